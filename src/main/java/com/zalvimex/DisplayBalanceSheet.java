/*
 * Builds and shows a balance sheet as at a chosen closing date. A background task reads account,
 * group, profit/loss and closing-inventory figures through DataHelper and writes the report three
 * ways at once: HTML (shown in a WebView or sent to the browser), CSV text and, optionally, an
 * iText PDF. The link handler, the export menu and the date pickers read the shared fields myHTML,
 * myCSV, op_month and cl_month, which are filled only once that task has run. Date range, detail
 * level and PDF/print flags travel as Intent extras, so any change relaunches the activity instead
 * of re-rendering in place.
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
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Overrides exportButtonClicked from ReportsBaseActivity to build the export menu; the on-screen
 * export button itself only calls checkForPermissions.
 */
public class DisplayBalanceSheet extends ReportsBaseActivity{
	
	//global variables
	private DataHelper dh;
	//to store opening month and closing month
	String cl_month=null,op_month=null;
	//whether detailed or condensed view is shown
	int detail=0;

	/**
	 * Dialog ids passed to showDialog; onCreateDialog seeds START from op_month and END from
	 * cl_month.
	 */
	static final int DATE_DIALOG_ID_START = 0;	
	static final int DATE_DIALOG_ID_END = 1;	
	/* Declare calendar */
	private int mYear,mMonth,mDay;
	/* Selected start and end dates */
	String start_date=null,end_date=null;
	/* Declare HTML and CSV g_contents to export */
	String myHTML=null,myCSV=null;
	/* Declare variables to hold whether user need detailed or condensed view  */
	protected static final int CONDENSED = 0, DETAILED = 1;
	/* Member variables to hold web pages */
	private WebView webView;
	/**
	 * Kept in a field so the progress dialog's cancel listener can cancel the running load.
	 */
	LoadReport myTask;
	/**
	 * Output stream of the iText PDF while it is being written; closed once the load task ends.
	 */
	private FileOutputStream pdfStream;
	/**
	 * Default shared preferences, read here for isZenfone and later in onActivityResult for the
	 * reloadView flag.
	 */
	SharedPreferences prefs;
	
	/* Request code used when opening a ledger */
	private static final short LEDGER_OPEN = 0;

	/**
	 * When true, no WebView is created: the report opens in the browser, and the print and
	 * image-share exports show a toast instead, so webView stays null on this path.
	 */
	boolean isZenfone;
    /**
     * Nepali calendar picker used when nepaliDatePref is set; it calls the same
     * afterStartDateSelection and afterEndDateSelection callbacks as the Gregorian dialogs, so
     * validation is the same for both.
     */
    CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        /* Set selected theme from preferences */
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
        // The theme must be set before super.onCreate so the views inflated afterwards pick it up.
        setTheme(theme);
		super.onCreate(savedInstanceState);

