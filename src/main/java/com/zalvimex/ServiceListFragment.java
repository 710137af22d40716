/*
 * Shows the service names from the company database named by the "globalDatabaseName" preference
 * and filters them through the action-bar search view. Without a from_date argument, tapping a
 * name opens AddService to edit it; with one, it opens InvItemDetails for that date range. arr is
 * the list the adapter displays; after AddService returns OK it is refilled from the database and
 * the adapter rebuilt. An empty view with an add button replaces the list when it is empty, and
 * the floating add button is shown only when the list is not empty.
 */
package com.zalvimex;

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

public class ServiceListFragment extends Fragment
{
    /**
     * Opened in initializeDatabase, possibly reopened in onActivityResult, closed in onDestroy.
     */
    DataHelper dh = null;
    ListView lv;
    ArrayAdapter<String> adapter;

    /**
     * After onCreateView this is the very list the adapter wraps, so clearing and refilling it
     * changes what is shown.
     */
    List<String> arr;
    /**
     * A non-null value switches taps to InvItemDetails and makes the search view open expanded.
     */
    String from_date = null;
    String to_date = null;
    /**
     * Read only in onPrepareOptionsMenu.
     */
    boolean permission = true;
    private View rootView;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.units_of_measure,
                container, false);

        setHasOptionsMenu(true);
        new FlurryEvent().logEvent(this.getClass().getSimpleName());

        // The helper has to exist before getServiceList is called below.
        initializeDatabase();

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            from_date = bundle.getString("from_date");
            to_date = bundle.getString("to_date");
        }

        // The layout's own search field is hidden; filtering goes through the action-bar
        // SearchView instead.
        EditText et = ((EditText) rootView.findViewById(R.id.inputSearch));
        et.setVisibility(View.GONE);

        arr = new ArrayList<String>();
        arr = dh.getServiceList();
        lv = (ListView) rootView.findViewById(android.R.id.list);
        displayService();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // getItemAtPosition reads the adapter's filtered items, so a tap while filtering
                // returns the visible name.
                String selected_service = (String) parent
                        .getItemAtPosition(position);
                if (from_date == null)
                {
                    Intent intent = new Intent(getActivity(),
                            AddService.class);
                    intent.putExtra("service_name", selected_service);
                    // onActivityResult checks only the result code, not this request code.
                    startActivityForResult(intent, 1);
                }
                else
                {

                    Intent intent = new Intent(getActivity(),
                            InvItemDetails.class);
                    intent.putExtra("item", selected_service);
                    intent.putExtra("from_date", from_date);
                    intent.putExtra("to_date", to_date);
                    startActivity(intent);

                }
            }
        });

        if (arr.size() == 0)
        {
            ((TextView) rootView.findViewById(R.id.tv_no_service_note)).setVisibility(View.GONE);
        }
        else
        {
            ((TextView) rootView.findViewById(R.id.tv_no_service_note)).setVisibility(View.GONE);
        }

        emptyView = BKConstants.emptyView(getActivity());
        Button noResultBtn = emptyView.findViewById(R.id.bt_add_new);
        noResultBtn.setText("+ " + getString(R.string.add_service));
        ((TextView) emptyView.findViewById(R.id.tv_add_new)).setText(getString(R.string.no_service_note));
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);

        noResultBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                addNew();
            }
        });

        // Must follow setEmptyView, because the button choice depends on the empty view's
        // visibility, which setEmptyView has just updated.
        displayFloatingButtonUi();

        return rootView;
    }

    private void displayFloatingButtonUi() {
        FloatingActionButton btFab = rootView.findViewById(R.id.fab_button);
        // if empty view is displayed we shall no display Floating action button
        if (emptyView.getVisibility() == View.VISIBLE)
        {
            btFab.hide();
        }
        else {
            btFab.show();
            // The scroll listener is attached only when the list has items.
            lv.setOnScrollListener(new OnScrollListener().onScroll2(btFab));
        }

        btFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNew();
            }
        });
    }

    private void displayService()
    {
        // A new adapter is created on each call, so no filter text from the old adapter stays
        // applied.
        adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, arr);
        lv.setAdapter(adapter);
    }

    @Override
    public void onDestroy()
    {
        Log.i("On Destroy", "service list");
        super.onDestroy();
        if (dh != null)
        {
            dh.close();
        }
    }

    public void initializeDatabase()
    {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // A missing preference yields an empty name, which is passed to DataHelper as is.
        String globalDbName = settings.getString("globalDatabaseName", "");
        Log.i("globalDbName from SPref", globalDbName);

        dh = new DataHelper(globalDbName, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK result reloads; a cancelled AddService leaves the list as it was.
        if (resultCode == Activity.RESULT_OK)
        {
            // When Singleton reports online, the old helper is closed and a new one is opened from
            // the current preference before reading.
            if(Singleton.INSTANCE.isOnline(getActivity())) {
                if (dh != null)
                {
                    dh.close();
                }
                initializeDatabase();
            }

            arr.clear();
            // Clearing and refilling keeps the same list object, so arr is still the list given to
            // the new adapter below.
            arr.addAll(dh.getServiceList());
            if (arr.size() == 0)
            {
                ((TextView) rootView.findViewById(R.id.tv_no_service_note)).setVisibility(View.GONE);
            }
            else
            {
                ((TextView) rootView.findViewById(R.id.tv_no_service_note)).setVisibility(View.GONE);
            }
            displayService();
            displayFloatingButtonUi();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared before inflating so repeated prepare calls do not stack duplicate
        // items.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.search_add_menu, menu);
        MenuItem item_add_cat = menu.findItem(R.id.add_new);
        // Add and help are hidden; adding is reached through the floating button or the empty
        // view.
        item_add_cat.setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat
                .getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Returning true marks the change handled after the adapter filter is applied.
                adapter.getFilter().filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning false leaves the submit to the SearchView's default handling.
                return false;
            }
        });

        if (permission && from_date != null)
        {
            // With a date range, the search view opens expanded.
            searchItem.expandActionView();
        }
    }

    /**
     * invoked when an options menu item is selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.action_help) {
            Intent intent= new Intent(getActivity(),WebViewActivity.class);
            intent.putExtra("open_source", false);
            intent.putExtra("help_section","help_service");
            startActivity(intent);
        } else if (itemId == R.id.add_new) {
            addNew();
        } else if (itemId != R.id.search) {
            return super.onOptionsItemSelected(item);
        } else {
            getActivity().onSearchRequested();
        }

        return true;
    }

    private void addNew()
    {
        Intent intent = new Intent(getActivity(), AddService.class);
        startActivityForResult(intent, 1);
    }

    /**
     * called when the device configuration changes
     */
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        setLocale();
    }

    private void setLocale()
    {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        String language = settings.getString("languagePref", "en");

        Configuration config = getResources().getConfiguration();
        // A saved empty string leaves the locale unchanged; a missing preference gives "en".
        if (language.length() > 0)
        {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }
}
