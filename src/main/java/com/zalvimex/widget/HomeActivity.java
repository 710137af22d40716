/*
 * Hosts a CompanyFragment that lists every company database, built from List_of_databases in
 * onCreate after the saved theme has been applied. When the configuration changes, the saved
 * language preference is applied to the resources again.
 */
package com.zalvimex.widget;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentTransaction;

import com.zalvimex.BKConstants;
import com.zalvimex.List_of_databases;
import com.zalvimex.R;
import com.zalvimex.helper.EdgeBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends EdgeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		int theme = sp.getInt("theme", R.style.CustomActionBarTheme);
		setTheme(theme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wiget_activity_home);
		// Insets and BKConstants.findViews act on the root content view, so they run after
		// setContentView has inflated it.
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		BKConstants.findViews(this, findViewById(android.R.id.content));
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.fragment_container, new CompanyFragment(
					getCompanyNames()));
			fragmentTransaction.commit();
		}
	}

	/**
	 * Copies the names from List_of_databases.databaseList into a mutable list in the same order;
	 * an empty array gives an empty list.
	 */
	private List<String> getCompanyNames() {
		List_of_databases lod = new List_of_databases(this);
		String[] dblist_arr = lod.databaseList();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < dblist_arr.length; i++) {
			list.add(dblist_arr[i]);
		}
		return list;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLocale();

	}

	/**
	 * languagePref defaults to "en", and an empty value leaves the locale untouched. Otherwise
	 * both the JVM default locale and the resource configuration are switched, so later string
	 * lookups follow the saved language.
	 */
	private void setLocale() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String lang = sp.getString("languagePref", "en");
		Configuration config = getResources().getConfiguration();
		if (lang.length() > 0) {
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);

			config.locale = locale;
			getResources().updateConfiguration(config,
					getResources().getDisplayMetrics());
		}

	}	
}
