/*
 * A fragment lists service names read from the database in a ListView and lets the user filter
 * them through the action bar SearchView. When the fragment arguments carry a from_date, tapping a
 * row opens InvItemDetails for that date range; otherwise it opens AddService to edit the service.
 * New services are added through the card button, and an OK result from either AddService launch
 * refills the same backing list and rebuilds the adapter. The DataHelper is opened in
 * onCreateView, may be reopened after a result, and is closed in onDestroy.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.zalvimex.AddService;
import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.FlurryEvent;
import com.zalvimex.InvItemDetails;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.zalvimex.WebViewActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment has state that persists from onCreateView to onDestroy. The search listener and the
 * result handler work on the fields set up during view creation.
 */
public class ServiceListFragment2 extends Fragment {
    /**
     * Created by initializeDatabase, replaced in onActivityResult when the device is online, and
     * closed in onDestroy.
     */
    DataHelper dh = null;
    /**
     * Stays null unless the arguments supply it. A non-null value switches row taps to the details
     * screen and expands the search view when the menu is prepared.
     */
    String from_date = null;
    String to_date = null;
    /**
     * Rebuilt on every displayService call. The search listener reads this field at the time of
     * each query, so it always filters the current adapter.
     */
    ArrayAdapter<String> adapter;
    /**
     * The same list object is handed to each adapter and refilled in place after a result. The
     * list returned by getServiceList must therefore allow clear and addAll.
     */
    List<String> arr;
    ListView lv;
    boolean permission = true;
    private View rootView;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // setHasOptionsMenu is needed for the onPrepareOptionsMenu override to be called for this
        // fragment.
        rootView = inflater.inflate(R.layout.units_of_measure, container, false);
        setHasOptionsMenu(true);
        new FlurryEvent().logEvent(getClass().getSimpleName());


        // This must run before getServiceList below, which reads through dh.
        initializeDatabase();

        final Bundle args = getArguments();

        if (args != null) {
            from_date = args.getString("from_date");
            to_date = args.getString("to_date");
        }

        // The layout's own search field is hidden; filtering goes through the action bar
        // SearchView instead.
        final EditText inputSearch = rootView.findViewById(R.id.inputSearch);
        inputSearch.setVisibility(View.GONE);

        arr = new ArrayList<>();
        // This result replaces the empty list created just above.
        arr = dh.getServiceList();

        lv = (ListView) rootView.findViewById(android.R.id.list);
        // This needs both lv and arr assigned, which the preceding lines ensure.
        displayService();

