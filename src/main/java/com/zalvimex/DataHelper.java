package com.zalvimex;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.model.CompanyDetails;
import com.zalvimex.model.PaymentLinkModel;
import com.zalvimex.model.SalesRecord;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.model.Datas;
import com.zalvimex.usermgmt.UsersListBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.*;
import java.text.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The company database: every company is one SQLite file that screens open with
 * new DataHelper(dbName, context) and close with close(). Callers also run their own SQL on db.
 * Dates are stored as yyyy-MM-dd; the dateFormatPref preference decides how they are shown.
 */
public class DataHelper {

    public SQLiteDatabase db;
    private Context context;
    private final static int DATABASE_VERSION = 1;

    // date format
    String dateFormat;

    // Every table of a company database with its columns, in the order the tables are created.
    // checkTableAndColumnsMissing adds to an older file whatever is missing from this list.
    private static final String[][] SCHEMA = {
            {"company", "c_name TEXT PRIMARY KEY", "fin_yr TEXT", "address1 TEXT", "address2 TEXT", "email_id TEXT",
                    "phone TEXT", "tax_regn TEXT", "tax_regn2 TEXT", "logo_path TEXT", "signature_path TEXT",
                    "tax_regn3 TEXT", "seller_details TEXT"},
            {"settings", "pdc_date TEXT", "language_pref TEXT", "manufacturing_pref TEXT DEFAULT 'no'",
                    "inventory_pref TEXT DEFAULT 'yes'", "inv_heading TEXT", "inv_footer TEXT", "auth_sign TEXT",
                    "ref_label TEXT", "delivery_heading TEXT", "addr2_label TEXT", "est_footer TEXT", "po_footer TEXT",
                    "est_heading TEXT", "dr_note_heading TEXT", "cr_note_heading TEXT", "tax_label TEXT",
                    "tax2_label TEXT", "secondary_unit TEXT", "purchase_heading TEXT", "purchase_footer TEXT",
                    "currency_symbol TEXT", "tax3_label TEXT", "warehouse_pref TEXT DEFAULT 'no'",
                    "gstIndia_pref TEXT DEFAULT 'no'", "delivery_footer TEXT", "vatGCC_pref TEXT DEFAULT 'no'",
                    "composition_pref TEXT DEFAULT 'no'", "composition_percentage REAL DEFAULT 0"},
            {"settings2", "name TEXT", "label TEXT", "status INTEGER DEFAULT 0", "remarks TEXT"},
            {"passwords", "uname TEXT", "pwd TEXT", "role TEXT", "remarks TEXT", "unique_server_id TEXT",
                    "permission_json TEXT"},
            {"devices", "id INTEGER PRIMARY KEY AUTOINCREMENT", "device_id TEXT", "device_type TEXT",
                    "isAdmin INTEGER DEFAULT 0", "device_name TEXT"},
            {"groups", "g_name TEXT PRIMARY KEY", "g_type TEXT", "g_post TEXT"},
            {"account_detail", "aname TEXT PRIMARY KEY", "address TEXT", "phone TEXT", "a_type TEXT",
                    "date_created TEXT", "address2 TEXT", "email_id TEXT", "tax_regn TEXT", "tax_regn2 TEXT",
                    "op_bal REAL DEFAULT 0", "type TEXT", "cl_bal REAL DEFAULT 0", "credit_period INTEGER DEFAULT 0",
                    "ship_addr_1 TEXT", "ship_addr_2 TEXT", "detail1 TEXT", "detail2 TEXT", "detail3 TEXT",
                    "remarks TEXT", "display_name TEXT", "country TEXT", "state TEXT", "pincode TEXT", "tax_regn3 TEXT",
                    "account_group TEXT", "credit_limit REAL DEFAULT 0", "remarks1 TEXT", "remarks2 TEXT",
                    "remarks3 TEXT", "unique_server_id TEXT", "discount_type INTEGER DEFAULT 0",
                    "discount_percent REAL DEFAULT 0", "exchangeRate REAL", "isMultiCurrency INTEGER DEFAULT 0",
                    "currencySymbol TEXT", "currencyDecimal INTEGER", "buyer_details TEXT",
                    "status INTEGER DEFAULT 0"},
            {"tax", "scheme_name TEXT PRIMARY KEY", "input_credit TEXT", "percentage REAL DEFAULT 0",
                    "tax_category TEXT", "unique_server_id TEXT"},
            {"tax_group", "group_name TEXT", "scheme_name TEXT", "unique_server_id TEXT"},
            {"units_measure", "units_name TEXT PRIMARY KEY", "symbol TEXT UNIQUE", "uqc TEXT", "isSimpleUnit INTEGER DEFAULT 0",
                    "second_unit TEXT", "conversion REAL DEFAULT 0", "unique_server_id TEXT"},
            {"item_category", "category_id INTEGER PRIMARY KEY AUTOINCREMENT", "category_name TEXT",
                    "unique_server_id TEXT"},
            {"item_subcategory", "subcategory_id INTEGER PRIMARY KEY AUTOINCREMENT", "subcategory_name TEXT",
                    "category_id INTEGER", "unique_server_id TEXT"},
            {"warehouse", "w_id INTEGER PRIMARY KEY AUTOINCREMENT", "w_name TEXT", "w_address TEXT",
                    "w_p_id INTEGER DEFAULT 0", "unique_server_id TEXT"},
            {"item_measure", "item TEXT PRIMARY KEY", "units_name TEXT", "item_subcategory_id INTEGER DEFAULT 1",
                    "status INTEGER DEFAULT 1", "item_desc TEXT", "remarks TEXT", "barcode TEXT", "sku TEXT",
                    "defaultsellingprice REAL DEFAULT 0", "defaultpurchaseprice REAL DEFAULT 0",
                    "defaultdiscountpercent REAL DEFAULT 0", "scheme_name TEXT", "mrp REAL DEFAULT 0",
                    "additional_cess REAL DEFAULT 0", "reorder_qty REAL DEFAULT 0", "rate1 REAL DEFAULT 0",
                    "rate2 REAL DEFAULT 0", "rate3 REAL DEFAULT 0", "rate4 REAL DEFAULT 0", "unique_server_id TEXT",
                    "rate5 REAL DEFAULT 0", "rate6 REAL DEFAULT 0", "rate7 REAL DEFAULT 0",
                    "enable_secondry_scheme INTEGER DEFAULT 0", "secondry_scheme_limit REAL DEFAULT 0",
                    "secondry_scheme_name TEXT", "enable_batching INTEGER DEFAULT 0", "invDetail2 TEXT",
                    "rrp_tax_type INTEGER DEFAULT 0", "itemClsCd TEXT", "origin TEXT", "tax_type TEXT", "detail1 TEXT"},
            {"service", "service_name TEXT PRIMARY KEY", "service_desc TEXT", "units_name TEXT", "remarks TEXT",
                    "sku TEXT", "scheme_name TEXT", "unique_server_id TEXT", "rrp_tax_type INTEGER DEFAULT 0",
                    "itemClsCd TEXT", "origin TEXT"},
            {"stock", "stock_name TEXT", "date TEXT", "cl_bal REAL DEFAULT 0", "locale TEXT", "unique_server_id TEXT"},
            {"vouchers", "v_id INTEGER PRIMARY KEY AUTOINCREMENT", "debit TEXT", "credit TEXT", "amount REAL DEFAULT 0",
                    "date TEXT", "narration TEXT", "v_type TEXT", "vch_no TEXT", "item_mode INTEGER DEFAULT 0",
                    "invoice_type INTEGER DEFAULT 0", "ref_no TEXT", "remarks TEXT", "detail1 TEXT", "detail2 TEXT",
                    "detail3 TEXT", "detail4 TEXT", "gstIndiaInvoice_type INTEGER DEFAULT 0", "place_of_supply TEXT",
                    "ecom_gstin TEXT", "nature_of_transaction INTEGER DEFAULT 0", "port_code TEXT", "shipping_no TEXT",
                    "shipping_date TEXT", "latitude REAL", "longitude REAL", "v_time_stamp INTEGER DEFAULT 0",
                    "taxRegNo TEXT", "payment_mode TEXT", "paid_amount REAL DEFAULT 0", "return_amount REAL DEFAULT 0",
                    "payment_reference TEXT", "bank_name TEXT", "card_number TEXT", "transaction_remarks TEXT",
                    "payment_link TEXT", "payment_gateway TEXT", "rewards_points REAL DEFAULT 0",
                    "redeemed_points REAL DEFAULT 0", "coupon_code TEXT", "coupon_discount REAL DEFAULT 0",
                    "extra_discount REAL DEFAULT 0", "voucher_currency TEXT", "currency_exchange_rate REAL DEFAULT 0",
                    "currency_profit_loss REAL DEFAULT 0", "detail5 TEXT", "detail6 TEXT", "detail7 TEXT",
                    "detail8 INTEGER DEFAULT 0", "detail9 REAL DEFAULT 0", "detail10 REAL DEFAULT 0",
                    "e_invoice_ack_no TEXT", "e_invoice_ack_date TEXT", "e_invoice_irn TEXT",
                    "e_invoice_signed_invoice TEXT", "e_invoice_signed_qrcode TEXT", "detail11 TEXT", "detail12 TEXT",
                    "detail13 TEXT", "detail14 TEXT", "detail15 TEXT", "buyer_city TEXT", "buyer_pincode TEXT",
                    "ship_city TEXT", "ship_pincode TEXT", "transporter_name TEXT", "transporter_id TEXT",
                    "vehicle_number TEXT", "transpotation_mode TEXT", "distance_in_km INTEGER DEFAULT 0",
                    "unique_server_id TEXT"},
            {"vouchers_all", "v_id INTEGER", "debit TEXT", "credit TEXT", "amount REAL DEFAULT 0", "date TEXT"},
            {"combined_vouchers", "v_id INTEGER", "debit TEXT", "credit TEXT", "amount REAL DEFAULT 0"},
            {"voucher_tax", "voucher_id INTEGER", "scheme_name TEXT", "inc_ex TEXT", "amount REAL DEFAULT 0"},
            // The column lists of purchases and sales are copied by position (SplitCompany): keep
            // exactly these columns in this order.
            {"purchases", "p_v_id INTEGER PRIMARY KEY AUTOINCREMENT", "v_id INTEGER", "date TEXT", "item TEXT",
                    "cost_per_unit REAL DEFAULT 0", "units REAL DEFAULT 0", "discount REAL DEFAULT 0",
                    "scheme_name TEXT", "\"desc\" TEXT", "w_name TEXT", "mrp REAL DEFAULT 0", "batch TEXT", "brand TEXT",
                    "mfg_date TEXT", "exp_date TEXT", "size TEXT", "srno TEXT", "weight REAL DEFAULT 0",
                    "height REAL DEFAULT 0", "count INTEGER DEFAULT 0", "qty1 REAL DEFAULT 0", "qty_type TEXT",
                    "qty2 TEXT", "rate1 REAL DEFAULT 0", "rate_type TEXT", "rate_unit TEXT", "rate2 TEXT",
                    "rate_inc_tax REAL DEFAULT 0", "rate_int_currency REAL DEFAULT 0",
                    "rate_local_currency REAL DEFAULT 0"},
            {"sales", "s_v_id INTEGER PRIMARY KEY AUTOINCREMENT", "v_id INTEGER", "date TEXT", "item TEXT",
                    "sp_per_unit REAL DEFAULT 0", "units REAL DEFAULT 0", "discount REAL DEFAULT 0",
                    "scheme_name TEXT", "\"desc\" TEXT", "w_name TEXT", "mrp REAL DEFAULT 0", "batch TEXT", "brand TEXT",
                    "mfg_date TEXT", "exp_date TEXT", "size TEXT", "srno TEXT", "weight REAL DEFAULT 0",
                    "height REAL DEFAULT 0", "count INTEGER DEFAULT 0", "qty1 REAL DEFAULT 0", "qty_type TEXT",
                    "qty2 TEXT", "rate1 REAL DEFAULT 0", "rate_type TEXT", "rate_unit TEXT", "rate2 TEXT",
                    "rate_inc_tax REAL DEFAULT 0", "rate_int_currency REAL DEFAULT 0",
                    "rate_local_currency REAL DEFAULT 0"},
            {"service_sales", "v_id INTEGER", "service TEXT", "rate_per_unit REAL DEFAULT 0", "units REAL DEFAULT 0",
                    "discount REAL DEFAULT 0", "scheme_name TEXT", "\"desc\" TEXT", "mrp REAL DEFAULT 0",
                    "rate_local_currency REAL DEFAULT 0"},
            {"bill", "v_id INTEGER", "amount REAL DEFAULT 0", "due_date TEXT"},
            {"bill_receipt_payment", "r_p_v_id INTEGER", "b_v_id INTEGER", "amount REAL DEFAULT 0"},
            {"disptach_details", "v_id INTEGER", "doc_no TEXT", "dispatched_through TEXT", "destination TEXT"},
            // v_id holds a voucher id, or an item name for an item's documents.
            {"reference_docs", "v_id TEXT", "doc_path TEXT", "os_type INTEGER DEFAULT 0", "unique_server_id TEXT"},
            {"po_so_vouchers", "v_id INTEGER PRIMARY KEY AUTOINCREMENT", "aname TEXT", "date TEXT",
                    "amount REAL DEFAULT 0", "narration TEXT", "terms TEXT", "vch_no TEXT", "v_type TEXT",
                    "status INTEGER DEFAULT 0", "item_mode INTEGER DEFAULT 0", "discount REAL DEFAULT 0",
                    "round_off REAL DEFAULT 0", "coupon_code TEXT", "coupon_discount REAL DEFAULT 0",
                    "extra_discount REAL DEFAULT 0", "detail1 TEXT", "detail2 TEXT", "detail3 TEXT",
                    "voucher_currency TEXT", "currency_exchange_rate REAL DEFAULT 0",
                    "currency_profit_loss REAL DEFAULT 0", "operator_name TEXT", "unique_server_id TEXT"},
            {"po_so_item", "v_id INTEGER", "item TEXT", "rate_per_unit REAL DEFAULT 0", "units REAL DEFAULT 0",
                    "discount REAL DEFAULT 0", "scheme_name TEXT", "\"desc\" TEXT", "rate_local_currency REAL DEFAULT 0",
                    "json_details TEXT"},
            {"po_so_tax", "v_id INTEGER", "scheme_name TEXT", "amount REAL DEFAULT 0"},
            {"loyalty", "v_id INTEGER", "aname TEXT", "create_date TEXT", "increase_point REAL DEFAULT 0",
                    "reduce_point REAL DEFAULT 0"},
            // sent / viewed state of an invoice sent to the customer: status 0 new, 1 sent, 2 viewed
            {"voucher_additional", "v_id INTEGER PRIMARY KEY", "status INTEGER DEFAULT 0", "sent_time INTEGER DEFAULT 0",
                    "view_time INTEGER DEFAULT 0"},
            // the repeat schedule of a recurring voucher: next date and the repeat code (1 daily ... 7 two weeks)
            {"recurring_vouchers", "v_id INTEGER", "next_date TEXT", "repeat_period INTEGER DEFAULT 0"},
            {"bank_reconcile", "recon_id INTEGER PRIMARY KEY AUTOINCREMENT", "bank_name TEXT", "statement_date TEXT",
                    "cl_bal REAL DEFAULT 0", "reconcile_date TEXT", "list_v_id TEXT", "list_unreconciled_v_id TEXT",
                    "unique_server_id TEXT"},
    };

    public DataHelper(String name, Context context) {
        this.context = context;
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // A user (not the admin) works on the own copy of the open company that UserPermissions keeps in userDatabasePath.
        if (!manager.getBoolean("isAdmin", false) && manager.getString("userDatabasePath", null) != null
                && manager.getString("globalDatabaseName", "").equals(name)) {
            name = new File(manager.getString("userDatabasePath", null), name).getPath();
        }

        // Opening the writable database creates the file through onCreate when it is missing.
        OpenHelper openHelper = new OpenHelper(this.context, name, DATABASE_VERSION);
        db = openHelper.getWritableDatabase();

        // set date format
        // Used by dateSqliteToNormal and dateNormalToSqlite. Defaults to dd-MM-yyyy when the
        // preference is unset.
        dateFormat = manager.getString("dateFormatPref", "dd-MM-yyyy");
    }

    /* Opens the company that is open in the app (the globalDatabaseName preference). */
    public DataHelper(Context context) {
        this(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString("globalDatabaseName", ""), context);
    }

    /**
     * Closes the connection to the DB.
     */
    public void close() {
        db.close();
    }

