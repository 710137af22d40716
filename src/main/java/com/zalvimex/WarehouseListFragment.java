/*
 * Shows the warehouse names stored in the current database as a tappable list, and opens
 * AddWarehouse either to edit a tapped name or to add a new one. onCreateView opens a DataHelper
 * on the database named in shared preferences, reads the warehouse table into arr and binds arr to
 * an ArrayAdapter. While the list is empty, an empty-state view with its own add button takes its
 * place and the floating button is hidden. When AddWarehouse returns RESULT_OK, onActivityResult
 * refills arr in place and rebuilds the adapter and the floating button; the menu's search box
 * filters the adapter, and onDestroy closes the DataHelper.
 */
package com.zalvimex;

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

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.zalvimex.helper.OnScrollListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WarehouseListFragment extends Fragment {
    /**
     * Backing list of the adapter; onActivityResult clears and refills this same list object
     * instead of assigning a new one.
     */
    List<String> arr;
    ArrayAdapter<String> adapter;
    /**
     * Opened by initializeDatabase, possibly reopened in onActivityResult, and closed in
     * onDestroy, so each close is guarded by a null check.
     */
    DataHelper dh = null;
    ListView lv;
    SharedPreferences prefs;
    View rootView;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.units_of_measure, container,
                false);
        setHasOptionsMenu(true);
        // Must run before fetchWarehouseList, which queries dh.
        initializeDatabase();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ((EditText)rootView.findViewById(R.id.inputSearch)).setVisibility(View.GONE);
        arr = fetchWarehouseList();

        lv = (ListView) rootView.findViewById(android.R.id.list);
        // Needs both lv and arr assigned first.
        displayWarehouse();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Open the clicked warehouse for editing
                String itemValue = (String) parent.getItemAtPosition(position);
                Intent ii=new Intent(getActivity(),AddWarehouse.class);
                ii.putExtra("w_name",itemValue);
                startActivityForResult(ii, 1);

            }

        });
        rootView.findViewById(R.id.tv_no_service_note).setVisibility(View.GONE);
        // The empty view is added to the list's parent so the ListView can swap between them: the
        // list hides and this view shows whenever the adapter has no items.
        emptyView = BKConstants.emptyView(getActivity());
        Button addBtn = (Button)emptyView.findViewById(R.id.bt_add_new);
        addBtn.setText("+ " + getString(R.string.add_warehouse));
        ((TextView) emptyView.findViewById(R.id.tv_add_new)).setText(getString(R.string.no_warehouse_note));
        ((ViewGroup)lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNew();
            }
        });

        // Runs after setEmptyView so the visibility check below already reflects whether the list
        // is empty.
        displayFloatingButtonUi();

        return rootView;
    }

    /**
     * With the empty view showing, the fab is hidden because that view has its own add button;
     * otherwise the fab is shown and a scroll listener from OnScrollListener.onScroll2 drives it.
     * Both branches wire the fab to addNew.
     */
    private void displayFloatingButtonUi(){
        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab_button);
        if(emptyView.getVisibility() == View.VISIBLE){
            fab.hide();
        }else{
            fab.show();
            lv.setOnScrollListener(new OnScrollListener().onScroll2(fab));
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNew();
            }
        });
    }



    /**
     * Sends no w_name extra, unlike a row tap, and uses the same request code 1 so the result also
     * reaches onActivityResult.
     */
    private void addNew() {
        Intent ii = new Intent(getActivity(), AddWarehouse.class);
        startActivityForResult(ii, 1);
    }

    /**
     * Builds a fresh adapter over the same arr on each call, so any search filter applied to the
     * previous adapter no longer applies.
     */
    private void displayWarehouse() {
        adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, arr);
        lv.setAdapter(adapter);
    }

    /**
     * Walks the cursor from its first row, collecting the w_name column; an empty table makes
     * moveToFirst return false and yields an empty list. The cursor is closed before returning.
     */
    private List<String> fetchWarehouseList() {
        List<String> labels = new ArrayList<>();
        Cursor cs = dh.getWarehouseTable(false);
        if(cs.moveToFirst()){
            do{
                labels.add(cs.getString(cs.getColumnIndex("w_name")));
            }while (cs.moveToNext());
        }
        cs.close();

        return labels;
    }

    @Override
    public void onDestroy() {
        // dh is closed after super.onDestroy.
        Log.i("On Destroy", "warehouse list");
        super.onDestroy();
        // Close DB
        if (dh != null) {
            dh.close();
        }

    }

    /**
     * Reads the database name saved under globalDatabaseName; when the preference is missing, the
     * default is passed to DataHelper as is.
     */
    public void initializeDatabase() {
        // Get Global Database Name
        SharedPreferences sPref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        String globalDbName = sPref.getString("globalDatabaseName", "");
        Log.i("globalDbName from SPref", globalDbName);
        dh = new DataHelper(globalDbName, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload; any other result leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            // The database is reopened only when Singleton reports the device online; otherwise
            // the existing dh is queried again.
            if (Singleton.INSTANCE.isOnline(getActivity())) {
                if (dh != null) {
                    dh.close();
                }
                initializeDatabase();
            }

            // Refilling arr and rebuilding the adapter updates the empty-view state, so the fab is
            // recomputed afterwards, for example after the first warehouse is added.
            arr.clear();
            arr.addAll(fetchWarehouseList());
            displayWarehouse();
            displayFloatingButtonUi();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first means only this fragment's menu remains; add_new and action_help are
        // hidden, leaving search visible.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.search_add_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.add_new);
        menuItem.setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        MenuItem item = menu.findItem(R.id.search);
        SearchView sv = (SearchView) MenuItemCompat.getActionView(item);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters the adapter by the typed text; submit returns false and
                // is left to the SearchView's default handling.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; unknown items fall through to super.
        switch (item.getItemId()) {

            case R.id.search:
                getActivity().onSearchRequested();
                break;
            case R.id.add_new:
                addNew();
                break;
            case R.id.action_help:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.youtube.com/watch?v=8aaOEx2F8rU"));
                startActivity(i);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved language after any configuration change.
        setLocale();
    }

    private void setLocale() {
        // Defaults to "en" when no language is saved; an empty stored value skips the update. It
        // changes both the JVM default locale and the shared Resources configuration.
        String lang = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}
