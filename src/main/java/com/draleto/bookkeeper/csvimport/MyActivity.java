/*
 * Hosts the CSV import screens. The activity applies the saved theme, places the home fragment
 * into the first container on a fresh start, and treats the action bar's up button as back. Before
 * the normal back handling, it resets the first container's size. It also reapplies the saved
 * language whenever it receives a configuration change.
 */
package com.draleto.bookkeeper.csvimport;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.draleto.bookkeeper.R;

import java.util.Locale;

public class MyActivity extends AppCompatActivity {

	View frameLayout, frameLayout2;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme must be set before super.onCreate and setContentView so that the views are
		// inflated with it.
		setTheme(pref.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment_container);
		ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.import_csv));
        HomePageFragment homePageFragment = new HomePageFragment();
		// A recreated activity keeps the restored fragment, which a pending file pick answers.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, homePageFragment).commit();
		frameLayout = findViewById(R.id.fragment_container);
		frameLayout2 = findViewById(R.id.fragment_container2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }
    
    @Override
	public void onBackPressed() {
        // The first container is set to fill its parent with zero weight before the fragment is
        // popped; LinearLayout.LayoutParams assumes the container sits in a LinearLayout.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f));
    	super.onBackPressed();
	}
   
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case android.R.id.home:
        	// Routing up through onBackPressed makes it apply the same layout reset as the back
        	// key.
        	onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
	@Override   
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLocale();
	}
	/**
	 * The saved language code, default en, replaces the resource locale and the JVM default
	 * locale; an empty stored code leaves both unchanged.
	 */
	private void setLocale() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String lang = prefs.getString("languagePref" ,"en");
	    Configuration config = getResources().getConfiguration();
	    if (lang.length() > 0) {
		    Locale locale ;
		    locale = new Locale(lang);
		    Locale.setDefault(locale);
		    config.locale = locale;
		    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	    }
	}
}
