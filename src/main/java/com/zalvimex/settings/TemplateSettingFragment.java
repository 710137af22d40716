/*
 * Inflates the template preference screen, titles the host activity, and gives four preference
 * keys click listeners that each start an activity and return true to mark the click handled.
 */
package com.zalvimex.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.zalvimex.PreferencesFooterTable;
import com.zalvimex.PreferencesHeaderTable;
import com.zalvimex.PreferencesItemTable;
import com.zalvimex.R;
import com.zalvimex.TempleteChooserActivity;

/**
 * Invoice template settings: each entry opens its screen (template chooser, header, footer, item
 * table). The header and footer screens get the hub's "dbStatus" so they can show the sync icon.
 */
public class TemplateSettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_setting_template);
        ((SettingsActivity) getActivity()).setTitle(getString(R.string.template_settings_title));
        // Read once here and captured by the listeners below; a hub intent without the extra
        // yields 0.
        final short dbStatus = getActivity().getIntent().getShortExtra("dbStatus", (short) 0);

        // Each key must exist in preferences_setting_template, since findPreference returns null
        // for an unknown key and the chained call would then throw.
        findPreference("templateChooser").setOnPreferenceClickListener(preference -> {
            Intent intent = new Intent(getActivity(), TempleteChooserActivity.class);
            // TempleteChooserActivity reads its extras without a null check.
            intent.putExtra("isFromGold", false);
            startActivity(intent);
            return true;
        });
        findPreference("headerSettings").setOnPreferenceClickListener(preference -> {
            Intent intent = new Intent(getActivity(), PreferencesHeaderTable.class);
            intent.putExtra("dbStatus", dbStatus);
            startActivity(intent);
            return true;
        });
        findPreference("footerSettings").setOnPreferenceClickListener(preference -> {
            Intent intent = new Intent(getActivity(), PreferencesFooterTable.class);
            intent.putExtra("dbStatus", dbStatus);
            startActivity(intent);
            return true;
        });
        // Unlike the header and footer entries, this one passes no dbStatus.
        findPreference("itemTableSettings").setOnPreferenceClickListener(preference -> {
            startActivity(new Intent(getActivity(), PreferencesItemTable.class));
            return true;
        });
    }
}
