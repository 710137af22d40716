/*
 * Runs onboarding for a new user. A one-page ViewPager first shows a Google sign-in page. After
 * sign-in, if the server lists no companies for that email, the same page is rebuilt as a
 * company-details form. Choosing a country pulls currency, decimal places, date format,
 * financial-year start and tax defaults from CSV rows read by BKCsvRead. For India, a GSTIN lookup
 * can prefill name, phone, address and state. Saving validates the form, then a background thread
 * creates and seeds the company database, writes settings and preferences, and ends in
 * registration. Activity fields are the state shared by the adapter, the country update, the date
 * picker and the save thread.
 */
package com.zalvimex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.buybk.BarcodeActivity;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.GettingStartedApi;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.retrofit.APIInterface;
import com.zalvimex.retrofit.ApiClient;
import com.zalvimex.retrofit.online.CreateCompanyApi;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.retrofit.pojo.CompanyListResponse;
import com.zalvimex.retrofit.pojo.ValidateGstinResponse;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The scan button passes the action string "scan_barcode" to the inherited checkForPermissions,
 * and performAction reacts to that same string. The two literals must stay identical or the
 * scanner never opens.
 */
public class GettingStarted extends PermissionsBaseActivity {

    /**
     * Every "last page" test compares a position with NumberOfPages - 1, and that is 0 here. The
     * only page therefore becomes either the sign-in page or the form, decided by
     * MyPagerAdapter.isGoolgeSigned alone.
     */
    int NumberOfPages = 1;
    MyPagerAdapter myPagerAdapter;

    Window window;
    /**
     * This id is passed to showDialog by the financial-year button and matched in onCreateDialog;
     * both places must use the same value.
     */
    static final int DATE_DIALOG_ID = 0;
    /**
     * mYear, mMonth and mDay seed the DatePickerDialog. mMonth is zero-based like Calendar.MONTH,
     * so the 3 set in onCreate opens the picker on April.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    Button fin_yr;
    /**
     * Holds the financial-year start as "dd MMM yyyy", for example "01 Apr Y". It is shown on the
     * fin_yr button, and saveCompany later reads the button text and converts it back with
     * dateNormalToSqlite.
     */
    String finYr;
    /**
     * Holds raw CSV rows. Row 0 is skipped by every loop, so it is treated as a header. Columns
     * used are: 0 country name, 2 currency symbol, 4 sub-unit, 6 decimal places, 7 currency format
     * label, 8 financial month, 9 first tax account, 10 second tax account, 11 date format.
     */
    private List<String[]> countryDataList;
    /**
     * Holds country names only. It feeds the country autocomplete and the country check in
     * saveCompany. It stays null until the CSV read completes, and while null that check is
     * skipped.
     */
    private ArrayList<String> countryList;
    /**
     * selectedCurrencyFormat, sub_unit, decimal_places, date_format, the tax accounts,
     * currency_symbol and country start with defaults in onCreate. updateCountrydata overwrites
     * them when a country is picked. The save thread and updateSharedPrefValues then read them.
     */
    private String selectedCurrencyFormat;
    private String sub_unit;
    private String decimal_places;
    private String date_format;
    /**
     * Tax account values are expected in the form NAME@RATE%. saveCompany splits each at '@' and
     * drops the last character of the rate before parsing it.
     */
    private String tax_account1, tax_account2, tax_account3;
    private String currency_symbol;
    private String country;
    /**
     * Copied from CSV column 9 of the chosen country, so it is empty until a country is picked. It
     * goes into the restore intent, and setTaxLabelPref uses its part before '@'.
     */
    private String taxAmountHeading = "";
    /**
     * Filled asynchronously by getAdvertisementId. It is still empty if sign-up runs before that
     * callback arrives.
     */
    String advertisementId = "";
    /**
     * Set from the permanent address returned by a GST lookup and passed to insert_company. Each
     * Continue press clears it, so an address from an earlier lookup is never saved with a
     * different GSTIN or with no GSTIN.
     */
    String addressLine1 = "";

