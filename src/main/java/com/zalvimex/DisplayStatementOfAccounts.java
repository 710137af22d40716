/*
 * Builds an outstanding receivables or payables report of billed vouchers in a chosen date range
 * and shows it as an HTML page, keeping a CSV copy and, on request, a PDF built in the same pass.
 * onCreate sets up the screen and starts LoadReport. Its background step, statement_of_accounts,
 * reads the intent extras, queries the database, fills myHTML, myCSV and the PDF table, then posts
 * the page to the WebView, and onPostExecute hands any PDF on. Changing the range, the account or
 * group filter, or asking for the library-built PDF never edits the page in place: the activity
 * puts new extras on its own intent, restarts itself and finishes, so each reload re-runs the
 * whole query. Exports write myCSV or myHTML to the report directory, or print or capture the
 * WebView.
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
import android.view.ViewGroup;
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
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DisplayStatementOfAccounts extends ReportsBaseActivity {

	/**
	 * Database helper created in initializeDatabase and closed in onDestroy; every query, date
	 * conversion and export dialog here goes through it.
	 */
	private DataHelper dh;
    private WebView webView;
	
	/**
	 * Report range as year-month-day strings, the form onCreateDialog splits on hyphens.
	 * statement_of_accounts fills them from the intent extras on the background thread, so they
	 * are null until the first load has run.
	 */
	String to_date = null;
	String from_date = null;
	/**
	 * True for the receivable variant. It picks the debit column and debtor accounts in the query,
	 * the purchase-order label and the file names; false selects credit, creditors and the
	 * supplier invoice label.
	 */
	boolean receivable = false;
	/**
	 * Finished page and its CSV counterpart, rebuilt by each statement_of_accounts run and read by
	 * the exports and the open-in-browser button.
	 */
	String myHTML = null;
	String myCSV = null;
    /**
     * Read from the isZenfone preference in onCreate. When it is set no WebView is created, so
     * each path that touches webView checks this flag first.
     */
    boolean isZenfone;

    /**
     * Range chosen in the pickers. It is kept apart from from_date and to_date until checkDates
     * accepts it and restarts the report with it.
     */
    String start_date=null;
	String end_date=null;
	
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID_START = 0;
	static final int DATE_DIALOG_ID_END = 1;
	/**
	 * Last date shown or picked; onCreateDialog and the selection handlers both overwrite these,
	 * and mMonth is zero-based as DatePickerDialog expects.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

    /**
     * Gregorian picker callbacks. They forward to the same handlers the Nepali picker calls, so
     * both calendars share one validation path.
     */
    private final DatePickerDialog.OnDateSetListener mDateSetListenerStart =
			(view, year, monthOfYear, dayOfMonth) -> afterStartDateSelection(year, monthOfYear, dayOfMonth);

	private final DatePickerDialog.OnDateSetListener mDateSetListenerEnd =
			(view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year, monthOfYear, dayOfMonth);

	/**
	 * Used instead of DatePickerDialog when the nepaliDatePref preference is on. It starts from
	 * from_date or to_date and calls back into the same selection handlers, which add one to the
	 * month they receive.
	 */
	CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so the inflated views use it; the
        // preference stores a style resource id.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        // A failed page permission check finishes the activity before any layout is inflated. The
        // report permission is then checked under the payable or receivable name chosen from the
        // receivable extra.
        if(!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, DisplayStatementOfAccounts.this)){
            finish();
        } else {
            Bundle extras = getIntent().getExtras();
            // Without extras the report permission check is skipped and the screen loads with
            // defaults.
            if (extras != null) {
                String reportName = "Outstanding Payable";
                if(extras.getBoolean("receivable")) {
                    reportName = "Outstanding Receivable";
                }
                if(!UserPermissions.checkReportPermissions(reportName, DisplayStatementOfAccounts.this)){
                    finish();
                    return;
                }
            }

        // This must run before any WebView is created. It lets webView.draw render the whole page
        // rather than only the visible part, which the share-image export relies on.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.display_soa);
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));
		new FlurryEvent().logEvent(this.getClass().getSimpleName());
		// dh must exist before LoadReport starts below, because statement_of_accounts uses it at
		// once.
		initializeDatabase();

        getSupportActionBar().hide();

        RelativeLayout ll_reports_main = (RelativeLayout) findViewById(R.id.ll_reports_main);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        isZenfone = sharedPreferences.getBoolean("isZenfone", false);

		// The WebView fills the space above the report menu bar. The UTF-8 default encoding
		// matches the meta tag in the page that statement_of_accounts builds.
		if(!isZenfone) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ABOVE ,R.id.report_menu);
            webView = new WebView(this);
			ll_reports_main.addView(webView, layoutParams);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
		} else {
            // In isZenfone mode only a centred button is shown, and it hands myHTML to
            // dh.loadReportInBrowser; myHTML is null until the background load has finished.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            Button openExternal = new Button(this);
            openExternal.setText(getString(R.string.open_in_browser));
            ll_reports_main.addView(openExternal, layoutParams);
            openExternal.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   dh.loadReportInBrowser(false, myHTML, DisplayStatementOfAccounts.this, false);
               }
            });
        }

		// Runs on the thread pool executor rather than the default serial one, so this load is not
		// queued behind other AsyncTasks.
		new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		ImageButton btnPartyList = (ImageButton) findViewById(R.id.bt_party_list);
		ImageButton btnCalendar = (ImageButton) findViewById(R.id.bt_report_calendar);
		ImageButton btnExport = (ImageButton) findViewById(R.id.bt_report_export);

		// The calendar button opens only the start picker. The end picker is opened from
		// afterStartDateSelection once the start date passes its checks.
		btnCalendar.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
				public void onClick(View v) {
					Toast.makeText(DisplayStatementOfAccounts.this, getString(R.string.start_date),
		    				Toast.LENGTH_SHORT).show();
                    // For Start date select
                    if(Singleton.INSTANCE.getSharedPreferences(DisplayStatementOfAccounts.this).getBoolean("nepaliDatePref", false) == true){
                        showNepaliStartDatePicker();
                    }else{
                        showDialog(DATE_DIALOG_ID_START);
                    }
				} 
			
		});
		
		// Narrows the report to one account or one account group; results come back to
		// onActivityResult under request codes 0 and 1.
		btnPartyList.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				final CharSequence[] items = {
						getString(R.string.account), getString(R.string.account_group)
				};
        		AlertDialog.Builder builder = new AlertDialog.Builder(DisplayStatementOfAccounts.this);
		        builder.setItems(items, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int item) {
		                switch (item) {
							case 0:
								// Request code 0. onActivityResult reads an account_name extra
								// from the result of this screen.
								Intent intent = new Intent(DisplayStatementOfAccounts.this, DebitCreditList.class);
								intent.putExtra("soa", true);
								if(receivable) {
                                    intent.putExtra("soa_receivable", true);
                                } else {
                                    intent.putExtra("soa_receivable", false);
                                }
								startActivityForResult(intent, 0);
								break;
							case 1:
								// Request code 1. The current range and report title go with it,
								// and onActivityResult reads an account_group extra from the
								// result.
								Intent intentBills = new Intent(DisplayStatementOfAccounts.this, AccountGroupActivity.class);
	                            intentBills.putExtra("from_date", from_date);
	                            intentBills.putExtra("to_date", to_date);
	                            intentBills.putExtra("report_name", getString(R.string.outstanding_bills));
	                            startActivityForResult(intentBills, 1);
	                            break;
		                }
					}
				});
				AlertDialog alert = builder.create();
		        alert.show();	
			}
		
		});
		
		btnExport.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Export is gated on the storage write permission through checkForPermissions.
				checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayStatementOfAccounts.this);
			}
		});
        }
    }

    @SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
    
		// Seeds each picker from the current range. The middle part of the string is one-based,
		// but DatePickerDialog wants a zero-based month, so a middle part of 04 becomes mMonth 3.
		// The deprecated showDialog keeps the first dialog built for an id and reuses it on later
		// openings.
		switch (id) {
        case DATE_DIALOG_ID_START:
        	String[] str=from_date.split("-");
			mMonth = Integer.valueOf(str[1])-1;
			mYear = Integer.valueOf(str[0]);
			mDay = Integer.valueOf(str[2]);
			return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);
        case DATE_DIALOG_ID_END:
        	String[] str1=to_date.split("-");
			mMonth = Integer.valueOf(str1[1])-1;
			mYear = Integer.valueOf(str1[0]);
			mDay = Integer.valueOf(str1[2]);
        	return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);
		}
		
		// Ids other than the two date ids get no dialog.
		return null;
		
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// dh is still null if a permission check finished the activity before initializeDatabase
		// ran.
		if (dh != null) {
			Log.i("On Destroy","statement of accounts");
			dh.close();
		}
	}
	
	public void initializeDatabase(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The database to open is named by the globalDatabaseName preference, so this must run
        // before any dh call.
        String databaseName = sharedPreferences.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences",databaseName);
        dh = new DataHelper(databaseName,this);
	}
	
	private boolean isExternalStorageAvail() {
	    // MEDIA_MOUNTED means external storage is present and writable; any other state makes
	    // exportButtonClicked show a failure toast instead of exporting.
	    String state = Environment.getExternalStorageState();
	    return Environment.MEDIA_MOUNTED.equals(state);
	}
	
    /**
     * Runs on LoadReport's background thread and builds three outputs in one pass over the query
     * rows: myHTML, myCSV and, when create_pdf is set, a PDF written straight to the report
     * directory. Header, column row, data rows and totals row go to all three in the same order,
     * so a column added to one must be added to the other two. It ends by posting the page to the
     * UI thread.
     */
    private void statement_of_accounts() throws DocumentException {
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	boolean nepaliDate = sharedPreferences.getBoolean("nepaliDatePref", false);
    	// Precision drives both number formats. With noOfDecimalPref 2, the CSV uses String.format
    	// with %.2f, giving 1234.50 for 1234.5, while HTML and PDF use a NumberFormat for the
    	// currency locale, giving 1,234.50 under en_US.
    	String precision = sharedPreferences.getString("noOfDecimalPref", "2");
        String decimalAmountFormat = "%." + precision + "f";
		// currencyFormatPref must hold a language and a country joined by an underscore, since
		// both parts are read; precision must parse as an integer.
		String[] currencyFormatParts = sharedPreferences.getString("currencyFormatPref", "en_US").split("_");
		NumberFormat bigDecimalFormat = NumberFormat.getNumberInstance(new Locale(currencyFormatParts[0], currencyFormatParts[1]));
		bigDecimalFormat.setMinimumFractionDigits(Integer.valueOf(precision));
		bigDecimalFormat.setMaximumFractionDigits(Integer.valueOf(precision));
		String currencySymbol = sharedPreferences.getString("currencySymbolPref", "$");
		Bundle extras = getIntent().getExtras();
		boolean createPdf = false;
		String accountName = null, accountGroup = null;
		// Empty account_name or account_group extras count as no filter. onActivityResult sends an
		// empty string for the filter it clears, so picking an account drops any group filter and
		// the other way round.
		if (extras != null) {
			receivable = extras.getBoolean("receivable");
			to_date = extras.getString("to_date");
			from_date = extras.getString("from_date");
			createPdf = extras.getBoolean("create_pdf");
			accountName = extras.getString("account_name");
			if (accountName != null && accountName.isEmpty()) {
				accountName = null;
			}
			accountGroup = extras.getString("account_group");
			if (accountGroup != null && accountGroup.isEmpty()) {
				accountGroup = null;
			}
		}
		// onPostExecute rebuilds this same name to find the file again for printing or the export
		// dialog, so the two must stay identical.
		String pdfName = "";
		if(receivable) {
			pdfName =dh.get_company_name() + "_OutstandingReceivables_"+from_date+" - "+to_date+".pdf";
		} else {
			pdfName =dh.get_company_name() + "_OutstandingPayables_"+from_date+" - "+to_date+".pdf";
		}
		Document document = null;
		PdfPTable table = null;
		// The PDF document is opened here and closed near the end of this method. The table has
		// nine columns, one per report column, and each row below adds exactly nine cells so the
		// rows stay aligned.
		if(createPdf) {
			document = new Document();
            File file = new File(BKConstants.getBKDirectoryPath(""));
			File file1 = new File(file, pdfName);
			try {
	            PdfWriter.getInstance(document, new FileOutputStream(file1));
	        } catch (Exception e) {
	            e.printStackTrace();
	            createPdf = false;
	            getIntent().putExtra("create_pdf", false);
	            getIntent().putExtra("cloud_print", false);
	            runOnUiThread(() -> Toast.makeText(DisplayStatementOfAccounts.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show());
	        }
	        document.open();
			table = new PdfPTable(9);
			table.setWidthPercentage(100);
		}
		
		// createPDF supplies the paragraph fonts and the createCell builder used for every PDF
		// cell below.
		createPDF createPDF = new createPDF(DisplayStatementOfAccounts.this);
		String company_name = dh.get_company_name();
		// The receivable and payable headers differ only in the report title. Each sends the
		// company name, title and Gregorian range to HTML, CSV and, if requested, the PDF.
		if(receivable) {
			myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:15px;}table,p{font-size:12px;}</style></head>" +
					"<body style=\"font-family:Calibri\"><font style=\"color:004071;font-weight:bold;text-transform:uppercase\">"+ company_name +
					"</font><br/><font style=\"font-weight:bold;\">" + getString(R.string.outstanding_receivable) + "<br/>" + dh.dateSqliteToNormal(from_date) + " "+ getString(R.string.to) +" " +
					"" + dh.dateSqliteToNormal(to_date) + "</font>";
			myCSV = "\"" + company_name.toUpperCase() + "\"\n";
			myCSV += "\"" + getString(R.string.outstanding_receivable) + "\"\n";
			myCSV += "\"" + dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) +" " +
					"" + dh.dateSqliteToNormal(to_date) + "\"\n\n";
			if (createPdf) {
				try {
					document.add(new Paragraph(company_name, createPDF.textCompanyName));
					document.add(new Paragraph(getString(R.string.outstanding_receivable), createPDF.textReportName));
					document.add(new Paragraph(dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) +" " +
											"" + dh.dateSqliteToNormal(to_date)
							, createPDF.textReportName));
				} catch (DocumentException e) {
					e.printStackTrace();
				}
			}
		}else{
			myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:15px;}table,p{font-size:12px;}</style></head>" +
					"<body style=\"font-family:Calibri\"><span style=\"color:004071;font-weight:bold;text-transform:uppercase;\">" + company_name +
					"</span><br/><span style=\"font-weight:bold;\">" + getString(R.string.outstanding_payable) + "<br/>" + dh.dateSqliteToNormal(from_date) + " " +
					""+ getString(R.string.to) +" " + dh.dateSqliteToNormal(to_date) + "</span>";
			myCSV = "\"" + company_name.toUpperCase() + "\"\n";
			myCSV += "\"" + getString(R.string.outstanding_payable) + "\"\n";
			myCSV += "\"" + dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) +" " +
					"" + dh.dateSqliteToNormal(to_date) + "\"\n\n";
			if (createPdf) {
				try {
					document.add(new Paragraph(company_name, createPDF.textCompanyName));
					document.add(new Paragraph(getString(R.string.outstanding_payable), createPDF.textReportName));
					document.add(new Paragraph(dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) +" " +
											"" + dh.dateSqliteToNormal(to_date)
							, createPDF.textReportName));
				} catch (DocumentException e) {
					e.printStackTrace();
				}
			}
		}
        // With the Nepali preference on, a second range line in that calendar follows the
        // Gregorian one in all three outputs.
        if(nepaliDate) {
			myHTML += "<br/><font>"+BKConstants.setNepaliDate(from_date, nepaliDate, DisplayStatementOfAccounts.this) + " " + getString(R.string.to) +" "
					  + "" + BKConstants.setNepaliDate(to_date, nepaliDate, DisplayStatementOfAccounts.this)+"</font>";
			myCSV += "\"" + BKConstants.setNepaliDate(from_date, nepaliDate, DisplayStatementOfAccounts.this) + " " + getString(R.string.to) +" "
					+ BKConstants.setNepaliDate(to_date, nepaliDate, DisplayStatementOfAccounts.this)+"\"\n\n";
			if (createPdf) {
				document.add(new Paragraph(BKConstants.setNepaliDate(from_date, nepaliDate, DisplayStatementOfAccounts.this) + " " + getString(R.string.to) +" "
								+ BKConstants.setNepaliDate(to_date, nepaliDate, DisplayStatementOfAccounts.this)
						, createPDF.textReportName));
			}
        }
		if(createPdf) {
			document.add(Chunk.NEWLINE);
		}
		// Column row: date, voucher number, reference, party, phone, invoice amount, outstanding
		// amount, due date and days overdue. The reference title is the purchase-order label for
		// receivables and the supplier invoice label for payables, and preferences can override
		// either.
		myHTML += "<table width=100&#37; cellpadding=3>";
        myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>" + getString(R.string.date) + "</td><td>" + getString(R.string.v_no) + "</td>";
		myCSV += "\"" + getString(R.string.date).toUpperCase() + "\",\"" + getString(R.string.v_no).toUpperCase() +"\"";
		if(receivable) {
			myHTML += "<td>" + sharedPreferences.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no)) + "</td>";
			myCSV += ",\"" + sharedPreferences.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no)).toUpperCase() + "\"";
		} else {
			myHTML += "<td>" + sharedPreferences.getString("supplierInvoiceNoLabel", getString(R.string.supplier_invoice_no)) + "</td>";
			myCSV += ",\"" + sharedPreferences.getString("supplierInvoiceNoLabel", getString(R.string.supplier_invoice_no)).toUpperCase() + "\"";
		}
		myHTML += "<td>" + getString(R.string.party_name) + "</td><td>" + getString(R.string.phone_no) + "</td><td>" + getString(R.string.invoice) + " " +
				getString(R.string.amount) + "</td><td>" + getString(R.string.outstanding_amount) + "</td><td>" + getString(R.string.due_date) +
				"</td><td>" + getString(R.string.overdue_by) + " " + getString(R.string.days) + "</td></tr>";
		myCSV += ",\"" + getString(R.string.party_name).toUpperCase() + "\",\"" + getString(R.string.phone_no).toUpperCase() + "\",\"" + getString(R.string.invoice).toUpperCase() + " " +
				getString(R.string.amount).toUpperCase() + "\",\"" + getString(R.string.outstanding_amount).toUpperCase() + "\",\"" + getString(R.string.due_date).toUpperCase() +
				"\",\"" + getString(R.string.overdue_by).toUpperCase() + " " + getString(R.string.days).toUpperCase() + "\"\n";
		if(createPdf) {
			table.addCell(createPDF.createCell(getString(R.string.date), (short) 0));
			table.addCell(createPDF.createCell(getString(R.string.v_no), (short) 0));
			if(receivable) {
				table.addCell(createPDF.createCell(sharedPreferences.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no)), (short) 0));
			} else {
				table.addCell(createPDF.createCell(sharedPreferences.getString("supplierInvoiceNoLabel",getString(R.string.supplier_invoice_no)), (short) 0));
			}
			table.addCell(createPDF.createCell(getString(R.string.party_name), (short) 0));
			table.addCell(createPDF.createCell(getString(R.string.phone_no), (short) 0));
			table.addCell(createPDF.createCell(getString(R.string.invoice) + " " + getString(R.string.amount), (short) 0));
			table.addCell(createPDF.createCell(getString(R.string.outstanding_amount), (short) 0));
			table.addCell(createPDF.createCell(getString(R.string.due_date), (short) 0));
			table.addCell(createPDF.createCell(getString(R.string.overdue_by) + " " + getString(R.string.days), (short) 0));
		}
		// Date range, account and group filters are bound as query arguments
		ArrayList<String> queryArgs = new ArrayList<>();
		// Argument order must match the placeholders: the two BETWEEN bounds first, then the
		// account and group filters in the order their clauses are appended.
		queryArgs.add(from_date);
		queryArgs.add(to_date);
		String args = "";
		if(accountName != null) {
			args = "AND accName = ? ";
			queryArgs.add(accountName);
		}
		if(accountGroup != null){
			args += "AND account_group = ? ";
			queryArgs.add(accountGroup);
		}
		// The innermost select takes each voucher except invoice_type 2 (null counts as 0) and
		// names its party from the debit column for receivables or the credit column for payables.
		// It joins to account_detail rows of the debtor or creditor group, with phone 0 blanked,
		// then to bill on v_id, so only vouchers with a bill row appear. BETWEEN keeps both ends
		// of the range. overdueDays is today minus the due date, negative while a bill is not yet
		// due.
		String query = "SELECT v.vch_no as vch_no, accName,v.account_group as account_group, v.a_type as a_type, b.due_date as dueDate, v.date as vchDate, IFNULL(b.amount,0) " +
				"outstandingAmt, julianday('now') - julianday(due_date) overdueDays, v.vchAmt as invoiceAmt, v.ref_no as ref_no, v.remarks as remarks, v.phone as phone FROM " +
				"( SELECT vch.v_id as v_id, vch.accName, a.a_type, a.phone, vch.amount vchAmt, vch.date, vch.vch_no, ifnull(vch.ref_no,'') as ref_no, " +
                "vch.accName,IFNULL(vch.remarks,'') as remarks, a.account_group " +
				"FROM (SELECT v_id, "+(receivable ?"debit":"credit")+" as accName, " +
				"amount, date, vch_no, ref_no,IFNULL(remarks,'') as remarks FROM vouchers WHERE IFNULL(invoice_type,0)<>'2') vch " +
				"JOIN (SELECT aname, a_type, CASE WHEN IFNULL(phone,'')='0' THEN '' ELSE IFNULL(phone,'') END as phone," +
				" IFNULL(account_group,'') account_group FROM account_detail WHERE a_type = '"+(getString(receivable ?R.string.group_debtors:R.string.group_creaditors))+"')a " +
				"ON a.aname=vch.accName )v " +
				"JOIN bill as b on v.v_id=b.v_id WHERE v.date between ? AND ? "+args+"  ORDER BY v.date, v.v_id;";
		String username = Singleton.INSTANCE.getSharedPreferences(this).getString("userNamePref", null);
		boolean isReportPermission = BKConstants.isUserReportPermissionAllowed(this);
		Cursor cursor = dh.db.rawQuery(query, queryArgs.toArray(new String[0]));
		boolean moveToNextValue = cursor.moveToFirst();
		long lOverDueDayCount;
		String dueDate = null, vchDate = null, vchNo = null, accName = null, remarks = null;
		double outstandingAmount = 0, totalOutstanding = 0, invoiceAmount = 0, totalInvoice = 0;
		while(moveToNextValue) {
			// Without report permission, a row is shown only if its remarks are blank or equal the
			// signed-in user name, ignoring case. Skipped rows add nothing to the totals, because
			// the continue comes before the sums.
			if (!isReportPermission) {
				remarks = cursor.getString(cursor.getColumnIndex("remarks"));
				if (!BKConstants.isNullOrBlank(username) && !BKConstants.isNullOrBlank(remarks) &&
						!username.equalsIgnoreCase(remarks)) {
					moveToNextValue = cursor.moveToNext();
					continue;
				}
			}
			accName = cursor.getString(cursor.getColumnIndex("accName"));
			vchNo = cursor.getString(cursor.getColumnIndex("vch_no"));
			dueDate = cursor.getString(cursor.getColumnIndex("dueDate"));
			vchDate = cursor.getString(cursor.getColumnIndex("vchDate"));
			String refNo = cursor.getString(cursor.getColumnIndex("ref_no"));
			outstandingAmount = cursor.getDouble(cursor.getColumnIndex("outstandingAmt"));
			// getInt drops the fraction of the julianday difference, so a bill due 2.7 days ago
			// shows 2.
			lOverDueDayCount = cursor.getInt(cursor.getColumnIndex("overdueDays"));
			invoiceAmount = cursor.getDouble(cursor.getColumnIndex("invoiceAmt"));
			// The totals sum every shown row, including rows whose outstanding amount is 0 because
			// the bill amount was null.
			totalInvoice += invoiceAmount;
			totalOutstanding += outstandingAmount;

			// The phone is looked up per row through dh rather than taken from the query; null,
			// empty or 0 is shown blank.
			String phoneNumber = dh.getAccountPhoneNumber(accName);
			if(phoneNumber == null || phoneNumber.equals("0") || phoneNumber.length() <= 0){
				phoneNumber = "";
			}
			// Nepali and Gregorian rows differ only in how the voucher and due dates are rendered;
			// amounts follow the HTML and CSV formats set up at the top.
			if(nepaliDate) {
				myHTML += "<tr><td>" + BKConstants.setNepaliDate(vchDate, nepaliDate, DisplayStatementOfAccounts.this) + "</td><td>"
						+ vchNo +"</td><td>"+ refNo + "</td><td>"+accName+"</td><td>"+phoneNumber+"</td><td align='right'>"
						+ bigDecimalFormat.format(invoiceAmount)+ "</td><td align='right'>"+ bigDecimalFormat.format(outstandingAmount)+"</td>"
						+ "<td align='right'>"+BKConstants.setNepaliDate(dueDate, nepaliDate, DisplayStatementOfAccounts.this)+"</td><td align='right'>"+lOverDueDayCount
						+ "</td></tr>";
				myCSV += "\"" + BKConstants.setNepaliDate(vchDate, nepaliDate, DisplayStatementOfAccounts.this) + "\",\""
						+ vchNo +"\",\""+ refNo + "\",\""+accName+"\",\""+phoneNumber+"\",\""+ String.format(decimalAmountFormat, invoiceAmount)+"\",\""
						+ String.format(decimalAmountFormat, outstandingAmount)+"\",\""+BKConstants.setNepaliDate(dueDate, nepaliDate, DisplayStatementOfAccounts.this)
						+"\",\""+lOverDueDayCount + "\"\n";
			} else{
				myHTML += "<tr><td>" + dh.dateSqliteToNormal(vchDate) + "</td><td>"
						+ vchNo +"</td><td>"+ refNo + "</td><td>"+ accName+"</td><td>"+phoneNumber+"</td><td align='right'>"
						+ bigDecimalFormat.format(invoiceAmount)+ "</td><td align='right'>"+ bigDecimalFormat.format(outstandingAmount)+"</td>"
						+ "<td align='right'>"+dh.dateSqliteToNormal(dueDate)+"</td><td align='right'>"+lOverDueDayCount
						+ "</td></tr>";
				myCSV += "\"" + dh.dateSqliteToNormal(vchDate) + "\",\""
						+ vchNo +"\",\""+ refNo + "\",\""+ accName+"\",\""+phoneNumber+"\",\""+ String.format(decimalAmountFormat, invoiceAmount)+"\",\""
						+ String.format(decimalAmountFormat, outstandingAmount)+"\",\""+dh.dateSqliteToNormal(dueDate)
						+"\",\""+lOverDueDayCount + "\"\n";
			}
			// Nine cells per row, in header order; the two amount cells use a different createCell
			// code from the text columns.
			if(createPdf) {
				if(nepaliDate) {
					table.addCell(createPDF.createCell(BKConstants.setNepaliDate(vchDate, nepaliDate, DisplayStatementOfAccounts.this), (short) 1));
				} else {
					table.addCell(createPDF.createCell(dh.dateSqliteToNormal(vchDate), (short) 1));
				}
				table.addCell(createPDF.createCell(vchNo, (short) 1));
				table.addCell(createPDF.createCell(refNo, (short) 1));
				table.addCell(createPDF.createCell(accName, (short) 1));
				table.addCell(createPDF.createCell(phoneNumber, (short) 1));
				table.addCell(createPDF.createCell(bigDecimalFormat.format(invoiceAmount), (short) 2));
				table.addCell(createPDF.createCell(bigDecimalFormat.format(outstandingAmount), (short) 2));
				if(nepaliDate) {
					table.addCell(createPDF.createCell(BKConstants.setNepaliDate(dueDate, nepaliDate, DisplayStatementOfAccounts.this), (short) 1));
				} else {
					table.addCell(createPDF.createCell(dh.dateSqliteToNormal(dueDate), (short) 1));
				}

				table.addCell(createPDF.createCell(Long.toString(lOverDueDayCount), (short) 1));
			}
			moveToNextValue = cursor.moveToNext();
		}
		// The cursor is closed before the totals row, and nothing below reads it.
		cursor.close();
		// The totals row puts the currency symbol before both sums in HTML and PDF, but the CSV
		// sums stay plain numbers in the precision format.
		myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;\"><td>" + getString(R.string.total) + "</td><td></td><td></td><td></td><td></td><td align='right'>"
				+ currencySymbol + " " + bigDecimalFormat.format(totalInvoice) + "</td><td align='right'>" + currencySymbol + " "
				+ bigDecimalFormat.format(totalOutstanding) + "</td><td></td><td></td></tr>";
		myCSV += "\"" + getString(R.string.total).toUpperCase() + "\",\"\",\"\",\"\",\"\",\"" + String.format(decimalAmountFormat, totalInvoice) + "\"," +
				"\"" + String.format(decimalAmountFormat, totalOutstanding) + "\",\"\",\"\"\n";
		if(createPdf) {
		    table.addCell(createPDF.createCell(getString(R.string.total), (short) 0));
		    table.addCell(createPDF.createCell("", (short) 1));
		    table.addCell(createPDF.createCell("", (short) 1));
		    table.addCell(createPDF.createCell("", (short) 1));
		    table.addCell(createPDF.createCell("", (short) 1));
			table.addCell(createPDF.createCell(currencySymbol + " " + bigDecimalFormat.format(totalInvoice), (short) 3));
		    table.addCell(createPDF.createCell(currencySymbol + " " + bigDecimalFormat.format(totalOutstanding), (short) 3));
		    table.addCell(createPDF.createCell("", (short) 1));
			table.addCell(createPDF.createCell("", (short) 1));
		}
		myHTML += "</table></body></html>";
		// Every percent sign in the finished page, data included, becomes the &#37; entity before
		// the page is shown or exported.
		myHTML=myHTML.replaceAll("%","&#37;");
		// The PDF is closed here, before the UI step, so the file is complete by the time
		// onPostExecute uses it.
		if(createPdf) {
		    try {
            	document.add(table);
            } catch (DocumentException e) {
            	e.printStackTrace();
            }
		    document.close();
		}
		
		// WebView calls must run on the UI thread. Long presses are consumed, so no selection menu
		// opens. In isZenfone mode the page goes to dh.loadReportInBrowser instead, with the
		// create_pdf extra read again.
		runOnUiThread(new Runnable() {
			
			public void run() {
                if (!isZenfone) {
                    webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
                    webView.setOnLongClickListener(new View.OnLongClickListener() {
                                                public boolean onLongClick(View v) {
                                                    return true;
                                                }
                    });
                } else {
                    Bundle extras = getIntent().getExtras();
                    boolean createPdf = false;
                    if (extras != null) {
                        createPdf = extras.getBoolean("create_pdf");
                    }
                    dh.loadReportInBrowser(true, myHTML, DisplayStatementOfAccounts.this, createPdf);
                }
			}
		
		});
	
	}

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
	    // A picked account or group restarts this activity through its own intent, with the new
	    // filter set and an empty value for the other one. The range and receivable extras carry
	    // over unchanged.
	    switch (requestCode) {
		    case 0:
		    	if (resultCode == RESULT_OK) {
		                String result = data.getStringExtra("account_name");
		                Intent intent = getIntent();
		                intent.putExtra("account_name", result);
		                intent.putExtra("account_group", "");
		                startActivity(intent);
		                finish();
		        }
		    	break;
		
		    case 1:
		    	if (resultCode == RESULT_OK) {
	                String result = data.getStringExtra("account_group");
	                Intent intent = getIntent();
	                intent.putExtra("account_group", result);
	                intent.putExtra("account_name", "");
	                startActivity(intent);
	                finish();
		        }
		    	break;

		    default:
		    	// Other request codes go to the base class.
		    	super.onActivityResult(requestCode, resultCode, data);
		    	break;
	    }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    // Re-applies the stored language after a configuration change delivered here, so the app
	    // language is kept over the system one.
	    super.onConfigurationChanged(newConfig);
	    setLocale();
	}

	private void setLocale() {
	 
	  SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	  String languagePref = sharedPreferences.getString("languagePref", "en");
	  Configuration config = getResources().getConfiguration();
	 
	  // An empty languagePref leaves the locale unchanged; otherwise the default locale and
	  // resources switch to it. A page that is already built keeps its old language until it is
	  // reloaded.
	  if(languagePref.length() > 0) {
		  Locale locale = new Locale(languagePref);
		  Locale.setDefault(locale);
          config.locale=locale;
          getResources().updateConfiguration(config,getResources().getDisplayMetrics());
	  }
	}
	 
	@Override
	public void exportButtonClicked() {
		// The menu positions are the item numbers tested below: 0 PDF, 1 CSV, 2 HTML, 3 print and
		// 4 share image. items[item] is also the format label passed to the export dialog.
		final CharSequence[] items = {
				"PDF", "CSV/Excel", "HTML",
				getString(R.string.print_via_google_cloud), getString(R.string.share_image)
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(DisplayStatementOfAccounts.this);
		builder.setTitle(getString(R.string.export_as));
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	// The report directory is created if missing, and every branch writes into it;
		    	// without mounted storage nothing is exported.
		    	if (isExternalStorageAvail()) {
                    File file = new File(BKConstants.getBKDirectoryPath(""));
		    		if(!file.exists()){
                        file.mkdirs();
		    		}
		    		File toSave = null;
		    		if (item == 0) {
		    			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		    			String webPrintStyle = sharedPreferences.getString("webPrintStyleForReportPref", "Print Style 2");
		    			// PDF has two routes. In the accounting application with a print style
		    			// other than Print Style 2, the activity restarts with create_pdf so
		    			// statement_of_accounts writes the PDF and onPostExecute opens the export
		    			// dialog. Otherwise the WebView is printed to a PDF file here.
		    			if(Singleton.INSTANCE.isAccountingApplication(DisplayStatementOfAccounts.this) && (!webPrintStyle.equals("Print Style 2"))) {
		    				Intent intent = getIntent();
			    			intent.putExtra("create_pdf", true);
			    			intent.putExtra("cloud_print", false);
			    			startActivity(intent);
			    			finish();
	    				} else {

							final ProgressDialog pd = new ProgressDialog(DisplayStatementOfAccounts.this);
							pd.setMessage(getString(R.string.in_progress));
							pd.setCancelable(false);
							pd.setIndeterminate(true);
							pd.show();

                            String pdfName = "";
							if (receivable) {
								pdfName = dh.get_company_name() + "_OutstandingReceivables_" + from_date + " - " + to_date + ".pdf";
							} else {
								pdfName = dh.get_company_name() + "_OutstandingPayables_" + from_date + " - " + to_date + ".pdf";
							}
                            // This route turns the hyphens in the name into underscores, so it
                            // writes a different file from the one statement_of_accounts builds;
                            // an old file of the same name is deleted first.
                            pdfName = pdfName.replace("-","_");
							toSave = new File(file, pdfName);
		    				if (toSave.exists()) {
		    					toSave.delete();
		    				}

							final File savedFile = toSave;
							BKConstants.createWebPrintJob(DisplayStatementOfAccounts.this,
									webView, toSave.getAbsolutePath(), new BKConstants.PdfCreateListener() {
										@Override
										public void success() {
											// The callback can arrive after the activity is gone,
											// so it returns before touching the dialog or dh.
											if(isDestroyed() || isFinishing()) return;

											if (pd != null && pd.isShowing()) {
												pd.dismiss();
											}

											if(receivable) {
												dh.postExportReportDialog(savedFile, dh.get_company_name() +
																	": OutstandingReceivables - "+dh.dateSqliteToNormal(from_date)+" - "+dh.dateSqliteToNormal(to_date),
																	items[item].toString(), DisplayStatementOfAccounts.this);
											} else {
												dh.postExportReportDialog(savedFile, dh.get_company_name() +
																	": OutstandingPayables - "+dh.dateSqliteToNormal(from_date)+" - "+dh.dateSqliteToNormal(to_date),
																	items[item].toString(), DisplayStatementOfAccounts.this);
											}
										}
									});
		    			}
		    		} else if (item == 3) {
                        // Printing needs the WebView, which isZenfone mode never creates, so that
                        // mode only shows a message.
                        if(isZenfone) {
                            Toast.makeText(DisplayStatementOfAccounts.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                        } else {
                            dh.createWebPrintJob(webView, DisplayStatementOfAccounts.this);
                        }
                    } else if (item == 1) {
		    			// CSV and HTML are written with getBytes, which uses the platform default
		    			// charset, UTF-8 on Android. A write failure is told, and no export dialog
		    			// opens.
		    			String fileName = "";
		    			if(receivable) {
		    				fileName =dh.get_company_name() + "_OutstandingReceivables_"+from_date+" - "+to_date+".csv";
						} else {
							fileName =dh.get_company_name() + "_OutstandingPayables_"+from_date+" - "+to_date+".csv";
						}
                        toSave = new File(file, fileName);
		    			try {
		    				FileOutputStream out = new FileOutputStream(toSave.getAbsolutePath());
		    				out.write(myCSV.getBytes());
		    				out.close();
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    				Toast.makeText(DisplayStatementOfAccounts.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
		    				return;
		    			}
		    		} else if (item == 2) {
		    			String fileName = "";
		    			if(receivable) {
		    				fileName =dh.get_company_name() + "_OutstandingReceivables_"+from_date+" - "+to_date+".html";
						} else {
							fileName =dh.get_company_name() + "_OutstandingPayables_"+from_date+" - "+to_date+".html";
						}
                        toSave = new File(file, fileName);
		    			try {
		    				FileOutputStream out = new FileOutputStream(toSave.getAbsolutePath());
		    				out.write(myHTML.getBytes());
		    				out.close();
		    			} catch(Exception e) { 
		    				e.printStackTrace();
		    				Toast.makeText(DisplayStatementOfAccounts.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
		    				return;
		    			}
					} else if(item == 4) {
                        // Image sharing needs the WebView too.
                        if(isZenfone) {
                            Toast.makeText(DisplayStatementOfAccounts.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // UNSPECIFIED specs let the WebView take its full content size, and laying
                        // it out at that size lets draw render the whole page into one bitmap.
                        webView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View
                                .MeasureSpec.UNSPECIFIED));

                        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
                        webView.setDrawingCacheEnabled(true);
                        webView.buildDrawingCache();
                        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint();
                        canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
                        webView.draw(canvas);
                        // Share the captured report as images
                        if (null != bitmap){
                            try{
                                ArrayList<Uri> uris = new ArrayList<Uri>();
                                File file1 = null;

                                // Splits the capture into strips 750 pixels high, with the last
                                // one shorter. A 1600-pixel page gives 1600/750 = 2 with remainder
                                // 100, so three strips start at 0, 750 and 1500, and the last is
                                // 100 pixels high.
                                int iHeight = bitmap.getHeight();
                                int iWidth = bitmap.getWidth();
                                int iSaveHeight = 750;

                                Bitmap bitmap1 = null;
                                int iStartPos = 0;
                                //Divide original bitmap images in to multiple images to share/export
                                int iTemplateHeight = iHeight;
                                int iCount = 0;
                                if (iHeight % iSaveHeight == 0) {
                                    iCount = Math.abs(iHeight / iSaveHeight);
                                } else {
                                    iCount = Math.abs(iHeight / iSaveHeight) + 1;
                                }
                                for(int ii = 0; ii < iCount; ii++) {
                                    if ((iTemplateHeight - iStartPos) < iSaveHeight) {
                                        bitmap1 = Bitmap.createBitmap(bitmap, 0, iSaveHeight*ii, iWidth, iTemplateHeight - iStartPos);
                                    } else {
                                        bitmap1 = Bitmap.createBitmap(bitmap, 0, iSaveHeight*ii, iWidth, iSaveHeight);
                                    }
                                    // Each strip is saved under BKImage plus its index, which
                                    // overwrites strips of that name from an earlier share, and is
                                    // recycled once saved.
                                    dh.saveToJPEG(bitmap1, "BKImage"+ii+".png");
                                    iStartPos = iStartPos + iSaveHeight;
                                    bitmap1.recycle();

                                    file1 = new File(file, "BKImage" + ii + ".png");
                                    // The share URI goes through the FileProvider authority for
                                    // the file of that name in the report directory.
                                    Uri uri = FileProvider.getUriForFile(DisplayStatementOfAccounts.this, "com.zalvimex.provider", file1);
                                    uris.add(uri);
                                }
                                bitmap.recycle();
									Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                                // Show share/export media picker
                                try {
                                    // All strips go out in one ACTION_SEND_MULTIPLE intent, with
                                    // the company name as the subject.
                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    share.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                    share.setType("image/*");
                                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                    startActivity(share);
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            } catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
		    		// Only CSV and HTML open the export dialog here. PDF opens it from its
		    		// callback or from onPostExecute, and print and image sharing have no saved
		    		// file to offer.
		    		if(item == 1 || item == 2) {
		    			if(receivable) {
						    dh.postExportReportDialog(toSave, dh.get_company_name() +
						    	": OutstandingReceivables - "+dh.dateSqliteToNormal(from_date)+" - "+dh.dateSqliteToNormal(to_date),
						    	items[item].toString(), DisplayStatementOfAccounts.this);
			    		} else {
						    dh.postExportReportDialog(toSave, dh.get_company_name() +
						    	": OutstandingPayables - "+dh.dateSqliteToNormal(from_date)+" - "+dh.dateSqliteToNormal(to_date),
						    	items[item].toString(), DisplayStatementOfAccounts.this);
			    		}
		    		}
		    	} else{
					Toast.makeText(DisplayStatementOfAccounts.this, getString(R.string.extern_storage_not_available)+" "+
		    			getString(R.string.export_failed), Toast.LENGTH_LONG).show();
		    	}
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
		}

	private void showNepaliStartDatePicker() {
		// Starts at the current from_date and reports back to afterStartDateSelection, like the
		// Gregorian start picker.
		nepaliDatePicker.showDatePickerDialog(from_date,"StartDatePicker",this::afterStartDateSelection);
	}

	private void showNepaliEndDatePicker() {
		// Starts at the current to_date and reports back to afterEndDateSelection.
		nepaliDatePicker.showDatePickerDialog(to_date,"EndDatePicker", this::afterEndDateSelection);
	}

    // For start date selecting
    private void afterStartDateSelection(int year, int month, int dayOfMonth){
		// Stores the picked date as start_date, with the month made one-based again. A start later
		// than today or earlier than the financial year start is rejected; both checks compare
		// date strings from dh lexically. A valid start opens the end picker in the same calendar.
		mYear = year;
		mMonth = month;
		mDay = dayOfMonth;
		start_date=dh.returnDate(year, month + 1, dayOfMonth);
		String fin_year = dh.getFinYear();
		if(start_date.compareTo(dh.current_date())>0){
			Toast.makeText(this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
		} else if(start_date.compareTo(fin_year)<0){
			Toast.makeText(this, getString(R.string.from_less_to_fin_yr)+" "+dh.dateSqliteToNormal(fin_year),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.end_date),
					Toast.LENGTH_SHORT).show();
			/*From date and to date selection*/
			if(Singleton.INSTANCE.getSharedPreferences(DisplayStatementOfAccounts.this).getBoolean("nepaliDatePref", false) == true){
				showNepaliEndDatePicker();
			}else{
				showDialog(DATE_DIALOG_ID_END);
			}
		}
	}

    // For end date select
    private void afterEndDateSelection(int year, int month, int dayOfMonth){
		// An end date later than today is rejected; otherwise checkDates compares it with
		// start_date.
		mYear = year;
		mMonth = month;
		mDay = dayOfMonth;
		end_date=dh.returnDate(year, month + 1, dayOfMonth);
		if(end_date.compareTo(dh.current_date())>0){
			Toast.makeText(this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
		} else {
			checkDates();
		}
	}

	/**
	 * A start after the end is rejected. Otherwise the activity restarts through its own intent
	 * with the new range, and create_pdf and cloud_print are cleared so the reload only shows the
	 * report.
	 */
	private void checkDates(){
		if(start_date.compareTo(end_date)>0){
			Toast.makeText(this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = getIntent();
			intent.putExtra("to_date", end_date);
			intent.putExtra("from_date", start_date);
			intent.putExtra("receivable",receivable);
			intent.putExtra("create_pdf", false);
			intent.putExtra("cloud_print", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(intent);
		}
	}
	
	/**
	 * Shows a non-cancelable progress dialog while statement_of_accounts runs off the UI thread,
	 * then handles the PDF hand-off. doInBackground always returns true, so onPostExecute always
	 * goes on; a DocumentException is only logged.
	 */
	private class LoadReport extends AsyncTask<Void, Void, Boolean> {
		private final ProgressDialog dialog = new ProgressDialog(DisplayStatementOfAccounts.this);

		@Override
        protected void onPreExecute() {
    		dialog.setMessage(getString(R.string.in_progress));
    		dialog.setCancelable(false);
    		dialog.show();
        }
		
		@Override
		protected Boolean doInBackground(Void... unused) {
			try {
				statement_of_accounts();
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
	        // The progress dialog is dismissed before any follow-up screen starts.
	        if (dialog.isShowing()){
	        	dialog.dismiss();
	        }
	        if(result) {
    			Bundle extras = getIntent().getExtras();
    			boolean createPdf = false, cloudPrint = false;
    			if (extras != null) {
    				createPdf = extras.getBoolean("create_pdf");
    				cloudPrint = extras.getBoolean("cloud_print");
    			}
                // Rebuilds the file name used by statement_of_accounts, so both point at the same
                // PDF.
                String pdfName = "";
    			if(receivable) {
    			    pdfName =dh.get_company_name() + "_OutstandingReceivables_"+from_date+" - "+to_date+".pdf";
    			} else {
    				pdfName =dh.get_company_name() + "_OutstandingPayables_"+from_date+" - "+to_date+".pdf";
    			}
                File file = new File(BKConstants.getBKDirectoryPath(""));
    			File file1 = new File(file, pdfName);

				// cloud_print hands the PDF's FileProvider URI to PrintDialogActivity; otherwise a
				// requested PDF goes to the export dialog. Every intent built in this class sets
				// cloud_print to false.
				if(cloudPrint) {
					Toast.makeText(DisplayStatementOfAccounts.this, file1.getAbsolutePath()+" "+getString(R.string.created), Toast.LENGTH_LONG).show();
					Uri outputFileUri = FileProvider.getUriForFile(DisplayStatementOfAccounts.this, "com.zalvimex.provider", file1);
					Intent intent = new Intent(DisplayStatementOfAccounts.this, PrintDialogActivity.class);
					intent.setDataAndType(outputFileUri, "application/pdf");
					intent.putExtra("title", file1.getAbsolutePath());
					startActivity(intent);
				}

				if (!cloudPrint && createPdf) {
					if(receivable) {
					    dh.postExportReportDialog(file1, dh.get_company_name() +
                            ": OutstandingReceivables - "+dh.dateSqliteToNormal(from_date)+" - "+dh.dateSqliteToNormal(to_date),
                            "PDF", DisplayStatementOfAccounts.this);
					} else {
					    dh.postExportReportDialog(file1, dh.get_company_name() +
                            ": OutstandingPayables - "+dh.dateSqliteToNormal(from_date)+" - "+dh.dateSqliteToNormal(to_date),
                             "PDF", DisplayStatementOfAccounts.this);
					}
	            }
	        }
		}
	}
}
