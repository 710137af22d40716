/*
 * Builds a customer or supplier list as of one date, with columns for contact, tax, credit and
 * closing-balance data, and renders it three ways in a single pass. The three outputs are an HTML
 * string shown in a WebView (or opened in a browser when isZenfone is set), a CSV string kept for
 * export, and, when the intent asks for it, a PDF table written with iText. onCreate checks
 * permissions, seeds the column preferences from the launching intent and starts LoadReport.
 * LoadReport's background step, customer_supplier_list, reads the intent, queries the accounts and
 * vouchers, and fills myHTML and myCSV. The export menu then writes those strings to files, prints
 * the WebView or captures it as images. Picking a new date relaunches the activity and changing
 * settings reruns the load, so every output follows the same preferences.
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
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fields to_date, customer, myHTML and myCSV are written by customer_supplier_list on a
 * background thread. The date dialog and the export handlers read them later, so those handlers
 * depend on a load having already finished.
 */
public class DisplayCustomerSupplierList extends ReportsBaseActivity {
	/**
	 * Holds the last picked date. mMonth is zero-based, the same as DatePickerDialog and the
	 * date-set callback use.
	 */
	private int mYear, mMonth, mDay;
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Date in the database's year-month-day form, taken from the intent extra "to_date". It stays
	 * null until the first load has read it, and it is used in the query, in every file name and
	 * as the picker's starting date.
	 */
	String to_date =null;
	boolean customer = false;
	private DataHelper dh;
	/**
	 * Report output built by customer_supplier_list and kept so that later export choices can
	 * reuse it without querying again.
	 */
	String myHTML=null, myCSV=null;
	private WebView webView;
	boolean isZenfone;
	/**
	 * Request code for the report settings screen; onActivityResult reloads the report only for
	 * this code.
	 */
	private static final short CONFIGURE_SETTINGS = 1;
	/**
	 * Created when the activity object is constructed. Its date conversion comes from Singleton,
	 * and it is used only when the Nepali date preference is on.
	 */
	CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView so that the inflated
		// views pick it up.
		int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
		setTheme(theme);
		super.onCreate(savedInstanceState);
		// Either permission check failing ends the activity before any layout, database or load
		// work starts.
		if(!UserPermissions.checkUserPermissions(this.getClass().toString(), null, null, null, this))
		{
			finish();
			return;
		}
		if(!UserPermissions.checkReportPermissions("Customer Supplier List", this))
		{
			finish();
			return;
		}
		// Must run before any WebView is created in the process. It makes WebView.draw render the
		// whole page rather than only the visible part, which the image export below relies on.
		WebView.enableSlowWholeDocumentDraw();
		setContentView(R.layout.display_inventory);
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		BKConstants.findViews(this, findViewById(android.R.id.content));
		BKConstants.changeBackgroundColor(DisplayCustomerSupplierList.this, findViewById(R.id.report_menu));

		new FlurryEvent().logEvent(this.getClass().getSimpleName());
		initializeDatabase();
		getSupportActionBar().hide();
		RelativeLayout layout =  findViewById(R.id.ll_reports_main);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		isZenfone = prefs.getBoolean("isZenfone",false);

		Bundle bundle= getIntent().getExtras();

		if (bundle !=null && !bundle.getBoolean("create_pdf")){

			// A missing "customer_supplier_report" key reads as false, which turns the credit
			// columns off and the address column on. A relaunch from the date picker carries this
			// key on.
			final boolean creditDetails = bundle.getBoolean("customer_supplier_report");

			// These writes overwrite the user's column choices from PreferencesReports each time
			// the activity starts with extras, except for the PDF relaunch. customer_supplier_list
			// reads them back moments later, so they decide the columns of this load.
			prefs.edit().putBoolean("creditPeriodPref", creditDetails).apply();
			prefs.edit().putBoolean("creditLimitPref", creditDetails).apply();
			prefs.edit().putBoolean("outstandingAmtPref", true).apply();
			prefs.edit().putBoolean("emailPref", false).apply();
			prefs.edit().putBoolean("phonePref", true).apply();
			prefs.edit().putBoolean("addressPref", !creditDetails).apply();
			prefs.edit().putBoolean("taxNumPref", false).apply();
			prefs.edit().putBoolean("taxNum2Pref", false).apply();
			prefs.edit().putBoolean("taxNum3Pref", false).apply();
			prefs.edit().putBoolean("buyerDetails2Pref", false).apply();

		}

		// Without isZenfone the report is shown in a full-size WebView placed above the menu bar.
		// Otherwise only a button is shown, which opens the HTML in a browser.
		if(!isZenfone){
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.ABOVE, R.id.report_menu);
			webView = new WebView(this);
			layout.addView(webView,rlp);

