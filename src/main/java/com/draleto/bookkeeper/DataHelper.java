/*
 * Wraps one SQLite bookkeeping database: ledger accounts in account_detail, company settings, tax
 * schemes, units of measure, inventory items, item categories and voucher lines. The constructor
 * opens the database through the inner SQLiteOpenHelper and reads the user's date pattern from
 * shared preferences. After that, every method runs directly on the shared db field and returns
 * either a plain value or an open Cursor that the caller must close. Dates are stored as
 * yyyy-MM-dd text and months as yyyy-MM, and they are converted to and from the user's pattern
 * only at the display boundary. Ledger and item inserts also read the company's fin_yr, and once
 * close() runs no other method can use db.
 */
package com.draleto.bookkeeper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every method works on the single db handle, so an instance is tied to the one database file
 * named in its constructor. The only exceptions are the pure string helpers for dates and months.
 */
public class DataHelper {

    /**
     * Public and shared by all query methods. It is assigned only by the two-argument constructor,
     * so with the context-only constructor it stays null.
     */
    public SQLiteDatabase db;
    private Context context;
    /**
     * Passed to SQLiteOpenHelper. Because onUpgrade is empty, raising this number runs no schema
     * change.
     */
    private final static int DATABASE_VERSION = 30;

    // Table Names
    private static final String ACCOUNT_DETAILS_TABLE = "account_detail";
    private static final String COMPANY_DETAILS = "company";
    private static final String PURCHASES_TABLE = "purchases";
    private static final String TAX_TABLE = "tax";
    public static final String TAX_GROUP = "tax_group";
    private static final String COMBINED_VOUCHERS_TABLE = "combined_vouchers";
    private static final String VOUCHERS_ALL_TABLE = "vouchers_all";
    private static final String ITEM_CATEGORY_TABLE = "item_category";
    private static final String ITEM_SUBCATEGORY_TABLE = "item_subcategory";
    private static final String SALES_TABLE = "sales";
    private static final String SERVICE_SALES_TABLE = "service_sales";
    private static final String VOUCHER_TAX_TABLE = "voucher_tax";


    // date format
    String dateFormat;

    /**
     * Opening happens eagerly: getWritableDatabase runs onCreate on a new file before any query
     * method can be called.
     */
    public DataHelper(String name, Context context) {
        this.context = context;

        OpenHelper openHelper = new OpenHelper(this.context, name, DATABASE_VERSION);
        db = openHelper.getWritableDatabase();

        // set date format
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // This pattern drives both dateSqliteToNormal and dateNormalToSqlite. When the preference
        // has never been set, dates show day first, for example day 5 of month 3 renders as 05-03
        // followed by the year.
        dateFormat = manager.getString("dateFormatPref", "dd-MM-yyyy");
    }

    /* Constructor used simply to gain access to the functions without specifying on an exact DB */
    public DataHelper(Context context) {
        // Only context is set here, and db and dateFormat stay unassigned. Through this instance,
        // only methods that touch neither can run, such as returnDate, returnMonth, add_one_month
        // and fetchOpeningBalance.
        this.context = context;
    }


    /**
     * Closes the connection to the DB.  Simple enough.
     */
    public void close() {
        // After this call the shared db is closed, so no query method on this instance can run
        // again.
        db.close();
    }

    /* Inner class allows the database version to manipulate the database structure. */
    private static class OpenHelper extends SQLiteOpenHelper {

        /**
         * No CursorFactory is given, so cursors are the default SQLite cursors.
         */
        OpenHelper(Context context, String name, int DATABASE_VERSION) {
            super(context, name, null, DATABASE_VERSION);
        }

        /**
         * The onCreate function is used to establish the tables in the the
         * database so that the application can interact with them.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only account_detail and company are created on a fresh file. Every other table this
            // class reads or writes, such as groups, tax, purchases or units_measure, must already
            // exist in the named database, or those queries throw.
            db.execSQL("CREATE TABLE account_detail(aname TEXT PRIMARY KEY, address TEXT, phone TEXT, a_type TEXT, date_created TEXT, address2 TEXT, email_id TEXT, tax_regn TEXT, tax_regn2 TEXT, op_bal REAL, type TEXT, cl_bal REAL)");
            db.execSQL("CREATE TABLE company(c_name TEXT PRIMARY KEY, fin_yr TEXT, address1 TEXT, address2 TEXT, email_id TEXT, phone TEXT, tax_regn TEXT, tax_regn2 TEXT, logo_path TEXT, signature_path TEXT)");
        }


        /**
         * Empty, so moving from an older DATABASE_VERSION leaves the existing schema untouched.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {

        }
    }//end of openhelper class


    /**
     * Get total amount of a particular voucher given voucher id and account name in that voucher
     * @param v_id
     * @param account
     * @return
     */
    public double getTotalVoucherAmountGivenVchId(int v_id, String account){
        // sum() always yields exactly one row, so the loop runs once. It adds every vouchers_all
        // line of this voucher where the account sits on either the debit or the credit side.
        double total=0;
        Cursor cursor=db.rawQuery("SELECT sum(amount) FROM vouchers_all WHERE v_id=? AND (debit=? OR credit=?);",new String[]{Integer.toString(v_id),account,account});
        if(cursor.moveToFirst()){
            do{
                total=cursor.getDouble(0);
            }while (cursor.moveToNext());
        }
        cursor.close();


        return total;
    }


    /**
     * return all details of accounts
     * @return
     */
    public Cursor getAccountDetails(){
        // Every account_detail column is returned, plus an extra gstType column that copies
        // remarks and reads 'Unknown' where remarks is null. The caller owns and must close the
        // cursor.
        return db.rawQuery("select *, ifnull(remarks,'Unknown') as gstType from account_detail;",null);
    }

