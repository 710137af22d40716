/*
 * Builds a sales register for sales vouchers in a date range, or a bill-wise profit report when
 * launched with displayBillWiseProfit, and shows it in a WebView (or through a browser button when
 * isZenfone is set). onCreate sets up the screen and starts LoadReport, whose background step
 * sales_register reads preferences and intent extras, runs bulk queries into SalesModel maps, then
 * walks each voucher to append rows to the shared myHTML and myCSV strings and, when create_pdf is
 * set, to a PDF table. Filters, date pickers and settings never change the report in place: they
 * put new extras on the current intent and relaunch the activity, which rebuilds everything.
 * Exports reuse the built myHTML, myCSV or the WebView.
 */
package com.zalvimex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.zalvimex.dialogs.CommonNepaliDatePicker;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.model.SalesItemModel;
import com.zalvimex.model.Settings2Model;
import com.flurry.android.FlurryAgent;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DisplaySalesRegister extends ReportsBaseActivity {
	/**
	 * Report range as stored date strings, filled from the from_date/to_date extras by
	 * sales_register. They stay null until the first report build, and onCreateDialog splits them
	 * on '-', so the calendar dialogs depend on a report having been built.
	 */
	String to_date = null;
	String from_date = null;
	
	/**
	 * Full HTML and CSV text of the last build. They are written on the LoadReport worker thread,
	 * then read on the UI thread by the WebView loader, the browser button and the CSV/HTML
	 * exports.
	 */
	String myHTML = null;
	String myCSV = null;
	private WebView webView;
	/**
	 * Request codes for startActivityForResult; onActivityResult reloads the report for each of
	 * them, but under different result conditions.
	 */
	private static final short SELECT_ACCOUNT = 0;
	private static final short CONFIGURE_SETTINGS = 1;
	private static final short EDIT_VOUCHER = 2;
	/**
	 * Dates chosen in the pickers, in the form returned by dh.returnDate. They are compared as
	 * strings and reach the report only after checkDates puts them on the intent.
	 */
	String start_date = null;
	String end_date = null;
	/**
	 * Read in onCreate; it adds a salesperson column to every output and a salesperson option to
	 * the filter dialog.
	 */
	boolean salesPersonPref;
	boolean displayBillWiseProfit = false;
    /**
     * Last picked date, or the date a dialog was seeded with; the month is zero-based, as
     * DatePickerDialog uses it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

	static final int DATE_DIALOG_ID_START = 0;
	static final int DATE_DIALOG_ID_END = 1;
	/**
	 * Both platform picker listeners and the Nepali picker callbacks end in
	 * afterStartDateSelection/afterEndDateSelection, so range validation is shared between the two
	 * calendars.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart =  (view, year, monthOfYear, dayOfMonth) -> afterStartDateSelection(year, monthOfYear, dayOfMonth);

	private DatePickerDialog.OnDateSetListener mDateSetListenerEnd =  (view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year, monthOfYear, dayOfMonth);

	/**
	 * Helper opened by initializeDatabase in onCreate and closed in onDestroy; queries, date
	 * formatting, browser loading and export dialogs all go through it.
	 */
	private DataHelper dh;
	boolean isZenfone;
	String inventoryValuationMethod;
	/**
	 * Built as a field initializer, so it receives the fragment manager available when the
	 * activity object is constructed; only the two showNepali*DatePicker methods use it.
	 */
	CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());


	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Use the current theme selection
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme must be set before super.onCreate and setContentView for it to take effect on
		// this screen.
		setTheme(sp.getInt("theme", R.style.CustomActionBarTheme));
		
	    super.onCreate(savedInstanceState);
		// Permission failures finish the activity before any layout, database or background work
		// starts, which is why dh can still be null in onDestroy.
		if(!UserPermissions.checkUserPermissions(getClass().toString(),null, null,null, this)){
			finish();
			return;
		}
		if(!UserPermissions.checkReportPermissions("Sales Register", this)){
			finish();
			return;
		}
		// Called before any WebView is created so the WebView draws the whole document rather than
		// only the visible part; the print and image exports depend on that.
		WebView.enableSlowWholeDocumentDraw();

	   	setContentView(R.layout.display_soa);
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		BKConstants.findViews(this,findViewById(android.R.id.content));
		BKConstants.changeBackgroundColor(this,findViewById(R.id.report_menu));


       	Singleton.INSTANCE.getWalletPreferences(this).setSaleRegisterReportCheckStatus();

		FlurryEvent flurryEvent = new FlurryEvent();
		flurryEvent.logEvent(this.getClass().getSimpleName());
	    // dh must exist before LoadReport starts and before any filter dialog can be opened, since
	    // both use it.
	    initializeDatabase();
		getSupportActionBar().hide();

		RelativeLayout ll = findViewById(R.id.ll_reports_main);
		SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		isZenfone = sp2.getBoolean("isZenfone", false);
		salesPersonPref = sp2.getBoolean("salesPersonPref", false);
		inventoryValuationMethod = sp2.getString("invValuationPref", "AVCO");
		displayBillWiseProfit = getIntent().getBooleanExtra("displayBillWiseProfit", false);
		boolean isRestartedActivity = getIntent().getBooleanExtra("restart_activity", false);

		// A bill-wise profit launch switches off buyer, phone, address, quantity, tax number, item
		// detail and tax detail columns by writing the shared preferences, so those settings stay
		// off for later sales register launches until changed in settings.
		if(displayBillWiseProfit){
			sp2.edit().putBoolean("buyerDetailsPref", false).apply();
			sp2.edit().putBoolean("buyerPhonePref", false).apply();
			sp2.edit().putBoolean("buyerAddressPref", false).apply();
			sp2.edit().putBoolean("qtyPref", false).apply();
			sp2.edit().putBoolean("taxNoSalesRegisterPref", false).apply();
			sp2.edit().putBoolean("itemDetailsSalesRegisterPref", false).apply();
			sp2.edit().putBoolean("displayTaxDetailsPref", false).apply();
		}
		// Only a fresh launch resets these four columns: on for the sales register, off for
		// bill-wise profit. Relaunches from filters, dates or settings carry restart_activity and
		// keep whatever the user chose in the settings screen.
		if(!isRestartedActivity) {
			sp2.edit().putBoolean("displayPurchaseOrderNo", !displayBillWiseProfit).apply();
			sp2.edit().putBoolean("displayReceivedAmt", !displayBillWiseProfit).apply();
			sp2.edit().putBoolean("displayOutstandingAmt", !displayBillWiseProfit).apply();
			sp2.edit().putBoolean("displayNarration", !displayBillWiseProfit).apply();
		}
		// Without isZenfone the report is rendered in a WebView placed above the report menu. With
		// it, no WebView exists and a centred button hands myHTML to dh.loadReportInBrowser
		// instead, so webView stays null in that mode.
		if(!isZenfone) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			 params.addRule(RelativeLayout.ABOVE, R.id.report_menu);
			webView = new WebView(this);
			ll.addView(webView,params);
			WebSettings settings = webView.getSettings();
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
			settings.setAllowFileAccess(true);
			settings.setLoadWithOverviewMode(true);
			settings.setDefaultTextEncodingName("UTF-8");
		}else{
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.CENTER_IN_PARENT);
			Button btn_open_in_browser = new Button(this);
			btn_open_in_browser.setText(getString(R.string.open_in_browser));
			ll.addView(btn_open_in_browser,params2);
			btn_open_in_browser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dh.loadReportInBrowser(false, myHTML, DisplaySalesRegister.this, false);
				}
			});
		}

	    // The report is built on the thread pool executor, off the UI thread, and delivered back
	    // to the WebView through runOnUiThread at the end of sales_register.
	    new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	
		ImageButton export = findViewById(R.id.bt_report_export);

	    ImageButton filter_by_date = findViewById(R.id.bt_report_calendar);
		ImageButton partyTxt = findViewById(R.id.bt_party_list);
		TextView userTxt = findViewById(R.id.bt_user_list);

		// Starts the two-step range selection with the start picker, Nepali or Gregorian by
		// nepaliDatePref; its handler opens the end picker only when the start date passes
		// validation.
		filter_by_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(DisplaySalesRegister.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
                if (Singleton.INSTANCE.getSharedPreferences(DisplaySalesRegister.this).getBoolean("nepaliDatePref", false)) {
                    showNepaliStartDatePicker();
                }else {
                    showDialog(DATE_DIALOG_ID_START);
                }
			}

		});
		export.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
                // Export is reached through checkForPermissions for write storage; the chosen
                // format itself is handled in exportButtonClicked.
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,DisplaySalesRegister.this);
	        }

	    });
		ImageButton settings = findViewById(R.id.bt_settings);
		settings.setVisibility(View.VISIBLE);
		settings.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
				Map<String, String> eventMap = new HashMap<>();
				eventMap.put("Settings_Tapped", "SalesRegister");
				FlurryAgent.logEvent("Reports", eventMap);
				MixPanelUtils.Companion.track(DisplaySalesRegister.this, "Reports", eventMap);

                // The settings screen is told which report it configures through class_name; any
                // return from it, whatever the result code, triggers restartActivity in
                // onActivityResult.
                Intent cpIntent = new Intent(DisplaySalesRegister.this, PreferencesReports.class);
          		cpIntent.putExtra("class_name", DisplaySalesRegister.class.toString());
           		cpIntent.putExtra("title", getString(R.string.display));
	         	startActivityForResult(cpIntent, CONFIGURE_SETTINGS);
	      }
	   });

		ImageButton filter = findViewById(R.id.bt_filter);
		userTxt.setVisibility(View.GONE);
		partyTxt.setVisibility(View.GONE);
		filter.setVisibility(View.VISIBLE);
		filter.setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {
				// Options are rebuilt on every tap: Accounts always, User only when users exist
				// and the current user may see other users' reports, and the salesperson option
				// under its customised label.
				final List<String> userList = dh.getUserList();

				List<String> itemList = new ArrayList<>();
				itemList.add(getString(R.string.tab_accounts));
				if(userList.size() > 0 && BKConstants.isUserReportPermissionAllowed(DisplaySalesRegister.this)){
					itemList.add(getString(R.string.user));
				}
                if(salesPersonPref){
                    itemList.add(sp2.getString("salesPersonTxtPref",getString(R.string.salesperson)));
                }

				CharSequence[] items = new CharSequence[itemList.size()];
				int idx = 0;
				for(String item: itemList){
					items[idx] = item.toString();
					idx++;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(DisplaySalesRegister.this);
				builder.setTitle(getString(R.string.filter_items));
				builder.setItems(items, new DialogInterface.OnClickListener() {
      				public void onClick(DialogInterface dialog, int item) {
						// Choices are recognised by comparing label text, so the salesperson label
						// read here must match the one used when building the list; if a custom
						// label equals one of the other labels, the earlier branch wins.
						CharSequence clickedItem = items[item];
						if (clickedItem.equals(getString(R.string.tab_accounts))) {
							// Account selection comes back as SELECT_ACCOUNT and relaunches the
							// report with account_name set on the intent.
							Intent intentAccList = new Intent(DisplaySalesRegister.this, DebitCreditList.class);
							intentAccList.putExtra("sales_register",true);
							startActivityForResult(intentAccList, SELECT_ACCOUNT);
							return;
						}
						if (clickedItem.equals(getString(R.string.user))) {
							openUserListDialog(userList);
							return;
						}if (clickedItem.equals(sp2.getString("salesPersonTxtPref", getString(R.string.salesperson)))) {
						    openSalespersonListDialog();
                        }
					}
       			});

                builder.create().show();
			}
		});


	}

    /**
     * Lists salespersons with All inserted at index 0. The picked text goes into the salesperson
     * extra and the activity is relaunched with PDF and cloud print turned off; in sales_register,
     * All or a missing extra applies no salesperson filter.
     */
    private void openSalespersonListDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("salesPersonTxtPref", getString(R.string.salesperson)));
        final List<String> list = dh.getSalesPersonList();
        list.add(0, getString(R.string.all));
        ListAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                Intent intent = getIntent();
                intent.putExtra("create_pdf", false);
                intent.putExtra("cloud_print", false);
                intent.putExtra("salesperson", list.get(position));
                intent.putExtra("restart_activity", true);
                // CLEAR_TOP plus finish and startActivity replaces this instance, so the new one
                // rebuilds the report from the updated intent extras.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
            }
        });
        builder.show();
    }

	/**
	 * Prepends All and admin to the list returned by dh.getUserList, which shifts real users to
	 * index 2 onward. The chosen name becomes the uname extra that sales_register passes to
	 * getVoucherDetailsGivenDateRange.
	 */
	private void openUserListDialog(final List<String> userList) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.user_list));
		userList.add(0, getString(R.string.all));
		userList.add(1, "admin");
		ListAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, userList);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				Intent intent = getIntent();
				intent.putExtra("create_pdf", false);
				intent.putExtra("cloud_print", false);
				intent.putExtra("uname", userList.get(position));
				intent.putExtra("restart_activity", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(intent);
			}
		});
		builder.show();
	}


	/**
	 * Seeds each picker from the current range: the stored date string is split on '-' into year,
	 * month and day, and one is subtracted from the month because DatePickerDialog counts months
	 * from zero. Needs from_date or to_date to be non-null, which holds once sales_register has
	 * read the extras. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID_START:
			String [] date_start = from_date.split("-");
			mMonth = Integer.valueOf(date_start[1]) - 1;
			mYear = Integer.valueOf(date_start[0]);
			mDay = Integer.valueOf(date_start[2]);
			return new DatePickerDialog(this, this.mDateSetListenerStart,
						mYear, mMonth, mDay);
		case DATE_DIALOG_ID_END:
			String [] date = to_date.split("-");
			mMonth = Integer.valueOf(date[1]) - 1;
			mYear = Integer.valueOf(date[0]);
			mDay = Integer.valueOf(date[2]);
			return new DatePickerDialog(this, this.mDateSetListenerEnd,
						mYear, mMonth, mDay);
		
	}
	return null;

	}
	
	/**
	 * dh is null when onCreate finished the activity during the permission checks, before
	 * initializeDatabase ran.
	 */
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (dh != null) {
    		Log.i("On Destroy","statement of accounts");
    		dh.close();    			
    	}
    }
	
	/**
	 * Opens the helper on the database whose name is stored under globalDatabaseName in the
	 * default shared preferences.
	 */
	public void initializeDatabase() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String tempDbName = sp.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences",tempDbName);
      	dh = new DataHelper(tempDbName,this);
	}
	
	/**
	 * Every export writes under the app directory path, so exports are attempted only when the
	 * external storage state is MEDIA_MOUNTED.
	 */
	private boolean isExternalStorageAvail() {
        return Environment.getExternalStorageState().equals(
                                 Environment.MEDIA_MOUNTED);
    }
	/**
	 * Wraps sales_register in a non-cancelable progress dialog. doInBackground returns true even
	 * when a DocumentException is caught, so onPostExecute always goes on to the PDF follow-up
	 * checks.
	 */
	private class LoadReport extends AsyncTask<Void, Void, Boolean>  {
		private final ProgressDialog dialog = new ProgressDialog(DisplaySalesRegister.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.in_progress));
			this.dialog.setCancelable(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Boolean doInBackground(final Void... args) {
			try {
				sales_register();
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			return true;
		}

		// can use UI thread here
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			if (success) {
				// create_pdf and cloud_print are read again from the intent, and the file name is
				// rebuilt the same way as in sales_register, so it points at the PDF written
				// there.
				Bundle extras = getIntent().getExtras();
				boolean create_pdf = false;
				boolean cloud_print = false;
				if (extras != null) {
					create_pdf = extras.getBoolean("create_pdf");
					cloud_print = extras.getBoolean("cloud_print");
				}
	    		String fname = dh.get_company_name() + "_" + "SalesRegister" + "_" + from_date + " - " + to_date + ".pdf";
	    		File destinationDir = new File(BKConstants.getBKDirectoryPath(""));
	    		File file = new File(destinationDir, fname);
	    		// Cloud print hands the PDF to PrintDialogActivity as a FileProvider content URI
	    		// under the com.zalvimex.provider authority rather than a raw file path.
	    		if(cloud_print){
		    	   	Toast.makeText(DisplaySalesRegister.this, file.getAbsolutePath() + " " + getString(R.string.created), Toast.LENGTH_LONG).show();
		    	   	Uri path = FileProvider.getUriForFile(DisplaySalesRegister.this,"com.zalvimex.provider",file);
	 		    	Intent printIntent = new Intent(DisplaySalesRegister.this,PrintDialogActivity.class);
	 		    	printIntent.setDataAndType(path, "application/pdf");
	 		    	printIntent.putExtra("title", file.getAbsolutePath());
	 		    	startActivity(printIntent);
	    		}

	    		// A plain PDF export, which reaches this point after exportButtonClicked
	    		// relaunched with create_pdf, ends in the shared export dialog.
	    		if(!cloud_print && create_pdf){
					dh.postExportReportDialog(file, dh.get_company_name()+": _SalesRegister" + "_" + " - " + dh.dateSqliteToNormal(from_date) + " - " + dh.dateSqliteToNormal(to_date), "PDF", DisplaySalesRegister.this);
	    		}
			}
		}
	}
	
	/**
	 * Builds the whole report in one pass on the worker thread. Order matters: preferences and
	 * extras first, then the column count and headers, then three bulk queries into maps keyed by
	 * voucher id, then one loop over the voucher cursor that computes each row and appends it to
	 * HTML, CSV and PDF in matching column order, then the totals row, and finally the HTML is
	 * posted to the WebView.
	 */
	private void sales_register() throws DocumentException {
    	// Update values from Settings Menu
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean isNepaliDate = sp.getBoolean("nepaliDatePref", false);
        String decimal = sp.getString("noOfDecimalPref", "2");
        // Format pattern for CSV numbers: with noOfDecimalPref 2 it becomes %.2f, so 12.5 prints
        // as 12.50.
        String roundedTo = "%." + decimal + "f"; 
        
        String currencyFormat = sp.getString("currencyFormatPref","en_US");
        // currencyFormatPref is read as language_country, for example en_US giving a locale of en
        // and US; both halves are read without a length check, so the value must contain an
        // underscore.
        String [] listArray = currencyFormat.split("_");
        Locale locale = new Locale(listArray[0], listArray[1]);

    	// Minimum and maximum fraction digits are both set to the decimal setting, so HTML and PDF
    	// amounts always show exactly that many places in the chosen locale's grouping style.
    	NumberFormat nf = NumberFormat.getNumberInstance(locale);
		nf.setMinimumFractionDigits(Integer.valueOf(decimal));
		nf.setMaximumFractionDigits(Integer.valueOf(decimal));		

		NumberFormat qtyFormat = BKConstants.numberFormatQty(sp, listArray);
		String numberFormatQtyToString = BKConstants.numberFormatQty(sp);
        boolean isBuyerDetailsPref = sp.getBoolean("buyerDetailsPref", false);
		boolean isBuyerPhonePref = sp.getBoolean("buyerPhonePref", false);
		boolean isBuyerAddressPref = sp.getBoolean("buyerAddressPref", false);
        boolean isQtyPref = sp.getBoolean("qtyPref", false);
		boolean taxNoSalesRegisterPref = sp.getBoolean("taxNoSalesRegisterPref", false);
        String invoiceTaxNo = sp.getString("taxNoInvoicePref", getString(R.string.tax_no));
		boolean otherChargeGrossRevenue = sp.getBoolean("otherChargeGrossRevenuePref", true);
		boolean isItemDetailsSalesReg = sp.getBoolean("itemDetailsSalesRegisterPref", false);
		boolean isBillWiseProfit = sp.getBoolean("computeProfitOnGrossRevenuePref", false);
		boolean displayTaxDetails = sp.getBoolean("displayTaxDetailsPref", false);
		boolean displayPurchaseOrderNo = sp.getBoolean("displayPurchaseOrderNo", false);
		boolean displayReceivedAmt = sp.getBoolean("displayReceivedAmt", false);
		boolean displayOutstandingAmt = sp.getBoolean("displayOutstandingAmt", false);
		boolean displayNarration = sp.getBoolean("displayNarration", false);
		// Loyalty columns appear only when enabled and the device is online at build time;
		// offline, they vanish from HTML, CSV and PDF alike.
		boolean displayLoyaltyPointsRedeemed = sp.getBoolean("displayLoyaltyPointsRedeemed", false) && Singleton.INSTANCE.isOnline(DisplaySalesRegister.this);
		boolean displayLoyaltyPointsAwarded = sp.getBoolean("displayLoyaltyPointsAwarded", false) && Singleton.INSTANCE.isOnline(DisplaySalesRegister.this);
		boolean displayLoyaltyDiscountClaimed = sp.getBoolean("displayLoyaltyDiscountClaimed", false) && Singleton.INSTANCE.isOnline(DisplaySalesRegister.this);
		Settings2Model setting = dh.getSettings2ByName("loyaltyPointsRedemption");

		// Cost, gross profit and profit percent columns are hidden when
		// hideFeatureBefore_1Nov2024_PlanPurchase returns true, and always hidden for users logged
		// in through isUserBkWebLogined.
		boolean showCostAndGP = !BKConstants.hideFeatureBefore_1Nov2024_PlanPurchase(DisplaySalesRegister.this);
		if(BKConstants.isUserBkWebLogined(DisplaySalesRegister.this)){
			showCostAndGP = false;
		}
		
		boolean isComposition = dh.isCompositionOn();
		String uname = null;
		String salesPerson = null;
		String accountName = null;
		Bundle extras = getIntent().getExtras();
		boolean create_pdf = false;
		// Extras drive the whole build: range, PDF mode and the optional account, user and
		// salesperson filters. Without an extras bundle all of them stay null.
		if (extras != null) {
			to_date = extras.getString("to_date");
			from_date = extras.getString("from_date");
			create_pdf = extras.getBoolean("create_pdf");
			accountName = extras.getString("account_name");
	 		uname = extras.getString("uname");
			 salesPerson = extras.getString("salesperson");
	 	}
		// Users without permission for other users' reports are pinned to their own user name,
		// overriding any uname extra, but only when that name appears in dh.getUserList; otherwise
		// uname stays as passed.
		if(!BKConstants.isUserReportPermissionAllowed(this)){
			String currentLoggedIn = Singleton.INSTANCE.getSharedPreferences(this).getString("userNamePref", null);
			if(!BKConstants.isNullOrBlank(currentLoggedIn) && dh.getUserList().contains(currentLoggedIn)) {
				uname = currentLoggedIn;
			}
		}
 		double total_amount = 0, total_gross_revenue = 0, total_received=0, total_outstanding=0, total_purchase_cost = 0, total_units=0, temp_purchase_cost, total_profit_percent = 0, total_gross_profit = 0;
 		double total_discount = 0, total_taxable = 0, total_cgst=0, total_sgst=0, total_igst=0, total_cess=0;
		double total_redeemed_points = 0, total_reward_points = 0, total_redeemed_discount = 0;
 		// Base of five PDF columns: date, particulars, voucher number, transaction value and gross
 		// revenue. Each enabled option adds one, cost adds three and GST tax details add seven;
 		// for example cost plus quantity gives 5 + 3 + 1 = 9.
 		int col_count = 5;
    	
    	String fname = dh.get_company_name() + "_" + "SalesRegister" + "_" + from_date + " - " + to_date + ".pdf";
    	File destinationDir = new File(BKConstants.getBKDirectoryPath(""));

 		Document doc = null;
		PdfPTable table = null;
    	if(create_pdf) {
			// Tax details widen the table, so the PDF uses a rotated A4 page; otherwise the
			// library's default page size is used.
			if(displayTaxDetails) {
				doc = new Document(PageSize.A4.rotate());
			} else {
				doc = new Document();
			}
    		File file = new File(destinationDir, fname);
    		try {	
				// A failure opening the output stream drops the PDF request and is told; doc.open
				// still runs after it.
				PdfWriter.getInstance(doc, new FileOutputStream(file));  								
			} catch (Exception e) {
				e.printStackTrace();
				create_pdf = false;
				getIntent().putExtra("create_pdf", false);
				getIntent().putExtra("cloud_print", false);
				runOnUiThread(() -> Toast.makeText(DisplaySalesRegister.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show());
			}
    		doc.open();

			if(showCostAndGP)
				col_count += 3;
			if(isBuyerDetailsPref)
				col_count++;
			if(isBuyerPhonePref)
				col_count++;
			if(isBuyerAddressPref)
				col_count++;
            if(salesPersonPref)
                col_count++;
			if(isQtyPref)
				col_count++;
			if(taxNoSalesRegisterPref)
				col_count++;
			if(displayPurchaseOrderNo)
				col_count++;
			if(displayReceivedAmt)
				col_count++;
			if(displayOutstandingAmt)
				col_count++;
			if(displayLoyaltyPointsRedeemed)
				col_count++;
			if(displayLoyaltyPointsAwarded)
				col_count++;
			if(displayLoyaltyDiscountClaimed)
				col_count++;
			if(displayNarration)
				col_count++;
			if(displayTaxDetails && dh.isGst())
				col_count += 7;

    		// PdfPTable places cells left to right and wraps after col_count cells, so every
    		// header, voucher and total row below must add exactly col_count cells in the same
    		// order as the HTML columns, or later cells shift into the wrong columns.
    		table = new PdfPTable(col_count);
			table.setWidthPercentage(100);
    	}
    	createPDF pdfObj = new createPDF(this);
    	
    	// Print Body
		String companyName = dh.get_company_name();
		String reportName = getString(R.string.sales_register);
		if(displayBillWiseProfit){
			reportName = getString(R.string.bill_wise_profit_report);
		}
    	myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:15px;}table,p{font-size:12px;}a{color:#000;}</style></head>"
    	+ "<body style=\"font-family:Calibri\">"
    	+ "<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">" + escapeHtml(companyName) + "</font><br/>"
    	+ "<font style=\"font-weight:bold;\">" + reportName + "<br/>" + dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(to_date) + "</font>";	

		// CSV preamble: company name, report name and range each on its own quoted line, followed
		// by a blank line before the column headers.
		myCSV = "\"" + companyName.toUpperCase() + "\"\n";
		myCSV = myCSV + "\"" + reportName + "\"\n";
		myCSV = myCSV + "\"" + dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(to_date) + "\"\n\n";	

		try {
			if(create_pdf) {
				doc.add(new Paragraph(companyName, pdfObj.textCompanyName));
				doc.add(new Paragraph(reportName, pdfObj.textReportName));
				doc.add(new Paragraph(dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(to_date), pdfObj.textReportName));
				if (isNepaliDate){
					doc.add(new Paragraph(BKConstants.setNepaliDate(from_date, isNepaliDate, this)+ " " + getString(R.string.to) + " " + BKConstants.setNepaliDate(to_date, isNepaliDate, this),pdfObj.textReportName));
				}
				doc.add(Chunk.NEWLINE);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		if (isNepaliDate){
			myHTML = myHTML + "<br/><font style=\"font-weight:bold;\">" + BKConstants.setNepaliDate(from_date, isNepaliDate, this) + " " + getString(R.string.to) + " " + BKConstants.setNepaliDate(to_date, isNepaliDate, this) + "</font>";
			myCSV = myCSV + "\"" + BKConstants.setNepaliDate(from_date, isNepaliDate, this) + " " + getString(R.string.to) + " " + BKConstants.setNepaliDate(to_date, isNepaliDate, this) + "\"\n\n";
		}

    	// The table width uses &#37; instead of a literal percent sign, in line with the
    	// replaceAll at the end that turns every % in the page into that entity.
    	myHTML = myHTML + "<table width=100&#37; cellpadding=3>";
		myHTML = myHTML + "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>" + getString(R.string.date) + "</td><td>" + getString(R.string.particulars) + "</td>";
		if(isBuyerDetailsPref){
			myHTML = myHTML + "<td>" + getString(R.string.buyer_name) + "</td>";
		}
		if(isBuyerPhonePref){
			myHTML = myHTML + "<td>" + getString(R.string.buyer_phone) + "</td>";
		}
		if(isBuyerAddressPref){
			myHTML = myHTML + "<td>" + getString(R.string.buyer_address) + "</td>";
		}
		if(salesPersonPref){
			myHTML = myHTML + "<td>" + sp.getString("salesPersonTxtPref", getString(R.string.salesperson)) + "</td>";
		}
		myHTML = myHTML + "<td>" + getString(R.string.v_no) + "</td>";
		if(displayPurchaseOrderNo){
			myHTML = myHTML + "<td>" + sp.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no)) + "</td>";
		}
		if(isQtyPref){
			myHTML = myHTML + "<td>" + getString(R.string.qty) + "</td>";
		}
		if(taxNoSalesRegisterPref){
			myHTML = myHTML + "<td>" + invoiceTaxNo + "</td>";
		}
		myHTML = myHTML + "<td>" + getString(R.string.trans_value);
		if(displayReceivedAmt){
			myHTML = myHTML + "<td>" + getString(R.string.rcvd_amt) + "</td>";
		}
		if(displayOutstandingAmt){
			myHTML = myHTML + "<td>" + getString(R.string.outstanding_amount) + "</td>";
		}
		myHTML = myHTML + "</td><td>" + getString(R.string.gross_revenue) +  "</td>";
		
		if(showCostAndGP)
    		myHTML = myHTML + "<td>" + getString(R.string.cost) + "</td><td>" + getString(R.string.gross_profit) + "</td><td>" + getString(R.string.profit_percent)+ "</td>";
		if(displayLoyaltyPointsRedeemed)
			myHTML = myHTML + "<td>" + getString(R.string.points_redeemed)+ "</td>";
		if(displayLoyaltyPointsAwarded)
			myHTML = myHTML + "<td>" + getString(R.string.points_awarded)+ "</td>";
		if(displayLoyaltyDiscountClaimed)
			myHTML = myHTML + "<td>" + getString(R.string.discount_claimed)+ "</td>";
		if(displayNarration)
			myHTML = myHTML + "<td>" + getString(R.string.narration) + "</td>";
		if(displayTaxDetails && dh.isGst())
			myHTML = myHTML + "</td><td>" + getString(R.string.place_of_supply) + "</td><td>" + getString(R.string.discount) + "</td><td>" + getString(R.string.taxable_value) + "</td><td>CGST Amount</td><td>SGST Amount</td><td>IGST Amount</td><td>Cess Amount</td>";

		myHTML = myHTML + "</tr>";
		
		// CSV header columns follow the HTML header order; from the transaction value onward, each
		// closing quote and comma is written by the next field's prefix.
		myCSV = myCSV + "\"" + getString(R.string.date).toUpperCase() + "\"" + ",\"" + getString(R.string.particulars).toUpperCase() + "\",";
		if(isBuyerDetailsPref){
			myCSV = myCSV + "\"" + getString(R.string.buyer_name) + "\",";
		}
		if(isBuyerPhonePref){
			myCSV = myCSV + "\"" + getString(R.string.buyer_phone) + "\",";
		}
		if(isBuyerAddressPref){
			myCSV = myCSV + "\"" + getString(R.string.buyer_address) + "\",";
		}
		if(salesPersonPref){
			myCSV = myCSV + "\"" + sp.getString("salesPersonTxtPref", getString(R.string.salesperson)) + "\",";
		}
		myCSV = myCSV + "\"" + getString(R.string.v_no).toUpperCase() + "\",";
		if(displayPurchaseOrderNo){
			myCSV = myCSV + "\"" + sp.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no)) + "\",";
		}
		if(isQtyPref){
			myCSV = myCSV + "\"" + getString(R.string.qty).toUpperCase() + "\",";
		}
		if(taxNoSalesRegisterPref){
			myCSV = myCSV + "\"" + invoiceTaxNo.toUpperCase() + "\",";
		}
		myCSV = myCSV + "\"" + getString(R.string.trans_value).toUpperCase();
		if(displayReceivedAmt){
			myCSV = myCSV + "\",\"" + getString(R.string.rcvd_amt).toUpperCase();
		}
		if(displayOutstandingAmt){
			myCSV = myCSV + "\",\"" + getString(R.string.outstanding_amount).toUpperCase();
		}
		myCSV = myCSV + "\",\"" + getString(R.string.gross_revenue).toUpperCase() + "\"";
		if(showCostAndGP)
			myCSV = myCSV + ",\"" + getString(R.string.cost).toUpperCase() + "\",\"" + getString(R.string.gross_profit).toUpperCase() + "\",\"" + getString(R.string.profit_percent).toUpperCase() + "\"";
		if(displayLoyaltyPointsRedeemed)
			myCSV = myCSV + ",\"" + getString(R.string.points_redeemed).toUpperCase() + "\"";
		if(displayLoyaltyPointsAwarded)
			myCSV = myCSV + ",\"" + getString(R.string.points_awarded).toUpperCase() + "\"";
		if(displayLoyaltyDiscountClaimed)
			myCSV = myCSV + ",\"" + getString(R.string.discount_claimed).toUpperCase() + "\"";
		if(displayNarration)
			myCSV = myCSV + ",\"" + getString(R.string.narration).toUpperCase() + "\"";
		if(displayTaxDetails && dh.isGst())
			myCSV = myCSV + ",\"" + getString(R.string.place_of_supply).toUpperCase() + "\",\"" + getString(R.string.discount) + "\",\"" + getString(R.string.taxable_value) + "\",\"CGST AMOUNT\",\"SGST AMOUNT\",\"IGST AMOUNT\",\"CESS AMOUNT\"";
    	myCSV = myCSV + "\n";
		
		if(create_pdf){
			table.addCell(pdfObj.createCell(getString(R.string.date), (short) 0));
			table.addCell(pdfObj.createCell(getString(R.string.particulars), (short) 0));
			if(isBuyerDetailsPref){
				table.addCell(pdfObj.createCell(getString(R.string.buyer_name), (short) 0));
			}
			if(isBuyerPhonePref){
				table.addCell(pdfObj.createCell(getString(R.string.buyer_phone), (short) 0));
			}
			if(isBuyerAddressPref){
				table.addCell(pdfObj.createCell(getString(R.string.buyer_address), (short) 0));
			}
			if(salesPersonPref){
				table.addCell(pdfObj.createCell(sp.getString("salesPersonTxtPref", getString(R.string.salesperson)), (short) 0));
			}
			table.addCell(pdfObj.createCell(getString(R.string.v_no), (short) 0));
			if(displayPurchaseOrderNo){
				table.addCell(pdfObj.createCell(sp.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no)), (short) 0));
			}
			if(isQtyPref){
				table.addCell(pdfObj.createCell(getString(R.string.qty), (short) 0));
			}
			if(taxNoSalesRegisterPref){
				table.addCell(pdfObj.createCell(invoiceTaxNo, (short) 0));
			}
			table.addCell(pdfObj.createCell(getString(R.string.trans_value), (short) 0));
			if(displayReceivedAmt){
				table.addCell(pdfObj.createCell(getString(R.string.rcvd_amt), (short) 0));
			}
			if(displayOutstandingAmt){
				table.addCell(pdfObj.createCell(getString(R.string.outstanding_amount), (short) 0));
			}
			table.addCell(pdfObj.createCell(getString(R.string.gross_revenue), (short) 0));
			
			if(showCostAndGP){
				table.addCell(pdfObj.createCell(getString(R.string.cost), (short) 0));
				table.addCell(pdfObj.createCell(getString(R.string.gross_profit), (short) 0));
				table.addCell(pdfObj.createCell(getString(R.string.profit_percent), (short) 0));
			}
			if(displayLoyaltyPointsRedeemed)
				table.addCell(pdfObj.createCell(getString(R.string.points_redeemed), (short) 0));
			if(displayLoyaltyPointsAwarded)
				table.addCell(pdfObj.createCell(getString(R.string.points_awarded), (short) 0));
			if(displayLoyaltyDiscountClaimed)
				table.addCell(pdfObj.createCell(getString(R.string.discount_claimed), (short) 0));
			if(displayNarration)
				table.addCell(pdfObj.createCell(getString(R.string.narration), (short) 0));
			if(displayTaxDetails && dh.isGst()) {
				table.addCell(pdfObj.createCell(getString(R.string.place_of_supply), (short) 0));
				table.addCell(pdfObj.createCell(getString(R.string.discount), (short) 0));
				table.addCell(pdfObj.createCell(getString(R.string.taxable_value), (short) 0));
				table.addCell(pdfObj.createCell("CGST AMOUNT", (short) 0));
				table.addCell(pdfObj.createCell("SGST AMOUNT", (short) 0));
				table.addCell(pdfObj.createCell("IGST AMOUNT", (short) 0));
				table.addCell(pdfObj.createCell("CESS AMOUNT", (short) 0));
			}
		}
		// Positional arguments for the query below: sales type and range for the vouchers
		// subquery, then the range again for the vouchers_all tax subquery.
		String[] vtype = {getString(R.string.v_type_sales), from_date, to_date,from_date,to_date};
		// One row per sales voucher in range whose debit account exists in account_detail, because
		// of the inner join. Address fields holding '0' count as empty and address2 is appended
		// after a <br>, which escapeAddressHtml later keeps. The voucher's own taxRegNo wins over
		// the account's tax_regn when non-empty. taxAmount sums the vouchers_all amounts credited
		// to schemes listed in the tax table.
		Cursor taxDetails = dh.db.rawQuery("select a.aname as aname, a.address as address, case when IFNULL(taxRegNo,'')='' THEN a.tax_regn else taxRegNo end as tax_regn, a.tax_regn2 as tax_regn2," +
				"v.v_id as v_id, t.* from (select * from vouchers where v_type=? AND date between ? and ?) v Join " +
				"(select aname, case when ifnull(address,'') like '0' then '' else ifnull(address,'') end || " +
				" case when  ifnull(address2,'') like '0' or ifnull(address2,'') like ''  then '' else  '<br>' || ifnull(address2,'') end as address, " +
				"case when ifnull(tax_regn,'') like '0' then '' else ifnull(tax_regn,'') end as tax_regn, case when ifnull(tax_regn2,'') like '0' then '' else ifnull(tax_regn2,'') end as tax_regn2 from account_detail) a on v.debit=a.aname " +
				"left join (select v_id as vvid,sum(amount) taxAmount from vouchers_all where credit in (select scheme_name from tax) AND date between ? and ? group by v_id) t on v.v_id=t.vvid;", vtype);
		// Keys are v_id strings, so lookups below use ""+v_id; a voucher absent here gets no tax,
		// address or tax number from this map.
		HashMap<String,SalesModel> salesModelHashMap = new HashMap<>();
		if(taxDetails.moveToFirst()){
			do {
				String v_id = taxDetails.getString(taxDetails.getColumnIndex("v_id"));
				String address = taxDetails.getString(taxDetails.getColumnIndex("address"));
				String tax_regn = taxDetails.getString(taxDetails.getColumnIndex("tax_regn"));
				String tax_regn2 = taxDetails.getString(taxDetails.getColumnIndex("tax_regn2"));
				double taxAmount = taxDetails.getDouble(taxDetails.getColumnIndex("taxAmount"));
				SalesModel salesModel = new SalesModel();
				salesModel.setV_id(v_id);
				salesModel.setAddress(address);
				salesModel.setTax_regn(tax_regn);
				salesModel.setTax_regn2(tax_regn2);
				salesModel.setTaxAmount(taxAmount);
				salesModelHashMap.put(v_id,salesModel);
			}while (taxDetails.moveToNext());
		}
		taxDetails.close();

		HashMap<String,SalesModel> purchaseCostHashMap = new HashMap<>();
		// Bulk weighted-average cost per sales voucher, used only on the fast path inside the
		// voucher loop.
		if(showCostAndGP) {
			// Arguments in order: sales type and range for the sold items; purchase type for
			// applying line discounts; purchase, manufacturing and stock adjustment types whose
			// purchases rows count as stock in; then the v_type_pr type whose sales rows are
			// subtracted.
			String[] costType = {getString(R.string.v_type_sales),from_date,to_date,getString(R.string.v_type_purchase),getString(R.string.v_type_purchase),getString(R.string.manufacturing),getString(R.string.stock_adjustment),getString(R.string.v_type_pr)};
			// For each voucher and item, cost = (stock-in values dated on or before the sale minus
			// return values) / (their units, or 1 if zero) times the units sold, summed per
			// voucher. Example: 10 units for 1000 and 5 units for 600 before the sale average 1600
			// / 15 = 106.67, so selling 3 units costs 320.
			Cursor purchaseCost = dh.db.rawQuery("select vid, sum(cost) purchase_cost from (select s.v_id as vid,s.item,(sum(k.price)/case when sum(k.unit)=0 then 1 else sum(k.unit) end )*ifnull(s.units,0) cost" +
					" from (select v_id,date,item,sum(units) units from sales where v_id in (select v_id from vouchers where v_type=? and date between ? and ?) group by " +
					"v_id,date,item ) s " +
					" left join ( select p.date,item,ifnull(p.cost_per_unit,0) * ifnull(p.units,0) * (1-(CASE WHEN v.v_type=? then ifnull(p.discount,0) else 0 end/100)) price,ifnull(p.units,0) unit " +
					"from (select v_id,v_type from vouchers where v_type=? or v_type=? or v_type=? union all select -1,'')v  join purchases p on p.v_id=v.v_id union all select date,item,ifnull(sp_per_unit,0) * " +
					"ifnull(units,0) * (1-(ifnull(discount,0)/100)) *(-1) price,ifnull(units,0) * (-1) unit from sales where v_id in (select v_id from vouchers where v_type=? )" +
					" ) k on k.item=s.item and s.date>=k.date group by s.v_id,s.item, s.units ) abcd group by vid;", costType);
			if(purchaseCost.moveToFirst()){
				do {
					String vid = purchaseCost.getString(purchaseCost.getColumnIndex("vid"));
					double purchase_cost = purchaseCost.getDouble(purchaseCost.getColumnIndex("purchase_cost"));
					SalesModel salesModel = new SalesModel();
					salesModel.setV_id(vid);
					salesModel.setPurchase_cost(purchase_cost);
					purchaseCostHashMap.put(vid,salesModel);
				}while (purchaseCost.moveToNext());
			}
			purchaseCost.close();
		}
		// Other charges are amounts credited to accounts of the four direct or indirect income and
		// expense group types within the range; the left join gives every sales voucher in range a
		// map entry, even one with no such charge.
		String[] otherChargeType = {getString(R.string.v_type_sales), from_date, to_date, getString(R.string.group_direct_expenses),getString(R.string.group_indirect_expenses),getString(R.string.group_direct_income),getString(R.string.group_indirect_income),from_date,to_date};
		Cursor otherCharge = dh.db.rawQuery("select v.v_id as v_id, t.* from (select * from vouchers where v_type=? AND date between ? and ?) v left join " +
				"(SELECT v_id as vvid, sum(amount) as other_charge FROM vouchers_all WHERE credit in (SELECT aname FROM account_detail " +
				"WHERE a_type IN (?,?,?,?)) AND date between ? and ?" +
				" group by v_id) t on v.v_id=t.vvid;", otherChargeType);
		HashMap<String,SalesModel> otherChargeHashMap = new HashMap<>();
		if(otherCharge.moveToFirst()){
			do {
				String v_id = otherCharge.getString(otherCharge.getColumnIndex("v_id"));
				double other_charge = otherCharge.getDouble(otherCharge.getColumnIndex("other_charge"));
				SalesModel salesModel = new SalesModel();
				salesModel.setV_id(v_id);
				salesModel.setOther_charge(other_charge);
				otherChargeHashMap.put(v_id,salesModel);
			}while (otherCharge.moveToNext());
		}
		otherCharge.close();

		// Rate converting redeemed points into discount, read from the loyaltyPointsRedemption
		// setting label. Missing or non-positive values leave it at 0, so Discount Claimed shows
		// zero; a rate of 0.5 with 200 points gives 100.
		double loyaltyRedemptionFactor = 0;
		if (setting != null && BKConstants.convertStringToDouble(setting.getLabel()) > 0) {
			loyaltyRedemptionFactor = BKConstants.convertStringToDouble(setting.getLabel());
		}

		boolean isUserBkWebLogined = BKConstants.isUserBkWebLogined(DisplaySalesRegister.this);

		// Item rows with their tax split for every sales voucher in range, keyed by integer v_id;
		// only the item-detail path reads them.
		HashMap<Integer, ArrayList<SalesItemModel>> itemsVIdMap = dh.getItemTaxDetailsOfGivenDateRange(from_date, to_date,getString(R.string.v_type_sales));

		// Main cursor: one row per sales voucher, optionally narrowed by accountName and uname;
		// the trailing 0 is passed through as is.
		Cursor c = dh.getVoucherDetailsGivenDateRange(from_date, to_date, getString(R.string.v_type_sales), accountName, uname, 0);
		String vchNo, narration, debit, ref_no, tax_regn;
		String buyerName, buyerPhone, buyerAddress, salesPersonTxt;
		int v_id;
		int item_mode;
		double amount = 0, strRate, itemInvValue;
		double total_value_of_item = 0, total_value_of_item_without_discount=0, cost=0, profitPercent = 0;
		double receivableAmount=0, outstandingAmount =0, grossProfit=0;
		double pointsRedeemed = 0, pointsRewarded = 0, discountClaimed = 0;
		double discount =0, taxable = 0, cgst=0, sgst=0, igst=0, cess=0;
		String placeOfSupply="";
		Cursor taxDetailsCursor = null;
		// tax amount of the current voucher, 0 when it has no entry in salesModelHashMap
		double totalTaxAtLineLevel = 0;
		if (c.moveToFirst()) {
			do {
				String dt = c.getString(c.getColumnIndex("date"));
				debit = c.getString(c.getColumnIndex("debit"));
				// A continue inside do-while jumps to the moveToNext condition, so a skipped
				// voucher adds nothing to any total. Web-logged-in users skip vouchers whose debit
				// account shouldShowVoucher rejects.
				if(isUserBkWebLogined &&  !BKConstants.isNullOrBlank(debit) && !BKConstants.shouldShowVoucher(dh,isUserBkWebLogined,debit)){
					continue;
				}
				v_id = c.getInt(c.getColumnIndex("v_id"));
				amount = c.getDouble(c.getColumnIndex("amount"));  // total voucher value
				vchNo = c.getString(c.getColumnIndex("vch_no"));
				narration = c.getString(c.getColumnIndex("narration"));
				ref_no = c.getString(c.getColumnIndex("ref_no"));
				salesPersonTxt = c.getString(c.getColumnIndex("detail4"));
				// A voucher is dropped only when a specific salesperson other than All is
				// requested and the voucher's detail4 is present and different; vouchers with no
				// salesperson stay in every filtered view.
				if(!(salesPerson==null || salesPerson.equals(getString(R.string.all)) || salesPersonTxt==null || salesPersonTxt.equals(salesPerson))){
					continue;
				}
				item_mode = c.getInt(c.getColumnIndex("item_mode"));
				pointsRedeemed = c.getDouble(c.getColumnIndex("redeemed_points"));
				pointsRewarded = c.getDouble(c.getColumnIndex("rewards_points"));
				// Loyalty totals are summed here, right after the filters, so every voucher shown
				// counts toward them.
				discountClaimed = pointsRedeemed * loyaltyRedemptionFactor;
				total_redeemed_points = total_redeemed_points + pointsRedeemed;
				total_reward_points = total_reward_points + pointsRewarded;
				total_redeemed_discount = total_redeemed_discount + discountClaimed;
				if(ref_no == null){
					ref_no = "";
				}
				
				// A narration stored as the text 0 is shown as empty.
				if(narration!=null && narration.equals("0"))
					narration = "";
				
				double tempUnits = dh.findTotalUnitsGivenVId(Integer.toString(v_id), true);
				total_units = total_units + tempUnits;
				double otherCharges = 0;
				temp_purchase_cost = 0;
				int itemCount = 0;
				placeOfSupply="";
				// Per-voucher GST figures, item count and cost are reset each iteration because
				// the item loop below adds to them.
				discount = taxable = cgst = sgst = igst = cess = 0;
				PdfPTable t1 = null;
				totalTaxAtLineLevel = 0;
				if(salesModelHashMap.get(""+v_id)!=null)
					totalTaxAtLineLevel = salesModelHashMap.get(""+v_id).getTaxAmount();
				// Gross revenue starts as the voucher total minus its tax: amount 1180 with 180
				// tax gives 1000, and with otherChargeGrossRevenuePref off and 50 of other charges
				// it becomes 950.
				total_value_of_item_without_discount =  amount - totalTaxAtLineLevel;
				total_value_of_item = total_value_of_item_without_discount;
				if(!otherChargeGrossRevenue){
					otherCharges = otherChargeHashMap.get(""+v_id).getOther_charge();
					total_value_of_item = total_value_of_item - otherCharges;
				}
				// receivableAmount is the value returned by getOutstandingAmountGivenVchNo.
				// outstandingAmount holds amount minus that value and feeds the Received column
				// and total_received, while receivableAmount feeds the Outstanding column and
				// total_outstanding.
				receivableAmount = dh.getOutstandingAmountGivenVchNo(String.valueOf(v_id));
				outstandingAmount = amount - receivableAmount;

				total_amount = total_amount + amount;
				total_received = total_received + outstandingAmount;
				total_outstanding = total_outstanding + receivableAmount;
				String particulars = "";
				String particularsCSV = "";
				// Fast path: with no item details, no composition, AVCO valuation and no GST tax
				// details, cost comes from the bulk query map. Any other combination walks the
				// voucher's items, prices each with getItemInvValue and builds the nested item
				// table.
				if(!isItemDetailsSalesReg && !isComposition && inventoryValuationMethod.equals("AVCO") && (!displayTaxDetails || !dh.isGst())){
					// cost taken from the bulk purchase cost query
					if(showCostAndGP && purchaseCostHashMap.get(""+v_id)!=null)
						temp_purchase_cost = purchaseCostHashMap.get(""+v_id).getPurchase_cost();
				} else {
					if(itemsVIdMap.get(v_id)!=null)
						itemCount = itemsVIdMap.get(v_id).size();
					else
						itemCount = 0;
					
					if(itemCount > 0){
						// The nested item table spans 12 HTML columns when GST tax details are
						// shown for a voucher whose item_mode is not 1, otherwise 4.
						particulars = "<tr><td />" + "<td colspan=" + (displayTaxDetails && dh.isGst() && item_mode != 1 ? "12": "4") + ">";
						particulars = particulars + "<table width=100%; cellpadding=3 style='font-style:italic;font-size:10px;'>";
						particulars = particulars + "<tr style='font-weight:bold;text-transform:uppercase;text-decoration:underline;'>";
						particulars = particulars + "<td>" + getString(R.string.item_service);
						particulars = particulars + "<td style='text-align:right;'>" + getString(R.string.qty);
						particulars = particulars + "<td style='text-align:right;'>" + getString(R.string.rate);
						particulars = particulars + "<td style='text-align:right;'>" + getString(R.string.cost);
						particulars = particulars + "<td>" + getString(R.string.description);
						if(displayTaxDetails && dh.isGst() && item_mode != 1){
							particulars = particulars + "<td style='text-align:right;'>" + "DISCOUNT";
							particulars = particulars + "<td style='text-align:right;'>" + "SCHEME NAME";
							particulars = particulars + "<td style='text-align:right;'>" + "CGST%";
							particulars = particulars + "<td style='text-align:right;'>" + "CGST";
							particulars = particulars + "<td style='text-align:right;'>" + "SGST%";
							particulars = particulars + "<td style='text-align:right;'>" + "SGST";
							particulars = particulars + "<td style='text-align:right;'>" + "IGST%";
							particulars = particulars + "<td style='text-align:right;'>" + "IGST";
							particulars = particulars + "<td style='text-align:right;'>" + "CESS%";
							particulars = particulars + "<td style='text-align:right;'>" + "CESS";
						}
						particulars = particulars + "</tr>";

						particularsCSV = "\"\",\"" + getString(R.string.item_service) + "\",\"" + getString(R.string.qty) + "\",\"" + getString(R.string.rate) + "\",\"" + getString(R.string.cost) + "\",\"" + getString(R.string.description) + "\"";
						if(displayTaxDetails && dh.isGst() && item_mode != 1) {
							particularsCSV = particularsCSV + ",\"" + "DISCOUNT" + "\",\"" + "SCHEME NAME" + "\",\"" + "CGST%" + "\",\"" + "CGST" + "\",\"" +
									"SGST%" + "\",\"" + "SGST" + "\",\"" + "IGST%" + "\",\"" + "IGST" + "\",\"" + "CESS%" + "\",\"" + "CESS" + "\"";
						}
						particularsCSV = particularsCSV + "\n";
						if(create_pdf){
							// Nested PDF table width: 5 item columns, or 15 with the ten tax
							// columns, matching the header cells added below.
							int size = 5;
							if(displayTaxDetails && dh.isGst() && item_mode != 1)
								size = 15;
							t1 = new PdfPTable(size);
    						t1.setWidthPercentage(100);
							
							t1.addCell(pdfObj.createCell(getString(R.string.item_service), (short) 18));
							t1.addCell(pdfObj.createCell(getString(R.string.qty), (short) 19));
							t1.addCell(pdfObj.createCell(getString(R.string.rate), (short) 19));
							t1.addCell(pdfObj.createCell(getString(R.string.cost), (short) 19));
							t1.addCell(pdfObj.createCell(getString(R.string.description), (short) 18));
							if(displayTaxDetails && dh.isGst() && item_mode != 1){
								t1.addCell(pdfObj.createCell("DISCOUNT", (short) 19));
								t1.addCell(pdfObj.createCell("SCHEME NAME", (short) 19));
								t1.addCell(pdfObj.createCell("CGST%", (short) 19));
								t1.addCell(pdfObj.createCell("CGST", (short) 19));
								t1.addCell(pdfObj.createCell("SGST%", (short) 19));
								t1.addCell(pdfObj.createCell("SGST", (short) 19));
								t1.addCell(pdfObj.createCell("IGST%", (short) 19));
								t1.addCell(pdfObj.createCell("IGST", (short) 19));
								t1.addCell(pdfObj.createCell("CESS%", (short) 19));
								t1.addCell(pdfObj.createCell("CESS", (short) 19));
							}
						}
					}

					ArrayList<SalesItemModel> arrayListItems = itemsVIdMap.get(v_id);
					String item;
					double units;
					String desc;
						 
					if(arrayListItems != null && arrayListItems.size() > 0){
						for(int a=0; a <arrayListItems.size(); a++){
							item = arrayListItems.get(a).getItem();
							units = arrayListItems.get(a).getUnits();
							strRate = arrayListItems.get(a).getSp_per_unit();  
							desc = arrayListItems.get(a).getDesc();
							boolean itemIsService = dh.itemIsService(item);

							// A description stored as 0 is replaced by the item's or the service's
							// master description.
							if(desc != null && desc.equals("0")){
								if(itemIsService)
									desc = dh.getServiceDescription(item);
								else
									desc = dh.getItemDescription(item);
							}
							
							itemInvValue = 0;
							// Services carry no inventory value, so only goods add to cost. Each
							// item's value is rounded to the decimal setting before summing, so
							// the voucher cost equals the sum of the rounded item figures.
							if (itemIsService == false) {
								itemInvValue = dh.getItemInvValue(Integer.toString(v_id), units, item, dt, false, true);
								if(showCostAndGP)
									temp_purchase_cost = temp_purchase_cost + BKConstants.roundDouble(itemInvValue, decimal);
							}
							
							// The HTML, CSV and PDF item rows all show itemInvValue in the cost
							// column.
							particulars = particulars + "<tr><td>" + escapeHtml(item);
							particulars = particulars + "<td style='text-align:right;'>" + qtyFormat.format(units);
							particulars = particulars + "<td style='text-align:right;'>" + nf.format(strRate);
							particulars = particulars + "<td style='text-align:right;'>" + nf.format(itemInvValue);
							particulars = particulars + "<td>" + BKConstants.replaceNewLine(false,escapeHtml(desc));
							if(displayTaxDetails && dh.isGst() && item_mode != 1){
								particulars = particulars + "<td style='text-align:right;'>" + nf.format(arrayListItems.get(a).getDiscountAmt());
								particulars = particulars + "<td style='text-align:right;'>" + escapeHtml(arrayListItems.get(a).getScheme_name());
								particulars = particulars + "<td style='text-align:right;'>" + nf.format(arrayListItems.get(a).getCGST_Rate());
								particulars = particulars + "<td style='text-align:right;'>" + nf.format(arrayListItems.get(a).getCGST_Amt());
								particulars = particulars + "<td style='text-align:right;'>" + nf.format(arrayListItems.get(a).getSGST_Rate());
								particulars = particulars + "<td style='text-align:right;'>" + nf.format(arrayListItems.get(a).getSGST_Amt());
								particulars = particulars + "<td style='text-align:right;'>" + nf.format(arrayListItems.get(a).getIGST_Rate());
								particulars = particulars + "<td style='text-align:right;'>" + nf.format(arrayListItems.get(a).getIGST_Amt());
								particulars = particulars + "<td style='text-align:right;'>" + nf.format(arrayListItems.get(a).getCESS_Rate());
								particulars = particulars + "<td style='text-align:right;'>" + nf.format(arrayListItems.get(a).getCESS_Amt());
							}
							particulars = particulars + "</tr>";

							particularsCSV = particularsCSV + "\"\",\"" + item + "\",\"" + String.format(roundedTo,units) + "\",\"" + String.format(roundedTo,strRate) + "\",\"" + String.format(roundedTo,itemInvValue) + "\",\"" + desc + "\"";
							if(displayTaxDetails && dh.isGst() && item_mode != 1) {
								particularsCSV = particularsCSV + ",\"" + String.format(roundedTo, arrayListItems.get(a).getDiscountAmt()) + "\"";
								particularsCSV = particularsCSV + ",\"" + arrayListItems.get(a).getScheme_name() + "\"";
								particularsCSV = particularsCSV + ",\"" + String.format(roundedTo, arrayListItems.get(a).getCGST_Rate()) + "\"";
								particularsCSV = particularsCSV + ",\"" + String.format(roundedTo, arrayListItems.get(a).getCGST_Amt()) + "\"";
								particularsCSV = particularsCSV + ",\"" + String.format(roundedTo, arrayListItems.get(a).getSGST_Rate()) + "\"";
								particularsCSV = particularsCSV + ",\"" + String.format(roundedTo, arrayListItems.get(a).getSGST_Amt()) + "\"";
								particularsCSV = particularsCSV + ",\"" + String.format(roundedTo, arrayListItems.get(a).getIGST_Rate()) + "\"";
								particularsCSV = particularsCSV + ",\"" + String.format(roundedTo, arrayListItems.get(a).getIGST_Amt()) + "\"";
								particularsCSV = particularsCSV + ",\"" + String.format(roundedTo, arrayListItems.get(a).getCESS_Rate()) + "\"";
								particularsCSV = particularsCSV + ",\"" + String.format(roundedTo, arrayListItems.get(a).getCESS_Amt()) + "\"";
							}
							particularsCSV = particularsCSV + "\n";
							
							if(create_pdf){
								t1.addCell(pdfObj.createCell(item, (short) 17));
								t1.addCell(pdfObj.createCell(qtyFormat.format(units), (short) 20));
								t1.addCell(pdfObj.createCell(nf.format(strRate), (short) 20));
								t1.addCell(pdfObj.createCell(nf.format(itemInvValue), (short) 20));
								t1.addCell(pdfObj.createCell(BKConstants.replaceNewLine(true, desc), (short) 17));
								if(displayTaxDetails && dh.isGst() && item_mode != 1){
									t1.addCell(pdfObj.createCell(nf.format(arrayListItems.get(a).getDiscountAmt()), (short) 20));
									t1.addCell(pdfObj.createCell(arrayListItems.get(a).getScheme_name(), (short) 20));
									t1.addCell(pdfObj.createCell(nf.format(arrayListItems.get(a).getCGST_Rate()), (short) 20));
									t1.addCell(pdfObj.createCell(nf.format(arrayListItems.get(a).getCGST_Amt()), (short) 20));
									t1.addCell(pdfObj.createCell(nf.format(arrayListItems.get(a).getSGST_Rate()), (short) 20));
									t1.addCell(pdfObj.createCell(nf.format(arrayListItems.get(a).getSGST_Amt()), (short) 20));
									t1.addCell(pdfObj.createCell(nf.format(arrayListItems.get(a).getIGST_Rate()), (short) 20));
									t1.addCell(pdfObj.createCell(nf.format(arrayListItems.get(a).getIGST_Amt()), (short) 20));
									t1.addCell(pdfObj.createCell(nf.format(arrayListItems.get(a).getCESS_Rate()), (short) 20));
									t1.addCell(pdfObj.createCell(nf.format(arrayListItems.get(a).getCESS_Amt()), (short) 20));
								}
							}
							// Taxable value and discount come from item rows only when GST tax
							// details are shown; the voucher figures and report totals are updated
							// together.
							if(displayTaxDetails && dh.isGst()) {
								total_taxable = total_taxable + arrayListItems.get(a).getTaxableValue();
								taxable = taxable + arrayListItems.get(a).getTaxableValue();
								total_discount = total_discount + arrayListItems.get(a).getDiscountAmt();
								discount = discount + arrayListItems.get(a).getDiscountAmt();
							}
						}
					}
				}

				// Profit percent: zero cost and zero revenue give 0; zero cost alone gives 100;
				// otherwise computeProfitOnGrossRevenuePref divides profit by revenue, else by
				// cost. Example: revenue 1000 and cost 800 give profit 200, which is 20 on revenue
				// or 25 on cost.
				if(showCostAndGP) {
					cost = BKConstants.roundDouble(temp_purchase_cost,decimal);
					grossProfit = total_value_of_item - cost;
					if (!(cost == 0 && total_value_of_item == 0)) {
						if (cost == 0) {
							profitPercent = 100;
						} else {
							if (isBillWiseProfit) {
								if (total_value_of_item == 0) {
									profitPercent = 0;
								} else {
									profitPercent = (grossProfit / total_value_of_item) * 100;
								}
							} else {
								profitPercent = (grossProfit / cost) * 100;
							}
						}
					} else {
						profitPercent = 0;
					}
				}

				// When showCostAndGP is off, cost and grossProfit are never assigned and stay 0,
				// so only gross revenue accumulates.
				total_gross_revenue = total_gross_revenue + total_value_of_item;
				total_purchase_cost = total_purchase_cost + cost;
				total_gross_profit = total_gross_profit + grossProfit;
				String buyerDetails = c.getString(c.getColumnIndex("detail1"));
				String buyerDetails2 = c.getString(c.getColumnIndex("detail2"));
				buyerName = "";
				buyerPhone = "";
				if(buyerDetails!=null)
					buyerName = buyerDetails;
				if(buyerDetails2!=null)
					buyerPhone = buyerDetails2;
				// Buyer name falls back to the debit account name when detail1 is missing or
				// empty.
				if(buyerName.equals(""))
					buyerName = debit;
				if(salesModelHashMap.get(""+v_id)!=null){
					tax_regn = salesModelHashMap.get(""+v_id).getTax_regn();
				}else{
					tax_regn = "";
				}

				String accountType = dh.getAccountType(debit);
				// For a party that is not a cash or bank account and has no tax number from the
				// voucher query, the first entry of getAccountTaxRegn(buyerName) is used;
				// buyerName may be the detail1 text rather than the account name.
				if(buyerName!=null && (tax_regn == null || tax_regn.equals("")) && (accountType!=null && !(accountType.equals(getString(R.string.group_cash)) || accountType.equals(getString(R.string.group_bank))))){
					String[] details = dh.getAccountTaxRegn(buyerName);
					tax_regn = details[0];
				}


				if(displayTaxDetails && dh.isGst()) {
					// For vouchers with item_mode 1, the discount on the sale amount is fetched
					// separately, subtracted from taxable and added to discount, for both the
					// voucher and the report totals.
					if (item_mode == 1){
						double discountAmount = dh.getDiscountOnSaleAmount(v_id);
						taxable = taxable - discountAmount;
						total_taxable = total_taxable - discountAmount;
						discount = discount + discountAmount;
						total_discount = total_discount + discountAmount;
					}
					String place_of_supply = c.getString(c.getColumnIndex("place_of_supply"));
					placeOfSupply = "";
					// Place of supply comes from a state code found in the voucher's
					// place_of_supply text, or from the party address when that is empty; with
					// neither, it stays blank. place_of_supply must be non-null for equals to be
					// called.
					if (!place_of_supply.equals("")) {
						String stateCode = BKConstants.returnStateCode(place_of_supply);
						placeOfSupply = BKConstants.returnStateCodeWithStateName(stateCode);
					} else if (place_of_supply.equals("")) {
						String address1 = dh.getAccountColumn(debit, "address");
						if (!address1.equals("")) {
							String stateCode = BKConstants.returnStateCode(address1);
							placeOfSupply = BKConstants.returnStateCodeWithStateName(stateCode);
						}
					}

					cgst = 0;
					sgst = 0;
					igst = 0;
					cess = 0;

					boolean isPartyRegdn = true;
					// Tax lines are bucketed by a substring of the tax name: CGST@, SGST@ or
					// UTGST@, IGST@, and cess@ matched case-insensitively. Other names are
					// ignored.
					taxDetailsCursor = dh.getTaxDetailsFromVouchersAll(v_id, isPartyRegdn);
					if (taxDetailsCursor.moveToFirst()) {
						do {
							String tax_name = taxDetailsCursor.getString(taxDetailsCursor.getColumnIndex("tax_name"));
							double tax_amt = taxDetailsCursor.getDouble(taxDetailsCursor.getColumnIndex("tax_amt"));
							if (tax_name.contains("CGST@")) {
								cgst = cgst + tax_amt;
								total_cgst = total_cgst + tax_amt;
							} else if (tax_name.contains("SGST@") || tax_name.contains("UTGST@")) {
								sgst = sgst + tax_amt;
								total_sgst = total_sgst + tax_amt;
							} else if (tax_name.contains("IGST@")) {
								igst = igst + tax_amt;
								total_igst = total_igst + tax_amt;
							} else if (tax_name.toLowerCase().contains("cess@")) {
								cess = cess + tax_amt;
								total_cess = total_cess + tax_amt;
							}
						} while (taxDetailsCursor.moveToNext());
					}
					taxDetailsCursor.close();
				}
				if(isNepaliDate){
					myHTML = myHTML + "<tr><td>" + BKConstants.setNepaliDate(dt,isNepaliDate,DisplaySalesRegister.this) + "</td><td>" + escapeHtml(debit) + "</td>";
				} else {
					myHTML = myHTML + "<tr><td>" + dh.dateSqliteToNormal(dt) + "</td><td>" + escapeHtml(debit) + "</td>";
				}
				if(isBuyerDetailsPref){
					myHTML = myHTML + "<td>" + escapeHtml(buyerName) + "</td>";
				}
				if(isBuyerPhonePref){
					myHTML = myHTML + "<td>" + escapeHtml(buyerPhone) + "</td>";
				}
				buyerAddress = c.getString(c.getColumnIndex("detail3"));
				if(buyerAddress==null)
					buyerAddress = "";
				// The address falls back to the account address from the first query, which may
				// hold a <br> between lines; escapeAddressHtml keeps that break while encoding
				// everything else.
				if(buyerAddress.equals("") && salesModelHashMap.get(""+v_id)!=null)
					buyerAddress = salesModelHashMap.get(""+v_id).getAddress();
				if(isBuyerAddressPref){
					myHTML = myHTML + "<td>" + escapeAddressHtml(buyerAddress) + "</td>";
				}
				if(salesPersonPref){
					myHTML = myHTML + "<td>" + escapeHtml(salesPersonTxt) + "</td>";
				}
				myHTML = myHTML + "<td><a href=\"bk://" + v_id + "\">" + escapeHtml(vchNo) + "</a></td>";
				if(displayPurchaseOrderNo){
					myHTML = myHTML + "<td>" + escapeHtml(ref_no) + "</td>";
				}
				if(isQtyPref){
					myHTML = myHTML + "<td align='right'>" + qtyFormat.format(tempUnits) + "</td>";
				}
				if(taxNoSalesRegisterPref){
					myHTML = myHTML + "<td>" + escapeHtml(tax_regn) + "</td>";
				}
				myHTML = myHTML + "<td align='right'>" + nf.format(amount) + "</td>";
				if(displayReceivedAmt){
					myHTML = myHTML + "<td align='right'>" + nf.format(outstandingAmount) + "</td>";
				}
				if(displayOutstandingAmt) {
					myHTML = myHTML + "<td align='right'>" + nf.format(receivableAmount) + "</td>";
				}
				myHTML = myHTML + "<td align='right'>" + nf.format(total_value_of_item) + "</td>";
				if(showCostAndGP) {
					myHTML = myHTML + "<td align='right'>" + nf.format(cost) + "</td><td align='right'>" + nf.format(grossProfit) + "</td><td align='right'>" + nf.format(profitPercent) + "</td>";
				}
				if(displayLoyaltyPointsRedeemed)
					myHTML = myHTML + "<td align='right'>" + nf.format(pointsRedeemed) + "</td>";
				if(displayLoyaltyPointsAwarded)
					myHTML = myHTML + "<td align='right'>" + nf.format(pointsRewarded) + "</td>";
				if(displayLoyaltyDiscountClaimed)
					myHTML = myHTML + "<td align='right'>" + nf.format(discountClaimed) + "</td>";
				if(displayNarration)
					myHTML = myHTML + "<td>" + escapeHtml(narration) + "</td>";
				if(displayTaxDetails && dh.isGst())
					myHTML = myHTML + "</td><td>" + placeOfSupply + "</td><td>" + nf.format(discount) + "</td><td align='right'>" + nf.format(taxable) + "</td><td align='right'>" + nf.format(cgst) + "</td><td align='right'>" + nf.format(sgst) + "</td><td align='right'>" + nf.format(igst) + "</td><td align='right'>" + nf.format(cess) + "</td>";

				myHTML = myHTML + "</tr>";
				
				if(isNepaliDate){
					myCSV = myCSV + "\"" + BKConstants.setNepaliDate(dt,isNepaliDate, DisplaySalesRegister.this) + "\",\"" + debit + "\",";
				} else {
					myCSV = myCSV + "\"" + dh.dateSqliteToNormal(dt) + "\",\"" + debit + "\",";
				}
				if(isBuyerDetailsPref){
					myCSV = myCSV + "\"" + buyerName + "\",";
				}
				if(isBuyerPhonePref){
					myCSV = myCSV + "\"" + buyerPhone + "\",";
				}
				if(isBuyerAddressPref){
					myCSV = myCSV + "\"" + buyerAddress + "\",";
				}
				if(salesPersonPref){
					myCSV = myCSV + "\"" + salesPersonTxt + "\",";
				}
				myCSV = myCSV + "\"" + vchNo + "\",";
				if(displayPurchaseOrderNo){
					myCSV = myCSV + "\"" + ref_no + "\",";
				}
				if(isQtyPref){
					myCSV = myCSV +	"\"" + String.format(numberFormatQtyToString,tempUnits) + "\",";
				}
				if(taxNoSalesRegisterPref){
					myCSV = myCSV + "\"" + tax_regn + "\",";
				}
				myCSV = myCSV +	"\"" + String.format(roundedTo,amount) + "\",";
				if(displayReceivedAmt){
					myCSV = myCSV + "\"" + String.format(roundedTo,outstandingAmount) + "\",";
				}
				if(displayOutstandingAmt) {
					myCSV = myCSV + "\"" + String.format(roundedTo, receivableAmount) + "\",";
				}
				myCSV = myCSV + "\"" + String.format(roundedTo,total_value_of_item) + "\"";

				if(showCostAndGP)
					myCSV = myCSV + ",\"" + String.format(roundedTo,cost) + "\",\"" + String.format(roundedTo,grossProfit) + "\",\"" + String.format(roundedTo,profitPercent) + "\"";
				if(displayLoyaltyPointsRedeemed)
					myCSV = myCSV + ",\"" + String.format(roundedTo,pointsRedeemed) + "\"";
				if(displayLoyaltyPointsAwarded)
					myCSV = myCSV + ",\"" + String.format(roundedTo,pointsRewarded) + "\"";
				if(displayLoyaltyDiscountClaimed)
					myCSV = myCSV + ",\"" + String.format(roundedTo,discountClaimed) + "\"";
				if(displayNarration)
					myCSV = myCSV + ",\"" + narration + "\"";
				if(displayTaxDetails && dh.isGst()) {
					myCSV = myCSV + ",\"" + placeOfSupply + "\"";
					myCSV = myCSV + ",\"" + String.format(roundedTo, discount) + "\"";
					myCSV = myCSV + ",\"" + String.format(roundedTo, taxable) + "\"";
					myCSV = myCSV + ",\"" + String.format(roundedTo, cgst) + "\",\"" + String.format(roundedTo, sgst) + "\",\"" + String.format(roundedTo, igst) + "\",\"" + String.format(roundedTo, cess) + "\"";
				}
				myCSV = myCSV + "\n";

				// The PDF row adds the same cells as the HTML row, in the same order, so it fills
				// exactly col_count cells.
				if(create_pdf){
					if(isNepaliDate){
						table.addCell(pdfObj.createCell(BKConstants.setNepaliDate(dt,isNepaliDate,this), (short) 1));
					} else {
						table.addCell(pdfObj.createCell(dh.dateSqliteToNormal(dt), (short) 1));
					}
					table.addCell(pdfObj.createCell(debit, (short) 1));
					if(isBuyerDetailsPref){
						table.addCell(pdfObj.createCell(buyerName, (short) 1));
					}
					if(isBuyerPhonePref){
						table.addCell(pdfObj.createCell(buyerPhone, (short) 1));
					}
					if(isBuyerAddressPref){
						table.addCell(pdfObj.createCell(buyerAddress, (short) 1));
					}
					if(salesPersonPref){
						table.addCell(pdfObj.createCell(salesPersonTxt, (short) 1));
					}
					table.addCell(pdfObj.createCell(vchNo, (short) 1));
					if(displayPurchaseOrderNo){
						table.addCell(pdfObj.createCell(ref_no, (short) 1));
					}
					if(isQtyPref){
						table.addCell(pdfObj.createCell(qtyFormat.format(tempUnits), (short) 2));
					}
					if(taxNoSalesRegisterPref){
						table.addCell(pdfObj.createCell(tax_regn, (short) 2));
					}
					table.addCell(pdfObj.createCell(nf.format(amount), (short) 2));
					if(displayReceivedAmt){
						table.addCell(pdfObj.createCell(nf.format(outstandingAmount), (short) 2));
					}
					if(displayOutstandingAmt) {
						table.addCell(pdfObj.createCell(nf.format(receivableAmount), (short) 2));
					}
					table.addCell(pdfObj.createCell(nf.format(total_value_of_item), (short) 2));

					if(showCostAndGP){
						table.addCell(pdfObj.createCell(nf.format(cost), (short) 2));
						table.addCell(pdfObj.createCell(nf.format(grossProfit), (short) 2));
						table.addCell(pdfObj.createCell(nf.format(profitPercent), (short) 2));
					}
					if(displayLoyaltyPointsRedeemed)
						table.addCell(pdfObj.createCell(nf.format(pointsRedeemed), (short) 2));
					if(displayLoyaltyPointsAwarded)
						table.addCell(pdfObj.createCell(nf.format(pointsRewarded), (short) 2));
					if(displayLoyaltyDiscountClaimed)
						table.addCell(pdfObj.createCell(nf.format(discountClaimed), (short) 2));
					if(displayNarration)
						table.addCell(pdfObj.createCell(narration, (short) 1));
					if(displayTaxDetails && dh.isGst()) {
						table.addCell(pdfObj.createCell(placeOfSupply, (short) 1));
						table.addCell(pdfObj.createCell(nf.format(discount), (short) 2));
						table.addCell(pdfObj.createCell(nf.format(taxable), (short) 2));
						table.addCell(pdfObj.createCell(nf.format(cgst), (short) 2));
						table.addCell(pdfObj.createCell(nf.format(sgst), (short) 2));
						table.addCell(pdfObj.createCell(nf.format(igst), (short) 2));
						table.addCell(pdfObj.createCell(nf.format(cess), (short) 2));
					}
				}
				// item details below the voucher row
				if (isItemDetailsSalesReg && itemCount > 0) {
					// Item details need isItemDetailsSalesReg as well as items. On the other slow
					// paths (composition, non-AVCO or GST details), items are still costed, but
					// their table is not shown.
					myHTML = myHTML + particulars + "</table></tr>";
					myCSV = myCSV + particularsCSV;
					if(create_pdf){
						// The PDF item block fills one full row: a blank cell, the nested table
						// spanning 6 columns (10 with GST details), then blanks for the rest.
						// Example: col_count 9 and span 6 leave 9 - 6 - 1 = 2 blank cells.
						table.addCell("");
						PdfPCell cell = new PdfPCell(t1);
						if(displayTaxDetails && dh.isGst())
							cell.setColspan(10);
						else
							cell.setColspan(6);
						table.addCell(cell);										

						for(int t = 0; t<(col_count - cell.getColspan()-1); t++)
							table.addCell("");
					}
				}

			} while (c.moveToNext());
		} else {
			// For an empty range the totals are already zero; they are set explicitly so the
			// totals row prints zeros.
			total_amount = 0;
			total_gross_revenue = 0;
			total_received = 0;
			total_outstanding = 0;
			total_purchase_cost = 0;
			total_units = 0;
			total_redeemed_discount = 0;
			total_reward_points = 0;
			total_redeemed_points = 0;
			total_gross_profit = 0;
			total_taxable = 0;
			total_discount = 0;
			total_cgst = 0;
			total_sgst = 0;
			total_igst = 0;
			total_cess = 0;
		}
		c.close();
        
		// Report-level percent uses the same rules as each voucher, applied to summed cost, profit
		// and revenue, so it is not the average of the row percents.
		if(!(total_purchase_cost==0 && total_gross_revenue ==0)) {
			if(total_purchase_cost == 0 ) {
				total_profit_percent = 100;
			} else {
				if(isBillWiseProfit){
					if(total_gross_revenue == 0) {
						total_profit_percent = 0;
					}else {
						total_profit_percent = (total_gross_profit/total_gross_revenue)*100;
					}
				} else{
					total_profit_percent = (total_gross_profit/total_purchase_cost)*100;
				}
			}
		}
		else
			total_profit_percent = 0;

		// HTML totals row: Total followed by two blank cells for particulars and voucher number,
		// then one cell per enabled column.
		myHTML = myHTML + "<tr style=\"background-color:#C9C9C9;font-weight:bold;\">";
		myHTML =  myHTML + "<td>" + getString(R.string.total) + "</td><td /><td></td>";
		if(isBuyerDetailsPref){
			myHTML =  myHTML + "<td></td>";
		}
		if(isBuyerPhonePref){
			myHTML =  myHTML + "<td></td>";
		}
		if(isBuyerAddressPref){
			myHTML =  myHTML + "<td></td>";
		}
		if(salesPersonPref){
			myHTML = myHTML + "<td></td>";
		}
		if(displayPurchaseOrderNo){
			myHTML =  myHTML + "<td></td>";
		}
		if(isQtyPref){
			myHTML = myHTML + "<td align='right'>" + qtyFormat.format(total_units) + "</td>";
		}
		if(taxNoSalesRegisterPref){
			myHTML = myHTML + "<td/>";
		}
		myHTML = myHTML + "<td align='right'>" + nf.format(total_amount) + "</td>";
		if(displayReceivedAmt){
			myHTML = myHTML + "<td align='right'>" + nf.format(total_received) + "</td>";
		}
		if(displayOutstandingAmt) {
			myHTML = myHTML + "<td align='right'>" + nf.format(total_outstanding) + "</td>";
		}
		myHTML = myHTML + "<td align='right'>" + nf.format(total_gross_revenue) + "</td>";
		if(showCostAndGP)
			myHTML = myHTML + "<td align='right'>" + nf.format(total_purchase_cost) + "</td><td align='right'>" + nf.format(total_gross_profit) + "</td><td align='right'>" + nf.format(total_profit_percent) + "</td>";
		if(displayLoyaltyPointsRedeemed)
			myHTML = myHTML + "<td align='right'>" + nf.format(total_redeemed_points) + "</td>";
		if(displayLoyaltyPointsAwarded)
			myHTML = myHTML + "<td align='right'>" + nf.format(total_reward_points) + "</td>";
		if(displayLoyaltyDiscountClaimed)
			myHTML = myHTML + "<td align='right'>" + nf.format(total_redeemed_discount) + "</td>";
		if(displayNarration)
			myHTML = myHTML + "<td/>";

		if(displayTaxDetails && dh.isGst())
			myHTML = myHTML + "</td><td></td><td align='right'>" + nf.format(total_discount) + "</td><td align='right'>" + nf.format(total_taxable) + "</td><td align='right'>" + nf.format(total_cgst) + "</td><td align='right'>" + nf.format(total_sgst) + "</td><td align='right'>" + nf.format(total_igst) + "</td><td align='right'>" + nf.format(total_cess) + "</td>";

		myHTML = myHTML + "</tr>";
		
		// The CSV totals row mirrors the HTML one: three leading fields, a blank for each enabled
		// text column, and totals for the numeric ones.
		myCSV = myCSV + "\"" + getString(R.string.total).toUpperCase() + "\",\"\",\"\",";
		if(isBuyerDetailsPref){
			myCSV = myCSV + "\"\",";
		}
		if(isBuyerPhonePref){
			myCSV = myCSV + "\"\",";
		}
		if(isBuyerAddressPref){
			myCSV = myCSV + "\"\",";
		}
		if(salesPersonPref){
			myCSV = myCSV + "\"\",";
		}
		if(displayPurchaseOrderNo){
			myCSV = myCSV + "\"\",";
		}
		if(isQtyPref){
			myCSV = myCSV + "\"" + String.format(numberFormatQtyToString,total_units) + "\",";
		}
		if(taxNoSalesRegisterPref){
			myCSV = myCSV +  "\"\",";
		}
		myCSV = myCSV + "\"" + String.format(roundedTo,total_amount) + "\",";
		if(displayReceivedAmt){
			myCSV = myCSV + "\"" + String.format(roundedTo,total_received) + "\",";
		}
		if(displayOutstandingAmt) {
			myCSV = myCSV + "\"" + String.format(roundedTo, total_outstanding) + "\",";
		}
		myCSV = myCSV + "\"" + String.format(roundedTo,total_gross_revenue) + "\"";
		if(showCostAndGP)
			myCSV = myCSV + ",\"" + String.format(roundedTo,total_purchase_cost) + "\",\"" + String.format(roundedTo,total_gross_profit) + "\",\"" + String.format(roundedTo,total_profit_percent) + "\"";
		if(displayLoyaltyPointsRedeemed)
			myCSV = myCSV + ",\"" + String.format(roundedTo,total_redeemed_points) + "\"";
		if(displayLoyaltyPointsAwarded)
			myCSV = myCSV + ",\"" + String.format(roundedTo,total_reward_points) + "\"";
		if(displayLoyaltyDiscountClaimed)
			myCSV = myCSV + ",\"" + String.format(roundedTo,total_redeemed_discount) + "\"";
		if(displayNarration)
			myCSV = myCSV + ",\"" + "" + "\"";
		if(displayTaxDetails && dh.isGst()) {
			myCSV = myCSV + ",\"" + "" + "\"";
			myCSV = myCSV + ",\"" + String.format(roundedTo, total_discount) + "\"";
			myCSV = myCSV + ",\"" + String.format(roundedTo, total_taxable) + "\"";
			myCSV = myCSV + ",\"" + String.format(roundedTo, total_cgst) + "\",\"" + String.format(roundedTo, total_sgst) + "\",\"" + String.format(roundedTo, total_igst) + "\",\"" + String.format(roundedTo, total_cess) + "\"";
		}
		myCSV = myCSV + "\n";
		
		// The PDF totals row adds one cell per column, keeping the row at exactly col_count cells.
		if(create_pdf) {
			table.addCell(pdfObj.createCell(getString(R.string.total), (short) 0));
			table.addCell(pdfObj.createCell("", (short) 1));
			table.addCell(pdfObj.createCell("", (short) 1));
			if(isBuyerDetailsPref){
				table.addCell(pdfObj.createCell("", (short) 1));
			}
			if(isBuyerPhonePref){
				table.addCell(pdfObj.createCell("", (short) 1));
			}
			if(isBuyerAddressPref){
				table.addCell(pdfObj.createCell("", (short) 1));
			}
			if(salesPersonPref){
				table.addCell(pdfObj.createCell("", (short) 1));
			}
			if(displayPurchaseOrderNo){
				table.addCell(pdfObj.createCell("", (short) 1));
			}
			if(isQtyPref){
				table.addCell(pdfObj.createCell(qtyFormat.format(total_units), (short) 3));
			}
			if(taxNoSalesRegisterPref){
				table.addCell(pdfObj.createCell("", (short) 1));
			}
			
			table.addCell(pdfObj.createCell(nf.format(total_amount), (short) 3));
			if(displayReceivedAmt){
				table.addCell(pdfObj.createCell(nf.format(total_received), (short) 3));
			}
			if(displayOutstandingAmt) {
				table.addCell(pdfObj.createCell(nf.format(total_outstanding), (short) 3));
			}
			table.addCell(pdfObj.createCell(nf.format(total_gross_revenue), (short) 3));
			
			if(showCostAndGP){
				table.addCell(pdfObj.createCell(nf.format(total_purchase_cost), (short) 3));
				table.addCell(pdfObj.createCell(nf.format(total_gross_profit), (short) 3));
				table.addCell(pdfObj.createCell(nf.format(total_profit_percent), (short) 3));
			}
			if(displayLoyaltyPointsRedeemed)
				table.addCell(pdfObj.createCell(nf.format(total_redeemed_points), (short) 3));
			if(displayLoyaltyPointsAwarded)
				table.addCell(pdfObj.createCell(nf.format(total_reward_points), (short) 3));
			if(displayLoyaltyDiscountClaimed)
				table.addCell(pdfObj.createCell(nf.format(total_redeemed_discount), (short) 3));
			if(displayNarration)
				table.addCell(pdfObj.createCell("", (short) 1));
			if(displayTaxDetails && dh.isGst()) {
				table.addCell(pdfObj.createCell("", (short) 1));
				table.addCell(pdfObj.createCell(nf.format(total_discount), (short) 3));
				table.addCell(pdfObj.createCell(nf.format(total_taxable), (short) 3));
				table.addCell(pdfObj.createCell(nf.format(total_cgst), (short) 3));
				table.addCell(pdfObj.createCell(nf.format(total_sgst), (short) 3));
				table.addCell(pdfObj.createCell(nf.format(total_igst), (short) 3));
				table.addCell(pdfObj.createCell(nf.format(total_cess), (short) 3));
			}
		}
		myHTML = myHTML + "</table>";
		// The extra note is appended only when BKConstants.isZambia returns true.
		if (BKConstants.isZambia(DisplaySalesRegister.this)){
			myHTML = myHTML + "<br><br><div style='color:black; font-size:12px; display:block; width:100%; white-space:nowrap;'>Note: If you have created debit or credit notes against any invoice, your profit may vary slightly.</div>" ;
		}
		myHTML = myHTML + "</body></html>";

		// Every percent sign in the page, including those in style text and formatted values,
		// becomes &#37; before the markup is handed to the WebView or saved.
		myHTML = myHTML.replaceAll("%", "&#37;");

		// The table is added only after all rows are built; closing the document flushes the file
		// that onPostExecute and the export dialog then use.
		if(create_pdf) {
			try {
				doc.add(table);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			doc.close();
		}
		
		// WebView calls must run on the UI thread, while sales_register itself runs on the
		// LoadReport worker.
		runOnUiThread(new Runnable() {
           @Override
           public void run() {
           		if(!isZenfone){
	        		webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
	        		// Long presses are consumed, so the WebView shows no text-selection menu.
	        		webView.setOnLongClickListener(new View.OnLongClickListener() {

                       @Override
                       public boolean onLongClick(View v) {
                            return true;
                       }
	                 });
	        		webView.setWebViewClient(new WebViewClient() {
	        			@Override
	            		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            			String[] redundant = url.split("//");
	            			if(redundant.length <= 1)
	            				return false;
							String v_id = redundant[1];
							FragmentManager fm = getSupportFragmentManager();
							// The options dialog receives dh, the voucher id and this class name
							// as arguments.
							OptionsDialogFragment newFragment = new OptionsDialogFragment(DisplaySalesRegister.this, dh);

							Bundle bundle = new Bundle();
							bundle.putString("v_id", v_id);
							bundle.putString("from_class", DisplaySalesRegister.class.getName());
							newFragment.setArguments(bundle);
							newFragment.show(fm, getString(R.string.important));
	                        return true;
	        			}
	        		});
           		}else{
           			// In isZenfone mode there is no WebView, so the built page goes to
           			// loadReportInBrowser together with the create_pdf flag.
           			Bundle extras = getIntent().getExtras();
           			boolean create_pdf = false;
					if (extras != null) {
						create_pdf = extras.getBoolean("create_pdf");
					}
           			dh.loadReportInBrowser(true, myHTML, DisplaySalesRegister.this, create_pdf);
           		}

           }
		});
	}
	
	/**
	 * Account selection relaunches only on RESULT_OK; returning from settings always reloads; an
	 * edited voucher reloads only on RESULT_OK. Other request codes go to the superclass.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==SELECT_ACCOUNT){
			if (resultCode == RESULT_OK) {
				String account_name = data.getStringExtra("account_name");
				Intent intent = getIntent();
				intent.putExtra("account_name", account_name);
				intent.putExtra("restart_activity", true);
				startActivity(intent);
				finish();
			}
			return;
		}else if(requestCode == CONFIGURE_SETTINGS){
			restartActivity();
			return;
        }else if (resultCode == RESULT_OK && requestCode == EDIT_VOUCHER) {
			restartActivity();
			return;
		}
	     
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	  /**
	    * To change language settings based on configuration changes - Like orientation or Language
	    */
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        // After a configuration change, setLocale reapplies the language preference so
	        // resources keep the chosen language.
	        super.onConfigurationChanged(newConfig);
	        setLocale();
	    }
	 
	   /**
	    * To set Locale to English or other language 
	    * */
	    private void setLocale() {
        	// Update values from Settings Menu
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        	// languagePref defaults to en, and an empty value leaves the configuration unchanged.
        	// Otherwise both the JVM default locale and the resources configuration are switched.
        	String lang = sp.getString("languagePref", "en");
            
            Configuration config = getResources().getConfiguration();
    	    if(lang.length()> 0) {
    	    	Locale locale = new Locale(lang); 
    	        Locale.setDefault(locale);
    	        config.locale = locale;
    	        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    	      }
    }