			WebSettings settings = webView.getSettings();
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
			settings.setAllowFileAccess(true);
			settings.setLoadWithOverviewMode(true);
			settings.setDefaultTextEncodingName("UTF-8");
		}
		else{
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			Button button = new Button(this);
			button.setText(getString(R.string.open_in_browser));
			layout.addView(button,rlp);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// myHTML is null until LoadReport has finished, so a press before that passes
					// null to loadReportInBrowser.
					dh.loadReportInBrowser(false, myHTML, DisplayCustomerSupplierList.this,false);
				}
			});
		}
		// The thread pool executor lets this load run alongside other AsyncTasks instead of
		// queuing behind them on the default serial executor.
		LoadReport load = new LoadReport();
		load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		ImageButton bt_export = findViewById(R.id.bt_report_export);

		ImageButton dateBut = findViewById(R.id.bt_report_calendar);
		dateBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The Nepali preference is read on each press, so the picker type follows the
				// current setting. Both pickers end in afterEndDateSelection.
				boolean nepaliDate = Singleton.INSTANCE.getSharedPreferences(DisplayCustomerSupplierList.this).getBoolean("nepaliDatePref", false);

				if(nepaliDate){
					showNepaliEndDatePicker();
				}else{
					showDialog(DATE_DIALOG_ID);
				}
			}
		});

		bt_export.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The export menu is not built here. The storage permission is requested first
				// through the helper in the base activity.
				checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayCustomerSupplierList.this);
			}
		});
		//Menu options
		ImageButton bt_menu = findViewById(R.id.bt_settings);
		bt_menu.setVisibility(View.VISIBLE);
		bt_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The class name and title extras tell PreferencesReports which report's options
				// to show. The result comes back to onActivityResult under CONFIGURE_SETTINGS.
				Intent reportPref = new Intent(DisplayCustomerSupplierList.this, PreferencesReports.class);
				reportPref.putExtra("class_name",DisplayCustomerSupplierList.class.toString());
				reportPref.putExtra("title", getString(R.string.display));
				startActivityForResult(reportPref, CONFIGURE_SETTINGS);
			}
		});
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				// Splits to_date into year, month and day in that order. Because the month is
				// zero-based for DatePickerDialog, a stored month of 3 becomes 2. This needs a
				// finished load, because to_date is null before then.
				String[] parts = to_date.split("-");
				mMonth = Integer.valueOf(parts[1]) - 1;
				mYear = Integer.valueOf(parts[0])  ;
				mDay = Integer.valueOf(parts[2])  ;
				return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The DataHelper opened in initializeDatabase is closed here. dh stays null when onCreate
		// finished early on a failed permission check.
		if(dh!=null){
			Log.i("On Destroy", "customer supplier list");
			dh.close();
		}
	}

	public void initializeDatabase(){
		SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// An empty string is used when no database name has been stored yet.
		String databaseName = sharedPreference.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences", databaseName);
		dh = new DataHelper(databaseName, this);
	}

	private boolean isExternalStorageAvail() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as available, so read-only or absent storage sends every
		// export choice to the failure toast.
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * Runs on LoadReport's background thread. It reads the display preferences and the intent,
	 * writes the header, the column titles, one row per account, the optional extra rows and a
	 * totals row into myHTML, myCSV and, when asked, the PDF table. It then posts the HTML to the
	 * UI thread. For the PDF, each row must add exactly as many cells as the table has columns.
	 */
	private void customer_supplier_list() throws DocumentException {
		SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		boolean nepaliDate = sharedPreference.getBoolean("nepaliDatePref", false);
		// With "2" decimals, the CSV pattern becomes "%.2f" and the locale formatter shows exactly
		// two fraction digits.
		String decimals = sharedPreference.getString("noOfDecimalPref", "2");
		int no_of_decimals= Integer.valueOf(decimals);
		String no_of_decimal_final= "%."+decimals+"f";
		String CurrencyValueString =sharedPreference.getString("currencyFormatPref", "en_US");
		String[] locLang = CurrencyValueString.split("_");
		// A stored value such as "en_US" splits into the language "en" and the country "US". The
		// value must contain an underscore, or locLang[1] does not exist.
		Locale locale=new Locale(locLang[0],locLang[1]);
		NumberFormat nf = NumberFormat.getNumberInstance(locale);
		nf.setMinimumFractionDigits(no_of_decimals);
		nf.setMaximumFractionDigits(no_of_decimals);
		String currencySymbol = sharedPreference.getString("currencySymbolPref", "$");
		// When zeroBal is true (the default), accounts whose rounded balance is zero are still
		// listed.
		boolean zeroBal = sharedPreference.getBoolean("zeroBalAccountsPref",true);
		boolean buyerDetail2 = sharedPreference.getBoolean("buyerDetails2Pref",false);

		boolean creditPeriod = sharedPreference.getBoolean("creditPeriodPref",false);
		boolean creditLimit = sharedPreference.getBoolean("creditLimitPref",false);
		// The 0/1 forms are summed to get the PDF column count.
		int creditPeriod_int = creditPeriod ? 1 : 0;
		int creditLimit_int = creditLimit ? 1 : 0;
		boolean email = sharedPreference.getBoolean("emailPref",false);
		int email_int = email ? 1 : 0;
		boolean phone = sharedPreference.getBoolean("phonePref",false);
		int phone_int = phone ? 1 : 0;
		boolean address = sharedPreference.getBoolean("addressPref",false);
		int address_int = address ? 1 : 0;
		boolean outstanding = sharedPreference.getBoolean("outstandingAmtPref",true);
		int outstanding_int = outstanding? 1 : 0;
		boolean taxno = sharedPreference.getBoolean("taxNumPref",false);
		boolean taxno2 = sharedPreference.getBoolean("taxNum2Pref",false);
		int taxno2_int = taxno2 ? 1 : 0;
		boolean taxno3 = sharedPreference.getBoolean("taxNum3Pref",false);
		int taxno3_int = taxno3 ? 1 : 0;
		// These are the user's own titles for the tax number columns, with string resources as the
		// defaults.
		String taxNo = sharedPreference.getString("taxNoInvoicePref",getString(R.string.tax_no));
		String taxNo2 = sharedPreference.getString("taxNo2InvoicePref",getString(R.string.tax_no2));
		String taxNo3 = sharedPreference.getString("taxNo3InvoicePref",getString(R.string.tax_no3));

		// customer, to_date and create_pdf come from the intent on every load. The same extras
		// therefore always rebuild the same report.
		Bundle bundle= getIntent().getExtras();
		boolean create_pdf = false;
		if (bundle !=null){
			customer = bundle.getBoolean("customer");
			to_date  = bundle.getString("to_date");
			create_pdf = bundle.getBoolean("create_pdf");
		}

		final String group;
		String filename;

		// The PDF name is rebuilt in the same way in onPostExecute. Both places must stay in step
		// for the export dialog to find the file.
		if(customer){
			filename = dh.get_company_name()+"_CustomerList_"+to_date+".pdf";
		}else{
			filename = dh.get_company_name()+"_SupplierList_"+to_date+".pdf";
		}

		Document document = null ;
		File directory = null, file =null;
		PdfPTable table = null;

		// The PDF is built only when the intent sets create_pdf. The export menu's PDF choice sets
		// it by relaunching this activity.
		if(create_pdf){
			document = new Document();
			directory = new File(BKConstants.getBKDirectoryPath(""));
			file = new File(directory, filename);
			try {
				PdfWriter.getInstance(document, new FileOutputStream(file));
			} catch (Exception e) {
				e.printStackTrace();
				throw new DocumentException(e);
			}
			document.open();
			// Gives one column per shown field, with two for the tax option (type and number).
			// Example: credit period, credit limit, phone and outstanding on gives 1+1+1+1+1 = 5
			// columns. PdfPTable fills rows by counting cells, so every row below must add exactly
			// this many.
			table = new PdfPTable(1+email_int+phone_int+address_int+(taxno?2:0)+taxno2_int+taxno3_int+creditLimit_int+creditPeriod_int+outstanding_int);
			table.setWidthPercentage(100);
		}

		// In the createCell calls here, the short argument picks the cell style: 0 for headings, 1
		// for text, 2 for amounts and 3 for the grand total.
		createPDF obj_createpdf = new createPDF(this);
		String companyName= dh.get_company_name();
		//Header
		if(customer){
			// Customers are the accounts of the debtors group and suppliers those of the creditors
			// group. group is later bound into the query and the permission lookup.
			group=getString(R.string.group_debtors);myHTML="<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">";
			myHTML +="<style>body{font-size:15px;}" +
					"table,p{font-size:12px;}</style></head><body style=\"font-family:Calibri\">"+
					"<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">"+ companyName +"</font>" +
					"<br/><font style=\"font-weight:bold;\">" +getString(R.string.customer)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(to_date)+"</font>";
			myCSV="\""+companyName.toUpperCase()+"\"\n";
			myCSV = myCSV+"\""+getString(R.string.customer)+" "+getString(R.string.as_on)+" "+ dh.dateSqliteToNormal(to_date) +"\"\n\n";

			if(create_pdf){
				try {
					document.add(new Paragraph(companyName, obj_createpdf.textCompanyName));
					document.add(new Paragraph(getString(R.string.customer)+" "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(to_date), obj_createpdf.textReportName));
				} catch (DocumentException e) {
					e.printStackTrace();
				}
			}
		}else{
			group=getString(R.string.group_creaditors);
			myHTML= "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" +
					"<style>body{font-size:15px;}" +
					"table,p{font-size:12px;}</style></head><body style=\"font-family:Calibri\">"+
					"<span style=\"color:004071;font-weight:bold;text-transform:uppercase;\">"+companyName +"</span>" +
					"<br/><span style=\"font-weight:bold;\">" +getString(R.string.supplier)+ " "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(to_date)+"</span></font>";
			myCSV ="\""+companyName.toUpperCase()+"\"\n";
			myCSV = myCSV + "\""+getString(R.string.supplier)+ " "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(to_date)+"\"\n\n";

			if(create_pdf){
				try {
					document.add(new Paragraph(companyName, obj_createpdf.textCompanyName));
					document.add(new Paragraph(getString(R.string.supplier)+ " "+getString(R.string.as_on)+" "+dh.dateSqliteToNormal(to_date), obj_createpdf.textReportName));
				} catch (DocumentException e) {
					e.printStackTrace();
				}
			}
		}

		// Adds the Nepali form of to_date as an extra heading line to all three outputs.
		if(nepaliDate){
			myHTML+= "<br/><font><span style=\"font-weight:bold;\">"+BKConstants.setNepaliDate(to_date, nepaliDate, this)+"</span></font>";
			myCSV = myCSV+"\""+BKConstants.setNepaliDate(to_date, nepaliDate, this)+"\"\n\n";

			if(create_pdf){
				document.add(new Paragraph(BKConstants.setNepaliDate(to_date, nepaliDate, this), obj_createpdf.textReportName));
			}
		}

		if(create_pdf){
			document.add(Chunk.NEWLINE);
		}
		// The width uses the entity &#37; for the percent sign. The later replaceAll leaves it
		// unchanged, since it contains no literal percent sign.
		myHTML += "<table width=100&#37; cellpadding=3>";
		myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"+getString(R.string.name)+"</td>";

		if(email){
			myHTML += "<td>"+getString(R.string.email_id)+"</td>";
		}
		if(phone){
			myHTML += "<td>"+getString(R.string.phone_no)+"</td>";
		}
		if(address){
			myHTML += "<td>"+getString(R.string.address)+"</td>";
		}

		// The tax option adds two columns, the registration type and the number, which is why the
		// PDF count adds 2 for it.
		if(taxno){
			myHTML += "<td>"+getString(R.string.gst_regn_type)+"</td>";
		}

		if(taxno){
			myHTML += "<td>"+taxNo+"</td>";
		}

		if(taxno2){
			myHTML += "<td>"+taxNo2+"</td>";
		}
		if(taxno3){
			myHTML += "<td>"+taxNo3+"</td>";
		}

		if(creditPeriod){
			myHTML += "<td>"+getString(R.string.credit_period_txt)+"</td>";
		}
		if(creditLimit){
			myHTML += "<td>"+getString(R.string.credit_limit)+"</td>";
		}
		if(outstanding){
			myHTML += "<td>"+getString(R.string.outstanding_amount)+"</td>";
		}

		myHTML += "</tr>";


		// Every CSV field is quoted and followed by a comma, including the last, so each line ends
		// with ",\n".
		myCSV =myCSV+ "\""+getString(R.string.name).toUpperCase()+"\",";
		if(email){
			myCSV =myCSV+ "\""+getString(R.string.email_id).toUpperCase()+"\",";
		}
		if(phone){
			myCSV =myCSV+ "\""+getString(R.string.phone_no).toUpperCase()+"\",";
		}
		if(address){
			myCSV =myCSV+ "\""+getString(R.string.address).toUpperCase()+"\",";
		}
		if(taxno){
			myCSV =myCSV+ "\""+getString(R.string.gst_regn_type).toUpperCase()+"\",";
		}
		if(taxno){
			myCSV =myCSV+ "\""+taxNo.toUpperCase()+"\",";
		}
		if(taxno2){
			myCSV =myCSV+ "\""+taxNo2.toUpperCase()+"\",";
		}
		if(taxno3){
			myCSV =myCSV+ "\""+taxNo3.toUpperCase()+"\",";
		}
		if(creditPeriod){
			myCSV =myCSV+ "\""+getString(R.string.credit_period_txt)+"\",";
		}
		if(creditLimit){
			myCSV =myCSV+ "\""+getString(R.string.credit_limit)+"\",";
		}
		if(outstanding){
			myCSV =myCSV+ "\""+getString(R.string.outstanding_amount).toUpperCase()+"\",";
		}

		myCSV = myCSV +"\n";

		// Header cells are added in the same column order as the HTML and CSV headers. Changing
		// the order in only one place misaligns the PDF.
		if(create_pdf){
			table.addCell(obj_createpdf.createCell(getString(R.string.name), (short) 0));
			if(email){
				table.addCell(obj_createpdf.createCell(getString(R.string.email_id), (short) 0));
			}
			if(phone){
				table.addCell(obj_createpdf.createCell(getString(R.string.phone_no), (short) 0));
			}
			if(address){
				table.addCell(obj_createpdf.createCell(getString(R.string.address), (short) 0));
			}
			if(taxno){
				table.addCell(obj_createpdf.createCell(getString(R.string.gst_regn_type), (short) 0));
			}
			if(taxno){
				table.addCell(obj_createpdf.createCell(taxNo, (short) 0));
			}
			if(taxno2){
				table.addCell(obj_createpdf.createCell(taxNo2, (short) 0));
			}
			if(taxno3){
				table.addCell(obj_createpdf.createCell(taxNo3, (short) 0));
			}
			if(creditPeriod){
				table.addCell(obj_createpdf.createCell(getString(R.string.credit_period_txt), (short) 0));
			}
			if(creditLimit){
				table.addCell(obj_createpdf.createCell(getString(R.string.credit_limit), (short) 0));
			}
			if(outstanding){
				table.addCell(obj_createpdf.createCell(getString(R.string.outstanding_amount), (short) 0));
			}
		}
		// count covers listed rows, including the extra detail rows below. total_amount covers
		// only account balances.
		double total_amount=0;
		int count=0;

		boolean isBkWebUser = BKConstants.isUserBkWebLogined(this);

		// Reads each account of the group with its closing balance as of to_date. For type 'd' the
		// balance is debits minus credits plus the opening balance; for type 'c' it is credits
		// minus debits plus the opening balance; for any other type it is 0. Example: type 'd',
		// debits 500, credits 200, op_bal 100 gives 400. Addresses join address and address2, and
		// the value '0' in the text fields reads as empty.
		Cursor c = dh.db.rawQuery("select a_type,a.aname aname, case when a.address2='' or a.address2='0' then case when a.address='' or a.address='0' then '' else a.address end else a.address || ' ' || a.address2 end as address, " +
				"case when a.phone='0' then '' else ifnull(a.phone,'') end as phone, case when a.email_Id='0' then '' else ifnull(a.email_Id,'') end as email_Id," +
				"ifnull(a.op_bal,0) op_bal,ifnull(a.tax_reg_type,'') tax_reg_type, ifnull(a.tax_regn,'') tax_regn,ifnull(a.tax_regn2,'') tax_regn2,ifnull(a.tax_regn3,'') tax_regn3, " +
				"ifnull(a.credit_period,0) credit_period, ifnull(a.credit_limit,0) credit_limit, " +
				"ifnull(a.account_group,'') account_group , " +
				"case when a.type='d' then ifnull(d.debAmt,0)-ifnull(c.creAmt,0)+ifnull(a.op_bal,0) " +
				"when a.type='c' then ifnull(c.creAmt,0)-ifnull(d.debAmt,0)+ifnull(a.op_bal,0) else 0 end as closingAmt " +
				"from (select aname,address,address2,phone,email_Id,a_type,type,op_bal,remarks as tax_reg_type, tax_regn, tax_regn2, tax_regn3, credit_period, credit_limit, account_group " +
				"from account_detail where a_type in (?)) a  " +
				"left join  " +
				"(select debit, sum(ifnull(amount,0)) debAmt from vouchers_all where date<=? group by debit) d on a.aname=d.debit " +
				"left join (select credit, sum(ifnull(amount,0)) creAmt from vouchers_all where date<=? group by credit) c on a.aname=c.credit" +
				" order by a.a_type,a.aname;",new String[]{group,to_date,to_date});

		// Stays null for users who are not web users, and hasAccountPermission receives
		// isBkWebUser along with it.
		List<String> accountPermission  = null;

		if(isBkWebUser) {
			accountPermission = UserPermissions.bkWebPermission.getAccountPermission(group);
		}

		if (c.moveToFirst()) {
			do{
				String account_group = c.getString(c.getColumnIndex("account_group"));
				String account_name = c.getString(c.getColumnIndex("aname"));
				double closing_amount = c.getDouble(c.getColumnIndex("closingAmt"));
				String address_column = "", email_column = "", taxtype = "", phone_column= "",taxnum= "", taxnum2= "";
				int creditperiod = 0;
				double creditlimit = 0.00;

				String taxnum3= "";

				// Accounts that fail this check are skipped completely: no row, and no share in
				// the total or the count.
				boolean accountPermissionFlag = BKConstants.hasAccountPermission(isBkWebUser, group, account_group, accountPermission);
				if(accountPermissionFlag){

					// The contact, tax and credit fields are read only when at least one of those
					// columns is shown. A report with just names and balances leaves them at their
					// empty defaults.
					if(email || phone || address || taxno || taxno2 || taxno3 || creditPeriod || creditLimit){
						address_column=c.getString(c.getColumnIndex("address"));
						// The query already blanks '0' for address, phone and email. The same rule
						// is applied here to every text field.
						if (address_column != null &&  address_column.equals("0"))
							address_column = "";

						email_column=c.getString(c.getColumnIndex("email_Id"));
						if (email_column != null && email_column.equals("0"))
							email_column = "";

						phone_column=c.getString(c.getColumnIndex("phone"));
						if (phone_column != null && phone_column.equals("0"))
							phone_column = "";

						taxtype=c.getString(c.getColumnIndex("tax_reg_type"));
						if (taxtype != null &&  taxtype.equals("0"))
							taxtype = "";

						taxnum= c.getString(c.getColumnIndex("tax_regn"));
						if (taxnum != null && taxnum.equals("0"))
							taxnum = "";

						taxnum2= c.getString(c.getColumnIndex("tax_regn2"));
						if (taxnum2 != null && taxnum2.equals("0"))
							taxnum2 = "";

						taxnum3= c.getString(c.getColumnIndex("tax_regn3"));
						if (taxnum3 != null &&  taxnum3.equals("0"))
							taxnum3 = "";

						creditperiod= c.getInt(c.getColumnIndex("credit_period"));
						creditlimit= c.getDouble(c.getColumnIndex("credit_limit"));
					}

					// The total adds the unrounded balance, and it also includes balances that
					// round to zero and are hidden by the filter below.
					total_amount= total_amount+closing_amount;
					// Converting through Double.toString avoids binary fraction noise. With 2
					// decimals, 12.345 becomes 12.35 (ROUND_HALF_UP).
					BigDecimal bd1 = new BigDecimal(Double.toString(closing_amount));
					bd1 = bd1.setScale(no_of_decimals, BigDecimal.ROUND_HALF_UP);
					closing_amount = bd1.doubleValue();
					// Reduces to zeroBal or a nonzero rounded balance. With zeroBal false, an
					// account at 0.004 and 2 decimals rounds to 0 and is left out.
					if (zeroBal || (!zeroBal && BKConstants.roundDouble(closing_amount,decimals)!=0)){
						count = count +1;
						myHTML+="<tr><td>"+account_name+"</td>";
						if(email){
							myHTML+="<td>"+email_column+"</td>";
						}
						if(phone){
							myHTML+="<td>"+phone_column+"</td>";
						}
						if(address){
							myHTML+="<td>"+address_column+"</td>";
						}
						if(taxno){
							myHTML+="<td>"+taxtype+"</td>";
						}
						if(taxno){
							myHTML+="<td>"+taxnum+"</td>";
						}
						if(taxno2){
							myHTML+="<td>"+taxnum2+"</td>";
						}
						if(taxno3){
							myHTML+="<td>"+taxnum3+"</td>";
						}
						if(creditPeriod){
							myHTML+="<td>"+creditperiod+"</td>";
						}
						if(creditLimit){
							myHTML+="<td align='right'>"+nf.format(creditlimit)+"</td>";
						}
						if(outstanding){
							myHTML+="<td align='right'>"+nf.format(closing_amount)+"</td>";
						}
						myHTML+="</tr>";

						myCSV =myCSV+ "\""+account_name+"\",";
						if(email){
							myCSV =myCSV+ "\""+email_column+"\",";
						}
						if(phone){
							myCSV =myCSV+ "\""+phone_column+"\",";
						}
						if(address){
							// Removing "<br>" and newlines keeps each account on one CSV line.
							myCSV =myCSV+ "\""+address_column.replace("<br>","").replace("\n","")+"\",";
						}
						if(taxno){
							myCSV =myCSV+ "\""+taxtype+"\",";
						}
						if(taxno){
							myCSV =myCSV+ "\""+taxnum+"\",";
						}
						if(taxno2){
							myCSV =myCSV+ "\""+taxnum2+"\",";
						}
						if(taxno3){
							myCSV =myCSV+ "\""+taxnum3+"\",";
						}
						if(creditPeriod){
							myCSV =myCSV+ "\""+creditperiod+"\",";
						}
						if(creditLimit){
							myCSV =myCSV+ "\""+String.format(no_of_decimal_final, Double.valueOf(creditlimit))+"\",";
						}
						if(outstanding){
							myCSV =myCSV+ "\""+String.format(no_of_decimal_final, Double.valueOf(closing_amount))+"\",";
						}
						myCSV =myCSV +"\n";

						// The amount cells use style 2, the same as the heading order above, so
						// the cell count per row matches the table width.
						if(create_pdf){
							table.addCell(obj_createpdf.createCell(account_name, (short) 1));
							if(email){
								table.addCell(obj_createpdf.createCell(email_column, (short) 1));
							}
							if(phone){
								table.addCell(obj_createpdf.createCell(phone_column, (short) 1));
							}
							if(address){
								table.addCell(obj_createpdf.createCell(address_column, (short) 1));
							}
							if(taxno){
								table.addCell(obj_createpdf.createCell(taxtype, (short) 1));
							}
							if(taxno){
								table.addCell(obj_createpdf.createCell(taxnum, (short) 1));
							}
							if(taxno2){
								table.addCell(obj_createpdf.createCell(taxnum2, (short) 1));
							}
							if(taxno3){
								table.addCell(obj_createpdf.createCell(taxnum3, (short) 1));
							}
							if(creditPeriod){
								table.addCell(obj_createpdf.createCell(String.valueOf(creditperiod), (short) 1));
							}
							if(creditLimit){
								table.addCell(obj_createpdf.createCell(nf.format(creditlimit), (short) 2));
							}
							if(outstanding){
								table.addCell(obj_createpdf.createCell(nf.format(closing_amount), (short) 2));
							}

						}
					}
				}
			}while(c.moveToNext());
		}
		// The cursor is closed before the second query so that only one cursor is open at a time.
		if(c!=null&&!c.isClosed())
			c.close();

		if(buyerDetail2){
			// Adds distinct detail sets recorded on vouchers whose debit account is in the cash
			// group. detail1 goes under the name column, detail2 under phone and detail3 under
			// address. Rows are grouped by the three values joined together.
			Cursor al = dh.db.rawQuery("SELECT detail1,detail2,detail3 FROM vouchers v JOIN (SELECT aname FROM account_detail WHERE a_type=?) a ON a.aname=v.debit WHERE (detail1!='' AND detail1 is NOT NULL) OR (detail2!='' AND detail2 is NOT NULL) GROUP BY (ifnull(detail1,'')||ifnull(detail2,'')||ifnull(detail3,''));",new String[]{getString(R.string.group_cash)});
			if (al.moveToFirst()) {
				do{
					String d1 = al.getString(0);
					String d2 = al.getString(1);
					String d3 = al.getString(2);
					// These rows raise the count in the totals row, but their outstanding cell is
					// a fixed zero and does not add to total_amount.
					count++;
					myHTML+="<tr><td>"+d1+"</td>";
					if(email){
						myHTML+="<td />";
					}
					if(phone){
						myHTML+="<td>"+d2+"</td>";
					}
					if(address){
						myHTML+="<td>"+d3+"</td>";
					}
					if(taxno){
						myHTML+="<td />";
					}
					if(taxno){
						myHTML+="<td />";
					}
					if(taxno2){
						myHTML+="<td />";
					}
					if(taxno3){
						myHTML+="<td />";
					}
					if(creditPeriod){
						myHTML+="<td />";
					}
					if(creditLimit){
						myHTML+="<td />";
					}
					if(outstanding){
						myHTML+="<td align='right'>"+nf.format(0)+"</td>";
					}
					myHTML+="</tr>";

					myCSV =myCSV+ "\""+d1+"\",";
					if(email){
						myCSV =myCSV+ "\"\",";
					}
					if(phone){
						myCSV =myCSV+ "\""+d2+"\",";
					}
					if(address){
						myCSV =myCSV+ "\""+d3+"\",";
					}
					if(taxno){
						myCSV =myCSV+ "\"\",";
					}
					if(taxno){
						myCSV =myCSV+ "\"\",";
					}
					if(taxno2){
						myCSV =myCSV+ "\"\",";
					}
					if(taxno3){
						myCSV =myCSV+ "\"\",";
					}
					if(creditPeriod){
						myCSV =myCSV+ "\"\",";
					}
					if(creditLimit){
						myCSV =myCSV+ "\"\",";
					}
					if(outstanding){
						myCSV =myCSV+ "\""+String.format(no_of_decimal_final, Double.valueOf(0))+"\",";
					}
					myCSV =myCSV +"\n";

					if(create_pdf){
						table.addCell(obj_createpdf.createCell(d1, (short) 1));
						if(email){
							table.addCell(obj_createpdf.createCell("", (short) 1));
						}
						if(phone){
							table.addCell(obj_createpdf.createCell(d2, (short) 1));
						}
						if(address){
							table.addCell(obj_createpdf.createCell(d3, (short) 1));
						}
						if(taxno){
							table.addCell(obj_createpdf.createCell("", (short) 1));
						}
						if(taxno){
							table.addCell(obj_createpdf.createCell("", (short) 1));
						}
						if(taxno2){
							table.addCell(obj_createpdf.createCell("", (short) 1));
						}
						if(taxno3){
							table.addCell(obj_createpdf.createCell("", (short) 1));
						}
						if(creditPeriod){
							table.addCell(obj_createpdf.createCell("", (short) 1));
						}
						if(creditLimit){
							table.addCell(obj_createpdf.createCell("", (short) 1));
						}
						if(outstanding){
							table.addCell(obj_createpdf.createCell(nf.format(0), (short) 2));
						}
					}
				}while(al.moveToNext());
			}
			al.close();
		}

		// The totals row pads every shown column with an empty cell, so only the first cell and
		// the outstanding cell hold values.
		myHTML+="<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">";
		myHTML+="<td>"+getString(R.string.total)+" ("+count+")</td>";
		if(email){
			myHTML+="<td />";
		}
		if(phone){
			myHTML+="<td />";
		}
		if(address){
			myHTML+="<td />";
		}
		if(taxno){
			myHTML+="<td />";
		}
		if(taxno){
			myHTML+="<td />";
		}
		if(taxno2){
			myHTML+="<td />";
		}
		if(taxno3){
			myHTML+="<td />";
		}
		if(creditPeriod){
			myHTML+="<td />";
		}
		if(creditLimit){
			myHTML+="<td />";
		}
		if(outstanding){
			// Only the HTML and PDF totals carry the currency symbol. The CSV total below is a
			// bare number in the "%.Nf" form.
			myHTML+="<td align='right'>"+currencySymbol+" "+nf.format(total_amount)+"</td>";
		}
		myHTML+="</tr>";

		myCSV =myCSV+ "\""+getString(R.string.total)+" ("+count+")\",";
		if(email){
			myCSV =myCSV+ "\"\",";
		}
		if(phone){
			myCSV =myCSV+ "\"\",";
		}
		if(address){
			myCSV =myCSV+ "\"\",";
		}
		if(taxno){
			myCSV =myCSV+ "\"\",";
		}
		if(taxno){
			myCSV =myCSV+ "\"\",";
		}
		if(taxno2){
			myCSV =myCSV+ "\"\",";
		}
		if(taxno3){
			myCSV =myCSV+ "\"\",";
		}
		if(creditPeriod){
			myCSV =myCSV+ "\"\",";
		}
		if(creditLimit){
			myCSV =myCSV+ "\"\",";
		}
		if(outstanding){
			myCSV =myCSV+ "\""+String.format(no_of_decimal_final, Double.valueOf(total_amount))+"\",";
		}
		myCSV =myCSV +"\n";

		if(create_pdf){
			table.addCell(obj_createpdf.createCell(getString(R.string.total)+" ("+count+")", (short) 1));
			if(email){
				table.addCell(obj_createpdf.createCell("", (short) 1));
			}
			if(phone){
				table.addCell(obj_createpdf.createCell("", (short) 1));
			}
			if(address){
				table.addCell(obj_createpdf.createCell("", (short) 1));
			}
			if(taxno){
				table.addCell(obj_createpdf.createCell("", (short) 1));
			}
			if(taxno){
				table.addCell(obj_createpdf.createCell("", (short) 1));
			}
			if(taxno2){
				table.addCell(obj_createpdf.createCell("", (short) 1));
			}
			if(taxno3){
				table.addCell(obj_createpdf.createCell("", (short) 1));
			}
			if(creditPeriod){
				table.addCell(obj_createpdf.createCell("", (short) 1));
			}
			if(creditLimit){
				table.addCell(obj_createpdf.createCell("", (short) 1));
			}
			if(outstanding){
				table.addCell(obj_createpdf.createCell(currencySymbol+" "+nf.format(total_amount), (short) 3));
			}
		}

		myHTML +="</table>";
		myHTML +="</body></html>";

		// Turns every percent sign, including any inside account names or addresses, into the
		// entity &#37;, which the WebView displays as a percent sign.
		myHTML = myHTML.replaceAll("%","&#37;");

		// document.close writes out the PDF. The file exists in full only after this, which is
		// before onPostExecute offers it for sharing.
		if(create_pdf){
			try {
				document.add(table);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			document.close();
		}
		// This method runs off the UI thread, and WebView calls must be made on the UI thread, so
		// the display step is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!isZenfone) {
					webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
					//Disabled long touch event
					webView.setOnLongClickListener(new View.OnLongClickListener(){
						@Override
						public boolean onLongClick(View v) {
							return true;
						}
					});
				}else{
					// For isZenfone the create_pdf extra is passed on to loadReportInBrowser as
					// its last argument.
					boolean isLocalBrowser = false;
					Bundle bundle = getIntent().getExtras();
					if (bundle != null) {
						isLocalBrowser = bundle.getBoolean("create_pdf");
					}
					dh.loadReportInBrowser(true, myHTML, DisplayCustomerSupplierList.this, isLocalBrowser);
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change would otherwise bring back the system locale. The language
		// preference is applied again here.
		setLocale();
	}
	private void setLocale(){
		String LanguagePrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("languagePref", "en");
		Configuration config = getResources().getConfiguration();
		// An empty preference leaves the configuration unchanged.
		if (LanguagePrefs.length() > 0) {
			Locale locale;
			locale = new Locale(LanguagePrefs);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}

	@Override
	public void exportButtonClicked(){
		// The item index decides the branch below: 0 PDF, 1 CSV, 2 HTML, 3 print, 4 share images.
		final CharSequence[] items = {"PDF","CSV/Excel","HTML",getString(R.string.print_via_google_cloud),getString(R.string.share_image)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.export_as));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The report directory is created when missing, before any branch writes to it.
				if(isExternalStorageAvail()){
					File directory = new File(BKConstants.getBKDirectoryPath(""));
					File file=null;
					if(!directory.exists())
						directory.mkdirs();
					if(item == 0){
						final SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						String webPrintPref = sharedPreference.getString("webPrintStyleForReportPref","Print Style 2");
						// The PDF is made by printing the WebView to a file unless this is the
						// accounting application with a print style other than "Print Style 2". In
						// that case the activity is relaunched with create_pdf so that
						// customer_supplier_list builds the iText PDF.
						if(!Singleton.INSTANCE.isAccountingApplication(DisplayCustomerSupplierList.this) || webPrintPref.equals("Print Style 2")) {
							final ProgressDialog pd = new ProgressDialog(DisplayCustomerSupplierList.this);
							pd.setMessage(getString(R.string.in_progress));
							pd.setCancelable(false);
							pd.setIndeterminate(true);
							pd.show();

							String file_name;

							if (customer) {
								file_name = dh.get_company_name() + "_CustomerList_" + to_date + ".pdf";
							} else {
								file_name = dh.get_company_name() + "_SupplierList_" + to_date + ".pdf";
							}
							// Only this WebView-printed name turns dashes into underscores. The
							// iText path keeps the dashes of to_date.
							file_name = file_name.replace("-", "_");

							file = new File(directory, file_name);
							if (file.exists())
								file.delete();

							final File finalFile = file;
							BKConstants.createWebPrintJob(DisplayCustomerSupplierList.this, webView, file.getAbsolutePath(), new BKConstants.PdfCreateListener() {

								@Override
								public void success() {

									// The print job finishes later, so the callback stops if the
									// activity has gone by then, rather than showing dialogs on a
									// dead window.
									if (DisplayCustomerSupplierList.this.isDestroyed() || DisplayCustomerSupplierList.this.isFinishing())
										return;
									if (pd != null && pd.isShowing())
										pd.dismiss();
									if (customer) {
										dh.postExportReportDialog(finalFile, dh.get_company_name() + ": CustomerList - " + dh.dateSqliteToNormal(to_date), items[item].toString(), DisplayCustomerSupplierList.this);
									} else {
										dh.postExportReportDialog(finalFile, dh.get_company_name() + ": SupplierList - " + dh.dateSqliteToNormal(to_date), items[item].toString(), DisplayCustomerSupplierList.this);
									}
								}
							});
						} else{
								// Reuses the current intent with create_pdf set to true. The new
								// instance loads the same report, builds the PDF, and its
								// onPostExecute offers the export dialog.
								Intent intent = getIntent();
								intent.putExtra("create_pdf", true);
								intent.putExtra("cloud_print",false);
								startActivity(intent);
								finish();
								file = null;
						}
					}else if(item == 3){
						if(isZenfone){
							Toast.makeText(DisplayCustomerSupplierList.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
							return;
						}
						// file is cleared so that the shared post-export step below does nothing
						// for printing.
						dh.createWebPrintJob(webView, DisplayCustomerSupplierList.this);
						file = null;
					}else if(item == 1){
						String file_name;
						if (customer){
							file_name = dh.get_company_name()+"_CustomerList_"+to_date+".csv";
						}else{
							file_name = dh.get_company_name()+"_SupplierList_"+to_date+".csv";
						}
						file = new File(directory, file_name);
						try {
							// Writes the string with the platform default charset.
							FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
							out.write(myCSV.getBytes());
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DisplayCustomerSupplierList.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							return;
						}
					}else if(item == 2){
						String file_name;
						if (customer){
							file_name = dh.get_company_name()+"_CustomerList_"+to_date+".html";
						}else{
							file_name = dh.get_company_name()+"_SupplierList_"+to_date+".html";
						}
						file = new File(directory, file_name);
						try {
							FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
							out.write(myHTML.getBytes());
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DisplayCustomerSupplierList.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							return;
						}
					} else if(item==4){
						if(isZenfone){
							Toast.makeText(DisplayCustomerSupplierList.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
							return;
						}
						// Measuring with UNSPECIFIED gives the full content size, not the
						// on-screen size. The layout call then sizes the WebView to it so that
						// draw fills the whole bitmap.
						DisplayCustomerSupplierList.this.webView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
						DisplayCustomerSupplierList.this.webView.layout(0, 0, DisplayCustomerSupplierList.this.webView.getMeasuredWidth(),DisplayCustomerSupplierList.this.webView.getMeasuredHeight());
						DisplayCustomerSupplierList.this.webView.setDrawingCacheEnabled(true);
						DisplayCustomerSupplierList.this.webView.buildDrawingCache();
						Bitmap bm = Bitmap.createBitmap(DisplayCustomerSupplierList.this.webView.getMeasuredWidth(),DisplayCustomerSupplierList.this.webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
						Canvas bigcanvas = new Canvas(bm);
						Paint paint = new Paint();
						int iHeight = bm.getHeight();
						bigcanvas.drawBitmap(bm, 0, iHeight, paint);
						DisplayCustomerSupplierList.this.webView.draw(bigcanvas);
						if(bm != null){
							try {
								ArrayList<Uri> imageUris = new ArrayList<>();
								int bheight = bm.getHeight();
                            	int bwidth = bm.getWidth();
                            	int image_no;
                            	// Cuts the page into strips 750 pixels high. A 1600-pixel page
                            	// gives 1600/750 = 2 with a remainder, so there are 3 images,
                            	// starting at 0, 750 and 1500, and the last is 100 pixels high.
                            	int height=750;
                            	// Split the captured page into 750px high images
                            	if(bheight%height==0)
                            		image_no = Math.abs(bheight/height);
                            	else
                            		image_no = Math.abs(bheight/height)+1;
                            	int y=0;
                            	Bitmap b=null;
								for(int i = 0; i< image_no; i++){
									int cropheight =bheight-y;
									if(cropheight<height)
										b = Bitmap.createBitmap(bm, 0, i*height, bwidth, cropheight);
									else
										b = Bitmap.createBitmap(bm, 0, i*height, bwidth, height);
									y+=height;
									// Each strip is saved as BKImage plus its index. The same name
									// is then looked up in directory to build a shareable content
									// URI through FileProvider.
									dh.saveToJPEG(b,"BKImage"+i+".png");
									b.recycle();
									File bmpFile = new File(directory, "BKImage"+i+".png");
									imageUris.add(FileProvider.getUriForFile(DisplayCustomerSupplierList.this,"com.zalvimex.provider",bmpFile));
								}
                            	bm.recycle();
                            	Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_SEND_MULTIPLE);
								intent.putExtra(Intent.EXTRA_SUBJECT,dh.get_company_name());
								intent.setType("image/*");
								intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else {
						file=null;
					}

					// CSV and HTML are offered for sharing here. The PDF path does this in its own
					// callback or after the relaunch, and printing and images need no file dialog.
					if(item==1 || item==2) {
						if(customer){
							dh.postExportReportDialog(file, dh.get_company_name() + ": CustomerList - " + dh.dateSqliteToNormal(to_date), items[item].toString(), DisplayCustomerSupplierList.this);
						}else{
							dh.postExportReportDialog(file, dh.get_company_name() + ": SupplierList - " + dh.dateSqliteToNormal(to_date), items[item].toString(), DisplayCustomerSupplierList.this);
						}
					}
				}else{
					Toast.makeText(DisplayCustomerSupplierList.this, getString(R.string.extern_storage_not_available)+" "+getString(R.string.export_failed), Toast.LENGTH_LONG).show();
				}
			}
		});
		AlertDialog exportAlert = builder.create();
		exportAlert.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//Reload the report after returning from report settings
		if (requestCode == CONFIGURE_SETTINGS){
			// The old page is blanked right away, so it is not shown while the report is rebuilt
			// with the new settings.
			if(!isZenfone) {
				webView.loadUrl("about:blank");
			}
			LoadReport load = new LoadReport();
			load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Shows a progress dialog while customer_supplier_list runs in the background. It then acts on
	 * the PDF extras. One instance runs per load, from onCreate or after a settings change.
	 */
	private class LoadReport extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Built on the UI thread when the task is constructed, since ProgressDialog needs the
		 * activity.
		 */
		private final ProgressDialog dialog = new ProgressDialog(DisplayCustomerSupplierList.this);
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.in_progress));
			this.dialog.setCancelable(false);
			this.dialog.show();
		}
		@Override
		protected Boolean doInBackground(Void... voids) {
			try {
				// A DocumentException is printed and failure is returned, so onPostExecute skips
				// the PDF steps.
				customer_supplier_list();
			} catch (DocumentException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean b) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			if(b){
				boolean create_pdf = false, cloud_print = false;
				Bundle bundle= getIntent().getExtras();
				if (bundle !=null){
					create_pdf = bundle.getBoolean("create_pdf");
					cloud_print = bundle.getBoolean("cloud_print");
				}
				String filename ;
				if(customer){
					filename = dh.get_company_name()+"_CustomerList_"+to_date+".pdf";
				}else{
					filename = dh.get_company_name()+"_SupplierList_"+to_date+".pdf";
				}
				File directory = new File(BKConstants.getBKDirectoryPath(""));
				final File file = new File(directory, filename);

				// With cloud_print set, the finished PDF is passed to PrintDialogActivity as a
				// content URI with the PDF MIME type.
				if(cloud_print){
					Toast.makeText(DisplayCustomerSupplierList.this,file.getAbsolutePath()+" "+getString(R.string.created), Toast.LENGTH_LONG).show();
					Uri myUri = FileProvider.getUriForFile(DisplayCustomerSupplierList.this,"com.zalvimex.provider",file);
					Intent intent = new Intent(DisplayCustomerSupplierList.this, PrintDialogActivity.class);
					intent.setDataAndType(myUri, "application/pdf");
					intent.putExtra("title", file.getAbsolutePath());
					startActivity(intent);
				}

				// Otherwise, when the PDF was requested, the same file is offered through the
				// export dialog, labelled "PDF".
				if (!cloud_print && create_pdf){
					if(customer){
						dh.postExportReportDialog(file, dh.get_company_name() + ": CustomerList - " + dh.dateSqliteToNormal(to_date), "PDF", DisplayCustomerSupplierList.this);
					}else{
						dh.postExportReportDialog(file, dh.get_company_name() + ": SupplierList - " + dh.dateSqliteToNormal(to_date), "PDF", DisplayCustomerSupplierList.this);
					}
				}
			}else{
				Toast.makeText(DisplayCustomerSupplierList.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
			}
		}
	}

	private void showNepaliEndDatePicker(){
		// The Nepali picker starts at to_date and reports the chosen date through
		// afterEndDateSelection, the same as the standard picker.
		nepaliDatePicker.showDatePickerDialog(to_date, "EndDatePicker", this::afterEndDateSelection);
	}

	private void afterEndDateSelection(int year, int monthOfYear, int dayOfMonth){
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;

		Intent i = new Intent(DisplayCustomerSupplierList.this, DisplayCustomerSupplierList.class);
		// returnDate receives a one-based month, so the zero-based picker month gets 1 added.
		i.putExtra("to_date", dh.returnDate(mYear,mMonth+1,mDay));
		i.putExtra("customer", customer);
		i.putExtra("customer_supplier_report", getIntent().getBooleanExtra("customer_supplier_report", false));
		i.putExtra("create_pdf", false);
		i.putExtra("cloud_print", false);
		// The report is restarted with the new to_date and without create_pdf or cloud_print, so
		// picking a date never rebuilds a PDF. CLEAR_TOP together with finish keeps a single copy
		// of this screen in the stack.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(i);
	}

	/**
	 * The standard picker's callback, which passes the zero-based month straight on.
	 */
	private final DatePickerDialog.OnDateSetListener mDateSetListener = (view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year, monthOfYear, dayOfMonth);
}
