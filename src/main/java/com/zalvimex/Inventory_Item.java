package com.zalvimex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.EdgeBaseActivity;

/**
 * Hosts InventoryItemFragment, which reads the launching intent's extras as its arguments: with
 * choose_item it is the item (and, by item_service, service) picker of the voucher, manufacturing
 * and import screens, and hands chosen_item / chosen_service back as its result; with from_date
 * and to_date it is the item list of the item details report, a tap opening InvItemDetails.
 */
public class Inventory_Item extends EdgeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		boolean chooseItem = extras != null && extras.getBoolean("choose_item");
		boolean report = extras != null && extras.getString("from_date") != null;
		// The report opens an existing item's movements, which report rights also allow.
		if (!chooseItem && !UserPermissions.checkUserPermissions(getClass().toString(), report ? "" : null, null, null, this)) {
			finish();
			return;
		}
		setContentView(R.layout.user_mgmt_main);
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		new FlurryEvent().logEvent(getClass().getSimpleName());

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getString(chooseItem ? R.string.select_item : report ? R.string.inv_item_details : R.string.items));
		}
		if (savedInstanceState == null) {
			InventoryItemFragment fragment = new InventoryItemFragment();
			fragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		}
	}
}