// Export Button
	@Override
	public void exportButtonClicked(){
		// Options map by index: 0 PDF, 1 CSV, 2 HTML, 3 print, 4 share images; the index checks in
		// the click handler must follow this array order. Every option needs mounted external
		// storage, and the target directory is created on demand.
		final CharSequence[] items = {"PDF", "CSV/Excel", "HTML", getString(R.string.print_via_google_cloud),
										getString(R.string.share_image)};
		AlertDialog.Builder builder = new AlertDialog.Builder(DisplaySalesRegister.this);
		builder.setTitle(getString(R.string.export_as));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int item) {
				if(isExternalStorageAvail()){
					File file = null;
		    		File destDir = new File(BKConstants.getBKDirectoryPath(""));
		    		if(!destDir.exists()){
		    			destDir.mkdirs();
		    		}
		    		if(item==0){
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						String invoicePrintStyle = sp.getString("webPrintStyleForReportPref","Print Style 2");
						boolean displayTaxDetails = sp.getBoolean("displayTaxDetailsPref", false);
						// In the accounting application with a style other than Print Style 2, the
						// PDF is produced by relaunching with create_pdf, so sales_register writes
						// it. Otherwise the WebView is printed to a file through
						// createWebPrintJob, and its callback opens the export dialog only if the
						// activity is still alive.
						if(Singleton.INSTANCE.isAccountingApplication(DisplaySalesRegister.this) && !invoicePrintStyle.equals("Print Style 2") ){
							Intent intent = getIntent();
							intent.putExtra("create_pdf",true);
							intent.putExtra("cloud_print",false);
							intent.putExtra("restart_activity", true);
							startActivity(intent);
							finish();
						}else {
							if(isZenfone){
								Toast.makeText(DisplaySalesRegister.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
								return;
							}
							final ProgressDialog dialog2 = new ProgressDialog(DisplaySalesRegister.this);
							dialog2.setMessage(getString(R.string.in_progress));
							dialog2.setCancelable(false);
							dialog2.setIndeterminate(true);
							dialog2.show();

							String fname = dh.get_company_name() + "_" + "SalesRegister" + "_" + from_date + " - " + to_date + ".pdf";
							// The web-print file name has every hyphen, including those in the
							// dates, replaced with an underscore; the relaunch path keeps the
							// hyphens.
							fname = fname.replace("-", "_");
							final File pdfFile = new File(destDir, fname);
							 if(pdfFile.exists())
								 pdfFile.delete();
							BKConstants.createWebPrintJob(DisplaySalesRegister.this, webView, pdfFile.getAbsolutePath(), () -> {
								if (!DisplaySalesRegister.this.isDestroyed() && !DisplaySalesRegister.this.isFinishing()) {
									if (dialog2 != null && dialog2.isShowing())
										dialog2.dismiss();

									dh.postExportReportDialog(pdfFile, dh.get_company_name() + ": SalesRegister" + " - " + dh.dateSqliteToNormal(from_date) + " - " + dh.dateSqliteToNormal(to_date), items[item].toString(), DisplaySalesRegister.this);
								}
							}, displayTaxDetails);
							return;
						}
		    		}else if(item == 3){
		    			// Print and image capture need the WebView, which does not exist in
		    			// isZenfone mode.
		    			if(isZenfone){
		    				Toast.makeText(DisplaySalesRegister.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
		    				return;
		    			}
		    			dh.createWebPrintJob(webView, DisplaySalesRegister.this);
		    		}else if(item==1){
		    			String fname = dh.get_company_name() + "_" + "SalesRegister" + "_" + from_date + " - " + to_date + ".csv";
		    			file = new File(destDir, fname);
			    		// Any file with the same name is replaced; myCSV is written as the bytes
			    		// of the string in the platform default charset.
			    		if(file.exists())
			    			file.delete();
			    		try {
			    			FileOutputStream fo = new FileOutputStream(file.getAbsolutePath());
			    			fo.write(myCSV.getBytes());
			    			fo.close();
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    				Toast.makeText(DisplaySalesRegister.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
		    				return;
		    			}
		    		}else if(item == 2){
		    			String fname = dh.get_company_name() + "_" + "SalesRegister" + "_" + from_date + " - " + to_date + ".html";
		    			 file = new File(destDir, fname);
			    		try {
			    			FileOutputStream fo = new FileOutputStream(file.getAbsolutePath());
			    			fo.write(myHTML.getBytes());
			    			fo.close();
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    				Toast.makeText(DisplaySalesRegister.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
		    				return;
		    			}
		    		}else if(item == 4){
						if(isZenfone){
							Toast.makeText(DisplaySalesRegister.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
							return;
						}
		    			// Measuring with UNSPECIFIED and laying out at the measured size makes the
		    			// WebView take its full content size, so the bitmap holds the whole
		    			// report, not just the visible part.
		    			webView.measure(View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED), 
		    							 View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED));
		    			webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
		    			webView.setDrawingCacheEnabled(true);
		    			webView.buildDrawingCache();
		    			Bitmap bmp = Bitmap.createBitmap(webView.getMeasuredWidth(), 
		    			       						   webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		    			
		    			Canvas canvas = new Canvas(bmp);
		    	        Paint paint = new Paint();
		    	        canvas.drawBitmap(bmp, 0, bmp.getHeight(), paint);
		    	        webView.draw(canvas);
		    			
						if (bmp != null) {
							try {
								ArrayList<Uri> uris = new ArrayList<>();
								int bt = bmp.getHeight();
								int count;
								Bitmap b;
								int bw = bmp.getWidth();
								// The image is cut into 750-pixel-high slices: a height of 1600
								// gives count 3, with slices of 750, 750 and 100. The last slice
								// uses the remaining height k.
								int pageHeight = 750;
	
								if (bt % pageHeight == 0)
									count = Math.abs(bt / pageHeight);
								else
									count = Math.abs(bt / pageHeight) + 1;
								int y = 0;
								int k =0;
								for (int p = 0; p < count; p++) {
									k = bt - y;
									if (k < pageHeight)
										b = Bitmap.createBitmap(bmp, 0, pageHeight * p, bw, k);
									else
										b = Bitmap.createBitmap(bmp, 0, pageHeight * p, bw, pageHeight);
									// Each slice is saved as BKImage<p>.png through dh.saveToJPEG,
									// and the share URI is built for that name inside destDir.
									dh.saveToJPEG(b, "BKImage" + p + ".png");
									y = y + pageHeight;
									b.recycle();
									File image = new File(destDir, "BKImage" + p + ".png");
									Uri uri = FileProvider.getUriForFile(DisplaySalesRegister.this,"com.zalvimex.provider",image);
									uris.add(uri);

								}
								bmp.recycle();
								Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
	
								// All slice URIs go out in one ACTION_SEND_MULTIPLE intent with
								// the company name as subject.
								Intent sharingIntent = new Intent();
								sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
								sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, dh.get_company_name());
								sharingIntent.setType("image/*");
								
								sharingIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
								startActivity(sharingIntent);
	
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
	        		}
		    		// CSV and HTML share this post-export dialog; the PDF paths call it
		    		// themselves, and print and image need none.
		    		if(item == 1 ||  item == 2){
		    			dh.postExportReportDialog(file,dh.get_company_name()+": _SalesRegister" + "_" + " - " + dh.dateSqliteToNormal(from_date) + " - " + dh.dateSqliteToNormal(to_date),items[item].toString(),DisplaySalesRegister.this);
			    	}
				} else{
					Toast.makeText(DisplaySalesRegister.this, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed), Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.create().show();

	}
	
	/*
	 * Reloads the report
	 */
	public void restartActivity(){
		// Online, the activity relaunches with restart_activity, so the four display defaults are
		// not reset. Offline, the current page is blanked and LoadReport runs again in place with
		// the same intent extras.
		if(Singleton.INSTANCE.isOnline(DisplaySalesRegister.this)){
	    	Intent intent = getIntent();
			intent.putExtra("restart_activity", true);
	    	finish();
	    	startActivity(intent);
		}else{
			if(!isZenfone)
				webView.loadUrl("about:blank");
			new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
    }

	/**
	 * Public entry so a voucher edit started from here returns as EDIT_VOUCHER and reloads the
	 * report on success.
	 */
	public void startVoucherActivity(Intent voucherIntent){
		startActivityForResult(voucherIntent, EDIT_VOUCHER);
	}

	/**
	 * The Nepali picker is seeded with the current from_date, and its callback shares validation
	 * with the platform picker.
	 */
	private void showNepaliStartDatePicker() {
		nepaliDatePicker.showDatePickerDialog(from_date, "StartDatePicker", this::afterStartDateSelection);
	}

	private void showNepaliEndDatePicker() {
		nepaliDatePicker.showDatePickerDialog(to_date, "EndDatePicker", this::afterEndDateSelection);
	}

	/**
	 * returnDate receives a one-based month, so the zero-based picker month has 1 added. The start
	 * must be neither after today nor before getFinYear; these are string comparisons, valid only
	 * while all dates share the same zero-padded year-month-day form. Only a valid start opens the
	 * end picker.
	 */
	private void afterStartDateSelection(int year, int monthOfYear, int dayOfMonth) {
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;
		start_date = dh.returnDate(year, (monthOfYear+ 1), dayOfMonth);

		String  fin_yr = dh.getFinYear();
		if(start_date.compareTo(dh.current_date()) > 0) {
			Toast.makeText(DisplaySalesRegister.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
		}
		else if(start_date.compareTo(fin_yr) < 0) {
			Toast.makeText(DisplaySalesRegister.this, getString(R.string.from_less_to_fin_yr) +
					" " + dh.dateSqliteToNormal(fin_yr), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(DisplaySalesRegister.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
			if (Singleton.INSTANCE.getSharedPreferences(DisplaySalesRegister.this).getBoolean("nepaliDatePref", false)) {
				showNepaliEndDatePicker();
			}else {
				showDialog(DATE_DIALOG_ID_END);
			}
		}
	}

	private void afterEndDateSelection(int year, int monthOfYear, int dayOfMonth) {
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;
		// The end date gets the same month shift and must not be after today before the range
		// itself is checked.
		end_date = dh.returnDate(year, (monthOfYear + 1), dayOfMonth);
		// the end date must not be after today
		if (end_date.compareTo(dh.current_date()) > 0) {
			Toast.makeText(DisplaySalesRegister.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
		} else {
			checkDates();
		}
	}

	/**
	 * Needs start_date and end_date from the two pickers. A valid range replaces this instance
	 * with one carrying the new from_date and to_date, with PDF and print turned off.
	 */
	private void checkDates() {
		// Compare dates
		if (start_date.compareTo(end_date) > 0) {
			Toast.makeText(DisplaySalesRegister.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = getIntent();
			intent.putExtra("to_date", end_date);
			intent.putExtra("from_date", start_date);
			intent.putExtra("create_pdf", false);
			intent.putExtra("cloud_print", false);
			intent.putExtra("restart_activity", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(intent);	
		}
	}


	/**
	 * null stays null, which string concatenation then prints as the text null.
	 */
	private static String escapeHtml(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * Restores the line break the voucher query inserted between address lines: A<br>B encodes to
	 * A&lt;br&gt;B and is turned back into A<br>B.
	 */
	private static String escapeAddressHtml(String address) {
		return address == null ? null : TextUtils.htmlEncode(address).replace("&lt;br&gt;", "<br>");
	}

	/**
	 * Per-voucher holder shared by the three bulk-query maps. Each map fills only its own fields
	 * (party and tax data, purchase cost, or other charge) and leaves the rest at their defaults.
	 */
	class SalesModel{
		String v_id, address, tax_regn, tax_regn2 ;
		double taxAmount, purchase_cost, other_charge;

		public double getOther_charge() {
			return other_charge;
		}

		public void setOther_charge(double other_charge) {
			this.other_charge = other_charge;
		}

		public double getPurchase_cost() {
			return purchase_cost;
		}

		public void setPurchase_cost(double purchase_cost) {
			this.purchase_cost = purchase_cost;
		}

		public String getV_id() {
			return v_id;
		}

		public void setV_id(String v_id) {
			this.v_id = v_id;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getTax_regn() {
			return tax_regn;
		}

		public void setTax_regn(String tax_regn) {
			this.tax_regn = tax_regn;
		}

		public String getTax_regn2() {
			return tax_regn2;
		}

		public void setTax_regn2(String tax_regn2) {
			this.tax_regn2 = tax_regn2;
		}

		public double getTaxAmount() {
			return taxAmount;
		}

		public void setTaxAmount(double taxAmount) {
			this.taxAmount = taxAmount;
		}
	}
}
