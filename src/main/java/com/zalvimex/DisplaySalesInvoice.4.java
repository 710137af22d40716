/*
 * Builds the header block of a sales invoice, delivery challan, purchase, credit-note or
 * debit-note voucher and shows it in a WebView. getInvoiceInfo appends rows to the shared myHTML
 * string, to an optional iText PDF table and to an optional thermal-receipt string in myPrinter.
 * Whether it uses a one-column list or a two-column box is set by templateStyle and the printer
 * flag, and it always finishes by copying the values into voucherDetailStructure. All reads go
 * through dh, which initializeDatabase opens from the database name saved in default preferences.
 * reloadHtml reopens dh, resets the tax-column flags and rebuilds the page whenever another
 * activity returns.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;
import com.zalvimex.model.StructVoucherDetails;
import com.zalvimex.thermalprinter.ReceiptCreator;
import com.lowagie.text.pdf.PdfPTable;
import java.text.NumberFormat;

public class DisplaySalesInvoice extends ReportsBaseActivity {

	/**
	 * When true, reloadHtml skips clearing the WebView with about:blank before rebuilding.
	 */
	boolean isZenfone;
	/**
	 * Compared against the BKConstants TYPE_ values to choose the labels and which optional rows
	 * appear.
	 */
	short reportType;
	/**
	 * Any value containing "Box" selects the two-column box layout, unless a receipt is being
	 * printed.
	 */
	String templateStyle;
	/**
	 * Filled at the end of getInvoiceInfo; the exchange rate is set earlier, and only when that
	 * row is shown.
	 */
	StructVoucherDetails voucherDetailStructure;
	
	boolean nepaliDatePref;
	/**
	 * Line width passed to ReceiptCreator.createRow for every receipt line this class builds.
	 */
	int MAX_LENGTH;
	
    private boolean vatGccPref;
    private boolean display_GCC_eInvoiceQrCode;
    /**
     * Set only when both GCC preferences are on, the voucher is a sale or credit note, and docType
     * is not 2. It is formatted from timeStampInMillis and then wrapped by
     * BKConstants.convertToTLV with 3 as the first argument.
     */
    String GCCTimeStamp = "";
    int timeStampInMillis = 0;
    /**
     * reloadHtml sets this and the next three flags to false before it rebuilds the page.
     */
    boolean displayIGSTCol;
    boolean displayCGSTSGSTCol;
    boolean displayCESS;
    boolean displayVATCol;
    /**
     * Label for the time-stamp row, which appears only when displayTimeStamp is true and the
     * time-stamp string is not empty.
     */
    private String timeStampColName;
    private boolean displayTimeStamp;
	
	int voucherId;
	/**
	 * The default of 0.0 hides the exchange-rate row even when both currency flags are true.
	 */
	double currencyExchangeRate = 0.0;
	boolean isMultipleCurrencyOn = false;
	boolean isDiplayExchangeRate = false;
	/**
	 * Formats the exchange rate the same way for the HTML, the PDF cell and the bean.
	 */
	private NumberFormat numberFormat;
	
	private DataHelper dh;
	private WebView webView;
	
	/**
	 * Accumulates the page markup, and getInvoiceInfo appends to it. myPrinter gathers receipt
	 * lines the same way, and pdfDoc builds the PDF cells.
	 */
	String myHTML = null;
	String myPrinter;
	PdfElement pdfDoc;

	/**
	 * Reset to empty at the start of each getInvoiceInfo call, then given the label for the
	 * voucher's number.
	 */
	String invoiceNoString;
	//Retrieves Data for Invoice/Challan
	private void getInvoiceInfo(boolean isShowDueDate, boolean isShowDispatchDetails,
			String voucherDate, String refNo, boolean requirePrinter, boolean requirePDFInfo, PdfPTable right_info_table,
							SharedPreferences preferences, String salesPersonString, String timeStampString, int docType) throws Exception { 

		// The serial number is printed in every output and saved as voucher_number.
		String vInvNo = dh.getSerialVoucherNo(Integer.toString(voucherId));
		
		// The Nepali date is worked out only when that preference is on; otherwise nVDate stays
		// empty and is never shown.
		String vDate = dh.dateSqliteToNormal(voucherDate);
		String nVDate = "";
		if (nepaliDatePref) {
			nVDate = setNepaliDate(voucherDate);
		}

        invoiceNoString = "";

		// For sales, docType 2 uses the challan label; any other docType uses the "invoiceNoPref"
		// preference, falling back to the resource string. Purchases and credit notes have fixed
		// labels, and every other type uses pr_no.
		if (reportType == BKConstants.TYPE_SALES) {
			if (docType == 2) {
				invoiceNoString = getString(R.string.delivery_challan_no);
			}
			else {
				invoiceNoString = preferences.getString("invoiceNoPref", getString(R.string.invoice_no));
			}
		} else if (reportType == BKConstants.TYPE_PURCHASE) {
			invoiceNoString = getString(R.string.purchase_no);
		} else if (reportType == BKConstants.TYPE_CREDIT_NOTE) {
			invoiceNoString = getString(R.string.sr_no);
		} else {
			invoiceNoString = getString(R.string.pr_no);
		}
		
		String refNoString;
		// Sales show a purchase-order label, and every other type shows a supplier-invoice label;
		// both labels can be changed in preferences.
		if (reportType == BKConstants.TYPE_SALES) {
			refNoString = preferences.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no));
		}
		else {
			refNoString = preferences.getString("supplierInvoiceNoLabel", getString(R.string.supplier_invoice_no));
		}
		String refNoValue = "";
		// Keeps a null or empty refNo from being written into the box-layout HTML. The PDF box
		// cell and the bean still receive the raw refNo.
		if (refNo != null && refNo.length() > 0) refNoValue = refNo;

		String dueDate = "";
		String nDueDate = "";
		String vDueDate = dh.getVoucherDueDate(voucherId);
		// dueDate stays empty unless a non-blank due date exists and isShowDueDate is true. An
		// empty dueDate hides the row in the list layout and leaves a blank value in the box
		// layout.
		if (vDueDate != null && !vDueDate.trim().isEmpty() && isShowDueDate) {
			dueDate = dh.dateSqliteToNormal(vDueDate);
			
			if (nepaliDatePref) {
				nDueDate = setNepaliDate(vDueDate);
			}
		}

		// Worked out from the stored due date even when the due date is hidden, and saved as the
		// payment term.
		long dueDays = BKConstants.getDueDays(voucherDate, vDueDate);

		String dispatchThrough = "";
		String dispathSO_DO = "";
		String destination = "";
		
		if (isShowDispatchDetails) {
			Cursor cursorDispatch = dh.getDispatchDetailsGivenVchId(Integer.toString(voucherId));
			// Reads only the first dispatch row. With no rows, the three fields stay empty
			// strings, and the cursor is closed either way.
			if(cursorDispatch.moveToFirst()) {
				dispathSO_DO = cursorDispatch.getString(cursorDispatch.getColumnIndex("doc_no"));
				dispatchThrough = cursorDispatch.getString(cursorDispatch.getColumnIndex("dispatched_through"));
				destination = cursorDispatch.getString(cursorDispatch.getColumnIndex("destination"));
			}
			cursorDispatch.close();
		}

		// For Enable GCC E Invoice QR Code
		if (vatGccPref && display_GCC_eInvoiceQrCode) {
			if (reportType == BKConstants.TYPE_SALES || reportType == BKConstants.TYPE_CREDIT_NOTE) {
				// Delivery challans (docType 2) get no GCC time stamp.
				if (docType != 2) {
					GCCTimeStamp = dh.gccQRCodeTimeStampFormat(timeStampInMillis);
					GCCTimeStamp = BKConstants.convertToTLV(3, GCCTimeStamp);
				}

			}
		}

		// Printing always forces this one-column list. Each row goes to the HTML, to
		// right_info_table when requirePDFInfo is true, and to the receipt when requirePrinter is
		// true. The dispatch, e-way bill, time-stamp and exchange-rate rows further down are never
		// added to the receipt.
		if (!templateStyle.contains("Box") || requirePrinter) {
			myHTML += "<tr><td>" + invoiceNoString + " " +  vInvNo+"</td></tr>";
			if (requirePDFInfo) right_info_table.addCell(pdfDoc.cellInvoiceInfo(invoiceNoString+" "+vInvNo,true));
			if (requirePrinter) {
				myPrinter += ReceiptCreator.createRow(invoiceNoString + " " +  vInvNo, MAX_LENGTH, -1, null);
			}

			// The "Dated" label comes from the "datedPref" preference, with the resource string as
			// the fallback.
			myHTML += "<tr><td>" +preferences.getString("datedPref", getString(R.string.dated))  + ": " + vDate + "</td></tr>";
			if (nepaliDatePref) {
				myHTML += "<tr><td>" + getString(R.string.dated) + ": " + nVDate + "</td></tr>";
			}
			if (requirePDFInfo) {
				right_info_table.addCell(pdfDoc.cellInvoiceInfo(preferences.getString("datedPref", getString(R.string.dated))  + ": " + vDate, true));
				if (nepaliDatePref) {
					right_info_table.addCell(pdfDoc.cellInvoiceInfo(getString(R.string.dated) + ": " + nVDate, true));
				}
			}
			if (requirePrinter) {
				myPrinter += ReceiptCreator.createRow(preferences.getString("datedPref", getString(R.string.dated)) + ": " + vDate, MAX_LENGTH, -1, null);
				if (nepaliDatePref) {
					// On the receipt, the Nepali date line uses the preference label, while the
					// HTML and PDF use the resource label.
					myPrinter += ReceiptCreator.createRow(preferences.getString("datedPref", getString(R.string.dated)) + ": " + nVDate, MAX_LENGTH, -1, null);
				}
			}

			if (dueDate.length() > 0) {
				myHTML += "<tr><td>" +preferences.getString("dueDateValuePref", getString(R.string.due_date)) + ": " + dueDate + "</td></tr>";
				if (nepaliDatePref) {
					myHTML += "<tr><td>" + getString(R.string.due_date) + ": " + nDueDate + "</td></tr>";
				}
				if (requirePDFInfo) {
					right_info_table.addCell(pdfDoc.cellInvoiceInfo(preferences.getString("dueDateValuePref", getString(R.string.due_date))  + ": " + dueDate, true));
					if (nepaliDatePref) {
						right_info_table.addCell(pdfDoc.cellInvoiceInfo(getString(R.string.due_date) + ": " + nDueDate, true));
					}
				}
				if (requirePrinter) {
					myPrinter += ReceiptCreator.createRow(preferences.getString("dueDateValuePref", getString(R.string.due_date)) + ": " + dueDate, MAX_LENGTH, -1, null);
					if (nepaliDatePref) {
						myPrinter += ReceiptCreator.createRow(preferences.getString("dueDateValuePref", getString(R.string.due_date)) + ": " + nDueDate, MAX_LENGTH, -1, null);
					}
				}
			}

			// The salesperson row appears only for sales, only when the "salesPersonPref"
			// preference is on, and only when a non-empty name was passed.
			if (reportType == BKConstants.TYPE_SALES &&	preferences.getBoolean("salesPersonPref", false)) {
				if (salesPersonString != null && salesPersonString.length() > 0) {
					myHTML += "<tr><td>" +preferences.getString("salesPersonTxtPref", getString(R.string.salesperson)) + ": " + salesPersonString + "</td></tr>";
					if (requirePDFInfo) right_info_table.addCell(pdfDoc.cellInvoiceInfo(preferences.getString("salesPersonTxtPref", getString(R.string.salesperson))  + ": " + salesPersonString, true));
					if (requirePrinter) {
						myPrinter += ReceiptCreator.createRow(preferences.getString("salesPersonTxtPref", getString(R.string.salesperson)) + ": " + salesPersonString, MAX_LENGTH, -1, null);
					}
				}
			}

			if (refNo != null && refNo.length() > 0) {
				myHTML += "<tr><td>" + refNoString + ": " + refNo + "</td></tr>";
				if (requirePDFInfo) right_info_table.addCell(pdfDoc.cellInvoiceInfo(refNoString + ": " + refNo,true));
				if (requirePrinter) {
					myPrinter += ReceiptCreator.createRow(refNoString + ": " + refNo, MAX_LENGTH, -1, null);
				}
			}

			// A blank spacer row separates the number, date and reference rows from the dispatch
			// and extra rows that follow.
			myHTML += "<tr><td>&nbsp;</td></tr>";
			if (requirePDFInfo) right_info_table.addCell(pdfDoc.cellNoBorderEmpty());

			// Dispatch rows appear for the four voucher types listed, even when the cursor found
			// no row, in which case the values are empty.
			if (isShowDispatchDetails && ((reportType == BKConstants.TYPE_SALES) || (reportType == BKConstants.TYPE_PURCHASE) || (reportType == BKConstants.TYPE_DEBIT_NOTE) || (reportType == BKConstants.TYPE_CREDIT_NOTE))) {
				myHTML += "<tr><td>" + preferences.getString("dispatchDocNoLabel", getString(R.string.disptach_doc_no)) + ": " + dispathSO_DO + "</td></tr>";
				if (requirePDFInfo) right_info_table.addCell(pdfDoc.cellInvoiceInfo(preferences.getString("dispatchDocNoLabel", getString(R.string.disptach_doc_no)) + ": " + dispathSO_DO, true));
				myHTML += "<tr><td>" + preferences.getString("dispatchThroughLabel", getString(R.string.disptached_through)) + ": " + dispatchThrough + "</td></tr>";
				if (requirePDFInfo) right_info_table.addCell(pdfDoc.cellInvoiceInfo(preferences.getString("dispatchThroughLabel", getString(R.string.disptached_through)) + ": " + dispatchThrough, true));
				myHTML += "<tr><td>" + preferences.getString("destinationLabel", getString(R.string.destination)) + ": " + destination + "</td></tr>";
				if (requirePDFInfo) right_info_table.addCell(pdfDoc.cellInvoiceInfo(preferences.getString("destinationLabel",getString(R.string.destination)) + ": " + destination, true));
			}

			if (reportType == BKConstants.TYPE_SALES) {
				String eWayBillNo = dh.getEwayBillNo(Integer.toString(voucherId));
				if (eWayBillNo.length() > 0) {
					myHTML += "<tr><td>" + getString(R.string.e_way_bill) + ": " + eWayBillNo + "</td></tr>";
					if (requirePDFInfo) right_info_table.addCell(pdfDoc.cellInvoiceInfo(getString(R.string.e_way_bill) + ": " + eWayBillNo, true));
				}
			}

			if (displayTimeStamp) {
				if (!timeStampString.equals("")) {
					myHTML += "<tr><td>" + timeStampColName + ": " + timeStampString + "</td></tr>";
					if (requirePDFInfo) right_info_table.addCell(pdfDoc.cellInvoiceInfo(timeStampColName+": "+timeStampString, true));
				}
			}
			// Display Exchange Rate
			if (isMultipleCurrencyOn && isDiplayExchangeRate) {
				// A zero rate skips the row and also leaves the bean's exchange rate unset.
				if (currencyExchangeRate != 0d) {
					voucherDetailStructure.setExchangeRate(numberFormat.format(currencyExchangeRate));
					myHTML += "<tr><td>" + getString(R.string.exchange_rate) + ": " + numberFormat.format(currencyExchangeRate) + "</td></tr>";
					if (requirePDFInfo) right_info_table.addCell(pdfDoc.cellInvoiceInfo(getString(R.string.exchange_rate) + ": " + numberFormat.format(currencyExchangeRate), true));
				}
			}
		} // End if "templateStyle"

		else { // Print with BOX
			// The two-column PDF table exists only when requirePDFInfo is true; every later use
			// checks the same flag first. Cells are added in pairs so each detail stays in its
			// column. For example, a salesperson cell is followed by an empty cell.
			PdfPTable box_info_table = null;
			if (requirePDFInfo) box_info_table = pdfDoc.table(2, 100);
			// Each box row holds a left and a right cell, each with the label on one line and the
			// value in bold below it.
			myHTML += "<tr><td class='right-table-box-left-col'>" + invoiceNoString + "<br><b>" + vInvNo + "</b></td>";
			myHTML += "<td class='right-table-box-right-col'>" + preferences.getString("datedPref", getString(R.string.dated)) + "<br><b>" + vDate + "</b></td></tr>";
			if (nepaliDatePref) {
				myHTML += "<tr><td class='right-table-box-left-col'></td><td class='right-table-box-right-col'>" + getString(R.string.dated) + "<br><b>" + nVDate + "</b></td></tr>";
			}
			if (requirePDFInfo) {
				box_info_table.addCell(rightInsideTableCell(invoiceNoString,vInvNo, 1));
				box_info_table.addCell(rightInsideTableCell(preferences.getString("datedPref", getString(R.string.dated)), vDate, 1));
				if (nepaliDatePref) {
					box_info_table.addCell(rightInsideTableCell(getString(R.string.dated), nVDate, 1));
				}
			}

			// The reference and due-date pair appears only for sales and purchases.
			if ((reportType == BKConstants.TYPE_SALES) || (reportType == BKConstants.TYPE_PURCHASE)) {
				myHTML += "<tr><td class='right-table-box-left-col'>" + refNoString + "<br><b>" + refNoValue + "</b></td>";
				myHTML += "<td class='right-table-box-right-col'>" + preferences.getString("dueDateValuePref", getString(R.string.due_date)) + "<br><b>" + dueDate + "</b></td></tr>";
				if (nepaliDatePref) {
					myHTML += "<tr><td class='right-table-box-left-col'></td><td class='right-table-box-right-col'>" + getString(R.string.due_date) + "<br><b>" + nDueDate + "</b></td></tr>";
				}
				if (requirePDFInfo) {
					box_info_table.addCell(rightInsideTableCell(refNoString,refNo, 1));
					box_info_table.addCell(rightInsideTableCell(preferences.getString("dueDateValuePref", getString(R.string.due_date)), dueDate, 1));
					if (nepaliDatePref) {
						box_info_table.addCell(rightInsideTableCell(getString(R.string.due_date), nDueDate, 1));
					}
				}
			}
			if (isShowDispatchDetails && ((reportType == BKConstants.TYPE_SALES) || (reportType == BKConstants.TYPE_PURCHASE) || (reportType == BKConstants.TYPE_DEBIT_NOTE) || (reportType == BKConstants.TYPE_CREDIT_NOTE))) {
				myHTML += "<tr><td class='right-table-box-left-col'>" + preferences.getString("dispatchDocNoLabel", getString(R.string.disptach_doc_no)) + "<br><b>" + dispathSO_DO + "</b></td>";
				myHTML += "<td class='right-table-box-right-col'>" + preferences.getString("destinationLabel", getString(R.string.destination)) + "<br><b>" + destination + "</b></td></tr>";
				myHTML += "<tr><td class='right-table-box-left-col'>" + preferences.getString("dispatchThroughLabel", getString(R.string.disptached_through)) + "<br><b>" + dispatchThrough + "</b></td>";
				myHTML += "<td class='right-table-box-right-col'>&nbsp;<br><b>&nbsp;</b></td></tr>";
				if (requirePDFInfo) {
					box_info_table.addCell(rightInsideTableCell(preferences.getString("dispatchDocNoLabel", getString(R.string.disptach_doc_no)), dispathSO_DO, 1));
					box_info_table.addCell(rightInsideTableCell(preferences.getString("destinationLabel", getString(R.string.destination)), destination, 1));
					box_info_table.addCell(rightInsideTableCell(preferences.getString("dispatchThroughLabel", getString(R.string.disptached_through)), dispatchThrough, 1));
					box_info_table.addCell(rightInsideTableCell("", "", 1));
				}
			}
			// Lets the salesperson and e-way bill share one HTML row: the salesperson opens the
			// row with a left cell, and the e-way bill adds a right cell. The e-way bill opens its
			// own row only when no salesperson cell did. If both exist, one row with two cells is
			// closed at the end; if only the e-way bill exists, the row has only a right cell. In
			// the PDF, each of them is padded with an empty cell, so they land on separate rows.
			boolean addLastTR = false;

			if (reportType == BKConstants.TYPE_SALES && preferences.getBoolean("salesPersonPref", false)) {
				if (salesPersonString != null && salesPersonString.length() > 0) {
					myHTML += "<tr><td class='right-table-box-left-col'>" + preferences.getString("salesPersonTxtPref", getString(R.string.salesperson)) + "<br><b>" + salesPersonString + "</b></td>";
					if (requirePDFInfo) {
						box_info_table.addCell(rightInsideTableCell(preferences.getString("salesPersonTxtPref", getString(R.string.salesperson)), salesPersonString, 1));
						box_info_table.addCell(rightInsideTableCell("", "", 1));
					}
					addLastTR = true;
				}
			}
			if (reportType == BKConstants.TYPE_SALES) {
				String eWayBillNo = dh.getEwayBillNo(Integer.toString(voucherId));
				if (eWayBillNo.length() > 0) {
					if (!addLastTR) {
						myHTML += "<tr>";
					}
					myHTML += "<td class='right-table-box-right-col'>" + getString(R.string.e_way_bill) + "<br><b>" + eWayBillNo + "</b></td>";
					if (requirePDFInfo) {
						box_info_table.addCell(rightInsideTableCell(getString(R.string.e_way_bill), eWayBillNo, 1));
						box_info_table.addCell(rightInsideTableCell("", "", 1));
					}
					addLastTR = true;
				}
			}

			if (addLastTR) {
				myHTML += "</tr>";
			}

			if (displayTimeStamp) {
				if (!timeStampString.equals("")) {
					myHTML += "<tr><td class='right-table-box-left-col'>" + timeStampColName + "<br><b>" + timeStampString + "</b></td>";
					myHTML += "<td class='right-table-box-right-col'></td></tr>";
					if (requirePDFInfo) {
						box_info_table.addCell(rightInsideTableCell(timeStampColName, timeStampString, 1));
						box_info_table.addCell(rightInsideTableCell("", "", 1));
					}
				}
			}

			// Display Exchange Rate
			if (isMultipleCurrencyOn && isDiplayExchangeRate) {
				if (currencyExchangeRate != 0d) {
					voucherDetailStructure.setExchangeRate(numberFormat.format(currencyExchangeRate));
					myHTML += "<tr><td class='right-table-box-left-col'>" + getString(R.string.exchange_rate) + "<br><b>" + numberFormat.format(currencyExchangeRate) + "</b></td>";
					myHTML += "<td class='right-table-box-right-col'></td></tr>";
					if (requirePDFInfo) {
						box_info_table.addCell(rightInsideTableCell(getString(R.string.exchange_rate), numberFormat.format(currencyExchangeRate), 1));
						box_info_table.addCell(rightInsideTableCell("", "", 1));
					}
				}
			}

			// The finished box table is nested as a single cell inside right_info_table;
			// cellAsTable receives 8 as its second argument.
			if (requirePDFInfo) right_info_table.addCell(pdfDoc.cellAsTable(box_info_table, 8));
		}
		//Store Voucher Details to bean (Sales Invoice & Delivery Challan)
		voucherDetailStructure.setVoucher_title(getVoucherTitle());
		// These bean fields are filled the same way in both layouts. They hold the raw refNo,
		// which may be null, and dueDate, which is empty whenever the due date was hidden.
		voucherDetailStructure.setVoucher_number(vInvNo);
		voucherDetailStructure.setVoucher_date(vDate);
		voucherDetailStructure.setVoucher_due_date(dueDate);
		voucherDetailStructure.setVoucher_reference_number(refNo);
		voucherDetailStructure.setVoucher_time_stamp(timeStampString);
		voucherDetailStructure.setVoucher_dispatch_document_number(dispathSO_DO);
		voucherDetailStructure.setVoucher_dispatch_through(dispatchThrough);
		voucherDetailStructure.setVoucher_dispatch_destination(destination);
		voucherDetailStructure.setVoucher_sales_person(salesPersonString);
		voucherDetailStructure.setVoucher_type(dh.getVoucherType(String.valueOf(voucherId)));
		voucherDetailStructure.setVoucher_footer_table("");
		voucherDetailStructure.setPaymentTerm(dueDays);
		// The e-way bill field is filled from the voucher column named "ecom_gstin", not from
		// getEwayBillNo.
		voucherDetailStructure.setVoucher_e_way_bill(dh.getVoucherColumnDataStringType(String.valueOf(voucherId), "ecom_gstin"));

	}

	/**
	 * Returns true only for the MEDIA_MOUNTED state, so read-only or missing storage gives false.
	 */
	private boolean isExternalStorageAvail() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Opens a new DataHelper on every call, using the name saved under "globalDatabaseName" (an
	 * empty string when none is saved). Close any earlier helper first, as reloadHtml does.
	 */
	public void initializeDatabase() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String dbName = preferences.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName", dbName);
		dh = new DataHelper(dbName, this);
	}
	/**
	 * The database helper is closed after the superclass teardown has run.
	 */
	@Override
	protected void onDestroy() {
		if (dh != null) {
			Log.i("On Destroy", "sales invoice");
			super.onDestroy();
			dh.close();
		}
	}

	/**
	 * Every returning activity triggers a full rebuild, whatever the request or result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		reloadHtml();
	}



	/**
	 * Closes the old helper before initializeDatabase replaces it, so only one stays open. It
	 * clears the four tax-column flags, then calls initializeWebView and loadWebView(false, false)
	 * to rebuild the page. If any step throws, the stack trace is printed and the view may stay
	 * blank.
	 */
	void reloadHtml() {
		if (dh != null) dh.close();
		initializeDatabase();
		if (!isZenfone) {
			webView.loadUrl("about:blank");
		}
		try {
			displayIGSTCol = false;
            displayCGSTSGSTCol = false;
            displayCESS = false;
            displayVATCol = false;
			initializeWebView();
			loadWebView(false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
