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

}
