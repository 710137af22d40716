/*
 * Renders one sales voucher as a delivery note in a single pass of loadWebView. That pass reads
 * the voucher header, the receiving account, the company record and the service and item lines
 * through DataHelper, and emits the same content three ways: an HTML page kept in myHTML, a
 * fixed-width receipt text kept in myPrinter, and, when asked, an iText PDF written to the app's
 * directory. onCreate builds the screen and renders once. Returning from the settings screen
 * reopens the database and renders again. The export dialog reuses the stored myHTML, myPrinter
 * and WebView, or reruns loadWebView(true) to write the PDF, so a render must already have
 * happened before any export option works.
 */
package com.zalvimex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zalvimex.thermalprinter.ReceiptCreator;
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

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Screen for a single voucher, chosen by the voucher_no extra. The exportButtonClicked override
 * supplies the export choices.
 */
public class DisplayDeliveryNote extends ReportsBaseActivity {
	
	/**
	 * Opened by initializeDatabase and closed in onActivityResult before a fresh one replaces it;
	 * every query in loadWebView and the export paths goes through it.
	 */
	private DataHelper dh;
	/**
	 * Created only when isZenfone is false; otherwise it stays null, so uses of it sit behind
	 * !isZenfone checks or the isZenfone early returns in the export dialog.
	 */
	private WebView webView;

