/*
 * Displays one journal, payment, receipt or contra voucher as a printable report. loadWebView
 * reads the voucher header, the party account, the company row and the voucher lines from the
 * database. In one pass it builds three matching outputs: an HTML page in myHTML, an optional
 * iText PDF, and fixed-width receipt text in myPrinter for a thermal printer. onCreate takes the
 * voucher id and type from the intent and opens the DataHelper, then either exports a PDF and
 * finishes or shows the page. The share and print sheets later reuse the myHTML, myPrinter and
 * webView state left by the last render.
 */
package com.zalvimex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zalvimex.dialogs.PrintBottomSheetDialog;
import com.zalvimex.dialogs.ShareBottomSheetDialog;
import com.zalvimex.model.PaymentDetails;
import com.zalvimex.thermalprinter.ReceiptCreator;
import com.rensavik.dateconverter.DateConverter;
import com.rensavik.dateconverter.Model;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Activity-wide lint suppressions for the color resources and WebView settings used below.
 */
@SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
public class DisplayJournalExpenseIncomeVoucher extends ReportsBaseActivity {
	// Opened by initializeDatabase, replaced after every return from another activity, and closed
	// in onDestroy; every query in the report goes through it.
	private DataHelper dh;
	// Comes from the "voucher_no" extra and stays 0 when the intent has no extras; its decimal
	// string is the key passed to each DataHelper voucher query.
	int voucherId;
	// Created only when the report is shown in place; in browser mode it stays null, which the
	// page-finished hook checks before use.
	private WebView webView;
	// Holds the full page from the latest loadWebView call; the browser button, the browser-mode
	// path and the "html_string" print result all read this field.
	String myHTML = null;
	// email_id is overwritten by each party account row read in loadWebView and stays null when no
	// party block is drawn; it is passed to the export dialog as the recipient.
	String companyName, vType, email_id;
	// Read from the "isZenfone" preference; true replaces the WebView with a button that opens the
	// HTML in a browser, and also changes the PDF, image and print paths.
	boolean isZenfone;

	// Read once in onCreate; values 10 to 13 on a journal voucher add a customer or supplier block
	// and pick which header column names that account.
	private short vchSubType;
	// Reloaded at the start of each loadWebView call; setNepaliDate returns an empty string while
	// it is false.
	boolean nepaliDatePref = false;
	// Reset to empty at the start of each loadWebView call and then appended in the same order as
	// the HTML, so thermalPrinter always prints the latest render.
	String myPrinter;
	// Line width for every ReceiptCreator row and dashed line, read from preferences before any
	// receipt row is built.
	int MAX_LENGTH = 0;
	// Keeps the stream handed to PdfWriter so exportPdf can close it when building the report
	// throws.
	private FileOutputStream pdfOutputStream;

	// The theme must be set before super.onCreate and setContentView so the inflated views use it.
	// Whole-document drawing must be switched on before any WebView exists, so it comes before the
	// WebView is created. The activity then either exports a PDF and finishes with no UI, or
	// renders the report and wires up the share and print buttons.
	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme resource id stored under "theme" is used, falling back to CustomActionBarTheme
		// when none is saved.
		final SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		setTheme(sharedPref.getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(savedInstanceState);

		// draw the whole document, not only the visible part
		WebView.enableSlowWholeDocumentDraw();

		// The layout supplies rl_main_invoice, lineView and the share and print buttons that later
		// steps look up by id.
		setContentView(R.layout.display_invoice_new);

		BKConstants.findViews(this,findViewById(android.R.id.content) );

		new FlurryEvent().logEvent(getClass().getSimpleName());

		// start DB connectivity
		initializeDatabase();
		// The launching intent must carry "voucher_type", because vType is dereferenced when the
		// title is chosen just below.
		Bundle extras = getIntent().getExtras();
		boolean exportPdf = false;
		if (extras != null) {
			voucherId = extras.getInt("voucher_no");
			vType = extras.getString("voucher_type");
			// With "export_pdf" true the activity writes the PDF, returns its path and finishes
			// without showing anything.
			exportPdf = extras.getBoolean("export_pdf");
		}

		ActionBar actionBar = getSupportActionBar();

		// Enable the Up button
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Payment vouchers are titled Expense and receipt vouchers Income; any other type shows
		// its raw type string. loadWebView repeats the same mapping for the report heading.
		if (vType.equals(getString(R.string.v_type_payment))) {
			actionBar.setTitle(getString(R.string.expense));
		}else if (vType.equals(getString(R.string.v_type_receipt))) {
			actionBar.setTitle(getString(R.string.income));
		}else
			actionBar.setTitle(vType);

		// The subtitle shows the serial voucher number from the database rather than the internal
		// id.
		actionBar.setSubtitle(dh.getSerialVoucherNo(Integer.toString(voucherId)));

		// Must be read before loadWebView, which uses it to choose the party account column and
		// the party block.
		vchSubType = dh.getJournalVchSubType(Integer.toString(voucherId));

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.rl_main_invoice);

		isZenfone = prefs.getBoolean("isZenfone", false);

