/*
 * Builds a customer or supplier outstanding-balance report across up to five company databases and
 * shows it, with PDF, CSV, HTML, print and image export. onCreate opens a DataHelper on the first
 * database and starts LoadReport, which runs customer_supplier_list on a background thread. That
 * method fills the shared fields myHTML and myCSV, and can also write a PDF, before handing the
 * HTML to the WebView or the browser on the UI thread. Picking a date or choosing PDF export
 * restarts the activity with new intent extras, and the report is then rebuilt from those extras.
 * The export menu reads the to_date, customer, myHTML and myCSV values that the last build left
 * behind.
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

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DisplayCustomerSupplierListSrinivasan extends ReportsBaseActivity{

	/**
	 * Helper for the first database, opened in onCreate and closed in onDestroy; it stays null
	 * when no database exists, and then the report is never loaded.
	 */
	private DataHelper dh;
	/**
	 * Date fields hold the picker's zero-based month; it is shifted by one when read from and
	 * written to to_date.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private WebView webView;
	/**
	 * Report date as the string the DataHelper uses, set from the intent or from dh.current_date()
	 * during the report build; the date dialog splits it on "-".
	 */
	String to_date = null;
	/**
	 * customer selects the debtors-based customer list when true and the creditors-based supplier
	 * list when false; isZenfone decides between the embedded WebView and the open-in-browser
	 * button.
	 */
	boolean customer=false, isZenfone;
	/**
	 * Report text built on the background thread and read later by the UI and export handlers;
	 * myCSV is appended to, never reset.
	 */
	String myHTML = null,myCSV="";
	final static int DATE_DIALOG_ID = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme must be applied before super.onCreate and setContentView so that the inflated
		// views pick it up.
		int theme = prefs.getInt("theme", R.style.CustomActionBarTheme);
		setTheme(theme);

		super.onCreate(savedInstanceState);
		//Let the webview draw the whole document, needed for capturing it as an image
		WebView.enableSlowWholeDocumentDraw();

		setContentView(R.layout.display_inventory);

		BKConstants.findViews(this,findViewById(android.R.id.content));

		BKConstants.changeBackgroundColor(this,findViewById(R.id.report_menu));

		getSupportActionBar().hide();

		//Get the list of databases
		List_of_databases lb = new List_of_databases(this);
		// Each name is opened once to read its company name; database and database_name stay
		// index-aligned, so entry i of one matches entry i of the other.
		String[] uk_databases = lb.databaseList();
		List<String> database = new ArrayList<String>();
		List<String> database_name = new ArrayList<String>();

		//Get the database and company names into arraylist
		for(int i=0;i<uk_databases.length;i++){
			DataHelper dh = new DataHelper(uk_databases[i],this);
			database.add(uk_databases[i]);
			database_name.add(dh.get_company_name());
			dh.close();
		}

		RelativeLayout ll = (RelativeLayout)findViewById(R.id.ll_reports_main);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		isZenfone=settings.getBoolean("isZenfone",false);
		// With isZenfone off, a WebView fills the space above the report menu; with it on, webView
		// stays null and a button opens the HTML in a browser instead, which is why the print and
		// image exports test isZenfone before touching webView.
		if(!isZenfone){
			RelativeLayout.LayoutParams params1= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params1.addRule(RelativeLayout.ABOVE,R.id.report_menu);
			
			webView = new WebView(this);
			ll.addView(webView, params1);
			WebSettings settings2 = webView.getSettings();
			settings2.setBuiltInZoomControls(true);
			settings2.setDisplayZoomControls(false);
			settings2.setAllowFileAccess(true);
			settings2.setLoadWithOverviewMode(true);
			settings2.setDefaultTextEncodingName("UTF-8");
		}else{
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			Button b = new Button(this);
			b.setText(getString(R.string.open_in_browser));
			ll.addView(b, params1);
			
			b.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Reads myHTML when clicked, so it shows whatever the most recent background
					// build produced.
					dh.loadReportInBrowser(false,myHTML, DisplayCustomerSupplierListSrinivasan.this,false);
				}
			});
		}
		
		// Only the first database's helper is kept in the field; the per-company balances open
		// their own helpers later.
		if(database.size()!=0)
		dh = new DataHelper(database.get(0),this);//no datahelper when there is no database
		
		if(dh==null)return;

		//call the customer_supplier function asynchronously
		LoadReport lr = new LoadReport();
		// The two lists arrive in doInBackground as params[0] and params[1], in this order.
		lr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, database,database_name);

		ImageButton ib_export = (ImageButton)findViewById(R.id.bt_report_export);
		ImageButton ib_calendar = (ImageButton)findViewById(R.id.bt_report_calendar);

		ib_calendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		ib_export.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Export starts with the base class's storage permission check for writing files;
				// exportButtonClicked below is the override that shows the export choices.
				checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,DisplayCustomerSupplierListSrinivasan.this);
			}
		});
	}

	//The DatePickerDialog invoked by the calender button on click
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {

				// Restarts the activity for the new date rather than rebuilding in place;
				// create_pdf and cloud_print are reset to false so the restart only redraws and
				// does not export again.
				public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					Intent i = new Intent(DisplayCustomerSupplierListSrinivasan.this, DisplayCustomerSupplierListSrinivasan.class);
					// mMonth is zero-based from the picker, so one is added before the date string
					// is built.
					i.putExtra("to_date", dh.returnDate(mYear, mMonth+1, mDay));
					i.putExtra("customer", customer);
					i.putExtra("create_pdf", false);
					i.putExtra("cloud_print", false);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
					startActivity(i);
				}

			};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				// to_date is split as year-month-day; the middle part is reduced by one because
				// DatePickerDialog expects a zero-based month, so a month part of "03" becomes 2.
				String[] d = to_date.split("-");
				mMonth = Integer.valueOf(d[1])-1;
				mYear = Integer.valueOf(d[0]);
				mDay = Integer.valueOf(d[2]);
				return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dh!=null){
			Log.i("On Destroy", "customer supplier list");
			dh.close();
		}
	}

	private boolean isExternalStorageAvail(){
		// Export is allowed only when shared storage is in the mounted, writable state.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	//To display the customer and supplier list
	private void customer_supplier_list(List<String> databases,List<String> databases_name) throws DocumentException{
		// Columns are capped at five companies: seven databases give five columns, three give
		// three.
		int size = databases.size();
		if(size<5)
			size=databases.size();
		else
			size=5;

		SharedPreferences prefs_global = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String noOfDecimalPref = prefs_global.getString("noOfDecimalPref", "2");
		// Builds a printf pattern such as "%.2f" for CSV cells from the decimal-places preference.
		String noOfDecimal = "%."+noOfDecimalPref+"f";

		String currencyPref = prefs_global.getString("currencyFormatPref", "en_US");
		String [] currencyList = currencyPref.split("_");
		// The preference is split at "_" into language and country, so "en_US" gives
		// Locale("en","US"); grouping and decimal signs in the HTML and PDF come from this locale.
		NumberFormat format = NumberFormat.getNumberInstance(new Locale(currencyList[0], currencyList[1]));
		format.setMinimumFractionDigits(Integer.valueOf(noOfDecimalPref));
		format.setMaximumFractionDigits(Integer.valueOf(noOfDecimalPref));

		String currInstance = prefs_global.getString("currencySymbolPref", "$");
		boolean showZeroBalAcc = prefs_global.getBoolean("zeroBalAccountsPref",true);
		//pdf creation
		Bundle extras = getIntent().getExtras();
		Document document=null;
		boolean create_pdf =false;

		if (extras != null) {
			customer = extras.getBoolean("customer");
			// Without extras, customer stays false and the supplier list is built; to_date falls
			// back to the current date below.
			to_date = extras.getString("to_date");
			create_pdf = extras.getBoolean("create_pdf");
		}
		
		if(to_date==null)
	    	to_date=dh.current_date();

		String fileName;
		// The name must match the one onPostExecute builds, since that method locates the written
		// PDF by the same name.
		if(customer)
			fileName = "CustomerList_"+to_date+".pdf";
		else
			fileName = "SupplierList_"+to_date+".pdf";

		PdfPTable table = null;
		if(create_pdf){
			// A4 landscape gives the company columns more width.
			document = new Document(PageSize.A4.rotate());
			File file = new File(BKConstants.getBKDirectoryPath(""));

			File output = new File(file,fileName);
			try {
				PdfWriter.getInstance(document, new FileOutputStream(output));
			} catch (Exception e) {
				e.printStackTrace();
				create_pdf = false;
				// Clearing these extras stops onPostExecute from trying to print or share a PDF
				// that was not written.
				getIntent().putExtra("create_pdf", false);
				getIntent().putExtra("cloud_print", false);
				// This code runs on the AsyncTask thread, so the toast is posted to the UI thread.
				runOnUiThread(() -> Toast.makeText(DisplayCustomerSupplierListSrinivasan.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show());
			}
			document.open();
			// Name column, one column per company, then a total column: three companies give a
			// five-column table.
			table = new PdfPTable(size+2);//+2 for name and total columns
			table.setWidthPercentage(100);
		}

		createPDF createPdfObj = new createPDF(this);
		if(customer){
			myHTML="<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">"
					+"<style>body{font-size:15px;}table,p{font-size:12px;}</style></head>"
					+"<body style=\"font-family:Calibri\"><font style=\"font-weight:bold;\">"
					+getString(R.string.customer)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(to_date)+"</font>";

			myCSV+="\""+getString(R.string.customer)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(to_date)+"\""+"\n\n";

			if(create_pdf){
				try {
					document.add(new Paragraph(getString(R.string.customer)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(to_date),createPdfObj.textReportName));//table name
					document.add(Chunk.NEWLINE);
				} catch (DocumentException e1) {
					e1.printStackTrace();
				}
			}
		}else{
			myHTML="<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">"
					+"<style>body{font-size:15px;}table,p{font-size:12px;}</style></head>"
					+"<body style=\"font-family:Calibri\"><span style=\"font-weight:bold;\">"
					+getString(R.string.supplier)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(to_date)+"</span></font>";

			myCSV+="\""+getString(R.string.supplier)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(to_date)+"\""+"\n\n";

			if(create_pdf){
				try {
					document.add(new Paragraph(getString(R.string.supplier)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(to_date),createPdfObj.textReportName));//table name
					document.add(Chunk.NEWLINE);
				} catch (DocumentException e1) {
					e1.printStackTrace();
				}
			}
		}

		myHTML+="<table width="+100+"&#37; cellpadding=3>";
		myHTML+="<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"+getString(R.string.name)+"</td>"
				+"<td align='center' colspan='"+(size+1)+"'>"+getString(R.string.outstanding_amount)+"</td>"
				+"</tr>";

		myCSV+="\""+getString(R.string.name).toUpperCase()+"\",\""+getString(R.string.outstanding_amount).toUpperCase()+"\""+"\n";

		if(create_pdf){
			table.addCell(createPdfObj.createCell(getString(R.string.name),(short) 0));
			// Spanning size+1 columns lets the header fill the rest of the row after the name
			// cell, for example four columns when three companies are shown.
			PdfPCell cell = createPdfObj.createCell(getString(R.string.outstanding_amount),(short) 0);
			cell.setColspan(size+1);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cell);
		}

		// Second header row: a blank cell under Name, one cell per company name, then Total,
		// matching the table's column count.
		myHTML+="<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td></td>";
		myCSV+="\"\""+",";

		if(create_pdf){
			table.addCell(createPdfObj.createCell("",(short) 0));
		}

		for(int i=0;i<size;i++){
			myHTML+="<td>"+databases_name.get(i)+"</td>";
			myCSV+="\""+databases_name.get(i)+"\""+",";

			if(create_pdf){
				table.addCell(createPdfObj.createCell(databases_name.get(i) ,(short) 0));
			}
		}
		//Total
		myHTML+="<td>"+getString(R.string.total)+"</td>"
				+"</tr>";

		myCSV+="\""+getString(R.string.total)+"\""+"\n";

		if(create_pdf){
			table.addCell(createPdfObj.createCell(getString(R.string.total) ,(short) 0));
		}

		//debtors for the customer list, creditors for the supplier list
		List<String> group_name;
		if(customer)
			group_name = dh.getGroupList(new String[]{getString(R.string.group_debtors)});
		else
			group_name = dh.getGroupList(new String[]{getString(R.string.group_creaditors)});


		double[] total_group = new double[size];
		double grand_total=0;

		// Each group returned for the chosen parent becomes one row, with one balance per company
		// and a row total.
		for(String obj : group_name){
			String group = obj.toString();
			double total=0;
			myHTML+="<tr><td>"+group+"</td>";
			myCSV+="\""+group+"\""+",";
			if(create_pdf){
				table.addCell(createPdfObj.createCell(group ,(short) 1));
			}
			for(int size_stat=0;size_stat<size;size_stat++){
				// A separate helper is opened and closed for each company and each group; this
				// local shadows the field, which stays on the first database.
				DataHelper dh = new DataHelper(databases.get(size_stat),this);
				// Balance of the group in that company's database up to to_date, as returned by
				// the helper.
				double value = dh.getOpeningOrClosingBalanceGivenDate(group,null,to_date, false, true, false);
				dh.close();
				// Column totals, the grand total and the row total all add the unrounded value,
				// while the cell shows the rounded one, so totals may differ slightly from the sum
				// of the printed cells.
				total_group[size_stat]+=value;
				grand_total+=value;
				// Going through Double.toString keeps the decimal text of the double, so 2.345 at
				// scale 2 rounds half-up to 2.35 instead of the slightly lower binary value
				// rounding down.
				BigDecimal bd = new BigDecimal(Double.toString(value));
				int scale = Integer.valueOf(noOfDecimalPref);
				total+=value;

				double d = bd.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
				// A value is shown for a zero balance only when zeroBalAccountsPref is on; otherwise
				// the cell is left blank. Zero is tested after rounding to the chosen decimals.
				if(showZeroBalAcc || (!showZeroBalAcc && BKConstants.roundDouble(d,noOfDecimalPref)!=0)){
					myHTML+="<td align='right'>"+format.format(d)+"</td>";
					// The CSV uses String.format, which applies the default locale and no
					// grouping: 1234.5 with two decimals under en_US appears as "1,234.50" in the
					// HTML and PDF but "1234.50" in the CSV.
					myCSV+="\""+String.format(noOfDecimal, d)+"\""+",";
					if(create_pdf){
						table.addCell(createPdfObj.createCell(format.format(d), (short) 2));
					}
				}else{
					myHTML+="<td></td>";
					myCSV+="\"\""+",";
					if(create_pdf){
						table.addCell(createPdfObj.createCell("", (short) 2));
					}
				}	
			}
			// The row total is always written, even when it is zero and zero balances are hidden.
			myHTML+="<td align='right'>"+format.format(total)+"</td></tr>";
			myCSV+="\""+String.format(noOfDecimal, total)+"\""+"\n";
			if(create_pdf){
				table.addCell(createPdfObj.createCell(format.format(total), (short) 2));
			}
		}

		//Table Total
		myHTML+="<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"+getString(R.string.total)+"</td>";
		myCSV+="\""+getString(R.string.total)+"\""+",";
		if(create_pdf){
			table.addCell(createPdfObj.createCell(getString(R.string.total) , (short) 0));
		}

		for(int size_stat=0;size_stat< size;size_stat++){
			// Only the bottom total row carries the currency symbol in front of each amount.
			myHTML+="<td align='right'>"+currInstance+" "+format.format(total_group[size_stat])+"</td>";
			myCSV+="\""+String.format(noOfDecimal, total_group[size_stat])+"\""+",";
			if(create_pdf){
				table.addCell(createPdfObj.createCell(currInstance+" "+format.format(total_group[size_stat]), (short) 3));
			}
		}
		//Grand total for all the companies
		myHTML+="<td align='right'>"+currInstance+" "+format.format(grand_total)+"</td></tr>";
		myCSV+="\""+String.format(noOfDecimal, grand_total)+"\""+"\n";
		if(create_pdf){
			table.addCell(createPdfObj.createCell(currInstance+" "+format.format(grand_total), (short) 3));
		}
		myHTML +="</table></body></html>";

		//To display % symbol
		myHTML=myHTML.replaceAll("%", "&#37;");

		if(create_pdf){

			//Add table and create document
			try {
				document.add(table);
			} catch (DocumentException e) {
				e.printStackTrace();
			}

			// Closing the document writes the PDF to disk before onPostExecute tries to print or
			// share it.
			document.close();
		}
		
		// WebView and browser calls have to run on the UI thread, while this method runs in the
		// background.
		runOnUiThread( new Runnable(){
			public void run(){
				if(!isZenfone){
					webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");

					//Consuming long clicks disables the copy and paste option in the web view
					webView.setOnLongClickListener(new View.OnLongClickListener() {

						public boolean onLongClick(View arg0) {
							return true;
						}
					});
				}else{
					Bundle extras = getIntent().getExtras();
					// create_pdf is read again from the extras because the method's own create_pdf
					// is reassigned, so the anonymous Runnable cannot capture it.
					boolean create_pdf =false;
					if (extras != null)
						create_pdf = extras.getBoolean("create_pdf");
					dh.loadReportInBrowser(true, myHTML,DisplayCustomerSupplierListSrinivasan.this,create_pdf);
				}	
			}
		});

	}
	//This function is called whenever the language of the application is changed from settings
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLocale();
	}

	/**
	 * Reapplies the stored language to the default locale and to the resource configuration; an
	 * empty preference leaves both unchanged.
	 */
	private void setLocale() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String language = prefs.getString("languagePref", "en");

		//For language change during runtime
		Configuration config  = getResources().getConfiguration();
		if (language.length()>0) {
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config,
					getResources().getDisplayMetrics());
		}
	}
	//AsyncTask to load the reports asynchronously
	private class LoadReport extends AsyncTask<List<String>, Void, Boolean>{
		/**
		 * The non-cancelable progress dialog blocks the screen until the build ends.
		 */
		private final ProgressDialog dialog = new ProgressDialog(DisplayCustomerSupplierListSrinivasan.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.in_progress));
			this.dialog.setCancelable(false);
			this.dialog.show();
		}

		protected Boolean doInBackground(final List<String>... params) {
			try {
				// Runs the whole report build, including database reads and any PDF writing, off
				// the UI thread.
				customer_supplier_list(params[0],params[1]);
			} catch (DocumentException e) {
				e.printStackTrace();
				// A caught DocumentException returns false, so onPostExecute skips the print or
				// share step.
				return false;
			}
			return true;
		}

		protected void onPostExecute(final Boolean success) {

			// The dialog is dismissed whether or not the build succeeded.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if(success){
				//Single pdf creation - Capture intent data
				Bundle extras = getIntent().getExtras();
				// Both flags default to false, so a plain view neither prints nor shares.
				boolean create_pdf = false, cloud_print=false;

				if (extras != null) {
					create_pdf = extras.getBoolean("create_pdf");
					cloud_print = extras.getBoolean("cloud_print");
				}

				final String fileName;
				if(customer)
					fileName = "CustomerList_"+to_date+".pdf";
				else
					fileName = "SupplierList_"+to_date+".pdf";

				File file = new File(BKConstants.getBKDirectoryPath(""));
				final File output = new File(file,fileName);

				if(cloud_print){
					Toast.makeText(DisplayCustomerSupplierListSrinivasan.this, output.getAbsolutePath()+" "+getString(R.string.created), Toast.LENGTH_LONG).show();
					//Cloud print
					Uri uri = FileProvider.getUriForFile(DisplayCustomerSupplierListSrinivasan.this,"com.zalvimex.provider",output);
					Intent printIntent = new Intent(DisplayCustomerSupplierListSrinivasan.this, PrintDialogActivity.class);
					printIntent.setDataAndType(uri, "application/pdf");
					printIntent.putExtra("title", output.getAbsolutePath());

					DisplayCustomerSupplierListSrinivasan.this.startActivity(printIntent);
				}

				// Sharing is offered only for a plain PDF export; a cloud print request skips the
				// share dialog.
				if(!cloud_print && create_pdf){
					//option to share pdf with 3rd party app
					if(customer)
						dh.postExportReportDialog(output,"CustomerList - "+dh.dateSqliteToNormal(to_date),"PDF",DisplayCustomerSupplierListSrinivasan.this);
					else
						dh.postExportReportDialog(output,"SupplierList - "+dh.dateSqliteToNormal(to_date),"PDF",DisplayCustomerSupplierListSrinivasan.this);
				}

			}
		}

	};
	//Export report
	@Override
	public void exportButtonClicked(){
		// Branches below test which against these positions: 0 PDF, 1 CSV, 2 HTML, 3 cloud print,
		// 4 image share; changing the order means changing those checks.
		final CharSequence[] items = {"PDF","CSV/Excel","HTML",getString(R.string.print_via_google_cloud),getString(R.string.share_image)};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.export_as));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				File file;
				// Every option first needs mounted storage, and the report directory is created if
				// absent.
				if(isExternalStorageAvail()){
					file = new File(BKConstants.getBKDirectoryPath(""));
					if (!file.exists())
						file.mkdirs();
				}else{
					Toast.makeText(DisplayCustomerSupplierListSrinivasan.this, getString(R.string.extern_storage_not_available)+" "+getString(R.string.export_failed), Toast.LENGTH_LONG).show();
					return;
				}

				File output=null;
				if(which==0){
					// PDF export reuses the current intent with create_pdf set and restarts the
					// activity, so the PDF is written during the next background build.
					Intent i = getIntent();
					i.putExtra("create_pdf",true);
					i.putExtra("cloud_print", false);
					startActivity(i);
					finish();
				}else if(which==3){
					if(isZenfone){
						Toast.makeText(DisplayCustomerSupplierListSrinivasan.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
					}else{
						dh.createWebPrintJob(webView,DisplayCustomerSupplierListSrinivasan.this);//Without asynctask
					}
				}else if(which==1){

					String fileName;
					if(customer)
						fileName = "CustomerList_"+to_date+".csv";
					else
						fileName = "SupplierList_"+to_date+".csv";
					output = new File(file,fileName);
					FileOutputStream stream = null;
					try{
						stream = new FileOutputStream(output.getAbsolutePath());
						// Writes the CSV text built during the last report load, encoded with the
						// platform's default charset.
						stream.write(myCSV.getBytes());
						stream.close();

					} catch (Exception e){
						e.printStackTrace();
						try{ if(stream!=null) stream.close(); }catch(Exception e2){}
						Toast.makeText(DisplayCustomerSupplierListSrinivasan.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
						return;
					}
				}else if(which==2){

					String fileName;
					if(customer)
						fileName = "CustomerList_"+to_date+".html";
					else
						fileName = "SupplierList_"+to_date+".html";
					output = new File(file,fileName);
					FileOutputStream stream = null;
					try{
						stream = new FileOutputStream(output.getAbsolutePath());
						// Writes the same HTML the WebView shows, after the percent-sign
						// replacement.
						stream.write(myHTML.getBytes());
						stream.close();

					} catch (Exception e){
						e.printStackTrace();
						try{ if(stream!=null) stream.close(); }catch(Exception e2){}
						Toast.makeText(DisplayCustomerSupplierListSrinivasan.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
						return;
					}
				}else if(which==4){
					if(isZenfone ){
						Toast.makeText(DisplayCustomerSupplierListSrinivasan.this,getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
					}else{

						// Measuring with UNSPECIFIED lets the WebView take its full content
						// height, which only draws fully because enableSlowWholeDocumentDraw was
						// called in onCreate.
						webView.measure(View.MeasureSpec.makeMeasureSpec(
								View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
								View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED));
						webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());

						webView.setDrawingCacheEnabled(true);
						webView.buildDrawingCache();
						Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						Paint paint = new Paint();
						int iHeightC = bitmap.getHeight();
						canvas.drawBitmap(bitmap, 0, iHeightC, paint);
						webView.draw(canvas);
						if (bitmap!=null){
							try {
								//Create images based on the height
								ArrayList<Uri> imageUris = new ArrayList<Uri>();

								int totalHeight = bitmap.getHeight();
								int totalImgHeight = 750;
								int totalWidth = bitmap.getWidth();
								int totalPages;
								// Page count is the height divided by 750, rounded up: 1800 pixels
								// gives 2 full slices plus one more, so 3.
								if(totalHeight%totalImgHeight==0)
									totalPages = Math.abs(totalHeight/totalImgHeight);
								else
									totalPages = Math.abs(totalHeight/totalImgHeight)+1;

								int heightConsumed = 0;

								for(int i=0;i<totalPages;i++){
									// The last slice takes only the remaining height: for 1800
									// pixels, slices start at 0, 750 and 1500, and the third is
									// 300 pixels tall.
									if((totalHeight-heightConsumed)<totalImgHeight){
										Bitmap bitmap2 = Bitmap.createBitmap(bitmap,0,totalImgHeight*i,totalWidth,(totalHeight-heightConsumed));
										dh.saveToJPEG(bitmap2, "BKImage"+i+".png");
										heightConsumed+=totalImgHeight;
										//IMPORTANT: Recycle after usage. 
										bitmap2.recycle();
									}
									else {
										Bitmap bitmap2 = Bitmap.createBitmap(bitmap,0,totalImgHeight*i,totalWidth,totalImgHeight);
										dh.saveToJPEG(bitmap2, "BKImage"+i+".png");
										heightConsumed+=totalImgHeight;
										//IMPORTANT: Recycle after usage.
										bitmap2.recycle();
									}
									// The File built here has to match the name passed to
									// saveToJPEG, in the report directory, for the shared URI to
									// point at the saved slice.
									File f = new File(file,"BKImage"+i+".png");
									Uri uri = FileProvider.getUriForFile(DisplayCustomerSupplierListSrinivasan.this,"com.zalvimex.provider",f);
									imageUris.add(uri);

								}

								//IMPORTANT: Recycle after usage. 
								bitmap.recycle();

								Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
								Intent shareInt = new Intent();
								// All slices are sent together in one multiple-item share.
								shareInt.setAction(Intent.ACTION_SEND_MULTIPLE);
								shareInt.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.customer_supplier_report));
								shareInt.setType("image/*");
								shareInt.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
								startActivity(shareInt);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				// Only CSV and HTML open the post-export dialog here; the PDF path shows it from
				// onPostExecute after the restart.
				if(which==1 || which==2){
					if(customer)
						dh.postExportReportDialog(output,"CustomerList - "+dh.dateSqliteToNormal(to_date),items[which].toString(),DisplayCustomerSupplierListSrinivasan.this);
					else
						dh.postExportReportDialog(output,"SupplierList - "+dh.dateSqliteToNormal(to_date),items[which].toString(),DisplayCustomerSupplierListSrinivasan.this);
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
