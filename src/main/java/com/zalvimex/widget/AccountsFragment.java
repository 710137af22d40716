/*
 * Lets the user choose accounts for a home-screen widget. For one company it loads every group and
 * the accounts under it into an expandable multi-select list, and a search box in the action bar
 * filters the rows. On save, the checked account names go into default shared preferences under
 * the widget id, with the company under a prefixed key. An update broadcast then goes to
 * WidgetProvider, and the hosting activity finishes with an OK result carrying that widget id.
 */
package com.zalvimex.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.R;
import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AccountsFragment extends Fragment {

    /**
     * Static, so it is shared by all instances and rebuilt on each view creation. The adapter
     * receives this same list and filters it in place.
     */
    private static List<Country> countries;
    ExpandableListView expandableListView;
    private CountryAdapter adapter;
    String company;
    public DataHelper dh;

    /**
     * The company name selects the data DataHelper reads in onCreateView and is stored alongside
     * the widget's selection. Enabling the options menu here is what makes the search and save
     * items appear.
     */
    public AccountsFragment(String company) {
        this();
        Bundle args = new Bundle();
        args.putString("company", company);
        setArguments(args);
    }

    /** Used by the framework to recreate the picker (screen turned); the company comes back from the arguments. */
    public AccountsFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The helper must exist before LoadCountries, which asks it for groups and their accounts.
        company = getArguments().getString("company");
        dh = new DataHelper(company, getActivity());
        expandableListView = new ExpandableListView(getActivity());
        LoadCountries();
        adapter = new CountryAdapter(getActivity(), countries);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        expandableListView.setAdapter(adapter);
        // Setting the mode also clears any checked positions held by the adapter.
        adapter.setChoiceMode(CountryAdapter.CHOICE_MODE_MULTIPLE);

        expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {
                        // The check state lives in the adapter and is toggled here; returning
                        // false leaves the list's default click handling in place.
                        adapter.setClicked(groupPosition, childPosition);
                        return false;
                    }
                });
        // Every group starts expanded, so the accounts are visible without opening each header.
        expandAll();
        return expandableListView;
    }

    /**
     * Builds one entry per group name, each holding the account names that DataHelper returns for
     * that group.
     */
    private void LoadCountries() {
        countries = new ArrayList<Country>();
        for (String g : getAllGroups()) {
            countries.add(new Country(g.toString(), getAccountsForGroup(g.toString())));
        }
    }

    private List<String> getAccountsForGroup(String gName) {
        String groups[] = {gName};
        return dh.getGroupList(groups);
    }

    private List<String> getAllGroups() {
        return dh.getGroups();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getActivity().onBackPressed();
        } else if (itemId == R.id.search) {
            getActivity().onSearchRequested();
        } else if (itemId == R.id.save) {
            savePressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.widget_main, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu
                .findItem(R.id.search));
        SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // The filter is applied, the thread pauses briefly, and then every group counted
                // at that moment is expanded again, because filtering rebuilds the group list.
                adapter.getFilter().filter(newText);
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                expandAll();
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryListener);
    }

    private void expandAll() {
        int count = adapter.getGroupCount();
        // Counts from 1 to count and expands i - 1, so every group index from 0 to count - 1 is
        // expanded.
        for (int i = 1; i <= count; i++)
            expandableListView.expandGroup(i - 1);
    }

    private void savePressed() {
        List<String> checked = adapter.getCheckedPositions();
        // With nothing checked there is nothing to save: a toast asks for a selection and the
        // activity stays open.
        if (checked.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.select_account), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Log.i("flurry", "add event");
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("Widget", "Add");
        FlurryAgent.logEvent(BKConstants.eventWidget, articleParams);
        MixPanelUtils.Companion.track(getActivity(), BKConstants.eventWidget, articleParams);

        // putStringSet needs a set; duplicate account names collapse into one entry.
        HashSet<String> accounts = new HashSet<String>(checked);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Stays 0 when the launching intent carries no widget id, and the selection is then stored
        // under key 0.
        int mAppWidgetId = 0;

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }

        // The account set is stored under the widget id as text and the company under company:
        // plus the id; apply writes in the background without blocking.
        prefs.edit().putStringSet(String.valueOf(mAppWidgetId), accounts).putString("company:" + mAppWidgetId, company)
                .apply();

        // Ask the widget provider to refresh this widget
        Intent intent = new Intent(getActivity(), WidgetProvider.class);
        // An explicit update broadcast naming only this widget id asks WidgetProvider to redraw
        // that widget with the new selection.
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {mAppWidgetId});
        getActivity().sendBroadcast(intent);

        // The result carries the same widget id with RESULT_OK before the activity finishes.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        getActivity().setResult(Activity.RESULT_OK, resultValue);
        getActivity().finish();
    }
}
