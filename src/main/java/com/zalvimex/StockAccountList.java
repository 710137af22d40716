/*
 * Lists stock accounts with their closing balances, filters them by name from the action bar
 * search, and opens a details screen for a tapped account. stockDetails holds the full list loaded
 * from dh with the shared number format. searchResults is a separate list that the adapter draws,
 * and the search listener and onResume refill it in place. onResume reloads both lists from the
 * database, so the list is refreshed after onCreate and whenever the activity comes back to the
 * front.
 */
package com.zalvimex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class StockAccountList extends AppCompatActivity {

    /**
     * Opened in onCreate through initializeDatabase and closed in onDestroy; onResume queries it
     * each time the screen returns.
     */
    private DataHelper dh;
    /**
     * Full unfiltered rows, each a map read for the keys stockName and clBal, used as the source
     * whenever the search filters.
     */
    ArrayList<HashMap<String, Object>> stockDetails;
    /**
     * The rows the adapter shows; it starts as a copy of stockDetails, so the search can clear and
     * refill it without losing the full list.
     */
    ArrayList<HashMap<String, Object>> searchResults;
    /**
     * Kept as a field because onResume reloads the data with the same format built in onCreate.
     */
    NumberFormat numberFormat;
    CustomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        setTheme(settings.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);

        if (!UserPermissions.checkUserPermissions(getClass()
                .toString(), null, null, null, this)) {
            finish();
        } else {

            setContentView(R.layout.inventory_item);
            BKConstants.findViews(this, findViewById(android.R.id.content));
            new FlurryEvent().logEvent(getClass().getSimpleName());
            initializeDatabase();

            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.stock_account));
            ((EditText) findViewById(R.id.inputSearch)).setVisibility(View.GONE);
            ListView lv = (ListView) findViewById(android.R.id.list);

            ((TextView) findViewById(R.id.tv_heading1))
                    .setText(getString(R.string.name));
            ((TextView) findViewById(R.id.tv_heading2))
                    .setText(getString(R.string.closing_balance));

            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            String noOfDecimal = prefs.getString("noOfDecimalPref", "2");
            // The locale preference is split into language and country, so en_US gives Locale(en,
            // US); together with noOfDecimalPref it sets the format passed to dh.getStockDetails.
            String curr_locale = prefs.getString("currencyFormatPref", "en_US"),
                    tmp[] = curr_locale.split("_");
            numberFormat = NumberFormat.getNumberInstance(new Locale(tmp[0], tmp[1]));
            numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
            numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));

            stockDetails = dh.getStockDetails(numberFormat);
            // The adapter must get this copy and not stockDetails, because filtering clears and
            // refills searchResults.
            searchResults = new ArrayList<>(stockDetails);
            adapter = new CustomAdapter(StockAccountList.this, R.layout.child_row_small,
                    searchResults);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(myListItemClick);
        }
    }

    private AdapterView.OnItemClickListener myListItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // The row is read through the adapter, so with a filter active the position maps to
            // the filtered row and not to stockDetails.
            HashMap<?, ?> hm = (HashMap<?, ?>) parent.getItemAtPosition(position);
            String stockName = hm.get("stockName").toString();

            Intent intent = new Intent(StockAccountList.this,
                    StockAccountDetails.class);
            // The details screen receives the account by name under stock_name.
            intent.putExtra("stock_name", stockName);
            startActivity(intent);
        }
    };

    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {

        /**
         * Reassigned on every getView call to the holder of the row being drawn.
         */
        ViewHolder viewHolder;
        LayoutInflater inflater;

        public CustomAdapter(Context context, int textViewResourceId,
                             ArrayList<HashMap<String, Object>> vouchers) {
            super(context, textViewResourceId, vouchers);
            // The inflater is fetched once here instead of on each getView call.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private class ViewHolder {
            TextView name;
            TextView clBal;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // New rows are inflated and their views cached in a ViewHolder tag; recycled rows take
            // the cached views from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.child_row_small, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) view.findViewById(R.id.childname);
                // Padding is cleared once at inflation, and recycled rows keep it.
                viewHolder.name.setPadding(0, 0, 0, 0);
                viewHolder.clBal = (TextView) view.findViewById(R.id.balance);

                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Reads from searchResults, the list the adapter was built on, so positions match the
            // filtered list.
            viewHolder.name.setText(searchResults.get(position).get("stockName")
                    .toString());
            viewHolder.clBal.setText(searchResults.get(position).get("clBal")
                    .toString());

            return view;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        MenuInflater mif = getMenuInflater();
        mif.inflate(R.menu.search_add_menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.search);
        SearchView mSearchView = (SearchView) MenuItemCompat
                .getActionView(searchMenuItem);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {

                // Matching is a substring test on names lowercased with the ENGLISH locale, so
                // case does not matter: typing ste keeps Steel Rods and Paste but drops Iron.
                String searchString = newText.toLowerCase(Locale.ENGLISH);
                String name;
                // searchResults is emptied and refilled in place because the adapter holds this
                // list object; assigning a new list would leave the adapter showing the old one.
                searchResults.clear();
                for (int i = 0; i < stockDetails.size(); i++) {
                    name = stockDetails.get(i).get("stockName").toString()
                            .toLowerCase(Locale.ENGLISH);
                    if (name.contains(searchString)) {
                        searchResults.add(stockDetails.get(i));
                    }
                }

                // The list redraws with the new rows only after this notification.
                adapter.notifyDataSetChanged();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on each text change.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.add_new:
                Intent intent = new Intent(StockAccountList.this,
                        StockAccountCreate.class);
                startActivity(intent);
                break;

            case R.id.search:
                onSearchRequested();
                break;

            case R.id.action_help:
                // Help opens the in-app web view at the help_company section, with open_source set
                // to false.
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("open_source", false);
                intent1.putExtra("help_section", "help_company");
                startActivity(intent1);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are reloaded from dh so that accounts added or changed in StockAccountCreate
        // or StockAccountDetails show on return; searchResults is refilled in place because the
        // adapter holds it.
        searchResults.clear();
        stockDetails.clear();
        stockDetails = dh.getStockDetails(numberFormat);
        searchResults.addAll(stockDetails);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    private void setLocale() {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String strLocale = prefs.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        if (strLocale.length() > 0) {
            // An empty languagePref changes nothing; any other value becomes both the default
            // Locale and the resources' locale.
            Locale locale = new Locale(strLocale);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("On Destroy", "stock acc list");
        super.onDestroy();
        // dh is null if the permission check finished the activity in onCreate.
        if (dh != null) {
            dh.close();
        }
    }

    public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // The globalDatabaseName preference names the database, and it is empty when unset.
        String gl_DatabaseName = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", gl_DatabaseName);
        dh = new DataHelper(gl_DatabaseName, this);
    }
}
