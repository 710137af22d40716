/*
 * Hosts the CSV import screens and the tax-account mapping step. onCreate shows either the item or
 * the account import fragment for the file passed in the intent. When that fragment reports tax
 * accounts through onTaxAccountsResolved, the activity builds one default mapping cell per account
 * in taxes and shows the account list beside a TaxAccountMappingFragment. List clicks choose the
 * account being edited, taxInfoChanged writes the fragment's edits into that account's cell, and
 * the options menu passes the finished list to the AccountTypeMapping fragment for import. A back
 * press clears taxes, which ends the mapping step.
 */
package com.draleto.bookkeeper.filechooser;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.draleto.bookkeeper.R;
import com.draleto.bookkeeper.TallyEdgeBaseActivity;
import com.draleto.bookkeeper.csvimport.AccountTypeMapping;
import com.draleto.bookkeeper.csvimport.AccountsImport;
import com.draleto.bookkeeper.csvimport.CustomListFragment;
import com.draleto.bookkeeper.csvimport.ItemsImport;
import com.draleto.bookkeeper.csvimport.TaxAccountMappingCell;
import com.draleto.bookkeeper.csvimport.TaxAccountMappingFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemImportClass extends TallyEdgeBaseActivity implements AccountTypeMapping.onTaxesAccountResolveListener,TaxAccountMappingFragment.taxInfoChange,CustomListFragment.ListFragmentItemClickListener{
    View frameLayout;
    View frameLayout2;
    CustomListFragment listFragment;
    /**
     * Non-null only while the mapping step is open. Its order matches the list adapter, so a list
     * position points to the same account here.
     */
    List<TaxAccountMappingCell> taxes;
    /**
     * Name of the account open in the detail fragment; it stays empty until a list item is
     * clicked.
     */
    String taxAccount = "";
    TaxAccountMappingFragment frag;
    boolean merge;

    AccountTypeMapping.onTaxesAccountResolveListener listener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The stored theme is applied before super.onCreate so it takes effect for the views
        // created afterwards.
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment_container);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.import_csv));
        frameLayout = findViewById(R.id.fragment_container);
        frameLayout2 = findViewById(R.id.fragment_container2);
        // Chooses between the item and account import screens; the intent must carry extras.
        boolean accountsImport = getIntent().getExtras().getBoolean("comingFrmAcc");
        if(!accountsImport){
            ItemsImport itemsImport = new ItemsImport();
            android.os.Bundle args = new android.os.Bundle();
            // From API 30 the file is passed as a content URI under "fileUri"; older versions pass
            // a path under "fileName".
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R)
            {
                args.putString("fileUri",getIntent().getExtras().getString("fileUri"));
            }
            else {
                args.putString("fileName",getIntent().getExtras().getString("filepath"));
            }
            itemsImport.setArguments(args);
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.fragment_container, itemsImport).commit();
        }else {
            AccountsImport accountsImport1 = new AccountsImport();
            android.os.Bundle args = new android.os.Bundle();
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R)
            {
                args.putString("fileUri",getIntent().getExtras().getString("fileUri"));
            }
            else {
                args.putString("fileName",getIntent().getExtras().getString("filepath"));
            }
            accountsImport1.setArguments(args);
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.fragment_container, accountsImport1).commit();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my,menu);
        return true;
    }

    @Override
    public void onTaxAccountsResolved(List<String> taxAccounts, boolean mergeRows) {
        // The detail pane stays hidden until an account is chosen.
        frameLayout2.setVisibility(View.INVISIBLE);
        merge = mergeRows;
        listFragment = new CustomListFragment();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, taxAccounts);
        listFragment.setListAdapter(adapter);
        taxes = new ArrayList<>();
        for (String s : taxAccounts) {
            // Every account starts at 0 percent, the purchase category and set-off "yes".
            TaxAccountMappingCell taxAccountMappingCell = new TaxAccountMappingCell(s, "0", "purchase", "yes");
            taxes.add(taxAccountMappingCell);

        }
        frag = new TaxAccountMappingFragment();
        // A weight of 6 gives the list container most of the space beside the detail container.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 6.0f
        ));
        // Both panes are replaced in one transaction on the back stack, so a single back press
        // returns to the import screen.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_container, listFragment).addToBackStack(null)
                .replace(R.id.fragment_container2, frag).commit();
    }

    @Override
    public void taxInfoChanged(TaxAccountMappingCell cell) {
        // Ignored outside the mapping step. Each call carries one setting, checked in the order
        // inputCredit, taxOn, percent, and only the first non-null one is applied.
        if(taxes!=null){
            // Only the first cell of the selected tax account is updated
            for(TaxAccountMappingCell cel: taxes){
                if(cel.taxAccount.equals(taxAccount)){
                    if(cell.inputCredit!=null){
                        cel.inputCredit =cell.inputCredit;
                        return;
                    }else if(cell.taxOn!=null){
                        cel.taxOn = cell.taxOn;
                        return;
                    }else if(cell.percent!=null){
                        cel.percent = cell.percent;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onListFragmentItemClick(int position) {
        frameLayout2.setVisibility(View.VISIBLE);
        // This name selects the cell that later taxInfoChanged calls update.
        taxAccount = listFragment.getListAdapter().getItem(position).toString();
        frag = new TaxAccountMappingFragment();
        Bundle bundle = new Bundle();
        // Passes the account's current cell so the new fragment shows its saved values.
        bundle.putSerializable("values",taxes.get(position));
        frag.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container2,frag).commit();
    }

    @Override
    public void onBackPressed() {
        // Resets the list container weight and drops taxes, so later menu presses and edits no
        // longer act on the mapping.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f
        ));
        taxes = null;
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Any non-home item, including the import item the detail fragment enables, starts the
        // import while the mapping step is open.
        if(taxes!=null){
            importAccountWithTaxation(merge);
        }
        return super.onOptionsItemSelected(item);
    }


    private void importAccountWithTaxation(boolean merge) {
        // The account mapping fragment must have been added with the tag "tag".
        AccountTypeMapping frag = ((AccountTypeMapping) getSupportFragmentManager().findFragmentByTag("tag"));
        frag.importAccounts(merge,taxes);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    private void setLocale() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String lang = prefs.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        // The language preference defaults to "en", and an empty value leaves the configuration
        // unchanged.
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}
