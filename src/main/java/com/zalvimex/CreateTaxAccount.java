/*
 * Screen for creating a sale tax account from a name, a percentage, an optional opening balance
 * and a creation date. onCreate opens the company database through DataHelper, builds a
 * locale-aware number parser and sets the date field to the company's fin_yr. The Save menu item
 * runs positiveButtonAction, which validates the input and may sync company data first. saveButton
 * then writes the tax row and the account row inside one transaction and exports them as JSON. In
 * online mode the transaction is completed only when the server call succeeds, after which
 * afterInsertApiResponse closes the screen with RESULT_OK.
 */
package com.zalvimex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

public class CreateTaxAccount extends EdgeBaseActivity {
    /**
     * positiveButtonAction copies the trimmed input into these fields, so saveButton, which may
     * run later after a sync, sees the same values.
     */
    private EditText etTaxSchemeName, etPercentage, etOpBalance;
    /**
     * A text field used as a button: tapping it opens the date picker, and the picked date is
     * written back into it.
     */
    private EditText btCreateTaxDate;
    private String taxSchemeName = null, percentage = null, opBalance = null;
    /**
     * Replaced by initializeDatabase and set to null while a sync runs; the methods that use it
     * expect it to have been reopened by then.
     */
    private DataHelper dh;

    static final int DATE_DIALOG = 0;
    /**
     * Date the picker opens on; the month is zero-based, as in Calendar and DatePicker.
     */
    private int mYear, mMonth, mDay;
    /**
     * Company start date in stored form, read in onCreate; checkAllFields rejects any entered date
     * earlier than it.
     */
    String fin_yr;

    /**
     * Parser for numbers typed in the user's currency locale; isNumberLocalized decides when it is
     * used.
     */
    NumberFormat nf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme comes from preferences and is applied before super.onCreate so that every view
        // is inflated with it.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);

