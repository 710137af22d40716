/*
 * Lets the user tick which tax accounts to associate and returns the ticked names to the calling
 * activity. The full list and the preselected names arrive as intent extras and fill a
 * multiple-choice ListView, and loadSelections restores the preselected ticks. The done menu
 * action collects the checked rows, returns them as the result and finishes. The saved language
 * preference is reapplied on configuration changes.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.EdgeBaseActivity;

import java.util.ArrayList;
import java.util.Locale;

public class FilterTaxAccounts extends EdgeBaseActivity {

    ListView myList;
    SharedPreferences sharedpreferences;
    /**
     * Both lists stay empty when the activity is started without extras.
     */
    ArrayList<String> actualTaxAcc = new ArrayList<>();
    ArrayList<String> selectedTaxAcc = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView to take effect.
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_box_shared_pref);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(getString(R.string.associate_taxes));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            actualTaxAcc = bundle.getStringArrayList("all_tax_accounts");
            selectedTaxAcc = bundle.getStringArrayList("selected_tax_accounts");
        }

        myList = (ListView) findViewById(R.id.list);
        // The adapter uses actualTaxAcc itself, so row i is actualTaxAcc entry i.
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, actualTaxAcc);
        myList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        myList.setAdapter(listAdapter);
        // Runs after setAdapter because it reads items through the list's adapter.
        loadSelections();
    }

    private void doneButton() {
        int len = myList.getAdapter().getCount();
        // The list is rebuilt from the current checks, so only rows still ticked are returned.
        selectedTaxAcc.clear();

        for (int i = 0; i < len; i++)
            if (myList.isItemChecked(i)) {
                selectedTaxAcc.add(myList.getItemAtPosition(i).toString());
            }

        Intent data = new Intent();
        data.putExtra("selected_tax_accounts", selectedTaxAcc);
        // -1 is Activity.RESULT_OK.
        setResult(RESULT_OK, data);

        finish();
    }

    private void loadSelections() {
        int i;
        int count = myList.getAdapter().getCount();
        String item;

        for (i = 0; i < count; i++) {
            item = (String) myList.getAdapter().getItem(i);
            // Matching is by exact name, so a preselected name absent from the full list is
            // silently dropped. If the full list has a name twice, both rows get ticked.
            if (selectedTaxAcc.contains(item)) {
                myList.setItemChecked(i, true);
            } else {
                myList.setItemChecked(i, false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_done:
                doneButton();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the action_done item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.outstanding_bills_menu, menu);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {

        super.onConfigurationChanged(conf);

        // Reapplies the saved language after the system changes the configuration.
        setLocale();
    }

    private void setLocale() {

        SharedPreferences mysp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String language = mysp.getString("languagePref", "en");
        Locale myLocale;
        android.content.res.Configuration conf = this.getResources()
                .getConfiguration();
        // An empty preference skips the update and keeps the current locale.
        if (language.length() > 0) {
            myLocale = new Locale(language);
            Locale.setDefault(myLocale);
            conf.locale = myLocale;
            this.getResources().updateConfiguration(conf,
                    this.getResources().getDisplayMetrics());
        }
    }

}
