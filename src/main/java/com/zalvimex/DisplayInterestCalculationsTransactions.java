/*
 * Builds an interest report for one account over a date range. For each debit or credit voucher it
 * charges intPercent per intDays days, splitting the period at each bill receipt so interest falls
 * on the balance still unpaid. onCreate starts LoadReport. Its background call to
 * interest_calculations builds an HTML page into myHTML, CSV text into myCSV and, when create_pdf
 * is set, an iText PDF file, then loads the page on the UI thread. New dates, a view switch or an
 * iText PDF request each write extras into the current intent and restart this activity, so every
 * option travels through the intent.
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
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.flurry.android.FlurryAgent;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance renders one report. Its fields carry the request between onCreate, the background
 * build, the date dialogs and export, and they are filled from intent extras rather than from
 * saved instance state.
 */
public class DisplayInterestCalculationsTransactions extends ReportsBaseActivity {

	/**
	 * op_month and cl_month are the report's start and end as year-month-day strings, which
	 * onCreateDialog splits on '-'; interest_calculations may move them forward to the account's
	 * creation month. start_date and end_date hold only the picker's new choice until the activity
	 * restarts with them. myHTML and myCSV stay null until the background build has finished.
	 */
	String op_month = null, cl_month = null, account_name = null,
			start_date = null, end_date = null, myHTML = null, myCSV = null;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog; the start listener opens the end
	 * dialog, so the two are always picked in that order.
	 */
	static final int DATE_DIALOG_ID_START = 0, DATE_DIALOG_ID_END = 1;
	/**
	 * Values of the "detail" extra: CONDENSED gives one row per voucher, DETAILED adds a sub-table
	 * of interest periods under each voucher.
	 */
	protected static final int DETAILED = 1, CONDENSED = 0;
	/**
	 * Starts as CONDENSED and is overwritten from the detail extra in onCreate and again in
	 * interest_calculations; getInt returns 0, which is CONDENSED, when the extra is absent.
	 */
	int detail = CONDENSED;
	/**
	 * Rate and period of the formula interest = amount × intPercent / 100 × days / intDays, so 12
	 * and 365 mean twelve percent over 365 days.
	 */
	double intPercent, intDays;
	/**
	 * Set only from intent extras. fromDueDate starts interest at the voucher's due date instead
	 * of its date. computeOnSubtotal makes getInterest use the taxable value for the four voucher
	 * types listed there.
	 */
	boolean fromDueDate, computeOnSubtotal;
	/**
	 * Kept so onDestroy can tell whether the build is still running and cancel it instead of
	 * closing the database under it.
	 */
	LoadReport myTask;
	private DataHelper dh;
	/**
	 * Last date shown or picked, with the zero-based month that DatePicker uses; both dialogs
	 * share these three fields.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Created only when isZenfone is false; on the other path it stays null, and each use of it
	 * below is guarded by a test of isZenfone.
	 */
	private WebView webView;
	/**
	 * Read from preferences in onCreate; when true the report is opened in a browser through a
	 * button instead of an embedded WebView.
	 */
	boolean isZenfone;

