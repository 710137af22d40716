/*
 * Shows an aged payable or aged receivable report: for each supplier or customer account, bill
 * amounts are summed into 0-14, 15-30, 31-60, 61-90 and 90+ day buckets, counted from each bill's
 * due date to the report date. onCreate builds the view and starts LoadReport, whose background
 * call to agedPayableReceivable runs one SQL query and builds the report three ways at once: an
 * HTML string for the WebView, a CSV string and, when the launching intent asks for it, an iText
 * PDF file. The intent extras to_date, payable_receivable, create_pdf and cloud_print drive every
 * run. Picking a new date, or the PDF export when the print-style preference selects it, restarts
 * the activity with changed extras. The export chooser later writes the stored HTML and CSV
 * strings, prints or captures the WebView, or offers the PDF.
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
import java.util.Locale;

/**
 * checkForPermissions is not defined here, so it comes from ReportsBaseActivity or above, and
 * exportButtonClicked overrides a hook from that chain.
 */
public class DisplayAgedPayableReceivable extends ReportsBaseActivity {

	/**
	 * Null when isZenfone is true, since that mode adds a button instead; every use below is
	 * guarded by that flag.
	 */
	private WebView webView;
	/**
	 * Full HTML of the report, rebuilt by agedPayableReceivable on the worker thread and read by
	 * the WebView, the browser button and the HTML export.
	 */
	String myHTML=null;
	private DataHelper dh;
	/**
	 * CSV text of the same report with every field wrapped in double quotes; the CSV export writes
	 * it out as it stands.
	 */
	String myCSV=null;
	/**
	 * Id passed to showDialog and matched in onCreateDialog for the platform date picker.
	 */
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Report date used in the query, titles and file names: the requested to_date, or the current
	 * date when to_date is later.
	 */
	String actualDate;
	String endDate=null;
	/**
	 * True for the payable report (creditors, supplier), false for receivable (debtors, customer);
	 * it switches the voucher column, the group name bound in the query and every label and file
	 * name.
	 */
	boolean payableOrReceivable;
	/**
	 * Last picked date; mMonth is zero-based, as the platform picker uses it.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Both the platform picker and the Nepali picker feed the same restart path,
	 * afterEndDateSelection.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = (view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year, monthOfYear, dayOfMonth);
	CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());
	/**
	 * Read once in onCreate from the isZenfone preference; when true, the report opens through the
	 * browser button and WebView-based exports are refused.
	 */
	boolean isZenfone;

