/*
 * Shows a GSTR-3B report for a date range, in an embedded WebView or behind a button that opens
 * the HTML in a browser when the isZenfone preference is set. onCreate sets the theme, checks
 * permissions, opens a DataHelper and starts LoadReport, which runs gstr3b() off the UI thread
 * behind a progress dialog. The calendar button chains two date pickers: the start pick is
 * checked, then the end picker opens. A valid range relaunches this activity with from_date and
 * to_date extras. The JSON button writes masterGSTR3B to a file and hands it to a share dialog.
 */
package com.zalvimex;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebViewClient;
import com.zalvimex.model.AccTypeForGSTR3B;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import androidx.core.content.FileProvider;

public class DisplayGSTR3B extends ReportsBaseActivity {

	private WebView webView;
	String op_month = null;
	String cl_month = null;
	String start_date = null;
	String end_date = null;
	JSONObject masterGSTR3B;
	private DataHelper dh;
	private String noOfDecimal;
	String myHTML = null;
	String myCSV = null;
	private static final short CONFIGURE_SETTINGS = 2;
	/**
	 * Shared by both pickers and onCreateDialog; mMonth is zero-based, as DatePicker expects.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	static final int DATE_DIALOG_ID_START = 0;
	static final int DATE_DIALOG_ID_END = 1;
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// DatePicker months are zero-based, so picking the fourth month gives monthOfYear 3,
			// which is passed on as 4.
			start_date = dh.returnDate(mYear, mMonth + 1, mDay);
			String fin_year_start = dh.getFinYear();
			// The dates are compared as strings, so the order is only right while returnDate,
			// current_date and getFinYear share one fixed-width year-month-day layout.
			if (start_date.compareTo(dh.current_date()) > 0) {
				Toast.makeText(DisplayGSTR3B.this,
						getString(R.string.from_less_today), Toast.LENGTH_SHORT)
						.show();
			} else if (start_date.compareTo(fin_year_start) < 0) {
				Toast.makeText(
						DisplayGSTR3B.this,
						getString(R.string.from_less_to_fin_yr) + " "
								+ dh.dateSqliteToNormal(fin_year_start),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(DisplayGSTR3B.this,
						getString(R.string.end_date), Toast.LENGTH_SHORT)
						.show();
				// The end picker opens only after the start date passes both checks; a rejected
				// start leaves start_date set but opens nothing.
				showDialog(DATE_DIALOG_ID_END);
			}
		}
	};

	private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			end_date = dh.returnDate(mYear, mMonth + 1, mDay);
			if (end_date.compareTo(dh.current_date()) > 0) {
				Toast.makeText(DisplayGSTR3B.this,
						getString(R.string.to_less_last_date_month),
						Toast.LENGTH_SHORT).show();
			} else
				checkDates();
		}

		// Reached only after a valid start pick, so start_date is already set.
		private void checkDates() {
			if (start_date.compareTo(end_date) > 0) {
				Toast.makeText(DisplayGSTR3B.this,
						getString(R.string.from_less_to), Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent i = getIntent();
				i.putExtra("from_date", start_date);
				i.putExtra("to_date", end_date);
				// The launching intent is reused with the new range; finishing and then restarting
				// rebuilds the activity, so onCreate and LoadReport run again.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(i);
			}
		}
	};
	boolean isZenfone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, or the views would be inflated with the
		// default theme.
		int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"theme", R.style.CustomActionBarTheme);
		this.setTheme(theme);
		super.onCreate(savedInstanceState);

		// On a failed check the activity ends before the layout or dh exists, which is why
		// onDestroy checks dh for null.
		if (!UserPermissions.checkUserPermissions(this.getClass().toString(),
				null, null, null, this)) {
			finish();
			return;
		}
		
		// Check if User has permission for the report
		if (!UserPermissions.checkReportPermissions("GSTR-3B", this)) {
			finish();
			return;
		}
		
		// This must run before any WebView is created, so it comes ahead of the layout and the
		// WebView built below.
		WebView.enableSlowWholeDocumentDraw();
		
		setContentView(R.layout.display_inventory);

		applyEdgeToEdgeInsets(findViewById(android.R.id.content));

		BKConstants.findViews(this, findViewById(android.R.id.content));
		BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));

		FlurryEvent flurry = new FlurryEvent();
		flurry.logEvent(getClass().getSimpleName());

		initializeDatabase();

		getSupportActionBar().hide();
		RelativeLayout ll_reports_main = (RelativeLayout) findViewById(R.id.ll_reports_main);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		isZenfone = preferences.getBoolean("isZenfone", false);
		// In the else branch webView stays null; the report is reached only through the button,
		// which passes myHTML to the browser.
		if (!isZenfone) {

			RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			Params.addRule(RelativeLayout.ABOVE, R.id.report_menu);
			webView = new WebView(this);
			ll_reports_main.addView(webView, Params);
			WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			// File access lets the loaded report refer to local files.
			webSettings.setAllowFileAccess(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
		} else {
			RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			Params.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			Button button = new Button(this);
			button.setText(getString(R.string.open_in_browser));
			ll_reports_main.addView(button, Params);
			button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dh.loadReportInBrowser(false, myHTML, DisplayGSTR3B.this,
							false);
				}
			});
		}
		// The report loads in parallel on the thread pool rather than queuing behind other
		// AsyncTasks.
		new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		ImageButton exportBtn = (ImageButton) findViewById(R.id.bt_report_export);
		ImageButton calendarButton = (ImageButton) findViewById(R.id.bt_report_calendar);
		calendarButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Toast.makeText(DisplayGSTR3B.this,
						getString(R.string.start_date), Toast.LENGTH_SHORT)
						.show();
				showDialog(DATE_DIALOG_ID_START);
			}
		});
		exportBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				checkForPermissions(
						"android.permission.WRITE_EXTERNAL_STORAGE",
						DisplayGSTR3B.this);

			}
		});
		ImageButton settings_btn = (ImageButton) findViewById(R.id.bt_settings);
		settings_btn.setVisibility(View.VISIBLE);
		settings_btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent prefNumActivity = new Intent(DisplayGSTR3B.this,
						PreferencesReports.class);
				prefNumActivity.putExtra("class_name",
						DisplayGSTR3B.class.toString());
				prefNumActivity.putExtra("title",
						getString(R.string.configure));
				startActivityForResult(prefNumActivity, CONFIGURE_SETTINGS);
			}
		});

		TextView json_btn = (TextView) findViewById(R.id.bt_json);
		json_btn.setVisibility(View.VISIBLE);
		json_btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				File file, dir;
				dir = new File(BKConstants.getBKDirectoryPath(""));
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The file name is built from op_month and cl_month, so the JSON must be exported
				// only after they and masterGSTR3B are filled, or the name holds "null" and
				// toString fails.
				String file_name = dh.get_company_name() + "_GSTR3B_"
						+ op_month + " - " + cl_month + ".json";
				file = new File(dir, file_name);
				FileOutputStream f;
				try {
					f = new FileOutputStream(file.getAbsoluteFile());
					f.write(masterGSTR3B.toString().getBytes());
					f.close();
					dh.postExportJsonDialog(
							file,
							dh.get_company_name()
									+ ": GSTR3B - "
									+ dh.dateSqliteToNormal(op_month)
									+ " - "
									+ dh.dateSqliteToNormal(cl_month), "json",
							DisplayGSTR3B.this);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DisplayGSTR3B.this, getString(R.string.export_failed),
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	/**
	 * Managed dialogs are built once per id, so the pickers start on the op_month and cl_month
	 * values read the first time they are shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID_START:
			// op_month must be non-null and split by "-" into year, month and day; the month is
			// lowered by one for DatePicker.
			String[] start_date = op_month.split("-");
			mMonth = Integer.valueOf(start_date[1]) - 1;
			mYear = Integer.valueOf(start_date[0]);
			mDay = Integer.valueOf(start_date[2]);
			return new DatePickerDialog(this, mDateSetListenerStart, mYear,
					mMonth, mDay);
		case DATE_DIALOG_ID_END:
			String[] end_date = cl_month.split("-");
			mMonth = Integer.valueOf(end_date[1]) - 1;
			mYear = Integer.valueOf(end_date[0]);
			mDay = Integer.valueOf(end_date[2]);
			return new DatePickerDialog(this, mDateSetListenerEnd, mYear,
					mMonth, mDay);
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dh != null) {
			Log.i("On Destroy", "gstr3b");
			dh.close();
		}
		// The shared HTML is cleared so a later screen does not pick up this report.
		Singleton.INSTANCE.setMyHtml(null);

	}

	/**
	 * The database name comes from SharedPreferences under globalDatabaseName.
	 */
	public void initializeDatabase() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String globalDatabaseName = sp.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
		dh = new DataHelper(globalDatabaseName, this);
	}
	private class LoadReport extends AsyncTask<Void, Void, Boolean> {

		/**
		 * The dialog is built when the task is created, on the UI thread, before execution starts.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				DisplayGSTR3B.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.in_progress));
			// The dialog cannot be cancelled, which blocks the UI until gstr3b() returns.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... args) {

			gstr3b();
			// The result is always true, so onPostExecute does not act on it.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The check avoids dismissing a dialog that is already gone.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

	private boolean isExternalStorageAvail() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}


    /**
     * Runs in a fixed order: preferences and range, header, outward sales for 3.1 (a) and (b) and
     * 3.2, the nil/exempt summary for (c), reverse-charge purchases for (d) and 4(A)(3), SEZ
     * purchases for 4(A)(1), other taxed purchases for 4(A)(5), untaxed purchases for section 5,
     * then the JSON blocks and rendering. Later rows reuse earlier totals, such as reverse-charge
     * tax in net ITC, so the passes cannot be reordered freely. Only JSONException is caught; a
     * failing query ends the method.
     */
    private void gstr3b() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Parsed twice with Integer.valueOf just below; a value that is not a whole number throws
        // NumberFormatException before any query runs.
        noOfDecimal = sp.getString("noOfDecimalPref", "2");

        String currencyPref = sp.getString("currencyFormatPref", "en_US");
        // The preference holds a language and a country joined by an underscore. "en_US" splits
        // into {"en", "US"} and builds Locale("en", "US"), so amounts use that locale's grouping
        // and decimal marks. Index 1 is read without a length check, so the value must contain an
        // underscore.
        String[] currencyPrefArray =  currencyPref.split("_");

        NumberFormat formatter = NumberFormat.getNumberInstance(new Locale(currencyPrefArray[0], currencyPrefArray[1]));
        // Minimum and maximum are both set to the decimal count, so every figure shows exactly
        // that many places. With "2" under en_US, 1234.5 prints as 1,234.50 and 10.456 as 10.46.
        formatter.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        formatter.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));


        // Without extras the range fields keep their earlier values, which are null on a fresh
        // activity.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            op_month = extras.getString("from_date");
            cl_month = extras.getString("to_date");
        }

        String company_name = dh.get_company_name();
        // This switch reshapes the main sales query, its argument list, the v_id filter in the
        // sales loop, the zero-rate handling and the nil/exempt summary call, so all of these must
        // change together. It defaults to true and is read through Singleton, not through the
        // default preferences used above.
        boolean nilExemptItemValueB2bB2c= Singleton.INSTANCE.getSharedPreferences(this).getBoolean("nilExemptItemValueB2bB2c", true);

        // Per-invoice maps behind the drill-down tables. The two nested maps are keyed by place of
        // supply and then by a running counter; the flat ones are keyed by v_id as a string. All
        // are HashMaps, so their rows print in hash order, not in date order.
        HashMap<String, HashMap<String, Gstr3BModel>> unregisteredInvoices = new HashMap<>();
        HashMap<String, Gstr3BModel> importGoodsInvoices = new HashMap<>();
        HashMap<String, Gstr3BModel> reverseChargeInvoices = new HashMap<>();
        HashMap<String, Gstr3BModel> allOtherItcInvoices = new HashMap<>();
        HashMap<String, HashMap<String, Gstr3BModel>> compositionInvoices = new HashMap<>();

        // Starts a new page on every run, discarding any earlier myHTML. The company name appears
        // here and again in the legal-name row of the identity table.
        myHTML = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'><style>body{font-size:15px;}table,p{font-size:12px;}a{color:#000;}.itemTable{border-collapse: collapse;}</style></head><title>GSTR-3B</title><body style='font-family:calibri;'>" + "<font style='color:004071;font-weight:bold;text-transform:uppercase'>" + company_name;
        myHTML += "</font><br/><font style='font-weight:bold;'>GSTR3B</font><br>";
        // The same dateSqliteToNormal conversion used here for the period line is applied to every
        // invoice date in the detail tables.
        myHTML += dh.dateSqliteToNormal(op_month) + " To " + dh.dateSqliteToNormal(cl_month) + "</font><br><br>";

        // Shown in the identity table and stored under "gstin" in the JSON.
        String gst_company_id = dh.getCompanyGSTIN();

        myHTML += "<table class='itemTable' width='100%' cellpadding=3>";
        myHTML += "<tr><th style='text-align:left'>GSTIN";
        myHTML += "<th>" + gst_company_id;
        myHTML += "<tr><th style='text-align:left'>Legal name of the registered person<th colspan=15>" + company_name;
        myHTML += "</table>";
        myHTML += "<br><br>";

        masterGSTR3B = new JSONObject();
        try {
            masterGSTR3B.put("gstin", gst_company_id);
            // The return period is derived from op_month alone; cl_month plays no part in it.
            masterGSTR3B.put("ret_period", BKConstants.dateSqliteTommYYYY(op_month));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //3.1
        myHTML += "3.1\tDetail of Outward Supplies and Inward supplies liable to reverse charges<br>";
        // Header of the 3.1 summary table. Its data rows are appended only after the sales loop,
        // the nil/exempt summary and the reverse-charge pass have produced their totals, so the
        // table stays open across that code and is closed after row (e).
        myHTML += "<table class='itemTable' width='100%' cellpadding=3 border=1>";
        myHTML += "<tr style='background:#e3edff; color:black;'>";
        myHTML += "<th>Nature of Supplies";
        myHTML += "<th>Total Taxable Value";
        myHTML += "<th>Integrated Tax";
        myHTML += "<th>Central Tax";
        myHTML += "<th>State/ UT Tax";
        myHTML += "<th>Cess";

        myHTML += "<tr style='background:#DDD9c4; color:black;'>";
        myHTML += "<th>1";
        myHTML += "<th>2";
        myHTML += "<th>3";
        myHTML += "<th>4";
        myHTML += "<th>5";
        myHTML += "<th>6";


        // Local alias for dh.db, used only by the v_id list query below.
        SQLiteDatabase db = dh.db;
        ArrayList<String> v_id_arrayList = new ArrayList<String>();
        // Collects the v_ids that count for the range. The first half takes any voucher with a
        // nonzero amount credited to a name in the tax table; the second takes sales vouchers
        // whose nature_of_transaction is neither DEFAULT_ nor CANCELED_VOUCHER. The outer DISTINCT
        // removes v_ids found by both halves. The list filters the sales loop and is passed to the
        // nil/exempt summary.
        String query_set_of_v_id_for_nil_exmpt_purchase = "SELECT DISTINCT v_id AS v_id FROM (SELECT DISTINCT(v_id) AS v_id FROM vouchers_all WHERE date BETWEEN ? AND ? AND credit IN (SELECT scheme_name FROM tax) AND amount <> 0 UNION ALL SELECT DISTINCT(v_id) AS v_id FROM vouchers WHERE date BETWEEN ? AND ? AND v_type = ? AND nature_of_transaction NOT IN ("+ EnterVoucher.NatureOfTransaction.DEFAULT_.value +", "+ EnterVoucher.NatureOfTransaction.CANCELED_VOUCHER.value +") ) final ORDER BY v_id";
        // Bind order follows the placeholders: the range for the first BETWEEN, the range again
        // for the second, then the localized sales v_type string for v_type = ?.
        Cursor c = db.rawQuery(query_set_of_v_id_for_nil_exmpt_purchase, new String[]{op_month, cl_month, op_month, cl_month, getString(R.string.v_type_sales)});
        if(c.moveToFirst()){
            do{
                int v_id = c.getInt(c.getColumnIndexOrThrow("v_id"));
                // Stored as strings because the loop tests membership with
                // contains(String.valueOf(v_id)); each such test scans the whole list.
                v_id_arrayList.add(String.valueOf(v_id));
            }while (c.moveToNext());
        }
        c.close();

        // With nil/exempt item values enabled, sales lines without tax are added to the vouchers_all rows
        String sql_about_nil_exempted_concept = nilExemptItemValueB2bB2c ? " WHERE date BETWEEN ? AND ?" : "";

        // With the flag off, all three pieces are empty, so the vouchers_all subquery of the main
        // query reads every row and only the outer v.date filter limits the range. With the flag
        // on, the subquery gets its own date filter plus a UNION ALL with synthetic untaxed sales
        // rows.
        sql_about_nil_exempted_concept += nilExemptItemValueB2bB2c ? " UNION ALL " : "";
        // Adds one zero-amount row per sales voucher and scheme for lines without tax. These are
        // item_mode 1 vouchers with no voucher_tax scheme, and item_mode 0 vouchers whose sales
        // line scheme is empty or contains the literal text GST@0% (ESCAPE '|' makes the second %
        // literal). A voucher needs at least one sales line to appear. The scheme is resolved
        // through tax_group when it names a group and becomes the credit; the voucher's debit
        // stays. SEZ-exempt and export-exempt vouchers are left out.
        sql_about_nil_exempted_concept += nilExemptItemValueB2bB2c ? " SELECT      v_id,      CASE WHEN v_type = '"+ getString(R.string.v_type_sales) +"' OR v_type = '"+ getString(R.string.v_type_pr) +"' THEN debit ELSE Scheme_name END AS debit,      CASE WHEN v_type = '"+ getString(R.string.v_type_purchase) +"' OR v_type = '"+ getString(R.string.v_type_sr) +"' THEN credit ELSE Scheme_name END AS credit,      0 AS amount, date  FROM      (          SELECT              v.v_id, v.v_type, v.debit, v.credit, v.date,              CASE WHEN v.item_mode = 1 THEN IFNULL(IFNULL(vt_tg.scheme_name,vt.scheme_name), '') ELSE IFNULL(IFNULL(s_tg.scheme_name,s.scheme_name), '') END AS scheme_name          FROM              vouchers v          LEFT JOIN              (SELECT voucher_id, scheme_name FROM voucher_tax) vt ON vt.voucher_id = v.v_id          LEFT JOIN              tax_group vt_tg          ON              vt.scheme_name=vt_tg.group_name          LEFT JOIN              sales s ON s.v_id = v.v_id          LEFT JOIN              tax_group s_tg          ON              s.scheme_name=s_tg.group_name          WHERE              v.v_type = '"+ getString(R.string.v_type_sales) +"'              AND v.date BETWEEN ? AND ?              AND (                  (v.item_mode = 1 AND (IFNULL(vt.scheme_name, '') = ''))                  OR                  (v.item_mode = 0 AND (s.scheme_name LIKE '%GST@0|%' ESCAPE '|' OR IFNULL(s.scheme_name, '') = ''))              )              AND s.item IS NOT NULL              AND IFNULL(nature_of_transaction,0)<>"+ EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value +" AND ifnull(nature_of_transaction,0)<>"+EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value+"      ) nilExItems GROUP BY v_id, scheme_name" : "";

        // Detail table for 3.1(a), opened by the (a) link. Its rows come from
        // outward_taxable_supply_zero_nil_exempted after the loop, and its totals row is added
        // after the summary row. The (b) to (e) tables below share the same ten-column layout.
        String outward_taxable_supply_zero_nil_exempted_HTML = "(a) Outward taxable supplies (other than zero rated, nil rated and exempted)<br>";
        outward_taxable_supply_zero_nil_exempted_HTML += "<table class='itemTable' width='100%' cellpadding=3 border=1>";
        outward_taxable_supply_zero_nil_exempted_HTML += "<tr style='background:#e3edff; color:black;'>";
        outward_taxable_supply_zero_nil_exempted_HTML += "<th>Particulars";
        outward_taxable_supply_zero_nil_exempted_HTML += "<th>Invoice Number";
        outward_taxable_supply_zero_nil_exempted_HTML += "<th>Invoice Date";
        outward_taxable_supply_zero_nil_exempted_HTML += "<th>Place Of Supply";
        outward_taxable_supply_zero_nil_exempted_HTML += "<th>Invoice Value";
        outward_taxable_supply_zero_nil_exempted_HTML += "<th>Taxable Value";
        outward_taxable_supply_zero_nil_exempted_HTML += "<th>Integrated Tax";
        outward_taxable_supply_zero_nil_exempted_HTML += "<th>Central Tax";
        outward_taxable_supply_zero_nil_exempted_HTML += "<th>State/UT Tax";
        outward_taxable_supply_zero_nil_exempted_HTML += "<th>Cess Tax";

        String outward_taxable_supply_zero_HTML = "(b) Outward taxable supplies (zero rated)<br>";
        outward_taxable_supply_zero_HTML += "<table class='itemTable' width='100%' cellpadding=3 border=1>";
        outward_taxable_supply_zero_HTML += "<tr style='background:#e3edff; color:black;'>";
        outward_taxable_supply_zero_HTML += "<th>Particulars";
        outward_taxable_supply_zero_HTML += "<th>Invoice Number";
        outward_taxable_supply_zero_HTML += "<th>Invoice Date";
        outward_taxable_supply_zero_HTML += "<th>Place Of Supply";
        outward_taxable_supply_zero_HTML += "<th>Invoice Value";
        outward_taxable_supply_zero_HTML += "<th>Taxable Value";
        outward_taxable_supply_zero_HTML += "<th>Integrated Tax";
        outward_taxable_supply_zero_HTML += "<th>Central Tax";
        outward_taxable_supply_zero_HTML += "<th>State/UT Tax";
        outward_taxable_supply_zero_HTML += "<th>Cess Tax";

        String other_outward_supply_nil_exempted_HTML = "(c) Other outward supplies, (Nil rated, exempted)<br>";
        other_outward_supply_nil_exempted_HTML += "<table class='itemTable' width='100%' cellpadding=3 border=1>";
        other_outward_supply_nil_exempted_HTML += "<tr style='background:#e3edff; color:black;'>";
        other_outward_supply_nil_exempted_HTML += "<th>Particulars";
        other_outward_supply_nil_exempted_HTML += "<th>Invoice Number";
        other_outward_supply_nil_exempted_HTML += "<th>Invoice Date";
        other_outward_supply_nil_exempted_HTML += "<th>Place Of Supply";
        other_outward_supply_nil_exempted_HTML += "<th>Invoice Value";
        other_outward_supply_nil_exempted_HTML += "<th>Taxable Value";
        other_outward_supply_nil_exempted_HTML += "<th>Integrated Tax";
        other_outward_supply_nil_exempted_HTML += "<th>Central Tax";
        other_outward_supply_nil_exempted_HTML += "<th>State/UT Tax";
        other_outward_supply_nil_exempted_HTML += "<th>Cess Tax";



        String inward_supply_reverse_charge_HTML = "(d) Inward supplies (liable to reverse charge)<br>";
        inward_supply_reverse_charge_HTML += "<table class='itemTable' width='100%' cellpadding=3 border=1>";
        inward_supply_reverse_charge_HTML += "<tr style='background:#e3edff; color:black;'>";
        inward_supply_reverse_charge_HTML += "<th>Particulars";
        inward_supply_reverse_charge_HTML += "<th>Invoice Number";
        inward_supply_reverse_charge_HTML += "<th>Invoice Date";
        inward_supply_reverse_charge_HTML += "<th>Place Of Supply";
        inward_supply_reverse_charge_HTML += "<th>Invoice Value";
        inward_supply_reverse_charge_HTML += "<th>Taxable Value";
        inward_supply_reverse_charge_HTML += "<th>Integrated Tax";
        inward_supply_reverse_charge_HTML += "<th>Central Tax";
        inward_supply_reverse_charge_HTML += "<th>State/UT Tax";
        inward_supply_reverse_charge_HTML += "<th>Cess Tax";

        // Unlike the other detail strings this one opens with a td cell, and it never receives
        // data rows, only the zero totals row further down.
        String non_gst_outward_supply_HTML = "<td>(e) Non GST outward supplies<br>";
        non_gst_outward_supply_HTML += "<table class='itemTable' width='100%' cellpadding=3 border=1>";
        non_gst_outward_supply_HTML += "<tr style='background:#e3edff; color:black;'>";

        non_gst_outward_supply_HTML += "<th>Particulars";
        non_gst_outward_supply_HTML += "<th>Invoice Number";
        non_gst_outward_supply_HTML += "<th>Invoice Date";
        non_gst_outward_supply_HTML += "<th>Place Of Supply";
        non_gst_outward_supply_HTML += "<th>Invoice Value";
        non_gst_outward_supply_HTML += "<th>Taxable Value";
        non_gst_outward_supply_HTML += "<th>Integrated Tax";
        non_gst_outward_supply_HTML += "<th>Central Tax";
        non_gst_outward_supply_HTML += "<th>State/UT Tax";
        non_gst_outward_supply_HTML += "<th>Cess Tax";


        //adding 2 queries because an amount may credit any of the tax or discount and account_type
        String sql = String.format(
                "SELECT a.v_id AS v_id, v.vch_no AS vch_no, CASE WHEN IFNULL(v.detail1,'')='' THEN IFNULL(v.debit,'') ELSE v.detail1 END AS particulars, v.place_of_supply AS place_of_supply, v.amount AS vchAmount, v.date AS vchDate, a.debit AS debit, a.credit AS credit, a.amount AS tax_amount, IFNULL(v.gstIndiaInvoice_type,0) AS gstIndiaInvoice_type, v.detail3 AS buyer_address, v.v_type AS v_type, IFNULL(v.nature_of_transaction,0) AS nature_of_transaction " +
                "FROM vouchers v " +
                "JOIN ( SELECT v_id, debit, credit, amount, date FROM vouchers_all %s ) a ON v.v_id = a.v_id " +
                "WHERE ( a.credit IN (SELECT scheme_name FROM tax JOIN account_detail ON scheme_name = aname) "+ (nilExemptItemValueB2bB2c ? " OR a.credit='' " : "") +" OR ( (IFNULL(v.nature_of_transaction,0)=%d OR IFNULL(v.nature_of_transaction,0)=%d) AND a.credit IN (SELECT aname FROM account_detail WHERE a_type='%s') AND a.debit != '%s' ) ) AND v.v_type='%s' AND v.date BETWEEN ? AND ? " +
                "UNION ALL " +
                "SELECT a.v_id AS v_id, v.vch_no AS vch_no, v.credit AS particulars, v.place_of_supply AS place_of_supply, v.amount AS vchAmount, v.date AS vchDate, a.debit AS debit, a.credit AS credit, -1 * a.amount AS tax_amount, IFNULL(v.gstIndiaInvoice_type,0) AS gstIndiaInvoice_type, v.detail3 AS buyer_address, v.v_type AS v_type, IFNULL(v.nature_of_transaction,0) AS nature_of_transaction " +
                "FROM vouchers v JOIN ( SELECT v_id, debit, credit, amount, date FROM vouchers_all %s ) a "+
                "ON v.v_id = a.v_id WHERE ( a.debit IN (SELECT scheme_name FROM tax JOIN account_detail ON scheme_name = aname) "+ (nilExemptItemValueB2bB2c ? " OR a.debit='' " : "") +" OR ( (IFNULL(v.nature_of_transaction,0)=%d OR IFNULL(v.nature_of_transaction,0)=%d) AND a.credit IN (SELECT aname FROM account_detail WHERE a_type='%s') AND a.debit != '%s' ) ) AND v.v_type='%s' AND v.date BETWEEN ? AND ?;", sql_about_nil_exempted_concept , EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value, EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value, getString(R.string.group_sales), getString(R.string.discount_on_sale), getString(R.string.v_type_sales), sql_about_nil_exempted_concept, EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value, EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value, getString(R.string.group_sales), getString(R.string.discount_on_sale), getString(R.string.v_type_sr));

        // Placeholders appear in the same order in both halves of the UNION. With the flag on, the
        // subquery's two date pairs (its own filter, then the synthetic rows) come before the
        // outer v.date pair, giving 6 arguments per half and 12 in all. With the flag off only the
        // outer pair exists and the list holds 4. Any change to the %s fragment needs a matching
        // change here.
        ArrayList<String> salesQueryArgs = new ArrayList<String>();
        for (int part = 0; part < 2; part++) {
            if (nilExemptItemValueB2bB2c) {
                salesQueryArgs.add(op_month);
                salesQueryArgs.add(cl_month);
                salesQueryArgs.add(op_month);
                salesQueryArgs.add(cl_month);
            }
            salesQueryArgs.add(op_month);
            salesQueryArgs.add(cl_month);
        }

        //Gstr3 for Sales
        Cursor cur = dh.db.rawQuery(sql, salesQueryArgs.toArray(new String[0]));

        // JSON arrays for 3.2. The first two receive one object per state from the aggregation
        // maps. supToUinHolders goes into the JSON unchanged, so uin_details is always an empty
        // array.
        JSONArray outwardTaxableInterstateToUnregisteredPersonsArray = new JSONArray();
        JSONArray outwardTaxbleCompositionArray = new JSONArray();
        JSONArray supToUinHolders = new JSONArray();

        // Per-state sums of IGST sales for 3.2, keyed by the code-and-name string built from the
        // buyer's place of supply; one map is for unregistered buyers and one for composition
        // buyers.
        HashMap<String,Gstr3BStateType> map_for_unregistered_state_type = new HashMap<String, Gstr3BStateType>();
        HashMap<String,Gstr3BStateType> map_for_composition_state_type = new HashMap<String, Gstr3BStateType>();

        // Keyed by v_id, so all tax lines of one sales voucher merge into a single row of the (a)
        // table. LinkedHashMap keeps the order in which vouchers first appear in the cursor.
        LinkedHashMap<String,Gstr3BModel> outward_taxable_supply_zero_nil_exempted = new LinkedHashMap<String, Gstr3BModel>();
        LinkedHashMap<String,Gstr3BModel> outward_taxable_supply_zero = new LinkedHashMap<String, Gstr3BModel>();

        // Taxable value per voucher and tax scheme, keyed by an integer index. Every lookup below
        // scans all entries and matches on getV_id() and getScheme_name(), so its cost grows with
        // the number of entries in the range.
        HashMap<Integer, DisplayGSTR1.Gstr1Model> map = dh.findTaxableValueForEveryVIdAndTaxSchemeName(op_month, cl_month, nilExemptItemValueB2bB2c);
        // Buyer registration remark and place of supply per v_id; the sales loop reads it only for
        // IGST rows, to split them for 3.2.
        HashMap<Integer, AccTypeForGSTR3B> accTypeForGSTR3BHashMap = dh.getAccTypeForGSTR3BHashMap(op_month, cl_month);

        // i is a running counter used only as the inner key of the 3.2 invoice maps. The totals
        // feed the 3.1 (a) and (b) summary rows, the totals of their detail tables, and the
        // osup_det and osup_zero JSON blocks.
        int i = 0;
        double total_total_taxable_value = 0;
        double total_total_igst = 0;
        double total_total_cgst = 0;
        double total_total_sgst = 0;
        double total_total_cess = 0;
        double total_bTaxableValue = 0;
        double total_bIgst = 0;

        // Each cursor row is one tax line, or one synthetic untaxed line, of a sales voucher or
        // sales return, so a voucher with CGST and SGST arrives as two rows and is merged further
        // down. Several branches leave through continue, and then nothing after the branch runs
        // for that row.
        if(cur.moveToFirst()) {
            do {
                int v_id = cur.getInt(cur.getColumnIndex("v_id"));
                // with nil/exempt item values on, only the vouchers of the v_id list are taken
                if(nilExemptItemValueB2bB2c && !v_id_arrayList.contains(String.valueOf(v_id))){
                    // With the flag on, rows of vouchers outside v_id_arrayList are dropped. This
                    // removes untaxed lines of sales vouchers whose nature is DEFAULT_ or
                    // CANCELED_VOUCHER and that have no nonzero tax credit.
                    continue;
                }

                String vch_no = cur.getString(cur.getColumnIndex("vch_no"));
                String vch_date = cur.getString(cur.getColumnIndex("vchDate"));
                String vType = cur.getString(cur.getColumnIndex("v_type"));

                // For sales the party is in debit and the tax account in credit; for sales
                // returns, the other v_type here, the sides swap. The party name read here only
                // labels the zero-rated (b) rows.
                String creditORdebitAsWellAsTaxName = "";
                if(vType.equals(getString(R.string.v_type_sales)))
                    creditORdebitAsWellAsTaxName = cur.getString(cur.getColumnIndex("debit"));
                else
                    creditORdebitAsWellAsTaxName = cur.getString(cur.getColumnIndex("credit"));

                // In the first UNION half, particulars is detail1 when it is set and the voucher's
                // debit otherwise; the second half always takes the voucher's credit. It labels
                // the (a) and 3.2 rows.
                String creditORdebitAsWellAsTaxName_forService = cur.getString(cur.getColumnIndex("particulars"));
                String account_name_tax_type = "";
                if(vType.equals(getString(R.string.v_type_sales)))
                    account_name_tax_type = cur.getString(cur.getColumnIndex("credit"));
                else
                    account_name_tax_type = cur.getString(cur.getColumnIndex("debit"));

                // Positive in the first UNION half and negated in the second, where the tax
                // account is debited. A sales return carrying 90 of tax therefore arrives as -90
                // and reduces every total it reaches.
                double taxAmount = cur.getDouble(cur.getColumnIndex("tax_amount"));
                cur.getString(cur.getColumnIndex("buyer_address"));
                int nature_of_transaction = cur.getInt(cur.getColumnIndex("nature_of_transaction"));

                String place_of_supply = cur.getString(cur.getColumnIndex("place_of_supply"));
                // The stored place of supply is reduced to a state code and expanded again to the
                // code-with-name form used in every detail row; null or empty stays empty.
                place_of_supply = (place_of_supply == null ||  place_of_supply.equals("")) ? "" : BKConstants.returnStateCodeWithStateName(BKConstants.returnStateCode(place_of_supply));

                double vchAmount = cur.getDouble(cur.getColumnIndex("vchAmount"));


                // Sums every map entry for this v_id and tax account. For example, entries (7,
                // "CGST@9", 1000) and (7, "CGST@9", 500) with a row for voucher 7 on account
                // "CGST@9" give 1500 and set foundAmount. With no match the value stays 0 and
                // foundAmount false, so the rate branches fall back to rebuilding the value from
                // the tax.
                boolean foundAmount = false;
                double get_taxable_amount = 0;
                for (Integer index : map.keySet()) {
                    if (map.get(index).getV_id().equals(String.valueOf(v_id))) {
                        DisplayGSTR1.Gstr1Model data = map.get(index);
                        if (data.getV_id().equals(String.valueOf(v_id)) && data.getScheme_name().equals(account_name_tax_type)) {
                            get_taxable_amount = get_taxable_amount + data.getTaxableValue();
                            foundAmount = true;
                        }
                    }
                }
                // Aligns the sign of the map value with the row. A return with -90 of tax and a
                // map value of 1000 gets a taxable value of -1000, so tax and taxable value move
                // together.
                boolean fillAmountAsNegative = taxAmount < 0;

                if(fillAmountAsNegative)
                    get_taxable_amount *= -1;

                double taxPercentage;
                double row_igst = 0;
                double row_cgst = 0;
                double row_sgst = 0;
                double row_cess = 0;
                boolean isIgst = false;

                // The account name is tested in this order: CGST, SGST/UTGST, IGST, cess
                // (case-insensitive), then exempt SEZ/export nature, then a blank account. The
                // first substring match wins, and a row matching none is skipped.
                if (account_name_tax_type.contains("CGST@")) {

                    taxPercentage = dh.getTaxPercentage(account_name_tax_type);

                    // Without a map entry the taxable value is rebuilt from the tax: a rate of 9
                    // with tax of 90 gives 100 * 90 / 9 = 1000. A zero rate leaves it at 0 here,
                    // and the zero-rate block below may refill it.
                    if (taxPercentage != 0)
                        get_taxable_amount = foundAmount ? get_taxable_amount : 100 * taxAmount / taxPercentage;
                    else
                        get_taxable_amount = 0;

                    total_total_cgst = total_total_cgst + taxAmount;
                    row_cgst = taxAmount;

                } else if (account_name_tax_type.contains("SGST@") || account_name_tax_type.contains("UTGST@")) {

                    // The rate is still read because the zero-rate check after the branches uses
                    // it; with a zero rate an SGST/UTGST line is then skipped entirely.
                    taxPercentage = dh.getTaxPercentage(account_name_tax_type);

                    total_total_sgst = total_total_sgst + taxAmount;
                    row_sgst = taxAmount;
                    // The SGST/UTGST half of an intra-state pair carries no taxable value. With
                    // CGST 90 at 9 and SGST 90 at 9, the voucher's taxable value is counted once
                    // as 1000, not twice as 2000.
                    get_taxable_amount = 0;
                } else if (account_name_tax_type.contains("IGST@")) {

                    taxPercentage = dh.getTaxPercentage(account_name_tax_type);
                    if (taxPercentage != 0) {
                        get_taxable_amount = foundAmount ? get_taxable_amount : 100 * taxAmount / taxPercentage;

                        // SEZ and export supplies go to (b) zero rated
                        if(nature_of_transaction == EnterVoucher.NatureOfTransaction.SALE_SEZ_TAXABLE.value || nature_of_transaction == EnterVoucher.NatureOfTransaction.EXPORT_TAXABLE.value){
                            // SEZ-taxable and export-taxable IGST lines are reported as zero-rated
                            // supplies under (b) and leave through continue, so they never reach
                            // the (a) totals, the (a) table or the 3.2 split.
                            total_bTaxableValue = total_bTaxableValue + get_taxable_amount;
                            total_bIgst = total_bIgst + taxAmount;
                            getOutwardTaxableSupplyZeroRated(outward_taxable_supply_zero, v_id, creditORdebitAsWellAsTaxName, vch_no, vch_date, place_of_supply, get_taxable_amount, taxAmount, vchAmount);
                            continue;
                        }
                    }
                    else
                        get_taxable_amount = 0;

                    // Only IGST rows set isIgst, which later routes them into the 3.2 inter-state
                    // breakdown.
                    total_total_igst = total_total_igst + taxAmount;
                    row_igst = taxAmount;
                    isIgst = true;

                } else if (account_name_tax_type.toLowerCase().contains("cess@")) {
                    // Like SGST, cess adds tax but no taxable value, so it never inflates a
                    // voucher's taxable amount.
                    taxPercentage = dh.getTaxPercentage(account_name_tax_type);
                    total_total_cess = total_total_cess + taxAmount;
                    row_cess = taxAmount;
                    get_taxable_amount = 0;
                } else if(nature_of_transaction == EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value || nature_of_transaction == EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value){
                    //Nil_rated, Exempted
                    double taxable_value = dh.findTaxableValueGivenVIdForExemptItemService(v_id, false,false);
                    // Reached when the account matched no tax pattern but the voucher's nature is
                    // SEZ-exempt or export-exempt. Such rows come from the query's clause for
                    // sales-group credits other than discount on sale. The value is
                    // dh.findTaxableValueGivenVIdForExemptItemService called with false and then
                    // true as second argument, and the two results are added. The row goes to (b)
                    // with zero tax and skips the rest of the loop.
                    double taxable_value_service = dh.findTaxableValueGivenVIdForExemptItemService(v_id, true,false);
                    taxable_value += taxable_value_service;

                    getOutwardTaxableSupplyZeroRated(outward_taxable_supply_zero, v_id, creditORdebitAsWellAsTaxName, vch_no, vch_date, place_of_supply, taxable_value, 0, vchAmount);

                    total_bTaxableValue += taxable_value;
                    continue;
                }
                else if(nilExemptItemValueB2bB2c && BKConstants.isNullOrBlank(account_name_tax_type)){
                    // Reached only with the flag on, by synthetic rows whose line has no scheme.
                    // The rate is set to 0 so the zero-rate block below fills their taxable value
                    // from the map.
                    taxPercentage = 0;
                    get_taxable_amount = 0;
                }
                else
                    continue;

                // Rows arriving here are CGST, SGST/UTGST, IGST other than SEZ/export, cess, or
                // blank-account rows. taxable_value_amount is what is added to (a) and to the 3.2
                // split.
                double taxable_value_amount = get_taxable_amount;
                if (taxPercentage == 0) {
                    // For a zero rate the row is dropped unless the flag is on. Zero-rate
                    // SGST/UTGST rows are always dropped, so a zero-rated intra-state pair is
                    // counted once, through its CGST row.
                    if (!nilExemptItemValueB2bB2c || account_name_tax_type.contains("SGST@") || account_name_tax_type.contains("UTGST@"))
                        continue;

                    // Zero-rate rows other than cess replace the taxable value with the map sum
                    // for this voucher and scheme, sign-aligned to the tax as before; with no map
                    // entry the value becomes 0. Zero-rate cess keeps the 0 set in its own branch.
                    if (!account_name_tax_type.toLowerCase().contains("cess@")) {
                        boolean found = false;
                        double taxable_value_amount_of_non_service = 0;
                        for (Integer index : map.keySet()) {
                            if (map.get(index).getV_id().equals(String.valueOf(v_id))) {
                                DisplayGSTR1.Gstr1Model data = map.get(index);
                                if (data.getV_id().equals(String.valueOf(v_id)) && data.getScheme_name().equals(account_name_tax_type)) {
                                    taxable_value_amount_of_non_service = taxable_value_amount_of_non_service + data.getTaxableValue();
                                    found = true;
                                }
                            }
                        }
                        if (fillAmountAsNegative)
                            taxable_value_amount_of_non_service *= -1;

                        taxable_value_amount = found ? taxable_value_amount_of_non_service : 0;
                    }
                }

                // With the flag on, the (a) total includes zero-rate and untaxed lines, because
                // they reach this point with a taxable value but no tax.
                total_total_taxable_value = total_total_taxable_value + taxable_value_amount;

                //3.2 inter-state supplies to unregistered and composition persons
                if (isIgst) {
                    // Only IGST rows enter the 3.2 split, including zero-rate IGST rows when the
                    // flag is on. The v_id must have an entry in accTypeForGSTR3BHashMap, or
                    // getRemark throws NullPointerException.
                    AccTypeForGSTR3B accTypeForGSTR3B = accTypeForGSTR3BHashMap.get(v_id);
                    String remark = accTypeForGSTR3B.getRemark();
                    // The state comes from the buyer data in accTypeForGSTR3BHashMap, not from the
                    // voucher place of supply used in the (a) table. It is normalized to the same
                    // code-with-name form that keys both state maps and both invoice maps.
                    String p = BKConstants.returnStateCodeWithStateName(BKConstants.returnStateCode(accTypeForGSTR3B.getPos()));
                    // A remark that is neither the composition string nor the regular registration
                    // string counts as unregistered, so empty or unknown remarks land in this
                    // list. Regular buyers are counted in (a) only.
                    if (!remark.equals(getString(R.string.gst_regn_type_composition)) && !remark.equals(getString(R.string.gst_regn_type_regular))) {
                        if (map_for_unregistered_state_type.containsKey(p)) {
                            Gstr3BStateType gstr3BStateType = map_for_unregistered_state_type.get(p);
                            double prev_taxable_value = gstr3BStateType.getTaxableValue();
                            // Taxable value and tax each pass through BKConstants.roundDouble with
                            // noOfDecimal before being added, so a state total is a sum of
                            // already-rounded row values. The (a) totals add unrounded values, so
                            // the two can differ in the last place.
                            double roundTaxableValue = BKConstants.roundDouble(taxable_value_amount, noOfDecimal);
                            gstr3BStateType.setTaxableValue(prev_taxable_value + roundTaxableValue);
                            gstr3BStateType.setTaxValue(gstr3BStateType.getTaxValue() + BKConstants.roundDouble(taxAmount, noOfDecimal));
                            // The stored Gstr3BStateType is the object just changed in place, so
                            // removing it and putting it back leaves the map holding the same
                            // entry.
                            map_for_unregistered_state_type.remove(p);
                            map_for_unregistered_state_type.put(p, gstr3BStateType);
                        } else {
                            Gstr3BStateType gstr3BStateType = new Gstr3BStateType();
                            gstr3BStateType.setPOS(p);
                            gstr3BStateType.setTaxableValue(BKConstants.roundDouble(taxable_value_amount, noOfDecimal));
                            gstr3BStateType.setTaxValue(BKConstants.roundDouble(taxAmount, noOfDecimal));
                            map_for_unregistered_state_type.put(p, gstr3BStateType);
                        }
                        // Each IGST row gets its own model under key i, so two IGST lines of one
                        // voucher appear as two rows of the 3.2 detail table, not one merged row.
                        // The inner map taken from unregisteredInvoices is the stored instance, so
                        // putting it back replaces it with itself.
                        if (unregisteredInvoices.containsKey(p)) {
                            HashMap<String, Gstr3BModel> hashMap = unregisteredInvoices.get(p);
                            Gstr3BModel gstr3BModel = new Gstr3BModel();
                            gstr3BModel.setV_id(v_id);
                            gstr3BModel.setInvoice_number(vch_no);
                            gstr3BModel.setInvoice_date(vch_date);
                            gstr3BModel.setPlace_of_supply(p);
                            gstr3BModel.setVchValue(vchAmount);
                            gstr3BModel.setTaxableValue(BKConstants.roundDouble(taxable_value_amount, noOfDecimal));
                            gstr3BModel.setTaxRate(taxPercentage);
                            gstr3BModel.setIgst(BKConstants.roundDouble(taxAmount, noOfDecimal));
                            gstr3BModel.setParticulars(creditORdebitAsWellAsTaxName_forService);
                            hashMap.put("" + i, gstr3BModel);
                            unregisteredInvoices.put(p, hashMap);
                        } else {
                            HashMap<String, Gstr3BModel> hashMap = new HashMap<String, Gstr3BModel>();
                            Gstr3BModel gstr3BModel = new Gstr3BModel();
                            gstr3BModel.setV_id(v_id);
                            gstr3BModel.setInvoice_number(vch_no);
                            gstr3BModel.setInvoice_date(vch_date);
                            gstr3BModel.setPlace_of_supply(p);
                            gstr3BModel.setVchValue(vchAmount);
                            gstr3BModel.setTaxableValue(BKConstants.roundDouble(taxable_value_amount, noOfDecimal));
                            gstr3BModel.setTaxRate(taxPercentage);
                            gstr3BModel.setIgst(BKConstants.roundDouble(taxAmount, noOfDecimal));
                            gstr3BModel.setParticulars(creditORdebitAsWellAsTaxName_forService);
                            hashMap.put("" + i, gstr3BModel);
                            unregisteredInvoices.put(p, hashMap);
                        }
                    } else if (remark.equals(getString(R.string.gst_regn_type_composition))) {
                        if (map_for_composition_state_type.containsKey(p)) {
                            Gstr3BStateType gstr3BStateType = map_for_composition_state_type.get(p);
                            double prev_taxable_value = gstr3BStateType.getTaxableValue();
                            double roundTaxableValue = BKConstants.roundDouble(taxable_value_amount, noOfDecimal);
                            gstr3BStateType.setTaxableValue(prev_taxable_value + roundTaxableValue);
                            gstr3BStateType.setTaxValue(gstr3BStateType.getTaxValue() + BKConstants.roundDouble(taxAmount, noOfDecimal));
                            map_for_composition_state_type.remove(p);
                            map_for_composition_state_type.put(p, gstr3BStateType);
                        } else {
                            Gstr3BStateType gstr3BStateType = new Gstr3BStateType();
                            gstr3BStateType.setPOS(p);
                            gstr3BStateType.setTaxableValue(BKConstants.roundDouble(taxable_value_amount, noOfDecimal));
                            gstr3BStateType.setTaxValue(BKConstants.roundDouble(taxAmount, noOfDecimal));
                            map_for_composition_state_type.put(p, gstr3BStateType);
                        }
                        if (compositionInvoices.containsKey(p)) {
                            HashMap<String, Gstr3BModel> hashMap = compositionInvoices.get(p);
                            Gstr3BModel gstr3BModel = new Gstr3BModel();
                            gstr3BModel.setV_id(v_id);
                            gstr3BModel.setInvoice_number(vch_no);
                            gstr3BModel.setInvoice_date(vch_date);
                            gstr3BModel.setPlace_of_supply(p);
                            gstr3BModel.setVchValue(vchAmount);
                            gstr3BModel.setTaxableValue(BKConstants.roundDouble(taxable_value_amount, noOfDecimal));
                            gstr3BModel.setTaxRate(taxPercentage);
                            gstr3BModel.setIgst(BKConstants.roundDouble(taxAmount, noOfDecimal));
                            gstr3BModel.setParticulars(creditORdebitAsWellAsTaxName_forService);
                            hashMap.put("" + i, gstr3BModel);
                            compositionInvoices.put(p, hashMap);
                        } else {
                            HashMap<String, Gstr3BModel> hashMap = new HashMap<String, Gstr3BModel>();
                            Gstr3BModel gstr3BModel = new Gstr3BModel();
                            gstr3BModel.setV_id(v_id);
                            gstr3BModel.setInvoice_number(vch_no);
                            gstr3BModel.setInvoice_date(vch_date);
                            gstr3BModel.setPlace_of_supply(p);
                            gstr3BModel.setVchValue(vchAmount);
                            gstr3BModel.setTaxableValue(BKConstants.roundDouble(taxable_value_amount, noOfDecimal));
                            gstr3BModel.setTaxRate(taxPercentage);
                            gstr3BModel.setIgst(BKConstants.roundDouble(taxAmount, noOfDecimal));
                            gstr3BModel.setParticulars(creditORdebitAsWellAsTaxName_forService);
                            hashMap.put("" + i, gstr3BModel);
                            compositionInvoices.put(p, hashMap);
                        }
                    }
                    // i advances for every IGST row, regular buyers included, so keys stay unique
                    // across both nested maps.
                    i++;
                }

                // A voucher already seen gets a fresh model whose amounts are the old ones plus
                // this row's. A CGST row (taxable 1000, CGST 90) followed by an SGST row (taxable
                // 0, SGST 90) yields taxable 1000, CGST 90 and SGST 90. Text fields come from the
                // latest row.
                if (outward_taxable_supply_zero_nil_exempted.containsKey(String.valueOf(v_id))) {
                    Gstr3BModel gstr3BModel = outward_taxable_supply_zero_nil_exempted.get(String.valueOf(v_id));
                    Gstr3BModel new_gstr3BModel = new Gstr3BModel();
                    new_gstr3BModel.setV_id(v_id);
                    new_gstr3BModel.setParticulars(creditORdebitAsWellAsTaxName_forService);
                    new_gstr3BModel.setInvoice_number(vch_no);
                    new_gstr3BModel.setInvoice_date(vch_date);
                    new_gstr3BModel.setPlace_of_supply(place_of_supply);
                    // The invoice value is kept from the first row, so a voucher's amount is shown
                    // once and not summed per tax line.
                    new_gstr3BModel.setVchValue(gstr3BModel.getVchValue());

                    new_gstr3BModel.setTaxableValue(gstr3BModel.getTaxableValue() + taxable_value_amount);
                    new_gstr3BModel.setIgst(gstr3BModel.getIgst() + row_igst);
                    new_gstr3BModel.setCgst(gstr3BModel.getCgst() + row_cgst);
                    new_gstr3BModel.setSgst(gstr3BModel.getSgst() + row_sgst);
                    new_gstr3BModel.setCess(gstr3BModel.getCess() + row_cess);

                    outward_taxable_supply_zero_nil_exempted.put(String.valueOf(v_id), new_gstr3BModel);
                } else {
                    // A voucher's first row starts its (a) entry with only the tax column of that
                    // row's kind set.
                    Gstr3BModel gstr3BModel = new Gstr3BModel();
                    gstr3BModel.setV_id(v_id);
                    gstr3BModel.setParticulars(creditORdebitAsWellAsTaxName_forService);
                    gstr3BModel.setInvoice_number(vch_no);
                    gstr3BModel.setInvoice_date(vch_date);
                    gstr3BModel.setPlace_of_supply(place_of_supply);
                    gstr3BModel.setVchValue(vchAmount);
                    gstr3BModel.setTaxableValue(taxable_value_amount);
                    gstr3BModel.setIgst(row_igst);
                    gstr3BModel.setCgst(row_cgst);
                    gstr3BModel.setSgst(row_sgst);
                    gstr3BModel.setCess(row_cess);
                    outward_taxable_supply_zero_nil_exempted.put(String.valueOf(v_id), gstr3BModel);
                }
            }
            while(cur.moveToNext());
        }
        // The sales cursor is closed before any later query opens its own cursor.
        cur.close();

        for (Map.Entry<String, Gstr3BModel> pair : outward_taxable_supply_zero_nil_exempted.entrySet()) {
            String key = pair.getKey();
            Gstr3BModel gstr3BModel = outward_taxable_supply_zero_nil_exempted.get(key);
            outward_taxable_supply_zero_nil_exempted_HTML += "<tr>";
            outward_taxable_supply_zero_nil_exempted_HTML += "<td>" + gstr3BModel.getParticulars();
            outward_taxable_supply_zero_nil_exempted_HTML += "<td align=right><a href=\"bk://"+ gstr3BModel.getV_id() +"\">"+ gstr3BModel.getInvoice_number();
            outward_taxable_supply_zero_nil_exempted_HTML += "<td align=right>" + dh.dateSqliteToNormal(gstr3BModel.getInvoice_date());
            outward_taxable_supply_zero_nil_exempted_HTML += "<td align=right>"+ gstr3BModel.getPlace_of_supply();
            outward_taxable_supply_zero_nil_exempted_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getVchValue());
            outward_taxable_supply_zero_nil_exempted_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getTaxableValue());
            outward_taxable_supply_zero_nil_exempted_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getIgst());
            outward_taxable_supply_zero_nil_exempted_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getCgst());
            outward_taxable_supply_zero_nil_exempted_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getSgst());
            outward_taxable_supply_zero_nil_exempted_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getCess());
        }

        // The (b) table reads getOutwardTaxableValue and getOutwardIgst, not the getters used for
        // (a). Only getOutwardTaxableSupplyZeroRated adds to this map. The central, state and cess
        // cells are always zero.
        for (Map.Entry<String, Gstr3BModel> pair : outward_taxable_supply_zero.entrySet()) {
            String key = pair.getKey();
            Gstr3BModel gstr3BModel = outward_taxable_supply_zero.get(key);
            outward_taxable_supply_zero_HTML += "<tr>";
            outward_taxable_supply_zero_HTML += "<td>" + gstr3BModel.getParticulars();
            outward_taxable_supply_zero_HTML += "<td align=right><a href=\"bk://"+ gstr3BModel.getV_id() +"\">"+ gstr3BModel.getInvoice_number();
            outward_taxable_supply_zero_HTML += "<td align=right>" + dh.dateSqliteToNormal(gstr3BModel.getInvoice_date());
            outward_taxable_supply_zero_HTML += "<td align=right>"+ gstr3BModel.getPlace_of_supply();
            outward_taxable_supply_zero_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getVchValue());
            outward_taxable_supply_zero_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getOutwardTaxableValue());
            outward_taxable_supply_zero_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getOutwardIgst());
            outward_taxable_supply_zero_HTML += "<td align=right>"+ formatter.format(0);
            outward_taxable_supply_zero_HTML += "<td align=right>"+ formatter.format(0);
            outward_taxable_supply_zero_HTML += "<td align=right>"+ formatter.format(0);
        }

        // Emits one summary row per state for the 3.2 table and one matching JSON object. The
        // HashMap decides the order, so the page and the JSON list states in the same unsorted
        // order.
        String unregistered_state_HTML = "";
        for (Map.Entry<String, Gstr3BStateType> entry : map_for_unregistered_state_type.entrySet()) {
            Gstr3BStateType gstr3BStateType = map_for_unregistered_state_type.get(entry.getKey());
            unregistered_state_HTML += "<tr><td><td>"+ gstr3BStateType.getPOS() +"<td align=right>" + formatter.format(gstr3BStateType.getTaxableValue()) + "<td align=right>" + formatter.format(gstr3BStateType.getTaxValue());

            try {
                JSONObject igst_json = new JSONObject();
                // pos carries only the state code, recovered from the code-with-name key. txval
                // and iamt are rounded again, although each addend was already rounded.
                igst_json.put("pos", BKConstants.returnStateCode(gstr3BStateType.getPOS()));
                igst_json.put("txval", BKConstants.roundDouble(gstr3BStateType.getTaxableValue(), noOfDecimal));
                igst_json.put("iamt", BKConstants.roundDouble(gstr3BStateType.getTaxValue(), noOfDecimal));
                outwardTaxableInterstateToUnregisteredPersonsArray.put(igst_json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Same rendering and JSON shape for composition buyers, feeding comp_details.
        String composition_state_HTML = "";
        for (Map.Entry<String, Gstr3BStateType> entry : map_for_composition_state_type.entrySet()) {
            Gstr3BStateType gstr3BStateType = map_for_composition_state_type.get(entry.getKey());
            composition_state_HTML += "<tr><td><td>"+ gstr3BStateType.getPOS() +"<td align=right>" + formatter.format(gstr3BStateType.getTaxableValue()) + "<td align=right>" + formatter.format(gstr3BStateType.getTaxValue());

            try {
                JSONObject igst_json = new JSONObject();
                igst_json.put("pos", BKConstants.returnStateCode(gstr3BStateType.getPOS()));
                igst_json.put("txval", BKConstants.roundDouble(gstr3BStateType.getTaxableValue() , noOfDecimal));
                igst_json.put("iamt", BKConstants.roundDouble(gstr3BStateType.getTaxValue() , noOfDecimal));
                outwardTaxbleCompositionArray.put(igst_json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //3.2 unregistered begins
        String unregistered_persons_HTML = "<td>Supplies made to Unregistered Persons<br><table class='itemTable' width='100%' cellpadding=3 border=1><tr style='background:#e3edff; color:black;'><th>Place of Supply<th>Particulars<th>Invoice Number<th>Invoice date<th>Invoice Value<th>Tax Rate<th>Taxable Value<th>Integrated Tax";

        // Detail page for supplies to unregistered persons: one shaded heading row per state, that
        // state's invoice rows, then a state subtotal. Rows inside a state follow the HashMap
        // order of the counter keys, not the cursor order.
        for (Map.Entry<String, HashMap<String, Gstr3BModel>> entry : unregisteredInvoices.entrySet()) {
            HashMap<String, Gstr3BModel> hashMap = unregisteredInvoices.get(entry.getKey());

            unregistered_persons_HTML += "<tr style='background:#DDD9c4; color:black;'><th colspan=8><a name =#'U"+entry.getKey()+"'>"+ entry.getKey()+"</a></tr>";

            double total_taxable_value = 0;
            double total_igst = 0;

            for (Map.Entry<String, Gstr3BModel> entry_2 : hashMap.entrySet()) {
                Gstr3BModel gstr3BModel = hashMap.get(entry_2.getKey());
                unregistered_persons_HTML += "<tr>";
                unregistered_persons_HTML += "<td>"+ gstr3BModel.getPlace_of_supply();
                unregistered_persons_HTML += "<td>"+ gstr3BModel.getParticulars();
                unregistered_persons_HTML += "<td><a href=\"bk://"+ gstr3BModel.getV_id() +"\">"+ gstr3BModel.getInvoice_number();
                unregistered_persons_HTML += "<td>"+ dh.dateSqliteToNormal(gstr3BModel.getInvoice_date());
                unregistered_persons_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getVchValue());
                unregistered_persons_HTML += "<td align=right>"+ gstr3BModel.getTaxRate();
                unregistered_persons_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getTaxableValue());
                unregistered_persons_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getIgst());

                unregistered_persons_HTML += "</tr>";

                // Subtotals add the stored rounded values, the same values the rows display.
                total_taxable_value = total_taxable_value + gstr3BModel.getTaxableValue();
                total_igst = total_igst +  gstr3BModel.getIgst();

            }
            unregistered_persons_HTML += "<tr>";
            unregistered_persons_HTML += "<th colspan='6' style='text-align:left'>Total";
            unregistered_persons_HTML += "<th style='text-align:right'>"+ formatter.format(total_taxable_value);
            unregistered_persons_HTML += "<th style='text-align:right'>"+ formatter.format(total_igst);
            unregistered_persons_HTML += "</tr>";

        }
        // Copied into a final local so the anonymous WebViewClient below can capture it; the
        // closing table tag is added here because the string is complete.
        final String finalTemp32U_HTML = unregistered_persons_HTML + "</table>";
        //3.2 unregistered ends

        //3.2 Composition begins
        String composition_persons_HTML = "<a name='Supplies2Composition'>Supplies made to Composition Taxable Persons<br><table class='itemTable' width='100%' cellpadding=3 border=1><tr style='background:#e3edff; color:black;'><th>Place of Supply<th>Particulars<th>Invoice Number<th>Invoice date<th>Invoice Value<th>Tax Rate<th>Taxable Value<th>Integrated Tax</tr>";
        // Same detail layout for composition buyers, reached through the Supplies2Composition
        // link.
        for (Map.Entry<String, HashMap<String, Gstr3BModel>> entry : compositionInvoices.entrySet()) {
            HashMap<String, Gstr3BModel> hashMap = compositionInvoices.get(entry.getKey());

            composition_persons_HTML += "<tr style='background:#DDD9c4; color:black;'><th colspan=8><a name =#'U"+entry.getKey()+"\">" + entry.getKey()+"</a></tr>";

            double total_taxable_value = 0;
            double total_igst = 0;

            for (Map.Entry<String, Gstr3BModel> e : hashMap.entrySet()) {
                Gstr3BModel gstr3BModel = hashMap.get(e.getKey());
                composition_persons_HTML += "<tr>";
                composition_persons_HTML += "<td>"+ gstr3BModel.getPlace_of_supply();
                composition_persons_HTML += "<td>"+ gstr3BModel.getParticulars();
                composition_persons_HTML += "<td><a href=bk://"+ gstr3BModel.getV_id() +">"+ gstr3BModel.getInvoice_number();
                composition_persons_HTML += "<td>"+ dh.dateSqliteToNormal(gstr3BModel.getInvoice_date());
                composition_persons_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getVchValue());
                composition_persons_HTML += "<td align=right>"+ gstr3BModel.getTaxRate();
                composition_persons_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getTaxableValue());
                composition_persons_HTML += "<td align=right>"+ formatter.format(gstr3BModel.getIgst());
                composition_persons_HTML += "</tr>";
                total_taxable_value = total_taxable_value + gstr3BModel.getTaxableValue();
                total_igst = total_igst + gstr3BModel.getIgst();
            }
            composition_persons_HTML += "<tr>";
            composition_persons_HTML += "<th colspan='6' style='text-align:left'>Total";
            composition_persons_HTML += "<th style='text-align:right'>"+ formatter.format(total_taxable_value);
            composition_persons_HTML += "<th style='text-align:right'>"+ formatter.format(total_igst);
            composition_persons_HTML += "</tr>";

        }
        final String finalTemp32C_HTML = composition_persons_HTML + "</table>";
        //3.2 Composition ends


        myHTML += "<tr>";
        // The 3.1 (a) summary row shows the loop totals; the link target "a" selects the (a)
        // detail table in shouldOverrideUrlLoading.
        myHTML += "<td><a href=bk://a>(a) Outward taxable supplies (other than zero rated, nil rated and exempted)</a>";
        myHTML += "<td align=right>"+ formatter.format(total_total_taxable_value);
        myHTML += "<td align=right>"+ formatter.format(total_total_igst);
        myHTML += "<td align=right>"+ formatter.format(total_total_cgst);
        myHTML += "<td align=right>"+ formatter.format(total_total_sgst);
        myHTML += "<td align=right>"+ formatter.format(total_total_cess);

        // The (a) detail total uses the same variables as the summary row, so the two always
        // agree.
        outward_taxable_supply_zero_nil_exempted_HTML += "<tr style='color:black;'><th colspan='5'  align=left>Total";
        outward_taxable_supply_zero_nil_exempted_HTML += "<th align=right>"+ formatter.format(total_total_taxable_value);
        outward_taxable_supply_zero_nil_exempted_HTML += "<th align=right>"+ formatter.format(total_total_igst);
        outward_taxable_supply_zero_nil_exempted_HTML += "<th align=right>"+ formatter.format(total_total_cgst);
        outward_taxable_supply_zero_nil_exempted_HTML += "<th align=right>"+ formatter.format(total_total_sgst);
        outward_taxable_supply_zero_nil_exempted_HTML += "<th align=right>"+ formatter.format(total_total_cess);


        myHTML += "<tr>";
        // Row (b) carries only taxable value and IGST; the central, state and cess cells are fixed
        // at zero.
        myHTML += "<td><a href=bk://b>(b) Outward taxable supplies (zero rated)</a>";
        myHTML += "<td align=right>"+ formatter.format(total_bTaxableValue);
        myHTML += "<td align=right>"+ formatter.format(total_bIgst);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);

        outward_taxable_supply_zero_HTML += "<tr style='color:black;'><th colspan='5'  align=left>Total";
        outward_taxable_supply_zero_HTML += "<th align=right>"+ formatter.format(total_bTaxableValue);
        outward_taxable_supply_zero_HTML += "<th align=right>"+ formatter.format(total_bIgst);
        outward_taxable_supply_zero_HTML += "<th align=right>"+ formatter.format(0);
        outward_taxable_supply_zero_HTML += "<th align=right>"+ formatter.format(0);
        outward_taxable_supply_zero_HTML += "<th align=right>"+ formatter.format(0);

        //NIL RATED, EXEMPTED
        Object[] data = BKConstants.generateNilRatedExceptedGSTR3B(op_month, cl_month,this, dh, nilExemptItemValueB2bB2c, v_id_arrayList);
        // data[0] holds HTML rows for the (c) detail table. Elements 1 to 8 are Double values, all
        // added into the (c) taxable value; the unboxing casts throw if any of them is not a
        // Double.
        other_outward_supply_nil_exempted_HTML += (String) data[0];

        // The (c) figure is the plain sum of those eight values: 100 and 200 with the rest zero
        // give 300. Row (c) never carries tax, so its tax cells and JSON amounts are zero.
        double cTaxableValue = (Double) data[1] + (Double) data[3] + (Double) data[5] + (Double) data[7] + (Double) data[2] + (Double) data[4] + (Double) data[6] + (Double) data[8];

        myHTML += "<tr>";
        myHTML += "<td><a href=bk://c>(c) Other outward supplies, (Nil rated, exempted)</a>";
        myHTML += "<td align=right>"+ formatter.format(cTaxableValue);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);

        other_outward_supply_nil_exempted_HTML += "<tr style='color:black;'><th colspan='5'  align=left>Total";
        other_outward_supply_nil_exempted_HTML += "<th align=right>"+ formatter.format(cTaxableValue);
        other_outward_supply_nil_exempted_HTML += "<th align=right>"+ formatter.format(0);
        other_outward_supply_nil_exempted_HTML += "<th align=right>"+ formatter.format(0);
        other_outward_supply_nil_exempted_HTML += "<th align=right>"+ formatter.format(0);
        other_outward_supply_nil_exempted_HTML += "<th align=right>"+ formatter.format(0);


        // These reverse-charge totals are shared by 3.1 (d), 4(A)(3), the net ITC line and the
        // isup_rev and ISRC JSON blocks.
        double gst_inward_supply_reverse_charge_total_taxable_value = 0;
        double gst_inward_supply_reverse_charge_total_taxable_value_igst = 0;
        double gst_inward_supply_reverse_charge_total_taxable_value_cgst = 0;
        double gst_inward_supply_reverse_charge_total_taxable_value_sgst = 0;

        // Selects every voucher with nature PURCHASE_REVERSE_CHARGE in the range, whatever its
        // v_type, ordered by date and v_id, so the (d) table lists them chronologically.
        Cursor inward_supply_liable_to_reverse_charge_c = dh.db.rawQuery("SELECT v_id, ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type, date, vch_no, place_of_supply, debit, credit, amount as vchAmt FROM vouchers WHERE ifnull(nature_of_transaction,0) = "+ EnterVoucher.NatureOfTransaction.PURCHASE_REVERSE_CHARGE.value +" AND date BETWEEN ? AND ? ORDER BY date, v_id;", new String[]{op_month, cl_month});
        if(inward_supply_liable_to_reverse_charge_c.moveToFirst()){

            do {
                int v_id = inward_supply_liable_to_reverse_charge_c.getInt(inward_supply_liable_to_reverse_charge_c.getColumnIndex("v_id"));

                int gst_invoice_type = inward_supply_liable_to_reverse_charge_c.getInt(inward_supply_liable_to_reverse_charge_c.getColumnIndex("gstIndiaInvoice_type"));
                String date = inward_supply_liable_to_reverse_charge_c.getString(inward_supply_liable_to_reverse_charge_c.getColumnIndex("date"));

                String voucherNo = inward_supply_liable_to_reverse_charge_c.getString(inward_supply_liable_to_reverse_charge_c.getColumnIndex("vch_no"));
                String place_of_supply = inward_supply_liable_to_reverse_charge_c.getString(inward_supply_liable_to_reverse_charge_c.getColumnIndex("place_of_supply"));
                inward_supply_liable_to_reverse_charge_c.getString(inward_supply_liable_to_reverse_charge_c.getColumnIndex("debit"));
                String party_name = inward_supply_liable_to_reverse_charge_c.getString(inward_supply_liable_to_reverse_charge_c.getColumnIndex("credit"));
                double invoice_amount = inward_supply_liable_to_reverse_charge_c.getDouble(inward_supply_liable_to_reverse_charge_c.getColumnIndex("vchAmt"));
                place_of_supply = (place_of_supply == null ||  place_of_supply.equals("")) ? "" : BKConstants.returnStateCodeWithStateName(BKConstants.returnStateCode(place_of_supply));

                double taxable_value_service = 0;
                double igst_amount = 0;
                double cgst_amount = 0;
                double sgst_amount = 0;
                // The taxable value per service is the sum of rate_per_unit * units over the
                // voucher's service_sales lines. Goods lines are not read, so a reverse-charge
                // voucher without service lines still adds a row, with zero value.
                Cursor inward_supply_liable_to_reverse_charge_cc = dh.db.rawQuery("SELECT service, sum(rate_per_unit*units) as taxableValue FROM service_sales WHERE v_id=? GROUP BY service;", new String[]{String.valueOf(v_id)});
                if(inward_supply_liable_to_reverse_charge_cc.moveToFirst()) {
                    do {

                        String service = inward_supply_liable_to_reverse_charge_cc.getString(inward_supply_liable_to_reverse_charge_cc.getColumnIndex("service"));
                        double taxableValue = inward_supply_liable_to_reverse_charge_cc.getDouble(inward_supply_liable_to_reverse_charge_cc.getColumnIndex("taxableValue"));
                        // The rate comes from the service's default tax account, not from any tax
                        // posted on the voucher, so the tax shown here is computed rather than
                        // read from the ledger.
                        String tax_name = dh.getDefaultTaxAccountOfItem(service, false);
                        double taxRate = dh.getTaxPercentage(tax_name);

                        gst_inward_supply_reverse_charge_total_taxable_value += taxableValue;
                        taxable_value_service = taxable_value_service + taxableValue;

                        // Interstate invoices put the whole rate into IGST: 1000 at 18 gives 180.
                        // Local invoices split it: 1000 * (18 / 2) / 100 gives 90 each to CGST and
                        // SGST. Any other invoice type adds to the taxable total but to no tax
                        // column.
                        if (gst_invoice_type == BKConstants.GST_INVOICE_TYPE_INTERSTATE){
                            double tax_amount = taxableValue * taxRate / 100;
                            gst_inward_supply_reverse_charge_total_taxable_value_igst += tax_amount;
                            igst_amount += tax_amount;
                        }
                        else if (gst_invoice_type == BKConstants.GST_INVOICE_TYPE_LOCAL){
                            double tax_amount = taxableValue * (taxRate / 2) / 100;
                            gst_inward_supply_reverse_charge_total_taxable_value_cgst += tax_amount;
                            gst_inward_supply_reverse_charge_total_taxable_value_sgst += tax_amount;
                            cgst_amount += tax_amount;
                            sgst_amount += tax_amount;
                        }

                    } while (inward_supply_liable_to_reverse_charge_cc.moveToNext());
                }

                // One (d) row per voucher, labelled with the party from the credit column; cess is
                // always zero.
                inward_supply_reverse_charge_HTML += "<tr>";
                inward_supply_reverse_charge_HTML += "<td>" + party_name;
                inward_supply_reverse_charge_HTML += "<td align=right><a href=bk://"+ v_id +">"+ voucherNo;
                inward_supply_reverse_charge_HTML += "<td align=right>"+ dh.dateSqliteToNormal(date);
                inward_supply_reverse_charge_HTML += "<td align=right>"+ place_of_supply;
                inward_supply_reverse_charge_HTML += "<td align=right>"+ formatter.format(invoice_amount);
                inward_supply_reverse_charge_HTML += "<td align=right>"+ formatter.format(taxable_value_service);
                inward_supply_reverse_charge_HTML += "<td align=right>"+ formatter.format(igst_amount);
                inward_supply_reverse_charge_HTML += "<td align=right>"+ formatter.format(cgst_amount);
                inward_supply_reverse_charge_HTML += "<td align=right>"+ formatter.format(sgst_amount);
                inward_supply_reverse_charge_HTML += "<td align=right>"+ formatter.format(0.0);


                // Keyed by v_id, so the 4(A)(3) detail table has one row per voucher.
                if (reverseChargeInvoices.containsKey(String.valueOf(v_id))) {
                    Gstr3BModel gstr3BModel = reverseChargeInvoices.get(String.valueOf(v_id));
                    Gstr3BModel new_gstr3BModel = new Gstr3BModel();
                    new_gstr3BModel.setV_id(v_id);
                    new_gstr3BModel.setParticulars(party_name);
                    new_gstr3BModel.setInvoice_number(voucherNo);
                    new_gstr3BModel.setInvoice_date(date);
                    new_gstr3BModel.setPlace_of_supply(place_of_supply);
                    new_gstr3BModel.setVchValue(gstr3BModel.getVchValue());
                    new_gstr3BModel.setTaxableValue(gstr3BModel.getTaxableValue() + BKConstants.roundDouble(taxable_value_service, noOfDecimal));
                    new_gstr3BModel.setIgst(gstr3BModel.getIgst() + igst_amount);
                    new_gstr3BModel.setCgst(gstr3BModel.getIgst() + cgst_amount);
                    new_gstr3BModel.setSgst(gstr3BModel.getIgst() + sgst_amount);
                    new_gstr3BModel.setCess(gstr3BModel.getCess() + 0.0);
                    reverseChargeInvoices.put(String.valueOf(v_id), new_gstr3BModel);
                }

                else {
                    Gstr3BModel gstr3BModel = new Gstr3BModel();
                    gstr3BModel.setV_id(v_id);
                    gstr3BModel.setParticulars(party_name);
                    gstr3BModel.setInvoice_number(voucherNo);
                    gstr3BModel.setInvoice_date(date);
                    gstr3BModel.setPlace_of_supply(place_of_supply);
                    gstr3BModel.setVchValue(invoice_amount);
                    gstr3BModel.setTaxableValue(taxable_value_service);
                    gstr3BModel.setIgst(igst_amount);
                    gstr3BModel.setCgst(cgst_amount);
                    gstr3BModel.setSgst(sgst_amount);
                    gstr3BModel.setCess(0.0);
                    reverseChargeInvoices.put(String.valueOf(v_id), gstr3BModel);
                }
                // The inner service cursor is closed at the end of each iteration, after the maps
                // and the HTML have been updated.
                inward_supply_liable_to_reverse_charge_cc.close();
            }while (inward_supply_liable_to_reverse_charge_c.moveToNext());

        }
        inward_supply_liable_to_reverse_charge_c.close();

        // Row (d) shows the computed reverse-charge totals, with cess fixed at zero.
        myHTML += "<tr>";
        myHTML += "<td><a href=bk://d>(d) Inward supplies (liable to reverse charge)</a>";
        myHTML += "<td align=right>"+ formatter.format(gst_inward_supply_reverse_charge_total_taxable_value);
        myHTML += "<td align=right>"+ formatter.format(gst_inward_supply_reverse_charge_total_taxable_value_igst);
        myHTML += "<td align=right>"+ formatter.format(gst_inward_supply_reverse_charge_total_taxable_value_cgst);
        myHTML += "<td align=right>"+ formatter.format(gst_inward_supply_reverse_charge_total_taxable_value_sgst);
        myHTML += "<td align=right>"+ formatter.format(0.0);

        inward_supply_reverse_charge_HTML += "<tr style='color:black;'><th colspan='5'  align=left>Total";
        inward_supply_reverse_charge_HTML += "<th align=right>"+ formatter.format(gst_inward_supply_reverse_charge_total_taxable_value);
        inward_supply_reverse_charge_HTML += "<th align=right>"+ formatter.format(gst_inward_supply_reverse_charge_total_taxable_value_igst);
        inward_supply_reverse_charge_HTML += "<th align=right>"+ formatter.format(gst_inward_supply_reverse_charge_total_taxable_value_cgst);
        inward_supply_reverse_charge_HTML += "<th align=right>"+ formatter.format(gst_inward_supply_reverse_charge_total_taxable_value_sgst);
        inward_supply_reverse_charge_HTML += "<th align=right>"+ formatter.format(0.0);

        myHTML += "<tr>";
        // Row (e) and its detail table are fixed at zero; no query feeds non-GST outward supplies.
        myHTML += "<td><a href=bk://e>(e) Non GST outward supplies</a>";
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);

        non_gst_outward_supply_HTML += "<tr style='color:black;'><th colspan='5'  align=left>Total";
        non_gst_outward_supply_HTML += "<th align=right>"+ formatter.format(0);
        non_gst_outward_supply_HTML += "<th align=right>"+ formatter.format(0);
        non_gst_outward_supply_HTML += "<th align=right>"+ formatter.format(0);
        non_gst_outward_supply_HTML += "<th align=right>"+ formatter.format(0);
        non_gst_outward_supply_HTML += "<th align=right>"+ formatter.format(0);

        // sup_details mirrors the five 3.1 rows: osup_det is (a), osup_zero is (b), osup_nil_exmp
        // is (c), isup_rev is (d) and osup_nongst is (e).
        try {
            JSONObject osup_det_json = new JSONObject();
            osup_det_json.put("txval", BKConstants.roundDouble(total_total_taxable_value , noOfDecimal));
            osup_det_json.put("iamt", BKConstants.roundDouble(total_total_igst , noOfDecimal));
            osup_det_json.put("camt", BKConstants.roundDouble(total_total_cgst , noOfDecimal));
            osup_det_json.put("samt", BKConstants.roundDouble(total_total_sgst , noOfDecimal));
            osup_det_json.put("csamt", BKConstants.roundDouble(total_total_cess , noOfDecimal));

            JSONObject osup_zero_json = new JSONObject();
            // osup_zero and the fixed-zero blocks put values as they are, while the other blocks
            // pass through roundDouble first.
            osup_zero_json.put("txval", total_bTaxableValue);
            osup_zero_json.put("iamt", total_bIgst);
            osup_zero_json.put("camt", 0);
            osup_zero_json.put("samt", 0);
            osup_zero_json.put("csamt", 0);

            JSONObject sup_details_json = new JSONObject();
            sup_details_json.put("osup_det", osup_det_json);
            sup_details_json.put("osup_zero", osup_zero_json);

            JSONObject osup_nil_exmp_json = new JSONObject();
            osup_nil_exmp_json.put("txval", BKConstants.roundDouble(cTaxableValue , noOfDecimal));
            osup_nil_exmp_json.put("iamt", 0);
            osup_nil_exmp_json.put("camt", 0);
            osup_nil_exmp_json.put("samt", 0);
            osup_nil_exmp_json.put("csamt", 0);
            sup_details_json.put("osup_nil_exmp", osup_nil_exmp_json);

            JSONObject isup_rev_json = new JSONObject();
            isup_rev_json.put("txval", BKConstants.roundDouble(gst_inward_supply_reverse_charge_total_taxable_value , noOfDecimal));
            isup_rev_json.put("iamt", BKConstants.roundDouble(gst_inward_supply_reverse_charge_total_taxable_value_igst , noOfDecimal));
            isup_rev_json.put("camt", BKConstants.roundDouble(gst_inward_supply_reverse_charge_total_taxable_value_cgst , noOfDecimal));
            isup_rev_json.put("samt", BKConstants.roundDouble(gst_inward_supply_reverse_charge_total_taxable_value_sgst , noOfDecimal));
            isup_rev_json.put("csamt", BKConstants.roundDouble(0.0 , noOfDecimal));
            sup_details_json.put("isup_rev", isup_rev_json);

            JSONObject osup_nongst_json = new JSONObject();
            osup_nongst_json.put("txval", 0);
            osup_nongst_json.put("iamt", 0);
            osup_nongst_json.put("camt", 0);
            osup_nongst_json.put("samt", 0);
            osup_nongst_json.put("csamt", 0);
            sup_details_json.put("osup_nongst", osup_nongst_json);

            // sup_details is attached only after all five blocks are built, so a JSONException
            // inside leaves the key out entirely.
            masterGSTR3B.put("sup_details", sup_details_json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        myHTML += "</table>";
        // The closing note text comes from the note_exempted_gstr string resource.
        myHTML += "<p style='color:#ff0000;text-align:left;'>"+ getString(R.string.note_exempted_gstr) +"</p>";
        myHTML += "<br><br>";

        //3.2
        myHTML += "3.2 Of the supplies shown in 3.1 (a) above, details of inter-State supplies made to unregistered persons, composition taxable persons and UIN holders<br>";
        // The 3.2 summary table: each group heading links to its detail page and is followed by
        // the state rows built earlier.
        myHTML += "<table class='itemTable' width='100%' cellpadding=3 border=1>";
        myHTML += "<tr style='background:#e3edff; color:black;'>";
        myHTML += "<th style='width:250px'>";
        myHTML += "<th>Place of Supply (State/UT)";
        myHTML += "<th>Total Taxable Value";
        myHTML += "<th>Amount of Integrated Tax";
        myHTML += "<tr style='background:#DDD9c4; color:black;'>";
        myHTML += "<th>1";
        myHTML += "<th>2";
        myHTML += "<th>3";
        myHTML += "<th>4";
        myHTML += "<tr>";
        myHTML += "<th colspan=4 style='text-align:left'><a href=bk://Supplies2Unregister>Supplies made to Unregistered Persons</a>";
        myHTML += unregistered_state_HTML;
        myHTML += "<tr>";
        myHTML += "<th colspan=4 style='text-align:left'><a href=bk://Supplies2Composition>Supplies made to Composition Taxable Persons</a>";
        myHTML += composition_state_HTML;
        myHTML += "<tr>";
        // The UIN-holder heading has no rows after it, matching the empty uin_details array.
        myHTML += "<th colspan=4 style='text-align:left'>Supplies made to UIN Holders";
        myHTML += "</table>";


        myHTML += "<br><br>";
        // Section 4 opens a five-column table whose rows are appended after each purchase pass
        // below.
        myHTML += "4. Eligible ITC<br>";
        myHTML += "<table class='itemTable' width='100%' cellpadding=3 border=1>";
        myHTML += "<tr style='background:#e3edff; color:black;'>";
        myHTML += "<th>Details";
        myHTML += "<th>Integrated Tax";
        myHTML += "<th>Central Tax";
        myHTML += "<th>State/ UT Tax";
        myHTML += "<th>Cess";
        myHTML += "<tr style='background:#DDD9c4; color:black;'>";
        myHTML += "<th>1";
        myHTML += "<th>2";
        myHTML += "<th>3";
        myHTML += "<th>4";
        myHTML += "<th>5";
        myHTML += "<tr>";
        myHTML += "<th colspan=5 style='text-align:left'>(A) ITC Available (whether in full or part)";


        // Sum of IGST on SEZ-taxable purchases, shown as 4(A)(1) and sent as IMPG.
        double itc_import_goods_igst = 0;

        // SEZ purchases are taken as import of goods
        sql = "SELECT a.v_id as v_id, v.vch_no as vch_no,v.date as date,v.amount as vchAmt, a.debit as debit, a.credit as credit, a.amount as tax_amount, ifnull(v.gstIndiaInvoice_type,0) as gstIndiaInvoice_type, v_type FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id WHERE a.debit IN (select scheme_name from tax join account_detail on scheme_name=aname) AND v.v_type=?  AND ifnull(v.nature_of_transaction,0) = "+ EnterVoucher.NatureOfTransaction.PURCHASE_SEZ_TAXABLE.value +" AND v.date BETWEEN ? AND ? UNION ALL SELECT a.v_id as v_id, v.vch_no as vch_no,v.date as date,v.amount as vchAmt, a.debit as debit, a.credit as credit, -1*a.amount as tax_amount, ifnull(v.gstIndiaInvoice_type,0) as gstIndiaInvoice_type, v_type FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id WHERE a.credit IN (select scheme_name from tax join account_detail on scheme_name=aname) AND v.v_type=? AND ifnull(v.nature_of_transaction,0) = "+ EnterVoucher.NatureOfTransaction.PURCHASE_SEZ_TAXABLE.value +" AND v.date BETWEEN ? AND ?;" ;
        // The first half takes purchases with the tax account debited; the second takes purchase
        // returns with it credited, negated. Only nature PURCHASE_SEZ_TAXABLE is read here; the
        // later pass takes every other nature.
        Cursor a_purchase = dh.db.rawQuery(sql, new String[]{getString(R.string.v_type_purchase), op_month, cl_month, getString(R.string.v_type_pr), op_month, cl_month});
        if(a_purchase.moveToFirst()) {
            do {
                int v_id = a_purchase.getInt(a_purchase.getColumnIndex("v_id"));
                String account_with_tax_type_rate = "";
                String purchase_ledger = "";

                String v_type = a_purchase.getString(a_purchase.getColumnIndex("v_type"));
                // For purchases the tax account is the debit and the supplier ledger the credit;
                // purchase returns swap the two.
                if(v_type.equals(getString(R.string.v_type_purchase))) {
                    purchase_ledger = a_purchase.getString(a_purchase.getColumnIndex("credit"));
                    account_with_tax_type_rate = a_purchase.getString(a_purchase.getColumnIndex("debit"));
                }
                else{
                    purchase_ledger = a_purchase.getString(a_purchase.getColumnIndex("debit"));
                    account_with_tax_type_rate = a_purchase.getString(a_purchase.getColumnIndex("credit"));
                }


                double taxAmount = a_purchase.getDouble(a_purchase.getColumnIndex("tax_amount"));
                String vchNo = a_purchase.getString(a_purchase.getColumnIndex("vch_no"));
                String date = a_purchase.getString(a_purchase.getColumnIndex("date"));


                double vchAmount = a_purchase.getDouble(a_purchase.getColumnIndex("vchAmt"));

                boolean foundAmount = false;
                double get_taxable_amount = 0;
                for (Integer index : map.keySet()) {
                    if (map.get(index).getV_id().equals(String.valueOf(v_id))) {
                        DisplayGSTR1.Gstr1Model model = map.get(index);

                        if (model.getV_id().equals(String.valueOf(v_id)) && model.getScheme_name().equals(account_with_tax_type_rate)) {
                            get_taxable_amount += model.getTaxableValue();
                            foundAmount = true;
                        }
                    }
                }
                // Flips the map value when the tax is negative, so returns reduce the taxable
                // value as well.
                if(taxAmount < 0)
                    get_taxable_amount *= -1;

                // Only IGST accounts count as import of goods; CGST, SGST or cess lines on an
                // SEZ-taxable purchase are read but add nothing.
                if (account_with_tax_type_rate.contains("IGST@")){

                    double taxPercentage = dh.getTaxPercentage(account_with_tax_type_rate);
                    itc_import_goods_igst = itc_import_goods_igst + taxAmount;
                    // The value is rebuilt only when the map had nothing for this voucher and
                    // scheme: IGST 180 at 18 gives 1000. With a zero rate and no map entry the
                    // taxable value stays 0.
                    if (taxPercentage != 0 && !foundAmount)
                        get_taxable_amount = 100 * taxAmount / taxPercentage;

                    // Lines of one voucher merge into one row with summed taxable value and IGST;
                    // the invoice fields come from the latest line.
                    if (importGoodsInvoices.containsKey(String.valueOf(v_id))) {
                        Gstr3BModel gstr3BModel = importGoodsInvoices.get(String.valueOf(v_id));
                        Gstr3BModel new_gstr3BModel = new Gstr3BModel();
                        new_gstr3BModel.setV_id(v_id);
                        new_gstr3BModel.setParticulars(purchase_ledger);
                        new_gstr3BModel.setInvoice_number(vchNo);
                        new_gstr3BModel.setInvoice_date(date);
                        new_gstr3BModel.setVchValue(vchAmount);
                        new_gstr3BModel.setTaxableValue(gstr3BModel.getTaxableValue() + BKConstants.roundDouble(get_taxable_amount, noOfDecimal));
                        new_gstr3BModel.setIgst(gstr3BModel.getIgst() + taxAmount);
                        new_gstr3BModel.setCgst(0.0);
                        new_gstr3BModel.setSgst(0.0);
                        new_gstr3BModel.setCess(0.0);
                        importGoodsInvoices.put(String.valueOf(v_id), new_gstr3BModel);
                    }
                    else {
                        Gstr3BModel gstr3BModel = new Gstr3BModel();
                        gstr3BModel.setV_id(v_id);
                        gstr3BModel.setParticulars(purchase_ledger);
                        gstr3BModel.setInvoice_number(vchNo);
                        gstr3BModel.setInvoice_date(date);
                        gstr3BModel.setVchValue(vchAmount);
                        gstr3BModel.setTaxableValue(BKConstants.roundDouble(get_taxable_amount, noOfDecimal));
                        gstr3BModel.setIgst(taxAmount);
                        gstr3BModel.setCgst(0.0);
                        gstr3BModel.setSgst(0.0);
                        gstr3BModel.setCess(0.0);
                        importGoodsInvoices.put(String.valueOf(v_id), gstr3BModel);
                    }
                }

            }while (a_purchase.moveToNext());
        }
        a_purchase.close();

        // Detail page for 4(A)(1), reached through the ItcImportGoods link.
        String itc_import_goods_HTML = "<a name='ItcImportGoods'>(1) Import of goods<br><table class='itemTable' width='100%' cellpadding=3 border=1><tr style='background:#e3edff; color:black;'><th>Particulars<th>Invoice Number<th>Invoice date<th>Invoice Value<th>Taxable Value<th>Integrated Tax<th>Central Tax<th>State/UT Tax<th>Cess Tax</tr>";
        double import_total_taxable_value = 0;
        double import_total_igst = 0;
        double import_total_cgst = 0;
        double import_total_sgst = 0;
        double import_total_cess = 0;
        for (Map.Entry<String, Gstr3BModel> entry : importGoodsInvoices.entrySet()) {
            Gstr3BModel gstr3BModel = importGoodsInvoices.get(entry.getKey());
            itc_import_goods_HTML += "<tr>";
            itc_import_goods_HTML += "<td>" + gstr3BModel.getParticulars();
            itc_import_goods_HTML += "<td><a href=bk://"+ gstr3BModel.getV_id() +">"+ gstr3BModel.getInvoice_number();
            // An empty date prints an empty cell instead of going through dateSqliteToNormal.
            // getInvoice_date must not be null here, since equals is called on it.
            if (gstr3BModel.getInvoice_date().equals(""))
                itc_import_goods_HTML += "<td></td>";
            else
                itc_import_goods_HTML += "<td>" + dh.dateSqliteToNormal(gstr3BModel.getInvoice_date());
            // The invoice value is appended as a raw double, not through the formatter, so it
            // shows Java's default form such as 1180.0.
            itc_import_goods_HTML += "<td align=right>" + gstr3BModel.getVchValue();
            itc_import_goods_HTML += "<td align=right>" + formatter.format(gstr3BModel.getTaxableValue());
            itc_import_goods_HTML += "<td align=right>" + formatter.format(gstr3BModel.getIgst());
            itc_import_goods_HTML += "<td align=right>" + formatter.format(gstr3BModel.getCgst());
            itc_import_goods_HTML += "<td align=right>" + formatter.format(gstr3BModel.getSgst());
            itc_import_goods_HTML += "<td align=right>" + formatter.format(gstr3BModel.getCess());
            itc_import_goods_HTML += "</tr>";
            // The detail totals add the stored values: the taxable values were rounded per line,
            // while the IGST values were not.
            import_total_taxable_value += gstr3BModel.getTaxableValue();
            import_total_igst += gstr3BModel.getIgst();
            import_total_cgst += gstr3BModel.getCgst();
            import_total_sgst += gstr3BModel.getSgst();
            import_total_cess += gstr3BModel.getCess();
        }
        itc_import_goods_HTML += "<tr>";
        itc_import_goods_HTML += "<th colspan='4' style='text-align:left'>Total";
        itc_import_goods_HTML += "<th style='text-align:right'>" + formatter.format(import_total_taxable_value);
        itc_import_goods_HTML += "<th style='text-align:right'>" + formatter.format(import_total_igst);
        itc_import_goods_HTML += "<th style='text-align:right'>" + formatter.format(import_total_cgst);
        itc_import_goods_HTML += "<th style='text-align:right'>" + formatter.format(import_total_sgst);
        itc_import_goods_HTML += "<th style='text-align:right'>" + formatter.format(import_total_cess);
        itc_import_goods_HTML += "</tr>";
        final String finalTempItcImportGoods_HTML = itc_import_goods_HTML + "</table>";

        // Detail page for 4(A)(3), built from reverseChargeInvoices in hash order.
        String itc_reverse_charge_HTML = "<a name='ItcReverceCharge'>(3) Inward supplies liable to reverse charge (other than 1 & 2 above)<br><table class='itemTable' width='100%' cellpadding=3 border=1><tr style='background:#e3edff; color:black;'><th>Particulars<th>Invoice Number<th>Invoice date<th>Invoice Value<th>Taxable Value<th>Integrated Tax<th>Central Tax<th>State/UT Tax<th>Cess Tax</tr>";
        double reverse_total_taxable_value = 0;
        double reverse_total_igst = 0;
        double reverse_total_cgst = 0;
        double reverse_total_sgst = 0;
        double reverse_total_cess = 0;
        for (Map.Entry<String, Gstr3BModel> entry : reverseChargeInvoices.entrySet()) {
            Gstr3BModel gstr3BModel = reverseChargeInvoices.get(entry.getKey());
            itc_reverse_charge_HTML += "<tr>";
            itc_reverse_charge_HTML += "<td>" + gstr3BModel.getParticulars();
            itc_reverse_charge_HTML += "<td><a href=bk://"+ gstr3BModel.getV_id() +">"+ gstr3BModel.getInvoice_number();
            if (gstr3BModel.getInvoice_date().equals(""))
                itc_reverse_charge_HTML += "<td>";
            else
                itc_reverse_charge_HTML += "<td>" + dh.dateSqliteToNormal(gstr3BModel.getInvoice_date());
            itc_reverse_charge_HTML += "<td align=right>" + gstr3BModel.getVchValue();
            itc_reverse_charge_HTML += "<td align=right>" + formatter.format(gstr3BModel.getTaxableValue());
            itc_reverse_charge_HTML += "<td align=right>" + formatter.format(gstr3BModel.getIgst());
            itc_reverse_charge_HTML += "<td align=right>" + formatter.format(gstr3BModel.getCgst());
            itc_reverse_charge_HTML += "<td align=right>" + formatter.format(gstr3BModel.getSgst());
            itc_reverse_charge_HTML += "<td align=right>" + formatter.format(gstr3BModel.getCess());
            itc_reverse_charge_HTML += "</tr>";
            reverse_total_taxable_value += gstr3BModel.getTaxableValue();
            reverse_total_igst += gstr3BModel.getIgst();
            reverse_total_cgst += gstr3BModel.getCgst();
            reverse_total_sgst += gstr3BModel.getSgst();
            reverse_total_cess += gstr3BModel.getCess();
        }
        itc_reverse_charge_HTML += "<tr>";
        itc_reverse_charge_HTML += "<th colspan='4' style='text-align:left'>Total";
        itc_reverse_charge_HTML += "<th style='text-align:right'>" + formatter.format(reverse_total_taxable_value);
        itc_reverse_charge_HTML += "<th style='text-align:right'>" + formatter.format(reverse_total_igst);
        itc_reverse_charge_HTML += "<th style='text-align:right'>" + formatter.format(reverse_total_cgst);
        itc_reverse_charge_HTML += "<th style='text-align:right'>" + formatter.format(reverse_total_sgst);
        itc_reverse_charge_HTML += "<th style='text-align:right'>" + formatter.format(reverse_total_cess);
        itc_reverse_charge_HTML += "</tr>";
        // Final copy so the WebViewClient can capture the finished table.
        final String finalTempItcReverceCharge_HTML = itc_reverse_charge_HTML + "</table>";

        myHTML += "<tr>";
        // 4(A)(1) shows only IGST; the other tax columns are fixed at zero.
        myHTML += "<td><a href =bk://ItcImportGoods>(1) Import of goods</a>";
        myHTML += "<td align=right>"+ formatter.format(itc_import_goods_igst);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);

        myHTML += "<tr>";
        // The import-of-services and ISD rows are fixed at zero, as are their IMPS and ISD JSON
        // entries.
        myHTML += "<td>(2) Import of services";
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);

        myHTML += "<tr>";
        // 4(A)(3) reuses the reverse-charge tax computed for 3.1(d), so both sections always show
        // the same amounts.
        myHTML += "<td><a href =bk://ItcReverceCharge>(3) Inward supplies liable to reverse charge<br>(other than 1 + 2 above)</a>";
        myHTML += "<td align=right>"+ formatter.format(gst_inward_supply_reverse_charge_total_taxable_value_igst);
        myHTML += "<td align=right>"+ formatter.format(gst_inward_supply_reverse_charge_total_taxable_value_cgst);
        myHTML += "<td align=right>"+ formatter.format(gst_inward_supply_reverse_charge_total_taxable_value_sgst);
        myHTML += "<td align=right>"+ formatter.format(0.0);

        myHTML += "<tr>";
        myHTML += "<td>(4) Inward supplies from ISD";
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);


        //Composition, exempt and nil rated inward supplies
        LinkedHashMap<String, Gstr3BModel> composition_intra_state = new LinkedHashMap<String, Gstr3BModel>();
        // Section 5 detail rows for composition-supplier, exempt and nil-rated purchases, split
        // into intra-state and inter-state. Both maps and both totals are added to by the
        // taxed-purchase pass here and the untaxed-purchase pass further down.
        LinkedHashMap<String, Gstr3BModel> composition_inter_state = new LinkedHashMap<String, Gstr3BModel>();
        String inter_state = "From a supplier under composition scheme, Exempt and Nil rated supply <b>(Inter-State supplies)</b><br><table class='itemTable' width='100%' cellpadding=3 border=1><tr style='background:#e3edff; color:black;'><th>Particulars<th>Invoice Number<th>Invoice Date<th>Place Of Supply<th>Invoice Value<th>Taxable Value";
        String intra_state = "From a supplier under composition scheme, Exempt and Nil rated supply <b>(Intra-State supplies)</b><br><table class='itemTable' width='100%' cellpadding=3 border=1><tr style='background:#e3edff; color:black;'><th>Particulars<th>Invoice Number<th>Invoice Date<th>Place Of Supply<th>Invoice Value<th>Taxable Value";

        // 4(A)(5) tax totals, summed from every taxed purchase line whose nature is not
        // PURCHASE_SEZ_TAXABLE.
        double all_other_itc_igst = 0;
        double all_other_itc_cgst = 0;
        double all_other_itc_sgst = 0;
        double all_other_itc_cess = 0;
        double total_composition_intra_state_taxable_value = 0;
        double total_composition_inter_state_taxable_value = 0;

        // Same shape as the import query with the nature test inverted, so every purchase and
        // purchase-return tax line lands in exactly one of the two passes.
        sql = "SELECT a.v_id as v_id, v.vch_no as vch_no, v.date as vch_Date, v.amount as vchAmt, a.debit as debit, a.credit as credit, a.amount as tax_amount,v.place_of_supply as place_of_supply, ifnull(v.gstIndiaInvoice_type,0) as gstIndiaInvoice_type, v_type FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id WHERE a.debit IN (select scheme_name from tax join account_detail on scheme_name=aname) AND v.v_type=?  AND ifnull(v.nature_of_transaction,0) != "+ EnterVoucher.NatureOfTransaction.PURCHASE_SEZ_TAXABLE.value +" AND v.date BETWEEN ? AND ? UNION ALL SELECT a.v_id as v_id, v.vch_no as vch_no, v.date as vch_Date, v.amount as vchAmt, a.debit as debit, a.credit as credit, -1*a.amount as tax_amount,v.place_of_supply as place_of_supply, ifnull(v.gstIndiaInvoice_type,0) as gstIndiaInvoice_type, v_type FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id WHERE a.credit IN (select scheme_name from tax join account_detail on scheme_name=aname) AND v.v_type=? AND ifnull(v.nature_of_transaction,0) != "+ EnterVoucher.NatureOfTransaction.PURCHASE_SEZ_TAXABLE.value +" AND v.date BETWEEN ? AND ?;" ;
        a_purchase = dh.db.rawQuery(sql, new String[]{getString(R.string.v_type_purchase), op_month, cl_month, getString(R.string.v_type_pr), op_month, cl_month});
        if(a_purchase.moveToFirst()) {
            do {
                String v_type = a_purchase.getString(a_purchase.getColumnIndex("v_type"));
                // v_id is read as a string here, unlike the int in the sales loop, because it keys
                // allOtherItcInvoices and is compared with getV_id() directly.
                String v_id = a_purchase.getString(a_purchase.getColumnIndex("v_id"));

                String purchase_ledger = "";
                String creditORdebitAsWellAsTaxName = "";

                if(v_type.equals(getString(R.string.v_type_purchase)))
                    purchase_ledger = a_purchase.getString(a_purchase.getColumnIndex("credit"));
                else
                    purchase_ledger = a_purchase.getString(a_purchase.getColumnIndex("debit"));

                if(v_type.equals(getString(R.string.v_type_purchase)))
                    creditORdebitAsWellAsTaxName = a_purchase.getString(a_purchase.getColumnIndex("debit"));
                else
                    creditORdebitAsWellAsTaxName = a_purchase.getString(a_purchase.getColumnIndex("credit"));

                double taxAmount = a_purchase.getDouble(a_purchase.getColumnIndex("tax_amount"));

                // A supplier counts as composition when its account_detail remarks equal the
                // composition registration string. A missing account counts as not composition,
                // and a null remark is read as 'Unknown'.
                Cursor accountCursor_2 = dh.db.rawQuery("SELECT aname, tax_regn, address || ' ' || address2 as address, a_type, ifnull(remarks,'Unknown') as remarks FROM account_detail WHERE aname=?;", new String[]{purchase_ledger});
                boolean composition_supplier = accountCursor_2.moveToFirst() && accountCursor_2.getString(accountCursor_2.getColumnIndex("remarks")).equals(getString(R.string.gst_regn_type_composition));
                accountCursor_2.close();

                // Same map lookup and sign alignment as in the sales loop, matched on the raw v_id
                // string.
                boolean foundAmount = false;
                double get_taxable_amount = 0;
                for (Integer index : map.keySet()) {
                    if (map.get(index).getV_id().equals(v_id)) {
                        DisplayGSTR1.Gstr1Model model = map.get(index);
                        if (model.getV_id().equals(v_id) && model.getScheme_name().equals(creditORdebitAsWellAsTaxName)) {
                            get_taxable_amount += model.getTaxableValue();
                            foundAmount = true;
                        }
                    }
                }

                if(taxAmount < 0)
                    get_taxable_amount *= -1;

                String place_of_supply = a_purchase.getString(a_purchase.getColumnIndex("place_of_supply"));
                place_of_supply = (place_of_supply == null ||  place_of_supply.equals("")) ? "" : BKConstants.returnStateCodeWithStateName(BKConstants.returnStateCode(place_of_supply));

                // Lines on accounts that are not CGST, SGST, UTGST, IGST or cess are ignored. The
                // tests inside run in the same order, so a name matching two patterns is handled
                // by the first.
                if (creditORdebitAsWellAsTaxName.contains("CGST@") || creditORdebitAsWellAsTaxName.contains("SGST@") || creditORdebitAsWellAsTaxName.contains("UTGST@") || creditORdebitAsWellAsTaxName.contains("IGST@") || creditORdebitAsWellAsTaxName.toLowerCase().contains("cess@")) {
                    String date = a_purchase.getString(a_purchase.getColumnIndex("vch_Date"));
                    String vchNo = a_purchase.getString(a_purchase.getColumnIndex("vch_no"));
                    double vchAmount = a_purchase.getDouble(a_purchase.getColumnIndex("vchAmt"));

                    // A new model is built for every line, seeded with the voucher's running
                    // amounts and stored back, so amounts accumulate while the invoice fields come
                    // from the last line.
                    Gstr3BModel gstr3BModel = new Gstr3BModel();
                    gstr3BModel.setV_id(Integer.parseInt(v_id));
                    gstr3BModel.setInvoice_number(vchNo);
                    gstr3BModel.setInvoice_date(date);
                    gstr3BModel.setVchValue(vchAmount);
                    gstr3BModel.setParticulars(purchase_ledger);
                    if (allOtherItcInvoices.containsKey(v_id)) {
                        Gstr3BModel old_gstr3BModel = allOtherItcInvoices.get(v_id);
                        gstr3BModel.setTaxableValue(old_gstr3BModel.getTaxableValue());
                        gstr3BModel.setIgst(old_gstr3BModel.getIgst());
                        gstr3BModel.setCgst(old_gstr3BModel.getCgst());
                        gstr3BModel.setSgst(old_gstr3BModel.getSgst());
                        gstr3BModel.setCess(old_gstr3BModel.getCess());
                    } else {
                        gstr3BModel.setTaxableValue(0.0);
                        gstr3BModel.setIgst(0.0);
                        gstr3BModel.setCgst(0.0);
                        gstr3BModel.setSgst(0.0);
                        gstr3BModel.setCess(0.0);
                    }

                    // CGST tax always counts toward 4(A)(5). For a composition supplier with a
                    // nonzero rate, a map hit also puts the taxable value into the intra-state
                    // section 5 list. Without a map hit the value is rebuilt, CGST 90 at 9 giving
                    // 1000, but nothing is added to section 5.
                    if(creditORdebitAsWellAsTaxName.contains("CGST@")) {
                        double taxPercentage = dh.getTaxPercentage(creditORdebitAsWellAsTaxName);
                        all_other_itc_cgst = all_other_itc_cgst + taxAmount;
                        if (taxPercentage != 0 && composition_supplier) {
                            if (foundAmount) {
                                total_composition_intra_state_taxable_value += get_taxable_amount;
                                getSupplyUnderCompositionSchemeExeptNilRated(composition_intra_state, purchase_ledger, v_id, vchNo, date, place_of_supply, get_taxable_amount, vchAmount);
                            }
                            else
                                get_taxable_amount = 100 * taxAmount / taxPercentage;
                        }
                        // The taxable value added to the 4(A)(5) row is rounded per line. For a
                        // supplier that is not composition, it is the sign-aligned map value, or 0
                        // when none was found.
                        gstr3BModel.setTaxableValue(gstr3BModel.getTaxableValue() + BKConstants.roundDouble(get_taxable_amount, noOfDecimal));
                        gstr3BModel.setCgst(gstr3BModel.getCgst() + taxAmount);
                        allOtherItcInvoices.put(v_id, gstr3BModel);
                    }
                    else if(creditORdebitAsWellAsTaxName.contains("SGST@") || creditORdebitAsWellAsTaxName.contains("UTGST@")){
                        // SGST, UTGST and cess lines add tax but no taxable value, so an
                        // intra-state pair contributes its taxable value once, through CGST.
                        dh.getTaxPercentage(creditORdebitAsWellAsTaxName);
                        all_other_itc_sgst = all_other_itc_sgst + taxAmount;
                        gstr3BModel.setSgst(gstr3BModel.getSgst() + taxAmount);
                        allOtherItcInvoices.put(v_id, gstr3BModel);
                    }
                    else if(creditORdebitAsWellAsTaxName.contains("IGST@")){
                        // IGST mirrors the CGST case, except that a composition supplier's map
                        // value goes to the inter-state list.
                        double taxPercentage = dh.getTaxPercentage(creditORdebitAsWellAsTaxName);
                        all_other_itc_igst = all_other_itc_igst + taxAmount;
                        if (taxPercentage != 0 && composition_supplier) {
                            if (!foundAmount)
                                get_taxable_amount = 100 * taxAmount / taxPercentage;
                            else {
                                total_composition_inter_state_taxable_value += get_taxable_amount;
                                getSupplyUnderCompositionSchemeExeptNilRated(composition_inter_state, purchase_ledger, v_id, vchNo, date, place_of_supply, get_taxable_amount, vchAmount);
                            }
                        }
                        gstr3BModel.setTaxableValue(gstr3BModel.getTaxableValue() + BKConstants.roundDouble(get_taxable_amount, noOfDecimal));
                        gstr3BModel.setIgst(gstr3BModel.getIgst() + taxAmount);
                        allOtherItcInvoices.put(v_id, gstr3BModel);
                    }
                    else if(creditORdebitAsWellAsTaxName.toLowerCase().contains("cess@")){
                        dh.getTaxPercentage(creditORdebitAsWellAsTaxName);
                        all_other_itc_cess = all_other_itc_cess + taxAmount;
                        gstr3BModel.setCess(gstr3BModel.getCess() + taxAmount);
                        allOtherItcInvoices.put(v_id, gstr3BModel);
                    }
                }

            }while (a_purchase.moveToNext());
        }
        a_purchase.close();

        // Detail page for 4(A)(5); rows follow the hash order of the v_id strings.
        String all_other_itc_HTML = "(5) All other ITC<br><table class='itemTable' width='100%' cellpadding=3 border=1><tr style='background:#e3edff; color:black;'><th>Particulars<th>Invoice Number<th>Invoice date<th>Invoice Value<th>Taxable Value<th>Integrated Tax<th>Central Tax<th>State/UT Tax<th>Cess Tax</tr>";
        double other_total_taxable_value = 0;
        double other_total_igst = 0;
        double other_total_cgst = 0;
        double other_total_sgst = 0;
        double other_total_cess = 0;
        for (Map.Entry<String, Gstr3BModel> entry : allOtherItcInvoices.entrySet()) {
            Gstr3BModel gstr3BModel = allOtherItcInvoices.get(entry.getKey());
            all_other_itc_HTML += "<tr>";
            all_other_itc_HTML += "<td>" + gstr3BModel.getParticulars();
            all_other_itc_HTML += "<td><a href=bk://"+ gstr3BModel.getV_id() +">"+ gstr3BModel.getInvoice_number();
            if (gstr3BModel.getInvoice_date().equals(""))
                all_other_itc_HTML += "<td></td>";
            else
                all_other_itc_HTML += "<td>" + dh.dateSqliteToNormal(gstr3BModel.getInvoice_date());
            // Raw double again, as in the other ITC detail tables.
            all_other_itc_HTML += "<td align=right>" + gstr3BModel.getVchValue();
            all_other_itc_HTML += "<td align=right>" + formatter.format(gstr3BModel.getTaxableValue());
            all_other_itc_HTML += "<td align=right>" + formatter.format(gstr3BModel.getIgst());
            all_other_itc_HTML += "<td align=right>" + formatter.format(gstr3BModel.getCgst());
            all_other_itc_HTML += "<td align=right>" + formatter.format(gstr3BModel.getSgst());
            all_other_itc_HTML += "<td align=right>" + formatter.format(gstr3BModel.getCess());
            all_other_itc_HTML += "</tr>";
            other_total_taxable_value += gstr3BModel.getTaxableValue();
            other_total_igst += gstr3BModel.getIgst();
            other_total_cgst += gstr3BModel.getCgst();
            other_total_sgst += gstr3BModel.getSgst();
            other_total_cess += gstr3BModel.getCess();
        }
        all_other_itc_HTML += "<tr>";
        all_other_itc_HTML += "<th colspan='4' style='text-align:left'>Total";
        all_other_itc_HTML += "<th style='text-align:right'>" + formatter.format(other_total_taxable_value);
        all_other_itc_HTML += "<th style='text-align:right'>" + formatter.format(other_total_igst);
        all_other_itc_HTML += "<th style='text-align:right'>" + formatter.format(other_total_cgst);
        all_other_itc_HTML += "<th style='text-align:right'>" + formatter.format(other_total_sgst);
        all_other_itc_HTML += "<th style='text-align:right'>" + formatter.format(other_total_cess);
        all_other_itc_HTML += "</tr>";
        final String finalTempAllOtherItc_HTML = all_other_itc_HTML + "</table>";

        myHTML += "<tr>";
        // The ItcAllOther target selects finalTempAllOtherItc_HTML in the link handler.
        myHTML += "<td><a href=bk://ItcAllOther>(5) All other ITC</a>";
        myHTML += "<td align=right>"+ formatter.format(all_other_itc_igst);
        myHTML += "<td align=right>"+ formatter.format(all_other_itc_cgst);
        myHTML += "<td align=right>"+ formatter.format(all_other_itc_sgst);
        myHTML += "<td align=right>"+ formatter.format(all_other_itc_cess);

        // The ITC reversed (B) rows are fixed at zero, so net ITC equals available ITC with
        // nothing taken off.
        myHTML += "<tr>";
        myHTML += "<th colspan=5 style='text-align:left'>(B) ITC Reversed";
        myHTML += "<tr>";
        myHTML += "<td>(1) As per rules 42 + 43 of CGST Rules";
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<tr>";
        myHTML += "<td>(2) Others";
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);

        // Net ITC = import of goods + reverse charge + all other ITC
        double net_itc_igst = itc_import_goods_igst + gst_inward_supply_reverse_charge_total_taxable_value_igst + all_other_itc_igst;
        // With reverse-charge IGST 180, other IGST 500 and import IGST 300, net IGST comes to 980;
        // the 4(A)(1) amount is part of this sum.
        double net_itc_cgst = gst_inward_supply_reverse_charge_total_taxable_value_cgst + all_other_itc_cgst;
        double net_itc_sgst = gst_inward_supply_reverse_charge_total_taxable_value_sgst + all_other_itc_sgst;
        // Cess has no reverse-charge part, so only the all-other cess enters the net.
        double net_itc_cess = 0.0 + all_other_itc_cess;

        myHTML += "<tr>";
        myHTML += "<th style='text-align:left'>(C) Net ITC Available (A) \u2013 (B)";
        myHTML += "<th style='text-align:right'>"+ formatter.format(net_itc_igst);
        myHTML += "<th style='text-align:right'>"+ formatter.format(net_itc_cgst);
        myHTML += "<th style='text-align:right'>"+ formatter.format(net_itc_sgst);
        myHTML += "<th style='text-align:right'>"+ formatter.format(net_itc_cess);

        // itc_elg holds five itc_avl entries in the order IMPG, IMPS, ISRC, ISD and OTH, two zero
        // itc_rev entries, the itc_net object and two zero itc_inelg entries.
        try {
            JSONArray itc_avl_json_array = new JSONArray();
            JSONObject itc_avl_json = new JSONObject();

            itc_avl_json.put("ty", "IMPG");
            // IMPG takes the summed import IGST as it is, while ISRC, OTH and itc_net pass through
            // roundDouble.
            itc_avl_json.put("iamt", itc_import_goods_igst);
            itc_avl_json.put("camt", 0);
            itc_avl_json.put("samt", 0);
            itc_avl_json.put("csamt", 0);
            itc_avl_json_array.put(itc_avl_json);


            itc_avl_json = new JSONObject();
            itc_avl_json.put("ty", "IMPS");
            itc_avl_json.put("iamt", 0);
            itc_avl_json.put("camt", 0);
            itc_avl_json.put("samt", 0);
            itc_avl_json.put("csamt", 0);
            itc_avl_json_array.put(itc_avl_json);


            itc_avl_json = new JSONObject();
            itc_avl_json.put("ty", "ISRC");
            itc_avl_json.put("iamt", BKConstants.roundDouble(gst_inward_supply_reverse_charge_total_taxable_value_igst , noOfDecimal));
            itc_avl_json.put("camt", BKConstants.roundDouble(gst_inward_supply_reverse_charge_total_taxable_value_cgst , noOfDecimal));
            itc_avl_json.put("samt", BKConstants.roundDouble(gst_inward_supply_reverse_charge_total_taxable_value_sgst , noOfDecimal));
            itc_avl_json.put("csamt", BKConstants.roundDouble(0.0 , noOfDecimal));
            itc_avl_json_array.put(itc_avl_json);

            itc_avl_json = new JSONObject();
            itc_avl_json.put("ty", "ISD");
            itc_avl_json.put("iamt", 0);
            itc_avl_json.put("camt", 0);
            itc_avl_json.put("samt", 0);
            itc_avl_json.put("csamt", 0);
            itc_avl_json_array.put(itc_avl_json);

            itc_avl_json = new JSONObject();
            itc_avl_json.put("ty", "OTH");
            itc_avl_json.put("iamt", BKConstants.roundDouble(all_other_itc_igst , noOfDecimal));
            itc_avl_json.put("camt", BKConstants.roundDouble(all_other_itc_cgst , noOfDecimal));
            itc_avl_json.put("samt", BKConstants.roundDouble(all_other_itc_sgst , noOfDecimal));
            itc_avl_json.put("csamt", BKConstants.roundDouble(all_other_itc_cess , noOfDecimal));
            itc_avl_json_array.put(itc_avl_json);


            JSONArray itc_rev_json_array = new JSONArray();
            JSONObject itc_rev_json = new JSONObject();

            itc_rev_json.put("ty", "RUL");
            itc_rev_json.put("iamt", 0);
            itc_rev_json.put("camt", 0);
            itc_rev_json.put("samt", 0);
            itc_rev_json.put("csamt", 0);
            itc_rev_json_array.put(itc_rev_json);

            itc_rev_json = new JSONObject();
            itc_rev_json.put("ty", "OTH");
            itc_rev_json.put("iamt", 0);
            itc_rev_json.put("camt", 0);
            itc_rev_json.put("samt", 0);
            itc_rev_json.put("csamt", 0);
            itc_rev_json_array.put(itc_rev_json);


            JSONObject itc_net_json = new JSONObject();
            itc_net_json.put("iamt", BKConstants.roundDouble(net_itc_igst , noOfDecimal));
            itc_net_json.put("camt", BKConstants.roundDouble(net_itc_cgst , noOfDecimal));
            itc_net_json.put("samt", BKConstants.roundDouble(net_itc_sgst , noOfDecimal));
            itc_net_json.put("csamt", BKConstants.roundDouble(net_itc_cess , noOfDecimal));


            JSONArray itc_inelg_json_array = new JSONArray();
            JSONObject itc_inelg_json = new JSONObject();

            itc_inelg_json.put("ty", "RUL");
            itc_inelg_json.put("iamt", 0);
            itc_inelg_json.put("camt", 0);
            itc_inelg_json.put("samt", 0);
            itc_inelg_json.put("csamt", 0);
            itc_inelg_json_array.put(itc_inelg_json);

            itc_inelg_json = new JSONObject();
            itc_inelg_json.put("ty", "OTH");
            itc_inelg_json.put("iamt", 0);
            itc_inelg_json.put("camt", 0);
            itc_inelg_json.put("samt", 0);
            itc_inelg_json.put("csamt", 0);
            itc_inelg_json_array.put(itc_inelg_json);


            JSONObject itc_elg_json = new JSONObject();

            itc_elg_json.put("itc_avl", itc_avl_json_array);
            itc_elg_json.put("itc_rev", itc_rev_json_array);
            itc_elg_json.put("itc_net", itc_net_json);
            itc_elg_json.put("itc_inelg", itc_inelg_json_array);

            masterGSTR3B.put("itc_elg", itc_elg_json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The ineligible ITC (D) rows are always zero, matching the zero itc_inelg entries.
        myHTML += "<tr>";
        myHTML += "<th colspan=5 style='text-align:left'>(D) Ineligible ITC";
        myHTML += "<tr>";
        myHTML += "<td>(1) As per section 17(5)";
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);


        myHTML += "<tr>";
        myHTML += "<td>(2) Others";
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);
        myHTML += "<td align=right>"+ formatter.format(0);

        myHTML += "</table>";


        // Detail pages for non-GST purchases; they have five columns and no taxable-value column.
        String non_gst_inter_state_HTML = "Non GST supply <b>(Inter-State supplies)</b><br><table class='itemTable' width='100%' cellpadding=3 border=1><tr style='background:#e3edff; color:black;'><th>Particulars<th>Invoice Number<th>Invoice Date<th>Place Of Supply<th>Invoice Value";
        String non_gst_intra_state_HTML = "Non GST supply <b>(Intra-State supplies)</b><br><table class='itemTable' width='100%' cellpadding=3 border=1><tr style='background:#e3edff; color:black;'><th>Particulars<th>Invoice Number<th>Invoice Date<th>Place Of Supply<th>Invoice Value";

        double total_non_gst_inter_state_taxable_value = 0;
        double total_non_gst_intra_state_taxable_value = 0;

        // Selects only the main leg of each purchase voucher, where v.debit=a.debit and
        // v.credit=a.credit. The debit must be an account in the purchases, indirect expenses,
        // direct expenses or fixed assets group, and the credit must not be discount on purchase.
        sql = "SELECT a.v_id as v_id, v.vch_no as vch_no, a.debit as debit, a.credit as credit, v.amount as invoice_amount, a.amount as tax_amount, ifnull(v.gstIndiaInvoice_type,0) as gstIndiaInvoice_type, ifnull(v.nature_of_transaction,0) as nature_of_transaction, v.date as date, v.place_of_supply as place_of_supply FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id WHERE (v_type = ? AND (a.debit IN (SELECT aname FROM account_detail WHERE a_type in (?,?,?,?)) AND a.credit != ?)) AND v.date BETWEEN ? AND ? AND v.debit=a.debit AND v.credit=a.credit;";

        // Arguments follow the placeholders: the purchase v_type, the four group names, the
        // discount account, then the range.
        Cursor inter_state_c = dh.db.rawQuery(sql, new String[]{getString(R.string.v_type_purchase), getString(R.string.group_purchases), getString(R.string.group_indirect_expenses), getString(R.string.group_direct_expenses), getString(R.string.group_fixed_assets), getString(R.string.discount_on_purchase), op_month, cl_month });
        if(inter_state_c.moveToFirst()) {
            do{
                String v_id = inter_state_c.getString(inter_state_c.getColumnIndex("v_id"));
                // Here the credit column holds the supplier ledger; it labels every row and
                // decides whether the supplier is composition.
                String creditORdebitAsWellAsTaxName = inter_state_c.getString(inter_state_c.getColumnIndex("credit"));
                inter_state_c.getString(inter_state_c.getColumnIndex("debit"));
                String v_no = inter_state_c.getString(inter_state_c.getColumnIndex("vch_no"));
                String date = inter_state_c.getString(inter_state_c.getColumnIndex("date"));
                double invoice_amount = inter_state_c.getDouble(inter_state_c.getColumnIndex("invoice_amount"));
                int gst_invoice_type = inter_state_c.getInt(inter_state_c.getColumnIndex("gstIndiaInvoice_type"));
                String place_of_supply = inter_state_c.getString(inter_state_c.getColumnIndex("place_of_supply"));
                place_of_supply = (place_of_supply == null ||  place_of_supply.equals("")) ? "" : BKConstants.returnStateCodeWithStateName(BKConstants.returnStateCode(place_of_supply));

                // Same composition test as in the ITC pass, applied to the supplier ledger.
                Cursor accountCursor_2 = dh.db.rawQuery("SELECT aname, tax_regn, address || ' ' || address2 as address, a_type, ifnull(remarks,'Unknown') as remarks FROM account_detail WHERE aname=?;",new String[]{creditORdebitAsWellAsTaxName});
                boolean composition_supplier = accountCursor_2.moveToFirst() && accountCursor_2.getString(accountCursor_2.getColumnIndex("remarks")).equals(getString(R.string.gst_regn_type_composition));
                accountCursor_2.close();

                int nature_of_transaction = inter_state_c.getInt(inter_state_c.getColumnIndex("nature_of_transaction"));

                // The nature of transaction picks the section 5 bucket first. The composition flag
                // only matters for vouchers whose nature is none of the three special ones.
                if(nature_of_transaction == EnterVoucher.NatureOfTransaction.PURCHASE_NON_GST.value){
                    // Non-GST purchases count their whole invoice amount, split by invoice type;
                    // other invoice types are left out of both totals.
                    if(gst_invoice_type == BKConstants.GST_INVOICE_TYPE_LOCAL){
                        total_non_gst_intra_state_taxable_value += invoice_amount;
                        non_gst_intra_state_HTML += getHtmlForNonGstInwardSupply(formatter, creditORdebitAsWellAsTaxName, v_id, v_no, date, place_of_supply, invoice_amount);
                    }else if(gst_invoice_type == BKConstants.GST_INVOICE_TYPE_INTERSTATE){
                        total_non_gst_inter_state_taxable_value += invoice_amount;
                        non_gst_inter_state_HTML += getHtmlForNonGstInwardSupply(formatter, creditORdebitAsWellAsTaxName, v_id, v_no, date, place_of_supply, invoice_amount);
                    }
                }
                else if(nature_of_transaction == EnterVoucher.NatureOfTransaction.PURCHASE_EXEMPT_SERVICE.value){
                    // Exempt-service purchases go to the composition/exempt/nil lists, valued by
                    // findTaxableValueGivenVIdForExemptItemService called with false, false.
                    double taxable_value = dh.findTaxableValueGivenVIdForExemptItemService(Integer.parseInt(v_id), false, false);
                    if(gst_invoice_type == BKConstants.GST_INVOICE_TYPE_LOCAL){
                        total_composition_intra_state_taxable_value += taxable_value;
                        getSupplyUnderCompositionSchemeExeptNilRated(composition_intra_state, creditORdebitAsWellAsTaxName, v_id, v_no, date, place_of_supply, taxable_value, invoice_amount);
                    }else if(gst_invoice_type == BKConstants.GST_INVOICE_TYPE_INTERSTATE){
                        total_composition_inter_state_taxable_value += taxable_value;
                        getSupplyUnderCompositionSchemeExeptNilRated(composition_inter_state, creditORdebitAsWellAsTaxName, v_id, v_no, date, place_of_supply, taxable_value, invoice_amount);
                    }
                }
                else if(nature_of_transaction == EnterVoucher.NatureOfTransaction.PURCHASE_SEZ_EXEMPT.value){
                    // SEZ-exempt purchases add two values, from calls with false, false and with
                    // true, true. Both go into the running total, and a single list row carries
                    // their sum: for 300 and 200 on a local invoice, the intra-state total grows
                    // by 500 and the row shows 500.
                    double taxable_value = dh.findTaxableValueGivenVIdForExemptItemService(Integer.parseInt(v_id), false, false);
                    double intra_state_value = 0;
                    double inter_state_value = 0;
                    if(gst_invoice_type == BKConstants.GST_INVOICE_TYPE_LOCAL){
                        total_composition_intra_state_taxable_value += taxable_value;
                        intra_state_value = taxable_value + 0.0;
                    }else if(gst_invoice_type == BKConstants.GST_INVOICE_TYPE_INTERSTATE){
                        total_composition_inter_state_taxable_value += taxable_value;
                        inter_state_value = taxable_value + 0.0;
                    }
                    double taxable_value_service = dh.findTaxableValueGivenVIdForExemptItemService(Integer.parseInt(v_id), true, true);
                    if(gst_invoice_type == BKConstants.GST_INVOICE_TYPE_LOCAL){
                        total_composition_intra_state_taxable_value += taxable_value_service;
                        getSupplyUnderCompositionSchemeExeptNilRated(composition_intra_state, creditORdebitAsWellAsTaxName, v_id, v_no, date, place_of_supply, intra_state_value + taxable_value_service, invoice_amount);
                    }else if(gst_invoice_type == BKConstants.GST_INVOICE_TYPE_INTERSTATE){
                        total_composition_inter_state_taxable_value += taxable_value_service;
                        getSupplyUnderCompositionSchemeExeptNilRated(composition_inter_state, creditORdebitAsWellAsTaxName, v_id, v_no, date, place_of_supply, inter_state_value + taxable_value_service, invoice_amount);
                    }
                }
                else if(!composition_supplier){
                    // nil rated and untaxed purchase lines
                    Cursor nil_rated_c = dh.db.rawQuery("SELECT (units * cost_per_unit * (1 - ifnull(discount, 0) / 100)) AS value FROM (SELECT v_id, scheme_name, units, cost_per_unit, discount FROM purchases WHERE v_id=?) p LEFT JOIN (SELECT v_id, item_mode FROM vouchers WHERE v_id=?) v ON v.v_id = p.v_id LEFT JOIN (SELECT voucher_id, scheme_name FROM voucher_tax WHERE voucher_id=?) vt ON vt.voucher_id = v.v_id WHERE p.v_id=? AND ((v.item_mode=0 AND (p.scheme_name LIKE '%GST@0|%' ESCAPE '|' OR p.scheme_name IS NULL OR p.scheme_name='')) OR (v.item_mode=1 AND (vt.scheme_name LIKE '%GST@0|%' ESCAPE '|' OR vt.scheme_name IS NULL OR vt.scheme_name='')));",
                            new String[]{v_id, v_id, v_id, v_id});
                    // For a supplier that is not composition, only untaxed or zero-rate lines
                    // count. A line's value is units * cost_per_unit * (1 - discount / 100), so 10
                    // units at 50 with a 10% discount give 450. The per-voucher sum is written to
                    // the list once, on the last cursor row, when it is complete. The zero-rate
                    // test uses the literal GST@0% pattern: on the line scheme for item_mode 0,
                    // and on voucher_tax for item_mode 1.
                    if(nil_rated_c.moveToFirst()){
                        double intra_state_value = 0;
                        double inter_state_value = 0;
                        do{
                            double value = nil_rated_c.getDouble(nil_rated_c.getColumnIndex("value"));
                            if(gst_invoice_type == BKConstants.GST_INVOICE_TYPE_LOCAL){
                                total_composition_intra_state_taxable_value += value;
                                intra_state_value += value;
                                if(nil_rated_c.isLast())
                                    getSupplyUnderCompositionSchemeExeptNilRated(composition_intra_state, creditORdebitAsWellAsTaxName, v_id, v_no, date, place_of_supply, intra_state_value, invoice_amount);
                            }else if(gst_invoice_type == BKConstants.GST_INVOICE_TYPE_INTERSTATE){
                                total_composition_inter_state_taxable_value += value;
                                inter_state_value += value;
                                if(nil_rated_c.isLast())
                                    getSupplyUnderCompositionSchemeExeptNilRated(composition_inter_state, creditORdebitAsWellAsTaxName, v_id, v_no, date, place_of_supply, inter_state_value, invoice_amount);
                            }
                        }while(nil_rated_c.moveToNext());
                    }
                    nil_rated_c.close();
                }
                else if(gst_invoice_type == BKConstants.GST_INVOICE_TYPE_LOCAL){
                    // For a composition supplier, the whole invoice amount is both the taxable
                    // value and the invoice value in section 5.
                    total_composition_intra_state_taxable_value += invoice_amount;
                    getSupplyUnderCompositionSchemeExeptNilRated(composition_intra_state, creditORdebitAsWellAsTaxName, v_id, v_no, date, place_of_supply, invoice_amount, invoice_amount);
                }
                else if(gst_invoice_type == BKConstants.GST_INVOICE_TYPE_INTERSTATE){
                    total_composition_inter_state_taxable_value += invoice_amount;
                    getSupplyUnderCompositionSchemeExeptNilRated(composition_inter_state, creditORdebitAsWellAsTaxName, v_id, v_no, date, place_of_supply, invoice_amount, invoice_amount);
                }
            }while(inter_state_c.moveToNext());
        }
        // After this pass both section 5 totals are final. They feed the summary row, the detail
        // totals and the GST entry of isup_details.
        inter_state_c.close();


        // Renders the intra-state rows in first-seen order; the totals row is appended later,
        // after the summary.
        for (Map.Entry<String, Gstr3BModel> entry : composition_intra_state.entrySet()) {
            Gstr3BModel gstr3BModel = composition_intra_state.get(entry.getKey());

            intra_state += "<tr>";
            intra_state += "<td>"+gstr3BModel.getParticulars();
            intra_state += "<td align=right><a href=\"bk://"+ gstr3BModel.getV_id() +"\">"+ gstr3BModel.getInvoice_number();
            intra_state += "<td align=right>"+ dh.dateSqliteToNormal(gstr3BModel.getInvoice_date());
            intra_state += "<td align=right>"+ gstr3BModel.getPlace_of_supply();
            intra_state += "<td align=right>"+ formatter.format(gstr3BModel.getVchValue());
            intra_state += "<td align=right>"+ formatter.format(gstr3BModel.getTaxableValue());
        }

        for (Map.Entry<String, Gstr3BModel> entry : composition_inter_state.entrySet()) {
            Gstr3BModel gstr3BModel = composition_inter_state.get(entry.getKey());

            inter_state += "<tr>";
            inter_state += "<td>"+gstr3BModel.getParticulars();
            inter_state += "<td align=right><a href=\"bk://"+ gstr3BModel.getV_id() +"\">"+ gstr3BModel.getInvoice_number();
            inter_state += "<td align=right>"+ dh.dateSqliteToNormal(gstr3BModel.getInvoice_date());
            inter_state += "<td align=right>"+ gstr3BModel.getPlace_of_supply();
            inter_state += "<td align=right>"+ formatter.format(gstr3BModel.getVchValue());
            inter_state += "<td align=right>"+ formatter.format(gstr3BModel.getTaxableValue());
        }


        // In the section 5 summary, links f and g open the composition/exempt/nil details and h
        // and i the non-GST ones, inter-state before intra-state in each pair.
        myHTML += "<br><br>";
        myHTML += "5. Values of exempt, nil-rated and non-GST inward supplies<br>";
        myHTML += "<table class='itemTable' width='100%' cellpadding=3 border=1>";
        myHTML += "<tr style='background:#e3edff; color:black;'>";
        myHTML += "<th>Nature of supplies";
        myHTML += "<th>Inter-State supplies";
        myHTML += "<th> Intra-State supplies";
        myHTML += "<tr style='background:#DDD9c4; color:black;'>";
        myHTML += "<th>1";
        myHTML += "<th>2";
        myHTML += "<th>3";

        myHTML += "<tr>";
        myHTML += "<td>From a supplier under composition scheme, Exempt and Nil rated supply";
        myHTML += "<td align=right><a href=bk://f>"+ formatter.format(total_composition_inter_state_taxable_value)+ "</a>";
        myHTML += "<td align=right><a href=bk://g>"+ formatter.format(total_composition_intra_state_taxable_value) +"</a>";

        myHTML += "<tr><td>Non GST supply";
        myHTML += "<td align=right><a href=bk://h>"+ formatter.format(total_non_gst_inter_state_taxable_value) +"</a>";
        myHTML += "<td align=right><a href=bk://i>"+ formatter.format(total_non_gst_intra_state_taxable_value) +"</a>";
        myHTML += "</table>";


        // The totals rows are added only now, from the same variables as the summary, so detail
        // and summary always match.
        inter_state += "<tr style='color:black;'><th colspan='5'  align=left>Total";
        inter_state += "<th align=right>"+ formatter.format(total_composition_inter_state_taxable_value);

        intra_state += "<tr style='color:black;'><th colspan='5'  align=left>Total";
        intra_state += "<th align=right>"+ formatter.format(total_composition_intra_state_taxable_value);

        non_gst_inter_state_HTML += "<tr style='color:black;'><th colspan='4'  align=left>Total";
        non_gst_inter_state_HTML += "<th align=right>"+ formatter.format(total_non_gst_inter_state_taxable_value);

        non_gst_intra_state_HTML += "<tr style='color:black;'><th colspan='4'  align=left>Total";
        non_gst_intra_state_HTML += "<th align=right>"+ formatter.format(total_non_gst_intra_state_taxable_value);

        // Final copies so the WebViewClient can capture the finished strings.
        final String finalInterstate_taxableValue_HTML = inter_state;
        final String finalIntrastate_taxableValue_HTML = intra_state;
        final String finalNon_gst_interstate_HTML = non_gst_inter_state_HTML;
        final String finalNon_gst_intrastate_HTML = non_gst_intra_state_HTML;


        // isup_details holds a GST entry for the section 5 composition/exempt/nil totals and a
        // NONGST entry for the non-GST totals, each split into inter and intra.
        try {
            JSONArray inward_sup_array = new JSONArray();
            JSONObject inward_sup_object = new JSONObject();
            inward_sup_object.put("ty", "GST");
            inward_sup_object.put("inter", BKConstants.roundDouble(total_composition_inter_state_taxable_value , noOfDecimal));
            inward_sup_object.put("intra", BKConstants.roundDouble(total_composition_intra_state_taxable_value , noOfDecimal));
            inward_sup_array.put(inward_sup_object);

            inward_sup_object = new JSONObject();
            inward_sup_object.put("ty", "NONGST");
            inward_sup_object.put("inter", BKConstants.roundDouble(total_non_gst_inter_state_taxable_value , noOfDecimal));
            inward_sup_object.put("intra", BKConstants.roundDouble(total_non_gst_intra_state_taxable_value , noOfDecimal));
            inward_sup_array.put(inward_sup_object);

            JSONObject inward_sup_json_object = new JSONObject();
            inward_sup_json_object.put("isup_details", inward_sup_array);

            masterGSTR3B.put("inward_sup", inward_sup_json_object);


            // Interest and late fee are always zero, and ltfee_details is an empty object.
            JSONObject intr_details_json_object = new JSONObject();
            intr_details_json_object.put("iamt", 0);
            intr_details_json_object.put("camt", 0);
            intr_details_json_object.put("samt", 0);
            intr_details_json_object.put("csamt", 0);

            JSONObject intrLtfee_json_object = new JSONObject();
            intrLtfee_json_object.put("intr_details", intr_details_json_object);
            intrLtfee_json_object.put("ltfee_details", new JSONObject());

            masterGSTR3B.put("intr_ltfee", intrLtfee_json_object);


            //Inter State Supply combining the Unregistered, Composition and UIN holders
            JSONObject inter_sup_json_object = new JSONObject();
            // The 3.2 JSON arrays built earlier; the unregistered and composition arrays hold one
            // entry per state.
            inter_sup_json_object.put("unreg_details", outwardTaxableInterstateToUnregisteredPersonsArray);
            inter_sup_json_object.put("comp_details", outwardTaxbleCompositionArray);
            inter_sup_json_object.put("uin_details", supToUinHolders);

            masterGSTR3B.put("inter_sup", inter_sup_json_object);
            // The full JSON is printed to standard output; nothing else in this method reads
            // masterGSTR3B.
            System.out.println("Full Json : "+masterGSTR3B);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        myHTML += "<br><br>";

        // Each detail table is closed here. They are complete only now, because their totals rows
        // were appended after the summary rows.
        final String finalOutward_taxable_supply_zero_nil_exempted_HTML = outward_taxable_supply_zero_nil_exempted_HTML + "</table><br><br>";
        final String finalOutward_taxable_supply_zero_HTML = outward_taxable_supply_zero_HTML + "</table><br><br>";
        final String finalOther_outward_supply_nil_exempted_HTML = other_outward_supply_nil_exempted_HTML + "</table><br><br>";
        final String finalInward_supply_reverse_charge_HTML = inward_supply_reverse_charge_HTML + "</table><br><br>";
        final String finalNon_gst_outward_supply_HTML = non_gst_outward_supply_HTML + "</table><br><br>";

        myHTML += "Verification (by Authorised signatory)";
        myHTML += "<br>I hereby solemnly affirm and declare that the information given herein above is true and correct to the best of my knowledge and belief and nothing has been concealed there from.";

        myHTML += "</body></html>";
        // Every % in the main page becomes the character reference &#37; before loading; the
        // detail strings were captured earlier and are not converted. % has no special meaning in
        // a regex, so replaceAll acts here as a plain replacement.
        myHTML = myHTML.replaceAll("%", "&#37;");

        // WebView calls must run on the UI thread; runOnUiThread runs the block at once when
        // already on it and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The in-app path loads the page and intercepts the links; the other path hands
                // myHTML to dh.loadReportInBrowser.
                if(!isZenfone) {
                    // Loads with an empty base URL and UTF-8 encoding; myHTML is read from the
                    // field at the moment the block runs.
                    webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
                    // Returning true consumes long presses, so the WebView's own long-press
                    // handling never starts.
                    webView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View arg0) {
                            return true;
                        }
                    });
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            String[] links = url.split("//");
                            if(links != null && links.length > 1) {
                                Intent intent = new Intent(DisplayGSTR3B.this, DisplayGenericWebview.class);
                                // Each key selects one finished detail string and stores it in
                                // Singleton for DisplayGenericWebview. A key matching none of them
                                // still opens the activity, with whatever page Singleton held
                                // before.
                                if(links[1].equals("a"))
                                    Singleton.INSTANCE.setMyHtml(finalOutward_taxable_supply_zero_nil_exempted_HTML);
                                else if(links[1].equals("b"))
                                    Singleton.INSTANCE.setMyHtml(finalOutward_taxable_supply_zero_HTML);
                                else if(links[1].equals("c"))
                                    Singleton.INSTANCE.setMyHtml(finalOther_outward_supply_nil_exempted_HTML);
                                else if(links[1].equals("d"))
                                    Singleton.INSTANCE.setMyHtml(finalInward_supply_reverse_charge_HTML);
                                else if(links[1].equals("e"))
                                    Singleton.INSTANCE.setMyHtml(finalNon_gst_outward_supply_HTML);

                                else if(links[1].equals("f"))
                                    Singleton.INSTANCE.setMyHtml(finalInterstate_taxableValue_HTML);
                                else if(links[1].equals("g"))
                                    Singleton.INSTANCE.setMyHtml(finalIntrastate_taxableValue_HTML);
                                else if(links[1].equals("h"))
                                    Singleton.INSTANCE.setMyHtml(finalNon_gst_interstate_HTML);
                                else if(links[1].equals("i"))
                                    Singleton.INSTANCE.setMyHtml(finalNon_gst_intrastate_HTML);

                                else if(links[1].equals("Supplies2Unregister"))
                                    Singleton.INSTANCE.setMyHtml(finalTemp32U_HTML);
                                else if(links[1].equals("Supplies2Composition"))
                                    Singleton.INSTANCE.setMyHtml(finalTemp32C_HTML);
                                else if(links[1].equals("ItcImportGoods"))
                                    Singleton.INSTANCE.setMyHtml(finalTempItcImportGoods_HTML);
                                else if(links[1].equals("ItcReverceCharge"))
                                    Singleton.INSTANCE.setMyHtml(finalTempItcReverceCharge_HTML);
                                else if(links[1].equals("ItcAllOther"))
                                    Singleton.INSTANCE.setMyHtml(finalTempAllOtherItc_HTML);
                                // Started only after Singleton has been set, so the activity finds
                                // the chosen page; request code 1.
                                startActivityForResult(intent, 1);
                            }
                            // Returning true for every URL, matched or not, keeps the WebView from
                            // navigating away from the report.
                            return true;
                        }
                    });
                    // Returns so the fallback below runs only when isZenfone is true.
                    return;
                }
                // Fallback path: the whole page goes to dh.loadReportInBrowser, with no drill-down
                // handler attached.
                dh.loadReportInBrowser(true, myHTML, DisplayGSTR3B.this, false);
            }
        });

    }


    private String getHtmlForNonGstInwardSupply(NumberFormat nf, String particulars,
                                                String vId, String invoiceNumber,
                                                String invoiceDate, String placeOfSupply,
                                                double taxableVal) {
        String myHTML = "<tr><td>" + particulars;
        myHTML += "<td align=right><a href=bk://" + vId + ">" + invoiceNumber;
        myHTML += "<td align=right>" + dh.dateSqliteToNormal(invoiceDate);
        myHTML += "<td align=right>" + placeOfSupply;
        myHTML += "<td align=right>" + nf.format(taxableVal);
        return myHTML;

    }
    /**
     * Folds one source line into the map so each voucher id has one entry. The first line of a
     * voucher fixes the particulars, invoice number, date, place of supply and voucher value, and
     * later lines only add their taxable value. For example, lines of voucher 12 with taxable
     * values 100 and 50 leave one entry with 150. Integer.parseInt throws NumberFormatException if
     * vId is not a decimal integer.
     */
    private void getSupplyUnderCompositionSchemeExeptNilRated(LinkedHashMap<String,
            Gstr3BModel> gstr3bUnderComp, String particulars, String vId,
                                                              String invoiceNumber, String invoiceDate,
                                                              String placeOfSupply, double taxableVal, double vchVal) {
        if (gstr3bUnderComp.containsKey(String.valueOf(vId))) {
            Gstr3BModel model = gstr3bUnderComp.get(String.valueOf(vId));
            // A new model replaces the old entry instead of changing it in place. LinkedHashMap
            // keeps a key's first insertion position when put is called again, so row order still
            // follows each voucher's first appearance.
            Gstr3BModel modeluc = new Gstr3BModel();

            modeluc.setV_id(Integer.parseInt(vId));
            modeluc.setParticulars(model.getParticulars());
            modeluc.setInvoice_number(model.getInvoice_number());
            modeluc.setInvoice_date(model.getInvoice_date());
            modeluc.setPlace_of_supply(model.getPlace_of_supply());
            modeluc.setVchValue(model.getVchValue());
            modeluc.setTaxableValue(model.getTaxableValue() + taxableVal);
            gstr3bUnderComp.put(String.valueOf(vId), modeluc);
        } else {
            Gstr3BModel modeluc = new Gstr3BModel();
            modeluc.setV_id(Integer.parseInt(vId));
            modeluc.setParticulars(particulars);
            modeluc.setInvoice_number(invoiceNumber);
            modeluc.setInvoice_date(invoiceDate);
            modeluc.setPlace_of_supply(placeOfSupply);
            modeluc.setVchValue(vchVal);
            modeluc.setTaxableValue(taxableVal);
            gstr3bUnderComp.put(String.valueOf(vId), modeluc);
        }
    }

    /**
     * Same merging idea for zero-rated outward supplies, keyed by the int voucher id turned into a
     * string. Only outwardTaxableValue and outwardIgst add up across lines; the other amounts are
     * copied from the stored entry, which starts them at zero.
     */
    private void getOutwardTaxableSupplyZeroRated(LinkedHashMap<String,
            Gstr3BModel> gstr3bOutwardTaxableSupplyZeroRatedList, int vId, String particulars, String invoiceNumber, String invoiceDate,
                                                  String placeOfSupply, double outwardTaxableValue,
                                                  double outwardIgst, double vchVal) {
        if (gstr3bOutwardTaxableSupplyZeroRatedList.containsKey(String.valueOf(vId))) {
            Gstr3BModel model = gstr3bOutwardTaxableSupplyZeroRatedList.get(String.valueOf(vId));
            Gstr3BModel modeluc = new Gstr3BModel();
            modeluc.setV_id(vId);
            modeluc.setParticulars(model.getParticulars());
            modeluc.setInvoice_number(model.getInvoice_number());
            modeluc.setInvoice_date(model.getInvoice_date());
            modeluc.setPlace_of_supply(model.getPlace_of_supply());
            modeluc.setVchValue(model.getVchValue());
            modeluc.setTaxableValue(model.getTaxableValue());
            modeluc.setIgst(model.getIgst());
            modeluc.setCgst(model.getCgst());
            modeluc.setSgst(model.getSgst());
            modeluc.setCess(model.getCess());
            modeluc.setOutwardTaxableValue(model.getOutwardTaxableValue() + outwardTaxableValue);
            modeluc.setOutwardIgst(model.getOutwardIgst() + outwardIgst);
            gstr3bOutwardTaxableSupplyZeroRatedList.put(String.valueOf(vId), modeluc);
        } else {
            Gstr3BModel modeluc = new Gstr3BModel();
            modeluc.setV_id(vId);
            modeluc.setParticulars(particulars);
            modeluc.setInvoice_number(invoiceNumber);
            modeluc.setInvoice_date(invoiceDate);
            modeluc.setPlace_of_supply(placeOfSupply);
            modeluc.setVchValue(vchVal);
            // A new entry starts the ordinary tax amounts at zero, so later merges copy zeros and
            // only the outward totals grow.
            modeluc.setTaxableValue(0);
            modeluc.setIgst(0);
            modeluc.setCgst(0);
            modeluc.setSgst(0);
            modeluc.setCess(0);
            modeluc.setOutwardTaxableValue(outwardTaxableValue);
            modeluc.setOutwardIgst(outwardIgst);
            gstr3bOutwardTaxableSupplyZeroRatedList.put(String.valueOf(vId), modeluc);
        }
    }

    /**
     * Mutable holder for one report line. Numbers left unset stay 0 and strings stay null, so
     * readers must allow for fields that a given section never fills.
     */
    static class Gstr3BModel {
        int v_id;
        double outwardTaxableValue, outwardIgst;
        String particulars;
        String invoice_number;
        String invoice_date;
        String place_of_supply;
        double vchValue;
        double taxRate;
        double taxableValue;
        double igst;
        double cgst;
        double sgst;
        double cess;

        public double getVchValue() {
            return vchValue;
        }

        public void setVchValue(double vchValue) {
            this.vchValue = vchValue;
        }

        public double getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(double taxRate) {
            this.taxRate = taxRate;
        }

        public double getOutwardTaxableValue() {
            return outwardTaxableValue;
        }

        public void setOutwardTaxableValue(double outwardTaxableValue) {
            this.outwardTaxableValue = outwardTaxableValue;
        }

        public double getOutwardIgst() {
            return outwardIgst;
        }

        public void setOutwardIgst(double outwardIgst) {
            this.outwardIgst = outwardIgst;
        }

        public int getV_id() {
            return v_id;
        }

        public void setV_id(int v_id) {
            this.v_id = v_id;
        }

        public String getParticulars() {
            return particulars;
        }

        public void setParticulars(String particulars) {
            this.particulars = particulars;
        }

        public String getInvoice_number() {
            return invoice_number;
        }

        public void setInvoice_number(String invoice_number) {
            this.invoice_number = invoice_number;
        }

        public String getInvoice_date() {
            return invoice_date;
        }

        public void setInvoice_date(String invoice_date) {
            this.invoice_date = invoice_date;
        }

        public String getPlace_of_supply() {
            return place_of_supply;
        }

        public void setPlace_of_supply(String place_of_supply) {
            this.place_of_supply = place_of_supply;
        }

        public double getTaxableValue() {
            return taxableValue;
        }

        public void setTaxableValue(double taxableValue) {
            this.taxableValue = taxableValue;
        }

        public double getIgst() {
            return igst;
        }

        public void setIgst(double igst) {
            this.igst = igst;
        }

        public double getCgst() {
            return cgst;
        }

        public void setCgst(double cgst) {
            this.cgst = cgst;
        }

        public double getSgst() {
            return sgst;
        }

        public void setSgst(double sgst) {
            this.sgst = sgst;
        }

        public double getCess() {
            return cess;
        }

        public void setCess(double cess) {
            this.cess = cess;
        }
    }

    /**
     * Calls setLocale after the superclass has handled the change, so the resources go back to the
     * stored language instead of the one in newConfig.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }
    /**
     * Reads languagePref, defaulting to "en", and applies it as the process default locale and as
     * the resource configuration. An empty stored value skips the update and leaves the current
     * locale in place.
     */
    private void setLocale()
    {
        String lang = "en";
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        lang = pref.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        if (lang.length() > 0)
        {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Override
    public void exportButtonClicked() {
        // The option index picked in the dialog selects the branch below, so this order (0 HTML, 1
        // print, 2 image) must match those checks.
        final CharSequence[] items = {"HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.export_as));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // All three options run only when the storage check passes; otherwise a toast
                // reports that the export failed.
                if (isExternalStorageAvail()) {
                    File dir = new File(BKConstants.getBKDirectoryPath(""));
                    if (!dir.exists())
                        dir.mkdirs();

                    // Set only by the HTML branch. It stays null for the other options, which
                    // never reach postExportReportDialog.
                    File bckup = null;

                    if (item==1) {
                        if(!isZenfone) {
                            dh.createWebPrintJob(webView, DisplayGSTR3B.this);
                        }else{
                            Toast.makeText(DisplayGSTR3B.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (item==0) {
                        // The name joins the company name with the raw period values, e.g.
                        // Company_GSTR3B_<op_month> - <cl_month>.html, inside the BK directory.
                        String fileName = dh.get_company_name()
                                + "_GSTR3B_"
                                + op_month + " - " + cl_month + ".html";
                        bckup = new File(dir, fileName);
                        try {
                            FileOutputStream f = new FileOutputStream(bckup.getAbsolutePath());
                            f.write(myHTML.getBytes());
                            f.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DisplayGSTR3B.this, getString(R.string.export_failed),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                    } else if(item==2){
                        if (isZenfone) {
                            Toast.makeText(DisplayGSTR3B.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
                        } else {
                            // Measuring with UNSPECIFIED specs and laying out at that size makes
                            // the WebView take its full content height, so the bitmap holds the
                            // whole report rather than the visible part.
                            webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
                            webView.setDrawingCacheEnabled(true);
                            webView.buildDrawingCache();
                            Bitmap bm = Bitmap.createBitmap(webView.getMeasuredWidth(),
                                    webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas bigcanvas = new Canvas(bm);
                            Paint paint = new Paint();
                            int iHeight = bm.getHeight();
                            bigcanvas.drawBitmap(bm, 0, iHeight, paint);
                            // The WebView is drawn onto a canvas backed by bm, so bm ends up
                            // holding the rendered page.
                            webView.draw(bigcanvas);
                            if (null != bm) {
                                try {
                                    // the captured page is shared as slices of this height
                                    int slices = 750;
                                    int imgHt = bm.getHeight();
                                    int imgWt = bm.getWidth();
                                    ArrayList<Uri> storedImages = new ArrayList<>();
                                    // Rounds the slice count up. For example, a 1600 px tall page
                                    // gives 1600 / 750 = 2 with remainder 100, so 3 slices.
                                    int totslices = imgHt % slices == 0 ?
                                            Math.abs(imgHt/slices) : Math.abs(imgHt/slices) + 1;

                                    Uri imgUri;
                                    int timg = 0;
                                    // timg counts the rows already taken. Each pass cuts at y =
                                    // 750 * i, and the last pass takes only what remains: for 1600
                                    // px, slices of 750, 750 and 100.
                                    for (int i = 0; i < totslices; i++) {

                                        Bitmap b2;
                                        //to create last partial slice
                                        if (imgHt - timg < slices) {
                                            //make image object from original b
                                            b2 = Bitmap.createBitmap(bm, 0, slices * i, imgWt, imgHt - timg);
                                        } else {
                                            //make image object from original b
                                            b2 = Bitmap.createBitmap(bm, 0, slices * i, imgWt, slices);
                                        }
                                        timg += slices;
                                        String imgName = "BKImage" + i + ".png";
                                        // Each slice is saved under BKImage<i>.png and recycled
                                        // right away, which keeps at most one slice bitmap alive
                                        // beside the full page. A file from an earlier export with
                                        // the same index is replaced.
                                        dh.saveToJPEG(b2, imgName);
                                        b2.recycle();
                                        File imagePath = new File(dir, imgName);
                                        // Shares the saved files through FileProvider content URIs
                                        // rather than raw file paths, which receiving apps can
                                        // open through the granted URI.
                                        imgUri = FileProvider.getUriForFile(DisplayGSTR3B.this, "com.zalvimex.provider", imagePath);
                                        storedImages.add(imgUri);
                                    }
                                    bm.recycle();
                                    Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                                    Intent shareIntent = new Intent();
                                    // ACTION_SEND_MULTIPLE with the URI list sends all slices in
                                    // one share, with the company name as the subject.
                                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                    shareIntent.setType("image/*");
                                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, storedImages);
                                    startActivity(shareIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Only the HTML option opens the post-export dialog, giving it the written
                    // file, a title with the converted period dates, and the option label.
                    if (item==0) {
                        dh.postExportReportDialog(bckup,
                                dh.get_company_name() + ": GSTR3B - " +
                                        dh.dateSqliteToNormal(op_month) + " - " +
                                        dh.dateSqliteToNormal(cl_month), items[item].toString(), DisplayGSTR3B.this);
                    }
                } else {
                    Toast.makeText(DisplayGSTR3B.this, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Request code 1 reloads the report only when the started activity returns RESULT_OK; request
     * code 2 reloads on any result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) restartActivity();
        } else if (requestCode == CONFIGURE_SETTINGS) {
            restartActivity();
        }
    }

    /** initiates re-load*/
    public void restartActivity() {
        // Clears the old page first so it is not shown while the report is rebuilt; this is
        // skipped when isZenfone is set.
        if(!isZenfone){
            webView.loadUrl("about:blank");
        }
        try {
            // The thread pool executor lets this load run beside other AsyncTasks instead of
            // waiting behind them on the default serial executor.
            new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
