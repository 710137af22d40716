/*
 * Reads every stock row for one stock_name from the company database that DataHelper opens, turns
 * each row's date and closing balance into display text, and binds the results to the list through
 * a SimpleAdapter. The rows list is shared: loadRows rebuilds it, and the item click listener maps
 * a tapped position back to that row's rowid. Both the tap and the add button start
 * StockAccountCreate under the same request code, and onActivityResult then reloads the list or
 * closes the screen. dh stays open from onCreate until onDestroy.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.EdgeBaseActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The dated closing balances of the stock account named by the "stock_name" extra, newest first.
 * A tap opens the entry in StockAccountCreate to alter or delete it; the add button adds a closing
 * balance for another date. After a change the list reloads and the screen ends with RESULT_OK, so
 * the stock account list reloads too.
 */
public class StockAccountDetails extends EdgeBaseActivity {

    /**
     * Request code shared by both launches of StockAccountCreate, so onActivityResult treats edits
     * and additions alike.
     */
    private static final int CHANGE_STOCK = 1;
    private DataHelper dh;
    private String stockName;
    private NumberFormat numberFormat;
    private ListView listView;
    /**
     * One map per shown row holding "id" (the rowid), "date" and "clBal"; the click listener
     * indexes it by list position, so it must match what the adapter shows.
     */
    private final List<Map<String, Object>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Set before super.onCreate so the chosen theme is in force when the window and its views
        // are built.
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        // A missing extra leaves this null; loadRows then binds an empty name, because rawQuery
        // does not accept a null bind argument.
        stockName = getIntent().getStringExtra("stock_name");
        setContentView(R.layout.units_of_measure);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        new FlurryEvent().logEvent(getClass().getSimpleName());
        dh = new DataHelper(prefs.getString("globalDatabaseName", ""), this);

        // The preference is a language_country pair split on "_", so "en_US" gives Locale("en",
        // "US").
        String[] locale = prefs.getString("currencyFormatPref", "en_US").split("_");
        int decimals = Integer.parseInt(prefs.getString("noOfDecimalPref", "2"));
        numberFormat = NumberFormat.getNumberInstance(new Locale(locale[0], locale[1]));
        // Equal minimum and maximum fix the digit count: with "2", 1234.5 shows as "1,234.50" and
        // 3.456 as "3.46".
        numberFormat.setMinimumFractionDigits(decimals);
        numberFormat.setMaximumFractionDigits(decimals);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(stockName);
        }
        // The shared units_of_measure layout carries a search box and a note that this screen does
        // not use.
        findViewById(R.id.inputSearch).setVisibility(View.GONE);
        findViewById(R.id.tv_no_service_note).setVisibility(View.GONE);
        listView = findViewById(android.R.id.list);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, StockAccountCreate.class);
            // The id was stored through getInt and autoboxing, so the Integer cast holds; the
            // rowid tells StockAccountCreate which entry to open.
            intent.putExtra("id", (Integer) rows.get(position).get("id"));
            startActivityForResult(intent, CHANGE_STOCK);
        });
        FloatingActionButton fab = findViewById(R.id.fab_button);
        fab.setOnClickListener(v -> {
            Intent intent = new Intent(this, StockAccountCreate.class);
            // Only the account name is passed, with no id.
            intent.putExtra("stock_name", stockName);
            startActivityForResult(intent, CHANGE_STOCK);
        });
        // Runs after listView is assigned, since loadRows sets the adapter on it.
        loadRows();
    }

    private void loadRows() {
        // Cleared first so that a reload replaces the old rows instead of appending to them.
        rows.clear();
        // Newest date first; rows sharing a date put the higher rowid, the later insert, first.
        Cursor c = dh.db.rawQuery("SELECT rowid, date, cl_bal FROM stock WHERE stock_name=? ORDER BY date DESC, rowid DESC",
                new String[]{stockName == null ? "" : stockName});
        while (c.moveToNext()) {
            Map<String, Object> row = new HashMap<>();
            row.put("id", c.getInt(0));
            row.put("date", dh.dateSqliteToNormal(c.getString(1)));
            // Formatted once here, so the adapter only copies strings into the row views.
            row.put("clBal", numberFormat.format(c.getDouble(2)));
            rows.add(row);
        }
        c.close();
        // A fresh adapter on each load rebinds the list to the rebuilt rows.
        listView.setAdapter(new SimpleAdapter(this, rows, R.layout.child_row_small,
                new String[]{"date", "clBal"}, new int[]{R.id.childname, R.id.balance}));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit leaves the list as it is.
        if (requestCode == CHANGE_STOCK && resultCode == RESULT_OK) {
            // Set before the possible finish so the caller hears of the change in both branches.
            setResult(RESULT_OK);
            // Deleting the last entry removes the stock account itself.
            if (!dh.stockAccountExists(stockName)) {
                finish();
                return;
            }
            loadRows();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like Back, so the caller still receives any result set earlier.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dh != null) dh.close();
    }
}
