/*
 * Shows a sectioned list of reports and opens the chosen report with the currently selected date
 * range. The range is held in from_date and to_date, which start from the intent extras and are
 * shown in the first rows of the list. Tapping a date row starts a two-step flow: a start-date
 * picker, then an end-date picker, each checked before checkDates commits the range and refreshes
 * the adapter's header text. When the Nepali date preference is on, the list gets an extra date
 * row, and tapping it uses a converter-based picker pair that maps the picked dates back to the
 * stored calendar. One DataHelper, opened in onCreate and closed in onDestroy, supplies dates,
 * account groups and the feature checks that decide which rows appear.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.adapter.ReportsListAdapter;
import com.zalvimex.einvoice.EInvoiceHelper;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.model.ReportsModel;
import com.flurry.android.FlurryAgent;
import com.rensavik.dateconverter.DateConverter;
import com.rensavik.dateconverter.Model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Report launcher screen. Every report intent reads from_date and to_date at tap time, so a change
 * made through the pickers applies to every report opened afterwards.
 */
public class Tab_DisplayReports extends EdgeBaseActivity {
	/**
	 * Scratch date parts shared by all picker listeners and onCreateDialog. Each listener
	 * overwrites them before use, so they hold no state between picks.
	 */
	private int mYear;
	/**
	 * Filled zero-based by the platform picker and by onCreateDialog, which is why the listeners
	 * add 1 before calling dh.returnDate.
	 */
	private int mMonth;
	private int mDay;
	/**
	 * The committed report range. Both change only in checkDates, once the end date is accepted,
	 * so the header and the reports always share one range. Both are split on "-" into year,
	 * month and day, so they must stay in that three-part form.
	 */
	String from_date = null, to_date = null;
	/**
	 * Candidate dates from the pickers. They are compared with String.compareTo against today and
	 * the financial-year start, so the checks depend on dh.returnDate producing a year-month-day
	 * string whose parts have a fixed width.
	 */
	String start_date = null, end_date = null;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog. Each id selects which
	 * listener and which stored date seed the picker.
	 */
	static final int DATE_DIALOG_ID_START = 0;
	static final int DATE_DIALOG_ID_END = 1;
	/**
	 * Opened in initializeDatabase during onCreate and closed in onDestroy. Every date check,
	 * group list and feature check on this screen goes through it.
	 */
	private DataHelper dh;
	/**
	 * Map key used by createItem for the title entry.
	 */
	public static final String ITEM_TITLE = "title";

    /**
     * Read in onCreate before setupReportSections runs. It decides whether the Nepali date row
     * exists at list position 2, and whether a tap on position 2 opens the Nepali picker.
     */
    private boolean nepaliDatePref = false;
    /**
     * Created in setupReportSections. The search box filters through it, and checkDates pushes the
     * new header text into it.
     */
    ReportsListAdapter reportsListAdapter;
    /**
     * Used by the Nepali picker listeners to turn the picked date back into a Gregorian date
     * before it is validated.
     */
    DateConverter dateConverter;
    /**
     * Created lazily and shared by both Nepali pickers: the first picker leaves to_date in it so
     * the second picker opens on that date.
     */
    private Calendar englishCalender;

