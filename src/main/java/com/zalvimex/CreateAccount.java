/*
 * Shows a form that creates a new ledger account or edits an existing one. Edit mode is chosen
 * when the intent carries an "account_name" extra. onCreate reads company settings through the
 * DataHelper and shared preferences to decide which sections appear (GST, pricing level, loyalty,
 * multi-currency, bill-wise opening balance, bank details), and in edit mode fills every field
 * from the account_detail row. Saving runs Save or Save & New, then accountGroupConfirmationCheck,
 * then positiveButtonAction (validation, plus a company sync for online companies), then
 * saveButton. saveButton opens a database transaction; online, the transaction is marked
 * successful only inside the server callbacks in exportToJson or updateAccountApi. When bill-wise
 * opening bills exist, createVoucherOnAddNewAccount writes and uploads one voucher per bill before
 * the screen finishes.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalvimex.account.BillwiseOpeningBalance;
import com.zalvimex.account.BuyerDetailsActivity;
import com.zalvimex.account.DiscountType;
import com.zalvimex.account.LoyaltyVId;
import com.zalvimex.adapter.ContactListAdapter;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.helper.ReadContactsWithEmail;
import com.zalvimex.loyalty.LoyaltySettingActivity;
import com.zalvimex.model.BillwiseOpeningModel;
import com.zalvimex.model.PhoneContact;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.ApiAdapter;
import com.zalvimex.retrofit.online.ApiClient;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.zalvimex.retrofit.pojo.ValidateGstinResponse;
import com.zalvimex.vas.CsvReadWriteOperation;
import com.zalvimex.widget.WidgetProvider;
import com.flurry.android.FlurryAgent;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

public class CreateAccount extends PermissionsBaseActivity {

    /**
     * Caller-supplied flow marker from the "group" extra, compared against "customer", "supplier",
     * "bank" and the income/expense keys. It preselects and sometimes locks the account type, and
     * decides which result afterApiInsertResponse sends back.
     */
    String accGroup = null;
    /**
     * Null means create mode. Otherwise it is the name the account had when the screen opened;
     * every update and rename query matches rows by this old name, while the edited text in
     * account_name becomes the new one.
     */
    String accountName;
    /**
     * Replaced during a save: positiveButtonAction closes it and sets it to null before an online
     * sync, and initializeDatabase builds a fresh helper afterwards, so no reference to the old
     * helper should be kept across that call.
     */
    private DataHelper dh;
    private DrawerLayout drawerLayout;
    private EditText credit_period, Date, etCreditLimit, tax_regn2, tax_regn3, op_bal,
            secondAddress1, secondAddress2;
    private EditText address1, tax_regn, address2, email, phone_no, etPincode, etDisplayName;
    EditText etAccNumber, etBranchName, etIfscCode, etAccHolderName, etBankName;
    private EditText loyalty_opening_balance, loyaltyDate;
    Settings2Model loyaltyPointsEnable;
    LinearLayout linearLoyaltyView;
    private CardView cardViewTxDetails, cardViewAddAddresses, cardViewContactDetails, cardViewOpeningBal,
            cardBankDetails;
    private AutoCompleteTextView account_name, account_group;
    private Spinner account_type;
    private NavigationView navView;
    private LinearLayout llAccContactAddress;
    private ImageButton pickContact;
    /**
     * Request code for the system contact picker; onActivityResult matches it alongside the
     * literal 25 used for buyer details.
     */
    static final int PICK_CONTACT = 0;
    String fin_yr;
    private TextView tvValidateGstNumber;
    private Spinner spState;
    private Spinner spinnerDiscountType;
    Spinner gstType;
    /**
     * Count of vouchers read once in onCreate; when it is zero, afterApiInsertResponse records the
     * first-customer profile and events.
     */
    private int voucherCount = 0;
    /**
     * Loaded from the row in edit mode and sent with the update JSON. On create it is reset, and
     * only an online company gets a freshly generated id, which exportToJson adds to the request.
     */
    private String uniqueServerId = null;
    /**
     * Set by the Save (false) and Save & New (true) buttons just before saving; the finishing
     * methods read it to decide whether to open a fresh create screen.
     */
    private boolean saveNewTapped = false;
    EditText etDiscountPercentage;
    LinearLayout linearDiscountPercentage;
    LinearLayout linearPricingLevel;
    Spinner spinnerPricingLevel;
    /**
     * Maps each visible pricing label to its stored key ("Default", "Rate1" to "Rate7"). Insertion
     * order is the spinner order, which the edit-mode position search and the save lookup both
     * depend on. Two enabled rates with the same label collapse into one entry holding the later
     * key.
     */
    LinkedHashMap<String, String> hashMapPricingLevel = new LinkedHashMap<>();
    private LinearLayout linearExchangeRate;
    private EditText etExchangeRate;
    /**
     * True only when the multi-currency setting is on and the plan is Diamond; edit mode also
     * forces it on for an account that is already multi-currency.
     */
    boolean isMultiCurrencyOn = false;
    AutoCompleteTextView autoCurrencySymbol;
    CheckBox checkMultiCurrencyEnable;
    Spinner spinnerDecimalPlaces;
    private boolean isZRAEInvoiceEnabled = false;
    private LinearLayout llCountryView;
    private AutoCompleteTextView autoCountry;
    /**
     * Country names stored in the "countryList" preference. A typed country must be one of these
     * for the save to proceed, and the currency lookup only runs from onCreate when the default
     * country is in it.
     */
    private ArrayList<String> countryList;
    ImageView ivOpBalance;
    /**
     * Bills making up a bill-wise opening balance. It is filled from the database in edit mode or
     * returned by BillwiseOpeningBalance, and becomes one voucher per bill in
     * createVoucherOnAddNewAccount.
     */
    ArrayList<BillwiseOpeningModel> billwiseOpeningModelList = new ArrayList<>();
    /**
     * Needs both an online company and a Diamond plan; it gates the bill icon, loading of bills,
     * zeroing of the stored opening balance and voucher creation.
     */
    boolean isBillWiseOpeningBalanceEnable = false;
    boolean isGst = false;
    TextInputLayout tilOpBal;
    SwitchCompat switchDisplayName, switchCreditLimitPeriod;
    /**
     * Opaque text passed to and returned from BuyerDetailsActivity (request 25) and saved
     * unchanged in buyer_details.
     */
    private String buyerDetails;
    boolean isSrilankaEInvoiceEnabled = false;
    private LinearLayout llTaxDetails1;
    RadioGroup rgAccountStatus;
    Settings2Model trans_multiple_rate;
    /**
     * Number of decimals from "noOfDecimalPref" (default "2"); it fixes nf's fraction digits and
     * is passed to every currency conversion.
     */
    String noOfDecimal;
    /**
     * Formatter with grouping switched off and exactly noOfDecimal fraction digits; it formats
     * balances and parses entries that Double.parseDouble rejects.
     */
    NumberFormat nf;

    // reveals the section whose "add" link was tapped and hides the link
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_add_addresses:
                    cardViewAddAddresses.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_add_bank_details:
                    cardBankDetails.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_add_contact_details:
                    cardViewContactDetails.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_add_opening_bal:
                    cardViewOpeningBal.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_add_tax_details:
                    cardViewTxDetails.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // The tapped link is hidden whichever case matched, so each section can be revealed
            // only once; hiding the section again is left to setupViews and the type listener.
            v.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle saved) {
        // The theme must be applied before super.onCreate and setContentView, or the layout
        // inflates with the default theme.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int theme = prefs.getInt("theme", R.style.CustomActionBarTheme);
        this.setTheme(theme);
        super.onCreate(saved);
        setContentView(R.layout.create_account);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(CreateAccount.this, findViewById(android.R.id.content));
        new FlurryEvent().logEvent(this.getClass().getSimpleName());
        // dh must exist before any settings are read below, so this has to stay ahead of the first
        // getSettings2ByName call.
        initializeDatabase();

        Settings2Model multiCurrencyModel = dh.getSettings2ByName("isMultiCurrencyEnabled");
        // Both conditions must hold, e.g. setting status 1 without a Diamond plan leaves it false;
        // editing an already multi-currency account can still turn it on later.
        isMultiCurrencyOn = (multiCurrencyModel != null && multiCurrencyModel.getStatus() == 1) && Singleton.INSTANCE.isDiamondPlan(this);

        isBillWiseOpeningBalanceEnable = (Singleton.INSTANCE.isOnline(this) && Singleton.INSTANCE.isDiamondPlan(this));

        // Extras decide the mode: "account_name" switches to edit mode, "group" to a preset flow,
        // and "fetched_acc_name" only prefills the name field.
        Bundle extras = getIntent().getExtras();
        String fetchedAccName = null;
        if (extras != null) {
            accountName = extras.getString("account_name");
            accGroup = extras.getString("group");
            fetchedAccName = extras.getString("fetched_acc_name");
        }

        // The permission check runs before any view wiring; returning right after finish keeps the
        // rest of onCreate from touching views of a closing activity.
        if (!UserPermissions.checkUserPermissions(getClass().toString(), accountName, null, null, this)) {
            finish();
            return;
        }

        llTaxDetails1 = (LinearLayout) findViewById(R.id.llTaxDetails1);
        linearLoyaltyView = (LinearLayout) findViewById(R.id.linear_loyalty_view);

        tvValidateGstNumber = (TextView) findViewById(R.id.tvValidateGstNumber);

        setDrawerLayout();

        loyaltyPointsEnable = dh.getSettings2ByName("loyaltyPointsEnable");
        // Only this screen's copy of the setting is altered, so every later check of getStatus()
        // == 1 in this activity hides the loyalty row for non-Diamond users.
        if (!Singleton.INSTANCE.isDiamondPlan(this) && loyaltyPointsEnable != null) {
            //user has no diamond plan, loyalty feature not enabled
            loyaltyPointsEnable.setStatus(0);
        }

        Settings2Model zraSupplierModel = dh.getSettings2ByName("zra_einvoice_enabled");
        // ZRA e-invoicing needs both an active plan and the stored setting at status 1; it later
        // adds a phone-length rule and the einvoice block on updates.
        if (BKConstants.isZRAEInvoicePlanActive(this) &&
                zraSupplierModel != null && zraSupplierModel.getStatus() == 1) {
            isZRAEInvoiceEnabled = true;
        }

        isSrilankaEInvoiceEnabled = BKConstants.isSrilankaEInvoiceEnabled(this, dh);
        isGst = dh.isGst();
        voucherCount = dh.getVouchersCount();

        //find the gst registration type spinner
        gstType = findViewById(R.id.gst_regn_type);
        //create a list of items for the spinner.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.gstRegistrationType, android.R.layout.simple_spinner_item);
        //set the view for the Drop down list
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set the ArrayAdapter to the spinner
        gstType.setAdapter(adapter);

        if (isGst) {
            llTaxDetails1.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_gst_regn_type).setVisibility(View.VISIBLE);
            // Index 3 of gstRegistrationType is the default for a new account; edit mode reselects
            // the stored type from the remarks column.
            gstType.setSelection(3);
            gstType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The registration-number field and the Validate link appear only for the
                    // composition and regular types; any other choice hides both.
                    if (gstType.getSelectedItem().equals(getString(R.string.gst_regn_type_composition)) ||
                            gstType.getSelectedItem().equals(getString(R.string.gst_regn_type_regular))) {
                        findViewById(R.id.tilTaxRegsNo).setVisibility(View.VISIBLE);
                        tvValidateGstNumber.setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tilTaxRegsNo).setVisibility(View.GONE);
                        tvValidateGstNumber.setVisibility(View.GONE);
                    }

                }

                @Override

                public void onNothingSelected(AdapterView<?> parent) {

                }

            });

            tvValidateGstNumber.setOnClickListener(view -> validateGstNumber());
        }
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);

        // The title reflects create versus edit mode here but is replaced below for the customer
        // and supplier flows.
        if (accountName == null) {
            bar.setTitle(getString(R.string.create_account));
        } else {
            bar.setTitle(getString(R.string.alter_account));
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        noOfDecimal = preferences.getString("noOfDecimalPref", "2");
        String locale = preferences.getString("currencyFormatPref", "en_US");
        // The preference is split on the underscore into language and country, e.g. "de_DE" with
        // noOfDecimal "2" formats 1234.5 as "1234,50".
        String[] str = locale.split("_");

        nf = NumberFormat.getNumberInstance(new Locale(str[0], str[1]));
        nf.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        nf.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
        // Grouping is off, so formatted balances carry no thousands separators and can be parsed
        // back by the same formatter.
        nf.setGroupingUsed(false);

        account_name = (AutoCompleteTextView) findViewById(R.id.aname);
        account_group = (AutoCompleteTextView) findViewById(R.id.aGroupName);
        address1 = (EditText) findViewById(R.id.etAddress1);
        address2 = (EditText) findViewById(R.id.etAddress2);
        phone_no = (EditText) findViewById(R.id.etPhoneNo);
        email = (EditText) findViewById(R.id.etEmailId);
        tax_regn = (EditText) findViewById(R.id.etTaxRegsNo);
        tax_regn2 = (EditText) findViewById(R.id.etTaxRegsNo2);
        tax_regn3 = (EditText) findViewById(R.id.etTaxRegsNo3);
        op_bal = (EditText) findViewById(R.id.op_balance);
        account_type = (Spinner) findViewById(R.id.atype);
        spinnerDiscountType = (Spinner) findViewById(R.id.spinner_discount_type);
        autoCountry = (AutoCompleteTextView) findViewById(R.id.auto_country);
        spState = (Spinner) findViewById(R.id.sp_state);
        secondAddress1 = (EditText) findViewById(R.id.etSecondAddress1);
        secondAddress2 = (EditText) findViewById(R.id.etSecondAddress2);
        credit_period = (EditText) findViewById(R.id.etCreditPeriod);
        etDisplayName = (EditText) findViewById(R.id.et_display_name);
        etPincode = (EditText) findViewById(R.id.et_pincode);
        etCreditLimit = (EditText) findViewById(R.id.etCreditLimit);
        etAccHolderName = findViewById(R.id.etAccHolderName);
        etAccNumber = findViewById(R.id.etAccNumber);
        etBankName = findViewById(R.id.etBankName);
        etBranchName = findViewById(R.id.etBranchName);
        etIfscCode = findViewById(R.id.etIfscCode);
        linearDiscountPercentage = (LinearLayout) findViewById(R.id.linear_discount_percentage);
        etDiscountPercentage = (EditText) findViewById(R.id.et_discount_percentage);
        loyalty_opening_balance = (EditText) findViewById(R.id.op_loyalty_balance);
        loyaltyDate = (EditText) findViewById(R.id.loyalty_create_date);

        cardViewAddAddresses = (CardView) findViewById(R.id.card_view_add_addresses);
        cardViewTxDetails = (CardView) findViewById(R.id.card_view_tx_details);
        cardViewContactDetails = (CardView) findViewById(R.id.card_view_contact_details);
        cardViewOpeningBal = (CardView) findViewById(R.id.card_view_opening_bal);
        llAccContactAddress = (LinearLayout) findViewById(R.id.ll_acc_contact_address);
        llCountryView = (LinearLayout) findViewById(R.id.llCountryView);
        cardBankDetails = (CardView) findViewById(R.id.card_bank_details);

        linearPricingLevel = findViewById(R.id.linearPricingLevel);
        spinnerPricingLevel = findViewById(R.id.spinner_pricing_level);
        spinnerDecimalPlaces = findViewById(R.id.spinner_decimal_places);
        ivOpBalance = findViewById(R.id.ivOpBalance);
        rgAccountStatus = findViewById(R.id.rgAccountStatus);
        // The active/inactive choice appears only when editing, and never for a duties & taxes
        // account.
        if (accountName != null && (accGroup == null || !accGroup.equals(getString(R.string.group_duties_taxes)))) {
            findViewById(R.id.linearAccountStatus).setVisibility(View.VISIBLE);
            if (!Singleton.INSTANCE.isDiamondPlan(this)) {
                // For non-Diamond users choosing Inactive shows the upgrade dialog and forces
                // Active back; the forced check reports the Active id, so the listener does not
                // loop.
                rgAccountStatus.setOnCheckedChangeListener((radioGroup, selectedId) -> {
                    if (selectedId == R.id.accInactive) {
                        DialogUtils.Companion.showUpgradeDialog(CreateAccount.this, getString(R.string.diamond_plan_required), 1);
                        rgAccountStatus.check(R.id.accActive);
                    }
                });
            }
        }
        // The pricing-level spinner exists only when multiple rates are enabled; otherwise the row
        // stays hidden and the save stores an empty pricing level.
        trans_multiple_rate = dh.getSettings2ByName("trans_multiple_rate");
        if (trans_multiple_rate != null && trans_multiple_rate.getStatus() == 1) {
            linearPricingLevel.setVisibility(View.VISIBLE);
            Settings2Model pricingRate1 = dh.getSettings2ByName("trans_multiple_rate_type_1");
            Settings2Model pricingRate2 = dh.getSettings2ByName("trans_multiple_rate_type_2");
            Settings2Model pricingRate3 = dh.getSettings2ByName("trans_multiple_rate_type_3");
            Settings2Model pricingRate4 = dh.getSettings2ByName("trans_multiple_rate_type_4");
            Settings2Model pricingRate5 = dh.getSettings2ByName("trans_multiple_rate_type_5");
            Settings2Model pricingRate6 = dh.getSettings2ByName("trans_multiple_rate_type_6");
            Settings2Model pricingRate7 = dh.getSettings2ByName("trans_multiple_rate_type_7");
            // "Default" always takes the first slot; each enabled rate follows in rate order under
            // its own label.
            hashMapPricingLevel.put("Default", "Default");
            if (pricingRate1 != null && pricingRate1.getStatus() == 1) {
                hashMapPricingLevel.put(pricingRate1.getLabel(), "Rate1");
            }
            if (pricingRate2 != null && pricingRate2.getStatus() == 1) {
                hashMapPricingLevel.put(pricingRate2.getLabel(), "Rate2");
            }
            if (pricingRate3 != null && pricingRate3.getStatus() == 1) {
                hashMapPricingLevel.put(pricingRate3.getLabel(), "Rate3");
            }
            if (pricingRate4 != null && pricingRate4.getStatus() == 1) {
                hashMapPricingLevel.put(pricingRate4.getLabel(), "Rate4");
            }
            if (pricingRate5 != null && pricingRate5.getStatus() == 1) {
                hashMapPricingLevel.put(pricingRate5.getLabel(), "Rate5");
            }
            if (pricingRate6 != null && pricingRate6.getStatus() == 1) {
                hashMapPricingLevel.put(pricingRate6.getLabel(), "Rate6");
            }
            if (pricingRate7 != null && pricingRate7.getStatus() == 1) {
                hashMapPricingLevel.put(pricingRate7.getLabel(), "Rate7");
            }
            // Spinner items are the map keys in insertion order, so spinner position i corresponds
            // to the i-th map entry.
            List<String> values = new ArrayList<>();
            for (Map.Entry<String, String> entry : hashMapPricingLevel.entrySet()) {
                values.add(entry.getKey());
            }
            ArrayAdapter<String> sadapter = new ArrayAdapter<>(this, R.layout.simple_spinner, values);
            sadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPricingLevel.setAdapter(sadapter);
        } else {
            linearPricingLevel.setVisibility(View.GONE);
        }
        tilOpBal = findViewById(R.id.til_op_bal);
        checkMultiCurrencyEnable = findViewById(R.id.cd_multi_currency_enable);
        linearExchangeRate = findViewById(R.id.linear_exchange_rate);
        etExchangeRate = findViewById(R.id.et_exchange_rate);
        autoCurrencySymbol = findViewById(R.id.auto_currency_symbol);
        autoCurrencySymbol.setTextColor(BKConstants.getColorCode(this));

        //stored country names, an empty set if none are stored
        Set<String> set = preferences.getStringSet("countryList", new HashSet<String>());
        // The set is copied into a list because it backs an adapter and supports the contains
        // checks used in validation.
        countryList = new ArrayList<>(set);

        String currCountry = preferences.getString("current_country", "");

        // A non-blank companyCountry label overrides the "current_country" preference as the
        // default country.
        Settings2Model companyCountry = dh.getSettings2ByName("companyCountry");
        if (companyCountry != null && companyCountry.getLabel() != null && !companyCountry.getLabel().trim().isEmpty()) {
            currCountry = companyCountry.getLabel();
        }

        // The state row is hidden only when the country is not India and the company is not GST
        // registered.
        if (!currCountry.equals("India") && !isGst) {
            findViewById(R.id.ll_state).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_state).setVisibility(View.VISIBLE);
        }

        String[] array_currency_code = getResources().getStringArray(R.array.array_country_code);
        ArrayAdapter<String> currencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_currency_code);
        autoCurrencySymbol.setAdapter(currencyAdapter);
        autoCurrencySymbol.setThreshold(1);
        // Choosing a currency only relabels the opening-balance hint, and only while the
        // multi-currency box is ticked.
        autoCurrencySymbol.setOnItemClickListener((adapterView, view, i, l) -> {
            String str1 = adapterView.getItemAtPosition(i).toString();
            if (checkMultiCurrencyEnable.isChecked()) {
                tilOpBal.setHint(getString(R.string.opening_balance) + "(in " + str1 + ")");
            }
        });
        String[] arrayDecimalPlaces = getResources().getStringArray(R.array.array_decimal_places);
        ArrayAdapter<CharSequence> dcadapter = new ArrayAdapter<>(this, R.layout.simple_spinner, arrayDecimalPlaces);
        dcadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDecimalPlaces.setAdapter(dcadapter);
        // The second entry of array_decimal_places is preselected for new accounts; edit mode
        // reselects the stored currencyDecimal.
        spinnerDecimalPlaces.setSelection(1);

        // create a list of items for the spinner.
        ArrayAdapter<CharSequence> spadapter = ArrayAdapter.createFromResource(this, R.array.stateListArray, android.R.layout.simple_spinner_item);
        // set the view for the Drop down list
        spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // set the ArrayAdapter to the spinner
        spState.setAdapter(spadapter);

        List<String> spinner_list;
        // Full accounting mode offers every group from the database; otherwise a short fixed list
        // is extended with debtors or creditors according to the flow.
        if (Singleton.INSTANCE.isAccountingApplication(this)) {
            spinner_list = dh.getGroups();
        } else {
            spinner_list = new ArrayList<>();
            spinner_list.add(getString(R.string.group_cash));
            spinner_list.add(getString(R.string.group_bank));
            spinner_list.add(getString(R.string.group_direct_expenses));
            spinner_list.add(getString(R.string.group_bank_od));

            if (accGroup != null) {
                if (accGroup.equals("customer")) {
                    spinner_list.add(getString(R.string.group_debtors));

                    if (BKConstants.isIndia(this))
                        ((TextInputLayout) findViewById(R.id.tilAccountName)).setHint(getString(R.string.customer_name));
                    else
                        ((TextInputLayout) findViewById(R.id.tilAccountName)).setHint(getString(R.string.client_name));
                } else if (accGroup.equals("supplier")) {
                    spinner_list.add(getString(R.string.group_creaditors));

                    if (BKConstants.isIndia(this))
                        ((TextInputLayout) findViewById(R.id.tilAccountName)).setHint(getString(R.string.supplier_name));
                    else
                        ((TextInputLayout) findViewById(R.id.tilAccountName)).setHint(getString(R.string.vendor_name));
                }
            } else if (accountName != null) {
                spinner_list.add(getString(R.string.group_creaditors));
                spinner_list.add(getString(R.string.group_debtors));
                // In edit mode, duties & taxes is added only when the account already has that
                // type, so the spinner can display it.
                if (dh.getAccountType(accountName).equals(getString(R.string.group_duties_taxes))) {
                    spinner_list.add(getString(R.string.group_duties_taxes));
                }
            }
        }
        // A new account can never be given the duties & taxes type, even when the database group
        // list contains it.
        if (accountName == null)
            spinner_list.remove(getString(R.string.group_duties_taxes));

        // creating the list of option in spinner with hint
        ArrayList<TwoValues> accountTypeList = new ArrayList<>();
        // Each group is paired with a description line; groups without one get an empty second
        // line.
        for (int i = 0; i < spinner_list.size(); i++) {
            String text1 = spinner_list.get(i);
            String text2 = "";
            if (text1.equals(getString(R.string.group_debtors))) {
                text2 = getString(R.string.debtors_desc);
            } else if (text1.equals(getString(R.string.group_creaditors))) {
                text2 = getString(R.string.creditors_desc);
            } else if (text1.equals(getString(R.string.group_bank_od))) {
                text2 = getString(R.string.bank_od_desc);
            } else if (text1.equals(getString(R.string.group_loan_liability))) {
                text2 = getString(R.string.loans_liability_desc);
            } else if (text1.equals(getString(R.string.group_loans_advances))) {
                text2 = getString(R.string.loans_advances_desc);
            } else if (text1.equals(getString(R.string.group_deposists_assets))) {
                text2 = getString(R.string.deposits_desc);
            }
            accountTypeList.add(new TwoValues(text1, text2));
        }
        TwoLineAdapter accountTypeAdapter = new TwoLineAdapter(this, R.layout.two_value_spinner, accountTypeList);
        account_type.setAdapter(accountTypeAdapter);
        Date = (EditText) findViewById(R.id.create_date);

        Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG);
            }
        });
        loyaltyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(LOYALTY_DATE_DIALOG);
            }
        });
        // Currency setup runs from onCreate only for a non-empty country found in the stored list;
        // an unknown default country leaves the exchange-rate row as it is.
        autoCountry.setText(currCountry);
        if (!BKConstants.isEmpty(currCountry) && countryList.contains(currCountry)) {
            setUpCurrencyExchange(currCountry, null);
        }

        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countryList);
        autoCountry.setAdapter(countryAdapter);
        autoCountry.setThreshold(1);//will start working from first character
        // Picking a country toggles the state row (shown only for India) and recomputes the
        // currency symbol and the visibility of tax and pricing fields.
        autoCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int i, long l) {
                String country = av.getItemAtPosition(i).toString();
                if (country.equals("India")) {
                    findViewById(R.id.ll_state).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_state).setVisibility(View.GONE);
                }
                setUpCurrencyExchange(country, null);
            }
        });
        // Typed countries are handled too: losing focus reruns the currency setup with the trimmed
        // text.
        autoCountry.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                String country = autoCountry.getText().toString().trim();
                setUpCurrencyExchange(country, null);
            }
        });

        ivOpBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateAccount.this, BillwiseOpeningBalance.class);
                intent.putParcelableArrayListExtra("bill_list", billwiseOpeningModelList);
                // The date is converted to SQLite form before it is handed over; the activity
                // returns its bill list through billResultLauncher.
                intent.putExtra("as_on_date", dh.dateNormalToSqlite(Date.getText().toString()));
                billResultLauncher.launch(intent);

            }
        });
        account_type.setOnItemSelectedListener(MyOnItemSelectedListener);
        spinnerDiscountType.setOnItemSelectedListener(discountTypeOnItemSelectedListener);

        final Calendar c = Calendar.getInstance();
        // Both date pickers start at today; the loyalty date field is filled at once, while the
        // creation date is replaced below by the financial-year start.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        loyYear = mYear;
        loyMonth = mMonth;
        loyDay = mDay;
        loyaltyDateDisplay();
        // default the creation date to the start of the financial year
        Cursor objCursor = dh.db.query("company", null, null, null, null, null, null);
        if (objCursor.moveToFirst()) {
            fin_yr = objCursor.getString(objCursor.getColumnIndex("fin_yr"));
            Date.setText(dh.dateSqliteToNormal(fin_yr));
        }

        objCursor.close();

        pickContact = (ImageButton) findViewById(R.id.pick_contact);

        pickContact.setOnClickListener(new View.OnClickListener() {// open address book using intent

            public void onClick(View v) {
                // The tag is the one performAction matches to launch the system contact picker
                // once the permission is granted.
                checkForPermissions("android.permission.READ_CONTACTS", CreateAccount.this, "fetch_contacts");
            }
        });
        if (isGst) {  //force all caps
            // The new filter array copies the existing filters and appends AllCaps, so any length
            // limit already on the field still applies.
            final InputFilter[] originalFilters = tax_regn.getFilters();
            final InputFilter[] newFilters = new InputFilter[originalFilters.length + 1];
            System.arraycopy(originalFilters, 0, newFilters, 0, originalFilters.length);
            newFilters[originalFilters.length] = new InputFilter.AllCaps();
            tax_regn.setFilters(newFilters);
        }

        // A new customer or supplier logs an open event and shows the bill-wise icon, which still
        // depends on bill-wise support.
        if ((accountName == null) && (accGroup != null) && (accGroup.equals("customer"))) {
            NewUserEvent.Companion.trackEventForAll(this, "createCustomerOpen", null);
            hideShowOpBalanceIcon(true);
        } else if ((accountName == null) && (accGroup != null) && (accGroup.equals("supplier"))) {
            NewUserEvent.Companion.trackEventForAll(this, "createSupplierOpen", null);
            hideShowOpBalanceIcon(true);
        }
        // Only new accounts get the watcher that derives the second tax number from the first.
        if (accountName == null && (isGst || isSrilankaEInvoiceEnabled))
            tax_regn.addTextChangedListener(getTextWatcher(tax_regn));

        // Edit mode: the name is set before the name watcher is registered further down, so
        // loading it does not overwrite the stored display name.
        if (accountName != null) {

            account_name.setText(accountName);
            String default_gst_type = getString(R.string.gst_regn_type_unknown); //This is unknown

            // The query supplies defaults for nulls: an unknown GST type string for remarks, an
            // empty display name, and zero discount type and percent.
            Cursor account = dh.db.query("account_detail", new String[]{"*", "ifnull(remarks,'" + default_gst_type + "') as gstType", "ifnull(display_name,'') as d_name," +
                    " IFNULL(discount_type,0) AS discount_type, IFNULL(discount_percent,0) AS discount_percent"}, "aname=?", new String[]{accountName}, null, null, null, null);

            if (account.moveToFirst()) {
                // Names are matched with aname=?, so normally one row is read; if several matched,
                // each pass overwrites the fields and the last row wins.
                do {
                    account_group.setText(account.getString(account.getColumnIndex("account_group")));
                    address1.setText(account.getString(account.getColumnIndex("address")));
                    address2.setText(account.getString(account.getColumnIndex("address2")));
                    email.setText(account.getString(account.getColumnIndex("email_id")));
                    phone_no.setText(account.getString(account.getColumnIndex("phone")));
                    tax_regn.setText(account.getString(account.getColumnIndex("tax_regn")));
                    tax_regn2.setText(account.getString(account.getColumnIndex("tax_regn2")));
                    tax_regn3.setText(account.getString(account.getColumnIndex("tax_regn3")));
                    String date_created = account.getString(account.getColumnIndex("date_created"));
                    Date.setText(dh.dateSqliteToNormal(date_created));

                    String accountType = account.getString(account.getColumnIndex("a_type"));

                    double opBal = account.getDouble(account.getColumnIndex("op_bal"));
                    double exchangeRate = account.getDouble(account.getColumnIndex("exchangeRate"));
                    int isMultiCurrency = account.getInt(account.getColumnIndex("isMultiCurrency"));
                    String currencySymbol = account.getString(account.getColumnIndex("currencySymbol"));
                    int currencyDecimal = account.getInt(account.getColumnIndex("currencyDecimal"));
                    buyerDetails = account.getString(account.getColumnIndex("buyer_details"));

                    int discountType = account.getInt(account.getColumnIndex("discount_type"));
                    double discountPercent = account.getDouble(account.getColumnIndex("discount_percent"));
                    // Custom discount selects spinner index 1 and shows the stored percent; any
                    // other type selects index 0 and shows a formatted zero.
                    if (discountType == DiscountType.CUSTOM_DISCOUNT.getValue()) {
                        spinnerDiscountType.setSelection(1);
                        etDiscountPercentage.setText(nf.format(discountPercent));
                    } else {
                        spinnerDiscountType.setSelection(0);
                        etDiscountPercentage.setText(nf.format(0));
                    }

                    if (isBillWiseOpeningBalanceEnable) {
                        if (accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors))) {
                            // Bills load only for debtors or creditors; their total replaces the
                            // stored balance and the field is locked, because the balance then
                            // comes from the bills.
                            billwiseOpeningModelList = dh.getBillwiseOpeningVouchers(accountName, accountType, date_created, exchangeRate, isMultiCurrency, noOfDecimal);

                            if (!billwiseOpeningModelList.isEmpty()) {
                                opBal = BKConstants.convertToLocalCurrency(displayBillWiseOpBalance(), exchangeRate, isMultiCurrency == 1, noOfDecimal); //imp. at this stage convert to local currency
                                op_bal.setEnabled(false);
                            }
                        }
                    }

                    // The balance is shown in the account's currency; for non-multi-currency
                    // accounts the conversion receives false.
                    double opBalForeignCurrency = BKConstants.convertToForeignCurrency(opBal, exchangeRate, isMultiCurrency == 1, noOfDecimal);
                    op_bal.setText(nf.format(opBalForeignCurrency));
                    double creditLimit = account.getDouble(account.getColumnIndex("credit_limit"));
                    etCreditLimit.setText(nf.format(creditLimit));

                    secondAddress1.setText(account.getString(account.getColumnIndex("ship_addr_1")));
                    secondAddress2.setText(account.getString(account.getColumnIndex("ship_addr_2")));
                    credit_period.setText(account.getString(account.getColumnIndex("credit_period")));
                    etDisplayName.setText(account.getString(account.getColumnIndex("d_name")));
                    uniqueServerId = account.getString(account.getColumnIndex("unique_server_id"));
                    // A ship-to address identical to a non-empty billing address is treated as
                    // "same as billing": the box is ticked and the copies are locked.
                    if (!address1.getText().toString().isEmpty() && !address2.getText().toString().isEmpty() &&
                            address1.getText().toString().equals(secondAddress1.getText().toString()) &&
                            address2.getText().toString().equals(secondAddress2.getText().toString())) {

                        ((CheckBox) findViewById(R.id.check_second_addr)).setChecked(true);

                        secondAddress1.setEnabled(false);
                        secondAddress2.setEnabled(false);
                    }

                    String country = account.getString(account.getColumnIndex("country"));
                    autoCountry.setText(country);
                    // Computed once here and used below to lock the country and currency fields of
                    // accounts that cannot be deleted.
                    boolean isDeletable = dh.canAccountBeDeleted(accountName, CreateAccount.this);
                    if (country != null && country.equals("India")) {
                        findViewById(R.id.ll_state).setVisibility(View.VISIBLE);
                        String stateName = account.getString(account.getColumnIndex("state"));
                        // State names containing "dadra and nagar" or "daman and diu" (with & read
                        // as "and", any case) map to the merged spinner entry, e.g. "Daman & Diu"
                        // becomes "Dadra & Nagar Haveli & Daman & Diu".
                        if (stateName != null && (stateName.replace("&", "and").toLowerCase().contains("dadra and nagar") || stateName.replace("&", "and").toLowerCase().contains("daman and diu"))) {
                            stateName = "Dadra & Nagar Haveli & Daman & Diu";
                        }
                        int spinnerPosition = spadapter.getPosition(stateName);
                        spState.setSelection(spinnerPosition);
                    } else if ((country != null && !country.equals("")) || !isGst) {
                        findViewById(R.id.ll_state).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_state).setVisibility(View.VISIBLE);
                    }
                    etPincode.setText(account.getString(account.getColumnIndex("pincode")));
                    int spinnerPosition = accountTypeAdapter.getPosition(accountType);
                    account_type.setSelection(spinnerPosition);
                    // The type of a duties & taxes account is locked so it cannot be changed on
                    // edit.
                    if (accountType.equals(getString(R.string.group_duties_taxes)))
                        account_type.setEnabled(false);

                    if (isGst) {
                        String gstTypeString = account.getString(account.getColumnIndex("gstType"));
                        // An empty GST type string selects index 0; otherwise the stored text is
                        // looked up in the registration-type adapter.
                        if (gstTypeString.length() > 0) {
                            int gstTypePosition = adapter.getPosition(gstTypeString);
                            gstType.setSelection(gstTypePosition);
                        } else {
                            gstType.setSelection(0);
                        }
                    }
                    if (accountType.equals(getString(R.string.group_bank)) || accountType.equals(getString(R.string.group_bank_od))) {
                        findViewById(R.id.tv_add_bank_details).setVisibility(View.VISIBLE);
                        etAccNumber.setText(account.getString(account.getColumnIndex("detail1")));

                        String branchAndBankName = account.getString(account.getColumnIndex("detail2"));
                        if (!BKConstants.isNullOrBlank(branchAndBankName)) {
                            // detail2 holds "bank>,<branch"; splitting at the first separator with
                            // limit 2 turns "ABC Bank>,<Main St" into bank "ABC Bank" and branch
                            // "Main St", while a value without the separator goes entirely into
                            // branch.
                            String[] arr = branchAndBankName.split(">,<", 2);
                            if (arr.length == 2) {
                                etBankName.setText(arr[0]);
                                etBranchName.setText(arr[1]);
                            } else {
                                etBranchName.setText(arr[0]);
                            }
                        }

                        etIfscCode.setText(account.getString(account.getColumnIndex("detail3")));
                        etAccHolderName.setText(account.getString(account.getColumnIndex("remarks1")));
                    }
                    // The stored pricing key is read only for the account types the save path also
                    // stores a level for.
                    if (trans_multiple_rate != null && trans_multiple_rate.getStatus() == 1 &&
                            (accountType.equals(getString(R.string.group_bank)) ||
                                    accountType.equals(getString(R.string.group_bank_od)) ||
                                    accountType.equals(getString(R.string.group_cash)) ||
                                    accountType.equals(getString(R.string.group_debtors)) ||
                                    accountType.equals(getString(R.string.group_creaditors)))) {
                        String pricingLevel = account.getString(account.getColumnIndex("remarks2"));
                        int position = 0;
                        // Counts entries until the stored key matches; if none match, the counter
                        // reaches the map size and resets to 0. E.g. with Default, Rate1, Rate3,
                        // "Rate3" gives 2, and a disabled "Rate5" gives 3, then 0.
                        for (Map.Entry<String, String> entry : hashMapPricingLevel.entrySet()) {
                            if (entry.getValue().equals(pricingLevel)) {
                                break;
                            }
                            position++;
                            if (position == hashMapPricingLevel.size()) {
                                position = 0;
                            }
                        }
                        spinnerPricingLevel.setSelection(position);
                    }

                    // The exchange rate is shown as the raw double text, e.g. "0.0" for a local
                    // account, not through nf.
                    etExchangeRate.setText("" + exchangeRate);
                    // Decimal places are matched as text against array_decimal_places, so the
                    // stored int must equal one of its entries.
                    int indexOfDecimalPlaces = dcadapter.getPosition("" + currencyDecimal);
                    spinnerDecimalPlaces.setSelection(indexOfDecimalPlaces);
                    if (isMultiCurrency == 1) {
                        // Opening a multi-currency account turns the flag on even without the plan
                        // or setting, so its foreign-currency details stay visible and editable.
                        isMultiCurrencyOn = true;
                        findViewById(R.id.linearForeignCurrencyDetails).setVisibility(View.VISIBLE);
                    }
                    checkMultiCurrencyEnable.setChecked(isMultiCurrency == 1);

                    // A stored non-blank symbol skips the symbol derivation in
                    // setUpCurrencyExchange and is shown as it is.
                    setUpCurrencyExchange(country, currencySymbol);

                    // Once an account cannot be deleted, or is multi-currency, its currency
                    // settings are frozen; the country is frozen only if it is a known country, so
                    // an unknown stored country can still be corrected.
                    if (!isDeletable || isMultiCurrency == 1) {
                        if (!BKConstants.isEmpty(country)) {
                            if (countryList == null || countryList.contains(country))
                                autoCountry.setEnabled(false);
                            else
                                autoCountry.setEnabled(true);
                        } else {
                            autoCountry.setEnabled(true);
                        }
                        checkMultiCurrencyEnable.setEnabled(false);
                        spinnerDecimalPlaces.setClickable(false);
                        spinnerDecimalPlaces.setEnabled(false);
                        autoCurrencySymbol.setEnabled(false);
                    }

                    // Loyalty data loads only for non-multi-currency debtors that already have a
                    // loyalty row; finding one also turns the in-memory setting on so saving
                    // updates that row.
                    if (isMultiCurrency != 1 && accountType.equals(getString(R.string.group_debtors))) {
                        Cursor temp = dh.getLoyalityDetailByVidAndAccName(LoyaltyVId.LOYALTY_ACCOUNT_VID.getValue(), accountName);
                        if (temp.moveToFirst()) {
                            if (loyaltyPointsEnable != null) {
                                linearLoyaltyView.setVisibility(View.VISIBLE);
                                loyaltyPointsEnable.setStatus(1);
                            }
                            double increaseLoyaltyPoint = temp.getDouble(temp.getColumnIndex("increase_point"));
                            String createDate = temp.getString(temp.getColumnIndex("create_date"));
                            loyalty_opening_balance.setText(nf.format(increaseLoyaltyPoint));
                            if (createDate != null && !createDate.trim().isEmpty()) {
                                loyaltyDate.setText(dh.dateSqliteToNormal(createDate));
                            }
                        }
                        temp.close();
                    }

                    // A status of -1 means inactive; every other stored value shows as active.
                    if (account.getInt(account.getColumnIndex("status")) == -1) {
                        rgAccountStatus.check(R.id.accInactive);
                    } else {
                        rgAccountStatus.check(R.id.accActive);
                    }
                } while (account.moveToNext());
            }
            account.close();

            // Built-in accounts keep their name, type, date and contact picker locked; forex gain
            // alone keeps its date editable.
            if (accountName.equals(getString(R.string.discount_on_sale)) ||
                    accountName.equals(getString(R.string.discount_on_purchase)) ||
                    accountName.equals(getString(R.string.profit_loss)) ||
                    accountName.equals(getString(R.string.forex_gain)) ||
                    accountName.equals(getString(R.string.loyalty_redeemed))) {
                account_name.setEnabled(false);
                account_type.setEnabled(false);
                Date.setEnabled(false);
                pickContact.setEnabled(false);
                if (accountName.equals(getString(R.string.forex_gain)))
                    Date.setEnabled(true);
            }
        }

        ((CheckBox) findViewById(R.id.check_second_addr)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Ticking copies the trimmed billing lines into the shipping lines and locks them;
            // unticking only unlocks them and keeps the copied text.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    secondAddress1.setText(address1.getText().toString().trim());
                    secondAddress2.setText(address2.getText().toString().trim());
                    secondAddress1.setEnabled(false);
                    secondAddress2.setEnabled(false);
                } else {
                    secondAddress1.setEnabled(true);
                    secondAddress2.setEnabled(true);
                }
            }
        });

        // Preset flows pick the matching group in the type spinner; customer and supplier also
        // lock and hide the type row, and in edit mode lay out the debtor/creditor sections at
        // once.
        if (accGroup != null) {
            final TwoLineAdapter atadapter = (TwoLineAdapter) account_type.getAdapter();

            if (accGroup.equals("customer")) {
                int spinnerPosition = atadapter.getPosition(getString(R.string.group_debtors));
                account_type.setSelection(spinnerPosition);
                if (BKConstants.isIndia(this))
                    bar.setTitle(getString(R.string.customer));
                else
                    bar.setTitle(getString(R.string.client));
                account_type.setEnabled(false);
                findViewById(R.id.ll_a_type).setVisibility(View.GONE);
                if (accountName != null) {
                    setupViews(true);
                }

            } else if (accGroup.equals("supplier")) {
                int spinnerPosition = atadapter.getPosition(getString(R.string.group_creaditors));
                account_type.setSelection(spinnerPosition);
                if (BKConstants.isIndia(this))
                    bar.setTitle(getString(R.string.supplier));
                else
                    bar.setTitle(getString(R.string.vendor));
                account_type.setEnabled(false);
                findViewById(R.id.ll_a_type).setVisibility(View.GONE);
                if (accountName != null) {
                    setupViews(true);
                }

            } else if (accGroup.equals("indirect_income")) {
                int spinnerPosition = atadapter.getPosition(getString(R.string.group_indirect_income));
                account_type.setSelection(spinnerPosition);
            } else if (accGroup.equals("indirect_expense")) {
                int spinnerPosition = atadapter.getPosition(getString(R.string.group_indirect_expenses));
                account_type.setSelection(spinnerPosition);
            } else if (accGroup.equals("direct_expense")) {
                int spinnerPosition = atadapter.getPosition(getString(R.string.group_direct_expenses));
                account_type.setSelection(spinnerPosition);
            } else if (accGroup.equals("direct_income")) {
                int spinnerPosition = atadapter.getPosition(getString(R.string.group_direct_income));
                account_type.setSelection(spinnerPosition);
            } else if (accGroup.equals("bank")) {
                int spinnerPosition = atadapter.getPosition(getString(R.string.group_bank));
                account_type.setSelection(spinnerPosition);
            }
        }

        TextView subgroups = (TextView) findViewById(R.id.tv_subgroup);
        subgroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateAccount.this, WebViewActivity.class);
                intent.putExtra("open_source", false);
                intent.putExtra("help_section", "help_subgroup");
                startActivity(intent);
            }
        });
        ((TextInputLayout) findViewById(R.id.tilTaxRegsNo)).setHint(preferences.getString("taxNoInvoicePref", getString(R.string.tax_no)));
        ((TextInputLayout) findViewById(R.id.tilTaxRegsNo2)).setHint(preferences.getString("taxNo2InvoicePref", getString(R.string.tax_no2)));
        ((TextInputLayout) findViewById(R.id.tilTaxRegsNo3)).setHint(preferences.getString("taxNo3InvoicePref", getString(R.string.tax_no3)));
        if (isGst) {
            // Leaving the field marks an invalid GSTIN with an error; checkAllFields does not test
            // the GSTIN, so the save is not blocked by it.
            tax_regn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view2, boolean hasFocus) {
                    if (!hasFocus && !BKConstants.checkForValidGSTIN(tax_regn.getText().toString().trim())) {
                        tax_regn.setError(getString(R.string.invalid_gstin));
                    }
                }
            });
        }
        ((ImageButton) findViewById(R.id.bt_display_name)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(CreateAccount.this, getString(R.string.display_name_desc), Toast.LENGTH_SHORT).show();
            }
        });
        // Every change to the account name is copied into the display name, including changes from
        // a picked contact, a GST lookup or fetchedAccName.
        account_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                etDisplayName.setText(s.toString());

                if (s.toString().length() > 0) {

                    String accountType = getAType();

                    // The opening-balance card is revealed on the first non-empty name; the
                    // loyalty row is decided at that moment using the same rule as
                    // hideShowLoyaltyView.
                    if (cardViewOpeningBal.getVisibility() == View.GONE) {
                        cardViewOpeningBal.setVisibility(View.VISIBLE);
                        if (!checkMultiCurrencyEnable.isChecked() && accountType != null && accountType.equals(getString(R.string.group_debtors)) && loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1) {
                            linearLoyaltyView.setVisibility(View.VISIBLE);
                        } else {
                            linearLoyaltyView.setVisibility(View.GONE);
                        }
                    }

                    // The flow flag or the selected type decides the extra sections, e.g. a new
                    // "bank" flow reveals only the bank-details link.
                    boolean isCustomer = accGroup != null && (accGroup.equals("customer") || accGroup.equals("supplier"));
                    boolean isDebtorCreditor = (accountType != null) && (accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors)));
                    boolean isBankGrpSelected = accGroup != null && accGroup.equals("bank");
                    boolean isBankAcc = (accountType != null) && (accountType.equals(getString(R.string.group_bank)) ||
                            accountType.equals(getString(R.string.group_bank_od)));

                    if ((isCustomer || isDebtorCreditor) && llAccContactAddress.getVisibility() == View.GONE) {
                        llAccContactAddress.setVisibility(View.VISIBLE);
                    }

                    if ((isCustomer || isDebtorCreditor) && llCountryView.getVisibility() == View.GONE) {
                        llCountryView.setVisibility(View.VISIBLE);
                    }

                    if ((isCustomer || isDebtorCreditor) && cardViewTxDetails.getVisibility() == View.GONE) {
                        findViewById(R.id.tv_add_tax_details).setVisibility(View.VISIBLE);
                    }

                    if ((isBankGrpSelected || isBankAcc) && cardBankDetails.getVisibility() == View.GONE) {
                        findViewById(R.id.tv_add_bank_details).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // These three preferences are also toggled from the settings drawer, which persists them
        // immediately.
        boolean isSecondaryAddressVisible = preferences.getBoolean("secondaryAddrPref", false);
        boolean isCreditLimitPeriodVisible = preferences.getBoolean("creditLimitPeriodPref", false);
        boolean isDisplayNameVisible = preferences.getBoolean("displayNamePref", false);
        if (isSecondaryAddressVisible) {
            findViewById(R.id.ll_secondary_addr).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_secondary_addr).setVisibility(View.GONE);
        }
        if (isCreditLimitPeriodVisible) {
            // With the preference on, only the collapsed credit link is shown; the fields
            // themselves appear after tapping rlCreditLimit, or at once in edit mode.
            findViewById(R.id.rlCreditView).setVisibility(View.VISIBLE);
            findViewById(R.id.llCreditLimitPeriod).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rlCreditView).setVisibility(View.GONE);
            findViewById(R.id.llCreditLimitPeriod).setVisibility(View.GONE);
        }
        if (isDisplayNameVisible) {
            findViewById(R.id.ll_display_name).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_display_name).setVisibility(View.GONE);
        }

        // This is set after the name watcher is registered, so a fetched name also fills the
        // display name and reveals the sections.
        if (fetchedAccName != null) {
            account_name.setText(fetchedAccName);
        }

        findViewById(R.id.tv_add_tax_details).setOnClickListener(onClickListener);
        findViewById(R.id.tv_add_addresses).setOnClickListener(onClickListener);
        findViewById(R.id.tv_add_contact_details).setOnClickListener(onClickListener);
        findViewById(R.id.tv_add_opening_bal).setOnClickListener(onClickListener);
        findViewById(R.id.tv_add_bank_details).setOnClickListener(onClickListener);

        // initialView needs switchCreditLimitPeriod, which setDrawerLayout created earlier, and
        // setAccountGroupAdapter needs the type spinner's adapter set above.
        initialView();
        saveAndNewAction();
        setAccountGroupAdapter();
        // Toggling multi-currency reruns the currency setup so the hint, tax section, pricing row
        // and loyalty row follow the new state.
        checkMultiCurrencyEnable.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                findViewById(R.id.linearForeignCurrencyDetails).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.linearForeignCurrencyDetails).setVisibility(View.GONE);
            }
            setUpCurrencyExchange(autoCountry.getText().toString().trim(), null);
        });
        boolean vat_gcc = preferences.getBoolean("vatGcc_pref", false);
        String vatCountry = preferences.getString("companyCountry", null);
        Button btnBuyerTaxDetails = findViewById(R.id.btnBuyerTaxDetails);
        btnBuyerTaxDetails.setVisibility(View.GONE);
        // The buyer-details button appears only when GCC VAT is on, a companyCountry setting
        // exists and the preference country is Saudi Arabia, ignoring case.
        if (vat_gcc && companyCountry != null && vatCountry != null && vatCountry.equalsIgnoreCase("SAUDI ARABIA")) {
            btnBuyerTaxDetails.setVisibility(View.VISIBLE);
            BKConstants.changeBackgroundColor(this, btnBuyerTaxDetails);
            btnBuyerTaxDetails.setOnClickListener(view -> {
                Intent intent = new Intent(this, BuyerDetailsActivity.class);
                intent.putExtra("buyer_details", buyerDetails);
                // Request code 25 is handled in onActivityResult, which stores the returned
                // buyer_details.
                startActivityForResult(intent, 25);
            });
        }
        if (isZRAEInvoiceEnabled) {
            String zraSupplier = getIntent().getStringExtra("zra_supplier");
            String zraTPIN = getIntent().getStringExtra("zra_tpin");
            // The ZRA supplier name and TPIN prefill the form only when both extras are non-empty.
            if (!BKConstants.isEmpty(zraSupplier) && !BKConstants.isEmpty(zraTPIN)) {
                account_name.setText(zraSupplier);
                tax_regn.setText(zraTPIN);
            }
        }
    }

    /**
     * It is registered as a field initializer because AndroidX requires registerForActivityResult
     * to be called before the activity is started.
     */
    private ActivityResultLauncher<Intent> billResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent intent = result.getData();
                            if (intent != null) {
                                ArrayList<BillwiseOpeningModel> list =
                                        intent.getParcelableArrayListExtra("bill_list");
                                // An empty returned list unlocks manual entry of the balance; a
                                // non-empty list keeps it locked and shows the bills' total.
                                if (list == null || list.isEmpty()) {
                                    op_bal.setEnabled(true);
                                } else {
                                    op_bal.setEnabled(false);
                                }
                                billwiseOpeningModelList = list;
                                double total = displayBillWiseOpBalance();
                                // The displayed total is the sum of non-deleted bills from
                                // displayBillWiseOpBalance, which also locks or unlocks the type
                                // spinner.
                                op_bal.setText(nf.format(total));
                            }
                        }
                    });

    /**
     * Chooses between the foreign-currency layout and the normal tax layout; the foreign one needs
     * multi-currency on, a customer/supplier flow or debtor/creditor type, a non-blank country and
     * a stored company country.
     */
    public void setUpCurrencyExchange(String country, String currencySymbol) {
        String accountType = getAType();
        if (isMultiCurrencyOn) {
            SharedPreferences preferences = Singleton.INSTANCE.getSharedPreferences(this);
            String companyCountry = preferences.getString("companyCountry", null);
            boolean isDebtorCreditor = (accountType != null) && (accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors)));
            if (((accGroup != null && (accGroup.equals("customer") || accGroup.equals("supplier"))) || isDebtorCreditor)
                    && !BKConstants.isNullOrBlank(country)
                    && !BKConstants.isNullOrBlank(companyCountry)) {
                // A country without a currency code falls back to the normal layout, like any
                // other failed condition.
                String currencyCode = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(country);
                if (currencyCode != null && !currencyCode.trim().isEmpty()) {
                    linearExchangeRate.setVisibility(View.VISIBLE);

                    // A caller-supplied symbol wins; otherwise "code-symbol" is built, with
                    // "(none)" on either side replaced by the other, e.g. code "XYZ" and symbol
                    // "(none)" give "XYZ-XYZ".
                    if (currencySymbol == null || currencySymbol.trim().isEmpty()) {
                        String symbol = CsvReadWriteOperation.Companion.getCountrySymbolByCountryName(country);
                        if (currencyCode.equals("(none)")) {
                            currencyCode = symbol;
                        } else if (symbol.equals("(none)")) {
                            symbol = currencyCode;
                        }
                        currencySymbol = currencyCode + "-" + symbol;
                    }

                    autoCurrencySymbol.setText(currencySymbol);
                    // The hint names the currency only while the multi-currency box is ticked.
                    if (checkMultiCurrencyEnable.isChecked()) {
                        tilOpBal.setHint(getString(R.string.opening_balance) + "(in " + currencySymbol + ")");
                    } else {
                        tilOpBal.setHint(getString(R.string.opening_balance));
                    }

                    // Foreign-currency accounts hide the GST section and registration number;
                    // pricing visibility is then rechecked, since ticked multi-currency hides it.
                    llTaxDetails1.setVisibility(View.GONE);
                    findViewById(R.id.ll_gst_regn_type).setVisibility(View.GONE);
                    findViewById(R.id.tilTaxRegsNo).setVisibility(View.GONE);
                    hideShowMultiplePricing();
                } else {
                    linearExchangeRate.setVisibility(View.GONE);
                    tilOpBal.setHint(getString(R.string.opening_balance));
                    hideShowTaxDetails();
                }
            } else {
                linearExchangeRate.setVisibility(View.GONE);
                tilOpBal.setHint(getString(R.string.opening_balance));
                hideShowTaxDetails();
            }
        } else {
            linearExchangeRate.setVisibility(View.GONE);
            tilOpBal.setHint(getString(R.string.opening_balance));
            hideShowTaxDetails();
        }

        // Runs on every path, so the loyalty row always matches the final type and checkbox state.
        hideShowLoyaltyView(accountType);
    }

    void hideShowLoyaltyView(String accountType) {
        // Loyalty is offered only to debtors that are not ticked multi-currency, and only when the
        // loyalty setting is status 1.
        if (!checkMultiCurrencyEnable.isChecked() && accountType != null && accountType.equals(getString(R.string.group_debtors)) &&
                loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1) {
            linearLoyaltyView.setVisibility(View.VISIBLE);
        } else {
            linearLoyaltyView.setVisibility(View.GONE);
        }
    }

    AdapterView.OnItemSelectedListener MyOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // On every type change, the pricing row, loyalty row and allowed group list are
            // refreshed before the sections are rearranged.
            String accountType = ((TwoValues) account_type.getSelectedItem()).getText1();
            hideShowMultiplePricing();
            hideShowLoyaltyView(accountType);
            setAccountGroupAdapter();

            if (accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors))) {
                setupViews(true);
            } else {
                // Non-debtor/creditor types show the bank-details link only for bank or bank OD;
                // other types also hide an already opened bank card.
                if (accountType.equals(getString(R.string.group_bank)) || accountType.equals(getString(R.string.group_bank_od))) {
                    findViewById(R.id.tv_add_bank_details).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_add_bank_details).setVisibility(View.GONE);
                    cardBankDetails.setVisibility(View.GONE);
                }
                setupViews(false);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    AdapterView.OnItemSelectedListener discountTypeOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // The percentage row is shown only for the custom discount choice; saveButton reads
            // the percentage only in that case.
            if (spinnerDiscountType.getSelectedItem().toString().equals(getString(R.string.custom_discount))) {
                linearDiscountPercentage.setVisibility(View.VISIBLE);
            } else {
                linearDiscountPercentage.setVisibility(View.GONE);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    void hideShowTaxDetails() {
        String accountType = getAType();
        boolean isCustomer = (accGroup != null) && (accGroup.equals("customer") || accGroup.equals("supplier"));
        boolean isDebtorCreditor = (accountType != null) && (accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors)));
        // The tax block shows for customer/supplier flows or debtor/creditor types; in GST
        // companies the registration number and Validate link also depend on the selected
        // registration type.
        if (isCustomer || isDebtorCreditor) {
            llTaxDetails1.setVisibility(View.VISIBLE);
            if (isGst) {
                findViewById(R.id.ll_gst_regn_type).setVisibility(View.VISIBLE);
                if (gstType.getSelectedItem().equals(getString(R.string.gst_regn_type_composition)) ||
                        gstType.getSelectedItem().equals(getString(R.string.gst_regn_type_regular))) {
                    findViewById(R.id.tilTaxRegsNo).setVisibility(View.VISIBLE);
                    tvValidateGstNumber.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tilTaxRegsNo).setVisibility(View.GONE);
                    tvValidateGstNumber.setVisibility(View.GONE);
                }
            }
        } else {
            llTaxDetails1.setVisibility(View.GONE);
        }
    }

    /**
     * Reads contacts in the background and installs them as name suggestions; with false the list
     * stays empty, which replaces any earlier suggestions with none.
     */
    private void fetchAllContacts(final boolean isFetchContact) {

        new AsyncTask<Void, Void, List<PhoneContact>>() {

            @Override
            protected List<PhoneContact> doInBackground(Void... params) {
                List<PhoneContact> finalContactList = new ArrayList<>();
                if (isFetchContact) {
                    // Reading the address book happens off the main thread; the adapter and
                    // listeners are attached in onPostExecute on the main thread.
                    finalContactList = ReadContactsWithEmail.getContacts(CreateAccount.this);
                }
                return finalContactList;
            }

            @Override
            protected void onPostExecute(final List<PhoneContact> finalContactList) {
                super.onPostExecute(finalContactList);
                account_name.setThreshold(1);
                final ContactListAdapter contactListAdapter = new ContactListAdapter(CreateAccount.this, R.layout.debit_credit_item_list, finalContactList);
                account_name.setAdapter(contactListAdapter);
                account_name.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Touching the field with a non-empty name clears the filter, so the full
                        // contact list drops down instead of only names matching the text;
                        // returning false keeps normal touch handling.
                        if (finalContactList.size() > 0) {
                            if (!account_name.getText().toString().equals("")) {
                                contactListAdapter.getFilter().filter(null);
                            }
                            account_name.showDropDown();
                        }
                        return false;
                    }
                });
                account_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> av, View view, int index, long l) {
                        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(account_name.getWindowToken(), 0);
                        // Earlier contact fields are cleared first, so values from a previously
                        // chosen contact cannot remain next to the new name.
                        account_name.setText(null);
                        address1.setText(null);
                        address2.setText(null);
                        phone_no.setText(null);
                        email.setText(null);
                        PhoneContact phoneContact = ReadContactsWithEmail.getContactInfo(CreateAccount.this, contactListAdapter.getItem(index).getId());
                        account_name.setText(contactListAdapter.getItem(index).getName());
                        account_name.setSelection(account_name.getText().length());
                        address1.setText(phoneContact.getAddress());
                        // One phone number fills directly and then emails are handled; several
                        // numbers open a chooser that handles emails afterwards. A contact with no
                        // number gets no email either.
                        if (phoneContact.getPhoneNumbers() != null && phoneContact.getPhoneNumbers().size() == 1) {
                            phone_no.setText(phoneContact.getPhoneNumbers().get(0));
                            if (phoneContact.getEmails() != null && phoneContact.getEmails().size() == 1) {
                                email.setText(phoneContact.getEmails().get(0));
                            } else if (phoneContact.getEmails() != null && phoneContact.getEmails().size() > 1) {
                                showEmailListAlert(phoneContact.getEmails());
                            }
                        } else if (phoneContact.getPhoneNumbers() != null && phoneContact.getPhoneNumbers().size() > 1) {
                            showPhoneNumberListAlert(phoneContact.getPhoneNumbers(), phoneContact.getEmails());
                        }
                    }
                });

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * After a number is chosen, one email fills at once and several open the email chooser, so
     * emails are always handled after the phone.
     */
    private void showPhoneNumberListAlert(List<String> phoneNumbers, final List<String> emails) {// show the list having multiple phone numbers and choose whichever number you want
        AlertDialog.Builder givenPhnNumBuilder = new AlertDialog.Builder(this);
        givenPhnNumBuilder.setTitle(getString(R.string.choose_phone_nums));

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.dialog_singlechoice, phoneNumbers);
        givenPhnNumBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String chosenNum = arrayAdapter.getItem(which);
                phone_no.setText(chosenNum);
                if (emails != null && emails.size() == 1) {
                    email.setText(emails.get(0));
                } else if (emails != null && emails.size() > 1) {
                    showEmailListAlert(emails);
                }

            }
        });
        givenPhnNumBuilder.show();
    }

    private void showEmailListAlert(final List<String> emails) {// show the list having multiple email and choose whichever email you want
        AlertDialog.Builder emailBuilder = new AlertDialog.Builder(this);
        emailBuilder.setTitle(getString(R.string.choose_emails));

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.dialog_singlechoice, emails);
        emailBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String chosenEmail = arrayAdapter.getItem(which);
                email.setText(chosenEmail);
            }
        });
        emailBuilder.show();
    }

    /**
     * Switches between the debtor/creditor layout and the plain-account layout, showing the
     * contact, tax, opening-balance, bank, country and display-name sections to match.
     */
    protected void setupViews(boolean isDrCrAccount) {

        if (isDrCrAccount) {
            llTaxDetails1.setVisibility(View.VISIBLE);
            // Sections for a debtor or creditor stay hidden until a name is typed; the name
            // watcher reveals them later.
            if (account_name.getText().toString().trim().isEmpty()) {
                llAccContactAddress.setVisibility(View.GONE);
                cardViewOpeningBal.setVisibility(View.GONE);
                findViewById(R.id.tv_add_tax_details).setVisibility(View.GONE);
            } else {
                llAccContactAddress.setVisibility(View.VISIBLE);
                cardViewOpeningBal.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_add_tax_details).setVisibility(View.VISIBLE);
            }
            // switchDisplayName is created by setUpItemSettings, so this method must not run
            // before setDrawerLayout.
            if (switchDisplayName.isChecked()) {
                findViewById(R.id.ll_display_name).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_display_name).setVisibility(View.GONE);
            }
            pickContact.setVisibility(View.GONE);
            findViewById(R.id.tv_add_bank_details).setVisibility(View.GONE);
            cardBankDetails.setVisibility(View.GONE);
            llCountryView.setVisibility(View.VISIBLE);
            hideShowOpBalanceIcon(true);
            // The permission result reaches performAction with this tag, which loads contact
            // suggestions; the picker button is hidden because suggestions replace it.
            checkForPermissions("android.permission.READ_CONTACTS", this, "fetch_all_contacts");
        } else {
            llTaxDetails1.setVisibility(View.GONE);
            llAccContactAddress.setVisibility(View.GONE);
            findViewById(R.id.ll_display_name).setVisibility(View.GONE);
            findViewById(R.id.tv_add_tax_details).setVisibility(View.GONE);
            findViewById(R.id.card_view_tx_details).setVisibility(View.GONE);
            pickContact.setVisibility(View.VISIBLE);
            llCountryView.setVisibility(View.GONE);
            hideShowOpBalanceIcon(false);
            // Plain accounts drop the contact suggestions and use the picker button instead.
            fetchAllContacts(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {// method which is used to get the data from phone book
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_CONTACT:
                if (resultCode == RESULT_OK) {
                    // The picked contact's first phone number, first email and first postal
                    // address are copied, each only if present.
                    Uri contactData = data.getData();
                    Cursor c = getContentResolver().query(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        if (name != null) {
                            account_name.setText(null);
                            address1.setText(null);
                            address2.setText(null);
                            phone_no.setText(null);
                            email.setText(null);
                            account_name.setText(name);
                            String hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            // HAS_PHONE_NUMBER is read as text and parsed; the phone table is
                            // queried only when it is above zero.
                            if (Integer.parseInt(hasNumber) > 0) {
                                Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                if (phone.moveToNext()) {
                                    String opPhNum = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    if (opPhNum != null) {
                                        phone_no.setText(opPhNum);
                                    }
                                }
                                phone.close();
                            }
                            Cursor emailCur = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
                            if (emailCur.moveToNext()) {

                                String opEmail = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                if (opEmail != null) {
                                    email.setText(opEmail);
                                }
                            }
                            emailCur.close();
                            String addrWhere = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE + " = ?";
                            String[] addrWhereParams = new String[]{id, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
                            Cursor addr = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, addrWhere, addrWhereParams, null);
                            if (addr.moveToNext()) {
                                String opAddr = addr.getString(addr.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                                if (opAddr != null) {
                                    address1.setText(opAddr);
                                }
                            }
                            addr.close();
                        }
                    }
                    c.close();
                }
                break;
            case 25:
                if (resultCode == RESULT_OK) {
                    // Request 25 comes from the buyer-details button; a cancelled result keeps the
                    // previous buyer details.
                    buyerDetails = data.getStringExtra("buyer_details");
                }
                break;
        }
    }

    /**
     * Empty text counts as 0; plain numbers go through Double.parseDouble and anything else
     * through nf. E.g. "1234.50" gives 1234.5, "1234,50" under de_DE gives 1234.5, and "abc" fails
     * parsing and returns 0.
     */
    double getOpeningBalance(String opBal) {
        if (opBal.length() == 0) opBal = "0";
        if (isNumberLocalized(opBal)) {
            try {
                return (nf.parse(opBal).doubleValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            return (Double.parseDouble(opBal));
        }
        return 0;
    }

    public void saveButton() {

        // An online company without connectivity stops here, before any value is read or a
        // transaction is opened.
        if ((Singleton.INSTANCE.isOnline(this)) && (!BKConstants.isInternetConnected(this))) {
            Toast.makeText(CreateAccount.this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        double mOb = getOpeningBalance(op_bal.getText().toString().trim());
        double mOb2 = getOpeningBalance(loyalty_opening_balance.getText().toString().trim());

        String remark = "";
        String a_type = getAType();

        if (isGst) {
            // The GST registration type is stored in the remarks column; a debtor or creditor
            // marked composition or regular but with no number is saved as unknown.
            remark = gstType.getSelectedItem().toString();

            if (a_type != null && (a_type.equals(getString(R.string.group_debtors)) || a_type.equals(getString(R.string.group_creaditors)))
                    && tax_regn.getText().toString().trim().isEmpty()
                    && (remark.equals(getString(R.string.gst_regn_type_composition)) ||
                    remark.equals(getString(R.string.gst_regn_type_regular)))) {
                remark = getString(R.string.gst_regn_type_unknown);
            }
        }

        // Loyalty opening points are kept only for debtors; every other type saves zero.
        if (a_type != null && !a_type.equals(getString(R.string.group_debtors))) {
            mOb2 = 0;
        }
        double opBal, creditLimit, discountPercentage, exchangeRate;
        // Defaults to 2 decimals unless the multi-currency branch reads the spinner.
        int currencyDecimal = 2;
        String accountHolderName = "", accountNumber = "", branchName = "", ifscCode = "";
        String bankName = "";
        String displayName = "";
        String bankNameAndBranch = "";
        int discountType = 0;
        int isMultiCurrency = 0;
        String currencySymbol = "";
        String state = "";
        String pincode = "";
        String country = "";
        // Only debtors and creditors store country, state, pincode, display name, credit limit,
        // discount and currency; other types get zeros and empty strings.
        if (a_type.equals(getString(R.string.group_debtors)) || a_type.equals(getString(R.string.group_creaditors))) {
            country = autoCountry.getText().toString().trim();
            String creditLimitStr = this.etCreditLimit.getText().toString().trim();
            if (creditLimitStr.length() == 0) creditLimitStr = "0";

            if (isNumberLocalized(creditLimitStr)) {
                try {
                    creditLimit = nf.parse(creditLimitStr).doubleValue();
                } catch (ParseException e) {
                    creditLimit = 0;
                    e.printStackTrace();
                }
            } else {
                creditLimit = Double.parseDouble(creditLimitStr);
            }

            // An unlisted country cancels the save with a message; this return happens before the
            // transaction begins, so nothing has to be ended.
            if (!country.equals("") && countryList != null && !countryList.contains(country)) {
                Toast.makeText(CreateAccount.this, getString(R.string.country_name_invalid), Toast.LENGTH_SHORT).show();
                return;
            }
            if (country.equals("India")) {
                state = (String) spState.getSelectedItem();
                // State is kept only for India, and a "choose" placeholder is stored as empty.
                if (state == null || state.equals(getString(R.string.choose))) {
                    state = "";
                }
            } else {
                state = "";
            }
            pincode = etPincode.getText().toString().trim();
            displayName = etDisplayName.getText().toString().trim();

            if (spinnerDiscountType.getSelectedItem().toString().equals(getString(R.string.custom_discount))) {
                discountType = DiscountType.CUSTOM_DISCOUNT.getValue();
                String discountPercentageStr = etDiscountPercentage.getText().toString().trim();
                if (discountPercentageStr.length() == 0)
                    discountPercentageStr = "0";

                if (isNumberLocalized(discountPercentageStr)) {
                    try {
                        discountPercentage = nf.parse(discountPercentageStr).doubleValue();
                    } catch (ParseException e) {
                        discountPercentage = 0;
                        e.printStackTrace();
                    }
                } else {
                    discountPercentage = Double.parseDouble(discountPercentageStr);
                }
            } else {
                discountType = DiscountType.ITEM_DEFAULT_DISCOUNT.getValue();
                discountPercentage = 0;
            }

            // Multi-currency is stored only when it is on, the exchange row is visible, the box is
            // ticked and the rate is positive; the entered balance is then converted to local
            // currency.
            if (isMultiCurrencyOn &&
                    linearExchangeRate.getVisibility() == View.VISIBLE &&
                    checkMultiCurrencyEnable.isChecked() &&
                    BKConstants.convertStringToDouble(etExchangeRate.getText().toString().trim()) > 0.0) {
                isMultiCurrency = 1;
                exchangeRate = BKConstants.convertStringToDouble(etExchangeRate.getText().toString().trim());
                opBal = BKConstants.convertToLocalCurrency(mOb, exchangeRate, isMultiCurrencyOn, noOfDecimal); //convert to local currency
                currencySymbol = autoCurrencySymbol.getText().toString().trim();
                currencyDecimal = BKConstants.convertStringToInt(spinnerDecimalPlaces.getSelectedItem().toString());
            } else {
                opBal = mOb;
                exchangeRate = 0.0;
            }
            if (!billwiseOpeningModelList.isEmpty() && isBillWiseOpeningBalanceEnable) { //for billwise opening balance opening balance is disabled and set value to 0
                opBal = 0;
            }
        } else {
            opBal = mOb;
            exchangeRate = 0.0;
            creditLimit = 0;
            discountPercentage = 0;
        }
        // Bank fields are stored only for bank and bank OD; bank and branch are joined with ">,<",
        // e.g. "ABC Bank" and "Main" give "ABC Bank>,<Main", and a blank bank stores just the
        // branch.
        if (a_type.equals(getString(R.string.group_bank)) || a_type.equals(getString(R.string.group_bank_od))) {
            accountHolderName = etAccHolderName.getText().toString().trim();
            accountNumber = etAccNumber.getText().toString().trim();
            branchName = etBranchName.getText().toString().trim();
            ifscCode = etIfscCode.getText().toString().trim();
            bankName = etBankName.getText().toString().trim();
            bankNameAndBranch = branchName;
            if (!BKConstants.isNullOrBlank(bankName)) {
                bankNameAndBranch = bankName + ">,<" + branchName;
            }
        }
        String pricingLevel = "";
        if (trans_multiple_rate != null) {

            // A pricing level is saved only for these account types and never for multi-currency
            // accounts; the label is translated back to its key through hashMapPricingLevel.
            if (trans_multiple_rate.getStatus() == 1 && isMultiCurrency == 0 &&
                    (a_type.equals(getString(R.string.group_debtors)) || a_type.equals(getString(R.string.group_creaditors)) ||
                            a_type.equals(getString(R.string.group_bank)) || a_type.equals(getString(R.string.group_bank_od)) ||
                            a_type.equals(getString(R.string.group_cash)))) {
                Object spinnerItem = spinnerPricingLevel.getSelectedItem();
                if (spinnerItem != null && !spinnerItem.toString().isEmpty()) {
                    pricingLevel = hashMapPricingLevel.get(spinnerItem.toString());
                }
            }
        }
        int status = 1;
        if (rgAccountStatus.getCheckedRadioButtonId() == R.id.accInactive) {
            status = -1;
        }
        // Every check that can cancel the save comes before this point; after it, either a server
        // callback or the code below must end the transaction.
        dh.beginTransaction(dh.db);
        if (accountName == null) {
            // a_type2 is the debit/credit side derived from the type and is stored with the new
            // account.
            String a_type2 = dh.isAccountDebitOrCredit(a_type);
            String account_name_text = account_name.getText().toString().trim();
            uniqueServerId = null;
            // Offline companies insert with a null server id.
            if (Singleton.INSTANCE.isOnline(getApplication())) {
                uniqueServerId = BKConstants.getUniqueServerID(this);
            }
            // A result above zero means the row was inserted; otherwise the name is treated as a
            // duplicate, and the transaction is ended with an "account exists" message.
            if (dh.insert_account_detail(account_name_text, address1.getText().toString().trim(), address2.getText().toString().trim(),
                    phone_no.getText().toString().trim(), email.getText().toString().trim(), tax_regn.getText().toString().trim(),
                    tax_regn2.getText().toString().trim(), tax_regn3.getText().toString().trim(), a_type, opBal, a_type2,
                    credit_period.getText().toString().trim(), secondAddress1.getText().toString().trim(),
                    secondAddress2.getText().toString().trim(), remark, displayName, country, state,
                    pincode, account_group.getText().toString().trim(), creditLimit, accountHolderName, pricingLevel, uniqueServerId, accountNumber, bankNameAndBranch, ifscCode, discountType, discountPercentage,
                    exchangeRate, isMultiCurrency, currencySymbol, currencyDecimal, buyerDetails, status) > 0) {

                // The creation date is written separately after the insert, using the SQLite form
                // of the date field.
                dh.change_account_creation_date(account_name_text, dh.dateNormalToSqlite(Date.getText().toString()));

                // A loyalty opening entry is created only for non-multi-currency debtors with the
                // setting on and a nonzero point balance.
                if (isMultiCurrency != 1 && a_type.equals(getString(R.string.group_debtors)) && loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1
                        && mOb2 != 0) {
                    dh.insert_update_into_loyalty_table(LoyaltyVId.LOYALTY_ACCOUNT_VID.getValue(), dh.dateNormalToSqlite(loyaltyDate.getText().toString()), account_name_text, mOb2, 0, true);
                }
                // exportToJson writes the account file and, for online companies, sends it to the
                // server and marks the transaction successful on success.
                exportToJson(opBal, a_type2, remark, displayName, country, state, pincode, account_name_text, creditLimit, accountHolderName, pricingLevel, accountNumber, bankNameAndBranch, ifscCode, discountType, discountPercentage,
                        account_group.getText().toString().trim(), exchangeRate, isMultiCurrency, currencySymbol, currencyDecimal, buyerDetails, status);
                dh.updateDropBoxDb();
                if (!Singleton.INSTANCE.isOnline(getApplication())) {
                    // Offline companies finish straight away, since there is no server reply to
                    // wait for.
                    afterApiInsertResponse(account_name_text);
                }
            } else {
                dh.endTransaction(dh.db);
                Toast.makeText(CreateAccount.this, getString(R.string.account_exists), Toast.LENGTH_SHORT).show();
            }
        } else {

            if (!a_type.equals(getString(R.string.group_bank)) && !a_type.equals(getString(R.string.group_bank_od))) {
                accountHolderName = dh.getAccountColumn(accountName, "remarks1"); //set the previous value itself if account does not belong to group bank
            }
            int cperiod;
            // A blank credit period is saved as 0.
            if (credit_period.getText().toString().trim().length() != 0)
                cperiod = Integer.parseInt(credit_period.getText().toString().trim());
            else cperiod = 0;

            ContentValues args = new ContentValues();
            args.put("aname", account_name.getText().toString().trim());
            args.put("account_group", account_group.getText().toString().trim());
            args.put("address", address1.getText().toString().trim());
            args.put("a_type", a_type);
            args.put("address2", address2.getText().toString().trim());
            args.put("email_id", email.getText().toString().trim());
            args.put("phone", phone_no.getText().toString().trim());
            args.put("tax_regn", tax_regn.getText().toString().trim());
            args.put("tax_regn2", tax_regn2.getText().toString().trim());
            args.put("tax_regn3", tax_regn3.getText().toString().trim());
            args.put("credit_period", cperiod);
            args.put("credit_limit", creditLimit);
            args.put("ship_addr_1", secondAddress1.getText().toString().trim());
            args.put("ship_addr_2", secondAddress2.getText().toString().trim());
            args.put("remarks", remark);
            args.put("display_name", displayName);
            args.put("country", country);
            args.put("state", state);
            args.put("pincode", pincode);
            args.put("remarks1", accountHolderName);
            args.put("remarks2", pricingLevel);
            args.put("detail1", accountNumber);
            args.put("detail2", bankNameAndBranch);
            args.put("detail3", ifscCode);
            args.put("discount_type", discountType);
            args.put("discount_percent", discountPercentage);
            args.put("exchangeRate", exchangeRate);
            args.put("isMultiCurrency", isMultiCurrency);
            args.put("currencySymbol", currencySymbol);
            args.put("currencyDecimal", currencyDecimal);
            args.put("buyer_details", buyerDetails);
            args.put("status", status);

            try {
                // The row is matched by the old name while aname is set to the new text, so a
                // rename and the field edits happen in one update.
                if (dh.db.update("account_detail", args, "aname = ?", new String[]{accountName}) > 0) {
                    String acctType = dh.isAccountDebitOrCredit(a_type);
                    ContentValues argsSync = new ContentValues();
                    argsSync.put("type", acctType);
                    // The type is written by the new name, because the row has already been
                    // renamed.
                    dh.db.update("account_detail", argsSync, "aname = ?", new String[]{account_name.getText().toString().trim()});

                    dh.change_account_creation_date(account_name.getText().toString().trim(), dh.dateNormalToSqlite(Date.getText().toString()));

                    dh.change_opening_balance(account_name.getText().toString().trim(), opBal);
                    if (a_type.equals(getString(R.string.group_debtors))) {

                        if (loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1) {

                            // An existing loyalty row is always updated, even to zero points; a
                            // new one is inserted only for a nonzero balance.
                            if (dh.isLoyaltyEntryExistOnTable(LoyaltyVId.LOYALTY_ACCOUNT_VID.getValue(), accountName)) {
                                dh.insert_update_into_loyalty_table(LoyaltyVId.LOYALTY_ACCOUNT_VID.getValue(), dh.dateNormalToSqlite(loyaltyDate.getText().toString()), accountName, mOb2, 0, false);
                            } else if (mOb2 != 0) {
                                dh.insert_update_into_loyalty_table(LoyaltyVId.LOYALTY_ACCOUNT_VID.getValue(), dh.dateNormalToSqlite(loyaltyDate.getText().toString()), accountName, mOb2, 0, true);
                            }
                        }
                    }

                    if (Singleton.INSTANCE.isOnline(getApplication())) {

                        String account_type = getAType();
                        // The update JSON carries both the old name and the new name so the server
                        // can match and rename the account.
                        JsonObject mJsonObject = RequestJson.Companion.updateAccountJson(this, accountName, account_name.getText().toString().trim(), account_group.getText().toString().trim(),
                                address1.getText().toString().trim(), phone_no.getText().toString().trim(),
                                account_type, dh.dateNormalToSqlite(Date.getText().toString()),
                                address2.getText().toString().trim(), email.getText().toString().trim(), tax_regn.getText().toString().trim(),
                                tax_regn2.getText().toString().trim(), tax_regn3.getText().toString().trim(), opBal, acctType, cperiod,
                                creditLimit, secondAddress1.getText().toString().trim(), secondAddress2.getText().toString().trim(),
                                remark, displayName, country, state, pincode, accountHolderName, pricingLevel, uniqueServerId,
                                accountNumber, bankNameAndBranch, ifscCode, discountType, discountPercentage,
                                exchangeRate, isMultiCurrency, currencySymbol, currencyDecimal, buyerDetails, status);

                        if (a_type.equals(getString(R.string.group_debtors))) {
                            if (loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1) {

                                JsonArray jsonArray = new JsonArray();
                                JsonObject obj = new JsonObject();
                                obj.addProperty("v_id", LoyaltyVId.LOYALTY_ACCOUNT_VID.getValue());
                                obj.addProperty("create_date", dh.dateNormalToSqlite(loyaltyDate.getText().toString()));
                                obj.addProperty("aname", accountName);
                                obj.addProperty("increase_point", mOb2);
                                obj.addProperty("reduce_point", 0);
                                jsonArray.add(obj);
                                mJsonObject.add("loyalty", jsonArray);
                            }
                        }
                        // Duties & taxes accounts are flagged for the server with isTaxAccount.
                        if (account_type.equals(getString(R.string.group_duties_taxes))) {
                            mJsonObject.addProperty("isTaxAccount", true);
                        }
                        updateAccountApi(account_type, mJsonObject);
                    } else {
                        // Offline edits go straight to the rename propagation and finish.
                        afterApiUpdateResponse();
                    }
                } else {
                    dh.endTransaction(dh.db);
                    Toast.makeText(CreateAccount.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                }
            } catch (SQLiteConstraintException ex) {
                dh.endTransaction(dh.db);
                Toast.makeText(CreateAccount.this, getString(R.string.account_exists), Toast.LENGTH_SHORT).show();
            }
        }
    }

    void createVoucherOnAddNewAccount(String a_type, String accountN) {
        // Callers check the same condition first, so this is reached only when there are bills to
        // turn into vouchers.
        if (isBillWiseOpeningBalanceEnable &&
                (a_type.equals(getString(R.string.group_debtors))
                        || a_type.equals(getString(R.string.group_creaditors))) &&
                !billwiseOpeningModelList.isEmpty()) {

            ProgressDialog progressDialog = DialogUtils.Companion.showProgressDialog(this);
            ArrayList<Integer> vIdList = new ArrayList<>();
            HashMap<Integer, Integer> convMap = new HashMap<>();
            ArrayList<String> deletedRowIds = new ArrayList<>();
            String accType;
            // Debtor bills post against a sales account and creditor bills against a purchase
            // account; the first such account found is used, or an empty name if there is none.
            if (a_type.equals(getString(R.string.group_debtors))) {
                accType = getString(R.string.group_sales);
            } else {
                accType = getString(R.string.group_purchases);
            }
            String accName = "";
            Cursor cursor = dh.db.rawQuery("SELECT aname FROM account_detail WHERE a_type=? LIMIT 1", new String[]{accType});
            if (cursor.moveToFirst()) {
                accName = cursor.getString(cursor.getColumnIndexOrThrow("aname"));
            }
            cursor.close();
            for (BillwiseOpeningModel item : billwiseOpeningModelList) {
                boolean isDeleteVid = false;
                // In edit mode, deleted bills that have a voucher are queued for deletion,
                // unchanged ones are skipped, and changed ones are recreated with their old id
                // recorded. For a new account every bill becomes a voucher.
                if (accountName != null) {
                    if (!BKConstants.isEmpty(item.getVId()) && item.isDeleted()) {
                        deletedRowIds.add(item.getVId());
                        continue;
                    }
                    if (!BKConstants.isEmpty(item.getVId())) {
                        if (!item.isChangeInVoucher())
                            continue;
                        isDeleteVid = true;
                    }
                }

                String vNo, vDate, refDate;
                double vMaxAmount, vTotalAmount, exchangeRate = 0.0, foreignCurrencyAmount = 0.0;
                String debit, credit;
                String voucherType;
                vNo = item.getVoucherNo();
                vDate = item.getBillDate();
                refDate = item.getDueDate();
                vMaxAmount = item.getBillAmount();
                vTotalAmount = vMaxAmount;
                // For a ticked multi-currency account with a positive rate, the bill amount is
                // treated as foreign, converted to local and also kept as the foreign amount.
                if (isMultiCurrencyOn &&
                        linearExchangeRate.getVisibility() == View.VISIBLE &&
                        checkMultiCurrencyEnable.isChecked() &&
                        BKConstants.convertStringToDouble(etExchangeRate.getText().toString().trim()) > 0.0) {
                    exchangeRate = BKConstants.convertStringToDouble(etExchangeRate.getText().toString().trim());
                    vMaxAmount = BKConstants.convertToLocalCurrency(vTotalAmount, exchangeRate, isMultiCurrencyOn, noOfDecimal); //convert to local currency
                    foreignCurrencyAmount = vTotalAmount;
                }
                int unixDate = BKConstants.getUnixEpochTimeStamp();
                // Sales vouchers debit the customer and credit the sales account; purchase
                // vouchers do the reverse. A changed bill's old voucher is deleted before the new
                // one is inserted.
                if (a_type.equals(getString(R.string.group_debtors))) {
                    debit = account_name.getText().toString().trim();
                    credit = accName;
                    voucherType = getString(R.string.v_type_sales);
                    if (isDeleteVid) {
                        dh.deleteFromConsolidatedVoucherTable(item.getVId());
                        dh.deleteSalesVoucher(item.getVId(), false, false);
                    }
                } else {
                    debit = accName;
                    credit = account_name.getText().toString().trim();
                    voucherType = getString(R.string.v_type_purchase);
                    if (isDeleteVid) {
                        dh.deleteFromConsolidatedVoucherTable(item.getVId());
                        dh.deletePurchaseVoucher(item.getVId(), false);
                    }
                }

                String currentUserName = Singleton.INSTANCE.getSharedPreferences(this).getString("userNamePref", null);
                // A positive return is the new local voucher id; only then are the all-vouchers
                // and bill-detail rows added and the id queued for upload.
                long vid = dh.insert_voucher(debit, credit, vMaxAmount, vDate, "", voucherType,
                        vNo, 0, "", "", "", "", "", 0, -1, "", "",
                        0, "", "", "", 0, 0, unixDate, "", "", "",
                        0, 0, null, null, null, null, 0, "", currentUserName,
                        0, 0, exchangeRate, foreignCurrencyAmount, null, null);
                if (vid > 0) {
                    int currVid = (int) vid;
                    dh.insert_vouchers_all(currVid, debit, credit, vMaxAmount, vDate);
                    dh.insertBillDetails(currVid, vMaxAmount, refDate);
                    vIdList.add(currVid);
                    if (isDeleteVid) {
                        convMap.put(currVid, Integer.parseInt(item.getVId()));
                    }
                }
            }
            // The Retrofit calls use the blocking execute(), which Android forbids on the main
            // thread, so all deletions and uploads run on one worker thread.
            boolean[] uploadFailed = {false};
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                // delete voucher with old billwise balance
                for (String vid : deletedRowIds) {
                    // Receipt links are read before the local delete so the server delete request
                    // can include the related bill data. The local delete is kept only once the
                    // server confirms it; a failed delete is rolled back and reported.
                    dh.db.beginTransactionNonExclusive();
                    String resPPVIds = dh.getVidsFromBillReceipt(vid);
                    dh.deleteVoucherFromUI(vid);
                    JsonArray billArr = dh.getBillDataForDeleteApi(resPPVIds);
                    JsonObject deleteObj = RequestJson.Companion.deleteVoucherJson(this,
                            vid, billArr);
                    ApiClient apiClient = new ApiAdapter().getApiClient();
                    String config_url = BKConstants.getUrlFromServer(this, "url_voucher");
                    Call<JsonObject> call;
                    if (BKConstants.isEmpty(config_url)) {
                        call = apiClient.getDeleteVoucherResponse(deleteObj);
                    } else {
                        call = apiClient.getDeleteVoucherResponse(config_url, deleteObj);
                    }
                    try {
                        Response<JsonObject> data = call.execute();
                        if (data.isSuccessful() && data.body() != null) {
                            JsonObject jsonObject = data.body();
                            boolean error = jsonObject.get("error").getAsBoolean();
                            if (!error) {
                                dh.setTransactionSuccessful(dh.db);
                            } else {
                                uploadFailed[0] = true;
                            }
                        } else {
                            uploadFailed[0] = true;
                        }
                    } catch (Exception ex) {
                        uploadFailed[0] = true;
                        ex.printStackTrace();
                    }
                    dh.endTransaction(dh.db);
                }

                // Each new voucher is uploaded once; a replaced voucher also sends its old server
                // id in "delete", and an empty delivery_challan array is always attached.
                for (int vid : vIdList) {
                    File object = new JsonExportImport(this).createVoucherJson(dh, "" + vid, null, null);
                    JsonObject jsonObject = BKConstants.getJsonObjectForApi(this, object);
                    JsonArray deletedVoucherArray = new JsonArray();
                    if (convMap.containsKey(vid)) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("v_id", convMap.get(vid));
                        deletedVoucherArray.add(obj);
                        jsonObject.add("delete", deletedVoucherArray);
                    }
                    jsonObject.add("delivery_challan", new JsonArray());

                    ApiClient apiClient = new ApiAdapter().getApiClient();
                    String config_url = BKConstants.getUrlFromServer(this, "url_voucher");
                    Call<JsonObject> call;
                    if (BKConstants.isEmpty(config_url)) {
                        call = apiClient.getCreateVoucherResponse(jsonObject);
                    } else {
                        call = apiClient.getCreateVoucherResponse(config_url, jsonObject);
                    }
                    try {
                        Response<JsonObject> data = call.execute();
                        if (data.isSuccessful() && data.body() != null) {
                            JsonObject jsonObject2 = data.body();
                            boolean isError = jsonObject2.get("error").getAsBoolean();
                            if (!isError) {
                                // On success the server's v_id is written back to the local
                                // voucher and its related tables.
                                int v_id = jsonObject2.get("v_id").getAsInt();
                                dh.updateVoucherColumnData(String.valueOf(vid), "v_id", v_id);
                                dh.updateWithVoucherServerIdInTable(String.valueOf(vid), v_id);
                            } else {
                                uploadFailed[0] = true;
                            }
                        } else {
                            uploadFailed[0] = true;
                        }
                    } catch (Exception ex) {
                        uploadFailed[0] = true;
                        ex.printStackTrace();
                    }
                }
                // Dismissing the progress dialog and finishing must happen on the main thread; the
                // mode again decides which finishing method runs.
                runOnUiThread(() -> {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (uploadFailed[0]) {
                        Toast.makeText(CreateAccount.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                    }
                    if (accountName == null) {
                        afterApiInsertResponse(accountN);
                    } else {
                        afterApiUpdateResponse();
                    }
                });
            });
            // shutdown only stops new tasks; the queued upload still runs to completion.
            executor.shutdown();
        }
    }

    private void afterApiInsertResponse(String accountN) {

        // The toast appends the name to the "Account created: " text.
        Toast.makeText(CreateAccount.this, getString(R.string.account_created) + accountN, Toast.LENGTH_SHORT).show();
        // Only a company with no vouchers yet records the first-customer profile and events.
        if (voucherCount == 0) {
            NewUserEvent.Companion.setUserProfile(this, "customerName", accountN);

            Bundle bParams = new Bundle();
            bParams.putString("customerName", accountN);
            NewUserEvent.Companion.track(this, "addCustomerSaved", bParams);
            NewUserEvent.Companion.trackNew(this, "customer_saved", null);
        }
        if (accGroup != null && accGroup.equals("customer")) {
            NewUserEvent.Companion.trackEventForAll(this, "createCustomerSaved", null);
        } else if (accGroup != null && accGroup.equals("supplier")) {
            NewUserEvent.Companion.trackEventForAll(this, "createSupplierSaved", null);
        }

        Bundle extras = getIntent().getExtras();
        boolean isFromAccountSelection = extras != null && extras.getBoolean("fromAccountList");
        if (saveNewTapped && !isFromAccountSelection) {
            Intent intent1 = new Intent(CreateAccount.this, CreateAccount.class);
            intent1.putExtra("group", accGroup);
            startActivity(intent1);
        }
        // Callers from the account list get a plain OK result; Save & New restarts the same intent
        // before this screen finishes.
        if (isFromAccountSelection) {

            if (extras.getBoolean("new_user_popup")) {
                Map<String, String> eventValue = new HashMap<>();
                eventValue.put("New_User_Popup", "savedAccount");
                FlurryAgent.logEvent("Company", eventValue);

                MixPanelUtils.Companion.track(CreateAccount.this, "Company", eventValue);
            }
            if (saveNewTapped) {
                Intent intent = getIntent();
                startActivity(intent);
            }
            setResult(RESULT_OK, null);
            finish();
        } else if (accGroup != null && (accGroup.equals("customer") || accGroup.equals("supplier"))) {
            Map<String, String> eventValue = new HashMap<>();
            if (accGroup.equals("customer"))
                eventValue.put("accountType", "Customer");
            else
                eventValue.put("accountType", "Supplier");
            FlurryAgent.logEvent("Create_Customer", eventValue);
            MixPanelUtils.Companion.track(CreateAccount.this, "Create_Customer", eventValue);
            Intent data = new Intent();
            data.putExtra("new_acc_name", accountN);
            setResult(RESULT_OK, data);
            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(account_name.getWindowToken(), 0);
            finish();
        } else {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    private void updateAccountApi(String account_type, JsonObject mJsonObject) {

        // ZRA e-invoicing debtors also send the stored TPIN and branch id when non-blank, plus the
        // test-mode flag.
        if (account_type != null && account_type.equals(getString(R.string.group_debtors)) && isZRAEInvoiceEnabled) {
            JsonObject einvoiceData = new JsonObject();
            mJsonObject.addProperty("einvoice_country", "Zambia");
            Settings2Model tpinModel = dh.getSettings2ByName("zra_tpin");
            Settings2Model branchIdModel = dh.getSettings2ByName("zra_branch_id");

            if (tpinModel != null && !tpinModel.getLabel().trim().isEmpty()) {
                einvoiceData.addProperty("tpin", tpinModel.getLabel());
            }
            if (branchIdModel != null && !branchIdModel.getLabel().trim().isEmpty()) {
                einvoiceData.addProperty("bhfId", branchIdModel.getLabel());
            }
            einvoiceData.addProperty("test_mode", BKConstants.getTestMode());
            mJsonObject.add("einvoice_details", einvoiceData);
        }

        BKOnlineApi.Companion.updateAccountApi(this, "updateAccount", mJsonObject, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object object) {
                // The local update is kept only once the server accepts it; bill-wise vouchers,
                // when present, finish the flow instead of afterApiUpdateResponse.
                dh.setTransactionSuccessful(dh.db);
                dh.endTransaction(dh.db);

                String type = ((TwoValues) CreateAccount.this.account_type.getSelectedItem()).getText1();

                if (isBillWiseOpeningBalanceEnable &&
                        type != null && (type.equals(getString(R.string.group_debtors))
                        || type.equals(getString(R.string.group_creaditors))) &&
                        !billwiseOpeningModelList.isEmpty()) {
                    createVoucherOnAddNewAccount(type, null);
                    return;
                }
                afterApiUpdateResponse();
            }

            @Override
            public void failure() {
                // A server failure ends the transaction without the success mark, and the screen
                // stays open.
                dh.endTransaction(dh.db);
            }
        });
    }

    /**
     * Renames the account everywhere it is stored by name: voucher tables, tax scheme names,
     * orders, measures, services and loyalty rows. When the name is unchanged, each update
     * rewrites the same value.
     */
    private void afterApiUpdateResponse() {
        ContentValues args1 = new ContentValues();
        args1.put("debit", account_name.getText().toString().trim());
        dh.db.update("vouchers", args1, "debit = ?", new String[]{accountName});
        ContentValues args2 = new ContentValues();
        args2.put("credit", account_name.getText().toString().trim());
        dh.db.update("vouchers", args2, "credit = ?", new String[]{accountName});

        ContentValues args1a = new ContentValues();
        args1a.put("debit", account_name.getText().toString().trim());
        dh.db.update("vouchers_all", args1a, "debit = ?", new String[]{accountName});
        ContentValues args2a = new ContentValues();
        args2a.put("credit", account_name.getText().toString().trim());
        dh.db.update("vouchers_all", args2a, "credit = ?", new String[]{accountName});

        ContentValues args1b = new ContentValues();
        args1b.put("debit", account_name.getText().toString().trim());
        dh.db.update("combined_vouchers", args1b, "debit = ?", new String[]{accountName});
        ContentValues args2b = new ContentValues();
        args2b.put("credit", account_name.getText().toString().trim());
        dh.db.update("combined_vouchers", args2b, "credit = ?", new String[]{accountName});

        ContentValues args3 = new ContentValues();
        args3.put("scheme_name", account_name.getText().toString().trim());
        dh.db.update("tax", args3, "scheme_name = ?", new String[]{accountName});
        dh.db.update("voucher_tax", args3, "scheme_name = ?", new String[]{accountName});
        dh.db.update("sales", args3, "scheme_name = ?", new String[]{accountName});
        dh.db.update("purchases", args3, "scheme_name = ?", new String[]{accountName});
        dh.db.update("service_sales", args3, "scheme_name = ?", new String[]{accountName});
        // tax_group is updated only if the table exists in this company database.
        if (dh.if_table_exist(dh.db, "tax_group")) {
            dh.db.update("tax_group", args3, "scheme_name = ?", new String[]{accountName});
        }
        ContentValues args3a = new ContentValues();
        args3a.put("aname", account_name.getText().toString().trim());
        dh.db.update("po_so_vouchers", args3a, "aname = ?", new String[]{accountName});
        ContentValues args3b = new ContentValues();
        args3b.put("scheme_name", account_name.getText().toString().trim());
        dh.db.update("po_so_tax", args3b, "scheme_name = ?", new String[]{accountName});
        ContentValues args4 = new ContentValues();
        args4.put("scheme_name", account_name.getText().toString().trim());
        dh.db.update("item_measure", args4, "scheme_name = ?", new String[]{accountName});
        dh.db.update("service", args4, "scheme_name = ?", new String[]{accountName});
        ContentValues args4a = new ContentValues();
        args4a.put("aname", account_name.getText().toString().trim());
        dh.db.update("loyalty", args4a, "aname = ?", new String[]{accountName});

        AppWidgetManager mgr = AppWidgetManager.getInstance(CreateAccount.this);
        int[] appWidgetIds = mgr.getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetProvider.class));
        ArrayList<Integer> selectedWidgetIds = new ArrayList<>();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String databaseName = defaultSharedPreferences.getString("globalDatabaseName", "");
        SharedPreferences.Editor e = defaultSharedPreferences.edit();

        // Only widgets bound to the current company are refreshed; in each one whose stored
        // account set holds the old name, that name is replaced by the new one.
        for (int i = 0; i < appWidgetIds.length; i++) {
            String company = defaultSharedPreferences.getString("company:" + appWidgetIds[i], null);
            if (company != null && company.equals(databaseName)) {
                selectedWidgetIds.add(appWidgetIds[i]);
                Set<String> accountSet = defaultSharedPreferences.getStringSet(String.valueOf(appWidgetIds[i]), null);

                if (accountSet.contains(accountName)) {
                    accountSet.remove(accountName);
                    accountSet.add(account_name.getText().toString().trim());
                    e.remove(String.valueOf(appWidgetIds[i]));
                    e.apply();
                    e.putStringSet(String.valueOf(appWidgetIds[i]), accountSet);
                    e.apply();
                }

            }

        }
        Integer[] appWidgetIdsArray = selectedWidgetIds.toArray(new Integer[selectedWidgetIds.size()]);
        Intent intent = new Intent(CreateAccount.this, WidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIdsArray);
        sendBroadcast(intent);
        Toast.makeText(getApplicationContext(), getString(R.string.account_altered), Toast.LENGTH_SHORT).show();
        dh.updateDropBoxDb();

        // Save & New opens a fresh screen carrying only the group extra, so it starts in create
        // mode.
        if (saveNewTapped) {
            Intent intent1 = new Intent(CreateAccount.this, CreateAccount.class);
            intent1.putExtra("group", accGroup);
            setResult(RESULT_OK, null);
            finish();
            startActivity(intent1);
        } else {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    private boolean checkAccountCreationDate() {
        String accountDate = dh.dateNormalToSqlite(Date.getText().toString());
        // The two SQLite-form date strings are compared directly; a date before the financial-year
        // start is rejected, and the same date is accepted.
        if (accountDate.compareTo(fin_yr) < 0) {
            Toast.makeText(CreateAccount.this, getString(R.string.account_date_greater), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids 0 and 1 build the creation and loyalty date pickers from their saved fields; any
        // other id gets null.
        switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
            case LOYALTY_DATE_DIALOG:
                return new DatePickerDialog(this, mLoyaltyDateSetListener, loyYear, loyMonth, loyDay);
        }
        return null;
    }

    private int mYear;
    private int mMonth;
    private int mDay;

    private int loyYear;
    private int loyMonth;
    private int loyDay;

    static final int DATE_DIALOG = 0;
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // DatePicker months start at 0, so one is added, e.g. 5 March arrives as month 2 and
            // is passed to returnDate as 3.
            Date.setText(dh.dateSqliteToNormal(dh.returnDate(mYear, mMonth + 1, mDay)));
        }
    };

    static final int LOYALTY_DATE_DIALOG = 1;
    private DatePickerDialog.OnDateSetListener mLoyaltyDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            loyYear = year;
            loyMonth = monthOfYear;
            loyDay = dayOfMonth;
            loyaltyDateDisplay();
        }
    };

    void loyaltyDateDisplay() {
        // Shows the loyalty date in display form; it is converted back to SQLite form when saved.
        loyaltyDate.setText(dh.dateSqliteToNormal(dh.returnDate(loyYear, loyMonth + 1, loyDay)));
    }

    /**
     * Runs every check instead of stopping at the first, so all problems are flagged at once; a
     * later setError on the same field replaces an earlier message.
     */
    public boolean checkAllFields() {

        boolean a = true;
        if (account_name.getText().toString().contains("'") || account_name.getText().toString().contains("\"")) {
            account_name.setError(getString(R.string.account_contains_quotes));
            a = false;
        }

        if (account_name.getText().length() == 0) {
            account_name.setError(getString(R.string.account_not_entered));
            a = false;
        }

        // Emoji in names are rejected only for online companies.
        if (Singleton.INSTANCE.isOnline(this) && IoUtils.containsEmoji(account_name.getText().toString().trim())) {
            account_name.setError(getString(R.string.smiley_not_supported));
            a = false;
        }

        //an existing duties & taxes account must not contain '-'
        TwoValues accountTypeTwoValues = (TwoValues) account_type.getSelectedItem();
        String a_type = "";
        if (accountTypeTwoValues != null)
            a_type = accountTypeTwoValues.getText1();

        if (accountName != null) {
            // This rule applies only in edit mode, since a new account cannot choose the duties &
            // taxes type.
            if ((a_type.equals(getString(R.string.group_duties_taxes)) &&
                    account_name.getText().toString().contains("-"))) {
                account_name.setError(getString(R.string.account_contains_quotes_hyphen));
                a = false;
            }
        }
        // A ticked multi-currency account with a zero, negative or unparseable rate blocks the
        // save.
        if (isMultiCurrencyOn &&
                linearExchangeRate.getVisibility() == View.VISIBLE &&
                checkMultiCurrencyEnable.isChecked()
                && BKConstants.convertStringToDouble(etExchangeRate.getText().toString().trim()) <= 0.0) {
            Toast.makeText(CreateAccount.this, getString(R.string.exchange_rate_validation), Toast.LENGTH_SHORT).show();
            a = false;
        }

        if (isZRAEInvoiceEnabled && a_type != null && a_type.equals(getString(R.string.group_debtors))) {
            // ZRA debtors need exactly 10 phone characters after trimming; the contact section is
            // opened so the field can be corrected.
            if (phone_no.getText().toString().trim().length() != 10) {
                Toast.makeText(CreateAccount.this, getString(R.string.phone_length_msg), Toast.LENGTH_SHORT).show();
                findViewById(R.id.tv_add_contact_details).performClick();
                a = false;
            }
        }

        String accountGroup = account_group.getText().toString().trim();
        // "All" and "None", in any case, cannot be used as group names.
        if ((!BKConstants.isNullOrBlank(accountGroup)) && (accountGroup.equalsIgnoreCase("All") || accountGroup.equalsIgnoreCase("None"))) {
            account_group.setError(getString(R.string.invalid_account_group));
            a = false;
        }
        return a;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dh can be null here if the activity is destroyed while a sync has it closed.
        if (dh != null) {
            Log.i("On Destroy", "create account");
            dh.close();
        }
    }

    public void initializeDatabase() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String databasename = preferences.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", databasename);
        // The company database is chosen by the "globalDatabaseName" preference; this runs in
        // onCreate and again after each sync.
        dh = new DataHelper(databasename, CreateAccount.this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like Back, so nothing is saved.
                onBackPressed();
                break;
            case R.id.bt_settings:
                NewUserEvent.Companion.trackEventForAll(this, "AccountSettingsClick", null);
                // The settings item toggles the right-hand drawer that holds the section switches.
                openDrawer();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The saved language is reapplied after every configuration change.
        setLocale();
    }

    private void setLocale() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String lang = preferences.getString("languagePref", "en");

        Configuration config = getResources().getConfiguration();

        // An empty language preference leaves the configuration unchanged.
        if (lang.length() > 0) {

            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * True whenever Double.parseDouble rejects the text, e.g. "1,5" or "abc"; the caller then
     * parses it with nf instead.
     */
    boolean isNumberLocalized(String amt) {
        try {
            Double.parseDouble(amt);
            return false;
        } catch (Exception ex) {
            return true;
        }
    }

    private void exportToJson(double opBal, String a_type2, String remark, String displayName,
                              String country, String state, String pincode, String account_name_text,
                              double creditLimit, String accountHolderName, String pricingLevel,
                              String accountNumber, String branchName, String ifscCode,
                              int discountType, double discountPercentage, String accountGroup,
                              double exchangeRate, int isMultiCurrency, String currencySymbol,
                              int currencyDecimal, String buyerDetails, int status) {

        String creditPeriod = credit_period.getText().toString().trim();
        int cperiod;
        // A blank credit period is sent as 0, matching the edit path.
        if (creditPeriod.length() != 0)
            cperiod = Integer.parseInt(creditPeriod);
        else cperiod = 0;
        String dbdate = dh.dateNormalToSqlite(Date.getText().toString());
        // The account is written to a JSON file; for online companies its contents become the
        // createAccount request body.
        File file = new JsonExportImport(CreateAccount.this).createAccountDetail(dh, account_name.getText().toString().trim(), accountGroup, address1.getText().toString().trim(), phone_no.getText().toString().trim(),
                ((TwoValues) account_type.getSelectedItem()).getText1(), dbdate, address2.getText().toString().trim(), email.getText().toString().trim(),
                tax_regn.getText().toString().trim(), tax_regn2.getText().toString().trim(), tax_regn3.getText().toString().trim(), opBal, a_type2, cperiod,
                creditLimit, secondAddress1.getText().toString().trim(), secondAddress2.getText().toString().trim(), remark, displayName, country, state, pincode, accountHolderName, pricingLevel,
                accountNumber, branchName, ifscCode, discountType, discountPercentage, exchangeRate, isMultiCurrency, currencySymbol, currencyDecimal, buyerDetails, status);

        if (Singleton.INSTANCE.isOnline(getApplication())) {

            // A missing file ends the transaction without the success mark, and nothing is sent.
            if (file == null) {
                dh.endTransaction(dh.db);

            } else {
                JsonObject mJsonObject;
                mJsonObject = BKConstants.getJsonObjectForApi(this, file);
                // The id generated in saveButton is added so the server record and the local row
                // share the same id.
                mJsonObject.addProperty("unique_server_id", uniqueServerId);

                BKOnlineApi.Companion.createAccountApi(this, "createAccount", mJsonObject, new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object object) {
                        // The new account is kept locally only after the server accepts it;
                        // bill-wise bills then become vouchers before the screen finishes.
                        dh.setTransactionSuccessful(dh.db);
                        dh.endTransaction(dh.db);

                        String type = ((TwoValues) account_type.getSelectedItem()).getText1();

                        if (isBillWiseOpeningBalanceEnable &&
                                type != null && (type.equals(getString(R.string.group_debtors))
                                || type.equals(getString(R.string.group_creaditors))) &&
                                !billwiseOpeningModelList.isEmpty()) {
                            createVoucherOnAddNewAccount(type, account_name_text);
                            return;
                        }
                        afterApiInsertResponse(account_name_text);
                    }

                    @Override
                    public void failure() {
                        // A server failure ends the transaction without the success mark and the
                        // screen stays open.
                        dh.endTransaction(dh.db);
                    }
                });
            }
        }
    }

    @Override
    public void performAction(String actionTag) {

        // Called when a contacts permission request succeeds: the suggestions tag loads contacts
        // into the name field, and the picker tag opens the system picker.
        if (actionTag.equals("fetch_all_contacts")) {
            fetchAllContacts(true);
        } else if (actionTag.equals("fetch_contacts")) {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, PICK_CONTACT);
        }
    }

    private void validateGstNumber() {
        String gstin = tax_regn.getText().toString().trim();
        // The lookup needs a non-empty, well-formed GSTIN and a connection; each failed check only
        // shows a toast.
        if (gstin.isEmpty()) {
            Toast.makeText(CreateAccount.this, getString(R.string.empty_gstin_msg), Toast.LENGTH_SHORT).show();
        } else if (!BKConstants.checkForValidGSTIN(gstin)) {
            Toast.makeText(CreateAccount.this, getString(R.string.invalid_gstin), Toast.LENGTH_SHORT).show();
        } else {//valid gstin number
            if (!BKConstants.isInternetConnected(CreateAccount.this)) {//check internet connectivity
                Toast.makeText(CreateAccount.this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
            } else { // call api
                String loginEmail = BKConstants.getLoginOrAuthorizedEmail(this);
                NewUserEvent.Companion.trackEventForAll(this, "CreateAccountValidateGSTIN", null);
                JsonObject params = new JsonObject();
                params.addProperty("gstin", gstin);
                // The request always sets force to true and names the logged-in or authorized
                // user.
                params.addProperty("force", true);
                params.addProperty("bk_username", loginEmail);

                BKOnlineApi.Companion.getGstInValidationDetails(this, params, true, new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object object) {
                        if (object != null) {
                            ValidateGstinResponse gstinResponse = (ValidateGstinResponse) object;

                            // Either way the server's message is shown; only a non-error reply
                            // fills the form.
                            if (gstinResponse.getError()) {
                                Toast.makeText(CreateAccount.this, gstinResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CreateAccount.this, gstinResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                // Setting the name also fires the name watcher, which then copies
                                // the trade name into the display name and reveals sections.
                                account_name.setText(gstinResponse.getData().getTrade_name());
                                etDisplayName.setText(gstinResponse.getData().getTrade_name());
                                address1.setText(gstinResponse.getData().getPerm_addr());

                                boolean secondaryAddressVisible = Singleton.INSTANCE.getSharedPreferences(CreateAccount.this).getBoolean("secondaryAddrPref", false);
                                // The correspondence address fills the shipping line only when the
                                // secondary address is enabled.
                                if (secondaryAddressVisible) {
                                    secondAddress1.setText(gstinResponse.getData().getCorr_addr());
                                }
                                phone_no.setText(gstinResponse.getData().getPhoneno());
                                email.setText(gstinResponse.getData().getEmailid());
                                etPincode.setText(gstinResponse.getData().getPradr_pncd());

                                String[] gstRegistrationType = getResources().getStringArray(R.array.gstRegistrationType);
                                List<String> strList = new ArrayList<>(Arrays.asList(gstRegistrationType));
                                int idx = strList.indexOf(gstinResponse.getData().getGst_registration_type());
                                // Registration type and state are selected only for a match above
                                // index 0, so the first entry is never chosen from the reply.
                                if (idx > 0)
                                    gstType.setSelection(idx);

                                String gstinStr = gstinResponse.getData().getGstin();
                                // The first two characters of the returned GSTIN are looked up as
                                // a state code; a non-empty result other than "0" has its first
                                // three characters removed before matching stateListArray.
                                String StateCode = gstinStr.substring(0, 2);
                                String stateName = BKConstants.returnStateCodeWithStateName(StateCode);
                                if (stateName != null && stateName.length() > 0 && !stateName.equals("0")) {
                                    stateName = stateName.substring(3);
                                    String[] stateList = getResources().getStringArray(R.array.stateListArray);
                                    List<String> stateStrList = new ArrayList<>(Arrays.asList(stateList));
                                    int position = stateStrList.indexOf(stateName);
                                    if (position > 0)
                                        spState.setSelection(position);
                                }
                            }
                        } else {
                            Toast.makeText(CreateAccount.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure() {

                    }
                });
            }
        }
    }

    private void setDrawerLayout() {
        // Sets up the right-hand settings drawer; any menu item only closes it, and
        // setUpItemSettings builds the header with the section switches.
        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        // Handle navigation view item clicks here.
        navView.setNavigationItemSelectedListener(menuItem -> {
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });
        setUpItemSettings();
    }

    void openDrawer() {
        // The settings button toggles the drawer open or closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    void setUpItemSettings() {

        View headerView = navView.inflateHeaderView(R.layout.layout_account_settings);
        headerView.findViewById(R.id.btn_close).setOnClickListener(view -> drawerLayout.closeDrawer(GravityCompat.END));

        switchDisplayName = headerView.findViewById(R.id.switch_display_name);
        SwitchCompat switchShippingAddress = headerView.findViewById(R.id.switch_shipping_address);
        switchCreditLimitPeriod = headerView.findViewById(R.id.switch_credit_limit_period);

        // Each switch is set from its preference before its listener is attached, so the initial
        // state does not write the preference back.
        switchShippingAddress.setChecked(Singleton.INSTANCE.getSharedPreferences(this).getBoolean("secondaryAddrPref", false));
        boolean isDisplayNameVisible = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("displayNamePref", false);
        switchDisplayName.setChecked(isDisplayNameVisible);
        boolean isCreditLimitPeriodVisible = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("creditLimitPeriodPref", false);
        switchCreditLimitPeriod.setChecked(isCreditLimitPeriodVisible);

        // The preference is stored even when the display-name row cannot show for this account
        // type.
        switchDisplayName.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Singleton.INSTANCE.getSharedPreferences(this).edit().putBoolean("displayNamePref", isChecked).apply();
            String accountType = getAType();
            boolean isCustomer = accGroup != null && (accGroup.equals("customer") || accGroup.equals("supplier"));
            boolean isDebtorCreditor = (accountType != null) && (accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors)));

            if (!isCustomer && !isDebtorCreditor)
                return;

            if (isChecked) {
                findViewById(R.id.ll_display_name).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_display_name).setVisibility(View.GONE);
            }
        });

        switchShippingAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Singleton.INSTANCE.getSharedPreferences(this).edit().putBoolean("secondaryAddrPref", isChecked).apply();
            if (isChecked) {
                findViewById(R.id.ll_secondary_addr).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_secondary_addr).setVisibility(View.GONE);
            }
        });

        switchCreditLimitPeriod.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Singleton.INSTANCE.getSharedPreferences(this).edit().putBoolean("creditLimitPeriodPref", isChecked).apply();
            if (isChecked) {
                findViewById(R.id.rlCreditView).setVisibility(View.VISIBLE);
                findViewById(R.id.llCreditLimitPeriod).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rlCreditView).setVisibility(View.GONE);
                findViewById(R.id.llCreditLimitPeriod).setVisibility(View.GONE);
            }
        });

        TextView tvLoyaltyPointSetting = headerView.findViewById(R.id.tvLoyaltySetting);
        // Only admins see the loyalty settings link.
        if (!Singleton.INSTANCE.getSharedPreferences(this).getBoolean("isAdmin", false)) {
            tvLoyaltyPointSetting.setVisibility(View.GONE);
        }
        tvLoyaltyPointSetting.setOnClickListener(v -> {
            Intent intent = new Intent(CreateAccount.this, LoyaltySettingActivity.class);
            startActivity(intent);
        });
    }

    private void initialView() {
        if (this.accGroup != null && (this.accGroup.equals("customer") || this.accGroup.equals("supplier"))) {
            llTaxDetails1.setVisibility(View.VISIBLE);
        }
        // In edit mode, opening-balance and credit fields start expanded. Checking the switch may
        // fire its listener, storing true in creditLimitPeriodPref; the next two lines then
        // override the visibility the listener set.
        if (this.accountName != null) {
            cardViewOpeningBal.setVisibility(View.VISIBLE);
            switchCreditLimitPeriod.setChecked(true);
            findViewById(R.id.rlCreditView).setVisibility(View.GONE);
            findViewById(R.id.llCreditLimitPeriod).setVisibility(View.VISIBLE);
        }

        TextView tvCreditLimit = findViewById(R.id.tvCreditLimit);
        tvCreditLimit.setTextColor(BKConstants.getColorCode(this));
        // Tapping the collapsed credit link replaces it with the credit limit and period fields.
        findViewById(R.id.rlCreditLimit).setOnClickListener(view -> {
            findViewById(R.id.rlCreditView).setVisibility(View.GONE);
            findViewById(R.id.llCreditLimitPeriod).setVisibility(View.VISIBLE);
        });

        TextInputLayout tilIfscCode = findViewById(R.id.tilIfscCode);
        // The IFSC lookup icon works only for GST companies; an empty code shows an error instead
        // of calling searchIfsc.
        if (isGst) {
            tilIfscCode.setEndIconOnClickListener(view -> {
                String ifscCode = etIfscCode.getText().toString().trim();
                if (ifscCode.isEmpty()) {
                    tilIfscCode.setError("Enter IFSC number");

                } else {
                    tilIfscCode.setError(null);
                    searchIfsc(ifscCode);
                }
            });
        } else {
            tilIfscCode.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }
    }

    void hideShowMultiplePricing() {
        String accountType = ((TwoValues) account_type.getSelectedItem()).getText1();
        // Does nothing when multiple rates are off; ticked multi-currency hides the row regardless
        // of type.
        if (trans_multiple_rate != null && trans_multiple_rate.getStatus() == 1) {
            if (accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors)) ||
                    accountType.equals(getString(R.string.group_bank)) || accountType.equals(getString(R.string.group_bank_od)) ||
                    accountType.equals(getString(R.string.group_cash))) {
                linearPricingLevel.setVisibility(View.VISIBLE);
            } else {
                linearPricingLevel.setVisibility(View.GONE);
            }
            if (isMultiCurrencyOn && checkMultiCurrencyEnable.isChecked()) {
                linearPricingLevel.setVisibility(View.GONE);
            }
        }
    }

    private void saveAndNewAction() {
        TextView btnSave = findViewById(R.id.btnSave);
        TextView btnSaveNew = findViewById(R.id.btnSaveNew);
        BKConstants.changeBackgroundColor(this, btnSave);
        // Both buttons share the save path and differ only in the saveNewTapped flag read by the
        // finishing methods.
        btnSave.setOnClickListener(view -> {
            saveNewTapped = false;
            accountGroupConfirmationCheck();
            NewUserEvent.Companion.trackEventForAll(this, "AccountSaveClick", null);
        });
        btnSaveNew.setOnClickListener(view -> {
            saveNewTapped = true;
            accountGroupConfirmationCheck();
            NewUserEvent.Companion.trackEventForAll(this, "AccountSaveNewClick", null);
        });
    }

    void accountGroupConfirmationCheck() {
        // Users not logged in to the web service skip the group-permission check.
        if (!BKConstants.isUserBkWebLogined(this)) {
            positiveButtonAction();
            return;
        }
        String accountGroup = account_group.getText().toString().trim();
        TwoValues accountTypeTwoValues = (TwoValues) account_type.getSelectedItem();
        List<String> permissionList = UserPermissions.getAccountPermission(accountTypeTwoValues.getText1());
        // A permission list containing "ALL" accepts any group, including a blank one.
        if (permissionList.contains("ALL")) {
            positiveButtonAction();
            return;
        }
        // A blank or disallowed group only raises a warning; choosing continue still saves.
        if (BKConstants.isNullOrBlank(accountGroup)) {
            showWarningDialog(getString(R.string.no_account_group_selected));
            return;
        }
        if (!permissionList.contains(accountGroup)) {
            showWarningDialog(getString(R.string.wrong_account_group_selected));
        } else
            positiveButtonAction();
    }

    void showWarningDialog(String description) {
        DialogUtils.Companion.showDialogWithCallback(CreateAccount.this, getString(R.string.warning),
                description, getString(R.string.continue_text), getString(R.string.cancel),
                new DialogUtils.Companion.DialogCallback() {
                    @Override
                    public void yes() {
                        // Only the continue button proceeds; cancel leaves the form as it is.
                        positiveButtonAction();
                    }
                });
    }

    public void positiveButtonAction() {
        // Validation and the date check run first, so a sync never starts for an invalid form.
        if (checkAllFields() && checkAccountCreationDate()) {
            if (Singleton.INSTANCE.isOnline(this)) {
                // The database is closed and dropped before the sync, and initializeDatabase
                // reopens it in the callback, so the save works on the synced data.
                if (dh != null && dh.db.isOpen()) {
                    Log.i("BK", "closing database");
                    dh.close();
                    dh = null;
                }
                ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(CreateAccount.this, getString(R.string.please_Wait));
                SyncCompanyData.Companion.sync(this, false, false, (isWaiting, status) -> {
                    if (!isFinishing()) {
                        initializeDatabase();
                        if (status) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            // After a successful sync the save waits about one second on the main
                            // thread, and is skipped if the activity is finishing; a failed sync
                            // only dismisses the dialog.
                            handler.postDelayed(() -> {
                                if (!isFinishing()) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    saveButton();
                                }
                            }, 1000);
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            } else {
                saveButton();
            }
        }
    }

    String getAType() {
        try {
            // Returns null when nothing is selected or the item is not a TwoValues, so callers
            // must handle null.
            return ((TwoValues) account_type.getSelectedItem()).getText1();
        } catch (Exception e) {
            return null;
        }
    }

    private void hideShowOpBalanceIcon(boolean isVisible) {
        // The bill-wise icon shows only when requested and bill-wise support is on.
        if (isBillWiseOpeningBalanceEnable && isVisible) {
            ivOpBalance.setVisibility(View.VISIBLE);
        } else {
            ivOpBalance.setVisibility(View.GONE);
        }
    }

    /**
     * Sums the amounts of bills not marked deleted, e.g. 500, a deleted 300 and 200 give 700, and
     * locks the type spinner while any bill exists.
     */
    private double displayBillWiseOpBalance() {
        double totalBillWiseAmount = 0.0;
        if (isBillWiseOpeningBalanceEnable) {
            for (int i = 0; i < billwiseOpeningModelList.size(); i++) {
                if (!billwiseOpeningModelList.get(i).isDeleted())
                    totalBillWiseAmount += billwiseOpeningModelList.get(i).getVoucherAmount();
            }
            if (billwiseOpeningModelList.isEmpty()) {
                account_type.setEnabled(true);
                findViewById(R.id.tvBillExistMessage).setVisibility(View.GONE);
            } else {
                account_type.setEnabled(false);
                findViewById(R.id.tvBillExistMessage).setVisibility(View.VISIBLE);
            }
        }
        return totalBillWiseAmount;
    }

    private void setAccountGroupAdapter() {
        // Non-admin users with a restricted list (not empty, "NONE" or "ALL") get only their
        // allowed groups; everyone else gets all distinct groups in the database.
        if (!Singleton.INSTANCE.getSharedPreferences(this).getBoolean("isAdmin", false)) { //if shared pref. admin is true you have all permission
            String accountType = ((TwoValues) account_type.getSelectedItem()).getText1();
            if (!BKConstants.isNullOrBlank(accountType)) {
                List<String> accountGroupList = UserPermissions.getAccountPermission(accountType);
                if (accountGroupList != null && !accountGroupList.isEmpty() &&
                        !accountGroupList.contains("NONE") && !accountGroupList.contains("ALL")) {
                    BKConstants.setupAdapter(this, account_group, accountGroupList);
                    return;
                }
            }
        }
        List<String> accountGroupList = dh.getDistinctAccountGroup();
        BKConstants.setupAdapter(this, account_group, accountGroupList);
    }

    private TextWatcher getTextWatcher(EditText editText) {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first tax-number field is handled; each matching change overwrites the
                // second tax number.
                if (editText.getId() == R.id.etTaxRegsNo) {
                    String gstin = s.toString();
                    // Sri Lanka: a 14-character entry ending in "-7000" fills the second number
                    // with that suffix removed, e.g. "ABCDEFGHI-7000" gives "ABCDEFGHI". For GST,
                    // a valid GSTIN fills it with extractPan's result.
                    if (isSrilankaEInvoiceEnabled &&
                            gstin.length() == 14 &&
                            gstin.endsWith("-7000")) {
                        tax_regn2.setText(gstin.replace("-7000", ""));
                    } else if (isGst && BKConstants.checkForValidGSTIN(gstin)) {
                        tax_regn2.setText(BKConstants.extractPan(gstin));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    void searchIfsc(String ifsc) {
        String config_url = BKConstants.getUrlFromServer(this, "url_fetchIFSCDetails");
        String url;
        // A server-configured URL replaces the default fetchIFSCDetails endpoint.
        if (BKConstants.isEmpty(config_url)) {
            url = API_Constants.BK_API_BASE_URL + "fetchIFSCDetails";
        } else {
            url = config_url;
        }
        JsonObject jsonObject = RequestJson.Companion.getIFSCDetails(this, ifsc);
        BKOnlineApi.Companion.commonApi(this, jsonObject, url, true, new BKOnlineApi.Companion.ApiCallbackType2() {
            @Override
            public void success(Object object) {
                JsonObject jsonObject = (JsonObject) object;
                boolean status = jsonObject.get("status").getAsBoolean();
                // A true status fills bank and branch from BANK and BRANCH, each only when
                // non-blank; a false status changes nothing.
                if (status) {
                    JsonObject dataObj = jsonObject.getAsJsonObject("data");
                    String branchName = dataObj.get("BRANCH").getAsString();
                    String bankName = dataObj.get("BANK").getAsString();

                    if (!BKConstants.isNullOrBlank(branchName)) {
                        etBranchName.setText(branchName);
                    }
                    if (!BKConstants.isNullOrBlank(bankName)) {
                        etBankName.setText(bankName);
                    }
                }
            }

            @Override
            public void failure(String errorMsg) {
                // Lookup failures only show the error message; the fields stay as entered.
                Toast.makeText(CreateAccount.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