	/**
	 * Handles the first of the two date picks: it checks the new start date and, only if that
	 * passes, opens the end-date dialog; otherwise the activity is left as it was.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// DatePicker months run from 0, so one is added before the date string is built.
			start_date = dh.returnDate(mYear, mMonth + 1, mDay);
			String fin_year = dh.getFinYear();
			// Checked in order: a start after today is rejected first, then one before the
			// financial-year date from getFinYear; both tests compare the date strings.
			if (start_date.compareTo(dh.current_date()) > 0)
				Toast.makeText(DisplayInterestCalculationsTransactions.this,
						getString(R.string.from_less_today), Toast.LENGTH_SHORT)
						.show();
			else if (start_date.compareTo(fin_year) < 0) {
				Toast.makeText(
						DisplayInterestCalculationsTransactions.this,
						getString(R.string.from_less_to_fin_yr)
								+ " "
								+ dh.dateSqliteToNormal(fin_year),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(DisplayInterestCalculationsTransactions.this,
						getString(R.string.end_date), Toast.LENGTH_SHORT)
						.show();
				// Only a start date that passed both checks leads here, so the end date is never
				// asked for without a fresh start_date.
				showDialog(DATE_DIALOG_ID_END);
			}
		}
	};
	/**
	 * Receives the end date and, through checkDates, restarts the report with the new range.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			end_date = dh.returnDate(mYear, mMonth + 1, mDay);
			checkDates();
		}

		// Rejects a range whose start comes after its end; an equal start and end is accepted.
		private void checkDates() {
			if (start_date.compareTo(end_date) > 0) // User input error
			{
				Toast.makeText(DisplayInterestCalculationsTransactions.this,
						getString(R.string.from_less_to), Toast.LENGTH_SHORT)
						.show();
			} else {
				// call the current activity and send start and end date as
				// parameters
				Intent myIntent = getIntent();
				// The new dates and the current rate go back into the same intent for the
				// restarted activity to read in interest_calculations. create_pdf and cloud_print
				// are cleared, so a changed range never repeats an export.
				myIntent.putExtra("from_date", start_date);
				myIntent.putExtra("to_date", end_date);
				myIntent.putExtra("create_pdf", false);
				myIntent.putExtra("cloud_print", false);
				myIntent.putExtra("int_percent", intPercent);
				myIntent.putExtra("int_days", intDays);
				// With CLEAR_TOP and finish() called before startActivity, the restarted report
				// takes this screen's place rather than stacking on top of it.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(myIntent);
			}

		}

	};

	/**
	 * Sets up the screen in a fixed order: theme, permission check, whole-document drawing, layout
	 * and database, then the WebView or browser button. Only after that does it start LoadReport
	 * and wire the buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		int theme = settings.getInt("theme", R.style.CustomActionBarTheme);
		// setTheme has to run before super.onCreate and setContentView for the stored theme to
		// apply.
		setTheme(theme);
		super.onCreate(savedInstanceState);
		// Without permission the activity ends before any view, database or task exists, so
		// onDestroy then finds dh null and does nothing.
		if(!UserPermissions.checkUserPermissions(getClass().toString(),null,null,null,this)){
			finish();
			return;
		}
		// Must be called before any WebView is created in the process. It makes WebView draw the
		// whole page rather than only the visible part, which the image capture and printing in
		// exportButtonClicked draw from.
		WebView.enableSlowWholeDocumentDraw();
		setContentView(R.layout.display_reports_generic);
		View rootView = findViewById(android.R.id.content);
		BKConstants.findViews(this, rootView);
		BKConstants.changeBackgroundColor(this,findViewById(R.id.report_menu));
		new FlurryEvent().logEvent(this.getClass().getSimpleName());
		initializeDatabase();
		getSupportActionBar().hide();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			detail = extras.getInt("detail");
		}
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.ll_reports_main);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		isZenfone = prefs.getBoolean("isZenfone", false);
		// The WebView is added in code to fill the layout above the report_menu bar.
		if (!isZenfone) {
			RelativeLayout.LayoutParams rlLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			rlLP.addRule(RelativeLayout.ABOVE, R.id.report_menu);
			webView = new WebView(this);
			rl.addView(webView, rlLP);

			WebSettings settings2 = webView.getSettings();
			settings2.setBuiltInZoomControls(true);
			settings2.setDisplayZoomControls(false);
			// File access is on, zoom is built in with its on-screen controls hidden, and the text
			// encoding matches the UTF-8 meta tag written into the page.
			settings2.setAllowFileAccess(true);
			settings2.setLoadWithOverviewMode(true);
			settings2.setDefaultTextEncodingName("UTF-8");
		} else {
			RelativeLayout.LayoutParams rlLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The button passes whatever myHTML holds at click time, which is null until the
			// background build ends.
			Button btBrowser = new Button(this);
			btBrowser.setText(getString(R.string.open_in_browser));
			rl.addView(btBrowser, rlLP);
			btBrowser.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dh.loadReportInBrowser(false, myHTML, DisplayInterestCalculationsTransactions.this, false);

				}
			});
		}

		// Runs on the thread-pool executor, so the build does not wait behind other AsyncTasks
		// queued on the default serial executor.
		myTask = new LoadReport();
		myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		TextView bt_report_zoom = (TextView) findViewById(R.id.bt_report_zoom);
		// the button shows the view it switches to
		if (detail == CONDENSED)
			bt_report_zoom.setText(getString(R.string.detailed));
		else if (detail == DETAILED)
			bt_report_zoom.setText(getString(R.string.condensed));
		ImageButton bt_export = (ImageButton) findViewById(R.id.bt_report_export);
		ImageButton bt_calendar = (ImageButton) findViewById(R.id.bt_report_calendar);
		// Switches the view by restarting with the opposite detail value. Both if tests read the
		// unchanged field, so only one fires. The export flags are cleared so that a view switch
		// never repeats an export.
		bt_report_zoom.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent myTransactionsIntent = getIntent();
				if (detail == CONDENSED)
					myTransactionsIntent.putExtra("detail", DETAILED);
				if (detail == DETAILED)
					myTransactionsIntent.putExtra("detail", CONDENSED);
				myTransactionsIntent.putExtra("create_pdf", false);
				myTransactionsIntent.putExtra("cloud_print", false);
				startActivity(myTransactionsIntent); // start the same activity
														// again
				finish();

			}
		});

		bt_export.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Export goes through the base class check for external-storage permission; the
				// menu of formats is built in exportButtonClicked.
				checkForPermissions(
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						DisplayInterestCalculationsTransactions.this);
			}
		});

		bt_calendar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Toast.makeText(DisplayInterestCalculationsTransactions.this,
						getString(R.string.start_date), Toast.LENGTH_SHORT)
						.show();
				showDialog(DATE_DIALOG_ID_START);
			}
		});
		// The same event map goes to FlurryAgent and the two helper trackers once per activity
		// creation, so every restart for dates, view or PDF logs another opening.
		Map<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("Report_Opened", "Interest Calculations Transactions");
		FlurryAgent.logEvent("Reports", eventMap);
		MixPanelUtils.Companion.track(DisplayInterestCalculationsTransactions.this, "Reports", eventMap);
		NewUserEvent.Companion.trackMap(this,"Reports",eventMap);

	}

	/**
	 * Runs on LoadReport's background thread and builds the HTML page, the CSV text and, if
	 * requested, the PDF in one pass over the account's vouchers, so all three show the same rows
	 * and totals. It reads every option from the intent extras and hands UI work to runOnUiThread.
	 * A DocumentException from the PDF calls goes up to doInBackground.
	 */
	private void interest_calculations() throws DocumentException {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String decimalPrecision = prefs.getString("noOfDecimalPref", "2");
		String rateFormat = "%." + decimalPrecision + "f";
		String amountFormat = "%." + decimalPrecision + "f";
		String currencyFormat = prefs
				.getString("currencyFormatPref", "en_US");
		boolean create_pdf = false;
		// currencyFormatPref is expected as language_country, such as "en_US"; a value without an
		// underscore leaves one element and fails on index 1.
		String numberFormatChosen[] = currencyFormat.split("_");
		NumberFormat currencyFormatter = NumberFormat.getNumberInstance(new Locale(numberFormatChosen[0],
				numberFormatChosen[1]));
		currencyFormatter.setMinimumFractionDigits(Integer.valueOf(decimalPrecision));
		currencyFormatter.setMaximumFractionDigits(Integer.valueOf(decimalPrecision));
		String currencySymbol = prefs.getString("currencySymbolPref", "$");
		// Running totals across all vouchers; days_interest and outstanding_amount are reused for
		// each voucher and each payment period.
		double total_amount = 0, total_outstanding = 0, total_interest = 0, outstanding_amount, amount, days_interest;
		long days;
		String date, vch_no, vch_type, vch_id;
		Document document = null;
		PdfPTable report_table = null, inner_table = null;
		PdfPCell cell;
		String company_name = dh.get_company_name();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			op_month = extras.getString("from_date");
			cl_month = extras.getString("to_date");
			account_name = extras.getString("account_name");
			intPercent = extras.getDouble("int_percent");
			intDays = extras.getDouble("int_days");
			create_pdf = extras.getBoolean("create_pdf");
			detail = extras.getInt("detail");
			fromDueDate = extras.getBoolean("from_due_date");
			computeOnSubtotal = extras.getBoolean("compute_interest_subtotal");
		}