    /**
     * Find opening balance of a ledger account
     * @param accountname
     * @return
     */
    public double getOpeningBalance(String accountname){
        // Defaults are kept when no account matches, so an unknown name returns 0.
        double opening_bal = 0;
        String acc_type = "c";
        Cursor cursor = db.rawQuery("select op_bal,type from account_detail where aname=?;",new String[]{accountname});
        if(cursor.moveToFirst()){
            opening_bal = cursor.getDouble(cursor.getColumnIndex("op_bal"));
            acc_type = cursor.getString(cursor.getColumnIndex("type"));
        }

        // The sign is flipped for debit accounts. insertLedger stores a debit group's opening
        // balance negated, so an entered 500 is stored as -500.0 and this method returns it as 500
        // again.
        if(acc_type.equals("d")){
            opening_bal = -opening_bal;
        }
        cursor.close();

        return opening_bal;
    }


    /**
     * return a list of group names
     * @return
     */
    public List<String> getGroups(){
        List<String> groupList = new ArrayList<String>();
        // Groups come back in rowid order, which is their insertion order unless rows were
        // deleted.
        Cursor q_cursor = db.query("groups", new String[]{"g_name"}, null, null, null, null, "rowid", null);

        if(q_cursor.moveToFirst()){
            do{
                String temp = q_cursor.getString(q_cursor.getColumnIndex("g_name"));
                groupList.add(temp);
            }while(q_cursor.moveToNext());
        }

        // The null check is redundant after moveToFirst has already been called on the cursor. The
        // close still releases it before the list is returned.
        if(q_cursor!=null && !q_cursor.isClosed()){
            q_cursor.close();
        }

        return groupList;
    }

    /**
     *
     * @return
     */
    public Cursor getUnitDetails(){
        // Returns every unit row. The caller must close the cursor.
        Cursor cursor = db.rawQuery("select * from units_measure;",null);
        return cursor;
    }

    /**
     * inventory items
     * @return
     */
    public Cursor invDetails(){
        // Only opening-stock rows are joined: insertInventory writes each item's opening stock
        // into purchases with v_id -1. The item's scheme_name is exposed as tax_name.
        Cursor cursor = db.rawQuery("select *, i.scheme_name as tax_name from item_measure as i join purchases as p on i.item=p.item where p.v_id=-1;",null);
        return cursor;
    }

    /**
     * service items
     * @return
     */
    public Cursor serviceDetails(){
        // Services whose name also appears as an inventory item are excluded, so a name in both
        // tables is listed only by invDetails.
        Cursor cursor = db.rawQuery("select * from service where service_name not in (select item from item_measure);",null);
        return cursor;
    }

    /**
     * given an item name return the units symbol
     * @param item
     * @return
     */
    public String getUnitSymbol(String item){
        String unitName = "";


        String symbol = "";
        // There are two lookups: the item's units_name from item_measure, then that unit's symbol
        // from units_measure. If the item is unknown, unitName stays "".
        Cursor cursor = db.query("item_measure", new String[]{"units_name"}, "item=?", new String[]{item} , null, null, null);
        if(cursor.moveToFirst()){
            unitName = cursor.getString(cursor.getColumnIndex("units_name"));
        }

        Cursor q_cursor = db.query("units_measure", null, "units_name=?", new String[]{unitName}, null, null, null);
        // The result of moveToFirst is not checked, so the unit must exist in units_measure. With
        // no matching row, reading symbol throws.
        q_cursor.moveToFirst();
        symbol = q_cursor.getString(q_cursor.getColumnIndex("symbol"));


        cursor.close();
        q_cursor.close();

        return symbol;
    }


    /**
     * get unit symbol given an service name
     * @param item
     * @return
     */
    public String getServiceSymbol(String item){
        String unitName = null;

        // The loop keeps the last matching row, so duplicate service names resolve to the one read
        // last.
        Cursor cursor = db.query("service", new String[] {"units_name"},"service_name = ?" , new String[]{item}, null, null, null, null);

        if(cursor.moveToFirst()){
            do{
                unitName = cursor.getString(cursor.getColumnIndex("units_name"));
            }while(cursor.moveToNext());
        }
        cursor.close();

        // The localized units string is the fallback. It is returned when the service has no unit,
        // or when its unit has no row in units_measure.
        String units_symbol = context.getString(R.string.units);
        if (unitName != null && unitName.length() > 0) {
            Cursor c = db.query("units_measure", new String[]{"symbol"}, "units_name = ?", new String[]{unitName}, null, null, null, null);

            if (c.moveToFirst()) {
                do {
                    units_symbol = c.getString(c.getColumnIndex("symbol"));
                } while (c.moveToNext());
            }
            c.close();
        }

        return units_symbol;
    }

    /**
     * get details of tax given tax_scheme name as string
     * @param tax_scheme
     * @return
     */
    public Cursor getTaxDetails(String tax_scheme){
        String query = "select * from tax where scheme_name=?";
        // Matches by exact scheme name. The cursor is returned open and must be closed by the
        // caller.
        Cursor cursor = db.rawQuery(query,new String[]{tax_scheme});

        return cursor;
    }