		// Two gates, a per-screen check keyed by class name and a report-specific check; failing
		// either finishes the screen before any layout or database work.
		if(!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null,this)){
			finish();
			return;
		}

		if(!UserPermissions.checkReportPermissions("Balance Sheet",this)){
			finish();
			return;
		}

		// Called before any WebView exists, so the image-share export can draw the whole page and
		// not only the visible part.
		WebView.enableSlowWholeDocumentDraw();
		//inflate the layout
		setContentView(R.layout.display_reports_generic);
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));

        new FlurryEvent().logEvent(getClass().getSimpleName());

		//get intent
		Bundle extras = getIntent().getExtras();
		// Only the detail level is read here, to label the zoom button; getInt gives 0, which is
		// CONDENSED, when the extra is absent. Dates and PDF flags are read later inside
		// balance_sheet.
		if (extras != null) {
			detail = extras.getInt("detail");
		}
		
		//initialize database
		initializeDatabase();
		//hide action bar
		getSupportActionBar().hide();

		// The report area is built in code: a WebView filling the space above the menu bar, or on
		// the isZenfone path a centred button that opens the report in the browser.
		RelativeLayout ll_reports_main = (RelativeLayout) findViewById(R.id.ll_reports_main);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		isZenfone = prefs.getBoolean("isZenfone", false);

		if(!isZenfone) {
			//create webview
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ABOVE, R.id.report_menu);
			webView = new WebView(this);
			ll_reports_main.addView(webView,lp);

			/* To Handle zoom control */
			WebSettings webSettings = webView.getSettings();
			// Pinch zoom works without on-screen zoom buttons, and overview mode starts the page
			// zoomed out to fit its width.
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			webSettings.setAllowFileAccess(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
		}else{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			Button btn = new Button(this);
			btn.setText(getString(R.string.open_in_browser));
			ll_reports_main.addView(btn,lp);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the HTML built by balance_sheet to the browser; on this path run()
					// also makes this call by itself, with true as the first argument, once
					// loading ends.
					dh.loadReportInBrowser(false, myHTML, DisplayBalanceSheet.this,false);
				}
			});
		}
		// The queries and string building run on the thread pool so the UI thread stays free; the
		// task's progress dialog covers the wait.
		myTask = new LoadReport();
		myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		//get reference to menu and assign events
		TextView bt_report_zoom = (TextView) findViewById(R.id.bt_report_zoom);
		// The button shows the mode you can switch to: "detailed" while condensed, "condensed"
		// while detailed.
		if(detail == CONDENSED)
			bt_report_zoom.setText(getString(R.string.detailed));
		else if(detail == DETAILED)
			bt_report_zoom.setText(getString(R.string.condensed));
		ImageButton bt_report_export = (ImageButton)findViewById(R.id.bt_report_export);
		ImageButton bt_report_calendar = (ImageButton) findViewById(R.id.bt_report_calendar);
		bt_report_zoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching detail relaunches this activity with the toggled level, the current
				// dates, and PDF creation and printing off, so the whole report is rebuilt.
				Intent intent = new Intent(DisplayBalanceSheet.this, DisplayBalanceSheet.class);
				if(detail == CONDENSED)
					intent.putExtra("detail", DETAILED);
				if(detail == DETAILED)
					intent.putExtra("detail", CONDENSED);
				intent.putExtra("to_date",cl_month);
				intent.putExtra("from_date",op_month);
				intent.putExtra("create_pdf", false);
				intent.putExtra("cloud_print", false);
				startActivity(intent);
				finish();
			}	
		});
		bt_report_export.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Export starts with a storage-permission request and does not open the export
				// menu directly.
				checkForPermissions("android.permission.WRITE_EXTERNAL_STORAGE", DisplayBalanceSheet.this);
			}	
		});
		bt_report_calendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Date selection is a chain: this opens the start picker, its callback opens the
				// end picker, and that callback calls checkDates, which relaunches with the new
				// range.
				Toast.makeText(DisplayBalanceSheet.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
				boolean nepaliDateIsActive = Singleton.INSTANCE.getSharedPreferences(DisplayBalanceSheet.this).getBoolean("nepaliDatePref", false);
				if (nepaliDateIsActive) {
					showNepaliStartDatePicker();
				} else {
					showDialog(DATE_DIALOG_ID_START);
				}
			}
		});
	}
	

	
	/* Method to actually get report and stuff it into web view client */
	private void balance_sheet() throws DocumentException {
		/* Retrieve preferences from xml file */
		SharedPreferences mysprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Runs on the background thread. It reads the display preferences, computes the P&L and
		// inventory figures, builds the liability side and then the asset side, balances the two
		// totals, and writes HTML, CSV and optional PDF in step before posting the HTML to the UI
		// thread.
		boolean nepaliDateIsActive = mysprefs.getBoolean("nepaliDatePref", false);
		
		String no_decimal = mysprefs.getString("noOfDecimalPref", "2");
		// With noOfDecimalPref "2", decimal_format becomes "%.2f" for CSV values, while HTML and
		// PDF use the locale formatter fixed at exactly two fraction digits.
		String decimal_format = "%." + no_decimal + "f";
		String locale = mysprefs.getString("currencyFormatPref", "en_US");
		// The currency locale is split on "_"; for example, "en_US" gives language "en" and
		// country "US" for the number formatter.
		final String[] locale_array = locale.split("_");

		NumberFormat formatter = NumberFormat.getNumberInstance(new Locale(locale_array[0],locale_array[1]));
		formatter.setMinimumFractionDigits(Integer.valueOf(no_decimal));
		formatter.setMaximumFractionDigits(Integer.valueOf(no_decimal));
		String curr_symbol = mysprefs.getString("currencySymbolPref", "$");
		// When true, every account is listed in detailed view; when false, accounts whose balance
		// rounds to zero at the chosen decimals are hidden.
		boolean zeroBal = mysprefs.getBoolean("zeroBalAccountsPref", true);
		
		String my_company_name = dh.get_company_name();
		
		/* Get either detailed or condensed view */
		Bundle extras = getIntent().getExtras();
		// Read again on each launch: op_month, cl_month and detail come from the Intent, and
		// create_pdf turns on the parallel PDF output.
		boolean create_pdf = false;
		if (extras != null) {
			op_month = extras.getString("from_date");
			detail = extras.getInt("detail");
			cl_month = extras.getString("to_date");
			create_pdf = extras.getBoolean("create_pdf");
		}
		
		String myPdf = null;
		Document document = null;
		PdfPTable table = null,sourceTable = null;
		// The PDF goes to the report directory, named by company and closing date; table collects
		// the liability rows and sourceTable the asset rows, both with three columns.
		if(create_pdf){
			document = new Document();
			myPdf = dh.get_company_name()+"_balance_sheet_"+cl_month+".pdf";

			File sdCard = new File(BKConstants.getBKDirectoryPath(""));
			File f = new File (sdCard,myPdf);
			
			try {
				pdfStream = new FileOutputStream(f);
				PdfWriter.getInstance(document, pdfStream);
			} catch (Exception e) {
				e.printStackTrace();
				throw new DocumentException(e);
			}
			document.open();
			table = new PdfPTable(3);	
			table.setWidthPercentage(100);
			
			sourceTable = new PdfPTable(3);
			sourceTable.setWidthPercentage(100);
		}
		
		String mydate = dh.subADay(op_month);

		// Four P&L pieces: profit from the financial-year start up to mydate, the P&L balance
		// transferred as at op_month, the same as at cl_month, and profit for op_month to
		// cl_month. Each computeNetProfitLoss call gets the inventory values for its own two
		// boundary dates.
		double currentFinYearClosingInvValue = dh.getInvValue(dh.getFinYear(), true);
		double subbedDayClosingInvValue = dh.getInvValue(mydate, false);

		double plAmountBasedDayCloseStartDate = dh.computeNetProfitLoss(mydate,dh.getFinYear(),true,currentFinYearClosingInvValue,subbedDayClosingInvValue);

		double plOpeningTransfered = dh.getOpeningOrClosingBalanceGivenDate(getString(R.string.profit_loss),op_month, null, true, true, false);
		double plClosingTransfered = dh.getOpeningOrClosingBalanceGivenDate(getString(R.string.profit_loss),null, cl_month, false, true, false);

		double closingDayClosingInvValue = dh.getInvValue(cl_month, false);
		double plAmountBasedDayCloseClosingDate = dh.computeNetProfitLoss(cl_month,op_month,false,subbedDayClosingInvValue,closingDayClosingInvValue);



		// Supplies the fonts and the cell builder for every PDF cell; the short passed to
		// createCell picks that cell's styling.
		createPDF sourceCreate = new createPDF(this);

		// Shared HTML head with a UTF-8 meta tag and small fonts; the company name and heading
		// follow, mirrored as quoted CSV lines.
		String style = "<html>" +
				"<head>" +
				"<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" +
				"<style>" +
				"body{font-size:15px;}" +
				"table,p{font-size:12px;}" +
				"a{color:#000;}" +
				"</style>" +
				"</head>" +
				"<body style=\"font-family:Calibri\">";

		/* Set up initial html and csv g_contents */
		String liabilityGContent = style+"<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">"+my_company_name+"</font><br />";
		// CSV rows are built by hand: each field in double quotes, commas between fields, a
		// newline at the end of each row.
		String liabilityCGContent = "\""+my_company_name.toUpperCase()+"\"\n";

		//now building the balance sheet
		String start_Date = dh.dateSqliteToNormal(cl_month);

		// The heading shows only the closing date because all account balances are taken as at
		// cl_month; op_month feeds only the P&L figures and the link targets.
		String headingSQL = getString(R.string.bal_sheet_as_on)+" " +start_Date;
		String heading_end = null;
		liabilityGContent += "<font style=\"font-weight:bold;\">"+headingSQL+"</font>";
		liabilityCGContent += "\""+headingSQL+"\"\n\n";

		//if nepali date is enabled then also show the nepali date
		if(nepaliDateIsActive){
			// With Nepali dates on, the converted closing date becomes a second heading line in
			// HTML, CSV and PDF.
			heading_end = BKConstants.setNepaliDate(cl_month, nepaliDateIsActive, this);
			liabilityGContent += "<br/><font style=\"font-weight:bold;\">"+ heading_end+"</font>";
			liabilityCGContent += "\""+ heading_end +"\"\n\n";
		}
		if(create_pdf){
			try {
				Paragraph bkName = new Paragraph(my_company_name, sourceCreate.textCompanyName);
				document.add(bkName);
				Paragraph para1 = new Paragraph(headingSQL, sourceCreate.textReportName);
				// para1 first holds the Gregorian heading; with Nepali dates on it is added and
				// then replaced by the Nepali heading, so both appear, otherwise only the
				// Gregorian one is added.
				if(nepaliDateIsActive){
					document.add(para1);
					para1 = new Paragraph(heading_end, sourceCreate.textReportName);
				}
				document.add(para1);
				document.add(Chunk.NEWLINE);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		// The width percent is written as an HTML entity, like every % that the later replacement
		// turns into &#37;.
		liabilityGContent += "<table width=100&#37; cellpadding=3>";

		final String LIABILITIES_BRACKET_BOLD = "<tr>" +
				"<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" +
				getString(R.string.liabilities) +
				"</td>" +
				"<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"></td>" +
			"<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" +
				getString(R.string.amount) +
				"</td></tr>";

		liabilityGContent += LIABILITIES_BRACKET_BOLD;
		liabilityCGContent += "\"" + getString(R.string.liabilities).toUpperCase() + "\",\"\",\"" + getString(R.string.amount).toUpperCase() + "\"\n";

		if(create_pdf){
			table.addCell(sourceCreate.createCell(getString(R.string.liabilities), (short) 0));
			table.addCell(sourceCreate.createCell("", (short) 0));
			table.addCell(sourceCreate.createCell(getString(R.string.amount), (short) 0));
		}

		// Maps an account name, or a group name with " (Bill to make)" appended, to its closing
		// balance as at cl_month; both sides of the sheet take their figures from this one map.
		HashMap<String, Double> data = new HashMap<>();

		// Passed to the group query, and on the liability side it makes the loop skip the
		// duties-and-taxes group.
		boolean show_sundry = dh.isCompositionOn();

		// Group
		Cursor gps_liabilities = dh.getGroupDetailsGivenTwoGroupPost("bs_l", "bs_a", show_sundry);
		String gCustomCons = "";
		if (gps_liabilities.moveToFirst()) {
			do {
				// The loop builds gCustomCons, a comma-separated list of single-quoted group names
				// (groups A and B give 'A','B'); it is passed to the balance queries as a group
				// filter.
				String gName_lia = gps_liabilities.getString(gps_liabilities.getColumnIndex("g_name"));
				// quoted, comma separated list of group names
				gCustomCons = gCustomCons + (gCustomCons.isEmpty() ? "" : ",") + "'" + gName_lia + "'";

			} while (gps_liabilities.moveToNext());
		}
		gps_liabilities.close();
		// closing balances of all accounts in these groups
		Cursor just_accounts = dh.getOpeningOrClosingBalanceForAllAccountGivenDate("",cl_month,false,true,gCustomCons,false);


		// moveToNext on a fresh cursor lands on the first row, so it acts like moveToFirst here.
		// Rows with an empty grpAcc are skipped, and the first balance seen for a name is kept.
		if (just_accounts.moveToNext()) {
			do {
				String aName = just_accounts.getString(just_accounts.getColumnIndex("grpAcc"));
					Double aBalance = just_accounts.getDouble(just_accounts.getColumnIndex("amt"));

				if (aName != null && !aName.isEmpty()) {

						if (!data.containsKey(aName)) {
							data.put(aName,aBalance);
						}
				}

			} while (just_accounts.moveToNext());

		}
      just_accounts.close();

		// for inventry
		Cursor just_accounts_stock = dh.getOpeningOrClosingBalanceForDeliveryChallanAccountGivenDate("",cl_month,false,true,gCustomCons,detail==DETAILED);
		// Delivery-challan balances, fetched with the detail flag, are merged into data: a new
		// name is inserted and an existing one is summed, so 100 already stored plus 25 here gives
		// 125.
		if (just_accounts_stock.moveToNext()) {
			do {
				String aName = just_accounts_stock.getString(just_accounts_stock.getColumnIndex("grpAcc"));

				Double aBalance = just_accounts_stock.getDouble(just_accounts_stock.getColumnIndex("amt"));

				if (aName != null && !aName.isEmpty()) {

					if (!data.containsKey(aName)) {
						data.put(aName,aBalance);
					}else{
						Double sum = data.get(aName) + aBalance;
							data.put(aName,sum);
					}

				}

			} while (just_accounts_stock.moveToNext());

		}
        just_accounts_stock.close();
		double totalLiabilities = 0;
		// Liability side: one pass over the groups posted to bs_l; each group's account balances
		// from data are summed into amount, which is then added to totalLiabilities.
		Cursor sundryDetails = dh.getGroupDetailsGivenGroupPost("bs_l");
		String accountname, group_name;
		if (sundryDetails.moveToFirst()) {
			do {
				group_name = sundryDetails.getString(sundryDetails.getColumnIndex("g_name"));
				if (show_sundry) {
					// duties and taxes group is skipped when composition is on
					if (group_name.equals(getString(R.string.group_duties_taxes))) {
						// In a do-while, continue jumps to the moveToNext condition, so the group
						// is skipped and the loop still advances.
						continue;
					}
				}

				Cursor all_accounts = dh.getAccountListGivenGroupName(group_name);

				Double amount = 0.0;
				// single liabilities group
				boolean ans = all_accounts.moveToFirst();
				// ans records whether the group has any accounts; a group with none gets no
				// heading, row or subtotal in either view, though its zero amount is still added.
				if (detail == DETAILED && ans) {
					liabilityCGContent += "\""+group_name.toUpperCase()+"\"\n";
					liabilityGContent += "<tr style=\"font-weight:bold;color:#808090;text-transform:uppercase\"><td>"+
							group_name +
							"</td><td /><td /></tr>";
					if(create_pdf){
						table.addCell(sourceCreate.createCell(group_name, (short) 0));
						table.addCell(sourceCreate.createCell("", (short) 0));
						table.addCell(sourceCreate.createCell("", (short) 0));
					}
				}
				if(all_accounts.moveToFirst()){
					do {
						accountname = all_accounts.getString(all_accounts.getColumnIndex("aname"));

						Double accountBalance = data.get(accountname);

						amount += accountBalance;

						// The Profit & Loss account under the capital group is added and then
						// subtracted, so it nets to zero here; its figure appears in the separate
						// profit/loss block further down.
						if (group_name.equals(getString(R.string.group_capital) )
								&& accountname.equals(getString(R.string.profit_loss))) {
							amount -= accountBalance;
						}

						if (detail == DETAILED && ans) {
							// A row is shown when zero balances are allowed, or when the balance
							// rounded to no_decimal places is non-zero; at 2 decimals, 0.004 is
							// hidden.
							if (zeroBal || (!zeroBal && BKConstants.roundDouble(accountBalance, no_decimal) != 0)) {

								// profit and loss account under capital is shown separately
								if (group_name.equals(getString(R.string.group_capital))
										&& accountname.equals(getString(R.string.profit_loss))) {
									// Skips only the display row; the amount has already been
									// adjusted above.
									continue;
								}

								liabilityCGContent += "\""+accountname+"\",\""+String.format(decimal_format,accountBalance)+"\"\n";
								liabilityGContent += "<tr>" +
										"<td style=\"padding-left:20px;\">" +
										"<a href=\"bk://"+ BKConstants.encodeUrl(accountname)+"\">"+
										accountname +
										"</a>" +
										"</td><td align='right'>" +
										formatter.format(accountBalance) +
										"</td><td /></tr>";

								if(create_pdf){
									table.addCell(sourceCreate.createCell(accountname, (short) 1));
									table.addCell(sourceCreate.createCell(formatter.format(accountBalance), (short) 2));
									table.addCell(sourceCreate.createCell("", (short) 1));
								}
							}
						}

					} while (all_accounts.moveToNext());

				}
				all_accounts.close();

				// for inventry
				if (detail == DETAILED && ans) {

					// The group's inventory bill balance is stored in data under the group name
					// plus " (Bill to make)". It is shown and added to amount only in detailed
					// view and only when non-zero, so condensed group totals never include it.
					String newGrpName = group_name + " (Bill to make)";
					if (!data.isEmpty() && data.containsKey(newGrpName)) {
						Double accountBalance = data.get(newGrpName);
						if (accountBalance != 0) {
							amount += accountBalance;
							liabilityCGContent += "\""+newGrpName+"\",\""+String.format(decimal_format,accountBalance)+"\"\n";
							liabilityGContent += "<tr>" +
									"<td style=\"padding-left:20px;\">"+
									"<a href=\"bk://"+ BKConstants.encodeUrl(newGrpName) +"\">"+
									newGrpName +
									"</a></td>" +
									"<td align='right'>" +
									formatter.format(accountBalance) +
									"</td><td /></tr>";
							if(create_pdf){
								table.addCell(sourceCreate.createCell(newGrpName, (short) 1));
								table.addCell(sourceCreate.createCell(formatter.format(accountBalance), (short) 2));
								table.addCell(sourceCreate.createCell("", (short) 1));
							}
						}

					}
				}
				// Condensed view gives one row per group, with the group total in the right
				// column.
				if (detail == CONDENSED && ans) {
					liabilityCGContent += "\""+group_name+"\",\"\",\""+String.format(decimal_format,amount)+"\"\n";
					liabilityGContent += "<tr>" +
							"<td>"+
							group_name +
							"</td><td />" +
							"<td align='right'>" +
							formatter.format(amount) +
										"</td></tr>";
					if(create_pdf){
						table.addCell(sourceCreate.createCell(group_name, (short) 1));
						table.addCell(sourceCreate.createCell("", (short) 1));
						table.addCell(sourceCreate.createCell(formatter.format(amount), (short) 2));
					}

				}
				// Detailed view closes each group with a bold subtotal row in the right column.
				if (detail == DETAILED && ans) {
					liabilityGContent += "<tr style=\"font-weight:bold\">" +
							"<td /><td />" +
							"<td align='right'>" +
							formatter.format(amount) +
							"</td></tr>";
					liabilityCGContent += "\"\",\"\",\""+String.format(decimal_format,amount)+"\"\n";
					if(create_pdf){
						table.addCell(sourceCreate.createCell("", (short) 0));
						table.addCell(sourceCreate.createCell("", (short) 0));
						table.addCell(sourceCreate.createCell(formatter.format(amount), (short) 3));
					}
				}
				totalLiabilities += amount;


			} while (sundryDetails.moveToNext());

		}
		sundryDetails.close();

		// profitOpening adds profit earned before the period to the P&L balance transferred as at
		// op_month; profitTransfered is how much that transferred balance changed over the period.
		// For example, prior profit 500 with 200 transferred at the start and 350 at the end gives
		// opening 700 and transferred 150.
		double profitOpening = plAmountBasedDayCloseStartDate + plOpeningTransfered;
		double profitTransfered = plClosingTransfered - plOpeningTransfered;

		// to show net profit or loss
		double grossProfits = profitOpening + plAmountBasedDayCloseClosingDate + profitTransfered;
		// The net profit/loss line is opening + period + transferred; with the numbers above and
		// period profit 300 it is 700 + 300 + 150 = 1150, and that amount is added to the
		// liabilities total.
		totalLiabilities += grossProfits;
        liabilityGContent += "<tr style=\"font-weight:bold\">" +
				"<td>" +
						getString(R.string.profit_loss) +
                "</td><td />" +
				"<td align='right'>" +
                formatter.format(grossProfits) +
				"</td></tr>";
        liabilityCGContent += ""+
                "\"" + getString(R.string.profit_loss) + "\",\"\"," +
                "\"" +String.format(decimal_format,grossProfits)+ "\"\n";
        if(create_pdf){
            table.addCell(sourceCreate.createCell(getString(R.string.profit_loss), (short) 0));
            table.addCell(sourceCreate.createCell("", (short) 0));
            table.addCell(sourceCreate.createCell(formatter.format(grossProfits), (short) 3));
        }
		// The three parts are listed underneath in the middle column and add up to the bold
		// figure; "selected period" links to the trading P&L and "transferred" links to the P&L
		// ledger.
		liabilityGContent += "<tr>" +
				"<td style=\"padding-left:20px;font-style:italic;\">"+
				getString(R.string.opening_balance)+
				"</td><td align='right'>"+
				formatter.format(profitOpening)+
				"</td><td /></tr>";
		//building the string for opening, selected period and transferred profit and loss
		liabilityCGContent += ""+
				"\""+getString(R.string.opening_balance)+"\",\"" +String.format(decimal_format,profitOpening)+ "\"\n";
		if(create_pdf){
			PdfPCell pdfCell = new PdfPCell(new Phrase(getString(R.string.opening_balance), sourceCreate.textStyleSubcategory));
			pdfCell.setPaddingLeft(10);
			table.addCell(pdfCell);
			table.addCell(sourceCreate.createCell(formatter.format(profitOpening), (short) 13));
			table.addCell(sourceCreate.createCell("", (short) 13));
		}
		liabilityGContent +=  "<tr>" +
				"<td style=\"padding-left:20px;font-style:italic;\">" +
				"<a href=\"bk://open_pl_selected\">"+
				getString(R.string.selected_period) +
				"</a></td><td align='right'>" +
				formatter.format(plAmountBasedDayCloseClosingDate) +
					"</td><td /></tr>";
		liabilityCGContent += ""+"\"" +getString(R.string.selected_period)+"\",\"" +String.format(decimal_format,plAmountBasedDayCloseClosingDate)+ "\"\n";
		if(create_pdf){
			PdfPCell pdfCell = new PdfPCell(new Phrase(getString(R.string.selected_period), sourceCreate.textStyleSubcategory));
			pdfCell.setPaddingLeft(10);
			table.addCell(pdfCell);
			table.addCell(sourceCreate.createCell(formatter.format(plAmountBasedDayCloseClosingDate), (short) 13));
			table.addCell(sourceCreate.createCell("", (short) 13));
		}
		// The transferred line is left out when it is exactly zero.
		if(profitTransfered != 0){
			liabilityGContent +=  "<tr>" +
					"<td style=\"padding-left:20px;font-style:italic;\">" +
					"<a href=\"bk://open_pl_account\">" +
					getString(R.string.transferred)+
					"</a></td><td align='right'>" +
					formatter.format(profitTransfered) +
					"</td><td /></tr>";
			liabilityCGContent += ""+"\""+getString(R.string.transferred)+"\",\"" +String.format(decimal_format,profitTransfered)+ "\"\n";
			if(create_pdf){
				PdfPCell pdfCell = new PdfPCell(new Phrase(getString(R.string.transferred), sourceCreate.textStyleSubcategory));
				pdfCell.setPaddingLeft(10);
				table.addCell(pdfCell);
				table.addCell(sourceCreate.createCell(formatter.format(profitTransfered), (short) 13));
				table.addCell(sourceCreate.createCell("", (short) 13));
			}
		}

		// Built now but may be replaced below: when assets exceed liabilities, the difference is
		// added to totalLiabilities and this row is rebuilt with the new total.
		String liabilitiesBoldBracket = "<tr><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"
				         + getString(R.string.liabilities)
				         + " " + getString(R.string.total_bracket) + "</td>" +
				"<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"></td>" +
				"<td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" +
				curr_symbol +" "+formatter.format(totalLiabilities) + "</td></tr>";

		String liabilitiesBoldBracketCSV = "\""+ getString(R.string.liabilities).toUpperCase() + " " + getString(R.string.total_bracket).toUpperCase()+"\",\"\",\"" +
				String.format(decimal_format,totalLiabilities)+"\"\n\n";
		// A separate PDF table so it can be added after the optional difference row.
		PdfPTable totalLiabTable = null;
		if(create_pdf){
			totalLiabTable = new PdfPTable(3);	
			totalLiabTable.setWidthPercentage(100);
			totalLiabTable.addCell(sourceCreate.createCell(getString(R.string.liabilities) + " " + getString(R.string.total_bracket), (short) 0));
			totalLiabTable.addCell(sourceCreate.createCell("", (short) 0));
			totalLiabTable.addCell(sourceCreate.createCell(curr_symbol + " "+formatter.format(totalLiabilities), (short) 3));
		}
		
		//----------------------------- asset side -----------------------------
		
		String assetGContent = "<tr>" +
				"<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" +
					getString(R.string.assets) +
				"</td>" +
				"<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"></td>" +
			"<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" +
				getString(R.string.amount) +
				"</td></tr>";
		// The asset side is kept in its own strings so the final output can put the difference row
		// and the liabilities total between the two sides.
		String assetCGContent = "\""+getString(R.string.assets).toUpperCase()+"\",\"\",\"" +
				                        getString(R.string.amount).toUpperCase() + "\"\n";
		if(create_pdf){
			sourceTable.addCell(sourceCreate.createCell(getString(R.string.assets), (short) 0));
			sourceTable.addCell(sourceCreate.createCell("", (short) 0));
			sourceTable.addCell(sourceCreate.createCell(getString(R.string.amount), (short) 0));
		}
		
		// total_debit_amt sums the asset groups; due_sdcr_total_bal then adds closing inventory
		// and, if needed, the balancing difference, and becomes the printed assets total.
		double total_debit_amt = 0, due_sdcr_total_bal;

		
		
		// Asset side: the same cursor variable is reused for the groups posted to bs_a; unlike the
		// liability side, no group is skipped.
		sundryDetails = dh.getGroupDetailsGivenGroupPost("bs_a");
		if (sundryDetails.moveToFirst()) {
			do {
				
				group_name = sundryDetails.getString(sundryDetails.getColumnIndex("g_name"));
				

				Cursor all_accounts = dh.getAccountListGivenGroupName(group_name);
				Double amount = 0.0;
				// Condensed assets list a group only when its total is non-zero, and the " (Bill
				// to make)" figure is not added.
				if(detail == CONDENSED){
					boolean ans = all_accounts.moveToNext();
					if (ans) {
						do {
							String accName = all_accounts.getString(all_accounts.getColumnIndex("aname"));
							if(accName != null && !accName.isEmpty()){
								amount += data.get(accName);
							}
						} while(all_accounts.moveToNext());
					}
					if(amount != 0){
						assetCGContent += "\""+group_name+"\",\"\",\""+String.format(decimal_format,amount)+"\"\n";
						assetGContent += "<tr>" +
								"<td>" +
									group_name+
						"</td><td />" +
								"<td align='right'>" +
									formatter.format(amount) +
						"</td></tr>";
						if(create_pdf){
							sourceTable.addCell(sourceCreate.createCell(group_name, (short) 1));
							sourceTable.addCell(sourceCreate.createCell("", (short) 1));
							sourceTable.addCell(sourceCreate.createCell(formatter.format(amount), (short) 2));
						}
					}
				}
				// Detailed assets always print the group heading, even for a group with no
				// accounts, but print the subtotal only when accounts exist.
				if(detail == DETAILED){
					boolean ans =  all_accounts.moveToFirst();
					assetGContent += "<tr style=\"font-weight:bold;color:#808090;text-transform:uppercase\"><td>"+
							group_name +
							"</td><td /><td /></tr>";
					assetCGContent += "\""+group_name.toUpperCase()+"\"\n";
					if(create_pdf){
						sourceTable.addCell(sourceCreate.createCell(group_name, (short) 0));
						sourceTable.addCell(sourceCreate.createCell("", (short) 0));
						sourceTable.addCell(sourceCreate.createCell("", (short) 0));
					}

					if (ans) {

						do {
							String accName = all_accounts.getString(all_accounts.getColumnIndex("aname"));
							double accSBal = data.get(accName);
							amount += accSBal;
							// Same visibility rule as on the liability side: hide only when zero
							// balances are off and the rounded balance is zero.
							if (zeroBal || (!zeroBal && BKConstants.roundDouble(accSBal, no_decimal) != 0)) {
								assetCGContent += "\""+accName+"\",\""+String.format(decimal_format,accSBal)+"\"\n";
								assetGContent += "<tr><td style=\"padding-left:20px;\">"+
										"<a href=\"bk://"+ BKConstants.encodeUrl(accName)+"\">"+
										accName +
										"</a></td><td align='right'>" +
										formatter.format(accSBal) +
										"</td><td />"+
										"</tr>";
								if(create_pdf){
									sourceTable.addCell(sourceCreate.createCell(accName, (short) 1));
									sourceTable.addCell(sourceCreate.createCell(formatter.format(accSBal), (short) 2));
									sourceTable.addCell(sourceCreate.createCell("", (short) 1));
								}
							}
						} while (all_accounts.moveToNext());

						// for inventry
						String newGrpName = group_name + " (Bill to make)";
						// The inventory bill row mirrors the liability side; it enters amount only
						// in detailed view here too.
						if (!data.isEmpty() && data.containsKey(newGrpName)) {
							Double accountBalance = data.get(newGrpName);
							if (accountBalance != 0) {
								amount += accountBalance;
								assetCGContent += "\""+newGrpName+"\",\""+String.format(decimal_format,accountBalance)+"\"\n";
								assetGContent += "<tr>" +
										"<td style=\"padding-left:20px;\">"+
										"<a href=\"bk://"+ BKConstants.encodeUrl(newGrpName) +"\">"+
										newGrpName +
										"</a></td>" +
										"<td align='right'>" +
										formatter.format(accountBalance) +
										"</td><td /></tr>";
								if(create_pdf){
									sourceTable.addCell(sourceCreate.createCell(newGrpName, (short) 1));
									sourceTable.addCell(sourceCreate.createCell(formatter.format(accountBalance), (short) 2));
									sourceTable.addCell(sourceCreate.createCell("", (short) 1));
								}
							}

						}
						assetGContent += "<tr style=\"font-weight:bold\">" +
								"<td /><td />" +
								"<td align='right'>" +
									formatter.format(amount)+
							"</td></tr>";
						assetCGContent += "\"\",\"\",\""+String.format(decimal_format,amount)+"\"\n";
						if(create_pdf){
							sourceTable.addCell(sourceCreate.createCell("", (short) 0));
							sourceTable.addCell(sourceCreate.createCell("", (short) 0));
							sourceTable.addCell(sourceCreate.createCell(formatter.format(amount), (short) 3));
						}
					}
				}
				all_accounts.close();
				
				// Every group's amount is added in both views, so condensed and detailed totals
				// differ only by the bill rows.
				total_debit_amt += amount;
				
				
		}
		while( sundryDetails.moveToNext());
		}
		sundryDetails.close();
		//  for stock
		due_sdcr_total_bal = total_debit_amt + closingDayClosingInvValue;
		// Closing inventory as at cl_month has already been added to due_sdcr_total_bal; detailed
		// view shows it as a bold linked row and condensed view as a plain row, both in the right
		// column.
		if(detail == DETAILED){
			assetGContent += "<tr>" +
					"<td style=\"font-weight:bold;color:#808090;text-transform:uppercase\">" +
					"<a href=\"bk://"+BKConstants.encodeUrl(getString(R.string.cl_inv))+"\">"+
					getString(R.string.cl_inv)+
					"</a>" +
					"</td><td />" +
					"<td align='right' style=\"font-weight:bold\">" +
					formatter.format(closingDayClosingInvValue) +
					"</td></tr>";
			assetCGContent += ""+"\""+getString(R.string.cl_inv).toUpperCase()+"\",\"\",\"" +String.format(decimal_format,closingDayClosingInvValue)+ "\"\n";
			if(create_pdf){
				sourceTable.addCell(sourceCreate.createCell(getString(R.string.cl_inv), (short) 0));
				sourceTable.addCell(sourceCreate.createCell("", (short) 0));
				sourceTable.addCell(sourceCreate.createCell(formatter.format(closingDayClosingInvValue), (short) 3));
			}
		}else{
			assetGContent += "<tr>" +
					"<td>" +
						getString(R.string.cl_inv)+
					"</td><td />" +
					"<td align='right'>" +
						formatter.format(closingDayClosingInvValue) +
					"</td></tr>";
			assetCGContent += ""+"\""+getString(R.string.cl_inv)+"\",\"\",\"" +String.format(decimal_format,closingDayClosingInvValue)+ "\"\n";
			if(create_pdf){
				sourceTable.addCell(sourceCreate.createCell(getString(R.string.cl_inv), (short) 1));
				sourceTable.addCell(sourceCreate.createCell("", (short) 1));
				sourceTable.addCell(sourceCreate.createCell(formatter.format(closingDayClosingInvValue), (short) 2));
			}
		}
		
		/* Comparing the total value of both the columns and adding the diff. to close the liail */ 
		final double DIFF_LIAB_ASSETS = totalLiabilities - due_sdcr_total_bal;
		
		// Balances the two sides. DIFF_LIAB_ASSETS is liabilities minus assets. If positive, the
		// assets are short, so the gap is added to the asset total and shown after the asset rows.
		// If negative, it is added to liabilities and shown before the liabilities total. For
		// example, liabilities 1000 and assets 940 give +60, and the assets total becomes 1000.
		if(DIFF_LIAB_ASSETS > 0){
			due_sdcr_total_bal += DIFF_LIAB_ASSETS;
			myHTML =  liabilityGContent +
					liabilitiesBoldBracket +
					assetGContent;
			
			// Order: liability rows, liabilities total, asset rows, then the difference row after
			// them.
			myCSV = liabilityCGContent + liabilitiesBoldBracketCSV + assetCGContent;
			if(create_pdf){
				document.add(table);
				document.add(totalLiabTable);
				document.add(sourceTable);
			}
			// The difference row appears only if the gap is still positive after rounding to
			// no_decimal places; at 2 decimals a gap of 0.004 rounds to 0.00 and is not shown,
			// though the total already includes it.
			double set_upto = new BigDecimal(DIFF_LIAB_ASSETS).setScale(Integer.valueOf(no_decimal), BigDecimal.ROUND_HALF_UP).doubleValue();
			if(set_upto > 0){
				myHTML += "<tr><td style=\"font-style:italic;\">" +
						getString(R.string.diff_op_bal)+
						"</td><td /><td align='right'>" +
						formatter.format(DIFF_LIAB_ASSETS)+
						"</td></tr>";
				myCSV +=  "\"" +getString(R.string.diff_op_bal)+"\",\"\",\"" +
						String.format(decimal_format,DIFF_LIAB_ASSETS)+ "\"\n";
				if(create_pdf){
					PdfPTable diffTable = new PdfPTable(3);
					diffTable.setWidthPercentage(100);
					diffTable.addCell(sourceCreate.createCell(getString(R.string.diff_op_bal), (short) 8));
					diffTable.addCell(sourceCreate.createCell("", (short) 1));
					diffTable.addCell(sourceCreate.createCell(formatter.format(DIFF_LIAB_ASSETS), (short) 2));
					document.add(diffTable);
				}
			}

		}else if(DIFF_LIAB_ASSETS < 0){
			// difference is the positive shortfall; liabilities 900 and assets 940 give 40, and
			// totalLiabilities becomes 940.
			double difference = due_sdcr_total_bal - totalLiabilities;
			totalLiabilities = totalLiabilities + difference;

			// The total row is rebuilt with the adjusted figure so both totals show the same
			// amount.
			liabilitiesBoldBracket = "<tr><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+
					getString(R.string.liabilities)+" "+ getString(R.string.total_bracket) +
					"</td><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"></td>" +
					"<td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" +
					curr_symbol +" "+formatter.format(totalLiabilities) +
					"</td></tr>";
			liabilitiesBoldBracketCSV = "\""+getString(R.string.liabilities).toUpperCase()+" "+ getString(R.string.total_bracket).toUpperCase() +
					"\",\"\",\"" +String.format(decimal_format,totalLiabilities)+"\"\n\n";
			if(create_pdf){
				totalLiabTable = new PdfPTable(3);	
				totalLiabTable.setWidthPercentage(100);
				totalLiabTable.addCell(sourceCreate.createCell(getString(R.string.liabilities)+" "+ getString(R.string.total_bracket), (short) 0));
				totalLiabTable.addCell(sourceCreate.createCell("", (short) 0));
				totalLiabTable.addCell(sourceCreate.createCell(curr_symbol + " "+formatter.format(totalLiabilities), (short) 3));
			}

			// Only the liability rows go in first, so the difference row lands before the
			// liabilities total and the asset side.
			myHTML = liabilityGContent;

			myCSV = liabilityCGContent;
			if(create_pdf){
				document.add(table);
			}

			double set_upto = new BigDecimal(difference).setScale(Integer.valueOf(no_decimal), BigDecimal.ROUND_HALF_UP).doubleValue();
			if(set_upto > 0){
				myHTML += "<tr><td style=\"font-style:italic;\">"+getString(R.string.diff_op_bal)+
					"</td><td /><td align='right'>"+formatter.format(difference)+"</td></tr>";
					myCSV += "\""+getString(R.string.diff_op_bal)+"\",\"\",\"" +String.format(decimal_format,difference)+ "\"\n";
				if(create_pdf){
					PdfPTable diffTable = new PdfPTable(3);	
					diffTable.setWidthPercentage(100);
					diffTable.addCell(sourceCreate.createCell(getString(R.string.diff_op_bal), (short) 8));
					diffTable.addCell(sourceCreate.createCell("", (short) 1));
					diffTable.addCell(sourceCreate.createCell(formatter.format(difference), (short) 2));
					document.add(diffTable);
				}
			}
	        myHTML += liabilitiesBoldBracket+assetGContent;
	        myCSV += liabilitiesBoldBracketCSV+assetCGContent;
			if(create_pdf){
				document.add(totalLiabTable);
				document.add(sourceTable);
			}
			
		}else{

			// Equal totals need no balancing row.
			myHTML = liabilityGContent + liabilitiesBoldBracket + assetGContent;
			myCSV = liabilityCGContent + liabilitiesBoldBracketCSV + assetCGContent;
			if(create_pdf){
				document.add(table);
				document.add(totalLiabTable);
				document.add(sourceTable);
			}

		}
		/* Set up asset g_contents - bolded where necessary */
		myHTML += "<tr><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+
				getString(R.string.assets) + " "+ getString(R.string.total_bracket)+
				"</td><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"></td>" +
				"<td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" +
				curr_symbol+" "+formatter.format(due_sdcr_total_bal)+"</td></tr>";
		// The assets total is the last CSV line and gets no trailing newline.
		myCSV += ""+"\""+getString(R.string.assets).toUpperCase()+" "+ getString(R.string.total_bracket).toUpperCase()+"\",\"\",\""+String.format(decimal_format,due_sdcr_total_bal)+"\"";
		if(create_pdf){
			// table is reused for the final assets-total row because the liability table is
			// already in the document.
			table = new PdfPTable(3);	
			table.setWidthPercentage(100);
			table.addCell(sourceCreate.createCell(getString(R.string.assets)+" "+ getString(R.string.total_bracket), (short) 0));
			table.addCell(sourceCreate.createCell("", (short) 0));
			table.addCell(sourceCreate.createCell(curr_symbol+" "+formatter.format(due_sdcr_total_bal), (short) 3));
			document.add(table);
		}
		
		// Closes the table and page; after this every % in the page, including any in names or
		// numbers, is replaced by its HTML entity before loading.
		myHTML += "</table></body></html>";
		
		/* replace % sign with escaped value */
		myHTML = myHTML.replaceAll("%", "&#37;");

		// Closing the document finishes the PDF file; onPostExecute later finds it again under the
		// same name.
		if(create_pdf){
			document.close();
		}

		// WebView calls must run on the UI thread, so loading and link wiring are posted there
		// from the background task.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String web_content = myHTML;
				if(!isZenfone){
					webView.loadDataWithBaseURL("",web_content,"text/html","UTF-8","");
					/*to hide copy paste option*/
					webView.setOnLongClickListener(new View.OnLongClickListener() {
					    // Consuming long clicks stops the text-selection and copy menu.
					    @Override
					    public boolean onLongClick(View v) {
					        return true;
					    }
					});
					/* Action to take when user selects ledger link */
					webView.setWebViewClient(new WebViewClient() {
				        @Override
				        public boolean shouldOverrideUrlLoading(WebView view, String url) {
				        	String[] str = url.split("//");
							if(str.length <= 1) {
								return false;
							}

				        	String ledger_clicked = str[1];
				        	ledger_clicked = BKConstants.decodeUrl(ledger_clicked);
				        	// The closing-inventory link opens the inventory summary for cl_month
				        	// alone; if inventory tracking is "no", a toast is shown instead.
				        	if(ledger_clicked.equals(getString(R.string.cl_inv))){
				        		String trackInv = dh.getInventoryPref();
					        	if(trackInv != null && trackInv.equals("no")){
					        		Toast.makeText(DisplayBalanceSheet.this, getString(R.string.enabled_stock_account)+ " "  + dh.dateSqliteToNormal(cl_month), Toast.LENGTH_LONG).show();
					        	}
					        	else{				
						        	Intent will = new Intent(DisplayBalanceSheet.this,InvSummaryWebView.class);
						        	will.putExtra("from_date", cl_month);
						        	will.putExtra("to_date", cl_month);
						        	will.putExtra("begn",false);
						        	startActivity(will);
					        	}
					        	return true;
				        	}
				        	// The selected-period link opens the condensed trading P&L for the
				        	// same op_month to cl_month range.
				        	if(ledger_clicked.equals("open_pl_selected")){
					        	Intent will = new Intent(DisplayBalanceSheet.this,DisplayPLTrading.class);
					        	will.putExtra("from_date", op_month);
					        	will.putExtra("to_date", cl_month);
					        	will.putExtra("detail", CONDENSED);
					        	startActivity(will);
					        	return true;
				        	}
				        	// The transferred link is mapped to the Profit & Loss account; every
				        	// other link is an account or bill name opened as a ledger for the
				        	// same range.
				        	if(ledger_clicked.equals("open_pl_account")){
				        		ledger_clicked = getString(R.string.profit_loss);
				        	}
				        	Intent will = new Intent(DisplayBalanceSheet.this,DisplayLedger.class);
							will.putExtra("from_date",op_month);
							will.putExtra("to_date",cl_month);
							will.putExtra("account_name",ledger_clicked);
							// Started for a result so onActivityResult can rebuild this report
							// when the ledger sets reloadView.
							startActivityForResult(will,LEDGER_OPEN);

				            return true;
				       }
				    });

				}else{
					// On the isZenfone path the finished HTML goes to the browser, with create_pdf
					// read again from the Intent.
					Bundle extras = getIntent().getExtras();
					boolean create_pdf = false;
					if (extras != null)
						create_pdf = extras.getBoolean("create_pdf");
					dh.loadReportInBrowser(true, myHTML, DisplayBalanceSheet.this, create_pdf);
				}
			}
		});
	}

	private void closePdfStream() {
		if (pdfStream != null) {
			try {
				pdfStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			pdfStream = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dh is null when a permission check finished the activity before initializeDatabase ran.
		if (dh != null){
			Log.i("On Destroy","bs");
			if (myTask != null && myTask.getStatus() != AsyncTask.Status.FINISHED) {
				myTask.cancel(true);
			} else {
				dh.close();
			}
		}
	}
	
	/**
	 * Opens DataHelper on the database named under globalDatabaseName; every query on this screen
	 * goes through dh.
	 */
	public void initializeDatabase(){
		String globalDatabaseName = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences",globalDatabaseName);
		dh = new DataHelper(globalDatabaseName,this);
	}

	/**
	 * Both listeners only forward to the shared callbacks, so the Gregorian and Nepali paths
	 * validate the same way.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart = (view, year, monthOfYear, dayOfMonth) -> afterStartDateSelection(year, monthOfYear, dayOfMonth);

	private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = (view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year, monthOfYear ,dayOfMonth);

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID_START: {
			// Seeds the picker from the stored year-month-day string; the stored month is 1-based
			// and DatePickerDialog expects 0-based, so a month field of 04 becomes 3.
			String[] mydate = op_month.split("-");
			mMonth = Integer.valueOf(mydate[1]) - 1;
			mYear = Integer.valueOf(mydate[0]);
			mDay = Integer.valueOf(mydate[2]);
			return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);			
		}
		case DATE_DIALOG_ID_END: {
			String[] mydate = cl_month.split("-");
			mMonth = Integer.valueOf(mydate[1]) - 1;
			mYear = Integer.valueOf(mydate[0]);
			mDay = Integer.valueOf(mydate[2]);
			return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);
		}

		}
		// Unknown ids get no dialog.
		return null;
	}
	
	private boolean isExternalStorageAvail() {
		// Checked before every export; when storage is not mounted the menu shows an error toast
		// and writes nothing.
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the saved language after a configuration change so the system locale does not
		// override it.
		setLocale();
	}
	
	private void setLocale() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String selectedLanguage = sharedPrefs.getString("languagePref", "en");
		android.content.res.Configuration config = getResources().getConfiguration();
		// An empty languagePref leaves the configuration as it is; otherwise both the default
		// Locale and the resources' locale are replaced.
		if (selectedLanguage.length() > 0){
	         Locale locale = new Locale(selectedLanguage);
	         Locale.setDefault(locale);
	         config.locale = locale;
	         getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}
	
	@Override
	public void exportButtonClicked(){
		// The order of this list matters: the listener acts on the index, with 0 PDF, 1 CSV, 2
		// HTML, 3 printing and 4 image share.
		final CharSequence[] items = { "PDF", "CSV/Excel", "HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.export_as));
		builder.setItems(items, (dialog, item) -> {
			if (isExternalStorageAvail()) {
				File file = null;
				File sdCard = new File(BKConstants.getBKDirectoryPath(""));
				if (!sdCard.exists()) {
					sdCard.mkdirs();
				}
				if (item == 0) {
					/* Create PDF format file */
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					String reportPrintStyle = sharedPrefs.getString("webPrintStyleForReportPref", "Print Style 2");
					boolean isAccountingPackage = Singleton.INSTANCE.isAccountingApplication(DisplayBalanceSheet.this);
					// With a WebView, outside the accounting app or when Print Style 2 is chosen, the PDF is
					// rendered from the WebView through a print job; otherwise the activity is
					// relaunched with create_pdf true, so balance_sheet writes it with iText and
					// onPostExecute offers it.
					if(!isZenfone && (!isAccountingPackage || reportPrintStyle.equals("Print Style 2"))) {
						ProgressDialog progressDialog1 = new ProgressDialog(DisplayBalanceSheet.this);
						progressDialog1.setMessage(getString(R.string.in_progress));
						progressDialog1.setCancelable(false);
						progressDialog1.setIndeterminate(true);
						progressDialog1.show();

						String pdfName = dh.get_company_name() + "_balance_sheet_" + cl_month + ".pdf";
						// Dashes are turned into underscores only in this file name, so it differs
						// from the iText PDF name built in balance_sheet and onPostExecute.
						pdfName = pdfName.replace("-", "_");
						file = new File(sdCard, pdfName);
						/* Delete file before printing */
						if (file.exists())
							file.delete();
						final File pdfFile = file;
						// Any earlier file of the same name is deleted just before this, so the
						// print job writes a fresh file.
						BKConstants.createWebPrintJob(DisplayBalanceSheet.this, webView, file.getAbsolutePath(), new BKConstants.PdfCreateListener() {
							@Override
							public void success() {
								// The print job finishes later, so the dialog dismissal and
								// follow-up prompt are skipped if the activity has gone by then.
								if (!DisplayBalanceSheet.this.isDestroyed() && !DisplayBalanceSheet.this.isFinishing()) {
									if (progressDialog1 != null && progressDialog1.isShowing())
										progressDialog1.dismiss();
									/* Launch post create dialog box */
									dh.postExportReportDialog(pdfFile, dh.get_company_name()+ ": "+ getString(R.string.balance_sheet)+ " - "+dh.dateSqliteToNormal(cl_month),items[item].toString(), DisplayBalanceSheet.this);
								}
							}
						});
					}
					else{
						Intent intent = getIntent();
						intent.putExtra("create_pdf", true);
						intent.putExtra("cloud_print", false);
						startActivity(intent);
						finish();
					}
				} else if (item == 3) {
					/** For Google Cloud Print ***/
					if(!isZenfone) {
						// Hands the loaded WebView to the print framework; on the isZenfone path
						// there is no WebView, so only a message is shown.
						dh.createWebPrintJob(webView, DisplayBalanceSheet.this);
					}else{
						Toast.makeText(DisplayBalanceSheet.this, getString(R.string.print_msg_zenfone),Toast.LENGTH_SHORT).show();
					}
				} else if (item == 1) {
					/* Create CSV format files */
					String csvName = dh.get_company_name()+"_balance_sheet_"+cl_month+".csv";
					file = new File(sdCard, csvName);					
					try (FileOutputStream f = new FileOutputStream(file.getAbsolutePath())) {
						// Written with the platform default charset; if the write fails an error
						// is shown and the post-export dialog below is not opened.
						f.write(myCSV.getBytes());
						f.close();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(DisplayBalanceSheet.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
						return;
					}
					
				}else if(item == 2){					
					/* Create HTML format file */
					String htmlName = dh.get_company_name()+"_balance_sheet_"+cl_month+".html";
					file = new File(sdCard, htmlName);
					try (FileOutputStream f = new FileOutputStream(file.getAbsolutePath())) {
						f.write(myHTML.getBytes());
						f.close();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(DisplayBalanceSheet.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
						return;
					}
				}else if(item == 4){
					/* To share images created */
					if(!isZenfone) {
						// Measures the WebView at its full unconstrained size and lays it out,
						// then draws the whole page into one bitmap.
						int iWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
						int iHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
						webView.measure(iWidth, iHeight);
						webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
						webView.setDrawingCacheEnabled(true);
						webView.buildDrawingCache();
						Bitmap bmOverlay = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bmOverlay);
						Paint paint = new Paint();
						canvas.drawBitmap(bmOverlay, 0, bmOverlay.getHeight(), paint);
						webView.draw(canvas);
						if(bmOverlay != null) {
							try {
								/* Collect here URIs to be added to intent when needed */
								final ArrayList<Uri> uris = new ArrayList<Uri>();
								/* Source BItmap height, width and pages */
								final int source_height = bmOverlay.getHeight();
								final int source_width = bmOverlay.getWidth();
								// The page bitmap is cut into strips 750 pixels high; a 2000-pixel
								// page gives 3 strips of 750, 750 and 500.
								final int F_WHOLE = 750;
								int no_pages = 0;
								if (source_height % F_WHOLE == 0) {
									no_pages = Math.abs(source_height / F_WHOLE);
								} else {
									no_pages = Math.abs((source_height / F_WHOLE) + 1);
								}
								int bitmap_height = 0;
								for (int counter = 0; counter < no_pages; counter++) {
									Bitmap bmImg;
									int temp = source_height - bitmap_height;
									// The last strip takes whatever height is left.
									if (temp < F_WHOLE) {
										bmImg = Bitmap.createBitmap(bmOverlay, 0, (counter * F_WHOLE), source_width, temp);
									} else {
										bmImg = Bitmap.createBitmap(bmOverlay, 0, (counter * F_WHOLE), source_width, F_WHOLE);
									}
									// Each strip is saved as BKImage plus its index in the report
									// directory, and its FileProvider URI is collected for
									// sharing.
									dh.saveToJPEG(bmImg, "BKImage" + counter + ".png");
									bitmap_height += F_WHOLE;
									bmImg.recycle();
									/* Now Share the images created */
									File image_file = new File(sdCard, "BKImage" + counter + ".png");
									uris.add(FileProvider.getUriForFile(DisplayBalanceSheet.this, "com.zalvimex.provider", image_file));
								}
								bmOverlay.recycle();
								Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
							/* Now we are set to embed these URIs into intent */
								Intent shareIntent = new Intent();
								// All strips go out in one multi-image share, with the company
								// name as subject.
								shareIntent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
								shareIntent.putExtra(Intent.EXTRA_SUBJECT,dh.get_company_name());
								shareIntent.setType("image/*");
								shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
								startActivity(shareIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else{
						Toast.makeText(
								DisplayBalanceSheet.this,
								getString(R.string.images_cant_captured),
								Toast.LENGTH_SHORT).show();
					}
				}

			/* Launch post create dialog box */
				if (item == 1 | item == 2)
					dh.postExportReportDialog(file, dh.get_company_name() + ": " + getString(R.string.balance_sheet) + " - "+ dh.dateSqliteToNormal(cl_month), items[item].toString(),DisplayBalanceSheet.this);
			} else {
				Toast.makeText(DisplayBalanceSheet.this,getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed),Toast.LENGTH_LONG).show();
			}
		});	
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only ledger returns are handled here: if the ledger set reloadView, this report is
		// relaunched from the same Intent to show the edits, and the flag is cleared so it fires
		// only once.
		if(requestCode == LEDGER_OPEN){
			if(prefs.getBoolean("reloadView", false)){
				Intent intent1 = getIntent();
				intent1.putExtra("create_pdf", false);
				intent1.putExtra("cloud_print", false);
 				startActivity(intent1);
 				finish();
				/* Reset shared preference -- reloadView setting */
 				SharedPreferences.Editor editor = prefs.edit();
 				editor.putBoolean("reloadView", false);
 				editor.apply();
			}
		}else{
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	/**
	 * Runs balance_sheet off the UI thread behind a cancellable progress dialog; cancelling stops
	 * the task and closes the screen.
	 */
	private class LoadReport extends AsyncTask<Void, Void, Boolean> {
		//ProgressDialog
    	private final ProgressDialog dialog = new ProgressDialog(DisplayBalanceSheet.this);

        @Override
        protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.in_progress));
			this.dialog.setCancelable(true);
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
        protected Boolean doInBackground(final Void ... args) {
        	try {
				// A PDF error is logged and the task reports failure.
				balance_sheet();
			} catch (DocumentException e) {
				e.printStackTrace();
				return false;
			} finally {
				closePdfStream();
			}
            return true;

        }
        @Override
        protected void onCancelled(Boolean result) {
            if (isDestroyed() && dh != null) {
                dh.close();
            }
        }
        @Override
        protected void onPostExecute(final Boolean success) {

            if (dialog.isShowing()) {
            	dialog.dismiss();
			}
			// After the report is built, PDF follow-ups run: cloud_print sends the generated file
			// to PrintDialogActivity, and otherwise a create_pdf run opens the post-export dialog.
			// The file name is rebuilt exactly as balance_sheet built it.
			if (success) {
				Bundle extras = getIntent().getExtras();
				boolean create_pdf= false,cloud_print = false;
				if (extras != null){
					create_pdf = extras.getBoolean("create_pdf");
					cloud_print = extras.getBoolean("cloud_print");
				}
				String myPdf = dh.get_company_name()+"_balance_sheet_"+cl_month+".pdf";

				File sdCard = new File(BKConstants.getBKDirectoryPath(""));
				File f = new File (sdCard,myPdf);

				if(cloud_print){
					Toast.makeText(DisplayBalanceSheet.this, f.getAbsolutePath() + " "+ getString(R.string.created), Toast.LENGTH_LONG).show();

					Uri uri_for_file = FileProvider.getUriForFile(DisplayBalanceSheet.this, "com.zalvimex.provider", f);
					Intent printIntent = new Intent(DisplayBalanceSheet.this, PrintDialogActivity.class);
					printIntent.setDataAndType(uri_for_file, "application/pdf");
					printIntent.putExtra("title", f.getAbsolutePath());
					startActivity(printIntent);
				}

				/* Launch post create dialog box */
				if (!cloud_print && create_pdf)
					dh.postExportReportDialog(f, dh.get_company_name()+ ": "+ getString(R.string.balance_sheet)+ " - "+dh.dateSqliteToNormal(cl_month),"PDF", DisplayBalanceSheet.this);
			} else {
				Toast.makeText(DisplayBalanceSheet.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
			}
            	
            }        

    }
	
	/**
	 * Method to show Nepali start date picker
	 */
	private void showNepaliStartDatePicker() {
		// Opens the Nepali picker seeded from op_month; its result goes through the same
		// validation as the Gregorian dialog.
		nepaliDatePicker.showDatePickerDialog(op_month, "StartDatePicker", this::afterStartDateSelection);
	}
	
	private void showNepaliEndDatePicker() {
		nepaliDatePicker.showDatePickerDialog(cl_month, "EndDatePicker", this::afterEndDateSelection);
	}
	
	/**
	 * Stores the picked day and converts it with a 1-based month; a start after today or before
	 * the financial-year start is rejected with a toast, and only a valid start opens the end
	 * picker.
	 */
	private void afterStartDateSelection(int year, int monthOfYear, int dayOfMonth) {
		this.mYear = year;
		this.mMonth = monthOfYear;
		this.mDay = dayOfMonth;
		start_date = dh.returnDate(mYear, mMonth + 1, mDay);
		String fin_yr = dh.getFinYear();
		// Dates are compared as strings in the format returnDate and current_date produce.
		if (start_date.compareTo(dh.current_date()) > 0) {
			Toast.makeText(this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
			return;
		}
		// check with financial year
		if (start_date.compareTo(fin_yr) < 0) {
			Toast.makeText(this,
					getString(R.string.from_less_to_fin_yr)+
							" "+dh.dateSqliteToNormal(fin_yr),
					Toast.LENGTH_SHORT).show();
			return;
		}

			Toast.makeText(DisplayBalanceSheet.this, getString(R.string.end_date),Toast.LENGTH_SHORT).show();
			boolean nepaliDateIsActive = Singleton.INSTANCE.getSharedPreferences(DisplayBalanceSheet.this).getBoolean("nepaliDatePref", false);
			//If Nepali Date Picker Setting is enabled then show end date picker.
		if (nepaliDateIsActive) {
				showNepaliEndDatePicker();
			} else {
				showDialog(DATE_DIALOG_ID_END);
			}

	}
	
	/**
	 * The end date is rejected only when it is after today; its order against the start is checked
	 * in checkDates.
	 */
	private void afterEndDateSelection(int year, int monthOfYear, int dayOfMonth) {
		this.mYear = year;
		this.mMonth = monthOfYear;
		this.mDay = dayOfMonth;
		end_date = dh.returnDate(mYear, mMonth + 1, mDay);
        // check with current date
		if (end_date.compareTo(dh.current_date()) > 0) {
			Toast.makeText(DisplayBalanceSheet.this,getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
			return;
		}
		checkDates();
	}
	
	/**
	 * For a valid range, puts the new dates into the launching Intent with PDF and print off, then
	 * finishes and restarts so the report is rebuilt; a start after the end only shows a toast.
	 */
	private void checkDates(){
		// check for start date less than end date
			if (start_date.compareTo(end_date) > 0) {
				Toast.makeText(DisplayBalanceSheet.this,
						getString(R.string.from_less_to),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent myIntent = getIntent();
				myIntent.putExtra("from_date", start_date);
				myIntent.putExtra("to_date", end_date);
				myIntent.putExtra("create_pdf", false);
				myIntent.putExtra("cloud_print", false);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(myIntent);
			}
	}

}
