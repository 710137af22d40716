/*
 * Lists the units of measure as plain strings and opens InvCreateUnitsMeasure to create a unit or
 * edit the one tapped. onCreateView opens a DataHelper from the stored database name. displayUnits
 * then binds the strings from getUnitsOfMeasure(false) to a stock ArrayAdapter. Both the row click
 * and the create card launch the editor with request code 1, and a RESULT_OK return rebuilds the
 * adapter from the database. Search text is passed to the adapter's built-in filter, and onDestroy
 * closes the helper.
 */
package com.zalvimex.inventory;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.FlurryEvent;
import com.zalvimex.InvCreateUnitsMeasure;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.zalvimex.WebViewActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UnitsOfMeasureFragment2 extends Fragment {

    ListView lv;
    View rootView;
    DataHelper dh = null;
    List<String> arr;
    ImageButton bt_create;
    ArrayAdapter<String> adapter;

    public UnitsOfMeasureFragment2() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.units_of_measure, container, false);
        setHasOptionsMenu(true);

        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.logEvent(this.getClass().getSimpleName());

        // The helper must be open before displayUnits queries it a few lines below.
        initializeDatabase();
        EditText et_filter = rootView.findViewById(R.id.inputSearch);
        // The inline filter field is hidden, so filtering is done only through the action-bar
        // SearchView.
        et_filter.setVisibility(View.GONE);

        lv = rootView.findViewById(android.R.id.list);
        displayUnits();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // The item comes from the parent, so while a filter is active the position maps to
                // the filtered entry. The unit's text is passed as "unit_name" for editing.
                String unitName = (String) (parent.getItemAtPosition(position));
                Intent intent = new Intent(getActivity(), InvCreateUnitsMeasure.class);
                intent.putExtra("unit_name", unitName);
                startActivityForResult(intent, 1);
            }
        });

        FloatingActionButton fb = rootView.findViewById(R.id.fab_button);
        // The floating action button is hidden, and the card below acts as the create button
        // instead.
        fb.hide();

        CardView cardView = rootView.findViewById(R.id.btnCreateNew);
        BKConstants.changeBackgroundColorCardView(getActivity(), cardView);

        AppCompatTextView tvAddNew = rootView.findViewById(R.id.tvAddNew);
        tvAddNew.setText(getString(R.string.create_units_of_measure));

        cardView.setVisibility(View.VISIBLE);
        cardView.setOnClickListener(view -> addNew());

        return rootView;
    }

    private void displayUnits(){
        arr = new ArrayList<>();
        // The empty list from the line above is discarded and replaced by the list from the
        // database.
        arr = dh.getUnitsOfMeasure(false);
        // A new adapter is created on each call, which drops any active filter. The query listener
        // reads the adapter field, so it filters the newest adapter.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, arr);
        lv.setAdapter(adapter);
    }

    private void addNew() {
        Intent intent = new Intent(getActivity(), InvCreateUnitsMeasure.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroy() {
        Log.i("On Destroy", "unit of measure list");
        super.onDestroy();
        // Closes the helper last opened by initializeDatabase.
        if (dh != null)
            dh.close();
    }

    /**
     * Each call creates a new DataHelper and replaces the field. onActivityResult therefore closes
     * the previous helper first.
     */
    public void initializeDatabase() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String global_db_name = sp.getString("globalDatabaseName", "");
        Log.i("globalDbName from SPref", global_db_name);
        dh = new DataHelper(global_db_name, getActivity());
    }

    /**
     * Any request code with RESULT_OK reaches this reload. The helper is reopened only when
     * isOnline reports true, and the list is rebuilt either way.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent i) {

        // check the responseCode returned to us
        if (resultCode == Activity.RESULT_OK) {

            if (Singleton.INSTANCE.isOnline(getActivity())) {
                if (dh != null)
                    dh.close();
                initializeDatabase();
            }
            displayUnits();
        }
    }

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared before inflating, so entries already in it are not kept alongside
        // this fragment's items.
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
                // case, entries that start with the text or contain a space-separated word that
                // starts with it. For example, "gr" matches "Gram" and "Kilo gram". Empty text
                // shows every unit.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    /**
     * The search, add and help items return true as handled, and any other item goes to the
     * superclass. Help opens WebViewActivity at the "help_unit" section.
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
                i1.putExtra("help_section", "help_unit");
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