    /**
     * a function to populate account details table
     * @param name
     * @param address
     * @param phone
     * @param account_type
     * @param address2
     * @param email
     * @param tax_regn
     * @param opening_bal
     * @return
     */
    public boolean insertLedger(String name, String address, String phone, String account_type, String address2, String email, String tax_regn, String opening_bal){
        // account_type must name an existing group, because type is dereferenced on the next line
        // and isAccountDebitOrCredit returns null for an unknown group.
        String type=isAccountDebitOrCredit(account_type);
        if(type.equals("d")){
            // opening_bal must parse as a number here, or Double.valueOf throws
            // NumberFormatException. The stored text becomes the negated double, for example "500"
            // becomes "-500.0".
            double opening_balance = Double.valueOf(opening_bal);
            opening_balance = -opening_balance;
            opening_bal = String.valueOf(opening_balance);
        }
        ContentValues content = new ContentValues();
        content.put("aname", name); content.put("a_type",account_type);content.put("address",address);
        content.put("phone",phone);content.put("address2",address2);content.put("email_id",email);
        content.put("tax_regn",tax_regn);
        // This is set to today only at first. After a successful insert, the block below
        // overwrites it with the company's fin_yr.
        content.put("date_created",current_date());
        content.put("type",type);
        content.put("op_bal",opening_bal);
        // A new account starts with its closing balance equal to its opening balance.
        // change_opening_balance keeps the two in step afterwards.
        content.put("cl_bal",opening_bal);
        boolean flag=false;
        // insert returns -1 on failure, for example when aname, the primary key, already exists,
        // and then no date change follows.
        if((db.insert(ACCOUNT_DETAILS_TABLE,null,content))!=-1)
            flag=true;

        if(flag) {
            String current_year = getFinYear();
            change_account_creation_date(name,current_year);
        }
        return flag;
    }

    /**
     * check if other ledgers are already not using that particular name
     * @param name
     * @return
     */
    public boolean accountNotPresent(String name){
        // Only the row count is used. Any exact match on aname, including case-identical
        // duplicates, makes the name unavailable.
        Cursor cursor=db.rawQuery("SELECT * FROM account_detail WHERE aname = ?;",new String[]{name});
        boolean flag=true;
        if(cursor.getCount()>0)
            flag=false;
        cursor.close();
        return flag;
    }

    /**
     * Is a group debit(d) or credit(c)
     * @param account_type
     * @return
     */
    public String isAccountDebitOrCredit(String account_type){
        String type=null;
        Cursor cursor;
        // Returns the group's g_type, expected to be "d" or "c", or null when no group has that
        // name. With duplicates, the last row wins.
        cursor = db.query("groups", new String[]{"g_type"},"g_name=?", new String[]{account_type}, null, null, null, null);
        if(cursor.moveToFirst()){
            do{
                type=cursor.getString(cursor.getColumnIndex("g_type"));
            }while(cursor.moveToNext());
        }

        if(cursor!=null&&!cursor.isClosed()){
            cursor.close();
        }
        return type;
    }

    /**
     * Date created of a particular account
     * @param name
     * @param s1
     */
    public void change_account_creation_date(String name, String s1){
        ContentValues newCons = new ContentValues();
        newCons.put("date_created",s1);
        // Every account_detail row with this exact name is updated. A name that doesn't exist
        // changes nothing.
        db.update("account_detail",newCons,"aname = ?",new String[]{name});
    }

    /**
     * Get account type given account as string
     * @param name
     * @return
     */
    public String getAccountType(String name){
        String type=null;
        // Returns null when the account is not found.
        Cursor cursor=db.query("account_detail",new String[]{"a_type"},"aname = ?",new String[]{name},				null, null, null,null);
        if(cursor.moveToFirst()){
            do{
                type=cursor.getString(cursor.getColumnIndex("a_type"));
            }while(cursor.moveToNext());
        }
        cursor.close();

        return type;
    }

    /**
     * change the opening balance of a particular account
     * @param name
     * @param value
     */
    public void change_opening_balance(String name,double value){
        double op,cl;
        op=0; cl=0;

        // With no matching account, op and cl stay 0 and the update below affects no row.
        Cursor cursor=db.query("account_detail",new String[]{"op_bal", "cl_bal"},"aname = ?",new String[]{name},null, null, null,null );
        if(cursor.moveToFirst()){
            op=cursor.getDouble(cursor.getColumnIndex("op_bal")); cl=cursor.getDouble(cursor.getColumnIndex("cl_bal"));
        }
        cursor.close();

        // The closing balance shifts by the same amount as the opening balance, so postings
        // already in cl_bal are kept. Example: op 100, cl 250 and a new value of 150 give change
        // 50 and cl 300.
        double change=value-op;
        cl=cl+change;

        ContentValues cv=new ContentValues();
        cv.put("op_bal",value);
        cv.put("cl_bal",cl);


        db.update("account_detail", cv, "aname = ?", new String[]{name});

    }

    /**
     * current month
     * @return
     */
    public String current_month(){
        Calendar cal = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so one is added to get the calendar month 1 to 12 before
        // formatting.
        int month = cal.get(Calendar.MONTH);
        month = month + 1;
        int year = cal.get(Calendar.YEAR);

        return returnMonth(year, month);
    }

    /**
     * current date
     * @return
     */
    public String current_date(){
        Calendar cal = Calendar.getInstance();

        // Same zero-based correction as current_month. The result is the yyyy-MM-dd text used in
        // date_created.
        int month = cal.get(Calendar.MONTH);
        month = month + 1;
        int date = cal.get(Calendar.DATE);
        int year = cal.get(Calendar.YEAR);

        return returnDate(year, month, date);
    }

