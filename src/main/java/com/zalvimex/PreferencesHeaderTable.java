/*
 * Lets the user choose what the invoice header shows and what it is called: the logo and its size,
 * document headings, field labels and several on/off options. onCreate loads every value from the
 * default shared preferences into the bound views, and the save menu item writes them back. In
 * offline mode saveSelections runs directly. In online mode updateSettingsApi posts the headings
 * first, and only its success callback runs saveSelections, which writes to the preferences and
 * the local database, pushes the settings2 rows and closes the screen. The sync icon downloads the
 * company logo once the storage permission has been granted.
 */
package com.zalvimex;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.zalvimex.databinding.PreferencesHeaderTableBinding;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.PermissionManager;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Locale;

/**
 * This class selects the elements and labels to be displayed in the invoice header,
 * such as the company logo and its size, headings and field labels.
 */

public class PreferencesHeaderTable extends EdgeBaseActivity {

    /**
     * View binding for the layout; it is created in onCreate and set to null in onDestroy, so it
     * is valid only between those two calls.
     */
    private PreferencesHeaderTableBinding binding;
    // Views the ButterKnife binder PreferencesHeaderTable_ViewBinding assigns.
    android.widget.CheckBox cbInvoiceLogo, cbEnableInvoiceType, cbSecondaryAddress, cbEnableSalesperson, checkTimeStamp, cbDisplayEmail;
    android.widget.TextView tvLogoSize;
    android.widget.EditText etInvoiceHeading, etTaxInvoiceHeading, etPurchaseHeading, etDeliveryNoteHeading, etSalesOrderHeading, etDebitNoteHeading, etCreditNoteHeading, etSecondaryAddress, etBillTo, etInvoiceNo, etDated, etDueDate, etTaxLabelTitle, etTax2LabelTitle, etTax3LabelTitle, etPurchaseOrderNo, etSupplierInvoiceNo, etEnableSalesperson, etTimeStamp;
    com.google.android.material.textfield.TextInputLayout tilTaxInvoiceHeading, tilTimeStamp;
    android.widget.ImageView imgSynchStatus;
    /**
     * Database helper opened in initializeDatabase and closed in onDestroy; both saveSelections
     * paths write through it.
     */
    private DataHelper dh;
    /**
     * Default shared preferences, assigned in onCreate and read by saveSelections for its editor.
     */
    private SharedPreferences prefs; //settings
    /**
     * Request code passed to requestPermissions in imgSynch and matched again in
     * onRequestPermissionsResult.
     */
    private short REQUEST_PERMISSIONS = 0;
    /**
     * Holds the stored value string for the logo size, not its display label. The dialog changes
     * it, but it is only persisted when the user saves.
     */
    private String logoSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This determines which theme the app is to use based on user selection
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
        // The theme has to be set before super.onCreate and before inflation, or the views would
        // not pick it up.
        setTheme(theme);
        super.onCreate(savedInstanceState);
        binding = PreferencesHeaderTableBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));

        // Opens dh before any save path can use it.
        initializeDatabase();

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(R.string.header));

        // dbStatus received from the parent activity decides whether the sync icon is shown
        short dbStatus = getIntent().getShortExtra("dbStatus", (short) 0);

        // The sync icon is shown only for status 1 or 2. Any other value, including a missing
        // extra that falls back to 0, hides it.
        if (dbStatus == 1 || dbStatus == 2) {
            binding.imgSynchStatus.setVisibility(View.VISIBLE);
        } else {
            binding.imgSynchStatus.setVisibility(View.GONE);
        }

        // Every read supplies a default, mostly from string resources, so on first use the fields
        // show the localized default labels.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean companyLogo = prefs.getBoolean("companyLogoPref", true);
        // The default "150" is stored as a string so it can be matched by text against the
        // logoSizeValues array in onViewClicked.
        logoSize = prefs.getString("logoSizePref", "150");
        boolean invoiceType = prefs.getBoolean("invoiceTypePref", false);
        String invoiceHeading = prefs.getString("headingInvoicePref", getString(R.string.sales_invoice));
        String taxInvoiceHeading = prefs.getString("headingTaxInvoicePref", getString(R.string.tax_invoice));
        String purchaseHeading = prefs.getString("purchaseHeadingPref",
                getString(R.string.v_type_purchase));
        String deliveryNoteHeading = prefs.getString("deliveryNoteHeadingPref",
                getString(R.string.delivery_note));
        String salesOrderHeading = prefs.getString("headingSalesOrderPref", getString(R.string.sales_order));
        String debitNoteHeading = prefs.getString("debitNoteHeadingPref", getString(R.string.debit_note));
        String creditNoteHeading = prefs.getString("creditNoteHeadingPref", getString(R.string.credit_note));
        boolean secondaryAddr = prefs.getBoolean("secondaryAddrPref", false);
        String secondaryAddrLabel = prefs.getString("secondaryAddrLabelPref", getString(R.string.secondary_address));
        boolean salesPerson = prefs.getBoolean("salesPersonPref", false);
        String salesPersonTxt = prefs.getString("salesPersonTxtPref", getString(R.string.salesperson));
        String billTo = prefs.getString("billToPref", getString(R.string.bill_to));
        String invoiceNo = prefs.getString("invoiceNoPref", getString(R.string.invoice_no));
        String dated = prefs.getString("datedPref", getString(R.string.dated));
        String dueDate = prefs.getString("dueDateValuePref", getString(R.string.due_date));
        String taxNo = prefs.getString("taxNoInvoicePref", getString(R.string.tax_no));
        String taxNo2 = prefs.getString("taxNo2InvoicePref", getString(R.string.tax_no2));
        String taxNo3 = prefs.getString("taxNo3InvoicePref", getString(R.string.tax_no3));
        String purchaseOrderNo = prefs.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no));
        String supplierInvoiceNo = prefs.getString("supplierInvoiceNoLabel", getString(R.string.supplier_invoice_no));
        String timeStampLabel = prefs.getString("timeStampLabelPref", getString(R.string.time_stamp));

        // Default off: the time stamp line is excluded until the user enables it.
        boolean timeStampEnabled = prefs.getBoolean("timeStampPref", false);
        // Default on: the company email is shown unless the user turned it off.
        boolean displayEmail = prefs.getBoolean("invoiceCompanyEmailPref", true);

        binding.cbInvoiceLogo.setChecked(companyLogo);
        binding.cbEnableInvoiceType.setChecked(invoiceType);
        binding.etInvoiceHeading.setText(invoiceHeading);
        binding.etTaxInvoiceHeading.setText(taxInvoiceHeading);
        binding.etPurchaseHeading.setText(purchaseHeading);
        binding.etDeliveryNoteHeading.setText(deliveryNoteHeading);
        binding.etSalesOrderHeading.setText(salesOrderHeading);
        binding.etDebitNoteHeading.setText(debitNoteHeading);
        binding.etCreditNoteHeading.setText(creditNoteHeading);
        binding.cbSecondaryAddress.setChecked(secondaryAddr);
        binding.etSecondaryAddress.setText(secondaryAddrLabel);
        binding.cbEnableSalesperson.setChecked(salesPerson);
        binding.etEnableSalesperson.setText(salesPersonTxt);
        binding.etBillTo.setText(billTo);
        binding.etInvoiceNo.setText(invoiceNo);
        binding.etDated.setText(dated);
        binding.etDueDate.setText(dueDate);
        binding.etTaxLabelTitle.setText(taxNo);
        binding.etTax2LabelTitle.setText(taxNo2);
        binding.etTax3LabelTitle.setText(taxNo3);
        binding.etPurchaseOrderNo.setText(purchaseOrderNo);
        binding.etSupplierInvoiceNo.setText(supplierInvoiceNo);

        // Sets the starting enabled state of each label field from its checkbox. From here on,
        // checkListener keeps them in step.
        binding.etSecondaryAddress.setEnabled(secondaryAddr);
        binding.etEnableSalesperson.setEnabled(salesPerson);
        // The tax invoice heading field only matters when invoice types are enabled, so it is
        // hidden otherwise.
        if (invoiceType) {
            binding.tilTaxInvoiceHeading.setVisibility(View.VISIBLE);
        } else {
            binding.tilTaxInvoiceHeading.setVisibility(View.GONE);
        }

        binding.etTimeStamp.setText(timeStampLabel);
        binding.checkTimeStamp.setChecked(timeStampEnabled);

        binding.cbDisplayEmail.setChecked(displayEmail);

        // The listeners are attached after the setChecked calls, so loading the saved values does
        // not fire them. The explicit setEnabled and visibility calls above cover the starting
        // state instead.
        binding.cbEnableInvoiceType.setOnCheckedChangeListener(checkListener);
        binding.cbSecondaryAddress.setOnCheckedChangeListener(checkListener);
        binding.cbEnableSalesperson.setOnCheckedChangeListener(checkListener);
        binding.tvLogoSize.setOnClickListener(view -> onViewClicked());
        binding.imgSynchStatus.setOnClickListener(view -> imgSynch());
    }

    /**
     * Shared by three checkboxes. The invoice type box shows or hides the tax heading container.
     * Every other box enables or disables a sibling field. The logo, time stamp and email
     * checkboxes have no listener, so they never reach this code.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_enable_invoice_type:
                    if (isChecked) {
                        binding.tilTaxInvoiceHeading.setVisibility(View.VISIBLE);
                    } else {
                        binding.tilTaxInvoiceHeading.setVisibility(View.GONE);
                    }
                    break;

                default:
                    ((RelativeLayout) buttonView.getParent()).getChildAt(0).setEnabled(isChecked);
                    break;
            }

        }
    };

    /**
     * Saves to three places in a fixed order: the preferences, the local settings columns and
     * settings2 rows, and in online mode the server. After that it closes the screen. When reached
     * through updateSettingsApi it runs only after the server has accepted the headings.
     */
    private void saveSelections() {
        // Save the user inputs
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("companyLogoPref", binding.cbInvoiceLogo.isChecked());
        // Taken from the field, not a view. If the dialog was never opened, the value loaded in
        // onCreate is written back unchanged.
        editor.putString("logoSizePref", logoSize);
        editor.putBoolean("invoiceTypePref", binding.cbEnableInvoiceType.isChecked());
        // Text is trimmed but not checked. A blank field stores an empty string, and because the
        // key then exists, the next onCreate shows that empty string instead of the resource
        // default.
        editor.putString("headingInvoicePref", binding.etInvoiceHeading.getText().toString().trim());
        editor.putString("headingTaxInvoicePref", binding.etTaxInvoiceHeading.getText().toString().trim());
        editor.putString("purchaseHeadingPref", binding.etPurchaseHeading.getText().toString().trim());
        editor.putString("deliveryNoteHeadingPref",
                binding.etDeliveryNoteHeading.getText().toString().trim());
        editor.putString("headingSalesOrderPref", binding.etSalesOrderHeading.getText().toString().trim());
        editor.putString("debitNoteHeadingPref", binding.etDebitNoteHeading.getText().toString().trim());
        editor.putString("creditNoteHeadingPref", binding.etCreditNoteHeading.getText().toString().trim());
        editor.putBoolean("secondaryAddrPref", binding.cbSecondaryAddress.isChecked());
        editor.putString("secondaryAddrLabelPref", binding.etSecondaryAddress.getText().toString().trim());
        editor.putBoolean("salesPersonPref", binding.cbEnableSalesperson.isChecked());
        editor.putString("salesPersonTxtPref", binding.etEnableSalesperson.getText().toString().trim());
        editor.putString("billToPref", binding.etBillTo.getText().toString().trim());
        editor.putString("invoiceNoPref", binding.etInvoiceNo.getText().toString().trim());
        editor.putString("datedPref", binding.etDated.getText().toString().trim());
        editor.putString("dueDateValuePref", binding.etDueDate.getText().toString().trim());
        editor.putString("taxNoInvoicePref", binding.etTaxLabelTitle.getText().toString().trim());
        editor.putString("taxNo2InvoicePref", binding.etTax2LabelTitle.getText().toString().trim());
        editor.putString("taxNo3InvoicePref", binding.etTax3LabelTitle.getText().toString().trim());
        editor.putString("purchaseOrderNoLabel",
                binding.etPurchaseOrderNo.getText().toString().trim());
        editor.putString("supplierInvoiceNoLabel",
                binding.etSupplierInvoiceNo.getText().toString().trim());

        // Time Stamp
        editor.putString("timeStampLabelPref", binding.etTimeStamp.getText().toString().trim());
        editor.putBoolean("timeStampPref", binding.checkTimeStamp.isChecked());
        editor.putBoolean("invoiceCompanyEmailPref", binding.cbDisplayEmail.isChecked());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a failed write is not reported here.
        editor.apply();

        // The same eleven headings and labels are sent as "settings" by updateSettingsApi. Note
        // that the tax invoice heading goes into the ref_label column.
        dh.updateSettingsColumns("inv_heading", binding.etInvoiceHeading.getText().toString().trim());
        dh.updateSettingsColumns("ref_label", binding.etTaxInvoiceHeading.getText().toString().trim());
        dh.updateSettingsColumns("purchase_heading", binding.etPurchaseHeading.getText().toString().trim());
        dh.updateSettingsColumns("delivery_heading", binding.etDeliveryNoteHeading.getText().toString().trim());
        dh.updateSettingsColumns("addr2_label", binding.etSecondaryAddress.getText().toString().trim());
        dh.updateSettingsColumns("est_heading", binding.etSalesOrderHeading.getText().toString().trim());
        dh.updateSettingsColumns("dr_note_heading", binding.etDebitNoteHeading.getText().toString().trim());
        dh.updateSettingsColumns("cr_note_heading", binding.etCreditNoteHeading.getText().toString().trim());
        dh.updateSettingsColumns("tax_label", binding.etTaxLabelTitle.getText().toString().trim());
        dh.updateSettingsColumns("tax2_label", binding.etTax2LabelTitle.getText().toString().trim());
        dh.updateSettingsColumns("tax3_label", binding.etTax3LabelTitle.getText().toString().trim());

        // Flag-only rows carry an empty text and 1 or 0 for the checkbox. For example, an
        // unchecked logo box stores 0 under header_company_logo.
        dh.insertOrUpdateRowsInSetting2Table(false,
                "header_company_logo", "", binding.cbInvoiceLogo.isChecked() ? 1 : 0,
                "", null);
        dh.insertOrUpdateRowsInSetting2Table(false,
                "header_enable_invoice_type", "",
                binding.cbEnableInvoiceType.isChecked() ? 1 : 0,
                "", null);
        dh.insertOrUpdateRowsInSetting2Table(false,
                "header_enable_secondary_address", "",
                binding.cbSecondaryAddress.isChecked() ? 1 : 0,
                "", null);
        // This row carries both the salesperson label and its on/off flag.
        dh.insertOrUpdateRowsInSetting2Table(false, "header_enable_sales_person",
                binding.etEnableSalesperson.getText().toString().trim(),
                binding.cbEnableSalesperson.isChecked() ? 1 : 0, "", null);
        // Label-only rows store the text and always pass 0 as the number.
        dh.insertOrUpdateRowsInSetting2Table(false, "header_bill_to",
                binding.etBillTo.getText().toString().trim(),
                0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "header_invoice_no",
                binding.etInvoiceNo.getText().toString().trim(),
                0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "header_dated",
                binding.etDated.getText().toString().trim(), 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "header_due_date",
                binding.etDueDate.getText().toString().trim(), 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false,
                "header_purchase_order_no",
                binding.etPurchaseOrderNo.getText().toString().trim(), 0,
                "", null);
        dh.insertOrUpdateRowsInSetting2Table(false,
                "header_supplier_invoice_no",
                binding.etSupplierInvoiceNo.getText().toString().trim(), 0,
                "", null);
        dh.insertOrUpdateRowsInSetting2Table(false,
                "header_time_stamp",
                binding.etTimeStamp.getText().toString().trim(),
                binding.checkTimeStamp.isChecked() ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false,
                "invoice_company_email", "", binding.cbDisplayEmail.isChecked() ? 1 : 0, "", null);
        // Runs only in online mode, so the server receives the same settings2 rows that were just
        // written locally.
        if (Singleton.INSTANCE.isOnline(this)) {
            //prepare the request object to pass it to retrofit
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(this));
            // Entries are added in the same order and with the same values as the local settings2
            // writes above.
            JsonArray settings2 = new JsonArray();
            settings2.add(RequestJson.Companion.getSettings2JsonObject("header_company_logo", "",
                    binding.cbInvoiceLogo.isChecked() ? 1 : 0, ""));
            settings2.add(RequestJson.Companion.getSettings2JsonObject("header_enable_invoice_type", "",
                    binding.cbEnableInvoiceType.isChecked() ? 1 : 0,
                    ""));
            settings2.add(RequestJson.Companion.getSettings2JsonObject("header_enable_secondary_address", "",
                    binding.cbSecondaryAddress.isChecked() ? 1 : 0,
                    ""));
            settings2.add(RequestJson.Companion.getSettings2JsonObject("header_enable_sales_person",
                    binding.etEnableSalesperson.getText().toString().trim(),
                    binding.cbEnableSalesperson.isChecked() ? 1 : 0,
                    ""));
            settings2.add(RequestJson.Companion.getSettings2JsonObject("header_bill_to",
                    binding.etBillTo.getText().toString().trim(),
                    0,
                    ""));
            settings2.add(RequestJson.Companion.getSettings2JsonObject("header_invoice_no",
                    binding.etInvoiceNo.getText().toString().trim(),
                    0, ""));
            settings2.add(RequestJson.Companion.getSettings2JsonObject("header_dated",
                    binding.etDated.getText().toString().trim(), 0,
                    ""));
            settings2.add(RequestJson.Companion.getSettings2JsonObject("header_due_date",
                    binding.etDueDate.getText().toString().trim(), 0,
                    ""));
            settings2.add(RequestJson.Companion.getSettings2JsonObject("header_purchase_order_no",
                    binding.etPurchaseOrderNo.getText().toString().trim(),
                    0, ""));
            settings2.add(RequestJson.Companion.getSettings2JsonObject("header_supplier_invoice_no",
                    binding.etSupplierInvoiceNo.getText().toString().trim(),
                    0, ""));
            settings2.add(RequestJson.Companion.getSettings2JsonObject("header_time_stamp",
                    binding.etTimeStamp.getText().toString().trim(),
                    binding.checkTimeStamp.isChecked() ? 1 : 0, ""));
            settings2.add(RequestJson.Companion.getSettings2JsonObject("invoice_company_email", "",
                    binding.cbDisplayEmail.isChecked() ? 1 : 0, ""));

            // Names of the settings2 rows being updated
            JsonArray nameJsonArray = new JsonArray();
            nameJsonArray.add("'header_company_logo'");
            nameJsonArray.add("'header_enable_invoice_type'");
            nameJsonArray.add("'header_enable_secondary_address'");
            nameJsonArray.add("'header_enable_sales_person'");
            nameJsonArray.add("'header_bill_to'");
            nameJsonArray.add("'header_invoice_no'");
            nameJsonArray.add("'header_dated'");
            nameJsonArray.add("'header_due_date'");
            nameJsonArray.add("'header_purchase_order_no'");
            nameJsonArray.add("'header_supplier_invoice_no'");
            nameJsonArray.add("'header_time_stamp'");
            nameJsonArray.add("'invoice_company_email'");

            jsonObject.add("settings2", settings2);
            jsonObject.add("name", nameJsonArray);

            // No callback is passed, so the activity goes on to finish without waiting for the
            // server's result.
            BKOnlineApi.Companion.updateSettings2ApiWithoutCallback(this,
                    "saveClicked", jsonObject);
        }
        // Called only after all local writes, so it sees the saved values.
        dh.updateDropBoxDb();

        // finish only schedules the close, so the toast below is still shown.
        finish();

        Toast.makeText(this, getString(R.string.done), Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds a "settings" object with the same eleven keys that saveSelections writes to the
     * settings columns. It adds the company key and the auth token passed through
     * BKConstants.encryptPassword. Local saving happens only in the success callback, so if the
     * call fails nothing is stored and the screen stays open with the user's edits.
     */
    public void updateSettingsApi() {
        JsonObject jsonSettingObject = new JsonObject();
        jsonSettingObject.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(this));
        jsonSettingObject.addProperty("internal_version",
                BKConstants.encryptPassword(Singleton.INSTANCE.getAuthToken(this)));
        JsonObject settings = new JsonObject();
        settings.addProperty("inv_heading", binding.etInvoiceHeading.getText().toString().trim());
        settings.addProperty("ref_label", binding.etTaxInvoiceHeading.getText().toString().trim());
        settings.addProperty("purchase_heading", binding.etPurchaseHeading.getText().toString().trim());
        settings.addProperty("delivery_heading", binding.etDeliveryNoteHeading.getText().toString().trim());
        settings.addProperty("addr2_label", binding.etSecondaryAddress.getText().toString().trim());
        settings.addProperty("est_heading", binding.etSalesOrderHeading.getText().toString().trim());
        settings.addProperty("dr_note_heading", binding.etDebitNoteHeading.getText().toString().trim());
        settings.addProperty("cr_note_heading", binding.etCreditNoteHeading.getText().toString().trim());
        settings.addProperty("tax_label", binding.etTaxLabelTitle.getText().toString().trim());
        settings.addProperty("tax2_label", binding.etTax2LabelTitle.getText().toString().trim());
        settings.addProperty("tax3_label", binding.etTax3LabelTitle.getText().toString().trim());
        jsonSettingObject.add("settings", settings);
        // The success callback runs saveSelections, which itself posts the settings2 rows and then
        // finishes.
        BKOnlineApi.Companion.updateSettingsApi(this, "saveClicked",
                jsonSettingObject, new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object response) {
                        saveSelections();
                    }

                    @Override
                    public void failure() {
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back without saving, and edits are discarded.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.save) {
            // Two separate checks: isOnline selects the path that talks to the server, and
            // isInternetConnected blocks that path with a toast when there is no connection.
            // Nothing is saved in that case.
            if (Singleton.INSTANCE.isOnline(this)) {
                if (!BKConstants.isInternetConnected(this)) {
                    Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                } else {
                    updateSettingsApi();
                }
            } else {
                // Offline mode skips the server and saves straight away.
                saveSelections();
            }
        } else {
            // Any other item is passed to the base class, and its result is returned.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved language after a configuration change, so resources loaded
        // afterwards use it.
        setLocale();
    }

    private void setLocale() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to "en" when no language has been saved.
        String language = prefs.getString("languagePref", "en");

        Configuration configuration = getResources().getConfiguration();
        // An empty stored language leaves the current configuration untouched.
        if (language.length() > 0) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            // Changes the configuration object returned by getResources and pushes it back with
            // updateConfiguration, which also affects later string lookups.
            configuration.locale = locale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /**
     * Opens a DataHelper on the database named in the preferences. It is called once from onCreate
     * and closed in onDestroy.
     */
    public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String dbName = prefs.getString("globalDatabaseName", "");
        dh = new DataHelper(dbName, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dh != null) {
            dh.close();
        }
        // Clears the binding so the views are not held after destruction.
        binding = null;
    }

    /**
     * The label and value arrays are parallel by index. The current logoSize is looked up among
     * the values, and that index preselects a label. For example, if "150" sits at index 1 of
     * logoSizeValues, the second label opens checked. If logoSize is not in the array, indexOf
     * returns -1 and no item is preselected.
     */
    public void onViewClicked() {
        String[] logoSizeArray = getResources().getStringArray(R.array.logoSize);
        String[] logoSizeValuesArray = getResources().getStringArray(R.array.logoSizeValues);
        int position = Arrays.asList(logoSizeValuesArray).indexOf(logoSize);

        AlertDialog.Builder dialogBuilder  = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.logo_size))
                .setSingleChoiceItems(logoSizeArray, position, (dialog, id) -> {
                    // Only the field changes here. Cancel or back leaves logoSize as it was, and
                    // nothing is stored until save.
                    logoSize = logoSizeValuesArray[id];
                    dialog.dismiss();
                })
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    // Downloads the company logo, asking for storage permission first if needed
    public void imgSynch() {
        // Reads the database name each time, because it is passed to the logo download.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String dbName = prefs.getString("globalDatabaseName", "");

        // Without the permission it only asks for it. The answer arrives in
        // onRequestPermissionsResult, which calls this method again.
        if (!PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
            PermissionManager.INSTANCE.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, REQUEST_PERMISSIONS);

        } else {
            BKConstants.downloadCompanyLogoAndSignature(this, "logo", dbName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Ignores results for any other request code.
        if (requestCode == REQUEST_PERMISSIONS) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("BK permission", "given");
                // On re-entry the permission check now passes, so the download starts.
                imgSynch(); // start download
            } else {
                Log.i("BK permission", "denied");
                // On denial the download is not started; the user only sees this message.
                Toast.makeText(this, getString(R.string.perm_denied_generic), Toast.LENGTH_SHORT).show();
                // permission denied,your functionality may not work as expected.
            }
        }
    }
}
