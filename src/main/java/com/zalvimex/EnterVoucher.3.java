/*
 * Builds the screen for entering, editing, duplicating or converting one accounting voucher of any
 * of eight types: journal, payment, receipt, purchase, sales, contra, purchase return and sales
 * return. onCreate reads launch extras into shared fields such as vchType, edit_voucher_no and
 * duplicateVchNo, checks user permissions, and then sets up views, adapters and listeners from
 * preferences and company settings. After that, whichever source was passed fills the form: an
 * existing or duplicated voucher, a purchase or sales order, an invoice to settle, or a purchase
 * to copy. Order matters, because views and listeners must exist before the loaders tick boxes and
 * set selections, and each tick fires the recalculation listeners.
 */
package com.zalvimex;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import com.zalvimex.helper.LocationUpdate;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.helper.VoucherHelper;
import com.zalvimex.model.BatchExpiryModel;
import com.zalvimex.model.PaymentDetails;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.plugins.BarcodePlugin;
import com.zalvimex.vas.CsvReadWriteOperation;
import com.rensavik.dateconverter.DateConverter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Allows to create new Purchase/Sales/Payment/Receipt/Contra/Journal entry
 */

public class EnterVoucher extends PermissionsBaseActivity {
    /**
     * Adapter over listTaxAcc for the tax account spinner. Its drop-down rows show the
     * create-new-account entry in italics and all real accounts in normal type.
     */
    ArrayAdapter<String> adapterTaxAcc;
    private EditText amount;
    private TextView amtAfterTax;
    /**
     * Parallel lists of settled bills: entry i of arrayVchNo, arrayAmt and arrListVchExchangeRate
     * is the bill id, the amount set off and that bill's exchange rate. They are always appended
     * together, and they are sent whole to the bill settlement screen so it can show earlier
     * picks.
     */
    ArrayList<String> arrListVchExchangeRate;
    ArrayList<String> arrayAmt;
    ArrayList<String> arrayVchNo;
    /**
     * District picker shown only when Sri Lanka e-invoicing stays enabled, which onCreate limits
     * to sales and sales returns. When editing a sale it is filled from the stored place_of_supply
     * if that value is not blank.
     */
    private AutoCompleteTextView autoCompleteSrilankaPos;
    private AutoCompleteTextView autoCompleteTextViewCustomer;
    /**
     * Item detail flags read from preferences. The loaders test warehousePref before
     * batchExpiryPref with else-if, so when both are on only warehouses are tracked per item and
     * the batch list stays empty.
     */
    public boolean batchExpiryPref;
    public boolean brandPref;
    private CardView btAddItem;
    /**
     * Three buttons on the debit row, the customer drop-down view and the credit row. All three
     * open the same buyer details dialog; voucher type and the customer view preference decide
     * which one is visible.
     */
    ImageButton btBuyerDetails;
    ImageButton btBuyerDetailsCreditView;
    ImageButton btBuyerDetailsForDropdown;
    private TextView btDiscountPayment;
    RelativeLayout btDispatch;
    RelativeLayout btInvMode;
    private TextView btOtherCharge;
    private ImageButton btPaymentDetail;
    private ImageButton btPaymentDetailsDebit;
    /**
     * Spinner listing every account in the cash, bank and bank overdraft groups. It is labelled
     * received-into for sales and relabelled paid-from for purchases.
     */
    Spinner btRcvdAcc;
    private ImageButton btTodayDate;
    private TextView btWithholdTax;
    private ImageView btnCustomerDropDown;
    TextView btnSaveAsDraft;
    AppCompatImageView btnShare;
    private ImageView btnSupplierDropDown;
    /**
     * Buyer and shipping fields are filled only when loading a stored voucher, from columns
     * detail1 to detail3, detail5 to detail7, detail11 and taxRegNo. For new vouchers they stay
     * null.
     */
    String buyerAddr;
    String buyerName;
    String buyerPhoneNo;
    String buyerTaxRegNo;
    private RelativeLayout cardLayoutAttachment;
    private CheckBox cbLoyaltyCheck;
    private CheckBox checkDiscount;
    private CheckBox checkDiscountPayment;
    private RadioButton checkExTax;
    private RadioButton checkIncTax;
    private CheckBox checkOtherCharge;
    private RelativeLayout checkOtherChargeUI;
    private RelativeLayout checkSettleAgainstBill;
    private CheckBox checkTax;
    private CheckBox checkWithholdTax;
    public boolean countPref;
    /**
     * Shows the chosen account name or a select prompt. The chosen name itself is held in the
     * credit and debit fields, which the rest of the code reads instead of this text.
     */
    TextView credit_account;
    DateConverter dateConverter;
    TextView debit_account;
    /**
     * Database helper that initializeDatabase() prepares. Every settings read, account lookup and
     * raw query in onCreate goes through it, so that call must come before any of them.
     */
    DataHelper dh;
    private EditText etDiscount;
    private EditText etDiscountPayment;
    private EditText etDiscountPercent;
    private EditText etOtherCharge;
    EditText etRcvdAmt;
    private EditText etRedeemAmt;
    private EditText etRedeemPoint;
    private EditText etRefNo;
    private EditText etVchNo;
    private EditText etWithholdTax;
    /**
     * E-way bill number, read from the ecom_gstin column only for a true edit. A duplicate does
     * not copy it.
     */
    String ewayBillNo;
    public boolean expDatePref;
    /**
     * Attachment path of the voucher being edited. It is looked up only in edit mode, right before
     * setAttachmentFileName() uses it.
     */
    private String globalDocPath;
    RadioButton gstInvTypeInterstate;
    RadioButton gstInvTypeLocal;
    Spinner gstPos;
    public boolean heightPref;
    private ImageView imgAttachmentDelete;
    private ImageView imgAttachmentView;
    private ImageButton imgBtnNatureInfo;
    Spinner invType;
    /**
     * Voucher id of an invoice to settle. When it is set, onCreate turns the screen into a receipt
     * (for a sale) or a payment (for a purchase), preloaded with the invoice's outstanding
     * balance.
     */
    String invoiceVId;
    /**
     * Admin flag from preferences. Non-admins lose voucher number editing unless allowed, lose
     * rate editing unless allowed, and in Zambia cannot open the date picker.
     */
    boolean isAdmin;
    private LinearLayout linearLayoutAddIterm;
    private LinearLayout linearLoyaltyView;
    private LinearLayout linearLoyaltyViewSR;
    private LocationUpdate locationUpdate;
    /**
     * Loyalty settings rows, each null when absent. If isDiamondPlan is false, the enable row has
     * status 0 set on the object read here, so every getStatus() == 1 check in this screen fails
     * afterwards.
     */
    Settings2Model loyaltyPointsEnable;
    Settings2Model loyaltyPointsExpiry;
    Settings2Model loyaltyPointsMinMaxValue;
    Settings2Model loyaltyPointsRedemption;
    public boolean mfgDatePref;
    public boolean mrpPref;
    private AutoCompleteTextView narration;
    /**
     * Labels for the nature-of-transaction spinner, made from enum names with underscores turned
     * into spaces. Code turns spaces back into underscores to compare with enum names, so this
     * mapping must stay reversible. For example, DEFAULT_ becomes "DEFAULT " with a trailing space
     * and comes back as DEFAULT_.
     */
    private ArrayList<String> natureTransList;
    boolean nepaliDatePref;
    /**
     * nf formats every money amount written into the fields below. nfQty formats quantities and is
     * built from the currencyFormatPref locale.
     */
    NumberFormat nf;
    NumberFormat nfQty;
    /**
     * Number of decimals passed to the item screen and used when rounding and converting amounts.
     * It is held as a string.
     */
    String noOfDecimal;
    String orderNo;
    /**
     * Payment mode, card number, bank name and remarks of the voucher. It starts as four empty
     * strings so the dialogs never see null, and the edit loader replaces it with the stored
     * values.
     */
    private PaymentDetails paymentDetails;
    SharedPreferences prefs;
    /**
     * Pricing level of the preselected customer, read from account column remarks2. It is set only
     * for sales when the trans_multiple_rate setting has status 1, and is passed to the item list.
     */
    String pricingLevel;
    /**
     * Id of a purchase whose items are copied in. When set, the amount becomes the sum of those
     * item totals.
     */
    private String purchaseVchId;
    RelativeLayout receiptDetails;
    private LinearLayout rlDiscountPayment;
    private RelativeLayout rlOtherCharge;
    private RelativeLayout rlTax;
    private AutoCompleteTextView salepersonTxt;
    /**
     * Running total of the amounts set off against bills by the edited voucher, summed before
     * rounding.
     */
    double setOffAmt;
    String shippingAddr;
    String shippingName;
    String shippingPhoneNo;
    String shippingTaxRegNo;
    /**
     * When on for sales, the customer auto-complete view replaces the debit account row, and a
     * default or preselected customer is written into that view instead.
     */
    private boolean showCustomerViewPref;
    Spinner spinnerNatureTransaction;
    private Spinner spinnerTaxAcc;
    private SwitchCompat switchOtherCharges;
    private TextView taxAmtValue;
    /**
     * Second payment details object holding the same values as paymentDetails at start and after
     * loading. The two are built separately, not shared.
     */
    private PaymentDetails tempPaymentDetails;
    private TextView tvAmt;
    private LinearLayout tvAmtAfterTax;
    private TextView tvAttachmentName;
    TextView tvBalance;
    private TextView tvCredit;
    private TextView tvDebit;
    private TextView tvExchangeRateDisplay;
    private TextView tvExchangeRateHidden;
    private TextView tvPointAwarded;
    private TextView tvPointReverted;
    private TextView tvPointWarningMsg;
    private TextView tvRedeemableBal;
    private TextView tvRemainingAmount;
    private TextView tvSelectTaxAccount;
    private TextView tvTaxAmt;
    private TextView tvTempDate;
    private TextView tvTempVchNo;
    private TextView tvTempVchNoLabel;
    private TextView tvVchNo;
    private TextView tvVoucherType;
    private EditText vcNepaliDueDate;
    private EditText vchDate;
    /**
     * Sub type from the intent. Values 2 and 5 switch on the customer receipt and supplier payment
     * layouts. It stays 0 when the extra is absent.
     */
    private short vchSubType;


    /**
     * Sets up the whole screen in one pass. It returns early when the permission check fails,
     * before any view work, and again inside the edit loader when a GST company opens a non-GST
     * voucher.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.enter_voucher);
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
        setContentView(R.layout.enter_voucher);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));

        getWindow().setStatusBarColor(BKConstants.getStatusBarColorCode(this));

        BKConstants.findViews(this, findViewById(android.R.id.content));

        BKConstants.changeBackgroundColor(this, findViewById(R.id.enter_voucher_ll));

        CardView cardView = findViewById(R.id.bt_add_item);
        BKConstants.changeBackgroundColorCardView(this, cardView);

        // Reuses the single converter instance held by Singleton rather than creating one for each
        // screen.
        dateConverter = Singleton.INSTANCE.getDateConverterInstance();

        // New vouchers start with empty payment details so the dialogs and the save step always
        // have objects. The edit loader replaces both.
        paymentDetails = new PaymentDetails("", "", "", "");
        tempPaymentDetails = new PaymentDetails("", "", "", "");

        // Must run before the first use of dh. Permission checks and settings reads below depend
        // on it.
        initializeDatabase();

        // All launch parameters arrive as extras. Later code calls vchType.equals without a null
        // check, so every launch of this screen is expected to supply voucher_type.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            vchType = extras.getString("voucher_type");
            vchSubType = extras.getShort("voucher_type_subtype");
            // edit_voucher_no is the v_id of the voucher being edited. duplicateVchNo names a
            // voucher to copy. repeatVch marks a recurring copy, which is saved straight away at
            // the end of onCreate.
            edit_voucher_no = extras.getString("voucher_no");
            orderNo = extras.getString("order_no");
            duplicateVchNo = extras.getString("duplicate_vch_no");
            repeatVch = extras.getBoolean("repeat_voucher");
            invoiceVId = extras.getString("invoice_v_id");
            purchaseVchId = extras.getString("purchase_vch_id");
            // With these flags the loaded voucher is the source of a new return. Near the end
            // edit_voucher_no is cleared, so saving creates a record instead of changing the
            // source.
            createSalesToSalesReturn = extras.getBoolean("create_sales_return", false);
            createPurchaseToPurchaseReturn = extras.getBoolean("create_purchase_return", false);
            createGstOnExpense = extras.getBoolean("param_gst_on_expense", false);
            createGstOnFixedAssets = extras.getBoolean("param_gst_on_fixed_assets", false);
            // In restore mode the duplicated voucher's tax, combined and sales rows are deleted at
            // the end of onCreate, after their data has been read into the form.
            isRestoreVch = extras.getBoolean("restore", false);
            fromScreenDraftVoucher = extras.getBoolean("from_screen_draft_voucher", false);
            // Delivery challan mode. A challan being converted to an invoice sets
            // convertDCtoInvoice as well, and the edit loader recomputes createDeliveryChallan
            // from the stored invoice type.
            createDeliveryChallan = extras.getBoolean("create_delivery_challan", false);
            convertDCtoInvoice = extras.getBoolean("convertDCtoInvoice", false);
            priceDiff = extras.getBoolean("priceDiff", false);
        }

        // When converting a sale to a return, the voucher number is passed as null, so permission
        // is checked for a new entry rather than an edit of the source invoice. If permission is
        // refused the activity closes at once.
        if (!UserPermissions.checkUserPermissions(this.getClass().toString(), createSalesToSalesReturn ? null : edit_voucher_no, vchType, Short.toString(vchSubType), this)) {
            finish();
            return;
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Currency symbol shown beside amounts; it falls back to "$" when never set.
        currencySymbol = prefs
                .getString("currencySymbolPref", "$");

        // Other charges display is forced off for Zambia companies whatever the preference says.
        otherChargesDisplayPref = prefs.getBoolean("otherChargesDisplayPref", false) && !BKConstants.isZambia(this);

        /* Set up for Calculate Item as per Transaction Value in on Total Mode */
        calculateItemAsPerValueInOnTotalMode = prefs
                .getBoolean("transCalculateItemAsPerValueInOnTotalModePref", false);

        // Logs an analytics event named after this class with the voucher type. An empty string is
        // sent when no type was passed, so the map never holds null.
        HashMap<String, String> event = new HashMap<>();
        String passVchType = vchType != null ? vchType : "";
        event.put("vchType", passVchType);
        new FlurryEvent().logEvent(getClass().getSimpleName(), event);

        /*nepalidatepref*/
        nepaliDatePref = prefs.getBoolean("nepaliDatePref", false);
        // Country and e-invoicing flags are read once here and consulted throughout. The Sri Lanka
        // flag is narrowed further just below.
        is_VAT_GCC_Company = prefs.getBoolean("vatGcc_pref", false);
        companyCountry = prefs.getString("companyCountry", null);
        isAdmin = prefs.getBoolean("isAdmin", false);
        isSaudiEInvoiceEnabled = BKConstants.isSaudiEInvoiceEnabled(this, dh);
        isSrilankaEInvoiceEnabled = BKConstants.isSrilankaEInvoiceEnabled(this, dh);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setDrawerLayout();

        gstInvTypeLocal = findViewById(R.id.check_local);
        gstInvTypeInterstate = findViewById(R.id.check_interstate);
        // The listener is attached before any loader checks a local or interstate button, so
        // restoring a saved GST type runs it the same way a tap would.
        RadioGroup radioGroupGSTInvType = findViewById(R.id.radio_gst_inv_type);
        radioGroupGSTInvType.setOnCheckedChangeListener(gstInvType);

        btnCustomerDropDown = findViewById(R.id.bt_account_dropdown);
        btnSupplierDropDown = findViewById(R.id.bt_account_dropdown2);

        cardLayoutAttachment = findViewById(R.id.card_layout_attachment);
        tvAttachmentName = findViewById(R.id.tv_attachment_name);
        imgAttachmentView = findViewById(R.id.img_attachment_view);
        imgAttachmentDelete = findViewById(R.id.img_attachment_delete);

        btnSaveAsDraft = findViewById(R.id.btnSaveAsDraft);
        btnShare = findViewById(R.id.btnShare);
        tvRemainingAmount = findViewById(R.id.tvRemainingAmount);
        tvPointAwarded = findViewById(R.id.tvPointAwarded);
        tvRedeemableBal = findViewById(R.id.tvRedeemableBal);
        tvPointWarningMsg = findViewById(R.id.tvPointWarningMsg);
        linearLoyaltyView = findViewById(R.id.linear_loyalty_view);
        cbLoyaltyCheck = findViewById(R.id.cbLoyaltyCheck);
        etRedeemPoint = findViewById(R.id.et_redeem_point);
        etRedeemAmt = findViewById(R.id.et_redeem_amt);
        linearLoyaltyViewSR = findViewById(R.id.linear_loyalty_view_sr);
        tvPointReverted = findViewById(R.id.tvPointReverted);
        tvExchangeRateDisplay = findViewById(R.id.tvExchangeRateDisplay);
        tvExchangeRateHidden = findViewById(R.id.tvExchangeRateHidden);
        autoCompleteSrilankaPos = findViewById(R.id.autoComplete_srilanka_pos);

        // Sri Lanka e-invoicing applies only to sales and sales returns. Clearing the flag here
        // also stops it from hiding the invoice mode control or forcing item mode 1 for other
        // types.
        if (!vchType.equals(getString(R.string.v_type_sales)) && !vchType.equals(getString(R.string.v_type_sr))) {
            isSrilankaEInvoiceEnabled = false;
        }

