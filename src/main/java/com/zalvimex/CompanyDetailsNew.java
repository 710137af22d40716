/*
 * Drives a tabbed form that either creates a new company database or edits the open one, depending
 * on whether a company name arrives in the launching intent. onCreate loads the stored company row
 * and settings into a Bundle for the pager adapter. The save menu item runs saveButton, which
 * validates the form and then takes one of two paths. The edit path updates the open database and,
 * for online companies, sends company, password, settings and settings2 data to the server before
 * afterCompanyUpdate. The create path builds and seeds a new .db file on a background thread. The
 * JSON fields and passwordApiCallStatus are filled while saving locally and read later by the API
 * methods, so the local save steps must run first.
 */
package com.zalvimex;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.GettingStartedApi;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.helper.SellerDetailsJsonByView;
import com.zalvimex.log.LogFile;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.APIInterface;
import com.zalvimex.retrofit.online.ApiAdapter;
import com.zalvimex.retrofit.online.ApiClient;
import com.zalvimex.retrofit.online.CreateCompanyApi;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.retrofit.online.model.ApiResponse;
import com.zalvimex.retrofit.online.model.ServiceResponse;
import com.zalvimex.retrofit.pojo.ValidateGstinResponse;
import com.flurry.android.FlurryAgent;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Looks up views of every tab by id from the activity, so the fields on all pager pages must
 * already have views when saving or validating. The offscreen page limit set in onCreate and
 * addNewTab is what keeps them alive.
 */
public class CompanyDetailsNew extends EdgeBaseActivity {

    ViewPager pager;

    /**
     * Tab captions in page order; saveButton uses the presence of the seller-details caption to
     * decide whether to validate the seller fields.
     */
    CharSequence Titles[];

    /**
     * Page count handed to the adapter and used for the offscreen limit; it is 7 by default and 8
     * when the seller-details tab is added.
     */
    int Numboftabs = 7;

    CompanyDetailsViewPagerAdapter adapter;

    /**
     * Database file of the company being edited; it stays null in create mode, where the new file
     * name is derived inside saveButton instead.
     */
    String db_name = null;

    /**
     * Financial year exactly as stored in the company row at load time; afterCompanyUpdate
     * compares it with the newly saved value to decide whether the company must be reopened. It is
     * only assigned when a company row is loaded.
     */
    String oldFinYr;

    /**
     * Non-null means edit mode: it selects the action bar title, the Bundle built in onCreate and
     * the update branch of saveButton.
     */
    String company_name = null;

    /**
     * Current logo image path, written to the company row and handed to saveLogoAndSignature; null
     * there means the stored logo file is deleted.
     */
    String glLogoPath = null;

    /**
     * Current signature image path, handled like glLogoPath: copied into the company folder when
     * set, deleted from it when null.
     */
    String glSignPath = null;


    boolean prevCheckSecureCompanyPass; //Checking if admin password option changed or not in the company settings page

    /**
     * Baseline for the admin-device checkbox; afterCompanyUpdate compares it with the box's
     * current state to decide whether the admin-device path is taken.
     */
    boolean prevCheckThisIsAdminDevice;

    SlidingTabLayout tabs;
    /**
     * Comes from the from_settings extra; it gates the permission checks in onCreate, the
     * toBeSynced reset in onDestroy and the change detection in afterCompanyUpdate.
     */
    boolean fromSettings = false;
    /**
     * Device identifier read once in onCreate and used by checkAndSaveAdminDevice to add or remove
     * this device.
     */
    String deviceId = "";
    /**
     * Logo path as loaded, kept alongside glLogoPath and passed with it to
     * convertImageFileToBase64 when the company is updated online.
     */
    String tempglLogoPath = null;
    String tempglSignPath = null;
    MutableLiveData<Boolean> updateCard = new MutableLiveData<>();
    /**
     * Collects every settings flag written by saveInvMfgWarehouse; addProperty replaces an
     * existing key, so the last write for a key wins before settingsApi sends the object.
     */
    JsonObject jsonSettings = new JsonObject();
    /**
     * Request body for passwordApi, built by savePasswordInfo to match the operation recorded in
     * passwordApiCallStatus.
     */
    JsonObject jsonPassword = new JsonObject();
    /**
     * Filled from updateGSTChanges only when GST is enabled; uploadGstAccountApi sends it only
     * when it is non-null and non-empty.
     */
    JsonObject jsonGstTaxAccount = new JsonObject();
    /**
     * Selects the password request: 0 sends nothing, 1 inserts, 2 updates, 3 deletes.
     * savePasswordInfo sets it and passwordApi reads it.
     */
    int passwordApiCallStatus = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored theme must be applied before super.onCreate so the window and action bar are
        // built with it; the fallback is CustomActionBarTheme.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.company_details_new);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));


        BKConstants.findViews(this, findViewById(android.R.id.content));

        new FlurryEvent().logEvent(getClass().getSimpleName());

        Bundle companyInfo = null;

        // Without extras both names stay null and fromSettings stays false, so the screen opens in
        // create mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            company_name = bundle.getString("company_name");

            db_name = bundle.getString("db_name");

