/*
 * Shows one purchase order or sales order, picked by the order_id and purchase_order extras, and
 * renders it three ways in one pass: an HTML page in myHTML for the WebView, plain receipt text in
 * myPrinter for a thermal printer, and, on request, a com.lowagie PDF Document. onCreate checks
 * the view permission, builds either a WebView or an open-in-browser button, then calls
 * loadWebView. loadWebView reads the preferences, the order header, party and company rows, items
 * and taxes through DataHelper, and appends each section to all three outputs in the same order.
 * The export, print, image and share actions all use the myHTML, myPrinter and WebView content
 * already built, so loadWebView must have run first. onActivityResult runs it again after the
 * settings screen returns.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalvimex.helper.EnumHelper;
import com.zalvimex.thermalprinter.ReceiptCreator;
import com.zalvimex.util.EnglishNumberToWords;
import com.zalvimex.util.IndianNumberToWords;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.html.WebColors;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Extends ReportsBaseActivity and overrides its resultBack and exportButtonClicked callbacks,
 * which the share and print bottom sheets and the older export dialog use.
 */
public class DisplayPurchaseSalesOrder extends ReportsBaseActivity {

	/**
	 * Number of fraction digits, held as a string such as "2". Integer.valueOf parses it for the
	 * formatter and the amount-in-words split, and it is passed to the rounding and conversion
	 * helpers, so it must stay numeric. setUpDecimalFormat can replace it with the decimal count
	 * of the order currency.
	 */
	private String noOfDecimal;
	/**
	 * Money formatter rebuilt by setUpDecimalFormat with equal minimum and maximum fraction
	 * digits. Every rate, amount and tax figure in all three outputs goes through it.
	 */
	private NumberFormat numberFormat;
	/**
	 * Quantity formatter from BKConstants.numberFormatQty. It formats the total-units receipt line
	 * and is handed to convertDecimalUnitsToHyphen.
	 */
	private NumberFormat nfQty;
    /**
     * Created only in onCreate when isZenfone is false and stays null otherwise, so each use sits
     * behind an isZenfone check.
     */
    private WebView webView;
    /**
     * Preference flag. When set, the page opens in a browser instead of a WebView, and the PDF,
     * print and image actions show a message instead of running.
     */
    boolean isZenfone;
    /**
     * Opened by initializeDatabase and closed in onDestroy. onActivityResult closes and reopens it
     * before the report is rebuilt.
     */
    private DataHelper dh;
    String companyName;
    /**
     * Order id taken from the order_id extra. Most DataHelper calls receive it as a string, but
     * the item and tax tables parse it with Integer.valueOf, so it must be numeric.
     */
    String poSoId;
    /**
     * True selects the purchase-order heading, footer, file names and PO permission type. False
     * selects the sales order versions.
     */
    boolean purchaseOrder;

    /**
     * Whether item descriptions are shown. loadWebView reads it, and printItemThreeColumns checks
     * it as well.
     */
    private boolean itemDescPref;
    /**
     * Receipt line width passed to every ReceiptCreator call. It is read from preferences again on
     * each loadWebView run.
     */
    private int MAX_LENGTH;
    /**
     * myHTML holds the complete page built by loadWebView; the browser button, HTML export and
     * print_report result reuse it. email_id is the party email read from account_detail and
     * passed to the export dialogs.
     */
    String myHTML = null, email_id;
	/**
	 * Thermal receipt text. loadWebView clears it at the start, and createRow and the
	 * print*Columns helpers append to it.
	 */
	String myPrinter = "";

    /**
     * Exchange rate stored on the order header. Zero means no currency switch is attempted.
     */
    double currencyExchangeRate = 0;
    /**
     * Set from dh.isMultipleCurrencyOn for the order account. Together with currencyExchangeRate
     * it tells convertToForeignCurrency whether to convert, and it decides whether the account's
     * symbol and decimal count replace the defaults.
     */
    boolean  isMultipleCurrencyOn = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it already applies when the layout is
        // inflated.
        int appTheme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
        setTheme(appTheme);
		super.onCreate(savedInstanceState);