        // check user permissions
        if (!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, CreateTaxAccount.this)) {
            // Without permission the activity closes before any layout or database setup happens.
            finish();
            return;
        }

        setContentView(R.layout.create_tax_account);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));

        new FlurryEvent().logEvent(this.getClass().getSimpleName());

        initializeDatabase();

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.create_tax_account));

        final SharedPreferences globalPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String decimal_format = globalPref.getString("noOfDecimalPref", "2");
        String currencyLocale = globalPref.getString("currencyFormatPref", "en_US");
        String[] currArr = currencyLocale.split("_");
        // The locale preference has the form language_country, so "de_DE" gives Locale("de","DE"),
        // under which "12,5" parses as 12.5; a value without an underscore would make currArr[1]
        // throw.
        nf = NumberFormat.getNumberInstance(new Locale(currArr[0], currArr[1]));
        // The fraction digit count comes from a preference string, default "2"; grouping is off,
        // so thousands separators are not part of the expected input.
        nf.setMinimumFractionDigits(Integer.valueOf(decimal_format));
        nf.setMaximumFractionDigits(Integer.valueOf(decimal_format));
        nf.setGroupingUsed(false);

        etTaxSchemeName = (EditText) findViewById(R.id.tax_scheme_name);
        etPercentage = (EditText) findViewById(R.id.percentage);
        etOpBalance = (EditText) findViewById(R.id.op_balance);

        btCreateTaxDate = (EditText) findViewById(R.id.create_tax_date);
        btCreateTaxDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG);
            }
        });

        /* get the current date */
        final Calendar c = Calendar.getInstance();
        // The picker starts on today's date, while the field itself shows fin_yr.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Only the first row of the company table supplies fin_yr and the initial date.
        Cursor m = dh.db.query("company", null, null, null, null, null, null);
        if (m.moveToFirst()) {
            fin_yr = m.getString(m.getColumnIndex("fin_yr"));
            String displayDate = dh.dateSqliteToNormal(fin_yr);
            btCreateTaxDate.setText(displayDate);
        }
        m.close();

        findViewById(R.id.bt_info_percentage).setOnClickListener(onClickListener);
        findViewById(R.id.bt_info_op_bal).setOnClickListener(onClickListener);
        findViewById(R.id.tv_add_opening_bal).setOnClickListener(onClickListener);
        // When there are no invoices, the link that reveals the opening balance row is hidden.
        if (dh.getInvoiceCount() == 0)
            findViewById(R.id.tv_add_opening_bal).setVisibility(View.GONE);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_info_op_bal:
                    Toast.makeText(CreateTaxAccount.this, getString(R.string.note_create_tax_op_bal), Toast.LENGTH_LONG).show();
                    break;

                case R.id.bt_info_percentage:
                    Toast.makeText(CreateTaxAccount.this, getString(R.string.note_create_tax_percentage), Toast.LENGTH_LONG).show();
                    break;

                // Reveals the opening balance row and hides the link, so the link works only once.
                case R.id.tv_add_opening_bal:
                    findViewById(R.id.rl_op_bal).setVisibility(View.VISIBLE);
                    v.setVisibility(View.GONE);
                    break;
            }
        }
    };

    // the callback received when the user "sets" the Date in the
    // DatePickerDialog
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    /**
     * Reads and validates the input, then saves. In online mode the database is closed and
     * SyncCompanyData runs, and the callback reopens the database. saveButton follows only when
     * the callback reports refresh, one second later on the main looper and only if the screen is
     * still open. Otherwise the progress dialog is dismissed and nothing is saved.
     */
    public void positiveButtonAction() {
        taxSchemeName = etTaxSchemeName.getText().toString().trim();
        percentage = etPercentage.getText().toString().trim();
        opBalance = etOpBalance.getText().toString().trim();

        if (!checkAllFields())
            return;

        if (Singleton.INSTANCE.isOnline(this)) {
            // The helper is closed and cleared before syncing, and onDestroy skips it while it is
            // null.
            if (dh != null && dh.db.isOpen()) {
                Log.i("BK", "closing database");
                dh.close();
                dh = null;
            }

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this, getString(R.string.please_Wait));
            SyncCompanyData.Companion.sync(CreateTaxAccount.this, false, false, (success, refresh) -> {
                var _this = CreateTaxAccount.this;
                // A finishing activity neither reopens the database nor touches the dialog.
                if (!_this.isFinishing()) {
                    _this.initializeDatabase();
                    if (refresh) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (!_this.isFinishing()) {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();

                                saveButton();
                            }
                        }, 1000);
                    } else {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                }
            });
        } else {
            saveButton();
        }
    }

    private void saveButton() {
        // An existing account with this name stops the save before any parsing or writing.
        if (dh.accountExists(taxSchemeName)) {
            Toast.makeText(this, getString(R.string.tax_acc_exists), Toast.LENGTH_SHORT).show();
            return;
        }

        // Online mode requires a live connection, because only the server reply completes the
        // transaction.
        if (Singleton.INSTANCE.isOnline(this) && !BKConstants.isInternetConnected(this)) {
            Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        // Each number is parsed directly when it is a plain double, otherwise with nf. An empty
        // opBalance fails both: Double.parseDouble throws, then nf.parse throws a ParseException
        // that is caught, so the balance stays 0.0.
        double tax_percent = 0.0;
        if (isNumberLocalized(percentage)) {
            try { tax_percent = nf.parse(percentage).doubleValue(); }
            catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.enter_percentage), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            tax_percent = Double.parseDouble(percentage);
        }

        double op_balance = 0.0;
        if (isNumberLocalized(opBalance)) {
            try {
                op_balance = nf.parse(opBalance).doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            op_balance = Double.parseDouble(opBalance);
        }

        // The transaction opened here is ended by the failed-insert branch, by exportToJson when
        // no file is produced, or by the API callbacks.
        dh.beginTransaction(dh.db);
        // One id ties together the tax row, the account row and the server payload.
        String unique_server_id = BKConstants.getUniqueServerID(this);

        long c = dh.insertIntoTaxTable(taxSchemeName, "yes", "sale", tax_percent, unique_server_id);

        // A negative row id is treated as an existing tax account, so the transaction is ended
        // without marking it successful.
        if (c < 0) {
            dh.endTransaction(dh.db);
            Toast.makeText(this, getString(R.string.tax_acc_exists), Toast.LENGTH_SHORT).show();
        } else {
            String group_name = getString(R.string.group_duties_taxes);

            // Creates the ledger account in the duties and taxes group, with op_balance and the
            // flag "c".
            dh.insert_account_detail(taxSchemeName, "0", "0", "0", "0", "0", "0", "0",
                    group_name, op_balance, "c", "0", "0", "0", "", "", "", "", "", "",
                    0.0, "", "", unique_server_id, "", "", "", 0, 0.0, 0.0, 0, "", 0, "", 1);

            // The creation date is taken from the field's text and converted to stored form.
            dh.change_account_creation_date(taxSchemeName, dh.dateNormalToSqlite(btCreateTaxDate.getText().toString()));

            exportToJson(taxSchemeName, "yes", "sale", dh.dateNormalToSqlite(btCreateTaxDate.getText().toString()),
                    tax_percent, op_balance, unique_server_id);

            // Offline, the screen finishes right away; online, afterInsertApiResponse runs from
            // the API success callback instead.
            if (!Singleton.INSTANCE.isOnline(this))
                afterInsertApiResponse();
        }
    }

    private void afterInsertApiResponse() {
        Toast.makeText(this, getString(R.string.tax_acc_created), Toast.LENGTH_SHORT).show();

        dh.updateDropBoxDb();

        // RESULT_OK tells the calling screen that an account was created.
        setResult(Activity.RESULT_OK);
        finish();
    }

    protected boolean checkAllFields() {
        // Every check runs even after an earlier one fails, so several toasts can appear for one
        // save.
        boolean allCorrect = true;
        if (taxSchemeName.length() == 0) {
            Toast.makeText(CreateTaxAccount.this, getString(R.string.enter_tax_scheme_name), Toast.LENGTH_SHORT).show();
            allCorrect = false;
        }

        if (percentage.length() == 0) {
            Toast.makeText(CreateTaxAccount.this, getString(R.string.enter_percentage), Toast.LENGTH_SHORT).show();
            allCorrect = false;
        }

        String enteredDate = dh.dateNormalToSqlite(btCreateTaxDate.getText().toString());
        // The converted date and fin_yr are compared as strings, and a smaller one is rejected.
        if (enteredDate.compareTo(fin_yr) < 0) {
            Toast.makeText(CreateTaxAccount.this, getString(R.string.account_date_greater), Toast.LENGTH_LONG).show();
            allCorrect = false;
        }

        // Names containing a single quote, a double quote or a hyphen are rejected.
        if (taxSchemeName.contains("\'") || taxSchemeName.contains("\"") || taxSchemeName.contains("-")) {
            Toast.makeText(CreateTaxAccount.this, getString(R.string.account_contains_quotes_hyphen),
                    Toast.LENGTH_SHORT).show();
            allCorrect = false;
        }
        return allCorrect;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG:
                // Built on the first showDialog call from the stored date; the Activity keeps this
                // managed dialog, so later taps reopen the same picker.
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    private void updateDisplay() {
        // The picker month is zero-based, so choosing March gives monthOfYear 2, which is passed
        // on as 3.
        String sqlite_date = dh.returnDate(mYear, mMonth + 1, mDay);
        String displayDate = dh.dateSqliteToNormal(sqlite_date);
        btCreateTaxDate.setText(displayDate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dh is null here if the activity was destroyed while a sync had the helper closed.
        if (dh != null) {
            Log.i("On Destroy", "create tax account");
            dh.close();
        }
    }

    public void initializeDatabase() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The database file name comes from preferences, defaulting to an empty string.
        String DATABASE_NAME = sp.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", DATABASE_NAME);
        dh = new DataHelper(DATABASE_NAME, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_help_menu, menu);
        MenuItem item = menu.findItem(R.id.action_help);
        // The help item is hidden on this screen, so the action_help case below runs only if that
        // item is shown again.
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.save:
                positiveButtonAction();
                break;

            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_help:
                Intent ii = new Intent(this, WebViewActivity.class);
                ii.putExtra("open_source", false);
                ii.putExtra("help_section", "help_tax");
                startActivity(ii);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the language preference after a configuration change, so resources keep the
        // chosen language.
        setLocale();
    }

    private void setLocale() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String bk_language = sp.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();

        // An empty language preference leaves the current locale unchanged.
        if (bk_language.length() > 0) {
            Locale locale = new Locale(bk_language);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Returns true when the text is not a plain Java double, sending it to nf: "12,5" returns
     * true, while "12.5" returns false and is parsed directly.
     */
    boolean isNumberLocalized(String num) {
        try {
            Double.parseDouble(num);
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    private void exportToJson(String account_name, String auto_add, String tax_type, String date,
                              double tax_percent, double op_balance, String unique_server_id) {
        JsonExportImport jsonExportImport = new JsonExportImport(this);

        File file = jsonExportImport.createTaxAcc(account_name, auto_add, tax_type, date, tax_percent, op_balance);
        // In online mode the exported file becomes the API request body; offline, the file is only
        // written.
        if (Singleton.INSTANCE.isOnline(getApplication())) {
            if (file == null) {
                // Without a file the transaction is ended without being marked successful, and no
                // request is sent.
                dh.endTransaction(dh.db);
                System.out.println("Retrofit Api File not found");
                return;
            }

            JsonObject jsonObject = BKConstants.getJsonObjectForApi(this, file);
            // The shared server id is added so the server record matches the local rows.
            jsonObject.addProperty("unique_server_id", unique_server_id);

            BKOnlineApi.Companion.createTaxAccount(this, "saveButtonClicked", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object res) {
                    // Only a successful reply marks the transaction successful before it is ended,
                    // then finishes the screen.
                    dh.setTransactionSuccessful(dh.db);
                    dh.endTransaction(dh.db);
                    afterInsertApiResponse();
                }

                @Override
                public void failure() {
                    // On failure the transaction is ended unmarked and the screen stays open.
                    dh.endTransaction(dh.db);
                }
            });
        }
    }
}