            fromSettings = bundle.getBoolean("from_settings");

        }

        // Finishing and returning here stops the rest of setup when the permission check fails, so
        // no database is opened for a user without access.
        if (fromSettings) {
            if (!UserPermissions.checkUserPermissions(CompanyDetailsNew.this.getClass().toString(), null, null, null, this)) {
                finish();
                return;
            }
        }


        // For an online company opened from settings, only a user whose name matches admin
        // ignoring case may continue; any other user gets a toast and the screen closes.
        if (fromSettings) {
            if (Singleton.INSTANCE.isOnline(this)) {
                String user = Singleton.INSTANCE.getUserName(this);
                if (!user.equalsIgnoreCase("admin")) {
                    Toast.makeText(this, getString(R.string.not_permitted_perform), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
        }

        // Default seven captions; a caption's index is its page position, so inserting or
        // reordering entries moves the pages the adapter builds.
        Titles = new CharSequence[]{getString(R.string.basic), getString(R.string.tax_details), getString(R.string.additional), getString(R.string.features), getString(R.string.logo), getString(R.string.signature), getString(R.string.password)};
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (company_name == null) {
            actionBar.setTitle(getString(R.string.create_company));
        } else {
            actionBar.setTitle(getString(R.string.alter_company));

        }
        actionBar.setElevation(0);


        deviceId = BKConstants.DEVICE_IMEI(CompanyDetailsNew.this);

        // Edit mode: every value a tab needs is copied into companyInfo under fixed keys that the
        // adapter passes on to its pages.
        if (company_name != null) {
            companyInfo = new Bundle();

            companyInfo.putString("c_name", company_name);
            companyInfo.putString("db_name", db_name);

            DataHelper d = new DataHelper(db_name, CompanyDetailsNew.this);


            // The company table is queried without a filter and only the first row is read; if it
            // is empty, the row-based keys are left unset and oldFinYr stays null.
            Cursor c = d.db.query("company", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                oldFinYr = c.getString(c.getColumnIndex("fin_yr"));


                String c_address1 = c.getString(c.getColumnIndex("address1"));
                String c_address2 = c.getString(c.getColumnIndex("address2"));
                String c_email = c.getString(c.getColumnIndex("email_id"));
                String c_phone = c.getString(c.getColumnIndex("phone"));
                String c_tax_regn_no = c.getString(c.getColumnIndex("tax_regn"));
                String c_tax_regn_no2 = c.getString(c.getColumnIndex("tax_regn2"));
                String c_tax_regn_no3 = c.getString(c.getColumnIndex("tax_regn3"));

                glLogoPath = c.getString(c.getColumnIndex("logo_path"));
                glSignPath = c.getString(c.getColumnIndex("signature_path"));
                String sellerJson = c.getString(c.getColumnIndex("seller_details"));

                // Snapshot of the loaded paths, taken before the logo and signature tabs can
                // change glLogoPath or glSignPath.
                tempglLogoPath = glLogoPath;
                tempglSignPath = glSignPath;


                companyInfo.putString("fin_yr", oldFinYr);
                companyInfo.putString("address1", c_address1);
                companyInfo.putString("address2", c_address2);
                companyInfo.putString("email_id", c_email);
                companyInfo.putString("phone", c_phone);
                companyInfo.putString("tax_regn", c_tax_regn_no);
                companyInfo.putString("tax_regn2", c_tax_regn_no2);
                companyInfo.putString("tax_regn3", c_tax_regn_no3);
                companyInfo.putString("logo_path", glLogoPath);
                companyInfo.putString("signature_path", glSignPath);
                companyInfo.putString("seller_details", sellerJson);


            }
            c.close();

            // A missing settings2 row or label becomes an empty string, so the pages always
            // receive a non-null value for business_type, and likewise for pincode, state and city
            // below.
            Settings2Model settings2Model = d.getSettings2ByName("companyBusinessType");
            if (settings2Model != null && settings2Model.getLabel() != null) {
                companyInfo.putString("business_type", settings2Model.getLabel());
            } else {
                companyInfo.putString("business_type", "");
            }


            String manufacturing_pref = d.getManufacturingPref();

            // Only the exact value yes turns manufacturing on; any other stored value counts as
            // off.
            if (manufacturing_pref.equals("yes")) {
                companyInfo.putBoolean("manufacturing", true);
            } else {
                companyInfo.putBoolean("manufacturing", false);
            }


            String inv_pref;

            inv_pref = d.getInventoryPref();


            // The inventory value is null-checked before comparing; null or anything other than
            // yes maps to acc_inv false.
            if (inv_pref != null && inv_pref.equals("yes")) {
                companyInfo.putBoolean("acc_inv", true);


            } else {
                companyInfo.putBoolean("acc_inv", false);

            }

            if (d.isWarehouse()) {

                companyInfo.putBoolean("warehousing", true);

            } else {

                companyInfo.putBoolean("warehousing", false);
            }

            if (d.isGst()) {

                companyInfo.putBoolean("gst_india", true);

            } else {

                companyInfo.putBoolean("gst_india", false);
            }

            if (d.isCompositionOn()) {
                companyInfo.putBoolean("composition", true);
            } else {
                companyInfo.putBoolean("composition", false);
            }

            companyInfo.putDouble("composition_percentage", d.getCompositionpercentage());


            // Country name comes from shared preferences under companyCountry, not from the
            // database, and is only passed on when it is present.
            SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(this);
            String countryName = sharedPref.getString("companyCountry", null);

            // When GCC VAT is on and the country matches Saudi Arabia ignoring case, an eighth
            // seller-details page is added. This has to happen before the adapter is created
            // below, because the adapter receives Titles and Numboftabs when it is built.
            if (d.isVatGCC()) {

                companyInfo.putBoolean("vat_gcc", true);

                //if country is saudi arabia we will add one tab named seller details

                if (countryName != null && countryName.equalsIgnoreCase("SAUDI ARABIA")) {

                    Titles = new CharSequence[]{getString(R.string.basic), getString(R.string.tax_details), getString(R.string.additional), getString(R.string.features), getString(R.string.logo), getString(R.string.signature), getString(R.string.password), getString(R.string.seller_details)};
                    Numboftabs = 8;

                }

            } else {

                companyInfo.putBoolean("vat_gcc", false);

            }

            if (countryName != null) {
                companyInfo.putString("company_country", countryName);
            }

            // The stored admin password is handed to the password page; the pages decide how to
            // show it.
            String passwordGivenUName = d.getPasswordGivenUName("admin");

            companyInfo.putString("password", passwordGivenUName);

            Settings2Model model = d.getSettings2ByName("isEInvoiceActive");
            // E-invoicing counts as on only when the row exists and its status is exactly 1.
            if (model != null && model.getStatus() == 1) {
                companyInfo.putBoolean("e_invoice", true);
            } else {
                companyInfo.putBoolean("e_invoice", false);
            }
            Settings2Model companyPincode = d.getSettings2ByName("companyPincode");
            if (companyPincode != null && companyPincode.getLabel() != null)
                companyInfo.putString("company_pincode", companyPincode.getLabel());
            else {
                companyInfo.putString("company_pincode", "");
            }
            Settings2Model companyState = d.getSettings2ByName("companyState");
            if (companyState != null && companyState.getLabel() != null)
                companyInfo.putString("company_state", companyState.getLabel());
            else {
                companyInfo.putString("company_state", "");
            }
            Settings2Model companyCity = d.getSettings2ByName("companyCity");
            if (companyCity != null && companyCity.getLabel() != null)
                companyInfo.putString("company_city", companyCity.getLabel());
            else {
                companyInfo.putString("company_city", "");
            }

            // The helper is closed here; saving later opens its own DataHelper instances.
            d.close();
        }


        // In create mode companyInfo is still null, so the adapter gets no prefilled values.
        adapter = new CompanyDetailsViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs, companyInfo);


        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Keeps every page except the current one alive, for example 6 for 7 pages or 7 for 8.
        // saveButton looks fields up on all pages with findViewById, so a destroyed page would
        // leave it with null views.
        pager.setOffscreenPageLimit(Numboftabs - 1);


        tabs = findViewById(R.id.tabs);
        tabs.setDistributeEvenly(false);

        // All tab indicators use the single color returned by getColorCode, whatever the position.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return BKConstants.getColorCode(CompanyDetailsNew.this);
            }
        });


        tabs.setViewPager(pager);

        // Posting through the pager defers setUpGstValidation until the pager's first layout has
        // made the pages it looks into. Any exception, such as a view not yet present, is printed
        // instead of crashing the screen.
        pager.post(() -> {
            try {
                setUpGstValidation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Rebuilds the page list only when the stored countryNamePref matches Saudi Arabia; for any
     * other country the call changes nothing. With sellerDetails true it sets 8 pages and an
     * offscreen limit of 7; with false it sets 7 pages and a limit of 6. After the limit changes,
     * the tab strip is re-bound to the pager so it shows the new captions.
     */
    public void addNewTab(boolean sellerDetails) {

        SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(this);
        String countryName = sharedPref.getString("countryNamePref", null);

        if (countryName != null && countryName.equalsIgnoreCase("SAUDI ARABIA")) {

            if (!sellerDetails) {
                Titles = new CharSequence[]{getString(R.string.basic), getString(R.string.tax_details), getString(R.string.additional), getString(R.string.features), getString(R.string.logo), getString(R.string.signature), getString(R.string.password)};
                Numboftabs = 7;

                adapter.addFragment(Titles, Numboftabs, null);

            } else {
                Titles = new CharSequence[]{getString(R.string.basic), getString(R.string.tax_details), getString(R.string.additional), getString(R.string.features), getString(R.string.logo), getString(R.string.signature), getString(R.string.password), getString(R.string.seller_details)};
                Numboftabs = 8;

                adapter.addFragment(Titles, Numboftabs, null);
            }

            pager.setOffscreenPageLimit(Numboftabs - 1);
            tabs.setViewPager(pager);
        }


    }

    /**
     * Shows two tooltips in sequence, first anchored to the financial-year field and then, when
     * that one is dismissed, to the save item. The preference flag is set to false only after the
     * second popup is shown, so if the save view is not found the tips appear again next time.
     */
    private void configureToolTip() {

        final SharedPreferences sharedpreferences =
                getSharedPreferences(BKConstants.ToolTipPref, Context.MODE_PRIVATE);

        boolean showToolTip = sharedpreferences.getBoolean(BKConstants.ToolTipPrefCompanyDetails, true);

        if (showToolTip) {


            final LinearLayout rl = findViewById(R.id.ll_main_company);

            // A global layout listener waits until views have been measured before anchoring the
            // popup; it removes itself after its first call so the popups are not created on every
            // layout pass.
            rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    final View targetView = findViewById(R.id.fin_yr);
                    if (targetView != null) {
                        final ChromeHelpPopup popup = new ChromeHelpPopup(CompanyDetailsNew.this, getString(R.string.note_company_details), BKConstants.ToolTipColor4);

                        popup.show(targetView);

                        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                View targetView = findViewById(R.id.save);
                                if (targetView != null) {
                                    final ChromeHelpPopup popup = new ChromeHelpPopup(CompanyDetailsNew.this, getString(R.string.companyscreen1), BKConstants.ToolTipColor4);

                                    popup.show(targetView);

                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putBoolean(BKConstants.ToolTipPrefCompanyDetails, false);
                                    editor.apply();

                                }

                            }
                        });


                    }

                    // The observer is checked with isAlive before removing the listener, since
                    // removing it from a dead observer throws.
                    if (rl.getViewTreeObserver().isAlive()) {
                        rl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Log.d("Test", "Removing listener");
                    }

                }
            });


        }

    }


    /**
     * Validation runs in a fixed order and the first failing check shows a toast and returns, so
     * at most one message appears per tap. After validation, company_name picks the branch: update
     * the open database, or create a new database on a worker thread. Views are read from every
     * page, so all pages must still be alive.
     */
    private void saveButton() {

        // save the details into SQLite db


        final EditText c_name = findViewById(R.id.c_name);
        final EditText c_address1 = findViewById(R.id.etAddress1);
        final EditText c_address2 = findViewById(R.id.etAddress2);
        final EditText c_email = findViewById(R.id.etEmailId);
        final EditText c_phone = findViewById(R.id.etPhoneNo);
        final EditText c_tax_regn_no = findViewById(R.id.etTaxRegsNo);
        final EditText c_tax_regn_no2 = findViewById(R.id.etTaxRegsNo2);
        final EditText c_tax_regn_no3 = findViewById(R.id.etTaxRegsNo3);
        final EditText fin_yr = findViewById(R.id.fin_yr);

        //Create company online check box
        CheckBox cbCreateCompanyOnline = findViewById(R.id.cbCreateCompanyOnline);
        // Read in both modes, so the password requirement for online creation below also applies
        // when editing with the box checked.
        boolean createOnline = cbCreateCompanyOnline.isChecked();

        Spinner businessTypeSpinner = findViewById(R.id.spinnerBusinessType);
        String businessType = businessTypeSpinner.getSelectedItem().toString();


        final String c_name_string = c_name.getText().toString().trim();
        boolean isEInvoiceEnable = ((CheckBox) findViewById(R.id.check_e_invoice)).isChecked();
        final CheckBox gst_cb_object = findViewById(R.id.check_gst);
        final EditText etCity = findViewById(R.id.etCity);
        final EditText etState = findViewById(R.id.etState);
        final EditText etPincode = findViewById(R.id.etPincode);
        final String pinCode = etPincode.getText().toString().trim();
        final String city = etCity.getText().toString().trim();
        final String state = etState.getText().toString().trim();
        final RadioButton inv_cb_object = findViewById(R.id.check_acc_inv);
        final CheckBox warehouse_cb_object = findViewById(R.id.check_warehousing);
        AutoCompleteTextView warehouseEditText = findViewById(R.id.et_warehouse);
        // Warehousing counts only when inventory is on; for example warehouse checked with
        // inventory unchecked gives isWarehouse false.
        boolean isWarehouse = warehouse_cb_object.isChecked();
        if (!inv_cb_object.isChecked()) {
            isWarehouse = false;
        }
        String warehouse = warehouseEditText.getText().toString();

        // A blank warehouse name falls back to the localized default label.
        if (BKConstants.isNullOrBlank(warehouse)) {
            warehouse = getString(R.string.warehouse);
        }

        // Checks, in order: empty name, name ending in a dot, placeholder business type still
        // selected, email present but not matching EMAIL_ADDRESS, and password mismatch. For
        // example Acme. is rejected by the dot rule, while an empty email passes because its check
        // only runs when text is present.
        if (c_name_string.length() == 0) {
            Toast.makeText(CompanyDetailsNew.this, getString(R.string.company_name_blank), Toast.LENGTH_SHORT).show();
            return;
        } else if (Character.valueOf(c_name_string.charAt(c_name_string.length() - 1)).equals('.')) {
            Toast.makeText(CompanyDetailsNew.this, getString(R.string.no_dot_characters), Toast.LENGTH_SHORT).show();
            return;
        } else if (businessType.equals(this.getString(R.string.select_business_type))) {
            Toast.makeText(CompanyDetailsNew.this, getString(R.string.select_business_type_validation), Toast.LENGTH_SHORT).show();
            return;
        } else if (!c_email.getText().toString().trim().isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(c_email.getText().toString().trim()).matches()) {
            Toast.makeText(CompanyDetailsNew.this, getString(R.string.invalid_email_format), Toast.LENGTH_SHORT).show();
            return;
        } else if (((CheckBox) findViewById(R.id.check_password)).isChecked()) {
            final EditText et_password = findViewById(R.id.et_password);
            final EditText et_repeat_password = findViewById(R.id.et_repeat_password);

            if (!et_password.getText().toString().equals(et_repeat_password.getText().toString())) {
                Toast.makeText(CompanyDetailsNew.this, getString(R.string.pass_no_match), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // GST and GCC VAT cannot both be on; saving stops before anything is written.
        if (gst_cb_object.isChecked() && ((CheckBox) findViewById(R.id.check_gcc)).isChecked()) {
            Toast.makeText(this, getString(R.string.cant_enable_gcc_gst), Toast.LENGTH_SHORT).show();
            return;
        }

        if (createOnline && !((CheckBox) findViewById(R.id.check_password)).isChecked()) {
            Toast.makeText(this, getString(R.string.password_mandatory), Toast.LENGTH_SHORT).show();
            return;
        }


        // E-invoicing is forced off whenever GST is off, whatever the e-invoice box shows.
        if (!gst_cb_object.isChecked()) {
            isEInvoiceEnable = false;
        }


        // Seller fields are checked only when the seller-details caption is in Titles, that is
        // when the eighth page exists. Both English and Arabic fields must pass: for example
        // building 1234, postal 12345 and country sa pass, since the country compare ignores case
        // and the others check only length.
        if (containsTitle(Titles, getString(R.string.seller_details))) {

            //validating for building number engish & arabic

            EditText etBuildingNumberEng = findViewById(R.id.etBuildingNumberEng);
            EditText etBuildingNumberArab = findViewById(R.id.etBuildingNumberArab);

            String str1 = etBuildingNumberEng.getText().toString().trim();
            String str2 = etBuildingNumberArab.getText().toString().trim();

            if (!(str1.length() == 4 && str2.length() == 4)) {
                Toast.makeText(this, "Seller Details : Building Number must be 4 digits", Toast.LENGTH_SHORT).show();
                return;
            }

            //validating for Country Code English & Arabic

            EditText etCountryCodeEng = findViewById(R.id.etCountryCodeEng);
            EditText etCountryCodeArab = findViewById(R.id.etCountryCodeArab);

            String str3 = etCountryCodeEng.getText().toString().trim();
            String str4 = etCountryCodeArab.getText().toString().trim();
            String SA = "SA";

            if (!(str3.equalsIgnoreCase(SA) && str4.equalsIgnoreCase(SA))) {
                Toast.makeText(this, "Seller Details : Country Code must be SA", Toast.LENGTH_SHORT).show();
                return;
            }


            //validating for Postal Code , English & Arabic , must be 5 digit

            EditText etPostalCodeEng = findViewById(R.id.etPostalCodeEng);
            EditText etPostalCodeArab = findViewById(R.id.etPostalCodeArab);


            String str5 = etPostalCodeEng.getText().toString().trim();
            String str6 = etPostalCodeArab.getText().toString().trim();

            if (!(str5.length() == 5 && str6.length() == 5)) {
                Toast.makeText(this, "Seller Details : Postal code must be 5 digits", Toast.LENGTH_SHORT).show();
                return;
            }


            //validating for vat reg number English & Arabic must be 15 digit and start & end with 3


            EditText etVatRegEng = findViewById(R.id.etVatRegNoEng);
            EditText etVatRegArab = findViewById(R.id.etVatRegNoArab);

            String str7 = etVatRegEng.getText().toString().trim();
            String str8 = etVatRegArab.getText().toString().trim();

            if (!(BKConstants.isValid15DigitFirstLast3(str7) && BKConstants.isValid15DigitFirstLast3(str8))) {
                Toast.makeText(this, "Seller Details : VAT Reg Number must be 15 digits and start & end with 3.", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The save continues only when the name contains none of the characters checked by
        // containSpecialCharacters; otherwise the final else shows a toast.
        if (!containSpecialCharacters(c_name_string)) {


            // Seller JSON is built once from the views and used by both the update and the create
            // branch.
            String sellerJson = SellerDetailsJsonByView.getSellerJson(this);

            if (company_name != null) {

                final DataHelper d = new DataHelper(db_name, CompanyDetailsNew.this);

                ContentValues c = new ContentValues();

                c.put("c_name", c_name_string);

                String f_string;
                f_string = d.dateNormalToSqlite(fin_yr.getText().toString());
                c.put("fin_yr", f_string);
                c.put("address1", c_address1.getText().toString().trim());
                c.put("address2", c_address2.getText().toString().trim());

                c.put("email_id", c_email.getText().toString().trim());
                c.put("phone", c_phone.getText().toString().trim());
                c.put("tax_regn", c_tax_regn_no.getText().toString().trim());
                c.put("tax_regn2", c_tax_regn_no2.getText().toString().trim());
                c.put("tax_regn3", c_tax_regn_no3.getText().toString().trim());

                c.put("logo_path", glLogoPath);
                c.put("signature_path", glSignPath);

                c.put("seller_details", sellerJson);

                int update_success;

                // The update has no where clause, so it rewrites every row in the company table.
                // The follow-up steps run only when at least one row changed; if none did, nothing
                // else is saved and no message is shown.
                update_success = d.db.update("company", c, null, null);
                if (update_success > 0) {

                    // The order matters: saveInvMfgWarehouse fills jsonSettings and
                    // jsonGstTaxAccount, and savePasswordInfo fills jsonPassword and
                    // passwordApiCallStatus. These must run before updateCompanyApi, whose success
                    // path sends those fields.
                    String cmpFolderName = BKConstants.getCmpFolderName(db_name);
                    saveLogoAndSignature(d, cmpFolderName);

                    saveInvMfgWarehouse(d);


                    savePasswordInfo(d);

                    saveSettings2(d, businessType, isEInvoiceEnable, city, state, pinCode, isWarehouse, warehouse);

                    // Online companies wait for the server update before afterCompanyUpdate runs;
                    // d stays open meanwhile; afterCompanyUpdate or an error path closes it.
                    if (Singleton.INSTANCE.isOnline(CompanyDetailsNew.this)) {

                        JsonObject company = RequestJson.Companion.updateCompanyJson(
                                c_tax_regn_no3.getText().toString().trim(),
                                c_tax_regn_no2.getText().toString().trim(),
                                c_address2.getText().toString().trim(),
                                c_email.getText().toString().trim(),
                                f_string,
                                c_tax_regn_no.getText().toString().trim(),
                                c_name_string,
                                c_address1.getText().toString().trim(),
                                c_phone.getText().toString().trim(),
                                sellerJson);

                        updateCompanyApi(company, d, f_string, c_phone.getText().toString().trim(), c_email.getText().toString().trim(), businessType, isEInvoiceEnable, city, state, pinCode, isWarehouse, warehouse);

                    } else {
                        afterCompanyUpdate(d, f_string, c_phone.getText().toString().trim(), c_email.getText().toString().trim());
                    }


                } // close if update success > 0
                else {
                    d.close();
                }

            }  // close edit of the company
            else {

                // Create branch: a new database file is built and seeded with the form's values.
                final String sellerDetails = sellerJson;

                // The company limit is enforced only for online creation; the defaults are 3
                // allowed and 0 existing, so a stored company_size of 3 against a limit of 3
                // blocks creation.
                if (createOnline) {
                    int maxLimit = Singleton.INSTANCE.getSharedPreferences(CompanyDetailsNew.this).getInt("company_limit", 3);
                    int totalCompanies = Singleton.INSTANCE.getSharedPreferences(CompanyDetailsNew.this).getInt("company_size", 0);
                    if (totalCompanies >= maxLimit) {
                        BKConstants.openAlertDialog2(CompanyDetailsNew.this, getString(R.string.miximum_companies));
                        return;
                    }
                }

                // The file name is derived from the company name and the online flag, then .db is
                // appended for the duplicate check and for opening the new helper.
                final String newDbName = CreateCompanyApi.Companion.getDbNameWithoutExtension(c_name_string, createOnline);
                final String company_with_underscore = newDbName + ".db";

                List_of_databases list_of_databases = new List_of_databases(CompanyDetailsNew.this);
                String[] dbs = list_of_databases.databaseList();

                int db_file_exits = 0;
                // Names are compared ignoring case, so Acme.db clashes with an existing acme.db
                // and the user is told the company already exists.
                for (int i = 0; i < dbs.length; i++) {
                    if (company_with_underscore.equalsIgnoreCase(dbs[i])) {
                        db_file_exits = 1;
                        break;
                    }
                }

                String authEmail = BKConstants.getLoginOrAuthorizedEmail(this);

                if (db_file_exits == 1) {
                    Toast.makeText(CompanyDetailsNew.this, c_name_string + " " + getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
                    return;
                } else if (createOnline && !BKConstants.isValidEmail(authEmail)) {
                    DialogUtils.Companion.showDialog(this, "Authorization", "Authorized Email id is not found. Please login again or Create local company.");
                    return;
                }

                // all is well so create the database and insert the company and account details


                String e_email_id = c_email.getText().toString().trim();
                String e_phone = c_phone.getText().toString().trim();

                //This is for welcoming the bookkeeper
                WelcomeDeviceAPI welcomeDeviceAPI = new WelcomeDeviceAPI(CompanyDetailsNew.this);
                // The welcome request is sent before the database is built, so it goes out even if
                // the creation below then fails.
                welcomeDeviceAPI.welcomeEmailAPI(c_name_string, e_email_id, e_phone, "", "");

                // The dialog is not cancelable, so the user cannot leave the screen while the
                // worker thread is building the database.
                final ProgressDialog progress_dialog = ProgressDialog.show(CompanyDetailsNew.this, "", getString(R.string.in_progress), true);
                progress_dialog.setCancelable(false);

                // Effectively-final copies for capture by the anonymous Runnable, since
                // isEInvoiceEnable is reassigned earlier in the method.
                final boolean finalIsEInvoiceEnable = isEInvoiceEnable;
                final String finalPinCode = pinCode;
                final String finalCity = city;
                final String finalBusinessType = businessType;
                final String finalCompanyState = state;
                // All database creation runs off the UI thread; toasts from it are posted with
                // runOnUiThread.
                Thread t = new Thread(new Runnable() {

                    public void run() {

                        DataHelper d_new = null;
                        try {

                            d_new = new DataHelper(company_with_underscore, CompanyDetailsNew.this);
                            String fin_yr_string = d_new.dateNormalToSqlite(fin_yr.getText().toString().trim());

                            d_new.insert_company(c_name_string, fin_yr_string, c_address1.getText().toString().trim(), c_address2.getText().toString().trim(), c_email.getText().toString().trim(), e_phone, c_tax_regn_no.getText().toString().trim(), c_tax_regn_no2.getText().toString().trim(), c_tax_regn_no3.getText().toString().trim(), glLogoPath, glSignPath, sellerDetails);


                            // Groups are seeded only when the groups table is still empty. Each
                            // group gets a side (d or c) and a report code such as bs_a or pl_d,
                            // and they must exist before the accounts below, which name their
                            // group by the same localized strings.
                            if (!d_new.groups_table_is_filled()) {
                                d_new.insert_groups(getString(R.string.group_cash), "d", "bs_a");
                                d_new.insert_groups(getString(R.string.group_bank), "d", "bs_a");
                                d_new.insert_groups(getString(R.string.group_debtors), "d", "bs_a");
                                d_new.insert_groups(getString(R.string.group_creaditors), "c", "bs_l");
                                d_new.insert_groups(getString(R.string.group_purchases), "d", "t_d");
                                d_new.insert_groups(getString(R.string.group_pr), "c", "t_c");
                                d_new.insert_groups(getString(R.string.group_sales), "c", "t_c");
                                d_new.insert_groups(getString(R.string.group_sr), "d", "t_d");
                                d_new.insert_groups(getString(R.string.group_capital), "c", "bs_l");
                                d_new.insert_groups(getString(R.string.group_direct_expenses), "d", "t_d");
                                d_new.insert_groups(getString(R.string.group_indirect_expenses), "d", "pl_d");
                                d_new.insert_groups(getString(R.string.group_direct_income), "c", "t_c");
                                d_new.insert_groups(getString(R.string.group_indirect_income), "c", "pl_c");
                                d_new.insert_groups(getString(R.string.group_cur_assets), "d", "bs_a");
                                d_new.insert_groups(getString(R.string.group_cur_liabilities), "c", "bs_l");
                                d_new.insert_groups(getString(R.string.group_misc_expenses), "d", "pl_d");
                                d_new.insert_groups(getString(R.string.group_misc_income), "c", "pl_c");
                                d_new.insert_groups(getString(R.string.group_loan_liability), "c", "bs_l");
                                d_new.insert_groups(getString(R.string.group_loans_advances), "d", "bs_a");
                                d_new.insert_groups(getString(R.string.group_fixed_assets), "d", "bs_a");
                                d_new.insert_groups(getString(R.string.group_investments), "d", "bs_a");
                                d_new.insert_groups(getString(R.string.group_bank_od), "c", "bs_l");
                                d_new.insert_groups(getString(R.string.group_deposists_assets), "d", "bs_a");
                                d_new.insert_groups(getString(R.string.group_provisions), "c", "bs_l");
                                d_new.insert_groups(getString(R.string.group_reserves_surplus), "c", "bs_l");
                                d_new.insert_groups(getString(R.string.group_duties_taxes), "c", "bs_l");
                            }

                            // Default ledger accounts, each tied to a group by its localized name;
                            // for example Cash goes under the cash group inserted above.
                            d_new.createAccount(getString(R.string.v_type_purchase), getString(R.string.group_purchases), 0);
                            d_new.createAccount(getString(R.string.v_type_sales), getString(R.string.group_sales), 0);
                            d_new.createAccount(getString(R.string.cash), getString(R.string.group_cash), 0);
                            d_new.createAccount(getString(R.string.bank), getString(R.string.group_bank), 0);
                            d_new.createAccount(getString(R.string.capital), getString(R.string.group_capital), 0);
                            d_new.createAccount(getString(R.string.drawings), getString(R.string.group_capital), 0);
                            d_new.createAccount(getString(R.string.cartage), getString(R.string.group_direct_expenses), 0);
                            d_new.createAccount(getString(R.string.rent_paid), getString(R.string.group_indirect_expenses), 0);
                            d_new.createAccount(getString(R.string.adv_expenses), getString(R.string.group_indirect_expenses), 0);
                            d_new.createAccount(getString(R.string.interest_rcvd), getString(R.string.group_indirect_income), 0);
                            d_new.createAccount(getString(R.string.cartage_charged), getString(R.string.group_indirect_income), 0);
                            d_new.createAccount(getString(R.string.furniture), getString(R.string.group_fixed_assets), 0);
                            d_new.createAccount(getString(R.string.vehicle), getString(R.string.group_fixed_assets), 0);
                            d_new.createAccount(getString(R.string.discount_on_sale), getString(R.string.group_direct_expenses), 0);
                            d_new.createAccount(getString(R.string.discount_on_purchase), getString(R.string.group_direct_income), 0);
                            d_new.createAccount(getString(R.string.group_sr), getString(R.string.group_sr), 0);
                            d_new.createAccount(getString(R.string.group_pr), getString(R.string.group_pr), 0);
                            d_new.createAccount(getString(R.string.discount_given), getString(R.string.group_direct_expenses), 0);
                            d_new.createAccount(getString(R.string.discount_rcvd), getString(R.string.group_direct_income), 0);
                            d_new.createAccount(getString(R.string.shipping), getString(R.string.group_indirect_income), 0);
                            d_new.createAccount(getString(R.string.forex_gain), getString(R.string.group_indirect_income), 0);


                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                            // The language preference and default settings are written first; the
                            // country-specific branches below then change individual columns such
                            // as tax_label.
                            d_new.updateLangPref(sharedPref.getString("languagePref", "en"));
                            d_new.configureDefaultSettingsValue();

                            String countryName = sharedPref.getString("countryNamePref", "");

                            // Zambia gets extra settings2 rows, relabelled tax fields and credit
                            // note heading, with the same labels mirrored into shared preferences,
                            // and no default units of measure. Every other country gets default
                            // units of measure instead.
                            if (!BKConstants.isEmpty(countryName) && countryName.equalsIgnoreCase("Zambia")) {

                                d_new.insertOrUpdateRowsInSetting2Table(true, "header_purchase_order_no", getString(R.string.lpoNumber), 0, "", new HashMap<>());
                                d_new.insertOrUpdateRowsInSetting2Table(true, "item_mrp", "RRP", 1, "", new HashMap<>());

                                d_new.insertOrUpdateRowsInSetting2Table(true, "misc_dispatch_details", "", 1, "", new HashMap<>());
                                d_new.insertOrUpdateRowsInSetting2Table(true, "misc_dispatch_doc_no", "Country of Origin", 0, "", new HashMap<>());
                                d_new.insertOrUpdateRowsInSetting2Table(true, "misc_dispatch_through", "Country Code", 0, "", new HashMap<>());

                                d_new.updateSettingsColumns("tax_label", "TPIN");
                                d_new.updateSettingsColumns("tax2_label", "Branch Id");
                                d_new.updateSettingsColumns("cr_note_heading", "Tax Credit Note");
                                SharedPreferences sharedPref1 = Singleton.INSTANCE.getSharedPreferences(CompanyDetailsNew.this.getApplicationContext());
                                sharedPref1.edit().putString("taxNoInvoicePref", "TPIN").apply();
                                sharedPref1.edit().putString("taxNo2InvoicePref", "Branch Id").apply();
                                sharedPref1.edit().putString("creditNoteHeadingPref", "Tax Credit Note").apply();
                            } else {

                                BKConstants.createDefaultUnitOfMeasure(d_new, CompanyDetailsNew.this);

                            }


                            // Sri Lanka gets three VAT accounts at 0, 18 and 20.5 percent, each
                            // created only when an account with that name is absent, so running
                            // this twice adds no duplicates. The labels and the currency symbol
                            // LKR are also written to the settings columns and to shared
                            // preferences.
                            if (!BKConstants.isEmpty(countryName) && countryName.equalsIgnoreCase("Sri Lanka")) {

                                //create default return tax account
                                if (!d_new.accountExists("VAT@0%")) {
                                    d_new.createTaxAccount("VAT@0%", 0, 0, fin_yr_string, true);
                                }
                                if (!d_new.accountExists("VAT@18%")) {
                                    d_new.createTaxAccount("VAT@18%", 18, 0, fin_yr_string, true);
                                }
                                if (!d_new.accountExists("VAT@20.5%")) {
                                    d_new.createTaxAccount("VAT@20.5%", 20.5, 0, fin_yr_string, true);
                                }

                                d_new.updateSettingsColumns("tax_label", "VAT Registration No.");
                                d_new.updateSettingsColumns("tax2_label", "TIN");
                                d_new.updateSettingsColumns("currency_symbol", "LKR");
                                SharedPreferences sharedPref1 = Singleton.INSTANCE.getSharedPreferences(CompanyDetailsNew.this.getApplicationContext());
                                sharedPref1.edit().putString("taxNoInvoicePref", "VAT Registration No.").apply();
                                sharedPref1.edit().putString("taxNo2InvoicePref", "TIN").apply();
                                sharedPref1.edit().putString("currencySymbolPref", "LKR").apply();

                                d_new.insertOrUpdateRowsInSetting2Table(true, "item_code_sku", "Reference", 1, "", new HashMap<>());


                            }


                            // Flags and images are saved into the new database; here the image
                            // folder is named after the company name, whereas the edit path uses
                            // getCmpFolderName of db_name.
                            saveInvMfgWarehouse(d_new);
                            saveLogoAndSignature(d_new, c_name_string);

                            // Only used to tag the analytics event with Notification or Main as
                            // the creation source.
                            boolean newCompanyFromNotifications = false;
                            Bundle bundle = getIntent().getExtras();

                            if (bundle != null) {

                                newCompanyFromNotifications = bundle.getBoolean("new_company_from_notifications");


                            }


                            // The currency symbol is taken from currencySymbolPref with $ as the
                            // default. The settings2 rows store their values with status -1,
                            // except isEInvoiceActive, which stores 1 or 0 in the status.
                            d_new.updateSettingsColumns("currency_symbol", sharedPref.getString("currencySymbolPref", "$"));
                            d_new.insertOrUpdateRowsInSetting2Table(true, "companyCountry", countryName, -1, "", new HashMap<>());
                            d_new.insertOrUpdateRowsInSetting2Table(true, "companyBusinessType", finalBusinessType, -1, "", new HashMap<>());
                            d_new.insertOrUpdateRowsInSetting2Table(true, "isEInvoiceActive", "", finalIsEInvoiceEnable ? 1 : 0, "", new HashMap<>());
                            d_new.insertOrUpdateRowsInSetting2Table(true, "companyPincode", finalPinCode, -1, "", new HashMap<>());
                            d_new.insertOrUpdateRowsInSetting2Table(true, "companyState", finalCompanyState, -1, "", new HashMap<>());
                            d_new.insertOrUpdateRowsInSetting2Table(true, "companyCity", finalCity, -1, "", new HashMap<>());


                            Map<String, String> eventValue = new HashMap<String, String>();

                            if (newCompanyFromNotifications) {
                                eventValue.put("Company_Create_Source", "Notification");
                            } else {
                                eventValue.put("Company_Create_Source", "Main");
                            }

                            FlurryAgent.logEvent("Company", eventValue);
                            MixPanelUtils.Companion.track(CompanyDetailsNew.this, "Company", eventValue);

                            // The password is saved before companyOnlineSetup, which only acts for
                            // an accounting application with online creation chosen.
                            savePasswordInfo(d_new);
                            companyOnlineSetup(d_new, newDbName, createOnline);
                            d_new.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (d_new != null) {
                                d_new.close();
                            }
                            progress_dialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CompanyDetailsNew.this, getString(R.string.some_error_try_later), Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        }

                        // The dismiss, the success toast and everything after sit outside the try,
                        // and run only when creation completed without an exception.
                        progress_dialog.dismiss();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CompanyDetailsNew.this, getString(R.string.first_company_setup_success), Toast.LENGTH_LONG).show();
                            }
                        });

                        // Registers this device as admin only when the password box is checked.
                        checkAndSaveAdminDevice(company_with_underscore, true);

                        GettingStartedApi.Companion.createCompanyApi(CompanyDetailsNew.this, e_email_id, e_phone);


                        // The caller receives RESULT_OK with open_db set to the new file name, for
                        // example acme.db.
                        Intent intent1 = new Intent(CompanyDetailsNew.this, MultipleCompaniesActivityNew.class);
                        intent1.putExtra("open_db", company_with_underscore);

                        setResult(RESULT_OK, intent1);
                        finish();

                    } //run
                });
                t.start();

            }  // close else to create a new company

        }   //if no special characters
        else
            Toast.makeText(this, getString(R.string.no_special_characters), Toast.LENGTH_SHORT).show();
    }


    /**
     * Does nothing unless the app is an accounting application and online creation was chosen; a
     * missing or invalid authorized email also returns early. Otherwise it creates a server key
     * for the new database, stores it with the web-mode flags in settings2, and marks the company
     * online in Singleton.
     */
    private void companyOnlineSetup(DataHelper dataHelper, String newDbName, boolean createOnline) {

        if (Singleton.INSTANCE.isAccountingApplication(this) && createOnline) {
            String authEmail = BKConstants.getLoginOrAuthorizedEmail(this);
            if (authEmail == null || authEmail.isEmpty() || !BKConstants.isValidEmail(authEmail)) {
                return;
            }

            //Create Key on server
            String key = CreateCompanyApi.Companion.createCompanyKey(authEmail, newDbName);

            HashMap<String, Settings2Model> map = new HashMap<>();
            dataHelper.insertOrUpdateRowsInSetting2Table(true, "isBKWebModeEnabled", "True", 1, "", map);
            dataHelper.insertOrUpdateRowsInSetting2Table(true, "companyKeyForBKWeb", key, 1, "", map);
            dataHelper.insertOrUpdateRowsInSetting2Table(true, "enableSingleSeriesForInvoicing", "", 1, "", map);
            dataHelper.insertOrUpdateRowsInSetting2Table(true, "sales_series_name", "", 1, "", map);


            Singleton.INSTANCE.setCompanyKey(this, key);
            Singleton.INSTANCE.setOnline(this, true);

        }

    }


    /**
     * Acts only when the password box is checked. With onCompanyCreation true it adds this device;
     * with false it removes it. afterCompanyUpdate passes the admin-device checkbox state, so
     * checked adds the device and unchecked removes it.
     */
    private void checkAndSaveAdminDevice(String dbName, boolean onCompanyCreation) {
        if (((CheckBox) findViewById(R.id.check_password)).isChecked()) {
            //Save admin device

            DataHelper dataHelper = new DataHelper(dbName, this);
            if (onCompanyCreation)
                AppDevices.addDevice(this, dataHelper, deviceId);
            else
                AppDevices.removeAdminDevice(dataHelper, deviceId);
            dataHelper.close();


        }

    }


    /**
     * The company folder is created if missing. For each image, a non-null path is copied to a
     * fixed file name (logo or signature) inside it when the source exists, and that target path
     * is recorded. A null path deletes the stored file and its record. For example glLogoPath
     * /x/a.png ends up as folder/logo. When the source file is missing, the target path is still
     * recorded.
     */
    private void saveLogoAndSignature(DataHelper d_new, String cmpFolderName) {
        try {

            File bkDir = new File(BKConstants.getBKDirectoryPath(cmpFolderName));
            if (!bkDir.exists()) {
                bkDir.mkdirs();
            }

            // SIGNATURE AND LOGO

            if (glLogoPath != null) {

                File sharedPrefImageFile = new File(glLogoPath);

                File newImageFile = new File(bkDir.getAbsolutePath(), "logo");

                if (sharedPrefImageFile.exists()) {

                    BKConstants.copyFile(new File(glLogoPath), newImageFile);
                }

                d_new.insertCompanyLogoAndSignature(newImageFile.getAbsolutePath(), cmpFolderName);

            } else {

                File file = new File(bkDir.getAbsolutePath(), "logo");
                if (file.exists()) {
                    file.delete();

                    d_new.deleteCompanyLogoAndSignature("logo", cmpFolderName);

                }
            }

            if (glSignPath != null) {

                File sharedPrefImageFile = new File(glSignPath);

                File newImageFile = new File(bkDir.getAbsolutePath(), "signature");

                if (sharedPrefImageFile.exists()) {

                    BKConstants.copyFile(new File(glSignPath), newImageFile);
                }
                d_new.insertCompanyLogoAndSignature(newImageFile.getAbsolutePath(), cmpFolderName);

            } else {
                File file = new File(bkDir.getAbsolutePath(), "signature");
                if (file.exists()) {
                    file.delete();

                    d_new.deleteCompanyLogoAndSignature("signature", cmpFolderName);

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    //returns true if the input contains any of the special characters such as \ / : * ? " < > |


    public boolean containSpecialCharacters(String str) {

        // Checked characters are \ / : * ? " > < |; for example A/B returns true and Acme Ltd
        // returns false.
        String check[] = new String[]{"\\", "/", ":", "*", "?", "\"", ">", "<", "|"};

        for (String ch : check) {
            if (str.contains(ch)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow behaves like back, and the save item runs saveButton; other items go to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.save:
                saveButton();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        String tag = "On Destroy";
        String msg = "company details new";
        Log.i(tag, msg); // this is just to monitor the destroys

        super.onDestroy();

        // When not opened from settings, closing the screen writes toBeSynced false to the default
        // preferences.
        if (!fromSettings) {
            // Set toBeSynced to false
            Context c = CompanyDetailsNew.this.getBaseContext();

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putBoolean("toBeSynced", false);
            editor.apply();
            Log.i("BK", "writing value false");
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored language after a configuration change, which would otherwise bring
        // the system locale back.
        setLocale();
    }

    private void setLocale() {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String lang = sharedPref.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();

        // An empty language preference leaves the configuration as it is.
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Compares the form with the stored admin password to pick one of four outcomes. Box checked
     * with a blank password deletes it (status 3). A new password when none is stored is inserted
     * (1). A changed password is replaced (2). An unchanged one is left alone. In the unchanged
     * case no field is written, so passwordApiCallStatus keeps its current value.
     */
    private void savePasswordInfo(DataHelper d) {
        if (((CheckBox) findViewById(R.id.check_password)).isChecked()) {

            EditText et_password = findViewById(R.id.et_password);


            String passwordString = et_password.getText().toString();

            if (passwordString.length() == 0) {

                // this means checkbox is checked but with blank password
                // so delete the previous entries (if any)

                d.deletePasswordGivenUName("admin", true);
                jsonPassword = RequestJson.Companion.deletePasswordJson(this, "admin");
                passwordApiCallStatus = 3;


            } else {

                Map<String, String> eventValue = new HashMap<String, String>();
                eventValue.put("Company_Password", "Saved");
                FlurryAgent.logEvent("User_Permissions", eventValue);
                MixPanelUtils.Companion.track(this, "User_Permissions", eventValue);

                String pass = d.getPasswordGivenUName("admin");
                // No stored password: a fresh server id is generated and any leftover admin row is
                // cleared before the insert, so one admin row remains.
                if (pass == null) {


                    String uniqueId = BKConstants.getUniqueServerID(this);

                    d.deletePasswordGivenUName("admin", false);
                    d.insertIntoPasswords(passwordString, "admin", "admin", "", uniqueId); //inserting the new password

                    jsonPassword = RequestJson.Companion.getJsonObjectForPasswordApi(this, "admin", d.encryptPassword(passwordString), "", "admin", uniqueId, false);
                    passwordApiCallStatus = 1;

                } else {
                    // A changed password keeps the stored server id, so the server update can
                    // target the same record.
                    if (!passwordString.equals(pass)) {

                        String uniqueId = d.getUniqueServerIdGivenUName("admin");

                        //delete the old record and insert new password with old id(If it's not null)
                        d.deletePasswordGivenUName("admin", false);
                        d.insertIntoPasswords(passwordString, "admin", "admin", "", uniqueId); // inserting new password


                        jsonPassword = RequestJson.Companion.getJsonObjectForPasswordUpdateApi(this, "admin", d.encryptPassword(passwordString), "", "admin", "admin", uniqueId);
                        passwordApiCallStatus = 2;
                    }
                }
            }
        } else {


            // checkbox is not checked
            // so delete the previous entries (if any)


            d.deletePasswordGivenUName("admin", true);


            jsonPassword = RequestJson.Companion.deletePasswordJson(this, "admin");
            passwordApiCallStatus = 3;


        }


    }

    /**
     * Writes each feature flag to the database, mirrors it into jsonSettings, and collects
     * preference changes in one editor applied at the end. Inventory runs after manufacturing and
     * warehouse, so turning inventory off overrides both. For example manufacturing checked with
     * inventory unchecked ends as no in both the database and jsonSettings.
     */
    private void saveInvMfgWarehouse(DataHelper d) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();


        Map<String, String> eventValue = new HashMap<String, String>();
        if (((CheckBox) findViewById(R.id.check_manufacturing)).isChecked()) {
            d.updateManufacturingPref("yes");
            jsonSettings.addProperty("manufacturing_pref", "yes");
            eventValue.put("ManufacturingCompany", "Yes");
        } else {
            d.updateManufacturingPref("no");
            jsonSettings.addProperty("manufacturing_pref", "no");
            eventValue.put("ManufacturingCompany", "No");
        }
        //logging this event when user switches company settings
        FlurryAgent.logEvent(BKConstants.eventManufacturing, eventValue);
        MixPanelUtils.Companion.track(this, BKConstants.eventManufacturing, eventValue);

        // This map collects the warehouse key and later the GST, composition and GCC keys, so the
        // final event logged at the end also carries Warehouse_Pref.
        eventValue = new HashMap<String, String>();

        String warehouse;
        if (((CheckBox) findViewById(R.id.check_warehousing)).isChecked()) {

            AutoCompleteTextView warehouseEditText = findViewById(R.id.et_warehouse);
            warehouse = warehouseEditText.getText().toString();

            if (BKConstants.isNullOrBlank(warehouse)) {
                warehouse = getString(R.string.warehouse);
            }


            d.updateSettingsColumns("warehouse_pref", "yes");
            jsonSettings.addProperty("warehouse_pref", "yes");
            editor.putString("warehouseColName", warehouse);
            eventValue.put("Warehouse_Pref", "Yes");
        } else {
            d.updateSettingsColumns("warehouse_pref", "no");
            jsonSettings.addProperty("warehouse_pref", "no");
            eventValue.put("Warehouse_Pref", "No");
        }

        //logging this event when user switches company settings
        FlurryAgent.logEvent("Company", eventValue);
        MixPanelUtils.Companion.track(this, "Company", eventValue);

        RadioButton radioButton = findViewById(R.id.check_acc_inv);
        if (radioButton.isChecked()) {
            d.updateInvPref("yes");
            jsonSettings.addProperty("inventory_pref", "yes");

        } else {
            d.updateInvPref("no");
            jsonSettings.addProperty("inventory_pref", "no");
            d.updateSettingsColumns("warehouse_pref", "no");
            jsonSettings.addProperty("warehouse_pref", "no");
            d.updateManufacturingPref("no");
            jsonSettings.addProperty("manufacturing_pref", "no");
        }


        CheckBox gst = findViewById(R.id.check_gst);

        String gst_india_pref = "gstIndia_pref";
        String composition_pref = "composition_pref";
        String vat_gcc_pref = "VAT_GCC_Pref";

        String yes = "Yes";
        String no = "No";


        if (gst.isChecked()) {
            d.updateSettingsColumns("gstIndia_pref", "yes");
            jsonSettings.addProperty("gstIndia_pref", "yes");
            eventValue.put(gst_india_pref, yes);

            // Stores the JSON returned by updateGSTChanges for uploadGstAccountApi to send after a
            // successful online update.
            jsonGstTaxAccount = BKConstants.updateGSTChanges(d, this);

            editor.putString("taxAmountHeadingPref", getString(R.string.gst));

            CheckBox composition_cb = findViewById(R.id.check_composition);
            EditText ed_composition_rate = findViewById(R.id.ed_composition_rate);

            if (composition_cb.isChecked()) {

                d.updateSettingsColumns("composition_pref", "yes");
                jsonSettings.addProperty("composition_pref", "yes");
                eventValue.put(composition_pref, yes);

                BKConstants.updateCompositionChanges(d, this);

            } else {
                d.updateSettingsColumns("composition_pref", "no");
                jsonSettings.addProperty("composition_pref", "no");
                eventValue.put(composition_pref, no);
            }

            // The composition rate defaults to 1; an empty field or 0 keeps 1, while 2.5 is parsed
            // and stored as 2.5.
            double composition_value = 1;

            String composition_percentage = ed_composition_rate.getText().toString().toString();

            if (!composition_percentage.equals("") && !composition_percentage.equals("0")) {
                composition_value = Double.parseDouble(composition_percentage);
            }

            d.updateSettingsColumns("composition_percentage", composition_value);
            jsonSettings.addProperty("composition_percentage", composition_value);

        } else {
            // With GST off, composition is turned off and its rate reset to 1.0 in both the
            // database and the JSON.
            d.updateSettingsColumns("gstIndia_pref", "no");
            jsonSettings.addProperty("gstIndia_pref", "no");
            eventValue.put(gst_india_pref, no);
            d.updateSettingsColumns("composition_pref", "no");
            jsonSettings.addProperty("composition_pref", "no");
            eventValue.put(composition_pref, no);
            d.updateSettingsColumns("composition_percentage", 1.0);
            jsonSettings.addProperty("composition_percentage", 1);

            // This heading can be overwritten by the GCC block below; for example GST off with GCC
            // on ends with the VAT heading, because that block runs later.
            editor.putString("taxAmountHeadingPref", getString(R.string.tax));
        }


        CheckBox gcc = findViewById(R.id.check_gcc);

        if (gcc.isChecked()) {

            d.updateSettingsColumns("vatGcc_pref", "yes");
            jsonSettings.addProperty("vatGcc_pref", "yes");
            editor.putBoolean("vatGcc_pref", true);
            eventValue.put(vat_gcc_pref, yes);

            BKConstants.updateGCCChanges(d, this);

            jsonSettings.addProperty("tax_label", getString(R.string.tin_trn));
            editor.putString("taxAmountHeadingPref", getString(R.string.vat));

        } else {
            d.updateSettingsColumns("vatGcc_pref", "no");
            jsonSettings.addProperty("vatGcc_pref", "no");
            editor.putBoolean("vatGcc_pref", false);
            eventValue.put(vat_gcc_pref, no);

            // The heading goes back to the generic tax label only when neither GST nor GCC is on.
            if (!gst.isChecked()) {
                editor.putString("taxAmountHeadingPref", getString(R.string.tax));
            }
        }

        // Reads the warehouse flag back from the database after this method wrote it, so the
        // preferences follow the value just saved.
        if (d.isWarehouse()) {
            editor.putBoolean("batchExpiryPref", false);
            editor.putBoolean("warehouseDetailsPref", true);

        } else {

            editor.putBoolean("warehouseDetailsPref", false);

        }

        // All preference edits in this method are applied together here, including the warehouse
        // name and the tax headings.
        editor.apply();

        //logging this event when user switches company settings
        FlurryAgent.logEvent("Company", eventValue);
        MixPanelUtils.Companion.track(this, "Company", eventValue);
    }


    /**
     * Writes these settings2 rows only for offline companies; online ones are sent by settings2Api
     * after the server accepts the update. For each name, a missing row is inserted (true with a
     * new map) and an existing one updated (false with null).
     */
    private void saveSettings2(DataHelper d, String businessType, boolean isEInvoiceEnable, String city, String state, String pinCode, boolean isWarehouse, String warehouse) {

        if (!Singleton.INSTANCE.isOnline(this)) {
            Settings2Model settings2Model = d.getSettings2ByName("companyBusinessType");
            if (settings2Model == null) {
                d.insertOrUpdateRowsInSetting2Table(true, "companyBusinessType", businessType, -1, "", new HashMap<>());
            } else {
                d.insertOrUpdateRowsInSetting2Table(false, "companyBusinessType", businessType, -1, "", null);
            }
            Settings2Model isEInvoiceActiveModel = d.getSettings2ByName("isEInvoiceActive");
            if (isEInvoiceActiveModel == null) {
                d.insertOrUpdateRowsInSetting2Table(true, "isEInvoiceActive", "", isEInvoiceEnable ? 1 : 0, "", new HashMap<>());
            } else {
                d.insertOrUpdateRowsInSetting2Table(false, "isEInvoiceActive", "", isEInvoiceEnable ? 1 : 0, "", null);
            }
            Settings2Model companyPincode = d.getSettings2ByName("companyPincode");
            if (companyPincode == null) {
                d.insertOrUpdateRowsInSetting2Table(true, "companyPincode", pinCode, -1, "", new HashMap<>());
            } else {
                d.insertOrUpdateRowsInSetting2Table(false, "companyPincode", pinCode, -1, "", null);
            }
            Settings2Model companyState = d.getSettings2ByName("companyState");
            if (companyState == null) {
                d.insertOrUpdateRowsInSetting2Table(true, "companyState", state, -1, "", new HashMap<>());
            } else {
                d.insertOrUpdateRowsInSetting2Table(false, "companyState", state, -1, "", null);
            }
            Settings2Model companyCity = d.getSettings2ByName("companyCity");
            if (companyCity == null) {
                d.insertOrUpdateRowsInSetting2Table(true, "companyCity", city, -1, "", new HashMap<>());
            } else {
                d.insertOrUpdateRowsInSetting2Table(false, "companyCity", city, -1, "", null);
            }
            Settings2Model warehouseSettingModel = d.getSettings2ByName("item_warehouse");
            if (warehouseSettingModel == null) {
                d.insertOrUpdateRowsInSetting2Table(true, "item_warehouse", warehouse, isWarehouse ? 1 : 0, "", new HashMap<>());
            } else {
                d.insertOrUpdateRowsInSetting2Table(false, "item_warehouse", warehouse, isWarehouse ? 1 : 0, "", null);
            }

        }

    }

    /**
     * Builds the business card fields from the form: address lines are joined with a comma, so 12
     * Main St and Pune become 12 Main St, Pune. It also adds the database name and the current
     * logo path.
     */
    JSONObject getDetailsForBusinessCard() {
        EditText c_name = findViewById(R.id.c_name);
        EditText c_address1 = findViewById(R.id.etAddress1);
        EditText c_address2 = findViewById(R.id.etAddress2);
        EditText c_email = findViewById(R.id.etEmailId);
        EditText c_phone = findViewById(R.id.etPhoneNo);

        String c_name_string = c_name.getText().toString().trim();
        String c_address1_string = c_address1.getText().toString().trim();
        String c_address2_string = c_address2.getText().toString().trim();
        String c_email_string = c_email.getText().toString().trim();
        String c_phone_string = c_phone.getText().toString().trim();
        String c_address = "";
        if (!c_address1_string.isEmpty()) {
            c_address = c_address1_string;
        }
        if (!c_address2_string.isEmpty()) {
            c_address = c_address + ", " + c_address2_string;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("param_comp_name", c_name_string);
            jsonObject.put("param_address", c_address);
            jsonObject.put("param_phone", c_phone_string);
            jsonObject.put("param_email", c_email_string);
            jsonObject.put("param_comp_name", c_name_string);
            jsonObject.put("param_address", c_address);
            jsonObject.put("param_phone", c_phone_string);
            jsonObject.put("param_email", c_email_string);
            jsonObject.put("param_dbname", db_name);
            jsonObject.put("param_logo_path", glLogoPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * Moves the pager to page index 4 with smooth scrolling; before the pager is set it does
     * nothing.
     */
    void switchToLogoTab() {
        if (pager != null) {
            pager.setCurrentItem(4, true);
        }
    }


    /**
     * Runs the update request synchronously on a new thread. The body holds the company key, the
     * encrypted auth token, and the company JSON with both images replaced by Base64 strings. A
     * body with its error flag set shows its message; one without it goes on to
     * companyUpdateSuccess. Failures are shown through displayMessage, which posts to the UI
     * thread.
     */
    private void updateCompanyApi(JsonObject company, DataHelper d,
                                  String f_string, String c_phone, String c_email,
                                  String businessType, boolean isEInvoiceEnable, String city, String state,
                                  String pinCode, boolean isWarehouse, String warehouse) {

        ProgressDialog progressDialog = DialogUtils.Companion.showProgressDialog(this);

        new Thread(() -> {
            ApiClient apii;
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(CompanyDetailsNew.this));

            // internal_version carries the auth token run through encryptPassword, the same way
            // settingsApi does.
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.INSTANCE.getAuthToken(getApplication())));

            String newSignatureBase64 = CreateCompanyApi.Companion.convertImageFileToBase64(CompanyDetailsNew.this, glSignPath, tempglSignPath);
            String newLogoBase64 = CreateCompanyApi.Companion.convertImageFileToBase64(CompanyDetailsNew.this, glLogoPath, tempglLogoPath);

            company.addProperty("signature_path", newSignatureBase64);
            company.addProperty("logo_path", newLogoBase64);

            jsonObject.add("company", company);


            apii = new ApiAdapter().getApiClient();
            String urlFromServer = BKConstants.getUrlFromServer(this, "url_company");
            Call<ApiResponse> responseCall;
            // A URL supplied under url_company takes priority; when it is empty the client's
            // default endpoint is used.
            if (!BKConstants.isEmpty(urlFromServer)) {
                responseCall = apii.getUpdateCompanyDetailsResponse(urlFromServer, jsonObject);
            } else {
                responseCall = apii.getUpdateCompanyDetailsResponse(jsonObject);
            }

            try {
                Response<ApiResponse> response = responseCall.execute();
                ApiResponse apiResponse = response.body();

                String requestUrl = responseCall.request().url().toString();
                String requestMethod = responseCall.request().method();

                if (apiResponse != null) {

                    LogFile.Companion.writeLog(CompanyDetailsNew.this, "CompanyDetailsNew :updateCompany", requestUrl, requestMethod, jsonObject.toString(), apiResponse.toString(), response.isSuccessful());

                    if (apiResponse.getError()) {
                        displayMessage(progressDialog, apiResponse.getMessage());
                        d.close();
                    } else {
                        companyUpdateSuccess(progressDialog, d, f_string, c_phone, c_email, businessType, isEInvoiceEnable, city, state, pinCode, isWarehouse, warehouse);
                    }

                } else {

                    // With no parsed body, the error body is read as JSON for its message; a
                    // missing message key or bad JSON falls into the catch and shows a generic
                    // failure.
                    if (response.errorBody() != null) {
                        try {

                            String string = response.errorBody().string();
                            JSONObject responseJson = new JSONObject(string);

                            String message = responseJson.getString("message");

                            // When the error is not an authorization one, the message is shown.
                            // Otherwise the device is registered again for a fresh token on the UI
                            // thread, and on success the whole update is retried from scratch; on
                            // failure the original message is shown.
                            if (BKOnlineApi.Companion.isAuthorized(responseJson)) {
                                displayMessage(progressDialog, message);
                                d.close();
                                LogFile.Companion.writeLog(CompanyDetailsNew.this, "CompanyDetailsNew :updateCompany", requestUrl, requestMethod, jsonObject.toString(), responseJson.toString(), response.isSuccessful());
                            } else {
                                runOnUiThread(() -> BKOnlineApi.Companion.addDeviceApiToGetAuthToken(this, true, new BKOnlineApi.Companion.ApiCallback() {
                                    @Override
                                    public void success(Object o) {
                                        displayMessage(progressDialog, null);
                                        updateCompanyApi(company, d, f_string, c_phone, c_email, businessType, isEInvoiceEnable, city, state, pinCode, isWarehouse, warehouse);
                                    }

                                    @Override
                                    public void failure() {
                                        displayMessage(progressDialog, message);
                                        d.close();
                                        LogFile.Companion.writeLog(CompanyDetailsNew.this, "CompanyDetailsNew :updateCompany", requestUrl, requestMethod, jsonObject.toString(), responseJson.toString(), response.isSuccessful());

                                    }
                                }));
                            }

                        } catch (Exception e) {
                            displayMessage(progressDialog, "Failed to Update Company");
                            d.close();
                            LogFile.Companion.writeLog(CompanyDetailsNew.this, "CompanyDetailsNew :updateCompany", requestUrl, requestMethod, jsonObject.toString(), e.getMessage(), false);
                        }
                    } else {
                        displayMessage(progressDialog, "Failed to Update Company");
                        d.close();
                        LogFile.Companion.writeLog(CompanyDetailsNew.this, "CompanyDetailsNew :updateCompany", requestUrl, requestMethod, jsonObject.toString(), "", false);
                    }
                }

            } catch (IOException e) {
                displayMessage(progressDialog, e.getMessage());
                d.close();

            }

        }).start();

    }

    /**
     * The four requests run one after another on a single background thread, in this order, and
     * each reads fields filled during the local save. Only after all of them the dialog is
     * dismissed and afterCompanyUpdate runs on the UI thread, whether or not the individual calls
     * succeeded.
     */
    void companyUpdateSuccess(ProgressDialog progressDialog, DataHelper d, String f_string, String c_phone, String c_email, String businessType, boolean isEInvoiceEnable, String city, String state, String pinCode, boolean isWarehouse, String warehouse) {

        new Thread(() -> {

            //Updating password on server if compaonay online

            passwordApi();

            settingsApi();

            uploadGstAccountApi();

            settings2Api(businessType, isEInvoiceEnable, city, state, pinCode, isWarehouse, warehouse);

            runOnUiThread(() -> {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                afterCompanyUpdate(d, f_string, c_phone, c_email);

            });

        }).start();


    }


    /**
     * Posts to the UI thread, so it can be called from the worker threads in this class. It
     * dismisses the dialog if it is showing and then toasts the message unless it is null.
     */
    void displayMessage(ProgressDialog progressDialog, String message) {
        runOnUiThread(() -> {

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            if (message != null) {
                Toast.makeText(CompanyDetailsNew.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the request chosen by passwordApiCallStatus with jsonPassword as the body; with status
     * 0 or any other value no call is built and nothing is sent. Results are only logged.
     */
    private void passwordApi() {
        ApiClient apii = new ApiAdapter().getApiClient();
        Call<JsonObject> call = null;

        int callStatus = this.passwordApiCallStatus;
        String urlFromServer;

        if (callStatus == 1) {
            urlFromServer = BKConstants.getUrlFromServer(this, "url_password");
            if (!BKConstants.isEmpty(urlFromServer)) {
                call = apii.insertPasswordResponse(urlFromServer, jsonPassword);
            } else {
                call = apii.insertPasswordResponse(jsonPassword);
            }
        } else if (callStatus == 2) {
            urlFromServer = BKConstants.getUrlFromServer(this, "url_password");
            if (!BKConstants.isEmpty(urlFromServer)) {
                call = apii.updatePasswordResponse(urlFromServer, jsonPassword);
            } else {
                call = apii.updatePasswordResponse(jsonPassword);
            }
        } else if (callStatus == 3) {
            urlFromServer = BKConstants.getUrlFromServer(this, "url_password");
            if (!BKConstants.isEmpty(urlFromServer)) {
                call = apii.deletePasswordResponse(urlFromServer, jsonPassword);
            } else {
                call = apii.deletePasswordResponse(jsonPassword);
            }
        }


        if (call != null) {
            try {
                Response<JsonObject> response = call.execute();
                LogFile.Companion.writeLog(CompanyDetailsNew.this, "CompanyDetailsNew :passwordApi", call.request().url().toString(), call.request().method(), jsonPassword.toString(), response.body() != null ? response.body().toString() : "", response.isSuccessful());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the accumulated jsonSettings under settings along with the company key and encrypted
     * token; the outcome is only logged.
     */
    private void settingsApi() {

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(CompanyDetailsNew.this));

        jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.INSTANCE.getAuthToken(getApplication())));

        jsonObject.add("settings", jsonSettings);

        String urlFromServer = BKConstants.getUrlFromServer(this, "url_settings");

        ApiClient apii = new ApiAdapter().getApiClient();
        Call<ServiceResponse> responseCall;

        if (!BKConstants.isEmpty(urlFromServer)) {
            responseCall = apii.getUpdateSettings(urlFromServer, jsonObject);
        } else {
            responseCall = apii.getUpdateSettings(jsonObject);
        }

        // URL and method are taken before executing, so the catch block can log them too.
        String requestUrl = responseCall.request().url().toString();
        String requestMethod = responseCall.request().method();
        try {
            Response<ServiceResponse> response = responseCall.execute();
            LogFile.Companion.writeLog(CompanyDetailsNew.this, "CompanyDetailsNew :updateSettingsApi", requestUrl, requestMethod, jsonObject.toString(), response.body() != null ? response.body().toString() : "", response.isSuccessful());

        } catch (IOException e) {
            e.printStackTrace();
            LogFile.Companion.writeLog(CompanyDetailsNew.this, "CompanyDetailsNew :updateSettingsApi", requestUrl, requestMethod, jsonObject.toString(), e.getMessage(), false);

        }

    }

    /**
     * Sends six settings2 entries together with a parallel array of their names, each wrapped in
     * single quotes, for example 'companyCity'. The entry values match those saveSettings2 writes
     * locally for offline companies.
     */
    private void settings2Api(String businessType, boolean isEInvoiceEnable, String city, String state, String pinCode, boolean isWarehouse, String warehouse) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(CompanyDetailsNew.this));

        // Adding data

        JsonArray settings2JsonArray = new JsonArray();

        JsonObject businessTypeObj = RequestJson.Companion.getSettings2JsonObject("companyBusinessType", businessType, -1, "");
        settings2JsonArray.add(businessTypeObj);

        JsonObject isEInvoiceObj = RequestJson.Companion.getSettings2JsonObject("isEInvoiceActive", "", isEInvoiceEnable ? 1 : 0, "");
        settings2JsonArray.add(isEInvoiceObj);

        JsonObject pinCodeObj = RequestJson.Companion.getSettings2JsonObject("companyPincode", pinCode, -1, "");
        settings2JsonArray.add(pinCodeObj);

        JsonObject stateObj = RequestJson.Companion.getSettings2JsonObject("companyState", state, -1, "");
        settings2JsonArray.add(stateObj);

        JsonObject cityObj = RequestJson.Companion.getSettings2JsonObject("companyCity", city, -1, "");
        settings2JsonArray.add(cityObj);

        JsonObject warehouseObj = RequestJson.Companion.getSettings2JsonObject("item_warehouse", warehouse, isWarehouse ? 1 : 0, "");
        settings2JsonArray.add(warehouseObj);


        // Adding Name

        JsonArray settings2JsonNames = new JsonArray();

        settings2JsonNames.add("'companyBusinessType'");

        settings2JsonNames.add("'isEInvoiceActive'");

        settings2JsonNames.add("'companyPincode'");

        settings2JsonNames.add("'companyState'");

        settings2JsonNames.add("'companyCity'");

        settings2JsonNames.add("'item_warehouse'");

        jsonObject.add("settings2", settings2JsonArray);
        jsonObject.add("name", settings2JsonNames);

        BKOnlineApi.Companion.updateSettings2ApiWithoutCallback(this, "saveClicked", jsonObject);
    }

    /**
     * Sends the GST tax-account JSON only when GST enabling produced a non-empty object; when GST
     * is off the field keeps its previous value.
     */
    private void uploadGstAccountApi() {
        if (jsonGstTaxAccount != null && !jsonGstTaxAccount.isEmpty()) {
            ApiClient apii = new ApiAdapter().getApiClient();
            String urlFromServer = BKConstants.getUrlFromServer(this, "url_createcompanybase");
            Call<JsonObject> call;
            if (!BKConstants.isEmpty(urlFromServer)) {
                call = apii.getCreateCompanyDetailsResponse(urlFromServer, jsonGstTaxAccount);
            } else {
                call = apii.getCreateCompanyDetailsResponse(jsonGstTaxAccount);
            }
            String requestUrl = call.request().url().toString();
            String requestMethod = call.request().method();
            try {
                Response<JsonObject> response = call.execute();
                LogFile.Companion.writeLog(this, "CompanyDetailsNew :uploadGstAccountApi", requestUrl, requestMethod, jsonGstTaxAccount.toString(), response.body() != null ? response.body().toString() : "", response.isSuccessful());
            } catch (Exception e) {
                e.printStackTrace();
                LogFile.Companion.writeLog(this, "CompanyDetailsNew :uploadGstAccountApi", requestUrl, requestMethod, jsonGstTaxAccount.toString(), e.getMessage(), false);
            }

        }
    }

    /**
     * Stores db_name as the global database and resets phone verification (India) or email
     * verification (elsewhere) when the value differs from the verified one. It then updates the
     * admin device and chooses how to leave. Offline with nothing changed, it returns RESULT_OK
     * and finishes. Offline with only the admin device changed, it calls updateDropBoxDbForAdmin2
     * and does not finish here. In every other case, online included, it restarts the company list
     * with CLEAR_TOP.
     */
    void afterCompanyUpdate(DataHelper d, String f_string, String c_phone, String c_email) {

        Toast.makeText(CompanyDetailsNew.this, getString(R.string.company_updated), Toast.LENGTH_SHORT).show();

        Intent intent1 = new Intent(CompanyDetailsNew.this, MultipleCompaniesActivityNew.class);

        Context c = CompanyDetailsNew.this.getBaseContext();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("globalDatabaseName", db_name);

        editor.apply();

        String savedEmail = sharedPref.getString("verifiedEmail", "");

        String savedPhone = sharedPref.getString("verifiedPhone", "");
        // India compares the saved phone, other countries the saved email; for example a changed
        // phone in India sets isPhoneVerified to false.
        if (BKConstants.isIndia(CompanyDetailsNew.this)) {
            if (!c_phone.equals(savedPhone)) {
                sharedPref.edit().putBoolean("isPhoneVerified", false).apply();
            }
        } else {

            if (!c_email.equals(savedEmail)) {
                sharedPref.edit().putBoolean("isEmailVerified", false).apply();
            }
        }

        boolean isChecked = ((CheckBox) findViewById(R.id.check_this_is_Admin_Device)).isChecked();

        checkAndSaveAdminDevice(db_name, isChecked);

        // Check whether the admin settings(secure company settings check box) is changed
        boolean toUpdateDropboxDbForAdmin = false;

        //toUpdateDropboxDbForAdmin will become true if admin password settings changed
        if (fromSettings) {
            if (prevCheckSecureCompanyPass != ((CheckBox) findViewById(R.id.check_password)).isChecked()) {
                toUpdateDropboxDbForAdmin = true;
            }
        }
        // valid only when editing. This is to open the company after editing the financial year
        boolean toOpenCompany = false;
        // A different financial year, for example a stored value that no longer equals f_string,
        // sends the user back through the company list so the company is reopened. oldFinYr is
        // only set when a company row was loaded.
        if (fromSettings && !oldFinYr.equals(f_string)) {
            toOpenCompany = true;
        }

        // Check whether  secure this is admin device setting is changed

        boolean isAdminDeviceChanged = false;
        if (fromSettings) {
            if (prevCheckThisIsAdminDevice != ((CheckBox) findViewById(R.id.check_this_is_Admin_Device)).isChecked()) {

                isAdminDeviceChanged = true;
            }
        }

        boolean isOnline = Singleton.INSTANCE.isOnline(this);

        if (!toUpdateDropboxDbForAdmin && !toOpenCompany && !isOnline) {
            if (isAdminDeviceChanged) {  //This is for if not toUpdateDropboxDbForAdmin or toOpenCompany but isAdminDeviceChanged is true

                d.updateDropBoxDbForAdmin2(CompanyDetailsNew.this);
                d.close();

            } else {
                d.updateDropBoxDb();
                d.close();

                setResult(RESULT_OK, intent1);
                finish();
            }
        } else {

            d.updateDropBoxDb();
            d.close();

            Intent intent = new Intent(CompanyDetailsNew.this, MultipleCompaniesActivityNew.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sets the tax number hint and the validate link from the current GST box state, then keeps
     * them in step as the box changes. For Sri Lanka the non-GST hint comes from taxNoInvoicePref.
     */
    private void setUpGstValidation() {
        CheckBox gstCheckBox = findViewById(R.id.check_gst);
        TextView tvValidateGstNumber = findViewById(R.id.tvValidateGstNumber);
        EditText etTaxRegsNo = findViewById(R.id.etTaxRegsNo);
        TextInputLayout tilTaxRegsNo = findViewById(R.id.tilTaxRegsNo);
        LinearLayout linearLayout = findViewById(R.id.linear_composition);

        if (gstCheckBox.isChecked()) {
            tvValidateGstNumber.setVisibility(View.VISIBLE);
            tilTaxRegsNo.setHint(getString(R.string.gstin));
        } else {
            if (BKConstants.isSrilankaCountry(CompanyDetailsNew.this)) {
                SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(CompanyDetailsNew.this);
                String tax1InvoiceLabel = sharedPref.getString("taxNoInvoicePref", getString(R.string.tax_no));
                tilTaxRegsNo.setHint(tax1InvoiceLabel);
            } else {
                tilTaxRegsNo.setHint(getString(R.string.tax_no));
            }
            tvValidateGstNumber.setVisibility(View.GONE);

        }

        // On change the listener also shows or hides the composition section, which the initial
        // state above leaves untouched.
        gstCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tilTaxRegsNo.setHint(getString(R.string.gstin));
                tvValidateGstNumber.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                if (BKConstants.isSrilankaCountry(CompanyDetailsNew.this)) {
                    SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(CompanyDetailsNew.this);
                    String tax1InvoiceLabel = sharedPref.getString("taxNoInvoicePref", getString(R.string.tax_no));
                    tilTaxRegsNo.setHint(tax1InvoiceLabel);
                } else {
                    tilTaxRegsNo.setHint(getString(R.string.tax_no));
                }
                tvValidateGstNumber.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
            }
        });

        // Validates whatever is in the tax number field; any exception thrown while starting
        // validation becomes a generic error toast.
        tvValidateGstNumber.setOnClickListener(v -> {
            try {
                String gstin = etTaxRegsNo.getText().toString().trim();
                validateGstNumber(gstin);
            } catch (Exception e) {
                Toast.makeText(CompanyDetailsNew.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Matches captions by exact string equality; a null array or title gives false. Both branches
     * return the same answer, and the stream form is used only on API level N and above.
     */
    public static boolean containsTitle(CharSequence[] titles, String title) {
        if (titles == null || title == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Arrays.stream(titles).anyMatch(t -> t != null && t.toString().equals(title));
        } else {

            for (CharSequence t : titles) {
                if (t != null && t.toString().equals(title)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Empty and locally invalid GSTINs set a field error without any network call. A valid one
     * clears the error and queries the partner API on a worker thread. When the response reports
     * no error, a confirmation dialog fills name, first address line, phone and email from the
     * returned data once confirmed.
     */
    private void validateGstNumber(String gstin) {
        TextInputLayout tilTaxRegsNo = findViewById(R.id.tilTaxRegsNo);
        if (gstin.isEmpty()) {
            tilTaxRegsNo.setError(getString(R.string.empty_gstin_msg));
        } else if (!BKConstants.checkForValidGSTIN(gstin)) {
            tilTaxRegsNo.setError(getString(R.string.invalid_gstin));
        } else {
            tilTaxRegsNo.setError(null);

            String authEmail = BKConstants.getLoginOrAuthorizedEmail(CompanyDetailsNew.this);
            NewUserEvent.Companion.trackEventForAll(CompanyDetailsNew.this, "CompanySettingsValidateGSTIN", null);

            ProgressDialog progressDialog = DialogUtils.Companion.showProgressDialog(CompanyDetailsNew.this);

            Thread thread = new Thread(() -> {
                // This client is built from the retrofit ApiClient for the PARTNER_API base URL,
                // not the online ApiAdapter used by the other requests.
                APIInterface apii = com.zalvimex.retrofit.ApiClient.Companion.getClient(com.zalvimex.retrofit.ApiClient.BaseUrlTag.PARTNER_API).create(APIInterface.class);
                String urlFromServer = BKConstants.getUrlFromServer(CompanyDetailsNew.this, "url_getGSTData");

                Call<ValidateGstinResponse> call;
                if (!BKConstants.isEmpty(urlFromServer)) {
                    call = apii.validateGstin(urlFromServer, gstin, true, authEmail);
                } else {
                    call = apii.validateGstin(gstin, true, authEmail);
                }

                try {
                    Response<ValidateGstinResponse> response = call.execute();
                    // The response is handled on the UI thread because it updates views and shows
                    // dialogs.
                    runOnUiThread(() -> {
                        try {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                            if (response.isSuccessful()) {

                                ValidateGstinResponse body = response.body();

                                if (body != null) {

                                    if (body.getError()) {
                                        Toast.makeText(CompanyDetailsNew.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        DialogUtils.Companion.showDialogWithCallback(CompanyDetailsNew.this, getString(R.string.gstin_verified_title), getString(R.string.gstin_verified_msg), () -> {

                                            EditText c_name = findViewById(R.id.c_name);
                                            EditText c_address1 = findViewById(R.id.etAddress1);
                                            EditText c_email = findViewById(R.id.etEmailId);
                                            EditText c_phone = findViewById(R.id.etPhoneNo);

                                            c_name.setText(body.getData().getTrade_name());
                                            c_address1.setText(body.getData().getPerm_addr());
                                            c_phone.setText((body.getData().getPhoneno()));
                                            c_email.setText(body.getData().getEmailid());
                                        });
                                    }


                                } else {
                                    Toast.makeText(CompanyDetailsNew.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(CompanyDetailsNew.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();

                            }

                        } catch (Exception e) {
                            Toast.makeText(CompanyDetailsNew.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // A failed request only dismisses the progress dialog; no message is shown.
                    runOnUiThread(() -> {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }

            });

            thread.start();


        }
    }

    public void hideShowFeature(boolean showFeature) {

    }


}
