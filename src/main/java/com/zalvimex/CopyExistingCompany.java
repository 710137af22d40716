/*
 * Copies one company's SQLite database into a new company database, either as a plain copy or as a
 * split that carries balances and stock forward to a chosen opening date. onCreate reads the
 * source database name, company name and split flag from the intent extras, then sets up the
 * checkboxes and the date field. The save menu item runs saveButton, which checks the date and the
 * online limits and then runs the copy on a worker thread that attaches the source file and fills
 * the new tables with SQL. Once the copy ends, online copies go through createCompanyCheck and,
 * for a split, splitCompanyApi, which deletes the source files on success; offline copies finish
 * with RESULT_OK. The date field's text is shared by onCreate, the picker dialog and saveButton,
 * always in the user's preferred date format.
 */
package com.zalvimex;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.CreateCompanyApi;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CopyExistingCompany extends EdgeBaseActivity {
    /**
     * Id passed to showDialog by the date field's click listener and matched in onCreateDialog to
     * build the picker.
     */
    static final int DATE_DIALOG_ID = 0;
    /**
     * Holds the opening-balance date as text in the dateFormatPref pattern; saveButton converts it
     * to the SQLite form before any comparison.
     */
    private EditText btOpBalDate;
    /**
     * Preference date pattern loaded in onCreate; the date-set listener formats with it, so it
     * must be filled before a date is picked.
     */
    String dateFormat2;
    private int mYear,mMonth,mDay;
    /**
     * Stores the picked day and rewrites the date field; monthOfYear is zero-based, as
     * Calendar.set expects, so it is passed on unchanged.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    DateFormat df = new SimpleDateFormat(dateFormat2);

                    Calendar c = Calendar.getInstance();
                    c.set(mYear, mMonth, mDay);
                    btOpBalDate.setText(df.format(c.getTime()));
                }
            };
    /**
     * Filled from the intent extras; they stay null when the activity starts without extras.
     */
    private String srcDbName = null;
    private String srcCompanyName = null;
    /**
     * When true, every copy option is forced on, and an online copy is registered as a split of
     * the source's online company.
     */
    private boolean splitCompany = false;

    CheckBox checkCopyCustSupp, checkCopyBal, checkCopyAllOther, checkCopyInvItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme is applied before super.onCreate so that the views inflated afterwards pick it
        // up.
        setTheme(sharedPref.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copy_existing_company);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        new FlurryEvent().logEvent(this.getClass().getSimpleName());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            srcDbName = bundle.getString("db_name");
            srcCompanyName = bundle.getString("company_name");
            splitCompany = bundle.getBoolean("split_company");
        }
        if (splitCompany) {
            actionBar.setTitle(getString(R.string.split_company_data));
        } else {
            actionBar.setTitle(getString(R.string.copy_existing_company));
        }

        TextView tv_selected_company = (TextView) findViewById(R.id.tv_selected_company);
        // Shows the company name with its database file name in brackets on the next line.
        tv_selected_company.setText(srcCompanyName + "\n" + "(" + srcDbName + ")");

        checkCopyCustSupp = findViewById(R.id.check_copy_cust_supp);
        checkCopyBal = findViewById(R.id.check_copy_bal);
        checkCopyAllOther = findViewById(R.id.check_copy_all_other);
        checkCopyInvItem = findViewById(R.id.check_copy_inv_item);

        // The panel holding the date field is shown only while the "set opening balance" box is
        // checked.
        final LinearLayout llSetOpBal = findViewById(R.id.ll_set_op_bal);
        CheckBox checkSetOpBal = findViewById(R.id.check_set_op_bal);
        checkSetOpBal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    llSetOpBal.setVisibility(View.VISIBLE);
                } else {
                    llSetOpBal.setVisibility(View.GONE);
                }
            }
        });

        // initiate change date button
        btOpBalDate = findViewById(R.id.bt_op_bal_date);
        btOpBalDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);

            }
        });

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The date field starts at today's date in the preferred pattern, dd-MM-yyyy when no
        // preference is saved.
        dateFormat2 = settings.getString("dateFormatPref", "dd-MM-yyyy");
        SimpleDateFormat df = new SimpleDateFormat(dateFormat2);
        Calendar c = Calendar.getInstance();
        String date = df.format(c.getTime());
        btOpBalDate.setText(date);

        // A split always copies parties, balances, other accounts and inventory as of a set date,
        // so each box is checked and then disabled so that it cannot be cleared.
        if (splitCompany) {
            checkCopyCustSupp.setChecked(true);
            checkCopyCustSupp.setEnabled(false);

            checkCopyBal.setChecked(true);
            checkCopyBal.setEnabled(false);

            checkCopyAllOther.setChecked(true);
            checkCopyAllOther.setEnabled(false);

            checkCopyInvItem.setChecked(true);
            checkCopyInvItem.setEnabled(false);

            checkSetOpBal.setChecked(true);
            checkSetOpBal.setEnabled(false);
        }
    }

    /**
     * Validates the options, checks the online mode and its company limit, copies the data on a
     * worker thread, then hands off to online registration or finishes.
     */
    private void saveButton() {
        CheckBox checkSetOpBal = findViewById(R.id.check_set_op_bal);

        DataHelper sdh = new DataHelper(srcDbName, this);
        // Both values are in SQLite year-month-day text, so the string comparisons below follow
        // calendar order.
        final String srcFinYr = sdh.getFinYear();
        final String opDate = sdh.dateNormalToSqlite(btOpBalDate.getText().toString());

        final boolean isSetOpBalChecked = checkSetOpBal.isChecked();
        final boolean isCopyBalChecked = checkCopyBal.isChecked();
        // An explicit opening date must lie between the source's financial-year start and today,
        // inclusive; otherwise a toast is shown and nothing is copied.
        if (isSetOpBalChecked) {
            if (opDate.compareTo(srcFinYr) < 0) {
                Toast.makeText(this, getString(R.string.greater_fin_yr_orig_company), Toast.LENGTH_LONG).show();
                return;
            }

            if (opDate.compareTo(sdh.current_date()) > 0) {
                Toast.makeText(this, getString(R.string.from_less_today), Toast.LENGTH_LONG).show();
                return;
            }
        }

        // One-element arrays let the anonymous Runnable write values that are read on the UI
        // thread once the copy ends.
        final boolean[] isOnline = {false};
        final String[] companyKey = {""};
        final String[] newDbName = {""};
        String oldCompanyKey2 = "";
        Settings2Model model = sdh.getSettings2ByName("isBKWebModeEnabled");

        Settings2Model companyKeyModel = sdh.getSettings2ByName("companyKeyForBKWeb");
        // Online mode is considered only when both settings2 rows exist; status 1 means enabled,
        // and the key row's label holds the current company key.
        if (model != null && companyKeyModel != null) {
            int onlineInt = model.getStatus();
            isOnline[0] = onlineInt == 1;
            oldCompanyKey2 = companyKeyModel.getLabel();

            if (isOnline[0]) {
                if (!BKConstants.isInternetConnected(this)) {
                    Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The limit defaults to 3, so with no saved values a third stored company
                    // already blocks a new online copy.
                    int maximumCompaniesAllowed = Singleton.INSTANCE.getSharedPreferences(this).getInt("company_limit", 3);
                    int countCompanies = Singleton.INSTANCE.getSharedPreferences(this).getInt("company_size", 0);
                    if (countCompanies >= maximumCompaniesAllowed) {
                        BKConstants.openAlertDialog2(this, getString(R.string.miximum_companies));
                        return;
                    }
                }
            }
        }

        final String oldCompanyKey = oldCompanyKey2;
        // The progress dialog cannot be cancelled, so the user cannot leave while the copy runs.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.in_progress), true);
        dialog.setCancelable(false);
        final Thread backgroundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                File srcCompanyFile = getDatabasePath(srcDbName);

                // The default start takes the month and day of the source's financial year and
                // applies them to the current year, moving back one year if that date is still
                // ahead. For example, a start of month 4, day 1 gives the previous year's date
                // when today falls in month 2.
                String[] temp = srcFinYr.split("-");
                int month = Integer.valueOf(temp[1]);
                int day = Integer.valueOf(temp[2]);
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                String d1 = sdh.returnDate(year, month, day);
                if (d1.compareTo(sdh.current_date()) > 0) {
                    d1 = sdh.returnDate(year - 1, month, day);
                }

                // An explicit opening date replaces the computed financial-year start.
                if (isSetOpBalChecked) {
                    String[] temp2 = opDate.split("-");
                    month = Integer.valueOf(temp2[1]);
                    year = Integer.valueOf(temp2[0]);
                    day = Integer.valueOf(temp2[2]);
                    d1 = sdh.returnDate(year, month, day);
                }
                final String finYrDate = d1;
                newDbName[0] = getNewDatabaseName(srcCompanyName, isOnline[0]);
                DataHelper d2 = new DataHelper(newDbName[0], CopyExistingCompany.this);
                String srcCompanyPath = srcCompanyFile.getAbsolutePath();
                // Attaching the source file as srcDb lets each INSERT ... SELECT below copy a
                // whole table in one statement.
                d2.db.execSQL("ATTACH DATABASE ? AS srcDb", new Object[]{srcCompanyPath});

                // settings is emptied first so the copied rows replace whatever the new database
                // held; pdc_date is then reset to today.
                d2.db.execSQL("DELETE FROM settings;");
                d2.db.execSQL("INSERT INTO settings SELECT * FROM srcDb.settings;");
                d2.db.execSQL("UPDATE settings SET pdc_date = '" + d2.current_date() + "';");

                d2.db.execSQL("INSERT INTO settings2 SELECT * FROM srcDb.settings2;");
                // The online key, mode flag and invoicing flag are blanked so the copy is not tied
                // to the source's online company unless they are set again below.
                d2.db.execSQL("UPDATE settings2 SET label='', status=0 WHERE name IN ('companyKeyForBKWeb', 'isBKWebModeEnabled', 'enableSingleSeriesForInvoicing');");
                if (isOnline[0]) {
                    String email = BKConstants.getLoginOrAuthorizedEmail(CopyExistingCompany.this);
                    if (email != null && !email.isEmpty() && BKConstants.isValidEmail(email)) {
                        // A split key gets a "_split_" suffix and an epoch timestamp so it differs
                        // from the source, and only a split passes the old key.
                        String key = CreateCompanyApi.Companion.getDbNameWithoutExtension(srcCompanyName, true);

                        if (splitCompany) {
                            companyKey[0] = CreateCompanyApi.Companion.createCompanyKey(email, key + "_split_" + BKConstants.getUnixEpochTimeStamp());
                        } else {
                            companyKey[0] = CreateCompanyApi.Companion.createCompanyKey(email, key);
                        }

                        Singleton.INSTANCE.setCompanyKey(CopyExistingCompany.this, companyKey[0]);
                        // These rows mark the new database as online under the new key and clear
                        // its invoicing series settings.
                        d2.insertOrUpdateRowsInSetting2Table(false, "isBKWebModeEnabled", "True", 1, "", null);
                        d2.insertOrUpdateRowsInSetting2Table(false, "companyKeyForBKWeb", companyKey[0], 1, "", null);
                        d2.insertOrUpdateRowsInSetting2Table(false, "enableSingleSeriesForInvoicing", "", 1, "", null);
                        d2.insertOrUpdateRowsInSetting2Table(false, "sales_series_name", "", 1, "", null);
                    }
                }

                d2.db.execSQL("INSERT INTO groups SELECT * FROM srcDb.groups;");
                d2.db.execSQL("INSERT INTO item_measure SELECT * FROM srcDb.item_measure;");
                d2.db.execSQL("INSERT INTO item_category SELECT * FROM srcDb.item_category where category_id!='1';");
                d2.db.execSQL("INSERT INTO item_subcategory SELECT * FROM srcDb.item_subcategory where subcategory_id!='1';");
                // Columns are listed explicitly, so any unlisted column takes its default in the
                // new table.
                d2.db.execSQL("INSERT INTO units_measure (units_name, symbol, uqc, isSimpleUnit, second_unit, conversion) SELECT units_name, symbol, uqc, isSimpleUnit, second_unit, conversion FROM srcDb.units_measure;");
                d2.db.execSQL("INSERT INTO tax SELECT * FROM srcDb.tax;");
                d2.db.execSQL("INSERT INTO tax_group SELECT * FROM srcDb.tax_group;");
                d2.db.execSQL("INSERT INTO service SELECT * FROM srcDb.service;");

                d2.db.execSQL("INSERT INTO company SELECT * FROM srcDb.company;");
                // Every copied company row gets the start date chosen above as its financial year.
                d2.db.execSQL("UPDATE company SET fin_yr = '" + finYrDate + "';");
                if (isOnline[0] && splitCompany) {
                    // The split name appends the opening date in day-month-year form and a [SPLIT]
                    // tag to the source name.
                    String companyName = srcCompanyName + "(BKWeb " + d2.dateSqliteTo_dd_MMM_yyyy(opDate) + ")" + " [SPLIT]";
                    d2.db.execSQL("UPDATE company SET c_name = ?;", new Object[]{companyName});
                }

                d2.db.execSQL("INSERT INTO account_detail SELECT * FROM srcDb.account_detail;");
                d2.db.execSQL("INSERT INTO passwords SELECT * FROM srcDb.passwords;");
                // All account creation dates move to the opening date, or to the financial-year
                // start when none was set.
                if (isSetOpBalChecked) {
                    d2.db.execSQL("UPDATE account_detail SET date_created = '" + opDate + "';");
                } else {
                    d2.db.execSQL("UPDATE account_detail SET date_created = '" + finYrDate + "';");
                }

                // All balances are zeroed first, and setBalances later overwrites only the groups
                // that are checked, so unchecked groups start at zero.
                ContentValues v = new ContentValues();
                v.put("op_bal", 0);
                v.put("cl_bal", 0);
                d2.db.update("account_detail", v, null, null);

                if (isSetOpBalChecked) {
                    // Splits the accounts into three sets: lessList holds the purchase, sales,
                    // return, expense and income groups, lessList2 holds debtors and creditors,
                    // and allAccountList keeps everything else after both removeAll calls, which
                    // match by name.
                    List<String> allAccountList = d2.getAccountList();
                    List<String> lessList = d2.getGroupList(new String[]{getString(R.string.group_purchases), getString(R.string.group_pr),
                            getString(R.string.group_sales), getString(R.string.group_sr),
                            getString(R.string.group_direct_expenses), getString(R.string.group_indirect_expenses), getString(R.string.group_misc_expenses),
                            getString(R.string.group_direct_income), getString(R.string.group_indirect_income), getString(R.string.group_misc_income)});
                    allAccountList.removeAll(lessList);
                    List<String> lessList2 = d2.getGroupList(new String[]{getString(R.string.group_debtors), getString(R.string.group_creaditors)});
                    allAccountList.removeAll(lessList2);

                    // Each checkbox chooses which set takes its source balance as of the day
                    // before the opening date.
                    if (isCopyBalChecked) {
                        setBalances(lessList, opDate, sdh, d2);
                    }
                    if (checkCopyCustSupp.isChecked()) {
                        setBalances(lessList2, opDate, sdh, d2);
                    }
                    if (checkCopyAllOther.isChecked()) {
                        setBalances(allAccountList, opDate, sdh, d2);
                    }
                }

                // The warehouse table is emptied and refilled from the source so that the
                // warehouse names used for per-warehouse stock below exist in the copy.
                d2.db.execSQL("DELETE FROM warehouse;");
                d2.db.execSQL("INSERT INTO warehouse SELECT * FROM srcDb.warehouse;");
                List<String> allItemNames = d2.getAllInventoryItemsList();
                // Each inventory item gets one opening purchases row with v_id -1, dated the day
                // before the start. Units and average cost come from the source's stock at the
                // opening date only when both that date and inventory copying are chosen;
                // otherwise both are zero.
                for (String itemName : allItemNames) {
                    final String item = itemName.toString();
                    double units_left = 0, one_unit_cost = 0;
                    final boolean invItemChecked = checkCopyInvItem.isChecked();
                    if (isSetOpBalChecked && invItemChecked) {
                        units_left = sdh.getItemUnitsLeft(item, opDate, true, null);
                        final double inv_value = sdh.getItemInvValue(item, opDate, true);
                        // The guard avoids dividing by zero: 10 units worth 250 give a cost of 25
                        // per unit, while zero units leave the cost at 0.
                        if (units_left != 0) {
                            one_unit_cost = inv_value / units_left;
                        }
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("v_id", -1);
                    if (isSetOpBalChecked && invItemChecked) {
                        cv.put("date", d2.subADay(opDate));
                    } else {
                        cv.put("date", d2.subADay(finYrDate));
                    }
                    cv.put("item", item);
                    cv.put("cost_per_unit", one_unit_cost);
                    cv.put("units", units_left);
                    // In warehouse mode, cv is reused to insert one row for each warehouse holding
                    // nonzero stock. The cost stays the overall average, while units, taken from
                    // the source as of the opening date, and w_name change per row.
                    if (d2.isWarehouse() && units_left != 0) {
                        Cursor cursor = d2.getWarehouseTable(true);
                        if (cursor.moveToFirst()) {
                            do {
                                String w_name = cursor.getString(cursor.getColumnIndex("w_name"));
                                double units_left2 = sdh.getItemUnitsLeft(item, opDate, true, w_name);
                                if (units_left2 != 0) {
                                    cv.put("units", units_left2);
                                    cv.put("w_name", w_name);
                                    d2.db.insert("purchases", null, cv);
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    } else {
                        d2.db.insert("purchases", null, cv);
                    }
                }
                // Both helpers are closed on the worker thread once every table has been written.
                sdh.close();
                d2.close();
                // The result is posted back to the UI thread once the copy ends, so the result
                // arrays are filled when they are read there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // The online path runs only when a company key was actually created; an
                        // empty key falls through to the offline result.
                        if (isOnline[0] && companyKey[0] != null && !companyKey[0].isEmpty()) {
                            createCompanyCheck(companyKey[0], companyKey[0], oldCompanyKey, newDbName[0], opDate);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        });
        backgroundThread.start();
    }

    /**
     * Stores the new database name as globalDatabaseName and, if the key is not yet recorded as
     * created, registers the company online. Success or failure deletes the local copy. Success
     * then either continues to the split call or finishes, while failure reopens the company list
     * with the task cleared.
     */
    void createCompanyCheck(final String companyKey, final String companyKeyForSplit, final String oldCompanyKey, String newDbName, final String opDate) {
        boolean existingCompany = Singleton.INSTANCE.isCompanyCreated(this, companyKey);
        Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("globalDatabaseName", newDbName).apply();
        if (!existingCompany) {
            CreateCompanyApi.Companion.registerCompany(this, true, new CreateCompanyApi.Companion.CreateCompanyCallback() {
                @Override
                public void success() {
                    deleteDatabase(newDbName);
                    if (splitCompany) {
                        splitCompanyApi(companyKeyForSplit, oldCompanyKey, opDate);
                    } else {
                        Toast.makeText(CopyExistingCompany.this, getString(R.string.duplicate_company_message), Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void failure() {
                    deleteDatabase(newDbName);
                    Intent intent = new Intent(CopyExistingCompany.this, MultipleCompaniesActivityNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Sends the new key, the old key and the opening date as the split request. On success it
     * resets the old key's sync timestamp and deletes the source database, its journal, its
     * online-prefixed copy with that journal, and its force-refresh backup. Any exception during
     * deletion is printed and the activity still finishes.
     */
    void splitCompanyApi(String newCompanyKey, final String oldCompanyKey, String date) {
        JsonObject payload = RequestJson.Companion.getSplitCompanyJson(this, newCompanyKey, oldCompanyKey, date);
        BKOnlineApi.Companion.splitCompany(this, payload, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object response) {
                try {
                    Singleton.INSTANCE.setSyncTimeStamp(getApplicationContext(), oldCompanyKey, 0);
                    String dbpath1 = srcDbName + "-journal";
                    deleteDatabase(srcDbName);
                    deleteDatabase(dbpath1);

                    String onlineDbName = "bkOnline_" + srcDbName;
                    String onlineJournalName = onlineDbName.concat("-journal");
                    deleteDatabase(onlineDbName);
                    deleteDatabase(onlineJournalName);

                    String forceRefreshDbName = "backupForceRefresh_" + srcDbName;
                    deleteDatabase(forceRefreshDbName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Toast.makeText(CopyExistingCompany.this, getString(R.string.split_success), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * For each account name, reads the source balance as of the day before opDate and writes it as
     * both op_bal and cl_bal in dh, matched by aname; a name with no matching row in dh updates
     * nothing.
     */
    private void setBalances(List<String> accounts, String opDate, DataHelper sdh, DataHelper dh) {
        Iterator<String> it = accounts.iterator();
        while (it.hasNext()) {
            String accountname = it.next().toString();
            final String[] accountnameArray = {accountname};
            final String prevDay = sdh.subADay(opDate);
            double opbal_day = sdh.getOpeningOrClosingBalanceGivenDate(accountname, null,
                    prevDay, false, true, false);
            ContentValues v = new ContentValues();
            v.put("op_bal", opbal_day);
            v.put("cl_bal", opbal_day);
            dh.db.update("account_detail", v, "aname=?", accountnameArray);
        }
    }

    /**
     * Builds the name by turning each whitespace run into an underscore and adding _Copy.db, or in
     * online mode an epoch timestamp and then _Split.db or _Copy.db. For example, "My Shop"
     * offline gives My_Shop_Copy.db. If any existing database matches that name ignoring case, the
     * result is the underscored name, a _yyyyMMdd_HHmmss timestamp and .db, and this fallback is
     * not checked again.
     */
    public String getNewDatabaseName(String companyName, boolean isOnline) {
        final String addDatabaseExtension = ".db";
        String newCompanyName = companyName;
        String temp = addUnderscore(newCompanyName).concat("_Copy" + addDatabaseExtension);
        if (isOnline) {
            if (splitCompany) {
                temp = addUnderscore(newCompanyName).concat("_" + BKConstants.getUnixEpochTimeStamp()).concat("_Split" + addDatabaseExtension);
            } else {
                temp = addUnderscore(newCompanyName).concat("_" + BKConstants.getUnixEpochTimeStamp()).concat("_Copy" + addDatabaseExtension);
            }
        }

        System.out.println("NewDbName :" + temp);

        final List_of_databases refer = new List_of_databases(this);
        final String[] dbNamesList = refer.databaseList();
        boolean createNewCompany = true;
        for (int incre = 0; incre < dbNamesList.length; incre++) {
            if (temp.equalsIgnoreCase(dbNamesList[incre])) {
                createNewCompany = false;
                break;
            }
        }
        // name already taken: fall back to a timestamped name
        if (createNewCompany) {
            return temp;
        } else {
            String date = new SimpleDateFormat("_yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime()).toString();
            temp = addUnderscore(newCompanyName).concat(date).concat(addDatabaseExtension);
        }
        return temp;
    }

    public String addUnderscore(String input) {
        // Each run of spaces, tabs or line breaks becomes a single underscore, so "A  B\tC"
        // becomes "A_B_C".
        return input.replaceAll("[ \t\r\n]+", "_");
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                SharedPreferences sharedPrefDb = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());
                String dateFormat = sharedPrefDb.getString("dateFormatPref",
                        "dd-MM-yyyy");
                String calDate = btOpBalDate.getText().toString();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        dateFormat);
                Date date = null;
                try {
                    date = simpleDateFormat.parse(calDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, mDateSetListener, mYear,
                        mMonth, mDay);
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar home arrow acts like the back button.
                onBackPressed();
                return true;
            case R.id.save:
                saveButton();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Reapplies the saved language after a configuration change; an empty language preference
        // leaves the locale unchanged.
        setLocale();

    }

    private void setLocale() {
        SharedPreferences myPrefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String lang = myPrefs.getString("languagePref", "en");
        Configuration conf = getResources().getConfiguration();
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            conf.locale = locale;
            getResources().updateConfiguration(conf,
                    getResources().getDisplayMetrics());
        }
    }

}
