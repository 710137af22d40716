/*
 * Shows the stock accounts from the database in a searchable list with name and closing-balance
 * columns, and opens screens to create an account or view one. onCreateView opens a DataHelper,
 * builds a NumberFormat from the preferences, and then calls loadData. loadData fills stockDetails
 * with every row and searchResults with the rows on show, and CustomAdapter reads searchResults by
 * position. The search listener rebuilds searchResults in place from stockDetails. Rows are
 * reloaded from the database on each onResume and after a child screen returns RESULT_OK, and
 * onDestroy closes the helper.
 */
package com.zalvimex.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.FlurryEvent;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.zalvimex.StockAccountCreate;
import com.zalvimex.StockAccountDetails;
import com.zalvimex.WebViewActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class StockAccountListFragment2 extends Fragment {

    private ListView lv;
    CustomAdapter adapter;
    /**
     * searchResults is the list object the adapter is bound to, so it must be changed in place.
     * stockDetails holds every row from the last database load and is the source the filter copies
     * from. Each map is read for the keys "stockName" and "clBal".
     */
    ArrayList<HashMap<String, Object>> searchResults, stockDetails;
    private DataHelper dh;
    private View emptyView;
    private View rootView;
    /**
     * Built once in onCreateView and handed to getStockDetails on every load.
     */
    NumberFormat numberFormat;

    public StockAccountListFragment2() {
    }

    /**
     * The order of steps matters: dh and numberFormat must exist before loadData runs, and lv must
     * be found before loadData and setEmptyView use it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.inventory_item, container, false);
        setHasOptionsMenu(true);

        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.logEvent(this.getClass().getSimpleName());

        initializeDatabase();
        EditText et_filter = rootView.findViewById(R.id.inputSearch);
        // The inline filter field is hidden, so filtering is done only through the action-bar
        // SearchView.
        et_filter.setVisibility(View.GONE);

        lv = rootView.findViewById(android.R.id.list);
        TextView tv_heading1 = rootView.findViewById(R.id.tv_heading1);
        tv_heading1.setText(getString(R.string.name));

        TextView tv_heading2 = rootView.findViewById(R.id.tv_heading2);
        tv_heading2.setText(getString(R.string.closing_balance));

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String decimal = sp.getString("noOfDecimalPref", "2");

        String currencyFormat = sp.getString("currencyFormatPref", "en_US");
        // The preference must have the form language_country, because element [1] is read. For
        // example, "en_US" splits into "en" and "US".
        String[] arrOfCurrencyFormat = currencyFormat.split("_");
        Locale currentLocale = new Locale(arrOfCurrencyFormat[0], arrOfCurrencyFormat[1]);

        numberFormat = NumberFormat.getNumberInstance(currentLocale);
        // Setting the minimum and maximum to the same count fixes the number of decimals. With the
        // default "2" under en_US, 1234.5 would render as "1,234.50". A preference that is not a
        // number makes Integer.valueOf throw NumberFormatException.
        numberFormat.setMinimumFractionDigits(Integer.valueOf(decimal));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(decimal));

        loadData();
        setEmptyView();
        displayFloatingButtonUi();

        return rootView;
    }

    void loadData() {
        stockDetails = dh.getStockDetails(numberFormat);
        // This is a copy, so clearing and refilling searchResults during a search never empties
        // stockDetails.
        searchResults = new ArrayList<>(stockDetails);
        // A new adapter is created on each load. The search listener reads the adapter and
        // searchResults fields when it runs, so it follows whichever pair loadData set last.
        adapter = new CustomAdapter(getActivity(), R.layout.child_row_small, searchResults);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(myListItemClick);
    }

    void setEmptyView() {
        // The empty view comes from BKConstants and is not part of the inflated layout.
        emptyView =  BKConstants.emptyView(getActivity());
        Button addNew = emptyView.findViewById(R.id.bt_add_new);
        // The add button inside the empty view is hidden, because creating an account goes through
        // the card from displayFloatingButtonUi.
        addNew.setVisibility(View.GONE);

        TextView tv_add_new = emptyView.findViewById(R.id.tv_add_new);
        tv_add_new.setText(getString(R.string.no_stock_account_note));

        // no need to add emptyView to the ListView ,but we need to add it to the its parent
        ((ViewGroup)lv.getParent()).addView(emptyView);
        // The ListView shows emptyView whenever the adapter has no rows. That includes a search
        // that matches nothing.
        lv.setEmptyView(emptyView);
    }

    private void displayFloatingButtonUi() {
        CardView cardView = rootView.findViewById(R.id.btnCreateNewItem);
        BKConstants.changeBackgroundColorCardView(getActivity(), cardView);

        AppCompatTextView tvAddNew = rootView.findViewById(R.id.tvAddNewAccount);
        tvAddNew.setText(getString(R.string.add_stock_account));

        cardView.setVisibility(View.VISIBLE);
        // The card starts StockAccountCreate with request code 1. The detail screen uses the same
        // code, so onActivityResult treats both returns the same way.
        cardView.setOnClickListener(view -> addNew());
    }

    private void addNew() {
        Intent intent = new Intent(getActivity(), StockAccountCreate.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Only a RESULT_OK return with code 1 reloads here. When isOnline reports true, the helper is
     * first closed and reopened from the stored database name, so the load reads that database. A
     * cancelled return does nothing here, but onResume still reloads.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);

        // check the responseCode returned to us
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (Singleton.INSTANCE.isOnline(getActivity())) {
                        if (dh != null)
                            dh.close();
                        initializeDatabase();
                    }
                    loadData();
                    break;
            }
        }
    }

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared before inflating, so entries already in it are not kept alongside
        // this fragment's items.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.search_add_menu, menu);

        MenuItem item = menu.findItem(R.id.add_new);
        // The add and help entries are hidden, which leaves search as this fragment's visible
        // action.
        item.setVisible(false);
        MenuItem item_help = menu.findItem(R.id.action_help);
        item_help.setVisible(false);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-insensitive substring test on stockName, with both sides
                // lower-cased under English rules. For example, "ste" matches "Steel rods". An
                // empty query matches every row and restores the full list.
                String text = newText.toString().toLowerCase(Locale.ENGLISH);
                // The list is cleared and refilled rather than replaced, because the adapter holds
                // this exact list object.
                searchResults.clear();

                for (int i = 0; i < stockDetails.size(); i++) {
                    if (stockDetails.get(i).get("stockName").toString().toLowerCase(Locale.ENGLISH)
                            .contains(text)) {
                        searchResults.add(stockDetails.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * The search, add and help items return true as handled, and any other item goes to the
     * superclass. Help opens WebViewActivity at the "help_company" section.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.search:
                getActivity().onSearchRequested();
                break;
            case R.id.add_new:
                addNew();
                break;
            case R.id.action_help:
                Intent i1 = new Intent(getActivity(), WebViewActivity.class);
                i1.putExtra("open_source", false);
                i1.putExtra("help_section", "help_company");
                startActivity(i1);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreateView, so the rows are loaded twice on
        // first display. The list is refilled in place so the current adapter sees the new rows.
        searchResults.clear();
        stockDetails.clear();
        stockDetails = dh.getStockDetails(numberFormat);
        searchResults.addAll(stockDetails);
        adapter.notifyDataSetChanged();

        // update user interface
        displayFloatingButtonUi();
    }

    private AdapterView.OnItemClickListener myListItemClick = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

            // The item is read through the parent, so a position in a filtered list maps to the
            // map shown there. Its stockName is passed as "stock_name".
            String stockName = ((HashMap<?, ?>) (parent.getItemAtPosition(position))).get("stockName").toString();
            Intent intent = new Intent(getActivity(), StockAccountDetails.class);
            intent.putExtra("stock_name", stockName);
            startActivityForResult(intent, 1);
        }
    };

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * Applies the "languagePref" preference (default "en") as the JVM default locale and as the
     * resources configuration, so later string lookups use that language. Only a non-empty
     * preference is applied.
     */
    private void setLocale() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String languagePref = sp.getString("languagePref", "en");

        Configuration config = getResources().getConfiguration();

        if (languagePref.length() > 0) {
            Locale locale = new Locale(languagePref);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onDestroy() {
        Log.i("On Destroy","stock acc list");
        super.onDestroy();
        // Closes the helper opened in initializeDatabase.
        if(dh!=null)
            dh.close();
    }

    /**
     * Each call creates a new DataHelper and replaces the field. onActivityResult therefore closes
     * the old helper before calling this.
     */
    public void initializeDatabase() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String global_db_name = sp.getString("globalDatabaseName", "");
        Log.i("globalDbName from SPref",global_db_name);
        dh = new DataHelper(global_db_name,getActivity());
    }

    /**
     * Rows are bound from the outer searchResults field rather than through getItem. Both refer to
     * the same list, because loadData passes searchResults to the constructor.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {

        /**
         * This is resolved when the adapter is constructed, so the fragment must be attached to an
         * activity at that point.
         */
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /**
         * The holder is reused as a scratch field and overwritten on every getView call.
         */
        ViewHolder viewHolder;

        private class ViewHolder {
            TextView name, clBal;
        }

        public CustomAdapter(Context context, int resource,
                             ArrayList<HashMap<String, Object>> item) {
            super(context, resource, item);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.child_row_small, null);

                viewHolder = new ViewHolder();
                viewHolder.name = convertView.findViewById(R.id.childname);
                viewHolder.clBal = convertView.findViewById(R.id.balance);
                // The holder is stored as the view's tag, so recycled rows skip the findViewById
                // lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every row map must contain both "stockName" and "clBal", because toString is called
            // on each value.
            viewHolder.name.setText(searchResults.get(position).get("stockName").toString());
            viewHolder.clBal.setText(searchResults.get(position).get("clBal").toString());
            return convertView;
        }
    }
}