		// The WebView fills the area above lineView and renders in software. Zoom is enabled with
		// the on-screen controls hidden, and the page opens in overview mode.
		if (!isZenfone) {
			RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			wvParams.addRule(RelativeLayout.ABOVE, R.id.lineView);
			webView = new WebView(this);
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //render in software
			rlMain.addView(webView, wvParams);

			WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
		} else {
			// In browser mode a centered button reopens myHTML in a browser. By the time the user
			// can tap it, loadWebView has already filled the field later in this method.
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			Button button = new Button(this);
			button.setText(getString(R.string.open_in_browser));

			rlMain.addView(button, buttonParams);

			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dh.loadReportInBrowser(false, myHTML,
							DisplayJournalExpenseIncomeVoucher.this, false);
				}
			});
		}

		// The company name must be known before the export or render, since both the PDF file name
		// and the company block use it.
		companyName = dh.get_company_name();

		// Errors from exporting or rendering are only logged. On the export path the activity
		// finishes and returns before setUpNewUi, so the share and print buttons are wired only
		// when the report is shown.
		try {
			if (exportPdf) {
				File pdfFile = exportPdf();
				Intent intent = new Intent();
				if (pdfFile != null) {
					intent.putExtra("file_path", pdfFile.getAbsolutePath());
				}
				// "v_id" is always returned, while "file_path" is added only when a file was
				// produced. RESULT_OK likewise means the PDF exists.
				intent.putExtra("v_id", voucherId + "");
				setResult(pdfFile != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
				finish();
				return;
			} else {
				loadWebView(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setUpNewUi();

	}

	// Builds the report top to bottom so all three outputs share one order: title, party block
	// beside company block, voucher number and date, particulars table, total, remarks and
	// signature. Preferences are reread on every call, so a return from settings shows the new
	// options. With exportPdf true the same steps also add PDF elements, and the document is
	// closed near the end. DocumentException is thrown when the PDF file cannot be opened.
	private void loadWebView(boolean exportPdf) throws DocumentException {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// The decimal count is used as both the minimum and maximum fraction digits. With "2", a
		// value of 1234.5 formats as 1,234.50 under en_US; a value that is not numeric makes
		// Integer.valueOf throw.
		String decimalSeperatorPref = prefs.getString("noOfDecimalPref", "2");

		String currencyFormatPref = prefs.getString("currencyFormatPref", "en_US");
		// The preference must be language_COUNTRY, because the second part is read unchecked.
		// "de_DE" gives 1.234,50 for 1234.5, and a value with no underscore throws
		// ArrayIndexOutOfBoundsException.
		String[] localeItems = currencyFormatPref.split("_");
		NumberFormat formatter = NumberFormat.getNumberInstance(new Locale(
				localeItems[0], localeItems[1]));
		formatter.setMinimumFractionDigits(Integer
				.valueOf(decimalSeperatorPref));
		formatter.setMaximumFractionDigits(Integer
				.valueOf(decimalSeperatorPref));
		// retrieve currency symbol
		String currencySymbol = prefs.getString("currencySymbolPref", "$");

		// Narration Pref
		boolean narration_pref = prefs.getBoolean("narrationInvoicePref", true);

		// These two switches decide whether the logo and the signature image appear in the HTML
		// and the PDF.
		boolean logoPref = prefs.getBoolean("companyLogoPref", true);
		boolean signPref = prefs.getBoolean("companySignPref", true);

		// These labels prefix both the company and the party registration numbers as "label:
		// value"; defaults come from string resources.
		String taxNo = prefs.getString("taxNoInvoicePref", getString(R.string.tax_no));
		String taxNo2 = prefs.getString("taxNo2InvoicePref", getString(R.string.tax_no2));
		String taxNo3 = prefs.getString("taxNo3InvoicePref", getString(R.string.tax_no3));

		nepaliDatePref = prefs.getBoolean("nepaliDatePref", false);

		// Clearing the receipt text here keeps a re-render from appending a second copy of the
		// report to the earlier one.
		myPrinter = "";
		MAX_LENGTH = BKConstants.getMaxLengthThermalPrinter(prefs);
		Document document = null;

		// write to pdf file
		if (exportPdf) {
			// Slashes in the file name become underscores, so a company name or serial with "/"
			// cannot point into a subdirectory. For example, "A/B", "Journal" and "J-7" give
			// A_B_Journal_J-7.pdf.
			document = new Document();
			String filename = companyName + "_" + vType + "_"
					+ dh.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf";

			String path = BKConstants.getBKDirectoryPath("");
			FileOutputStream os = null;
			File dir = new File(path);

			File f = new File(dir, filename.replace("/", "_"));

			// The stream is kept in pdfOutputStream before the writer is attached, so exportPdf
			// can close it if a later step fails. Any open failure is rethrown as
			// DocumentException.
			try {
				os = new FileOutputStream(f);
				pdfOutputStream = os;
				PdfWriter.getInstance(document, os);

			} catch (Exception e) {
				e.printStackTrace();
				throw new DocumentException(e);
			}

			// The document must be open before the first add below.
			document.open();
		}

		// When the voucher has no row, the amount stays 0, the date, party and narration stay
		// null, and there are no payment details.
		double voucherAmount=0;
		String vDate = null,totalAccountPair = null, narration=null;
		PaymentDetails paymentDetails = null;

		// Only the first header row is read. Sub types 10 and 11 take the party from the debit
		// column, 12 and 13 from the credit column, and any other sub type leaves it null.
		Cursor c = dh.getVoucherDetails(Integer.toString(voucherId));
		if (c.moveToFirst()) {
			voucherAmount = c.getDouble(c
					.getColumnIndex("amount"));

			// Journal entries single account
			if (vchSubType == 10 || vchSubType == 11){
				totalAccountPair = c.getString(c
						.getColumnIndex("debit"));
			} else if (vchSubType == 12 || vchSubType == 13){
				totalAccountPair = c.getString(c
						.getColumnIndex("credit"));
			}

			vDate = c.getString(c.getColumnIndex("date"));
			narration = c.getString(c.getColumnIndex("narration"));

			String paymentMode = c
					.getString(c
							.getColumnIndex("payment_mode"));
			String paymentCardNumber = c
					.getString(c
							.getColumnIndex("card_number"));
			String bankName = c.getString(c
					.getColumnIndex("bank_name"));
			String transactionRemarks = c
					.getString(c
							.getColumnIndex("transaction_remarks"));

			// Payment mode, card number, bank and remarks are kept together here for the Remarks
			// paragraph built after the total.
			paymentDetails = new PaymentDetails(paymentMode,
					paymentCardNumber, bankName, transactionRemarks);
		}
		c.close();

		String vName = "";
		// Supplies the fonts and createCell used for every PDF cell; it is created even when no
		// PDF is written.
		createPDF pdfHelper = new createPDF(this);

		if (vType.equals(getString(R.string.v_type_payment))) {
			vName = getString(R.string.expense);
		}else if (vType.equals(getString(R.string.v_type_receipt))) {
			vName = getString(R.string.income);
		} else {
			vName = vType;
		}

		// Table widths are written as &#37; rather than a literal percent sign; the replaceAll at
		// the end of this method turns any other percent sign into the same entity.
		myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>"
				+ "body{font-size:12px;}"
				+ "table,p{font-size:12px;}"
				+ "</style></head><body style='font-family:Calibri;'>"

				+ "<center><h3 style='text-transform:uppercase'>"
				+ vName
				+ "</h3></center>";

		// The outer table has two halves: the left cell holds the party block and the right cell
		// holds the company block.
		myHTML += "<table width=100&#37;><tr>"
				+ "<td width=50&#37;>";

		// The PDF title is centered in the company-name font, followed by a blank line.
		if (exportPdf) {
			Paragraph pTitle = new Paragraph(vName,
					pdfHelper.textCompanyName);
			pTitle.setAlignment(Element.ALIGN_CENTER);
			document.add(pTitle);
			document.add( Chunk.NEWLINE );
		}

		PdfPTable reportBody=null, mainTable = null;
		if (exportPdf) {
			// This two-column table mirrors the HTML outer table. Each side is a one-column table
			// wrapped in a borderless cell, and the left side is always added first.
			mainTable = new PdfPTable(2);
			mainTable.setWidthPercentage(100f);
		}

		// thermal printer rows of the customer/supplier block
		String customerPrinter = "";

		// Only journal vouchers with sub types 10 to 13 get a party block. Its receipt rows
		// collect in customerPrinter, not myPrinter, so they can follow the company rows even
		// though they are built first.
		if (vType.equals(getString(R.string.v_type_journal)) &&
				(vchSubType == 10 || vchSubType == 12 || vchSubType == 11 || vchSubType == 13)) {

			if (exportPdf) {
				reportBody = new PdfPTable(1);
				reportBody.setWidthPercentage(100f);
			}
			String sName;
			// Sub types 10 and 12 label the party Customer; 11 and 13 label it Supplier.
			if (vchSubType == 10 || vchSubType == 12){
				sName = getString(R.string.customer);
				myHTML += "<table width=100&#37;><tr style=\"font-weight:bold;\"><td>"
						+ sName
						+ ":</td></tr>";

				if (exportPdf) {
					reportBody.addCell(pdfHelper.createCell(sName + ":",
							(short) 4));
				}
				customerPrinter = customerPrinter + ReceiptCreator.createRow(sName + ":", MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
			}else {
				sName = getString(R.string.supplier);
				myHTML += "<table width=100&#37;><tr style=\"font-weight:bold;\"><td>"
						+ sName
						+ ":</td></tr>";
				if (exportPdf) {
					reportBody.addCell(pdfHelper.createCell(sName + ":",
							(short) 4));
				}
				customerPrinter = customerPrinter + ReceiptCreator.createRow(sName + ":", MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
			}

			// Every account_detail row whose aname equals the party account adds one block of
			// rows. With no match, only the Customer or Supplier label is drawn.
			Cursor accounts = dh.db.query("account_detail",
					null, "aname" + "=?",
					new String[] { totalAccountPair }, null, null, null);
			if (accounts.moveToFirst()) {
				do {

					String add1 = accounts.getString(accounts
							.getColumnIndex("address"));
					String add2 = accounts.getString(accounts
							.getColumnIndex("address2"));
					email_id = accounts.getString(accounts
							.getColumnIndex("email_id"));
					String phone = accounts.getString(accounts
							.getColumnIndex("phone"));
					String taxRegn = accounts
							.getString(accounts
									.getColumnIndex("tax_regn"));
					String taxRegn2 = accounts.getString(accounts
							.getColumnIndex("tax_regn2"));
					String taxRegn3 = accounts.getString(accounts
							.getColumnIndex("tax_regn3"));

					// The shown name comes from dh.getDisplayName for the account rather than from
					// the queried row.
					String displayName = dh
							.getDisplayName(totalAccountPair);
					myHTML += "<tr style=\"font-weight:bold;\"><td>"
							+ displayName + "</td></tr>";
					if (exportPdf) {
						reportBody
								.addCell(pdfHelper
										.createCell(
												displayName,
												(short) 4));
					}
					customerPrinter = customerPrinter + ReceiptCreator.createRow(displayName, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					// Each optional field follows the same rule: null, empty or the text "0" skips
					// the row in all three outputs. The company fields below use the same test.
					if (add1 != null && !add1.equals("0") && add1.length() > 0) {
						myHTML += "<tr><td>" + add1
								+ "</td></tr>";
						if (exportPdf) {
							reportBody
									.addCell(pdfHelper
											.createCell(add1,
													(short) 5));
						}
						customerPrinter = customerPrinter + ReceiptCreator.createRow(add1, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					}
					if (add2 != null && !add2.equals("0") && add2.length() > 0) {
						myHTML += "<tr><td>" + add2
								+ "</td></tr>";
						if (exportPdf) {
							reportBody
									.addCell(pdfHelper
											.createCell(add2,
													(short) 5));
						}
						customerPrinter = customerPrinter + ReceiptCreator.createRow(add2, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					}
					if (email_id != null && !email_id.equals("0") && email_id.length() > 0) {
						myHTML += "<tr><td>"
								+ email_id + "</td></tr>";
						if (exportPdf) {
							reportBody
									.addCell(pdfHelper
											.createCell(
													email_id,
													(short) 5));
						}
						customerPrinter = customerPrinter + ReceiptCreator.createRow(email_id, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					}
					if (phone != null && !phone.equals("0") && phone.length() > 0) {
						myHTML += "<tr><td>" + phone
								+ "</td></tr>";
						if (exportPdf) {
							reportBody
									.addCell(pdfHelper
											.createCell(phone,
													(short) 5));
						}
						customerPrinter = customerPrinter + ReceiptCreator.createRow(phone, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					}
					// Registration numbers are shown in bold as "label: value" using the
					// configured tax labels.
					if (taxRegn != null && !taxRegn.equals("0") && taxRegn.length() > 0) {
						myHTML += "<tr style=\"font-weight:bold;\"><td>"
								+ taxNo
								+ ": "
								+ taxRegn
								+ "</td></tr>";
						if (exportPdf) {
							reportBody.addCell(pdfHelper
									.createCell(
											taxNo
													+ ": "
													+ taxRegn,
											(short) 4));
						}
						customerPrinter = customerPrinter + ReceiptCreator.createRow(taxNo + ": " + taxRegn,MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					}
					if (taxRegn2 != null && !taxRegn2.equals("0") && taxRegn2.length() > 0) {
						myHTML += "<tr style=\"font-weight:bold;\"><td>"
								+ taxNo2
								+ ": "
								+ taxRegn2
								+ "</td></tr>";
						if (exportPdf) {
							reportBody.addCell(pdfHelper
									.createCell(
											taxNo2
													+ ": "
													+ taxRegn2,
											(short) 4));
						}
						customerPrinter = customerPrinter + ReceiptCreator.createRow(taxNo2 + ": " + taxRegn2,MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					}
					if (taxRegn3 != null && !taxRegn3.equals("0") && taxRegn3.length() > 0) {
						myHTML += "<tr style=\"font-weight:bold;\"><td>"
								+ taxNo3
								+ ": "
								+ taxRegn3
								+ "</td></tr>";
						if (exportPdf) {
							reportBody.addCell(pdfHelper
									.createCell(
											taxNo3
													+ ": "
													+ taxRegn3,
											(short) 4));
						}
						customerPrinter = customerPrinter + ReceiptCreator.createRow(taxNo3 + ": " + taxRegn3,MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					}
					// A dashed receipt line closes each party account block.
					customerPrinter = customerPrinter + ReceiptCreator.createRepeatCharacterLine("-",MAX_LENGTH, null);
				} while (accounts.moveToNext());
			}
			accounts.close();
			myHTML += "</table>";

			if (exportPdf) {
				// The party table becomes the left cell of mainTable.
				PdfPCell cell = new PdfPCell(reportBody);
				cell.setBorder(Rectangle.NO_BORDER);
				mainTable.addCell(cell);
			}


		} else {
			// Vouchers without a party block still get an empty left column. That keeps the
			// company block in the right half of both the HTML and the two-column PDF table.
			myHTML += "<table width=100&#37;><tr><td></td></tr>";

			if (exportPdf) {
				reportBody = new PdfPTable(1);
				reportBody.setWidthPercentage(100f);

				reportBody.addCell(pdfHelper.createCell("", (short) 4)); //blank row

			}
			myHTML += "</table>";

			if (exportPdf) {
				PdfPCell cell = new PdfPCell(reportBody);
				cell.setBorder(Rectangle.NO_BORDER);
				mainTable.addCell(cell);
			}
			// With no party block, no party rows are appended to the receipt text.
			customerPrinter = "";
		}

		if (exportPdf) {
			// A new one-column table collects the company side of the PDF.
			reportBody = new PdfPTable(1);
			reportBody.setWidthPercentage(100f);
		}

		myHTML += "</td><td width=50&#37;><table width=100&#37;>";

		// The receipt text starts with the centered heading, then the company rows, then any party
		// rows.
		myPrinter = myPrinter + ReceiptCreator.createRow(vName, MAX_LENGTH, ReceiptCreator.ALIGN_CENTER, null);

		String add1, add2, email, phone, taxRegistrationNumber, taxRegistrationNumber2, taxRegistrationNumber3;

		// retrieve company details from company table
		Cursor companyDetails = dh.db.query("company", null,
				null, null, null, null, null);
		// Every row of the company table is rendered, and each row repeats the logo check and all
		// the company fields.
		if (companyDetails.moveToFirst()) {
			do {
				add1 = companyDetails.getString(companyDetails
						.getColumnIndex("address1"));
				add2 = companyDetails.getString(companyDetails
						.getColumnIndex("address2"));
				email = companyDetails.getString(companyDetails
						.getColumnIndex("email_id"));
				phone = companyDetails.getString(companyDetails
						.getColumnIndex("phone"));
				taxRegistrationNumber = companyDetails
						.getString(companyDetails
								.getColumnIndex("tax_regn"));
				taxRegistrationNumber2 = companyDetails
						.getString(companyDetails
								.getColumnIndex("tax_regn2"));
				taxRegistrationNumber3 = companyDetails
						.getString(companyDetails
								.getColumnIndex("tax_regn3"));

				// The logo is shown only when its path is set, the file exists and the logo
				// preference is on. A value from BKConstants.randomCacheKey is appended to the
				// image URL.
				String logoPath = dh.getLogoPath(null);
				if (logoPath != null && logoPath.length() != 0 && logoPref) {
					if (new File(logoPath).exists()) {
						myHTML += "<tr style=\"font-weight:bold;\"><td align=right>"
								+ "<img src=\"file://"
								+ logoPath
								+ BKConstants.randomCacheKey() + "\" width=150px align=right" + " /></td></tr>";
						if (exportPdf) {
							Image image = null;
							// If iText cannot load the logo, the error is logged and the PDF omits
							// the image, while the HTML still links to it.
							try {
								image = Image.getInstance(logoPath);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (image != null) {
								// scaleToFit keeps the aspect ratio inside a 100 by 100 box, so a
								// 400 by 200 image becomes 100 by 50.
								image.scaleToFit(100, 100);
								PdfPCell cell = new PdfPCell(image);
								cell.setBorder(Rectangle.NO_BORDER);
								cell.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);

								reportBody.addCell(cell);
							}
						}
					}
				}

				// Company Name
				myHTML += "<tr style=\"font-weight:bold;\"><td align=right>"
						+ companyName + "</td></tr>";
				if (exportPdf) {
					reportBody
							.addCell(pdfHelper
									.createCell(companyName,
											(short) 7));
				}

				// On the receipt the company rows are left-aligned, while the HTML aligns them
				// right.
				myPrinter = myPrinter + ReceiptCreator.createRow(companyName, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);

				// Company address, email etc
				if (add1 != null && add1.length() != 0 && !add1.equals("0")) {
					myHTML += "<tr><td align=right>"
							+ add1 + "</td></tr>";
					if (exportPdf) {
						reportBody.addCell(pdfHelper.createCell(add1,
								(short) 6));
					}
					myPrinter = myPrinter + ReceiptCreator.createRow(add1, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
				}
				if (add2 != null && add2.length() != 0 && !add2.equals("0")) {
					myHTML += "<tr><td align=right>"
								+ add2 + "</td></tr>";
					if (exportPdf) {
						reportBody.addCell(pdfHelper.createCell(add2,
								(short) 6));
					}
					myPrinter = myPrinter + ReceiptCreator.createRow(add2, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
				}
				if (email != null && email.length() != 0 && !email.equals("0")) {
					myHTML += "<tr><td align=right>"
							+ email + "</td></tr>";
					if (exportPdf) {
						reportBody.addCell(pdfHelper.createCell(email,
								(short) 6));
					}
					myPrinter = myPrinter + ReceiptCreator.createRow(email, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
				}
				if (phone != null && phone.length() != 0 && !phone.equals("0")) {
					myHTML += "<tr><td align=right>"
							+ phone + "</td></tr>";
					if (exportPdf) {
						reportBody.addCell(pdfHelper.createCell(phone,
								(short) 6));
					}
					myPrinter = myPrinter + ReceiptCreator.createRow(phone, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
				}
				// Tax Reg No
				if (taxRegistrationNumber != null
						&& taxRegistrationNumber.length() != 0
						&& !taxRegistrationNumber.equals("0")) {
					myHTML += "<tr style=\"font-weight:bold;\"><td align=right>"
							+ taxNo + ": " + taxRegistrationNumber
							+ "</td></tr>";
					if (exportPdf) {
						reportBody
								.addCell(pdfHelper
										.createCell(
												taxNo
														+ ": "
														+ taxRegistrationNumber,
												(short) 7));
					}
					myPrinter = myPrinter + ReceiptCreator.createRow(taxNo + ": " + taxRegistrationNumber, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
				}
				// Tax Reg No 2
				if (taxRegistrationNumber2 != null
						&& taxRegistrationNumber2.length() != 0
						&& !taxRegistrationNumber2.equals("0")) {
					myHTML += "<tr style=\"font-weight:bold;\"><td align=right>"
							+ taxNo2 + ": " + taxRegistrationNumber2
							+ "</td></tr>";
					if (exportPdf) {
						reportBody
								.addCell(pdfHelper
										.createCell(
												taxNo2
														+ ": "
														+ taxRegistrationNumber2,
												(short) 7));
					}
					myPrinter = myPrinter + ReceiptCreator.createRow(taxNo2 + ": " + taxRegistrationNumber2, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
				}
				// Tax Reg No 3
				if (taxRegistrationNumber3 != null
						&& taxRegistrationNumber3.length() != 0
						&& !taxRegistrationNumber3.equals("0")) {
					myHTML += "<tr style=\"font-weight:bold;\"><td align=right>"
							+ taxNo3 + ": " + taxRegistrationNumber3
							+ "</td></tr>";
					if (exportPdf) {
						reportBody
								.addCell(pdfHelper
										.createCell(
												taxNo3
														+ ": "
														+ taxRegistrationNumber3,
												(short) 7));
					}
					myPrinter = myPrinter + ReceiptCreator.createRow(taxNo3 + ": " + taxRegistrationNumber3, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
				}
				// A dashed line separates the company block from whatever follows on the receipt.
				myPrinter = myPrinter + ReceiptCreator.createRepeatCharacterLine("-",MAX_LENGTH, null);
			} while (companyDetails.moveToNext());
		}
		companyDetails.close();

		// Closes the company table and then the outer two-column table.
		myHTML += "</table>";
		myHTML += "</td></tr></table>";

		// The party rows built earlier are placed after the company rows on the receipt.
		if (!customerPrinter.isEmpty())
			myPrinter = myPrinter + customerPrinter;

		// The right cell completes mainTable's only row before the table is added to the PDF.
		if (exportPdf) {
			PdfPCell cell = new PdfPCell(reportBody);
			cell.setBorder(Rectangle.NO_BORDER);
			mainTable.addCell(cell);

			document.add(mainTable);
			document.add(Chunk.NEWLINE);
		}

		// Heading based on the type of voucher (JOURNAL, PAYMENT, RECEIPT or
		// CONTRA)
		if (vType.equals(getString(R.string.v_type_journal))) {
			// Each of the four known types writes "label serial" to the HTML, the PDF and the
			// receipt in the same way. A type matching none of them gets no number line.
			myHTML += "<p>"
					+ getString(R.string.journal_no)
					+ " "
					+ dh.getSerialVoucherNo(Integer.toString(voucherId));
			if (exportPdf) {
				document.add(new Paragraph(getString(R.string.journal_no)
						+ " "
						+ dh.getSerialVoucherNo(Integer
								.toString(voucherId)),
						pdfHelper.textStyleNormal));
			}
			myPrinter = myPrinter + ReceiptCreator.createRow(getString(R.
							string.journal_no) + " " + dh.getSerialVoucherNo(Integer.toString(voucherId)),
					MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		} else if (vType.equals(getString(R.string.v_type_payment))) {
			myHTML += "<p>"
					+ getString(R.string.payment_no)
					+ " "
					+ dh.getSerialVoucherNo(Integer
							.toString(voucherId));
			if (exportPdf) {
				document.add(new Paragraph(getString(R.string.payment_no)
						+ " "
						+  dh.getSerialVoucherNo(Integer
								.toString(voucherId)),
						pdfHelper.textStyleNormal));
			}
			myPrinter = myPrinter + ReceiptCreator.createRow(getString(R.
							string.payment_no) + " " + dh.getSerialVoucherNo(Integer.toString(voucherId)),
					MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		} else if (vType.equals(getString(R.string.v_type_receipt))) {
			myHTML += "<p>"
					+ getString(R.string.receipt_no)
					+ " "
					+ dh.getSerialVoucherNo(Integer
							.toString(voucherId));
			if (exportPdf) {
				document.add(new Paragraph(getString(R.string.receipt_no)
						+ " "
						+ dh.getSerialVoucherNo(Integer
								.toString(voucherId)),
						pdfHelper.textStyleNormal));
			}
			myPrinter = myPrinter + ReceiptCreator.createRow(getString(R.
							string.receipt_no) + " " + dh.getSerialVoucherNo(Integer.toString(voucherId)),
					MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		} else if (vType.equals(getString(R.string.v_type_contra))) {
			myHTML += "<p>"
					+ getString(R.string.contra_no)
					+ " "
					+ dh.getSerialVoucherNo(Integer
							.toString(voucherId));
			if (exportPdf) {
				document.add(new Paragraph(getString(R.string.contra_no)
						+ " "
						+ dh.getSerialVoucherNo(Integer
								.toString(voucherId)),
						pdfHelper.textStyleNormal));
			}
			myPrinter = myPrinter + ReceiptCreator.createRow(getString(R.
							string.contra_no) + " " + dh.getSerialVoucherNo(Integer.toString(voucherId)),
					MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		}

		// Date
		myHTML += "<br>"
				+ getString(R.string.dated)
				+ ": "
				+ dh
						.dateSqliteToNormal(vDate);

		// With the Nepali date preference on, a second Dated line shows the converted date from
		// setNepaliDate.
		if (nepaliDatePref) {
			myHTML += "<br>" + getString(R.string.dated) + ": "
					+ setNepaliDate(vDate)
					+ "</p>";
		}

		// The PDF repeats the same date lines followed by a blank line.
		if (exportPdf) {
			document.add(new Paragraph(getString(R.string.dated)
					+ ": "
					+ dh
							.dateSqliteToNormal(vDate),
					pdfHelper.textStyleNormal));
			if (nepaliDatePref) {
				document.add(new Paragraph(getString(R.string.dated)
						+ ": "
						+ setNepaliDate(vDate),
						pdfHelper.textStyleNormal));
			}
			document.add( Chunk.NEWLINE );
		}

		// The receipt gets the same one or two date lines, then a dashed separator.
		myPrinter = myPrinter + ReceiptCreator.createRow(getString(R.string.dated)
				+ ": " + dh
					.dateSqliteToNormal(vDate), MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		if (nepaliDatePref) {
			myPrinter = myPrinter + ReceiptCreator.createRow(getString(R.string.dated)
					+ ": " + setNepaliDate(vDate), MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		}
		myPrinter = myPrinter + ReceiptCreator.createRepeatCharacterLine("-",MAX_LENGTH, null);

		// The particulars table has three columns: account, debit and credit. Every later row
		// writes exactly three cells so the PDF rows stay complete.
		myHTML += "<table style=\"width:100&#37;;\">"
				+ "<tr style=\"background-color:#696969;font-weight:bold;color:#FFFFFF\"><td>"
				+ getString(R.string.particulars)
				+ "</td><td>"
				+ getString(R.string.debit)
				+ "</td><td>"
				+ getString(R.string.credit) + "</td></tr>";

		if (exportPdf) {
			reportBody = new PdfPTable(3);
			reportBody.setWidthPercentage(100f);

			reportBody
					.addCell(pdfHelper
							.createCell(
									getString(R.string.particulars),
									(short) 14));
			reportBody
					.addCell(pdfHelper
							.createCell(getString(R.string.debit),
									(short) 14));
			reportBody
					.addCell(pdfHelper
							.createCell(getString(R.string.credit),
									(short) 14));
		}
		// The column widths come from preferences, and each printThreeColumns call lays its three
		// values out across MAX_LENGTH with them. Style -1 is passed for every row.
		int[] colWidths = BKConstants.getColWidths(prefs);
		printThreeColumns
				(getString(R
								.string.particulars),
						getString(R.string.debit), getString(R.string.credit), colWidths,
				-1);

		myPrinter = myPrinter + ReceiptCreator.createRepeatCharacterLine("-",MAX_LENGTH, null);
		// Journal lines are split by their "drcr" value into index-aligned name and amount lists,
		// and values other than "Dr" or "Cr" are dropped. All debits print before all credits
		// whatever the row order. For example, rows Cash 100 Cr and Rent 100 Dr print Rent under
		// the debit heading, then Cash under the credit heading.
		if (vType.equals(getString(R.string.v_type_journal))) {
			List<Double> debitAmount = new ArrayList<Double>();
			List<Double> creditAmount = new ArrayList<Double>();
			List<String> debitAccName = new ArrayList<String>();
			List<String> creditAccName = new ArrayList<String>();

			// account/amount pairs
			Cursor accounts = dh.returnAmountOfAllAccountsGivenVid(
					Integer.toString(voucherId), null);
			if (accounts.moveToFirst()) {
				do {
					String accountName = accounts.getString(accounts
							.getColumnIndex("account"));
					double accountAmount = accounts.getDouble(accounts
							.getColumnIndex("amount"));

					String detit_credit = accounts.getString(accounts
							.getColumnIndex("drcr"));
					if (detit_credit.equals("Dr")) {
						debitAccName.add(accountName);
						debitAmount.add(accountAmount);
					} else if (detit_credit.equals("Cr")) {
						creditAccName.add(accountName);
						creditAmount.add(accountAmount);
					}

				} while (accounts.moveToNext());
			}
			accounts.close();

			// Section headings are bold italic rows with two empty cells, so each PDF row still
			// has three cells.
			myHTML += "<tr style=\"font-style:italic;font-weight:bold;\"><td>"
					+ getString(R.string.by_debit)
					+ "</td><td /><td /></tr>";
			if (exportPdf) {
				PdfPCell cell = new PdfPCell(new Phrase(getString(R.string.by_debit), pdfHelper.textStyleSubcategoryBold));
				cell.setBorder(Rectangle.NO_BORDER);
				reportBody.addCell(cell);
				reportBody.addCell(pdfHelper.createCell("", (short) 5));
				reportBody.addCell(pdfHelper.createCell("", (short) 5));

			}

			printThreeColumns(getString(R.string.by_debit) + ":", "", "", colWidths, -1);

			// print debitAccount name and amount
			for (int i = 0; i < debitAccName.size(); i++) {
				double amount = debitAmount.get(i);
				myHTML += "<tr><td style=\"padding-left:20px;\">"
						+ debitAccName.get(i)
						+ "</td><td align=right>"
						+ formatter.format(amount) + "</td><td /></tr>";

				if (exportPdf) {
					PdfPCell cell = new PdfPCell(
							new Phrase(debitAccName.get(i),
									pdfHelper.textStyleNormal));
					cell.setPaddingLeft(20);
					cell.setBorder(Rectangle.NO_BORDER);
					reportBody.addCell(cell);
					reportBody.addCell(pdfHelper.createCell(
							formatter.format(amount),
							(short) 6));
					reportBody.addCell(pdfHelper.createCell(
							"", (short) 5));

				}
				printThreeColumns(debitAccName.get(i),
						formatter.format(amount), "", colWidths, -1);
			}

			myHTML += "<tr style=\"font-style:italic;font-weight:bold;\"><td>"
					+ getString(R.string.to_credit)
					+ "</td><td /><td /></tr>";
			if (exportPdf) {
				PdfPCell cell = new PdfPCell(new Phrase(getString(R.string.to_credit), pdfHelper.textStyleSubcategoryBold));
				cell.setBorder(Rectangle.NO_BORDER);
				reportBody.addCell(cell);
				reportBody.addCell(pdfHelper.createCell("", (short) 5));
				reportBody.addCell(pdfHelper.createCell("", (short) 5));
			}
			printThreeColumns(getString(R.string.to_credit) + ":", "","", colWidths, -1);

			// print creditAccount Name and amount
			for (int i = 0; i < creditAccName.size(); i++) {
				double amount = creditAmount.get(i);
				myHTML += "<tr><td style=\"padding-left:20px;\">"
						+ creditAccName.get(i) + "</td><td /><td align=right>"
						+ formatter.format(amount) + "</td></tr>";
				if (exportPdf) {
					PdfPCell cell = new PdfPCell(
							new Phrase(creditAccName.get(i),
									pdfHelper.textStyleNormal));
					cell.setPaddingLeft(20);
					cell.setBorder(Rectangle.NO_BORDER);
					reportBody.addCell(cell);
					reportBody.addCell(pdfHelper.createCell("",
							(short) 5));
					reportBody.addCell(pdfHelper.createCell(
							formatter.format(amount),
							(short) 6));
				}
				printThreeColumns(creditAccName.get(i), "", formatter.format(amount), colWidths, -1);

			}
		}

		// Particulars for Payment/Expense, Receipt/Income and Contra Voucher
		else {
			// j stays 1 until the first row is handled. So the headings and the single
			// counter-account line appear once, taken from the first row, before that row's own
			// line. For example, receipt rows Bank from Sales 60 and Bank from Fees 40 show Bank
			// once under the received-into heading, then Sales 60 and Fees 40 under the
			// received-from heading.
			int j = 1;

			Cursor accountsDetails = dh
					.getDetailsFromAllVouchersTableGivenVoucherId(Integer
							.toString(voucherId));
			if (accountsDetails.moveToFirst()) {
				do {
					String debit_account = accountsDetails
							.getString(accountsDetails
									.getColumnIndex("debit"));
					String credit_account = accountsDetails
							.getString(accountsDetails
									.getColumnIndex("credit"));
					double accountAmount = accountsDetails
							.getDouble(accountsDetails
									.getColumnIndex("amount"));

					// Receipt/Income
					if (vType.equals(getString(R.string.v_type_receipt))) {
						if (j == 1) {
							// Received into
							myHTML += "<tr style=\"font-style:italic;font-weight:bold;\"><td>"
									+ getString(R.string.recvd_into_account)
									+ "</td><td /><td /></tr>";
							if (exportPdf) {
							    PdfPCell cell = new PdfPCell(new Phrase(getString(R.string.recvd_into_account), pdfHelper.textStyleSubcategoryBold));
                                cell.setBorder(Rectangle.NO_BORDER);
                                reportBody.addCell(cell);
                                reportBody.addCell(pdfHelper.createCell("", (short) 5));
                                reportBody.addCell(pdfHelper.createCell("", (short) 5));
							}
							printThreeColumns(getString(R.string.recvd_into_account) + ":", "", "" , colWidths, -1);

							// print debit account name and amount
							myHTML += "<tr><td style=\"padding-left:20px;\">"
									+ debit_account
									+ "</td><td align=right>"
									+ formatter
											.format(dh.getTotalVoucherAmountGivenVchId(
													voucherId, debit_account, false)) + "</td><td /></tr>";

							if (exportPdf) {
							    PdfPCell cell = new PdfPCell(new Phrase(debit_account, pdfHelper.textStyleNormal));
                                cell.setPaddingLeft(20);
                                cell.setBorder(Rectangle.NO_BORDER);
								reportBody.addCell(cell);
								reportBody.addCell(pdfHelper.createCell(
										formatter.format(dh.getTotalVoucherAmountGivenVchId(
												voucherId, debit_account, false)),
										(short) 6));
								reportBody.addCell(pdfHelper.createCell(
										"",
										(short) 5));
							}
							printThreeColumns(debit_account , formatter .format(dh.getTotalVoucherAmountGivenVchId(
									voucherId, debit_account, false)), "", colWidths, -1);

							// Received from
							myHTML += "<tr style=\"font-style:italic;font-weight:bold;\"><td>"
									+ getString(R.string.recvd_from)
									+ "</td><td /><td /></tr>";
							if (exportPdf) {
							    PdfPCell cell = new  PdfPCell(new Phrase(getString(R.string.recvd_from), pdfHelper.textStyleSubcategoryBold));
                                cell.setBorder(Rectangle.NO_BORDER);
								reportBody.addCell(cell);
								reportBody.addCell(pdfHelper.createCell("",
										(short) 5));
								reportBody.addCell(pdfHelper.createCell("",
										(short) 5));
							}
							printThreeColumns(getString(R.string.recvd_from) + ":","","" , colWidths, -1);
							j = 0;
						}

						// print accountName and amount
						myHTML += "<tr><td style=\"padding-left:20px;\">"
								+ credit_account
								+ "</td><td /><td align=right>"
								+ formatter.format(accountAmount) + "</td></tr>";
						if (exportPdf) {
						    PdfPCell cell = new PdfPCell(new Phrase(credit_account, pdfHelper.textStyleNormal));
                            cell.setPaddingLeft(20);
                            cell.setBorder(Rectangle.NO_BORDER);
							reportBody.addCell(cell);
							reportBody.addCell(pdfHelper.createCell("",
									(short) 5));
							reportBody.addCell(pdfHelper.createCell(
									formatter.format(accountAmount),
									(short) 6));
						}
						printThreeColumns(credit_account, "", formatter.format(accountAmount), colWidths, -1);

					}

					// PAYMENT/EXPENSE
					else if (vType.equals(getString(R.string.v_type_payment))) {
						if (j == 1) {
							// Paid from account
							myHTML += "<tr style=\"font-style:italic;font-weight:bold;\"><td>"
									+ getString(R.string.paid_from_account)
									+ "</td><td /><td /></tr>";
							if (exportPdf) {
							    PdfPCell cell = new PdfPCell(new Phrase(getString(R.string.paid_from_account), pdfHelper.textStyleSubcategoryBold));
                                cell.setBorder(Rectangle.NO_BORDER);
                                reportBody.addCell(cell);
								reportBody.addCell(pdfHelper.createCell("",
										(short) 5));
								reportBody.addCell(pdfHelper.createCell("",
										(short) 5));
							}
							printThreeColumns(getString(R.string.paid_from_account) + ":", "", "", colWidths, -1);

							// print creditAccount Name and amount
							myHTML += "<tr><td style=\"padding-left:20px;\">"
									+ credit_account
									+ "</td><td /><td align=right>"
									+ formatter
											.format(dh.getTotalVoucherAmountGivenVchId(
													voucherId, credit_account, false)) + "</td></tr>";
							if (exportPdf) {
							    PdfPCell cell = new PdfPCell(new Phrase(credit_account, pdfHelper.textStyleNormal));
                                cell.setPaddingLeft(20);
                                cell.setBorder(Rectangle.NO_BORDER);
                                reportBody.addCell(cell);
								reportBody.addCell(pdfHelper.createCell("",
										(short) 5));
								reportBody.addCell(pdfHelper.createCell(
										formatter.format(dh.getTotalVoucherAmountGivenVchId(
												voucherId, credit_account, false)),
										(short) 6));
							}
							printThreeColumns(credit_account, "", formatter.format(dh.getTotalVoucherAmountGivenVchId
									(voucherId, credit_account, false)), colWidths, -1);

							// Paid to
							myHTML += "<tr style=\"font-style:italic;font-weight:bold;\"><td>"
									+ getString(R.string.paid_to)
									+ "</td><td /><td /></tr>";
							if (exportPdf) {
							    PdfPCell cell = new PdfPCell(new Phrase(getString(R.string.paid_to), pdfHelper.textStyleSubcategoryBold));
                                cell.setBorder(Rectangle.NO_BORDER);
                                reportBody.addCell(cell);
								reportBody.addCell(pdfHelper.createCell("",
										(short) 5));
								reportBody.addCell(pdfHelper.createCell("",
										(short) 5));
							}
							printThreeColumns(getString(R.string.paid_to) + ":", "", "", colWidths, -1);
							j = 0;
						}

						// print debitAccount Name and amount
						myHTML += "<tr><td style=\"padding-left:20px;\">"
								+ debit_account + "</td><td align=right>"
								+ formatter.format(accountAmount)
								+ "</td><td /></tr>";

						if (exportPdf) {
							PdfPCell cell = new PdfPCell(
									new Phrase(debit_account,
											pdfHelper.textStyleNormal));
							cell.setPaddingLeft(20);
							cell.setBorder(Rectangle.NO_BORDER);
							reportBody.addCell(cell);
							reportBody.addCell(pdfHelper.createCell(
									formatter.format(accountAmount),
									(short) 6));
							reportBody.addCell(pdfHelper.createCell("",
									(short) 5));
						}
						printThreeColumns(debit_account, formatter.format(accountAmount), "", colWidths, -1);
					}

					// CONTRA
					else if (vType.equals(getString(R.string.v_type_contra))) {
						if (j == 1) {
							// From Account
							myHTML += "<tr style=\"font-style:italic;font-weight:bold;\"><td>"
									+ getString(R.string.from_account)
									+ "</td><td /><td /></tr>";
							if (exportPdf) {
							    PdfPCell cell = new PdfPCell(new Phrase(getString(R.string.from_account), pdfHelper.textStyleSubcategoryBold));
                                cell.setBorder(Rectangle.NO_BORDER);
                                reportBody.addCell(cell);
								reportBody.addCell(pdfHelper.createCell("",
										(short) 5));
								reportBody.addCell(pdfHelper.createCell("",
										(short) 5));
							}
							printThreeColumns(getString(R.string.from_account) + ":", "", "", colWidths, -1);

							// print creditAccount Name and amount
							myHTML += "<tr><td style=\"padding-left:20px;\">"
									+ credit_account
									+ "</td><td /><td align=right>"
									+ formatter
											.format(dh.getTotalVoucherAmountGivenVchId(
													voucherId, credit_account, false)) + "</td></tr>";
							if (exportPdf) {
							    PdfPCell cell = new PdfPCell(new Phrase(credit_account, pdfHelper.textStyleNormal));
                                cell.setPaddingLeft(20);
                                cell.setBorder(Rectangle.NO_BORDER);
                                reportBody.addCell(cell);
								reportBody.addCell(pdfHelper.createCell("",
										(short) 5));
								reportBody.addCell(pdfHelper.createCell(
										formatter.format(dh.getTotalVoucherAmountGivenVchId(
												voucherId, credit_account, false)),
										(short) 6));
							}
							printThreeColumns(credit_account, "", formatter.format(dh.getTotalVoucherAmountGivenVchId
									(voucherId, credit_account, false)), colWidths, -1);

							// To account
							myHTML += "<tr style=\"font-style:italic;font-weight:bold;\"><td>"
									+ getString(R.string.to_account)
									+ "</td><td /><td /></tr>";
							if (exportPdf) {
							    PdfPCell cell = new PdfPCell(new Phrase(getString(R.string.to_account), pdfHelper.textStyleSubcategoryBold));
                                cell.setBorder(Rectangle.NO_BORDER);
                                reportBody.addCell(cell);
								reportBody.addCell(pdfHelper.createCell("",
										(short) 5));
								reportBody.addCell(pdfHelper.createCell("",
										(short) 5));
							}
							printThreeColumns(getString(R.string.to_account) + ":", "", "", colWidths, -1);
							j = 0;
						}

						// print debit_account Name and amount
						myHTML += "<tr><td style=\"padding-left:20px;\">"
								+ debit_account + "</td><td align=right>"
								+ formatter.format(accountAmount)
								+ "</td><td /></tr>";
						if (exportPdf) {
						    PdfPCell cell = new PdfPCell(new Phrase(debit_account, pdfHelper.textStyleNormal));
                            cell.setPaddingLeft(20);
                            cell.setBorder(Rectangle.NO_BORDER);
                            reportBody.addCell(cell);
							reportBody.addCell(pdfHelper.createCell(
									formatter.format(accountAmount),
									(short) 6));
							reportBody.addCell(pdfHelper.createCell("",
									(short) 5));
						}
						printThreeColumns(debit_account, formatter.format(accountAmount), "", colWidths, -1);
					}

				} while (accountsDetails.moveToNext());
			}
			accountsDetails.close();

		}

		// Total value of a particular voucher
		myHTML += "<tr style=\"background-color:#696969;font-weight:bold;color:#FFFFFF\"><td>"
				+ getString(R.string.total)
				+ "</td><td align=right>"
				+ currencySymbol
				+ " "
				+ formatter.format(voucherAmount)
				+ "</td>"
				+ "<td align=right>"
				+ currencySymbol
				+ " "
				+ formatter.format(voucherAmount)
				+ "</td></tr>"
				+ "</table>";


		if (exportPdf) {
		    // The total row completes the particulars table before it is added to the PDF.
		    reportBody.addCell(pdfHelper.createCell(getString(R.string.total), (short) 14));
			reportBody.addCell(pdfHelper.createCell(currencySymbol + " " + formatter.format(voucherAmount), (short) 16));
			reportBody.addCell(pdfHelper.createCell(
					currencySymbol + " " + formatter.format(voucherAmount), (short) 16));
			document.add(reportBody);
		}

		myPrinter = myPrinter + ReceiptCreator.createRepeatCharacterLine("-", MAX_LENGTH, null);

		// The receipt total carries no currency symbol and sits between two dashed lines.
		printThreeColumns(getString(R.string.total), formatter.format(voucherAmount), formatter
						.format(voucherAmount), colWidths, -1);
		myPrinter = myPrinter + ReceiptCreator.createRepeatCharacterLine("-", MAX_LENGTH, null);

		// Narration
		if (narration_pref
				&& ((narration != null
						&& !narration.equals("0") && narration.length() > 0) || (paymentDetails != null && !checkNull(
						paymentDetails.getPayment_mode()).isEmpty()))) {

			String sNarration;
			// A missing narration or one of "0" leaves only the Remarks label, so the payment
			// details can still follow it.
			if (narration == null || narration.equals("0")) {
				sNarration = getString(R.string.remarks);
			} else {
				sNarration = getString(R.string.remarks) + ": " + narration;
			}


			if (paymentDetails != null) {

				if (!checkNull(paymentDetails.getPayment_mode()).isEmpty()) {
					sNarration += "\n" + paymentDetails.getPayment_mode();
				}

				// The card number is joined to the mode line with ": ", while the bank name and
				// transaction remarks each start a new line.
				if (!checkNull(paymentDetails.getCard_number()).isEmpty()) {
					sNarration += ": " + paymentDetails.getCard_number();
				}

				if (!checkNull(paymentDetails.getBank_name()).isEmpty()) {
					sNarration += "\n" + getString(R.string.bank_name) + ": " + paymentDetails.getBank_name();
				}

				if (!checkNull(paymentDetails.getTransaction_remarks()).isEmpty()) {
					sNarration += "\n" + paymentDetails.getTransaction_remarks();
				}
			}

			String newNarration = sNarration;

			// The HTML turns newlines into <br/>, while the PDF turns any <br> or <BR> typed into
			// the narration into real line breaks.
			if (!exportPdf){
				newNarration = newNarration.replace("\n", "<br/>");
			} else {
				newNarration = newNarration.replace("<BR>", "\n").replace("<br>", "\n");
			}

			myHTML += "<br>" + newNarration + "<br>";

			if (exportPdf) {
				document.add(new Paragraph(newNarration,
						pdfHelper.textStyleNormal));
			}

			// The receipt takes the narration after BKConstants.replaceNewLine, using the same
			// exportPdf flag.
			String newRemarks = BKConstants.replaceNewLine(exportPdf, newNarration);
			myPrinter = myPrinter + ReceiptCreator.createRow(newRemarks, MAX_LENGTH,
					ReceiptCreator.ALIGN_LEFT, null);
		}

		myHTML += "<br>";

		// Authorised Signatory
		myHTML += "<table width=100&#37;>";

		// A fresh one-column PDF table holds the signature image and the signatory label.
		if (exportPdf) {
			reportBody = new PdfPTable(1);
			reportBody.setWidthPercentage(100f);
		}

		String signaturePath = dh
				.getSignPath();
		String signatureImage = "";

		// The signature follows the same rules as the logo: a non-empty path, an existing file and
		// the preference on. If iText fails to load it, the PDF simply omits it.
		if (signaturePath != null && signaturePath.length() != 0 && signPref) {
			if (new File(signaturePath).exists()) {
				signatureImage = "<p align=right>"
						 + "<img src=\"file://"
						+ signaturePath
						 + BKConstants.randomCacheKey() + "\" style=\"float:right;width:150px;\"" + "/></p>";
				if (exportPdf) {
					Image image = null;
					try {
						image = Image.getInstance(signaturePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (image != null) {
						image.scaleToFit(100, 100);
						PdfPCell cell = new PdfPCell(image);
						cell.setBorder(Rectangle.NO_BORDER);
						cell.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);

						reportBody.addCell(cell);
					}
				}
			}
		}

		// authorised signatory between preference
		boolean auth_sig_between_pref = prefs.getBoolean(
				"authSignBetweenPref", false);
		String authorisedSignatoryText = prefs.getString(
				"authorizedSingatureLabelPref",
				getString(R.string.authorized_signatory));

		authorisedSignatoryText = BKConstants.replaceNewLine(exportPdf, authorisedSignatoryText);

		String displaySignPlace = "";
		String displaySignHere = "";
		// In between mode, BKConstants.getSignBetweenHtml returns two texts. The first is placed
		// above the signature image and the second below it.
		if (auth_sig_between_pref) {
			String[] betweenString = BKConstants.getSignBetweenHtml(this, auth_sig_between_pref, authorisedSignatoryText);
			displaySignPlace = betweenString[0];
			displaySignHere = betweenString[1];
		}

		// In between mode the rows come out as place text, image and sign-here text. Otherwise the
		// image is followed by the configured signatory label, and the table is closed.
		if (auth_sig_between_pref) {
			if (!displaySignPlace.isEmpty())
				myHTML += "<tr><td align=right>"
						+ displaySignPlace + "</td>";
			if (!signatureImage.isEmpty()) {
				myHTML += "<tr><td align=right>"
						+ signatureImage + "</td>";
			}
			myHTML += "<tr><td align=right>"
					+ displaySignHere + "</td>";
		} else {
			myHTML += signatureImage;
			myHTML += "<tr><td align=right>"
					+ authorisedSignatoryText + "</td></table>";
		}

		// The PDF always ends with the plain signatory label. Closing the document here finishes
		// the file, so nothing may be added to it after this point.
		if (exportPdf) {
			reportBody.addCell(pdfHelper.createCell(
					authorisedSignatoryText,
					(short) 6));

			document.add(reportBody);
			document.close();
		}

		myHTML += "</body></html>";
		// Runs last, after every piece of text is in place, so any percent sign in an account
		// name, narration or formatted amount becomes the same &#37; entity the table widths
		// already use. Both the WebView and the HTML returned for printing get the escaped string.
		myHTML = myHTML.replaceAll("%", "&#37;");

		if (!isZenfone) {
			// The page is loaded from the string itself with an empty base URL.
			webView.loadDataWithBaseURL("", myHTML, "text/html", "utf-8", "");
			//disable long touch listener on webview
			webView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			// When the caller asked for "print_report", the escaped HTML is returned as
			// "html_string" and the activity finishes. This read requires the intent to have
			// extras.
			boolean printPref = getIntent().getExtras().getBoolean("print_report");
			if (printPref){
				Intent intent = new Intent();
				intent.putExtra("html_string", myHTML);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			// In browser mode the page goes straight to DataHelper, which is also told whether
			// this is a PDF export.
			dh.loadReportInBrowser(true, myHTML,
					this, exportPdf);
		}

		// Each page load that finishes triggers zoomBy with a factor of 0.1, so the report opens
		// zoomed out.
		runOnUiThread(new Runnable() {
			public void run() {
				// no web view exists when the report is opened in the browser
				if (webView != null) {
					webView.setWebViewClient(new WebViewClient() {
						public void onPageFinished(WebView view, String url) {
							webView.zoomBy((float) 0.1);
						}
					});
				}
			}
		});

	}

	// True only when external storage is mounted for reading and writing; PDF, image, regular
	// print and thermal print all check this first.
	private boolean isExternalStorageAvail() {
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}

	// The database name comes from "globalDatabaseName", with an empty string as the default, and
	// a new DataHelper is opened on it.
	public void initializeDatabase() {
		// retreive db name from shared prefs
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String globalDatabaseName = prefs.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
		dh = new DataHelper(globalDatabaseName, this);
	}

	// close the database helper when the activity is destroyed
	@Override
	protected void onDestroy() {
		// The DataHelper is closed after the activity's own teardown runs.
		if (dh != null) {
			Log.i("On Destroy", "receipt web view");
			super.onDestroy();
			dh.close();
		}
	}

	// Any returning activity, including the settings screen started with request 0, leads to a
	// full rebuild. The database is closed and reopened, the WebView is cleared to about:blank,
	// and the report is rendered again without export.
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (dh != null)
			dh.close();

		initializeDatabase();

		if (!isZenfone) {
			webView.loadUrl("about:blank");
		}

		try {
			loadWebView(false);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	// The language preference is applied again after each configuration change.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setLocale();
	}

	private void setLocale() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String language = prefs.getString("languagePref", "en");

		// set locale
		Configuration config = getResources().getConfiguration();

		// An empty language leaves the configuration alone. Otherwise the default Locale and the
		// resources configuration both switch to the chosen language, "en" by default.
		if (language.length() > 0) {
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config,
					getResources().getDisplayMetrics());
		}
	}

	//display Nepali Date if preference is checked
	private String setNepaliDate(String date) {
		if (nepaliDatePref) {
			String[] dateArray = date.split("-");
			int month = Integer.valueOf(dateArray[1]);
			int year = Integer.valueOf(dateArray[0]);
			int day = Integer.valueOf(dateArray[2]);

			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, day);

			Model nepaliModel = Singleton.INSTANCE.getDateConverterInstance()
					.getNepaliDate(year, month, day);
			return nepaliModel.getYear()
					+ " "
					+ getResources().getString(
							DateConverter.getNepaliMonth(nepaliModel.getMonth()))
					+ " " + nepaliModel.getDay();
		} else {
			return "";
		}
	}

	// The returned File is named after the company, type and serial number under getExportPath.
	// Exceptions from building the report are logged, the output stream is closed and null is
	// returned instead of the File.
	private File exportPdf() {

		String filename = companyName + "_" + vType + "_" + dh.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf";

		File f = new File(BKConstants.getExportPath(""), filename.replace("/", "_"));

		try {
			// loadWebView(true) also rebuilds myHTML and myPrinter. It also reloads the WebView or
			// the browser and honors "print_report", just as a normal render does.
			loadWebView(true);
		} catch (Exception e) {
			e.printStackTrace();
			if (pdfOutputStream != null) {
				try {
					pdfOutputStream.close();
				} catch (Exception closeError) {
					closeError.printStackTrace();
				}
				pdfOutputStream = null;
			}
			return null;
		}

		return f;
	}

	// Turns null into an empty string and returns other values unchanged, so the payment-detail
	// checks can simply test isEmpty.
	public String checkNull(String s) {
		String x;

		if (s != null && !s.isEmpty()) {
			x = s;
		} else {
			x = "";
		}

		return x;
	}

	// The help item is hidden and the settings item shown.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.help_menu, menu);

		// do not show help
		MenuItem item = menu.findItem(R.id.action_help);
		item.setVisible(false);

		// show config
		item = menu.findItem(R.id.action_settings);
		item.setVisible(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;

		// Settings opens PreferencesReports for this class with request code 0; the result
		// triggers the full rebuild in onActivityResult.
		if (item.getItemId() == R.id.action_settings) {
			intent = new Intent(this, PreferencesReports.class);
			intent.putExtra("class_name", DisplayJournalExpenseIncomeVoucher.class.toString());
			intent.putExtra("title", getString(R.string.configure));
			startActivityForResult(intent, 0);
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}


	// new UI code starts


	void setUpNewUi(){
		// Both buttons are tinted with BKConstants.getColorCode and open bottom sheets tagged
		// "transaction_list".
		LinearLayout llShare = findViewById( R.id.btn_share );
		LinearLayout llPrint = findViewById( R.id.btn_print );

		AppCompatImageView imgShare = findViewById( R.id.img_share );
		AppCompatImageView imgPrint = findViewById( R.id.img_print );


		imgShare.setColorFilter( BKConstants.getColorCode( this ) );
		imgPrint.setColorFilter( BKConstants.getColorCode( this ) );

		llShare.setOnClickListener( (v)->{
			ShareBottomSheetDialog.Companion.newInstance("transaction_list").show(getSupportFragmentManager(), "dialog");
		} );

		llPrint.setOnClickListener( (v)->{
			PrintBottomSheetDialog.Companion.newInstance( "transaction_list" ).show( getSupportFragmentManager(),"dialog" );
		} );
	}

	// Each of the four sheet choices passes through checkForPermissions with the write-storage
	// permission and the same tag; unknown types are ignored.
	public void resultBack(String type) {
		switch (type) {
			case "regular_printer":
				checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						"regular_printer", this);
				break;
			case "thermal_printer":
				checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						"thermal_printer", this);
				break;
			case "pdf":
				checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						"pdf", this);
				break;
			case "image":
				checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						"image", this);
				break;
		}
	}

	// Routes an export choice to its handler. Only the thermal path asks for runtime Bluetooth
	// permissions first.
	@Override
	public void exportButtonClicked(String type) {
		switch (type) {
			case "regular_printer":
				regularPrint();

				break;
			case "thermal_printer":
				// From Android 12 on, Bluetooth connect and scan are runtime permissions, so they
				// are checked before printing; earlier versions print right away.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // before s thermal permission not needed
					checkPermissions(this);
				} else {
					thermalPrinter();
				}
				break;
			case "pdf":
				pdf();
				break;
			case "image":
				shareImage();
				break;
		}
	}

	// PDF export: shows a toast when storage is unavailable, otherwise builds the file either with
	// iText or by printing the WebView, then opens the export dialog.
	private void pdf() {
		if (!isExternalStorageAvail()) {
			Toast.makeText(
							DisplayJournalExpenseIncomeVoucher.this,
							getString(R.string.extern_storage_not_available),
							Toast.LENGTH_LONG).show();
		} else {

			// "Print Style 1" exports the iText PDF built by loadWebView, as does browser mode,
			// which has no WebView. Any other value, including the default, prints the loaded
			// WebView to a PDF file instead.
			boolean browserPrint = Singleton.INSTANCE.getSharedPreferences(this).getString("webPrintStylePref",
					"Print Style 2").equals("Print Style 1");

			if (browserPrint || isZenfone) {
				File myFile = exportPdf();

				// The export dialog opens only when the iText export succeeded, titled "company:
				// type - serial".
				if (myFile != null)
					dh.postExportReportDialog(
						myFile,
						companyName + ": " + vType + " - "
								+ dh.getSerialVoucherNo(Integer
								.toString(voucherId)), "PDF",
						DisplayJournalExpenseIncomeVoucher.this, email_id, "");

			} else {
				// The dialog blocks input until the print-job callback dismisses it.
				ProgressDialog transactionListProgressDialog = new ProgressDialog(
						this);
				transactionListProgressDialog.setMessage(getString(R.string.in_progress));
				transactionListProgressDialog.setCancelable(false);
				transactionListProgressDialog.setIndeterminate(true);
				transactionListProgressDialog.show();

				String filename = companyName + "_" + vType + "_" + dh.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf";

				File f = new File(BKConstants.getExportPath(""), filename.replace("/", "_"));

				// Any earlier file with the same name is deleted before the WebView print writes a
				// new one.
				if (f.exists()) {
					f.delete();
				}

				BKConstants.createWebPrintJob(this, webView, f.getAbsolutePath(), () -> {
					// The callback touches the dialog and opens the export dialog only while the
					// activity is still alive.
					if (!isDestroyed() && !isFinishing()) {
						if (transactionListProgressDialog != null && transactionListProgressDialog.isShowing()) {
							transactionListProgressDialog.dismiss();
						}
						File pdfPath = f;
						dh.postExportReportDialog(pdfPath, companyName + ": " + vType + " - "
												+ dh.getSerialVoucherNo(Integer.toString(voucherId)),
										"PDF", this, email_id, "");

					}
				});
			}


		}
	}

	// Image sharing: browser mode cannot capture anything and shows a toast instead.
	private void shareImage() {
		if (!isExternalStorageAvail()) {
			Toast.makeText(
							DisplayJournalExpenseIncomeVoucher.this,
							getString(R.string.extern_storage_not_available),
							Toast.LENGTH_LONG).show();
		} else {

			if (isZenfone) {
				Toast.makeText(this, getString(R.string.images_cant_captured),
						Toast.LENGTH_SHORT).show();
			} else {
				// Measuring with UNSPECIFIED specs lets the WebView report its full content size.
				// It is laid out at that size and drawn onto an ARGB bitmap of the same
				// dimensions.
				webView.measure(View.MeasureSpec.makeMeasureSpec(
						View.MeasureSpec.UNSPECIFIED,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
						.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,
								View.MeasureSpec.UNSPECIFIED));
				webView.layout(0, 0,
						webView.getMeasuredWidth(),
						webView.getMeasuredHeight());
				webView.setDrawingCacheEnabled(true);
				webView.buildDrawingCache();
				Bitmap bm = Bitmap
						.createBitmap(webView.getMeasuredWidth(),
								webView.getMeasuredHeight(),
								Bitmap.Config.ARGB_8888);

				Canvas bigcanvas = new Canvas(bm);
				Paint paint = new Paint();
				int iHeight = bm.getHeight();
				bigcanvas.drawBitmap(bm, 0, iHeight, paint);
				webView.draw(bigcanvas);
				// The image is saved as BKImage.png, the same name the share intent reads from the
				// BK directory below.
				dh.saveToJPEG(bm, "BKImage.png");

				Toast.makeText(
						getApplicationContext(),
						getString(R.string.images_captured_share_now),
						Toast.LENGTH_LONG).show();

				String path = BKConstants.getBKDirectoryPath("");

				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File filepath = new File(dir, "BKImage.png");

				// Creating the instance of the intent and attaching the file
				// path and data type
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, dh.get_company_name());
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_TEXT, vType + "\n" + "-via Book Keeper App (links.example/app)");


				// A FileProvider content URI under the app's provider authority gives the
				// receiving app access to the image rather than a raw file path.
				Uri uri = FileProvider.getUriForFile(this, "com.zalvimex.provider", filepath);
				intent.putExtra(Intent.EXTRA_STREAM, uri);

				// Start the share intent
				startActivity(intent);
			}

		}
	}

	// Regular print: ensures the BK directory exists; browser mode shows a message, otherwise
	// dh.createWebPrintJob prints the loaded WebView.
	private void regularPrint() {
		if (!isExternalStorageAvail()) {
			Toast.makeText(
					DisplayJournalExpenseIncomeVoucher.this,
					getString(R.string.extern_storage_not_available),
					Toast.LENGTH_LONG).show();
		} else {
			String path = BKConstants.getBKDirectoryPath("");

			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			if (isZenfone) {
				Toast.makeText(
						this,
						getString(R.string.print_msg_zenfone),
						Toast.LENGTH_SHORT).show();
			} else {
				dh.createWebPrintJob(webView,
						DisplayJournalExpenseIncomeVoucher.this);

			}
		}
	}

	// Sends the receipt text from the last render to the thermal printer, or shows a toast when
	// storage is unavailable.
	void thermalPrinter() {
		if (!isExternalStorageAvail()) {
			Toast.makeText(this, getString(R.string.extern_storage_not_available), Toast.LENGTH_LONG).show();
		} else {
			BKConstants.printDataViaThermalPrinter(this, myPrinter, null);
		}
	}

	// Both Bluetooth connect and scan must be granted before printing; otherwise they are
	// requested together with code 12.
	public void checkPermissions(Context context){
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
				Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
			// You can use the API that requires the permission.
			thermalPrinter();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.BLUETOOTH_SCAN}, 12);
		}
	}

	// Only code 12 with at least two results is handled here. Both granted starts the thermal
	// print, and any refusal opens the app info screen. Every result is also passed to the
	// superclass.
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == 12 && grantResults.length >= 2) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {
				thermalPrinter();
			} else {
				BKConstants.goToAppInfo(this);
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// Each call makes a fresh ReceiptCreator with the column widths and MAX_LENGTH, adds one
	// three-item row and appends its rendered text to myPrinter. For example, a name with a blank
	// debit and a credit amount fill the three columns in that order.
	private void printThreeColumns(String itemName, String value, String value2, int[] colWidths, int style) {
		ReceiptCreator receiptCreator = new ReceiptCreator(
				colWidths, MAX_LENGTH
		);
		// Create items list to be added for a row
		ReceiptCreator.Item[] items = {
				new ReceiptCreator.Item(style, itemName),
				new ReceiptCreator.Item(style, value),
				new ReceiptCreator.Item(style, value2)
		};

		// Add the created items list to the ReceiptCreator object
		receiptCreator.addRow(items);

		myPrinter += receiptCreator.print(null);
	}
}