        if (isSrilankaEInvoiceEnabled) {
            // Shows the district row and fills its suggestions from the sri_lanka_districts array.
            findViewById(R.id.ll_srilanka_pos).setVisibility(View.VISIBLE);

            List<String> srilankaData = Arrays.asList(
                    getResources().getStringArray(R.array.sri_lanka_districts)
            );
            BKConstants.setupAdapter(this, autoCompleteSrilankaPos, srilankaData);
        }

        // save as draft only for admins online on new sales invoices
        if (!isAdmin || !Singleton.INSTANCE.isOnline(this) || !vchType.equals(getString(R.string.v_type_sales)) || createDeliveryChallan) {
            // Also hidden for delivery challans. The edit loader may show it again for an online
            // sales draft whose number starts with DRAFT_.
            btnSaveAsDraft.setVisibility(View.GONE);
        }

        if (vchType.equals(getString(R.string.v_type_journal))) {
            // Journal vouchers get no share button.
            btnShare.setVisibility(View.GONE);
        }

        Settings2Model settings1 = dh.getSettings2ByName("use_fixed_rate_multicurrency");
        // Fixed-rate multicurrency is on only when the settings row exists and has status 1; a
        // missing row counts as off.
        isFixedRateMulticurrencyEnabled = settings1 != null && settings1.getStatus() == 1;

        String selected_country_state = "";
        // For GST companies, place of supply defaults to the company state. substring(3) drops the
        // first three characters of the returned code, and the rest must match an entry of
        // stateListArray exactly for getPosition to find it. A null, empty or "0" code leaves the
        // default blank.
        if (dh.isGst()) {
            String stateCode = BKConstants.returnStateCodeWithStateName(dh.findCompanyState());
            if (stateCode != null && stateCode.length() > 0 && !stateCode.equals("0")) {
                selected_country_state = stateCode.substring(3);
            }
        }

        enableLocationPref = prefs.getBoolean("enableLocationPref", false);
        showCustomerViewPref = prefs.getBoolean("CustomerViewPref", false);
        // With location capture on, updates start at once if permission is already held. Otherwise
        // a details dialog is opened with request code 101.
        if (enableLocationPref) {
            locationUpdate = new LocationUpdate(this);
            if (checkPermissions()) {
                locationUpdate.init();
            } else {
                locationUpdate.locationDetailsDialog(this, 101);
            }
        }

