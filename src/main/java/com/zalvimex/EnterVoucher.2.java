/*
 * Holds the state and listeners of an Android screen for entering or editing an accounting voucher
 * such as a sale, purchase, return, receipt, payment or contra. Spinner, radio, checkbox and
 * text-change callbacks respond to user input. They show or hide option views, rewrite the
 * per-item tax labels and recompute totals through helper methods of this class. When
 * edit_voucher_no is null the voucher is treated as new. Only then does a type change clear the
 * fields, renumber the voucher and look up the item mode, which later visibility checks read. The
 * parallel item lists, the date fields mYear/mMonth/mDay and the loyalty fields are shared across
 * these callbacks.
 */
package com.zalvimex;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.zalvimex.model.BatchExpiryModel;
import com.zalvimex.model.Settings2Model;
import com.google.gson.JsonObject;
import com.ipaulpro.afilechooser.utils.FileUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EnterVoucher extends PermissionsBaseActivity {

	/**
	 * Both this label and tvTempVchNoLabel always receive the same text when the voucher type
	 * changes.
	 */
	private TextView tvVchNo;
	private TextView tvTempVchNoLabel;
	private int barcodeScannerType = 1;

	//location
	private boolean enableLocationPref = false;
	private String vchType;
	private String mPaymentLink = "", mPaymentId = "", mPaymentReferenceId = "";
	private boolean is_VAT_GCC_Company = false;
	private boolean createGstOnExpense=false,createGstOnFixedAssets=false;
	private boolean hasDiscountTaxDown = true;
	private boolean enableMultiDiscount = false;
	private boolean handleLoyalityInEditMode = false;
	double tempAvailablePoint = 0.0;

	/**
	 * A single worker thread runs submitted tasks one at a time, in submission order. The volatile
	 * flag makes a write on one thread visible to reads on other threads, such as the executor's
	 * thread.
	 */
	private final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean activityDestroyed = false;
	ArrayList<Integer> arrDeliverChallan_v_id=null;
	boolean priceDiff=false;
	double vchAmt = 0.0;
	boolean hasDownIcon = true;

	DataHelper dh;
	private EditText amount;
	RelativeLayout btDispatch;
	RelativeLayout btInvMode;
	private CheckBox checkDiscount;
	private CheckBox checkOtherCharge;
	private LinearLayout linearLayoutAddIterm;
	private RelativeLayout rlTax;
	List<String> toast_list = new ArrayList<>();
	String duplicateVchNo = null;
	boolean repeatVch = false;
	private String dispatchDocNo = null;
	private String dispatchThru = null;
	private String dispatchDest = null;
	boolean allowBuyerDetailsForSR = false;
	private boolean createSalesToSalesReturn = false;
	private boolean createPurchaseToPurchaseReturn = false;
	private String createSalePurReturnAccount = "";
	private double edited_vch_latitiude = 0.0;
	private double edited_vch_longitude = 0.0;
	private boolean enableSingleSeriesForInvoicing = false;
	private String companyCountry = null;
	private boolean saveNewTapped = false;
	private boolean saveAsDraftTapped = false;
	private boolean saveAndShareTapped = false;
	private String saveAndShareText = "";
	private boolean otherChargesDisplayPref = false;
	private double amtForPortCheck = 0.0;
	boolean createDeliveryChallan = false;
	boolean convertDCtoInvoice = false;
	private boolean calculateItemAsPerValueInOnTotalMode = false;
	private boolean isWhatsAppShareManuall = false;
	private boolean isPrintJobDone = false;
	int expiryDays = 0;

	/**
	 * Starts at -1 until a type is chosen for a new voucher. A value of 1 enables the tax row and
	 * discount checkbox, and 0 hides the options card for sales and purchase returns.
	 */
	int itemMode = -1;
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
	ArrayList<BatchExpiryModel> itemBatch = new ArrayList<>();
	ArrayList<String> itemRate1 = new ArrayList<String>();
	ArrayList<String> itemRateType = new ArrayList<String>();
	ArrayList<String> itemMrps = new ArrayList<String>();
	ArrayList<String> itemMultipleDisc = new ArrayList<String>();
	int offset = 0;
	private String globalDocPath; // temp path of the picked attachment
	Settings2Model trans_multiple_rate=null;
	boolean isRestoreVch = false;
	public String portCode = "";
	public String shippingNumber = "";
	public String shippingDate = "";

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
			if (Build.VERSION.SDK_INT < 30) {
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
	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();

		}
	};
	private int otherChargeRowNo = -1;
	/**
	 * Reacts to a voucher type being chosen. For a new voucher it renumbers and sets the item mode
	 * first, then toggles every type-dependent view. The order matters, because itemMode is read
	 * by the visibility checks below; in edit mode it keeps its earlier value.
	 */
	private AdapterView.OnItemSelectedListener v_type_select = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// data changed so clear already cached data
			if (edit_voucher_no == null && duplicateVchNo == null)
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
	private Spinner spinnerTaxAcc;
	ArrayAdapter<String> adapterTaxAcc;
	List<String> listTaxAcc = new ArrayList<String>();
	/**
	 * Choosing the "create new tax account" entry opens CreateTaxAccount with request code 9 and
	 * moves the spinner back to position 0. Any other entry just recomputes the total.
	 */
	private AdapterView.OnItemSelectedListener selectSpinnerTaxAcc = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			String s = listTaxAcc.get(arg2);

			if (s.equals(getString(R.string.create_new_tax_account))) {
				Intent i = new Intent(EnterVoucher.this, CreateTaxAccount.class);
				startActivityForResult(i, 9);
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
	private String itemService = "both";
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
	private int mYear, mMonth, mDay;
	private LinearLayout vchDueDateLl;
	private EditText vchDueDate;
	Spinner gstPos;
	boolean fromScreenDraftVoucher=false;
	double currencyExchangeRate = 0d;
	boolean isMultipleCurrencyOn = false, isFixedRateMulticurrencyEnabled = false;
	String currencySymbol = "$";

	boolean isSaudiEInvoiceEnabled=false, isSrilankaEInvoiceEnabled=false;
	JsonObject jsonImportItem=null;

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
	private ArrayList<String> natureTransList;
	private final int REQUEST_PERMISSIONS = 101;
	int flag = 0;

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
	/**
	 * Null means a new voucher. Once set, type and invoice-mode changes no longer clear fields,
	 * renumber or reload the item mode.
	 */
	private String edit_voucher_no = null;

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
	private CheckBox cbLoyaltyCheck;
	private EditText etRedeemPoint;
	double edit_redeemed_points = 0, edit_rewards_points = 0;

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


}
