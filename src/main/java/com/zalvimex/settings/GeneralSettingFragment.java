/*
 * Builds one of two preference screens, chosen by the "setting" argument: general settings or
 * notifications. For general settings it fills the period list with one entry per financial year,
 * from the stored start year up to the year that contains today. It also sends currency-symbol
 * edits into the database through the hosting SettingsActivity's DataHelper. For notifications it
 * re-arms the backup, daily-summary and payment reminders whenever their preference changes,
 * passing along how many databases exist.
 */
package com.zalvimex.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.zalvimex.List_of_databases;
import com.zalvimex.MyNotificationManager;
import com.zalvimex.R;
import com.zalvimex.helper.DialogUtils;

import java.util.Calendar;

/**
 * Must be hosted by SettingsActivity, because onCreate casts the activity and reads its dh field.
 */
public class GeneralSettingFragment extends PreferenceFragment{
    private String settings;
    private SettingsActivity ctx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // The arguments must hold "setting". If they are missing, this throws. If the value
        // matches neither screen name, no XML is loaded and neither branch below runs.
        settings = bundle.getString("setting");
        if(settings.equals(getString(R.string.general_settings)))
            addPreferencesFromResource(R.xml.preferences_setting_general);
        else if(settings.equals(getString(R.string.notifications)))
            addPreferencesFromResource(R.xml.preferences_setting_general_notifications);
        ctx = (SettingsActivity)getActivity();
        // This goes through SettingsActivity.setTitle, which also pushes the title onto its
        // back-navigation title stack.
        ctx.setTitle(settings);

        if(settings.equals(getString(R.string.general_settings))){
            EditTextPreference prefCurrency = (EditTextPreference)findPreference("currencySymbolPref");
            prefCurrency.setOnPreferenceChangeListener(prefChanged);
            ListPreference listPref = (ListPreference)findPreference("periodPref");
            //dynamically add periods
            String finYear = ctx.dh.getFinYear();
            // The financial-year string is read as year-month-day. Each period starts on that
            // month and day.
            String finYears[] = finYear.split("-");
            int month = Integer.valueOf(finYears[1]);
            int startYear = Integer.valueOf(finYears[0]);
            int day = Integer.valueOf(finYears[2]);
            Calendar c = Calendar.getInstance();
            int currentYear = c.get(Calendar.YEAR);
            String current_date = ctx.dh.current_date();
            int temp=0;

            String[] entries;
            String[] entryValues;
            // This counts how many period starts fall on or before today. If this year's start is
            // still ahead, the current calendar year gets no entry. Example: start 2020-04-01,
            // today 2023-02-10: 2023-04-01 is later, so there are 3 slots.
            if(ctx.dh.returnDate(currentYear, month, day).compareTo(current_date)>0){
                entries = new String[currentYear-startYear];
                entryValues = new String[currentYear-startYear];
            } else {
                entries = new String[currentYear-startYear+1];
                entryValues = new String[currentYear-startYear+1];
            }
            String newStartDate = ctx.dh.returnDate(startYear, month, day);
            // This relies on returnDate and current_date strings comparing in date order. With the
            // example above the loop adds 2020-2021, 2021-2022 and 2022-2023, then stops at
            // 2023-04-01.
            while(newStartDate.compareTo(current_date)<=0){
                // The end of each period comes from subADay applied to the next period's start.
                String end = ctx.dh.subADay(ctx.dh.returnDate(startYear+1, month, day));
                entries[temp] = startYear+"-"+(startYear+1);
                // Each stored value is "start:end", while the visible entry shows only the two
                // years.
                entryValues[temp] = newStartDate+":"+end;
                temp++;
                newStartDate = ctx.dh.returnDate(startYear+1, month, day);
                startYear++;
            }

            listPref.setEntries(entries);
            listPref.setEntryValues(entryValues);
            //default to the latest period
            if(temp!=0) listPref.setDefaultValue(entryValues[temp-1]);
            Preference color = findPreference("changeColor");
            color.setOnPreferenceClickListener(preference -> {
                DialogUtils.Companion.displayColorDialog(getActivity(), false);
                return true;
            });

        }
        else if(settings.equals(getString(R.string.notifications))){
           Preference preference = findPreference("backupReminderPref");
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The new value is passed as the chosen string, together with the current
                    // database count.
                    MyNotificationManager.setupBackupReminderAlarm(getActivity(),(String)newValue,new List_of_databases(getActivity()).databaseList().length);
                    return true;
                }
            });
            CheckBoxPreference dailySummaryPref = (CheckBoxPreference) findPreference("dailySummaryPref");
            dailySummaryPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The CheckBoxPreference value is a Boolean; it is turned into a flag by
                    // comparing its string form with "true".
                    MyNotificationManager.setupDailySummaryAlarm(getActivity(),new List_of_databases(getActivity()).databaseList().length,newValue.toString().equals("true"));
                    return true;
                }
            });
            CheckBoxPreference paymentReminderPref = (CheckBoxPreference) findPreference("paymentReminderPref");
            paymentReminderPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MyNotificationManager.setupPaymentReminder(getActivity(),new List_of_databases(getActivity()).databaseList().length,newValue.toString().equals("true"));
                    return true;
                }
            });
        }
    }

    /**
     * This listener is shared and is attached here only to the currency preference. Returning true
     * lets the preference store the new value.
     */
    private Preference.OnPreferenceChangeListener prefChanged = new Preference.OnPreferenceChangeListener() {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            String key = preference.getKey();
            String value = newValue.toString();

            if(key.equals("currencySymbolPref")){
                ctx.dh.updateSettingsColumns("currency_symbol", value);
            }
            // This runs after every change routed through this listener, not only currency
            // changes.
            ctx.dh.updateDropBoxDb();
            return true;
        }
    };
}