        gstPos = findViewById(R.id.spinner_pos);
        // This adapter, like the nature and cash/bank adapters below, zeroes the left padding of
        // the closed spinner view so the selected text lines up with the other fields.
        ArrayAdapter<String> tadapter = new ArrayAdapter<String>(EnterVoucher.this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.stateListArray)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                v.setPadding(0, v.getPaddingTop(), v.getPaddingRight(),
                        v.getPaddingBottom());
                return v;
            }

        };

        tadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gstPos.setAdapter(tadapter);

        // Preselects the company state found above; a blank value selects whatever getPosition
        // returns for it.
        gstPos.setSelection(tadapter.getPosition(selected_country_state));
        gstPos.setOnItemSelectedListener(gstPosSelect);

        invType = findViewById(R.id.invoice_type);
        boolean showInvoiceType = prefs.getBoolean("invoiceTypePref", false);

        String headingInvoicePref = prefs.getString("headingInvoicePref", getString(R.string.sales_invoice));
        // A blank custom heading falls back to the built-in title. Position 0 of the spinner is
        // the plain invoice and position 1 the tax invoice, and the edit loader restores a stored
        // invoice type by that position.
        if (headingInvoicePref.trim().length() == 0) {
            headingInvoicePref = getString(R.string.sales_invoice);
        }
        String headingTaxInvoicePref = prefs.getString("headingTaxInvoicePref", getString(R.string.tax_invoice));
        if (headingTaxInvoicePref.trim().length() == 0) {
            headingTaxInvoicePref = getString(R.string.tax_invoice);
        }
        String invoiceTitles[] = new String[]{headingInvoicePref, headingTaxInvoicePref};
        ArrayAdapter<String> invoiceTypeAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner, invoiceTitles);
        invoiceTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        invType.setAdapter(invoiceTypeAdapter);
        invType.setOnItemSelectedListener(invTypeSelect);

        // show invoice type if enabled from settings and v_type is sales else set gone
        if (showInvoiceType && vchType.equals(getString(R.string.v_type_sales)) && !createDeliveryChallan) {
            // A delivery challan never shows the invoice type, even when the preference is on.
            invType.setVisibility(View.VISIBLE);
        } else {
            invType.setVisibility(View.GONE);
        }

        loyaltyPointsEnable = dh.getSettings2ByName("loyaltyPointsEnable");
        // Only the in-memory row is switched off here. The expiry, redemption and min/max rows are
        // still read below, but the loyalty checks that follow all require the enable row to have
        // status 1.
        if (!(Singleton.INSTANCE.isDiamondPlan(this))) {
            if (loyaltyPointsEnable != null) {
                loyaltyPointsEnable.setStatus(0);
            }
        }
        loyaltyPointsExpiry = dh.getSettings2ByName("loyaltyPointsExpiry");
        loyaltyPointsRedemption = dh.getSettings2ByName("loyaltyPointsRedemption");
        loyaltyPointsMinMaxValue = dh.getSettings2ByName("loyaltyPointsMinMaxValue");
        // Loyalty expiry period read from the database for the loyalty calculations.
        expiryDays = dh.getExpiryDays();


        if (vchType.equals(getString(R.string.v_type_sales))) {
            // Loyalty inputs are wired only for sales that are real invoices. A new delivery
            // challan gets none, but a challan being converted to an invoice does.
            if (!createDeliveryChallan || convertDCtoInvoice) {
                cbLoyaltyCheck.setOnCheckedChangeListener(checkLoyaltyPoint);
                etRedeemPoint.addTextChangedListener(loyaltyPointTextWatcher);
                etRedeemAmt.addTextChangedListener(loyaltyAmtTextWatcher);
            }
        }

        Settings2Model settings2Model = dh.getSettings2ByName("enable_multi_discount");
        if (settings2Model != null) {
            // Multi-discount applies only to the four item-bearing types. For any other type
            // enableMultiDiscount keeps whatever value it already had.
            if (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_purchase)) ||
                    vchType.equals(getString(R.string.v_type_sr)) ||
                    vchType.equals(getString(R.string.v_type_pr))) {
                enableMultiDiscount = settings2Model.getStatus() == 1;
            }
        }

        spinnerNatureTransaction = findViewById(R.id.spinner_nature_transaction);
        natureTransList = new ArrayList<>();
        // Purchases offer default plus SEZ, non-GST, exempt service and reverse charge natures.
        // Sales offer default plus export and SEZ natures. Every other type offers only default,
        // so position 0 is always DEFAULT.
        if (vchType.equals(getString(R.string.v_type_purchase))) {
            natureTransList.add(NatureOfTransaction.DEFAULT_.name().replace("_", " "));
            natureTransList.add(NatureOfTransaction.PURCHASE_SEZ_EXEMPT.name().replace("_", " "));
            natureTransList.add(NatureOfTransaction.PURCHASE_SEZ_TAXABLE.name().replace("_", " "));
            natureTransList.add(NatureOfTransaction.PURCHASE_NON_GST.name().replace("_", " "));
            natureTransList.add(NatureOfTransaction.PURCHASE_EXEMPT_SERVICE.name().replace("_", " "));
            natureTransList.add(NatureOfTransaction.PURCHASE_REVERSE_CHARGE.name().replace("_", " "));
        } else if (vchType.equals(getString(R.string.v_type_sales))) {
            natureTransList.add(NatureOfTransaction.DEFAULT_.name().replace("_", " "));
            natureTransList.add(NatureOfTransaction.EXPORT_EXEMPT.name().replace("_", " "));
            natureTransList.add(NatureOfTransaction.EXPORT_TAXABLE.name().replace("_", " "));
            natureTransList.add(NatureOfTransaction.SALE_SEZ_EXEMPT.name().replace("_", " "));
            natureTransList.add(NatureOfTransaction.SALE_SEZ_TAXABLE.name().replace("_", " "));
        } else {
            natureTransList.add(NatureOfTransaction.DEFAULT_.name().replace("_", " "));
        }
        ArrayAdapter<String> spinnerNatureTransactionAdapter = new ArrayAdapter<String>(EnterVoucher.this,
                android.R.layout.simple_spinner_item, natureTransList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                v.setPadding(0, v.getPaddingTop(), v.getPaddingRight(),
                        v.getPaddingBottom());
                return v;
            }
        };
        spinnerNatureTransactionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNatureTransaction.setAdapter(spinnerNatureTransactionAdapter);
        spinnerNatureTransaction.setOnItemSelectedListener(naturalTransactionSelect);

        imgBtnNatureInfo = findViewById(R.id.img_btn_nature_info);
        // The info button opens a dialog describing the nature-of-transaction choices.
        imgBtnNatureInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openNatureTransactionDetailsDialog();
            }
        });

        // Nepali date fields appear only when the Nepali date preference is on; otherwise the
        // layout keeps its default visibility.
        if (nepaliDatePref) {
            LinearLayout nepaliLayout = findViewById(R.id.nepali_date_layout);
            nepaliLayout.setVisibility(View.VISIBLE);
        }

        receiptDetails = findViewById(R.id.card_receipt_details);

        // Warehouse tracking comes from the company data, while the other item detail flags come
        // from preferences.
        warehousePref = dh.isWarehouse();
        batchExpiryPref = prefs.getBoolean("batchExpiryPref", false);
        brandPref = prefs.getBoolean("brandPref", false);
        mfgDatePref = prefs.getBoolean("mfgDatePref", false);
        expDatePref = prefs.getBoolean("expDatePref", false);
        weightPref = prefs.getBoolean("weightPref", false);
        heightPref = prefs.getBoolean("heightPref", false);
        countPref = prefs.getBoolean("countPref", false);
        mrpPref = prefs.getBoolean("mrpPref", false);

        btInvMode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });

        // A new voucher may show the invoice mode control unless Zambia, Saudi or Sri Lanka
        // e-invoicing fixes the mode. An edited voucher hides it and takes its item mode from the
        // stored voucher. The type branches below decide the final visibility.
        if (edit_voucher_no == null) {
            if(!BKConstants.isZambia(this) && !isSaudiEInvoiceEnabled && !isSrilankaEInvoiceEnabled) {
                btInvMode.setVisibility(View.VISIBLE);
            }
        } else {
            btInvMode.setVisibility(View.GONE);
            itemMode = dh.getVoucherItemMode(edit_voucher_no, false);
        }

        // A duplicate copies the source's item mode, overriding any value set just above.
        if (duplicateVchNo != null) {
            itemMode = dh.getVoucherItemMode(duplicateVchNo, false);
        }

        // Title reflects the voucher type and mode.
        getSupportActionBar().setTitle(setTitleActionBar());

        // First called with null; the foreign-currency branches below call it again with the party
        // currency's decimal count.
        setUpDecimalFormat(null);

        /* Set Format for Qty or Pcs */
        String numberFormat = prefs.getString("currencyFormatPref", "en_US");
        // A locale string such as en_US is split on underscores into language and country parts,
        // e.g. ["en", "US"], which numberFormatQty uses for quantities.
        String[] arr = numberFormat.split("_");
        nfQty = BKConstants.numberFormatQty(prefs, arr);
        btBuyerDetails = findViewById(R.id.bt_buyer_details);
        btBuyerDetailsForDropdown = findViewById(R.id.bt_buyer_details_for_dropdown);
        btBuyerDetailsCreditView = findViewById(R.id.bt_buyer_details_credit);
        // All three buyer buttons share one dialog, so buyer data is edited in one place whichever
        // row is visible.
        btBuyerDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyerDetailsDialog();
            }
        });

        btBuyerDetailsForDropdown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyerDetailsDialog();
            }
        });
        btBuyerDetailsCreditView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyerDetailsDialog();
            }
        });

        amount = findViewById(R.id.amt);

        narration = findViewById(R.id.narration);
        List<String> lstNarration;
        // Suggestions are earlier narrations used for this voucher type; the list opens after one
        // typed character.
        lstNarration = dh.getListOfNarration(vchType);

        ArrayAdapter<String> adapterNarration = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                lstNarration);

        narration.setThreshold(1);
        narration.setAdapter(adapterNarration);

        // voucher date
        vchDate = findViewById(R.id.v_date);
        // Nepali voucher and due date fields live beside the normal date fields and are updated
        // together through setNepaliDate and setNepaliDueDate.
        vchNepalDate = findViewById(R.id.v_nepali_date);
        vcNepaliDueDate = findViewById(R.id.v_nepali_due_date);
        trans_multiple_rate = dh.getSettings2ByName("trans_multiple_rate");
        // Saudi VAT companies cannot change the date of a sales voucher, so the date field is
        // disabled.
        if (is_VAT_GCC_Company) {
            if (companyCountry != null && companyCountry.equalsIgnoreCase("SAUDI ARABIA") && vchType.equals(getString(R.string.v_type_sales))) {
                vchDate.setEnabled(false);
            }
        }
        vchDate.setOnClickListener(new OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Clears any validation error left by a failed save. Zambia non-admins cannot open
                // the picker. The voucher date uses dialog id 0 and the due date dialog id 1.
                vchDate.setError(null);
                if (isAdmin || !BKConstants.isZambia(EnterVoucher.this)) {
                    showDialog(0);
                }
            }
        });

        vchNepalDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNepaliDatePickerDialog();
            }
        });

        vcNepaliDueDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNepalidueDatePickerDialog();
            }
        });

        // Accounts start unset. The type branches, the default customer step and the loaders fill
        // them, and the settled bill lists start empty.
        debit = null;
        credit = null;
        arrayVchNo = new ArrayList<>();
        arrayAmt = new ArrayList<>();
        arrListVchExchangeRate = new ArrayList<>();

        vchDueDate = findViewById(R.id.v_due_date);
        vchDueDate.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });

        vchDueDateLl = findViewById(R.id.ll_vch_due_date);

        etRefNo = findViewById(R.id.et_ref_no);

        tvVchNo = findViewById(R.id.tv_vch_no);
        etVchNo = findViewById(R.id.et_vch_no);
        tvTempVchNo = findViewById(R.id.tv_temp_vch_no);
        tvTempVchNoLabel = findViewById(R.id.tv_temp_vch_no_label);
        tvTempDate = findViewById(R.id.tv_temp_date);

        // Single invoicing series never applies to delivery challans.
        enableSingleSeriesForInvoicing = prefs.getBoolean("enableSingleSeriesForInvoicing", false);

        if (createDeliveryChallan) {
            enableSingleSeriesForInvoicing = false;
        }

        // Voucher number editing follows these rules, each overriding the one before: non-admins
        // need allowEdit, sales under a single series are always locked, and online companies are
        // always locked.
        if (!isAdmin && !UserPermissions.allowEdit) {
            etVchNo.setEnabled(false);
        } else {
            etVchNo.setEnabled(true);
        }

        if (enableSingleSeriesForInvoicing && vchType.equals(getString(R.string.v_type_sales))) {
            etVchNo.setEnabled(false);
        }

        // Non-admins without permission to change rates cannot type the amount. The exception is
        // contra vouchers for users allowed to create contras, who get the field back.
        if (!isAdmin && !UserPermissions.allowModificationOfRate) {
            amount.setEnabled(false);
        }

        if(!isAdmin && vchType.equals(getString(R.string.v_type_contra)) && UserPermissions.contraCreate) {
            amount.setEnabled(true);
        }

        // not allow to edit voucher no online
        if (Singleton.INSTANCE.isOnline(this)) {
            // Online companies number vouchers automatically, so the field stays read-only
            // whatever the rules above decided.
            etVchNo.setEnabled(false);
        }

        /* Set Due Date as Max Days in Vch Due Days */
        setDueDate(setDate(getMaxDate()));

        /*Adding Sales Person information in EnterVoucher Activity*/
        boolean showSalesPerson = prefs.getBoolean("salesPersonPref", false);
        // Sales person field visibility follows the salesPersonPref preference.
        IntiliazeSalePersonLayout(showSalesPerson);

        // Starts empty. The edit, order, invoice and purchase copy branches fill it later.
        amount.setText(null);

        List<String> lstAccounts;
        lstAccounts = dh.getAccountList();

        debit_account = findViewById(R.id.bt_debit);
        credit_account = findViewById(R.id.bt_credit);

        new ArrayAdapter<String>(this, R.layout.list_item, lstAccounts);

        debit_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the error mark and opens the account picker for the debit side. -1 is
                // passed as the row index here and in every other non-row call of
                // debitCreditDialog.
                debit_account.setError(null);
                debitCreditDialog("debit", -1);
            }
        });

        credit_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                credit_account.setError(null);
                debitCreditDialog("credit", -1);
            }
        });

        linearLayoutAddIterm = findViewById(R.id.linear_layout_add_iterm);
        btAddItem = findViewById(R.id.bt_add_item);

        btAddItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The onboarding event fires only while creating a new sale.
                if (edit_voucher_no == null && vchType.equals(getString(R.string.v_type_sales))) {
                    NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createInvoiceItemAddTapped", null);
                }

                // Non-GST purchases cannot carry items or services. The selected label is turned
                // back into an enum name, e.g. "PURCHASE NON GST" becomes PURCHASE_NON_GST, and
                // compared with it.
                int selectedIndex = spinnerNatureTransaction.getSelectedItemPosition();
                String selectedValue = natureTransList.get(selectedIndex);
                if (selectedValue.replaceAll(" ", "_").equals(NatureOfTransaction.PURCHASE_NON_GST.name())) {
                    Toast.makeText(EnterVoucher.this, getString(R.string.item_service_cant_added), Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the current parallel item lists so the item screen can show and change
                    // existing rows. It is started for a result with request code 2.
                    Intent intent = new Intent(EnterVoucher.this, ItemsListInvoice.class);
                    intent.putExtra("item_names", itemNames);
                    intent.putExtra("item_descs", itemDescs);
                    intent.putExtra("item_rates", itemRates);
                    intent.putExtra("item_quantities", itemQtys);
                    intent.putExtra("item_discounts", itemDiscs);
                    intent.putExtra("item_taxes", itemTaxes);
                    // The multi-discount list travels only when that feature is on.
                    if(enableMultiDiscount)
                        intent.putExtra("item_multiple_disc", itemMultipleDisc);
                    // Only one of the warehouse list or the batch list is sent, matching how the
                    // loaders fill them.
                    if (warehousePref) {
                        intent.putExtra("item_warehouses", itemWarehouses);
                    } else if (batchExpiryPref) {
                        intent.putParcelableArrayListExtra("item_batch", itemBatch);
                    }
                    intent.putExtra("item_rate1", itemRate1);
                    intent.putExtra("item_rate_type", itemRateType);
                    // MRP values travel only when MRP tracking is on.
                    if (mrpPref) {
                        intent.putExtra("item_mrps", itemMrps);
                    }
                    intent.putExtra("edit_voucher_no", edit_voucher_no);
                    intent.putExtra("item_mode", itemMode);
                    intent.putExtra("gst_inv_type", gstInvTypeLocal.isChecked());
                    // Delivery challans limit the list to goods by sending "item" as the service
                    // filter.
                    if (createDeliveryChallan) {
                        intent.putExtra("item_service", "item");
                    } else {
                        intent.putExtra("item_service", itemService);
                    }
                    intent.putExtra("pricing_level", pricingLevel);
                    intent.putExtra("create_delivery_challan", createDeliveryChallan);

                    // When no type came with the intent, the type currently selected in the
                    // spinner is sent instead.
                    if (vchType != null) {
                        intent.putExtra("voucher_type", vchType);
                    } else {
                        intent.putExtra("voucher_type", voucher_type.getSelectedItem().toString());
                    }

                    String voucherType =
                            vchType != null ? vchType : voucher_type.getSelectedItem().toString();
                    // The party sent is the debit account for sales and purchase returns and the
                    // credit account for other types, because those are the sides where the
                    // customer or supplier sits. Nothing is sent while that side is unset.
                    if (voucherType.equals(getString(R.string.v_type_sales)) || voucherType.equals(getString(R.string.v_type_pr))) {
                        if (debit != null) {
                            intent.putExtra("party_name", debit);
                        }
                    } else {
                        if (credit != null) {
                            intent.putExtra("party_name", credit);
                        }
                    }
                    // Exchange rate, decimals and the multicurrency flag let the item screen show
                    // rates in the party's currency.
                    intent.putExtra("exchange_rate", currencyExchangeRate);
                    intent.putExtra("noOfDecimal", noOfDecimal);
                    intent.putExtra("isMultipleCurrencyOn", isMultipleCurrencyOn);
                    intent.putExtra("refNo", etRefNo.getText().toString().trim());
                    startActivityForResult(intent, 2);
                }
            }
        });

        // Item area and invoice mode control start hidden; the type branches below show them again
        // for item-bearing vouchers.
        linearLayoutAddIterm.setVisibility(View.GONE);
        btInvMode.setVisibility(View.GONE);

        checkTax = findViewById(R.id.check_tax);
        tvSelectTaxAccount = findViewById(R.id.tv_select_tax_account);
        spinnerTaxAcc = findViewById(R.id.spinner_tax_acc);
        spinnerTaxAcc.setOnItemSelectedListener(selectSpinnerTaxAcc);

        tvTaxAmt = findViewById(R.id.tv_tax_amt);
        taxAmtValue = findViewById(R.id.tax_amt_value);
        tvAmt = findViewById(R.id.tv_amt);

        tvAmtAfterTax = findViewById(R.id.ll_amt_after_tax);
        amtAfterTax = findViewById(R.id.amt_after_tax);
        TextView tv_cur_symbol = findViewById(R.id.tv_cur_symbol);
        tv_cur_symbol.setText(currencySymbol);
        TextView tvReceiptBalCurrency = findViewById(R.id.tv_receipt_bal_currency);
        tvReceiptBalCurrency.setText(currencySymbol);

        // All tax views start hidden and appear only when tax is ticked or a loaded voucher has a
        // tax row.
        tvSelectTaxAccount.setVisibility(View.GONE);
        findViewById(R.id.rl_spinner_tax_acc).setVisibility(View.GONE);
        tvTaxAmt.setVisibility(View.GONE);
        taxAmtValue.setVisibility(View.GONE);
        tvAmtAfterTax.setVisibility(View.GONE);
        amtAfterTax.setVisibility(View.GONE);

        checkTax.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Ticking tax shows the tax account, tax amount, after-tax total and
                // inclusive/exclusive choice, and relabels the amount as a subtotal.
                if (isChecked) {
                    findViewById(R.id.rl_spinner_tax_acc).setVisibility(View.VISIBLE);
                    tvTaxAmt.setVisibility(View.VISIBLE);
                    taxAmtValue.setVisibility(View.VISIBLE);
                    tvAmtAfterTax.setVisibility(View.VISIBLE);
                    amtAfterTax.setVisibility(View.VISIBLE);
                    tvAmt.setText(getString(R.string.sub_total));
                    checkExTax.setVisibility(View.VISIBLE);
                    checkIncTax.setVisibility(View.VISIBLE);

                    // Falls back to the type spinner's text when no type came with the intent.
                    if (vchType == null) {
                        vchType = voucher_type.getSelectedItem().toString().trim();
                    }
                } else {
                    findViewById(R.id.rl_spinner_tax_acc).setVisibility(View.GONE);
                    tvTaxAmt.setVisibility(View.GONE);
                    taxAmtValue.setVisibility(View.GONE);

                    checkExTax.setVisibility(View.GONE);
                    checkIncTax.setVisibility(View.GONE);
                    // Unticking tax keeps the after-tax total visible while discount or other
                    // charges still change the total. Otherwise the field is labelled plain amount
                    // again.
                    if (checkDiscount.isChecked() || checkOtherCharge.isChecked()) {

                       tvAmtAfterTax.setVisibility(View.VISIBLE);
                       amtAfterTax.setVisibility(View.VISIBLE);
                        tvAmt.setText(getString(R.string.sub_total));
                    } else {
                       tvAmtAfterTax.setVisibility(View.GONE);
                       amtAfterTax.setVisibility(View.GONE);
                        tvAmt.setText(getString(R.string.amount));
                    }

                }
                // The currency suffix appears only for a multicurrency party with a non-zero rate,
                // and only while the field is labelled plain amount.
                if (isMultipleCurrencyOn && currencyExchangeRate != 0 && tvAmt.getText().toString()
                        .equals(getString(R.string.amount))) {
                    TextView tv_amt_currency = findViewById(R.id.tv_amt_currency);
                    tv_amt_currency.setText(" (" + currencySymbol + ")");
                } else {
                    TextView tv_amt_currency = findViewById(R.id.tv_amt_currency);
                    tv_amt_currency.setText("");
                }

                // Every change of the tax box recomputes the totals.
                computeTotalValue(false);
            }
        });


        // These buttons are looked up after the tax listener that uses them is attached. That
        // listener first runs only when the box changes later, by which time they are assigned.
        checkExTax = findViewById(R.id.check_ex_tax);
        checkIncTax = findViewById(R.id.check_inc_tax);
        rlTax = findViewById(R.id.rl_tax);

        // Switching between exclusive and inclusive tax recomputes the totals, since inclusive tax
        // is not added on top.
        checkExTax.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                computeTotalValue(false);
            }
        });


        checkIncTax.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                computeTotalValue(false);

            }
        });

        // Fills listTaxAcc, which must happen before the adapter below wraps it.
        fetchTaxAccounts();

        adapterTaxAcc = new ArrayAdapter<String>(this, R.layout.simple_spinner,
                listTaxAcc) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                // Reuses the recycled row when one is given and otherwise inflates simple_spinner.
                View view = null;
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.simple_spinner, parent, false);
                } else {
                    view = convertView;
                }
                TextView textViewItem = view.findViewById(R.id.text1);
                textViewItem.setText(listTaxAcc.get(position));
                // Only the create-new-tax-account entry is italic; every other row is reset to
                // normal, so recycled rows never keep italics.
                if (listTaxAcc.get(position).equals(getString(R.string.create_new_tax_account))) {
                    textViewItem.setTypeface(null, Typeface.ITALIC);
                } else {
                    textViewItem.setTypeface(null, Typeface.NORMAL);
                }
                return view;
            }
        };

        spinnerTaxAcc.setAdapter(adapterTaxAcc);

        // The order of this array sets spinner positions. Code always finds a type's position by
        // name with getPosition instead of a fixed index.
        String vType[] = new String[]{

                getString(R.string.v_type_journal),
                getString(R.string.v_type_payment),
                getString(R.string.v_type_receipt),
                getString(R.string.v_type_purchase),
                getString(R.string.v_type_sales),
                getString(R.string.v_type_contra),
                getString(R.string.v_type_pr),
                getString(R.string.v_type_sr)};

        voucher_type = findViewById(R.id.vtype);
        ArrayAdapter<String> type_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, vType);
        type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        voucher_type.setAdapter(type_adapter);
        // v_type_select handles changes of the selected voucher type.
        voucher_type.setOnItemSelectedListener(v_type_select);

        tvVoucherType = findViewById(R.id.tv_vtype);

        autoCompleteTextViewCustomer = findViewById(R.id.auto_complete_text_view_customer);
        // Payment Details
        btPaymentDetail = findViewById(R.id.bt_add_paid_from);
        btPaymentDetailsDebit = findViewById(R.id.bt_payment_details_debit);
        tvDebit = findViewById(R.id.tv_debit);
        tvCredit = findViewById(R.id.tv_credit);


        // The same watcher also watches the discount, other charge and payment discount fields, so
        // editing any of them runs one recalculation.
        amount.addTextChangedListener(textAmtWatcher);

        // discount view
        final LinearLayout rlDiscount = findViewById(R.id.rl_discount);
        etDiscount = findViewById(R.id.et_discount);
        etDiscountPercent = findViewById(R.id.et_discount_percentage);
        checkDiscount = findViewById(R.id.check_discount);
        checkDiscount.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Ticking discount shows its row and the after-tax total and relabels the amount
                // as a subtotal.
                if (isChecked) {
                   rlDiscount.setVisibility(View.VISIBLE);
                    tvAmt.setText(getString(R.string.sub_total));
                   tvAmtAfterTax.setVisibility(View.VISIBLE);
                   amtAfterTax.setVisibility(View.VISIBLE);
                    // Only on a fresh entry does ticking discount focus the field and force the
                    // keyboard open. When a loader ticks it while restoring a voucher, the
                    // keyboard stays hidden.
                    if (edit_voucher_no == null && duplicateVchNo == null && !repeatVch) {
                        etDiscount.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                } else {
                   rlDiscount.setVisibility(View.GONE);
                    // Unticking discount keeps the total row while tax or other charges still
                    // apply.
                    if (checkTax.isChecked() || checkOtherCharge.isChecked()) {
                       tvAmtAfterTax.setVisibility(View.VISIBLE);
                       amtAfterTax.setVisibility(View.VISIBLE);
                        tvAmt.setText(getString(R.string.sub_total));
                    } else {
                       tvAmtAfterTax.setVisibility(View.GONE);
                       amtAfterTax.setVisibility(View.GONE);
                        tvAmt.setText(getString(R.string.amount));
                    }
                }
                computeTotalValue(false);
            }
        });
        // The percentage field has its own watcher, separate from the one on the amount-based
        // discount field.
        etDiscount.addTextChangedListener(textAmtWatcher);
        etDiscountPercent.addTextChangedListener(discountWatcherPercent);

        rlOtherCharge = findViewById(R.id.rl_other_charge);
        etOtherCharge = findViewById(R.id.et_other_charge);
        btOtherCharge = findViewById(R.id.bt_other_charge);
        btOtherCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account picker for the other charge account, clearing any error first.
                btOtherCharge.setError(null);
                debitCreditDialog("other_charge", -1);
            }
        });

        checkOtherCharge = findViewById(R.id.check_other_charge);
        checkOtherChargeUI = findViewById(R.id.check_other_charge_ui);
        checkOtherCharge.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // otherCharge(isChecked) shows or hides the charge section.
                otherCharge(isChecked);
            }
        });
        etOtherCharge.addTextChangedListener(textAmtWatcher);

        // The first press only ticks the box. Once it is ticked, each press adds another charge
        // row, so the first charge always goes in the fixed field.
        findViewById(R.id.btnAddOtherCharge).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (checkOtherCharge.isChecked()) {
                    add_new_item(null, 0);
                } else {
                    checkOtherCharge.setChecked(true);
                }
            }
        });
        // Add other charge row
        ImageButton btAddOtherChargeRow = findViewById(R.id.bt_add_other_charge_row);
        btAddOtherChargeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_new_item(null, 0);
            }
        });

        rlDiscountPayment = findViewById(R.id.rl_discount_payment);
        etDiscountPayment = findViewById(R.id.et_discount_payment);
        btDiscountPayment = findViewById(R.id.bt_discount_payment);

        checkWithholdTax = findViewById(R.id.check_withhold_tax);
        checkDiscountPayment = findViewById(R.id.check_discount_payment);
        // Payment discount is the discount given on a receipt or received on a payment.
        checkDiscountPayment.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlDiscountPayment.setVisibility(View.VISIBLE);
                   tvAmtAfterTax.setVisibility(View.VISIBLE);
                   amtAfterTax.setVisibility(View.VISIBLE);
                    tvAmt.setText(getString(R.string.sub_total));
                    // On a fresh entry, ticking it opens the account picker straight away;
                    // restoring a voucher does not.
                    if (edit_voucher_no == null && duplicateVchNo == null && !repeatVch) {
                        debitCreditDialog("discount_payment", -1);
                    }
                } else {
                    rlDiscountPayment.setVisibility(View.GONE);
                    // The total row is hidden only when withholding tax is also off, since both
                    // change the net amount.
                    if (!checkWithholdTax.isChecked()) {
                       tvAmtAfterTax.setVisibility(View.GONE);
                       amtAfterTax.setVisibility(View.GONE);
                        tvAmt.setText(getString(R.string.amount));
                    }
                }
                computeTotalValue(false);
            }
        });

        btPaymentDetail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both payment detail buttons open the same dialog, which edits paymentDetails.
                openPaymentDetailsDialog();
            }
        });
        btPaymentDetailsDebit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPaymentDetailsDialog();
            }
        });

        btDiscountPayment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the account picker for the payment discount account.
                btDiscountPayment.setError(null);
                debitCreditDialog("discount_payment", -1);
            }
        });
        etDiscountPayment.addTextChangedListener(textAmtWatcher);

        // setupWithholdTaxViews prepares the withholding tax fields.
        setupWithholdTaxViews();

        checkSettleAgainstBill = findViewById(R.id.check_settle_against_bill);
        checkSettleAgainstBill.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Receipts, sales returns and purchases settle against the credit account's bills;
                // payments, purchase returns and sales settle against the debit account's. With no
                // account chosen, an error asks for one.
                if (vchType.equals(getString(R.string.v_type_receipt)) || vchType.equals(getString(R.string.v_type_sr)) || vchType.equals(getString(R.string.v_type_purchase))) {
                    if (credit != null) {
                        // A sales return to a cash account has no bills to set off, so a customer
                        // must be chosen instead.
                        if (vchType.equals(getString(R.string.v_type_sr)) && dh.getAccountType(credit)
                                .equals(
                                        getString(R.string.group_cash))) {
                            BKConstants.displayErrorMsg(getString(R.string.select_customer), credit_account);
                        } else {
                            // Sends the bills already picked as the three parallel lists, plus the
                            // voucher total, and starts the bill screen with request code 4.
                            Intent intent = new Intent(EnterVoucher.this, OutstandingBillsCopy.class);
                            intent.putExtra("account_name", credit);
                            intent.putExtra("v_id_array", arrayVchNo);
                            intent.putExtra("amt_array", arrayAmt);
                            intent.putExtra("exchange_rate_array", arrListVchExchangeRate);
                            intent.putExtra("edit_v_id", edit_voucher_no);
                            intent.putExtra("from_vch_type", vchType);
                            if(vchType.equals(getString(R.string.v_type_sr))){
                                // Sales returns also pass the redeemed points of the voucher being
                                // edited.
                                intent.putExtra("revert_point",edit_redeemed_points);
                            }
                            // The total sent is the after-tax figure while that row is visible and
                            // the plain amount otherwise.
                            if (tvAmtAfterTax.getVisibility() == View.VISIBLE) {
                                intent.putExtra("vch_amount", getValue(amtAfterTax.getText().toString().trim(), false));
                            } else {
                                intent.putExtra("vch_amount", getValue(amount.getText().toString().trim(), false));
                            }
                            intent.putExtra("exchange_rate", currencyExchangeRate);
                            intent.putExtra("isMultipleCurrencyOn", isMultipleCurrencyOn);

                            startActivityForResult(intent, 4);
                        }
                    } else {
                        BKConstants.displayErrorMsg(getString(R.string.select_customer), credit_account);
                    }
                } else if (vchType.equals(getString(R.string.v_type_payment)) || vchType.equals(getString(R.string.v_type_pr))
                        || vchType.equals(getString(R.string.v_type_sales))) {

                    if (debit != null) {
                        // A purchase return to a cash account has no bills to set off, so a
                        // supplier must be chosen.
                        if ((vchType.equals(getString(R.string.v_type_pr)) && dh.getAccountType(
                                debit)
                                .equals(
                                        getString(R.string.group_cash)))) {
                            BKConstants.displayErrorMsg(getString(R.string.select_supplier), debit_account);
                        } else {
                            Intent intent = new Intent(EnterVoucher.this, OutstandingBillsCopy.class);
                            intent.putExtra("account_name", debit);
                            intent.putExtra("v_id_array", arrayVchNo);
                            intent.putExtra("amt_array", arrayAmt);
                            intent.putExtra("exchange_rate_array", arrListVchExchangeRate);
                            intent.putExtra("edit_v_id", edit_voucher_no);
                            intent.putExtra("from_vch_type", vchType);
                            if (tvAmtAfterTax.getVisibility() == View.VISIBLE) {
                                intent.putExtra("vch_amount", getValue(amtAfterTax.getText().toString().trim(), false));
                            } else {
                                intent.putExtra("vch_amount", getValue(amount.getText().toString().trim(), false));
                            }
                            intent.putExtra("exchange_rate", currencyExchangeRate);
                            intent.putExtra("isMultipleCurrencyOn", isMultipleCurrencyOn);

                            startActivityForResult(intent, 4);
                        }
                    } else {
                        BKConstants.displayErrorMsg(getString(R.string.select_supplier), debit_account);
                    }
                }
            }
        });

        // received into
        etRcvdAmt = findViewById(R.id.et_rcvd_amt);
        btRcvdAcc = findViewById(R.id.bt_rcvd_into);
        tvBalance = findViewById(R.id.tv_balance_amt);
        // The watcher updates the balance display as the received amount changes.
        etRcvdAmt.addTextChangedListener(rcvdBalanceWatcher);

        // Cash, bank and bank overdraft accounts are the only choices for received-into or
        // paid-from.
        List<String> list_cash_bank = dh.getGroupList(new String[]{getString(R.string.group_cash), getString(R.string.group_bank), getString(R.string.group_bank_od)});

        ArrayAdapter<String> adapter_cash_bank = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list_cash_bank) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                v.setPadding(0, v.getPaddingTop(), v.getPaddingRight(),
                        v.getPaddingBottom());
                return v;
            }

        };

        adapter_cash_bank.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        btRcvdAcc.setAdapter(adapter_cash_bank);

        // Type-specific setup runs only when the intent fixed a type. The type selector and its
        // label are hidden because the type cannot change.
        if (vchType != null) {
            setGSTInvoiceTypeView(vchType);
            voucher_type.setVisibility(View.GONE);
            tvVoucherType.setVisibility(View.GONE);
            btDispatch.setVisibility(View.GONE);
            if (edit_voucher_no == null && duplicateVchNo == null) {

                // For a new voucher that is not a duplicate, Zambia and Saudi e-invoicing force
                // item mode 0, Sri Lanka forces mode 1, and otherwise getMaxVoucherItemMode
                // chooses from this type's vouchers.
                if(BKConstants.isZambia(this) || isSaudiEInvoiceEnabled) {
                    itemMode = 0 ;
                } else if(isSrilankaEInvoiceEnabled) {
                    itemMode = 1;
                } else {
                    itemMode = dh.getMaxVoucherItemMode(vchType, false);

                }
                System.out.println("item mode cell 1");

                setInvoiceType(vchType);
            }

            // Edits keep their stored number; new vouchers and duplicates get the next number
            // here.
            if (edit_voucher_no == null) {
                setVchNo(vchType);
            }

            ArrayAdapter<String> type_adapter_set = (ArrayAdapter<String>) voucher_type.getAdapter();
            boolean show_dispatch_details = prefs.getBoolean("dispatchDetailsPref", false);

            // Sales: debit is the customer or cash account, credit the sales account. The add-item
            // area opens, and in item mode 1 discount and tax controls appear too.
            if (vchType.equals(getString(R.string.v_type_sales))) {
                int index = type_adapter_set.getPosition(getString(R.string.v_type_sales));
                voucher_type.setSelection(index);
                tvDebit.setText(getString(R.string.customer_or_cash));
                debit_account.setText(getString(R.string.select_account));
                tvCredit.setText(getString(R.string.v_type_sales));
                credit_account.setText(getString(R.string.select_sales_account));
                linearLayoutAddIterm.setVisibility(View.VISIBLE);

                if ((edit_voucher_no == null) && !BKConstants.isZambia(this) && !isSaudiEInvoiceEnabled && !isSrilankaEInvoiceEnabled) {
                    btInvMode.setVisibility(View.VISIBLE);
                }

                ((TextView) findViewById(R.id.tv_add_item)).setText(getString(R.string.add_item_service));

                if (1 == itemMode) { /* Show Discount UI Item Mode */
                    checkDiscount.setVisibility(View.VISIBLE);
                }

                // The other charges section follows the display preference worked out at the top.
                hideShowOtherChargesView(otherChargesDisplayPref);
                checkOtherCharge.setText(getString(R.string.add_other_charge));

                vchDueDateLl.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_ref_no).setVisibility(View.VISIBLE);
                // The reference field's label comes from the purchaseOrderNoLabel preference.
                setReferenceLabel(prefs.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no)));

                if (1 == itemMode) { /* Show Tax UI Item Mode */
                    rlTax.setVisibility(View.VISIBLE);
                }

                tvVchNo.setText(getString(R.string.invoice_no));
                tvTempVchNoLabel.setText(getString(R.string.invoice_no));


                // A delivery challan that is not being converted shows challan labels instead of
                // invoice number labels.
                if (createDeliveryChallan && !convertDCtoInvoice) {
                    tvVchNo.setText(getString(R.string.delivery_challan));
                    tvTempVchNoLabel.setText(getString(R.string.delivery_challan));
                }

                if (show_dispatch_details) {
                    btDispatch.setVisibility(View.VISIBLE);
                }

                // preselect the account passed in extras
                if (extras != null) {
                    // A preselected customer fills the debit side, or the auto-complete view when
                    // customer view is on, and shows the matching buyer details button.
                    String acc_name = extras.getString("select_account_name");
                    if (acc_name != null) {
                        debit_account.setText(acc_name);
                        debit = acc_name;
                        if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {
                            autoCompleteTextViewCustomer.setText(acc_name);
                            btBuyerDetailsForDropdown.setVisibility(View.VISIBLE);
                        } else {
                            btBuyerDetails.setVisibility(View.VISIBLE);
                        }

                        // The party's state sets place of supply when one is stored.
                        String partyState = getPartyStateName(debit);
                        if (partyState != null && partyState.length() > 0) {
                            setGstPosSelection(partyState);
                        }

                        if (vchType.equals(getString(R.string.v_type_sales))) {
                            // Per-customer pricing level applies only when multiple rates are
                            // enabled.
                            if (trans_multiple_rate != null && trans_multiple_rate.getStatus() == 1) {
                                pricingLevel = dh.getAccountColumn(acc_name, "remarks2");
                            }
                        }
                        // Sets up currency for the party before the loyalty check, which then
                        // tests isMultipleCurrencyOn.
                        setUpMultiCurrencyByAccName(acc_name);
                        // Loyalty redemption is offered only for single-currency sales to cash,
                        // bank or debtor accounts.
                        if (!isMultipleCurrencyOn && vchType.equals(getString(R.string.v_type_sales)) && loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1) {
                            String group = dh.getAccountType(acc_name);
                            if (group.equals(getString(R.string.group_cash)) || group.equals(getString(R.string.group_bank)) || group.equals(getString(R.string.group_debtors))) {
                                setRedeemPointView(group, acc_name, false);
                            }
                        }

                    }
                }


            } else if (vchType.equals(getString(R.string.v_type_purchase))) {
                // Purchase: debit is the purchase account, credit the supplier or cash account.
                // The received fields are relabelled as paid-from and paid amount.
                int index = type_adapter_set
                        .getPosition(getString(R.string.v_type_purchase));
                voucher_type.setSelection(index);
                tvDebit.setText(getString(R.string.v_type_purchase));
                debit_account.setText(getString(R.string.select_purchase_account));
                tvCredit.setText(getString(R.string.supplier_or_cash));
                credit_account.setText(getString(R.string.select_account));
                linearLayoutAddIterm.setVisibility(View.VISIBLE);

                // The invoice mode control shows only for a new purchase where no e-invoicing rule
                // fixes the mode.
                if ((edit_voucher_no == null) && !BKConstants.isZambia(this) && !isSaudiEInvoiceEnabled && !isSrilankaEInvoiceEnabled) {
                    btInvMode.setVisibility(View.VISIBLE);
                }

                vchDueDateLl.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_ref_no).setVisibility(View.VISIBLE);
                // The reference label comes from the supplierInvoiceNoLabel preference.
                setReferenceLabel(prefs.getString("supplierInvoiceNoLabel", getString(R.string.supplier_invoice_no)));

                ((TextView) findViewById(R.id.tv_add_item)).setText(getString(R.string.add_item_service));

                if (1 == itemMode) { /* Show Discount UI Item Mode */
                    checkDiscount.setVisibility(View.VISIBLE);
                    rlTax.setVisibility(View.VISIBLE);
                }

                hideShowOtherChargesView(otherChargesDisplayPref);
                checkOtherCharge.setText(getString(R.string.add_other_expense));

                tvVchNo.setText(getString(R.string.purchase_no));
                tvTempVchNoLabel.setText(getString(R.string.purchase_no));

                if (show_dispatch_details) {
                    btDispatch.setVisibility(View.VISIBLE);
                }

                // preselect the account passed in extras
                if (extras != null) {
                    String acc_name = extras.getString("select_account_name");
                    if (acc_name != null) {
                        // A preselected supplier goes on the credit side, and its state sets place
                        // of supply.
                        credit_account.setText(acc_name);
                        credit = acc_name;

                        String partyState = getPartyStateName(acc_name);
                        if (partyState != null && partyState.length() > 0) {
                            setGstPosSelection(partyState);
                        }
                        setUpMultiCurrencyByAccName(acc_name);
                    }
                }

                TextView tv_rcvd_into = findViewById(R.id.tv_rcvd_into);
                tv_rcvd_into.setText(getString(R.string.paid_from_account));

                TextView tv_rcvd_amt = findViewById(R.id.tv_rcvd_amt);
                tv_rcvd_amt.setText(getString(R.string.paid_amt));

                // GST on expense or fixed asset purchases relabel the debit side. The single
                // purchase account preselection further down is skipped for them.
                if (createGstOnExpense) {
                    tvDebit.setText(getString(R.string.expense));
                    debit_account.setText(getString(R.string.select_expense));
                } else if (createGstOnFixedAssets) {
                    tvDebit.setText(getString(R.string.group_fixed_assets));
                    debit_account.setText(getString(R.string.select_fixed_assets));
                }

            } else if (vchType.equals(getString(R.string.v_type_receipt))) {
                // Receipt: debit is the account money goes into, credit the payer. Sub type 2 adds
                // settle-against-invoice, discount given and tax deducted.
                int index = type_adapter_set.getPosition(getString(R.string.v_type_receipt));
                voucher_type.setSelection(index);
                tvDebit.setText(getString(R.string.recvd_into_account));
                debit_account.setText(getString(R.string.select_account));
                tvCredit.setText(getString(R.string.recvd_from));
                credit_account.setText(getString(R.string.select_account));

                if (vchSubType == 2) { /* receipt from customer */
                    checkSettleAgainstBill.setVisibility(View.VISIBLE);
                    TextView tv_settle_against_bill = findViewById(R.id.tv_settle_against_bill);
                    tv_settle_against_bill.setText(getString(R.string.receipt_against_invoice));

                    checkDiscountPayment.setVisibility(View.VISIBLE);
                    checkDiscountPayment.setText(getString(R.string.discount_given));
                    checkWithholdTax.setVisibility(View.VISIBLE);
                    checkWithholdTax.setText(getString(R.string.tax_deducted));
                }

                tvVchNo.setText(getString(R.string.receipt_no));
                tvTempVchNoLabel.setText(getString(R.string.receipt_no));

                vcNepaliDueDate.setVisibility(View.GONE);

                // preselect the account passed in extras
                if (extras != null) {
                    String acc_name = extras.getString("select_account_name");
                    if (acc_name != null) {
                        // A preselected cash or bank account goes on the debit side and a debtor
                        // on the credit side; accounts of any other group are not placed.
                        String acc_type = dh.getAccountType(acc_name);
                        if (acc_type.equals(getString(R.string.group_cash))
                                || acc_type.equals(getString(R.string.group_bank))) {
                            debit_account.setText(acc_name);
                            debit = acc_name;
                        } else if (acc_type.equals(getString(R.string.group_debtors))) {
                            credit_account.setText(acc_name);
                            credit = acc_name;
                        }

                        // The exchange rate is shown only for debtor or creditor parties whose
                        // country and the company's country both map to non-blank codes.
                        // checkAndGetFixedExchangeRate decides the rate used.
                        isMultipleCurrencyOn = dh.isMultipleCurrencyOn(acc_name);

                        if (isMultipleCurrencyOn) {
                            boolean isSupplierAccGroup = false;
                            if (acc_type.equals(getString(R.string.group_bank)) && (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_purchase)))) {
                                isSupplierAccGroup = true;
                            }
                            if (acc_type != null && (acc_type.equals(getString(R.string.group_debtors)) || acc_type.equals(getString(
                                    R.string.group_creaditors)) || isSupplierAccGroup)) {
                                String party_country = dh.getAccountCountry(acc_name);
                                String party_country_code = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(party_country);
                                String company_country_code = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(
                                        companyCountry);

                                if (company_country_code != null
                                        && !company_country_code.trim().isEmpty()
                                        && party_country_code != null
                                        && !party_country_code.trim().isEmpty()) {
                                    setUpItemModeForMultipleCurrency();
                                    currencyExchangeRate = checkAndGetFixedExchangeRate(currencyExchangeRate, acc_name);

                                    displayExchangeRate(currencyExchangeRate, party_country_code, company_country_code, acc_name, true);

                                }
                            }
                        }
                    }
                }
            } else if (vchType.equals(getString(R.string.v_type_payment))) {
                // Payment: the mirror of a receipt. Cash or bank goes on the credit side as
                // paid-from, and a creditor on the debit side as paid-to. Sub type 5 adds
                // settle-against-purchase, discount received and tax deducted.
                int index = type_adapter_set.getPosition(getString(R.string.v_type_payment));
                voucher_type.setSelection(index);
                tvDebit.setText(getString(R.string.paid_to));
                debit_account.setText(getString(R.string.select_account));
                tvCredit.setText(getString(R.string.paid_from_account));
                credit_account.setText(getString(R.string.select_account));

                if (vchSubType == 5) { /* payment to supplier */
                    checkSettleAgainstBill.setVisibility(View.VISIBLE);
                    TextView tv_settle_against_bill = findViewById(R.id.tv_settle_against_bill);
                    tv_settle_against_bill.setText(getString(R.string.payment_against_purchase));

                    checkDiscountPayment.setVisibility(View.VISIBLE);
                    checkDiscountPayment.setText(getString(R.string.discount_rcvd));
                    checkWithholdTax.setVisibility(View.VISIBLE);
                    checkWithholdTax.setText(getString(R.string.tax_deducted));
                }

                tvVchNo.setText(getString(R.string.payment_no));
                tvTempVchNoLabel.setText(getString(R.string.payment_no));

                vcNepaliDueDate.setVisibility(View.GONE);

                // preselect the account passed in extras
                if (extras != null) {
                    String acc_name = extras.getString("select_account_name");
                    if (acc_name != null) {
                        String acc_type = dh.getAccountType(acc_name);
                        if (acc_type.equals(getString(R.string.group_cash))
                                || acc_type.equals(getString(R.string.group_bank))) {
                            credit_account.setText(acc_name);
                            credit = acc_name;
                        } else if (acc_type.equals(getString(R.string.group_creaditors))) {
                            debit_account.setText(acc_name);
                            debit = acc_name;
                        }

                        // Foreign currency setup follows the same country-code rule as in
                        // receipts.
                        isMultipleCurrencyOn = dh.isMultipleCurrencyOn(acc_name);

                        if (isMultipleCurrencyOn) {
                            boolean isSupplierAccGroup = false;
                            if (acc_type.equals(getString(R.string.group_bank)) && (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_purchase)))) {
                                isSupplierAccGroup = true;
                            }
                            if (acc_type != null && (acc_type.equals(getString(R.string.group_debtors)) || acc_type.equals(getString(
                                    R.string.group_creaditors)) || isSupplierAccGroup)) {
                                String party_country = dh.getAccountCountry(acc_name);
                                String party_country_code = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(party_country);
                                String company_country_code = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(
                                        companyCountry);

                                if (company_country_code != null
                                        && !company_country_code.trim().isEmpty()
                                        && party_country_code != null
                                        && !party_country_code.trim().isEmpty()) {
                                    setUpItemModeForMultipleCurrency();
                                    currencyExchangeRate = checkAndGetFixedExchangeRate(currencyExchangeRate, acc_name);

                                    displayExchangeRate(currencyExchangeRate, party_country_code, company_country_code, acc_name, true);
                                }
                            }
                        }
                    }
                }
            } else if (vchType.equals(getString(R.string.v_type_contra))) {
                // Contra: money moves between two accounts with no party-specific extras.
                int index = type_adapter_set.getPosition(getString(R.string.v_type_contra));
                voucher_type.setSelection(index);
                tvDebit.setText(getString(R.string.to_account));
                debit_account.setText(getString(R.string.select_account));
                tvCredit.setText(getString(R.string.from_account));
                credit_account.setText(getString(R.string.select_account));

                tvVchNo.setText(getString(R.string.contra_no));
                tvTempVchNoLabel.setText(getString(R.string.contra_no));
            } else if (vchType.equals(getString(R.string.v_type_sr))) {

                // Sales return: the customer or cash account is on the credit side, with item
                // entry and settling against invoices.
                int index = type_adapter_set
                        .getPosition(getString(R.string.v_type_sr));
                voucher_type.setSelection(index);

                linearLayoutAddIterm.setVisibility(View.VISIBLE);

                if ((edit_voucher_no == null) && !BKConstants.isZambia(this) && !isSaudiEInvoiceEnabled && !isSrilankaEInvoiceEnabled) {
                    btInvMode.setVisibility(View.VISIBLE);
                }

                if (1 == itemMode) { /* Show Tax UI Item Mode */
                    rlTax.setVisibility(View.VISIBLE);
                }

                tvDebit.setText(getString(R.string.debit));
                debit_account.setText(getString(R.string.select_account));
                tvCredit.setText(getString(R.string.customer_or_cash));
                credit_account.setText(getString(R.string.select_account));

                tvVchNo.setText(getString(R.string.sr_no));
                tvTempVchNoLabel.setText(getString(R.string.sr_no));

                checkSettleAgainstBill.setVisibility(View.VISIBLE);
                TextView tv_settle_against_bill = findViewById(R.id.tv_settle_against_bill);
                tv_settle_against_bill.setText(getString(R.string.set_off_invoice));

                hideShowOtherChargesView(otherChargesDisplayPref);
                checkOtherCharge.setText(getString(R.string.add_other_charge));

                if (show_dispatch_details) {
                    btDispatch.setVisibility(View.VISIBLE);
                }
                // allowBuyerDetailsForSR decides whether the credit row's buyer details button
                // appears.
                if (allowBuyerDetailsForSR) {
                    btBuyerDetailsCreditView.setVisibility(View.VISIBLE);
                }

            } else if (vchType.equals(getString(R.string.v_type_pr))) {

                // Purchase return: the supplier or cash account is on the debit side, with item
                // entry and settling against purchases.
                int index = type_adapter_set
                        .getPosition(getString(R.string.v_type_pr));
                voucher_type.setSelection(index);

                linearLayoutAddIterm.setVisibility(View.VISIBLE);

                if ((edit_voucher_no == null) && !BKConstants.isZambia(this) && !isSaudiEInvoiceEnabled && !isSrilankaEInvoiceEnabled) {
                    btInvMode.setVisibility(View.VISIBLE);
                }

                if (1 == itemMode) { /* Show Tax UI Item Mode */
                    rlTax.setVisibility(View.VISIBLE);
                }

                tvDebit.setText(getString(R.string.supplier_or_cash));
                debit_account.setText(getString(R.string.select_account));
                tvCredit.setText(getString(R.string.credit));
                credit_account.setText(getString(R.string.select_account));

                tvVchNo.setText(getString(R.string.pr_no));
                tvTempVchNoLabel.setText(getString(R.string.pr_no));

                checkSettleAgainstBill.setVisibility(View.VISIBLE);
                TextView tv_settle_against_bill = findViewById(R.id.tv_settle_against_bill);
                tv_settle_against_bill.setText(getString(R.string.set_off_purchase));

                hideShowOtherChargesView(otherChargesDisplayPref);
                checkOtherCharge.setText(getString(R.string.add_other_charge));

                if (show_dispatch_details) {
                    btDispatch.setVisibility(View.VISIBLE);
                }
            }
        }

        // With customer view on, sales hide the debit/credit block. It comes back below, showing
        // only the credit row, when more than one sales account exists.
        if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {
            findViewById(R.id.linear_debit_credit_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.linear_debit_credit_view).setVisibility(View.VISIBLE);
        }

        // preselect the only account of the group
        if (voucher_type.getSelectedItem().toString().equals(getString(R.string.v_type_sales))) {
            // When a group has exactly one account, it is preselected; with none or several the
            // user must choose.
            List<String> list = dh.getGroupList(new String[]{getString(R.string.group_sales)});
            if (list.size() == 1) {
                credit_account.setText(list.get(0));
                credit = list.get(0);
            } else {
                if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {
                    findViewById(R.id.linear_debit_credit_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.linear_debit_view).setVisibility(View.GONE);
                    findViewById(R.id.linear_credit_view).setVisibility(View.VISIBLE);
                }
            }
        } else if (voucher_type.getSelectedItem().toString().equals(getString(R.string.v_type_purchase))) {
            List<String> list = dh.getGroupList(new String[]{getString(R.string.group_purchases)});
            // Purchases skip preselection for GST expense and fixed asset entries, whose debit is
            // an expense or asset account.
            if (!createGstOnExpense && !createGstOnFixedAssets && list.size() == 1) {
                debit_account.setText(list.get(0));
                debit = list.get(0);
            }

        } else if (voucher_type.getSelectedItem().toString().equals(getString(R.string.v_type_pr))) {
            List<String> list = dh.getGroupList(new String[]{getString(R.string.group_pr)});
            if (list.size() == 1) {
                credit_account.setText(list.get(0));
                credit = list.get(0);
            }
        } else if (voucher_type.getSelectedItem().toString().equals(getString(R.string.v_type_sr))) {
            List<String> list = dh.getGroupList(new String[]{getString(R.string.group_sr)});
            if (list.size() == 1) {
                debit_account.setText(list.get(0));
                debit = list.get(0);
            }
        }

        // Onboarding events fire only for new vouchers, and for receipts and payments only with
        // customer or supplier sub types.
        if (edit_voucher_no == null && vchType.equals(getString(R.string.v_type_sales))) {
            NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createInvoiceOpen", null);
        } else if (edit_voucher_no == null && vchType.equals(getString(R.string.v_type_purchase))){
            NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createPurchaseOpen", null);
        } else if(edit_voucher_no == null && vchType.equals(getString(R.string.v_type_receipt)) && vchSubType == 2) {
            NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createReceiptFromCustomerOpen", null);
        } else if(edit_voucher_no == null && vchType.equals(getString(R.string.v_type_payment)) && vchSubType == 5 ) {
            NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createPaymentToSupplierOpen", null);
        }

        String vchId = edit_voucher_no;
        // Edit and duplicate share the loader below. vchId is the edited id or, for a duplicate,
        // the source id. Only a true edit loads the attachment and hides the invoice type
        // selector.
        if (vchId != null || duplicateVchNo != null) {   // edit mode
            if (vchId != null) {
                globalDocPath = dh.getDocPathGivenVchId(vchId);
                setAttachmentFileName();
                invType.setVisibility(View.GONE);
            } else {
                vchId = duplicateVchNo;
            }

            // Dispatch document number, carrier and destination are taken from the first dispatch
            // row, if there is one.
            Cursor c = dh.getDispatchDetailsGivenVchId(vchId);
            if (c.moveToFirst()) {
                dispatchDocNo = c.getString(c.getColumnIndex("doc_no"));
                dispatchThru = c.getString(c.getColumnIndex("dispatched_through"));
                dispatchDest = c.getString(c.getColumnIndex("destination"));
            }
            c.close();

            // Reads the stored voucher row. If it has no row, the locals keep the defaults set
            // just below.
            c = dh.db.query(true, "vouchers", null, "v_id=?", new String[]{vchId}, null,
                    null, null, null);
            String v_type = null;
            String v_date = null;
            double amt = 0.0;
            int invoiceType = 0;
            String place_of_supply = "";
            int gstInvoiceType = -1;
            String old_debit = null;
            String old_credit = null;
            String narr = null;
            String vchNo = null;
            String ref_no = null;
            String detail4 = null;
            int natureOfTrans = 0;
            if (c.moveToFirst()) {
                // get the values
                old_debit = c.getString(c.getColumnIndex("debit"));
                old_credit = c.getString(c.getColumnIndex("credit"));
                v_date = c.getString(c.getColumnIndex("date"));
                amt = c.getDouble(c.getColumnIndex("amount"));
                narr = c.getString(c.getColumnIndex("narration"));
                v_type = c.getString(c.getColumnIndex("v_type"));
                vchNo = c.getString(c.getColumnIndex("vch_no"));
                ref_no = c.getString(c.getColumnIndex("ref_no"));

                /* buyer and consignee details */
                buyerName = c.getString(c.getColumnIndex("detail1"));
                // Buyer and consignee fields map to the numbered detail columns. detail4 is the
                // sales person, applied further down.
                buyerPhoneNo = c.getString(c.getColumnIndex("detail2"));
                buyerAddr = c.getString(c.getColumnIndex("detail3"));
                detail4 = c.getString(c.getColumnIndex("detail4"));
                shippingName = c.getString(c.getColumnIndex("detail5"));
                shippingPhoneNo = c.getString(c.getColumnIndex("detail6"));
                shippingAddr = c.getString(c.getColumnIndex("detail7"));
                shippingTaxRegNo = c.getString(c.getColumnIndex("detail11"));
                invoiceType = c.getInt(c.getColumnIndex("invoice_type"));
                gstInvoiceType = c.getInt(c.getColumnIndex("gstIndiaInvoice_type"));
                place_of_supply = c.getString(c.getColumnIndex("place_of_supply"));
                natureOfTrans = c.getInt(c.getColumnIndex("nature_of_transaction"));
                buyerTaxRegNo = c.getString(c.getColumnIndex("taxRegNo"));
                // A stored rate of 0 means no foreign currency. Only a non-zero rate starts the
                // party currency lookup.
                currencyExchangeRate = c.getDouble(c.getColumnIndex("currency_exchange_rate"));
                System.out.println("Currency Exchange Rate 3 :" + currencyExchangeRate);

                if (currencyExchangeRate != 0) {
                    String acc_name_currency = "";
                    // The currency party is on the debit side for supplier payments, purchase
                    // returns and sales, and on the credit side for customer receipts, sales
                    // returns and purchases.
                    if ((vchType.equals(getString(R.string.v_type_payment)) && vchSubType == 5) || vchType.equals(getString(R.string.v_type_pr)) || vchType.equals(getString(R.string.v_type_sales))) {
                        acc_name_currency = old_debit;
                    } else if ((vchType.equals(getString(R.string.v_type_receipt)) && vchSubType == 2) || vchType.equals(getString(R.string.v_type_sr)) || vchType.equals(getString(R.string.v_type_purchase))) {
                        acc_name_currency = old_credit;
                    }

                    // When converting, the loaded row is the source voucher, whose sides are the
                    // reverse of the return being made, so the choice flips.
                    if ((vchType.equals(getString(R.string.v_type_pr))) && createPurchaseToPurchaseReturn) {
                        acc_name_currency = old_credit;
                    } else if ((vchType.equals(getString(R.string.v_type_sr))) && createSalesToSalesReturn) {
                        acc_name_currency = old_debit;
                    }
                    isMultipleCurrencyOn = dh.isMultipleCurrencyOn(acc_name_currency);
                    if (isMultipleCurrencyOn) {
                        String party_country = dh.getAccountCountry(acc_name_currency);
                        String party_country_code = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(party_country);
                        String company_country_code = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(
                                companyCountry);
                        double exchangeRate;
                        // Duplicates and return conversions pass the stored rate through
                        // checkAndGetFixedExchangeRate; a true edit shows the stored rate
                        // unchanged.
                        if (duplicateVchNo != null  || createSalesToSalesReturn || createPurchaseToPurchaseReturn) {
                            exchangeRate = checkAndGetFixedExchangeRate(currencyExchangeRate, acc_name_currency);
                        } else {
                            exchangeRate = currencyExchangeRate;
                        }

                        displayExchangeRate(exchangeRate, party_country_code, company_country_code, acc_name_currency, true);
                        setUpDecimalFormat("" + BKConstants.getCurrencyDecimal(dh, acc_name_currency));
                    }
                }

                // The loaded amount is converted with the voucher's rate and multicurrency flag.
                // The same conversion is applied below to item rates, tax, discounts, charges and
                // settled bills so all figures agree.
                amt = BKConstants.convertToForeignCurrency(amt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                // Location and loyalty figures are kept only for a true edit. Converting a sale to
                // a return sets both point counts to 0, so the return starts without points.
                if (edit_voucher_no != null) {
                    edited_vch_latitiude = c.getDouble(c.getColumnIndex("latitude"));
                    edited_vch_longitude = c.getDouble(c.getColumnIndex("longitude"));

                    edit_redeemed_points = c.getDouble(c.getColumnIndex("redeemed_points"));
                    edit_rewards_points = c.getDouble(c.getColumnIndex("rewards_points"));
                    if(createSalesToSalesReturn) {
                        edit_redeemed_points = 0 ;
                        edit_rewards_points = 0 ;
                    }
                }

                if (vchType.equals(getString(R.string.v_type_sales)) || createSalesToSalesReturn) {
                    // Takes out the loyalty redemption credit line, e.g. a stored 500 with 50
                    // redeemed gives 450.
                    amt = amt - dh.getLoyaltyAmountByCreditFromCombineVoucher(vchId, getString(R.string.loyalty_redeemed));/* direct credit loyalty points redeemed*/
                }

                if(vchType.equals(getString(R.string.v_type_sr))) {
                    // Sales returns set the visibility of their points reversal view here.
                    salesReturnLoyaltyViewVisibility();
                }

                // A stored delivery challan puts the screen in challan mode unless it is being
                // converted to an invoice. Any other invoice type clears the flag, overriding the
                // intent extra.
                if (invoiceType == 2 && !convertDCtoInvoice) { /* Delivery Challan */
                    createDeliveryChallan = true;
                } else {
                    createDeliveryChallan = false;
                }
                if (place_of_supply != null && place_of_supply.equals("Telengana")) { /* older records use the misspelled state name */
                    place_of_supply = "Telangana";
                }


                if(edit_voucher_no!= null){
                    // Only a true edit keeps the e-way bill number.
                    ewayBillNo = c.getString(c.getColumnIndex("ecom_gstin"));
                }

                portCode = c.getString(c.getColumnIndex("port_code"));
                shippingNumber = c.getString(c.getColumnIndex("shipping_no"));
                shippingDate = c.getString(c.getColumnIndex("shipping_date"));
                // The shipping date is turned from database format into display format; a blank or
                // unreadable date becomes an empty string.
                if (shippingDate == null || shippingDate.equals("")) {
                    shippingDate = "";
                } else {
                    try {
                        shippingDate = dh.dateSqliteToNormal(shippingDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                        shippingDate = "";
                    }
                }

                /*storing the payment details for edit*/
                String paymentMode = c.getString(c.getColumnIndex("payment_mode"));
                String bankName = c.getString(c.getColumnIndex("bank_name"));
                String cardNo = c.getString(c.getColumnIndex("card_number"));
                String remarks = c.getString(c.getColumnIndex("transaction_remarks"));

                // Restores the stored payment mode, card number, bank and remarks into both
                // payment detail objects.
                paymentDetails = new PaymentDetails(paymentMode, cardNo, bankName, remarks);
                tempPaymentDetails = new PaymentDetails(paymentMode, cardNo, bankName, remarks);

                // Remembers the loaded amount for the port code check.
                amtForPortCheck = amt;
            }
            c.close();
            // set voucher type
            ArrayAdapter<String> type_adapter_edit = (ArrayAdapter<String>) voucher_type.getAdapter();
            // Selects the stored type in the type spinner by name.
            int index = type_adapter_edit.getPosition(v_type);
            voucher_type.setSelection(index);

            // The stored nature integer is matched against each enum's value, and the first match
            // is selected by its spaced label in natureTransList.
            for (NatureOfTransaction val : NatureOfTransaction.values()) {
                if (val.value == natureOfTrans) {
                    spinnerNatureTransaction.setSelection(natureTransList.indexOf(val.name().replace("_", " ")));
                    break;
                }
            }

            // set debit and credit accounts
            debit_account.setText(old_debit);
            debit = old_debit;

            credit_account.setText(old_credit);
            credit = old_credit;

            if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {
                autoCompleteTextViewCustomer.setText(old_debit);
            }

            // Remembers the source party for the return conversion near the end of onCreate.
            if(createSalesToSalesReturn){
                createSalePurReturnAccount = old_debit;
            }else  if(createPurchaseToPurchaseReturn){
                createSalePurReturnAccount = old_credit;
            }

            // Integer.valueOf requires vchId to be numeric.
            String old_due_date = dh.getVoucherDueDate(Integer.valueOf(vchId));
            /* online drafts get today's date */
            if (!repeatVch && duplicateVchNo == null && Singleton.INSTANCE.isOnline(this)) {
                // Only for a true edit of an online sales draft whose number starts with DRAFT_:
                // the voucher and due dates both reset to today.
                if (vchType.equals(getString(R.string.v_type_sales)) && ( vchNo != null && vchNo.startsWith("DRAFT_"))) {
                    v_date = dh.current_date();
                    old_due_date = dh.current_date();
                }
            }

            // A blank stored date falls back to today, and with vchDatePref on a duplicate is also
            // dated today.
            boolean vchDatePref = prefs.getBoolean("vchDatePref", false);
            if (BKConstants.isEmpty(v_date) || (vchDatePref && duplicateVchNo != null)) {
                v_date = dh.current_date();
            }

            vchDate.setText(dh.dateSqliteToNormal(v_date));
            tvTempDate.setText(dh.dateSqliteToNormal(v_date));
            setNepaliDate(v_date);

            // A blank stored due date falls back to the voucher date.
            if (old_due_date == null || old_due_date.trim().isEmpty()) {
                vchDueDate.setText(dh.dateSqliteToNormal(v_date));
                setNepaliDueDate(v_date);
            } else {
                vchDueDate.setText(dh.dateSqliteToNormal(old_due_date));
                setNepaliDueDate(old_due_date);
            }

            // A duplicate recomputes its due date from the new voucher date.
            if (duplicateVchNo != null) {
                setDueDate(setDate(v_date));
            }

            // Converting a challan puts a challan reference into the narration, e.g. the delivery
            // challan label followed by the challan number. Zambia duplicates start with an empty
            // narration, and everything else keeps the stored one.
            if (convertDCtoInvoice) {
                narration.setText(getString(R.string.delivery_challan_reference) + " " + vchNo);
            } else if (BKConstants.isZambia(this) && duplicateVchNo != null) {
                narration.setText("");
            } else {
                narration.setText(narr);
            }

            // A first fill only; after tax and charges are read, the field is rewritten with the
            // rebuilt subtotal.
            amount.setText(nf.format(amt));
            // Duplicates do not copy the reference number. For purchases under the ZRA e-invoice
            // plan with that setting on, the loaded reference cannot be edited.
            if (duplicateVchNo == null) {
                etRefNo.setText(ref_no);
                Settings2Model settingMode = dh.getSettings2ByName("zra_einvoice_enabled");
                if(vchType.equals(getString(R.string.v_type_purchase)) && BKConstants.isZRAEInvoicePlanActive(EnterVoucher.this)){
                    if(settingMode != null && settingMode.getStatus() == 1 ) {
                        etRefNo.setEnabled(false);
                    }
                }
            }
            // The sales person comes from detail4.
            salepersonTxt.setText(detail4);
            // A challan (invoice type 2) is set up through setInvoiceType; any other type selects
            // its stored spinner position directly.
            if (invoiceType == 2) {
                setInvoiceType(v_type);
            } else {
                invType.setSelection(invoiceType);
            }

            // Restores the local or interstate choice, which runs the GST type listener. Any other
            // stored value leaves both unchecked.
            if (gstInvoiceType == BKConstants.GST_INVOICE_TYPE_LOCAL) {
                gstInvTypeLocal.setChecked(true);
            } else if (gstInvoiceType == BKConstants.GST_INVOICE_TYPE_INTERSTATE) {
                gstInvTypeInterstate.setChecked(true);
            }

            // Restores place of supply and then the payment details button for the stored sides.
            setGstPosSelection(place_of_supply);
            setupPaymentDetailsButton(v_type, old_debit, old_credit);

            if (v_type.equals(getString(R.string.v_type_sales))) {
                // Sri Lanka e-invoicing sales also restore the district when place of supply is
                // not blank.
                if (isSrilankaEInvoiceEnabled) {
                    if(!BKConstants.isNullOrBlank(place_of_supply)) {
                        autoCompleteSrilankaPos.setText(place_of_supply);
                    }
                }
                String old_debit_group = dh.getAccountType(old_debit);
                // if group is debtor/creditor/cash/bank - show buyer details button
                if (old_debit_group.equals(getString(R.string.group_cash)) || old_debit_group.equals(getString(R.string.group_bank)) || old_debit_group.equals(getString(R.string.group_debtors)) || old_debit_group.equals(getString(R.string.group_creaditors))) {
                    // Returns converted from a sale keep the debit-row buyer button hidden.
                    if(!createSalesToSalesReturn)
                        btBuyerDetails.setVisibility(View.VISIBLE);
                    if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {
                        btBuyerDetailsForDropdown.setVisibility(View.VISIBLE);
                    }
                }

                // A sale to a creditor can be set off against that party's purchases.
                if (old_debit_group.equals(getString(R.string.group_creaditors))) {
                    checkSettleAgainstBill.setVisibility(View.VISIBLE);
                    TextView tv_settle_against_bill = findViewById(R.id.tv_settle_against_bill);
                    tv_settle_against_bill.setText(getString(R.string.set_off_purchase));
                }

                // Cash, bank and debtor parties get the loyalty view. Stored redeemed points are
                // written back into the points field; otherwise the loyalty values are
                // recalculated.
                if (old_debit_group.equals(getString(R.string.group_cash)) || old_debit_group.equals(getString(R.string.group_bank)) || old_debit_group.equals(getString(R.string.group_debtors))) {
                    setRedeemPointView(old_debit_group, old_debit, true);
                    if (edit_redeemed_points != 0) {
                        etRedeemPoint.setText(nf.format(edit_redeemed_points));
                    } else {
                        calculateLoyalty(false, false);
                    }
                }
            }

            if (!repeatVch) {
                if (duplicateVchNo != null) {
                    if ((enableSingleSeriesForInvoicing && vchType.equals(getString(R.string.v_type_sales)) && (!Singleton.INSTANCE.isOnline(this)))  || Singleton.INSTANCE.isOnline(this) ) {
                        etVchNo.setText(getString(R.string.auto_generated));
                        tvTempVchNo.setText(getString(R.string.auto_generated));
                    } else {
                        VoucherHelper.Companion.setMaxVoucherNumber(dh, v_type, getInvoiceType(v_type,invType.getSelectedItemPosition()), etVchNo, tvTempVchNo);
                    }
                } else {
                    if (Singleton.INSTANCE.isOnline(this) && vchType.equals(getString(R.string.v_type_sales)) && vchNo.startsWith("DRAFT_")) {
                        if(isAdmin && Singleton.INSTANCE.isGoldOrDiamondPlan(this)) {
                            btnSaveAsDraft.setVisibility(View.VISIBLE);
                        }
                        etVchNo.setText((getString(R.string.auto_generated)));
                        tvTempVchNo.setText((getString(R.string.auto_generated)));
                    } else {
                        btnSaveAsDraft.setVisibility(View.GONE);
                        etVchNo.setText(vchNo);
                        tvTempVchNo.setText(vchNo);
                    }
                }
            }

            // Purchases and sales returns load their items through fetchPurchaseItemDetails; the
            // other charges switch is turned on for purchases.
            if (v_type.equals(getString(R.string.v_type_purchase)) || v_type.equals(getString(R.string.v_type_sr))) {
                fetchPurchaseItemDetails(vchId, false);

                if (v_type.equals(getString(R.string.v_type_purchase))) {
                    if (1 == itemMode) { /* Show Discount UI Item Mode */
                        checkDiscount.setVisibility(View.VISIBLE);
                    }
                    hideShowOtherChargesView(otherChargesDisplayPref);
                    switchOtherCharges.setChecked(true);
                    checkOtherCharge.setText(getString(R.string.add_other_expense));

                    // A purchase being converted to a return hides the Nepali due date and does
                    // not show the due date and reference rows.
                    if(!createPurchaseToPurchaseReturn) {
                        vchDueDateLl.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_ref_no).setVisibility(View.VISIBLE);
                    }else{
                        vcNepaliDueDate.setVisibility(View.GONE);
                    }
                    /* Default Reference Label for Purchase Vch */
                    setReferenceLabel(prefs.getString("supplierInvoiceNoLabel", getString(R.string.supplier_invoice_no)));

                    // A purchase from a debtor can be set off against that party's sales.
                    String old_credit_group = dh.getAccountType(old_credit);
                    if (old_credit_group.equals(getString(R.string.group_debtors))) {
                        checkSettleAgainstBill.setVisibility(View.VISIBLE);
                        TextView tv_settle_against_bill = findViewById(R.id.tv_settle_against_bill);
                        tv_settle_against_bill.setText(getString(R.string.set_off_sale));
                    }

                } else if (v_type.equals(getString(R.string.v_type_sr))) {
                    vcNepaliDueDate.setVisibility(View.GONE);
                }
            }

            // items and services of sales and purchase return vouchers
            if (v_type.equals(getString(R.string.v_type_sales)) || v_type.equals(getString(R.string.v_type_pr))) {
                // ifnull defaults turn empty columns into '' or 0. Discount, scheme, warehouse and
                // mrp are read by position (3, 4, 6 and 7), so this column list must keep its
                // order.
                Cursor c2 = dh.db.query("sales", new String[]{"item", "units",
                                "sp_per_unit", "ifnull(discount,'')", "ifnull(scheme_name,'')",
                                "desc",  "ifnull(w_name,'"+getString(R.string.main_location)+"')", "ifnull(mrp,'')", "ifnull(batch,'') batch", "ifnull(brand,'') brand", "ifnull(mfg_date,'') mfg_date",
                                "ifnull(exp_date,'') exp_date", "ifnull(weight,0) weight", "ifnull(height,0) height", "ifnull(count,0) count",
                                "ifnull(rate1,0) rate1", "ifnull(rate_type,'') rate_type", "ifnull(qty_type,'') qty_type"}, "v_id=?",
                        new String[]{vchId}, null, null, null,
                        null);
                // Batch ids start at the current epoch second and go up by one for each restored
                // row, so every row gets its own id.
                int bid = BKConstants.getUnixEpochTimeStamp();
                if (c2.moveToFirst()) // if item entry exists
                {
                    // Each row appends one entry to every parallel item list, so index i refers to
                    // the same item in all of them.
                    do {
                        itemNames.add(c2.getString(c2.getColumnIndex("item")));
                        itemQtys.add(c2.getString(c2.getColumnIndex("units")));
                        double rate = BKConstants.convertStringToDouble(c2.getString(c2.getColumnIndex("sp_per_unit")));
                        rate = BKConstants.convertToForeignCurrency(rate, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        itemRates.add(String.valueOf(rate));
                        itemDiscs.add(c2.getString(3));
                        itemTaxes.add(c2.getString(4));

                        double rate1 = BKConstants.convertStringToDouble(c2.getString(c2.getColumnIndex("rate1")));
                        rate1 = BKConstants.convertToForeignCurrency(rate1, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        itemRate1.add(String.valueOf(rate1));
                        itemRateType.add(c2.getString(c2.getColumnIndex("rate_type")));

                        if (enableMultiDiscount) {
                            String qty_type = c2.getString(c2.getColumnIndex("qty_type"));    // get multi discount UI
                            // Without a stored multi-discount string, the single discount becomes
                            // one percentage entry, e.g. a discount of 10 gives "10%".
                            if (qty_type == null || qty_type.trim().isEmpty()) {
                                qty_type = c2.getString(3);
                                qty_type = qty_type + "%";
                            }
                            itemMultipleDisc.add(qty_type);
                        }


                        if(warehousePref) {
                            itemWarehouses.add(c2.getString(6));
                        } else if(batchExpiryPref) {
                            String batchCode = c2.getString(c2.getColumnIndex("batch"));
                            String brand = c2.getString(c2.getColumnIndex("brand"));
                            String mfgDate = c2.getString(c2.getColumnIndex("mfg_date"));
                            String expDate = c2.getString(c2.getColumnIndex("exp_date"));
                            double weight = c2.getDouble(c2.getColumnIndex("weight"));
                            double height = c2.getDouble(c2.getColumnIndex("height"));
                            int count = c2.getInt(c2.getColumnIndex("count"));

                            BatchExpiryModel batchExpiryModel = new BatchExpiryModel();
                            batchExpiryModel.setId("" + bid);
                            bid++;
                            batchExpiryModel.setBatch(batchCode);
                            batchExpiryModel.setBrand(brand);

                            // Manufacture and expiry dates are kept twice: in display form, and in
                            // the stored form as a hidden value.
                            if (mfgDate != null && !mfgDate.equals("")) {
                                batchExpiryModel.setMfg_date(dh.dateSqliteToNormalForBatchExpiry(mfgDate, true));
                                batchExpiryModel.setMfg_date_hidden(mfgDate);
                            }
                            if (expDate != null && !expDate.equals("")) {
                                batchExpiryModel.setExp_date(dh.dateSqliteToNormalForBatchExpiry(expDate, true));
                                batchExpiryModel.setExp_date_hidden(expDate);
                            }

                            batchExpiryModel.setWeight(weight + "");
                            batchExpiryModel.setHeight(height + "");
                            batchExpiryModel.setCount(count + "");
                            // Restored batch rows are marked as not modifiable or deletable.
                            batchExpiryModel.setCanModifyDelete(false);

                            itemBatch.add(batchExpiryModel);
                        }

                        // Zambia converts MRP with the voucher's rate; other countries keep the
                        // stored text as it is.
                        if(mrpPref) {
                            if (BKConstants.isZambia(this)) {
                                double mrp = BKConstants.convertStringToDouble(c2.getString(7));
                                mrp = BKConstants.convertToForeignCurrency(mrp, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                                itemMrps.add(String.valueOf(mrp));
                            } else {
                                itemMrps.add(c2.getString(7));
                            }
                        }

                        String desc = c2.getString(c2.getColumnIndex("desc"));
                        // A stored description of "0" means the item master's description is used
                        // instead.
                        if (desc != null && desc.equals("0")) {
                            itemDescs.add(dh.getItemDescription(c2.getString(c2.getColumnIndex("item"))));
                        } else {
                            itemDescs.add(desc);
                        }
                    } while (c2.moveToNext());
                }
                c2.close();

                /* For service entry */
                c2 = dh.db.query("service_sales", new String[]{"service", "units",
                                "rate_per_unit", "ifnull(discount,'')", "ifnull(scheme_name,'')",
                                "desc", "ifnull(mrp,'')"}, "v_id=?", new String[]{vchId}, null,
                        null, null, null);

                if (c2.moveToFirst()) {
                    do {
                        itemNames.add(c2.getString(c2.getColumnIndex("service")));
                        itemQtys.add(c2.getString(c2.getColumnIndex("units")));
                        double rate = BKConstants.convertStringToDouble(c2.getString(c2.getColumnIndex("rate_per_unit")));
                        rate = BKConstants.convertToForeignCurrency(rate, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        itemRates.add(String.valueOf(rate));
                        itemDiscs.add(c2.getString(3));
                        itemTaxes.add(c2.getString(4));

                        itemRate1.add(null);
                        itemRateType.add(null);

                        if (enableMultiDiscount) {
                            // Services always turn the single discount into a percentage; an empty
                            // discount, which ifnull makes '', gives "%".
                            String qty_type = c2.getString(3);    // get multi discount UI
                            qty_type = qty_type + "%";
                            itemMultipleDisc.add(qty_type);
                        }

                        if(warehousePref) {
                            itemWarehouses.add("");
                        } else if(batchExpiryPref) {
                            itemBatch.add(BKConstants.getEmptyBatchModel());
                        }

                        if (mrpPref) {

                            if (BKConstants.isZambia(this)) {
                                double mrp = BKConstants.convertStringToDouble(c2.getString(6));
                                mrp = BKConstants.convertToForeignCurrency(mrp, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                                itemMrps.add(String.valueOf(mrp));
                            } else {
                                itemMrps.add(c2.getString(6));
                            }
                        }

                        String desc = c2.getString(c2.getColumnIndex("desc"));
                        // As with items, "0" means the service master's description is used.
                        if (desc != null && desc.equals("0")) {
                            itemDescs.add(dh.getServiceDescription(c2.getString(c2.getColumnIndex("service"))));
                        } else {
                            itemDescs.add(desc);
                        }

                    } while (c2.moveToNext());
                }
                c2.close();

                // Sales restore discount, other charges, due date and reference rows. A sale being
                // converted to a return hides the Nepali due date instead.
                if (v_type.equals(getString(R.string.v_type_sales))) {
                    if (1 == itemMode) { /* Show Discount UI Item Mode */
                        checkDiscount.setVisibility(View.VISIBLE);
                    }
                    hideShowOtherChargesView(otherChargesDisplayPref);
                    switchOtherCharges.setChecked(true);

                    if(!createSalesToSalesReturn) {
                        vchDueDateLl.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_ref_no).setVisibility(View.VISIBLE);
                    }else{
                        vcNepaliDueDate.setVisibility(View.GONE);
                    }
                    /* Default Reference Label for Sales Vch */
                    setReferenceLabel(prefs.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no)));

                } else if (v_type.equals(getString(R.string.v_type_pr))) {
                    vcNepaliDueDate.setVisibility(View.GONE);
                }

            }

            // tax scheme of the voucher
            c = dh.db.query(true, "voucher_tax", null, "voucher_id=?",
                    new String[]{vchId}, null, null, null, null);

            double tax_amt = 0.0;
            String incEx = null;
            // Only the first voucher_tax row is read. The tax amount is converted and the tax box
            // ticked, which runs its listener.
            if (c.moveToFirst()) {
                String scheme_name = c.getString(c.getColumnIndex("scheme_name"));
                String inc_ex = c.getString(c.getColumnIndex("inc_ex"));

                tax_amt = c.getDouble(c.getColumnIndex("amount"));
                tax_amt = BKConstants.convertToForeignCurrency(tax_amt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                // check tax checkbox
                checkTax.setChecked(true);
                // check the inclusive / exclusive radio button
                if (inc_ex.equals("ex")) {
                    // Restores exclusive or inclusive tax; any other stored text ticks neither.
                    checkExTax.setChecked(true);
                } else if (inc_ex.equals("inc")) {
                    checkIncTax.setChecked(true);
                }
                findViewById(R.id.rl_spinner_tax_acc).setVisibility(View.VISIBLE);
                tvTaxAmt.setVisibility(View.VISIBLE);
                taxAmtValue.setVisibility(View.VISIBLE);
                tvAmtAfterTax.setVisibility(View.VISIBLE);
                amtAfterTax.setVisibility(View.VISIBLE);
                tvAmt.setText(getString(R.string.sub_total));
                // In item mode 1 the tax spinner selects the scheme's account. A GST company
                // opening a voucher whose scheme lacks GST@ gets a message, and the activity
                // finishes before loading continues.
                if (1 == itemMode) { /* Show Tax UI Item Mode */
                    ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinnerTaxAcc
                            .getAdapter();
                    // position of scheme
                    int position_2 = adapter
                            .getPosition(dh.getTaxDetails(scheme_name));
                    if (dh.isGst() && !scheme_name.contains("GST@")) {
                        Toast.makeText(
                                        this,
                                        "Please disable GST (India) option in Company Settings to edit non-GST transactions.",
                                        Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    spinnerTaxAcc.setSelection(position_2);
                }
                // Kept so the subtotal rebuild below knows whether tax is already inside the
                // total.
                incEx = inc_ex;
            }
            c.close();

            // discount, withholding tax and other charges
            double discount = 0.0, other_charge = 0.0, withhold_tax = 0.0;
            // Totals gathered from the combined voucher lines, used to rebuild the subtotal.
            boolean isDiscountSet = false;
            c = dh.getDetailsFromCombinedVoucherTableGivenVoucherId(vchId);

            if (c.moveToFirst()) {


                // Counts other charge lines seen so far across the loop.
                int other_charge_count = 0;
                do {
                    String vch_name_debit = c.getString(c.getColumnIndex("debit"));
                    String vch_name_credit = c.getString(c.getColumnIndex("credit"));

                    if (v_type.equals(getString(R.string.v_type_sales))
                            || v_type.equals(getString(R.string.v_type_pr))) {
                        // Loyalty redemption and forex gain lines are skipped. continue in a
                        // do-while jumps to the moveToNext test, so the cursor still moves on.
                        if ((v_type.equals(getString(R.string.v_type_sales)) && vch_name_credit
                                .equals(getString(R.string.loyalty_redeemed)))
                                || vch_name_credit.equals(getString(R.string.forex_gain))
                                || (v_type.equals(getString(R.string.v_type_pr)) && vch_name_debit
                                .equals(getString(R.string.forex_gain)))) {
                            continue;
                        } else if (vch_name_debit.equals(getString(R.string.discount_on_sale))) {
                            // Discount lines count only in item mode 1. In other modes they are
                            // ignored and not treated as charges either.
                            if (itemMode != 1)
                                continue;
                            discount = c.getDouble(c.getColumnIndex("amount"));
                            discount = BKConstants.convertToForeignCurrency(discount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            checkDiscount.setChecked(true);
                            etDiscount.setText(nf.format(discount));
                            isDiscountSet = true;
                        } else {
                            /* first other charge goes to the other charge field, the rest are added as rows */
                            other_charge_count += 1;
                            // The charge account is on the credit side for sales and purchase
                            // returns.
                            double charge = c.getDouble(c.getColumnIndex("amount"));
                            charge = BKConstants.convertToForeignCurrency(charge, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            if (other_charge_count == 1) {
                                checkOtherCharge.setChecked(true);
                                btOtherCharge.setText(vch_name_credit);
                                etOtherCharge.setText(nf.format(charge));
                            } else {
                                add_new_item(vch_name_credit, charge);
                            }
                            other_charge += charge;
                        }
                    } else if (v_type
                            .equals(getString(R.string.v_type_purchase))
                            || v_type.equals(getString(R.string.v_type_sr))) {
                        // For purchases and sales returns the sides are mirrored: the discount is
                        // on the credit side and charge names on the debit side.
                        if (vch_name_debit.equals(getString(R.string.forex_gain))
                                || (v_type.equals(getString(R.string.v_type_sr)) && vch_name_credit.equals(getString(R.string.forex_gain)))) {
                            continue;
                        } else if (vch_name_credit
                                .equals(getString(R.string.discount_on_purchase))) {
                            if (itemMode != 1)
                                continue;
                            discount = c.getDouble(c.getColumnIndex("amount"));
                            discount = BKConstants.convertToForeignCurrency(discount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            checkDiscount.setChecked(true);
                            etDiscount.setText(nf.format(discount));
                            isDiscountSet = true;
                        } else {
                            other_charge_count += 1;
                            double charge = c.getDouble(c.getColumnIndex("amount"));
                            charge = BKConstants.convertToForeignCurrency(charge, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            if (other_charge_count == 1) {
                                checkOtherCharge.setChecked(true);
                                btOtherCharge.setText(vch_name_debit);
                                etOtherCharge.setText(nf.format(charge));
                            } else {
                                add_new_item(vch_name_debit, charge);
                            }
                            other_charge += charge;
                        }

                    } else if (v_type.equals(getString(R.string.v_type_receipt))) {
                        // Receipt from a debtor: a direct expense debit is the discount given and
                        // a current asset debit is tax withheld. Other lines are ignored.
                        if (dh.getAccountType(vch_name_credit).equals(
                                getString(R.string.group_debtors))) {
                            if (dh.getAccountType(vch_name_debit).equals(
                                    getString(R.string.group_direct_expenses))) {
                                discount = c.getDouble(c
                                        .getColumnIndex("amount"));
                                discount = BKConstants.convertToForeignCurrency(discount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                                checkDiscountPayment.setChecked(true);
                                btDiscountPayment.setText(vch_name_debit);
                                etDiscountPayment.setText(nf.format(discount));
                            } else if (dh.getAccountType(vch_name_debit).equals(
                                    getString(R.string.group_cur_assets))) {
                                withhold_tax = c.getDouble(c
                                        .getColumnIndex("amount"));
                                withhold_tax = BKConstants.convertToForeignCurrency(withhold_tax, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                                checkWithholdTax.setChecked(true);
                                btWithholdTax.setText(vch_name_debit);
                                etWithholdTax.setText(nf.format(withhold_tax));
                            }
                        }
                    } else if (v_type
                            .equals(getString(R.string.v_type_payment))) {
                        // Payment to a creditor: a direct income credit is the discount received
                        // and a current liability credit is tax withheld.
                        if (dh.getAccountType(vch_name_debit).equals(
                                getString(R.string.group_creaditors))) {
                            if (dh.getAccountType(vch_name_credit).equals(
                                    getString(R.string.group_direct_income))) {
                                discount = c.getDouble(c
                                        .getColumnIndex("amount"));
                                discount = BKConstants.convertToForeignCurrency(discount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                                checkDiscountPayment.setChecked(true);
                                btDiscountPayment.setText(vch_name_credit);
                                etDiscountPayment.setText(nf.format(discount));
                            } else if (dh.getAccountType(vch_name_credit).equals(
                                    getString(R.string.group_cur_liabilities))) {
                                withhold_tax = c.getDouble(c
                                        .getColumnIndex("amount"));
                                withhold_tax = BKConstants.convertToForeignCurrency(withhold_tax, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                                checkWithholdTax.setChecked(true);
                                btWithholdTax.setText(vch_name_credit);
                                etWithholdTax.setText(nf.format(withhold_tax));
                            }
                        }
                    }
                } while (c.moveToNext());
            }
            c.close();

            // Rebuilds the entered subtotal from the stored total: exclusive tax and charges are
            // taken out, and discount and withheld tax are added back. E.g. 1,180 - 180 tax - 50
            // charge + 20 discount = 970. Inclusive tax stays in the subtotal.
            taxAmtValue.setText(nf.format(tax_amt));
            amtAfterTax.setText(nf.format(amt));
            if (incEx!=null && incEx.equals("inc")) {
                amount.setText(nf.format(amt - other_charge + discount + withhold_tax));
            } else {
                amount.setText(nf.format(amt - tax_amt - other_charge + discount + withhold_tax));
            }

            if (isDiscountSet) {
                // The percentage comes from the rebuilt subtotal, e.g. a discount of 20 on a
                // subtotal of 200 gives 20 * 100 / 200 = 10.
                double pc = (discount * 100) / getSubtotalValue();
                setDiscountPercentage(pc);
            }

            /*
             * settled bills of the edited voucher
             */
            if (edit_voucher_no != null && duplicateVchNo == null && !repeatVch) {
                // Only a true edit, not a duplicate or repeat, reloads its settled bills.
                c = dh.getInvoiceDetailsGivenReceiptNo(Integer.valueOf(edit_voucher_no));
                if (c.moveToFirst()) {
                    do {
                        double exchange_rate = 0.0;

                        String b_v_id = c.getString(c.getColumnIndex("b_v_id"));

                        if (b_v_id.equals("-1")) {
                            // negative balance
                            exchange_rate = currencyExchangeRate;
                        } else if (b_v_id.equals("-2")) {
                            // opening balance
                            String debitAcc = dh.getVoucherColumnDataStringType(edit_voucher_no, "debit");
                            String creditAcc = dh.getVoucherColumnDataStringType(edit_voucher_no, "credit");

                            String debitAccountType = dh.getAccountType(debitAcc);
                            String creditAccountType = dh.getAccountType(creditAcc);

                            // Opening balance bills take the exchange rate of whichever side is a
                            // debtor or creditor account, or 0 when neither is.
                            if (debitAccountType.equals(getString(R.string.group_debtors)) || debitAccountType.equals(getString(
                                    R.string.group_creaditors))) {
                                exchange_rate = dh.getAccountColumnValue(debitAcc, "exchangeRate");
                            } else if ((creditAccountType.equals(getString(R.string.group_debtors)) || creditAccountType.equals(getString(
                                    R.string.group_creaditors)))) {
                                exchange_rate = dh.getAccountColumnValue(creditAcc, "exchangeRate");
                            } else {
                                exchange_rate = 0.0;
                            }

                        } else {
                            // An ordinary bill uses the rate stored on that bill's own voucher.
                            exchange_rate = dh.getVoucherColumnDataDoubleType(b_v_id, "currency_exchange_rate");
                        }

                        // Each bill amount is converted with its own rate and stored rounded to
                        // noOfDecimal, while setOffAmt adds up the unrounded value.
                        double bal_receipt = BKConstants.convertToForeignCurrency(c.getDouble(c.getColumnIndex("amount")),
                                exchange_rate, isMultipleCurrencyOn, noOfDecimal);
                        arrayVchNo.add(b_v_id);
                        arrayAmt.add(Double.toString(BKConstants.roundDouble(bal_receipt, noOfDecimal)));
                        arrListVchExchangeRate.add(Double.toString(exchange_rate));
                        setOffAmt = setOffAmt + bal_receipt;
                    } while (c.moveToNext());
                }
                c.close();

                // Once any bill is settled, the amount is locked and the narration updated to
                // match the bills.
                if (arrayVchNo.size() > 0) {
                    amount.setEnabled(false);
                    setNarration(false);
                }
            }
            // Shows or hides the receipt and payment section to match the loaded state.
            hideShowReceiptPaymentView();
        }

        btTodayDate = findViewById(R.id.bt_today_date);
        btTodayDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets today as the voucher date, with its Nepali form, and recomputes the due
                // date from today.
                String todays_date = dh.current_date();
                vchDate.setText(dh.dateSqliteToNormal(todays_date));
                tvTempDate.setText(dh.dateSqliteToNormal(todays_date));
                setNepaliDate(todays_date);
                setDueDate(todays_date);

            }
        });

        // manageRefDoc runs before the order, invoice and purchase copy flows.
        manageRefDoc();
        /*  Flow to copy a purchase/sales order */
        if (orderNo != null) {
            // Each order row overwrites the party, amount, discount, item mode and rate, so the
            // last row's values stand. Round-off is taken out first, e.g. 1,000.40 with a
            // round-off of 0.40 leaves 1,000.00.
            Cursor c = dh.getPoSoDetails(orderNo);
            double amt = 0.0, discount = 0.0;
            if (c.moveToFirst()) {
                do {
                    String acc_name = c.getString(c.getColumnIndex("aname"));
                    String date = c.getString(c.getColumnIndex("date"));
                    amt = c.getDouble(c.getColumnIndex("amount"));
                    String narr = c.getString(c.getColumnIndex("narration"));
                    String vchNo = c.getString(c.getColumnIndex("vch_no"));
                    itemMode = c.getInt(c.getColumnIndex("item_mode"));
                    discount = c.getDouble(c.getColumnIndex("discount"));

                    currencyExchangeRate = c.getDouble(c.getColumnIndex("currency_exchange_rate"));
                    double roundOff = c.getDouble(c.getColumnIndex("round_off"));
                    amt = amt - roundOff;

                    // Foreign parties show the fixed or stored rate, use their currency's decimals
                    // and set the multicurrency item mode.
                    isMultipleCurrencyOn = dh.isMultipleCurrencyOn(acc_name);
                    if (isMultipleCurrencyOn) {
                        String party_country = dh.getAccountCountry(acc_name);
                        String party_country_code = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(party_country);
                        String company_country_code = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(
                                companyCountry);

                        displayExchangeRate(checkAndGetFixedExchangeRate(currencyExchangeRate, acc_name), party_country_code, company_country_code, acc_name, true);
                        setUpDecimalFormat("" + BKConstants.getCurrencyDecimal(dh, acc_name));
                        setUpItemModeForMultipleCurrency();
                    }

                    amt = BKConstants.convertToForeignCurrency(amt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);

                    // A creditor party means a purchase order: it goes on the credit side with a
                    // buyer PO reference. Any other party is treated as a customer on the debit
                    // side with a seller SO reference. Foreign parties get Other Territory as
                    // place of supply.
                    if (dh.getAccountType(acc_name).equals(getString(R.string.group_creaditors))) {
                        credit_account.setText(acc_name);
                        credit = acc_name;
                        narration.setText(getString(R.string.buyer_po_reference) + " "
                                + vchNo + "\n" + narr);
                        if (isMultipleCurrencyOn) {
                            setGstPosSelection("Other Territory");
                        } else {
                            String partyState = getPartyStateName(credit);
                            if (partyState != null && partyState.length() > 0) {
                                setGstPosSelection(partyState);
                            }
                        }
                    } else {
                        debit_account.setText(acc_name);
                        debit = acc_name;
                        // The system line separator puts the order reference and the old narration
                        // on separate lines.
                        String lineSeparator = System
                                .getProperty("line.separator");
                        String strNarration = getString(R.string.seller_so_reference)
                                + " "
                                + vchNo
                                + lineSeparator
                                + narr;
                        narration.setText(strNarration);
                        if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {
                            autoCompleteTextViewCustomer.setText(acc_name);
                        }
                        if (isMultipleCurrencyOn) {
                            setGstPosSelection("Other Territory");
                        } else {
                            String partyState = getPartyStateName(debit);
                            if (partyState != null && partyState.length() > 0) {
                                setGstPosSelection(partyState);
                            }
                        }
                    }
                    setDueDate(setDate(date));
                    amount.setText(nf.format(amt));

                    // Loyalty redemption follows the same single-currency, cash/bank/debtor rule
                    // as a preselected customer.
                    if (!isMultipleCurrencyOn && vchType.equals(getString(R.string.v_type_sales)) && loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1) {
                        String group = dh.getAccountType(acc_name);

                        if (group.equals(getString(R.string.group_cash)) ||
                                group.equals(getString(R.string.group_bank)) ||
                                group.equals(getString(R.string.group_debtors))) {
                            setRedeemPointView(group, acc_name, false);
                        }
                    }

                } while (c.moveToNext());
            } else {
                amt = 0;
                discount = 0;
            }
            c.close();

            // Order items fill the same parallel lists, with null rate1 and rate type, so indexes
            // stay aligned.
            c = dh.getDetailsFromPoSoItemTable(Integer.valueOf(orderNo));
            String item = "", desc, w_name;
            if (c.moveToFirst()) // if item entry exists
            {
                do {
                    item = c.getString(c.getColumnIndex("item"));
                    itemNames.add(item);
                    itemQtys.add(c.getString(c.getColumnIndex("units")));
                    double rate = BKConstants.convertStringToDouble(c.getString(c.getColumnIndex("rate_per_unit")));
                    rate = BKConstants.convertToForeignCurrency(rate, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                    itemRates.add(String.valueOf(rate));
                    itemDiscs.add(c.getString(c.getColumnIndex("discount")));

                    if (enableMultiDiscount) {
                        String qty_type = c.getString(c.getColumnIndex("discount"));    // get multi discount UI
                        qty_type = qty_type + "%";
                        itemMultipleDisc.add(qty_type);
                    }

                    // MRP comes from the mrp key of json_details when present. With no
                    // json_details, getMrp looks it up for the party; with json_details that lacks
                    // the key, it stays 0. Zambia converts it with the rate.
                    if (mrpPref) {
                        String jsonDetails = c.getString(c.getColumnIndex("json_details"));
                        double mrp = 0;
                        if (!BKConstants.isEmpty(jsonDetails)) {
                            Map<String, Object> jsonMap = BKConstants.parseJsonToMap(jsonDetails);
                            if (jsonMap.containsKey("mrp")) {
                                Object mrpObj = jsonMap.get("mrp");
                                String mrpValue = mrpObj != null ? mrpObj.toString() : "0";
                                mrp = BKConstants.convertStringToDouble(mrpValue);
                                if (BKConstants.isZambia(this)) {
                                    mrp = BKConstants.convertToForeignCurrency(mrp, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                                }
                            }

                        } else {
                            // The party for the MRP lookup is the debit side for sales and
                            // purchase returns and the credit side otherwise.
                            String acc_name = credit;
                            String voucherType = this.vchType != null ? this.vchType : voucher_type.getSelectedItem().toString();
                            if (voucherType.equals(getString(R.string.v_type_sales)) || voucherType.equals(getString(R.string.v_type_pr))) {
                                acc_name = debit;
                            }
                            if (BKConstants.isZambia(this)) {
                                mrp = dh.getMrp(item, acc_name, voucherType);
                                mrp = BKConstants.convertToForeignCurrency(mrp, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            } else {
                                mrp = dh.getMrp(item, acc_name, voucherType);
                            }

                        }

                        itemMrps.add(String.valueOf(mrp));
                    }

                    itemRate1.add(null);
                    itemRateType.add(null);
                    String taxScheme = c.getString(c
                            .getColumnIndex("scheme_name"));
                    itemTaxes.add(taxScheme);
                    // For GST companies, any item with an IGST scheme switches the invoice to
                    // interstate.
                    if (dh.isGst() && taxScheme.length() > 0
                            && taxScheme.startsWith("IGST@")
                            && !gstInvTypeInterstate.isChecked()) {
                        gstInvTypeInterstate.setChecked(true);
                    }

                    desc = c.getString(c.getColumnIndex("desc"));
                    // As in the voucher loader, a description of "0" means the item or service
                    // master's description is used.
                    if (desc != null && desc.equals("0")) {
                        if (!dh.itemIsService(item)) {
                            desc = dh.getItemDescription(item);
                            itemDescs.add(desc);
                        } else {
                            desc = dh.getServiceDescription(item);
                            itemDescs.add(desc);
                        }
                    } else {
                        itemDescs.add(desc);
                    }

                    // Goods get a warehouse: the permitted warehouse for a restricted non-admin,
                    // otherwise the main location. Services get an empty warehouse. With batch
                    // tracking, both get an empty batch model.
                    boolean isServiceFound = dh.itemIsService(item);
                    if (!isServiceFound) {
                        if(warehousePref) {
                            String loginByWarehouse = UserPermissions.permittedWarehouse;
                            if (!isAdmin && !loginByWarehouse.equalsIgnoreCase(getString(R.string.warehouse_all))) {
                                w_name = loginByWarehouse;
                            } else {
                                w_name  = getString(R.string.main_location);
                            }
                            itemWarehouses.add(w_name);
                        } else if(batchExpiryPref) {
                            itemBatch.add(BKConstants.getEmptyBatchModel());
                        }
                    } else {
                        if(warehousePref) {
                            itemWarehouses.add("");
                        } else if (batchExpiryPref) {
                            itemBatch.add(BKConstants.getEmptyBatchModel());
                        }
                    }

                } while (c.moveToNext());
            }
            c.close();

            // Each order tax row ticks tax again and reselects the spinner, so the last row's
            // scheme and amount stand; an IGST scheme also sets interstate.
            c = dh.getDetailsFromPoSoTaxTable(Integer.valueOf(orderNo));

            double tax_amt = 0.0;
            if (c.moveToFirst()) {
                do {
                    String tax_scheme = c.getString(c.getColumnIndex("scheme_name"));
                    tax_amt = c.getDouble(c.getColumnIndex("amount"));
                    checkTax.setChecked(true);
                    findViewById(R.id.rl_spinner_tax_acc).setVisibility(View.VISIBLE);
                    tvTaxAmt.setVisibility(View.VISIBLE);
                    taxAmtValue.setVisibility(View.VISIBLE);
                    tvAmtAfterTax.setVisibility(View.VISIBLE);
                    amtAfterTax.setVisibility(View.VISIBLE);
                    tvAmt.setText(getString(R.string.sub_total));
                    if (dh.isGst() && tax_scheme.startsWith("IGST@")) {
                        gstInvTypeInterstate.setChecked(true);
                    }
                    ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinnerTaxAcc
                            .getAdapter();
                    // position of scheme
                    int position_2 = adapter
                            .getPosition(dh.getTaxDetails(tax_scheme));
                    spinnerTaxAcc.setSelection(position_2);
                } while (c.moveToNext());
            }
            c.close();

            // Subtotal = order amount - tax + discount, e.g. 1,100 - 100 + 50 = 1,050.
            taxAmtValue.setText(nf.format(tax_amt));
            amtAfterTax.setText(nf.format(amt));
            amount.setText(nf.format(amt - tax_amt + discount));

            // A non-zero discount ticks the discount box and sets its percentage from the
            // subtotal.
            if (discount != 0) {
                checkDiscount.setChecked(true);
                etDiscount.setText(nf.format(discount));
                double pc = (discount * 100) / getSubtotalValue();
                setDiscountPercentage(pc);
            }
            hideShowReceiptPaymentView();
        }

        /*  receipt/payment against an invoice */
        if (invoiceVId != null) {
            // A sales invoice becomes a receipt with the customer on the credit side; a purchase
            // invoice becomes a payment with the supplier on the debit side.
            Cursor c = dh.getVoucherDetails(invoiceVId);
            if (c.moveToFirst()) {
                String old_debit = c.getString(c.getColumnIndex("debit"));
                String old_credit = c.getString(c.getColumnIndex("credit"));
                String v_type = c.getString(c.getColumnIndex("v_type"));
                String v_date = c.getString(c.getColumnIndex("date"));
                String voucher_currency_account = "";
                int index = 0;

                currencyExchangeRate = c.getDouble(c.getColumnIndex("currency_exchange_rate"));

                ArrayAdapter<String> type_adapter_set = (ArrayAdapter<String>) voucher_type
                        .getAdapter();
                if (v_type.equals(getString(R.string.v_type_sales))) { /* receipt against a sales invoice */
                    index = type_adapter_set
                            .getPosition(getString(R.string.v_type_receipt));
                    credit_account.setText(old_debit);
                    credit = old_debit;

                    if ((enableSingleSeriesForInvoicing && vchType.equals(getString(R.string.v_type_sales)) && (!Singleton.INSTANCE.isOnline(this)))  || Singleton.INSTANCE.isOnline(this) ) {
                        etVchNo.setText(getString(R.string.auto_generated));
                        tvTempVchNo.setText(getString(R.string.auto_generated));
                    } else {
                        VoucherHelper.Companion.setVoucherNumber(dh,getString(R.string.v_type_receipt),0, etVchNo,tvTempVchNo);
                    }
                    voucher_currency_account = old_debit;
                } else if (v_type.equals(getString(R.string.v_type_purchase))) { /* payment against a purchase invoice */
                    index = type_adapter_set.getPosition(getString(R.string.v_type_payment));
                    debit_account.setText(old_credit);
                    debit = old_credit;

                    if (Singleton.INSTANCE.isOnline(this)) {
                        etVchNo.setText(getString(R.string.auto_generated));
                        tvTempVchNo.setText(getString(R.string.auto_generated));
                    } else {
                        VoucherHelper.Companion.setVoucherNumber(dh,getString(R.string.v_type_payment),0, etVchNo,tvTempVchNo);
                    }
                    voucher_currency_account = old_credit;
                }

                // The amount is the invoice's remaining balance converted with the invoice's rate,
                // and it is locked so the receipt matches the one settled bill.
                isMultipleCurrencyOn = dh.isMultipleCurrencyOn(voucher_currency_account);
                double balAmt = dh.getOutstandingAmountGivenVchNo(invoiceVId);
                balAmt = BKConstants.convertToForeignCurrency(balAmt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                voucher_type.setSelection(index);

                // With vchDatePref on, the new voucher is dated today instead of the invoice date.
                boolean vchDatePref = prefs.getBoolean("vchDatePref", false);
                if (vchDatePref) {
                    v_date = dh.current_date();
                }

                vchDate.setText(dh.dateSqliteToNormal(v_date));
                tvTempDate.setText(dh.dateSqliteToNormal(v_date));
                setNepaliDate(v_date);

                // The invoice becomes the only settled bill in the parallel lists.
                arrayVchNo.add(invoiceVId);
                arrayAmt.add(Double.toString(BKConstants.roundDouble(balAmt, noOfDecimal)));
                arrListVchExchangeRate.add(Double.toString(currencyExchangeRate));

                setNarration(true);
                amount.setText(nf.format(balAmt));
                amount.setEnabled(false);

                // A foreign-currency invoice shows its rate, using the fixed rate when one
                // applies.
                if (isMultipleCurrencyOn && currencyExchangeRate != 0) {
                    String party_country = dh.getAccountCountry(voucher_currency_account);
                    String party_country_code = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(party_country);
                    String company_country_code = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(companyCountry);

                    currencyExchangeRate = checkAndGetFixedExchangeRate(currencyExchangeRate, voucher_currency_account);
                    displayExchangeRate(currencyExchangeRate, party_country_code, company_country_code, old_credit, true);
                    setUpDecimalFormat("" + BKConstants.getCurrencyDecimal(dh, old_credit));
                }
            }

            c.close();
            hideShowReceiptPaymentView();
        }

        /*  copy items from a purchase voucher */
        if (purchaseVchId != null) {
            // Item mode and items come from the purchase. The amount is the sum of each item's
            // total from quantity, rate, discount, tax, name and MRP, with an empty MRP when
            // tracking is off.
            itemMode = dh.getVoucherItemMode(purchaseVchId, false);
            fetchPurchaseItemDetails(purchaseVchId, true);
            double totalPurchaseValue = 0.0;
            String mrp;
            for (int i = 0; i < itemNames.size(); i++) {

                if (mrpPref) {
                    mrp = itemMrps.get(i);
                } else {
                    mrp = "";
                }

                totalPurchaseValue += computeTotalValue(itemQtys.get(i), itemRates.get(i),
                        itemDiscs.get(i), itemTaxes.get(i), itemNames.get(i), mrp);
            }

            amount.setText(nf.format(totalPurchaseValue));

            hideShowReceiptPaymentView();
        }

        // Runs after every loader so the tax and discount fields see the final state.
        setupTaxAndDiscountFields();

        if (repeatVch) {  // repeat the voucher
            // The dates move to the next recurrence date and the voucher is saved at once, without
            // user input.
            String nextDate = dh.getNextDateForRecurringTransaction(duplicateVchNo);
            vchDate.setText(dh.dateSqliteToNormal(nextDate));
            tvTempDate.setText(dh.dateSqliteToNormal(nextDate));
            setNepaliDate(nextDate);
            vchDueDate.setText(dh.dateSqliteToNormal(nextDate));
            setNepaliDueDate(nextDate);
            saveButton();
        }

        String selectedVoucherType = voucher_type.getSelectedItem().toString().trim();
        if (selectedVoucherType.equals(getString(R.string.v_type_sales))) { // sales voucher
            List<String> options = new ArrayList<>();
            options.add(getString(R.string.createinvoice2));
            options.add(getString(R.string.createinvoice3));
            options.add(getString(R.string.createinvoice1));
            options.add(getString(R.string.createinvoice4));

            List<View> views = new ArrayList<>();
            views.add(findViewById(R.id.dummy_debit_button));
            views.add(findViewById(R.id.check_other_charge));
        } else if (selectedVoucherType.equals(getString(R.string.v_type_purchase))) { // purchase voucher
            List<String> options = new ArrayList<>();
            options.add(getString(R.string.createpurchase2));
            options.add(getString(R.string.createpurchase3));
            options.add(getString(R.string.createinvoice1));
            options.add(getString(R.string.createpurchase4));

            List<View> views = new ArrayList<>();
            views.add(findViewById(R.id.dummy_credit_button));
            views.add(findViewById(R.id.check_other_charge));
        } else if (selectedVoucherType.equals(getString(R.string.v_type_receipt)) && vchSubType == 2) { // receipt from customer
            List<String> options = new ArrayList<>();
            options.add(getString(R.string.select_customer));
            options.add(getString(R.string.receiptagainstcustomer2));
            options.add(getString(R.string.receiptagainstcustomer3));
            options.add(getString(R.string.receiptagainstcustomer4));

            List<View> views = new ArrayList<>();
            views.add(findViewById(R.id.dummy_credit_button));
            views.add(findViewById(R.id.check_settle_against_bill));
            views.add(findViewById(R.id.narration));
        } else if (selectedVoucherType.equals(getString(R.string.v_type_payment)) && vchSubType == 5) { // payment to supplier
            List<String> options = new ArrayList<>();
            options.add(getString(R.string.select_supplier));
            options.add(getString(R.string.paymenttosupplier2));
            options.add(getString(R.string.receiptagainstcustomer3));
            options.add(getString(R.string.receiptagainstcustomer4));

            List<View> views = new ArrayList<>();
            views.add(findViewById(R.id.dummy_debit_button));
            views.add(findViewById(R.id.check_settle_against_bill));
            views.add(findViewById(R.id.narration));
        }

        ImageButton btBarcode = findViewById(R.id.bt_barcode);

        // The barcode button shows only when barcode scanning is enabled in preferences.
        if (!prefs.getBoolean("barcodePref", false)) {
            btBarcode.setVisibility(View.GONE);
        }

        // settings for barcode

        btBarcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan activities receive item names and barcode strings as two parallel lists
                // (obj[0] and obj[1]). The Phone Camera style uses the camera scanner and sets
                // barcodeScannerType to 1; any other style uses the hardware scanner with type 2.
                // If the scanner is missing or out of date, an install or update dialog opens
                // instead.
                boolean isAppInstalledAndUpdated = BarcodePlugin.isAppInstalledAndUpdated();
                if (isAppInstalledAndUpdated) {
                    Object[] obj = dh.getInventoryItemForBarcodeScanning();
                    ArrayList<String> barcodeItemNames = (ArrayList<String>) obj[0];
                    ArrayList<String> barcodeStrings = (ArrayList<String>) obj[1];
                    String barcodeStylePref = prefs.getString("barcodeStylePref", "Phone Camera");
                    if (barcodeStylePref.equals("Phone Camera")) {
                        barcodeScannerType = 1;
                        BarcodePlugin.launchApp(EnterVoucher.this, "com.zalvimex.barcode.ContinueScanActivity",
                                barcodeItemNames, barcodeStrings);
                    } else {
                        barcodeScannerType = 2;
                        BarcodePlugin.launchApp(EnterVoucher.this, "com.zalvimex.barcode.ContinueScanFromHardwareActivity",
                                barcodeItemNames, barcodeStrings);
                    }
                } else {
                    BarcodePlugin.openDialogForInstallationOrUpdate(EnterVoucher.this);
                }
            }
        });

        // Converting to a return: the return account is the single account of its group when there
        // is exactly one, otherwise a prompt with a null account. The source party goes on the
        // opposite side.
        if (createSalesToSalesReturn || createPurchaseToPurchaseReturn) { // sales to sales return
            String temp_vType = "";
            if (createSalesToSalesReturn) {
                temp_vType = getString(R.string.v_type_sr);
                List<String> list = dh.getGroupList(new String[]{temp_vType});
                if (list.size() == 1) {
                    debit_account.setText(list.get(0));
                    debit = list.get(0);
                } else {
                    debit_account.setText(getString(R.string.select_debit_account));
                    debit = null;
                }

                credit_account.setText(createSalePurReturnAccount);
                credit = createSalePurReturnAccount;
                if (allowBuyerDetailsForSR)
                    btBuyerDetailsCreditView.setVisibility(View.VISIBLE);
            } else if (createPurchaseToPurchaseReturn) {
                temp_vType = getString(R.string.v_type_pr);
                List<String> list = dh.getGroupList(new String[]{temp_vType});
                if (list.size() == 1) {
                    credit_account.setText(list.get(0));
                    credit = list.get(0);
                } else {
                    credit_account.setText(getString(R.string.select_credit_account));
                    credit = null;
                }

                debit_account.setText(createSalePurReturnAccount);
                debit = createSalePurReturnAccount;
            }

            ArrayAdapter<String> type_adapter_set = (ArrayAdapter<String>) voucher_type
                    .getAdapter();
            int index = type_adapter_set
                    .getPosition(temp_vType);
            voucher_type.setSelection(index);
            // Gives the return a fresh number and clears edit_voucher_no, so saving creates a new
            // voucher instead of changing the source.
            setVchNo(temp_vType);
            edit_voucher_no = null;
        }

        // Customer and supplier view
        if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {
            // manageDebitCreditView fills the customer view for the debit side.
            findViewById(R.id.linear_customer_view).setVisibility(View.VISIBLE);
            manageDebitCreditView("debit", -1);
        } else {
            findViewById(R.id.linear_customer_view).setVisibility(View.GONE);
        }

        // The default customer applies only to new sales, and only if that account exists and is
        // not the none entry. Setting it hides receipt details and settle-against-bill.
        if (vchType.equals(getString(R.string.v_type_sales)) && edit_voucher_no == null) {
            String defaultCustomer = prefs.getString("defaultCustomerAccPref", getString(R.string.none));
            if (dh.accountExists(defaultCustomer) && defaultCustomer != null && !defaultCustomer.equals(getString(R.string.none))) {
                if (showCustomerViewPref) {
                    autoCompleteTextViewCustomer.setText(defaultCustomer);
                    btBuyerDetailsForDropdown.setVisibility(View.VISIBLE);
                } else {
                    debit_account.setText(defaultCustomer);
                    btBuyerDetails.setVisibility(View.VISIBLE);
                }
                debit = defaultCustomer;
                receiptDetails.setVisibility(View.GONE);
                checkSettleAgainstBill.setVisibility(View.GONE);
            }
        }

        // Final setup calls run after all loading, so they see the final type, accounts and
        // numbering.
        setUpHideShowView();
        setUpGstExpense(true);
        saveAndNewAction();

        // Restore deletes the source voucher's tax, combined and sales rows only after their data
        // has been read into the form above.
        if (isRestoreVch) {
            dh.deleteFromVoucherTaxTable(duplicateVchNo);
            dh.deleteFromConsolidatedVoucherTable(duplicateVchNo);
            dh.deleteSalesVoucher(duplicateVchNo, false, false);
        }

        importZRAPurchase();
        syncCompany();
        handleClickOfExchangeRateDialog();

        // Voucher number editability is settled last, after every branch that may have changed the
        // number.
        setVchNumberEnableDisable();
    }
}
