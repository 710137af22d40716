package com.zalvimex.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.zalvimex.R;
import com.zalvimex.preference_settings.TransactionPreferences;

/**
 * Transaction settings: the voucher options screen (TransactionPreferences) and the settings the
 * voucher screens read on saving (low sale price warning, message sent to the party, its mode and
 * WhatsApp app). These are plain preferences, stored under their keys by the framework.
 */
public class TransactionSettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_setting_transaction);
        ((SettingsActivity) getActivity()).setTitle(getString(R.string.transaction_settings));
        findPreference("voucherOptions").setOnPreferenceClickListener(preference -> {
            startActivity(new Intent(getActivity(), TransactionPreferences.class));
            return true;
        });
    }
}