    /**
     * @param date
     * @return
     */
    public String getMonth(String date){
        // Expects text that starts with year-month, such as a stored yyyy-MM-dd date. Any day part
        // is dropped, and the result is the yyyy-MM key.
        String[] parts = date.split("-");

        String year = parts[0];
        int month = Integer.valueOf(parts[1]);
        int yr = Integer.valueOf(year);
        return returnMonth(yr, month);
    }


    /**
     * MONTH : returnMonth function returns a string containing the queried time
     */
    public String returnMonth(int yr, int month){
        String yr_str = String.valueOf(yr);
        String month_str;
        // Integer division by 10 is 0 only for months 0 to 9, which get a leading zero. Month 3
        // becomes "03", while 11 stays "11".
        int temp_month = month/10;
        if(temp_month == 0){
            month_str = "0" + String.valueOf(month);
        }
        else{
            month_str = String.valueOf(month);
        }

        return  yr_str + "-" + month_str;
    }

    /**
     * DATE: returnDate function returns a string containing the queried time.
     */
    public String returnDate(int yr, int month, int date){
        String yr_str = String.valueOf(yr);
        String month_str,date_str;


        // Month and day are padded the same way, so day 7 of month 4 gives "...-04-07". This keeps
        // stored dates sorting correctly as text.
        int temp_month = month/10;
        if(temp_month == 0){
            month_str = "0" + String.valueOf(month);
        }
        else{
            month_str = String.valueOf(month);
        }

        int temp_date = date/10;
        if(temp_date == 0){
            date_str = "0" + String.valueOf(date);
        }
        else{
            date_str = String.valueOf(date);
        }




        return  yr_str + "-" + month_str + "-" +date_str;
    }

    public String add_one_month(String month){
        // Input is yyyy-MM text as produced by returnMonth.
        String[] parts = month.split("-");

        String year = parts[0];
        int mon = Integer.valueOf(parts[1]);
        int temp_month = mon + 1;
        int yr = Integer.valueOf(year);
        // December rolls over: month 12 becomes 13, which wraps to 1, and the year goes up by one.
        if(temp_month >= 13){
            temp_month = 1;
            yr = yr+1;
        }

        return returnMonth(yr, temp_month);
    }

