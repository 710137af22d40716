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
import android.app.DatePickerDialog;
import android.os.Handler;
import android.text.TextWatcher;
import android.widget.AdapterView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.text.Editable;
import android.widget.DatePicker;
import androidx.activity.result.contract.ActivityResultContracts;
import com.ipaulpro.afilechooser.utils.FileUtils;
import java.io.File;
import java.util.concurrent.Executors;
import android.view.MotionEvent;
import androidx.fragment.app.FragmentManager;
import com.zalvimex.adapter.DebitCreditListAdapterNew;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.GroupList;
import com.zalvimex.model.BuyerDetails;
import java.util.Locale;
import com.zalvimex.customdatepicker.Keys;
import android.content.DialogInterface;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.TableLayout;
import android.widget.TableRow;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.concurrent.atomic.AtomicBoolean;
import android.app.Activity;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.ActivityNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.util.Patterns;
import android.webkit.WebView;
import androidx.core.content.FileProvider;
import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;
import com.nononsenseapps.filepicker.Utils;
import java.util.regex.Pattern;
import android.content.pm.PackageManager;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.app.ProgressDialog;
import android.Manifest;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zalvimex.ewaybill.zambia_einvoice.ZRA_EInvoiceActivity;
import com.zalvimex.pinelabs.PineLabsActivity;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.google.android.material.textfield.TextInputLayout;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import androidx.core.content.ContextCompat;
import java.io.IOException;
import com.rensavik.dateconverter.Model;
import androidx.core.view.GravityCompat;
import com.zalvimex.helper.EnumHelper;
import com.zalvimex.log.LogFile;
import com.zalvimex.retrofit.online.ApiAdapter;
import com.zalvimex.retrofit.online.ApiClient;
import com.google.gson.JsonArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Response;
import android.content.res.ColorStateList;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.TextViewCompat;
import com.zalvimex.dialogs.ShareInvoiceBottomSheetDialog;
import com.zalvimex.preference_settings.TransactionPreferences;
import com.zalvimex.zra.purchase_import.Item;
import com.zalvimex.zra.purchase_import.ItemData;
import com.zalvimex.zra.purchase_import.Sale;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.LinkedHashMap;
import com.google.gson.Gson;

/**
 * Allows to create new Purchase/Sales/Payment/Receipt/Contra/Journal entry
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
	 * A single worker thread runs submitted tasks one at a time, in submission order. The volatile
	 * flag makes a write on one thread visible to reads on other threads, such as the executor's
	 * thread.
	 */
	private final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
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
	private boolean hasDiscountTaxDown = true;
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
	 * These lists are parallel: index i in each one describes the same item row, so they must grow
	 * and shrink together.
	 */
	ArrayList<String> itemNames = new ArrayList<String>();
	ArrayList<String> itemDescs = new ArrayList<String>();
	ArrayList<String> itemQtys = new ArrayList<String>();
	ArrayList<String> itemRates = new ArrayList<String>();
	ArrayList<String> itemDiscs = new ArrayList<String>();
	ArrayList<String> itemTaxes = new ArrayList<String>();
	ArrayList<String> itemWarehouses = new ArrayList<String>();
	ArrayList<String> itemRate1 = new ArrayList<String>();
	ArrayList<String> itemRateType = new ArrayList<String>();
	ArrayList<String> itemMrps = new ArrayList<String>();
	ArrayList<String> itemMultipleDisc = new ArrayList<String>();
	ArrayList<BatchExpiryModel> itemBatch = new ArrayList<>();

	/**
	 * Starts at -1 until a type is chosen for a new voucher. A value of 1 enables the tax row and
	 * discount checkbox, and 0 hides the options card for sales and purchase returns.
	 */
	int itemMode = -1;
    int offset;
	private int otherChargeRowNo = -1;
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
	String currencySymbol = "$";
    private TextView tvExchangeRateDisplay, tvExchangeRateHidden;
    int newVid;
    int flag;
	List<String> toast_list = new ArrayList<>();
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
	List<String> listTaxAcc = new ArrayList<String>();
    private RelativeLayout cardLayoutAttachment;
    private ImageView imgAttachmentView, imgAttachmentDelete;
    private TextView tvAttachmentName;
    private boolean calculateItemAsPerValueInOnTotalMode;
    JsonObject jsonImportItem;
	boolean hasDownIcon = true;
	boolean allowBuyerDetailsForSR = false;
    private TextView tvSelectTaxAccount;
    AppCompatImageView btnShare;
    TextView btnSaveAsDraft;
    private boolean saveNewTapped, saveAsDraftTapped;
	private final int REQUEST_PERMISSIONS = 101;
    private String globalDocPath;
    boolean priceDiff;
    private boolean saveAndShareTapped;
	private String saveAndShareText = "";

    private boolean otherChargesDisplayPref;
	private String itemService = "both";
    private boolean createSalesToSalesReturn,createPurchaseToPurchaseReturn;
    //holds the amount value for the port check
    private double amtForPortCheck;

    private ImageButton btPaymentDetail,btPaymentDetailsDebit;

    private ImageView btnCustomerDropDown,btnSupplierDropDown;
    ImageButton btBuyerDetails, btBuyerDetailsCreditView, btBuyerDetailsForDropdown;
	private String createSalePurReturnAccount = "";
    private String dispatchDocNo;

    private boolean handleLoyalityInEditMode;

    private LinearLayout vchDueDateLl;
	public String portCode = "";
	public String shippingNumber = "";
	public String shippingDate = "";

    boolean createDeliveryChallan, convertDCtoInvoice;

    private boolean createGstOnExpense, isWhatsAppShareManuall;
	private String mPaymentLink = "", mPaymentId = "", mPaymentReferenceId = "";
	private int barcodeScannerType = 1;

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
	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();

		}
	};
	/**
	 * DatePicker months are zero-based, so mMonth + 1 is passed on (March arrives as 2 and is sent
	 * as 3). This listener writes the same mYear/mMonth/mDay fields as the voucher-date listener,
	 * so a later updateDisplay sees the due date's values.
	 */
	private DatePickerDialog.OnDateSetListener mDueDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			vchDueDate.setText(dh.dateSqliteToNormal(dh.returnDate(mYear, mMonth + 1, mDay)));
			setNepaliDueDate(dh.returnDate(mYear, mMonth + 1, mDay));
		}
	};
	/**
	 * Reacts to a voucher type being chosen. For a new voucher it renumbers and sets the item mode
	 * first, then toggles every type-dependent view. The order matters, because itemMode is read
	 * by the visibility checks below; in edit mode it keeps its earlier value.
	 */
	private AdapterView.OnItemSelectedListener v_type_select = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// data changed so clear already cached data; a receipt/payment against an invoice keeps
			// the party and amount it was opened with
			if (edit_voucher_no == null && duplicateVchNo == null && invoiceVId == null)
				clearAllFields();
			String tempStr = arg0.getItemAtPosition(arg2).toString().trim();

			if (edit_voucher_no == null)
				setVchNo(tempStr);

			if (edit_voucher_no==null){

				itemMode = dh.getMaxVoucherItemMode(tempStr,false);
				setInvoiceType(tempStr);
			}

			if (tempStr.equals(getString(R.string.v_type_purchase))
					|| tempStr.equals(getString(R.string.v_type_sr))
					|| tempStr.equals(getString(R.string.v_type_sales))
					|| tempStr.equals(getString(R.string.v_type_pr))
			) {
				linearLayoutAddIterm.setVisibility(View.VISIBLE);//add item icons

				// The invoice-mode button appears only on a new voucher and only when the Zambia
				// check and both e-invoice flags are false.
				if (edit_voucher_no == null && !BKConstants.isZambia(EnterVoucher.this) && !isSaudiEInvoiceEnabled && !isSrilankaEInvoiceEnabled)
					btInvMode.setVisibility(View.VISIBLE);
				if (1 == itemMode) {
					rlTax.setVisibility(View.VISIBLE);
				}

			} else {
				linearLayoutAddIterm.setVisibility(View.GONE);
				if (edit_voucher_no == null)
					btInvMode.setVisibility(View.GONE);

				if (1 == itemMode) {
					rlTax.setVisibility(View.GONE);
				}
			}


			if (tempStr.equals(getString(R.string.v_type_sales))
					|| tempStr.equals(getString(R.string.v_type_purchase))) {
				if (1 == itemMode) {
					checkDiscount.setVisibility(View.VISIBLE);
				}
				// Only sales and purchase get the due-date row and reference-number row; the
				// discount checkbox additionally needs itemMode 1.
				vchDueDateLl.setVisibility(View.VISIBLE);
				findViewById(R.id.ll_ref_no).setVisibility(View.VISIBLE);
			} else {
				checkDiscount.setVisibility(View.GONE);
				vchDueDateLl.setVisibility(View.GONE);
				findViewById(R.id.ll_ref_no).setVisibility(View.GONE);
			}

			// Dispatch is hidden first and then re-shown only for sales or purchase when the
			// preference is on. This keeps it from staying visible after switching to another
			// type.
			btDispatch.setVisibility(View.GONE);
			// The preference is read fresh on every selection and defaults to false when never
			// set.
			final boolean dispatchDetails = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("dispatchDetailsPref", false);
			if (tempStr.equals(getString(R.string.v_type_sales))) {
				// charges view
				hideShowOtherChargesView(otherChargesDisplayPref);
				checkOtherCharge.setText(getString(R.string.add_other_charge));
				if (dispatchDetails)
					btDispatch.setVisibility(View.VISIBLE);
			} else if (tempStr.equals(getString(R.string.v_type_purchase))) {
				hideShowOtherChargesView(otherChargesDisplayPref);
				checkOtherCharge.setText(getString(R.string.add_other_expense));
				if (dispatchDetails)
					btDispatch.setVisibility(View.VISIBLE);
			} else {
				// Types other than sales and purchase always hide the other-charges view, whatever
				// otherChargesDisplayPref says.
				hideShowOtherChargesView(false);

			}


			// voucher number label
			String vLabel = "";


			if (tempStr.equals(getString(R.string.v_type_sales))) {
				vLabel = getString(R.string.invoice_no);
			} else if (tempStr.equals(getString(R.string.v_type_purchase))) {
				vLabel = getString(R.string.purchase_no);
			} else if (tempStr.equals(getString(R.string.v_type_receipt))) {
				vLabel = getString(R.string.receipt_no);
			} else if (tempStr.equals(getString(R.string.v_type_payment))) {
				vLabel = getString(R.string.payment_no);
			} else if (tempStr.equals(getString(R.string.v_type_pr))) {
				vLabel = getString(R.string.pr_no);
			} else if (tempStr.equals(getString(R.string.v_type_sr))) {
				vLabel = getString(R.string.sr_no);
			} else if (tempStr.equals(getString(R.string.v_type_contra))) {
				vLabel = getString(R.string.contra_no);
			}

			tvVchNo.setText(vLabel);
			tvTempVchNoLabel.setText(vLabel);

			// The options card is shown by default and then hidden in two cases: returns with
			// itemMode 0, and contra, journal, receipt or payment regardless of mode.
			findViewById(R.id.card_view_options).setVisibility(View.VISIBLE);
			if (itemMode==0 && (tempStr.equals(getString(R.string.v_type_sr)) || tempStr.equals(getString(R.string.v_type_pr))) )findViewById(R.id.card_view_options).setVisibility(View.GONE);

			if (tempStr.equals(getString(R.string.v_type_contra)) || tempStr.equals(getString(R.string.v_type_journal)) || tempStr.equals(getString(R.string.v_type_receipt)) || tempStr.equals(getString(R.string.v_type_payment))
			)findViewById(R.id.card_view_options).setVisibility(View.GONE);

		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	/**
	 * Choosing the "create new tax account" entry opens CreateTaxAccount with request code 9 and
	 * moves the spinner back to position 0. Any other entry just recomputes the total.
	 */
	private AdapterView.OnItemSelectedListener selectSpinnerTaxAcc = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			String s = listTaxAcc.get(arg2);

			if (s.equals(getString(R.string.create_new_tax_account))) {
				Intent i = new Intent(EnterVoucher.this, CreateTaxAccount.class);
				startActivityForResult(i, CREATE_TAX_ACCOUNT);
				spinnerTaxAcc.setSelection(0);
			} else
				computeTotalValue(false);

		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	/**
	 * Totals are recomputed on every keystroke. The receipt/payment view is toggled only while the
	 * amount field has focus, so text set from code while it is unfocused does not toggle it.
	 */
	public TextWatcher textAmtWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			computeTotalValue(false);
			if (amount.isFocused()) hideShowReceiptPaymentView();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};
	public TextWatcher discountWatcherPercent = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Every edit of the discount field reapplies the discount values immediately.
			discountValuesSet();

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};
	/**
	 * The selected position is ignored; the number is regenerated from the vchType field, and only
	 * for a new voucher.
	 */
	private AdapterView.OnItemSelectedListener invTypeSelect = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			// update the voucher number for the selected invoice type
			if (edit_voucher_no == null) {
					setVchNo(vchType);
			}

		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Position 0 is passed on as 0 directly. Other entries turn their display text into a
	 * NatureOfTransaction constant name by replacing spaces with underscores ("A B" becomes "A_B")
	 * and pass that constant's value. Enum.valueOf throws IllegalArgumentException if no constant
	 * has that name.
	 */
	private AdapterView.OnItemSelectedListener naturalTransactionSelect = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			if (arg2==0){
				actionOnNatureTransactionSelect(arg2);
				return;
			}

			String arg3Txt = natureTransList.get(arg2).replace(" ","_");

			NatureOfTransaction noft = NatureOfTransaction.valueOf(arg3Txt);

			int currentSelectedNature=noft.value;

			actionOnNatureTransactionSelect(currentSelectedNature);

		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Local replaces "IGST@" with "GST@" in every item tax. Interstate converts only labels
	 * starting with "GST@". The startsWith check matters because "IGST@18" contains "GST@", and
	 * replacing it unconditionally would produce "IIGST@18". The tax accounts are then refetched,
	 * the adapter is notified and the total is recomputed.
	 */
	private RadioGroup.OnCheckedChangeListener gstInvType = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			if(checkedId == R.id.check_local) {
				for (int j = 0; j < itemTaxes.size(); j++) {
					itemTaxes.set(j,itemTaxes.get(j).replace("IGST@","GST@"));
				}
			}else if(checkedId == R.id.check_interstate) {
				for (int j = 0; j < itemTaxes.size(); j++) {
					if(itemTaxes.get(j).startsWith("GST@"))
						itemTaxes.set(j,itemTaxes.get(j).replace("GST@","IGST@"));
				}
			}
			fetchTaxAccounts();
			adapterTaxAcc.notifyDataSetChanged();
			computeTotalValue(false);
		}
	};

	private AdapterView.OnItemSelectedListener gstPosSelect = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			// Uses the spinner's current selected item rather than the position argument.
			selectLocalInterstateAutomatically(gstPos.getSelectedItem().toString());

		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	public TextWatcher rcvdBalanceWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The balance is recalculated on every change to the received amount.
			setBalanceAmt();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	/**
	 * Unchecking always calls calculateLoyalty(false, false). Checking calls
	 * calculateLoyalty(true, false) only when the redeem-points field is empty; checking with text
	 * already present does nothing here.
	 */
	CompoundButton.OnCheckedChangeListener checkLoyaltyPoint = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (!isChecked) {
				calculateLoyalty(false, false);
				return;
			}
			if (etRedeemPoint.getText().toString().trim().isEmpty()) {
				calculateLoyalty(true, false);
			}
		}
	};

	public TextWatcher loyaltyPointTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The checkbox follows the text: it is ticked when the field has non-blank text and
			// cleared when it is blank. If checkLoyaltyPoint is attached to cbLoyaltyCheck, a
			// state change made here also runs that listener.
			calculateLoyalty(true, false);
			cbLoyaltyCheck.setChecked(!s.toString().trim().isEmpty());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	public TextWatcher loyaltyAmtTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Same as the points watcher, but the flags (false, true) tell calculateLoyalty that
			// the amount field changed rather than the points field.
			calculateLoyalty(false, true);
			cbLoyaltyCheck.setChecked(!s.toString().trim().isEmpty());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	/**
	 * A result code of -1 is Activity.RESULT_OK, so Processing runs on the shared thread-pool
	 * executor only after a successful return; any other result is ignored.
	 */
	ActivityResultLauncher<Intent> onActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		if (result.getResultCode() == -1) {
			new Processing().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
	});

	/**
	 * Below API 30 it first tries to resolve the picked Uri to a filesystem path. On newer
	 * versions, or when that gives null, the content is copied into a new file instead.
	 */
	private final ActivityResultLauncher<String> contentPickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
		if (uri != null) {
			String this_path = null;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				this_path = FileUtils.getPath(EnterVoucher.this,uri);
			}
			if (this_path == null) {
				try {
					// The copy is named with the current time in milliseconds, for example
					// "1700000000000", so repeated picks get distinct names.
					File cFile = FileUtils.createFileFromInputStream(EnterVoucher.this,uri, System.currentTimeMillis()+"");
					this_path = cFile.getAbsolutePath();
					globalDocPath = this_path;
					setAttachmentFileName();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					// After this failure the code falls through with this_path still null, so
					// globalDocPath is set to null before setAttachmentFileName runs.
					Toast.makeText(EnterVoucher.this,e.getMessage(),Toast.LENGTH_LONG).show();
				}
			}
			globalDocPath = this_path;
			setAttachmentFileName();
		}
	});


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
                locationUpdate.locationDetailsDialog(this, REQUEST_PERMISSIONS);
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
                    showDialog(DATE_DIALOG_ID);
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
                showDialog(DUE_DATE_DIALOG_ID);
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
                    startActivityForResult(intent, SELECT_INV_ITEM);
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

                            startActivityForResult(intent, SELECT_OUTSTANDING_BILLS);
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

                            startActivityForResult(intent, SELECT_OUTSTANDING_BILLS);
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
                                batchExpiryModel.setExp_date(dh.dateSqliteToNormalForBatchExpiry(expDate, false));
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
                    displayExchangeRate(currencyExchangeRate, party_country_code, company_country_code, voucher_currency_account, true);
                    setUpDecimalFormat("" + BKConstants.getCurrencyDecimal(dh, voucher_currency_account));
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

    /**
     * Passes the current buyer and shipping fields to the dialog under fixed keys, turning nulls
     * into empty strings so none of its fields gets a null.
     */
    private void showBuyerDetailsDialog() {
        FragmentManager fm = getSupportFragmentManager();
        BuyerDetailsDialogFragment buyerDetailsDialog = new BuyerDetailsDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.buyer_shipping_details));
        args.putString("detail1", buyerName == null ? "" : buyerName);
        args.putString("detail2", buyerPhoneNo == null ? "" : buyerPhoneNo);
        args.putString("detail3", buyerAddr == null ? "" : buyerAddr);
        args.putString("detail5", shippingName == null ? "" : shippingName);
        args.putString("detail6", shippingPhoneNo == null ? "" : shippingPhoneNo);
        args.putString("detail7", shippingAddr == null ? "" : shippingAddr);
        args.putString("detail11", shippingTaxRegNo == null ? "" : shippingTaxRegNo);
        args.putString("buyerTaxRegNo", buyerTaxRegNo == null ? "" : buyerTaxRegNo);
        args.putString("debit_account", debit == null ? "" : debit);
        args.putString("pricing_level", pricingLevel == null ? "" : pricingLevel);
        args.putBoolean("isMultipleCurrencyOn", isMultipleCurrencyOn);
        buyerDetailsDialog.setArguments(args);
        buyerDetailsDialog.show(fm, getString(R.string.buyer_details));
    }

    /**
     * Shows a foreign rate only when the account has multiple currency on and is a debtor,
     * creditor or bank account; every other case sets the rate to zero and restores the default
     * display.
     */
    void openExchangeRateDialog(String account, boolean showPreviousValue) {
        isMultipleCurrencyOn = dh.isMultipleCurrencyOn(account);
        String account_type = dh.getAccountType(account);
        if (isMultipleCurrencyOn &&
                (account_type.equals(getString(R.string.group_debtors))
                        || account_type.equals(getString(R.string.group_creaditors))
                        || account_type.equals(getString(R.string.group_bank)))) {
            // A new voucher without the required plan gets no rate and an alert; a voucher being
            // edited keeps working so its stored rate can still be changed.
            if (edit_voucher_no == null && !Singleton.INSTANCE.isDiamondPlan(this)) {
                displayExchangeRate(0, null, null, null, false);
                BKConstants.openAlertDialog(this, getString(R.string.vch_diamond_plan_required, account));
                return;
            }
            String customerCountry = dh.getAccountCountry(account);
            String companyCurrencyCode = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(companyCountry);
            String customerCurrencyCode = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(customerCountry);
            // If either country cannot be mapped to a currency code, no rate can be labelled, so
            // the rate is dropped and default decimals are restored.
            if (companyCurrencyCode == null || companyCurrencyCode.trim().isEmpty() || customerCurrencyCode == null || customerCurrencyCode.trim().isEmpty()) {
                currencyExchangeRate = 0;
                displayExchangeRate(0, null, null, null, false);
                setUpDecimalFormat(null);
                return;
            }

            String currencySymbol = BKConstants.getCurrencySymbol(dh, account, customerCurrencyCode);

            // With fixed rates on, the account's stored bank rate is used instead of asking, e.g.
            // a stored 82.5 becomes the rate with no dialog.
            if (isFixedRateMulticurrencyEnabled) {
                String currencySymbolFromAcc = dh.getAccountColumn(account, "currencySymbol");
                double bankAccExchangeRate = dh.getBankAccExchangeRateByAccName(currencySymbolFromAcc);
                if (bankAccExchangeRate > 0) {
                    // When showPreviousValue is true the stored rate is not copied, so an earlier
                    // positive rate is kept and the method returns; a rate still at zero falls
                    // through to the dialog.
                    if (!showPreviousValue) {
                        currencyExchangeRate = bankAccExchangeRate;
                        displayExchangeRate(currencyExchangeRate, currencySymbol, companyCurrencyCode, null, true);
                        setUpDecimalFormat(BKConstants.getCurrencyDecimal(dh, account) + "");
                        setUpItemModeForMultipleCurrency();
                    }
                    if (currencyExchangeRate > 0) {
                        return;
                    }
                }
            }

            // The dialog opens with the current rate as its starting value; only its callback sets
            // the new rate, decimals and item mode.
            DialogUtils.Companion.openExchangeRateDialog(EnterVoucher.this, currencyExchangeRate, currencySymbol, companyCurrencyCode, dh.getSettings2ByName("isMultiCurrencyEnabled"), exchangeRate -> {
                currencyExchangeRate = exchangeRate;
                displayExchangeRate(currencyExchangeRate, currencySymbol, companyCurrencyCode, null, true);
                setUpDecimalFormat(BKConstants.getCurrencyDecimal(dh, account) + "");
                setUpItemModeForMultipleCurrency();
            });
        } else {
            currencyExchangeRate = 0;
            displayExchangeRate(0, null, null, null, false);
            setUpDecimalFormat(null);
        }
    }

    /**
     * For sales, purchase and both return voucher types, a foreign rate forces item mode 0 and
     * leaves the mode unchanged when it is already 0.
     */
    private void setUpItemModeForMultipleCurrency() {
        String voucher_type_name = voucher_type.getSelectedItem().toString();
        if (voucher_type_name.equals(getString(R.string.v_type_sales))
                || voucher_type_name.equals(getString(R.string.v_type_purchase))
                || voucher_type_name.equals(getString(R.string.v_type_sr))
                || voucher_type_name.equals(getString(R.string.v_type_pr))) {
            if (itemMode != 0) {
                setItemMode(0);
            }
        }
    }

    /**
     * The second argument is the label for the foreign side, so callers pass the currency symbol
     * there; a non-empty account swaps it for that account's symbol.
     */
    private void displayExchangeRate(double rate, String customerCurrencyCode, String companyCurrencyCode, String account,
                                     boolean isVisible) {
        System.out.println("displayExchangeRate =>>rate:" + rate + ",customerCurrencyCode:" + customerCurrencyCode + ",companyCurrencyCode:" + companyCurrencyCode + ",display:" + isVisible);
        // Hidden mode clears both rate views and falls back to the currency symbol preference,
        // with "$" as the default.
        if (isVisible) {
            if (account != null && !account.trim().isEmpty()) {
                customerCurrencyCode = BKConstants.getCurrencySymbol(dh, account, customerCurrencyCode);
            }
            tvExchangeRateDisplay.setVisibility(View.VISIBLE);
            // The hidden view keeps the bare number, e.g. "82.5", while the visible view shows
            // text such as "1 € = 82.5 INR".
            tvExchangeRateHidden.setText(rate + "");
            tvExchangeRateDisplay.setText(getString(R.string.exchange_rate) + " : 1 " + customerCurrencyCode
                    + " = " + rate + " " + companyCurrencyCode);
            currencySymbol = customerCurrencyCode;
        } else {
            tvExchangeRateDisplay.setVisibility(View.GONE);
            tvExchangeRateDisplay.setText("");
            tvExchangeRateHidden.setText("");
            currencySymbol = prefs.getString("currencySymbolPref", "$");
        }
        ((TextView) findViewById(R.id.tv_cur_symbol)).setText(currencySymbol);
        ((TextView) findViewById(R.id.tv_receipt_bal_currency)).setText(currencySymbol);
        // The amount label gets a symbol suffix only when multiple currency is on, the rate is
        // non-zero and the label still reads the plain amount string.
        if (isMultipleCurrencyOn && currencyExchangeRate != 0
                && tvAmt.getText().toString().equals(getString(R.string.amount))) {
            ((TextView) findViewById(R.id.tv_amt_currency)).setText(" (" + currencySymbol + ")");
        } else {
            ((TextView) findViewById(R.id.tv_amt_currency)).setText("");
        }
    }

    /**
     * Builds the picker for the debit or credit side given by type; rowNo is passed on to
     * createAccount when a new party is added.
     */
    private void manageDebitCreditView(final String type, final int rowNo) {
        // The preference must contain an underscore, e.g. "en_US" splits into language "en" and
        // country "US"; without one, cfpArr[1] throws.
        final String cfp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("currencyFormatPref", "en_US");
        final String[] cfpArr = cfp.split("_");
        final Locale locale = new Locale(cfpArr[0], cfpArr[1]);
        final NumberFormat currencyFormat = NumberFormat.getNumberInstance(locale);
        // noOfDecimal must parse as an integer; with "2", balances show exactly two decimals, e.g.
        // 1,234.50.
        currencyFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        currencyFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
        final String voucherType = voucher_type.getSelectedItem().toString().trim();
        final List<String> glist = GroupList.getGroupList(this, type, voucherType, vchSubType, dh);

        final StringBuilder groupPrioritySql = new StringBuilder();
        final StringBuilder groupList = new StringBuilder();
        int i = 1;
        // Each group is quoted for an IN list and numbered in a CASE list, e.g. Cash and Owner's
        // Capital give "'Cash','Owner''s Capital'" and " WHEN 'Cash' THEN 1 WHEN 'Owner''s
        // Capital' THEN 2", so groups keep the order GroupList returns.
        for (String group : glist) {
            // Quotes inside group names are doubled so they stay valid SQL literals
            String quotedGroup = group.replace("'", "''");
            if (groupList.length() > 0) {
                groupList.append(',');
            }
            groupList.append("'" + quotedGroup + "'");
            groupPrioritySql.append(" WHEN '" + quotedGroup + "' THEN " + i++);
        }

        String glistQuery = groupList.toString();
        ArrayList<DebitCreditListGroup> dcGroupList = BKConstants.populateAccountList(dh, "", glistQuery, groupPrioritySql.toString(),
                isAdmin, currencyFormat, type, this, false, "");

        // The add-party entry is always added first, so position 0 in the click handler means "add
        // new party"; each group header is then followed by its accounts.
        final ArrayList<DebitCreditListAccount> dcList = new ArrayList<>();
        final DebitCreditListAccount addCustomerAccount = new DebitCreditListAccount(
                "", "", getString(R.string.add_new_party), "");
        dcList.add(addCustomerAccount);
        for (int k = 0; k < dcGroupList.size(); k++) {
            String currentGroup = dcGroupList.get(k).getName();
            DebitCreditListAccount groupModel = new DebitCreditListAccount(currentGroup, "", "", "");
            groupModel.setGroup(true);
            dcList.add(groupModel);
            for (int j = 0; j < dcGroupList.get(k).getAccountList().size(); j++) {
                String currentAccount = dcGroupList.get(k).getAccountList().get(j).getName();
                String currentBalance = dcGroupList.get(k).getAccountList().get(j).getBalance();
                DebitCreditListAccount accountModel = new DebitCreditListAccount(currentAccount, currentBalance, "", "");
                accountModel.setGroup(false);
                dcList.add(accountModel);
            }
        }

        // A threshold of 1 starts suggestions from the first typed character.
        autoCompleteTextViewCustomer.setThreshold(1);

        final DebitCreditListAdapterNew debitCreditListAdapter = new DebitCreditListAdapterNew(this, R.layout.debit_credit_item_list, dcList, true);
        autoCompleteTextViewCustomer.setAdapter(debitCreditListAdapter);

        autoCompleteTextViewCustomer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If text is present, a null filter resets the adapter so touching the field shows
                // the full list; returning false lets normal touch handling go on.
                if (dcList.size() > 0) {
                    if (!autoCompleteTextViewCustomer.getText().toString().equals("")) {
                        debitCreditListAdapter.getFilter().filter(null);
                    }
                    autoCompleteTextViewCustomer.showDropDown();
                }
                return false;
            }
        });

        // sb keeps the text as it was before each change; a completion replaces the text with the
        // picked row, and sb lets the click handler restore what the user had typed.
        final StringBuilder sb = new StringBuilder("");
        final Handler handler = new Handler();
        // Runs once typing pauses: clears the exchange rate when the typed account is unknown
        final Runnable typingTimeoutRunnable = () -> {
            try {
                String accountName = autoCompleteTextViewCustomer.getText().toString().trim();
                // Only non-empty names that match no account reset the rate, so a cleared field
                // keeps the current rate.
                if (!accountName.isEmpty() && !dh.accountExists(accountName)) {
                    currencyExchangeRate = 0;
                    displayExchangeRate(0, null, null, null, false);
                }
                setLoyaltyVisibility(getString(R.string.group_debtors));
            } catch (Exception e) {
            }
        };
        // Debounces typing: every change cancels the pending check and afterTextChanged schedules
        // it again, so it runs 2000 ms after the last change.
        autoCompleteTextViewCustomer.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
                sb.setLength(0);
                sb.append(charSequence.toString());
            }

            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                handler.removeCallbacks(typingTimeoutRunnable);
            }

            public void afterTextChanged(Editable arg0) {
                handler.postDelayed(typingTimeoutRunnable, 2000);
            }
        });

        autoCompleteTextViewCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Cancels the check queued by the completion's text change; the setText calls
                // below queue a fresh one, which then finds an existing account and leaves the
                // rate alone.
                handler.removeCallbacks(typingTimeoutRunnable);

                // Position 0 restores the typed text and hands it to createAccount as the new
                // party's name.
                if (position == 0) {
                    // First entry adds a new party
                    autoCompleteTextViewCustomer.setText(sb.toString());
                    createAccount(type, voucherType, autoCompleteTextViewCustomer.getText().toString(), rowNo);
                } else if (debitCreditListAdapter.getItem(position).isGroup()) {
                    autoCompleteTextViewCustomer.setText(sb.toString());
                    autoCompleteTextViewCustomer.setSelection(autoCompleteTextViewCustomer.getText().length());
                } else {
                    autoCompleteTextViewCustomer.setText(debitCreditListAdapter.getItem(position).getName());
                    autoCompleteTextViewCustomer.setSelection(autoCompleteTextViewCustomer.getText().length());
                    String accountName = debitCreditListAdapter.getItem(position).getName();
                    debit_account.setText(accountName);
                    debit = accountName;
                    // The pricing level is reset on every pick and filled again below only for
                    // sales parties when multiple rates are on.
                    pricingLevel = "";
                    if (dh.isGst()) {
                        hasDownIcon = true;
                        hideShowGstView();
                    }
                    // For sales, all buyer and shipping fields are blanked first so details from
                    // the previous party are never carried over.
                    if (voucherType.equals(getString(R.string.v_type_sales))) {
                        btBuyerDetailsForDropdown.setVisibility(View.GONE);
                        buyerName = "";
                        buyerPhoneNo = "";
                        buyerAddr = "";
                        shippingName = "";
                        shippingPhoneNo = "";
                        shippingAddr = "";
                        buyerTaxRegNo = "";
                        shippingTaxRegNo = "";
                        String account_type = dh.getAccountType(accountName);
                        // The buyer details button appears for cash, bank, debtor and creditor
                        // accounts; stored buyer details are loaded only for debtors and
                        // creditors.
                        if (account_type.equals(getString(R.string.group_cash))
                                || account_type.equals(getString(R.string.group_bank))
                                || account_type.equals(getString(R.string.group_debtors))
                                || account_type.equals(getString(R.string.group_creaditors))) {
                            btBuyerDetailsForDropdown.setVisibility(View.VISIBLE);
                            if (trans_multiple_rate != null && trans_multiple_rate.getStatus() == 1) {
                                pricingLevel = dh.getAccountColumn(accountName, "remarks2");
                            }
                        }
                        if (account_type.equals(getString(R.string.group_debtors))
                                || account_type.equals(getString(R.string.group_creaditors))) {
                            BuyerDetails buyerDetails = dh.getAccountBuyerDetail(accountName);
                            buyerName = buyerDetails.getName();
                            buyerPhoneNo = buyerDetails.getPhone();
                            buyerAddr = buyerDetails.getAddress();
                            buyerTaxRegNo = buyerDetails.getGstin();
                            shippingName = buyerDetails.getShipppingName();
                            shippingPhoneNo = buyerDetails.getShipppingPhone();
                            shippingAddr = buyerDetails.getShipppingAaddress();
                            shippingTaxRegNo = buyerDetails.getShipppingGstin();
                        }
                        String cutomer_amount = amount.getText().toString().trim();
                        // Receipt details show only for a debtor with an amount already entered;
                        // creditors instead get the option to set off against purchase bills.
                        if (account_type.equals(getString(R.string.group_debtors))
                                && !cutomer_amount.isEmpty()) {
                            receiptDetails.setVisibility(View.VISIBLE);
                        } else {
                            receiptDetails.setVisibility(View.GONE);
                        }

                        if (account_type.equals(getString(R.string.group_creaditors))) {
                            checkSettleAgainstBill.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_settle_against_bill)).setText(getString(R.string.set_off_purchase));
                        } else {
                            checkSettleAgainstBill.setVisibility(View.GONE);
                        }
                    }

                    // For sales and purchase returns, multi-currency parties get "Other Territory"
                    // as place of supply; others use their state when one is stored, and an empty
                    // state leaves the selection as it was.
                    if (voucherType.equals(getString(R.string.v_type_sales))
                            || voucherType.equals(getString(R.string.v_type_pr))) {

                        isMultipleCurrencyOn = dh.isMultipleCurrencyOn(accountName);
                        if (isMultipleCurrencyOn) {
                            setGstPosSelection("Other Territory");
                        } else {
                            String partyState = getPartyStateName(accountName);
                            if (partyState != null && partyState.length() > 0) {
                                setGstPosSelection(partyState);
                            }
                        }
                    }

                    // Loyalty is recalculated only for home-currency parties and only when points
                    // are being redeemed or the loyalty box is ticked.
                    if (voucherType.equals(getString(R.string.v_type_sales))) {
                        String account_type = dh.getAccountType(accountName);
                        setRedeemPointView(account_type, accountName, false);
                        if (!isMultipleCurrencyOn && (getValue(etRedeemPoint.getText().toString().trim(), false) > 0 || cbLoyaltyCheck.isChecked())) {
                            calculateLoyalty(true, false);
                        }
                    }

                    setupPaymentDetailsButton(voucherType, accountName, null);

                    // Clear bills previously settled against when a new debit account is picked
                    if (vchType != null && type.equals("debit")
                            && ((vchType.equals(getString(R.string.v_type_payment)) && vchSubType == 5)
                            || vchType.equals(getString(R.string.v_type_pr)))) {
                        // Settled bills belong to the previous account, so they are dropped and
                        // amount editing is given back to admins and users allowed to change
                        // rates.
                        arrayVchNo.clear();
                        arrayAmt.clear();
                        arrListVchExchangeRate.clear();
                        TextView textViewVchNo = findViewById(R.id.vch_nos_settle_against_bill);
                        textViewVchNo.setText("");
                        if (isAdmin || UserPermissions.allowModificationOfRate) {
                            amount.setEnabled(true);
                        }
                    }

                    String selectedVoucherType = voucher_type.getSelectedItem().toString();
                    // The due date is looked up in SQLite date format from the voucher date and
                    // converted back for display, along with its Nepali form.
                    if (type.equals("debit") && selectedVoucherType.equals(getString(R.string.v_type_sales))) {
                        String dueDate = dh.getAccountDueDate(debit, dh.dateNormalToSqlite(vchDate.getText().toString()));
                        vchDueDate.setText(dh.dateSqliteToNormal(dueDate));
                        setNepaliDueDate(dueDate);
                    }
                    // Called last with showPreviousValue false, so a fixed bank rate always
                    // replaces any rate left from the previous account.
                    openExchangeRateDialog(accountName, false);
                }
            }
        });
    }

    /**
     * This method shows or hides the additional charge field.
     * @param isShown    Whether the additional charge field is shown.
     */
    private void otherCharge(boolean isShown) {
        if (isShown) {
            rlOtherCharge.setVisibility(View.VISIBLE);
            tvAmtAfterTax.setVisibility(View.VISIBLE);
            amtAfterTax.setVisibility(View.VISIBLE);
            tvAmt.setText(getString(R.string.sub_total));
            // The charge dialog opens automatically only for a fresh voucher. It is skipped for
            // edits, duplicates and repeats.
            if(edit_voucher_no == null && duplicateVchNo == null && !repeatVch)
                debitCreditDialog("other_charge",-1);
        } else {
            rlOtherCharge.setVisibility(View.GONE);
            // Hiding the other charge keeps the sub total row visible while tax or discount is
            // still ticked. Only when neither is ticked does the label return to plain amount.
            if(checkTax.isChecked() || checkDiscount.isChecked()) {
                tvAmtAfterTax.setVisibility(View.VISIBLE);
                amtAfterTax.setVisibility(View.VISIBLE);
                tvAmt.setText(getString(R.string.sub_total));
            } else {
                tvAmtAfterTax.setVisibility(View.GONE);
                amtAfterTax.setVisibility(View.GONE);
                tvAmt.setText(getString(R.string.amount));
            }
        }
        // This test reads the label text set above, so it must stay after the branches that change
        // tvAmt.
        if(isMultipleCurrencyOn && currencyExchangeRate!=0 && tvAmt.getText().toString().equals(getString(R.string.amount)))
            ((TextView)findViewById(R.id.tv_amt_currency)).setText(" ("+currencySymbol+")");
        else
            ((TextView)findViewById(R.id.tv_amt_currency)).setText("");
        // The total is recomputed on every toggle so the after-tax amount reflects the section
        // just shown or hidden.
        computeTotalValue(false);
    }

    /**
     * Fetches items details from the purchases table and services details from the service_sales
     * table and adds their values to the ArrayLists.
     *
     * @param vNo       Voucher id of the voucher whose items/services details need to be fetched.
     * @param shouldFetchLatestIPurchasePrice Whether the previous sale price is used as the rate
     */
    private void fetchPurchaseItemDetails(String vNo, boolean shouldFetchLatestIPurchasePrice) {
        String i,q,desc,tax,wh;
        Double rate; Object[] objArray;
        // When this preference is on, the stored cost_per_unit is always used, even if the caller
        // asks for the previous sale price.
        boolean shouldApplyIPurchasePriceForBillConvert=prefs.getBoolean("purchaseRateWhileConvertPref", false);
        // The ifnull wrappers turn missing discount, scheme, MRP and batch fields into empty
        // strings and numeric fields into 0. A missing warehouse becomes the main location name,
        // so the getString calls below see a value rather than null.
        Cursor cursor = dh.db.query("purchases", new String[]{"item", "units", "cost_per_unit", "ifnull(discount,'')", "ifnull(scheme_name,'')", "desc",
                "ifnull(w_name,'" + getString(R.string.main_location) + "')","ifnull(mrp,'')", "ifnull(batch,'') batch", "ifnull(brand,'') brand", "ifnull(mfg_date,'') mfg_date",
                "ifnull(exp_date,'') exp_date", "ifnull(weight,0) weight", "ifnull(height,0) height", "ifnull(count,0) count", "ifnull(rate1,0) rate1", "ifnull(rate_type,'') rate_type","ifnull(qty_type,'') qty_type"}, "v_id=?",
                new String[]{vNo}, null, null, null, null);
        // The timestamp seeds the ids of the batch models. Incrementing it per row gives each
        // batch line in this call its own id; a seed of N yields N, N+1, N+2.
        int rowNum = BKConstants.getUnixEpochTimeStamp();
        if(cursor.moveToFirst()){
            do{i=cursor.getString(cursor.getColumnIndex("item"));
                itemNames.add(i);q=cursor.getString(cursor.getColumnIndex("units"));
                itemQtys.add(q);
                // The rate comes from the previous sale price lookup only when requested and the
                // conversion preference is off. Either way it is converted to foreign currency
                // before being stored as a string.
                if(shouldFetchLatestIPurchasePrice && !shouldApplyIPurchasePriceForBillConvert) {
                    objArray = dh.getPreviousSalePriceGivenItemName(i, null);
                    rate = (Double) objArray[0];
                    rate = BKConstants.convertToForeignCurrency(rate,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                    itemRates.add(String.valueOf(rate));
                }
                else {
                    rate = BKConstants.convertStringToDouble(cursor.getString(cursor.getColumnIndex("cost_per_unit")));
                    rate = BKConstants.convertToForeignCurrency(rate,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                    itemRates.add(String.valueOf(rate));
                }
                // Column 3 is the discount and column 4 the scheme_name. The scheme name is what
                // gets stored as the line's tax.
                itemDiscs.add(cursor.getString(3));tax=cursor.getString(4);
                itemTaxes.add(tax);
                //Settings menu-->Item->'Enable Multiple Discount while transaction' is checked;
                if (enableMultiDiscount) {
                    String qtyType = cursor.getString(cursor.getColumnIndex("qty_type"));
                    // A non-blank qty_type is taken as the multi-discount text. Otherwise the flat
                    // discount gets a percent sign, so a discount of "5" becomes "5%" and an empty
                    // discount becomes "%".
                    if (qtyType != null && !qtyType.trim().isEmpty()) {
                        itemMultipleDisc.add(qtyType);
                    } else
                        itemMultipleDisc.add(cursor.getString(3) + '%');
                }
                // Warehouse and batch data are mutually exclusive per line. When both preferences
                // are on, only the warehouse column 6 is collected and itemBatch stays untouched.
                if(warehousePref){
                    wh=cursor.getString(6);
                    itemWarehouses.add(wh);
                } else if(batchExpiryPref){
                    String batch = cursor.getString(cursor.getColumnIndex("batch"));
                    String brand = cursor.getString(cursor.getColumnIndex("brand"));
                    String mfg_date = cursor.getString(cursor.getColumnIndex("mfg_date"));
                    String exp_date = cursor.getString(cursor.getColumnIndex("exp_date"));
                    double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                    double height = cursor.getDouble(cursor.getColumnIndex("height"));
                    int count = cursor.getInt(cursor.getColumnIndex("count"));
                    BatchExpiryModel batchExpiryModel = new BatchExpiryModel();
                    batchExpiryModel.setId(""+rowNum++);
                    batchExpiryModel.setBatch(batch);
                    batchExpiryModel.setBrand(brand);
                    // Dates are kept in two forms. The display form comes from
                    // dateSqliteToNormalForBatchExpiry and the raw stored value goes in the hidden
                    // field. Empty dates leave both unset.
                    if(mfg_date != null && !mfg_date.equals("")){
                        batchExpiryModel.setMfg_date(dh.dateSqliteToNormalForBatchExpiry(mfg_date,true));
                        batchExpiryModel.setMfg_date_hidden(mfg_date);
                    }
                    if(exp_date != null && !exp_date.equals("")){
                        batchExpiryModel.setExp_date(dh.dateSqliteToNormalForBatchExpiry(exp_date,false));
                        batchExpiryModel.setExp_date_hidden(exp_date);
                    }
                    batchExpiryModel.setWeight(""+weight);
                    batchExpiryModel.setHeight(""+height);
                    batchExpiryModel.setCount(""+count);
                    // Batches loaded from a saved voucher are marked as not modifiable or
                    // deletable.
                    batchExpiryModel.setCanModifyDelete(false);
                    itemBatch.add(batchExpiryModel);
                }
                if(mrpPref){
                    // The MRP is converted to foreign currency only when isZambia returns true. In
                    // every other case the raw column 7 text is kept as stored.
                    if (BKConstants.isZambia(this)) {
                        double mrp = BKConstants.convertStringToDouble(cursor.getString(7));
                        mrp = BKConstants.convertToForeignCurrency(mrp,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                        itemMrps.add(String.valueOf(mrp));
                    } else {
                        itemMrps.add(cursor.getString(7));
                    }
                }
                // rate1 defaults to 0 through ifnull and is always converted, so every item line
                // gets a numeric rate1 string.
                double rate1 = BKConstants.convertStringToDouble(cursor.getString(cursor.getColumnIndex("rate1")));
                rate1 = BKConstants.convertToForeignCurrency(rate1,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                itemRate1.add(String.valueOf(rate1));
                itemRateType.add(cursor.getString(cursor.getColumnIndex("rate_type")));
                desc=cursor.getString(cursor.getColumnIndex("desc"));
                // A stored description of "0" is replaced by the description looked up by item
                // name. Any other value, including null, is used as is.
                if(desc!=null && desc.equals("0"))
                    itemDescs.add(dh.getItemDescription(cursor.getString(cursor.getColumnIndex("item"))));
                else
                    itemDescs.add(desc);
            }while(cursor.moveToNext());
        }
        // Item rows are all added before service rows, so services always follow items in the
        // rebuilt line order.
        cursor.close();
        cursor=dh.db.query("service_sales", new String[]{"service","units",
                "rate_per_unit","ifnull(discount,'')","ifnull(scheme_name,'')","desc","ifnull(mrp,'')"}, "v_id=?",
                new String[]{vNo}, null, null, null, null);
        if(cursor.moveToFirst()){
            do{String s=cursor.getString(cursor.getColumnIndex("service"));
                itemNames.add(s);
                itemQtys.add(cursor.getString(cursor.getColumnIndex("units")));
                // Services follow the same previous-price rule as items. The lookup here also
                // passes isMultipleCurrencyOn.
                if(shouldFetchLatestIPurchasePrice && !shouldApplyIPurchasePriceForBillConvert){
                    objArray = dh.getPreviousSalePriceGivenServiceName(s, null,isMultipleCurrencyOn);
                    rate = (Double) objArray[0];
                    rate = BKConstants.convertToForeignCurrency(rate,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                    itemRates.add(String.valueOf(rate));
                }
                else {
                    rate = BKConstants.convertStringToDouble(cursor.getString(cursor.getColumnIndex("rate_per_unit")));
                    rate = BKConstants.convertToForeignCurrency(rate,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                    itemRates.add(String.valueOf(rate));
                }
                itemDiscs.add(cursor.getString(3));
                itemTaxes.add(cursor.getString(4));
                //Settings menu-->Item->'Enable Multiple Discount while transaction' is checked;
                if(enableMultiDiscount) {
                    // Services have no qty_type column, so the multi-discount text is always the
                    // discount plus a percent sign.
                    itemMultipleDisc.add(cursor.getString(3) + '%');
                }
                // Placeholders are added for services: an empty warehouse, an empty batch model,
                // and null rate1 and rate_type. These keep every parallel list at the same length
                // as itemNames.
                if(warehousePref)
                    itemWarehouses.add("");
                else if(batchExpiryPref)
                    itemBatch.add(BKConstants.getEmptyBatchModel());
                itemRate1.add(null);
                itemRateType.add(null);
                if(mrpPref){
                    if (BKConstants.isZambia(this)) {
                        double mrp = BKConstants.convertStringToDouble(cursor.getString(6));
                        mrp = BKConstants.convertToForeignCurrency(mrp,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                        itemMrps.add(String.valueOf(mrp));
                    } else
                        itemMrps.add(cursor.getString(6));
                }
                desc=cursor.getString(cursor.getColumnIndex("desc"));
                // Same "0" substitution as for items, but the lookup is by service name.
                if(desc!=null && desc.equals("0"))
                    itemDescs.add(dh.getServiceDescription(cursor.getString(cursor.getColumnIndex("service"))));
                else
                    itemDescs.add(desc);
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Creates a <b>FragmentManager</b> and shows the fragment to enter the shipping details.
     */
    private void openNatureTransactionDetailsDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        NatureOfTransactionDialogFragment evf = new NatureOfTransactionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.shipping_details));
        // The dialog gets the voucher date as the text currently in the date field, unparsed.
        bundle.putString("date", vchDate.getText().toString());
        evf.setArguments(bundle);
        evf.show(fragmentManager, getString(R.string.details));
    }

    /**
     * Creates a <b>FragmentManager</b> and shows the fragment to enter the payment details.
     */
    private void openPaymentDetailsDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CreatePaymentDialogFragment evf = new CreatePaymentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.details));
        // The current paymentDetails is passed so the dialog can show previously entered values;
        // it may be null if none were set.
        bundle.putString("tag", "1");
        bundle.putParcelable(Keys.Companion.getPARAM_PAYMENT_DETAILS(), this.paymentDetails);
        evf.setArguments(bundle);
        evf.show(fragmentManager, getString(R.string.details));
    }

    /**
     * Generates the Serial Voucher No.
     *
     * @param vchType Type of the Voucher.
     * @return        The stored max serial vch_no if it is found, else the next serial vch_no
     *                built from the voucher prefix.
     */
    private String getSerialVchNo(String vchType) {
        String invoice_type=vchType;
        int isSales = getInvoiceType(vchType,0);
        // getInvoiceType(vchType, 0) supplies the sales flag used both for the max-number lookup
        // and for the prefix lookup below.
        String maxVouNo = dh.getMaxSerialVchNoGivenVchType(invoice_type,isSales);
        // A non-empty stored maximum is returned as it is. Only a null or empty result falls back
        // to building a number from the prefix.
        if(!(maxVouNo==null || maxVouNo.isEmpty())){
            return maxVouNo;
        }else
            return dh.getNextSerialVchNo(dh.getVoucherPrefix(invoice_type,getInvoiceType(invoice_type,0)).concat("0"));
    }

    /**
     * This method initializes the Withholding Tax field and its listeners.
     */
    private void setupWithholdTaxViews(){
        rlWithholdTax = findViewById(R.id.rl_withhold_tax);
        etWithholdTax = findViewById(R.id.et_withhold_tax);
        btWithholdTax = findViewById(R.id.bt_withhold_tax);

        // checkWithholdTax, tvAmtAfterTax, amtAfterTax, tvAmt and checkDiscountPayment must
        // already be bound before this runs, because the listener uses them.
        checkWithholdTax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlWithholdTax.setVisibility(View.VISIBLE);
                    tvAmtAfterTax.setVisibility(View.VISIBLE);
                    amtAfterTax.setVisibility(View.VISIBLE);
                    tvAmt.setText(getString(R.string.sub_total));
                    // As with other charges, the withholding dialog opens only for a fresh
                    // voucher, not for edits, duplicates or repeats.
                    if(edit_voucher_no == null && duplicateVchNo == null && !repeatVch){
                        debitCreditDialog("withhold_tax",-1);
                    }
                } else {
                    rlWithholdTax.setVisibility(View.GONE);
                    // Unticking withholding tax leaves the sub total row visible while discount on
                    // payment is still ticked.
                    if(checkDiscountPayment.isChecked()){
                    }else{
                        tvAmtAfterTax.setVisibility(View.GONE);
                        amtAfterTax.setVisibility(View.GONE);
                        tvAmt.setText(getString(R.string.amount));
                    }
                }
                // This repeats the currency-symbol rule from otherCharge and depends on the label
                // text just set.
                if(isMultipleCurrencyOn && currencyExchangeRate!=0 &&tvAmt.getText().toString().equals(getString(R.string.amount)))
                    ((TextView)findViewById(R.id.tv_amt_currency)).setText(" ("+currencySymbol+")");
                else
                    ((TextView)findViewById(R.id.tv_amt_currency)).setText("");
                computeTotalValue(false);
            }
        });

        btWithholdTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier validation error on the button is cleared before the dialog reopens,
                // so a stale error marker does not stay after the user edits the value.
                btWithholdTax.setError(null);
                debitCreditDialog("withhold_tax", -1);
            }
        });

        // Typing in the withholding field fires the shared amount watcher, so totals update as it
        // changes.
        etWithholdTax.addTextChangedListener(textAmtWatcher);
    }

    /**
     * This method is responsible for showing the sales person field and filling its suggestions.
     */
    private void IntiliazeSalePersonLayout(boolean isVisible) {
        // The field is bound even when the layout stays hidden, so salepersonTxt is never left
        // unassigned by this call.
        salepersonTxt = findViewById(R.id.salesperson);

        if (isVisible) {
            // Only sales vouchers show the sales person section. For other types, or when
            // isVisible is false, the layout's visibility is left as it already was.
            if (vchType.equals(getString(R.string.v_type_sales))) {
                findViewById(R.id.sales_person_layuot).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_sales_person))
                        .setText(prefs.getString("salesPersonTxtPref", getString(R.string.salesperson)));

                // Suggestions are loaded once, from getSalesPersonListWithFilter, when the layout
                // is set up.
                ArrayList salesPersonList = dh.getSalesPersonListWithFilter();
                ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                        salesPersonList);
                salepersonTxt.setThreshold(0);
                salepersonTxt.setAdapter(adapter);
            }
        }
    }

    /**
     * debitOrCredit is one of "debit", "credit", "other_charge", "discount_payment" or
     * "withhold_tax". rowNo is -1 for the main other-charge fields, otherwise the row index in
     * table_main_other_charge.
     */
    protected void debitCreditDialog(String debitOrCredit, int rowNo){
        // trim holds the voucher type as shown when the sheet opens, and the final copies are what
        // the lambdas and listeners capture. Later picks compare against this snapshot, not the
        // live spinner.
        String trim = voucher_type.getSelectedItem().toString().trim(), finalDebitOrCredit = debitOrCredit;
        int finalRowNo = rowNo;

        View view = getLayoutInflater().inflate(R.layout.generic_list_activity_4, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SheetDialog);
        dialog.setContentView(view);
        // Set by dismiss or cancel, including the dismiss after a pick or after the title icon is
        // tapped. The background task and the posted runnable then return without touching the
        // views.
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        dialog.setOnDismissListener(d -> cancelled.set(true));
        dialog.setOnCancelListener(d -> cancelled.set(true));
        // Must follow setContentView, because the bottom-sheet behaviour belongs to the container
        // the dialog wraps the view in; before that the view has no parent.
        BottomSheetBehavior mBehaviour = BottomSheetBehavior.from((View) view.getParent());
        mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                mBehaviour.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Any drag snaps back to expanded, so the sheet cannot be pulled down to a
                        // collapsed state; it closes only by cancel or dismiss.
                        if(newState == BottomSheetBehavior.STATE_DRAGGING) mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    @Override public void onSlide(View bottomSheet, float slideOffset) {}
                });
            }
        });

        // The title row with its create-account icon appears only where a party or charge ledger
        // is expected. Sales debit, purchase credit, receipt credit and payment debit qualify, as
        // do all three charge kinds. For example, purchase with debit gives false, so no title row
        // is shown.
        boolean showTitle = (trim.equals(getString(R.string.v_type_sales)) && debitOrCredit.equals("debit")) ||
                (trim.equals(getString(R.string.v_type_purchase)) && debitOrCredit.equals("credit")) ||
                debitOrCredit.equals("other_charge") || debitOrCredit.equals("discount_payment") || debitOrCredit.equals("withhold_tax") ||
                (trim.equals(getString(R.string.v_type_receipt)) && debitOrCredit.equals("credit")) ||
                (trim.equals(getString(R.string.v_type_payment)) && debitOrCredit.equals("debit"));

        SearchView inputSearch = dialog.findViewById(R.id.inputSearch);
        // Applies the custom font to the SearchView's inner text field found by the appcompat id.
        // Any failure, such as a missing font or view, is swallowed and the default font stays.
        try{
            Typeface typeface = ResourcesCompat.getFont(this, R.font.sans_pro_regular);
            TextView tv = inputSearch.findViewById(androidx.appcompat.R.id.search_src_text);
            tv.setTypeface(typeface);
        }catch (Exception ignored){}

        if(showTitle) {
            RelativeLayout rlTitle = dialog.findViewById(R.id.rl_title);
            rlTitle.setVisibility(View.VISIBLE);
            CardView titleIcon = dialog.findViewById(R.id.title_icon);
            BKConstants.changeBackgroundColorCardView(this, titleIcon);
            TextView titleName = dialog.findViewById(R.id.title_name);
            titleName.setTextColor(BKConstants.getColorCode(this));
            // Example: a payment voucher with "debit" first gets customer_or_cash, then the
            // payment check replaces it with supplier.
            if(debitOrCredit.equals("debit")) {
                titleName.setText(getString(R.string.customer_or_cash));
                if(trim.equals(getString(R.string.v_type_payment))) titleName.setText(getString(R.string.supplier));
            }else if(debitOrCredit.equals("credit")) {
                titleName.setText(getString(R.string.supplier_or_cash));
                if(trim.equals(getString(R.string.v_type_receipt))) titleName.setText(getString(R.string.customer));
            }else if(debitOrCredit.equals("other_charge")) {
                if(trim.equals(getString(R.string.v_type_sales))) titleName.setText(getString(R.string.add_other_charge));
                else titleName.setText(getString(R.string.add_other_expense));
            }else if(debitOrCredit.equals("discount_payment")) {
                if(trim.equals(getString(R.string.v_type_receipt))) titleName.setText(getString(R.string.discount_given));
                else titleName.setText(getString(R.string.discount_rcvd));
            }else if(debitOrCredit.equals("withhold_tax")) {
                titleName.setText(getString(R.string.tax_deducted));
                // Hiding the icon means tax-deducted ledgers cannot be created from this sheet.
                titleIcon.setVisibility(View.GONE);
            }
            // Passes the current search text and row to createAccount, then dismisses; the dismiss
            // sets cancelled so a still-running load changes nothing.
            titleIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    createAccount(finalDebitOrCredit, trim, inputSearch.getQuery().toString().trim(), finalRowNo);
                    dialog.dismiss();
                }
            });
        }

        // The progress view is shown and the list hidden until the posted runnable swaps them; the
        // null check allows layouts without a progressBar.
        View progressBar = dialog.findViewById(R.id.progressBar);
        ExpandableListView myList = dialog.findViewById(R.id.expandableList);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        myList.setVisibility(View.GONE);
        dialog.show();

        InputMethodManager imm4 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open so the user can type into the search field straight away.
        imm4.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // Alias captured by the posted runnable to check isShowing and to dismiss after a pick.
        final BottomSheetDialog dialog2 = dialog;
        dbExecutor.execute(() -> {
            // Skips the query when the sheet was closed or the activity torn down before the task
            // started.
            if (cancelled.get() || activityDestroyed) return;
            final ArrayList finalGroupList;
            try {
                // Ordered group names; this order later sets the group order through the CASE
                // fragment.
                List<String> listDataHeader = GroupList.getGroupList(EnterVoucher.this, finalDebitOrCredit, trim, vchSubType, dh);

                // For purchase debit, the expense mode is checked first, so if both GST modes are
                // on, the expense groups win.
                if (finalDebitOrCredit.equals("debit") && createGstOnExpense && trim.equals(getString(R.string.v_type_purchase))) {
                    listDataHeader = new ArrayList<>();
                    listDataHeader.add(getString(R.string.group_direct_expenses));
                    listDataHeader.add(getString(R.string.group_indirect_expenses));
                }else if(finalDebitOrCredit.equals("debit") && createGstOnFixedAssets && trim.equals(getString(R.string.v_type_purchase))) {
                    listDataHeader = new ArrayList<>();
                    listDataHeader.add(getString(R.string.group_fixed_assets));
                }

                // The preference holds "language_COUNTRY"; the default "en_US" becomes
                // Locale("en","US"). A value without an underscore throws
                // ArrayIndexOutOfBoundsException, which is caught and logged below.
                String currencyFormatPref = prefs.getString("currencyFormatPref", "en_US");
                String[] currencyFormatPrefArr = currencyFormatPref.split("_");
                Locale currentLocale = new Locale(currencyFormatPrefArr[0], currencyFormatPrefArr[1]);
                NumberFormat cf = NumberFormat.getNumberInstance(currentLocale);
                // Equal minimum and maximum fix every amount at exactly noOfDecimal places; "2"
                // under en_US formats 1234.5 as 1,234.50.
                cf.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
                cf.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));

                // Build the SQL IN list and the CASE ordering from the group names
                int index = 1;
                // Single quotes are doubled to stay inside SQL string literals. For
                // ["Cash","Bank"] the loop yields inCondition "'Cash','Bank'" and caseStatements "
                // WHEN 'Cash' THEN 1 WHEN 'Bank' THEN 2". An empty list yields two empty strings.
                StringBuilder caseStatements = new StringBuilder();
                StringBuilder inCondition = new StringBuilder();
                for(String groupName : listDataHeader){
                    String escapedGroupName = groupName.replace("'", "''");
                    if(inCondition.length() > 0){
                        inCondition.append(',');
                    }
                    inCondition.append("'").append(escapedGroupName).append("'");
                    caseStatements.append(" WHEN '").append(escapedGroupName).append("' THEN ").append(index);
                    ++index;
                }
                String finalInCondition = inCondition.toString();
                // Checked again because building the group list may take long enough for the sheet
                // to be closed.
                if (cancelled.get() || activityDestroyed) return;
                // Hands the IN list, the CASE fragment, cf and the picker kind to
                // BKConstants.populateAccountList; its result is the only data the adapter
                // receives.
                finalGroupList = BKConstants.populateAccountList(dh, "", finalInCondition, caseStatements.toString(), isAdmin, cf, finalDebitOrCredit, EnterVoucher.this, false, "");

            } catch (Exception e) {
                // Any failure in loading or formatting is logged and ends the task with no post,
                // so the progress view stays visible and the list stays hidden.
                Log.e("Database", "Error loading account list", e);
                return;
            }
            // Read here on the background thread and captured for the round-off branch of an
            // other-charge pick.
            boolean autoRoundoffPref = prefs.getBoolean("autoRoundoffPref", true);

            // ==== Post the data to UI thread ====
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, since the sheet may have closed while the
                    // query ran.
                    if (cancelled.get() || activityDestroyed) return;
                    if (!isFinishing() && !isDestroyed()) {
                        try {
                            // A sheet that is no longer showing gets no adapter or listeners.
                            if (!dialog2.isShowing()) return;
                            DebitCreditListAdapter listAdapter = new DebitCreditListAdapter(EnterVoucher.this,finalGroupList);
                            myList.setAdapter(listAdapter);

                            // Expand all groups
                            int groupCount = listAdapter.getGroupCount();
                            // All groups start expanded so accounts are visible without tapping
                            // headers.
                            for (int i = 0; i < groupCount; i++) {
                                myList.expandGroup(i);
                            }

                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            myList.setVisibility(View.VISIBLE);

                            // Opens the search field immediately so typing filters the list.
                            inputSearch.onActionViewExpanded();
                            inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Filtering runs asynchronously. Groups are re-expanded in the
                                    // completion callback so matching accounts show as soon as
                                    // results arrive.
                                    listAdapter.getFilter().filter(newText, new Filter.FilterListener() {
                                        public void onFilterComplete(int count) {
                                            int groupCount = listAdapter.getGroupCount();
                                            for (int i = 0; i < groupCount; i++) {
                                                myList.expandGroup(i);
                                            }
                                        }
                                    });
                                    // Returning false leaves the SearchView's default handling in
                                    // place.
                                    return false;
                                }
                            });

                            myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                                    if (finalDebitOrCredit.equals("debit")) {//select debit account
                                        DebitCreditListAccount item = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);

                                        String name = item.getName();
                                        debit_account.setText(name);
                                        // Stored so the due-date lookup after this pick uses the
                                        // new debit account.
                                        debit = name;
                                        if (dh.isGst()) {
                                            hasDownIcon = true;
                                            hideShowGstView();
                                        }
                                        // Cleared on every debit pick so a previous account's
                                        // pricing level never carries over.
                                        pricingLevel = "";

                                        // On sales, the buyer button is hidden and details emptied
                                        // first, then the button is shown again only for cash,
                                        // bank, debtor or creditor accounts.
                                        if (trim.equals(getString(R.string.v_type_sales))) {//sale
                                            btBuyerDetails.setVisibility(View.GONE);
                                            buyerName = "";
                                            buyerPhoneNo = "";
                                            buyerAddr = "";
                                            buyerTaxRegNo = "";
                                            shippingName = "";
                                            shippingPhoneNo = "";
                                            shippingAddr = "";
                                            shippingTaxRegNo = "";
                                            String accountType = dh.getAccountType(name);
                                            if (accountType.equals(getString(R.string.group_cash)) || accountType.equals(getString(R.string.group_bank)) || accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors))) {
                                                btBuyerDetails.setVisibility(View.VISIBLE);
                                                //pricing level update
                                                if (trans_multiple_rate != null && trans_multiple_rate.getStatus() == 1) {
                                                    pricingLevel = dh.getAccountColumn(name, "remarks2");
                                                }
                                            }
                                            // Only debtor and creditor accounts refill the buyer
                                            // and shipping fields from the stored BuyerDetails.
                                            if (accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors))) {
                                                //set buyer details
                                                BuyerDetails model = dh.getAccountBuyerDetail(name);
                                                buyerName = model.getName();
                                                buyerPhoneNo = model.getPhone();
                                                buyerAddr = model.getAddress();
                                                buyerTaxRegNo = model.getGstin();
                                                shippingName = model.getShipppingName();
                                                shippingPhoneNo = model.getShipppingPhone();
                                                shippingAddr = model.getShipppingAaddress();
                                                shippingTaxRegNo = model.getShipppingGstin();
                                            }
                                            String trim1 = amount.getText().toString().trim();
                                            // The receipt details block appears only for a debtor
                                            // when an amount has already been typed; otherwise it
                                            // is hidden.
                                            if (accountType.equals(getString(R.string.group_debtors)) && (!trim1.isEmpty())) {
                                                receiptDetails.setVisibility(View.VISIBLE);
                                            } else receiptDetails.setVisibility(View.GONE);
                                            //set off display
                                            if (accountType.equals(getString(R.string.group_creaditors))) {
                                                checkSettleAgainstBill.setVisibility(View.VISIBLE);
                                                TextView tvSettleAgainstBill = findViewById(R.id.tv_settle_against_bill);
                                                tvSettleAgainstBill.setText(getString(R.string.set_off_purchase));
                                            } else {
                                                checkSettleAgainstBill.setVisibility(View.GONE);
                                            }
                                        }

                                        // Place of supply for sales or purchase return: a
                                        // multi-currency account forces "Other Territory".
                                        // Otherwise the party's state is used if it is non-empty,
                                        // and the selection is left alone if not.
                                        if(trim.equals(getString(R.string.v_type_sales)) || trim.equals(getString(R.string.v_type_pr))){//set place of supply
                                            isMultipleCurrencyOn = dh.isMultipleCurrencyOn(name);
                                            if(isMultipleCurrencyOn) setGstPosSelection("Other Territory");
                                            else{
                                                String state = getPartyStateName(name);
                                                if (state != null && state.length() > 0) setGstPosSelection(state);
                                            }
                                        }

                                        if (trim.equals(getString(R.string.v_type_sales))) {
                                            String accountType = dh.getAccountType(name);
                                            setRedeemPointView(accountType, name, false);
                                            // isMultipleCurrencyOn was just set by the
                                            // place-of-supply block, which every sales pick passes
                                            // through. Loyalty is recalculated only for
                                            // single-currency accounts that have points entered or
                                            // the loyalty box ticked.
                                            if (!isMultipleCurrencyOn && (getValue(etRedeemPoint.getText().toString().trim(), false) > 0 || cbLoyaltyCheck.isChecked()))
                                                calculateLoyalty(true, false);
                                        }
                                        // Debit name passed with a null credit, so the payment
                                        // details button reflects only the side just picked.
                                        setupPaymentDetailsButton(trim, name, null);

                                        // The exchange-rate dialog opens for payment, sales and
                                        // purchase-return debit picks.
                                        if (trim.equals(getString(R.string.v_type_payment)) || trim.equals(getString(R.string.v_type_sales)) || trim.equals(getString(R.string.v_type_pr))){
                                            openExchangeRateDialog(name, false);
                                        }

                                        InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm4.hideSoftInputFromWindow(myList.getWindowToken(), 0);
                                    }else if (finalDebitOrCredit.equals("credit")) {//select credit account
                                        DebitCreditListAccount item = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);

                                        String name = item.getName();
                                        credit_account.setText(name);
                                        credit = name;

                                        // Mirrors the debit side for the credit party of purchase
                                        // and sales-return vouchers.
                                        if(trim.equals(getString(R.string.v_type_purchase)) || trim.equals(getString(R.string.v_type_sr))){//set place of supply
                                            isMultipleCurrencyOn = dh.isMultipleCurrencyOn(name);
                                            if(isMultipleCurrencyOn) setGstPosSelection("Other Territory");
                                            else{
                                                String state = getPartyStateName(name);
                                                if (state != null && state.length() > 0) setGstPosSelection(state);
                                            }

                                            // Sales-return buyer details follow the same
                                            // reset-then-refill rule as a sales debit pick, but
                                            // only when allowBuyerDetailsForSR is on.
                                            if (trim.equals(getString(R.string.v_type_sr)) && allowBuyerDetailsForSR) {
                                                btBuyerDetailsCreditView.setVisibility(View.GONE);
                                                buyerName = "";
                                                buyerPhoneNo = "";
                                                buyerAddr = "";
                                                buyerTaxRegNo = "";
                                                shippingName = "";
                                                shippingPhoneNo = "";
                                                shippingAddr = "";
                                                shippingTaxRegNo = "";
                                                String accountType = dh.getAccountType(name);
                                                if (accountType.equals(getString(R.string.group_cash)) || accountType.equals(getString(R.string.group_bank)) || accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors))) {
                                                    btBuyerDetailsCreditView.setVisibility(View.VISIBLE);
                                                }
                                                if (accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors))) {
                                                    //set buyer details
                                                    BuyerDetails model = dh.getAccountBuyerDetail(name);
                                                    buyerName = model.getName();
                                                    buyerPhoneNo = model.getPhone();
                                                    buyerAddr = model.getAddress();
                                                    buyerTaxRegNo = model.getGstin();
                                                    shippingName = model.getShipppingName();
                                                    shippingPhoneNo = model.getShipppingPhone();
                                                    shippingAddr = model.getShipppingAaddress();
                                                    shippingTaxRegNo = model.getShipppingGstin();
                                                }
                                            }
                                        }

                                        // On purchase, receipt details appear for a creditor with
                                        // an amount typed, and set-off against sales for a debtor
                                        // unless a GST-on-expense or fixed-assets mode is on.
                                        if(trim.equals(getString(R.string.v_type_purchase))){//set pay-rcvd
                                            String trim1 = amount.getText().toString().trim();
                                            String accountType = dh.getAccountType(name);
                                            if (accountType.equals(getString(R.string.group_creaditors)) && (!trim1.isEmpty())) {
                                                receiptDetails.setVisibility(View.VISIBLE);
                                            } else receiptDetails.setVisibility(View.GONE);

                                            //set off display
                                            if (accountType.equals(getString(R.string.group_debtors)) && !createGstOnExpense && !createGstOnFixedAssets) {
                                                checkSettleAgainstBill.setVisibility(View.VISIBLE);
                                                TextView tvSettleAgainstBill = findViewById(R.id.tv_settle_against_bill);
                                                tvSettleAgainstBill.setText(getString(R.string.set_off_sale));
                                            } else {
                                                checkSettleAgainstBill.setVisibility(View.GONE);
                                            }
                                        }
                                        setupPaymentDetailsButton(trim, null, name);

                                        // The exchange-rate dialog opens for receipt, purchase and
                                        // sales-return credit picks.
                                        if (trim.equals(getString(R.string.v_type_receipt)) || trim.equals(getString(R.string.v_type_purchase)) || trim.equals(getString(R.string.v_type_sr))) {
                                            openExchangeRateDialog(name, false);
                                        }

                                        InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm4.hideSoftInputFromWindow(myList.getWindowToken(), 0);
                                    } else if (finalDebitOrCredit.equals("other_charge")) {
                                        DebitCreditListAccount item = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                                        String selectedLedger = item.getName();

                                        // The round-off ledger may repeat; any other ledger
                                        // already in the other-charge list is refused with a
                                        // toast.
                                        if (selectedLedger.equals(getString(R.string.round_off_sale)) || !isAccountInOtherChargeList(selectedLedger)) {
                                            TextView btOtherChargeTemp;
                                            EditText etOtherChargeTemp;
                                            // rowNo -1 targets the main other-charge fields.
                                            // Otherwise the row's child 1 is read as a
                                            // LinearLayout whose children 1 and 2 are the ledger
                                            // label and the amount field.
                                            if (finalRowNo == -1) {
                                                btOtherChargeTemp = btOtherCharge;
                                                etOtherChargeTemp = etOtherCharge;
                                            } else {
                                                TableLayout tl = findViewById(R.id.table_main_other_charge);
                                                TableRow tr = (TableRow) tl.getChildAt(finalRowNo);
                                                LinearLayout layout = (LinearLayout) tr.getChildAt(1);
                                                btOtherChargeTemp = (TextView) layout.getChildAt(1);
                                                etOtherChargeTemp = (EditText) layout.getChildAt(2);
                                            }
                                            btOtherChargeTemp.setText(selectedLedger);
                                            etOtherChargeTemp.requestFocus();

                                            // Only with the auto round-off preference on. A total
                                            // of 1234.56 rounds to 1235, giving 0.44; 1234.40
                                            // rounds to 1234, giving -0.40. Math.round takes
                                            // halves upward, so 10.5 becomes 11.
                                            if (autoRoundoffPref && selectedLedger.equals(getString(R.string.round_off_sale))) {
                                                double totalBeforeRoundOff = computeTotalValue(true);
                                                double roundedTotal = Math.round(totalBeforeRoundOff);
                                                double diff = roundedTotal - totalBeforeRoundOff;
                                                etOtherChargeTemp.setText(nf.format(diff));
                                            }

                                            InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm4.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                        }else{
                                            // A repeated non-round-off ledger is rejected, the
                                            // fields stay unchanged, and the keyboard is hidden.
                                            Toast.makeText(EnterVoucher.this,getString(R.string.accounts_repeated),Toast.LENGTH_SHORT).show();
                                            InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm4.hideSoftInputFromWindow(myList.getWindowToken(), 0);
                                        }
                                    } else if (finalDebitOrCredit.equals("discount_payment")) {
                                        DebitCreditListAccount item = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                                        String name = item.getName();
                                        // The ledger name goes into the label and focus moves to
                                        // its amount field for typing.
                                        btDiscountPayment.setText(name);
                                        etDiscountPayment.requestFocus();

                                        InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm4.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                    } else if (finalDebitOrCredit.equals("withhold_tax")) {
                                        DebitCreditListAccount item = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                                        String name = item.getName();
                                        btWithholdTax.setText(name);
                                        etWithholdTax.requestFocus();

                                        InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm4.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                    }
                                    if (vchType != null) {
                                        // && binds tighter than ||, so this means debit and
                                        // (payment with sub-type 5, or purchase return, or sales).
                                        // A new party clears earlier set-off choices, and the
                                        // amount is re-enabled only for admins or users allowed to
                                        // modify rates.
                                        if (finalDebitOrCredit.equals("debit") && (vchType.equals(getString(R.string.v_type_payment)) && vchSubType == 5 || vchType.equals(getString(R.string.v_type_pr)) || vchType.equals(getString(R.string.v_type_sales)))) {
                                            //resetting settle against bill
                                            arrayVchNo.clear();
                                            arrayAmt.clear();
                                            arrListVchExchangeRate.clear();
                                            TextView tvSetOff = findViewById(R.id.vch_nos_settle_against_bill);
                                            tvSetOff.setText("");
                                            if((isAdmin || UserPermissions.allowModificationOfRate)) amount.setEnabled(true);
                                        }
                                        // Credit mirror: receipt with sub-type 2, sales return or
                                        // purchase; the same lists and label are cleared.
                                        if (finalDebitOrCredit.equals("credit") && (vchType.equals(getString(R.string.v_type_receipt)) && vchSubType == 2 || vchType.equals(getString(R.string.v_type_sr)) || vchType.equals(getString(R.string.v_type_purchase)))) {
                                            //resetting settle against bill
                                            arrayVchNo.clear();
                                            arrayAmt.clear();
                                            arrListVchExchangeRate.clear();
                                            TextView tvSetOff = findViewById(R.id.vch_nos_settle_against_bill);
                                            tvSetOff.setText("");
                                            if((isAdmin || UserPermissions.allowModificationOfRate)) amount.setEnabled(true);
                                        }
                                    }

                                    // Read from the live spinner without trimming, unlike the trim
                                    // snapshot used above.
                                    String vchTypeStr = voucher_type.getSelectedItem().toString();
                                    // The due date is looked up from the voucher date and the
                                    // newly picked party: the debit account for sales, the credit
                                    // account for purchase.
                                    if(finalDebitOrCredit.equals("debit") && vchTypeStr.equals(getString(R.string.v_type_sales))){
                                        String date = dh.dateNormalToSqlite(vchDate.getText().toString());
                                        String nepaliDate = dh.getAccountDueDate(debit, date);
                                        vchDueDate.setText(dh.dateSqliteToNormal(nepaliDate));
                                        setNepaliDueDate(nepaliDate);
                                    }else if(finalDebitOrCredit.equals("credit") && vchTypeStr.equals(getString(R.string.v_type_purchase))){
                                        String date = dh.dateNormalToSqlite(vchDate.getText().toString());
                                        String nepaliDate = dh.getAccountDueDate(credit, date);
                                        vchDueDate.setText(dh.dateSqliteToNormal(nepaliDate));
                                        setNepaliDueDate(nepaliDate);
                                    }

                                    // Runs for every pick kind, so a sales debit pick on a GST
                                    // setup calls hideShowGstView twice.
                                    if(dh.isGst()) {
                                        hasDownIcon = true;
                                        hideShowGstView();
                                    }

                                    // Dismissing also sets cancelled. Returning true marks the
                                    // child click as handled.
                                    dialog2.dismiss();
                                    return true;
                                }
                            });
                        } catch (IllegalArgumentException | WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        });
    }

    /**
     * Builds and shows the account picker. debitOrCredit is one of "debit", "credit",
     * "other_charge", "discount_payment" or "withhold_tax"; any other value shows the list but a
     * tap only runs the GST refresh and closes the sheet. rowNo selects the other-charge table
     * row, with -1 meaning the fixed row.
     */
    protected void debitCreditDialog2(final String debitOrCredit, final int rowNo) {
        // Captured once when the sheet opens; the due-date step later reads the spinner again,
        // untrimmed.
        final String voucherType = voucher_type.getSelectedItem().toString().trim();
        final View dialogLayout = getLayoutInflater().inflate(R.layout.generic_list_activity_4, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SheetDialog);
        dialog.setContentView(dialogLayout);
        // The behaviour comes from the content view's parent, which exists only after
        // setContentView, and starts expanded so the whole list is visible at once.
        final BottomSheetBehavior mBehaviour = BottomSheetBehavior.from((View) dialogLayout.getParent());
        mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //set Bottom sheet behaviour here
                mBehaviour.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Any drag snaps the sheet back to expanded, so it cannot be pulled down;
                        // the click handler and the title icon close it by calling dismiss.
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            //prevent drag here
                            mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                    }
                });
            }
        });

        // The title row with its add-account icon appears only for a party side that matches the
        // voucher (sales debit, purchase credit, receipt credit, payment debit) or for the three
        // extra-amount roles. A sales credit pick, for example, gets no title and so no way to
        // create an account from the sheet.
        boolean hasTitle = (voucherType.equals(getString(R.string.v_type_sales)) && debitOrCredit.equals("debit")) ||
                (voucherType.equals(getString(R.string.v_type_purchase)) && debitOrCredit.equals("credit")) ||
                (debitOrCredit.equals("other_charge")) || debitOrCredit.equals("discount_payment") ||
                debitOrCredit.equals("withhold_tax") ||
                (voucherType.equals(getString(R.string.v_type_receipt)) && debitOrCredit.equals("credit")) ||
                (voucherType.equals(getString(R.string.v_type_payment)) && debitOrCredit.equals("debit"));

        final SearchView inputSearch = (SearchView) dialog.findViewById(R.id.inputSearch);
        // Any failure while loading the font or finding the search text view is ignored, leaving
        // the default typeface.
        try {
            Typeface font = ResourcesCompat.getFont(this, R.font.sans_pro_regular);
            TextView searchText = (TextView) (inputSearch.findViewById(R.id.search_src_text));
            searchText.setTypeface(font);
        } catch (Exception ignored) {
        }

        if (hasTitle) {
            (dialog.findViewById(R.id.rl_title)).setVisibility(View.VISIBLE);
            CardView titleIcon = (CardView) dialog.findViewById(R.id.title_icon);
            BKConstants.changeBackgroundColorCardView(this, titleIcon);
            TextView titleName = (TextView) dialog.findViewById(R.id.title_name);
            titleName.setTextColor(BKConstants.getColorCode(this));

            // The debit label defaults to customer or cash and switches to supplier for payments;
            // the credit label mirrors this, switching to customer for receipts.
            if (debitOrCredit.equals("debit")) {
                titleName.setText(getString(R.string.customer_or_cash));
                if (voucherType.equals(getString(R.string.v_type_payment)))
                    titleName.setText(getString(R.string.supplier));
            } else if (debitOrCredit.equals("credit")) {
                titleName.setText(getString(R.string.supplier_or_cash));
                if (voucherType.equals(getString(R.string.v_type_receipt)))
                    titleName.setText(getString(R.string.customer));
            } else if (debitOrCredit.equals("other_charge")) {
                if (voucherType.equals(getString(R.string.v_type_sales)))
                    titleName.setText(getString(R.string.add_other_charge));
                else
                    titleName.setText(getString(R.string.add_other_expense));
            } else if (debitOrCredit.equals("discount_payment")) {
                // Receipts show the discount as given, every other voucher type as received.
                if (voucherType.equals(getString(R.string.v_type_receipt))) {
                    titleName.setText(getString(R.string.discount_given));
                } else {
                    titleName.setText(getString(R.string.discount_rcvd));
                }
            } else if (debitOrCredit.equals("withhold_tax")) {
                titleName.setText(getString(R.string.tax_deducted));

                // Hiding the icon for withholding tax leaves that role with no way to create an
                // account here.
                titleIcon.setVisibility(View.GONE);
            }

            titleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creates an account for this role from whatever is typed in the search box,
                    // trimmed, passing rowNo along, then closes the sheet without a list pick.
                    createAccount(debitOrCredit, voucherType, inputSearch.getQuery().toString().trim(), rowNo);
                    dialog.dismiss();
                }
            });
        }

        // GroupList supplies the groups for this role and voucher type. A purchase debit under
        // createGstOnExpense, or else createGstOnFixedAssets, replaces that list with the two
        // expense groups or with fixed assets alone.
        List<String> groups = GroupList.getGroupList(this, debitOrCredit, voucherType, vchSubType, dh);
        if (debitOrCredit.equals("debit") && createGstOnExpense && voucherType.equals(getString(R.string.v_type_purchase))) {
            groups = new ArrayList<>();
            groups.add(getString(R.string.group_direct_expenses));
            groups.add(getString(R.string.group_indirect_expenses));
        } else if (debitOrCredit.equals("debit") && createGstOnFixedAssets && voucherType.equals(getString(R.string.v_type_purchase))) {
            groups = new ArrayList<>();
            groups.add(getString(R.string.group_fixed_assets));
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Round-off defaults to on when the preference has never been saved; it only affects the
        // other-charge round-off pick.
        boolean autoRoundoff = sharedPref.getBoolean("autoRoundoffPref", true);
        String currencyChosen = sharedPref.getString("currencyFormatPref", "en_US");
        // The currency preference is stored as language and country joined by an underscore, so
        // "en_US" gives Locale("en", "US"); the value must contain an underscore for splited[1] to
        // exist.
        String[] splited = currencyChosen.split("_");
        final NumberFormat nf = NumberFormat.getNumberInstance(new Locale(splited[0], splited[1]));
        // Minimum and maximum fraction digits are both noOfDecimal, so with "2" the value 5 shows
        // as 5.00 and 5.129 as 5.13.
        nf.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        nf.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));

        //sort order of each group in the account list
        int count = 1;
        // Both strings are built from the same groups list, so a group's position in the list and
        // its rank always agree.
        String accGrp;
        StringBuilder sbSQL = new StringBuilder();
        StringBuilder sbgroups = new StringBuilder();
        // For groups A and B the loop yields 'A','B' and " WHEN 'A' THEN 1 WHEN 'B' THEN 2";
        // populateAccountList receives both so the groups come back in GroupList's order. An empty
        // list gives two empty strings.
        for (String pg : groups) {
            // A comma goes before every name except the first.
            if (sbgroups.length() > 0) {
                sbgroups.append(',');
            }
            sbgroups.append("'" + pg + "'");

            sbSQL.append(" WHEN '" + pg + "' THEN " + count++);
        }
        accGrp = sbgroups.toString();

        final ArrayList<DebitCreditListGroup> list = BKConstants.populateAccountList(dh, "", accGrp, sbSQL.toString(), isAdmin, nf, debitOrCredit, this, false, "");

        final ExpandableListView myList = (ExpandableListView) dialog.findViewById(R.id.expandableList);
        final DebitCreditListAdapter listAdapter = new DebitCreditListAdapter(this, list);
        myList.setAdapter(listAdapter);

        // Every group is expanded up front so all accounts show without tapping headers.
        int count1 = listAdapter.getGroupCount();
        for (int position1 = 0; position1 < count1; position1++)
            myList.expandGroup(position1);
        // Opens the search field at once so the first keystroke starts filtering.
        inputSearch.onActionViewExpanded();

        inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView's own default.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter's Filter rebuilds the group list. Afterwards every group the adapter
                // then reports is expanded again, so matching accounts stay visible instead of
                // hiding under collapsed headers.
                listAdapter.getFilter().filter(s);
                try {
                    Thread.sleep(25);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
                int count = listAdapter.getGroupCount();
                for (int position = 0; position < count; position++)
                    myList.expandGroup(position);
                return false;
            }
        });

        myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView listView, View v, int groupPosition, int childPosition, long id) {
                // Debit side: store the party, reset per-party state, then rebuild the views that
                // depend on the party's account type.
                if (debitOrCredit.equals("debit")) {
                    // The child object is cast to DebitCreditListAccount; the adapter is built
                    // from DebitCreditListGroup items that yield these children.
                    DebitCreditListAccount account = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                    final String name = account.getName();
                    debit_account.setText(name);
                    debit = name;

                    //if GST is on, then set GST View
                    if (dh.isGst()) {
                        hasDownIcon = true;
                        hideShowGstView();
                    }

                    // Cleared on every debit pick so a previous party's pricing level does not
                    // carry over to a party without one.
                    pricingLevel = "";//reset pricing level
                    //if sales then only show buyers details
                    if (voucherType.equals(getString(R.string.v_type_sales))) {
                        // The buyer-details button starts hidden and is shown again only for cash,
                        // bank, debtor or creditor accounts.
                        btBuyerDetails.setVisibility(View.GONE);
                        buyerName = "";
                        buyerPhoneNo = "";
                        buyerAddr = "";
                        buyerTaxRegNo = "";
                        shippingName = "";
                        shippingPhoneNo = "";
                        shippingAddr = "";
                        shippingTaxRegNo = "";

                        // The account type is compared with group names read from string
                        // resources, so only an exact match with those strings counts.
                        String accType = dh.getAccountType(name);
                        //show buyer details only for cash, bank, debtor and creditor
                        if (accType.equals(getString(R.string.group_cash)) ||
                                accType.equals(getString(R.string.group_bank)) ||
                                accType.equals(getString(R.string.group_debtors)) ||
                                accType.equals(getString(R.string.group_creaditors))) {
                            btBuyerDetails.setVisibility(View.VISIBLE);

                            if (trans_multiple_rate != null && trans_multiple_rate.getStatus() == 1) {
                                pricingLevel = dh.getAccountColumn(name, "remarks2");
                            }
                        }

                        //if Debtor or Creditor
                        if (accType.equals(getString(R.string.group_debtors)) || accType.equals(getString(R.string.group_creaditors))) {
                            BuyerDetails buyerDetails = dh.getAccountBuyerDetail(name);
                            buyerName = buyerDetails.getName();
                            buyerPhoneNo = buyerDetails.getPhone();
                            buyerAddr = buyerDetails.getAddress();
                            buyerTaxRegNo = buyerDetails.getGstin();
                            shippingName = buyerDetails.getShipppingName();
                            shippingPhoneNo = buyerDetails.getShipppingPhone();
                            shippingAddr = buyerDetails.getShipppingAaddress();
                            shippingTaxRegNo = buyerDetails.getShipppingGstin();
                        }

                        // Receipt details appear only for a debtor and only once an amount has
                        // been typed; an empty amount hides them.
                        String amt = amount.getText().toString().trim();
                        if (accType.equals(getString(R.string.group_debtors)) && !amt.isEmpty())
                            receiptDetails.setVisibility(View.VISIBLE);
                        else
                            receiptDetails.setVisibility(View.GONE);

                        // A creditor picked as the sales party can be set off against purchases,
                        // so the settle row is shown and its label is changed.
                        if (accType.equals(getString(R.string.group_creaditors))) {
                            checkSettleAgainstBill.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_settle_against_bill)).setText(getString(R.string.set_off_purchase));
                        } else {
                            checkSettleAgainstBill.setVisibility(View.GONE);
                        }
                    }

                    //set the GST place of supply from the party
                    if (voucherType.equals(getString(R.string.v_type_sales)) || voucherType.equals(getString(R.string.v_type_pr))) {
                        // isMultipleCurrencyOn is updated here for the new party and read again by
                        // the loyalty check below. A foreign-currency party gets "Other
                        // Territory". Otherwise the party's state is used, and a null or empty
                        // state leaves the current place of supply unchanged.
                        isMultipleCurrencyOn = dh.isMultipleCurrencyOn(name);
                        if (isMultipleCurrencyOn) {
                            //foreign currency party
                            setGstPosSelection("Other Territory");
                        } else {
                            String stateName = getPartyStateName(name);
                            if (stateName != null && stateName.length() > 0)
                                setGstPosSelection(stateName);
                        }
                    }

                    //set redeem points views
                    if (voucherType.equals(getString(R.string.v_type_sales))) {
                        // Redeem-point views are rebuilt from the party's account type; false is
                        // passed as the third argument.
                        String accType = dh.getAccountType(name);
                        setRedeemPointView(accType, name, false);

                        //if sales only then load loyalty calculated here
                        if (!isMultipleCurrencyOn && ((getValue(etRedeemPoint.getText().toString().trim(), false) > 0.0) ||
                                cbLoyaltyCheck.isChecked()))//if view is open then only calculate loyalty
                            calculateLoyalty(true, false);
                    }

                    // The party goes in the debit slot and null in the credit slot; the credit
                    // branch passes them the other way round.
                    setupPaymentDetailsButton(voucherType, name, null);
                    // On the debit side the exchange-rate dialog is offered for payments, sales
                    // and purchase returns; the credit branch offers it for receipts, purchases
                    // and sales returns.
                    if (voucherType.equals(getString(R.string.v_type_payment)) |
                            voucherType.equals(getString(R.string.v_type_sales)) |
                            voucherType.equals(getString(R.string.v_type_pr))) {
                        openExchangeRateDialog(name, false);
                    }
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(myList.getWindowToken(), 0);
                } else if (debitOrCredit.equals("credit")) {
                    // Credit side: the same steps as the debit side, applied to purchases and
                    // sales returns.
                    DebitCreditListAccount account = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                    final String name = account.getName();
                    credit_account.setText(name);
                    credit = name;

                    //set the GST place of supply from the party
                    if (voucherType.equals(getString(R.string.v_type_purchase)) || voucherType.equals(getString(R.string.v_type_sr))) {
                        isMultipleCurrencyOn = dh.isMultipleCurrencyOn(name);
                        if (isMultipleCurrencyOn) {
                            //foreign currency party
                            setGstPosSelection("Other Territory");
                        } else {
                            String stateName = getPartyStateName(name);
                            if (stateName != null && stateName.length() > 0)
                                setGstPosSelection(stateName);
                        }

                        //if sales return then only show buyer details
                        if (voucherType.equals(getString(R.string.v_type_sr)) && allowBuyerDetailsForSR) {
                            btBuyerDetailsCreditView.setVisibility(View.GONE);
                            buyerName = "";
                            buyerPhoneNo = "";
                            buyerAddr = "";
                            buyerTaxRegNo = "";
                            shippingName = "";
                            shippingPhoneNo = "";
                            shippingAddr = "";
                            shippingTaxRegNo = "";

                            String accType = dh.getAccountType(name);
                            //show buyer details only for cash, bank, debtor and creditor
                            if (accType.equals(getString(R.string.group_cash)) ||
                                    accType.equals(getString(R.string.group_bank)) ||
                                    accType.equals(getString(R.string.group_debtors)) ||
                                    accType.equals(getString(R.string.group_creaditors))) {
                                btBuyerDetailsCreditView.setVisibility(View.VISIBLE);
                            }

                            //if Debtor or Creditor
                            if (accType.equals(getString(R.string.group_debtors)) || accType.equals(getString(R.string.group_creaditors))) {
                                BuyerDetails buyerDetails = dh.getAccountBuyerDetail(name);
                                buyerName = buyerDetails.getName();
                                buyerPhoneNo = buyerDetails.getPhone();
                                buyerAddr = buyerDetails.getAddress();
                                buyerTaxRegNo = buyerDetails.getGstin();
                                shippingName = buyerDetails.getShipppingName();
                                shippingPhoneNo = buyerDetails.getShipppingPhone();
                                shippingAddr = buyerDetails.getShipppingAaddress();
                                shippingTaxRegNo = buyerDetails.getShipppingGstin();
                            }
                        }
                    }

                    // On a purchase, receipt details appear for a creditor once an amount is
                    // entered. A debtor can be set off against sales, unless the purchase is
                    // limited to expenses or fixed assets.
                    if (voucherType.equals(getString(R.string.v_type_purchase))) {
                        String amt = amount.getText().toString().trim();
                        String accType = dh.getAccountType(name);
                        if (accType.equals(getString(R.string.group_creaditors)) && !amt.isEmpty())
                            receiptDetails.setVisibility(View.VISIBLE);
                        else
                            receiptDetails.setVisibility(View.GONE);

                        if (accType.equals(getString(R.string.group_debtors)) && !createGstOnExpense && !createGstOnFixedAssets) {
                            checkSettleAgainstBill.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_settle_against_bill)).setText(getString(R.string.set_off_sale));
                        } else {
                            checkSettleAgainstBill.setVisibility(View.GONE);
                        }
                    }

                    setupPaymentDetailsButton(voucherType, null, name);
                    if (voucherType.equals(getString(R.string.v_type_receipt)) |
                            voucherType.equals(getString(R.string.v_type_purchase)) |
                            voucherType.equals(getString(R.string.v_type_sr))) {
                        openExchangeRateDialog(name, false);
                    }
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(myList.getWindowToken(), 0);
                } else if (debitOrCredit.equals("other_charge")) {
                    DebitCreditListAccount account = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                    final String name = account.getName();
                    //ignore auto roundoff A/c for checking repeation
                    if (name.equals(getString(R.string.round_off_sale)) || !isAccountInOtherChargeList(name)) {
                        TextView btOtherCharge;
                        EditText etOtherCharge;
                        LinearLayout linearLayout;
                        // -1 targets the fixed row. For a table row, the name and amount views are
                        // the second and third children of the row's second child, so this relies
                        // on that exact child order in the row layout.
                        if (rowNo == -1) {
                            btOtherCharge = EnterVoucher.this.btOtherCharge;
                            etOtherCharge = EnterVoucher.this.etOtherCharge;
                        } else {
                            TableLayout table = (TableLayout) findViewById(R.id.table_main_other_charge);
                            TableRow tr_main = (TableRow) table.getChildAt(rowNo);
                            linearLayout = (LinearLayout) tr_main.getChildAt(1);
                            btOtherCharge = (TextView) linearLayout.getChildAt(1);
                            etOtherCharge = (EditText) linearLayout.getChildAt(2);
                        }

                        btOtherCharge.setText(name);
                        // Focus moves to the amount box so the user can type the charge right
                        // after choosing its account.
                        etOtherCharge.requestFocus();

                        //if name is Round Off A/c, then get roundedOff value and set it into EditText
                        if (autoRoundoff && name.equals(getString(R.string.round_off_sale))) {
                            // The total is read before this row's amount is written, so the
                            // round-off is taken from the voucher as it stands at the moment of
                            // the pick.
                            double totalValue = computeTotalValue(true);
                            double roundedOff = (double) Math.round(totalValue);
                            etOtherCharge.setText(EnterVoucher.this.nf.format(roundedOff - totalValue));
                        }

                        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        Toast.makeText(EnterVoucher.this, getString(R.string.accounts_repeated), Toast.LENGTH_SHORT).show();
                        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(myList.getWindowToken(), 0);
                    }
                } else if (debitOrCredit.equals("discount_payment")) {
                    DebitCreditListAccount account = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                    final String name = account.getName();
                    // Discount and withholding tax each have a single row, so the name goes
                    // straight into the fixed label and focus moves to its amount box.
                    btDiscountPayment.setText(name);
                    etDiscountPayment.requestFocus();
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
                } else if (debitOrCredit.equals("withhold_tax")) {
                    DebitCreditListAccount account = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                    final String name = account.getName();
                    btWithholdTax.setText(name);
                    etWithholdTax.requestFocus();
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
                }

                // Bill clearing is keyed on the vchType field, not on the spinner value read when
                // the sheet opened; while vchType is null nothing is cleared.
                if (vchType != null) {
                    //party changed on the debit side: clear the bills selected for settlement
                    if (debitOrCredit.equals("debit") && ((vchType.equals(getString(R.string.v_type_payment))
                            && vchSubType == 5) ||
                            vchType.equals(getString(R.string.v_type_pr)) ||
                            vchType.equals(getString(R.string.v_type_sales)))) {
                        arrayVchNo.clear();
                        arrayAmt.clear();
                        arrListVchExchangeRate.clear();
                        TextView tvVchNosSettleAgnstBill = (TextView) findViewById(R.id.vch_nos_settle_against_bill);
                        tvVchNosSettleAgnstBill.setText("");
                        if (isAdmin || UserPermissions.allowModificationOfRate) {
                            amount.setEnabled(true);
                        }
                    }

                    //party changed on the credit side: clear the bills selected for settlement
                    if (debitOrCredit.equals("credit") && ((vchType.equals(getString(R.string.v_type_receipt))
                            && vchSubType == 2) ||
                            vchType.equals(getString(R.string.v_type_sr)) ||
                            vchType.equals(getString(R.string.v_type_purchase)))) {
                        arrayVchNo.clear();
                        arrayAmt.clear();
                        arrListVchExchangeRate.clear();
                        TextView tvVchNosSettleAgnstBill = (TextView) findViewById(R.id.vch_nos_settle_against_bill);
                        tvVchNosSettleAgnstBill.setText("");
                        if (isAdmin || UserPermissions.allowModificationOfRate) {
                            amount.setEnabled(true);
                        }
                    }
                }

                //for sales and purchase the due date is taken from the selected party's account
                String voucherType = voucher_type.getSelectedItem().toString();
                // The due date is derived from the newly stored debit or credit name and the
                // voucher date. The date is converted to the database format for the lookup and
                // back for display, and the same result is passed to setNepaliDueDate.
                if (debitOrCredit.equals("debit") && voucherType.equals(getString(R.string.v_type_sales))) {
                    String dueDate = dh.getAccountDueDate(debit, dh.dateNormalToSqlite(vchDate.getText().toString()));
                    vchDueDate.setText(dh.dateSqliteToNormal(dueDate));
                    setNepaliDueDate(dueDate);
                } else if (debitOrCredit.equals("credit") && voucherType.equals(getString(R.string.v_type_purchase))) {
                    String dueDate = dh.getAccountDueDate(credit, dh.dateNormalToSqlite(vchDate.getText().toString()));
                    vchDueDate.setText(dh.dateSqliteToNormal(dueDate));
                    setNepaliDueDate(dueDate);
                }

                //if GST is on, then set GST View
                if (dh.isGst()) {
                    hasDownIcon = true;
                    hideShowGstView();
                }
                // The sheet closes after every tap on an account, including a rejected duplicate;
                // returning true marks the click as handled.
                dialog.dismiss();
                return true;
            }
        });

        // The keyboard is requested right after the sheet is shown so the user can start searching
        // at once.
        dialog.show();
        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
    }


	/**
	 * Each transaction side gets its own request code (6 debit, 7 credit, 8 other charge, 10
	 * discount payment), so the result can be matched to the field that asked; an unknown txnType
	 * starts nothing.
	 */
	private void createAccount(String txnType, String vchType, String fetchedAccountName, int rowNo) {
		Intent i = new Intent(EnterVoucher.this, CreateAccount.class);
		i.putExtra("fetched_acc_name", fetchedAccountName);
		// Debit defaults to customer, but a payment voucher debits the party paid, so the group is
		// switched to supplier.
		if (txnType.equals("debit")) {
            i.putExtra("group", "customer");
            if(vchType.equals(getString(R.string.v_type_payment))) {
                i.putExtra("group", "supplier");
            }
			startActivityForResult(i, CREATE_CUSTOMER);
		} else if (txnType.equals("credit")) {
            // Credit mirrors debit: supplier by default, customer for a receipt voucher.
            i.putExtra("group", "supplier");
            if(vchType.equals(getString(R.string.v_type_receipt))) {
                i.putExtra("group", "customer");
            }
			startActivityForResult(i, CREATE_SUPPLIER);
		} else if (txnType.equals("other_charge")) {
            if(vchType.equals(getString(R.string.v_type_sales))) {
                i.putExtra("group", "indirect_income");
            }
            else {
                i.putExtra("group", "indirect_expense");
            }
			// The row number is kept in a field because only the request code travels with
			// startActivityForResult.
			otherChargeRowNo = rowNo;
			startActivityForResult(i, CREATE_OTHER_CHARGE);
		} else if (txnType.equals("discount_payment")) {
			if(vchType.equals(getString(R.string.v_type_receipt))) {
				i.putExtra("group", "direct_expense");
			}
			else {
				i.putExtra("group", "direct_income");
			}
			startActivityForResult(i, CREATE_DISCOUNT);
		}
	}

	/**
	 * Prefers the stored state column; only when it is null or empty is a state derived from the
	 * address2 text.
	 */
	private String getPartyStateName(String partyName) {
		String stateName = dh.getAccountColumn(partyName, "state");
		if(stateName != null && stateName.length() > 0){
			return stateName;
		}
		String address2 = dh.getAccountColumn(partyName, "address2");
		stateName = BKConstants.returnStateCodeWithStateName(BKConstants.returnStateCode(address2));
		// A result of null, empty or "0" means no state could be derived and gives an empty
		// string; otherwise the first three characters are dropped.
		if(stateName != null && stateName.length() > 0 && !stateName.equals("0")){
			stateName = stateName.substring(3, stateName.length());
		}
		else{
			stateName = "";
		}
		return stateName;
	}

	/**
	 * Visibility only changes for a new voucher or one whose narration is blank, so editing a
	 * voucher with narration leaves the buttons as they were.
	 */
	private void setupPaymentDetailsButton(String vchType, String creditAccount, String debitAccount) {
		// Receipt vouchers look at the credit account; the debit-side button is shown only when
		// that account belongs to the bank group.
		if(vchType != null && vchType.equals(getString(R.string.v_type_receipt)) && creditAccount != null) {
            if(edit_voucher_no == null || narration.getText().toString().trim().length() == 0) {
                String acGroup = dh.getAccountType(creditAccount);
                String grpBank = getString(R.string.group_bank);
                if (acGroup.equals(grpBank)) {
                    btPaymentDetailsDebit.setVisibility(View.VISIBLE);
                }
                else {
                    btPaymentDetailsDebit.setVisibility(View.GONE);
                }
            }
		}
		else if (!((vchType == null) || (!(vchType.equals(getString(R.string.v_type_payment))))) && (debitAccount != null)) {
            if (((edit_voucher_no == null) || (narration.getText().toString().trim().length() == 0)))
				if (((dh.getAccountType(debitAccount)).equals(getString(R.string.group_bank))))
					btPaymentDetail.setVisibility(View.VISIBLE);
				else
					btPaymentDetail.setVisibility(View.GONE);
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, including the first one after creation.
		handleLoyalityInEditMode = true;
		if(enableLocationPref) {
			// Created lazily so the location helper exists only when the location preference is
			// on.
			if(locationUpdate == null) {
				locationUpdate = new LocationUpdate(this);
			}

			// Updates restart only when the helper was already requesting them and permissions are
			// granted.
			if (locationUpdate.mRequestingLocationUpdates && checkPermissions()) {
				locationUpdate.startLocationUpdates();
			}
		}
		// Once a print job has finished, returning to this screen closes it with RESULT_OK instead
		// of showing the form again.
		if(isPrintJobDone) {
			finishActivityWithResultOk();
		}
	}

	private void addAccountInvItemDialog() {
		// Inventory vouchers (sales, purchase, sr, pr) get the extra create item choice; all other
		// types offer account creation alone.
		final CharSequence[] items;
		if((vchType != null) && (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_purchase)) ||
				vchType.equals(getString(R.string.v_type_sr)) || vchType.equals(getString(R.string.v_type_pr)))) {
			items = new CharSequence[]{getString(R.string.create_account), getString(R.string.create_inv_item)};
		}
		else {
			items = new CharSequence[]{getString(R.string.create_account)};
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The choice is matched by its label rather than its index, because the list has
				// one or two entries depending on the voucher type.
				if (items[item].equals(getString(R.string.create_account))) {
					Intent createAccount = new Intent(EnterVoucher.this, CreateAccount.class);
					startActivity(createAccount);
				} else if (items[item].equals(getString(R.string.create_inv_item))) {
					Intent createItem = new Intent(EnterVoucher.this, InvCreateItem.class);
					startActivity(createItem);
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The date text is parsed with the user's date format preference, falling back to
		// dd-MM-yyyy, the same format the fields display.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String df = prefs.getString("dateFormatPref", "dd-MM-yyyy");
		SimpleDateFormat sdf = new SimpleDateFormat(df);
		Date testDate = null;
		String dtStr;
		switch (id) {
			// Id 0 is the voucher date and id 1 the due date; any other id yields no dialog.
			case DATE_DIALOG_ID:
				dtStr = vchDate.getText().toString();
				try {
					testDate = sdf.parse(dtStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				final Calendar c = Calendar.getInstance();
				c.setTime(testDate);
				// The picker's starting date is handed over through the shared mYear, mMonth and
				// mDay fields, so they must be set before getDatePickerDialog is called.
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				return getDatePickerDialog(false);
			case DUE_DATE_DIALOG_ID:
				dtStr = vchDueDate.getText().toString();
				try {
					testDate = sdf.parse(dtStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				final Calendar d = Calendar.getInstance();
				d.setTime(testDate);
				mYear = d.get(Calendar.YEAR);
				mMonth = d.get(Calendar.MONTH);
				mDay = d.get(Calendar.DAY_OF_MONTH);
				return getDatePickerDialog(true);
		}
		return null;
	}

	/**
	 * The due date picker reports through mDueDateSetListener and the voucher date picker through
	 * mDateSetListener.
	 */
	private DatePickerDialog getDatePickerDialog(boolean isVchDueDate) {
		DatePickerDialog dpDialog;
		if(isVchDueDate){
			dpDialog = new DatePickerDialog(this, mDueDateSetListener, mYear, mMonth, mDay);
		} else {
			dpDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		@SuppressLint("SimpleDateFormat") SimpleDateFormat fc = new SimpleDateFormat("yyyy-MM-dd");
		Date finYear = null;
		try {
			// The financial year start is stored as yyyy-MM-dd and becomes the earliest selectable
			// date; if it cannot be parsed the picker has no minimum.
			finYear = fc.parse(dh.getFinYear());
			dpDialog.getDatePicker().setMinDate(finYear.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dpDialog;
	}

	protected void inventoryPurchasesAdd() {
		int vch_id = 0;
		ContentValues cv;
		// max(v_id) picks the most recently inserted voucher, so every row written here belongs to
		// it; an aggregate query always returns one row, and vch_id defaults to 0.
		Cursor mCur = dh.db.query("vouchers", new String[] {"max(v_id)"} , null,null, null, null, null);
		if (mCur.moveToFirst()) {
			vch_id = mCur.getInt(mCur.getColumnIndex("max(v_id)"));
		}
		mCur.close();
		String itemName,desc;
		// Maps a row's identity key to its generated batch serial number, so identical rows in one
		// voucher share a number.
		HashMap<String, String> batchNumberMap = new HashMap<>();
		if(!itemNames.isEmpty()) {
			for(int i = 0; i < itemNames.size(); i++) {
				itemName = itemNames.get(i);
				// When priceDiff is on, the name with a trailing "." is tried first and kept only
				// if it names a service; otherwise the plain name is restored, e.g. "Soap" stays
				// "Soap" unless "Soap." is a service.
				if(priceDiff && !dh.itemIsService(itemName = itemName + ".")){
					itemName = itemNames.get(i);
				}
				if(!dh.itemIsService(itemName)) {
					cv = new ContentValues();
					cv.put("v_id", vch_id);
					cv.put("date", dh.dateNormalToSqlite(vchDate.getText().toString()));

					cv.put("item", itemName);
					// Rates are stored in local currency; convertToLocalCurrency receives the
					// exchange rate, the multi currency flag and the decimal setting.
					cv.put("cost_per_unit", BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false), currencyExchangeRate,
							isMultipleCurrencyOn, noOfDecimal));
					// Simple-unit items store the entered quantity and rate with rate_type "0";
					// compound-unit items keep the raw quantity, take rate1 from itemRate1 and
					// keep the row's own rate type.
					if (dh.getCompoundUnit(itemName) == 0) {
						cv.put("units", getValue(itemQtys.get(i), true));
						// In on-total item mode with value-based calculation, rate1 is stored as
						// text formatted by nf rather than as a number.
						if (calculateItemAsPerValueInOnTotalMode && (itemMode == 1)) {
							cv.put("rate1", nf.format(BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal)));
						} else {
							cv.put("rate1", BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
						}
						cv.put("rate_type", "0");
					} else {
						cv.put("units", dh.getDoubleValueWithoutConvert(itemQtys.get(i)));
						cv.put("rate1", BKConstants.convertToLocalCurrency(getValue(itemRate1.get(i), false),
								currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
						cv.put("rate_type", itemRateType.get(i));
					}
					cv.put("discount", getValue(itemDiscs.get(i), false));
					// With multiple discounts the row's discount string is stored as is; otherwise
					// qty_type is the single discount value followed by "%".
					if (enableMultiDiscount) {
						cv.put("qty_type", itemMultipleDisc.get(i));
					} else {
						cv.put("qty_type", String.valueOf(getValue(itemDiscs.get(i), false)) + "%");
					}
					cv.put("scheme_name", itemTaxes.get(i));
					if(mrpPref){
						// Only in the Zambia case is MRP converted to local currency; elsewhere it
						// is stored as entered.
						if (BKConstants.isZambia(this)) {
							cv.put("mrp", BKConstants.convertToLocalCurrency(getValue(itemMrps.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
						} else {
							cv.put("mrp", getValue(itemMrps.get(i), false));
						}
					}
					// Warehouse and batch details are exclusive: batch columns are written only
					// when the warehouse preference is off.
					if (warehousePref) {
						cv.put("w_name", itemWarehouses.get(i));
						//flurryAnalytics logging
						BKConstants.logFlurry(this, "Transactions", "Warehouse_Name", itemWarehouses.get(i));
					}
					else if(batchExpiryPref){
						if(itemBatch.get(i) != null){
							// The key joins item, tax scheme, MRP (only when MRP is enabled), unit
							// cost and discount, so two rows match only when all of these agree.
							String key = itemName + "_" + cv.getAsString("scheme_name") + "_" +
									(mrpPref ? BKConstants.convertDoubleToString(cv.getAsDouble("mrp")) : "") +
									"_" + BKConstants.convertDoubleToString(cv.getAsDouble("cost_per_unit")) +
									"_" + BKConstants.convertDoubleToString(cv.getAsDouble("discount"));
							String batchNumber;
							if(batchNumberMap.containsKey(key)){
								batchNumber = batchNumberMap.get(key);
							} else {
								// New serial numbers are redrawn until they differ from every
								// number already given out in this voucher.
								do {
									batchNumber = String.valueOf(BKConstants.generateFiveDigitRandomNumber());
								} while (batchNumberMap.containsValue(batchNumber));

								batchNumberMap.put(key, batchNumber);
							}

							BatchExpiryModel b = itemBatch.get(i);
							String weight = b.getWeight(), height = b.getHeight(), count = b.getCount();
							cv.put("batch", b.getBatch());
							if(brandPref){
								cv.put("brand", b.getBrand());
							}
							if(mfgDatePref){
								cv.put("mfg_date", b.getMfg_date_hidden());
							}
							if(expDatePref){
								cv.put("exp_date", b.getExp_date_hidden());
							}
							if(weightPref){
								// Blank weight, height or count is stored as 0 instead of being
								// parsed.
								cv.put("weight", weight.equals("") ? 0 : Double.parseDouble(weight));
							}
							if(heightPref){
								cv.put("height", height.equals("") ? 0 : Double.parseDouble(height));
							}
							if(countPref){
								cv.put("count", count.equals("") ? 0 : Integer.parseInt(count));
							}
							cv.put("srno", batchNumber);
						}
					}
					// "0" marks a description equal to the item's stored description; only a
					// changed description is saved as text.
					desc = "0";
					if (!itemDescs.get(i).equals(dh.getItemDescription(itemName))) {
						desc = itemDescs.get(i);
					}
					cv.put("desc", desc);
					if(isMultipleCurrencyOn) {
						// The exchange rate is saved only for multi currency vouchers, next to the
						// already converted rates.
						cv.put("rate_local_currency", currencyExchangeRate);
					}
					dh.db.insert("purchases", null, cv);
				} else {
					// Services skip the purchases table and go through insertServiceSalesDetails
					// with their rate, quantity, discount, tax, description, MRP and exchange
					// rate.
					desc = "0";
					if (!itemDescs.get(i).equals(dh.getServiceDescription(itemName))) {
						desc = itemDescs.get(i);
					}
					double mrp = 0.0;
					if(mrpPref){
						if (BKConstants.isZambia(this)) {
							mrp = BKConstants.convertToLocalCurrency(getValue(itemMrps.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
						} else {
							mrp = getValue(itemMrps.get(i), false);
						}
					}
					double rate = BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false),
							currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
					dh.insertServiceSalesDetails(vch_id, itemName, rate, getValue(itemQtys.get(i), true),
							getValue(itemDiscs.get(i), false), itemTaxes.get(i), desc, mrp, currencyExchangeRate);
				}
			}
		}
	}

	/**
	 * Mirrors inventoryPurchasesAdd but writes to the sales table and stores the rate as
	 * sp_per_unit instead of cost_per_unit.
	 */
	protected void inventorySalesAdd() {
		int vch_id = 0;
		ContentValues cv;
		// Takes the highest v_id, so the sales voucher row must already be inserted for these
		// lines to attach to it.
		Cursor mCur = dh.db.query("vouchers", new String[] {"max(v_id)"} , null,null, null, null, null);
		if (mCur.moveToFirst()) {
			vch_id = mCur.getInt(mCur.getColumnIndex("max(v_id)"));
		}
		mCur.close();
		String itemName, desc;
		HashMap<String, String> batchNumberMap = new HashMap<>();
		if(!itemNames.isEmpty()) {
			for(int i = 0; i < itemNames.size(); i++) {
				itemName = itemNames.get(i);
				// The same priceDiff rule applies: the dotted name is used only when it names a
				// service.
				if(priceDiff && !dh.itemIsService(itemName = itemName + ".")){
					itemName = itemNames.get(i);
				}
				if(!dh.itemIsService(itemName)) {
					cv = new ContentValues();
					cv.put("v_id", vch_id);
					cv.put("date", dh.dateNormalToSqlite(vchDate.getText().toString()));

					cv.put("item", itemName);
					cv.put("sp_per_unit", BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false),currencyExchangeRate,
							isMultipleCurrencyOn, noOfDecimal));
					// A compound unit value of 0 marks a simple-unit item.
					if (dh.getCompoundUnit(itemName) == 0) {
						cv.put("units", getValue(itemQtys.get(i), true));
						if (calculateItemAsPerValueInOnTotalMode && (itemMode == 1)) {
							cv.put("rate1", nf.format(BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal)));
						} else {
							cv.put("rate1", BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
						}
						cv.put("rate_type", "0");
					} else {
						cv.put("units", dh.getDoubleValueWithoutConvert(itemQtys.get(i)));
						cv.put("rate1", BKConstants.convertToLocalCurrency(getValue(itemRate1.get(i), false),
								currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
						cv.put("rate_type", itemRateType.get(i));
					}
					cv.put("discount", getValue(itemDiscs.get(i), false));
					if (enableMultiDiscount) {
						cv.put("qty_type", itemMultipleDisc.get(i));
					} else {
						cv.put("qty_type", String.valueOf(getValue(itemDiscs.get(i), false)) + "%");
					}
					cv.put("scheme_name", itemTaxes.get(i));
					if(mrpPref){
						if (BKConstants.isZambia(this)) {
							cv.put("mrp", BKConstants.convertToLocalCurrency(getValue(itemMrps.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
						} else {
							cv.put("mrp", getValue(itemMrps.get(i), false));
						}
					}
					// The warehouse name wins over batch details; with both preferences on, no
					// batch columns are written.
					if (warehousePref) {
						cv.put("w_name", itemWarehouses.get(i));
						//flurryAnalytics logging
						BKConstants.logFlurry(this, "Transactions", "Warehouse_Name", itemWarehouses.get(i));
					}
					else if(batchExpiryPref){
						if(itemBatch.get(i) != null){
							// Here the key uses the selling price sp_per_unit, so identical sales
							// rows reuse one serial number within the voucher.
							String key = itemName + "_" + cv.getAsString("scheme_name") + "_" +
									(mrpPref ? BKConstants.convertDoubleToString(cv.getAsDouble("mrp")) : "") +
									"_" + BKConstants.convertDoubleToString(cv.getAsDouble("sp_per_unit")) +
									"_" + BKConstants.convertDoubleToString(cv.getAsDouble("discount"));
							String batchNumber;
							if(batchNumberMap.containsKey(key)){
								batchNumber = batchNumberMap.get(key);
							} else {
								do {
									batchNumber = String.valueOf(BKConstants.generateFiveDigitRandomNumber());
								} while (batchNumberMap.containsValue(batchNumber));

								batchNumberMap.put(key, batchNumber);
							}

							BatchExpiryModel b = itemBatch.get(i);
							String weight = b.getWeight(), height = b.getHeight(), count = b.getCount();
							cv.put("batch", b.getBatch());
							if(brandPref){
								cv.put("brand", b.getBrand());
							}
							if(mfgDatePref){
								cv.put("mfg_date", b.getMfg_date_hidden());
							}
							if(expDatePref){
								cv.put("exp_date", b.getExp_date_hidden());
							}
							if(weightPref){
								cv.put("weight", weight.equals("") ? 0 : Double.parseDouble(weight));
							}
							if(heightPref){
								cv.put("height", height.equals("") ? 0 : Double.parseDouble(height));
							}
							if(countPref){
								cv.put("count", count.equals("") ? 0 : Integer.parseInt(count));
							}
							cv.put("srno", batchNumber);
						}
					}
					// "0" stands for the item's stored description; only an edited description is
					// kept.
					desc = "0";
					if (!itemDescs.get(i).equals(dh.getItemDescription(itemName))) {
						desc = itemDescs.get(i);
					}
					cv.put("desc", desc);
					if(isMultipleCurrencyOn) {
						cv.put("rate_local_currency", currencyExchangeRate);
					}
					dh.db.insert("sales", null, cv);
				} else {
					// Services store their edited description only when it differs from the stored
					// service description.
					desc = "0";
					if (!itemDescs.get(i).equals(dh.getServiceDescription(itemName))) {
						desc = itemDescs.get(i);
					}
					double mrp = 0.0;
					if(mrpPref){
						if (BKConstants.isZambia(this)) {
							mrp = BKConstants.convertToLocalCurrency(getValue(itemMrps.get(i), false),
									currencyExchangeRate,
                                    isMultipleCurrencyOn, noOfDecimal);
						} else {
							mrp = getValue(itemMrps.get(i), false);
						}
					}
					// The service rate is converted to local currency the same way as inventory
					// rates before the insert.
					double rate = BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false), currencyExchangeRate,
                            isMultipleCurrencyOn, noOfDecimal);
					dh.insertServiceSalesDetails(vch_id, itemName, rate, getValue(itemQtys.get(i), true),
							getValue(itemDiscs.get(i), false), itemTaxes.get(i), desc, mrp, currencyExchangeRate);
				}
			}
		}
	}

    /**
     * For example, mMonth 0 becomes month 1 here; the views get the display form, while
     * setNepaliDate and setDueDate get the stored form.
     */
    private void updateDisplay() {
        String selectedDate = dh.returnDate(mYear, mMonth + 1, mDay);
        String normalDate = dh.dateSqliteToNormal(selectedDate);
        vchDate.setText(normalDate);
        tvTempDate.setText(normalDate);
        setNepaliDate(selectedDate);
        setDueDate(selectedDate);
    }



    /**
     * Recomputes the due date from getMaxDate and resets the account labels, amount and narration;
     * the voucher date and the optional sections keep their values.
     */
    public void clearAllFields() {
        debit = null;
        credit = null;
        setDueDate(setDate(getMaxDate()));
        debit_account.setText(getString(R.string.select_debit_account));
        credit_account.setText(getString(R.string.select_credit_account));
        amount.setText(null);
        narration.setText(null);
    }

    /**
     * Returns true only when every account, amount, date, currency and country rule passes and
     * every item is dated before the voucher.
     */
    public boolean checkAllFields() {
        String entered_vch_date = dh.dateNormalToSqlite(vchDate.getText().toString());
        // Non-admin users without the backdating permission cannot use a date before today; this
        // returns before any other rule runs.
        if (!isAdmin && !UserPermissions.allowBackdated && (entered_vch_date.compareTo(dh.current_date()) < 0)) {
            BKConstants.displayErrorMsg(getString(R.string.back_dated_error), vchDate);
            return false;
        }

        // each item must have an opening date that is not after the voucher date
        boolean isAllItemThere = true;
        if (!itemNames.isEmpty()) {
            for (int i = 0; i < itemNames.size(); i++) {
                String item = itemNames.get(i);
                // The item's opening row in purchases, marked by v_id '-1', carries the date from
                // which the item exists.
                Cursor cursor = dh.db.query("purchases", new String[]{"date"}, "v_id='-1' AND item=?", new String[]{item}, null, null, null, null);
                // An item with no such row passes this check; only a found row with a blank date
                // fails.
                if (cursor.moveToFirst()) {

                    String item_date = cursor.getString(cursor.getColumnIndex("date")); // this may be null

                    if (BKConstants.isNullOrBlank(item_date)) {
                        isAllItemThere = false;
                        Toast.makeText(this, item + " " + getString(R.string.item_as_on_date_not_found), Toast.LENGTH_SHORT).show();
                    } else {
                        // The stored date is split as year, month and day, then moved one day on,
                        // so an item dated day D makes a voucher on D fail and one on D+1 pass.
                        String itemDate[] = item_date.split("-");
                        int year = Integer.parseInt(itemDate[0]);
                        int month = Integer.parseInt(itemDate[1]);
                        int day = Integer.parseInt(itemDate[2]);
                        Calendar calendar = Calendar.getInstance();
                        // Calendar months are zero-based, hence month - 1, and add() rolls
                        // correctly across month and year ends.
                        calendar.set(year, month - 1, day);
                        calendar.add(Calendar.DATE, 1); // adds 1 day

                        String item_date_in_sql = dh.returnDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                        if (item_date_in_sql.compareTo(entered_vch_date) > 0) {
                            isAllItemThere = false;
                            Toast.makeText(this, item + " " + getString(R.string.created_after_voucher), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Closed on every pass whether or not a row was found, so no cursor is left open.
                cursor.close();
            }
        }

        boolean isAccountTextEtAllRight = false;
        // Customer-box path: the typed name becomes debit only after passing the empty, quote and
        // emoji checks, and the emoji check runs only when Singleton reports the device online.
        if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {

            if(autoCompleteTextViewCustomer.getText().toString().trim().isEmpty()) {
                isAccountTextEtAllRight = false;
                Toast.makeText(EnterVoucher.this, getString(R.string.empty_customer), Toast.LENGTH_SHORT).show();
            }else if(autoCompleteTextViewCustomer.getText().toString().contains("'") || autoCompleteTextViewCustomer.getText().toString().contains("\"")) {
                isAccountTextEtAllRight = false;
                Toast.makeText(EnterVoucher.this, getString(R.string.account_contains_quotes), Toast.LENGTH_SHORT).show();
            }else if (Singleton.INSTANCE.isOnline(EnterVoucher.this) && IoUtils.containsEmoji(autoCompleteTextViewCustomer.getText().toString().trim())){
                String errorMessage=getString(R.string.smiley_not_supported);
                autoCompleteTextViewCustomer.setError(errorMessage);
                isAccountTextEtAllRight = false;
            }else {
                isAccountTextEtAllRight = true;
                debit = autoCompleteTextViewCustomer.getText().toString().trim();
            }

            // A credit account is still required in this path, and its absence overrides a valid
            // customer name.
            if (credit == null) {
                BKConstants.displayErrorMsg(getString(R.string.invalid_credit),credit_account);
                isAccountTextEtAllRight = false;
            }
        }else {
            // Picker path: the error wording follows the spinner's voucher type, so the user is
            // told which kind of account is missing on each side.
            String voucherType = voucher_type.getSelectedItem().toString();
            if (debit == null) {
                String error_str = getString(R.string.debit_invalid);
                if (voucherType.equals(getString(R.string.v_type_sales)))
                    error_str = getString(R.string.select_customer_cash);
                else if (voucherType.equals(getString(R.string.v_type_receipt)))
                    error_str = getString(R.string.expense1);
                else if (voucherType.equals(getString(R.string.v_type_payment)) || voucherType.equals(getString(R.string.v_type_pr)))
                    error_str = getString(R.string.select_supplier);
                BKConstants.displayErrorMsg(error_str,debit_account);
                isAccountTextEtAllRight = false;
            } else
                isAccountTextEtAllRight = true;

            // Runs after the debit check so that a missing credit can turn a true result from the
            // debit branch back to false.
            if (credit == null) {
                String error_str = getString(R.string.invalid_credit);
                if (voucherType.equals(getString(R.string.v_type_purchase)))
                    error_str = getString(R.string.select_supplier_cash);
                else if (voucherType.equals(getString(R.string.v_type_payment)))
                    error_str = getString(R.string.expense1);
                else if (voucherType.equals(getString(R.string.v_type_receipt)) || voucherType.equals(getString(R.string.v_type_sr)))
                    error_str = getString(R.string.select_customer);
                BKConstants.displayErrorMsg(error_str,credit_account);
                isAccountTextEtAllRight = false;

            }
            // The same account on both sides is rejected even when each side is otherwise valid.
            if (debit != null && credit != null) {
                if (debit.equals(credit)) {
                    Toast.makeText(this, getString(R.string.debit_credit_same), Toast.LENGTH_SHORT).show();
                    isAccountTextEtAllRight = false;
                }
            }
        }

        boolean hasAllFields = isAccountTextEtAllRight;

        // The spinner may have no selection, so every later rule guards against a null type before
        // comparing it.
        String currentVchType = voucher_type.getSelectedItem() == null ? null : voucher_type.getSelectedItem().toString();

        // With GST on, a sales, purchase, pr or sr voucher whose place-of-supply spinner still
        // shows the choose placeholder fails, and the GST section is opened so the user can pick
        // one.
        if (dh.isGst() && currentVchType != null && (
                currentVchType.equals(getString(R.string.v_type_sales))
                        || currentVchType.equals(getString(R.string.v_type_purchase))
                        || currentVchType.equals(getString(R.string.v_type_pr))
                        || currentVchType.equals(getString(R.string.v_type_sr)))
                && gstPos.getSelectedItem() != null
                && gstPos.getSelectedItem().toString().equals(getString(R.string.choose))) {
            Toast.makeText(this, getString(R.string.select_pos), Toast.LENGTH_SHORT).show();
            hasDownIcon = true;
            hideShowGstView();
            hasAllFields = false;
        }

        // Sri Lanka e-invoicing needs a typed place of supply for sales and sr vouchers.
        if (isSrilankaEInvoiceEnabled && currentVchType != null
                && (currentVchType.equals(getString(R.string.v_type_sales)) || currentVchType.equals(getString(R.string.v_type_sr)))
                && autoCompleteSrilankaPos.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.select_pos), Toast.LENGTH_SHORT).show();
            hasAllFields = false;
        }

        // Only emptiness is tested here; the text is not parsed as a number.
        if (amount.getText().length() == 0) {
            amount.setError(getString(R.string.amt_not_entered));
            hasAllFields = false;
        }
        if (checkDiscount.isChecked() && etDiscount.getText().toString().trim().length() == 0) {
            etDiscount.setError(getString(R.string.disc_amt_not_entered));
            hasAllFields = false;
        }
        // The main other-charge account seeds accountsList, so a row that repeats it or an earlier
        // row is caught: main A with rows A and B flags the first row.
        if (checkOtherCharge.isChecked()) {
            List<String> accountsList = new ArrayList<>();
            if (etOtherCharge.getText().toString().trim().length() == 0) {
                etOtherCharge.setError(getString(R.string.other_charge_details_not_entered));
                hasAllFields = false;
            }
            if (btOtherCharge.getText().toString().equals(getString(R.string.select_account))) {
                BKConstants.displayErrorMsg(getString(R.string.other_charge_details_not_entered),btOtherCharge);
                hasAllFields = false;
            }
            // The placeholder is excluded first so getAccountCreationDate is only asked about a
            // real account name; an account created after the voucher date fails.
            if (!btOtherCharge.getText().toString().equals(getString(R.string.select_account)) && dh.getAccountCreationDate(btOtherCharge.getText().toString()).compareTo(entered_vch_date) > 0) {
                BKConstants.displayErrorMsg(getString(R.string.voucher_not_possible),btOtherCharge);
                hasAllFields = false;
            }
            accountsList.add(btOtherCharge.getText().toString());
            TableLayout table = findViewById(R.id.table_main_other_charge);
            for (int i = 0; i < table.getChildCount(); i++) {
                // Each row's second child must be a LinearLayout whose children 1 and 2 are the
                // account label and amount field; a change to that row layout breaks these casts.
                TableRow row = (TableRow) table.getChildAt(i);
                LinearLayout ledgerRow = (LinearLayout) row.getChildAt(1);
                EditText amounttext = (EditText) ledgerRow.getChildAt(2);
                TextView acType = (TextView) ledgerRow.getChildAt(1);
                if (amounttext.getText().toString().trim().length() == 0) {
                    amounttext.setError(getString(R.string.other_charge_details_not_entered));
                    hasAllFields = false;
                }
                if (acType.getText().toString().equals(getString(R.string.select_account))) {
                    BKConstants.displayErrorMsg(getString(R.string.other_charge_details_not_entered),acType);
                    hasAllFields = false;
                }
                if (!acType.getText().toString().equals(getString(R.string.select_account)) && dh.getAccountCreationDate(acType.getText().toString()).compareTo(entered_vch_date) > 0) {
                    BKConstants.displayErrorMsg(getString(R.string.voucher_not_possible),acType);
                    hasAllFields = false;
                }
                if (accountsList.contains(acType.getText().toString())) {
                    Toast.makeText(EnterVoucher.this, getString(R.string.accounts_repeated), Toast.LENGTH_SHORT).show();
                    hasAllFields = false;
                } else {
                    accountsList.add(acType.getText().toString());
                }
            }
        }
        // Same three checks as other charges: an amount, a chosen account and an account created
        // on or before the voucher date, with no extra rows.
        if (checkDiscountPayment.isChecked()) {
            if (etDiscountPayment.getText().toString().trim().length() == 0) {
                etDiscountPayment.setError(getString(R.string.disc_details_not_entered));
                hasAllFields = false;
            }

            if (btDiscountPayment.getText().toString().equals(getString(R.string.select_account))) {
                BKConstants.displayErrorMsg(getString(R.string.disc_details_not_entered),btDiscountPayment);
                hasAllFields = false;
            }
            if (!btDiscountPayment.getText().toString().equals(getString(R.string.select_account)) && dh.getAccountCreationDate(btDiscountPayment.getText().toString()).compareTo(entered_vch_date) > 0) {
                BKConstants.displayErrorMsg(getString(R.string.voucher_not_possible),btDiscountPayment);
                hasAllFields = false;
            }
        }
        // Withholding tax follows the same amount, account and creation-date rules as the discount
        // payment above.
        if (checkWithholdTax.isChecked()) {
            if (etWithholdTax.getText().toString().trim().length() == 0) {
                etWithholdTax.setError(getString(R.string.amt_withheld_details_not_entered));
                hasAllFields = false;
            }

            if (btWithholdTax.getText().toString().equals(getString(R.string.select_account))) {
                BKConstants.displayErrorMsg(getString(R.string.amt_withheld_details_not_entered),btWithholdTax);
                hasAllFields = false;
            }
            if (!btWithholdTax.getText().toString().equals(getString(R.string.select_account)) && dh.getAccountCreationDate(btWithholdTax.getText().toString()).compareTo(entered_vch_date) > 0) {
                BKConstants.displayErrorMsg(getString(R.string.voucher_not_possible),btWithholdTax);
                hasAllFields = false;
            }
        }

        // Both dates are converted to stored form so the text comparison follows the calendar.
        if (dh.dateNormalToSqlite(vchDueDate.getText().toString()).compareTo(dh.dateNormalToSqlite(vchDate.getText().toString())) < 0) {
            Toast.makeText(this, getString(R.string.due_date_greater_vch_date), Toast.LENGTH_SHORT).show();
            hasAllFields = false;
        }

        // Parsed once here and used by both the draft rule and the bank multi-currency rule below.
        double amt = getValue(etRcvdAmt.getText().toString().trim(), false);
        if (saveAsDraftTapped && amt != 0 && currentVchType.equals(getString(R.string.v_type_sales))) {
            boolean isVisible = receiptDetails.getVisibility() == View.VISIBLE;
            if (isVisible) {
                Toast.makeText(this, "You can't add receipt details for draft voucher.", Toast.LENGTH_SHORT).show();
                hasAllFields = false;
            }
        }


        // The party is the typed customer, else debit for sales, payment and pr, credit for
        // purchase, receipt and sr, and empty for other types.
        String party;
        if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {
            party = autoCompleteTextViewCustomer.getText().toString().trim();
        } else if (currentVchType != null && (currentVchType.equals(getString(R.string.v_type_sales)) || currentVchType.equals(getString(R.string.v_type_payment)) || currentVchType.equals(getString(R.string.v_type_pr)))) {
            party = debit;
        } else if (currentVchType != null && (currentVchType.equals(getString(R.string.v_type_purchase)) || currentVchType.equals(getString(R.string.v_type_receipt))|| currentVchType.equals(getString(R.string.v_type_sr)))) {
            party = credit;
        } else {
            party = "";
        }

        if (!BKConstants.isEmpty(party)) {
            // Stored in the shared field, so the loyalty and Zambia rules further down see the
            // party's setting.
            isMultipleCurrencyOn = dh.isMultipleCurrencyOn(party);
            if (isFixedRateMulticurrencyEnabled) {
                currencyExchangeRate = BKConstants.convertStringToDouble(tvExchangeRateHidden.getText().toString().trim());
            }
            // A new voucher for a multi-currency party requires the plan check to pass; editing an
            // existing voucher skips it.
            if (isMultipleCurrencyOn && edit_voucher_no == null && !Singleton.INSTANCE.isDiamondPlan(this)) {
                String msg = getString(R.string.vch_diamond_plan_required,party);
                BKConstants.openAlertDialog(this, msg);
                hasAllFields = false;
            } else {
                // A rate left over from an earlier party is cleared and the display reset without
                // failing; a multi-currency party with no rate fails and gets its currency view
                // set up if hidden.
                if (!isMultipleCurrencyOn && currencyExchangeRate != 0) {
                    currencyExchangeRate = 0;
                    displayExchangeRate(0, null, null, null, false);
                    setUpDecimalFormat(null);
                } else if (isMultipleCurrencyOn && currencyExchangeRate == 0) {
                    Toast.makeText(this, "Exchange Rate can't be zero.", Toast.LENGTH_SHORT).show();
                    boolean isCurrencyVisible = tvExchangeRateDisplay.getVisibility() == View.GONE ? false : true;
                    if (!isCurrencyVisible) {
                        setUpMultiCurrencyByAccName(party);
                    }
                    hasAllFields = false;
                }
            }
        }

        // a multi-currency bank account requires a multi-currency customer/supplier account
        if (amt != 0 && currentVchType != null && (currentVchType.equals(getString(R.string.v_type_sales)) || currentVchType.equals(getString(R.string.v_type_purchase))) && receiptDetails.getVisibility() == View.VISIBLE) {
            // The receiving account comes from the btRcvdAcc spinner; a bank with multi-currency
            // on cannot be paired with a party that has it off.
            String account = btRcvdAcc.getSelectedItem().toString();
            if (dh.getAccountType(account).equals(getString(R.string.group_bank)) && !BKConstants.isEmpty(party)) {
                boolean isBankMultipleCurrencyOn = dh.isMultipleCurrencyOn(account);
                boolean isPartiesMultipleCurrencyOn = dh.isMultipleCurrencyOn(party);
                if (isBankMultipleCurrencyOn && !isPartiesMultipleCurrencyOn) {
                    if (currentVchType.equals(getString(R.string.v_type_sales))) {
                        BKConstants.openAlertDialog(this, "Multi-currency is not enabled for the customer account, but the payment is received in a bank account that has multi-currency enabled.");
                    } else if (currentVchType.equals(getString(R.string.v_type_purchase))) {
                        BKConstants.openAlertDialog(this, "Multi-currency is not enabled for the supplier account, but the payment is made to a bank account that has multi-currency enabled.");
                    }
                    hasAllFields = false;
                }
            }
        }

        // For payment the bank side is credit and for receipt it is debit, so creditAcc always
        // holds the possible bank account and debitAcc the other party.
        if (currentVchType != null && (currentVchType.equals(getString(R.string.v_type_payment)) || currentVchType.equals(getString(R.string.v_type_receipt)))) {
            String creditAcc = "";
            String debitAcc = "";
            if (currentVchType.equals(getString(R.string.v_type_payment))) {
                creditAcc = credit;
                debitAcc = debit;
            } else if (currentVchType.equals(getString(R.string.v_type_receipt))) {
                creditAcc = debit;
                debitAcc = credit;
            }
            if (!BKConstants.isEmpty(creditAcc) && !BKConstants.isEmpty(debitAcc) && dh.getAccountType(creditAcc).equals(getString(R.string.group_bank))) {
                boolean isBankMultipleCurrencyOn = dh.isMultipleCurrencyOn(creditAcc);
                boolean isOtherAccMultipleCurrencyOn = dh.isMultipleCurrencyOn(debitAcc);
                if (isBankMultipleCurrencyOn && !isOtherAccMultipleCurrencyOn) {
                    if (currentVchType.equals(getString(R.string.v_type_receipt))) {
                        BKConstants.openAlertDialog(this, "Multi-currency is not enabled for the customer account, but the payment is received in a bank account that has multi-currency enabled.");
                    } else if (currentVchType.equals(getString(R.string.v_type_payment))) {
                        BKConstants.openAlertDialog(this, "Multi-currency is not enabled for the supplier account, but the payment is made to a bank account that has multi-currency enabled.");
                    }
                    hasAllFields = false;
                }
            }

        }
        // The loyalty section is hidden and the check fails, so a second attempt can pass once
        // nothing else is wrong.
        if (isMultipleCurrencyOn && linearLoyaltyView.getVisibility() == View.VISIBLE) {
            linearLoyaltyView.setVisibility(View.GONE);
            hasAllFields = false;
        }
        // Fails while the points warning and the loyalty section are both showing.
        if ((tvPointWarningMsg.getVisibility() == View.VISIBLE) && (linearLoyaltyView.getVisibility() == View.VISIBLE)) {
            Toast.makeText(this, getString(R.string.check_loyalty_bal), Toast.LENGTH_SHORT).show();
            hasAllFields = false;
        }
        if (saveAsDraftTapped && vchType.equals(getString(R.string.v_type_sales)) && (linearLoyaltyView.getVisibility() == View.VISIBLE) && (cbLoyaltyCheck.isChecked())) {
            Toast.makeText(this, getString(R.string.loyalty_meessage_for_draft_vch), Toast.LENGTH_SHORT).show();
            hasAllFields = false;
        }


        // For non-admin sales, an enabled trans_amount_limitation setting gives the limit in its
        // label; with limit 1000, a total of 1000 passes and 1000.01 fails.
        if (!isAdmin && vchType.equals(getString(R.string.v_type_sales))) {
            Settings2Model settModel = dh.getSettings2ByName("trans_amount_limitation");
            if (settModel != null) {
                if (settModel.getStatus() == 1) {
                    double totalVchAmt = getTotalAmountForPaymentGateways();
                    double limitAmount = BKConstants.convertStringToDouble(settModel.getLabel());
                    if (totalVchAmt > limitAmount) {
                        String errMsg = "You can't create an invoice for this amount. Your invoice limit is " + limitAmount + ", but the invoice amount is " + totalVchAmt;
                        BKConstants.openAlertDialog(this, errMsg);
                        hasAllFields = false;
                    }
                }
            }
        }
        String refoNumberString = etRefNo.getText().toString().trim();
        // Runs for Zambia only when some item carries a tax and either a reference number is
        // entered or the party uses multi-currency; sb lists items whose tax is neither empty nor
        // the label from getTaxLabel.
        if (BKConstants.isZambia(this) && !itemTaxes.isEmpty() && (!BKConstants.isEmpty(refoNumberString) || isMultipleCurrencyOn)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < itemTaxes.size(); i++) {
                String tax = itemTaxes.get(i);
                if (!BKConstants.isEmpty(tax) && !tax.equalsIgnoreCase(BKConstants.getTaxLabel(this))) {
                    sb.append("\n").append(itemNames.get(i)).append(": ").append(tax);
                }
            }
            if (!BKConstants.isEmpty(refoNumberString) && currentVchType != null && currentVchType.equals(getString(R.string.v_type_sales))) {
                // Length is checked on the trimmed text and both ends are allowed: 8 characters
                // fail, 9 and 20 pass.
                if (refoNumberString.length() < 9 || refoNumberString.length() > 20) {
                    Toast.makeText(this, "LPO Number must be between 9 and 20 characters.", Toast.LENGTH_SHORT).show();
                    hasAllFields = false;
                }
                if (!BKConstants.isEmpty(sb.toString())) {
                    String alertMsg = "LPO Number is set for this voucher; taxes on items are not allowed.\n" + sb.toString();
                    BKConstants.openAlertDialog(this, alertMsg);
                    hasAllFields = false;
                }
            }

            if (isMultipleCurrencyOn && currentVchType != null && (currentVchType.equals(getString(R.string.v_type_sales))
                    || currentVchType.equals(getString(R.string.v_type_purchase)) || currentVchType.equals(getString(R.string.v_type_sr))
                    || currentVchType.equals(getString(R.string.v_type_pr)))) {
                // A multi-currency party outside Zambia, compared case-insensitively, may not have
                // taxed items; a null country skips this, but an empty party yields an empty
                // country and fails.
                String country = BKConstants.isEmpty(party) ? "" : dh.getAccountColumn(party, "country");
                if (!BKConstants.isEmpty(sb.toString()) && country != null && !country.equalsIgnoreCase("zambia")) {
                    String alertMsg = "Tax is not applicable for export transactions. Please use 'Exempt' for these items.\n" + sb.toString();
                    BKConstants.openAlertDialog(this, alertMsg);
                    hasAllFields = false;
                }
            }
        }
        // Item date problems are tracked apart from the other rules and combined only here.
        return hasAllFields && isAllItemThere;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }
    /**
     * Reads languagePref (default "en") and makes it both the JVM default locale and the locale of
     * the app resources; for example "fr" gives new Locale("fr").
     */
    private void setLocale() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String language = mPrefs.getString("languagePref", "en");
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();

        // An empty preference leaves the current locale in place.
        if (language.length() > 0) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * Only the sales type moves the invoice-type spinner, to the position returned by
     * getMaxVoucherInvoiceType; any other type leaves it as it is.
     */
    private void setInvoiceType(String iType) {
        if (iType.equals(getString(R.string.v_type_sales)))
            invType.setSelection(dh.getMaxVoucherInvoiceType(iType));

    }

    @Override
    protected void onDestroy() {
        Log.i("On Destroy", "enter voucher");
        // Unregistering the launcher stops results from being delivered to this finished screen.
        onActivityResultLauncher.unregister();
        super.onDestroy();
        // Set after super.onDestroy so pending work checking the flag skips this screen from here
        // on.
        activityDestroyed = true;
        // Cancel scheduled callbacks and release resources
        mainHandler.removeCallbacksAndMessages(null);
        // shutdown lets tasks already queued finish but accepts no new ones.
        dbExecutor.shutdown();
        // dh is null if initializeDatabase never ran.
        if (dh != null) {
            dh.close();
        }
    }

    /**
     * Builds a new DataHelper on the database named by globalDatabaseName (default empty) and
     * stores it in dh; result branches call this when online before using dh again.
     */
    public void initializeDatabase(){
        String db_name = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getString(
                "globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", db_name);
        dh = new DataHelper(db_name,this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Item selection result: every item list is replaced as a whole, so the lists stay
            // aligned by the child screen rather than by appending here.
            case SELECT_INV_ITEM: {
                if (resultCode == RESULT_OK) {
                    itemNames = data.getStringArrayListExtra("item_names");
                    itemDescs = data.getStringArrayListExtra("item_descs");
                    itemRates = data.getStringArrayListExtra("item_rates");
                    itemQtys = data.getStringArrayListExtra("item_quantities");
                    itemDiscs = data.getStringArrayListExtra("item_discounts");
                    itemTaxes = data.getStringArrayListExtra("item_taxes");
                    if (enableMultiDiscount)
                        itemMultipleDisc = data.getStringArrayListExtra("item_multiple_disc");
                    // Warehouses and batches are exclusive; the batch list is read only when
                    // warehouses are off.
                    if (warehousePref)
                        itemWarehouses = data.getStringArrayListExtra("item_warehouses");
                    else if (batchExpiryPref)
                        itemBatch = data.getParcelableArrayListExtra("item_batch");
                    if (mrpPref)
                        itemMrps = data.getStringArrayListExtra("item_mrps");
                    itemRate1 = data.getStringArrayListExtra("item_rate1");
                    itemRateType = data
                            .getStringArrayListExtra("item_rate_type");
                    // The total is shown exactly as the child screen formatted it, without
                    // reparsing.
                    amount.setText(data.getStringExtra("totalValue"));
                    hideShowReceiptPaymentView();
                } else {
                    Log.i("invalid result code for request code", Integer
                            .toString(requestCode));
                }
                break;
            }
            // Barcode result: scanned items are appended to the existing lists and the full total
            // is recomputed.
            case 1610: { // items scanned by barcode
                Map<String, String> eventParams = new HashMap<>();

                if (resultCode == RESULT_OK) {
                    if (Singleton.INSTANCE.isOnline(this)) {
                        initializeDatabase();
                    }
                    ArrayList<String> item_list = data.getStringArrayListExtra("item_list");
                    data.getStringArrayListExtra("barcode_list");
                    ArrayList<Integer> qty_list = data.getIntegerArrayListExtra("qty_list");

                    // Falls back to the spinner selection while vchType is still null.
                    String vchTypeTemp = vchType == null ? voucher_type.getSelectedItem().toString() : vchType;
                    String partyName = "";
                    // Sales and purchase return take the debit account as the party; every other
                    // type takes the credit account.
                    if (vchTypeTemp.equals(getString(R.string.v_type_sales)) || vchTypeTemp.equals(getString(R.string.v_type_pr)))
                        partyName = (debit == null) ? "" : debit;
                    else
                        partyName = (credit == null) ? "" : credit;
                    // An empty scan appends nothing, and the event is still logged, without a
                    // scanner type.
                    if (item_list != null && item_list.size() > 0) {

                        if (barcodeScannerType == 1) {
                            eventParams.put("Barcode_Scanner_Type", "Phone Camera");
                        } else {
                            eventParams.put("Barcode_Scanner_Type", "USB Scanner");
                        }
                        // Names for all scanned items are appended at once; the loop below then
                        // appends exactly one entry per item to each other active list, restoring
                        // alignment.
                        itemNames.addAll(item_list);
                        // Party-wise rates are on unless the preference is explicitly false.
                        boolean isCheckToShowPartyWiseRate = prefs.getBoolean("partyWiseRatePref",true);
                        for (int i = 0; i < item_list.size(); i++) {
                            double itemRate = 0, itemDiscount = 0, itemMrp = 0;
                            String itemDesc = "", itemTaxStr = "";
                            // Sales and sales return use the last sale price, with index 0 the
                            // rate and index 3 its exchange rate.
                            if (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_sr))) {
                                Object[] objectArr = dh.getPreviousSalePriceGivenItemName(item_list.get(i), partyName);
                                double rate = (double)objectArr[0];
                                double exchangeRate = (double) objectArr[3];
                                // A zero stored exchange rate means none was saved with that
                                // price, so the current rate is used instead.
                                if(exchangeRate==0d) {
                                    exchangeRate = currencyExchangeRate;
                                }
                                itemRate = BKConstants.convertToForeignCurrency(rate, exchangeRate,
                                        isMultipleCurrencyOn, noOfDecimal);
                                // For sales only, a pricing level other than "Default" overrides
                                // the previous price when the preference is on and objectArr[1] is
                                // true; for example level "Wholesale" reads column "wholesale" and
                                // converts it at the current rate.
                                if(isCheckToShowPartyWiseRate && (vchType.equals(getString(R.string.v_type_sales)) && (boolean)objectArr[1])
                                        && (pricingLevel != null && !pricingLevel.isEmpty() && !pricingLevel.equals("Default"))){
                                    itemRate = dh.getItemColumnValue(item_list.get(i), pricingLevel.toLowerCase(Locale.ROOT));
                                    itemRate = BKConstants.convertToForeignCurrency(itemRate,
                                            currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                                }
                            }
                            else if (vchType.equals(getString(R.string.v_type_purchase))|| vchType.equals(getString(R.string.v_type_pr))) {
                                Object[] objectArr =  dh.getPreviousPurchasePriceGivenItemName(item_list.get(i),partyName,false);
                                double categoryRate = (double)objectArr[0];
                                double exchangeRate = (double)objectArr[1];

                                if (exchangeRate == 0d)
                                    exchangeRate = currencyExchangeRate;

                                itemRate = BKConstants.convertToForeignCurrency(categoryRate, exchangeRate,
                                        isMultipleCurrencyOn, noOfDecimal);
                            } else if (vchType.equals("PO") || vchType.equals("Estimate")) {
                                Object[] orderDataArr =  dh.getPreviousOrderPriceGivenItemName(item_list.get(i), partyName, vchType);
                                double orderRate = (double) orderDataArr[0];
                                double orderExchangeRate = (double) orderDataArr[1];
                                if (orderExchangeRate == 0d)
                                    orderExchangeRate = currencyExchangeRate;

                                itemRate = BKConstants.convertToForeignCurrency(orderRate,
                                        orderExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            }
                            // A type matching none of the branches stores a rate of 0.
                            itemRates.add(String.valueOf(itemRate));
                            // If the item has no record, discount, description and MRP stay 0 or
                            // empty.
                            Cursor itemDetailsCursor = dh.getItemDetails(item_list.get(i));
                            String schemeName = "";
                            if (itemDetailsCursor.moveToFirst()) {
                                if (itemMode == 0) {
                                    itemDiscount = itemDetailsCursor.getDouble(itemDetailsCursor
                                            .getColumnIndex("defaultdiscountpercent"));
                                    schemeName = itemDetailsCursor.getString(itemDetailsCursor
                                            .getColumnIndex("scheme_name"));
                                }
                                itemDesc = itemDetailsCursor.getString(itemDetailsCursor.
                                        getColumnIndex("item_desc"));
                                // MRP is read only when mrpPref is on; otherwise itemMrp
                                // stays 0.
                                if (mrpPref) {
                                    itemMrp = itemDetailsCursor.getDouble(itemDetailsCursor.
                                            getColumnIndex("mrp"));
                                }
                            }
                            // Closed on every pass so each scanned item does not leave a cursor
                            // open.
                            itemDetailsCursor.close();

                            itemDescs.add(itemDesc);
                            itemDiscs.add(String.valueOf(itemDiscount));
                            // Multi-discount keeps the same value as a percent string; for example
                            // 5.0 becomes "5.0%".
                            if (enableMultiDiscount)
                                itemMultipleDisc.add(itemDiscount + "%");

                            // The tax name is the part of the scheme before " - "; for example
                            // "GST@18% - Goods" gives "GST@18%", and an unset scheme or the
                            // placeholder text gives no tax.
                            if (schemeName != null && !schemeName.equals("")
                                    && !schemeName.equals(getString(R.string.select_tax_account))) {
                                itemTaxStr = schemeName.
                                        split(" - ")[0].
                                        trim();

                                // Local invoices turn "IGST@18%" into "GST@18%"; interstate
                                // invoices turn a name starting "GST@" into "IGST@".
                                if (gstInvTypeLocal.isChecked()) {
                                    itemTaxStr = itemTaxStr.replace("IGST@", "GST@");
                                } else if (gstInvTypeInterstate.isChecked()) {
                                    if (itemTaxStr.startsWith("GST@")) {
                                        itemTaxStr = itemTaxStr.replace("GST@", "IGST@");
                                    }
                                }
                            }

                            itemTaxes.add(itemTaxStr);
                            // A non-admin limited to one warehouse gets that warehouse; admins,
                            // and users allowed all warehouses, get the main location.
                            if (warehousePref) {
                                String wName = UserPermissions.permittedWarehouse;
                                if (!isAdmin && !wName.equalsIgnoreCase(getString(R.string.warehouse_all)))
                                    itemWarehouses.add(wName);
                                else
                                    itemWarehouses.add(getString(R.string.main_location));
                            } else if (batchExpiryPref) {
                                itemBatch.add(BKConstants.getEmptyBatchModel());
                            }

                            if (mrpPref)
                                itemMrps.add(String.valueOf(itemMrp));
                            // qty_list is read with the same index as item_list, so both lists
                            // must come back the same length.
                            itemQtys.add(String.valueOf(qty_list.get(i)));
                            itemRate1.add(null);
                            itemRateType.add(null);
                        }

                        // The total covers every item, old and scanned, so the amount field
                        // replaces any earlier total.
                        double totalValue = 0;
                        for (int i = 0; i < itemNames.size(); i++) {
                            String mrpValue = "";
                            // With MRP off, an empty MRP string is passed for every item.
                            if (mrpPref)
                                mrpValue = itemMrps.get(i);

                            totalValue += computeTotalValue(itemQtys.get(i), itemRates.get(i),
                                    itemDiscs.get(i), itemTaxes.get(i), itemNames.get(i), mrpValue);

                        }

                        amount.setText(nf.format(totalValue));

                    }
                } else {
                    // A cancelled scan is still logged, with "Cancelled" as the scanner type.
                    eventParams.put("Barcode_Scanner_Type", "Cancelled");
                }

                // Sent to both analytics services on every outcome of the scan.
                FlurryAgent.logEvent("Inventory", eventParams);
                MixPanelUtils.Companion.track(this,"Inventory", eventParams);

                break;
            }
            // Settlement result: stores the selected bills, their amounts and rates, and puts
            // their total in the amount field.
            case SELECT_OUTSTANDING_BILLS: { // settle against bills
                if (resultCode == RESULT_OK) {

                    arrayVchNo = data.getStringArrayListExtra("v_id_array");
                    arrayAmt = data.getStringArrayListExtra("amt_array");
                    arrListVchExchangeRate = data.getStringArrayListExtra("exchange_rate_array");
                    if (vchType.equals(getString(R.string.v_type_sr))) {
                        // Only a sales return restores redeemed loyalty points and refreshes that
                        // view.
                        edit_redeemed_points = data.getDoubleExtra("revert_point", 0);
                        salesReturnLoyaltyViewVisibility();
                    }
                    // If parsing fails, the stack trace is printed and setOffAmt keeps its earlier
                    // value, while the amount text is still set below.
                    try {
                        setOffAmt = nf.parse(data.getStringExtra("total_bill_amount")).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // setting amount field
                    amount.setText(data.getStringExtra("total_bill_amount"));

                    // For these voucher types the amount follows the selected bills, so the field
                    // is locked.
                    if (vchType.equals(getString(R.string.v_type_receipt))
                            || vchType.equals(getString(R.string.v_type_payment))
                            || vchType.equals(getString(R.string.v_type_sales))
                            || vchType.equals(getString(R.string.v_type_purchase))
                            || vchType.equals(getString(R.string.v_type_sr))
                            || vchType.equals(getString(R.string.v_type_pr))) {
                        amount.setEnabled(false);
                    }
                    // Runs after the lock: with no bills selected, admins and users allowed to
                    // change rates may edit the amount again.
                    if (arrayVchNo.size() == 0 && (isAdmin || UserPermissions.allowModificationOfRate))
                        amount.setEnabled(true);

                    // Lists the selected bill numbers in the settle-against-bill label.
                    setNarration(true);
                    hideShowReceiptPaymentView();
                }
                break;
            }
            // New debit account: for sales with the customer view on, the name goes into the
            // customer field; otherwise a null name reopens the debit chooser.
            case CREATE_CUSTOMER: // new debit account
                if (resultCode == RESULT_OK) {
                    if (Singleton.INSTANCE.isOnline(this)) {
                        initializeDatabase();
                    }
                    String new_ledger = data.getStringExtra("new_acc_name");
                    if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {
                        autoCompleteTextViewCustomer.setText(new_ledger);
                        debit = new_ledger;
                        manageDebitCreditView("debit", -1);
                        openExchangeRateDialog(new_ledger, false);
                    } else if (new_ledger != null) {
                        debit_account.setText(new_ledger);
                        debit = new_ledger;
                        openExchangeRateDialog(new_ledger, false);
                    }
                    else
                        debitCreditDialog("debit", -1);
                }
                break;

            // New credit account: a returned name becomes the credit account, a null name reopens
            // the credit chooser.
            case CREATE_SUPPLIER: // new credit account
                if (resultCode == RESULT_OK) {
                    if (Singleton.INSTANCE.isOnline(this)) {
                        initializeDatabase();
                    }
                    String new_account_name = data.getStringExtra("new_acc_name");
                    if (new_account_name != null) {
                        credit_account.setText(new_account_name);
                        this.credit = new_account_name;
                        openExchangeRateDialog(new_account_name, false);
                    }
                    else
                        debitCreditDialog("credit", -1);
                }
                break;

            // Reopens the other-charge chooser for the same row whatever the result, so a new
            // account shows up in it.
            case CREATE_OTHER_CHARGE:// other charge
                if (Singleton.INSTANCE.isOnline(this)) {
                    initializeDatabase();
                }
                debitCreditDialog("other_charge", otherChargeRowNo);
                break;
            // Only a successful result reloads the tax accounts.
            case CREATE_TAX_ACCOUNT: // tax accounts
                if (resultCode == RESULT_OK) {
                    if (Singleton.INSTANCE.isOnline(this)) {
                        initializeDatabase();
                    }
                    fetchTaxAccounts();
                    adapterTaxAcc.notifyDataSetChanged();
                }
                break;
            // Reopens the discount-payment chooser whatever the result.
            case CREATE_DISCOUNT:// discount payment
                if (Singleton.INSTANCE.isOnline(this)) {
                    initializeDatabase();
                }
                debitCreditDialog("discount_payment", -1);
                break;
            // PDF export: builds a send intent with the file and finishes the screen with
            // RESULT_OK whether or not export succeeded.
            case EXPORT_VOUCHER_PDF:// pdf

                if (resultCode == RESULT_OK) {

                    Toast.makeText(this, getString(R.string.export_pdf_success),
                            Toast.LENGTH_LONG).show();

                    String filePath = data.getStringExtra("file_path");
                    String receiverEmail = data.getStringExtra("party_email");
                    String msgBody = data.getStringExtra("msgBody");
                    Pattern emailPattern = Patterns.EMAIL_ADDRESS;

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The recipient is filled in only when the address matches the standard email
                    // pattern.
                    if (receiverEmail != null
                            && emailPattern.matcher(receiverEmail)
                            .matches()) {
                        intent.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{receiverEmail});
                    }
                    intent.setType("application/pdf");
                    if (msgBody != null)
                        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msgBody));
                    // Shares the file through the app's FileProvider authority, so receiving apps
                    // get a content URI rather than a file path.
                    Uri uri = FileProvider.getUriForFile(this,
                            "com.zalvimex.provider", new File(filePath));

                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    try {
                        startActivity(Intent.createChooser(intent, "Send via"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "No package found",
                                Toast.LENGTH_LONG).show();

                    }
                }
                finishActivityWithResultOk();
                break;

            // Records whether the user accepted the location settings change, when a location
            // helper exists.
            case LocationUpdate.REQUEST_CHECK_SETTINGS: // location settings
                switch (resultCode) {
                    case RESULT_OK:
                        Log.e("Location", "User agreed to make required location settings changes.");
                        if (locationUpdate != null) {
                            locationUpdate.mRequestingLocationUpdates = true;
                        }
                        break;
                    case RESULT_CANCELED:
                        Log.e("Location", "User chose not to make required location settings changes.");
                        if (locationUpdate != null) {
                            locationUpdate.mRequestingLocationUpdates = false;
                        }
                        break;
                }
                break;
            // Compresses the captured photo into globalDocPath and then deletes the uncompressed
            // file.
            case REQUEST_IMAGE_CAPTURE: // take picture
                if (resultCode == RESULT_OK && mCurrentPhotoPath != null) {
                    File f = new File(mCurrentPhotoPath);

                    Uri contentUri = FileProvider.getUriForFile(this, "com.zalvimex.provider", f);
                    globalDocPath = BkCompressImage.compressImage(this, contentUri, null, null);
                    File file = Utils.getFileForUri(this, contentUri);
                    if (file.exists()) file.delete();

                    setAttachmentFileName();


                }
                break;
            // A successful share finishes the screen through the callback; otherwise it finishes
            // immediately.
            case 21: // whatsapp share
                if (resultCode == RESULT_OK) {
                    BKConstants.shareOnWhatApp(this, dh, data, isWhatsAppShareManuall,
                            this::finishActivityWithResultOk);
                } else {
                    finishActivityWithResultOk();
                }
                break;
            // Loads the returned HTML in a WebView whose base is the asset folder, so relative
            // asset links resolve, and hands it to dh to print.
            case 22: // print
                if (resultCode == RESULT_OK) {
                    String htmlString = data.getStringExtra("html_string");
                    WebView myWebView = BKConstants.createWebView(EnterVoucher.this);
                    myWebView.loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "UTF-8", null);
                    dh.createWebPrintJob(myWebView, EnterVoucher.this);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> isPrintJobDone = true, 500);
                } else {
                    finishActivityWithResultOk();
                }
                break;
            // Sends the chosen invoice format to the server only on RESULT_OK.
            case 26: // invoice format share
                    System.out.println("shareInvoiceOnServer : onresult call");
                    if (resultCode == RESULT_OK) {
                        System.out.println("shareInvoiceOnServer : onresult RESULT_OK call");
                        BKConstants.shareInvoiceFormatApi(this, dh, data);
                    }
                break;
            default:
                Log.i("invalid request code", Integer.toString(requestCode));
        }
    }

    /**
     * Reports success to the caller and closes this screen.
     */
    void finishActivityWithResultOk() {
        setResult(RESULT_OK);
        finish();
    }
    /**
     * Joins the labels of the settled bills with commas: "-1" gives the advance text, "-2" the
     * against_op text, and any other id its serial voucher number; for example ids "-1" and "12"
     * give the advance text, a comma, then the serial number of voucher 12. With no ids the label
     * is cleared.
     */
    private void setNarration(boolean isSetEnabled){
        String narration=null;
        for(String temp:arrayVchNo) {
            temp = temp.toString();
            String vchNo;
            if (temp.equals("-1")) vchNo = getString(R.string.advance);
            else if(temp.equals("-2")) vchNo = getString(R.string.against_op);
            else vchNo = dh.getSerialVoucherNo(temp);
            // A comma is added unless this id equals the last id in the list.
            if(!arrayVchNo.get(arrayVchNo.size() - 1).equals(temp)){
                vchNo = vchNo+",";
            }
            // The first label starts the narration; later labels are appended.
            if(narration==null){
                narration=vchNo;
                continue;
            }
            // When vchNo is null, nothing is appended.
            narration = vchNo==null?narration.concat(""):narration.concat(vchNo);
        }

        ((TextView) findViewById(R.id.vch_nos_settle_against_bill)).setText(narration);
    }

	/**
	 * Matches the main other-charge label first, then every table row. Each row must hold a
	 * LinearLayout at child 1 whose child 1 is a TextView, or the casts fail.
	 */
	public boolean isAccountInOtherChargeList(String account) {
		if (account.equals(btOtherCharge.getText().toString())) {
			return true;
		} else {
			TableLayout otherChagesTable = (TableLayout) findViewById(R.id.table_main_other_charge);
			int count = otherChagesTable.getChildCount();
			for (int i = 0; i < count; i++) {
				TableRow tableRow = (TableRow) otherChagesTable.getChildAt(i);
				LinearLayout linearLayout = (LinearLayout) tableRow
						.getChildAt(1);
				if (account.equals(((TextView) linearLayout.getChildAt(1))
						.getText().toString())) {
					return true;
				}
			}
		}
		return false;
	}

	public void createCustomerAccount() {
		// Permission is checked before the transaction opens, so a refusal leaves nothing to
		// close.
		if (!UserPermissions.checkUserPermissions("CREATE_ACCOUNT_IN_INVOICE",
				null, null, null, this)) {
			Toast.makeText(this, getString(R.string.account_permission_msg),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Every branch below must end this transaction; on the online path that happens inside the
		// API callback instead.
		dh.beginTransaction(dh.db);
		final String accName = autoCompleteTextViewCustomer.getText().toString().trim();
		// A positive row id means the insert worked; the typed name fills both the name field and
		// the display-name field.
		long i = dh.insert_account_detail(accName, "", "", "", "", "", "", "",
				getString(R.string.group_debtors), 0.0, "d", "", "", "", getString(R.string.gst_regn_type_unknown), accName, "", "", "", "", 0.0, "", "", null, "", "", "", 0, 0.0,0.0, 0, "",0, "",1);
		if (i > 0) {
			String finYear = dh.getFinYear();
			dh.change_account_creation_date(accName, finYear);
			// The JSON file describing the new account is the body of the online create-account
			// request.
			File file = new JsonExportImport(this).createAccountDetail(dh,
					accName, "", "", "", getString(R.string.group_debtors),
					finYear, "", "", "", "", "", 0.0, "d", 0, 0.0, "", "", "",
					accName, "", "", "", "", "", "", "", "", 0, 0.0,0.0, 0, "", 0,
					"", 1);
			if (Singleton.INSTANCE.isOnline(getApplication())) {
				if (BKConstants.isInternetConnected(this)) {
                    // No file to send, so the transaction ends without being marked successful and
                    // the inserted account is discarded.
                    if (file == null) {
                        dh.endTransaction(dh.db);
                        return;
                    }

					String org_id = BKConstants.getUniqueServerID(this);

					JsonObject jsonObject = BKConstants.getJsonObjectForApi(this, file);
					jsonObject.addProperty("unique_server_id", org_id);

					// The local insert is committed only when the server accepts the account; only
					// then are debit set and the save resumed.
					BKOnlineApi.Companion.createAccountApi(this, "createCustomerAccountClicked", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
						@Override
						public void success(Object result) {
							dh.setTransactionSuccessful(dh.db);
							dh.endTransaction(dh.db);
							debit = accName;
							saveButton();
						}

						@Override
						public void failure() {
							dh.endTransaction(dh.db);
						}
					});
					// Returning here stops the synchronous save below from running before the
					// callback arrives.
					return;

				} else {
					// Online mode without a connection ends the transaction unmarked, dropping the
					// new account.
					Toast.makeText(this,
							getString(R.string.connect_internet),
							Toast.LENGTH_SHORT).show();
					dh.endTransaction(dh.db);
					return;
				}
			} else {
				// Outside online mode no server call is made; updateDropBoxDb runs and the save
				// goes on straight away.
				dh.updateDropBoxDb();
			}
			debit = accName;
			saveButton();
		} else {
			// The insert returned zero or less, so the transaction is simply ended.
			dh.endTransaction(dh.db);
		}
	}

	/**
	 * Notifies the lead manager only on a gold or diamond plan with lm_enable_integration at
	 * status 1, and only for a sales voucher that is neither a delivery challan nor a draft and
	 * whose debit account is in the debtors group. Errors go to Crashlytics so they never block
	 * the save.
	 */
	private void callingLeadManagerApi() {
		try {
			if (Singleton.INSTANCE.isGoldOrDiamondPlan(this)) {
				Settings2Model model = dh.getSettings2ByName("lm_enable_integration");
				if (model != null) {
					if (model.getStatus() == 1) {
						if (!createDeliveryChallan
								&& !saveAsDraftTapped
								&& vchType
								.equals(getString(R.string.v_type_sales))
								&& dh.getAccountType(debit).equals(
								getString(R.string.group_debtors))) {
							String currencySymbol = prefs.getString("currencySymbolPref", "$");
							String message = null;
							// For a new voucher the number is read through newVid, which must
							// already hold the saved voucher's id. The message looks like "New: 12
							// - $150.0", because the double vchAmt is appended as is.
							if (edit_voucher_no == null) {
								message = "New: "
										+ dh.getVoucherColumnDataStringType(
										Integer.toString(newVid), "vch_no")
										+ " - "
										+ currencySymbol
										+ vchAmt;
							} else {
								message = "Updated: "
										+ dh.getVoucherColumnDataStringType(
										edit_voucher_no, "vch_no")
										+ " - "
										+ currencySymbol
										+ vchAmt;
							}
							JsonObject jsonObject = RequestJson.Companion.getLeadManagerApiJsonRequest(this, dh, debit, message);
							BKOnlineApi.Companion.leadManagerBKApi(this, jsonObject);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Records the amount received at sale or purchase time as its own receipt or payment voucher,
	 * sets it off against the invoice, then hands over to afterSetOffPayment with whether the
	 * invoice was fully paid.
	 */
	private void saveReceiptDetails(String vchNo) {
		String vchReceiptNo = "";
		final String account = btRcvdAcc.getSelectedItem().toString();
		double amt = getValue(etRcvdAmt.getText().toString().trim(), false);
		// No account, a zero amount or a hidden section skips the receipt entirely and reports the
		// invoice as not fully paid.
		if (account.length() == 0 || amt == 0
				|| receiptDetails.getVisibility() == View.GONE) {
			afterSetOffPayment(false, vchType, vchNo);
			return;
		}
		dh.db.beginTransactionNonExclusive();
		try {
			int vid;
			// For a new invoice the highest voucher id is taken as the invoice's id, so the
			// invoice must have been inserted just before this call.
			if (edit_voucher_no == null) {
				vid = dh.getMaxVoucherId();
			} else {
				vid = Integer.valueOf(edit_voucher_no);
			}
			String v_type;
			String db, cr;
			// A sale debits the receiving account and credits the customer; any other type debits
			// the supplier and credits the paying account.
			if (vchType.equals(getString(R.string.v_type_sales))) {
				v_type = getString(R.string.v_type_receipt);
				db = account;
				cr = debit;
			} else {
				v_type = getString(R.string.v_type_payment);
				db = credit;
				cr = account;
			}

			double lat = 0.0, lng = 0.0;
			if (locationUpdate != null) {
				lat = locationUpdate.getLatitude();
				lng = locationUpdate.getLongitude();
			}
			// Coordinates of an edited voucher take precedence over the current location.
			if (this.edited_vch_latitiude != 0.0d) {
				lat = this.edited_vch_latitiude;
				lng = this.edited_vch_longitude;
			}
			// A receipt serial number is generated only outside online mode; online it stays
			// empty.
			if (!Singleton.INSTANCE.isOnline(getApplication())) {
				vchReceiptNo = getSerialVchNo(v_type);
			}
			System.out.println("Currency Exchange Rate2 :"+currencyExchangeRate);
			//Convert to local currency
			double localCurrencyAmount = BKConstants.convertToLocalCurrency(amt,currencyExchangeRate,isMultipleCurrencyOn, noOfDecimal);
			dh.insert_voucher(db, cr, BKConstants.roundDouble(localCurrencyAmount, voucherNoOfDecimal), dh.dateNormalToSqlite(vchDate.getText().toString()), "",
					v_type, vchReceiptNo, -1, "", "", "", "", "", 0, -1, "", "", 0, "", "", "",
					lat, lng, BKConstants.getUnixEpochTimeStamp(), "", "", "", 0.0, 0.0, null, null, null, null, 0, "", prefs.getString("userNamePref", null), 0.0, 0.0,currencyExchangeRate,BKConstants.roundDouble(amt,voucherNoOfDecimal),null,null);
			// Example: vchAmt 100 and amt 150 give two entries, the invoice with 100 and an
			// advance ("-1") with 50. amt 80 gives one entry, the invoice with 80.
			if (amt > vchAmt) {
				arrayVchNo.add("" + vid);
				arrayAmt.add(Double.toString(BKConstants.roundDouble(vchAmt,noOfDecimal)));
				arrListVchExchangeRate.add(Double.toString(currencyExchangeRate));
				arrayVchNo.add("-1");
				arrayAmt.add(Double.toString(BKConstants.roundDouble(amt - vchAmt,noOfDecimal)));
				arrListVchExchangeRate.add(Double.toString(currencyExchangeRate));
			} else {
				arrayVchNo.add("" + vid);
				arrayAmt.add(Double.toString(BKConstants.roundDouble(amt,noOfDecimal)));
				arrListVchExchangeRate.add(Double.toString(currencyExchangeRate));
			}
			// vid now points to the receipt just inserted, the newest voucher, against which the
			// listed entries are set off.
			vid = dh.getMaxVoucherId();
			dh.setOffPaymentAgainstUnpaidPurchaseOrSale(arrayVchNo, arrayAmt, vid, arrListVchExchangeRate);
			if (!createDeliveryChallan) {
				dh.insertIntoAllVouchersTable(String.valueOf(vid), true, 0.0, false, isMultipleCurrencyOn);
			}
			// The third argument is true when the received amount covers the whole invoice.
			exportToJson(Integer.toString(vid), true, amt >= vchAmt, vchType, vchNo);
			// In offline mode the transaction is committed here, the sync file is updated, and the
			// flow moves on.
			if (!Singleton.INSTANCE.isOnline(this)) {
				dh.db.setTransactionSuccessful();
				dh.db.endTransaction();
				dh.updateDropBoxDb();
				afterSetOffPayment((amt >= vchAmt), vchType, vchNo);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			dh.db.endTransaction();
			afterSetOffPayment(false, vchType, vchNo);
			return;
		}
	}

	/**
	 * Save-and-new, when not repeating, opens a fresh screen with the same type, subtype and
	 * flags. Draft flows open the draft list. Anything else closes with a result of OK.
	 */
	private void restartActivity() {

		if (!repeatVch) {
			if (saveNewTapped) {
				Intent i = new Intent(this, EnterVoucher.class);
				i.putExtra("voucher_type", vchType);
				i.putExtra("voucher_type_subtype", vchSubType);
				i.putExtra("from_screen_draft_voucher", fromScreenDraftVoucher);
				i.putExtra("create_delivery_challan", createDeliveryChallan);
				startActivity(i);
				finishActivityWithResultOk();
				return;
			}
		}

		if (fromScreenDraftVoucher || saveAsDraftTapped) {
			Intent i2 = new Intent(this, SaveSaleVoucherDraftActivity.class);
			startActivityForResult(i2, 0);
			finish();
		} else {
			finishActivityWithResultOk();
		}
	}

	// Validates the tax account selection when tax is checked.
	public boolean checkTaxFields() {
		boolean valid = true;
		if (checkTax.isChecked()) {
			// An exactly two-entry tax list shows a message and marks the check invalid, but the
			// placeholder check below still runs.
			if (listTaxAcc.size() == 2) {
				Toast.makeText(this, getString(R.string.no_tax_account_exists),
						Toast.LENGTH_SHORT).show();
				valid = false;
			}
			if ((spinnerTaxAcc.getSelectedItem().toString())
					.equals(getString(R.string.select_tax_account))) {
				Toast.makeText(this, getString(R.string.select_tax_account),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return valid;
	}

	/**
	 * Maps the voucher type and subtype to an analytics label. Unknown types log no transaction
	 * event, and launches flagged new_user_popup log an extra company event.
	 */
	public void logFlurryEvent(String mainVchType) {

		Map<String, String> voucherMap = new HashMap<>();

		if (mainVchType.equals(getString(R.string.v_type_sales))){
				voucherMap.put("Transaction_Saved", "Sales");
		}
		else if (mainVchType.equals(getString(R.string.v_type_purchase))) {
			voucherMap.put("Transaction_Saved", "Purchase");
		}else if (mainVchType.equals(getString(R.string.v_type_pr))) {
			voucherMap.put("Transaction_Saved", "PR");
		}else if (mainVchType.equals(getString(R.string.v_type_sr))) {
			voucherMap.put("Transaction_Saved", "SR");
		}else if (mainVchType.equals(getString(R.string.v_type_payment))) {
			if(vchSubType == 5)
				voucherMap.put("Transaction_Saved", "Payment_Supplier");
			else
				voucherMap.put("Transaction_Saved", "Expense");
		} else if (mainVchType.equals(getString(R.string.v_type_receipt))) {
			if(vchSubType == 2)
				voucherMap.put("Transaction_Saved", "Receipt_Customer");
			else
				voucherMap.put("Transaction_Saved", "Income");
		}else if(mainVchType.equals(getString(R.string.v_type_contra))){
			voucherMap.put("Transaction_Saved","Contra");
		}

		if (voucherMap.size() > 0) {
			FlurryAgent.logEvent("Transactions", voucherMap);
			MixPanelUtils.Companion.track(EnterVoucher.this,"Transactions", voucherMap);
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			boolean new_user_popup = extras.getBoolean("new_user_popup");
			if (new_user_popup) {
				Map<String, String> map = new HashMap<>();
				map.put("New_User_Popup", "savedInvoice");
				FlurryAgent.logEvent("Company",map);
				MixPanelUtils.Companion.track(EnterVoucher.this,"Company",map);
			}
		}
	}

	/**
	 * Builds the receipt or payment message from the preference template, then sends, shares or
	 * stores it according to autoSmsReceiptModePref.
	 */
	public void populateReceiptSms(String msgVchType) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String currencySymbol = prefs.getString("currencySymbolPref", "$");
		String autoSmsMode = prefs.getString("autoSmsReceiptModePref", "1");
		String str = null;
		// Builds the invoice list. For example, ["12","-1"] becomes the serial number of 12, a
		// comma, then the advance label; no comma follows an entry equal to the last one.
		for (String value : arrayVchNo) {
			String vno = value.toString();
			if (vno.equals("-1")) {
				vno = getString(R.string.advance);
			} else if (vno.equals("-2")) {
				vno = getString(R.string.against_op);
			} else {
				vno = dh.getSerialVoucherNo(vno);
			}
			Object val = arrayVchNo.get(arrayVchNo.size() - 1);
			if (!val.equals(value)) {
				vno = vno + ",";
			}
			if (str == null) {
				str = vno;
			} else {
				str = str.concat(vno);
			}
		}
		String amt;
		// if discount amount exists add discount amount and paid amount
		if (checkDiscountPayment.isChecked() || checkWithholdTax.isChecked()) {
			amt = amtAfterTax.getText().toString().trim();
		}
		// else take amount received
		else {
			amt = amount.getText().toString().trim();
		}
		String msg = "";
		String parEntity;
		String msgTemplate;
		// For a receipt the party is the credit account; for anything else it is the debit
		// account.
		if (msgVchType.equals(getString(R.string.v_type_receipt))) {
			parEntity = credit;
			msgTemplate = prefs.getString("receiptMsgTemplatePref", "");
		} else {
			parEntity = debit;
			msgTemplate = prefs.getString("paymentMsgTemplatePref", "");
		}
		String date = vchDate.getText().toString();
		// An empty template leaves msg empty, yet the share and SMS paths below still send it.
		if (msgTemplate.trim().length() > 0) {
			double prevBal ;
			// The outstanding figure is the party's balance as of the voucher date, formatted with
			// nf.
			prevBal = dh.getOpeningOrClosingBalanceGivenDate(parEntity, null,
					dh.dateNormalToSqlite(vchDate.getText().toString()),
					false, true, false);
			// Template variables: %%amount%%, %%company%%, %%date%%,
			// %%number%%
			currencySymbol = BKConstants.getCurrencySymbol(currencySymbol);
			// Besides the four listed placeholders, %%invoices%%, %%outstanding%% and %%name%% are
			// replaced too, literally, so that a '$' in the values is kept as typed.
			msg = msgTemplate.replace("%%date%%", date)
					.replace("%%amount%%", currencySymbol + " " + amt)
					.replace("%%company%%", dh.get_company_name())
					.replace("%%number%%",
							etVchNo.getText().toString().trim())
					.replace("%%invoices%%", str == null ? "" : str)
					.replace("%%outstanding%%", currencySymbol + " "
							+ nf.format(prevBal))
					.replace("%%name%%", dh.getDisplayName(parEntity));
		}
		// Mode "1" opens the generic share chooser and needs no phone number.
		if (autoSmsMode.equals("1")) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			Toast.makeText(
					this,
					getString(R.string.sending_message) + "\n"
							+ getString(R.string.choose_message_app),
					Toast.LENGTH_SHORT).show();
			finishActivityWithResultOk();
		} else if (autoSmsMode.equals("0") || autoSmsMode.equals("2")
				|| autoSmsMode.equals("3")) {
			// Modes "0", "2" and "3" need telephony; a device without it goes straight to
			// restartActivity.
			if (getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_TELEPHONY)) {
				String customerPhone, country = "";
				if (msgVchType.equals(getString(R.string.v_type_receipt))) {
					customerPhone = dh.getAccountPhoneNumber(credit);
					country = dh.getAccountCountry(credit);
				} else {
					customerPhone = dh.getAccountPhoneNumber(debit);
					country = dh.getAccountCountry(debit);
				}
				// A null, "0" or empty phone number shows a note and moves on without sending.
				if (customerPhone == null || customerPhone.equals("0")
						|| customerPhone.length() <= 0) {
					Toast.makeText(this, getString(R.string.call_sms_note),
							Toast.LENGTH_SHORT).show();
					restartActivity();
				} else if (autoSmsMode.equals("0")) {
					msgPhone = customerPhone;
					msgBody = msg;
					Toast.makeText(this, getString(R.string.send_sms_disable_msg),
							Toast.LENGTH_SHORT).show();
				} else if (autoSmsMode.equals("2")) {
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
					smsIntent.setData(Uri.parse("smsto:" + customerPhone));
					smsIntent.putExtra("sms_body", msg);
					if (smsIntent.resolveActivity(getPackageManager()) != null) {
						startActivity(smsIntent);
						Toast.makeText(getApplicationContext(),
										getString(R.string.sending_message),
										Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(EnterVoucher.this, "No SMS app found",
								Toast.LENGTH_SHORT).show();
					}
					finishActivityWithResultOk();
				} else if (autoSmsMode.equals("3")) {
					// An empty formatted number skips the WhatsApp launch, but the activity still
					// finishes.
					String number = BKConstants.getFormattedMobileNumber(this, customerPhone, country);
					if(!number.equals("")) {
						String url = "https://wa.me/" + number + "?text=" + Uri.encode(msg);
						Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						boolean isWhatsAppInstalled = BKConstants.appInstalledOrNot(this, "com.whatsapp");
						boolean isBusinessWhatsAppInstalled = BKConstants.appInstalledOrNot(this, "com.whatsapp.w4b");
						// With both WhatsApp apps installed, whatsAppSharePref "1" picks the
						// regular app and any other value the business app. With only one
						// installed, the system resolves the link.
						if(isWhatsAppInstalled && isBusinessWhatsAppInstalled){
							if(Singleton.INSTANCE.getSharedPreferences(this).getString("whatsAppSharePref","1").equals("1"))
								whatsAppIntent.setPackage("com.whatsapp");
							else
								whatsAppIntent.setPackage("com.whatsapp.w4b");
						}
						startActivity(whatsAppIntent);
					}
					finishActivityWithResultOk();
				}
			} else {
				restartActivity();
			}
		}
		// The mode is logged for every value, including ones no branch above handles.
		Map<String, String> map = new HashMap<>();
		map.put("Receipt_Auto_Msg", autoSmsMode);
		FlurryAgent.logEvent("Transactions", map);
		MixPanelUtils.Companion.track(EnterVoucher.this,"Transactions", map);
	}
	/**
	 * A partyOrAcc equal to the sales type selects debit and the invoice template; any other value
	 * selects credit and the purchase template.
	 */
	public void populateInvoicePurchaseSms(String partyOrAcc, double billAmount, String dueDate) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String currSymbol = prefs.getString("currencySymbolPref", "$");
        // The mode decides delivery: "1" opens a share sheet, "2" an SMS app, "3" a WhatsApp link,
        // and "0" only stores the number and body; any other value sends nothing, but the event is
        // still logged.
        final String isAutoMsgEnable = prefs.getString("autoSmsReceiptModePref", "1");
		String sMsg = "";
		String msgTemplate = "";
		StringBuilder items = new StringBuilder();
		double balanceBill = 0;
		boolean isCashbankGroup = false;
        final String date = vchDate.getText().toString();

		String msgPartyOrAcc = "";
		if (partyOrAcc.equals(getString(R.string.v_type_sales))) {
			msgPartyOrAcc = debit;
			msgTemplate = prefs.getString("invoiceMsgTemplatePref", "");
			// A cash or bank party is flagged so that buyerPhoneNo can replace its phone number
			// and so that no UPI link is added.
			if (dh.getAccountType(msgPartyOrAcc).equals(getString(R.string.group_cash)) || dh.getAccountType(msgPartyOrAcc).equals(getString(R.string.group_bank))) {
				isCashbankGroup = true;
			}
		} else {
			msgPartyOrAcc = credit;
			msgTemplate = prefs.getString("purchaseMsgTemplatePref", "");
		}

        boolean isPartyAccount = false;
		// The %%outstanding%% placeholder gets a balance only for debtor or creditor accounts and
		// is blank for all others.
		if (dh.getAccountType(msgPartyOrAcc).equals(getString(R.string.group_debtors)) || dh.getAccountType(msgPartyOrAcc).equals(getString(R.string.group_creaditors))) {
			isPartyAccount = true;
		}

		double balanceAmount = dh.getOpeningOrClosingBalanceGivenDate(msgPartyOrAcc, null, dh.dateNormalToSqlite(vchDate.getText().toString()), false, true, false);

		// Each item adds one line of the form name: qty symbol x rate, for example "Pen: 2 pcs x
		// 10", with digits shaped by nfQty and nf.
		if (!itemNames.isEmpty()) {
			for (int i = 0; i < itemNames.size(); i++) {
				String name = itemNames.get(i);
				String sym = "";
				// Services take their unit symbol from a separate lookup.
				if (!dh.itemIsService(name)) {
					sym = dh.getSymbol(name);
				} else {
					sym = dh.getServiceSymbol(name);
				}
				double qty = getValue(itemQtys.get(i), true);
				double rate = getValue(itemRates.get(i), false);

				items.append(name + ": " + nfQty.format(qty) + " " + sym + " x " + nf.format(rate) + "\n");
			}
		}


		String amountTxt = "", termsTxt = "", dueDateTxt = "", numberTxt = "";

		numberTxt = etVchNo.getText().toString().trim();

		// A blank template leaves sMsg empty, but the delivery steps below still run and send that
		// empty text.
		if (msgTemplate.trim().length() > 0) {

			// balanceBill is the outstanding amount on this voucher. For example, with billAmount
			// 500 and balanceBill 200, %%rcvd_amt%% becomes 300 and %%balance%% becomes 200.
			String voucherNumber = edit_voucher_no != null ? edit_voucher_no : Integer.toString(newVid);
            balanceBill = dh.getOutstandingAmountGivenVchNo(voucherNumber);


			amountTxt = BKConstants.getCurrencySymbol(currSymbol) + " " + nf.format(billAmount);

			dueDateTxt =  dueDate;
			termsTxt = narration.getText().toString().trim();
			String companyName = dh.get_company_name();


			// Placeholders are replaced literally so that '$' or '\' in the values are kept as typed
			sMsg = sMsg + msgTemplate.replace("%%date%%", date).replace("%%amount%%", amountTxt).replace("%%due%%", dueDateTxt)
					.replace("%%narration%%", termsTxt).replace("%%company%%", companyName).replace("%%item%%", items.toString())
					.replace("%%number%%", numberTxt).replace("%%outstanding%%", isPartyAccount ? BKConstants.getCurrencySymbol(currSymbol) + " " +
                            nf.format(balanceAmount) : "")
                    .replace("%%rcvd_amt%%", nf.format(billAmount - balanceBill))
                    .replace("%%balance%%", nf.format(balanceBill))
                    .replace("%%name%%", dh.getDisplayName(msgPartyOrAcc));

            boolean isUpiPaymentEnablePref = prefs.getBoolean("isUpiPaymentEnablePref", false);
            // The pay link is added only when the preference is on, the voucher is a sale, the
            // party is not cash or bank, and something is still owed.
            if (isUpiPaymentEnablePref && (isCashbankGroup || !partyOrAcc.equals(getString(R.string.v_type_sales)) || balanceBill == 0)) {
                isUpiPaymentEnablePref = false;
            }

            if (isUpiPaymentEnablePref) {
                String urlPay = "https://payments.example/upipay/" + BKConstants.getUpiPayUrI("" + balanceBill,  dh.get_company_name(), etVchNo.getText().toString().trim(), prefs, true).toString();
				// In WhatsApp mode, spaces in the link become %2B and ampersands become %26; in
				// the other modes only spaces are replaced, by %20.
				String bitlyUrl = (isAutoMsgEnable.equals("3")) ? urlPay.replaceAll(" ", "%2B").replaceAll("&", "%26") : urlPay.replaceAll(" ", "%20");
                sMsg += ("\n\n" + "Pay Now" + "\n" + bitlyUrl);
            }

		}

		// ACTION_SEND is started without a chooser, so the system or the user's default app
		// decides where the text goes.
		if(isAutoMsgEnable.equals("1")){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, sMsg);
			intent.setType("text/plain");
			startActivity(intent);

			Toast.makeText(this, getString(R.string.sending_message) + "\n" +getString(R.string.choose_message_app), Toast.LENGTH_SHORT).show();
		}else if(isAutoMsgEnable.equals("0") || isAutoMsgEnable.equals("2") || isAutoMsgEnable.equals("3") ){
			// The SMS and WhatsApp modes run only on devices with telephony; otherwise nothing is
			// sent.
			if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
				String phno = "", country = "";
				if (partyOrAcc.equals(getString(R.string.v_type_sales))) {
					phno = dh.getAccountPhoneNumber(debit);
					country= dh.getAccountCountry(debit);
				} else {
					phno = dh.getAccountPhoneNumber(credit);
					country= dh.getAccountCountry(credit);
				}

				// For a cash or bank sale, a non-empty buyerPhoneNo takes the place of the
				// account's phone number.
				if (isCashbankGroup) {
					if (buyerPhoneNo != null && buyerPhoneNo.length() > 0) {
						phno = buyerPhoneNo;
					}
				}

				// A stored phone number of "0" is treated the same as having no number.
				if (phno != null && !phno.equals("0") && phno.length() > 0) {
					if(isAutoMsgEnable.equals("0")){
						msgPhone = phno;
						msgBody = sMsg;
						Toast.makeText(this, getString(R.string.send_sms_disable_msg), Toast.LENGTH_SHORT).show();
					}else if(isAutoMsgEnable.equals("2")){
						Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
						sendIntent.setData(Uri.parse("smsto:"+phno));
						sendIntent.putExtra("sms_body", sMsg);
						if(sendIntent.resolveActivity(getPackageManager()) != null) {
							startActivity(sendIntent);
							Toast.makeText(getApplicationContext(), getString(R.string.sending_message), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(this, "No SMS app found", Toast.LENGTH_SHORT).show();
						}
					}else if(isAutoMsgEnable.equals("3")){
						String phNumberWithCountryCode = BKConstants.getFormattedMobileNumber(this, phno, country);
						// If the number cannot be formatted with a country code, the WhatsApp step
						// is skipped.
						if (!phNumberWithCountryCode.equals("")) {
							String url = "https://wa.me/" + phNumberWithCountryCode + "?text=" + Uri.encode(sMsg);
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

							boolean isWsInstalled = BKConstants.appInstalledOrNot(this, "com.whatsapp");
							boolean isWabInstalled = BKConstants.appInstalledOrNot(this, "com.whatsapp.w4b");
							// A package is pinned only when both WhatsApp apps are installed; with
							// just one installed, the system resolves the link.
							if (isWsInstalled && isWabInstalled) {
								String whatsAppSharePref = Singleton.INSTANCE.getSharedPreferences(this).getString("whatsAppSharePref", "1");
								if (whatsAppSharePref.equals("1")) {
									i.setPackage("com.whatsapp");
								} else {
									i.setPackage("com.whatsapp.w4b");
								}
							}
							startActivity(i);
						}
					}
				}
			}
		}

        // The chosen mode is logged on every call, whether or not a message went out.
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("Invoice_Auto_Msg", "" + isAutoMsgEnable);
        FlurryAgent.logEvent("Transactions", eventParams);
        MixPanelUtils.Companion.track(this, "Transactions", eventParams);
	}

	private void sendSms(String phno, String msg)
    {
		// divideMessage splits long text into SMS-sized parts that are sent as one multipart
		// message; the null intents mean no sent or delivery callbacks.
		SmsManager sm = SmsManager.getDefault();
		ArrayList<String> slist = sm.divideMessage(msg);
        sm.sendMultipartTextMessage(phno, null, slist, null, null);

		Toast.makeText(getApplicationContext(),
				getString(R.string.sending_message), Toast.LENGTH_LONG).show();
        Log.i("BKSMS", phno+" "+msg);
    }

    /**
     * Returns true when Double.parseDouble rejects the text, for example "1,234.5", which tells
     * callers to parse it through nf instead. Callers skip empty strings before calling.
     */
    boolean isNumberLocalized(String edt) {
		try {
			Double.parseDouble(edt);
		}
		catch (Exception ex) {
			return true;
		}

		return false;
	}

	/**
	 * The final return is always 0. A value is returned only by the early exits, taken when
	 * updateTable is true and a round-off charge is found. Those exits skip later charges, the
	 * payment discount and withholding, and they leave amtAfterTax unchanged.
	 */
	public double computeTotalValue(boolean updateTable) {
		double value = 0;
		double tax = 0, discount = 0;
		double othercharges = 0, discountPayment = 0, withholdTax = 0;
		String etValueStr = amount.getText().toString().trim();
		double etValue = 0;
		if (etValueStr.length() != 0) {

			// Plain numbers are parsed directly and localized ones through nf; text nf cannot
			// parse counts as 0.
			if (!isNumberLocalized(etValueStr)) {
				etValue = Double.parseDouble(etValueStr);
			} else {
				try {
					etValue = nf.parse(etValueStr).doubleValue();
				} catch (ParseException e) {
					etValue = 0;
					e.printStackTrace();
				}
			}
		}
		if (checkDiscount.isChecked()) {
			String etDiscountStr = etDiscount.getText().toString().trim();
			if (etDiscountStr.length() != 0) {
				if (!isNumberLocalized(etDiscountStr)) {
					discount = Double.parseDouble(etDiscountStr);
				} else {
					try {
						discount = nf.parse(etDiscountStr).doubleValue();
					} catch (ParseException e) {
						discount = 0;
						e.printStackTrace();
					}
				}
			}
			// While the percent field has no focus, the percentage is recomputed from the amount,
			// so an amount of 200 with a discount of 20 shows 10. A zero amount is skipped to
			// avoid dividing by zero.
			if (!etDiscountPercent.isFocused()) {
				if (etValue != 0) {
					double x_discount = discount * 100 / etValue;
					setDiscountPercentage(x_discount);
				}
			}
		}

		// Tax is computed only when a real tax account is selected, not one of the two prompt
		// entries.
		if (checkTax.isChecked() && !spinnerTaxAcc.getSelectedItem().toString().equals(getString(R.string.select_tax_account)) &&
				!spinnerTaxAcc.getSelectedItem().toString().equals(getString(R.string.create_new_tax_account))) {
			String taxAcc = spinnerTaxAcc.getSelectedItem().toString();

			// The tax account name is the text before the first " - " in the spinner entry.
			String[] taxArr = taxAcc.split(" - ");

			try {
				double taxPercent = dh.getTaxPercentage(taxArr[0].trim());
				// Exclusive tax is computed on the amount less discount. Inclusive tax first
				// removes the tax from that figure: at 18 percent, 118 is divided by 1.18 to give
				// 100, and the tax is computed on 100.
				if (checkExTax.isChecked()) {
					tax = dh.computeTaxValueFromSubtotal(taxArr[0].trim(), etValue - discount, taxPercent, noOfDecimal, false
							, 0.0);
				} else if (checkIncTax.isChecked()) {
					double taxFactor = (taxPercent + 100) / 100;
					double totalExcludingTax = (etValue - discount) / taxFactor;
					tax = dh.computeTaxValueFromSubtotal(taxArr[0].trim(), totalExcludingTax, taxPercent, noOfDecimal, false
							, 0.0);
				}

				taxAmtValue.setText(nf.format(tax));
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		if (checkOtherCharge.isChecked()) {
			// If the main charge account is round-off, the method returns before any charge is
			// added, so othercharges is still 0 here.
			if(updateTable && btOtherCharge.getText().toString().equals(getString(R.string.round_off_sale))) {
				if (checkTax.isChecked() && checkIncTax.isChecked()) {
					return (etValue - discount + othercharges);
				} else {
					return (etValue + tax - discount + othercharges);
				}
			}
			String etOthChargeStr = etOtherCharge.getText().toString().trim();
			double etVal = 0;
			if (etOthChargeStr.length() != 0) {
				if (isNumberLocalized(etOthChargeStr)) {
					try {
						double v = nf.parse(etOthChargeStr).doubleValue();
						othercharges += v;
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					othercharges += Double.parseDouble(etOthChargeStr);
				}
			}

			// This relies on the row shape add_new_item builds: a spacer at index 0 and the
			// inflated row at index 1. Child 1 of the inflated row is read as the account label
			// and child 2 as the amount.
			TableLayout tbl = (TableLayout) findViewById(R.id.table_main_other_charge);
			int rows = tbl.getChildCount();
			for (int i = 0; i < rows; i++) {
				TableRow row = (TableRow) tbl.getChildAt(i);
				LinearLayout linearLayout = (LinearLayout) row.getChildAt(1);
				EditText etAmt = (EditText) linearLayout.getChildAt(2);
				TextView acc = (TextView) linearLayout.getChildAt(1);
				// A round-off row ends the loop early, so the returned total includes only the
				// charges from rows above it.
				if(updateTable && acc.getText().toString().equals(getString(R.string.round_off_sale))) {
					if (checkTax.isChecked() && checkIncTax.isChecked()) {
						return (etValue - discount + othercharges);
					} else {
						return (etValue + tax - discount + othercharges);
					}
				}
				String numberTxt  = etAmt.getText().toString().trim();
				if (numberTxt.length()!= 0) {
					if (isNumberLocalized(numberTxt)) {
						try {
							etVal = nf.parse(numberTxt).doubleValue();
						} catch (ParseException e) {
							e.printStackTrace();
							// A row whose amount cannot be parsed adds nothing, and the loop moves
							// on.
							continue;
						}
					} else {
						etVal = Double.parseDouble(numberTxt);
					}
					othercharges += etVal;
				}
			}
		}

		if (checkDiscountPayment.isChecked()) {
			String tmpText = etDiscountPayment.getText().toString().trim();
			if (tmpText.length() != 0) {
				if (!isNumberLocalized(tmpText)) {
					discountPayment = Double.parseDouble(tmpText);
				} else {
					try {
						discountPayment = nf.parse(tmpText).doubleValue();
					} catch (ParseException e) {
						discountPayment = 0;
						e.printStackTrace();
					}
				}
			}
		}

		if (checkWithholdTax.isChecked()) {
			withholdTax = getValue(etWithholdTax.getText().toString().trim(), false);
		}

		// With inclusive tax, the tax is already inside the amount, and the payment discount and
		// withholding are not subtracted. With exclusive tax, 100 + 18 tax - 10 discount - 5
		// payment discount + 7 charges - 2 withholding gives 108.
		if (checkTax.isChecked() && checkIncTax.isChecked()) {
			value = etValue - discount + othercharges;
		} else {
			value = etValue + tax - discount - discountPayment  + othercharges - withholdTax;
		}

		amtAfterTax.setText(nf.format(value));
        setBalanceAmt();
		return 0;
	}

	/**
	 * The latest voucher date is returned unless future dates are allowed or it falls after today;
	 * otherwise today is returned. The string compareTo orders dates correctly only if dh returns
	 * them in a lexically sortable form.
	 */
	public String getMaxDate() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean showFutureDate = prefs.getBoolean("vchDatePref", false);
		String maxDate = dh.getMaxVoucherDate();
		String presentDate = dh.current_date();
		if (maxDate != null && !showFutureDate) {
			if (maxDate.compareTo(presentDate) <= 0) {
				return maxDate;
			}
		}
		return presentDate;
	}

	/**
	 * A non-null acc fills the row with a saved account and amount; a null acc opens the account
	 * chooser straight away.
	 */
	private void add_new_item(String acc, double amt) {
		final TableLayout tbl = (TableLayout) findViewById(R.id.table_main_other_charge);

		// Create a tableRow and set properties of row
		final TableRow tr = new TableRow(this);
		tr.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT, 1.0f));

		LayoutInflater inflater = getLayoutInflater();

		View v = inflater.inflate(R.layout.other_charges_row, null);
		final TextView otherChargeAcc = (TextView) v
				.findViewById(R.id.bt_other_charge);
		EditText etOtherCharge = (EditText) v
				.findViewById(R.id.et_other_charge);
		ImageButton btRemove = (ImageButton) v.findViewById(R.id.bt_remove_row);


		// Add the components to the table
		tr.addView(new TextView(this));
		tr.addView(v);
		tbl.addView(tr);

		otherChargeAcc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The row's index is looked up at click time, so it stays correct after earlier
				// rows are removed.
				TableRow parent = (TableRow) v.getParent().getParent();

				otherChargeAcc.setError(null);
				debitCreditDialog("other_charge", tbl.indexOfChild(parent));
			}
		});

		btRemove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Removing a row recalculates the total with updateTable false, so round-off rows
				// do not cut the sum short.
				tbl.removeView((TableRow) v.getParent().getParent());
				computeTotalValue(false);
			}
		});

			// The watcher is attached before setText, so filling in a saved amount also fires it.
			etOtherCharge.addTextChangedListener(textAmtWatcher);

			// If we are editing existing set other charge entries
			if (acc != null) {
				otherChargeAcc.setText(acc);
				etOtherCharge.setText(nf.format(amt));
			} else {
				otherChargeAcc.performClick();
			}
	}
	

	/**
	 * Settings is shown for sales, sales returns, purchases and purchase returns. For purchases,
	 * the GST expense or fixed-asset flags hide both settings and add.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.voucher_create_menu, menu);

		if(vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_sr)) ||
				vchType.equals(getString(R.string.v_type_purchase)) ||  vchType.equals(getString(R.string.v_type_pr))) {
			MenuItem menuItem = menu.findItem(R.id.bt_settings);
			menuItem.setVisible(true);
		}

		if ((createGstOnExpense && vchType.equals(getString(R.string.v_type_purchase))) ||
				(createGstOnFixedAssets && vchType.equals(getString(R.string.v_type_purchase)))) {
			MenuItem menuItem = menu.findItem(R.id.action_add);
			menuItem.setVisible(false);

			menuItem = menu.findItem(R.id.bt_settings);
			menuItem.setVisible(false);
		}

			return true;
	}


    /**
     * Entry point for saving. Every branch either stops after a dialog or toast, or reaches
     * checkDuplicateRefNo, possibly later from a callback once a voucher number is generated.
     */
    public void saveButton() {

        if (checkAllFields()&&checkTaxFields()) {
//check credit_limit is set
            if(vchType.equals(getString(R.string.v_type_sales))) {
                // A credit limit of zero or less means no limit is enforced, so the whole block is
                // skipped.
                double credit_limit = dh.getAccountColumnValue(debit, "credit_limit");
//check balance greater than credit_limit
                if (credit_limit > 0) {
                    String date = dh.dateNormalToSqlite(vchDate.getText().toString());
                    // Balance of the debit account up to the voucher date, taken as the existing
                    // due before this bill.
                    double closing_balance = dh.getOpeningOrClosingBalanceGivenDate(debit, null, date, false, dh.includeOpeningBalanceOfExpenseAccounts(debit, "", prefs), false);
                    String accountGroup = dh.getAccountType(debit);
                    boolean isCreditor = accountGroup.equals(getString(R.string.group_creaditors));
                    // Creditor balances are negated so the comparison with the limit uses the same
                    // sign as for other accounts.
                    if (isCreditor) closing_balance = -1 * closing_balance;

                    if (edit_voucher_no != null) {//edit check
                        String ledAccountOnEditCheck = dh.getVoucherColumnDataStringType(edit_voucher_no, "debit");
                        double amtOnEditCheck = dh.getVoucherColumnDataDoubleType(edit_voucher_no, "amount");
                        // When editing, the old voucher's amount is already inside the balance, so
                        // it is removed if the voucher still uses the same account. For example, a
                        // balance of 4200 with an old amount of 800 becomes 3400, so the old
                        // amount is not counted twice. If the account changed, nothing is
                        // subtracted.
                        if (debit.equals(ledAccountOnEditCheck)) closing_balance = closing_balance - amtOnEditCheck;
                    }

                    boolean isDiscountEnable = checkDiscount.isChecked(),
                            isDiscountOnPaymentEnabled = checkDiscountPayment.isChecked(),
                            isWithholdTaxChecked = checkWithholdTax.isChecked(),
                            isOtherChargeChecked = checkOtherCharge.isChecked();

                    boolean isTaxChecked = checkTax.isChecked();
                    String amountStr = amount.getText().toString().trim();

                    // The plain amount is used only when none of the five adjustment boxes is
                    // ticked. Otherwise the after-tax total shown in amtAfterTax is taken.
                    String totalAmountStr = (!isDiscountEnable&&!isOtherChargeChecked&&!isTaxChecked&&!isDiscountOnPaymentEnabled&&!isWithholdTaxChecked)? amountStr : amtAfterTax.getText().toString().trim();

                    double totalAmount = getValue(totalAmountStr, false);

                    double totalAmount_nd_ob = totalAmount + closing_balance;
                    // Example: a limit of 5000, a balance of 4200 and a bill of 1000 give 5200,
                    // which exceeds the limit by 200. The dialog lists these figures and the save
                    // stops.
                    if (totalAmount_nd_ob > credit_limit) {
                        String msg = getString(R.string.credit_limit_exceeded_by) + " : " + nf.format(totalAmount_nd_ob - credit_limit) + "\n";
                        msg = msg + getString(R.string.credit_limit_acc_name) + " : " + debit + "\n";
                        msg = msg + getString(R.string.credit_limit) + " : " + nf.format(credit_limit) + "\n";
                        msg = msg + getString(R.string.old_due_balance) + " : " + nf.format(closing_balance) + "\n";
                        msg = msg + getString(R.string.this_bill_amt) + " : " + nf.format(totalAmount) + "\n";
                        BKConstants.openAlertDialog(EnterVoucher.this, getString(R.string.operation_failed), msg);
                        return;
                    }
                }
            }

            // For sales with the customer view preference on, the typed customer must already
            // exist as an account. Otherwise a dialog is shown and nothing is saved.
            if(vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref){
                String customerName = autoCompleteTextViewCustomer.getText().toString().trim();
                if(!dh.accountExists(customerName)){
                    FragmentManager fm = getSupportFragmentManager();
                    MyAlertDialogFragment alertDialog = new MyAlertDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("title","");
                    args.putString("message", getString(R.string.acc_name_not_exist));
                    args.putString("from_class", "ACCOUNT_NOT_EXIST");
                    alertDialog.setArguments(args);
                    alertDialog.show(fm, getString(R.string.acc_name_not_exist));
                    return;
                }
            }
            // A new sales voucher with single-series invoicing, while isOnline returns false, gets
            // its number from generateVoucherNumber. The reference check continues only in the
            // success callback, so a failure shows a toast and the save goes no further.
            if (enableSingleSeriesForInvoicing && vchType.equals(getString(R.string.v_type_sales)) && edit_voucher_no == null && !Singleton.INSTANCE.isOnline(EnterVoucher.this)) {
                String apiKey = Singleton.INSTANCE.getSharedPreferences(this).getString("companyKey", "");
                BKConstants.generateVoucherNumber(this, apiKey, new BKConstants.VoucherSeriesCallback() {
                    @Override
                    public void success(String voucherSeriesNumber) {
                        // Both the editable field and the temporary label are updated, so later
                        // reads of etVchNo use the generated number.
                        etVchNo.setText(voucherSeriesNumber);
                        tvTempVchNo.setText(voucherSeriesNumber);
                        checkDuplicateRefNo();
                    }

                    @Override
                    public void failure(String errorMessage) {
                        Toast.makeText(EnterVoucher.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                String nextTemplateVchNo = etVchNo.getText().toString().trim();
                // Duplicate voucher numbers are checked only when isOnline returns false. A
                // duplicate raises a confirmation dialog tagged with this class name instead of
                // proceeding.
                if (!Singleton.INSTANCE.isOnline(this) && dh.checkDuplicateVoucherNumber(nextTemplateVchNo, edit_voucher_no, true, voucher_type.getSelectedItem().toString())) {
                    FragmentManager fm = getSupportFragmentManager();
                    MyAlertDialogFragment alertDialog = new MyAlertDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("title", getString(R.string.important));
                    args.putString("message", nextTemplateVchNo + " " + getString(R.string.already_exists) + ".\n" + getString(R.string.want_to_continue));
                    args.putString("from_class", getClass().getName());
                    alertDialog.setArguments(args);
                    alertDialog.show(fm, getString(R.string.important));
                } else {
                    checkDuplicateRefNo();
                }
            }
        }
    }

    /**
     * Repeats the total selection rule from the credit-limit check: the raw amount when no
     * adjustment box is ticked, the after-tax figure otherwise.
     */
    double getTotalAmountForPaymentGateways() {
        String amountStr = amount.getText().toString().trim();
        boolean isDiscountEnable = checkDiscount.isChecked(),
                isDiscountOnPaymentEnabled = checkDiscountPayment.isChecked(),
                isWithholdTaxChecked = checkWithholdTax.isChecked(),
                isOtherChargeChecked = checkOtherCharge.isChecked();

        boolean isTaxChecked = checkTax.isChecked();

        String totalAmountStr = (!isDiscountEnable&&!isOtherChargeChecked&&!isTaxChecked&&!isDiscountOnPaymentEnabled&&!isWithholdTaxChecked)? amountStr : amtAfterTax.getText().toString().trim();
        
        return getValue(totalAmountStr, false);
    }

    /**
     * Second stage of saving. The duplicate reference check runs only when the
     * checkDuplicateRefNoPref preference is on and the reference is not empty.
     */
    public void checkDuplicateRefNo() {
        String refNo = etRefNo.getText().toString().trim();
        boolean checkDuplicateRefNo = prefs.getBoolean("checkDuplicateRefNoPref", false);
        if (checkDuplicateRefNo && (refNo.length() > 0)&& (dh.checkDuplicateReferenceNo(refNo, edit_voucher_no, voucher_type.getSelectedItem().toString()))) {
            FragmentManager fm = getSupportFragmentManager();
            MyAlertDialogFragment alertDialog = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", getString(R.string.important));
            args.putString("message", refNo + " " + getString(R.string.already_exists) + ".\n" + getString(R.string.want_to_continue));
            // This from_class tag tells this dialog apart from the duplicate voucher number dialog
            // raised in saveButton.
            args.putString("from_class", "EnterVoucherDuplicateRefNo");
            alertDialog.setArguments(args);
            alertDialog.show(fm, getString(R.string.important));
        } else {
            // New vouchers go straight to payment link handling.
            if (edit_voucher_no == null){
                paymentgatewayLinkgeneration();
            }
            else {
                //A non-admin user with a token who is offline has the stored transaction file deleted before the edit goes on
                if (isAdmin || !BKConstants.hasToken(this) || Singleton.INSTANCE.isOnline(this)){
                    paymentgatewayLinkgeneration();
                }
                else {
                    // Payment handling continues only after the file deletion succeeds. On error
                    // the user sees a message and the edit goes no further.
                    BKConstants.deleteTransactionFileForUser(this, edit_voucher_no, false, dh, new BKConstants.OnJsonFileDeleted() {
                        @Override
                        public void success() {
                            paymentgatewayLinkgeneration();
                        }

                        @Override
                        public void error() {
                            Toast.makeText(EnterVoucher.this, getString(R.string.file_edit_error_msg), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Last stage of saving. Every path ends in one call to positiveButtonAction, made either
     * directly or from a callback of the link request.
     */
    void paymentgatewayLinkgeneration(){
        String voucherName = voucher_type.getSelectedItem().toString();
        String accountType = dh.getAccountType(debit);
        // A debit account in the cash or bank group turns link generation off, so such vouchers go
        // straight to positiveButtonAction.
        boolean isDebitDCRGroup = accountType != null && (accountType.equals(getString(R.string.group_cash)) || accountType.equals(getString(R.string.group_bank)));
        boolean checkLinkEnableOrNot = true;
        if (isDebitDCRGroup) {
            checkLinkEnableOrNot = false;
    }
        if (voucherName.equals(getString(R.string.v_type_sales)) && checkLinkEnableOrNot) {
            boolean isBasysEnablePref = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("isBasysEnablePref", false);
            boolean basysPreferredOition =Singleton.INSTANCE.getSharedPreferences(this).getBoolean("basys_preferred_mode_pref", false);
            // The gateway chosen by these two preferences is used only where BKConstants.isUSA
            // returns true. Otherwise the generic payment check decides.
            if (isBasysEnablePref && basysPreferredOition  && BKConstants.isUSA(this)&& checkLinkEnableOrNot) {
                double amount = getTotalAmountForPaymentGateways();
                boolean isPaymentLinkGenerationNeeded = true;
                if(edit_voucher_no != null) {
                    mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                    mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                    mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
                    // When the stored link already points at this gateway's host, the request is
                    // sent with isPaymentLinkGenerationNeeded set to false together with the
                    // stored id.
                    if(mPaymentLink != null && mPaymentLink.contains("basysiqpro.com")) {
                        isPaymentLinkGenerationNeeded = false;
                    }
                }
                JsonObject requestJson =  RequestJson.Companion.getBasysRequestJson(this.dh, debit, amount, vchDueDate.getText().toString().trim());
                ProgressDialog dialog= DialogUtils.Companion.showProgressDialog(EnterVoucher.this,getString(R.string.please_Wait));
                // Copied to an effectively final local so the anonymous callback can read it.
                boolean finalAddPayment = isPaymentLinkGenerationNeeded;
                BKOnlineApi.Companion.getBasyPaymentLinkGeneration(this,requestJson,isPaymentLinkGenerationNeeded,mPaymentId,new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object response) {
                        // The progress dialog is dismissed only while the activity is not
                        // finishing. The result is still handled either way.
                        if (!isFinishing()) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        JsonObject jsonObject = (JsonObject) response;
                        jsonObject = jsonObject.getAsJsonObject("data");
                        String paymentLink=jsonObject.get("hosted_url").getAsString();
                        String paymentId = jsonObject.get("id").getAsString();
                        mPaymentLink = paymentLink;
                        mPaymentId = paymentId;

                        // A BK_ prefixed reference is set only for a newly created link. For a
                        // reused link, the reference read from the voucher stays.
                        if (finalAddPayment) {
                            mPaymentReferenceId = "BK_" + paymentId;
                        }
                        positiveButtonAction();
                    }

                    @Override
                    public void failure() {
                        if (!isFinishing()) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        // A failed request still continues to positiveButtonAction, keeping
                        // whatever payment fields were set before the call.
                        positiveButtonAction();
                    }
                });


            } else {
                // Generic gateway path, taken only when getPaymentCheck maps enable to
                // Boolean.TRUE. A missing or false value skips link creation.
                Map<String, Object> paymentcheck = BKConstants.getPaymentCheck(this);
                boolean isPaymentEnable = Boolean.TRUE.equals(paymentcheck.get("enable"));
                if (isPaymentEnable) {


                    String buyerEmail = dh.getAccountColumn(debit, "email_id");
                    // A null or badly formed email is replaced by an empty string, so the request
                    // never carries an invalid address.
                    if(buyerEmail == null || !Patterns.EMAIL_ADDRESS.matcher(buyerEmail).matches())
                        buyerEmail = "";
                    double amount = getTotalAmountForPaymentGateways();

                    // The request amount is converted to local currency, unlike the amount used in
                    // the credit-limit check.
                    double totalAmountLocalCurrency = BKConstants.convertToLocalCurrency(amount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);

                    dh.getCompanyDataByColumnName("email_id");
                    dh.getCompanyDataByColumnName("phone");

                    if (!buyerEmail.isEmpty()) {
                        Patterns.EMAIL_ADDRESS.matcher(buyerEmail).matches();
                    }

                    // A phone number already in buyerPhoneNo is kept. Only a null or empty one is
                    // filled from the account.
                    if (buyerPhoneNo == null || buyerPhoneNo.isEmpty()) {
                        buyerPhoneNo = dh.getAccountColumn(debit, "phone");

                    }
                    if (edit_voucher_no != null) {//edit check
                        mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                        mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                        mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");

                    }
                    String voucherNo = etVchNo.getText().toString().trim();
                    //A new voucher created while online sends an empty voucher number
                    if (Singleton.INSTANCE.isOnline(getApplication()) && edit_voucher_no == null) {
                        voucherNo = "";
                    }
                    String voucherDate = dh.dateNormalToSqlite(vchDate.getText().toString());
                    JsonObject requestJson =  RequestJson.Companion.getPaymentRequestJson(this,dh,debit,buyerEmail,totalAmountLocalCurrency,voucherDate,voucherNo,buyerName,buyerPhoneNo);
                    ProgressDialog dialog=  DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
                    BKOnlineApi.Companion.getDPOLinkGeneration(this,requestJson,new BKOnlineApi.Companion.ApiCallback() {
                        @Override
                        public void success(Object response) {
                            if (!isFinishing()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            JsonObject jsonObject = (JsonObject) response;
                            String payment_link_id = jsonObject.get("payment_link_id").getAsString();
                            String paymentLink = jsonObject.get("payment_link").getAsString();
                            String paymentGateway = jsonObject.get("onlinePaymentMode").getAsString();
                            mPaymentLink = paymentLink;
                            mPaymentId = payment_link_id;
                            // The reference defaults to the plain link id and gets a BK_ or DPO_
                            // prefix according to onlinePaymentMode. A blank or any other mode
                            // keeps the plain id.
                            mPaymentReferenceId = payment_link_id;

                            if (!BKConstants.isNullOrBlank(paymentGateway)) {
                                if (paymentGateway.equalsIgnoreCase("RAZORPAY"))
                                    mPaymentReferenceId = "BK_" + payment_link_id;
                                else if (paymentGateway.equalsIgnoreCase("DPO"))
                                    mPaymentReferenceId = "DPO_" + payment_link_id;
                            }
                            positiveButtonAction();
                            }

                        @Override
                        public void failure() {
                            if (!isFinishing()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            positiveButtonAction();
                        }
                    });

                } else {

                    // With payments disabled, the voucher proceeds without a new link.
                    positiveButtonAction();
                }

            }
        } else {
            // Non-sales vouchers and cash or bank debits skip payment links entirely.
            positiveButtonAction();
        }
    }


    /**
     * The first branch of the else-if chain whose conditions hold wins, and the rest are skipped.
     * Both voucher_type and dh are dereferenced before any branch test, so both must be ready.
     */
    void paymentgatewayLinkgeneration2() {

        SharedPreferences preferences = Singleton.INSTANCE.getSharedPreferences(this);
        // An unset mode reads as an empty string, which matches no mode name, so only the Basys
        // branch or the plain final call can follow.
        String onlinePaymentMode = preferences.getString("onlinePaymentModePref","");
        //PAYTM
        //DPO
        //Pay U
        //Razor Pay
        //CashFree
        //Stripe
        //Instamojo

        boolean isPayUPreferredMode = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("onlinePaymentPreferredModePref", false);
        Singleton.INSTANCE.getSharedPreferences(this).getBoolean("isCashFreeEnablePref", false);
        // Basys is controlled by its own two flags rather than the mode string, so it can apply
        // even when the preferred-mode switch is off.
        boolean isBasysEnable = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("isBasysEnablePref", false);
        boolean isBasysPreferredModePref = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("basys_preferred_mode_pref", false);

        Singleton.INSTANCE.getSharedPreferences(this).getBoolean("online_partial_payment", false);

        // Each flag needs the preferred-mode switch plus an exact, case-sensitive match with the
        // mode string. The string holds one value, so at most one of these seven flags is true.
        boolean isCashFreeOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("Cashfree");
        boolean isRazorPayOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("Razor Pay");
        boolean isStripeOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("Stripe");
        boolean isInstaMojoOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("Instamojo");
        boolean isPayOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("Pay U");
        boolean isPayTmOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("PayTM");
        boolean isDpoOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("DPO");

        // There is no null check, so the spinner must have a selected item or this line throws.
        String voucherType = voucher_type.getSelectedItem().toString();

        // A null group counts as neither cash nor bank, so such an account is still offered a
        // payment link.
        String accountGroup = dh.getAccountType(debit);
        // Example: the mode is "Razor Pay", the voucher is a sales voucher in India, and the debit
        // account's group is neither cash nor bank; the Razor Pay branch then runs. If the same
        // account belonged to the cash group, the chain would fall through to the final else with
        // no request.
        boolean isCashOrBankAccount = (accountGroup != null) && ((accountGroup.equals(getString(R.string.group_cash))) || (accountGroup.equals(getString(R.string.group_bank))));


        // CashFree also needs the India country setting, on top of the sales and non-cash/bank
        // conditions.
        if (isCashFreeOnlinePayment  && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isIndiaCountry(this) && !isCashOrBankAccount) {
            String buyerEmailId = dh.getAccountColumn(debit,"email_id");
            // A missing or malformed buyer email is sent as an empty string rather than null.
            if((buyerEmailId==null) || !Patterns.EMAIL_ADDRESS.matcher(buyerEmailId).matches())
                buyerEmailId = "";


            double totalInvoiceAmount = getTotalAmountForPaymentGateways();
            String companyEmail = dh.getCompanyDataByColumnName("email_id");
            String companyPhone = dh.getCompanyDataByColumnName("phone");

            String sellerEmail = "";
            if(buyerEmailId.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(buyerEmailId).matches())
                sellerEmail = companyEmail;

            if(buyerPhoneNo == null || buyerPhoneNo.isEmpty())
                buyerPhoneNo = dh.getAccountColumn(debit,"phone");


            // Reloading here means that if the request fails, the edited voucher's stored payment
            // values are still in the fields when positiveButtonAction runs.
            if(edit_voucher_no!=null){
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no,"payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no,"payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no,"payment_reference");
            }



            // Only the callback dismisses the dialog, so it stays up for the whole network call.
            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
            // Sends the amount in INR together with the company name, the trimmed voucher number
            // and the voucher date converted by dateNormalToSqlite.
            BKConstants.generatePaymentLink(this, debit, buyerName, buyerEmailId, sellerEmail, companyPhone,buyerPhoneNo,
                    totalInvoiceAmount, "INR", dh.get_company_name(),
                    etVchNo.getText().toString().trim(), dh.dateNormalToSqlite(vchDate.getText().toString().trim()), new BKConstants.CashFreeCallback() {
                        @Override
                        public void success(String mPaymentLink, String cashFreePaymentId) {
                            // Dismissal is skipped while the activity is finishing, but
                            // positiveButtonAction below is still called in that case.
                            if (!isFinishing()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            // The callback parameter shadows the field, so the field is written
                            // through EnterVoucher.this. CashFree's payment id serves as both the
                            // id and the reference.
                            EnterVoucher.this.mPaymentLink = mPaymentLink;
                            EnterVoucher.this.mPaymentId = cashFreePaymentId;
                            EnterVoucher.this.mPaymentReferenceId = cashFreePaymentId;

                            positiveButtonAction();
                        }

                        @Override
                        public void failure() {
                            if (!isFinishing()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            // A failed request does not block positiveButtonAction; it runs with
                            // whatever payment values the fields already hold.
                            positiveButtonAction();
                        }
                    });
        }
        else if (isBasysEnable && isBasysPreferredModePref && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isUSA(this) && !isCashOrBankAccount) {

            double totalInvoiceAmount = getTotalAmountForPaymentGateways();

            // A link is created unless the edited voucher already has a stored link on the Basys
            // host. In that case the existing payment, identified by mPaymentId, is updated
            // instead.
            boolean isCreatePayment = true;
            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");

                if (mPaymentLink != null && mPaymentLink.contains("basysiqpro.com"))
                    isCreatePayment = false;
            }

            // Uses the due-date field rather than the voucher date. The same body is sent whether
            // the call creates or updates.
            JsonObject reqJson = RequestJson.Companion.getBasysRequestJson(dh, debit, totalInvoiceAmount, vchDueDate.getText().toString().trim());

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this, getString(R.string.please_Wait));
            // A copy is needed because isCreatePayment is reassigned above and so cannot be
            // captured by the anonymous callback.
            boolean finalIsCreatePayment = isCreatePayment;
            BKOnlineApi.Companion.getBasyPaymentLinkGeneration(this, reqJson, isCreatePayment, mPaymentId, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object obj) {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    // Expects the link under data, in hosted_url and id. A missing key makes get
                    // return null, and the call that follows then throws.
                    JsonObject jsonObject = ((JsonObject) obj).getAsJsonObject("data");
                    String mPaymentLink = jsonObject.get("hosted_url").getAsString();
                    String payment_id = jsonObject.get("id").getAsString();

                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = payment_id;
                    // On an update, the reference loaded from the edited voucher is kept, so the
                    // invoice keeps the reference it was first given.
                    if (finalIsCreatePayment) {
                        EnterVoucher.this.mPaymentReferenceId = ("BK_" + payment_id);
                    }

                    positiveButtonAction();
                }

                @Override
                public void failure() {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    positiveButtonAction();
                }
            });
        }
        else if (isRazorPayOnlinePayment && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isIndiaCountry(this) && !isCashOrBankAccount) {

            double totalInvoiceAmount = getTotalAmountForPaymentGateways();

            // Never changed after this line, so the create path is sent to both the request
            // builder and the API, for new and edited vouchers alike.
            boolean isCreateRazorPayPaymentLink2 = true;

            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
            }

            JsonObject reqJson = RequestJson.Companion.getRazorPayRequestJson2(EnterVoucher.this, dh, debit, totalInvoiceAmount, isCreateRazorPayPaymentLink2);

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this, getString(R.string.please_Wait));
            boolean finalIsCreateRazorPayPaymentLink = isCreateRazorPayPaymentLink2;
            BKOnlineApi.Companion.getRazorPayPaymentLinkGeneration(this, reqJson, isCreateRazorPayPaymentLink2, mPaymentId, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object obj) {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    // Unlike Basys, Razor Pay's values are read from the top level of the
                    // response: short_url for the link and id for the payment.
                    JsonObject jsonObject = (JsonObject) obj;
                    String mPaymentLink = jsonObject.get("short_url").getAsString();
                    String payment_id = jsonObject.get("id").getAsString();
                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = payment_id;
                    if (finalIsCreateRazorPayPaymentLink) {
                        EnterVoucher.this.mPaymentReferenceId = ("BK_" + payment_id);
                    }
                    positiveButtonAction();
                }

                @Override
                public void failure() {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    positiveButtonAction();
                }
            });
        }
        else if (isStripeOnlinePayment && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isIndiaCountry(this) && !isCashOrBankAccount) {
            double totalInvoiceAmount = getTotalAmountForPaymentGateways();
            // Read from the preferences, defaulting to empty, and handed to the Stripe helper with
            // the debit account and the total in INR.
            String stripeSecretKey = Singleton.INSTANCE.getSharedPreferences(this).getString("stripe_key","");

            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
            }



            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
            BKConstants.generateStripePaymentLink(this, debit, stripeSecretKey, totalInvoiceAmount, "INR", new BKConstants.StripeCallback() {
                @Override
                public void success(String mPaymentLink, String stripePaymentId) {
                    if (!isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = stripePaymentId;
                    EnterVoucher.this.mPaymentReferenceId = stripePaymentId;

                    positiveButtonAction();
                }

                @Override
                public void failure() {
                    if (!isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    positiveButtonAction();
                }
            });
        }
        else if (isInstaMojoOnlinePayment && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isIndiaCountry(this) && !isCashOrBankAccount) {
            double totalInvoiceAmount = getTotalAmountForPaymentGateways();

            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
            }

            // The Instamojo request body is built from the debit account and the total only; no
            // voucher number or date is passed from here.
            JsonObject instamojoProperties = RequestJson.Companion.getInstamojoRequestJson(this, dh, debit, totalInvoiceAmount);


            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
            // Instamojo reuses the StripeCallback shape. Success supplies a link and an id, and
            // the id becomes both the payment id and the reference.
            BKConstants.getInstamojoTokenAndLink(this, instamojoProperties, new BKConstants.StripeCallback() {
                @Override
                public void success(String mPaymentLink, String stripePaymentId) {
                    if (!isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = stripePaymentId;
                    EnterVoucher.this.mPaymentReferenceId = stripePaymentId;

                    positiveButtonAction();
                }

                @Override
                public void failure() {
                    if (!isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    positiveButtonAction();
                }
            });
        }
        else if (isPayOnlinePayment  && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isIndiaCountry(this) && !isCashOrBankAccount) {
            double totalInvoiceAmount = getTotalAmountForPaymentGateways();

            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
            }

            // Built with a true flag and passed to the PayU helper, which returns the link and id
            // through the same callback shape as Stripe.
            JsonObject instamojoProperties = RequestJson.Companion.getPayURequestJson(this, dh, debit, totalInvoiceAmount, true);

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
            BKConstants.getPayUTokenAndLink(this, instamojoProperties, new BKConstants.StripeCallback() {
                @Override
                public void success(String mPaymentLink, String stripePaymentId) {
                    if (!isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = stripePaymentId;
                    EnterVoucher.this.mPaymentReferenceId = stripePaymentId;

                    positiveButtonAction();
                }

                @Override
                public void failure() {
                    if (!isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    positiveButtonAction();
                }
            });
        }
        else if (isPayTmOnlinePayment && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isIndiaCountry(this) && !isCashOrBankAccount) {
            double totalInvoiceAmount = getTotalAmountForPaymentGateways();

            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
            }

            JsonObject instamojoProperties = RequestJson.Companion.getPaytmRequestJson(this, dh, debit, totalInvoiceAmount, true);

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
            BKOnlineApi.Companion.getPaytmLinkGeneration(this, instamojoProperties, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object obj) {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    JsonObject jsonObject = (JsonObject) obj;
                    // linkId arrives as a number and is turned into text for both id fields; for
                    // example, 12345 becomes "12345".
                    long linkId = jsonObject.get("linkId").getAsLong();
                    String mPaymentLink = jsonObject.get("shortUrl").getAsString();

                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = ""+linkId;
                    EnterVoucher.this.mPaymentReferenceId = ""+linkId;

                    positiveButtonAction();
                }

                @Override
                public void failure() {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    positiveButtonAction();
                }
            });
        }
        else if (isDpoOnlinePayment && (voucherType.equals(getString(R.string.v_type_sales))) && !isCashOrBankAccount) {
            // The voucher number is only sent when offline or when editing an existing voucher
            String invoiceNo = "";
            // Example: a new voucher entered while online sends an empty invoice number. The same
            // voucher entered offline, or any edited voucher, sends the trimmed number from
            // etVchNo.
            if (!Singleton.INSTANCE.isOnline(getApplication()) || edit_voucher_no != null)
                invoiceNo = etVchNo.getText().toString().trim();

            // Unlike the other branches apart from Basys, DPO has no country test, so any country
            // reaches it when DPO is the chosen mode.
            double totalInvoiceAmount = getTotalAmountForPaymentGateways();

            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
            }

            // The date sent to DPO is taken from vchDate and converted with dateNormalToSqlite
            // before the request is built.
            String dueDate = vchDate.getText().toString();
            dueDate = dh.dateNormalToSqlite(dueDate);
            JsonObject reqJson = RequestJson.Companion.getDPORequestJson(this, dh, debit, totalInvoiceAmount , dueDate, invoiceNo);

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
            BKOnlineApi.Companion.getDPOLinkGeneration(this, reqJson, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object obj) {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    JsonObject jsonObject = (JsonObject) obj;
                    // payment_link_id serves as both the payment id and the reference, and
                    // payment_link becomes the link.
                    String mPaymentRefId = jsonObject.get("payment_link_id").getAsString();
                    String mPaymentLink = jsonObject.get("payment_link").getAsString();

                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = mPaymentRefId;
                    EnterVoucher.this.mPaymentReferenceId = mPaymentRefId;

                    positiveButtonAction();
                }

                @Override
                public void failure() {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    positiveButtonAction();
                }
            });
        }
        else {
            // No gateway applies, because of the voucher type, a cash or bank account, the country
            // or the settings. positiveButtonAction therefore runs at once, with no dialog and no
            // network call.
            positiveButtonAction();
        }
    }

    public void positiveButtonAction() {
        if (Singleton.INSTANCE.isOnline(this)) {
            // The sync needs a network connection. Without one the save is aborted with a toast
            // rather than falling back to an offline save.
            if (!BKConstants.isInternetConnected(this)) {
                Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                return;
            }

            // close db while syncing data
            if (dh != null && dh.db.isOpen()) {
                Log.i("BK", "closing database");
                // The reference is cleared so nothing touches the closed helper;
                // initializeDatabase in the sync callback opens a new one.
                dh.close();
                dh = null;
            }

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this, getString(R.string.please_Wait));

            // Only the refresh flag is read.
            SyncCompanyData.Companion.sync(this, false, false,
                    (success, refresh) -> {
                        // The activity may have been closed while the sync ran, and then there is
                        // nothing left to update.
                        if (isFinishing()) return;
                        initializeDatabase();

                        if (refresh) {
                            // After a refresh, the voucher being edited may no longer be in the
                            // local data. The user is then offered a restart instead of a save.
                            if (edit_voucher_no != null && !dh.isVoucherExist(edit_voucher_no)) {
                                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                DialogUtils.Companion.voucherDeletedDialog(this, this::restartActivity);
                                return;
                            }

                            // Waits one second on the main thread before dismissing the progress
                            // dialog and running the duplicate check and save.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                if (isFinishing()) return;

                                if (dialog != null && dialog.isShowing()) dialog.dismiss();

                                // check duplicate invoice number
                                String vchNo = etVchNo.getText().toString().trim();
                                // On a duplicate number, the dialog's confirm action still saves
                                // through processingAsyncTask, so the user can keep the number.
                                if (dh.checkDuplicateVoucherNumber(vchNo, edit_voucher_no, true, voucher_type.getSelectedItem().toString())) {

                                    DialogUtils.Companion.duplicateVoucherNumber(this, vchNo, this::processingAsyncTask);
                                } else {
                                    processingAsyncTask();
                                }

                            }, 1000L);
                        } else {
                            // Without a refresh, the progress dialog is closed and nothing is
                            // saved.
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        }
                    });
            return;
        }
        // Offline companies skip the sync and the re-checks entirely.
        processingAsyncTask();
    }

    void processingAsyncTask() {
        // Converting one delivery challan to an invoice replaces any earlier list with just that
        // challan's id.
        if (convertDCtoInvoice && duplicateVchNo != null) {
            arrDeliverChallan_v_id = new ArrayList<>();
            arrDeliverChallan_v_id.add(BKConstants.convertStringToInt(duplicateVchNo));
        }

        // Challans are first sent to DisplaySalesInvoice with return_html set; the launcher
        // receives what that screen returns. Saving does not happen directly on this branch.
        if (arrDeliverChallan_v_id != null && arrDeliverChallan_v_id.size() > 0) {
            Intent intent = new Intent(EnterVoucher.this, DisplaySalesInvoice.class);
            intent.putExtra("return_html", true);
            intent.putExtra("vid_list", arrDeliverChallan_v_id);
            onActivityResultLauncher.launch(intent);
        } else {
            Processing processing = new Processing();
            // The thread pool executor lets the task run alongside other AsyncTasks instead of
            // queuing on the default serial executor.
            processing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Returns false with a toast when a sales or purchase return with set-off vouchers does not
     * total exactly setOffAmt. It returns true for every other voucher type, or when nothing is
     * set off.
     */
    private boolean checkSetOffSrPrAmount() {

        if (vchType != null &&
                (vchType.equals(getString(R.string.v_type_pr)) || vchType.equals(getString(R.string.v_type_sr)))
                && (arrayVchNo.size() > 0)) {
            double amt = 0;
            try {
                String amtStr = amount.getText().toString().trim();
                // With tax checked, the after-tax label is always parsed with nf. Otherwise the
                // typed amount uses nf only when it is in localized format, and Double.parseDouble
                // when it is not.
                if (isNumberLocalized(amtStr)) {
                    amt = checkTax.isChecked()
                            ? nf.parse(amtAfterTax.getText().toString().trim()).doubleValue()
                            : nf.parse(amtStr).doubleValue();
                } else {
                    amt = checkTax.isChecked()
                            ? nf.parse(amtAfterTax.getText().toString().trim()).doubleValue()
                            : Double.parseDouble(amtStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: setOffAmt 500 and an amount of "450" with tax unchecked gives 450 ≠ 500, so
            // a toast is shown and false returned.
            if (amt != setOffAmt) {
                Toast.makeText(this, getString(R.string.total_set_off_same), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
// -------------------- menu listeners --------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_add:
                addAccountInvItemDialog();
                NewUserEvent.Companion.trackEventForAll(this, "VoucherAddInvClicked", null);
                break;

            case R.id.action_calc:
                Map<String, String> map = new HashMap<>();
                map.put("Transaction_Calc", "Opened");
                // Records that the calculator was opened, under the "Transactions" event, before
                // launching it.
                FlurryAgent.logEvent("Transactions", map);
                MixPanelUtils.Companion.track(this, "Transactions", map);

                Intent i = new Intent(this, CalculatorActivity.class);
                startActivity(i);
                break;

            case R.id.bt_settings:
                openDrawer();
                NewUserEvent.Companion.trackEventForAll(this, "VoucherSettingsClicked", null);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When opened from the draft-voucher screen, back goes through finishActivityWithResultOk
        // instead of the default back handling.
        if (fromScreenDraftVoucher) {
            finishActivityWithResultOk();
        } else super.onBackPressed();
    }

    /**
     * Lets the user edit the three dispatch fields. Field hints come from user-configurable labels
     * in preferences, falling back to built-in strings.
     */
    private void showDispatchDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.dispatch_details_dialog, null);
        BKConstants.findViews(this, v);

        final EditText etDocNo = (EditText) v.findViewById(R.id.et_disptach_doc_no);
        final EditText etDispatchThru = (EditText) v.findViewById(R.id.et_disptached_through);
        final EditText etDst = (EditText) v.findViewById(R.id.et_destination);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        TextInputLayout tlDocNo = (TextInputLayout) v.findViewById(R.id.til_disptach_doc_no);
        tlDocNo.setHint(prefs.getString("dispatchDocNoLabel", getString(R.string.disptach_doc_no)));

        TextInputLayout tlDispatchThru = (TextInputLayout) v.findViewById(R.id.til_disptached_through);
        tlDispatchThru.setHint(prefs.getString("dispatchThroughLabel", getString(R.string.disptached_through)));

        TextInputLayout tlDest = (TextInputLayout) v.findViewById(R.id.til_destination);
        tlDest.setHint(prefs.getString("destinationLabel", getString(R.string.destination)));

        // Prefilled with the current values, which may be null, in which case the fields start
        // empty.
        etDocNo.setText(dispatchDocNo);
        etDispatchThru.setText(dispatchThru);
        etDst.setText(dispatchDest);

        // The dialog uses the theme saved in preferences, defaulting to CustomActionBarTheme.
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
        ContextThemeWrapper context = new ContextThemeWrapper(this, theme);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(v)
                .setTitle(getString(R.string.disptach_details))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Values are trimmed and stored only on OK. Cancel keeps whatever was set
                        // before.
                        dispatchDocNo = etDocNo.getText().toString().trim();
                        dispatchThru = etDispatchThru.getText().toString().trim();
                        dispatchDest = etDst.getText().toString().trim();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = alert.create();
        dialog.show();
    }


    /**
     * Mode 0 switches the voucher to amount-only entry and mode 1 to item entry; any other value
     * changes nothing.
     */
    public void setItemMode(int mode) {
        if (mode == 0) {
            itemMode = 0;
            setupTaxAndDiscountFields();
            // In amount-only mode the options card is hidden only when the other-charges row is
            // also gone, because that card would otherwise have nothing to show.
            if (checkOtherChargeUI.getVisibility() == View.GONE) {
                findViewById(R.id.card_view_options).setVisibility(View.GONE);
            }
        } else if (1 == mode) {
            itemMode = 1;
            // Discount and tax lists are reset using the item count, so they line up with
            // itemNames again.
            BKConstants.resetArrayList(itemDiscs, itemNames.size());
            BKConstants.resetArrayList(itemTaxes, itemNames.size());
            // Item mode shows the formatted total of the items as the voucher amount.
            amount.setText(nf.format(getTotalValueOfItems()));
            findViewById(R.id.card_view_options).setVisibility(View.VISIBLE);
            setupTaxAndDiscountFields();
        }
    }

    /**
     * Mode 0 hides the tax and discount controls and unchecks them, so no stale tax or discount
     * stays applied. Mode 1 only shows controls and never hides them.
     */
    private void setupTaxAndDiscountFields() {
        String vType = voucher_type.getSelectedItem().toString();
        if (itemMode == 0) {
            rlTax.setVisibility(View.GONE);
            findViewById(R.id.rl_spinner_tax_acc).setVisibility(View.GONE);
            tvTaxAmt.setVisibility(View.GONE);
            taxAmtValue.setVisibility(View.GONE);
            checkTax.setChecked(false);
            checkDiscount.setVisibility(View.GONE);
            checkDiscount.setChecked(false);
        } else if (1 == itemMode) {
            // The tax row applies to sales, purchase and both return types. The discount box
            // applies only to sales and purchase.
            if (vType.equals(getString(R.string.v_type_sales)) ||
                    vType.equals(getString(R.string.v_type_purchase)) ||
                    vType.equals(getString(R.string.v_type_sr))
                    || vType.equals(getString(R.string.v_type_pr))) {
                rlTax.setVisibility(View.VISIBLE);
            }
            if (vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_purchase))) {
                checkDiscount.setVisibility(View.VISIBLE);
            }
        }

        // Contra and journal vouchers never show the options card, whatever the item mode.
        if (vType.equals(getString(R.string.v_type_contra)) || vType.equals(getString(R.string.v_type_journal))) {
            findViewById(R.id.card_view_options).setVisibility(View.GONE);
        }

        setUpGstExpense(false);
    }

    private void showPostInvoiceDialog(final boolean hideReceipt) {
        if (isFinishing()) return;

        List<String> options = new ArrayList<>();
        options.add(getString(R.string.receipt_against_invoice)); //index 0
        options.add(getString(R.string.send_invoice));            //index 1
        options.add(getString(R.string.sendinvoice1));            //index 2
        options.add(getString(R.string.create_new));              //index 3 or 2 in case of no receipt

        boolean pineLabEnabled = false;

        final String vType = voucher_type.getSelectedItem().toString();
        String title;
        // For purchases the first two labels are swapped for payment wording. The payment option
        // stays only when the credit account is a creditor and hideReceipt is false.
        if (vType.equals(getString(R.string.v_type_purchase))) {
            options.set(0, getString(R.string.payment_against_purchase));
            options.set(1, getString(R.string.send_purchase));
            title = getString(R.string.v_type_purchase);
            String at = dh.getAccountType(credit);
            if (!at.equals(getString(R.string.group_creaditors)) || hideReceipt) {
                options.remove(0);
                offset = 1;
            }
        } else {
            title = getString(R.string.invoice);
            String at = dh.getAccountType(debit);

            // The receipt option needs a debtor debit account. It is dropped for delivery challans
            // or when hideReceipt is set.
            if (!at.equals(getString(R.string.group_debtors)) || hideReceipt || createDeliveryChallan) {
                options.remove(0);  // removing "receipt against invoice" option
                offset = 1;
            }

            // The payment-collection preference defaults to on. The option is offered for debtor
            // or bank debit accounts, even when the receipt option was removed.
            pineLabEnabled = prefs.getBoolean("pineLabsPref", true);
            if (pineLabEnabled && (at.equals(getString(R.string.group_debtors))
                    || at.equals(getString(R.string.group_bank)))) {
                options.add("Collect Payment");
            }

            // WhatsApp sharing is offered only for online companies, on sales vouchers that are
            // not delivery challans.
            if (Singleton.INSTANCE.isOnline(this) && !createDeliveryChallan && vType.equals(getString(R.string.v_type_sales))) {
                options.add(getString(R.string.share_invoice_on_whatsApp));
            }
        }

        // non-admin users with ZRA e-invoicing only get the e-invoice option, without a close button
        boolean showCloseButton = true;
        Settings2Model settings2ByName = dh.getSettings2ByName("zra_einvoice_enabled");
        // The e-invoice option needs an active plan and the zra_einvoice_enabled setting with
        // status 1. It is also skipped in item mode 1.
        if (BKConstants.isZRAEInvoicePlanActive(this) && settings2ByName != null && settings2ByName.getStatus() == 1) {
            if ((isAdmin
                    || UserPermissions.salesCreate
                    || UserPermissions.salesView) && itemMode != 1) {
                if (!isAdmin) {
                    if (vType.equals(getString(R.string.v_type_sales))
                            || vType.equals(getString(R.string.v_type_purchase))
                            || vType.equals(getString(R.string.v_type_sr))
                            || vType.equals(getString(R.string.v_type_pr))) {
                        // With the list cleared and the dialog not cancelable, the e-invoice entry
                        // is the only way out of this dialog for those users.
                        showCloseButton = false;
                        options.clear();
                    } else {
                        showCloseButton = true;
                    }
                } else {
                    showCloseButton = true;
                }

                options.add(getString(R.string.zra_einvoice_details));
            }
        }

        // setItems needs an array, so the final option list is copied into one.
        final CharSequence items[] = new CharSequence[options.size()];
        int i = 0;
        for (String option : options) {
            items[i++] = option.toString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);

        // Choices are matched by label text, not by position, because the list's positions shift
        // as options are removed or added above.
        builder.setItems(items, (dialog, which) -> {
            Intent i1;

            // Starts a blank voucher of the same type, subtype and challan mode, and closes this
            // one.
            if (items[which].equals(getString(R.string.create_new))) {
                i1 = new Intent(EnterVoucher.this, EnterVoucher.class);
                i1.putExtra("voucher_type", vchType);
                i1.putExtra("voucher_type_subtype", vchSubType);
                i1.putExtra("create_delivery_challan", createDeliveryChallan);

                Map<String, String> map1 = new HashMap<>();
                map1.put("Invoice_Purchase", "Post_Invoice_Dialog");
                FlurryAgent.logEvent("Transactions", map1);
                MixPanelUtils.Companion.track(this, "Transactions", map1);

                finishActivityWithResultOk();
                startActivity(i1);
                return;
            } else if (items[which].equals(getString(R.string.receipt_against_invoice))
                    || items[which].equals(getString(R.string.payment_against_purchase))) {
                i1 = new Intent(EnterVoucher.this, EnterVoucher.class);
                // Purchases lead to a payment voucher and everything else to a receipt. Subtypes
                // are cast to short to match how vchSubType is passed.
                if (vType.equals(getString(R.string.v_type_purchase))) {
                    i1.putExtra("voucher_type", getString(R.string.v_type_payment));
                    i1.putExtra("voucher_type_subtype", (short) 5);
                } else {
                    i1.putExtra("voucher_type", getString(R.string.v_type_receipt));
                    i1.putExtra("voucher_type_subtype", (short) 2);
                }

                // The new voucher's id is used after a create, and the edited id after an edit.
                if (edit_voucher_no == null) {
                    i1.putExtra("invoice_v_id", Integer.toString(newVid));
                } else {
                    i1.putExtra("invoice_v_id", edit_voucher_no);
                }

                Map<String, String> map1 = new HashMap<>();
                map1.put("Receipt_Payment", "Post_Invoice_Dialog");
                FlurryAgent.logEvent("Transactions", map1);
                MixPanelUtils.Companion.track(this, "Transactions", map1);

                finishActivityWithResultOk();
                startActivity(i1);
                return;
            } else if (items[which].equals(getString(R.string.send_invoice))
                    || items[which].equals(getString(R.string.send_purchase))) {
                // Passes false as the first argument of sendOrViewInvoice, along with the current
                // voucher type.
                sendOrViewInvoice(false, vType);
                Map<String, String> map1 = new HashMap<>();
                map1.put("Send_Invoice", "Post_Invoice_Dialog");
                FlurryAgent.logEvent("Transactions", map1);
                MixPanelUtils.Companion.track(this, "Transactions", map1);
                return;
            } else if (items[which].equals(getString(R.string.sendinvoice1))) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("Send_Invoice_PDF", "Post_Invoice_Dialog");
                FlurryAgent.logEvent("Transactions", map1);
                MixPanelUtils.Companion.track(this, "Transactions", map1);

                // Asks for storage write permission under the "export_pdf" request tag; the PDF is
                // not produced in this method.
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf");
                return;
            } else if (items[which].equals(getString(R.string.share_invoice_on_whatsApp))) {
                performInvoiceShareOnWhatsApp();
                return;
            } else if (items[which].equals("Collect Payment")) {
                String localVchId = "";

                // A local "TransactionEvent" broadcast reports whether a voucher was created or
                // edited before this screen closes.
                Intent intent = new Intent("TransactionEvent");
                if (edit_voucher_no == null) {
                    localVchId = String.valueOf(newVid);
                    intent.putExtra("event", "create_voucher");
                } else {
                    localVchId = edit_voucher_no;
                    intent.putExtra("event", "edit_voucher");
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                i1 = new Intent(EnterVoucher.this, PineLabsActivity.class);
                // The payment screen receives the voucher amount, the debit account name and the
                // voucher id.
                i1.putExtra(Keys.Companion.getPARAM_AMOUNT(), vchAmt);
                i1.putExtra(Keys.Companion.getPARAM_ACC_NAME(), debit);
                i1.putExtra(Keys.Companion.getPARAM_VCH_ID(), localVchId);

                // Unlike the create-new and receipt branches, this one calls finish() rather than
                // finishActivityWithResultOk.
                finish();
                startActivity(i1);
                return;
            } else if (items[which].equals(getString(R.string.zra_einvoice_details))) {
                String localVchId = "";

                Intent intent = new Intent(EnterVoucher.this, ZRA_EInvoiceActivity.class);
                if (edit_voucher_no == null) {
                    localVchId = String.valueOf(newVid);
                    intent.putExtra("event", "create_voucher");
                } else {
                    localVchId = edit_voucher_no;
                    intent.putExtra("event", "edit_voucher");
                }

                // The e-invoice screen gets the voucher id, with the event telling it whether the
                // voucher was created or edited.
                intent.putExtra("voucher_no", localVchId);

                finish();
                startActivity(intent);
            }
        });

        if (showCloseButton) {
            // Closing the dialog triggers the app review reminder.
            builder.setPositiveButton(getString(R.string.close), (dialog, which) -> {
                BKConstants.appReviewReminder(this, true);
            });
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void performInvoiceShareOnWhatsApp() {
        // GST companies choose between automatic and manual sharing; for all others sharing is
        // always manual.
        if (dh.isGst()) {
            final String[] whatsappShareOptions = {getString(R.string.automatic), getString(R.string.manual)};
            AlertDialog.Builder builderWhatsApp = new AlertDialog.Builder(this);
            builderWhatsApp.setTitle(getString(R.string.whatsapp_share));
            builderWhatsApp.setItems(whatsappShareOptions, (dialog, which) -> {
                isWhatsAppShareManuall = whatsappShareOptions[which].equals(getString(R.string.manual));
                whatsAppShare();
                dialog.dismiss();
            });

            builderWhatsApp.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
                // Cancelling the share choice also ends the voucher screen with
                // finishActivityWithResultOk.
                finishActivityWithResultOk();
            });

            AlertDialog dialogWhatsApp = builderWhatsApp.create();
            // Not cancelable, so the user must pick a share mode or press Cancel, which closes the
            // screen.
            dialogWhatsApp.setCancelable(false);
            dialogWhatsApp.show();
        } else {
            isWhatsAppShareManuall = true;
            whatsAppShare();
        }
    }

    private void whatsAppShare() {
        // Track which method for share from create invoice is tapped.
        Bundle bundle = new Bundle();
        // Records whether sharing was started manually or automatically before opening the invoice
        // screen.
        if (isWhatsAppShareManuall){
            bundle.putString("shareType","Manual");
        }else {
            bundle.putString("shareType","Automatic");
        }
        NewUserEvent.Companion.trackEventForAll(this,"WhatsAppShareFromCreateInvoiceScreen",bundle);

        // Opens the invoice display asking it to return share JSON; request code 21 is what
        // distinguishes this call's result from shareInvoiceOnServer's, which builds the same
        // intent with code 26.
        Intent intentDisplaySalesInv = new Intent(EnterVoucher.this, DisplaySalesInvoice.class);
        // Pass the voucher no. when making the startActivityForResult() call.
        if (edit_voucher_no == null){
            intentDisplaySalesInv.putExtra("voucher_no", newVid);
        }else {
            intentDisplaySalesInv.putExtra("voucher_no", Integer.parseInt(edit_voucher_no));
        }
        intentDisplaySalesInv.putExtra("report_type", BKConstants.TYPE_SALES);
        intentDisplaySalesInv.putExtra("returnWhatsAppShareJson",true);
        startActivityForResult(intentDisplaySalesInv, 21);
    }

    private void shareInvoiceOnServer() {
        System.out.println("shareInvoiceOnServer : call");
        // Same intent as whatsAppShare but without the analytics event and with request code 26,
        // so the activity result can be routed to server sharing instead.
        Intent intentDisplaySalesInv = new Intent(EnterVoucher.this, DisplaySalesInvoice.class);
        // Pass the voucher no. when making the startActivityForResult() call.
        if (edit_voucher_no == null){
            intentDisplaySalesInv.putExtra("voucher_no", newVid);
        }else {
            intentDisplaySalesInv.putExtra("voucher_no", Integer.parseInt(edit_voucher_no));
        }
        intentDisplaySalesInv.putExtra("report_type", BKConstants.TYPE_SALES);
        intentDisplaySalesInv.putExtra("returnWhatsAppShareJson",true);
        startActivityForResult(intentDisplaySalesInv, 26);
    }

    private void sendOrViewInvoice(boolean exportPdf, String vchType) {
        Intent i = new Intent(EnterVoucher.this, DisplaySalesInvoice.class);
        // Pass the voucher no. when making the startActivityForResult() call.
        if (edit_voucher_no == null){
            i.putExtra("voucher_no", newVid);
        }else {
            i.putExtra("voucher_no", Integer.valueOf(edit_voucher_no));
        }
        // Purchase vouchers are shown as purchase reports; every other type, including returns,
        // falls back to the sales report type.
        if (vchType.equals(getString(R.string.v_type_purchase)))
            i.putExtra("report_type", BKConstants.TYPE_PURCHASE);
        else
            i.putExtra("report_type", BKConstants.TYPE_SALES);
        i.putExtra("export_pdf",exportPdf);
        // For PDF export this screen waits for result code 11; for plain viewing it first finishes
        // with an OK result and then launches the viewer, so this screen closes and the viewer
        // replaces it.
        if (exportPdf) {
            startActivityForResult(i, EXPORT_VOUCHER_PDF);
        }
        else {
            finishActivityWithResultOk();
            startActivity(i);
        }
    }

    private void helpButton() {

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("open_source", false);

        // Maps the spinner's currently selected voucher type to a help section; a type matching
        // none of the branches opens the help page without a section extra.
        String vchType = voucher_type.getSelectedItem().toString();
        if (vchType.equals(getString(R.string.v_type_sales)))
            intent.putExtra("help_section","help_sales");
        else if (vchType.equals(getString(R.string.v_type_purchase)))
            intent.putExtra("help_section","help_purchase");
        else if (vchType.equals(getString(R.string.v_type_pr)))
            intent.putExtra("help_section","help_pr");
        else if (vchType.equals(getString(R.string.v_type_sr)))
            intent.putExtra("help_section","help_sr");
        else if (vchType.equals(getString(R.string.v_type_payment)))
            if (vchSubType == 5)
                intent.putExtra("help_section","help_payment");
            else
                intent.putExtra("help_section","help_expense");
        else if (vchType.equals(getString(R.string.v_type_receipt)))
            if (vchSubType == 2)
                intent.putExtra("help_section","help_receipt");
            else
                intent.putExtra("help_section","help_income");
        else if (vchType.equals(getString(R.string.v_type_contra)))
            intent.putExtra("help_section","help_contra");

        startActivity(intent);
    }

    private void fetchTaxAccounts() {
        // Rebuilds the tax account list from scratch so repeated calls do not accumulate
        // duplicates.
        if (listTaxAcc.size() != 0)
            listTaxAcc.clear();

        if (vchType != null) {
            if (vchType.equals(getString(R.string.v_type_sales)) ||
                    vchType.equals(getString(R.string.v_type_sr))) {
                // Sales and purchase groups make the identical query, filtered by whether the
                // local GST invoice type is checked.
                listTaxAcc.addAll(dh.getTaxAccountDetailGivenTaxCategory(false,gstInvTypeLocal.isChecked()));
            }
            else if (vchType.equals(getString(R.string.v_type_purchase)) ||
                    vchType.equals(getString(R.string.v_type_pr))) {
                listTaxAcc.addAll(dh.getTaxAccountDetailGivenTaxCategory(false, gstInvTypeLocal.isChecked()));
            }
        }

        // The placeholder is inserted at index 0 and the create-new entry appended last, so the
        // list always has at least these two entries even when vchType is null or no tax accounts
        // exist.
        listTaxAcc.add(0, getString(R.string.select_tax_account));
        listTaxAcc.add(getString(R.string.create_new_tax_account));
    }

    private void configureToolTip(final String prefName, final List<String> text, final List<View> views) {

        final SharedPreferences sharedpreferences = getSharedPreferences(BKConstants.ToolTipPref, Context.MODE_PRIVATE);
        // The preference defaults to true, so the tooltip tour runs until it has been completed
        // once; it never runs while editing an existing voucher.
        boolean defaultValue = sharedpreferences.getBoolean(prefName, true);

        if (defaultValue && edit_voucher_no == null) {
            final RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl_main_enter_voucher);
            // Waits for the first layout pass so anchor views have positions before popups attach
            // to them.
            rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Each popup is shown only after the previous one is dismissed, chaining up to
                    // four tips; text needs four entries and views at least three, or four when
                    // the last anchor is not the save view.
                    View view1 = views.get(0);
                    if (view1 != null) {
                        ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(EnterVoucher.this, text.get(0), BKConstants.ToolTipColor3);
                        chromeHelpPopup.show(view1);
                        chromeHelpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                View view2 = views.get(1);
                                if (view2 != null) {
                                    ChromeHelpPopup chromeHelpPopup2 = new ChromeHelpPopup(EnterVoucher.this, text.get(1), BKConstants.ToolTipColor3);
                                    chromeHelpPopup2.show(view2);
                                    chromeHelpPopup2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            View view3 = views.get(2);
                                            if (view3 != null) {
                                                ChromeHelpPopup chromeHelpPopup3 = new ChromeHelpPopup(EnterVoucher.this, text.get(2), BKConstants.ToolTipColor3);
                                                chromeHelpPopup3.show(view3);
                                                chromeHelpPopup3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        View view4;
                                                        // For the create-invoice and create-purchase tours
                                                        // the last tip anchors to the save view instead of
                                                        // views.get(3).
                                                        if (prefName.equals(BKConstants.ToolTipPrefCreateInvoice) ||
                                                                prefName.equals(BKConstants.ToolTipPrefCreatePurchase))
                                                            view4 = findViewById(R.id.save);
                                                        else
                                                            view4 = views.get(3);
                                                        if (view4 != null) {
                                                            ChromeHelpPopup chromeHelpPopup4 = new ChromeHelpPopup(EnterVoucher.this, text.get(3), BKConstants.ToolTipColor3);
                                                            chromeHelpPopup4.show(view4);
                                                            // The preference is set to false only after the
                                                            // fourth tip appears, so dismissing an earlier tip
                                                            // leaves the tour to run again on the next visit.
                                                            SharedPreferences.Editor editor = sharedpreferences.edit();
                                                            editor.putBoolean(prefName, false);
                                                            editor.apply();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                    // Removing the listener after its first call keeps later layout passes from
                    // starting the tour again.
                    if(rl.getViewTreeObserver().isAlive()) {
                        rl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Log.d("Test", "Removing listener");
                    }
                }
            });
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "BK_IMG_" + timeStamp + "_";
        // Files go in the shared public Pictures directory, which is created if absent.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if(!storageDir.exists())
            storageDir.mkdir();

        File image = File.createTempFile(
                imageFileName,      /* prefix */
                ".png",       /* suffix */
                storageDir          /* directory */
        );

        // Stored so the file can be found once the camera activity returns.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void exportToJson(final String vId, boolean setOffJsonOnline, boolean fullySettled,
                              String vchType, String currentDate) {
        JsonExportImport jsonExportImport = new JsonExportImport(this);
        // Builds the voucher JSON from the database row, passing the old voucher id as well.
        File jsonFile = jsonExportImport.createVoucherJson(dh, vId,getOldVid(),null);

        // Server posting happens only when online posting is requested and the device is online;
        // the null-file case ends the open transaction and stops.
        if (setOffJsonOnline && Singleton.INSTANCE.isOnline(this)) {
            if(jsonFile == null) {
                dh.endTransaction(dh.db);
                return;
            }
            JsonObject jsonObject= BKConstants.getJsonObjectForApi(EnterVoucher.this, jsonFile);
            BKOnlineApi.Companion.insertReceiptPaymentApi(EnterVoucher.this,
                    "saveButtonClicked ->vchType: "+ vchType, jsonObject,
                    new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object data) {
                    JsonObject jsonObject = (JsonObject) data;
                    // Marking the transaction successful before ending it commits the local
                    // changes; the failure branch ends it without this mark, so SQLite rolls those
                    // changes back.
                    dh.db.setTransactionSuccessful();
                    dh.db.endTransaction();

                    // The server's voucher number and id replace the local values in the voucher
                    // row and linked tables, and the number field is refreshed to match.
                    int v_id = jsonObject.get("v_id").getAsInt();
                    String vch_no = jsonObject.get("vch_no").getAsString();
                    dh.updateVoucherColumnData(vId,"vch_no",vch_no);
                    dh.updateVoucherColumnData(vId,"v_id",v_id);
                    dh.updateWithVoucherServerIdInTable(vId,v_id);
                    etVchNo.setText(vch_no);

                    afterSetOffPayment(fullySettled, vchType, currentDate);
                }

                @Override
                public void failure() {
                    dh.db.endTransaction();
                    // After a failure the settle step runs with fullySettled forced to false.
                    afterSetOffPayment(false, vchType, currentDate);
                }
            });
        }
    }

    @Override
    public void performAction(String requiredPermission) {
        if (requiredPermission.equals("fetch_media")) {
            contentPickerLauncher.launch("*/*");
        }
        else if (requiredPermission.equals("take_photo")) {
            // Camera permission is checked again here; if missing, it is requested under the same
            // "take_photo" key so this branch re-runs once granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                checkForPermissions(Manifest.permission.CAMERA, this, "take_photo");
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // An IOException leaves photoFile null, and the capture is then skipped
                        // without any message.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The file is exposed through a content URI under the app's provider
                        // authority so the camera app can write to it; the capture result returns
                        // with request code 5.
                        Uri photoURI = FileProvider.getUriForFile(this, "com.zalvimex.provider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                    }
                }

            }
        }
        else if (requiredPermission.equals("send_sms")) {
            // On Android 7.1 and later, sending waits for READ_PHONE_STATE; the "read_phone"
            // branch then sends, so the message goes out only once that permission is resolved.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
                checkForPermissions(Manifest.permission.READ_PHONE_STATE,this,"read_phone");
            else {
                sendSms(msgPhone, msgBody);
                // Receipt and payment screens restart after the SMS so the form is fresh for the
                // next entry; other voucher types stay as they are.
                if (vchType.equals(getString(R.string.v_type_receipt)) ||
                        vchType.equals(getString(R.string.v_type_payment))) {
                    restartActivity();
                }
            }
        }
        else if (requiredPermission.equals("read_phone")) {
            sendSms(msgPhone, msgBody);
            if (vchType.equals(getString(R.string.v_type_receipt)) ||
                    vchType.equals(getString(R.string.v_type_payment))) {
                restartActivity();
            }
        }
        else if (requiredPermission.equals("export_pdf"))
            sendOrViewInvoice(true, vchType);
    }

    public void buyerDetailsFromDialog(String res1, String res2, String res3, String res4, String res5,
                                       String res6,String res7, String res8, String res9) {
        this.buyerName = res1;
        this.buyerPhoneNo = res2;
        this.buyerAddr = res3;
        this.shippingName = res4;
        this.shippingPhoneNo = res5;
        this.shippingAddr = res6;
        this.buyerTaxRegNo = res7;
        this.shippingTaxRegNo = res8;
        this.pricingLevel = res9;
        // The state is derived from the buyer address (res3), and the place-of-supply selection
        // changes only when a non-empty code-and-name string comes back.
        String codeStateName = BKConstants.returnStateCodeWithStateName(BKConstants.returnStateCode(res3));
        if(codeStateName != null && codeStateName.length()>0){
            // the leading characters hold the state code, so take the name from index 3
            setGstPosSelection(codeStateName.substring(3, codeStateName.length()));
        }
        // With a debit account chosen, loyalty is recalculated in single-currency mode when points
        // to redeem are positive or the loyalty box is checked.
        if (debit != null) {
            String acc_type = dh.getAccountType(debit);
            setRedeemPointView(acc_type, debit, false);
            if(!isMultipleCurrencyOn){
                if ((getValue(etRedeemPoint.getText().toString().trim(), false) > 0) ||
                        cbLoyaltyCheck.isChecked())
                    calculateLoyalty(true, false);
            }
        }
    }

    public void paymentDetailsFromDialog(PaymentDetails res1) {
        paymentDetails = res1;
    }

    private String setDate(String currentDate) {
        // Starts from today's date; admins or users allowed to backdate get the supplied date
        // instead.
        String tempCurrDate = dh.current_date();

        if (isAdmin || UserPermissions.allowBackdated)
            tempCurrDate = currentDate;

        // A Saudi Arabia VAT GCC company always gets today's date on sales vouchers, overriding
        // the backdating choice.
        if (is_VAT_GCC_Company && companyCountry != null && companyCountry.equalsIgnoreCase("SAUDI ARABIA")) {
            if (vchType.equals(getString(R.string.v_type_sales))) {
                tempCurrDate = dh.current_date();
            }
        }

        // For vouchers from an order, the vchDatePref preference also forces today's date; this
        // check runs last, so it wins over the earlier rules.
        if (orderNo != null) {
            if (prefs.getBoolean("vchDatePref", false))
                tempCurrDate = dh.current_date();
        }

        // The input is in SQLite form; the visible fields get the normal form, while the return
        // value keeps the SQLite form for callers.
        vchDate.setText(dh.dateSqliteToNormal(tempCurrDate));
        tvTempDate.setText(dh.dateSqliteToNormal(tempCurrDate));

        setNepaliDate(tempCurrDate);

        return tempCurrDate;
    }

    public void setDueDate(String currentDate) {
        String temp_due_date = currentDate;

        if (voucher_type != null) {
            String vchType = voucher_type.getSelectedItem().toString();

            // Sales take the due date from the debit (customer) account and purchases from the
            // credit (supplier) account; other types keep the date that was passed in.
            if (vchType.equals(getString(R.string.v_type_sales))) {
                if (debit != null) {
                    temp_due_date = dh.getAccountDueDate(debit, temp_due_date);
                }
            } else if (vchType.equals(getString(R.string.v_type_purchase))) {
                if (credit != null) {
                    temp_due_date = dh.getAccountDueDate(credit, temp_due_date);
                }
            }
        }

        // As in setDate, an order-based voucher with vchDatePref set gets today's date as its due
        // date.
        if (orderNo != null) {
            if (prefs.getBoolean("vchDatePref", false))
                temp_due_date = dh.current_date();
        }

        vchDueDate.setText(dh.dateSqliteToNormal(temp_due_date));
        setNepaliDueDate(temp_due_date);
    }

    public void discountValuesSet() {

        double discountDouble;
        double subTotalValue = getSubtotalValue();

        // The amount is recomputed from the percentage only while the discount box is checked;
        // otherwise the amount field is left as it is.
        if (checkDiscount.isChecked()) {
            String discPerText = etDiscountPercent.getText().toString().trim();
            double discPer = 0.0;

            if (discPerText.length() != 0) {
                // parse with the locale's number format when the text uses localized digits
                if (isNumberLocalized(discPerText)) {
                    try {
                        discPer = nf.parse(discPerText).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Plain text goes through Double.parseDouble, which throws
                    // NumberFormatException on non-numeric text, unlike the localized path, which
                    // logs the ParseException and keeps 0.
                    discPer = Double.parseDouble(discPerText);
                }
            }

            // Percentage applied to the subtotal, e.g. a subtotal of 2000 with 12.5 gives 2000 *
            // 12.5 / 100 = 250, formatted with nf.
            discountDouble = subTotalValue * discPer / 100;
            etDiscount.setText(nf.format(discountDouble));
        }

    }

    public void setDiscountPercentage(double discPer) {
        // Detaching the watcher first keeps this programmatic update from firing the percent
        // watcher, which would otherwise recompute the amount from its own output.
        etDiscountPercent.removeTextChangedListener(discountWatcherPercent);
        etDiscountPercent.setText(nf.format(discPer));
        etDiscountPercent.addTextChangedListener(discountWatcherPercent);
    }

    private double getSubtotalValue() {
        double subTotalValue = 0.0;
        // Empty text yields 0.0, and a localized value that fails to parse also leaves 0.0 after
        // logging.
        String subTotalText = amount.getText().toString().trim();

        if (subTotalText.length() != 0) {
            if (isNumberLocalized(subTotalText)) {
                try {
                    subTotalValue = nf.parse(subTotalText).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                subTotalValue = Double.parseDouble(subTotalText);
            }
        }
        return subTotalValue;
    }

    private String setTitleActionBar() {
        // Edit mode starts with the edit title; the type-specific branches below replace it
        // whenever vchType is set.
        String title = getString(R.string.create_voucher);
        if (edit_voucher_no != null)
            title = getString(R.string.edit_voucher);

        if (vchType != null) {
            String actionVerb;

            // New vouchers, and edits that convert a sale or purchase into its return, use the
            // create verb; plain edits use edit.
            if (edit_voucher_no == null) {
                actionVerb = getString(R.string.create);
            } else if (createPurchaseToPurchaseReturn || createSalesToSalesReturn) {
                actionVerb = getString(R.string.create);
            } else {
                actionVerb = getString(R.string.edit);
            }

            if (vchType.equals(getString(R.string.v_type_sales))) {
                String vchNo = null;
                String vchTypeIsDraft = null;
                if (edit_voucher_no != null) {
                    vchNo = dh.getVoucherColumnDataStringType(edit_voucher_no, "vch_no");
                    if (vchNo != null) {
                        // A stored voucher number starting with "DRAFT_" adds the draft word to
                        // the invoice title.
                        if (vchNo.startsWith("DRAFT_")) {
                            vchTypeIsDraft = getString(R.string.draft);
                        }
                    }
                }

                // check the voucher is DC or not.
                if (edit_voucher_no != null || duplicateVchNo != null){
                    // The delivery-challan check reads the edited voucher, or the duplicated
                    // source when creating, and is cleared when converting a challan to an
                    // invoice.
                    String vchNumber = null;
                    if (edit_voucher_no == null)
                        vchNumber = duplicateVchNo;
                    else
                        vchNumber = edit_voucher_no;
                    // An invoice_type of 2 marks the voucher as a delivery challan, unless
                    // convertDCtoInvoice is set.
                    createDeliveryChallan = (dh.getVoucherColumnDataIntType(vchNumber,"invoice_type")== 2) && !convertDCtoInvoice;
                }

                if (createDeliveryChallan)
                    title = actionVerb + " " + getString(R.string.delivery_challan);
                else{
                    if (vchTypeIsDraft != null && !vchTypeIsDraft.isEmpty())
                        title = actionVerb + " " + vchTypeIsDraft + " " + getString(R.string.invoice);
                    else
                        title = actionVerb + " " + getString(R.string.invoice);
                }

            } else if (vchType.equals(getString(R.string.v_type_pr))) {
                title = actionVerb + " " + getString(R.string.debit_note);
            } else if (vchType.equals(getString(R.string.v_type_sr))) {
                title = actionVerb + " " + getString(R.string.credit_note);
            } else {
                title = actionVerb + " " + vchType;
            }
        }

        // Purchase titles are overridden last: GST on expense takes priority, then GST on fixed
        // assets, and otherwise the bare type name when online.
        if (vchType.equals(getString(R.string.v_type_purchase))) {
            if (createGstOnExpense) {
                title = getString(R.string.gst_on_expense);
            } else if (createGstOnFixedAssets) {
                title = getString(R.string.gst_on_fixed_asset);
            } else if (Singleton.INSTANCE.isOnline(this)){
                title = vchType;
            }
        }
        return title;
    }

    @Override
    public void performNegativeAction(String requiredPermission) {
        // A denied SMS or phone-state permission shows a toast and, for receipt or payment
        // vouchers, still restarts the form as the granted path does.
        if ("send_sms".equals(requiredPermission)) {
            Toast.makeText(this, getString(R.string.perm_denied_sms),
                    Toast.LENGTH_LONG).show();
            if (vchType.equals(getString(R.string.v_type_receipt)) ||
                    vchType.equals(getString(R.string.v_type_payment))) {
                restartActivity();
            }
        }
        else if ("read_phone".equals(requiredPermission)) {
            Toast.makeText(this, getString(R.string.perm_denied_generic),
                    Toast.LENGTH_LONG).show();
            if (vchType.equals(getString(R.string.v_type_receipt)) ||
                    vchType.equals(getString(R.string.v_type_payment))) {
                restartActivity();
            }
        }
        else if ("export_pdf".equals(requiredPermission))
            finishActivityWithResultOk();
        else if ("take_photo".equals(requiredPermission))
            Toast.makeText(this, getString(R.string.perm_denied_generic),
                    Toast.LENGTH_LONG).show();
    }

    /* Return the sum of all items' values */
    private double getTotalValueOfItems() {
        // Each line adds rate × quantity × (1 − discount%/100), e.g. rate 100, quantity 3 and
        // discount 10 gives 300 × 0.9 = 270; an empty list returns 0.
        double sum = 0;
        if (!itemNames.isEmpty()) {
            for (int i=0; i< itemNames.size();i++) {
                sum += (getValue(itemRates.get(i),false)* getValue(itemQtys.get(i),true))
                        *(1-(getValue(itemDiscs.get(i),false)/100));
            }
        }
        return sum;
    }


    /**
     * Export and SEZ categories for a GST sale or purchase; the chosen entry's value is stored
     * with the voucher.
     */
    public enum NatureOfTransaction {
        /**
         * Constants are resolved by name from spinner text with spaces turned into underscores, so
         * each name must match its list entry exactly. For example "EXPORT TAXABLE" becomes
         * EXPORT_TAXABLE, which gives 7.
         */
        CANCELED_VOUCHER(-1),
        DEFAULT_(0),
        PURCHASE_SEZ_EXEMPT(1),
        PURCHASE_SEZ_TAXABLE(2),
        PURCHASE_NON_GST(3),
        PURCHASE_EXEMPT_SERVICE(4),
        PURCHASE_REVERSE_CHARGE(5),
        EXPORT_EXEMPT(6),
        EXPORT_TAXABLE(7),
        SALE_SEZ_EXEMPT(8),
        SALE_SEZ_TAXABLE(9);

        /**
         * Integer written to the voucher's nature-of-transaction column; 0 (DEFAULT_) is also what
         * Processing uses when nothing is chosen.
         */
        public final int value;

        NatureOfTransaction(final int newValue) {
            value = newValue;
        }
    }

    /**
     * Null or blank input becomes "0" and so yields 0. compute_qty picks nfQty for quantities or
     * nf for money, so both must be set before the first call.
     */
    public double getValue(String amt, boolean compute_qty) {
        if (amt == null || amt.trim().isEmpty()) {
            amt = "0";
        }
        if(amt.length() != 0) {
            // Localized text goes through NumberFormat.parse; anything else goes to
            // Double.parseDouble, which throws NumberFormatException on non-numeric text, and that
            // exception is not caught here.
            if(isNumberLocalized(amt)) {
                try {
                    if(compute_qty) {
                        return nfQty.parse(amt).doubleValue();
                    } else {
                        return nf.parse(amt).doubleValue();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reached only when the localized parse failed, so unparsable localized text
                // counts as zero instead of aborting the calculation.
                return 0;
            } else {
                return Double.parseDouble(amt);
            }
        } else return 0;
    }

    /**
     * Positions 1, 2, 6, 7, 8 and 9 force the inter-state invoice type. Positions 1, 3, 4, 5, 6
     * and 8 untick and lock tax and call setItemMode(1). Only 6 and 7 show the info button.
     * Position 3 always clears the item lists, and position 4 clears them through
     * itemService("service").
     */
    private void actionOnNatureTransactionSelect(int position) {
        switch (position) {
            case 0:
                gstInvoiceTypeSetCheckedInterState(false);
                setDisableTax(false);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            case 1:
                setItemMode(1);
                gstInvoiceTypeSetCheckedInterState(true);
                setDisableTax(true);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            case 2:
                gstInvoiceTypeSetCheckedInterState(true);
                setDisableTax(false);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            // This case clears the lists directly and leaves itemService unchanged, unlike the
            // others, which all go through itemService.
            case 3:
                setItemMode(1);
                gstInvoiceTypeSetCheckedInterState(false);
                setDisableTax(true);
                clearArrayList();
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            case 4:
                setItemMode(1);
                gstInvoiceTypeSetCheckedInterState(false);
                setDisableTax(true);
                itemService("service");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            case 5:
                setItemMode(1);
                gstInvoiceTypeSetCheckedInterState(false);
                setDisableTax(true);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            case 6:
                setItemMode(1);
                gstInvoiceTypeSetCheckedInterState(true);
                setDisableTax(true);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.VISIBLE);
                break;
            case 7:
                gstInvoiceTypeSetCheckedInterState(true);
                setDisableTax(false);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.VISIBLE);
                break;
            case 8:
                setItemMode(1);
                gstInvoiceTypeSetCheckedInterState(true);
                setDisableTax(true);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            case 9:
                gstInvoiceTypeSetCheckedInterState(true);
                setDisableTax(false);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Collapse the expanded tax discount view on click
        hasDiscountTaxDown = true;
        // Runs for every position, including ones not handled by the switch, so picking any nature
        // always collapses the discount/tax panel.
        btDiscountTaxDropdown.setImageResource(R.drawable.ic_down_arrow);
        rgDiscountTax.setVisibility(View.GONE);
    }

    /**
     * Passing false only re-enables the local radio button; it does not tick it, so an inter-state
     * choice made earlier stays checked.
     */
    private void gstInvoiceTypeSetCheckedInterState(boolean inter_state) {
        if (inter_state) {
            gstInvTypeInterstate.setChecked(true);
            gstInvTypeLocal.setEnabled(false);
        } else {
            gstInvTypeLocal.setEnabled(true);
        }
    }

    /**
     * Disabling also unticks tax, but re-enabling leaves the box unticked, so the user has to tick
     * it again.
     */
    private void setDisableTax(boolean disable) {
        if (disable) {
            checkTax.setChecked(false);
            checkTax.setEnabled(false);
        } else {
            checkTax.setEnabled(true);
        }
    }

    /**
     * Both branches store the mode; only a value other than "both" clears the item lists. Passing
     * null would throw in equals.
     */
    private void itemService(String itemService) {
        if (itemService.equals("both")) {
            this.itemService = itemService;
        } else {
            this.itemService = itemService;
            clearArrayList();
        }
    }

    private void clearArrayList() {
        itemNames.clear();
        itemDescs.clear();
        itemQtys.clear();
        itemRates.clear();
        itemDiscs.clear();
        itemTaxes.clear();
        itemWarehouses.clear();
        itemBatch.clear();
        itemMrps.clear();

        // Re-derives the amount from the now-empty item lists so that the amount field and the
        // later balance/loyalty math do not keep stale totals.
        amount.setText(nf.format(getTotalValueOfItems()));
    }

    /**
     * Because && binds tighter than ||, the first branch runs whenever the device is online, for
     * every voucher type, and when offline only for sales with single-series invoicing on. The
     * second branch covers new, non-repeated sales, purchase, receipt and payment vouchers; edits,
     * repeats and all other types reach the last branch.
     */
    private void setVchNo(String date) {
        if (enableSingleSeriesForInvoicing
                && vchType.equals(getString(R.string.v_type_sales))
                && !Singleton.INSTANCE.isOnline(EnterVoucher.this)
                || Singleton.INSTANCE.isOnline(EnterVoucher.this)) {
            // If Online, Sales voucher no should be generated by POS server
            // If Offline, Temp Sales voucher no should be generated by POS device
            String temp_vch_no = getString(R.string.auto_generated);
            // The same placeholder text goes into both views, so the real number is assigned
            // later, not from here.
            etVchNo.setText(temp_vch_no);
            tvTempVchNo.setText(temp_vch_no);
        } else if (edit_voucher_no == null  && !repeatVch && (vchType.equals(getString(R.string.v_type_sales))
                || vchType.equals(getString(R.string.v_type_purchase))
                || vchType.equals(getString(R.string.v_type_receipt))
                || vchType.equals(getString(R.string.v_type_payment)))) {
            // New sales, purchase, receipt or payment voucher
            VoucherHelper.Companion.setVoucherNumber(dh, date, getInvoiceType(date, invType.getSelectedItemPosition()),
                    etVchNo, tvTempVchNo);
        } else {
            // Reuses the highest existing serial number in the series for this date and invoice
            // type, chosen from the current invType position.
            String vNo = dh.getMaxSerialVchNoGivenVchType(date, getInvoiceType(date, invType.getSelectedItemPosition()));
            if (vNo != null && !vNo.isEmpty()) {
                // There is a voucher in same series. Use its voucher number.
                etVchNo.setText(vNo);
                tvTempVchNo.setText(vNo);
            } else {
                // This is the first voucher in this series
                String seedSerialNumber = dh.getVoucherPrefix(date, getInvoiceType(date, invType.getSelectedItemPosition())).concat("0");
                vNo = dh.getNextSerialVchNo(seedSerialNumber);
                etVchNo.setText(vNo);
                tvTempVchNo.setText(vNo);
            }
        }
    }

    /**
     * Without GST all three rows are hidden. With GST, the invoice-type and place-of-supply rows
     * show for sales, purchase, purchase-return and sales-return vouchers, while nature of
     * transaction shows only for sales and purchase.
     */
    private void setGSTInvoiceTypeView(String currentVoucherType) {
        LinearLayout llGstInvType = findViewById(R.id.ll_gst_inv_type);
        LinearLayout llGstPos = findViewById(R.id.ll_gst_pos);
        LinearLayout llNatureOfTransaction = findViewById(R.id.ll_nature_of_transaction);
        if (dh.isGst()) {
            if (currentVoucherType.equals(getString(R.string.v_type_sales))
                    || currentVoucherType.equals(getString(R.string.v_type_purchase))
                    || currentVoucherType.equals(getString(R.string.v_type_pr))
                    || currentVoucherType.equals(getString(R.string.v_type_sr))) {
                llGstInvType.setVisibility(View.VISIBLE);
                llGstPos.setVisibility(View.VISIBLE);
            } else {
                llGstInvType.setVisibility(View.GONE);
                llGstPos.setVisibility(View.GONE);
            }

            if (currentVoucherType.equals(getString(R.string.v_type_sales))
                    || currentVoucherType.equals(getString(R.string.v_type_purchase))) {
                llNatureOfTransaction.setVisibility(View.VISIBLE);
            } else {
                llNatureOfTransaction.setVisibility(View.GONE);
            }
        } else {
            llGstInvType.setVisibility(View.GONE);
            llGstPos.setVisibility(View.GONE);
            llNatureOfTransaction.setVisibility(View.GONE);
        }
    }

    private void showNepaliDatePickerDialog() {
        if(englishCalender == null) {
            englishCalender = Calendar.getInstance();
        }
        com.rensavik.dateconverter.DatePicker.DatePickerDialog datePickerDialog = com.rensavik.dateconverter.DatePicker.DatePickerDialog.newInstance(
                new com.rensavik.dateconverter.DatePicker.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.rensavik.dateconverter.DatePicker.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        // The picker's month index goes to getNepaliMonth as-is but is passed one
                        // higher to getEnglishDate, so the two calls expect different month
                        // numbering.
                        String nepaliDate = year + " " + EnterVoucher.this.getResources().getString(DateConverter.getNepaliMonth(monthOfYear)) + " " + dayOfMonth;
                        vchNepalDate.setText(nepaliDate);
                        Model engDate = dateConverter.getEnglishDate(year, monthOfYear + 1, dayOfMonth);
                        englishCalender = Calendar.getInstance();
                        // The converted month goes into Calendar.set unchanged, and the due-date
                        // picker adds one to it before calling returnDate.
                        englishCalender.set(engDate.getYear(), engDate.getMonth(), engDate.getDay());
                        mYear = engDate.getYear();
                        mMonth = engDate.getMonth();
                        mDay = engDate.getDay();

                        // Runs only after the shared calendar and mYear/mMonth/mDay have been
                        // updated, so the refreshed display sees the newly picked date.
                        updateDisplay();
                    }
                },
                englishCalender.get(Calendar.YEAR),
                englishCalender.get(Calendar.MONTH),
                englishCalender.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Mirrors the voucher-date picker but writes vcNepaliDueDate and calls setDueDate. It also
     * overwrites the shared calendar and mYear/mMonth/mDay, so the next voucher-date dialog opens
     * on the due date.
     */
    private void showNepalidueDatePickerDialog() {
        if (englishCalender == null) englishCalender = Calendar.getInstance();
        com.rensavik.dateconverter.DatePicker.DatePickerDialog datePickerDialog = com.rensavik.dateconverter.DatePicker.DatePickerDialog.newInstance(
                new com.rensavik.dateconverter.DatePicker.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.rensavik.dateconverter.DatePicker.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String nepaliDate = year + " " + EnterVoucher.this.getResources().getString(DateConverter.getNepaliMonth(monthOfYear)) + " " + dayOfMonth;
                        vcNepaliDueDate.setText(nepaliDate);
                        Model engDate = dateConverter.getEnglishDate(year, monthOfYear + 1, dayOfMonth);
                        englishCalender = Calendar.getInstance();
                        englishCalender.set(engDate.getYear(), engDate.getMonth(), engDate.getDay());
                        mYear = engDate.getYear();
                        mMonth = engDate.getMonth();
                        mDay = engDate.getDay();

                        // mMonth is the converted month used directly by Calendar.set above, so
                        // one is added before building the due-date string with returnDate.
                        String dueDate = dh.returnDate(mYear, mMonth + 1, mDay);
                        setDueDate(dueDate);
                    }
                },
                englishCalender.get(Calendar.YEAR),
                englishCalender.get(Calendar.MONTH),
                englishCalender.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.show(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Does nothing unless the Nepali date preference is on. Otherwise it expects a
     * "year-month-day" string with exactly three numeric parts; fewer parts throw
     * ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
     */
    private void setNepaliDate(String englishFormatDate) {
        if (!nepaliDatePref) return;

        String[] dateArray = englishFormatDate.split("-");
        int month = Integer.valueOf(dateArray[1]);
        int year = Integer.valueOf(dateArray[0]);
        int day = Integer.valueOf(dateArray[2]);
        if(englishCalender == null) englishCalender = Calendar.getInstance();
        // Calendar months start at zero, so the parsed one-based month is lowered by one.
        // getNepaliDate below receives the unlowered month.
        englishCalender.set(year,(month-1),day);
        Model nepalDate = dateConverter.getNepaliDate(year, month, day);
        String setNepalDate = nepalDate.getYear() + " "
                + EnterVoucher.this.getResources().getString(DateConverter.getNepaliMonth(nepalDate.getMonth())) + " "
                + nepalDate.getDay();
        vchNepalDate.setText(setNepalDate);
    }

    /**
     * Same parsing and conversion as setNepaliDate, but writes the due-date field; it also moves
     * the shared calendar to the due date.
     */
    private void setNepaliDueDate(String englishFormatDate) {
        if (!nepaliDatePref) return;
        String[] dateArray = englishFormatDate.split("-");
        int month = Integer.valueOf(dateArray[1]);
        int year = Integer.valueOf(dateArray[0]);
        int day = Integer.valueOf(dateArray[2]);
        if (englishCalender == null) englishCalender = Calendar.getInstance();
        englishCalender.set(year,(month-1),day);
        Model nepalDate = dateConverter.getNepaliDate(year, month, day);
        String setNepalDate = nepalDate.getYear() + " "
                + EnterVoucher.this.getResources().getString(DateConverter.getNepaliMonth(nepalDate.getMonth())) + " "
                + nepalDate.getDay();
        vcNepaliDueDate.setText(setNepalDate);
    }

    private void setGstPosSelection(String pos) {
        // Either of the two separate territory names is replaced by the single combined name
        // before the adapter lookup, so older stored values still match a spinner entry.
        if (pos != null && (pos.contains("Dadra & Nagar Haveli") || pos.contains("Daman & Diu"))) {
            pos = "Dadra & Nagar Haveli & Daman & Diu";
        }
        if (pos != null && !pos.isEmpty()) {
            ArrayAdapter myAdap = (ArrayAdapter) gstPos.getAdapter();
            // getPosition compares with equals, so the text must match a spinner item exactly
            // after the name replacement above.
            int index = myAdap.getPosition(pos);
            gstPos.setSelection(index);
        }
    }

    /**
     * Does nothing for SEZ and export natures, so the inter-state choice forced by
     * actionOnNatureTransactionSelect is not overridden. It also does nothing for edits or
     * vouchers from an order, without GST, or outside sales, purchase, purchase-return and
     * sales-return. Otherwise it ticks local when the company and party states match and
     * inter-state when they differ.
     */
    private void selectLocalInterstateAutomatically(String tinNo) {
        // The spinner text has its spaces replaced by underscores so it can be compared with the
        // enum constant names below.
        String natureOfTransaction = natureTransList.get(spinnerNatureTransaction.getSelectedItemPosition()).replaceAll(" ", "_");
        if (Arrays.asList(NatureOfTransaction.PURCHASE_SEZ_EXEMPT.name(),
                NatureOfTransaction.PURCHASE_SEZ_TAXABLE.name(),
                NatureOfTransaction.EXPORT_EXEMPT.name(),
                NatureOfTransaction.EXPORT_TAXABLE.name(),
                NatureOfTransaction.SALE_SEZ_EXEMPT.name(),
                NatureOfTransaction.SALE_SEZ_TAXABLE.name()
        ).contains(natureOfTransaction)) {
            return;
        }
        // A voucher counts as new only when it has neither an edit number nor an order number;
        // existing vouchers keep their stored invoice type.
        boolean isNew = (this.edit_voucher_no == null && this.orderNo == null);
        String vchType = voucher_type.getSelectedItem().toString();
        if (!isNew || dh == null || !dh.isGst()) {
            return;
        }
        if (!vchType.equals(getString(R.string.v_type_purchase))
                && !vchType.equals(getString(R.string.v_type_sr))
                && !vchType.equals(getString(R.string.v_type_sales))
                && !vchType.equals(getString(R.string.v_type_pr))) {
            return;
        }
        String ledgerName = debit;
        if (vchType.equals(getString(R.string.v_type_purchase))
                || vchType.equals(getString(R.string.v_type_sr))) {
            ledgerName = credit;
        }

        if (ledgerName != null) {
            String ourStateCode = dh.findCompanyState();
            String partyStateCode = dh.findPartyState(ledgerName);
            // A non-empty tinNo overrides the party state stored in the ledger, so a freshly typed
            // tax number decides local or inter-state.
            if (tinNo != null && tinNo.length() > 0) {
                partyStateCode = BKConstants.returnStateCode(tinNo);
            }
            // If either state code is missing, neither radio button is touched, so the user's
            // current choice stays.
            if (ourStateCode == null || ourStateCode.length() == 0 || partyStateCode == null || partyStateCode.length() == 0) {
                return;
            }
            if (ourStateCode.equals(partyStateCode)) {
                gstInvTypeLocal.setChecked(true);
            } else {
                gstInvTypeInterstate.setChecked(true);
            }
        }
    }

	/* Loyalty points calculation */

    private double getTotalAmt() {
        double currentAmount, totalAmt;
        String sAmount = amount.getText().toString().trim();
        boolean isDiscountChecked = checkDiscount.isChecked();
        boolean isOtherChecked = checkOtherCharge.isChecked();
        boolean isTaxChecked = checkTax.isChecked();

        // Any ticked discount, other-charge or tax box switches the source to the after-tax label;
        // otherwise the raw amount field is used. An empty field gives 0.
        if (isDiscountChecked || isOtherChecked || isTaxChecked) {
            String sAmountAfterTax = amtAfterTax.getText().toString().trim();
            currentAmount = getValue(sAmountAfterTax, false);
        } else {
            currentAmount = getValue(sAmount, false);
        }

        totalAmt = currentAmount;

        return totalAmt;
    }

    private void setBalanceAmt() {
        double balAmt;
        double totalAmt = getTotalAmt();
        String sAmtRcvd = etRcvdAmt.getText().toString().trim();
        double dAmtRcvd = getValue(sAmtRcvd, false);
        // Worked example: a total of 1000 with 400 received gives a balance of 600.
        // calculateLoyalty, if it runs below, overwrites this value with the balance after
        // redemption.
        balAmt = totalAmt - dAmtRcvd;
        tvBalance.setText(nf.format(balAmt));

        //Handle Calculation of Loyalty points when Total amount is Changed
        String redeemedPoints = etRedeemPoint.getText().toString().trim();
        double dRedeemedPoints = getValue(redeemedPoints, false);
        // When the edit-mode flag and typed points or the checkbox are both set, both ifs run and
        // the loyalty calculation happens twice with the same inputs.
        if (handleLoyalityInEditMode) {
            calculateLoyalty(true, false);
        }
        if (dRedeemedPoints > 0 || cbLoyaltyCheck.isChecked()) {
            calculateLoyalty(true, false);
        }
    }

    /**
     * isPoint derives the amount from typed points, and isAmt derives the points from a typed
     * amount. With neither, both redeem fields are cleared. The method then sets the remaining
     * amount, earned points, warning and balance. It runs only for single-currency sales vouchers
     * that are not delivery challans.
     */
    private void calculateLoyalty(boolean isPoint, boolean isAmt) {
        if (isMultipleCurrencyOn || !vchType.equals(getString(R.string.v_type_sales))
                || createDeliveryChallan) {
            return; //Loyalty applies only to single currency sales vouchers
        }

        if (edit_rewards_points == 0
                && edit_redeemed_points == 0
                && (loyaltyPointsEnable == null || loyaltyPointsEnable.getStatus() != 1)) {
            return; //Nothing to do when no points were used and loyalty points are disabled
        }

        double dTotalAmt = getTotalAmt();

        // Runs before the redeemable label is read at the next step, so dAvailablePoint reflects
        // tempAvailablePoint as set by this call.
        setRedeemPointtValue(tempAvailablePoint);

        // Declaring and Assigning values to variables.
        double dEarningRate = getValue(loyaltyPointsEnable.getLabel(), false); //LoyaltyPointEnable.getLabel gives Earning Rate
        double minApplicableValue = getValue(loyaltyPointsEnable.getRemarks(), false);  //loyaltyPointsEnable.getRemarks gives min amount as per settings
        double dPointValue = getValue(loyaltyPointsRedemption.getLabel(), false); //loyaltyPointsRedemption.getLabel gives value of one point
        // The label is parsed after its "Redeemable: " prefix is stripped; with any other prefix,
        // getValue receives extra text.
        String sAvailablePoint = tvRedeemableBal.getText().toString().trim();
        sAvailablePoint = sAvailablePoint.replace("Redeemable: ", "");
        double dAvailablePoint = getValue(sAvailablePoint, false);

        // Local Variables
        double dRedeemedAmt = 0;
        double dEarnedPoint = 0;
        double dRedeemedPoint = 0;
        double dRemainingAmt = 0;
        if (isPoint) {

            //Case1: If User used Redeem Points
            String sRedeemedPoint = etRedeemPoint.getText().toString().trim();
            dRedeemedPoint = getValue(sRedeemedPoint, false);
            // Example: 50 points at a point value of 2 give a redeemed amount of 100. The amount
            // field is rewritten only when this is positive, so a zero entry leaves it as typed.
            dRedeemedAmt = (dRedeemedPoint * dPointValue); //Total Redeemed Amount
            if (dRedeemedPoint > 0 || dRedeemedAmt > 0) {
                etRedeemAmt.removeTextChangedListener(loyaltyAmtTextWatcher);
                etRedeemAmt.setText(nf.format(dRedeemedAmt));
                etRedeemAmt.addTextChangedListener(loyaltyAmtTextWatcher);
            }

        } else if (isAmt) {

            //Case2: If User used Redeem Amount
            String sRedeemedAmt = etRedeemAmt.getText().toString().trim();
            dRedeemedAmt = getValue(sRedeemedAmt, false);
            // Reverse of the point case: 100 redeemed at a point value of 2 becomes 50 points.
            dRedeemedPoint = (dRedeemedAmt / dPointValue);
            etRedeemPoint.removeTextChangedListener(loyaltyPointTextWatcher);
            etRedeemPoint.setText(nf.format(dRedeemedPoint));
            etRedeemPoint.addTextChangedListener(loyaltyPointTextWatcher);

        } else {

            //Case Voucher Date, Amount, Party Change or Initiate Logic
            dRedeemedPoint = 0;
            dRedeemedAmt = 0;

            etRedeemPoint.removeTextChangedListener(loyaltyPointTextWatcher);
            etRedeemPoint.setText("");
            etRedeemPoint.addTextChangedListener(loyaltyPointTextWatcher);

            etRedeemAmt.removeTextChangedListener(loyaltyAmtTextWatcher);
            etRedeemAmt.setText("");
            etRedeemAmt.addTextChangedListener(loyaltyAmtTextWatcher);
        }

        //Check Box Case: When points checkbox is checked
        if (cbLoyaltyCheck.isChecked() && etRedeemPoint.getText().toString().trim().isEmpty() && etRedeemAmt.getText().toString().trim().isEmpty()) {
            // Applies only when both redeem fields are empty, so a typed redemption is never
            // replaced by the full available balance.
            if (dAvailablePoint > 0) {
                dRedeemedPoint = dAvailablePoint;
                dRedeemedAmt = (dAvailablePoint * dPointValue);
                etRedeemPoint.removeTextChangedListener(loyaltyPointTextWatcher);
                etRedeemPoint.setText(nf.format(dAvailablePoint));
                etRedeemPoint.addTextChangedListener(loyaltyPointTextWatcher);

                etRedeemAmt.removeTextChangedListener(loyaltyAmtTextWatcher);
                etRedeemAmt.setText(nf.format(dRedeemedAmt));
                etRedeemAmt.addTextChangedListener(loyaltyAmtTextWatcher);
            }
        }

        //Calculation of Loyalty Redeem Amount and Earn Points
        dRemainingAmt = (dTotalAmt - dRedeemedAmt);
        tvRemainingAmount.setText(nf.format(dRemainingAmt));
        if (dTotalAmt >= minApplicableValue) {
            dEarnedPoint = dRemainingAmt / dEarningRate;
        }
        tvPointAwarded.setText(nf.format(dEarnedPoint));

        // Only warns; the excess redemption stays in the fields and still reduces the remaining
        // amount and balance.
        if (dRedeemedPoint > dAvailablePoint) {
            // Warning Message show if redeem points exeeded Customer Available Points
            tvPointWarningMsg.setVisibility(View.VISIBLE);
        } else {
            tvPointWarningMsg.setVisibility(View.GONE);
        }

        //Call Balance Amount Calculation
        String sAmtRcvd = etRcvdAmt.getText().toString().trim();
        double dAmtRcvd = getValue(sAmtRcvd, false);
        // Continuing the example: 900 remaining with 400 received shows a balance of 500,
        // replacing the plain total-minus-received value that setBalanceAmt wrote.
        double dBalAmt = dRemainingAmt - dAmtRcvd;
        tvBalance.setText(nf.format(dBalAmt));

    }

    /**
     * Returns the line total as (qty × price − discount) + tax, and 0 when qty or price is empty.
     * Example: qty 2, price 50 and discount 10 give netPrice 100, disAmt 10 and a subtotal of 90,
     * so the result is 90 plus whatever tax dh computes on that subtotal.
     */
    public double computeTotalValue(String qty, String price, String discPer, String tax, String item, String rrpPrice) {
        double tot, netPrice; // current transaction
        double sgstAmt = 0;
        double additionalTax = 0;
        double disPer = getValue(discPer, false);

        double taxPercentage;
        // An empty tax name means 0 percent, so dh is not asked for a rate.
        if (tax.length() == 0) {
            taxPercentage = 0;
        } else {
            taxPercentage = dh.getTaxPercentage(tax);
        }
        if (qty.length() == 0 || price.length() == 0) {
            tot = 0.0;
        } else {
            // entered qty * entered rate
            netPrice = getValue(qty, true) * getValue(price, false);

            // lessed disc
            double disAmt = (disPer / 100) * netPrice;

            // calculate additional cess
            if (dh.isGst() && itemMode == 0 && !dh.itemIsService(item)) {
                // Cess applies only under GST, in item mode 0 and for items that are not services.
                // It is a per-unit amount from dh multiplied by the quantity, and it reaches the
                // result as the last argument of computeTaxValueFromSubtotal.
                additionalTax = dh.returnAdditionalCessForItem(item) * getValue(qty, true);
            }
            // Zambia pricing uses RRP tax in place of cess. For RRP-exclusive or RRP-inclusive
            // items the tax is the quantity times the per-unit RRP tax, and the discount is
            // ignored; for example, qty 3 with an RRP tax of 1.5 gives sgstAmt 4.5. Other items
            // pass the RRP tax amount into the subtotal calculation where the cess would go.
            if (BKConstants.isZambia(EnterVoucher.this)) {

                double rrpAmount = getValue(rrpPrice, false);
                int rrpType = BKConstants.getRRPTypeByItemName(dh, item);
                double rrpTaxAmt = BKConstants.getRRPTaxAmt(dh, item, rrpAmount, tax, rrpType);
                if (rrpType == EnumHelper.TaxType.RRP_EXCLUSIVE.getValue() || rrpType == EnumHelper.TaxType.RRP_INCLUSIVE.getValue()) {
                    sgstAmt = getValue(qty, true) * rrpTaxAmt;
                } else {
                    sgstAmt = dh.computeTaxValueFromSubtotal(tax, netPrice - disAmt, taxPercentage, noOfDecimal, true, rrpTaxAmt);
                }

            } else {

                sgstAmt = dh.computeTaxValueFromSubtotal(tax, netPrice - disAmt, taxPercentage, noOfDecimal, true, additionalTax);
            }

            // Tax is added to the discounted amount, not to the gross quantity × price.
            tot = (netPrice - disAmt) + sgstAmt;
        }
        return tot;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Location updates are stopped only when the preference enabled them and the helper
        // reports they are running; nothing here restarts them.
        if (enableLocationPref) {

            if (locationUpdate != null && locationUpdate.mRequestingLocationUpdates) {
                locationUpdate.stopLocationUpdates();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 101 is handled. A grant marks the location helper as requesting
        // updates, while a denial or an empty result array shows the denied toast.
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (locationUpdate != null) {
                        locationUpdate.mRequestingLocationUpdates = true;
                    }
                } else {
                    Toast.makeText(EnterVoucher.this, getString(R.string.location_perm_denied_msg), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the voucher synchronously and returns {message, success}, where success is true only
     * when the body parses with error false. On success the server's v_id and vch_no are stored
     * against the local voucher TAG, the form shows the new number, any linked order is updated,
     * and cancelBillApi checks the sections. A null body, a server error flag or an exception
     * keeps success false. The message is then the default text, the error body's "message", or
     * the exception message; version only labels log entries.
     */
    private Object[] insertVoucherApi(JsonObject request, String TAG, String version) {
        String errorTAG = this.getClass().getSimpleName() + " :insertVoucherApi - " + version;
        ApiClient apiClient = new ApiAdapter().getApiClient();
        // A non-empty server-configured voucher URL overrides the client's default endpoint;
        // cancelBillApi picks its endpoint the same way.
        String serviceUrl = BKConstants.getUrlFromServer(this, "url_voucher");

        String url, method;
        String message = "Failed to insert voucher.";
        // stays true until the voucher has been created on the server
        boolean error = true;

        Call<JsonObject> callService;
        if (!BKConstants.isEmpty(serviceUrl)) {
            callService = apiClient.getCreateVoucherResponse(serviceUrl, request);
        } else {
            callService = apiClient.getCreateVoucherResponse(request);
        }
        // URL and method are read before execution so that every log entry, including the one on
        // the exception path, can record them.
        url = callService.request().url().toString();
        method = callService.request().method();

        try {
            // execute() blocks, so this method has to run off the main thread, which is why the
            // voucher number is posted to the main looper below.
            Response<JsonObject> response = callService.execute();
            JsonObject resp = response.body();
            if (resp != null) {
                LogFile.Companion.writeLog(this, errorTAG
                        , url, method, request.toString(), resp.toString(), response.isSuccessful());

                boolean err = resp.get("error").getAsBoolean();
                if (!err) {
                    int vouchId = resp.get("v_id").getAsInt();
                    String vouchNo = resp.get("vch_no").getAsString();
                    dh.updateVoucherColumnData(TAG, "vch_no", vouchNo);
                    dh.updateVoucherColumnData(TAG, "v_id", vouchId);

                    dh.updateWithVoucherServerIdInTable(TAG, vouchId);

                    new Handler(Looper.getMainLooper()).post(() -> etVchNo.setText(vouchNo));
                    // Order numbers are linked back only on first (non-repeat) saves of sales or
                    // purchase vouchers made from an order. The server returns the order's own id
                    // and number under poso[0][orderNo].response.
                    String voucherType = voucher_type.getSelectedItem().toString();
                    if (!repeatVch) {
                        if (orderNo != null) {
                            if (voucherType.equals(getString(R.string.v_type_sales)) || voucherType.equals(getString(R.string.v_type_purchase))) {
                                if (resp.get("poso").isJsonArray()) {
                                    JsonArray purchaseOrder = resp.get("poso").getAsJsonArray();
                                    if (purchaseOrder.size() > 0) {
                                        JsonObject po = purchaseOrder.get(0).getAsJsonObject().get(orderNo).getAsJsonObject();
                                        po = po.get("response").getAsJsonObject();
                                        int serverId = po.get("v_id").getAsInt();
                                        String voucherNo = po.get("vch_no").getAsString();
                                        dh.updateOrderNoAfterApiResponse(serverId, orderNo, voucherNo);
                                    }
                                }
                            }
                        }
                    }

                    message = getString(R.string.voucher_created);
                    error = false;
                    this.newVid = vouchId;

                    // When editing, the edit id switches to the new server id and the user sees
                    // the altered message instead of the created one.
                    if (edit_voucher_no != null) {
                        edit_voucher_no = String.valueOf(vouchId);
                        message = getString(R.string.voucher_altered);
                    }
                    // Runs after success is decided, so a cancellation made here does not change
                    // the returned flag or message.
                    cancelBillApi(resp, String.valueOf(vouchId), voucherType);

                } else {
                    error = true;
                }
            } else {
                // For a non-2xx reply Retrofit gives a null body and puts the text in errorBody;
                // its "message" field becomes the returned message, and a parse failure only logs
                // the exception text.
                if (response.errorBody() != null) {
                    try {
                        JSONObject errorBodyResponse = new JSONObject(response.errorBody().string());
                        message = errorBodyResponse.getString("message");
                        LogFile.Companion.writeLog(this, errorTAG
                                , url, method, request.toString(), errorBodyResponse.toString(), response.isSuccessful());
                    } catch (Exception e) {
                        LogFile.Companion.writeLog(this, errorTAG
                                , url, method, request.toString(), e.getMessage(), response.isSuccessful());
                    }
                } else {
                    LogFile.Companion.writeLog(this, errorTAG
                            , url, method, request.toString(), "", response.isSuccessful());
                }
                error = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = e.getMessage();
            LogFile.Companion.writeLog(this, errorTAG
                    , url, method, request.toString(), e.getMessage(), false);
        }

        return new Object[]{message, !error};
    }

    /**
     * Cancels the bill locally and sends the cancellation to the server when any part
     * of the voucher Api response reports an error.
     *
     * @param resp        voucher Api response object
     * @param version     voucher version server id
     * @param voucherType the type of voucher
     */

    public void cancelBillApi(JsonObject resp, String version, String voucherType) {

        // Each flag is true only when that section of the response is an object whose error is
        // true, so a missing section counts as success.
        boolean status = false, status1, status2, status3, status4, status5, status6, status7, status8, status9;
        status = checkStatusForCancelVoucher(resp, "vouchers_all");
        status1 = checkStatusForCancelVoucher(resp, "purchases");
        status2 = checkStatusForCancelVoucher(resp, "bill");
        status3 = checkStatusForCancelVoucher(resp, "dispatch_details");
        status4 = checkStatusForCancelVoucher(resp, "voucher_tax");
        status5 = checkStatusForCancelVoucher(resp, "bill_receipt_payment");
        status6 = checkStatusForCancelVoucher(resp, "sales");
        status7 = checkStatusForCancelVoucher(resp, "service_sales");
        status8 = checkStatusForCancelVoucher(resp, "combined_vouchers");
        status9 = checkStatusForCancelVoucher(resp, "loyalty");


        if (status || status1 || status2 || status3 || status4 || status5 ||
                status6 || status7 || status8 || status9) {

            // The local bill is cancelled first, then the voucher is re-exported from local data
            // so the request carries the cancelled state.
            dh.cancelBill(version);

            String vid = "";
            // Receipt and payment match case-insensitively, while sr and pr must match exactly.
            // For these four types the linked vid is fetched for getbillsArray; for all others it
            // stays empty.
            if (voucherType.equalsIgnoreCase(getString(R.string.v_type_receipt))
                    || voucherType.equalsIgnoreCase(getString(R.string.v_type_payment))
                    || voucherType.equals(getString(R.string.v_type_sr))
                    || voucherType.equals(getString(R.string.v_type_pr))) {
                vid = dh.getVidFromBillReceiptPayment(version);
            }

            JsonExportImport jsonExportImport = new JsonExportImport(getApplicationContext());
            File file = jsonExportImport.createVoucherJson(dh, version, null, null);

            JsonObject fmcgRequest = BKConstants.getJsonObjectForApi(getApplicationContext(), file);
            // The narration is replaced with a fixed server-error note, and delivery_challan is
            // sent empty so no challan goes with the cancellation.
            fmcgRequest.remove("narration");
            fmcgRequest.addProperty("narration", "Some error occurred at server.");
            JsonArray cancelBill = dh.getbillsArray(version, vid);
            fmcgRequest.add("cancel_voucher", cancelBill);
            fmcgRequest.add("delivery_challan", new JsonArray());

            ApiClient apiClient = new ApiAdapter().getApiClient();
            Call<JsonObject> callService;
            String serviceUrl = BKConstants.getUrlFromServer(this, "url_voucher");

            if (!BKConstants.isEmpty(serviceUrl)) {
                callService = apiClient.getCreateVoucherResponse(serviceUrl, fmcgRequest);
            } else {
                callService = apiClient.getCreateVoucherResponse(fmcgRequest);
            }

            // Sent synchronously like the insert. A rejected reply or an exception is only
            // printed, which leaves the local cancellation in place without a new server id.
            try {
                Response<JsonObject> response = callService.execute();
                JsonObject resp_cv = response.body();
                if (resp_cv != null) {
                    boolean err = resp_cv.get("error").getAsBoolean();
                    if (!err) {
                        // On acceptance the local voucher gets the note and the new server id, and
                        // newVid and edit_voucher_no follow it so later steps use the
                        // cancellation's id.
                        int vouchId = resp_cv.get("v_id").getAsInt();
                        dh.updateVoucherColumnData(version, "narration", "Some error occurred at server.");
                        dh.updateVoucherColumnData(version, "v_id", vouchId);

                        dh.updateWithVoucherServerIdInTable(version, vouchId);
                        this.newVid = vouchId;

                        if (edit_voucher_no != null) {
                            edit_voucher_no = String.valueOf(vouchId);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Return the status of data for cancel bill
     *
     * @param resp    voucher Api response object
     * @param keyData the key of the data in the response
     * @return false if no error
     */
    boolean checkStatusForCancelVoucher(JsonObject resp, String keyData) {
        // Returns true only when keyData is present, is a JSON object and has error set to true;
        // absent keys, arrays and primitives all give false.
        boolean status1;
        if (resp.has(keyData)) {
            if (resp.get(keyData).isJsonObject()) {
                JsonObject jsonObject;
                jsonObject = (JsonObject) resp.get(keyData);
                status1 = jsonObject.get("error").getAsBoolean();
            } else {
                status1 = false;
            }
        } else
            status1 = false;
        return status1;
    }


    /**
     * Method called to handle post save flow of save and add new, setOff, share button.
     *
     * @param finish  passed on to the post invoice dialog.
     * @param TAG     id of the saved voucher.
     * @param voucher voucherNO parameter to be used in share sms.
     */
    private void afterSetOffPayment(boolean finish, String TAG, String voucher) {


        // Save-and-new finishes this screen with OK and opens a fresh one with the same type,
        // subtype, draft and challan flags. It returns early, so the auto-SMS step is skipped.
        if (saveNewTapped) {
            Intent intent = new Intent(this, EnterVoucher.class);
            intent.putExtra("voucher_type", vchType);
            intent.putExtra("voucher_type_subtype", vchSubType);
            intent.putExtra("from_screen_draft_voucher", fromScreenDraftVoucher);
            intent.putExtra("create_delivery_challan", createDeliveryChallan);
            finishActivityWithResultOk();
            startActivity(intent);
            return;
        }

        SharedPreferences sp = Singleton.INSTANCE.getSharedPreferences(getApplicationContext());
        boolean postInvoiceDialogPref = sp.getBoolean("postInvoiceDialogPref", true);

        if (saveAndShareTapped) {
            performShareButtonEventAfterInvoiceSave();
        } else if (!postInvoiceDialogPref && !BKConstants.isZambia(this) || saveAsDraftTapped || fromScreenDraftVoucher) {
            restartActivity();
        } else {
            showPostInvoiceDialog(finish);
        }

        SharedPreferences sharedPreferences = Singleton.INSTANCE.getSharedPreferences(getApplicationContext());
        boolean autoSms = sharedPreferences.getBoolean("autoSmsReceiptPref", false);

        // Auto SMS (off by default) is skipped after save-and-share but sent after the restart and
        // dialog paths.
        if (!saveAndShareTapped && autoSms) {
            populateInvoicePurchaseSms(TAG, vchAmt, voucher);
        }

    }

    // Hide Exp field for Gst Purchase Expense...
    private void setUpGstExpense(boolean setItemWise) {
        // For purchase vouchers flagged as GST on expense or GST on fixed assets, the nature,
        // add-item and other-charge sections are hidden and tax is forced on. The expense flag is
        // checked first and both branches act the same; setItemWise decides whether item mode also
        // becomes 1.
        if (createGstOnExpense && vchType.equals(getString(R.string.v_type_purchase))) {
            ((LinearLayout) findViewById(R.id.ll_nature_of_transaction)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.linear_layout_add_iterm)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.check_other_charge_ui)).setVisibility(View.GONE);
            if (setItemWise)
                setItemMode(1);
            checkTax.setChecked(true);
        } else if (createGstOnFixedAssets && vchType.equals(getString(R.string.v_type_purchase))) {
            ((LinearLayout) findViewById(R.id.ll_nature_of_transaction)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.linear_layout_add_iterm)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.check_other_charge_ui)).setVisibility(View.GONE);
            if (setItemWise)
                setItemMode(1);
            checkTax.setChecked(true);
        }
    }

    private void setUpHideShowView() {
        // Under GST, sales, purchase, pr and sr vouchers start with the nature, ll_gst_pos and
        // invoice-type rows hidden, and either arrow toggles them through hideShowGstView.
        if (dh.isGst() && (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_purchase)) || vchType.equals(getString(R.string.v_type_pr)) || vchType.equals(getString(R.string.v_type_sr)))) {
            btnCustomerDropDown.setVisibility(View.VISIBLE);
            btnSupplierDropDown.setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.ll_nature_of_transaction)).setVisibility(View.GONE);

            ((LinearLayout) findViewById(R.id.ll_gst_pos)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ll_gst_inv_type)).setVisibility(View.GONE);

            btnCustomerDropDown.setOnClickListener(v -> {
                hideShowGstView();

            });

            btnSupplierDropDown.setOnClickListener(v -> {
                hideShowGstView();
            });
        }

        // Tapping swaps the compact invoice-number card for the full section, and nothing here
        // swaps it back.
        RelativeLayout rlInvoiceNumberSection = (RelativeLayout) findViewById(R.id.card_invoice_number_section);

        rlInvoiceNumberSection.setOnClickListener(v -> {
            rlInvoiceNumberSection.setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.rl_invoice_num_section)).setVisibility(View.VISIBLE);
        });

    }

    /**
     * Because hasDownIcon starts false, the first call takes the hiding branch and sets down
     * arrows, and the next call shows the rows with up arrows. Nature of transaction is shown only
     * for sales and purchase, while ll_gst_pos and invoice type are also shown for pr and sr.
     */
    void hideShowGstView() {
        if (hasDownIcon) {
            btnCustomerDropDown.setImageResource(R.drawable.ic_up_arrow);
            btnSupplierDropDown.setImageResource(R.drawable.ic_up_arrow);
            if (vchType.equals(getString(R.string.v_type_sales))
                    || vchType.equals(getString(R.string.v_type_purchase))) {
                ((LinearLayout) findViewById(R.id.ll_nature_of_transaction)).setVisibility(View.VISIBLE);
            }

            if (vchType.equals(getString(R.string.v_type_sales))
                    || vchType.equals(getString(R.string.v_type_purchase))
                    || vchType.equals(getString(R.string.v_type_pr))
                    || vchType.equals(getString(R.string.v_type_sr))) {
                ((LinearLayout) findViewById(R.id.ll_gst_pos)).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.ll_gst_inv_type)).setVisibility(View.VISIBLE);
            }
        } else {
            btnCustomerDropDown.setImageResource(R.drawable.ic_down_arrow);
            btnSupplierDropDown.setImageResource(R.drawable.ic_down_arrow);
            ((LinearLayout) findViewById(R.id.ll_nature_of_transaction)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ll_gst_pos)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ll_gst_inv_type)).setVisibility(View.GONE);
        }
        hasDownIcon = !hasDownIcon;
    }

    /**
     * Only acts while the receipt section is hidden, so it never hides it again.
     */
    void hideShowReceiptPaymentView() {

        if (!createDeliveryChallan && (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_purchase)))) {

            if (receiptDetails.getVisibility() == View.GONE) {
                if (!amount.getText().toString().trim().isEmpty()) {
                    String creditGroup = null, debitGroup = null;
                    if (credit != null) {
                        creditGroup = dh.getAccountType(credit);
                    }
                    if (debit != null) {
                        debitGroup = dh.getAccountType(debit);
                    }
                    // Receipt details appear for non-challan sales or purchase once an amount is
                    // entered and either the credit account is in the creditors group or the debit
                    // account is in the debtors group.
                    if ((creditGroup != null && creditGroup.equals(getString(R.string.group_creaditors)))
                            || (debitGroup != null && debitGroup.equals(getString(R.string.group_debtors)))) {
                        receiptDetails.setVisibility(View.VISIBLE);
                    }
                }

                // For sales, loyalty visibility follows the debit account's group, which is passed
                // as null when no debit account is chosen.
                if (vchType.equals(getString(R.string.v_type_sales))) {
                    String debitGroup = null;
                    if (debit != null) {
                        debitGroup = dh.getAccountType(debit);
                    }
                    setLoyaltyVisibility(debitGroup);
                }
            }
        }

        // When offline, the attachment card is made visible if it was hidden.
        if (!Singleton.INSTANCE.isOnline(this) && cardLayoutAttachment.getVisibility() == View.GONE) {
            cardLayoutAttachment.setVisibility(View.VISIBLE);
        }

    }

    // set listeneres on ref doc views
    private void manageRefDoc() {
        cardLayoutAttachment.setOnClickListener(v -> addRefDoc());

        imgAttachmentView.setOnClickListener(v -> {
            viewRefDoc();
        });

        imgAttachmentDelete.setOnClickListener(v -> {
            // Deleting only clears the stored path; the label and icons are then refreshed from
            // it.
            globalDocPath = null;
            setAttachmentFileName();
        });

    }

    //  Add Ref  Doc  -------------------------------------------------
    private void addRefDoc() {
        // Index 0 picks an existing document and index 1 takes a photo, and both first ask for
        // write-storage permission tagged with the action name. The photo option does nothing on
        // devices without a camera.
        final CharSequence[] items = {getString(R.string.choose_existing_doc), getString(R.string.take_photo)};

        AlertDialog.Builder builder = new AlertDialog.Builder(EnterVoucher.this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, EnterVoucher.this, "fetch_media");
                        break;
                    case 1:
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                            checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, EnterVoucher.this, "take_photo");
                        }
                        break;
                }
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    //  Ref Doc View Click Listener -------------------------------------------------
    private void viewRefDoc() {
        // With no attachment nothing happens. Otherwise the view is logged to Flurry and Mixpanel
        // before the document is fetched and opened.
        if (globalDocPath != null) {
            Map<String, String> eventProperties = new HashMap<>();
            eventProperties.put("Ref_Doc_View", "Enter_Voucher");
            FlurryAgent.logEvent("Transactions", eventProperties);
            MixPanelUtils.Companion.track(EnterVoucher.this, "Transactions", eventProperties);

            FetchRefDoc fetch_doc = new FetchRefDoc(EnterVoucher.this, false);
            fetch_doc.downloadAndOpenDoc(globalDocPath, null, null);
        }
    }

    private void setAttachmentFileName() {
        try {
            // Null and empty paths both count as no attachment; otherwise the label shows the last
            // path segment, so "/x/y/bill.jpg" shows "bill.jpg".
            if (globalDocPath == null || globalDocPath.isEmpty()) {
                tvAttachmentName.setText("");
                imgAttachmentView.setVisibility(View.GONE);
                imgAttachmentDelete.setVisibility(View.GONE);

            } else {
                File attachFile = new File(globalDocPath);
                // get file name from path
                tvAttachmentName.setText(attachFile.getName());
                imgAttachmentView.setVisibility(View.VISIBLE);
                imgAttachmentDelete.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

    }

    private void setDrawerLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.nav_view);

        // Every navigation item simply closes the end-side drawer.
        navView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });
        setUpItemSettings();
    }

    /**
     * Toggles the end-side drawer. Before opening it, multiple currency with a non-zero exchange
     * rate hides rbOnTotal and checks rbPerItem, leaving only the per-item option; otherwise
     * rbOnTotal is shown again.
     */
    void openDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {

            if (isMultipleCurrencyOn && currencyExchangeRate != 0) {
                rbOnTotal.setVisibility(View.GONE);

                rbPerItem.setChecked(true);
            } else {
                rbOnTotal.setVisibility(View.VISIBLE);
            }

            drawerLayout.openDrawer(GravityCompat.END);
        }

    }

    /**
     * Other charges show only outside Zambia and without Saudi e-invoicing. When hiding, the
     * checkbox is cleared; the whole options card is hidden only if neither the discount checkbox
     * nor the tax row is visible, otherwise just the other-charge row goes.
     */
    void hideShowOtherChargesView(boolean show) {
        if (show && !BKConstants.isZambia(this) && !isSaudiEInvoiceEnabled) {
            checkOtherChargeUI.setVisibility(View.VISIBLE);
            findViewById(R.id.card_view_options).setVisibility(View.VISIBLE);
        } else {
            checkOtherCharge.setChecked(false);
            if (checkDiscount.getVisibility() == View.VISIBLE || rlTax.getVisibility() == View.VISIBLE) {
                checkOtherChargeUI.setVisibility(View.GONE);
            } else {
                findViewById(R.id.card_view_options).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the settings layout as the navigation drawer header, so navView and drawerLayout
     * must be assigned first, and calling it twice adds a second header.
     */
    void setUpItemSettings() {

        // inflate header view
        View v = navView.inflateHeaderView(R.layout.layout_voucher_settings);
        v.findViewById(R.id.btn_close).setOnClickListener(v1 -> drawerLayout.closeDrawer(GravityCompat.END));

        // more settings
        TextView tvMoreSettings = v.findViewById(R.id.tvMoreSettings);
        tvMoreSettings.setTextColor(BKConstants.getColorCode(this));
        TextViewCompat.setCompoundDrawableTintList(tvMoreSettings, ColorStateList.valueOf(BKConstants.getColorCode(this)));

        switchOtherCharges = v.findViewById(R.id.switch_other_charges);
        switchOtherCharges.setChecked(otherChargesDisplayPref);
        // Toggling both updates the live view and persists the choice, so the preference survives
        // the next launch.
        switchOtherCharges.setOnCheckedChangeListener((buttonView, isChecked) -> {
            otherChargesDisplayPref = isChecked;
            hideShowOtherChargesView(isChecked);
            Singleton.INSTANCE.getSharedPreferences(this).edit().putBoolean("otherChargesDisplayPref", isChecked).apply();
        });

        // dispatch layout
        btDispatch = v.findViewById(R.id.bt_dispatch);
        btDispatch.setOnClickListener(v12 -> {
            // register custom event
            NewUserEvent.Companion.trackEventForAll(this, "VoucherDispatchDetailsClicked", null);
            showDispatchDialog();
        });

        // invoice mode
        btInvMode = v.findViewById(R.id.bt_inv_mode);

        rgDiscountTax = v.findViewById(R.id.rgDiscountTax);
        rbPerItem = v.findViewById(R.id.rbPerItem);
        rbOnTotal = v.findViewById(R.id.rbOnTotal);

        // Zambia and Saudi e-invoicing hide both the other-charge option and the invoice mode
        // button; Sri Lanka e-invoicing hides only the invoice mode button.
        if (BKConstants.isZambia(this) || isSaudiEInvoiceEnabled) {
            v.findViewById(R.id.check_other_charge_ui).setVisibility(View.GONE);
            btInvMode.setVisibility(View.GONE);
        }

        if (isSrilankaEInvoiceEnabled) {
            btInvMode.setVisibility(View.GONE);
        }

        btDiscountTaxDropdown = v.findViewById(R.id.bt_discount_tax_dropdown);
        // The radio button is first synced to itemMode, which also fires the group's change
        // listener and calls setItemMode again with the same mode.
        btDiscountTaxDropdown.setOnClickListener(v1 -> {
            // 0 = discount/tax per item, 1 = on total
            if (itemMode == 0) {
                rbPerItem.setChecked(true);
            } else if (itemMode == 1) {
                rbOnTotal.setChecked(true);
            }

            // hide this option
            String natureTrans = natureTransList.get(spinnerNatureTransaction.getSelectedItemPosition()).replaceAll(" ", "_");
            ArrayList<String> transList = new ArrayList<>(Arrays.asList(
                    NatureOfTransaction.PURCHASE_SEZ_EXEMPT.name(),
                    NatureOfTransaction.PURCHASE_NON_GST.name(),
                    NatureOfTransaction.PURCHASE_EXEMPT_SERVICE.name(),
                    NatureOfTransaction.PURCHASE_REVERSE_CHARGE.name(),
                    NatureOfTransaction.EXPORT_EXEMPT.name(),
                    NatureOfTransaction.SALE_SEZ_EXEMPT.name()
            ));
            // For these transaction natures the per-item choice is blocked: the group is hidden, a
            // toast is shown, and hasDiscountTaxDown is left unchanged.
            if (transList.contains(natureTrans)) {
                rgDiscountTax.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.cant_select_per_item), Toast.LENGTH_SHORT).show();
                return;
            }

            if (hasDiscountTaxDown) {
                btDiscountTaxDropdown.setImageResource(R.drawable.ic_up_arrow);
                rgDiscountTax.setVisibility(View.VISIBLE);
            } else {
                btDiscountTaxDropdown.setImageResource(R.drawable.ic_down_arrow);
                rgDiscountTax.setVisibility(View.GONE);
            }
            hasDiscountTaxDown = !hasDiscountTaxDown;
        });
        TextView tvDiscTax = v.findViewById(R.id.tvDiscTax);
        tvDiscTax.setOnClickListener(v1 -> btDiscountTaxDropdown.performClick());

        // checkedId is -1 when the group is cleared, which leaves mode at -1 so setItemMode is not
        // called.
        rgDiscountTax.setOnCheckedChangeListener((group, checkedId) -> {
            int mode = -1;
            if (checkedId == R.id.rbPerItem) {
                mode = 0;
            } else if (checkedId == R.id.rbOnTotal) {
                mode = 1;
            }
            if (mode != -1) {
                setItemMode(mode);
            }
        });

        // more settings
        v.findViewById(R.id.rlBottomView).setOnClickListener(v1 -> {
            NewUserEvent.Companion.trackEventForAll(this, "VoucherMoreSettingsClicked", null);
            startActivity(new Intent(this, TransactionPreferences.class));
        });
    }

    /**
     * Binds the bottom action buttons. Every handler calls saveButton before logging the analytics
     * event, and the event is only logged when vchType is known.
     */
    private void saveAndNewAction() {
        TextView actionBtnSave = findViewById(R.id.btnSave);
        TextView actionBtnSaveNew = findViewById(R.id.btnSaveNew);

        BKConstants.changeBackgroundColor(this, actionBtnSave);
        actionBtnSave.setOnClickListener(v -> {
            // A plain save clears all three flags so saveButton takes the normal path.
            saveAsDraftTapped = saveNewTapped = saveAndShareTapped = false;
            saveButton();
            if (vchType != null) {
                Bundle bundle = new Bundle();
                bundle.putString("vchType", vchType);
                NewUserEvent.Companion.trackEventForAll(this, "VoucherSaveClick", bundle);
            }
        });

        actionBtnSaveNew.setOnClickListener(v -> {
            saveAsDraftTapped = false;
            saveNewTapped = true;
            saveAndShareTapped = false;
            saveButton();
            if (vchType != null) {
                Bundle bundle = new Bundle();
                bundle.putString("vchType", vchType);
                NewUserEvent.Companion.trackEventForAll(this, "VoucherSaveNewClick", bundle);
            }
        });

        btnSaveAsDraft.setOnClickListener(v -> {
            // Drafts require a gold or diamond plan; otherwise an upgrade dialog is shown and
            // nothing is saved.
            if (!Singleton.INSTANCE.isGoldOrDiamondPlan(this)) {
                DialogUtils.Companion.showUpgradeDialog(this, getString(R.string.gold_diamond_plan_required), 2);
                return;
            }

            saveAsDraftTapped = true;
            saveAndShareTapped = false;
            saveButton();
            if (vchType != null) {
                Bundle bundle = new Bundle();
                bundle.putString("vchType", vchType);
                NewUserEvent.Companion.trackEventForAll(this, "VoucherSaveAsDraftClick", bundle);
            }
        });

        btnShare.setOnClickListener(v -> {
            String selectedVoucherType = voucher_type.getSelectedItem().toString();
            // The sheet gets the sales flag only when online, not creating a delivery challan, and
            // the spinner shows the sales voucher type.
            boolean isSalesType = Singleton.INSTANCE.isOnline(this) && !createDeliveryChallan && selectedVoucherType.equals(getString(R.string.v_type_sales));
            ShareInvoiceBottomSheetDialog.Companion.newInstance(isSalesType).show(getSupportFragmentManager(), "dialog");
        });
    }

    /**
     * Takes the chosen share target key, marks the save as a share save and runs the save; the key
     * is used afterwards by performShareButtonEventAfterInvoiceSave.
     */
    public void resultBack(String arg) {
        saveAndShareText = arg;
        saveAsDraftTapped = false;
        saveAndShareTapped = true;
        saveButton();
        if (vchType != null) {
            Bundle bundle = new Bundle();
            bundle.putString("vchType", vchType);
            NewUserEvent.Companion.trackEventForAll(this, "VoucherShareIconClick", bundle);
        }
    }

    /**
     * Dispatches the stored share key. The voucher id is edit_voucher_no when editing and newVid
     * otherwise. Print starts the viewer with request code 22, and a direct PDF uses request code
     * 11. An unknown key does nothing.
     */
    public void performShareButtonEventAfterInvoiceSave() {
        switch (saveAndShareText) {
            case "regular_printer":
                Intent i_print = BKConstants.viewInvoiceReceiptCrNote(edit_voucher_no == null ? String.valueOf(newVid) : edit_voucher_no,
                        false,
                        true,
                        dh,
                        this);
                i_print.putExtra("export_pdf", false);
                i_print.putExtra("print_report", true);
                startActivityForResult(i_print, 22);
                break;
            case "pdf":
                String type = voucher_type.getSelectedItem().toString();
                // Receipt, payment, sales return, purchase return and contra vouchers export the
                // PDF directly. Every other type goes through the storage-permission check tagged
                // "export_pdf".
                if (type.equals(getString(R.string.v_type_receipt)) || type.equals(getString(R.string.v_type_payment))
                        || type.equals(getString(R.string.v_type_sr))
                        || type.equals(getString(R.string.v_type_pr)) || type.equals(getString(R.string.v_type_contra))) {
                    Intent i_exp_pdf = BKConstants.viewInvoiceReceiptCrNote(edit_voucher_no == null ? String.valueOf(newVid) : edit_voucher_no,
                            true,
                            false,
                            dh,
                            this);
                    i_exp_pdf.putExtra("export_pdf", true);
                    i_exp_pdf.putExtra("print_report", false);
                    startActivityForResult(i_exp_pdf, EXPORT_VOUCHER_PDF);
                } else {
                    checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf");
                }
                break;
            case "whatsapp":
                performInvoiceShareOnWhatsApp();
                break;
        }
    }

    /**
     * Runs only for a new voucher with frequent sync on and internet available.
     */
    void syncCompany() {
        // sync company data , if frequent sync is ON
        if (edit_voucher_no == null && BKConstants.isFrequentSyncEnable(this) && BKConstants.isInternetConnected(this)) {
            // if db is still open, close it
            if (dh != null && dh.db.isOpen()) {
                Log.i("BK", "closing database");
                dh.close();
                dh = null;
            }

            SyncCompanyData.Companion.sync(this, true, false, (aBoolean, status) -> {
                initializeDatabase();
            });
        }
    }

    /**
     * True only when fine location permission has been granted.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns interState unchanged, except that a sales voucher created as a delivery challan
     * always gets 2; for example, interState 1 for a challan sale gives 2.
     */
    private int getInvoiceType(String v_type, int interState) {
        int invoice_type = interState;
        if (v_type.equals(getString(R.string.v_type_sales)) && createDeliveryChallan) {
            invoice_type = 2;
        }
        return invoice_type;
    }

    /**
     * Null unless a delivery challan is being converted, in which case it is the challan's voucher
     * number.
     */
    private String getOldVid() {
        String oldVId = null;
        if (convertDCtoInvoice) {
            oldVId = duplicateVchNo;
        }
        return oldVId;
    }

    // Show or hide the redeem points view and compute the available points
    public void setRedeemPointView(String group, String ledguiId, boolean shouldCalculate) {
        // Visibility is decided first; the balance is looked up only for cash, bank or debtors
        // groups, so any other group starts at 0.
        setLoyaltyVisibility(group);
        tempAvailablePoint = 0;

        if (group != null && (group.equals(getString(R.string.group_cash))
                || group.equals(getString(R.string.group_bank)) || group.equals(getString(R.string.group_debtors)))) {

            tempAvailablePoint = dh.getAvailablePoint(ledguiId, buyerPhoneNo, group, expiryDays);
        }

        //when editing
        if (edit_voucher_no != null && shouldCalculate) {
            // When editing, this voucher's own redemption is added back and its reward removed.
            // For example, 50 available, 20 redeemed and 5 rewarded gives 65.
            tempAvailablePoint = tempAvailablePoint + edit_redeemed_points - edit_rewards_points;
        }

        if (tempAvailablePoint < 0) {
            tempAvailablePoint = 0;
        }
        setRedeemPointtValue(tempAvailablePoint);
    }

    public void setRedeemPointtValue(double available_points) {
        // redeemable amount is the lesser of the max percentage of the bill amount and the available points
        double max_point_percentage = 0, min_value_percentage = 0;
        if (loyaltyPointsMinMaxValue != null) {
            max_point_percentage = getValue(loyaltyPointsMinMaxValue.getLabel(), false);
            min_value_percentage = getValue(loyaltyPointsMinMaxValue.getRemarks(), false);
        }

        //For RedemptionRate
        double redemptionRateValue = 0;
        if (loyaltyPointsRedemption != null) {
            redemptionRateValue = getValue(loyaltyPointsRedemption.getLabel(), false);
        }

        double current_transac_amnt = getTotalAmt();
        // The percentage share of the bill is divided by the redemption rate to give points. For
        // example, 10% of 1000 at rate 2 gives 100 / 2 = 50 points, and with 30 available the
        // result is 30.
        double redeemptionInCurrency = (((max_point_percentage * current_transac_amnt) / 100) / redemptionRateValue);

        double redeemable;
        if (current_transac_amnt >= min_value_percentage)
            if (redeemptionInCurrency > available_points) redeemable = available_points;
            else redeemable = redeemptionInCurrency;
        else
            redeemable = 0;

        tvRedeemableBal.setText("Redeemable: " + nf.format(redeemable));
    }

    /**
     * The loyalty view shows only with a single currency, a sales (or unset) voucher type, no
     * delivery challan, a non-empty amount and a cash, bank or debtors group. Cash and bank also
     * need a buyer phone number.
     */
    public void setLoyaltyVisibility(String group) {
        if (!isMultipleCurrencyOn && (vchType == null || vchType.equals(getString(R.string.v_type_sales))) && !createDeliveryChallan) {
            if (!amount.getText().toString().trim().isEmpty() && group != null && (group.equals(getString(R.string.group_cash)) ||
                    group.equals(getString(R.string.group_bank)) || group.equals(getString(R.string.group_debtors)))) {
                if (group.equals(getString(R.string.group_cash)) || group.equals(getString(R.string.group_bank))) {
                    if (buyerPhoneNo == null || buyerPhoneNo.trim().isEmpty()) {
                        linearLoyaltyView.setVisibility(View.GONE);
                        return;
                    }
                }
                // An edited voucher that already has points stays visible even if loyalty is now
                // disabled; otherwise the enable setting's status must be 1.
                if (edit_rewards_points == 0 && edit_redeemed_points == 0) {
                    if (loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1) {
                        linearLoyaltyView.setVisibility(View.VISIBLE);
                    } else
                        linearLoyaltyView.setVisibility(View.GONE);

                } else {
                    linearLoyaltyView.setVisibility(View.VISIBLE);
                }
            } else
                linearLoyaltyView.setVisibility(View.GONE);
        } else
            linearLoyaltyView.setVisibility(View.GONE);
    }

    /**
     * Shows the sales-return row only when points were redeemed; the reverted text is set in both
     * branches.
     */
    public void salesReturnLoyaltyViewVisibility() {
        if (edit_redeemed_points != 0) {
            linearLoyaltyViewSR.setVisibility(View.VISIBLE);
            //get redeemed values
            tvPointReverted.setText(nf.format(edit_redeemed_points));
        } else {
            linearLoyaltyViewSR.setVisibility(View.GONE);
            tvPointReverted.setText(nf.format(edit_redeemed_points));
        }
    }

    /**
     * Builds a grand total item by item. It converts qty × rate to local currency, removes the
     * discount percent, then adds the tax percent looked up for the item's tax code, where an
     * empty code means 0 tax. For example, 100 after conversion, 10% discount and 5% tax gives 90
     * + 4.5 = 94.5.
     */
    private double calculationForMultiCurrencyGrid(double currencyExchangeRate, double total, HashMap<String, Double> tax_percent_map) {
        HashMap taxTypeAmountPairMap = new HashMap<String, Double>();
        double grandTotal = 0;

        for (int i = 0; i < itemNames.size(); i++) {
            double iamt;
            double irate;
            double idisc;
            irate = BKConstants.convertStringToDouble(itemRates.get(i));
            iamt = BKConstants.convertStringToDouble(itemQtys.get(i));//just iqty
            idisc = BKConstants.convertStringToDouble(itemDiscs.get(i));

            iamt = (BKConstants.convertToLocalCurrency(iamt * irate, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal)) / iamt * iamt;//convert to local currency

            iamt -= (idisc * iamt / 100);
            //for each tax and amount by iqty
            String taxCode = itemTaxes.get(i);
            double percent = itemTaxes.get(i).length() == 0 ? 0 : dh.getTaxPercentage(itemTaxes.get(i));
            double temp_two_percent = percent / 100 * iamt;
            iamt = iamt + temp_two_percent;
            if (temp_two_percent != 0) {
                // Tax per code is accumulated in a local map, and only the grand total is
                // returned.
                if (!taxTypeAmountPairMap.isEmpty() && taxTypeAmountPairMap.containsKey(taxCode)) {
                    taxTypeAmountPairMap.put(taxCode, (Double) taxTypeAmountPairMap.get(taxCode) + temp_two_percent);
                } else
                    taxTypeAmountPairMap.put(taxCode, temp_two_percent);
            }
            grandTotal += iamt;
        }
        return grandTotal;

    }

    /**
     * Returns 0 unless main is true. Otherwise it sums the main field and the amount of every
     * other-charge table row, each converted to local currency.
     */
    double getOtherChargeAmt(boolean main) {
        double otherChargeAmount = 0;
        if (main) {
            String otherChargeAmountString = etOtherCharge.getText().toString().trim();
            // Locale-formatted text is parsed with nf, and a ParseException is logged and adds
            // nothing. Other text goes to Double.parseDouble, which throws NumberFormatException
            // on empty or non-numeric input.
            if (isNumberLocalized(otherChargeAmountString)) {
                try {
                    otherChargeAmount = BKConstants.convertToLocalCurrency(nf.parse(otherChargeAmountString).doubleValue(), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                otherChargeAmount = BKConstants.convertToLocalCurrency(Double.parseDouble(otherChargeAmountString), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
            }

            TableLayout otherChargeTable = findViewById(R.id.table_main_other_charge);
            for (int i = 0; i < otherChargeTable.getChildCount(); i++) {
                TableRow otherChargeRow = (TableRow) otherChargeTable.getChildAt(i);
                // Each row must hold a LinearLayout at index 1 whose child 2 is the amount
                // EditText; another layout would break these casts.
                LinearLayout otherChargeData = (LinearLayout) otherChargeRow.getChildAt(1);
                EditText otherChargeAmountData = (EditText) otherChargeData.getChildAt(2);
                TextView otherChargeTitleData = (TextView) otherChargeData.getChildAt(1);
                String otherChargeAmountDataString = otherChargeAmountData.getText().toString().trim();
                if (isNumberLocalized(otherChargeAmountDataString)) {
                    try {
                        otherChargeAmount += BKConstants.convertToLocalCurrency(nf.parse(otherChargeAmountDataString).doubleValue(), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    otherChargeAmount += BKConstants.convertToLocalCurrency(Double.parseDouble(otherChargeAmountDataString), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                }
            }
        }
        return otherChargeAmount;
    }

    /**
     * Multicurrency setup runs only for debtor or creditor accounts, or for bank accounts on sales
     * or purchase vouchers, and only when both the account's and the company's country resolve to
     * a non-blank country code. The place of supply is set to Other Territory as soon as the
     * account is multicurrency, even if the later checks fail.
     */
    void setUpMultiCurrencyByAccName(String accountName) {
        isMultipleCurrencyOn = dh.isMultipleCurrencyOn(accountName);
        if(isMultipleCurrencyOn){
            setGstPosSelection("Other Territory");
            String accType = dh.getAccountType(accountName);
            // The null check on vchType comes first so that the equals calls cannot run on null.
            boolean isAccountBank = getString(R.string.group_bank).equals(accType) && vchType != null
                    && (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_purchase)));
            if (accType != null && (accType.equals(getString(R.string.group_debtors)) || accType.equals(getString(R.string.group_creaditors)) || isAccountBank)) {
                String countryName = dh.getAccountCountry(accountName);
                String accountCountryCode = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(countryName);
                String companyCountryCode = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(companyCountry);
                if (companyCountryCode != null && !companyCountryCode.trim().isEmpty() && accountCountryCode != null && !accountCountryCode.trim().isEmpty()) {
                    setUpItemModeForMultipleCurrency();
                    // A stored fixed rate may replace currencyExchangeRate before it is displayed.
                    currencyExchangeRate = checkAndGetFixedExchangeRate(currencyExchangeRate, accountName);
                    displayExchangeRate(currencyExchangeRate, accountCountryCode, companyCountryCode,accountName, true);
                }
            }
        }
    }

    /**
     * A null argument falls back to the noOfDecimalPref preference, which defaults to 2.
     * currencyFormatPref is split on the underscore into language and country, so en_US gives
     * Locale("en", "US"). The value must contain an underscore for temp[1] to exist.
     */
    void setUpDecimalFormat(String bankEntryDecimalPoint) {
        if (bankEntryDecimalPoint == null) {
            noOfDecimal = prefs.getString("noOfDecimalPref", "2");
        } else {
            noOfDecimal = bankEntryDecimalPoint;
        }
        voucherNoOfDecimal = prefs.getString("noOfDecimalPref", "2");
        String country_locale = prefs.getString("currencyFormatPref", "en_US");
        String[] temp = country_locale.split("_");
        nf = NumberFormat.getNumberInstance(new Locale(temp[0], temp[1]));
        nf.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        // Minimum and maximum fraction digits are equal, so with 2 decimals the value 3 formats as
        // 3.00 and 1.005 is rounded to two places; grouping is turned off, so no thousands
        // separators appear.
        nf.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
        nf.setGroupingUsed(false);
    }

    private void handleClickOfExchangeRateDialog() {
        // The dialog gets the debit account for payment sub type 5, v_type_pr and sales vouchers,
        // and the credit account for receipt sub type 2, v_type_sr and purchase vouchers. Any
        // other case passes an empty string.
        tvExchangeRateDisplay.setOnClickListener(v -> {
            String paymentViaAccount = "";
            if (vchType.equals(getString(R.string.v_type_payment))
                    && vchSubType == (short) 5) {
                paymentViaAccount = debit;
            } else if (vchType.equals(getString(R.string.v_type_pr))
                    || vchType.equals(getString(R.string.v_type_sales))) {
                paymentViaAccount = debit;
            }
            if (vchType.equals(getString(R.string.v_type_receipt))
                    && vchSubType == (short) 2) {
                paymentViaAccount = credit;
            } else if (vchType.equals(getString(R.string.v_type_sr))
                    || vchType.equals(getString(R.string.v_type_purchase))) {
                paymentViaAccount = credit;
            }
            openExchangeRateDialog(paymentViaAccount, true);
        });
    }

    /**
     * Applies only to online, non-Zambia companies and only when an existing voucher is being
     * edited. Admins or users with edit permission get the field enabled, except on sales vouchers
     * of Saudi Arabian VAT GCC companies.
     */
    void setVchNumberEnableDisable() {
        if (Singleton.INSTANCE.isOnline(EnterVoucher.this) && !BKConstants.isZambia(EnterVoucher.this)) {
            if (edit_voucher_no != null) {
                /* Sales voucher numbers of Saudi Arabian VAT companies stay locked */
                if(!(is_VAT_GCC_Company && companyCountry != null && companyCountry.equalsIgnoreCase("SAUDI ARABIA")
                        && vchType.equals(getString(R.string.v_type_sales)))) {
                    if (isAdmin || UserPermissions.allowEdit)
                        etVchNo.setEnabled(true);
                }
                String currentVchNo= etVchNo.getText().toString().trim();
                if(currentVchNo.equals(getString(R.string.auto_generated))){
                    etVchNo.setEnabled(false);
                }
            }
        }
    }

    //when fixed-rate multicurrency is enabled, the fixed exchange rate stored for the
    //account's currency replaces the given rate
    double checkAndGetFixedExchangeRate(double currentExchangeRate, String accountName){
        if (isFixedRateMulticurrencyEnabled) {
            String currencySymbol = dh.getAccountColumn(accountName, "currencySymbol");
            double bankAccFixedRate = dh.getBankAccExchangeRateByAccName(currencySymbol);
            // A stored rate of zero or less counts as unset, so the passed rate is returned. For
            // example, a stored 27.5 replaces a passed 1.0, while a stored 0 keeps 1.0.
            if(bankAccFixedRate > 0d){
                currentExchangeRate = bankAccFixedRate;
            }
        }
        return currentExchangeRate;
    }

    /**
     * Runs the full save off the UI thread. The outcome is left in vchCreationSuccess and message,
     * and dueDate is set when a bill applies.
     */
    private class Processing extends AsyncTask<String, Void, Boolean>
    {
        private final ProgressDialog dialog = new ProgressDialog(
                EnterVoucher.this);


        /**
         * True only after the voucher is committed: when offline, or when the API reports success.
         */
        private boolean vchCreationSuccess = false;
        /**
         * Handed to saveReceiptDetails and stays null unless it is set before onPostExecute runs.
         */
        String dueDate = null;
        /**
         * User-facing result text: created, altered, recurring created, an API message, or not
         * created.
         */
        private String message="";

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.in_progress));
            // Non-cancelable, so the dialog cannot be dismissed while the task runs.
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Every database write happens between beginTransactionNonExclusive and the endTransaction
         * in finally. Any early exception, a failed insert or an API failure leaves the
         * transaction unmarked, so no partial voucher remains.
         */
        @Override
        protected Boolean doInBackground(String... arg0) {
            String vType;
            // The date is converted before the transaction starts; a conversion failure here is
            // not caught by the block below.
            String date = dh.dateNormalToSqlite(vchDate.getText().toString());
            dh.db.beginTransactionNonExclusive();

            try {
                vType = voucher_type.getSelectedItem().toString();
                boolean checkDiscountIsChecked = checkDiscount.isChecked();
                boolean checkDiscountPaymentIsChecked = checkDiscountPayment.isChecked();
                boolean checkWithholdTaxIsChecked = checkWithholdTax.isChecked();
                boolean otherChargeIsChecked = checkOtherCharge.isChecked();
                boolean checkTaxIsChecked = checkTax.isChecked();
                String amtStr = amount.getText().toString().trim();

                // The base amount is the plain amount when no adjustment box is checked, otherwise
                // the after-tax total. For example an amount of 1000 with tax checked and an
                // after-tax total of 1180 gives 1180.
                double amtAmount = 0.00;
                if (!checkDiscountIsChecked && !otherChargeIsChecked && !checkTaxIsChecked && !checkDiscountPaymentIsChecked && !checkWithholdTaxIsChecked)
                    amtAmount = getValue(amtStr, false);
                else {
                    amtAmount = getValue(amtAfterTax.getText().toString().trim(), false);
                }
                double multiCurrencyAmount = 0;
                double forexRound = 0;
                HashMap<String, Double> multiCurrencyGrid = new HashMap<>();
                HashMap<String, Double> multiCurrencyOtherCharge = new HashMap<>();
                // Multi-currency math runs only with the setting on and a non-zero rate.
                // forexRound collects the difference between amounts converted at different rates,
                // which is posted later as forex gain or loss.
                if (isMultipleCurrencyOn && currencyExchangeRate != 0) {
                    double otherChargeAmt = getOtherChargeAmt(otherChargeIsChecked);
                    if ((vType.equals(getString(R.string.v_type_sr)) || vType.equals(getString(R.string.v_type_pr))) && !arrListVchExchangeRate.isEmpty())  {
                        for (int multicurrencyGrid = 0; multicurrencyGrid < arrayVchNo.size(); multicurrencyGrid++) {
                            // Only the first set-off row that is a real voucher (not "-1" or "-2")
                            // is used, because the loop breaks after it.
                            if (!arrayVchNo.get(multicurrencyGrid).equals("-1") && !arrayVchNo.get(multicurrencyGrid).equals("-2")) {
                                double multicurrencyGridExRate = BKConstants.convertStringToDouble(arrListVchExchangeRate.get(multicurrencyGrid));
                                BKConstants.convertToLocalCurrency(BKConstants.convertStringToDouble(arrayAmt.get(multicurrencyGrid)), multicurrencyGridExRate, isMultipleCurrencyOn, noOfDecimal);
                                calculationForMultiCurrencyGrid(multicurrencyGridExRate, multiCurrencyAmount, multiCurrencyGrid);
                                break;
                            }
                        }
                    }
                    double otherChargeMultiCurrencyAmount = calculationForMultiCurrencyGrid(currencyExchangeRate, multiCurrencyAmount, multiCurrencyOtherCharge);
                    BKConstants.convertToLocalCurrency(otherChargeAmt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                    // For sales and purchases, a non-zero other-charge total in local currency
                    // replaces the converted voucher amount; otherwise the base amount is
                    // converted at the voucher rate.
                    if ((vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_purchase))) && otherChargeMultiCurrencyAmount != 0) {
                        multiCurrencyAmount = otherChargeMultiCurrencyAmount;
                    } else {
                        multiCurrencyAmount = BKConstants.convertToLocalCurrency(amtAmount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                    }
                    // Receipts, payments and returns derive forexRound from the set-off rows.
                    // Sales and purchases derive it from the charged amount.
                    if (vType.equals(getString(R.string.v_type_receipt)) || vType.equals(getString(R.string.v_type_payment)) || vType.equals(getString(R.string.v_type_sr)) || vType.equals(getString(R.string.v_type_pr))) {
                        double multiCurrencyOtherChargeAmt = 0;
                        if (vType.equals(getString(R.string.v_type_sr)) || vType.equals(getString(R.string.v_type_pr))) {
                            double chargedAmount;
                            // When adjustment boxes are checked, the other-charge amount is added
                            // to the converted amount before comparing.
                            if (checkDiscountIsChecked || otherChargeIsChecked || checkTaxIsChecked || checkDiscountPaymentIsChecked || checkWithholdTaxIsChecked)
                                chargedAmount = multiCurrencyAmount + otherChargeAmt;
                            else
                                chargedAmount = multiCurrencyAmount;
                            // For returns, the part of the converted total not covered by the
                            // charged amount is treated as other charges, so it is excluded from
                            // the forex difference.
                            multiCurrencyOtherChargeAmt = BKConstants.convertToLocalCurrency(amtAmount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal) - chargedAmount;
                        }
                        // Uses the entered amount, not the after-tax total, at the voucher's own
                        // rate.
                        double amountAfterTaxExchangeRate = BKConstants.convertToLocalCurrency(getValue(amtStr, false), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        if (!arrListVchExchangeRate.isEmpty()) {
                            double allGridRowsAmount = 0;
                            // Each set-off row is converted at its own rate, except "-1" rows,
                            // which use the voucher rate. For example rows of 100 at 80 and 50
                            // marked "-1" with a voucher rate of 82 give 8000 + 4100 = 12100.
                            for (int j = 0; j < arrayAmt.size(); j++) {
                                double gridRowExchangeRate = BKConstants.convertStringToDouble(arrListVchExchangeRate.get(j));
                                if (arrayVchNo.get(j).equals("-1")) {
                                    gridRowExchangeRate = currencyExchangeRate;
                                }
                                allGridRowsAmount += BKConstants.convertToLocalCurrency(BKConstants.convertStringToDouble(arrayAmt.get(j)), gridRowExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            }
                            if (vType.equals(getString(R.string.v_type_receipt)) || vType.equals(getString(R.string.v_type_sr))) {
                                // Receipt side: an amount of 150 at 82 is 12300; with rows worth
                                // 12100 and no other charge, forexRound is 200.
                                forexRound = amountAfterTaxExchangeRate - allGridRowsAmount - multiCurrencyOtherChargeAmt;
                            } else if (vType.equals(getString(R.string.v_type_payment)) || vType.equals(getString(R.string.v_type_pr))) {
                                // Payment side uses the opposite sign, so the same numbers give
                                // -200.
                                forexRound = allGridRowsAmount - amountAfterTaxExchangeRate + multiCurrencyOtherChargeAmt;
                            }
                            // Rounded to two places whatever noOfDecimal is set to.
                            forexRound = BKConstants.roundDouble(forexRound, "2");
                        }
                    } else {
                        double chargedAmount;
                        if (checkDiscountIsChecked || otherChargeIsChecked || checkTaxIsChecked || checkDiscountPaymentIsChecked || checkWithholdTaxIsChecked)
                            chargedAmount = multiCurrencyAmount + otherChargeAmt;
                        else
                            chargedAmount = multiCurrencyAmount;
                        // Sales and purchases: the converted amount minus the charged amount. The
                        // sign picks which side forex_gain goes on later.
                        forexRound = BKConstants.roundDouble(BKConstants.convertToLocalCurrency(amtAmount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal) - chargedAmount, "2");
                    }
                }
                // Keeps the pre-conversion amount; amtAmount itself is converted to local currency
                // further down.
                vchAmt = amtAmount;
                spinnerTaxAcc.getSelectedItem().toString().split(" - ");
                logFlurryEvent(vType);
                // New vouchers get the current epoch time; an edit keeps the original timestamp.
                int timestamp = BKConstants.getUnixEpochTimeStamp();
                JsonArray deleteArrayFromApiToCreateVoucher = new JsonArray();
                String jsonImportItemStr = null;
                // Editing removes the old voucher inside this same transaction, so a later failure
                // restores it on rollback.
                if (edit_voucher_no != null)
                {
                    // Deletion follows the type stored for the voucher, not the spinner value
                    // vType.
                    String getVchType = dh.getVoucherType(edit_voucher_no);
                    timestamp = dh.getVoucherTimeStamp(edit_voucher_no);
                    // When BKConstants.isZambia is true, purchases carry import item JSON in
                    // transporter_name; a parse failure is only logged and leaves jsonImportItem
                    // unchanged.
                    if (BKConstants.isZambia(getApplicationContext())) {
                        if (getVchType.equals(getString(R.string.v_type_purchase))) {
                            jsonImportItemStr = dh.getVoucherColumnDataStringType(edit_voucher_no, "transporter_name");
                            try {
                                jsonImportItem = JsonParser.parseString(jsonImportItemStr).getAsJsonObject();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The bill link is read before the deletions below run.
                    String vidFromBillTable = "";
                    if (Singleton.INSTANCE.isOnline(getApplicationContext())) {
                        if (getVchType.equals(getString(R.string.v_type_receipt)) || getVchType.equals(getString(R.string.v_type_payment)) || getVchType.equals(getString(R.string.v_type_sr)) || getVchType.equals(getString(R.string.v_type_pr))) {
                            vidFromBillTable = dh.getVidFromBillReceiptPayment(edit_voucher_no);
                        }
                    }
                    dh.deleteFromVoucherTaxTable(edit_voucher_no);
                    // Purchases and sales returns take the purchase delete path, and sales and
                    // purchase returns the sales delete path, matching the inventory postings made
                    // after the insert.
                    if (getVchType.equals(getString(R.string.v_type_purchase)) || getVchType.equals(getString(R.string.v_type_sr))) {
                        dh.deleteFromConsolidatedVoucherTable(edit_voucher_no);
                        dh.deletePurchaseVoucher(edit_voucher_no, false);
                    } else if (getVchType.equals(getString(R.string.v_type_sales)) || getVchType.equals(getString(R.string.v_type_pr))) {
                        dh.deleteFromConsolidatedVoucherTable(edit_voucher_no);
                        dh.deleteSalesVoucher(edit_voucher_no, false, false);
                    } else {
                        dh.deleteFromConsolidatedVoucherTable(edit_voucher_no);
                        dh.delete_voucher(edit_voucher_no, false, false);
                    }
                    // Builds what the server must delete when online: a single {"v_id": id} for
                    // most types, or the linked bills array for receipts, payments and returns. It
                    // is added to the payload only when editing.
                    if (Singleton.INSTANCE.isOnline(getApplicationContext())) {
                        if(!(getVchType.equals(getString(R.string.v_type_receipt)) || getVchType.equals(getString(R.string.v_type_payment)) || getVchType.equals(getString(R.string.v_type_sr)) || getVchType.equals(getString(R.string.v_type_pr)))){
                            JsonObject obj = new JsonObject();
                            obj.addProperty("v_id", edit_voucher_no);
                            deleteArrayFromApiToCreateVoucher.add(obj);
                        }
                        else
                            deleteArrayFromApiToCreateVoucher = dh.getbillsArray(edit_voucher_no, vidFromBillTable);
                    }

                }
                // The spinner position is stored as the item type; a sale saved as a delivery
                // challan is forced to type 2.
                int itemType = invType.getSelectedItemPosition();
                if (vType.equals(getString(R.string.v_type_sales)) && createDeliveryChallan) {
                    itemType = 2;//for Invoice Item Type include DC
                }
                // Stays -1 and blank outside GST and for receipts and payments.
                short gst_inv_type = -1;
                int natureOfTxn = 0;
                String gstPlaceofSupply = "";
                if (dh.isGst()) {
                    String gstPos_1;
                    if (vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_pr)) || vType.equals(getString(R.string.v_type_sr))) {
                        gst_inv_type = gstInvTypeLocal.isChecked() ? BKConstants.GST_INVOICE_TYPE_LOCAL : BKConstants.GST_INVOICE_TYPE_INTERSTATE;
                        // No selection, or the "choose" placeholder, stores an empty place of
                        // supply.
                        if(gstPos.getSelectedItem() == null){
                            gstPlaceofSupply ="";
                        }else {
                            gstPos_1 = gstPos.getSelectedItem().toString();
                            gstPlaceofSupply = gstPos_1.equals(getString(R.string.choose)) ?"":gstPos_1;
                        }

                    }
                    if(vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_purchase))){
                        // Position 0 means no nature of transaction, which stores 0 and clears the
                        // export shipping fields.
                        if(spinnerNatureTransaction.getSelectedItemPosition() >0 ) {
                            String natureTransactionSelectedStr = natureTransList.get(spinnerNatureTransaction.getSelectedItemPosition()).replaceAll(" ", "_");
                            // Enum.valueOf throws if the text has no matching constant; the catch
                            // below then reports the voucher as not created.
                            natureOfTxn = Enum.valueOf(NatureOfTransaction.class, natureTransactionSelectedStr).value;
                            // Only exports keep port code, shipping number and shipping date, and
                            // the date is converted to SQLite form; every other nature blanks
                            // them. shippingDate must be non-null here.
                            if (natureTransactionSelectedStr.equals(NatureOfTransaction.EXPORT_EXEMPT.name()) || natureTransactionSelectedStr.equals(NatureOfTransaction.EXPORT_TAXABLE.name())) {
                                if (!shippingDate.equals(""))
                                    shippingDate = dh.dateNormalToSqlite(shippingDate);
                            } else {
                                portCode="";
                                shippingNumber = "";
                                shippingDate = "";
                            }
                        }else {
                            portCode="";
                            shippingNumber = "";
                            shippingDate = "";
                        }
                    }
                }
                String salePerson = salepersonTxt.getText().toString().trim();
                // With Sri Lanka e-invoicing on, a sale's place of supply comes from the free-text
                // field and overrides the GST value.
                if(vType.equals(getString(R.string.v_type_sales)) && isSrilankaEInvoiceEnabled){
                    gstPlaceofSupply = autoCompleteSrilankaPos.getText().toString().trim();
                }
                // Location stays 0,0 when no location tracker exists.
                double voucherLatitude = 0, voucherLongitude = 0;

                if (locationUpdate !=null) {
                    voucherLatitude = locationUpdate.getLatitude();
                    voucherLongitude = locationUpdate.getLongitude();
                }
                if (edited_vch_latitiude != 0.0) {                 //for Edit voucher, voucher location shall not be changed
                    voucherLatitude = edited_vch_latitiude;
                    voucherLongitude = edited_vch_longitude;
                }

                String vchNo = etVchNo.getText().toString().trim();
                // New vouchers saved online are sent with a blank number.
                if(Singleton.INSTANCE.isOnline(getApplication()) && edit_voucher_no==null)
                    vchNo="";
                if(saveAsDraftTapped)
                    vchNo= "DRAFT_" + BKConstants.getUnixEpochTimeStamp();
                else if(Singleton.INSTANCE.isOnline(getApplicationContext()) && (vType.equals(getString(R.string.v_type_sales))) && edit_voucher_no != null){
                    if(vchNo.equals(getString(R.string.auto_generated))){
                        vchNo = "";
                    }
                }
                String portCodeStr = portCode;
                // Receipts and cheque payments store "New" in the port code column. An edit keeps
                // the stored value only when amount, payment mode, bank name and card number are
                // all unchanged.
                if (vType.equals(getString(R.string.v_type_receipt)) || (vType.equals(getString(R.string.v_type_payment)) && BKConstants.equalIgnoreCase(getString(R.string.cheque), paymentDetails.getPayment_mode())))
                {
                    portCodeStr = "New";
                    if (edit_voucher_no != null && amtAmount == amtForPortCheck && BKConstants.equalIgnoreCase(tempPaymentDetails.getPayment_mode(), paymentDetails.getPayment_mode()) && BKConstants.equalIgnoreCase(tempPaymentDetails.getBank_name(), paymentDetails.getBank_name()) && BKConstants.equalIgnoreCase(tempPaymentDetails.getCard_number(), paymentDetails.getCard_number())) {
                        portCodeStr = portCode;                                                       //while editing if Amount,Payment Mode,Bank Name,Cheque Number is same we shall retain Port Code
                    }
                }
                // From here amtAmount is in local currency, and all postings below use local
                // amounts.
                amtAmount = (BKConstants.convertToLocalCurrency(amtAmount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
                double redeemPointsAwarded = 0;
                double redeemPoints = 0;
                double redeemedAmtDouble = 0;
                // Loyalty is skipped for foreign-currency vouchers and drafts, leaving all point
                // values at zero.
                if (isMultipleCurrencyOn && currencyExchangeRate != 0 || saveAsDraftTapped) {
                    //no loyalty points
                } else {
                    // Only new or edited ordinary sales, not recurring entries or delivery
                    // challans, earn or redeem points.
                    if (repeatVch == false && vType.equals(getString(R.string.v_type_sales)) && createDeliveryChallan == false) {      //if sale add redeemedPoints and Points Awarded
                        if (edit_rewards_points != 0 || edit_redeemed_points != 0 || (loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1)) {

                            String account_type_debit = dh.getAccountType(debit);
                            // The debit account must be cash, bank or a debtor, and a cash or bank
                            // sale also needs a buyer phone number to key the points.
                            if (account_type_debit != null && (account_type_debit.equals(getString(R.string.group_cash)) || account_type_debit.equals(getString(R.string.group_bank)) || account_type_debit.equals(getString(R.string.group_debtors)))) {
                                if ((account_type_debit.equals(getString(R.string.group_cash)) || account_type_debit.equals(getString(R.string.group_bank))) && (buyerPhoneNo == null || buyerPhoneNo.trim().isEmpty())) {
                                    // cash or bank sale without a buyer phone number gets no points
                                } else {
                                    String redeemedPoints = etRedeemPoint.getText().toString().trim();
                                    redeemPoints = getValue(redeemedPoints, false);

                                    String notifyPointsAwarded = tvPointAwarded.getText().toString().trim();
                                    redeemPointsAwarded = getValue(notifyPointsAwarded, false);
                                    String redeemedAmt = etRedeemAmt.getText().toString().trim();
                                    redeemedAmtDouble = getValue(redeemedAmt, false);
                                    // The redeemed value reduces the stored voucher amount; for
                                    // example 1000 with 50 redeemed is saved as 950.
                                    amtAmount = amtAmount - redeemedAmtDouble;
                                }
                            }
                        }
                    } else if (repeatVch == false && vType.equals(getString(R.string.v_type_sr))) { // if sale return add redeemedPoints
                        // A sales return only carries back the points redeemed on the edited
                        // voucher, and only when the credit account is a debtor.
                        if (edit_redeemed_points != 0 || (loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1)) {
                            String account_type_credit = dh.getAccountType(credit);
                            if (account_type_credit != null && account_type_credit.equals(getString(R.string.group_debtors))) {
                                redeemPoints = edit_redeemed_points;
                            }
                        }
                    }
                    //if Loyalty Points are disabled, points will be zero
                }
                // The final local amount is converted back through convertToForeignCurrency and
                // stored rounded beside the exchange rate.
                double voucherTransactionExchangeRate = BKConstants.convertToForeignCurrency(amtAmount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);

                // keep only the imported items whose SKU is on this purchase
                if (jsonImportItem!= null) {
                    // Keeps only import entries whose itemCd matches the SKU of an item on this
                    // purchase, then stores the filtered JSON.
                    if (jsonImportItem.has("itemList") && vType.equals(getString(R.string.v_type_purchase))) {
                        ArrayList<String> itemSkuList = new ArrayList<>();
                        if(!itemNames.isEmpty()){
                            for(int i=0; i< itemNames.size(); i++){
                                String curItemName = itemNames.get(i);
                                // Items with an empty SKU contribute nothing to the match list.
                                String curItemSku = dh.getItemColumnValue(curItemName, "sku","");
                                if(!BKConstants.isEmpty(curItemSku))
                                    itemSkuList.add(curItemSku);
                            }
                        }
                        JsonArray arrItemList = jsonImportItem.getAsJsonArray("itemList");
                        // Walks backwards so that removing an entry does not shift entries not yet
                        // checked; with three entries it tests index 2, then 1, then 0.
                        for (int i = arrItemList.size() - 1; i >= 0; i--) {
                            JsonElement item;
                            item = arrItemList.get(i);
                            JsonObject itemDetails = item.getAsJsonObject();
                            // An entry without itemCd throws and aborts the save.
                            String transporterItemSku = itemDetails.get("itemCd").getAsString();
                            if (!itemSkuList.contains(transporterItemSku)) {
                                arrItemList.remove(i);
                            }
                        }
                        jsonImportItemStr = jsonImportItem.toString();
                    }
                }
                // Stores the voucher; the amount is rounded to voucherNoOfDecimal and several
                // numeric columns are passed as 0.
                long unique_id = dh.insert_voucher(debit, credit, BKConstants.roundDouble(amtAmount, voucherNoOfDecimal), date,
                        narration.getText().toString().trim(), vType, vchNo, itemMode,
                        etRefNo.getText().toString().trim(), buyerName, buyerPhoneNo, buyerAddr, salePerson, itemType, gst_inv_type,
                        gstPlaceofSupply, ewayBillNo, natureOfTxn, portCodeStr, shippingNumber, shippingDate, voucherLatitude, voucherLongitude, timestamp, buyerTaxRegNo,
                        mPaymentLink, mPaymentId, 0, 0, paymentDetails,
                        shippingName, shippingPhoneNo, shippingAddr, 0, mPaymentReferenceId, prefs.getString("userNamePref", null),
                        redeemPointsAwarded, redeemPoints, currencyExchangeRate, BKConstants.roundDouble(voucherTransactionExchangeRate, voucherNoOfDecimal), jsonImportItemStr, shippingTaxRegNo);

                // A non-positive id means the insert failed; the transaction is left unmarked and
                // rolls back.
                if (unique_id > 0) {
                    if (priceDiff) {
                        BKConstants.processItemsToService(itemNames, dh, getApplicationContext());
                    }
                    // Purchases and sales returns post stock in, while sales and purchase returns
                    // post stock out.
                    if (vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_sr))) {
                        inventoryPurchasesAdd();
                    }
                    if (vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_pr))) {
                        inventorySalesAdd();
                    }

                    // Read straight after the insert and taken as this voucher's id for every
                    // child row below.
                    int vchId = dh.getMaxVoucherId();
                    newVid = vchId;
                    // Tax totals per ledger account, kept in first-seen order for the rows written
                    // near the end.
                    LinkedHashMap<String, Double> accountWiseTax;
                    accountWiseTax = new LinkedHashMap<>();
                    double vchTotalDiscounts = 0.0;
                    double vchTotalTaxes = 0.0;
                    // Item-wise mode: each item's discount and tax are computed from its row and
                    // summed per tax account.
                    if (itemMode == 0) { // handle item-wise discounts and taxes
                        if (!itemNames.isEmpty()) {
                            // Parallel lists with one entry per tax posting, duplicates allowed;
                            // they are folded into accountWiseTax after the loop.
                            List<String> uniqueAccountNames = new ArrayList<String>();
                            List<Double> netTaxAmounts = new ArrayList<Double>();
                            for (int i = 0; i < itemNames.size(); i++) {
                                String mrpStr = "";

                                String discStr = itemDiscs.get(i);
                                String taxCatName = itemTaxes.get(i);
                                String qtyStr = itemQtys.get(i);

                                // MRP is read only with the MRP preference; under isZambia it is
                                // converted to local currency, which the RRP tax below relies on.
                                if (mrpPref) {
                                    if(BKConstants.isZambia(EnterVoucher.this))
                                        mrpStr = String.valueOf(BKConstants.convertToLocalCurrency(getValue(itemMrps.get(i), false), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
                                    else
                                        mrpStr = itemMrps.get(i);
                                }
                                // The rate is converted to local currency and turned into text,
                                // then parsed back below.
                                String rateStr = String.valueOf(BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
                                double dVal_discount = getValue(discStr, false);
                                double dVal_taxRate = 0.0;
                                // An item without a tax category keeps a rate of 0.
                                if (taxCatName.length() != 0) dVal_taxRate = dh.getTaxPercentage(taxCatName);
                                double amtForTax = 0.0;

                                // Quantity 2 at rate 500 with 10% discount and 18% tax: amt 1000,
                                // discount 100, taxable 900, tax 162. The discount is added to the
                                // voucher total.
                                if (qtyStr.length() != 0 && rateStr.length() != 0)
                                {
                                    double qty = getValue(qtyStr, true);
                                    double rate = getValue(rateStr, false);
                                    double amt = qty * rate;
                                    double discount = dVal_discount / 100 * amt;
                                    double taxableAmount = amt - discount;
                                    double tax = dVal_taxRate / 100 * taxableAmount;
                                    amtForTax = tax;
                                    vchTotalDiscounts += discount;
                                }

                                // get additional cess if any.
                                double addnlCessAmt = 0;
                                // Under GST, goods (not services) carry a per-unit additional
                                // cess, applied to cess accounts below.
                                if (dh.isGst())
                                {
                                    if(!dh.itemIsService(itemNames.get(i).toString()))
                                        addnlCessAmt = dh.returnAdditionalCessForItem(itemNames.get(i).toString());
                                }

                                // For RRP exclusive or inclusive items, the tax becomes the
                                // per-unit RRP tax times quantity, so 3 units at 4 gives 12,
                                // replacing the percentage result.
                                if (BKConstants.isZambia(EnterVoucher.this)) {
                                    double rateOrMrp = getValue(mrpStr, false);
                                    int rrpTypePos = BKConstants.getRRPTypeByItemName(dh, itemNames.get(i));
                                    addnlCessAmt = BKConstants.getRRPTaxAmt(dh, itemNames.get(i), rateOrMrp, taxCatName, rrpTypePos);
                                    if(rrpTypePos == EnumHelper.TaxType.RRP_EXCLUSIVE.getValue() || rrpTypePos == EnumHelper.TaxType.RRP_INCLUSIVE.getValue())
                                        amtForTax = addnlCessAmt * getValue(qtyStr, true);
                                }

                                // Items with zero tax post nothing.
                                if (0 != amtForTax) {
                                    // When the category is not itself an account, it is a tax
                                    // group, and the tax is split by component share. For example
                                    // GST 18 made of CGST 9 and SGST 9 splits 162 into 9 × 162 /
                                    // 18 = 81 each.
                                    if (!dh.accountExists(taxCatName)) {
                                        Cursor taxComponents = dh.getTaxGroupComponents(taxCatName);
                                        if (taxComponents.moveToFirst()) {
                                            do {
                                                String schemeName = taxComponents.getString(taxComponents.getColumnIndex("scheme_name"));
                                                double percentage = taxComponents.getDouble(taxComponents.getColumnIndex("percentage"));
                                                double taxPercentageForComponent = dh.getTaxPercentage(taxCatName);
                                                double thisAmount = 0;
                                                // A group rate of 0 gives 0 for every component,
                                                // which avoids dividing by zero.
                                                if (taxPercentageForComponent == 0) {
                                                    thisAmount = 0;
                                                } else {
                                                    thisAmount = (percentage * amtForTax) / taxPercentageForComponent;
                                                    thisAmount = BKConstants.roundDouble(thisAmount, noOfDecimal);
                                                }
                                                netTaxAmounts.add(thisAmount);

                                                // The first time an account appears it is entered at
                                                // 0; LinkedHashMap keeps that order.
                                                if (!uniqueAccountNames.contains(schemeName))
                                                    accountWiseTax.put(schemeName, 0.00);

                                                uniqueAccountNames.add(schemeName);
                                                vchTotalTaxes += thisAmount;
                                                // Accounts whose name contains "cess@" also get
                                                // quantity × per-unit cess added straight into the
                                                // map and the voucher tax total; quantity 2 with
                                                // cess 5 adds 10.
                                                if (schemeName.toLowerCase().contains("cess@")) {
                                                    double addnlCessAmount = 0.0;
                                                    addnlCessAmount = getValue(qtyStr, true) * addnlCessAmt;
                                                    double totalCessTax = accountWiseTax.get(schemeName) + addnlCessAmount;
                                                    accountWiseTax.put(schemeName, totalCessTax);
                                                    vchTotalTaxes += totalCessTax;
                                                }
                                            } while (taxComponents.moveToNext());
                                        }
                                        taxComponents.close();
                                    } else {
                                        netTaxAmounts.add(amtForTax);
                                        if (!uniqueAccountNames.contains(taxCatName))
                                            accountWiseTax.put(taxCatName, 0.00);
                                        uniqueAccountNames.add(taxCatName);
                                        vchTotalTaxes += amtForTax;
                                    }
                                }
                            }
                            // Folds each posting into its account; CGST postings of 81 and 45 from
                            // two items make 126.
                            for (int k = 0; k < uniqueAccountNames.size(); k++) {
                                String accName = uniqueAccountNames.get(k);
                                double removeFromHash = accountWiseTax.get(accName);
                                double addToHash = netTaxAmounts.get(k);
                                accountWiseTax.put(accName, removeFromHash + addToHash);
                            }
                        }
                    }else if (1 == itemMode) {
                        if (checkTax.isChecked()) {
                            Map<String, String> articleParams = new HashMap<String, String>();
                            String taxName = spinnerTaxAcc.getSelectedItem().toString();
                            String[] seperateTaxAcc = taxName.split(" - ");
                            String taxMode = null;
                            // Records Ex or Inc for analytics; taxMode stays null when neither
                            // option is set.
                            if (checkExTax.isChecked()) {
                                articleParams.put("Transaction_Tax_Mode", "Ex");
                                taxMode = "ex";
                            } else if (checkIncTax.isChecked()) {
                                articleParams.put("Transaction_Tax_Mode", "Inc");
                                taxMode = "inc";
                            }

                            FlurryAgent.logEvent("Transactions", articleParams);
                            MixPanelUtils.Companion.track(EnterVoucher.this, "Transactions", articleParams);

                            double taxValue;
                            String taxValueStr = taxAmtValue.getText().toString().trim();
                            // Localized text is parsed through nf, plain text through
                            // Double.parseDouble; either way the value is converted to local
                            // currency.
                            boolean isLocalized = isNumberLocalized(taxValueStr);
                            if(isLocalized)  {
                                taxValue = nf.parse(taxValueStr).doubleValue();
                                taxValue = BKConstants.convertToLocalCurrency(taxValue, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            } else  {
                                taxValue = Double.parseDouble(taxValueStr);
                                taxValue = BKConstants.convertToLocalCurrency(taxValue, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            }
                            // The voucher tax total becomes the entered tax, not a computed one.
                            vchTotalTaxes = taxValue;
                            // Only the part before " - " names the account or tax group.
                            taxName = seperateTaxAcc[0].trim();
                            if (!dh.accountExists(taxName)) {
                                Cursor taxComponents = dh.getTaxGroupComponents(taxName);
                                if (taxComponents.moveToFirst()) {
                                    do {
                                        String schemeName = taxComponents.getString(taxComponents.getColumnIndex("scheme_name"));
                                        double percentage = taxComponents.getDouble(taxComponents.getColumnIndex("percentage"));
                                        double taxPercentageForComponent = dh.getTaxPercentage(taxName);
                                        double thisAmount = 0;
                                        if (taxPercentageForComponent == 0) {
                                            thisAmount = 0;
                                        } else {
                                            // Same component split as item-wise mode; each
                                            // component replaces any earlier entry for that
                                            // account.
                                            thisAmount = (percentage * taxValue) / taxPercentageForComponent;
                                            thisAmount = BKConstants.roundDouble(thisAmount, noOfDecimal);
                                        }
                                        accountWiseTax.put(schemeName, thisAmount);
                                    }while(taxComponents.moveToNext());
                                }
                                taxComponents.close();
                            }else {
                                accountWiseTax.put(taxName, taxValue);
                            }
                            // Records the voucher-level tax and its mode under the group or
                            // account name.
                            dh.insertIntoVoucherTaxTable(vchId, taxName, taxMode, taxValue);
                        }
                    }
                    // handleOtherChargeAmount always gets a positive forex amount: a negative
                    // value is negated and the two accounts swapped. For a sale, -3.5 posts 3.5
                    // with forex_gain first and debit second, while 3.5 posts debit first. The
                    // flag is true for sales, receipts and sales returns.
                    if (isMultipleCurrencyOn && forexRound!=0) {
                        if(vType.equals(getString(R.string.v_type_sales))){
                            if(forexRound < 0){
                                forexRound = forexRound * -1;
                                dh.handleOtherChargeAmount(vchId, forexRound, getString(R.string.forex_gain), debit, true);
                            }else
                                dh.handleOtherChargeAmount(vchId, forexRound, debit, getString(R.string.forex_gain), true);
                        }else if(vType.equals(getString(R.string.v_type_purchase))){
                            if(forexRound < 0){
                                forexRound = forexRound * -1;
                                dh.handleOtherChargeAmount(vchId, forexRound, getString(R.string.forex_gain), credit, false);
                            }else
                                dh.handleOtherChargeAmount(vchId, forexRound, credit, getString(R.string.forex_gain), false);
                        }else if(vType.equals(getString(R.string.v_type_receipt))){
                            if(forexRound < 0){
                                forexRound = forexRound * -1;
                                dh.handleOtherChargeAmount(vchId, forexRound, getString(R.string.forex_gain), debit, true);
                            }else
                                dh.handleOtherChargeAmount(vchId, forexRound, debit, getString(R.string.forex_gain), true);
                        }else if(vType.equals(getString(R.string.v_type_payment))){
                            // Payments and purchase returns order the two accounts the opposite
                            // way from the other types for the same sign.
                            if(forexRound < 0){
                                forexRound = forexRound * -1;
                                dh.handleOtherChargeAmount(vchId, forexRound, credit, getString(R.string.forex_gain), false);
                            }else
                                dh.handleOtherChargeAmount(vchId, forexRound, getString(R.string.forex_gain), credit, false);
                        }else if(vType.equals(getString(R.string.v_type_sr))){
                            if(forexRound < 0){
                                forexRound = forexRound * -1;
                                dh.handleOtherChargeAmount(vchId, forexRound, getString(R.string.forex_gain), credit, true);
                            }else
                                dh.handleOtherChargeAmount(vchId, forexRound, credit, getString(R.string.forex_gain), true);
                        }else if(vType.equals(getString(R.string.v_type_pr))){
                            if(forexRound < 0){
                                forexRound = forexRound * -1;
                                dh.handleOtherChargeAmount(vchId, forexRound, debit, getString(R.string.forex_gain), false);
                            }else
                                dh.handleOtherChargeAmount(vchId, forexRound, getString(R.string.forex_gain), debit, false);
                        }
                    }
                    // The main other charge comes from etOtherCharge, named by btOtherCharge. Each
                    // extra row of the other-charge table is read with its name at child 1 and
                    // amount at child 2 of the row's second child. An empty amount throws and
                    // aborts the save.
                    if(otherChargeIsChecked){
                        String others = etOtherCharge.getText().toString().trim();
                        boolean isLocalized = isNumberLocalized(others);
                        double multicurrencyOthAmt = 0;
                        if (isLocalized) {
                            multicurrencyOthAmt = nf.parse(others).doubleValue();
                            multicurrencyOthAmt = BKConstants.convertToLocalCurrency(multicurrencyOthAmt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        } else {
                            multicurrencyOthAmt = Double.parseDouble(others);
                            multicurrencyOthAmt = BKConstants.convertToLocalCurrency(multicurrencyOthAmt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        }
                        String others1 = btOtherCharge.getText().toString().trim();
                        // Sales and purchase returns post against debit with true, purchases and
                        // sales returns against credit with false; receipts and payments post no
                        // other charges.
                        if(vType.equals(getString(R.string.v_type_sales)) ||vType.equals(getString(R.string.v_type_pr))){
                            dh.handleOtherChargeAmount(vchId, multicurrencyOthAmt, debit, others1, true);
                        } else if(vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_sr))){
                            dh.handleOtherChargeAmount(vchId, multicurrencyOthAmt, credit, others1, false);
                        }
                        TableLayout tl = (TableLayout) findViewById(R.id.table_main_other_charge);
                        for (int i = 0; i < tl.getChildCount(); i++) {
                            TableRow tr = (TableRow) tl.getChildAt(i);
                            LinearLayout ll = (LinearLayout) tr.getChildAt(1);
                            EditText tv = (EditText) ll.getChildAt(2);
                            TextView chargelevies = (TextView) ll.getChildAt(1);
                            String additionalOthersStr = tv.getText().toString().trim();
                            boolean setLocalized = isNumberLocalized(additionalOthersStr);
                            double additionalOthersKeys = 0;
                            if (setLocalized) {
                                additionalOthersKeys = nf.parse(additionalOthersStr).doubleValue();
                                additionalOthersKeys = BKConstants.convertToLocalCurrency(additionalOthersKeys, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            } else {
                                additionalOthersKeys = Double.parseDouble(additionalOthersStr);
                                additionalOthersKeys = BKConstants.convertToLocalCurrency(additionalOthersKeys, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            }
                            String othersName = chargelevies.getText().toString().trim();

                            if (vType.equals(getString(R.string.v_type_sales)) ||vType.equals(getString(R.string.v_type_pr))) {
                                dh.handleOtherChargeAmount(vchId, additionalOthersKeys, debit, othersName, true);
                            } else if (vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_sr))) {
                                dh.handleOtherChargeAmount(vchId, additionalOthersKeys, credit, othersName, false);
                            }
                        }
                    }
                    // Discount accounts are created before posting. The sale side uses a direct
                    // expenses account against credit, and the purchase side a direct income
                    // account against debit.
                    if (itemMode == 0) {
                        if(vchTotalDiscounts !=0) {
                            if (vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_pr))) {
                                dh.createAccount(getString(R.string.discount_on_sale), getString(R.string.group_direct_expenses), 0);
                                dh.handleDiscountAmount(vchId, vchTotalDiscounts, getString(R.string.discount_on_sale), credit, true);
                            } else if (vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_sr))) {
                                dh.createAccount(getString(R.string.discount_on_purchase), getString(R.string.group_direct_income), 0);
                                dh.handleDiscountAmount(vchId, vchTotalDiscounts, debit, getString(R.string.discount_on_purchase), false);
                            }
                        }

                    } else if (1 == itemMode) {
                        // Voucher-level discount is a single entered amount, converted to local
                        // currency.
                        if (checkDiscountIsChecked) {
                            String discount;
                            double totalDisc = 0;
                            discount = etDiscount.getText().toString().trim();
                            boolean isLocalized = isNumberLocalized(discount);
                            if (isLocalized) {
                                totalDisc = nf.parse(discount).doubleValue();
                                totalDisc = BKConstants.convertToLocalCurrency(totalDisc, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            } else {
                                totalDisc = Double.parseDouble(discount);
                                totalDisc = BKConstants.convertToLocalCurrency(totalDisc, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            }

                            if (vType.equals(getString(R.string.v_type_sales))|| vType.equals(getString(R.string.v_type_pr))) {
                                dh.createAccount(getString(R.string.discount_on_sale), getString(R.string.group_direct_expenses), 0);
                                dh.handleDiscountAmount(vchId, totalDisc, getString(R.string.discount_on_sale), credit, true);
                            } else if (vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_sr))) {
                                dh.createAccount(getString(R.string.discount_on_purchase), getString(R.string.group_direct_income), 0);
                                dh.handleDiscountAmount(vchId, totalDisc, debit, getString(R.string.discount_on_purchase), false);
                            }
                        }
                    }
                    // A bill is recorded when the debit is a debtor or the credit a creditor, with
                    // the due date from the form; a delivery challan records no bill but still
                    // sets dueDate.
                    if (dh.getAccountType(debit).equals(getString(R.string.group_debtors)) || dh.getAccountType(credit).equals(getString(R.string.group_creaditors))) {
                        if(!createDeliveryChallan)
                            dh.insertBillDetails(vchId, amtAmount, dh.dateNormalToSqlite(vchDueDate.getText().toString()));
                        dueDate = vchDueDate.getText().toString();
                    }
                    // update bills table
                    if (arrayVchNo.size() > 0 && ((vchType.equals(getString(R.string.v_type_receipt)) && vchSubType == 2)
                            || (vchType.equals(getString(R.string.v_type_payment)) && vchSubType == 5)
                            || vchType.equals(getString(R.string.v_type_pr))
                            || vchType.equals(getString(R.string.v_type_sr))
                            || vchType.equals(getString(R.string.v_type_sales))
                            || vchType.equals(getString(R.string.v_type_purchase)))) {
                        dh.setOffPaymentAgainstUnpaidPurchaseOrSale(arrayVchNo, arrayAmt, vchId, arrListVchExchangeRate);
                    }
                    // discount on payment
                    if (checkDiscountPaymentIsChecked) {
                        double discountPayment;
                        String discountPayment1 = etDiscountPayment.getText().toString().trim();
                        boolean isLocalized = isNumberLocalized(discountPayment1);
                        if (isLocalized) {
                            discountPayment = nf.parse(discountPayment1).doubleValue();
                            discountPayment= BKConstants.convertToLocalCurrency(discountPayment, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        } else {
                            discountPayment = Double.parseDouble(discountPayment1);
                            discountPayment = BKConstants.convertToLocalCurrency(discountPayment, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        }
                        if(vchType.equals(getString(R.string.v_type_receipt)))
                            dh.handleDiscountAmount(vchId, discountPayment, btDiscountPayment.getText().toString().trim(), credit, true);
                        else if(vchType.equals(getString(R.string.v_type_payment)))
                            dh.handleDiscountAmount(vchId, discountPayment, debit, btDiscountPayment.getText().toString().trim(), false);
                    }
                    // withhold Tax
                    if (checkWithholdTaxIsChecked) {
                        // Withholding tax is parsed with getValue instead of the localized branch,
                        // then converted, and posted like the payment discount.
                        double withholdTaxAmt = getValue(etWithholdTax.getText().toString().trim(),false);
                        withholdTaxAmt = BKConstants.convertToLocalCurrency(withholdTaxAmt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        if(vchType.equals(getString(R.string.v_type_receipt)))
                            dh.handleDiscountAmount(vchId, withholdTaxAmt, btWithholdTax.getText().toString().trim(), credit, true);
                        else if(vchType.equals(getString(R.string.v_type_payment)))
                            dh.handleDiscountAmount(vchId, withholdTaxAmt, debit, btWithholdTax.getText().toString().trim(), false);
                    }
                    // Loyalty rows use the edited voucher's id when editing and the highest id
                    // otherwise.
                    int vID;
                    if (edit_voucher_no != null){
                        vID = Integer.parseInt(edit_voucher_no);
                    }
                    else {
                        vID = dh.getMaxVoucherId();
                    }
                    // Posting mirrors the eligibility checks made before the insert. Cash and bank
                    // sales are keyed by buyer phone and debtor sales by account name, and a
                    // redemption is posted as a negative loyalty_redeemed charge.
                    if(redeemPointsAwarded !=0 || redeemPoints !=0) {
                        if (repeatVch == false && vType.equals(getString(R.string.v_type_sales)) && createDeliveryChallan == false) {      //if sale add redeemedPoints and Points Awarded
                            if (edit_rewards_points != 0 || edit_redeemed_points != 0 || (loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1)) {
                                String account_type_debit = dh.getAccountType(debit);
                                if((account_type_debit.equals(getString(R.string.group_cash)) || account_type_debit.equals(getString(R.string.group_bank))) && buyerPhoneNo != null && !buyerPhoneNo.isEmpty()){
                                    dh.insert_update_into_loyalty_table(vID, date, buyerPhoneNo, redeemPointsAwarded, redeemPoints);
                                    if(redeemedAmtDouble != 0)
                                        dh.handleOtherChargeAmount(vchId, -redeemedAmtDouble, debit, getString(R.string.loyalty_redeemed), true);
                                }else if(account_type_debit.equals(getString(R.string.group_debtors))){
                                    dh.insert_update_into_loyalty_table(vID, date, debit, redeemPointsAwarded, redeemPoints);
                                    if(redeemedAmtDouble != 0)
                                        dh.handleOtherChargeAmount(vchId, -redeemedAmtDouble, debit, getString(R.string.loyalty_redeemed), true);
                                }
                            }

                        } else if (repeatVch == false && vType.equals(getString(R.string.v_type_sr))
                                && (edit_redeemed_points != 0 || (loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1))
                                && dh.getAccountType(credit).equals(getString(R.string.group_debtors))) { // if sale return add redeemedPoints
                            // A sales return records no awarded points, only the redeemed points
                            // against the credit account.
                            dh.insert_update_into_loyalty_table(vID, date, credit, 0.0, redeemPoints);
                        }
                    }
                    // Summary row with the voucher tax total; delivery challans skip it.
                    if(!createDeliveryChallan){
                        dh.insertIntoAllVouchersTable(String.valueOf(vchId), true, vchTotalTaxes, false, isMultipleCurrencyOn);
                    }
                    // Sales and purchase returns write grp as debit with the tax account as name.
                    // Purchases and sales returns write grp as the tax account with credit as
                    // name. Other types pass nulls, and delivery challans write nothing.
                    for (Map.Entry<String, Double> curEntry : accountWiseTax.entrySet()) {
                        String accName = curEntry.getKey();
                        double accAmt = curEntry.getValue();
                        String grp;
                        if (vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_pr))) {
                            grp = debit;
                        } else if (vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_sr))) {
                            grp = accName;
                            accName = credit;
                        } else {
                            accName = null;
                            grp = null;
                        }
                        if(!createDeliveryChallan)
                            dh.insert_vouchers_all(vchId, grp, accName, accAmt, date);
                    }
                    //set off delivery challan
                    if(convertDCtoInvoice && duplicateVchNo != null)
                    {
                        // The challans listed in Singleton's map are set off against this invoice.
                        LinkedHashMap<Integer, String> vidHtmlDetails = Singleton.INSTANCE.getVidHtmlDetails();
                        dh.setOffDeliveryChallanAgainstInvoice2(vidHtmlDetails);
                    }

                    // update voucher number after edit
                    if (edit_voucher_no != null) {
                        dh.updateVoucherNumberAfterEdit(edit_voucher_no);
                        dh.updateDispatchDocDetails(edit_voucher_no, dispatchDocNo, dispatchThru, dispatchDest);
                        dh.updateReferenceDoc(edit_voucher_no, globalDocPath);
                        message=(EnterVoucher.this.getString(R.string.voucher_altered));
                    } else {
                        int nextVoucherId = dh.getMaxVoucherId();
                        dh.updateDispatchDocDetails(Integer.toString(nextVoucherId), dispatchDocNo, dispatchThru, dispatchDest);
                        dh.updateReferenceDoc(Integer.toString(nextVoucherId), globalDocPath);
                        if(!repeatVch && orderNo != null && (vType.equals(getString(R.string.v_type_sales))|| vType.equals(getString(R.string.v_type_purchase)))) {
                            dh.markOpenClosed(orderNo, 1, false, dh);
                        }
                        if (repeatVch) {
                            dh.updateRecurringTransactionsAfterEntry(duplicateVchNo, nextVoucherId);
                            message=(EnterVoucher.this.getString(R.string.recurring_trans_created));
                        } else {
                            message=(EnterVoucher.this.getString(R.string.voucher_created));
                        }
                    }

                    // make json and sync to server

                    if (Singleton.INSTANCE.isOnline(EnterVoucher.this)) {
                        JsonExportImport jExportImport = new JsonExportImport(EnterVoucher.this);
                        String vidStr = String.valueOf(newVid);
                        if (edit_voucher_no != null)
                            vidStr = edit_voucher_no;
                        File createVoucherJson = jExportImport.createVoucherJson(dh, vidStr, getOldVid(),null);
                        JsonObject createVoucherJsonObject = BKConstants.getJsonObjectForApi(EnterVoucher.this, createVoucherJson);
                        JsonObject deliveryChallanUpdateDeleteArrays = new JsonObject();
                        JsonObject insertObject = new JsonObject();
                        JsonArray deleteArrayFromApiToCreateDeliveryVoucher = new JsonArray();
                        JsonArray insertArrayFromApiToCreateDeliveryVoucher = new JsonArray();
                        if(arrDeliverChallan_v_id !=null && arrDeliverChallan_v_id.size() >0)
                        {
                            for(int k=0; k<arrDeliverChallan_v_id.size(); k++)
                            {
                                // Each challan id goes into the delete list, and its rebuilt
                                // voucher is added to the shared insertObject under that id.
                                int vchIdPresentInDeliveryChallan = arrDeliverChallan_v_id.get(k);
                                deleteArrayFromApiToCreateDeliveryVoucher.add(vchIdPresentInDeliveryChallan);
                                insertObject.add(vchIdPresentInDeliveryChallan + "", jExportImport.makeDeliveryVoucherToInsert(dh, vchIdPresentInDeliveryChallan + ""));
                                insertArrayFromApiToCreateDeliveryVoucher.add(insertObject);
                            }
                        }
                        deliveryChallanUpdateDeleteArrays.add("delete",deleteArrayFromApiToCreateDeliveryVoucher);
                        deliveryChallanUpdateDeleteArrays.add("insert",insertArrayFromApiToCreateDeliveryVoucher);
                        createVoucherJsonObject.add("delivery_challan", deliveryChallanUpdateDeleteArrays);
                        // For Transport Purchases
                        if (BKConstants.isZambia(getApplicationContext())) {
                            if (jsonImportItemStr != null && vType.equals(getString(R.string.v_type_purchase))) {
                                createVoucherJsonObject.addProperty("transporter_name", jsonImportItemStr);
                            }
                        }
                        if (edit_voucher_no != null)
                            createVoucherJsonObject.add("delete", deleteArrayFromApiToCreateVoucher);
                        String orderType = "";
                        if (!repeatVch && orderNo != null && (vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_purchase)))) {
                            // Purchases link a PO and sales an Estimate, keyed by orderNo.
                            orderType = vType.equals(getString(R.string.v_type_purchase)) ? "PO" : "Estimate";
                            File createPoSoJson = jExportImport.createPOEstimateJson(dh, orderNo, orderType);
                            JsonObject posoObject = BKConstants.getJsonObjectForApi(EnterVoucher.this, createPoSoJson);
                            JsonObject posoJObj = new JsonObject();
                            posoJObj.add(orderNo, posoObject);
                            createVoucherJsonObject.add("poso", posoJObj);
                        }
                        //add gstin number
                        if(!repeatVch &&  !BKConstants.isEmpty(buyerTaxRegNo) && vType.equals(getString(R.string.v_type_sales)) && dh.isGst() && BKConstants.checkForValidGSTIN(buyerTaxRegNo)){
                            String gstinCompany = dh.getCompanyGSTIN();
                            if (!BKConstants.isEmpty(gstinCompany) && BKConstants.checkForValidGSTIN(gstinCompany)) {
                                createVoucherJsonObject.addProperty("supplier_tax_regn", gstinCompany);
                                createVoucherJsonObject.addProperty("company_name", dh.get_company_name());
                            }
                        }

                        // apiResponse[0] is the message and apiResponse[1] the success flag. Local
                        // writes commit only on success, so a server rejection rolls everything
                        // back.
                        Object[] apiResponse = insertVoucherApi(createVoucherJsonObject, vidStr, vType);
                        message = (String) apiResponse[0];
                        vchCreationSuccess = (Boolean) apiResponse[1];
                        if (vchCreationSuccess)
                            dh.db.setTransactionSuccessful();
                    } else {
                        // Offline saves commit at once and are marked successful.
                        vchCreationSuccess=true;
                        dh.db.setTransactionSuccessful();
                    }
                } else
                    message=(EnterVoucher.this.getString(R.string.voucher_not_created));

            } catch (Exception e) {
                // Any exception leaves the transaction unmarked, reports not created and records
                // the exception in Crashlytics.
                e.printStackTrace();
                message=(EnterVoucher.this.getString(R.string.voucher_not_created));
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                // Always ends the transaction, which commits only if setTransactionSuccessful was
                // reached.
                dh.db.endTransaction();
            }
            // Returns true on every path; vchCreationSuccess and message carry the real outcome.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {
                // Dismisses only while the activity is alive and the dialog is showing, so the
                // call never touches a window that is going away.
                if (!EnterVoucher.this.isFinishing() && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(EnterVoucher.this, message, Toast.LENGTH_SHORT).show();

                // The first-save events fire only for new vouchers, and at most one of them fires
                // because the else-if chain stops at the first match.
                if (edit_voucher_no == null && vchType.equals(getString(R.string.v_type_sales))) {
                    NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createInvoiceSaved", null);
                    Bundle bundle = new Bundle();
                    bundle.putInt("numItems", itemNames.size());
                    NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createInvoiceItemsSaved", bundle);
                } else if (edit_voucher_no == null && vchType.equals(getString(R.string.v_type_purchase))) {
                    NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createPurchaseSaved", null);
                } else if (edit_voucher_no == null && vchType.equals(getString(R.string.v_type_receipt)) && vchSubType == 2) {
                    NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createReceiptFromCustomerSaved", null);
                } else if (edit_voucher_no == null && vchType.equals(getString(R.string.v_type_payment)) && vchSubType == 5) {
                    NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createPaymentToSupplierSaved", null);
                }

                // The inventory flag is reported only when the add-item section is visible, so a
                // hidden section logs nothing.
                if (linearLayoutAddIterm.getVisibility() == View.VISIBLE) {
                    Map<String, String> articleParams = new HashMap<>();
                    if (!itemNames.isEmpty()) {
                        articleParams.put("Transaction_Inventory", "Yes");
                    } else {
                        articleParams.put("Transaction_Inventory", "No");
                    }
                    FlurryAgent.logEvent("Transactions", articleParams);
                    MixPanelUtils.Companion.track(EnterVoucher.this, "Transactions", articleParams);

                }

                // Tax is "Yes" if the tax box is ticked or any item tax is non-empty; for example,
                // itemTaxes ["", "5"] gives "Yes", while ["", ""] with the box unticked gives
                // "No".
                if ((1 == itemMode) || (0 == itemMode)) {
                    boolean hasItemTaxes = false;
                    for (int i = 0; i < itemTaxes.size(); i++) {
                        if (itemTaxes.get(i).length() != 0) {
                            hasItemTaxes = true;
                            break;
                        }
                    }
                    Map<String, String> articleParams = new HashMap<>();
                    if ((!checkTax.isChecked()) && (!hasItemTaxes)) {
                        articleParams.put("Transaction_Tax", "No");
                    } else {
                        articleParams.put("Transaction_Tax", "Yes");
                    }
                    FlurryAgent.logEvent("Transactions", articleParams);
                    MixPanelUtils.Companion.track(EnterVoucher.this, "Transactions", articleParams);

                }
                // For an itemMode other than 0 or 1, the map stays empty and the event is still
                // logged, with no parameters.
                Map<String, String> articleParams = new HashMap<>();
                if (1 == itemMode) {
                    articleParams.put("Transaction_Item_Mode", "Common");
                } else if (0 == itemMode) {
                    articleParams.put("Transaction_Item_Mode", "Multiple");
                }
                FlurryAgent.logEvent("Transactions", articleParams);
                MixPanelUtils.Companion.track(EnterVoucher.this, "Transactions", articleParams);

                if (vchCreationSuccess) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the date field's window token before the screen
                    // moves on.
                    imm.hideSoftInputFromWindow(vchDate.getWindowToken(), 0);
                    String save_vchType = voucher_type.getSelectedItem().toString();

                    //Saves data on file for later sync
                    if (!Singleton.INSTANCE.isOnline(EnterVoucher.this)) {
                        if (edit_voucher_no == null) {
                            // A new voucher is exported under its generated id, so newVid 42
                            // becomes "42".
                            exportToJson(Integer.toString(newVid), false, false, null, null);
                        } else {
                            exportToJson(edit_voucher_no, false, false, null, null);
                        }
                        dh.updateDropBoxDb();
                    }

                    Bundle bundle_for_intent = EnterVoucher.this.getIntent().getExtras();
                    // Bank reconciliation callers get a result and return at once, which also
                    // skips callingLeadManagerApi at the end.
                    if (bundle_for_intent != null && bundle_for_intent.getBoolean("bank_recon")) {
                        finishActivityWithResultOk();
                        return;
                    }

                    boolean isZRA = false;
                    Settings2Model zraModel = dh.getSettings2ByName("zra_einvoice_enabled");
                    // ZRA handling needs an active plan, a setting with status 1, sales rights or
                    // admin, and an item mode other than 1.
                    if (BKConstants.isZRAEInvoicePlanActive(EnterVoucher.this) && zraModel != null&&zraModel.getStatus()==1
                        && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)
                        && itemMode != 1) {
                        isZRA = true;
                    }

                    //Share the sales invoice on the server when one of the user's devices is a web device
                    if (!repeatVch && save_vchType.equals(getString(R.string.v_type_sales))
                            && Singleton.INSTANCE.isOnline(EnterVoucher.this)&&!isZRA) {

                        // The device list is read as a JSON array; the default "" skips sharing
                        // entirely.
                        String userDevices = Singleton.INSTANCE.getSharedPreferences(EnterVoucher.this).
                                getString("user_devices", "");
                        if (!BKConstants.isEmpty(userDevices)) {
                            boolean hasWebDevice = false;
                            try {
                                JsonArray userDeviceArray = new Gson().fromJson(userDevices, JsonArray.class);
                                if (userDeviceArray != null) {
                                    for (int i = 0; !userDeviceArray.isEmpty(); i++) {
                                        JsonObject userDevice = userDeviceArray.get(i).getAsJsonObject();
                                        String imei = userDevice.get("imei").getAsString();
                                        // Any device whose imei starts with "web_" counts as a web
                                        // device, and one match is enough.
                                        if (imei.startsWith("web_")) {
                                            hasWebDevice = true;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e1) {
                                // the device list ends or cannot be read: no sharing
                            }
                            if (hasWebDevice) {
                                shareInvoiceOnServer();
                            }
                        }
                    }

                    // save receipt details
                    if (!repeatVch && (save_vchType.equals(getString(R.string.v_type_sales)) || save_vchType.equals(getString(R.string.v_type_purchase)))) {

                        saveReceiptDetails(dueDate);

                        //non sales and non purchase vouchers
                    } else if (!repeatVch && isZRA&&BKConstants.isZambia(EnterVoucher.this) && (save_vchType.equals(getString(R.string.v_type_sr)) || save_vchType.equals(getString(R.string.v_type_pr)))) {
                        //saved sales/purchase return values
                        showPostInvoiceDialog(false);


                    } else if (saveAndShareTapped) {
                        performShareButtonEventAfterInvoiceSave();
                    } else if (repeatVch ||
                            (vchSubType == 0) ||
                                    !((save_vchType.equals(getString(R.string.v_type_receipt)) ||
                                            save_vchType.equals(getString(R.string.v_type_payment)))
                                    )) {
                        restartActivity();
                    } else {
                        // Update leads manager if voucher is receipt from customer
                        if (save_vchType.equals(getString(R.string.v_type_receipt)) &&
                                vchSubType == 2 &&
                                getIntent().getBooleanExtra("updatePaymentStatus", false) &&
                                arrayVchNo.contains(invoiceVId)) {
                            String paymentId = getIntent().getStringExtra("payment_id");
                            //Update leads manager
                            if (!BKConstants.isNullOrBlank(paymentId))
                                BKOnlineApi.Companion.updatePaymentStatus(EnterVoucher.this, paymentId);
                        }

                        // With auto SMS on, only customer receipts and supplier payments build an
                        // SMS; other subtypes neither send one nor restart.
                        if (Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).getBoolean("autoSmsReceiptPref", false)) {
                            if( (save_vchType.equals(getString(R.string.v_type_receipt)) && vchSubType == 2) ||
                                (save_vchType.equals(getString(R.string.v_type_payment)) && vchSubType == 5)
                            ) populateReceiptSms(save_vchType);
                        } else {
                            restartActivity();
                        }


                    }
                }

                //Update leads manager
                callingLeadManagerApi();

            } catch (Exception e) {
                // Any failure in the follow-up steps is printed and swallowed, so the task
                // finishes without rethrowing.
                e.printStackTrace();
            }

        }
    }

    public void setReferenceLabel(String label) {
        TextView labelView = findViewById(R.id.tv_ref_no);
        labelView.setText(label);
    }
    /**
     * Runs two independent blocks, and each one catches and records its own exceptions. The first
     * loads a ZRA sale from param_zra_sale_data and the second loads import items from
     * param_zra_import_item. Both append to the same lists, and each totals loop sums every row in
     * them, not only the rows just added.
     */
    public void importZRAPurchase() {

        try {
            Sale sale = null;
            // From API 33 the typed getParcelableExtra overload is used, and older releases use
            // the untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                sale = getIntent().getParcelableExtra("param_zra_sale_data", Sale.class);
            } else {
                sale =  getIntent().getParcelableExtra("param_zra_sale_data");
            }
            if(sale != null){

                String supName = BKConstants.safeString(sale.getSpplrNm());
                credit = supName;
                credit_account.setText(supName);
                narration.setText(BKConstants.safeString(sale.getRemark()));

                List<Item> itemList = sale.getItemList();
                // The reference is the supplier invoice number and the supplier name joined by an
                // underscore. The field is then locked.
                String inv = sale.getSpplrInvcNo() + "_" + sale.getSpplrNm();
                etRefNo.setText(inv);
                etRefNo.setEnabled(false);
                if (itemList != null && !itemList.isEmpty()) {
                    for (int i = 0; i < itemList.size(); i++) {
                        Item item = itemList.get(i);
                        String itemName = item.getItemNm();
                        itemNames.add(itemName);
                        double itemTotalQty = getValue(String.valueOf(item.getQty()), true);
                        double itemTotalRate = getValue(String.valueOf(item.getPrc()), false);
                        double totalTAXAmt = getValue(String.valueOf(item.getVatAmt()), false);
                        double totalSupplyAmount = getValue(String.valueOf(item.getSplyAmt()), false);
                        // The item's RRP tax type decides how the ZRA unit price becomes a
                        // tax-free rate. Any other type sets the rate to 0.
                        int rrpType = BKConstants.getRRPTypeByItemName(dh, itemName);
                        double pricePerQty=0;
                        if (rrpType == EnumHelper.TaxType.WITHOUT_RRP_INCLUSIVE.getValue()) {
                            // Tax-inclusive price: 16% is divided out only when VAT was charged,
                            // so 116 becomes 100. With no VAT the rate stays as it is.
                            double taxPercentage = totalTAXAmt > 0 ? 16 : 0;
                            itemTotalRate  = itemTotalRate/(1+(taxPercentage/100));

                        }else if (rrpType == EnumHelper.TaxType.WITHOUT_RRP_EXCLUSIVE.getValue()) {
                            // Tax-exclusive price: the VAT per unit is subtracted. For example,
                            // price 120 with VAT 40 over 2 units gives 120 - 20 = 100.
                            double per_unit_tax = totalTAXAmt/itemTotalQty;
                            itemTotalRate = itemTotalRate - per_unit_tax;
                        }else if (rrpType == EnumHelper.TaxType.RRP_INCLUSIVE.getValue()
                                || rrpType == EnumHelper.TaxType.RRP_EXCLUSIVE.getValue()) {
                            double taxPercentage = totalTAXAmt > 0 ? 16 : 0;
                             // Example: supply 232 over 2 units gives 116 per unit, a tax-free 100
                             // and tax 16, so a price of 116 becomes a rate of 100. RRP_EXCLUSIVE
                             // then keeps 100 as pricePerQty, while RRP_INCLUSIVE keeps 116.
                             pricePerQty = totalSupplyAmount/itemTotalQty;
                            double itemRateWithOutTax = pricePerQty/(1+(taxPercentage/100));
                            double perUnitTotalTax = pricePerQty - itemRateWithOutTax;
                            if(taxPercentage != 0) {
                                itemTotalRate = itemTotalRate - perUnitTotalTax;
                            }else{
                                itemRateWithOutTax = pricePerQty;
                            }
                            if(rrpType != EnumHelper.TaxType.RRP_INCLUSIVE.getValue()){
                                pricePerQty = itemRateWithOutTax;
                            }
                        }else{
                            itemTotalRate = 0;
                        }

                        itemRates.add(nf.format(itemTotalRate));
                        String taxType = "";
                        // Any VAT maps to VAT@16%, and zero VAT with category C3 maps to VAT@0%.
                        // In both cases the tax is kept only if that account exists; otherwise the
                        // row has no tax.
                        if (totalTAXAmt > 0) {
                            taxType = "VAT@16%";
                            if (!dh.accountExists(taxType)) {
                                taxType = "";
                            }
                        } else if (item.getVatCatCd() != null && item.getVatCatCd().equals("C3")) {
                            taxType = "VAT@0%";
                            if (!dh.accountExists(taxType)) {
                                taxType = "";
                            }
                        }

                        String defItemName = "";
                        double itemDisc = 0;
                        // The local item record supplies the description and the default discount
                        // (when itemMode is 0). When warehouses are on, its mrp overrides the
                        // pricePerQty worked out above.
                        Cursor item_cur = dh.getItemDetails(itemName);
                        if (item_cur.moveToFirst()) {
                            if (itemMode == 0)
                                itemDisc = item_cur.getDouble(item_cur.getColumnIndex("defaultdiscountpercent"));
                            defItemName = item_cur.getString(item_cur.getColumnIndex("item_desc"));
                            if (warehousePref)
                                pricePerQty = item_cur.getDouble(item_cur.getColumnIndex("mrp"));
                        }
                        item_cur.close();

                        itemDescs.add(defItemName);
                        // A ZRA line with no discount amount gets no discount, which overrides the
                        // item's default.
                        if (item.getDcAmt() == 0)
                            itemDisc = 0;
                        itemDiscs.add(String.valueOf(itemDisc));
                        if (enableMultiDiscount)
                            itemMultipleDisc.add(itemDisc + "%");
                        String selectedTax = "";
                        // Keeps the text before " - " as the tax name, so a name with no separator
                        // is kept whole.
                        if (!taxType.equals("") && !taxType.equals(getString(R.string.select_tax_account))) {
                            String taxName[] = taxType.split(" - ");
                            selectedTax = taxName[0].trim();
                        }
                        itemTaxes.add(selectedTax);
                        // Warehouse and batch columns are exclusive: batch entries are added only
                        // when warehouses are off.
                        if (warehousePref)
                            itemWarehouses.add(getString(R.string.main_location));
                        else if (batchExpiryPref)
                            itemBatch.add(BKConstants.getEmptyBatchModel());
                        if (mrpPref)
                            itemMrps.add(String.valueOf(pricePerQty));
                        itemQtys.add(nfQty.format(itemTotalQty));
                        // ZRA data has no rate1 or rate type, but null entries keep these lists
                        // aligned with the others.
                        itemRate1.add(null);
                        itemRateType.add(null);
                    }
                    double totTax = 0;
                    for (int i = 0; i < itemNames.size(); i++) {
                        String pricePerQty = mrpPref ? itemMrps.get(i) : "";
                        totTax += computeTotalValue(itemQtys.get(i), itemRates.get(i), itemDiscs.get(i),
                                itemTaxes.get(i), itemNames.get(i), pricePerQty);
                    }
                    // The total is formatted with nf, so it uses the same decimal places as the
                    // rates.
                    amount.setText(nf.format(totTax));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BKConstants.recordException("",e);
        }

        try {

            ArrayList<ItemData> itemDataList = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                itemDataList = getIntent().getParcelableArrayListExtra("param_zra_import_item", ItemData.class);
            } else {
                itemDataList =  getIntent().getParcelableArrayListExtra("param_zra_import_item");
            }

            // With no import items the method ends here, and jsonImportItem is not rebuilt.
            if (itemDataList == null || itemDataList.isEmpty()) {
                return;
            }
            jsonImportItem = new JsonObject();
            JsonArray jArayItemList = new JsonArray();
            for (int i = 0; i < itemDataList.size(); i++) {
                ItemData item = itemDataList.get(i);

                JsonObject json1 = new JsonObject();
                // These declaration fields are copied as received. The item and class codes are
                // added after the local lookup.
                json1.addProperty("taskCd", item.getTaskCd());
                json1.addProperty("dclDe", item.getDclDe());
                json1.addProperty("hsCd", item.getHsCd());
                json1.addProperty("imptItemsttsCd", item.getImptItemsttsCd());

                String itemName = item.getItemNm();
                itemNames.add(itemName);
                System.out.println("Import item test->>>"+itemName+",imptItemsttsCd->" + item.getImptItemsttsCd());
                double itemTotalQty = getValue(String.valueOf(item.getQty()), true);
                // Import lines carry no price, so every imported row gets a rate of 0.
                double itemTotalRate = 0;

                itemRates.add(nf.format(itemTotalRate));

                String defItemName = "";
                String selectedItemCd = "";
                String selectedItemClsCd = "";
                String selectedScheme = "";

                double itemDisc = 0;
                double mrpPrice = 0;
                // The local item supplies the tax from scheme_name, the class code from itemClsCd,
                // the item code from sku and, when warehouses are on, the mrp.
                Cursor item_cur = dh.getItemDetails(itemName);
                if (item_cur.moveToFirst()) {
                    if (itemMode == 0)
                        itemDisc = item_cur.getDouble(item_cur.getColumnIndex("defaultdiscountpercent"));
                    defItemName = item_cur.getString(item_cur.getColumnIndex("item_desc"));
                    selectedScheme = item_cur.getString(item_cur.getColumnIndex("scheme_name"));
                    selectedItemClsCd = item_cur.getString(item_cur.getColumnIndex("itemClsCd"));
                    selectedItemCd = item_cur.getString(item_cur.getColumnIndex("sku"));
                    if (warehousePref)
                        mrpPrice = item_cur.getDouble(item_cur.getColumnIndex("mrp"));
                }
                item_cur.close();

                json1.addProperty("itemClsCd", selectedItemClsCd);//itemClsCd
                json1.addProperty("itemCd", selectedItemCd);//itemCd
                jArayItemList.add(json1);

                itemDescs.add(defItemName);
                itemDiscs.add(String.valueOf(itemDisc));
                if (enableMultiDiscount)
                    itemMultipleDisc.add(itemDisc + "%");

                String selectedTax = "";
                // A scheme of the form "X - Y" gives the tax name "X". A null, empty or
                // placeholder scheme leaves the row without tax.
                if(selectedScheme != null && !selectedScheme.equals("") && !selectedScheme.equals(getString(R.string.select_tax_account))){
                    String split[] = selectedScheme.split(" - ");
                    selectedTax = split[0].trim();
                }
                itemTaxes.add(selectedTax);
                if (warehousePref)
                    itemWarehouses.add(getString(R.string.main_location));
                else if (batchExpiryPref)
                    itemBatch.add(BKConstants.getEmptyBatchModel());
                if (mrpPref)
                    itemMrps.add(String.valueOf(mrpPrice));
                itemQtys.add(nfQty.format(itemTotalQty));
                itemRate1.add(null);
                itemRateType.add(null);
            }

            // The array is attached only after the loop, so a failure part-way leaves
            // jsonImportItem without an itemList.
            jsonImportItem.add("itemList",jArayItemList);

            double totTax = 0;
            // The sum covers all rows, including any rows the sale block added earlier, and the
            // result replaces that block's amount.
            for (int i = 0; i < itemNames.size(); i++) {
                String pricePerQty = mrpPref ? itemMrps.get(i) : "";
                totTax += computeTotalValue(itemQtys.get(i), itemRates.get(i), itemDiscs.get(i),
                        itemTaxes.get(i), itemNames.get(i), pricePerQty);
            }
            amount.setText(nf.format(totTax));


        } catch (Exception e) {
            e.printStackTrace();
            BKConstants.recordException("",e);
        }

    }

}
