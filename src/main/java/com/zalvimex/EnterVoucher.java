/*
 * Declares the state of an activity built on PermissionsBaseActivity: integer codes for dialogs
 * and results, the widgets it reads and writes, settings flags, per-item lists, listener objects
 * and result launchers. Most fields carry no initializer, so reference fields start as null,
 * numbers as zero and booleans as false until other code assigns them. The four final instance
 * fields (dbExecutor, mainHandler, REQUEST_PERMISSIONS, contentPickerLauncher) have no initializer
 * here, so every constructor must assign them exactly once. Work can run on dbExecutor while
 * mainHandler posts back to the thread it is bound to, and activityDestroyed is the one flag
 * marked for cross-thread reads.
 */
package com.zalvimex;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.zalvimex.helper.LocationUpdate;
import com.zalvimex.model.BatchExpiryModel;
import com.zalvimex.model.PaymentDetails;
import com.zalvimex.model.Settings2Model;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.rensavik.dateconverter.DateConverter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Inherits everything from PermissionsBaseActivity and adds only the fields below, so any
 * lifecycle or permission handling lives in that superclass.
 */
public class EnterVoucher extends PermissionsBaseActivity {

    /**
     * Declared package-private rather than private, unlike the other codes, so other classes in
     * com.zalvimex can refer to these two dialog IDs.
     */
    static final int DATE_DIALOG_ID = 0, DUE_DATE_DIALOG_ID = 1;
    /**
     * Each request code below has a different value so a returning result can be matched to the
     * request that started it; a new code must not reuse any of 0, 1, 2 or 4 through 11, or two
     * requests would become indistinguishable.
     */
    private static final int SELECT_INV_ITEM = 2;
    private static final int SELECT_OUTSTANDING_BILLS = 4;
    private static final int REQUEST_IMAGE_CAPTURE = 5;
    private static final int CREATE_CUSTOMER = 6;
    private static final int CREATE_SUPPLIER = 7;
    private static final int CREATE_OTHER_CHARGE = 8;
    private static final int CREATE_TAX_ACCOUNT = 9;
    private static final int CREATE_DISCOUNT = 10;
    private static final int EXPORT_VOUCHER_PDF = 11;

    /**
     * Final with no initializer, so it is fixed for the life of the object and must be set in the
     * constructor.
     */
    private final ExecutorService dbExecutor;
    /**
     * A Handler delivers posted work to the Looper it was created with, which gives a way to
     * return from executor threads to that thread.
     */
    private final Handler mainHandler;
    /**
     * Volatile makes a write on one thread visible to reads on any other thread without locking;
     * it starts false and nothing shown here sets it.
     */
    private volatile boolean activityDestroyed = false;
    DataHelper dh;
    private short vchSubType;
    /**
     * Both account strings start as null, so readers must treat null as nothing chosen yet.
     */
    private String debit = null;
    private String credit = null;
    /**
     * Starts as null, so null is its state until a voucher number is assigned.
     */
    private String edit_voucher_no = null;
    private Spinner voucher_type;
    private EditText vchDate;
    private EditText vchNepalDate;
    private EditText vchDueDate;
    private EditText etRefNo;
    TextView credit_account;
    TextView debit_account;
    private String vchType;
    private EditText etVchNo;
    private EditText amount;
    private Calendar englishCalender;
    private EditText etOtherCharge, etDiscount, etDiscountPayment, etDiscountPercent;
    private EditText vcNepaliDueDate;
    private TextView tvCredit, tvDebit;
    private TextView tvAmt, tvRemainingAmount, tvVchNo, tvVoucherType;
    private ImageButton btTodayDate;
    /**
     * NumberFormat instances are not synchronized, so each of these should be used from a single
     * thread at a time.
     */
    NumberFormat nf,nfQty;
    private AutoCompleteTextView autoCompleteTextViewCustomer, autoCompleteSrilankaPos, salepersonTxt, narration;


    private PaymentDetails paymentDetails, tempPaymentDetails;
    private SwitchCompat switchOtherCharges;
    private int mYear, mMonth, mDay;
    private LocationUpdate locationUpdate;
    private LinearLayout linearLayoutAddIterm;
    private CardView btAddItem;
    private TextView btDiscountPayment, btOtherCharge;
    private CheckBox checkOtherCharge,checkDiscountPayment;
    private RadioButton checkIncTax,  checkExTax;
    private CheckBox checkTax,checkDiscount,  cbLoyaltyCheck;