        // enableSlowWholeDocumentDraw has to be called before any WebView exists. It lets draw()
        // render the whole page instead of only the visible part, which the image capture relies
        // on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.display_invoice_new);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.logEvent(this.getClass().getSimpleName());
        // The database must be open here because getSerialOrderNo and get_company_name below both
        // query it.
        initializeDatabase();
        Bundle extras = getIntent().getExtras();
        // Without extras, poSoId stays null and purchaseOrder stays false.
        if(extras != null) {
        	poSoId = extras.getString("order_id");
            purchaseOrder = extras.getBoolean("purchase_order");
            boolean export_pdf = extras.getBoolean("export_pdf");
        }
        // The voucher type passed to the permission check is "PO" or the sales order string. A
        // refusal finishes the activity before any view or query work.
        if(!UserPermissions.checkUserPermissions("view_voucher", null,
                purchaseOrder ? "PO" : getString(R.string.sales_order), null, this)) {
            finish();
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if(purchaseOrder) {
            actionBar.setTitle(getString(R.string.purchase_order));
        } else {
            actionBar.setTitle(getString(R.string.sales_order));
        }
        // The subtitle shows the order's serial number rather than the internal id.
        String orderNo = dh.getSerialOrderNo(poSoId);
        actionBar.setSubtitle(orderNo);
        SharedPreferences appEnv = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        RelativeLayout mainCanvas = findViewById(R.id.rl_main_invoice);
    	isZenfone = appEnv.getBoolean("isZenfone", false);
        companyName = dh.get_company_name();
    	RelativeLayout.LayoutParams rlp;
    	if(!isZenfone) {
    		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        	rlp.addRule(RelativeLayout.ABOVE, R.id.lineView);
	    	webView = new WebView(this);
	    	webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    	mainCanvas.addView(webView, rlp);
			WebSettings websett = webView.getSettings();
			websett.setBuiltInZoomControls(true);
	    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    		websett.setDisplayZoomControls(false);
	    	}
	    	websett.setAllowFileAccess(true);
	        websett.setLoadWithOverviewMode(true);
	    	websett.setDefaultTextEncodingName("UTF-8");
    	} else {
    		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        	rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        	Button connectBrowser = new Button(this);
        	connectBrowser.setText(getString(R.string.open_in_browser));
        	mainCanvas.addView(connectBrowser, rlp);
        	connectBrowser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dh.loadReportInBrowser(false, myHTML, DisplayPurchaseSalesOrder.this, false);
                }
            });
    	}
    	// Builds the on-screen report, not the PDF. A DocumentException is only logged.
    	try {
			loadWebView(false);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
        // The share and print bottom sheets are wired after the first build, so their actions find
        // myHTML and myPrinter filled.
        setUpNewUi();
	}
	
	/**
     * The 'isForPdf' boolean value is true only when we are exporting the order to pdf.
     */
	private void loadWebView(boolean isForPdf) throws DocumentException{

    	// Every layout preference is read again on each call. A rerun after the settings screen
    	// therefore picks up new labels, columns and flags.
    	SharedPreferences appEnv = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	itemDescPref = appEnv.getBoolean("itemDescPref", true);
    	noOfDecimal = appEnv.getString("noOfDecimalPref","2");
        // Sets noOfDecimal and numberFormat from the preference first. A multi-currency order may
        // override both once the header is read.
        setUpDecimalFormat(noOfDecimal);
        // currencyFormatPref is expected in language_country form, for example en_US, and is split
        // on the underscore.
        nfQty = BKConstants.numberFormatQty(appEnv,Singleton.INSTANCE.getSharedPreferences(this).getString("currencyFormatPref", "en_US").split("_"));
    	String currencySymbol = appEnv.getString("currencySymbolPref", "$");
    	boolean isCompanyLogoOnInvoice = appEnv.getBoolean("companyLogoPref", true);
    	boolean isCompanySignOnInvoice = appEnv.getBoolean("companySignPref", true);
        boolean displayMrpOnSales = appEnv.getBoolean("mrpPref", false);
        boolean skuColNamePref = appEnv.getBoolean("skuColNamePref", false);
    	String skuColName = appEnv.getString("skuColName", getString(R.string.sku));
    	String taxNoInvoice = appEnv.getString("taxNoInvoicePref", getString(R.string.tax_no));
        String taxNo2Invoice = appEnv.getString("taxNo2InvoicePref", getString(R.string.tax_no2));
        String taxNo3Invoice = appEnv.getString("taxNo3InvoicePref", getString(R.string.tax_no3));
    	String headingSales = appEnv.getString("headingSalesOrderPref", getString(R.string.sales_order));
    	String secondaryAddrLabel = appEnv.getString("secondaryAddrLabelPref", getString(R.string.secon_add_label));
    	boolean isSecondaryAddrOn = appEnv.getBoolean("secondaryAddrPref", false);
    	String srNoColName = appEnv.getString("srNoColName", "SN");
    	String descColName = appEnv.getString("descColName", getString(R.string.description));
    	String qtyColName = appEnv.getString("qtyColName", getString(R.string.qty));
    	String rateColName = appEnv.getString("rateColName", getString(R.string.rate_per_unit));
    	String amountColName = appEnv.getString("amountColName", getString(R.string.amount));
        String discountColName = appEnv.getString("discountColName", "Disc %");
    	String taxColName = appEnv.getString("taxColName", getString(R.string.tax));
        String mrpLabel = appEnv.getString("mrpLabelPref", getString(R.string.mrp));
        boolean isDiscountColOn = appEnv.getBoolean("discountColPref", true);
    	boolean isQtyColZero = appEnv.getBoolean("qtyColNamePref", true);
    	boolean isRateColZero = appEnv.getBoolean("rateColNamePref", true);
    	boolean isDisplayNetAmt = appEnv.getBoolean("displayNetAmountInInvoicePref", false);
    	boolean isCompanyEmailOn = appEnv.getBoolean("invoiceCompanyEmailPref", true);
        boolean showDiscVal = appEnv.getBoolean("showDiscValEstPoPref", false);
        // The receipt width must be set before the first createRow call below uses it.
        MAX_LENGTH = BKConstants.getMaxLengthThermalPrinter(appEnv);
        // Clearing the receipt text keeps a rerun from appending a second copy of every section.
        myPrinter = "";
    	Document document = null;
    	// PDF mode writes straight to a file in the app directory, named the same way as the other
    	// exports. The Document must be opened before anything is added to it.
    	if(isForPdf) {
    		document = new Document();
    		String fileName;
    		if(purchaseOrder)
    			fileName = companyName + "_purchase_order_" + dh.getSerialOrderNo(poSoId) + ".pdf";
    		else
    			fileName = companyName + "_estimate_" + dh.getSerialOrderNo(poSoId) + ".pdf";
    		File directory = new File(BKConstants.getBKDirectoryPath(""));
        	// Slashes in the company name or serial number become underscores so they are not read
        	// as folders. For example, serial SO/7 ends in _estimate_SO_7.pdf.
        	File file = new File(directory, fileName.replace("/", "_"));
        	try {
    			PdfWriter.getInstance(document, new FileOutputStream(file));
    		} catch (Exception e) {
    			e.printStackTrace();
    		}	
        	document.open();
    	}

    	// grandTotal, discount and roundOffAmt start from the stored header. discount later grows
    	// by the item discounts, and taxAmt is filled from the order-level tax table.
    	double grandTotal = 0, subTotal = 0, discount = 0, taxAmt = 0, roundOffAmt = 0;
    	String vouNo = null,  currencyID = null, poDate = null, terms = null, narration = null;
    	int item_mode = -1;
    	// Only the first header row is read. If no row exists, the totals stay zero and item_mode
    	// stays -1, which follows every non-zero item-mode branch.
    	Cursor crsr = dh.getPoSoDetails(poSoId);
    	if(crsr.moveToFirst()){
    		// The aname column holds the order's party account name. It keys the account_detail
    		// query and getDisplayName, and is checked for multiple currencies.
    		currencyID = crsr.getString(crsr.getColumnIndex("aname"));
    		poDate  = crsr.getString(crsr.getColumnIndex("date"));
    		grandTotal = crsr.getDouble(crsr.getColumnIndex("amount"));
    		narration = crsr.getString(crsr.getColumnIndex("narration"));
    		terms = crsr.getString(crsr.getColumnIndex("terms"));
    		vouNo  = crsr.getString(crsr.getColumnIndex("vch_no"));
    		item_mode = crsr.getInt(crsr.getColumnIndex("item_mode"));
    		discount = crsr.getDouble(crsr.getColumnIndex("discount"));
    		roundOffAmt = crsr.getDouble(crsr.getColumnIndex("round_off"));
            currencyExchangeRate = crsr.getDouble(crsr.getColumnIndex("currency_exchange_rate"));
            // A currency switch is tried only when a rate is stored and the account name is
            // non-empty. A multi-currency account also brings its own symbol and decimal count.
            if (currencyExchangeRate != 0 && currencyID != null && !currencyID.isEmpty()) {
                isMultipleCurrencyOn = dh.isMultipleCurrencyOn(currencyID);
                if(isMultipleCurrencyOn) {
                    currencySymbol = BKConstants.getCurrencySymbol(dh, currencyID, currencySymbol);
                    setUpDecimalFormat(BKConstants.getCurrencyDecimal(dh, currencyID) + "");
                }
            }
            // The stored totals are replaced by what convertToForeignCurrency returns for this
            // rate and flag. Item rates go through the same call, so all figures share one
            // currency.
            grandTotal = BKConstants.convertToForeignCurrency(grandTotal, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
            roundOffAmt = BKConstants.convertToForeignCurrency(roundOffAmt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
    	}
    	crsr.close();
    	
    	String customerName, address, address2, phone, taxNo1, taxNo2, taxNo3, shipAddr1, shipAddr2;
        // createPDF supplies fonts and the createCell helper for PDF cells. It is created even
        // when no PDF is written.
        createPDF pdfObj = new createPDF(this);
    	PdfPTable infoTable, table, outerTable = null;
    	// All three outputs get the same heading: the purchase order string for POs, or the
    	// configurable headingSales text for sales orders.
    	if(purchaseOrder) {
    		myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:12px;}table,p{font-size:12px;}</style></head><body style=\"font-family:Calibri\"><center><h3 style=\"text-transform:uppercase\">" + getString(R.string.purchase_order) + "</h3></center>";
            myPrinter += ReceiptCreator.createRow(getString(R.string.purchase_order), MAX_LENGTH, ReceiptCreator.ALIGN_CENTER, null);
    		if(isForPdf) {
    			Paragraph p = new Paragraph(getString(R.string.purchase_order), pdfObj.textCompanyName);
    			p.setAlignment(Element.ALIGN_CENTER);
    			document.add(p);
    			document.add( Chunk.NEWLINE );			
    		}
    	} else  {
    		myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:12px;}table,p{font-size:12px;}</style></head><body style=\"font-family:Calibri\"><center><h3 style=\"text-transform:uppercase\">" + headingSales + "</h3></center>";
            myPrinter += ReceiptCreator.createRow(headingSales, MAX_LENGTH, ReceiptCreator.ALIGN_CENTER, null);
    		if(isForPdf) {
    			Paragraph p = new Paragraph(headingSales, pdfObj.textCompanyName);
    			p.setAlignment(Element.ALIGN_CENTER);
    			document.add(p);
    			document.add( Chunk.NEWLINE );
    		}
    	}
    	
    	// The top of the page is a two-column table, with the bill-to block in the left half and
    	// the company block in the right. outerTable mirrors this layout in the PDF.
    	myHTML += "<table width=100&#37;><tr><td width=50&#37;>";
    	
    	if(isForPdf) {
    		outerTable = new PdfPTable(2);
        	outerTable.setWidthPercentage(100f);
    	}
    	
    	table = null;
    	infoTable = null;
    	String billToHeading = appEnv.getString("billToPref", getString(R.string.bill_to));
    	
    	myHTML += "<table width=100&#37;><tr style=\"font-weight:bold;\"><td>" + billToHeading + ":</td></tr>";
        // the party block is printed after the company block on the thermal receipt
        String billToPrinter = "" + ReceiptCreator.createRow(billToHeading, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
    	if(isForPdf) {
    		infoTable = new PdfPTable(1);
        	infoTable.setWidthPercentage(100f);
    		infoTable.addCell(pdfObj.createCell(billToHeading + ":", (short) 4));
    	}
    	
    	// Each matching account_detail row appends a full party block. A party with no detail row
    	// shows only the bill-to heading.
    	Cursor accountDetails = dh.db.query("account_detail", null, "aname=?", new String[]{currencyID}, null, null, null);
    	if(accountDetails.moveToFirst()){
    		do {
    			address = accountDetails.getString(accountDetails.getColumnIndex("address"));
    			address2 = accountDetails.getString(accountDetails.getColumnIndex("address2"));
    			email_id = accountDetails.getString(accountDetails.getColumnIndex("email_id"));
    			phone = accountDetails.getString(accountDetails.getColumnIndex("phone"));
    			taxNo1 = accountDetails.getString(accountDetails.getColumnIndex("tax_regn"));
    			taxNo2 = accountDetails.getString(accountDetails.getColumnIndex("tax_regn2"));
    			taxNo3 = accountDetails.getString(accountDetails.getColumnIndex("tax_regn3"));
				shipAddr1 = accountDetails.getString(accountDetails.getColumnIndex("ship_addr_1"));
				shipAddr2 = accountDetails.getString(accountDetails.getColumnIndex("ship_addr_2"));
        		String pincode = accountDetails.getString(accountDetails.getColumnIndex("pincode"));
	        	// A pincode that is null, empty or "0" is dropped. Otherwise it is joined to
	        	// address2 with a hyphen: "Ring Road" and 411001 give "Ring Road-411001", and an
	        	// empty address2 becomes the pincode alone.
	        	if(pincode == null || pincode.equals("") || pincode.equals("0"))
	    			pincode = "";
		        if(address2 != null && !address2.equals(""))
		    		address2 += (pincode.equals("")? "" : "-" + pincode);
		    	else 
		    		address2 = pincode;
	    		customerName = dh.getDisplayName(currencyID);
                myHTML += "<tr style=\"font-weight:bold;\"><td>" + htmlText(customerName) + "</td></tr>";
                billToPrinter += ReceiptCreator.createRow(customerName, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                if(isForPdf)
		        	infoTable.addCell(pdfObj.createCell(customerName, (short) 4));

                // Each optional field is skipped when it is null, empty or the stored "0". Every
                // field goes to HTML, receipt and PDF together, so the three outputs list the same
                // lines.
                if(address != null && !address.equals("0") && address.length() > 0) {
                	myHTML += "<tr><td>" + htmlText(address) + "</td></tr>";
                	billToPrinter += ReceiptCreator.createRow(address, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
			        	infoTable.addCell(pdfObj.createCell(address, (short) 5));
                }
                if(address2 != null && !address2.equals("0") && address2.length() > 0) {
                	myHTML += "<tr><td>" + htmlText(address2) + "</td></tr>";
                	billToPrinter += ReceiptCreator.createRow(address2, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
			        	infoTable.addCell(pdfObj.createCell(address2, (short) 5));
                }
                if(email_id != null && !email_id.equals("0") && email_id.length() > 0) {
                	myHTML += "<tr><td>" + htmlText(email_id) + "</td></tr>";
                	billToPrinter += ReceiptCreator.createRow(email_id, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
			        	infoTable.addCell(pdfObj.createCell(email_id, (short) 5));
                }
                if(phone != null && !phone.equals("0") && phone.length() > 0) {
                	myHTML += "<tr><td>" + htmlText(phone) + "</td></tr>";
                	billToPrinter += ReceiptCreator.createRow(phone, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
			        	infoTable.addCell(pdfObj.createCell(phone, (short) 5));
                }
                // Tax registration numbers are printed bold, each prefixed with its configurable
                // label.
                if(taxNo1 != null && !taxNo1.equals("0") && taxNo1.length() > 0) {
                	myHTML += "<tr style=\"font-weight:bold;\"><td>" + taxNoInvoice + ": " + htmlText(taxNo1) + "</td></tr>";
                	billToPrinter += ReceiptCreator.createRow(taxNoInvoice + ": " + taxNo1, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
			        	infoTable.addCell(pdfObj.createCell(taxNoInvoice + ": " + taxNo1, (short) 4));
                }
                if(taxNo2 != null && !taxNo2.equals("0") && taxNo2.length() > 0) {
                	myHTML += "<tr style=\"font-weight:bold;\"><td>" + taxNo2Invoice + ": " + htmlText(taxNo2) + "</td></tr>";
                	billToPrinter += ReceiptCreator.createRow(taxNo2Invoice + ": " + taxNo2, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
			        	infoTable.addCell(pdfObj.createCell(taxNo2Invoice + ": " + taxNo2, (short) 4));
                }
                if(taxNo3 != null && !taxNo3.equals("0") && taxNo3.length() > 0) {
                	myHTML += "<tr style=\"font-weight:bold;\"><td>" + taxNo3Invoice + ": " + htmlText(taxNo3) + "</td></tr>";
                	billToPrinter += ReceiptCreator.createRow(taxNo3Invoice + ": " + taxNo3, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
			        	infoTable.addCell(pdfObj.createCell(taxNo3Invoice + ": " + taxNo3, (short) 4));
                }
                // With the secondary address preference on, its label is always printed, and each
                // shipping line only when present.
                if(isSecondaryAddrOn) {
                	myHTML += "<tr style=\"font-weight:bold;\"><td>" + secondaryAddrLabel + "</td></tr>";
                	billToPrinter += ReceiptCreator.createRow(secondaryAddrLabel, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
			        	infoTable.addCell(pdfObj.createCell(secondaryAddrLabel, (short) 4));
		    		if(shipAddr1 != null && !shipAddr1.equals("0") && shipAddr1.length() > 0) {
		    			myHTML += "<tr><td>" + htmlText(shipAddr1) + "</td></tr>";
		    			billToPrinter += ReceiptCreator.createRow(shipAddr1, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		    			if(isForPdf)
				        	infoTable.addCell(pdfObj.createCell(shipAddr1, (short) 5));
		    		}
		            if(shipAddr2 != null && !shipAddr2.equals("0") && shipAddr2.length() > 0) {
		            	myHTML += "<tr><td>" + htmlText(shipAddr2) + "</td></tr>";
		            	billToPrinter += ReceiptCreator.createRow(shipAddr2, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		    			if(isForPdf)
			        		infoTable.addCell(pdfObj.createCell(shipAddr2, (short) 5));
		            }
		        }
            } while(accountDetails.moveToNext());
    	}
    	accountDetails.close();
    	
    	myHTML += "</table>";

		// The finished party table becomes the borderless left cell of outerTable.
		if(isForPdf) {
	    	PdfPCell cell = new PdfPCell(infoTable);
	    	cell.setBorder(Rectangle.NO_BORDER);
	    	outerTable.addCell(cell);
		}

		// table is reused: it holds the company block here and is replaced later by the item
		// table.
		if(isForPdf) {
    		table = new PdfPTable(1);
        	table.setWidthPercentage(100f);
    	}
		
		myHTML += "</td><td width=50&#37;><table width=100&#37;>";
		String companyPrinter = "";
    	// Every company row is rendered into the right-hand column, right-aligned in HTML.
    	Cursor c = dh.db.query("company", null, null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
            	address = c.getString(c.getColumnIndex("address1"));
            	address2 = c.getString(c.getColumnIndex("address2"));
            	String companyEmail;
            	// With the company email preference off, companyEmail is null and the email line
            	// is skipped.
            	if(isCompanyEmailOn)
            		companyEmail = c.getString(c.getColumnIndex("email_id"));
            	else
            		companyEmail = null;
                phone = c.getString(c.getColumnIndex("phone"));
    			taxNo1 = c.getString(c.getColumnIndex("tax_regn"));
    			taxNo2 = c.getString(c.getColumnIndex("tax_regn2"));
    			taxNo3 = c.getString(c.getColumnIndex("tax_regn3"));
    			
                // The logo appears only when a path is stored, the file exists and the logo
                // preference is on. In the PDF it is scaled to fit 100 by 100 points and
                // right-aligned.
                String logoPath = dh.getLogoPath(null);

                if(logoPath != null && logoPath.length() != 0 && isCompanyLogoOnInvoice) {

                    File logoFile = new File(logoPath);
                    if(logoFile != null && logoFile.exists()) {
						myHTML += "<tr style=\"font-weight:bold;\"><td align=right><img src=\"file://" + logoPath + BKConstants.randomCacheKey() + "\" width=150px align=right /></td></tr>";
        				if(isForPdf) {
    						Image companyLogo = null;
    						try {
    							companyLogo = Image.getInstance(logoPath);
    						} catch (Exception e) {
								e.printStackTrace();
    						}
    						companyLogo.scaleToFit(100f, 100f);
    				        PdfPCell logoCell = new PdfPCell(companyLogo);
    				        logoCell.setBorder(Rectangle.NO_BORDER);
    				        logoCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
    				        table.addCell(logoCell);
        				}
					}
                }

				myHTML += "<tr style=\"font-weight:bold;\"><td align=right>" + htmlText(companyName) + "</td></tr>";
                companyPrinter += ReceiptCreator.createRow(companyName, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                if(isForPdf)
                	table.addCell(pdfObj.createCell(companyName, (short) 7));
                if(address != null && address.length() != 0 && !address.equals("0")) {
                	myHTML += "<tr><td align=right>" + htmlText(address) + "</td></tr>";
                	companyPrinter += ReceiptCreator.createRow(address, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
    			        table.addCell(pdfObj.createCell(address, (short) 6));
				}
                if(address2 != null && address2.length() != 0 && !address2.equals("0")) {
                	myHTML += "<tr><td align=right>" + htmlText(address2) + "</td></tr>";
                	companyPrinter += ReceiptCreator.createRow(address2, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
    			        table.addCell(pdfObj.createCell(address2, (short) 6));
				}
				if(companyEmail != null && companyEmail.length() != 0 && !companyEmail.equals("0")) {
					myHTML += "<tr><td align=right>" + htmlText(companyEmail) + "</td></tr>";
					companyPrinter += ReceiptCreator.createRow(companyEmail, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
					if(isForPdf)
						table.addCell(pdfObj.createCell(companyEmail, (short) 6));
				}
                if(phone != null && phone.length() != 0 && !phone.equals("0")) {
                	myHTML += "<tr><td align=right>" + htmlText(phone) + "</td></tr>";
                	companyPrinter += ReceiptCreator.createRow(phone, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
    			        table.addCell(pdfObj.createCell(phone, (short) 6));
                }
    			if(taxNo1 != null && taxNo1.length() != 0 && !taxNo1.equals("0")) {
    				myHTML += "<tr style=\"font-weight:bold;\"><td align=right>" + taxNoInvoice + ": " + htmlText(taxNo1) + "</td></tr>";
    				companyPrinter += ReceiptCreator.createRow(taxNoInvoice + ": " + taxNo1, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
    			        table.addCell(pdfObj.createCell(taxNoInvoice + ": " + taxNo1, (short) 7));
                }
    			if(taxNo2 != null && taxNo2.length() != 0 && !taxNo2.equals("0")) {
    				myHTML += "<tr style=\"font-weight:bold;\"><td align=right>" + taxNo2Invoice + ": " + htmlText(taxNo2) + "</td></tr>";
    				companyPrinter += ReceiptCreator.createRow(taxNo2Invoice + ": " + taxNo2, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
    			        table.addCell(pdfObj.createCell(taxNo2Invoice + ": " + taxNo2, (short) 7));
                }
    			if(taxNo3 != null && taxNo3.length() != 0 && !taxNo3.equals("0")) {
    				myHTML += "<tr style=\"font-weight:bold;\"><td align=right>" + taxNo3Invoice + ": " + htmlText(taxNo3) + "</td></tr>";
    				companyPrinter += ReceiptCreator.createRow(taxNo3Invoice + ": " + taxNo3, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
                	if(isForPdf)
    			        table.addCell(pdfObj.createCell(taxNo3Invoice + ": " + taxNo3, (short) 7));
                }
                
            } while (c.moveToNext());
        }
    	c.close();
        myHTML += "</table>";
		myHTML += "</td></tr></table>";
        // The receipt blocks are joined only here, after both are complete, which is why
        // billToPrinter and companyPrinter are built separately. Two blank lines follow the party
        // block.
        myPrinter += companyPrinter;
        myPrinter += ReceiptCreator.createRepeatCharacterLine("-", MAX_LENGTH, null);
        myPrinter += billToPrinter;
        myPrinter += ReceiptCreator.createRepeatCharacterLine(" ", MAX_LENGTH, null);
        myPrinter += ReceiptCreator.createRepeatCharacterLine(" ", MAX_LENGTH, null);

		// The company table becomes the right cell, and the finished two-cell outerTable is added
		// to the Document once.
		if(isForPdf) {
	    	PdfPCell cell = new PdfPCell(table);
	    	cell.setBorder(Rectangle.NO_BORDER);
	    	outerTable.addCell(cell);
        	document.add(outerTable);
        	document.add(Chunk.NEWLINE);
        }        
        
        // The number line uses the PO number label for purchase orders, and the heading plus the
        // word for number for sales orders.
        if(purchaseOrder) {
        	myHTML += "<br><p>" + getString(R.string.purchase_order_no) + ": " + htmlText(vouNo);
            myPrinter += ReceiptCreator.createRow(getString(R.string.purchase_order_no) + ": " + vouNo, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
        	if(isForPdf)
        		document.add(new Paragraph(getString(R.string.purchase_order_no) + ": " + vouNo, pdfObj.textStyleNormal));
        } else {
        	myHTML += "<br><p>" + headingSales + " " + getString(R.string.no) + " " + htmlText(vouNo);
            myPrinter += ReceiptCreator.createRow(headingSales + " " + getString(R.string.no) + " " + vouNo, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
        	if(isForPdf)
        		document.add(new Paragraph(headingSales + " " + getString(R.string.no) + " " + vouNo, pdfObj.textStyleNormal));
        }
        
        // The date comes from the header row, converted from SQLite form by dateSqliteToNormal.
        myHTML += "<br>" + appEnv.getString("datedPref", getString(R.string.dated)) + ": " + dh.dateSqliteToNormal(poDate) + "</p>";
        myPrinter += ReceiptCreator.createRow(appEnv.getString("datedPref", getString(R.string.dated)) + ": " + dh.dateSqliteToNormal(poDate), MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
        if(isForPdf) {
        	document.add(new Paragraph(appEnv.getString("datedPref", getString(R.string.dated)) + ": " + dh.dateSqliteToNormal(poDate), pdfObj.textStyleNormal));
        	document.add( Chunk.NEWLINE );	
        }

        // PDF column count starts at five: serial, description, quantity, rate and amount.
        int columns = 5;
        int type = 1;
        // Receipt width sets: set 1 for the serial and description line, set 2 for the value line,
        // and set 3 for totals in printTwoColumns.
        int[] columnsPercentWidthArr = BKConstants.getColWidths(appEnv, type, item_mode);
        myHTML += "<table width=100&#37; class='product-details'>";
        // item mode 0 prints discount and tax columns on the receipt as well
        int printColumns = (item_mode == 1 || item_mode != 0) ? 3 : 5;

        int[] innerColumnsPercentWidthArr = BKConstants.getColWidths(appEnv, 2, item_mode);

        // The HTML header starts with serial and description. The optional columns follow in the
        // order the item rows use: SKU, MRP, quantity, rate, then discount and tax in item mode 0,
        // then amount.
        myHTML += "<table width=100&#37;><tr style=\"background-color:#696969;font-weight:bold;color:#FFFFFF\"><td>" + srNoColName + "</td><td>" + descColName + "</td>";
        myPrinter += ReceiptCreator.createRepeatCharacterLine("-", MAX_LENGTH, null);
        // Each receipt item takes two lines: one with # and description, then one with the numeric
        // columns.
        printThreeColumns("#", descColName, "", columnsPercentWidthArr, -1);

        // Receipt headers use fixed Qty and Rate texts and leave a cell blank when its column is
        // off, so the cells never shift position.
        String qtyLabel = "", rateLabel = "", discLabel = "";
        if(printColumns == 3){
            if(isQtyColZero) qtyLabel = "Qty";
            if(isRateColZero) rateLabel = "Rate";
            printThreeColumns(qtyLabel, rateLabel, amountColName, innerColumnsPercentWidthArr, 1);
        } else {
            if(isQtyColZero) qtyLabel = "Qty";
            if(isRateColZero) rateLabel = "Rate";
            if(isDiscountColOn) discLabel = discountColName;
            printFiveColumns( qtyLabel, rateLabel, discLabel, "Tax%", amountColName
                    , innerColumnsPercentWidthArr);
        }
        myPrinter += ReceiptCreator.createRepeatCharacterLine("-", MAX_LENGTH, null);
        if(skuColNamePref) {
            myHTML += "<td>" + skuColName + "</td>";
        }
        if(displayMrpOnSales) {
            myHTML += "<td>" + mrpLabel + "</td>";
        }
        if(isQtyColZero)
        	myHTML += "<td>" + qtyColName + "</td>";
        if(isRateColZero)
        	myHTML += "<td align=right>" + rateColName + "</td>";
        
        if(item_mode == 0) {
        	if(isDiscountColOn) myHTML += "<td align=right>" + discountColName + "</td>";
        	myHTML += "<td>" + taxColName + "</td>";
        }
		myHTML += "<td align=right>" + amountColName + "</td></tr>";

		// PDF column count is 5, plus 1 for SKU, plus 2 for discount and tax in item mode 0. Each
		// setWidths array gives one relative width per column; with SKU in item mode 0 that is 8
		// values.
		if(isForPdf) {
        	if (skuColNamePref) {
				columns += 1;
			}
        	if(item_mode == 0){
        		columns += 2;
        		table = new PdfPTable(columns);
        		table.setWidthPercentage(100);
        		if(skuColNamePref) {
					table.setWidths(new float[]{5, 25, 10, 12, 13, 10, 10, 15});
				} else {
					table.setWidths(new float[]{5, 25, 15, 15, 10, 10, 20});
				}
        	} else {
        		table = new PdfPTable(columns);
        		table.setWidthPercentage(100);
        		if(item_mode == 1 && skuColNamePref) {
					table.setWidths(new float[]{10, 30, 10, 15, 15, 20});
				} else {
					table.setWidths(new float[]{10, 40, 15, 15, 20});
				}
        	}
    		// PDF header cells follow the same order as the widths. MRP has no PDF column.
    		table.addCell(pdfObj.createCell(srNoColName, (short) 14));
    		table.addCell(pdfObj.createCell(descColName, (short) 14));
            if(skuColNamePref) {
                table.addCell(pdfObj.createCell(skuColName, (short) 14));
            }
    		table.addCell(pdfObj.createCell(qtyColName, (short) 14));
    		table.addCell(pdfObj.createCell(rateColName, (short) 16));
    		if(item_mode == 0) {
    			table.addCell(pdfObj.createCell(discountColName, (short) 16));
            	table.addCell(pdfObj.createCell(taxColName, (short) 14));
            }
    		table.addCell(pdfObj.createCell(amountColName, (short) 16));
        }

        // Order-level tax rows: if there are several, the scheme, amount and percentage of the
        // last row are kept. isTax records that at least one row exists.
        double itemTaxAmt = 0;
        boolean isTax = false;
        String itemTaxScheme = null;
    	Cursor poSoTaxCrsr = dh.getDetailsFromPoSoTaxTable(Integer.valueOf(poSoId));
		if(poSoTaxCrsr.moveToFirst()){
			do {
				itemTaxScheme  = poSoTaxCrsr.getString(poSoTaxCrsr.getColumnIndex("scheme_name"));
				taxAmt = poSoTaxCrsr.getDouble(poSoTaxCrsr.getColumnIndex("amount"));
				itemTaxAmt = dh.getTaxPercentGivenSchemeName(itemTaxScheme);
				isTax = true;
        	} while(poSoTaxCrsr.moveToNext());
		}
    	poSoTaxCrsr.close();
        	
    	// Per-item tax breakdown. taxNamesList and taxValuesList grow in step, one entry per item
    	// and component, while the LinkedHashMap keeps one key per scheme in first-seen order. The
    	// lists are summed into the map after the loop.
    	List<String> taxNamesList = new ArrayList<String>();
    	List<Double> taxValuesList = new ArrayList<Double>();
    	LinkedHashMap<String, Double> taxNameAndValuesMap = new LinkedHashMap<String, Double>();
    	
    	// Running quantity total for the receipt. amt is a double, so fractional quantities are
    	// summed without loss.
    	double amt = 0;
    	Cursor poSoItemCrsr = dh.getDetailsFromPoSoItemTable(Integer.valueOf(poSoId));
		if(poSoItemCrsr.moveToFirst()){
			int sno = 0;
			do {
				// sno counts every row, services included. A hidden service row still uses a
				// number: item, service, item show 1, blank, 3 in HTML.
				sno++;
        		String name         = poSoItemCrsr.getString(poSoItemCrsr.getColumnIndex("item"));
    			double qtyDb        = poSoItemCrsr.getDouble(poSoItemCrsr.getColumnIndex("units"));
    			String qtyDis       = "";
    			String qtyFromDb    = "";
                double rate         = poSoItemCrsr.getDouble(poSoItemCrsr.getColumnIndex("rate_per_unit"));
                // Rates are converted with the same rate and flag as the header totals.
                rate = BKConstants.convertToForeignCurrency(rate, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                double discountPercent = poSoItemCrsr.getDouble(poSoItemCrsr.getColumnIndex("discount"));
                String taxScheme = poSoItemCrsr.getString(poSoItemCrsr.getColumnIndex("scheme_name"));
                String itemDescription = poSoItemCrsr.getString(poSoItemCrsr.getColumnIndex("desc"));
                String tax = "";
                if(taxScheme != null && taxScheme.trim().length() != 0)
                    tax = dh.getTaxDetails(taxScheme);
                // Gross line amount before discount and tax; for example, 2 units at 500 give
                // 1000.
                double amount = qtyDb * rate;
                // A stored description of "0" means the current description is fetched from the
                // item or service master.
                if(itemDescription != null && itemDescription.equals("0")) {
                	if(!dh.itemIsService(name))
                		itemDescription = dh.getItemDescription(name);
                	else
                		itemDescription = dh.getServiceDescription(name);
                }
                
                String symbolDB, skuDB;
                if(!dh.itemIsService(name)) {
	            	symbolDB = dh.getSymbol(name);
	            	skuDB = dh.getItemSKU(name);
	            }
	            else {
	            	symbolDB = dh.getServiceSymbol(name);
	            	skuDB = dh.getServiceSKU(name);
	            }
                double mrp = 0;
                // MRP comes from the mrp key of the row's json_details, with a null value counted
                // as 0. Only the Zambia setting also converts it to the order currency.
                if(displayMrpOnSales){
                    String details = poSoItemCrsr.getString(poSoItemCrsr.getColumnIndex("json_details"));
                    if (!BKConstants.isEmpty(details)) {
                        Map<String, Object> item = BKConstants.parseJsonToMap(details);
                        if (item.containsKey("mrp")) {
                            Object value = item.get("mrp");
                            mrp = BKConstants.convertStringToDouble((value != null) ? (value.toString()) : "0");
                            if(BKConstants.isZambia(this))
                                mrp = BKConstants.convertToForeignCurrency(mrp, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        }
                    }
                }
                
                // qtyFromDb defaults to the raw double as text. convertDecimalUnitsToHyphen may
                // replace it with its first result, and any exception keeps the default.
                qtyFromDb = String.valueOf(qtyDb);
                try {
            		String[] qtyDisInArr = dh.convertDecimalUnitsToHyphen(name, qtyDb, true, false, false, nfQty);
            		if(qtyDisInArr != null && qtyDisInArr.length > 0) {
            			qtyFromDb = qtyDisInArr[0];
	            		qtyDis = qtyDisInArr[2];
            		}
            	} catch (Exception e) {}
                
                // Unless includeServiceUnitsPref is on, service lines show no serial number or
                // quantity, and the name is right-aligned in italics.
                if(!appEnv.getBoolean("includeServiceUnitsPref", false) && dh.itemIsService(name)) {
                	myHTML += "<tr><td></td><td style='font-style:italic; text-align:right'>" + htmlText(name) + "</td>";
                    if(skuColNamePref) {
                        myHTML += "<td > " + htmlText(skuDB) + " </td > ";
                    }
                    if(displayMrpOnSales) {
                        myHTML += "<td> " + numberFormat.format(mrp) + "</td>";
                    }
    				if(isQtyColZero)
                		myHTML += "<td></td>";
                	if(isRateColZero)
                		myHTML += "<td align=right>" + numberFormat.format(rate) + "</td>";
                	if(isForPdf) {
    		     		table.addCell(pdfObj.createCell("", (short) 5));
    		     		PdfPCell cell = pdfObj.createCell(name, (short) 9);
    		     		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
    		     		table.addCell(cell);
                        if(skuColNamePref) {
                            table.addCell(pdfObj.createCell(skuDB, (short) 5));
                        }
    		     		table.addCell(pdfObj.createCell("", (short) 5));
    		     		table.addCell(pdfObj.createCell(numberFormat.format(rate), (short) 6));
                	}
                } else {
	            	myHTML += "<tr><td>" + sno + "</td><td>" + htmlText(name) + "</td>";
                    if(skuColNamePref) {
                        myHTML += "<td > " + htmlText(skuDB) + " </td > ";
                    }
                    if(displayMrpOnSales) {
                        myHTML += "<td> " + numberFormat.format(mrp) + "</td>";
                    }
                	if(isQtyColZero)
                		myHTML += "<td>" + htmlText(qtyFromDb) + "</td>";
                	if(isRateColZero)
                		myHTML += "<td align=right>" + numberFormat.format(rate) + "</td>";
                	if(isForPdf) {
    			     	table.addCell(pdfObj.createCell(Integer.toString(sno), (short) 5));
    			     	table.addCell(pdfObj.createCell(name, (short) 5));
                        if(skuColNamePref) {
                            table.addCell(pdfObj.createCell(skuDB, (short) 5));
                        }
    			     	table.addCell(pdfObj.createCell(qtyFromDb, (short) 5));
    			     	table.addCell(pdfObj.createCell(numberFormat.format(rate), (short) 6));
                	}
                }
                
            	// Only item mode 0 shows discount and tax columns and computes per-item tax.
            	if(item_mode == 0) {
            		// Unless net amounts are shown, each item discount is added to the header
            		// discount so the footer shows one combined figure. A 10% discount on 1000
            		// adds 100.
            		if(!isDisplayNetAmt) {
            			discount += (discountPercent/100.0)*amount;
            		}
            		if(isDiscountColOn) {
                        double discountAmt = (discountPercent / 100.0) * amount;
                        // showDiscValEstPoPref decides whether the cell shows the discount amount
                        // or the percentage. The PDF cell follows the same choice.
                        if(showDiscVal)
                            myHTML += "<td align=right>" + numberFormat.format(discountAmt) + "</td>";
                        else
                            myHTML += "<td align=right>" + numberFormat.format(discountPercent) + "</td>";
                    }
                	myHTML += "<td>" + htmlText(tax) + "</td>";
                	
                	double itemTaxPercent = 0;
        			if(taxScheme != null && taxScheme.length() != 0) 
                        itemTaxPercent = dh.getTaxPercentage(taxScheme);
        			double itemTax, discAmt, baseAmount;
        			// Tax is charged on the discounted amount: 1000 less a 10% discount of 100
        			// leaves 900, and 18% of 900 is 162. When quantity or rate is zero, both tax
        			// and base are zero.
        			if(qtyDb != 0 && rate != 0) {
						discAmt = (discountPercent/100.0) * amount;
						itemTax = (itemTaxPercent / 100.0) * (amount - discAmt);
						// In the Zambia setting, items whose RRP type is exclusive or inclusive
						// take their tax from getRRPTaxAmt, which uses the MRP.
						if(BKConstants.isZambia(this)) {
                            int deptType = BKConstants.getRRPTypeByItemName(dh, name);
                            if(deptType == EnumHelper.TaxType.RRP_EXCLUSIVE.getValue() || deptType == EnumHelper.TaxType.RRP_INCLUSIVE.getValue()){
                                itemTax = BKConstants.getRRPTaxAmt(dh, name, mrp, taxScheme, deptType);
                            }
                        }
                        baseAmount = amount;
					} else {
						discAmt = discountPercent;
						itemTax = 0;
						baseAmount = 0;
					}
        			boolean isGst = false;
        			double additionalCess = 0;
                    // GST additional cess is looked up only for goods, not services. Later it is
                    // added per unit to cess@ components.
                    if(dh.isGst() && !dh.itemIsService(name)) {
                        additionalCess = dh.returnAdditionalCessForItem(name);
                        isGst = true;
                    }
					// Net-amount mode replaces the line amount with the amount after discount plus
					// the tax from computeTaxValueFromSubtotal. Without a scheme, only the
					// discount is taken off.
					if(isDisplayNetAmt) {
						if(taxScheme != null && taxScheme.trim().length() != 0) {
                            amount = amount - discAmt + dh.computeTaxValueFromSubtotal(taxScheme, baseAmount - discAmt,
                                    dh.getTaxPercentage(taxScheme), noOfDecimal, isGst, additionalCess);
						} else if(discAmt != 0)
							amount -= discAmt;
					}
					// The footer breakdown collects tax only when amounts are not already net and
					// the item's tax is non-zero.
					if(!isDisplayNetAmt && 0.0 != itemTax){
						// A scheme that is not an account is treated as a tax group. Its
						// components share the item tax in proportion to their percentages.
						if(!dh.accountExists(taxScheme)) {
							Cursor taxSchemeComponentsC = dh.getTaxGroupComponents(taxScheme);
							if(taxSchemeComponentsC.moveToFirst()){
								do {
                                    String tchemeName = taxSchemeComponentsC.getString(taxSchemeComponentsC.
                                            getColumnIndex("scheme_name"));
                                    double percent = taxSchemeComponentsC.getDouble(taxSchemeComponentsC.
                                            getColumnIndex("percentage"));
                                    double computedTax = 0;
                                    double totalPercentage = dh.getTaxPercentage(taxScheme);
                                    if (totalPercentage != 0) {
                                        // For example, an 18% group of two 9% parts with item tax
                                        // 162 gives 81 to each, rounded to noOfDecimal places.
                                        computedTax = (percent * itemTax / totalPercentage);
                                        computedTax = BKConstants.roundDouble(computedTax, noOfDecimal);
                                    }
                                    taxValuesList.add(computedTax);
                                    // A scheme seen for the first time gets a 0.0 entry, so the
                                    // cess addition and the later sum have a value to add to.
                                    if (!taxNamesList.contains(tchemeName)) {
                                        taxNameAndValuesMap.put(tchemeName, 0.0);
                                    }
                                    taxNamesList.add(tchemeName);
                                    // Components whose name contains cess@ also get the additional
                                    // cess times the quantity, added straight to the map outside
                                    // the paired lists.
                                    if (tchemeName.toLowerCase().contains("cess@")) {
                                        taxNameAndValuesMap.put(tchemeName,taxNameAndValuesMap.get(tchemeName) + (additionalCess*qtyDb));
                                    }
                                } while(taxSchemeComponentsC.moveToNext());
							}
							taxSchemeComponentsC.close();
						} else {
							taxValuesList.add(itemTax);
							if(!taxNamesList.contains(taxScheme))
								taxNameAndValuesMap.put(taxScheme, 0.0);
							taxNamesList.add(taxScheme);
						}
					}
				}
            	
            	// The amount cell closes the HTML row for both service and regular lines.
            	myHTML += "<td align=right>" + numberFormat.format(amount) + "</td></tr>";

            	if(isForPdf) {
	        		if(item_mode == 0){
	        			double discountAmt = (discountPercent/100.0) * amount;
                        if(showDiscVal)
                            table.addCell(pdfObj.createCell(numberFormat.format(discountAmt), (short) 6));
                        else
                            table.addCell(pdfObj.createCell(numberFormat.format(discountPercent), (short) 6));
	        			table.addCell(pdfObj.createCell(tax, (short) 5));			
	        		}
	        		table.addCell(pdfObj.createCell(numberFormat.format(amount), (short) 6));
            	}

                // Receipt rows mirror the header: serial and name first, then quantity, rate and
                // amount, plus discount and tax percent in item mode 0. Empty strings keep unused
                // cells in place.
                String snoo = "" + sno;
                printItemThreeColumns(snoo, name, "", columnsPercentWidthArr, -1);

                String qtyCol = "", rateCol = "", discCol = "";
                if (printColumns == 3) {
                    if (isQtyColZero) qtyCol = qtyFromDb;
                    if (isRateColZero) rateCol = numberFormat.format(rate);
                    printThreeColumns(qtyCol, rateCol, numberFormat.format(amount),
                            innerColumnsPercentWidthArr, 1);
                } else {
                    if (isQtyColZero) qtyCol = qtyFromDb;
                    if (isRateColZero) rateCol = numberFormat.format(rate);
                    if (isDiscountColOn) discCol = numberFormat.format(discountPercent);
                    printFiveColumns(qtyCol, rateCol, discCol, numberFormat.format(dh.getTaxPercentage(taxScheme)), numberFormat.format(amount)
                            , innerColumnsPercentWidthArr);
                }
                
            	// Descriptions print only when present and itemDescPref is on. In the PDF, blank
            	// cells pad the row to the column count so later rows stay aligned.
            	if(itemDescription != null && itemDescription.length() != 0 && itemDescPref) {
            		myHTML += "<tr style=\"font-style:italic;\"><td /><td>" + htmlText(itemDescription) + "</td><td></td><td></td><td></td></tr>";
            		if(isForPdf) {
    		     		table.addCell(pdfObj.createCell("", (short) 5));
                        PdfPCell desccell = pdfObj.createCell(itemDescription, (short) 9);

    		     		table.addCell(desccell);
                        if(skuColNamePref) {
                            table.addCell(pdfObj.createCell("", (short) 5));
                        }
    		     		table.addCell(pdfObj.createCell("", (short) 5));
    		     		table.addCell(pdfObj.createCell("", (short) 5));
    		     		if(item_mode == 0) {
    		     			table.addCell(pdfObj.createCell("", (short) 5));
    		     			table.addCell(pdfObj.createCell("", (short) 5));
    		     		}
					     table.addCell(pdfObj.createCell("", (short) 5));
                	}
            	}
            	amt += qtyDb;
    		} while (poSoItemCrsr.moveToNext());
		}
    	poSoItemCrsr.close();

        // Adds each paired value into its scheme key. Two items with CGST parts of 81 and 45 give
        // a CGST line of 126.
        for (int i = 0; i < taxNamesList.size(); i++) {
            String taxSchemeName = taxNamesList.get(i);
            taxNameAndValuesMap.put(taxSchemeName, taxNameAndValuesMap.get(taxSchemeName) + taxValuesList.get(i));

        }
        // Remarks take a label row and a text row, padded in the PDF to the column count like
        // description rows.
        if(narration.length() != 0){
			myHTML += "<tr style=\"font-style:italic;\"><td /><td>" + getString(R.string.remarks) + ":</td><td></td><td></td><td></td></tr>";
            myPrinter += ReceiptCreator.createRow(getString(R.string.remarks) + ":", MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
			if(isForPdf) {
				table.addCell(pdfObj.createCell("", (short) 5));
				table.addCell(pdfObj.createCell(getString(R.string.remarks) + ":", (short) 9));
                if(skuColNamePref) {
                    table.addCell(pdfObj.createCell("", (short) 5));
                }
                table.addCell(pdfObj.createCell("", (short) 5));
				table.addCell(pdfObj.createCell("", (short) 5));
                if(item_mode == 0) {
                    table.addCell(pdfObj.createCell("", (short) 5));
                    table.addCell(pdfObj.createCell("", (short) 5));
                }
                table.addCell(pdfObj.createCell("", (short) 5));
			}
			String narr;
			// Narration stores line breaks as \n. HTML needs <br/>, while the PDF needs plain
			// newlines, so break tags are turned back into \n.
			if(!isForPdf) {
                narr = narration.replace("\n", "<br/>");
            }
			else {
                narr = narration.replace("<BR>", "\n").replace("<br>", "\n");
            }

			myHTML += "<tr><td /><td>" + narr  + "</td><td></td><td></td><td></td></tr>";
            // The receipt row uses the text as adjusted by BKConstants.replaceNewLine for the
            // current mode.
            narr = BKConstants.replaceNewLine(isForPdf, narr);
            myPrinter += ReceiptCreator.createRow(narr, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
            if(isForPdf) {
                table.addCell(pdfObj.createCell("", (short) 5));
                table.addCell(pdfObj.createCell(narr, (short) 5));
                if(skuColNamePref) {
                    table.addCell(pdfObj.createCell("", (short) 5));
                }
                table.addCell(pdfObj.createCell("", (short) 5));
                table.addCell(pdfObj.createCell("", (short) 5));
                if(item_mode == 0) {
                    table.addCell(pdfObj.createCell("", (short) 5));
                    table.addCell(pdfObj.createCell("", (short) 5));
                }
				table.addCell(pdfObj.createCell("", (short) 5));
			}    		    
		}

        
        String footerDecription = "";
        // colSpanCount covers every column except amount, so footer labels reach the amount
        // column. It is 2 for serial and description, plus one for each of SKU, MRP, quantity and
        // rate that is on, plus 2 (discount and tax) or 1 (tax) in item mode 0. With quantity and
        // rate on and discount on in mode 0: 2+1+1+2 = 6.
        int colSpanCount = 2;
        if(skuColNamePref) {
            colSpanCount++;
        }
        if(displayMrpOnSales) {
            colSpanCount++;
        }
    	if(isQtyColZero)
    		colSpanCount++;
    	if(isRateColZero)
    		colSpanCount++;
    	if(item_mode == 0) {
    		if(isDiscountColOn)
    			colSpanCount += 2;
    		else
    			colSpanCount++;
    	}
    	String subtotalLabel = appEnv.getString("subTotalPref", getString(R.string.sub_total));

        // Receipt totals begin with a dash line and the total units, formatted with nfQty.
        myPrinter += ReceiptCreator.createRepeatCharacterLine("-", MAX_LENGTH, null);
        myPrinter += ReceiptCreator.createRow(getString(R.string.total_units) + ": " + nfQty.format(amt), MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
    	// In item mode 0, the item tax lines are collected into footerDecription and the subtotal
    	// is worked back from the stored total. A total of 1062, discount 100, taxes 162 and no
    	// round-off give 1000.
    	if(item_mode == 0 ) {	
    		double taxTotal = 0;
        	for(String skey : taxNameAndValuesMap.keySet()){
        		double tTaxAmt = taxNameAndValuesMap.get(skey);
        		footerDecription += "<tr style=\"font-weight:bold;\"><td colspan='" + colSpanCount + "' align=right>" + htmlText(skey) + "</td><td align=right>" + numberFormat.format(tTaxAmt) + "</td></tr>";
        		taxTotal += tTaxAmt;
        	}
        	subTotal = grandTotal + discount - taxTotal - roundOffAmt;
            subtotalLabel = appEnv.getString("subTotalPref", getString(R.string.sub_total));
            myHTML += "<tr style=\"font-weight:bold;\"><td colspan='" + colSpanCount + "' align=right>" + subtotalLabel + "</td><td align=right>" + numberFormat.format(subTotal) + "</td></tr>";
            printTwoColumns(appEnv.getString("subTotalPref", getString(R.string.sub_total)), numberFormat.format(subTotal), appEnv, item_mode);
			if(isForPdf) {
	        	table.addCell(pdfObj.createCell(appEnv.getString("subTotalPref", getString(R.string.sub_total)), (short) 7, colSpanCount));
	        	table.addCell(pdfObj.createCell(numberFormat.format(grandTotal - taxAmt), (short) 7));
        	}
    	} else {
            // Other modes work back from the order-level tax: a total of 1180 with tax 180 and no
            // discount or round-off gives 1000.
            subtotalLabel = appEnv.getString("subTotalPref", getString(R.string.sub_total));
            subTotal = grandTotal - taxAmt + discount - roundOffAmt;

            myHTML += "<tr style=\"font-weight:bold;\"><td colspan='" + colSpanCount + "' align=right>" + subtotalLabel + "</td><td align=right>" + numberFormat.format(subTotal) + "</td></tr>";
            printTwoColumns(appEnv.getString("subTotalPref", getString(R.string.sub_total)), numberFormat.format(subTotal), appEnv, item_mode);
        	if(isForPdf) {
	        	table.addCell(pdfObj.createCell(appEnv.getString("subTotalPref", getString(R.string.sub_total)), (short) 7, colSpanCount));
	        	table.addCell(pdfObj.createCell(numberFormat.format(grandTotal - taxAmt), (short) 7));
	        }
    	}
    	// The discount line shows the header discount plus the item discounts added in the loop,
    	// with a leading minus.
    	if(discount != 0) {
            myHTML += "<tr style=\"font-weight:bold;\"><td colspan='" + colSpanCount + "' align=right>" + getString(R.string.discount) + "</td><td align=right>-" + numberFormat.format(discount) + "</td></tr>";
            printTwoColumns(getString(R.string.discount), "-" + numberFormat.format(discount), appEnv, item_mode);
        }
    	// When the order has order-level tax, it is shown instead of the per-item breakdown. A
    	// group is split by share: two 9% parts of an 18% group divide 180 into 90 each.
    	if(isTax) {
            if(!dh.accountExists(itemTaxScheme)) {
				Cursor taxSchemeComponentsC = dh.getTaxGroupComponents(itemTaxScheme);
				if(taxSchemeComponentsC.moveToFirst()){
					do {
						String sName  = taxSchemeComponentsC.getString(taxSchemeComponentsC.getColumnIndex("scheme_name"));
						double percentage = (taxSchemeComponentsC.getDouble(taxSchemeComponentsC.getColumnIndex("percentage")));
                        double computeTax = 0;
                        double totalPercentage = dh.getTaxPercentage(itemTaxScheme);
                        if(totalPercentage != 0) {
                            computeTax = (percentage * taxAmt / totalPercentage);
                        }

                        myHTML += "<tr style=\"font-weight:bold;\"><td colspan='" + colSpanCount + "' align=right>" + htmlText(sName) + "</td><td align=right>" + numberFormat.format(computeTax) + "</td></tr>";
                        printTwoColumns(sName, numberFormat.format(computeTax), appEnv, item_mode);
    					if(isForPdf) {
    			    		table.addCell(pdfObj.createCell(sName, (short) 7, colSpanCount));
    			            table.addCell(pdfObj.createCell(numberFormat.format(computeTax), (short) 7));
    					}
					} while(taxSchemeComponentsC.moveToNext());
				}
				taxSchemeComponentsC.close();
			} else {
                // A single scheme shows its name with the percentage from
                // getTaxPercentGivenSchemeName.
                myHTML += "<tr style=\"font-weight:bold;\"><td colspan='" + colSpanCount + "' align=right>" + htmlText(itemTaxScheme) + " (" + itemTaxAmt + "&#37;)</td><td align=right>" + numberFormat.format(taxAmt) + "</td></tr>";
                printTwoColumns(itemTaxScheme + " (" + itemTaxAmt + "%)", numberFormat.format(taxAmt), appEnv, item_mode);
				if(isForPdf) {
		    		table.addCell(pdfObj.createCell(itemTaxScheme + " (" + itemTaxAmt + "%)", (short) 7, colSpanCount));
		            table.addCell(pdfObj.createCell(numberFormat.format(taxAmt), (short) 7));
				}
			}
    	} else {
            // Without order-level tax, the per-scheme item totals are shown. footerDecription is
            // empty unless item mode is 0, but the receipt prints every map entry.
            myHTML += footerDecription;
            for (String skey : taxNameAndValuesMap.keySet()) {
                double taxxAmt = taxNameAndValuesMap.get(skey);
                printTwoColumns(skey, numberFormat.format(taxxAmt), appEnv, item_mode);
            }
        }

    	// Round-off is shown only when non-zero. The grand total with currency symbol then closes
    	// the item table.
    	if(roundOffAmt != 0) {
			myHTML += "<tr style=\"font-weight:bold;\"><td colspan='" + colSpanCount + "' align=right>" + getString(R.string.round_off_sale) + "</td><td align=right>" + numberFormat.format(roundOffAmt) + "</td></tr>";
            printTwoColumns(getString(R.string.round_off_sale), numberFormat.format(roundOffAmt), appEnv, item_mode);
	  	}
		myHTML += "<tr style=\"background-color:#696969;font-weight:bold;color:#FFFFFF\"><td colspan='"+ colSpanCount +"' align=right>" + appEnv.getString("totalPref", getString(R.string.total)) + "</td><td align=right>" + currencySymbol + " " + numberFormat.format(grandTotal) + "</td></tr></table>";

    	printTwoColumns(appEnv.getString("totalPref", getString(R.string.total)), numberFormat.format(grandTotal), appEnv, item_mode);
		// The PDF total label cell uses the same grey background as the HTML total row.
		if(isForPdf) {
    		PdfPCell p1 = new PdfPCell(new Phrase(appEnv.getString("totalPref",getString(R.string.total)), pdfObj.textStyleInvoiceHeading));
			p1.setHorizontalAlignment(Element.ALIGN_RIGHT);
			p1.setColspan(colSpanCount);
			p1.setBorder(Rectangle.NO_BORDER);
			p1.setBackgroundColor(WebColors.getRGBColor("#696969"));
			table.addCell(p1);
	    	
	    	table.addCell(pdfObj.createCell(currencySymbol + " " + numberFormat.format(grandTotal), (short) 16));
    	}
		if(isForPdf) {
        	document.add(table);
		}	
    	
    	// display amount in words
    	boolean isAmtInWordsOn = appEnv.getBoolean("amtInWordsPref", false);
    	if(isAmtInWordsOn) {
    		
    		String amountInWords; 
    	    long integerPart;
    	    long decimalPart;
    	    // The total is rounded to noOfDecimal places and split into parts. With 2 decimals,
    	    // 1234.5 gives integer 1234 and fraction 0.50, and times 100 that is 50.
    	    int decs = Integer.valueOf(noOfDecimal);
    	    BigDecimal grandTotalBD = new BigDecimal(Double.toString(grandTotal)).setScale(decs, BigDecimal.ROUND_HALF_UP);
    	    BigDecimal decimalValue = grandTotalBD.remainder(BigDecimal.ONE).setScale(decs, BigDecimal.ROUND_HALF_UP);
    	    BigDecimal integerValue = grandTotalBD.subtract(decimalValue).setScale(decs, BigDecimal.ROUND_HALF_UP);
    	    
    	    int multiplyFactor; 
    	    // From 3 decimals up the factor is 10^(decs-2)*100, which is 10^decs, so 12.345 with 3
    	    // decimals gives 345. Below 3 decimals it stays 100.
    	    multiplyFactor = decs >=3 ? (int) Math.pow(10, decs-2) * 100 : 100;
    	    BigDecimal bigDecimal = decimalValue.multiply(new BigDecimal(multiplyFactor)).setScale(decs, BigDecimal.ROUND_HALF_UP);
    	    
    	    integerPart = integerValue.longValue();
    	    decimalPart = bigDecimal.longValue();

    	    // An amtInWordsValuePref of "0" picks English words and the cents default. Any other
    	    // value picks Indian words and the paise default. A zero fraction adds only " only".
    	    if(appEnv.getString("amtInWordsValuePref", "0").equals("0")) {
	    	    if(decimalPart == 0) {
	    	    	amountInWords = EnglishNumberToWords.convert(integerPart) + " only";
	    	    } else {
			    	amountInWords = EnglishNumberToWords.convert(integerPart) + " and " + EnglishNumberToWords.convert(decimalPart) + " " + appEnv.getString("currencySubunitPref", getString(R.string.cents)) + " only";
	    	    }
    	    } else {
    	    	if(decimalPart == 0) {
	    	    	amountInWords = IndianNumberToWords.convert(integerPart) + " only";
	    	    } else {
			    	amountInWords = IndianNumberToWords.convert(integerPart) + " and " + IndianNumberToWords.convert(decimalPart) + " " + appEnv.getString("currencySubunitPref", getString(R.string.paise)) + " only";
	    	    }
    	    }
	    	
	    	// In HTML the words follow the currency symbol in bold. The PDF adds them as a
	    	// paragraph after the item table.
	    	myHTML += "<br>" + getString(R.string.amount) + " (" + getString(R.string.in_words) + "): " + "<b>" + currencySymbol + " " + amountInWords + "</b>";
	    	if(isForPdf) {
	    		document.add(new Paragraph(getString(R.string.amount) + " " + "("+ getString(R.string.in_words) + ")" + ": " + currencySymbol + " " + amountInWords, pdfObj.textStyleHeading));
	        	document.add( Chunk.NEWLINE );
	    	}
    	}

    	boolean isAuthSigInNewLine = appEnv.getBoolean("authSignInNextLinePref", false);
    	String footer;
		// footer is the configurable closing text for the order type. It is shown as terms1 in
		// every layout and ends the receipt.
		if(purchaseOrder)
			footer = appEnv.getString("footerPurchaseOrderPref", getString(R.string.purchase_order_footer_default));
        else
			footer = appEnv.getString("footerSalesOrderPref", getString(R.string.sales_order_footer_default));
    	boolean isAuthSigBetween = appEnv.getBoolean("authSignBetweenPref", false);
		String authSignLabel = BKConstants.replaceNewLine(isForPdf, appEnv.getString("authorizedSingatureLabelPref", getString(R.string.authorized_signatory)));
		String signBetweenAbove = "", signBetweenBelow = "";
        // getSignBetweenHtml returns the HTML placed above and below the signature image when the
        // signature-between layout is on.
        if(isAuthSigBetween){
			final String arr[] = BKConstants.getSignBetweenHtml(this, isAuthSigBetween, authSignLabel);
			signBetweenAbove = arr[0];
			signBetweenBelow = arr[1];
		}
		final String terms1;
		if(!isForPdf) {
            terms1 = footer.replace("\n", "<br/>");
        }
		else {
            terms1 = footer.replace("<BR>", "\n").replace("<br>", "\n");
        }
		String signPath = dh.getSignPath();
    	// With the signatory on its own line, the page shows order terms, then the footer, then a
    	// right-aligned signature table. This branch adds nothing to the PDF.
    	if(isAuthSigInNewLine) {
    		if(terms.length() != 0) {
    			/**
    			 * The 'terms' text from the database uses '\n' for new lines.
    			 * It is converted to <br/> for HTML and back to '\n' when exporting to PDF.
    			 */
    			final String narr2;
                if (!isForPdf) narr2 = terms.replace("\n", "<br/>");
                else narr2 = terms.replace("<BR>", "\n").replace("<br>", "\n");
                myHTML += "<p>" + narr2 + "</p>";
    			myHTML += "<p>" + terms1 + "</p>";
    			
    			String pathh = "";
    			// The signature image is used only when a path is stored, the file exists and the
    			// signature preference is on. Otherwise pathh stays empty.
    			if(signPath != null && signPath.length() != 0 && isCompanySignOnInvoice) {
    				File file1 = new File(signPath);
    	            if(file1 != null && file1.exists())
    				pathh = "<img src=\"file://" + signPath + BKConstants.randomCacheKey() + "\" style=\"float:right;width:150px;\"/></td>";
    	    	}

    			// The signature-between layout places the image between the above and below
    			// fragments. Otherwise the image sits over the signatory label.
    			if(isAuthSigBetween) {
    				myHTML += "<table align=right>";
    				
    				if(!signBetweenAbove.isEmpty())
            			myHTML += "<tr><td></td><td>" + signBetweenAbove + "</td></tr>";
    				myHTML += "<tr><td></td><td>" + pathh + "</td></tr>";
                    myHTML += "<tr><td></td><td>" + signBetweenBelow + "</td></tr>";
    				
                    myHTML += "</table>";
            	} else {
            		myHTML += "<table align=right>";
            		myHTML += "<tr><td>" + pathh + "</td></tr>";
            		myHTML += "<tr><td align=center>" + authSignLabel + "</td></tr></table>";
            	}
    		} else {
    			myHTML += "<p>" + terms1 + "</p>";
    			String pathh = "";
    			if(signPath != null && signPath.length() != 0 && isCompanySignOnInvoice) {
    				File file1 = new File(signPath);
    	            if(file1 != null && file1.exists())
    				pathh = "<img src=\"file://" + signPath + BKConstants.randomCacheKey() + "\" style=\"float:right;width:150px;\"/></td>";
    	    	}
    			if(isAuthSigBetween) {
    			
    				myHTML += "<table align=right>";
    				

    				if(!signBetweenAbove.isEmpty())
            			myHTML += "<tr><td></td><td>" +  signBetweenAbove + "</td></tr>";
    				myHTML += "<tr><td></td><td>" + pathh + "</td></tr>";
                    myHTML += "<tr><td></td><td>" + signBetweenBelow + "</td></tr>";
                    myHTML += "</table>";
            	} else { 
            		myHTML += "<table align=right>";
            		myHTML += "<tr><td>" + pathh + "</td></tr>";
            		myHTML += "<tr><td align=center>" + authSignLabel + "</td></tr></table>";    		
                }
    		}
    	} else {
    		// Default layout: the signature image comes first, added straight to the PDF at 100 by
    		// 100 and right-aligned. Then comes a table of order terms and signatory label, then
    		// the footer.
    		String pathh = "";
			if(signPath != null && signPath.length() != 0 && isCompanySignOnInvoice) {
				File file1 = new File(signPath);
	            if(file1 != null && file1.exists()) {
    				pathh = "<p align=right><img src=\"file://" + signPath + BKConstants.randomCacheKey() + "\" style=\"float:right;width:150px;\"/></p>";
		    		if(isForPdf) {
		    			Image ii = null;
    					try {
    						ii = Image.getInstance(signPath);
    					} catch (Exception e) {
							e.printStackTrace();
    					}
    					ii.scaleToFit(100, 100);
    					ii.setAlignment(Element.ALIGN_RIGHT);
    					document.add(ii);
    				}
	            }
	    	}
			// With order terms, the terms sit on the left and the signatory label on the right.
			// Without terms, only the footer and the label are shown.
			if(terms.length() != 0) {
	    		/**
    			 * The 'terms' text from the database uses '\n' for new lines.
    			 * It is converted to <br/> for HTML and back to '\n' when exporting to PDF.
    			 */
	    		final String narr2 ;
                if(!isForPdf) {
					narr2 = terms.replace("\n", "<br/>");
				}
				else {
					narr2 = terms.replace("<BR>", "\n").replace("<br>", "\n");
				}
	    		if(isAuthSigBetween){
	    			myHTML += "<table width=100&#37;>";
	            	// The terms cell spans the signature rows beside it, so the above fragment,
	            	// image and below fragment stack on the right.
	            	myHTML += "<tr><td width=50&#37; rowspan=4>" + narr2 +"<br/>"+ terms1 + "</td></tr>";
	            	
	            	if(!signBetweenAbove.isEmpty())
            			myHTML += "<tr><td></td><td align=right>" + signBetweenAbove + "</td></tr>";
	            	if(!pathh.isEmpty())
    					myHTML += "<tr><td></td><td align=right>" + pathh + "</td></tr>";
	            	myHTML += "<tr><td></td><td align=right>" + signBetweenBelow + "</td></tr>";
	            	myHTML += "</table>";
    			} else {
	    			myHTML += pathh;
    				myHTML += "<table width=100&#37;><tr><td width=50&#37;>" + narr2 + "</td><td width=50&#37; align=right valign=top>" + authSignLabel + "</td></tr><tr><td>" + terms1 + "</td></tr></table>";
    			}
	    		// The PDF gets a borderless two-cell table: terms on the left, signatory label on
	    		// the right.
	    		if(isForPdf) {
	    			PdfPTable tt2 = new PdfPTable(2);
					tt2.setWidthPercentage(100);
					tt2.addCell(pdfObj.createCell(narr2, (short) 5));
					PdfPCell p1 = new PdfPCell(new Phrase(authSignLabel, pdfObj.textStyleNormal));
					p1.setBorder(Rectangle.NO_BORDER);
					p1.setHorizontalAlignment(Element.ALIGN_BOTTOM);
					p1.setHorizontalAlignment(Element.ALIGN_RIGHT);
					tt2.addCell(p1);
					document.add(tt2);

	    		}		
			} else {
				if(isAuthSigBetween){
	    			myHTML += "<table width=100&#37;>";
	        		myHTML += "<tr><td width=50&#37; rowspan=4>" + terms1 + "</td></tr>";
	        		
	        		if(!signBetweenAbove.isEmpty())
            			myHTML += "<tr><td></td><td align=right>" + signBetweenAbove + "</td></tr>";
	        		if(!pathh.isEmpty())
	        			myHTML += "<tr><td></td><td align=right>" + pathh + "</td></tr>";
	        		myHTML += "<tr><td></td><td align=right>" + signBetweenBelow + "</td></tr>";
                    myHTML += "</table>";
    			} else {
	    			myHTML += pathh;
	    			myHTML += "<table width=100&#37;><tr><td>" + terms1 + "</td><td width=50&#37; align=right valign=top>" + authSignLabel + "</td></tr></table>";					
		    	}
	    		// With no terms, the left PDF cell is blank so the label still lands on the right.
	    		if(isForPdf) {
	        		PdfPTable tt2 = new PdfPTable(2);
	        		tt2.setWidthPercentage(100);
					tt2.addCell(pdfObj.createCell("", (short) 5));
					PdfPCell p1 = new PdfPCell(new Phrase(authSignLabel, pdfObj.textStyleNormal));
					p1.setBorder(Rectangle.NO_BORDER);
					p1.setHorizontalAlignment(Element.ALIGN_BOTTOM);
					p1.setHorizontalAlignment(Element.ALIGN_RIGHT);
					tt2.addCell(p1);
					document.add(tt2);
				}
		    }
			// The footer paragraph is the last PDF element in both the terms and no-terms cases.
			if(isForPdf)
				document.add(new Paragraph(terms1, pdfObj.textStyleNormal));
		}
    	// The receipt ends with a dash line and the footer text.
    	myPrinter += ReceiptCreator.createRepeatCharacterLine("-",MAX_LENGTH,null);
        myPrinter += ReceiptCreator.createRow(terms1, MAX_LENGTH, ReceiptCreator.ALIGN_LEFT, null);
		myHTML += "</body></html>";
        // The Document must be closed for the PDF file to be finished.
        if(isForPdf) document.close();
	    // This runs after the last addition so every literal percent sign in the page, user text
	    // included, becomes the &#37; entity before loading.
	    myHTML = myHTML.replaceAll("%","&#37;");
	    if(!isZenfone) {
			webView.loadDataWithBaseURL("", myHTML, "text/html", "utf-8", "");
	    	// Returning true consumes long presses, so the WebView's own long-press handling never
	    	// starts.
	    	webView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
	    	});
			Bundle extras = getIntent().getExtras();
			// With print_report set, the caller only wants the HTML. It is returned as html_string
			// and the activity finishes.
			if(extras.getBoolean("print_report")) {
				Intent intent = new Intent();
				intent.putExtra("html_string",myHTML);
				setResult(RESULT_OK,intent);
				finish();
			}
	        // The export_pdf case waits for onPageFinished because the print job renders what the
	        // WebView has loaded. exportToPdf(true) then returns the file to the caller.
	        webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if(getIntent().getExtras().getBoolean("export_pdf")){
                        exportToPdf(true);
                    }
                }
            });
        } else
        	dh.loadReportInBrowser(true, myHTML, this, isForPdf);
        
    }
	
	/**
	 * method to check for availability of storage.
	 */
	private boolean isExternalStorageAvail(){
		// Only the mounted state counts; read-only media is treated as unavailable.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Encodes a plain text value for display inside the HTML of the order.
	 */
	private static String htmlText(String text) {
		// Escapes HTML special characters so stored names, addresses and numbers display as
		// literal text. A null value is returned as null.
		return text == null ? null : TextUtils.htmlEncode(text);
	}
	
	/**
	 * Initialize the instance of database.
	 */
	public void initializeDatabase(){
  		SharedPreferences appEnv = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
  		String globalDatabaseName = appEnv.getString("globalDatabaseName", "");
  		Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);	
		// Each call creates a new DataHelper, so any earlier one should be closed first, as
		// onActivityResult does.
		dh = new DataHelper(globalDatabaseName, this);
	}
    
    @Override
    protected void onDestroy() {
    	if(dh != null) {
    		Log.i("On Destroy", "purchase sales order");
    		super.onDestroy();
    		this.dh.close();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	// After any started activity returns, including the settings screen, the database is
    	// reopened and the page rebuilt so new preferences apply. The WebView is blanked first.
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

    @Override
    public void onConfigurationChanged(Configuration config) {
    	super.onConfigurationChanged(config);
        // Applies languagePref again after each configuration change, so the app language survives
        // rotation or a system locale change.
        setLocale();
    }

    private void setLocale() {
        SharedPreferences appEnv = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String language = appEnv.getString("languagePref", "en");
        Configuration conf = getResources().getConfiguration();
        // An empty language string leaves the configuration as it is.
        if(language.length() > 0) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            conf.locale = locale;
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        }        
    }
    
    /**
     * Prints the loaded WebView to a PDF file through createWebPrintJob behind a non-cancelable
     * progress dialog. With isFromTransactionList, it returns file_path and party_email to the
     * caller and finishes; otherwise it opens the export dialog. The WebView must already hold the
     * page.
     */
    void exportToPdf(final boolean isFromTransactionList) {
		File directory = new File(BKConstants.getBKDirectoryPath(""));
		if (!directory.exists()) {
			directory.mkdirs();
		}
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.in_progress));
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		
		String fileName;
		if(purchaseOrder)
			fileName = companyName + "_purchase_order_" + this.dh.getSerialOrderNo(poSoId) + ".pdf";
		else
			fileName = companyName + "_estimate_" + this.dh.getSerialOrderNo(poSoId) + ".pdf";
		final File exportFile = new File(directory, fileName.replace("/", "_"));
		// An earlier export of the same order is deleted so the print job writes a new file.
		if (exportFile.exists()) {
			exportFile.delete();
		}

		BKConstants.createWebPrintJob(this, webView, exportFile.getAbsolutePath(),
				new BKConstants.PdfCreateListener() {

					@Override
					public void success() {
						// The callback may arrive after the activity is gone, and then it does
						// nothing.
						if(isDestroyed() || isFinishing())
							return;
						if(progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
						
						if (isFromTransactionList) {
							Intent data = new Intent();
							data.putExtra("file_path", exportFile.getAbsolutePath());
							data.putExtra("party_email", email_id);
							setResult(RESULT_OK, data);
							finish();
						} else {
							if(purchaseOrder)
								DisplayPurchaseSalesOrder.this.dh.postExportReportDialog
								(exportFile, companyName + ": " + getString(R.string.purchase_order), "PDF", DisplayPurchaseSalesOrder.this, email_id, "");
							else
								DisplayPurchaseSalesOrder.this.dh.postExportReportDialog
								(exportFile, companyName + ": " + getString(R.string.sales_order), "PDF", DisplayPurchaseSalesOrder.this, email_id, "");
						}
					}
				}
		);
	}
    
        
    /**
     * Dialog of export actions in which the chosen index selects the action: 0 PDF, 1 HTML, 2
     * print, 3 thermal printer, 4 image. Only the HTML entry reaches the export dialog at the end.
     */
    @Override
    public void exportButtonClicked() {
		final CharSequence items[] = {"PDF","HTML",getString(R.string.print_via_google_cloud),getString(R.string.print_via_thermal_printer),getString(R.string.share_image)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(getString(R.string.send_by_email));   
	    builder.setItems(items,new DialogInterface.OnClickListener() {
       	
        @Override
        public void onClick(DialogInterface dialog, int item) {
        	File exportFile;
        	// Every choice, printing included, first needs mounted external storage.
        	if(isExternalStorageAvail()){
				File directory = new File(BKConstants.getBKDirectoryPath(""));
				if (!directory.exists()) {
					directory.mkdirs();
				}
        		exportFile = null;
	            if (item == 0) {
					if(isZenfone) {
						Toast.makeText(DisplayPurchaseSalesOrder.this, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT).show();
						return;
					} else {
						exportToPdf(false);
					}
	            } else if (item == 2) {
        	    	if(isZenfone) {
        	    		Toast.makeText(DisplayPurchaseSalesOrder.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
        	    		return;
        	    	} else{
        	    		dh.createWebPrintJob(webView, DisplayPurchaseSalesOrder.this);
        	    	}
            	} else if(item == 1){
            		String HTMLFile ;
            		if(purchaseOrder)
            			HTMLFile = companyName + "_purchase_order_" + dh.getSerialOrderNo(poSoId) + ".html";
            		else
            			HTMLFile = companyName + "_estimate_" + dh.getSerialOrderNo(poSoId) + ".html";
            		try {
            		    // HTML export writes myHTML as built, with percent signs already turned
            		    // into entities.
            		    exportFile = new File(directory, HTMLFile.replace("/", "_"));
						exportFile.createNewFile();
						FileWriter fw = new FileWriter(exportFile);
                        BufferedWriter bw = new BufferedWriter(fw);
                        bw.write(myHTML);
                        bw.close();
            	  	} catch (IOException e) {
            		     Log.e("TAG", e.getMessage(), e);
            		     Toast.makeText(DisplayPurchaseSalesOrder.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
            		     return;
            		}
	          	} else if(item == 4){

	                if(isZenfone) {
	                    Toast.makeText(DisplayPurchaseSalesOrder.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
	                    return;
	                }
	                
	                // Measuring with UNSPECIFIED specs gives the full content size. Laying out at
	                // that size lets draw() capture the whole page into the bitmap.
	                int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	                int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	                webView.measure(specWidth, specHeight);
	                webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
	                webView.setDrawingCacheEnabled(true);
	                webView.buildDrawingCache();
	                Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
	                        webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	                Canvas canvas = new Canvas(bitmap);
	                Paint paint = new Paint();
	                canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
	                webView.draw(canvas);
	                
	                // The image is saved as BKImage.png and shared from the app directory as a
	                // content URI through the com.zalvimex.provider FileProvider authority.
	                dh.saveToJPEG(bitmap, "BKImage.png");              
	                Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
	                File photoDEL =new File(directory, "BKImage.png");
	                Intent share = new Intent();
			  		share.setAction(Intent.ACTION_SEND);
			  		share.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
	                share.setType("image/*");
	                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(DisplayPurchaseSalesOrder.this, "com.zalvimex.provider", photoDEL));
	                startActivity(share);
	            } else if(item == 3) {
					// On Android 12 and later, the Bluetooth connect and scan permissions are
					// checked first.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						checkPermissions(DisplayPurchaseSalesOrder.this);
					} else {
						BKConstants.printDataViaThermalPrinter(DisplayPurchaseSalesOrder.this, myPrinter, null);
					}
            	}
	           
	            // Of the five indexes, only 1, the HTML export, passes this test.
	            if(item != 0 &&  item != 2 && item != 3 && item != 4) { // share the exported HTML file
	            	if(purchaseOrder)
	            		DisplayPurchaseSalesOrder.this.dh.postExportReportDialog
	            			(exportFile, companyName + ": " + getString(R.string.purchase_order), items[item].toString(), DisplayPurchaseSalesOrder.this, email_id, "");
					else
						DisplayPurchaseSalesOrder.this.dh.postExportReportDialog
						(exportFile, companyName + ": " + getString(R.string.sales_order), items[item].toString(), DisplayPurchaseSalesOrder.this, email_id, "");
				}
			} else 
            	Toast.makeText(DisplayPurchaseSalesOrder.this, getString(R.string.extern_storage_not_available), Toast.LENGTH_LONG).show();
        }
    });
    AlertDialog alert = builder.create();
    alert.show();
      }
    
    /** 
	 * Renders the order into a PDF document and returns the export file.
	 */
	private File exportPdf(){
        String exportFileName ;
        if(purchaseOrder)
        	exportFileName = companyName + "_purchase_order_" + dh.getSerialOrderNo(poSoId) + ".pdf";
        else
        	exportFileName = companyName + "_estimate_" + dh.getSerialOrderNo(poSoId) + ".pdf";
        File exportFile = new File(BKConstants.getExportPath(""), exportFileName.replace("/", "_"));
		try {
            // loadWebView(true) writes the PDF through the Document. It also rebuilds myHTML and
            // myPrinter and reloads the WebView page.
            loadWebView(true);
        } catch (Exception e) {
			e.printStackTrace();
		}
        return exportFile;
	}
	
	/**
	 * Appends one three-cell receipt line, all cells with the same alignment code, laid out by the
	 * given percentage widths and MAX_LENGTH.
	 */
	private void printThreeColumns(String c1, String c2, String c3, int[] innerColumnsPercentWidthArr, int align) {
        ReceiptCreator receiptCreator = new ReceiptCreator(innerColumnsPercentWidthArr, MAX_LENGTH);
        receiptCreator.addRow(new ReceiptCreator.Item[]{new ReceiptCreator.Item(align, c1),
                new ReceiptCreator.Item(align, c2),
                new ReceiptCreator.Item(align, c3)});
        myPrinter += receiptCreator.print(null);
    }

    /**
     * Works like printThreeColumns, but the third cell is filled only when c3 is non-empty and
     * itemDescPref is on. Otherwise it is blank, so the line always has three cells.
     */
    private void printItemThreeColumns(String c1, String c2, String c3, int[] innerColumnsPercentWidthArr, int align) {
        ReceiptCreator receiptCreator = new ReceiptCreator(innerColumnsPercentWidthArr, MAX_LENGTH);
        ReceiptCreator.Item rowItems[] = new ReceiptCreator.Item[3];
        rowItems[0] = new ReceiptCreator.Item(align, c1);
        rowItems[1] = new ReceiptCreator.Item(align, c2);
        if(c3 != null && c3.length() != 0 && itemDescPref){
            rowItems[2] = new ReceiptCreator.Item(align, c3);
        } else {
            rowItems[2] = new ReceiptCreator.Item(align, "");
        }

        receiptCreator.addRow(rowItems);
        myPrinter += receiptCreator.print(null);

    }

    /**
     * Appends one five-cell receipt line, every cell with alignment code 1. It serves the item
     * mode 0 header and value lines.
     */
    private void printFiveColumns(String c1, String c2, String c3, String c4, String c5
            , int[] innerColumnsPercentWidthArr) {
        ReceiptCreator receiptCreator = new ReceiptCreator(innerColumnsPercentWidthArr, MAX_LENGTH);
        receiptCreator.addRow(new ReceiptCreator.Item[]{new ReceiptCreator.Item(ReceiptCreator.ALIGN_RIGHT, c1),
                new ReceiptCreator.Item(ReceiptCreator.ALIGN_RIGHT, c2),
                new ReceiptCreator.Item(ReceiptCreator.ALIGN_RIGHT, c3),
                new ReceiptCreator.Item(ReceiptCreator.ALIGN_RIGHT, c4),
                new ReceiptCreator.Item(ReceiptCreator.ALIGN_RIGHT, c5)});
        myPrinter += receiptCreator.print(null);
    }

    /**
     * Appends a label and value line for the totals, using width set 3 for the given item mode.
     */
    private void printTwoColumns(String c1, String c2, SharedPreferences appEnv, int item_mode) {
        int[] innerColumnsPercentWidthArr = BKConstants.getColWidths(appEnv, 3, item_mode);
        ReceiptCreator receiptCreator = new ReceiptCreator(innerColumnsPercentWidthArr, MAX_LENGTH);
        receiptCreator.addRow(new ReceiptCreator.Item[]{new ReceiptCreator.Item(ReceiptCreator.ALIGN_RIGHT, c1),
                new ReceiptCreator.Item(ReceiptCreator.ALIGN_RIGHT, c2)});
        myPrinter += receiptCreator.print(null);
    }


    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses help_menu but shows only the settings item.
        getMenuInflater().inflate(R.menu.help_menu, menu);
        MenuItem item = menu.findItem(R.id.action_help);
        item.setVisible(false);
        item = menu.findItem(R.id.action_settings);
        item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings opens PreferencesReports for this class with request code 0. Its return goes
        // through onActivityResult, which rebuilds the report.
        if (item.getItemId() == R.id.action_settings) {
            Intent intent = new Intent(DisplayPurchaseSalesOrder.this, PreferencesReports.class);
			intent.putExtra("class_name", DisplayPurchaseSalesOrder.class.toString());
			intent.putExtra("title", getString(R.string.configure));
            startActivityForResult(intent, 0);
        } else if (item.getItemId() == android.R.id.home){
			onBackPressed();
        }else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Tints the share and print buttons with the app colour. A tap opens the share or print bottom
     * sheet, created with the "transaction_list" key.
     */
    void setUpNewUi() {

        LinearLayout shareLinearLayout = findViewById(R.id.btn_share);
        LinearLayout printLinearLayout = findViewById(R.id.btn_print);

        AppCompatImageView shareImageView =  findViewById(R.id.img_share);
        AppCompatImageView printImageView = findViewById(R.id.img_print);
        shareImageView.setColorFilter(BKConstants.getColorCode(this));
        printImageView.setColorFilter(BKConstants.getColorCode(this));

        shareLinearLayout.setOnClickListener(view -> {
            ShareBottomSheetDialog reportShareBottomSheetDialog = ShareBottomSheetDialog.Companion.newInstance("transaction_list");
            reportShareBottomSheetDialog.show(getSupportFragmentManager(), "dialog");
        });

        printLinearLayout.setOnClickListener(view -> {
            PrintBottomSheetDialog reportPrintBottomSheetDialog = PrintBottomSheetDialog.Companion.newInstance("transaction_list");
            reportPrintBottomSheetDialog.show(getSupportFragmentManager(), "dialog");
        });
    }

    @Override
    public void resultBack(String from) {
        // Each action chosen in a bottom sheet goes through checkForPermissions for storage with
        // the same key. The keys match those dispatched in exportButtonClicked(String).
        switch (from) {
            case "regular_printer":
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, "regular_printer", this);
                break;
            case "pdf":
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, "pdf", this);
                break;
            case "image":
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, "image", this);
                break;
            case "thermal_printer":
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, "thermal_printer", this);
                break;
        }
    }

    @Override
    public void exportButtonClicked(String from) {
        // Sends an action key to its handler. On Android 12 and later, the thermal printer first
        // needs the Bluetooth permissions.
        switch (from) {
            case "regular_printer":
                regularPrint();
                break;
            case "pdf":
                pdf();
                break;
            case "image":
                shareImage();
                break;
            case "thermal_printer":
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    checkPermissions(DisplayPurchaseSalesOrder.this);
                } else {
                    thermalPrinter();
                }
                break;
        }
    }

    /**
     * Runs the same PDF print job as exportToPdf(false), but through getPdfFile and after the
     * storage and Zenfone checks. On success it opens the export dialog with the party email.
     */
    private void pdf() {
        if(!isExternalStorageAvail()) {
            Toast.makeText(this, getString(R.string.extern_storage_not_available), Toast.LENGTH_LONG).show();
            return;
        }
        if(isZenfone) {
            Toast.makeText(this, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.in_progress));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        final File pdfFile = getPdfFile();
        // An earlier file is removed so the print job writes a new one.
        if (pdfFile.exists()) {
            pdfFile.delete();
        }

        BKConstants.createWebPrintJob(this, webView, pdfFile.getAbsolutePath(),
                new BKConstants.PdfCreateListener() {
                    @Override
                    public void success() {
                        if(isDestroyed() || isFinishing())
                            return;
                        if(progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        if(purchaseOrder)
                            dh.postExportReportDialog
                                    (pdfFile, companyName + ": " + getString(R.string.purchase_order), "PDF", DisplayPurchaseSalesOrder.this, email_id, "");
                        else
                            dh.postExportReportDialog
                                    (pdfFile, companyName + ": " + getString(R.string.sales_order), "PDF", DisplayPurchaseSalesOrder.this, email_id, "");

                    }
                }
        );
    }

    /**
     * Captures the whole WebView page as a bitmap, saves it as BKImage.png and starts an
     * ACTION_SEND intent with it.
     */
    private void shareImage() {
        if(!isExternalStorageAvail()) {
            Toast.makeText(this, getString(R.string.extern_storage_not_available), Toast.LENGTH_LONG).show();
            return;
        }
        if(isZenfone) {
            Toast.makeText(this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
            return;
        }

        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(specWidth, specHeight);
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
                webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
        webView.draw(canvas);

        // saveToJPEG writes the file that the FileProvider URI below points to.
        dh.saveToJPEG(bitmap, "BKImage.png");
        Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
        File directory = new File(BKConstants.getBKDirectoryPath(""));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File photoDEL =new File(directory, "BKImage.png");
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(DisplayPurchaseSalesOrder.this, "com.zalvimex.provider", photoDEL));
        startActivity(share);

    }

    /**
     * Hands the WebView to DataHelper's print job after the storage and Zenfone checks.
     */
    private void regularPrint() {
        if(!isExternalStorageAvail()) {
            Toast.makeText(this, getString(R.string.extern_storage_not_available), Toast.LENGTH_LONG).show();
            return;
        }
        if(isZenfone) {
            Toast.makeText(this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
            return;
        }
        dh.createWebPrintJob(webView, this);
    }

    /**
     * Sends the receipt text built by loadWebView to the thermal printer. It needs no WebView, so
     * it also runs in Zenfone mode.
     */
    private void thermalPrinter() {
        if(!isExternalStorageAvail()) {
            Toast.makeText(this, getString(R.string.extern_storage_not_available), Toast.LENGTH_LONG).show();
            return;
        }
        BKConstants.printDataViaThermalPrinter(this, myPrinter, null);
    }

    /**
     * Builds the PDF path in the app directory, creating the directory if missing, with slashes in
     * the name replaced by underscores.
     */
    private File getPdfFile() {
        String exportFileName ;
        if(purchaseOrder)
            exportFileName = companyName + "_purchase_order_" + dh.getSerialOrderNo(poSoId) + ".pdf";
        else
            exportFileName = companyName + "_estimate_" + dh.getSerialOrderNo(poSoId) + ".pdf";
        File directory = new File(BKConstants.getBKDirectoryPath(""));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        exportFileName = exportFileName.replace("/", "_");
        File file = new File(directory, exportFileName);
        return file;
    }

    /**
     * Prints at once when both Bluetooth permissions are held. Otherwise it requests them with
     * code 12, which onRequestPermissionsResult handles.
     */
    public void checkPermissions(Context context) {
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)) {
            thermalPrinter();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.BLUETOOTH_SCAN}, 12);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request gives empty results and counts as cancelled.
        if(requestCode == 12 && grantResults.length > 1) {
            // Results follow the request order: index 0 is BLUETOOTH_CONNECT and index 1 is
            // BLUETOOTH_SCAN. Any denial opens the app info screen.
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                thermalPrinter();
            } else {
                BKConstants.goToAppInfo(this);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sets noOfDecimal from the argument, or from noOfDecimalPref when the argument is null. It
     * then rebuilds numberFormat for the currencyFormatPref locale with exactly that many fraction
     * digits, so "2" in en_US formats 1234.5 as 1,234.50. The preference needs the
     * language_country form, because both parts of the split are used.
     */
    void setUpDecimalFormat(String localNoOfDecimal) {
        if(localNoOfDecimal == null)
            noOfDecimal = Singleton.INSTANCE.getSharedPreferences(DisplayPurchaseSalesOrder.this).getString("noOfDecimalPref", "2");
        else
            noOfDecimal = localNoOfDecimal;
        String currencyFormat = Singleton.INSTANCE.getSharedPreferences(DisplayPurchaseSalesOrder.this).getString("currencyFormatPref", "en_US");
        String[] arrLocale = currencyFormat.split("_");
        numberFormat = NumberFormat.getNumberInstance(new Locale(arrLocale[0], arrLocale[1]));
        numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
    }
}