    /* Inner class allows the database version to manipulate the database structure. */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context, String name, int DATABASE_VERSION) {
            super(context, name, null, DATABASE_VERSION);
        }

        /**
         * A new company gets every table, one settings row and the default item category and
         * subcategory (id 1, which items get when none is chosen). Account groups, accounts, units
         * and the rest are written by the screen that creates the company.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String[] table : SCHEMA) {
                createTable(db, table);
            }
            createIndexes(db);

            // A file that already holds data (a restored copy without a version) keeps its rows.
            if (DatabaseUtils.queryNumEntries(db, "settings") == 0) {
                ContentValues settings = new ContentValues();
                Calendar cal = Calendar.getInstance();
                settings.put("pdc_date", String.format(Locale.US, "%04d-%02d-%02d", cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE)));
                settings.put("language_pref", "en");
                db.insert("settings", null, settings);
            }

            ContentValues category = new ContentValues();
            category.put("category_id", 1);
            category.put("category_name", "General");
            db.insert("item_category", null, category);

            ContentValues subcategory = new ContentValues();
            subcategory.put("subcategory_id", 1);
            subcategory.put("subcategory_name", "General");
            subcategory.put("category_id", 1);
            db.insert("item_subcategory", null, subcategory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            addMissingTablesAndColumns(db);
        }

        /* A file written under another version number keeps its data; only missing parts are added. */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            addMissingTablesAndColumns(db);
        }
    }//end of openhelper class

    private static void createTable(SQLiteDatabase db, String[] table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table[0]).append(" (");
        for (int i = 1; i < table.length; i++) {
            if (i > 1) sql.append(", ");
            sql.append(table[i]);
        }
        db.execSQL(sql.append(")").toString());
    }

    private static void createIndexes(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_vouchers_date ON vouchers(date)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_vouchers_all_v_id ON vouchers_all(v_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_purchases_item ON purchases(item)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_sales_item ON sales(item)");
    }

    private static Set<String> columnsOf(SQLiteDatabase db, String table) {
        Set<String> cols = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) {
            cols.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.US));
        }
        c.close();
        return cols;
    }

    /**
     * Brings a file written by an older version up to SCHEMA: creates the tables it lacks and adds
     * the columns it lacks. Returns true when something was missing.
     */
    private static boolean addMissingTablesAndColumns(SQLiteDatabase db, String... onlyTables) {
        boolean missing = false;
        List<String> only = Arrays.asList(onlyTables);
        for (String[] table : SCHEMA) {
            if (!only.isEmpty() && !only.contains(table[0])) continue;
            Set<String> cols = columnsOf(db, table[0]);
            if (cols.isEmpty()) {
                createTable(db, table);
                missing = true;
                continue;
            }
            for (int i = 1; i < table.length; i++) {
                String name = table[i].split(" ")[0].replace("\"", "");
                if (!cols.contains(name.toLowerCase(Locale.US))) {
                    // ALTER TABLE takes no key constraints, only the type and default
                    String def = table[i].replace(" PRIMARY KEY AUTOINCREMENT", "").replace(" PRIMARY KEY", "").replace(" UNIQUE", "");
                    db.execSQL("ALTER TABLE " + table[0] + " ADD COLUMN " + def);
                    missing = true;
                }
            }
        }
        return missing;
    }

    /* ======================= schema upkeep (files from older versions) ======================= */

    /**
     * Creates the tables and columns an older or downloaded company file lacks. Returns true when
     * something was missing, so the caller can ask for the app to be updated on every device.
     */
    public boolean checkTableAndColumnsMissing() {
        return addMissingTablesAndColumns(db);
    }

    public void createLoyaltyTable() {
        addMissingTablesAndColumns(db, "loyalty");
    }

    public void createAdminDeviceTable() {
        addMissingTablesAndColumns(db, "devices");
    }

    public void updateAccountDetailTableNew() {
        addMissingTablesAndColumns(db, "account_detail");
    }

    public void updateCompanyTableNew() {
        addMissingTablesAndColumns(db, "company");
    }

    public void updatePOSOTable() {
        addMissingTablesAndColumns(db, "po_so_vouchers", "po_so_item", "po_so_tax");
    }

    public void updateItemMeasureTableNew() {
        addMissingTablesAndColumns(db, "item_measure");
    }

    public void updateServiceTableNew() {
        addMissingTablesAndColumns(db, "service");
    }

    public void updatePasswordsTable() {
        addMissingTablesAndColumns(db, "passwords");
    }

    public void checkIndexDb() {
        createIndexes(db);
    }

    public boolean if_table_exist(SQLiteDatabase database, String tableName) {
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    /** true when the table holds at least one row */
    public boolean checkDataInTableExists(String tableName) {
        return DatabaseUtils.queryNumEntries(db, tableName) > 0;
    }

    /* ======================= transactions and raw SQL ======================= */

    public void beginTransaction(SQLiteDatabase database) {
        database.beginTransaction();
    }

    public void setTransactionSuccessful(SQLiteDatabase database) {
        database.setTransactionSuccessful();
    }

    /** Ends the transaction if one is open; callers end it on several paths. */
    public void endTransaction(SQLiteDatabase database) {
        if (database.inTransaction()) {
            database.endTransaction();
        }
    }

    public Cursor executeQuery(String query, String[] args) {
        return db.rawQuery(query, args);
    }

    /** Runs one INSERT/UPDATE/DELETE statement; false when it fails. */
    public boolean nativeInsertUpdateDelete(String query) {
        try {
            db.execSQL(query);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The first row matching the selection, column name to value; empty when nothing matches. */
    public Map<String, Object> getRecord(String table, String[] columns, String selection, String[] selectionArgs) {
        Map<String, Object> row = new HashMap<>();
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null, "1");
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row.put(cursor.getColumnName(i), cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row.put(cursor.getColumnName(i), cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        row.put(cursor.getColumnName(i), null);
                        break;
                    default:
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
        }
        cursor.close();
        return row;
    }

    /** unique_server_id of every row of the table (rows without one are left out) */
    public ArrayList<String> getUniqueServerIdList(String tableName) {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = db.query(tableName, new String[]{"unique_server_id"}, "unique_server_id IS NOT NULL", null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    /** v_id of every row of the table */
    public ArrayList<Integer> getVIdList(String tableName) {
        ArrayList<Integer> list = new ArrayList<>();
        Cursor cursor = db.query(tableName, new String[]{"v_id"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getInt(0));
        }
        cursor.close();
        return list;
    }

    /* ======================= dates ======================= */

    /**
     * change sqlite dates to normal dates
     */
    public String dateSqliteToNormal(String date) {
        // Expects "yyyy-MM-dd". The month is reduced by one because GregorianCalendar counts
        // months from 0, so "2024-03-15" becomes (2024, 2, 15) and then prints in the user's
        // preferred pattern.
        String[] parts = date.split("-");

        String year = parts[0];
        int month = Integer.valueOf(parts[1]) - 1;
        int year_int = Integer.valueOf(year);
        int day = Integer.valueOf(parts[2]);

        GregorianCalendar cal = new GregorianCalendar(year_int, month, day);

        CharSequence format = DateFormat.format(dateFormat, cal);
        return format.toString();
    }

    /**
     * change normal date to sqlite date
     */
    public String dateNormalToSqlite(String date) {
        return dateNormalToSqlite(date, dateFormat);
    }

    /** Parses date in the given pattern and returns it as yyyy-MM-dd. */
    public String dateNormalToSqlite(String date, String format) {
        Date date1 = null;
        SimpleDateFormat df = new SimpleDateFormat(format);
        try {
            date1 = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1 == null) {
            return date;
        }

        CharSequence formatted = DateFormat.format("yyyy-MM-dd", date1);

        return formatted.toString();
    }

    /**
     * DATE: returnDate function returns a string containing the queried time.
     */
    public String returnDate(int yr, int month, int date) {
        String yr_str = String.valueOf(yr);
        String month_str, date_str;

        int temp_month = month / 10;
        if (temp_month == 0) {
            month_str = "0" + String.valueOf(month);
        } else {
            month_str = String.valueOf(month);
        }

        int temp_date = date / 10;
        if (temp_date == 0) {
            date_str = "0" + String.valueOf(date);
        } else {
            date_str = String.valueOf(date);
        }

        return yr_str + "-" + month_str + "-" + date_str;
    }

    /**
     * MONTH : returnMonth function returns a string containing the queried time
     */
    public String returnMonth(int yr, int month) {
        String yr_str = String.valueOf(yr);
        String month_str;
        int temp_month = month / 10;
        if (temp_month == 0) {
            month_str = "0" + String.valueOf(month);
        } else {
            month_str = String.valueOf(month);
        }

        return yr_str + "-" + month_str;
    }

    /**
     * current date
     */
    public String current_date() {
        Calendar cal = Calendar.getInstance();

        int month = cal.get(Calendar.MONTH);
        month = month + 1;
        int date = cal.get(Calendar.DATE);
        int year = cal.get(Calendar.YEAR);

        return returnDate(year, month, date);
    }

    /**
     * current month
     */
    public String current_month() {
        Calendar cal = Calendar.getInstance();

        int month = cal.get(Calendar.MONTH);
        month = month + 1;
        int year = cal.get(Calendar.YEAR);

        return returnMonth(year, month);
    }

    /** yyyy-MM-dd of a calendar */
    private String returnDate(Calendar cal) {
        return returnDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
    }

    /** the calendar of a yyyy-MM-dd date (also takes unpadded y-M-d) */
    private Calendar toCalendar(String sqliteDate) {
        String[] parts = sqliteDate.trim().split("-");
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return cal;
    }

    /**
     * Adds amount of the Calendar field (Calendar.DATE, MONTH, YEAR...) to a yyyy-MM-dd date.
     */
    public String addAPeriod(String date, int calendarField, int amount) {
        Calendar cal = toCalendar(date);
        cal.add(calendarField, amount);
        return returnDate(cal);
    }

    public String addADay(String date) {
        return addAPeriod(date, Calendar.DATE, 1);
    }

    public String subADay(String date) {
        return addAPeriod(date, Calendar.DATE, -1);
    }

    public String getFirstDateOfMonth(String date) {
        Calendar cal = toCalendar(date);
        cal.set(Calendar.DATE, 1);
        return returnDate(cal);
    }

    public String getLastDateOfMonth(String date) {
        Calendar cal = toCalendar(date);
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        return returnDate(cal);
    }

    /** Days from date2 to date1 (both yyyy-MM-dd): positive when date1 is later. */
    public int getDateDiff(String date1, String date2) {
        Calendar c1 = toCalendar(date1);
        Calendar c2 = toCalendar(date2);
        long diff = c1.getTimeInMillis() - c2.getTimeInMillis();
        return (int) Math.round(diff / (1000.0 * 60 * 60 * 24));
    }

    /** Today moved by the given number of months (negative: back). */
    public String previous_month_date(int months) {
        return addAPeriod(current_date(), Calendar.MONTH, months);
    }

    public String getCurrentMonthStartDate() {
        return getFirstDateOfMonth(current_date());
    }

    public String getPreviousMonthStartDate() {
        return getFirstDateOfMonth(previous_month_date(-1));
    }

    public String getPreviousMonthEndDate() {
        return getLastDateOfMonth(previous_month_date(-1));
    }

    /** First day (the locale's first weekday) of the current week. */
    public String getStartDateOfWeek() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        return returnDate(cal);
    }

    public String getEndDateOfWeek() {
        return addAPeriod(getStartDateOfWeek(), Calendar.DATE, 6);
    }

    /** Reformats date from one pattern to another; the input is returned unchanged when it doesn't parse. */
    public String dateFromToFormat(String date, String fromFormat, String toFormat) {
        try {
            Date d = new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(toFormat, Locale.ENGLISH).format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }

    private String formatSqliteDate(String sqliteDate, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(toCalendar(sqliteDate).getTime());
    }

    /** dd-MM-yyyy, as the GST returns show dates */
    public String convertDateToGSTFormat(String sqliteDate) {
        return formatSqliteDate(sqliteDate, "dd-MM-yyyy");
    }

    /** dd-MM-yyyy, as the GST portal JSON takes dates */
    public String convertDateForJSONFormat(String sqliteDate) {
        return formatSqliteDate(sqliteDate, "dd-MM-yyyy");
    }

    /** a month label of a chart axis, e.g. Mar 24 */
    public String convertDateToXAxisFormat(String sqliteDate) {
        return formatSqliteDate(sqliteDate, "MMM yy");
    }

    public String dateSqliteToddMMMyyFormat(String sqliteDate) {
        return formatSqliteDate(sqliteDate, "dd MMM yy");
    }

    public String dateSqliteTo_dd_MMM_yyyy(String sqliteDate) {
        return formatSqliteDate(sqliteDate, "dd MMM yyyy");
    }

    /** a date in the user's format to dd/MM/yyyy, as the e-way bill and e-invoice JSON take it */
    public String dateNormalTowayBillFormat(String normalDate) {
        return formatSqliteDate(dateNormalToSqlite(normalDate), "dd/MM/yyyy");
    }

    /** a date in the user's format to MM/dd/yyyy for the Basys payment request */
    public String dateNormalToBasysDateFormat(String normalDate) {
        return formatSqliteDate(dateNormalToSqlite(normalDate), "MM/dd/yyyy");
    }

    /** The voucher time (seconds since 1970) in ISO 8601 UTC, as the GCC e-invoice QR code takes it. */
    public String gccQRCodeTimeStampFormat(int timeStampSeconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(timeStampSeconds * 1000L));
    }

    /** The date in the user's format, followed by the time when withTime. */
    public String timeStampFormat(Calendar cal, boolean withTime) {
        String pattern = withTime ? dateFormat + " hh:mm a" : dateFormat;
        return DateFormat.format(pattern, cal).toString();
    }

    /**
     * A batch manufacturing or expiry date (y-M-d) in the pattern the mfgDateFormatPref or
     * expDateFormatPref preference names.
     */
    public String dateSqliteToNormalForBatchExpiry(String date, boolean isMfgDate) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String pattern = isMfgDate
                ? prefs.getString("mfgDateFormatPref", context.getString(R.string.format_dd_MM_yyyy))
                : prefs.getString("expDateFormatPref", context.getString(R.string.format_MM_yyyy));
        try {
            return DateFormat.format(pattern, toCalendar(date)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }

    /** y-M-d as picked to yyyy-MM-dd */
    public String dateToSqliteForBatchExpiry(String date) {
        return returnDate(toCalendar(date));
    }

    /**
     * return finanacial year
     */
    public String getFinYear() {
        String fin_yr = null;
        Cursor cursor = db.query("company", new String[]{"fin_yr"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                fin_yr = cursor.getString(cursor.getColumnIndex("fin_yr"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fin_yr;
    }

    /* ======================= company ======================= */

    /**
     * get company name
     */
    public String get_company_name() {
        String name = null;
        Cursor cursor = db.query("company", new String[]{"c_name"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                name = cursor.getString(cursor.getColumnIndex("c_name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return name;
    }

    public String getCompany_name() {
        return get_company_name();
    }

    /** the company row (the caller closes it) */
    public Cursor getCompanyCursor() {
        return db.query("company", null, null, null, null, null, null);
    }

    public long insert_company(String c_name, String fin_yr, String address1, String address2, String email_id,
                               String phone, String tax_regn, String tax_regn2, String tax_regn3, String logo_path,
                               String signature_path, String seller_details) {
        ContentValues cv = new ContentValues();
        cv.put("c_name", c_name);
        cv.put("fin_yr", fin_yr);
        cv.put("address1", address1);
        cv.put("address2", address2);
        cv.put("email_id", email_id);
        cv.put("phone", phone);
        cv.put("tax_regn", tax_regn);
        cv.put("tax_regn2", tax_regn2);
        cv.put("tax_regn3", tax_regn3);
        cv.put("logo_path", logo_path);
        cv.put("signature_path", signature_path);
        cv.put("seller_details", seller_details);
        return db.insert("company", null, cv);
    }

    public long insert_company(String c_name, String fin_yr, String address1, String address2, String email_id,
                               String phone, String tax_regn, String tax_regn2, String tax_regn3, String logo_path,
                               String signature_path) {
        return insert_company(c_name, fin_yr, address1, address2, email_id, phone, tax_regn, tax_regn2, tax_regn3,
                logo_path, signature_path, null);
    }

    /** the value of one column of the company row */
    public String getCompanyDataByColumnName(String columnName) {
        String value = null;
        Cursor cursor = db.query("company", new String[]{columnName}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        cursor.close();
        return value;
    }

    public int updateCompanyDataByColumnName(String columnName, String value) {
        ContentValues cv = new ContentValues();
        cv.put(columnName, value);
        return db.update("company", cv, null, null);
    }

    public CompanyDetails getCompanyDetails() {
        CompanyDetails details = new CompanyDetails();
        Cursor c = db.query("company", null, null, null, null, null, null);
        if (c.moveToFirst()) {
            details.setCompanyName(c.getString(c.getColumnIndex("c_name")));
            details.setPhoneNumber(c.getString(c.getColumnIndex("phone")));
            details.setEmailID(c.getString(c.getColumnIndex("email_id")));
            details.setAddress1(c.getString(c.getColumnIndex("address1")));
            details.setAddress2(c.getString(c.getColumnIndex("address2")));
            details.setTaxReg(c.getString(c.getColumnIndex("tax_regn")));
            details.setTaxReg2(c.getString(c.getColumnIndex("tax_regn2")));
            details.setTaxReg3(c.getString(c.getColumnIndex("tax_regn3")));
        }
        c.close();
        return details;
    }

    public String getCompanyGSTIN() {
        return getCompanyDataByColumnName("tax_regn");
    }

    /**
     * The company's state code: from the companyState row of settings2, else the first two digits
     * of its GSTIN.
     */
    public String findCompanyState() {
        Settings2Model state = getSettings2ByName("companyState");
        if (state != null && state.getLabel() != null && state.getLabel().trim().length() > 0) {
            return BKConstants.returnStateCode(state.getLabel());
        }
        String gstin = getCompanyGSTIN();
        if (gstin != null && gstin.trim().length() >= 2) {
            return gstin.trim().substring(0, 2);
        }
        return "";
    }

    /** logo_path of the company row; the database name is the caller's, this helper is already on it */
    public String getLogoPath(String dbName) {
        return getCompanyDataByColumnName("logo_path");
    }

    public String getSignPath() {
        return getCompanyDataByColumnName("signature_path");
    }

    /** Stores an image saved for the company: a file named logo as the logo, any other as the signature. */
    public void insertCompanyLogoAndSignature(String path, String cmpFolderName) {
        String column = new File(path).getName().equals("logo") ? "logo_path" : "signature_path";
        updateCompanyDataByColumnName(column, path);
    }

    /** type is "logo" or "signature" */
    public void deleteCompanyLogoAndSignature(String type, String cmpFolderName) {
        updateCompanyDataByColumnName(type.equals("logo") ? "logo_path" : "signature_path", null);
    }

    public void updateCompanyLogo(String path) {
        updateCompanyDataByColumnName("logo_path", path);
    }

    /* ======================= settings (one row) ======================= */

    /** the value of one column of the settings row */
    public String getSettingsPref(String columnName) {
        String value = null;
        Cursor cursor = db.query("settings", new String[]{columnName}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        cursor.close();
        return value;
    }

    public int updateSettingsColumns(String columnName, String value) {
        ContentValues cv = new ContentValues();
        cv.put(columnName, value);
        return db.update("settings", cv, null, null);
    }

    public int updateSettingsColumns(String columnName, double value) {
        ContentValues cv = new ContentValues();
        cv.put(columnName, value);
        return db.update("settings", cv, null, null);
    }

    private boolean isSettingYes(String columnName) {
        return "yes".equalsIgnoreCase(getSettingsPref(columnName));
    }

    public boolean isGst() {
        return isSettingYes("gstIndia_pref");
    }

    public boolean isVatGCC() {
        return isSettingYes("vatGCC_pref");
    }

    public boolean isCompositionOn() {
        return isSettingYes("composition_pref");
    }

    public boolean isWarehouse() {
        return isSettingYes("warehouse_pref");
    }

    public double getCompositionpercentage() {
        double percentage = 0;
        Cursor cursor = db.query("settings", new String[]{"composition_percentage"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            percentage = cursor.getDouble(0);
        }
        cursor.close();
        return percentage;
    }

    public String getInventoryPref() {
        return getSettingsPref("inventory_pref");
    }

    public void updateInvPref(String value) {
        updateSettingsColumns("inventory_pref", value);
    }

    public String getManufacturingPref() {
        String value = getSettingsPref("manufacturing_pref");
        return value == null ? "no" : value;
    }

    public void updateManufacturingPref(String value) {
        updateSettingsColumns("manufacturing_pref", value);
    }

    public String getLangPref() {
        return getSettingsPref("language_pref");
    }

    public void updateLangPref(String value) {
        updateSettingsColumns("language_pref", value);
    }

    public String getCurrencySymbol() {
        return getSettingsPref("currency_symbol");
    }

    /** The default headings, footers and labels of a new company's documents. */
    public void configureDefaultSettingsValue() {
        ContentValues cv = new ContentValues();
        cv.put("inv_heading", context.getString(R.string.sales_invoice));
        cv.put("inv_footer", context.getString(R.string.invoice_footer_default));
        cv.put("auth_sign", context.getString(R.string.authorized_signatory));
        cv.put("ref_label", context.getString(R.string.tax_invoice));
        cv.put("delivery_heading", context.getString(R.string.delivery_note));
        cv.put("addr2_label", context.getString(R.string.secon_add_label));
        cv.put("est_footer", context.getString(R.string.sales_order_footer_default));
        cv.put("po_footer", context.getString(R.string.purchase_order_footer_default));
        cv.put("est_heading", context.getString(R.string.sales_order));
        cv.put("dr_note_heading", context.getString(R.string.debit_note));
        cv.put("cr_note_heading", context.getString(R.string.credit_note));
        cv.put("tax_label", context.getString(R.string.tax_no));
        cv.put("tax2_label", context.getString(R.string.tax_no2));
        cv.put("tax3_label", context.getString(R.string.tax_no3));
        cv.put("secondary_unit", context.getString(R.string.cents));
        cv.put("purchase_heading", context.getString(R.string.v_type_purchase));
        cv.put("purchase_footer", context.getString(R.string.invoice_footer_default));
        cv.put("delivery_footer", context.getString(R.string.delivery_footer_default));
        cv.put("currency_symbol", "$");
        if (db.update("settings", cv, null, null) == 0) {
            cv.put("pdc_date", current_date());
            db.insert("settings", null, cv);
        }
    }

    /* ======================= settings2 (named rows: label, status, remarks) ======================= */

    private Settings2Model toSettings2Model(Cursor c) {
        Settings2Model model = new Settings2Model();
        model.setName(c.getString(c.getColumnIndex("name")));
        model.setLabel(c.getString(c.getColumnIndex("label")));
        model.setStatus(c.getInt(c.getColumnIndex("status")));
        model.setRemarks(c.getString(c.getColumnIndex("remarks")));
        return model;
    }

    /** the settings2 row of that name, null when there is none */
    public Settings2Model getSettings2ByName(String name) {
        Settings2Model model = null;
        Cursor c = db.query("settings2", null, "name=?", new String[]{name}, null, null, "rowid");
        if (c.moveToFirst()) {
            model = toSettings2Model(c);
        }
        c.close();
        return model;
    }

    /** true when settings2 holds a row of that name */
    public boolean getStatusByName(String name) {
        return DatabaseUtils.queryNumEntries(db, "settings2", "name=?", new String[]{name}) > 0;
    }

    /**
     * Writes the settings2 row of that name: updated when it exists, else inserted (callers pass
     * isInsert true when they found none). When settings2Map is given, the written row is put in it.
     */
    public long insertOrUpdateRowsInSetting2Table(boolean isInsert, String name, String label, int status,
                                                  String remarks, Map<String, Settings2Model> settings2Map) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("label", label);
        cv.put("status", status);
        cv.put("remarks", remarks);
        long ret = db.update("settings2", cv, "name=?", new String[]{name});
        if (ret == 0) {
            ret = db.insert("settings2", null, cv);
        }
        if (settings2Map != null) {
            settings2Map.put(name, getSettings2ByName(name));
        }
        return ret;
    }

    /** status 1 of the oldAdmin row: the user accepted keeping the previous admin device */
    public boolean checkIsOldAdmin() {
        Settings2Model model = getSettings2ByName("oldAdmin");
        return model != null && model.getStatus() == 1;
    }

    /** The settings2 row naming this company's file on the web server (label: local name, remarks: server name). */
    public Settings2Model getBkWebDbNameFromSettings2() {
        return getSettings2ByName("bkWebDbName");
    }

    /* ======================= sales persons (vouchers.detail4) ======================= */

    /** every salesperson named on a voucher, in name order */
    public ArrayList<String> getSalesPersonList() {
        ArrayList<String> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT DISTINCT detail4 FROM vouchers WHERE detail4 IS NOT NULL AND trim(detail4)<>'' ORDER BY detail4", null);
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    public ArrayList<String> getSalePersonDetails() {
        return getSalesPersonList();
    }

    /** the JSON array of the salespersons not to offer (settings2 salesperson_not_to_display) */
    public String getLableForSalePerson() {
        Settings2Model model = getSettings2ByName("salesperson_not_to_display");
        return model == null ? null : model.getLabel();
    }

    public boolean isExistSalePerson() {
        return getSettings2ByName("salesperson_not_to_display") != null;
    }

    /** the salespersons less those hidden in the choose-salesperson settings */
    public ArrayList<String> getSalesPersonListWithFilter() {
        ArrayList<String> list = getSalesPersonList();
        String hidden = getLableForSalePerson();
        if (hidden != null && hidden.length() > 0) {
            try {
                JSONArray array = new JSONArray(hidden);
                for (int i = 0; i < array.length(); i++) {
                    list.remove(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /* ======================= users (passwords) and devices ======================= */

    private String getPasswordsColumn(String uname, String column) {
        String value = null;
        Cursor c = db.query("passwords", new String[]{column}, "uname=?", new String[]{uname}, null, null, "rowid");
        if (c.moveToFirst()) {
            value = c.getString(0);
        }
        c.close();
        return value;
    }

    public String getPasswordGivenUName(String uname) {
        return getPasswordsColumn(uname, "pwd");
    }

    public String getRoleGivenUName(String uname) {
        return getPasswordsColumn(uname, "role");
    }

    public String getUniqueServerIdGivenUName(String uname) {
        return getPasswordsColumn(uname, "unique_server_id");
    }

    /** remarks holds the user's initials */
    public long insertIntoPasswords(String pwd, String uname, String role, String remarks, String uniqueServerId) {
        ContentValues cv = new ContentValues();
        cv.put("pwd", pwd);
        cv.put("uname", uname);
        cv.put("role", role);
        cv.put("remarks", remarks);
        cv.put("unique_server_id", uniqueServerId);
        return db.insert("passwords", null, cv);
    }

    /**
     * Deletes the user's rows. The flag tells the company screen's own call (admin password
     * switched off) from the others; both delete the same rows.
     */
    public int deletePasswordGivenUName(String uname, boolean fromCompanySettings) {
        return db.delete("passwords", "uname=?", new String[]{uname});
    }

    public long updatePasswords(String oldUname, String uname, String role, String remarks) {
        ContentValues cv = new ContentValues();
        cv.put("uname", uname);
        cv.put("role", role);
        cv.put("remarks", remarks);
        return db.update("passwords", cv, "uname=?", new String[]{oldUname});
    }

    public int updateRole(String uname, String role) {
        ContentValues cv = new ContentValues();
        cv.put("role", role);
        return db.update("passwords", cv, "uname=?", new String[]{uname});
    }

    public boolean usernameAlreadyExists(String uname) {
        return DatabaseUtils.queryNumEntries(db, "passwords", "uname=? COLLATE NOCASE", new String[]{uname}) > 0;
    }

    public boolean initialAlreadyExists(String initial) {
        return DatabaseUtils.queryNumEntries(db, "passwords", "remarks=? COLLATE NOCASE", new String[]{initial}) > 0;
    }

    /** the user names other than admin */
    public List<String> getUserList() {
        List<String> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT uname FROM passwords WHERE uname<>'admin' ORDER BY rowid", null);
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    public List<UsersListBean> getUsersList() {
        List<UsersListBean> list = new ArrayList<>();
        Cursor c = db.query("passwords", null, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            String remarks = c.getString(c.getColumnIndex("remarks"));
            list.add(new UsersListBean(c.getString(c.getColumnIndex("uname")), remarks,
                    c.getString(c.getColumnIndex("role")), c.getString(c.getColumnIndex("pwd")), remarks,
                    c.getString(c.getColumnIndex("unique_server_id"))));
        }
        c.close();
        return list;
    }

    /** A device user gets a row in passwords (no password, no permissions yet) unless it has one. */
    public void addUserInPasswordsTable(String uname) {
        if (!usernameAlreadyExists(uname)) {
            insertIntoPasswords("", uname, "", uname, null);
        }
    }

    /** The warehouse name a permission (role field 12) stands for; the permission itself when none matches. */
    public String getActualWarehouseNameFromPermission(String permission) {
        Cursor c = db.query("warehouse", new String[]{"w_name"}, null, null, null, null, null);
        String name = permission;
        while (c.moveToNext()) {
            String wName = c.getString(0);
            if (wName != null && (wName.equalsIgnoreCase(permission)
                    || BKConstants.warehouseReplace(wName).equalsIgnoreCase(permission))) {
                name = wName;
                break;
            }
        }
        c.close();
        return name;
    }

    public String encryptPassword(String password) {
        return BKConstants.encryptPassword(password);
    }

    public static String DEVICE_IMEI(Context context) {
        return BKConstants.DEVICE_IMEI(context);
    }

    public boolean isDeviceIdAlreadyExist(String deviceId) {
        return DatabaseUtils.queryNumEntries(db, "devices", "device_id=?", new String[]{deviceId}) > 0;
    }

    /** {device_id, device_name} of the admin device; empty strings when none is marked */
    public String[] getAdminDeviceDetails() {
        String[] details = {"", ""};
        Cursor c = db.rawQuery("SELECT device_id, device_name FROM devices WHERE isAdmin=1", null);
        if (c.moveToFirst()) {
            details[0] = c.getString(0) == null ? "" : c.getString(0);
            details[1] = c.getString(1) == null ? "" : c.getString(1);
        }
        c.close();
        return details;
    }

    /** more than one device of the company is marked admin */
    public boolean getIsMultipleAdmin() {
        return DatabaseUtils.queryNumEntries(db, "devices", "isAdmin=1", null) > 1;
    }

    /* ======================= licence file ======================= */

    /**
     * The expiry date (yyyy-MM-dd) the licence file holds on its first line, as SplashScreen wrote
     * it; null when there is no readable file. Reading only: SplashScreen keeps the file up to date.
     */
    public static String fileRead(String fileName, Activity activity) {
        String text = null;
        File myFile;
        boolean externalAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (externalAvailable && (Build.VERSION.SDK_INT >= 30 || androidx.core.app.ActivityCompat.checkSelfPermission(activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED)) {
            myFile = new File(BKConstants.getDirectoryPath("", fileName));
        } else {
            myFile = new File(activity.getDatabasePath(fileName).getPath());
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(myFile));
            text = SimpleCrypto.decrypt2(br.readLine());
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /* ======================= sync (Dropbox) ======================= */

    private String dbFileName() {
        return new File(db.getPath()).getName();
    }

    /**
     * After a change: when the company syncs through Dropbox (toBeSynced, this device admin, not
     * an online company), queues the database file in .uploadQueue2 and starts the upload service,
     * which uploads it and drops it from the queue.
     */
    public void updateDropBoxDb() {
        // An offline company's change is final here: its screens end the open transaction through
        // this call (an online company's waits for the server's answer).
        if (!Singleton.isOnline(context) && db.inTransaction()) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        if (Singleton.isOnline(context) || !prefs.getBoolean("toBeSynced", false) || !prefs.getBoolean("isAdmin", false)) {
            return;
        }
        String dbName = dbFileName();
        try {
            File queue = new File(BKConstants.getExportPath("JSON"), ".uploadQueue2");
            boolean queued = false;
            if (queue.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(queue));
                String line;
                while ((line = br.readLine()) != null) {
                    if (line.equals(dbName)) queued = true;
                }
                br.close();
            } else {
                queue.getParentFile().mkdirs();
                queue.createNewFile();
            }
            if (!queued) {
                FileWriter fw = new FileWriter(queue, true);
                fw.write(dbName + "\n");
                fw.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        new BKUploadService(context);
    }

    /** Uploads the database at once after the admin device changed, whatever the sync setting. */
    public void updateDropBoxDbForAdmin2(Activity activity) {
        SharedPreferences dropboxPrefs = activity.getSharedPreferences("dropbox-bookkeeper", Context.MODE_PRIVATE);
        if (dropboxPrefs.getString("access-token", null) == null && dropboxPrefs.getString("credential", null) == null) {
            return;
        }
        BKConstants.initDropBox(activity);
        final String dbName = dbFileName();
        new DropboxUploadFileTaskForAdmin2(DropboxClientFactory.getClient(), new DropboxUploadFileTaskForAdmin2.Callback() {
            @Override
            public void onUploadComplete(com.dropbox.core.v2.files.FileMetadata result) {
                Log.i("BKSync", "admin device change uploaded: " + dbName);
            }

            @Override
            public void onError(Exception e) {
                Log.e("BKSync", "Failed to upload file.", e);
            }
        }, activity).execute(dbName, "");
    }

    /** the account keeps its amounts in its own currency (isMultiCurrency 1) */
    public boolean isMultipleCurrencyOn(String accountName) {
        return DatabaseUtils.queryNumEntries(db, "account_detail", "aname=? AND isMultiCurrency=1", new String[]{accountName}) > 0;
    }

    /** Asks the home-screen widgets of the open company to redraw. */
    public void updateWidget() {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        int[] ids = mgr.getAppWidgetIds(new ComponentName(context.getApplicationContext(), com.zalvimex.widget.WidgetProvider.class));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String databaseName = prefs.getString("globalDatabaseName", "");
        List<Integer> selected = new ArrayList<>();
        for (int id : ids) {
            if (databaseName.equals(prefs.getString("company:" + id, null))) {
                selected.add(id);
            }
        }
        int[] selectedIds = new int[selected.size()];
        for (int i = 0; i < selectedIds.length; i++) selectedIds[i] = selected.get(i);
        Intent intent = new Intent(context, com.zalvimex.widget.WidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, selectedIds);
        context.sendBroadcast(intent);
    }

    /* ======================= reports and exports ======================= */

    private Uri fileUri(File file) {
        return FileProvider.getUriForFile(context, "com.zalvimex.provider", file);
    }

    private static String mimeType(File file, String type) {
        String name = file.getName().toLowerCase(Locale.US);
        if (name.endsWith(".pdf")) return "application/pdf";
        if (name.endsWith(".csv")) return "text/csv";
        if (name.endsWith(".xls") || name.endsWith(".xlsx")) return "application/vnd.ms-excel";
        if (name.endsWith(".html") || name.endsWith(".htm")) return "text/html";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        return type != null && type.equalsIgnoreCase("PDF") ? "application/pdf" : "*/*";
    }

    /**
     * After a report was written to file: tells where it is and offers to open it or send it
     * (subject as the mail subject).
     */
    public void postExportReportDialog(final File file, final String subject, final String type, final Activity activity) {
        postExportReportDialog(file, subject, type, activity, null, null);
    }

    /** As above; the mail is addressed to email (when it is one valid address) and carries body (HTML). */
    public void postExportReportDialog(final File file, final String subject, final String type, final Activity activity, final String email, final String body) {
        if (activity.isFinishing()) {
            return;
        }
        final Uri uri = FileProvider.getUriForFile(activity, "com.zalvimex.provider", file);
        final String mime = mimeType(file, type);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(subject);
        builder.setMessage(file.getAbsolutePath());
        builder.setPositiveButton(activity.getString(R.string.open), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, mime);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNeutralButton(activity.getString(R.string.send_by_email), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType(mime);
                share.putExtra(Intent.EXTRA_SUBJECT, subject);
                if (email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches())
                    share.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                if (body != null && !body.isEmpty())
                    share.putExtra(Intent.EXTRA_TEXT, android.text.Html.fromHtml(body));
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(share, subject));
            }
        });
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.show();
    }

    public void postExportJsonDialog(File file, String subject, String type, Activity activity) {
        postExportReportDialog(file, subject, type, activity);
    }

    /**
     * Shows a report in the device browser (where the in-app WebView is not used): writes the HTML
     * to a file and opens it. autoOpen is true when the report has just been built; then nothing
     * opens while a PDF is being made from it.
     */
    public void loadReportInBrowser(boolean autoOpen, String html, Activity activity, boolean isCreatePDF) {
        if (autoOpen && isCreatePDF) {
            return;
        }
        try {
            File dir = new File(BKConstants.getBKDirectoryPath(""));
            dir.mkdirs();
            File file = new File(dir, "report.html");
            FileOutputStream out = new FileOutputStream(file);
            out.write(html.getBytes("UTF-8"));
            out.close();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(activity, "com.zalvimex.provider", file), "text/html");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Prints the page shown in the WebView through the Android print service. */
    public void createWebPrintJob(WebView webView, Activity activity) {
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        String jobName = activity.getString(R.string.app_name) + " Document";
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
        printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
    }

    /** Saves the bitmap (a page of a report to share as image) under the given name in the app folder. */
    public void saveToJPEG(Bitmap bitmap, String fileName) {
        File dir = new File(BKConstants.getBKDirectoryPath(""));
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, fileName));
            Bitmap.CompressFormat format = fileName.toLowerCase(Locale.US).endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /* ======================= figures the dashboard, stories and notifications read ======================= */

    /** vouchers saved as drafts (numbered DRAFT_...) */
    public List<Datas> getDraftData() {
        List<Datas> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT v_id, ifnull(debit,'') AS debit, ifnull(credit,'') AS credit, ifnull(amount,0) AS amount,"
                + " ifnull(date,'') AS date, ifnull(v_type,'') AS v_type, ifnull(vch_no,'') AS vch_no FROM vouchers"
                + " WHERE vch_no LIKE ? ORDER BY v_id DESC", new String[]{"DRAFT_%"});
        while (c.moveToNext()) {
            list.add(new Datas(c.getInt(0), c.getString(1), c.getString(2), c.getDouble(3), c.getString(4),
                    c.getString(5), c.getString(6)));
        }
        c.close();
        return list;
    }

    /** the bank accounts (the caller closes the cursor) */
    public Cursor getBanks() {
        return db.query("account_detail", null, "a_type=?", new String[]{context.getString(R.string.group_bank)},
                null, null, "aname");
    }

    /** number of receipt vouchers */
    public int getReceiptCount() {
        return (int) DatabaseUtils.queryNumEntries(db, "vouchers", "v_type=?", new String[]{context.getString(R.string.v_type_receipt)});
    }

    /** number of invoices sent to the customer (voucher_additional status 1 sent, 2 viewed) */
    public int getInvoiceSentCount() {
        return (int) DatabaseUtils.queryNumEntries(db, "voucher_additional", "status>=1", null);
    }

    /** supplier invoice number + "_" + supplier of every purchase, to tell imported purchases */
    public ArrayList<String> getVoucherRefNos() {
        ArrayList<String> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT ref_no, credit FROM vouchers WHERE v_type=? AND ifnull(ref_no,'')<>''",
                new String[]{context.getString(R.string.v_type_purchase)});
        while (c.moveToNext()) {
            list.add(c.getString(0) + "_" + c.getString(1));
        }
        c.close();
        return list;
    }

    /**
     * Sales invoices with a payment link (payment_link holds the link id) that are not fully
     * received: voucherAmount the invoice total, billAmount what receipts have settled.
     */
    public ArrayList<PaymentLinkModel> getPaymentLinkIdForUnpaidInvoice() {
        ArrayList<PaymentLinkModel> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT v.v_id, v.amount, v.payment_link, v.payment_gateway,"
                + " (SELECT ifnull(sum(b.amount),0) FROM bill_receipt_payment b WHERE b.b_v_id=v.v_id) AS received"
                + " FROM vouchers v WHERE v.v_type=? AND ifnull(v.payment_link,'')<>''",
                new String[]{context.getString(R.string.v_type_sales)});
        while (c.moveToNext()) {
            double amount = c.getDouble(1);
            double received = c.getDouble(4);
            if (received < amount) {
                PaymentLinkModel model = new PaymentLinkModel();
                model.setVId(c.getString(0));
                model.setVoucherAmount(amount);
                model.setBillAmount(received);
                model.setPaymentLinkId(c.getString(2));
                model.setPaymentLink(c.getString(3) == null ? "" : c.getString(3));
                list.add(model);
            }
        }
        c.close();
        return list;
    }

    /**
     * Sales of the last six months (this one included): element 0 the month (yyyy-MM) to
     * SalesRecord map, oldest first; element 1 the month with the highest sales, null when there
     * were none.
     */
    public ArrayList<Object> getLastSixMonthSales() {
        LinkedHashMap<String, SalesRecord> months = new LinkedHashMap<>();
        String first = getFirstDateOfMonth(previous_month_date(-5));
        for (int i = 0; i < 6; i++) {
            String month = addAPeriod(first, Calendar.MONTH, i).substring(0, 7);
            months.put(month, new SalesRecord(month, 0, 0));
        }
        Cursor c = db.rawQuery("SELECT substr(date,1,7) AS month, sum(amount), count(v_id) FROM vouchers"
                        + " WHERE v_type=? AND date>=? AND date<=? GROUP BY substr(date,1,7)",
                new String[]{context.getString(R.string.v_type_sales), first, current_date()});
        SalesRecord max = null;
        while (c.moveToNext()) {
            SalesRecord record = months.get(c.getString(0));
            if (record != null) {
                record.setTotalSales(c.getDouble(1));
                record.setVchCount(c.getInt(2));
                if (max == null || record.getTotalSales() > max.getTotalSales()) {
                    max = record;
                }
            }
        }
        c.close();
        ArrayList<Object> result = new ArrayList<>();
        result.add(months);
        result.add(max);
        return result;
    }

    /** a quantity typed as a plain number; 0 when it is no number */
    public double getDoubleValueWithoutConvert(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }


    // SCHEMA NEEDS: recurring_vouchers(v_id INTEGER, next_date TEXT, repeat_period INTEGER)
    //   -- the repeat schedule of recurring vouchers (getRecurringTransactionList and the
    //      *RecurringTransaction* members below read and write it).

    // ===================================================================================
    // Accounts & groups, balances, vouchers, bills, orders, taxes/GST,
    // items/stock/units/warehouses, loyalty, bank reconciliation.
    // ===================================================================================

    /** Runs a query with bound values and returns the first column of the first row, or null. */
    private String dhbString(String sql, String... args) {
        String value = null;
        Cursor c = db.rawQuery(sql, args);
        if (c.moveToFirst() && !c.isNull(0)) {
            value = c.getString(0);
        }
        c.close();
        return value;
    }

    /** Same as dhbString for a number; 0 when there is no row or the value is null. */
    private double dhbDouble(String sql, String... args) {
        double value = 0;
        Cursor c = db.rawQuery(sql, args);
        if (c.moveToFirst() && !c.isNull(0)) {
            value = c.getDouble(0);
        }
        c.close();
        return value;
    }

    private int dhbInt(String sql, String... args) {
        int value = 0;
        Cursor c = db.rawQuery(sql, args);
        if (c.moveToFirst() && !c.isNull(0)) {
            value = c.getInt(0);
        }
        c.close();
        return value;
    }

    private boolean dhbExists(String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    private List<String> dhbStringList(String sql, String... args) {
        List<String> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args);
        if (c.moveToFirst()) {
            do {
                list.add(c.isNull(0) ? "" : c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /** Column names of a table, used to accept only real column names where callers pass one. */
    private boolean dhbHasColumn(String table, String column) {
        if (column == null) return false;
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        boolean found = false;
        if (c.moveToFirst()) {
            do {
                if (column.equalsIgnoreCase(c.getString(c.getColumnIndex("name")))) {
                    found = true;
                    break;
                }
            } while (c.moveToNext());
        }
        c.close();
        return found;
    }

    /** Splits a list such as 'A','B' (quoted names joined by commas) into its names. */
    private List<String> dhbSplitQuotedList(String quoted) {
        List<String> names = new ArrayList<>();
        if (quoted == null) return names;
        Matcher m = Pattern.compile("'((?:[^']|'')*)'").matcher(quoted);
        while (m.find()) {
            names.add(m.group(1).replace("''", "'"));
        }
        if (names.isEmpty() && quoted.trim().length() > 0) {
            for (String s : quoted.split(",")) {
                if (s.trim().length() > 0) names.add(s.trim());
            }
        }
        return names;
    }

    /** "?,?,?" for n bound values. */
    private static String dhbPlaceholders(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    private static boolean dhbEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static double dhbRound(double value, int decimals) {
        return new java.math.BigDecimal(Double.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    // ----------------------------------------------------------------- accounts & groups

    /** Group (a_type) of an account, or null when the account does not exist. */
    public String getAccountType(String name) {
        return dhbString("SELECT a_type FROM account_detail WHERE aname=?", name == null ? "" : name);
    }

    /** "d" or "c": the side of a group (g_type), or null for an unknown group. */
    public String isAccountDebitOrCredit(String account_type) {
        return dhbString("SELECT g_type FROM groups WHERE g_name=?", account_type == null ? "" : account_type);
    }

    /** Whether the groups table already holds rows (a new company gets its default groups once). */
    public boolean groups_table_is_filled() {
        return dhbExists("SELECT g_name FROM groups LIMIT 1");
    }

    /**
     * Adds a group with its side ("d"/"c") and its report position (bs_a, bs_l, t_d, t_c, pl_d,
     * pl_c). A name already present is left as it is.
     */
    public long insert_groups(String name, String g_type, String g_post) {
        if (dhbExists("SELECT g_name FROM groups WHERE g_name=?", name)) return -1;
        ContentValues cv = new ContentValues();
        cv.put("g_name", name);
        cv.put("g_type", g_type);
        cv.put("g_post", g_post);
        return db.insert("groups", null, cv);
    }

    /** Renames a group (language change) in the groups table and in the accounts under it. */
    public void updateGroupName(String oldName, String newName) {
        if (oldName == null || newName == null || oldName.equals(newName)) return;
        ContentValues cv = new ContentValues();
        cv.put("g_name", newName);
        db.update("groups", cv, "g_name=?", new String[]{oldName});
        ContentValues acc = new ContentValues();
        acc.put("a_type", newName);
        db.update("account_detail", acc, "a_type=?", new String[]{oldName});
    }

    /** Group names in the order they were created. */
    public List<String> getGroups() {
        return dhbStringList("SELECT g_name FROM groups ORDER BY rowid");
    }

    /** All groups (g_name, g_type, g_post) in creation order. */
    public Cursor getGroupDetails() {
        return db.rawQuery("SELECT rowid AS _id, g_name, g_type, g_post FROM groups ORDER BY rowid", null);
    }

    /** Groups placed at one report position, e.g. "bs_l". */
    public Cursor getGroupDetailsGivenGroupPost(String post) {
        return db.rawQuery("SELECT rowid AS _id, g_name, g_type, g_post FROM groups WHERE g_post=? ORDER BY rowid", new String[]{post});
    }

    /**
     * Groups placed at either of two report positions. Under the GST composition scheme
     * (composition true) the duties and taxes group moves: it is left out of the balance sheet
     * positions and joins the trading positions, since the tax paid is then part of the cost.
     */
    public Cursor getGroupDetailsGivenTwoGroupPost(String post1, String post2, boolean composition) {
        String duties = context.getString(R.string.group_duties_taxes);
        if (!composition) {
            return db.rawQuery("SELECT rowid AS _id, g_name, g_type, g_post FROM groups WHERE g_post=? OR g_post=? ORDER BY rowid",
                    new String[]{post1, post2});
        }
        boolean trading = post1 != null && post1.startsWith("t_") || post2 != null && post2.startsWith("t_");
        if (trading) {
            return db.rawQuery("SELECT rowid AS _id, g_name, g_type, g_post FROM groups WHERE g_post=? OR g_post=? OR g_name=? ORDER BY rowid",
                    new String[]{post1, post2, duties});
        }
        return db.rawQuery("SELECT rowid AS _id, g_name, g_type, g_post FROM groups WHERE (g_post=? OR g_post=?) AND g_name<>? ORDER BY rowid",
                new String[]{post1, post2, duties});
    }

    /** Names of the accounts in the given groups, ordered by name. */
    public List<String> getGroupList(String[] groups) {
        List<String> list = new ArrayList<>();
        if (groups == null || groups.length == 0) return list;
        return dhbStringList("SELECT aname FROM account_detail WHERE a_type IN (" + dhbPlaceholders(groups.length)
                + ") ORDER BY aname COLLATE NOCASE", groups);
    }

    /** Names of the accounts whose account_group (the user's own sub-grouping) is one of the given. */
    public List<String> getGroupListByAccountGroup(String[] accountGroups) {
        List<String> list = new ArrayList<>();
        if (accountGroups == null || accountGroups.length == 0) return list;
        return dhbStringList("SELECT aname FROM account_detail WHERE account_group IN (" + dhbPlaceholders(accountGroups.length)
                + ") ORDER BY aname COLLATE NOCASE", accountGroups);
    }

    /** The accounts of one group (all account columns), ordered by name. */
    public Cursor getAccountListGivenGroupName(String groupName) {
        return db.rawQuery("SELECT * FROM account_detail WHERE a_type=? ORDER BY aname COLLATE NOCASE",
                new String[]{groupName == null ? "" : groupName});
    }

    /** Every account name. */
    public List<String> getAccountList() {
        return dhbStringList("SELECT aname FROM account_detail ORDER BY aname COLLATE NOCASE");
    }

    /** The user-defined account groups in use (account_group), without blanks. */
    public List<String> getDistinctAccountGroup() {
        return dhbStringList("SELECT DISTINCT account_group FROM account_detail WHERE account_group IS NOT NULL AND account_group<>'' ORDER BY account_group COLLATE NOCASE");
    }

    public int getNoOfAccountInGroup(String groupName) {
        return dhbInt("SELECT count(*) FROM account_detail WHERE a_type=?", groupName);
    }

    /** Number of customer accounts (debtors group). */
    public int getCustomerCount() {
        return getNoOfAccountInGroup(context.getString(R.string.group_debtors));
    }

    public int getNoOfCustomers() {
        return getCustomerCount();
    }

    public boolean accountExists(String name) {
        if (name == null) return false;
        return dhbExists("SELECT aname FROM account_detail WHERE aname=?", name);
    }

    public String getAccNameFromUniqueServerId(String uniqueServerId) {
        return dhbString("SELECT aname FROM account_detail WHERE unique_server_id=?", uniqueServerId == null ? "" : uniqueServerId);
    }

    /**
     * Creates a ledger account under a group with an opening balance, dated at the start of the
     * financial year. An existing name is left as it is (returns -1).
     */
    public long createAccount(String name, String groupName, double openingBalance) {
        if (name == null || accountExists(name)) return -1;
        ContentValues cv = new ContentValues();
        cv.put("aname", name);
        cv.put("a_type", groupName);
        cv.put("type", isAccountDebitOrCredit(groupName));
        cv.put("op_bal", openingBalance);
        cv.put("cl_bal", openingBalance);
        cv.put("date_created", getFinYear());
        cv.put("display_name", name);
        cv.put("status", 1);
        cv.put("address", "");
        cv.put("address2", "");
        return db.insert("account_detail", null, cv);
    }

    /**
     * Inserts a ledger account with all its details; returns the row id, or -1 when the name is
     * taken. type is the group's side ("d"/"c"); op_bal is on that side.
     */
    public long insert_account_detail(String aname, String address, String address2, String phone, String email_id,
                                      String tax_regn, String tax_regn2, String tax_regn3, String a_type, double op_bal,
                                      String type, String credit_period, String ship_addr_1, String ship_addr_2,
                                      String remarks, String display_name, String country, String state, String pincode,
                                      String account_group, double credit_limit, String remarks1, String remarks2,
                                      String unique_server_id, String detail1, String detail2, String detail3,
                                      int discount_type, double discount_percent, double exchangeRate, int isMultiCurrency,
                                      String currencySymbol, int currencyDecimal, String buyer_details, int status) {
        if (aname == null || accountExists(aname)) return -1;
        ContentValues cv = new ContentValues();
        cv.put("aname", aname);
        cv.put("address", address);
        cv.put("address2", address2);
        cv.put("phone", phone);
        cv.put("email_id", email_id);
        cv.put("tax_regn", tax_regn);
        cv.put("tax_regn2", tax_regn2);
        cv.put("tax_regn3", tax_regn3);
        cv.put("a_type", a_type);
        cv.put("op_bal", op_bal);
        cv.put("cl_bal", op_bal);
        cv.put("type", dhbEmpty(type) ? isAccountDebitOrCredit(a_type) : type);
        cv.put("credit_period", credit_period);
        cv.put("ship_addr_1", ship_addr_1);
        cv.put("ship_addr_2", ship_addr_2);
        cv.put("remarks", remarks);
        cv.put("display_name", display_name);
        cv.put("country", country);
        cv.put("state", state);
        cv.put("pincode", pincode);
        cv.put("account_group", account_group);
        cv.put("credit_limit", credit_limit);
        cv.put("remarks1", remarks1);
        cv.put("remarks2", remarks2);
        cv.put("unique_server_id", unique_server_id);
        cv.put("detail1", detail1);
        cv.put("detail2", detail2);
        cv.put("detail3", detail3);
        cv.put("discount_type", discount_type);
        cv.put("discount_percent", discount_percent);
        cv.put("exchangeRate", exchangeRate);
        cv.put("isMultiCurrency", isMultiCurrency);
        cv.put("currencySymbol", currencySymbol);
        cv.put("currencyDecimal", currencyDecimal);
        cv.put("buyer_details", buyer_details);
        cv.put("status", status);
        cv.put("date_created", current_date());
        return db.insert("account_detail", null, cv);
    }

    public void change_account_creation_date(String name, String date) {
        ContentValues cv = new ContentValues();
        cv.put("date_created", date);
        db.update("account_detail", cv, "aname = ?", new String[]{name});
    }

    /** Changes the opening balance; the stored closing balance moves by the same amount. */
    public void change_opening_balance(String name, double value) {
        double op = 0, cl = 0;
        Cursor cursor = db.query("account_detail", new String[]{"op_bal", "cl_bal"}, "aname = ?", new String[]{name}, null, null, null);
        if (cursor.moveToFirst()) {
            op = cursor.getDouble(0);
            cl = cursor.getDouble(1);
        }
        cursor.close();
        ContentValues cv = new ContentValues();
        cv.put("op_bal", value);
        cv.put("cl_bal", cl + (value - op));
        db.update("account_detail", cv, "aname = ?", new String[]{name});
    }

    public String getAccountCreationDate(String name) {
        return dhbString("SELECT date_created FROM account_detail WHERE aname=?", name == null ? "" : name);
    }

    /** One column of an account as text (null when the account or value is missing). */
    public String getAccountColumn(String name, String column) {
        if (name == null || !dhbHasColumn("account_detail", column)) return null;
        return dhbString("SELECT \"" + column + "\" FROM account_detail WHERE aname=?", name);
    }

    /** One numeric column of an account (0 when missing). */
    public double getAccountColumnValue(String name, String column) {
        if (name == null || !dhbHasColumn("account_detail", column)) return 0;
        return dhbDouble("SELECT \"" + column + "\" FROM account_detail WHERE aname=?", name);
    }

    public int getAccountColumnInt(String name, String column) {
        if (name == null || !dhbHasColumn("account_detail", column)) return 0;
        return dhbInt("SELECT \"" + column + "\" FROM account_detail WHERE aname=?", name);
    }

    /** Sets one column of the named account; returns the rows changed. */
    public int updateAccountByColumnName(String column, String value, String accountName) {
        if (accountName == null || !dhbHasColumn("account_detail", column)) return 0;
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        return db.update("account_detail", cv, "aname=?", new String[]{accountName});
    }

    public String getAccountPhoneNumber(String name) {
        return getAccountColumn(name, "phone");
    }

    public String getAccountEmail(String name) {
        return getAccountColumn(name, "email_id");
    }

    /** {discount_type (int), discount_percent (Double)} of a party; {0, 0.0} when there is none. */
    public Object[] getDiscountTypeAndDiscountPercentForGivenParty(String party) {
        Object[] result = new Object[]{0, 0.0};
        Cursor c = db.rawQuery("SELECT ifnull(discount_type,0), ifnull(discount_percent,0) FROM account_detail WHERE aname=?",
                new String[]{party == null ? "" : party});
        if (c.moveToFirst()) {
            result = new Object[]{c.getInt(0), c.getDouble(1)};
        }
        c.close();
        return result;
    }

    public String getAccountCountry(String name) {
        return getAccountColumn(name, "country");
    }

    /** Name shown to the party in messages: its display name, else the account name. */
    public String getDisplayName(String name) {
        String display = getAccountColumn(name, "display_name");
        return dhbEmpty(display) ? name : display;
    }

    /** The two tax registration numbers of an account ("" when missing). */
    public String[] getAccountTaxRegn(String name) {
        String[] regn = new String[]{"", ""};
        Cursor c = db.rawQuery("SELECT ifnull(tax_regn,''), ifnull(tax_regn2,'') FROM account_detail WHERE aname=?",
                new String[]{name == null ? "" : name});
        if (c.moveToFirst()) {
            regn[0] = c.getString(0);
            regn[1] = c.getString(1);
        }
        c.close();
        return regn;
    }

    /**
     * State code of a party for GST: the first two digits of its GSTIN (tax_regn); "" when the
     * account has none.
     */
    public String findPartyState(String name) {
        String gstin = getAccountColumn(name, "tax_regn");
        if (gstin != null) gstin = gstin.trim();
        if (gstin != null && gstin.length() >= 2 && Character.isDigit(gstin.charAt(0)) && Character.isDigit(gstin.charAt(1))) {
            return gstin.substring(0, 2);
        }
        return "";
    }

    /** Due date of a bill of the account dated date: date plus the account's credit period in days. */
    public String getAccountDueDate(String name, String date) {
        String period = getAccountColumn(name, "credit_period");
        int days = 0;
        if (period != null) {
            Matcher m = Pattern.compile("\\d+").matcher(period);
            if (m.find()) days = Integer.parseInt(m.group());
        }
        if (date == null) return null;
        return dhbAddDays(date, days);
    }

    /** yyyy-MM-dd plus days. */
    private String dhbAddDays(String sqliteDate, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Calendar cal = Calendar.getInstance();
            cal.setTime(f.parse(sqliteDate));
            cal.add(Calendar.DAY_OF_MONTH, days);
            return f.format(cal.getTime());
        } catch (ParseException e) {
            return sqliteDate;
        }
    }

    /**
     * Buyer details last used for the account: name, phone, address, GSTIN and shipping details
     * of its latest voucher (isLastVoucher true), or empty details.
     */
    public com.zalvimex.model.BuyerDetails getAccountBuyerDetail(String name) {
        com.zalvimex.model.BuyerDetails details = new com.zalvimex.model.BuyerDetails();
        Cursor c = db.rawQuery("SELECT ifnull(detail1,''), ifnull(detail2,''), ifnull(detail3,''), ifnull(taxRegNo,''), "
                        + "ifnull(detail5,''), ifnull(detail6,''), ifnull(detail7,'') FROM vouchers WHERE debit=? OR credit=? "
                        + "ORDER BY v_id DESC LIMIT 1",
                new String[]{name == null ? "" : name, name == null ? "" : name});
        if (c.moveToFirst()) {
            details.setName(c.getString(0));
            details.setPhone(c.getString(1));
            details.setAddress(c.getString(2));
            details.setGstin(c.getString(3));
            details.setShipppingName(c.getString(4));
            details.setShipppingPhone(c.getString(5));
            details.setShipppingAaddress(c.getString(6));
            details.setSameBuyerDetails(c.getString(4).equals(c.getString(0)) && c.getString(5).equals(c.getString(1))
                    && c.getString(6).equals(c.getString(2)));
            details.setLastVoucher(true);
        }
        c.close();
        return details;
    }

    /** Buyer phones (detail2) entered on vouchers, for the buyer phone suggestions. */
    public List<String> getListOfBuyers() {
        List<String> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT DISTINCT detail2 FROM vouchers WHERE ifnull(detail2,'')!='' AND ifnull(detail1,'')!='' ORDER BY detail2", null);
        while (c.moveToNext()) list.add(c.getString(0));
        c.close();
        return list;
    }

    /** Name (detail1), address (detail3) and taxRegNo of the latest voucher with that buyer phone. */
    public Cursor getBuyerDetails(String phone) {
        return db.rawQuery("SELECT detail1, detail3, taxRegNo FROM vouchers WHERE detail2=? ORDER BY v_id DESC LIMIT 1", new String[]{phone});
    }

    /**
     * An account can be deleted only when no voucher, order, loyalty entry or tax scheme uses it
     * and it is none of the accounts the app itself posts to.
     */
    public boolean canAccountBeDeleted(String name, Context ctx) {
        if (name == null) return false;
        if (dhbExists("SELECT v_id FROM vouchers_all WHERE debit=? OR credit=? LIMIT 1", name, name)) return false;
        if (dhbExists("SELECT v_id FROM vouchers WHERE debit=? OR credit=? LIMIT 1", name, name)) return false;
        if (dhbExists("SELECT v_id FROM combined_vouchers WHERE debit=? OR credit=? LIMIT 1", name, name)) return false;
        if (dhbExists("SELECT v_id FROM po_so_vouchers WHERE aname=? LIMIT 1", name)) return false;
        if (dhbExists("SELECT scheme_name FROM tax_group WHERE scheme_name=? LIMIT 1", name)) return false;
        String[] fixed = new String[]{ctx.getString(R.string.profit_loss), ctx.getString(R.string.forex_gain),
                ctx.getString(R.string.loyalty_redeemed)};
        for (String f : fixed) {
            if (f.equals(name)) return false;
        }
        return true;
    }

    /** Deletes an account with its tax scheme and loyalty rows; returns the rows deleted. */
    public int delete_account(String name) {
        int n = db.delete("account_detail", "aname=?", new String[]{name});
        db.delete("tax", "scheme_name=?", new String[]{name});
        db.delete("loyalty", "aname=?", new String[]{name});
        return n;
    }

    /** After an account is renamed on the server: the voucher tables follow the new name. */
    public void updateAllVouchersTableWithNewAccountName(String newName, String oldName) {
        if (newName == null || oldName == null || newName.equals(oldName)) return;
        String[] tables = new String[]{"vouchers", "vouchers_all", "combined_vouchers"};
        for (String t : tables) {
            ContentValues d = new ContentValues();
            d.put("debit", newName);
            db.update(t, d, "debit=?", new String[]{oldName});
            ContentValues cr = new ContentValues();
            cr.put("credit", newName);
            db.update(t, cr, "credit=?", new String[]{oldName});
        }
        ContentValues po = new ContentValues();
        po.put("aname", newName);
        db.update("po_so_vouchers", po, "aname=?", new String[]{oldName});
        ContentValues loy = new ContentValues();
        loy.put("aname", newName);
        db.update("loyalty", loy, "aname=?", new String[]{oldName});
    }

    /** Customers of a group (name and phone) for choosing message recipients; null when none. */
    public ArrayList<com.zalvimex.model.ChooseCustomerModel> getCustomerList(String groupName) {
        ArrayList<com.zalvimex.model.ChooseCustomerModel> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT aname, ifnull(phone,'') FROM account_detail WHERE a_type=? ORDER BY aname COLLATE NOCASE",
                new String[]{groupName});
        if (c.moveToFirst()) {
            do {
                list.add(new com.zalvimex.model.ChooseCustomerModel(c.getString(0), c.getString(1), false));
            } while (c.moveToNext());
        }
        c.close();
        return list.isEmpty() ? null : list;
    }


    /** Names of the bank accounts, or null when there are none. */
    public List<String> getBanksList() {
        List<String> list = getGroupList(new String[]{context.getString(R.string.group_bank), context.getString(R.string.group_bank_od)});
        return list.isEmpty() ? null : list;
    }

    /** Bank accounts of a group with their currency settings. */
    public ArrayList<com.zalvimex.model.MultiCurrencyBankModel> getCurrencyWiseBankList(String groupName) {
        ArrayList<com.zalvimex.model.MultiCurrencyBankModel> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT aname, ifnull(display_name,''), country, ifnull(isMultiCurrency,0), ifnull(exchangeRate,0), "
                + "currencySymbol, ifnull(currencyDecimal,0) FROM account_detail WHERE a_type=? ORDER BY aname COLLATE NOCASE", new String[]{groupName});
        if (c.moveToFirst()) {
            do {
                String display = c.getString(1);
                list.add(new com.zalvimex.model.MultiCurrencyBankModel(c.getString(0), display.isEmpty() ? c.getString(0) : display,
                        c.getString(2), c.getInt(3), c.getDouble(4), c.getString(5), c.getInt(6)));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /** Whether a multi-currency bank account exists for the currency. */
    public boolean isBankExist(String currencyCode) {
        if (currencyCode == null) return false;
        return dhbExists("SELECT aname FROM account_detail WHERE a_type=? AND isMultiCurrency=1 AND currencySymbol=?",
                context.getString(R.string.group_bank), currencyCode);
    }

    /** Fixed exchange rate of the multi-currency bank account of a currency (0 when none). */
    public double getBankAccExchangeRateByAccName(String currencySymbol) {
        if (currencySymbol == null) return 0;
        return dhbDouble("SELECT exchangeRate FROM account_detail WHERE a_type=? AND isMultiCurrency=1 AND currencySymbol=? LIMIT 1",
                context.getString(R.string.group_bank), currencySymbol);
    }

    // ----------------------------------------------------------------- balances

    /** Side of an account: its own type column, else the side of its group; "d" by default. */
    private String dhbAccountSide(String name) {
        String side = dhbString("SELECT type FROM account_detail WHERE aname=?", name == null ? "" : name);
        if (dhbEmpty(side)) {
            side = dhbString("SELECT g.g_type FROM account_detail a JOIN groups g ON g.g_name=a.a_type WHERE a.aname=?", name == null ? "" : name);
        }
        return dhbEmpty(side) ? "d" : side;
    }

    /**
     * Debit minus credit of an account in vouchers_all for dates in a range. A null bound is
     * open; fromInclusive/toInclusive choose between &gt;= and &gt;, &lt;= and &lt;.
     */
    private double dhbNetDebit(String name, String from, boolean fromInclusive, String to, boolean toInclusive) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        if (!dhbEmpty(from)) {
            where.append(fromInclusive ? " AND date>=?" : " AND date>?");
            args.add(from);
        }
        if (!dhbEmpty(to)) {
            where.append(toInclusive ? " AND date<=?" : " AND date<?");
            args.add(to);
        }
        List<String> a1 = new ArrayList<>();
        a1.add(name);
        a1.addAll(args);
        double debit = dhbDouble("SELECT sum(amount) FROM vouchers_all WHERE debit=?" + where, a1.toArray(new String[0]));
        double credit = dhbDouble("SELECT sum(amount) FROM vouchers_all WHERE credit=?" + where, a1.toArray(new String[0]));
        return debit - credit;
    }

    /**
     * Balance of an account on its own side (debit accounts: debit minus credit, credit accounts
     * the reverse), from its opening balance and the vouchers_all entries.
     * useClosingBalance true: the balance as it stood before fromDate (the opening of fromDate).
     * useClosingBalance false: the balance at toDate (inclusive); with a fromDate, the entries from
     * that date on, plus the balance brought forward to it when usePreviousDaysOpening is set.
     * usePreviousDaysOpening false leaves out the opening balance and everything before fromDate.
     */
    public double getOpeningOrClosingBalanceGivenDate(String accountName, String fromDate, String toDate,
                                                      boolean useClosingBalance, boolean usePreviousDaysOpening,
                                                      boolean isUTCFormat) {
        if (accountName == null) return 0;
        String side = dhbAccountSide(accountName);
        double sign = "c".equals(side) ? -1 : 1;
        double opBal = usePreviousDaysOpening ? dhbDouble("SELECT op_bal FROM account_detail WHERE aname=?", accountName) : 0;
        double balance;
        if (useClosingBalance) {
            String upTo = !dhbEmpty(fromDate) ? fromDate : toDate;
            if (dhbEmpty(upTo)) return opBal;
            balance = opBal + (usePreviousDaysOpening ? sign * dhbNetDebit(accountName, null, true, upTo, false) : 0);
        } else if (!dhbEmpty(fromDate)) {
            double broughtForward = usePreviousDaysOpening ? sign * dhbNetDebit(accountName, null, true, fromDate, false) : 0;
            balance = opBal + broughtForward + sign * dhbNetDebit(accountName, fromDate, true, toDate, true);
        } else {
            balance = opBal + sign * dhbNetDebit(accountName, null, true, toDate, true);
        }
        return balance;
    }

    /** Total debited to an account in a date range (inclusive). */
    public double getDebitAmountGivenAccNameAndDateRange(String accountName, String from, String to) {
        return dhbDouble("SELECT sum(amount) FROM vouchers_all WHERE debit=? AND date BETWEEN ? AND ?", accountName, from, to);
    }

    /** Total credited to an account in a date range (inclusive). */
    public double getCreditAmountGivenAccNameAndDateRange(String accountName, String from, String to) {
        return dhbDouble("SELECT sum(amount) FROM vouchers_all WHERE credit=? AND date BETWEEN ? AND ?", accountName, from, to);
    }

    /** {total debits, total credits} of the accounts of a group in a date range. */
    public double[] getDebitCreditBalanceGivenGroupName(String group, String from, String to) {
        double debit = dhbDouble("SELECT sum(v.amount) FROM vouchers_all v JOIN account_detail a ON a.aname=v.debit "
                + "WHERE a.a_type=? AND v.date BETWEEN ? AND ?", group, from, to);
        double credit = dhbDouble("SELECT sum(v.amount) FROM vouchers_all v JOIN account_detail a ON a.aname=v.credit "
                + "WHERE a.a_type=? AND v.date BETWEEN ? AND ?", group, from, to);
        return new double[]{debit, credit};
    }

    /** Sum of the closing balances at date of the accounts of a group. */
    public double getClosingBalanceGivenGroupName(String group, String date) {
        double total = 0;
        for (String acc : getGroupList(new String[]{group})) {
            total += getOpeningOrClosingBalanceGivenDate(acc, null, date, false, true, false);
        }
        return total;
    }

    /** Sum over a group of the balances at toDate counted from fromDate (see getOpeningOrClosingBalanceGivenDate). */
    public double getClosingBalanceGivenGroupName(String group, String toDate, boolean includeOpening, String fromDate) {
        double total = 0;
        for (String acc : getGroupList(new String[]{group})) {
            total += getOpeningOrClosingBalanceGivenDate(acc, fromDate, toDate, false, includeOpening, false);
        }
        return total;
    }

    /**
     * Whether balances of an account (or, when accountName is empty, of a group) carry the
     * opening balance: always for balance-sheet groups; for trading and profit &amp; loss groups only
     * when the "includeOpBal" preference is set.
     */
    public boolean includeOpeningBalanceOfExpenseAccounts(String accountName, String groupName, SharedPreferences prefs) {
        String group = groupName;
        if (dhbEmpty(group)) group = getAccountType(accountName);
        String post = dhbString("SELECT g_post FROM groups WHERE g_name=?", group == null ? "" : group);
        if (post != null && (post.startsWith("t_") || post.startsWith("pl_"))) {
            return prefs != null && prefs.getBoolean("includeOpBal", false);
        }
        return true;
    }

    /**
     * Balances of every account in the listed groups (groups given as 'A','B'), as rows grpAcc
     * (account name) and amt, computed as getOpeningOrClosingBalanceGivenDate does.
     */
    public Cursor getOpeningOrClosingBalanceForAllAccountGivenDate(String fromDate, String toDate, boolean useClosingBalance,
                                                                  boolean usePreviousDaysOpening, String quotedGroups,
                                                                  boolean isUTCFormat) {
        android.database.MatrixCursor result = new android.database.MatrixCursor(new String[]{"_id", "grpAcc", "amt"});
        List<String> groups = dhbSplitQuotedList(quotedGroups);
        if (groups.isEmpty()) return result;
        int id = 0;
        for (String acc : getGroupList(groups.toArray(new String[0]))) {
            double amt = getOpeningOrClosingBalanceGivenDate(acc, fromDate, toDate, useClosingBalance, usePreviousDaysOpening, isUTCFormat);
            result.addRow(new Object[]{id++, acc, amt});
        }
        return result;
    }

    /**
     * Open delivery challans (sales with invoice_type 2, which post nothing to vouchers_all yet) of
     * the listed groups, as "&lt;group&gt; (Bill to make)" rows: the challan amount counts for the
     * party's group and for the sales account's group, up to toDate (from fromDate when given).
     */
    public Cursor getOpeningOrClosingBalanceForDeliveryChallanAccountGivenDate(String fromDate, String toDate, boolean useClosingBalance,
                                                                              boolean usePreviousDaysOpening, String quotedGroups,
                                                                              boolean detailed) {
        android.database.MatrixCursor result = new android.database.MatrixCursor(new String[]{"_id", "grpAcc", "amt"});
        List<String> groups = dhbSplitQuotedList(quotedGroups);
        if (groups.isEmpty()) return result;
        StringBuilder where = new StringBuilder(" WHERE v.v_type=? AND ifnull(v.invoice_type,0)=2");
        List<String> args = new ArrayList<>();
        args.add(context.getString(R.string.v_type_sales));
        if (useClosingBalance) {
            String upTo = !dhbEmpty(fromDate) ? fromDate : toDate;
            if (!dhbEmpty(upTo)) {
                where.append(" AND v.date<?");
                args.add(upTo);
            }
        } else {
            if (!dhbEmpty(fromDate) && !usePreviousDaysOpening) {
                where.append(" AND v.date>=?");
                args.add(fromDate);
            }
            if (!dhbEmpty(toDate)) {
                where.append(" AND v.date<=?");
                args.add(toDate);
            }
        }
        Map<String, Double> totals = new LinkedHashMap<>();
        for (String column : new String[]{"debit", "credit"}) {
            Cursor c = db.rawQuery("SELECT a.a_type, sum(v.amount) FROM vouchers v JOIN account_detail a ON a.aname=v." + column
                    + where + " GROUP BY a.a_type", args.toArray(new String[0]));
            if (c.moveToFirst()) {
                do {
                    String group = c.getString(0);
                    if (group != null && groups.contains(group)) {
                        String key = group + " (Bill to make)";
                        Double old = totals.get(key);
                        totals.put(key, (old == null ? 0 : old) + c.getDouble(1));
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
        int id = 0;
        for (Map.Entry<String, Double> e : totals.entrySet()) {
            result.addRow(new Object[]{id++, e.getKey(), e.getValue()});
        }
        return result;
    }

    /**
     * Closing balances (opValue to clValue range, as the trial balance shows them) keyed by account
     * name plus "&lt;group&gt; (Bill to make)" entries when detailed; keyed by group name otherwise.
     * Trading and P&amp;L accounts count from fromDate only, unless the includeOpBal preference is set.
     */
    public HashMap<String, Double> getHashMapForAllAccountClosingBalance(String fromDate, String toDate, boolean detailed, boolean isUTCFormat) {
        HashMap<String, Double> map = new HashMap<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        Cursor g = db.rawQuery("SELECT g_name FROM groups ORDER BY rowid", null);
        StringBuilder quoted = new StringBuilder();
        if (g.moveToFirst()) {
            do {
                String group = g.getString(0);
                boolean includeOpening = includeOpeningBalanceOfExpenseAccounts("", group, prefs);
                double groupTotal = 0;
                for (String acc : getGroupList(new String[]{group})) {
                    double bal = getOpeningOrClosingBalanceGivenDate(acc, fromDate, toDate, false, includeOpening, isUTCFormat);
                    groupTotal += bal;
                    if (detailed) map.put(acc, bal);
                }
                if (!detailed) map.put(group, groupTotal);
                quoted.append(quoted.length() == 0 ? "" : ",").append("'").append(group.replace("'", "''")).append("'");
            } while (g.moveToNext());
        }
        g.close();
        if (detailed) {
            Cursor dc = getOpeningOrClosingBalanceForDeliveryChallanAccountGivenDate("", toDate, false, true, quoted.toString(), true);
            if (dc.moveToFirst()) {
                do {
                    map.put(dc.getString(1), dc.getDouble(2));
                } while (dc.moveToNext());
            }
            dc.close();
        }
        return map;
    }

    /**
     * Credit minus debit of the trading (and, when withPL, profit &amp; loss) accounts in the range,
     * with their opening balances when includeOpening.
     */
    private double dhbIncomeLessExpense(String from, String to, boolean includeOpening, boolean withPL) {
        String posts = withPL ? "'t_d','t_c','pl_d','pl_c'" : "'t_d','t_c'";
        double credit = dhbDouble("SELECT sum(v.amount) FROM vouchers_all v JOIN account_detail a ON a.aname=v.credit JOIN groups g ON g.g_name=a.a_type "
                + "WHERE g.g_post IN (" + posts + ") AND v.date BETWEEN ? AND ?", from, to);
        double debit = dhbDouble("SELECT sum(v.amount) FROM vouchers_all v JOIN account_detail a ON a.aname=v.debit JOIN groups g ON g.g_name=a.a_type "
                + "WHERE g.g_post IN (" + posts + ") AND v.date BETWEEN ? AND ?", from, to);
        double result = credit - debit;
        if (includeOpening) {
            result += dhbDouble("SELECT sum(CASE WHEN ifnull(a.type,g.g_type)='c' THEN a.op_bal ELSE -a.op_bal END) FROM account_detail a "
                    + "JOIN groups g ON g.g_name=a.a_type WHERE g.g_post IN (" + posts + ")");
        }
        return result;
    }

    /**
     * Net profit (positive) or loss of the period between the two dates (either order, both
     * inclusive): income less expenses of the trading and P&amp;L accounts plus closing less opening
     * inventory.
     */
    public double computeNetProfitLoss(String date1, String date2, boolean includeOpening, double openingInventory, double closingInventory) {
        String from = date1, to = date2;
        if (from != null && to != null && from.compareTo(to) > 0) {
            from = date2;
            to = date1;
        }
        return dhbIncomeLessExpense(from, to, includeOpening, true) + closingInventory - openingInventory;
    }

    /** Gross profit of the period: trading accounts only, plus closing less opening inventory. */
    public double computeGrossProfitLoss(String from, String to, double openingInventory, double closingInventory) {
        return dhbIncomeLessExpense(from, to, false, false) + closingInventory - openingInventory;
    }

    // ----------------------------------------------------------------- vouchers

    /**
     * Inserts a voucher header row; returns its row id (the new v_id), or -1 on failure.
     * The parameters follow the vouchers columns in the order callers pass them.
     */
    public long insert_voucher(String debit, String credit, double amount, String date, String narration, String v_type,
                               String vch_no, int item_mode, String ref_no, String detail1, String detail2, String detail3,
                               String detail4, int invoice_type, int gstIndiaInvoice_type, String place_of_supply,
                               String ecom_gstin, int nature_of_transaction, String port_code, String shipping_no,
                               String shipping_date, double latitude, double longitude, int v_time_stamp, String taxRegNo,
                               String payment_gateway, String payment_link, double paid_amount, double return_amount,
                               com.zalvimex.model.PaymentDetails paymentDetails, String detail5, String detail6, String detail7,
                               int detail8, String payment_reference, String remarks, double rewards_points,
                               double redeemed_points, double currency_exchange_rate, double currency_profit_loss,
                               String transporter_name, String detail11) {
        ContentValues cv = new ContentValues();
        cv.put("debit", debit);
        cv.put("credit", credit);
        cv.put("amount", amount);
        cv.put("date", date);
        cv.put("narration", narration);
        cv.put("v_type", v_type);
        cv.put("vch_no", vch_no);
        cv.put("item_mode", item_mode);
        cv.put("ref_no", ref_no);
        cv.put("detail1", detail1);
        cv.put("detail2", detail2);
        cv.put("detail3", detail3);
        cv.put("detail4", detail4);
        cv.put("invoice_type", invoice_type);
        cv.put("gstIndiaInvoice_type", gstIndiaInvoice_type);
        cv.put("place_of_supply", place_of_supply);
        cv.put("ecom_gstin", ecom_gstin);
        cv.put("nature_of_transaction", nature_of_transaction);
        cv.put("port_code", port_code);
        cv.put("shipping_no", shipping_no);
        cv.put("shipping_date", shipping_date);
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("v_time_stamp", v_time_stamp);
        cv.put("taxRegNo", taxRegNo);
        cv.put("payment_gateway", payment_gateway);
        cv.put("payment_link", payment_link);
        cv.put("paid_amount", paid_amount);
        cv.put("return_amount", return_amount);
        if (paymentDetails != null) {
            cv.put("payment_mode", paymentDetails.getPayment_mode());
            cv.put("card_number", paymentDetails.getCard_number());
            cv.put("bank_name", paymentDetails.getBank_name());
            cv.put("transaction_remarks", paymentDetails.getTransaction_remarks());
        }
        cv.put("detail5", detail5);
        cv.put("detail6", detail6);
        cv.put("detail7", detail7);
        cv.put("detail8", detail8);
        cv.put("payment_reference", payment_reference);
        cv.put("remarks", remarks);
        cv.put("rewards_points", rewards_points);
        cv.put("redeemed_points", redeemed_points);
        cv.put("currency_exchange_rate", currency_exchange_rate);
        cv.put("currency_profit_loss", currency_profit_loss);
        cv.put("transporter_name", transporter_name);
        cv.put("detail11", detail11);
        return db.insert("vouchers", null, cv);
    }

    /** One ledger line of a voucher: amount moves from credit to debit on date. */
    public long insert_vouchers_all(int v_id, String debit, String credit, double amount, String date) {
        ContentValues cv = new ContentValues();
        cv.put("v_id", v_id);
        cv.put("debit", debit);
        cv.put("credit", credit);
        cv.put("amount", amount);
        cv.put("date", date);
        return db.insert("vouchers_all", null, cv);
    }

    /** A combined (secondary) entry of a voucher, kept with the voucher for export and display. */
    public long insertIntoCombinedVouchersTable(int v_id, String debit, String credit, double amount) {
        ContentValues cv = new ContentValues();
        cv.put("v_id", v_id);
        cv.put("debit", debit);
        cv.put("credit", credit);
        cv.put("amount", amount);
        return db.insert("combined_vouchers", null, cv);
    }

    public long insertIntoCombinedVouchersTable(int v_id, String debit, String credit, String amount) {
        double value = 0;
        try {
            value = Double.parseDouble(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertIntoCombinedVouchersTable(v_id, debit, credit, value);
    }

    private String dhbVoucherDate(int vid) {
        return dhbString("SELECT date FROM vouchers WHERE v_id=?", Integer.toString(vid));
    }

    /** Posts a secondary entry both as a combined entry and as a ledger line dated with the voucher. */
    private void dhbPostSecondary(int vid, String debit, String credit, double amount) {
        insertIntoCombinedVouchersTable(vid, debit, credit, amount);
        insert_vouchers_all(vid, debit, credit, amount, dhbVoucherDate(vid));
    }

    /**
     * Posts an other charge (freight, round off, forex difference, loyalty redemption) of a
     * voucher. For sales-side vouchers (salesSide true) party is debited and charge credited; for
     * purchase-side vouchers the charge is debited and party credited. A negative amount reverses
     * the entry.
     */
    public void handleOtherChargeAmount(int vid, double amount, String party, String charge, boolean salesSide) {
        if (amount == 0) return;
        if (salesSide) {
            dhbPostSecondary(vid, party, charge, amount);
        } else {
            dhbPostSecondary(vid, charge, party, amount);
        }
    }

    /** Posts a discount of a voucher: debit is debited and credit credited with the amount. */
    public void handleDiscountAmount(int vid, double amount, String debit, String credit, boolean salesSide) {
        if (amount == 0) return;
        dhbPostSecondary(vid, debit, credit, amount);
    }

    /**
     * The voucher types whose amount is the total of their debit account (sales, purchase
     * returns, receipts); for the others the credit account carries the total.
     */
    private boolean dhbDebitCarriesTotal(String vType) {
        return context.getString(R.string.v_type_sales).equals(vType) || context.getString(R.string.v_type_pr).equals(vType)
                || context.getString(R.string.v_type_receipt).equals(vType);
    }

    /**
     * Writes the main ledger line of a voucher from its header: debit to credit for the voucher
     * amount less the tax lines (taxAmount, posted separately by the caller) and less what the
     * secondary entries already posted to the account that carries the voucher total, so that
     * account ends with exactly the voucher amount.
     */
    public long insertIntoAllVouchersTable(String vid, boolean isNew, double taxAmount, boolean isDeliveryChallan, boolean isMultipleCurrencyOn) {
        Cursor c = db.rawQuery("SELECT debit, credit, amount, date, v_type FROM vouchers WHERE v_id=?", new String[]{vid});
        long row = -1;
        if (c.moveToFirst()) {
            String debit = c.getString(0);
            String credit = c.getString(1);
            double amount = c.getDouble(2);
            String date = c.getString(3);
            String vType = c.getString(4);
            boolean debitSide = dhbDebitCarriesTotal(vType);
            String anchor = debitSide ? debit : credit;
            double onAnchorDebit = dhbDouble("SELECT sum(amount) FROM combined_vouchers WHERE v_id=? AND debit=?", vid, anchor == null ? "" : anchor);
            double onAnchorCredit = dhbDouble("SELECT sum(amount) FROM combined_vouchers WHERE v_id=? AND credit=?", vid, anchor == null ? "" : anchor);
            double already = debitSide ? onAnchorDebit - onAnchorCredit : onAnchorCredit - onAnchorDebit;
            row = insert_vouchers_all(Integer.parseInt(vid), debit, credit, amount - taxAmount - already, date);
        }
        c.close();
        return row;
    }

    public int getMaxVoucherId() {
        return dhbInt("SELECT max(v_id) FROM vouchers");
    }

    /** Highest v_id of one voucher type (0 when none). */
    public int getMaxVoucherIdByVType(String vType) {
        return dhbInt("SELECT max(v_id) FROM vouchers WHERE v_type=?", vType);
    }

    /** Latest voucher date, or null when there are no vouchers. */
    public String getMaxVoucherDate() {
        return dhbString("SELECT max(date) FROM vouchers");
    }

    public int getVouchersCount() {
        return dhbInt("SELECT count(*) FROM vouchers");
    }

    /** Number of sales invoices. */
    public int getInvoiceCount() {
        return dhbInt("SELECT count(*) FROM vouchers WHERE v_type=?", context.getString(R.string.v_type_sales));
    }



    /** The voucher header row (all vouchers columns). */
    public Cursor getVoucherDetails(String vid) {
        return db.rawQuery("SELECT rowid AS _id, * FROM vouchers WHERE v_id=?", new String[]{vid == null ? "" : vid});
    }

    /** One column of a voucher as text (null when missing). */
    public String getVoucherColumnDataStringType(String vid, String column) {
        if (vid == null || !dhbHasColumn("vouchers", column)) return null;
        return dhbString("SELECT \"" + column + "\" FROM vouchers WHERE v_id=?", vid);
    }

    public int getVoucherColumnDataIntType(String vid, String column) {
        if (vid == null || !dhbHasColumn("vouchers", column)) return 0;
        return dhbInt("SELECT \"" + column + "\" FROM vouchers WHERE v_id=?", vid);
    }

    public double getVoucherColumnDataDoubleType(String vid, String column) {
        if (vid == null || !dhbHasColumn("vouchers", column)) return 0;
        return dhbDouble("SELECT \"" + column + "\" FROM vouchers WHERE v_id=?", vid);
    }

    /** Sets one column of a voucher; returns the rows changed. */
    public int updateVoucherColumnData(String vid, String column, String value) {
        if (vid == null || !dhbHasColumn("vouchers", column)) return 0;
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        return db.update("vouchers", cv, "v_id=?", new String[]{vid});
    }

    public int updateVoucherColumnData(String vid, String column, int value) {
        if (vid == null || !dhbHasColumn("vouchers", column)) return 0;
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        return db.update("vouchers", cv, "v_id=?", new String[]{vid});
    }

    public int updateVoucherColumnData(String vid, String column, double value) {
        if (vid == null || !dhbHasColumn("vouchers", column)) return 0;
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        return db.update("vouchers", cv, "v_id=?", new String[]{vid});
    }

    /**
     * After the server gave the voucher its own id: every table that refers to the voucher by its
     * local id follows the new id (the header row is changed by the caller).
     */
    public void updateWithVoucherServerIdInTable(String oldVid, int newVid) {
        if (oldVid == null) return;
        String newId = Integer.toString(newVid);
        if (newId.equals(oldVid)) return;
        String[] vidTables = new String[]{"vouchers", "vouchers_all", "sales", "purchases", "service_sales", "combined_vouchers",
                "bill", "disptach_details", "reference_docs", "loyalty", "voucher_additional", "recurring_vouchers"};
        for (String t : vidTables) {
            ContentValues cv = new ContentValues();
            cv.put("v_id", newVid);
            db.update(t, cv, "v_id=?", new String[]{oldVid});
        }
        ContentValues vt = new ContentValues();
        vt.put("voucher_id", newVid);
        db.update("voucher_tax", vt, "voucher_id=?", new String[]{oldVid});
        ContentValues rp = new ContentValues();
        rp.put("r_p_v_id", newVid);
        db.update("bill_receipt_payment", rp, "r_p_v_id=?", new String[]{oldVid});
        ContentValues bv = new ContentValues();
        bv.put("b_v_id", newVid);
        db.update("bill_receipt_payment", bv, "b_v_id=?", new String[]{oldVid});
    }

    /**
     * An edited voucher is saved as a new row (the highest v_id); this gives that row and its
     * entries back the id of the voucher being edited.
     */
    public void updateVoucherNumberAfterEdit(String editVid) {
        int maxVid = getMaxVoucherId();
        if (editVid == null || Integer.toString(maxVid).equals(editVid)) return;
        updateWithVoucherServerIdInTable(Integer.toString(maxVid), Integer.parseInt(editVid));
    }

    public String getSerialVoucherNo(String vid) {
        return dhbString("SELECT vch_no FROM vouchers WHERE v_id=?", vid == null ? "" : vid);
    }

    public String getVoucherType(String vid) {
        return dhbString("SELECT v_type FROM vouchers WHERE v_id=?", vid == null ? "" : vid);
    }

    public String getVoucherDate(String vid) {
        return dhbString("SELECT date FROM vouchers WHERE v_id=?", vid == null ? "" : vid);
    }

    public int getVoucherTimeStamp(String vid) {
        return dhbInt("SELECT v_time_stamp FROM vouchers WHERE v_id=?", vid == null ? "" : vid);
    }

    /** Debit account (the party of sales and payments) of a voucher. */
    public String getVoucherAccountName(String vid) {
        return dhbString("SELECT debit FROM vouchers WHERE v_id=?", vid == null ? "" : vid);
    }

    /** Credit account (the party of purchases and receipts) of a voucher. */
    public String getVoucherCreditAccountName(String vid) {
        return dhbString("SELECT credit FROM vouchers WHERE v_id=?", vid == null ? "" : vid);
    }

    /** Item mode of a voucher (0 item-wise, 1 voucher-wise). */
    public int getVoucherItemMode(String vid, boolean isOrder) {
        return dhbInt("SELECT item_mode FROM " + (isOrder ? "po_so_vouchers" : "vouchers") + " WHERE v_id=?", vid == null ? "" : vid);
    }

    /** Item mode of the latest voucher of a type, so a new voucher starts in the same mode. */
    public int getMaxVoucherItemMode(String vType, boolean isOrder) {
        int mode = dhbInt("SELECT item_mode FROM " + (isOrder ? "po_so_vouchers" : "vouchers")
                + " WHERE v_type=? AND item_mode>=0 ORDER BY v_id DESC LIMIT 1", vType == null ? "" : vType);
        return mode < 0 ? 0 : mode;
    }

    /** Invoice type (spinner position) of the latest invoice of a type, delivery challans aside. */
    public int getMaxVoucherInvoiceType(String vType) {
        return dhbInt("SELECT invoice_type FROM vouchers WHERE v_type=? AND ifnull(invoice_type,0) NOT IN (2,3) ORDER BY v_id DESC LIMIT 1",
                vType == null ? "" : vType);
    }

    /** Journal sub-type: 10/11 a customer/supplier on the debit side, 12/13 on the credit side, 0 otherwise. */
    public short getJournalVchSubType(String vid) {
        Cursor c = db.rawQuery("SELECT v.v_type, d.a_type, cr.a_type FROM vouchers v LEFT JOIN account_detail d ON d.aname=v.debit "
                + "LEFT JOIN account_detail cr ON cr.aname=v.credit WHERE v.v_id=?", new String[]{vid == null ? "" : vid});
        short type = 0;
        if (c.moveToFirst() && context.getString(R.string.v_type_journal).equals(c.getString(0))) {
            String debtors = context.getString(R.string.group_debtors);
            String creditors = context.getString(R.string.group_creaditors);
            if (debtors.equals(c.getString(1))) type = 10;
            else if (creditors.equals(c.getString(1))) type = 11;
            else if (debtors.equals(c.getString(2))) type = 12;
            else if (creditors.equals(c.getString(2))) type = 13;
        }
        c.close();
        return type;
    }

    public boolean isVoucherExist(String vid) {
        return dhbExists("SELECT v_id FROM vouchers WHERE v_id=?", vid == null ? "" : vid);
    }

    /** Whether a voucher number is already used by another voucher (of the type when sameType). */
    public boolean checkDuplicateVoucherNumber(String vchNo, String editVid, boolean sameType, String vType) {
        if (vchNo == null) return false;
        String sql = "SELECT v_id FROM vouchers WHERE vch_no=?" + (sameType ? " AND v_type=?" : "") + " AND v_id<>?";
        return sameType ? dhbExists(sql, vchNo, vType == null ? "" : vType, editVid == null ? "-1" : editVid)
                : dhbExists(sql, vchNo, editVid == null ? "-1" : editVid);
    }

    /** Whether another voucher of the type carries the same reference number. */
    public boolean checkDuplicateReferenceNo(String refNo, String editVid, String vType) {
        if (refNo == null) return false;
        return dhbExists("SELECT v_id FROM vouchers WHERE ref_no=? AND v_type=? AND v_id<>?", refNo, vType == null ? "" : vType,
                editVid == null ? "-1" : editVid);
    }

    /** Whether a voucher number exists for a type (import check). */
    public boolean vchNoExists(String vchNo, String vType) {
        return dhbExists("SELECT v_id FROM vouchers WHERE vch_no=? AND v_type=?", vchNo == null ? "" : vchNo, vType == null ? "" : vType);
    }

    /** Narrations used before on vouchers of a type, for suggestions. */
    public List<String> getListOfNarration(String vType) {
        return dhbStringList("SELECT DISTINCT narration FROM vouchers WHERE v_type=? AND narration IS NOT NULL AND narration<>'' AND narration<>'0' ORDER BY narration",
                vType == null ? "" : vType);
    }

    /** Number of item and service lines of a voucher. */
    public int getVoucherItemCount(String vid, String vType) {
        String id = vid == null ? "" : vid;
        return dhbInt("SELECT (SELECT count(*) FROM sales WHERE v_id=?) + (SELECT count(*) FROM purchases WHERE v_id=?) + "
                + "(SELECT count(*) FROM service_sales WHERE v_id=?)", id, id, id);
    }

    /** Number of item (or, with 1, service) lines of a voucher. */
    public int getNumberOfItemsInPurchasesOrSales(String vid, int which) {
        if (which == 0) {
            return dhbInt("SELECT (SELECT count(*) FROM purchases WHERE v_id=?) + (SELECT count(*) FROM service_sales WHERE v_id=?)", vid, vid);
        }
        return dhbInt("SELECT (SELECT count(*) FROM sales WHERE v_id=?) + (SELECT count(*) FROM service_sales WHERE v_id=?)", vid, vid);
    }

    /** A cancelled voucher keeps its header with nature_of_transaction -1. */
    public boolean isVoucherAlreadyCancelled(String vid) {
        return dhbInt("SELECT ifnull(nature_of_transaction,0) FROM vouchers WHERE v_id=?", vid == null ? "" : vid) == -1;
    }

    /**
     * Vouchers that the simple (non-accounting) screens cannot edit: voucher-wise entries, delivery
     * challans and vouchers with tax entered on the voucher.
     */
    public boolean isVoucherCreatedInProVersion(String vid) {
        String id = vid == null ? "" : vid;
        if (dhbExists("SELECT v_id FROM vouchers WHERE v_id=? AND (item_mode=1 OR ifnull(invoice_type,0) IN (2,3))", id)) return true;
        return dhbExists("SELECT voucher_id FROM voucher_tax WHERE voucher_id=?", id);
    }

    /** Text that identifies a voucher (or order) across devices: type, number and date. */
    public String makeVchNoString(int vid, boolean isOrder) {
        if (vid <= 0) return Integer.toString(vid);
        Cursor c = db.rawQuery("SELECT v_type, vch_no, date FROM " + (isOrder ? "po_so_vouchers" : "vouchers") + " WHERE v_id=?",
                new String[]{Integer.toString(vid)});
        String s = Integer.toString(vid);
        if (c.moveToFirst()) {
            s = c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2);
        }
        c.close();
        return s;
    }

    /** The v_id named by a makeVchNoString text; -1 when it is not found. */
    public int findVId(String vchNoString, boolean isOrder) {
        if (vchNoString == null) return -1;
        try {
            int n = Integer.parseInt(vchNoString.trim());
            if (n <= 0) return n;
        } catch (NumberFormatException ignored) {
        }
        String[] parts = vchNoString.split("\\|", -1);
        if (parts.length < 3) return -1;
        Cursor c = db.rawQuery("SELECT v_id FROM " + (isOrder ? "po_so_vouchers" : "vouchers") + " WHERE v_type=? AND vch_no=? AND date=? ORDER BY v_id DESC",
                new String[]{parts[0], parts[1], parts[2]});
        int vid = -1;
        if (c.moveToFirst()) vid = c.getInt(0);
        c.close();
        return vid;
    }

    // -------- numbering

    /** Default voucher number prefix of a type (invoice type 2 is a delivery challan). */
    public String getVoucherPrefix(String vType, int invoiceType) {
        if (vType == null) return "";
        if (vType.equals(context.getString(R.string.v_type_sales))) {
            if (invoiceType == 2) return "DC";
            String series = dhbString("SELECT label FROM settings2 WHERE name=? AND status=1", "sales_series_name");
            return dhbEmpty(series) ? "INV" : series;
        }
        if (vType.equals(context.getString(R.string.v_type_purchase))) return "PUR";
        if (vType.equals(context.getString(R.string.v_type_receipt))) return "RCV";
        if (vType.equals(context.getString(R.string.v_type_payment))) return "PAY";
        if (vType.equals(context.getString(R.string.v_type_sr))) return "SLR";
        if (vType.equals(context.getString(R.string.v_type_pr))) return "PRR";
        if (vType.equals(context.getString(R.string.v_type_journal))) return "JRN";
        if (vType.equals(context.getString(R.string.stock_adjustment))) return "ADJ";
        if (vType.equals(context.getString(R.string.stock_journal))) return "STK";
        if (vType.equals(context.getString(R.string.manufacturing))) return "MFG";
        if (vType.equals("PO")) return "PO";
        if (vType.equals("Estimate")) return "EST";
        String letters = vType.replaceAll("[^A-Za-z]", "");
        return (letters.length() > 3 ? letters.substring(0, 3) : letters).toUpperCase(Locale.ENGLISH);
    }

    /**
     * The number after a voucher number: its last run of digits plus one, keeping the text around
     * it and the width of leading zeros ("INV9" gives "INV10", "A/007" gives "A/008", "X" gives "X1").
     */
    public String getNextSerialVchNo(String vchNo) {
        if (vchNo == null) vchNo = "";
        Matcher m = Pattern.compile("(\\d+)(\\D*)$").matcher(vchNo);
        if (!m.find()) return vchNo + "1";
        String digits = m.group(1);
        String next = new java.math.BigInteger(digits).add(java.math.BigInteger.ONE).toString();
        while (next.length() < digits.length()) next = "0" + next;
        return vchNo.substring(0, m.start(1)) + next + m.group(2);
    }

    /**
     * Number for the next voucher of a type: the number after that of the latest voucher of the
     * type (delivery challans, invoice type 2, counted apart); null when none exists yet.
     */
    public String getMaxSerialVchNoGivenVchType(String vType, int invoiceType) {
        String sql = "SELECT vch_no FROM vouchers WHERE v_type=? AND "
                + (invoiceType == 2 ? "ifnull(invoice_type,0) IN (2,3)" : "ifnull(invoice_type,0) NOT IN (2,3)")
                + " AND vch_no IS NOT NULL AND vch_no<>'' AND vch_no NOT LIKE 'DRAFT!_%' ESCAPE '!' ORDER BY v_id DESC LIMIT 1";
        String last = dhbString(sql, vType == null ? "" : vType);
        return last == null ? null : getNextSerialVchNo(last);
    }

    /** Renames a voucher type (language change) on the vouchers and orders that carry it. */
    public void updateVoucherType(String oldType, String newType) {
        if (oldType == null || newType == null || oldType.equals(newType)) return;
        ContentValues cv = new ContentValues();
        cv.put("v_type", newType);
        db.update("vouchers", cv, "v_type=?", new String[]{oldType});
        db.update("po_so_vouchers", cv, "v_type=?", new String[]{oldType});
    }

    // ----------------------------------------------------------------- bills, settlement, deletion

    /** Opens the outstanding bill of a voucher (a sale to a debtor or a purchase from a creditor). */
    public long insertBillDetails(int vid, double amount, String dueDate) {
        ContentValues cv = new ContentValues();
        cv.put("v_id", vid);
        cv.put("amount", amount);
        cv.put("due_date", dueDate);
        return db.insert("bill", null, cv);
    }

    /** Bill rows of a voucher (v_id, amount, due_date). */
    public Cursor getBillDetails(String vid) {
        return db.rawQuery("SELECT rowid AS _id, v_id, amount, due_date FROM bill WHERE v_id=?", new String[]{vid == null ? "" : vid});
    }

    /** Amount still outstanding on a voucher's bill (0 when settled or not a bill). */
    public double getOutstandingAmountGivenVchNo(String vid) {
        return dhbDouble("SELECT sum(amount) FROM bill WHERE v_id=?", vid == null ? "" : vid);
    }

    public double getPendingAmountOfInvoice(String vid) {
        return getOutstandingAmountGivenVchNo(vid);
    }

    /** Whether a voucher still has an open bill. */
    public boolean isVoucherInBillTable(String vid) {
        return dhbExists("SELECT v_id FROM bill WHERE v_id=? AND amount>0.0001", vid == null ? "" : vid);
    }

    /** Whether receipts or payments were set off against a voucher's bill. */
    public boolean isVoucherAlreadySettled(String vid) {
        return dhbExists("SELECT b_v_id FROM bill_receipt_payment WHERE b_v_id=?", vid == null ? "" : vid);
    }

    /** Due date of a voucher's bill (null when it has none). */
    public String getVoucherDueDate(int vid) {
        return dhbString("SELECT due_date FROM bill WHERE v_id=? ORDER BY rowid LIMIT 1", Integer.toString(vid));
    }

    /** Days the open bill of a voucher is past its due date (0 or less when not overdue). */
    public long getOverdueDays(String vid) {
        String due = dhbString("SELECT due_date FROM bill WHERE v_id=? AND amount>0.0001 ORDER BY rowid LIMIT 1", vid == null ? "" : vid);
        if (due == null) return 0;
        return (long) dhbDouble("SELECT julianday(?) - julianday(?)", current_date(), due);
    }

    /** Open bills of a party (its sales invoices not yet fully received). */
    public int getUnpaidCountOfCustomer(String accountName) {
        return dhbInt("SELECT count(DISTINCT b.v_id) FROM bill b JOIN vouchers v ON v.v_id=b.v_id WHERE v.debit=? AND b.amount>0.0001",
                accountName == null ? "" : accountName);
    }

    /** Reduces the open bill of a voucher by amount; a bill paid in full is closed. */
    private void dhbReduceBill(String billVid, double amount) {
        double left = amount;
        Cursor c = db.rawQuery("SELECT rowid, amount FROM bill WHERE v_id=? ORDER BY due_date, rowid", new String[]{billVid});
        List<long[]> rows = new ArrayList<>();
        List<Double> amounts = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                rows.add(new long[]{c.getLong(0)});
                amounts.add(c.getDouble(1));
            } while (c.moveToNext());
        }
        c.close();
        for (int i = 0; i < rows.size() && left > 0.00001; i++) {
            double open = amounts.get(i);
            double take = Math.min(open, left);
            left -= take;
            double remaining = dhbRound(open - take, 6);
            if (remaining <= 0.0001) {
                db.delete("bill", "rowid=?", new String[]{Long.toString(rows.get(i)[0])});
            } else {
                ContentValues cv = new ContentValues();
                cv.put("amount", remaining);
                db.update("bill", cv, "rowid=?", new String[]{Long.toString(rows.get(i)[0])});
            }
        }
    }

    /** Gives a bill back an amount that had been set off against it (reopening it if closed). */
    private void dhbRestoreBill(String billVid, double amount) {
        if (amount == 0) return;
        Cursor c = db.rawQuery("SELECT rowid FROM bill WHERE v_id=? ORDER BY due_date DESC, rowid DESC LIMIT 1", new String[]{billVid});
        if (c.moveToFirst()) {
            long rowid = c.getLong(0);
            c.close();
            db.execSQL("UPDATE bill SET amount=amount+? WHERE rowid=?", new Object[]{amount, rowid});
            return;
        }
        c.close();
        Cursor v = db.rawQuery("SELECT date, debit, credit, v_type FROM vouchers WHERE v_id=?", new String[]{billVid});
        if (v.moveToFirst()) {
            String party = dhbDebitCarriesTotal(v.getString(3)) ? v.getString(1) : v.getString(2);
            String due = getAccountDueDate(party, v.getString(0));
            insertBillDetails(Integer.parseInt(billVid), amount, due == null ? v.getString(0) : due);
        }
        v.close();
    }

    /**
     * Records a receipt/payment/return (vid) settling bills: for each bill voucher id (-1 an
     * advance, -2 against the opening balance) the amount settled is stored and the bill reduced.
     */
    public void setOffPaymentAgainstUnpaidPurchaseOrSale(List<String> billVids, List<String> amounts, int vid, List<String> exchangeRates) {
        if (billVids == null || amounts == null) return;
        for (int i = 0; i < billVids.size() && i < amounts.size(); i++) {
            String billVid = billVids.get(i);
            double amount;
            try {
                amount = Double.parseDouble(amounts.get(i));
            } catch (Exception e) {
                continue;
            }
            ContentValues cv = new ContentValues();
            cv.put("r_p_v_id", vid);
            cv.put("b_v_id", billVid);
            cv.put("amount", amount);
            db.insert("bill_receipt_payment", null, cv);
            int billId;
            try {
                billId = Integer.parseInt(billVid);
            } catch (Exception e) {
                billId = -1;
            }
            if (billId > 0) dhbReduceBill(billVid, amount);
        }
    }

    /** Settlements made by a receipt/payment voucher (r_p_v_id, b_v_id, amount). */
    public Cursor getInvoiceDetailsGivenReceiptNo(int receiptVid) {
        return db.rawQuery("SELECT rowid AS _id, r_p_v_id, b_v_id, amount FROM bill_receipt_payment WHERE r_p_v_id=?",
                new String[]{Integer.toString(receiptVid)});
    }

    /** Receipts/payments set off against an invoice (r_p_v_id, b_v_id, amount). */
    public Cursor getReceiptPaymentDetailsGivenInvoiceNo(int invoiceVid) {
        return db.rawQuery("SELECT rowid AS _id, r_p_v_id, b_v_id, amount FROM bill_receipt_payment WHERE b_v_id=?",
                new String[]{Integer.toString(invoiceVid)});
    }

    /** Receipts set off against a voucher up to a date (date, amount of each receipt). */
    public Cursor getDetailsFromBillReceiptTableGivenDate(String billVid, String toDate) {
        return db.rawQuery("SELECT b.rowid AS _id, b.r_p_v_id, b.b_v_id, b.amount, ifnull(v.date, ?) AS date FROM bill_receipt_payment b "
                        + "LEFT JOIN vouchers v ON v.v_id=b.r_p_v_id WHERE b.b_v_id=? AND ifnull(v.date, ?)<=? ORDER BY date",
                new String[]{current_date(), billVid, current_date(), toDate});
    }

    /** Amount a receipt/payment set off against one bill. */
    public double getReceiptAmtGivenReceiptAndBillNumber(String receiptVid, String billVid) {
        return dhbDouble("SELECT sum(amount) FROM bill_receipt_payment WHERE r_p_v_id=? AND b_v_id=?", receiptVid, billVid);
    }

    /** Amount received (paid, for a creditor) against the opening balance of an account. */
    public double getTotalReceivedOpeningAmountGivenAccountName(String accountName, boolean isCreditor) {
        return dhbDouble("SELECT sum(b.amount) FROM bill_receipt_payment b JOIN vouchers v ON v.v_id=b.r_p_v_id WHERE b.b_v_id=-2 AND v."
                + (isCreditor ? "debit" : "credit") + "=?", accountName == null ? "" : accountName);
    }

    /**
     * Vouchers of a party with an open bill (oldest first), and those the voucher being edited
     * settled, as v_id texts.
     */
    public List<String> getOutstandingVouchersGivenAccountName(String accountName, boolean isCreditor, String editVid) {
        String side = isCreditor ? "credit" : "debit";
        return dhbStringList("SELECT v.v_id FROM vouchers v WHERE v." + side + "=? AND ifnull(v.invoice_type,0)<>2 AND (v.v_id IN (SELECT v_id FROM bill WHERE amount>0.0001) "
                        + "OR v.v_id IN (SELECT b_v_id FROM bill_receipt_payment WHERE r_p_v_id=?)) ORDER BY v.date, v.v_id",
                accountName == null ? "" : accountName, editVid == null ? "-99999" : editVid);
    }

    /** Bills set off by a voucher (its settlements), as a comma-separated list of bill v_ids. */
    public String getVidsFromBillReceipt(String vid) {
        List<String> list = dhbStringList("SELECT b_v_id FROM bill_receipt_payment WHERE r_p_v_id=? AND b_v_id>0", vid == null ? "" : vid);
        return TextUtils.join(",", list);
    }

    public String getVidsFromBillReceipt(long vid) {
        return getVidsFromBillReceipt(Long.toString(vid));
    }

    public String getVidFromBillReceiptPayment(String vid) {
        return getVidsFromBillReceipt(vid);
    }

    /** The bills (v_id, amount, due_date) of the listed vouchers, for the server. */
    public com.google.gson.JsonArray getBillDataForDeleteApi(String vids) {
        List<String> list = new ArrayList<>();
        if (vids != null) {
            for (String s : vids.split(",")) {
                if (s.trim().length() > 0) list.add(s.trim());
            }
        }
        return getBillDataForDeleteApi(new ArrayList<>(list));
    }

    public com.google.gson.JsonArray getBillDataForDeleteApi(ArrayList<String> vids) {
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        if (vids == null) return array;
        for (String vid : vids) {
            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            o.addProperty("v_id", vid);
            o.addProperty("amount", getOutstandingAmountGivenVchNo(vid));
            String due = dhbString("SELECT due_date FROM bill WHERE v_id=? LIMIT 1", vid);
            o.addProperty("due_date", due == null ? "" : due);
            array.add(o);
        }
        return array;
    }

    /** The voucher itself and the bills it had settled, as the server expects for a cancel/edit. */
    public com.google.gson.JsonArray getbillsArray(String vid, String billVids) {
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        com.google.gson.JsonObject self = new com.google.gson.JsonObject();
        self.addProperty("v_id", vid);
        array.add(self);
        com.google.gson.JsonArray bills = getBillDataForDeleteApi(billVids);
        for (int i = 0; i < bills.size(); i++) array.add(bills.get(i));
        return array;
    }

    public com.google.gson.JsonArray getbillsArray(String vid, int billVid) {
        return getbillsArray(vid, Integer.toString(billVid));
    }

    /** Undoes the settlements a voucher made: the bills get their amounts back. */
    private void dhbUndoSettlements(String vid) {
        Cursor c = db.rawQuery("SELECT b_v_id, amount FROM bill_receipt_payment WHERE r_p_v_id=?", new String[]{vid});
        if (c.moveToFirst()) {
            do {
                String billVid = c.getString(0);
                int id;
                try {
                    id = Integer.parseInt(billVid);
                } catch (Exception e) {
                    id = -1;
                }
                if (id > 0) dhbRestoreBill(billVid, c.getDouble(1));
            } while (c.moveToNext());
        }
        c.close();
        db.delete("bill_receipt_payment", "r_p_v_id=?", new String[]{vid});
    }

    /** A bounced cheque no longer settles bills: the receipt/payment's settlements are undone. */
    public void removeBillReceiptPaymentDetails(String vid) {
        dhbUndoSettlements(vid);
    }

    /** Removes the ledger, bill, tax and detail rows of a voucher (not its header). */
    private void dhbDeleteVoucherRows(String vid, boolean withDocs) {
        db.delete("vouchers_all", "v_id=?", new String[]{vid});
        db.delete("combined_vouchers", "v_id=?", new String[]{vid});
        db.delete("voucher_tax", "voucher_id=?", new String[]{vid});
        db.delete("bill", "v_id=?", new String[]{vid});
        dhbUndoSettlements(vid);
        db.delete("disptach_details", "v_id=?", new String[]{vid});
        db.delete("loyalty", "v_id=?", new String[]{vid});
        if (withDocs) {
            db.delete("reference_docs", "v_id=?", new String[]{vid});
            db.delete("voucher_additional", "v_id=?", new String[]{vid});
            db.delete("recurring_vouchers", "v_id=?", new String[]{vid});
        }
    }

    /**
     * Deletes a voucher's header and entries (an edit deletes them before saving anew). Settlements
     * other vouchers made against it are kept when it is being edited (deleteSettlements false).
     */
    public void delete_voucher(String vid, boolean deleteSettlements, boolean withDocs) {
        if (vid == null) return;
        dhbDeleteVoucherRows(vid, withDocs);
        db.delete("sales", "v_id=?", new String[]{vid});
        db.delete("purchases", "v_id=?", new String[]{vid});
        db.delete("service_sales", "v_id=?", new String[]{vid});
        if (deleteSettlements) db.delete("bill_receipt_payment", "b_v_id=?", new String[]{vid});
        db.delete("vouchers", "v_id=?", new String[]{vid});
    }

    /** Deletes a sales (or purchase return) voucher with its item lines. */
    public void deleteSalesVoucher(String vid, boolean deleteSettlements, boolean withDocs) {
        delete_voucher(vid, deleteSettlements, withDocs);
    }

    /** Deletes a purchase (or sales return) voucher with its item lines. */
    public void deletePurchaseVoucher(String vid, boolean deleteSettlements) {
        delete_voucher(vid, deleteSettlements, false);
    }

    public void deleteFromConsolidatedVoucherTable(String vid) {
        db.delete("combined_vouchers", "v_id=?", new String[]{vid == null ? "" : vid});
    }

    public void deleteFromVoucherTaxTable(String vid) {
        db.delete("voucher_tax", "voucher_id=?", new String[]{vid == null ? "" : vid});
    }

    /** Deletes a voucher for good, from the transaction list: everything that refers to it. */
    public void deleteVoucherFromUI(String vid) {
        if (vid == null) return;
        delete_voucher(vid, true, true);
    }

    public void deleteVoucherFromUI(long vid) {
        deleteVoucherFromUI(Long.toString(vid));
    }

    /**
     * Cancels a voucher: its entries, item lines, bill and settlements are removed and the header
     * stays, marked with nature_of_transaction -1.
     */
    public void cancelBill(String vid) {
        if (vid == null) return;
        dhbDeleteVoucherRows(vid, false);
        db.delete("sales", "v_id=?", new String[]{vid});
        db.delete("purchases", "v_id=?", new String[]{vid});
        db.delete("service_sales", "v_id=?", new String[]{vid});
        ContentValues cv = new ContentValues();
        cv.put("nature_of_transaction", -1);
        db.update("vouchers", cv, "v_id=?", new String[]{vid});
    }

    /**
     * Marks an invoice paid without a receipt voucher: its open amount is recorded as settled
     * (r_p_v_id -1) and the bill closed. Returns the amount.
     */
    public double markVoucherAsPaid(String vid) {
        double open = getOutstandingAmountGivenVchNo(vid);
        if (open > 0) {
            ContentValues cv = new ContentValues();
            cv.put("r_p_v_id", -1);
            cv.put("b_v_id", vid);
            cv.put("amount", open);
            db.insert("bill_receipt_payment", null, cv);
            db.delete("bill", "v_id=?", new String[]{vid});
        }
        return open;
    }

    /** Undoes markVoucherAsPaid: returns {amount reopened, due date of the reopened bill}. */
    public Object[] markVoucherAsUnpaid(String vid) {
        double amount = dhbDouble("SELECT sum(amount) FROM bill_receipt_payment WHERE r_p_v_id=-1 AND b_v_id=?", vid);
        db.delete("bill_receipt_payment", "r_p_v_id=-1 AND b_v_id=?", new String[]{vid});
        dhbRestoreBill(vid, amount);
        String due = dhbString("SELECT due_date FROM bill WHERE v_id=? LIMIT 1", vid);
        return new Object[]{amount, due == null ? "" : due};
    }

    /** Sales invoices whose bill falls due today (page of 50 from offset; -1 for all). */
    public Cursor getDueBillsToday(String vType, int offset) {
        return db.rawQuery("SELECT rowid AS _id, * FROM vouchers WHERE v_type=? AND v_id IN (SELECT v_id FROM bill WHERE due_date=? AND amount>0.0001) "
                + "ORDER BY date DESC, v_id DESC" + dhbPage(offset), new String[]{vType == null ? "" : vType, current_date()});
    }

    /** Total of the bills falling due today. */
    public Cursor getDueBillsAmountToday(String vType) {
        return db.rawQuery("SELECT sum(b.amount) FROM bill b JOIN vouchers v ON v.v_id=b.v_id WHERE v.v_type=? AND b.due_date=?",
                new String[]{vType == null ? "" : vType, current_date()});
    }

    /** Total debited today to the accounts of a group (cash or bank takings). */
    public Cursor getTodayCollection(String group) {
        return db.rawQuery("SELECT sum(v.amount) FROM vouchers_all v JOIN account_detail a ON a.aname=v.debit WHERE a.a_type=? AND v.date=?",
                new String[]{group == null ? "" : group, current_date()});
    }

    private static String dhbPage(int offset) {
        return offset < 0 ? "" : " LIMIT 50 OFFSET " + offset;
    }

    // ----------------------------------------------------------------- voucher lists and details

    /** Ledger lines of a voucher (debit, credit, amount, date). */
    public Cursor getDetailsFromAllVouchersTableGivenVoucherId(String vid) {
        return db.rawQuery("SELECT rowid AS _id, v_id, debit, credit, amount, date FROM vouchers_all WHERE v_id=? ORDER BY rowid",
                new String[]{vid == null ? "" : vid});
    }

    /** Combined (secondary) entries of a voucher (debit, credit, amount). */
    public Cursor getDetailsFromCombinedVoucherTableGivenVoucherId(String vid) {
        return db.rawQuery("SELECT rowid AS _id, v_id, debit, credit, amount FROM combined_vouchers WHERE v_id=? ORDER BY rowid",
                new String[]{vid == null ? "" : vid});
    }

    public Cursor getDetailsFromCombinedVoucherTableGivenVoucherId(int vid) {
        return getDetailsFromCombinedVoucherTableGivenVoucherId(Integer.toString(vid));
    }

    /** What a voucher moved on one account: the ledger lines naming it, added up. */
    public double getTotalVoucherAmountGivenVchId(int vid, String account, boolean signed) {
        double debit = dhbDouble("SELECT sum(amount) FROM vouchers_all WHERE v_id=? AND debit=?", Integer.toString(vid), account == null ? "" : account);
        double credit = dhbDouble("SELECT sum(amount) FROM vouchers_all WHERE v_id=? AND credit=?", Integer.toString(vid), account == null ? "" : account);
        return signed ? debit - credit : debit + credit;
    }

    /**
     * Every account of a voucher with its net amount and side ("Dr"/"Cr"), from its ledger lines;
     * an account given as exclude is left out.
     */
    public Cursor returnAmountOfAllAccountsGivenVid(String vid, String exclude) {
        android.database.MatrixCursor result = new android.database.MatrixCursor(new String[]{"_id", "account", "amount", "drcr"});
        Map<String, Double> net = new LinkedHashMap<>();
        Cursor c = db.rawQuery("SELECT debit, credit, amount FROM vouchers_all WHERE v_id=? ORDER BY rowid", new String[]{vid == null ? "" : vid});
        if (c.moveToFirst()) {
            do {
                String d = c.getString(0), cr = c.getString(1);
                double a = c.getDouble(2);
                if (!dhbEmpty(d)) net.put(d, (net.containsKey(d) ? net.get(d) : 0) + a);
                if (!dhbEmpty(cr)) net.put(cr, (net.containsKey(cr) ? net.get(cr) : 0) - a);
            } while (c.moveToNext());
        }
        c.close();
        int id = 0;
        for (Map.Entry<String, Double> e : net.entrySet()) {
            if (exclude != null && exclude.equals(e.getKey())) continue;
            double v = dhbRound(e.getValue(), 6);
            if (v == 0) continue;
            result.addRow(new Object[]{id++, e.getKey(), Math.abs(v), v > 0 ? "Dr" : "Cr"});
        }
        return result;
    }

    /**
     * Filter on the payment state of invoices: paid, unpaid, partial, overdue or cancelled (the
     * localized labels); anything else leaves all vouchers.
     */
    private String dhbStatusFilter(String status, List<String> args) {
        if (status == null) return "";
        String open = "v_id IN (SELECT v_id FROM bill WHERE amount>0.0001)";
        String settled = "v_id IN (SELECT b_v_id FROM bill_receipt_payment)";
        String overdue = "v_id IN (SELECT v_id FROM bill WHERE amount>0.0001 AND due_date<?)";
        String notCancelled = "ifnull(nature_of_transaction,0)<>-1";
        if (status.equals(context.getString(R.string.paid))) {
            return " AND " + notCancelled + " AND " + settled + " AND NOT " + open;
        } else if (status.equals(context.getString(R.string.unpaid))) {
            args.add(current_date());
            return " AND " + notCancelled + " AND " + open + " AND NOT " + settled + " AND NOT " + overdue;
        } else if (status.equals(context.getString(R.string.partial))) {
            return " AND " + notCancelled + " AND " + open + " AND " + settled;
        } else if (status.equals(context.getString(R.string.overdue))) {
            args.add(current_date());
            return " AND " + notCancelled + " AND " + overdue;
        } else if (status.equals(context.getString(R.string.cancelled))) {
            return " AND ifnull(nature_of_transaction,0)=-1";
        }
        return "";
    }

    /** Vouchers of a type in a date range with a payment state (see dhbStatusFilter); 50 a page from offset, -1 all. */
    public Cursor getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType(String vType, String start, String end, String status, int offset) {
        List<String> args = new ArrayList<>();
        args.add(vType == null ? "" : vType);
        args.add(start);
        args.add(end);
        String filter = dhbStatusFilter(status, args);
        return db.rawQuery("SELECT rowid AS _id, * FROM vouchers WHERE v_type=? AND date BETWEEN ? AND ?" + filter
                + " ORDER BY date DESC, v_id DESC" + dhbPage(offset), args.toArray(new String[0]));
    }

    /**
     * Vouchers of a type in a date range, narrowed by sub-type: 2 receipts from customers, 5
     * payments to suppliers, 6 expense payments, 7 income receipts, 10-13 journals with a
     * customer/supplier on the debit/credit side; other sub-types take all.
     */
    public Cursor getDetailsFromVouchersGivenVoucherTypeAndDateRange(String vType, String start, String end, int subType, int offset) {
        List<String> args = new ArrayList<>();
        args.add(vType == null ? "" : vType);
        args.add(start);
        args.add(end);
        String filter = "";
        String debtors = context.getString(R.string.group_debtors);
        String creditors = context.getString(R.string.group_creaditors);
        switch (subType) {
            case 2:
                filter = " AND credit IN (SELECT aname FROM account_detail WHERE a_type=?)";
                args.add(debtors);
                break;
            case 5:
                filter = " AND debit IN (SELECT aname FROM account_detail WHERE a_type=?)";
                args.add(creditors);
                break;
            case 6:
                filter = " AND debit IN (SELECT a.aname FROM account_detail a JOIN groups g ON g.g_name=a.a_type WHERE g.g_post IN ('t_d','pl_d'))";
                break;
            case 7:
                filter = " AND credit IN (SELECT a.aname FROM account_detail a JOIN groups g ON g.g_name=a.a_type WHERE g.g_post IN ('t_c','pl_c'))";
                break;
            case 10:
            case 11:
                filter = " AND debit IN (SELECT aname FROM account_detail WHERE a_type=?)";
                args.add(subType == 10 ? debtors : creditors);
                break;
            case 12:
            case 13:
                filter = " AND credit IN (SELECT aname FROM account_detail WHERE a_type=?)";
                args.add(subType == 12 ? debtors : creditors);
                break;
            default:
                break;
        }
        return db.rawQuery("SELECT rowid AS _id, * FROM vouchers WHERE v_type=? AND date BETWEEN ? AND ?" + filter
                + " ORDER BY date DESC, v_id DESC" + dhbPage(offset), args.toArray(new String[0]));
    }

    /** All vouchers in a date range. */
    public Cursor getDetailsFromVouchersGivenDateRange(String start, String end, int offset) {
        return db.rawQuery("SELECT rowid AS _id, * FROM vouchers WHERE date BETWEEN ? AND ? ORDER BY date DESC, v_id DESC" + dhbPage(offset),
                new String[]{start, end});
    }

    /** Vouchers in a date range that carry an item or service. */
    public Cursor getDetailsFromVouchersGivenItemNameAndDateRange(String item, String start, String end, int offset) {
        return db.rawQuery("SELECT rowid AS _id, * FROM vouchers WHERE date BETWEEN ? AND ? AND (v_id IN (SELECT v_id FROM sales WHERE item=?) "
                        + "OR v_id IN (SELECT v_id FROM purchases WHERE item=?) OR v_id IN (SELECT v_id FROM service_sales WHERE service=?)) "
                        + "ORDER BY date DESC, v_id DESC" + dhbPage(offset),
                new String[]{start, end, item, item, item});
    }

    /** Vouchers in a date range with a ledger line on a tax account. */
    public Cursor getDetailsFromVouchersGivenTaxSchemeNameAndDateRange(String taxAccount, String start, String end, int offset) {
        return db.rawQuery("SELECT rowid AS _id, * FROM vouchers WHERE date BETWEEN ? AND ? AND v_id IN (SELECT v_id FROM vouchers_all WHERE debit=? OR credit=?) "
                + "ORDER BY date DESC, v_id DESC" + dhbPage(offset), new String[]{start, end, taxAccount, taxAccount});
    }

    /** Vouchers in a date range that touch an account, on the header or on any entry. */
    public Cursor getDetailsFromCombinedVoucherTableGivenAccountNameAndDateRange(String account, String start, String end, int offset) {
        return db.rawQuery("SELECT rowid AS _id, * FROM vouchers WHERE date BETWEEN ? AND ? AND (debit=? OR credit=? OR v_id IN "
                        + "(SELECT v_id FROM vouchers_all WHERE debit=? OR credit=?) OR v_id IN (SELECT v_id FROM combined_vouchers WHERE debit=? OR credit=?)) "
                        + "ORDER BY date DESC, v_id DESC" + dhbPage(offset),
                new String[]{start, end, account, account, account, account, account, account});
    }

    /**
     * Vouchers in a date range for the day book and registers, optionally of one type, of one
     * party and made by one user (null or empty filters are not applied).
     */
    public Cursor getVoucherDetailsGivenDateRange(String start, String end, String vType, String account, String userName, int purchaseExpense) {
        StringBuilder where = new StringBuilder("date BETWEEN ? AND ?");
        List<String> args = new ArrayList<>();
        args.add(start);
        args.add(end);
        if (!dhbEmpty(vType) && (vType.equals(context.getString(R.string.v_type_sales_sr)) || vType.equals(context.getString(R.string.v_type_purchases_pr)))) {
            // the combined report types: sales with sales returns, purchases with purchase returns
            boolean sales = vType.equals(context.getString(R.string.v_type_sales_sr));
            where.append(" AND v_type IN (?,?)");
            args.add(context.getString(sales ? R.string.v_type_sales : R.string.v_type_purchase));
            args.add(context.getString(sales ? R.string.v_type_sr : R.string.v_type_pr));
        } else if (!dhbEmpty(vType)) {
            where.append(" AND v_type=?");
            args.add(vType);
        }
        if (!dhbEmpty(account)) {
            where.append(" AND (debit=? OR credit=?)");
            args.add(account);
            args.add(account);
        }
        if (!dhbEmpty(userName)) {
            where.append(" AND remarks=?");
            args.add(userName);
        }
        // the day book's finer filters: receipt from a customer (2), payment to a supplier (5),
        // expense (6: a payment to an expense account), income (7: a receipt from an income account)
        int[] groups = purchaseExpense == 2 ? new int[]{R.string.group_debtors} : purchaseExpense == 5 ? new int[]{R.string.group_creaditors}
                : purchaseExpense == 6 ? new int[]{R.string.group_direct_expenses, R.string.group_indirect_expenses, R.string.group_misc_expenses}
                : purchaseExpense == 7 ? new int[]{R.string.group_direct_income, R.string.group_indirect_income, R.string.group_misc_income} : new int[0];
        if (groups.length > 0) {
            where.append(purchaseExpense == 5 || purchaseExpense == 6 ? " AND debit" : " AND credit")
                    .append(" IN (SELECT aname FROM account_detail WHERE a_type IN (?").append(groups.length > 1 ? ",?,?" : "").append("))");
            for (int group : groups) args.add(context.getString(group));
        }
        // orders are kept in po_so_vouchers: the party in aname, the user in operator_name
        String table = !dhbEmpty(vType) && (vType.equals(context.getString(R.string.sales_order)) || vType.equals(context.getString(R.string.purchase_order2)))
                ? "v_id AS _id, *, aname AS debit, '' AS credit, operator_name AS remarks FROM po_so_vouchers" : "rowid AS _id, * FROM vouchers";
        return db.rawQuery("SELECT " + table + " WHERE " + where + " ORDER BY date, v_id", args.toArray(new String[0]));
    }

    /** Cash vouchers (a cash account on either side) in a date range. */
    public Cursor getCashInOutVch(String from, String to) {
        String cash = context.getString(R.string.group_cash);
        return db.rawQuery("SELECT rowid AS _id, v_id, debit, credit, amount, date, v_type, vch_no, narration FROM vouchers WHERE date BETWEEN ? AND ? "
                        + "AND (debit IN (SELECT aname FROM account_detail WHERE a_type=?) OR credit IN (SELECT aname FROM account_detail WHERE a_type=?)) "
                        + "AND ifnull(nature_of_transaction,0)<>-1 ORDER BY date, v_id",
                new String[]{from, to, cash, cash});
    }

    /** Vouchers of an account in a date range that raised its balance (debits for an asset) — for interest. */
    public Cursor getDebitCreditVchGivenAccNameDateRange(String account, String from, String to, boolean isAsset) {
        return db.rawQuery("SELECT a.rowid AS _id, a.v_id, a.amount, a.date, v.v_type, v.vch_no FROM vouchers_all a JOIN vouchers v ON v.v_id=a.v_id "
                        + "WHERE a." + (isAsset ? "debit" : "credit") + "=? AND a.date BETWEEN ? AND ? ORDER BY a.date, a.v_id",
                new String[]{account, from, to});
    }

    /** Dates in a range on which an account has entries, in order. */
    public List<String> getDistinctVoucherDatesGivenAccNameDateRange(String account, String from, String to) {
        return new ArrayList<>(dhbStringList("SELECT DISTINCT date FROM vouchers_all WHERE (debit=? OR credit=?) AND date BETWEEN ? AND ? ORDER BY date",
                account, account, from, to));
    }

    /** Round off posted on a voucher. */
    public double getRoundOffAmount(String vid) {
        String name = context.getString(R.string.round_off_sale);
        return dhbDouble("SELECT sum(CASE WHEN credit=? THEN amount ELSE -amount END) FROM combined_vouchers WHERE v_id=? AND (debit=? OR credit=?)",
                name, vid == null ? "" : vid, name, name);
    }

    /** Discount on sale posted on a voucher (voucher-wise discount). */
    public double getDiscountOnSaleAmount(int vid) {
        return dhbDouble("SELECT sum(amount) FROM combined_vouchers WHERE v_id=? AND debit=?", Integer.toString(vid),
                context.getString(R.string.discount_on_sale));
    }

    public double getDiscountOnSaleAmount(String vid) {
        int id;
        try {
            id = Integer.parseInt(vid == null ? "" : vid.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        return getDiscountOnSaleAmount(id);
    }

    /** Loyalty points redeemed on a sale, as an amount (the credit entry on the loyalty account). */
    public double getLoyaltyAmountByCreditFromCombineVoucher(String vid, String loyaltyAccount) {
        return Math.abs(dhbDouble("SELECT sum(amount) FROM combined_vouchers WHERE v_id=? AND credit=?", vid == null ? "" : vid,
                loyaltyAccount == null ? "" : loyaltyAccount));
    }

    public double getLoyaltyAmountByCreditFromCombineVoucher(int vid, String loyaltyAccount) {
        return getLoyaltyAmountByCreditFromCombineVoucher(Integer.toString(vid), loyaltyAccount);
    }

    /**
     * Other charges of a voucher (debit, credit, amount): the combined entries on the party's side
     * (credit is the charge for sales, debit for purchases), loyalty redemption aside.
     */
    public Cursor getAllOtherCharges(boolean isSale, String vid) {
        String loyalty = context.getString(R.string.loyalty_redeemed);
        if (isSale) {
            return db.rawQuery("SELECT c.rowid AS _id, c.debit, c.credit, c.amount FROM combined_vouchers c JOIN vouchers v ON v.v_id=c.v_id "
                    + "WHERE c.v_id=? AND c.debit=v.debit AND c.credit<>?", new String[]{vid == null ? "" : vid, loyalty});
        }
        return db.rawQuery("SELECT c.rowid AS _id, c.debit, c.credit, c.amount FROM combined_vouchers c JOIN vouchers v ON v.v_id=c.v_id "
                + "WHERE c.v_id=? AND c.credit=v.credit AND c.debit<>?", new String[]{vid == null ? "" : vid, loyalty});
    }

    /** Tax collected at source on a voucher (ledger lines on a TCS account). */
    public Cursor getTCSAsOtherCharges(String vid) {
        return db.rawQuery("SELECT rowid AS _id, debit, credit, amount FROM vouchers_all WHERE v_id=? AND (upper(credit) LIKE 'TCS%' OR upper(debit) LIKE 'TCS%')",
                new String[]{vid == null ? "" : vid});
    }

    /** Sales vouchers with an online payment reference starting with prefix ("" for all). */
    public Cursor getPaymentVouchers(String prefix) {
        return db.rawQuery("SELECT rowid AS _id, v_id, debit, credit, date, vch_no, amount AS vchAmount, payment_reference, payment_link FROM vouchers "
                        + "WHERE v_type=? AND payment_reference IS NOT NULL AND payment_reference<>'' AND payment_reference LIKE ? ORDER BY date DESC, v_id DESC",
                new String[]{context.getString(R.string.v_type_sales), (prefix == null ? "" : prefix) + "%"});
    }

    /**
     * Sales in a date range that carry a payment id (payment_link), PAID when the gateway reported
     * that payment id as successful, else PENDING.
     */
    public List<com.zalvimex.upipayments.dpopaymentstatus.VoucherModel> getPaymentGeneratedSalesVoucher(String from, String to,
                                                                                                     Map<String, com.zalvimex.upipayments.dpopaymentstatus.PaymentData> payments) {
        List<com.zalvimex.upipayments.dpopaymentstatus.VoucherModel> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT v_id, vch_no, debit, amount, date, payment_link FROM vouchers WHERE v_type=? AND date BETWEEN ? AND ? "
                        + "AND payment_link IS NOT NULL AND payment_link<>'' ORDER BY date DESC, v_id DESC",
                new String[]{context.getString(R.string.v_type_sales), from, to});
        if (c.moveToFirst()) {
            do {
                String paymentId = c.getString(5);
                com.zalvimex.upipayments.dpopaymentstatus.PaymentData data = payments == null ? null : payments.get(paymentId);
                boolean paid = data != null && "success".equalsIgnoreCase(data.getPayment_status());
                list.add(new com.zalvimex.upipayments.dpopaymentstatus.VoucherModel(c.getString(0), c.getString(1), c.getString(2),
                        c.getDouble(3), c.getString(4), paid ? "PAID" : "PENDING", paymentId));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }




    // -------- dispatch, documents, e-way bill / e-invoice, status

    /** Replaces the dispatch details (document no., dispatched through, destination) of a voucher. */
    public void updateDispatchDocDetails(String vid, String docNo, String dispatchedThrough, String destination) {
        db.delete("disptach_details", "v_id=?", new String[]{vid});
        if (dhbEmpty(docNo) && dhbEmpty(dispatchedThrough) && dhbEmpty(destination)) return;
        ContentValues cv = new ContentValues();
        cv.put("v_id", vid);
        cv.put("doc_no", docNo);
        cv.put("dispatched_through", dispatchedThrough);
        cv.put("destination", destination);
        db.insert("disptach_details", null, cv);
    }

    public Cursor getDispatchDetailsGivenVchId(String vid) {
        return db.rawQuery("SELECT rowid AS _id, * FROM disptach_details WHERE v_id=?", new String[]{vid == null ? "" : vid});
    }

    public Cursor getDispatchDetailsGivenVchId(int vid) {
        return getDispatchDetailsGivenVchId(Integer.toString(vid));
    }

    /** Replaces the attached document of a voucher, order ("poso_" + id) or item (its name). */
    public void updateReferenceDoc(String vid, String docPath) {
        if (vid == null) return;
        db.delete("reference_docs", "v_id=?", new String[]{vid});
        if (dhbEmpty(docPath)) return;
        ContentValues cv = new ContentValues();
        cv.put("v_id", vid);
        cv.put("doc_path", docPath);
        cv.put("os_type", 0);
        db.insert("reference_docs", null, cv);
    }

    public String getDocPathGivenVchId(String vid) {
        return dhbString("SELECT doc_path FROM reference_docs WHERE v_id=? ORDER BY rowid DESC LIMIT 1", vid == null ? "" : vid);
    }

    public String getDocPathGivenVchId(int vid) {
        return getDocPathGivenVchId(Integer.toString(vid));
    }

    public String getDocPathGivenVchIdForJson(String vid) {
        return getDocPathGivenVchId(vid);
    }

    public void deleteRefDoc(String vid) {
        db.delete("reference_docs", "v_id=?", new String[]{vid == null ? "" : vid});
    }

    /** E-way bill number of a voucher ("" when none); it is kept in ecom_gstin. */
    public String getEwayBillNo(String vid) {
        String no = dhbString("SELECT ecom_gstin FROM vouchers WHERE v_id=?", vid == null ? "" : vid);
        return no == null ? "" : no;
    }

    public String getEwayBillNo(int vid) {
        return getEwayBillNo(Integer.toString(vid));
    }

    public int updateEwayBillNo(String ewayBillNo, String vid) {
        ContentValues cv = new ContentValues();
        cv.put("ecom_gstin", ewayBillNo);
        return db.update("vouchers", cv, "v_id=?", new String[]{vid == null ? "" : vid});
    }

    public int updateEwayBillNoInVoucher(String vid, String ewayBillNo, String shipPincode, String transporterName, String transporterId,
                                         String vehicleNumber, String transportationMode, int distanceInKm) {
        ContentValues cv = new ContentValues();
        cv.put("ecom_gstin", ewayBillNo);
        cv.put("ship_pincode", shipPincode);
        cv.put("transporter_name", transporterName);
        cv.put("transporter_id", transporterId);
        cv.put("vehicle_number", vehicleNumber);
        cv.put("transpotation_mode", transportationMode);
        cv.put("distance_in_km", distanceInKm);
        return db.update("vouchers", cv, "v_id=?", new String[]{vid});
    }

    public int updateEInvoiceInVoucher(String vid, String ewayBillNo, String shipPincode, String transporterName, String transporterId,
                                       String vehicleNumber, String transportationMode, int distanceInKm, String buyerCity,
                                       String buyerPincode, String shipCity, String shipPincode2, String irn, String ackNo,
                                       String ackDate, String signedInvoice, String signedQrcode) {
        ContentValues cv = new ContentValues();
        cv.put("ecom_gstin", ewayBillNo);
        cv.put("transporter_name", transporterName);
        cv.put("transporter_id", transporterId);
        cv.put("vehicle_number", vehicleNumber);
        cv.put("transpotation_mode", transportationMode);
        cv.put("distance_in_km", distanceInKm);
        cv.put("buyer_city", buyerCity);
        cv.put("buyer_pincode", buyerPincode);
        cv.put("ship_city", shipCity);
        cv.put("ship_pincode", dhbEmpty(shipPincode2) ? shipPincode : shipPincode2);
        cv.put("e_invoice_irn", irn);
        cv.put("e_invoice_ack_no", ackNo);
        cv.put("e_invoice_ack_date", ackDate);
        cv.put("e_invoice_signed_invoice", signedInvoice);
        cv.put("e_invoice_signed_qrcode", signedQrcode);
        return db.update("vouchers", cv, "v_id=?", new String[]{vid});
    }

    /** Adds the sent/viewed status row of a new invoice (status 0 draft, 1 sent, 2 viewed). */
    public long insertIntoVoucherAdditionalTable(int vid, int status) {
        db.delete("voucher_additional", "v_id=?", new String[]{Integer.toString(vid)});
        ContentValues cv = new ContentValues();
        cv.put("v_id", vid);
        cv.put("status", status);
        cv.put("sent_time", 0);
        cv.put("view_time", 0);
        return db.insert("voucher_additional", null, cv);
    }

    public int getVoucherAdditionalColumnDataIntegerType(int vid, String column) {
        if (!dhbHasColumn("voucher_additional", column)) return 0;
        return dhbInt("SELECT \"" + column + "\" FROM voucher_additional WHERE v_id=?", Integer.toString(vid));
    }

    /** Sets the status of an invoice and, when non-zero, the time it was sent or viewed. */
    public void updateSentViewTime(int vid, int status, int sentTime, int viewTime) {
        if (!dhbExists("SELECT v_id FROM voucher_additional WHERE v_id=?", Integer.toString(vid))) {
            insertIntoVoucherAdditionalTable(vid, status);
        }
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        if (sentTime != 0) cv.put("sent_time", sentTime);
        if (viewTime != 0) cv.put("view_time", viewTime);
        db.update("voucher_additional", cv, "v_id=?", new String[]{Integer.toString(vid)});
    }

    // -------- recurring vouchers (repeat period codes 1 daily .. 10 two-monthly, as the list screen stores them)

    public void updateRecurringTransactionsDetails(String vid, String nextDate, int period) {
        db.delete("recurring_vouchers", "v_id=?", new String[]{vid});
        ContentValues cv = new ContentValues();
        cv.put("v_id", vid);
        cv.put("next_date", nextDate);
        cv.put("repeat_period", period);
        db.insert("recurring_vouchers", null, cv);
    }

    public void removeRecurringTransactionsDetails(String vid) {
        db.delete("recurring_vouchers", "v_id=?", new String[]{vid});
    }

    public String getNextDateForRecurringTransaction(String vid) {
        return dhbString("SELECT next_date FROM recurring_vouchers WHERE v_id=?", vid == null ? "" : vid);
    }

    /** Repeat period code of a recurring voucher (0 when it does not repeat). */
    public int getRepeatPeriodForRecurringTransaction(String vid) {
        return dhbInt("SELECT repeat_period FROM recurring_vouchers WHERE v_id=?", vid == null ? "" : vid);
    }

    /** After an entry was made from a recurring voucher, its next date moves on by one period. */
    public void updateRecurringTransactionsAfterEntry(String templateVid, int newVid) {
        Cursor c = db.rawQuery("SELECT next_date, repeat_period FROM recurring_vouchers WHERE v_id=?", new String[]{templateVid == null ? "" : templateVid});
        if (c.moveToFirst()) {
            String next = c.getString(0);
            int period = c.getInt(1);
            c.close();
            int[][] steps = {{0, 0}, {Calendar.DATE, 1}, {Calendar.DATE, 7}, {Calendar.MONTH, 1}, {Calendar.MONTH, 3}, {Calendar.MONTH, 6},
                    {Calendar.YEAR, 1}, {Calendar.DATE, 14}, {Calendar.DATE, 28}, {Calendar.DATE, 42}, {Calendar.MONTH, 2}};
            if (period > 0 && period < steps.length && next != null) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(f.parse(next));
                    cal.add(steps[period][0], steps[period][1]);
                    ContentValues cv = new ContentValues();
                    cv.put("next_date", f.format(cal.getTime()));
                    db.update("recurring_vouchers", cv, "v_id=?", new String[]{templateVid});
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        c.close();
    }

    public void updateRecurringTransactionsAfterEntry(String templateVid, String newVid) {
        updateRecurringTransactionsAfterEntry(templateVid, Integer.parseInt(newVid));
    }

    /** The recurring vouchers, next due first. */
    public Cursor getRecurringTransactionList(int offset) {
        return db.rawQuery("SELECT v.rowid AS _id, v.*, r.next_date, r.repeat_period FROM vouchers v JOIN recurring_vouchers r ON r.v_id=v.v_id "
                + "ORDER BY r.next_date, v.v_id" + dhbPage(offset), null);
    }

    // -------- loan accounts (their vouchers carry the loan's reference id in detail2)

    private String dhbLoanAccount(String refId) {
        return dhbString("SELECT aname FROM account_detail WHERE remarks1=? LIMIT 1", refId == null ? "" : refId);
    }

    /** Vouchers of a loan, oldest first, with principal and interest split of each. */
    public ArrayList<com.zalvimex.model.LoanVoucher> getLoanVouchers(String refId) {
        ArrayList<com.zalvimex.model.LoanVoucher> list = new ArrayList<>();
        if (dhbEmpty(refId)) return list;
        Cursor c = db.rawQuery("SELECT v_id, debit, credit, amount, date, ifnull(detail1,''), v_type, ifnull(vch_no,'') FROM vouchers WHERE detail2=? ORDER BY date, v_id",
                new String[]{refId});
        if (c.moveToFirst()) {
            do {
                int vid = c.getInt(0);
                double amount = c.getDouble(3);
                double principle = dhbDouble("SELECT sum(amount) FROM vouchers_all WHERE v_id=? AND debit=?", Integer.toString(vid), c.getString(1));
                if (principle == 0) principle = amount;
                list.add(new com.zalvimex.model.LoanVoucher(vid, c.getString(1), c.getString(2), amount, c.getString(4), c.getString(5),
                        c.getString(6), c.getString(7), principle, amount - principle));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /** The voucher that opened a loan: the loan account credited under the loan's reference id. */
    public Cursor getVoucherForLoanEdit(String refId) {
        String loan = dhbLoanAccount(refId);
        return db.rawQuery("SELECT rowid AS _id, * FROM vouchers WHERE detail2=? AND credit=? AND detail1=? ORDER BY v_id LIMIT 1",
                new String[]{refId == null ? "" : refId, loan == null ? "" : loan, loan == null ? "" : loan});
    }

    /** The processing charges voucher of a loan: the loan account debited under its reference id. */
    public Cursor getVoucherForProcessingLoanCharges(String refId) {
        String loan = dhbLoanAccount(refId);
        return db.rawQuery("SELECT rowid AS _id, * FROM vouchers WHERE detail2=? AND debit=? AND detail1=? ORDER BY v_id LIMIT 1",
                new String[]{refId == null ? "" : refId, loan == null ? "" : loan, loan == null ? "" : loan});
    }

    // ----------------------------------------------------------------- purchase orders / estimates (po_so_*)

    public long insertIntoPoSoVouchersTable(String aname, String date, double amount, String narration, String terms, String vchNo,
                                            String vType, int itemMode, double discount, double roundOff, double exchangeRate,
                                            double profitLoss, String operatorName) {
        ContentValues cv = new ContentValues();
        cv.put("aname", aname);
        cv.put("date", date);
        cv.put("amount", amount);
        cv.put("narration", narration);
        cv.put("terms", terms);
        cv.put("vch_no", vchNo);
        cv.put("v_type", vType);
        cv.put("item_mode", itemMode);
        cv.put("status", 0);
        cv.put("discount", discount);
        cv.put("round_off", roundOff);
        cv.put("currency_exchange_rate", exchangeRate);
        cv.put("currency_profit_loss", profitLoss);
        cv.put("operator_name", operatorName);
        return db.insert("po_so_vouchers", null, cv);
    }

    public long insertIntoPoSoItemTable(int vid, String item, double ratePerUnit, double units, double discount, String schemeName,
                                        String desc, double rateLocalCurrency, String jsonDetails) {
        ContentValues cv = new ContentValues();
        cv.put("v_id", vid);
        cv.put("item", item);
        cv.put("rate_per_unit", ratePerUnit);
        cv.put("units", units);
        cv.put("discount", discount);
        cv.put("scheme_name", schemeName);
        cv.put("desc", desc);
        cv.put("rate_local_currency", rateLocalCurrency);
        cv.put("json_details", jsonDetails);
        return db.insert("po_so_item", null, cv);
    }

    public long insertIntoPoSoTaxTable(int vid, String schemeName, double amount) {
        ContentValues cv = new ContentValues();
        cv.put("v_id", vid);
        cv.put("scheme_name", schemeName);
        cv.put("amount", amount);
        return db.insert("po_so_tax", null, cv);
    }

    public int getMaxOrderId() {
        return dhbInt("SELECT max(v_id) FROM po_so_vouchers");
    }

    public int getMaxPoSoId() {
        return getMaxOrderId();
    }

    public int getPOSOVouchersCount() {
        return dhbInt("SELECT count(*) FROM po_so_vouchers");
    }

    public Cursor getPoSoDetails(String vid) {
        return db.rawQuery("SELECT rowid AS _id, * FROM po_so_vouchers WHERE v_id=?", new String[]{vid == null ? "" : vid});
    }

    public Cursor getDetailsFromPoSoItemTable(String vid) {
        return db.rawQuery("SELECT rowid AS _id, * FROM po_so_item WHERE v_id=? ORDER BY rowid", new String[]{vid == null ? "" : vid});
    }

    public Cursor getDetailsFromPoSoItemTable(int vid) {
        return getDetailsFromPoSoItemTable(Integer.toString(vid));
    }

    public Cursor getPOSOitemsFromVid(String vid) {
        return getDetailsFromPoSoItemTable(vid);
    }

    public Cursor getDetailsFromPoSoTaxTable(int vid) {
        return db.rawQuery("SELECT rowid AS _id, * FROM po_so_tax WHERE v_id=? ORDER BY rowid", new String[]{Integer.toString(vid)});
    }

    public String getSerialOrderNo(String vid) {
        return dhbString("SELECT vch_no FROM po_so_vouchers WHERE v_id=?", vid == null ? "" : vid);
    }

    public boolean orderNoExists(String vchNo, String vType) {
        return dhbExists("SELECT v_id FROM po_so_vouchers WHERE vch_no=? AND v_type=?", vchNo == null ? "" : vchNo, vType == null ? "" : vType);
    }

    /** Number for the next order of a type, or null when none exists yet. */
    public String getMaxSerialVchNoGivenOrderType(String orderType) {
        String last = dhbString("SELECT vch_no FROM po_so_vouchers WHERE v_type=? AND vch_no IS NOT NULL AND vch_no<>'' ORDER BY v_id DESC LIMIT 1",
                orderType == null ? "" : orderType);
        return last == null ? null : getNextSerialVchNo(last);
    }

    /** Status of an order: 0 open, 1 closed. */
    public int getOrderStatus(String vid) {
        return dhbInt("SELECT status FROM po_so_vouchers WHERE v_id=?", vid == null ? "" : vid);
    }

    /** Marks an order open (0) or closed (1), e.g. once a purchase or sale was made from it. */
    public int markOpenClosed(String vid, int status, boolean isOpenClosed, DataHelper dataHelper) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        return db.update("po_so_vouchers", cv, "v_id=?", new String[]{vid == null ? "" : vid});
    }

    public int markOpenClosed(String vid, String status, boolean isOpenClosed, DataHelper dataHelper) {
        int value = 0;
        try {
            value = Integer.parseInt(status.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return markOpenClosed(vid, value, isOpenClosed, dataHelper);
    }

    /** Deletes an order with its items, taxes and attached document. */
    public void deletePurchaseSaleOrder(String vid) {
        db.delete("po_so_item", "v_id=?", new String[]{vid});
        db.delete("po_so_tax", "v_id=?", new String[]{vid});
        db.delete("reference_docs", "v_id=?", new String[]{"poso_" + vid});
        db.delete("po_so_vouchers", "v_id=?", new String[]{vid});
    }

    private void dhbRenumberOrder(String oldVid, int newVid, String vchNo) {
        ContentValues cv = new ContentValues();
        cv.put("v_id", newVid);
        if (vchNo != null) cv.put("vch_no", vchNo);
        db.update("po_so_vouchers", cv, "v_id=?", new String[]{oldVid});
        ContentValues child = new ContentValues();
        child.put("v_id", newVid);
        db.update("po_so_item", child, "v_id=?", new String[]{oldVid});
        db.update("po_so_tax", child, "v_id=?", new String[]{oldVid});
        ContentValues doc = new ContentValues();
        doc.put("v_id", "poso_" + newVid);
        db.update("reference_docs", doc, "v_id=?", new String[]{"poso_" + oldVid});
    }

    /** An edited order is saved as the newest row; this gives it back the edited order's id. */
    public void updateOrderNoAfterEdit(String editVid) {
        int maxVid = getMaxOrderId();
        if (editVid == null || Integer.toString(maxVid).equals(editVid)) return;
        dhbRenumberOrder(Integer.toString(maxVid), Integer.parseInt(editVid), null);
    }

    /** The server's id and number for an order replace the local ones. */
    public void updateOrderNoAfterApiResponse(int serverId, String localVid, String vchNo) {
        if (localVid == null) return;
        dhbRenumberOrder(localVid, serverId, vchNo);
    }

    /** Orders of a type in a date range, newest first (party in aname). */
    public Cursor getAllPurchaseSalesOrderForDateRange(String vType, String start, String end, int offset) {
        return db.rawQuery("SELECT rowid AS _id, * FROM po_so_vouchers WHERE v_type=? AND date BETWEEN ? AND ? ORDER BY date DESC, v_id DESC" + dhbPage(offset),
                new String[]{vType == null ? "" : vType, start, end});
    }

    /** Ids of the orders of a type in a date range. */
    public List<String> getVidFromPOSOVouchers(String from, String to, String vType) {
        return dhbStringList("SELECT v_id FROM po_so_vouchers WHERE v_type=? AND date BETWEEN ? AND ? ORDER BY date, v_id",
                vType == null ? "" : vType, from, to);
    }

    /** {rate, exchange rate} of the item on the party's latest order of the type ({0, 0} when none). */
    public Object[] getPreviousOrderPriceGivenItemName(String item, String party, String vType) {
        Cursor c = db.rawQuery("SELECT i.rate_per_unit, ifnull(o.currency_exchange_rate,0) FROM po_so_item i JOIN po_so_vouchers o ON o.v_id=i.v_id "
                        + "WHERE i.item=? AND o.aname=? AND o.v_type=? ORDER BY o.date DESC, o.v_id DESC LIMIT 1",
                new String[]{item == null ? "" : item, party == null ? "" : party, vType == null ? "" : vType});
        Object[] result = new Object[]{0.0, 0.0};
        if (c.moveToFirst()) {
            result = new Object[]{c.getDouble(0), c.getDouble(1)};
        }
        c.close();
        return result;
    }

    // ----------------------------------------------------------------- taxes and GST

    /** Rate of a tax scheme or tax group (a group not in the tax table adds up its components). */
    public double getTaxPercentage(String scheme) {
        if (dhbEmpty(scheme)) return 0;
        Cursor c = db.rawQuery("SELECT percentage FROM tax WHERE scheme_name=?", new String[]{scheme});
        if (c.moveToFirst()) {
            double p = c.getDouble(0);
            c.close();
            return p;
        }
        c.close();
        return dhbDouble("SELECT sum(t.percentage) FROM tax t JOIN tax_group g ON g.scheme_name=t.scheme_name WHERE g.group_name=?", scheme);
    }

    public double getTaxPercentGivenSchemeName(String scheme) {
        return dhbDouble("SELECT percentage FROM tax WHERE scheme_name=?", scheme == null ? "" : scheme);
    }

    /** Text a tax choice shows in the tax spinners: "scheme - rate%". */
    public String getTaxDetails(String scheme) {
        if (scheme == null) return null;
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(3);
        nf.setGroupingUsed(false);
        return scheme + " - " + nf.format(getTaxPercentage(scheme)) + "%";
    }

    /**
     * The tax choices for a voucher or item, as getTaxDetails texts. all true lists every scheme;
     * otherwise, for a GST company, a local invoice leaves out IGST schemes and an interstate one
     * leaves out CGST/SGST/UTGST and plain GST schemes.
     */
    public List<String> getTaxAccountDetailGivenTaxCategory(boolean all, boolean local) {
        List<String> list = new ArrayList<>();
        boolean gst = !all && isGst();
        Cursor c = db.rawQuery("SELECT scheme_name FROM tax ORDER BY rowid", null);
        if (c.moveToFirst()) {
            do {
                String scheme = c.getString(0);
                if (scheme == null) continue;
                String upper = scheme.toUpperCase(Locale.ENGLISH);
                if (gst) {
                    boolean igst = upper.startsWith("IGST@");
                    boolean localGst = upper.startsWith("GST@") || upper.startsWith("CGST@") || upper.startsWith("SGST@") || upper.startsWith("UTGST@");
                    if (local && igst) continue;
                    if (!local && localGst) continue;
                }
                list.add(getTaxDetails(scheme));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /** Tax schemes that are ledger accounts (duties and taxes), for the tax reports. */
    public Cursor getDetailsFromTaxGivenTaxCategory() {
        return db.rawQuery("SELECT t.rowid AS _id, t.* FROM tax t JOIN account_detail a ON a.aname=t.scheme_name ORDER BY t.rowid", null);
    }

    /** Adds a tax scheme; returns -1 when the name is taken. */
    public long insertIntoTaxTable(String scheme, String inputCredit, String category, double percentage, String uniqueServerId) {
        if (dhbExists("SELECT scheme_name FROM tax WHERE scheme_name=?", scheme == null ? "" : scheme)) return -1;
        ContentValues cv = new ContentValues();
        cv.put("scheme_name", scheme);
        cv.put("input_credit", inputCredit);
        cv.put("tax_category", category);
        cv.put("percentage", percentage);
        cv.put("unique_server_id", uniqueServerId);
        return db.insert("tax", null, cv);
    }

    /**
     * Creates a tax scheme at a rate and, when withAccount, its ledger account in the duties and
     * taxes group with an opening balance, dated date. An existing scheme or account is kept.
     */
    public long createTaxAccount(String scheme, double percentage, double openingBalance, String date, boolean withAccount) {
        long row = insertIntoTaxTable(scheme, "yes", "sale", percentage, null);
        if (withAccount && !accountExists(scheme)) {
            createAccount(scheme, context.getString(R.string.group_duties_taxes), openingBalance);
            ContentValues cv = new ContentValues();
            cv.put("type", "c");
            db.update("account_detail", cv, "aname=?", new String[]{scheme});
            if (date != null) change_account_creation_date(scheme, date);
        }
        return row;
    }

    // -------- tax groups

    public boolean taxGroupExists(String group) {
        return dhbExists("SELECT group_name FROM tax_group WHERE group_name=?", group == null ? "" : group);
    }

    public boolean isTaxSchemeNameIsAGroup(String scheme) {
        return taxGroupExists(scheme);
    }

    public long insertIntoTaxGroupTable(String group, String scheme, String uniqueServerId) {
        ContentValues cv = new ContentValues();
        cv.put("group_name", group);
        cv.put("scheme_name", scheme);
        cv.put("unique_server_id", uniqueServerId);
        return db.insert("tax_group", null, cv);
    }

    /** Components of a tax group (scheme_name, percentage) in the order they were added. */
    public Cursor getTaxGroupComponents(String group) {
        return db.rawQuery("SELECT g.rowid AS _id, t.scheme_name, t.percentage FROM tax AS t JOIN tax_group AS g ON t.scheme_name=g.scheme_name "
                + "WHERE g.group_name=? ORDER BY g.rowid", new String[]{group == null ? "" : group});
    }

    public Cursor findTaxGroupDetails(String group) {
        return getTaxGroupComponents(group);
    }

    /** The tax groups (their rows in the tax table). */
    public Cursor getTaxGroups() {
        return db.rawQuery("SELECT t.rowid AS _id, t.* FROM tax t WHERE t.scheme_name IN (SELECT group_name FROM tax_group) ORDER BY t.rowid", null);
    }

    /** Components of a group as text, e.g. "CGST@9% + SGST@9%". */
    public String getTaxGroupDetails(String group) {
        return TextUtils.join(" + ", dhbStringList("SELECT scheme_name FROM tax_group WHERE group_name=? ORDER BY rowid", group == null ? "" : group));
    }

    public String getGroupNameFromUniqueServerId(String uniqueServerId) {
        return dhbString("SELECT group_name FROM tax_group WHERE unique_server_id=?", uniqueServerId == null ? "" : uniqueServerId);
    }

    /** A tax group name must be given and unused by any scheme, group or account; tells the user otherwise. */
    public boolean checkTaxGrpFields(String name, Context ctx) {
        if (dhbEmpty(name)) {
            Toast.makeText(ctx, ctx.getString(R.string.tax_group), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (taxGroupExists(name) || accountExists(name) || dhbExists("SELECT scheme_name FROM tax WHERE scheme_name=?", name)) {
            Toast.makeText(ctx, ctx.getString(R.string.tax_group) + " " + ctx.getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** Whether any item, service, voucher line or order line uses the tax group. */
    public boolean taxGroupBeingUsed(String group) {
        String g = group == null ? "" : group;
        return dhbExists("SELECT 1 FROM item_measure WHERE scheme_name=? UNION SELECT 1 FROM service WHERE scheme_name=? "
                + "UNION SELECT 1 FROM sales WHERE scheme_name=? UNION SELECT 1 FROM purchases WHERE scheme_name=? "
                + "UNION SELECT 1 FROM service_sales WHERE scheme_name=? UNION SELECT 1 FROM po_so_item WHERE scheme_name=? "
                + "UNION SELECT 1 FROM voucher_tax WHERE scheme_name=?", g, g, g, g, g, g, g);
    }

    public void deleteTaxGroup(String group) {
        db.delete("tax_group", "group_name=?", new String[]{group});
        db.delete("tax", "scheme_name=?", new String[]{group});
    }

    /** Renames a tax group wherever it is used. */
    public void updateTaxGroupName(String newName, String oldName) {
        ContentValues g = new ContentValues();
        g.put("group_name", newName);
        db.update("tax_group", g, "group_name=?", new String[]{oldName});
        dhbRenameScheme(newName, oldName);
    }

    private void dhbRenameScheme(String newName, String oldName) {
        String[] tables = new String[]{"tax", "tax_group", "item_measure", "service", "sales", "purchases", "service_sales",
                "po_so_item", "po_so_tax", "voucher_tax"};
        for (String t : tables) {
            ContentValues cv = new ContentValues();
            cv.put("scheme_name", newName);
            db.update(t, cv, "scheme_name=?", new String[]{oldName});
        }
    }

    /** After a tax scheme or group was renamed on the server: every table naming it follows. */
    public void updateAllTaxTablesWithNewSchemeName(String newName, String oldName) {
        if (newName == null || oldName == null || newName.equals(oldName)) return;
        ContentValues g = new ContentValues();
        g.put("group_name", newName);
        db.update("tax_group", g, "group_name=?", new String[]{oldName});
        dhbRenameScheme(newName, oldName);
    }

    // -------- voucher taxes

    public long insertIntoVoucherTaxTable(int vid, String scheme, String incEx, double amount) {
        ContentValues cv = new ContentValues();
        cv.put("voucher_id", vid);
        cv.put("scheme_name", scheme);
        cv.put("inc_ex", incEx);
        cv.put("amount", amount);
        return db.insert("voucher_tax", null, cv);
    }

    public Cursor getDetailsFromVoucherTaxGivenVchID(int vid) {
        return db.rawQuery("SELECT rowid AS _id, * FROM voucher_tax WHERE voucher_id=?", new String[]{Integer.toString(vid)});
    }

    /** Tax lines of a voucher (tax_name, tax_amt): its ledger lines on tax schemes. */
    public Cursor getTaxDetailsFromVouchersAll(int vid, boolean isPartyRegistered) {
        return db.rawQuery("SELECT rowid AS _id, CASE WHEN credit IN (SELECT scheme_name FROM tax) THEN credit ELSE debit END AS tax_name, amount AS tax_amt "
                + "FROM vouchers_all WHERE v_id=? AND (credit IN (SELECT scheme_name FROM tax) OR debit IN (SELECT scheme_name FROM tax))", new String[]{Integer.toString(vid)});
    }

    /**
     * Tax on a subtotal at a rate, rounded to noOfDecimal; a tax group is rounded component by
     * component. GST cess (additionalCess, already per quantity) is added when the scheme carries
     * a cess component.
     */
    public double computeTaxValueFromSubtotal(String scheme, double subtotal, double percentage, String noOfDecimal, boolean isGst, double additionalCess) {
        int decimals = 2;
        try {
            decimals = Integer.parseInt(noOfDecimal == null ? "2" : noOfDecimal.trim());
        } catch (Exception ignored) {
        }
        double tax = 0;
        boolean hasCess = false;
        if (scheme != null && taxGroupExists(scheme)) {
            Cursor c = getTaxGroupComponents(scheme);
            if (c.moveToFirst()) {
                do {
                    tax += dhbRound(subtotal * c.getDouble(c.getColumnIndex("percentage")) / 100, decimals);
                    if (c.getString(c.getColumnIndex("scheme_name")).toLowerCase(Locale.ENGLISH).contains("cess")) hasCess = true;
                } while (c.moveToNext());
            }
            c.close();
        } else {
            tax = dhbRound(subtotal * percentage / 100, decimals);
            if (scheme != null && scheme.toLowerCase(Locale.ENGLISH).contains("cess")) hasCess = true;
        }
        if (additionalCess != 0 && (hasCess || !isGst)) {
            tax += additionalCess;
        }
        return dhbRound(tax, decimals);
    }

    /** Place of supply of a voucher; else the address given; null when both are empty. */
    public String findPlaceOfSupplyGivenVidAndAddress(int vid, String address) {
        String pos = dhbString("SELECT place_of_supply FROM vouchers WHERE v_id=?", Integer.toString(vid));
        if (!dhbEmpty(pos)) return pos;
        return dhbEmpty(address) ? null : address;
    }

    public String findPlaceOfSupplyGivenVidAndAddress(String vid, String address) {
        int id;
        try {
            id = Integer.parseInt(vid);
        } catch (Exception e) {
            id = -1;
        }
        return findPlaceOfSupplyGivenVidAndAddress(id, address);
    }

    /** Item and service lines of vouchers (or one voucher) with their taxable value (value less discount). */
    private Cursor dhbTaxableLines(String where, String[] args) {
        return db.rawQuery("SELECT * FROM (SELECT v_id, item, ifnull(scheme_name,'') AS scheme_name, units*sp_per_unit*(1-ifnull(discount,0)/100) AS value, 'item' AS kind FROM sales "
                + "UNION ALL SELECT v_id, item, ifnull(scheme_name,''), units*cost_per_unit*(1-ifnull(discount,0)/100), 'item' FROM purchases WHERE v_id>0 "
                + "UNION ALL SELECT v_id, service, ifnull(scheme_name,''), units*rate_per_unit*(1-ifnull(discount,0)/100), 'service' FROM service_sales) "
                + where, args);
    }

    /** Adds one taxable amount per component of a scheme (the scheme itself when it is no group). */
    private void dhbAddTaxable(HashMap<Integer, DisplayGSTR1.Gstr1Model> map, String vid, String scheme, double value) {
        List<String> parts = taxGroupExists(scheme)
                ? dhbStringList("SELECT scheme_name FROM tax_group WHERE group_name=? ORDER BY rowid", scheme) : Collections.singletonList(scheme);
        for (String part : parts) {
            DisplayGSTR1.Gstr1Model m = new DisplayGSTR1.Gstr1Model();
            m.setV_id(vid);
            m.setScheme_name(part);
            m.setTaxableValue(value);
            map.put(map.size(), m);
        }
    }

    /**
     * Taxable value of every voucher of the period by tax scheme (groups split into components):
     * the item/service lines of item-wise vouchers, and for voucher-wise ones the value behind each
     * voucher tax. Lines without tax are included (scheme "") only when withNilExempt.
     */
    public HashMap<Integer, DisplayGSTR1.Gstr1Model> findTaxableValueForEveryVIdAndTaxSchemeName(String from, String to, boolean withNilExempt) {
        HashMap<Integer, DisplayGSTR1.Gstr1Model> map = new HashMap<>();
        Cursor c = dhbTaxableLines("WHERE v_id IN (SELECT v_id FROM vouchers WHERE date BETWEEN ? AND ? AND ifnull(item_mode,0)<>1)", new String[]{from, to});
        if (c.moveToFirst()) {
            do {
                String scheme = c.getString(c.getColumnIndex("scheme_name"));
                if (scheme.isEmpty() && !withNilExempt) continue;
                dhbAddTaxable(map, c.getString(c.getColumnIndex("v_id")), scheme, c.getDouble(c.getColumnIndex("value")));
            } while (c.moveToNext());
        }
        c.close();
        Cursor t = db.rawQuery("SELECT t.voucher_id, t.scheme_name, t.amount FROM voucher_tax t JOIN vouchers v ON v.v_id=t.voucher_id WHERE v.date BETWEEN ? AND ?",
                new String[]{from, to});
        if (t.moveToFirst()) {
            do {
                double rate = getTaxPercentage(t.getString(1));
                if (rate != 0) dhbAddTaxable(map, t.getString(0), t.getString(1), t.getDouble(2) * 100 / rate);
            } while (t.moveToNext());
        }
        t.close();
        return map;
    }

    public HashMap<Integer, DisplayGSTR1.Gstr1Model> findTaxableValueForEveryVIdAndTaxSchemeNameNew(String from, String to, boolean withNilExempt) {
        return findTaxableValueForEveryVIdAndTaxSchemeName(from, to, withNilExempt);
    }

    /** Taxable value behind one tax amount of a voucher: its lines on that scheme, else amount * 100 / rate. */
    public double findTaxableValueGivenVIdAndTaxSchemeName(String vid, String scheme, double taxAmount, double rate) {
        double value = 0;
        boolean found = false;
        Cursor c = dhbTaxableLines("WHERE v_id=?", new String[]{vid == null ? "" : vid});
        if (c.moveToFirst()) {
            do {
                String s = c.getString(c.getColumnIndex("scheme_name"));
                boolean match = s.equals(scheme) || (taxGroupExists(s)
                        && dhbExists("SELECT 1 FROM tax_group WHERE group_name=? AND scheme_name=?", s, scheme == null ? "" : scheme));
                if (match) {
                    value += c.getDouble(c.getColumnIndex("value"));
                    found = true;
                }
            } while (c.moveToNext());
        }
        c.close();
        if (!found && rate != 0) value = taxAmount * 100 / rate;
        return value;
    }

    public double findTaxableValueGivenVIdAndTaxSchemeName(int vid, String scheme, double taxAmount, double rate) {
        return findTaxableValueGivenVIdAndTaxSchemeName(Integer.toString(vid), scheme, taxAmount, rate);
    }

    /** Taxable value of a whole voucher: its lines, or for a voucher-wise one its amount less its taxes. */
    public double findTaxableValueGivenVid(String vid, String vType) {
        double value = 0;
        Cursor c = dhbTaxableLines("WHERE v_id=?", new String[]{vid == null ? "" : vid});
        boolean any = c.moveToFirst();
        if (any) {
            do {
                value += c.getDouble(c.getColumnIndex("value"));
            } while (c.moveToNext());
        }
        c.close();
        if (!any) {
            value = dhbDouble("SELECT amount FROM vouchers WHERE v_id=?", vid == null ? "" : vid)
                    - dhbDouble("SELECT sum(amount) FROM voucher_tax WHERE voucher_id=? AND inc_ex<>'inc'", vid == null ? "" : vid);
        }
        return value;
    }

    /** Value of the lines of a voucher without tax (nil rated / exempt): services or items. */
    public double findTaxableValueGivenVIdForExemptItemService(int vid, boolean services, boolean unused) {
        double value = 0;
        Cursor c = dhbTaxableLines("WHERE v_id=? AND kind=?", new String[]{Integer.toString(vid), services ? "service" : "item"});
        if (c.moveToFirst()) {
            do {
                String scheme = c.getString(c.getColumnIndex("scheme_name"));
                if (scheme.isEmpty() || getTaxPercentage(scheme) == 0) value += c.getDouble(c.getColumnIndex("value"));
            } while (c.moveToNext());
        }
        c.close();
        return value;
    }

    private String[] dhbTypesOfCategory(String category) {
        if ("sale".equalsIgnoreCase(category) || context.getString(R.string.v_type_sales).equals(category)) {
            return new String[]{context.getString(R.string.v_type_sales), context.getString(R.string.v_type_sr)};
        }
        if ("purchase".equalsIgnoreCase(category) || context.getString(R.string.v_type_purchase).equals(category)) {
            return new String[]{context.getString(R.string.v_type_purchase), context.getString(R.string.v_type_pr)};
        }
        return null;
    }

    /** Ledger lines on a tax scheme in a period for sale- or purchase-side vouchers (v_id, debit, credit, amount, v_type). */
    public Cursor getDetailsFromVoucherTaxGivenTaxSchemeNameAndDateRange(String scheme, String from, String to, String category) {
        String[] types = dhbTypesOfCategory(category);
        List<String> args = new ArrayList<>(Arrays.asList(scheme, scheme, from, to));
        String typeFilter = "";
        if (types != null) {
            typeFilter = " AND v.v_type IN (?,?)";
            args.addAll(Arrays.asList(types));
        }
        return db.rawQuery("SELECT a.v_id, a.debit, a.credit, a.amount, v.v_type FROM vouchers_all a JOIN vouchers v ON v.v_id=a.v_id "
                + "WHERE (a.debit=? OR a.credit=?) AND a.date BETWEEN ? AND ?" + typeFilter + " ORDER BY a.date, a.v_id", args.toArray(new String[0]));
    }

    /** Net credit on a tax scheme in a period from vouchers other than sales, purchases and their returns. */
    public double findAdjustmentTaxAmount(String scheme, String title, String from, String to) {
        String[] t = new String[]{context.getString(R.string.v_type_sales), context.getString(R.string.v_type_sr),
                context.getString(R.string.v_type_purchase), context.getString(R.string.v_type_pr)};
        double credit = dhbDouble("SELECT sum(a.amount) FROM vouchers_all a JOIN vouchers v ON v.v_id=a.v_id WHERE a.credit=? AND a.date BETWEEN ? AND ? "
                + "AND v.v_type NOT IN (?,?,?,?)", scheme, from, to, t[0], t[1], t[2], t[3]);
        double debit = dhbDouble("SELECT sum(a.amount) FROM vouchers_all a JOIN vouchers v ON v.v_id=a.v_id WHERE a.debit=? AND a.date BETWEEN ? AND ? "
                + "AND v.v_type NOT IN (?,?,?,?)", scheme, from, to, t[0], t[1], t[2], t[3]);
        return credit - debit;
    }

    /**
     * Tax ledger rows for a category (columns v_id, date, debit, credit, amount, v_type, vch_no,
     * 'tax', narration, ref_no): ledger lines on tax schemes, optionally only of vouchers of one party.
     */
    public Cursor getDetailsFromAllVouchersTableGivenVchTypeAndDateRange(String category, String from, String to, String party) {
        return dhbTaxLedger(category, from, to, party, false);
    }

    /** As above plus the vouchers of the category with no tax line ('no_tax' rows at the voucher amount). */
    public Cursor getDetailsFromAllVouchersTableGivenVchTypeAndDateRangeIncludingNonTax(String category, String from, String to, String party) {
        return dhbTaxLedger(category, from, to, party, true);
    }

    private Cursor dhbTaxLedger(String category, String from, String to, String party, boolean withNonTax) {
        String[] types = dhbTypesOfCategory(category);
        List<String> args = new ArrayList<>(Arrays.asList(from, to));
        String filter = "";
        if (types != null) {
            filter += " AND v.v_type IN (?,?)";
            args.addAll(Arrays.asList(types));
        }
        if (!dhbEmpty(party)) {
            filter += " AND (v.debit=? OR v.credit=?)";
            args.add(party);
            args.add(party);
        }
        String sql = "SELECT a.v_id, a.date, a.debit, a.credit, a.amount, v.v_type, v.vch_no, 'tax' AS tax_type, v.narration, v.ref_no "
                + "FROM vouchers_all a JOIN vouchers v ON v.v_id=a.v_id WHERE a.date BETWEEN ? AND ?" + filter
                + " AND (a.debit IN (SELECT scheme_name FROM tax) OR a.credit IN (SELECT scheme_name FROM tax))";
        if (withNonTax) {
            args.add(from);
            args.add(to);
            if (types != null) args.addAll(Arrays.asList(types));
            if (!dhbEmpty(party)) {
                args.add(party);
                args.add(party);
            }
            sql += " UNION ALL SELECT v.v_id, v.date, v.debit, v.credit, v.amount, v.v_type, v.vch_no, 'no_tax', v.narration, v.ref_no FROM vouchers v "
                    + "WHERE v.date BETWEEN ? AND ?" + filter + " AND v.v_id NOT IN (SELECT v_id FROM vouchers_all WHERE debit IN (SELECT scheme_name FROM tax) "
                    + "OR credit IN (SELECT scheme_name FROM tax))";
        }
        return db.rawQuery("SELECT * FROM (" + sql + ") ORDER BY date, v_id", args.toArray(new String[0]));
    }

    /** Rate of each GST kind in a scheme (group components added up): {cgst, sgst, igst, cess}. */
    private double[] dhbGstRates(String scheme) {
        double[] r = new double[4];
        List<String> parts = taxGroupExists(scheme)
                ? dhbStringList("SELECT scheme_name FROM tax_group WHERE group_name=? ORDER BY rowid", scheme) : Collections.singletonList(scheme);
        for (String part : parts) {
            if (part == null) continue;
            double p = getTaxPercentage(part);
            String u = part.toUpperCase(Locale.ENGLISH);
            if (u.contains("CESS")) r[3] += p;
            else if (u.startsWith("IGST")) r[2] += p;
            else if (u.startsWith("CGST")) r[0] += p;
            else if (u.startsWith("SGST") || u.startsWith("UTGST")) r[1] += p;
            else if (u.startsWith("GST")) {
                r[0] += p / 2;
                r[1] += p / 2;
            }
        }
        return r;
    }

    /** Item and service lines of the vouchers of a type in a period, with their GST split, by v_id. */
    public HashMap<Integer, ArrayList<com.zalvimex.model.SalesItemModel>> getItemTaxDetailsOfGivenDateRange(String from, String to, String vType) {
        HashMap<Integer, ArrayList<com.zalvimex.model.SalesItemModel>> map = new HashMap<>();
        Cursor c = db.rawQuery("SELECT * FROM (SELECT s.v_id, v.date, 'item' AS mode, s.item, s.sp_per_unit AS rate, s.\"desc\", s.units, ifnull(s.discount,0) AS discount, "
                        + "ifnull(s.scheme_name,'') AS scheme_name, s.rowid AS r FROM sales s JOIN vouchers v ON v.v_id=s.v_id WHERE v.v_type=? AND v.date BETWEEN ? AND ? "
                        + "UNION ALL SELECT s.v_id, v.date, 'service', s.service, s.rate_per_unit, s.\"desc\", s.units, ifnull(s.discount,0), ifnull(s.scheme_name,''), s.rowid "
                        + "FROM service_sales s JOIN vouchers v ON v.v_id=s.v_id WHERE v.v_type=? AND v.date BETWEEN ? AND ?) ORDER BY v_id, mode, r",
                new String[]{vType, from, to, vType, from, to});
        if (c.moveToFirst()) {
            do {
                int vid = c.getInt(0);
                double rate = c.getDouble(4), units = c.getDouble(6), disc = c.getDouble(7);
                double gross = rate * units;
                double discountAmt = gross * disc / 100;
                double taxable = gross - discountAmt;
                double[] r = dhbGstRates(c.getString(8));
                com.zalvimex.model.SalesItemModel m = new com.zalvimex.model.SalesItemModel(vid, c.getString(1), c.getString(2), c.getString(3),
                        rate, c.getString(5), units, disc, c.getString(8), taxable, discountAmt,
                        taxable * r[0] / 100, taxable * r[1] / 100, taxable * r[2] / 100, taxable * r[3] / 100, r[0], r[1], r[2], r[3]);
                ArrayList<com.zalvimex.model.SalesItemModel> list = map.get(vid);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(vid, list);
                }
                list.add(m);
            } while (c.moveToNext());
        }
        c.close();
        return map;
    }

    /**
     * For every voucher of a period: the registration type of its party (the party account's GST
     * registration type in remarks) and its place of supply (buyer GSTIN, else the party's GSTIN,
     * else the voucher's place of supply).
     */
    public HashMap<Integer, com.zalvimex.model.AccTypeForGSTR3B> getAccTypeForGSTR3BHashMap(String from, String to) {
        HashMap<Integer, com.zalvimex.model.AccTypeForGSTR3B> map = new HashMap<>();
        Cursor c = db.rawQuery("SELECT v.v_id, ifnull(v.taxRegNo,''), ifnull(v.place_of_supply,''), ifnull(d.remarks,''), ifnull(d.tax_regn,''), "
                + "ifnull(cr.remarks,''), ifnull(cr.tax_regn,''), v.v_type FROM vouchers v LEFT JOIN account_detail d ON d.aname=v.debit "
                + "LEFT JOIN account_detail cr ON cr.aname=v.credit WHERE v.date BETWEEN ? AND ?", new String[]{from, to});
        if (c.moveToFirst()) {
            do {
                boolean debitParty = dhbDebitCarriesTotal(c.getString(7));
                String remark = debitParty ? c.getString(3) : c.getString(5);
                String gstin = debitParty ? c.getString(4) : c.getString(6);
                com.zalvimex.model.AccTypeForGSTR3B a = new com.zalvimex.model.AccTypeForGSTR3B();
                a.setRemark(remark);
                String pos = !c.getString(1).isEmpty() ? c.getString(1) : (!gstin.isEmpty() ? gstin : c.getString(2));
                a.setPos(pos);
                map.put(c.getInt(0), a);
            } while (c.moveToNext());
        }
        c.close();
        return map;
    }

    // ----------------------------------------------------------------- items, services, units

    public boolean itemExists(String item) {
        return dhbExists("SELECT item FROM item_measure WHERE item=?", item == null ? "" : item);
    }

    public boolean serviceExists(String service) {
        return dhbExists("SELECT service_name FROM service WHERE service_name=?", service == null ? "" : service);
    }

    /** Whether a name is a service rather than a stock item. */
    public boolean itemIsService(String name) {
        return name != null && !itemExists(name) && serviceExists(name);
    }

    public int getNoOfItems() {
        return dhbInt("SELECT count(*) FROM item_measure");
    }

    /** Number of items and services. */
    public int getItemServiceCount() {
        return dhbInt("SELECT (SELECT count(*) FROM item_measure) + (SELECT count(*) FROM service)");
    }

    public long insertItem(String item, String itemDesc, String unitsName, int subcategoryId, String sku, String barcode,
                           double defaultSellingPrice, double defaultPurchasePrice, double defaultDiscountPercent, String schemeName,
                           double mrp, double additionalCess, double reorderQty, double rate1, double rate2, double rate3, double rate4,
                           String uniqueServerId, double rate5, double rate6, double rate7, int enableSecondryScheme,
                           double secondrySchemeLimit, String secondrySchemeName, int enableBatching, String invDetail2,
                           int rrpTaxType, String itemClsCd, String origin, String taxType) {
        if (item == null || itemExists(item)) return -1;
        ContentValues cv = new ContentValues();
        cv.put("item", item.trim());
        cv.put("item_desc", itemDesc);
        cv.put("units_name", unitsName);
        cv.put("item_subcategory_id", subcategoryId > 0 ? subcategoryId : 1);
        cv.put("status", 1);
        cv.put("sku", sku);
        cv.put("barcode", barcode);
        cv.put("defaultsellingprice", defaultSellingPrice);
        cv.put("defaultpurchaseprice", defaultPurchasePrice);
        cv.put("defaultdiscountpercent", defaultDiscountPercent);
        cv.put("scheme_name", schemeName);
        cv.put("mrp", mrp);
        cv.put("additional_cess", additionalCess);
        cv.put("reorder_qty", reorderQty);
        cv.put("rate1", rate1);
        cv.put("rate2", rate2);
        cv.put("rate3", rate3);
        cv.put("rate4", rate4);
        cv.put("unique_server_id", uniqueServerId);
        cv.put("rate5", rate5);
        cv.put("rate6", rate6);
        cv.put("rate7", rate7);
        cv.put("enable_secondry_scheme", enableSecondryScheme);
        cv.put("secondry_scheme_limit", secondrySchemeLimit);
        cv.put("secondry_scheme_name", secondrySchemeName);
        cv.put("enable_batching", enableBatching);
        cv.put("invDetail2", invDetail2);
        cv.put("rrp_tax_type", rrpTaxType);
        cv.put("itemClsCd", itemClsCd);
        cv.put("origin", origin);
        cv.put("tax_type", taxType);
        return db.insert("item_measure", null, cv);
    }

    public long insertItem(String item, String itemDesc, String unitsName, int subcategoryId, String sku, String barcode,
                           double defaultSellingPrice, double defaultPurchasePrice, double defaultDiscountPercent, String schemeName,
                           double mrp, double additionalCess, double reorderQty, double rate1, double rate2, double rate3, double rate4,
                           String uniqueServerId) {
        return insertItem(item, itemDesc, unitsName, subcategoryId, sku, barcode, defaultSellingPrice, defaultPurchasePrice,
                defaultDiscountPercent, schemeName, mrp, additionalCess, reorderQty, rate1, rate2, rate3, rate4, uniqueServerId,
                0, 0, 0, 0, 0, "", 0, "", 0, "", "", "");
    }

    /**
     * A purchases row: an item's opening stock (v_id -1) or a purchase line, with its warehouse and
     * batch details (null when not used).
     */
    public long insertIntoPurchases(int vid, String date, String item, double costPerUnit, double units, String wName, String batch,
                                    String brand, String mfgDate, String expDate, String weight, String height, String count) {
        ContentValues cv = new ContentValues();
        cv.put("v_id", vid);
        cv.put("date", date);
        cv.put("item", item);
        cv.put("cost_per_unit", costPerUnit);
        cv.put("units", units);
        cv.put("w_name", wName);
        cv.put("batch", batch);
        cv.put("brand", brand);
        cv.put("mfg_date", mfgDate);
        cv.put("exp_date", expDate);
        cv.put("weight", dhbParse(weight));
        cv.put("height", dhbParse(height));
        cv.put("count", (int) dhbParse(count));
        return db.insert("purchases", null, cv);
    }

    private static double dhbParse(String s) {
        if (s == null) return 0;
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public long insertService(String name, String desc, String unitsName, String schemeName, String sku, String remarks) {
        if (name == null || serviceExists(name)) return -1;
        ContentValues cv = new ContentValues();
        cv.put("service_name", name);
        cv.put("service_desc", desc);
        cv.put("units_name", unitsName);
        cv.put("scheme_name", schemeName);
        cv.put("sku", sku);
        cv.put("remarks", remarks);
        return db.insert("service", null, cv);
    }

    public long insertServiceSalesDetails(int vid, String service, double ratePerUnit, double units, double discount, String schemeName,
                                          String desc, double mrp, double rateLocalCurrency) {
        ContentValues cv = new ContentValues();
        cv.put("v_id", vid);
        cv.put("service", service);
        cv.put("rate_per_unit", ratePerUnit);
        cv.put("units", units);
        cv.put("discount", discount);
        cv.put("scheme_name", schemeName);
        cv.put("desc", desc);
        cv.put("mrp", mrp);
        cv.put("rate_local_currency", rateLocalCurrency);
        return db.insert("service_sales", null, cv);
    }

    /** Stock items with their units left today (result), active ("1"), inactive ("0") or all ("-1"). */
    public Cursor getInventoryItemsList(String status, String orderBy) {
        String where = "-1".equals(status) || status == null ? "" : " WHERE ifnull(i.status,1)=" + ("0".equals(status) ? "0" : "1");
        String today = current_date();
        String sql = "SELECT i.rowid AS _id, i.*, i.item_desc AS \"desc\", "
                + "(ifnull((SELECT sum(units) FROM purchases p WHERE p.item=i.item AND (p.date<=? OR p.v_id=-1)),0) - "
                + "ifnull((SELECT sum(units) FROM sales s WHERE s.item=i.item AND s.date<=?),0)) AS result FROM item_measure i" + where + " ";
        String order = dhbEmpty(orderBy) || !orderBy.trim().toUpperCase(Locale.ENGLISH).startsWith("ORDER BY")
                ? "ORDER BY i.item COLLATE NOCASE" : orderBy.trim().replaceAll(";$", "");
        return db.rawQuery(sql + order, new String[]{today, today});
    }

    public Cursor getInventoryItemsList(String status) {
        return getInventoryItemsList(status, null);
    }

    /** Names of the active stock items. */
    public List<String> getInventoryItemsList() {
        return dhbStringList("SELECT item FROM item_measure WHERE ifnull(status,1)=1 ORDER BY item COLLATE NOCASE");
    }

    /** Names of every stock item, active or not. */
    public List<String> getAllInventoryItemsList() {
        return dhbStringList("SELECT item FROM item_measure ORDER BY item COLLATE NOCASE");
    }

    public List<String> getServiceList() {
        return dhbStringList("SELECT service_name FROM service ORDER BY service_name COLLATE NOCASE");
    }

    /** The item_measure row of an item. */
    public Cursor getItemDetails(String item) {
        return db.rawQuery("SELECT rowid AS _id, * FROM item_measure WHERE item=?", new String[]{item == null ? "" : item});
    }

    public String getItemDescription(String item) {
        return dhbString("SELECT item_desc FROM item_measure WHERE item=?", item == null ? "" : item);
    }

    public String getServiceDescription(String service) {
        return dhbString("SELECT service_desc FROM service WHERE service_name=?", service == null ? "" : service);
    }

    public String getItemSKU(String item) {
        return dhbString("SELECT sku FROM item_measure WHERE item=?", item == null ? "" : item);
    }

    public String getServiceSKU(String service) {
        return dhbString("SELECT sku FROM service WHERE service_name=?", service == null ? "" : service);
    }

    public String getServiceSchemeName(String service) {
        return dhbString("SELECT scheme_name FROM service WHERE service_name=?", service == null ? "" : service);
    }

    /** Default tax scheme of an item (isItem) or service; "" when none. */
    public String getDefaultTaxAccountOfItem(String name, boolean isItem) {
        String s = isItem ? dhbString("SELECT scheme_name FROM item_measure WHERE item=?", name == null ? "" : name)
                : getServiceSchemeName(name);
        return s == null ? "" : s;
    }

    public double getDefaultSalePriceOfItem(String item) {
        return dhbDouble("SELECT defaultsellingprice FROM item_measure WHERE item=?", item == null ? "" : item);
    }

    public double getDefaultPurchasePriceOfItem(String item) {
        return dhbDouble("SELECT defaultpurchaseprice FROM item_measure WHERE item=?", item == null ? "" : item);
    }

    public double getDefaultDiscountOfItem(String item) {
        return dhbDouble("SELECT defaultdiscountpercent FROM item_measure WHERE item=?", item == null ? "" : item);
    }

    /** Additional cess (per unit) of an item. */
    public double returnAdditionalCessForItem(String item) {
        return dhbDouble("SELECT additional_cess FROM item_measure WHERE item=?", item == null ? "" : item);
    }

    public int getItemBatchEnable(String item) {
        return dhbInt("SELECT enable_batching FROM item_measure WHERE item=?", item == null ? "" : item);
    }

    /** One item column as text (defaultValue when missing). */
    public String getItemColumnValue(String item, String column, String defaultValue) {
        if (item == null || !dhbHasColumn("item_measure", column)) return defaultValue;
        String v = dhbString("SELECT \"" + column + "\" FROM item_measure WHERE item=?", item);
        return v == null ? defaultValue : v;
    }

    public int getItemColumnValue(String item, String column, int defaultValue) {
        if (item == null || !dhbHasColumn("item_measure", column)
                || !dhbExists("SELECT 1 FROM item_measure WHERE item=? AND \"" + column + "\" IS NOT NULL", item)) return defaultValue;
        return dhbInt("SELECT \"" + column + "\" FROM item_measure WHERE item=?", item);
    }

    public double getItemColumnValue(String item, String column, double defaultValue) {
        if (item == null || !dhbHasColumn("item_measure", column)
                || !dhbExists("SELECT 1 FROM item_measure WHERE item=? AND \"" + column + "\" IS NOT NULL", item)) return defaultValue;
        return dhbDouble("SELECT \"" + column + "\" FROM item_measure WHERE item=?", item);
    }

    /** One numeric item column (a pricing level such as rate1); 0 when missing. */
    public double getItemColumnValue(String item, String column) {
        return getItemColumnValue(item, column, 0.0);
    }

    public String getServiceColumnValue(String service, String column, String defaultValue) {
        if (service == null || !dhbHasColumn("service", column)) return defaultValue;
        String v = dhbString("SELECT \"" + column + "\" FROM service WHERE service_name=?", service);
        return v == null ? defaultValue : v;
    }

    public int getServiceColumnValue(String service, String column, int defaultValue) {
        if (service == null || !dhbHasColumn("service", column)
                || !dhbExists("SELECT 1 FROM service WHERE service_name=? AND \"" + column + "\" IS NOT NULL", service)) return defaultValue;
        return dhbInt("SELECT \"" + column + "\" FROM service WHERE service_name=?", service);
    }

    /** Item's name before a rename from the server (looked up by its server id). */
    public String getOldItemName(String uniqueServerId) {
        return dhbString("SELECT item FROM item_measure WHERE unique_server_id=?", uniqueServerId == null ? "" : uniqueServerId);
    }

    public String getOldServiceName(String uniqueServerId) {
        return dhbString("SELECT service_name FROM service WHERE unique_server_id=?", uniqueServerId == null ? "" : uniqueServerId);
    }

    public boolean isItemAlreadyHaveBarcode(String item) {
        String b = dhbString("SELECT barcode FROM item_measure WHERE item=?", item == null ? "" : item);
        return !dhbEmpty(b);
    }

    public int updateBarcode(String item, String barcode) {
        ContentValues cv = new ContentValues();
        cv.put("barcode", barcode);
        return db.update("item_measure", cv, "item=?", new String[]{item});
    }

    /** Activates (true) or deactivates an item. */
    public int updateItemStatus(String item, Boolean active) {
        ContentValues cv = new ContentValues();
        cv.put("status", active != null && active ? 1 : 0);
        return db.update("item_measure", cv, "item=?", new String[]{item});
    }

    /** Date of an item's opening stock row (its creation), or null. */
    public String getItemCreationDate(String item) {
        return dhbString("SELECT min(date) FROM purchases WHERE item=? AND v_id=-1", item == null ? "" : item);
    }

    /** Opening stock rows of an item (units, cost_per_unit, w_name and batch details). */
    public Cursor getOpeningDetailsFromPurchasesGivenItemName(String item) {
        return db.rawQuery("SELECT rowid AS _id, * FROM purchases WHERE item=? AND v_id=-1 ORDER BY rowid", new String[]{item == null ? "" : item});
    }

    /** Names and barcodes of the active items that have a barcode: {names, barcodes}. */
    public Object[] getInventoryItemForBarcodeScanning() {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> barcodes = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT item, barcode FROM item_measure WHERE ifnull(status,1)=1 AND barcode IS NOT NULL AND barcode<>'' ORDER BY item", null);
        if (c.moveToFirst()) {
            do {
                names.add(c.getString(0));
                barcodes.add(c.getString(1));
            } while (c.moveToNext());
        }
        c.close();
        return new Object[]{names, barcodes};
    }

    public Cursor getItemOnlyByBarcode(String barcode) {
        return db.rawQuery("SELECT rowid AS _id, * FROM item_measure WHERE barcode=?", new String[]{barcode == null ? "" : barcode});
    }

    /** Reorder level of the items that have one: item to reorder quantity. */
    public HashMap<String, Double> getItemAboutToFinishHashMap() {
        HashMap<String, Double> map = new HashMap<>();
        Cursor c = db.rawQuery("SELECT item, reorder_qty FROM item_measure WHERE ifnull(reorder_qty,0)>0", null);
        if (c.moveToFirst()) {
            do {
                map.put(c.getString(0), c.getDouble(1));
            } while (c.moveToNext());
        }
        c.close();
        return map;
    }

    /** Active items whose units left today are at or below their reorder level: item, units left. */
    public Cursor getItemAboutFinish() {
        String today = current_date();
        return db.rawQuery("SELECT item, units_left FROM (SELECT i.item, i.reorder_qty, "
                + "ifnull((SELECT sum(p.units) FROM purchases p WHERE p.item=i.item AND (p.date<=? OR p.v_id=-1)),0) - "
                + "ifnull((SELECT sum(s.units) FROM sales s WHERE s.item=i.item AND s.date<=?),0) AS units_left "
                + "FROM item_measure i WHERE ifnull(i.reorder_qty,0)>0 AND ifnull(i.status,1)=1) WHERE units_left<=reorder_qty ORDER BY units_left",
                new String[]{today, today});
    }

    /** Unit symbol of every item and service, by name. */
    public HashMap<String, String> getItemAndServiceUomHashMap() {
        HashMap<String, String> map = new HashMap<>();
        Cursor c = db.rawQuery("SELECT i.item, ifnull(u.symbol,'') FROM item_measure i LEFT JOIN units_measure u ON u.units_name=i.units_name "
                + "UNION ALL SELECT s.service_name, ifnull(u.symbol,'') FROM service s LEFT JOIN units_measure u ON u.units_name=s.units_name", null);
        if (c.moveToFirst()) {
            do {
                map.put(c.getString(0), c.getString(1));
            } while (c.moveToNext());
        }
        c.close();
        return map;
    }

    /** An item as the server expects it for an update, with its status. */
    public com.google.gson.JsonObject getItems(Context ctx, String item, int status) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        Cursor c = db.rawQuery("SELECT i.*, ifnull(s.subcategory_name,'') AS subcategory, ifnull(c.category_name,'') AS category FROM item_measure i "
                + "LEFT JOIN item_subcategory s ON s.subcategory_id=i.item_subcategory_id LEFT JOIN item_category c ON c.category_id=s.category_id "
                + "WHERE i.item=?", new String[]{item == null ? "" : item});
        if (c.moveToFirst()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                String name = c.getColumnName(i);
                switch (c.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        o.addProperty(name, c.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        o.addProperty(name, c.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        break;
                    default:
                        o.addProperty(name, c.getString(i));
                        break;
                }
            }
            o.addProperty("doc_path", getDocPathGivenVchId(item));
        }
        c.close();
        o.addProperty("status", status);
        return o;
    }

    // -------- units of measure

    public boolean unitExists(String unitsName) {
        return dhbExists("SELECT units_name FROM units_measure WHERE units_name=?", unitsName == null ? "" : unitsName);
    }

    public long createUnitOfMeasure(String unitsName, String symbol, String uqc) {
        if (unitExists(unitsName)) return -1;
        ContentValues cv = new ContentValues();
        cv.put("units_name", unitsName);
        cv.put("symbol", symbol);
        cv.put("uqc", uqc);
        cv.put("isSimpleUnit", 0);
        cv.put("conversion", 1);
        return db.insert("units_measure", null, cv);
    }

    /** Unit names; onlySimple leaves out compound units (for choosing a second unit). */
    public List<String> getUnitsOfMeasure(boolean onlySimple) {
        return dhbStringList("SELECT units_name FROM units_measure" + (onlySimple ? " WHERE ifnull(isSimpleUnit,0)=0" : "") + " ORDER BY units_name COLLATE NOCASE");
    }

    public String getUnitOfMeasureGivenItem(String item) {
        return dhbString("SELECT units_name FROM item_measure WHERE item=?", item == null ? "" : item);
    }

    /** Unit symbol of an item (or of a service of that name); "" when none. */
    public String getSymbol(String item) {
        String s = dhbString("SELECT u.symbol FROM item_measure i JOIN units_measure u ON u.units_name=i.units_name WHERE i.item=?", item == null ? "" : item);
        if (s == null) s = dhbString("SELECT u.symbol FROM service s JOIN units_measure u ON u.units_name=s.units_name WHERE s.service_name=?", item == null ? "" : item);
        return s == null ? "" : s;
    }

    /** Unit symbol of a service; the generic units label when it has none. */
    public String getServiceSymbol(String service) {
        String s = dhbString("SELECT u.symbol FROM service s JOIN units_measure u ON u.units_name=s.units_name WHERE s.service_name=?",
                service == null ? "" : service);
        return dhbEmpty(s) ? context.getString(R.string.units) : s;
    }

    /** {main symbol, second symbol, conversion (second units in one main unit)} of a compound item unit, or null. */
    private Object[] dhbCompound(String item) {
        Cursor c = db.rawQuery("SELECT u.symbol, ifnull(u2.symbol, u.second_unit), ifnull(u.conversion,0) FROM item_measure i JOIN units_measure u ON u.units_name=i.units_name "
                + "LEFT JOIN units_measure u2 ON u2.units_name=u.second_unit WHERE i.item=? AND ifnull(u.isSimpleUnit,0)=1", new String[]{item == null ? "" : item});
        Object[] r = null;
        if (c.moveToFirst() && c.getDouble(2) > 0) {
            r = new Object[]{c.getString(0), c.getString(1), c.getDouble(2)};
        }
        c.close();
        return r;
    }

    /** 1 when an item's unit is compound (a main unit made of second units), else 0. */
    public int getCompoundUnit(String item) {
        return dhbCompound(item) == null ? 0 : 1;
    }

    /**
     * A quantity of an item in words: {descriptive text (e.g. "2 box - 6 pcs" for a compound unit,
     * else "2.5 kg"), the number, the unit symbol}. withSymbol adds the symbol to the descriptive text.
     */
    public String[] convertDecimalUnitsToHyphen(String item, double qty, boolean withSymbol, boolean unused1, boolean unused2, NumberFormat nf) {
        NumberFormat f = nf != null ? nf : NumberFormat.getNumberInstance();
        String symbol = getSymbol(item);
        Object[] compound = dhbCompound(item);
        String plain = f.format(qty);
        if (compound == null) {
            return new String[]{withSymbol && !symbol.isEmpty() ? plain + " " + symbol : plain, plain, symbol};
        }
        double conversion = (Double) compound[2];
        boolean negative = qty < 0;
        double abs = Math.abs(qty);
        long main = (long) Math.floor(abs + 1e-9);
        double rest = dhbRound((abs - main) * conversion, 6);
        StringBuilder sb = new StringBuilder();
        if (negative) sb.append("-");
        sb.append(main).append(" ").append(compound[0] == null ? "" : compound[0]);
        if (rest != 0) {
            sb.append(" - ").append(f.format(rest)).append(" ").append(compound[1] == null ? "" : compound[1]);
        }
        return new String[]{sb.toString().trim(), plain, symbol};
    }

    /** A quantity typed as "main-second" (e.g. "2-6") in the main unit of a compound item (2.5). */
    public double convertHyphenUnitsToDecimal(String item, String text) {
        if (text == null || text.trim().isEmpty()) return 0;
        Object[] compound = dhbCompound(item);
        String[] parts = text.trim().split("-", 2);
        double main = getDoubleValueWithoutConvert(parts[0]);
        if (parts.length < 2 || compound == null) return main;
        double second = getDoubleValueWithoutConvert(parts[1]);
        return main + second / (Double) compound[2];
    }


    // -------- multiple discounts ("10%+5+2%": percentages end with %, fixed amounts do not)

    public String codeMultiDiscount(double value1, boolean isPercent1, double value2, boolean isPercent2, double value3, boolean isPercent3) {
        double[] values = {value1, value2, value3};
        boolean[] percent = {isPercent1, isPercent2, isPercent3};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            if (values[i] == 0) continue;
            if (sb.length() > 0) sb.append("+");
            String v = values[i] == Math.rint(values[i]) ? Long.toString((long) values[i]) : Double.toString(values[i]);
            sb.append(v).append(percent[i] ? "%" : "");
        }
        return sb.toString();
    }

    /**
     * Decodes a multiple discount: {combined percentage of the percent parts, total of the fixed
     * parts, display text, then (isPercent, value) of discounts 1 to 3}.
     */
    public Object[] decodeMultiDiscount(String code) {
        Object[] r = new Object[]{0.0, 0.0, "", true, 0.0, true, 0.0, true, 0.0};
        if (code == null || code.trim().isEmpty()) return r;
        String[] parts = code.trim().split("\\+");
        double remaining = 1, fixed = 0;
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.isEmpty()) continue;
            boolean isPercent = p.endsWith("%");
            double v = getDoubleValueWithoutConvert(isPercent ? p.substring(0, p.length() - 1) : p);
            if (isPercent) remaining *= (1 - v / 100);
            else fixed += v;
            shown.add(p);
            if (i < 3) {
                r[3 + 2 * i] = isPercent;
                r[4 + 2 * i] = v;
            }
        }
        r[0] = dhbRound((1 - remaining) * 100, 6);
        r[1] = fixed;
        r[2] = TextUtils.join(" + ", shown);
        return r;
    }

    // -------- item categories

    public List<String> getItemCategories() {
        return dhbStringList("SELECT category_name FROM item_category ORDER BY category_id");
    }

    public List<String> getItemSubCategoriesForGivenItemCategory(String category) {
        return dhbStringList("SELECT s.subcategory_name FROM item_subcategory s JOIN item_category c ON c.category_id=s.category_id "
                + "WHERE c.category_name=? ORDER BY s.subcategory_id", category == null ? "" : category);
    }

    public ArrayList<String> getItemCategoryByName(String category) {
        return new ArrayList<>(getItemSubCategoriesForGivenItemCategory(category));
    }

    public long createItemCategory(String name, String uniqueServerId) {
        ContentValues cv = new ContentValues();
        cv.put("category_name", name);
        cv.put("unique_server_id", uniqueServerId);
        return db.insert("item_category", null, cv);
    }

    /** Adds a subcategory under a category; 0 when the category does not exist. */
    public long createItemSubCategory(String name, String category, String uniqueServerId) {
        int categoryId = getCategoryIndex(category);
        if (categoryId == -1) return 0;
        ContentValues cv = new ContentValues();
        cv.put("subcategory_name", name);
        cv.put("category_id", categoryId);
        cv.put("unique_server_id", uniqueServerId);
        return db.insert("item_subcategory", null, cv);
    }

    /** Id of a category, or -1. */
    public int getCategoryIndex(String category) {
        Cursor c = db.rawQuery("SELECT category_id FROM item_category WHERE category_name=?", new String[]{category == null ? "" : category});
        int id = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return id;
    }

    /** Id of a subcategory by name, or -1. */
    public int getSubCategoryIndex(String subcategory) {
        Cursor c = db.rawQuery("SELECT subcategory_id FROM item_subcategory WHERE subcategory_name=?", new String[]{subcategory == null ? "" : subcategory});
        int id = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return id;
    }

    /** Id of a subcategory within a category (-1 when either is unknown). */
    public int getSubCategoryIdGivenCategoryNameAndSubCategoryName(String category, String subcategory) {
        Cursor c = db.rawQuery("SELECT subcategory_id FROM item_subcategory WHERE subcategory_name = ? AND category_id = "
                + "(SELECT category_id FROM item_category WHERE category_name = ?)", new String[]{subcategory == null ? "" : subcategory, category == null ? "" : category});
        int id = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return id;
    }

    public String getcategoryNameGivenSubCategoryId(int subcategoryId) {
        return dhbString("SELECT c.category_name FROM item_subcategory s JOIN item_category c ON c.category_id=s.category_id WHERE s.subcategory_id=?",
                Integer.toString(subcategoryId));
    }

    public String getCategoryUniqeServerId(String category) {
        return dhbString("SELECT unique_server_id FROM item_category WHERE category_name=?", category == null ? "" : category);
    }

    public String getSubCategoryUniqeServerId(String subcategory) {
        return dhbString("SELECT unique_server_id FROM item_subcategory WHERE subcategory_name=?", subcategory == null ? "" : subcategory);
    }

    public boolean updateItemCategoryName(String newName, String oldName) {
        ContentValues cv = new ContentValues();
        cv.put("category_name", newName);
        return db.update("item_category", cv, "category_name=?", new String[]{oldName}) > 0;
    }

    public boolean updateItemSubcategoryName(String newName, String oldName, String category) {
        ContentValues cv = new ContentValues();
        cv.put("subcategory_name", newName);
        return db.update("item_subcategory", cv, "subcategory_name=? AND category_id=?",
                new String[]{oldName, Integer.toString(getCategoryIndex(category))}) > 0;
    }

    /** Deletes a category that has no items (its subcategories go with it). */
    public boolean deleteItemCategory(String category) {
        int id = getCategoryIndex(category);
        if (id == -1) return false;
        if (dhbExists("SELECT 1 FROM item_measure WHERE item_subcategory_id IN (SELECT subcategory_id FROM item_subcategory WHERE category_id=?)",
                Integer.toString(id))) return false;
        db.delete("item_subcategory", "category_id=?", new String[]{Integer.toString(id)});
        return db.delete("item_category", "category_id=?", new String[]{Integer.toString(id)}) > 0;
    }

    /** Deletes a subcategory that has no items. */
    public boolean deleteItemSubcategory(String subcategory) {
        int id = getSubCategoryIndex(subcategory);
        if (id == -1) return false;
        if (dhbExists("SELECT 1 FROM item_measure WHERE item_subcategory_id=?", Integer.toString(id))) return false;
        return db.delete("item_subcategory", "subcategory_id=?", new String[]{Integer.toString(id)}) > 0;
    }

    /** Removes the default category a new company starts with (before the server's are loaded). */
    public void deleteDefaultCategory() {
        db.delete("item_category", "category_id=1", null);
    }

    public void deleteDefaultSubCategory() {
        db.delete("item_subcategory", "subcategory_id=1", null);
    }

    /** Gives a category the id the server assigned (its subcategories follow). */
    public void updateItemCategoryId(String category, int serverId, long localId, boolean fromCompanyCreation) {
        if (serverId == localId) return;
        ContentValues cv = new ContentValues();
        cv.put("category_id", serverId);
        db.update("item_category", cv, "category_id=? AND category_name=?", new String[]{Long.toString(localId), category});
        db.update("item_subcategory", cv, "category_id=?", new String[]{Long.toString(localId)});
    }

    public void updateItemCategoryId(String category, int serverId, int localId, boolean fromCompanyCreation) {
        updateItemCategoryId(category, serverId, (long) localId, fromCompanyCreation);
    }

    /** Gives a subcategory the id the server assigned (its items follow). */
    public void updateItemSubcategoryId(String subcategory, int serverId, String category) {
        Cursor c = db.rawQuery("SELECT subcategory_id FROM item_subcategory WHERE subcategory_name=? AND category_id=?",
                new String[]{subcategory, Integer.toString(getCategoryIndex(category))});
        if (c.moveToFirst()) {
            String oldId = c.getString(0);
            c.close();
            ContentValues cv = new ContentValues();
            cv.put("subcategory_id", serverId);
            db.update("item_subcategory", cv, "subcategory_id=?", new String[]{oldId});
            ContentValues item = new ContentValues();
            item.put("item_subcategory_id", serverId);
            db.update("item_measure", item, "item_subcategory_id=?", new String[]{oldId});
            return;
        }
        c.close();
    }

    /** True when categories are not in use (every item sits in the default subcategory). */
    public boolean getItemCatSubcatStatus() {
        return !dhbExists("SELECT 1 FROM item_measure WHERE ifnull(item_subcategory_id,1)<>1");
    }

    /** Categories that have subcategories holding items: columns category_name, category_id. */
    public Cursor getDistinctCategoryIdWithNonNullSubcat() {
        return db.rawQuery("SELECT DISTINCT c.category_name, c.category_id FROM item_category c JOIN item_subcategory s ON s.category_id=c.category_id "
                + "JOIN item_measure i ON i.item_subcategory_id=s.subcategory_id ORDER BY c.category_name", null);
    }

    /** Subcategories of a category that hold items: columns subcategory_name, subcategory_id. */
    public Cursor getDistinctSubcategoryIdWithItemsGivenCategoryId(int categoryId) {
        return db.rawQuery("SELECT DISTINCT s.subcategory_name, s.subcategory_id FROM item_subcategory s JOIN item_measure i ON i.item_subcategory_id=s.subcategory_id "
                + "WHERE s.category_id=? ORDER BY s.subcategory_name", new String[]{Integer.toString(categoryId)});
    }

    /** The items of a subcategory (item_measure rows). */
    public Cursor getItemNameGivenSubCatId(int subcategoryId) {
        return db.rawQuery("SELECT rowid AS _id, * FROM item_measure WHERE item_subcategory_id=? ORDER BY item COLLATE NOCASE",
                new String[]{Integer.toString(subcategoryId)});
    }

    // ----------------------------------------------------------------- stock: units left, value, movement

    /**
     * Units of an item in stock: purchases (opening stock, purchases, sales returns, stock in)
     * less sales (sales, purchase returns, stock out). beginning true counts the movements before
     * date (the opening stock rows always), false those up to and including date; warehouse null
     * counts all warehouses.
     */
    public double getItemUnitsLeft(String item, String date, boolean beginning, String warehouse) {
        List<String> pArgs = new ArrayList<>();
        pArgs.add(item == null ? "" : item);
        pArgs.add(date);
        String pDate = beginning ? "(date<? OR (v_id=-1 AND date<=?))" : "(date<=? OR v_id=-1)";
        if (beginning) pArgs.add(date);
        String sDate = beginning ? "date<?" : "date<=?";
        List<String> sArgs = new ArrayList<>();
        sArgs.add(item == null ? "" : item);
        sArgs.add(date);
        String wh = "";
        if (warehouse != null) {
            wh = " AND ifnull(w_name,'')=?";
            pArgs.add(warehouse);
            sArgs.add(warehouse);
        }
        double in = dhbDouble("SELECT sum(units) FROM purchases WHERE item=? AND " + pDate + wh, pArgs.toArray(new String[0]));
        double out = dhbDouble("SELECT sum(units) FROM sales WHERE item=? AND " + sDate + wh, sArgs.toArray(new String[0]));
        return in - out;
    }

    /** Units of an item on a voucher's sales rows (warehouse null: all warehouses). */
    public double getItemUnitsGivenVchID(String vid, String item, String warehouse) {
        if (warehouse != null) {
            return dhbDouble("SELECT sum(units) FROM sales WHERE v_id=? AND item=? AND ifnull(w_name,'')=?", vid, item == null ? "" : item, warehouse);
        }
        return dhbDouble("SELECT sum(units) FROM sales WHERE v_id=? AND item=?", vid, item == null ? "" : item);
    }

    /** Average cost of an item from its purchase rows (net of discount) up to a date. */
    private double dhbAverageCost(String item, String date, boolean beginning) {
        String cond = beginning ? "(date<? OR v_id=-1)" : "(date<=? OR v_id=-1)";
        Cursor c = db.rawQuery("SELECT sum(units*cost_per_unit*(1-ifnull(discount,0)/100)), sum(units) FROM purchases WHERE item=? AND units>0 AND " + cond,
                new String[]{item == null ? "" : item, date});
        double avg = 0;
        if (c.moveToFirst() && c.getDouble(1) != 0) avg = c.getDouble(0) / c.getDouble(1);
        c.close();
        return avg;
    }

    /** Value of an item's stock at a date: units left at their average purchase cost. */
    public double getItemInvValue(String item, String date, boolean beginning) {
        double units = getItemUnitsLeft(item, date, beginning, null);
        return units * dhbAverageCost(item, date, beginning);
    }

    /** Cost of units of an item sold by a voucher on a date: the units at the average cost before it. */
    public double getItemInvValue(String vid, double units, String item, String date, boolean beginning, boolean unused) {
        return units * dhbAverageCost(item, date, true);
    }

    /**
     * Value of the whole inventory at a date (beginning true: before it). With inventory tracking
     * off, the closing stock entered in the stock table (latest entry per stock account) is used.
     */
    public double getInvValue(String date, boolean beginning) {
        String pref = dhbString("SELECT inventory_pref FROM settings LIMIT 1");
        if (pref != null && pref.equalsIgnoreCase("no") && dhbExists("SELECT 1 FROM stock")) {
            return dhbDouble("SELECT sum(s.cl_bal) FROM stock s WHERE s.date=(SELECT max(date) FROM stock t WHERE t.stock_name=s.stock_name AND t.date"
                    + (beginning ? "<" : "<=") + "?)", date);
        }
        double total = 0;
        for (String item : getAllInventoryItemsList()) {
            total += getItemInvValue(item, date, beginning);
        }
        return total;
    }

    /** Value of the purchases of items in a period (net of discount). */
    public double getInvPurchaseValue(String from, String to) {
        return dhbDouble("SELECT sum(p.units*p.cost_per_unit*(1-ifnull(p.discount,0)/100)) FROM purchases p JOIN vouchers v ON v.v_id=p.v_id "
                + "WHERE v.v_type=? AND p.date BETWEEN ? AND ?", context.getString(R.string.v_type_purchase), from, to);
    }

    /**
     * Units of an item that came in (inward) or went out in a period, in a warehouse (null all)
     * and for one party (null or the "all" label for every party); opening stock is not movement.
     */
    public double getTotalInwardOutwardUnits(String item, String warehouse, String from, String to, boolean inward, boolean unused, String party) {
        String table = inward ? "purchases" : "sales";
        List<String> args = new ArrayList<>(Arrays.asList(item == null ? "" : item, from, to));
        String sql = "SELECT sum(t.units) FROM " + table + " t LEFT JOIN vouchers v ON v.v_id=t.v_id WHERE t.item=? AND t.v_id<>-1 AND t.date BETWEEN ? AND ?";
        if (warehouse != null) {
            sql += " AND ifnull(t.w_name,'')=?";
            args.add(warehouse);
        }
        if (!dhbEmpty(party) && !party.equals(context.getString(R.string.all))) {
            sql += " AND (v.debit=? OR v.credit=?)";
            args.add(party);
            args.add(party);
        }
        return dhbDouble(sql, args.toArray(new String[0]));
    }

    /** Number of purchase and sale lines of an item in a period with a party. */
    public int countNumberOfTransactionsFromPurchaseSalesGivenItemAndDateRangeAndAccountName(String item, String from, String to, String party) {
        return dhbInt("SELECT (SELECT count(*) FROM purchases p JOIN vouchers v ON v.v_id=p.v_id WHERE p.item=? AND p.date BETWEEN ? AND ? AND (v.debit=? OR v.credit=?)) + "
                        + "(SELECT count(*) FROM sales s JOIN vouchers v ON v.v_id=s.v_id WHERE s.item=? AND s.date BETWEEN ? AND ? AND (v.debit=? OR v.credit=?))",
                item, from, to, party, party, item, from, to, party, party);
    }

    /** Purchase and sale lines of an item in a period with their vouchers (purOrSale "purchase"/"sale"). */
    public Cursor getDetailsFromPurchasesSalesGivenItemAndDateRange(String item, String from, String to, boolean withVouchers) {
        String cols = "v.debit, v.credit, v.narration, v.v_type, v.vch_no, ifnull(v.invoice_type,0) AS invoice_type, ifnull(v.currency_exchange_rate,0) AS exchange_rate";
        return db.rawQuery("SELECT * FROM (SELECT p.v_id, p.date, p.units, p.cost_per_unit AS rate, ifnull(p.discount,0) AS discount, ifnull(p.mrp,0) AS mrp, p.w_name, "
                        + "'purchase' AS purOrSale, " + cols + " FROM purchases p JOIN vouchers v ON v.v_id=p.v_id WHERE p.item=? AND p.date BETWEEN ? AND ? "
                        + "UNION ALL SELECT s.v_id, s.date, s.units, s.sp_per_unit, ifnull(s.discount,0), ifnull(s.mrp,0), s.w_name, 'sale', " + cols
                        + " FROM sales s JOIN vouchers v ON v.v_id=s.v_id WHERE s.item=? AND s.date BETWEEN ? AND ?) ORDER BY date, v_id",
                new String[]{item, from, to, item, from, to});
    }

    /** Service lines of a service in a period with their vouchers. */
    public Cursor getDetailsFromServiceSalesGivenServiceAndDateRange(String service, String from, String to) {
        return db.rawQuery("SELECT s.v_id, v.date, s.units, s.rate_per_unit AS rate, ifnull(s.discount,0) AS discount, v.debit, v.credit, v.narration, v.v_type, "
                        + "v.vch_no, ifnull(v.invoice_type,0) AS invoice_type, ifnull(v.currency_exchange_rate,0) AS exchange_rate FROM service_sales s "
                        + "JOIN vouchers v ON v.v_id=s.v_id WHERE s.service=? AND v.date BETWEEN ? AND ? ORDER BY v.date, s.v_id",
                new String[]{service, from, to});
    }

    /** Item lines of a sale (sales rows). */
    public Cursor getVoucherDetailsFromSales(int vid) {
        return db.rawQuery("SELECT rowid AS _id, * FROM sales WHERE v_id=? ORDER BY rowid", new String[]{Integer.toString(vid)});
    }

    public Cursor getVoucherDetailsFromServiceSales(int vid) {
        return db.rawQuery("SELECT rowid AS _id, * FROM service_sales WHERE v_id=? ORDER BY rowid", new String[]{Integer.toString(vid)});
    }

    public Cursor getDetailsFromPurchasesGivenVoucherID(int vid) {
        return db.rawQuery("SELECT rowid AS _id, * FROM purchases WHERE v_id=? ORDER BY rowid", new String[]{Integer.toString(vid)});
    }

    /** Units on a voucher: its sales (isSale) or purchase lines plus its service lines. */
    public double findTotalUnitsGivenVId(String vid, boolean isSale) {
        return dhbDouble("SELECT ifnull((SELECT sum(units) FROM " + (isSale ? "sales" : "purchases") + " WHERE v_id=?),0) + "
                + "ifnull((SELECT sum(units) FROM service_sales WHERE v_id=?),0)", vid, vid);
    }

    /** Service lines on a return voucher (a price difference is entered as services). */
    public int getNumberOfServiceInSalesForPriceDiff(String vid) {
        return dhbInt("SELECT count(*) FROM service_sales WHERE v_id=?", vid == null ? "" : vid);
    }

    /** MRP of an item: the latest on the party's sales (purchases for other types), else the item's own. */
    public double getMrp(String item, String party, String vType) {
        String table = context.getString(R.string.v_type_sales).equals(vType) ? "sales" : "purchases";
        Cursor c = db.rawQuery("SELECT t.mrp FROM " + table + " t JOIN vouchers v ON v.v_id=t.v_id WHERE t.item=? AND (v.debit=? OR v.credit=?) "
                + "AND ifnull(t.mrp,0)<>0 ORDER BY v.date DESC, v.v_id DESC LIMIT 1", new String[]{item == null ? "" : item, party == null ? "" : party, party == null ? "" : party});
        if (c.moveToFirst()) {
            double m = c.getDouble(0);
            c.close();
            return m;
        }
        c.close();
        return dhbDouble("SELECT mrp FROM item_measure WHERE item=?", item == null ? "" : item);
    }

    /**
     * Last sale price of an item: {rate, whether the party bought it before, discount, exchange
     * rate}; without a party's earlier sale (or party null: anybody's), the item's defaults.
     */
    public Object[] getPreviousSalePriceGivenItemName(String item, String party) {
        String sql = "SELECT s.sp_per_unit, ifnull(s.discount,0), ifnull(v.currency_exchange_rate,0) FROM sales s JOIN vouchers v ON v.v_id=s.v_id "
                + "WHERE s.item=? AND v.v_type=?" + (party != null ? " AND v.debit=?" : "") + " ORDER BY v.date DESC, v.v_id DESC LIMIT 1";
        String[] args = party != null ? new String[]{item == null ? "" : item, context.getString(R.string.v_type_sales), party}
                : new String[]{item == null ? "" : item, context.getString(R.string.v_type_sales)};
        Cursor c = db.rawQuery(sql, args);
        Object[] r;
        if (c.moveToFirst()) {
            r = new Object[]{c.getDouble(0), true, c.getDouble(1), c.getDouble(2)};
        } else {
            r = new Object[]{getDefaultSalePriceOfItem(item), false, getDefaultDiscountOfItem(item), 0.0};
        }
        c.close();
        return r;
    }

    /**
     * Last purchase price of an item: {rate, exchange rate}; from the party when given (any
     * supplier when anySupplier and the party has none), else the item's default purchase price.
     */
    public Object[] getPreviousPurchasePriceGivenItemName(String item, String party, boolean anySupplier) {
        String name = item == null ? "" : item;
        String base = "SELECT p.cost_per_unit, ifnull(v.currency_exchange_rate,0) FROM purchases p JOIN vouchers v ON v.v_id=p.v_id WHERE p.item=? AND p.v_id>0";
        String order = " ORDER BY v.date DESC, v.v_id DESC LIMIT 1";
        Object[] r = null;
        Cursor c = party != null ? db.rawQuery(base + " AND v.credit=?" + order, new String[]{name, party}) : db.rawQuery(base + order, new String[]{name});
        if (c.moveToFirst()) r = new Object[]{c.getDouble(0), c.getDouble(1)};
        c.close();
        if (r == null && party != null && anySupplier) {
            c = db.rawQuery(base + order, new String[]{name});
            if (c.moveToFirst()) r = new Object[]{c.getDouble(0), c.getDouble(1)};
            c.close();
        }
        return r != null ? r : new Object[]{getDefaultPurchasePriceOfItem(item), 0.0};
    }

    private Object[] dhbPreviousServicePrice(String service, String party, boolean sale) {
        String vType = context.getString(sale ? R.string.v_type_sales : R.string.v_type_purchase);
        String sql = "SELECT s.rate_per_unit, ifnull(v.currency_exchange_rate,0) FROM service_sales s JOIN vouchers v ON v.v_id=s.v_id WHERE s.service=? AND v.v_type=?"
                + (party != null ? (sale ? " AND v.debit=?" : " AND v.credit=?") : "") + " ORDER BY v.date DESC, v.v_id DESC LIMIT 1";
        String[] args = party != null ? new String[]{service == null ? "" : service, vType, party} : new String[]{service == null ? "" : service, vType};
        Cursor c = db.rawQuery(sql, args);
        Object[] r = c.moveToFirst() ? new Object[]{c.getDouble(0), c.getDouble(1)} : new Object[]{0.0, 0.0};
        c.close();
        return r;
    }

    /** Last sale price of a service to the party (anybody when null): {rate, exchange rate}. */
    public Object[] getPreviousSalePriceGivenServiceName(String service, String party, boolean isMultipleCurrencyOn) {
        return dhbPreviousServicePrice(service, party, true);
    }

    public Object[] getPreviousPurchasePriceGivenServiceName(String service, String party, boolean isMultipleCurrencyOn) {
        return dhbPreviousServicePrice(service, party, false);
    }

    // -------- batches

    /**
     * Batches of an item with the quantity still in stock (purchases less sales of the batch; the
     * lines of editBill, a voucher being edited, are not counted as sold).
     */
    public ArrayList<com.zalvimex.model.BatchExpiryModel> getItemDetailBatchwise(String item, String editBill) {
        ArrayList<com.zalvimex.model.BatchExpiryModel> list = new ArrayList<>();
        String key = "ifnull(batch,'')||'|'||ifnull(brand,'')||'|'||ifnull(mfg_date,'')||'|'||ifnull(exp_date,'')||'|'||ifnull(weight,0)||'|'||ifnull(height,0)||'|'||ifnull(count,0)";
        Cursor c = db.rawQuery("SELECT min(rowid), ifnull(batch,''), ifnull(brand,''), ifnull(mfg_date,''), ifnull(exp_date,''), ifnull(weight,0), ifnull(height,0), "
                + "ifnull(count,0), sum(units), " + key + " FROM purchases WHERE item=? AND (batch IS NOT NULL OR brand IS NOT NULL OR mfg_date IS NOT NULL OR exp_date IS NOT NULL) "
                + "GROUP BY " + key + " ORDER BY ifnull(exp_date,'')", new String[]{item == null ? "" : item});
        if (c.moveToFirst()) {
            do {
                double sold = dhbDouble("SELECT sum(units) FROM sales WHERE item=? AND " + key + "=? AND v_id<>?",
                        item, c.getString(9), editBill == null ? "" : editBill);
                com.zalvimex.model.BatchExpiryModel m = new com.zalvimex.model.BatchExpiryModel();
                m.setId(c.getString(0));
                m.setBatch(c.getString(1));
                m.setBrand(c.getString(2));
                m.setMfg_date(c.getString(3).isEmpty() ? "" : dateSqliteToNormalForBatchExpiry(c.getString(3), true));
                m.setMfg_date_hidden(c.getString(3));
                m.setExp_date(c.getString(4).isEmpty() ? "" : dateSqliteToNormalForBatchExpiry(c.getString(4), false));
                m.setExp_date_hidden(c.getString(4));
                m.setWeight(dhbNumberText(c.getDouble(5)));
                m.setHeight(dhbNumberText(c.getDouble(6)));
                m.setCount(Integer.toString(c.getInt(7)));
                m.setQuantity(dhbNumberText(c.getDouble(8) - sold));
                m.setCanModifyDelete(sold == 0);
                list.add(m);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    private static String dhbNumberText(double d) {
        return d == Math.rint(d) ? Long.toString((long) d) : Double.toString(d);
    }

    /** Stock of every batch of every item up to a date (item, batch details and stockAvl). */
    public Cursor getItemUnitsLeftBatchWise(String toDate) {
        String key = "item||'|'||ifnull(batch,'')||'|'||ifnull(brand,'')||'|'||ifnull(mfg_date,'')||'|'||ifnull(exp_date,'')||'|'||ifnull(weight,0)||'|'||ifnull(height,0)||'|'||ifnull(count,0)";
        return db.rawQuery("SELECT p.item, p.batch, p.brand, p.mfg_date, p.exp_date, p.weight, p.height, p.count, "
                        + "p.units - ifnull((SELECT sum(units) FROM sales s WHERE s." + key + "=p.k AND s.date<=?),0) AS stockAvl "
                        + "FROM (SELECT item, batch, brand, mfg_date, exp_date, ifnull(weight,0) AS weight, ifnull(height,0) AS height, ifnull(count,0) AS count, "
                        + "sum(units) AS units, " + key + " AS k FROM purchases WHERE (date<=? OR v_id=-1) AND (batch IS NOT NULL OR brand IS NOT NULL OR mfg_date IS NOT NULL "
                        + "OR exp_date IS NOT NULL) GROUP BY " + key + ") p ORDER BY p.item, p.exp_date",
                new String[]{toDate, toDate});
    }

    // -------- stock accounts (closing stock entered by hand when inventory is not tracked)

    public long insertIntoStockTable(String stockName, String date, double closingBalance, String uniqueServerId) {
        ContentValues cv = new ContentValues();
        cv.put("stock_name", stockName);
        cv.put("date", date);
        cv.put("cl_bal", closingBalance);
        cv.put("unique_server_id", uniqueServerId);
        return db.insert("stock", null, cv);
    }

    /** Changes the date and closing balance of a stock entry (by row id); rows changed. */
    public long updateStockTable(int id, String date, double closingBalance) {
        ContentValues cv = new ContentValues();
        cv.put("date", date);
        cv.put("cl_bal", closingBalance);
        return db.update("stock", cv, "rowid=?", new String[]{Integer.toString(id)});
    }

    public boolean stockAccountExists(String stockName) {
        return dhbExists("SELECT stock_name FROM stock WHERE stock_name=?", stockName == null ? "" : stockName);
    }

    /** Row id of the entry of a stock account on a date; 0 when there is none. */
    public int stockDetailsAvailableForGivenDate(String stockName, String date) {
        return dhbInt("SELECT rowid FROM stock WHERE stock_name=? AND date=?", stockName == null ? "" : stockName, date == null ? "" : date);
    }

    /** One stock entry by its row id (stock_name, date, cl_bal, unique_server_id). */
    public Cursor getStockRowDetails(int id) {
        return db.rawQuery("SELECT rowid AS _id, * FROM stock WHERE rowid=?", new String[]{Integer.toString(id)});
    }

    public long deleteStockTable(int id) {
        return db.delete("stock", "rowid=?", new String[]{Integer.toString(id)});
    }

    /** Every stock account with its latest closing balance (keys stockName, clBal, date, id). */
    public ArrayList<HashMap<String, Object>> getStockDetails(NumberFormat nf) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT s.rowid, s.stock_name, s.cl_bal, s.date FROM stock s WHERE s.rowid=(SELECT t.rowid FROM stock t WHERE t.stock_name=s.stock_name "
                + "ORDER BY t.date DESC, t.rowid DESC LIMIT 1) ORDER BY s.stock_name COLLATE NOCASE", null);
        if (c.moveToFirst()) {
            do {
                HashMap<String, Object> m = new HashMap<>();
                m.put("id", c.getInt(0));
                m.put("stockName", c.getString(1));
                m.put("clBal", nf != null ? nf.format(c.getDouble(2)) : Double.toString(c.getDouble(2)));
                m.put("date", c.getString(3));
                list.add(m);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    // -------- warehouses

    /** The warehouses (w_id, w_name, w_address, ...); withMain keeps the main location row. */
    public Cursor getWarehouseTable(boolean withMain) {
        return db.rawQuery("SELECT rowid AS _id, * FROM warehouse" + (withMain ? "" : " WHERE w_name<>?") + " ORDER BY w_id",
                withMain ? null : new String[]{context.getString(R.string.main_location)});
    }

    public ArrayList<String> getWareHouseList(boolean withMain) {
        ArrayList<String> list = new ArrayList<>();
        Cursor c = getWarehouseTable(withMain);
        if (c.moveToFirst()) {
            do {
                list.add(c.getString(c.getColumnIndex("w_name")));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    public boolean wareHouseExists(String name) {
        return dhbExists("SELECT w_name FROM warehouse WHERE w_name=?", name == null ? "" : name);
    }

    /** A warehouse by id, or by name when the id is -1. */
    public Cursor getWarehouseDetail(int wId, String name) {
        if (wId != -1) return db.rawQuery("SELECT rowid AS _id, * FROM warehouse WHERE w_id=?", new String[]{Integer.toString(wId)});
        return db.rawQuery("SELECT rowid AS _id, * FROM warehouse WHERE w_name=?", new String[]{name == null ? "" : name});
    }

    public long insertWarehouse(String name, String address, String uniqueServerId) {
        if (wareHouseExists(name)) return -1;
        ContentValues cv = new ContentValues();
        cv.put("w_name", name);
        cv.put("w_address", address);
        cv.put("unique_server_id", uniqueServerId);
        return db.insert("warehouse", null, cv);
    }

    /** Renames/readdresses a warehouse; its stock lines follow the new name. */
    public int updateWarehouse(String oldName, String newName, String address) {
        ContentValues cv = new ContentValues();
        cv.put("w_name", newName);
        cv.put("w_address", address);
        int n = db.update("warehouse", cv, "w_name=?", new String[]{oldName});
        if (n > 0 && !oldName.equals(newName)) {
            ContentValues w = new ContentValues();
            w.put("w_name", newName);
            db.update("purchases", w, "w_name=?", new String[]{oldName});
            db.update("sales", w, "w_name=?", new String[]{oldName});
        }
        return n;
    }

    /** Deletes a warehouse that holds no stock lines. */
    public boolean deleteWarehouseEntry(String name) {
        if (dhbExists("SELECT 1 FROM purchases WHERE w_name=? UNION SELECT 1 FROM sales WHERE w_name=?", name, name)) return false;
        return db.delete("warehouse", "w_name=?", new String[]{name}) > 0;
    }

    /** Items that have stock lines in a warehouse. */
    public List<String> findAllItemsInWarehouse(String name) {
        return dhbStringList("SELECT item FROM purchases WHERE w_name=? UNION SELECT item FROM sales WHERE w_name=? ORDER BY 1", name, name);
    }

    // -------- delivery challans

    /** Delivery challans (keys: their v_id) billed by an invoice are closed (invoice type 3). */
    public void setOffDeliveryChallanAgainstInvoice(LinkedHashMap<Integer, String> challans) {
        if (challans == null) return;
        for (Integer vid : challans.keySet()) {
            ContentValues cv = new ContentValues();
            cv.put("invoice_type", 3);
            db.update("vouchers", cv, "v_id=? AND ifnull(invoice_type,0)=2", new String[]{Integer.toString(vid)});
        }
    }

    public void setOffDeliveryChallanAgainstInvoice2(LinkedHashMap<Integer, String> challans) {
        setOffDeliveryChallanAgainstInvoice(challans);
    }

    // ----------------------------------------------------------------- loyalty points

    /** Loyalty rows of a voucher (v_id) for a party (all parties when aname is null). */
    public Cursor getLoyalityDetailByVidAndAccName(int vid, String aname) {
        if (aname == null) {
            return db.rawQuery("SELECT rowid AS _id, * FROM loyalty WHERE v_id=?", new String[]{Integer.toString(vid)});
        }
        return db.rawQuery("SELECT rowid AS _id, * FROM loyalty WHERE v_id=? AND aname=?", new String[]{Integer.toString(vid), aname});
    }

    public boolean isLoyaltyEntryExistOnTable(int vid, String aname) {
        return dhbExists("SELECT 1 FROM loyalty WHERE v_id=? AND aname=?", Integer.toString(vid), aname == null ? "" : aname);
    }

    /**
     * Records points a party earned (increase) and redeemed (reduce) on a voucher: the row of that
     * voucher and party is replaced (insert false updates the existing row only).
     */
    public long insert_update_into_loyalty_table(int vid, String date, String aname, double increase, double reduce, boolean insert) {
        ContentValues cv = new ContentValues();
        cv.put("v_id", vid);
        cv.put("create_date", date);
        cv.put("aname", aname);
        cv.put("increase_point", increase);
        cv.put("reduce_point", reduce);
        if (!insert) {
            return db.update("loyalty", cv, "v_id=? AND aname=?", new String[]{Integer.toString(vid), aname == null ? "" : aname});
        }
        db.delete("loyalty", "v_id=? AND aname=?", new String[]{Integer.toString(vid), aname == null ? "" : aname});
        return db.insert("loyalty", null, cv);
    }

    public long insert_update_into_loyalty_table(int vid, String date, String aname, double increase, double reduce) {
        return insert_update_into_loyalty_table(vid, date, aname, increase, reduce, true);
    }

    /**
     * Points a party can still redeem: earned less redeemed, leaving out points earned more than
     * expiryDays ago (0 means points never expire).
     */
    public double getAvailablePoints(String aname, int expiryDays) {
        String name = aname == null ? "" : aname;
        double earned;
        if (expiryDays > 0) {
            earned = dhbDouble("SELECT sum(increase_point) FROM loyalty WHERE aname=? AND julianday(?) - julianday(create_date) <= CAST(? AS INTEGER)",
                    name, current_date(), Integer.toString(expiryDays));
        } else {
            earned = dhbDouble("SELECT sum(increase_point) FROM loyalty WHERE aname=?", name);
        }
        double redeemed = dhbDouble("SELECT sum(reduce_point) FROM loyalty WHERE aname=?", name);
        return Math.max(0, earned - redeemed);
    }

    /** Points available on a sale: keyed by the buyer's phone for cash/bank sales, else by the party account. */
    public double getAvailablePoint(String accountName, String buyerPhoneNo, String group, int expiryDays) {
        boolean cashOrBank = context.getString(R.string.group_cash).equals(group) || context.getString(R.string.group_bank).equals(group);
        return getAvailablePoints(cashOrBank ? buyerPhoneNo : accountName, expiryDays);
    }

    /** Every loyalty row of a party with the voucher it came from (l_v_id is the row's id). */
    public Cursor getParyDetailsOfPointsUses(String aname) {
        return db.rawQuery("SELECT l.rowid AS _id, l.rowid AS l_v_id, l.v_id, l.create_date, l.aname, l.increase_point, l.reduce_point, "
                + "ifnull(v.vch_no,'') AS vch_no, ifnull(v.v_type,'') AS v_type, ifnull(v.amount,0) AS amount FROM loyalty l "
                + "LEFT JOIN vouchers v ON v.v_id=l.v_id WHERE l.aname=? ORDER BY l.create_date DESC, l.rowid DESC", new String[]{aname == null ? "" : aname});
    }

    /**
     * Loyalty summary per party: points earned, points redeemed and their value (redeemed points
     * times the point value in the loyaltyPointsRedemption setting's label).
     */
    public LinkedHashMap<String, com.zalvimex.model.LoyaltyModel> getAllLoyalty(com.zalvimex.model.Settings2Model redemption) {
        double pointValue = 0;
        if (redemption != null) {
            pointValue = getDoubleValueWithoutConvert(redemption.getLabel());
        }
        LinkedHashMap<String, com.zalvimex.model.LoyaltyModel> map = new LinkedHashMap<>();
        Cursor c = db.rawQuery("SELECT aname, sum(increase_point), sum(reduce_point) FROM loyalty GROUP BY aname ORDER BY aname COLLATE NOCASE", null);
        if (c.moveToFirst()) {
            do {
                com.zalvimex.model.LoyaltyModel m = new com.zalvimex.model.LoyaltyModel();
                m.setAname(c.getString(0));
                m.setPoints_earned(c.getDouble(1));
                m.setPoints_claimed(c.getDouble(2));
                m.setDiscount_claimed(c.getDouble(2) * pointValue);
                map.put(c.getString(0), m);
            } while (c.moveToNext());
        }
        c.close();
        return map;
    }

    // ----------------------------------------------------------------- bank reconciliation

    /** Bank vouchers up to endDate not yet reconciled, one row a voucher (debit true: money paid out of the bank). */
    public List<com.zalvimex.bankrecon.ReconBean> getReconTrans(String startDate, String endDate, String bank, NumberFormat nf) {
        List<com.zalvimex.bankrecon.ReconBean> list = new ArrayList<>();
        Set<String> reconciled = new HashSet<>();
        Cursor r = db.rawQuery("SELECT list_v_id FROM bank_reconcile WHERE bank_name=?", new String[]{bank == null ? "" : bank});
        if (r.moveToFirst()) {
            do {
                if (r.getString(0) != null) reconciled.addAll(Arrays.asList(r.getString(0).split(",")));
            } while (r.moveToNext());
        }
        r.close();
        Cursor c = db.rawQuery("SELECT a.v_id, a.debit, a.credit, sum(a.amount), a.date, ifnull(v.narration,''), ifnull(v.vch_no,'') FROM vouchers_all a "
                        + "JOIN vouchers v ON v.v_id=a.v_id WHERE (a.debit=? OR a.credit=?) AND a.date<=? GROUP BY a.v_id ORDER BY a.date, a.v_id",
                new String[]{bank, bank, endDate});
        if (c.moveToFirst()) {
            do {
                String vid = c.getString(0);
                if (reconciled.contains(vid)) continue;
                boolean paidOut = bank.equals(c.getString(2));
                String amount = nf != null ? nf.format(c.getDouble(3)) : Double.toString(c.getDouble(3));
                list.add(new com.zalvimex.bankrecon.ReconBean("", amount, c.getString(5), paidOut, c.getString(4), c.getString(6), c.getInt(0), false));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /** The accounts on the other side of the bank in a voucher's ledger lines. */
    public String getOtherAccountsForVId(int vid, String bank, boolean paidOut) {
        List<String> names = dhbStringList("SELECT DISTINCT " + (paidOut ? "debit" : "credit") + " FROM vouchers_all WHERE v_id=? AND "
                + (paidOut ? "credit" : "debit") + "=?", Integer.toString(vid), bank == null ? "" : bank);
        return TextUtils.join(", ", names);
    }

    /** Saves a reconciliation: statement date and balance, reconciled and open voucher ids (comma lists). */
    public long insertReconTransactions(String statementDate, double statementBalance, String reconciledIds, String openIds, String bank) {
        ContentValues cv = new ContentValues();
        cv.put("bank_name", bank);
        cv.put("statement_date", statementDate);
        cv.put("cl_bal", statementBalance);
        cv.put("reconcile_date", current_date());
        cv.put("list_v_id", reconciledIds);
        cv.put("list_unreconciled_v_id", openIds);
        return db.insert("bank_reconcile", null, cv);
    }

    public List<com.zalvimex.bankrecon.ReconListBean> getReconList(String bank, NumberFormat nf) {
        List<com.zalvimex.bankrecon.ReconListBean> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT recon_id, reconcile_date, statement_date, cl_bal FROM bank_reconcile WHERE bank_name=? ORDER BY statement_date DESC, recon_id DESC",
                new String[]{bank == null ? "" : bank});
        if (c.moveToFirst()) {
            do {
                String on = c.getString(1) == null ? "" : dateSqliteToNormal(c.getString(1));
                String end = c.getString(2) == null ? "" : dateSqliteToNormal(c.getString(2));
                list.add(new com.zalvimex.bankrecon.ReconListBean(on, end, c.getInt(0), nf != null ? nf.format(c.getDouble(3)) : Double.toString(c.getDouble(3))));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    public Cursor getReconDetails(String reconId) {
        return db.rawQuery("SELECT rowid AS _id, * FROM bank_reconcile WHERE recon_id=?", new String[]{reconId == null ? "" : reconId});
    }

    public int deleteReconDetails(String reconId) {
        return db.delete("bank_reconcile", "recon_id=?", new String[]{reconId});
    }

    /** Statement balance of the bank's latest reconciliation (0 before the first). */
    public double getReconcileOpeningBalance(String bank) {
        return dhbDouble("SELECT cl_bal FROM bank_reconcile WHERE bank_name=? ORDER BY statement_date DESC, recon_id DESC LIMIT 1", bank == null ? "" : bank);
    }

    /** Statement balance of the reconciliation before the given one. */
    public double getReconcileOpeningBalanceGivenId(String reconId, String bank) {
        return dhbDouble("SELECT cl_bal FROM bank_reconcile WHERE bank_name=? AND recon_id<? ORDER BY statement_date DESC, recon_id DESC LIMIT 1",
                bank == null ? "" : bank, reconId == null ? "0" : reconId);
    }

    // ----------------------------------------------------------------- cheques

    /**
     * Cheques received (inward: receipts) or issued (payments) paid by cheque, with their status
     * (kept in port_code); the "all" status label lists every cheque.
     */
    public Cursor getChequeStatus(boolean inward, String status) {
        String vType = context.getString(inward ? R.string.v_type_receipt : R.string.v_type_payment);
        String party = inward ? "credit" : "debit";
        String sql = "SELECT v_id, " + party + " AS party_name, date, vch_no, amount, ifnull(bank_name,'') AS bank_name, ifnull(card_number,'') AS cheque_number, "
                + "ifnull(port_code,'') AS cheque_status FROM vouchers WHERE v_type=? AND lower(ifnull(payment_mode,''))=lower(?)";
        if (status != null && !status.equals(context.getString(R.string.cheque_all))) {
            return db.rawQuery(sql + " AND port_code=? ORDER BY date DESC, v_id DESC", new String[]{vType, context.getString(R.string.cheque), status});
        }
        return db.rawQuery(sql + " ORDER BY date DESC, v_id DESC", new String[]{vType, context.getString(R.string.cheque)});
    }

    // ----------------------------------------------------------------- dashboard figures

    /** First day of each of the 12 months starting with the month of startDate, and the day after. */
    private String[] dhbMonthStarts(String startDate) {
        String[] starts = new String[13];
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Calendar cal = Calendar.getInstance();
            cal.setTime(f.parse(startDate));
            cal.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < 13; i++) {
                starts[i] = f.format(cal.getTime());
                cal.add(Calendar.MONTH, 1);
            }
        } catch (Exception e) {
            Arrays.fill(starts, startDate);
        }
        return starts;
    }

    /** Net income-side (credit) movement of the groups at the given report positions, per month for 12 months. */
    private double[] dhbMonthlyNet(String startDate, String posts, boolean creditSide) {
        String[] m = dhbMonthStarts(startDate);
        double[] values = new double[12];
        for (int i = 0; i < 12; i++) {
            double credit = dhbDouble("SELECT sum(v.amount) FROM vouchers_all v JOIN account_detail a ON a.aname=v.credit JOIN groups g ON g.g_name=a.a_type "
                    + "WHERE g.g_post IN (" + posts + ") AND v.date>=? AND v.date<?", m[i], m[i + 1]);
            double debit = dhbDouble("SELECT sum(v.amount) FROM vouchers_all v JOIN account_detail a ON a.aname=v.debit JOIN groups g ON g.g_name=a.a_type "
                    + "WHERE g.g_post IN (" + posts + ") AND v.date>=? AND v.date<?", m[i], m[i + 1]);
            values[i] = creditSide ? credit - debit : debit - credit;
        }
        return values;
    }

    public double[] getMonthWiseIncome(String startDate, Context ctx) {
        return dhbMonthlyNet(startDate, "'t_c','pl_c'", true);
    }

    public double[] getMonthWiseExpense(String startDate, Context ctx) {
        return dhbMonthlyNet(startDate, "'t_d','pl_d'", false);
    }

    /** Net money into cash and bank accounts, per month for 12 months. */
    public double[] getCashFlow(String startDate, Context ctx) {
        String[] m = dhbMonthStarts(startDate);
        String cash = ctx.getString(R.string.group_cash), bank = ctx.getString(R.string.group_bank);
        double[] values = new double[12];
        for (int i = 0; i < 12; i++) {
            double in = dhbDouble("SELECT sum(v.amount) FROM vouchers_all v JOIN account_detail a ON a.aname=v.debit WHERE a.a_type IN (?,?) AND v.date>=? AND v.date<?",
                    cash, bank, m[i], m[i + 1]);
            double out = dhbDouble("SELECT sum(v.amount) FROM vouchers_all v JOIN account_detail a ON a.aname=v.credit WHERE a.a_type IN (?,?) AND v.date>=? AND v.date<?",
                    cash, bank, m[i], m[i + 1]);
            values[i] = in - out;
        }
        return values;
    }

    /** Total of the vouchers of a type, per month for 12 months. */
    public double[] getSalesPurchaseFlow(String startDate, Context ctx, String vType) {
        String[] m = dhbMonthStarts(startDate);
        double[] values = new double[12];
        for (int i = 0; i < 12; i++) {
            values[i] = dhbDouble("SELECT sum(amount) FROM vouchers WHERE v_type=? AND date>=? AND date<? AND ifnull(nature_of_transaction,0)<>-1",
                    vType, m[i], m[i + 1]);
        }
        return values;
    }

    /** The five largest expense accounts of a period: Bundle with "names" and "values". */
    public android.os.Bundle getTopExpenses(String from, String to, Context ctx) {
        List<String> names = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT a.aname, sum(v.amount) AS total FROM vouchers_all v JOIN account_detail a ON a.aname=v.debit JOIN groups g ON g.g_name=a.a_type "
                + "WHERE g.g_post IN ('t_d','pl_d') AND a.a_type<>? AND v.date BETWEEN ? AND ? GROUP BY a.aname ORDER BY total DESC LIMIT 5",
                new String[]{ctx.getString(R.string.group_purchases), from, to});
        if (c.moveToFirst()) {
            do {
                names.add(c.getString(0));
                values.add(c.getDouble(1));
            } while (c.moveToNext());
        }
        c.close();
        double[] v = new double[values.size()];
        for (int i = 0; i < v.length; i++) v[i] = values.get(i);
        android.os.Bundle b = new android.os.Bundle();
        b.putStringArray("names", names.toArray(new String[0]));
        b.putDoubleArray("values", v);
        return b;
    }

    /** Sales of each day of a period and the best day: {LinkedHashMap day-of-month to total, SalesRecord of the best day (month holds its date)}. */
    public Object[] getMaximumSale(String from, String to) {
        LinkedHashMap<Integer, Double> days = new LinkedHashMap<>();
        com.zalvimex.model.SalesRecord best = null;
        Cursor c = db.rawQuery("SELECT date, sum(amount), count(v_id) FROM vouchers WHERE v_type=? AND date BETWEEN ? AND ? AND ifnull(nature_of_transaction,0)<>-1 "
                + "GROUP BY date ORDER BY date", new String[]{context.getString(R.string.v_type_sales), from, to});
        if (c.moveToFirst()) {
            do {
                String date = c.getString(0);
                int day = 0;
                try {
                    day = Integer.parseInt(date.substring(8, 10));
                } catch (Exception ignored) {
                }
                days.put(day, c.getDouble(1));
                if (best == null || c.getDouble(1) > best.getTotalSales()) {
                    best = new com.zalvimex.model.SalesRecord(date, c.getDouble(1), c.getInt(2));
                }
            } while (c.moveToNext());
        }
        c.close();
        return new Object[]{days.isEmpty() ? null : days, best};
    }

    /** The five parties with the most sales in a period, with their totals. */
    public LinkedHashMap<String, Double> getTop5CustomerForBestSelling(String from, String to) {
        LinkedHashMap<String, Double> map = new LinkedHashMap<>();
        Cursor c = db.rawQuery("SELECT v.debit, sum(v.amount) AS total FROM vouchers v JOIN account_detail a ON a.aname=v.debit WHERE v.v_type=? AND a.a_type=? "
                        + "AND v.date BETWEEN ? AND ? AND ifnull(v.nature_of_transaction,0)<>-1 GROUP BY v.debit ORDER BY total DESC LIMIT 5",
                new String[]{context.getString(R.string.v_type_sales), context.getString(R.string.group_debtors), from, to});
        if (c.moveToFirst()) {
            do {
                map.put(c.getString(0), c.getDouble(1));
            } while (c.moveToNext());
        }
        c.close();
        return map;
    }

    /** The five items with the most units sold on sales vouchers this month: item, units. */
    public Cursor getBestSellingItem() {
        String today = current_date();
        return db.rawQuery("SELECT s.item, sum(s.units) AS total FROM sales s JOIN vouchers v ON v.v_id=s.v_id WHERE v.v_type=? "
                        + "AND s.date BETWEEN ? AND ? GROUP BY s.item ORDER BY total DESC LIMIT 5",
                new String[]{context.getString(R.string.v_type_sales), getFirstDateOfMonth(today), today});
    }

    /**
     * Sales to each customer (purchases from each supplier) in a period, largest first, limited to
     * limit rows: accName, account_group, saleAmt, taxAmt and taxExclusiveSaleAmt.
     */
    public Cursor getCustomerSupplierReportSales(boolean customers, String from, String to, int limit) {
        String party = customers ? "debit" : "credit";
        String vType = context.getString(customers ? R.string.v_type_sales : R.string.v_type_purchase);
        String group = context.getString(customers ? R.string.group_debtors : R.string.group_creaditors);
        String taxSide = customers ? "credit" : "debit";
        return db.rawQuery("SELECT v." + party + " AS accName, ifnull(a.account_group,'') AS account_group, sum(v.amount) AS saleAmt, "
                        + "sum(ifnull((SELECT sum(t.amount) FROM vouchers_all t WHERE t.v_id=v.v_id AND t." + taxSide + " IN (SELECT scheme_name FROM tax)),0)) AS taxAmt, "
                        + "sum(v.amount) - sum(ifnull((SELECT sum(t.amount) FROM vouchers_all t WHERE t.v_id=v.v_id AND t." + taxSide + " IN (SELECT scheme_name FROM tax)),0)) AS taxExclusiveSaleAmt "
                        + "FROM vouchers v JOIN account_detail a ON a.aname=v." + party + " WHERE v.v_type=? AND a.a_type=? AND v.date BETWEEN ? AND ? "
                        + "AND ifnull(v.nature_of_transaction,0)<>-1 GROUP BY v." + party + " ORDER BY saleAmt DESC LIMIT ?",
                new String[]{vType, group, from, to, Integer.toString(limit)});
    }

    /** Sales on credit (to customers) in a period. */
    public double getTotalCreditSalesGivenPeriod(String from, String to) {
        return dhbDouble("SELECT sum(v.amount) FROM vouchers v JOIN account_detail a ON a.aname=v.debit WHERE v.v_type=? AND a.a_type=? AND v.date BETWEEN ? AND ?",
                context.getString(R.string.v_type_sales), context.getString(R.string.group_debtors), from, to);
    }

    /** Purchases on credit (from suppliers) in a period. */
    public double getTotalCreditPurchaseGivenPeriod(String from, String to) {
        return dhbDouble("SELECT sum(v.amount) FROM vouchers v JOIN account_detail a ON a.aname=v.credit WHERE v.v_type=? AND a.a_type=? AND v.date BETWEEN ? AND ?",
                context.getString(R.string.v_type_purchase), context.getString(R.string.group_creaditors), from, to);
    }

    /**
     * Balances of the accounts of a group as the notification and reminder screens read them
     * (aname, cl_bal at date), optionally of one account or a quoted group list.
     */
    public Cursor getGroupsAccountsBalanceDetails(String date, String previousDate, String quotedGroups, String nextDate, boolean locked,
                                                  String account, boolean isUTCFormat) {
        android.database.MatrixCursor result = new android.database.MatrixCursor(new String[]{"_id", "aname", "cl_bal", "phone", "a_type"});
        List<String> groups = dhbSplitQuotedList(quotedGroups);
        List<String> accounts = !dhbEmpty(account) ? Collections.singletonList(account) : getGroupList(groups.toArray(new String[0]));
        int id = 0;
        for (String acc : accounts) {
            double bal = getOpeningOrClosingBalanceGivenDate(acc, null, date, false, true, false);
            result.addRow(new Object[]{id++, acc, bal, getAccountPhoneNumber(acc), getAccountType(acc)});
        }
        return result;
    }

    /**
     * Opening bills of a party as they stand (bill-wise opening balance): the vouchers of the party
     * dated before its creation date, with the amount still open.
     */
    public ArrayList<com.zalvimex.model.BillwiseOpeningModel> getBillwiseOpeningVouchers(String accountName, String accountType, String dateCreated,
                                                                                     double exchangeRate, int isMultiCurrency, String noOfDecimal) {
        ArrayList<com.zalvimex.model.BillwiseOpeningModel> list = new ArrayList<>();
        boolean creditor = context.getString(R.string.group_creaditors).equals(accountType);
        Cursor c = db.rawQuery("SELECT v.v_id, v.debit, v.credit, v.amount, ifnull((SELECT sum(amount) FROM bill WHERE v_id=v.v_id),0), "
                        + "(SELECT due_date FROM bill WHERE v_id=v.v_id LIMIT 1), ifnull(v.vch_no,''), v.date FROM vouchers v WHERE v." + (creditor ? "credit" : "debit")
                        + "=? AND v.date<? ORDER BY v.date, v.v_id",
                new String[]{accountName == null ? "" : accountName, dateCreated == null ? "" : dateCreated});
        if (c.moveToFirst()) {
            do {
                list.add(new com.zalvimex.model.BillwiseOpeningModel(c.getString(0), c.getString(1), c.getString(2), c.getDouble(3), c.getDouble(4),
                        c.getString(5), c.getString(6), c.getString(7), isVoucherAlreadySettled(c.getString(0)), false, false));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /** Days after which awarded loyalty points expire (loyaltyPointsExpiry setting when on); 0 never. */
    public int getExpiryDays() {
        Cursor c = db.rawQuery("SELECT label, status FROM settings2 WHERE name=?", new String[]{"loyaltyPointsExpiry"});
        int days = 0;
        if (c.moveToFirst() && c.getInt(1) == 1) {
            days = (int) getDoubleValueWithoutConvert(c.getString(0) == null ? "" : c.getString(0));
        }
        c.close();
        return days;
    }
}