	/**
	 * Builds the screen only when UserPermissions allows this class; otherwise the activity
	 * finishes at once. The theme preference is applied before setContentView so the layout uses
	 * it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
		setTheme(theme);

		if(UserPermissions.checkUserPermissions(getClass().toString(),null,null,null,this))
		{
			// Must run before any WebView is created in the process; it makes draw() render the
			// whole page instead of only the visible part, which the image share export depends
			// on.
			WebView.enableSlowWholeDocumentDraw();
			setContentView(R.layout.display_inventory);
			BKConstants.findViews(this,findViewById(android.R.id.content));
			BKConstants.changeBackgroundColor(this,findViewById(R.id.report_menu));
			new FlurryEvent().logEvent(getClass().getSimpleName());

			// Opens the DataHelper on the database named by the globalDatabaseName preference; it
			// must exist before LoadReport starts, since the query and every export use it.
			initializeDatabase();

			getSupportActionBar().hide();

			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.ll_reports_main);

			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			isZenfone = sharedPreferences.getBoolean("isZenfone",false);
			// WebView mode: a full-size WebView placed above the report menu bar, with zoom
			// gestures but no on-screen zoom buttons.
			if(!isZenfone) {
				RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutparams.addRule(RelativeLayout.ABOVE,R.id.report_menu);
				webView = new WebView(this);

				mainLayout.addView(webView,layoutparams);

				WebSettings webSettings = webView.getSettings();

				webSettings.setBuiltInZoomControls(true);
				webSettings.setDisplayZoomControls(false);

				webSettings.setAllowFileAccess(true);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setDefaultTextEncodingName("UTF-8");
			}
			else
			{
				// Fallback mode: no WebView is created; a centered button hands the HTML to the
				// DataHelper's loadReportInBrowser instead.
				RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
				Button btn=new Button(this);
				btn.setText(getString(R.string.open_in_browser));

				mainLayout.addView(btn,layoutparams);

				btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	dh.loadReportInBrowser(false,myHTML,DisplayAgedPayableReceivable.this,false);
                    }
				});
			}

			// Query and report building run off the UI thread; the thread pool executor lets this
			// task run in parallel rather than queueing behind other AsyncTasks on the default
			// serial executor.
			new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			ImageButton exportButton = findViewById(R.id.bt_report_export);
			ImageButton calendarButton = findViewById(R.id.bt_report_calendar);

			calendarButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The nepaliDatePref preference selects the Nepali picker; otherwise the
					// platform DatePickerDialog built in onCreateDialog is shown.
					SharedPreferences sharedPreferences=Singleton.INSTANCE.getSharedPreferences(DisplayAgedPayableReceivable.this);
					boolean nepaliDatePref = sharedPreferences.getBoolean("nepaliDatePref",false);
					if(nepaliDatePref){
						showNepaliEndDatePicker();
					}
					else {
						showDialog(DATE_DIALOG_ID);
					}
				}
			});

			exportButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Export starts with a storage permission check; the chooser itself lives in
					// exportButtonClicked.
					checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayAgedPayableReceivable.this);
				}
			});
		}
		else
		{
			finish();
		}
	}

	/**
	 * Runs on LoadReport's worker thread and builds myHTML, myCSV and, when create_pdf is set, the
	 * PDF file in one pass, so all three outputs share the same rows and totals. Each header, data
	 * and totals row is appended to every output in the same step. A DocumentException from
	 * opening the file or adding to the document propagates to doInBackground. The WebView load at
	 * the end is posted to the UI thread.
	 */
	private void agedPayableReceivable() throws DocumentException {

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean nepaliDatePref = sharedPreferences.getBoolean("nepaliDatePref",false);
        // Decimal places come from a string preference: "2" gives the CSV pattern "%.2f" and a
        // NumberFormat with exactly two fraction digits for HTML and PDF.
        String noOfDecimalPrefStr=sharedPreferences.getString("noOfDecimalPref", "2");
		String noOfDecimalPref="%."+noOfDecimalPrefStr+"f";

        // The locale preference has the form language_country: "en_US" splits into "en" and "US".
        // HTML and PDF numbers follow its grouping, so 1234.5 shows as 1,234.50, while the CSV's
        // String.format gives 1234.50 with no grouping separators.
        String currencyFormatPrefValue= sharedPreferences.getString("currencyFormatPref","en_US");
        String[] currFormatArray=currencyFormatPrefValue.split("_");
        Locale currencyLocalePref=new Locale(currFormatArray[0],currFormatArray[1]);
        NumberFormat format=NumberFormat.getNumberInstance(currencyLocalePref);
        format.setMinimumFractionDigits(Integer.valueOf(noOfDecimalPrefStr));//no of decimals user wants to set
        format.setMaximumFractionDigits(Integer.valueOf(noOfDecimalPrefStr));

		String currencySymbol = sharedPreferences.getString("currencySymbolPref", "$");

		boolean createPdf=false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			endDate = extras.getString("to_date");
			payableOrReceivable = extras.getBoolean("payable_receivable");
			createPdf = extras.getBoolean("create_pdf");
		}

		// The date strings are compared lexically, so a to_date later than the current date is
		// clamped to it and aging is not measured from a future date.
		String currentDate = dh.current_date();
		if (endDate.compareTo(currentDate) > 0) {
			actualDate = currentDate;
		} else {
			actualDate = endDate;
		}

		Document document=null;
		PdfPCell temp_cell;
		PdfPTable table1=null;

		if(createPdf) {
			document = new Document();

			// This name must match the one rebuilt in LoadReport.onPostExecute, which finds the
			// file to print or offer by it.
			String fileName = payableOrReceivable?dh.get_company_name()+"_aged_payable_"+actualDate+".pdf":dh.get_company_name()+"_aged_receivable_"+actualDate+".pdf";
			File directory =new File(BKConstants.getBKDirectoryPath(""));
			File file = new File(directory, fileName);
			try {
				// A failure to open the output file is rethrown as DocumentException, so
				// LoadReport reports the export as failed.
				PdfWriter.getInstance(document, new FileOutputStream(file));
			} catch (Exception e) {
				e.printStackTrace();
				throw new DocumentException(e);
			}
			document.open();
			// Seven columns: the account name, five day buckets and the row total. Every row below
			// adds exactly seven cells so the rows stay aligned.
			table1 = new PdfPTable(7);
			table1.setWidthPercentage(100);
		}

		createPDF pdf=new createPDF(this);

