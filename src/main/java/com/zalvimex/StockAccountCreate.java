/*
 * Lets the user create a stock account, add dated closing-balance details for an existing stock,
 * or alter or delete one stock row, all on one screen. The intent extras pick the mode, and
 * onCreate fills the form to match. Saving and deleting change the local database inside a
 * transaction. When the company is online, a server request follows, and only its success marks
 * the transaction successful. When offline, the change is exported locally instead, and the
 * activity finishes with RESULT_OK.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The mode comes from two fields. A non-null stockName means dated details are being added to an
 * existing stock, and the name is locked. A non-zero stockIdx means an existing stock row is being
 * altered. When neither is set, a new account is being created.
 */
public class StockAccountCreate extends EdgeBaseActivity {

    /**
     * Set up in onCreate from the decimal and currency preferences, and used both to show the
     * stored closing balance and to parse what the user types.
     */
    NumberFormat numberFormat;
    /**
     * Row id of the stock row being altered, read from the "id" extra. It stays 0 when no id is
     * passed, and 0 is treated throughout as "no existing row".
     */
    int stockIdx;
    String stockName;
    private DataHelper dh;
    private EditText btDate;
    private EditText etStockName, etClosingBal;
    static final int DATE_DIALOG = 0;
    private int mYear, mMonth, mDay;
    /**
     * Server id of the row being edited, loaded from the cursor, or freshly generated on insert.
     * The update and delete requests send it so the server can match the record.
     */
    private String uniqueServerId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_stock_acc);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));

        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.stock_acc_create_ll));

        new FlurryEvent().logEvent(getClass().getSimpleName());
        initializeDatabase();

        // Reset before reading extras, so a missing bundle or missing "id" key leaves the screen
        // in create mode.
        stockIdx = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            stockName = bundle.getString("stock_name");
            stockIdx = bundle.getInt("id");
        }
        String sub = null, access = null;
        if (stockIdx != 0)
            sub = "";
        // An empty sub is passed only when altering an existing row, and null otherwise. When the
        // permission check fails, the activity closes before any view is set up.
        if (!UserPermissions.checkUserPermissions(getClass().toString(), sub, access, access, this)) {
            finish();
            return;
        }
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (stockName != null)
            actionBar.setTitle(getString(R.string.add_stock_details));
        else if (stockIdx != 0)
            actionBar.setTitle(getString(R.string.alter_stock_details));
        else
            actionBar.setTitle(getString(R.string.add_stock_account));

        //Read decimal and currency format from Settings page
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        final String noOfDecimals = prefs.getString("noOfDecimalPref", "2");
        // Expects a language_COUNTRY value such as en_US. A value without an underscore would
        // leave locVal with one element, and locVal[1] would throw.
        String locVal[] = (prefs.getString("currencyFormatPref", "en_US")).split("_");
        numberFormat = NumberFormat.getNumberInstance(new Locale(locVal[0], locVal[1]));
        // With noOfDecimals "2" and en_US, a stored 1234.5 is shown as "1,234.50", because minimum
        // and maximum fraction digits are both pinned to the preference.
        numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimals));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimals));

        etStockName = (EditText) findViewById(R.id.et_stock_acc_name);
        etClosingBal = (EditText) findViewById(R.id.et_closing_bal);

        btDate = (EditText) findViewById(R.id.bt_stock_date);
        btDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_DIALOG);
            }
        });

        // Seeds the picker with today's date. The date field shows today's date from dh, which is
        // replaced below if an existing row is loaded.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        btDate.setText(dh.dateSqliteToNormal(dh.current_date()));
        if (stockName != null) {
            etStockName.setEnabled(false);
            etStockName.setText(stockName);
        }

        if (stockIdx != 0) {
            // The name field is disabled when editing, so saveButton's update path keeps the
            // original name. Only the date and closing balance can change.
            Cursor c1 = dh.getStockRowDetails(stockIdx);
            if (c1.moveToFirst()) {
                etStockName.setEnabled(false);
                etStockName.setText(c1.getString(c1.getColumnIndex("stock_name")));
                btDate.setText(dh.dateSqliteToNormal(c1.getString(c1.getColumnIndex("date"))));
                etClosingBal.setText(numberFormat.format(c1.getDouble(c1.getColumnIndex("cl_bal"))));
                uniqueServerId = c1.getString(c1.getColumnIndex("unique_server_id"));
            }
            c1.close();
            // The container holding the delete button is made visible only in edit mode.
            findViewById(R.id.stock_acc_create_ll).setVisibility(View.VISIBLE);

//            Deleting the record
            ImageButton bt_delete = (ImageButton) findViewById(R.id.bt_delete_stock_acc);
            bt_delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StockAccountCreate.this);
                    builder.setMessage(getString(R.string.delete) + " ?")
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {

                                            // When online, deleting needs a working connection,
                                            // because the server call must succeed before the
                                            // local delete is kept.
                                            if (Singleton.INSTANCE.isOnline(StockAccountCreate.this) && !BKConstants.isInternetConnected(StockAccountCreate.this)) {
                                                Toast.makeText(StockAccountCreate.this,
                                                        getString(R.string.connect_internet),
                                                        Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            // The row is deleted inside an open transaction. In
                                            // online mode it stays uncommitted until deleteApi's
                                            // callback ends it.
                                            dh.beginTransaction(dh.db);
                                            final long c = dh.deleteStockTable(stockIdx);
                                            // A count of 0 means no row matched, so the
                                            // transaction is ended at once and the screen stays
                                            // open.
                                            if (c > 0) {
                                                if (Singleton.INSTANCE.isOnline(StockAccountCreate.this)) {
                                                    deleteApi(etStockName.getText().toString().trim());
                                                } else {
                                                    dh.setTransactionSuccessful(dh.db);
                                                    dh.endTransaction(dh.db);
                                                    Toast.makeText(getApplicationContext(),
                                                            getString(R.string.deleted),
                                                            Toast.LENGTH_SHORT).show();
                                                    dh.updateDropBoxDb();
                                                    afterUpdateDeleteStockResponse();
                                                }
                                            } else {
                                                dh.endTransaction(dh.db);
                                            }
                                        }

                                    })
                            .setNegativeButton(getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.save:
                positiveButtonAction();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Runs the save flow from the menu's save item. It first rejects an empty name. In online mode
     * it also requires a connection and a company sync before saving.
     */
    public void positiveButtonAction() {

        if (etStockName.getText().toString().trim().length() == 0) {
            Toast.makeText(this,
                    getString(R.string.mandatory_fields_missing),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (Singleton.INSTANCE.isOnline(this)) {
            if (!BKConstants.isInternetConnected(this)) {
                Toast.makeText(this, getString(R.string.connect_internet),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // The database helper is closed and set to null before syncing. The callback reopens
            // it with initializeDatabase, so dh is unusable until then.
            if (dh != null && dh.db.isOpen()) {
                Log.i("BK", "closing database");
                dh.close();
                dh = null;
            }

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this, getString(R.string.please_Wait));
            // Only the delayed branch calls saveButton, after a 1000 ms wait on the main thread.
            // Both branches check isFinishing so a closed activity is not touched.
            SyncCompanyData.Companion.sync(this, false, false, (success, delay) -> {
                if (!isFinishing()) {
                    initializeDatabase();
                    if (delay) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (!isFinishing()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                saveButton();
                            }
                        }, 1000);
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            });
            return;
        }

        saveButton();
    }

    /**
     * Decides between insert and update from stockIdx. It checks for duplicates first, then writes
     * locally inside a transaction. After that it either calls the matching server API or, when
     * offline, finishes directly.
     */
    private void saveButton() {

        final String stockNameInsert = etStockName.getText().toString().trim();
        final String closingBalance = etClosingBal.getText().toString().trim();
        if (stockIdx == 0) {
            // When adding dated details, a non-zero result means a row already exists for this
            // stock on the chosen date, so nothing is inserted.
            if (stockName != null) {
                int ret = dh.stockDetailsAvailableForGivenDate(stockName, dh.dateNormalToSqlite(btDate.getText().toString()));
                if (ret != 0) {
                    Toast.makeText(this, getString(R.string.stock_details_available), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (dh.stockAccountExists(stockNameInsert)) {
                    Toast.makeText(this, getString(R.string.account_exists), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            dh.beginTransaction(dh.db);
            // A new server id is generated for every insert and stored both in the local row and
            // in the create request.
            uniqueServerId = BKConstants.getUniqueServerID(this);
            final long c = dh.insertIntoStockTable(stockNameInsert, dh.dateNormalToSqlite(btDate.getText().toString()), doubleValue(closingBalance), uniqueServerId);
            if (c > 0) {
                if (Singleton.INSTANCE.isOnline(this)) {
                    insertStockApi(uniqueServerId, stockNameInsert, this.dh.dateNormalToSqlite(this.btDate.getText().toString()), doubleValue(closingBalance));
                } else {
                    dh.setTransactionSuccessful(dh.db);
                    dh.endTransaction(dh.db);
                    // The offline path writes the new stock to the JSON export and updates the
                    // backup database before finishing.
                    exportToJson(stockNameInsert, this.dh.dateNormalToSqlite(this.btDate.getText().toString()), doubleValue(closingBalance));
                    this.dh.updateDropBoxDb();
                    afterInsertStockResponse();
                }
            } else {
                dh.endTransaction(dh.db);
            }
        } else {
            // The lookup runs before the transaction begins. Its result is read as the id of any
            // row holding this stock on the new date.
            final int ret = dh.stockDetailsAvailableForGivenDate(stockNameInsert, this.dh.dateNormalToSqlite(this.btDate.getText().toString()));
            dh.beginTransaction(dh.db);
            // The update may go ahead when no row exists for that date, or when the row found is
            // this same row, as when only the balance changed. Otherwise it would clash with
            // another dated entry.
            if (ret == stockIdx || ret == 0) {
                final long c = this.dh.updateStockTable(this.stockIdx, this.dh.dateNormalToSqlite(this.btDate.getText().toString()), doubleValue(closingBalance));
                if (c > 0) {
                    if (Singleton.INSTANCE.isOnline(this)) {
                        updateStockApi(uniqueServerId, stockNameInsert, this.dh.dateNormalToSqlite(this.btDate.getText().toString()), doubleValue(closingBalance));
                    } else {
                        dh.setTransactionSuccessful(dh.db);
                        dh.endTransaction(dh.db);
                        this.dh.updateDropBoxDb();
                        Toast.makeText(this, getString(R.string.stock_details_altered), Toast.LENGTH_SHORT).show();
                        afterUpdateDeleteStockResponse();
                    }
                }
            } else {
                dh.endTransaction(dh.db);
                Toast.makeText(this, getString(R.string.stock_details_available), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * Applies the languagePref locale, which defaults to "en", to the default locale and resource
     * configuration. An empty preference leaves the current locale unchanged.
     */
    private void setLocale() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final String languageToLoad = prefs.getString("languagePref", "en");
        final Configuration config = getResources().getConfiguration();
        if (languageToLoad.length() > 0) {
            final Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("On Destroy", "stock acc list");
        super.onDestroy();
        // dh can be null here if the activity is destroyed while a sync has it closed.
        if (dh != null)
            dh.close();
    }

    /**
     * Opens the helper on the database named by globalDatabaseName. It is called from onCreate and
     * again after a sync, each time replacing dh.
     */
    public void initializeDatabase() {
        String databaseName = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", databaseName);
        this.dh = new DataHelper(databaseName, this);
    }

    /**
     * Returns true when plain Double parsing fails, which means the text needs the locale-aware
     * formatter. For example, "1,234.50" returns true and "1234.5" returns false.
     */
    boolean isNumberLocalized(String str) {
        boolean ret = false;
        try {
            Double.parseDouble(str);
        } catch (Exception ex) {
            ret = true;
        }
        return ret;
    }

    /**
     * Parses a balance typed in either form. "1,234.50" fails plain parsing and goes through
     * numberFormat to give 1234.5. An empty field fails both parsers and stays 0.
     */
    double doubleValue(String str) {
        double ret = 0;
        if (isNumberLocalized(str)) {
            try {
                ret = numberFormat.parse(str).doubleValue();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        } else
            ret = Double.parseDouble(str);
        return ret;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dpd;
        switch (id) {
            case DATE_DIALOG:
                dpd = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                // The latest selectable date is now. The earliest is the day before the value from
                // dh.getFinYear, read as yyyy-MM-dd. If parsing fails, no minimum is set.
                dpd.getDatePicker().setMaxDate(new java.util.Date().getTime());

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    java.util.Date date = sdf.parse(dh.subADay(dh.getFinYear()));
                    dpd.getDatePicker().setMinDate(date.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return dpd;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // DatePicker months are zero-based, so 1 is added before building the stored date
            // string.
            btDate.setText(dh.dateSqliteToNormal(dh.returnDate(mYear, mMonth + 1, mDay)));
        }
    };

    private void exportToJson(String name, String date, double amount) {
        new JsonExportImport(this).createStock(name, date, amount);
    }

    //    Api
    private void insertStockApi(String serverId, String stockName, String date, double closingBalance) {
        JsonObject object = RequestJson.Companion.createStockJson(this, serverId, stockName, date, closingBalance);
        BKOnlineApi.Companion.createStockApi(this, "createStock", object, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object response) {
                dh.setTransactionSuccessful(dh.db);
                dh.endTransaction(dh.db);
                afterInsertStockResponse();
            }

            @Override
            public void failure() {
                dh.endTransaction(dh.db);
            }
        });
    }

    private void updateStockApi(String serverId, String stockName, String date, double closingBalance) {
        // The stock name is passed twice, as the old and the new name, since the name cannot be
        // changed here.
        JsonObject object = RequestJson.Companion.updateStockJson(this, serverId, stockName, stockName, date, closingBalance);
        BKOnlineApi.Companion.updateStockApi(this, "updateStock", object, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object response) {
                dh.setTransactionSuccessful(dh.db);
                dh.endTransaction(dh.db);
                Toast.makeText(StockAccountCreate.this, getString(R.string.stock_details_altered), Toast.LENGTH_SHORT).show();
                afterUpdateDeleteStockResponse();
            }

            @Override
            public void failure() {
                dh.endTransaction(dh.db);
            }
        });
    }

    private void deleteApi(String stockName) {
        JsonObject object = RequestJson.Companion.deleteStockJson(this, stockName);
        // The server id is added to the delete request alongside the name.
        object.addProperty("unique_server_id", uniqueServerId);
        BKOnlineApi.Companion.deleteStockApi(this, "deleteStock", object, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object response) {
                dh.setTransactionSuccessful(dh.db);
                dh.endTransaction(dh.db);
                Toast.makeText(getApplicationContext(),
                        getString(R.string.deleted),
                        Toast.LENGTH_SHORT).show();
                afterUpdateDeleteStockResponse();
            }

            @Override
            public void failure() {
                dh.endTransaction(dh.db);
            }
        });
    }

    /**
     * The message differs by mode: "details added" when dated details were added to a named stock,
     * and "account created" for a new account.
     */
    private void afterInsertStockResponse() {
        if (stockName != null)
            Toast.makeText(StockAccountCreate.this,
                    getString(R.string.stock_details_added), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(StockAccountCreate.this,
                    getString(R.string.stock_account_created), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    private void afterUpdateDeleteStockResponse() {
        setResult(RESULT_OK);
        finish();
    }

}
