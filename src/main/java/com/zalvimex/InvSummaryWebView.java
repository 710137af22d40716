/*
 * Builds an inventory summary for a date range and shows it in a WebView, or in an external
 * browser when the isZenfone preference is set. onCreate wires the toolbar buttons and calls
 * loadReport, whose AsyncTask runs loadWebView off the UI thread. loadWebView writes the header
 * into the shared myHTML and myCSV strings, and also into an OpenPDF Document when create_pdf is
 * set. It then calls generateInvSummaryCategoryWise once for all stock or once per warehouse.
 * Exports later write from that same state, and date, filter and settings changes either reload
 * the report or restart the activity with new extras.
 */
package com.zalvimex;

import android.Manifest;
import android.app.Activity;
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
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.dialogs.CommonNepaliDatePicker;
import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InvSummaryWebView extends ReportsBaseActivity{

	/**
	 * Database helper created in initializeDatabase and closed in onDestroy. Every query behind
	 * the report, the exports and the date validation goes through it, so it must exist before
	 * loadReport or any button handler runs.
	 */
	private DataHelper dh;
	/**
	 * Range ends as stored dates, read from the intent extras in loadWebView. onCreateDialog
	 * splits them on '-' into year, month and day, so they must hold that form before a picker
	 * opens.
	 */
	String from_date=null,to_date=null;
	private WebView webView;
	/**
	 * When true, stock is read at from_date with the begin flag set, instead of at to_date.
	 * Inventory value and the per-warehouse stock rows follow the same rule.
	 */
	boolean begn=false;
	/**
	 * Report text accumulated by loadWebView and generateInvSummaryCategoryWise. Exports write
	 * whatever these strings hold when the user picks a format, so they always reflect the last
	 * completed load.
	 */
	String myHTML=null;
	String myCSV=null;
	/**
	 * Decimal-places preference kept as text. It is passed to BKConstants.roundDouble to decide
	 * whether an item's stock counts as zero before its value is divided by it.
	 */
	String noOfDecimal;
	/**
	 * PDF state shared by the two report methods. loadWebView opens and closes document and
	 * creates table for each section. The generator fills table and adds it to document at its
	 * end. Both are only assigned when create_pdf is set.
	 */
	PdfPTable table=null;
	Document document=null;
	
	/**
	 * Ids for showDialog. onCreateDialog maps the first to the start-date picker and the second to
	 * the end-date picker.
	 */
	static final int DATE_DIALOG_ID_START = 0,DATE_DIALOG_ID_END=1;
	/**
	 * Last date chosen in either picker. The month is zero-based, as DatePickerDialog reports it,
	 * and it is shifted by one before dh.returnDate is called.
	 */
	private int mDay,mMonth,mYear;
	/**
	 * start_date holds the accepted start while the end picker is open. checkDates compares the
	 * two with String.compareTo, so the ordering is the text order of what dh.returnDate produces.
	 */
	String start_date,end_date;
	/**
	 * Picker used in place of DatePickerDialog when nepaliDatePref is on. Both kinds of picker end
	 * in afterStartDateSelection or afterEndDateSelection, so the validation is the same either
	 * way.
	 */
	CommonNepaliDatePicker nepaliDatePicker =new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());
	SharedPreferences prefs;
	/**
	 * Request codes checked in onActivityResult: the settings screen, the filter screen, and item
	 * details opened from a link in the report.
	 */
	private static final short CONFIGURE_SETTINGS=0, APPLY_FILTER=1, ITEM_DETAILS_OPEN=2;
	/**
	 * Read in onCreate. When true no WebView is created and the report goes through
	 * dh.loadReportInBrowser instead, so every use of webView in this class sits behind a check of
	 * this flag.
	 */
	boolean isZenfone;
	
	/**
	 * Column switches loaded by loadWebView and read by generateInvSummaryCategoryWise. Each one
	 * that is on adds a header cell, a cell in every item row, blank cells in total rows, and one
	 * to the PDF column count.
	 */
	boolean displaySkuPref, displayBarcodePref, displayItemDescPref, defaultSalePriceTaxIncPref, defaultPurchasePriceTaxIncPref;
	boolean defaultDiscountPref,defaultTaxPref,displayMrp;
	/**
	 * Quantity formatting. nfQty is the locale-aware formatter used for HTML and PDF text, and
	 * decimalFormatQty is the String.format pattern used for CSV quantities.
	 */
	String decimalFormatQty;
	NumberFormat nfQty;
    /**
     * When true, the descriptive text at index 0 of convertDecimalUnitsToHyphen's result replaces
     * the plain quantity at index 1 in the stock, opening, inward and outward cells.
     */
    boolean displayDescriptiveUnits;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		
		// The theme has to be set before super.onCreate, so that the layout inflated afterwards
		// uses it.
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		setTheme(myPrefs.getInt("theme", R.style.CustomActionBarTheme));
		
    	super.onCreate(savedInstanceState);
    	// If either permission check fails, the activity finishes before any views or the database
    	// are set up, which is why onDestroy tests dh for null.
    	if(!UserPermissions.checkUserPermissions(this.getClass().toString(), null, null, null,this)){
			finish();
			return;
		}
    	if (!UserPermissions.checkReportPermissions("Inventory Summary",this)){
			finish();
			return;
		}
        // Must run before any WebView exists in the process, which is why it comes ahead of
        // setContentView and the WebView built below. It lets draw() render the whole page instead
        // of just the visible part, and the share-as-image export depends on that.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.display_inventory);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));
		Singleton.INSTANCE.getWalletPreferences(this).setInvSummaryReportCheckStatus();
	    new FlurryEvent().logEvent(this.getClass().getSimpleName());
	    final ImageButton bt_filter=(ImageButton) findViewById(R.id.bt_filter);	    
        
        bt_filter.setVisibility(View.VISIBLE);
        // dh has to exist before loadReport and the click handlers below use it.
        initializeDatabase();
        getSupportActionBar().hide();
        RelativeLayout rl_main=(RelativeLayout) findViewById(R.id.ll_reports_main);
    	
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        isZenfone=prefs.getBoolean("isZenfone", false);
        
        noOfDecimal = prefs.getString("noOfDecimalPref", "2");
        // param_is_party_statement_by_item rewrites three display preferences in storage, so the
        // choice also holds for later openings. When the extras exist but this key is absent,
        // getBoolean gives false: inward/outward and credit limit are turned off and
        // units/rate/value are turned on.
        Bundle extras0=getIntent().getExtras();
		if(extras0!=null){
			boolean isPartyStatementByItem=extras0.getBoolean("param_is_party_statement_by_item");
			prefs.edit().putBoolean("creditLimitPref", isPartyStatementByItem).apply();
			prefs.edit().putBoolean("displayInwardOutwardPref", isPartyStatementByItem).apply();
			prefs.edit().putBoolean("unitsRateValuePref", !isPartyStatementByItem).apply();
		}
        // Normal path: the WebView fills the space above report_menu, pinch zoom works without the
        // on-screen buttons, and pages are decoded as UTF-8 to match the charset declared in
        // myHTML.
        if(!isZenfone) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ABOVE, R.id.report_menu);

            webView = new WebView(this);
            rl_main.addView(webView, params);
            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
        }
        else {
            // isZenfone path: no WebView is made. A centred button sends the current myHTML to an
            // external browser through dh.loadReportInBrowser.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            Button btn = new Button(this);
            btn.setText(getString(R.string.open_in_browser));
            rl_main.addView(btn, params);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dh.loadReportInBrowser(false,myHTML,InvSummaryWebView.this, false);
                }
            });
        }

        // Starts building the report on a background thread. Its results land in myHTML, myCSV,
        // the optional PDF file and the WebView.
        loadReport();
        final ImageButton export=(ImageButton) findViewById(R.id.bt_report_export);
        
		final ImageButton dtPicker = findViewById(R.id.bt_report_calendar);
		// Picking a range is a two-step chain. The start picker opens here, and
		// afterStartDateSelection opens the end picker only after the start date passes
		// validation.
		dtPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(InvSummaryWebView.this, getString(R.string.start_date),Toast.LENGTH_SHORT).show();
				SharedPreferences myPrefs = Singleton.INSTANCE.getSharedPreferences(InvSummaryWebView.this);
				boolean nepaliDatePref = myPrefs.getBoolean("nepaliDatePref",
						false);
				if (nepaliDatePref) {
					showNepaliStartDatePicker();
				} else {
					showDialog(DATE_DIALOG_ID_START);
				}
				
			}
		});
        
        // checkForPermissions belongs to the base activity. The export menu itself is
        // exportButtonClicked, overridden further down.
        export.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, InvSummaryWebView.this);
				
			}
		});
        
        // Forwards the filter extras this screen was opened with, so InvSummaryFilter opens
        // showing the current selection. Missing extras go through as false, null or 0. The result
        // comes back under APPLY_FILTER, which restarts this screen with the new extras.
        bt_filter.setOnClickListener( new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Bundle extras=getIntent().getExtras();
				boolean qtyFilter=false,aboutToFinish=false;
				String qtyFilterName=null, itemCat=null, itemSubcat=null, account_name=null;
				double unitsLeft=0;
				if(extras!=null){
					qtyFilter=extras.getBoolean("qtyFilter");
					qtyFilterName=extras.getString("qtyFilterName");
					itemCat=extras.getString("itemCat");
					itemSubcat=extras.getString("itemSubcat");
					unitsLeft=extras.getDouble("unitsLeft");
					account_name=extras.getString("account_name");
					aboutToFinish=extras.getBoolean("aboutToFinish");
				}
				Intent intent = new Intent(InvSummaryWebView.this,InvSummaryFilter.class);
				intent.putExtra("qtyFilter", qtyFilter);
				intent.putExtra("qtyFilterName", qtyFilterName);
				intent.putExtra("unitsLeft", unitsLeft);
				intent.putExtra("itemCat", itemCat);
				intent.putExtra("itemSubcat", itemSubcat);
				intent.putExtra("from","InvSummaryWebView");
				intent.putExtra("account_name",account_name);
				intent.putExtra("aboutToFinish",aboutToFinish);
				startActivityForResult(intent, APPLY_FILTER);
			}
		});
        final ImageButton bt_settings=(ImageButton) findViewById(R.id.bt_settings);
        bt_settings.setVisibility(View.VISIBLE);
        // Opens the report preferences screen. On return, onActivityResult under
        // CONFIGURE_SETTINGS reloads the report in place instead of restarting the activity.
        // warehouse_pref passes dh.isWarehouse() along to that screen.
        bt_settings.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
        		// Log the settings tap to Flurry and Mixpanel
        		Map<String, String> item = new HashMap<>();
				item.put("Settings_Tapped", "InvSummary");
				FlurryAgent.logEvent("Reports", item);
        		MixPanelUtils.Companion.track(InvSummaryWebView.this,"Reports", item);
				Intent in=new Intent(InvSummaryWebView.this,PreferencesReports.class);
				in.putExtra("class_name",InvSummaryWebView.class.toString());
				in.putExtra("warehouse_pref",dh.isWarehouse());
				in.putExtra("title",getString(R.string.display));
				startActivityForResult(in,CONFIGURE_SETTINGS);
			}
		});
    }
	
	/**
	 * Runs on the LoadReport thread. It reads formatting and column preferences plus the intent
	 * extras, writes the title block, and produces the body either as one section per onboarded
	 * warehouse or once for all stock. Finally it hands the HTML to the WebView or browser on the
	 * UI thread. DocumentException from the PDF calls propagates to LoadReport, which catches it.
	 */
	private void loadWebView() throws DocumentException{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());    	
		boolean nepaliDatePref=prefs.getBoolean("nepaliDatePref", false);
		String decimalPlaces = prefs.getString("noOfDecimalPref", "2");
		// For example, a preference of "2" gives "%.2f" for CSV amounts, while nf gets exactly two
		// fraction digits for displayed amounts.
		String decimalFormat="%." + decimalPlaces + "f";
		String language_code = prefs.getString("currencyFormatPref", "en_US");
		// The currency preference is split at '_' into language and country, as in the default
		// en_US. Both parts are used, so a stored value needs the underscore.
		String[] localeArray = language_code.split("_");
		Locale locale = new Locale(localeArray[0], localeArray[1]);
        NumberFormat nf=NumberFormat.getNumberInstance(locale);
        nf.setMinimumFractionDigits(Integer.valueOf(decimalPlaces));
        nf.setMaximumFractionDigits(Integer.valueOf(decimalPlaces));
        nfQty=BKConstants.numberFormatQty(prefs, localeArray);
        decimalFormatQty=BKConstants.numberFormatQty(prefs);
        String currencySymbol = prefs.getString("currencySymbolPref", "$");
        
        boolean isAdmin=prefs.getBoolean("isAdmin", false);
        boolean defaultSalePricePref=prefs.getBoolean("defaultSalePricePref", false);
		boolean defaultPurchasePricePref=prefs.getBoolean("defaultPurchasePricePref", false);
		boolean unitsRateValuePref=prefs.getBoolean("unitsRateValuePref", true);
		// Warehouse details apply only when the preference is on and dh reports warehouses.
		boolean warehouseDetailsPref=prefs.getBoolean("warehouseDetailsInvSummaryPref", false) && dh.isWarehouse();
		String detailTypePref=prefs.getString("detailTypePref", "0");
        // Non-admins are always forced to detail type "1". With warehouse details on, they get one
        // section per warehouse and never the per-item warehouse breakdown that type "0" produces.
        if(!isAdmin)
        	detailTypePref="1";
		boolean displayInwardOutwardPref = prefs.getBoolean("displayInwardOutwardPref", false);
        
    	defaultDiscountPref=prefs.getBoolean("defaultDiscountPref", false);
    	defaultTaxPref=prefs.getBoolean("defaultTaxPref", false);
    	displaySkuPref=prefs.getBoolean("displaySkuPref", false);
        displayBarcodePref = prefs.getBoolean("displayBarcodePref", false);
        displayItemDescPref = prefs.getBoolean("displayItemDescPref", false);
        displayMrp = prefs.getBoolean("displayMrp", false);
        defaultSalePriceTaxIncPref=prefs.getBoolean("defaultSalePriceTaxIncPref", false);
        defaultPurchasePriceTaxIncPref=prefs.getBoolean("defaultPurchasePriceTaxIncPref", false);
        displayDescriptiveUnits=prefs.getBoolean("displayDescriptiveUnits", false);

        String account_name=getString(R.string.all);
        
    	// Values from the extras replace the defaults. If account_name is missing it becomes null
    	// here, and the check further down turns null back into the All label before it is used.
    	Bundle extras = getIntent().getExtras();
    	boolean pdf=false;
    	if(extras!=null) {
			begn=extras.getBoolean("begn");
			from_date=extras.getString("from_date");
			to_date=extras.getString("to_date");
			pdf=extras.getBoolean("create_pdf");
			account_name=extras.getString("account_name");
		}
		// Limiting inward/outward to a single party hides the units/rate/value columns. It also
		// saves that choice, so those columns stay off on later loads until settings change them.
		if(displayInwardOutwardPref && account_name != null && !account_name.equals(getString(R.string.all))) {
			prefs.edit().putBoolean("unitsRateValuePref", false).apply();
			unitsRateValuePref=false;
		}

        // For PDF the column count must equal the cells the generator adds per row: 1 for the
        // name, 4 for units/rate/value, 4 for inward/outward, and 1 for each optional column. For
        // example, units on with SKU and MRP on gives 1+4+1+1 = 7.
        int columns=1;
    	if(pdf){
			// The same file name is built again in LoadReport.onPostExecute and in the PDF export
			// branch, so the three must stay in step for the exported or printed file to be found.
			String filename=dh.get_company_name()+"_InventorySummary_"+to_date+".pdf";
			document = new Document();
			File file = new File(BKConstants.getBKDirectoryPath(""));
			File mypath=new File(file,filename);
			try {
				PdfWriter.getInstance(document, new FileOutputStream(mypath));
			} catch (Exception e) {
				e.printStackTrace();
				throw new DocumentException(e);
			}
            document.open();
			if(unitsRateValuePref){
				columns+=4;
			}
           if(displayInwardOutwardPref){
               columns+=4;
           }
            if(defaultSalePricePref){
                columns+=1;
            }
            if(defaultPurchasePricePref){
            	columns+=1;
            }
            if(defaultDiscountPref){
            	columns+=1;
            }
            if(defaultTaxPref){
            	columns+=1;
            }
            if(displayBarcodePref){
                columns+=1;
            }
            if(displaySkuPref){
            	columns+=1;
            }
            if(displayMrp)
    			columns+=1;
    		if(displayItemDescPref)
    			columns+=1;
		}
        
        createPDF cp=new createPDF(InvSummaryWebView.this);

        String company=dh.get_company_name();
        String startDate=dh.dateSqliteToNormal(from_date);
		String endDate=dh.dateSqliteToNormal(to_date);
        String report_name=getString(R.string.inv_summary);
		// The title gains " for" and the party name only when a specific party is chosen. A null
		// name is normalised to the All label, and the generator compares against that label.
		if(account_name!=null && !account_name.equals(getString(R.string.all))){
			report_name=report_name+" for "+account_name;
		}
		else
			account_name=getString(R.string.all);
        myHTML="<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:15px;}table,p{font-size:12px;}a{color:#000;}</style></head><body style=\"font-family:Calibri\">" +
                "<span style=\"color:004071;font-weight:bold;text-transform:uppercase;\">" + company + "</span><br/>"+
				"<span style=\"font-weight:bold;\">"+ report_name + "<br>" +"" + startDate + " "+ getString(R.string.to) + " " + endDate + "</span></font>";

        // Each CSV line is a single quoted field. The company name is upper-cased to match the
        // HTML header's text-transform.
        myCSV= "\"" + company.toUpperCase() + "\"\n";
        myCSV+= "\"" + report_name + "\"\n";
        myCSV+= "\"" + startDate + " "+ getString(R.string.to) + " " + endDate + "\"\n\n";

       	if(pdf){
        	document.add(new Paragraph(company,cp.textCompanyName));
        	document.add(new Paragraph(getString(R.string.inv_summary),cp.textReportName));
			document.add(new Paragraph(startDate+" "+ getString(R.string.to) + " " + endDate,cp.textReportName));
        }

        // With Nepali dates on, the converted to_date is added as an extra title line in all three
        // outputs.
        if(nepaliDatePref){
        	myHTML += "<br/><span style=\"font-weight:bold;\">"+ BKConstants.setNepaliDate(to_date, nepaliDatePref, this) + "</span></font>";
            myCSV+= "\"" + BKConstants.setNepaliDate(to_date, nepaliDatePref, this) + "\"\n\n";
			if(pdf)
            	document.add(new Paragraph(BKConstants.setNepaliDate(to_date, nepaliDatePref, this),cp.textReportName));
        }

		// An empty line in the PDF between the title block and the first table.
		if(pdf)
        	document.add(Chunk.NEWLINE);
		
		boolean warehouseOKFlag=false;
		// Per-warehouse mode. The generator leaves out rate and value when given a warehouse name,
		// so the PDF count drops by 2; for example, 5 with only units on becomes 3.
		if(warehouseDetailsPref && detailTypePref.equals("1")){
			if(pdf && unitsRateValuePref){
                columns=columns-2;
            }
			Cursor cursor=dh.getWarehouseTable(true);				
			if(cursor.moveToFirst()){
				// Warehouses the user is onboarded to. A null or empty list means every warehouse
				// is reported; otherwise warehouses not in it are skipped.
				List<String> warehouses = BKConstants.getUserOnboardWarehouse(InvSummaryWebView.this,null);
				do{
                    String warehouse_name=cursor.getString(cursor.getColumnIndex("w_name"));
                    if(warehouses!=null && !warehouses.isEmpty() && !warehouses.contains(warehouse_name))
                        continue;
						
					// Items stocked in this warehouse. The generator skips any item not in this
					// list before running a stock query.
					List<String> warehouse_items=dh.findAllItemsInWarehouse(warehouse_name);
					
					myHTML+="<br><br><b>"+warehouse_name+"</b><br>";
					myCSV+="\n\n\"" + warehouse_name + "\"\n";
					
					if(pdf){
						document.add(new Paragraph(warehouse_name,cp.textStyleHeading));
						// A fresh PDF table for each warehouse, placed after its heading
						// paragraph. The generator adds it to the document when it finishes.
						table = new PdfPTable(columns);
		            	table.setWidthPercentage(100);
		            	table.setSpacingBefore(5);
					}
					
					generateInvSummaryCategoryWise(cp, defaultSalePricePref, defaultPurchasePricePref, unitsRateValuePref, decimalFormat, nf, columns, currencySymbol, warehouse_items, warehouse_name, warehouseDetailsPref, detailTypePref, displayInwardOutwardPref, account_name);

				}while(cursor.moveToNext());
			}
			cursor.close();
			// Setting the flag even when the cursor was empty makes sure the all-stock section
			// below is not produced as well.
			warehouseOKFlag=true;
		}
		if(!warehouseOKFlag){			
			if(pdf){
				table = new PdfPTable(columns);
				table.setWidthPercentage(100);				
			}
			generateInvSummaryCategoryWise(cp, defaultSalePricePref, defaultPurchasePricePref, unitsRateValuePref, decimalFormat, nf, columns, currencySymbol, null, null, warehouseDetailsPref, detailTypePref, displayInwardOutwardPref, account_name);
		}
		myHTML+="</body></html>";
		
		if(pdf)
			document.close();
		// Runs after the whole page is assembled, so every percent sign from item names, notes or
		// styles becomes the &#37; entity. Both the displayed page and the HTML export carry the
		// escaped form.
		myHTML=myHTML.replaceAll("%", "&#37;");
		// The background thread cannot touch views, so loading the page and attaching listeners
		// are posted to the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(!isZenfone) {
					webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8","");
					// Returning true marks long presses as handled, so the WebView's own
					// long-press handling never runs.
					webView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							return true;
						}
					});
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							String[] str = url.split("//");
							if (str.length <= 1)
								return false;
							Intent in = new Intent(InvSummaryWebView.this, InvItemDetails.class);
							in.putExtra("item", BKConstants.decodeUrl(str[1]));
							in.putExtra("from_date", from_date);
							in.putExtra("to_date", to_date);
							startActivityForResult(in, ITEM_DETAILS_OPEN);
							return true;
						}
					});
				}
				else{
					// isZenfone path: the page goes to the browser, together with whether this
					// load was a PDF request.
					Bundle extras = getIntent().getExtras();
					boolean pdf=false;
					if(extras!=null) {
						pdf=extras.getBoolean("create_pdf");
					}
					dh.loadReportInBrowser(true,myHTML,InvSummaryWebView.this, pdf);
				}

			}
		});
				
	}
	
	/**
	 * Writes one complete table into myHTML, myCSV and, for PDF, into table: a header, rows for
	 * each category, subcategory and item, and a grand total. It is then added to the document.
	 * warehouse_name is null for the all-stock report, or a warehouse with its item list. The
	 * category, subcategory, quantity and about-to-finish extras decide which rows appear.
	 */
	private void generateInvSummaryCategoryWise(createPDF cp, boolean defaultSalePricePref,boolean defaultPurchasePricePref,boolean unitsRateValuePref, String decimalFormat,NumberFormat nf,int columns,String currencySymbol,List<String> warehouse_items, String warehouse_name, boolean warehouseDetailsPref,String detailTypePref,boolean displayInwardOutwardPref, String account_name) throws DocumentException{
		String heading=getString(R.string.name);
		
		String qtyFilterName=null, itemCat=null, itemSubcat=null;
		boolean qtyFilter=false,pdf=false,aboutToFinish=false;
		double unitsLeft=0;
		
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			pdf=extras.getBoolean("create_pdf");
			qtyFilter=extras.getBoolean("qtyFilter");
			qtyFilterName=extras.getString("qtyFilterName");
			itemCat=extras.getString("itemCat");
			itemSubcat=extras.getString("itemSubcat");
			unitsLeft=extras.getDouble("unitsLeft");
			aboutToFinish=extras.getBoolean("aboutToFinish");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Header order must match item-row order: name, units/UOM/rate/value, inward/outward, SKU,
		// barcode, sale price, purchase price, discount, tax, MRP, description. Moving one column
		// means moving it in the item, subtotal and grand-total rows as well.
		myHTML+="<table width=100&#37; cellpadding=3>";
		myHTML+="<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"+heading+"</td>";
		myCSV+="\"" + heading.toUpperCase() + "\",";
		if(pdf){
			table.addCell(cp.createCell(heading, (short) 0));
		}
        if(unitsRateValuePref){
        	heading=getString(R.string.no_of_units);
        	myHTML += "<td>" + heading + "</td>";
            heading=" UOM ";
            myHTML+="<td>"+heading+"</td>";
            myCSV += "\"" + getString(R.string.no_of_units).toUpperCase() + "\",";
            myCSV += "\"UOM\",";

			// Rate and value headers appear only in the all-stock report, because unit_price and
			// totalValue are only computed when warehouse_name is null.
			if(warehouse_name==null){
		    	heading=getString(R.string.rate_per_unit);
				myHTML+="<td>"+heading+"</td>";
		        myCSV+="\""+heading.toUpperCase()+"\",";
		        heading=getString(R.string.value);
		        myHTML+="<td>"+heading+"</td>";
				myCSV+="\""+heading.toUpperCase()+"\",";			
			}
	        if(pdf){
				heading=getString(R.string.no_of_units);
	            table.addCell(cp.createCell(heading, (short) 0));
	            if(warehouse_name==null){
					heading=getString(R.string.rate_per_unit);
					table.addCell(cp.createCell(heading, (short) 0));
					heading=getString(R.string.value);
					table.addCell(cp.createCell(heading, (short) 0));
	            }
	        }
		}
		if(displayInwardOutwardPref){
			// Opening and closing columns appear only for the All party. A single-party report
			// shows only the inward and outward movements.
			if(account_name.equals(getString(R.string.all))) {
				heading = getString(R.string.opening);
				myHTML += "<td>" + heading + "</td>";
				myCSV += "\"" + heading.toUpperCase() + "\",";
			}
			heading=getString(R.string.inwards);
			myHTML+="<td>"+heading+"</td>";
			myCSV+="\""+heading.toUpperCase()+"\",";
			heading=getString(R.string.inward_amount);
			myHTML+="<td>"+heading+"</td>";
			myCSV+="\""+heading.toUpperCase()+"\",";
			heading=getString(R.string.outwards);
			myHTML+="<td>"+heading+"</td>";
			myCSV+="\""+heading.toUpperCase()+"\",";
			heading=getString(R.string.outward_amount);
			myHTML+="<td>"+heading+"</td>";
			myCSV+="\""+heading.toUpperCase()+"\",";
			if(account_name.equals(getString(R.string.all))) {
				heading = getString(R.string.closing);
				myHTML += "<td>" + heading + "</td>";
				myCSV += "\"" + heading.toUpperCase() + "\",";
			}
			if(pdf){
				if(account_name.equals(getString(R.string.all))) {
					heading = getString(R.string.opening);
					table.addCell(cp.createCell(heading, (short) 0));
				}
				heading=getString(R.string.inwards);
				table.addCell(cp.createCell(heading, (short) 0));
				if(!account_name.equals(getString(R.string.all))) {
					heading=getString(R.string.inward_amount);
					table.addCell(cp.createCell(heading, (short) 0));
				}
				heading=getString(R.string.outwards);
				table.addCell(cp.createCell(heading, (short) 0));
				if(!account_name.equals(getString(R.string.all))) {
					heading=getString(R.string.outward_amount);
					table.addCell(cp.createCell(heading, (short) 0));
				}
				if(account_name.equals(getString(R.string.all))) {
					heading = getString(R.string.closing);
					table.addCell(cp.createCell(heading, (short) 0));
				}
			}
		}
        if(displaySkuPref){
        	String skuName=prefs.getString("skuColName", getString(R.string.sku));
        	myHTML+="<td>"+skuName+"</td>";
        	myCSV+="\""+skuName.toUpperCase()+"\",";
			if(pdf){
				table.addCell(cp.createCell(skuName, (short) 0));
			}
        }
        if(displayBarcodePref){
        	heading=getString(R.string.barcode);
        	myHTML+="<td>"+heading+"</td>";
        	myCSV+="\""+heading.toUpperCase()+"\",";
			if(pdf){
				table.addCell(cp.createCell(heading, (short) 0));
			}
        }
    	if(defaultSalePricePref){
    		heading=getString(R.string.default_sale_price);
    		myHTML+="<td>"+heading+"</td>";
    		myCSV+="\""+heading.toUpperCase()+"\",";
			if(pdf){
				table.addCell(cp.createCell(heading, (short) 0));
			}
    	}
    	if(defaultPurchasePricePref){
    		heading=getString(R.string.default_purchase_price);
    		myHTML+="<td>"+heading+"</td>";
    		myCSV+="\""+heading.toUpperCase()+"\",";
			if(pdf){
				table.addCell(cp.createCell(heading, (short) 0));
			}

    	}
    	if(defaultDiscountPref){
    		heading=getString(R.string.default_discount_percent);
    		myHTML+="<td>"+heading+"</td>";
    		myCSV+="\""+heading.toUpperCase()+"\",";
			if(pdf){
				table.addCell(cp.createCell(heading, (short) 0));
			}
    	}
    	if(defaultTaxPref){
    		heading=getString(R.string.default_tax_account);
    		myHTML+="<td>"+heading+"</td>";
    		myCSV+="\""+heading.toUpperCase()+"\",";
			if(pdf){
				table.addCell(cp.createCell(heading, (short) 0));
			}
    	}
		if(displayMrp){
			heading=getString(R.string.mrp);
			myHTML+="<td>"+heading+"</td>";
    		myCSV+="\""+heading.toUpperCase()+"\",";
			if(pdf){
				table.addCell(cp.createCell(heading, (short) 0));
			}
		}
		if(displayItemDescPref){
			heading=getString(R.string.item_description);
			myHTML+="<td>"+heading+"</td>";
    		myCSV+="\""+heading.toUpperCase()+"\",";
			if(pdf){
				table.addCell(cp.createCell(heading, (short) 0));
			}
		}

		myHTML+="</tr>";
		myCSV+="\n";

		// Nested PDF tables: categories hold subcategories, subcategories hold items
		PdfPTable catTable=null,subcatTable=null,itemTable=null;
		// Three levels of nesting. itemTable holds one subcategory's items and goes into
		// subcatTable. subcatTable holds one category and goes into catTable. catTable becomes a
		// single full-width cell of table. The inner tables are rebuilt at the start of their
		// loops so rows never carry over.
		if(pdf){
			itemTable = new PdfPTable(columns);
		    itemTable.setWidthPercentage(100);
		    catTable = new PdfPTable(columns);
		    catTable.setWidthPercentage(100);
		    subcatTable = new PdfPTable(columns);
		    subcatTable.setWidthPercentage(100);
		}

	    // Cursor columns as read below: index 0 is the category name and index 1 its id.
	    Cursor cursor = dh.getDistinctCategoryIdWithNonNullSubcat();
	    HashMap<String, Gstr1HSNSummary> summaryMap = new HashMap<>();
	    // Inward and outward amounts come from a summary map keyed by item name. It is built once
	    // for the range and party, instead of being queried per item.
	    if(displayInwardOutwardPref){
			Object[] summary = BKConstants.getHSNSummaryOfAllItemsInDataTable(this, from_date, to_date, false, false, dh, true, account_name, false, false);
			summaryMap = (HashMap<String, Gstr1HSNSummary>) summary[0];
		}
	    // Map from item to its threshold. With the about-to-finish filter on, an item is shown
	    // only when its stock is at or below its threshold.
	    HashMap<String, Double> aboutToFinishMap = new HashMap<>();
	    if(aboutToFinish){
	    	aboutToFinishMap=dh.getItemAboutToFinishHashMap();
		}

	    // Rows are collected per level so that each category/subcategory total precedes its items
	    String allItemsHtml="", allItemsCsv="";
	    // uomOK stays true only while every item seen shares one unit of measure. item_show lives
	    // outside the loops and only changes when a quantity or about-to-finish filter applies, so
	    // with no filter every item is shown.
	    boolean uomOK=true, item_show=true;
	    String uom=null, uomSymbol=null;
		// Grand totals. Everything except total_units_all_items is added inside the item_show
		// block, so hidden items contribute nothing.
		double total_units_all_items=0,tot_inv_value=0;
		double grand_total_opening_stock=0,grand_total_inward_units=0,grand_total_inward_amount=0,grand_total_outward_units=0,grand_total_outward_amount=0,grand_total_closing_stock=0;

         if(cursor.moveToFirst()){
        	do{
                int cat_id=cursor.getInt(1);
                String cat_name=cursor.getString(0);
                // A null filter or the All label lets every category through. Otherwise only the
                // category whose name matches exactly is kept.
                if(itemCat!=null && !itemCat.equals(getString(R.string.all)) && !itemCat.equals(cat_name)){
                	continue;
				}

                if(pdf){
                	subcatTable = new PdfPTable(columns);
                	subcatTable.setWidthPercentage(100);
                }
                String catHtml="", catCsv="";
                double cat_total_units=0,cat_total_value=0,cat_opening_stock=0,cat_inward_units=0,cat_inward_amount=0,cat_outward_units=0,cat_outward_amount=0,cat_closing_stock=0;
                // Subcategories of this category; index 0 is the name and index 1 the id.
                Cursor c1=dh.getDistinctSubcategoryIdWithItemsGivenCategoryId(cat_id);
                if(c1.moveToFirst())
                	do{
                    	int subcat_id=c1.getInt(1);
                    	String subcat_name=c1.getString(0);
                    	// Same rule as the category filter, matched on the subcategory name.
                    	if(itemSubcat!=null && !itemSubcat.equals(getString(R.string.all)) && !itemSubcat.equals(subcat_name)){
                    		continue;
						}
                    	if(pdf){
							itemTable = new PdfPTable(columns);
							itemTable.setWidthPercentage(100);
                    	}
                    	// Item rows are buffered here because the subcategory total row must come
                    	// before them, and the totals are only known after all the items have been
                    	// summed.
                    	String subcatHtml="", subcatCsv="";
                    	double subcat_total_units=0,subcat_total_value=0,subcat_opening_stock=0,subcat_inward_units=0,subcat_inward_amount=0,subcat_outward_units=0,subcat_outward_amount=0,subcat_closing_stock=0;
                    	Cursor c2=dh.getItemNameGivenSubCatId(subcat_id);

                    	if(c2.moveToFirst())
                    		do{
                    			String item=c2.getString(c2.getColumnIndex("item"));
								double defaultSellingPrice=c2.getDouble(c2.getColumnIndex("defaultsellingprice"));
								double defaultPurchasePrice=c2.getDouble(c2.getColumnIndex("defaultpurchaseprice"));
								double defaultDiscountPercent=c2.getDouble(c2.getColumnIndex("defaultdiscountpercent"));
								String sku=c2.getString(c2.getColumnIndex("sku"));
								String barcode =c2.getString(c2.getColumnIndex("barcode"));
								String scheme_name=c2.getString(c2.getColumnIndex("scheme_name"));
								String itemDesc=c2.getString(c2.getColumnIndex("item_desc"));
								double mrp=c2.getDouble(c2.getColumnIndex("mrp"));
								// Defaults are zero formatted by nfQty, so the quantity cells
								// still show 0 when inward/outward is off.
								String opening_stock_unit_left = nfQty.format(0);
								String inward_units=nfQty.format(0);
								String outward_units=nfQty.format(0);
								String units_left=nfQty.format(0);
								
								// In per-warehouse mode, items outside this warehouse's list are
								// skipped before any stock query.
								if(warehouse_name!=null && !warehouse_items.contains(item))
									continue;

                     			double units=0,opening_stock=0,inward_qty=0,outward_qty=0,closing_stock=0,unit_price=0,totalValue=0;
								
								// Stock is only queried when a column or filter needs it.
								// Otherwise units stays 0, no value is computed, and the units
								// cells show zero.
								if(unitsRateValuePref || qtyFilter || displayInwardOutwardPref || aboutToFinish){
									if (begn) {
										units = dh.getItemUnitsLeft(item, from_date, true, warehouse_name);
									} else {
										units = dh.getItemUnitsLeft(item, to_date, false, warehouse_name);
									}
                        			// The opening stock is taken at from_date. Inward and outward
                        			// are totalled over the range for the chosen party. Closing
                        			// equals units, which is the to_date stock unless begn is set.
                        			// Each quantity becomes text via convertDecimalUnitsToHyphen:
                        			// index 1 is the plain text and index 0 the descriptive text.
                        			if(displayInwardOutwardPref) {
										opening_stock = dh.getItemUnitsLeft(item, from_date, true, warehouse_name);
										inward_qty = dh.getTotalInwardOutwardUnits(item, warehouse_name, from_date, to_date, true, false,account_name);
										outward_qty = dh.getTotalInwardOutwardUnits(item, warehouse_name, from_date, to_date, false, false,account_name);
										String[] openingStockHyphenArr = dh.convertDecimalUnitsToHyphen(item, opening_stock, true, false, false,nfQty);
										opening_stock_unit_left = openingStockHyphenArr[1];
										if (displayDescriptiveUnits) {
											opening_stock_unit_left = openingStockHyphenArr[0];
										}
										String[] unitsLeftHyphenArr = dh.convertDecimalUnitsToHyphen(item, units, true, false, false,nfQty);
										units_left = unitsLeftHyphenArr[1];
										if (displayDescriptiveUnits) {
											units_left = unitsLeftHyphenArr[0];
										}
										String[] inwardsHyphenArr = dh.convertDecimalUnitsToHyphen(item, inward_qty, true, false, false,nfQty);
										inward_units = inwardsHyphenArr[1];
										if (displayDescriptiveUnits) {
											inward_units = inwardsHyphenArr[0];
										}
										String[] outwardsHyphenArr = dh.convertDecimalUnitsToHyphen(item, outward_qty, true, false, false,nfQty);
										outward_units = outwardsHyphenArr[1];
										if (displayDescriptiveUnits) {
											outward_units = outwardsHyphenArr[0];
										}
										closing_stock = units;
									}
									// show only items whose stock matches the quantity filter
									if(qtyFilter){
										// The comparison is chosen by matching the localised
										// labels. For example, with unitsLeft 10 and "less than",
										// stock 4 is shown and stock 10 is hidden. A label
										// matching none of the three shows the item.
										if (qtyFilterName.equals(getString(R.string.less_than))) {
											item_show = units < unitsLeft;
										} else if (qtyFilterName.equals(getString(R.string.greater_than))) {
											item_show = units > unitsLeft;
										} else if (qtyFilterName.equals(getString(R.string.equal_to))) {
											item_show = units == unitsLeft;
										} else {
											item_show = true;
										}
									}
									// show only items that are about to finish
									if(aboutToFinish){
										// When both filters are on, this overrides the
										// quantity-filter result. With a threshold of 5, stock 5
										// is shown, while an item missing from the map, or an
										// empty map, is hidden.
										item_show = !aboutToFinishMap.isEmpty() && (aboutToFinishMap.containsKey(item) && units<=aboutToFinishMap.get(item));
									}
									String symbol=dh.getSymbol(item);
										
                            		// total units are shown only while all items share one unit of measure
                            		if(uomOK){
                            			String uom_tbd=dh.getUnitOfMeasureGivenItem(item);

										// For example, items in kg, kg, then pcs: the first two
										// add to total_units_all_items, the third sets uomOK
										// false, and no further units are counted. uom and
										// uomSymbol also update for hidden items, although only
										// shown items add units.
										if(uom==null || uom.equals(uom_tbd)){
											if(item_show)
												total_units_all_items+=units;
											uom=uom_tbd;
											uomSymbol=symbol;
										}
										else{
											uomOK=false;
										}										
									}
									// Value exists only for the all-stock report and is read at
									// the same date as the stock. Stock that rounds to zero skips
									// the query and keeps unit_price at 0, so there is no division
									// by zero. With 2 decimals, 0.004 rounds to 0 and is skipped,
									// while 4 units worth 100 give a unit price of 25.
									if(warehouse_name==null){
										String inward_amount_date=to_date;
										if(begn)
											inward_amount_date=from_date;
										if(BKConstants.roundDouble(units, noOfDecimal)!=0){
											totalValue=dh.getItemInvValue(item, inward_amount_date, begn);
											unit_price=totalValue/units;
										}
									}
                            	}

                            	// A hidden item writes no row and adds nothing to the subcategory,
                            	// category or grand totals.
                            	if(item_show){
                            		// Index 2 of the same result fills the UOM column in HTML, CSV
                            		// and PDF.
                            		String[] unitsLeftHyphenArr = dh.convertDecimalUnitsToHyphen(item, units, true, false, false,nfQty);
									String stock_units = unitsLeftHyphenArr[1];
									if (displayDescriptiveUnits) {
										stock_units = unitsLeftHyphenArr[0];
									}
									subcatHtml+="<tr><td style=\"padding-left:20px;\"><a href=\"bk://"+ BKConstants.encodeUrl(item) +"\">"+item+"</a></td>";
									if(unitsRateValuePref){
										subcatHtml+="<td align='right'>" + stock_units + "</td>";
										subcatHtml+="<td align='right'>" + unitsLeftHyphenArr[2] + "</td>";
										if(warehouse_name==null){
											subcatHtml+="<td align='right'>"+nf.format(unit_price)+"</td>";
											subcatHtml+="<td align='right'>"+nf.format(totalValue)+"</td>";
										}
									}
									
									subcatCsv+="\""+item+"\",";
									if(unitsRateValuePref){
										subcatCsv+="\"" + stock_units + "\",";
										subcatCsv+="\"" + unitsLeftHyphenArr[2] + "\",";
										if(warehouse_name==null){
											subcatCsv+="\""+String.format(decimalFormat, unit_price)+"\",";
											subcatCsv+="\""+String.format(decimalFormat, totalValue)+"\",";
										}
									}
									
							        if(pdf){
										PdfPCell  pdfcell = new PdfPCell(new Phrase(item,cp.textStyleNormal));
										pdfcell.setPaddingLeft(20);
										itemTable.addCell(pdfcell);
										if(unitsRateValuePref){
											itemTable.addCell(cp.createCell(stock_units, (short) 2));
											itemTable.addCell(cp.createCell(unitsLeftHyphenArr[2], (short) 2));
											if(warehouse_name==null){
												itemTable.addCell(cp.createCell(nf.format(unit_price), (short) 2));
												itemTable.addCell(cp.createCell(nf.format(totalValue), (short) 2));
											}
										}
									}
							        double inward_amount=0,outward_amount=0;
									if(displayInwardOutwardPref){
										// Adds the inward and outward amounts of the summary entry
										// whose key equals the item name. With no entry, both stay
										// 0.
										for (String hsn: summaryMap.keySet()) {
											if(hsn.equals(item)){
												Gstr1HSNSummary hsnSummary = summaryMap.get(hsn);
												inward_amount+=hsnSummary.getInwardAmt();
												outward_amount+=hsnSummary.getOutwardAmt();
											}
										}
										if(account_name.equals(getString(R.string.all))) {
											subcatHtml += "<td align='right'>" + opening_stock_unit_left;
											subcatCsv += "\"" + opening_stock_unit_left + "\",";
										}
										subcatHtml += "<td align='right'>" + inward_units;
										subcatHtml += "<td align='right'>"+nf.format(inward_amount);
										subcatHtml += "<td align='right'>" + outward_units;
										subcatHtml += "<td align='right'>" + nf.format(outward_amount);
										subcatCsv += "\"" + inward_units + "\",";
										subcatCsv += "\"" + nf.format(inward_amount) + "\",";
										subcatCsv += "\"" + outward_units + "\",";
										subcatCsv += "\"" + nf.format(outward_amount) + "\",";
										if(account_name.equals(getString(R.string.all))) {
											subcatHtml += "<td align='right'>" + units_left;
											subcatCsv += "\"" + units_left + "\",";
										}
										if(pdf) {
											itemTable.addCell(cp.createCell(opening_stock_unit_left, (short) 2));
											itemTable.addCell(cp.createCell(inward_units, (short) 2));
											itemTable.addCell(cp.createCell(outward_units, (short) 2));
											itemTable.addCell(cp.createCell(units_left, (short) 2));
										}
									}
									if(displaySkuPref){
										subcatHtml+="<td>"+sku+"</td>";
										subcatCsv+="\""+sku+"\",";
										if(pdf){
											itemTable.addCell(cp.createCell(sku, (short) 1));
										}
									}
									if(displayBarcodePref){
										subcatHtml+="<td>"+barcode+"</td>";
										subcatCsv+="\""+barcode+"\",";
										if(pdf){
											itemTable.addCell(cp.createCell(barcode, (short) 1));
										}
									}

									// Tax-inclusive default prices add the tax scheme's percentage
									// to the stored price. For example, a price of 100 with a
									// scheme of 18 becomes 118. An empty scheme name leaves the
									// price unchanged.
									if(defaultSalePriceTaxIncPref && scheme_name.length()>0){
										double scheme_perc=dh.getTaxPercentage(scheme_name);
										defaultSellingPrice=defaultSellingPrice+(scheme_perc*defaultSellingPrice/100);
									}
									if(defaultPurchasePriceTaxIncPref && scheme_name.length()>0){
										double scheme_perc=dh.getTaxPercentage(scheme_name);
										defaultPurchasePrice=defaultPurchasePrice+(scheme_perc*defaultPurchasePrice/100);
									}

						        	if(defaultSalePricePref){
						        		subcatHtml+="<td align='right'>"+nf.format(defaultSellingPrice)+"</td>";
						        		subcatCsv+="\""+String.format(decimalFormat, defaultSellingPrice)+"\",";
						        		if(pdf){
											itemTable.addCell(cp.createCell(nf.format(defaultSellingPrice), (short) 2));
						        		}
						        	}
						        	if(defaultPurchasePricePref){
						        		subcatHtml+="<td align='right'>"+nf.format(defaultPurchasePrice)+"</td>";
						        		subcatCsv+="\""+String.format(decimalFormat, defaultPurchasePrice)+"\",";
						        		if(pdf){
						        			itemTable.addCell(cp.createCell(nf.format(defaultPurchasePrice), (short) 2));
						        		}
						        	}
						        	if(defaultDiscountPref){
						        		subcatHtml+="<td align='right'>"+nf.format(defaultDiscountPercent)+"</td>";
						        		subcatCsv+="\""+String.format(decimalFormat, defaultDiscountPercent)+"\",";
						        		if(pdf){
											itemTable.addCell(cp.createCell(nf.format(defaultDiscountPercent), (short) 2));
						        		}
						        	}
						        	if(defaultTaxPref){
						        		subcatHtml+="<td>"+scheme_name+"</td>";
						        		subcatCsv+="\""+scheme_name+"\",";
						        		if(pdf){
						        			itemTable.addCell(cp.createCell(scheme_name, (short) 1));
						        		}
						        	}
									if(displayMrp){
										subcatHtml+="<td>"+mrp+"</td>";
										subcatCsv+="\""+mrp+"\",";
										if(pdf){
											itemTable.addCell(cp.createCell(nf.format(mrp), (short) 2));
										}
									}
									if(displayItemDescPref){
										subcatHtml+="<td>"+itemDesc+"</td>";
										subcatCsv+="\""+itemDesc+"\",";
										if(pdf){
											itemTable.addCell(cp.createCell(itemDesc, (short) 1));
										}
									}

									subcatHtml+="</tr>";
									subcatCsv+="\n";
									// Detail type "0" with warehouse details nests a small table
									// under the item row. It lists every onboarded warehouse
									// holding non-zero stock, using the same begn date rule as the
									// item's own stock.
									if(warehouseDetailsPref && detailTypePref.equals("0")){
										String w_name;
										subcatHtml+="<tr><td style='padding-left:80px;' colspan=2><table width=90%; cellpadding=3 style='border-collapse:collapse'>";
								    	Cursor cursor1=dh.getWarehouseTable(true);
								    	if(cursor1.moveToFirst()){
											List<String> warehouses = BKConstants.getUserOnboardWarehouse(InvSummaryWebView.this,null);
								    		do{
												w_name=cursor1.getString(cursor1.getColumnIndex("w_name"));
												if(warehouses!=null && !warehouses.isEmpty() && !warehouses.contains(w_name))
													continue;
												double warehouse_stock;								    			
									    		if(begn)
									    			warehouse_stock=dh.getItemUnitsLeft(item, from_date, true, w_name);
									    		else
									    			warehouse_stock=dh.getItemUnitsLeft(item, to_date, false, w_name);
									    		if(warehouse_stock==0)
									    			continue;
									    		subcatHtml+="<tr><td style='padding:5px 10px;text-align:left;white-space:nowrap;border-left: 1px solid #ddd;border-top: 1px solid #ddd;border-bottom: 1px solid #ddd;'>"+w_name+"</td>";
									    		subcatHtml+="<td style='padding:5px 10px;text-align:right;white-space:nowrap;border-right: 1px solid #ddd;border-top: 1px solid #ddd;border-bottom: 1px solid #ddd;'>"+nfQty.format(warehouse_stock)+" "+dh.getSymbol(item)+"</td></tr>";
												subcatCsv+="\"   \u21b3"+w_name+"\",";
						                    	subcatCsv+="\""+String.format(decimalFormatQty, warehouse_stock)+" "+dh.getSymbol(item)+"\"\n";
												if(pdf){
													// In the PDF the breakdown is a two-column table at
													// half width. When there is more than one column it
													// sits in the first cell and a blank cell spans the
													// rest, so the row still fills exactly the column
													// count.
													PdfPTable whTable = new PdfPTable(2);
											        whTable.setWidthPercentage(50);
											        PdfPCell cell = new PdfPCell(new Phrase(w_name,cp.textStyleSubcategory));
											        cell.setPaddingLeft(25);
											        whTable.addCell(cell);
											        whTable.addCell(cp.createCell(nfQty.format(warehouse_stock)+" "+dh.getSymbol(item), (short) 13));
													if(columns==1){
														cell = new PdfPCell(whTable);
														cell.setColspan(columns);
														itemTable.addCell(cell);
													}
													else{
														cell = new PdfPCell(whTable);
														cell.setColspan(1);
														itemTable.addCell(cell);
														cell = new PdfPCell(new Phrase("",cp.textStyleSubcategory));
														cell.setColspan(columns-1);
														itemTable.addCell(cell);
													}												        
												}
								    		}while(cursor1.moveToNext());
								    	}
                				    	cursor1.close();
                						subcatHtml+="</table></tr>";
									}
									// Each shown item adds to the subcategory, category and grand
									// totals together. The inward and outward parts add zero when
									// that option is off.
									tot_inv_value+=totalValue;
									subcat_total_units+=units;
									subcat_total_value+=totalValue;
									cat_total_units+=units;
									cat_total_value+=totalValue;
									subcat_opening_stock+=opening_stock;
									subcat_inward_units+=inward_qty;
									subcat_outward_units+=outward_qty;
									subcat_inward_amount+=inward_amount;
									subcat_outward_amount+=outward_amount;
									subcat_closing_stock+=closing_stock;
									cat_opening_stock+=opening_stock;
									cat_inward_units+=inward_qty;
									cat_outward_units+=outward_qty;
									cat_inward_amount+=inward_amount;
									cat_outward_amount+=outward_amount;
									cat_closing_stock+=closing_stock;
									grand_total_opening_stock+=opening_stock;
									grand_total_inward_units+=inward_qty;
									grand_total_outward_units+=outward_qty;
									grand_total_inward_amount+=inward_amount;
									grand_total_outward_amount+=outward_amount;
									grand_total_closing_stock+=closing_stock;
			                	}
                    		}while(c2.moveToNext());
                    	c2.close();
						
						// The subcategory total row is written first and its buffered item rows
						// are appended after it, so the totals sit above their items.
						catHtml+="<tr style=\"text-decoration:underline;font-style:italic;text-transform:uppercase\"><td style=\"padding-left:10px;\">"+subcat_name+"</td>";
						if(unitsRateValuePref){
							catHtml+="<td align='right'>"+nfQty.format(subcat_total_units)+"</td>";
							catHtml+="<td></td>";
							if(warehouse_name==null){
								catHtml+="<td></td>";
								catHtml+="<td align='right'>"+nf.format(subcat_total_value)+"</td>";
							}
						}
						if(displayInwardOutwardPref){
							if(account_name.equals(getString(R.string.all))) {
								catHtml += "<td align='right'>" + nfQty.format(subcat_opening_stock);
							}
							catHtml+="<td align='right'>"+nfQty.format(subcat_inward_units);
							catHtml+="<td align='right'>" + nf.format(subcat_inward_amount);
							catHtml+="<td align='right'>"+nfQty.format(subcat_outward_units);
							catHtml+="<td align='right'>" + nf.format(subcat_outward_amount);
							if(account_name.equals(getString(R.string.all))) {
								catHtml += "<td align='right'>" + nfQty.format(subcat_closing_stock);
							}
						}
						catHtml+="</tr>";
						catHtml+=subcatHtml;

						// The CSV follows the same order: the subcategory totals line, then its
						// item lines.
						catCsv+="\""+subcat_name+"\",";
						if(unitsRateValuePref){
							catCsv+="\""+String.format(decimalFormatQty, subcat_total_units)+"\",";
							catCsv+="\"\",";
							if(warehouse_name==null){
								catCsv+="\"\",";
								catCsv+="\""+String.format(decimalFormat, subcat_total_value)+"\",";
							}
						}
						if(displayInwardOutwardPref) {
							if(account_name.equals(getString(R.string.all))) {
								catCsv += "\"" + String.format(decimalFormatQty, subcat_opening_stock) + "\",";
							}
							catCsv+="\""+String.format(decimalFormatQty, subcat_inward_units)+"\",";
							catCsv += "\"" + nf.format(subcat_inward_amount)+"\",";
							catCsv+="\""+String.format(decimalFormatQty, subcat_outward_units)+"\",";
							catCsv += "\"" + nf.format(subcat_outward_amount)+"\",";
							if(account_name.equals(getString(R.string.all))) {
								catCsv += "\"" + String.format(decimalFormatQty, subcat_closing_stock) + "\",";
							}
						}
						catCsv+="\n";
						catCsv+=subcatCsv;

						// PDF subcategory row: an indented name cell, the totals, blank cells for
						// each optional column, then one full-width cell holding itemTable.
						if(pdf){
							PdfPCell cell = new PdfPCell(new Phrase(subcat_name.toUpperCase(),cp.textStyleSubcategory));
					        cell.setPaddingLeft(10);
					        subcatTable.addCell(cell);
							if(unitsRateValuePref){
								subcatTable.addCell(cp.createCell(nfQty.format(subcat_total_units), (short) 13));
								subcatTable.addCell(cp.createCell("", (short) 13));
								if(warehouse_name==null){
									subcatTable.addCell(cp.createCell("", (short) 13));
									subcatTable.addCell(cp.createCell(nf.format(subcat_total_value), (short) 13));
								}
							}
							if(displayInwardOutwardPref){
								subcatTable.addCell(cp.createCell(nfQty.format(subcat_opening_stock), (short) 13));
								subcatTable.addCell(cp.createCell(nfQty.format(subcat_inward_units), (short) 13));
								subcatTable.addCell(cp.createCell(nfQty.format(subcat_outward_units), (short) 13));
								subcatTable.addCell(cp.createCell(nfQty.format(subcat_closing_stock), (short) 13));
							}
							if(displaySkuPref){
								subcatTable.addCell(cp.createCell("", (short) 13));
							}
							if(displayBarcodePref){
								subcatTable.addCell(cp.createCell("", (short) 13));
							}
				        	if(defaultSalePricePref){
				        		subcatTable.addCell(cp.createCell("", (short) 13));
				        	}
				        	if(defaultPurchasePricePref){
				        		subcatTable.addCell(cp.createCell("", (short) 13));
				        	}
				        	if(defaultDiscountPref){
				        		subcatTable.addCell(cp.createCell("", (short) 13));
				        	}
				        	if(defaultTaxPref){
				        		subcatTable.addCell(cp.createCell("", (short) 13));
				        	}
				        	if(displayMrp){
								subcatTable.addCell(cp.createCell("", (short) 13));
							}
							if(displayItemDescPref){
								subcatTable.addCell(cp.createCell("", (short) 13));
							}
					        cell = new PdfPCell(itemTable);
					        cell.setColspan(columns);
					        subcatTable.addCell(cell);
				        }
                    }while(c1.moveToNext());
				
            	c1.close();
            	// The category total row is written ahead of its buffered subcategory block, which
            	// repeats the ordering used one level down.
            	allItemsHtml+="<tr style=\"font-weight:bold;color:#808090;text-transform:uppercase;\">";
            	allItemsHtml+="<td>"+cat_name+"</td>";

            	if(unitsRateValuePref){
            		allItemsHtml+="<td align='right'>"+nfQty.format(cat_total_units)+"</td>";
            		allItemsHtml+="<td></td>";
            		if(warehouse_name==null){
						allItemsHtml+="<td></td>";
						allItemsHtml+="<td align='right'>"+nf.format(cat_total_value)+"</td>";
            		}
            	}
            	if(displayInwardOutwardPref){
					if(account_name.equals(getString(R.string.all))) {
						allItemsHtml += "<td align='right'>" + nfQty.format(cat_opening_stock) + "</td>";
					}
					allItemsHtml+="<td align='right'>"+nfQty.format(cat_inward_units)+"</td>";
    				allItemsHtml+="<td align='right'>" + nf.format(cat_inward_amount) + "</td>";
    				allItemsHtml+="<td align='right'>" + nfQty.format(cat_outward_units) + "</td>";
    				allItemsHtml+="<td align='right'>" + nf.format(cat_outward_amount) + "</td>";
					if(account_name.equals(getString(R.string.all))) {
						allItemsHtml += "<td align='right'>" + nfQty.format(cat_closing_stock) + "</td>";
					}
    			}
				allItemsHtml+="</tr>";
				allItemsHtml+=catHtml;

				allItemsCsv+="\""+cat_name+"\",";
				if(unitsRateValuePref){
					allItemsCsv+="\""+String.format(decimalFormatQty, cat_total_units)+"\",";
					allItemsCsv+="\"\",";
					if(warehouse_name==null){
						allItemsCsv+="\"\",";
						allItemsCsv+="\""+String.format(decimalFormat, cat_total_value)+"\",";
					}
            	}
				if(displayInwardOutwardPref) {
					if(account_name.equals(getString(R.string.all))) {
						allItemsCsv += "\"" + String.format(decimalFormatQty, cat_opening_stock) + "\",";
					}
					allItemsCsv+="\""+String.format(decimalFormatQty, cat_inward_units)+"\",";
					allItemsCsv += "\"" + nf.format(cat_inward_amount) + "\",";
					allItemsCsv+="\""+String.format(decimalFormatQty, cat_outward_units)+"\",";
					allItemsCsv += "\"" + nf.format(cat_outward_amount) + "\",";
					if(account_name.equals(getString(R.string.all))) {
						allItemsCsv += "\"" + String.format(decimalFormatQty, cat_closing_stock) + "\",";
					}
				}
				allItemsCsv+="\n";
				allItemsCsv+=catCsv;

            	// PDF category row built like the subcategory row, with subcatTable nested in a
            	// cell that spans every column.
            	if(pdf){
					catTable.addCell(cp.createCell(cat_name.toUpperCase(), (short) 10));
					if(unitsRateValuePref){
						catTable.addCell(cp.createCell(nfQty.format(cat_total_units), (short) 12));
						catTable.addCell(cp.createCell("", (short) 12));
						if(warehouse_name==null){
							catTable.addCell(cp.createCell("", (short) 10));
							catTable.addCell(cp.createCell(nf.format(cat_total_value), (short) 12));
						}						
					}
					if(displayInwardOutwardPref){
						catTable.addCell(cp.createCell(nfQty.format(cat_opening_stock), (short) 13));
						catTable.addCell(cp.createCell(nfQty.format(cat_inward_units), (short) 13));
						catTable.addCell(cp.createCell(nfQty.format(cat_outward_units), (short) 13));
						catTable.addCell(cp.createCell(nfQty.format(cat_closing_stock), (short) 13));
					}
					if(displaySkuPref){
						catTable.addCell(cp.createCell("", (short) 13));
					}
					if(displayBarcodePref){
						catTable.addCell(cp.createCell("", (short) 13));
					}
			        if(defaultSalePricePref){
						catTable.addCell(cp.createCell("", (short) 13));
			        }
			        if(defaultPurchasePricePref){
						catTable.addCell(cp.createCell("", (short) 13));
			        }
			        if(defaultDiscountPref){
						catTable.addCell(cp.createCell("", (short) 13));
			        }
			        if(defaultTaxPref){
						catTable.addCell(cp.createCell("", (short) 13));
			        }
			        if(displayMrp){
						catTable.addCell(cp.createCell("", (short) 13));
					}
					if(displayItemDescPref){
						catTable.addCell(cp.createCell("", (short) 13));
					}
					PdfPCell cell = new PdfPCell(subcatTable);
					cell.setColspan(columns);
					catTable.addCell(cell);
				}
			}while(cursor.moveToNext());
        }
        cursor.close();
        
 		// All category blocks follow the header row, which was already written to myHTML and
 		// myCSV.
 		myHTML+=allItemsHtml;
 		myCSV+=allItemsCsv;
 		if(pdf){
 			PdfPCell cell = new PdfPCell(catTable);
 			cell.setColspan(columns);
 			table.addCell(cell);
 		}

 		// Grand total row across all categories
 		myHTML+="<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">";

		// The units total is shown with its symbol only when every item shared one unit of measure
		// and at least one item set uomSymbol. For example, 3 kg and 4.5 kg give 7.5 kg, formatted
		// by nfQty; mixed units leave the cell blank.
		if(unitsRateValuePref) {
			if(!uomOK || uomSymbol==null){
				myHTML+="<td>"+getString(R.string.total_value)+"</td>";
				myHTML+="<td></td>";
				myCSV+="\""+getString(R.string.total_value).toUpperCase()+"\",";
				myCSV+="\"\",";
			}
			else{
				myHTML+="<td>"+getString(R.string.total_value)+"</td>";
				myHTML+="<td align='right'>"+nfQty.format(total_units_all_items)+" "+uomSymbol+"</td>";
				myCSV+="\""+getString(R.string.total_value).toUpperCase()+"\",";
				myCSV+="\""+String.format(decimalFormatQty, total_units_all_items)+" "+uomSymbol+"\",";
			}
			if(warehouse_name==null){
				myHTML+="<td></td>";
				myHTML+="<td></td>";
				myHTML+="<td align='right'>" + currencySymbol + " " + nf.format(tot_inv_value) + "</td>";
				myCSV+="\"\",";
				myCSV+="\"\",";
				myCSV+="\""+String.format(decimalFormat, tot_inv_value)+"\",";
			}
		}
		else{
			// Without the units columns, one empty cell sits under the name column.
			myHTML+="<td />";
			myCSV+="\"\",";
		}
		if(displayInwardOutwardPref) {
			if(account_name.equals(getString(R.string.all))) {
				myHTML += "<td align='right'>"+nfQty.format(grand_total_opening_stock)+"</td>";
				myCSV += "\"" + String.format(decimalFormatQty, grand_total_opening_stock) + "\",";
			}
			myHTML+="<td align='right'>"+nfQty.format(grand_total_inward_units)+"</td>";
			myHTML+="<td align='right'>"+nf.format(grand_total_inward_amount)+"</td>";
			myHTML+="<td align='right'>"+nfQty.format(grand_total_outward_units)+"</td>";
			myHTML+="<td align='right'>"+nf.format(grand_total_outward_amount)+"</td>";
			myCSV+="\""+String.format(decimalFormatQty, grand_total_inward_units)+"\",";
			myCSV += "\"" + nf.format(grand_total_inward_amount)+"\",";
			myCSV+="\""+String.format(decimalFormatQty, grand_total_outward_units)+"\",";
			myCSV += "\"" + nf.format(grand_total_outward_amount)+"\",";
			if(account_name.equals(getString(R.string.all))) {
				myHTML += "<td align='right'>" + nfQty.format(grand_total_closing_stock) + "</td>";
				myCSV += "\"" + String.format(decimalFormatQty,grand_total_closing_stock)+"\",";
			}
		}
		// Empty HTML cells keep the grand-total row as wide as the header.
		if(displaySkuPref){
			myHTML+="<td />";
		}
		if(displayBarcodePref){
			myHTML+="<td />";
		}
		if(defaultSalePricePref){
			myHTML+="<td />";
		}
		if(defaultPurchasePricePref){
			myHTML+="<td />";
		}
		if(defaultDiscountPref){
			myHTML+="<td />";
		}
		if(defaultTaxPref){
			myHTML+="<td />";
		}
		if(displayMrp){
			myHTML+="<td />";
		}
		if(displayItemDescPref){
			myHTML+="<td />";
		}
 		myHTML+="</tr>";

		if(pdf){
			if(unitsRateValuePref){
				table.addCell(cp.createCell(getString(R.string.total_value), (short) 0));
				if(!uomOK || uomSymbol==null){
					table.addCell(cp.createCell("", (short) 0));
				}
				else{
					table.addCell(cp.createCell(nfQty.format(total_units_all_items)+" "+uomSymbol, (short) 3));
				}
				if(warehouse_name==null){
					table.addCell(cp.createCell("", (short) 0));
					table.addCell(cp.createCell(currencySymbol+" "+nf.format(tot_inv_value), (short) 3));
				}
			}
			if(displayInwardOutwardPref){
				table.addCell(cp.createCell(nfQty.format(grand_total_opening_stock), (short) 3));
				table.addCell(cp.createCell(nfQty.format(grand_total_inward_units), (short) 3));
				table.addCell(cp.createCell(nfQty.format(grand_total_outward_units), (short) 3));
				table.addCell(cp.createCell(nfQty.format(grand_total_closing_stock), (short) 3));
			}
			if(displaySkuPref){
				table.addCell(cp.createCell("", (short) 13));
			}
			if(displayBarcodePref){
				table.addCell(cp.createCell("", (short) 13));
			}
	    	if(defaultSalePricePref){
	    		table.addCell(cp.createCell("", (short) 13));
	    	}
	    	if(defaultPurchasePricePref){
	    		table.addCell(cp.createCell("", (short) 13));
	    	}
	    	if(defaultDiscountPref){
	    		table.addCell(cp.createCell("", (short) 13));
	    	}
	    	if(defaultTaxPref){
	    		table.addCell(cp.createCell("", (short) 13));
	    	}
	    	if(displayMrp){
	    		table.addCell(cp.createCell("", (short) 13));
	    	}
	    	if(displayItemDescPref){
	    		table.addCell(cp.createCell("", (short) 13));
	    	}
		}
		
		// The table is added once per call, so in per-warehouse mode each warehouse's table
		// follows its own heading.
		if(pdf){
			document.add(table);
		}
		myHTML+="</table>";		
    }
	
	@Override
    protected Dialog onCreateDialog(int id) {
    	// Each picker opens on the current range end. The stored date is split into year, month
    	// and day, and the month is lowered by one because DatePickerDialog months are zero-based.
    	// showDialog creates each dialog only once and reuses it afterwards.
    	switch (id) {
        case DATE_DIALOG_ID_START:
        	String[] startDateStr = from_date.split("-");					
    	    mMonth=Integer.valueOf(startDateStr[1]);
    	    mMonth = mMonth-1;
    	    mYear=Integer.valueOf(startDateStr[0]);
    	    mDay=Integer.valueOf(startDateStr[2]);
            return new DatePickerDialog(this,
                        mDateSetListenerStart,
                        mYear, mMonth, mDay);
        case DATE_DIALOG_ID_END:
        	String[] endDateStr = to_date.split("-");					
    	    mMonth=Integer.valueOf(endDateStr[1]);
    	    mMonth = mMonth-1;
    	    mYear=Integer.valueOf(endDateStr[0]);
    	    mDay=Integer.valueOf(endDateStr[2]);
            return new DatePickerDialog(this,
                        mDateSetListenerEnd,
                        mYear, mMonth, mDay);
        }
        return null;
    }
	
	/**
	 * Both listeners forward to the same handlers the Nepali picker calls, so validation is
	 * shared.
	 */
	private final DatePickerDialog.OnDateSetListener mDateSetListenerStart =
	        (view, year, monthOfYear, dayOfMonth) -> afterStartDateSelection(year, monthOfYear, dayOfMonth);
	
	private final DatePickerDialog.OnDateSetListener mDateSetListenerEnd =
	        (view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year, monthOfYear, dayOfMonth);

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dh is null when a permission check finished the activity during onCreate.
        if(dh!=null){
        	Log.i("On Destroy", "inv summary");
            dh.close();
        }
    } 
    
    /**
     * Opens the database named by the globalDatabaseName preference.
     */
    public void initializeDatabase(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());    	
		String currentDB = prefs.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences",currentDB);
    	dh=new DataHelper(currentDB, this);
    }
    
    /**
     * Only the MEDIA_MOUNTED state counts as available; read-only and unmounted states block every
     * export.
     */
    private boolean isExternalStorageAvail() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
			
			super.onConfigurationChanged(newConfig);
	    	// Re-applies the languagePref locale after a configuration change, so strings keep the
	    	// chosen language. An empty preference leaves the configuration unchanged.
	    	setLocale();
		}
		
		private void setLocale() {

	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	        
	        String langPref = prefs.getString("languagePref", "en");
	        Configuration conf = getResources().getConfiguration();
	        if (langPref.length() > 0) {
				Locale locale = new Locale(langPref);
				Locale.setDefault(locale);
	        	conf.locale = locale;
	        	getResources().updateConfiguration(conf,
	                    getResources().getDisplayMetrics());
	        }
		}
		
		@Override
		public void exportButtonClicked(){
			// The indexes of these labels are what the branches below test: 0 PDF, 1 CSV, 2 HTML,
			// 3 print, 4 images. Reordering the array means updating every check.
			final CharSequence[] items =  { "PDF", "CSV/Excel","HTML", getString(R.string.print_via_google_cloud),getString(R.string.share_image)};
			AlertDialog.Builder builder = new AlertDialog.Builder(InvSummaryWebView.this);
			builder.setTitle(getString(R.string.export_as));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
				public void onClick(DialogInterface dialog, int item) {
                  	File mypath = null;
                  	if(isExternalStorageAvail())
                	{
                  		File file = new File(BKConstants.getBKDirectoryPath(""));
                		
                		// Creates the export directory on first use.
                		if(!file.exists())
                			file.mkdirs();
                		
                  		// PDF export prints the current WebView through createWebPrintJob instead
                  		// of OpenPDF. Any old file with the same name is deleted first. The
                  		// progress dialog is only dismissed, and the share dialog only shown, in
                  		// the success callback while the activity is still alive.
                  		if (item == 0) {
                  			if(isZenfone){
                  				Toast.makeText(InvSummaryWebView.this, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT).show();
                  				return;
                  			}
                  			final ProgressDialog pd=new ProgressDialog(InvSummaryWebView.this);
                  			pd.setMessage(getString(R.string.in_progress));
					        pd.setCancelable(false);
					        pd.setIndeterminate(true);
					        pd.show();
							String filename=dh.get_company_name()+"_InventorySummary_"+to_date+".pdf";
							mypath=new File(file,filename);
                  			if(mypath.exists())
		                  		mypath.delete();
		                    final File finalMypath = mypath;
		                    BKConstants.createWebPrintJob(InvSummaryWebView.this,webView, mypath.getAbsolutePath(), new BKConstants.PdfCreateListener() {
		
		                        @Override
								public void success() {
		                        	if ((!isDestroyed()) && (!isFinishing())) {
		                        	    if(pd!=null && pd.isShowing())
		                        	        pd.dismiss();
		                        	    dh.postExportReportDialog(finalMypath,dh.get_company_name()+": "+getString(R.string.inv_summary)+" - "+dh.dateSqliteToNormal(to_date),items[item].toString(),InvSummaryWebView.this);
		                        	}
		                                	
		                        }
		                    });
                		}
                		else if(item==3){//print
                			if(isZenfone){
                  				Toast.makeText(InvSummaryWebView.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                  				return;
                  			}
                			// Printing passes the live WebView to dh.createWebPrintJob, so it
                			// prints whatever page is currently loaded.
                			dh.createWebPrintJob(webView,InvSummaryWebView.this);
                		}
                		else if(item==1){//csv
                			// The CSV and HTML exports write the strings from the last load as
                			// bytes in the platform default charset, which is UTF-8 on Android.
                			String filename=dh.get_company_name()+"_InventorySummary_"+to_date+".csv";
                    		mypath = new File(file,filename);
                    		try {
            					FileOutputStream f = new FileOutputStream(mypath.getAbsolutePath());
            					f.write(myCSV.getBytes());
            					f.close();
            				} catch (Exception e) {
            					e.printStackTrace();
            					Toast.makeText(InvSummaryWebView.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
            					return;
            				}
                		}
                		else if(item==2){//html
                			String filename=dh.get_company_name()+"_InventorySummary_"+to_date+".html";
                    		mypath = new File(file,filename);
                    		try {
            					FileOutputStream f = new FileOutputStream(mypath.getAbsolutePath());
            					f.write(myHTML.getBytes());
            					f.close();
            				} catch (Exception e) {
            					e.printStackTrace();
            					Toast.makeText(InvSummaryWebView.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
            					return;
            				}
                		}
                		else if(item==4){//share as images
                			if(isZenfone){
                  				Toast.makeText(InvSummaryWebView.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
                  				return;
                  			}
                			// The WebView is measured without limits and laid out at its full
                			// content size, and the whole page is drawn into one bitmap that is
                			// cut into slices below.
                			webView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
                			webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
							webView.setDrawingCacheEnabled(true);
							webView.buildDrawingCache();
							Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), 
							            webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                			Canvas canvas = new Canvas(bitmap);
                			Paint paint = new Paint();
                			int iHeight = bitmap.getHeight();
                			canvas.drawBitmap(bitmap, 0, iHeight, paint);
                			webView.draw(canvas);
                			if (bitmap != null) {

                				try {
                			        ArrayList<Uri> imageUris = new ArrayList<Uri>();
                					int minHeight = 750;
                					int totalHeight = bitmap.getHeight();
                					int width = bitmap.getWidth();
                					
                					// split the page into slices of at most minHeight pixels
                					int parts = 0;
                					// The number of slices is the height divided by 750, rounded
                					// up. For example, a height of 1600 gives 3 slices of 750, 750
                					// and 100.
                					if(totalHeight% minHeight==0)
                						parts = (totalHeight/minHeight);
                					else
                						parts = (totalHeight/minHeight) + 1;
                					
                					int x = 0, y = 0, counter = 0;
                					
                					for(int i=0;i<parts;i++){
                						
                						Bitmap modifiedBitmap = null;
                						// The last slice takes only the remaining height, so
                						// createBitmap never reads past the bottom of the source.
                						if(totalHeight-counter < minHeight){
                							modifiedBitmap = Bitmap.createBitmap(bitmap,x,y,width,totalHeight-counter);
                						}
                						else{
                							modifiedBitmap = Bitmap.createBitmap(bitmap,x,y,width,minHeight);
                						}
                						// Slices are saved as BKImage followed by their index, so
                						// each share overwrites the files of the previous one.
                						// They are shared through the com.zalvimex.provider
                						// FileProvider authority.
                						dh.saveToJPEG(modifiedBitmap, "BKImage"+i+".png");
                						y += minHeight;
                						counter += minHeight;
                						modifiedBitmap.recycle();
                                		File imageFile = new File(file, "BKImage"+i+".png");

										Uri uri = FileProvider.getUriForFile(InvSummaryWebView.this,
												"com.zalvimex.provider", imageFile);
                						imageUris.add(uri);
                					}
                					
                					bitmap.recycle();
                			    	Toast.makeText(getApplicationContext(),
                							getString(R.string.images_captured_share_now),
                							Toast.LENGTH_LONG).show();

                			    	Intent shareIntent = new Intent();
                			    	shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                			    	shareIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                			    	shareIntent.setType("image/*");
                			    	shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                			    	startActivity(shareIntent);
                			    	
                				} catch (Exception e) {
                					e.printStackTrace();	
                				}
                				    
                			}
                		}
                		// CSV and HTML share this post-export dialog. PDF shows it from its
                		// callback, while print and images do not use it.
                		if(item==1 || item==2){
							dh.postExportReportDialog(mypath, dh.get_company_name()+": "+getString(R.string.inv_summary)+" - "+dh.dateSqliteToNormal(to_date), items[item].toString(),InvSummaryWebView.this);
                		}
                	}
                  	else
                  		Toast.makeText(InvSummaryWebView.this, getString(R.string.extern_storage_not_available)+" "+getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                }
                
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {

			if (requestCode==CONFIGURE_SETTINGS) {

				// A blank page hides the old report while the reload runs. Clearing create_pdf and
				// cloud_print on the current intent stops the reload from writing or printing a
				// PDF again.
				if(!isZenfone)
					webView.loadUrl("about:blank");
				Intent i=getIntent();
				i.putExtra("create_pdf", false);
				i.putExtra("cloud_print", false);
				loadReport();
			}
			else if (requestCode==APPLY_FILTER) {
				// Only a confirmed filter restarts the screen. The new instance keeps the current
				// range, turns begn off, and carries the returned filter values.
				if (resultCode== Activity.RESULT_OK){
					Intent intent = new Intent(InvSummaryWebView.this,InvSummaryWebView.class);
					intent.putExtra("to_date",to_date);
					intent.putExtra("from_date",from_date);
					intent.putExtra("begn",false);
					intent.putExtra("create_pdf", false);
					intent.putExtra("cloud_print", false);
					intent.putExtra("qtyFilter", data.getBooleanExtra("qtyFilter",false));
					intent.putExtra("qtyFilterName", data.getStringExtra("qtyFilterName"));
					intent.putExtra("unitsLeft", data.getDoubleExtra("unitsLeft",0));
					intent.putExtra("itemCat", data.getStringExtra("itemCat"));
					intent.putExtra("itemSubcat", data.getStringExtra("itemSubcat"));
					intent.putExtra("account_name",data.getStringExtra("account_name"));
					intent.putExtra("aboutToFinish",data.getBooleanExtra("aboutToFinish",false));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
			else if(requestCode==ITEM_DETAILS_OPEN){
				// Reloads only when the details screen set reloadView, then resets the flag so
				// later returns do not reload again.
				if(prefs.getBoolean("reloadView", false)){
					if(!isZenfone)
						webView.loadUrl("about:blank");
					loadReport();
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("reloadView",false);
					editor.apply();
				}
			}
			else
				super.onActivityResult(requestCode, resultCode, data);
		}
		
		private void loadReport(){
			// THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of queueing
			// behind them on the serial executor.
			new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
		private class LoadReport extends AsyncTask<Void, Void, Boolean> {
			
	        /**
	         * The dialog cannot be cancelled, so it blocks the screen until loadWebView returns.
	         */
	        private final ProgressDialog dialog = new ProgressDialog(InvSummaryWebView.this);
	           
	        @Override
	        protected void onPreExecute() {
	            dialog.setMessage(getString(R.string.in_progress));
			    dialog.setCancelable(false);
		        dialog.show();
	        }
	 
	        @Override
	        protected Boolean doInBackground(Void... args) {
				try {
					loadWebView();
				} catch (DocumentException e) {
					e.printStackTrace();
					return false;
				}
	            // Returns false after a caught DocumentException, so onPostExecute skips its print
	            // or export step.
	            return true;
	        }

	        @Override
			protected void onPostExecute(Boolean result) {
	            if (dialog.isShowing()) {
	                dialog.dismiss();
	            }
	            if(result){
					Bundle extras = getIntent().getExtras();
					boolean pdf = false, cloud_print = false;
					if (extras != null) {
						pdf = extras.getBoolean("create_pdf");
						cloud_print = extras.getBoolean("cloud_print");
					}
					String filename = dh.get_company_name() + "_InventorySummary_" + to_date + ".pdf";
					File file = new File(BKConstants.getBKDirectoryPath(""));
					File mypath = new File(file, filename);
					// Both branches rely on loadWebView having written the PDF under the same
					// name. cloud_print opens PrintDialogActivity with it; otherwise, with
					// create_pdf set, the export dialog offers it.
					if (cloud_print){
						Toast.makeText(InvSummaryWebView.this, mypath.getAbsolutePath() + " " + getString(R.string.created), Toast.LENGTH_LONG).show();
						Uri PdfUri = FileProvider.getUriForFile(InvSummaryWebView.this, "com.zalvimex.provider", mypath);
						Intent intent = new Intent(InvSummaryWebView.this, PrintDialogActivity.class);
						intent.setDataAndType(PdfUri, "application/pdf");
						intent.putExtra("title", mypath.getAbsolutePath());
						startActivity(intent);
					}
					if(!cloud_print && pdf){
						dh.postExportReportDialog(mypath, dh.get_company_name() + ": " + getString(R.string.inv_summary) + " - " + dh.dateSqliteToNormal(to_date), "PDF", InvSummaryWebView.this);
					}
				}
				else
					Toast.makeText(InvSummaryWebView.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
	        }
		}
		
		private void showNepaliStartDatePicker() {
			nepaliDatePicker.showDatePickerDialog(from_date, "StartDatePicker", this::afterStartDateSelection);
		}
		
		private void showNepaliEndDatePicker() {			
			nepaliDatePicker.showDatePickerDialog(to_date, "EndDatePicker", this::afterEndDateSelection);
		}
		
		private void afterStartDateSelection(int year, int month, int date) {
			mYear = year;
			mMonth = month;
			mDay = date;
			// The picker's zero-based month is raised by one before the date is built.
			start_date = dh.returnDate(mYear, mMonth+1, mDay);
							
			// previous is the day before the financial year start, as given by dh.getFinYear; a
			// start date earlier than it is rejected.
			String previous = dh.subADay(dh.getFinYear());
			
			// A start date after today is rejected with a toast and the chain stops, so the end
			// picker never opens.
			if(start_date.compareTo(dh.current_date())>0){
				Toast.makeText(InvSummaryWebView.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(start_date.compareTo(previous)<0){
				Toast.makeText(InvSummaryWebView.this, getString(R.string.from_less_to_fin_yr)+" "+dh.dateSqliteToNormal(previous), Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(InvSummaryWebView.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
			
			SharedPreferences myPrefs = Singleton.INSTANCE.getSharedPreferences(InvSummaryWebView.this);		
			boolean nepaliDatePref = myPrefs.getBoolean("nepaliDatePref", false);
			if(nepaliDatePref){
				showNepaliEndDatePicker();
			}
			else{
				showDialog(DATE_DIALOG_ID_END);
			}
		}
		
		private void afterEndDateSelection(int year, int month, int date) {
			mYear = year;
			mMonth = month;
			mDay = date;
			end_date = dh.returnDate(mYear, mMonth+1, mDay);
			checkDates();
		}
		
		private void checkDates(){
			// The end date may equal the start date. A valid range is written into the current
			// intent's extras, PDF and print flags are cleared, and the activity restarts itself
			// so the whole report is rebuilt.
			if(start_date.compareTo(end_date)>0){
				Toast.makeText(InvSummaryWebView.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
				return;
			}
			else{
				Intent intent = getIntent();
				intent.putExtra("from_date",start_date);
				intent.putExtra("to_date",end_date);
				intent.putExtra("begn",false);
				intent.putExtra("create_pdf", false);
				intent.putExtra("cloud_print", false);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(intent);
			}
		}
}
