/*
 * Hosts the user-management screen. It checks access, places UserList in its fragment container,
 * and owns the DataHelper that fragments read through the public dh field. In online mode only the
 * user named admin may enter. The database is opened by initializeDatabase, which UserList also
 * calls to reopen it after a sync, and it is closed in onDestroy.
 */
package com.zalvimex.usermgmt;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.DataHelper;
import com.zalvimex.FlurryEvent;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.zalvimex.UserPermissions;
import com.zalvimex.helper.EdgeBaseActivity;

import java.util.Locale;

public class UserManagementMain extends EdgeBaseActivity {
    public DataHelper dh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored theme is set before super.onCreate so that it applies to every view created
        // afterwards.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        // Both early exits return before initializeDatabase, which leaves dh null.
        if (!UserPermissions.checkUserPermissions(this.getClass().toString(), null, null, null, this)) {
            finish();
            return;
        }
        if (Singleton.INSTANCE.isOnline(this) && !Singleton.INSTANCE.getUserName(this).equalsIgnoreCase("admin")) {
            Toast.makeText(this, getString(R.string.not_permitted_perform), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.user_mgmt_main);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        new FlurryEvent().logEvent(this.getClass().getSimpleName());
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(R.string.user_mgmt));


        UserList userList = new UserList();
        // The commit runs later, not right away, so UserList's onCreateView runs after
        // initializeDatabase below has set dh.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, userList).commit();
        }
        initializeDatabase();
    }

    public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // With no stored name, the helper is built with an empty name.
        String globalDBName = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", globalDBName);
        // Any previous helper must be closed first; UserList does this before it calls this method
        // after a sync.
        dh = new DataHelper(globalDBName, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    private void setLocale() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String lang = sharedPreferences.getString("languagePref", "en");
        Configuration config = this.getResources().getConfiguration();
        // An empty language preference leaves the current locale unchanged.
        if (lang.length() > 0) {
            Locale myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            config.locale = myLocale;
            this.getResources().updateConfiguration(config,
                    this.getResources().getDisplayMetrics());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dh is null when onCreate exited early.
        if (dh != null) {
            Log.i("On Destroy", "user mgmt main");
            dh.close();
        }
    }

}