    private RelativeLayout rlTax, rlOtherCharge ;
    private EditText etRedeemAmt,etRedeemPoint ;
    private TextView tvRedeemableBal ;
    String pricingLevel;
    String voucherNoOfDecimal,noOfDecimal;

    private RelativeLayout checkOtherChargeUI;
    private TextView tvTaxAmt, taxAmtValue, amtAfterTax;
    private LinearLayout tvAmtAfterTax;
    private RelativeLayout checkSettleAgainstBill;
    /**
     * Every flag here is public and starts false, so a field stays disabled until a preference
     * turns it on.
     */
    public boolean brandPref, countPref, mfgDatePref,
            expDatePref, weightPref, heightPref, warehousePref, mrpPref ,batchExpiryPref; //variables for enabling fields
    //for payment details
    TextView tvBalance;
    EditText etRcvdAmt;
    Spinner btRcvdAcc;
    RelativeLayout receiptDetails;
    DateConverter dateConverter;
    private boolean showCustomerViewPref;
    double setOffAmt;
    private LinearLayout linearLoyaltyView,linearLoyaltyViewSR;
    Settings2Model loyaltyPointsEnable, loyaltyPointsMinMaxValue, loyaltyPointsRedemption, loyaltyPointsExpiry,trans_multiple_rate;
    private RadioGroup rgDiscountTax;
    private ImageView btDiscountTaxDropdown;
    private boolean hasDiscountTaxDown;
    private LinearLayout rlDiscountPayment;
    Spinner spinnerNatureTransaction;
    private ArrayList<String> natureTransList;
    String orderNo;
    RadioButton rbOnTotal, rbPerItem;
    private ImageButton imgBtnNatureInfo;
    boolean isAdmin;
    String msgBody,msgPhone, buyerName, buyerPhoneNo, buyerAddr, buyerTaxRegNo, shippingName, ewayBillNo,
            shippingPhoneNo, shippingAddr, shippingTaxRegNo, invoiceVId;

    RelativeLayout btDispatch , btInvMode;
    /**
     * All of these lists start as null and need assigning before anything is added or read, or a
     * NullPointerException follows.
     */
    ArrayList<String> itemNames, itemDescs, itemQtys, itemRates, itemDiscs, itemTaxes,
            itemWarehouses,itemRate1,itemRateType,itemMrps,itemMultipleDisc;
    /**
     * Starts as null like the string lists above.
     */
    ArrayList<BatchExpiryModel> itemBatch;
    int itemMode;
    int offset;
    private int otherChargeRowNo;
    ArrayList<String> arrayAmt, arrayVchNo, arrListVchExchangeRate;
    /**
     * Both start false.
     */
    boolean isRestoreVch,fromScreenDraftVoucher ;
    private String purchaseVchId;
    private TextView tvPointWarningMsg, tvPointAwarded, tvPointReverted, tvTempDate, tvTempVchNo, tvTempVchNoLabel;
    private DrawerLayout drawerLayout;
    private NavigationView navView;
    boolean nepaliDatePref;
    /**
     * Starts at 0.0 until set.
     */
    double vchAmt;

    boolean isMultipleCurrencyOn;
    boolean isFixedRateMulticurrencyEnabled;
    String currencySymbol;
    private TextView tvExchangeRateDisplay, tvExchangeRateHidden;
    int newVid;
    int flag;
    List<String> toast_list;
    RadioButton gstInvTypeInterstate, gstInvTypeLocal;
    Spinner gstPos, invType;
    SharedPreferences prefs;
    boolean repeatVch;
    String duplicateVchNo;
    /**
     * Starts at 0.0, so any later division by it needs a value assigned first.
     */
    double currencyExchangeRate;
    private CheckBox checkWithholdTax;
    private TextView btWithholdTax;
    private EditText etWithholdTax;
    private LinearLayout rlWithholdTax;
    private Spinner spinnerTaxAcc;
    ArrayAdapter<String> adapterTaxAcc;
    List<String> listTaxAcc;
    private RelativeLayout cardLayoutAttachment;
    private ImageView imgAttachmentView, imgAttachmentDelete;
    private TextView tvAttachmentName;
    private boolean calculateItemAsPerValueInOnTotalMode;
    JsonObject jsonImportItem;
    boolean allowBuyerDetailsForSR, hasDownIcon;
    private TextView tvSelectTaxAccount;
    AppCompatImageView btnShare;
    TextView btnSaveAsDraft;
    private boolean saveNewTapped, saveAsDraftTapped;
    /**
     * Final with no initializer, so its value comes from the constructor and cannot change
     * afterwards.
     */
    private final int REQUEST_PERMISSIONS;
    private String globalDocPath;
    boolean priceDiff;
    private boolean saveAndShareTapped;

