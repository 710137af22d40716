/*
 * Lists warehouse names from the database and opens AddWarehouse to add a warehouse or edit the
 * one tapped. onCreateView opens a DataHelper, fetchWarehouseList reads the w_name column into
 * arr, and displayWarehouse binds arr to a stock ArrayAdapter. An empty view reporting that there
 * are no warehouses is attached beside the list. After a RESULT_OK return, arr is refilled in
 * place from the database and the adapter is rebuilt. Search text is passed to the adapter's
 * built-in filter, and onDestroy closes the helper.
 */
package com.zalvimex.inventory;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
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

import com.zalvimex.AddWarehouse;
import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WarehouseListFragment2 extends Fragment {

    ListView lv;
    View rootView;
    DataHelper dh = null;
    List<String> arr;
    ArrayAdapter<String> adapter;
    SharedPreferences prefs;
    private View emptyView;

    public WarehouseListFragment2() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reuses the units-of-measure layout, so its extra note text and floating button are
        // hidden further down.
        rootView = inflater.inflate(R.layout.units_of_measure, container, false);
        setHasOptionsMenu(true);
        initializeDatabase();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        EditText et_filter = rootView.findViewById(R.id.inputSearch);
        et_filter.setVisibility(View.GONE);

        // arr must be filled before displayWarehouse binds it, and it must come after
        // initializeDatabase, which the query needs.
        arr = fetchWarehouseList();
        lv = rootView.findViewById(android.R.id.list);
        displayWarehouse();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // The item comes from the parent, so while a filter is active the position maps to
                // the filtered entry. The name is passed as "w_name" for editing.
                String selectedWarehouseName = (String) (parent.getItemAtPosition(position));
                Intent i1 = new Intent(getActivity(), AddWarehouse.class);
                i1.putExtra("w_name", selectedWarehouseName);
                startActivityForResult(i1, 1);
            }
        });

        TextView tv_warehouse_note = rootView.findViewById(R.id.tv_no_service_note);
        tv_warehouse_note.setVisibility(View.GONE);

        emptyView = BKConstants.emptyView(getActivity());
        Button addNew = emptyView.findViewById(R.id.bt_add_new);
        addNew.setVisibility(View.GONE);

        TextView tv_add_new = emptyView.findViewById(R.id.tv_add_new);
        tv_add_new.setText(getString(R.string.no_warehouse_note));

        // no need to add emptyView to the ListView ,but we need to add it to the its parent
        ((ViewGroup)lv.getParent()).addView(emptyView);
        // The ListView shows emptyView whenever the adapter has no rows. That includes a search
        // that matches nothing.
        lv.setEmptyView(emptyView);

        displayFloatingButtonUi();
        return rootView;
    }

    private void displayFloatingButtonUi() {
        FloatingActionButton fb = rootView.findViewById(R.id.fab_button);
        // The floating action button is hidden, and the card below acts as the add button instead.
        fb.hide();

        CardView cardView = rootView.findViewById(R.id.btnCreateNew);
        BKConstants.changeBackgroundColorCardView(getActivity(), cardView);

        AppCompatTextView tvAddNew = rootView.findViewById(R.id.tvAddNew);
        tvAddNew.setText(getString(R.string.add_warehouse));

        cardView.setVisibility(View.VISIBLE);
        cardView.setOnClickListener(view -> addNew());
    }

    private void addNew() {
        Intent intent = new Intent(getActivity(), AddWarehouse.class);
        // Uses request code 1, the same code as the row click. onActivityResult does not check the
        // code.
        startActivityForResult(intent, 1);
    }

    private void displayWarehouse() {
        // A new adapter over the same arr is created each time, which drops any active filter.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, arr);
        lv.setAdapter(adapter);
    }

    private List<String> fetchWarehouseList() {

        List<String> wList = new ArrayList<>();
        // When the table has no rows, moveToFirst returns false and an empty list is returned. The
        // cursor is closed before returning, so the caller receives only the plain list.
        Cursor c1 = dh.getWarehouseTable(false);
        if (c1.moveToFirst()) {
            do {
                // The column index is looked up by name for every row, so the table's column order
                // does not matter.
                Integer idIndex = c1.getColumnIndex("w_name");
                String whouseName = c1.getString(idIndex);
                wList.add(whouseName);
            } while (c1.moveToNext());
        }
        c1.close();
        return wList;
    }

    @Override
    public void onDestroy() {
        Log.i("On Destroy", "warehouse list");
        super.onDestroy();
        if (dh != null)
            dh.close();
    }

    public void initializeDatabase() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String global_db_name = sp.getString("globalDatabaseName", "");
        Log.i("globalDbName from SPref", global_db_name);
        dh = new DataHelper(global_db_name, getActivity());
    }

    /**
     * Any request code with RESULT_OK leads here. The helper is reopened only when isOnline
     * reports true.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent i) {

        // check the responseCode returned to us
        if (resultCode == Activity.RESULT_OK) {

            if (Singleton.INSTANCE.isOnline(getActivity())) {
                if (dh != null)
                    dh.close();
                initializeDatabase();
            }
            // arr is refilled in place rather than replaced, so the field keeps referring to the
            // list bound just below.
            arr.clear();
            // update arr based on change in warehouse database
            arr.addAll(fetchWarehouseList());
            displayWarehouse();

            // update user interface
            displayFloatingButtonUi();
        }
    }

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.search_add_menu, menu);
        MenuItem item = menu.findItem(R.id.add_new);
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
                // ArrayAdapter's filter runs off the UI thread. It matches, without regard to
                // case, names that start with the text or contain a space-separated word that
                // starts with it. Empty text shows every warehouse.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    /**
     * The search, add and help items return true as handled, and any other item goes to the
     * superclass. Help sends an ACTION_VIEW intent, which opens a web address in whichever app
     * handles it.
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
                Intent i1 = new Intent(Intent.ACTION_VIEW);
                i1.setData(Uri.parse("https://www.youtube.com/watch?v=8aaOEx2F8rU"));
                startActivity(i1);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * Applies the "languagePref" preference (default "en") as the JVM default locale and as the
     * resources configuration. Only a non-empty preference is applied.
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
}
