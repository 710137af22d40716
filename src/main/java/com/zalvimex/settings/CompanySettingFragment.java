/*
 * Sends the user from settings to the company-details screen: it reads the stored
 * "globalDatabaseName" (empty if unset) and the company name from the hosting SettingsActivity,
 * starts CompanyDetailsNew with both plus a from-settings flag, then finishes the settings
 * activity.
 */
package com.zalvimex.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.zalvimex.CompanyDetailsNew;

public class CompanySettingFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless this fragment is hosted by SettingsActivity.
        SettingsActivity activity = (SettingsActivity) getActivity();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        String db_name = sp.getString("globalDatabaseName", "");

        String name = activity.dh.get_company_name();
        Intent i = new Intent(getActivity(), CompanyDetailsNew.class);
        i.putExtra("company_name", name);
        i.putExtra("db_name", db_name);
        i.putExtra("from_settings", true);
        startActivity(i);
        // Finishing here keeps the empty settings screen off the back stack beneath the details
        // screen.
        getActivity().finish();
    }

}
