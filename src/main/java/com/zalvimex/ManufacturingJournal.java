/*
 * Drives one screen that creates, edits, duplicates or repeats three kinds of inventory voucher:
 * manufacturing, stock journal (shown as inventory transfer) and stock adjustment. It works on two
 * tables of item rows, consumed "source" rows and produced "manufactured" rows. onCreate reads
 * preferences and intent extras and rebuilds the rows. The save buttons then run saveButton,
 * positiveButtonAction and saveVoucher, which write vouchers, purchases and sales rows inside a
 * database transaction and, for online companies, post JSON to the server before committing.
 * Shared fields tbSource and rowNo remember which row opened a picker, so results can be written
 * back to that row, while text watchers keep the total value and the produced items' rates in step
 * with the source rows.
 */
package com.zalvimex;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.zalvimex.dialogs.ShareInvoiceBottomSheetDialog;
import com.zalvimex.einvoice.EInvoiceCountry;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.helper.VoucherHelper;
import com.zalvimex.log.LogFile;
import com.zalvimex.model.BatchExpiryModel;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.model.StockAdjustmentItemModel;
import com.zalvimex.retrofit.online.ApiAdapter;
import com.zalvimex.retrofit.online.ApiClient;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.flurry.android.FlurryAgent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensavik.dateconverter.DateConverter;
import com.rensavik.dateconverter.Model;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class ManufacturingJournal extends EdgeBaseActivity {

	/**
	 * Request codes passed to startActivityForResult. onActivityResult also handles the literal
	 * codes 4 and 22, which performShareButtonEventAfterInvoiceSave uses for PDF export and
	 * printing.
	 */
	private static final short CALCULATOR_VALUE = 1;
	private static final short CHOOSE_ITEM = 3;
	private static final short REQUEST_BATCH_EXPIRY = 5;

	/**
	 * btDestWarehouse holds the single destination warehouse of a stock journal. glField is the
	 * EditText last sent to the calculator, and the CALCULATOR_VALUE result is written back into
	 * it.
	 */
	EditText etVchNo,
	vchDate,
	vchNepaliDate,
	etMultiplier,
	etMfgExpense,
	inputSearch,
	btDestWarehouse,
	glField;
	AutoCompleteTextView narration;
	TextView tvTotalValue,
	tvCostComponents;
	TableLayout tableSource,
	tableManufactured;
	/**
	 * Lists built by fetchItems with one entry per inventory item, kept in the same order, and
	 * handed to the item picker through Singleton. itemBarcode and itemSku are created only when
	 * their preference is on and stay null otherwise.
	 */
	ArrayList<HashMap<String,Object>> itemDetails;
	ArrayList<String> itemDesc,
	itemBarcode,
	itemSku;
	RadioButton radioReduceStock,
	radioIncreaseStock,
	radioStockAdjustManually;
	/**
	 * Rebuilt by fetchWarehouse each time the warehouse dialog opens. The CHOOSE_ITEM result takes
	 * its first entry as a default warehouse, so it is only used once a dialog has filled it.
	 */
	ArrayList<TwoValues> warehouseList;
	boolean purchasePricePref,
	salePricePref,
	barcodePref,
	skuPref,
	calcItemsInvoicePref,
	isAdmin,
	nepaliDatePref;
	/**
	 * vchType falls back to the manufacturing string when no extra is given. A non-null
	 * edit_voucher_no means edit mode and holds a voucher id, which is later parsed with
	 * Integer.valueOf. A non-null duplicateVchNo means copy mode.
	 */
	String vchType,
	edit_voucher_no,
	decimalFormat,
	noOfDecimal,
	duplicateVchNo;
	/**
	 * numberFormat formats money with exactly noOfDecimalPref fraction digits, and nfQty formats
	 * quantities. Both are also used by returnValue to parse localized text that
	 * Double.parseDouble rejects.
	 */
	NumberFormat numberFormat,
			nfQty;
	SharedPreferences prefs;
	private DataHelper dh;
	/**
	 * In recurring mode, onCreate sets the next recurring date and saves at once, without waiting
	 * for a tap.
	 */
	boolean repeatVch= false;
	private Calendar englishCalender;

	// date and time
	private int mYear;
	/**
	 * The date last chosen in either picker, with mMonth zero-based as in Calendar. dh.returnDate
	 * is always called with mMonth + 1.
	 */
	private int mMonth;
	private int mDay;
	private boolean batchExpiryPref,
			brandPref,
			mfgDatePref,
			expDatePref,
			weightPref,
			heightPref,
			countPref,
			warehousePref;
	/**
	 * Set by every row click listener just before a picker opens. tbSource selects tableSource or
	 * tableManufactured, and rowNo is the child index in that table. setWarehouseName and
	 * onActivityResult use both to find the row to update.
	 */
	private boolean tbSource;
	private int  rowNo;
	private String warehouseForUser;
	static final int DATE_DIALOG_ID = 0;
	/**
	 * saveNewTapped and saveAndShareTapped decide what afterApiResponse does after a successful
	 * save: open a fresh screen, share, or just finish.
	 */
	private boolean saveNewTapped = false;
	private boolean addLendingCost = false;
	/**
	 * Filled only in edit mode from the stored voucher, then passed back into insert_voucher so
	 * the rewritten voucher keeps its original location. New and duplicated vouchers are saved
	 * with 0.0.
	 */
	private double edited_vch_latitiude=0.0,edited_vch_longitude=0.0;
	private boolean saveAndShareTapped = false;
	private String saveAndShareText = "";
	/**
	 * Local id of the voucher just inserted. A successful server reply replaces it with the server
	 * id. Sharing and the ZRA upload both read it.
	 */
	private int newVid = 0;
	/**
	 * Set 500 ms after a print job starts. onResume then finishes the activity with RESULT_OK.
	 */
	private boolean isPrintJobDone = false;
	/**
	 * Batch details keyed by BatchExpiryModel id. Each row stores that id in its hidden
	 * bt_batch_Id field, and saving looks the model up again. An empty or unknown key falls back
	 * to BKConstants.getEmptyBatchModel().
	 */
	HashMap<String, BatchExpiryModel> batchExpiryModelHashMap = new HashMap<>();
	/**
	 * Set in onCreate only when the ZRA plan is active, the zra_einvoice_enabled setting has
	 * status 1, and the user is admin or has sales create or view permission. Stock adjustments
	 * then also go through zraStockItemMasterApi after saving.
	 */
	boolean isZraEInvoiceEnabled = false;

	/**
	 * Builds the screen in an order the later code relies on. The theme is applied before
	 * inflation, the database opens before any dh call, and the permission check runs before any
	 * UI work. Preferences and warehouseForUser are read before rows are added, because row
	 * builders read warehousePref, batchExpiryPref and the number formats. The date, voucher
	 * number and per-type visibility come next, and the save listeners and optional sync come
	 * last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set the theme before inflating the view
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// setTheme must run before super.onCreate and setContentView, or the inflated views keep
		// the default theme.
		int selectedTheme = sharedPreferences.getInt("theme", R.style.CustomActionBarTheme);
		setTheme(selectedTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manufacturing_journal2);
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		BKConstants.findViews(this, findViewById(android.R.id.content));
		BKConstants.changeBackgroundColor(this, findViewById(R.id.rl_consumed));
		BKConstants.changeBackgroundColor(this, findViewById(R.id.rl_mfg));

		FlurryEvent flurryEvent = new FlurryEvent();
		flurryEvent.logEvent(ManufacturingJournal.this.getClass().getSimpleName());
		initializeDatabase();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			edit_voucher_no = b.getString("voucher_no");
			duplicateVchNo = b.getString("duplicate_vch_no");
			vchType = b.getString("voucher_type");
			repeatVch = b.getBoolean("repeat_voucher");
			addLendingCost = b.getBoolean("add_lending_cost");
		}
		if (vchType == null) {
			// With no voucher_type extra the screen opens as a manufacturing journal, so every
			// later vchType.equals check has a value to compare.
			vchType = getString(R.string.manufacturing);
		}

		// Returning right after finish keeps the rest of onCreate from building UI for a user
		// without permission.
		if (!UserPermissions.checkUserPermissions(getClass().toString(), edit_voucher_no, vchType, null, this)) {
			finish();
			return;
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(vchType);

		// Find refs to components in the layout
		warehousePref = dh.isWarehouse();
		tableSource = findViewById(R.id.table_source);
		tableManufactured = findViewById(R.id.table_manufactured);
		radioReduceStock = findViewById(R.id.radio_reduce_stock);
		radioIncreaseStock = findViewById(R.id.radio_increase_stock);
		radioStockAdjustManually = findViewById(R.id.radio_stock_adjust_manually);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		batchExpiryPref = prefs.getBoolean("batchExpiryPref", false);
		brandPref = prefs.getBoolean("brandPref", false);
		mfgDatePref = prefs.getBoolean("mfgDatePref", false);
		expDatePref = prefs.getBoolean("expDatePref", false);
		weightPref = prefs.getBoolean("weightPref", false);
		heightPref = prefs.getBoolean("heightPref", false);
		countPref = prefs.getBoolean("countPref", false);
		nepaliDatePref = prefs.getBoolean("nepaliDatePref", false);

		// With noOfDecimalPref "2", decimalFormat becomes "%.2f" and numberFormat shows exactly
		// two decimals. currencyFormatPref is split on "_", so the default "en_US" gives language
		// "en" and country "US" for the Locale.
		noOfDecimal = prefs.getString("noOfDecimalPref", "2");
		decimalFormat = "%." + noOfDecimal + "f";
		String currencyFormatPref = prefs.getString("currencyFormatPref", "en_US");
		String[] currencyFormat = currencyFormatPref.split("_");

		numberFormat = NumberFormat.getNumberInstance(new Locale(currencyFormat[0], currencyFormat[1]));
		numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
		numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
		// With grouping off, values such as 1234.50 are written without separators. Most field
		// text then parses directly with Double.parseDouble in returnValue instead of taking the
		// NumberFormat path.
		numberFormat.setGroupingUsed(false);

		nfQty = BKConstants.numberFormatQty(prefs, currencyFormat);
		nfQty.setGroupingUsed(false);

		if(nepaliDatePref) {
			findViewById(R.id.nepali_date_layout).setVisibility(View.VISIBLE);
		}

		vchDate = findViewById(R.id.v_date);
		vchNepaliDate = findViewById(R.id.v_date_nepali);
		narration = findViewById(R.id.narration);
		etMultiplier = findViewById(R.id.et_multiplier);
		Button btMultiplier = findViewById(R.id.bt_multiplier);
		tvTotalValue = findViewById(R.id.tv_total_value);
		tvCostComponents = findViewById(R.id.tv_cost_components);
		etVchNo = findViewById(R.id.et_vch_no);
		btnShare = findViewById(R.id.btnShare);
		etMfgExpense = findViewById(R.id.et_mfg_expense);
		etMfgExpense.addTextChangedListener(totalRecalcWatcher);
		calcItemsInvoicePref = prefs.getBoolean("calcItemsInvoicePref", false);

		isAdmin = prefs.getBoolean("isAdmin", false);
		if (!isAdmin && !UserPermissions.allowEdit) {
			etVchNo.setEnabled(false);
		} else {
			etVchNo.setEnabled(true);
		}
		if (Singleton.INSTANCE.isOnline(this)) {
			etVchNo.setEnabled(false);
			etVchNo.setText(getString(R.string.auto_generated));
		}

		//Autocompletetextview
		List<String> allNarrations = dh.getListOfNarration(vchType);

		//setting the adapter
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, allNarrations);
		narration.setThreshold(1);
		narration.setAdapter(adapter);

		itemDetails = new ArrayList<>();
		itemDesc = new ArrayList<>();
		barcodePref = prefs.getBoolean("barcodePref", false);
		if (barcodePref) {
			itemBarcode = new ArrayList<>();
		}
		skuPref = prefs.getBoolean("skuPref", false);
		if (skuPref) {
			itemSku = new ArrayList<>();
		}
		purchasePricePref = prefs.getBoolean("purchasePricePref", false);
		salePricePref = prefs.getBoolean("salePricePref", false);

		Settings2Model settings2Model = dh.getSettings2ByName("zra_einvoice_enabled");
		if (BKConstants.isZRAEInvoicePlanActive(this) && settings2Model != null && settings2Model.getStatus() == 1 && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)) {
			isZraEInvoiceEnabled = true;
		}
		// Must run before rows are added: pre-filled rows compare warehouseForUser against the
		// all-warehouses string when warehousePref is on.
		warehouseSelectionForuser();
		fetchItems();
		btDestWarehouse = findViewById(R.id.bt_dest_warehouse);

		// Edit, duplicate and lending-cost modes rebuild rows from parallel arrays in the extras,
		// where index i of every array belongs to the same row. The manual-adjustment option is
		// hidden in these modes; saveVoucher's manual path only runs for a new voucher anyway.
		if(edit_voucher_no != null || duplicateVchNo != null || addLendingCost){
			radioStockAdjustManually.setVisibility(View.GONE);
			// we are editing, so get the detailed information
			String[] arrayItemSource = b.getStringArray("arrayItemSource");
			double[] arrayQtySource = b.getDoubleArray("arrayQtySource");
			double[] arrayCostPerUnitSource = b.getDoubleArray("arrayCostPerUnitSource");
			String[] arrayWarehouseSource = b.getStringArray("arrayWarehouseSource");
			// Getting the Bundle data using the Key
			ArrayList<BatchExpiryModel> arrayBatchSource = b.getParcelableArrayList("arrayBatchExpirySource");

			if(arrayItemSource != null) {
				for(int i=0;i<arrayItemSource.length;i++){
					add_new_item_source(arrayItemSource[i], arrayQtySource[i],
							arrayCostPerUnitSource[i], arrayWarehouseSource[i], arrayBatchSource.get(i));
				}
				// A stock adjustment that was saved with source rows is shown as a reduce-stock
				// adjustment.
				if(vchType.equals(getString(R.string.stock_adjustment)) &&
						arrayItemSource.length > 0){
					radioReduceStock.setChecked(true);
					radioIncreaseStock.setChecked(false);
				}
			}

			// Manufacturing fills the produced table, including each row's cost percentage. A
			// stock journal takes only the first destination warehouse, since every row shares it.
			// Any other type, meaning a stock adjustment, loads its increased items into the
			// source table and checks the increase radio, because that screen shows a single item
			// list.
			if(vchType.equals(getString(R.string.manufacturing))){
				String[] arrayItemManufactured = b.getStringArray("arrayItemManufactured");
				double[] arrayQtyManufactured = b.getDoubleArray("arrayQtyManufactured");
				double[] arrayCostPerUnitManufactured = b.getDoubleArray("arrayCostPerUnitManufactured");
				double[] arrayPercentManufactured = b.getDoubleArray("arrayPercentManufactured");
				String[] arrayWarehouseManufactured = b.getStringArray("arrayWarehouseManufactured");
				ArrayList<BatchExpiryModel> arrayBatchManufactured = b.getParcelableArrayList("arrayBatchExpiryManufactured");

				if(arrayItemManufactured != null) {
					for(int i=0;i<arrayItemManufactured.length;i++){
						add_new_item_manufactured(arrayItemManufactured[i], arrayQtyManufactured[i],
								arrayCostPerUnitManufactured[i],arrayPercentManufactured[i],arrayWarehouseManufactured[i],arrayBatchManufactured.get(i));
					}
				}
			}else if(vchType.equals(getString(R.string.stock_journal))) {
				String[] arrayWarehouseManufactured = b.getStringArray("arrayWarehouseManufactured");
				if (arrayWarehouseManufactured.length > 0) {
					btDestWarehouse.setText(arrayWarehouseManufactured[0]);
				}
			}else{
				String[] arrayItemManufactured = b.getStringArray("arrayItemManufactured");
				double[] arrayQtyManufactured = b.getDoubleArray("arrayQtyManufactured");
				double[] arrayCostPerUnitManufactured = b.getDoubleArray("arrayCostPerUnitManufactured");
				String[] arrayWarehouseManufactured = b.getStringArray("arrayWarehouseManufactured");
				ArrayList<BatchExpiryModel> arrayBatchManufactured = b.getParcelableArrayList("arrayBatchExpiryManufactured");

				if(arrayItemManufactured != null) {
					for(int i=0;i<arrayItemManufactured.length;i++){
						add_new_item_source(arrayItemManufactured[i], arrayQtyManufactured[i],
								arrayCostPerUnitManufactured[i],arrayWarehouseManufactured[i],arrayBatchManufactured.get(i));
					}
					if(arrayItemManufactured.length > 0){
						radioReduceStock.setChecked(false);
						radioIncreaseStock.setChecked(true);
					}
				}
			}
		}
		// Appends an empty row, which opens the item picker at once. The scroll is posted so it
		// runs after layout has measured the new row.
		ImageButton btAddSource = findViewById(R.id.bt_add_source);
		btAddSource.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				add_new_item_source(null, 0, 0, null, null);
				final ScrollView sv = findViewById(R.id.scroll_view2);
				sv.post(new Runnable() {
					@Override
					public void run() {
						sv.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		});

		ImageButton btAddManufactured = findViewById(R.id.bt_add_manufactured);
		btAddManufactured.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				add_new_item_manufactured(null, 0, 0, 0, null, null);
				final ScrollView sv = findViewById(R.id.scroll_view1);
				sv.post(new Runnable() {
					@Override
					public void run() {
						sv.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		});
		// Starts from the latest voucher date unless the preference asks for today. setDate then
		// forces today for users who may not back-date.
		String maxDate = getMaxDate(prefs.getBoolean("vchDatePref",false));
		setDate(maxDate);
		vchDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		vchNepaliDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showNepaliDatePickerDialog();
			}
		});
		ImageButton btTodayDate = findViewById(R.id.bt_today_date);
		btTodayDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String currentDate = dh.current_date();
				vchDate.setText(dh.dateSqliteToNormal(currentDate));
				setNepaliDate(currentDate);
			}
		});
		// Only create mode generates a number here; edit mode keeps the stored number, which is
		// loaded below.
		if (edit_voucher_no == null) {
			//create mode therefore set the Voucher Number
			setVchNo(vchType);
		}
		RadioGroup radioAdjType = findViewById(R.id.radio_adj_type);
		// Loads the header from the stored voucher. A duplicate keeps the narration but gets a
		// fresh number, and its date is today for Zambia companies and the original date
		// otherwise. Only edit mode keeps the stored latitude and longitude.
		if (edit_voucher_no != null || duplicateVchNo != null) {
			String effectiveVoucherNo = duplicateVchNo != null ? duplicateVchNo : edit_voucher_no;
			Cursor c = dh.getVoucherDetails(effectiveVoucherNo);
			String date = null, vch_no = "";
			if(c.moveToFirst()){
				date = c.getString(c.getColumnIndex("date"));
				vchDate.setText(dh.dateSqliteToNormal(date));
				setNepaliDate(date);
				vch_no = c.getString(c.getColumnIndex("vch_no"));
				narration.setText(c.getString(c.getColumnIndex("narration")));
				if(edit_voucher_no != null){
					edited_vch_latitiude = c.getDouble(c.getColumnIndex("latitude"));
					edited_vch_longitude = c.getDouble(c.getColumnIndex("longitude"));
				}
			}
			c.close();
			if (duplicateVchNo != null) {
				if (Singleton.INSTANCE.isOnline(this)) {
					etVchNo.setText(getString(R.string.auto_generated));
				} else {
					VoucherHelper.Companion.setMaxVoucherNumber(dh, vchType, 0, etVchNo, null);
				}
				if (BKConstants.isZambia(this)) {
					setDate(dh.current_date());
				} else {
					setDate(date);
				}
			} else {
				etVchNo.setText(vch_no);
			}

			// The manufacturing expense is read from the combined vouchers table. Setting the text
			// fires totalRecalcWatcher, so the total and the produced rates are recomputed.
			c = dh.getDetailsFromCombinedVoucherTableGivenVoucherId(effectiveVoucherNo);
			if (c.moveToFirst()) {
				double mfgExpense = c.getDouble(c.getColumnIndex("amount"));
				etMfgExpense.setText(numberFormat.format(mfgExpense));
			}
			c.close();
		}


		ImageButton btMfgInfo = findViewById(R.id.bt_mfg_info);
		btMfgInfo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(ManufacturingJournal.this, getString(R.string.mfg_info),
						Toast.LENGTH_LONG).show();
			}
		});

		// Per-type layout. A stock journal hides the produced table, the expense and the cost
		// breakdown, and shows the destination warehouse. Manufacturing shows the multiplier. A
		// stock adjustment shows the reduce/increase/manual radio group and only the consumed
		// list, relabelled as items.
		if (vchType.equals(getString(R.string.stock_journal))) {
			actionBar.setTitle(getString(R.string.inventory_transfer));
			findViewById(R.id.ll_mfg_expense).setVisibility(View.GONE);
			findViewById(R.id.scroll_view1).setVisibility(View.GONE);
			findViewById(R.id.rl_mfg).setVisibility(View.GONE);
			findViewById(R.id.ll_cost_components).setVisibility(View.GONE);
			TextView tvSource = findViewById(R.id.et_add_source);
			tvSource.setText(getString(R.string.source_items));
			findViewById(R.id.ll_dest_warehouse).setVisibility(View.VISIBLE);
			btDestWarehouse.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openWarehouseDialog(null, true);
				}
			});

		} else if (vchType.equals(getString(R.string.manufacturing))) {
			findViewById(R.id.ll_multiplier).setVisibility(View.VISIBLE);
		} else if (vchType.equals(getString(R.string.stock_adjustment))) {
			radioAdjType.setVisibility(View.VISIBLE);
			actionBar.setTitle(getString(R.string.inv_adjustment));
			findViewById(R.id.ll_mfg_expense).setVisibility(View.GONE);
			findViewById(R.id.ll_cost_components).setVisibility(View.GONE);
			findViewById(R.id.ll_consumed).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_manufactured).setVisibility(View.GONE);
			TextView tvSource = findViewById(R.id.et_add_source);
			tvSource.setText(getString(R.string.items));
		}

		// Scales every quantity in both tables by the multiplier; for example, multiplier 2 turns
		// a quantity of 3 into 6. An empty or unparsable multiplier makes returnValue give 0, and
		// the method returns without changes. Compound-unit items also get their hyphen text
		// rewritten. Setting source quantities fires totalRecalcWatcher, so totals and rates
		// follow.
		btMultiplier.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				double multiplier = returnValue(etMultiplier.getText().toString().trim(), false);
				if(multiplier == 0){
					return;
				}

				for(int i=0; i<tableManufactured.getChildCount();i++){
					TableRow row = (TableRow) tableManufactured.getChildAt(i);
					EditText etQty = row.findViewById(R.id.et_qty);
					EditText etQtyHypen = row.findViewById(R.id.et_qty_hypen);

					double updateQty = multiplier * returnValue(etQty.getText().toString().trim(), true);
					EditText etItemName = row.findViewById(R.id.et_item_name);
					String itemName = etItemName.getText().toString().trim();

					int compoundUnit = dh.getCompoundUnit(itemName);
					if (compoundUnit == 1) {
						String[] array = dh.convertDecimalUnitsToHyphen(itemName, updateQty, false, false, false, nfQty);
						etQtyHypen.setText(array[0]);
					}
					etQty.setText(nfQty.format(updateQty));
				}

				for(int i=0; i<tableSource.getChildCount();i++){
					TableRow row = (TableRow) tableSource.getChildAt(i);
					EditText etQty = row.findViewById(R.id.et_qty);
					EditText etQtyHypen = row.findViewById(R.id.et_qty_hypen);

					double updateQty = multiplier * returnValue(etQty.getText().toString().trim(), true);
					EditText etItemName = row.findViewById(R.id.et_item_name);
					String itemName = etItemName.getText().toString().trim();

					int compoundUnit = dh.getCompoundUnit(itemName);
					if (compoundUnit == 1) {
						String[] array = dh.convertDecimalUnitsToHyphen(itemName, updateQty, false, false, false, nfQty);
						etQtyHypen.setText(array[0]);
					}
					etQty.setText(nfQty.format(updateQty));
				}
			}
		});

		TextView tvDestWarehouse = findViewById(R.id.tv_dest_warehouse);
		tvDestWarehouse.setText(getString(R.string.destination) + " "
				+ prefs.getString("warehouseColName", getString(R.string.warehouse)));

		// Recurring mode replaces the date with the next recurring date and saves straight away
		// through the normal validation path.
		if (repeatVch) {
			String reoccurringDate = dh.getNextDateForRecurringTransaction(duplicateVchNo);
			vchDate.setText(dh.dateSqliteToNormal(reoccurringDate));
			saveButton();
		}
		saveAndNewAction();
		// Runs last because it may close dh while syncing and reopen it in the callback.
		syncCompany();
	}

	/**
	 * Converts a yyyy-MM-dd date to the Nepali field. It also sets englishCalender to that day so
	 * the Nepali picker opens on it. The converter takes a 1-based month, while Calendar.set needs
	 * month - 1. It does nothing unless nepaliDatePref is on.
	 */
	private void setNepaliDate(String sqliteDate) {
		if(!nepaliDatePref) return;
		String[] dateArr = sqliteDate.split("-");
		int month = Integer.valueOf(dateArr[1]);
		int year = Integer.valueOf(dateArr[0]);
		int date = Integer.valueOf(dateArr[2]);
		if (englishCalender==null){
			englishCalender = Calendar.getInstance();
		}
		englishCalender.set(year,month-1, date);
		Model nepalidate =
				Singleton.INSTANCE.getDateConverterInstance().getNepaliDate(year, month, date);
		vchNepaliDate.setText(
				(nepalidate.getYear() + " " + getResources().getString(DateConverter.getNepaliMonth(nepalidate.getMonth())) + " " + nepalidate.getDay()));
	}

	/**
	 * Opens the Nepali picker on englishCalender's day, or on today if no date was set yet. The
	 * picked Nepali date is converted with month i1 + 1. The English month that comes back is used
	 * as zero-based in Calendar.set and in mMonth, and gets + 1 again for dh.returnDate.
	 */
	private void showNepaliDatePickerDialog() {
		if (englishCalender==null){
			englishCalender = Calendar.getInstance();
		}
		com.rensavik.dateconverter.DatePicker.DatePickerDialog.OnDateSetListener onDateSetListener = new com.rensavik.dateconverter.DatePicker.DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(com.rensavik.dateconverter.DatePicker.DatePickerDialog datePickerDialog, int i, int i1, int i2) {
				vchNepaliDate.setText((i + " " + getResources().getString(DateConverter.getNepaliMonth(i1)) + " " + i2));
				Model englishDate= Singleton.INSTANCE.getDateConverterInstance().getEnglishDate(i,i1+1,i2);
				englishCalender = Calendar.getInstance();
				englishCalender.set(englishDate.getYear(),englishDate.getMonth(),englishDate.getDay());
				mYear = englishDate.getYear();
				mMonth = englishDate.getMonth();
				mDay = englishDate.getDay();

				String date = dh.returnDate(mYear, mMonth + 1, mDay);
				String displayDate = dh.dateSqliteToNormal(date);
				vchDate.setText(displayDate);
			}
		};
		com.rensavik.dateconverter.DatePicker.DatePickerDialog npd = com.rensavik.dateconverter.DatePicker.DatePickerDialog.newInstance(onDateSetListener,englishCalender.get(Calendar.YEAR), englishCalender.get(Calendar.MONTH), englishCalender.get(Calendar.DAY_OF_MONTH));
		npd.show(getSupportFragmentManager(), "DatePicker");
	}

	/**
	 * Online companies get the placeholder text because the server numbers the voucher. Offline,
	 * VoucherHelper writes the next local number into the field.
	 */
	private void setVchNo(String vchType) {
		if (Singleton.INSTANCE.isOnline(this)) {
			etVchNo.setText(getString(R.string.auto_generated));
			return;
		}
		VoucherHelper.Companion.setVoucherNumber(dh, vchType, 0, etVchNo, null);
	}

	/**
	 * Opens the helper on the database named by globalDatabaseName. It runs again after every
	 * sync, because the sync paths close dh and set it to null first.
	 */
	public void initializeDatabase() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String databaseName = prefs.getString("globalDatabaseName","");
		dh = new DataHelper(databaseName,this);
	}
    /**
     * Validates the form first and stops on failure. A duplicate voucher number shows a
     * confirmation dialog and stops; that dialog is given this class name.
     */
    public void saveButton(){
        if (checkEmptyFields()) {
			String vchNo = etVchNo.getText().toString().trim();
			if (dh.checkDuplicateVoucherNumber(vchNo, edit_voucher_no, true, vchType)) {
				FragmentManager fm = getSupportFragmentManager();
				MyAlertDialogFragment myAlertDialogFragment = new MyAlertDialogFragment();
				Bundle args = new Bundle();
				args.putString("title", getString(R.string.important));
				args.putString("message", vchNo + " " + getString(R.string.already_exists)
						+ ".\n" + getString(R.string.want_to_continue));
				args.putString("from_class", this.getClass().getName());
				myAlertDialogFragment.setArguments(args);
				myAlertDialogFragment.show(fm, getString(R.string.important));
				return;
			}
		} else {
            return;
        }
        positiveButtonAction();
    }

	/**
	 * Offline it saves directly; when a non-admin with a token edits, the user's transaction file
	 * is deleted first and the save runs only if that succeeds. Online it needs an internet
	 * connection: it closes dh, syncs the company, and reopens the database in the callback. It
	 * saves, after a one-second delay, only when the sync reports updated data; otherwise it just
	 * dismisses the progress dialog.
	 */
	public void positiveButtonAction() {
		if(Singleton.INSTANCE.isOnline(this)){
			//ONLINE CASE
			if(BKConstants.isInternetConnected(this)){
				//close the database which is in use
				if(dh!=null && dh.db.isOpen()){
					Log.i("BK","closing database");
					dh.close();
					dh=null;
				}
				ProgressDialog progressDialog=DialogUtils.Companion.showProgressDialog(this, getString(R.string.please_Wait));
				SyncCompanyData.Companion.sync(this, false, false, (isSyncSuccess, isDataUpdated)->{
					if(!isFinishing()){
						//reinitialize the database again
						initializeDatabase();
						if(isDataUpdated){
							new Handler(Looper.getMainLooper()).postDelayed(()->{
								if(!isFinishing()) {
									if(progressDialog != null && progressDialog.isShowing()){
										progressDialog.dismiss();
									}
									saveVoucher();
								}
							}, 1000L);
						}else{
							if(progressDialog != null && progressDialog.isShowing()){
								progressDialog.dismiss();
							}
						}
					}
				});
			}else{
				Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
			}
		}else{
            //OFFLINE CASE
			if (edit_voucher_no != null && !isAdmin && BKConstants.hasToken(this)) {
				BKConstants.deleteTransactionFileForUser(this, edit_voucher_no, false, dh, new BKConstants.OnJsonFileDeleted() {

					@Override
					public void success() {
						saveVoucher();
					}

					@Override
					public void error() {
						Toast.makeText(ManufacturingJournal.this, getString(R.string.file_edit_error_msg), Toast.LENGTH_LONG).show();
					}
				});
				return;
			}
            saveVoucher();
        }
	}

    /**
     * A new manual stock adjustment runs on a worker thread, because saveStockVoucherDetails may
     * call insertVoucherApi, which blocks on a synchronous network call. Its result is handled
     * back on the UI thread. Every other case goes to saveVoucherDetails on the calling thread.
     */
    public void saveVoucher() {
		if (edit_voucher_no == null && vchType.equals(getString(R.string.stock_adjustment)) && radioStockAdjustManually.isChecked()) {
			ProgressDialog progressDialog = DialogUtils.Companion.showProgressDialog(this);
			new Thread(() -> {
				boolean success = saveStockVoucherDetails();
				runOnUiThread(() -> {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (success) {
						if (isZraEInvoiceEnabled && vchType.equals(getString(R.string.stock_adjustment))) {
							zraStockItemMasterApi(newVid);
						} else {
							afterApiResponse();
						}
					} else {
						Toast.makeText(this, getString(R.string.voucher_not_created), Toast.LENGTH_SHORT).show();
					}
				});
			}).start();
			return;
		}
		saveVoucherDetails();
    }

	/**
	 * Writes a chosen warehouse name either to the destination button or to the row picked earlier
	 * through tbSource and rowNo.
	 */
	public void setWarehouseName(String warehouseName, boolean destWarehouse) {
		if (destWarehouse) {
			btDestWarehouse.setText(warehouseName);
		} else {
			TableRow tableRow = tbSource ? (TableRow) tableSource.getChildAt(rowNo) : (TableRow) tableManufactured.getChildAt(rowNo);
			EditText etWarehouse = tableRow.findViewById(R.id.bt_warehouse);
			etWarehouse.setText(warehouseName);
		}
	}

	/**
	 * Treats each typed quantity as the target stock. It compares that with the units left today
	 * in the row's warehouse, or with the total when warehouses are off. Excess goes to an
	 * increase voucher of purchases, and shortfall to a decrease voucher of sales. With stock 10,
	 * typing 14 adds 4 to purchases, typing 6 adds 4 to sales, and typing 10 adds nothing. It
	 * returns true when the last voucher it created was saved.
	 */
	private boolean saveStockVoucherDetails() {
		ArrayList<StockAdjustmentItemModel> increaseQtyList = new ArrayList<>();
		ArrayList<StockAdjustmentItemModel> decreaseQtyList = new ArrayList<>();
		double negativeAmount = 0, positiveAmount = 0;
		for (int i = 0; i < tableSource.getChildCount(); i++) {
			TableRow row = (TableRow) tableSource.getChildAt(i);
			TextView etRate = row.findViewById(R.id.et_rate);
			String rate = etRate.getText().toString().trim();
			EditText etItemName = row.findViewById(R.id.et_item_name);
			String itemName = etItemName.getText().toString().trim();
			EditText etWarehouse = row.findViewById(R.id.bt_warehouse);
			EditText etQty = row.findViewById(R.id.et_qty);
			String warehouse = null;
			if (warehousePref) {
				warehouse = etWarehouse.getText().toString().trim();
			}
			double qtyLeft = dh.getItemUnitsLeft(itemName, dh.current_date(), false, warehouse);
			String qtyStr = etQty.getText().toString().trim();
			//consider quantity to be in hyphen units if compound unit set
			if (dh.getCompoundUnit(itemName) == 1) {
				//converting to decimal units
				double dQty = dh.convertHyphenUnitsToDecimal(itemName, etQty.getText().toString().trim());
				qtyStr = "" + dQty;
			}
			double quantity = dh.getDoubleValueWithoutConvert(qtyStr);
			//use constant presiion as convertion ratio might have fractional value
			if (dh.getCompoundUnit(itemName) == 0) {
				quantity = returnValue(qtyStr, true);
			}

			StockAdjustmentItemModel model = new StockAdjustmentItemModel();
			model.setItemName(itemName);
			model.setRate(rate);
			model.setWarehouse(etWarehouse.getText().toString());

			// Rows whose quantity already equals the stock produce no entry. If every row matches,
			// both lists stay empty and the method returns false, which shows "voucher not
			// created".
			if (quantity != qtyLeft) {
				if (quantity > qtyLeft) {
					// Each voucher amount adds rate × typed quantity. For rate 5 and quantity 14
					// that adds 70, not rate × difference.
					double spValue = returnValue(rate, false) * quantity;
					positiveAmount = positiveAmount + spValue;
					model.setQuantity(quantity - qtyLeft);
					increaseQtyList.add(model);
				} else {
					double costValue = returnValue(rate, false) * quantity;
					negativeAmount = negativeAmount + costValue;
					model.setQuantity(qtyLeft - quantity);
					decreaseQtyList.add(model);
				}
			}
		}

		String date = dh.dateNormalToSqlite(vchDate.getText().toString());
		int createdAt = BKConstants.getUnixEpochTimeStamp();
		String vchNo = etVchNo.getText().toString().trim();

		// New online vouchers are stored with an empty number; insertVoucherApi writes in the
		// number the server returns.
		if (Singleton.INSTANCE.isOnline(getApplication()) && edit_voucher_no == null) {
			vchNo = "";
		}
		boolean isPositiveSAdone = false;
		// Offline, the increase voucher's transaction is committed and exported right away.
		// Online, it is committed only when the server accepts the voucher.
		if (increaseQtyList.size() > 0) {
			dh.db.beginTransactionNonExclusive();
			long vid = dh.insert_voucher("", "", positiveAmount, date, narration.getText().toString().trim(),
					vchType, vchNo, -1, "", "", "", "", "", 0, -1, "",
					"", 0, "", "", "", 0, 0, createdAt, "", "", "", 0.0, 0.0, null, null,
					null, null, 0, "", Singleton.INSTANCE.getSharedPreferences(this).getString("userNamePref", null), 0, 0, 0.0, 0.0, null, null);
			if (vid > 0) {
				//get maximum voucher id (since we do not know the id)
				int maxVid = dh.getMaxVoucherId();
				for (int i = 0; i < increaseQtyList.size(); i++) {
					//debug only
					System.out.println("TestingInc " + increaseQtyList.get(i).getItemName() + " : " + increaseQtyList.get(i).getQuantity());
					ContentValues contentValues = new ContentValues();
					contentValues.put("v_id", maxVid);
					contentValues.put("date", date);
					contentValues.put("item", increaseQtyList.get(i).getItemName());
					contentValues.put("cost_per_unit", returnValue(increaseQtyList.get(i).getRate(), false));
					contentValues.put("units", increaseQtyList.get(i).getQuantity());
					if (warehousePref) {
						contentValues.put("w_name", increaseQtyList.get(i).getWarehouse());
					}
					// Increases go to purchases with cost_per_unit, and decreases below go to
					// sales with sp_per_unit.
					dh.db.insert("purchases", null, contentValues);
				}
				dh.insert_vouchers_all(maxVid, "", "", positiveAmount, date);

				if (Singleton.INSTANCE.isOnline(this)) {
					File file = new JsonExportImport(this).createMfgJournalJson(dh, String.valueOf(maxVid), null);
					JsonObject jsonObject = BKConstants.getJsonObjectForApi(this, file);
					isPositiveSAdone = insertVoucherApi(jsonObject, String.valueOf(maxVid));
					if (isPositiveSAdone) {
						dh.db.setTransactionSuccessful();
						dh.db.endTransaction();
					}
				} else {
					dh.db.setTransactionSuccessful();
					dh.db.endTransaction();
					exportToJson(String.valueOf(maxVid));
					isPositiveSAdone = true;
				}
			} else {
				//insert did not work so end transaction
				dh.db.endTransaction();
			}
		}

		// The decrease voucher's number is empty for a new online voucher. When an increase
		// voucher was also made, it takes the next serial stock-adjustment number so the two don't
		// share the typed number. Otherwise it uses the typed number.
		if (decreaseQtyList.size() > 0) {
			if (Singleton.INSTANCE.isOnline(getApplication()) && edit_voucher_no == null) {
				vchNo = "";
			} else if (increaseQtyList.size() > 0) {
				//if both exists use different vch number
				vchNo = dh.getMaxSerialVchNoGivenVchType(getString(R.string.stock_adjustment), 0);
				if (vchNo == null) {
					String vchPrefix = dh.getVoucherPrefix(getString(R.string.stock_adjustment), 0);
					vchNo = dh.getNextSerialVchNo(vchPrefix + 0);
				}
			} else {
				vchNo = etVchNo.getText().toString().trim();
			}
			dh.db.beginTransactionNonExclusive();
			long vid = dh.insert_voucher("", "", negativeAmount, date, narration.getText().toString().trim(),
					vchType, vchNo, -1, "", "", "", "", "", 0, -1, "",
					"", 0, "", "", "", 0, 0, createdAt, "", "", "", 0.0, 0.0, null, null,
					null, null, 0, "", Singleton.INSTANCE.getSharedPreferences(this).getString("userNamePref", null), 0, 0, 0.0, 0.0, null, null);
			if (vid > 0) {
				//get maximum voucher id (since we do not know the id)
				int maxVid = dh.getMaxVoucherId();
				// newVid ends up as the decrease voucher's id, and the ZRA upload and sharing use
				// it.
				newVid = maxVid;

				for (int i = 0; i < decreaseQtyList.size(); i++) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("v_id", maxVid);
					contentValues.put("date", date);
					contentValues.put("item", decreaseQtyList.get(i).getItemName());
					contentValues.put("sp_per_unit", returnValue(decreaseQtyList.get(i).getRate(), false));
					contentValues.put("units", decreaseQtyList.get(i).getQuantity());
					if (warehousePref) {
						contentValues.put("w_name", decreaseQtyList.get(i).getWarehouse());
					}
					dh.db.insert("sales", null, contentValues);
				}

				dh.insert_vouchers_all(maxVid, "", "", negativeAmount, date);

				if (Singleton.INSTANCE.isOnline(this)) {
					File file = new JsonExportImport(this).createMfgJournalJson(dh, String.valueOf(maxVid), null);
					JsonObject jsonObject = BKConstants.getJsonObjectForApi(this, file);
					boolean apiSuccess = insertVoucherApi(jsonObject, String.valueOf(maxVid));
					if (apiSuccess) {
						dh.db.setTransactionSuccessful();
						dh.db.endTransaction();
					}
					// When a decrease voucher exists, its API result alone decides the return
					// value.
					return apiSuccess;
				} else {
					dh.db.setTransactionSuccessful();
					dh.db.endTransaction();
					exportToJson(String.valueOf(maxVid));
					return true;
				}
			} else {
				//insert did not work so end transaction
				dh.db.endTransaction();
			}
		}
		return isPositiveSAdone;
	}

	/**
	 * Posts the voucher JSON with a synchronous Retrofit execute, so it must not run on the main
	 * thread. The URL comes from the server setting if present, or the default endpoint otherwise.
	 * Every outcome is logged. Success needs a body whose "error" is false; then the local vch_no
	 * and v_id are replaced by the server values and dependent rows are re-pointed. Exceptions,
	 * including missing keys, return false.
	 */
	private Boolean insertVoucherApi(JsonObject jsonObject, String voucherId) {
		boolean valid;
		String method = getClass().getSimpleName() + " :insertVoucherApi - " + vchType;
		ApiClient apiService = new ApiAdapter().getApiClient();
		Call<JsonObject> call;
		String url = BKConstants.getUrlFromServer(this, "url_voucher");
		if (!BKConstants.isEmpty(url)) {
			call = apiService.getCreateVoucherResponse(url, jsonObject);
		} else {
			call = apiService.getCreateVoucherResponse(jsonObject);
		}
		String requestURL = call.request().url().toString();
		String requestMethod = call.request().method();
		try {
			Response<JsonObject> response = call.execute();
			JsonObject jsonResponse = response.body();
			if (jsonResponse == null) {
				LogFile.Companion.writeLog(ManufacturingJournal.this, method, requestURL,
						requestMethod, jsonObject.toString(), "", response.isSuccessful());
				valid = false;
			} else {
				LogFile.Companion.writeLog(ManufacturingJournal.this, method, requestURL,
						requestMethod, jsonObject.toString(), jsonResponse.toString(), response.isSuccessful());
				boolean errorValue = jsonResponse.get("error").getAsBoolean();
				if(errorValue){
					valid = false;
				} else {
					int newVid = jsonResponse.get("v_id").getAsInt();
					String newVchNo = jsonResponse.get("vch_no").getAsString();

					dh.updateVoucherColumnData(voucherId, "vch_no", newVchNo);
					dh.updateVoucherColumnData(voucherId, "v_id", newVid);
					dh.updateWithVoucherServerIdInTable(voucherId, newVid);
					valid = true;
					this.newVid = newVid;
					if (edit_voucher_no != null) {
						edit_voucher_no = String.valueOf(newVid);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			valid = false;
			LogFile.Companion.writeLog(ManufacturingJournal.this, method, requestURL,
					requestMethod, jsonObject.toString(), e.getMessage(), false);
		}
		return valid;
	}

	/**
	 * Saves manufacturing, stock journal and non-manual stock adjustments in one transaction. In
	 * edit mode it keeps the original creation time and deletes the voucher's sales, purchases and
	 * combined rows before inserting a new voucher. Produced rows become purchases and consumed
	 * rows become sales. For online companies, exportToJson commits or ends the transaction once
	 * the server answers.
	 */
	private void saveVoucherDetails() {
		dh.beginTransaction(dh.db);
		int createdAt = BKConstants.getUnixEpochTimeStamp();
		if (edit_voucher_no != null) {
			createdAt=dh.getVoucherTimeStamp(edit_voucher_no);
			//delete any existing purchases
			dh.deleteSalesVoucher(edit_voucher_no, false, false);
			dh.deletePurchaseVoucher(edit_voucher_no, false);
			dh.deleteFromConsolidatedVoucherTable(edit_voucher_no);
		}
		String date = dh.dateNormalToSqlite(vchDate.getText().toString());
		double eVchLatitude=0.0,eVchLongitude=0.0;
		if(edited_vch_latitiude != 0.0){
			eVchLatitude=edited_vch_latitiude;
			eVchLongitude=edited_vch_longitude;
		}
		String vchNo = etVchNo.getText().toString().trim();

		if (Singleton.INSTANCE.isOnline(getApplication()) && edit_voucher_no == null) {
			vchNo = "";
		}
		// The voucher amount is the shown total, meaning source cost plus manufacturing expense.
		long vid = dh.insert_voucher("", "", returnValue(tvTotalValue.getText().toString().trim(), false), date,
				narration.getText().toString().trim(),
				vchType, vchNo, -1, "", "", "", "", "", 0, -1, "",
				"", 0, "", "", "", eVchLatitude, eVchLongitude, createdAt, "", "", "", 0.0, 0.0, null, null,
				null, null, 0, "", Singleton.INSTANCE.getSharedPreferences(this).getString("userNamePref", null), 0, 0, 0.0, 0.0, null, null);
		if (vid > 0) {
			//get maximum voucher id (since we do not know the id)
			int maxVid = dh.getMaxVoucherId();
			newVid = maxVid;
			//Debug only
			for (Map.Entry<String, BatchExpiryModel> entry : batchExpiryModelHashMap.entrySet()) {
				String key = entry.getKey();
				BatchExpiryModel model = entry.getValue();
				System.out.println("Key: " + key + ", getBatch: " + model.getBatch() + ", getBrand: " + model.getBrand());
			}

			//If stock journal else stock adjust manually positive with inc as input
			if (vchType.equals(getString(R.string.stock_journal))) {
				tableManufactured = tableSource;
			}
			if (vchType.equals(getString(R.string.stock_adjustment)) && !radioReduceStock.isChecked())
				tableManufactured = tableSource;
			//post the items manufactured
			for (int i = 0; i < tableManufactured.getChildCount(); i++) {

				TableRow row = (TableRow) tableManufactured.getChildAt(i);

				TextView etRate = row.findViewById(R.id.et_rate);
				String rate = etRate.getText().toString().trim();

				EditText etItemName = row.findViewById(R.id.et_item_name);
				String itemName = etItemName.getText().toString().trim();
				EditText etWarehouse = row.findViewById(R.id.bt_warehouse);

				EditText etQty = row.findViewById(R.id.et_qty);
				EditText etBatchId = row.findViewById(R.id.bt_batch_Id);
				String qtyStr = etQty.getText().toString().trim();
				//consider quantity to be in hyphen units if compound unit set
				if (dh.getCompoundUnit(itemName) == 1) {
					//converting to decimal units
					double dQty = dh.convertHyphenUnitsToDecimal(itemName, etQty.getText().toString().trim());
					qtyStr = "" + dQty;
				}
				double quantity = dh.getDoubleValueWithoutConvert(qtyStr);
				//use constant presiion as convertion ratio might have fractional value
				if (dh.getCompoundUnit(itemName) == 0) {
					quantity = returnValue(qtyStr, true);
				}
				ContentValues contentValues = new ContentValues();
				contentValues.put("v_id", maxVid);
				contentValues.put("date", date);
				contentValues.put("item", itemName);
				contentValues.put("cost_per_unit", returnValue(rate, false));
				contentValues.put("units", quantity);
				// Manufacturing stores each produced item's cost percentage in the discount
				// column.
				if (vchType.equals(getString(R.string.manufacturing))) {
					TextView tvCostPercent = row.findViewById(R.id.et_percent_cost);
					String strCostPercent = tvCostPercent.getText().toString().trim();
					contentValues.put("discount", returnValue(strCostPercent, false));
				}
				if (warehousePref) {
					if (vchType.equals(getString(R.string.stock_journal))) {
						contentValues.put("w_name", btDestWarehouse.getText().toString());
					} else {
						contentValues.put("w_name", etWarehouse.getText().toString());
					}
				}
				// The batch key comes from the row's hidden id field. A missing model falls back
				// to an empty batch model, so the batch column is always written when batches are
				// on. Each optional column is added only when its preference is on.
				if (batchExpiryPref) {
					String key = etBatchId.getText().toString().trim();
					System.out.println("Key purchases: " + key + ", item:" + itemName);
					BatchExpiryModel model =
							!key.trim().isEmpty() ? batchExpiryModelHashMap.get(key) : null;
					if(model == null){
						// Model is null
						System.out.println("Key: batch model is null");
						model = BKConstants.getEmptyBatchModel();
					}
					System.out.println("Key: getBatch:" + model.getBatch() + ",getBrand:" + model.getBrand());
					contentValues.put("batch", model.getBatch());
					if (brandPref) {
						contentValues.put("brand", model.getBrand());
					}
					if (mfgDatePref) {
						contentValues.put("mfg_date", model.getMfg_date_hidden());
					}
					if (expDatePref) {
						contentValues.put("exp_date", model.getExp_date_hidden());
					}
					if (weightPref) {
						contentValues.put("weight", BKConstants.convertStringToDouble(model.getWeight()));
					}
					if (heightPref) {
						contentValues.put("height", BKConstants.convertStringToDouble(model.getHeight()));
					}
					if (countPref) {
						contentValues.put("count", BKConstants.convertStringToInt(model.getCount()));
					}
				}
				dh.db.insert("purchases", null, contentValues);
			}
			// If stock adjust manually
			if (vchType.equals(getString(R.string.stock_adjustment)) && !radioReduceStock.isChecked()) {
				// Clearing the source table leaves the sales loop below with no rows, so an
				// increase adjustment writes only purchases. The rows also disappear from the
				// screen.
				tableSource.removeAllViews();
			}
			for (int i = 0; i < tableSource.getChildCount(); i++) {
				TableRow row = (TableRow) tableSource.getChildAt(i);

				//Rate
				EditText etRate = row.findViewById(R.id.et_rate);
				String rate = etRate.getText().toString().trim();

				EditText etItemName = row.findViewById(R.id.et_item_name);
				String itemName = etItemName.getText().toString().trim();
				EditText etWarehouse = row.findViewById(R.id.bt_warehouse);

				EditText etQty = row.findViewById(R.id.et_qty);
				EditText etBatchId = row.findViewById(R.id.bt_batch_Id);
				String qtyStr = etQty.getText().toString().trim();
				//consider quantity to be in hyphen units if compound unit set
				if (dh.getCompoundUnit(itemName) == 1) {
					//converting to decimal units
					double dQty = dh.convertHyphenUnitsToDecimal(itemName, etQty.getText().toString().trim());
					qtyStr = "" + dQty;
				}
				double quantity = dh.getDoubleValueWithoutConvert(qtyStr);
				//use constant presiion as convertion ratio might have fractional value
				if (dh.getCompoundUnit(itemName) == 0) {
					quantity = returnValue(qtyStr, true);
				}
				ContentValues contentValues = new ContentValues();
				contentValues.put("v_id", maxVid);
				contentValues.put("date", date);
				contentValues.put("item", itemName);
				contentValues.put("sp_per_unit", returnValue(rate, false));
				contentValues.put("units", quantity);
				if (warehousePref) {
					contentValues.put("w_name", etWarehouse.getText().toString());
				}
				if (batchExpiryPref) {
					String key = etBatchId.getText().toString().trim();
					System.out.println("Key sale: " + key + ", item:" + itemName);
					BatchExpiryModel model =
							!key.trim().isEmpty() ? batchExpiryModelHashMap.get(key) : null;
					if(model == null){
						// Model is null
						System.out.println("Key: batch model is null");
						model = BKConstants.getEmptyBatchModel();
					}
					System.out.println("Key: getBatch:" + model.getBatch() + ",getBrand:" + model.getBrand());
					contentValues.put("batch", model.getBatch());
					if (brandPref) {
						contentValues.put("brand", model.getBrand());
					}
					if (mfgDatePref) {
						contentValues.put("mfg_date", model.getMfg_date_hidden());
					}
					if (expDatePref) {
						contentValues.put("exp_date", model.getExp_date_hidden());
					}
					if (weightPref) {
						contentValues.put("weight", BKConstants.convertStringToDouble(model.getWeight()));
					}
					if (heightPref) {
						contentValues.put("height", BKConstants.convertStringToDouble(model.getHeight()));
					}
					if (countPref) {
						contentValues.put("count", BKConstants.convertStringToInt(model.getCount()));
					}
				}
				dh.db.insert("sales", null, contentValues);
			}
			// A new voucher gets its vouchers_all row, its manufacturing expense in the combined
			// table, a link to its recurring entry, and then a JSON export. An edited voucher
			// restores its old number and re-adds these rows under the edited id.
			if (edit_voucher_no == null) {
				dh.insert_vouchers_all(maxVid, "", "", returnValue(tvTotalValue.getText().toString().trim(), false), date);

				if (vchType.equals(getString(R.string.manufacturing))) {
					dh.insertIntoCombinedVouchersTable(maxVid, "", "",
							returnValue(etMfgExpense.getText().toString().trim(), false));
				}

				if(repeatVch){
					int voucherId = dh.getMaxVoucherId();
					dh.updateRecurringTransactionsAfterEntry(duplicateVchNo,voucherId);
				}

				exportToJson(Integer.toString(maxVid));

			} else {
				//To Use the old voucher no
				dh.updateVoucherNumberAfterEdit(edit_voucher_no);

				int vid_edit = Integer.valueOf(edit_voucher_no);
				dh.insert_vouchers_all(vid_edit, "", "", returnValue(tvTotalValue.getText().toString().trim(), false), date);

				if (vchType.equals(getString(R.string.manufacturing))) {
					dh.insertIntoCombinedVouchersTable(vid_edit, "", "",
							returnValue(etMfgExpense.getText().toString().trim(), false));
				}
				exportToJson(edit_voucher_no);
			}
			// Offline the flow finishes here. Online, afterApiResponse runs from exportToJson's
			// callback once the server confirms.
			if(!Singleton.INSTANCE.isOnline(this)) {
				afterApiResponse();
			}
		} else {
			//insert did not work so end transaction
			dh.endTransaction(dh.db);
		}
	}

	/**
	 * Runs after a successful save. It shows the matching toast, logs analytics by voucher type,
	 * refreshes the stored database file size when offline, and then opens a fresh screen, starts
	 * sharing, or finishes with RESULT_OK.
	 */
	public void afterApiResponse() {
		if(edit_voucher_no == null){
			if(repeatVch){
				Toast.makeText(this, getString(R.string.recurring_trans_created), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, getString(R.string.voucher_created), Toast.LENGTH_SHORT).show();
			}
		}
		else{
			Toast.makeText(this, getString(R.string.voucher_altered), Toast.LENGTH_SHORT).show();
		}

		Map<String, String> eventValue = new HashMap<String, String>();
		if(vchType.equals(getString(R.string.stock_journal))){
			eventValue.put("StockJournal", "Yes");
		}else if(vchType.equals(getString(R.string.manufacturing))){
			eventValue.put("ManufacturingJournal", "Yes");
		}else{
			eventValue.put("StockAdjustment", "Yes");
		}

		FlurryAgent.logEvent(BKConstants.eventManufacturing, eventValue);
		MixPanelUtils.Companion.track(ManufacturingJournal.this, BKConstants.eventManufacturing, eventValue);

		if(!Singleton.INSTANCE.isOnline(this)){
			//update the file size in sharedpreference for dropbox
			dh.updateDropBoxDb();
		}

		if (saveNewTapped) {
			// For newly created activity
			Intent intent1 = new Intent(this, ManufacturingJournal.class);
			intent1.putExtra("voucher_type", vchType);
			startActivity(intent1);
			setResult(RESULT_OK);
			finish();
		} else if (saveAndShareTapped) {
			performShareButtonEventAfterInvoiceSave();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Returns false after showing a toast for the first problem found. The back-date check
	 * compares yyyy-MM-dd strings, which sort in date order.
	 */
	private boolean checkEmptyFields() {
		String date = dh.dateNormalToSqlite(vchDate.getText().toString());
		//check for back date
		if (!isAdmin && !UserPermissions.allowBackdated && date.compareTo(dh.current_date()) < 0) {
			Toast.makeText(this, getString(R.string.back_dated_error),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// Each produced row needs a quantity, an item, a percentage and, when warehouses are on, a
		// warehouse. The percentages, rounded to the configured decimals, must total exactly 100.
		// With two decimals, 33.33 + 33.33 + 33.34 passes, while 33.33 three times gives 99.99 and
		// fails.
		if (vchType.equals(getString(R.string.manufacturing))) {
            double totalCostPercentage = 0.0d;
			for (int i = 0; i < tableManufactured.getChildCount(); i++) {
				TableRow row = (TableRow) tableManufactured.getChildAt(i);
				EditText etQty = row.findViewById(R.id.et_qty);
				String qty = etQty.getText().toString().trim();
				EditText etItemName = row.findViewById(R.id.et_item_name);
				String itemname = etItemName.getText().toString().trim();
				EditText etCostPercent = row.findViewById(R.id.et_percent_cost);
				String strCostPercentage = etCostPercent.getText().toString().trim();

				if (qty.length() == 0 || itemname.length() == 0 || strCostPercentage.length() == 0) {
					Toast.makeText(ManufacturingJournal.this, getString(R.string.mandatory_fields_missing), Toast.LENGTH_SHORT).show();
					return false;
				}

				if (warehousePref) {
					EditText warehouseName = row.findViewById(R.id.bt_warehouse);
					String strWarehouseName = warehouseName.getText().toString().trim();
					if(BKConstants.isNullOrBlank(strWarehouseName)){
						Toast.makeText(this, getString(R.string.warehouse_fields_missing), Toast.LENGTH_SHORT).show();
						return false;
					}
				}

                totalCostPercentage += returnValue(strCostPercentage,false);
			}
            // Rounding through returnDouble absorbs binary error from summing doubles, such as
            // 33.33 + 33.33 + 33.34 not adding to exactly 100.0.
            if (returnDouble(totalCostPercentage) != 100.00d) {
                Toast.makeText(ManufacturingJournal.this, getString(R.string.percent_not_greater_100), Toast.LENGTH_SHORT).show();
                return false;
            }
		}
		//source items
		if (tableSource.getChildCount() == 0) {
			Toast.makeText(ManufacturingJournal.this,
					getString(R.string.mandatory_fields_missing),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		for (int i = 0; i < tableSource.getChildCount(); i++) {
			TableRow row = (TableRow) tableSource.getChildAt(i);
			EditText etQty = row.findViewById(R.id.et_qty);
			String qty = etQty.getText().toString().trim();

			EditText etRate = row.findViewById(R.id.et_rate);
			String rate = etRate.getText().toString().trim();
			EditText etItemName = row.findViewById(R.id.et_item_name);
			String itemname = etItemName.getText().toString().trim();

			if (qty.length() == 0 || itemname.length() == 0 || rate.length() == 0) {
				Toast.makeText(ManufacturingJournal.this, getString(R.string.mandatory_fields_missing), Toast.LENGTH_SHORT).show();
				return false;
			}

			if (warehousePref) {
				EditText warehouseName = row.findViewById(R.id.bt_warehouse);
				String strWarehouseName = warehouseName.getText().toString().trim();
				if(BKConstants.isNullOrBlank(strWarehouseName)){
					Toast.makeText(this, getString(R.string.warehouse_fields_missing), Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		// A stock journal also needs a destination warehouse, since every purchase row is written
		// to it.
		if (vchType.equals(getString(R.string.stock_journal)) && btDestWarehouse.getText().toString().length() == 0) {
			Toast.makeText(ManufacturingJournal.this, getString(R.string.mandatory_fields_missing),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
			onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

	AppCompatImageView btnShare;

	/**
	 * Inflates a consumed-item row, wires its listeners and appends it to tableSource. A row built
	 * from extras is filled in; an empty row opens the item picker at once through performClick.
	 * bt_warehouse is a warehouse picker when warehousePref is on, and a batch picker when only
	 * batchExpiryPref is on.
	 */
	private void add_new_item_source(String arrayItem, double arrayQty, double arrayCostPerUnit
			, String warehouse, BatchExpiryModel batchExpiryModel) {
		// inflate a new row
		LayoutInflater inflater = getLayoutInflater();
		@SuppressLint("InflateParams")
		View formElementView = inflater.inflate(R.layout.source_item_row, null);

		TableRow tr = (TableRow) formElementView;
		EditText et_item_name = formElementView.findViewById(R.id.et_item_name);
		final EditText et_qty = formElementView.findViewById(R.id.et_qty);
		final EditText et_qty_hypen = formElementView.findViewById(R.id.et_qty_hypen);
		EditText etCostPerUnit = formElementView.findViewById(R.id.et_rate);
		ImageButton bt_delete = formElementView.findViewById(R.id.bt_delete_row);
		final EditText bt_warehouse = formElementView.findViewById(R.id.bt_warehouse);
		final EditText bt_batch_id = formElementView.findViewById(R.id.bt_batch_Id);

		if (warehousePref) {
			bt_warehouse.setVisibility(View.VISIBLE);
			bt_warehouse.setHint(prefs.getString("warehouseColName",
					getString(R.string.warehouse)));
		} else if (batchExpiryPref) {
			bt_warehouse.setVisibility(View.VISIBLE);
			bt_warehouse.setHint(getString(R.string.batch));
		}
		bt_warehouse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row index is read at click time, so it stays correct after rows above it are
				// deleted.
				TableRow row = (TableRow) v.getParent();
				tbSource = true;
				rowNo = tableSource.indexOfChild(row);
				if (warehousePref) {
					String openedForItem = et_item_name.getText().toString();
					openWarehouseDialog(openedForItem, false);
				} else if (batchExpiryPref) {
					// The batch picker opens only after an item is chosen, and it passes the row's
					// current batch so it can be pre-selected.
					String key = bt_batch_id.getText().toString().trim();
					String openedForItemBatch = et_item_name.getText().toString();
					if(!openedForItemBatch.isEmpty()){
						Intent intent = new Intent(ManufacturingJournal.this, BatchExpiryActivity.class);
						intent.putExtra("item_name", openedForItemBatch);
						intent.putExtra("edit_voucher_no", edit_voucher_no);
						intent.putExtra("selected_batch", batchExpiryModelHashMap.get(key));
						//last parameter is requestCode
						startActivityForResult(intent, REQUEST_BATCH_EXPIRY);
					}
				}
			}
		});
		et_item_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TableRow row = (TableRow) v.getParent();
				tbSource = true;
				rowNo = tableSource.indexOfChild(row);
				startItemSelectActivity();
			}
		});
		tableSource.addView(tr);
		// Watchers are attached before the pre-filled values are set below, so filling a row also
		// recomputes the total and the produced rates.
		et_qty.addTextChangedListener(totalRecalcWatcher);
		etCostPerUnit.addTextChangedListener(totalRecalcWatcher);
		bt_delete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				TableRow row = (TableRow) v.getParent();
				// Removing a row changes no text, so the total and the produced rates are
				// recomputed directly.
				tableSource.removeView(row);
				tvTotalValue.setText(compute_total_value());
				computeRatePerUnit();
			}
		});
		if (arrayItem != null) {
			et_item_name.setText(arrayItem);
			etCostPerUnit.setText(numberFormat.format(arrayCostPerUnit));
			setQtyValue(null,etCostPerUnit, et_qty, et_qty_hypen, arrayItem, arrayQty, true);

			if (warehousePref) {
				bt_warehouse.setText(warehouse);
				// In create mode, a non-admin tied to one warehouse cannot change the pre-filled
				// warehouse. In edit mode the field stays enabled.
				if (edit_voucher_no == null) {
					if (!isAdmin) {//if admin allow them to select any warehouse
						if (!warehouseForUser.equalsIgnoreCase(getString(R.string.warehouse_all))) {//if any particular warehouse
							bt_warehouse.setEnabled(false);
							bt_warehouse.setTextColor(ContextCompat.getColor(this, R.color.label_gray));
						}
					}
				}
			} else if (batchExpiryPref) {
				// Batches apply only to items with batch enabled. The pre-filled model is stored
				// in the map under its id, and that id goes into the hidden field so saving finds
				// it again. In this case a non-null batchExpiryModel is required.
				if (dh.getItemBatchEnable(arrayItem) == 1) {
					bt_warehouse.setEnabled(true);
					bt_warehouse.setClickable(true);
					batchExpiryModelHashMap.put(batchExpiryModel.getId(), batchExpiryModel);
					bt_warehouse.setText(batchExpiryModel.getBatch());
					bt_batch_id.setText(batchExpiryModel.getId());
				} else {
					//batch expiry not enabled in item
					bt_warehouse.setEnabled(false);
					bt_warehouse.setClickable(false);
				}
			}

		} else {
			et_item_name.performClick();
		}
		// In calculator mode the fields cannot take focus, so no keyboard opens. A tap sends the
		// value to CalculatorActivity, and the QTY tag makes the result format with nfQty.
		if (calcItemsInvoicePref) {//Change keyboard to calculator
			setFields(etCostPerUnit);
			etCostPerUnit.setOnClickListener(editTextClicked);
			setFields(et_qty);
			et_qty.setTag("QTY");
			et_qty.setOnClickListener(editTextClicked);
		}
	}

	/**
	 * Sets up a row's quantity fields for the item's unit type. Simple units show the decimal
	 * field. Compound units show the hyphen field, which accepts digits, '-' and '.'. On focus
	 * loss the hyphen text is converted to a decimal, stored in the hidden decimal field for
	 * totals and saving, and normalized back. The method always ends by deriving the hyphen text
	 * from the decimal quantity.
	 */
	private void setQtyValue(final EditText etPercentCost, final EditText cost_per_unit, final EditText qty, final EditText qtyHypen, final String itemName, double arrayQty, boolean isRowAdded){
		int compoundUnit = dh.getCompoundUnit(itemName);
		if (compoundUnit == 0) {
			//not compound unit
			qty.setVisibility(View.VISIBLE);
			qtyHypen.setVisibility(View.GONE);
			qty.setKeyListener(DigitsKeyListener.getInstance(false, true));
			qty.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			qty.setOnFocusChangeListener(null);
		} else {
			qty.setVisibility(View.GONE);
			qtyHypen.setVisibility(View.VISIBLE);
			qtyHypen.setKeyListener(DigitsKeyListener.getInstance("0123456789-."));
			SharedPreferences prefs = Singleton.INSTANCE.getSharedPreferences(ManufacturingJournal.this);
			int keyboard_type_pref = prefs.getInt("keyboard_type_pref",0);
			if(keyboard_type_pref == 0){
				qtyHypen.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}else {
				qtyHypen.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			}

			qtyHypen.setOnFocusChangeListener (new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					//On Focus Lost, perform calculation stuff
					if (!hasFocus) {
						//conversion from hypen to integer
						double dQty = dh.convertHyphenUnitsToDecimal (itemName, qtyHypen.getText().toString().trim());
						qty.setText (String.valueOf(dQty));
						//conversion from integer to hypen
						String[] arr = dh.convertDecimalUnitsToHyphen(itemName, dQty, false, false, false, nfQty);
						qtyHypen.setText(arr[0]);
						// Only produced rows pass a percent field, so only they get a rate
						// recomputed when the quantity changes.
						if(etPercentCost != null && cost_per_unit != null) {
							computeRateOnQuantityChange(etPercentCost, qty, cost_per_unit, itemName);
						}
					}
				}
			});
		}
		// New rows take arrayQty; a compound quantity keeps the full String.valueOf text because
		// the conversion ratio may be fractional. Re-selected items re-set the current text, which
		// fires the watchers again.
		if (isRowAdded) {
			if (compoundUnit == 0) {
				qty.setText(nfQty.format(arrayQty));
				qty.setSelection(qty.getText().toString().trim().length());
			} else {
				qty.setText(String.valueOf(arrayQty));
				qty.setSelection(String.valueOf(arrayQty).length());
			}
		} else {
			qty.setText(qty.getText().toString().trim());
			qty.setSelection(qty.getText().toString().trim().length());
		}
		//qty hyphen from qty integer
		double dQtyFlag = dh.getDoubleValueWithoutConvert(qty.getText().toString().trim());
		String[] array = dh.convertDecimalUnitsToHyphen(itemName,dQtyFlag,false,false,false, nfQty);
		qtyHypen.setText(array[0]);
	}

	/**
	 * A non-focusable field never shows the keyboard, and its clicks reach editTextClicked.
	 */
	private void setFields(EditText editText) {
		editText.setFocusable(false);
		editText.setClickable(true);
	}

	/**
	 * For an item row, an empty item name shows "select item" and stops. The destination button
	 * passes null and skips that check. The list is rebuilt with each warehouse's stock for the
	 * item, and the dialog is told whether it is choosing the destination, which setWarehouseName
	 * uses.
	 */
	private void openWarehouseDialog(String openedForItem, boolean destinationWarehouse) {
		if (openedForItem != null) {
			if (openedForItem.length() == 0 ) {
				Toast.makeText(this, getString(R.string.select_item),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		//show warehouse dialog
		FragmentManager fm = getSupportFragmentManager();
		MyListDialogFragment myListDialogFragment = new MyListDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", openedForItem);
		warehouseList = new ArrayList<>();
		fetchWarehouse(openedForItem);
		args.putString("from_class", this.getClass().getName());
		args.putBoolean("destn_warehouse", destinationWarehouse);
		args.putSerializable("warehouse_all", warehouseList);
		myListDialogFragment.setArguments(args);
		myListDialogFragment.show(fm, getString(R.string.important));
	}


	/**
	 * Item lists go through Singleton rather than the intent. The picker may change them and
	 * report list_changed in its result.
	 */
	private void startItemSelectActivity() {
		Singleton.INSTANCE.setItemDetails(itemDetails);
		Singleton.INSTANCE.setItemDesc(itemDesc);
		Singleton.INSTANCE.setItemBarcode(itemBarcode);
		Singleton.INSTANCE.setItemSku(itemSku);
		Intent in = new Intent(this, Inventory_Item.class);
		in.putExtra("choose_item", true);
		startActivityForResult(in, CHOOSE_ITEM);
	}

	/**
	 * Inflates a produced-item row. Quantity, cost percentage and rate are linked by three
	 * watchers: a quantity change recomputes the rate; a percentage change sets rate = percent /
	 * 100 × total / quantity; a rate change sets percent = rate × quantity × 100 / total. Each
	 * reacts only while its own field has focus, so text set by another watcher does not trigger a
	 * chain. With total 1000 and quantity 4, 50 percent gives rate 125, and rate 100 gives 40
	 * percent.
	 */
	private void add_new_item_manufactured( final String arrayItem_m, double arrayQty_m, double arrayCostPerUnit_m
			, double arrayCostPercent_m, String arrayWarehouse_m, BatchExpiryModel arrayBatchModel_m) {
		LayoutInflater inflater2 = getLayoutInflater();
		@SuppressLint("InflateParams")
		View formElementView2 = inflater2.inflate(R.layout.manufactured_item_row, null);
		final EditText et_item_name_m = formElementView2.findViewById(R.id.et_item_name);
		final EditText et_qty_m = formElementView2.findViewById(R.id.et_qty);
		final EditText et_qty_m_hypen = formElementView2.findViewById(R.id.et_qty_hypen);
		final EditText et_rate = formElementView2.findViewById(R.id.et_rate);
		final EditText et_percentage = formElementView2.findViewById(R.id.et_percent_cost);
		ImageButton bt_delete_m = formElementView2.findViewById(R.id.bt_delete_row);
		final EditText bt_warehouse_m = formElementView2.findViewById(R.id.bt_warehouse);
		final EditText bt_batch_m_id = formElementView2.findViewById(R.id.bt_batch_Id);

		if (warehousePref) {
			bt_warehouse_m.setVisibility(View.VISIBLE);
			bt_warehouse_m.setHint(prefs.getString("warehouseColName",
					getString(R.string.warehouse)));
		} else if (batchExpiryPref) {
			bt_warehouse_m.setVisibility(View.VISIBLE);
			bt_warehouse_m.setHint(getString(R.string.batch));
		}
		bt_warehouse_m.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TableRow row = (TableRow) v.getParent();
				tbSource = false;
				rowNo = tableManufactured.indexOfChild(row);
				if (warehousePref) {
					String openedForItem = et_item_name_m.getText().toString();
					openWarehouseDialog(openedForItem, false);
				}else if(batchExpiryPref){
					String key = bt_batch_m_id.getText().toString().trim();
					String openedForItemBatch = et_item_name_m.getText().toString();
					if(!openedForItemBatch.isEmpty()){
						Intent intent = new Intent(ManufacturingJournal.this, BatchExpiryActivity.class);
						intent.putExtra("item_name", openedForItemBatch);
						intent.putExtra("edit_voucher_no", edit_voucher_no);
						intent.putExtra("selected_batch", batchExpiryModelHashMap.get(key));
						//last parameter is requestCode
						startActivityForResult(intent, REQUEST_BATCH_EXPIRY);
					}
				}
			}
		});
		final TableRow tr2 = (TableRow) formElementView2;
		tableManufactured.addView(tr2);
		bt_delete_m.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				TableRow row = (TableRow) v.getParent();
				tableManufactured.removeView(row);
			}
		});
		et_item_name_m.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TableRow row = (TableRow) v.getParent();
				tbSource = false;
				rowNo = tableManufactured.indexOfChild(row);
				startItemSelectActivity();
			}
		});

		et_qty_m.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!et_qty_m.isFocused())
					return;
				computeRateOnQuantityChange(et_percentage, et_qty_m, et_rate, arrayItem_m);
			}
		});
		//change rate based on percentage
		et_percentage.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!et_percentage.isFocused())
					return;
                String total_value = tvTotalValue.getText().toString().trim();
				String strPercent = et_percentage.getText().toString().trim();
				String strQty = et_qty_m.getText().toString().trim();
				double costPercentage = dh.getDoubleValueWithoutConvert(strPercent);
				double total = dh.getDoubleValueWithoutConvert(total_value);
				double quantity = dh.getDoubleValueWithoutConvert(strQty);
				if (dh.getCompoundUnit(arrayItem_m) == 0) {
					quantity = dh.getDoubleValueWithoutConvert(strQty);
				}

				// A zero quantity gives rate 0 instead of a division by zero.
				double rate = quantity != 0 ? costPercentage / 100 * total / quantity : 0;
				et_rate.setText(numberFormat.format(rate));
			}
		});

		// change percentage based on rate
		et_rate.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!et_rate.isFocused())
					return;
                String total_value = tvTotalValue.getText().toString().trim();
				String strQty = et_qty_m.getText().toString().trim(),
				strRate = s.toString().trim();
				double total = dh.getDoubleValueWithoutConvert(total_value);
				double rate = dh.getDoubleValueWithoutConvert(strRate);
				double quantity = dh.getDoubleValueWithoutConvert(strQty);
				if (dh.getCompoundUnit(arrayItem_m) == 0) {
					quantity = dh.getDoubleValueWithoutConvert(strQty);
				}
				double percentCost = rate * quantity * 100 / total;
				// The percentage is written with plain string concatenation, not numberFormat, so
				// it can show many decimals, for example 33.333333333333336.
				et_percentage.setText(percentCost + "");
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		if (arrayItem_m != null) {
			et_item_name_m.setText(arrayItem_m);
			et_rate.setText(numberFormat.format(arrayCostPerUnit_m));
			et_percentage.setText(arrayCostPercent_m+"");
			setQtyValue(et_percentage,et_rate, et_qty_m, et_qty_m_hypen, arrayItem_m, arrayQty_m, true);

			if (warehousePref) {
				bt_warehouse_m.setText(arrayWarehouse_m);
				// Unlike source rows, a non-admin tied to one warehouse cannot change it here even
				// in edit mode.
				if(!isAdmin){
					if(!warehouseForUser.equalsIgnoreCase(getString(R.string.warehouse_all))){
						bt_warehouse_m.setEnabled(false);
						bt_warehouse_m.setTextColor(ContextCompat.getColor(this, R.color.label_gray));
					}
				}
			} else if (batchExpiryPref) {
				if (dh.getItemBatchEnable(arrayItem_m) == 1) {
					bt_warehouse_m.setEnabled(true);
					bt_warehouse_m.setClickable(true);
					batchExpiryModelHashMap.put(arrayBatchModel_m.getId(), arrayBatchModel_m);
					bt_warehouse_m.setText(arrayBatchModel_m.getBatch());
					bt_batch_m_id.setText(arrayBatchModel_m.getId());
				} else {
					//batch expiry not enabled in item
					bt_warehouse_m.setEnabled(false);
					bt_warehouse_m.setClickable(false);
				}
			}

		} else {
			et_item_name_m.performClick();
			// The first produced row added empty starts at 100 percent, so a single output passes
			// the 100 percent check without typing.
			if (tableManufactured.getChildCount() == 1) {
				et_percentage.setText("100");
			}
		}
		if (calcItemsInvoicePref) {//Change keyboard to calculator
			setFields(et_qty_m);
			et_qty_m.setTag("QTY");
			et_qty_m.setOnClickListener(editTextClicked);
			setFields(et_percentage);
			et_percentage.setOnClickListener(editTextClicked);
		}
	}

	/**
	 * Sets a produced row's rate to its percentage share of the total divided by its quantity.
	 * With total 600, 25 percent and quantity 3, the rate is 50; a zero quantity gives 0.
	 */
	void computeRateOnQuantityChange(EditText etPercent, EditText etQty, EditText etRate, String itemName) {
		String strTotalValue = tvTotalValue.getText().toString().trim();
		String strPercent = etPercent.getText().toString().trim(),
				strQty = etQty.getText().toString().trim();

		double costPercentage = dh.getDoubleValueWithoutConvert(strPercent);
		double totalValue = dh.getDoubleValueWithoutConvert(strTotalValue);
		double costPerUnitSource = 0.00d;
		double quantity = dh.getDoubleValueWithoutConvert(strQty);

		if (dh.getCompoundUnit(itemName) == 0) {
			quantity = dh.getDoubleValueWithoutConvert(strQty);
		}

		if(quantity != 0){
			costPerUnitSource = ((costPercentage / 100) * totalValue) / quantity;
		}
		etRate.setText(numberFormat.format(costPerUnitSource));
	}

	/**
	 * Opens the system date picker on the date currently shown, which is parsed with the user's
	 * dateFormatPref.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String dateFormatPref = prefs.getString("dateFormatPref", "dd-MM-yyyy");
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormatPref);
		Date selectedDate = null;
		switch (id) {
		case DATE_DIALOG_ID:
			String existingDate = vchDate.getText().toString();
			try {
				selectedDate = formatter.parse(existingDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
			mYear = calendar.get(Calendar.YEAR);
			mMonth = calendar.get(Calendar.MONTH);
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	/**
	 * Rejects dates after today with a toast and leaves the field unchanged. Otherwise it updates
	 * both the English and the Nepali date fields.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			String date = dh.returnDate(mYear, mMonth + 1, mDay);
			if(date.compareTo(dh.current_date()) > 0){
				Toast.makeText(ManufacturingJournal.this, getString(R.string.v_date_greater_today_date),
						Toast.LENGTH_SHORT).show();
				return;
			}
			String displayDate = dh.dateSqliteToNormal(date);
			vchDate.setText(displayDate);
			setNepaliDate(date);

			}
	};

	/**
	 * Returns the latest voucher date in yyyy-MM-dd form. It falls back to today when there is no
	 * voucher, when the preference asks for today, or when the latest voucher date is after today.
	 */
	public String getMaxDate(boolean vchDatePref) {
		String maxVchDate = dh.getMaxVoucherDate();
		String serverDate = dh.current_date();
		if(maxVchDate == null || vchDatePref || maxVchDate.compareTo(serverDate) > 0){
			// no voucher yet, vch_date_pref set to true or max voucher date is greater than server date:
			// use the current date
			maxVchDate = serverDate;
		}
		return maxVchDate;
	}

	/**
	 * Sums quantity × rate over the source rows, shows that as the cost components, then adds the
	 * manufacturing expense. With rows 2 × 50 and 3 × 10 and an expense of 20, the components show
	 * 130 and the total is 150.
	 */
	public String compute_total_value() {
		double total_value  = 0;
		for (int i=0;i<tableSource.getChildCount();i++)
		{
			TableRow tr = (TableRow)tableSource.getChildAt(i);

			EditText et_qty = tr.findViewById(R.id.et_qty);
			String strQty = et_qty.getText().toString().trim();

			EditText et_rate = tr.findViewById(R.id.et_rate);
			String String_cost_per_unit = et_rate.getText().toString().trim();

			double double_qty = dh.getDoubleValueWithoutConvert(strQty);
			double cost_per_unit = dh.getDoubleValueWithoutConvert(String_cost_per_unit);
			total_value = total_value + double_qty*cost_per_unit;
		}
		tvCostComponents.setText(numberFormat.format(total_value));
		total_value = total_value + dh.getDoubleValueWithoutConvert(etMfgExpense.getText().toString().trim());
		return numberFormat.format(total_value);
	}

	/**
	 * Recomputes every produced row's rate from its percentage and the shown total. It reads
	 * tvTotalValue, so it must run after the total is updated.
	 */
	private void computeRatePerUnit(){
		double cost_per_unit = 0;
		String strTotalValue = tvTotalValue.getText().toString().trim();
		for (int i=0;i<tableManufactured.getChildCount();i++){
			TableRow tr = (TableRow)tableManufactured.getChildAt(i);

			EditText et_qty = tr.findViewById(R.id.et_qty);
			String strQty = et_qty.getText().toString().trim();
			EditText etCostPercent = tr.findViewById(R.id.et_percent_cost);
			String String_cost_percent = etCostPercent.getText().toString().trim();
			double cost_percent = dh.getDoubleValueWithoutConvert(String_cost_percent);

			double newtotal_value = dh.getDoubleValueWithoutConvert(strTotalValue);
			double quantity = dh.getDoubleValueWithoutConvert(strQty);

			if (quantity == 0){
				cost_per_unit = 0;
			}else {
				cost_per_unit = (((cost_percent/100)*newtotal_value)/quantity);

			}
			TextView tv_costPerUnit = tr.findViewById(R.id.et_rate);
			tv_costPerUnit.setText(numberFormat.format(cost_per_unit));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        // Moving focus to the dummy layout keeps any EditText from grabbing focus on return. That
        // also keeps the focus-gated percent and rate watchers quiet.
        LinearLayout layout = findViewById(R.id.dummy_layout);
        layout.setFocusableInTouchMode(true);
        layout.setFocusable(true);
        layout.requestFocus();

        // After a print job has been started, returning to this screen closes it.
        if(isPrintJobDone){
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("On Destroy","manufacturing journal");
		super.onDestroy();
		// Clears the item lists shared with the picker through Singleton so they are not kept
		// after the screen closes.
		if (dh != null) {
			dh.close();
		}
		Singleton.INSTANCE.setItemDetails(null);
		Singleton.INSTANCE.setItemDesc(null);
		Singleton.INSTANCE.setItemBarcode(null);
		Singleton.INSTANCE.setItemSku(null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLocale();
	}

	/**
	 * Reapplies the saved language after a configuration change. An empty preference leaves the
	 * locale unchanged.
	 */
	private void setLocale() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String languagePref = prefs.getString("languagePref", "en");
		Configuration config = getResources().getConfiguration();
		if (languagePref.length() > 0) {
			Locale locale = new Locale(languagePref);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}

	/**
	 * Returns true whenever Double.parseDouble fails, including for empty text. A true result only
	 * means the text needs NumberFormat parsing.
	 */
	boolean isNumberLocalized(String  number) {
		boolean localized ;
		try {
			Double.parseDouble(number);
			localized = false;
		} catch (Exception e) {
			localized = true;
		}
		return localized;
	}

	/**
	 * Parses plain text such as "12.5" directly. Other text goes through nfQty for quantities or
	 * numberFormat otherwise, so "12,5" under a de_DE format reads 12.5. Text neither can parse,
	 * including an empty string, returns 0.
	 */
	double returnValue(String str, boolean isQty) {
		if (isNumberLocalized(str)) {
			try {
				if(isQty){
					return nfQty.parse(str).doubleValue();
				}
				return numberFormat.parse(str).doubleValue();
			} catch (ParseException e) {
				e.printStackTrace();
				return 0;
			}
		} else {
			return Double.parseDouble(str);
		}
	}

	// rounds half up to the configured number of decimals
	double returnDouble(double value){
		// Going through Double.toString keeps the shown decimal digits. With two decimals, 99.995
		// rounds to 100.0 instead of being cut by the binary value.
		BigDecimal bd = new BigDecimal(Double.toString(value));
		bd = bd.setScale(Integer.valueOf(noOfDecimal), BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Dispatches results from the calculator, batch picker, item picker, PDF export (code 4) and
	 * print preview (code 22).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case CALCULATOR_VALUE:
			if (resultCode == RESULT_OK) {
				// The calculator returns text; a field tagged QTY is formatted with nfQty, and any
				// other with numberFormat.
				double result = Double.valueOf(intent.getStringExtra("result"));
				if(glField != null){
					String tag = (String) glField.getTag();
					if(tag != null && tag.equals("QTY")){
						glField.setText(nfQty.format(result));
					}else {
						glField.setText(numberFormat.format(result));
					}
				}
			}
			break;
		case REQUEST_BATCH_EXPIRY:
			// The chosen batch goes into the row that opened the picker and into the map under its
			// id, where the save code looks it up.
			if (resultCode == RESULT_OK) {
				Bundle myPackage = intent.getExtras();
				BatchExpiryModel batchExpiryModel = myPackage.getParcelable("selected_batch");
				if (batchExpiryModel != null) {
					TableRow tr;
					if (tbSource) {
						tr = (TableRow) tableSource.getChildAt(rowNo);
					}else {
						tr = (TableRow) tableManufactured.getChildAt(rowNo);
					}
					EditText bt_warehouse = tr.findViewById(R.id.bt_warehouse);
					EditText bt_batch_id = tr.findViewById(R.id.bt_batch_Id);
					bt_warehouse.setText(batchExpiryModel.getBatch());
					bt_batch_id.setText(batchExpiryModel.getId());
					batchExpiryModelHashMap.put(batchExpiryModel.getId(),batchExpiryModel);
				}
			}
			break;
		case CHOOSE_ITEM:
			//add the details to table and put focus to qty edittext field
			if (resultCode == RESULT_OK && intent.getExtras() != null) {
				// Getting the Bundle data using the Key
				Bundle myPackage = intent.getExtras();
				String selectedItem = myPackage.getString("chosen_item");

				if (selectedItem != null) {
					TableRow tr;
					if (tbSource) {
						tr = (TableRow) tableSource.getChildAt(rowNo);
					}else {
						tr = (TableRow) tableManufactured.getChildAt(rowNo);
					}

					//Source
					if (tbSource) {
						double costPerUnit;

						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						boolean computeRatePref = sharedPreferences.getBoolean("computeRatePref", false);
						if (computeRatePref) {
							String strDate = dh.current_date();
						double unitsLeft = dh.getItemUnitsLeft(selectedItem, strDate, false, null);
						if (unitsLeft == 0) {
							Object[] pRatePQty = dh.getPreviousPurchasePriceGivenItemName(selectedItem, null, true);
							costPerUnit = (double) pRatePQty[0];
						} else {
							double invVal = dh.getItemInvValue(selectedItem, strDate, false);
							costPerUnit = invVal / unitsLeft;
						}
					} else {
						Object[] pRatePQty = dh.getPreviousPurchasePriceGivenItemName(selectedItem, null, true);
						costPerUnit = (double) pRatePQty[0];
					}
						EditText et_rate = tr.findViewById(R.id.et_rate);
						et_rate.setText(numberFormat.format(costPerUnit));
					}

					EditText etItemName = tr.findViewById(R.id.et_item_name);
					etItemName.setText(selectedItem);

					// A default warehouse is set only when the field is empty. A non-admin tied to
					// one warehouse gets it, locked. A non-admin with all warehouses gets the
					// first entry of warehouseList, if a dialog has filled it. An admin gets the
					// main location.
					if (warehousePref) {
						EditText etWarehouse = tr.findViewById(R.id.bt_warehouse);
						if (etWarehouse.getText().toString().length() == 0) {
							//set first warehouse by default if not set
							if (!isAdmin) {
								if (!warehouseForUser.equalsIgnoreCase(getString(R.string.warehouse_all))) {
									etWarehouse.setEnabled(false);
									etWarehouse.setText(warehouseForUser);
									etWarehouse.setTextColor(ContextCompat.getColor(ManufacturingJournal.this, R.color.label_gray));
								} else {
									if (warehouseList != null && !warehouseList.isEmpty()) {
										etWarehouse.setText(warehouseList.get(0).getText1());
									}
								}
							} else {
								if (isAdmin) {
									etWarehouse.setText(getString(R.string.main_location));
								}
							}
						}
					} else if (batchExpiryPref) {
						// Batch-enabled items start with an empty batch model registered in the
						// map. For other items the batch fields are cleared and disabled.
						EditText bt_warehouse = tr.findViewById(R.id.bt_warehouse);
						EditText bt_batch_id = tr.findViewById(R.id.bt_batch_Id);
						if (dh.getItemBatchEnable(selectedItem) == 1) {
							bt_warehouse.setEnabled(true);
							bt_warehouse.setClickable(true);
							BatchExpiryModel arrayBatchModel = BKConstants.getEmptyBatchModel();
							bt_warehouse.setText(arrayBatchModel.getBatch());
							bt_batch_id.setText(arrayBatchModel.getId());
							batchExpiryModelHashMap.put(arrayBatchModel.getId(), arrayBatchModel);
						} else {
							bt_warehouse.setText("");
							bt_batch_id.setText("");
							bt_warehouse.setEnabled(false);
							bt_warehouse.setClickable(false);
						}
					}

					EditText etQty = tr.findViewById(R.id.et_qty);
					EditText etQtyHypen = tr.findViewById(R.id.et_qty_hypen);
					EditText etPercentCost = tr.findViewById(R.id.et_percent_cost);
					EditText etRate = tr.findViewById(R.id.et_rate);
					// isRowAdded is false here, so any quantity already typed is kept and only the
					// unit fields change to match the new item.
					setQtyValue(etPercentCost,etRate, etQty, etQtyHypen, selectedItem, 0, false);
				}

				// The picker may have added items, so its updated lists replace the local ones.
				boolean listChanged = intent.getBooleanExtra("list_changed", false);
				if (listChanged) {
					@SuppressWarnings("unchecked")
					ArrayList<String> temp_item_desc = Singleton.INSTANCE.getItemDesc();
					itemDesc = temp_item_desc;

					@SuppressWarnings("unchecked")
					ArrayList<String> temp_item_barcode = Singleton.INSTANCE.getItemBarcode();
					itemBarcode = temp_item_barcode;

					@SuppressWarnings("unchecked")
					ArrayList<String> temp_item_sku = Singleton.INSTANCE.getItemSku();
					itemSku = temp_item_sku;

					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> temp_item_details = Singleton.INSTANCE.getItemDetails();
					itemDetails = temp_item_details;
				}
			}
			break;
		// Sends the exported PDF by email through FileProvider, adding the recipient only when it
		// matches the email pattern. The screen finishes with RESULT_OK whatever the result was.
		case 4:
			if(resultCode == RESULT_OK){
				final String pdfFilePath = intent.getStringExtra("file_path");
				final String toEmailIds = intent.getStringExtra("party_email");
				final String msgBody = intent.getStringExtra("msgBody");

				Pattern emailPattern = Patterns.EMAIL_ADDRESS;
				Intent email = new Intent(Intent.ACTION_SEND);
				if (toEmailIds != null && emailPattern.matcher(toEmailIds).matches()) {
					email.putExtra(Intent.EXTRA_EMAIL, new String[] { toEmailIds });
				}
				email.setType("application/pdf");
				if (msgBody != null) {
					email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msgBody));
				}
				email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
						ManufacturingJournal.this, "com.zalvimex.provider", new File(pdfFilePath)));
				try
				{
					startActivity(Intent.createChooser(email, "Send via"));
				}
				catch(ActivityNotFoundException ex)
				{
					Toast.makeText(ManufacturingJournal.this, "No package found", Toast.LENGTH_LONG).show();
				}
			}
			setResult(RESULT_OK);
			finish();
			break;
		// Loads the returned HTML into a WebView and starts a print job. The isPrintJobDone flag
		// is set 500 ms later so that onResume finishes the screen. A cancelled preview finishes
		// at once.
		case 22:
			if (resultCode == RESULT_OK) {
				String htmlBodyTemplatePrint = intent.getStringExtra("html_string");
				WebView mWebview = BKConstants.createWebView(ManufacturingJournal.this);
				mWebview.loadDataWithBaseURL("file:///android_asset/", htmlBodyTemplatePrint,
						"text/html", "UTF-8", null);
				dh.createWebPrintJob(mWebview, ManufacturingJournal.this);
				// set it to true, so that activity will be again resumed
				// after job done
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(() -> isPrintJobDone = true, 500);
			}else {
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Recomputes the total before the produced rates because computeRatePerUnit reads the updated
	 * tvTotalValue.
	 */
	private TextWatcher totalRecalcWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			tvTotalValue.setText(compute_total_value());
			computeRatePerUnit();
		}
	};

    /**
     * Builds one map per inventory item with stock left and hyphen-unit stock. For logged-in web
     * users with warehouses on, stock is recomputed across all warehouses as of today. On SDK
     * versions above 29 the details come from each item's own cursor; otherwise they come from the
     * list cursor.
     */
    private void fetchItems() {
        Cursor c = dh.getInventoryItemsList("1", null);
		// Clones keep grouping on for display without changing the shared nfQty and numberFormat,
		// which must stay ungrouped.
		NumberFormat nfItemDetailsQty = (NumberFormat) nfQty.clone();
		nfItemDetailsQty.setGroupingUsed(true);
		NumberFormat nfItemDetails = (NumberFormat) numberFormat.clone();
		nfItemDetails.setGroupingUsed(true);

		String itemName = "";
        double unitsLeft = 0;
		boolean isWarehousePrefEnabled = dh.isWarehouse();
		boolean isUserBkWebLogin = BKConstants.isUserBkWebLogined(this);
		String currentDate = dh.current_date();

		if (c.moveToFirst()) {
			do {
				itemName = c.getString(c.getColumnIndex("item"));
				unitsLeft = c.getDouble(c.getColumnIndex("result"));
				if(isUserBkWebLogin){
					if(isWarehousePrefEnabled){
                        unitsLeft = dh.getItemUnitsLeft(itemName, currentDate, false, null);
					}
				}
				HashMap<String, Object> itemDetailsMap = new HashMap<>();
				itemDetailsMap.put("itemName", itemName);
				itemDetailsMap.put("unitsLeft", nfItemDetailsQty.format(unitsLeft));
				String[] array = dh.convertDecimalUnitsToHyphen(itemName,unitsLeft,true,false,false, nfQty);
				itemDetailsMap.put("unitsLeftHypen", array[0]);
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
					// get the data from items table
					Cursor itemCursor = dh.getItemDetails(itemName);
					if (itemCursor.moveToFirst()) {
						setDataInItemDetails(itemName, itemDetailsMap, itemCursor, nfItemDetails);
					}
					itemCursor.close();
				} else {
					setDataInItemDetails(itemName, itemDetailsMap, c, nfItemDetails);
				}
				itemDetails.add(itemDetailsMap);
			} while (c.moveToNext());
		}
		c.close();
	}

	/**
	 * Adds the image path and optional prices to the map, and appends description, barcode and SKU
	 * to their lists. The same index is kept across all lists. The description column is named
	 * item_desc on SDK above 29 and desc otherwise.
	 */
	private void setDataInItemDetails(String itemName, HashMap<String, Object> itemDetailsMap, Cursor c, NumberFormat nfItemDetails) {
		//item image path
		String imgPath = dh.getDocPathGivenVchId(itemName);
		if(imgPath == null){
			itemDetailsMap.put("imagePath","");
		}else{
			imgPath = BKConstants.fullPathOfDoc(this,imgPath);
			itemDetailsMap.put("imagePath",imgPath);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
			itemDesc.add(c.getString(c.getColumnIndex("item_desc")));
		} else {
			itemDesc.add(c.getString(c.getColumnIndex("desc")));
		}
		if (barcodePref) {
			itemBarcode.add(c.getString(c.getColumnIndex("barcode")));
		}
		if (skuPref) {
			itemSku.add(c.getString(c.getColumnIndex("sku")));
		}
		if (purchasePricePref) {
			double defaultpurchaseprice = c.getDouble(c.getColumnIndex("defaultpurchaseprice"));
			itemDetailsMap.put("purchasePrice", nfItemDetails.format(defaultpurchaseprice));
		}
		if (salePricePref) {
			double salesprice = c.getDouble(c.getColumnIndex("defaultsellingprice"));
			itemDetailsMap.put("salePrice", nfItemDetails.format(salesprice));
		}
	}

	/**
	 * Always writes the voucher JSON file; offline, nothing more happens here. Online, a missing
	 * file ends the transaction without marking it successful. In edit mode a delete entry with
	 * the old id is added. On success the local ids are replaced, the transaction is committed,
	 * and the ZRA upload or afterApiResponse follows. On failure the transaction ends uncommitted
	 * and the screen stays open.
	 */
	private void exportToJson(String voucherId){
		File file = new JsonExportImport(this).createMfgJournalJson(dh, voucherId, null);

		//FOR ONLINE PURPOSE
		if(Singleton.INSTANCE.isOnline(getApplication())){
			if(file == null){
				dh.endTransaction(dh.db);
				return;
			}
			JsonObject jsonObject = BKConstants.getJsonObjectForApi(this, file);

			if(edit_voucher_no != null){
				JsonArray jsonDeleteArray = new JsonArray();
				JsonObject deleteObj = new JsonObject();
				deleteObj.addProperty("v_id", edit_voucher_no);
				jsonDeleteArray.add(deleteObj);
				jsonObject.add("delete", jsonDeleteArray);
			}
			BKOnlineApi.Companion.createVoucherApi(this, "saveClicked", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
				@Override
				public void success(Object response1) {
					JsonObject jsonResponse = (JsonObject) response1;
					int newVid = jsonResponse.get("v_id").getAsInt();
					String newVchNo = jsonResponse.get("vch_no").getAsString();

					dh.updateVoucherColumnData(voucherId, "vch_no", newVchNo);
					dh.updateVoucherColumnData(voucherId, "v_id", newVid);
					dh.updateWithVoucherServerIdInTable(voucherId, newVid);

					ManufacturingJournal.this.newVid=newVid;

					if(edit_voucher_no != null){
						edit_voucher_no = String.valueOf(newVid);
					}

					dh.setTransactionSuccessful(dh.db);
					dh.endTransaction(dh.db);
					if (isZraEInvoiceEnabled && vchType.equals(getString(R.string.stock_adjustment))) {
						zraStockItemMasterApi(newVid);
					} else {
						afterApiResponse();
					}
				}

				@Override
				public void failure() {
					dh.endTransaction(dh.db);
				}
			});
		}
	}
	//Set latest and not future date
	private void setDate(String maxDate) {
		// Users who are not admins and cannot back-date always get today, whatever date was passed
		// in.
		String currentDate = dh.current_date();
		if(!isAdmin && !UserPermissions.allowBackdated){
			maxDate = currentDate;
		}
		vchDate.setText(dh.dateSqliteToNormal(maxDate));
		setNepaliDate(maxDate);
	}
	/**
	 * Refills warehouseList from the warehouse table. The stock column is filled only when an item
	 * name is given, so the destination dialog shows blanks. A null or empty permitted list admits
	 * every warehouse; otherwise only listed names are added.
	 */
	public void fetchWarehouse(String itemName) {
		warehouseList.clear();
		Cursor c = dh.getWarehouseTable(true);
		if(c.moveToFirst()) {
			List<String> userPermittedWarehouseList = BKConstants.getUserBkWebWarehouse(this);
			do {
				String warehouseName = c.getString(c.getColumnIndex("w_name"));
				String stockInWarehouse = "";
				if (!BKConstants.isEmpty(itemName)) {
					stockInWarehouse = nfQty.format(dh.getItemUnitsLeft(itemName, dh.current_date(), false, warehouseName));
				}
				if(userPermittedWarehouseList == null || userPermittedWarehouseList.isEmpty()){
					//every warehouse is eligible
					warehouseList.add(new TwoValues(warehouseName, stockInWarehouse));
				} else if (userPermittedWarehouseList.contains(warehouseName)) {
					// warehouse added only if its present in list
					warehouseList.add(new TwoValues(warehouseName, stockInWarehouse));
				}
			} while (c.moveToNext());
		}
		c.close();
	}

	private void dismissKeyboard(View editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		IBinder windowToken = editText.getWindowToken();
		imm.hideSoftInputFromWindow(windowToken, 0);
	}
	/**
	 * Hides the keyboard, remembers the field in glField, and opens the calculator with the
	 * field's parsed value. If parsing fails, the calculator opens with no value.
	 */
	private View.OnClickListener editTextClicked = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissKeyboard(v);
				glField = (EditText) v;
				Intent intent = new Intent(ManufacturingJournal.this, CalculatorActivity.class);
				//Pass value
				try {
					String tag = (String) glField.getTag();
					if(tag != null && tag.equals("QTY")){
						intent.putExtra("value", nfQty.parse(glField.getText().toString().trim()).doubleValue());
					}else {
						intent.putExtra("value", numberFormat.parse(glField.getText().toString().trim()).doubleValue());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				startActivityForResult(intent, CALCULATOR_VALUE);
			}
    };

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Each button sets its flag before calling saveButton, because afterApiResponse reads the flag
	 * and may run before saveButton returns when saving offline.
	 */
	private void saveAndNewAction(){
		TextView saveButton = findViewById(R.id.btnSave);
		TextView saveAndNewButton = findViewById(R.id.btnSaveNew);

		BKConstants.changeBackgroundColor(this, saveButton);

		saveButton.setOnClickListener(v -> {
			saveNewTapped = false;
			saveButton();
			if (vchType != null) {
				Bundle eventParams = new Bundle();
				if (vchType.equals(getString(R.string.stock_journal))) {
					eventParams.putString("vchType", "StockJournal");
				} else if (vchType.equals(getString(R.string.manufacturing))) {
					eventParams.putString("vchType", "ManufacturingJournal");
				} else {
					eventParams.putString("vchType", "StockAdjustment");
				}
				NewUserEvent.Companion.trackEventForAll(this, "VoucherSaveClick", eventParams);
			}
		});
		saveAndNewButton.setOnClickListener(v -> {
			saveNewTapped = true;
			saveButton();
			//newUser event
			if (vchType != null) {
				Bundle eventParams = new Bundle();
				if (vchType.equals(getString(R.string.stock_journal))) {
					eventParams.putString("vchType", "StockJournal");
				} else if (vchType.equals(getString(R.string.manufacturing))) {
					eventParams.putString("vchType", "ManufacturingJournal");
				} else {
					eventParams.putString("vchType", "StockAdjustment");
				}
				NewUserEvent.Companion.trackEventForAll(this, "VoucherSaveNewClick", eventParams);
			}
		});
		// The share sheet reports its choice through resultBack, which saves and then shares.
		btnShare.setOnClickListener(v -> {
			ShareInvoiceBottomSheetDialog.Companion.newInstance(false).show(getSupportFragmentManager(), "dialog");
		});
	}

	/**
	 * The share choice and flag must be set before saving, since afterApiResponse checks them as
	 * soon as the save succeeds.
	 */
	public void resultBack(String saveAndShareText) {
		this.saveAndShareText = saveAndShareText;
		saveAndShareTapped = true;
		saveButton();

		if (vchType != null) {
			Bundle eventParams = new Bundle();
			if (vchType.equals(getString(R.string.stock_journal))) {
				eventParams.putString("vchType", "StockJournal");
			} else if (vchType.equals(getString(R.string.manufacturing))) {
				eventParams.putString("vchType", "ManufacturingJournal");
			} else {
				eventParams.putString("vchType", "StockAdjustment");
			}
			NewUserEvent.Companion.trackEventForAll(this, "VoucherShareIconClick", eventParams);
		}
	}

	// called if activity closed after saving the invoice and share bottom sheet selection
	public void performShareButtonEventAfterInvoiceSave() {
		// A new voucher is shared by newVid, and an edited one by edit_voucher_no, which the
		// server reply may already have replaced. "pdf" uses request code 4 and "regular_printer"
		// uses 22; any other choice does nothing.
		String sharedVid;
		if(edit_voucher_no == null){
			sharedVid = String.valueOf(newVid);
		}else {
			sharedVid = edit_voucher_no;
		}
		switch (saveAndShareText) {
			case "pdf":
				Intent pdfIntent = BKConstants.viewInvoiceReceiptCrNote(sharedVid, true, false, dh, ManufacturingJournal.this);
				pdfIntent.putExtra("export_pdf", true);
				pdfIntent.putExtra("print_report", false);
				startActivityForResult(pdfIntent, 4);
				break;
			case "regular_printer":
				Intent printerIntent = BKConstants.viewInvoiceReceiptCrNote(sharedVid, false, true, dh, ManufacturingJournal.this);
				printerIntent.putExtra("export_pdf", false);
				printerIntent.putExtra("print_report", true);
				startActivityForResult(printerIntent, 22);
				break;
		}
	}

	/**
	 * Users logged in on the web see all warehouses; others are limited to their permitted
	 * warehouse. When warehouses are off, warehouseForUser stays null, and the row builders only
	 * read it when warehouses are on.
	 */
	private void warehouseSelectionForuser() {
		if (warehousePref) {
			if(BKConstants.isUserBkWebLogined(this)){
				warehouseForUser = getString(R.string.warehouse_all); // show change in warehouse all case
			}else {
				warehouseForUser = UserPermissions.permittedWarehouse;
			}
		}
	}

	/**
	 * For new vouchers with frequent sync on and a connection, closes the database, syncs the
	 * company, and reopens the database in the callback unless the screen is finishing.
	 */
	void syncCompany() {
        if (edit_voucher_no==null && BKConstants.isFrequentSyncEnable(this)) {
            if (BKConstants.isInternetConnected(this)) {
                if(dh!=null && dh.db.isOpen()){
                    Log.i("BK","closing database");
                    dh.close();
                    dh=null;
                }
                SyncCompanyData.Companion.sync(this, true, false, (isSyncSuccess, isDataUpdated)->{
                    if(!isFinishing()){
                        //reinitialize the database again
                        initializeDatabase();
                    }
                });
            }
        }
    }

	/**
	 * Sends the saved stock adjustment to the ZRA stock master endpoint, with a delete entry, the
	 * non-blank TPIN and branch id, and the test mode flag. The URL comes from the server setting
	 * or falls back to the ZRA base URL. Only when "error" is false and resultCd is "000" does it
	 * store 1 in the voucher's vehicle_number column. afterApiResponse runs either way, so the
	 * screen always closes.
	 */
	void zraStockItemMasterApi(int vid) {
		// creating json object
		File file = new JsonExportImport(this).createMfgJournalJson(dh, String.valueOf(vid), EInvoiceCountry.ZAMBIA);
		JsonObject jsonObject = BKConstants.getJsonObjectForApi(this, file);

		// list of voucher ids to delete
		JsonArray jsonDeleteArray = new JsonArray();
		JsonObject deleteObj = new JsonObject();
		// The delete entry uses the field newVid, not the vid parameter. Both callers shown pass
		// newVid, so the two match.
		deleteObj.addProperty("v_id", newVid);
		jsonDeleteArray.add(deleteObj);
		jsonObject.add("delete", jsonDeleteArray);

		// This is adding new key to send the country name the server
		if (isZraEInvoiceEnabled) {
			jsonObject.addProperty("einvoice_country", "Zambia");
			JsonObject jsonObjectZambiaSpecificData = new JsonObject();
			Settings2Model zraTpinModel = dh.getSettings2ByName("zra_tpin");
			Settings2Model zraBranchIdModel = dh.getSettings2ByName("zra_branch_id");
			if (zraTpinModel != null) {
				if (!zraTpinModel.getLabel().trim().isEmpty())
					jsonObjectZambiaSpecificData.addProperty("zra_tpin", zraTpinModel.getLabel());
			}
			if (zraBranchIdModel != null) {
				if (!zraBranchIdModel.getLabel().trim().isEmpty())
					jsonObjectZambiaSpecificData.addProperty("zra_branch_id", zraBranchIdModel.getLabel());
			}
			jsonObjectZambiaSpecificData.addProperty("test_mode", BKConstants.getTestMode());
			jsonObject.add("einvoice_details", jsonObjectZambiaSpecificData);
		}

		String url = BKConstants.getUrlFromServer(this, "url_itemStockMasterApi");
		if (BKConstants.isEmpty(url)) {
			url = API_Constants.ZRA_BK_URL + "itemStockMasterApi";
		}

		BKOnlineApi.Companion.commonApi(this, jsonObject, url, true, new BKOnlineApi.Companion.ApiCallbackType2() {
			@Override
			public void success(Object response) {
				JsonObject resObject = (JsonObject) response;
				boolean errorValue = resObject.get("error").getAsBoolean();
				boolean isUploaded = false;
				if (!errorValue) {
					JsonObject transactionObj = resObject.getAsJsonObject("itemStockResponse");
					String resultCd = transactionObj.get("resultCd").getAsString();
					isUploaded = resultCd.equals("000");
				}
				if (isUploaded) {
					ContentValues contentValues = new ContentValues();
					int hasUploaded = 1;
					contentValues.put("vehicle_number", String.valueOf(hasUploaded));
					dh.db.update("vouchers", contentValues, "v_id=?", new String[]{String.valueOf(newVid)});
				}
				afterApiResponse();
			}

			@Override
			public void failure(String errorMsg) {
				afterApiResponse();
			}
		});
	}
}
