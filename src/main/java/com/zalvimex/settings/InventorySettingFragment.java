package com.zalvimex.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.zalvimex.R;

/**
 * Inventory settings: quantity decimals, adding to the quantity of an item picked again, and
 * loading the item list in the background. Plain preferences, stored under their keys.
 */
public class InventorySettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_setting_inventory);
        ((SettingsActivity) getActivity()).setTitle(getString(R.string.inventory_settings));
    }
}
