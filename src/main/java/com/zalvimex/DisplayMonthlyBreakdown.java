/*
 * Builds a monthly breakdown report of income and expense accounts, grouped by account group, over
 * a range of months taken from the launching intent, and lets the user view, re-date and export
 * it. In onCreate the LoadReport task runs loadReport on a worker thread. That method fills the
 * shared myHTML and myCSV strings and, when the create_pdf extra is set, writes a PDF table with
 * the same cells. It then shows the HTML in a WebView, or in a browser when isZenfone is set.
 * Picking new dates or choosing the relaunch-based PDF export restarts the activity with updated
 * intent extras rather than reloading in place. The other exports read the finished myHTML, myCSV
 * or the rendered WebView.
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
import android.text.format.DateFormat;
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DisplayMonthlyBreakdown extends ReportsBaseActivity {

	private DataHelper dh;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog for the start and end date
	 * pickers.
	 */
	static final int DATE_DIALOG_ID_START = 0;
	static final int DATE_DIALOG_ID_END = 1;
	/**
	 * op_month and cl_month hold the report range as year-month-day strings that sort correctly as
	 * text, which is what every compareTo on them relies on. start_date and end_date hold the
	 * picker choices until checkDates relaunches with them.
	 */
	String cl_month = null, op_month = null, start_date = null, end_date = null;
	/**
	 * mMonth is zero-based, as DatePickerDialog expects; the date helpers are given mMonth + 1.
	 */
	private int mYear, mMonth, mDay;

	/**
	 * Stays null when isZenfone is set, so every WebView use below is behind an isZenfone check.
	 */
	private WebView webView;

	/**
	 * Written by loadReport on the worker thread and read by the export menu and the browser
	 * button; both are null until the first load finishes.
	 */
	String myHTML = null, myCSV = null;

	LoadReport myTask;

	boolean isZenfone;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme has to be applied before super.onCreate so that the views inflated afterwards
		// pick it up.
		int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme",
				R.style.CustomActionBarTheme);
		setTheme(theme);

		super.onCreate(savedInstanceState);

		// A failed permission check finishes the activity before any layout or database work, so
		// none of the fields below get set.
		if (!UserPermissions.checkUserPermissions(this.getClass().toString(), null, null,
				null, this)) {
			finish();
			return;
		}

		// Lets the WebView draw the whole page and not only its visible part, which the
		// full-height image capture and printing need; it must run before any WebView is created.
		WebView.enableSlowWholeDocumentDraw();

		setContentView(R.layout.display_inventory);

		BKConstants.findViews(this, this.findViewById(android.R.id.content));
		BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));

		new FlurryEvent().logEvent(this.getClass().getSimpleName());

		// dh must exist before LoadReport starts, because loadReport uses it from its first lines.
		initializeDatabase();

		getSupportActionBar().hide();

		RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll_reports_main);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		isZenfone = sp.getBoolean("isZenfone", false);

		// Without isZenfone the report goes into a WebView that fills the layout above the
		// report_menu bar.
		if (!isZenfone) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ABOVE, R.id.report_menu);

			webView = new WebView(this);
			ll.addView(webView, lp);

			WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			webSettings.setAllowFileAccess(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
		}
		else {
			// With isZenfone there is no WebView; a centred button hands the current myHTML to
			// dh.loadReportInBrowser instead.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			Button button = new Button(this);
			button.setText(getString(R.string.open_in_browser));
			ll.addView(button, lp);

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dh.loadReportInBrowser(false, myHTML, DisplayMonthlyBreakdown.this,
							false);
				}
			});
		}

		myTask = new LoadReport();
		// The thread pool executor keeps the report from waiting behind other AsyncTasks on the
		// default serial executor.
		myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		ImageButton export = (ImageButton) findViewById(R.id.bt_report_export);

		ImageButton calendar = (ImageButton) findViewById(R.id.bt_report_calendar);
		// Starts a two-step date selection: a start picker whose callback opens the end picker.
		// nepaliDatePref chooses between the Nepali picker and the platform DatePickerDialog.
		calendar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Toast.makeText(DisplayMonthlyBreakdown.this,
						getString(R.string.start_date), Toast.LENGTH_SHORT).show();

				SharedPreferences sp = Singleton.INSTANCE
						.getSharedPreferences(DisplayMonthlyBreakdown.this);
				if (sp.getBoolean("nepaliDatePref", false)) {
					showNepaliStartDatePicker();
				} else {
					showDialog(DATE_DIALOG_ID_START);
				}
			}
		});

		export.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						DisplayMonthlyBreakdown.this);
			}
		});
	}

	/**
	 * Runs on the LoadReport worker thread. It writes each row to HTML, CSV and, when enabled, the
	 * PDF table in the same order so that the three outputs keep the same columns. At the end it
	 * posts the WebView or browser update to the UI thread.
	 */
	private void loadReport() throws DocumentException {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The same digit count drives both outputs: "2" gives the CSV pattern "%.2f" and fixes the
		// display formatter at exactly two fraction digits.
		String decimalPreference = sp.getString("noOfDecimalPref", "2");
		String decimalValue = "%." + decimalPreference + "f";

		// The preference must have the language_country form; a value without "_" makes
		// localeArr[1] throw. With en_US and two decimals, 1234.5 shows as 1,234.50 in HTML and
		// PDF, while the CSV gets 1234.50 with no grouping separator.
		String localeStr = sp.getString("currencyFormatPref", "en_US");
		String[] localeArr = localeStr.split("_");
		NumberFormat formatter = NumberFormat.getNumberInstance(new Locale(localeArr[0],
				localeArr[1]));
		formatter.setMinimumFractionDigits(Integer.valueOf(decimalPreference));
		formatter.setMaximumFractionDigits(Integer.valueOf(decimalPreference));

		sp.getString("currencySymbolPref", "$");

		String companyName = dh.get_company_name();

		Bundle extras = getIntent().getExtras();
		boolean isPDFCreate = false;

		// When there are no extras, op_month and cl_month keep whatever they already held.
		if (extras != null) {
			op_month = extras.getString("from_date");
			cl_month = extras.getString("to_date");
			isPDFCreate = extras.getBoolean("create_pdf");
		}

		// First we add the PDF table columns and then add the column headings
		Document doc = null;
		PdfPTable table = null;

		// The range is widened to whole months by the DataHelper calls before the month list is
		// built from it.
		op_month = dh.getFirstDateOfMonth(op_month);
		cl_month = dh.getLastDateOfMonth(cl_month);

		String cDate = null;
		boolean currentDateMonth = false;
		double monthFraction = 0.0;
		// A range ending after today is clamped to today, and monthFraction records how much of
		// the current month has passed: day 10 of a 30-day month gives 10 / 30.0 = 0.333.
		if (cl_month.compareTo(dh.current_date()) > 0) {
			cl_month = dh.current_date();
			currentDateMonth = true;
			Calendar cal = Calendar.getInstance();
			int actualDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			int currentDay = cal.get(Calendar.DAY_OF_MONTH);

			monthFraction = currentDay / (double) actualDays;
		}

		// The below loop gets all the months in between the ones
		// selected to add columns dynamically in the report
		List<String> monthsBetweenSelectedMonths = new ArrayList<String>();
		cDate = op_month;
		// Collects one start date per month, moving forward with dh.addAPeriod until the date
		// sorts after cl_month. Each entry becomes one month column below.
		while (true) {
			if (cDate.compareTo(cl_month) <= 0) {
				monthsBetweenSelectedMonths.add(cDate);
			} else {
				break;
			}
			cDate = dh.addAPeriod(cDate, 2, 1);
		}
		// Column count (account name, each month, total, average), and the number
		// of months the average is taken over
		int months = monthsBetweenSelectedMonths.size() + 3;

		// The averages divide by this count, with the current month counted only by its elapsed
		// share. For three months, with today being day 10 of 30, this is 3 + (0.333 - 1) = 2.333,
		// so a 700 total averages 300.
		double monthDivision = monthsBetweenSelectedMonths.size()
				+ (currentDateMonth ? (monthFraction - 1) : 0);

		// This file name must match the one onPostExecute rebuilds, because that method locates
		// the finished PDF by name only.
		if (isPDFCreate) {
			doc = new Document();
			String fileName = dh.get_company_name() + "_Monthly_Breakdown_" + op_month
					+ " - " + cl_month + ".pdf";
			File dirPath = new File(BKConstants.getBKDirectoryPath(""));
			File myFile = new File(dirPath, fileName);
			// If the output stream cannot be opened, the flag is cleared both here and in the
			// intent so that onPostExecute does not offer a PDF. The toast is posted because this
			// code is off the UI thread.
			try {
				PdfWriter.getInstance(doc, new FileOutputStream(myFile));
			} catch (Exception e) {
				e.printStackTrace();
				isPDFCreate = false;
				getIntent().putExtra("create_pdf", false);
				runOnUiThread(() -> Toast.makeText(DisplayMonthlyBreakdown.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show());
			}

			doc.open();
			// One PDF column for the name, one per month, and two for the total and the average.
			table = new PdfPTable(months);
			table.setWidthPercentage(100);
		}

		// createPDF supplies the fonts and the cell factory; the short passed to createCell picks
		// the cell style.
		createPDF createpdf = new createPDF(this);

		myHTML = "<html><head>"
				+ "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">"
				+ "<style>" + "body{font-size:15px;}" + "table,p{font-size:12px;}"
				+ "</style>" + "</head>"
				+ "<body style=\"font-family:Calibri\"><font style=\""
				+ "color:004071;font-weight:bold;text-transform:uppercase" + "\">" + companyName
				+ "</font><br/>";

		// Every CSV field is wrapped in double quotes, and each row ends with a newline.
		myCSV = "\"" + companyName.toUpperCase() + "\"\n";

		myHTML += "<font style=\"font-weight:bold;\">"
				+ getString(R.string.monthly_breakdown) + "<br/>"
				+ dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) + " "
				+ dh.dateSqliteToNormal(cl_month) + "</font>";

		myCSV += "\"" + getString(R.string.monthly_breakdown) + "\"\n";
		myCSV += "\"" + dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to)
				+ " " + dh.dateSqliteToNormal(cl_month) + "\"\n\n";

		if (isPDFCreate) {
			Paragraph p = new Paragraph(companyName, createpdf.textCompanyName);
			doc.add(p);
			p = new Paragraph(getString(R.string.monthly_breakdown),
					createpdf.textReportName);
			doc.add(p);
			p = new Paragraph(dh.dateSqliteToNormal(op_month) + " "
					+ getString(R.string.to) + " " + dh.dateSqliteToNormal(cl_month),
					createpdf.textReportName);
			doc.add(p);

			doc.add(Chunk.NEWLINE);
		}

		myHTML += "<table width=100&#37; cellpadding=3>";

		// Section header row: the label, one column per month as returned by returnMonth, then the
		// total and average headings, written identically to all three outputs.
		myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"
				+ getString(R.string.income) + "</td>";
		myCSV += "\"" + getString(R.string.income).toUpperCase() + "\",";
		if (isPDFCreate) {
			table.addCell(createpdf.createCell(getString(R.string.income),
					(short) 14));
		}

		String aMonth = null;
		for (String month : monthsBetweenSelectedMonths) {
			aMonth = returnMonth(month.toString());
			myHTML += "<td>" + aMonth + "</td>";
			myCSV += "\"" + aMonth.toUpperCase() + "\",";
			if (isPDFCreate) {
				table.addCell(createpdf.createCell(aMonth, (short) 14));
			}
		}

		myHTML += "<td>" + getString(R.string.total) + "</td>";
		myHTML += "<td>" + getString(R.string.average) + "</td>";
		myHTML += "</tr>";

		myCSV += "\"" + getString(R.string.total).toUpperCase() + "\",";
		myCSV += "\"" + getString(R.string.average).toUpperCase() + "\"\n";
		if (isPDFCreate) {
			table.addCell(createpdf.createCell(getString(R.string.total),
					(short) 14));
			table.addCell(createpdf.createCell(getString(R.string.average),
					(short) 14));
		}

		/* Income from GROUP / ACCOUNT MONTHLY BREAKDOWN - START */

		// first getting each group under income from table for grouped income
		// calculation
		Cursor c = dh.getGroupDetailsGivenTwoGroupPost("pl_c",
				"t_c", false);

		// For each income group row, every account in that group gets a row of monthly values,
		// followed by a group subtotal row.
		if (c.moveToFirst()) {
			do {

				String mainGroupName = c.getString(c
						.getColumnIndex("g_name"));

				Cursor accountList = dh.getAccountListGivenGroupName(mainGroupName);

				// A group with no accounts gets neither a header nor a subtotal row, since both
				// depend on this flag.
				boolean isHeaderPrinted = accountList.moveToFirst();
				if (isHeaderPrinted) {
					myHTML += "<tr style=\"font-weight:bold;color:#808090;text-transform:uppercase\"><td>"
							+ mainGroupName + "</td></tr>";
					myCSV += "\"" + mainGroupName.toUpperCase() + "\"\n";
					if (isPDFCreate) {
						PdfPCell groupName = createpdf.createCell(mainGroupName.toUpperCase(),
								(short) 10);
						// In the PDF the group name spans the full width; the HTML row has just
						// one cell.
						groupName.setColspan(months);
						table.addCell(groupName);
					}
				}

				// Slots 0 to n-1 add up each month across the group's accounts, and the last slot
				// adds up their totals. With two months, accounts at (10, 20) and (5, 0) leave
				// {15, 20, 35}.
				double[] temp = new double[monthsBetweenSelectedMonths.size() + 1];
				if (accountList.moveToFirst()) {

					do {
						String accountName = accountList.getString(accountList
								.getColumnIndex("aname"));

						myHTML += "<tr><td style=\"padding-left:20px;\">" + accountName
								+ "</td>";
						// Doubling any embedded quote keeps the account name inside a single
						// quoted CSV field.
						myCSV += "\"" + accountName.replace("\"", "\"\"") + "\",";
						if (isPDFCreate) {
							table.addCell(createpdf.createCell(accountName,
									(short) 1));
						}

						double total = 0.0, currentMonthTotal = 0.0;
						int eachMonthValueCounter = 0;
						// Each month's value comes from dh.getOpeningOrClosingBalanceGivenDate
						// over that month's first to last date; the counter keeps the temp slot
						// aligned with the month column.
						for (String month : monthsBetweenSelectedMonths) {
							String firstDateTemp = month.toString();
							String lastDateTemp = dh.getLastDateOfMonth(firstDateTemp);
							currentMonthTotal = dh
									.getOpeningOrClosingBalanceGivenDate(accountName,
											firstDateTemp, lastDateTemp, false, false, false);
							temp[eachMonthValueCounter] += currentMonthTotal;
							++eachMonthValueCounter;
							total += currentMonthTotal;
							myHTML += "<td align='right'>" + formatter.format(currentMonthTotal)
									+ "</td>";
							myCSV += "\"" + String.format(decimalValue, currentMonthTotal)
									+ "\",";
							if (isPDFCreate) {
								table.addCell(createpdf.createCell(
										formatter.format(currentMonthTotal),
										(short) 2));
							}
						}

						// The account's row total is also added to the group's grand-total slot.
						temp[temp.length - 1] += total;
						myHTML += "<td align='right' style=\"font-weight:bold\">"
								+ formatter.format(total) + "</td>";
						myHTML += "<td align='right' style=\"font-weight:bold\">"
								+ formatter.format(total / monthDivision) + "</td>";
						myHTML += "</tr>";
						myCSV += "\"" + String.format(decimalValue, total) + "\",";
						myCSV += "\"" + String.format(decimalValue, total / monthDivision)
								+ "\"\n";
						if (isPDFCreate) {
							table.addCell(createpdf.createCell(formatter.format(total),
									(short) 3));
							table.addCell(createpdf.createCell(
									formatter.format(total / monthDivision),
									(short) 3));
						}
					} while (accountList.moveToNext());

				}
				// Each group opens its own account cursor, so it is closed before moving to the
				// next group.
				accountList.close();

				// The subtotal row starts with an empty label cell so that the month sums line up
				// under the month columns.
				if (isHeaderPrinted) {
					myHTML += "<tr><td />";
					myCSV += "\"\",";
					if (isPDFCreate) {
						PdfPCell blankCell = createpdf.createCell("", (short) 1);
						table.addCell(blankCell);
					}

					// print the group totals when the group has at least one account
					for (int z = 0; z < temp.length - 1; ++z) {
						myHTML += "<td align='right' style=\"text-decoration:overline;font-style:italic\">"
								+ formatter.format(temp[z]) + "</td>";
						myCSV += "\"" + String.format(decimalValue, temp[z]) + "\",";
						if (isPDFCreate) {
							table.addCell(createpdf
									.createCell(formatter.format(temp[z]),
											(short) 13));
						}
					}
					myHTML += "<td align='right' style=\"text-decoration:overline;font-style:italic;font-weight:bold\">"
							+ formatter.format(temp[temp.length - 1]) + "</td>";
					myHTML += "<td align='right' style=\"text-decoration:overline;font-style:italic;font-weight:bold\">"
							+ formatter.format(temp[temp.length - 1] / monthDivision)
							+ "</td>";
					myHTML += "</tr>";

					myCSV += "\"" + String.format(decimalValue, temp[temp.length - 1])
							+ "\",";
					myCSV += "\"" + String.format(decimalValue, temp[temp.length - 1]
							/ monthDivision) + "\"\n";
					if (isPDFCreate) {
						table.addCell(createpdf.createCell(
								formatter.format(temp[temp.length - 1]),
								(short) 21));
						table.addCell(createpdf.createCell(
								formatter.format(temp[temp.length - 1] / monthDivision),
								(short) 21));
					}

				}

			} while (c.moveToNext());
		}

		c.close();
		// Blank lines separate the income block from the expense block in the CSV.
		myCSV += "\n\n";

		/* Income from GROUP / ACCOUNT MONTHLY BREAKDOWN - END */

		myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"
				+ getString(R.string.expense) + "</td>";
		// The expense section repeats the income section's header and row layout, so both share
		// the same column count.
		myCSV += "\"" + getString(R.string.expense).toUpperCase() + "\",";
		if (isPDFCreate) {
			table.addCell(createpdf.createCell(getString(R.string.expense),
					(short) 14));
		}

		String bMonth = null;
		for (String month : monthsBetweenSelectedMonths) {
			bMonth = returnMonth(month.toString());
			myHTML += "<td>" + bMonth + "</td>";
			myCSV += "\"" + bMonth.toUpperCase() + "\",";
			if (isPDFCreate) {
				table.addCell(createpdf.createCell(bMonth, (short) 14));
			}
		}

		myHTML += "<td>" + getString(R.string.total) + "</td>";
		myHTML += "<td>" + getString(R.string.average) + "</td>";
		myHTML += "</tr>";

		myCSV += "\"" + getString(R.string.total).toUpperCase() + "\",";
		myCSV += "\"" + getString(R.string.average).toUpperCase() + "\"\n";
		if (isPDFCreate) {
			table.addCell(createpdf.createCell(getString(R.string.total),
					(short) 14));
			table.addCell(createpdf.createCell(getString(R.string.average),
					(short) 14));
		}

		/* Expense from GROUP / ACCOUNT MONTHLY BREAKDOWN - START */

		// first getting each group under expense from table for grouped expense
		// calculation
		c = dh.getGroupDetailsGivenTwoGroupPost("pl_d", "t_d",
				false);

		// Same grouping, subtotal and average logic as the income loop, applied to the expense
		// groups.
		if (c.moveToFirst()) {
			do {

				String mainGroupName = c.getString(c
						.getColumnIndex("g_name"));

				Cursor accountList = dh.getAccountListGivenGroupName(mainGroupName);

				boolean isHeaderPrinted = accountList.moveToFirst();
				if (isHeaderPrinted) {
					myHTML += "<tr style=\"font-weight:bold;color:#808090;text-transform:uppercase\"><td>"
							+ mainGroupName + "</td></tr>";
					myCSV += "\"" + mainGroupName.toUpperCase() + "\"\n";
					if (isPDFCreate) {
						PdfPCell groupName = createpdf.createCell(mainGroupName.toUpperCase(),
								(short) 10);
						groupName.setColspan(months);
						table.addCell(groupName);
					}
				}

				// The accumulator is recreated for each group, so subtotals never carry over
				// between groups.
				double[] temp = new double[monthsBetweenSelectedMonths.size() + 1];

				if (accountList.moveToFirst()) {

					do {
						String accountName = accountList.getString(accountList
								.getColumnIndex("aname"));

						myHTML += "<tr><td style=\"padding-left:20px;\">" + accountName
								+ "</td>";
						myCSV += "\"" + accountName.replace("\"", "\"\"") + "\",";
						if (isPDFCreate) {
							table.addCell(createpdf.createCell(accountName,
									(short) 1));
						}

						double total = 0.0, currentMonthTotal = 0.0;
						int eachMonthValueCounter = 0;
						for (String month : monthsBetweenSelectedMonths) {
							String firstDateTemp = month.toString();
							String lastDateTemp = dh.getLastDateOfMonth(firstDateTemp);
							currentMonthTotal = dh
									.getOpeningOrClosingBalanceGivenDate(accountName,
											firstDateTemp, lastDateTemp, false, false, false);
							temp[eachMonthValueCounter] += currentMonthTotal;
							++eachMonthValueCounter;
							total += currentMonthTotal;
							myHTML += "<td align='right'>" + formatter.format(currentMonthTotal)
									+ "</td>";
							myCSV += "\"" + String.format(decimalValue, currentMonthTotal)
									+ "\",";
							if (isPDFCreate) {
								table.addCell(createpdf.createCell(
										formatter.format(currentMonthTotal),
										(short) 2));
							}
						}

						temp[temp.length - 1] += total;
						myHTML += "<td align='right' style=\"font-weight:bold\">"
								+ formatter.format(total) + "</td>";
						myHTML += "<td align='right' style=\"font-weight:bold\">"
								+ formatter.format(total / monthDivision) + "</td>";
						myHTML += "</tr>";
						myCSV += "\"" + String.format(decimalValue, total) + "\",";
						myCSV += "\"" + String.format(decimalValue, total / monthDivision)
								+ "\"\n";
						if (isPDFCreate) {
							table.addCell(createpdf.createCell(formatter.format(total),
									(short) 3));
							table.addCell(createpdf.createCell(
									formatter.format(total / monthDivision),
									(short) 3));
						}
					} while (accountList.moveToNext());
				}
				accountList.close();

				if (isHeaderPrinted) {
					myHTML += "<tr><td />";
					myCSV += "\"\",";
					if (isPDFCreate) {
						PdfPCell blankCell = createpdf.createCell("", (short) 1);
						table.addCell(blankCell);
					}

					// print the group totals when the group has at least one account
					for (int z = 0; z < temp.length - 1; ++z) {
						myHTML += "<td align='right' style=\"text-decoration:overline;font-style:italic\">"
								+ formatter.format(temp[z]) + "</td>";
						myCSV += "\"" + String.format(decimalValue, temp[z]) + "\",";
						if (isPDFCreate) {
							table.addCell(createpdf
									.createCell(formatter.format(temp[z]),
											(short) 13));
						}
					}

					myHTML += "<td align='right' style=\"text-decoration:overline;font-style:italic;font-weight:bold\">"
							+ formatter.format(temp[temp.length - 1]) + "</td>";
					myHTML += "<td align='right' style=\"text-decoration:overline;font-style:italic;font-weight:bold\">"
							+ formatter.format(temp[temp.length - 1] / monthDivision)
							+ "</td>";
					myHTML += "</tr>";

					myCSV += "\"" + String.format(decimalValue, temp[temp.length - 1])
							+ "\",";
					myCSV += "\"" + String.format(decimalValue, temp[temp.length - 1]
							/ monthDivision) + "\"\n";
					if (isPDFCreate) {
						table.addCell(createpdf.createCell(
								formatter.format(temp[temp.length - 1]),
								(short) 21));
						table.addCell(createpdf.createCell(
								formatter.format(temp[temp.length - 1] / monthDivision),
								(short) 21));
					}
				}

			} while (c.moveToNext());
		}

		c.close();

		/* Expense from GROUP / ACCOUNT MONTHLY BREAKDOWN - END */

		myHTML += "</table></body></html>";
		// The table is added only after every row exists; closing the document finishes writing
		// the PDF file.
		if (isPDFCreate) {
			doc.add(table);
			doc.close();
		}

		// Escape percent signs as HTML entities
		myHTML = myHTML.replaceAll("%", "&#37;");

		// The WebView and the browser hand-off have to run on the UI thread, while this method
		// runs on the worker thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isZenfone) {
					webView.loadDataWithBaseURL("", myHTML,
							"text/html", "UTF-8", "");
					// Consuming long presses stops the WebView's default long-press handling, such
					// as text selection.
					webView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							return true;
						}
					});
				} else {
					// create_pdf is read again from the intent because the catch block above may
					// have switched it off.
					Bundle extras = getIntent().getExtras();
					boolean isPDFCreate = false;

					if (extras != null) {
						isPDFCreate = extras.getBoolean("create_pdf");
					}
					dh.loadReportInBrowser(true, myHTML, DisplayMonthlyBreakdown.this,
							isPDFCreate);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// If the task is still running it is cancelled, and closing dh is left to onCancelled,
		// which closes it once the activity is destroyed. Otherwise dh is closed here.
		super.onDestroy();

		if (dh != null) {
			Log.i("On Destroy", "p&l account");
			if (myTask != null && myTask.getStatus() != AsyncTask.Status.FINISHED) {
				myTask.cancel(true);
			} else {
				dh.close();
			}
		}
	}

	public void initializeDatabase() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The database name comes from the globalDatabaseName preference; the fallback is an empty
		// string.
		String globalDatabaseName = sp.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
		dh = new DataHelper(globalDatabaseName, this);
	}

	/**
	 * Both platform picker listeners feed the same handlers as the Nepali picker, so validation is
	 * shared.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart = (view, year, month,
			day) -> afterStartDateSelection(year, month, day);

	private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = (view, year, month,
			day) -> afterEndDateSelection(year, month, day);

	/**
	 * Seeds each picker from the current range, turning the month to zero-based. Activity-managed
	 * dialogs are built once per id and then reused, so later openings keep the values from the
	 * first one.
	 */
	@Override
	protected Dialog onCreateDialog(int mId) {

		switch (mId) {

		case DATE_DIALOG_ID_START:

			String fd[] = op_month.split("-");
			mMonth = Integer.valueOf(fd[1]) - 1;
			mYear = Integer.valueOf(fd[0]);
			mDay = Integer.valueOf(fd[2]);
			return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);

		case DATE_DIALOG_ID_END:

			String ld[] = cl_month.split("-");
			mMonth = Integer.valueOf(ld[1]) - 1;
			mYear = Integer.valueOf(ld[0]);
			mDay = Integer.valueOf(ld[2]);
			return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);
		default:
			return null;
		}
	}

	private boolean isExternalStorageAvail() {
		String state = Environment.getExternalStorageState();

		// Only a fully mounted state counts; a read-only mount returns false, and the export is
		// refused.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	// for language change
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		setLocale();
	}

	private void setLocale() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String lang = sp.getString("languagePref", "en");
		Configuration config = getResources().getConfiguration();

		// An empty preference leaves the current configuration as it is.
		if (lang.length() > 0) {
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}

	/**
	 * Parses a year-month-day string into a calendar date and formats it as a short month name, a
	 * literal apostrophe (written as a doubled quote in the pattern) and a two-digit year.
	 */
	private String returnMonth(String dateString) {
		String String[] = dateString.split("-");
		int thisMonthInt = Integer.valueOf(String[1]);
		int thisYearInt = Integer.valueOf(String[0]);
		int thisDateInt = Integer.valueOf(String[2]);

		DateFormat df = new DateFormat();

		Calendar calendar = new GregorianCalendar(thisYearInt, thisMonthInt - 1,
				thisDateInt);

		return DateFormat.format("MMM ''yy", calendar).toString();
	}

	@Override
	public void exportButtonClicked() {

		final CharSequence[] items = { "PDF", "CSV/Excel", "HTML",
				getString(R.string.print_via_google_cloud),
				getString(R.string.share_image) };

		AlertDialog.Builder builder = new AlertDialog.Builder(
				DisplayMonthlyBreakdown.this);
		builder.setTitle(getString(R.string.export_as));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int item) {

				// Every export needs mounted external storage; the report directory is created
				// when it is missing.
				if (isExternalStorageAvail()) {
					String path = BKConstants.getBKDirectoryPath("");
					File dirPath = new File(path);
					if (!dirPath.exists()) {
						dirPath.mkdirs();
					}
					File myFile = null;
					if (item == 0) {
						SharedPreferences myPrefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						String myDefaultWebPrintStylePref = myPrefs.getString(
								"webPrintStyleForReportPref", "Print Style 2");

						// Web-print PDF for a non-accounting app or Print Style 2, otherwise a PDF
						// built by loadReport. The web-print route needs the WebView, so it is
						// refused when isZenfone is set.
						if (!Singleton.INSTANCE
								.isAccountingApplication(DisplayMonthlyBreakdown.this)
								|| myDefaultWebPrintStylePref.equals("Print Style 2")) {
							if (isZenfone) {
								Toast.makeText(DisplayMonthlyBreakdown.this,
										getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT)
										.show();
								return;
							}
							final ProgressDialog pd = new ProgressDialog(
									DisplayMonthlyBreakdown.this);

							pd.setMessage(getString(R.string.in_progress));
							pd.setCancelable(false);
							pd.setIndeterminate(true);
							pd.show();

							String fileName = dh.get_company_name() + "_Monthly_Breakdown_"
									+ op_month + " - " + cl_month + ".pdf";
							// Every dash, including the ones in the dates and the " - " separator,
							// becomes an underscore, so this name differs from the one loadReport
							// uses.
							fileName = fileName.replace("-", "_");
							myFile = new File(dirPath, fileName);
							// Any existing file with this name is removed before the print job
							// writes it again.
							if (myFile.exists()) {
								myFile.delete();
							}

							final File finalMyFile = myFile;
							BKConstants.createWebPrintJob(DisplayMonthlyBreakdown.this,
									webView, myFile.getAbsolutePath(),
									new BKConstants.PdfCreateListener() {

										@Override
										public void success() {
											// The print callback can arrive after the activity has
											// gone, so the dialog and follow-up are skipped then.
											if (!isDestroyed() && !isFinishing()) {
												if (pd != null && pd.isShowing()) {
													pd.dismiss();
												}
												dh.postExportReportDialog(
														finalMyFile,
														dh.get_company_name()
																+ ": "
																+ getString(R.string.monthly_breakdown)
																+ " - "
																+ dh.dateSqliteToNormal(op_month)
																+ " "
																+ getString(R.string.to)
																+ " "
																+ dh.dateSqliteToNormal(cl_month),
														items[item].toString(),
														DisplayMonthlyBreakdown.this);
											}
										}
									});
						} else {
							// Reusing the same intent keeps the from and to extras, so the
							// relaunched activity rebuilds the same range with create_pdf set.
							Intent intent = getIntent();
							intent.putExtra("create_pdf", true);
							intent.putExtra("cloud_print", false);
							startActivity(intent);
							finish();
							return;
						}
					} else if (item == 3) {
						if (isZenfone) {
							Toast.makeText(DisplayMonthlyBreakdown.this,
									getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT)
									.show();
							return;
						}
						dh.createWebPrintJob(webView, DisplayMonthlyBreakdown.this);
					}

					else if (item == 1) { // CSV Format

						String fileName = dh.get_company_name() + "_Monthly_Breakdown_"
								+ op_month + " - " + cl_month + ".csv";

						myFile = new File(dirPath, fileName);
						// Try-with-resources closes the stream on both paths; getBytes uses the
						// platform default charset, which is UTF-8 on Android.
						try (FileOutputStream output = new FileOutputStream(
									myFile.getAbsolutePath())) {
							output.write(myCSV.getBytes());
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DisplayMonthlyBreakdown.this,
									getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							return;
						}
					} else if (item == 2) { // HTML format

						String fileName = dh.get_company_name() + "_Monthly_Breakdown_"
								+ op_month + " - " + cl_month + ".html";

						myFile = new File(dirPath, fileName);
						try (FileOutputStream output = new FileOutputStream(
									myFile.getAbsolutePath())) {
							output.write(myHTML.getBytes());
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DisplayMonthlyBreakdown.this,
									getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							return;
						}
					} else if (item == 4) {
						if (isZenfone) {
							Toast.makeText(DisplayMonthlyBreakdown.this,
									getString(R.string.images_cant_captured),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Measuring with UNSPECIFIED gives the full content height, not the screen
						// height, so the capture includes the whole report.
						webView.measure(
								View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,
										View.MeasureSpec.UNSPECIFIED),
								View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,
										View.MeasureSpec.UNSPECIFIED));
						webView.layout(0, 0, webView.getMeasuredWidth(),
								webView.getMeasuredHeight());
						webView.setDrawingCacheEnabled(true);
						webView.buildDrawingCache();
						Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
								webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						Paint paint = new Paint();
						int iHeight = bitmap.getHeight();
						canvas.drawBitmap(bitmap, 0, iHeight, paint);
						// The WebView renders into the bitmap through this canvas.
						webView.draw(canvas);
						if (bitmap != null) {
							try {
								ArrayList<Uri> files = new ArrayList<Uri>();
								int number = 0;

								// The capture is cut into 750-pixel slices, rounding up: a height
								// of 1800 gives 2 full slices plus one 300-pixel slice, so 3 in
								// all.
								number = iHeight % 750 == 0 ? Math.abs(iHeight / 750)
										: Math.abs(iHeight / 750) + 1;
								int height = 0;
								int ctr = 0;
								for (int z = 0; z < number; ++z) {
									Bitmap b = null;

									// Only the last slice can be shorter than 750 pixels, and it
									// takes just the remaining height.
									if ((iHeight - height) < 750) {
										b = Bitmap.createBitmap(bitmap, 0, 750 * z,
												bitmap.getWidth(), iHeight - height);
									}

									else {
										b = Bitmap.createBitmap(bitmap, 0, 750 * z,
												bitmap.getWidth(), 750);
									}

									// ctr is incremented only after the File is built, so each
									// saved image and its URI share the same index.
									dh.saveToJPEG(b, "BKImage" + ctr + ".png");
									height += 750;
									b.recycle();
									File imagePath = new File(path,
											"BKImage" + ctr++ + ".png");

									// The authority has to match the FileProvider declared for the
									// app, or getUriForFile throws and the catch below ends the
									// share.
									files.add(FileProvider.getUriForFile(
											DisplayMonthlyBreakdown.this,
											"com.zalvimex.provider",
											imagePath));
								}

								bitmap.recycle();
								Toast.makeText(getApplicationContext(),
										getString(R.string.images_captured_share_now),
										Toast.LENGTH_LONG).show();
								// All slices are shared together in one multi-item intent.
								Intent shareIntent = new Intent();
								shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
								shareIntent.putExtra(Intent.EXTRA_SUBJECT,
										dh.get_company_name());
								shareIntent.setType("image/*");
								shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
										files);
								startActivity(shareIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// CSV and HTML reach the post-export dialog only after a successful write,
					// because write failures return earlier.
					if (item == 1 || item == 2) {
						dh.postExportReportDialog(myFile, dh.get_company_name() + ": "
								+ getString(R.string.monthly_breakdown) + " - "
								+ dh.dateSqliteToNormal(op_month) + " "
								+ getString(R.string.to) + " "
								+ dh.dateSqliteToNormal(cl_month), items[item].toString(),
								DisplayMonthlyBreakdown.this);
					}
				} else {
					Toast.makeText(
							DisplayMonthlyBreakdown.this,
							getString(R.string.extern_storage_not_available) + " "
									+ getString(R.string.export_failed),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Created while the activity object is constructed, using the converter from Singleton.
	 */
	CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(
			getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());

	private void showNepaliStartDatePicker() {
		nepaliDatePicker.showDatePickerDialog(op_month, "StartDatePicker",
				this::afterStartDateSelection);
	}

	private void showNepaliEndDatePicker() {
		nepaliDatePicker.showDatePickerDialog(cl_month, "EndDatePicker",
				this::afterEndDateSelection);
	}

	/* ---CODE RELATED TO CUSTOM NEPALI DATE---- START ---- */

	private void afterStartDateSelection(int year, int monthOfYear, int dayOfMonth) {
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;

		// The helper is given a one-based month. The start date must not be after today or before
		// dh.getFinYear; only then is the end picker shown.
		start_date = dh.returnDate(mYear, mMonth + 1, mDay);

		String finDate = dh.getFinYear();

		if (start_date.compareTo(dh.current_date()) > 0) {
			Toast.makeText(this, getString(R.string.from_less_today), Toast.LENGTH_SHORT)
					.show();
		} else if (start_date.compareTo(finDate) < 0) {
			Toast.makeText(
					this,
					getString(R.string.from_less_to_fin_yr) + " "
							+ dh.dateSqliteToNormal(finDate), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
			SharedPreferences sp = Singleton.INSTANCE
					.getSharedPreferences(DisplayMonthlyBreakdown.this);
			if (sp.getBoolean("nepaliDatePref", false)) {
				showNepaliEndDatePicker();
			} else {
				showDialog(DATE_DIALOG_ID_END);
			}
		}
	}

	private void afterEndDateSelection(int year, int monthOfYear, int dayOfMonth) {
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;

		end_date = dh.returnDate(mYear, mMonth + 1, mDay);
		// An end date after today is rejected with a toast, and the selection stops there.
		if (end_date.compareTo(dh.current_date()) > 0) {
			Toast.makeText(this, getString(R.string.to_less_last_date_month),
					Toast.LENGTH_SHORT).show();
		} else {
			checkDates();
		}
	}

	/* ---CODE RELATED TO CUSTOM NEPALI DATE---- END---- */

	private void checkDates() {

		// Dates are compared as sortable strings. A valid range relaunches this activity with the
		// new extras, and both export flags reset so the reload only displays.
		if (start_date.compareTo(end_date) > 0) {
			Toast.makeText(this, getString(R.string.from_less_to), Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent intent = getIntent();
			intent.putExtra("from_date", start_date);
			intent.putExtra("to_date", end_date);
			intent.putExtra("create_pdf", false);
			intent.putExtra("cloud_print", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(intent);
		}
	}

	private class LoadReport extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Created when the task is constructed, which happens on the UI thread in onCreate.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				DisplayMonthlyBreakdown.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.in_progress));
			// Cancelling the progress dialog cancels the task and closes the activity.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					myTask.cancel(true);
					finish();
				}
			});
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				loadReport();
			} catch (DocumentException e) {
				e.printStackTrace();
			}

			// Returns true whenever loadReport does not throw an unchecked exception, including
			// after a caught DocumentException, so onPostExecute always runs its success branch.
			return true;

		}

		@Override
		protected void onCancelled(Boolean result) {
			// Works with onDestroy: when the task was cancelled because the activity was
			// destroyed, this is where dh gets closed.
			if (isDestroyed() && dh != null) {
				dh.close();
			}
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (success) {
				Bundle extras = getIntent().getExtras();
				boolean isPDFCreate = false;
				boolean isCloudPrint = false;

				if (extras != null) {
					isPDFCreate = extras.getBoolean("create_pdf");
					isCloudPrint = extras.getBoolean("cloud_print");
				}

				// Rebuilds the name loadReport used when writing the PDF, so both must stay in
				// step.
				String fileName = dh.get_company_name() + "_Monthly_Breakdown_" + op_month
						+ " - " + cl_month + ".pdf";
				File dirPath = new File(BKConstants.getBKDirectoryPath(""));
				File myFile = new File(dirPath, fileName);

				// With cloud_print set, the created file is shown in a toast and sent to
				// PrintDialogActivity through a FileProvider URI.
				if (isCloudPrint) {
					Toast.makeText(DisplayMonthlyBreakdown.this,
							myFile.getAbsolutePath() + " " + getString(R.string.created),
							Toast.LENGTH_LONG).show();
					Uri path = FileProvider.getUriForFile(DisplayMonthlyBreakdown.this,
							"com.zalvimex.provider", myFile);
					Intent printIntent = new Intent(DisplayMonthlyBreakdown.this,
							PrintDialogActivity.class);
					printIntent.setDataAndType(path, "application/pdf");
					printIntent.putExtra("title", myFile.getAbsolutePath());
					startActivity(printIntent);
				}

				// A PDF created without cloud_print opens the post-export dialog for that file.
				if (!isCloudPrint && isPDFCreate) {

					dh.postExportReportDialog(
							myFile,
							dh.get_company_name()
									+ ": "
									+ getString(R.string.monthly_breakdown)
									+ " - "
									+ dh.dateSqliteToNormal(op_month)
									+ " "
									+ getString(R.string.to) + " "
									+ dh.dateSqliteToNormal(cl_month), "PDF",
							DisplayMonthlyBreakdown.this);
				}
			}
		}
	}
}