    /**
     * Registered while the field is initialised, because registerForActivityResult must be called
     * before the activity is started. A successful BarcodeActivity result has its "barcode" extra
     * forwarded to ScanCompanyQRActivity. A cancelled result, or one without data, does nothing.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {

                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    String code = result.getData().getStringExtra("barcode");
                    System.out.println("Scan Code is -> " + code);

                    Intent intent = new Intent(GettingStarted.this, ScanCompanyQRActivity.class);
                    intent.putExtra("barcode", code);
                    startActivity(intent);
                }
            });


    /**
     * Shows the GST panel in place of the create-company panel. The radio group toggles the GSTIN
     * field. Continue either validates the number and looks it up, or skips ahead to the form with
     * the field emptied.
     */
    private void validateGstNum() {
        findViewById(R.id.rlGstIndiaLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.rlCreateCompanyLayout).setVisibility(View.GONE);

        LinearLayout linearEditGstView = findViewById(R.id.linearEditGstView);
        EditText etGstNumber = findViewById(R.id.et_gst_number);

        // Existing filters are copied into a longer array rather than replaced, so any filter the
        // layout already sets stays active and AllCaps is added at the end. Typed GSTINs therefore
        // reach checkForValidGSTIN in upper case.
        InputFilter[] editFilters = etGstNumber.getFilters();
        InputFilter[] newFilters = new InputFilter[editFilters.length + 1];
        System.arraycopy(editFilters, 0, newFilters, 0, editFilters.length);
        newFilters[editFilters.length] = new InputFilter.AllCaps();
        etGstNumber.setFilters(newFilters);

        RadioGroup rgWhetherEnrolled = findViewById(R.id.rgGstNum);
        RadioButton rbYes = findViewById(R.id.rbHaveGstNumYes);
        RadioButton rbNo = findViewById(R.id.rbHaveGstNumNot);
        // Branches on the child's position inside the group, not on its id. Reordering the buttons
        // in the layout swaps which choice shows the field. INVISIBLE keeps the field's space so
        // the panel does not jump.
        rgWhetherEnrolled.setOnCheckedChangeListener((radioGroup, i) -> {
            View radioButton = radioGroup.findViewById(i);
            int index = radioGroup.indexOfChild(radioButton);

            switch (index) {
                case 0: // first button
                    linearEditGstView.setVisibility(View.VISIBLE);
                    break;

                case 1: // second button
                    linearEditGstView.setVisibility(View.INVISIBLE);
                    break;
            }
        });

        AppCompatImageView btnContinue = findViewById(R.id.btnGstIndiaContinue);
        btnContinue.setOnClickListener(v -> {

            // Runs before either branch, so choosing "no" also discards an address kept from an
            // earlier successful lookup.
            addressLine1 = "";
            if (rbYes.isChecked()) {

                String gstNumString = etGstNumber.getText().toString().trim();
                // The empty check comes first so the user sees the specific blank-field message;
                // only non-empty text is passed to the format check. Either error leaves the panel
                // open and skips the API call.
                if (gstNumString.isEmpty()) {
                    etGstNumber.setError(getString(R.string.empty_gstin_msg));
                    return;

                } else if (!BKConstants.checkForValidGSTIN(gstNumString)) {
                    etGstNumber.setError(getString(R.string.invalid_gstin));
                    return;
                }

                validateGstNumberApi(gstNumString);
            } else {
                // saveCompany reads et_gst_number directly. Clearing it here makes the stored
                // GSTIN null instead of text the user entered before choosing "no".
                etGstNumber.setText("");

                findViewById(R.id.rlGstIndiaLayout).setVisibility(View.GONE);
                findViewById(R.id.rlCreateCompanyLayout).setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Uses a blocking Retrofit call on a plain thread, then posts every UI change back with
     * runOnUiThread. The progress dialog is dismissed on each path: success, server error and
     * thrown exception.
     */
    private void validateGstNumberApi(String gstinNum) {
        String email = BKConstants.getLoginOrAuthorizedEmail(this);
        ProgressDialog progressDialog = DialogUtils.Companion.showProgressDialog(this);

        new Thread(() -> {
            APIInterface apiInterface = ApiClient.Companion.getClient(ApiClient.BaseUrlTag.PARTNER_API).create(APIInterface.class);
            // A non-empty server-supplied URL selects the overload that takes an explicit URL;
            // otherwise the interface's own endpoint is used.
            String url = BKConstants.getUrlFromServer(this, "url_getGSTData");

            Call<ValidateGstinResponse> call;
            if (!BKConstants.isEmpty(url)) {
                call = apiInterface.validateGstin(url, gstinNum, true, email);
            } else {
                call = apiInterface.validateGstin(gstinNum, true, email);
            }

            try {
                Response<ValidateGstinResponse> responseGetProfile = call.execute();

                runOnUiThread(() -> {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // A non-2xx response, a null body or an error flag leaves the user on the
                        // GST panel. Only the error flag shows the server's own message; the other
                        // two show a generic toast.
                        if (responseGetProfile.isSuccessful()) {
                            ValidateGstinResponse response = responseGetProfile.body();

                            if (response != null) {
                                if (response.getError()) {
                                    Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    EditText et_c_name = findViewById(R.id.et_c_name);
                                    EditText et_phone_no = findViewById(R.id.et_phone_no);
                                    AutoCompleteTextView ed_autocomplete_state = findViewById(R.id.ed_autocomplete_state);

                                    // Only the trade name, phone and address are copied. The email
                                    // field and the financial year are left as they were.
                                    et_c_name.setText(response.getData().getTrade_name());
                                    et_phone_no.setText(response.getData().getPhoneno());
                                    addressLine1 = response.getData().getPerm_addr();

                                    // The first two characters of the returned GSTIN are the state
                                    // code. A null, empty or "0" lookup result leaves the state
                                    // field untouched. Otherwise the first three characters of the
                                    // result are dropped before it is shown.
                                    String stateStr = BKConstants.returnStateCodeWithStateName(response.getData().getGstin().substring(0, 2));

                                    if (stateStr != null && stateStr.length() > 0 && !stateStr.equals("0")) {
                                        stateStr = stateStr.substring(3);
                                        ed_autocomplete_state.setText(stateStr);
                                    }

                                    findViewById(R.id.rlGstIndiaLayout).setVisibility(View.GONE);
                                    findViewById(R.id.rlCreateCompanyLayout).setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            Toast.makeText(this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                });

            }

        }).start();
    }

    /**
     * Builds the single onboarding page. getItemPosition returns POSITION_NONE, which makes
     * notifyDataSetChanged discard and re-instantiate the page. That is how setGoogleSigned
     * switches the page from sign-in to the form.
     */
    class MyPagerAdapter extends PagerAdapter {
        boolean isGoolgeSigned = false;
        String signedEmail = "";

        /**
         * Called from the company-list callbacks after Google sign-in. It has no visible effect
         * until notifyDataSetChanged rebuilds the page.
         */
        void setGoogleSigned(String email) {
            this.isGoolgeSigned = true;
            this.signedEmail = email;
        }

        public int getCount() {

            return NumberOfPages;
        }

        /**
         * These views are only assigned when the form page is inflated; before that they are null.
         */
        EditText etCName, etEmailId, etPhoneNo;
        AutoCompleteTextView edAutocompleteCountry;

        /**
         * One listener serves both the form's Continue button and the info icon, switching on the
         * clicked view's id.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnContinue:
                        createCompany(v);
                        break;
                    case R.id.infoIcon:
                        DialogUtils.Companion.showDialog(GettingStarted.this, getString(R.string.bk_web), getString(R.string.message_bkweb));
                        break;


                }
            }
        };

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View rootView;


            // The form is built only once the user has signed in; otherwise the sign-in page is
            // built.
            if (position == NumberOfPages - 1 && isGoolgeSigned) {
                // The bottom bar holds the restore and scan buttons. It is hidden once the form
                // replaces the sign-in page. The null check covers a call that arrives before
                // onCreate assigns the field.
                if (llBottomMainView != null) {
                    llBottomMainView.setVisibility(View.GONE);
                }
                rootView = getLayoutInflater().inflate(R.layout.company_details_onboard2, null);
                etCName = rootView.findViewById(R.id.et_c_name);
                etEmailId = rootView.findViewById(R.id.et_email_id);
                etPhoneNo = rootView.findViewById(R.id.et_phone_no);
                edAutocompleteCountry = rootView.findViewById(R.id.ed_autocomplete_country);
                CheckBox check_online_book_sync = rootView.findViewById(R.id.cbCreateCompanyOnline);
                LinearLayout rlPassword = rootView.findViewById(R.id.ll_password);
                LinearLayout linearBkWebCheckbox = rootView.findViewById(R.id.linearBkWebCheckbox);

                View btnContinue = rootView.findViewById(R.id.btnContinue);
                btnContinue.setOnClickListener(onClickListener);

                rootView.findViewById(R.id.infoIcon).setOnClickListener(onClickListener);

                TextView tvAgree = rootView.findViewById(R.id.tv_agree);
                tvAgree.setMovementMethod(LinkMovementMethod.getInstance());

                // fin_yr is assigned only here. createCompany and updateCountrydata both write to
                // it, so both require the form to have been inflated.
                fin_yr = rootView.findViewById(R.id.bt_fin_yr);
                fin_yr.setText(finYr);
                fin_yr.setOnClickListener(view -> showDialog(DATE_DIALOG_ID));

                // The password row follows the online checkbox. saveCompany demands both passwords
                // only when that box is checked.
                check_online_book_sync.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        rlPassword.setVisibility(View.VISIBLE);
                    } else rlPassword.setVisibility(View.GONE);
                });

                //show saved email (for google signin accounts)
                etEmailId.setText(signedEmail);
                // The email comes from Google sign-in. The field is explicitly enabled only when
                // no email was obtained; otherwise it keeps whatever enabled state the layout
                // gives it.
                if (signedEmail.isEmpty()) etEmailId.setEnabled(true);


                // When local companies are allowed, the online option is offered and starts
                // unchecked. When they are not, the option is hidden and forced on, so saveCompany
                // always takes the online path and requires passwords.
                boolean canCreateLocalCompany = BKConstants.canCreateLocalCompany(getBaseContext());
                if (canCreateLocalCompany) {
                    linearBkWebCheckbox.setVisibility(View.VISIBLE);
                    check_online_book_sync.setChecked(false);

                } else {
                    linearBkWebCheckbox.setVisibility(View.GONE);
                    check_online_book_sync.setChecked(true);
                }

                // Reads the country CSV asynchronously. On completion it builds the name list,
                // skipping row 0, and saves it to preferences as a HashSet, which drops the order.
                // It wires the autocomplete with a threshold of 1, so suggestions appear after one
                // character, then applies the detected country. onFailure does nothing, so
                // countryList stays null and the onCreate defaults remain.
                new BKCsvRead(GettingStarted.this, new BKCsvRead.CsvReadListener() {
                    @Override
                    public void readComplete(List<String[]> countryList) {
                        countryDataList = countryList;
                        GettingStarted.this.countryList = new ArrayList<>();
                        for (int i = 1; i < countryDataList.size(); i++)
                            GettingStarted.this.countryList.add(countryDataList.get(i)[0]);
                        SharedPreferences sharedPrefs = PreferenceManager
                                .getDefaultSharedPreferences(getBaseContext());
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putStringSet("countryList", new HashSet<>(GettingStarted.this.countryList));
                        editor.apply();

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(GettingStarted.this, android.R.layout.simple_list_item_1, GettingStarted.this.countryList);
                        edAutocompleteCountry.setAdapter(adapter);
                        edAutocompleteCountry.setThreshold(1);
                        edAutocompleteCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String item = (String) parent.getItemAtPosition(position);
                                updateCountrydata(item);
                            }
                        });
                        String country = BKConstants.getCountryName(BKConstants.getUserCountry(GettingStarted.this));
                        // An empty name means the country could not be detected; the field is left
                        // blank for the user. For India the GST panel is opened before the
                        // defaults are applied.
                        if (!country.equals("")) {

                            if (country.equals("India")) {
                                validateGstNum();
                            }

                            edAutocompleteCountry.setText(country);
                            updateCountrydata(country);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }

                }).execute();

                container.addView(rootView);
                return rootView;
            } else {

                // Builds the sign-in page. The Google client is created here, before the sign-in
                // button can be tapped, because signIn reads mGoogleSignInClient.
                rootView = getLayoutInflater().inflate(R.layout.onboard_home_screen2, null);
                String country = BKConstants.getCountryName(BKConstants.getUserCountry(GettingStarted.this));

                if (country != null && country.equals("India"))
                    ((AppCompatTextView) rootView.findViewById(R.id.tvAppSubTitle)).setText(getString(R.string.gst_invoicing_se_gst_filling_tak));

                initGoogleApiClient(); // Init google api client
                RelativeLayout btnSignIn = rootView.findViewById(R.id.sign_in_button);
                btnSignIn.setOnClickListener(view -> signIn());
                container.addView(rootView);
                return rootView;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        /**
         * instantiateItem returns the page view itself as the key, so an identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Stays null until initGoogleApiClient runs while the sign-in page is built.
     */
    GoogleSignInClient mGoogleSignInClient;

    /**
     * The theme stored in preferences must be applied before super.onCreate and setContentView,
     * otherwise the inflated views would use the manifest theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        int theme = sharedPrefs.getInt("theme", R.style.CustomActionBarTheme);

        setTheme(theme);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.themed_circles);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));


        BKConstants.findViews(this, findViewById(android.R.id.content));

        new FlurryEvent().logEvent(getClass().getSimpleName());
        NewUserEvent.Companion.trackNew(this, "homePageLoad", null);

        getSupportActionBar().hide();

        window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // These defaults are kept if no country is ever applied: en_US formatting, "$", 2
        // decimals, dd-MM-yyyy. The sub-unit comes from the cents string.
        countryDataList = new ArrayList<>();
        selectedCurrencyFormat = "en_US";
        sub_unit = getString(R.string.cents);
        decimal_places = "2";
        date_format = "dd-MM-yyyy";
        tax_account1 = "";
        tax_account2 = "";
        tax_account3 = "";
        currency_symbol = "$";
        country = "";

        myPagerAdapter = new MyPagerAdapter();
        ViewPager myPager = findViewById(R.id.pager);
        myPager.setAdapter(myPagerAdapter);
        // This passes 0, because there is a single page. ViewPager raises any limit below 1 to 1,
        // so the call has no further effect.
        myPager.setOffscreenPageLimit(NumberOfPages - 1);

        CircleIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(myPager);

        // Sets the default financial year to April 1 of this year, or of last year if that date is
        // still ahead. Zero-padded yyyy-MM-dd strings compare in date order. Example: today in
        // March of year Y gives Y-04-01 > today, so the start becomes "01 Apr Y-1". mYear is moved
        // back too, so the picker opens in that year.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = 3;
        mDay = 1;
        String financialDate = returnDate(mYear, 4, 1);

        int comparisonValue = financialDate.compareTo(current_date());
        if (comparisonValue > 0) {
            financialDate = returnDate(mYear - 1, 4, 1);
            mYear = mYear - 1;
            finYr = dateSqliteToNormal(financialDate);
        } else {
            finYr = dateSqliteToNormal(financialDate);
        }


        // taxAmountHeading is still empty here unless a country has already been applied on the
        // form.
        findViewById(R.id.bt_restore_cmp).setOnClickListener(view -> {

            NewUserEvent.Companion.trackNew(this, "clickRestoreCompany", null);

            Intent intent = new Intent(GettingStarted.this, LoginScreen.class);
            intent.putExtra("open_restore", true);
            intent.putExtra("tax_amount_heading", taxAmountHeading);
            startActivity(intent);
        });

        // Scanning goes through the permission helper with the "scan_barcode" action.
        // performAction then launches BarcodeActivity through launcher.
        findViewById(R.id.bt_scan_qr_code).setOnClickListener(view ->
                checkForPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        this, "scan_barcode"));

        llParent = findViewById(R.id.ll_getting_started_main);
        llBottomMainView = findViewById(R.id.ll_getting_started);

        // The listener is set on the indicator, which needs it because it is attached to the
        // pager. Each selected index is logged. The bottom bar is hidden on the last page,
        // matching instantiateItem.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                new FlurryEvent().logEvent("GSG " + i);

                if (i == NumberOfPages - 1) {
                    llBottomMainView.setVisibility(View.GONE);
                } else {
                    llBottomMainView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Logs a fixed create_company marker to Flurry and Mixpanel each time this screen is
        // created.
        final Map<String, String> empty_company = new HashMap<String, String>();
        empty_company.put("create_company", "create_company");
        FlurryAgent.logEvent("CompanyNew", empty_company);
        MixPanelUtils.Companion.track(GettingStarted.this, "CompanyNew", empty_company);

        // Started early so the id is more likely to be ready when the sign-up call in
        // onActivityResult needs it.
        getAdvertisementId();

    }

    LinearLayout llParent, llBottomMainView;

    /**
     * Receives the action string given to checkForPermissions. Only "scan_barcode" is handled;
     * other actions are ignored.
     */
    @Override
    public void performAction(String action) {
        if (action.equals("scan_barcode")) {
            Intent intent = new Intent(this, BarcodeActivity.class);
            launcher.launch(intent);
        }
    }

    /**
     * The keyboard is hidden first so the validation toasts are not covered. All fields are
     * trimmed before validation. The financial year is taken from the button text, for example "01
     * Apr Y".
     */
    private void createCompany(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        String c_name = ((EditText) findViewById(R.id.et_c_name)).getText()
                .toString().trim();
        String c_fin_yr = fin_yr.getText().toString().trim();
        String email_id = ((EditText) findViewById(R.id.et_email_id)).getText().toString().trim();
        String phone_no = ((EditText) findViewById(R.id.et_phone_no)).getText().toString().trim();
        saveCompany(c_name, c_fin_yr, email_id, phone_no);
    }

    /**
     * The currency format and tax accounts are reset first, so values from an earlier country do
     * not survive when the new row lacks them. If no row matches, the symbol, sub-unit, decimals,
     * date format and financial year keep their earlier values. The match ignores case, and the
     * method returns after the first matching row.
     */
    private void updateCountrydata(String country) {

        selectedCurrencyFormat = "en_US";
        tax_account1 = "";
        tax_account2 = "";
        tax_account3 = "";
        this.country = country;
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);

        for (int i = 1; i < countryDataList.size(); i++) {
            if (countryDataList.get(i)[0].equalsIgnoreCase(country)) {
                currency_symbol = countryDataList.get(i)[2];
                sub_unit = countryDataList.get(i)[4];
                decimal_places = countryDataList.get(i)[6];
                taxAmountHeading = countryDataList.get(i)[9];
                String[] currency_formats = getResources().getStringArray(R.array.arrayCurrencyFormat);
                final String[] currency_formats_values = getResources().getStringArray(R.array.arrayCurrencyFormatLocale);

                // The CSV label in column 7 is looked up in arrayCurrencyFormat, and the locale is
                // taken from the same index of arrayCurrencyFormatLocale. The two arrays must be
                // parallel. An unknown label falls back to the first locale.
                if (new ArrayList<>(Arrays.asList(currency_formats)).contains(countryDataList.get(i)[7])) {
                    int index = new ArrayList<>(Arrays.asList(currency_formats)).indexOf(countryDataList.get(i)[7]);
                    selectedCurrencyFormat = currency_formats_values[index];
                } else {
                    selectedCurrencyFormat = currency_formats_values[0];
                }
                final String[] date_format_values = getResources().getStringArray(R.array.dateFormatValues);
                // Column 11 must equal an entry of dateFormatValues exactly; otherwise the first
                // entry is used.
                if (new ArrayList<>(Arrays.asList(date_format_values)).contains(countryDataList.get(i)[11])) {
                    int index = new ArrayList<>(Arrays.asList(date_format_values)).indexOf(countryDataList.get(i)[11]);
                    date_format = date_format_values[index];
                } else {
                    date_format = date_format_values[0];
                }

                // The start month comes from column 8, or April when it is blank. The day is 1,
                // except 17 for Nepal. If that date in the current year is still ahead, the
                // previous year is used. Example: column 8 is "10" and today is June of year Y, so
                // Y-10-01 is ahead and fin_yr shows "01 Oct Y-1".
                String financialDate;
                String financialMonthStr = countryDataList.get(i)[8];
                int financialMonth = 4;
                int financialDay = 1;
                if (country.equals("Nepal")) {
                    financialDay = 17;
                }
                if (financialMonthStr != null && !financialMonthStr.equals("")) {
                    financialMonth = Integer.parseInt(financialMonthStr);
                    financialDate = returnDate(mYear, financialMonth, financialDay);
                } else {
                    financialDate = returnDate(mYear, 4, financialDay);
                }
                int comparisonValue = financialDate.compareTo(current_date());
                if (comparisonValue > 0) {
                    financialDate = returnDate(mYear - 1, financialMonth, financialDay);
                    finYr = dateSqliteToNormal(financialDate);
                } else {
                    finYr = dateSqliteToNormal(financialDate);
                }

                fin_yr.setText(finYr);
                // Column 9 serves both as the heading source and as the first tax account.
                tax_account1 = countryDataList.get(i)[9];
                tax_account2 = countryDataList.get(i)[10];

                // India selects GST mode, these Gulf countries select VAT mode, and every other
                // country clears both. The save thread reads these two checkboxes to set
                // gstIndia_pref and vatGcc_pref.
                String[] GSTcountries = {"Bahrain", "Kuwait", "Oman", "Qatar", "Saudi Arabia", "United Arab Emirates"};


                if (country.equals("India")) {

                    ((CheckBox) findViewById(R.id.check_gst)).setChecked(true);
                    ((CheckBox) findViewById(R.id.check_vat)).setChecked(false);

                } else if (new ArrayList<>(Arrays.asList(GSTcountries)).contains(country)) {

                    ((CheckBox) findViewById(R.id.check_gst)).setChecked(false);
                    ((CheckBox) findViewById(R.id.check_vat)).setChecked(true);

                } else {
                    ((CheckBox) findViewById(R.id.check_gst)).setChecked(false);
                    ((CheckBox) findViewById(R.id.check_vat)).setChecked(false);
                }


                // state suggestions for the selected country
                AutoCompleteTextView et_state = findViewById(R.id.ed_autocomplete_state);
                // Countries without a state array get an empty adapter, which also clears the
                // previous country's suggestions.
                String[] itemsStates = new String[]{};

                if (country.equals("India")) {
                    itemsStates = getResources().getStringArray(R.array.stateListArray);
                } else if (country.equals("Canada")) {
                    itemsStates = getResources().getStringArray(R.array.stateListCanada);
                } else if (country.equals("United States")) {
                    itemsStates = getResources().getStringArray(R.array.stateListUSA);
                } else if (country.equals("Australia")) {
                    itemsStates = getResources().getStringArray(R.array.stateListAustralia);
                } else if (country.equals("Nigeria")) {
                    itemsStates = getResources().getStringArray(R.array.stateListNigeria);
                } else if (country.equals("Nepal")) {
                    itemsStates = getResources().getStringArray(R.array.stateListNepal);
                } else if (country.equals("South Africa")) {
                    itemsStates = getResources().getStringArray(R.array.stateListSouthAfrica);
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, itemsStates);
                et_state.setAdapter(adapter);
                et_state.setThreshold(1);
                et_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });

                // Stops after the first matching row, so duplicate CSV rows for a country are
                // never applied.
                return;
            }
        }
    }

    /**
     * Marks onboarding as finished, sets the default plan values, and records whether local
     * companies are allowed. It runs after a local company is created, and also when a signed-in
     * user already has companies.
     */
    private void updateGettingStartedPref() {
        SharedPreferences sharedPrefs2 = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());

        SharedPreferences.Editor editor = sharedPrefs2.edit();
        editor.putBoolean("gettingStartedPref", false);

        //setting default user plan
        String loginPlanId = "200";//free
        editor.putString("loginPlanId", loginPlanId);
        editor.putBoolean("isFreeUserPlanId_2", true);
        boolean canCreateLocalCompany = BKConstants.canCreateLocalCompany(getBaseContext());
        editor.putBoolean("display_company_local_dropbox", canCreateLocalCompany);

        editor.apply();

    }

    /**
     * Builds the financial-year picker from mYear, mMonth and mDay. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear,
                        mMonth, mDay);
        }
        return null;
    }

    /**
     * The chosen date must not be after today, or the pick is ignored. The button always shows day
     * 1 of the chosen month. Example: today is 15 May Y. Picking 10 Mar Y shows "01 Mar Y".
     * Picking 20 May Y is ignored because Y-05-20 is after today. monthOfYear is zero-based, hence
     * the + 1.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = 1;
            String date = returnDate(mYear, mMonth + 1, dayOfMonth);
            int comparisonVal = date.compareTo(current_date());

            if (comparisonVal <= 0)
                fin_yr.setText(dateSqliteToNormal(returnDate(mYear, mMonth + 1, 1)));
        }
    };

    /**
     * Parses "dd MMM yyyy" with the default locale. It must read strings written by
     * dateSqliteToNormal under the same locale, or the month abbreviations will not match.
     */
    public String dateNormalToSqlite(String d) {
        SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy");
        Date date = null;
        try {
            date = format2.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DateFormat.format("yyyy-MM-dd", date).toString();
    }

    /**
     * Splits yyyy-MM-dd on '-' and subtracts 1 from the month for GregorianCalendar. Example:
     * "Y-04-01" becomes "01 Apr Y".
     */
    public String dateSqliteToNormal(String d) {
        String[] date_array = d.split("-");
        int mon = Integer.valueOf(date_array[1]);
        int year = Integer.valueOf(date_array[0]);
        int day = Integer.valueOf(date_array[2]);

        GregorianCalendar cal = new GregorianCalendar(year, mon - 1, day);

        return DateFormat.format("dd MMM yyyy", cal).toString();
    }

    /**
     * Pads single-digit months and days with a zero (m / 10 == 0 means m < 10), so results compare
     * correctly as strings. Example: (Y, 4, 1) gives "Y-04-01", and (Y, 10, 17) gives "Y-10-17".
     */
    public String returnDate(int y, int m, int d) {
        String month, day;
        if (m / 10 == 0) {
            month = "0" + m;
        } else {
            month = "" + m;
        }
        if (d / 10 == 0) {
            day = "0" + d;
        } else {
            day = "" + d;
        }
        return y + "-" + month + "-" + day;
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added to match returnDate's one-based month.
     */
    public String current_date() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return returnDate(year, month + 1, day);
    }

    /**
     * After any configuration change delivered to this activity, the saved app language is
     * re-applied, so the system locale does not override it.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //locale change
        setLocale();
    }

    /**
     * Applies the languagePref code, "en" if unset, to both the JVM default locale and the
     * resources configuration. An empty code leaves both unchanged.
     */
    private void setLocale() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String langPref = prefs.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        String lang = langPref;
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);

            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }


    }


    /**
     * Runs the checks in order, and the first failure shows a toast and stops. An empty email is
     * allowed, but a non-empty one must match EMAIL_ADDRESS. The country check is skipped while
     * countryList is null. Passwords are required only for online companies. Only after all checks
     * pass does the background creation start.
     */
    private void saveCompany(String c_name, String fin_yr, String emailId, String phone) {
        AutoCompleteTextView edAutocompleteCountry = findViewById(R.id.ed_autocomplete_country);
        String countryCompanyStr = edAutocompleteCountry.getText().toString().trim();

        Pattern p = android.util.Patterns.EMAIL_ADDRESS;
        String email = ((EditText) findViewById(R.id.et_email_id)).getText()
                .toString().trim();

        String password = ((EditText) findViewById(R.id.et_password)).getText()
                .toString().trim();
        String repeat_password = ((EditText) findViewById(R.id.et_repeat_password)).getText()
                .toString().trim();


        boolean onlineBooksync = ((CheckBox) findViewById(R.id.cbCreateCompanyOnline)).isChecked();
        String businessType = ((Spinner) findViewById(R.id.spinnerBusinessType)).getSelectedItem().toString();
        String gstTinNumber = ((EditText) findViewById(R.id.et_gst_number)).getText()
                .toString().trim();
        // The last character is captured so that a name ending in '.' can be rejected.
        Character lastFolderCharacter = null;

        if (c_name.length() > 0) {
            lastFolderCharacter = c_name.charAt(c_name.length() - 1);
        }
        if (c_name.length() == 0) {
            Toast.makeText(this, getString(R.string.company_name_blank), Toast.LENGTH_SHORT).show();
        } else if (lastFolderCharacter != null && lastFolderCharacter.equals('.')) {
            Toast.makeText(this, getString(R.string.no_dot_characters), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.phone_num_cant_blank), Toast.LENGTH_SHORT).show();
        } else if (email.length() > 0 && !p.matcher(email).matches()) {
            Toast.makeText(this, getString(R.string.invalid_email_format), Toast.LENGTH_SHORT).show();
        } else if (countryList != null && !countryList.contains(countryCompanyStr)) {
            Toast.makeText(this, getString(R.string.country_name_invalid), Toast.LENGTH_SHORT).show();
        } else if (onlineBooksync && (password.isEmpty() || repeat_password.isEmpty())) {
            Toast.makeText(this, getString(R.string.password_mandatory), Toast.LENGTH_SHORT).show();
        } else if (onlineBooksync && !password.equals(repeat_password)) {
            Toast.makeText(this, getString(R.string.pass_no_match), Toast.LENGTH_SHORT).show();
        } else if (businessType.equals(getString(R.string.select_business_type))) {
            Toast.makeText(this, getString(R.string.select_business_type_validation), Toast.LENGTH_SHORT).show();
        } else {

            // A name typed by hand never reaches the suggestion click, so apply its defaults here.
            if (!countryCompanyStr.equals(country)) {
                updateCountrydata(countryCompanyStr);
            }

            final Boolean containSpecialCharacters = containSpecialCharacters(c_name);

            if (containSpecialCharacters) {
                Toast.makeText(this, getString(R.string.no_special_characters), Toast.LENGTH_SHORT).show();
            } else {

                final String company_name = c_name;
                // The database file name depends on the online flag. It is compared with existing
                // databases ignoring case, so "Shop" is refused when "shop" already exists.
                final String company_with_underscore = CreateCompanyApi.Companion.getDbNameWithoutExtension(c_name, onlineBooksync) + ".db";

                final String countryCompany = countryCompanyStr;

                List_of_databases get_db = new List_of_databases(this);
                String[] db_array = get_db.databaseList();

                Boolean canCreate = true;
                for (int i = 0; i < db_array.length; i++) {
                    if (company_with_underscore.equalsIgnoreCase(db_array[i])) {
                        Toast.makeText(this, c_name + " " + getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
                        canCreate = false;
                        break;

                    }
                }

                if (canCreate) {

                    // The welcome email request is sent before the database work begins, and it
                    // does not wait for that work to succeed.
                    new WelcomeDeviceAPI(this).welcomeEmailAPI(c_name, emailId, phone, countryCompany, "");

                    final DataHelper dh = new DataHelper(
                            company_with_underscore, this);
                    // The non-cancelable dialog blocks the form while the thread runs. It is
                    // dismissed whether or not seeding succeeded.
                    final ProgressDialog progress = ProgressDialog.show(this, "",
                            getString(R.string.in_progress), true);
                    progress.setCancelable(false);

                    new Thread(new Runnable() {
                        public void run() {
                            try {

                                // The financial year is stored as yyyy-MM-dd. An empty GSTIN is
                                // stored as null.
                                dh.insert_company(company_name,
                                        dateNormalToSqlite(fin_yr), addressLine1, "", emailId, phone, !gstTinNumber.isEmpty() ? gstTinNumber : null, null, null, null, null, "");

                                // Groups are inserted only into an empty table. Each gets a normal
                                // balance side, "d" or "c", and one of the statement codes listed
                                // below. Accounts created afterwards refer to groups by these same
                                // names.
                                if (!dh.groups_table_is_filled()) {

                                    //  bs_a Balance Sheet - Assets
                                    //  bs_l  Balance Sheet - Liabilities
                                    //  pl_d  Profit & Loss A/c - Debit
                                    //  pl_c  Profit & Loss A/c - Credit
                                    //  t_d  Trading A/c - Debit
                                    //  t_c  Trading A/c - Credit

                                    dh.insert_groups(getString(R.string.group_cash), "d", "bs_a");
                                    dh.insert_groups(getString(R.string.group_bank), "d", "bs_a");
                                    dh.insert_groups(getString(R.string.group_debtors), "d", "bs_a");
                                    dh.insert_groups(getString(R.string.group_creaditors), "c", "bs_l");
                                    dh.insert_groups(getString(R.string.group_purchases), "d", "t_d");
                                    dh.insert_groups(getString(R.string.group_pr), "c", "t_c");
                                    dh.insert_groups(getString(R.string.group_sales), "c", "t_c");
                                    dh.insert_groups(getString(R.string.group_sr), "d", "t_d");

                                    dh.insert_groups(getString(R.string.group_capital), "c", "bs_l");
                                    dh.insert_groups(getString(R.string.group_direct_expenses), "d", "t_d");
                                    dh.insert_groups(getString(R.string.group_indirect_expenses), "d", "pl_d");
                                    dh.insert_groups(getString(R.string.group_direct_income), "c", "t_c");
                                    dh.insert_groups(getString(R.string.group_indirect_income), "c", "pl_c");
                                    dh.insert_groups(getString(R.string.group_cur_assets), "d", "bs_a");
                                    dh.insert_groups(getString(R.string.group_cur_liabilities), "c", "bs_l");
                                    dh.insert_groups(getString(R.string.group_misc_expenses), "d", "pl_d");
                                    dh.insert_groups(getString(R.string.group_misc_income), "c", "pl_c");
                                    dh.insert_groups(getString(R.string.group_loan_liability), "c", "bs_l");
                                    dh.insert_groups(getString(R.string.group_loans_advances), "d", "bs_a");
                                    dh.insert_groups(getString(R.string.group_fixed_assets), "d", "bs_a");
                                    dh.insert_groups(getString(R.string.group_investments), "d", "bs_a");
                                    dh.insert_groups(getString(R.string.group_bank_od), "c", "bs_l");
                                    dh.insert_groups(getString(R.string.group_deposists_assets), "d", "bs_a");
                                    dh.insert_groups(getString(R.string.group_provisions), "c", "bs_l");
                                    dh.insert_groups(getString(R.string.group_reserves_surplus), "c", "bs_l");
                                    dh.insert_groups(getString(R.string.group_duties_taxes), "c", "bs_l");

                                }
                                // default account types
                                dh.createAccount(
                                        getString(R.string.v_type_purchase),
                                        getString(R.string.group_purchases), 0.0);
                                dh.createAccount(getString(R.string.v_type_sales),
                                        getString(R.string.group_sales), 0.0);
                                dh.createAccount(getString(R.string.cash),
                                        getString(R.string.group_cash), 0.0);
                                // The payment accounts depend on the country. Countries in the
                                // first list get one mobile-money account; United States and
                                // Canada get Check, Bank Transfer and Debit Card; all others get
                                // Cheque and the localized bank account. India also gets Wallet.
                                // All of these sit under the bank group, while Credit Card goes
                                // under the bank overdraft group.
                                String type = "";
                                if (countryCompany.equals("Albania")
                                        || countryCompany.equals("Romania")
                                        || countryCompany.equals("Egypt")
                                        || countryCompany.equals("Ghana")
                                        || countryCompany.equals("Lesotho")
                                        || countryCompany.equals("Kenya")
                                        || countryCompany.equals("Tanzania")
                                        || countryCompany.equals("Mozambique")
                                        || countryCompany.equals("Congo")) {
                                    type = "M-Pesa";
                                    dh.createAccount(type,
                                            getString(R.string.group_bank), 0.0);
                                } else if (countryCompany.equals("United States")
                                        || countryCompany.equals("Canada")) {
                                    type = "Check";
                                    dh.createAccount(type,
                                            getString(R.string.group_bank), 0.0);
                                    type = "Bank Transfer";
                                    dh.createAccount(type,
                                            getString(R.string.group_bank), 0.0);
                                    type = "Debit Card";
                                    dh.createAccount(type,
                                            getString(R.string.group_bank), 0.0);
                                } else {
                                    type = "Cheque";
                                    dh.createAccount(type,
                                            getString(R.string.group_bank), 0.0);

                                    type = getString(R.string.bank);
                                    dh.createAccount(type,
                                            getString(R.string.group_bank), 0.0);
                                }

                                if (countryCompany.equals("India")) {
                                    type = "Wallet";
                                    dh.createAccount(type,
                                            getString(R.string.group_bank), 0.0);
                                }

                                type = "Credit Card";
                                dh.createAccount(type,
                                        getString(R.string.group_bank_od), 0.0);

                                dh.createAccount(getString(R.string.capital),
                                        getString(R.string.group_capital), 0.0);
                                dh.createAccount(getString(R.string.drawings),
                                        getString(R.string.group_capital), 0.0);
                                dh.createAccount(getString(R.string.cartage),
                                        getString(R.string.group_direct_expenses), 0.0);
                                dh.createAccount(getString(R.string.rent_paid),
                                        getString(R.string.group_indirect_expenses), 0.0);
                                dh.createAccount(getString(R.string.adv_expenses),
                                        getString(R.string.group_indirect_expenses), 0.0);
                                dh.createAccount(getString(R.string.interest_rcvd),
                                        getString(R.string.group_indirect_income), 0.0);
                                dh.createAccount(getString(R.string.cartage_charged),
                                        getString(R.string.group_indirect_income), 0.0);
                                dh.createAccount(getString(R.string.furniture),
                                        getString(R.string.group_fixed_assets), 0.0);
                                dh.createAccount(getString(R.string.vehicle),
                                        getString(R.string.group_fixed_assets), 0.0);
                                dh.createAccount(getString(R.string.discount_on_sale),
                                        getString(R.string.group_direct_expenses), 0.0);
                                dh.createAccount(getString(R.string.discount_on_purchase),
                                        getString(R.string.group_direct_income), 0.0);
                                dh.createAccount(getString(R.string.group_pr),
                                        getString(R.string.group_pr), 0.0);
                                dh.createAccount(getString(R.string.group_sr),
                                        getString(R.string.group_sr), 0.0);
                                dh.createAccount(getString(R.string.discount_given),
                                        getString(R.string.group_direct_expenses), 0.0);
                                dh.createAccount(getString(R.string.discount_rcvd),
                                        getString(R.string.group_direct_income), 0.0);
                                dh.createAccount(getString(R.string.shipping),
                                        getString(R.string.group_indirect_income), 0.0);


                                // The part before '@' of the first tax account becomes taxType;
                                // the rate loses its last character and is parsed as a number.
                                // Example: "VAT@15%" gives "VAT" and 15, "VAT@7.5%" gives 7.5.
                                String taxType = "";
                                try {
                                    if (tax_account1 != null && !tax_account1.equals("")) {

                                        taxType = tax_account1.split("@")[0];

                                        String[] a_per = tax_account1.split("@");
                                        String percentage = a_per[1];
                                        percentage = percentage.substring(0,
                                                percentage.length() - 1);
                                        dh.createTaxAccount(tax_account1,
                                                Double.parseDouble(percentage), 0.0,
                                                dateNormalToSqlite(fin_yr), true);
                                    }
                                    // The second account is parsed the same way, but it does not
                                    // change taxType.
                                    if (tax_account2 != null && !tax_account2.equals("")) {


                                        String[] a_per = tax_account2.split("@");
                                        String percentage = a_per[1];
                                        percentage = percentage.substring(0,
                                                percentage.length() - 1);
                                        dh.createTaxAccount(tax_account2,
                                                Double.parseDouble(percentage), 0.0,
                                                dateNormalToSqlite(fin_yr), true);
                                    }
                                    // multiple tax accounts for canada
                                    if (countryCompany.equals("Canada")) {

                                        AutoCompleteTextView et_state = findViewById(R.id.ed_autocomplete_state);
                                        String stateName = et_state.getText().toString().trim();
                                        if (stateName
                                                .equalsIgnoreCase("British Columbia")) {
                                            if (!dh.accountExists("PST@7%"))
                                                dh.createTaxAccount("PST@7%", 7.0, 0.0,
                                                        dateNormalToSqlite(fin_yr), true);

                                            if (!dh.taxGroupExists("TAX@12%") && !dh.accountExists("TAX@12%")) {
                                                dh.insertIntoTaxGroupTable("TAX@12%", "GST@5%", null);
                                                dh.insertIntoTaxGroupTable("TAX@12%", "PST@7%", null);
                                                dh.createTaxAccount("TAX@12%", 12.0, 0.0,
                                                        dateNormalToSqlite(fin_yr), false);
                                            }

                                        } else if (stateName.equalsIgnoreCase("Alberta")) {
                                            if (!dh.accountExists("PST@6%"))
                                                dh.createTaxAccount("PST@6%", 6.0, 0.0,
                                                        dateNormalToSqlite(fin_yr), true);


                                            if (!dh.taxGroupExists("TAX@11%") && !dh.accountExists("TAX@11%")) {
                                                dh.insertIntoTaxGroupTable("TAX@11%", "GST@5%", null);
                                                dh.insertIntoTaxGroupTable("TAX@11%", "PST@6%", null);
                                                dh.createTaxAccount("TAX@11%", 11.0, 0.0,
                                                        dateNormalToSqlite(fin_yr), false);
                                            }
                                        } else if (stateName.equalsIgnoreCase("Manitoba")) {
                                            if (!dh.accountExists("PST@8%"))
                                                dh.createTaxAccount("PST@8%", 8.0, 0.0,
                                                        dateNormalToSqlite(fin_yr), true);

                                            if (!dh.taxGroupExists("TAX@13%") && !dh.accountExists("TAX@13%")) {
                                                dh.insertIntoTaxGroupTable("TAX@13%", "GST@5%", null);
                                                dh.insertIntoTaxGroupTable("TAX@13%", "PST@8%", null);
                                                dh.createTaxAccount("TAX@13%", 13.0, 0.0,
                                                        dateNormalToSqlite(fin_yr), false);
                                            }
                                        } else if (stateName.equalsIgnoreCase("Ontario")) {
                                            // Ontario and the Atlantic provinces get one
                                            // harmonized account and no combined group.
                                            if (!dh.accountExists("HST@13%"))
                                                dh.createTaxAccount("HST@13%", 13.0, 0.0,
                                                        dateNormalToSqlite(fin_yr), true);
                                        } else if (stateName
                                                .equalsIgnoreCase("New Brunswick")
                                                || stateName
                                                .equalsIgnoreCase("Nova Scotia")
                                                || stateName
                                                .equalsIgnoreCase("Prince Edward Island")
                                                || stateName
                                                .equalsIgnoreCase("Newfoundland and Labrador")) {
                                            if (!dh.accountExists("HST@15%"))
                                                dh.createTaxAccount("HST@15%", 15.0, 0.0,
                                                        dateNormalToSqlite(fin_yr), true);
                                        } else if (stateName.equalsIgnoreCase("Quebec")) {
                                            // For Quebec, 5 + 9.975 gives the 14.975% group, and
                                            // the decimal preference is set to three places here.
                                            if (!dh.accountExists("PST@9.975%"))
                                                dh.createTaxAccount("PST@9.975%", 9.975, 0.0,
                                                        dateNormalToSqlite(fin_yr), true);

                                            if (!dh.taxGroupExists("TAX@14.975%") && !dh.accountExists("TAX@14.975%")) {
                                                dh.insertIntoTaxGroupTable("TAX@14.975%", "GST@5%", null);
                                                dh.insertIntoTaxGroupTable("TAX@14.975%", "PST@9.975%", null);
                                                dh.createTaxAccount("TAX@14.975%", 14.975, 0.0,
                                                        dateNormalToSqlite(fin_yr), false);
                                            }

                                            SharedPreferences sharedPrefs = PreferenceManager
                                                    .getDefaultSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPrefs.edit();
                                            editor.putString("noOfDecimalPref", "3");
                                            editor.apply();
                                        }
                                    } else if (countryCompany
                                            .equalsIgnoreCase("Zambia")) {
                                        // Besides the two VAT rates, the setting rows below reuse
                                        // the purchase-order, MRP and dispatch keys to carry
                                        // different labels.
                                        if (!dh.accountExists("VAT@16%"))
                                            dh.createTaxAccount("VAT@16%", 16.0, 0.0,
                                                    dateNormalToSqlite(fin_yr), true);
                                        if (!dh.accountExists("VAT@0%"))
                                            dh.createTaxAccount("VAT@0%", 0.0, 0.0,
                                                    dateNormalToSqlite(fin_yr), true);

                                        // lpo number, rrp, country of origin and country
                                        // code
                                        dh.insertOrUpdateRowsInSetting2Table(true,
                                                "header_purchase_order_no",
                                                getString(R.string.lpoNumber), 0, "",
                                                new HashMap<>());
                                        dh.insertOrUpdateRowsInSetting2Table(true,
                                                "item_mrp", "RRP", 1, "",
                                                new HashMap<>());
                                        dh.insertOrUpdateRowsInSetting2Table(true,
                                                "misc_dispatch_details", "", 1, "",
                                                new HashMap<>());
                                        dh.insertOrUpdateRowsInSetting2Table(true,
                                                "misc_dispatch_doc_no",
                                                "Country of Origin", 0, "",
                                                new HashMap<>());
                                        dh.insertOrUpdateRowsInSetting2Table(true,
                                                "misc_dispatch_through", "Country Code",
                                                0, "", new HashMap<>());
                                    } else if (countryCompany.equalsIgnoreCase("Sri Lanka")) {
                                        // Three VAT rates are created, each guarded by an exists
                                        // check.
                                        if (!dh.accountExists("VAT@0%"))
                                            dh.createTaxAccount("VAT@0%", 0.0, 0.0,
                                                    dateNormalToSqlite(fin_yr), true);
                                        if (!dh.accountExists("VAT@18%"))
                                            dh.createTaxAccount("VAT@18%", 18.0, 0.0,
                                                    dateNormalToSqlite(fin_yr), true);
                                        if (!dh.accountExists("VAT@20.5%"))
                                            dh.createTaxAccount("VAT@20.5%", 20.5, 0.0,
                                                    dateNormalToSqlite(fin_yr), true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Country and business type are stored as setting rows with -1 in
                                // the same position where the Zambia rows pass 0 or 1.
                                dh.insertOrUpdateRowsInSetting2Table(true,
                                        "companyCountry", countryCompany, -1, "",
                                        new HashMap<>());
                                dh.insertOrUpdateRowsInSetting2Table(true,
                                        "companyBusinessType", businessType, -1, "",
                                        new HashMap<>());

                                // default units of measure, except for Zambia
                                if (BKConstants.isEmpty(countryCompany) || !countryCompany.equalsIgnoreCase("Zambia")) {
                                    BKConstants.createDefaultUnitOfMeasure(dh, GettingStarted.this);
                                }

                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                                String langPref = prefs.getString("languagePref", "en");
                                dh.updateLangPref(langPref);
                                dh.updateManufacturingPref("no");
                                dh.updateInvPref("yes");
                                //configure default settings value
                                dh.configureDefaultSettingsValue();

                                // Admin credentials are written only for online companies.
                                savePasswordInfo(onlineBooksync, password, dh);

                                // Zambia and Sri Lanka get relabeled tax fields. Each label is
                                // written both to the database settings and to the matching
                                // preference.
                                if (countryCompanyStr.equalsIgnoreCase("Zambia")) {
                                    //Update tpin and branch id heading
                                    dh.updateSettingsColumns("tax_label", "TPIN");
                                    dh.updateSettingsColumns("tax2_label", "Branch Id");
                                    dh.updateSettingsColumns("cr_note_heading", "Tax Credit Note");
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("taxNoInvoicePref", "TPIN").apply();
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("taxNo2InvoicePref", "Branch Id").apply();
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("creditNoteHeadingPref", "Tax Credit Note").apply();
                                } else if (countryCompanyStr.equalsIgnoreCase("Sri Lanka")) {
                                    //update vat and currency labels
                                    dh.updateSettingsColumns("tax_label", "VAT Registration No.");
                                    dh.updateSettingsColumns("tax2_label", "TIN");

                                    dh.updateSettingsColumns("currency_symbol", "LKR");

                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("taxNoInvoicePref", "VAT Registration No.").apply();
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("taxNo2InvoicePref", "TIN").apply();
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("currencySymbolPref", "LKR").apply();
                                }

                                // The GST checkbox, checked for India by updateCountrydata,
                                // decides GST mode. The GST-specific changes are applied only when
                                // it is on.
                                if (((CheckBox) findViewById(R.id.check_gst)).isChecked()) {
                                    dh.updateSettingsColumns("gstIndia_pref", "yes");
                                    BKConstants.updateGSTChanges(dh, GettingStarted.this);

                                } else {
                                    dh.updateSettingsColumns("gstIndia_pref", "no");
                                }


                                SharedPreferences sharedPrefs = PreferenceManager
                                        .getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor = sharedPrefs.edit();

                                // VAT mode is stored both as a database setting and as a boolean
                                // preference, and the GCC changes are applied when it is on.
                                if (((CheckBox) findViewById(R.id.check_vat)).isChecked()) {
                                    dh.updateSettingsColumns("vatGcc_pref", "yes");
                                    editor.putBoolean("vatGcc_pref", true);
                                    BKConstants.updateGCCChanges(dh, GettingStarted.this);

                                } else {
                                    dh.updateSettingsColumns("vatGcc_pref", "no");
                                    editor.putBoolean("vatGcc_pref", false);

                                }


                                if (countryCompany.equals("Nepal")) {
                                    editor.putBoolean("nepaliDatePref", true);
                                }
                                // saving tax label name in the tax no heading in invoice settings
                                String[] gstvatArr = {"India", "Bahrain", "Kuwait", "Oman", "Qatar", "Saudi Arabia", "United Arab Emirates"};
                                if (!new ArrayList<>(Arrays.asList(gstvatArr)).contains(countryCompanyStr)) {
                                    if (taxType.equals("GST")) {
                                        dh.updateSettingsColumns("tax_label", getString(R.string.gst_no));
                                        editor.putString("taxNoInvoicePref", getString(R.string.gst_no));
                                    } else if (taxType.equals("VAT")) {
                                        dh.updateSettingsColumns("tax_label", getString(R.string.vat_no));
                                        editor.putString("taxNoInvoicePref", getString(R.string.vat_no));
                                    }
                                }

                                // One apply commits the VAT, Nepal and tax-label preference edits
                                // together.
                                editor.apply();

                                setTaxLabelPref(countryCompanyStr);

                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(() -> {
                                    progress.dismiss();
                                    Toast.makeText(GettingStarted.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                                });
                                return;
                            }
                            progress.dismiss();

                            //changing new user defaults
                            updateSharedPrefValues();
                            //currency symbol and secondary unit
                            dh.updateSettingsColumns("currency_symbol", currency_symbol);
                            dh.updateSettingsColumns("secondary_unit", sub_unit);

                            updateGettingStartedPref();

                            AutoCompleteTextView autoCompleteState = (AutoCompleteTextView) findViewById(R.id.ed_autocomplete_state);
                            String stateStr = autoCompleteState.getText().toString().trim();

                            NewUserEvent.Companion.setMixPanelDistinctId(GettingStarted.this);
                            NewUserEvent.Companion.setUserProfile(GettingStarted.this, "companyName", c_name);
                            NewUserEvent.Companion.setUserProfile(GettingStarted.this, "country", countryCompanyStr);
                            NewUserEvent.Companion.setUserProfile(GettingStarted.this, "state", stateStr);
                            NewUserEvent.Companion.setUserProfile(GettingStarted.this, "phone", phone);
                            NewUserEvent.Companion.setUserProfile(GettingStarted.this, "emailId", emailId);
                            NewUserEvent.Companion.setUserProfile(GettingStarted.this, "Company Count", 1);

                            Bundle bundle = new Bundle();
                            bundle.putString("companyName", c_name);
                            bundle.putString("country", countryCompanyStr);
                            bundle.putString("state", stateStr);
                            bundle.putString("phone", phone);
                            bundle.putString("emailId", emailId);
                            bundle.putString("businessType", businessType);

                            NewUserEvent.Companion.track(GettingStarted.this, "onboardCompanyCreated", bundle);

                            GettingStartedApi.Companion.createCompanyApi(GettingStarted.this, emailId, phone);

                            BKConstants.setOpenCompanyPref(GettingStarted.this, company_with_underscore, 3, company_name);
                            Singleton.INSTANCE.getWalletPreferences(GettingStarted.this).setCreateCompanyStatus();
                            // The registration call is posted to the UI thread as the last step,
                            // after every preference and setting above has been written.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BKConstants.registrationApi(GettingStarted.this, businessType, company_with_underscore, onlineBooksync, company_name, phone);
                                }
                            });

                        }
                    }).start();
                }
            }
        }
    }

    /**
     * The old admin row is deleted before the new password is inserted, so only one admin entry
     * remains.
     */
    private void savePasswordInfo(Boolean online_book_sync, String password, DataHelper dh) {
        if (online_book_sync) {
            // for new company reg
            dh.deletePasswordGivenUName("admin", false);
            dh.insertIntoPasswords(password, "admin", "admin",
                    "", "");
        }
    }

    /**
     * An empty country falls back to the detected one. The heading is GST for India and the
     * generic tax string for the United States and Canada. Other countries use the part of
     * taxAmountHeading before '@', for example "VAT@15%" gives "VAT", or the generic string when
     * it is empty. The state is saved only once the form has been shown.
     */
    private void setTaxLabelPref(String countryCompanyStr) {
        if (countryCompanyStr == null || countryCompanyStr.equals(""))
            countryCompanyStr = BKConstants.getCountryName(BKConstants.getUserCountry(this));

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        if (countryCompanyStr.equals("India")) {
            editor.putString("taxAmountHeadingPref", getString(R.string.gst));
        } else if (countryCompanyStr.equals("United States")
                || countryCompanyStr.equals("Canada")) {
            editor.putString("taxAmountHeadingPref", getString(R.string.tax));
        } else {
            if (!taxAmountHeading.equals(""))
                editor.putString("taxAmountHeadingPref", taxAmountHeading.split("@")[0]);
            else editor.putString("taxAmountHeadingPref", getString(R.string.tax));
        }
        editor.putString("countryNamePref", countryCompanyStr);

        if (myPagerAdapter.isGoolgeSigned) {
            AutoCompleteTextView autoCompleteState = (AutoCompleteTextView) findViewById(R.id.ed_autocomplete_state);
            String stateStr = autoCompleteState.getText().toString().trim();
            editor.putString("stateNamePref", stateStr);
        }
        editor.apply();
    }

    /**
     * Copies the values from the last country applied, or the onCreate defaults, into the app-wide
     * preferences, then logs the chosen currency symbol to Flurry and Mixpanel.
     */
    private void updateSharedPrefValues() {
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("currencySymbolPref", currency_symbol);
        editor.putString("currencyFormatPref", selectedCurrencyFormat);
        editor.putString("currencySubunitPref", sub_unit);
        editor.putString("noOfDecimalPref", decimal_places);
        editor.putString("dateFormatPref", date_format);
        editor.putString("current_country", country);
        editor.apply();

        Map<String, String> empty_company = new HashMap<String, String>();
        empty_company.put("Currency_Symbol", currency_symbol);
        FlurryAgent.logEvent("Company", empty_company);
        MixPanelUtils.Companion.track(GettingStarted.this, "Company", empty_company);

    }

    /**
     * Returns true if the name contains any of these nine characters. The loop bound of 9 must
     * match the array length. Example: "A/B" returns true. The name also feeds the database file
     * name built in saveCompany.
     */
    public boolean containSpecialCharacters(String name) {
        String[] characters = {"\\", "/", ":", "*", "?", "\"", ">", "<", "|"};
        boolean result = false;
        for (int i = 0; i < 9; i++) {
            if (name.contains(characters[i]))
                result = true;
        }
        return result;
    }

    /**
     * Returns an empty string when no currency symbol preference has been saved.
     */
    private String getCurrencySymbolFromPref() {
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String currency_symbol = sharedPrefs.getString("currencySymbolPref", "");
        return currency_symbol;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering releases the launcher's callback when the activity is destroyed.
        if (launcher != null) {
            launcher.unregister();
        }

    }

    /**
     * Request code 14 matches signIn. A failed sign-in throws ApiException from getResult and is
     * reported by toast. On success the Google token is exchanged with Firebase, which is then
     * signed out straight away. The email is stored, sign-up is called, and the company list
     * decides the next step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // Get String data from Intent
                String returnString = data.getStringExtra("result");
            }
        } else if (requestCode == 14) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                if (account != null) {
                    try {
                        // sign in to Firebase with the Google credential, then sign out again
                        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                        FirebaseAuth.getInstance().signInWithCredential(credential)
                                .addOnCompleteListener(task1 -> {
                                    if (task1.isSuccessful()) {
                                        FirebaseAuth.getInstance().signOut();
                                    }

                                });
                    } catch (Exception uthenticationFailedException) {
                        uthenticationFailedException.printStackTrace();
                    }

                    final String email = account.getEmail();

                    Bundle bundle = new Bundle();
                    bundle.putString("emailId", email);

                    NewUserEvent.Companion.track(this, "google_signin_success", bundle);
                    Toast.makeText(GettingStarted.this, getString(R.string.sign_in_sucessful), Toast.LENGTH_SHORT).show();
                    Singleton.INSTANCE.getWalletPreferences(GettingStarted.this).setSignUpAppStatus();
                    NewUserEvent.Companion.saveDistinctIdInPref(GettingStarted.this, email);
                    NewUserEvent.Companion.setUserProfileForAll(GettingStarted.this, "proOrLite", "lite");
                    NewUserEvent.Companion.setUserProfileForAll(GettingStarted.this, "freeOrPaid", "free");

                    // authorizedEmailPref :- email of the signed-in google account

                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(getBaseContext());
                    // authorizedEmailPref holds the Google email that later calls in this app read
                    // as the logged-in identity.
                    prefs.edit().putString("authorizedEmailPref", email).apply();

                    //signUpApi
                    GettingStartedApi.Companion.signUpApi(GettingStarted.this, email, advertisementId);

                    //call company list api to check if user has created any companies
                    JsonObject requestJson = RequestJson.Companion.getCompanyListRequest(this, email);

                    BKOnlineApi.Companion.companyListApi(this, requestJson, true, new BKOnlineApi.Companion.ApiCallback() {
                        @Override
                        public void success(Object object2) {

                            CompanyListResponse companyResponse = (CompanyListResponse) object2;

                            // No companies, like the failure callback, switches the page to the
                            // form with the email prefilled. Existing companies mark onboarding
                            // done and open the company list in a cleared task, finishing this
                            // screen.
                            if (companyResponse.getData().isEmpty()) {
                                // didn't create any company on web
                                myPagerAdapter.setGoogleSigned(email);
                                myPagerAdapter.notifyDataSetChanged();

                            } else {
                                GettingStartedApi.Companion.setTaxLabelGettingStartedPref(GettingStarted.this);
                                updateGettingStartedPref();
                                Intent intent = new Intent(GettingStarted.this, MultipleCompaniesActivityNew.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void failure() {
                            // didn't create any company on web
                            myPagerAdapter.setGoogleSigned(email);
                            myPagerAdapter.notifyDataSetChanged();
                        }
                    });

                } else {
                    NewUserEvent.Companion.track(GettingStarted.this, "google_signin_failure", null);
                    Toast.makeText(GettingStarted.this, getString(R.string.google_sing_in_failed), Toast.LENGTH_SHORT).show();
                }
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                e.printStackTrace();
                NewUserEvent.Companion.track(GettingStarted.this, "google_signin_failure", null);
                Toast.makeText(GettingStarted.this, getString(R.string.google_sing_in_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The ID token is needed by GoogleAuthProvider.getCredential in onActivityResult, and the
     * email scope is needed by account.getEmail.
     */
    void initGoogleApiClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void signIn() {
        NewUserEvent.Companion.track(this, "google_signin_tapped", null);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Request code 14 must stay equal to the one checked in onActivityResult.
        startActivityForResult(signInIntent, 14);
    }

    private void getAdvertisementId() {
        // The callback overwrites the field whenever the id arrives. Until then the field keeps
        // its empty initial value.
        GettingStartedApi.Companion.getAddId(this, advertisementId -> this.advertisementId = advertisementId);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. Only the confirm callback calls super, so dismissing
        // the dialog keeps the user here.
        DialogUtils.Companion.showDialogWithCallback(this, getString(R.string.app_name), getString(R.string.exit_company), () -> GettingStarted.super.onBackPressed());
    }
}