		String cmpName=dh.get_company_name();
		myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:15px;}table,p{font-size:12px;}</style></head><body style=\"font-family:Calibri\"><font style=\"color:004071;font-weight:bold;text-transform:uppercase\">"+cmpName+"</font><br/>";
		myCSV="\""+cmpName.toUpperCase()+"\"\n";

		if(createPdf)
			document.add(new Paragraph(cmpName,pdf.textCompanyName));

		if(payableOrReceivable){
			myHTML = myHTML+"<font style=\"font-weight:bold;\">"+getString(R.string.aged_payable)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(actualDate)+"</font>";
			myCSV=myCSV+"\""+getString(R.string.aged_payable)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(actualDate)+"\"\n\n";

			if(createPdf)
				document.add(new Paragraph(getString(R.string.aged_payable)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(actualDate),pdf.textReportName));

		}else{
			myHTML = myHTML+"<font style=\"font-weight:bold;\">"+getString(R.string.aged_receivable)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(actualDate)+"</font>";
			myCSV=myCSV+"\""+getString(R.string.aged_receivable)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(actualDate)+"\"\n";

			if(createPdf)
				document.add(new Paragraph(getString(R.string.aged_receivable)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(actualDate),pdf.textReportName));
		}

		// With nepaliDatePref, the date converted by BKConstants.setNepaliDate is added under the
		// title in every output.
		if(nepaliDatePref){
			myHTML = myHTML+"<br/><font style=\"font-weight:bold;\">"+BKConstants.setNepaliDate(actualDate,nepaliDatePref,this)+"</font>";
			myCSV=myCSV+"\""+BKConstants.setNepaliDate(actualDate,nepaliDatePref,this)+"\"\n\n";
			if(createPdf)
				document.add(new Paragraph(BKConstants.setNepaliDate(actualDate,nepaliDatePref,this),pdf.textReportName));
		}
		if(createPdf)
			document.add(Chunk.NEWLINE);

		myHTML = myHTML+"<table width=100&#37; cellpadding=3>";
		if(payableOrReceivable){
			// The name column takes one cell and the days caption spans the other six, so the
			// header fills the seven columns in HTML and PDF alike.
			myHTML = myHTML+"<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td width=20&#37; align=center>"+getString(R.string.supplier)+"</td><td width=80&#37; colspan=6 align=center>"+getString(R.string.days)+"</td></tr>";
			myCSV=myCSV+"\""+getString(R.string.supplier).toUpperCase()+"\",\""+getString(R.string.days).toUpperCase()+"\"\n";

			if(createPdf){
				temp_cell=pdf.createCell(getString(R.string.supplier), (short) 0);
				table1.addCell(temp_cell);
				temp_cell=pdf.createCell(getString(R.string.days), (short) 0);
				temp_cell.setColspan(6);
				temp_cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				table1.addCell(temp_cell);
			}
		}else{
			myHTML = myHTML+"<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td width=20&#37; align=center>"+getString(R.string.customer)+"</td><td width=80&#37; colspan=6 align=center>"+getString(R.string.days)+"</td></tr>";
			myCSV=myCSV+"\""+getString(R.string.customer).toUpperCase()+"\",\""+getString(R.string.days).toUpperCase()+"\"\n";

			if(createPdf){
				temp_cell=pdf.createCell(getString(R.string.customer), (short) 0);
				table1.addCell(temp_cell);
				temp_cell=pdf.createCell(getString(R.string.days), (short) 0);
				temp_cell.setColspan(6);
				temp_cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				table1.addCell(temp_cell);
			}
		}

		// Second header row: an empty cell above the names, then labels matching the query's
		// bucket aliases and the total.
		myHTML = myHTML+"<tr style=\"font-weight:bold;text-transform:uppercase\" align='right'><td></td><td>0-14</td><td>15-30</td><td>31-60</td><td>61-90</td><td>90+</td><td>"+getString(R.string.total)+"</td></tr>";
		myCSV=myCSV+"\"\",\"0-14\",\"15-30\",\"31-60\",\"61-90\",\"90+\",\""+getString(R.string.total).toUpperCase()+"\"\n";

		if(createPdf){
			//header row with the day ranges
			temp_cell=pdf.createCell("", (short) 0);
			table1.addCell(temp_cell);
			temp_cell=pdf.createCell("0-14", (short) 0);
			table1.addCell(temp_cell);
			temp_cell=pdf.createCell("15-30", (short) 0);
			table1.addCell(temp_cell);
			temp_cell=pdf.createCell("31-60", (short) 0);
			table1.addCell(temp_cell);
			temp_cell=pdf.createCell("61-90", (short) 0);
			table1.addCell(temp_cell);
			temp_cell=pdf.createCell("90+", (short) 0);
			table1.addCell(temp_cell);
			temp_cell=pdf.createCell(getString(R.string.total), (short) 0);
			table1.addCell(temp_cell);
		}

		//for table data: bill amounts per account, bucketed by days since due date
		String query= "SELECT accName, SUM([0-14]) AS [0-14], SUM([15-30]) AS [15-30], SUM([31-60]) AS [31-60], SUM([61-90]) AS [61-90], SUM([90+]) AS [90+] FROM " +
				"( SELECT vch.v_id, vch."+(payableOrReceivable?"credit":"debit")+" as accName, acc.account_group FROM vouchers vch JOIN account_detail acc ON acc.aname = vch."+(payableOrReceivable?"credit":"debit")+
						" WHERE acc.a_type=? AND IFNULL(vch.invoice_type,0)<>2 ) v " +
				"JOIN ( SELECT v_id, CASE WHEN dueSince BETWEEN 0 AND 14 THEN amount ELSE 0 END AS [0-14], CASE WHEN dueSince BETWEEN 15 AND 30 THEN amount ELSE 0 END AS [15-30], " +
				"CASE WHEN dueSince BETWEEN 31 AND 60 THEN amount ELSE 0 END AS [31-60], CASE WHEN dueSince BETWEEN 61 AND 90 THEN amount ELSE 0 END AS [61-90], " +
				"CASE WHEN dueSince > 90 THEN amount ELSE 0 END AS [90+] " +
				"FROM ( SELECT v_id, amount, due_date, ROUND(julianday(?) - julianday(due_date)) as dueSince FROM bill ) tempBillTable ) b ON v.v_id=b.v_id "+
				" "+
				" GROUP BY accName";


		// The inner query keeps vouchers whose credit account (payable) or debit account
		// (receivable) has an a_type equal to the creditors or debtors group string. It drops
		// invoice_type 2, and a null type counts as 0 so it is kept. Each joined bill gets
		// dueSince, the report date minus its due_date in days, rounded. Its amount lands in one
		// bucket: 20 days goes to 15-30. A bill not yet due has a negative dueSince and adds zero
		// everywhere. Sums are grouped per account name. The bind array order must match the
		// placeholders: group name first, then the date.
		Cursor c = dh.db.rawQuery(query,new String[]{getString(payableOrReceivable ? R.string.group_creaditors : R.string.group_debtors), actualDate});

		double total14=0,totalFifteen=0,totalThirty=0,totalSixty=0,totalnintyPlus=0,total=0;

		// Because of the inner join, an account appears only when at least one of its bills
		// matched. Its row total is the sum of its five buckets, and each bucket also accumulates
		// into the column totals.
		if(c.moveToFirst()){
			do{
				// Columns are looked up by the query's bracketed aliases, which come back without
				// the brackets.
				String accountName=c.getString(c.getColumnIndex("accName"));
				double Afourteen=c.getDouble(c.getColumnIndex("0-14"));
				double Afifteen=c.getDouble(c.getColumnIndex("15-30"));
				double AThirty=c.getDouble(c.getColumnIndex("31-60"));
				double ASixty=c.getDouble(c.getColumnIndex("61-90"));
				double Aninty=c.getDouble(c.getColumnIndex("90+"));
				double Atotal=Afourteen+Afifteen+AThirty+ASixty+Aninty;

				myHTML = myHTML+"<tr><td>"+accountName+"</td><td align='right'>"+format.format(Afourteen)+"</td><td align='right'>"+format.format(Afifteen)+"</td><td align='right'>"+format.format(AThirty)+"</td><td align='right'>"+format.format(ASixty)+"</td><td align='right'>"+format.format(Aninty)+"</td><td align='right'>"+format.format(Atotal)+"</td></tr>";
				myCSV=myCSV+"\""+accountName+"\",\""+String.format(noOfDecimalPref,Afourteen)+"\",\""+String.format(noOfDecimalPref,Afifteen)+"\",\""+String.format(noOfDecimalPref,AThirty)+"\",\""+String.format(noOfDecimalPref,ASixty)+"\",\""+String.format(noOfDecimalPref,Aninty)+"\",\""+String.format(noOfDecimalPref,Atotal)+"\"\n";

				if(createPdf){
					temp_cell=pdf.createCell(accountName, (short) 1);
					table1.addCell(temp_cell);
					temp_cell=pdf.createCell(format.format(Afourteen), (short) 2);
					table1.addCell(temp_cell);
					temp_cell=pdf.createCell(format.format(Afifteen), (short) 2);
					table1.addCell(temp_cell);
					temp_cell=pdf.createCell(format.format(AThirty), (short) 2);
					table1.addCell(temp_cell);
					temp_cell=pdf.createCell(format.format(ASixty), (short) 2);
					table1.addCell(temp_cell);
					temp_cell=pdf.createCell(format.format(Aninty), (short) 2);
					table1.addCell(temp_cell);
					temp_cell=pdf.createCell(format.format(Atotal), (short) 2);
					table1.addCell(temp_cell);
				}

				total14+=Afourteen;
				totalFifteen+=Afifteen;
				totalThirty+=AThirty;
				totalSixty+=ASixty;
				totalnintyPlus+=Aninty;
				total+=Atotal;

			}while(c.moveToNext());
		}else{
			// With no rows the totals stay zero, so the report still ends with an all-zero totals
			// row.
			total14=0;
			totalFifteen=0;
			totalThirty=0;
			totalSixty=0;
			totalnintyPlus=0;
			total=0;
		}

		c.close();

		//table row totals
		myHTML = myHTML+"<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"+getString(R.string.total)+"</td><td align='right'>"+currencySymbol+" "+format.format(total14)+"</td><td align='right'>"+currencySymbol+" "+format.format(totalFifteen)+"</td><td align='right'>"+currencySymbol+" "+format.format(totalThirty)+"</td><td align='right'>"+currencySymbol+" "+format.format(totalSixty)+"</td><td align='right'>"+currencySymbol+" "+format.format(totalnintyPlus)+"</td><td align='right'>"+currencySymbol+" "+format.format(total)+"</td></tr>";
		// Totals carry the currency symbol in HTML and PDF, but the CSV keeps plain numbers.
		myCSV=myCSV+"\""+getString(R.string.total).toUpperCase()+"\","+"\""+String.format(noOfDecimalPref,total14)+"\",\""+String.format(noOfDecimalPref,totalFifteen)+"\",\""+String.format(noOfDecimalPref,totalThirty)+"\",\""+String.format(noOfDecimalPref,totalSixty)+"\",\""+String.format(noOfDecimalPref,totalnintyPlus)+"\",\""+String.format(noOfDecimalPref,total)+"\"\n\n";

		if(createPdf){
			temp_cell=pdf.createCell(getString(R.string.total), (short) 0);
			table1.addCell(temp_cell);
			temp_cell=pdf.createCell(currencySymbol+" "+format.format(total14), (short) 3);
			table1.addCell(temp_cell);
			temp_cell=pdf.createCell(currencySymbol+" "+format.format(totalFifteen), (short) 3);
			table1.addCell(temp_cell);
			temp_cell=pdf.createCell(currencySymbol+" "+format.format(totalThirty), (short) 3);
			table1.addCell(temp_cell);
			temp_cell=pdf.createCell(currencySymbol+" "+format.format(totalSixty), (short) 3);
			table1.addCell(temp_cell);
			temp_cell=pdf.createCell(currencySymbol+" "+format.format(totalnintyPlus), (short) 3);
			table1.addCell(temp_cell);
			temp_cell=pdf.createCell(currencySymbol+" "+format.format(total), (short) 3);
			table1.addCell(temp_cell);
		}

		myHTML = myHTML+"</table>";
		myHTML = myHTML+"<p><b>"+getString(R.string.note_footer_aged_payable_receivable)+"</b></p>";
		if(createPdf){
			// The table is added only after all rows exist; closing the document finishes the file
			// that onPostExecute then offers.
			document.add(table1);
			document.add(new Paragraph(getString(R.string.note_footer_aged_payable_receivable),pdf.textStyleNormal));
			document.close();
		}
		myCSV=myCSV+"\""+getString(R.string.note_footer_aged_payable_receivable)+"\"";

		myHTML = myHTML+"</body></html>";
		// Every percent sign in the page, such as one inside an account name, becomes the &#37;
		// entity; this runs after the whole page is built, so it also covers all text added above.
		myHTML=myHTML.replaceAll("%","&#37;");

		// The WebView may only be touched on the UI thread, so the load is posted from this worker
		// thread.
		runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(!isZenfone) {
									webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
									// Returning true consumes long presses, so the WebView's own
									// long-press handling, such as text selection, does not start.
									webView.setOnLongClickListener(new View.OnLongClickListener() {
										@Override
										public boolean onLongClick(View v) {
											return true;
										}
									});
								}
								else
								{
									// In browser mode, the create_pdf flag is read again and
									// passed to loadReportInBrowser along with the HTML.
									Bundle extras = getIntent().getExtras();
									boolean createPdf=false;
									if(extras!=null)
										createPdf = extras.getBoolean("create_pdf");

									dh.loadReportInBrowser(true,myHTML,DisplayAgedPayableReceivable.this,createPdf);
								}
							}
				});
	}

	/**
	 * Shows a non-cancelable progress dialog and builds the report in the background. Back on the
	 * UI thread, it dismisses the dialog and, when the intent asked for it, sends the PDF to
	 * printing or to the export dialog.
	 */
	private class LoadReport extends AsyncTask<Void, Void, Boolean> {
		private final ProgressDialog dialog = new ProgressDialog(DisplayAgedPayableReceivable.this);
		// can use UI thread here
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.in_progress));
			this.dialog.setCancelable(false);
			this.dialog.show();
		}
		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Boolean doInBackground(final Void... args) {
			// A DocumentException is printed and failure is returned, so onPostExecute skips its
			// export branch.
			try {
				agedPayableReceivable();
			}
			catch(DocumentException e){
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if (success) {

				// Extras are read again because createPdf in the background method is a local
				// variable; missing extras mean plain display.
				Bundle extras = getIntent().getExtras();
				boolean createPdf=false;
				boolean cloud_print=false;
				File file;
				if(extras!=null){
					createPdf = extras.getBoolean("create_pdf");
					cloud_print = extras.getBoolean("cloud_print");
				}

				String fileName = payableOrReceivable?dh.get_company_name()+"_aged_payable_"+actualDate+".pdf":dh.get_company_name()+"_aged_receivable_"+actualDate+".pdf";
				File directory =new File(BKConstants.getBKDirectoryPath(""));
				file = new File(directory, fileName);

				// cloud_print shows the file path, then hands the file to PrintDialogActivity
				// through a FileProvider URI with the PDF MIME type; the post-export dialog below
				// is then skipped.
				if(cloud_print) {
					Toast.makeText(DisplayAgedPayableReceivable.this, file.getAbsolutePath() + " " + getString(R.string.created), Toast.LENGTH_LONG).show();

					Uri fileUri = FileProvider.getUriForFile(DisplayAgedPayableReceivable.this, "com.zalvimex.provider", file);
					Intent i = new Intent(DisplayAgedPayableReceivable.this, PrintDialogActivity.class);
					i.setDataAndType(fileUri, "application/pdf");
					i.putExtra("title", file.getAbsolutePath());
					startActivity(i);
				}

				if(!cloud_print && createPdf) {
					if(payableOrReceivable)
						dh.postExportReportDialog(file,dh.get_company_name()+ ": " + getString(R.string.aged_payable) + " - " + dh.dateSqliteToNormal(actualDate),"PDF",DisplayAgedPayableReceivable.this);
					else
						dh.postExportReportDialog(file,dh.get_company_name()+ ": " + getString(R.string.aged_receivable) + " - " + dh.dateSqliteToNormal(actualDate),"PDF",DisplayAgedPayableReceivable.this);
				}
			} else {
				// Reached only when agedPayableReceivable threw a DocumentException.
				Toast.makeText(DisplayAgedPayableReceivable.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
			}
		}
	}

    /**
     * Builds the platform date picker opened by showDialog(DATE_DIALOG_ID). It seeds the picker
     * from actualDate, split on '-' as year, month and day. The month is reduced by one because
     * DatePickerDialog counts months from zero, so 03 becomes 2. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
			switch (id) {
			case DATE_DIALOG_ID:
				String dateStringArray[] = actualDate.split("-");
				mMonth = Integer.valueOf(dateStringArray[1]) - 1;
				mYear = Integer.valueOf(dateStringArray[0]);
				mDay = Integer.valueOf(dateStringArray[2]);

				return new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay);
			}
			return null;
	}

	/**
	 * Called from onCreate before the report task starts; agedPayableReceivable and every export
	 * read the DataHelper it creates.
	 */
	public void initializeDatabase() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String globalDatabaseName = sharedPreferences.getString("globalDatabaseName","");

		Log.i("globalDatabaseName from SharedPreferences",globalDatabaseName);
		dh = new DataHelper(globalDatabaseName,this);
	}

	/**
	 * Closes the DataHelper from initializeDatabase; the null check covers an activity that the
	 * permission check finished before the database was opened.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dh!=null)
		{
			Log.i("On Destroy","aged payable receivable");
			dh.close();
		}
	}

	/**
	 * True only for the MEDIA_MOUNTED state; a read-only mount or missing media makes every export
	 * show the storage-unavailable toast.
	 */
	private boolean isExternalStorageAvail() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		} else {
			// Exporting needs write access
			mExternalStorageAvailable = false;
		}
		return mExternalStorageAvailable;
	}

	/**
	 * After a configuration change, the languagePref locale is applied again so resources keep the
	 * chosen language.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    setLocale();
	}

	/**
	 * Sets both the JVM default locale and the resource configuration; an empty languagePref
	 * leaves both unchanged.
	 */
	private void setLocale() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String languagePref= sharedPreferences.getString("languagePref", "en");

		Configuration config = getResources().getConfiguration();

		if (languagePref.length() > 0) {
			Locale obj_Locale = new Locale(languagePref);
			Locale.setDefault(obj_Locale);
			config.locale = obj_Locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}

	/**
	 * The chosen index selects the branch: 0 PDF, 1 CSV, 2 HTML, 3 print, 4 share images, so the
	 * items array order must stay in step with the checks below. Every option first requires
	 * mounted external storage and creates the report directory if it is absent.
	 */
	@Override
	public void exportButtonClicked(){
		final CharSequence[] items = {"PDF","CSV/Excel","HTML",getString(R.string.print_via_google_cloud),getString(R.string.share_image)};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.export_as));

		builder.setItems(items, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int item) {
		    	if(isExternalStorageAvail()){
		    		File file = null;
		    		File directory =new File(BKConstants.getBKDirectoryPath(""));
					if(!directory.exists()){
						directory.mkdirs();
					}

			    	if(item==0){
							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							String webPrintStyle = sharedPreferences.getString("webPrintStyleForReportPref", "Print Style 2");
							// Accounting builds whose webPrintStyleForReportPref is not "Print
							// Style 2" restart this activity with create_pdf set, so LoadReport
							// writes the iText PDF and onPostExecute offers it. Other builds print
							// the WebView to a PDF file instead.
							if (Singleton.INSTANCE.isAccountingApplication(DisplayAgedPayableReceivable.this) && !webPrintStyle.equals("Print Style 2")) {
								Intent intent = getIntent();
								intent.putExtra("create_pdf", true);
								intent.putExtra("cloud_print", false);

								startActivity(intent);
								finish();
							} else if (isZenfone) {
								Toast.makeText(DisplayAgedPayableReceivable.this, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT).show();
							} else {
								final ProgressDialog pd = new ProgressDialog(DisplayAgedPayableReceivable.this);
								pd.setMessage(getString(R.string.in_progress));
								pd.setCancelable(false);
								pd.setIndeterminate(true);
								pd.show();

								String fileName = payableOrReceivable?dh.get_company_name()+"_aged_payable_"+actualDate+".pdf":dh.get_company_name()+"_aged_receivable_"+actualDate+".pdf";
								// Hyphens become underscores only in this web-print name; the
								// iText PDF name keeps them.
								fileName=fileName.replace("-","_");
								file = new File(directory, fileName);
								// Any old file with the same name is deleted before the print job
								// writes it.
								if (file.exists())
									file.delete();
								final File finalFile = file;
								BKConstants.createWebPrintJob(DisplayAgedPayableReceivable.this, webView, file.getAbsolutePath(), new BKConstants.PdfCreateListener() {
									@Override
									public void success() {
										// The callback can arrive after the activity has gone, so
										// it returns before touching the dialog or the export
										// prompt.
										if (isDestroyed() || isFinishing()) {
											return;
										}
										if (pd != null && pd.isShowing()) {
											pd.dismiss();
										}
										if (payableOrReceivable)
											dh.postExportReportDialog(finalFile, dh.get_company_name() + ": " + getString(R.string.aged_payable) + " - " + dh.dateSqliteToNormal(actualDate), items[item].toString(), DisplayAgedPayableReceivable.this);
										else
											dh.postExportReportDialog(finalFile, dh.get_company_name() + ": " + getString(R.string.aged_receivable) + " - " + dh.dateSqliteToNormal(actualDate), items[item].toString(), DisplayAgedPayableReceivable.this);
									}
								});
							}
			    	}
			    	else if(item==3){
			    		if(isZenfone)
							Toast.makeText(DisplayAgedPayableReceivable.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
			    		else
			    			dh.createWebPrintJob(webView,DisplayAgedPayableReceivable.this);
			    	}
			    	else if(item==1){
			    		// CSV and HTML write the strings from the last load, encoded with
			    		// String.getBytes() and the default charset. On a write failure a toast is
			    		// shown, and return skips the export dialog at the end.
			    		String fileName = payableOrReceivable?dh.get_company_name()+"_aged_payable_"+actualDate+".csv":dh.get_company_name()+"_aged_receivable_"+actualDate+".csv";
			    		file = new File(directory, fileName);
			    		try {
							FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
							fos.write(myCSV.getBytes());
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DisplayAgedPayableReceivable.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							return;
						}
			    	}
			    	else if(item==2){
			    		String fileName = payableOrReceivable?dh.get_company_name()+"_aged_payable_"+actualDate+".html":dh.get_company_name()+"_aged_receivable_"+actualDate+".html";
			    		file = new File(directory, fileName);
			    		try {
							FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
							fos.write(myHTML.getBytes());
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DisplayAgedPayableReceivable.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							return;
						}
			    	}
			    	else if(item==4){
			    		if(DisplayAgedPayableReceivable.this.isZenfone){
							Toast.makeText(DisplayAgedPayableReceivable.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
					    }
					    else{
					    	// Measuring with UNSPECIFIED specs yields the full content size, and
					    	// laying out at that size lets draw() paint the whole page into one
					    	// bitmap.
					    	webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
							webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
							webView.setDrawingCacheEnabled(true);
							webView.buildDrawingCache();
							Bitmap bm = Bitmap.createBitmap(webView.getMeasuredWidth(),
											webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

							Canvas bigcanvas = new Canvas(bm);
							Paint paint = new Paint();
							int iHeight = bm.getHeight();
							bigcanvas.drawBitmap(bm, 0, iHeight, paint);
							webView.draw(bigcanvas);

							if (bm != null) {

								try
								{
									// split the full page capture into slices of mDivider pixels
									ArrayList<Uri> listOfImages=new ArrayList<Uri>();
									Bitmap bmp=bm;
									// The page is cut into 750-pixel strips, with the count
									// rounded up. A 2000-pixel page gives 3 strips; the last one
									// takes the remaining 500 rows, since 2000 - 1500 is less than
									// 750.
									int mDivider=750;
									int height = bmp.getHeight();
									int width = bmp.getWidth();
									int max = (height % mDivider == 0 ? Math.abs(height / mDivider) : Math.abs(height / mDivider) + 1);
									int endMaxHeightLenght=0;
									for (int x = 0; x < max; x++) {

										Bitmap bm2=null;

										if (height - endMaxHeightLenght < mDivider){
											bm2=Bitmap.createBitmap(bmp, 0, (x * mDivider), width, (height - endMaxHeightLenght));
										}
										else
											bm2=Bitmap.createBitmap(bmp, 0, (x * mDivider), width, (mDivider));

										// Each strip is saved as BKImage plus its index and then
										// recycled; its URI is built through FileProvider for the
										// same name in the report directory.
										dh.saveToJPEG(bm2,"BKImage"+x+".png");
										endMaxHeightLenght+=mDivider;
										bm2.recycle();

										file =new File(directory,"BKImage"+x+".png");

										listOfImages.add(FileProvider.getUriForFile(DisplayAgedPayableReceivable.this,"com.zalvimex.provider",file));
									}
									bm.recycle();
									Toast.makeText(getApplicationContext(),getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
									// All strip URIs go out in one ACTION_SEND_MULTIPLE intent,
									// with the company name as subject.
									Intent shareIntent = new Intent();
									shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
									shareIntent.putExtra(Intent.EXTRA_SUBJECT,dh.get_company_name());
									shareIntent.setType("image/*");
									shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listOfImages);
									startActivity(shareIntent);
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}
					    }
			    	}

			    	// Here file was set only by the CSV or HTML branch, and it is offered only when
			    	// the write above succeeded.
			    	if(item==1 || item==2){
			    		if(payableOrReceivable)
			    			dh.postExportReportDialog(file,dh.get_company_name()+ ": " + getString(R.string.aged_payable) + " - " + dh.dateSqliteToNormal(actualDate),items[item].toString(),DisplayAgedPayableReceivable.this);
			    		else
			    			dh.postExportReportDialog(file,dh.get_company_name()+ ": " + getString(R.string.aged_receivable) + " - " + dh.dateSqliteToNormal(actualDate),items[item].toString(),DisplayAgedPayableReceivable.this);
			    	}

		    	}
	            else
	            	Toast.makeText(DisplayAgedPayableReceivable.this, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed), Toast.LENGTH_LONG).show();
	        }
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The Nepali picker starts from actualDate and reports through the same afterEndDateSelection
	 * as the platform picker.
	 */
	private void showNepaliEndDatePicker() {
		nepaliDatePicker.showDatePickerDialog(actualDate,"EndDatePicker",this::afterEndDateSelection);
	}

	/**
	 * Restarts this activity with the picked date as to_date and the same report type. It clears
	 * create_pdf and cloud_print, so the new run only displays the report. mMonth + 1 turns the
	 * picker's zero-based month back into a calendar month, and finish closes the current
	 * instance.
	 */
	private void afterEndDateSelection(int year,int month,int day){
		mYear = year;
		mMonth = month;
		mDay = day;

		Intent intent=getIntent();
		intent.putExtra("to_date",dh.returnDate(mYear,mMonth+1,mDay));
		intent.putExtra("payable_receivable",payableOrReceivable);
		intent.putExtra("create_pdf",false);
		intent.putExtra("cloud_print",false);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
		finish();
	}

}
