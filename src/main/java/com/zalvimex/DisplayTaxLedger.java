/*
 * Shows a tax register for one date range, built from the voucher type, tax-account filter and
 * party-account filter carried in the activity's own intent. onCreate reads those extras and
 * starts LoadReport. Its background tax_computation queries vouchers through DataHelper and builds
 * an HTML page, a CSV string and, when asked, an iText PDF, all in step, row by row. The finished
 * HTML goes to a WebView, or to a browser on devices flagged "isZenfone". Changing dates or
 * filters, or asking for an iText PDF, writes new extras onto the same intent and restarts the
 * activity, so every build reads its range and flags from the intent. Export reuses the stored
 * myHTML and myCSV strings or prints the WebView.
 */
package com.zalvimex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import java.util.List;
import java.util.Locale;

/**
 * Holds the filter choices and the last built report; the export menu reuses the stored strings
 * rather than querying again.
 */
public class DisplayTaxLedger extends ReportsBaseActivity {

	protected static final int CONDENSED = 0;
	protected static final int DETAILED = 1;
	int detail = 0;
	/**
	 * Report range as read from the "from_date" and "to_date" extras; onCreateDialog splits each
	 * on '-' as year, month and day.
	 */
	String op_month = null;
	String cl_month = null;
	/**
	 * Voucher type from the "tax_category" extra; "all" in any case hides the no-tax checkbox, and
	 * the header then shows the localized "all" label.
	 */
	String vchType = null;
	/**
	 * Dates picked in the calendar flow; they only become the report range once checkDates writes
	 * them to the intent and restarts the activity.
	 */
	String start_date = null;
	String end_date = null;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final short SELECT_TAX_ACCOUNT=1;
	private static final short SELECT_ACCOUNT=2;
	private DataHelper dh;
	/**
	 * Written on the LoadReport worker thread by tax_computation and read on the UI thread by the
	 * WebView, the browser button and the export menu; null until the first build finishes.
	 */
	String myHTML = null;
	String myCSV = null;
	/**
	 * actualTaxAcc lists every tax scheme with a non-zero percentage, and selectedTaxAcc is the
	 * subset kept by the user, which defaults to all of them. Rows of type "tax" whose tax account
	 * is not selected are dropped.
	 */
	ArrayList<String> selectedTaxAcc,actualTaxAcc;
	/**
	 * Party account passed to both voucher queries; it stays null when no account filter was
	 * chosen.
	 */
	String selectedAccName=null;
	/**
	 * When checked, rows come from the query that also returns non-tax vouchers, and the
	 * tax-account filter is ignored.
	 */
	CheckBox checkNoTax;
	/**
	 * Scratch date fields shared by both pickers; mMonth is zero-based, as DatePickerDialog
	 * expects.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	static final int DATE_DIALOG_ID_START= 0;
	static final int DATE_DIALOG_ID_END = 1;
	/**
	 * The current report build, replaced on each checkbox toggle; onDestroy checks it to decide
	 * whether the task or the activity closes dh.
	 */
	LoadReport myTask;
	private WebView webView;
	/**
	 * From the "isZenfone" preference; when true no WebView is created, so webView stays null and
	 * the report opens in a browser.
	 */
	boolean isZenfone;
	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart = (view, year, monthOfYear, dayOfMonth) -> afterStartDateSelection(year, monthOfYear, dayOfMonth);