    /**
     * return finanacial year
     * @return
     */
    public String getFinYear(){
        String fin_yr = null;
        // The company table is read without a filter and the last row's fin_yr is kept. The result
        // is null when no company row exists, and inserts that use it then store null dates.
        Cursor cursor = db.query(COMPANY_DETAILS,new String[]{"fin_yr"},null,null,null,null,null);
        if(cursor.moveToFirst()){
            do{
                fin_yr = cursor.getString(cursor.getColumnIndex("fin_yr"));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return fin_yr;
    }


    /**
     * insert taxes
     * @param scheme_name
     * @param credit
     * @param percentage
     * @param tax_category
     */
    public void insertTaxes(String scheme_name, String credit, String percentage, String tax_category){
        // A new scheme row is added with no duplicate check. A second insert of the same
        // scheme_name adds another row, unless the table's schema rejects it.
        ContentValues cv = new ContentValues();
        cv.put("scheme_name", scheme_name);
        cv.put("input_credit","yes");
        cv.put("percentage", percentage);
        cv.put("tax_category", "sale");

        db.insert(TAX_TABLE, null, cv);
    }


    /**
     * insert taxes using csv file
     * @param scheme_name
     * @param credit
     * @param percentage
     * @param tax_category
     */
    public void insertTaxesCSV(String scheme_name, String credit, String percentage, String tax_category){
        // A scheme that shares its name with an existing ledger account is skipped entirely.
        Cursor cursor = db.query("account_detail",null,"aname=?",new String[]{scheme_name},null,null,null);
        boolean ledgerExists = cursor.moveToFirst();
        cursor.close();
        if(!ledgerExists) {
            cursor = db.query(TAX_TABLE, null, "scheme_name=?", new String[]{scheme_name}, null, null, null);

            // A scheme already in the tax table is left unchanged, so repeated imports of the same
            // file add nothing.
            if(!cursor.moveToFirst()) {

                if (tax_category.equals("sale")) {

                } else if (tax_category.equals("tds")) {

                }

                // A blank or whitespace-only percentage is stored as "0".
                if(percentage.trim().length()==0){
                    percentage = "0";
                }

                ContentValues cv = new ContentValues();
                cv.put("scheme_name", scheme_name);
                cv.put("input_credit", "yes");
                cv.put("percentage", percentage);
                cv.put("tax_category", "sale");

                db.insert(TAX_TABLE, null, cv);
            }

            cursor.close();
        }
    }

    /**
     * insert into inventory
     * @param item
     * @param units
     * @param costPrice
     * @param symbol
     * @param update
     * @return
     */
    public int insertInventory(String item, String units, String costPrice, String symbol, boolean update){
        // Returns 0 when a new item was created, 1 when an existing item was updated, and -1 when
        // the item exists but update is false.
        int result = -1;
        ContentValues values = new ContentValues();
        // This counts purchase and sale rows for the name, so an item with any transaction counts
        // as present even without an item_measure row.
        int temp_value = checkItemPresence(item);
        if(temp_value==0) {
            result = 0;
            // The opening stock is written as a purchases row with v_id -1, dated to the financial
            // year. invDetails and the update branch below find it by that marker.
            values.put("v_id","-1");
            values.put("date",getFinYear());
            values.put("item",item);
            values.put("cost_per_unit",costPrice);
            values.put("units",units);
            db.insert(PURCHASES_TABLE,null,values);

            ContentValues cv = new ContentValues();
            cv.put("item",item);
            // The unit is stored by name, resolved from the given symbol. An unknown symbol stores
            // null.
            cv.put("units_name",getunitNameFromSymbol(symbol));
            cv.put("item_subcategory_id","1");
            cv.put("status",1);

            db.insert("item_measure", null, cv);
        }
        else {
            result=1;
            // temp_value is a row count and is nonzero in this branch, so only the update flag
            // decides between updating and returning -1.
            if (temp_value > 0 && update) {
                values.put("date",getFinYear());
                values.put("cost_per_unit",costPrice);
                values.put("units",units);

                // Only the v_id -1 opening row is changed. Real purchase vouchers of the item keep
                // their cost and units.
                db.update(PURCHASES_TABLE, values, "item = ? AND v_id='-1'", new String[]{item});

                values = new ContentValues();
                values.put("units_name",getunitNameFromSymbol(symbol));
                values.put("item_subcategory_id","1");

                db.update("item_measure",values,"item=?",new String[]{item});
            }
            else
                result=-1;
        }

        return result;
    }

    /**
     * get unit name from symbol
     * @param symbol
     * @return
     */
    private String getunitNameFromSymbol(String symbol) {
        String temp = null;
        // Returns the first unit whose symbol matches, or null when none does.
        Cursor cursor = db.rawQuery("select units_name from units_measure where symbol=?",new String[]{symbol});
        if(cursor.moveToFirst()){
            temp = cursor.getString(cursor.getColumnIndex("units_name"));
        }

        cursor.close();
        return temp;
    }


    /**
     * check if an item is present
     * @param item
     * @return
     */
    public int checkItemPresence(String item) {
        Cursor cursor;
        // Both tables are queried by exact item name, and the counts are added. For example, 1
        // opening purchase row plus 3 sale rows gives 4.
        cursor = db.rawQuery("select v_id from purchases where item=?",new String[]{item});

        Cursor q_cursor = db.rawQuery("select v_id from sales where item=?",new String[]{item});
        int total = cursor.getCount() + q_cursor.getCount();
        cursor.close();
        q_cursor.close();

        return total;
    }


    /**
     * insert into unit measures
     * @param symbol
     * @param units_name
     */
    public void insertUnitMeasures(String symbol, String units_name){
        // The duplicate check runs against units_name using the first argument, and insertion
        // happens only when no such row exists. An existing row is never changed.
        Cursor cursor = db.rawQuery("select * from units_measure where units_name=?",new String[]{symbol});
        if(!cursor.moveToFirst()){
            ContentValues cv = new ContentValues();
            cv.put("units_name",symbol);
            cv.put("symbol",units_name);

            db.insert("units_measure",null,cv);
        }
        cursor.close();
    }

    /**
     * check
     * @param symbol
     * @return
     */
    public boolean isSymbolNameUsed(String symbol){
        boolean flag = false;
        // More than one matching row counts as used. A single match, which can be the unit's own
        // row, is treated as free.
        Cursor cursor = db.rawQuery("select * from units_measure where units_name=? OR symbol=?",new String[]{symbol,symbol});
        // The same check is repeated with all spaces removed, so "k g" is also tested as "kg".
        Cursor temp_cursor = db.rawQuery("select * from units_measure where units_name=? OR symbol=?",new String[]{symbol.replaceAll(" ",""),symbol.replaceAll(" ","")});
        if((cursor.getCount()>1)||(temp_cursor.getCount()>1))
            flag = true;
        cursor.close();
        temp_cursor.close();

        return flag;
    }

    /**
     * check if an unit is used
     * @param symbol
     * @return
     */
    public boolean isUnitNameUsed(String symbol){
        boolean flag=false;
        // Unlike isSymbolNameUsed, a single match is enough here. Both the given text and its
        // space-free form are tested against symbol.
        Cursor cursor = db.rawQuery("select * from units_measure where symbol=?",new String[]{symbol});
        Cursor q_cursor = db.rawQuery("select * from units_measure where symbol=?",new String[]{symbol.replaceAll(" ","")});
        if((cursor.getCount()>0) || q_cursor.getCount()>0){
            flag=true;
        }
        cursor.close();
        q_cursor.close();

        return flag;
    }

    /**
     * get company name
     * @return
     */
    public String get_company_name(){
        String name = null;
        // Reads the last company row. The result is null when the table is empty.
        Cursor cursor = db.query(COMPANY_DETAILS,new String[]{"c_name"},null,null,null,null,null);
        if(cursor.moveToFirst()){
            do{
                name = cursor.getString(cursor.getColumnIndex("c_name"));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return name;
    }


    /**
     * check if a tax ledger
     * @param account
     * @return
     */
    public boolean isTaxLedger(String account){
        boolean flag=false;
        // A ledger counts as a tax ledger when its name equals a tax scheme_name exactly.
        Cursor cursor=db.query(TAX_TABLE,new String[]{"scheme_name"},"scheme_name=?",new String[]{String.valueOf(account)},null,null,null);
        if(cursor.moveToFirst()){
            flag=true;
        }
        cursor.close();

        return flag;
    }

    // for sales, purchase voucher
    public Cursor getVoucherDetailsFromSalesAndPurchase(int v_id, boolean is_sales){
        Cursor cursor;
        if(is_sales){
            // Sales lines come from sales and services from service_sales, joined with union all
            // so duplicates are kept. Both parts share the column order item, units, rate,
            // discount, scheme_name, desc, and a literal column tells whether each row is an
            // 'item' or a 'service'.
            cursor = db.rawQuery("select item as 'item', units, sp_per_unit as 'rate', discount, scheme_name, desc, 'item' from sales where v_id=? union all select service as 'item', units, rate_per_unit as 'rate', discount, scheme_name, desc, 'service' from service_sales where v_id=?",new String[]{Integer.toString(v_id),Integer.toString(v_id)});

        }
        else{
            // Purchase lines use cost_per_unit as the rate. Service lines are still read from
            // service_sales by the same v_id.
            cursor = db.rawQuery("select item as 'item', units, cost_per_unit as 'rate', discount, scheme_name, desc, 'item' from purchases where v_id=? union all select service as 'item', units, rate_per_unit as 'rate', discount, scheme_name, desc, 'service' from service_sales where v_id=?",new String[]{Integer.toString(v_id),Integer.toString(v_id)});

        }

        return cursor;
    }

    /**
     * get details from voucher_tax table
     * @param v_id
     * @return
     */
    public Cursor getDetailsFromVoucherTaxGivenVchID(int v_id){
        Cursor cursor;
        // Rows are matched on voucher_id, not v_id. The caller must close the cursor.
        cursor = db.query(VOUCHER_TAX_TABLE, null, "voucher_id=?", new String[]{Integer.toString(v_id)}, null, null, null, null);
        return cursor;
    }

    /**
     * get details from combined voucher table
     * @param s1
     * @return
     */
    public Cursor getDetailsFromCombinedVoucherTableGivenVoucherId(String s1){
        Cursor cursor;
        // The voucher id is passed as text and compared with v_id.
        cursor = db.query(COMBINED_VOUCHERS_TABLE, null, "v_id = ?", new String[]{s1}, null, null, null, null);

        return cursor;
    }


    /**
     * get tax rates given scheme name
     * @param scheme_name
     * @return
     */
    public double getTaxPercentGivenSchemeName(String scheme_name) {
        double percent = 0;
        // When a scheme is unknown it yields 0. Duplicate scheme names resolve to the last row's
        // percentage.
        Cursor cursor = db.query(TAX_TABLE, new String[]{"percentage"}, "scheme_name=?", new String[]{scheme_name}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                percent = cursor.getDouble(cursor.getColumnIndex("percentage"));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return percent;
    }

    /**
     * get tax category given scheme name
     * @param scheme_name
     * @return
     */
    public String getTaxCategory(String scheme_name){
        String category = null;
        // Only the first matching row is read. The result is null when the name is not a tax
        // scheme, which insertOrUpdateLedger uses to detect tax ledgers.
        Cursor cursor = db.query(TAX_TABLE, new String[]{"tax_category"}, "scheme_name=?", new String[]{scheme_name}, null, null, null, null);
        if(cursor.moveToFirst()){
            category = cursor.getString(cursor.getColumnIndex("tax_category"));
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return category;
    }


    /**
     * insert or Update ledger
     * @param account_name
     */
    public int insertOrUpdateLedger(String account_name,String address, String mobile, String account_type, String address2, String email, String credit, String opening_balance, String remark, boolean editoringedit,String displayname, String creditPeriod,String narrations, String shippingGSTIN,String shippingAddress1, String shippingAddress2,String country, String state, String pincode){
        // Single and double quotes are removed, then the name is trimmed. The cleaned name is used
        // as the key for every lookup, insert and update below.
        account_name = account_name.replaceAll("'","");
        account_name = account_name.replaceAll("\"","");
        String edit_opening_balance = account_name.trim();

        String type = isAccountDebitOrCredit(account_type);

        // A name that is also a tax scheme always gets credit type "c", whatever its group says.
        String tax_category = getTaxCategory(edit_opening_balance);
        if(tax_category!=null)
            type = "c";

        ContentValues content = new ContentValues();
        content.put("aname", edit_opening_balance);content.put("a_type", account_type);
        content.put("date_created",current_date());
        content.put("type",type);

        // The balance text is parsed by regex, so a blank or non-numeric entry becomes 0 instead
        // of throwing. The value is stored as given, with no sign flip for debit groups.
        double op_bal = fetchOpeningBalance(opening_balance);
        content.put("op_bal",op_bal);
        content.put("cl_bal",op_bal);

        // Contact, shipping and tax registration fields are stored only for the debtors and
        // creditors groups, which are compared against localized string resources.
        if(account_type.equals(context.getString(R.string.group_debtors)) || account_type.equals(context.getString(R.string.group_creaditors)) ) {
            content.put("address", address);
            content.put("phone", mobile);
            content.put("address2", address2);
            content.put("email_id", email);
            content.put("tax_regn", credit);
            content.put("tax_regn2",remark);
            content.put("tax_regn3",shippingGSTIN); //gst
            content.put("ship_addr_1",shippingAddress1);
            content.put("ship_addr_2",shippingAddress2);
            content.put("display_name",displayname);
            content.put("country",country);
            content.put("state",state);
            content.put("pincode",pincode);
            content.put("remarks",narrations);
            // The credit period uses the same number extraction, so "30 days" is stored as 30.0.
            double cp = fetchOpeningBalance(creditPeriod);
            content.put("credit_period",cp);
        }

        int return_value=0;

        // Returns 0 after editing an existing account, 1 when the account exists and editing was
        // not requested, and 2 after inserting a new one.
        Cursor cursor=db.query(ACCOUNT_DETAILS_TABLE,null,"aname=?",new String[]{edit_opening_balance},null,null,null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if(exists){
            if(editoringedit){
                // The opening balance change runs first so that cl_bal shifts by the difference.
                // Only the basic contact fields below are then overwritten. Shipping, state and
                // other extra fields are not touched on edit.
                change_opening_balance(edit_opening_balance,op_bal);

                ContentValues cvalue = new ContentValues();
                cvalue.put("address",address); cvalue.put("phone",mobile);
                cvalue.put("address2",address2);cvalue.put("email_id",email);
                cvalue.put("tax_regn",credit); cvalue.put("tax_regn2",remark);

                db.update(ACCOUNT_DETAILS_TABLE, cvalue, "aname = ?", new String[]{edit_opening_balance});
                return_value=0;
            }
            else
                return_value=1;
        }
        else{
            // The insert result is not checked, so 2 is returned even if the insert fails.
            db.insert(ACCOUNT_DETAILS_TABLE, null, content);
            String dateCreated = getFinYear();
            // date_created was first set to today in content, and is replaced here with the
            // company's fin_yr.
            change_account_creation_date(edit_opening_balance, dateCreated);
            return_value=2;
        }
        return return_value;
    }


    /**
     * check if category exists or not
     * @param category_name
     * @return
     */
    public boolean isCategoryExist(String category_name){
        boolean flag=false;
        // Matches the exact category name.
        Cursor cursor = db.rawQuery("SELECT * FROM item_category WHERE category_name =?;",new String[]{category_name});

        if(cursor.moveToFirst()){
            flag=true;
        }
        if(cursor!=null&&!cursor.isClosed()){
            cursor.close();
        }
        return flag;
    }


    /**
     * get subcategory_id of a particular sub category value
     * @param category_name
     * @param subCategory_name
     * @return
     */
    public int getSubCategoryIdGivenCategoryNameAndSubCategoryName(String category_name,String subCategory_name){
        int subcategory_id =-1;
        // The subcategory must belong to the named category, resolved through a subquery. The
        // result is -1 when either name is missing, and when several rows match, the last one
        // wins.
        Cursor cursor = db.rawQuery("SELECT subcategory_id FROM item_subcategory WHERE subcategory_name = ? AND category_id = (SELECT category_id FROM item_category WHERE category_name = ?);",new String[]{subCategory_name,category_name});
        if(cursor.moveToFirst()){
            do{
                subcategory_id=cursor.getInt(cursor.getColumnIndex("subcategory_id"));
            }while (cursor.moveToNext());
        }
        if(cursor!=null&&!cursor.isClosed()){
            cursor.close();
        }
        return subcategory_id;
    }

    /**
     * create an item category
     * @param category_name
     * @return
     */
    public long createItemCategory(String category_name){
        ContentValues content = new ContentValues();
        content.put("category_name", category_name);

        // Returns the new rowid, or -1 if the insert fails.
        return db.insert(ITEM_CATEGORY_TABLE,null,content);
    }


    /**
     * function to create an item sub category
     * @param subcategory_name
     * @param category_name
     * @return
     */
    public long createItemSubCategory(String subcategory_name, String category_name){
        long rowid = 0;
        Cursor cursor;
        // Returns 0 when the category name is not found, because no subcategory is inserted. An
        // insert failure returns -1.
        cursor = db.query(ITEM_CATEGORY_TABLE,new String[]{"category_id"},"category_name=?", new String[]{category_name}, null, null, null, null);
        if(cursor.moveToFirst()){
            int id = cursor.getInt(cursor.getColumnIndex("category_id"));
            ContentValues q_cv = new ContentValues();
            q_cv.put("subcategory_name", subcategory_name);
            q_cv.put("category_id", id);

            rowid = db.insert(ITEM_SUBCATEGORY_TABLE, null, q_cv);

        }
        cursor.close();

        return rowid;
    }

    /**
     * insert or Update an item
     * @param itemName
     * @param qty
     * @param purchasePrice
     * @param symbol
     * @param itemdescription
     * @param snc
     * @param bacode
     * @param sellingcost
     * @param purchasecost
     * @param salediscount
     * @param update
     * @param reorderQty
     * @param additionalCess
     * @param subCategoryId
     * @return
     */
    public int insertInventory(String itemName, String qty, String purchasePrice, String symbol,String itemdescription, String snc ,String bacode,String sellingcost,String purchasecost,String salediscount,boolean update,String reorderQty,String additionalCess, int subCategoryId){
        // The name is trimmed before the presence check, so " Pen " and "Pen" count as the same
        // item. Return values follow the other insertInventory: 0 new, 1 updated, -1 exists
        // without update.
        itemName = itemName.trim();
        int result = -1;
        ContentValues values = new ContentValues();
        int temp_value = checkItemPresence(itemName);
        if(temp_value==0) {
            result = 0;
            values.put("v_id","-1");
            values.put("date",getFinYear());
            values.put("item",itemName);
            values.put("cost_per_unit",purchasePrice);
            values.put("units",qty);
            db.insert(PURCHASES_TABLE,null,values);

            ContentValues cv = new ContentValues();
            cv.put("item",itemName);
            // Here the unit is stored exactly as passed, with no lookup from symbol to unit name.
            cv.put("units_name",symbol);
            cv.put("item_desc",itemdescription);
            cv.put("item_subcategory_id","1");
            cv.put("status",1);
            cv.put("sku",snc);
            cv.put("barcode",bacode);
            cv.put("defaultsellingprice",sellingcost);
            cv.put("defaultpurchaseprice",purchasecost);
            cv.put("defaultdiscountpercent",salediscount);
            cv.put("additional_cess",additionalCess);
            cv.put("reorder_qty",reorderQty);
            // This second put replaces the "1" set above, so a new item takes the given
            // subCategoryId.
            cv.put("item_subcategory_id",subCategoryId);


            db.insert("item_measure", null, cv);

        }
        else {
            result=1;
            // The branch test matches the other insertInventory: any existing purchase or sale row
            // plus the update flag leads to an update.
            if (temp_value > 0 && update) {
                values.put("date",getFinYear());
                values.put("cost_per_unit",purchasePrice);
                values.put("units",qty);

                // The opening stock row marked v_id -1 is updated, as in the other overload.
                db.update(PURCHASES_TABLE, values, "item = ? AND v_id='-1'", new String[]{itemName});

                values = new ContentValues();
                values.put("units_name",symbol);
                // On update the subcategory is reset to "1", not to subCategoryId. Additional cess
                // and reorder quantity are left unchanged.
                values.put("item_subcategory_id","1");
                values.put("item_desc",itemdescription);
                values.put("sku",snc);
                values.put("barcode",bacode);
                values.put("defaultsellingprice",sellingcost);
                values.put("defaultpurchaseprice",purchasecost);
                values.put("defaultdiscountpercent",salediscount);


                db.update("item_measure",values,"item=?",new String[]{itemName});
            }
            else
                result=-1;
        }

        return result;
    }

    /**
     * fetch opening balance
     * @param opening_value
     * @return
     */
    public double fetchOpeningBalance(String opening_value){
        double temp=0;
        // The first number anywhere in the text is taken, with an optional minus sign and decimal
        // part. "abc 12.5" gives 12.5, and text with no digits gives 0. Only digits and one dot
        // are matched, so a grouping separator ends the number.
        String REGEX ="-?\\d+(\\.\\d+)?";
        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(opening_value);

        if(m.find()){
            temp = Double.valueOf(m.group());
        }

        return temp;
    }

    /**
     * change sqlite dates to normal dates
     * @param date
     * @return
     */
    public String dateSqliteToNormal(String date){
        // Input must be yyyy-MM-dd text with numeric parts, or the split or integer parsing fails.
        String[] parts = date.split("-");

        String year = parts[0];
        // GregorianCalendar counts months from zero, so stored month 03 becomes index 2.
        int month = Integer.valueOf(parts[1]) - 1;
        int year_int = Integer.valueOf(year);
        int day = Integer.valueOf(parts[2]);

        new DateFormat();
        GregorianCalendar cal = new GregorianCalendar(year_int,month,day);

        // The stored date is rendered with the user's pattern, for example day 5 of month 3 as
        // 05-03-yyyy under the default.
        CharSequence format = DateFormat.format(dateFormat, cal);
        return format.toString();
    }


    /**
     * change normal date to sqlite date
     * @param date
     * @return
     */
    public String dateNormalToSqlite(String date){
        Date date1 = null;
        // Parses with the user's preferred pattern, so the input must be in that pattern. On a
        // ParseException the trace is printed and the date is returned as given.
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
        try {
            date1 = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1 == null) {
            return date;
        }

        // Output is always yyyy-MM-dd, the form dateSqliteToNormal reads back.
        CharSequence format = DateFormat.format("yyyy-MM-dd", date1);

        return format.toString();
    }

    /**
     * get itemdescription
     * @param item_name
     * @return
     */
    public String getItemDescription(String item_name){
        String itemdescription= null;
        // A distinct query is used, so repeated identical descriptions collapse. If several
        // differ, the last row read wins, and the result is null when the item is unknown.
        Cursor cursor = db.query(true,"item_measure",new String[]{"item_desc"},"item=?",new String[]{item_name},null,null,null,null);
        if(cursor.moveToFirst()){
            do{
                itemdescription = cursor.getString(cursor.getColumnIndex("item_desc"));
            }while(cursor.moveToNext());
        }
        cursor.close();

        return itemdescription;
    }

    /**
     * get dispatch details given id
     * @param id
     * @return
     */
    public Cursor getDispatchDetailsGivenVchId(String id) {
        // The cursor holds every dispatch row for the voucher id as text, and the caller must
        // close it.
        Cursor cursor = db.query("disptach_details",null,"v_id=?",new String[]{id},null,null,null,null);
        return cursor;
    }

    /**
     * Get tax group components given group name
     * @param group_name
     * @return
     */
    public Cursor getTaxGroupComponents(String group_name){
        Cursor cursor;
        // A group's component schemes are returned with their percentages, in the order they were
        // added to tax_group, which is its rowid order.
        String query = "select t.scheme_name, t.percentage from tax as t JOIN tax_group as g on t.scheme_name=g.scheme_name where g.group_name=? order by g.rowid;";
        cursor = db.rawQuery(query,new String[]{group_name});

        return cursor;
    }

    /**
     * get voucher details from service sales
     * @param v_id
     * @return
     */
    public Cursor getVoucherDetailsFromServiceSales(int v_id){
        Cursor cursor;
        // All service lines of one voucher are returned, and the caller closes the cursor.
        cursor = db.query(SERVICE_SALES_TABLE,null,"v_id = ?",new String[]{Integer.toString(v_id)},null,null,null,null);

        return cursor;
    }


    /**
     * Get Original invoice details
     * @param v_id
     * @return
     */
    public Cursor getOriginalInvoiceDetails(int v_id){
        Cursor cursor;
        // The receipt or payment voucher is mapped to the bill voucher it settles through
        // bill_receipt_payment, then that bill's number, date and amount are read. A null
        // gstIndiaInvoice_type is returned as 0.
        cursor = db.rawQuery("select vch_no, date, amount, ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type from vouchers where v_id=(select b_v_id from bill_receipt_payment where r_p_v_id=?);",new String[]{Integer.toString(v_id)});
        return cursor;
    }

}//close of dataHelper class
