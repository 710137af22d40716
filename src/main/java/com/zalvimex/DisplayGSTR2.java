/*
 * Builds and shows a purchase-side GST return report for a date range, in GSTR-2 or GSTR-4 mode as
 * chosen by the "is_gstr4" intent extra. onCreate checks permissions, opens the database helper
 * and starts LoadReport, whose background gstr2 call runs many SQLite queries into ordered maps,
 * renders each map as an HTML table and hands the joined page to the UI thread. The page lives in
 * the shared field myHTML, which the WebView, the browser button and the export menu all read.
 * Picking new dates does not refresh in place: the chained start and end date dialogs relaunch
 * this activity with new "from_date" and "to_date" extras.
 */
package com.zalvimex;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Screen for the GSTR-2/GSTR-4 purchase report; the heavy work runs in gstr2 on a pool thread, and
 * the page it builds is then used by the display, export and date-change code.
 */
public class DisplayGSTR2 extends ReportsBaseActivity {
	
	/**
	 * Database helper for the company file named in preferences; created in initializeDatabase,
	 * used by every query and formatting call, and closed in onDestroy.
	 */
	private DataHelper dh;
	/**
	 * Ids passed to showDialog; onCreateDialog maps them to the start and end date pickers, which
	 * are chained so the end picker opens only after a valid start date.
	 */
	static final int DATE_DIALOG_ID_START = 0, DATE_DIALOG_ID_END = 1;
	/**
	 * op_month and cl_month are the report range read from the intent in gstr2; start_date and
	 * end_date are what the pickers return; myHTML is the finished page, built in stages inside
	 * gstr2 and read later by display and export.
	 */
	String op_month = null, cl_month = null,start_date = null, end_date = null, myHTML = null, myCSV=null;
	/**
	 * isZenfone is read from preferences in onCreate and picks between an embedded WebView and an
	 * "open in browser" button; isGSTR4 is set in gstr2 from the intent and decides which sections
	 * are built.
	 */
	boolean isZenfone, isGSTR4;
	/**
	 * Created only when isZenfone is false, so it stays null on the browser-button path; every use
	 * of it below checks isZenfone first.
	 */
	private WebView webView;
	
    /**
     * Shared by onCreateDialog and both date listeners to hold the day last shown or picked.
     */
    private int mYear, mMonth, mDay;