	/**
	 * Handles the start-date pick from the platform picker. It rejects a date after today or
	 * before dh.getFinYear() with a toast. Otherwise it keeps the date in start_date and
	 * immediately opens the end-date picker, so the two picks always happen in that order. For
	 * example, if getFinYear returned "2023-04-01" and the user picked 15 March 2023, the start
	 * string "2023-03-15" compares lower, so the toast shows the boundary date and from_date stays
	 * unchanged.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// monthOfYear from the platform picker is zero-based, so it is shifted to a 1-based
			// month for the stored string.
			start_date = dh.returnDate(mYear,mMonth+1,mDay);

			// The earliest date a report range may start, compared below as a string.
			String max = dh.getFinYear();

			if(start_date.compareTo(dh.current_date())>0)
				Toast.makeText(Tab_DisplayReports.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
			else if(start_date.compareTo(max)<0)
				Toast.makeText(Tab_DisplayReports.this, getString(R.string.from_less_to_fin_yr)+" "+dh.dateSqliteToNormal(max), Toast.LENGTH_SHORT).show();
			else
			{
				// from_date is committed only in checkDates, so a cancelled or rejected end pick
				// leaves the previous range in effect.
				Toast.makeText(Tab_DisplayReports.this,getString(R.string.end_date), Toast.LENGTH_SHORT).show();
				// Chains straight into the end-date picker. showDialog builds a dialog for a given
				// id only the first time, through onCreateDialog, and reuses it afterwards, so the
				// to_date seed applies only when the dialog is first built.
				showDialog(DATE_DIALOG_ID_END);
			}

		}
	};

	/**
	 * Handles the end-date pick. Only the "not after today" rule is checked here. The order
	 * relative to the start date is left to checkDates, which also commits the result.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerEnd=new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// Same zero-based to 1-based month shift as in the start listener.
			end_date = dh.returnDate(mYear,mMonth+1,mDay);
			if(end_date.compareTo(dh.current_date())>0)
				Toast.makeText(Tab_DisplayReports.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
			else
			{
				checkDates();
			}
		}
	};

    /**
     * Setup order matters: the theme must be set before super.onCreate and the layout, the
     * database before anything queries it, and the range and Nepali preference before
     * setupReportSections builds the rows that display them.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// Applies the theme id saved in preferences, or the default action-bar theme. This has to
		// happen before the content view is inflated for it to take effect.
		setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transactions_type_list);
		View rootView = findViewById(android.R.id.content);
		applyEdgeToEdgeInsets(rootView);

		BKConstants.findViews(this, rootView);
		FlurryEvent flurryEvent = new FlurryEvent();

		// Records that this screen was opened, named by its class.
		flurryEvent.logEvent(getClass().getSimpleName());
		// Must precede setupReportSections and any listener, because those call dh directly.
		initializeDatabase();
        dateConverter = Singleton.INSTANCE.getDateConverterInstance();

		ActionBar actionBar = getSupportActionBar();
		// The Up arrow is routed to onBackPressed in onOptionsItemSelected.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.tab_reports));

		// The range comes only from extras. With no extras, from_date and to_date stay null, yet
		// setupReportSections formats both straight away.
		Bundle parameters= getIntent().getExtras();
		if(parameters!=null)
		{
			from_date=parameters.getString("from_date");
			to_date= parameters.getString("to_date");
		}
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Read here rather than in setupReportSections because the picker flows and
        // onItemClickListener also branch on it.
        nepaliDatePref = defaultSharedPreferences.getBoolean("nepaliDatePref", false);
		// Builds the list last, once dh, the range and the preference are all ready.
		setupReportSections();
	}

	/**
	 * Lets the user pick an account type for the ledger report, then opens DisplayLedger with that
	 * type and the current range. Accounting builds list every group from dh.getGroups(); other
	 * builds offer a fixed set of six groups. It is reached from option 1 of the account
	 * statement/ledger menu.
	 */
	private void groupList()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.account_type));
		final List<String> groups;

		if(Singleton.INSTANCE.isAccountingApplication(this)) //pro or accounting app
			groups = dh.getGroups();
		else
		{
			groups = new ArrayList<>();
			groups.add(getString(R.string.group_cash));
			groups.add(getString(R.string.group_bank));
			groups.add(getString(R.string.group_debtors));
			groups.add(getString(R.string.group_creaditors));
			groups.add(getString(R.string.group_direct_expenses));
			groups.add(getString(R.string.group_direct_income));
		}

		final List<String> finalListGroups= groups;
		// The tapped index is looked up in the same list the adapter shows, so the index and the
		// group name always match.
		builder.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, groups), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Tab_DisplayReports.this, DisplayLedger.class);
				intent.putExtra("from_date", from_date);
				intent.putExtra("to_date", to_date);
				intent.putExtra("group_name", finalListGroups.get(which));
				startActivity(intent);
			}
		});
		builder.show();
	}

	/**
	 * A configuration change can reset the resources' locale, so the saved language is applied
	 * again after the superclass handles the change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLocale();
	}

	/**
	 * Applies the languagePref setting, defaulting to "en", to both the JVM default locale and
	 * this activity's resources. A stored value of length zero leaves the current configuration
	 * untouched.
	 */
	private void setLocale() {
		String lang = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("languagePref", "en");
		Configuration config = getResources().getConfiguration();
		if(lang.length() > 0) {
			Locale locale = new Locale(lang);
			// Setting the JVM default as well makes code that formats through Locale.getDefault()
			// follow the app language.
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}
	
	/**
	 * Builds the platform date picker for a dialog id, seeded from the matching stored date. For
	 * example, from_date "2024-03-15" gives mYear 2024, mMonth 2 (zero-based for the picker) and
	 * mDay 15. Any other id returns null, and the platform then shows no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID_START:
			String date = from_date;
			String[] parts=date.split("-");
			mMonth=Integer.valueOf(parts[1])-1;
			mYear=Integer.valueOf(parts[0]);
			mDay=Integer.valueOf(parts[2]);
			// The start picker reports back to mDateSetListenerStart, which validates the date and
			// then opens the end picker.
			return new DatePickerDialog(this,mDateSetListenerStart,mYear,mMonth,mDay); 
		case DATE_DIALOG_ID_END:
			date = to_date;
			parts=date.split("-");
			mMonth=Integer.valueOf(parts[1])-1;
			mYear=Integer.valueOf(parts[0]);
			mDay=Integer.valueOf(parts[2]);
			// The end picker reports back to mDateSetListenerEnd, which ends in checkDates.
			return new DatePickerDialog(this,mDateSetListenerEnd,mYear,mMonth,mDay);
		}
		return null;
	}

    /**
     * Converts a stored year-month-day string into Nepali display text of the form "year monthName
     * day". The month is passed 1-based to getNepaliDate, with no shift. When the preference is
     * off it returns an empty string, so callers can still concatenate the range text without
     * branching.
     */
    private String setNepaliDate(String date) {
        if (nepaliDatePref) {
            String[] parts = date.split("-");
            int month = Integer.valueOf(parts[1]);
            int year = Integer.valueOf(parts[0]);
            int day = Integer.valueOf(parts[2]);
            Singleton singleton = Singleton.INSTANCE;

            DateConverter dateConverterInstance = singleton.getDateConverterInstance();
            Model nepaliDate = dateConverterInstance.getNepaliDate(year, month, day);
            // The month name comes from a string resource id supplied by DateConverter, so it
            // follows the app's language.
            return nepaliDate.getYear() + " " + getResources().getString(DateConverter.getNepaliMonth(nepaliDate.getMonth())) + " " + nepaliDate.getDay();
        } else {
            return "";
        }
    }

    /**
     * Nepali counterpart of the start-date picker. It opens on from_date, converts the pick back
     * to a Gregorian date and applies the same rules as mDateSetListenerStart. On success it
     * preloads englishCalender with to_date and opens the second picker.
     */
    private void showNepaliDatePickerDialog() {
        if (englishCalender == null) {
            englishCalender = Calendar.getInstance();
        }
        String date = from_date;
        String[] parts = date.split("-");
        int month = Integer.valueOf(parts[1]);
        int year = Integer.valueOf(parts[0]);
        int day = Integer.valueOf(parts[2]);

        // Calendar months are zero-based, so the 1-based month from the string is shifted down by
        // one.
        englishCalender.set(year, month - 1, day);

        com.rensavik.dateconverter.DatePicker.DatePickerDialog datePickerDialog = com.rensavik.dateconverter.DatePicker.DatePickerDialog.newInstance(
                new com.rensavik.dateconverter.DatePicker.DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(com.rensavik.dateconverter.DatePicker.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker reports a zero-based month, while the converter takes a
                        // 1-based month, hence the +1.
                        Model englishDate = dateConverter.getEnglishDate(year, (monthOfYear + 1),
                                dayOfMonth);

                        mYear = englishDate.getYear();
                        mMonth = englishDate.getMonth();
                        mDay = englishDate.getDay();

                        start_date = dh.returnDate(mYear, mMonth + 1, mDay);
                        String max = dh.getFinYear();

                        // The same two rejections as the platform start listener: not after today,
                        // and not before the financial-year start.
                        if (start_date.compareTo(dh.current_date()) > 0)
                            Toast.makeText(Tab_DisplayReports.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
                        else if (start_date.compareTo(max) < 0)
                            Toast.makeText(Tab_DisplayReports.this, getString(R.string.from_less_to_fin_yr) + " " + dh.dateSqliteToNormal(max), Toast.LENGTH_SHORT).show();
                        else {
                            Toast.makeText(Tab_DisplayReports.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
                            // The second picker reads its initial date from englishCalender, so
                            // to_date must be loaded into it before showNepaliDatePickerDialogSec
                            // runs.
                            String toDate = to_date;
                            String[] toParts = toDate.split("-");
                            int toMonth = Integer.valueOf(toParts[1]);
                            int toYear = Integer.valueOf(toParts[0]);
                            int toDay = Integer.valueOf(toParts[2]);

                            englishCalender.set(toYear, toMonth - 1, toDay);
                            // As in the platform flow, from_date is committed only in checkDates.
                            showNepaliDatePickerDialogSec();
                        }
                    }
                },
                englishCalender.get(Calendar.YEAR), englishCalender.get(Calendar.MONTH), englishCalender.get(Calendar.DAY_OF_MONTH)
        );
        // Shown as a fragment dialog, so it survives through the support fragment manager instead
        // of the activity's managed dialogs.
        datePickerDialog.show(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Nepali counterpart of the end-date picker. It opens on the date left in englishCalender
     * (to_date when reached from the first picker), converts the pick, rejects dates after today,
     * and leaves the ordering check and commit to checkDates.
     */
    private void showNepaliDatePickerDialogSec() {
        if (englishCalender == null) {
            // Falls back to today's date if this picker is ever opened before the first one has
            // created the calendar.
            englishCalender = Calendar.getInstance();
        }
        com.rensavik.dateconverter.DatePicker.DatePickerDialog datePickerDialog = com.rensavik.dateconverter.DatePicker.DatePickerDialog.newInstance(
                new com.rensavik.dateconverter.DatePicker.DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(com.rensavik.dateconverter.DatePicker.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        Model englishDate = dateConverter.getEnglishDate(year, (monthOfYear + 1),
                                dayOfMonth);

                        mYear = englishDate.getYear();
                        mMonth = englishDate.getMonth();
                        mDay = englishDate.getDay();

                        end_date = dh.returnDate(mYear, mMonth + 1, mDay);
                        // Same "not after today" rule as mDateSetListenerEnd.
                        if (end_date.compareTo(dh.current_date()) > 0)
                            Toast.makeText(Tab_DisplayReports.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
                        else {
                            checkDates();
                        }
                    }
                },
                englishCalender.get(Calendar.YEAR), englishCalender.get(Calendar.MONTH), englishCalender.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Final step of both picker flows. It rejects an end date earlier than start_date. Otherwise
     * it commits from_date and to_date and rebuilds both the Gregorian and the Nepali range text
     * for the adapter's date rows. For example, with start "2024-04-10" and end "2024-04-01",
     * compareTo is positive, so the toast shows and both dates keep their old values.
     */
    private void checkDates() {
        String englishDateText, nepaliDateText;
        if (start_date.compareTo(end_date) > 0) {
            Toast.makeText(Tab_DisplayReports.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
        } else {
            from_date = start_date;
            to_date = end_date;
            englishDateText = dh.dateSqliteToNormal(start_date).concat(" ").concat(getString(R.string.to)).concat(" ").concat(dh.dateSqliteToNormal(end_date));
            // With the preference off, setNepaliDate returns empty strings, so this text is only
            // the "to" word. It is still passed along, and the flag tells the adapter which text
            // to use.
            nepaliDateText = setNepaliDate(start_date).concat(" ").concat(getString(R.string.to)).concat(" ").concat(setNepaliDate(end_date));
            // Updates the rows already in the adapter instead of rebuilding the list, so any
            // search filter and scroll position stay as they are.
            reportsListAdapter.updateDatePrefix(nepaliDatePref, englishDateText, nepaliDateText);
        }
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// dh is null only if initializeDatabase never ran, so closing is skipped in that case.
		if(dh!=null)
		{
			Log.i("On Destroy","Tab_DisplayReports");
			dh.close();
		}
	}

    /**
     * Opens the database whose name is saved under globalDatabaseName. It falls back to an empty
     * name when nothing is stored, and logs the name it used.
     */
    public void initializeDatabase() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences
                (getApplicationContext());
        String dbname = sp.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", dbname);
        dh = new DataHelper(dbname, this);
    }
	
	 /**
	  * Shows the shared help menu with settings and search visible and help hidden. Typing in the
	  * search box filters the report list on every change. This relies on reportsListAdapter
	  * having been created in onCreate, which runs before the options menu is built.
	  */
	 @Override
     public boolean onCreateOptionsMenu(Menu menu) {

             MenuInflater mi = getMenuInflater();
             mi.inflate(R.menu.help_menu, menu);

             menu.findItem(R.id.action_settings).setVisible(true);
             menu.findItem(R.id.action_help).setVisible(false);
             MenuItem mSearch=menu.findItem(R.id.search);
             mSearch.setVisible(true);
             SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(mSearch);
             mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                 @Override
                 public boolean onQueryTextChange(String query) {
                     reportsListAdapter.getFilter().filter(query);
                     return true;
                 }
                 @Override
                 public boolean onQueryTextSubmit(String query) {
                     // Returning false leaves submit handling to the SearchView, since the list is
                     // already filtered as the user types.
                     return false;
                 }
             });


             return true;
     }

     /**
      * Home goes back, and settings opens PreferencesReports tagged with this class name and a
      * title. Any other item is passed to the superclass. True is returned for the two items
      * handled here.
      */
     @Override
     public boolean onOptionsItemSelected(MenuItem item) {

             int id = item.getItemId();

             if (id == android.R.id.home) {

				onBackPressed();

             } else if (id == R.id.action_settings) {
					Intent i = new Intent(this, PreferencesReports.class);
					// Identifies this screen to the preferences activity through the class's
					// toString form, not just its simple name.
					i.putExtra("class_name", Tab_DisplayReports.class.toString());
					i.putExtra("title", getString(R.string.configure));
					startActivity(i);
             } else {

				return super.onOptionsItemSelected(item);

             }

             return true;
     }

	/**
	 * Wraps a title in a one-entry map under ITEM_TITLE, the shape a simple map-based list adapter
	 * expects.
	 */
	public Map<String, ?> createItem(String title) {
		Map<String, String> item = new HashMap<>();
		item.put(ITEM_TITLE, title);
		return item;
	}

    /**
     * Builds every list row in display order. Rows created with (true, false) are section headings
     * and are ignored on tap. Rows created with (false, true) are reports, routed by their label
     * in onItemClickListener. Position 0 is always the selected-period heading, position 1 the
     * Gregorian range and position 2 the Nepali range when the preference is on, which is what the
     * position checks in onItemClickListener rely on.
     */
    private void setupReportSections() {
        // Formats both ends of the current range for the first date row, for example "from to to"
        // in the user's display format.
        String englishDateText = dh.dateSqliteToNormal(from_date).concat(" ").concat(getString(R.string.to)).concat(" ").concat(dh.dateSqliteToNormal(to_date));
        String nepaliDateText = setNepaliDate(from_date).concat(" ").concat(getString(R.string.to)).concat(" ").concat(setNepaliDate(to_date));

        ArrayList<ReportsModel> reportsModelArrayList = new ArrayList<>();
        reportsModelArrayList.add(new ReportsModel(getString(R.string.selected_period), true, false));
        reportsModelArrayList.add(new ReportsModel(englishDateText, false, false));
        // The Nepali row is added only with the preference on. Without it, position 2 is the
        // financial reports heading, which is never dispatched.
        if (nepaliDatePref) {
            reportsModelArrayList.add(new ReportsModel(nepaliDateText, false, false));
        }
        reportsModelArrayList.add(new ReportsModel(getString(R.string.financial_reports), true, false));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.balance_sheet), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.profit_loss_acc), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.trial_balance), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.cash_flow_statement), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.ratio_analysis), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.monthly_breakdown), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.cash_in_out), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.transaction_report), true, false));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.day_book), false, true));
        // Register reports are left out when BKConstants.isZambia is true. Their branches in
        // onItemClickListener then simply never match.
        if(!BKConstants.isZambia(this)) {
            reportsModelArrayList.add(new ReportsModel(getString(R.string.sales_register), false, true));
            reportsModelArrayList.add(new ReportsModel(getString(R.string.purchase_register), false, true));
        }
        reportsModelArrayList.add(new ReportsModel(getString(R.string.post_dated_vouchers), false, true));
        // The user transaction list appears only when the database has at least one user.
        if (dh.getUserList().size() > 0){
            reportsModelArrayList.add(new ReportsModel(getString(R.string.user_trans_list), false, true));
        }
        reportsModelArrayList.add(new ReportsModel(getString(R.string.all_transaction_report), false, true));
		reportsModelArrayList.add(new ReportsModel(getString(R.string.v_type_sales_sr_report), false, true));
		reportsModelArrayList.add(new ReportsModel(getString(R.string.v_type_purchases_pr_report), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.bill_wise_profit_report), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.tab_accounts), true, false));
        // This label is built by joining two strings with "/". onItemClickListener builds the same
        // joined text to match it, so both places must stay identical.
        reportsModelArrayList.add(new ReportsModel(getString(R.string.account_statement)+"/"+getString(R.string.ledger), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.aged_payable_receivable), false, true));
		// Picks between the two sets of party labels. onItemClickListener accepts either label for
		// the same report, and its dialogs pick their options with the same isIndia test.
		if(BKConstants.isIndia(this)){
			reportsModelArrayList.add(new ReportsModel(getString(R.string.customer_supplier_report), false, true));
		}else{
			reportsModelArrayList.add(new ReportsModel(getString(R.string.client_vendor_report), false, true));
		}
        reportsModelArrayList.add(new ReportsModel(getString(R.string.outstanding_bills), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.interest_calculations), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.account_group_balances), false, true));
		if(BKConstants.isIndia(this)){
			reportsModelArrayList.add(new ReportsModel(getString(R.string.best_customer_supplier), false, true));
		}else{
			reportsModelArrayList.add(new ReportsModel(getString(R.string.best_client_vendor), false, true));
		}
        reportsModelArrayList.add(new ReportsModel(getString(R.string.customer_supplier_report_new), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.party_report_by_item), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.inventory_reports), true, false));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.inv_summary), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.inv_item_details), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.inv_item_details_all), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.service_details), false, true));
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Inventory tracking appears only for non-warehouse databases with the batch/expiry
        // preference on.
        if (!dh.isWarehouse() && sharedPreferences.getBoolean("batchExpiryPref", false)) {
            reportsModelArrayList.add(new ReportsModel(getString(R.string.inv_tracking), false, true));
        }
        reportsModelArrayList.add(new ReportsModel(getString(R.string.item_reports_by_party), false, true));
		if (!BKConstants.isZambia(this)) {
			reportsModelArrayList.add(new ReportsModel(getString(R.string.profit_loss_by_item), false, true));
		}
        reportsModelArrayList.add(new ReportsModel(getString(R.string.low_stock_items), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.item_report_by_category), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.business_status), true, false));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.bank_statement), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.tax_reports), true, false));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.tax_computation), false, true));
		if(BKConstants.isZambia(this)){
			reportsModelArrayList.add(new ReportsModel(getString(R.string.vat_computation_detailed), false, true));
		}else{
			reportsModelArrayList.add(new ReportsModel(getString(R.string.tax_computation_detailed), false, true));
		}
        // The GST heading and its reports appear only when dh.isGst() is true. Three of them use
        // fixed "GSTR-" labels, which onItemClickListener matches literally.
        if (dh.isGst()) {
            reportsModelArrayList.add(new ReportsModel(getString(R.string.gst_reports), true, false));
            reportsModelArrayList.add(new ReportsModel("GSTR-3B", false, true));
            reportsModelArrayList.add(new ReportsModel("GSTR-1", false, true));
            reportsModelArrayList.add(new ReportsModel("GSTR-2", false, true));
            reportsModelArrayList.add(new ReportsModel("GSTR-4", false, true));
            reportsModelArrayList.add(new ReportsModel(getString(R.string.sale_summary_by_hsn), false, true));
        }
        reportsModelArrayList.add(new ReportsModel(getString(R.string.expense_reports), true, false));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.expense_transaction_report), false, true));
		reportsModelArrayList.add(new ReportsModel(getString(R.string.expense_category_report), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.poso_order_reports), true, false));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.poso_order_transaction_reports), false, true));
		reportsModelArrayList.add(new ReportsModel(getString(R.string.poso_order_item_reports), false, true));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.loan_report), true, false));
        reportsModelArrayList.add(new ReportsModel(getString(R.string.loan_statement), false, true));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Headings are dropped here, so onItemClickListener only ever receives date rows and
        // report rows.
        reportsListAdapter = new ReportsListAdapter(this, reportsModelArrayList, new ReportsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ReportsModel reportsModel, int position) {
                if (!reportsModel.getHeader()) {
                    onItemClickListener(reportsModel, position);
                }
            }
        });
        // The date-row text is given to the adapter before it is attached, so the first layout
        // already shows the range.
        reportsListAdapter.setDatePrefix(nepaliDatePref, englishDateText, nepaliDateText);
        recyclerView.setAdapter(reportsListAdapter);
    }

    /**
     * Dispatches a tapped row. Positions 1 and 2 are the date rows and open the pickers. Every
     * other row is matched by its label against the same string resources used in
     * setupReportSections and opens the matching report with the current range. Some reports first
     * open a dialog to pick a variant, and some require an accounting build. Branches that put an
     * entry in articleParams have it sent to analytics at the end.
     */
    public void onItemClickListener(ReportsModel reportsModel, int position) {
        // The latest voucher date, capped at today, used as the single day shown by the day-book
        // style reports below.
        String max = getMaxDateForReports(dh.getMaxVoucherDate(), dh.current_date());
        final Map<String, String> articleParams = new HashMap<>();
        String reportName = reportsModel.getName();
        // Position 1 is always the Gregorian date row, so tapping it starts the platform
        // start-then-end picker flow.
        if (1 == position) {
            Toast.makeText(Tab_DisplayReports.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
            showDialog(DATE_DIALOG_ID_START);
        } else if(nepaliDatePref && 2==position) {
            showNepaliDatePickerDialog();
        } else if (reportName.equals(getString(R.string.balance_sheet))) {
            articleParams.put("Report_Opened", "Balance Sheet");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayBalanceSheet.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            intent.putExtra("detail", 0);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.profit_loss_acc))) {
            // Lite builds send the user to the upgrade flow instead of opening the report. The
            // same gate guards the other accounting-only reports below.
            if (!Singleton.INSTANCE.isAccountingApplication(Tab_DisplayReports.this)) {
                BKConstants.upgradeLiteToProIntent(Tab_DisplayReports.this, "reports");
            } else {
                articleParams.put("Report_Opened", "Profit/Loss");
                Intent intent = new Intent(Tab_DisplayReports.this, DisplayPLTrading.class);
                intent.putExtra("from_date", from_date);
                intent.putExtra("to_date", to_date);
                intent.putExtra("detail", 0);
                startActivity(intent);
            }
        } else if (reportName.equals(getString(R.string.trial_balance))) {
            if (!Singleton.INSTANCE.isAccountingApplication(Tab_DisplayReports.this)) {
                BKConstants.upgradeLiteToProIntent(Tab_DisplayReports.this, "reports");
            } else {
                articleParams.put("Report_Opened", "Trial Balance");
                Intent intent = new Intent(Tab_DisplayReports.this, DisplayTrialBalanceWebView.class);
                intent.putExtra("from_date", from_date);
                intent.putExtra("to_date", to_date);
                intent.putExtra("detail", 0);
                startActivity(intent);
            }
        } else if (reportName.equals(getString(R.string.cash_flow_statement))) {
            articleParams.put("Report_Opened", "Cash Flow Statement");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayCashFlow.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.ratio_analysis))) {
            articleParams.put("Report_Opened", "Ratio Analysis");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayRatioAnalysis.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.monthly_breakdown))) {
            articleParams.put("Report_Opened", "Monthly Breakdown");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayMonthlyBreakdown.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.cash_in_out))) {
            articleParams.put("Report_Opened", "Cash In Out");
            Intent intent = new Intent(Tab_DisplayReports.this, CashInOutReport.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.account_statement) + "/" + getString(R.string.ledger))) {
            // Ledger menu: a single account through DebitCreditList, an account type through
            // groupList, or an account group through AccountGroupActivity, which is told which
            // report to open next.
            final CharSequence[] items = {getString(R.string.account), getString(R.string.account_type), getString(R.string.account_group)};
            AlertDialog.Builder builder = new AlertDialog.Builder(Tab_DisplayReports.this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            Intent intent0 = new Intent(Tab_DisplayReports.this, DebitCreditList.class);
                            intent0.putExtra("from_date", from_date);
                            intent0.putExtra("to_date", to_date);
                            intent0.putExtra("display_ledger_report", true);
                            startActivity(intent0);
                            break;
                        case 1:
                            groupList();
                            break;
                        case 2:
                            Intent gIntent = new Intent(Tab_DisplayReports.this, AccountGroupActivity.class);
                            gIntent.putExtra("from_date", from_date);
                            gIntent.putExtra("to_date", to_date);
                            gIntent.putExtra("report_name", getString(R.string.account_statement) + "/" + getString(R.string.ledger));
                            startActivity(gIntent);
                            break;
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else if (reportName.equals(getString(R.string.aged_payable_receivable))) {
            // Aged reports take only to_date, as an as-of date. The payable_receivable flag is
            // true for payable and false for receivable.
            final CharSequence[] items = {getString(R.string.aged_payable), getString(R.string.aged_receivable)};
            AlertDialog.Builder builder = new AlertDialog.Builder(Tab_DisplayReports.this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            articleParams.put("Report_Opened", "Aged Payable");
                            Intent intent = new Intent(Tab_DisplayReports.this, DisplayAgedPayableReceivable.class);
                            intent.putExtra("to_date", to_date);
                            intent.putExtra("payable_receivable", true);
                            startActivity(intent);
                            break;
                        case 1:
                            articleParams.put("Report_Opened", "Aged Receivable");
                            Intent pIntent = new Intent(Tab_DisplayReports.this, DisplayAgedPayableReceivable.class);
                            pIntent.putExtra("to_date", to_date);
                            pIntent.putExtra("payable_receivable", false);
                            startActivity(pIntent);
                            break;
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else if (reportName.equals(getString(R.string.customer_supplier_report)) || reportName.equals(getString(R.string.client_vendor_report))) {
            final CharSequence[] items = {getString(R.string.customer), getString(R.string.supplier)};
			final CharSequence[] items2 = {getString(R.string.client_debtor), getString(R.string.vendor_creditor)};
            AlertDialog.Builder builder = new AlertDialog.Builder(Tab_DisplayReports.this);
            // Only the option labels differ between the two arrays. Index 0 always means the
            // customer or debtor side, and index 1 the supplier or creditor side.
            builder.setItems(BKConstants.isIndia(this)?items:items2, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            articleParams.put("Report_Opened", "Customer List");
                            Intent intent = new Intent(Tab_DisplayReports.this, DisplayCustomerSupplierList.class);
                            intent.putExtra("to_date", to_date);
                            intent.putExtra("customer", true);
                            startActivity(intent);
                            break;
                        case 1:
                            articleParams.put("Report_Opened", "Supplier List");
                            Intent intSupp = new Intent(Tab_DisplayReports.this, DisplayCustomerSupplierList.class);
                            intSupp.putExtra("to_date", to_date);
                            intSupp.putExtra("customer", false);
                            startActivity(intSupp);
                            break;
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else if (reportName.equals(getString(R.string.outstanding_bills))) {
            if (!Singleton.INSTANCE.isAccountingApplication(Tab_DisplayReports.this)) {
                BKConstants.upgradeLiteToProIntent(Tab_DisplayReports.this, "reports");
            } else {
                // Receivable and payable open the same activity and differ only in the receivable
                // flag.
                final CharSequence[] items = {getString(R.string.outstanding_receivable), getString(R.string.outstanding_payable)};
                AlertDialog.Builder builder = new AlertDialog.Builder(Tab_DisplayReports.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                articleParams.put("Report_Opened", "Outstanding Receivable");
                                Intent intent = new Intent(Tab_DisplayReports.this, DisplayStatementOfAccounts.class);
                                intent.putExtra("from_date", from_date);
                                intent.putExtra("to_date", to_date);
                                intent.putExtra("receivable", true);
                                startActivity(intent);
                                break;
                            case 1:
                                articleParams.put("Report_Opened", "Outstanding Payable");
                                Intent pIntent = new Intent(Tab_DisplayReports.this, DisplayStatementOfAccounts.class);
                                pIntent.putExtra("from_date", from_date);
                                pIntent.putExtra("to_date", to_date);
                                pIntent.putExtra("receivable", false);
                                startActivity(pIntent);
                                break;
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (reportName.equals(getString(R.string.interest_calculations))) {
            // Both options open DebitCreditList in interest mode. interest_outstanding picks
            // balance-based or transaction-wise calculation.
            final CharSequence[] items = {getString(R.string.outstanding_balances), getString(R.string.transaction_wise)};
            AlertDialog.Builder builder = new AlertDialog.Builder(Tab_DisplayReports.this);
            builder.setTitle(getString(R.string.interest_calculations));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            Intent intent = new Intent(Tab_DisplayReports.this, DebitCreditList.class);
                            intent.putExtra("from_date", from_date);
                            intent.putExtra("to_date", to_date);
                            intent.putExtra("interest", true);
                            intent.putExtra("interest_outstanding", true);
                            startActivity(intent);
                            break;
                        case 1:
                            Intent pIntent = new Intent(Tab_DisplayReports.this, DebitCreditList.class);
                            pIntent.putExtra("from_date", from_date);
                            pIntent.putExtra("to_date", to_date);
                            pIntent.putExtra("interest", true);
                            pIntent.putExtra("interest_outstanding", false);
                            startActivity(pIntent);
                            break;
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else if (reportName.equals(getString(R.string.account_group_balances))) {
            if (!Singleton.INSTANCE.isAccountingApplication(Tab_DisplayReports.this)) {
                BKConstants.upgradeLiteToProIntent(Tab_DisplayReports.this, "reports");
            } else {
                // Accounting-only group balances, chosen either by account type from a list or by
                // account group through AccountGroupActivity.
                final CharSequence[] items = {getString(R.string.account_type), getString(R.string.account_group)};
                AlertDialog.Builder builder = new AlertDialog.Builder(Tab_DisplayReports.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                AlertDialog.Builder builder = new AlertDialog.Builder(Tab_DisplayReports.this);
                                builder.setTitle(getString(R.string.account_type));
                                final List<String> groups = dh.getGroups();
                                // Prepending the "all" entry moves every real group down one
                                // place, so index 0 always means all groups.
                                groups.add(0, getString(R.string.all));
                                builder.setAdapter(new ArrayAdapter<>(Tab_DisplayReports.this, android.R.layout.simple_list_item_1, groups), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
										// The "all" entry is compared by its localized text,
										// matching how it was inserted above.
										boolean isAll = groups.get(which).equals(getString(R.string.all));

										// For users logged in to the web account, a group whose
										// permission includes "NONE" is refused with a toast. The
										// "all" entry skips this check.
										if(BKConstants.isUserBkWebLogined(Tab_DisplayReports.this) && !isAll && UserPermissions.getAccountPermission(groups.get(which)).contains("NONE")){
											Toast.makeText(Tab_DisplayReports.this, getString(R.string.not_permitted_perform), Toast.LENGTH_SHORT).show();
										}else {
											Intent intent = new Intent(Tab_DisplayReports.this, DisplayAccountGroupBalances.class);
											intent.putExtra("from_date", from_date);
											intent.putExtra("to_date", to_date);
											intent.putExtra("group_name", groups.get(which));
											startActivity(intent);
										}
                                    }
                                });
                                builder.show();
                                break;
                            case 1:
                                Intent gIntent = new Intent(Tab_DisplayReports.this, AccountGroupActivity.class);
                                gIntent.putExtra("from_date", from_date);
                                gIntent.putExtra("to_date", to_date);
                                gIntent.putExtra("report_name", getString(R.string.account_group_balances));
                                startActivity(gIntent);
                                break;
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }else if (reportName.equals(getString(R.string.best_customer_supplier))|| reportName.equals(getString(R.string.best_client_vendor))) {
            if (!Singleton.INSTANCE.isAccountingApplication(Tab_DisplayReports.this)) {
                BKConstants.upgradeLiteToProIntent(Tab_DisplayReports.this, "reports");
            } else {
                final CharSequence[] items = {getString(R.string.customer), getString(R.string.supplier)};
				final CharSequence[] items2 = {getString(R.string.client_debtor), getString(R.string.vendor_creditor)};
                AlertDialog.Builder builder = new AlertDialog.Builder(Tab_DisplayReports.this);
                // The same isIndia label choice as in the customer/supplier report, with the same
                // index meaning.
                builder.setItems(BKConstants.isIndia(this)?items:items2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                articleParams.put("Report_Opened", "Best Customer");
                                Intent intent = new Intent(Tab_DisplayReports.this, DisplayBestCustomerSupplier.class);
                                intent.putExtra("from_date", from_date);
                                intent.putExtra("to_date", to_date);
                                intent.putExtra("customer", true);
                                startActivity(intent);
                                break;
                            case 1:
                                articleParams.put("Report_Opened", "Best Supplier");
                                Intent pIntent = new Intent(Tab_DisplayReports.this, DisplayBestCustomerSupplier.class);
                                pIntent.putExtra("from_date", from_date);
                                pIntent.putExtra("to_date", to_date);
                                pIntent.putExtra("customer", false);
                                startActivity(pIntent);
                                break;
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (reportName.equals(getString(R.string.customer_supplier_report_new))) {
            final CharSequence[] items = {getString(R.string.customer), getString(R.string.supplier)};
            final CharSequence[] items2 = {getString(R.string.client_debtor), getString(R.string.vendor_creditor)};

            AlertDialog.Builder builder = new AlertDialog.Builder(Tab_DisplayReports.this);

            // Same options as the customer/supplier report, but with the customer_supplier_report
            // flag set. DisplayCustomerSupplierList receives only to_date here.
            builder.setItems(BKConstants.isIndia(this)?items:items2, (dialog, item) -> {
                switch (item) {
                    case 0:
                        articleParams.put("Report_Opened", "Customer Report with Credit Period");
                        Intent intent = new Intent(Tab_DisplayReports.this, DisplayCustomerSupplierList.class);
                        intent.putExtra("to_date", to_date);
                        intent.putExtra("customer", true);
                        intent.putExtra("customer_supplier_report", true);
                        startActivity(intent);
                        break;
                    case 1:
                        articleParams.put("Report_Opened", "Supplier Report with Credit Period");
                        Intent intSupp = new Intent(Tab_DisplayReports.this, DisplayCustomerSupplierList.class);
                        intSupp.putExtra("to_date", to_date);
                        intSupp.putExtra("customer", false);
                        intSupp.putExtra("customer_supplier_report", true);
                        startActivity(intSupp);
                        break;
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }else if (reportName.equals(getString(R.string.party_report_by_item))) {
            articleParams.put("Report_Opened", "Party Report by Items");
            // Party report by item is DebitCreditList with a mode flag and the current range. Bank
            // statement, expense transaction and loan statement below follow the same pattern with
            // their own flags.
            Intent intent = new Intent(Tab_DisplayReports.this, DebitCreditList.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            intent.putExtra("display_party_report_by_item", true);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.bank_statement))) {
            articleParams.put("Report_Opened", "Bank Statement");
            Intent intent = new Intent(Tab_DisplayReports.this, DebitCreditList.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            intent.putExtra("display_ledger_bank_report", true);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.inv_summary))) {
            articleParams.put("Report_Opened", "Inventory Summary");
            Intent intent = new Intent(Tab_DisplayReports.this, InvSummaryWebView.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            // begn false is passed to the inventory summary here. Low stock and category reports
            // reuse the same activity with extra flags.
            intent.putExtra("begn", false);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.inv_item_details))) {
            articleParams.put("Report_Opened", "Inventory Item Details");
            Intent intent = new Intent(Tab_DisplayReports.this, Inventory_Item.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.inv_item_details_all))) {
            if (!Singleton.INSTANCE.isAccountingApplication(Tab_DisplayReports.this)) {
                BKConstants.upgradeLiteToProIntent(Tab_DisplayReports.this, "reports");
            } else {
                articleParams.put("Report_Opened", "Inventory Item Details(All Items)");
                Intent intent = new Intent(Tab_DisplayReports.this, InvItemDetails.class);
                intent.putExtra("all_items", true);
                intent.putExtra("from_date", from_date);
                intent.putExtra("to_date", to_date);
                startActivity(intent);
            }
        } else if (reportName.equals(getString(R.string.service_details))) {
            articleParams.put("Report_Opened", "Service Details");
            Intent intent = new Intent(Tab_DisplayReports.this, ServiceList.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.inv_tracking))) {
            articleParams.put("Report_Opened", "Inventory Tracking");
            Intent intent = new Intent(Tab_DisplayReports.this, InventoryTrackingReport.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.item_reports_by_party))) {
            articleParams.put("Report_Opened", "Item Reports by Party");
            // Two-step report: DebitCreditList, opened with the sales_register flag, returns the
            // chosen party. onActivityResult with the matching request code 11 then opens the item
            // details for that party.
            Intent intent = new Intent(Tab_DisplayReports.this, DebitCreditList.class);
            intent.putExtra("sales_register", true);
			startActivityForResult(intent, 11);
        } else if (reportName.equals(getString(R.string.profit_loss_by_item))) {
            articleParams.put("Report_Opened", "Profit and Loss by Item");
            Intent intent = new Intent(Tab_DisplayReports.this, InvItemDetails.class);
            intent.putExtra("all_items", true);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            intent.putExtra("show_profit", true);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.low_stock_items))) {
            articleParams.put("Report_Opened", "Low Stock Items");
            Intent intent = new Intent(Tab_DisplayReports.this, InvSummaryWebView.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            intent.putExtra("begn", false);
            intent.putExtra("aboutToFinish", true);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.item_report_by_category))) {
            // The category report needs the catSubcatPref setting. Without it, an alert tells the
            // user where to enable it, and nothing is opened.
            if (!Singleton.INSTANCE.getSharedPreferences(Tab_DisplayReports.this).getBoolean("catSubcatPref", false)) {
                BKConstants.openAlertDialog(Tab_DisplayReports.this, "Category/Subcategory is not enabled.\nPlease go to Dashboard -> Inventory Item -> Settings -> Enable Category/Subcategory");
            } else {
                articleParams.put("Report_Opened", "Item Report by Category");
                // The callback receives the chosen category and subcategory in parts 0 and 1.
                DialogUtils.Companion.selectCategorySubCategoryDialog(Tab_DisplayReports.this, dh, categoryParts -> {
                    Intent intent = new Intent(Tab_DisplayReports.this, InvSummaryWebView.class);
                    intent.putExtra("from_date", from_date);
                    intent.putExtra("to_date", to_date);
                    intent.putExtra("begn", false);
                    intent.putExtra("itemCat", categoryParts[0]);
                    intent.putExtra("itemSubcat", categoryParts[1]);
                    startActivity(intent);
                });
            }
        } else if (reportName.equals(getString(R.string.tax_computation))) {
            articleParams.put("Report_Opened", "Tax Computation");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayTaxComputation.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.tax_computation_detailed)) || reportName.equals(getString(R.string.vat_computation_detailed))) {
            // The chosen option's localized label is passed as tax_category, so DisplayTaxLedger
            // receives display text rather than a code. The last entry requests all categories.
            final CharSequence[] items = {getString(R.string.v_type_sales), getString(R.string.v_type_purchase), getString(R.string.v_type_sr), getString(R.string.v_type_pr), getString(R.string.expense), getString(R.string.all)};
            AlertDialog.Builder builder = new AlertDialog.Builder(Tab_DisplayReports.this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    String category = items[item].toString();
                    articleParams.put("Report_Opened", "Tax Computation Detailed");
                    Intent intent = new Intent(Tab_DisplayReports.this, DisplayTaxLedger.class);
                    intent.putExtra("from_date", from_date);
                    intent.putExtra("to_date", to_date);
                    intent.putExtra("tax_category", category);
                    startActivity(intent);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else if (reportName.equals("GSTR-1")) {
            articleParams.put("Report_Opened", "GSTR-1");

            // GSTR-1 offers two sources. "Local" opens the report directly. "BkWeb" opens it
            // through gstr1Launcher with generateJsonForWeb set, so that the returned JSON can be
            // sent on.
            String[] typeList = {"Local", "BkWeb"};

            AlertDialog.Builder builder = new AlertDialog.Builder(Tab_DisplayReports.this);
            builder.setTitle("Select Type");
            builder.setItems(typeList, (dialog, which) -> {
                Intent intent = new Intent(Tab_DisplayReports.this, DisplayGSTR1.class);
                intent.putExtra("from_date", from_date);
                intent.putExtra("to_date", to_date);

                if (which == 0) {
                    NewUserEvent.Companion.track(Tab_DisplayReports.this, "GSTR1 Report", "Open", "LOCAL");
                    NewUserEvent.Companion.trackBkWeb(Tab_DisplayReports.this, "GSTR1 Report", "Open", "LOCAL");

                    startActivity(intent);
                }else if(which == 1){
                    NewUserEvent.Companion.track(Tab_DisplayReports.this, "GSTR1 Report", "Open", "BKWEB");
                    NewUserEvent.Companion.trackBkWeb(Tab_DisplayReports.this, "GSTR1 Report", "Open", "BKWEB");

                    intent.putExtra("generateJsonForWeb", true);
                    gstr1Launcher.launch(intent);
                }
                // The dialog is dismissed after either choice, so a second tap cannot start the
                // report twice.
                dialog.dismiss();
            });
            builder.show();

        } else if (reportName.equals("GSTR-3B")) {
            articleParams.put("Report_Opened", "GSTR-3B");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayGSTR3B.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            startActivity(intent);
        } else if (reportName.equals("GSTR-2")) {
            articleParams.put("Report_Opened", "GSTR-2");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayGSTR2.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            // GSTR-2 and GSTR-4 share DisplayGSTR2, told apart only by the is_gstr4 flag.
            intent.putExtra("is_gstr4", false);
            startActivity(intent);
        } else if (reportName.equals("GSTR-4")) {
            articleParams.put("Report_Opened", "GSTR-4");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayGSTR2.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            intent.putExtra("is_gstr4", true);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.sale_summary_by_hsn))) {
            articleParams.put("Report_Opened", "Sales Summary by HSN");
            Intent intent = new Intent(Tab_DisplayReports.this, SaleSummaryByHsnReport.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.expense_transaction_report))) {
            articleParams.put("Report_Opened", "Expense Transaction Report");
            Intent intent = new Intent(Tab_DisplayReports.this, DebitCreditList.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            intent.putExtra("display_expense_transaction_report", true);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.expense_category_report))) {
            articleParams.put("Report_Opened", "Expense Category Report");
            AlertDialog.Builder builder = new AlertDialog.Builder(Tab_DisplayReports.this);
            builder.setTitle(getString(R.string.expense) + " " + getString(R.string.account_type));
            final List<String> groups = new ArrayList<>();
            groups.add(getString(R.string.group_direct_expenses));
            groups.add(getString(R.string.group_indirect_expenses));
			groups.add(getString(R.string.group_misc_expenses));
            builder.setAdapter(new ArrayAdapter<>(Tab_DisplayReports.this, android.R.layout.simple_list_item_1, groups), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Tab_DisplayReports.this, DisplayAccountGroupBalances.class);
                    intent.putExtra("from_date", from_date);
                    intent.putExtra("to_date", to_date);
                    intent.putExtra("group_name", groups.get(which));
                    startActivity(intent);
                }
            });
            builder.show();
        } else if (reportName.equals(getString(R.string.day_book))) {
            articleParams.put("Report_Opened", "Day Book");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayDayBook.class);
            // Day book and the register reports ignore the selected range and open on the single
            // day in max, for example the latest voucher date when that is before today.
            intent.putExtra("from_date", max);
            intent.putExtra("to_date", max);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.sales_register))) {
            articleParams.put("Report_Opened", "Sales Register");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplaySalesRegister.class);
            intent.putExtra("from_date", max);
            intent.putExtra("to_date", max);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.purchase_register))) {
            articleParams.put("Report_Opened", "Purchase Register");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayPurchaseRegister.class);
            intent.putExtra("from_date", max);
            intent.putExtra("to_date", max);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.post_dated_vouchers))) {
            articleParams.put("Report_Opened", "Post Dated Vouchers");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayDayBook.class);
            intent.putExtra("from_date", max);
            intent.putExtra("to_date", max);
            // Post-dated vouchers and the user transaction list reuse DisplayDayBook on the same
            // single day, each switched on by its own flag.
            intent.putExtra("post_dated", true);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.user_trans_list))) {
            articleParams.put("Report_Opened", "User Transactions List");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayDayBook.class);
            intent.putExtra("from_date", max);
            intent.putExtra("to_date", max);
            intent.putExtra("user_trans", true);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.all_transaction_report))) {
            articleParams.put("Report_Opened", "All Transaction Report");
            Intent intent = new Intent(Tab_DisplayReports.this, DisplayDayBook.class);
            intent.putExtra("from_date", from_date);
            // The all-transactions report runs from the selected start to max, not to to_date.
            intent.putExtra("to_date", max);
            intent.putExtra("all_transaction_report", true);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.v_type_sales_sr_report))) {
			articleParams.put("Report_Opened", "Sales & Sales Return Report");
			Intent intent = new Intent(Tab_DisplayReports.this, DisplayDayBook.class);
			// Sales and sales-return reports always cover the current month up to today, whatever
			// range is selected. Purchase and purchase-return below does the same.
			intent.putExtra("from_date", dh.getFirstDateOfMonth(dh.current_date()));
			intent.putExtra("to_date", dh.current_date());
			intent.putExtra("v_type", getString(R.string.v_type_sales_sr));
			startActivity(intent);
        } else if (reportName.equals(getString(R.string.v_type_purchases_pr_report))) {
			articleParams.put("Report_Opened", "Purchase & Purchase Return Report");
			Intent intent = new Intent(Tab_DisplayReports.this, DisplayDayBook.class);
			intent.putExtra("from_date", dh.getFirstDateOfMonth(dh.current_date()));
			intent.putExtra("to_date", dh.current_date());
			intent.putExtra("v_type", getString(R.string.v_type_purchases_pr));
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.bill_wise_profit_report))) {
            articleParams.put("Report_Opened", "Bill Wise Profit");
            // Bill-wise profit reuses the sales register on the single day in max, with
            // displayBillWiseProfit set.
            Intent intent = new Intent(Tab_DisplayReports.this, DisplaySalesRegister.class);
            intent.putExtra("from_date", max);
            intent.putExtra("to_date", max);
            intent.putExtra("displayBillWiseProfit", true);
            startActivity(intent);
        } else if (reportName.equals(getString(R.string.poso_order_transaction_reports))) {
            articleParams.put("Report_Opened", "POSO Order Transaction Report");
            // Order reports first ask for the voucher type. The tapped label is mapped to the
            // sales-order or purchase-order voucher type string the target activity expects.
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(Tab_DisplayReports.this);
            builderSingle.setTitle(getString(R.string.voucher_type));
            final List<String> groupsOrders = new ArrayList<String>();
            groupsOrders.add(getString(R.string.sale_order_or_estimate));
            groupsOrders.add(getString(R.string.purchase_order));
            builderSingle.setAdapter(new ArrayAdapter<String>(Tab_DisplayReports.this, android.R.layout.simple_list_item_1, groupsOrders), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Tab_DisplayReports.this, DisplayDayBook.class);
                    intent.putExtra("from_date", max);
                    intent.putExtra("to_date", max);
                    if (groupsOrders.get(which).equals(getString(R.string.sale_order_or_estimate))) {
                        intent.putExtra("v_type", getString(R.string.sales_order));
                    } else {
                        intent.putExtra("v_type", getString(R.string.purchase_order2));
                    }
                    startActivity(intent);
                }
            });
            builderSingle.show();
        } else if (reportName.equals(getString(R.string.poso_order_item_reports))) {
            articleParams.put("Report_Opened", "POSO Order Item Report");
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(Tab_DisplayReports.this);
			builderSingle.setTitle(getString(R.string.voucher_type));
			final List<String> groupsOrders = new ArrayList<>();
			groupsOrders.add(getString(R.string.sale_order_or_estimate));
			groupsOrders.add(getString(R.string.purchase_order));
			// Same voucher-type choice as the order transaction report, but this report uses the
			// selected range instead of max.
			builderSingle.setAdapter(new ArrayAdapter<>(Tab_DisplayReports.this, android.R.layout.simple_list_item_1, groupsOrders), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Tab_DisplayReports.this, SalePurchaseOrderItemReport.class);
					intent.putExtra("from_date", from_date);
					intent.putExtra("to_date", to_date);
					if (groupsOrders.get(which).equals(getString(R.string.sale_order_or_estimate))) {
						intent.putExtra("v_type", getString(R.string.sales_order));
					} else {
						intent.putExtra("v_type", getString(R.string.purchase_order2));
					}
					startActivity(intent);
				}
			});
			builderSingle.show();
        } else if (reportName.equals(getString(R.string.loan_statement))) {
            articleParams.put("Report_Opened", "Loan Statement");
            Intent intent = new Intent(Tab_DisplayReports.this, DebitCreditList.class);
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            intent.putExtra("display_loan_statement_report", true);
            startActivity(intent);
        }

        // Only branches that put a Report_Opened entry before reaching here are sent, to the three
        // analytics trackers under the same event name.
        if (articleParams.size() > 0) {
            FlurryAgent.logEvent("Reports", articleParams);
            MixPanelUtils.Companion.track(this, "Reports", articleParams);
			NewUserEvent.Companion.trackMap(this, "Reports", articleParams);
        }
    }

    /**
     * Returns the earlier of the latest voucher date and today, or today when there are no
     * vouchers. It compares the strings directly. For example, a latest voucher date of
     * "2024-05-20" with today "2024-05-18" gives "2024-05-18"; with a latest voucher date of
     * "2024-05-01" it gives "2024-05-01".
     */
    private String getMaxDateForReports(String maxDate, String currentSQLDate) {

        if (maxDate == null) {
            return currentSQLDate;
        } else if (maxDate.compareTo(currentSQLDate) <= 0) {
            return maxDate;
        } else {
            return currentSQLDate;
        }
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. When the GSTR-1 screen finishes with RESULT_OK and a non-blank
     * jsondata extra, that JSON is passed to EInvoiceHelper for the GSTR-1 upload.
     */
    private ActivityResultLauncher<Intent> gstr1Launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->{
        if(result.getResultCode() == RESULT_OK){
            Intent intent = result.getData();
            if(intent != null) {
                String jsonData = intent.getStringExtra("jsondata");
                if(!BKConstants.isNullOrBlank(jsonData)) {
                    EInvoiceHelper.INSTANCE.callGstr1Api(this, jsonData);
                }
            }
        }
    });

	/**
	 * Completes the item-reports-by-party flow started with request code 11. The chosen
	 * account_name is forwarded, with the current range, to the all-items details screen. Any
	 * other request code or a cancelled result does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		if(requestCode == 11 && resultCode == RESULT_OK) {
			String partyName = i.getStringExtra("account_name");
			Intent intent = new Intent(Tab_DisplayReports.this, InvItemDetails.class);
			intent.putExtra("all_items", true);
			intent.putExtra("from_date", from_date);
			intent.putExtra("to_date", to_date);
			intent.putExtra("account_name", partyName);
			startActivity(intent);
		}
	}
}
