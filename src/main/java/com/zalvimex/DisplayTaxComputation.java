/*
 * Builds a tax computation report for a date range and a chosen set of tax accounts, producing the
 * same content in up to three forms at once: an HTML string shown in a WebView or opened in a
 * browser, a CSV string, and, on request, an iText PDF table. onCreate reads the range and account
 * filter from the launching Intent, sets up number formats and starts the LoadReport task. That
 * task's background call to loadWebView writes the header, calls displayTaxComputationNew once
 * each for output tax, input tax and adjustments, and combines their returned totals into tax
 * payable. myHTML, myCSV, table and dt_taxableValues are shared fields that these calls append to
 * or read in that fixed order. Changing dates or the account filter never reloads in place: the
 * Intent extras are updated and the activity restarts itself, and exportButtonClicked writes or
 * shares whichever form the user picks.
 */
package com.zalvimex;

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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.dialogs.CommonNepaliDatePicker;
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

/**
 * Date, filter and export controls sit in report_menu; the report area itself is added to
 * ll_reports_main in code.
 */
public class DisplayTaxComputation extends ReportsBaseActivity {
	private DataHelper dh;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; the start picker's
	 * handler opens the end picker, so the two are always used as a pair.
	 */
	static final int DATE_DIALOG_ID_START = 0, DATE_DIALOG_ID_END = 1;
	/**
	 * Last picked date parts; mMonth is zero-based, as DatePickerDialog gives it, hence the +1
	 * before returnDate.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * op_month and cl_month hold the report range from the Intent and feed every query and title;
	 * start_date and end_date hold only a newly picked range until checkDates restarts the
	 * activity with it.
	 */
	String cl_month = null, op_month = null, start_date = null,end_date=null, currencySymbol;
	private WebView webView;
	/**
	 * actualTaxAcc lists every tax account from the database; selectedTaxAcc is the subset shown,
	 * defaulting to all of them when the Intent carries no filter.
	 */
	ArrayList<String> selectedTaxAcc, actualTaxAcc;
	/**
	 * Display values use numberFormat with locale grouping while the CSV uses decimalFormat, so
	 * with two places 1234.5 shows as 1,234.50 under en_US but is written as 1234.50 in the CSV.
	 */
	NumberFormat numberFormat;
	String decimalFormat = "%.2f";
	/**
	 * When set, no WebView is created and webView stays null; the report is opened in an external
	 * browser instead, and the print and image exports refuse to run.
	 */
	boolean isZenfone;
	/**
	 * Output tax minus input tax plus adjustments, set again on each loadWebView run.
	 */
	double taxPayable = 0;
	/**
	 * Both strings are rebuilt from the start by loadWebView and appended to by the section
	 * methods; exports write whatever the last run produced.
	 */
	String myHTML = null, myCSV = null;
	/**
	 * The three-column PDF table, created only when a PDF is requested; the section methods add
	 * rows to it, so it must exist before they run with createPdf true.
	 */
	PdfPTable table = null;
	/**
	 * Per-voucher, per-tax-account taxable values loaded before the output section;
	 * displayTaxComputationNew reads it and back-calculates from the tax rate when no entry
	 * matches.
	 */
	HashMap<Integer, DisplayGSTR1.Gstr1Model> dt_taxableValues;
	// creating a new variable for our task.
	LoadReport myTask;
	/**
	 * Used instead of DatePickerDialog when the nepaliDatePref preference is on; both routes end
	 * in the same afterStartDateSelection and afterEndDateSelection handlers.
	 */
	CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());

	/**
	 * Both permission checks run before any layout is set, and a failure finishes the activity at
	 * once. The report load is started before the button listeners are attached; it only reads
	 * fields assigned above it, so those assignments must stay ahead of execute.
	 */
	public void onCreate(Bundle icicle) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		int theme = sharedPrefs.getInt("theme", R.style.CustomActionBarTheme);
		setTheme(theme);
		super.onCreate(icicle);
		boolean retVal = UserPermissions.checkUserPermissions(this.getClass().toString(), null, null,null ,this);
		if (false == retVal) {
			finish();
			return;
		}
		boolean reportStatus = UserPermissions.checkReportPermissions(
				"Tax Computation", this);
		if (false == reportStatus) {
			finish();
			return;
		}
		// Must be called before any WebView is created in the process; it lets webView.draw render
		// the whole page rather than only the visible part, which the image-share export relies
		// on.
		WebView.enableSlowWholeDocumentDraw();
		setContentView(R.layout.display_tax_computation);
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		BKConstants.findViews(this, findViewById(android.R.id.content));
		BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));
		new FlurryEvent().logEvent(getClass().getSimpleName());
		// dh must be open before the Intent handling below, since the tax account list is read
		// from it.
		initializeDatabase();
		getSupportActionBar().hide();

		// On a restart after a date or filter change these extras carry the new values; from_date
		// and to_date feed every query, and no default is set here when they are absent.
		Bundle getDates = getIntent().getExtras();
		if (getDates != null) {
			op_month = getDates.getString("from_date");
			cl_month = getDates.getString("to_date");
			selectedTaxAcc = getDates.getStringArrayList("selected_tax_accounts");
		}
		actualTaxAcc=new ArrayList<String>();
		// Every tax account name in cursor order; this list is offered to the filter screen and
		// used as the default selection.
		Cursor master = dh.getDetailsFromTaxGivenTaxCategory();
		if (master.moveToFirst()) {
			do { // Populate the items.
				String scheme_name = master.getString(master.getColumnIndex("scheme_name"));
				actualTaxAcc.add(scheme_name);
			} while (master.moveToNext());
		}
		master.close();
		// A null filter means a launch without a selection, so every account is shown.
		if(selectedTaxAcc==null){
			selectedTaxAcc=new ArrayList<String>();
			selectedTaxAcc.addAll(actualTaxAcc);
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Stored as text; "3" becomes the CSV pattern %.3f and sets both the minimum and maximum
		// fraction digits of numberFormat to 3, so amounts always show exactly that many places.
		String noOfDecimlPlaces=preferences.getString("noOfDecimalPref","2");
		decimalFormat = "%."+noOfDecimlPlaces+"f";


		//number format instance for currency
		String currencyFormat=preferences.getString("currencyFormatPref", "en_US");
		// The preference is expected as language_country, e.g. en_US splits into en and US, which
		// together pick the grouping and decimal separators.
		String[] currencyVariables=currencyFormat.split("_");
		numberFormat = NumberFormat.getNumberInstance(new Locale(currencyVariables[0],currencyVariables[1]));
		numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimlPlaces));
		numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimlPlaces));
		//get currency symbol
		currencySymbol=preferences.getString("currencySymbolPref", "$");

		RelativeLayout lm =(RelativeLayout) findViewById(R.id.ll_reports_main);
		// allotting the web view to the one created in UI
		isZenfone=preferences.getBoolean("isZenfone", false);
		// The WebView is placed above report_menu so the buttons stay visible; zoom works by
		// gesture with the on-screen zoom controls hidden.
		if(!isZenfone){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ABOVE, R.id.report_menu);
			webView = new WebView(this);
			lm.addView(webView, params);
			// sets the option to zoom the web view
			WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			webSettings.setAllowFileAccess(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
		}else{
			// Browser mode: a centred button opens whatever myHTML holds when pressed, which the
			// background load fills in.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			Button button=new Button(this);
			button.setText(getString(R.string.open_in_browser));
			lm.addView(button,params);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dh.loadReportInBrowser(false, myHTML,DisplayTaxComputation.this, false);
				}
			});
		}
		// Initial load without a PDF; the PDF export may later start a second LoadReport with PDF
		// enabled, replacing myTask.
		myTask = new LoadReport(false);
		myTask.execute();



		ImageButton bt_export = (ImageButton) findViewById(R.id.bt_report_export);
		ImageButton  bt_start_date_picker = (ImageButton) findViewById(R.id.bt_report_calendar);
		ImageButton  bt_filter = (ImageButton)findViewById(R.id.bt_filter);

		// trigger export button
		bt_export.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Export begins with a storage write permission check on this activity.
				checkForPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayTaxComputation.this);
			}
		});
		// The calendar button always picks the start date first; the end date picker follows from
		// afterStartDateSelection.
		bt_start_date_picker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(DisplayTaxComputation.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
				SharedPreferences preferences = Singleton.INSTANCE.getSharedPreferences(DisplayTaxComputation.this);
				boolean isNepaliDate = preferences.getBoolean("nepaliDatePref", false);
				if(isNepaliDate){
					showNepaliStartDatePicker();
				}else {
					showDialog(DATE_DIALOG_ID_START);
				}
			}
		});
		bt_filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends both the full and the current account lists; the result comes back to
				// onActivityResult with request code 1.
				Intent filterTaxAccounts = new Intent(DisplayTaxComputation.this,FilterTaxAccounts.class);
				filterTaxAccounts.putExtra("all_tax_accounts",actualTaxAcc);
				filterTaxAccounts.putExtra("selected_tax_accounts",selectedTaxAcc);
				startActivityForResult(filterTaxAccounts,1);
			}
		});
	} 
	
	/**
	 * Runs on the LoadReport background thread and rebuilds myHTML and myCSV from the start, plus
	 * the PDF when createPDF is true. Order matters: header, column headings, output tax, input
	 * tax, adjustments, then tax payable, because each section method appends its rows and total
	 * to the shared strings and table. Only the final WebView or browser load is posted to the UI
	 * thread.
	 */
	private void loadWebView(boolean createPDF) throws DocumentException{
		createPDF p =new createPDF(this);
		SharedPreferences shref=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean isNepaliDateSet=shref.getBoolean("nepaliDatePref", false);

	    Document document = null;
		// The PDF is written straight into the report folder under a name built from the company
		// and range; the PDF export for the accounting app uses the same name.
		if(createPDF){
			//create the pdf
		    document = new Document();
		    String pdfName=dh.get_company_name()+"_tax_computation_"+op_month+" - "+cl_month+".pdf";
		    File pdfFolder = new File(BKConstants.getBKDirectoryPath("")); 
			
			File myFile = new File(pdfFolder, pdfName);
		    FileOutputStream output = null;
			try {
				output = new FileOutputStream(myFile);
		    	PdfWriter.getInstance(document, output); 
			} catch (Exception e) {
				e.printStackTrace();
				throw new DocumentException(e.getMessage());
			}
		    document.open();
		}

		String companyName = dh.get_company_name();
		myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">";
		myHTML+="<style>body{font-size:15px;}table,p{font-size:12px;}</style></head><body style=\"font-family:Calibri\"><font style=\"color:004071;font-weight:bold;text-transform:uppercase\">"+companyName+"</font><br/>";
		myHTML+="<font style=\"font-weight:bold;\">"+getString(R.string.tax_computation)+"<br/>"+dh.dateSqliteToNormal(op_month)+" "+getString(R.string.to)+" "+dh.dateSqliteToNormal(cl_month)+"</font>";
		// Every CSV value is wrapped in quotes so commas inside names or translated labels stay
		// within one field.
		myCSV="\""+companyName.toUpperCase()+"\"\n";
		myCSV+="\""+getString(R.string.tax_computation)+"\"\n";
		myCSV+="\""+dh.dateSqliteToNormal(op_month)+" "+getString(R.string.to)+" "+dh.dateSqliteToNormal(cl_month)+"\"\n\n";

		if(createPDF) {
			document.add(new Paragraph(companyName, p.textCompanyName));
			document.add(new Paragraph(getString(R.string.tax_computation), p.textReportName));
			document.add(new Paragraph(dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(cl_month), p.textReportName));
			// The Nepali date line is added only when nepaliDatePref is on, matching the HTML and
			// CSV lines below.
			if (isNepaliDateSet) {
				document.add(new Paragraph(BKConstants.setNepaliDate(op_month, isNepaliDateSet,this) + " " + getString(R.string.to) + " " + BKConstants.setNepaliDate(cl_month, isNepaliDateSet,this), p.textReportName));
			}
			document.add(Chunk.NEWLINE);

			//add table
			table = new PdfPTable(3);
			table.setWidthPercentage(100);
		}

		if(isNepaliDateSet) {
			myHTML+="<br/><font style=\"font-weight:bold;\">"+BKConstants.setNepaliDate(op_month,isNepaliDateSet,this)+" "+getString(R.string.to)+" "+BKConstants.setNepaliDate(cl_month,isNepaliDateSet,this)+"</font>";
			myCSV+="\""+BKConstants.setNepaliDate(op_month,isNepaliDateSet,this)+" "+getString(R.string.to)+" "+BKConstants.setNepaliDate(cl_month,isNepaliDateSet,this)+"\"\n\n";
		}

		myHTML+="<table width=100&#37; cellpadding=3>";//&#37 is same as %
		myHTML+="<tr><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+getString(R.string.particulars)+"</td>";
		myHTML+="<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+getString(R.string.assess_value)+"</td>";
		myHTML+="<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+getString(R.string.tax_amt)+"</td></tr>";
		myCSV+="\""+getString(R.string.particulars).toUpperCase()+"\",\""+getString(R.string.assess_value).toUpperCase()+"\",\""+getString(R.string.tax_amt).toUpperCase()+"\"\n";

		if(createPDF){
			table.addCell(p.createCell(getString(R.string.particulars),(short) 0));
			table.addCell(p.createCell(getString(R.string.assess_value),(short) 0));
			table.addCell(p.createCell(getString(R.string.tax_amt),(short) 0));
		}
		// Second heading row stating that both numeric columns cover only the chosen range.
		myHTML+="<tr><td></td><td>("+getString(R.string.for_period_selected)+")</td><td>("+getString(R.string.for_period_selected)+")</td></tr>";
		myCSV+="\"\",\"("+getString(R.string.for_period_selected)+")\",\"("+getString(R.string.for_period_selected)+")\"\n";

		if(createPDF){
			table.addCell(p.createCell("",(short) 0));
			table.addCell(p.createCell("("+getString(R.string.for_period_selected)+")",(short) 0));
			table.addCell(p.createCell("("+getString(R.string.for_period_selected)+")",(short) 0));
		}

		myHTML+="<tr><td colspan=3 style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+getString(R.string.output_tax)+"</td></tr>";
		myCSV+="\""+getString(R.string.output_tax).toUpperCase()+"\"\n";
		if(createPDF) {
			PdfPCell cell = p.createCell(getString(R.string.output_tax),(short) 0);
			cell.setColspan(3);
			table.addCell(cell);
		}
		// Loaded once for the whole range before the output section and read by every section
		// call; the false argument is passed through unchanged.
		dt_taxableValues=dh.findTaxableValueForEveryVIdAndTaxSchemeName(op_month, cl_month,false);
		// Each section call appends its account rows and a total row, and returns its tax total.
		double totalOutputTax=displayTaxComputationNew(getString(R.string.v_type_sales), createPDF);//output

		myHTML+="<tr><td colspan=3 style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+getString(R.string.input_tax)+"</td></tr>";
		myCSV+="\""+getString(R.string.input_tax).toUpperCase()+"\"\n";
		if(createPDF) {
			PdfPCell cell = p.createCell(getString(R.string.input_tax),(short) 0);
			cell.setColspan(3);
			table.addCell(cell);
		}
		double totalInputTax=displayTaxComputationNew(getString(R.string.v_type_purchase), createPDF);//input

		//output-input+adjustments
		//if positive then tax payable
		//else if negative then input credit
		myHTML+="<tr><td colspan=3 style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+getString(R.string.adjustments)+"</td></tr>";
		myCSV+="\""+getString(R.string.adjustments).toUpperCase()+"\"\n";
		if(createPDF) {
			PdfPCell cell = p.createCell(getString(R.string.adjustments),(short) 0);
			cell.setColspan(3);
			table.addCell(cell);
		}
		// For example, output 180, input 120 and adjustments −10 give 50; a negative result means
		// input tax exceeds output tax.
		taxPayable=totalOutputTax-totalInputTax+displayTaxComputationNew(getString(R.string.adjustments), createPDF);

		myHTML+="<tr><td colspan=2 style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+getString(R.string.tax_payable)+"</td>";
		myHTML+="<td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+currencySymbol+" "+numberFormat.format(taxPayable)+"</td></tr>";
		// The CSV total row leaves the middle field empty so the amount lands in the tax column.
		myCSV+="\""+getString(R.string.tax_payable).toUpperCase()+"\",\"\",\""+String.format(decimalFormat, (taxPayable))+"\"";
		if(createPDF){
			PdfPCell cell = p.createCell(getString(R.string.tax_payable),(short) 0);
			cell.setColspan(2);
			table.addCell(cell);
			table.addCell(p.createCell(currencySymbol+" "+numberFormat.format(taxPayable),(short) 3));
		}
		myHTML+="</table>";

		// The note appears in the HTML only; it explains why summing assessable values across
		// accounts can count the same sale twice, since each account is assessed on its own.
		if(dh.isGst()) {
			myHTML+="<br><br><div style='font-size:10px;'>Note: In this report, assessable/taxable value is computed for each tax account separately which may vary from other " +
					"reports where assessable value is computed for each transaction.";
			myHTML+="<br>Example: ";
			myHTML+="<br>Taxable Value: 100, CGST: 9, SGST: 9";
			myHTML+="<br>This report will show: ";
			myHTML+="<br>\u00a0\u00a0 CGST: 9, Taxable Value: 100";
			myHTML+="<br>\u00a0\u00a0\u00a0SGST: 9, Taxable Value: 100";
			myHTML+="<br>\u00a0\u00a0\u00a0---------------------------";
			myHTML+="<br> Total: 18, Taxable Value: 200";
			myHTML+="</div>";
		}
		myHTML+="</body></html>";
		// The table goes into the document only once, after every section has appended its rows;
		// closing the document finishes the file.
		if(createPDF) {
			document.add(table);
			document.close();
		}
		// Turns every literal percent sign, including the width=100% of the sub-tables, into its
		// HTML entity; the exported HTML file carries this form too, while the CSV keeps plain
		// text.
		myHTML = myHTML.replaceAll("%", "&#37;");

		// WebView calls must run on the UI thread, and this method runs inside the background
		// task.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(!isZenfone){
					webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
					// Returning true consumes long clicks, so the WebView's default long-press
					// handling does not run.
					webView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							return true;
						}
					});
				}else{
					// In browser mode the first argument and createPDF are passed through to
					// loadReportInBrowser.
					dh.loadReportInBrowser(true,myHTML,DisplayTaxComputation.this, createPDF);
				}
			}
		});

	}
	
	/**
	 * Appends one section for tit, which must equal the localized sales, purchase or adjustments
	 * label; any other title adds only a total row of zeros. It walks every tax account from the
	 * database, skips those not in selectedTaxAcc, and returns the section's tax total for
	 * loadWebView to combine. Any exception is printed and the total gathered so far is returned,
	 * so a failure partway leaves a partial section in myHTML.
	 */
	private double displayTaxComputationNew(String tit, boolean createPdf) {
		createPDF p =new createPDF(this);
		double totalAssessValue=0,totalTax=0;
		try{
			Cursor groupByTaxSchemeName = dh.getDetailsFromTaxGivenTaxCategory();
			if (groupByTaxSchemeName.moveToFirst()) {
				do {
					String scheme_name = groupByTaxSchemeName.getString(groupByTaxSchemeName.getColumnIndex("scheme_name"));
					// Accounts outside the filter add nothing to the rows or totals.
					if (selectedTaxAcc.contains(scheme_name)) {
						if(tit.equals(getString(R.string.v_type_sales))||tit.equals(getString(R.string.v_type_purchase))){
							String vTypes="";
							// Sales include sales returns and purchases include purchase returns,
							// so returns are netted within the same account row.
							if (tit.equals(getString(R.string.v_type_sales))) {
								vTypes = " AND (v.v_type IN ('" + getString(R.string.v_type_sales) + "','" + getString(R.string.v_type_sr) + "'))";
							} else {
								vTypes = " AND (v.v_type IN ('" + getString(R.string.v_type_purchase) + "','" + getString(R.string.v_type_pr) + "'))";
							}
							double assessValue = 0, grossAV = 0, returnedAV = 0;
							double totalTaxAmountPerscheme = 0, grossAmount = 0, returnedAmount = 0;

							// One row per voucher line in range that posts to this tax account on
							// either side; the dates and account are bound as parameters, while
							// the voucher type clause is built from resource strings.
							Cursor c = dh.db.rawQuery("SELECT t.v_id as v_id, t.debit as debit, t.credit as credit, t.amount as amount, v.v_type as v_type " +
									"FROM vouchers_all as t JOIN vouchers as v on t.v_id=v.v_id " +
									"WHERE v.date BETWEEN ? AND ? AND (t.debit=? or t.credit=?)" + vTypes + ";", new String[]{op_month, cl_month, scheme_name, scheme_name});
							if (c.moveToFirst()) {
								do {
									double amount = c.getDouble(c.getColumnIndex("amount"));
									String debit_account = c.getString(c.getColumnIndex("debit"));
									String credit_account = c.getString(c.getColumnIndex("credit"));
									int v_id = c.getInt(c.getColumnIndex("v_id"));
									String v_type = c.getString(c.getColumnIndex("v_type"));
									// Picks the side that holds the tax account: sales and
									// purchase returns credit it, every other type debits it, and
									// that account's rate is looked up next.
									String same_account=debit_account;
									if(v_type.equals(getString(R.string.v_type_sales))||v_type.equals(getString(R.string.v_type_pr))){
										same_account=credit_account;
									}
									double currentTaxRate = dh.getTaxPercentage(same_account);//gst percent

									double taxableValue = 0;
									boolean existInTable=false;
									// A zero rate means the line amount itself is used as the
									// assessable value.
									if (currentTaxRate != 0){
										//get taxable value from table if taxable value is already calculated for the schemeType and v_id
										for(int pos:dt_taxableValues.keySet()){
											if(dt_taxableValues.get(pos).getV_id().equals(String.valueOf(v_id))){//v_id match
												DisplayGSTR1.Gstr1Model model = dt_taxableValues.get(pos);
												if(model.getV_id().equals(String.valueOf(v_id))&& model.getScheme_name().equals(same_account)){
													taxableValue=taxableValue+model.getTaxableValue();
													existInTable=true;
												}
											}
										}
										// A negative line amount flips the summed table value so
										// it carries the same sign as the tax amount.
										if (amount < 0.0) {// if negative, then multiply by -1
											taxableValue = taxableValue * -1;
										}
										// With no table entry the value is back-calculated from
										// the rate: tax 9 at 9% gives 100, and tax −9 gives −100,
										// so the sign follows amount.
										if(!existInTable){
											taxableValue = (100 * amount) / currentTaxRate;
										}
									} else {
										taxableValue = amount;
									}
									// Returns reduce the net figures and build the separate
									// returned figures; other lines add to net and gross. For
									// example, sale tax 18 and sales-return tax 3 give net 15,
									// gross 18 and returned −3.
									if (v_type.equals(getString(R.string.v_type_pr))||v_type.equals(getString(R.string.v_type_sr))) {
										totalTaxAmountPerscheme = totalTaxAmountPerscheme - amount;
										assessValue = assessValue - taxableValue;
										returnedAV = returnedAV - taxableValue;
										returnedAmount = returnedAmount - amount;
									} else {
										totalTaxAmountPerscheme = totalTaxAmountPerscheme + amount;
										assessValue = assessValue + taxableValue;
										grossAV = grossAV + taxableValue;
										grossAmount = grossAmount + amount;
									}
								} while (c.moveToNext());
							}
							c.close();
							// A scheme row is written only when some figure is non-zero, so
							// accounts with no activity in range are left out.
							if (assessValue != 0.0 || totalTaxAmountPerscheme != 0.0 || grossAmount != 0.0 || grossAV != 0.0 || returnedAmount != 0.0 || returnedAV != 0.0) {
								myHTML += "<tr><td>" + scheme_name + "</td><td align='right'>" + numberFormat.format(assessValue) + "</td><td align='right'>" + numberFormat.format(totalTaxAmountPerscheme) + "</td></tr>";
								myCSV += "\"" + scheme_name + "\",\"" + String.format(decimalFormat, (assessValue)) + "\",\"" + String.format(decimalFormat, (totalTaxAmountPerscheme)) + "\"\n";

								if(createPdf){
									table.addCell(p.createCell(scheme_name,(short) 1));
									table.addCell(p.createCell(numberFormat.format(assessValue),(short) 2));
									table.addCell(p.createCell(numberFormat.format(totalTaxAmountPerscheme),(short) 2));
								}
								myHTML += "<tr><td>";
								//sub table
								myHTML += "<table width=100%; cellpadding=3 style='font-style:italic;font-size:10px;'>";
								myHTML += "<tr style='font-weight:bold;text-transform:uppercase;text-decoration:underline;'><td /><td style='text-align:right;'>" + getString(R.string.assess_value) + "</td>";
								myHTML += "<td style='text-align:right;'>" + getString(R.string.tax_amt) + "</td></tr>";

								myHTML += "<tr><td>" + getString(R.string.gross_value) + "</td><td style='text-align:right;'>" + numberFormat.format(grossAV) + "</td>";
								myHTML += "<td style='text-align:right;'>" + numberFormat.format(grossAmount) + "</td></tr>";

								myHTML += "<tr><td>" + getString(R.string.goods_returned) + "</td><td style='text-align:right;'>" + numberFormat.format(returnedAV) + "</td>";
								myHTML += "<td style='text-align:right;'>" + numberFormat.format(returnedAmount) + "</td></tr>";
								myHTML += "</table></td></tr>";

								myCSV += "\"\",\"" + getString(R.string.assess_value) + "\",\"" + getString(R.string.tax_amt) + "\"\n";
								myCSV += "\"" + getString(R.string.gross_value) + "\",\"" + String.format(decimalFormat, (grossAV)) + "\",\"" + String.format(decimalFormat, (grossAmount)) + "\"\n";
								myCSV += "\"" + getString(R.string.goods_returned) + "\",\"" + String.format(decimalFormat, (returnedAV)) + "\",\"" + String.format(decimalFormat, (returnedAmount)) + "\"\n";

								if(createPdf) {
									// This local table shadows the field; it holds the breakdown
									// and is added to this.table as one cell, followed by two
									// empty cells to fill out the three-column row.
									PdfPTable table = new PdfPTable(3);
									table.setWidthPercentage(100);
									table.addCell(p.createCell("", (short) 19));
									table.addCell(p.createCell(getString(R.string.assess_value), (short) 19));
									table.addCell(p.createCell(getString(R.string.tax_amt), (short) 19));
									table.addCell(p.createCell(getString(R.string.gross_value), (short) 17));
									table.addCell(p.createCell(numberFormat.format(grossAV), (short) 20));
									table.addCell(p.createCell(numberFormat.format(grossAmount), (short) 20));
									table.addCell(p.createCell(getString(R.string.goods_returned), (short) 17));
									table.addCell(p.createCell(numberFormat.format(returnedAV), (short) 20));
									table.addCell(p.createCell(numberFormat.format(returnedAmount), (short) 20));

									PdfPCell cell = new PdfPCell(table);
									this.table.addCell(cell);
									this.table.addCell("");
									this.table.addCell("");
								}
								//end of sub table

								totalAssessValue += assessValue;
								// Only accounts that produced a row contribute to the section
								// totals.
								totalTax += totalTaxAmountPerscheme;//add the tax amount of each scheme
							}
						} else if(tit.equals(getString(R.string.adjustments))){
							double adjustedAmount=0;
							// The negated adjustment counts toward totalTax whether or not a row
							// is shown; only the HTML gets a row, so the CSV and PDF show
							// adjustments only inside the total.
							adjustedAmount=dh.findAdjustmentTaxAmount(scheme_name, tit, op_month, cl_month)*-1;//-1 to invert the amount of adjustments.
							totalTax+=adjustedAmount;
							if(adjustedAmount!=0.0) {
								myHTML += "<tr><td>" + scheme_name + "</td><td align='right'>&nbsp;</td><td " +
										"align='right'>" + numberFormat.format(adjustedAmount) + "</td></tr>";
							}
						}
					}
				} while (groupByTaxSchemeName.moveToNext());
			}
			groupByTaxSchemeName.close();
			// The total row is always written, showing zeros when no account contributed.
			myHTML+="<tr><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+getString(R.string.total)+"</td>";
			myHTML+="<td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+currencySymbol+" "+numberFormat.format(totalAssessValue)+"</td>";
			myHTML+="<td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+currencySymbol+" "+numberFormat.format(totalTax)+"</td></tr>";
			myCSV+="\""+getString(R.string.total).toUpperCase()+"\",\""+String.format(decimalFormat, (totalAssessValue))+"\",\""+String.format(decimalFormat, (totalTax))+"\"\n";
			if(createPdf){
				table.addCell(p.createCell(getString(R.string.total),(short) 0));
				table.addCell(p.createCell(currencySymbol+" "+numberFormat.format(totalAssessValue),(short) 3));
				table.addCell(p.createCell(currencySymbol+" "+numberFormat.format(totalTax),(short) 3));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return totalTax;
	}

	/**
	 * Builds a section like displayTaxComputationNew, but it iterates selectedTaxAcc directly and
	 * compares tit with the fixed words sale and purchase rather than resource strings. Any other
	 * title is handled as adjustments, which here adds rows to the HTML, CSV and PDF. Taxable
	 * values come from dh for each voucher line instead of the preloaded dt_taxableValues map, and
	 * exceptions are not caught here.
	 */
	private double displayTaxComputation(String tit, boolean createPdf) {
		createPDF p =new createPDF(this);
		double totalTaxAmount=0, totalAssessValue=0;

		for(String scheme_name : selectedTaxAcc){
				if (true == tit.equals("sale")|| true == tit.equals("purchase")) {
					// Columns are read by position: 0 v_id, 1 debit, 2 credit, 3 amount, 4 v_type,
					// so the cursor's column order must not change.
					Cursor getAllTaxDetails = dh.getDetailsFromVoucherTaxGivenTaxSchemeNameAndDateRange(scheme_name,op_month, cl_month,tit);
					double grossAmount=0,returnedAmount=0;
					double assessValue=0,grossAV=0,returnedAV=0;
					double totalTaxAmountPerAccount=0;
					if (getAllTaxDetails.moveToFirst()) {
						do {
							double amount=getAllTaxDetails.getDouble(3);
							String debit_account=getAllTaxDetails.getString(1);
							String credit_account=getAllTaxDetails.getString(2);
							String v_type=getAllTaxDetails.getString(4);
							String v_id=getAllTaxDetails.getString(0);
							String same_account=debit_account;
							if(v_type.equals(getString(R.string.v_type_sales))||v_type.equals(getString(R.string.v_type_pr))){
								//if sale or purchase return
								same_account=credit_account;
							}
							double currentTaxRate=dh.getTaxPercentage(same_account);
							double taxableValue=0;
							// A zero rate uses the amount as the assessable value; otherwise dh
							// works it out from the voucher, account, amount and rate.
							if(currentTaxRate==0){
								taxableValue=amount;
							}else{
								taxableValue=dh.findTaxableValueGivenVIdAndTaxSchemeName(v_id,same_account,amount,currentTaxRate);
							}
							if(v_type.equals(getString(R.string.v_type_pr))||v_type.equals(getString(R.string.v_type_sr))){
								//if purchase return or sales return
								totalTaxAmountPerAccount=totalTaxAmountPerAccount-amount;
								returnedAmount=returnedAmount-amount;
								assessValue=assessValue-taxableValue;
								returnedAV=returnedAV-taxableValue;
							}else{
								//if sale or purchase
								totalTaxAmountPerAccount=totalTaxAmountPerAccount+amount;
								grossAmount=grossAmount+amount;
								assessValue=assessValue+taxableValue;
								grossAV=grossAV+taxableValue;
							}
						} while (getAllTaxDetails.moveToNext());
					}
					getAllTaxDetails.close();

					// Accounts whose figures are all zero produce no row and add nothing to the
					// totals.
					if (assessValue != 0.0 || totalTaxAmountPerAccount != 0.0 || grossAmount != 0.0 || grossAV != 0.0 || returnedAmount != 0.0 || returnedAV != 0.0){
						myHTML += "<tr><td>" + scheme_name + "</td><td align='right'>" + numberFormat.format(assessValue) + "</td><td align='right'>" + numberFormat.format(totalTaxAmountPerAccount) + "</td></tr>";
						myCSV += "\"" + scheme_name + "\",\"" + String.format(decimalFormat, (assessValue)) + "\",\"" + String.format(decimalFormat, (totalTaxAmountPerAccount)) + "\"\n";

						if(createPdf){
							table.addCell(p.createCell(scheme_name,(short) 1));
							table.addCell(p.createCell(numberFormat.format(assessValue),(short) 2));
							table.addCell(p.createCell(numberFormat.format(totalTaxAmountPerAccount),(short) 2));
						}

						myHTML += "<tr><td>";
						//sub table
						myHTML += "<table width=100%; cellpadding=3 style='font-style:italic;font-size:10px;'>";
						myHTML += "<tr style='font-weight:bold;text-transform:uppercase;text-decoration:underline;'><td /><td style='text-align:right;'>" + getString(R.string.assess_value) + "</td>";
						myHTML += "<td style='text-align:right;'>" + getString(R.string.tax_amt) + "</td></tr>";

						myHTML += "<tr><td>" + getString(R.string.gross_value) + "</td><td style='text-align:right;'>" + numberFormat.format(grossAV) + "</td>";
						myHTML += "<td style='text-align:right;'>" + numberFormat.format(grossAmount) + "</td></tr>";

						myHTML += "<tr><td>" + getString(R.string.goods_returned) + "</td><td style='text-align:right;'>" + numberFormat.format(returnedAV) + "</td>";
						myHTML += "<td style='text-align:right;'>" + numberFormat.format(returnedAmount) + "</td></tr>";
						myHTML += "</table></td></tr>";

						myCSV += "\"\",\"" + getString(R.string.assess_value) + "\",\"" + getString(R.string.tax_amt) + "\"\n";
						myCSV += "\"" + getString(R.string.gross_value) + "\",\"" + String.format(decimalFormat, (grossAV)) + "\",\"" + String.format(decimalFormat, (grossAmount)) + "\"\n";
						myCSV += "\"" + getString(R.string.goods_returned) + "\",\"" + String.format(decimalFormat, (returnedAV)) + "\",\"" + String.format(decimalFormat, (returnedAmount)) + "\"\n";

						if(createPdf) {
							PdfPTable table = new PdfPTable(3);
							table.setWidthPercentage(100);
							table.addCell(p.createCell("", (short) 19));
							table.addCell(p.createCell(getString(R.string.assess_value), (short) 19));
							table.addCell(p.createCell(getString(R.string.tax_amt), (short) 19));
							table.addCell(p.createCell(getString(R.string.gross_value), (short) 17));
							table.addCell(p.createCell(numberFormat.format(grossAV), (short) 20));
							table.addCell(p.createCell(numberFormat.format(grossAmount), (short) 20));
							table.addCell(p.createCell(getString(R.string.goods_returned), (short) 17));
							table.addCell(p.createCell(numberFormat.format(returnedAV), (short) 20));
							table.addCell(p.createCell(numberFormat.format(returnedAmount), (short) 20));

							PdfPCell cell = new PdfPCell(table);
							this.table.addCell(cell);
							this.table.addCell("");
							this.table.addCell("");
						}
						//end of sub table

						totalAssessValue += assessValue;
						totalTaxAmount += totalTaxAmountPerAccount;//add the tax amount of each scheme
					}
				}else{
					double adjustedAmount=0;
					// Adjustment rows leave the assessable column blank and add only to the tax
					// total.
					adjustedAmount=dh.findAdjustmentTaxAmount(scheme_name, tit, op_month, cl_month)*-1;//-1 to invert the amount of adjustments.
					totalTaxAmount+=adjustedAmount;
					if(adjustedAmount!=0.0) {
						myHTML += "<tr><td>" + scheme_name + "</td><td align='right'></td><td " +
								"align='right'>" + numberFormat.format(adjustedAmount) + "</td></tr>";
						myCSV += "\"" + scheme_name + "\",\"\",\"" + String.format(decimalFormat, (adjustedAmount)) + "\"\n";

						if(createPdf){
							table.addCell(p.createCell(scheme_name,(short) 1));
							table.addCell(p.createCell("",(short) 2));
							table.addCell(p.createCell(numberFormat.format(adjustedAmount),(short) 2));
						}
					}
				}
		}
		myHTML+="<tr><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+getString(R.string.total)+"</td>";
		myHTML+="<td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+currencySymbol+" "+numberFormat.format(totalAssessValue)+"</td>";
		myHTML+="<td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+currencySymbol+" "+numberFormat.format(totalTaxAmount)+"</td></tr>";
		myCSV+="\""+getString(R.string.total).toUpperCase()+"\",\""+String.format(decimalFormat, (totalAssessValue))+"\",\""+String.format(decimalFormat, (totalTaxAmount))+"\"\n";
		if(createPdf){
			table.addCell(p.createCell(getString(R.string.total),(short) 0));
			table.addCell(p.createCell(currencySymbol+" "+numberFormat.format(totalAssessValue),(short) 3));
			table.addCell(p.createCell(currencySymbol+" "+numberFormat.format(totalTaxAmount),(short) 3));
		}
		return totalTaxAmount;
	}
	
	/**
	 * dh is still null when onCreate finished early on a failed permission check, since
	 * initializeDatabase had not run yet.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dh != null && (myTask == null || myTask.getStatus() == AsyncTask.Status.FINISHED)) {
			Log.i("On Destroy","tax computation");
			dh.close();
		}
	}
	
	/**
	 * Opens the company database whose name is stored under globalDatabaseName; every query in
	 * this activity goes through this dh.
	 */
	public void initializeDatabase() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String saved_database_name = preferences.getString("globalDatabaseName","");
		Log.i("globalDatabaseName from SharedPreferences",saved_database_name);
		dh = new DataHelper(saved_database_name, this);
	}
	
	/**
	 * Seeds the picker from the current range text, split on hyphens as year-month-day; a month
	 * part of 04 becomes 3 because DatePickerDialog counts months from zero. Any other id returns
	 * null.
	 */
	protected Dialog onCreateDialog(int id) {
		String[] month_selected = null;
		switch (id) {
		case DATE_DIALOG_ID_START:
			month_selected = op_month.split("-");
			mMonth = Integer.valueOf(month_selected[1]) - 1;
			mYear = Integer.valueOf(month_selected[0]);
			mDay = Integer.valueOf(month_selected[2]);
			return new DatePickerDialog(this, mDateSetListenerStart, mYear,
					mMonth, mDay);
		case DATE_DIALOG_ID_END:
			month_selected = cl_month.split("-");
			mMonth = Integer.valueOf(month_selected[1]) - 1;
			mYear = Integer.valueOf(month_selected[0]);
			mDay = Integer.valueOf(month_selected[2]);
			return new DatePickerDialog(this, mDateSetListenerEnd, mYear,
					mMonth, mDay);
		}
		return null;
	}
	
	/**
	 * Exports need mounted external storage; any other state ends the export with a toast.
	 */
	private boolean isExternalStorageAvail(){
        String state  = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
        	return true;
        }
        return false;
    }
	
	/**
	 * Reapplies the stored language after a configuration change so resources keep the language
	 * chosen in the app.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLocale();
	}

	private void setLocale() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String storedFileName = preferences.getString("languagePref", "en");
		Configuration config = getResources().getConfiguration();
		// An empty preference leaves the configuration untouched.
		if (storedFileName.length() > 0) {
			Locale locale = new Locale(storedFileName);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}

	/**
	 * Offers five exports by list position: 0 PDF, 1 CSV, 2 HTML, 3 print, 4 images. CSV and HTML
	 * write the strings from the last load, so they match the range and filter currently shown.
	 * Every choice needs mounted external storage, and the export folder is created when missing.
	 */
	@Override
	public void exportButtonClicked() {	
		final String[] items = new String[] { "PDF","CSV/Excel","HTML",getString(R.string.print_via_google_cloud), getString(R.string.share_image) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.export_as));
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	if(true==isExternalStorageAvail()){
		    		File exportDir = new File(BKConstants.getBKDirectoryPath(""));
		    		if (!exportDir.exists()) {
		    			exportDir.mkdirs();
		    		}
					ProgressDialog pd;

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					String webPrintStyle = preferences.getString("webPrintStyleForReportPref","Print Style 2");

				    File myFile = null;
				    if(item==0){

				    	// In the accounting app with a print style other than "Print Style 2", the
				    	// PDF is built by rerunning the report with createPdf true; otherwise the
				    	// visible WebView is printed to a PDF file.
				    	if(Singleton.INSTANCE.isAccountingApplication(DisplayTaxComputation.this)&&!webPrintStyle.equals("Print Style 2")){
							//create pdf using code
							String pdfName=dh.get_company_name()+"_tax_computation_"+op_month+" - "+cl_month+".pdf";
							myFile=new File(exportDir, pdfName);
							myTask = new LoadReport(true);
							myTask.execute();
						}else{
							//create pdf from the web view
							if(isZenfone){
								Toast.makeText(DisplayTaxComputation.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
								return;
							}
							pd = new ProgressDialog(DisplayTaxComputation.this);
							pd.setMessage(getString(R.string.in_progress));
							pd.setCancelable(false);
							pd.setIndeterminate(true);
							pd.show();
							String pdfName=dh.get_company_name()+"_tax_computation_"+op_month+" - "+cl_month+".pdf";
							// On this path hyphens in the name become underscores, and any older
							// file of the same name is removed first.
							pdfName = pdfName.replace("-", "_");
							final File pdfFile=new File(exportDir, pdfName);
							if(pdfFile.exists()){
								pdfFile.delete();
							}
							BKConstants.createWebPrintJob(DisplayTaxComputation.this,webView,pdfFile.getAbsolutePath(),new BKConstants.PdfCreateListener() {
								@Override
								public void success() {
									// The callback may arrive after the user has left; the
									// progress and share dialogs are touched only while the
									// activity is still alive.
									if (!isDestroyed() && !isFinishing()) {
										if (pd != null && pd.isShowing()) {
											pd.dismiss();
										}
										dh.postExportReportDialog(pdfFile, dh.get_company_name() + ": " + getString(R.string.tax_computation) + " - "
												+ dh.dateSqliteToNormal(op_month) + " - " + dh.dateSqliteToNormal(cl_month), items[item].toString(), DisplayTaxComputation.this);
									}
								}
							});
							myFile = pdfFile;
						}
					}else if(item==3){
					// Printing needs the embedded WebView, which does not exist in browser mode.
					if(isZenfone){
						Toast.makeText(DisplayTaxComputation.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
						return;
					}
					dh.createWebPrintJob(webView,DisplayTaxComputation.this);
				    }else if(item == 1){			    	
						String fileName=dh.get_company_name()+"_tax_computation_"+op_month+" - "+cl_month+".csv";
						myFile=new File(exportDir, fileName);
				    	FileOutputStream out = null;
				    	try { 
				        	out = new FileOutputStream(myFile.getAbsolutePath());
							// getBytes encodes with the platform default charset.
							out.write(myCSV.getBytes());
				            out.close(); 
				    	} catch (Exception e){
				    		e.printStackTrace();
				    		closeQuietly(out);
				    		Toast.makeText(DisplayTaxComputation.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
				    		return;
				    	}
				    	
				    }else if(item == 2){
				    	String fileName=dh.get_company_name()+"_tax_computation_"+op_month+" - "+cl_month+".html";
						myFile=new File(exportDir, fileName);
						FileOutputStream out = null;
						try { 
				        	out = new FileOutputStream(myFile.getAbsolutePath());
							out.write(myHTML.getBytes());
				            out.close(); 
				    	} catch (Exception e){
				    		e.printStackTrace();
				    		closeQuietly(out);
				    		Toast.makeText(DisplayTaxComputation.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
				    		return;
				    	}
				    }
				    

				    if(item == 4){
						if(isZenfone){
							Toast.makeText(DisplayTaxComputation.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
							return;
						}
						// Measuring with UNSPECIFIED specs and laying out at the measured size
						// makes the WebView as tall as its content, so the bitmap holds the whole
						// report rather than just the screen.
						webView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
						webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
						webView.setDrawingCacheEnabled(true);
						webView.buildDrawingCache();
						Bitmap b = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
					    Canvas c = new Canvas(b);		    
					    Paint paint = new Paint();
					    c.drawBitmap(b, 0, b.getHeight(), paint);
					    webView.draw(c);
					    if(b!=null){
							try{
								ArrayList<Uri> fileUris = new ArrayList<Uri>();
								final int heightToSet=750;//height of each image slice
								int min=0;
								int myHeight = b.getHeight();
								int myWidth = b.getWidth();
								int iHeight = 0;
								// The slice count rounds up: a capture 1600 pixels tall gives 3
								// slices of 750, 750 and 100 pixels, while 1500 gives exactly 2.
								if(myHeight%heightToSet==0)min=Math.abs(myHeight/heightToSet);
								else min=Math.abs(myHeight/heightToSet)+1;
								for (int i = 0; i < min; i++) {
									Bitmap bitmap = null;
									// The last slice takes only the remaining height so
									// createBitmap stays inside the source bitmap.
									if((myHeight-iHeight)<heightToSet){
										bitmap = Bitmap.createBitmap(b, 0, heightToSet*i,myWidth , myHeight-iHeight);
									}else{
										bitmap = Bitmap.createBitmap(b, 0, heightToSet*i,myWidth , heightToSet);
									}
									// Slices are saved under index-based names, so a later capture
									// overwrites files with the same index.
									dh.saveToJPEG(bitmap,"BKImage"+i+".png");
									iHeight=iHeight+heightToSet;
									bitmap.recycle();
									File file = new File(exportDir, "BKImage"+i+".png");
									// Shared through the app's FileProvider authority so the
									// receiving app gets content URIs rather than file paths.
									fileUris.add(FileProvider.getUriForFile(DisplayTaxComputation.this, "com.zalvimex.provider", file));
								}
								b.recycle();
								Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
								Intent shareIntent = new Intent();
								shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
								shareIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
								shareIntent.setType("image/*");							
								shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
								startActivity(shareIntent);
							} catch(Exception e){
								e.printStackTrace();
							}
							
					    }					
				    } 
					// The post-export dialog is shown here only for CSV and HTML, and only when
					// the print style is not "Print Style 2"; both PDF paths show their own dialog
					// once the file has been written.
					if(item!=3&&item!=4&&item!=0&&!webPrintStyle.equals("Print Style 2"))
				    	dh.postExportReportDialog(myFile,dh.get_company_name()+": "+getString(R.string.tax_computation)+" - "+dh.dateSqliteToNormal(op_month)+" "+getString(R.string.to)+" "+dh.dateSqliteToNormal(cl_month),items[item].toString(), DisplayTaxComputation.this);
		    	} else {
					Toast.makeText(DisplayTaxComputation.this, getString(R.string.extern_storage_not_available)+" "+getString(R.string.export_failed), Toast.LENGTH_LONG).show();
				}
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void closeQuietly(FileOutputStream out) {
		if (out == null) return;
		try {
			out.close();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Any OK result, which here comes from the filter screen, replaces selectedTaxAcc and restarts
	 * the activity with it in the Intent, so onCreate rebuilds the report with the new filter and
	 * keeps the date extras.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){

			//selected tax accounts from the filter screen
			selectedTaxAcc = data.getStringArrayListExtra("selected_tax_accounts");
			Intent myIntent = getIntent();
			myIntent.putExtra("selected_tax_accounts",selectedTaxAcc);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(myIntent);
		}
	}
				
	// the callback received when the user "sets" the date in the dialog
	private final DatePickerDialog.OnDateSetListener mDateSetListenerStart = (view, year, month, dayOfMonth) -> afterStartDateSelection(year, month, dayOfMonth);

	/**
	 * Both Gregorian listeners forward to the same handlers the Nepali picker uses, so the
	 * validation is shared.
	 */
	private final DatePickerDialog.OnDateSetListener mDateSetListenerEnd = (view, year, month, dayOfMonth) -> afterEndDateSelection(year, month, dayOfMonth);
	/**
	 * Opens the Nepali picker at the current start of the range and hands the picked parts to
	 * afterStartDateSelection.
	 */
	private void showNepaliStartDatePicker(){
		nepaliDatePicker.showDatePickerDialog(op_month, "StartDatePicker", (year, month, day) -> {afterStartDateSelection(year,month,day);});
	}
	private void showNepaliEndDatePicker(){
		nepaliDatePicker.showDatePickerDialog(cl_month, "EndDatePicker", (year, month, day) -> {afterEndDateSelection(year,month,day);});
	}
	/**
	 * Rejects a start after today or before the date from getFinYear, comparing the date strings
	 * directly; on success it prompts for the end date with the same calendar type. Nothing
	 * reloads until the end date is accepted as well.
	 */
	private void afterStartDateSelection(int year, int month, int dayOfMonth) {
		mYear = year;
		mMonth = month;
		mDay = dayOfMonth;
		// The picker's month is zero-based, so 1 is added before the date text is built.
		start_date = dh.returnDate(mYear, mMonth + 1, mDay);
		String comp_fin_yr= dh.getFinYear();
		if(start_date.compareTo(dh.current_date())>0) {
			Toast.makeText(this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
			return;
		}
		if(start_date.compareTo(comp_fin_yr)<0) {
			Toast.makeText(this, getString(R.string.from_less_to_fin_yr)+" "+dh.dateSqliteToNormal(comp_fin_yr), Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(DisplayTaxComputation.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
		SharedPreferences preferences = Singleton.INSTANCE.getSharedPreferences(this);
		boolean isNepaliDate = preferences.getBoolean("nepaliDatePref", false);
		if (isNepaliDate) {
			showNepaliEndDatePicker();
		} else {
			showDialog(DATE_DIALOG_ID_END);
		}
	}

	/**
	 * An end date after today is rejected with a toast; otherwise checkDates validates the pair.
	 */
	private void afterEndDateSelection(int year, int month, int dayOfMonth){
		mYear = year;
		mMonth = month;
		mDay = dayOfMonth;
		end_date = dh.returnDate(mYear, mMonth + 1, mDay);
		if(end_date.compareTo(dh.current_date())>0) {
			Toast.makeText( DisplayTaxComputation.this,getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
		} else checkDates();
	}

	/**
	 * Requires the start not to be after the end; a valid pair goes into the Intent extras and the
	 * activity restarts, so onCreate loads the new range while the account filter extra stays as
	 * it was.
	 */
	private void checkDates() {

		if(start_date.compareTo(end_date)>0){
			Toast.makeText( DisplayTaxComputation.this,getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
			return;
		}

		Intent myIntent = getIntent();

		myIntent.putExtra("from_date", start_date);
		myIntent.putExtra("to_date", end_date);

		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(myIntent);
	}

	//background loader task
	private class LoadReport extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Cancelling this dialog stops the task and closes the whole activity.
		 */
		private final ProgressDialog dialog = new ProgressDialog(DisplayTaxComputation.this);
		boolean createPdf = false;

		/**
		 * createPdf is fixed for each task; the initial load passes false and the PDF export
		 * starts a new task with true.
		 */
		public LoadReport(boolean createPdf){
			this.createPdf  = createPdf;
		}
		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.in_progress));
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					myTask.cancel(true);
					finish();
				}
			});
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				loadWebView(createPdf);
			} catch (DocumentException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissed only while still showing, since cancelling may already have closed it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (isDestroyed()) {
				dh.close();
				return;
			}
			if (createPdf) {
				if (result) {
					File pdfFile = new File(BKConstants.getBKDirectoryPath(""), dh.get_company_name()+"_tax_computation_"+op_month+" - "+cl_month+".pdf");
					dh.postExportReportDialog(pdfFile,dh.get_company_name()+": "+getString(R.string.tax_computation)+" - "+dh.dateSqliteToNormal(op_month)+" "+getString(R.string.to)+" "+dh.dateSqliteToNormal(cl_month),"PDF", DisplayTaxComputation.this);
				} else {
					Toast.makeText(DisplayTaxComputation.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		protected void onCancelled(Boolean result) {
			if (isDestroyed()) {
				dh.close();
			}
		}

	}
}