	/**
	 * Both listeners only forward to the after-selection methods, which the Nepali picker also
	 * calls, so both calendars share one validation path.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = (view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year, monthOfYear, dayOfMonth);
	CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so that the chosen style applies to the
		// views inflated afterwards.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		setTheme(sharedPreferences.getInt("theme", R.style.CustomActionBarTheme));
	    super.onCreate(savedInstanceState);

	    // Users without permission for this screen leave before any layout or database work, so dh
	    // is never opened for them.
	    if(!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, this)) {
	    	finish();
	    	return;
	    }
		
		// Lets the WebView draw the whole page, not just the visible part, which the share-image
		// export needs; it takes effect only if called before any WebView is created.
		WebView.enableSlowWholeDocumentDraw();
		
	    this.setContentView(R.layout.display_inventory);
		BKConstants.findViews(this, findViewById(android.R.id.content));
		BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));
		new FlurryEvent().logEvent(getClass().getSimpleName());
		// dh must exist before the tax-scheme query below and before LoadReport starts.
		initializeDatabase();
		getSupportActionBar().hide();
	    Bundle b = getIntent().getExtras();
		//get the variables sent from the previous screen
		if(b!=null)
		{
			// vchType is used below without a null check, so callers must pass "tax_category".
			vchType = b.getString("tax_category");
			// get the list of accounts selected
			selectedTaxAcc = b.getStringArrayList("selected_tax_accounts");
			selectedAccName = b.getString("account_name");
		}
		actualTaxAcc = new ArrayList<String>();
		// Fills the list of schemes offered in the tax filter and skips zero-rate schemes, so they
		// never appear as choices.
		Cursor cr = dh.getDetailsFromTaxGivenTaxCategory();
		if(cr.moveToFirst()) {
			do {
				String scheme = cr.getString(cr.getColumnIndex("scheme_name"));
				if(dh.getTaxPercentage(scheme) != 0) {
					actualTaxAcc.add(scheme);
				}
			} while(cr.moveToNext());
		}
		cr.close();
		// No "selected_tax_accounts" extra means nothing has been filtered yet, so every scheme
		// with a rate starts out selected.
		if(selectedTaxAcc == null) {
			selectedTaxAcc = new ArrayList<>();
			selectedTaxAcc.addAll(actualTaxAcc);
		}
		RelativeLayout rl = findViewById(R.id.ll_reports_main);
		isZenfone = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("isZenfone",false);
		checkNoTax = findViewById(R.id.check_notax);
		// Only a report for one specific voucher type offers the include-no-tax option.
		if(!vchType.equalsIgnoreCase("all")) {
			checkNoTax.setVisibility(View.VISIBLE);
		}
		// The WebView fills the layout above the report menu bar. JavaScript is enabled for the
		// filter script that the page header embeds and attaches on load.
		if(!isZenfone) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ABOVE, R.id.report_menu);
			webView = new WebView(this);
			rl.addView(webView,lp);
			WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
		} else {
			// Without a WebView, a centred button hands whatever myHTML holds at the moment of the
			// click to the browser.
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			Button btnOpenbrowser = new Button(this);
			btnOpenbrowser.setText(getString(R.string.open_in_browser));
			rl.addView(btnOpenbrowser,lp);
			btnOpenbrowser.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dh.loadReportInBrowser(false, myHTML, DisplayTaxLedger.this,false);
				}
			});
		}
		// Runs on the thread pool executor rather than the default serial one, so it does not wait
		// behind other AsyncTasks.
		myTask = new LoadReport();
		myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	    final ImageButton bExport = findViewById(R.id.bt_report_export);

	    final ImageButton bCalendar = findViewById(R.id.bt_report_calendar);
	    
	    // export report
	    bExport.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Export starts by requesting storage write permission through
				// checkForPermissions.
				checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayTaxLedger.this);
			} 	
		});
		
	    // change dates if clicked
	    bCalendar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing the range takes two steps: this opens the start picker, and only a
				// valid start date leads on to the end picker.
				Toast.makeText(DisplayTaxLedger.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
				if (Singleton.INSTANCE.getSharedPreferences(DisplayTaxLedger.this).getBoolean("nepaliDatePref", false)) {
					showNepaliStartDatePicker();
				} else {
					showDialog(DATE_DIALOG_ID_START);
				}
			}
	    	
	    });

		checkNoTax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Toggling rebuilds the report in place with a fresh task, because an AsyncTask
				// can run only once; the intent extras stay unchanged.
				myTask = new LoadReport();
				myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		ImageButton bFilter = findViewById(R.id.bt_filter);
		bFilter.setVisibility(View.VISIBLE);
		bFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// get options as string array
				List<String> filteroptions = new ArrayList<String>();
				filteroptions.add(getString(R.string.tax_rates));
				filteroptions.add(getString(R.string.tab_accounts));
				CharSequence[] items = new CharSequence[filteroptions.size()];
				int i = 0;
				for(String option : filteroptions) {
					items[i++] = option.toString();
				}

				// The tapped option is matched by its label text, so the two option strings must
				// stay distinct.
				AlertDialog.Builder builder = new AlertDialog.Builder(DisplayTaxLedger.this);
				builder.setTitle(getString(R.string.filter_items));
				// handle the options click
				builder.setItems(items, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    	
				    	CharSequence selectedItem = items[item];
				    	if(selectedItem.equals(getString(R.string.tax_rates))) {
				    		// The tax-rate filter receives both the full scheme list and the
				    		// current selection; its answer comes back in onActivityResult under
				    		// SELECT_TAX_ACCOUNT.
				    		Intent taxFilterIntent = new Intent(DisplayTaxLedger.this, FilterTaxAccounts.class);
							taxFilterIntent.putExtra("all_tax_accounts", actualTaxAcc);
							taxFilterIntent.putExtra("selected_tax_accounts", selectedTaxAcc);
							startActivityForResult(taxFilterIntent, SELECT_TAX_ACCOUNT);
						} else if(selectedItem.equals(getString(R.string.tab_accounts))) {
							Intent accountFilterIntent = new Intent(DisplayTaxLedger.this, DebitCreditList.class);
							// The chosen party account comes back in the "account_name" extra
							// under SELECT_ACCOUNT.
							accountFilterIntent.putExtra("tax_register",true);
							startActivityForResult(accountFilterIntent,SELECT_ACCOUNT);
				    	}
				    }
				});
				AlertDialog optionsfiltered = builder.create();
				optionsfiltered.show();
			}
		});
	}


	/**
	 * Runs on the LoadReport worker thread. It reads the range and flags from the intent and
	 * builds myHTML, myCSV and, when "create_pdf" is set, a PDF in the report directory, posting
	 * its UI work with runOnUiThread. A DocumentException from iText propagates to doInBackground,
	 * which turns it into a false result.
	 */
	private void tax_computation() throws DocumentException {
		
		String taxNoLabel;
		String taxNo2Label;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean nepaliDate = prefs.getBoolean("nepaliDatePref", false);
		String noOfDecimalPlace = prefs.getString("noOfDecimalPref","2");
		// The CSV uses a plain format string such as "%.2f" for two places, while HTML and PDF
		// cells use the locale formatter below.
		final String decimalFormat = "%." + noOfDecimalPlace + "f";
		String currencyFormat = prefs.getString("currencyFormatPref","en_US");
		// The currency preference is a language_country pair split on '_', so the stored value
		// must contain an underscore.
		String[] parts = currencyFormat.split("_");
		String lang = parts[0];
		String country = parts[1];
		Locale locale = new Locale(lang,country);
    	// The formatter groups digits by locale and always shows exactly noOfDecimalPlace fraction
    	// digits: 1234.5 with two places in en_US prints as 1,234.50.
    	NumberFormat currencyFormatter = NumberFormat.getNumberInstance(locale);
    	currencyFormatter.setMinimumFractionDigits(Integer.valueOf(noOfDecimalPlace)); 
    	currencyFormatter.setMaximumFractionDigits(Integer.valueOf(noOfDecimalPlace)); 
    	String currencySymbol = prefs.getString("currencySymbolPref","$");
		String companyName = dh.get_company_name();
		boolean create_pdf = false;
		//get the variables sent from the previous screen
		Bundle b = getIntent().getExtras();
		if(b!=null)
		{
			op_month = b.getString("from_date");
			cl_month = b.getString("to_date");
			vchType = b.getString("tax_category");
			create_pdf = b.getBoolean("create_pdf");
		}
		Document document = null;
		if(create_pdf)
		{
			document = new Document();
			// onPostExecute rebuilds this same name to find the file, so the two expressions must
			// stay identical.
			String pdf_name = dh.get_company_name()+"_tax_register_"+op_month+"_"+cl_month+".pdf";
            File dir = new File(BKConstants.getBKDirectoryPath(""));
            File myPDFfile = new File(dir, pdf_name);
	    	try{
	    		PdfWriter.getInstance(document, new FileOutputStream(myPDFfile));
	    	}
	    	catch(Exception e) {
	    		e.printStackTrace();
	    		create_pdf = false;
	    		getIntent().putExtra("create_pdf", false);
	    		getIntent().putExtra("cloud_print", false);
	    		runOnUiThread(() -> Toast.makeText(DisplayTaxLedger.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show());
	    	}
	    	document.open();
		}
		// The short passed to createCell is 0 for header cells, 1 for text, 2 for amounts and 3
		// for the totals row, as used throughout this method.
		createPDF createPDF = new createPDF(this);

		String refNoLabel;
		String vNoLabel = getString(R.string.v_no);
		String tempVchType = getString(R.string.all);

		// The reference-number column title follows the voucher type: sales and pr use the
		// purchase-order label preference, purchase and sr use the supplier-invoice label, and
		// other types use a generic label.
		if (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_pr))) {
			refNoLabel = prefs.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no));
		} else if (vchType.equals(getString(R.string.v_type_purchase)) || vchType.equals(getString(R.string.v_type_sr))) {
			refNoLabel = prefs.getString("supplierInvoiceNoLabel", getString(R.string.supplier_invoice_no));
		} else {
			refNoLabel = getString(R.string.reference_no);
		}
		if (!(BKConstants.isEmpty(vchType)) && !vchType.equalsIgnoreCase("All")) {
			tempVchType = vchType;
		}

		if (create_pdf)
		{
			document.add(new Paragraph(companyName, createPDF.textCompanyName));
			document.add(new Paragraph(getString(R.string.tax_computation_detailed), createPDF.textReportName));
			document.add(new Paragraph(tempVchType, createPDF.textReportName));
			document.add(new Paragraph(dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(cl_month), createPDF.textReportName));
			if (nepaliDate) {
				document.add(new Paragraph(BKConstants.setNepaliDate(op_month, nepaliDate, this) + " " + getString(R.string.to) + " " + BKConstants.setNepaliDate(cl_month, nepaliDate, this), createPDF.textReportName));
			}
			document.add(Chunk.NEWLINE);
		}

		// After load, the page attaches the embedded filter script to the table with id 'tbl'.
		// Text from the database or preferences goes through escapeHtml, and resource strings are
		// inserted as they are.
		myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:15px;}table,p{font-size:12px;}</style>"+ BKConstants.filterJavaScript +"</head>" +
		"<body style=\"font-family:Calibri\" onload=\"attachFilter(document.getElementById('tbl'), 1)\">" +
		"<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">"
		+ escapeHtml(companyName) + "</font><br/><font style=\"font-weight:bold;\">"
		+ getString(R.string.tax_computation_detailed) +"<br/>" + escapeHtml(tempVchType) +"<br/>"+ dh.dateSqliteToNormal(op_month)
		+ " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(cl_month) +"</font>";

		// Every CSV field is wrapped in double quotes and each row ends with a newline; blank
		// lines separate the header block from the table.
		myCSV = "\"" + companyName.toUpperCase() + "\"\n";
		myCSV = myCSV + "\"" + getString(R.string.tax_computation_detailed)+ "\"\n";
		myCSV = myCSV + "\"" + tempVchType + "\"\n";
		myCSV = myCSV + "\"" + dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to)
				+ " " + dh.dateSqliteToNormal(cl_month) +"\"\n\n";

		if (nepaliDate) {
			myHTML = myHTML + "<br/><font style=\"font-weight:bold;\">" + BKConstants.setNepaliDate(op_month, nepaliDate, this) + " " + getString(R.string.to) + " " + BKConstants.setNepaliDate(cl_month, nepaliDate, this) +"</font>";
			myCSV = myCSV + "\"" + BKConstants.setNepaliDate(op_month, nepaliDate, this) + " " + getString(R.string.to) + " " + BKConstants.setNepaliDate(cl_month, nepaliDate, this) +"\"\n\n";
		}
		// The width is already written as the entity, so the later '%' replacement has nothing to
		// change here.
		myHTML = myHTML + "<table id='tbl' width=100&#37; cellpadding=3>";
		taxNoLabel = prefs.getString("taxNoInvoicePref", getString(R.string.tax_no));
		taxNo2Label = prefs.getString("taxNo2InvoicePref", getString(R.string.tax_no2));
		// Twelve columns in a fixed order. The CSV header, the PDF header and every data row below
		// follow the same order, and each PDF row must add exactly twelve cells.
		myHTML = myHTML + "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>" + getString(R.string.date)+ "</td><td>" + getString(R.string.particulars)+ "</td><td>" + escapeHtml(taxNoLabel) + "</td><td>" + escapeHtml(taxNo2Label) +"</td><td>" + getString(R.string.v_type)+ "</td><td>" + vNoLabel + "</td><td>" + escapeHtml(refNoLabel) + "</td><td>" + getString(R.string.percentage) + "</td><td>" + getString(R.string.assess_value)+ "</td><td>" + getString(R.string.tax_amt)+ "</td><td>" + getString(R.string.total_amt) + "</td><td>" + getString(R.string.narration) +   "</td></tr>";
		myCSV = myCSV + "\"" + getString(R.string.date).toUpperCase()+ "\",\"" + getString(R.string.particulars).toUpperCase() + "\",\"" + taxNoLabel.toUpperCase() + "\",\"" + taxNo2Label.toUpperCase()  + "\",\"" + getString(R.string.v_type).toUpperCase() + "\",\"" + vNoLabel.toUpperCase() + "\",\"" + refNoLabel.toUpperCase() + "\",\"" + getString(R.string.percentage).toUpperCase() + "\",\"" + getString(R.string.assess_value).toUpperCase() + "\",\"" + getString(R.string.tax_amt).toUpperCase() + "\",\"" + getString(R.string.total_amt).toUpperCase() + "\",\"" + getString(R.string.narration).toUpperCase() + "\"\n";
		PdfPTable myPdfTable = null;
		if(create_pdf)
		{
			// iText fills the table left to right and starts a new row after every twelve cells
			// added.
			myPdfTable = new PdfPTable(12);
			myPdfTable.setWidthPercentage(100);
			PdfPCell cell1 = createPDF.createCell(getString(R.string.date),(short) 0);
			myPdfTable.addCell(cell1);
			PdfPCell cell2 = createPDF.createCell(getString(R.string.particulars),(short) 0);
			myPdfTable.addCell(cell2);
			PdfPCell cell3 = createPDF.createCell(taxNoLabel,(short) 0);
			myPdfTable.addCell(cell3);
			PdfPCell cell8 = createPDF.createCell(taxNo2Label,(short) 0);
			myPdfTable.addCell(cell8);
			PdfPCell cell4 = createPDF.createCell(getString(R.string.v_type),(short) 0);
			myPdfTable.addCell(cell4);
			PdfPCell cell5 = createPDF.createCell(vNoLabel,(short) 0);
			myPdfTable.addCell(cell5);
			PdfPCell cell7 = createPDF.createCell(refNoLabel,(short) 0);
			myPdfTable.addCell(cell7);
			PdfPCell cell9 = createPDF.createCell(getString(R.string.percentage),(short) 0);
			myPdfTable.addCell(cell9);
			PdfPCell cell10 = createPDF.createCell(getString(R.string.assess_value),(short) 0);
			myPdfTable.addCell(cell10);
			PdfPCell cell11 = createPDF.createCell(getString(R.string.tax_amt),(short) 0);
			myPdfTable.addCell(cell11);
			PdfPCell cell12 = createPDF.createCell(getString(R.string.total_amt),(short) 0);
			myPdfTable.addCell(cell12);
			PdfPCell cell13 = createPDF.createCell(getString(R.string.narration),(short) 0);
			myPdfTable.addCell(cell13);
		}
		
		// total_tax_amt adds every row, while total_asses_amt adds each voucher only once.
		double total_tax_amt = 0;
		double total_asses_amt = 0;
		Cursor c;
		// Both queries take the voucher type, the range and the optional party account; the
		// checked variant also returns vouchers that carry no tax.
		if (checkNoTax.isChecked()) {
			c = dh.getDetailsFromAllVouchersTableGivenVchTypeAndDateRangeIncludingNonTax(vchType, op_month, cl_month, selectedAccName);
		} else {
			c = dh.getDetailsFromAllVouchersTableGivenVchTypeAndDateRange(vchType, op_month, cl_month, selectedAccName);
		}
		// Recorded taxable values keyed by integer. Each model carries a voucher id and a scheme
		// name, and the loop below searches all entries for a match.
		HashMap<Integer,DisplayGSTR1.Gstr1Model> g1Model = dh.findTaxableValueForEveryVIdAndTaxSchemeName(op_month, cl_month, false);
		ArrayList<String> vIdArr = new ArrayList<>();
		// Cursor columns by index: 0 voucher id, 1 date, 2 and 3 the two ledgers, 4 amount, 5
		// voucher type, 6 number, 7 tax type, 8 narration, 9 reference.
		if(c.moveToFirst()) {
			do {
				int v_id = c.getInt(0);
				String v_type = c.getString(5);
				String led1 = c.getString(2);
				String led2 = c.getString(3);
				double amt = c.getDouble(4);
				String v_no = c.getString(6);
				String v_date = c.getString(1);
				String narration = c.getString(8);
				String taxRegnNo;
				String taxRegnNo2;
				String taxLed;
				String taxType = c.getString(7);
				String refNo = c.getString(9);
				String percentage;
				// tax_amt starts as the raw amount and keeps it for any tax type other than "tax"
				// and "no_tax".
				double tax_amt = amt;
				double tax_percentage = 0;
				double assessable_value = 0;
				String assessable_amt = "";
				// A missing reference becomes "", so its cells stay blank rather than showing
				// "null".
				if(refNo == null || refNo.length() == 0){
					refNo = "";
				}

				// The default percentage label is zero, formatted, plus '%', such as "0.00%" with
				// two places.
				percentage = currencyFormatter.format(0) + "%";

				// For tax rows, the ledger whose account type is the duties-and-taxes group is
				// treated as the tax account.
				if(taxType.equals("tax")) {
					// led2 ends up holding the party account, taxLed the tax account
					if(dh.getAccountType(led1).equals(getString(R.string.group_duties_taxes))) {
						taxLed = led1;
					} else {
						taxLed = led2;
						led2 = led1;
					}

					// continue jumps to the loop condition, so a skipped row reaches no total and
					// no output.
					if(!(selectedTaxAcc.contains(taxLed)) && !checkNoTax.isChecked()) {
						continue;
					}

					tax_percentage = dh.getTaxPercentage(taxLed);


					// Tax on sales and pr counts as positive and on purchase and sr as negative; a
					// purchase row with amount 18 shows tax -18. For other types the amount is
					// negated when the tax account is the first ledger.
					if (v_type.equals(getString(R.string.v_type_sales)) || v_type.equals(getString(R.string.v_type_pr))) {
						tax_amt = amt;
					} else if (v_type.equals(getString(R.string.v_type_purchase)) || v_type.equals(getString(R.string.v_type_sr))) {
						tax_amt = -amt;
					} else if (taxLed.equals(led1)) {
						tax_amt = -amt;
					}

					// Only these four voucher types carry an assessable value; other types show 0
					// percent and leave the assessable cell blank.
					if (v_type.equals(getString(R.string.v_type_sales)) || v_type.equals(getString(R.string.v_type_sr)) || v_type.equals(getString(R.string.v_type_purchase)) || v_type.equals(getString(R.string.v_type_pr))) {
						if(tax_percentage != 0) {
							boolean isAssessable = false;
							// Adds every recorded taxable value for this voucher and scheme, then
							// gives the sum the sign of the tax amount.
							for(Integer key : g1Model.keySet()) {
								DisplayGSTR1.Gstr1Model model = g1Model.get(key);
								if(model.getV_id().equals(String.valueOf(v_id)) && model.getScheme_name().equals(taxLed)) {
									isAssessable = true;
									assessable_value += model.getTaxableValue();
								}
							}
							if(tax_amt < 0) {
								assessable_value = -assessable_value;
							}

							if(!isAssessable) {
								// With nothing recorded, the value is worked back from the tax:
								// -18 at 18 percent gives -18 * 100 / 18 = -100, already signed.
								// The enclosing check rules out a zero divisor.
								assessable_value = tax_amt * 100 / tax_percentage; // Calculate assessable value
							}
						} else {
							// For a zero-rate scheme, the voucher's taxable value comes from
							// findTaxableValueGivenVid.
							assessable_value = dh.findTaxableValueGivenVid(Integer.toString(v_id),v_type);
						}
						percentage = currencyFormatter.format(tax_percentage) + "%";
						assessable_amt = currencyFormatter.format(assessable_value);
					} else {
						tax_percentage = 0;
					}
				} else if(taxType.equals("no_tax")) {
					if (v_type.equals(getString(R.string.v_type_sales)) || v_type.equals(getString(R.string.v_type_pr))) {
						assessable_value = amt;
						assessable_amt = currencyFormatter.format(assessable_value);
						led2 = led1;
					} else if (v_type.equals(getString(R.string.v_type_purchase)) || v_type.equals(getString(R.string.v_type_sr))) {
						assessable_value = -amt;
						assessable_amt = currencyFormatter.format(assessable_value);
					} else {
						led2 = "";
					}
					tax_amt = 0;
				} else {
					// Rows of any other tax type show no party and keep the raw amount as tax.
					led2 = "";
				}

				// The party's two registration numbers fill the two tax-number columns; led2 may
				// be "" at this point.
				String[] taxRegn = dh.getAccountTaxRegn(led2);
				taxRegnNo = taxRegn[0];
				taxRegnNo2 = taxRegn[1];

				total_tax_amt = total_tax_amt +tax_amt;
				// a voucher's assessable value is counted only once in the total
				if(!vIdArr.contains("" + v_id)) {
					total_asses_amt = total_asses_amt + assessable_value;
					vIdArr.add("" + v_id);
				}
				// The total is per row: a voucher with two 9% tax rows on 100 shows 109 on each
				// row, while the totals row counts 100 once plus 18 tax, giving 118.
				double total_amt = assessable_value + tax_amt;
				// HTML cells get locale-formatted amounts and CSV fields get plain numbers, so
				// 1234.5 appears as "1,234.50" in HTML and "1234.50" in CSV.
				if(nepaliDate) {
					myHTML = myHTML + "<tr><td>" + BKConstants.setNepaliDate(v_date, nepaliDate, this) + "</td><td>" + escapeHtml(led2)
							+ "</td><td>" + escapeHtml(taxRegnNo) + "</td><td>" + escapeHtml(taxRegnNo2) +"</td><td>" + escapeHtml(v_type)
							+ "</td><td>" + escapeHtml(v_no) + "</td><td>" + escapeHtml(refNo) + "</td><td align='right'>" + percentage
							+ "</td><td align='right'>" + assessable_amt
							+ "</td><td align='right'>" + currencyFormatter.format(tax_amt)
							+ "</td><td align='right'>" + currencyFormatter.format(total_amt)
							+ "</td><td>" + escapeHtml(narration) + "</td></tr>";
					myCSV = myCSV + "\"" + BKConstants.setNepaliDate(v_date, nepaliDate, this) + "\",\"" + led2
							+ "\",\"" + taxRegnNo + "\",\"" + taxRegnNo2 +"\",\"" + v_type + "\",\"" + v_no
							+ "\",\"" + refNo + "\",\"" + String.format(decimalFormat,tax_percentage) + "\",\""
							+ String.format(decimalFormat,assessable_value) + "\",\"" + String.format(decimalFormat,tax_amt) + "\",\""
							+ String.format(decimalFormat,total_amt) + "\",\"" + narration + "\"\n";
				} else {
					myHTML = myHTML + "<tr><td>" + dh.dateSqliteToNormal(v_date) + "</td><td>" + escapeHtml(led2)
							+ "</td><td>" + escapeHtml(taxRegnNo) + "</td><td>" + escapeHtml(taxRegnNo2) +"</td><td>" + escapeHtml(v_type)
							+ "</td><td>" + escapeHtml(v_no) + "</td><td>" + escapeHtml(refNo) + "</td><td align='right'>" + percentage
							+ "</td><td align='right'>" + assessable_amt
							+ "</td><td align='right'>" + currencyFormatter.format(tax_amt)
							+ "</td><td align='right'>" + currencyFormatter.format(total_amt)
							+ "</td><td>" + escapeHtml(narration) + "</td></tr>";
					myCSV = myCSV + "\"" + dh.dateSqliteToNormal(v_date) + "\",\"" + led2
							+ "\",\"" + taxRegnNo + "\",\"" + taxRegnNo2 +"\",\"" + v_type + "\",\"" + v_no
							+ "\",\"" + refNo + "\",\"" + String.format(decimalFormat,tax_percentage) + "\",\""
							+ String.format(decimalFormat,assessable_value) + "\",\"" + String.format(decimalFormat,tax_amt) + "\",\""
							+ String.format(decimalFormat,total_amt) + "\",\"" + narration + "\"\n";
				}

				// The PDF row mirrors the HTML row cell for cell, twelve in all.
				if(create_pdf)
				{
					if(nepaliDate) {
						PdfPCell cell1 = createPDF.createCell(BKConstants.setNepaliDate(v_date, nepaliDate, this),(short) 1);
						myPdfTable.addCell(cell1);
					} else {
						PdfPCell cell1 = createPDF.createCell(dh.dateSqliteToNormal(v_date),(short) 1);
						myPdfTable.addCell(cell1);
					}
					PdfPCell cell2 = createPDF.createCell(led2,(short) 1);
					myPdfTable.addCell(cell2);
					PdfPCell cell3 = createPDF.createCell(taxRegnNo,(short) 1);
					myPdfTable.addCell(cell3);
					PdfPCell cell8 = createPDF.createCell(taxRegnNo2,(short) 1);
					myPdfTable.addCell(cell8);
					PdfPCell cell4 = createPDF.createCell(v_type,(short) 1);
					myPdfTable.addCell(cell4);
					PdfPCell cell5 = createPDF.createCell(v_no,(short) 1);
					myPdfTable.addCell(cell5);
					PdfPCell cell7 = createPDF.createCell(refNo,(short) 1);
					myPdfTable.addCell(cell7);
					PdfPCell cell9 = createPDF.createCell(percentage,(short) 2);
					myPdfTable.addCell(cell9);
					PdfPCell cell10 = createPDF.createCell(assessable_amt,(short) 2);
					myPdfTable.addCell(cell10);
					PdfPCell cell11 = createPDF.createCell(currencyFormatter.format(tax_amt),(short) 2);
					myPdfTable.addCell(cell11);
					PdfPCell cell12 = createPDF.createCell(currencyFormatter.format(total_amt),(short) 2);
					myPdfTable.addCell(cell12);
					PdfPCell cell13 = createPDF.createCell(narration,(short) 1);
					myPdfTable.addCell(cell13);
				}
			}while(c.moveToNext());
			}
			c.close();
			// The grand total adds the once-per-voucher assessable sum to the sum of all tax.
			double totalAmt = total_asses_amt+total_tax_amt;
			// Seven empty cells and the label put the three totals under the assessable, tax and
			// total columns.
			myHTML = myHTML + "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td/><td/><td/><td/><td/><td/><td/><td align='right'>" + getString(R.string.total)  + "</td>" +
			"<td align='right'>" + currencySymbol + " " + currencyFormatter.format(total_asses_amt) + "</td><td align='right'>" + currencySymbol + " "
			+ currencyFormatter.format(total_tax_amt) +"</td><td align='right'>" + currencySymbol + " " + currencyFormatter.format(totalAmt) + "</td><td/></tr>";
			myCSV = myCSV + "\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"" + getString(R.string.total).toUpperCase() +"\",\""
			+ String.format(decimalFormat,total_asses_amt) +"\",\"" + String.format(decimalFormat,total_tax_amt) +"\",\"" + String.format(decimalFormat,totalAmt) + "\"\n";
			if(create_pdf)
			{
				// A colspan of 8 covers date through percentage, so the three totals and one blank
				// cell complete the twelve columns.
				PdfPCell cell1 = createPDF.createCell(getString(R.string.total),(short) 3);
				cell1.setColspan(8);
				myPdfTable.addCell(cell1);
				PdfPCell cell2 = createPDF.createCell(currencySymbol + " " + currencyFormatter.format(total_asses_amt),(short) 3);
				myPdfTable.addCell(cell2);
				PdfPCell cell3 = createPDF.createCell(currencySymbol + " " + currencyFormatter.format(total_tax_amt),(short) 3);
				myPdfTable.addCell(cell3);
				PdfPCell cell4 = createPDF.createCell(currencySymbol + " " + currencyFormatter.format(totalAmt),(short) 3);
				myPdfTable.addCell(cell4);
				PdfPCell cell5 = createPDF.createCell("",(short) 3);
				myPdfTable.addCell(cell5);
			}
		myHTML = myHTML + "</table></body></html>";
		if(create_pdf)
		{
			// The table is added only after all rows are in; closing the document writes the file
			// before onPostExecute looks for it.
			document.add(myPdfTable);
			document.close();
		}
		// Every '%' in the finished page, including the percentage cells, becomes the entity
		// &#37;, which renders the same. This runs after the CSV is built, so the CSV is
		// unchanged.
		myHTML = myHTML.replaceAll("%", "&#37;");
		// WebView calls are only allowed on the UI thread, so display is posted there from the
		// worker.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!isZenfone) {
						// Loading about:blank first clears the previous page before the rebuilt
						// HTML is loaded.
						webView.loadUrl("about:blank");
						webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
						webView.setOnLongClickListener(new OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) { //disable long press
								return true;
							}
						});
				} else {
					// Without a WebView, the page goes straight to the browser together with the
					// create_pdf flag.
					boolean createPDF = false;
					Bundle b = getIntent().getExtras();
					if (b != null) {
						createPDF = b.getBoolean("create_pdf");
					}
					dh.loadReportInBrowser(true, myHTML, DisplayTaxLedger.this,createPDF);
				}
			}
		});
	}

	/**
	 * Dialogs opened through showDialog; each date picker starts at the current range.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID_START:
			// start the date picker at the report's start date
				String op_month_dp[] = op_month.split("-");
				// DatePickerDialog counts months from zero, so a month field of "04" becomes 3.
				mMonth = Integer.valueOf(op_month_dp[1])-1;
				mYear = Integer.valueOf(op_month_dp[0]);
				mDay = Integer.valueOf(op_month_dp[2]);
				return new DatePickerDialog(this, mDateSetListenerStart,mYear, mMonth, mDay);

		case DATE_DIALOG_ID_END:
			// start the date picker at the report's end date
				String cl_month_dp[] = cl_month.split("-");
				mMonth = Integer.valueOf(cl_month_dp[1])-1;
				mYear = Integer.valueOf(cl_month_dp[0]);
				mDay = Integer.valueOf(cl_month_dp[2]);
				return new DatePickerDialog(this, mDateSetListenerEnd,mYear, mMonth, mDay);
		}
		// Any other id produces no dialog.
		return null;
	}


	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dh is still null when the permission check ended onCreate early.
		if(dh != null) {
			Log.i("On Destroy", "display tax computation detailed");
			// While the report is still being built, LoadReport closes dh when it is cancelled.
			if (myTask != null && myTask.getStatus() != AsyncTask.Status.FINISHED)
				myTask.cancel(true);
			else
				dh.close();
		}
	}

	/**
	 * Opens the DataHelper for the database named in the globalDatabaseName preference; every
	 * query in this activity goes through this one instance.
	 */
	public void initializeDatabase() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String dBName = prefs.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences", dBName);
		dh = new DataHelper(dBName, this); 
	}

	private static String escapeHtml(String text) {
		// htmlEncode escapes characters such as <, > and &; null passes through, so concatenation
		// then prints "null".
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	private boolean isExternalStorageAvail()
	{
		// Only read-write mounted storage counts; a read-only mount reports unavailable.
		if((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) 
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the saved language after a configuration change, which could otherwise bring
		// back the system locale.
		setLocale();
	}

	private void setLocale() {
	    // Sets both the JVM default locale and the resource configuration; an empty preference
	    // leaves both unchanged.
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    String lang = prefs.getString("languagePref", "en");

		Configuration config = getResources().getConfiguration();
        if (lang.length() > 0) {	        
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
	}
	
	// export as PDF or Excel or HTML
	@Override
	public void exportButtonClicked() {
		// Every option needs mounted external storage. The report directory is created first if it
		// does not exist.
		final CharSequence[] items = {"PDF","CSV/Excel", "HTML", getString(R.string.print_via_google_cloud),getString(R.string.share_image)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.export_as));
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	if(isExternalStorageAvail())
		        {
			    	File exportDir = new File(BKConstants.getBKDirectoryPath(""));
			    	if (!exportDir.exists()) 
			        { 
			    		exportDir.mkdirs(); 
			        }
			    	CharSequence selectedItem = items[item];
			    	File file = null;
			    	if(selectedItem.equals("PDF"))
		        	{
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						//on below line we are getting string type data form sharedPref
						String type = prefs.getString("webPrintStyleForReportPref", "Print Style 2");
						// In the accounting app with a print style other than "Print Style 2", the
						// activity restarts with create_pdf set, so tax_computation writes the PDF
						// with iText and onPostExecute offers it. Otherwise the WebView is printed
						// to a file.
						if (Singleton.INSTANCE.isAccountingApplication(DisplayTaxLedger.this) && !type.equals("Print Style 2")) {
							// restart this activity so that it builds the PDF itself
							Intent pdfActivity = getIntent();
							pdfActivity.putExtra("create_pdf", true);
							pdfActivity.putExtra("cloud_print", false);
							startActivity(pdfActivity);
							finish();
						} else {
							final ProgressDialog pd = new ProgressDialog(DisplayTaxLedger.this);
							pd.setMessage(getString(R.string.in_progress));
							pd.setCancelable(false);
							pd.setIndeterminate(true);
							pd.show();
							String pdf_name = dh.get_company_name() + "_tax_register_" + op_month + "_" + cl_month + ".pdf";
							// Dashes become underscores here, unlike the iText path, so the two
							// PDF routes produce differently named files.
							pdf_name = pdf_name.replace("-", "_");
							file = new File(exportDir, pdf_name);
							// Any old file is removed before the print job writes the new one.
							if( file.exists())
				    		{  
				    			file.delete();
				    		}
							final File finalFile = file;
							BKConstants.createWebPrintJob(DisplayTaxLedger.this, webView, file.getAbsolutePath(), new BKConstants.PdfCreateListener() {
								@Override
								public void success() {
									// The callback can arrive after the user has left, so the
									// dialog and export prompt are only touched while the activity
									// is still alive.
									if (!(isDestroyed()) && !(isFinishing())) {
										if (pd != null && pd.isShowing()) {
											pd.dismiss();
										}
										dh.postExportReportDialog(finalFile,dh.get_company_name()+": "+getString(R.string.tax_computation_detailed)+" - "+dh.dateSqliteToNormal(op_month)+" - "+ dh.dateSqliteToNormal(cl_month), items[item].toString(),DisplayTaxLedger.this);
									}
								}
							});
						}
		        	}
			    	else if(selectedItem.equals(getString(R.string.print_via_google_cloud))) {
						if (!isZenfone) {
							// Printing needs the WebView, so devices without one only get a
							// message.
							dh.createWebPrintJob(webView, DisplayTaxLedger.this);
						} else {
							Toast.makeText(DisplayTaxLedger.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
						}
			    	}
		        	else if(selectedItem.equals("CSV/Excel"))
		        	{
						// Writes myCSV through getBytes with the platform default charset. A
						// failure shows a toast and returns, which skips the export dialog below.
						String csv_name = dh.get_company_name()+"_tax_register_"+op_month+"_"+cl_month+".csv";
						file = new File(exportDir, csv_name);
						
				    	try
				    	{
				    	    FileOutputStream fOut = new FileOutputStream(file.getAbsolutePath());
				    	    fOut.write(myCSV.getBytes());
				    	    fOut.close();
				    	}
				    	catch (Exception e)
				    	{   
				    		e.printStackTrace();
				    		Toast.makeText(DisplayTaxLedger.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
				    		return;
				    	}
		        	}
		        	else if (selectedItem.equals("HTML")) {
						// The HTML file holds the page after the '%' replacement, so percentages
						// appear as entities in the file.
						String html_name = dh.get_company_name()+"_tax_register_"+op_month+"_"+cl_month+".html";
						file = new File(exportDir, html_name);
						
				    	try
				    	{
				    	    FileOutputStream fOut = new FileOutputStream(file.getAbsolutePath());
				    	    fOut.write(myHTML.getBytes());
				    	    fOut.close();
				    	}
				    	catch (Exception e)
				    	{   
				    		e.printStackTrace();
				    		Toast.makeText(DisplayTaxLedger.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
				    		return;
				    	}
					} else if (selectedItem.equals(getString(R.string.share_image))) {
						if(isZenfone) {
							Toast.makeText(DisplayTaxLedger.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
							return;
						}
						// Measuring with both specs unspecified makes the WebView report its full
						// content size rather than the screen size. Laying it out at that size
						// lets draw render the entire page into one bitmap.
						webView.measure(View.MeasureSpec.makeMeasureSpec(
								View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
								View.MeasureSpec.makeMeasureSpec(0 /* any */,
										View.MeasureSpec.UNSPECIFIED));
						// Create a bitmap
						webView.layout(0, 0, webView.getMeasuredWidth(),
								webView.getMeasuredHeight());
						webView.setDrawingCacheEnabled(true);
						webView.buildDrawingCache();
						int height = webView.getMeasuredHeight();
						int width = webView.getMeasuredWidth();
						Bitmap bm = Bitmap.createBitmap(width,
								height,
								Bitmap.Config.ARGB_8888);
						// Draw the bitmap
						Canvas bigcanvas = new Canvas(bm);
						Paint paint = new Paint();
						int iHeight = bm.getHeight();
						bigcanvas.drawBitmap(bm, 0, iHeight, paint);
						webView.draw(bigcanvas);
						if (null != bm) {
							try {
								ArrayList<Uri> imageUris = new ArrayList<Uri>();
								int mPageRequested = 0;
								int pageHeight = 750;
								int realHeight = 0;
								int currentHeight = bm.getHeight();
								int mImageWidth = bm.getWidth();
								// The page count is the height divided by 750, rounded up: 1600
								// gives 2 full pages plus 1, so 3 pages.
								if (currentHeight % pageHeight == 0) {
									mPageRequested = Math.abs(currentHeight / pageHeight);
								} else {
									mPageRequested = Math.abs((currentHeight / pageHeight)) + 1;
								}
								for (int i = 0; i < mPageRequested; i++) // mPageRequested is the number of pages required getting from the webview
								{
									Bitmap bmCustomPageSize = null;
									// The last slice is shorter: for 1600 it is 1600 - 1500 = 100
									// pixels. Each slice is saved, recycled and exposed through
									// the FileProvider authority.
									if (currentHeight - realHeight < pageHeight) {
										bmCustomPageSize = Bitmap.createBitmap(bm, 0, i * pageHeight, mImageWidth, currentHeight - realHeight);
									} else {
										bmCustomPageSize = Bitmap.createBitmap(bm, 0, i * pageHeight, mImageWidth, pageHeight);
									}
									dh.saveToJPEG(bmCustomPageSize, "BKImage" + i + ".png");
									realHeight += pageHeight;
									bmCustomPageSize.recycle();
									File file1 = new File(exportDir, "BKImage" + i + ".png");
									imageUris.add(FileProvider.getUriForFile(DisplayTaxLedger.this, "com.zalvimex.provider",file1));
								}
								bm.recycle();
								Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
								// All page URIs are shared in one ACTION_SEND_MULTIPLE intent; any
								// exception is only logged.
								Intent sharingIntent = new Intent();
								sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
								sharingIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
								sharingIntent.setType("image/*");
								sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,imageUris);
								startActivity(sharingIntent );
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				    // PDF offers its file from the print callback or from onPostExecute, so only
				    // CSV and HTML reach the shared export dialog here.
				    if(selectedItem.equals("CSV/Excel")|| selectedItem.equals("HTML"))
		        	{
				    	dh.postExportReportDialog(file, dh.get_company_name()+": "+getString(R.string.tax_computation_detailed)+" - "+dh.dateSqliteToNormal(op_month)+" "+getString(R.string.to)+" "+dh.dateSqliteToNormal(cl_month), items[item].toString(),DisplayTaxLedger.this);
		        	}
		        }
			else
			{
				Toast toast = Toast.makeText(DisplayTaxLedger.this, getString(R.string.extern_storage_not_available)+" "+ getString(R.string.export_failed), Toast.LENGTH_LONG);
				toast.show();
			}
			} 
		});
		AlertDialog exportSelect = builder.create();
		exportSelect.show();
		
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled filter screen leaves the report as it is. On OK, both filters are written to
		// the intent with create_pdf and cloud_print false, so the restart rebuilds without
		// exporting again, and onCreate reads the new filters.
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == SELECT_TAX_ACCOUNT) {
				selectedTaxAcc = data.getStringArrayListExtra("selected_tax_accounts");
				Intent taxLedIntent = getIntent();
				taxLedIntent.putExtra("account_name", selectedAccName);
				taxLedIntent.putExtra("selected_tax_accounts", selectedTaxAcc);
				taxLedIntent.putExtra("create_pdf", false);
				taxLedIntent.putExtra("cloud_print", false);
				taxLedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(taxLedIntent);
			}
			else if(requestCode == SELECT_ACCOUNT) {
				selectedAccName = data.getStringExtra("account_name");
				Intent taxLedIntent = getIntent();
				taxLedIntent.putExtra("account_name", selectedAccName);
				taxLedIntent.putExtra("selected_tax_accounts", selectedTaxAcc);
				taxLedIntent.putExtra("create_pdf", false);
				taxLedIntent.putExtra("cloud_print", false);
				taxLedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(taxLedIntent);
			}
		}
	}

	/**
	 * The Nepali picker starts from the current range string and reports through the same
	 * callbacks as the Gregorian picker.
	 */
	private void showNepaliStartDatePicker() {
		nepaliDatePicker.showDatePickerDialog(op_month, "StartDatePicker", this::afterStartDateSelection);
	}

	private void showNepaliEndDatePicker() {
		nepaliDatePicker.showDatePickerDialog(cl_month, "EndDatePicker", this::afterEndDateSelection);
	}

	/**
	 * The picker month is zero-based, so it is increased by one before returnDate. The start date
	 * must not be after today or before the financial year, both checked by string comparison. A
	 * rejected date ends the flow with a toast; only a valid one opens the end picker.
	 */
	private void afterStartDateSelection(int year, int monthOfYear, int dayOfMonth) {
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;

		start_date = dh.returnDate(mYear, mMonth + 1, mDay);

		String currentDate = dh.current_date();
		String FinYear = dh.getFinYear();

		if (start_date.compareTo(currentDate) > 0) {
			Toast.makeText(DisplayTaxLedger.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
		}
		else if(start_date.compareTo(FinYear) < 0) {
			Toast.makeText(DisplayTaxLedger.this, getString(R.string.from_less_to_fin_yr)+ " "+ dh.dateSqliteToNormal(FinYear),Toast.LENGTH_SHORT).show();
		}
		else {
			Toast.makeText(DisplayTaxLedger.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
			if (Singleton.INSTANCE.getSharedPreferences(DisplayTaxLedger.this).getBoolean("nepaliDatePref", false)) {
				showNepaliEndDatePicker();
			} else {
				showDialog(DATE_DIALOG_ID_END);
			}
		}
	}
	/**
	 * The end date must not be after today; checkDates then compares it with the start date.
	 */
	private void afterEndDateSelection(int year, int monthOfYear, int dayOfMonth) {
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;

		end_date = dh.returnDate(mYear, mMonth + 1, mDay);

		String currentDate = dh.current_date();
		if(end_date.compareTo(currentDate) > 0) {
			Toast.makeText(DisplayTaxLedger.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
		}
		else {
			checkDates();
		}
	}
	/**
	 * A valid range restarts the activity with the new dates and with both export flags cleared.
	 */
	private void checkDates()
	{
		// the start date must not be after the end date
		if(start_date.compareTo(end_date)>0)
		{
			Toast.makeText(DisplayTaxLedger.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
		}
		else
		{
			Intent i = getIntent();
			i.putExtra("from_date", start_date);
			i.putExtra("to_date", end_date);
			i.putExtra("create_pdf", false);
			i.putExtra("cloud_print", false);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(i);
		}
	}
	/**
	 * Shows a cancellable progress dialog, runs tax_computation off the UI thread, then prints or
	 * offers the PDF according to the intent flags.
	 */
	private class LoadReport extends AsyncTask<Void, Void, Boolean> { 

		private final ProgressDialog dialog = new ProgressDialog(DisplayTaxLedger.this); 

		@Override 
		protected void onPreExecute() { 
			dialog.setMessage(getString(R.string.in_progress)); 
			dialog.setCancelable(true); 
			// Cancelling the dialog cancels the build and closes the screen; onDestroy then finds
			// the task unfinished and leaves closing dh to it.
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					myTask.cancel(true);
					DisplayTaxLedger.this.finish();
				}
			});
			dialog.show(); 
		} 

		@Override 
		protected Boolean doInBackground(final Void ... args) {
			try {
				tax_computation(); 
			} catch (DocumentException e) {
				e.printStackTrace();
				return false;
			} 
			// This returns false when building the PDF threw, so onPostExecute then skips printing
			// and sharing.
			return true; 
		} 

		/**
		 * Runs on the UI thread after a cancel and closes dh only once the activity is destroyed,
		 * the case in which onDestroy skipped closing it.
		 */
		@Override
		protected void onCancelled(Boolean result) {
			if (isDestroyed())
				dh.close();
		}

		@Override 
		protected void onPostExecute(final Boolean success) { 

			if (dialog.isShowing()) { 
				dialog.dismiss(); 
			} 
			// false means iText threw while building, so no print or export follows.
			if (success) { 
				boolean create_pdf=false,cloud_print =false;
				Bundle b = getIntent().getExtras();
				if(b!=null)
				{
					create_pdf = b.getBoolean("create_pdf");
					cloud_print = b.getBoolean("cloud_print");
				}
				// Same name as in tax_computation, so it points at the file iText wrote.
				String pdf_name = dh.get_company_name()+"_tax_register_"+op_month+"_"+cl_month+".pdf";
		        File dir = new File(BKConstants.getBKDirectoryPath(""));
		        File myPDFfile = new File(dir, pdf_name);
				// cloud_print opens the print screen with a content URI for the PDF; otherwise
				// create_pdf offers the file in the export dialog. Plain rebuilds carry both flags
				// false, so they stop here.
				if(cloud_print)
				{
					Toast.makeText(DisplayTaxLedger.this, myPDFfile.getAbsolutePath()+ " "+ getString(R.string.created), Toast.LENGTH_LONG).show();
					Uri uri = FileProvider.getUriForFile(DisplayTaxLedger.this, "com.zalvimex.provider",myPDFfile);
					Intent printIntent = new Intent(DisplayTaxLedger.this, PrintDialogActivity.class);
					printIntent.setDataAndType(uri, "application/pdf");
					printIntent.putExtra("title", myPDFfile.getAbsolutePath());
					startActivity(printIntent);
				}
				if(!cloud_print)
				{
					if(create_pdf)
					{
						dh.postExportReportDialog(myPDFfile, dh.get_company_name()+": "+ getString(R.string.tax_computation_detailed)+" - "+dh.dateSqliteToNormal(op_month)+" "+getString(R.string.to)+" "+dh.dateSqliteToNormal(cl_month), "PDF",DisplayTaxLedger.this);
					}
				}
			}
		} 
	}
}
