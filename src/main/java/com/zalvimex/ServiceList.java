package com.zalvimex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.EdgeBaseActivity;

/**
 * Hosts ServiceListFragment with the launching intent's extras as its arguments: with from_date
 * and to_date (the service details report) a tap opens the service's movements in InvItemDetails,
 * without them it opens the service in AddService.
 */
public class ServiceList extends EdgeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		boolean report = extras != null && extras.getString("from_date") != null;
		if (!UserPermissions.checkUserPermissions(getClass().toString(), report ? "" : null, null, null, this)) {
			finish();
			return;
		}
		setContentView(R.layout.user_mgmt_main);
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		new FlurryEvent().logEvent(getClass().getSimpleName());

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getString(report ? R.string.service_details : R.string.services));
		}
		if (savedInstanceState == null) {
			ServiceListFragment fragment = new ServiceListFragment();
			fragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
