package com.zalvimex.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.zalvimex.R;

/**
 * Printer settings: the PDF/print style and font size the invoice screens use, and the thermal
 * printer's paper width and receipt style. Plain preferences, stored under their keys.
 */
public class PrinterSettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_setting_printer);
        ((SettingsActivity) getActivity()).setTitle(getString(R.string.printer_settings));
    }
}