	/**
	 * Holds the email_id of the last account_detail row read by loadWebView and is handed to
	 * postExportReportDialog with each exported file.
	 */
	String email_id;
	/**
	 * Null until the first loadWebView call, then rebuilt from scratch on every call; the browser
	 * button, the HTML export and the page shown all read this latest value.
	 */
	String myHTML = null;
	String companyName;
	/**
	 * Stays 0 when the activity is started without extras, and every voucher query then uses "0".
	 */
	int voucherId;
	boolean isZenfone;
	/**
	 * Reset to an empty string at the top of loadWebView and appended to by loadWebView,
	 * printTwoColumns and printThreeColumns, so those helpers are only meaningful during a render.
	 */
	String myPrinter;
	/**
	 * Printer line width in characters, read once in onCreate and passed to every ReceiptCreator
	 * call, so changing the width preference takes effect on the next activity start.
	 */
	int MAX_LENGTH;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is read and applied before super.onCreate and setContentView so the inflated
		// views pick it up.
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		int theme = pref.getInt("theme", R.style.CustomActionBarTheme);
		setTheme(theme);
		super.onCreate(savedInstanceState);
		// Must run before any WebView is created in the process, so the whole page can be drawn
		// off screen; the share-image capture and the web print job draw the full page, not only
		// the visible part.
		WebView.enableSlowWholeDocumentDraw();
		setContentView(R.layout.display_invoice);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		BKConstants.findViews(this, findViewById(android.R.id.content));
		BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));
        new FlurryEvent().logEvent(this.getClass().getSimpleName());
		// Must precede loadWebView, which reads everything through dh.
		initializeDatabase();

        getSupportActionBar().hide();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			voucherId = extras.getInt("voucher_no");
		}
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
        MAX_LENGTH = BKConstants.getMaxLengthThermalPrinter(sharedPref);
		RelativeLayout layout_main = (RelativeLayout) findViewById(R.id.rl_main_invoice);
		// Chooses between an embedded WebView and a single button that hands the page to an
		// external browser; the same flag later decides how loadWebView shows its result and which
		// export options are refused.
		isZenfone = sharedPref.getBoolean("isZenfone", false); 
		if(!isZenfone) {
			RelativeLayout.LayoutParams rule = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// Anchoring above report_menu keeps the WebView from covering the report menu bar.
			rule.addRule(RelativeLayout.ABOVE, R.id.report_menu);
			webView = new WebView(this);
			layout_main.addView(webView, rule);
			WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			webSettings.setAllowFileAccess(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
		} else {
			RelativeLayout.LayoutParams rule = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rule.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The click reads myHTML at click time, so the browser gets whatever the most recent
			// render produced.
			Button btn = new Button(this);
			btn.setText(getString(R.string.open_in_browser));
			layout_main.addView(btn, rule);
			btn.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					dh.loadReportInBrowser(false, myHTML, DisplayDeliveryNote.this, false);
				}
			});
		}

		// Initial on-screen render; a DocumentException can only come from the PDF path, which is
		// off here, and is only logged.
		try {
			loadWebView(false);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		ImageButton btn = (ImageButton) findViewById(R.id.bt_settings);
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DisplayDeliveryNote.this, PreferencesReports.class);
				// The class_name extra tells PreferencesReports which report's options to show;
				// its result, under request code 0, comes back to onActivityResult, which
				// re-renders.
				intent.putExtra("class_name", DisplayDeliveryNote.class.toString());
				intent.putExtra("title", getString(R.string.configure));
				DisplayDeliveryNote.this.startActivityForResult(intent, 0);
			}
		});

        ImageButton btn_report_export = (ImageButton) findViewById(R.id.bt_report_export);
        btn_report_export.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Passes the storage write permission to the inherited checkForPermissions helper.
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayDeliveryNote.this);
            }
        });
	}
	
	/**
	 * Builds every output in one fixed order: heading, a two-column block with the recipient on
	 * the left and the company on the right, the voucher number, date and reference, optional
	 * dispatch details, the line table, remarks, the total, the signature and the footer. With
	 * isFileGeneration true the PDF document is opened at the start and closed near the end;
	 * document, datatable and table stay null otherwise, which is why every PDF step is guarded by
	 * the same flag.
	 */
	private void loadWebView(final boolean isFileGeneration) throws DocumentException {
		companyName = dh.get_company_name();
		myPrinter = "";
		File saveFile;
		Document document = null;
		if (isFileGeneration) {
            document = new Document();
            // The PDF name joins the company name, a fixed middle and the serial voucher number,
            // then replaces slashes so the name cannot point into a subfolder:
            // "Acme_delivery_note_DN/12.pdf" becomes "Acme_delivery_note_DN_12.pdf".
            // exportButtonClicked builds the same name to delete the old file first.
            String file_name = companyName + "_delivery_note_" + dh.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf";
            File file = new File(BKConstants.getBKDirectoryPath(""));
            saveFile = new File(file, file_name.replace("/", "_"));
            try {
                // A failure to open the output stream ends the method with a DocumentException,
                // so no mail dialog is opened for a file never written.
                PdfWriter.getInstance(document, new FileOutputStream(saveFile));
            } catch (Exception e) {
                e.printStackTrace();
                throw new DocumentException(e);
            }
            document.open();
        }
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// The decimals preference is stored as text, "2" by default, and parsed where nf is
		// configured.
		String no_decimal_val = sharedPref.getString(
				"noOfDecimalPref", "2");
		Boolean itemDescPref = sharedPref.getBoolean(
				"itemDescPref", true);

		String curLocale = sharedPref.getString(
				"currencyFormatPref", "en_US");
		// The currency preference is stored as language_country, so "en_US" becomes Locale("en",
		// "US") for number formatting.
		String[] curLocaleArr = curLocale.split("_");
		NumberFormat nf = NumberFormat.getNumberInstance(new Locale(
				curLocaleArr[0], curLocaleArr[1]));
		// Setting both the minimum and the maximum fixes the digit count, so with "2" the value
		// 3.5 prints as 3.50 and 3.456 as 3.46.
		nf.setMinimumFractionDigits(Integer.valueOf(no_decimal_val));
		nf.setMaximumFractionDigits(Integer.valueOf(no_decimal_val));
        // Quantities throughout the note use nf_qty, built by BKConstants from the same
        // preferences and locale parts.
        NumberFormat nf_qty = BKConstants.numberFormatQty(sharedPref, curLocaleArr);

		Boolean narrationPref = sharedPref.getBoolean("narrationInvoicePref",
				true);
        Boolean useCompanyLogoPref = sharedPref.getBoolean(
                "companyLogoPref", true);
		String deliveryNoteHeading = sharedPref.getString("deliveryNoteHeadingPref", getString(R.string.delivery_note));
		String taxNoHeading = sharedPref.getString("taxNoInvoicePref",getString(R.string.tax_no));
		String taxNo2Heading = sharedPref.getString("taxNo2InvoicePref",getString(R.string.tax_no2));
		String taxNo3Heading = sharedPref.getString("taxNo3InvoicePref",getString(R.string.tax_no3));
		String secondaryAddrLabel = sharedPref.getString("secondaryAddrLabelPref", getString(R.string.secon_add_label));
		boolean showSecondaryAddr = sharedPref.getBoolean("secondaryAddrPref", false);
		boolean useDispatchDetails = sharedPref.getBoolean("dispatchDetailsPref", false);
		// Only the first header row is read: its debit account names the recipient, and its date,
		// narration and ref_no fill the lines below the address block. If the voucher has no row,
		// all four stay null.
		Cursor invoiceDetails = dh.getVoucherDetails(Integer.toString(voucherId));
		String accountName = null;
		String date = null;
		String narration = null;
		String referenceNo = null;
		if(invoiceDetails.moveToFirst()) {			
			accountName = invoiceDetails.getString(invoiceDetails.getColumnIndex("debit"));
			date = invoiceDetails.getString(invoiceDetails.getColumnIndex("date"));
			narration = invoiceDetails.getString(invoiceDetails.getColumnIndex("narration"));
			referenceNo = invoiceDetails.getString(invoiceDetails.getColumnIndex("ref_no"));			
		}
		invoiceDetails.close();

        createPDF pdfWriter = new createPDF(this);
        // These locals are filled first from the recipient's account_detail row and then
        // overwritten from the company row, so each block only sees its own values.
        String add_1 ="",
				add_2="",
				address="",
				contact_no=null,
				tax_no= null,
				tax_no2 = null,
				tax_no3 = null,
				shipAddress1 = null,
				shipAddress2 = null,
				pincode = null;
		myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" +
				"<style>body{font-size:12px;}table,p{font-size:12px;}</style></head><body " +
				"style=\"font-family:Calibri\"><center><h3 style=\"text-transform:uppercase\">" + deliveryNoteHeading + "</h3></center>";
		// The outer table splits the width into two halves, the recipient on the left and the
		// company on the right; the percent sign is written as its HTML entity.
		myHTML += "<table width=100&#37;><tr><td width=50&#37;>";
		// The heading opens the receipt text, while the recipient and company lines are gathered
		// in separate strings and appended later in a different order.
		myPrinter += ReceiptCreator.createRow(deliveryNoteHeading, MAX_LENGTH, ReceiptCreator.ALIGN_CENTER, null);
		if (isFileGeneration) {
			Paragraph p = new Paragraph(deliveryNoteHeading, pdfWriter.textCompanyName);
			p.setAlignment(Element.ALIGN_CENTER);
			document.add(p);
			document.add(Chunk.NEWLINE);
		}
		PdfPTable datatable = null;
        if (isFileGeneration) {
            // A two-column PDF table that will receive exactly two cells, the recipient table and
            // the company table, mirroring the two HTML halves.
            datatable = new PdfPTable(2);
            datatable.setWidthPercentage(100);
        }
		myHTML += "<table width=100&#37;><tr style=\"font-weight:bold;\"><td>" + getString(R.string.send_to)+":</td></tr>";
		// Looks up the recipient's details by account name; every matching row produces its own
		// address block.
		Cursor companyDetails = dh.db
                .query("account_detail", null, "aname=?",
                        new String[] { accountName }, null,
                        null, null);
		PdfPTable table = null;
		if (isFileGeneration) {
			table = new PdfPTable(1);
			table.setWidthPercentage(100);
			PdfPCell cell = pdfWriter.createCell(getString(R.string.send_to)
					+ ":", (short) 4);
			table.addCell(cell);
		}
		// receipt lines for the recipient, printed after the company block
		String printerCompanySendTo = "";
		// The recipient lines are collected here instead of going straight into myPrinter, because
		// the receipt prints the company block first and only then "Send to:" and these lines.
		if (companyDetails.moveToFirst()) {
			do {
				add_1 = companyDetails.getString(companyDetails
						.getColumnIndex("address"));
				add_2 = companyDetails.getString(companyDetails
						.getColumnIndex("address2"));
				email_id = companyDetails.getString(companyDetails
						.getColumnIndex("email_id"));
				contact_no = companyDetails.getString(companyDetails
						.getColumnIndex("phone"));
				tax_no = companyDetails.getString(companyDetails
						.getColumnIndex("tax_regn"));
				tax_no2 = companyDetails.getString(companyDetails
						.getColumnIndex("tax_regn2"));
				tax_no3 = companyDetails.getString(companyDetails
						.getColumnIndex("tax_regn3"));
				shipAddress1 = companyDetails.getString(companyDetails
                        .getColumnIndex("ship_addr_1"));
				shipAddress2 = companyDetails.getString(companyDetails
                        .getColumnIndex("ship_addr_2"));
				pincode = companyDetails.getString(companyDetails.getColumnIndex("pincode"));
				// The second address line is built from address2 and the pincode, with "0" treated
				// like an empty value. For example, address2 "Main St" with pincode "560001" gives
				// "Main St-560001"; an empty address2 gives "560001"; pincode "0" gives "Main St".
				if(pincode != null &&
						!pincode.equals("") &&
						!pincode.equals("0"))
					address = pincode;
				else
					address = "";
				if(add_2 != null &&
						!add_2.equals(""))
					address = add_2 + (address.equals("")?"":"-"+address);		
				
				String accountType = dh.getAccountType(accountName);
				// For cash or bank accounts the recipient is read from the voucher itself: if
				// detail1 holds a name, it replaces the account name, detail2 replaces the phone
				// and detail3 replaces the first address line.
				if(accountType.equals(getString(R.string.group_cash)) ||
						accountType.equals(getString(R.string.group_bank))) {
					// cash and bank vouchers carry the party details on the voucher itself
					Cursor cc = dh.getVoucherDetails(Integer.toString(voucherId));
					if(cc.moveToFirst()) {
						String conName = cc.getString(cc.getColumnIndex("detail1"));
						if(conName != null && conName.length() > 0) {
							contact_no = cc.getString(cc.getColumnIndex("detail2"));
							String cashFlowAddress = cc.getString(cc.getColumnIndex("detail3"));
							// The stored address is adapted to the target: newlines become <br/>
							// for HTML, and <br> tags become newlines for the PDF.
							if(cashFlowAddress == null)
								add_1 = null;
							else if(!isFileGeneration)
								add_1 = cashFlowAddress.replace("\n", "<br/>");
							else
								add_1 = cashFlowAddress.replace("<BR>", "\n").replace("<br>","\n");
							// Later lines, including the bold name row, use the name taken from
							// the voucher rather than the ledger account name.
							accountName = conName;
						}
					}
					cc.close();
				}
				myHTML += "<tr style=\"font-weight:bold;\"><td>" + accountName + "</td></tr>";
				printerCompanySendTo += ReceiptCreator.createRow(accountName, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
				if(isFileGeneration)
					table.addCell(pdfWriter.createCell(accountName, (short) 4));
				// Each optional field appears in all three outputs only when it is non-null,
				// non-empty and not "0", so a field saved as "0" is left out everywhere.
				if ((add_1 != null && !add_1.equals("0"))
						&& add_1.length() > 0) {
					myHTML += "<tr><td>" + add_1 + "</td></tr>";
					printerCompanySendTo += ReceiptCreator.createRow(add_1, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if(isFileGeneration)
						table.addCell(pdfWriter.createCell(add_1, (short) 5));
				}
				if ((address != null && !address.equals("0"))
						&& address.length() > 0) {
					myHTML += "<tr><td>" + address + "</td></tr>";
					printerCompanySendTo += ReceiptCreator.createRow(address, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if(isFileGeneration)
						table.addCell(pdfWriter.createCell(address, (short) 5));
				}
				if ((email_id != null && !email_id.equals("0"))
						&& email_id.length() > 0) {
					myHTML += "<tr><td>" + email_id + "</td></tr>";
					printerCompanySendTo += ReceiptCreator.createRow(email_id, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if(isFileGeneration)
						table.addCell(pdfWriter.createCell(email_id, (short) 5));
				}
				if ((contact_no != null && !contact_no
						.equals("0")) && contact_no.length() > 0) {
					myHTML += "<tr><td>" + contact_no + "</td></tr>";
					printerCompanySendTo += ReceiptCreator.createRow(contact_no, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if(isFileGeneration)
						table.addCell(pdfWriter.createCell(contact_no, (short) 5));
				}
				// The three tax numbers are shown after the user-configurable headings read from
				// preferences, in the form "heading: number".
				if ((tax_no != null && !tax_no.equals("0"))
						&& tax_no.length() > 0) {
					myHTML += "<tr style=\"font-weight:bold;\"><td>" + taxNoHeading + ": " + tax_no
							+ "</td></tr>";
                    printerCompanySendTo += ReceiptCreator.createRow(taxNoHeading +
                            ": " + tax_no, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if (isFileGeneration)
						table.addCell(pdfWriter.createCell(taxNoHeading + ": " + tax_no,
								(short) 4));
				}
				if((tax_no2 != null && !tax_no2.equals("0"))
					&& tax_no2.length() > 0) {
					myHTML += "<tr style=\"font-weight:bold;\"><td>" + taxNo2Heading + ": " + tax_no2
							+ "</td></tr>";
                    printerCompanySendTo += ReceiptCreator.createRow(taxNo2Heading +
                            ": " + tax_no2, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if (isFileGeneration)
						table.addCell(pdfWriter.createCell(taxNo2Heading + ": " + tax_no2,
								(short) 4));
				}
                if((tax_no3 != null && !tax_no3.equals("0"))
                        && tax_no3.length() > 0) {
                    myHTML += "<tr style=\"font-weight:bold;\"><td>" + taxNo3Heading + ": " + tax_no3
                            + "</td></tr>";
                    printerCompanySendTo += ReceiptCreator.createRow(taxNo3Heading +
                            ": " + tax_no3, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                    if (isFileGeneration)
                        table.addCell(pdfWriter.createCell(taxNo3Heading + ": " + tax_no3,
                                (short) 4));
                }
				 // With the secondary address option on, the label is always printed, even when
				 // both shipping lines are empty or "0" and nothing follows it.
				 if (showSecondaryAddr) {
	                    myHTML += "<tr style=\"font-weight:bold;\"><td>" + secondaryAddrLabel + "</td></tr>";
	                    printerCompanySendTo += ReceiptCreator.createRow(secondaryAddrLabel, MAX_LENGTH,
	                            ReceiptCreator.ALIGN_LEFT, null);
	                    if (isFileGeneration)
	                        table.addCell(pdfWriter.createCell(secondaryAddrLabel, (short) 4));
	                    if ((shipAddress1 != null && !shipAddress1.equals("0"))
	                            && shipAddress1.length() > 0) {
	                        myHTML += "<tr><td>" + shipAddress1 + "</td></tr>";
	                        printerCompanySendTo += ReceiptCreator.createRow(shipAddress1, MAX_LENGTH,
	                                ReceiptCreator.ALIGN_LEFT, null);
	                        if (isFileGeneration)
	                            table.addCell(pdfWriter.createCell(shipAddress1, (short) 5));
	                    }
	                    if ((shipAddress2 != null && !shipAddress2.equals("0"))
	                            && shipAddress2.length() > 0) {
	                        myHTML += "<tr><td>" + shipAddress2 + "</td></tr>";
	                        printerCompanySendTo += ReceiptCreator.createRow(shipAddress2, MAX_LENGTH,
	                                ReceiptCreator.ALIGN_LEFT, null);
	                        if (isFileGeneration)
	                            table.addCell(pdfWriter.createCell(shipAddress2, (short) 5));
	                    }
	            }
			} while (companyDetails.moveToNext());

		}
		companyDetails.close();	
		myHTML += "</table>";
		if (isFileGeneration) {
			// The finished recipient table is wrapped in a borderless cell to form the left column
			// of datatable.
			PdfPCell cell = new PdfPCell(table);
			cell.setBorder(Rectangle.NO_BORDER);
			datatable.addCell(cell);
		}
		if (isFileGeneration) {
			// A fresh one-column table starts the right-hand company column.
			table = new PdfPTable(1);
			table.setWidthPercentage(100);
		}
		myHTML += "</td><td width=50&#37;><table width=100&#37;>";
		String printerWithCompanyInfo = "";
        // Reads every row of the company table; each row repeats the full company block, including
        // the logo.
        companyDetails = dh.db.query("company", null,
                null, null, null, null, null);
        if (companyDetails.moveToFirst()) {
            do {
                add_1 = companyDetails.getString(companyDetails.getColumnIndex("address1"));
                add_2 = companyDetails.getString(companyDetails.getColumnIndex("address2"));
                String add_email = companyDetails.getString(companyDetails.getColumnIndex("email_id"));
                String contact = companyDetails.getString(companyDetails.getColumnIndex("phone"));
                tax_no = companyDetails.getString(companyDetails.getColumnIndex("tax_regn"));
                tax_no2 = companyDetails.getString(companyDetails.getColumnIndex("tax_regn2"));
                tax_no3 = companyDetails.getString(companyDetails.getColumnIndex("tax_regn3"));
                String logoPath = dh.getLogoPath(null);
                // The logo appears only when a path is stored, the logo preference is on and the
                // file exists on disk, so a deleted image is skipped rather than shown broken.
                if(logoPath != null &&
                        logoPath.length() != 0 && useCompanyLogoPref &&
						new File(logoPath).exists()) {
					myHTML += "<tr style=\"font-weight:bold;\"><td align=right><img src=\"file://"
							+ logoPath + BKConstants.randomCacheKey()
                            + "\" width=150px align=right /></td></tr>";
					if (isFileGeneration) {
						Image logo_img = null;
						try {
							logo_img = Image.getInstance(logoPath);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// scaleToFit keeps the image's proportions inside a 100 by 100 point box,
						// so a 400 by 200 image becomes 100 by 50.
						logo_img.scaleToFit(100, 100);
						PdfPCell cell = new PdfPCell(logo_img);
						cell.setBorder(Rectangle.NO_BORDER);
						cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
						table.addCell(cell);
					}
				}
				// The company name is taken from dh.get_company_name at the top of the method, not
				// from this row.
				myHTML += "<tr style=\"font-weight:bold;\"><td align=right>" + companyName + "</td></tr>";
				printerWithCompanyInfo += ReceiptCreator.createRow(companyName, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
				if (isFileGeneration)
					table.addCell(pdfWriter.createCell(companyName, (short) 7));
				if (add_1 != null && add_1.length() != 0
						&& !add_1.equals("0")) {
					myHTML += "<tr><td align=right>" + add_1 + "</td></tr>";
					printerWithCompanyInfo += ReceiptCreator.createRow(add_1, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if(isFileGeneration)
						table.addCell(pdfWriter.createCell(add_1, (short) 6));
				}
				if (add_2 != null && add_2.length() != 0
						&& !add_2.equals("0")) {
					myHTML += "<tr><td align=right>" + add_2 + "</td></tr>";
					printerWithCompanyInfo += ReceiptCreator.createRow(add_2, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if (isFileGeneration)
						table.addCell(pdfWriter.createCell(add_2, (short) 6));
				}
				if (add_email != null && add_email.length() != 0
						&& !add_email.equals("0")) {
					myHTML += "<tr><td align=right>" + add_email + "</td></tr>";
					printerWithCompanyInfo += ReceiptCreator.createRow(add_email, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if (isFileGeneration)
						table.addCell(pdfWriter.createCell(add_email,
								(short) 6));
				}
				if (contact != null && contact.length() != 0
						&& !contact.equals("0")) {
					myHTML += "<tr><td align=right>" + contact + "</td></tr>";
					printerWithCompanyInfo += ReceiptCreator.createRow(contact, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if (isFileGeneration)
						table.addCell(pdfWriter.createCell(contact,
								(short) 6));
				}
				if (tax_no != null && tax_no.length() != 0
						&& !tax_no.equals("0")) {
					myHTML += "<tr style=\"font-weight:bold;\"><td align=right>" + taxNoHeading + ": "
							+ tax_no + "</td></tr>";
                    printerWithCompanyInfo += ReceiptCreator.createRow(taxNoHeading +
                            ": " + tax_no, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if (isFileGeneration)
						table.addCell(pdfWriter.createCell(taxNoHeading + ": " + tax_no,
								(short) 7));
				}
				if(tax_no2 != null &&
						tax_no2.length() != 0 &&
						!tax_no2.equals("0")) {
					myHTML += "<tr style=\"font-weight:bold;\"><td align=right>" + taxNo2Heading + ": "
							+ tax_no2 + "</td></tr>";
                    printerWithCompanyInfo += ReceiptCreator.createRow(taxNo2Heading +
                            ": " + tax_no2, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if (isFileGeneration)
						table.addCell(pdfWriter.createCell(taxNo2Heading + ": " + tax_no2,
								(short) 7));
				}
                if(tax_no3 != null &&
                        tax_no3.length() != 0 &&
                        !tax_no3.equals("0")) {
                    myHTML += "<tr style=\"font-weight:bold;\"><td align=right>" + taxNo3Heading + ": "
                            + tax_no3 + "</td></tr>";
                    printerWithCompanyInfo += ReceiptCreator.createRow(taxNo3Heading +
                            ": " + tax_no3, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                    if (isFileGeneration)
                        table.addCell(pdfWriter.createCell(taxNo3Heading + ": " + tax_no3,
                                (short) 7));
                }
            } while (companyDetails.moveToNext());
        }
		companyDetails.close();
		myHTML += "</table>";
		// The receipt is a single column, so it lists the company block, a dashed line, "Send to:"
		// and then the recipient lines, instead of the two HTML columns side by side.
		myPrinter += printerWithCompanyInfo;
		myPrinter += ReceiptCreator.createRepeatCharacterLine("-", MAX_LENGTH, null);
		myPrinter += ReceiptCreator.createRow(getString(R.string.send_to)+":", MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		myPrinter += printerCompanySendTo;
		if (isFileGeneration) {
			PdfPCell cell = new PdfPCell(table);
			cell.setBorder(Rectangle.NO_BORDER);
			datatable.addCell(cell);
			// datatable is added only after both column cells exist, so its single row is complete
			// when it reaches the document.
			document.add(datatable);
			document.add(Chunk.NEWLINE);
		}
		myHTML += "</td></tr></table>";
		myPrinter += "\n";
		// The voucher number shown is the serial number from getSerialVoucherNo, not the internal
		// voucherId, and the stored date is converted with dateSqliteToNormal.
		myHTML += "<br><p>" + getString(R.string.invoice_no) + " "
				+ dh.getSerialVoucherNo(Integer.toString(voucherId)) ;
		myPrinter += ReceiptCreator.createRow(getString(R.string.invoice_no) + " "
				+ dh.getSerialVoucherNo(Integer.toString(voucherId)) , MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		if (isFileGeneration)
			document.add(new Paragraph(getString(R.string.invoice_no) + " "
					+ dh.getSerialVoucherNo(Integer.toString(voucherId)) , pdfWriter.textStyleNormal));
		myHTML += "<br>" + getString(R.string.dated) + ": "
				+ dh.dateSqliteToNormal(date);
		myPrinter += ReceiptCreator.createRow(getString(R.string.dated) + ": "
				+ dh.dateSqliteToNormal(date), MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		if (isFileGeneration)
			document.add(new Paragraph(getString(R.string.dated) + ": "
					+ dh.dateSqliteToNormal(date), 
					pdfWriter.textStyleNormal));
		// A missing reference number is replaced with an empty string, so the purchase order line
		// reads "label: " instead of "label: null".
		if(referenceNo == null || referenceNo.length() <= 0)
			referenceNo = "";
		String purchaseOrderNoLabel = sharedPref.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no));
		myHTML += "<br>" + purchaseOrderNoLabel + ": " + referenceNo;
		myPrinter += ReceiptCreator.createRow(purchaseOrderNoLabel + ": " + referenceNo, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		if (isFileGeneration)
			document.add(new Paragraph(purchaseOrderNoLabel + ": "+ referenceNo, pdfWriter.textStyleNormal));
		// Dispatch details come from their own query and, when enabled, go into the HTML and the
		// PDF only; the receipt text gets no dispatch lines.
		if (useDispatchDetails) {
			Cursor dispatchDetailsFromDB = dh.getDispatchDetailsGivenVchId(Integer.toString(voucherId));
			if (dispatchDetailsFromDB.moveToFirst()) {
				String documentNo = dispatchDetailsFromDB.getString(dispatchDetailsFromDB
						.getColumnIndex("doc_no"));
				String dispatchedThrough = dispatchDetailsFromDB.getString(dispatchDetailsFromDB
						.getColumnIndex("dispatched_through"));
				String destination = dispatchDetailsFromDB.getString(dispatchDetailsFromDB
						.getColumnIndex("destination"));
				String dispatchDocNoLabel = sharedPref.getString("dispatchDocNoLabel",
						getString(R.string.disptach_doc_no));
				String dispatchThroughLabel = sharedPref.getString("dispatchThroughLabel",
						getString(R.string.disptached_through));
				String destinationLabel = sharedPref.getString("destinationLabel",
						getString(R.string.destination));

				myHTML += "<p>" + dispatchDocNoLabel + ": " + documentNo;
				myHTML += "<br>" + dispatchThroughLabel + ": " + dispatchedThrough;
				myHTML += "<br>" + destinationLabel + ": " + destination + "</p>";
				if (isFileGeneration) {
					document.add(Chunk.NEWLINE);
					document.add(new Paragraph(dispatchDocNoLabel + ": " + documentNo,
							pdfWriter.textStyleNormal));
					document.add(new Paragraph(dispatchThroughLabel + ": " + dispatchedThrough,
							pdfWriter.textStyleNormal));
					document.add(new Paragraph(destinationLabel + ": " + destination,
							pdfWriter.textStyleNormal));
				}

			}
			dispatchDetailsFromDB.close();
		}
		if (isFileGeneration)
			document.add(Chunk.NEWLINE);
		myHTML += "<table width=100&#37;><tr style=\"background-color:#696969;font-weight:bold;color:#FFFFFF\"><td>"
				+ getString(R.string.serial_no)
				+ "</td><td>"
				+ getString(R.string.description)
				+ "</td>"
				+ "<td>"
				+ getString(R.string.qty)
				+ "</td></tr>";
		// One set of receipt column widths is used for the header and every line, so the three
		// columns stay aligned on paper.
		int[] widths = BKConstants.getColWidths(sharedPref, 1, -1);
		myPrinter += ReceiptCreator.createRepeatCharacterLine("-", MAX_LENGTH, null);
		printThreeColumns("#", getString(R.string.description), getString(R.string.qty),
				widths, -1);
		myPrinter += ReceiptCreator.createRepeatCharacterLine("-", MAX_LENGTH, null);
		if (isFileGeneration) {
			table = new PdfPTable(3);

			// The PDF line table gives the serial, description and quantity columns widths in the
			// ratio 10:60:30.
			float[] colsWidth = { 10f, 60f, 30f };
			table.setWidths(colsWidth);
			table.setWidthPercentage(100);
			table.addCell(pdfWriter.createCell(getString(R.string.serial_no),
					(short) 14));
			table.addCell(pdfWriter.createCell(getString(R.string.description),
					(short) 14));
			table.addCell(pdfWriter.createCell(getString(R.string.qty),
					(short) 14));
		}
		// The serial counter runs across both loops, services first and then items, so two service
		// lines and three item lines are numbered 1 to 5.
		int sNo = 0;

		Cursor service = dh.getVoucherDetailsFromServiceSales(voucherId);
		Double totalUnits = 0.0;
		if (service.moveToFirst()) {
			do {
				sNo = sNo + 1;
				String item = service.getString(service
						.getColumnIndex("service"));
				Double units = service.getDouble(service
						.getColumnIndex("units"));
				String itemDesc = service.getString(service
						.getColumnIndex("desc"));
				String symbol = dh.getServiceSymbol(item);
				myHTML += "<tr><td>" + sNo + "</td><td>" + item + "</td>"
						+ "<td>" + nf_qty.format(units) + " " + symbol + "</td></tr>";
                printThreeColumns(String.valueOf(sNo), item, nf_qty.format(units) + " "
                        + symbol, widths, -1);
				if (isFileGeneration) {
					table.addCell(pdfWriter.createCell(Integer.toString(sNo),
							(short) 5));
					table.addCell(pdfWriter.createCell(item, (short) 5));
					table.addCell(pdfWriter.createCell(nf_qty.format(units)
							+ " " + symbol, (short) 5));
				}

				// A stored description of "0" falls back to the master service description; an
				// empty one stays empty and prints no description row.
				if (itemDesc != null && itemDesc.equals("0"))
					itemDesc = dh.getServiceDescription(item);
				if ((itemDesc != null && itemDesc.length() != 0)
						&& itemDescPref) {
					// The description row leaves the serial and quantity cells blank so the text
					// sits under the item name, and it is emitted only when the item description
					// preference is on.
					myHTML += "<tr style=\"font-style:italic;\">" + "<td /><td>" + itemDesc
							+ "</td><td></td></tr>";
                    printThreeColumns("", itemDesc, "", widths, -1);
					if (isFileGeneration) {
						table.addCell(pdfWriter.createCell("", (short) 5));
						table.addCell(pdfWriter.createCell(itemDesc, (short) 9));
						table.addCell(pdfWriter.createCell("", (short) 5));
					}
				}
				// Service units count towards the total only when includeServiceUnitsPref is set,
				// while item units are always added. With 2 service hours and 5 item pieces the
				// total is 5 with the option off and 7 with it on, because units are summed
				// regardless of their symbols.
				if(sharedPref.getBoolean("includeServiceUnitsPref", false))
					totalUnits = totalUnits + units;
			} while (service.moveToNext());

		}
		service.close();

		Cursor invoice = dh.getVoucherDetailsFromSales(voucherId);
		if (invoice.moveToFirst()) {
			do {
				sNo = sNo + 1;
				String item = invoice.getString(invoice.getColumnIndex("item"));
				Double units = invoice.getDouble(invoice.getColumnIndex("units"));
				String itemDesc = invoice.getString(invoice
						.getColumnIndex("desc"));
				String symbol = dh.getSymbol(item);
				myHTML += "<tr><td>" + sNo + "</td><td>" + item + "</td>"
						+ "<td>" + nf_qty.format(units) + " " + symbol + "</td></tr>";
                printThreeColumns(String.valueOf(sNo), item, nf_qty.format(units) + " "
                        + symbol, widths, -1);
				if (isFileGeneration) {
					table.addCell(pdfWriter.createCell(Integer.toString(sNo),
							(short) 5));
					table.addCell(pdfWriter.createCell(item, (short) 5));
					table.addCell(pdfWriter.createCell(nf_qty.format(units)
							+ " " + symbol, (short) 5));
				}

				// Same fallback as for services, but to the item's master description.
				if (itemDesc != null && itemDesc.equals("0"))
					itemDesc = dh.getItemDescription(item);
				if ((itemDesc != null && itemDesc.length() != 0)
						&& itemDescPref) {
					myHTML += "<tr style=\"font-style:italic;\">" + "<td /><td>" + itemDesc
							+ "</td><td></td></tr>";
                    printThreeColumns("", itemDesc, "", widths, -1);
					if (isFileGeneration) {
						table.addCell(pdfWriter.createCell("", (short) 5));
						table.addCell(pdfWriter.createCell(itemDesc, (short) 9));
						table.addCell(pdfWriter.createCell("", (short) 5));
					}
				}
				totalUnits = totalUnits + units;
			} while (invoice.moveToNext());

		}
		invoice.close();	
		// Remarks rows appear only when the narration preference is on and the narration is
		// non-empty and not "0".
		if (narrationPref && narration != null && (!narration.equals("0") && narration.length() > 0)) {
			myHTML += "<tr style=\"font-style:italic;\"><td /><td>" + getString(R.string.remarks) + ":</td><td></td></tr>";
			myPrinter += ReceiptCreator.createRow(getString(R.string.remarks) + ":",
					MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
			if (isFileGeneration) {
				table.addCell(pdfWriter.createCell("", (short) 5));
				table.addCell(pdfWriter.createCell(getString(R.string.remarks) + ":",
						(short) 9));
				table.addCell(pdfWriter.createCell("", (short) 5));
			}
			String printableNarration = "";
			// HTML needs line breaks as <br/> tags, while the PDF needs <br> tags turned back into
			// newlines.
			if (!isFileGeneration)
				printableNarration = narration.replace("\n", "<br/>");
			else
				printableNarration = narration.replace("<BR>", "\n").replace("<br>", "\n");
			myHTML += "<tr><td />" + "<td>" + printableNarration + "</td><td></td></tr>";
			// The receipt gets plain newlines, so any <br/> added for HTML is undone here.
			myPrinter += ReceiptCreator.createRow(printableNarration.replace("<br/>", "\n"), MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
			if (isFileGeneration) {
				table.addCell(pdfWriter.createCell("", (short) 5));
				table.addCell(pdfWriter.createCell(printableNarration, (short) 5));
				table.addCell(pdfWriter.createCell("", (short) 5));
			}
		}
		// The HTML and PDF total rows use the built-in total label, while the receipt uses the
		// totalPref label, so the two can differ.
		myHTML += "<tr style=\"background-color:#696969;font-weight:bold;color:#FFFFFF\"><td />"
				+ "<td align=right>" + getString(R.string.total) + "</td><td>" + nf_qty.format(totalUnits)
				+ "</td></tr>";
		myPrinter += ReceiptCreator.createRepeatCharacterLine("-", MAX_LENGTH, null);
		printTwoColumns(sharedPref.getString("totalPref", getString(R.string.total)),
				nf_qty.format(totalUnits), sharedPref, -1);

		if (isFileGeneration) {
			table.addCell(pdfWriter.createCell("", (short) 16));
			table.addCell(pdfWriter.createCell(getString(R.string.total),
					(short) 16));
			table.addCell(pdfWriter.createCell(nf_qty.format(totalUnits),
					(short) 14));
		}
		myHTML += "</table>";
		if (isFileGeneration)
			document.add(table);
		// The signature image is included under the same three conditions as the logo: a stored
		// path, the preference on and an existing file.
		boolean useCompanySignPref = sharedPref.getBoolean("companySignPref", true);
		String signPath = dh.getSignPath();
		if(signPath != null &&
				signPath.length() != 0 && useCompanySignPref &&
				new File(signPath).exists()) {
			if (isFileGeneration) {
				Image logo_img = null;
				try {
					logo_img = Image.getInstance(signPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				logo_img.scaleToFit(100, 100);
				logo_img.setAlignment(Image.RIGHT);
				// The PDF signature is a right-aligned block placed after the line table and
				// before the footer.
				document.add(logo_img);
			}
			myHTML += "<p align=right><img src=\"file://" + signPath + BKConstants.randomCacheKey()
                    + "\" " +
					"style=\"float:right;width:150px;\"/></p>";
		}

		String deliveryNoteFooter = sharedPref.getString("deliveryFooterPref", getString(R.string.delivery_footer_default));
		// The footer and signatory texts are converted according to whether a PDF is being made,
		// before they are placed in the page.
		deliveryNoteFooter = BKConstants.replaceNewLine(isFileGeneration, deliveryNoteFooter);
		String authorizedSingatureLabel = sharedPref.getString("authorizedSingatureLabelPref", getString(R.string.authorized_signatory));
		authorizedSingatureLabel = BKConstants.replaceNewLine(isFileGeneration, authorizedSingatureLabel);
		myHTML += "<table width=100&#37;><tr><td width=50&#37;>" + deliveryNoteFooter +
				"</td>" + "<td width=50&#37; align=right valign=top>" + authorizedSingatureLabel + "</td></tr></table>";
		myPrinter += ReceiptCreator.createRepeatCharacterLine("-", MAX_LENGTH, null);
		// <br> tags in the footer become newlines for the receipt.
		myPrinter += ReceiptCreator.createRow(deliveryNoteFooter.replace("<br>", "\n"), MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		myPrinter += "\n";
		myPrinter += ReceiptCreator.createRow(authorizedSingatureLabel, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		myPrinter += "\n";
		// A borderless two-column table puts the footer on the left and the signatory label on the
		// right, matching the HTML layout.
		if (isFileGeneration) {
			PdfPTable footerTable = new PdfPTable(2);
			footerTable.setWidthPercentage(100);
	        PdfPCell cell = new PdfPCell(new Phrase(deliveryNoteFooter, pdfWriter.textStyleNormal));
	        cell.setBorder(Rectangle.NO_BORDER);
	        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
	        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	        footerTable.addCell(cell);
	        cell = new PdfPCell(new Phrase(authorizedSingatureLabel, pdfWriter.textStyleNormal));
	        cell.setBorder(Rectangle.NO_BORDER);
	        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
	        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	        footerTable.addCell(cell);
	        document.add(footerTable);
		}
		myHTML += "</body></html>";
		if (isFileGeneration) {
			// Closing writes out the PDF; every document.add above must happen before this point.
			document.close();
		}
		// set encoded html to global variable for later reuse
		// escape % as an HTML entity
		myHTML = myHTML.replaceAll("%", "&#37;");
		if(!isZenfone) {
			// The page is loaded from the string with an empty base URL; the long-click handler
			// returns true, which consumes long presses on the page.
			webView.loadDataWithBaseURL("", myHTML, "text/html", "utf-8", "");
			webView.setOnLongClickListener(new View.OnLongClickListener() {
		        @Override
		        public boolean onLongClick(View v) {
		            return true;
		        }
		    });
		} else { // render in the external browser
			// In browser mode the page is handed to DataHelper along with the PDF flag.
			dh.loadReportInBrowser(true, myHTML, this, isFileGeneration);
		}
	}

	/**
	 * Appends one two-column receipt row, the description with alignment 1 and the value with -1,
	 * using widths that getColWidths derives from the preferences with mode 3.
	 */
	private void printTwoColumns(String description, String amount,
                                 SharedPreferences sharedPref, int align) {
		int[] columnWidth = BKConstants.getColWidths(sharedPref, 3, align);
		ReceiptCreator receiptCreator = new ReceiptCreator(columnWidth, MAX_LENGTH);
		receiptCreator.addRow(new ReceiptCreator.Item[]{
				new ReceiptCreator.Item(ReceiptCreator.ALIGN_RIGHT, description),
				new ReceiptCreator.Item(ReceiptCreator.ALIGN_LEFT, amount)
		});
		myPrinter += receiptCreator.print(null);
	}

	/**
	 * Appends one three-column receipt row; all three cells share defaultAlign and the caller
	 * supplies the widths so that successive rows line up.
	 */
	private void printThreeColumns(String col1, String col2, String col3,
								   int[] columnWidth, int defaultAlign) {
		ReceiptCreator receiptCreator = new ReceiptCreator(columnWidth, MAX_LENGTH);
		receiptCreator.addRow(new ReceiptCreator.Item[]{
				new ReceiptCreator.Item(defaultAlign, col1),
				new ReceiptCreator.Item(defaultAlign, col2),
				new ReceiptCreator.Item(defaultAlign, col3)
		});
		myPrinter += receiptCreator.print(null);
	}

	private boolean isExternalStorageAvail() {
		// Only the fully mounted state counts as available; any other state makes the export
		// dialog show a toast instead.
		String extStorageState = Environment.getExternalStorageState();
		return extStorageState.equals(Environment.MEDIA_MOUNTED);
	}

	public void initializeDatabase() {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// The database to open is chosen by the name stored under globalDatabaseName, and the
		// value is logged when it is read.
		String databaseName = sharedPref.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences", databaseName);
		dh = new DataHelper(databaseName, this);
	}

	protected void onDestroy() {
		if(dh != null) {
			Log.i("On Destroy", "delivery note");
			super.onDestroy();
			dh.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if(dh != null)
	    	dh.close();
    	initializeDatabase();
		if(!isZenfone)
			webView.loadUrl("about:blank");
        try {
			loadWebView(false);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change would reset the resources to the system language, so the language
		// preference is applied again.
		setLocale();
	} 

	private void setLocale() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String language = pref.getString("languagePref", "en");
		Configuration config = getResources().getConfiguration();
		// An empty language preference leaves the current configuration untouched.
		if (language.length() > 0){
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config, getResources()
					.getDisplayMetrics());
		}
	}

	/**
	 * The position of each entry in items is the number the click handler branches on (0 PDF, 1
	 * HTML, 2 print, 3 thermal printer, 4 image), so reordering the array changes which action
	 * runs.
	 */
	@Override
	public void exportButtonClicked() {
		// setup the alert builder
		final CharSequence[] items = { "PDF", "HTML",
                getString(R.string.print_via_google_cloud),
				getString(R.string.print_via_thermal_printer),
				getString(R.string.share_image)};
		AlertDialog.Builder builder = new AlertDialog.Builder(DisplayDeliveryNote.this);
		builder.setTitle(getString(R.string.send_by_email));
		// add a list
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int item) {
				// Every option, including the two print options, is refused with a toast when
				// external storage is not mounted.
				if (isExternalStorageAvail()) {
					SharedPreferences sharedPref = Singleton.INSTANCE
							.getSharedPreferences(DisplayDeliveryNote.this);
					final String webPrintStyle = sharedPref.getString(
							"webPrintStylePref", "Print Style 2");
					File sd = new File(
							BKConstants.getBKDirectoryPath(""));
					if (!sd.exists())
						sd.mkdirs();
					File file = null;
					final File fileToSend;
					if (item == 0) {// PDF
						String file_name = companyName + "_delivery_note_" +
								dh.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf";
						file = new File(sd, file_name.replace("/", "_"));
						// Any previous file with the same name is removed first, so the export
						// always holds freshly generated content.
						if (file.exists())
							file.delete();
						if (webPrintStyle.equals("Print Style 1")) {
							try {
								// Writes the PDF and also re-renders the page shown; the mail
								// dialog for this path is opened further down, after the branches.
								loadWebView(true);

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(DisplayDeliveryNote.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
								return;
							}
						} else {
							if (isZenfone) {
								Toast.makeText(DisplayDeliveryNote.this,
										getString(R.string.pdf_create_msg),
										Toast.LENGTH_SHORT).show();
								return;
							}
							// The web print job runs asynchronously, so a non-cancelable spinner
							// is shown and the mail dialog is opened from the success callback,
							// which first returns early if the activity is finishing or destroyed.
							final ProgressDialog pd = new ProgressDialog(DisplayDeliveryNote.this);
							pd.setMessage(getString(R.string.in_progress));
							pd.setCancelable(false);
							pd.setIndeterminate(true);
							pd.show();
							final File finalFile = file;
							BKConstants.createWebPrintJob(DisplayDeliveryNote.this,
									webView, file.getAbsolutePath(),
									new BKConstants.PdfCreateListener() {

								@Override
								public void success() {
									if (isDestroyed() || isFinishing())
										return;
                                    if(pd != null && pd.isShowing())
                                        pd.dismiss();
									dh.postExportReportDialog(finalFile,
                                            companyName + ": " + getString(R.string.delivery_note) +
                                                    " - " + dh.getSerialVoucherNo(Integer.toString(voucherId)),
                                            items[item].toString(), DisplayDeliveryNote.this,
											email_id, "");
								}
							});

						}
					} else if (item == 2) {// print
						// Printing through the system needs the embedded WebView, which does not
						// exist in browser mode.
						if (isZenfone) {
							Toast.makeText(DisplayDeliveryNote.this,
									getString(R.string.print_msg_zenfone),
									Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dh.createWebPrintJob(webView, DisplayDeliveryNote.this);
					} else if (item == 1) {// HTML
						// The HTML file gets myHTML exactly as rendered, with percent signs
						// already escaped, under the same slash-safe naming as the PDF.
						file = new File(
								sd,
                                (companyName + "_delivery_note_" + dh.getSerialVoucherNo(Integer.toString(voucherId)) + ".html").replace("/", "_"));
						try {
							file.createNewFile();
							FileWriter fryt = new FileWriter(file);
							BufferedWriter outfrt = new BufferedWriter(fryt);
							outfrt.write(myHTML);
							outfrt.close();
						} catch (IOException e) {
							Log.e("TAG", e.getMessage(), e);
							Toast.makeText(DisplayDeliveryNote.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							return;
						}
					} else if (item == 3) {// print via thermal printer
						// From API level 31 the Bluetooth connect and scan permissions must be
						// granted at run time before the thermal printer can be used.
						if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S) {
							checkPermissions(DisplayDeliveryNote.this);
						} else
							BKConstants.printDataViaThermalPrinter(DisplayDeliveryNote.this, myPrinter, null);
					}  else if (item == 4) {// share image
						if (isZenfone) {
							Toast.makeText(DisplayDeliveryNote.this,
									getString(R.string.images_cant_captured),
									Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Measuring with unspecified bounds gives the full content size, and
                        // laying the view out at that size lets the whole page be drawn into one
                        // bitmap, not just the visible part.
                        webView.measure(
                                View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED));
                        webView.layout(0, 0, webView.getMeasuredWidth(),
                                webView.getMeasuredHeight());
                        webView.setDrawingCacheEnabled(true);
                        webView.buildDrawingCache();
                        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
                                webView.getMeasuredHeight(),
                                Bitmap.Config.ARGB_8888);
                        // Create a canvas with the specified bitmap to draw into
                        Canvas c = new Canvas(bitmap);
                        Paint paint = new Paint();
                        int iHeight = bitmap.getHeight();
                        c.drawBitmap(bitmap, 0, iHeight, paint);
                        webView.draw(c);
                        // The share intent sends the BKImage.png file in the app directory through
                        // the com.zalvimex.provider FileProvider, so it relies on saveToJPEG
                        // writing the bitmap there under that name.
                        dh.saveToJPEG(bitmap, "BKImage.png");
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.images_captured_share_now),
                                Toast.LENGTH_LONG).show();
                        file = new File(sd, "BKImage.png");
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                        sendIntent.setType("image/*");
                        sendIntent.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(DisplayDeliveryNote.this, "com.zalvimex.provider", file));
                        startActivity(sendIntent);
                    }
					fileToSend = file;
					// Print, thermal and image options finish inside their own branches. The mail
					// dialog here covers HTML and the iText PDF, while the other PDF style opens
					// it from its callback once the file exists.
					if (item == 2 || item == 3 || item == 4) {
						//no need to present dialog box
					} else if (item == 1 || (item == 0 && webPrintStyle.equals("Print Style 1"))) {
                        dh.postExportReportDialog(fileToSend,
                                companyName + ": " + getString(R.string.delivery_note) +
                                        " - " + dh.getSerialVoucherNo(Integer.toString(voucherId)),
                                items[item].toString(), DisplayDeliveryNote.this,
                                email_id, "");
                    }
                } else {
                    Toast.makeText(
                            DisplayDeliveryNote.this,
                            getString(R.string.extern_storage_not_available),
                            Toast.LENGTH_LONG).show();
                }
            }

        });
        AlertDialog alert = builder.create();
        alert.show();
    }

	/**
	 * Prints straight away only when both Bluetooth permissions are held; otherwise it requests
	 * them under code 12 and printing resumes in onRequestPermissionsResult.
	 */
	public void checkPermissions(Context context) {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
				== PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN)
				== PackageManager.PERMISSION_GRANTED) {
			BKConstants.printDataViaThermalPrinter(DisplayDeliveryNote.this, myPrinter, null);
		} else {
			ActivityCompat.requestPermissions(
					this, new String[]{
							Manifest.permission.BLUETOOTH_CONNECT,
							Manifest.permission.BLUETOOTH_SCAN
					}, 12);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 12 && grantResults.length > 1) {
			// The results follow the order of the request array, connect then scan, and both must
			// be granted before printing; a refusal sends the user to the app's info screen.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				BKConstants.printDataViaThermalPrinter(DisplayDeliveryNote.this, myPrinter, null);
			} else {
				BKConstants.goToAppInfo(this);
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