	/**
	 * Order matters: theme, permission checks, view setup, database, then the background load,
	 * because gstr2 needs dh and the layout containers ready before it runs.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	// The theme is applied before super.onCreate and setContentView so the inflated views and
    	// action bar use the chosen style.
    	int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
    	super.onCreate(savedInstanceState);
    	
    	// When the general permission check fails, the activity finishes and returns at once, so
    	// no views, database or background work are set up.
    	boolean permissionGranted = UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, this);
		if(!permissionGranted) {
			finish();
			return;
		}
		
		// When the intent has extras, the report permission is checked against "GSTR-4" or
		// "GSTR-2" from is_gstr4. With no extras, only the general check above applies.
		Bundle extras = getIntent().getExtras();
		// Check the report permission for the requested return
		if (extras != null) {
			boolean isGSTR4 = extras.getBoolean("is_gstr4");
			permissionGranted = UserPermissions.checkReportPermissions(isGSTR4 ? "GSTR-4" : "GSTR-2", this);
			if(!permissionGranted) {
				finish();
				return;
			}
		}
    	
		// Must run before any WebView is created in the process; without it a WebView draws only
		// its visible part, and the image export below would capture only part of the report.
		WebView.enableSlowWholeDocumentDraw();
		
	    setContentView(R.layout.display_inventory);
	    applyEdgeToEdgeInsets(findViewById(android.R.id.content));
	    BKConstants.findViews(this, findViewById(android.R.id.content));
	    BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));
	    new FlurryEvent().logEvent(getClass().getSimpleName());
	    // Must come before LoadReport starts, since gstr2 calls dh on its first lines.
	    initializeDatabase();
	    getSupportActionBar().hide();
	    
		// Holds either the WebView or the browser button added below; both sit in the same
		// container as the report menu bar.
		@SuppressLint("CutPasteId") RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.ll_reports_main);
		
		SharedPreferences sharedPreferenceFile = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		isZenfone = sharedPreferenceFile.getBoolean("isZenfone", false);
		// Devices flagged isZenfone get a centred button that opens the report in a browser
		// instead of an embedded WebView.
		if(!isZenfone) {
			// The WebView fills the parent but is placed above report_menu, so the export and
			// calendar buttons stay visible under it.
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		    rllp.addRule(RelativeLayout.ABOVE, R.id.report_menu);
		    webView = new WebView(DisplayGSTR2.this);
		    linearLayout.addView(webView, rllp);
		    WebSettings webSettings = webView.getSettings();
		    // Pinch zoom is on but the on-screen zoom buttons are hidden; overview mode starts the
		    // wide tables zoomed out to fit the screen width.
		    webSettings.setBuiltInZoomControls(true);
		    webSettings.setDisplayZoomControls(false);
			// File access stays enabled in the WebView settings; the page itself is passed in as a
			// string, not loaded from a file.
			webSettings.setAllowFileAccess(true);
		    webSettings.setLoadWithOverviewMode(true);
		    webSettings.setDefaultTextEncodingName("UTF-8");
		} else {
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The button passes whatever myHTML holds at click time to the helper's browser
			// loader.
			Button button = new Button(DisplayGSTR2.this);
			button.setText(getString(R.string.open_in_browser));
			linearLayout.addView(button, rllp);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dh.loadReportInBrowser(false, myHTML, DisplayGSTR2.this, false);
				}
			});
		}
		
		// Runs gstr2 off the main thread on the shared thread pool, with a blocking progress
		// dialog while the queries run.
		LoadReport loadReport = new LoadReport();
		loadReport.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		ImageButton export_button = (ImageButton)findViewById(R.id.bt_report_export);
		
		// Starts the two-step range choice: a toast prompts for the start date, then the start
		// picker opens; its listener opens the end picker.
		ImageButton calendar_button = (ImageButton)findViewById(R.id.bt_report_calendar);
		calendar_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(DisplayGSTR2.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
				showDialog(DATE_DIALOG_ID_START);
			}
        });
		
		// Asks for write access to external storage through the base-class helper before any
		// export.
		export_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayGSTR2.this);
            }
        });
    }
	
	/**
	 * Called through the Activity showDialog mechanism, which caches each dialog by id. Each
	 * picker is built once per activity, starting at the report's current op_month or cl_month.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID_START:
			// The stored date is split on "-" into year, month and day parts, so op_month must
			// already hold a date in that form when the start picker first opens.
			String[] splits = op_month.split("-");
			mYear = Integer.valueOf(splits[0]);
			// DatePickerDialog counts months from zero, so the stored month number is reduced by
			// one.
			mMonth = Integer.valueOf(splits[1]) - 1;
			mDay = Integer.valueOf(splits[2]);
			return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);
		case DATE_DIALOG_ID_END:
			// Same parsing for the end picker, seeded from the report's closing date.
			splits = cl_month.split("-");
			mYear = Integer.valueOf(splits[0]);
			mMonth = Integer.valueOf(splits[1]) - 1;
			mDay = Integer.valueOf(splits[2]);
			return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);
		}
		// Any other id yields no dialog.
		return null;
	}
	/**
	 * Closes the helper only if it was opened; when onCreate finished early on a failed permission
	 * check, dh is still null.
	 */
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		if (dh != null) {
			Log.i("On Destroy", "gstr2");
			dh.close();
		}
	}
	/**
	 * Checks the picked start date and, if it passes, opens the end picker; a rejected date only
	 * shows a toast and ends the flow.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart =
            new DatePickerDialog.OnDateSetListener() {	
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {			
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // The picker's month is zero-based, so one is added before building the stored date
            // string. The checks below compare these strings with compareTo, which gives date
            // order only while all of them share one zero-padded year-month-day format.
            start_date = dh.returnDate(mYear, mMonth + 1, mDay);
            String fin_year = dh.getFinYear();
            // A start date after today is rejected.
            if (start_date.compareTo(dh.current_date()) > 0) {
				Toast.makeText(DisplayGSTR2.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
            } else {
            	// A start date before the financial year start from getFinYear is rejected; the
            	// toast shows that year start in normal display format.
            	if (start_date.compareTo(fin_year) < 0) {
					Toast.makeText(DisplayGSTR2.this, getString(R.string.from_less_to_fin_yr) + " " + dh.dateSqliteToNormal(fin_year), Toast.LENGTH_SHORT).show();
            	} else {
					Toast.makeText(DisplayGSTR2.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
					// Only a valid start date leads on to the end picker, so end_date is always
					// chosen after start_date is set.
					showDialog(DATE_DIALOG_ID_END);
            	}
            }
        }
    };
    
    /**
     * Checks the picked end date against today, then against the start date in checkDates.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerEnd =
            new DatePickerDialog.OnDateSetListener() {	
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {			
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // Same month adjustment as for the start date, so both strings compare in one format.
            end_date = dh.returnDate(mYear, mMonth + 1, mDay);
            // An end date after today is rejected and no relaunch happens.
            if (end_date.compareTo(dh.current_date()) > 0) {
				Toast.makeText(DisplayGSTR2.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
            } else {
            	checkDates();
            }
        }
        // Equal start and end dates pass, giving a one-day report; a start after the end only
        // shows a toast.
        private void checkDates() {
            if (start_date.compareTo(end_date) > 0) {
                Toast.makeText(DisplayGSTR2.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
            } else {
            	// The report is refreshed by reusing this activity's intent with new range extras,
            	// so gstr2 reads them on the next launch.
            	Intent thisIntent = getIntent();
            	thisIntent.putExtra("from_date",start_date);
            	thisIntent.putExtra("to_date",end_date);
            	// Carries the current mode forward so a date change keeps the GSTR-4 or GSTR-2
            	// layout.
            	thisIntent.putExtra("is_gstr4",isGSTR4);
            	// CLEAR_TOP plus finish before startActivity replaces this screen with a fresh
            	// instance instead of stacking a second report on top.
            	thisIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          		finish();
          		startActivity(thisIntent);
            }
        }
    };

    /**
     * Opens the helper on the company database named in "globalDatabaseName"; the name defaults to
     * empty when the preference is missing.
     */
    public void initializeDatabase() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String dbName = sp.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", dbName);
        dh = new DataHelper(dbName, this);
    }

    /**
     * Only a mounted card counts as available; a read-only or missing card makes every export
     * option show the failure toast.
     */
    private boolean isExternalStorageAvail() {
		String state = Environment.getExternalStorageState();
		return (Environment.MEDIA_MOUNTED.equals(state));
	}

	/**
	 * Runs on the LoadReport worker thread. Fills, in order: registered tax invoices,
	 * reverse-charge and unregistered service purchases, unregistered GSTR-4 goods, the GSTR-2
	 * exempt/nil/non-GST totals, and notes from registered and unregistered suppliers. It then
	 * renders each collection as an HTML table, appends the summary and HSN or composition parts,
	 * and posts the page to the UI thread.
	 */
	private void gstr2() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Get locale from shared preference file
		String locale_string = sp.getString("currencyFormatPref", "en_US");
		// The preference must contain an underscore, since parts[1] is read without a length
		// check; "en_US" gives language "en" and country "US".
		String[] parts = locale_string.split("_");
		Locale locale = new Locale(parts[0], parts[1]);
        NumberFormat nf = NumberFormat.getNumberInstance(locale);
		// Every amount in the tables uses exactly two decimals; in en_US 1234.5 prints as
		// "1,234.50".
		nf.setMinimumFractionDigits(Integer.valueOf("2"));
		nf.setMaximumFractionDigits(Integer.valueOf("2"));
		
		// Reads the range and mode from the intent; with no extras op_month and cl_month stay null
		// and the queries below get no range.
		Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	        op_month = extras.getString("from_date");
	        cl_month = extras.getString("to_date");
	        isGSTR4 = extras.getBoolean("is_gstr4");
	    }
	    // The company name goes into the page heading as it is, with no HTML escaping.
	    String companyName = dh.get_company_name();

        String gstrTitle = isGSTR4 ? "GSTR4" : "GSTR2";
        // Starts the page with a charset meta tag and a small stylesheet; the title and bold
        // heading say GSTR4 or GSTR2 from the mode flag.
        myHTML = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'><style>body{font-size:15px;}table,p{font-size:12px;}</style></head><title>"+ gstrTitle +"</title><body style='font-family:calibri;'><font style='color:004071;font-weight:bold;text-transform:uppercase'>"+companyName+"</font><br/><font style='font-weight:bold;'>"+ gstrTitle +"</font><br>";
		myHTML = myHTML + dh.dateSqliteToNormal(op_month)+" To "+dh.dateSqliteToNormal(cl_month)+"</font><br><br>";
        
        // HashMap keeps no order, so invoiceKeys records each key once, when it is first created;
        // the tables iterate the list to keep date and voucher order.
        HashMap<String, Gstr2Type> invoiceMap = new HashMap<String, Gstr2Type>();
		ArrayList<String> invoiceKeys = new ArrayList<String>();
		
        // Each result row is one tax line of a purchase voucher: the debit account is a tax scheme
        // that also exists as an account, a.amount is that line's tax and v.amount is the whole
        // invoice. Sorting by date and voucher id keeps all tax lines of one voucher together, GST
        // lines before cess, which the carried-over rate relies on.
        String query="SELECT a.v_id as v_id, v.vch_no as vch_no, v.date as date, a.debit as debit, a.credit as credit, v.amount as invoice_amount, a.amount as tax_amount, ifnull(v.gstIndiaInvoice_type,0) as gstIndiaInvoice_type, ifnull(v.ref_no,'') as ref_no "
		+ "FROM vouchers as v "
		+ "JOIN vouchers_all as a on v.v_id=a.v_id "
		+ "WHERE a.debit IN (select scheme_name from tax join account_detail on scheme_name=aname) AND v.v_type=? AND v.date BETWEEN ? AND ? "
		+ "ORDER BY v.date, a.v_id, CASE WHEN a.debit LIKE '%GST@%' THEN 1 ELSE 2 END;";
        // Bound parameters are the purchase voucher type string and the range bounds, so names in
        // the data never enter the SQL text.
        Cursor invoiceCursor = dh.db.rawQuery(query, new String[]{getString(R.string.v_type_purchase), op_month, cl_month});
        // The rate is kept across rows, so a cess row is filed under the rate of the row before it
        double rateOfTax = 0.0;
        if(invoiceCursor.moveToFirst()){
        	do{
        		// Values that belong to a single tax line are reset on every row; only rateOfTax
        		// carries over.
        		double taxable_val_per_row = 0.0, cessRate = 0.0;
        		double cgst_value = 0.0, sgst_value = 0.0, igst_value = 0.0, cess_value = 0.0;
        		String gstin = "", regn_type = "";
        		int cgst = 0, sgst = 0, cess = 0;
				int v_id = invoiceCursor.getInt(invoiceCursor.getColumnIndex("v_id"));
				String debit = invoiceCursor.getString(invoiceCursor.getColumnIndex("debit"));//tax account
				String credit = invoiceCursor.getString(invoiceCursor.getColumnIndex("credit"));
				double tax_amt = invoiceCursor.getDouble(invoiceCursor.getColumnIndex("tax_amount"));
				double invoiceValue = invoiceCursor.getDouble(invoiceCursor.getColumnIndex("invoice_amount"));
				String voucher_no = invoiceCursor.getString(invoiceCursor.getColumnIndex("vch_no"));
				String date = invoiceCursor.getString(invoiceCursor.getColumnIndex("date"));
				int gstIndiaInvoiceType = invoiceCursor.getInt(invoiceCursor.getColumnIndex("gstIndiaInvoice_type"));
				String refNo = invoiceCursor.getString(invoiceCursor.getColumnIndex("ref_no"));
				
				// Invoice types other than interstate and local, including the default 0 from
				// ifnull, leave the supply type blank.
				String supplier_invoice_type = "";
				if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_INTERSTATE)
					supplier_invoice_type = "Inter State";
				else if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_LOCAL)
					supplier_invoice_type = "Intra State";
				
				boolean registered = false;
				boolean unregistered = false;
				String stateCodeWithState = "";
				
				// The supplier is the voucher's credit account; its remarks column holds the
				// registration type, with empty string used when it is null.
				Cursor accountCursor = dh.db.rawQuery("SELECT aname, tax_regn, address2 as address, a_type, ifnull(remarks,'') as remarks FROM account_detail WHERE aname= ?;", new String[]{credit});
				if(accountCursor.moveToFirst()){
					String regn_type1 = accountCursor.getString(accountCursor.getColumnIndex("remarks"));
					String address1 = accountCursor.getString(accountCursor.getColumnIndex("address"));
					String type = accountCursor.getString(accountCursor.getColumnIndex("a_type"));
					gstin = "";
					regn_type = regn_type1;
					
					// An "unknown" registration is resolved from tax_regn: null, empty or "0"
					// becomes unregistered, any other value becomes regular.
					if (regn_type1.equals(getString(R.string.gst_regn_type_unknown))){
						gstin = accountCursor.getString(accountCursor.getColumnIndex("tax_regn"));
						if (gstin == null || gstin.length() <= 0 || gstin.equals("0")) {
							regn_type = getString(R.string.gst_regn_type_unregistered);
						} else {
							regn_type = getString(R.string.gst_regn_type_regular);
						}
					}
					
					if (regn_type.equals(getString(R.string.gst_regn_type_composition))) {
						gstin = accountCursor.getString(accountCursor.getColumnIndex("tax_regn"));
						registered = gstin == null || gstin.equals("") ? false : true;
					} else if (regn_type.equals(getString(R.string.gst_regn_type_regular))) {
						registered = true;
						gstin = accountCursor.getString(accountCursor.getColumnIndex("tax_regn"));
					} else if (!regn_type.equals(getString(R.string.gst_regn_type_unknown))) {
						unregistered = true;
					} 
					
					// Place of supply is looked up only for debtor or creditor accounts; other
					// account types leave the column blank.
					if (type.equals(getString(R.string.group_debtors)) || type.equals(getString(R.string.group_creaditors))) {
						stateCodeWithState = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, address1);
					}
				}
				// Closed every row, since a new account cursor is opened for each tax line.
				accountCursor.close();
				
				// The tax account name decides the kind of line by substring: CGST, SGST or UTGST,
				// IGST, then case-insensitive cess. Any other tax account makes continue skip to
				// the next row, still through the loop's moveToNext condition.
				if(debit.contains("CGST@")){
					// The rate is parsed from the tax account by the helper and stays in rateOfTax
					// for later rows until the next GST line replaces it.
					rateOfTax = dh.getTaxPercentage(debit);
					cgst = 1;
					cgst_value = tax_amt;
				} else if(debit.contains("SGST@") || debit.contains("UTGST@")) {
					rateOfTax = dh.getTaxPercentage(debit);
					sgst = 1;
					sgst_value = tax_amt;
				} else if(debit.contains("IGST@")){
					rateOfTax = dh.getTaxPercentage(debit);
					igst_value = tax_amt;
				} else if(debit.toLowerCase().contains("cess@")){
					// A cess line keeps its own rate in cessRate and leaves rateOfTax alone, so
					// its map key uses the GST rate of the line before it.
					cessRate = dh.getTaxPercentage(debit);
					cess = 1;
					cess_value = tax_amt;
				} else {
					continue;
				}
				
				// A cess line whose rate comes out as zero is dropped entirely.
				if (!(cess == 1 && cessRate == 0)) {
					// Cess rows add no taxable value; without a tax rate the whole invoice is taxable
					if (cess == 0) {
						if (rateOfTax == 0) {
							taxable_val_per_row = invoiceValue;
						} else {
							// With a known rate, the taxable base of this line is worked out by
							// the helper from the voucher id, tax account, tax amount and rate.
							taxable_val_per_row = dh.findTaxableValueGivenVIdAndTaxSchemeName(Integer.toString(v_id), debit, tax_amt, rateOfTax);
						}
					}
					// When the supplier account is missing, both flags stay false and the line
					// does not reach the report.
					if(registered || unregistered) {
						// Key is voucher id plus rate, for example voucher 12 at 9.0% gives
						// "12_9.0". The CGST and SGST lines of one invoice at the same rate share
						// a key and become one row, while a second rate on the same invoice makes
						// a second row.
						String mapkey = v_id+"_"+rateOfTax;
						if(invoiceMap.containsKey(mapkey)){
							Gstr2Type gstr = invoiceMap.get(mapkey);
							// On a repeat key only the SGST and cess values are passed to the
							// stored entry; taxable value, CGST, IGST and rate keep what the first
							// line for that key set.
							if (sgst == 1) gstr.setSgst(sgst_value);
							if (cess == 1) gstr.setCess(cess_value);
							// Re-putting the same object does not touch invoiceKeys, so the row
							// keeps the position of its first line.
							invoiceMap.remove(mapkey);
							invoiceMap.put(mapkey, gstr);
						} else {
							Gstr2Type gstr = new Gstr2Type();
							gstr.setParticulars(credit);							
							gstr.setGstin(gstin);
							gstr.setStateCodeWithStateName(stateCodeWithState);
							// Purchases listed here are always marked as Input for ITC eligibility
							// and as not pre-GST.
							gstr.seteligibilityForITC("Input");
							gstr.setsupplierInvoiceNo(refNo);
							gstr.setsupplyType(supplier_invoice_type);
							gstr.setVchNo(voucher_no);
							gstr.setVoucher_date(date);
							gstr.setInvoice_amount(invoiceValue);							
							// A CGST line's rate is doubled to show the combined rate, so CGST@9
							// gives 18. When the first line for a key is SGST or IGST, the rate is
							// stored as it is.
							if (cgst == 1) gstr.setRate(2*rateOfTax);
							else gstr.setRate(rateOfTax);
							gstr.setTaxableAmount(taxable_val_per_row);
							gstr.setCgst(cgst_value);
							gstr.setSgst(sgst_value);
							gstr.setIgst(igst_value);
							gstr.setCess(cess_value);
							gstr.setoriginalInvoiceDate("");
							gstr.setoriginalInvoiceNumber("");
							gstr.setdocumentType("");
							gstr.setpreGST("N");
							invoiceMap.put(mapkey, gstr);
							// The key is recorded only when the entry is created, so each row
							// appears once in table order.
							invoiceKeys.add(mapkey);
						}
					}
				}
        	}while(invoiceCursor.moveToNext());
        }
        invoiceCursor.close();
		
		// Both maps are keyed by voucher id alone, so each voucher gives at most one row, with the
		// paired key lists fixing the display order.
		ArrayList<String> unregisteredKeys = new ArrayList<>();
		HashMap<String, Gstr2Type> unregisteredMap = new HashMap<>();

        ArrayList<String> reverseChargeKeys = new ArrayList<>();
        HashMap<String, Gstr2Type> reverseChargeMap = new HashMap<>();
		
		// Picks vouchers marked as reverse-charge purchases in the range, whatever their voucher
		// type. tax_amount is fixed at 0 because the tax here is worked out from service lines
		// below.
		Cursor cursor5 = dh.db.rawQuery("SELECT v_id, vch_no, date, debit, credit, amount as invoice_amount, 0 as tax_amount, ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type, ifnull(ref_no,'') as ref_no FROM vouchers  WHERE ifnull(nature_of_transaction,0) = "+ EnterVoucher.NatureOfTransaction.PURCHASE_REVERSE_CHARGE.value +" AND date BETWEEN ? AND ? ORDER BY date, v_id;", 
				new String[]{op_month, cl_month});
		if (cursor5.moveToFirst()) {
			do {
        		String gstin = "", regn_type = "";
        		
				int v_id = cursor5.getInt(cursor5.getColumnIndex("v_id"));
				String credit = cursor5.getString(cursor5.getColumnIndex("credit"));
				String debit = cursor5.getString(cursor5.getColumnIndex("debit"));
				double invoice_value = cursor5.getDouble(cursor5.getColumnIndex("invoice_amount"));
				double tax_value = cursor5.getDouble(cursor5.getColumnIndex("tax_amount"));
				String voucher_no = cursor5.getString(cursor5.getColumnIndex("vch_no"));
				String date = cursor5.getString(cursor5.getColumnIndex("date"));
				int gstIndiaInvoiceType = cursor5.getInt(cursor5.getColumnIndex("gstIndiaInvoice_type"));
				String refNo = cursor5.getString(cursor5.getColumnIndex("ref_no"));
				
				String supplier_invoice_type = "";
				if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_INTERSTATE)
					supplier_invoice_type = "Inter State";
				else if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_LOCAL)
					supplier_invoice_type = "Intra State";
				
				boolean unregistered = false;
				String stateCodeWithState = "";
				
				// Same supplier lookup and registration rules as for tax invoices, but only the
				// unregistered flag is used here.
				Cursor accountCursor = dh.db.rawQuery("SELECT aname, tax_regn, address2 as address, a_type, ifnull(remarks,'') as remarks FROM account_detail WHERE aname=?;", new String[]{credit});
				if(accountCursor.moveToFirst()){
					String regn_type1 = accountCursor.getString(accountCursor.getColumnIndex("remarks"));
					String type = accountCursor.getString(accountCursor.getColumnIndex("a_type"));
					String address = accountCursor.getString(accountCursor.getColumnIndex("address"));
					gstin = "";
					regn_type = regn_type1;
					
					if (regn_type1.equals(getString(R.string.gst_regn_type_unknown))){
						gstin = accountCursor.getString(accountCursor.getColumnIndex("tax_regn"));
						if (gstin == null || gstin.length() <= 0 || gstin.equals("0")) {
							regn_type = getString(R.string.gst_regn_type_unregistered);
						} else {
							regn_type = getString(R.string.gst_regn_type_regular);
						}
					}
					
					// Composition and regular suppliers only fill the GSTIN; neither sets a flag,
					// so in GSTR-4 they fall through to reverse charge.
					if (regn_type.equals(getString(R.string.gst_regn_type_composition))) {
						gstin = accountCursor.getString(accountCursor.getColumnIndex("tax_regn"));
					} else if (regn_type.equals(getString(R.string.gst_regn_type_regular))) {
						gstin = accountCursor.getString(accountCursor.getColumnIndex("tax_regn"));
					} else if (!regn_type.equals(getString(R.string.gst_regn_type_unknown))) {
						unregistered = true;
					} 
					
					// As above, place of supply is filled only for debtor or creditor accounts.
					if (type.equals(getString(R.string.group_debtors)) || type.equals(getString(R.string.group_creaditors))) {
						stateCodeWithState = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, address);
					}
				}
				accountCursor.close();
				
				// Service lines of the voucher are summed per service as rate_per_unit times
				// units; the query applies no discount.
				Cursor serviceSalesCursor = dh.db.rawQuery("SELECT service, sum(rate_per_unit*units) as taxableValue FROM service_sales WHERE v_id=? GROUP BY service;", new String[] {String.valueOf(v_id)});
				
				double serviceTaxableValue = 0, serviceCgst = 0, serviceSgst = 0, serviceIgst = 0;
				if (serviceSalesCursor.moveToFirst()) {
					do {
						//For a particular service
						String service = serviceSalesCursor.getString(serviceSalesCursor.getColumnIndex("service"));
						double taxableValue = serviceSalesCursor.getDouble(serviceSalesCursor.getColumnIndex("taxableValue"));
						
						// Each service's tax rate comes from its default tax account, so the
						// computed tax follows the item setup, not any tax lines posted on the
						// voucher.
						String taxLedger = dh.getDefaultTaxAccountOfItem(service, false);
						double taxRate = dh.getTaxPercentage(taxLedger);
						
						// The taxable total adds every service, even when the invoice type below
						// adds no tax for it.
						serviceTaxableValue += taxableValue;

						// Interstate puts the whole rate into IGST: 1000 at 18% adds 180. Local
						// splits it: 1000 at 18% adds 90 CGST and 90 SGST. Any other invoice type
						// adds no tax.
						if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_INTERSTATE)
							serviceIgst = serviceIgst + (taxableValue*taxRate/100d);
						else if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_LOCAL) {
							serviceCgst = serviceCgst + (taxableValue*(taxRate/2)/100d);
							serviceSgst = serviceSgst + (taxableValue*(taxRate/2)/100d);
						} 
					} while(serviceSalesCursor.moveToNext());
				}
				serviceSalesCursor.close();

				boolean reverseCharge = false;
				boolean unregisteredPurchase = false;

				// In GSTR-2 every such voucher is reverse charge. In GSTR-4 an unregistered
				// supplier goes to the unregistered list and any other supplier to reverse charge.
				if (isGSTR4) {
					if (!isGSTR4) {
						reverseCharge = false;
						unregisteredPurchase = false;
					} else if (unregistered) {
						reverseCharge = false;
						unregisteredPurchase = true;
					} else {
						reverseCharge = true;
						unregisteredPurchase = false;
					}
				} else {
					reverseCharge = true;
					unregisteredPurchase = false;
				}
				
				if (reverseCharge) {
					// Vouchers with no service value are skipped, and only the first row for a
					// voucher id is kept.
					if (serviceTaxableValue != 0) {
						if (!reverseChargeMap.containsKey(""+v_id)) {
							//add new
							Gstr2Type gstr = new Gstr2Type();
							gstr.setParticulars(credit);
							gstr.setGstin(gstin);
							gstr.setStateCodeWithStateName(stateCodeWithState);
							// The rate column is 0 because a voucher can mix services at different
							// rates; the tax columns hold the computed totals.
							gstr.seteligibilityForITC("Input services");
							gstr.setsupplierInvoiceNo(refNo);
							gstr.setsupplyType(supplier_invoice_type);
							gstr.setVchNo(voucher_no);
							gstr.setVoucher_date(date);
							gstr.setInvoice_amount(invoice_value);
							gstr.setRate(0);
							gstr.setTaxableAmount(serviceTaxableValue);
							gstr.setCgst(serviceCgst);
							gstr.setIgst(serviceIgst);
							gstr.setSgst(serviceSgst);
							gstr.setCess(0);
							gstr.setoriginalInvoiceDate("");
							gstr.setoriginalInvoiceNumber("");
							gstr.setdocumentType("");
							gstr.setpreGST("N");
							
							reverseChargeMap.put(""+v_id, gstr);
							reverseChargeKeys.add(""+v_id);
						}
					}
				} else {
					// In GSTR-4, unregistered service purchases go to their own list, built the
					// same way as the reverse-charge rows.
					if (unregisteredPurchase) {
						if (serviceTaxableValue != 0) {
							if (!unregisteredMap.containsKey(""+v_id)) {
								//add new
								Gstr2Type gstr = new Gstr2Type();
								gstr.setParticulars(credit);
								gstr.setGstin(gstin);
								gstr.setStateCodeWithStateName(stateCodeWithState);
								gstr.seteligibilityForITC("Input services");
								gstr.setsupplierInvoiceNo(refNo);
								gstr.setsupplyType(supplier_invoice_type);
								gstr.setVchNo(voucher_no);
								gstr.setVoucher_date(date);
								gstr.setInvoice_amount(invoice_value);
								gstr.setRate(0);
								gstr.setTaxableAmount(serviceTaxableValue);
								gstr.setCgst(serviceCgst);
								gstr.setIgst(serviceIgst);
								gstr.setSgst(serviceSgst);
								gstr.setCess(0);
								gstr.setoriginalInvoiceDate("");
								gstr.setoriginalInvoiceNumber("");
								gstr.setdocumentType("");
								gstr.setpreGST("N");
								
								unregisteredMap.put(""+v_id, gstr);
								unregisteredKeys.add(""+v_id);
							}
						}
					}
				}
			}while(cursor5.moveToNext());
		}
		cursor5.close();

		
		/**
		 * GSTR 4: purchases without tax entries from unregistered suppliers
		 */
		
		double inter_sm_rd = 0, intra_sm_rd = 0, inter_us_rd = 0, intra_us_rd = 0, inter_non_gst = 0, intra_non_gst = 0, intra_nil_l_nd = 0, inter_nil_l_nd = 0;
		
		// GSTR-4 only: purchase vouchers in the range that have no tax-account line at all, which
		// the b2b query above could not see.
		if(isGSTR4){
			// The subquery finds every purchase voucher in the range with a tax line, and NOT IN
			// removes those, so the same range appears twice in the bound parameters.
			Cursor cursor3 = dh.db.rawQuery("SELECT v_id, vch_no, date, debit, credit, amount as invoice_amount, 0 as tax_amount, ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type, ifnull(ref_no,'') as ref_no "
					+ "FROM vouchers WHERE v_type = ? AND v_id NOT IN (SELECT a.v_id FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id WHERE a.debit IN (select scheme_name from tax join account_detail on scheme_name=aname) "
					+ "AND v.v_type=? AND v.date BETWEEN ? AND ?) AND date BETWEEN ? AND ? ORDER BY date, v_id;",
					new String[]{getString(R.string.v_type_purchase), getString(R.string.v_type_purchase), op_month, cl_month, op_month, cl_month});
			if (cursor3.moveToFirst()) {
				do {
					String gstin = "", regn_type = "";		        		
					int v_id = cursor3.getInt(cursor3.getColumnIndex("v_id"));
					String credit = cursor3.getString(cursor3.getColumnIndex("credit"));
					String debit = cursor3.getString(cursor3.getColumnIndex("debit"));
					double invoice_value = cursor3.getDouble(cursor3.getColumnIndex("invoice_amount"));
					double tax_value = cursor3.getDouble(cursor3.getColumnIndex("tax_amount"));
					String voucher_no = cursor3.getString(cursor3.getColumnIndex("vch_no"));
					String date = cursor3.getString(cursor3.getColumnIndex("date"));
					int gstIndiaInvoiceType = cursor3.getInt(cursor3.getColumnIndex("gstIndiaInvoice_type"));
					String refNo = cursor3.getString(cursor3.getColumnIndex("ref_no"));
					
					String supplier_invoice_type = "";
					if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_INTERSTATE)
						supplier_invoice_type = "Inter State";
					else if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_LOCAL)
						supplier_invoice_type = "Intra State";
					
					boolean unregistered = false;
					String stateCodeWithState = "";
					
					// Same registration rules again; here only suppliers that resolve to
					// unregistered are used.
					Cursor accountCursor = dh.db.rawQuery("SELECT aname, tax_regn, address2 as address, a_type, ifnull(remarks,'') as remarks FROM account_detail WHERE aname=?;", new String[]{credit});
					if(accountCursor.moveToFirst()){
						String regn_type1 = accountCursor.getString(accountCursor.getColumnIndex("remarks"));
						String type = accountCursor.getString(accountCursor.getColumnIndex("a_type"));
						String address = accountCursor.getString(accountCursor.getColumnIndex("address"));
						gstin = "";
						regn_type = regn_type1;
						
						if (regn_type1.equals(getString(R.string.gst_regn_type_unknown))){
							gstin = accountCursor.getString(accountCursor.getColumnIndex("tax_regn"));
							if (gstin == null || gstin.length() <= 0 || gstin.equals("0")) {
								regn_type = getString(R.string.gst_regn_type_unregistered);
							} else {
								regn_type = getString(R.string.gst_regn_type_regular);
							}
						}
						
						if (regn_type.equals(getString(R.string.gst_regn_type_composition))) {
							gstin = accountCursor.getString(accountCursor.getColumnIndex("tax_regn"));
						} else if (regn_type.equals(getString(R.string.gst_regn_type_regular))) {
							gstin = accountCursor.getString(accountCursor.getColumnIndex("tax_regn"));
						} else if (!regn_type.equals(getString(R.string.gst_regn_type_unknown))) {
							unregistered = true;
						} 
						
						if (type.equals(getString(R.string.group_debtors)) || type.equals(getString(R.string.group_creaditors))) {
							stateCodeWithState = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, address);
						}
					}
					accountCursor.close();
					
					// Unregistered supplier: taxable goods and services of the voucher
					if (unregistered) {
						double taxable_value = 0.0;
						
                        // Taxable value is the discounted goods value of items with a non-zero GST
                        // scheme plus the discounted value of all service lines; 10 units at 50
                        // with a 10% discount give 450. Discount is read as a percentage and null
                        // counts as 0.
                        Cursor unregisteredCursor = dh.db.rawQuery("select (select ifnull(sum(p.units * p.cost_per_unit * (1-ifnull(p.discount,0)/100)),0) as taxable_value from purchases p join item_measure i on p.item=i.item where i.scheme_name is not null and " +
								"i.scheme_name != '' and i.scheme_name not like '%GST@0%' AND p.v_id=?) + (select ifnull(sum(units * rate_per_unit * (1-ifnull(discount,0)/100)),0) as taxable_value from " +
								"service_sales WHERE v_id=?);", new String[]{Integer.toString(v_id), Integer.toString(v_id)});

                        // Both sums are wrapped in ifnull, so the single row holds 0 when nothing
                        // matches.
                        if (unregisteredCursor.moveToFirst()) {
                            taxable_value = unregisteredCursor.getDouble(0);
                        }
                        unregisteredCursor.close();

						// A zero taxable value skips the voucher, and so does a voucher already
						// listed as unregistered or reverse charge, so no voucher is shown twice.
						if (taxable_value != 0) { 
							
							if (!unregisteredMap.containsKey(""+v_id) && !reverseChargeMap.containsKey(""+v_id)) {
								//add new
								Gstr2Type gstr = new Gstr2Type();
								gstr.setParticulars(credit);
								gstr.setGstin(gstin);
								gstr.setStateCodeWithStateName(stateCodeWithState);
								// Rows here carry no tax, so ITC eligibility is Ineligible and all
								// tax columns are 0.
								gstr.seteligibilityForITC("Ineligible");
								gstr.setsupplierInvoiceNo(refNo);
								gstr.setsupplyType(supplier_invoice_type);
								gstr.setVchNo(voucher_no);
								gstr.setVoucher_date(date);
								gstr.setInvoice_amount(invoice_value);
								gstr.setRate(0);
								gstr.setTaxableAmount(taxable_value);
								gstr.setCgst(0);
								gstr.setIgst(0);
								gstr.setSgst(0);
								gstr.setCess(0);
								gstr.setoriginalInvoiceDate("");
								gstr.setoriginalInvoiceNumber("");
								gstr.setdocumentType("");
								gstr.setpreGST("N");
								
								unregisteredMap.put(""+v_id, gstr);
								unregisteredKeys.add(""+v_id);
							} 									
						}
					}							
				}while(cursor3.moveToNext());
			}
			cursor3.close();
		}
		
		// GSTR-2 only: fills the eight totals for the composition, exempt, nil-rated and non-GST
		// section, split into inter-state and intra-state.
		if(!isGSTR4){
			// Matches purchase voucher lines whose debit is an account in the purchases, fixed
			// assets, indirect or direct expenses groups and whose credit is not the
			// purchase-discount account. Requiring the line's debit and credit to equal the
			// voucher's own limits each voucher to its main line.
			Cursor cursor2 = dh.db.rawQuery("SELECT a.v_id as v_id, v.vch_no as vch_no, a.debit as debit, a.credit as credit, v.amount as invoice_amount, a.amount as tax_amount, " +
					"ifnull(v.gstIndiaInvoice_type,0) as gstIndiaInvoice_type, ifnull(v.nature_of_transaction,0) as nature_of_transaction FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id " +
					"WHERE (v_type = ? AND (a.debit IN (SELECT aname FROM account_detail WHERE a_type in (?,?,?,?)) AND a.credit != ?)) AND v.date BETWEEN ? AND ? AND v.debit=a.debit AND v.credit=a.credit;",
					new String[]{getString(R.string.v_type_purchase), getString(R.string.group_purchases), getString(R.string.group_fixed_assets), getString(R.string.group_indirect_expenses),
							getString(R.string.group_direct_expenses), getString(R.string.discount_on_purchase), op_month, cl_month});
			
			if (cursor2.moveToFirst()) {
				do {
					int v_id = cursor2.getInt(cursor2.getColumnIndex("v_id"));
					String credit = cursor2.getString(cursor2.getColumnIndex("credit"));
					String debit = cursor2.getString(cursor2.getColumnIndex("debit"));
					double invoice_value = cursor2.getDouble(cursor2.getColumnIndex("invoice_amount"));
					int gstIndiaInvoiceType = cursor2.getInt(cursor2.getColumnIndex("gstIndiaInvoice_type"));				

					boolean registered = false;
					
					// Here a null remark becomes the literal 'Unknown', and no tax_regn check is
					// done.
					Cursor accountCursor = dh.db.rawQuery("SELECT aname, tax_regn, address || ' ' || address2 as address, a_type, ifnull(remarks,'Unknown') as remarks FROM account_detail WHERE aname=?;", new String[]{credit});
					if(accountCursor.moveToFirst()){
						String regn_type = accountCursor.getString(accountCursor.getColumnIndex("remarks"));
						// Only composition suppliers are treated as registered in this section.
						if (regn_type.equals(getString(R.string.gst_regn_type_composition)) ) {
							registered = true;
						} 						
					}
					accountCursor.close();					
					int nature_of_transaction = cursor2.getInt(cursor2.getColumnIndex("nature_of_transaction"));
					
					// Order of checks: non-GST nature, then exempt-service nature, then
					// composition supplier, then the item split below. Invoice types other than
					// local and interstate add to no column.
					if (nature_of_transaction == EnterVoucher.NatureOfTransaction.PURCHASE_NON_GST.value) {
						if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_LOCAL){
							intra_non_gst += invoice_value;
						} else if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_INTERSTATE) {
							inter_non_gst += invoice_value;
						}
					} else if (nature_of_transaction == EnterVoucher.NatureOfTransaction.PURCHASE_EXEMPT_SERVICE.value) {
						if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_LOCAL){
							intra_us_rd += invoice_value;
						} else if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_INTERSTATE) {
							inter_us_rd += invoice_value;
						}						
					} else if (registered) {
						if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_LOCAL){
							intra_sm_rd += invoice_value;
						} else if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_INTERSTATE) {
							inter_sm_rd += invoice_value;
						}						
					} else {
						// Nil rated items (GST@0)
						String purchase_query = "SELECT (units * cost_per_unit * (1-ifnull(discount,0)/100)) as value "
								+ "FROM purchases WHERE v_id=? AND item IN (SELECT item FROM item_measure WHERE scheme_name LIKE '%GST@0%');";
						Cursor purchaseCursor = dh.db.rawQuery(purchase_query, new String[]{Integer.toString(v_id)});
						if (purchaseCursor.moveToFirst()) {
							do {
								double gstvalue = purchaseCursor.getDouble(purchaseCursor.getColumnIndex("value"));
								if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_LOCAL){
									intra_nil_l_nd = intra_nil_l_nd + gstvalue;
								} else if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_INTERSTATE) {
									inter_nil_l_nd = inter_nil_l_nd + gstvalue;
								}  
							} while (purchaseCursor.moveToNext());
						}
						purchaseCursor.close();
						// Items without a tax scheme count as exempt
						Cursor purchaseCursor1 = dh.db.rawQuery("SELECT (units * cost_per_unit * (1-ifnull(discount,0)/100)) as value "
								+ "FROM purchases WHERE v_id=? AND item IN (SELECT item FROM item_measure WHERE scheme_name IS NULL OR scheme_name='');", new String[]{Integer.toString(v_id)});						
						if (purchaseCursor1.moveToFirst()) {
							do {
								double gstvalue = purchaseCursor1.getDouble(purchaseCursor1.getColumnIndex("value"));
								if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_LOCAL){
									intra_us_rd = intra_us_rd + gstvalue;
								} else if (gstIndiaInvoiceType == BKConstants.GST_INVOICE_TYPE_INTERSTATE) {
									inter_us_rd = inter_us_rd + gstvalue;
								}  
							} while (purchaseCursor1.moveToNext());
						}
						purchaseCursor1.close();
					}
				}while(cursor2.moveToNext());
			}
			cursor2.close();
		}
		
		// Credit/debit notes from registered suppliers
		String query1 = "SELECT a.v_id as v_id, v.date as date, a.debit as debit, a.credit as credit, v.amount as invoice_amount, v.vch_no as vch_no, 'N' as reverse_charge, '' as ecom_gstin, "
				+ "'Regular' as invoice_type, a.amount as tax_amount, v.detail3 as buyer_address "
				+ "FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id "
                + "WHERE a.credit IN (select scheme_name from tax join account_detail on scheme_name=aname) AND v.v_type=? AND v.date BETWEEN ? AND ? "
                + "ORDER BY v.date, a.v_id, CASE WHEN a.credit LIKE '%GST@%' THEN 1 ELSE 2 END;";

        ArrayList<String> creditKeys = new ArrayList<>();
		HashMap<String, Gstr2Type> creditMap = new HashMap<>();
		// Bound to the purchase-return voucher type and the report range.
		Cursor cursor2 = dh.db.rawQuery(query1, new String[]{getString(R.string.v_type_pr), op_month, cl_month});

        if (cursor2.moveToFirst()) {
            // The rate is kept across rows, so a cess row is filed under the rate of the row before it
            rateOfTax = 0.0;
            do {
                // Per-line values are reset on each row; rateOfTax carries over as in the invoice
                // loop.
                double taxable_value = 0.0, cessRate = 0.0, sgst_value = 0.0, cgst_value = 0.0, igst_value = 0.0, cess_value = 0.0;
                String gstin = "", original_voucher_no = "", original_voucher_date = "";
                int cgst = 0, sgst = 0, cess = 0;

                int v_id = cursor2.getInt(cursor2.getColumnIndex("v_id"));
                String credit = cursor2.getString(cursor2.getColumnIndex("credit"));
                String debit = cursor2.getString(cursor2.getColumnIndex("debit"));
                double invoiceAmount = cursor2.getDouble(cursor2.getColumnIndex("invoice_amount"));
                double taxAmount = cursor2.getDouble(cursor2.getColumnIndex("tax_amount"));
                String vchNo = cursor2.getString(cursor2.getColumnIndex("vch_no"));
                String date = cursor2.getString(cursor2.getColumnIndex("date"));

                String stateCodeWithState = "";

                // For a return, the supplier is the debit account, so registration and place of
                // supply come from it.
                Cursor accountCursor = dh.db.rawQuery("SELECT aname, tax_regn, address2 as address, a_type, ifnull(remarks,'') as remarks FROM account_detail WHERE aname=?;", new String[]{debit});
                boolean accountFound = accountCursor.moveToFirst();
                if (accountFound) {
                    String regn_type = accountCursor.getString(accountCursor.getColumnIndex("remarks"));
                    String address1 = accountCursor.getString(accountCursor.getColumnIndex("address"));
                    String type = accountCursor.getString(accountCursor.getColumnIndex("a_type"));

                    if (regn_type.equals(getString(R.string.gst_regn_type_unknown))) {
                        gstin = accountCursor.getString(accountCursor.getColumnIndex("tax_regn"));
                        if (gstin == null || gstin.length() <= 0 || gstin.equals("0")) {
                            regn_type = getString(R.string.gst_regn_type_unregistered);
                        } else {
                            regn_type = getString(R.string.gst_regn_type_regular);
                        }
                    }

                    // Regular and composition suppliers get place of supply and GSTIN.
                    // Unregistered debtors or creditors get place of supply only; any other case
                    // leaves both blank.
                    if (regn_type.equals(getString(R.string.gst_regn_type_regular)) || regn_type.equals(getString(R.string.gst_regn_type_composition))) {
                        stateCodeWithState = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, address1);
                        gstin = accountCursor.getString(accountCursor.getColumnIndex("tax_regn"));
                    } else if (!regn_type.equals(getString(R.string.gst_regn_type_unknown))
                            && (type.equals(getString(R.string.group_debtors)) || type.equals(getString(R.string.group_creaditors)))) {
                        stateCodeWithState = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, address1);
                    }
                }
                accountCursor.close();
                // Notes whose party account is missing are left out
                if (!accountFound) {
                    continue;
                }

                // Original invoice against which the note was issued
                Cursor originalInvoiceCursor = dh.db.rawQuery("select vch_no, date, amount, ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type from vouchers where v_id=(select b_v_id from bill_receipt_payment where r_p_v_id=?);", new String[]{String.valueOf(v_id)});
                if (originalInvoiceCursor.moveToFirst()) {
                    original_voucher_no = originalInvoiceCursor.getString(originalInvoiceCursor.getColumnIndex("vch_no"));
                    original_voucher_date = originalInvoiceCursor.getString(originalInvoiceCursor.getColumnIndex("date"));
                }
                originalInvoiceCursor.close();

                // Same substring classification as for invoices, now on the credit tax account;
                // unrecognised tax accounts are skipped.
                if (credit.contains("CGST@")) {
                    cgst = 1;
                    rateOfTax = dh.getTaxPercentage(credit);
                    cgst_value = taxAmount;
                } else if (credit.contains("SGST@") || credit.contains("UTGST@")) {
                    sgst = 1;
                    rateOfTax = dh.getTaxPercentage(credit);
                    sgst_value = taxAmount;
                } else if (credit.contains("IGST@")) {
                    rateOfTax = dh.getTaxPercentage(credit);
                    igst_value = taxAmount;
                } else if (credit.toLowerCase().contains("cess@")) {
                    cess = 1;
                    cessRate = dh.getTaxPercentage(credit);
                    cess_value = taxAmount;
                } else {
                    continue;
                }

                // Zero-rate cess lines are dropped; other cess lines add only cess to the row
                // their key points to.
                if (!(cess == 1 && cessRate == 0)) {
                    // Cess rows add no taxable value; without a tax rate the whole note is taxable
                    if (cess == 0) {
                        if (rateOfTax == 0) {
                            taxable_value = invoiceAmount;
                        } else {
                            taxable_value = dh.findTaxableValueGivenVIdAndTaxSchemeName(Integer.toString(v_id), credit, taxAmount, rateOfTax);
                        }
                    }
                    // Same voucher-plus-rate key as b2b, so one note at two rates gives two rows.
                    String mapkey = v_id + "_" + rateOfTax;
                    if (creditMap.containsKey(mapkey)) {
                        Gstr2Type gstr = creditMap.get(mapkey);
                        // As with invoices, a repeat key only passes on SGST and cess.
                        if (sgst == 1) gstr.setSgst(sgst_value);
                        if (cess == 1) gstr.setCess(cess_value);
                        creditMap.remove(mapkey);
                        creditMap.put(mapkey, gstr);
                    } else {
                        Gstr2Type gstr = new Gstr2Type();
                        gstr.setParticulars(debit);
                        gstr.setGstin(gstin);
                        gstr.setStateCodeWithStateName(stateCodeWithState);
                        // ITC eligibility, supplier invoice number and supply type are blank for
                        // notes; document type is always "D".
                        gstr.seteligibilityForITC("");
                        gstr.setsupplierInvoiceNo("");
                        gstr.setsupplyType("");
                        gstr.setVchNo(vchNo);
                        gstr.setVoucher_date(date);
                        gstr.setInvoice_amount(invoiceAmount);
                        // The CGST rate is doubled here too, to show the combined rate.
                        if (cgst == 1) gstr.setRate(2 * rateOfTax);
                        else gstr.setRate(rateOfTax);
                        gstr.setTaxableAmount(taxable_value);
                        gstr.setCgst(cgst_value);
                        gstr.setSgst(sgst_value);
                        gstr.setIgst(igst_value);
                        gstr.setCess(cess_value);
                        gstr.setoriginalInvoiceDate(original_voucher_date);
                        gstr.setoriginalInvoiceNumber(original_voucher_no);
                        gstr.setdocumentType("D");
                        gstr.setpreGST("N");
                        creditMap.put(mapkey, gstr);
                        creditKeys.add(mapkey);
                    }
                }
            } while (cursor2.moveToNext());
        }
        cursor2.close();
		// cdnur 
		
		ArrayList<String> creditUnregKeys = new ArrayList<>();
		HashMap<String, Gstr2Type> creditUnregMap = new HashMap<>();

        //Data for Credit Note from unregistered dealer
        String query2 = "SELECT v_id, vch_no, date, debit, credit, amount as invoice_amount, 0 as tax_amount, ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type, ifnull(ref_no,'') as ref_no, 'N' as reverse_charge, '' as ecom_gstin, "
                + "'Regular' as invoice_type FROM vouchers WHERE v_type = ? AND v_id NOT IN (SELECT a.v_id FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id WHERE a.credit IN (select scheme_name from tax join "
                + "account_detail on scheme_name=aname) AND v.v_type=? AND v.date BETWEEN ? AND ?) AND date BETWEEN ? AND ? ORDER BY date, v_id";

        Cursor cursor3 = dh.db.rawQuery(query2, new String[]{getString(R.string.v_type_pr), getString(R.string.v_type_pr), op_month, cl_month, op_month, cl_month});
        if (cursor3.moveToFirst()) {
            do {
                int v_id = cursor3.getInt(cursor3.getColumnIndex("v_id"));
                String credit = cursor3.getString(cursor3.getColumnIndex("credit"));
                String debit = cursor3.getString(cursor3.getColumnIndex("debit"));
                double invoiceValue = cursor3.getDouble(cursor3.getColumnIndex("invoice_amount"));
                String voucher_no = cursor3.getString(cursor3.getColumnIndex("vch_no"));
                String date = cursor3.getString(cursor3.getColumnIndex("date"));

                String stateCode = "", original_voucher_no = "", original_voucher_date = "";
                String address = "";

                // For these notes, place of supply is looked up whenever the account exists,
                // whatever its group.
                Cursor accountCursor = dh.db.rawQuery("SELECT aname, tax_regn, address2 as address, a_type, ifnull(remarks,'') as remarks FROM account_detail WHERE aname=?;", new String[]{debit});
                if (accountCursor.moveToFirst()) {
                    address = accountCursor.getString(accountCursor.getColumnIndex("address"));

                    stateCode = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, address);
                }
                accountCursor.close();

                // Original invoice against which the note was issued
                Cursor originalInvoiceCursor = dh.db.rawQuery("select vch_no, date, amount, ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type from vouchers where v_id=(select b_v_id from bill_receipt_payment where r_p_v_id=?);", new String[]{String.valueOf(v_id)});
                if (originalInvoiceCursor.moveToFirst()) {
                    original_voucher_no = originalInvoiceCursor.getString(originalInvoiceCursor.getColumnIndex("vch_no"));
                    original_voucher_date = originalInvoiceCursor.getString(originalInvoiceCursor.getColumnIndex("date"));
                }
                originalInvoiceCursor.close();

                // One row per voucher id; later rows of the same voucher are ignored.
                String mapkey = v_id + "";
                if (!(creditUnregMap.containsKey(mapkey))) {
                    Gstr2Type gstr = new Gstr2Type();
                    gstr.setParticulars(debit);
                    gstr.setGstin("");
                    gstr.setStateCodeWithStateName(stateCode);
                    gstr.seteligibilityForITC("");
                    gstr.setsupplierInvoiceNo("");
                    gstr.setsupplyType("");
                    gstr.setVchNo(voucher_no);
                    gstr.setVoucher_date(date);
                    gstr.setInvoice_amount(invoiceValue);
                    // The whole note amount is shown as taxable value, with all tax columns at
                    // zero and no GSTIN.
                    gstr.setTaxableAmount(invoiceValue);
                    gstr.setCgst(0);
                    gstr.setSgst(0);
                    gstr.setIgst(0);
                    gstr.setCess(0);
                    gstr.setoriginalInvoiceDate(original_voucher_date);
                    gstr.setoriginalInvoiceNumber(original_voucher_no);
                    gstr.setdocumentType("D");
                    gstr.setpreGST("N");
                    creditUnregMap.put(mapkey, gstr);
                    creditUnregKeys.add(mapkey);
                }
            } while (cursor3.moveToNext());
        }
        cursor3.close();

		
		//Credit debit notes from registered supplier data
        String cdnrHtml = "<a name='cdnr'><table width='100%' cellpadding=3><caption>Credit Debit notes from registered supplier</caption>";
		cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Date";
        cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
		cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>GSTIN";
		cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Debit Note Number";
        cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Original Invoice No";
        cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Original Invoice Date";
        cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST";
        cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST";
        cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST";
        cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CESS";
        cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Total Tax";
		cdnrHtml = cdnrHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Total Amount";

		// Rows follow creditKeys, which is the query's date-then-voucher order. Total Tax adds all
		// four tax columns, so 90 CGST plus 90 SGST shows 180.
		for(String key : creditKeys){
			Gstr2Type g = creditMap.get(key);

			cdnrHtml = cdnrHtml + "<tr>"; 
			cdnrHtml = cdnrHtml + "<td>"+dh.convertDateToGSTFormat(g.getVoucher_date());
            cdnrHtml = cdnrHtml + "<td>"+g.getParticulars();
			cdnrHtml = cdnrHtml + "<td>"+g.getGstin();
			cdnrHtml = cdnrHtml + "<td>"+g.getVchNo();
			cdnrHtml = cdnrHtml + "<td>"+g.getStateCodeWithStateName();
            cdnrHtml = cdnrHtml + "<td>"+g.getoriginalInvoiceNumber();
            String originalInvoiceDate = g.getoriginalInvoiceDate();
            // An empty original date prints an empty cell instead of being passed to the date
            // converter.
            cdnrHtml = (originalInvoiceDate != null && originalInvoiceDate.length() > 0) ? cdnrHtml + "<td>"+dh.convertDateToGSTFormat(originalInvoiceDate) : cdnrHtml + "<td>";

            // The rate field goes through the same two-decimal formatter, so 18 prints as "18.00"
            // in en_US.
            cdnrHtml = cdnrHtml + "<td align='right'>" + nf.format(g.rate);
            cdnrHtml = cdnrHtml + "<td align='right'>" + nf.format(g.taxableAmount);
            cdnrHtml = cdnrHtml + "<td align=right>" + nf.format(g.igst);
            cdnrHtml = cdnrHtml + "<td align=right>" + nf.format(g.cgst);
            cdnrHtml = cdnrHtml + "<td align=right>" + nf.format(g.sgst);
            cdnrHtml = cdnrHtml + "<td align=right>" + nf.format(g.cess);
            cdnrHtml = cdnrHtml + "<td align=right>" + nf.format(g.cgst + g.sgst + g.igst + g.cess);
			cdnrHtml = cdnrHtml + "<td align=right>" + nf.format(g.invoice_amount);
		}
		
		//Credit debit notes from unregistered supplier data
        String cdnurHtml = "<a name='cdnur'><table width='100%' cellpadding=3><caption>Credit Debit notes from unregistered supplier</caption>";
		cdnurHtml = cdnurHtml + "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
		cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Date";
        cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
		cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Debit Note Number";
		cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Original Invoice No";
        cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Original Invoice Date";
        cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST";
        cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST";
        cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST";
        cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CESS";
        cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Total Tax";
		cdnurHtml = cdnurHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Total Amount";
		
		// Rows follow creditUnregKeys, one per purchase-return voucher.
		for(String key : creditUnregKeys){
			Gstr2Type g = creditUnregMap.get(key);
			
			cdnurHtml = cdnurHtml + "<tr>"; 
			cdnurHtml = cdnurHtml + "<td>"+dh.convertDateToGSTFormat(g.getVoucher_date());
            cdnurHtml = cdnurHtml + "<td>"+g.getParticulars();
			cdnurHtml = cdnurHtml + "<td>"+g.getVchNo();
			cdnurHtml = cdnurHtml + "<td>"+g.getStateCodeWithStateName();
			cdnurHtml = cdnurHtml + "<td>"+g.getoriginalInvoiceNumber();
            String originalInvoiceDate = g.getoriginalInvoiceDate();
            cdnurHtml = (originalInvoiceDate != null && originalInvoiceDate.length() > 0) ? cdnurHtml + "<td>"+dh.convertDateToGSTFormat(originalInvoiceDate) : cdnurHtml + "<td>";
            cdnurHtml = cdnurHtml + "<td align='right'>" + nf.format(g.rate);
            cdnurHtml = cdnurHtml + "<td align='right'>" + nf.format(g.taxableAmount);
            cdnurHtml = cdnurHtml + "<td align=right>" + nf.format(g.igst);
            cdnurHtml = cdnurHtml + "<td align=right>" + nf.format(g.cgst);
            cdnurHtml = cdnurHtml + "<td align=right>" + nf.format(g.sgst);
            cdnurHtml = cdnurHtml + "<td align=right>" + nf.format(g.cess);
            cdnurHtml = cdnurHtml + "<td align=right>" + nf.format(g.cgst + g.sgst + g.igst + g.cess);
			cdnurHtml = cdnurHtml + "<td align=right>" + nf.format(g.invoice_amount);
		}
		
		//Inward supplies received from a registered person other than the supplies attracting reverse charge
        String b2bhtml = "<a name='b2b'><table width='100%' cellpadding=3><caption>Inward supplies received from a registered person other than the supplies attracting reverse charge</caption>";
		b2bhtml = b2bhtml + "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>GSTIN";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supply Type";
        b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Eligibility For ITC";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supplier Invoice No";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CESS";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Total Tax";
		b2bhtml = b2bhtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Invoice Value";
		
		// invoiceKeys holds each key once, so no row repeats even when several tax lines merged
		// into it.
		for(String key : invoiceKeys){
			Gstr2Type g = invoiceMap.get(key);
			
			b2bhtml = b2bhtml + "<tr>"; 
			b2bhtml = b2bhtml + "<td>"+dh.convertDateToGSTFormat(g.getVoucher_date());
            b2bhtml = b2bhtml + "<td>"+g.getParticulars();
			b2bhtml = b2bhtml + "<td>"+g.getGstin();
			b2bhtml = b2bhtml + "<td>"+g.getVchNo();
			b2bhtml = b2bhtml + "<td>"+g.getStateCodeWithStateName();
			b2bhtml = b2bhtml + "<td>"+g.getsupplyType();
            b2bhtml = b2bhtml + "<td>"+g.geteligibilityForITC();
			b2bhtml = b2bhtml + "<td>"+g.getsupplierInvoiceNo();
            b2bhtml = b2bhtml + "<td align='right'>" + nf.format(g.rate);
            b2bhtml = b2bhtml + "<td align='right'>" + nf.format(g.taxableAmount);
            b2bhtml = b2bhtml + "<td align=right>" + nf.format(g.igst);
            b2bhtml = b2bhtml + "<td align=right>" + nf.format(g.cgst);
            b2bhtml = b2bhtml + "<td align=right>" + nf.format(g.sgst);
            b2bhtml = b2bhtml + "<td align=right>" + nf.format(g.cess);
            b2bhtml = b2bhtml + "<td align=right>" + nf.format(g.cgst + g.sgst + g.igst + g.cess);
			b2bhtml = b2bhtml + "<td align=right>" + nf.format(g.invoice_amount);
		}

		//Inward supplies on which tax is to be paid on reverse charge
        String b2cSectionHeaderHtml = "<a name='b2c'><table width='100%' cellpadding=3><caption>Inward supplies on which tax is to be paid on reverse charge</caption>";
		b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
		b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
		b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>GSTIN";
		b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
		b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
		b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supply Type";
		b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Eligibility For ITC";
		b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supplier Invoice No";
        b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST";
        b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST";
        b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST";
        b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CESS";
        b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Total Tax";
		b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Invoice Value";
		
		for(String key : reverseChargeKeys){
			Gstr2Type g = reverseChargeMap.get(key);
			
			b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<tr>"; 
			b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td>"+dh.convertDateToGSTFormat(g.getVoucher_date());
            b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td>"+g.getParticulars();
			b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td>"+g.getGstin();
			b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td>"+g.getVchNo();
			b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td>"+g.getStateCodeWithStateName();
			b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td>"+g.getsupplyType();
            b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td>"+g.geteligibilityForITC();
			b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td>"+g.getsupplierInvoiceNo();
            b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td align='right'>" + nf.format(g.rate);
            b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td align='right'>" + nf.format(g.taxableAmount);
            b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td align=right>" + nf.format(g.igst);
            b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td align=right>" + nf.format(g.cgst);
            b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td align=right>" + nf.format(g.sgst);
            b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td align=right>" + nf.format(g.cess);
            b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td align=right>" + nf.format(g.cgst + g.sgst + g.igst + g.cess);
			b2cSectionHeaderHtml = b2cSectionHeaderHtml + "<td align=right>" + nf.format(g.invoice_amount);
		}
		
		//for GSTR-4
        String b2c_utSectionHtml = "<a name='unreg'><table width='100%' cellpadding=3><caption>Inward supplies from unregistered</caption>";
		b2c_utSectionHtml = b2c_utSectionHtml + "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
		b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
		b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'> GSTIN";
		b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
		b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
		b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supply Type";
		b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Eligibility For ITC";
		b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supplier Invoice No";
        b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST";
        b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST";
        b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST";
        b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CESS";
        b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Total Tax";
		b2c_utSectionHtml = b2c_utSectionHtml + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Invoice Value";
		
		// Includes both unregistered service vouchers and the GSTR-4 goods vouchers with no tax
		// lines.
		for(String key : unregisteredKeys){
			Gstr2Type g = unregisteredMap.get(key);
			
			b2c_utSectionHtml = b2c_utSectionHtml + "<tr>"; 
			b2c_utSectionHtml = b2c_utSectionHtml + "<td>"+dh.convertDateToGSTFormat(g.getVoucher_date());
            b2c_utSectionHtml = b2c_utSectionHtml + "<td>"+g.getParticulars();
			b2c_utSectionHtml = b2c_utSectionHtml + "<td>"+g.getGstin();
			b2c_utSectionHtml = b2c_utSectionHtml + "<td>"+g.getVchNo();
			b2c_utSectionHtml = b2c_utSectionHtml + "<td>"+g.getStateCodeWithStateName();
			b2c_utSectionHtml = b2c_utSectionHtml + "<td>"+g.getsupplyType();
            b2c_utSectionHtml = b2c_utSectionHtml + "<td>"+g.geteligibilityForITC();
			b2c_utSectionHtml = b2c_utSectionHtml + "<td>"+g.getsupplierInvoiceNo();
            b2c_utSectionHtml = b2c_utSectionHtml + "<td align='right'>" + nf.format(g.rate);
            b2c_utSectionHtml = b2c_utSectionHtml + "<td align='right'>" + nf.format(g.taxableAmount);
            b2c_utSectionHtml = b2c_utSectionHtml + "<td align=right>" + nf.format(g.igst);
            b2c_utSectionHtml = b2c_utSectionHtml + "<td align=right>" + nf.format(g.cgst);
            b2c_utSectionHtml = b2c_utSectionHtml + "<td align=right>" + nf.format(g.sgst);
            b2c_utSectionHtml = b2c_utSectionHtml + "<td align=right>" + nf.format(g.cess);
            b2c_utSectionHtml = b2c_utSectionHtml + "<td align=right>" + nf.format(g.cgst + g.sgst + g.igst + g.cess);
			b2c_utSectionHtml = b2c_utSectionHtml + "<td align=right>" + nf.format(g.invoice_amount);
		}
		//Supplies received from composition taxable person and other exempt/Nil rated/Non GST supplies received
		String nonGSTSectionHTML = "";
		if(!isGSTR4){
            nonGSTSectionHTML = "<a name='section7html'><table width='100%' cellpadding=3><caption>Supplies received from composition taxable person and other exempt/Nil rated/Non GST supplies received</caption>";
			nonGSTSectionHTML = nonGSTSectionHTML + "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
			nonGSTSectionHTML = nonGSTSectionHTML + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;' rowspan=2>Description";
			nonGSTSectionHTML = nonGSTSectionHTML + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: center;' colspan=4>Value of supplies received from";
			
			nonGSTSectionHTML = nonGSTSectionHTML + "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
			nonGSTSectionHTML = nonGSTSectionHTML + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Composition taxable person";
			nonGSTSectionHTML = nonGSTSectionHTML + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Exempt supply";
			nonGSTSectionHTML = nonGSTSectionHTML + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Nil Rated supply";
			nonGSTSectionHTML = nonGSTSectionHTML + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Non GST supply";
			
			// Column order is composition, exempt, nil rated, non-GST, matched by the sm_rd,
			// us_rd, nil_l_nd and non_gst totals.
			nonGSTSectionHTML = nonGSTSectionHTML + "<tr>"; 
			nonGSTSectionHTML = nonGSTSectionHTML + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Inter-State supplies";
            nonGSTSectionHTML = nonGSTSectionHTML + "<td align='right'>" + nf.format(inter_sm_rd);
            nonGSTSectionHTML = nonGSTSectionHTML + "<td align='right'>" + nf.format(inter_us_rd);
            nonGSTSectionHTML = nonGSTSectionHTML + "<td align='right'>" + nf.format(inter_nil_l_nd);
            nonGSTSectionHTML = nonGSTSectionHTML + "<td align='right'>" + nf.format(inter_non_gst);
			
			nonGSTSectionHTML = nonGSTSectionHTML + "<tr>"; 
			nonGSTSectionHTML = nonGSTSectionHTML + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Intra-state supplies";
            nonGSTSectionHTML = nonGSTSectionHTML + "<td align='right'>" + nf.format(intra_sm_rd);
            nonGSTSectionHTML = nonGSTSectionHTML + "<td align='right'>" + nf.format(intra_us_rd);
            nonGSTSectionHTML = nonGSTSectionHTML + "<td align='right'>" + nf.format(intra_nil_l_nd);
            nonGSTSectionHTML = nonGSTSectionHTML + "<td align='right'>" + nf.format(intra_non_gst);
		}
		
		// Passed to generateHSNSummary below; nothing else in this method reads it.
		HashMap<String, GstrlHsnSummary> hsnSummaryMap = new HashMap<String, GstrlHsnSummary>();
		
		//Summary
        String summary  = "<table width='100%' cellpadding=3><tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'><th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Reference";
		summary = summary + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>No. of Invoices";
        summary = summary + "<tr><td><a href=#b2b>Inward supplies received from a registered person other than the supplies attracting reverse charge</a><td align=right>" +invoiceMap.size();
        summary = summary + "<tr><td><a href=#b2c>Inward supplies on which tax is to be paid on reverse charge</a><td align=right>" +reverseChargeMap.size();
        // This summary line links to the unregistered section's anchor.
        if(isGSTR4) summary = summary + "<tr><td><a href=#unreg>Inward supplies from unregistered dealer</a><td align=right>" + unregisteredMap.size();
        summary = summary + "<tr><td><a href=#cdnr>Credit debit notes from registered supplier<td align=right>" +creditMap.size();
        summary = summary + "<tr><td><a href=#cdnur>Credit debit notes from unregistered supplier<td align=right>" + creditUnregMap.size();
		// The last two summary links show no count.
		if(!isGSTR4){
			summary = summary + "<tr><td><a href=#section7html>Supplies received from composition taxable person and other exempt/Nil rated/Non GST supplies received</a>";
			summary = summary + "<tr><td><a href=#hsnsummary>HSN/SAC summary";		
		}
		// Sections join in a fixed order: summary, b2b, reverse charge, GSTR-4 unregistered,
		// registered notes, unregistered notes, then the GSTR-2 extras. Each section string leaves
		// its table open, so the closing tag is added here.
		myHTML = myHTML + summary+"</table><br><br>";
		myHTML = myHTML + b2bhtml + "</table><br><br>";		
		myHTML = myHTML + b2cSectionHeaderHtml + "</table><br><br>";
		if (isGSTR4) myHTML = myHTML + b2c_utSectionHtml + "</table><br><br>";
		myHTML = myHTML + cdnrHtml + "</table><br><br>";
		myHTML = myHTML + cdnurHtml + "</table><br><br>";
		if(!isGSTR4){
			myHTML = myHTML + nonGSTSectionHTML + "</table><br><br>";
			//HSN summary
			String[] hsn_summary = BKConstants.generateHSNSummary(op_month, cl_month, hsnSummaryMap, false, dh, this);
			myHTML = myHTML + hsn_summary[0] + "</table><br><br>";	
		}
		
		// GSTR-4 only: works out composition tax on outward turnover from every item that has a
		// non-zero GST scheme.
		if (isGSTR4) {
			Cursor hsnCursor = dh.db.rawQuery("SELECT item FROM item_measure WHERE scheme_name IS NOT NULL AND scheme_name != '' AND scheme_name NOT LIKE '%GST@0%';", new String[]{});
			
			double totalTaxableValue = 0;
			
			if (hsnCursor.moveToFirst()) {
				do {
					String item = hsnCursor.getString(0);
					
					GstrlHsnSummary gstrlHsnSummary = new GstrlHsnSummary();
					// The helper's second result element is a JSON form of that item's HSN summary
					// for the range, which Gson turns back into an object to read its total
					// taxable value.
					String hsnSummaryJson = BKConstants.getHSNSummaryOfItem(op_month, cl_month, item, "", "", "", true, gstrlHsnSummary, true, -1, dh, this)[1];
					
					GstrlHsnSummary hsnSummary = new Gson().fromJson(hsnSummaryJson, GstrlHsnSummary.class);
					
					totalTaxableValue += hsnSummary.getTotal_taxable_value();
				} while (hsnCursor.moveToNext());
			}
			hsnCursor.close();
			
			myHTML = myHTML + "<table width='100%' cellpadding=3>";
			myHTML = myHTML + "<caption>Tax on outward supplies made <br> (Includes outward supplies of taxable item after adjusting goods returned)</caption>";
			myHTML = myHTML + "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
			myHTML = myHTML + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate of Tax";
			myHTML = myHTML + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Turnover";
			myHTML = myHTML + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Central Tax";
			myHTML = myHTML + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>State/UT Tax";
			
			double compositionpercentage = dh.getCompositionpercentage();
			double taxamount = 0.0;
			
			// The composition rate is split evenly between central and state tax: 1% on 100000
			// gives 500 in each column. A zero rate leaves both at zero.
			if (compositionpercentage != 0) {
				// Half of the composition tax each for central and state
				taxamount = compositionpercentage*totalTaxableValue/200;
			}
			
			myHTML = myHTML + "<tr>";
			// The rate cell prints the helper's value without the number formatter.
			myHTML = myHTML + "<td align='right'>" + dh.getCompositionpercentage();
			myHTML = myHTML + "<td align='right'>" + nf.format(totalTaxableValue);		
			myHTML = myHTML + "<td align='right'>" + nf.format(taxamount);
			myHTML = myHTML + "<td align='right'>" + nf.format(taxamount);
			myHTML = myHTML + "</table>";
		}
       
        // WebView calls must run on the main thread, so the finished page is posted there from the
        // worker.
        runOnUiThread(new Runnable() {
        	public void run() {
        		if(!isZenfone) {
        			// Loads the page from the string with an empty base URL; relative links such
        			// as the #b2b anchors still work within it.
        			webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
        			// Returning true consumes long presses, so the WebView shows no text-selection
        			// menu.
        			webView.setOnLongClickListener(new View.OnLongClickListener() {
        			    public boolean onLongClick(View v) {
        			        return true;
        			    }
        			});		
				} else {
					// On the browser path the report opens as soon as it is built, not only when
					// the button is tapped.
					dh.loadReportInBrowser(true, myHTML, DisplayGSTR2.this, false);
				}
	        }
        });
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    // The app language is applied again after every configuration change, so a rotation keeps
	    // the chosen locale.
	    super.onConfigurationChanged(newConfig);
	    setLocale();
	}
	
	// Applies the language chosen in the preferences
	private void setLocale() {
		Configuration newConfig;
		SharedPreferences defaultPreferenceFile = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String language = defaultPreferenceFile.getString("languagePref","en");
	    newConfig = getResources().getConfiguration();
	    // An empty preference leaves the configuration alone; otherwise the process default locale
	    // is replaced as well as this activity's resources.
	    if(language.length() > 0)
	    {
	        Locale locSet = new Locale(language);
	        Locale.setDefault(locSet);
	        newConfig.locale = locSet;
	        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());    
	    }
	}

	/**
	 * Shows a non-cancelable progress dialog, runs gstr2 in the background and dismisses the
	 * dialog when it returns.
	 */
	private class LoadReport extends AsyncTask<Void, Void, Boolean> {
	    /**
	     * Created with the activity as its context when the task object is built, which happens in
	     * onCreate.
	     */
	    private final ProgressDialog dialog = new ProgressDialog(DisplayGSTR2.this);
	    protected void onPreExecute() {
	        dialog.setMessage(getString(R.string.in_progress));
	        dialog.setCancelable(false);
	        dialog.show();
	      }

	    @Override
	    protected Boolean doInBackground(final Void... args) {
	    	// The result is always true; any exception from gstr2 ends the worker without posting
	    	// the page.
	    	gstr2();
	    	return true;
	    }

	    protected void onPostExecute(final Boolean success) {
	      // Dismissed only if still showing, so a dialog already gone with the window is not
	      // dismissed twice.
	      if (dialog.isShowing()) {
	        dialog.dismiss();
	      }
	    }
	}

    @Override
    public void exportButtonClicked() {
        // Item positions matter: 0 is HTML file, 1 is print, 2 is shared images, and the handler
        // below branches on these indexes.
        final CharSequence[] items = {"HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image)};
        AlertDialog.Builder builder = new AlertDialog.Builder(DisplayGSTR2.this);
        builder.setTitle(getString(R.string.export_as));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Every option, print included, first needs mounted external storage and creates
                // the app's export folder if it is missing.
                if (isExternalStorageAvail()) {
                    File destFile = new File(BKConstants.getBKDirectoryPath(""));
                    if (!destFile.exists()) {
                        destFile.mkdirs();
                    }
                    File createFile = null;
                    // Printing renders the WebView, so it is refused on the browser-button path
                    // where no WebView exists.
                    if (item == 1) {
                        if (isZenfone) {
                            Toast.makeText(DisplayGSTR2.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                        } else {
                            dh.createWebPrintJob(webView, DisplayGSTR2.this);
                        }
                    } else if (item == 0) {
                        // The file name is the company name, the GSTR2 label and the raw range
                        // strings, written into the export folder.
                        String filename = dh.get_company_name()
                                + "_GSTR2_" + op_month + " - "
                                + cl_month + ".html";
                        createFile = new File(destFile, filename);
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(createFile.getAbsolutePath());
                            // The page is written using the platform default charset; a write
                            // error shows a toast and skips the post-export dialog below.
                            out.write(myHTML.getBytes());
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DisplayGSTR2.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            return;
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } else if (item == 2) {
                        if (isZenfone) {
                            Toast.makeText(DisplayGSTR2.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
                        } else {
                            // Height of each shared image slice
                            int h = 750;
                            // Convert the WebView UI to a Bitmap
                            webView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,
                                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                                    View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
                            webView.layout(0, 0, webView.getMeasuredWidth(),
                                    webView.getMeasuredHeight());
                            webView.setDrawingCacheEnabled(true);
                            webView.buildDrawingCache();
                            // One ARGB_8888 bitmap at full page size, 4 bytes per pixel: a 1080 by
                            // 10000 page needs about 43 MB before slicing.
                            Bitmap originalBitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(originalBitmap);
                            Paint paint = new Paint();
                            canvas.drawBitmap(originalBitmap, 0, originalBitmap.getHeight(), paint);
                            webView.draw(canvas);

                            if (originalBitmap != null) {
                                try {
                                    ArrayList<Uri> shareImageUriList = new ArrayList<Uri>();
                                    Bitmap bitmap = null;
                                    int imgHeight = originalBitmap.getHeight();
                                    int imgWidth = originalBitmap.getWidth();
                                    int cumulativeHeight = 0;
                                    int imageCounter = 0;
                                    // Get total number of iterations
                                    int iterations;
                                    // Number of slices is the height divided by h, rounded up:
                                    // 1600 pixels gives 1600/750 = 2 with 100 left over, so 3
                                    // slices.
                                    if (imgHeight % h == 0) {
                                        iterations = Math.abs(imgHeight / h);
                                    } else {
                                        iterations = Math.abs(imgHeight / h) + 1;
                                    }

                                    while (true) {
                                        if (iterations > imageCounter) {
                                            int remainingHeight = imgHeight - cumulativeHeight;
                                            // The last slice takes only the rows that remain, 100
                                            // in that example, so createBitmap never reads past
                                            // the bottom.
                                            if (remainingHeight < h) {
                                                bitmap = Bitmap.createBitmap(originalBitmap,
                                                        0,
                                                        (h * imageCounter),
                                                        imgWidth,
                                                        remainingHeight
                                                );
                                            } else {
                                                bitmap = Bitmap.createBitmap(originalBitmap,
                                                        0,
                                                        (h * imageCounter), // Starting Y point
                                                        imgWidth,
                                                        h
                                                );
                                            }

                                            // Each slice is saved under an indexed name, BKImage0,
                                            // BKImage1 and so on, and later runs reuse the same
                                            // names.
                                            dh.saveToJPEG(bitmap, "BKImage" + imageCounter + ".png");
                                            cumulativeHeight += h;
                                            imageCounter++;
                                            // Each slice is recycled right after saving, so only
                                            // one slice and the full bitmap are in memory at a
                                            // time.
                                            bitmap.recycle();

                                            // The counter was already incremented, so minus one
                                            // gives the name just saved; the share URI points at
                                            // that name in the export folder.
                                            File shareFile = new File(destFile, "BKImage" + (imageCounter - 1) + ".png");
                                            // The authority string must match the FileProvider
                                            // entry in the app manifest, or getUriForFile throws
                                            // and the catch below only logs it.
                                            Uri shareLogoURI = FileProvider.getUriForFile(DisplayGSTR2.this, "com.zalvimex.provider", shareFile);
                                            shareImageUriList.add(shareLogoURI);
                                        } else {
                                            break;
                                        }
                                    }

                                    originalBitmap.recycle();

                                    Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                                    Intent shareIntent = new Intent();
                                    // Sends all slices in one share, as a list of content URIs
                                    // with an image MIME type.
                                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                    shareIntent.setType("image/*");
                                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareImageUriList);
                                    startActivity(shareIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Only the HTML export offers the follow-up dialog, with a subject built from
                    // the company name and the range in display format.
                    if (item == 0) {
                        String subject = dh.get_company_name() + ": "
                                + "GSTR2 - "
                                + dh.dateSqliteToNormal(op_month) + " - "
                                + dh.dateSqliteToNormal(cl_month);
                        dh.postExportReportDialog(createFile, subject, items[item].toString(), DisplayGSTR2.this);
                    }
                } else {
                    // Shown for every option when external storage is not mounted.
                    Toast.makeText(DisplayGSTR2.this, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


	
}
