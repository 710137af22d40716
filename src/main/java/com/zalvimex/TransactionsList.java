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
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.simpleinvoiceview.CreateContraActivity;
import com.zalvimex.simpleinvoiceview.CreateEstimateActivity;
import com.zalvimex.simpleinvoiceview.CreateExpenseActivity;
import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.CreateReceiptPaymentActivity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import com.zalvimex.customdatepicker.Keys;
import com.zalvimex.ewaybill.EInvoiceActivity;
import com.zalvimex.ewaybill.EwayBillActivity;
import com.zalvimex.ewaybill.zambia_einvoice.ZRA_EInvoiceActivity;
import com.zalvimex.helper.PermissionManager;
import com.zalvimex.pinelabs.PineLabsActivity;
import com.zalvimex.simpleinvoiceview.DisplayDeliveryNoteActivity;
import java.util.Iterator;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.log.LogFile;
import com.zalvimex.retrofit.online.ApiAdapter;
import com.zalvimex.retrofit.online.ApiClient;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import android.Manifest;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.model.PosoDeleteApiResponse;
import com.zalvimex.simpleinvoiceview.DisplayEstimateActivity;
import java.io.File;
import android.app.Activity;
import android.text.Html;
import android.util.Patterns;
import android.webkit.WebView;
import androidx.core.content.FileProvider;
import java.util.Set;
import java.util.regex.Pattern;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.ImageViewCompat;
import com.zalvimex.charts.CustomXAxisValueFormatter;
import com.zalvimex.charts.CustomYAxisValueFormatter;
import com.zalvimex.charts.DataSource;
import com.zalvimex.charts.MyMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import androidx.annotation.NonNull;
import android.content.IntentFilter;
import android.text.TextUtils;
import com.zalvimex.dialogs.MenuBottomSheetDialog;
import android.graphics.Color;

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

		// The callback reopens the database whenever the activity is still alive and reads the
		// rows whether or not the sync succeeded, so a failed sync still lists the local data.
		SyncCompanyData.Companion.sync(TransactionsList.this, true, false, (synced, success) -> {
			if (!isFinishing()) {
				initializeDatabase();
				fetchTransactions();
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
	
	// request codes: 1 = add transaction, 2 = edit transaction, 7 = invoice view
	private void addTransaction() {
		if(voucherType != null) {
			// Receipt subtype 7 is the income pairing, so it opens the multi-line entry screen;
			// the simple app swaps in the expense screen for it.
			if(voucherType.equals(getString(R.string.v_type_receipt))
					&& vchSubType == 7) {
				Intent i = new Intent(TransactionsList.this, EnterVoucherMultiple.class);
				//for simple app
				if(!Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
					i = new Intent(TransactionsList.this, CreateExpenseActivity.class);
				}
				 i.putExtra("voucher_type", voucherType);
				 i.putExtra("voucher_type_subtype", vchSubType);
				startActivityForResult(i, 1);
			}  else if(voucherType.equals(getString(R.string.v_type_payment))
					&& vchSubType == 6) {
				// Payment subtype 6 is the expense pairing and follows the same screen choice as
				// income above.
				Intent i = new Intent(TransactionsList.this, EnterVoucherMultiple.class);
				//for simple app
				if(!Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
					i = new Intent(TransactionsList.this, CreateExpenseActivity.class);
				}
				i.putExtra("voucher_type", voucherType);
				i.putExtra("voucher_type_subtype", vchSubType);
				startActivityForResult(i, 1);
			} else if(voucherType.equals(getString(R.string.v_type_receipt))
					&& vchSubType == 2) {
				//for accounting app
				if(Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
					// Receipt subtype 2 (customer receipt) has a single-entry screen only in the
					// accounting app.
					Intent i = new Intent(TransactionsList.this, EnterVoucher.class);
					 i.putExtra("voucher_type", voucherType);
					 i.putExtra("voucher_type_subtype", vchSubType);
					startActivityForResult(i, 1);
				} else { //for simple app
					// In the simple app nothing is started with request code 1; the upgrade prompt
					// is shown instead, tagged with this screen's source label.
					BKConstants.upgradeLiteToProIntent(TransactionsList.this, "transactionsList");
				}
			} else if(voucherType.equals(getString(R.string.v_type_payment))
					&& vchSubType == 5) {
				//for accounting app
				if(Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
					Intent i = new Intent(TransactionsList.this, EnterVoucher.class);
					 i.putExtra("voucher_type", voucherType);
					 i.putExtra("voucher_type_subtype", vchSubType);
					startActivityForResult(i, 1);
				} else { //for simple app
					BKConstants.upgradeLiteToProIntent(TransactionsList.this, "transactionsList");
				}
			} else if(voucherType.equals(getString(R.string.v_type_journal))) {
				// Journal is launched without a subtype extra.
				Intent i = new Intent(TransactionsList.this, EnterVoucherMultiple.class);
				 i.putExtra("voucher_type", voucherType);
				startActivityForResult(i, 1);
			} else if(voucherType.equals(getString(R.string.manufacturing))) {
				// This is the only launch here with no extras; stock journal and stock adjustment
				// below use the same screen but pass their type.
				Intent i = new Intent(TransactionsList.this, ManufacturingJournal.class);
				startActivityForResult(i, 1);
			} else if(voucherType.equals(getString(R.string.stock_journal)) || voucherType.equals(getString(R.string.stock_adjustment))) {
				Intent i = new Intent(TransactionsList.this, ManufacturingJournal.class);
				 i.putExtra("voucher_type", voucherType);
				startActivityForResult(i, 1);
			} else if(voucherType.equals(getString(R.string.contra))) {
				Intent i = null;
				if(Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
					i = new Intent(TransactionsList.this, EnterVoucher.class);
				} else {
					i = new Intent(TransactionsList.this, CreateContraActivity.class);
				}
				// The contra resource string is sent rather than voucherType itself, with the
				// current vchSubType, to either screen.
				i.putExtra("voucher_type", getString(R.string.v_type_contra));
				i.putExtra("voucher_type_subtype", vchSubType);
				startActivityForResult(i, 1);
			} else {
				// Fallback for every other type, for example sales or purchase; only those two
				// move to CreateInvoicePurchaseActivity in the simple app.
				Intent iInvoiceReceipt = new Intent(TransactionsList.this, EnterVoucher.class);
				if((voucherType.equals(getString(R.string.v_type_sales)) || voucherType.equals(getString(R.string.v_type_purchase)))
					&& !Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
					iInvoiceReceipt = new Intent(TransactionsList.this, CreateInvoicePurchaseActivity.class);
				}
				 iInvoiceReceipt.putExtra("voucher_type", voucherType);
				 iInvoiceReceipt.putExtra("voucher_type_subtype", vchSubType);
				startActivityForResult(iInvoiceReceipt, 1);
				// Analytics run after the launch call; the same event map goes to both Flurry and
				// Mixpanel, and types matching neither condition log nothing.
				if(vchSubType == 2
						|| vchSubType == 5) {
					Map<String, String> casheBookTypeMap = new HashMap<String, String>();
					casheBookTypeMap.put("Receipt_Payment", "Transactions_View_Plus_Button");
					FlurryAgent.logEvent("Transactions", casheBookTypeMap);
					MixPanelUtils.Companion.track(this, "Transactions", casheBookTypeMap);
				} else if(voucherType.equals(getString(R.string.v_type_sales)) 
						|| voucherType.equals(getString(R.string.v_type_purchase))) {
					Map<String, String> casheBookTypeMap = new HashMap<String, String>();
					casheBookTypeMap.put("Invoice_Purchase", "Transactions_View_Plus_Button");
					FlurryAgent.logEvent("Transactions", casheBookTypeMap);
					MixPanelUtils.Companion.track(this, "Transactions", casheBookTypeMap);
				}
			}
		} else {
			// The accounting list offers customer receipt, supplier payment and journal; the
			// simple list drops these and offers contra instead.
			CharSequence[] items = null;
			if(Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
				items = new CharSequence[] {getString(R.string.v_type_sales), getString(R.string.v_type_purchase),
						getString(R.string.receipt_from_customer), getString(R.string.payment_to_supplier),
						getString(R.string.expense), getString(R.string.income),
						getString(R.string.v_type_journal)
						};
			} else {
				items = new CharSequence[] {getString(R.string.v_type_sales), getString(R.string.v_type_purchase),
					getString(R.string.expense), getString(R.string.income),
					getString(R.string.contra)
					};
			}

	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(getString(R.string.voucher_type));

	        // A final copy is needed because the anonymous click listener captures it to read the
	        // chosen label.
	        final CharSequence[] items_final = items;

	        builder.setItems(items, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int item) {
	            	       	
	            	// The choice is matched by its displayed label, not by index, so the two item
	            	// lists may differ in order and length.
	            	if(items_final[item].equals(getString(R.string.v_type_sales)) || items_final[item].equals(getString(R.string.v_type_purchase))) {	            		
	            		Intent iInvoiceReceipt = new Intent(TransactionsList.this, EnterVoucher.class);
	            		if(!Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
	            			iInvoiceReceipt = new Intent(TransactionsList.this, CreateInvoicePurchaseActivity.class);
	            		}
	            		 iInvoiceReceipt.putExtra("voucher_type", items_final[item]);
	            		 // The account is preselected only when it belongs to the cash, bank,
	            		 // debtors or creditors group; other accounts open the invoice screen with
	            		 // no account chosen.
	            		 if (accountName != null) {
		    	 				String typeOfAccount = dh.getAccountType(accountName);
		    	 				if (typeOfAccount.equals(getString(R.string.group_cash))
		    	 						|| typeOfAccount.equals(getString(R.string.group_bank))
		    	 						|| typeOfAccount.equals(getString(R.string.group_debtors))
		    	 						|| typeOfAccount.equals(getString(R.string.group_creaditors))) {
		    	 					iInvoiceReceipt.putExtra("select_account_name", accountName);
		    	 				}
	    	 			}	                     	 				
	            		startActivityForResult(iInvoiceReceipt, 1);
	            		Map<String, String> casheBookTypeMap = new HashMap<String, String>();
	            		casheBookTypeMap.put("Invoice_Purchase", "Transactions_View_Plus_Button_Empty_Vch_Type");
						FlurryAgent.logEvent("Transactions", casheBookTypeMap);
						MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", casheBookTypeMap);
	            	} else if(items_final[item].equals(getString(R.string.receipt_from_customer)) || items_final[item].equals(getString(R.string.payment_to_supplier))) {          	
		            		Intent iInvoiceReceipt = new Intent(TransactionsList.this, EnterVoucher.class);
		            		// In the simple app only the customer receipt moves to
		            		// CreateReceiptPaymentActivity; a supplier payment keeps EnterVoucher.
		            		if(items_final[item].equals(getString(R.string.receipt_from_customer)) && !Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
		            			iInvoiceReceipt = new Intent(TransactionsList.this, CreateReceiptPaymentActivity.class);
		            		}
		            		// Subtypes 2 and 5 here are the values the fixed-type branches at the
		            		// top test for receipts and payments.
		            		if (items_final[item].equals(getString(R.string.receipt_from_customer))) {
		            			 iInvoiceReceipt.putExtra("voucher_type", getString(R.string.v_type_receipt));
		            			 iInvoiceReceipt.putExtra("voucher_type_subtype", (short) 2);
		            		} else {
		            			 iInvoiceReceipt.putExtra("voucher_type", getString(R.string.v_type_payment));
		            			 iInvoiceReceipt.putExtra("voucher_type_subtype", (short) 5);
		            		}
		            		// Unlike the invoice branch, the account is passed whatever its group.
		            		if (accountName != null) {
			    	 					iInvoiceReceipt.putExtra("select_account_name", accountName);
			    	 				}
		            		startActivityForResult(iInvoiceReceipt, 1);
		            		Map<String, String> casheBookTypeMap = new HashMap<String, String>();
		            		casheBookTypeMap.put("Receipt_Payment", "Transactions_View_Plus_Button_Empty_Vch_Type");
							FlurryAgent.logEvent("Transactions", casheBookTypeMap);
							MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", casheBookTypeMap);
	            	} else if(items_final[item].equals(getString(R.string.expense)) || items_final[item].equals(getString(R.string.income))) {	            		
	            		Intent iInvoiceReceipt = new Intent(TransactionsList.this, EnterVoucherMultiple.class);
	            		if((items_final[item].equals(getString(R.string.expense)) || items_final[item].equals(getString(R.string.income))) && !Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
	            			iInvoiceReceipt = new Intent(TransactionsList.this, CreateExpenseActivity.class);
	            		}
	            		// Expense becomes payment subtype 6 and income becomes receipt subtype 7,
	            		// the pairs handled at the top of addTransaction.
	            		if(items_final[item].equals(getString(R.string.expense))) {
		            		 iInvoiceReceipt.putExtra("voucher_type", getString(R.string.v_type_payment));
		            		 iInvoiceReceipt.putExtra("voucher_type_subtype", (short) 6);
	            		} else {
		            		 iInvoiceReceipt.putExtra("voucher_type", getString(R.string.v_type_receipt));
		            		 iInvoiceReceipt.putExtra("voucher_type_subtype", (short) 7);
		            	}
						if (accountName != null) {
							String typeOfAccount = dh.getAccountType(accountName);
							// The account is preselected unless it is on the opposite side: for
							// example, an income entry for a debtors account, or an expense for a
							// creditors account, opens with no account chosen.
							if((items_final[item].equals(getString(R.string.expense)) && !typeOfAccount.equals(getString(R.string.group_creaditors))) ||
									(items_final[item].equals(getString(R.string.income)) && !typeOfAccount.equals(getString(R.string.group_debtors)))) {
								iInvoiceReceipt.putExtra("select_account_name", accountName);
							}
						}
	            		startActivityForResult(iInvoiceReceipt, 1);
	            		Map<String, String> casheBookTypeMap = new HashMap<String, String>();
	            		casheBookTypeMap.put("Expense_Income", "Transactions_View_Plus_Button_Empty_Vch_Type");
						FlurryAgent.logEvent("Transactions", casheBookTypeMap);
						MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", casheBookTypeMap);
	            	} else if(items_final[item].equals(getString(R.string.contra))) {   
	            		// Contra appears only in the simple list, so it always opens the simple
	            		// contra screen, with no subtype extra.
	            		Intent i = new Intent(TransactionsList.this, CreateContraActivity.class);
	            		i.putExtra("voucher_type", getString(R.string.v_type_contra));
	            		startActivityForResult(i, 1);
	            		} else {
		            		// The remaining choice is journal, the last item of the accounting
		            		// list.
		            		Intent iInvoiceReceipt = new Intent(TransactionsList.this, EnterVoucherMultiple.class);
		            		iInvoiceReceipt.putExtra("voucher_type", getString(R.string.v_type_journal));
		            		if (accountName != null) {
		 	 					iInvoiceReceipt.putExtra("select_account_name", accountName);
		            		}
		            		startActivityForResult(iInvoiceReceipt, 1);
	            		}
	            	}
	          });
          AlertDialog alert = builder.create();
          alert.show();
		}
	}
	
	/**
	 * Opens an existing order for editing with request code 7; the accounting app uses the order
	 * screen and the simple app the estimate screen.
	 */
	private void editPosoVoucher(String posoOrderType, String posoVchNo) {
		Intent iInvoiceReceipt = null;
		if(Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
			iInvoiceReceipt = new Intent(TransactionsList.this, PurchaseSalesOrder.class);
		} else {
			iInvoiceReceipt = new Intent(TransactionsList.this, CreateEstimateActivity.class);
		}

		// Only the exact value "PO" marks a purchase order; any other type string is sent as
		// false.
		if (posoOrderType.equals("PO")) {
			iInvoiceReceipt.putExtra("purchase_order", true);
		} else {
			iInvoiceReceipt.putExtra("purchase_order", false);
		}
		iInvoiceReceipt.putExtra("order_id", posoVchNo);
		 startActivityForResult(iInvoiceReceipt, 7);
	}
	
	private void checkEInvoiceCreated(final String vchNo, final int position, Object eInvoiceData, Object eWayBillData) {
		// Admins and offline sessions skip this check. Online non-admins are stopped with a
		// message when the voucher's remarks column holds a non-empty user name that differs from
		// the current one; an empty name or empty remarks lets the edit go ahead.
		if(!isAdmin && Singleton.INSTANCE.isOnline(this)) {
			String userName =  Singleton.INSTANCE.getUserName(TransactionsList.this);
			String remarks = dh.getVoucherColumnDataStringType(vchNo, "remarks");
			if(!BKConstants.isEmpty(userName) && !BKConstants.isEmpty(remarks) && !userName.equals(remarks)) {
				BKConstants.openAlertDialog(TransactionsList.this, getString(R.string.user_edit_delete_vch_msg));
				return;
			}
		}
		// E-invoice data is checked first, so a voucher with both kinds of data shows only the
		// e-invoice message. Data counts as present when its toString() is non-empty.
		if((eInvoiceData != null && !eInvoiceData.toString().isEmpty()) ) {
			DialogUtils.Companion.showDialogWithCallback(
					this,
					getString(R.string.continue_text),
					getString(R.string.message_einvoice_dialog),
					getString(R.string.yes),
					getString(R.string.no),
					() -> {
						// Runs only from the confirming button.
						startActvityForEditVoucher(vchNo, position);
					}
			);
		}else if((eWayBillData != null && !eWayBillData.toString().isEmpty())) {
			// Reached only when there is no e-invoice data; it uses the same confirm-then-edit
			// flow with the e-way bill message.
			DialogUtils.Companion.showDialogWithCallback(
					this,
					getString(R.string.continue_text),
					getString(R.string.message_ewaybill_dialog),
					getString(R.string.yes),
					getString(R.string.no),
					() -> {
						startActvityForEditVoucher(vchNo, position);
					}
			);
		}else {
			// With no e-invoice or e-way bill data the edit starts at once, without a dialog.
			startActvityForEditVoucher(vchNo, position);
		}
	}

	/**
	 * Launches the edit screen for one voucher, which checkEInvoiceCreated calls once its checks
	 * and confirmations pass.
	 */
	private void startActvityForEditVoucher(final String vchNo, final int position) {
		if(Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
			// BKConstants.editVoucher builds the intent from the voucher number and the data
			// helper; a null result means nothing is launched.
			final Intent i = BKConstants.editVoucher(vchNo, TransactionsList.this, dh);
			if (i != null) {
				// glPosition and glVchNo are written only when the launch happens, so they always
				// describe the latest edit started with request code 2.
				glPosition = position;
				glVchNo = vchNo;
				startActivityForResult(i, 2);
			}
		} else {
			// The simple app opens the voucher view instead, with both flags false, and leaves
			// glPosition and glVchNo unchanged.
			viewInvoiceReceiptCrNote(vchNo, false, false);
		}
	}


    // Builds the list of actions offered for a voucher and runs the one the user picks
    private void moreOptions(final String voucher_no, final int position) {

        // In the non-accounting edition, a voucher created in the pro version gets only an alert
        // and no menu at all; every later step is skipped.
        if (!Singleton.INSTANCE.isAccountingApplication(this)) {
            if (dh.isVoucherCreatedInProVersion(voucher_no)) {
                BKConstants.openAlertDialog(this, getString(R.string.voucher_cant_edited_created_in_pro_version));
                return;
            }
        }

        // Default shared preferences supply the user-chosen credit/debit note headings and the
        // Pine Labs switch. The click handler reads them again to rebuild the same labels.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Every field keeps its null or zero default when the query returns no row. A null debit
        // or credit then stops the method before any menu is shown.
        String debit = null, credit = null, vType = null, dbtType = null, crdType = null, vchNo = null, vehicleNumber = null, eInvoiceIrn = null;
        double vchAmt = 0.0;
        int invoiceType = 0, itemMode = 0;
        String eInvoiceSignedInvoice = null, ecomGstin = null;
        // Only the first row is read; the cursor is closed right after, whether or not a row was
        // found.
        Cursor voucherDetails = dh.getVoucherDetails(voucher_no);
        if (voucherDetails.moveToFirst()) {
            debit = voucherDetails.getString(voucherDetails
                    .getColumnIndex("debit"));
            credit = voucherDetails.getString(voucherDetails
                    .getColumnIndex("credit"));
            vType = voucherDetails.getString(voucherDetails
                    .getColumnIndex("v_type"));
            vchAmt = voucherDetails.getDouble(voucherDetails
                    .getColumnIndex("amount"));
            invoiceType = voucherDetails.getInt(voucherDetails.getColumnIndex("invoice_type"));
            itemMode = voucherDetails.getInt(voucherDetails.getColumnIndex("item_mode"));
            vchNo = voucherDetails.getString(voucherDetails.getColumnIndex("vch_no"));
            eInvoiceSignedInvoice = voucherDetails.getString(voucherDetails.getColumnIndex("e_invoice_signed_invoice"));
            vehicleNumber = voucherDetails.getString(voucherDetails.getColumnIndex("vehicle_number"));
            eInvoiceIrn = voucherDetails.getString(voucherDetails.getColumnIndex("e_invoice_irn"));
            ecomGstin = voucherDetails.getString(voucherDetails.getColumnIndex("ecom_gstin"));
        }
        voucherDetails.close();
        // The whole menu is built only when the voucher has both a debit and a credit account.
        // Otherwise the method ends silently, with no dialog.
        if (null != debit && null != credit) {
            dbtType = dh.getAccountType(debit);

            crdType = dh.getAccountType(credit);

            // Settlement, bill-table and cancel state are read once here, and they decide several
            // entries below (paid/unpaid, receipt/payment against bill, cancel, duplicate, Saudi
            // e-invoice).
            boolean isVchSettled = dh.isVoucherAlreadySettled(voucher_no);
            boolean isVchInBill = dh.isVoucherInBillTable(voucher_no);

            boolean isVoucherAlreadyCancelled = dh.isVoucherAlreadyCancelled(voucher_no);

            // Evaluated once and captured by the click handler, where it also blocks cancelling a
            // signed voucher.
            boolean isSaudiEInvoiceEnabled = BKConstants.isSaudiEInvoiceEnabled(this, dh);

            final List<String> itemList = new ArrayList<String>();

            // Cancel is offered only to admins, only in the accounting edition, and only when the
            // voucher is not already cancelled.
            if (isAdmin && !isVoucherAlreadyCancelled) {
                if (Singleton.INSTANCE.isAccountingApplication(this))
                    itemList.add(getString(R.string.cancel_bill));
            }

            // Delete is always the first entry a non-admin sees, though later steps may still drop
            // it (ZRA reduction) or re-add it (sales type 2/3).
            itemList.add(getString(R.string.delete));

            // A voucher present in the bill table gets a settle-against option that matches its
            // type: receipt for sales, payment for purchase.
            if (isVchInBill) {
                if (vType.equals(getString(R.string.v_type_sales)))
                    itemList.add(getString(R.string.receipt_against_invoice));
                else if (vType.equals(getString(R.string.v_type_purchase)))
                    itemList.add(getString(R.string.payment_against_purchase));
            }

            if (Singleton.INSTANCE.isAccountingApplication(this)) {
                // The label joins the create string and the user's custom note heading, falling
                // back to the default resource. The click handler rebuilds the same string to
                // recognise it.
                if (vType.equals(getString(R.string.v_type_sales)))
                    itemList.add(getString(R.string.create) + " " + prefs.getString("creditNoteHeadingPref", getString(R.string.credit_note)));
                else if (vType.equals(getString(R.string.v_type_purchase)))
                    itemList.add(getString(R.string.create) + " " + prefs.getString("debitNoteHeadingPref", getString(R.string.debit_note)));
            }

            // Duplicate and recurring need a voucher that is not cancelled and the accounting
            // edition; recurring is also hidden in online mode.
            if (!isVoucherAlreadyCancelled) {
                if (Singleton.INSTANCE.isAccountingApplication(this) ) {
                    itemList.add(getString(R.string.create_duplicate));
                    if (!Singleton.INSTANCE.isOnline(this))
                        itemList.add(getString(R.string.make_recurring));
                }
            }

            // A per-type block: sales gets the most entries, purchase and returns may get ZRA
            // entries, and the remaining listed types add nothing here.
            if (vType.equals(getString(R.string.v_type_sales))) {

                itemList.add(getString(R.string.send_delivery_note));
                Settings2Model settings2ZRA = dh.getSettings2ByName("zra_einvoice_enabled");
                // The branches are an else-if chain, so GST mode with sales rights wins. For
                // example, a GST admin never sees the ZRA or Saudi entries on a sales voucher even
                // if those are enabled, because only the first true branch runs.
                if (dh.isGst() && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)) {
                    // Gold or Diamond plan users get the full e-way bill entry; other plans get
                    // the update entry, which the click handler sends to showEWayBillDialog.
                    if (Singleton.INSTANCE.isGoldOrDiamondPlan(this))
                        itemList.add(getString(R.string.eway_bill));
                    else
                        itemList.add(getString(R.string.update_e_way_bill));

                    Settings2Model einvoiceEnabled = dh.getSettings2ByName("isEInvoiceActive");
                    // The e-invoice entry needs the "isEInvoiceActive" settings row with status 1
                    // and an item_mode other than 1.
                    if (einvoiceEnabled != null && einvoiceEnabled.getStatus() == 1 && itemMode != 1)
                        itemList.add(getString(R.string.einvoice_details));
                } else if (BKConstants.isZRAEInvoicePlanActive(this) && (settings2ZRA != null && settings2ZRA.getStatus() == 1) && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)) {
                    if (itemMode != 1)
                        itemList.add(getString(R.string.zra_einvoice_details));
                } else if (itemMode != 1 && isSaudiEInvoiceEnabled && !isVoucherAlreadyCancelled) {
                    // With no signed invoice stored yet the user is offered to create one; once
                    // one exists the entry switches to viewing it, and the click handler opens
                    // that stored value as a URI.
                    if (BKConstants.isEmpty(eInvoiceSignedInvoice))
                        itemList.add(getString(R.string.saudi_einvoice));
                    else
                        itemList.add(getString(R.string.view_print_saudi_einvoice));
                }

                // WhatsApp sharing is offered only in online mode and only for a voucher number
                // that is present and lacks the "DRAFT_" prefix.
                if (Singleton.INSTANCE.isOnline(this) && vchNo != null && !vchNo.startsWith("DRAFT_"))
                    itemList.add(getString(R.string.share_invoice_on_whatsApp));

            } else if (vType.equals(getString(R.string.v_type_purchase))) {

                // In the accounting edition a purchase can be turned into a sale. The ZRA check is
                // repeated with its own settings lookup because each type branch reads the row
                // separately.
                if (Singleton.INSTANCE.isAccountingApplication(this)) {
                    itemList.add(getString(R.string.convert_purchase_to_sale));
                    Settings2Model settings2ZRA = dh.getSettings2ByName("zra_einvoice_enabled");
                    if (BKConstants.isZRAEInvoicePlanActive(this) && (settings2ZRA != null && settings2ZRA.getStatus() == 1) && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)) {
                        if (itemMode != 1)
                            itemList.add(getString(R.string.zra_einvoice_details));
                    }
                }
            } else if (vType.equals(getString(R.string.v_type_receipt)) || vType.equals(getString(R.string.v_type_payment))) {

            } else if (vType.equals(getString(R.string.v_type_sr))) {
                // A sales return follows the same ZRA-then-Saudi precedence as a sales voucher,
                // without the GST branch.
                Settings2Model settings2ZRA = dh.getSettings2ByName("zra_einvoice_enabled");
                if (BKConstants.isZRAEInvoicePlanActive(this) && (settings2ZRA != null && settings2ZRA.getStatus() == 1) && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)){
                    if (itemMode != 1)
                        itemList.add(getString(R.string.zra_einvoice_details));
                } else if (itemMode != 1 && isSaudiEInvoiceEnabled && !isVoucherAlreadyCancelled) {
                    if (BKConstants.isEmpty(eInvoiceSignedInvoice))
                        itemList.add(getString(R.string.saudi_einvoice));
                    else
                        itemList.add(getString(R.string.view_print_saudi_einvoice));
                }
            } else if (vType.equals(getString(R.string.v_type_pr))) {
                // A purchase return can get only the ZRA entry.
                Settings2Model settings2ZRA = dh.getSettings2ByName("zra_einvoice_enabled");
                if (BKConstants.isZRAEInvoicePlanActive(this) && (settings2ZRA != null && settings2ZRA.getStatus() == 1) && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)){
                    if (itemMode != 1)
                        itemList.add(getString(R.string.zra_einvoice_details));
                }
            } else if (vType.equals(getString(R.string.manufacturing))) {
            } else if (vType.equals(getString(R.string.stock_journal))) {
            } else if (vType.equals(getString(R.string.stock_adjustment))) {
            } else if (vType.equals(getString(R.string.v_type_journal))) {
            } else if (vType.equals(getString(R.string.v_type_contra))) {
            }

            // Paid/unpaid rules (accounting edition only). A voucher that is neither settled nor
            // in a bill gets both entries, but only when the debit side is a debtor or the credit
            // side a creditor account.
            if (Singleton.INSTANCE.isAccountingApplication(this)) {
                if (!isVchSettled && !isVchInBill) {
                    if ((dbtType != null && dbtType.equals(getString(R.string.group_debtors))) || (crdType != null && crdType.equals(getString(R.string.group_creaditors)))) {
                        itemList.add(getString(R.string.mark_unpaid));
                        itemList.add(getString(R.string.mark_paid));
                    }
                } else {
                    // Example: a voucher both settled and in a bill first gets mark unpaid, which
                    // is then removed, leaving only mark paid. Settled alone gives mark unpaid; in
                    // a bill alone gives mark paid.
                    if (isVchSettled) {
                        itemList.add(getString(R.string.mark_unpaid));
                    }

                    if (isVchInBill) {
                        int idx = itemList.indexOf(getString(R.string.mark_unpaid));
                        if (idx != -1) {
                            itemList.remove(idx);
                        }
                        itemList.add(getString(R.string.mark_paid));
                    }
                }

                if (vType.equals(getString(R.string.v_type_sales))){
                    // The Pine Labs preference defaults to true, so collect payment shows for
                    // sales whose debit account is a debtor or bank account unless the user has
                    // switched it off.
                    if (prefs.getBoolean("pineLabsPref", true))
                        if (dbtType != null && (dbtType.equals(getString(R.string.group_debtors)) ||dbtType.equals(getString(R.string.group_bank)))){
                            itemList.add(getString(R.string.collect_payment));
                        }
                }

            }

            if (vType.equals(getString(R.string.v_type_sales))) {
                // Sales of invoice type 2 or 3 throw away everything built so far. Both get
                // delete; on Gold/Diamond plans they also get delivery note, and type 2 adds
                // cancel, duplicate and conversion to invoice. This runs after all the admin
                // checks, so type 2 offers cancel even to non-admins.
                if (invoiceType == 2 || invoiceType == 3) {
                    itemList.clear();
                    itemList.add(getString(R.string.delete));
                    if (Singleton.INSTANCE.isGoldOrDiamondPlan(this)) {
                        itemList.add(getString(R.string.send_delivery_note));
                        if (invoiceType == 2) {
                            itemList.add(getString(R.string.cancel_bill));
                            itemList.add(getString(R.string.create_duplicate));
                            itemList.add(getString(R.string.delivery_challan_to_invoice));
                        }
                    }
                }
            }

            // For a non-admin with ZRA enabled, a list that holds the ZRA entry keeps only that
            // entry. A list without it is left unchanged.
            if (!isAdmin && isZRAEInvoiceEnabled) {
                if (itemList.contains(getString(R.string.zra_einvoice_details))) {
                    // removeIf exists only from API 24 (Android N). Older devices remove the same
                    // items through an explicit iterator, giving the same result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        itemList.removeIf(item -> !item.equals(getString(R.string.zra_einvoice_details)));
                    }else {
                        Iterator<String> iterator = itemList.iterator();
                        while (iterator.hasNext()) {
                            String item = iterator.next();
                            if (!getString(R.string.zra_einvoice_details).equals(item)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }

            // AlertDialog.setItems takes a CharSequence array, so the list is copied in order.
            // Indexes in the array match the list positions shown on screen.
            CharSequence[] items = new CharSequence[itemList.size()];
            int i = 0;
            for (String value : itemList) {
                items[i] = value.toString();
                i++;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // These final copies exist because the anonymous click listener can capture only final
            // or effectively final locals, and the originals were reassigned while reading the
            // cursor.
            final String finalVchType = vType;
            final String finalEInvoiceSignedInvoice = eInvoiceSignedInvoice;
            final int finalInvoiceType = invoiceType;
            final double finalVchAmt = vchAmt;
            final String finalDebit = debit;
            final String finalVehicleNumber = vehicleNumber;
            final String finalEInvoiceIrn = eInvoiceIrn;
            final String finalEcomGstin = ecomGstin;
            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // The tapped entry is identified by its text, not its index, so changing a
                    // string resource changes both the label and the match together.
                    final CharSequence charSequence = items[item];
                    if (charSequence.equals(getString(R.string.cancel_bill))) {
                        // A voucher with a non-blank signed e-invoice cannot be cancelled while
                        // ZRA or Saudi e-invoicing is on; the user sees an alert and nothing else
                        // happens.
                        if (isZRAEInvoiceEnabled || isSaudiEInvoiceEnabled) {
                            if (finalEInvoiceSignedInvoice != null && !finalEInvoiceSignedInvoice.trim().isEmpty()) {
                                BKConstants.openAlertDialog(TransactionsList.this, getString(R.string.zra_voucher_cancel_msg));
                                return;
                            }
                        }

                        cancelBill(voucher_no, position, finalEInvoiceIrn, finalEcomGstin);

                    } else if (charSequence.equals(getString(R.string.delete))) {
                        // Delete is refused for a signed voucher under ZRA. It is also refused,
                        // with a toast, for a stock adjustment whose vehicle_number column holds
                        // "1" under ZRA.
                        if (isZRAEInvoiceEnabled && finalEInvoiceSignedInvoice != null && !finalEInvoiceSignedInvoice.trim().isEmpty()) {
                            BKConstants.openAlertDialog(TransactionsList.this, getString(R.string.zra_voucher_delete_msg));
                        }else if(isZRAEInvoiceEnabled && finalVchType != null && finalVchType.equals(getString(R.string.stock_adjustment)) && finalVehicleNumber != null && finalVehicleNumber.equals("1")){
                            Toast.makeText(TransactionsList.this, getString(R.string.voucher_delete_msg), Toast.LENGTH_SHORT).show();
                        } else {
                            // If the "trans_delete_password" settings row has status 1, the delete
                            // confirmation opens only from the password dialog's success callback;
                            // otherwise it opens at once. Both paths pass the same arguments.
                            Settings2Model deletePassword = dh.getSettings2ByName("trans_delete_password");
                            if (deletePassword != null && deletePassword.getStatus() == 1) {
                                DialogUtils.Companion.openInputPasswordDialog(TransactionsList.this, deletePassword, ()->{
                                    showDeleteTransDialog(false, voucher_no, position, finalEInvoiceIrn, finalEcomGstin);
                                });
                            } else {
                                showDeleteTransDialog(false, voucher_no, position, finalEInvoiceIrn, finalEcomGstin);
                            }
                        }
                    } else if (charSequence.equals(getString(R.string.create_duplicate))) {
                        // BKConstants builds the intent that prefills a copy of this voucher;
                        // request code 3 identifies the result.
                        Intent intent = BKConstants.duplicateVoucher(voucher_no, TransactionsList.this, dh);
                        startActivityForResult(intent, 3);
                    } else if (charSequence.equals(getString(R.string.create) + " " + prefs.getString("creditNoteHeadingPref",
                            getString(R.string.credit_note)))) {
                        // Opens the voucher editor as a new sales return based on this voucher,
                        // with request code 1; the purchase-return branch below mirrors it with
                        // debit-note settings.
                        Intent intent = new Intent(TransactionsList.this, EnterVoucher.class);
                        intent.putExtra("voucher_no", voucher_no);
                        intent.putExtra("create_sales_return", true);
                        intent.putExtra("voucher_type", getString(R.string.v_type_sr));
                        startActivityForResult(intent, 1);
                    } else if (charSequence.equals(getString(R.string.create) + " " + prefs.getString("debitNoteHeadingPref"
                            , getString(R.string.debit_note)))) {
                        Intent intent = new Intent(TransactionsList.this, EnterVoucher.class);
                        intent.putExtra("voucher_no", voucher_no);
                        intent.putExtra("create_purchase_return", true);
                        intent.putExtra("voucher_type", getString(R.string.v_type_pr));
                        startActivityForResult(intent, 1);
                    } else if (!charSequence.equals(getString(R.string.send_invoice)) &&
                            !charSequence.equals(getString(R.string.send_purchase)) &&
                            !charSequence.equals(getString(R.string.send_receipt)) &&
                            !charSequence.equals(getString(R.string.send_remittance)) &&
                            !charSequence.equals(getString(R.string.send_debit_note)) &&
                            !charSequence.equals(getString(R.string.send_credit_note))) {
                        if (charSequence.equals(getString(R.string.send_delivery_note))) {

                            // The accounting edition shows the delivery note directly. voucher_no
                            // must parse as an integer, or Integer.valueOf throws
                            // NumberFormatException.
                            if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
                                Intent intent = new Intent(TransactionsList.this, DisplayDeliveryNote.class);
                                intent.putExtra("voucher_no", Integer.valueOf(voucher_no));

                                startActivity(intent);
                            } else {
                                // The other edition exports a PDF and needs write storage
                                // permission first. If it is missing, only the permission request
                                // (tagged "export_pdf") happens and the note screen is not opened.
                                if (!PermissionManager.INSTANCE.checkForPermissions("android.permission.WRITE_EXTERNAL_STORAGE", TransactionsList.this)){
                                    checkForPermissions("android.permission.WRITE_EXTERNAL_STORAGE", TransactionsList.this, "export_pdf");
                                }else {
                                    Intent intent = new Intent(TransactionsList.this, DisplayDeliveryNoteActivity.class);
                                    intent.putExtra("voucher_no", Integer.valueOf(voucher_no));
                                    intent.putExtra("export_pdf", true);
                                    startActivityForResult(intent, 4);
                                }

                            }

                        } else if (charSequence.equals(getString(R.string.view) + " " + getString(R.string.manufacturing_journal)) ||
                                charSequence.equals(getString(R.string.view) + " " + getString(R.string.stock_journal)) ||
                                charSequence.equals(getString(R.string.view) + " " + getString(R.string.stock_adjustment))) {
                            // The journal, stock and banking view labels all open the generic
                            // voucher view with both flags false.
                            viewInvoiceReceiptCrNote(voucher_no, false, false);
                        } else if (charSequence.equals(getString(R.string.view) + " " + getString(R.string.v_type_journal)) ||
                                charSequence.equals(getString(R.string.view) + " " + getString(R.string.banking)) ||
                                charSequence.equals(getString(R.string.view) + " " + getString(R.string.income)) ||
                                charSequence.equals(getString(R.string.view) + " " + getString(R.string.expense))) {
                            viewInvoiceReceiptCrNote(voucher_no, false, false);
                        } else if (charSequence.equals(getString(R.string.mark_unpaid))) {
                            // Each paid/unpaid action logs the same event map to Flurry and
                            // Mixpanel before calling the API method that changes the voucher.
                            Map<String, String> eventInputs = new HashMap<String, String>();
                            eventInputs.put("Mark", "Unpaid");
                            FlurryAgent.logEvent("Transactions", eventInputs);
                            MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", eventInputs);
                            markedUnPaidApi(voucher_no);
                        } else if (charSequence.equals(getString(R.string.mark_paid))) {
                            Map<String, String> eventInputs = new HashMap<String, String>();
                            eventInputs.put("Mark", "Paid");
                            FlurryAgent.logEvent("Transactions", eventInputs);
                            MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", eventInputs);
                            markedPaidApi(voucher_no);
                        } else if (charSequence.equals(getString(R.string.make_recurring))) {
                            // Recurring setup dialog: a spinner of eleven repeat choices, starting
                            // from the period already stored for this voucher.
                            AlertDialog.Builder builder = new AlertDialog.Builder(TransactionsList.this);

                            LayoutInflater inflater = getLayoutInflater();
                            View recurringView = inflater.inflate(R.layout.recurring_voucher, null);

                            builder.setView(recurringView);

                            final Spinner repeat_period = (Spinner) recurringView.findViewById(R.id.repeat_period);

                            // The array order is the spinner index order. The stored codes are
                            // numbered differently, which is why the switch below maps one to the
                            // other.
                            String[] repeats_array_list = { getString(R.string.none), getString(R.string.daily),
                                    getString(R.string.every_week), getString(R.string.every_two_weeks),
                                    getString(R.string.every_four_weeks), getString(R.string.every_month), getString(R.string.every_six_weeks),
                                    getString(R.string.every_two_month), getString(R.string.every_three_months), getString(R.string.every_six_months),
                                    getString(R.string.every_year) };

                            ArrayAdapter<String> ad = new ArrayAdapter<String>(
                                    TransactionsList.this, android.R.layout.simple_spinner_item,
                                    repeats_array_list);
                            ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            repeat_period.setAdapter(ad);

                            // Maps the stored repeat code to its spinner position. For example,
                            // code 3 (saved for every month) selects index 5, and code 7 (two
                            // weeks) selects index 3. Any code not listed leaves the spinner's
                            // default selection.
                            int period = dh.getRepeatPeriodForRecurringTransaction(voucher_no);

                            switch (period) {
                                case 0:
                                    repeat_period.setSelection(0);
                                    break;
                                case 1:
                                    repeat_period.setSelection(1);
                                    break;
                                case 2:
                                    repeat_period.setSelection(2);
                                    break;
                                case 3:
                                    repeat_period.setSelection(5);
                                    break;
                                case 4:
                                    repeat_period.setSelection(8);
                                    break;
                                case 5:
                                    repeat_period.setSelection(9);
                                    break;
                                case 6:
                                    repeat_period.setSelection(10);
                                    break;
                                case 7:
                                    repeat_period.setSelection(3);
                                    break;
                                case 8:
                                    repeat_period.setSelection(4);
                                    break;
                                case 9:
                                    repeat_period.setSelection(6);
                                    break;
                                case 10:
                                    repeat_period.setSelection(7);
                                    break;
                            }


                            // The positive button gets a null listener here and a real one in
                            // onShow, so the dialog does not close by itself; it stays open when
                            // validation fails, such as for a post-dated voucher.
                            builder.setCancelable(false).setPositiveButton(R.string.save,
                                    null)
                                    .setNegativeButton(R.string.cancel, null).setTitle(
                                            getString(R.string.make_recurring));

                            final AlertDialog recurringvoucherdialog = builder.create();

                            recurringvoucherdialog
                                    .setOnShowListener(new DialogInterface.OnShowListener() {

                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                            Button b = recurringvoucherdialog
                                                    .getButton(AlertDialog.BUTTON_POSITIVE);
                                            b.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    String voucher_date = dh
                                                            .getVoucherDate(voucher_no);
                                                    String current_date = dh.current_date();
                                                    // Dates are compared as strings with compareTo, so
                                                    // the order depends on the format DataHelper
                                                    // returns. A voucher dated after today cannot be
                                                    // made recurring; a toast shows and the dialog stays
                                                    // open.
                                                    if (voucher_date.compareTo(current_date) > 0)
                                                        Toast.makeText(TransactionsList.this,
                                                                getString(R.string.post_dated_cant_recurred)
                                                                , Toast.LENGTH_LONG).show();
                                                    else {
                                                        // When the voucher is dated today, current_date is
                                                        // moved forward one step first, so the first
                                                        // scheduled date is never today. With weekly, it
                                                        // lands seven days ahead.
                                                        if (voucher_date.equals(current_date)) {
                                                            current_date = dh.addAPeriod(current_date,
                                                                    5, 1);
                                                        }

                                                        Map<String, String> eventInputs = new HashMap<String, String>();
                                                        String repeat_type = repeat_period.getSelectedItem().toString();
                                                        // Choosing none deletes the recurring details
                                                        // instead of saving a period, and no analytics event
                                                        // is logged for it.
                                                        if (repeat_type.equals(getString(R.string.none)))
                                                            dh.removeRecurringTransactionsDetails(voucher_no);
                                                        else if (repeat_type.equals(getString(R.string.daily))) {
                                                            eventInputs.put("Make_Recurring", "Daily");
                                                            // The voucher date is moved forward by one period at
                                                            // a time until it is no longer before current_date.
                                                            // For example, a daily voucher dated three days ago
                                                            // advances three times and is scheduled for today.
                                                            // The saved code (1 here) is the same one the switch
                                                            // above reads back.
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        5, 1);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 1);
                                                        } else if (repeat_type.equals(getString(R.string.every_week))) {
                                                            eventInputs.put("Make_Recurring", "Weekly");
                                                            // The same loop with a step seven times the daily
                                                            // step under the same unit argument; saved as code
                                                            // 2.
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        5, 7);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 2);
                                                        } else if (repeat_type.equals(getString(R.string.every_month))) {
                                                            eventInputs.put("Make_Recurring", "Monthly");
                                                            // Monthly-style choices share a different unit
                                                            // argument and step by 1, 3, 6 or 2 of it, saved as
                                                            // codes 3, 4, 5 and 10.
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        2, 1);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 3);
                                                        } else if (repeat_type.equals(getString(R.string.every_three_months))) {
                                                            eventInputs.put("Make_Recurring", "3_Monthly");
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        2, 3);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 4);
                                                        } else if (repeat_type.equals(getString(R.string.every_six_months))) {
                                                            eventInputs.put("Make_Recurring", "6_Monthly");
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        2, 6);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 5);
                                                        } else if (repeat_type.equals(getString(R.string.every_year))) {
                                                            eventInputs.put("Make_Recurring", "Yearly");
                                                            // Yearly uses its own unit argument with a step of 1
                                                            // and is saved as code 6.
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        1, 1);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 6);
                                                        } else if (repeat_type.equals(getString(R.string.every_two_weeks))) {
                                                            eventInputs.put("Make_Recurring", "Two Weeks");
                                                            // Two, four and six weeks reuse the daily unit with
                                                            // steps of 14, 28 and 42, saved as codes 7, 8 and 9.
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        5, 14);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 7);
                                                        } else if (repeat_type.equals(getString(R.string.every_four_weeks))) {
                                                            eventInputs.put("Make_Recurring", "Four Weeks");
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        5, 28);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 8);
                                                        } else if (repeat_type.equals(getString(R.string.every_six_weeks))) {
                                                            eventInputs.put("Make_Recurring", "Six Weeks");
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        5, 42);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 9);
                                                        } else if (repeat_type.equals(getString(R.string.every_two_month))) {
                                                            eventInputs.put("Make_Recurring", "2_Monthly");
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        2, 2);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 10);
                                                        }
                                                        // Analytics are sent only when a real repeat period
                                                        // was chosen, since only those branches fill the
                                                        // map.
                                                        if (eventInputs.size() > 0) {
                                                            FlurryAgent.logEvent("Transactions", eventInputs);
                                                            MixPanelUtils.Companion.track( TransactionsList.this, "Transactions", eventInputs);
                                                        }
                                                        // The cloud copy of the database is updated after
                                                        // every save, including removal, before the dialog
                                                        // closes.
                                                        dh.updateDropBoxDb();
                                                        recurringvoucherdialog.dismiss();
                                                        // When the flag is set, the screen restarts with its
                                                        // own intent plus the current type, sub-type and
                                                        // view-all flag. Frequent sync is turned off on the
                                                        // restart so the list reloads at once.
                                                        if (recurringVoucher) {
                                                            Intent intent = getIntent();
                                                            intent.putExtra("view_all_transaction", viewAllTransactionType);
                                                            intent.putExtra("voucher_type", voucherType);
                                                            intent.putExtra("voucher_type_subtype", vchSubType);
                                                            intent.putExtra("frequent_sync_disabled_on_restart_activity", true);
                                                            //Get rid of the current activity and reload it
                                                            finish();
                                                            startActivity(intent);
                                                        }
                                                    }
                                                }
                                            });

                                            Button n = recurringvoucherdialog
                                                    .getButton(AlertDialog.BUTTON_NEGATIVE);
                                            // Cancel simply closes the dialog; nothing is written.
                                            n.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    recurringvoucherdialog.dismiss();
                                                }
                                            });
                                        }
                                    });

                            recurringvoucherdialog.show();

                        } else if (charSequence
                                .equals(getString(R.string.receipt_against_invoice)) || charSequence.equals(getString(R.string.payment_against_purchase))) {
                            // Both settle-against-bill labels share one handler;
                            // openReceiptPayment receives only the voucher number.
                            openReceiptPayment(voucher_no);
                        } else if (charSequence
                                .equals(getString(R.string.update_e_way_bill)) || charSequence
                                .equals(getString(R.string.eway_bill))) {
                            // Gold/Diamond users open the e-way bill screen. In online mode it is
                            // started without a result and asked to return JSON; offline it uses
                            // request code 18. Other plans get showEWayBillDialog.
                            if (Singleton.INSTANCE.isGoldOrDiamondPlan(TransactionsList.this)){
                                Intent i = new Intent(TransactionsList.this, EwayBillActivity.class);
                                i.putExtra("voucher_no", voucher_no);
                                if (Singleton.INSTANCE.isOnline(TransactionsList.this)) {
                                    i.putExtra("returnEwayBillJson", true);
                                    startActivity(i);
                                }else {
                                    startActivityForResult(i, 18);
                                }
                            } else
                                showEWayBillDialog(voucher_no, position);
                        } else if (charSequence.equals(getString(R.string.einvoice_details))) {
                            // The sub-type is looked up so the "editInv" permission can be checked
                            // for this exact voucher type. Without that permission the tap does
                            // nothing.
                            String subType = BKConstants.getVoucherSubType(TransactionsList.this, dh, finalVchType, voucher_no);
                            String finalSubType = subType;
                            if (UserPermissions.checkUserPermissions("editInv", null, finalVchType, finalSubType, TransactionsList.this)) {
                                if (finalVchType.equals(getString(R.string.v_type_sales))) {
                                    // Sales of invoice type 2 or 3 cannot be edited, so the
                                    // e-invoice screen is refused with a toast.
                                    if (finalInvoiceType == 2 || finalInvoiceType == 3) {
                                        Toast.makeText(TransactionsList.this, getString(R.string.not_edit_operation), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                // A non-admin with a cloud token in offline mode first goes
                                // through DropboxEditVoucher.editVoucher, and the e-invoice screen
                                // opens only from its completion callback.
                                if (!isAdmin && BKConstants.hasToken(TransactionsList.this) && !Singleton.INSTANCE.isOnline(TransactionsList.this)) {
                                    final DropboxEditVoucher deltaCloudDao = new DropboxEditVoucher();
                                    deltaCloudDao.editVoucher(TransactionsList.this, voucher_no, false, dh, () -> {
                                        Intent i = new Intent(TransactionsList.this, EInvoiceActivity.class);
                                        i.putExtra("voucher_no", voucher_no);
                                        startActivityForResult(i, 18);
                                    });
                                } else {
                                    Intent i = new Intent(TransactionsList.this, EInvoiceActivity.class);
                                    i.putExtra("voucher_no", voucher_no);
                                    // Online mode asks the e-invoice screen to return JSON and
                                    // starts it without a result; offline mode uses request code
                                    // 18, as the e-way bill branch does.
                                    if (Singleton.INSTANCE.isOnline(TransactionsList.this)) {
                                        i.putExtra("returnEinvoiceJson", true);
                                        startActivity(i);
                                    } else {
                                        startActivityForResult(i, 18);
                                    }
                                }
                            }
                        } else if (charSequence.equals(getString(R.string.zra_einvoice_details))) {
                            // Opens the ZRA e-invoice screen for this voucher with request code
                            // 18. Unlike the other e-invoice paths it has no plan or permission
                            // check here, because the menu already applied those.
                            Intent i = new Intent(TransactionsList.this, ZRA_EInvoiceActivity.class);
                            i.putExtra("voucher_no", voucher_no);
                            startActivityForResult(i, 18);
                        } else if (charSequence.equals(getString(R.string.saudi_einvoice))) {
                            // Creating a Saudi e-invoice needs the Diamond plan; otherwise an
                            // upgrade dialog shows and nothing else runs.
                            if (!Singleton.INSTANCE.isDiamondPlan(TransactionsList.this)) {
                                DialogUtils.Companion.showUpgradeDialog(TransactionsList.this, getString(R.string.diamond_plan_required), 1);
                                return;
                            }
                            // A voucher with zero amount and no items is refused; a zero-amount
                            // voucher that has items may still go ahead.
                            if (finalVchAmt == 0d && dh.getVoucherItemCount(voucher_no, finalVchType) == 0) {
                                Toast.makeText(TransactionsList.this, getString(R.string.vchamtzeromsg), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Sales and sales returns open the same invoice display with a
                            // different report type. Both ask for JSON for the Saudi e-invoice and
                            // go through htmlJsonLauncher so the result comes back to this screen.
                            if (finalVchType.equals(getString(R.string.v_type_sales))) {
                                Intent i = new Intent(TransactionsList.this, DisplaySalesInvoice.class);
                                i.putExtra("voucher_no", Integer.parseInt(voucher_no));
                                i.putExtra("report_type", BKConstants.TYPE_SALES);
                                i.putExtra("returnWhatsAppShareJson", true);
                                i.putExtra("json_for_saudi_einvoice", true);
                                htmlJsonLauncher.launch(i);
                            } else if (finalVchType.equals(getString(R.string.v_type_sr))) {
                                Intent i = new Intent(TransactionsList.this, DisplaySalesInvoice.class);
                                i.putExtra("voucher_no", Integer.parseInt(voucher_no));
                                i.putExtra("report_type", BKConstants.TYPE_CREDIT_NOTE);
                                i.putExtra("returnWhatsAppShareJson", true);
                                i.putExtra("json_for_saudi_einvoice", true);
                                htmlJsonLauncher.launch(i);
                            }
                        } else if (charSequence.equals(getString(R.string.view_print_saudi_einvoice))) {
                            // The stored signed-invoice value is opened as a URI through
                            // ACTION_VIEW. When no installed app can handle it,
                            // ActivityNotFoundException is caught and a toast is shown instead.
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(finalEInvoiceSignedInvoice));
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(TransactionsList.this, getString(R.string.not_found_web_page), Toast.LENGTH_SHORT).show();
                            }
                        } else if (charSequence
                                .equals(getString(R.string.convert_purchase_to_sale))) {
                            // Starts a new sales voucher prefilled from this purchase through the
                            // purchase_vch_id extra, with request code 6.
                            Intent intent = new Intent(TransactionsList.this, EnterVoucher.class);
                            intent.putExtra("voucher_type", getString(R.string.v_type_sales));
                            intent.putExtra("purchase_vch_id", voucher_no);
                            startActivityForResult(intent, 6);
                        } else if (charSequence.equals(getString(R.string.collect_payment))) {
                            // Passes the voucher amount, the debit account name and the voucher id
                            // to the Pine Labs payment screen under the keys defined in Keys.
                            Intent intent = new Intent(TransactionsList.this, PineLabsActivity.class);
                            intent.putExtra(Keys.Companion.getPARAM_AMOUNT(), finalVchAmt);
                            intent.putExtra(Keys.Companion.getPARAM_ACC_NAME(), finalDebit);
                            intent.putExtra(Keys.Companion.getPARAM_VCH_ID(), voucher_no);
                            startActivity(intent);
                        } else if (charSequence
                                .equals(getString(R.string.add_lending_cost))) {
                            Intent intent = BKConstants.addLendingCost(voucher_no, TransactionsList.this, dh);
                            intent.putExtra("add_lending_cost", true);
                            startActivityForResult(intent, 1);
                        } else if (charSequence
                                .equals(getString(R.string.delivery_challan_to_invoice))) {
                            // Reuses the duplicate-voucher intent and adds convertDCtoInvoice, so
                            // the copy is opened for conversion to an invoice, with request code
                            // 20.
                            Intent intent = BKConstants.duplicateVoucher(voucher_no, TransactionsList.this, dh);
                            intent.putExtra("convertDCtoInvoice", true);
                            startActivityForResult(intent, 20);
                        } else if (charSequence.equals(getString(R.string.share_invoice_on_whatsApp))) {
                            displayWhatsAppShareDialog(voucher_no);
                        }
                    } else {
                        // Any of the send_* labels opens the voucher view with both flags false,
                        // like the journal and stock view entries.
                        viewInvoiceReceiptCrNote(voucher_no, false, false);
                    }
                }

            });

            // The menu is shown only on the path where both accounts were found.
            AlertDialog alert = builder.create();

            alert.show();
        }
    }

    /**
     * Lets a GST company choose automatic or manual WhatsApp sharing; any other company gets
     * manual without being asked. The dialog callback records the choice and then shares, so the
     * flag is always set just before the share.
     */
    private void displayWhatsAppShareDialog(String invNo) {
        if (dh.isGst()) {
            String[] optionsArr = new String[]{getString(R.string.automatic), getString(R.string.manual)};
            // Display dialog for user to select automatic or manual share of invoice on whatsapp
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.whatsapp_share));
            builder.setItems(optionsArr, (dialog, which) -> {
                // Compares label text, not the index: picking the manual label yields true and the
                // automatic label yields false.
                isWhatsAppShareManuall = optionsArr[which].equals(getString(R.string.manual));
                whatsAppShare(invNo);
                dialog.dismiss();
            });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            isWhatsAppShareManuall = true;
            whatsAppShare(invNo);
        }
    }

    // invoke display_sales_invoice_screen
    // pass voucher no and share type to DisplaySalesInvoice.java file
    private void whatsAppShare(String voucherNo) {
        // Records the chosen mode as "Manual" or "Automatic" in the analytics bundle before the
        // invoice screen is launched.
        Bundle bundle = new Bundle();
        if (isWhatsAppShareManuall) {
            bundle.putString("shareType", "Manual");
        } else {
            bundle.putString("shareType", "Automatic");
        }
        NewUserEvent.Companion.trackEventForAll(TransactionsList.this, "WhatsAppShareFromTransactionsListScreen", bundle);
        // here pass flag "returnWhatsAppShareJson = true" to identify that returning response is for WhatsApp Share
        Intent intent = new Intent(TransactionsList.this, DisplaySalesInvoice.class);
        // Integer.valueOf throws NumberFormatException for a non-numeric voucherNo such as
        // "INV-12", so callers must pass a plain number such as "12".
        intent.putExtra("voucher_no", Integer.valueOf(voucherNo));
        intent.putExtra("report_type", BKConstants.TYPE_SALES);
        intent.putExtra("returnWhatsAppShareJson", true);
        // Request code 21 tags the result that the invoice screen sends back for this share.
        startActivityForResult(intent, 21);
    }

    /**
     * Builds the action menu for an estimate or purchase order from two switches, accounting mode
     * and online state, then adjusts labels by voucherType and order status. The base arrays have
     * 4, 5 or 2 entries, and the index writes below depend on those lengths: index 4 is written
     * only when the 5-entry offline array was chosen.
     */
    private void moreOptionsEstPO(final String orderNo, final int position) {
        // Read once, before the menu opens; both the mark label and the toggle in the click
        // handler use this same value.
        int status = dh.getOrderStatus(orderNo);
        String[] memberRowArr;
        if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this) && Singleton.INSTANCE.isOnline(TransactionsList.this)) {
            memberRowArr = new String[]{getString(R.string.delete), getString(R.string.send_order),
                    getString(R.string.create_duplicate), getString(R.string.convert_to_purchase)};
        } else if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this) && !Singleton.INSTANCE.isOnline(TransactionsList.this)) {
            memberRowArr = new String[]{getString(R.string.delete), getString(R.string.send_order),
                    getString(R.string.create_duplicate), getString(R.string.convert_to_purchase), getString(R.string.mark_open)};
        } else {
            memberRowArr = new String[]{getString(R.string.delete), getString(R.string.convert_to_purchase)};
        }
        // Example: accounting mode, offline, voucherType other than "PO", status 0. The menu
        // becomes delete, send_estimate, create_duplicate, convert_to_sale, mark_closed.
        if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
            if (voucherType.equals("PO")) {
                memberRowArr[1] = getString(R.string.send_order);
                memberRowArr[3] = getString(R.string.convert_to_purchase);
            } else {
                memberRowArr[1] = getString(R.string.send_estimate);
                memberRowArr[3] = getString(R.string.convert_to_sale);
            }
            if (!Singleton.INSTANCE.isOnline(TransactionsList.this)) {
                // Status 0 offers mark_closed; any other status offers mark_open.
                if (status == 0) {
                    memberRowArr[4] = getString(R.string.mark_closed);
                } else {
                    memberRowArr[4] = getString(R.string.mark_open);
                }
            }
        } else {
            // Outside accounting mode only two entries exist, so the conversion label goes to
            // index 1 instead of 3.
            if (voucherType.equals("PO")) {
                memberRowArr[1] = getString(R.string.convert_to_purchase);
            } else {
                memberRowArr[1] = getString(R.string.convert_to_sale);
            }
        }
        final String[] items = memberRowArr;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Clicks are dispatched by comparing label text with string resources, so each
                // label and its branch must use the same resource to stay matched.
                String listString = items[item];

                if (listString.equals(getString(R.string.delete))) {
                    // Permission is checked before the confirmation appears; if it fails, nothing
                    // more is shown from here.
                    boolean isPermited = UserPermissions.checkUserPermissions(
                            "deleteOrder", null, voucherType, null,
                            TransactionsList.this);
                    if (isPermited) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                TransactionsList.this);
                        builder
                                .setMessage(getString(R.string.delete) + "?")
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.yes),
                                        (confirmDialog, which) -> {

                                            // A non-admin with a stored token, while isOnline is
                                            // false, must first have the order's transaction file
                                            // removed. deleteTransPOSOApi runs only from
                                            // success(); error() shows either the admin-2 dialog
                                            // or a toast and deletes nothing.
                                            if (!isAdmin && BKConstants.hasToken(TransactionsList.this) && !Singleton.INSTANCE.isOnline(TransactionsList.this)) {
                                                BKConstants.deleteTransactionFileForUser(TransactionsList.this, orderNo, true, dh, new BKConstants.OnJsonFileDeleted() {
                                                    @Override
                                                    public void success() {
                                                        deleteTransPOSOApi(orderNo, position);
                                                    }

                                                    @Override
                                                    public void error() {
                                                        if (UserPermissions.isAdmin2) {
                                                            Admin2AlertDialog alert = new Admin2AlertDialog();
                                                            alert.showDialog(TransactionsList.this, dh);
                                                        } else
                                                            Toast.makeText(TransactionsList.this, getString(R.string.file_delete_error_msg), Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            } else {
                                                deleteTransPOSOApi(orderNo, position);
                                            }
                                        })
                                .setNegativeButton(getString(R.string.no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else if (listString.equals(getString(R.string.send_order)) || listString.equals(getString(R.string.send_estimate))) {
                    // Both send labels go to viewOrExportOrder with the same two false flags.
                    viewOrExportOrder(orderNo, false, false);
                } else if (listString.equals(getString(R.string.create_duplicate))) {
                    Intent intent = new Intent(TransactionsList.this,
                            PurchaseSalesOrder.class);
                    intent.putExtra("duplicate_order_no", orderNo);
                    // This boolean tells the duplicate screen whether it is on the purchase or the
                    // sales side; its result comes back under request code 7.
                    intent.putExtra("purchase_order", voucherType.equals("PO"));
                    startActivityForResult(intent, 7);
                } else if (listString
                        .equals(getString(R.string.convert_to_purchase))
                        || listString.equals(getString(R.string.convert_to_sale))) {
                    Intent in;
                    // Accounting mode converts in EnterVoucher and other modes in
                    // CreateInvoicePurchaseActivity; only the sales conversion asks for the result
                    // to be set back.
                    if (voucherType.equals("PO")) {
                        if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
                            in = new Intent(TransactionsList.this, EnterVoucher.class);
                        } else {
                            in = new Intent(TransactionsList.this, CreateInvoicePurchaseActivity.class);
                        }
                        in.putExtra("voucher_type",
                                getString(R.string.v_type_purchase));
                    } else {
                        if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
                            in = new Intent(TransactionsList.this, EnterVoucher.class);
                        } else {
                            in = new Intent(TransactionsList.this, CreateInvoicePurchaseActivity.class);
                        }
                        in.putExtra("voucher_type", getString(R.string.v_type_sales));
                        in.putExtra("setResultBack", true);
                    }
                    in.putExtra("order_no", orderNo);
                    startActivityForResult(in, 7);
                } else if (listString.equals(getString(R.string.mark_open)) || listString.equals(getString(R.string.mark_closed))) {
                    // Turns status 0 into 1 and any non-zero status into 0, using the status read
                    // when the menu was built.
                    if (status == 0)
                        dh.markOpenClosed(orderNo, 1, true, dh);
                    else
                        dh.markOpenClosed(orderNo, 0, true, dh);
                    // Zeroing the counters and emptying vchDetails before fetchTransactions
                    // reloads the list so the changed status appears.
                    previousTotal = 0;
                    offSet = 0;
                    totalVoucherCount = 0;
                    vchDetails.clear();
                    fetchTransactions();

                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens a payment for a purchase invoice, or a receipt for any other voucher. It uses
     * EnterVoucher in accounting mode and CreateReceiptPaymentActivity otherwise, and passes the
     * invoice number under "invoice_v_id".
     */
    private void openReceiptPayment(String invNo) {
        Intent intent;
        if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
            intent = new Intent(TransactionsList.this,
                    EnterVoucher.class);
        } else {
            intent = new Intent(TransactionsList.this,
                    CreateReceiptPaymentActivity.class);
        }
        // Any voucher type other than purchase, including an unrecognised one, takes the receipt
        // path.
        if (dh.getVoucherType(invNo).equals(
                getString(R.string.v_type_purchase))) {
            intent.putExtra("voucher_type",
                    getString(R.string.v_type_payment));
            // The subtype is passed as a short: 5 on the payment side and 2 on the receipt side.
            intent.putExtra("voucher_type_subtype",
                    (short) 5);
        } else {
            intent.putExtra("voucher_type",
                    getString(R.string.v_type_receipt));
            intent.putExtra("voucher_type_subtype",
                    (short) 2);
        }
        intent.putExtra("invoice_v_id", invNo);
        // Request code 1. The analytics events below are sent as soon as the screen is launched,
        // whether or not an entry is later saved.
        startActivityForResult(intent, 1);

        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("Receipt_Payment", "Invoice_Click");

        FlurryAgent.logEvent("Transactions", eventParams);
        MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", eventParams);

    }

    /**
     * Confirms and runs deletion of one voucher (isBulkDelete false, with voucher_no and position)
     * or of every selected row (isBulkDelete true). Guards run first: permission for a given
     * voucher, then the owner check for non-admins while isOnline is true. The positive button
     * then picks one of four paths: file-first, single delete, an offline bulk loop, or
     * bulkDeleteOnline.
     */
    private void showDeleteTransDialog(final boolean isBulkDelete,
                                       final String voucher_no, final int position, final String ackNo, final String eWayBill) {
        // Both preferences are copied into finals below so the dialog callbacks can apply the
        // Saudi Arabia sales rule.
        boolean is_VAT_GCC_Company = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("vatGcc_pref", false);
        String companyCountry = Singleton.INSTANCE.getSharedPreferences(this).getString("companyCountry", null);

        if (is_VAT_GCC_Company && companyCountry != null && companyCountry.equalsIgnoreCase("SAUDI ARABIA")) {
        }

        // With a null voucher_no, the per-voucher permission check is skipped.
        if (voucher_no != null) {
            String voucher_type = dh.getVoucherType(voucher_no);
            boolean isPermited = UserPermissions.checkUserPermissions("deleteTrans",
                    null, voucher_type,
                    BKConstants.getVoucherSubType(this, dh, voucher_type, voucher_no),
                    TransactionsList.this);
            if (isPermited == false)
                return;
        }

        // A non-admin, while isOnline is true, is refused a voucher whose "remarks" column holds a
        // different user name. For example, user "a" against remarks "b" shows the alert and
        // returns. If either value is empty, the check passes.
        if (!isAdmin && Singleton.INSTANCE.isOnline(TransactionsList.this)) {
            if (voucher_no != null) {
                String userName = Singleton.INSTANCE.getUserName(this);
                String createdByVendor = dh.getVoucherColumnDataStringType(voucher_no, "remarks");

                if (!BKConstants.isEmpty(userName) && !BKConstants.isEmpty(createdByVendor)) {
                    if (!userName.equals(createdByVendor)) {
                        BKConstants.openAlertDialog(this, getString(R.string.user_edit_delete_vch_msg));
                        return;
                    }
                }
            }

        }

        String strMsg;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!isBulkDelete) {
            strMsg = getString(R.string.delete_voucher);
            // An e-invoice acknowledgement number takes priority over an e-way bill when choosing
            // the warning text; with neither, the plain delete message stays.
            if (!BKConstants.isNullOrBlank(ackNo))
                strMsg = getString(R.string.message_einvoice_delete_dialog);
            else if (!BKConstants.isNullOrBlank(eWayBill))
                strMsg = getString(R.string.message_ewabill_delete_dialog);
        } else
            strMsg = getString(R.string.delete) + " " + selectCount + " " + getString(R.string.tab_transactions);
        final boolean isGCCCompany = is_VAT_GCC_Company;
        final String companyCountryName = companyCountry;
        builder.setMessage(strMsg)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Same file-first rule as for orders, but with the flag false.
                                // success() deletes only voucher_no through deleteTrans(false,
                                // ...), whatever isBulkDelete is.
                                if (!isAdmin && BKConstants.hasToken(TransactionsList.this) && !Singleton.INSTANCE.isOnline(TransactionsList.this)) {
                                    BKConstants.deleteTransactionFileForUser(TransactionsList.this, voucher_no, false, dh, new BKConstants.OnJsonFileDeleted() {
                                        @Override
                                        public void success() {
                                            deleteTrans(false, voucher_no, position);
                                        }

                                        @Override
                                        public void error() {
                                            if (UserPermissions.isAdmin2) {
                                                Admin2AlertDialog alert = new Admin2AlertDialog();
                                                alert.showDialog(TransactionsList.this, dh);
                                            } else
                                                Toast.makeText(TransactionsList.this, getString(R.string.file_delete_error_msg), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else {
                                    if (!isBulkDelete) {
                                        deleteTrans(false, voucher_no, position);
                                    } else if (!Singleton.INSTANCE.isOnline(getApplicationContext())) {
                                        String vchNo;
                                        String vchType;
                                        String eInvoiceSignedInvoiceString;
                                        for (int i = 0; i < vchDetails.size(); i++) {
                                            boolean selected = (boolean) vchDetails.get(i)
                                                    .get("selected");
                                            if (selected) {
                                                vchNo = vchDetails.get(i).get("vchNo").toString();
                                                vchType = vchDetails.get(i).get("vchType").toString();

                                                // Do not delete voucher if company is in gcc & country is saudi arabia
                                                // and voucher type is Sale or Sale return
                                                if (isGCCCompany && companyCountryName != null && companyCountryName.equalsIgnoreCase("SAUDI ARABIA")) {
                                                    if (vchType != null && (vchType.equals(getString(R.string.v_type_sales)) ||
                                                            vchType.equals(getString(R.string.v_type_sr)))) {
                                                        continue;
                                                    }
                                                }
                                                // A missing key yields null, which does not block
                                                // deletion.
                                                eInvoiceSignedInvoiceString = (String) vchDetails.get(i).get("e_invoice_signed_invoice");
                                                if (isZRAEInvoiceEnabled && eInvoiceSignedInvoiceString != null && !eInvoiceSignedInvoiceString.trim().isEmpty())
                                                    continue;
                                                deleteTrans(true, vchNo, -1);
                                            }
                                        }
                                        afterDeleteTransResponse();

                                    } else {
                                        // Online bulk deletion goes through a worker thread and a
                                        // single bulk-delete API request.
                                        bulkDeleteOnline(isGCCCompany, companyCountryName);
                                    }
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Deletes the selected vouchers on a background thread. Each eligible voucher is removed from
     * the local database inside one non-exclusive transaction and added to one request object
     * keyed by voucher number. deleteTransApi then sends that request and ends the transaction. An
     * Android SQLite transaction belongs to the thread that began it, so the API call and
     * endTransaction must stay on this thread.
     */
    private void bulkDeleteOnline(boolean isGCCCompany, String companyCountryName) {
        ProgressDialog progressDialog = DialogUtils.Companion.showProgressDialog(this);

        // Applying Thread cuz making Api call on main UI
        new Thread(() -> {
            String vchNo, vchType, e_invoice_signed_invoice;
            dh.db.beginTransactionNonExclusive();
            JsonObject requestJsonObject = new JsonObject();
            // The auth token is passed through BKConstants.encryptPassword, and the result is sent
            // under "internal_version".
            String salt = Singleton.INSTANCE.getAuthToken(this);
            requestJsonObject.addProperty("internal_version", BKConstants.encryptPassword(salt));
            ArrayList<String> successfullyDeletedVchList = new ArrayList<>();

            for (int j = 0; j < vchDetails.size(); j++) {
                boolean tempSelected = (boolean) vchDetails
                        .get(j).get("selected");
                if (tempSelected) {
                    vchNo = vchDetails.get(j).get("vchNo").toString();
                    vchType = vchDetails.get(j).get("vchType").toString();

                    e_invoice_signed_invoice = (String) vchDetails.get(j).get("e_invoice_signed_invoice");

                    // Do not delete voucher if company is in gcc & country is saudi arabia
                    // and voucher type is Sale or Sale return
                    if (isGCCCompany && companyCountryName != null && companyCountryName.equalsIgnoreCase("SAUDI ARABIA")) {
                        if (vchType != null && (vchType.equals(getString(R.string.v_type_sales)) ||
                                vchType.equals(getString(R.string.v_type_sr)))) {
                            continue;
                        }
                    }

                    if (isZRAEInvoiceEnabled && e_invoice_signed_invoice != null && !e_invoice_signed_invoice.trim().isEmpty())
                        continue;

                    // Besides the Saudi sales rule and the signed e-invoice rule, already-settled
                    // vouchers are left out of both the local delete and the request.
                    if (dh.isVoucherAlreadySettled(vchNo)) continue;

                    successfullyDeletedVchList.add(vchNo);
                    // The vids are read before the local delete, then passed to
                    // getBillDataForDeleteApi to build the inventory part of this voucher's
                    // request entry.
                    String vids = dh.getVidsFromBillReceipt(vchNo);
                    //delete voucher from Local DB
                    dh.deleteVoucherFromUI(vchNo);
                    JsonArray inventoryArray = dh.getBillDataForDeleteApi(vids);
                    JsonObject perVoucherObjData = RequestJson.Companion.bulkDeleteVoucherJson(this, vchNo, inventoryArray);
                    // Example: selected vouchers 12 and 15 give a request with members
                    // "internal_version", "12" and "15", each voucher member holding that
                    // voucher's JSON.
                    requestJsonObject.add(vchNo, perVoucherObjData);
                }
            }

            //API call
            deleteTransApi(requestJsonObject, successfullyDeletedVchList);

            //UI thread
            runOnUiThread(() -> {
                // Reached only after deleteTransApi has returned on the worker thread, so the
                // refresh runs after the transaction has been committed or rolled back.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                afterDeleteTransResponse();
            });
        }).start();
    }

    /**
     * Sends the bulk-delete request with a blocking execute(), which is why it must run off the
     * main thread, and ends the transaction that bulkDeleteOnline opened. Local deletions are
     * committed only when the response is successful and its body is non-null. Any other response,
     * or any exception, reaches endTransaction without setTransactionSuccessful, so SQLite rolls
     * them back.
     */
    private void deleteTransApi(JsonObject requestJsonObject, ArrayList<String> successfullyDeletedVchList) {
        try {
            ApiClient apiClient = new ApiAdapter().getApiClient();
            // A non-empty URL stored under "url_bulkdeletevoucher" selects the overload that takes
            // an explicit domain; otherwise the client's default endpoint is used.
            String overriddenDomain = BKConstants.getUrlFromServer(this, "url_bulkdeletevoucher");
            Call<JsonObject> call;
            if (!BKConstants.isEmpty(overriddenDomain)) {
                call = apiClient.getBulkDeleteVoucherResponse(overriddenDomain, requestJsonObject);
            } else
                call = apiClient.getBulkDeleteVoucherResponse(requestJsonObject);

            Response<JsonObject> response = call.execute();

            // Making Log of Api
            String apiUrl = call.request().url().toString();
            String apiName = call.request().method();
            // The log records the URL, HTTP method, request JSON, response body (or "" when it is
            // null) and the success flag.
            LogFile.Companion.writeLog(TransactionsList.this, "TransactionsList :deleteTransApi", apiUrl, apiName, requestJsonObject.toString(), response.body() == null ? "" : response.body().toString(), response.isSuccessful());

            if (response.isSuccessful()) {
                //success here
                JsonObject responseJson = response.body();

                if (responseJson != null) {
                    dh.db.setTransactionSuccessful();
                }
            }

            // Each path, success or the catch below, reaches exactly one endTransaction to match
            // the single beginTransactionNonExclusive.
            dh.db.endTransaction();

        } catch (Exception e) {

            e.printStackTrace();
            dh.db.endTransaction();
            return;
        }
    }

    /**
     * Shared finish for both bulk paths: logs the analytics event, calls restartActivity, shows
     * the deleted toast and updates the header through setHeaderValue.
     */
    private void afterDeleteTransResponse() {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("Bulk_Delete", "Done");

        FlurryAgent.logEvent("Transactions", eventParams);
        MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", eventParams);

        restartActivity();

        Toast.makeText(TransactionsList.this,
                getString(R.string.deleted_successfuly), Toast.LENGTH_SHORT)
                .show();
        setHeaderValue();
    }

    /**
     * Confirms bulk deletion of the selected orders after the "deleteOrder" permission check. That
     * check uses the voucherType parameter, which hides the field of the same name.
     */
    private void showDeleteTransPOSODialog(final String voucherType) {
        boolean isPermited = UserPermissions.checkUserPermissions("deleteOrder", null, voucherType, null,
                TransactionsList.this);
        if (isPermited == false)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                getString(R.string.delete) + " " + selectCount + " "
                        + getString(R.string.tab_transactions))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Online, each selected order gets its own API call on a worker
                                // thread. Offline, each selected order is deleted locally, the
                                // list is refreshed, and then dh.updateDropBoxDb runs.
                                if (Singleton.INSTANCE.isOnline(getApplicationContext())) {
                                    bulkDeletePOSOOnline();
                                } else {
                                    String vchNo;
                                    for (int i = 0; i < vchDetails.size(); i++) {
                                        boolean selected = (boolean) vchDetails.get(i).get("selected");
                                        if (selected) {
                                            vchNo = vchDetails.get(i).get("vchNo").toString();
                                            dh.deletePurchaseSaleOrder(vchNo);
                                        }
                                    }
                                    afterDeletePOSOResponse();
                                    dh.updateDropBoxDb();
                                }
                            }

                        })

                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Refresh after bulk order deletion: restores the plain title and leaves bulk-delete mode,
     * then zeroes the paging counters and clears vchDetails before fetchTransactions reloads the
     * list.
     */
    private void afterDeletePOSOResponse() {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("Bulk_Delete", "Done");

        FlurryAgent.logEvent("Transactions", eventParams);
        MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", eventParams);

        actionBar.setTitle(getString(R.string.transactions));
        clearBulkDeleteMode();
        previousTotal = 0;
        offSet = 0;
        totalVoucherCount = 0;
        vchDetails.clear();
        fetchTransactions();
        Toast.makeText(TransactionsList.this,
                getString(R.string.deleted_successfuly), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Calls deletePOSOTransApi once per selected order, one after another on a worker thread. Only
     * after the last call does it dismiss the progress dialog and refresh on the UI thread. This
     * thread reads vchDetails, so the list should stay unchanged until that refresh.
     */
    private void bulkDeletePOSOOnline() {
        ProgressDialog progressDialog = DialogUtils.Companion.showProgressDialog(this);

        // Applying Thread cuz making Api call on main UI
        new Thread(() -> {
            for (int j = 0; j < vchDetails.size(); j++) {
                boolean tempSelected = (boolean) vchDetails
                        .get(j).get("selected");
                if (tempSelected) {
                    String vchNo = vchDetails.get(j).get("vchNo").toString();
                    deletePOSOTransApi(vchNo);
                }
            }


            //UI thread
            runOnUiThread(() -> {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                afterDeletePOSOResponse();
            });
        }).start();
    }

    /**
     * Deletes an order and calls the server synchronously, because call.execute blocks the calling
     * thread; a voucher that is already settled is skipped without any change or message.
     */
    private void deletePOSOTransApi(String voucher_no) {
        if (!dh.isVoucherAlreadySettled(voucher_no)) {
            try {
                // The local delete stays uncommitted until the server reply is known, so it can
                // still be rolled back.
                dh.db.beginTransactionNonExclusive();
                dh.deletePurchaseSaleOrder(voucher_no);
                JsonObject jsonObject = RequestJson.Companion.deletePosoVoucherJson(this, voucher_no);
                ApiClient apiClient = new ApiAdapter().getApiClient();
                Call<PosoDeleteApiResponse> call;
                // A server-supplied endpoint path replaces the default one when it is not empty.
                String endUrl = BKConstants.getUrlFromServer(this, "url_posovoucher");
                if (!BKConstants.isEmpty(endUrl))
                    call = apiClient.getDeletePosoVoucher(endUrl, jsonObject);
                else
                    call = apiClient.getDeletePosoVoucher(jsonObject);

                final Response<PosoDeleteApiResponse> response = call.execute();
                    PosoDeleteApiResponse responseBody = response.body();
                    String url = call.request().url().toString();
                    String method = call.request().method();
                    // Logs the URL, method, request and response for each call; a null body is
                    // written as an empty string.
                    LogFile.Companion.writeLog(this, "TransactionsList :deletePOSOTransApi", url, method, jsonObject.toString(), response.body() == null ? "" : response.body().toString(), response.isSuccessful());
                    // The delete commits only when a body arrived and its error flag is false; a
                    // null body or error true ends the transaction without marking it successful,
                    // so the local delete is rolled back.
                    if (responseBody != null) {
                        boolean error = responseBody.getError();
                        if (!error) {
                            dh.db.setTransactionSuccessful();
                            dh.db.endTransaction();

                        } else {
                            dh.db.endTransaction();
                        }
                } else {
                    dh.db.endTransaction();
                }

            } catch (Exception e) {
                // Any exception, including a network failure in execute, rolls back the local
                // order delete.
                dh.db.endTransaction();
            }
        }
    }

    /**
     * Asynchronous order delete; in online mode the transaction opened here stays open until the
     * API callback ends it, so the list is updated only after the server accepts.
     */
    private void deleteTransPOSOApi(final String voucher_no, final int pos) {
        // Opened before the try so the catch block can always end it.
        dh.db.beginTransactionNonExclusive();
        try {
            dh.deletePurchaseSaleOrder(voucher_no);
            if (Singleton.INSTANCE.isOnline(this)) {
                JsonObject jsonObject = RequestJson.Companion.deletePosoVoucherJson(this, voucher_no);
                BKOnlineApi.Companion.deletePosoApi(this, "deleteTransPOSO", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object data) {
                        dh.db.setTransactionSuccessful();
                        dh.db.endTransaction();
                        // Runs only after the commit, so the list never drops an entry whose
                        // delete was rolled back.
                        afterDeletePOSOApiResponse(voucher_no, pos);
                    }

                    @Override
                    public void failure() {
                        // On failure the order delete is rolled back and the list is left as it
                        // was.
                        dh.db.endTransaction();
                    }
                });

            } else {
                // Offline mode has no server step, so the delete commits immediately.
                dh.db.setTransactionSuccessful();
                dh.db.endTransaction();
                afterDeletePOSOApiResponse(voucher_no, pos);
            }

        } catch (Exception e) {
            dh.db.endTransaction();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the order-type toast, then removes the deleted order from both lists and refreshes the
     * screen.
     */
    private void afterDeletePOSOApiResponse(String voucher_no, int pos) {
        if (voucherType.equals("PO"))
            Toast.makeText(this, getString(R.string.purchase_order) + " " + getString(R.string.deleted), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, getString(R.string.sales_order) + " " + getString(R.string.deleted), Toast.LENGTH_SHORT).show();

        // Because i always equals count, this removes the first vchDetails entry whose vchNo
        // matches; if none matches, vchDetails and totalVoucherCount are left unchanged.
        int i = 0;
        for (int count = 0; count < vchDetails.size(); count++) {
            if (vchDetails.get(count).get("vchNo").toString().equals(voucher_no)) {
                vchDetails.remove(i);
                totalVoucherCount--;
                break;
            } else {
                i++;
            }
        }
        // The displayed list is trimmed by position rather than by voucher number, so pos must
        // still be the entry's index in searchResults.
        searchResults.remove(pos);
        adapter.notifyDataSetChanged();
        displayFloatingButtonUi();
        setHeaderValue();
        // Called after the commit so the change is already stored when this runs.
        dh.updateDropBoxDb();
    }

    /**
     * Asks for confirmation and cancels the bill
     *
     * @param voucher_no selected voucher id
     * @param pos        position of the voucher in the list
     */
    private void cancelBill(final String voucher_no, final int pos, String eInvoiceNo, String eWayBillNo) {
        // Settled vouchers cannot be cancelled; the toast uses the serial voucher number instead
        // of the internal id.
        if (dh.isVoucherAlreadySettled(voucher_no)) {
            Toast.makeText(this, dh.getSerialVoucherNo(voucher_no) + ": " +
                    getString(R.string.voucher_cant_edited_already_settled), Toast.LENGTH_LONG).show();
            return;
        }

        // The e-invoice message takes precedence over the e-way bill one; for example, with both
        // numbers set the e-invoice message is shown.
        String cancelBillMsg = getString(R.string.cancel_bill);
        if (!BKConstants.isNullOrBlank(eInvoiceNo)) {
            cancelBillMsg = getString(R.string.message_einvoice_cancel_dialog);
        } else if (!BKConstants.isNullOrBlank(eWayBillNo)){
            cancelBillMsg = getString(R.string.message_ewabill_cancel_dialog);
        }

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(cancelBillMsg)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            // Cancellation happens only after the user confirms; the No button
                            // just dismisses the dialog.
                            public void onClick(DialogInterface dialog, int id) {
                                dh.db.beginTransactionNonExclusive();
                                try {
                                    // This local voucherType shadows the activity field and holds
                                    // the type of this voucher.
                                    final String voucherType = dh.getVoucherType(voucher_no);
                                    String vid = "";
                                    // Starts as true, so in offline mode no server-side bill
                                    // update is ever prepared.
                                    boolean skipOnlineUpdate = true;

                                    if (Singleton.INSTANCE.isOnline(getApplicationContext())) {
                                        // Receipts need a bill update only when the credited
                                        // account is in the debtors group; for example, a receipt
                                        // from a debtor sets skipOnlineUpdate to false.
                                        if (voucherType.equalsIgnoreCase(getString(R.string.v_type_receipt))) {
                                            // Update online database for debtors/creaditors
                                            final String receiptAccountName = dh.getVoucherCreditAccountName(voucher_no);
                                            final String receiptAccountGroup = dh.getAccountType(receiptAccountName);
                                            skipOnlineUpdate = !receiptAccountGroup.equals(getString(R.string.group_debtors));
                                        } else if (voucherType.equalsIgnoreCase(getString(R.string.v_type_payment))) {
                                            // Update online database for debtors/creaditors
                                            final String paymentAccountName = dh.getVoucherAccountName(voucher_no);
                                            final String paymentAccountGroup = dh.getAccountType(paymentAccountName);
                                            // Payments need a bill update only when the paid
                                            // account is in the creditors group.
                                            skipOnlineUpdate = !paymentAccountGroup.equals(getString(R.string.group_creaditors));
                                        } else if (voucherType.equals(getString(R.string.v_type_sr)) ||
                                                voucherType.equals(getString(R.string.v_type_pr))) {
                                            // Sales and purchase return vouchers always need the
                                            // bill update while online.
                                            skipOnlineUpdate = false;
                                        } else {
                                            skipOnlineUpdate = true;
                                        }
                                    }

                                    // The vid is read only for vouchers that need a bill update,
                                    // and before dh.cancelBill runs; in every other case it stays
                                    // empty.
                                    if (Singleton.INSTANCE.isOnline(getApplicationContext()) && !skipOnlineUpdate &&
                                            (voucherType.equalsIgnoreCase(getString(R.string.v_type_receipt)) ||
                                                    voucherType.equalsIgnoreCase(getString(R.string.v_type_payment)) ||
                                                    voucherType.equals(getString(R.string.v_type_sr)) ||
                                                    voucherType.equals(getString(R.string.v_type_pr)))) {
                                        vid = dh.getVidFromBillReceiptPayment(voucher_no);
                                    }

                                    dh.cancelBill(voucher_no);

                                    if (Singleton.INSTANCE.isOnline(getApplicationContext())) {
                                        JsonExportImport jsonExportImport = new JsonExportImport(getApplicationContext());
                                        // The JSON export is built after the local cancel inside
                                        // the same transaction, so it carries the cancelled
                                        // voucher.
                                        File jsonFile = jsonExportImport.createVoucherJson(dh, voucher_no, null, null);

                                        JsonObject jsonObject = BKConstants.getJsonObjectForApi(getApplicationContext(), jsonFile);

                                        // When skipOnlineUpdate is false the type is always one of
                                        // the four checked types, so this reduces to
                                        // skipOnlineUpdate. A plain sales voucher sends a delete
                                        // entry with its v_id, while a debtor receipt sends its
                                        // bills under cancel_voucher.
                                        if (skipOnlineUpdate || (!voucherType.equalsIgnoreCase(getString(R.string.v_type_receipt)) &&
                                                !voucherType.equalsIgnoreCase(getString(R.string.v_type_payment)) &&
                                                !voucherType.equals(getString(R.string.v_type_sr)) &&
                                                !voucherType.equals(getString(R.string.v_type_pr)))) {
                                            JsonArray jarray = new JsonArray();
                                            JsonObject object = new JsonObject();
                                            object.addProperty("v_id", voucher_no);
                                            jarray.add(object);
                                            jsonObject.add("delete", jarray);
                                        } else {
                                            //no need to delete voucher for receipt and payment type voucher
                                            jsonObject.add("cancel_voucher", dh.getbillsArray(voucher_no, vid));
                                        }

                                        // The transaction is not ended in this branch;
                                        // cancelBillApi receives it still open.
                                        cancelBillApi(jsonObject, voucher_no, pos);
                                    } else {
                                        // Offline mode commits the cancel at once and updates the
                                        // list.
                                        dh.db.setTransactionSuccessful();
                                        dh.db.endTransaction();
                                        afterCancelBillResponse(voucher_no, pos);
                                    }
                                } catch (Exception e) {
                                    // Any failure while cancelling rolls back the local changes
                                    // and shows the exception message.
                                    dh.db.endTransaction();
                                    e.printStackTrace();
                                    Toast.makeText(TransactionsList.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Replaces the entry at pos in both lists with freshly read details, so a cancelled voucher
     * stays visible with its new state. If the fetch returns null, nothing changes and no toast is
     * shown.
     */
    private void afterCancelBillResponse(String voucher_no, int pos) {
        HashMap<String, Object> newVchDetail = fetchNewVoucherDetails(voucher_no);
        if (newVchDetail != null) {
            vchDetails.set(pos, newVchDetail);
            searchResults.set(pos, newVchDetail);
            adapter.notifyDataSetChanged();
            dh.updateDropBoxDb();
            Toast.makeText(TransactionsList.this, getString(R.string.cancel_bill_successfuly), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes a voucher. When isFromActiveTask is true, the server call and all list updates are
     * skipped and only the local delete is committed.
     */
    private void deleteTrans(boolean isFromActiveTask, String voucher_no, int pos) {
        if (dh.isVoucherAlreadySettled(voucher_no)) {
            Toast.makeText(this, dh.getSerialVoucherNo(voucher_no) + ": " +
                    getString(R.string.voucher_cant_edited_already_settled), Toast.LENGTH_LONG).show();
            return;
        }

        // In online mode without a connection, the method returns before any transaction is
        // opened, so nothing is deleted.
        if (!isFromActiveTask && Singleton.INSTANCE.isOnline(this) && !BKConstants.isInternetConnected(this)) {
            Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        dh.db.beginTransactionNonExclusive();
        try {
            // The linked bill ids are read before the voucher is deleted, then used to build the
            // delete request.
            final String vids = dh.getVidsFromBillReceipt(voucher_no);
            dh.deleteVoucherFromUI(voucher_no);
            // The local delete commits only after the server confirms it, the same way as the
            // order delete.
            if (!isFromActiveTask && Singleton.INSTANCE.isOnline(this)) {
                JsonArray jsonArray = dh.getBillDataForDeleteApi(vids);
                JsonObject jsonObject = RequestJson.Companion.deleteVoucherJson(this, voucher_no, jsonArray);

                BKOnlineApi.Companion.deleteVoucherApi(this, "deleteTransaction", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object data) {
                        dh.db.setTransactionSuccessful();
                        dh.db.endTransaction();
                        afterDeleteApiResponse(isFromActiveTask, voucher_no, pos);
                    }

                    @Override
                    public void failure() {
                        // On server failure the local voucher delete is rolled back.
                        dh.db.endTransaction();
                    }

                });

            } else {
                // Offline mode, or a call from an active task, commits without any server step.
                dh.db.setTransactionSuccessful();
                dh.db.endTransaction();
                afterDeleteApiResponse(isFromActiveTask, voucher_no, pos);
            }

        } catch (Exception e) {
            dh.db.endTransaction();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Does nothing when isFromActiveTask is true; otherwise removes the first matching entry from
     * vchDetails, removes position pos from searchResults, and refreshes the counts, header and
     * backup.
     */
    void afterDeleteApiResponse(boolean isFromActiveTask, String voucher_no, int pos) {
        if (!isFromActiveTask) {
            int i = 0;
            for (int count = 0; count < vchDetails.size(); count++) {
                if (vchDetails.get(count).get("vchNo").toString().equals(voucher_no)) {
                    vchDetails.remove(i);
                    totalVoucherCount--;
                    break;
                } else {
                    i++;
                }
            }
            searchResults.remove(pos);
            adapter.notifyDataSetChanged();
            displayFloatingButtonUi();
            setHeaderValue();
            dh.updateDropBoxDb();
            Toast.makeText(this, getString(R.string.deleted_successfuly), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * View Invoice/Receipt/Credit note/Debit Note details
     *
     * @param vch_no        selected voucher id
     * @param export_to_pdf whether to export the voucher as pdf
     * @param print_report  whether to print the voucher
     */
    private void viewInvoiceReceiptCrNote(String vch_no, boolean export_to_pdf, boolean print_report) {
        // Outside the accounting application, vouchers created in the pro version are refused with
        // an alert.
        if (!Singleton.INSTANCE.isAccountingApplication(this)) {

            if (dh.isVoucherCreatedInProVersion(vch_no)) {
                BKConstants.openAlertDialog(this, getString(R.string.voucher_cant_edited_created_in_pro_version));
                return;
            }
        }

        // Without storage permission, the request is started with the "export_pdf" tag and this
        // call stops without opening anything.
        if (export_to_pdf && !PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
            checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf");
            return;
        }

        // A null intent means nothing opens and no analytics event is logged.
        Intent i = BKConstants.viewInvoiceReceiptCrNote(vch_no, export_to_pdf, print_report, dh, this);
        if (i != null) {
            final Map<String, String> eventParams = new HashMap<String, String>();
            i.putExtra("export_pdf", export_to_pdf);
            i.putExtra("print_report", print_report);
            // Export takes precedence over print when both flags are true; export uses request
            // code 4 and print uses 5.
            if (export_to_pdf) {
                startActivityForResult(i, 4);
                eventParams.put("List_Icon", "export_pdf");
            } else if (print_report) {
                startActivityForResult(i, 5);
                eventParams.put("List_Icon", "print_report");
            } else {
                // For Zambia in online mode the viewer is started for a result with code 27;
                // everywhere else it is started without one.
                if (BKConstants.isZambia(this) && Singleton.INSTANCE.isOnline(this))
                    startActivityForResult(i, 27);
                else
                    startActivity(i);

                eventParams.put("List_Icon", "view_report");
            }

            // The same event and List_Icon parameter are sent to both analytics services.
            FlurryAgent.logEvent("Transactions", eventParams);
            MixPanelUtils.Companion.track(this, "Transactions", eventParams);
        }
    }

    /**
     * Opens an order for viewing, export or print, using different screens for the accounting and
     * non-accounting applications.
     */
    private void viewOrExportOrder(String orderId, boolean export_to_pdf, boolean print_report) {
        if (export_to_pdf && !PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
            checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf");
            return;
        }

        Intent intent;

        // The accounting application always uses DisplayPurchaseSalesOrder. Otherwise export and
        // print use the estimate display screen and plain viewing uses the estimate editor, with
        // order_view set.
        if (Singleton.INSTANCE.isAccountingApplication(this)) {
            intent = new Intent(this, DisplayPurchaseSalesOrder.class);
        } else {
            if (export_to_pdf || print_report)
                intent = new Intent(this, DisplayEstimateActivity.class);
            else
                intent = new Intent(this, CreateEstimateActivity.class);

            intent.putExtra("order_view", true);
        }

        // Any voucherType other than the sales_order string is treated as a purchase order.
        if (voucherType.equals(getString(R.string.sales_order))) {
            intent.putExtra("purchase_order", false);
        } else {
            intent.putExtra("purchase_order", true);
        }

        intent.putExtra("order_id", orderId);
        intent.putExtra("export_pdf", export_to_pdf);
        intent.putExtra("print_report", print_report);

        // Request codes match viewInvoiceReceiptCrNote: 4 for export and 5 for print; a plain view
        // outside the accounting application uses 7.
        if (export_to_pdf)
            startActivityForResult(intent, 4);
        else if (print_report)
            startActivityForResult(intent, 5);
        else if (Singleton.INSTANCE.isAccountingApplication(this)) {
            startActivity(intent);
        }
        else {
            // request code 7 outside the accounting application
            startActivityForResult(intent, 7);
        }
    }

    /**
     * Opens the DataHelper for the company name stored under globalDatabaseName; a missing
     * preference is passed on as an empty string.
     */
    public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String company_name = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", company_name);
        dh = new DataHelper(company_name, this);
    }

    /*
     * Release resources
     * */
    @Override
    protected void onDestroy() {
        // Closes the database helper only if it was created, and unregisters the local broadcast
        // receiver only if it was registered.
        Log.i("On Destroy", "transactions list");
        super.onDestroy();
        if (dh != null) {
            dh.close();
        }

        if (isBroadcastRegister) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onFinishDatePickerDialog(int selectedStartDay, int selectedStartMonth, int selectedStartYear, int selectedEndDay, int selectedEndMonth, int selectedEndYear) {
        // Stores the chosen range as strings formatted by dh.returnDate, then forwards the raw
        // values to the filter bottom sheet when it exists.
        startDate = dh.returnDate(selectedStartYear, selectedStartMonth, selectedStartDay);
        endDate = dh.returnDate(selectedEndYear, selectedEndMonth, selectedEndDay);
        if (transactionFilterBottomSheetDialog != null) {
            transactionFilterBottomSheetDialog.onFinishDatePickerDialog(selectedStartDay, selectedStartMonth, selectedStartYear, selectedEndDay,
                    selectedEndMonth, selectedEndYear);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    createVoucher();
                    break;
                case 2:
                    editVoucher();
                    break;
                case 3:
                    createVoucher();
                    break;

                case 21:
                    BKConstants.shareOnWhatApp(this, dh, data, isWhatsAppShareManuall, () -> {});
                    break;

                case 4:
                    // The returned path is passed straight to new File in both branches, so this
                    // request relies on the "file_path" extra being present.
                    String filename = data.getStringExtra("file_path");
                    if(!bulkPrintMode) {
                        Toast.makeText(TransactionsList.this, getString(R.string.export_pdf_success), Toast.LENGTH_LONG).show();
                        String custMail = data.getStringExtra("party_email");
                        String msgBody = data.getStringExtra("msgBody");
                        // The recipient is added only when "party_email" matches the platform
                        // email pattern; otherwise the chooser opens with no address filled in.
                        String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
                        Pattern pattern = Pattern.compile(emailPattern);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        if (custMail != null && pattern.matcher(custMail).matches()) {
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{custMail});
                        }
                        intent.setType("application/pdf");
                        if (msgBody != null) {
                            // The message body arrives as HTML and is converted to styled text
                            // before it is placed in the share intent.
                            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msgBody));
                        }
                        // FileProvider throws IllegalArgumentException when the file lies outside
                        // the paths configured for this authority, and that is not caught here.
                        Uri uriToFile = FileProvider.getUriForFile(TransactionsList.this, "com.zalvimex.provider", new File(filename));
                        intent.putExtra(Intent.EXTRA_STREAM, uriToFile);
                        try {
                            startActivity(Intent.createChooser(intent, "Send via"));
                        } catch (ActivityNotFoundException exception) {
                            Toast.makeText(TransactionsList.this, "No package found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The "BulkPrint" preference set holds the voucher ids still waiting for a
                        // PDF; each returned PDF removes its own "v_id" and records its file.
                        SharedPreferences sharedPref = getSharedPreferences("BulkPrint", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        Set<String> set = sharedPref.getStringSet("BulkPrint", null);
                        // With a null or empty set, the returned file is neither recorded nor
                        // merged.
                        if(set!=null && set.size()>0){
                            set.remove(data.getStringExtra("v_id"));
                            editor.putStringSet("BulkPrint", set);
                            editor.apply();
                            listOfFiles.add(filename);

                            // The last pending id has just been removed, so every collected file
                            // is present and the merge can run.
                            if (set.size()==0){
                                if (pDialog2!=null && pDialog2.isShowing())
                                    pDialog2.dismiss();
                                bulkPrintMode = false;
                                // The merged file is named after the company and the transactions
                                // label; an older copy is deleted first so the merge starts from
                                // no file.
                                File filePath = new File(BKConstants.getExportPath(""), dh.get_company_name() + "_" + getString(R.string.tab_transactions)+".pdf");
                                if (filePath.exists()) {
                                    filePath.delete();
                                }
                                try {
                                    concatenatePdfs(filePath);
                                    Toast.makeText(TransactionsList.this, getString(R.string.export_pdf_success), Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("application/pdf");
                                    Uri uriToFile = FileProvider.getUriForFile(TransactionsList.this, "com.zalvimex.provider", filePath);
                                    intent.putExtra(Intent.EXTRA_STREAM, uriToFile);
                                    startActivity(Intent.createChooser(intent, "Send via"));
                                    clearBulkDeleteMode();
                                } catch (Exception e) {
                                    Toast.makeText(TransactionsList.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    break;
                case 5:
                    String stringWebData = data.getStringExtra("html_string");
                    WebView webView = BKConstants.createWebView(this);
                    // The asset base URL lets relative references in the returned HTML resolve to
                    // the app's bundled assets before the view goes to createWebPrintJob.
                    webView.loadDataWithBaseURL("file:///android_asset/", stringWebData, "text/html", "UTF-8", null);
                    dh.createWebPrintJob(webView, TransactionsList.this);
                    break;
                case 7: {
                    // Online restarts the whole activity; offline breaks out of this block without
                    // break and falls through into request 8, reloading in place.
                    if (Singleton.INSTANCE.isOnline(this)) {
                        restartActivity();
                        break;
                    }
                    // offline: handled like request 8
                }
                case 8: {
                    // Only the sales order and "PO" lists are reloaded here; for other voucher
                    // types this request does nothing.
                    if (voucherType != null) {
                        if (voucherType.equals(getString(R.string.sales_order)) || voucherType.equals("PO")) {
                            // Paging counters and rows are reset so fetchTransactions starts again
                            // at offset 0 and rebuilds the adapter.
                            previousTotal = 0;
                            offSet = totalVoucherCount = 0;
                            vchDetails.clear();
                            fetchTransactions();
                        }
                    }
                    break;
                }
                default:
                    restartActivity();
                    break;
            }
        }
    }

    /**
     * Loads one page at the current offSet and, through the UI callback, chains the following
     * pages until one comes back empty.
     */
    private void fetchTransactions() {
        // A call made while a page is still loading is dropped, not queued.
        if (isFetchTransactionRunning)
            return;
        isFetchTransactionRunning = true;
        SharedPreferences sharedPreferences = Singleton.INSTANCE.getSharedPreferences(this);
        // The stored user name is later compared with each row's operator name or remarks to hide
        // other users' vouchers.
        String tempName = sharedPreferences.getString("userNamePref", null);
        vchDetailsStmt = null;
        // Filters take precedence in this order: account, voucher type, item, due today, then
        // plain date range.
        if (accountName != null) {
            String accType = dh.getAccountType(accountName);
            // Accounts in the duties and taxes group are looked up through the tax scheme query
            // instead of the combined voucher table.
            if (accType.equals(getString(R.string.group_duties_taxes))) {
                vchDetailsStmt = dh.getDetailsFromVouchersGivenTaxSchemeNameAndDateRange(accountName, startDate, endDate, offSet);
            } else {
                vchDetailsStmt = dh.getDetailsFromCombinedVoucherTableGivenAccountNameAndDateRange(accountName, startDate, endDate, offSet);
            }
        } else if (voucherType != null) {
            if (voucherType.equals(getString(R.string.sales_order)) || voucherType.equals("PO")) {
                vchDetailsStmt = dh.getAllPurchaseSalesOrderForDateRange(voucherType, startDate, endDate, offSet);
            } else if (invoiceType != null && (invoiceType == null || !invoiceType.equals(getString(R.string.all)))) {
                if (invoiceType != null) {
                    vchDetailsStmt = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType(voucherType, startDate, endDate, invoiceType, offSet);
                }
            } else {
                vchDetailsStmt = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRange(voucherType, startDate, endDate, vchSubType, offSet);
            }

        } else if (itemName != null) {
            vchDetailsStmt = dh.getDetailsFromVouchersGivenItemNameAndDateRange(itemName, startDate, endDate, offSet);
        } else if (dueToday) {
            vchDetailsStmt = dh.getDueBillsToday(getIntent().getExtras().getString("vch_type"), offSet);
        } else {
            vchDetailsStmt = dh.getDetailsFromVouchersGivenDateRange(startDate, endDate, offSet);
        }
        // Checked after the other filters, so a recurring list always wins over them.
        if (recurringVoucher) {
            vchDetailsStmt = dh.getRecurringTransactionList(offSet);
        }
        vchCount = 0;
        // vchCount is taken here on the calling thread, before the worker moves the cursor.
        if (vchDetailsStmt != null) {
            vchCount = vchDetailsStmt.getCount();
        }
        // The spinner appears only for the first page, so later pages load without blocking the
        // visible list.
        if (offSet == 0)
            progressBar.setVisibility(View.VISIBLE);
        // The worker fills its own list; the rows join vchDetails on the UI thread, where the
        // search, the selection and a new voucher also change it.
        ArrayList<HashMap<String, Object>> page = new ArrayList<>();
        new Thread(new Runnable() {
            public void run() {
                try {
                    boolean isAccountingApp = Singleton.INSTANCE.isAccountingApplication(TransactionsList.this);
                    if (vchDetailsStmt != null && vchDetailsStmt.moveToFirst()) {
                        String vchNarration, vchNoSerial, drAccount, crAccount, vchDate, vchType, refNo, eInvoiceIrn, remarks;
                        int vchNo, invoiceType, status, natureOfTransaction;
                        double vchAmount, redeemedPoints, currencyExchangeRate;
                        do { // Loop though the rows of the cursor
                            // Sales order and "PO" cursors have an "aname" party column and a
                            // "status" column instead of debit and credit accounts, so they are
                            // read separately.
                            if (voucherType != null && (voucherType.equals(getString(R.string.sales_order)) || voucherType.equals("PO"))) {
                                vchDate = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("date"));
                                drAccount = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("aname"));
                                vchNo = vchDetailsStmt.getInt(vchDetailsStmt.getColumnIndex("v_id"));
                                vchAmount = vchDetailsStmt.getDouble(vchDetailsStmt.getColumnIndex("amount"));
                                vchNarration = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("narration"));
                                vchNoSerial = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("vch_no"));
                                vchType = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("v_type"));
                                status = vchDetailsStmt.getInt(vchDetailsStmt.getColumnIndex("status"));
                                String opName = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("operator_name"));
                                // When logged in, a row shows only if its party passes
                                // shouldShowVoucher and either the permission allows other users'
                                // reports, either name is blank, or the names match.
                                if (!isUserBkWebLogined || (BKConstants.shouldShowVoucher(dh, isUserBkWebLogined, drAccount) && (UserPermissions.allowUserToSeeOtherUsersReport || BKConstants.isNullOrBlank(tempName) || BKConstants.isNullOrBlank(opName) || tempName.equals(opName)))) {
                                    String groupName = dh.getAccountType(drAccount);
                                    // Keeps a "PO" only with a creditors party and a sales order
                                    // only with a debtors party; other combinations are skipped.
                                    if ((vchType.equals("PO") && groupName.equals(getString(R.string.group_creaditors))) || (vchType.equals(getString(R.string.sales_order)) && groupName.equals(getString(R.string.group_debtors)))) {
                                        HashMap<String, Object> item = new HashMap<>();
                                        item.put("vchNo", vchNo);
                                        item.put("vchNoSerial", vchNoSerial);
                                        item.put("drAccount", drAccount);
                                        item.put("crAccount", "");

                                        item.put("vchDate", dh.dateSqliteToNormal(vchDate));

                                        item.put("vchAmount", numberFormat.format(vchAmount));
                                        item.put("invDetails", "");
                                        item.put("vchType", vchType);
                                        item.put("invoiceType", 0);
                                        item.put("refNo", "");
                                        item.put("natureOfTransaction", 0);
                                        item.put("selected", false);
                                        item.put("status", status);

                                        // Only the first ordered item is summarised as "item:
                                        // quantity symbol X rate", with "....." and the "more"
                                        // label appended when the order has more than one item.
                                        Cursor poSoItemsStmt = dh.getDetailsFromPoSoItemTable(vchNo);
                                        if (poSoItemsStmt.moveToFirst()) {
                                            String item1 = poSoItemsStmt.getString(poSoItemsStmt.getColumnIndex("item"));
                                            double units = poSoItemsStmt.getDouble(poSoItemsStmt.getColumnIndex("units"));
                                            double ratePerUnit = poSoItemsStmt.getDouble(poSoItemsStmt.getColumnIndex("rate_per_unit"));
                                            String symbol;
                                            // Services and stock items take their unit symbol from
                                            // different lookups.
                                            if (dh.itemIsService(item1)) {
                                                symbol = dh.getServiceSymbol(item1);
                                            } else {
                                                symbol = dh.getSymbol(item1);
                                            }
                                            if (poSoItemsStmt.getCount() > 1) {
                                                item.put("invDetails", item1 + ": " + nfQty.format(units) + " " + symbol + " X " + numberFormat.format(ratePerUnit) + "....." + getString(R.string.more));
                                            } else {
                                                item.put("invDetails", item1 + ": " + nfQty.format(units) + " " + symbol + " X " + numberFormat.format(ratePerUnit));
                                            }
                                        }
                                        poSoItemsStmt.close();

                                        if (vchNarration != null) {
                                            item.put("vchNarration", vchNarration);
                                        } else {
                                            item.put("vchNarration", "");
                                        }
                                        // Blank values keep the same keys as regular rows, so the
                                        // adapter can read either kind of map.
                                        item.put("e_invoice_signed_invoice", "");
                                        item.put("vehicle_number", "");
                                        item.put("ecom_gstin", "");
                                        page.add(item);
                                    }
                                }
                            } else {
                                vchDate = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("date"));
                                drAccount = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("debit"));
                                crAccount = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("credit"));
                                vchNo = vchDetailsStmt.getInt(vchDetailsStmt.getColumnIndex("v_id"));
                                vchAmount = vchDetailsStmt.getDouble(vchDetailsStmt.getColumnIndex("amount"));
                                vchType = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("v_type"));
                                vchNarration = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("narration"));
                                vchNoSerial = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("vch_no"));
                                refNo = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("ref_no"));
                                natureOfTransaction = vchDetailsStmt.getInt(vchDetailsStmt.getColumnIndex("nature_of_transaction"));
                                invoiceType = vchDetailsStmt.getInt(vchDetailsStmt.getColumnIndex("invoice_type"));
                                eInvoiceIrn = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("e_invoice_irn"));
                                redeemedPoints = vchDetailsStmt.getDouble(vchDetailsStmt.getColumnIndex("redeemed_points"));
                                currencyExchangeRate = vchDetailsStmt.getDouble(vchDetailsStmt.getColumnIndex("currency_exchange_rate"));
                                String eInvoiceSignedInvoice = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("e_invoice_signed_invoice"));
                                String vehicleNumber = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("vehicle_number"));
                                remarks = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("remarks"));

                                String eComGSTIN = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("ecom_gstin"));

                                // Manufacturing, stock adjustment and stock journal vouchers skip
                                // the account checks but still pass the user check, which compares
                                // against the "remarks" column.
                                if (!isUserBkWebLogined || (vchType.equals(getString(R.string.manufacturing)) || vchType.equals(getString(R.string.stock_adjustment)) || vchType.equals(getString(R.string.stock_journal)) || (BKConstants.shouldShowVoucher(dh, isUserBkWebLogined, drAccount) && BKConstants.shouldShowVoucher(dh, isUserBkWebLogined, crAccount))) && (UserPermissions.allowUserToSeeOtherUsersReport || BKConstants.isNullOrBlank(tempName) || BKConstants.isNullOrBlank(remarks) || tempName.equals(remarks))) {

                                    // Falls back to "$" when no currency symbol preference is
                                    // stored.
                                    String currencySymbol = Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).getString("currencySymbolPref", "$");
                                    int noOfDecimalpref = Integer.valueOf(noOfDecimal);

                                    String invSummary = "";
                                    // Only sales vouchers whose debit account is in the cash or
                                    // bank group get a summary, built as detail1 + ", " + detail2;
                                    // an empty detail1 gives an empty summary.
                                    if (vchType.equals(getString(R.string.v_type_sales))) {
                                        String groupType = dh.getAccountType(drAccount);
                                        if (groupType != null && (groupType.equals(getString(R.string.group_cash)) || groupType.equals(getString(R.string.group_bank)))) {
                                            invSummary = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("detail1"));
                                            if (invSummary != null && invSummary.length() > 0) {
                                                invSummary += ", " + vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("detail2"));
                                            } else {
                                                invSummary = "";
                                            }
                                        }
                                    }

                                    // populateTransactionRow builds the same kind of map from the
                                    // row values plus the currency symbol, decimal count and app
                                    // type.
                                    HashMap<String, Object> item = populateTransactionRow(vchNo, drAccount, crAccount, vchDate, vchAmount, vchNarration, vchNoSerial, vchType, invSummary, refNo, natureOfTransaction, isAccountingApp, invoiceType, eInvoiceIrn, redeemedPoints, currencySymbol, noOfDecimalpref, currencyExchangeRate, eInvoiceSignedInvoice, vehicleNumber, eComGSTIN);
                                    page.add(item);
                                }
                            }
                        } while (vchDetailsStmt.moveToNext()); // Move to next row
                    }
                    if (vchDetailsStmt != null) {
                        vchDetailsStmt.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                runOnUiThread(() -> {
                    vchDetails.addAll(page);
                    // Skipped when the activity is finishing, which also leaves
                    // isFetchTransactionRunning set and stops further loads.
                    if (!isFinishing()) {
                        progressBar.setVisibility(View.GONE);
                        if (offSet == 0) {
                            // The adapter receives a copy, so later additions to vchDetails reach
                            // the screen only through the refill below.
                            searchResults = new ArrayList<>(vchDetails);
                            adapter = new CustomAdapter(TransactionsList.this, R.layout.transactions_row, searchResults);
                            // The header is detached before showHeader runs and the new adapter is
                            // set.
                            myList.removeHeaderView(headerView);
                            if (viewAllTransactionType)
                                myList.removeFooterView(footerView);
                            showHeader();
                            myList.setAdapter(adapter);
                        } else {
                            if (adapter != null && !isSearching) {
                                searchResults.clear();
                                searchResults.addAll(vchDetails);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Example: pages of 20, 20 and 5 rows with newAddedItem 0 move offSet to
                        // 20, 40 and 45; with newAddedItem 2 the first page leaves offSet at 22.
                        totalVoucherCount += vchCount;
                        offSet = totalVoucherCount + newAddedItem;
                        isFetchTransactionRunning = false;
                    }
                    // keep loading the next page until a fetch returns no rows
                    if (!isFinishing() && vchCount != 0) {
                        fetchTransactions();
                        loading = true;
                    }
                });
            }
        }).start();
    }

    /**
     * Writes the date range, then the balance and unpaid count for a creditor or debtor account
     * the user may view. It relies on showHeader having already looked up the header views.
     */
    private void setHeaderValue() {
        tvHeaderVoucherDate.setText((dh.dateSqliteToddMMMyyFormat(startDate)) + " - " + (dh.dateSqliteToddMMMyyFormat(endDate)));
        /*Set Header, Outstanding Amount*/

        if (accountName != null) {
            if (isAdmin || UserPermissions.accountsView) {
                // The account type is compared with string resources, so the creditor and debtor
                // groups are matched by their localized names.
                String accType = dh.getAccountType(accountName);
                if (accType.equals(getString(R.string.group_creaditors)) || accType.equals(getString(R.string.group_debtors))) {

                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // Falls back to "$" when the currency preference was never saved.
                    String currencySymbol = sharedPref.getString("currencySymbolPref", "$");

                    // The balance is taken at endDateForBalance, not endDate, and the formatted
                    // text is kept in outstandingBalance for the message handlers.
                    outstandingBalance = (numberFormat.format(dh.getOpeningOrClosingBalanceGivenDate(accountName, null, endDateForBalance, false, true, false)));
                    tvOutstandingAmt.setText(currencySymbol + " " + outstandingBalance);
                    // Appending "" turns the count into text, so setText takes the string overload
                    // and not the resource-id one.
                    tvUnpaid.setText(dh.getUnpaidCountOfCustomer(accountName) + "");
                }
            }
        }
    }

    /* ###############################################################
     ############## Filter Transactions ##############
     */
    private void openFilterDialog() {
        Bundle bundle = new Bundle();
        bundle.putStringArray("bundle_entries", entries);
        bundle.putStringArray("bundle_entryValues", entryValues);
        bundle.putString("voucher_type", voucherType);
        bundle.putShort("voucher_type_subtype", vchSubType);
        bundle.putString("start_date", startDate);
        bundle.putString("end_date", endDate);
        bundle.putInt("selected_fin_yr_idx", selectedFinYrIdx);
        bundle.putBoolean("view_all_transaction", viewAllTransactionType);
        bundle.putString("selected_date_range", selectedDateRange);
        bundle.putString("invoice_type", invoiceType);
        bundle.putBoolean("show_graph", showGraph);
        transactionFilterBottomSheetDialog = TransactionFilterBottomSheetDialog.Companion.newInstance(bundle, dh);
        transactionFilterBottomSheetDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Inflates and wires the list header once. The order matters: views are looked up first,
     * setHeaderValue fills them, the charts are set up, the header is attached, and showEmptyView
     * runs last because emptyView lives inside the header.
     */
    private void showHeader() {
        /*Header View*/
        headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.header_view, myList, false);
        tvHeaderVoucherDate = headerView.findViewById(R.id.tv_voucher_date);
        /*For Filter*/
        RelativeLayout rlVoucherDate = headerView.findViewById(R.id.rlVoucherDate);
        AppCompatImageButton ib_filter = headerView.findViewById(R.id.btn_filter);
        AppCompatImageView imgFilterDot = headerView.findViewById(R.id.imgFilterDot);
        ib_filter.setColorFilter(BKConstants.getColorCode(this));

        emptyView = headerView.findViewById(R.id.empty_view);

        tvHeaderVoucherDate.setTextColor(BKConstants.getColorCode(this));

        // The dot is shown and tinted only when a filter is applied; otherwise it keeps its layout
        // default.
        if (isFilterApplied) {
            imgFilterDot.setVisibility(View.VISIBLE);
            imgFilterDot.setBackgroundTintList(ColorStateList.valueOf(BKConstants.getColorCode(this)));
        }

        ib_filter.setOnClickListener(view -> openFilterDialog());

        // Tapping the date row acts exactly like the filter button.
        rlVoucherDate.setOnClickListener(view -> ib_filter.performClick());
        // The customer section is built only when the list is opened for an account.
        if (accountName != null) {
            /*Header, Customer View*/
            LinearLayout linear_customer_view = headerView.findViewById(R.id.linear_customer_view);
            BKConstants.changeBackgroundColor(this, linear_customer_view);
            linear_customer_view.setVisibility(View.VISIBLE);

            LinearLayout linear_call = headerView.findViewById(R.id.linear_call);
            LinearLayout linear_message = headerView.findViewById(R.id.linear_message);
            LinearLayout linear_whatsApp = headerView.findViewById(R.id.linear_whatsApp);
            ImageView img_call = headerView.findViewById(R.id.img_call);
            ImageView img_msg = headerView.findViewById(R.id.img_msg);
            ImageView img_account_ledger = headerView.findViewById(R.id.img_ledger);
            ImageView img_whatsapp = headerView.findViewById(R.id.img_whatsapp);

            String accType = dh.getAccountType(accountName);
            // Creditors and debtors get white-tinted call, SMS, ledger and WhatsApp actions; any
            // other account type hides the outstanding block but still gets the ledger link.
            if (accType.equals(getString(R.string.group_creaditors)) || accType.equals(getString(R.string.group_debtors))) {
                ImageViewCompat.setImageTintList(img_call, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white_color)));
                ImageViewCompat.setImageTintList(img_msg, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white_color)));
                ImageViewCompat.setImageTintList(img_account_ledger, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white_color)));
                ImageViewCompat.setImageTintList(img_whatsapp, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white_color)));

                tvOutstandingAmt = headerView.findViewById(R.id.tv_outstanding_amt);
                tvUnpaid = headerView.findViewById(R.id.tv_unpaid);

                /*Call the Customer*/
                linear_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On devices without telephony the tap does nothing.
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                            BKConstants.callAccount(TransactionsList.this, accountName, dh);
                        }
                    }
                });

                /*Send Message to Customer*/
                linear_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the outstandingBalance last set by setHeaderValue, with the
                        // account's phone, country and the company name.
                        BKConstants.sendOutstandingMsg(TransactionsList.this, accountName, outstandingBalance, dh.getAccountPhoneNumber(accountName), dh.get_company_name(), dh.getAccountCountry(accountName));
                    }
                });

                /*Send Message to Customer via WhatsApp*/
                linear_whatsApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phoneNumber = dh.getAccountPhoneNumber(accountName);
                        String countryCode = dh.getAccountCountry(accountName);
                        String jidNumber = BKConstants.getFormattedMobileNumber(TransactionsList.this, phoneNumber, countryCode);
                        // An empty formatted number skips WhatsApp and shows the call_sms_note
                        // toast.
                        if (!jidNumber.equals("")) {
                            String messageWp = BKConstants.generateOutstandingMessage(TransactionsList.this, accountName, outstandingBalance, dh.get_company_name());
                            // Uri.encode escapes spaces, "&" and "?" in the message, so the whole
                            // text stays in the single "text" parameter.
                            String url = "https://wa.me/" + jidNumber + "?text=" + Uri.encode(messageWp);
                            Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            boolean waInstalled = BKConstants.appInstalledOrNot(TransactionsList.this, "com.whatsapp");
                            boolean wa4bInstalled = BKConstants.appInstalledOrNot(TransactionsList.this, "com.whatsapp.w4b");
                            /*When both Apps installed then which App would open*/
                            if (waInstalled && wa4bInstalled) {
                                SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(TransactionsList.this);
                                String whatsAppPackage = sharedPref.getString("whatsAppSharePref", "1");

                                if (whatsAppPackage.equals("1"))
                                    i1.setPackage("com.whatsapp");
                                else
                                    i1.setPackage("com.whatsapp.w4b");
                            }
                            try {
                                startActivity(i1);
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                Toast.makeText(TransactionsList.this, "WhatsApp is not available to handle this action", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(TransactionsList.this, getString(R.string.call_sms_note), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                headerView.findViewById(R.id.linear_outstanding).setVisibility(View.GONE);
            }

            /*View Account Statement*/
            LinearLayout linear_ledger = headerView.findViewById(R.id.linear_ledger);
            linear_ledger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewAccountStatement();
                }
            });
        }
        // Runs after tvOutstandingAmt and tvUnpaid have been looked up above.
        setHeaderValue();

        /*Graph View*/

        if (showGraph && voucherType != null && (voucherType.equals(getString(R.string.v_type_sales)) || voucherType.equals(getString(R.string.v_type_purchase)))) {
            RelativeLayout rl_graph = headerView.findViewById(R.id.linear_graph_view);
            rl_graph.setVisibility(View.VISIBLE);
            PieChart pieChart = headerView.findViewById(R.id.pie_chart);
            TextView total_vch_count = headerView.findViewById(R.id.total_vch_count);
            pieChart.setCenterText("");
            pieChart.setRotationEnabled(true);
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.getDescription().setEnabled(false);
            pieChart.setDrawEntryLabels(false);
            Legend l = pieChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(false);
            l.setXEntrySpace(7f);
            l.setYEntrySpace(0f);
            l.setYOffset(0f);

            // The pie uses the full startDate to endDate range and the invoice type, and the count
            // view is handed to the generator as well.
            pieChart.setData(DataSource.generatePieDataForTransaction(dh, this, startDate, endDate, voucherType, invoiceType, total_vch_count));

            LineChart dayGraph = headerView.findViewById(R.id.line_chart);
            dayGraph.setVisibility(View.VISIBLE);
            BKConstants.changeBackgroundColor(this, dayGraph);

            dayGraph.setDrawGridBackground(false);
            dayGraph.setTouchEnabled(true);
            dayGraph.setDragEnabled(false);
            dayGraph.setScaleEnabled(false);
            dayGraph.setPinchZoom(false);
            dayGraph.getLegend().setEnabled(false);

            // Builds 12 monthly labels, label i being startDate plus i months, e.g. i=0 is
            // startDate's month and i=11 is eleven months later.
            int month = 12;
            String date = startDate;
            String[] labelArray = new String[month];
            for (int i = 0; i < month; i++) {
                labelArray[i] = dh.convertDateToXAxisFormat(date);
                date = dh.addAPeriod(date, Calendar.MONTH, 1);
            }

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The decimal count is stored as a string with a default of "2"; Integer.valueOf
            // throws NumberFormatException if it is not numeric.
            int noDecimal = Integer.valueOf(sharedPref.getString("noOfDecimalPref", "2"));

            CustomXAxisValueFormatter xAxisFormatter = new CustomXAxisValueFormatter(labelArray);
            // The same formatter objects feed the axes and the marker, so the marker text matches
            // the axis labels.
            CustomYAxisValueFormatter yAxisFormatter = new CustomYAxisValueFormatter(noDecimal, numberFormat);

            // create a custom MarkerView (extend MarkerView) and specify the layout
            // to use for it
            MyMarkerView mv = new MyMarkerView(this, R.layout.chart_custom_marker_view, xAxisFormatter, yAxisFormatter);
            // Set the marker to the chart
            dayGraph.setMarkerView(mv);

            // XAxis
            XAxis xAxis = dayGraph.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setTextColor(ContextCompat.getColor(this, R.color.white));
            // Passing true forces exactly 12 labels, one per month entry.
            xAxis.setLabelCount(labelArray.length, true);
            xAxis.setValueFormatter(xAxisFormatter);
            // rotate
            xAxis.setLabelRotationAngle(300f);


            // Y Axis
            YAxis leftAxis = dayGraph.getAxisLeft();
            leftAxis.removeAllLimitLines(); // reset all limit lines
            leftAxis.setDrawZeroLine(false);

            leftAxis.setTextColor(ContextCompat.getColor(this, R.color.white));
            leftAxis.setValueFormatter(yAxisFormatter);

            YAxis rightAxis = dayGraph.getAxisRight();
            rightAxis.setEnabled(false);

            dayGraph.setNoDataText(getString(R.string.no_data_found));
            dayGraph.getDescription().setEnabled(false);
            dayGraph.setExtraRightOffset(30f);

            // Line data is generated from startDate alone, unlike the pie, which also uses
            // endDate.
            dayGraph.setData(DataSource.generateLineDataForTransaction(dh, this, startDate, voucherType));
        }
        /*End Graph View*/

        myList.addHeaderView(headerView);
        // The footer is inflated without a parent, so the list supplies its layout params when it
        // is added.
        if (viewAllTransactionType) {
            LayoutInflater inflater2 = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            footerView = inflater2.inflate(R.layout.list_empty_footer, null, false);
            myList.addFooterView(footerView);
        }

        showEmptyView();
    }

    /**
     * Shows the empty state when vchCount is 0 and hides the create button in view-all mode. A
     * non-zero count leaves emptyView as it was, and the floating button UI is refreshed in both
     * cases.
     */
    private void showEmptyView() {
        if (vchCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
            TextView tv_add_new = emptyView.findViewById(R.id.tv_add_new);
            Button bt_create = emptyView.findViewById(R.id.bt_add_new);
            if (viewAllTransactionType)
                bt_create.setVisibility(View.GONE);
            tv_add_new.setText(getString(R.string.no_trans_note));
            bt_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTransaction();
                }
            });
        }
        displayFloatingButtonUi();
    }

    /**
     * Hides add_new and action_fin_yr in every mode and wires live search. In bulk mode it also
     * hides the search item and floating button and shows the delete and share items by role and
     * voucher type.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.transactions_menu, menu);
        menu.findItem(R.id.add_new).setVisible(false);
        menu.findItem(R.id.action_fin_yr).setVisible(false);

        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                              @Override
                                              public boolean onQueryTextChange(String newText) {
                                                  // Search is ignored until the result list exists.
                                                  if (searchResults == null)
                                                      return true;
                                                  // Query and fields are lowercased with
                                                  // Locale.ENGLISH, so matching does not depend on the
                                                  // device locale; e.g. "inv" matches a vchNoSerial of
                                                  // "INV-12".
                                                  String query = newText.toString().toLowerCase(Locale.ENGLISH);
                                                  // An empty query matches every row, because every
                                                  // string contains "", so the full list comes back.
                                                  isSearching = !query.isEmpty();
                                                  // Refilled in place rather than replaced, so
                                                  // anything holding this list sees the new rows after
                                                  // notifyDataSetChanged.
                                                  searchResults.clear();
                                                  String drAccount, crAccount, narration, voucherNo, refNo;
                                                  // Every row must have non-null values for the five
                                                  // keys read below, since toString is called on each.
                                                  for (int i = 0; i < vchDetails.size(); i++) {
                                                      drAccount = vchDetails.get(i).get("drAccount").toString().toLowerCase(Locale.ENGLISH);
                                                      crAccount = vchDetails.get(i).get("crAccount").toString().toLowerCase(Locale.ENGLISH);
                                                      narration = vchDetails.get(i).get("vchNarration").toString().toLowerCase(Locale.ENGLISH);
                                                      voucherNo = vchDetails.get(i).get("vchNoSerial").toString().toLowerCase(Locale.ENGLISH);
                                                      refNo = vchDetails.get(i).get("refNo").toString().toLowerCase(Locale.ENGLISH);

                                                      if (drAccount.contains(query) || crAccount.contains(query) || narration.contains(query) || voucherNo.contains(query) || refNo.contains(query)) {
                                                          searchResults.add(vchDetails.get(i));
                                                      }
                                                  }
                                                  adapter.notifyDataSetChanged();
                                                  return true;
                                              }

                                              @Override
                                              public boolean onQueryTextSubmit(String query) {
                                                  // Returning false leaves submit handling to the
                                                  // SearchView.
                                                  return false;
                                              }
                                          }

        );

        // Delete is shown only to admins, and share is hidden for sales orders and "PO".
        if (bulkDeleteMode) {
            menu.findItem(R.id.action_fin_yr).setVisible(false);
            findViewById(R.id.fab_button).setVisibility(View.GONE);
            if (isAdmin)
                menu.findItem(R.id.action_delete).setVisible(true);

            if (voucherType != null && (voucherType.equals(getString(R.string.sales_order)) || voucherType.equals("PO"))) {
                menu.findItem(R.id.action_share).setVisible(false);
            } else
                menu.findItem(R.id.action_share).setVisible(true);
            searchItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.search:
                onSearchRequested();
                break;
            case android.R.id.home:
                // In bulk mode the home button leaves bulk mode instead of leaving the screen.
                if (!bulkDeleteMode)
                    onBackPressed();
                else
                    clearBulkDeleteMode();
                break;
            case R.id.action_delete:
                // Sales orders and "PO" use their own delete dialog.
                if (voucherType != null && (voucherType.equals(getString(R.string.sales_order)) || voucherType.equals("PO"))) {
                    showDeleteTransPOSODialog(voucherType);
                } else {
                    Settings2Model model = dh.getSettings2ByName("trans_delete_password");
                    // When the "trans_delete_password" setting has status 1, the delete dialog is
                    // opened from the password dialog's callback; otherwise it opens at once with
                    // the same arguments.
                    if (model != null && model.getStatus() == 1) {
                        DialogUtils.Companion.openInputPasswordDialog(TransactionsList.this, model, () -> {
                            showDeleteTransDialog(true, null, -1, null, null);
                        });
                    } else {
                        showDeleteTransDialog(true, null, -1, null, null);
                    }
                }

                break;
            case R.id.action_share:
                // Only the progress dialog depends on this check; the rest of the case runs either
                // way.
                if (PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)){
                    pDialog2 = new ProgressDialog(TransactionsList.this);
                    pDialog2.setMessage(getString(R.string.in_progress));
                    pDialog2.setCancelable(false);
                    pDialog2.show();
                }
                // Clears the file list and stores an empty "BulkPrint" set before printing, so
                // paths from an earlier run are not merged again.
                listOfFiles.clear();
                bulkPrintMode = true;
                SharedPreferences sharedPref = getSharedPreferences("BulkPrint",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putStringSet("BulkPrint", new HashSet<String>());
                editor.apply();
                bulkPrintTrans();

                break;

            // Ids not handled here go to the superclass, which supplies the return value.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Appends every page of every file in listOfFiles, in order, to destinationFile. Each page is
     * drawn unscaled at the origin of a new page sized by the default Document.
     */
    private void concatenatePdfs(File destinationFile) throws DocumentException, IOException {
        // step 1: creation of a document-object
        Document document2 = new Document();
        // step 2: we create a writer that listens to the document
        // and directs a PDF-stream to a file
        FileOutputStream fileOutputStream = new FileOutputStream(destinationFile);
        PdfWriter writer2;
        writer2 = PdfWriter.getInstance(document2, fileOutputStream);
        // step 3: we open the document
        document2.open();
        PdfContentByte cb = writer2.getDirectContent();
        // step 4: we add content
        for (String f : listOfFiles) {
            // An unreadable path throws IOException, which propagates to the caller.
            PdfReader reader = new PdfReader(f);
            // PDF pages are numbered from 1, so a 3-page file imports pages 1, 2 and 3.
            for (int i=1; i<=reader.getNumberOfPages(); i++) {
                // Starting a new page before each import keeps every source page on its own output
                // page.
                document2.newPage();

                //import the page from source pdf
                PdfImportedPage page = writer2.getImportedPage(reader, i);
                //add the page to the destination pdf
                cb.addTemplate(page, 0f, 0f);
            }
        }
        fileOutputStream.flush();
        // step 5: we close the document
        document2.close();
        fileOutputStream.close();
    }

	/**
	 * Collects the ids of every selected row into a set, calling viewInvoiceReceiptCrNote for
	 * each, and stores the set under the "BulkPrint" key of the "BulkPrint" preference file. The
	 * set drops duplicate ids. If nothing is selected nothing is written, so any previously stored
	 * set stays as it was.
	 */
	private void bulkPrintTrans() {
		SharedPreferences.Editor editor = getSharedPreferences("BulkPrint", MODE_PRIVATE).edit();
		Set<String> set = new HashSet<String>();
		for (int i = 0; i < vchDetails.size(); i++) {
			// The unboxing cast requires every row to carry a Boolean "selected" entry;
			// populateTransactionRow always sets it to false.
			if ((Boolean) vchDetails.get(i).get("selected")) {
				String vch_no = vchDetails.get(i).get("vchNo").toString();
				set.add(vch_no);
				viewInvoiceReceiptCrNote(vch_no, true, false);
			}
		}
		if (set.size() > 0) {
			editor.putStringSet("BulkPrint", set);
			editor.apply();
		}
	}

	/**
	 * Unmarks every row, resets the count and flag, then runs setupClickListeners and
	 * invalidateOptionsMenu so both are rebuilt for the non-selection state.
	 */
	private void clearBulkDeleteMode() {
		for(int i = 0; i < vchDetails.size(); i++) {
			HashMap<String, Object> temp = vchDetails.get(i);
			temp.put("selected", false);
			vchDetails.set(i, temp);
		}
		// Rebuilding searchResults from vchDetails puts the full, unmarked list back in front of
		// the adapter.
		searchResults.clear();
		searchResults.addAll(vchDetails);
		adapter.notifyDataSetChanged();
		selectCount = 0;
		bulkDeleteMode = false;
		setupClickListeners();
		invalidateOptionsMenu();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLocale();
	}


	/**
	 * Applies the "languagePref" setting, defaulting to "en", as both the JVM default locale and
	 * the resource locale. An empty preference leaves the current configuration untouched.
	 */
	private void setLocale() {
		String lang = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("languagePref", "en");
		Configuration config = getResources().getConfiguration();
		if(lang.length() > 0) {
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}

	/**
	 * invoiceType stores the localized label text that was tapped, not an index, so later checks
	 * against it must use the same strings.
	 */
	private void showInvoiceTypeDialog() {
		final CharSequence[] items = {getString(R.string.all), getString(R.string.overdue),
				getString(R.string.unpaid),
				getString(R.string.partial),	getString(R.string.paid), getString(R.string.cancelled)};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.invoices));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				invoiceType = items[item].toString();
				// Paging counters go to zero and the list is cleared before fetching, so results
				// for the new filter start from the first page and are not appended to the old
				// ones.
				previousTotal = 0;
				offSet = 0;
				totalVoucherCount = 0;
				vchDetails.clear();
				setTitleInvoiceType();
				fetchTransactions();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds one adapter row from raw voucher columns. It formats date and amount, adds a one-line
	 * item summary for purchase, sales and return vouchers, and merges narration with payment
	 * details. currencyRate is accepted but not read here.
	 */
	private HashMap<String,Object> populateTransactionRow(int vch_Id, String drAccount, String crAccount,
														  String vch_Date, double vch_Amount, String vch_Narration,
														  String vch_no_serial, String vch_type, String inv_details, String refNo,
														  int natureOfTransaction, boolean isAccountingApplication,
														  int invoiceType, String irn, double redeemedPoints, String currencySymbol, int decimalPlace,
														  double currencyRate, String signedInvoice, String vehicleNumber,
														  String ecomGstin) {
		String vch_notes = "";
		double amount = vch_Amount;
		// For sales that redeemed points, the loyalty credit is subtracted from the displayed
		// total; for example a 1000 voucher with 50 redeemed shows 950.00 when decimalPlace is 2.
		if(vch_type.equals(getString(R.string.v_type_sales)) && redeemedPoints != 0) {
			amount = vch_Amount - dh.getLoyaltyAmountByCreditFromCombineVoucher(String.valueOf(vch_Id), getString(R.string.loyalty_redeemed));
		}
		// Setting both min and max fraction digits also fixes the precision used for rates later
		// in this call.
		numberFormat.setMinimumFractionDigits(decimalPlace);
		numberFormat.setMaximumFractionDigits(decimalPlace);
		HashMap<String, Object> tmpDetails = new HashMap<String, Object>();
		tmpDetails.put("vchNo", vch_Id);
		tmpDetails.put("drAccount", drAccount);
		tmpDetails.put("crAccount", crAccount);
		if(nepaliDatePref) {
			tmpDetails.put("vchDate", BKConstants.setNepaliDate(vch_Date,nepaliDatePref, TransactionsList.this));
		}
		else {
			tmpDetails.put("vchDate", dh.dateSqliteToNormal(vch_Date));
		}
		tmpDetails.put("vchAmount", numberFormat.format(amount));
		tmpDetails.put("invDetails", "");
		tmpDetails.put("vchType", vch_type);
		tmpDetails.put("vchNoSerial", vch_no_serial);
		tmpDetails.put("refNo", refNo != null ? refNo: "");
		tmpDetails.put("selected", false);
		tmpDetails.put("natureOfTransaction", natureOfTransaction);
		tmpDetails.put("invoiceType", invoiceType);
		tmpDetails.put("eInvoiceIrn", irn != null ? irn: "");
		tmpDetails.put("currencySymbol", currencySymbol);
		if(vch_type.equals(getString(R.string.v_type_purchase)) || vch_type.equals(getString(R.string.v_type_sr))) {
			Cursor purchaseCursor = dh.getDetailsFromPurchasesGivenVoucherID(vch_Id);
			if (purchaseCursor.moveToFirst()) {
				String itemName = purchaseCursor.getString(purchaseCursor.getColumnIndex("item"));
				double qty = purchaseCursor.getDouble(purchaseCursor.getColumnIndex("units"));
				double rate = purchaseCursor.getDouble(purchaseCursor.getColumnIndex("cost_per_unit"));
				// With several item lines only the first is shown, followed by "....." and the
				// "more" label.
				if(purchaseCursor.getCount() > 1) {
					tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + dh.getSymbol(itemName)
							+ " X " + numberFormat.format(rate) + "....." + getString(R.string.more));
				}
				else {
					tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + dh.getSymbol(itemName)
							+ " X " + numberFormat.format(rate));
				}
			}
			purchaseCursor.close();
			Cursor serviceCursor = dh.getVoucherDetailsFromServiceSales(vch_Id);
			if(serviceCursor.moveToFirst()) {
				// Every service row overwrites invDetails, so the summary ends as the last service
				// row. If any service rows exist they replace the item summary built above.
				do {
					String itemName = serviceCursor.getString(serviceCursor.getColumnIndex("service"));
					double qty = serviceCursor.getDouble(serviceCursor.getColumnIndex("units"));
					double rate = serviceCursor.getDouble(serviceCursor.getColumnIndex("rate_per_unit"));
					String symbol = dh.getServiceSymbol(itemName);
					if(serviceCursor.getCount() > 1) {
						tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + symbol
								+ " X " + numberFormat.format(rate) + "....." + getString(R.string.more));
					}
					else {
						tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + symbol
								+ " X " + numberFormat.format(rate));
					}
				} while (serviceCursor.moveToNext());
			}
			serviceCursor.close();
		}
		if(vch_type.equals(getString(R.string.v_type_sales)) || vch_type.equals(getString(R.string.v_type_pr))) {
			Cursor salesCursor = dh.getVoucherDetailsFromSales(vch_Id);
			if (salesCursor.moveToFirst()) {
				String itemName = salesCursor.getString(salesCursor.getColumnIndex("item"));
				double qty = salesCursor.getDouble(salesCursor.getColumnIndex("units"));
				double rate = salesCursor.getDouble(salesCursor.getColumnIndex("sp_per_unit"));
				if(salesCursor.getCount() > 1) {
					tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + dh.getSymbol(itemName)
							+ " X " + numberFormat.format(rate) + "....." + getString(R.string.more));
				}
				else {
					tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + dh.getSymbol(itemName)
							+ " X " + numberFormat.format(rate));
				}
			}
			salesCursor.close();
			Cursor serviceCursor = dh.getVoucherDetailsFromServiceSales(vch_Id);
			if(serviceCursor.moveToFirst()) {
				do {
					String itemName = serviceCursor.getString(serviceCursor.getColumnIndex("service"));
					double qty = serviceCursor.getDouble(serviceCursor.getColumnIndex("units"));
					double rate = serviceCursor.getDouble(serviceCursor.getColumnIndex("rate_per_unit"));
					String symbol = dh.getServiceSymbol(itemName);
					if(serviceCursor.getCount() > 1) {
						tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + symbol
								+ " X " + numberFormat.format(rate) + "....." + getString(R.string.more));
					}
					else {
						tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + symbol
								+ " X " + numberFormat.format(rate));
					}
				} while (serviceCursor.moveToNext());
			}
			serviceCursor.close();
			// Status is only attached for sales vouchers when the app is not in accounting-only
			// mode, so other rows have no "vch_status" key.
			if(!isAccountingApplication && vch_type.equals(getString(R.string.v_type_sales))) {
				tmpDetails.put("vch_status", dh.getVoucherAdditionalColumnDataIntegerType(vch_Id, "status"));
			}
		}
		// A narration of "0" counts as empty. For example, "Rent" with details "Card, 1234"
		// becomes "Rent\nCard, 1234", while "0" with the same details becomes just "Card, 1234".
		if (vch_Narration.length() > 0 && !vch_Narration.equals("0")) {
			vch_notes = vch_Narration;
			if (inv_details.length() > 0) {
				vch_notes += "\n" + inv_details;
			}
		} else if (inv_details.length() > 0) {
			vch_notes += inv_details;
		}
		tmpDetails.put("vchNarration", vch_notes);
		// Recurring lists show the next scheduled date in place of the narration.
		if(recurringVoucher) {
			String nextDate = getString(R.string.next_scheduled_date) + ": " + dh.dateSqliteToNormal(dh.getNextDateForRecurringTransaction(Integer.toString(vch_Id)));
			tmpDetails.put("vchNarration", nextDate);
		}
		else {
			tmpDetails.put("vchNarration", vch_notes);
		}
		tmpDetails.put("e_invoice_signed_invoice", signedInvoice);
		tmpDetails.put("vehicle_number", vehicleNumber);
		tmpDetails.put("ecom_gstin", ecomGstin);
		return tmpDetails;
	}

	/**
	 * Re-reads one voucher by the given id and turns it into an adapter row, or returns null when
	 * no voucher matches.
	 */
	private HashMap<String, Object> fetchNewVoucherDetails(String serverVoucherId) {
		Cursor cursor = dh.getVoucherDetails(serverVoucherId);
		HashMap<String, Object> newVoucherData = null;
		if(cursor.moveToFirst()) {
			String vch_date = cursor.getString(cursor.getColumnIndex("date"));
			String drAccount = cursor.getString(cursor.getColumnIndex("debit"));
			String crAccount = cursor.getString(cursor.getColumnIndex("credit"));
			int vchId = cursor.getInt(cursor.getColumnIndex("v_id"));
			double vchAmount = cursor.getDouble(cursor.getColumnIndex("amount"));
			String vchType = cursor.getString(cursor.getColumnIndex("v_type"));
			String description = cursor.getString(cursor.getColumnIndex("narration"));
			String vchNoSerial = cursor.getString(cursor.getColumnIndex("vch_no"));
			String refNo = cursor.getString(cursor.getColumnIndex("ref_no"));
			int natureOfTransaction = cursor.getInt(cursor.getColumnIndex("nature_of_transaction"));
			int invoiceType = cursor.getInt(cursor.getColumnIndex("invoice_type"));
			String irn = cursor.getString(cursor.getColumnIndex("e_invoice_irn"));
			double redeemedPoints = cursor.getDouble(cursor.getColumnIndex("redeemed_points"));
			double currencyRate = cursor.getDouble(cursor.getColumnIndex("currency_exchange_rate"));
			String signedInvoice = cursor.getString(cursor.getColumnIndex("e_invoice_signed_invoice"));
			String vehicleNumber = cursor.getString(cursor.getColumnIndex("vehicle_number"));
			String ecomGstin = cursor.getString(cursor.getColumnIndex("ecom_gstin"));

			SharedPreferences pref = Singleton.INSTANCE.getSharedPreferences(getApplicationContext());
			// Falls back to "$" when no currency symbol has been saved.
			String currencySymbol = pref.getString("currencySymbolPref", "$");

			int noOfDecimalInt = Integer.valueOf(noOfDecimal);
			String inv_details = "";

			// Payment details (detail1 and detail2) are only shown for sales debited to a cash or
			// bank group account, and only when detail1 is non-empty.
			if(vchType.equals(getString(R.string.v_type_sales))) {
				String drGroup = dh.getAccountType(drAccount);
				if (drGroup != null) {
					if (drGroup.equals(getString(R.string.group_cash)) || drGroup.equals(getString(R.string.group_bank))) {
						String drSI = cursor.getString(cursor.getColumnIndex("detail1"));
						if (drSI != null && drSI.length() > 0) {
							inv_details = drSI + ", " + cursor.getString(cursor.getColumnIndex("detail2"));
						}
					}
				}
			}
			newVoucherData = populateTransactionRow(vchId, drAccount, crAccount, vch_date, vchAmount, description, vchNoSerial, vchType,
					inv_details, refNo, natureOfTransaction, Singleton.INSTANCE.isAccountingApplication(TransactionsList.this), invoiceType, irn, redeemedPoints,
					currencySymbol, noOfDecimalInt, currencyRate, signedInvoice, vehicleNumber, ecomGstin);
		}
		cursor.close();
		return newVoucherData;
	}

	/**
	 * Reuses the launching intent with the current filter state, so the new instance opens on the
	 * same view. The extra flag marks that the restart should not trigger frequent sync.
	 */
	private void restartActivity () {
		Intent intent = getIntent();
		intent.putExtra("view_all_transaction", viewAllTransactionType);
		intent.putExtra("voucher_type", voucherType);
		intent.putExtra("voucher_type_subtype", vchSubType);
		intent.putExtra("frequent_sync_disabled_on_restart_activity", true);
		finish();
		startActivity(intent);
	}

	/**
	 * Only "export_pdf" is handled: once the permission is granted, the user is told to share
	 * again.
	 */
	@Override
	public void performAction(String commandText) {
		if(commandText.equals("export_pdf")) {
			Toast.makeText(TransactionsList.this, getString(R.string.permission_granted_share_again), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Toggles one row and adjusts the count. For example, after selecting two rows and unselecting
	 * both, the count hits 0 and clearBulkDeleteMode resets everything; otherwise the action bar
	 * title shows the count.
	 */
	private void selectItems(final AdapterView<?> parent, int position) {
		HashMap<String, Object> tempVouchers = vchDetails.get(position);
		if((boolean)tempVouchers.get("selected")) {
			tempVouchers.put("selected", false);
			selectCount--;
		}
		else {
			tempVouchers.put("selected", true);
			selectCount++;
		}
		if(selectCount == 0) {
			clearBulkDeleteMode();
		}
		else {
			actionBar.setTitle((selectCount + ""));
			vchDetails.set(position, tempVouchers);
		}
		if (tempVouchers != null) {
			searchResults.set(position, tempVouchers);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * While in selection mode, Back exits selection instead of closing the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(bulkDeleteMode && keyCode == KeyEvent.KEYCODE_BACK) {
			clearBulkDeleteMode();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Edits the e-way bill number of the voucher with local id id, shown at list row position.
	 * Save begins a database transaction and writes the number locally. Online, it sends the
	 * voucher JSON with a "delete" entry for the same v_id and leaves the transaction to
	 * insertVoucherApi. Offline, it records the change through createEwayBill and closes the
	 * dialog.
	 */
	private void showEWayBillDialog(String id, int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(TransactionsList.this);
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_eway_bill, null);
		builder.setView(view);
		EditText etEwayBill = (EditText) view.findViewById(R.id.etEwayBill);
		Button btnSave = (Button) view.findViewById(R.id.btnSave);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		Button btnUpgrade = (Button) view.findViewById(R.id.btnUpgrade);
		BKConstants.changeBackgroundColor(TransactionsList.this, btnUpgrade);

		String ewayBillNo = dh.getEwayBillNo(id);
		etEwayBill.setText(ewayBillNo);

		AlertDialog alertDialog = builder.create();

		//Actions
		btnSave.setOnClickListener(v -> {
			dh.beginTransaction(dh.db);
			dh.updateEwayBillNo(etEwayBill.getText().toString().trim(), id);
			dismissKeyboard(etEwayBill);

			// The "delete" array names the current v_id so the server receives the voucher
			// together with the removal of its old copy.
			if(Singleton.INSTANCE.isOnline(TransactionsList.this)) {
				JsonExportImport jsonExportImport = new JsonExportImport(TransactionsList.this);
				JsonObject json = BKConstants.getJsonObjectForApi(TransactionsList.this, jsonExportImport.createVoucherJson(dh, id, null, null));
				json.addProperty("ecom_gstin", etEwayBill.getText().toString().trim());
				JsonArray deleteArray = new JsonArray();
				JsonObject deleteObject = new JsonObject();
				deleteObject.addProperty("v_id", id);
				deleteArray.add(deleteObject);
				json.add("delete", deleteArray);
				insertVoucherApi(json, id, alertDialog, position);
			} else {
				dh.updateDropBoxDb();
				JsonExportImport jsonExportImport = new JsonExportImport(TransactionsList.this);
				jsonExportImport.createEwayBill(dh, id, etEwayBill.getText().toString().trim(), "", "", "", "", "", 0);
				afterApiResponse(alertDialog);
			}
		});

		btnCancel.setOnClickListener(v -> {
			dismissKeyboard(etEwayBill);
			alertDialog.dismiss();
		});

		btnUpgrade.setOnClickListener(v -> {
			alertDialog.dismiss();
			BKConstants.openPaymentScreenByPlanType(TransactionsList.this, 2);
		});
		// End of Actions

		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		// The soft keyboard is forced open after show so the number can be typed at once.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * On success the server returns a new v_id. The local voucher and the tables that reference it
	 * are rewritten from voucherId to that id, the transaction opened by the save handler is
	 * marked successful and ended, and the row at position is rebuilt from the new id in both
	 * lists.
	 */
	private void insertVoucherApi(JsonObject json, final String voucherId, final DialogInterface dialogInterface, final int position) {
		BKOnlineApi.Companion.createVoucherApi(TransactionsList.this, "createVoucher", json, new BKOnlineApi.Companion.ApiCallback() {
			@Override
			public void success(@NonNull Object value) {
				JsonObject result = (JsonObject) value;
				int vc_id = result.get("v_id").getAsInt();
				dh.updateVoucherColumnData(voucherId, "v_id", vc_id);
				dh.updateWithVoucherServerIdInTable(voucherId, vc_id);
				dh.setTransactionSuccessful(dh.db);
				dh.endTransaction(dh.db);
				final HashMap<String, Object> newData = fetchNewVoucherDetails(String.valueOf(vc_id));
				// If the re-read finds nothing, the old row stays in place while the dialog is
				// still dismissed.
				if(newData != null) {
					vchDetails.set(position, newData);
					searchResults.set(position, newData);
				}

				adapter.notifyDataSetChanged();
				afterApiResponse(dialogInterface);
			}

			// Failure ends the transaction without the setTransactionSuccessful call made on
			// success, and leaves the dialog open.
			@Override
			public void failure() {
				dh.endTransaction(dh.db);
			}
		});
	}

	/**
	 * Same id swap as insertVoucherApi, but it calls the database object directly and hands the
	 * server id and row position to afterCancelBillResponse.
	 */
	private void cancelBillApi(JsonObject json, final String voucherId, int position) {
		BKOnlineApi.Companion.createVoucherApi(TransactionsList.this, "cancelBillClicked",
				json, new BKOnlineApi.Companion.ApiCallback() {
			@Override
			public void success(@NonNull Object value) {
				JsonObject result = (JsonObject) value;
				int vchServerId = result.get("v_id").getAsInt();
				dh.updateVoucherColumnData(voucherId, "v_id", vchServerId);
				dh.updateWithVoucherServerIdInTable(voucherId, vchServerId);
				dh.db.setTransactionSuccessful();
				dh.db.endTransaction();
				afterCancelBillResponse(String.valueOf(vchServerId), position);
			}

			@Override
			public void failure() {
				dh.db.endTransaction();
			}
		});
	}

	private void afterApiResponse(DialogInterface dialogInterface) {
		Toast.makeText(TransactionsList.this, getString(R.string.details_updated), Toast.LENGTH_SHORT).show();
		dialogInterface.dismiss();
	}

	/**
	 * Hides the keyboard through the window token of the given view, which must be attached to a
	 * window.
	 */
	private void dismissKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Legacy dialog ids are delegated to the filter sheet's calendar dialogs. Before that sheet
	 * exists, null is returned and no dialog is shown.
	 */
	@Override protected Dialog onCreateDialog(int id) {
		if(transactionFilterBottomSheetDialog != null) {
			return transactionFilterBottomSheetDialog.onCreateDialogCalender(id);
		} else {
			return null;
		}
	}

    /**
     * Patches the list in place only offline; online, the activity is always restarted instead.
     */
    private void editVoucher(){
        if(glVchNo != null && glPosition != -1 && !Singleton.INSTANCE.isOnline(this)){
            // Get the updated voucher details


            HashMap<String,Object> orgMap = null,newMapData;
            int vouchIdx = 0;
            //Change the value inside vchDetails also
            for(int i= 0; i< vchDetails.size(); i++){
                HashMap<String,Object> tempData = vchDetails.get(i);
                // Every row must hold a "vchNo" entry, since toString is called on it without a
                // check.
                String vchNo = tempData.get("vchNo").toString();
                if(vchNo.equals(glVchNo)){
                    // Found the voucher detail, reload it
                    newMapData = fetchNewVoucherDetails(vchNo);
                    // A null result means the voucher could no longer be loaded, so the whole list
                    // is rebuilt instead.
                    if(newMapData != null){

                        vchDetails.set(vouchIdx,newMapData);
                        orgMap = newMapData;
                    }else {
                        restartActivity();
                    }
                    break;
                }
                vouchIdx++;
            }
            // orgMap stays null when no row matched glVchNo or the reload failed.
            if (orgMap != null) {
                // glPosition is one greater than the searchResults index, so position 3 replaces
                // searchResults entry 2.
                searchResults.set(glPosition-1,orgMap);

                adapter.notifyDataSetChanged();
            }else {
                restartActivity();
            }

        }else {
            restartActivity();
        }
    }
    /**
     * Assumes the newest voucher carries the highest id from dh.getMaxVoucherId, reloads it and
     * puts it at the top of both lists.
     */
    private void createVoucher(){
            // Add the new Voucher detail to the list


            HashMap<String,Object> newVoucherMap;

        String vchNo = Integer.toString(dh.getMaxVoucherId());

            newVoucherMap = fetchNewVoucherDetails(vchNo);
            if((newVoucherMap != null) && !Singleton.INSTANCE.isOnline(this)){
                if(searchResults != null){

                    newAddedItem +=1;
                    totalVoucherCount +=1;
                    offSet +=newAddedItem;

                    vchDetails.add(0,newVoucherMap);
                    searchResults.add(0,newVoucherMap);

                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                    setHeaderValue();
                    // A size of 1 after the insert means the list was empty before this voucher.
                    if(vchDetails.size() == 1){
                        // First transaction added, show the floating button UI
                        displayFloatingButtonUi();
                    }
                }else {
                    restartActivity();
                }

            }else {
                restartActivity();
            }
    }

    /**
     * The flag keeps repeated resumes from registering the same receiver for "TransactionEvent"
     * broadcasts more than once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!isBroadcastRegister) {
            isBroadcastRegister = true;
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                    new IntentFilter("TransactionEvent"));
        }

        // In online mode the data is reinitialised on every resume, but only while the database is
        // open.
        if(dh != null && dh.db.isOpen()) {
            if (Singleton.INSTANCE.isOnline(this)) {
                initializeDatabase();
            }
        }

    }


    /**
     * Runs only in view-all mode: it shows the bottom bar and hides the single add button, leaving
     * the menu button to open the bottom sheet.
     */
    void setUpFooterView() {
       if(!viewAllTransactionType) return;
        findViewById(R.id.rlBottomView).setVisibility(View.VISIBLE);
        findViewById(R.id.fab_button).setVisibility(View.GONE);
        FloatingActionButton fabMenu = findViewById(R.id.fab_button_menu);

        TextView btnAddPurchase = findViewById(R.id.btnAddPurchase);
        TextView btnAddInvoice = findViewById(R.id.btnAddInvoice);

        // Logs the tap, then opens the voucher screen in accounting mode and the invoice screen
        // otherwise, preset to purchase; both buttons use request code 1.
        btnAddPurchase.setOnClickListener(v->{
            Bundle bundle = new Bundle();
            bundle.putString("screen","transactionList");
            NewUserEvent.Companion.trackEventForAll(this,"plusButtonPurchaseClick",bundle);
            Intent intent;
            if(Singleton.INSTANCE.isAccountingApplication(this)) {
                intent = new Intent(this, EnterVoucher.class);
            } else {
                intent = new Intent(this, CreateInvoicePurchaseActivity.class);
            }
            intent.putExtra("voucher_type", getString(R.string.v_type_purchase));
            startActivityForResult(intent, 1);
        });

        btnAddInvoice.setOnClickListener(v->{
            Bundle bundle = new Bundle();
            bundle.putString("screen","transactionList");
            NewUserEvent.Companion.trackEventForAll(this,"plusButtonBillInvoiceClick",bundle);
            Intent intent;
            if(Singleton.INSTANCE.isAccountingApplication(this)) {
                intent = new Intent(this, EnterVoucher.class);
            } else {
                intent = new Intent(this, CreateInvoicePurchaseActivity.class);
            }
            // Same flow as the purchase button, but preset to sales.
            intent.putExtra("voucher_type", getString(R.string.v_type_sales));
            startActivityForResult(intent, 1);
        });


        fabMenu.setOnClickListener(v->{
            openMenu();
        });

    }

    /**
     * Logs the tap and shows the add menu sheet tagged "transaction_list".
     */
    void openMenu(){
        Bundle bundle = new Bundle();
        bundle.putString("screen","transactionList");
        NewUserEvent.Companion.trackEventForAll(this,"plusButtonClicked",bundle);
        MenuBottomSheetDialog dialog = MenuBottomSheetDialog.Companion.newInstance("transaction_list");
        dialog.show(getSupportFragmentManager(),"dialog");

    }

    /**
     * Keys absent from the bundle come back as null, 0 or false, so a bare bundle clears the type,
     * dates and graph flag.
     */
    public void loadTransaction(Bundle bundle){
        voucherType = bundle.getString("voucher_type");
        vchSubType = bundle.getShort("voucher_type_subtype");

        isFilterApplied = true;
        entries = bundle.getStringArray("bundle_entries");
        entryValues = bundle.getStringArray("bundle_entryValues");
        startDate = bundle.getString("start_date");
        endDate = bundle.getString("end_date");
        showGraph = bundle.getBoolean("show_graph");
        selectedFinYrIdx = bundle.getInt("selected_fin_yr_idx");
        String transType = bundle.getString("transaction_type");
        selectedDateRange = bundle.getString("selected_date_range");
        invoiceType = bundle.getString("invoice_type");
        // A subtitle appears only in view-all mode with a transaction type other than "all"; a
        // sales filter with a specific invoice type, such as "Tax", shows that type followed by
        // the invoices string instead.
        if(viewAllTransactionType && transType != null && !transType.equals(getString(R.string.all))){
            if(!TextUtils.isEmpty(invoiceType) && !invoiceType.equals(getString(R.string.all)) && !TextUtils.isEmpty(voucherType) && voucherType.equals(getString(R.string.v_type_sales))){
                getSupportActionBar().setSubtitle(invoiceType  + " " + getString(R.string.invoices));
            }else {
                getSupportActionBar().setSubtitle(transType);
            }
        }else {
            getSupportActionBar().setSubtitle("");
        }


        // Paging restarts from the first page because the earlier results are dropped before
        // fetchTransactions runs.
        previousTotal = 0;
        offSet = 0;
        totalVoucherCount = 0;
        vchDetails.clear();
        setTitleInvoiceType();
        fetchTransactions();


    }
    /**
     * Marks the voucher paid inside a database transaction; markVoucherAsPaid returns the amount
     * sent to the server.
     */
    void markedPaidApi(String vchNo){
        dh.beginTransaction(dh.db);
        double transactionAmount = dh.markVoucherAsPaid(vchNo);

        if(Singleton.INSTANCE.isOnline(this)){
            JsonObject jsonObject = RequestJson.Companion.markPaidJson(this,vchNo,transactionAmount);

            // The true flag selects the paid request; markedUnPaidApi passes false for the same
            // call.
            BKOnlineApi.Companion.markPaidUnpaidApi(this, jsonObject, true, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object response) {
                    JsonObject jsonObject1 = (JsonObject) response;
                    // The response must be a JsonObject with a boolean "error" entry, or the cast
                    // or read fails.
                    boolean isError = jsonObject1.get("error").getAsBoolean();
                    if(!isError){
                        // The local change is marked successful only after the server accepts it;
                        // on an error reply or a failed call the transaction ends without that
                        // mark.
                        dh.setTransactionSuccessful(dh.db);
                        dh.endTransaction(dh.db);
                        adapter.notifyDataSetChanged();
                    }else {
                        dh.endTransaction(dh.db);
                    }

                }

                @Override
                public void failure() {
                    dh.endTransaction(dh.db);
                }
            });
        } else {
            //call backUp
            dh.updateDropBoxDb();

            adapter.notifyDataSetChanged();
        }


    }
    void markedUnPaidApi(String vchNo){

        dh.beginTransaction(dh.db);
        // markVoucherAsUnpaid returns the amount at index 0 and the paying account at index 1, and
        // both go into the unpaid request.
        Object[] values = dh.markVoucherAsUnpaid(vchNo);
        double transactionAmount = (double) values[0];
        String fromAccount = (String) values[1];
        if(Singleton.INSTANCE.isOnline(this)){
            JsonObject jsonObject = RequestJson.Companion.markUnPaidJson(this,vchNo,transactionAmount,fromAccount);
            BKOnlineApi.Companion.markPaidUnpaidApi(this, jsonObject, false, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object response) {
                    JsonObject jsonObject1 = (JsonObject) response;
                    boolean isError = jsonObject1.get("error").getAsBoolean();
                    if(!isError){
                        // As in markedPaidApi, only an error-free reply marks the transaction
                        // successful before it ends.
                        dh.setTransactionSuccessful(dh.db);
                        dh.endTransaction(dh.db);
                        adapter.notifyDataSetChanged();
                    }else {
                        dh.endTransaction(dh.db);
                    }

                }

                @Override
                public void failure() {
                    dh.endTransaction(dh.db);
                }
            });
        } else {
            //call backUp
            dh.updateDropBoxDb();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds list rows from voucher maps, with settings read once in the constructor, so a change
     * made while the adapter lives is not shown until it is rebuilt.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
        /**
         * Read from "displayNarrationWhatsAppPref", defaulting to 0 when the preference is unset.
         */
        int displayNarrationOrWhatsApp =0;
        /**
         * Caches the views of one row so they need not be looked up again.
         */
        private class ViewHolder {
            View viewColor;
            TextView vchNo;
            TextView vchNoDisplay;
            TextView vchType;
            TextView drAccount;
            TextView crAccount;
            TextView vchAmount;
            TextView vchDate;
            TextView vchStatus;
            TextView eInvoiceGenerateStatus;
            LinearLayout ll;
            TextView invDetails;
            TextView vchNarration;
            TextView invoiceStatus;
            AppCompatImageButton imgMore,imgAttachment,imgView,imgViewWhatsApp,imgPrint,imgShare;
            TextView vchSupplierInvoiceNumber;
        }

        ViewHolder viewHolder;
        String currencySymbol;
        boolean isAccountingApplication ;
        boolean isOnline ;
        /**
         * The adapter's own ZRA flag, set in its constructor apart from the activity's field of
         * the same name.
         */
        boolean isZRAEInvoiceEnabled,isSaudiEInvoiceEnable;

        public CustomAdapter(Context context, int textViewResourceId,ArrayList<HashMap<String, Object>> vchDetails) {
            super(context, textViewResourceId, vchDetails);
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TransactionsList.this.getApplicationContext());
            // Falls back to "$" when no currency symbol preference is saved.
            currencySymbol = settings.getString("currencySymbolPref", "$");
            isAccountingApplication = Singleton.INSTANCE.isAccountingApplication(TransactionsList.this);
            isOnline = Singleton.INSTANCE.isOnline(TransactionsList.this);
            displayNarrationOrWhatsApp = Singleton.INSTANCE.getSharedPreferences(TransactionsList.this).getInt("displayNarrationWhatsAppPref",0);
            Settings2Model zraEInvoiceEnable = dh.getSettings2ByName("zra_einvoice_enabled");
            // ZRA e-invoicing is treated as on only in online mode with the setting present and
            // its status equal to 1.
            if(Singleton.INSTANCE.isOnline(TransactionsList.this) && zraEInvoiceEnable != null && zraEInvoiceEnable.getStatus() == 1){
                isZRAEInvoiceEnabled = true;
            }
            isSaudiEInvoiceEnable = BKConstants.isSaudiEInvoiceEnabled(context,dh);
        }

        /**
         * Binds one row. Steps run in order because later blocks overwrite visibility and text set
         * by earlier ones. For example, the status badge is first hidden, then set for
         * cancellation, then for payment state, then for document type, and the last matching
         * block wins.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // Holders are attached only here, so any recycled view can be cast back to ViewHolder
            // through its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.transactions_row, null);

                viewHolder = new ViewHolder();
                viewHolder.vchNo = view.findViewById(R.id.vch_no);
                viewHolder.vchNoDisplay = view.findViewById(R.id.tv_vch_no);
                viewHolder.drAccount = view.findViewById(R.id.vch_debit);
                viewHolder.crAccount = view.findViewById(R.id.vch_credit);
                viewHolder.vchDate = view.findViewById(R.id.vch_date);
                viewHolder.vchAmount = view.findViewById(R.id.vch_amount);
                viewHolder.vchNarration = view.findViewById(R.id.vch_narration);
                viewHolder.invDetails = view.findViewById(R.id.inv_details);
                viewHolder.vchType = view.findViewById(R.id.tv_vch_type);
                viewHolder.invoiceStatus = view.findViewById(R.id.invoice_status);
                viewHolder.imgAttachment = view.findViewById(R.id.img_attachment);
                viewHolder.imgShare = view.findViewById(R.id.img_share);
                viewHolder.imgPrint = view.findViewById(R.id.img_print);
                viewHolder.imgView = view.findViewById(R.id.img_view);
                viewHolder.imgMore = view.findViewById(R.id.img_more);
                viewHolder.imgViewWhatsApp = view.findViewById(R.id.img_view_whats_app);
                viewHolder.ll = view.findViewById(R.id.ll_trans);
                viewHolder.viewColor = view.findViewById(R.id.view_color);
                viewHolder.vchSupplierInvoiceNumber = view.findViewById(R.id.vch_supplier_invoice_number);
                viewHolder.vchStatus = view.findViewById(R.id.vch_status);
                viewHolder.eInvoiceGenerateStatus = view.findViewById(R.id.eInvoiceGenerateStatus);
                view.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) view.getTag();

            // The action icon tint is recomputed from BKConstants.getColorCode on every bind, so a
            // changed theme colour applies to recycled rows too.
            viewHolder.imgAttachment.setImageTintList(ColorStateList.valueOf(BKConstants.getColorCode(getContext())));
            viewHolder.imgView.setImageTintList(ColorStateList.valueOf(BKConstants.getColorCode(getContext())));
            viewHolder.imgPrint.setImageTintList(ColorStateList.valueOf(BKConstants.getColorCode(getContext())));
            viewHolder.imgShare.setImageTintList(ColorStateList.valueOf(BKConstants.getColorCode(getContext())));
            viewHolder.imgMore.setImageTintList(ColorStateList.valueOf(BKConstants.getColorCode(getContext())));

            // In non-accounting mode these start hidden. Narration and vchStatus can be shown
            // again by later branches. Share, view and invDetails stay hidden because their
            // re-show is guarded by isAccountingApplication.
            if (!isAccountingApplication){
                viewHolder.invoiceStatus.setVisibility(View.GONE);
                viewHolder.invDetails.setVisibility(View.GONE);
                viewHolder.vchNarration.setVisibility(View.GONE);
                viewHolder.vchStatus.setVisibility(View.GONE);
                viewHolder.imgShare.setVisibility(View.GONE);
                viewHolder.imgView.setVisibility(View.GONE);
            }

            // vchNo is the internal id passed to dh and the click handlers, while vchNoSerial is
            // the number shown to the user and is checked for the DRAFT_ prefix. toString on a
            // null value throws.
            String vchType = searchResults.get(position).get("vchType").toString();
            final String voucherNo = searchResults.get(position).get("vchNo").toString();
            final String voucherNoSerial = searchResults.get(position).get("vchNoSerial").toString();
            viewHolder.vchNo.setText(voucherNo);
            viewHolder.vchDate.setText(searchResults.get(position).get("vchDate").toString());
            viewHolder.vchAmount.setText(currencySymbol + " " + searchResults.get(position).get("vchAmount").toString());

            String invDetails = searchResults.get(position).get("invDetails").toString();
            viewHolder.invDetails.setText(invDetails);
            // In accounting mode the details line is shown only when it has text; otherwise it is
            // set GONE so a recycled row does not keep its old visibility.
            if (isAccountingApplication){
                if (invDetails != null && !invDetails.isEmpty()) {
                    viewHolder.invDetails.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.invDetails.setVisibility(View.GONE);
                }
            }
            // The cast yields null when the key is absent, and whitespace-only text counts as not
            // signed, so the marker stays hidden in both cases.
            String signedInvoice = (String) searchResults.get(position).get("e_invoice_signed_invoice");
            if ((isZRAEInvoiceEnabled || isSaudiEInvoiceEnable) && signedInvoice != null && !signedInvoice.trim().isEmpty()){
                viewHolder.eInvoiceGenerateStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.eInvoiceGenerateStatus.setVisibility(View.GONE);
            }

            // Invoice types 2 and 3 are delivery challans
            int invoiceType = (int) searchResults.get(position).get("invoiceType");
            // Type 3 sales hide the narration. Every other row sets and shows it, which also
            // re-shows it after non-accounting mode hid it.
            if (vchType.equals(getString(R.string.v_type_sales)) && invoiceType == 3) {
                viewHolder.vchNarration.setVisibility(View.GONE);
            } else {
                viewHolder.vchNarration.setVisibility(View.VISIBLE);
                viewHolder.vchNarration.setText(searchResults.get(position).get("vchNarration").toString());
            }

            // The WhatsApp button replaces the narration only for an online, non-draft sales
            // voucher that is not type 2 or 3 and only while displayNarrationOrWhatsApp is 0. For
            // example, serial "DRAFT_7" fails the prefix check, so that row keeps its narration.
            if (isOnline && vchType.equals(getString(R.string.v_type_sales)) && !voucherNoSerial.startsWith("DRAFT_") && displayNarrationOrWhatsApp == 0 && invoiceType != 2 && invoiceType != 3) {
                viewHolder.imgViewWhatsApp.setVisibility(View.VISIBLE);
                viewHolder.vchNarration.setVisibility(View.GONE);
                viewHolder.imgViewWhatsApp.setOnClickListener(v -> {
                    displayWhatsAppShareDialog(voucherNo);
                });
            } else {
                viewHolder.imgViewWhatsApp.setVisibility(View.GONE);
            }

            // Missing account names become empty strings, so the text views below never receive
            // null.
            String drAccount = (searchResults.get(position).get("drAccount") != null) ? searchResults.get(position).get("drAccount").toString() : "";
            String crAccount = (searchResults.get(position).get("crAccount") != null) ? searchResults.get(position).get("crAccount").toString() : "";

            // Sales and pr show only the debit account, sr and purchase show the credit account in
            // the first text view, and every other type shows both accounts.
            if (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_pr))) {
                viewHolder.drAccount.setText(drAccount);
                viewHolder.crAccount.setText("");
            } else if (vchType.equals(getString(R.string.v_type_sr)) || vchType.equals(getString(R.string.v_type_purchase))) {
                viewHolder.drAccount.setText(crAccount);
                viewHolder.crAccount.setText("");
            } else {
                viewHolder.drAccount.setText(drAccount);
                viewHolder.crAccount.setText(crAccount);
            }

            // Sales of type 2 or 3 take the delivery-challan label, so the header reads label, " #
            // ", then the serial, for example "<delivery challan> # 12".
            String vch_type_display = vchType;

            if (vchType.equals(getString(R.string.v_type_sales)) && (invoiceType == 2 ||
                    invoiceType == 3)) {
                vch_type_display = getString(R.string.delivery_challan);
            }

            viewHolder.vchNoDisplay.setText(vch_type_display + " # " + voucherNoSerial);

            // The reference line is hidden when refNo is the empty string; toString throws if the
            // key is absent.
            if (searchResults.get(position).get("refNo").toString().equals("")) {
                viewHolder.vchSupplierInvoiceNumber.setVisibility(View.GONE);
            } else {
                viewHolder.vchSupplierInvoiceNumber.setVisibility(View.VISIBLE);
                viewHolder.vchSupplierInvoiceNumber.setText(searchResults.get(position).get("refNo").toString());
            }

            // Resets any background left on a recycled row before selection highlighting is
            // applied to the inner layout.
            view.setBackgroundColor(Color.TRANSPARENT);

            // The two lookups combine as follows: both true shows partial, only settled shows
            // paid, and only present in the bill table shows unpaid or overdue.
            boolean isPaid = dh.isVoucherAlreadySettled(voucherNo);
            boolean isPartiallyPaid = dh.isVoucherInBillTable(voucherNo);

            // Hidden before the status branches so a recycled row does not keep the previous
            // voucher's badge.
            viewHolder.invoiceStatus.setVisibility(View.GONE);

            int natureOfTransaction = (int) searchResults.get(position).get("natureOfTransaction");

            // A natureOfTransaction of -1 marks a cancelled voucher. In accounting mode both
            // payment flags are cleared so the payment branches cannot overwrite the cancelled
            // badge. In non-accounting mode the flags are kept, so a payment branch can replace
            // the cancelled text.
            if (natureOfTransaction == -1) {
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setText(getString(R.string.cancelled).toUpperCase());
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_cancelled);
                    isPartiallyPaid = false;
                    isPaid = false;
                } else {
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.lightgrey));
                    viewHolder.vchStatus.setText(getString(R.string.cancelled));
                }
            }

            if (isPaid && isPartiallyPaid) {
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setText(getString(R.string.partial).toUpperCase());
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_partial);
                } else {
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_partial));
                    viewHolder.vchStatus.setText(getString(R.string.partially_paid));
                }
            } else if (isPaid) {
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setText(getString(R.string.paid).toUpperCase());
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_paid);
                } else {
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_paid));
                    viewHolder.vchStatus.setText(getString(R.string.fully_paid));
                }
            } else if (isPartiallyPaid) {
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_unpaid);
                    // Days come from dh. A positive value shows "OVERDUE BY n DAYS", for example 5
                    // gives "OVERDUE BY 5 DAYS", while zero or a negative value shows UNPAID.
                    long overDueDays = dh.getOverdueDays(voucherNo);
                    if (overDueDays > 0) {
                        viewHolder.invoiceStatus.setText(getString(R.string.overdue_by).toUpperCase() + " " + overDueDays + " " + getString(R.string.days).toUpperCase());
                    } else
                        viewHolder.invoiceStatus.setText(getString(R.string.unpaid).toUpperCase());
                } else {
                    // vch_status is optional. The values 0, 1 and 2 map to draft, sent and viewed.
                    // Any other value, or a missing key, leaves vchStatus hidden as set at the top
                    // of the bind.
                    if (searchResults.get(position).containsKey("vch_status")) {
                        int vch_status = (int) searchResults.get(position).get("vch_status");
                        if (vch_status == 0) {
                            viewHolder.vchStatus.setVisibility(View.VISIBLE);
                            viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.draft_invoice));
                            viewHolder.vchStatus.setText(getString(R.string.draft));
                        } else if (vch_status == 1) {
                            viewHolder.vchStatus.setVisibility(View.VISIBLE);
                            viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.sent_invoice));
                            viewHolder.vchStatus.setText(getString(R.string.sent));
                        } else if (vch_status == 2) {
                            viewHolder.vchStatus.setVisibility(View.VISIBLE);
                            viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.viewed_invoice));
                            viewHolder.vchStatus.setText(getString(R.string.viewed));
                        }
                    }
                }
            } else if (!isAccountingApplication && vchType.equals(getString(R.string.v_type_sales))) {
                // Reached for non-accounting sales with no settlement or bill-table record. A cash
                // or bank debit account means the sale was paid at once, so it shows as fully
                // paid. drAccount is not null-checked here.
                String dr_account = searchResults.get(position).get("drAccount").toString();
                String type = dh.getAccountType(dr_account);

                //Check if the dr account is cash or bank
                if (type.equals(getString(R.string.group_cash)) || type.equals(getString(R.string.group_bank))){
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_paid));
                    viewHolder.vchStatus.setText(getString(R.string.fully_paid));
                }
            }

            // Document-type status runs after payment status and replaces it. Type 2 shows open,
            // type 3 shows closed and a DRAFT_ serial shows draft. Cancelled sales skip these
            // branches and keep their cancelled state.
            if (vchType.equals(getString(R.string.v_type_sales)) && invoiceType == 2 && natureOfTransaction != -1) {
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setText(getString(R.string.open).toUpperCase());
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_partial);
                } else {
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_partial));
                    viewHolder.vchStatus.setText(getString(R.string.open));
                }
            } else if (vchType.equals(getString(R.string.v_type_sales)) && invoiceType == 3 && natureOfTransaction != -1){
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setText(getString(R.string.closed).toUpperCase());
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_cancelled);
                } else {
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.draft_invoice));
                    viewHolder.vchStatus.setText(getString(R.string.closed));
                }
            } else if (vchType.equals(getString(R.string.v_type_sales)) && voucherNoSerial.startsWith("DRAFT_") && natureOfTransaction != -1) {
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setText(getString(R.string.draft).toUpperCase());
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_unpaid);
                } else {
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_overdue));
                    viewHolder.vchStatus.setText(getString(R.string.draft));
                }
            } else if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO")) {
                // Applies to sales orders and "PO" rows whatever their natureOfTransaction. A
                // status of 0 shows open, and any other value shows closed.
                int status = (int) searchResults.get(position).get("status");
                if (status == 0) {
                    if (isAccountingApplication){
                        viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                        viewHolder.invoiceStatus.setText(getString(R.string.open).toUpperCase());
                        viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_unpaid);
                    } else {
                        viewHolder.vchStatus.setVisibility(View.VISIBLE);
                        viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_overdue));
                        viewHolder.vchStatus.setText(getString(R.string.open));
                    }
                } else {
                    if (isAccountingApplication){
                        viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                        viewHolder.invoiceStatus.setText(getString(R.string.closed).toUpperCase());
                        viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_paid);
                    } else {
                        viewHolder.vchStatus.setVisibility(View.VISIBLE);
                        viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_paid));
                        viewHolder.vchStatus.setText(getString(R.string.closed));
                    }

                }
            }

            // Same value as voucherNo; captured as final so the click handlers below can use it.
            final String vId = searchResults.get(position).get("vchNo").toString();
            viewHolder.imgAttachment.setVisibility(View.GONE);

            String docPath;

            // Order attachments are stored under a "poso_" prefixed id, so vId "42" is looked up
            // as "poso_42".
            if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO"))
                docPath = dh.getDocPathGivenVchId("poso_" + vId);
            else
                docPath = dh.getDocPathGivenVchId(vId);

            // The button is shown only when dh returns a path. A tap logs the event to Flurry and
            // Mixpanel, then downloads and opens the document through FetchRefDoc.
            if (docPath != null) {
                viewHolder.imgAttachment.setVisibility(View.VISIBLE);
                final String finalDocPath = docPath;
                viewHolder.imgAttachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> articleParams = new HashMap<>();
                        articleParams.put("Ref_Doc_View", "Transactions_View");
                        FlurryAgent.logEvent("Transactions", articleParams);

                        //mix panel
                        MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", articleParams);


                        FetchRefDoc fetchRefDoc = new FetchRefDoc(TransactionsList.this, false);
                        fetchRefDoc.downloadAndOpenDoc(finalDocPath, null, null);
                    }
                });
            }

            if (isAccountingApplication){
                viewHolder.imgShare.setVisibility(View.VISIBLE);
            }
            // The listener is attached even when the button is hidden. A sales share first
            // increments the invoice sent counter in Singleton. Orders go to viewOrExportOrder and
            // other types to viewInvoiceReceiptCrNote; share passes true,false, print false,true
            // and view false,false.
            viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vchType.equals(getString(R.string.v_type_sales))) {
                        int sentCount = Singleton.INSTANCE.getInvoiceSentCount(TransactionsList.this);
                        sentCount++;
                        Singleton.INSTANCE.setInvoiceSentCount(TransactionsList.this, sentCount);
                    }
                    if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO"))
                        viewOrExportOrder(vId, true, false);
                    else
                        viewInvoiceReceiptCrNote(vId, true, false);
                }
            });

            // Visibility is set on both branches so a recycled row always matches the current
            // device flag.
            if (!isZenfone) {
                viewHolder.imgPrint.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgPrint.setVisibility(View.GONE);
            }
            // Routes to the same order or voucher method as share, with the flag pair set for
            // printing.
            viewHolder.imgPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO"))
                        viewOrExportOrder(vId, false, true);
                    else
                        viewInvoiceReceiptCrNote(vId, false, true);
                }
            });

            if (isAccountingApplication){
                viewHolder.imgView.setVisibility(View.VISIBLE);
            }
            // Routes to the same methods with both flags false, which opens the document for
            // viewing.
            viewHolder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO"))
                        viewOrExportOrder(vId, false, false);
                    else
                        viewInvoiceReceiptCrNote(vId, false, false);
                }
            });

            viewHolder.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // More options on a type 3 sales row are blocked unless the user is on a gold
                    // or diamond plan; a toast explains this and the handler returns early.
                    if (!Singleton.INSTANCE.isGoldOrDiamondPlan(TransactionsList.this) && vchType.equals(getString(R.string.v_type_sales)) && invoiceType == 3) {
                        Toast.makeText(TransactionsList.this, getString(R.string.not_perform_operation), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Orders and other voucher types open different option menus, and both receive
                    // the row position as well as the voucher id.
                    if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO"))
                        moreOptionsEstPO(vId, position);
                    else
                        moreOptions(vId, position);
                }
            });

            // The colour strip is chosen by voucher type. Types not listed leave the strip as it
            // was.
            if (vchType.equals(getString(R.string.v_type_sales))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.invoice_status_paid));
            } else if (vchType.equals(getString(R.string.v_type_receipt)) || vchType.equals(getString(R.string.v_type_pr))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.color2));
            } else if (vchType.equals(getString(R.string.v_type_payment)) || vchType.equals(getString(R.string.v_type_sr))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.color3));
            } else if (vchType.equals(getString(R.string.v_type_purchase))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.color4));
            } else if (vchType.equals(getString(R.string.manufacturing)) || vchType.equals(getString(R.string.stock_adjustment)) || vchType.equals(getString(R.string.stock_journal))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.color5));
            } else if (vchType.equals(getString(R.string.v_type_contra))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.color6));
            } else if (vchType.equals(getString(R.string.v_type_journal))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.color7));
            }

            // The selected flag is unboxed from Boolean, so a missing value throws; selected rows
            // get a light grey background on the inner layout.
            if ((Boolean) searchResults.get(position).get("selected")) {
                viewHolder.ll.setBackgroundColor(Color.LTGRAY);
            } else
                viewHolder.ll.setBackgroundColor(Color.TRANSPARENT);

            // Applied after the type colour so cancelled vouchers always show a grey strip,
            // whatever their type.
            if (natureOfTransaction == -1) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.lightgrey));
            }
            return view;
        }
    }

}
