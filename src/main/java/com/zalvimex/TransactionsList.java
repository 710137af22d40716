/*
 * Shows a scrollable list of vouchers for a date range, optionally narrowed by account, voucher
 * type, item, invoice type, recurring status or due date, all taken from the launching intent's
 * extras. onCreate checks permission first, then builds the financial-year list that fixes
 * startDate and endDate, sets number formats and click listeners, and finally loads rows. It
 * either loads directly or runs a cloud sync first, which closes and reopens the database. More
 * rows load by paging as the user scrolls near the end. A tap goes through permission and
 * e-invoice checks before editing, and a long press switches the list into multi-select mode. A
 * broadcast receiver and an activity-result launcher react to voucher events raised elsewhere.
 */
package com.zalvimex;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import com.zalvimex.customdatepicker.CustomDatePicker;
import com.zalvimex.dialogs.TransactionFilterBottomSheetDialog;
import com.zalvimex.einvoice.EInvoiceHelper;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.flurry.android.FlurryAgent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TransactionsList extends PermissionsBaseActivity implements CustomDatePicker.DatePickerDialogListener {

	/**
	 * Database helper used by nearly every method; during a cloud sync it is closed and set to
	 * null, and it is reopened by initializeDatabase in the sync callback, so nothing may touch it
	 * in between.
	 */
	public DataHelper dh;
	SearchView searchView;
	CustomAdapter adapter;
	LayoutInflater inflater;
	private RelativeLayout emptyView;
	ListView myList;
	private TextView tvHeaderVoucherDate, tvUnpaid, tvOutstandingAmt;
	public static final String MyPREFERENCES = "BulkPrint";
	/**
	 * Parallel arrays filled by setupFinancialYearAndMonthList: entries holds labels of the form
	 * "startYear-nextYear", and entryValues holds "yearStart:yearEnd" date pairs; selectedFinYrIdx
	 * indexes both.
	 */
	String[] entries, entryValues;
	ArrayList<HashMap<String, Object>> vchDetails;
	ArrayList<HashMap<String, Object>> searchResults;
	int vchCount, selectedFinYrIdx;
	Cursor vchDetailsStmt;
	boolean isZenfone, isAdmin, dueToday;
	TransactionFilterBottomSheetDialog transactionFilterBottomSheetDialog;
	private ViewGroup headerView;
	private View footerView;
	List<String> listOfFiles;
	NumberFormat numberFormat, nfQty;
	ProgressDialog pDialog2;
	String noOfDecimal = "2";
	/**
	 * bulkDeleteMode decides which pair of item listeners setupClickListeners installs; in that
	 * mode selectCount is shown as the action-bar title.
	 */
	boolean nepaliDatePref = false, bulkDeleteMode = false, bulkPrintMode = false;
	int selectCount = 0;
	ActionBar actionBar;
	private short vchSubType;
	/**
	 * startDate and endDate first come from intent extras, are then replaced by
	 * setupFinancialYearAndMonthList or by the nav-drawer branch, and are later passed on to
	 * DisplayLedger.
	 */
	private String selectedDateRange, startDate, endDate;
	private boolean isBroadcastRegister;
	boolean isZRAEInvoiceEnabled = false;
	private ProgressBar progressBar;
	boolean isUserBkWebLogined = false;

	String accountName, voucherType, itemName, invoiceType = null;

	private boolean recurringVoucher = false;

	private boolean viewAllTransactionType = false;

	private boolean isFilterApplied = false;

	private boolean showGraph = false;
	private int totalVoucherCount = 0;
	private int offSet = 0;
	private int newAddedItem = 0;
	private boolean isSearching = false;
	private boolean isFetchTransactionRunning = false;

	/**
	 * Paging state for onScroll: loading stays true until the row count grows past previousTotal,
	 * which stops a second fetch from starting while one page is still arriving.
	 */
	private int visibleThreshold = 4;
	private int previousTotal = 0;
	private boolean loading = true;
	private boolean isWhatsAppShareManuall = false;

	private int glPosition = -1;
	private String glVchNo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate and setContentView, or the inflated
		// views would not pick it up.
		setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transactions_list);
		// Apply system-bar insets.
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		BKConstants.findViews(this, findViewById(android.R.id.content));
		new FlurryEvent().logEvent(getClass().getSimpleName());
		// Opens dh before the settings lookup and setupFinancialYearAndMonthList, which both read
		// from it.
		initializeDatabase();
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setElevation(0);
		String title = getString(R.string.transactions);
		actionBar.setTitle(title);
		boolean fromMorevoucherSummary = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			accountName = extras.getString("account_name");
			voucherType = extras.getString("voucher_type");
			itemName = extras.getString("item_name");
			// getShort yields 0 when the extra is absent, so the permission check below then
			// receives "0" as the subtype.
			vchSubType = extras.getShort("voucher_type_subtype");
			recurringVoucher = extras.getBoolean("recurring_voucher");
			startDate = extras.getString("start_date");
			endDate = extras.getString("end_date");
			invoiceType = extras.getString("invoice_type");
			dueToday = extras.getBoolean("due_today");
			viewAllTransactionType = extras.getBoolean("view_all_transaction");
			fromMorevoucherSummary = extras.getBoolean("frequent_sync_disabled_on_restart_activity", false);
		}
		// The permission check runs before any view is looked up, so a denied user finishes the
		// activity with nothing else initialised.
		boolean hasPermission = UserPermissions.checkUserPermissions(this.getClass().toString(), null, voucherType, Short.toString(vchSubType), this);
		if (!hasPermission) {
			finish();
			return;
		}

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		isUserBkWebLogined = BKConstants.isUserBkWebLogined(this);

		setTitleInvoiceType();

		myList = (ListView) findViewById(R.id.transactionsList);

		Settings2Model settings2Model = dh.getSettings2ByName("zra_einvoice_enabled");

		// The ZRA e-invoice flag is set only when the device is online and the stored setting has
		// status 1; it later blocks edits of signed invoices and of flagged stock adjustments.
		if (Singleton.INSTANCE.isOnline(this) && settings2Model != null && settings2Model.getStatus() == 1){
			isZRAEInvoiceEnabled = true;
		}

		listOfFiles = new ArrayList<>();

		// Must run before the nav-drawer branch below, because that branch reads
		// entryValues[selectedFinYrIdx].
		setupFinancialYearAndMonthList();

		// Opening from the navigation drawer widens the range to the whole selected financial year
		// instead of the default month.
		if (extras != null && extras.getBoolean("from_nav_drawer")) {
			String[] dates = entryValues[selectedFinYrIdx].split(":");
			startDate = dates[0];
			endDate = dates[1];
			extras.putBoolean("from_nav_drawer", false);
		}

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		vchDetails = new ArrayList<>();
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		isZenfone = sharedPrefs.getBoolean("isZenfone", false);
		isAdmin = sharedPrefs.getBoolean("isAdmin", false);

		noOfDecimal = sharedPrefs.getString("noOfDecimalPref", "2");
		nepaliDatePref = sharedPrefs.getBoolean("nepaliDatePref", false);

		String currencyFormatPref = sharedPrefs.getString("currencyFormatPref", "en_US");
		// The preference is expected as language_country; for example "en_US" gives Locale("en",
		// "US"). A value without an underscore has no parts[1].
		String[] parts = currencyFormatPref.split("_");

		numberFormat = NumberFormat.getNumberInstance(new Locale(parts[0], parts[1]));
		// Minimum and maximum fraction digits are both fixed to the preference value, so with "2"
		// the amount 1234.5 shows as 1,234.50 under en_US.
		numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
		numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));

		nfQty = BKConstants.numberFormatQty(sharedPrefs, parts);

		endDateForBalance = BKConstants.getEndDateBalance(sharedPrefs, dh);

		// In view-all mode the range label defaults to this month when no label has been chosen
		// yet.
		if (viewAllTransactionType && (selectedDateRange == null || selectedDateRange.isEmpty())) {
			selectedDateRange = getString(R.string.this_month);
		}

		setupClickListeners();

		setUpFooterView();

		// Pull the latest data from cloud before reading locally. Gated on Frequent Sync,
		// and skipped when the activity was restarted with frequent sync disabled.
		if (BKConstants.isFrequentSyncEnable(this) && !fromMorevoucherSummary) {
			// With no connection there is nothing to sync, so rows are read from the local
			// database at once.
			if (!BKConstants.isInternetConnected(this)) {
				fetchTransactions();
			} else {
				// The helper is closed and set to null before the sync starts; it is reopened in
				// the callback below.
				if (dh != null && dh.db.isOpen()) {
					Log.i("BK", "closing database");
					dh.close();
					dh = null;
				}

		// The callback reopens the database whenever the activity is still alive, but it fetches
		// rows only when the sync succeeded, so a failed sync leaves the list unfilled.
		SyncCompanyData.Companion_2.sync(TransactionsList.this, true, false, (synced, success) -> {
			if (!isFinishing()) {
				initializeDatabase();
				if (success) {
					fetchTransactions();
				}
			}
		});

			}
		} else {
			fetchTransactions();
		}

	}

	/**
	 * Title precedence: the account name is set first, and a sales voucher outside view-all mode
	 * then replaces it with the invoice-type title; setupClickListeners may override it again for
	 * due-today, recurring or selection mode.
	 */
	private void setTitleInvoiceType() {
		if (accountName != null) {
			actionBar.setTitle(accountName);
			actionBar.setDisplayShowTitleEnabled(true);
		}

		if (voucherType != null && voucherType.equals(getString(R.string.v_type_sales)) && !viewAllTransactionType) {
			if (invoiceType != null) {
				actionBar.setTitle(invoiceType + " " + getString(R.string.invoices));
			} else {
				actionBar.setTitle(getString(R.string.all) + " " + getString(R.string.invoices));
			}
		}
	}

	/**
	 * Opens the account ledger for the same date range and account that this list is showing.
	 */
	private void viewAccountStatement() {
		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("Ledger_Source", "Transactions");
		FlurryAgent.logEvent("Reports", eventParams);
		MixPanelUtils.Companion.track( this,"Reports", eventParams);
		Intent intent = new Intent(TransactionsList.this, DisplayLedger.class);
		intent.putExtra("from_date", startDate);
		intent.putExtra("to_date", endDate);
		intent.putExtra("account_name", accountName);
		startActivity(intent);
	}

	private void displayFloatingButtonUi() {

		// The scroll listener is attached even in view-all mode, so paging keeps working there;
		// only the add button is skipped.
		myList.setOnScrollListener(onScroll());

		if (viewAllTransactionType) {
			return;
		}
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_button);
		if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
			// The add button is hidden while the empty view is showing.
			fab.hide();
		} else {
			fab.show();
		}
		fab.setOnClickListener(v -> addTransaction());
	}

	public AbsListView.OnScrollListener onScroll() {
		return new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: previousTotal starts at 0, so once the list reports 20 rows, loading
				// becomes false and previousTotal becomes 20. With 10 rows visible and a threshold
				// of 4, the next fetch fires when 20 - 10 <= firstVisibleItem + 4, that is from
				// row 6 onward. loading then stays true until the total exceeds 20. Header and
				// footer rows count in totalItemCount.
				if (loading) {
					if (totalItemCount > previousTotal) {
						loading = false;
						previousTotal = totalItemCount;
					}
				}
				if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
					fetchTransactions();
					loading = true;
				}
			}

		};
	}

	private void setupClickListeners() {
		// Normal mode opens items on tap and enters selection on long press. Selection mode routes
		// taps to selectItems and disables long press.
		if (!bulkDeleteMode) {
			myList.setOnItemClickListener(myListItemClick);
			myList.setOnItemLongClickListener(myListItemLongClick);
			if (recurringVoucher || dueToday) {
				actionBar.setDisplayShowTitleEnabled(true);
				if (dueToday) {
					actionBar.setTitle(getString(R.string.due_today));
				} else {
					actionBar.setTitle(getString(R.string.recurring_transactions));
				}
			} else {
				actionBar.setDisplayShowTitleEnabled(true);
			}
		} else {
			myList.setOnItemClickListener(myListItemClickSelect);
			myList.setOnItemLongClickListener(null);
			actionBar.setTitle("" + selectCount);
			actionBar.setDisplayShowTitleEnabled(true);
		}
	}

	private void setupFinancialYearAndMonthList() {
		// periodPref is split on ':' into a start and end date.
		String periodPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("periodPref", "2");
		String[] period = periodPref.split(":");
		String periodStart = period[0];
		String periodEnd = period[1];

		// Financial year start is stored as year-month-day
		String[] finYear = dh.getFinYear().split("-");
		int finMonth = Integer.valueOf(finYear[1]);
		int finStartYear = Integer.valueOf(finYear[0]);
		int finDay = Integer.valueOf(finYear[2]);
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		String currentDate = dh.current_date();

		int yearCount;
		// If this calendar year's financial-year start is still after today, the current year has
		// not begun and is not counted. With a start year of Y and a current year of Y+3, that
		// gives 3 entries instead of 4.
		if (dh.returnDate(currentYear, finMonth, finDay).compareTo(currentDate) > 0) {
			yearCount = currentYear - finStartYear;
		} else {
			yearCount = currentYear - finStartYear + 1;
		}
		entries = new String[yearCount];
		entryValues = new String[yearCount];

		String yearStart = dh.returnDate(finStartYear, finMonth, finDay);
		int periodIdx = -1;
		int idx = 0;
		// Steps one financial year at a time up to today; each year ends the day before the next
		// one starts. The entry whose "start:end" string equals periodPref becomes the selected
		// index.
		while (yearStart.compareTo(currentDate) <= 0) {
			int nextYear = finStartYear + 1;
			String yearEnd = dh.subADay(dh.returnDate(nextYear, finMonth, finDay));
			entries[idx] = finStartYear + "-" + nextYear;
			entryValues[idx] = yearStart + ":" + yearEnd;
			if (periodPref.equals(entryValues[idx])) {
				selectedFinYrIdx = idx;
				periodIdx = idx;
			}
			idx++;
			yearStart = dh.returnDate(nextYear, finMonth, finDay);
			finStartYear = nextYear;
		}

		boolean finYrChanged = false;
		boolean allTrans = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			finYrChanged = extras.getBoolean("fin_yr_changed");
			allTrans = extras.getBoolean("all_trans");
			// An explicit selected_fin_yr_idx extra wins over the match; the default periodIdx
			// stays -1 when no year matched periodPref.
			selectedFinYrIdx = extras.getInt("selected_fin_yr_idx", periodIdx);
		}

		// Range choice: a changed financial year uses that whole year. Otherwise, if the stored
		// period ends in or after the current month, the current calendar month is used; if not,
		// the stored period is used.
		if (startDate != null && finYrChanged) {
			String[] dates = entryValues[selectedFinYrIdx].split(":");
			startDate = dates[0];
			endDate = dates[1];
		} else if (periodEnd.substring(0, 7).compareTo(dh.current_month()) >= 0) {
			startDate = dh.getFirstDateOfMonth(dh.current_date());
			endDate = dh.getLastDateOfMonth(dh.current_date());
		} else {
			endDate = periodEnd;
			startDate = periodStart;
		}

		// For the last financial year with all_trans set, the end date is pushed out to the latest
		// voucher date so that later-dated vouchers are included.
		if (entryValues.length - 1 == selectedFinYrIdx && allTrans) {
			String maxVoucherDate = dh.getMaxVoucherDate();
			if (maxVoucherDate != null) {
				endDate = maxVoucherDate;
			}
		}
		Log.i("month start date", startDate);
		Log.i("month end date", endDate);
	}

	private AdapterView.OnItemClickListener myListItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

			// Position 0 is the list header
			if (position == 0) {
				return;
			}

			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
			Object vchNo = item.get("vchNo");
			if (vchNo != null) {

				String vchNoStr = vchNo.toString();

				String vchType = "";

				if (item.containsKey("vchType") && item.get("vchType") != null) {
					vchType = item.get("vchType").toString();
				}

				// Unboxing to int requires every row to carry a non-null invoiceType.
				int invoiceType = (int) item.get("invoiceType");

				String vehicleNumber = "";

				if (item.containsKey("vehicle_number") && item.get("vehicle_number") != null) {
					vehicleNumber = item.get("vehicle_number").toString();
				}

				// Sales orders and purchase orders use their own edit path and always return here,
				// even when permission is denied. A non-admin user who has a token but is not
				// online first goes through DropboxEditVoucher, and the edit runs in its callback.
				if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO")) {
					if (UserPermissions.checkUserPermissions("editInv", null, vchType, null, TransactionsList.this)) {

						if (!isAdmin && BKConstants.hasToken(TransactionsList.this) && !Singleton.INSTANCE.isOnline(
								 TransactionsList.this)) {
							String posoVchType = vchType;
							new DropboxEditVoucher().editVoucher(TransactionsList.this, vchNoStr, true, dh, () -> {
								editPosoVoucher(posoVchType, vchNo.toString());
							});
						} else {
							editPosoVoucher(vchType, vchNoStr);
						}
					}
					return;
				}

				// The permission check for other vouchers also needs the voucher's subtype, which
				// is looked up from the database.
				if (UserPermissions.checkUserPermissions("editInv", null, vchType, BKConstants.getVoucherSubType(TransactionsList.this, dh, vchType, vchNoStr), TransactionsList.this)) {

					// Sales vouchers with invoiceType 3 are never editable, and those with
					// invoiceType 2 are editable only on the gold or diamond plan.
					if (vchType.equals(getString(R.string.v_type_sales)) && invoiceType == 3) {
						Toast.makeText(TransactionsList.this, getString(R.string.not_edit_operation), Toast.LENGTH_SHORT).show();
						return;
					}

					if (!Singleton.INSTANCE.isGoldOrDiamondPlan(TransactionsList.this) && vchType.equals(getString(R.string.v_type_sales)) && invoiceType == 2) {
						Toast.makeText(TransactionsList.this, getString(R.string.not_edit_operation), Toast.LENGTH_SHORT).show();
						return;
					}


					//For ZRA E-Invoice edit not allowed when invoice has been signed
					Object signedInvoice = item.get("e_invoice_signed_invoice");
					if (signedInvoice != null) {
						String sign = (String) signedInvoice;
						// A signature that is blank or only whitespace counts as unsigned, so
						// editing is still allowed.
						if (isZRAEInvoiceEnabled && !sign.trim().isEmpty()) {
							BKConstants.openAlertDialog(TransactionsList.this, getString(R.string.zra_voucher_edit_msg));
							return;
						}
					}

					//Stock adjustment flagged "1" is not editable with ZRA E-Invoice
					if (isZRAEInvoiceEnabled && (vchType.equals(getString(R.string.stock_adjustment))) && vehicleNumber != null && vehicleNumber.equals("1")) {
						Toast.makeText(TransactionsList.this, getString(R.string.not_edit_operation), Toast.LENGTH_SHORT).show();
						return;
					}

					// Read before the possibly asynchronous edit so the callback receives this
					// row's values.
					Object eInvoiceIrn = item.get("eInvoiceIrn");
					Object ecomGstin = item.get("ecom_gstin");

					if (!isAdmin && BKConstants.hasToken(TransactionsList.this) && !Singleton.INSTANCE.isOnline(
							 TransactionsList.this)) {
						new DropboxEditVoucher().editVoucher(TransactionsList.this, vchNoStr, false, dh, () -> {
							checkEInvoiceCreated(vchNoStr, position, eInvoiceIrn, ecomGstin);
						});
					} else {
						checkEInvoiceCreated(vchNoStr, position, eInvoiceIrn, ecomGstin);
					}
				}
			}
		}
	};

	private AdapterView.OnItemLongClickListener myListItemLongClick = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			// Long press, and with it bulk selection, is turned off entirely when isZambia is
			// true.
			if (BKConstants.isZambia(TransactionsList.this)) {
				return false;
			}

			// The header row can't be selected
			if (position == 0) {
				return false;
			}
			// Selection is refused while the search box is open; returning true still consumes the
			// event.
			if (!searchView.isIconified()) {
				Toast.makeText(TransactionsList.this, getString(R.string.close_search), Toast.LENGTH_LONG).show();
				return true;
			}
			// position - 1 turns the list position into a data index because the header occupies
			// position 0. The listeners and menu are switched only after the first item is
			// selected.
			selectItems(parent, position - 1);
			bulkDeleteMode = true;
			setupClickListeners();
			invalidateOptionsMenu();
			return true;
		}
	};

	private AdapterView.OnItemClickListener myListItemClickSelect = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			if (position == 0) {
				return;
			}
			selectItems(parent, position - 1);
		}
	};
	/**
	 * Orders rows by v_id compared as numbers, so "10" sorts after "9"; a missing or non-numeric
	 * v_id throws.
	 */
	Comparator<HashMap<String, Object>> distanceComparator = (m1, m2) -> {
		Integer id1 = Integer.parseInt(m1.get("v_id").toString());
		Integer id2 = Integer.parseInt(m2.get("v_id").toString());
		return id1.compareTo(id2);
	};
	String endDateForBalance;
	private String outstandingBalance;


	/**
	 * Reacts to voucher events sent by other screens; a deletion finishes this screen and restarts
	 * it so the list is rebuilt from scratch.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String event = intent.getStringExtra("event");
			if (event != null && event.equals("create_voucher")) {
				createVoucher();
			} else if (event != null && event.equals("edit_voucher")) {
				editVoucher();
			} else if (event != null && event.equals("delete_voucher")) {
				finish();
				restartActivity();
			}
		}
	};

	/**
	 * Registered as a field initializer so registration happens before the activity starts. Only a
	 * RESULT_OK result with data is used: its jsondata and v_id extras are passed to
	 * EInvoiceHelper together with dh, and cancelled results are ignored.
	 */
	private ActivityResultLauncher<Intent> htmlJsonLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
		@Override
		public void onActivityResult(ActivityResult result) {
			if (result.getResultCode() == RESULT_OK) {
				Intent intent = result.getData();
				if (intent != null) {
					String jsonValuesInString = intent.getStringExtra("jsondata");
					String vchNo = intent.getStringExtra("v_id");
					EInvoiceHelper.INSTANCE.callSaudiEInvoiceApi(TransactionsList.this, dh, vchNo, jsonValuesInString);
				}

			}
		}
	});

}
