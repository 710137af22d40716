/*
 * Splits one company database into two files at a chosen date. The user picks the date with a
 * Gregorian picker, or with a Nepali picker when nepaliDatePref is on. splitCompany validates the
 * date and shows the two file names. The save menu item then runs splitData twice on a worker
 * thread. The first call covers the original financial-year start up to the day before the chosen
 * date, and the second covers the chosen date up to today. Both calls copy rows from the source
 * database, held open in originalDh, into a freshly created file that is attached to it as destDb.
 */
package com.zalvimex;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.rensavik.dateconverter.DateConverter;
import com.rensavik.dateconverter.Model;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SplitCompany extends AppCompatActivity {

    TextView splitText;
    EditText btFinYr;
    EditText btNepalDate;
    String dbName = null;

    /**
     * Picked date shared by both picker callbacks, splitCompany and updateDisplay; mMonth is
     * 0-based like Calendar, so every conversion to a date string adds 1.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Helper on the source database; every copy query in splitData runs through its connection, so
     * the destination must be attached to it.
     */
    DataHelper originalDh;

    static final int DATE_DIALOG_ID = 0;

    DateConverter dateConverter;
    private Calendar englishCalender;
    boolean nepaliDatePref;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate so the inflated views pick it up.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int theme = prefs.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.split_company);
        View mContentView = findViewById(android.R.id.content);
        BKConstants.findViews(this, mContentView);

        FlurryEvent event = new FlurryEvent();
        event.logEvent(this.getClass().getSimpleName());

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.split_company_data));

        // Without a db_name extra, dbName stays null and the DataHelper below is built with a null
        // name.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            dbName = b.getString("db_name");
        }

        splitText = findViewById(R.id.tv_split_data);

        originalDh = new DataHelper(dbName, this);
        TextView tvCName = findViewById(R.id.tv_c_name);
        tvCName.setText(originalDh.get_company_name());
        btFinYr = findViewById(R.id.bt_fin_yr);


        // Supporting Nepali Date
        btNepalDate = findViewById(R.id.v_nepali_date);
        // The Nepali date field starts hidden and is shown only when the preference is set;
        // setNepaliDate checks the same flag before writing to it.
        nepaliDatePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("nepaliDatePref", false);
        if(nepaliDatePref)
            btNepalDate.setVisibility(View.VISIBLE);

        dateConverter = Singleton.INSTANCE.getDateConverterInstance();

        btNepalDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNepaliDatePickerDialog();
            }
        });

        btFinYr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onCreateDialog with DATE_DIALOG_ID, which seeds the picker from the
                // text already in btFinYr.
                showDialog(DATE_DIALOG_ID);
            }
        });

    }

    private  void saveButton(){
        // An empty field means no date has passed the checks in splitCompany yet, because only
        // updateDisplay writes to btFinYr.
        if(btFinYr.getText().toString().length() == 0){
            Toast.makeText(this, getString(R.string.mandatory_fields_missing), Toast.LENGTH_SHORT).show();
            return;
        }

        // Non-cancellable so the user cannot leave while both databases are being written; it is
        // dismissed in the finally block below.
        final ProgressDialog pd = ProgressDialog.show(this, "", getString(R.string.in_progress), true);
        pd.setCancelable(false);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                // Re-reads the split date from the displayed text instead of mYear/mMonth/mDay, so
                // it depends on dateNormalToSqlite reversing the format that updateDisplay wrote.
                String start_date = originalDh.dateNormalToSqlite(btFinYr.getText().toString());
                String end_date = originalDh.current_date();

                String originalFinYr = originalDh.getFinYear();
                // Names are built the same way as the preview in splitCompany, e.g. source shop.db
                // with financial-year start F, split date S, today E and the to string T gives
                // shop_F_T_(S minus a day).db and shop_S_T_E.db; splitData later turns any '-'
                // into '_'.
                String dbFirst = dbName.replace(".db","")+ "_" + originalFinYr +
                        "_" + getString(R.string.to) + "_" + originalDh.subADay(start_date)+".db";
                String dbSecond = dbName.replace(".db","")+ "_" + start_date +
                        "_" + getString(R.string.to) + "_" + end_date+".db";

                Log.i("BK split 1 ", originalFinYr + " " + originalDh.subADay(start_date));
                Log.i("BK split 2 ", start_date + " " + end_date);

                // The order matters only for the tables flag: 1 copies the existing opening stock,
                // and 2 builds opening stock and balances from figures computed at the split date.
                splitData(dbFirst, originalFinYr, originalDh.subADay(start_date),1);
                splitData(dbSecond, start_date, end_date, 2);
                // Success, result and finish run only if both splitData calls return; if one
                // throws, the exception leaves run after the finally block and the activity stays
                // open.
                SplitCompany.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SplitCompany.this, getString(R.string.split_success), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        SplitCompany.this.finish();
                    }
                });
                } finally {
                    // Runs whether or not the split succeeded, so the progress dialog never stays
                    // up after the thread ends.
                    SplitCompany.this.runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                        }
                    });
                }
            }
        });
        t.start();
    }

    /**
     * Copies one period into a new database file named dbName. The copy attaches that file to the
     * source connection, runs INSERT ... SELECT for every table, and filters dated tables by
     * start_date..end_date inclusive. Child tables are kept only when their parent voucher falls
     * in range. Balances and opening stock are then adjusted according to tables, and the file is
     * detached at the end. The date arguments are spliced straight into the SQL text, so they must
     * be plain date strings in the stored format.
     */
    public void splitData(String dbName, String start_date, String end_date, int tables) {
        // After this the file name differs from the preview shown in splitCompany, e.g. a
        // dash-separated date such as 2-1-3 becomes 2_1_3.
        dbName = dbName.replaceAll("-", "_");
        // Replace the database if it already exists
        File db = this.getDatabasePath(dbName);
        // Removing an earlier file of the same name makes a repeated split start from an empty
        // file rather than adding to the old rows.
        if (db.exists()) {
            db.delete();
        }

        DataHelper secondDh = new DataHelper(dbName, this);

        // Attach the new database
        String attach = "ATTACH DATABASE ? AS destDb";
        // Binding the absolute path of the same file that secondDh opened lets every later
        // statement address it as destDb while reading the source tables unqualified.
        originalDh.db.execSQL(attach, new Object[]{db.getAbsolutePath()});

        //vouchers
        String copyTableQuery = "INSERT INTO destDb.vouchers" + " SELECT * FROM vouchers" + " WHERE "
                + "date" + " BETWEEN '" + start_date + "' AND '" + end_date + "';";
        originalDh.db.execSQL(copyTableQuery);

        //vouchers_all
        String copyTableQueryAll = "INSERT INTO destDb.vouchers_all" + " SELECT * FROM vouchers_all" + " WHERE "
                + "date" + " BETWEEN '" + start_date + "' AND '" + end_date + "';";
        originalDh.db.execSQL(copyTableQueryAll);

        //company
        copyTableQuery = "INSERT INTO destDb.company" + " SELECT * FROM company";
        originalDh.db.execSQL(copyTableQuery);

        // The copied company row gets the period start as its financial year, which is what
        // getFinYear returns for the new file.
        copyTableQuery = "UPDATE destDb.company set fin_yr = '" + start_date + "'";
        originalDh.db.execSQL(copyTableQuery);

        //settings
        copyTableQuery = "DELETE FROM destDb.settings";
        originalDh.db.execSQL(copyTableQuery);
        copyTableQuery = "INSERT INTO destDb.settings" + " SELECT * FROM settings";
        originalDh.db.execSQL(copyTableQuery);
        // Sets pdc_date in every copied settings row to today, not to the period bounds.
        copyTableQuery = "UPDATE destDb.settings set pdc_date = '" + originalDh.current_date() + "'";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.stock" + " SELECT * FROM stock"+" WHERE "
                +"date BETWEEN '"+start_date+"' AND '"+end_date+"'";
        originalDh.db.execSQL(copyTableQuery);

        //account_detail
        copyTableQuery = "INSERT INTO destDb.account_detail" + " SELECT * FROM account_detail";
        originalDh.db.execSQL(copyTableQuery);
        //copyOpeningBalances
        List<String> aNameList = originalDh.getAccountList();
        // Balances come from the whole source history, not just the copied rows: opening as of
        // start_date and closing as of end_date for each account, written onto the account_detail
        // row with the same aname.
        for (Object anAname : aNameList) {
            String aname = anAname.toString();
            double openingBalance = originalDh.getOpeningOrClosingBalanceGivenDate(aname, start_date, null,
                    true, true, false);
            double closingBalance = originalDh.getOpeningOrClosingBalanceGivenDate(aname, null, end_date,
                    false, true, false);
            ContentValues cv = new ContentValues();
            cv.put("op_bal", openingBalance);
            cv.put("cl_bal", closingBalance);
            originalDh.db.update("destDb.account_detail", cv, "aname=?", new String[]{aname});
        }

        copyTableQuery = "UPDATE destDb.account_detail" + " SET date_created = '" + start_date + "'";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.item_measure" + " SELECT * FROM item_measure";
        originalDh.db.execSQL(copyTableQuery);

        // Copies every category except the one with id 1; the subcategory copy below skips id 1 in
        // the same way.
        copyTableQuery = "INSERT INTO destDb.item_category" + " SELECT * FROM item_category where category_id!='1'";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.item_subcategory" + " SELECT * FROM item_subcategory where subcategory_id!='1'";
        originalDh.db.execSQL(copyTableQuery);

        // Only the listed columns are copied, so any other column in destDb.units_measure takes
        // its default value.
        copyTableQuery = "INSERT INTO destDb.units_measure (units_name, symbol, uqc, isSimpleUnit, second_unit, conversion) " + " SELECT units_name, symbol, uqc, isSimpleUnit, second_unit, conversion FROM units_measure";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.groups" + " SELECT * FROM groups";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.purchases" + " SELECT p_v_id, v_id, date, item, cost_per_unit, units, discount, " +
                "scheme_name, desc, w_name, mrp, batch, brand, mfg_date, exp_date, size, srno, weight, height, count, " +
                "qty1, qty_type, qty2, rate1, rate_type, rate_unit, rate2, rate_inc_tax, rate_int_currency, rate_local_currency" + " FROM purchases" + " WHERE "
                + "date" + " BETWEEN '" + start_date + "' AND '" + end_date + "';";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.sales" + " SELECT s_v_id, v_id, date, item, sp_per_unit, units, discount, " +
                "scheme_name, desc, w_name, mrp, batch, brand, mfg_date, exp_date, size, srno, weight, height, count, " +
                "qty1, qty_type, qty2, rate1, rate_type, rate_unit, rate2, rate_inc_tax, rate_int_currency, rate_local_currency" + " FROM sales" + " WHERE "
                + "date" + " BETWEEN '" + start_date + "' AND '" + end_date + "';";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "DELETE FROM destDb.warehouse";
        originalDh.db.execSQL(copyTableQuery);
        copyTableQuery = "INSERT INTO destDb.warehouse" + " SELECT * FROM warehouse";
        originalDh.db.execSQL(copyTableQuery);

        /*Create Initial Stock entries in the new financial DB */
        if(tables > 1) {
            // The item list is read from the new database, whose item_measure was copied above;
            // units and cost come from the source as of start_date. For example, 20 units costing
            // 500 give cost_per_unit 25, and zero units leave the rate at 0 to avoid dividing by
            // zero.
            List<String> inventoryItems = secondDh.getAllInventoryItemsList();
            for(String item: inventoryItems){
                String itemName = item.toString();
                double units = originalDh.getItemUnitsLeft(itemName, start_date, true, null);
                double cost = originalDh.getItemInvValue(itemName, start_date, true);
                double rate = 0;
                if(units != 0){
                    rate = cost / units;
                }

                ContentValues cvValues = new ContentValues();
                // v_id -1 marks an opening-stock row dated the day before the period; the else
                // branch below copies rows with this same marker.
                cvValues.put("v_id", -1);
                cvValues.put("date", secondDh.subADay(start_date));
                cvValues.put("item", itemName);
                cvValues.put("cost_per_unit", rate);
                cvValues.put("units", units);

                // With warehouses, one row is written per warehouse holding a non-zero quantity,
                // reusing cvValues with units and w_name overwritten each time. Otherwise,
                // including when the total is zero, a single row carries the total units.
                if (secondDh.isWarehouse() && units != 0) {
                    Cursor cW = secondDh.getWarehouseTable(true);
                    if (cW.moveToFirst()) {
                        do {
                            String wName = cW.getString(cW.getColumnIndex("w_name"));
                            //computing opening warehouse qty
                            double warehouseQty = originalDh.getItemUnitsLeft(itemName, originalDh.subADay(start_date), false, wName);
                            if (warehouseQty != 0) {
                                cvValues.put("units", warehouseQty);
                                cvValues.put("w_name", wName);
                                secondDh.db.insert("purchases", null, cvValues);
                            }
                        } while (cW.moveToNext());
                    }

                    cW.close();
                }else{
                    secondDh.db.insert("purchases", null, cvValues);
                }
            }
        }else{
            // For the first period, start_date is the original financial-year start, so this
            // carries over the opening-stock rows dated the day before it.
            copyTableQuery = "INSERT INTO destDb.purchases" + " SELECT p_v_id, v_id, date, item, cost_per_unit, units, discount, " +
                    "scheme_name, desc, w_name, mrp, batch, brand, mfg_date, exp_date, size, srno, weight, height, count, " +
                    "qty1, qty_type, qty2, rate1, rate_type, rate_unit, rate2, rate_inc_tax, rate_int_currency, rate_local_currency" + " FROM purchases" + " WHERE "
                    + "v_id='-1' and date='" +originalDh.subADay(start_date)+"'";
            originalDh.db.execSQL(copyTableQuery);
        }

        copyTableQuery = "INSERT INTO destDb.tax" + " SELECT * FROM tax";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.tax_group" + " SELECT * FROM tax_group";
        originalDh.db.execSQL(copyTableQuery);

        // Tax, combined, service and reference rows are tied to period vouchers through their
        // voucher id, because these tables are filtered only by that id.
        copyTableQuery = "INSERT INTO destDb.voucher_tax" + " SELECT * FROM voucher_tax WHERE voucher_id IN (SELECT v_id FROM vouchers WHERE " +
                "date" + " BETWEEN '" + start_date + "' AND '" + end_date + "')";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.bill" + " SELECT * FROM bill";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.bill_receipt_payment" + " SELECT * FROM bill_receipt_payment";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.combined_vouchers" + " SELECT * FROM combined_vouchers WHERE v_id IN (SELECT v_id FROM vouchers WHERE " +
                "date" + " BETWEEN '" + start_date + "' AND '" + end_date + "')";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.po_so_vouchers"+" SELECT * FROM po_so_vouchers WHERE "
                +"date BETWEEN '"+start_date+"' AND '"+end_date+"'";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.po_so_item"+" SELECT * FROM po_so_item WHERE "
                +"v_id IN (SELECT v_id FROM po_so_vouchers WHERE "
                +"date BETWEEN '"+start_date+"'"+" AND '"+end_date+"')";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.po_so_tax"+" SELECT * FROM po_so_tax WHERE "
                +"v_id IN (SELECT v_id FROM po_so_vouchers WHERE "
                +"date BETWEEN '"+start_date+"'"+" AND '"+end_date+"')";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.service"+" SELECT * FROM service";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.service_sales"+" SELECT * FROM service_sales WHERE "
                +"v_id IN (SELECT v_id FROM vouchers WHERE "
                +"date BETWEEN '"+start_date+"'"+" AND '"+end_date+"')";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.reference_docs"+" SELECT * FROM reference_docs WHERE "
                +"v_id IN (SELECT v_id FROM vouchers WHERE "
                +"date BETWEEN '"+start_date+"'"+" AND '"+end_date+"')";
        originalDh.db.execSQL(copyTableQuery);

        // Also copies reference rows whose v_id matches an item in item_measure; these are not
        // filtered by date.
        copyTableQuery = "INSERT INTO destDb.reference_docs"+" SELECT * FROM reference_docs WHERE "
                +"v_id IN (SELECT item FROM item_measure"+")";
        originalDh.db.execSQL(copyTableQuery);

        copyTableQuery = "INSERT INTO destDb.bank_reconcile"+" SELECT * FROM bank_reconcile";
        originalDh.db.execSQL(copyTableQuery);

        //reset auto-increment counters
        copyTableQuery = "DELETE FROM destDb.sqlite_sequence";
        originalDh.db.execSQL(copyTableQuery);
        copyTableQuery = "INSERT INTO destDb.sqlite_sequence" + " SELECT * FROM sqlite_sequence";
        originalDh.db.execSQL(copyTableQuery);

        // Only the later period gets these changes. Accounts whose type is a group posted to pl_d,
        // pl_c, t_d or t_c start at zero, and the account named by the profit_loss string opens
        // with the net result from computeNetProfitLoss.
        if(tables > 1){
            copyTableQuery = "update destDb.account_detail set op_bal=0 where a_type in (select g_name from groups where g_post in('pl_d','pl_c','t_d','t_c'));";
            originalDh.db.execSQL(copyTableQuery);

            String prev_fin_yr_from_date = originalDh.getFinYear();
            String fin_yr_from_date = originalDh.addADay(start_date);
            double closing_stock_prev_yr = originalDh.getInvValue(prev_fin_yr_from_date, true);
            double closing_stock = originalDh.getInvValue(fin_yr_from_date, false);
            double net_profit = originalDh.computeNetProfitLoss
                    (prev_fin_yr_from_date, fin_yr_from_date, true, closing_stock_prev_yr, closing_stock);
            copyTableQuery = "update destDb.account_detail set op_bal='" + net_profit + "' where aname='" + getString(R.string.profit_loss)+"';";
            originalDh.db.execSQL(copyTableQuery);
        }

        // Detaching before secondDh.close ends the source connection's link to the file before the
        // helper that created it closes.
        originalDh.db.execSQL("DETACH DATABASE destDb");

        secondDh.close();
    }

    /**
     * Closes the source helper opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (originalDh != null) {
            Log.i("On Destroy", "split data");
            super.onDestroy();
            originalDh.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.save:
                // Starts the split; saveButton itself refuses to run while no date has been set.
                saveButton();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //Method to make the app adapt to chosen locale
        setLocale();
    }

    private void setLocale() {
        // Defaults to en; the length check leaves the configuration untouched when the stored
        // value is an empty string.
        String lang = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("languagePref", "en");

        Configuration config = this.getResources().getConfiguration();
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            this.getResources().updateConfiguration(
                    config,
                    this.getResources().getDisplayMetrics());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_menu, menu);
        return true;
    }

    /**
     * Seeds the Gregorian picker from btFinYr using the user's date format. An empty or unparsable
     * field throws ParseException, d stays null, and the picker opens on today.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String dateFormatPref = prefs.getString("dateFormatPref", "dd-MM-yyyy");

                String currDate = btFinYr.getText().toString();

                Date d = null;
                SimpleDateFormat s = new SimpleDateFormat(dateFormatPref);
                try {
                    d = s.parse(currDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar calendar = Calendar.getInstance();
                if (d != null) {
                    calendar.setTime(d);
                }

                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                return new DatePickerDialog(this, mDateSetListener,
                        mYear, mMonth, mDay);
        }

        return null;
    }

    /**
     * Stores the picked date, with month 0-based as the picker reports it, then lets splitCompany
     * validate and display it.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    splitCompany();
                }
            };

    /**
     * Checks the picked date against the financial year and today. Only a date that passes is
     * written to btFinYr, and the two file names are previewed in splitText. Nothing is saved
     * here.
     */
    private void splitCompany() {

        // Adds 1 because mMonth is 0-based; a March pick arrives as 2 and is passed as 3.
        String start_date = originalDh.returnDate(mYear, mMonth + 1, mDay);
        String end_date = originalDh.current_date();

        //check if start date is greater than fin yr
        String df = originalDh.getFinYear();
        // Compares plain strings, which orders dates correctly only because returnDate produces
        // year-first, dash-separated values. A split date equal to or before the financial-year
        // start would leave the first period empty, so it is rejected.
        if (start_date.compareTo(originalDh.getFinYear()) <= 0) {
            Toast.makeText(SplitCompany.this, getString(R.string.greater_fin_yr_orig_company),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The second period runs up to today, so a start after today is refused.
        if (start_date.compareTo(end_date) > 0) {
            Toast.makeText(SplitCompany.this, getString(R.string.from_less_today),
                    Toast.LENGTH_LONG).show();
            return;
        }

        updateDisplay();

        /*
        * Here once the date is verified to be ok, construct and show the DB names
        * */

        String dbFirst = dbName.replace(".db", "") + "_" + df +
                "_" + getString(R.string.to) + "_" + originalDh.subADay(start_date) + ".db";
        String dbSecond = dbName.replace(".db", "") + "_" + start_date +
                "_" + getString(R.string.to) + "_" + end_date + ".db";

        splitText.setText(dbFirst+"\n"+dbSecond);

    }

    /**
     * Opens on the last date chosen or converted, or on today the first time.
     */
    private void showNepaliDatePickerDialog(){
        if(englishCalender == null)
            englishCalender = Calendar.getInstance();


        com.rensavik.dateconverter.DatePicker.DatePickerDialog datePickerDialog = com.rensavik.dateconverter.DatePicker.DatePickerDialog.newInstance(new com.rensavik.dateconverter.DatePicker.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(com.rensavik.dateconverter.DatePicker.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The Nepali picker's month is 0-based and the converter takes 1-based months. The
                // returned English month is treated as 0-based, getting +1 for returnDate and
                // going to Calendar.set unchanged.
                Model englishDate = dateConverter.getEnglishDate(year,monthOfYear+1,dayOfMonth);
                //only accept dates up to today
                if (originalDh.returnDate(englishDate.getYear(), englishDate.getMonth() + 1,
                        englishDate.getDay()).compareTo(originalDh.current_date()) <= 0) {
                    englishCalender = Calendar.getInstance();
                    englishCalender.set(englishDate.getYear(), englishDate.getMonth(), englishDate.getDay());
                    mYear = englishDate.getYear();
                    mMonth = englishDate.getMonth();
                    mDay = englishDate.getDay();
                    splitCompany();
                }
            }
        },englishCalender.get(Calendar.YEAR),
                englishCalender.get(Calendar.MONTH),
                englishCalender.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show(getSupportFragmentManager(), "DatePicker");
    }

    // updates the date in the TextView
    private void updateDisplay() {
        // Shows the date in the user's dateFormatPref and passes the year-first returnDate string
        // to setNepaliDate.
        String currDate = originalDh.returnDate(mYear, mMonth + 1, mDay);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String dpTitle = prefs.getString("dateFormatPref", "dd-MM-yyyy");
        DateFormat formatter = new SimpleDateFormat(dpTitle);
        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth, mDay);
        btFinYr.setText(formatter.format(calendar.getTime()));

        //Get Nepali date
        setNepaliDate(currDate);
    }

    // Supporting Nepali Date
    private void setNepaliDate(String currDate) {

        if(!nepaliDatePref)
            return;

        // Relies on currDate being year-month-day separated by dashes, as returnDate produces; any
        // other shape throws on parsing or indexing.
        String dateParts [] = currDate.split("-");
        String month = dateParts[1];
        String year = dateParts[0];
        String date = dateParts[2];

        // Separate it into three parts - Date;/Month/YEar
        int yearNp = Integer.valueOf(year);
        int monthNp = Integer.valueOf(month);
        int datepNp = Integer.valueOf(date);

        if(englishCalender == null)
            englishCalender = Calendar.getInstance();

        // Keeps the Nepali picker opening on the same day as the Gregorian choice; Calendar needs
        // the month minus 1.
        englishCalender.set(yearNp,monthNp-1,datepNp);

        Model nepaliModel = dateConverter.getNepaliDate(yearNp,monthNp,datepNp);

        int monthCode = nepaliModel.getMonth();
        // Displays the date as year, localized Nepali month name, day.
        currDate = nepaliModel.getYear()+" "+getResources().getString(DateConverter.getNepaliMonth(monthCode))+" "+nepaliModel.getDay();
        btNepalDate.setText(currDate);
    }

}