		// The PDF is opened before anything is built so headings and rows can be added as they are
		// produced. Its name uses the dates as requested, before they are moved below.
		if (create_pdf) { // if user chooses to export PDF
			document = new Document();
			String pdfName = dh.get_company_name()
					+ "_Interest_Calculations_" + account_name + "_" + op_month
					+ "_" + cl_month + ".pdf";

			File direct = new File(BKConstants.getBKDirectoryPath(""));
			// Slashes in the company or account name would be read as folders, so they become
			// underscores.
			File desFile = new File(direct, pdfName.replace("/", "_"));

			try { // open a new PDF document
				PdfWriter.getInstance(document, new FileOutputStream(desFile));
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the flag is cleared both locally and in the intent, so the rest of
				// this method and onPostExecute treat the run as a plain on-screen report. The
				// toast goes through runOnUiThread because this runs in the background.
				create_pdf = false;
				getIntent().putExtra("create_pdf", false);
				getIntent().putExtra("cloud_print", false);
				runOnUiThread(() -> Toast.makeText(DisplayInterestCalculationsTransactions.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show());
			}

			document.open(); // open document for adding report table and other elements
		}

		// Dates before the account's creation date are moved forward: the start becomes
		// getFirstDateOfMonth and the end getLastDateOfMonth of that date. The test compares the
		// strings.
		String account_start_date = dh.getAccountCreationDate(account_name);
		if (op_month.compareTo(account_start_date) < 0)
			op_month = dh.getFirstDateOfMonth(account_start_date);
		if (cl_month.compareTo(account_start_date) < 0)
			cl_month = dh.getLastDateOfMonth(account_start_date);

		createPDF pdf = new createPDF(this);
		if (create_pdf) { // if user chooses to export PDF
			// The headings come in the same order in PDF, HTML and CSV: company name, rate line,
			// account, then date range.
			Paragraph p1 = new Paragraph(company_name,
					pdf.textCompanyName);
			document.add(p1);
			p1 = new Paragraph(getString(R.string.interest_calculations)
					+ ": " + currencyFormatter.format(intPercent) + " "
					+ getString(R.string.percent_per) + " "
					+ currencyFormatter.format(intDays) + " "
					+ getString(R.string.days),
					pdf.textReportName);
			document.add(p1);
			p1 = new Paragraph(account_name, pdf.textReportName);
			document.add(p1);
			p1 = new Paragraph(dh.dateSqliteToNormal(op_month) + " "
					+ getString(R.string.to) + " "
					+ dh.dateSqliteToNormal(cl_month), pdf.textReportName);
			document.add(p1);
			document.add(Chunk.NEWLINE);
		}

		String htmlText = "<html><head>"
				+ "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">"
				+ "<style>body{font-size:15px;}table,p{font-size:12px;}</style>" + "</head>"
				+ "<body style=\"font-family:Calibri\">";
		htmlText += "<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">"
				+ company_name + "</font>";
		htmlText += "<br/><font style=\"font-weight:bold;\">"
				+ getString(R.string.interest_calculations) + ": "
				+ currencyFormatter.format(intPercent) + " "
				+ getString(R.string.percent_per) + " "
				+ currencyFormatter.format(intDays) + " "
				+ getString(R.string.days);
		htmlText += "<br/>" + account_name;
		htmlText += "<br/>" + dh.dateSqliteToNormal(op_month) + " "
				+ getString(R.string.to) + " "
				+ dh.dateSqliteToNormal(cl_month) + "</font>";

		// Every CSV field is wrapped in double quotes so commas inside names stay in one column.
		// The rate and days use plain String.format rather than the grouping formatter.
		myCSV = "\"" + company_name.toUpperCase() + "\"\n";
		myCSV += "\"" + getString(R.string.interest_calculations) + ": "
				+ String.format(rateFormat, intPercent) + " "
				+ getString(R.string.percent_per) + " "
				+ String.format(rateFormat, intDays) + " "
				+ getString(R.string.days) + "\"\n";
		myCSV += "\"" + account_name + "\"\n";
		myCSV += "\"" + dh.dateSqliteToNormal(op_month) + " "
				+ getString(R.string.to) + " "
				+ dh.dateSqliteToNormal(cl_month) + "\"\n\n";

		// The percent in the width is written as the entity &#37;, as every other % will be once
		// the page is finished.
		htmlText += "<table width=100&#37; cellpadding=3>";
		htmlText += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"
				+ getString(R.string.date)
				+ "</td><td>"
				+ getString(R.string.v_no)
				+ "</td><td>"
				+ getString(R.string.amount)
				+ "</td><td>"
				+ getString(R.string.outstanding_amount)
				+ "</td><td>"
				+ getString(R.string.interest) + "</td></tr>";
		myCSV += "\"" + getString(R.string.date).toUpperCase() + "\"" + ","
				+ "\"" + getString(R.string.v_no).toUpperCase() + "\"" + ","
				+ "\"" + getString(R.string.amount).toUpperCase() + "\"" + ","
				+ "\"" + getString(R.string.outstanding_amount).toUpperCase()
				+ "\"" + "," + "\""
				+ getString(R.string.interest).toUpperCase() + "\"\n";

		if (create_pdf) { // if user chooses to export PDF
			// Five columns to match the HTML table; every row added below must supply five cells,
			// counting colspans.
			report_table = new PdfPTable(5); // a table with five columns
			report_table.setWidthPercentage(100); // table width = 100% of page width

			cell = pdf.createCell(getString(R.string.date), (short) 0);
			report_table.addCell(cell); // add column to PDF table
			cell = pdf.createCell(getString(R.string.v_no), (short) 0);
			report_table.addCell(cell); // add column to PDF table
			cell = pdf.createCell(getString(R.string.amount), (short) 0);
			report_table.addCell(cell); // add column to PDF table
			cell = pdf.createCell(getString(R.string.outstanding_amount), (short) 0);
			report_table.addCell(cell); // add column to PDF table
			cell = pdf.createCell(getString(R.string.interest), (short) 0);
			report_table.addCell(cell); // add column to PDF table
		}

		// isAsset is true only when the account's group equals the debtors group string; it is
		// passed to the voucher query with the moved range.
		String account_group = dh.getAccountType(account_name);
		boolean isAsset = account_group.equals(getString(R.string.group_debtors));
		// get the debit/credit vouchers of the account between the start and end dates
		Cursor rows = dh.getDebitCreditVchGivenAccNameDateRange(account_name, op_month, cl_month, isAsset);
		long difference;
		// For each voucher the interest takes one of two paths. With bill receipts up to cl_month,
		// interest is summed over the periods between payments on the shrinking balance. Without
		// any, one period runs to cl_month on the full amount.
		if (rows.moveToFirst()) {
			do {
				vch_id = rows.getString(rows.getColumnIndex("v_id"));
				amount = rows.getDouble(rows.getColumnIndex("amount"));
				vch_type = rows.getString(rows.getColumnIndex("v_type"));
				date = rows.getString(rows.getColumnIndex("date"));
				// Every period ends at the report's end date, not at today, so the same range
				// always gives the same interest.
				String curr_date = cl_month;
				// The voucher's own due date is used first, and when it is empty the account's due
				// date for the voucher date; dueDate matters only when fromDueDate is set.
				String dueDate = dh.getVoucherDueDate(Integer.parseInt(vch_id));
				if(BKConstants.isEmpty(dueDate))
					dueDate = dh.getAccountDueDate(account_name,date);
				// These two values assume no payment and no due date: the whole amount from the
				// voucher date to cl_month. They reach the output unchanged only on the no-receipt
				// path with fromDueDate off; the other paths overwrite them.
				difference = dh.getDateDiff(curr_date, date);
				days_interest = getInterest(vch_id, vch_type, amount, difference);
				outstanding_amount = amount; // initialise current outstanding
												// amount to original voucher
												// amount
				// bill receipts against this voucher up to the end date
				Cursor bill_rows = dh.getDetailsFromBillReceiptTableGivenDate(vch_id, cl_month);
				// Sum of every period's interest for this voucher, shown in its main row and added
				// to the total.
				double days_interest_detailed = 0;
				// The sub-table text is built even in condensed mode, because the periods must be
				// walked anyway to get the voucher's interest. It is appended only for DETAILED.
				if (bill_rows.getCount() > 0) {
					String innerHTML = "<tr><td colspan=4><table width=100%; cellpadding=3 style='font-style:italic;font-size:10px;'>";
					innerHTML += "<tr style='font-weight:bold;text-transform:uppercase;text-decoration:underline;'>";
					innerHTML += "<td style='text-align:right;'>"
							+ getString(R.string.amount);
					innerHTML += "<td>" + getString(R.string.start_date);
					innerHTML += "<td>" + getString(R.string.end_date);
					innerHTML += "<td style='text-align:right;'>"
							+ getString(R.string.days);
					innerHTML += "<td style='text-align:right;'>"
							+ getString(R.string.interest);
					innerHTML += "</tr>";

					String innerCSV = "\"" + getString(R.string.amount) + "\"" + ","
							+ "\"" + getString(R.string.start_date) + "\""
							+ "," + "\"" + getString(R.string.end_date) + "\""
							+ "," + "\"" + getString(R.string.days) + "\""
							+ "," + "\"" + getString(R.string.interest) + "\""
							+ "\n";

					if (create_pdf) { // if user chooses to export PDF
						inner_table = new PdfPTable(5); // a table with five columns
						inner_table.setWidthPercentage(100); // table width = 100% of page width

						cell = pdf.createCell(getString(R.string.amount), (short) 19);
						inner_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(getString(R.string.start_date), (short) 18);
						inner_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(getString(R.string.end_date), (short) 18);
						inner_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(getString(R.string.days), (short) 19);
						inner_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(getString(R.string.interest), (short) 19);
						inner_table.addCell(cell); // add column to PDF table
					}
					// compute interest based on sub-totals (date of payments)
					boolean compute_based_on_due_date = fromDueDate;
					// first_date is where the next period starts: the voucher date at first, then
					// each payment date in turn.
					String first_date = date;
					// Example with 12 per 365: a 1000 voucher on day 0, payments of 400 on day 10
					// and 300 on day 25, report end on day 40. The loop charges 1000 for 10 days
					// (3.29) and 600 for 15 days (2.96). Afterwards 300 remains for 15 days
					// (1.48), so the voucher shows 300 outstanding and 7.73 interest.
					if (bill_rows.moveToFirst()) {
						do {
							date = bill_rows.getString(bill_rows.getColumnIndex("date"));
							String period_start = first_date;
							boolean skip_interest = false;
							// Payments on or before the due date lower the balance without
							// interest. The first later payment starts its period at the due date
							// instead of the previous payment, and the flag drops so later periods
							// run normally. If no payment is after the due date, only the final
							// period after the last payment carries interest.
							if(compute_based_on_due_date){
								if(dueDate.compareTo(date) >= 0){
									// payment made on or before the due date: no interest for this period
									skip_interest = true;
								} else {
									// first payment after the due date: interest runs from the due date
									period_start = dueDate;
									compute_based_on_due_date = false;
								}
							}
							if (!skip_interest) {
								// Same formula as getInterest but applied to the running balance,
								// never to the taxable value, whatever computeOnSubtotal says.
								days = dh.getDateDiff(date, period_start);
								days_interest = intPercent * outstanding_amount / 100.0 * days / intDays;
								days_interest_detailed += days_interest;
								innerHTML += "<tr><td style='text-align:right;'>" + currencyFormatter.format(outstanding_amount);
								innerHTML += "<td>" + dh.dateSqliteToNormal(period_start);
								innerHTML += "<td>" + dh.dateSqliteToNormal(date);
								innerHTML += "<td style='text-align:right;'>" + days;
								innerHTML += "<td style='text-align:right;'>" + currencyFormatter.format(days_interest)
										+ "</tr>";

								innerCSV += "\""
										+ String.format(amountFormat,
												outstanding_amount) + "\"" + ","
										+ "\""
										+ dh.dateSqliteToNormal(period_start)
										+ "\"" + "," + "\""
										+ dh.dateSqliteToNormal(date) + "\""
										+ "," + "\"" + days + "\"" + ","
										+ "\""
										+ String.format(amountFormat,
												days_interest) + "\"\n";

								if (create_pdf) { // if user chooses to export PDF
									cell = pdf.createCell(
											currencyFormatter.format(outstanding_amount),
											(short) 20);
									inner_table.addCell(cell); // add column to PDF table
									cell = pdf.createCell(
											dh.dateSqliteToNormal(period_start),
											(short) 17);
									inner_table.addCell(cell); // add column to PDF table
									cell = pdf.createCell(
											dh.dateSqliteToNormal(date),
											(short) 17);
									inner_table.addCell(cell); // add column to PDF table
									cell = pdf.createCell("" + days,
											(short) 20);
									inner_table.addCell(cell); // add column to PDF table
									cell = pdf.createCell(currencyFormatter.format(days_interest),
											(short) 20);
									inner_table.addCell(cell); // add column to PDF table
								}
							}
							// The balance drops and the next period starts only after the current
							// period is charged, so each payment's own amount still earns interest
							// up to its date.
							first_date = date;
							outstanding_amount = outstanding_amount
									- bill_rows.getDouble(bill_rows
											.getColumnIndex("amount")); // update the current outstanding amount
																		// by subtracting individual payment amounts
						} while (bill_rows.moveToNext());
					}
					// One more period charges the remaining balance from the last payment date to
					// cl_month. A fully paid voucher gives zero here, and an overpaid one a
					// negative balance and negative interest.
					bill_rows.close();
					innerHTML += "<tr><td style='text-align:right;'>" + currencyFormatter.format(outstanding_amount);
					innerHTML += "<td>" + dh.dateSqliteToNormal(first_date);
					innerHTML += "<td>" + dh.dateSqliteToNormal(cl_month);
					// curr_date equals cl_month, so the HTML, CSV and PDF rows show the same end
					// date although they name it differently.
					difference = dh.getDateDiff(curr_date, first_date);
					innerHTML += "<td style='text-align:right;'>" + difference;
					// interest on the amount still outstanding after the last payment
					days_interest = intPercent * outstanding_amount / 100.0 * difference / intDays;
					days_interest_detailed += days_interest;// update total
															// interest
					innerHTML += "<td style='text-align:right;'>" + currencyFormatter.format(days_interest) + "</tr>";
					innerHTML += "</table>";
					innerHTML += "</tr>";
					innerCSV += "\"" + String.format(amountFormat, outstanding_amount)
							+ "\"" + "," + "\""
							+ dh.dateSqliteToNormal(first_date) + "\"" + ","
							+ "\"" + dh.dateSqliteToNormal(curr_date) + "\""
							+ "," + "\"" + difference + "\"" + "," + "\""
							+ String.format(amountFormat, days_interest)
							+ "\"\n";

					if (create_pdf) { // if user chooses to export PDF
						cell = pdf.createCell(
								currencyFormatter.format(outstanding_amount),
								(short) 20);
						inner_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(
								dh.dateSqliteToNormal(first_date),
								(short) 17);
						inner_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(
								dh.dateSqliteToNormal(curr_date),
								(short) 17);
						inner_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell("" + difference,
								(short) 20);
						inner_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(currencyFormatter.format(days_interest),
								(short) 20);
						inner_table.addCell(cell); // add column to PDF table
					}

					// voucher row with the remaining outstanding amount and the total interest
					vch_no = rows.getString(rows.getColumnIndex("vch_no"));
					// date was overwritten with payment dates inside the loop, so it is read again
					// from the voucher row.
					date = rows.getString(rows.getColumnIndex("date"));
					htmlText += "<tr>";
					htmlText += "<td>" + dh.dateSqliteToNormal(date);
					htmlText += "<td>" + vch_no;
					htmlText += "<td align=right>"
							+ currencyFormatter.format(amount);
					htmlText += "<td align=right>"
							+ currencyFormatter.format(outstanding_amount);
					htmlText += "<td align=right>"
							+ currencyFormatter.format(days_interest_detailed);
					htmlText += "</tr>";

					myCSV += "\"" + dh.dateSqliteToNormal(date) + "\"" + ","
							+ "\"" + vch_no + "\"" + "," + "\""
							+ String.format(amountFormat, amount) + "\""
							+ "," + "\"" + String.format(amountFormat, outstanding_amount)
							+ "\"" + "," + "\""
							+ String.format(amountFormat, days_interest_detailed)
							+ "\"\n";

					if (create_pdf) { // if user chooses to export PDF
						cell = pdf.createCell(dh.dateSqliteToNormal(date),
								(short) 1);
						report_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(vch_no, (short) 1);
						report_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(
								currencyFormatter.format(amount),
								(short) 2);
						report_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(
								currencyFormatter.format(outstanding_amount),
								(short) 2);
						report_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(
								currencyFormatter.format(days_interest_detailed),
								(short) 2);
						report_table.addCell(cell); // add column to PDF table
					}

					// Totals take the balance left after payments and the summed period interest,
					// so total outstanding can be lower than total amount.
					total_amount += amount;
					total_outstanding += outstanding_amount;
					total_interest += days_interest_detailed;

					if (detail == DETAILED) {
						htmlText += innerHTML;
						myCSV += innerCSV;
						if (create_pdf) { // if user chooses to export PDF
							// In the PDF the sub-table sits in one cell spanning four columns, and
							// an empty fifth cell completes the row of the five-column table.
							cell = new PdfPCell(inner_table); // add inner_table to cell (of report_table)
							cell.setColspan(4);
							report_table.addCell(cell); // add column to PDF table
							report_table.addCell("");
						}
					}
				} else {
					// No receipts: the full amount is shown as outstanding.
					date = rows.getString(rows.getColumnIndex("date"));
					vch_no = rows.getString(rows.getColumnIndex("vch_no"));
					// Interest here runs from the due date, capped at cl_month, up to cl_month,
					// and is zero when the due date is on or after cl_month. It goes through
					// getInterest, so computeOnSubtotal applies. Without fromDueDate, dueDate
					// becomes the voucher date only so the sub-row shows it as the start.
					if (fromDueDate) {
						if (dueDate.compareTo(cl_month) > 0)
							dueDate = cl_month;
						difference = dh.getDateDiff(curr_date, dueDate);
						if (difference <= 0)
							days_interest = 0;
						else
							days_interest = getInterest(vch_id, vch_type, amount, difference);
					}
					else
						dueDate = date;
					htmlText += "<tr>";
					htmlText += "<td>" + dh.dateSqliteToNormal(date);
					htmlText += "<td>" + vch_no;
					htmlText += "<td align=right>"
							+ currencyFormatter.format(amount);
					htmlText += "<td align=right>"
							+ currencyFormatter.format(amount);
					htmlText += "<td align=right>"
							+ currencyFormatter.format(days_interest);
					htmlText += "</tr>";

					myCSV += "\"" + dh.dateSqliteToNormal(date) + "\"" + ","
							+ "\"" + vch_no + "\"" + "," + "\""
							+ String.format(amountFormat, amount) + "\""
							+ "," + "\"" + String.format(amountFormat, amount)
							+ "\"" + "," + "\""
							+ String.format(amountFormat, days_interest)
							+ "\"\n";

					if (create_pdf) { // if user chooses to export PDF
						cell = pdf.createCell(dh.dateSqliteToNormal(date),
								(short) 1);
						report_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(vch_no, (short) 1);
						report_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(
								currencyFormatter.format(amount),
								(short) 2);
						report_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(
								currencyFormatter.format(amount),
								(short) 2);
						report_table.addCell(cell); // add column to PDF table
						cell = pdf.createCell(
								currencyFormatter.format(days_interest),
								(short) 2);
						report_table.addCell(cell); // add column to PDF table
					}

					total_amount += amount;
					total_outstanding += amount;
					total_interest += days_interest;

					// This sub-table always has one period, so it goes straight into htmlText and
					// myCSV; there is nothing to sum first.
					if (detail == DETAILED) {
						htmlText += "<tr>";
						htmlText += "<td colspan=4>";
						htmlText += "<table width=100%; cellpadding=3 style='font-style:italic;font-size:10px;'>";
						htmlText += "<tr style='font-weight:bold;text-transform:uppercase;text-decoration:underline;'>";
						htmlText += "<td style='text-align:right;'>"
								+ getString(R.string.amount);
						htmlText += "<td>" + getString(R.string.start_date);
						htmlText += "<td>" + getString(R.string.end_date);
						htmlText += "<td style='text-align:right;'>"
								+ getString(R.string.days);
						htmlText += "<td style='text-align:right;'>"
								+ getString(R.string.interest);

						htmlText += "<tr><td style='text-align:right;'>" + currencyFormatter.format(amount);
						htmlText += "<td>" + dh.dateSqliteToNormal(dueDate);
						htmlText += "<td>" + dh.dateSqliteToNormal(curr_date);
						htmlText += "<td style='text-align:right;'>" + difference;
						htmlText += "<td style='text-align:right;'>" + currencyFormatter.format(days_interest) + "</tr>";

						htmlText += "</table>";
						htmlText += "</tr>";

						myCSV += "\"" + getString(R.string.amount) + "\""
								+ "," + "\"" + getString(R.string.start_date)
								+ "\"" + "," + "\""
								+ getString(R.string.end_date) + "\"" + ","
								+ "\"" + getString(R.string.days) + "\"" + ","
								+ "\"" + getString(R.string.interest) + "\""
								+ "\n";

						myCSV += "\"" + String.format(amountFormat, amount)
								+ "\"" + "," + "\""
								+ dh.dateSqliteToNormal(dueDate) + "\"" + ","
								+ "\"" + dh.dateSqliteToNormal(curr_date)
								+ "\"" + "," + "\"" + difference + "\"" + ","
								+ "\"" + String.format(amountFormat, days_interest) + "\"\n";

						if (create_pdf) { // if user chooses to export PDF
							// Built fresh for each voucher, and attached with the same four-column
							// span and empty fifth cell as inner_table.
							PdfPTable inner_table1 = new PdfPTable(5); // a table with five columns
							inner_table1.setWidthPercentage(100); // table width
																	// = 100% of page width

							cell = pdf.createCell(
									getString(R.string.amount),
									(short) 19);
							inner_table1.addCell(cell); // add column to PDF table
							cell = pdf.createCell(
									getString(R.string.start_date),
									(short) 18);
							inner_table1.addCell(cell); // add column to PDF table
							cell = pdf.createCell(
									getString(R.string.end_date),
									(short) 18);
							inner_table1.addCell(cell); // add column to PDF table
							cell = pdf.createCell(
									getString(R.string.days),
									(short) 19);
							inner_table1.addCell(cell); // add column to PDF table
							cell = pdf.createCell(
									getString(R.string.interest),
									(short) 19);
							inner_table1.addCell(cell); // add column to PDF table

							cell = pdf.createCell(
									currencyFormatter.format(amount),
									(short) 20);
							inner_table1.addCell(cell); // add column to PDF table
							cell = pdf.createCell(
									dh.dateSqliteToNormal(dueDate),
									(short) 17);
							inner_table1.addCell(cell); // add column to PDF table
							cell = pdf.createCell(
									dh.dateSqliteToNormal(curr_date),
									(short) 17);
							inner_table1.addCell(cell); // add column to PDF table
							cell = pdf.createCell("" + difference,
									(short) 20);
							inner_table1.addCell(cell); // add column to PDF table
							cell = pdf.createCell(
									currencyFormatter.format(days_interest),
									(short) 20);
							inner_table1.addCell(cell); // add column to PDF table

							cell = new PdfPCell(inner_table1); // add
																// inner_table1
																// to cell (of
																// report_table)
							cell.setColspan(4);
							report_table.addCell(cell); // add column to PDF
														// table
							report_table.addCell("");
						}
					}
				}
			} while (rows.moveToNext());
		}
		rows.close();

		// The label spans the date and voucher-number columns. Each figure carries the currency
		// symbol, which the CSV leaves out to keep its numbers plain.
		htmlText += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td colspan=2>"
				+ getString(R.string.total)
				+ "</td>"
				+ "<td align='right'>"
				+ currencySymbol
				+ " "
				+ currencyFormatter.format(total_amount)
				+ "</td>"
				+ "<td align='right'>"
				+ currencySymbol
				+ " "
				+ currencyFormatter.format(total_outstanding)
				+ "</td>"
				+ "<td align='right'>"
				+ currencySymbol
				+ " "
				+ currencyFormatter.format(total_interest)
				+ "</td></tr>";
		// The empty first field puts the total label under the voucher-number column.
		myCSV += "\"\",\"" + getString(R.string.total).toUpperCase() + "\",\""
				+ String.format(amountFormat, total_amount) + "\",\""
				+ String.format(amountFormat, total_outstanding) + "\",\""
				+ String.format(amountFormat, total_interest) + "\"\n";

		if (create_pdf) { // if user chooses to export PDF
			cell = pdf.createCell(getString(R.string.total),
					(short) 3);
			cell.setColspan(2);
			report_table.addCell(cell); // add column to PDF table
			cell = pdf.createCell(
					currencySymbol + " "
							+ currencyFormatter.format(total_amount),
					(short) 3);
			report_table.addCell(cell); // add column to PDF table
			cell = pdf.createCell(
					currencySymbol + " "
							+ currencyFormatter.format(total_outstanding),
					(short) 3);
			report_table.addCell(cell); // add column to PDF table
			cell = pdf.createCell(
					currencySymbol + " "
							+ currencyFormatter.format(total_interest),
					(short) 3);
			report_table.addCell(cell); // add column to PDF table
		}

		htmlText += "</table></body></html>";
		// Closing the document completes the PDF file that onPostExecute then names and offers.
		if (create_pdf) { // if user chooses to export PDF
			document.add(report_table); // add PDF table to document
			document.close(); // close the document
		}

		myHTML = htmlText;
		// Every percent sign, including any in names, becomes the entity &#37;. It renders the
		// same but keeps a raw % out of the data string given to the WebView or browser.
		myHTML = myHTML.replaceAll("%", "&#37;");
		// WebView and browser calls must run on the UI thread, and this method runs on the
		// background one.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!isZenfone) {
					webView.loadDataWithBaseURL("", myHTML, "text/html",
							"UTF-8", "");
					// Returning true consumes the long press, so the WebView shows no selection
					// menu.
					webView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							return true;
						}
					});
				} else {
					// The browser path reads create_pdf from the intent again, where a failed PDF
					// open has already set it to false.
					Bundle extras = getIntent().getExtras();
					boolean create_pdf = false;
					if (extras != null)
						create_pdf = extras.getBoolean("create_pdf");
					dh.loadReportInBrowser(true, myHTML, DisplayInterestCalculationsTransactions.this, create_pdf);
				}
			}
		});
	}

	/**
	 * Interest for one whole period on one amount. Example: 1180 at 12 per 365 for 30 days gives
	 * 11.64. With computeOnSubtotal set and one of the four listed types, a taxable value of 1000
	 * gives 9.86 instead. With intDays 0 the double division gives Infinity, or NaN for a zero
	 * amount.
	 */
	private double getInterest(String vch_id, String vch_type, double amount, long days){
		double days_interest = 0;
		if (computeOnSubtotal
				&& (vch_type.equals(getString(R.string.v_type_sales))
						|| vch_type.equals(getString(R.string.v_type_sr))
						|| vch_type.equals(getString(R.string.v_type_purchase)) || vch_type
							.equals(getString(R.string.v_type_pr)))) {
			double taxable_amount = dh.findTaxableValueGivenVid(vch_id,
					vch_type);
			days_interest = (taxable_amount * intPercent / 100) * days
					/ intDays;
		} else
			days_interest = (amount * intPercent / 100) * days / intDays;
		return days_interest;
	}

	/**
	 * showDialog calls this the first time each id is shown. The picker opens at op_month or
	 * cl_month, whose year-month-day parts are parsed here. The activity keeps the created dialog,
	 * so later shows reuse it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		String[] parts;
		switch (id) {
		case DATE_DIALOG_ID_START:
			parts = op_month.split("-");
			mMonth = Integer.valueOf(parts[1]) - 1;// mMonth is 0 based so
													// subtract 1
			mYear = Integer.valueOf(parts[0]);
			mDay = Integer.valueOf(parts[2]);
			return new DatePickerDialog(this, mDateSetListenerStart, mYear,
					mMonth, mDay);
		case DATE_DIALOG_ID_END:
			parts = cl_month.split("-");
			mMonth = Integer.valueOf(parts[1]) - 1;// mMonth is 0 based so
													// subtract 1
			mYear = Integer.valueOf(parts[0]);
			mDay = Integer.valueOf(parts[2]);
			return new DatePickerDialog(this, mDateSetListenerEnd, mYear,
					mMonth, mDay);
		}
		// Any other id has no dialog.
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dh != null) {
			// Closed here only if the build has finished. Otherwise the task is cancelled, and
			// onCancelled closes the database once the background work has returned, so it stays
			// open while interest_calculations is still querying it.
			Log.i("On Destroy", "display interest calculations");
			// While the report is still being built, LoadReport closes dh when it is cancelled.
			if (myTask != null && myTask.getStatus() != AsyncTask.Status.FINISHED)
				myTask.cancel(true);
			else
				dh.close(); // close database
		}
	}

	/**
	 * Shows a cancellable progress dialog while interest_calculations runs off the UI thread. On
	 * success it then starts printing or offers the PDF written during that run.
	 */
	private class LoadReport extends AsyncTask<Void, Void, Boolean> {

		private final ProgressDialog dialog = new ProgressDialog(
				DisplayInterestCalculationsTransactions.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.in_progress));
			this.dialog.setCancelable(true);
			// Cancelling the dialog cancels the task and closes the screen; onCancelled then
			// closes the database once the activity has been destroyed.
			this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					myTask.cancel(true);
					finish();
				}
			});
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... args) {
			try {
				interest_calculations(); // run interest calculations
			} catch (DocumentException e) {
				e.printStackTrace();
				// A DocumentException returns false, so onPostExecute offers no PDF.
				return false;
			}
			return true;
		}

		@Override
		protected void onCancelled(Boolean result) {
			// AsyncTask calls this instead of onPostExecute after cancel, once doInBackground has
			// returned and dh is no longer in use. It closes dh only if onDestroy has already run,
			// since onDestroy left it open.
			if (isDestroyed())
				dh.close();
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// Dismissed whether or not the build succeeded.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The flags are read again from the intent, so a failed PDF open, which cleared them,
			// leads to neither printing nor the export dialog.
			if (success) {
				boolean create_pdf = false;
				boolean cloud_print = false;
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					create_pdf = extras.getBoolean("create_pdf");
					cloud_print = extras.getBoolean("cloud_print");
				}

				// The PDF was named with the dates as asked, before they were moved to the account's
				// creation month.
				String pdfName = dh.get_company_name()
						+ "_Interest_Calculations_" + account_name + "_"
						+ getIntent().getStringExtra("from_date") + "_" + getIntent().getStringExtra("to_date") + ".pdf";

				File direct = new File(BKConstants.getBKDirectoryPath(""));
				File desFile = new File(direct, pdfName.replace("/", "_"));
				// Printing hands PrintDialogActivity a FileProvider content URI for the PDF; the
				// authority string must match the provider declared for the app.
				if (cloud_print) { // if user chooses to print
					Toast.makeText(DisplayInterestCalculationsTransactions.this,
							desFile.getAbsolutePath() + " " + getString(R.string.created),
							Toast.LENGTH_LONG).show();
					Uri myUri = FileProvider.getUriForFile(DisplayInterestCalculationsTransactions.this,
							"com.zalvimex.provider", desFile);
					Intent printInt  = new Intent(DisplayInterestCalculationsTransactions.this, PrintDialogActivity.class);
					printInt.setDataAndType(myUri, "application/pdf");
					printInt.putExtra("title", desFile.getAbsolutePath());
					startActivity(printInt);
				}
				// Without printing, the export dialog is shown only for a PDF run; a plain report
				// ends here.
				if (!cloud_print) {
					if(create_pdf)
						dh.postExportReportDialog(desFile, dh.get_company_name()
								+ ": "
								+ getString(R.string.interest_calculations)
								+ " - " + account_name + " - "
								+ dh.dateSqliteToNormal(op_month) + " "
								+ getString(R.string.to) + " "
								+ dh.dateSqliteToNormal(cl_month),
								"PDF",DisplayInterestCalculationsTransactions.this);
				}
			}
		}
	}

	/**
	 * Creates the DataHelper for the database name stored in preferences; onCreate calls it before
	 * LoadReport starts, and every query in this class goes through dh.
	 */
	public void initializeDatabase() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String globalDatabaseName = prefs.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
		dh = new DataHelper(globalDatabaseName, this);
	}

	private boolean isExternalStorageAvail() {
		String state = Environment.getExternalStorageState();

		// MEDIA_MOUNTED means external storage is present and can be read and written; every
		// export choice needs it.
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
		// Reapplies the language preference after a configuration change this activity handles, so
		// strings stay in the chosen language.
		setLocale();
	}

	private void setLocale() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String language = prefs.getString("languagePref", "en");
		Configuration config = getResources().getConfiguration();
		// An empty preference keeps the current locale; otherwise the process-wide default locale
		// changes too.
		if (language.length() > 0) {
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config,
					getResources().getDisplayMetrics());
		}
	}

	/**
	 * Offers five choices whose positions pick the branch: 0 PDF, 1 CSV, 2 HTML, 3 print, 4 share
	 * as images. All work from the report already built (myHTML, myCSV or the WebView), except the
	 * iText PDF route, which rebuilds it by restarting the activity.
	 */
	@Override
	public void exportButtonClicked() {

		final CharSequence items[] = { "PDF", "CSV/Excel", "HTML", getString(R.string.print_via_google_cloud),getString(R.string.share_image) };
		final ProgressDialog pd = new ProgressDialog(this);
		// A one-element array, so the click listener and the print callback, both anonymous
		// classes, can set and read the file.
		final File[] desFile = new File[1];
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.export_as));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int item) {
				if (isExternalStorageAvail()) // if SD card is mounted and
												// available for reading and
												// writing
				{
					// The export folder is created if missing before any file is written.
					File direct = new File(BKConstants.getBKDirectoryPath("")); // get
																				// SD
																				// card
																				// path
					if (!direct.exists()) // check if Book keeper directory
											// already exists
					{
						direct.mkdirs();
					}

					if (item == 0) {
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						String preference = prefs.getString("webPrintStyleForReportPref", "Print Style 2");
						// Accounting builds using a style other than Print Style 2, and the
						// isZenfone path, which has no WebView, reload the screen with create_pdf
						// set to use the iText PDF. All others print the WebView to PDF.
						if (isZenfone || (Singleton.INSTANCE.isAccountingApplication(DisplayInterestCalculationsTransactions.this) && !preference.equals("Print Style 2"))) {
							// create_pdf travels in the intent; the restarted run writes the file
							// in interest_calculations and its onPostExecute shows the export
							// dialog.
							Intent myTransferIntent = getIntent();
							myTransferIntent.putExtra("create_pdf", true);
							myTransferIntent.putExtra("cloud_print", false);
							startActivity(myTransferIntent); // start the same
																// activity
																// again
							finish();
						}
						else {
							// This progress dialog cannot be cancelled and is dismissed only in
							// the success callback.
							pd.setMessage(getString(R.string.in_progress));
							pd.setCancelable(false);
							pd.setIndeterminate(true);
							pd.show();
							String pdfName = dh.get_company_name()
									+ "_Interest_Calculations_" + account_name
									+ "_" + op_month + "_" + cl_month + ".pdf";
							// Unlike the other export names, this one replaces dashes, so the
							// dates appear with underscores.
							String pdfName1 = pdfName.replace("-", "_");
							desFile[0] = new File(direct, pdfName1);
							// An older file of the same name is deleted before the print job
							// writes the new one.
							if (desFile[0].exists())
								desFile[0].delete();
							BKConstants.createWebPrintJob(DisplayInterestCalculationsTransactions.this,webView,desFile[0].getAbsolutePath(),new BKConstants.PdfCreateListener() {
								@Override
								public void success() {
									// The callback can arrive after the user has left, so the
									// dialog and export prompt are handled only while the activity
									// is still alive.
									if(!isDestroyed() && !isFinishing())
									{
										if (pd != null && pd.isShowing()) {
											pd.dismiss();
										}
										dh.postExportReportDialog(desFile[0], dh.get_company_name() + ": " + getString(R.string.interest_calculations)+ " - " + account_name + " - "+ dh.dateSqliteToNormal(op_month) + " "+ getString(R.string.to) + " "+ dh.dateSqliteToNormal(cl_month),
												items[item].toString(),DisplayInterestCalculationsTransactions.this);
									}
								}
							});
						}

					} else if (item == 3) { // if user chooses to print via
											// Google Cloud Print

						if (isZenfone) {
							Toast.makeText(
									DisplayInterestCalculationsTransactions.this,
									getString(R.string.print_msg_zenfone),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Printing goes straight from the WebView and keeps no file, so desFile is
						// cleared.
						dh.createWebPrintJob(webView,
								DisplayInterestCalculationsTransactions.this);
						desFile[0] = null;
					} else if (item == 1) {

						// The CSV text from the report run is written as it is, encoded by
						// getBytes with the platform default charset.
						String csvName = dh.get_company_name()
								+ "_Interest_Calculations_" + account_name
								+ "_" + op_month + "_" + cl_month + ".csv";
						String csvName1 = csvName.replace("/", "_");
						desFile[0] = new File(direct, csvName1);
						try {
							FileOutputStream out = new FileOutputStream(
									desFile[0].getAbsolutePath());
							out.write(myCSV.getBytes());
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DisplayInterestCalculationsTransactions.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							// Returning here skips the export prompt for a file that was not
							// written.
							return;
						}

					} else if (item == 2) {
						// The saved page is myHTML after its % signs became entities, the same
						// page the WebView shows.
						String htmlName = dh.get_company_name()
								+ "_Interest_Calculations_" + account_name
								+ "_" + op_month + "_" + cl_month + ".html";
						String htmlName1 = htmlName.replace("/", "_");
						desFile[0] = new File(direct, htmlName1);
						try {
							FileOutputStream out = new FileOutputStream(
									desFile[0].getAbsolutePath());
							out.write(myHTML.getBytes());
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DisplayInterestCalculationsTransactions.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							return;
						}

					} else if (item == 4) {
						if (isZenfone) {
							Toast.makeText(
									DisplayInterestCalculationsTransactions.this,
									getString(R.string.images_cant_captured),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// generate image for web view
						int wdth = View.MeasureSpec.makeMeasureSpec(0, 0);
						// A size of 0 with mode 0 is an UNSPECIFIED measure spec, so the WebView
						// measures to its full content height rather than the screen and is laid
						// out at that size before drawing.
						int hgt = View.MeasureSpec.makeMeasureSpec(0, 0);
						webView.measure(wdth, hgt); // initializing
						webView.layout(0, 0, webView.getMeasuredWidth(),
								webView.getMeasuredHeight());
						webView.setDrawingCacheEnabled(true);
						webView.buildDrawingCache();
						// The whole page is drawn into one ARGB_8888 bitmap, four bytes per pixel,
						// which is then cut into slices.
						Bitmap bitmap = Bitmap
								.createBitmap(webView.getMeasuredWidth(),
										webView.getMeasuredHeight(),
										Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						Paint paint = new Paint();
						int iHeight = bitmap.getHeight();
						canvas.drawBitmap(bitmap, 0, iHeight, paint);
						webView.draw(canvas);
						if (bitmap != null) {
							try {
								ArrayList<Uri> uris = new ArrayList<Uri>();
								// split the image into parts of fixed height
								int bmpHeight = bitmap.getHeight();
								int parts = 0;
								// Slices are 750 pixels high and the count rounds up, so an
								// 1800-pixel page gives three parts of 750, 750 and 300.
								int BMP_HEIGHT = 750;
								int bmpWidth = bitmap.getWidth();
								if (bmpHeight % BMP_HEIGHT == 0)
									parts = Math.abs(bmpHeight / BMP_HEIGHT);
								else
									parts = Math.abs(bmpHeight / BMP_HEIGHT) + 1;
								int height = 0;
								for (int index = 0; index < parts; index++) {
									Bitmap part = null;
									// subPart is the height left below the slices already taken;
									// the last slice uses it when it is shorter than 750.
									int subPart = bmpHeight - height;
									if (bmpHeight - height < BMP_HEIGHT)
										part = Bitmap.createBitmap(bitmap, 0,
												index * BMP_HEIGHT, bmpWidth,
												subPart);
									else
										part = Bitmap.createBitmap(bitmap, 0,
												index * BMP_HEIGHT, bmpWidth,
												BMP_HEIGHT);
									// Each slice is saved under an indexed name and recycled once
									// saved; the share then uses FileProvider URIs for the same
									// names in the export folder.
									dh.saveToJPEG(part, "BKImage" + index
											+ ".png");
									height += BMP_HEIGHT;
									part.recycle();
									File imagePath = new File(direct,
											"BKImage" + index + ".png");
									Uri contentUri = FileProvider.getUriForFile(
											DisplayInterestCalculationsTransactions.this,
											"com.zalvimex.provider", imagePath);
									uris.add(contentUri);
								}
								bitmap.recycle();
								Toast.makeText(getApplicationContext(),
										getString(R.string.images_captured_share_now),
										Toast.LENGTH_LONG).show();
								// All slices go out in one ACTION_SEND_MULTIPLE with the company
								// name as subject.
								Intent shareIntent = new Intent();
								shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
								shareIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
								shareIntent.setType("image/*");
								shareIntent.putParcelableArrayListExtra(
										Intent.EXTRA_STREAM, uris);
								startActivity(shareIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else
						desFile[0] = null;

					// Only CSV and HTML reach the prompt here: the PDF gets it from its callback
					// or the restarted run, printing needs none, and images are shared directly.
					if (item == 1 || item == 2) {
						dh.postExportReportDialog(desFile[0], dh.get_company_name()
								+ ": " + getString(R.string.interest_calculations)
								+ " - " + account_name + " - "
								+ dh.dateSqliteToNormal(op_month) + " "
								+ getString(R.string.to) + " "
								+ dh.dateSqliteToNormal(cl_month),
								items[item].toString(),DisplayInterestCalculationsTransactions.this);
					}
				} else
					// SD card not available
					Toast.makeText(
							DisplayInterestCalculationsTransactions.this,
							getString(R.string.extern_storage_not_available)
									+ " "
									+ getString(R.string.export_failed),
							Toast.LENGTH_LONG).show();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
