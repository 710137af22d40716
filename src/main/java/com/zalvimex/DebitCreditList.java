/*
 * Hosts the account list screen. It applies the saved theme and reads the launch extras that
 * choose a report mode. For payment reminders it first restores the user role saved for the given
 * database. It then checks permissions and adds one DebitCreditListFragment, which receives the
 * same extras. The fragment does the list work, while this activity only sets the title, turns Up
 * navigation into back handling, reapplies the saved language on configuration changes and passes
 * permission results on to the fragment.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.zalvimex.helper.EdgeBaseActivity;

import java.util.Locale;

public class DebitCreditList extends EdgeBaseActivity {
    public void onCreate(Bundle savedInstanceState) {

        // The stored theme must be set before super.onCreate and setContentView, or the inflated
        // views would keep the manifest theme.
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int defaultTheme = sharedPref.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(defaultTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_mgmt_main);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        View mainView = findViewById(android.R.id.content);
        BKConstants.findViews(this, mainView);
        new FlurryEvent().logEvent(getClass().getSimpleName());

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.tab_accounts));
        Bundle extras = getIntent().getExtras();

        // A launch without extras counts as the plain account list: no date, every mode flag
        // false.
        final String from_date;
        final boolean soa,salesRegister,paymentReminder;

        if(extras!=null)
        {
            from_date = extras.getString("from_date");
            soa = extras.getBoolean("soa");
            salesRegister = extras.getBoolean("sales_register");
            paymentReminder = extras.getBoolean("payment_reminder");

        }
        else
        {
            from_date = null;
            soa = false;
            salesRegister = false;
            paymentReminder = false;
        }

        // Restore the saved user role for the given database
        if (extras != null && paymentReminder) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putBoolean("isAdmin", false).apply();

            String databaseName = extras.getString("db_name");
            if (databaseName != null) {
                String savedRole = prefs.getString(databaseName + "_account_list_pref", null);
                if (savedRole != null) {
                    if (savedRole.equals("admin")) {
                        prefs.edit().putBoolean("isAdmin", true).apply();
                    } else {
                        UserPermissions.setPermissionVariables(savedRole, databaseName, this);
                    }
                }
            }
        }

        // The permission check runs only for the plain list. A launch with a from_date, soa or
        // sales_register skips it. When the check fails, finish is called and no fragment is
        // added.
        if(from_date==null&&!soa&&!salesRegister&&!UserPermissions.checkUserPermissions(getClass().toString(),null,null,null,this))
        {
            finish();
        }
        else {
            // If both report flags are true, the expense title wins because it is tested first.
            boolean display_expense_transaction_report = extras != null && extras.getBoolean("display_expense_transaction_report", false);
            boolean display_loan_statement_report = extras != null && extras.getBoolean("display_loan_statement_report", false);
            if (display_expense_transaction_report) {
                actionBar.setTitle(getString(R.string.expense_account));
            } else if (display_loan_statement_report) {
                actionBar.setTitle(getString(R.string.loan_Account));
            }

            DebitCreditListFragment debitCreditListFragment = new DebitCreditListFragment();
            // The fragment gets the whole extras bundle as its arguments, which is null on a
            // launch without extras.
            debitCreditListFragment.setArguments(extras);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, debitCreditListFragment).commit();
            }
        }

    }

@Override
public boolean onOptionsItemSelected(MenuItem item){
        // The action bar home arrow behaves exactly like the back button.
        switch (item.getItemId()){
        case android.R.id.home:
        onBackPressed();
        return true;
default:
        return super.onOptionsItemSelected(item);
        }
        }
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();

    }

    /**
     * languagePref defaults to "en" when unset. An empty value leaves the configuration untouched;
     * otherwise both the JVM default locale and the resources locale are replaced.
     */
    private void setLocale() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        final String langpref = prefs.getString("languagePref", "en");

        Configuration config = getResources().getConfiguration();
        if (langpref.length() > 0) {

            Locale locale = new Locale(langpref);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes to the fragment at index 0, which is the list fragment added in onCreate
        // when that method reached the else branch.
        Fragment debitCreditListFragment  = getSupportFragmentManager().getFragments().get(0);
        debitCreditListFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
