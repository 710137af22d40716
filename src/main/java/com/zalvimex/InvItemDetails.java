/*
 * Builds an inventory movement report for one item or service, or for all items or all services,
 * and shows it in a WebView or, when the isZenfone preference is set, through a button that opens
 * it in a browser. onCreate reads the filters from the launching intent's extras and starts
 * LoadReport. LoadReport runs loadWebView on a worker thread. loadWebView writes the report header
 * into the shared myHTML and myCSV strings and, when create_pdf is set, into an iText document,
 * then calls loadWebView2 once per item to append that item's rows and keep the running and grand
 * totals. Every filter, date or settings change writes new extras into this activity's own intent
 * and relaunches it, so the report is always rebuilt from scratch. The export dialog reuses the
 * strings that were already built, or prints the WebView to a PDF.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.zalvimex.dialogs.CommonNepaliDatePicker;
import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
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

public class InvItemDetails extends ReportsBaseActivity {
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The account
	 * picker uses the literal code 0 instead of one of these.
	 */
	private static final short EDIT_VOUCHER = 1;
	private static final short APPLY_FILTER = 2;
	private static final short CONFIGURE_SETTINGS = 3;
	/**
	 * start_date and end_date hold what the user picks in the date dialogs, and are only used to
	 * relaunch the report. from_date and to_date are the range of the report now shown, read from
	 * the intent extras in loadWebView.
	 */
	String start_date=null,end_date=null,from_date=null,to_date=null,item=null;
	/**
	 * Both strings are built up step by step by loadWebView and loadWebView2. The export dialog
	 * writes them out as they stand, so the CSV and HTML files always match the report currently
	 * on screen.
	 */
	String myHTML=null;
	String myCSV=null;
	/**
	 * The PDF document, image helper and table are shared between loadWebView and loadWebView2.
	 * They are only created when the create_pdf extra is true, so every use of them is guarded by
	 * that same flag.
	 */
	Document document=null;
	PdfElement pdfDoc=null;
	com.lowagie.text.pdf.PdfPTable table=null;
	private DataHelper dh;
	private int mDay;
    private int mMonth;
    private int mYear;
	private boolean mrpPref;
	boolean nepaliDatePref;
    /**
     * numberFormat formats money with the locale and decimal count from preferences. nfQty formats
     * quantities. Both are used in the HTML and PDF output, while the CSV output uses the
     * String.format patterns held in decimalFormat and decimalFormatQty.
     */
    NumberFormat numberFormat,nfQty;
    SharedPreferences prefs;
    private boolean showZeroQtyItem;
    boolean showProfit;
    TextView checkProfit;
	/**
	 * Grand totals summed across every item that loadWebView2 processes. They start at zero only
	 * because each filter or date change relaunches the activity, and they are printed only when
	 * the report covers all items or all services.
	 */
	double totalInwards=0,totalOutwards=0,totalInwardsValue=0,totalOutwardsValue=0;
	/**
	 * fileTitle is inserted between the company name and the date range in every exported file
	 * name, marking it as an item or a service report.
	 */
	String decimalFormat,fileTitle,decimalFormatQty;
	LoadReport myTask;
	/**
	 * vType limits rows to one voucher type, and selectedWarehouse limits rows to one warehouse.
	 * Null or the "all" string means no limit.
	 */
	String vType,selectedWarehouse;
	private String itemCat,itemSubcat;
	static final int DATE_DIALOG_ID_START=0;
	static final int DATE_DIALOG_ID_END=1;
    /**
     * The native date picker callbacks forward to the same handlers that the Nepali date picker
     * uses, so both calendars share the same checks.
     */
    private final DatePickerDialog.OnDateSetListener mDateSetListenerStart =
            (view, year, monthOfYear, dayOfMonth) -> afterStartDateSelection(year, monthOfYear, dayOfMonth);
    private final DatePickerDialog.OnDateSetListener mDateSetListenerEnd =
            (view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year, monthOfYear, dayOfMonth);
	
    /**
     * Stays null when the isZenfone preference is set, because onCreate then adds a browser button
     * instead of a WebView.
     */
    private WebView webView;    
	boolean allItems;
    boolean allServices;
    boolean isZenfone;
    /**
     * Filled only for non-admin users, with the warehouses they may see. loadWebView2 uses it to
     * drop rows from other warehouses when no single warehouse is selected.
     */
    private List<String> warehouseList;
    
    /**
     * Built while the activity's fields are first set up, so it takes the fragment manager of this
     * activity instance.
     */
    CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(),
            Singleton.INSTANCE.getDateConverterInstance());
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The stored theme must be applied before super.onCreate, or it would not affect the views
		// inflated later.
		setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(savedInstanceState);

		// Users without permission for this screen leave at once. The return stops the rest of the
		// setup from running on a finishing activity.
		if (!UserPermissions.checkUserPermissions(getClass().toString(),null,null,null,this)){
			finish();
			return;
		}
		
		// Lets the WebView draw content that is off screen. The share-image export measures and
		// draws the whole page into one bitmap, and this call has to come before any WebView is
		// created.
		WebView.enableSlowWholeDocumentDraw();
		
		setContentView(R.layout.display_inventory);
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		BKConstants.findViews(this, findViewById(android.R.id.content));
		BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));
		
		FlurryEvent event = new FlurryEvent();
        event.logEvent(getClass().getSimpleName());
		
		initializeDatabase();
		getSupportActionBar().hide();

		// Every filter comes from the launching intent. The filter dialogs, date pickers and
		// settings change these extras and relaunch the activity instead of reloading the report
		// in place.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			showProfit = extras.getBoolean("show_profit");
			item = extras.getString("item");
	        allItems = extras.getBoolean("all_items");
	        allServices = extras.getBoolean("all_services");
	        vType = extras.getString("v_type");
	        selectedWarehouse = extras.getString("warehouse");
	        // A missing category or subcategory extra falls back to the localized "all" string,
	        // which loadWebView treats as "no category filter".
	        itemCat = extras.getString("itemCat", getString(R.string.all));
	        itemSubcat = extras.getString("itemSubcat", getString(R.string.all));
	        showZeroQtyItem = extras.getBoolean("showZeroQtyItem", false);
	    }
		
		boolean itemIsService = false;
		if (item != null) {
			itemIsService = dh.itemIsService(item);
		}
		
		// A single service needs the service report permission. Items need either the all-items
		// permission or the single-item permission, depending on the all_items extra.
		if (itemIsService) {
            if (!UserPermissions.checkReportPermissions("Service Details", this)) {
				finish();
				return;
			}
        } else {
            if (!UserPermissions.checkReportPermissions(allItems ? "Inventory Items Details (All Items)" : "Inventory Item Details", this)) {
				finish();
				return;
			}
        }
		
		if (item != null) {
			itemIsService = dh.itemIsService(item);
		}
		decimalFormat = "%.2f";
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        nepaliDatePref = prefs.getBoolean("nepaliDatePref",false);
        String noOfDecimal, currencyFormat;
        String[] currencyFormatArray;
        mrpPref=prefs.getBoolean("mrpPref", false);
        // The decimal count drives both formats. For example, a preference of "3" gives the CSV
        // pattern "%.3f" and a NumberFormat that always prints exactly three fraction digits.
        noOfDecimal=prefs.getString("noOfDecimalPref", "2");
        decimalFormat="%."+noOfDecimal+"f";
		// The preference is expected in language_country form, such as the default "en_US". The
		// part before the underscore becomes the Locale language and the part after it the
		// country, so a value without an underscore has no index 1.
		currencyFormat=prefs.getString("currencyFormatPref", "en_US");
		currencyFormatArray=currencyFormat.split("_");
		numberFormat=NumberFormat.getNumberInstance(new Locale(currencyFormatArray[0], currencyFormatArray[1]));
		numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
        nfQty = BKConstants.numberFormatQty(prefs, currencyFormatArray);
        decimalFormatQty = BKConstants.numberFormatQty(prefs);
		// Services never show the profit columns. fileTitle is chosen here because it feeds the
		// names of the PDF, CSV and HTML files.
		if (itemIsService || allServices) {
			showProfit = false;
			fileTitle = "_" + getString(R.string.service) + "_";
		} else {
			fileTitle = "_" + getString(R.string.item) + "_";
		}
        // A user logged in through the web account never sees profit, whatever the launching extra
        // asked for.
        if (BKConstants.isUserBkWebLogined(this)) {
			showProfit = false;
		}
        // The current choices are written to preferences so the settings screen opens with them.
        // onActivityResult later compares these preferences with the fields to decide whether the
        // report must be rebuilt.
        prefs.edit().putBoolean("showProfitPref", showProfit).apply();
        prefs.edit().putBoolean("showZeroQtyItemPref", showZeroQtyItem).apply();
        boolean isAdmin = prefs.getBoolean("isAdmin", false);
        String permittedWarehouse = UserPermissions.permittedWarehouse;
        // A non-admin user whose permitted warehouse is not "all" is locked to that one warehouse,
        // overriding any warehouse passed in the extras.
        if (!isAdmin) {
			if (!permittedWarehouse.equalsIgnoreCase(getString(R.string.warehouse_all))){
				selectedWarehouse = permittedWarehouse;
			}
			warehouseList = UserPermissions.getUserWarehouses(this);
		}
		RelativeLayout rl = findViewById(R.id.ll_reports_main);
		isZenfone = prefs.getBoolean("isZenfone", false);
		// Either a full-size WebView is placed above the report menu bar, or a centred button is
		// shown that hands the finished HTML to an external browser.
		if (!isZenfone) {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			p.addRule(RelativeLayout.ABOVE, R.id.report_menu);
			webView = new WebView(this);
			// Add the WebView to the Layout
			rl.addView(webView, p);
			WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			webSettings.setAllowFileAccess(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setDefaultTextEncodingName("UTF-8");

		}
		else {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.CENTER_IN_PARENT);
			Button btnBrowser = new Button(this);
			btnBrowser.setText(getString(R.string.open_in_browser));
			rl.addView(btnBrowser, p);
			btnBrowser.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// myHTML is only complete after LoadReport has finished, so pressing this
					// button earlier passes a partial or null page.
					dh.loadReportInBrowser(false,myHTML,InvItemDetails.this,false);
				}
			});
		}
		
		// The report is built on the thread pool so that the database queries and string building
		// in loadWebView stay off the UI thread.
		myTask=new LoadReport();
		myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		final ImageButton btExport = findViewById(R.id.bt_report_export);

		final ImageButton btCalendar = findViewById(R.id.bt_report_calendar);
		// The calendar flow always starts with the start date. Its handler opens the end-date
		// picker only if the chosen start date passes its checks.
		btCalendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(InvItemDetails.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
				// The preference is read again at click time instead of using the field, so the
				// calendar that opens follows the current setting.
				boolean nepaliDatePref= Singleton.INSTANCE.getSharedPreferences(InvItemDetails.this).getBoolean("nepaliDatePref", false);
				if (nepaliDatePref) {
					showNepaliStartDatePicker();
				} else {
					showDialog(DATE_DIALOG_ID_START);
				}
			}
		});
		
		btExport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {						

				checkForPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, InvItemDetails.this);
				
			}
		});
		
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Report_Opened", "Inventory Item Details");
		FlurryAgent.logEvent("Reports", articleParams);
		MixPanelUtils.Companion.track(this, "Reports", articleParams);
		
		ImageButton btFilter = findViewById(R.id.bt_filter);
		btFilter.setVisibility(View.VISIBLE);
		// The filter menu is built on every click. The warehouse option appears only when
		// warehouses are in use, and the category option only when category/subcategory is enabled
		// and the report covers all items.
		btFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> ar=new ArrayList<>();
				ar.add(getString(R.string.tab_accounts));
				ar.add(getString(R.string.v_type));
				if(dh.isWarehouse()){
					ar.add(prefs.getString("warehouseColName",getString(R.string.warehouse)));
				}
				if(prefs.getBoolean("catSubcatPref", false) && allItems)
                    ar.add(getString(R.string.cat_subcat));

				final CharSequence[] items=new CharSequence[ar.size()];
				int i=0;
				for(String s:ar){
				   items[i]=s.toString();
				   ++i;
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(InvItemDetails.this);
				builder.setTitle(getString(R.string.filter_items));
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen option is matched by its label text, so each branch below
						// must compare against the same string that was added to the list above.
						CharSequence c=items[which];
						if(c.equals(getString(R.string.tab_accounts))){
							Intent intent=new Intent(InvItemDetails.this, DebitCreditList.class);
                            // The account picker returns with request code 0, and onActivityResult
                            // then relaunches the report with the chosen account_name.
                            intent.putExtra("sales_register", true);
                            startActivityForResult(intent, 0);
						} else if(c.equals(getString(R.string.v_type))) {

                            String[] vTypes = {getString(R.string.all), getString(R.string.v_type_purchase), getString(R.string.v_type_sales),
                                    getString(R.string.v_type_pr), getString(R.string.v_type_sr), getString(R.string.manufacturing),
                                    getString(R.string.stock_journal), getString(R.string.stock_adjustment), getString(R.string.delivery_challan)};
                            openFilter(vTypes, false);
                        }else if(c.equals(prefs.getString("warehouseColName", getString(R.string.warehouse)))){
                            List<String> wareHouseList = new ArrayList<>();
                            boolean isAdmin = prefs.getBoolean("isAdmin",false);
                            String permittedWarehouse = UserPermissions.permittedWarehouse;
                            // Admins and users allowed every warehouse get "all" plus the
                            // warehouse names from column 1 of the warehouse table. When the web
                            // login has its own warehouse list, only names in that list are
                            // offered. Other users see only their permitted warehouse.
                            if (isAdmin || permittedWarehouse.equalsIgnoreCase(getString(R.string.warehouse_all))) {
                                wareHouseList.add(getString(R.string.all));
                                Cursor crWarehouse=dh.getWarehouseTable(true);
                                if (crWarehouse.moveToFirst()) {
                                    List<String> userBkWebWarehouseList = BKConstants.getUserBkWebWarehouse(InvItemDetails.this);
                                    do {
                                        String warehouse = crWarehouse.getString(1);
                                        if (userBkWebWarehouseList != null && !userBkWebWarehouseList.isEmpty()){
                                            if (userBkWebWarehouseList.contains(warehouse)) {
                                                wareHouseList.add(warehouse);
                                            }
                                        }
                                        else {
                                            wareHouseList.add(warehouse);
                                        }
                                    } while (crWarehouse.moveToNext());
                                }
                                crWarehouse.close();
                            }
                            else {
                                wareHouseList.add(permittedWarehouse);
                            }
                            String[] warehouseArray = wareHouseList.toArray(new String[wareHouseList.size()]);
                            openFilter(warehouseArray, true);
						} else if(c.equals(getString(R.string.cat_subcat))) {
                            // The current category and subcategory are read from the intent again,
                            // so the filter screen opens on the values of the report now shown.
                            // They are null when the intent has no extras.
                            String itemCat=null, itemSubcat=null;
                            Bundle extras = getIntent().getExtras();
                            if (extras != null) {
                                itemCat = extras.getString("itemCat");
                                itemSubcat = extras.getString("itemSubcat");
                            }
                            Intent intent = new Intent(InvItemDetails.this, InvSummaryFilter.class);
                            intent.putExtra("itemCat", itemCat);
                            intent.putExtra("itemSubcat", itemSubcat);
                            intent.putExtra("from","InvItemDetails");
                            startActivityForResult(intent, APPLY_FILTER);
                        }
					}
				});
				builder.create().show();
			}
		});
		
		// The display settings button is wired only for goods. It is hidden for web-logged-in
		// users, and in Zambia when a single item is shown.
		if (!itemIsService) {
            ImageButton btSettings = findViewById(R.id.bt_settings);
            if ((BKConstants.isZambia(this) && !allItems) || BKConstants.isUserBkWebLogined(this)) {
				btSettings.setVisibility(View.GONE);
			} else {
				btSettings.setVisibility(View.VISIBLE);
			}
			btSettings.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(InvItemDetails.this, PreferencesReports.class);
					i.putExtra("class_name", InvItemDetails.class.toString());
					i.putExtra("title", getString(R.string.display));
					i.putExtra("isAllItems", allItems);
					startActivityForResult(i, CONFIGURE_SETTINGS);
				}
			});
		}
	}

    /**
     * Shows a plain list of voucher types or warehouses. Picking an entry stores it as the v_type
     * or warehouse extra and relaunches the activity. The create_pdf and cloud_print flags are
     * cleared so the relaunch does not export again.
     */
    private void openFilter(String[] array, final boolean warehouse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(InvItemDetails.this);
        if (warehouse)
            builder.setTitle(prefs.getString("warehouseColName", getString(R.string.warehouse)));
        else
            builder.setTitle(getString(R.string.v_type));
        builder.setAdapter(new ArrayAdapter<String>(InvItemDetails.this, android.R.layout.simple_list_item_1, array), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = getIntent();
                intent.putExtra("create_pdf", false);
                intent.putExtra("cloud_print", false);
                if (warehouse)
                    intent.putExtra("warehouse", array[which]);
                else
                    intent.putExtra("v_type", array[which]);
                // The activity finishes itself and then starts its own edited intent. CLEAR_TOP
                // stops a second copy of the report from being stacked on the first.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
            }
        });
        builder.show();
    }
	
	/**
	 * Runs on the LoadReport worker thread. It writes the company name and date range, walks the
	 * selected items through loadWebView2, adds grand totals when there are several items, closes
	 * the PDF, and finally loads the HTML on the UI thread.
	 */
	private void loadWebView() throws DocumentException{
		boolean createPdf=false;
		String accountName=null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			from_date=extras.getString("from_date");
			to_date=extras.getString("to_date");
			createPdf=extras.getBoolean("create_pdf");
			accountName=extras.getString("account_name");
		}

		// The PDF is opened before any content is added. Every later document.add in this method
		// and in loadWebView2 depends on this open, and it is paired with the close near the end
		// of this method.
		if(createPdf)
		{
			document=new Document();
    		pdfDoc=new PdfElement(this);
    		// Any "/" in the company name is replaced with "_", since it would otherwise act as a
    		// path separator. LoadReport.onPostExecute builds the same name, so both refer to the
    		// same file.
    		String fileName=dh.get_company_name()+fileTitle+from_date+" - "+to_date+".pdf";
    		File bkDir=new File(BKConstants.getBKDirectoryPath(""));
    		File file=new File(bkDir, fileName.replace("/", "_"));
    		try {
				PdfWriter.getInstance(document, new FileOutputStream(file));
			} catch (Exception e) {
				e.printStackTrace();
				createPdf=false;
				getIntent().putExtra("create_pdf", false);
				runOnUiThread(() -> Toast.makeText(InvItemDetails.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show());
			}
    		document.open();
		}
		
		
    	createPDF myPDF=new createPDF(this);
		String companyname = dh.get_company_name();
		
		myHTML="<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>" +
				"body{font-size:15px;}table,p{font-size:12px;}a{color:#000;}</style></head><body style=\"font-family:Calibri\">"+"<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">"+companyname+"</font><br/>";
        // Each CSV value is wrapped in double quotes, so commas inside names or dates do not split
        // a column.
        myCSV="\""+companyname.toUpperCase()+"\"\n";
		if(createPdf)
			document.add(new Paragraph(companyname,myPDF.textCompanyName));
		
		myHTML += "<font style=\"font-weight:bold;\">"+dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to)+ " "+ dh.dateSqliteToNormal(to_date)+"</font><br/>";
        myCSV+="\""+dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to)+ " "+ dh.dateSqliteToNormal(to_date)+"\"\n";
		if(createPdf)
			document.add(new Paragraph(dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to)+ " "+ dh.dateSqliteToNormal(to_date),myPDF.textReportName));
		
		// With Nepali dates on, the range is printed a second time in the Nepali calendar. In the
		// CSV this line ends with a blank line.
		if(nepaliDatePref)
		{
			myHTML+="<font style=\"font-weight:bold;\">"+ BKConstants.setNepaliDate(from_date, nepaliDatePref,this) + " " + getString(R.string.to)+ " "+ 
					BKConstants.setNepaliDate(to_date,nepaliDatePref,this)+"</font><br/>";
            myCSV+="\""+BKConstants.setNepaliDate(from_date, nepaliDatePref,this) + " " + getString(R.string.to)+ " "+ 
					BKConstants.setNepaliDate(to_date,nepaliDatePref,this)+"\"\n\n";
			if(createPdf)
			{
				document.add(new Paragraph(BKConstants.setNepaliDate(from_date, nepaliDatePref,this) + " " + getString(R.string.to)+ " "+ 
						BKConstants.setNepaliDate(to_date,nepaliDatePref,this),myPDF.textReportName));
			}
		}

		// For multi-item reports the item list comes from services, all inventory items, or the
		// category tree. The tree is used only when category/subcategory is enabled and a category
		// or subcategory other than "all" was chosen.
		if (allItems || allServices) {
			List<String> itemsList= new ArrayList<>();
			if (allServices) {
                itemsList = dh.getServiceList();
            } else {
                if (prefs.getBoolean("catSubcatPref", false)) {
                    if ((itemCat.equals("") || itemCat.equals(getString(R.string.all))) && (itemSubcat.equals("") || itemSubcat.equals(getString(R.string.all)))) {
                        itemsList = dh.getInventoryItemsList();
                    } else {
                        //get distinct category
                        Cursor crCategory=dh.getDistinctCategoryIdWithNonNullSubcat();
                        String categoryName;
                        int categoryId;

                        if(crCategory.moveToFirst()){
                            do{
                                categoryId=crCategory.getInt(1);
                                categoryName=crCategory.getString(0);
                                if(itemCat==null || itemCat.equals(getString(R.string.all)) || itemCat.equals(categoryName)){
                                    //get distinct subcategory given category id
                                    Cursor crSubcategory=dh.getDistinctSubcategoryIdWithItemsGivenCategoryId(categoryId);
                                    String subcategoryName;
                                    int subcategoryId;
                                    if(crSubcategory.moveToFirst()){
                                        do{
                                            subcategoryId=crSubcategory.getInt(1);
                                            subcategoryName=crSubcategory.getString(0);
                                            if(itemSubcat==null || itemSubcat.equals(getString(R.string.all)) || itemSubcat.equals(subcategoryName)){
                                                //Get items given subcategory id
                                                Cursor crItamDetails=dh.getItemNameGivenSubCatId(subcategoryId);
                                                if(crItamDetails.moveToFirst()){
                                                    do {
                                                        itemsList.add(crItamDetails.getString(crItamDetails.getColumnIndex("item")));
                                                    } while (crItamDetails.moveToNext());
                                                }
                                                crItamDetails.close();
                                                crItamDetails=null;
                                            }
                                        }while(crSubcategory.moveToNext());
                                    }
                                    crSubcategory.close();
                                    crSubcategory=null;
                                }
                            }while(crCategory.moveToNext());
                        }
                        crCategory.close();
                        crCategory=null;
                    }
                } else {
                    itemsList = dh.getInventoryItemsList();
                }
            }
            // Items are skipped when an account filter is set and they have no purchase or sale
            // with that account in the range. Unless zero-quantity items are requested, they are
            // also skipped when both their inward and outward unit totals are zero.
            for (String itemName : itemsList) {
                if (accountName != null) {
                    if (dh.countNumberOfTransactionsFromPurchaseSalesGivenItemAndDateRangeAndAccountName(itemName, from_date, to_date, accountName) == 0)
                        continue;
                }
                if (!showZeroQtyItem) {
                    double inward = dh.getTotalInwardOutwardUnits(itemName, null, from_date, to_date, true, true, getString(R.string.all));
                    double outward = dh.getTotalInwardOutwardUnits(itemName, null, from_date, to_date, false, true, getString(R.string.all));

                    if (inward == 0 && outward == 0)
                        continue;
                }
                loadWebView2(itemName, from_date, to_date, dh.itemIsService(itemName));
            }
		} else {
			// A single-item report goes straight to loadWebView2. The grand-total block below is
			// left out because it would only repeat that item's totals.
			loadWebView2(item,from_date,to_date,dh.itemIsService(item));
		}
	
		// The grand totals use the quantity and money formats for the screen and PDF, and the
		// String.format patterns for the CSV, matching how the per-item rows are written.
		if(allItems || allServices){
			myHTML+="<table width=100&#37; cellpadding=3>";
			myHTML+="<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"+getString(R.string.total_inwards)+"</td><td>"+nfQty.format(totalInwards)+"</td><td>"+numberFormat.format(totalInwardsValue)+"</td></tr>";
			myHTML+="<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"+getString(R.string.total_outwards)+"</td><td>"+nfQty.format(totalOutwards)+"</td><td>"+numberFormat.format(totalOutwardsValue)+"</td></tr></table>";

			myCSV+="\""+ getString(R.string.total_inwards)+"\",\""+String.format(decimalFormatQty, totalInwards)+
					"\",\""+String.format(decimalFormat,totalInwardsValue) +
					"\"\n";			
			myCSV+="\""+getString(R.string.total_outwards)+"\",\""+String.format(decimalFormatQty, totalOutwards)+
					"\",\""+String.format(decimalFormat,totalOutwardsValue) +
					"\"\n";

			if(createPdf)
			{
				PdfPTable dateRangeTable = new PdfPTable(3);
				dateRangeTable.setWidthPercentage(70);
				dateRangeTable.setHorizontalAlignment(Element.ALIGN_LEFT);
				dateRangeTable.addCell(myPDF.createCell(getString(R.string.total_inwards),(short) 0));
				dateRangeTable.addCell(myPDF.createCell(nfQty.format(totalInwards),(short) 3));
				dateRangeTable.addCell(myPDF.createCell(numberFormat.format(totalInwardsValue),(short) 3));	    		
				dateRangeTable.addCell(myPDF.createCell(getString(R.string.total_outwards),(short) 0));
				dateRangeTable.addCell(myPDF.createCell(nfQty.format(totalOutwards),(short) 3));
				dateRangeTable.addCell(myPDF.createCell(numberFormat.format(totalOutwardsValue),(short) 3));
				document.add(dateRangeTable);
			}
		}		
    	
		myHTML+="</body></html>";
		
		// Closing the document writes the finished PDF that LoadReport.onPostExecute then offers
		// to share or print.
		if(createPdf) {
			document.close();
		}
		
		// Every percent sign in the page becomes its HTML character reference before display. The
		// HTML export also writes this replaced text, because it reads myHTML after this point.
		myHTML=myHTML.replaceAll("%","&#37;");
		// The WebView may only be touched on the UI thread, while this method runs on the
		// AsyncTask worker.
		runOnUiThread(new Runnable() {
            public void run() {
        		if(!isZenfone) {
					InvItemDetails.this.webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
					// Long clicks are consumed so that they do not start the WebView's own text
					// selection on the report.
					webView.setOnLongClickListener(new View.OnLongClickListener() {
						 public boolean onLongClick(View v) {
							    return true;
							  }
						});

					webView.setWebViewClient(new WebViewClient() {

                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            String[] split = url.split("//");
                            if (split.length > 1) {
                                FragmentManager fm = getSupportFragmentManager();
                                OptionsDialogFragment editNameDialog = new OptionsDialogFragment(InvItemDetails.this, dh);
                                Bundle args = new Bundle();
                                args.putString("v_id", split[1]);
                                args.putString("from_class", InvItemDetails.class.getName());
                                editNameDialog.setArguments(args);
                                editNameDialog.show(fm, getString(R.string.important));
                                return true;
                            }

                            return false;
                        }
                    });
        		}
        		else {
        			// In browser mode the page is handed to the external browser once the task
        			// finishes. The create_pdf extra is read again here because the local flag
        			// from the enclosing method is not in scope.
        			boolean createPdf=false;
        			Bundle extras = getIntent().getExtras();
        			if (extras != null) {
            			createPdf=extras.getBoolean("create_pdf");            			
        			}
        			dh.loadReportInBrowser(true,myHTML,InvItemDetails.this,createPdf);
        		}
            }
			
        });
	}
	
	/**
	 * Appends one item's section to myHTML and myCSV, and to the PDF table when create_pdf is set.
	 * That section has a title, the opening stock, a row per voucher with a running quantity, a
	 * total row and the closing stock. It also adds to the activity-wide inward and outward
	 * totals. The date parameters shadow the fields, so changing them here never changes the range
	 * shown in the header.
	 */
	private void loadWebView2(String itemName, String from_date, String to_date, boolean itemIsService) throws DocumentException {
		boolean createPdf=false;
		String accountName = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			createPdf=extras.getBoolean("create_pdf");
			accountName=extras.getString("account_name");
		}

		String openingStockImage=null;
		// For goods, a range that starts or ends before the day after the item's creation date is
		// moved to start at that day. The dates are compared as strings, which relies on their
		// year-month-day text ordering the same way as the dates themselves.
		if (!itemIsService || allItems) {
			String itemCreationDate= dh.getItemCreationDate(itemName);
			if (itemCreationDate != null && !itemCreationDate.equals("")) {
				String itemCreationDatePlusOne=dh.addADay(itemCreationDate);
				if (from_date.compareTo(itemCreationDatePlusOne) < 0) {
					from_date=itemCreationDatePlusOne;
				} 
				if(to_date.compareTo(itemCreationDatePlusOne) < 0) {
					to_date=itemCreationDatePlusOne;
				}
			}
			// The item name is passed as the lookup key for the opening stock document. A stored
			// relative path is expanded to a full path before it is used in the page or the PDF.
			openingStockImage = dh.getDocPathGivenVchId(itemName);
			if (openingStockImage != null) {
				openingStockImage = BKConstants.fullPathOfDoc(this, openingStockImage);
			}
		}
		
		boolean isAdmin = prefs.getBoolean("isAdmin", false);
		createPDF myPDF = new createPDF(this);		
		String entity = getString(R.string.inv_item);
		if (itemIsService) entity = getString(R.string.service);
		
		myHTML+="<table width=100&#37;>";
        myHTML+="<tr><td><font style=\"font-weight:bold;font-size:12px;\">"+entity+": "+itemName+"</font></td>";
        myCSV+="\""+entity+": "+itemName+"\"\n";
        // The picture is shown only when the path contains "/". It spans the title row and the
        // opening-stock row. When offline it is loaded as a local file URL with a cache key
        // appended to the path.
        if (openingStockImage != null && !openingStockImage.equals("") && openingStockImage.contains("/")) {
        	if (Singleton.INSTANCE.isOnline(this)) {
				myHTML+="<td rowspan=2 align=right><img src=\""+openingStockImage+"\" style=\"float:right;width:50px;\"/></td>";
			} else {
				myHTML+="<td rowspan=2 align=right><img src=\"file://"+openingStockImage+ BKConstants.randomCacheKey()+"\" style=\"float:right;width:50px;\"/></td>";
			}
			if (createPdf) {
				try {
					document.add(pdfDoc.image(openingStockImage, 50, 2));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        }
        myHTML+="</tr>";
        
        boolean showWarehouse = false;
		if (dh.isWarehouse() && !itemIsService) showWarehouse = true;
        
        if(createPdf)
        {
        	document.add(new Paragraph(entity+": "+itemName,myPDF.textReportName));
        	
            // The 11 base PDF columns are date, voucher type, particulars, voucher number, rate,
            // inward quantity and value, outward quantity and value, closing quantity and
            // narration. Profit adds cost, gross profit and percent, giving 14. MRP and warehouse
            // add one each, so profit plus MRP gives 15. Every row added later must fill exactly
            // this many cells.
            int number_of_columns = 11;
            if (showProfit) {
                number_of_columns = 14;
            }
            if (mrpPref) {
                number_of_columns++;
            }
            if (showWarehouse) {
				number_of_columns++;
			}
            
    		table = new com.lowagie.text.pdf.PdfPTable(number_of_columns);
            table.setWidthPercentage(100);
        }
        // The opening balance is taken as of the effective start date. For a web-logged-in user it
        // is limited to the selected warehouse unless that selection is blank or "all". Services
        // keep zero and an empty label.
        double invValue = 0, itemUnitsLeft = 0;
        String openingStockWithSymbol = "";
        if (!itemIsService) {
            if (BKConstants.isUserBkWebLogined(this)) {
                boolean isAllWarehouseOption = false;
                if (BKConstants.isNullOrBlank(selectedWarehouse) || selectedWarehouse.equals(getString(R.string.all))) {
                    isAllWarehouseOption = true;
                }
                itemUnitsLeft = dh.getItemUnitsLeft(itemName, from_date, true, isAllWarehouseOption ? null : selectedWarehouse);
            } else {
                itemUnitsLeft = dh.getItemUnitsLeft(itemName, from_date, true, null);
            }
            invValue = dh.getItemInvValue(itemName, from_date, true);

            dh.getSymbol(itemName);
			openingStockWithSymbol = dh.convertDecimalUnitsToHyphen(itemName,itemUnitsLeft,true,false, false, nfQty)[0];
        }
        
        if(accountName == null && !itemIsService) {
            if (BKConstants.isUserBkWebLogined(this)) {
                myHTML += "<tr><td><font style=\"font-weight:bold;font-size:12px;\">" + getString(R.string.op_inv) + ": " +openingStockWithSymbol+"</font></td></tr>";
                myCSV += "\"" + getString(R.string.op_inv).toUpperCase() + ": " +openingStockWithSymbol + "\"\n";
                if (createPdf)
                    document.add(new Paragraph(getString(R.string.op_inv) + ": " + openingStockWithSymbol, myPDF.textStyleHeading));
            } else {
                // The opening line reads units X average rate = value, with the rate worked out as
                // value divided by units. For example, 10 units worth 250 prints "10 X 25.00 =
                // 250.00". Zero units print a rate of 0 instead of dividing by zero.
                myHTML += "<tr><td><font style=\"font-weight:bold;font-size:12px;\">" + getString(R.string.op_inv) + ": " + openingStockWithSymbol + " X " + numberFormat.format(itemUnitsLeft != 0 ? (invValue / itemUnitsLeft) : 0) + " = " + numberFormat.format(invValue) + "</font></td></tr>";
                myCSV += "\"" + getString(R.string.op_inv).toUpperCase() + ": " + openingStockWithSymbol + " X " + String.format(decimalFormat, itemUnitsLeft != 0 ? (invValue / itemUnitsLeft) : 0) + " = " + String.format(decimalFormat, invValue) + "\"\n";
                if (createPdf)
                    document.add(new Paragraph(getString(R.string.op_inv) + ": " + openingStockWithSymbol + " X " + numberFormat.format(itemUnitsLeft != 0 ? (invValue / itemUnitsLeft) : 0) + " = " + numberFormat.format(invValue), myPDF.textStyleHeading));
            }
        }
        myHTML+="</table>";
		if(createPdf)
        	table.setSpacingBefore(5);
		
    	// The HTML header has two rows. The first row groups inwards and outwards over two columns
    	// each, and the second row puts qty and value under them, with blank cells keeping the
    	// other columns aligned.
    	myHTML+="<table width=100&#37; cellpadding=3>";
    	myHTML+="<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"+getString(R.string.date)+"</td><td>"+getString(R.string.v_type)+"</td><td>"+getString(R.string.particulars)+"</td><td>"+getString(R.string.v_no)+"</td>";
    	if (mrpPref) {
    		myHTML+="<td>"+prefs.getString("mrpLabelPref", getString(R.string.mrp))+"</td>";
		}
    	if (showWarehouse) {
			myHTML+="<td>"+prefs.getString("warehouseColName", getString(R.string.warehouse))+"</td>";
		}

    	myHTML+="<td>"+getString(R.string.rate_per_unit)+"</td><td align='center' colspan=2>"+getString(R.string.inwards)+"</td><td align='center'  colspan=2>"+getString(R.string.outwards)+"</td>";
		myHTML+="<td align='center'>"+getString(R.string.closing)+" "+getString(R.string.qty)+"</td>";
		if (showProfit) {
            myHTML+="<td>"+getString(R.string.cost)+"</td>";
			myHTML+="<td>"+getString(R.string.gross_profit)+"</td>";
			myHTML+="<td>"+getString(R.string.profit_percent)+"</td>";
		}
		myHTML+="<td>"+getString(R.string.narration)+"</td></tr>";
		
		// The blank cells stand for date, voucher type, particulars, voucher number and rate, plus
		// MRP and warehouse when those are shown, so the qty/value labels sit under the grouped
		// headings above.
		myHTML+="<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td></td><td></td><td></td><td></td><td></td>";
		if (mrpPref) {
			myHTML+="<td></td>";
		}
		if (showWarehouse) {
			myHTML+="<td></td>";
		}
		myHTML+="<td align='center'>"+getString(R.string.qty)+"</td><td align='center'>"+getString(R.string.value)+"</td><td align='center'>"+getString(R.string.qty)+"</td><td align='center'>"+getString(R.string.value)+"</td><td></td>";
		if (showProfit) {
            myHTML+="<td /><td /><td />";
		}
		myHTML+="<td></td></tr>";
		
		// The CSV header is a single flat row, with separate inward and outward qty and value
		// columns in the same order as the data rows below.
		myCSV+="\""+getString(R.string.date).toUpperCase()+"\",\""+getString(R.string.v_type).toUpperCase()+"\",\""+getString(R.string.particulars).toUpperCase()+"\",\""+getString(R.string.v_no).toUpperCase()+"\",";
		if (mrpPref) {
			myCSV+="\""+prefs.getString("mrpLabelPref", getString(R.string.mrp)).toUpperCase()+"\",";
		}
		if (showWarehouse) {
			myCSV+="\""+prefs.getString("warehouseColName", getString(R.string.warehouse)).toUpperCase()+"\",";
		}
		myCSV+="\""+getString(R.string.rate_per_unit).toUpperCase()+"\",\""+getString(R.string.inwards).toUpperCase() +" "+ getString(R.string.qty).toUpperCase() +"\",\""+getString(R.string.inwards).toUpperCase() +" "+ getString(R.string.value).toUpperCase() +"\",\""
				+getString(R.string.outwards).toUpperCase() +" "+ getString(R.string.qty).toUpperCase() +"\",\""+getString(R.string.outwards).toUpperCase() +" "+ getString(R.string.value).toUpperCase() +"\",\""
				+getString(R.string.closing).toUpperCase()+" "+getString(R.string.qty).toUpperCase()+"\",";
		if (showProfit) {
			myCSV+="\""+getString(R.string.cost).toUpperCase()+"\",";
			myCSV+="\""+getString(R.string.gross_profit).toUpperCase()+"\",";
			myCSV+="\""+getString(R.string.profit_percent).toUpperCase()+"\",";
		}
		myCSV+="\""+ getString(R.string.narration).toUpperCase()+"\"\n";
		
		// The PDF header follows the column count set above. Inwards and outwards each take one
		// header cell spanning two columns, so the header row still fills exactly
		// number_of_columns.
		if(createPdf){
			table.addCell(myPDF.createCell(getString(R.string.date),(short) 0));
	    	table.addCell(myPDF.createCell(getString(R.string.v_type),(short) 0));
	    	table.addCell(myPDF.createCell(getString(R.string.particulars),(short) 0));
	    	table.addCell(myPDF.createCell(getString(R.string.v_no),(short) 0));
	    	if (mrpPref) {
				table.addCell(myPDF.createCell(prefs.getString("mrpLabelPref", getString(R.string.mrp)),(short) 0));
			}
	    	if (showWarehouse) {
				table.addCell(myPDF.createCell(prefs.getString("warehouseColName", getString(R.string.warehouse)),(short) 0));
			}
	    	table.addCell(myPDF.createCell(getString(R.string.rate_per_unit),(short) 0));
	        PdfPCell cell=myPDF.createCell(getString(R.string.inwards)+" "+getString(R.string.qty)+"/"+getString(R.string.value),(short) 0);
	        cell.setColspan(2);
	        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	    	table.addCell(cell);	    
	    	cell = myPDF.createCell(getString(R.string.outwards)+" "+getString(R.string.qty)+"/"+getString(R.string.value),(short) 0);
	        cell.setColspan(2);
	        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	    	table.addCell(cell);	    
	        table.addCell(myPDF.createCell(getString(R.string.closing)+" "+getString(R.string.qty),(short) 0));
	        if (showProfit) {
				table.addCell(myPDF.createCell(getString(R.string.cost), (short) 0));
				table.addCell(myPDF.createCell(getString(R.string.gross_profit), (short) 0));
				table.addCell(myPDF.createCell(getString(R.string.profit_percent), (short) 0));
			}
	        table.addCell(myPDF.createCell(getString(R.string.narration),(short) 0));
    	}
		
		// The running closing quantity starts at the opening units. Each inward row adds to it and
		// each outward row subtracts from it in cursor order, so the closing column is only
		// meaningful when the rows come sorted by date.
		double qtyAcc =itemUnitsLeft;
		double totalInwardsPerItem=0;
		double totalOutwardsPerItem=0;
		double totalInwardsValuePerItem=0;
		double totalOutwardsValuePerItem=0;
		double totalProfitPerItem = 0, costTotal=0;

		int purch_sale_id, invType;
		double units, rate, discount, mrp = 0, exchangeRate;
		String date="", date1="", dateNepali="", voucherType="", displayType="",
                account="", w_name = "", voucherNo="", 
				narration = null;
		
		String purchaseOrSale = "";
		boolean userBkWebLogined = BKConstants.isUserBkWebLogined(this);
		Cursor cr;
		
		// Goods rows come from purchase and sales details. Services use a separate service sales
		// query, which has no mrp, w_name or purOrSale columns, so those are read only for goods.
		if (!itemIsService) {
            cr = dh.getDetailsFromPurchasesSalesGivenItemAndDateRange(itemName, from_date, to_date,true);
		} else {
            cr = dh.getDetailsFromServiceSalesGivenServiceAndDateRange(itemName, from_date, to_date);
		}

		if(cr.moveToFirst()){
	        do{
	        	purch_sale_id=cr.getInt(cr.getColumnIndex("v_id"));
	        	units=cr.getDouble(cr.getColumnIndex("units"));
	        	discount=cr.getDouble(cr.getColumnIndex("discount"));
	        	rate=cr.getDouble(cr.getColumnIndex("rate"));
	        	date1=cr.getString(cr.getColumnIndex("date"));
	        	if (!itemIsService) {
					mrp=cr.getDouble(cr.getColumnIndex("mrp"));
					w_name=cr.getString(cr.getColumnIndex("w_name"));
					purchaseOrSale = cr.getString(cr.getColumnIndex("purOrSale"));
				}
	        	exchangeRate=cr.getDouble(cr.getColumnIndex("exchange_rate"));
	        	dateNepali="";
	        	if(nepaliDatePref){
	        		dateNepali=BKConstants.setNepaliDate(date1, nepaliDatePref,this);	        			
	        		date=dateNepali;
	        	}else{
	        		date=dh.dateSqliteToNormal(date1);
	        	}
				account=cr.getString(cr.getColumnIndex("debit"));
				String creditAccount=cr.getString(cr.getColumnIndex("credit"));
				narration=cr.getString(cr.getColumnIndex("narration"));
				voucherType=cr.getString(cr.getColumnIndex("v_type")); 
				voucherNo=cr.getString(cr.getColumnIndex("vch_no"));
				invType = cr.getInt(cr.getColumnIndex("invoice_type"));
				// Rows with no voucher type produce no output. A sales row with invoice_type 2 is
				// renamed to delivery challan before the voucher-type filter is applied, so
				// filtering on delivery challan matches those rows.
				if (voucherType!=null) {
					if (voucherType.equals(getString(R.string.v_type_sales)) && invType == 2) {
						voucherType = getString(R.string.delivery_challan);
					}
					if(vType==null || vType.equals(getString(R.string.all)) || vType.equals(voucherType)){
					displayType=voucherType;
					// Sales and purchase returns are shown under the credit note and debit note
					// headings set in preferences. The untranslated voucherType is still what the
					// inward and outward checks below test.
					if (voucherType.equals(getString(R.string.v_type_sr))) {
						displayType = prefs.getString("creditNoteHeadingPref", getString(R.string.credit_note));
					} else if(voucherType.equals(getString(R.string.v_type_pr))) {
						displayType = prefs.getString("debitNoteHeadingPref", getString(R.string.debit_note));
	        		} else if (voucherType.equals(getString(R.string.delivery_challan))) {
						displayType = getString(R.string.delivery_challan);
					}
	        		// For purchases, sales and both kinds of return, the rate is reduced by the
	        		// line discount percent. For example, a rate of 200 with a 10% discount
	        		// becomes 180.
	        		if (voucherType.equals(getString(R.string.v_type_purchase)) || voucherType.equals(getString(R.string.v_type_sr)) ||
	        				voucherType.equals(getString(R.string.v_type_sales)) || voucherType.equals(getString(R.string.v_type_pr))) {
						rate = rate * (1 - discount/100);
					}
					// Under composition, purchases and sales returns add the voucher's item tax,
					// spread over its quantity, to the rate. For example, 36 of CGST, SGST, CESS
					// and IGST together over 4 units adds 9 per unit. A zero quantity leaves the
					// rate as it is.
					if(dh.isCompositionOn() && (voucherType.equals(getString(R.string.v_type_purchase)) || voucherType.equals(getString(R.string.v_type_sr)))) {
						//Get Itemwise Tax
						GstrlHsnSummary gstrlHsnSummary = new GstrlHsnSummary();
						String []goodsData = BKConstants.getHSNSummaryOfItem(dh.getFinYear(),to_date,itemName,"","","", !itemIsService,gstrlHsnSummary, false,purch_sale_id,dh,this);
						String goodsDataString = goodsData[1];
						Gson gson = new Gson();
						GstrlHsnSummary goodsSummary = gson.fromJson(goodsDataString, GstrlHsnSummary.class);
						double tax = 0, totalQty = 0;
						totalQty = goodsSummary.getTotal_qty();
						tax = goodsSummary.getCgst()+goodsSummary.getSgst()+goodsSummary.getCess()+goodsSummary.getIgst();
						if (totalQty != 0)
							rate = rate + (tax/totalQty)*1;
					}
					// A selected warehouse keeps only rows from that warehouse. With no selection,
					// a non-admin with a warehouse list keeps only rows from those warehouses.
					// Inside the do-while, continue still moves the cursor to the next row.
					if (showWarehouse && selectedWarehouse != null && !selectedWarehouse.equals(getString(R.string.all))){
						if (!selectedWarehouse.equals(w_name)) {
							continue;
						}
					} else if (showWarehouse && !isAdmin && warehouseList != null
							&& !warehouseList.isEmpty()) {
						if (!warehouseList.contains(w_name)) {
							continue;
						}
					}
					// With an account filter, a row is kept when the account is on either the
					// debit or the credit side.
					if (accountName == null || accountName.equals(account) || accountName.equals(creditAccount)) {
						String []stock;
						// Inward rows are purchases, sales returns, and manufacturing, stock
						// journal or stock adjustment lines marked "purchase". For web-logged-in
						// users, vouchers whose credit account fails shouldShowVoucher are dropped
						// before any total is touched.
						if (voucherType.equals(getString(R.string.v_type_purchase)) || voucherType.equals(getString(R.string.v_type_sr)) ||
							((voucherType.equals(getString(R.string.manufacturing)) || voucherType.equals(getString(R.string.stock_journal))
													|| voucherType.equals(getString(R.string.stock_adjustment))) && purchaseOrSale.equals("purchase"))) {
							if (userBkWebLogined && !BKConstants.isNullOrBlank(creditAccount)) {
								if (!BKConstants.shouldShowVoucher(dh, userBkWebLogined, creditAccount)) {
									continue;
								}
							}
							qtyAcc = qtyAcc + units;
							totalInwards = totalInwards + units;
							totalInwardsPerItem += units;
							double totalRate = rate * units;
							totalInwardsValue = totalInwardsValue + totalRate;
							totalInwardsValuePerItem += totalRate;
							myHTML+="<tr><td>"+date+"</td><td>"+displayType+"</td><td>"+creditAccount+"</td><td>"+"<a href=\"bk://"+purch_sale_id+"\">"+voucherNo+"</a>"+"</td>";
							if (mrpPref) {
								myHTML+="<td>"+getMrp(mrp, exchangeRate)+"</td>";
							}
							if (showWarehouse) {
								myHTML+="<td>"+w_name+"</td>";
							}
							stock=dh.convertDecimalUnitsToHyphen(itemName, units, true, false, false, nfQty);
							myHTML+="<td align='right'>"+numberFormat.format(rate)+"</td><td align='right'>"+stock[0]+"</td><td align='right'>"+numberFormat.format(totalRate)+"</td><td><td>";
							// The running quantity is printed only for goods and only when no
							// account filter is set. With an account filter it is left blank,
							// since the listed rows are not all of the item's movements.
							if(accountName == null && !itemIsService) {
								stock=dh.convertDecimalUnitsToHyphen(itemName, qtyAcc, true, false, false, nfQty);
								myHTML+="<td align='right'>"+stock[0]+"</td></td>";
							} else {
								myHTML+="<td></td></td>";
							}
							if (showProfit) {
								myHTML+="<td /><td /><td />";
							}
							// A narration stored as "0" is printed as empty. The CSV and PDF rows
							// below apply the same rule.
							myHTML+="<td>"+(narration.equals("0")?"":narration)+"</td></tr>";
																	
			    			myCSV+="\""+date+"\",\""+displayType+"\",\""+creditAccount+"\",\""+voucherNo+"\",";
			    			if (mrpPref) {
								myCSV+="\""+getMrpCsv(mrp, exchangeRate)+"\",";
							}
							if (showWarehouse) {
								myCSV+="\""+w_name+"\",";
							}
							myCSV+="\""+String.format(decimalFormat, rate)+"\",\""+
									String.format(decimalFormatQty, units) +
									"\",\""+String.format(decimalFormat,totalRate)+"\",\"\",\"\",";
							if (accountName == null && !itemIsService) {				    			
				    			double openingBalanceInCsv=qtyAcc;
				    			myCSV+="\""+String.format(decimalFormatQty, openingBalanceInCsv) +"\",";
					    	} else {
								myCSV+="\"\",";
							}

							if (showProfit) {
								myCSV+="\"\",\"\",\"\",";
							}
			    			myCSV+="\""+(narration.equals("0")?"":narration)+"\"\n";

							// The inward PDF row puts blank cells in the two outward columns and
							// the three profit columns, so the row still fills number_of_columns.
							if(createPdf){
								table.addCell(myPDF.createCell(date,(short) 1));
		    			    	table.addCell(myPDF.createCell(displayType,(short) 1));
		    			    	table.addCell(myPDF.createCell(creditAccount,(short) 1));
		    			    	table.addCell(myPDF.createCell(voucherNo,(short) 1));
		    			    	if (mrpPref) {
									table.addCell(myPDF.createCell(getMrp(mrp, exchangeRate),(short) 1));
								}
		    			    	if (showWarehouse) {
									table.addCell(myPDF.createCell(w_name,(short) 1));
								}
								table.addCell(myPDF.createCell(numberFormat.format(rate),(short) 2));
			        			table.addCell(myPDF.createCell(nfQty.format(units),(short) 2));
			        			table.addCell(myPDF.createCell(numberFormat.format(totalRate),(short) 2));
			        			table.addCell(myPDF.createCell("",(short) 1));
			        			table.addCell(myPDF.createCell("",(short) 1));
			        			if(accountName == null && !itemIsService) {
									table.addCell(myPDF.createCell(nfQty.format(qtyAcc),(short) 2));
								} else {
									table.addCell(myPDF.createCell("",(short) 2));
								}

								if (showProfit) {
									table.addCell(myPDF.createCell("", (short) 1));
									table.addCell(myPDF.createCell("", (short) 1));
									table.addCell(myPDF.createCell("", (short) 1));
								}
								table.addCell(myPDF.createCell((narration.equals("0")?"":narration),(short) 1));
							}
						} else if (voucherType.equals(getString(R.string.v_type_sales)) || voucherType.equals(getString(R.string.delivery_challan)) || voucherType.equals(getString(R.string.v_type_pr)) ||
								((voucherType.equals(getString(R.string.manufacturing)) || voucherType.equals(getString(R.string.stock_journal))
								|| voucherType.equals(getString(R.string.stock_adjustment))) && purchaseOrSale.equals("sale"))) {
							if (userBkWebLogined && !BKConstants.isNullOrBlank(account)) {
								if (!BKConstants.shouldShowVoucher(dh, userBkWebLogined, account)) {
									continue;
								}
							}
							// Outward movement lowers the running quantity and adds to both the
							// per-item and the activity-wide outward totals.
							qtyAcc=qtyAcc-units;
							totalOutwards=totalOutwards+units;						
							totalOutwardsPerItem+=units;
							double totalRate = rate * units;
							totalOutwardsValue=totalOutwardsValue+totalRate;
							totalOutwardsValuePerItem+=totalRate;
							myHTML+="<tr><td>"+date+"</td><td>"+displayType+"</td><td>"+account+"</td><td>"+"<a href=\"bk://"+purch_sale_id+"\">"+voucherNo+"</a>"+"</td>";
							if (mrpPref) {
								myHTML+="<td>"+getMrp(mrp, exchangeRate)+"</td>";
							}
							if (showWarehouse) {
								myHTML+="<td>"+w_name+"</td>";
							}
							stock=dh.convertDecimalUnitsToHyphen(itemName, units, true, false, false, nfQty);
							myHTML+="<td align='right'>"+numberFormat.format(rate)+"</td><td><td><td align='right'>"+stock[0]+"</td><td align='right'>"+numberFormat.format(totalRate)+"</td>";
							if(accountName == null && !itemIsService) {
								stock=dh.convertDecimalUnitsToHyphen(itemName, qtyAcc, true, false, false, nfQty);
								myHTML+="<td align='right'>"+stock[0]+"</td></td>";
							} else {
								myHTML+="<td></td></td>";
							}

							// In outward rows the PDF cells up to the closing quantity are added
							// here. The profit and narration cells are added further down, in that
							// order, to match the header.
							if(createPdf){
								table.addCell(myPDF.createCell(date,(short) 1));
		    			    	table.addCell(myPDF.createCell(displayType,(short) 1));
		    			    	table.addCell(myPDF.createCell(account,(short) 1));
		    			    	table.addCell(myPDF.createCell(voucherNo,(short) 1));
		    			    	if (mrpPref) {
									table.addCell(myPDF.createCell(getMrp(mrp, exchangeRate),(short) 1));
								}
		    			    	if (showWarehouse) {
									table.addCell(myPDF.createCell(w_name,(short) 1));
								}
								table.addCell(myPDF.createCell(numberFormat.format(rate),(short) 2));
								table.addCell(myPDF.createCell("",(short) 1));
								table.addCell(myPDF.createCell("",(short) 1));
								table.addCell(myPDF.createCell(nfQty.format(units),(short) 2));
								table.addCell(myPDF.createCell(numberFormat.format(totalRate),(short) 2));
								if(accountName == null && !itemIsService) {
									table.addCell(myPDF.createCell(nfQty.format(qtyAcc),(short) 2));
								} else {
									table.addCell(myPDF.createCell("",(short) 2));
								}
							}
																
			    			myCSV+="\""+date+"\",\""+displayType+"\",\""+account+"\",\""+voucherNo+"\",";
			    			if (mrpPref) {
								myCSV+="\""+getMrpCsv(mrp, exchangeRate)+"\",";
							}
			    			if (showWarehouse) {
								myCSV+="\""+w_name+"\",";
							}
			    			myCSV+="\""+String.format(decimalFormat, rate)+"\",\"\",\"\"," +
									"\""+String.format(decimalFormatQty, units)+"\",\""+
									String.format(decimalFormat,totalRate) +"\",";
			    			if(accountName == null && !itemIsService) {
								double openingBalanceInCsv=qtyAcc;
								myCSV+="\""+String.format(decimalFormatQty, openingBalanceInCsv)+"\",";
							} else {
								myCSV+="\"\",";
							}
								// The profit columns are appended to the HTML, PDF and CSV row
								// before the narration. Cost is the inventory value that
								// getItemInvValue gives for these units of this voucher. Profit is
								// the sale value minus that cost, and the percent is profit over
								// cost.
								if (showProfit) {
									double invValuePerUnit = 0;
									double costValue = dh.getItemInvValue(Integer.toString(purch_sale_id), units, itemName, date1, false, true);
									costTotal+=costValue;
									invValuePerUnit = invValuePerUnit + costValue;
									double profitFromVoucher = totalRate - invValuePerUnit;
									double profitPercent = 0;
									// Both zero gives 0%, a zero cost with a non-zero sale gives
									// 100%, and otherwise profit over cost times 100. For example,
									// a sale of 500 against a cost of 400 gives a profit of 100
									// and 25%.
									if (invValuePerUnit == 0 && totalRate == 0) {
										profitPercent = 0;
									} else if (invValuePerUnit == 0) {
										profitPercent = 100;
									} else {
										profitPercent = BKConstants.divide(profitFromVoucher, invValuePerUnit) * 100;
									}
									myHTML += "<td align='right'>" + numberFormat.format(invValuePerUnit);
									myHTML += "<td align='right'>" + numberFormat.format(profitFromVoucher);
									myHTML += "<td align='right'>" + numberFormat.format(profitPercent);
									//PDF
									if (createPdf) {
										table.addCell(myPDF.createCell(numberFormat.format(invValuePerUnit),(short) 2));
										table.addCell(myPDF.createCell(numberFormat.format(profitFromVoucher),(short) 2));
										table.addCell(myPDF.createCell(numberFormat.format(profitPercent),(short) 2));
									}
									//CSV
									myCSV += "\"" + String.format(decimalFormat, invValuePerUnit) + "\",";
									myCSV += "\"" + String.format(decimalFormat, profitFromVoucher) + "\",";
									myCSV += "\"" + String.format(decimalFormat, profitPercent) + "\",";

									totalProfitPerItem += profitFromVoucher;

								}
							myHTML+="<td>"+(narration.equals("0")?"":narration)+"</td></tr>";
							
							if(createPdf){
				 	        	table.addCell(myPDF.createCell(narration.equals("0")?"":narration,(short) 1));
				 	        }
							
	    			    	myCSV+="\""+(narration.equals("0")?"":narration)+"\"\n";
						}
					}
					}
				}
	        } while(cr.moveToNext());
		}
		cr.close();
		
		// The closing balance is worked out as of the effective end date, with the same warehouse
		// rule as the opening balance. Its value is only looked up when the balance is non-zero,
		// so an empty stock shows a value of 0.
		double closingStockInCurrency = 0, closingBalance = 0;
		String closingStock = "";
		if(!itemIsService) {
            if (BKConstants.isUserBkWebLogined(this)) {
                boolean isAllWarehouseOption = false;
                if (BKConstants.isNullOrBlank(selectedWarehouse) || selectedWarehouse.equals(getString(R.string.all))) {
                    isAllWarehouseOption = true;
                }
                closingBalance = dh.getItemUnitsLeft(itemName, to_date, false, isAllWarehouseOption ? null : selectedWarehouse);
            } else {
                closingBalance = dh.getItemUnitsLeft(itemName, to_date, false, null);
            }
            if (closingBalance != 0) {
                closingStockInCurrency = dh.getItemInvValue(itemName, to_date, false);
            }
			closingStock = dh.convertDecimalUnitsToHyphen(itemName, closingBalance, true, false, false, nfQty)[0];
		}
		
		// The total row's blank span covers voucher type, particulars, voucher number and rate
		// (4), plus one each for MRP and warehouse, so the inward and outward totals line up under
		// their columns.
		int colspan=4;
		if (mrpPref) colspan++;
		if (showWarehouse) colspan++;

		String []quantityToDisplay=dh.convertDecimalUnitsToHyphen(itemName, totalInwardsPerItem, true, false, false, nfQty);
		String []qtyOutwards=dh.convertDecimalUnitsToHyphen(itemName, totalOutwardsPerItem, true, false, false, nfQty);
	    
    	myHTML+="<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"+getString(R.string.total)+"</td><td colspan='"+colspan+"'><td align='right'>"+quantityToDisplay[0]+"</td><td align='right'>"+numberFormat.format(totalInwardsValuePerItem)+"</td><td align='right'>"+qtyOutwards[0]+"</td><td align='right'>"+numberFormat.format(totalOutwardsValuePerItem)+"</td><td></td>";
        myCSV+="\""+getString(R.string.total)+"\",\"\",\"\",\"\",";
        if (mrpPref) {
			myCSV+="\"\",";
		}
        if (showWarehouse) {
			myCSV+="\"\",";
		}
        // This leading blank is the rate column. The blank after the outward value is the closing
        // quantity column. Profit totals and the narration cell follow after this.
        myCSV+="\"\",\""+quantityToDisplay[0]+"\",\""+String.format(decimalFormat,totalInwardsValuePerItem) +"\",\""+qtyOutwards[0]+"\",\""+String.format(decimalFormat,totalOutwardsValuePerItem)+"\",\"\",";
		if(createPdf){ 
			// The PDF total row has the label, three blanks, the optional MRP and warehouse
			// blanks, a blank for rate, four total cells and a blank for closing. The profit and
			// narration cells are added below.
			table.addCell(myPDF.createCell(getString(R.string.total),(short) 0));
			table.addCell(myPDF.createCell("",(short) 1));
			table.addCell(myPDF.createCell("",(short) 1));
			table.addCell(myPDF.createCell("",(short) 1));
			if (mrpPref) {
				table.addCell(myPDF.createCell("",(short) 1));
			}
			if (showWarehouse) {
				table.addCell(myPDF.createCell("",(short) 1));
			}
			table.addCell(myPDF.createCell("",(short) 1));
			table.addCell(myPDF.createCell(quantityToDisplay[0],(short) 3));
			table.addCell(myPDF.createCell(numberFormat.format(totalInwardsValuePerItem),(short) 3));
			
			table.addCell(myPDF.createCell(qtyOutwards[0],(short) 3));
			table.addCell(myPDF.createCell(numberFormat.format(totalOutwardsValuePerItem),(short) 3));
			table.addCell(myPDF.createCell("",(short) 1));
		}

		// The item's net gross percentage is total profit over total cost of its outward rows. For
		// example, a profit of 150 on a cost of 600 gives 25. It stays 0 when either total is 0.
		if (showProfit) {
			double netGrossPercentage = 0;
			if (totalProfitPerItem != 0 && costTotal != 0)
				netGrossPercentage = (totalProfitPerItem/costTotal)*100;
			myHTML +="<td align='right'>"+numberFormat.format(costTotal);
			myHTML +="<td align='right'>"+numberFormat.format(totalProfitPerItem);
			myHTML +="<td align='right'>"+numberFormat.format(netGrossPercentage);
			if (createPdf) {
				table.addCell(myPDF.createCell(numberFormat.format(costTotal),(short) 3));
				table.addCell(myPDF.createCell(numberFormat.format(totalProfitPerItem),(short) 3));
				table.addCell(myPDF.createCell(numberFormat.format(netGrossPercentage),(short) 3));
			}
			myCSV += "\"" + String.format(decimalFormat, costTotal) + "\",";
			myCSV += "\"" + String.format(decimalFormat, totalProfitPerItem) + "\",";
			myCSV += "\"" + String.format(decimalFormat, netGrossPercentage) + "\",";
		}
		myHTML+="<td></td></tr>";
	    myHTML+="</table>";
	    // The last blank cell fills the narration column of the total row before the finished
	    // table is added to the document.
	    if(createPdf) {
	    	table.addCell(myPDF.createCell("",(short) 1));
	    	document.add(table);
	    }
    	
    	myCSV+="\n";

    	// The closing line mirrors the opening line. Web-logged-in users see quantity only, and
    	// others see units X average rate = value, with a rate of 0 when the balance is zero.
    	if(accountName == null && !itemIsService) {
            if (BKConstants.isUserBkWebLogined(this)) {
                myHTML += "<font style=\"font-weight:bold;font-size:12px;\">" + getString(R.string.cl_inv) + ": " + closingStock
                        + "</font><br><br>";
                if (createPdf)
                    document.add(new Paragraph(getString(R.string.cl_inv) + ": " + closingStock, myPDF.textStyleHeading));
                myCSV += "\"" + getString(R.string.cl_inv).toUpperCase() + ": " + closingStock
                        + "\"";
            } else {
                myHTML += "<font style=\"font-weight:bold;font-size:12px;\">" + getString(R.string.cl_inv) + ": " + closingStock
                        + " X " + numberFormat.format((closingBalance != 0 ? (closingStockInCurrency / closingBalance) : 0)) + " = " + numberFormat.format(closingStockInCurrency)
                        + "</font><br><br>";
                if (createPdf)
                    document.add(new Paragraph(getString(R.string.cl_inv) + ": " + closingStock
                            + " X " + numberFormat.format((closingBalance != 0 ? (closingStockInCurrency / closingBalance) : 0)) + " = " + numberFormat.format(closingStockInCurrency), myPDF.textStyleHeading));
                myCSV += "\"" + getString(R.string.cl_inv).toUpperCase() + ": " + closingStock
                        + " X " + String.format(decimalFormat, (closingBalance != 0 ? (closingStockInCurrency / closingBalance) : 0)) + " = " + String.format(decimalFormat, closingStockInCurrency)
                        + "\"";
            }
            myCSV+="\n\n";
    	}
    	
    	// A blank line separates this item's block from the next item's in the PDF.
    	if(createPdf){
    		document.add(Chunk.NEWLINE);
    	}			
	}

	/**
	 * Closes the database helper opened by initializeDatabase, or leaves that to a LoadReport still
	 * running. The null check covers an activity that finished before the helper was created.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		if (dh!=null) {
			Log.i("On Destroy","inv item details");
			if (myTask != null && myTask.getStatus() != AsyncTask.Status.FINISHED) {
				myTask.cancel(true);
			} else {
				dh.close();
			}
		}
	}


    /**
     * Opens the company database whose name is stored in preferences. onCreate calls it before any
     * query, including the item-is-service check.
     */
    public void initializeDatabase(){
        String dbName=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences",dbName);
        dh = new DataHelper(dbName,this);
    }


	/**
	 * The stored range is split into year, month and day to seed the native picker. The month is
	 * reduced by one because DatePickerDialog counts months from zero, so "03" becomes index 2.
	 * from_date and to_date are only filled once loadWebView has read the extras.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID_START:
			String myDate[]=from_date.split("-");
			mMonth=Integer.valueOf(myDate[1])-1;
			mYear=Integer.valueOf(myDate[0]);
			mDay=Integer.valueOf(myDate[2]);
			return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);
		case DATE_DIALOG_ID_END:
			myDate=to_date.split("-");
			mMonth=Integer.valueOf(myDate[1])-1;
			mYear=Integer.valueOf(myDate[0]);
			mDay=Integer.valueOf(myDate[2]);
			return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);
		}
		return null;
	}
	
	/**
	 * Exports are written only when shared storage reports as mounted. Otherwise the export dialog
	 * shows an error toast.
	 */
	private boolean isExternalStorageAvail(){
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}
	
	/**
	 * Shows a cancelable progress dialog while loadWebView runs. Cancelling it cancels the task
	 * and closes the activity. When the task finishes, it hands a created PDF on to printing or to
	 * the share dialog.
	 */
	private class LoadReport extends AsyncTask<Void, Void, Boolean> {
        private final ProgressDialog dialog = new ProgressDialog(InvItemDetails.this);
		@Override
        protected void onPreExecute() {
            this.dialog.setMessage(getString(R.string.in_progress));
            this.dialog.setCancelable(true);
            this.dialog.setOnCancelListener(LoadReport -> {
                InvItemDetails.this.myTask.cancel(true);
                InvItemDetails.this.finish();
            });
            dialog.show();
        }

        /**
         * A DocumentException from PDF building is only logged. The task always reports success,
         * so onPostExecute goes on to the print and export steps.
         */
        protected Boolean doInBackground(final Void... args) {
            try {
				loadWebView();
            } catch (DocumentException e) {
				e.printStackTrace();
			}
            return true;
        }

        @Override
        protected void onCancelled(Boolean result) {
            if (isDestroyed() && dh != null) {
                dh.close();
            }
        }

        protected void onPostExecute(final Boolean success) {
        	if(this.dialog.isShowing()){
    			this.dialog.dismiss();    			
    		}
        	if (success) {
				boolean createPdf=false,cloudPrint=false;

				Bundle extras = getIntent().getExtras();
				if (extras != null) {
	    			createPdf=extras.getBoolean("create_pdf");
					cloudPrint=extras.getBoolean("cloud_print");
				}
				// This name must match the one loadWebView used when writing the PDF, so that the
				// file printed or shared here is the one just created.
				String fileName=dh.get_company_name()+fileTitle+from_date+" - "+to_date+".pdf";
		    	
		    	File bkDir=new File(BKConstants.getBKDirectoryPath(""));
		    	File file=new File(bkDir, fileName.replace("/", "_"));
		    	
		    	// With cloud_print set, the PDF is shared through the app's FileProvider authority
		    	// with the print activity. Otherwise, if create_pdf was set, the normal
		    	// post-export dialog is shown instead.
		    	if(cloudPrint) {
                    Toast.makeText(InvItemDetails.this, file.getAbsolutePath()+" "+ getString(R.string.created), Toast.LENGTH_LONG).show();
                    Uri uri= FileProvider.getUriForFile(InvItemDetails.this, "com.zalvimex.provider", file);
                    Intent i= new Intent(InvItemDetails.this, PrintDialogActivity.class);
                    i.setDataAndType(uri, "application/pdf");
                    i.putExtra("title", file.getAbsolutePath());
                    startActivity(i);
		    	}
		    	
		    	if (!cloudPrint && createPdf) {
                    dh.postExportReportDialog(file, dh.get_company_name()+": "+getString(R.string.inv_item)+" - "+dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to)+ " "+ dh.dateSqliteToNormal(to_date), "PDF",InvItemDetails.this);
                }
			}
        }
	}

	/**
	 * Re-applies the language chosen in preferences after a configuration change, so later
	 * getString calls keep using that language.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		setLocale();
	}

	/**
	 * Sets the process default Locale and this activity's resource configuration from the language
	 * preference, which defaults to "en". An empty preference leaves the configuration untouched.
	 */
	private void setLocale(){
		String localeChanged=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("languagePref","en");
		
		Configuration config = getResources().getConfiguration();
		
		if(localeChanged.length()>0){
			Locale locale=new Locale(localeChanged);
			Locale.setDefault(locale);
			config.locale=locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}

	/**
	 * Export choices map to indexes: 0 PDF, 1 CSV, 2 HTML, 3 print, 4 share as images. The
	 * branches below test these numbers directly, so reordering the list would send each choice to
	 * the wrong branch.
	 */
	@Override
	public void exportButtonClicked() {
		final CharSequence[] items = { "PDF", "CSV/Excel", "HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image)};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.export_as));
		builder.setItems(items, (dialog, which) -> {
			if (isExternalStorageAvail()) {
				File bkDir=new File(BKConstants.getBKDirectoryPath(""));
		    	// The report directory is created on first export so that the file writes below
		    	// can succeed.
		    	if(!bkDir.exists()){
		    		bkDir.mkdirs();
		    	}
		    	File file = null;
		    	if (which == 0) {
                    // In the accounting app with a print style other than "Print Style 2", or in
                    // browser mode where no WebView exists, the PDF is made by relaunching with
                    // create_pdf so that loadWebView writes it with iText. Otherwise the WebView
                    // itself is printed to a file.
                    String printStyle = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("webPrintStyleForReportPref", "Print Style 2");
                    if ((Singleton.INSTANCE.isAccountingApplication(this) && !printStyle.equals("Print Style 2")) || isZenfone) {
                        Intent intent = getIntent();
                        intent.putExtra("create_pdf", true);
                        intent.putExtra("cloud_print", false);
                        startActivity(intent);
                        finish();
                    } else {
                        final ProgressDialog pd = new ProgressDialog(InvItemDetails.this);
                        pd.setMessage(getString(R.string.in_progress));
                        pd.setCancelable(false);
                        pd.setIndeterminate(true);
                        pd.show();
                        // This file name differs from the iText one. It puts the "to" word between
                        // the dates and turns hyphens into underscores. An existing file is
                        // deleted first so the print job writes a fresh copy.
                        String fileName = dh.get_company_name()+fileTitle+from_date+"_"+getString(R.string.to)+"_"+to_date+".pdf";
                        fileName = fileName.replace("-","_").replace("/", "_");
                        file = new File(bkDir, fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        final File finalFile = file;
                        BKConstants.createWebPrintJob(this, webView, file.getAbsolutePath(), new BKConstants.PdfCreateListener() {
                            @Override
                            public void success() {
                                // The print callback may arrive after the user has left, so the
                                // dialog and share prompt are skipped once the activity is
                                // finishing or destroyed.
                                if (!isDestroyed() && !isFinishing()) {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    dh.postExportReportDialog(finalFile, dh.get_company_name() + ": " + fileTitle + " - " + dh.dateSqliteToNormal(from_date) + " - " + dh.dateSqliteToNormal(to_date), items[which].toString(), InvItemDetails.this);
                                }
                            }
                        });
                    }
		    	} else if (which == 3) {
                    if (isZenfone) {
                        Toast.makeText(this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dh.createWebPrintJob(webView, this);
                } else if (which == 1) {
		    		// The CSV is written as the bytes of myCSV in the platform default charset.
		    		// A write failure shows a toast and skips the post-export dialog below.
		    		String fileName=dh.get_company_name()+fileTitle+from_date+" - "+to_date+".csv";
			    	
			    	file=new File(bkDir, fileName.replace("/", "_"));
			    	
			    	try {
						FileOutputStream fOut = new FileOutputStream(file.getAbsolutePath());			    	
				    	fOut.write(myCSV.getBytes());
				    	fOut.close();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(InvItemDetails.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
						return;
					}		    				    	
		    	} else if (which == 2) {
		    		String fileName=dh.get_company_name()+fileTitle+from_date+" - "+to_date+".html";
			    	
			    	file=new File(bkDir, fileName.replace("/", "_"));
			    	
			    	try {
						FileOutputStream fOut = new FileOutputStream(file.getAbsolutePath());			    	
				    	fOut.write(myHTML.getBytes());
				    	fOut.close();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(InvItemDetails.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
						return;
					}
		    	} else if (which == 4) {
		    		if (isZenfone) {
		    		    Toast.makeText(this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
		    		    return;
		    		}

                    // Measuring with unspecified sizes makes the WebView report the height of its
                    // full content rather than the screen height, so the bitmap holds the whole
                    // report. This needs the whole-document drawing switched on in onCreate.
                    webView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
                    webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
                    webView.setDrawingCacheEnabled(true);
                    webView.buildDrawingCache();
                    Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas bigcanvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    int iHeight = bitmap.getHeight();
                    bigcanvas.drawBitmap(bitmap, 0, iHeight, paint);
                    webView.draw(bigcanvas);

                    if(bitmap != null) {
                        try {
                            ArrayList<Uri> fileList = new ArrayList<>();
                            int image_Height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            // split the capture into strips of at most 750 px
                            int noOfSplits = Math.abs((image_Height%750)==0?image_Height/750:(image_Height/750)+1);
                            int j=0;
                            // For example, a capture 1900 px tall gives 1900/750 = 2 with 400 left
                            // over, so 3 strips: two of 750 px and a last one of 1900 − 1500 = 400
                            // px. An exact multiple needs no extra strip.
                            for (int i = 0; i < noOfSplits; i++) {
                                Bitmap bmp;
                                if (i == noOfSplits-1)
                                    bmp = Bitmap.createBitmap(bitmap, 0, j, width, image_Height-(750*i));
                                else
                                    bmp=Bitmap.createBitmap(bitmap, 0, j, width, 750);
                                // Each strip is saved under a fixed name with its index, so each
                                // capture overwrites the images from the one before. The strip
                                // bitmap is recycled after saving, and the file is then shared
                                // through the FileProvider.
                                dh.saveToJPEG(bmp, "BKImage"+i+".png");
                                j=j+750;
                                bmp.recycle();

                                File imagesDir=new File(BKConstants.getBKDirectoryPath(""));
                                File imageFile = new File(imagesDir, "BKImage"+i+".png");
                                Uri uri = FileProvider.getUriForFile(InvItemDetails.this, "com.zalvimex.provider", imageFile);
                                fileList.add(uri);
                            }
                            bitmap.recycle();
                            Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                            // All strip files are shared in one multiple-send intent, with the
                            // company name as the subject.
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                            shareIntent.setType("image/*");
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,fileList);
                            startActivity(shareIntent);
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only CSV and HTML get the post-export dialog here, since the PDF paths show
                // their own dialogs when the file is ready.
                if (which == 1 || which == 2){
                    dh.postExportReportDialog(file, dh.get_company_name()+": "+getString(R.string.inv_item)+" - "+dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to)+ " "+ dh.dateSqliteToNormal(to_date), items[which].toString(),InvItemDetails.this);
                }
		    } else {
		    	Toast.makeText(InvItemDetails.this, getString(R.string.extern_storage_not_available)+" "+getString(R.string.export_failed), Toast.LENGTH_LONG).show();
		    } 
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Each successful result rebuilds the report by relaunching with updated extras. Code 0
	 * carries an account filter, EDIT_VOUCHER reloads after an edited voucher, and APPLY_FILTER
	 * carries a category and subcategory.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==0 && resultCode==RESULT_OK){
			String account_name=data.getStringExtra("account_name");
			
			Intent intent = getIntent();
			intent.putExtra("account_name", account_name);
			intent.putExtra("create_pdf", false);
			intent.putExtra("cloud_print", false);
			startActivity(intent);
			finish();
		}else if(resultCode==RESULT_OK && requestCode==EDIT_VOUCHER){
			restartActivity();
			//Restart activity from reloading view
			SharedPreferences.Editor editor = prefs.edit();
			// Sets the reloadView preference to true after the relaunch has been requested.
			editor.putBoolean("reloadView",true);
			editor.apply();

        } else if (requestCode == APPLY_FILTER && resultCode == RESULT_OK) {
            String itemCat=data.getStringExtra("itemCat");
            String itemSubcat=data.getStringExtra("itemSubcat");
            Intent intent = getIntent();
            intent.putExtra("itemCat", itemCat);
            intent.putExtra("itemSubcat", itemSubcat);
            intent.putExtra("create_pdf", false);
            intent.putExtra("cloud_print", false);
			startActivity(intent);
			finish();
        }
        // Handled whatever the result code. The report is relaunched only when the saved profit or
        // zero-quantity preference differs from the current field. The return skips the superclass
        // for this request code.
        if (requestCode == CONFIGURE_SETTINGS) {
            boolean showProfitPref = prefs.getBoolean("showProfitPref", false);
            boolean showZeroQtyItemPref = prefs.getBoolean("showZeroQtyItemPref", false);
            if (showProfitPref != showProfit || showZeroQtyItemPref != showZeroQtyItem ) {
                showProfit = showProfitPref;
                showZeroQtyItem = showZeroQtyItemPref;
                Intent intent = getIntent();
                intent.putExtra("show_profit", showProfit);
                intent.putExtra("showZeroQtyItem", showZeroQtyItem);
                intent.putExtra("create_pdf", false);
                intent.putExtra("cloud_print", false);
                startActivity(intent);
                finish();
            }
            return;
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Relaunches with the unchanged intent, so the same filters and dates are reloaded from the
	 * database.
	 */
	public void restartActivity(){
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
	
	/**
	 * Vouchers opened from the report use EDIT_VOUCHER, so a successful edit leads
	 * onActivityResult to rebuild the report.
	 */
	public void startVoucherActivity(Intent i) {
		startActivityForResult(i, EDIT_VOUCHER);
	}
	
	/**
	 * Formats the MRP for the screen and the PDF with the report's money format. getMrpCsv gives
	 * the plain decimal pattern used in CSV cells.
	 */
	private String getMrp(double mrp, double exchangeRate) {
		return numberFormat.format(mrp);
	}
	
	private String getMrpCsv(double mrp, double exchangeRate) {
		return String.format(decimalFormat, mrp);
	}

    /**
     * The Nepali picker opens on the current range and calls the same handlers as the native
     * picker, so both calendars go through the same checks.
     */
    private void showNepaliStartDatePicker() {
        nepaliDatePicker.showDatePickerDialog(from_date, "StartDatePicker", this::afterStartDateSelection);
    }

    private void showNepaliEndDatePicker() {
        nepaliDatePicker.showDatePickerDialog(to_date, "EndDatePicker", this::afterEndDateSelection);
    }

    /**
     * The picker month is counted from zero, so one is added before building the stored date
     * string. A start date after today or before the financial-year date is refused with a toast.
     * Only a valid start date opens the end-date picker.
     */
    private void afterStartDateSelection(int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        start_date = dh.returnDate(mYear, mMonth + 1, mDay);
        String finYear = dh.getFinYear();
        if (start_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(InvItemDetails.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
        } else if (start_date.compareTo(finYear) < 0 ) {
            Toast.makeText(InvItemDetails.this, getString(R.string.from_less_to_fin_yr)+" "+dh.dateSqliteToNormal(finYear), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(InvItemDetails.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
            boolean nepaliDatePref = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("nepaliDatePref", false);
            if (nepaliDatePref) {
                showNepaliEndDatePicker();
            } else {
                showDialog(DATE_DIALOG_ID_END);
            }
        }
    }

    /**
     * An end date after today is refused. Otherwise checkDates compares it with the start date
     * chosen just before.
     */
    private void afterEndDateSelection(int year, int month, int date) {
        mYear = year;
        mMonth = month;
        mDay = date;
        end_date = dh.returnDate(mYear, mMonth + 1, mDay);
        if (end_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(InvItemDetails.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
        } else {
            checkDates();
        }
    }

    /**
     * When the start date falls after the end date, a toast is shown and nothing changes.
     * Otherwise the report is relaunched with the new from_date and to_date. create_pdf and
     * cloud_print are cleared so the reload does not export.
     */
    private void checkDates() {
        if (start_date.compareTo(end_date) > 0) {
            Toast.makeText(InvItemDetails.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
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
	
}
