/*
 * Shows a purchase register for a date range. A background task queries purchase vouchers together
 * with their summed tax postings. It builds the same table as an HTML page and a CSV string, and
 * also as an iText PDF when the launching intent asks for one. The HTML and CSV stay in fields
 * that the export menu later writes to files, prints or captures as images. The date range,
 * account, salesperson and PDF switches all travel as extras on the activity's own intent, so
 * changing them means putting new extras on that intent and restarting the activity, which
 * rebuilds everything from onCreate.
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
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.dialogs.CommonNepaliDatePicker;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Overrides the exportButtonClicked hook of ReportsBaseActivity to offer this report's export
 * formats.
 */
public class DisplayPurchaseRegister extends ReportsBaseActivity {

	/**
	 * Database helper opened in initializeDatabase from the globalDatabaseName preference and
	 * closed in onDestroy; every query, date conversion and export prompt goes through it.
	 */
	private DataHelper dh;
	/**
	 * Stays null when the isZenfone preference is set, so every path below that touches it checks
	 * that flag first.
	 */
	private WebView webView;

	/**
	 * Current report range as read from the intent extras by sales_register on the worker thread;
	 * onCreateDialog and the export file names read them afterwards.
	 */
	String to_date = null;
	String from_date = null;
	/**
	 * Report output built by sales_register and reused by the browser button and the CSV and HTML
	 * exports; both are null until the first build has run.
	 */
	String myHTML = null, myCSV = null;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private static final short SELECT_ACCOUNT = 0;
	private static final short CONFIGURE_SETTINGS = 1;

	boolean salesPersonPref,isZenfone;
	// Date picker
	private int mYear;
	/**
	 * Last date picked; onCreateDialog seeds these from the current range and the picker callbacks
	 * overwrite them.
	 */
	private int mMonth;
	private int mDay;
	/**
	 * Range being chosen through the pickers, built by dh.returnDate; it only replaces from_date
	 * and to_date once checkDates accepts it and restarts the activity.
	 */
	String start_date = null, end_date = null;

    CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());

	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID_START = 0, DATE_DIALOG_ID_END = 1;
	/**
	 * The platform pickers and the Nepali pickers both end in afterStartDateSelection and
	 * afterEndDateSelection, so the range checks live in one place.
	 */
	private final DatePickerDialog.OnDateSetListener mDateSetListenerStart = (view, year, monthOfYear, dayOfMonth) -> afterStartDateSelection(year, monthOfYear, dayOfMonth);

	private final DatePickerDialog.OnDateSetListener mDateSetListenerEnd = (view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year, monthOfYear, dayOfMonth);

	@Override
	public void onCreate(Bundle icicle) {
		// The theme has to be applied before super.onCreate so that the inflated views use it.
		setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(icicle);

		// When UserPermissions rejects this class the activity finishes before any layout or
		// database work, which is why dh can still be null in onDestroy.
		if(!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, this))
        {
           finish();
           return;
        }
        
		// This must run before any WebView exists in the process. It lets the WebView draw the
		// whole page instead of only its visible part, which the image capture and print exports
		// rely on.
		WebView.enableSlowWholeDocumentDraw();
		setContentView(R.layout.display_soa);

		BKConstants.findViews(this,findViewById(android.R.id.content));

		BKConstants.changeBackgroundColor(this,findViewById(R.id.report_menu));

        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.logEvent(getClass().getSimpleName());
        
		// Open database access
		initializeDatabase();
		getSupportActionBar().hide();

		RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll_reports_main);	
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		isZenfone = settings.getBoolean("isZenfone", false);
		salesPersonPref = settings.getBoolean("salesPersonPref", false);
		// With isZenfone off, a WebView fills the space above the report_menu bar. Otherwise a
		// centred button hands the current myHTML to dh.loadReportInBrowser.
		if(!isZenfone)
        {
			RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			wvParams.addRule(RelativeLayout.ABOVE, R.id.report_menu);
			webView = new WebView(this);			
			ll.addView(webView, wvParams);	
			
			WebSettings webSettings = webView.getSettings();
		    webSettings.setBuiltInZoomControls(true);
		    webSettings.setDisplayZoomControls(false);
			webSettings.setAllowFileAccess(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
        }
        else
        {
        	RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			Button button = new Button(this);
			button.setText(getString(R.string.open_in_browser));		
			ll.addView(button, buttonParams);
			button.setOnClickListener(new View.OnClickListener() {
	   			 public void onClick(View v) {
	   					dh.loadReportInBrowser(false, myHTML, DisplayPurchaseRegister.this, false);
	   			 }
	   		 });
        }
		
		// The report is built off the UI thread; the thread pool executor keeps it from queuing
		// behind AsyncTasks on the default serial executor.
		new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		ImageButton export = (ImageButton) findViewById(R.id.bt_report_export);
		ImageButton calendar = (ImageButton) findViewById(R.id.bt_report_calendar);
		ImageButton partyList = (ImageButton) findViewById(R.id.bt_party_list);
		TextView userList = (TextView)findViewById(R.id.bt_user_list);


		// Picking a range is a chain. This opens the start picker, the start callback opens the
		// end picker and the end callback calls checkDates. The nepaliDatePref preference chooses
		// the Nepali picker over the platform dialog.
		calendar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(DisplayPurchaseRegister.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
				SharedPreferences settings =  Singleton.INSTANCE.getSharedPreferences(DisplayPurchaseRegister.this);
				boolean nepaliDatePref = settings.getBoolean("nepaliDatePref", false);
				if(nepaliDatePref)
					showNepaliStartDatePicker();
				else
					showDialog(DATE_DIALOG_ID_START);
			}
		});

		// Listener for clicking on export button
		export.setOnClickListener(new View.OnClickListener() {
			// Show the dialog box for Export Selection criteria
			public void onClick(View v) {
                // The storage permission is requested here; the format chooser itself is built in
                // exportButtonClicked.
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,DisplayPurchaseRegister.this);				
			}
		});

		ImageButton settingsButton = (ImageButton) findViewById(R.id.bt_settings);
		settingsButton.setVisibility(View.VISIBLE);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// Opens the report preferences for this class. On return, onActivityResult
					// rebuilds the report with the new settings whatever the result code.
					Intent i = new Intent(DisplayPurchaseRegister.this, PreferencesReports.class);
					i.putExtra("class_name", DisplayPurchaseRegister.class.toString());
				    i.putExtra("title", getString(R.string.display));
					startActivityForResult(i, CONFIGURE_SETTINGS);
			}
		});
		
		ImageButton filter = (ImageButton) findViewById(R.id.bt_filter);
		
		// The filter, party and user selectors play no part in this report, so they are hidden.
		filter.setVisibility(View.GONE);
		partyList.setVisibility(View.GONE);
		userList.setVisibility(View.GONE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		String[] tempDate;
		
	    // Both cases split a stored date of the form year-month-day on its hyphens. The month is
	    // lowered by one because DatePickerDialog counts months from zero, so a stored month 3
	    // opens the picker on index 2. Both from_date and to_date must already have been read by
	    // sales_register.
	    switch (id) {
	    case DATE_DIALOG_ID_START:
	    	
	    	tempDate = from_date.split("-");
			mMonth = Integer.valueOf(tempDate[1]) - 1;
			mYear = Integer.valueOf(tempDate[0]);
			mDay = Integer.valueOf(tempDate[2]);
	        return new DatePickerDialog(this,
	                    mDateSetListenerStart,
	                    mYear, mMonth, mDay);
	    case DATE_DIALOG_ID_END:
	    	tempDate = to_date.split("-");
			mMonth = Integer.valueOf(tempDate[1]) - 1;
			mYear = Integer.valueOf(tempDate[0]);
			mDay = Integer.valueOf(tempDate[2]);
	        return new DatePickerDialog(this,
	                    mDateSetListenerEnd,
	                    mYear, mMonth, mDay);
	    }
	    return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dh is null when the permission check finished the activity before initializeDatabase
		// ran.
		if (dh != null) {
			Log.i("On Destroy", "statement of accounts");
			dh.close();
		}
	}

	public void initializeDatabase() {

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// A missing preference gives an empty database name, which is passed on to DataHelper
		// unchanged.
		String db_name = settings.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences", db_name);
		
		dh = new DataHelper(db_name, this);
	}

	private boolean isExternalStorageAvail() {
		boolean isAvail = false;
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts as available; a read-only mount does not.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			isAvail = true;
		}

		return isAvail;
	}

	/** Builds the purchase register as HTML and CSV, and as a PDF table when requested */
	private void sales_register() throws DocumentException {

		Document document = null;
		String fileName, account_name = null,salesperson = null;

		PdfPTable table = null;
		createPDF pdf = new createPDF(this);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean nepaliDatePref = settings.getBoolean("nepaliDatePref",false);
		String noOfDecimalPref = settings.getString("noOfDecimalPref", "2"); 
		// printPref and nf_out both follow noOfDecimalPref. With "2", String.format turns 1234.5
		// into 1234.50 for the CSV, while nf_out in the en_US locale gives 1,234.50 for HTML and
		// PDF.
		String printPref = "%." + noOfDecimalPref + "f";
        // currencyFormatPref must hold a language and a country joined by an underscore, as in the
        // en_US default; a value without an underscore leaves str with one element and str[1]
        // throws.
        String str[] = settings.getString("currencyFormatPref", "en_US").split("_");
		NumberFormat nf_out = NumberFormat.getNumberInstance(new Locale(str[0],str[1]));
		nf_out.setMinimumFractionDigits(Integer.valueOf(noOfDecimalPref));
		nf_out.setMaximumFractionDigits(Integer.valueOf(noOfDecimalPref));

		// Quantity gets its own formatter for HTML and PDF, and its own format string for the CSV,
		// both from BKConstants.
		NumberFormat nf_zero_pads = BKConstants.numberFormatQty(settings,str);
		String qtyPref = BKConstants.numberFormatQty(settings);
		
		double amount = 0.0, totalPurchase = 0.0,  totalRecd = 0.0, tot_quantity = 0.0;
		boolean qtyPrefOfReports = settings.getBoolean("qtyPref", false);	
		boolean taxNoSalesRegisterPref = settings.getBoolean("taxNoSalesRegisterPref", false);	
		String taxNoText = settings.getString("taxNoInvoicePref", getString(R.string.tax_no));
		Bundle extras = getIntent().getExtras();
		boolean flag=false;
		// The range, account, salesperson and create_pdf switch all come from the launching
		// intent; with no extras the fields keep their previous values.
		if (extras != null) {
	    	to_date = extras.getString("to_date");
	    	from_date = extras.getString("from_date");
	    	flag = extras.getBoolean("create_pdf");
			account_name = extras.getString("account_name");
			extras.getString("uname");
			salesperson = extras.getString("salesperson");
		}
	    
     	// The PDF name joins the company name and both raw dates; onPostExecute rebuilds the same
     	// name to find the file.
     	fileName = dh.get_company_name() + "_PurchaseRegister_" + from_date + " - " + to_date + ".pdf";
		
		// create_pdf turns on the iText path, in which every HTML row is mirrored as table cells.
		if (flag) {
			int tCol = 7;
			document = new Document();
			File pdfFile = new File(BKConstants.getBKDirectoryPath(""), fileName);
			try {
				PdfWriter.getInstance(document,
						new FileOutputStream(pdfFile));
			} catch (Exception e) {
				// If the writer cannot be created, flag is cleared and the intent extras are reset
				// so that onPostExecute will not try to print or share the file.
				e.printStackTrace();
				flag = false;
				getIntent().putExtra("create_pdf", false);
				getIntent().putExtra("cloud_print", false);
				runOnUiThread(() -> Toast.makeText(DisplayPurchaseRegister.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show());
			}
			document.open();
			// Seven fixed columns plus one each for quantity and tax number, so tCol ends at 7, 8
			// or 9. Each row added below must supply exactly tCol cells for the PdfPTable to stay
			// aligned.
			tCol = qtyPrefOfReports ? ++tCol : tCol;
			tCol = taxNoSalesRegisterPref ? ++tCol : tCol;
			table = new PdfPTable(tCol);
			table.setWidthPercentage(100);
		}

		String companyName = dh.get_company_name();
		// The HTML, CSV and PDF headers carry the same company name, title and range; the Nepali
		// range line is added to each only when nepaliDatePref is on.
		myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" +
				"<style>body{font-size:15px;}table,p{font-size:12px;}</style></head><body style=\"font-family:Calibri\"><font style=\"color:004071;font-weight:bold;text-transform:uppercase\">"+companyName+"</font>" +
				"<br/><font style=\"font-weight:bold;\">"+getString(R.string.purchase_register)+"<br/>"+dh.dateSqliteToNormal(from_date) + " " +getString(R.string.to) + " " +dh.dateSqliteToNormal(to_date) + "</font>";
				
		myCSV = "\""+companyName.toUpperCase()+"\"\n";
		myCSV += "\""+getString(R.string.purchase_register)+"\"\n";
		myCSV += "\""+dh.dateSqliteToNormal(from_date) + " " +getString(R.string.to) + " " +dh.dateSqliteToNormal(to_date) + "\"\n\n";
		if (flag) {
			try {
				document.add(new Paragraph(companyName, pdf.textCompanyName));
				document.add(new Paragraph(getString(R.string.purchase_register), pdf.textReportName));
				document.add(new Paragraph(dh.dateSqliteToNormal(from_date) + " " +getString(R.string.to) + " " +dh.dateSqliteToNormal(to_date), pdf.textReportName));
				if(nepaliDatePref)
					document.add(new Paragraph(BKConstants.setNepaliDate(from_date, nepaliDatePref, this) + " " +getString(R.string.to) + " " + BKConstants.setNepaliDate(to_date, nepaliDatePref, this), pdf.textReportName));
				
				document.add(Chunk.NEWLINE);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}

		if(nepaliDatePref)
		{
                myHTML += "<br/><font style=\"font-weight:bold;\">"+BKConstants.setNepaliDate(from_date, nepaliDatePref, this) + " " +getString(R.string.to) + " " +BKConstants.setNepaliDate(to_date, nepaliDatePref, this) + "</font>";
                myCSV += "\""+BKConstants.setNepaliDate(from_date, nepaliDatePref, this) + " " +getString(R.string.to) + " " +BKConstants.setNepaliDate(to_date, nepaliDatePref, this) + "\"\n\n";
		}
		// Header cells come in the same order as the data cells: date, particulars, voucher
		// number, supplier invoice, optional quantity, optional tax number, tax, value, narration.
		// Adding a column means changing the HTML, CSV, PDF and tCol together.
		myHTML += "<table width=100&#37; cellpadding=3>";
			myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"
			+ getString(R.string.date)+"</td><td>"+getString(R.string.particulars) + "</td><td>" + getString(R.string.v_no)+
			"</td>";
			// The supplier invoice column title can be renamed through the supplierInvoiceNoLabel
			// preference.
			String bill_no = settings.getString("supplierInvoiceNoLabel", getString(R.string.supplier_invoice_no));
			myHTML += "<td>"+bill_no+"</td>";		
			if(qtyPrefOfReports)
			{
				myHTML += "<td>"+getString(R.string.qty)+"</td>";
			}
			if(taxNoSalesRegisterPref)
				myHTML += "<td>"+taxNoText+"</td>";
			myHTML += "<td>"+getString(R.string.tax_amt)+"</td>";	
			
			myHTML += "<td>"+getString(R.string.trans_value)+"</td><td>"+getString(R.string.narration)+"</td></tr>";

			// Each CSV cell is wrapped in double quotes, and the header titles are upper-cased.
			myCSV += "\""+getString(R.string.date).toUpperCase()+"\",\""+getString(R.string.particulars).toUpperCase() + "\",";
			myCSV += "\""+getString(R.string.v_no).toUpperCase()+"\",";
		
			myCSV += "\""+bill_no.toUpperCase()+"\",";
			if(qtyPrefOfReports)
			{
				myCSV += "\""+getString(R.string.qty).toUpperCase()+"\",";
			}
			if(taxNoSalesRegisterPref)
				myCSV += "\""+taxNoText.toUpperCase()+"\",";
			myCSV += "\""+getString(R.string.tax_amt).toUpperCase()+"\",";
			
			myCSV += "\""+getString(R.string.trans_value).toUpperCase()+"\",\""+getString(R.string.narration).toUpperCase()+"\"\n";		
		
		if (flag) {
			// The header cells pass 0 to createCell, data text cells 1, data number cells 2 and
			// total number cells 3.
			table.addCell(pdf.createCell(getString(R.string.date), (short) 0));
			table.addCell(pdf.createCell(getString(R.string.particulars),  (short) 0));
			table.addCell(pdf.createCell(getString(R.string.v_no),  (short) 0));
			table.addCell(pdf.createCell(bill_no, (short) 0));

			if(qtyPrefOfReports)
			{
				table.addCell(pdf.createCell(getString(R.string.qty),(short) 0));
			}
			if(taxNoSalesRegisterPref)
				table.addCell(pdf.createCell(taxNoText, (short) 0));
			table.addCell(pdf.createCell(getString(R.string.tax_amt), (short) 0));				
			table.addCell(pdf.createCell(getString(R.string.trans_value), (short) 0));			
			table.addCell(pdf.createCell(getString(R.string.narration),  (short) 0));
		}

		SQLiteDatabase db = dh.db;

		final String query;
		Cursor c;

		// A missing account, an empty one or ALL all mean no account filter.
		if (account_name == null)
			account_name = "";
		boolean selectedSpecificAccount = !account_name.equals("") && !account_name.equals("ALL");
		// The argument order must follow the placeholders in the query: the range and voucher type
		// for the voucher part, the optional credit account, then the range again for the tax
		// part. selectArgs2 differs only by the account inserted fourth.
		String[] selectArgs1 = { from_date, to_date,getString(R.string.v_type_purchase),from_date, to_date };
		String[] selectArgs2 = { from_date, to_date,getString(R.string.v_type_purchase),account_name,from_date, to_date };

        String[] selectArgs = selectedSpecificAccount ? selectArgs2 : selectArgs1;
		String accountClause = selectedSpecificAccount ? " AND credit=?" : "";


		// The v part selects purchase vouchers in the range, optionally for one credit account.
		// The t part sums, per voucher id, the vouchers_all amounts whose debit account is a
		// scheme listed in the tax table. The left join keeps vouchers that have no tax rows, and
		// rows come back ordered by date.
		query = "select v.*, t.* from ((SELECT v_id,debit,credit,amount,date,narration,"
			+ "v_type,vch_no, ifnull(ref_no,'') as ref_no, ifnull(detail4,'') as detail4 FROM vouchers where date BETWEEN ? and ? "
			+ "AND v_type=?"+accountClause+") v left join (SELECT v_id as vvid,ifnull(sum(amount),0) as tax_amount FROM vouchers_all WHERE debit in (SELECT scheme_name FROM tax) "
			+ "and date BETWEEN ? and ? group by vvid) t on v.v_id=t.vvid) order by v.date;";
	
		c = db.rawQuery(query, selectArgs);
	
		int num_of_transactions = 0;
		// An empty result skips the loop and leaves a totals row with zero transactions and zero
		// sums.
		if (c.moveToFirst()) {
			do {
				num_of_transactions++;
				String date = c.getString(c
						.getColumnIndex("date"));
				String ledger_setting1 = c.getString(c
						.getColumnIndex("credit"));
				int v_id = c.getInt(c.getColumnIndex("v_id"));
				amount = c.getDouble(c.getColumnIndex("amount"));
				String vch_no = c.getString(c.getColumnIndex("vch_no"));
				String narration = c.getString(c.getColumnIndex("narration"));
				String ref_no = c.getString(c.getColumnIndex("ref_no"));
				String salesperson_name = c.getString(c.getColumnIndex("detail4"));
								
				//Skip transaction if a specific salesperson is selected and it does not match
				if(salesperson != null && !salesperson.equals(getString(R.string.all)) && salesperson_name != null && !salesperson_name.equals(salesperson))
					continue;
				if(ref_no==null)
					ref_no="";
				if(narration!=null && narration.equals("0"))
					narration="";
				// The credit account is the row's party. Its tax registration is looked up only
				// when its account type is the creditors or debtors group, and the first element
				// of the returned array is used.
				String accountType = dh.getAccountType(ledger_setting1);
				String tax_no="";
						
				if(accountType != null && (accountType.equals(getString(R.string.group_creaditors)) || accountType.equals(getString(R.string.group_debtors))))
				{					
					String tax_no_array[]= dh.getAccountTaxRegn(ledger_setting1);	
					tax_no = tax_no_array[0];
				}
				myHTML += "<tr>";
				if (nepaliDatePref)
					myHTML += "<td>" +  BKConstants.setNepaliDate(date, nepaliDatePref, this);
				else
					myHTML += "<td>" +  dh.dateSqliteToNormal(date);
				
				myHTML += "<td style='text-align:right;'>" + ledger_setting1;
				myHTML += "<td style='text-align:right;'>" + vch_no;
				myHTML += "<td style='text-align:right;'>" + ref_no;
	
		    	// tax_amount is the per-voucher sum from the joined t part.
		    	double taxAmount = c.getDouble(c.getColumnIndex("tax_amount"));
		    	
		    	// Quantity is looked up for each voucher even when the quantity column is off; it
		    	// only reaches the output and tot_quantity when qtyPref is on.
		    	double quantity = dh.findTotalUnitsGivenVId(v_id+"", false);
		    	
		    	if(qtyPrefOfReports)
		    	{
			    	myHTML += "<td style='text-align:right;'>"+quantity;			    	
			    	tot_quantity += quantity;		    		
		    	}
		    	if(taxNoSalesRegisterPref)
					myHTML += "<td>"+tax_no+"</td>";
		    	myHTML += "<td align='right'>" + nf_out.format(taxAmount);		    	
								
				myHTML += "<td align='right'>"+nf_out.format(amount);

				myHTML += "<td>"+narration;				
				myHTML += "</tr>";

				// totalRecd accumulates the tax amounts and totalPurchase the voucher amounts;
				// both appear in the totals row.
				totalRecd = totalRecd + taxAmount;
				totalPurchase = totalPurchase + amount;
				
				// The CSV row writes plain numbers through String.format, without the grouping
				// separators that nf_out adds for HTML and PDF.
				if(nepaliDatePref)
					myCSV +=  "\""+BKConstants.setNepaliDate(date, nepaliDatePref, this)+"\""+","+"\""+ledger_setting1+"\",";
				else
					myCSV += "\""+dh.dateSqliteToNormal(date)+"\""+","+"\""+ledger_setting1+"\",";
				myCSV +=  "\""+vch_no+"\",\""+ref_no+"\",";
				if(qtyPrefOfReports)
					myCSV += "\""+String.format(qtyPref, quantity)+"\",";
				if(taxNoSalesRegisterPref)
					myCSV += "\""+tax_no+"\",";
				myCSV += "\""+String.format(printPref, taxAmount)+"\",";
				
				myCSV += "\""+String.format(printPref, amount)+"\","+"\""+narration+"\"\n";
				// The PDF cells follow the HTML column order, so each row fills exactly tCol
				// cells.
				if (flag) {
					
				if(nepaliDatePref)
					table.addCell(pdf.createCell(BKConstants.setNepaliDate(date, nepaliDatePref, this), (short) 1));
				else
					table.addCell(pdf.createCell(dh.dateSqliteToNormal(date), (short) 1));
				table.addCell(pdf.createCell(ledger_setting1, (short) 1));
				table.addCell(pdf.createCell(vch_no, (short) 1));
				table.addCell(pdf.createCell(ref_no, (short) 1));
				if(qtyPrefOfReports)
				 table.addCell(pdf.createCell(nf_zero_pads.format(quantity), (short) 2));	
				if(taxNoSalesRegisterPref)
					table.addCell(pdf.createCell(tax_no, (short) 2));
				table.addCell(pdf.createCell(
						nf_out.format(taxAmount),
						(short) 2));			
				
				table.addCell(pdf.createCell(nf_out.format(amount),
						(short) 2));
				table.addCell(pdf.createCell(narration, (short) 1));
		    	}
			}
			while (c.moveToNext());
		}
		c.close();
		// The totals label spans the first four columns in HTML, while the CSV and PDF pad them
		// with three empty cells. The remaining cells line up with the optional quantity and tax
		// number columns.
		myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><th colspan=4>"+getString(R.string.total)+" ("+num_of_transactions+" "+getString(R.string.tab_transactions)+")";
		if(qtyPrefOfReports)
			myHTML += "<th style='text-align: right;'>"+nf_zero_pads.format(tot_quantity);	
		if(taxNoSalesRegisterPref)
			myHTML += "<td/>";
		myHTML += "<th style='text-align: right;'>"+nf_out.format(totalRecd);
		myHTML += "<th style='text-align: right;'>"+nf_out.format(totalPurchase);
		myHTML += "<th>&nbsp;";
		myHTML += "</tr>";

		myCSV += "\"" +getString(R.string.total).toUpperCase()+" ("+num_of_transactions+" "+getString(R.string.tab_transactions)+")"+"\",\"\",\"\",\"\",";
		if(qtyPrefOfReports)
			myCSV += "\""+String.format(qtyPref, tot_quantity)+"\",";
		if(taxNoSalesRegisterPref)
			myCSV += "\"\",";
		myCSV += "\""+String.format(printPref, totalRecd)+"\",\""+String.format(printPref, totalPurchase)+"\",";  	

		if (flag) {
			table.addCell(pdf.createCell(getString(R.string.total) + " ("+num_of_transactions+" "+getString(R.string.tab_transactions)+")", (short) 0));
			table.addCell(pdf.createCell("", (short) 1));	
			table.addCell(pdf.createCell("", (short) 1));
			table.addCell(pdf.createCell("", (short) 1));
			if(qtyPrefOfReports)
				table.addCell(pdf.createCell(nf_zero_pads.format(tot_quantity), (short) 3));
			if(taxNoSalesRegisterPref)
				table.addCell(pdf.createCell("", (short) 1));	
			table.addCell(pdf.createCell(nf_out.format(totalRecd), (short) 3));
			table.addCell(pdf.createCell(nf_out.format(totalPurchase),
					(short) 3));
			
			table.addCell(pdf.createCell("", (short) 1));
		}

		myHTML += "</table></body></html>";
		// Every percent sign, whether from headers or data, becomes its HTML entity before the
		// page is shown or saved.
		myHTML = myHTML.replaceAll("%", "&#37;");

		// The table is added in one piece after all rows. Closing the document then finishes the
		// file that onPostExecute hands on.
		if (flag) {
			try {						
				document.add(table);				
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			document.close();
		}

		// The fields were written on the worker thread, so showing them is posted to the UI
		// thread. The long-click listener returns true, which consumes long presses on the page.
		runOnUiThread(new Runnable() {		    	
	        public void run() {
				if(!isZenfone)
				{
					webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
					webView.setOnLongClickListener(new View.OnLongClickListener() {
			            public boolean onLongClick(View v) {
			                return true;
			            }
			        });
				}
				else
				{
					// In browser mode the create_pdf extra is read again from the intent, since a
					// failed writer above resets it.
					boolean flag = false;
					Bundle extras = getIntent().getExtras();
					if (extras != null) {
						flag = extras.getBoolean("create_pdf");
					}
					dh.loadReportInBrowser(true, myHTML, DisplayPurchaseRegister.this, flag);
				}
			}
			});		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Returning from an account chooser with RESULT_OK restarts this activity with the chosen
		// account_name added to its intent, so the report is rebuilt with that account filter.
		if (requestCode == SELECT_ACCOUNT){
			if (resultCode == RESULT_OK) {
				String acc_name = intent.getStringExtra("account_name");
				Intent reintent = getIntent();
	    		reintent.putExtra("account_name", acc_name);
	            startActivity(reintent);
	    		finish();
			}
			
		}
		else if(requestCode == CONFIGURE_SETTINGS)
		{
			// The page is blanked first so the old report does not stay visible while LoadReport
			// rebuilds it.
			if(!isZenfone)
				webView.loadUrl("about:blank");

			new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
			super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // A configuration change would otherwise bring back the system language. languagePref is
	    // applied again, and an empty value leaves the configuration alone.
	    setLocale();
	}

	private void setLocale() {		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String lang = settings.getString("languagePref", "en");
		Configuration config = getResources().getConfiguration();
		if(lang.length() > 0)
		{
		    Locale locale = new Locale(lang);
		    Locale.setDefault(locale);
		    config.locale = locale;
		    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}
	
	/**
	 * Runs sales_register behind a non-cancelable progress dialog. For a PDF build it then either
	 * opens the print screen or offers the export prompt.
	 */
	private class LoadReport extends AsyncTask<Void, Void, Boolean> {  
		private final ProgressDialog dialog = new ProgressDialog(DisplayPurchaseRegister.this);  
		
		@Override  
		protected void onPreExecute() {  
			this.dialog.setMessage(getString(R.string.in_progress));  
			this.dialog.setCancelable(false);  
			this.dialog.show();  
		}  

		@Override  
		protected Boolean doInBackground(final Void... args) {  
			try {

				// sales_register already posts the finished page to the WebView or browser before
				// it returns here.
				sales_register();
			} catch (DocumentException e) {

				e.printStackTrace();
				// A DocumentException returns false, so onPostExecute skips the print and export
				// step.
				return false;
			}
			return true;  

		}
	
		@Override  
		protected void onPostExecute(final Boolean success) {  
		    if (this.dialog.isShowing()) {  
		        this.dialog.dismiss();  
		    }
		    if(success) {
		    	Bundle extras = getIntent().getExtras();
				boolean flag = false, gCloudPrint=false;
				if (extras != null) {
					flag = extras.getBoolean("create_pdf");
					gCloudPrint = extras.getBoolean("cloud_print");
				}
				// This is the same name as in sales_register, so it points at the file that was
				// just written.
				String fileName = dh.get_company_name() + "_PurchaseRegister_" + from_date + " - " + to_date + ".pdf";
				File file = new File(BKConstants.getBKDirectoryPath(""));
				File pdfFile = new File(file, fileName);
				// cloud_print shares the PDF through the FileProvider and opens
				// PrintDialogActivity with it; without it, a create_pdf build goes to the export
				// prompt.
				if(gCloudPrint) {
					Toast.makeText(DisplayPurchaseRegister.this, pdfFile.getAbsolutePath() +" "+ getString(R.string.created), Toast.LENGTH_LONG).show();
					Uri path = FileProvider.getUriForFile(DisplayPurchaseRegister.this, "com.zalvimex.provider", pdfFile);
					Intent printIntent = new Intent(DisplayPurchaseRegister.this, PrintDialogActivity.class);
					printIntent.setDataAndType(path, "application/pdf");
					printIntent.putExtra("title", pdfFile.getAbsolutePath());
					startActivity(printIntent);
				}
				if(!gCloudPrint && flag)
				{
					dh.postExportReportDialog(pdfFile, dh.get_company_name()+": _PurchaseRegister_ - "+dh.dateSqliteToNormal(from_date) +" - "+dh.dateSqliteToNormal(to_date), "PDF", DisplayPurchaseRegister.this);
				}
		    }
		}   
	}

	@Override
	public void exportButtonClicked() {

		// Item positions are used as indices below: 0 PDF, 1 CSV, 2 HTML, 3 print and 4 share as
		// images.
		final CharSequence[] items = { "PDF", "CSV/Excel", "HTML",
				getString(R.string.print_via_google_cloud),getString(R.string.share_image)};

		AlertDialog.Builder builder = new AlertDialog.Builder(DisplayPurchaseRegister.this);
		builder.setTitle(getString(R.string.export_as));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				// Every format needs mounted external storage; the report folder is created if
				// missing.
				if (isExternalStorageAvail()) {

					File file = new File(BKConstants.getBKDirectoryPath(""));
					if (!file.exists()) {
						file.mkdirs();
					}

					File backup = null;

					// Printing uses the WebView, which does not exist when isZenfone is set.
					if(item ==3)
					{
						if(isZenfone)
						{
							Toast.makeText(DisplayPurchaseRegister.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
							return;
						}
						dh.createWebPrintJob(webView, DisplayPurchaseRegister.this);

					}
					else if(item ==0)
					{
						SharedPreferences settings = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());

						String webPrintStyle = settings.getString("webPrintStyleForReportPref", "Print Style 2");

						// In the accounting app with a print style other than the default, the PDF
						// is made by restarting with create_pdf set, so that sales_register writes
						// an iText table. Otherwise the WebView is printed straight to a file.
						if(Singleton.INSTANCE.isAccountingApplication(DisplayPurchaseRegister.this) && !webPrintStyle.equals("Print Style 2"))
						{	
							Intent intent = getIntent();
							intent.putExtra("create_pdf", true);
							intent.putExtra("cloud_print", false);
							startActivity(intent);
							finish();
						}
						else
						{
							final ProgressDialog pd = new ProgressDialog(DisplayPurchaseRegister.this);
							pd.setMessage(getString(R.string.in_progress));
							pd.setCancelable(false);
							pd.setIndeterminate(true);
							pd.show();

							// Hyphens, including those inside the dates, become underscores in
							// this name, and any earlier file of that name is removed first.
							String fileName = (dh.get_company_name() + "_PurchaseRegister_" + from_date + " - " + to_date + ".pdf").replace("-", "_");
							final File pdfFile = new File(file, fileName);
							if(pdfFile.exists())
								pdfFile.delete();
							BKConstants.createWebPrintJob(DisplayPurchaseRegister.this, webView, pdfFile.getAbsolutePath(), new BKConstants.PdfCreateListener() {
								@Override
								public void success() {
									// The callback may arrive after the activity has closed, so
									// the dialog and export prompt are only touched while it is
									// alive.
									if(!isDestroyed() && !isFinishing()) {
										if (null != pd && pd.isShowing()) {
											pd.dismiss();
										}
										dh.postExportReportDialog(pdfFile, dh.get_company_name()+": PurchaseRegister - "+dh.dateSqliteToNormal(from_date) +" - "+dh.dateSqliteToNormal(to_date), items[item].toString(), DisplayPurchaseRegister.this);
									}
								}
							});
						}
					}
					else if(item ==1)
					{
						// CSV and HTML are written from the strings the last build left in myCSV
						// and myHTML, encoded with the platform default charset. On failure a
						// toast is shown and the export prompt is skipped.
						backup = new File(file, dh.get_company_name() + "_PurchaseRegister_" + from_date + " - " + to_date + ".csv");
						FileOutputStream fileOutStream;
						try {
							fileOutStream = new FileOutputStream(backup.getAbsolutePath());

							fileOutStream.write(myCSV.getBytes());
							fileOutStream.close();
						} catch (Exception e) {

							e.printStackTrace();
							Toast.makeText(DisplayPurchaseRegister.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							return;
						}
					}
					else if(item ==2)
					{
						backup = new File(file, dh.get_company_name() + "_PurchaseRegister_" + from_date + " - " + to_date + ".html");
						FileOutputStream fileOutStream;
						try {
							fileOutStream = new FileOutputStream(backup.getAbsolutePath());

							fileOutStream.write(myHTML.getBytes());
							fileOutStream.close();
						} catch (Exception e) {

							e.printStackTrace();
							Toast.makeText(DisplayPurchaseRegister.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							return;
						}
					}
		    			
					else if (item == 4) {
						if (isZenfone) {
							Toast.makeText(DisplayPurchaseRegister.this,
									getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
							return;
						}

						// Measuring with UNSPECIFIED on both axes gives the full page size. Laying
						// the view out to that size lets draw render the whole report into one
						// bitmap, which relies on enableSlowWholeDocumentDraw from onCreate.
						webView.measure(View.MeasureSpec.makeMeasureSpec(
								View.MeasureSpec.UNSPECIFIED,
								View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
								.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,
										View.MeasureSpec.UNSPECIFIED));

						webView.layout(0, 0, webView.getMeasuredWidth(),
								webView.getMeasuredHeight());
						webView.setDrawingCacheEnabled(true);
						webView.buildDrawingCache();

						Bitmap bm = Bitmap.createBitmap(webView.getMeasuredWidth(),
								webView.getMeasuredHeight(),
								Bitmap.Config.ARGB_8888);

						Canvas bigCanvas = new Canvas(bm);
						Paint paint = new Paint();
						bigCanvas.drawBitmap(bm, 0, bm.getHeight(), paint);
						webView.draw(bigCanvas);

						if (bm != null) {
							try {

								ArrayList<Uri> files = new ArrayList<Uri>();

								int imageHeight = bm.getHeight();
								int imageWidth = bm.getWidth();

								// The capture is split into images of this height
								int sectionHeight = 750;

								int noOfSections = 0;

								// The section count is the height divided by 750, plus one for any
								// remainder. A 1600 pixel page gives two full sections and a third
								// of 100, while 1500 gives exactly two.
								if (imageHeight % sectionHeight == 0) {
									noOfSections = Math.abs(imageHeight
											/ sectionHeight);
								} else {
									noOfSections = Math.abs(imageHeight
											/ sectionHeight) + 1;
								}

								int yAxis = 0;

								// Each slice starts at 750 times its index, and the last one takes
								// only the remaining height. Each is saved as BKImage plus its
								// index and shared by FileProvider URI, so a later export
								// overwrites the images with the same index.
								for (int i = 0; i < noOfSections; i++) {
									int newHeight = imageHeight - yAxis;
									Bitmap b1;
									if (newHeight < sectionHeight) {
										b1 = Bitmap.createBitmap(bm, 0, (sectionHeight * i),
												imageWidth, newHeight);
									} else {
										b1 = Bitmap.createBitmap(bm, 0, (sectionHeight * i),
												imageWidth, sectionHeight);
									}


									dh.saveToJPEG(b1, "BKImage" + i + ".png");
									yAxis = yAxis + sectionHeight;
									b1.recycle();

									File image= new File(file, "BKImage"+i+".png");
									files.add(FileProvider.getUriForFile(DisplayPurchaseRegister.this, "com.zalvimex.provider", image));
								}

								bm.recycle();

								Toast.makeText(getApplicationContext(),
										getString(R.string.images_captured_share_now), Toast.LENGTH_LONG)
										.show();
								// All slices go out in one ACTION_SEND_MULTIPLE intent, with the
								// company name as the subject.
								Intent shareIntent = new Intent();
								shareIntent
										.setAction(Intent.ACTION_SEND_MULTIPLE);
								shareIntent.putExtra(Intent.EXTRA_SUBJECT,
										dh.get_company_name());
								shareIntent.setType("image/*");
								shareIntent.putParcelableArrayListExtra(
										Intent.EXTRA_STREAM, files);
								startActivity(shareIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
					// Only CSV and HTML reach this shared prompt; the PDF, print and image paths
					// each finish on their own.
					if (item == 1 || item == 2) {
						dh.postExportReportDialog(backup, dh.get_company_name()+": _PurchaseRegister_ - "+dh.dateSqliteToNormal(from_date) +" - "+dh.dateSqliteToNormal(to_date), items[item].toString(), DisplayPurchaseRegister.this);
					}
				} else {
					// Without mounted storage no format is attempted, and a single toast reports
					// the failure.
					Toast.makeText(
							DisplayPurchaseRegister.this,
							getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		builder.create().show();

	}
	
	/**
	 * The Nepali pickers open on the current range and report back into the same callbacks as the
	 * platform dialogs.
	 */
	private void showNepaliStartDatePicker() {
        nepaliDatePicker.showDatePickerDialog(from_date, "StartDatePicker",
                (year, month, day) -> afterStartDateSelection(year, month, day)
        );
	}

    private void showNepaliEndDatePicker() {
        nepaliDatePicker.showDatePickerDialog(to_date, "EndDatePicker",
                (year, month, day) -> afterEndDateSelection(year, month, day));
    }

	/**
	 * The picked month is raised by one before returnDate, undoing the zero-based month of
	 * DatePickerDialog. The start date must be neither after today nor before the financial year
	 * start; only then is the end picker opened. These string comparisons rely on returnDate,
	 * current_date and getFinYear sharing one year-first format.
	 */
	private void afterStartDateSelection(int year, int month, int day) {
		mYear = year;
		mMonth = month;
		mDay = day;
		start_date = dh.returnDate(mYear, mMonth+1, mDay);

		String finYear = dh.getFinYear();											
		if(start_date.compareTo(dh.current_date()) > 0){
			Toast.makeText(DisplayPurchaseRegister.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
		}
		else if(start_date.compareTo(finYear) < 0){
			Toast.makeText(DisplayPurchaseRegister.this, getString(R.string.from_less_to_fin_yr) + " " + dh.dateSqliteToNormal(finYear), Toast.LENGTH_SHORT).show();
		}
		else {
			Toast.makeText(DisplayPurchaseRegister.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
			SharedPreferences settings =  Singleton.INSTANCE.getSharedPreferences(DisplayPurchaseRegister.this);
			boolean nepaliDatePref = settings.getBoolean("nepaliDatePref", false);
			if (nepaliDatePref) {
				showNepaliEndDatePicker();
			} else {
				showDialog(DATE_DIALOG_ID_END);
			}
		}
	}

	private void afterEndDateSelection(int year, int month, int day) {
		mYear = year;
		mMonth = month;
		mDay = day;
		end_date = dh.returnDate(mYear, mMonth+1, mDay);
		
		// An end date after today is refused; any other end date goes on to checkDates to be
		// compared with the start.
		if(end_date.compareTo(dh.current_date()) > 0){
			Toast.makeText(DisplayPurchaseRegister.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
		}
		else	
			checkDates();
	}
	
	private void checkDates()
	{
		// A start after the end is refused. An accepted range is written into this activity's
		// intent with PDF and print turned off, and the activity restarts so that onCreate builds
		// the report for the new range.
		if (start_date.compareTo(end_date) > 0)
			Toast.makeText(DisplayPurchaseRegister.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
		else {
			Intent intent = getIntent();
			intent.putExtra("to_date", end_date);
			intent.putExtra("from_date", start_date);
			intent.putExtra("create_pdf", false);
			intent.putExtra("cloud_print", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(intent);
		}
	}
}