        lv.setOnItemClickListener(new OnItemClickListener() {
            // ListView Clicked item
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String item = (String) (parent.getItemAtPosition(position));
                if (from_date == null) {
                    Intent intent = new Intent(getActivity(), AddService.class);
                    // start new activity
                    intent.putExtra("service_name", item);
                    // Request code 1 is shared with addNew. onActivityResult ignores the code and
                    // checks only the result.
                    startActivityForResult(intent, 1);

                } else {
                    Intent intent = new Intent(getActivity(), InvItemDetails.class);
                    intent.putExtra("item", item);
                    intent.putExtra("from_date", from_date);
                    intent.putExtra("to_date", to_date);
                    startActivity(intent);

                }
            }
        });

        // Both branches hide the note. What the user sees for an empty list comes from emptyView
        // below.
        if (arr.size() == 0) {
            TextView tv_no_credits_note = (TextView) rootView.findViewById(R.id.tv_no_service_note);
            tv_no_credits_note.setVisibility(View.GONE);
        } else {
            TextView tv_no_credits_note = (TextView) rootView.findViewById(R.id.tv_no_service_note);
            tv_no_credits_note.setVisibility(View.GONE);
        }

        // The inflated empty view is attached to the list's parent so that ListView can show it
        // whenever the adapter has no items.
        emptyView = BKConstants.emptyView(getActivity());
        final Button bt_add_new = (Button) emptyView.findViewById(R.id.bt_add_new);
        bt_add_new.setText("+ " + getString(R.string.add_service));
        // The add button in the empty view is hidden even though it has a listener. The card
        // button set up in displayFloatingButtonUi is the visible way to add a service.
        bt_add_new.setVisibility(View.GONE);
        final TextView tv_add_new = (TextView) emptyView.findViewById(R.id.tv_add_new);
        tv_add_new.setText(getString(R.string.no_service_note));
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);

        bt_add_new.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addNew();
            }
        });

        displayFloatingButtonUi();

        return rootView;
    }

    /**
     * Hides the floating action button and shows a colored card that starts addNew instead. This
     * is called again after each result so the card stays visible.
     */
    private void displayFloatingButtonUi() {
        FloatingActionButton floatingActionButton = rootView.findViewById(R.id.fab_button);
        floatingActionButton.hide();

        CardView btnCreateNew = rootView.findViewById(R.id.btnCreateNew);
        BKConstants.changeBackgroundColorCardView(getActivity(), btnCreateNew);
        btnCreateNew.setVisibility(View.VISIBLE);
        btnCreateNew.setOnClickListener(v -> addNew());
    }


    /**
     * Each call builds a new adapter over arr, so any filter applied to the previous adapter does
     * not carry over.
     */
    private void displayService() {

        adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, arr);
        lv.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        Log.i("On Destroy", "service list");
        super.onDestroy();
        // The database is closed only if it was opened, which guards against a destroy before
        // initializeDatabase ran.
        if (dh != null) dh.close();

    }

    public void initializeDatabase() {

        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The database name is read from the same preference key each time, so a reopen after a
        // result picks up any name stored since.
        String dbName = sPref.getString("globalDatabaseName", "");

        Log.i("globalDbName from SPref", dbName);
        dh = new DataHelper(dbName, getActivity());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including a cancel, leaves the list and the database handle as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            // The connection is closed and opened again only when Singleton reports the device
            // online; otherwise the existing handle is reused for the reload.
            if (Singleton.INSTANCE.isOnline(getActivity())) {
                if (dh != null) dh.close();
                initializeDatabase();
            }
            // The list is refilled in place rather than replaced, so arr stays the same object
            // that displayService wraps.
            arr.clear();
            arr.addAll(dh.getServiceList());
            if (arr.size() == 0) {
                TextView tv_no_credits_note = (TextView) rootView.findViewById(R.id.tv_no_service_note);
                tv_no_credits_note.setVisibility(View.GONE);
            } else {
                TextView tv_no_credits_note = (TextView) rootView.findViewById(R.id.tv_no_service_note);
                tv_no_credits_note.setVisibility(View.GONE);
            }
            displayService();
            displayFloatingButtonUi();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first stops items contributed by the host activity or an earlier preparation
        // from stacking up with this menu.
        menu.clear();
        MenuInflater inflater1 = getActivity().getMenuInflater();
        inflater1.inflate(R.menu.search_add_menu, menu);
        menu.findItem(R.id.add_new).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView sv = (SearchView) MenuItemCompat.getActionView(searchItem);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // The adapter's Filter runs the match against arr and refreshes the list when it
                // finishes. Returning true marks the change as handled.
                adapter.getFilter().filter(newText);
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behavior.
                return false;
            }
        });
        // In date-range mode the search view opens expanded right away.
        if (permission && from_date != null) {
            searchItem.expandActionView();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case R.id.search:
                getActivity().onSearchRequested();
                break;
            case R.id.add_new:

                addNew();
                break;

            case R.id.action_help:
                // Opens the help page for services, with open_source set to false in the extras.
                Intent i = new Intent(getActivity(), WebViewActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("open_source", false);
                b.putString("help_section", "help_service");
                i.putExtras(b);
                startActivity(i);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // Only the three handled ids reach this point; any other id is passed on to the
        // superclass.
        return true;
    }

    /**
     * This uses the same request code as the edit launch, so a saved new service reloads the list
     * the same way.
     */
    private void addNew() {
        Intent intent = new Intent(getActivity(), AddService.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The preferred language is applied again after every configuration change to this
        // fragment.
        setLocale();
    }


    private void setLocale() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String lang = prefs.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        // An empty preference leaves the current configuration untouched.
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            // Locale.setDefault changes the default for the whole process, not just this
            // fragment's resources.
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        }

    }

}