    private String saveAndShareText;

    private boolean otherChargesDisplayPref;

    private String itemService;
    private boolean createSalesToSalesReturn,createPurchaseToPurchaseReturn;
    //holds the amount value for the port check
    private double amtForPortCheck;

    private ImageButton btPaymentDetail,btPaymentDetailsDebit;

    private ImageView btnCustomerDropDown,btnSupplierDropDown;
    ImageButton btBuyerDetails, btBuyerDetailsCreditView, btBuyerDetailsForDropdown;

    private String createSalePurReturnAccount;
    private String dispatchDocNo;

    private boolean handleLoyalityInEditMode;

    private LinearLayout vchDueDateLl;

    // shipping Details fields
    public String shippingNumber, shippingDate, portCode;

    boolean createDeliveryChallan, convertDCtoInvoice;

    private boolean createGstOnExpense, isWhatsAppShareManuall;

    private String mPaymentId,mPaymentLink , mPaymentReferenceId;

    private int barcodeScannerType;

    ArrayList<Integer> arrDeliverChallan_v_id;

    private boolean is_VAT_GCC_Company, createGstOnFixedAssets;

    private String mCurrentPhotoPath, companyCountry;

    private boolean enableMultiDiscount, enableLocationPref;
    /**
     * These coordinates start at 0.0, which is also a valid latitude and longitude, so the value
     * alone cannot show whether it was ever set.
     */
    private double edited_vch_latitiude, edited_vch_longitude;

    private String dispatchThru;
    private String dispatchDest;

    /**
     * All three start at 0.0.
     */
    double edit_rewards_points , edit_redeemed_points, tempAvailablePoint;
    int expiryDays;

    private boolean enableSingleSeriesForInvoicing,isPrintJobDone;
    boolean isSaudiEInvoiceEnabled, isSrilankaEInvoiceEnabled;

    /**
     * Keeping each listener in a field gives one shared instance that can be attached to several
     * views or attached again later.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private DatePickerDialog.OnDateSetListener mDueDateSetListener;
    private AdapterView.OnItemSelectedListener v_type_select;
    private AdapterView.OnItemSelectedListener selectSpinnerTaxAcc;
    /**
     * A TextWatcher is removed by passing the same object to removeTextChangedListener, so holding
     * it in a field is what allows detaching it, for example before setting text from code.
     */
    public TextWatcher textAmtWatcher;
    public TextWatcher discountWatcherPercent;
    private AdapterView.OnItemSelectedListener invTypeSelect;
    private AdapterView.OnItemSelectedListener naturalTransactionSelect;
    private RadioGroup.OnCheckedChangeListener gstInvType;
    private AdapterView.OnItemSelectedListener gstPosSelect;
    public TextWatcher rcvdBalanceWatcher;
    /**
     * Like the text watchers, keeping this in a field lets the same instance be removed and
     * attached again.
     */
    CompoundButton.OnCheckedChangeListener checkLoyaltyPoint;
    public TextWatcher loyaltyPointTextWatcher;
    public TextWatcher loyaltyAmtTextWatcher;

    // ActivityResultLauncher for activity results
    ActivityResultLauncher<Intent> onActivityResultLauncher;
    /**
     * An ActivityResultLauncher must be registered before the activity reaches STARTED, and being
     * final this one is assigned during construction; its launch input is a String.
     */
    private final ActivityResultLauncher<String> contentPickerLauncher;

}
