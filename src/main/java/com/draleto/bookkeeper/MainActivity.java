/*
 * Exports ledger masters, stock units, items, services and vouchers from the DataHelper-backed
 * books into XML files built on bundled asset templates. It also imports units, stock items and
 * ledgers from an XML file picked in ListOfXmlFiles. Button taps open dialogs that start one of
 * two AsyncTasks: ImportExportTasks for masters and exportTransactions for vouchers; each ends in
 * a report dialog that can email the files gathered in listFiles. Master exports share the doc
 * field: generateHeaderDocument resets it, appendXML and generateInventoryXmlFile add nodes under
 * REQUESTDATA, and writeToFile saves it, while vouchers are built in standalone documents and
 * imported into batch files. Imports reread the file named by readFileName with a pull parser,
 * units before items before ledgers, and the shared dBuilder must be assigned before appendXML,
 * createInventoryTag or template parsing use it.
 */
package com.draleto.bookkeeper;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    DataHelper db;
    /**
     * Shared target of master exports: generateHeaderDocument replaces it with the header
     * template, appendXML and generateInventoryXmlFile add nodes under its REQUESTDATA element,
     * and writeToFile saves it. Several methods declare a local doc that shadows this field, so
     * only the explicit this.doc in appendXML and the unqualified uses in the export methods reach
     * it.
     */
    Document doc = null;


    /**
     * Modes passed to createInventoryTag: SALES keeps the computed amount sign and writes
     * ISDEEMEDPOSITIVE No, PURCHASE negates the amount text and writes Yes; the return-type
     * constants are not compared anywhere in this class.
     */
    int SALES = 0;
    int PURCHASE = 1;
    int SALES_RETURN = 3;
    int PURCHASE_RETURN = 4;

    /**
     * Running sum of the rounded line amounts that createInventoryTag adds for one ledger entry;
     * createNonInvoiceVoucherNode sets it to 0 before each entry, so the last inventory line can
     * absorb the rounding gap against totalValue.
     */
    double computedValue;
    /**
     * Rounded item total of the voucher being exported, set in exportTransactions when the sales,
     * purchase or return ledger is given items_amount, and compared by createInventoryTag on the
     * last line of that voucher.
     */
    double totalValue;

    /**
     * Reassigned by exportTransactions, createNonInvoiceVoucherNode and generateHeaderDocument;
     * appendXML, createInventoryTag and the template parses in generateInventoryXmlFile use
     * whichever builder was assigned last, so one of those must have run first.
     */
    DocumentBuilder dBuilder;

    /**
     * Name of the chosen import file, set in onActivityResult; insertUnitsFromXml,
     * insertItemMastersFromXml, importLedgerMastersFromXml and getParentGroup each resolve it
     * through Utils.getBKDirectoryPath and read it again from the start.
     */
    String readFileName = "";

    /**
     * Files written by the latest export; the report dialog's email button turns them into content
     * URIs, and both report buttons clear the list so the next export starts empty.
     */
    private List<File> listFiles = new ArrayList<>();

    /**
     * Holds the header template stream only while generateHeaderDocument parses it; it is closed
     * right after a successful parse.
     */
    InputStream fis;

    /**
     * Date parts shared by onCreateDialog and both date listeners; the month is zero-based here,
     * as DatePickerDialog uses it, and is incremented before being passed to returnDate.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Period bounds as year-month-day strings joined by '-', the layout onCreateDialog splits;
     * seeded from the intent extras and replaced by the date listeners after each pick.
     */
    String startDate = null;
    String endDate = null;
    /**
     * Quantity decimals read as a string preference with "2" as default; it becomes the
     * DECIMALPLACES of exported units and the scale in roundDouble3, so it must hold an integer or
     * Integer.valueOf throws.
     */
    String noOfDecimalQty;

    /**
     * Set from the launching intent; when true, the import card only shows a not-permitted toast
     * and never opens the file list.
     */
    boolean isAdmin2 = false;


    public static final int progress_bar_type = 0;

    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog; the start picker's
     * listener opens the end picker, so a period is always chosen start first.
     */
    static final int DATE_DIALOG_ID_START = 1;
    static final int DATE_DIALOG_ID_END = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so the inflated
        // layout and action bar use it; the preference stores a style resource id, with
        // CustomActionBarTheme as fallback.
        final int USER_DEFINED_THEME = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getInt("theme",R.style.CustomActionBarTheme);
        setTheme(USER_DEFINED_THEME);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Home-as-up is handled in onOptionsItemSelected, which answers android.R.id.home with
        // onBackPressed.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle(getString(R.string.sync_with_tally));


        // All three cards report to this activity's onClick, which tells them apart by view id:
        // button2 exports masters, button1 imports masters, button4 exports vouchers.
        CardView b = (CardView) findViewById(R.id.button2);
        b.setOnClickListener(this);

        CardView b3 = (CardView) findViewById(R.id.button1);
        CardView b4 = (CardView) findViewById(R.id.button4);
        b4.setOnClickListener(this);
        b3.setOnClickListener(this);

        String db_nm;
        // Without extras the DataHelper is built with a null name and isAdmin2 keeps its false
        // default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            db_nm = extras.getString("db_name");
            isAdmin2 = extras.getBoolean("isAdmin2");
        } else
            db_nm = null;

        // Every query, insert and date conversion in this activity goes through the DataHelper
        // built here, so it must exist before any of the date labels below are filled.
        db = new DataHelper(db_nm,MainActivity.this);

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // Read once at creation; a change to the preference takes effect only when the activity is
        // created again.
        noOfDecimalQty = sharedPreferences.getString("noOfDecimalQtyPref", "2");

        // DATE START
        LinearLayout selectPeriod = (LinearLayout) findViewById(R.id.ll_select_period);
        // Tapping the period row starts the two-step pick: a toast names the start date, the start
        // picker opens, and its listener chains to the end picker.
        selectPeriod.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Toast toast = Toast.makeText(MainActivity.this, getString(R.string.start_date),
                        Toast.LENGTH_SHORT);
                toast.show();

                showDialog(DATE_DIALOG_ID_START);
            }
        });

        // The same extras bundle is read again for the period; if start_date is missing, startDate
        // stays null and the start picker would fail when split.
        Bundle extras2 = getIntent().getExtras();
        if (extras2 != null) {
            startDate = extras2.getString("start_date");
            endDate = extras2.getString("end_date");
        }

        TextView tv_to = (TextView) findViewById(R.id.tv_to);
        tv_to.setText(" " + getString(R.string.to) + " ");

        // The labels hold the display form; exportTransactions reads them back and converts with
        // dateNormalToSqlite, so these labels, not the startDate and endDate fields, decide the
        // exported period.
        TextView tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_start_date.setText(db.dateSqliteToNormal(startDate));

        TextView tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_end_date.setText(db.dateSqliteToNormal(endDate));

        TextView tv_help = (TextView) findViewById(R.id.tv_help);
        // Offers two help topics in a list dialog; the chosen index opens the matching web page
        // through ACTION_VIEW, which the system hands to whichever app handles it.
        tv_help.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                final CharSequence[] items = {"Export Masters/Transactions","Import Masters"};

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Index 0 is the export topic and index 1 the import topic, matching the
                        // order of items above.
                        if(item == 0)
                        {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://youtu.be/jPw5x4DvwHE"));
                            startActivity(i);
                        }
                        else if(item == 1)
                        {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.youtube.com/watch?v=i54NDE2kLNU"));
                            startActivity(i);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });
    }

    /**
     * Dispatches the three cards by view id; the import path returns its chosen file through
     * onActivityResult, while both export paths run as background tasks that end in a report
     * dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button2) {

            // All three buttons share exportListener, which tells them apart by the button
            // constant, so the labels here and the argument tuples there must stay paired.
            AlertDialog exportDialog = new AlertDialog.Builder(MainActivity.this).create();
            exportDialog.setTitle("Export Masters");
            exportDialog.setMessage("What do you want to export?");
            exportDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Ledger Masters", exportListener);
            exportDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Item Masters", exportListener);
            exportDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Both", exportListener);

            exportDialog.show();
        }
        else if (v.getId() == R.id.button1)
        {
            // The permission check happens before the file list opens, so a restricted user never
            // reaches the Merge or Ignore choice.
            if(isAdmin2)
            {
                Toast.makeText(MainActivity.this,getString(R.string.not_permitted_perform),Toast.LENGTH_SHORT).show();
                return;
            }
            // The request code is not checked in onActivityResult; only resultCode
            // RESULT_FIRST_USER triggers the import dialog.
            startActivityForResult(new Intent(MainActivity.this, ListOfXmlFiles.class), 0);
        }
        else if(v.getId() == R.id.button4)
        {
            // Each tap starts a new exportTransactions task; an AsyncTask instance can run only
            // once, so a fresh one is needed every time.
            new exportTransactions().execute();
        }
    }

    /**
     * Task arguments are {ledger import mode, item import mode, export ledgers, export items};
     * exports pass 0 in both import slots so doInBackground only writes files. Example: Both gives
     * (0, 0, 1, 1), so inventory.xml is written first and ledgers.xml second, and the two messages
     * are joined with a newline.
     */
    DialogInterface.OnClickListener exportListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    new ImportExportTasks().execute(0, 0, 0, 1);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    new ImportExportTasks().execute(0, 0, 1, 0);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    new ImportExportTasks().execute(0, 0, 1, 1);
                    break;
            }
        }
    };

    /**
     * Merge gives (1, 1, 0, 0): insertItemMastersFromXml passes true to insertInventory and
     * importLedgerMastersFromXml updates opening balances of existing ledgers. Ignore gives (2, 2,
     * 0, 0): items pass false and existing ledgers are only listed. Both slots are always non-zero
     * here, which doInBackground relies on when it reads both status lists.
     */
    DialogInterface.OnClickListener ledgerListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    new ImportExportTasks().execute(1, 1, 0, 0);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    new ImportExportTasks().execute(2, 2, 0, 0);
                    break;
            }
        }
    };

    /**
     * Exports every voucher dated inside the displayed period as ledger-entry vouchers built on
     * the skeleton.xml asset and splits them into numbered transactions_N.xml files, with a
     * horizontal progress dialog and a final report that can email them.
     */
    class exportTransactions extends AsyncTask<Cursor, String, String> {


        /**
         * Created in onPreExecute with its maximum set to the voucher count of the period, and
         * dismissed in onPostExecute.
         */
        ProgressDialog pDialog;

        /**
         * The Cursor parameters are ignored; the period comes from the date labels. For each
         * voucher it gathers dispatch and tax data, prices item-based types from their lines,
         * builds parallel ledgers and amounts lists in which debit-side amounts carry a leading
         * '-', and hands them to createNonInvoiceVoucherNode. Any exception ends the whole export
         * with a failure message.
         */
        protected String doInBackground(Cursor... val) {

            String msg;
            int total_vouchers_exported = 0;
            try {
                // The skeleton is parsed into a local doc that shadows the shared field; after
                // every written batch a fresh skeleton is parsed in its place.
                InputStream is = getAssets().open("skeleton.xml");

                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                // Assigning the shared builder here also serves createInventoryTag and the batch
                // re-parse further down.
                dBuilder = dbFactory.newDocumentBuilder();

                Document doc = null;

                doc = dBuilder.parse(is);

                // Labels hold the display form; converting them back gives the stored date form,
                // so the date>=? AND date<=? range compares like with like.
                String selectedStartDate = ((TextView) findViewById(R.id.tv_start_date)).getText().toString();
                String selectedEndDate = ((TextView) findViewById(R.id.tv_end_date)).getText().toString();
                selectedStartDate = db.dateNormalToSqlite(selectedStartDate);
                selectedEndDate = db.dateNormalToSqlite(selectedEndDate);


                String columns[] = {"v_id", "date", "narration", "v_type", "narration", "vch_no", "detail1", "detail2", "detail3"};
                Cursor cursor_v = db.db.query("vouchers", columns, "date>=? AND date<=?", new String[]{selectedStartDate, selectedEndDate}, null, null, null);
                // Counts down once per voucher, written or skipped; reaching 0 forces the last
                // partial batch to be written.
                int total_vouchers = cursor_v.getCount();
                int file_numbering = 0;
                if (cursor_v.moveToFirst()) {
                    do {

                        String vch_no;
                        int v_id;
                        String narration;
                        String vch_type;
                        String date;

                        // Columns are looked up by name, so the duplicate narration entry in the
                        // columns array does not shift any index read here.
                        v_id = cursor_v.getInt(cursor_v.getColumnIndex("v_id"));
                        vch_no = cursor_v.getString(cursor_v.getColumnIndex("vch_no"));
                        vch_type = cursor_v.getString(cursor_v.getColumnIndex("v_type"));
                        narration = cursor_v.getString(cursor_v.getColumnIndex("narration"));
                        // Dashes are removed so a YYYY-MM-DD value becomes YYYYMMDD for the DATE
                        // element.
                        date = cursor_v.getString(cursor_v.getColumnIndex("date")).replaceAll("-", "");

                        String dime1 = cursor_v.getString(cursor_v.getColumnIndex("detail1"));
                        String dime2 = cursor_v.getString(cursor_v.getColumnIndex("detail2"));
                        String dime3 = cursor_v.getString(cursor_v.getColumnIndex("detail3"));

                        // Null detail columns become empty strings because
                        // createNonInvoiceVoucherNode calls equals and length on them.
                        if(dime1 == null)
                            dime1 = "";
                        if(dime2 == null)
                            dime2 = "";
                        if(dime3 == null)
                            dime3 = "";

                        String dispatchDoc ="";
                        String dispatchThru ="";
                        String destination ="";

                        // Only the first dispatch row is read; with no row the three dispatch
                        // fields stay empty strings.
                        Cursor cursor_dispatch_details = db.getDispatchDetailsGivenVchId(Integer.toString(v_id));
                        if(cursor_dispatch_details.moveToFirst())
                        {
                            dispatchDoc = cursor_dispatch_details.getString(cursor_dispatch_details.getColumnIndex("doc_no"));
                            dispatchThru = cursor_dispatch_details.getString(cursor_dispatch_details.getColumnIndex("dispatched_through"));
                            destination = cursor_dispatch_details.getString(cursor_dispatch_details.getColumnIndex("destination"));
                        }
                        cursor_dispatch_details.close();

                        boolean isTaxInclusive = false;
                        double taxPercentage = 0;

                        // Only the first voucher-tax row is read here: inc_ex equal to "inc" marks
                        // the rates as tax-inclusive, and its scheme's percentage is later used to
                        // strip the tax out of each rate.
                        Cursor cursor = db.getDetailsFromVoucherTaxGivenVchID(v_id);
                        if(cursor.moveToFirst())
                        {
                            String incex = cursor.getString(cursor.getColumnIndex("inc_ex"));
                            if( incex!= null && incex.equals("inc"))
                            {
                                isTaxInclusive =  true;
                            }

                            String scheme_name = cursor.getString(cursor.getColumnIndex("scheme_name"));
                            taxPercentage = db.getTaxPercentGivenSchemeName(scheme_name);
                        }
                        cursor.close();


                        // Parallel lists: amounts.get(i) belongs to ledgers.get(i), and each
                        // ledger name appears once because of the contains checks below.
                        List<String> ledgers = new ArrayList<>();
                        List<String> amounts = new ArrayList<>();

                        // Stays 0 for voucher types without item lines, so grand_total is only
                        // meaningful for the four item-based types.
                        double total_amount = 0;

                        // value of the item lines
                        double items_amount = 0;

                        double tax_amount = 0;

                        // Starts as the sum of per-line percentage discounts, but a discount row
                        // found in the combined voucher table replaces it outright.
                        double discount_amount_only = 0;

                        // tax part of the discount when the rates include tax
                        double discount_tax_part = 0;

                        // True only when the voucher has at least one item row; without it, party
                        // and sales or purchase ledgers fall back to their stored voucher amounts.
                        boolean hasItems = false;

                        // Sales, purchase-return, purchase and sales-return vouchers are priced
                        // from their item lines; other types keep every total at 0 and go straight
                        // to the ledger listing.
                        if (vch_type.equals(getString(R.string.v_type_sales)) ||
                                vch_type.equals(getString(R.string.v_type_pr)) ||
                                vch_type.equals(getString(R.string.v_type_purchase)) ||
                                vch_type.equals(getString(R.string.v_type_sr))) {



                            if(vch_type.equals(getString(R.string.v_type_sales)) || vch_type.equals(getString(R.string.v_type_pr)))
                            {
                                // The second argument is true for sales and purchase-return
                                // vouchers and false for purchase and sales-return vouchers,
                                // choosing which side's detail rows are read.
                                Cursor cursor_sales = db.getVoucherDetailsFromSalesAndPurchase(v_id,true);

                                if(cursor_sales.moveToFirst())
                                {
                                    do
                                    {
                                        double quantity = cursor_sales.getDouble(cursor_sales.getColumnIndex("units"));
                                        double rate = cursor_sales.getDouble(cursor_sales.getColumnIndex("rate"));
                                        double dis = cursor_sales.getDouble(cursor_sales.getColumnIndex("discount"));
                                        String scheme_name = cursor_sales.getString(cursor_sales.getColumnIndex("scheme_name"));

                                        // Only lines with a tax scheme add to the discount and tax
                                        // sums, and tax is charged on the discounted value.
                                        // Example: 10 units at 50 with a 5% discount under an 18%
                                        // scheme give taxable 500, discount 25 and tax (500 - 25)
                                        // × 0.18 = 85.5.
                                        if(scheme_name != null && scheme_name.trim().length() != 0)
                                        {
                                            double taxable_amount = quantity * rate ;
                                            double discount_amount = dis * taxable_amount /100d;

                                            discount_amount_only += discount_amount;

                                            tax_amount += (taxable_amount - discount_amount) * db.getTaxPercentGivenSchemeName(scheme_name) / 100d;

                                        }

                                        // For tax-inclusive vouchers the rate is divided by (1 +
                                        // pct / 100) after the tax above was taken from the gross
                                        // rate. Example: rate 118 at 18% becomes 118 / 1.18 = 100.
                                        if(isTaxInclusive)
                                        {
                                            rate = rate / ((taxPercentage+100d)/100d);
                                        }

                                        // items_amount sums every line, taxed or not, at the
                                        // possibly tax-stripped rate.
                                        items_amount += quantity * rate ;

                                    }while (cursor_sales.moveToNext());

                                    // Set only when the cursor had a first row, so an empty detail
                                    // table leaves hasItems false.
                                    hasItems = true;
                                }

                                cursor_sales.close();
                            }
                            else if(vch_type.equals(getString(R.string.v_type_purchase)) || vch_type.equals(getString(R.string.v_type_sr)))
                            {
                                // Same pricing as the sales branch, applied to the purchase-side
                                // detail rows.
                                Cursor cursor_purchase = db.getVoucherDetailsFromSalesAndPurchase(v_id,false);

                                if(cursor_purchase.moveToFirst())
                                {
                                    do
                                    {
                                        double quantity = cursor_purchase.getDouble(cursor_purchase.getColumnIndex("units"));
                                        double rate = cursor_purchase.getDouble(cursor_purchase.getColumnIndex("rate"));
                                        double dis = cursor_purchase.getDouble(cursor_purchase.getColumnIndex("discount"));
                                        String scheme_name = cursor_purchase.getString(cursor_purchase.getColumnIndex("scheme_name"));

                                        if(scheme_name != null && scheme_name.trim().length() != 0)
                                        {
                                            double taxable_amount = quantity * rate ;
                                            double discount_amount = dis * taxable_amount /100d;

                                            discount_amount_only += discount_amount;

                                            tax_amount +=(taxable_amount - discount_amount) * db.getTaxPercentGivenSchemeName(scheme_name) / 100d;


                                        }

                                        if(isTaxInclusive)
                                        {
                                            rate = rate / ((taxPercentage+100d)/100d);
                                        }

                                        items_amount += quantity * rate ;

                                    }while (cursor_purchase.moveToNext());

                                    hasItems = true;
                                }

                                cursor_purchase.close();
                            }

                            // Each combined row either supplies the discount amount or adds to
                            // additional_amount; only sales and purchase types are matched, so
                            // return vouchers keep additional_amount at 0.
                            Cursor cursor_combined = db.getDetailsFromCombinedVoucherTableGivenVoucherId(Integer.toString(v_id));

                            double additional_amount = 0;
                            if(cursor_combined.moveToFirst())
                            {
                                do
                                {
                                    String debit = cursor_combined.getString(cursor_combined.getColumnIndex("debit"));
                                    String credit = cursor_combined.getString(cursor_combined.getColumnIndex("credit"));

                                    // For sales the discount ledger sits on the debit side, for
                                    // purchases on the credit side; the last matching row wins
                                    // when several exist.
                                    if(vch_type.equals(getString(R.string.v_type_sales)))
                                    {
                                        if(debit.equals(getString(R.string.discount_on_sale)))
                                        {
                                            discount_amount_only = cursor_combined.getDouble(cursor_combined.getColumnIndex("amount"));
                                        }
                                        else
                                            additional_amount+= cursor_combined.getDouble(cursor_combined.getColumnIndex("amount"));
                                    }
                                    else if(vch_type.equals(getString(R.string.v_type_purchase)))
                                    {
                                        if(credit.equals(getString(R.string.discount_on_purchase)))
                                        {
                                            discount_amount_only = cursor_combined.getDouble(cursor_combined.getColumnIndex("amount"));
                                        }
                                        else
                                            additional_amount+= cursor_combined.getDouble(cursor_combined.getColumnIndex("amount"));
                                    }
                                }while (cursor_combined.moveToNext());
                            }

                            cursor_combined.close();

                            // Re-reads the voucher's tax scheme. When accountNotPresent says the
                            // scheme has no ledger of its own, it is treated as a group and each
                            // component's rounded voucher amount is added to the line-based
                            // tax_amount; otherwise tax_amount is replaced by the scheme ledger's
                            // voucher amount.
                            Cursor cursor5 = db.getDetailsFromVoucherTaxGivenVchID(v_id);

                            if(cursor5.moveToFirst())
                            {
                                String taxName = cursor5.getString(cursor5.getColumnIndex("scheme_name"));
                                taxPercentage = db.getTaxPercentGivenSchemeName(taxName);

                                // taxPercentage is refreshed from this row before the branch, so
                                // the discount tax part below uses the voucher-level scheme's
                                // percentage.
                                if(db.accountNotPresent(taxName))
                                {
                                    Cursor cursor_group = db.getTaxGroupComponents(taxName);
                                    if(cursor_group.moveToFirst())
                                    {
                                        do
                                        {
                                            String name = cursor_group.getString(cursor_group.getColumnIndex("scheme_name"));
                                            tax_amount += roundDouble(db.getTotalVoucherAmountGivenVchId(v_id,name));
                                        }while (cursor_group.moveToNext());
                                    }
                                    cursor_group.close();
                                }
                                else
                                {
                                    tax_amount = db.getTotalVoucherAmountGivenVchId(v_id,taxName);
                                }
                            }
                            cursor5.close();

                            // When rates include tax, the discount also carries tax, and
                            // discount_tax_part is that tax. Example: discount 118 at 18% gives
                            // 118 - 118 / 1.18 = 18.
                            if(isTaxInclusive && discount_amount_only != 0)
                            {
                                discount_tax_part = discount_amount_only - (discount_amount_only / ((taxPercentage+100d)/100d));
                            }

                            // Example: items 1000, discount 50, tax 171 and additional 0 give
                            // 1121.0.
                            total_amount = roundDouble(items_amount - discount_amount_only + tax_amount + additional_amount);
                        }

                        // Adds the discount's tax part back so the party ledger receives the
                        // inclusive total; for non-item types both parts are 0.
                        double grand_total = total_amount + discount_tax_part;

                        // Each vouchers_all row pairs a debit and a credit ledger of this voucher;
                        // the listing order below decides ledgers.get(0), which becomes the party
                        // ledger name in the output.
                        Cursor cursor2 = db.db.query("vouchers_all", null, "v_id='" + v_id + "'", null, null, null, null);

                        if (cursor2.moveToFirst()) {
                            // Contra, journal, payment and receipt vouchers carry no item lines,
                            // so every ledger gets the amount getTotalVoucherAmountGivenVchId
                            // returns for it on this voucher.
                            if (vch_type.equals(getString(R.string.v_type_contra))
                                    || vch_type.equals(getString(R.string.v_type_journal))
                                    || vch_type.equals(getString(R.string.v_type_payment))
                                    || vch_type.equals(getString(R.string.v_type_receipt))) {
                                do {

                                    // Contra and receipt list the credit ledger of each row first,
                                    // journal and payment the debit ledger, which changes which
                                    // ledger is listed first.
                                    if (vch_type.equals(getString(R.string.v_type_contra))
                                            || vch_type.equals(getString(R.string.v_type_receipt))) {
                                        String credit = cursor2.getString(cursor2.getColumnIndex("credit"));
                                        if (!ledgers.contains(credit)) {
                                            ledgers.add(credit);
                                            String amt = roundDouble2(db.getTotalVoucherAmountGivenVchId(v_id, credit));
                                            amounts.add(amt);
                                        }

                                        String debit = cursor2.getString(cursor2.getColumnIndex("debit"));
                                        if (!ledgers.contains(debit)) {
                                            ledgers.add(debit);
                                            double amt = db
                                                    .getTotalVoucherAmountGivenVchId(v_id, debit);
                                            // Debit amounts get a '-' prefix; a negative debit
                                            // total is written as its positive magnitude instead.
                                            // Example: 250.0 becomes "-250.00" and -250.0 becomes
                                            // "250.00".
                                            if (amt >= 0) {
                                                amounts.add("-" + roundDouble2(amt));
                                            } else {
                                                amounts.add(roundDouble2(Math.abs(amt)));
                                            }
                                        }
                                    } else {
                                        String debit = cursor2.getString(cursor2.getColumnIndex("debit"));
                                        if (!ledgers.contains(debit)) {
                                            ledgers.add(debit);
                                            double amt = db
                                                    .getTotalVoucherAmountGivenVchId(v_id, debit);
                                            if (amt >= 0) {
                                                amounts.add("-" + roundDouble2(amt));
                                            } else {
                                                amounts.add(roundDouble2(Math.abs(amt)));
                                            }
                                        }

                                        String credit = cursor2.getString(cursor2.getColumnIndex("credit"));
                                        if (!ledgers.contains(credit)) {
                                            ledgers.add(credit);
                                            String amt = roundDouble2(db.getTotalVoucherAmountGivenVchId(v_id, credit));
                                            amounts.add(amt);
                                        }
                                    }
                                } while (cursor2.moveToNext());
                            } else {
                                // Item-based vouchers: party, sales or purchase, and tax ledgers
                                // get the computed totals when hasItems is true; every other
                                // ledger gets its stored voucher amount.
                                do {
                                    if (vch_type.equals(getString(R.string.v_type_sales))
                                            || vch_type.equals(getString(R.string.v_type_pr))) {

                                        // For sales and purchase returns the first row's debit
                                        // ledger is listed before its credit ledger.
                                        String debit = cursor2.getString(cursor2.getColumnIndex("debit"));
                                        String ledger_type = db.getAccountType(debit);

                                        if (!ledgers.contains(debit)) {
                                            ledgers.add(debit);

                                            // A debit ledger in the debtors, creditors or cash
                                            // group takes the grand total. Example: grand_total
                                            // 1121.0 is written as "-1121.00".
                                            if (hasItems && (ledger_type.equals(getString(R.string.group_debtors))
                                                    || ledger_type.equals(getString(R.string.group_creaditors))
                                                    || ledger_type.equals(getString(R.string.group_cash)))) {
                                                if(grand_total >=0)
                                                {
                                                    amounts.add("-" + roundDouble2(grand_total));
                                                }
                                                else
                                                {
                                                    amounts.add(roundDouble2((Math.abs(grand_total))));
                                                }
                                            }

                                            else {
                                                double amt;

                                                // The discount ledger uses the computed discount net
                                                // of its tax part instead of the stored amount,
                                                // keeping the entries consistent with grand_total.
                                                if (debit.equals(getString(R.string.discount_on_sale)))
                                                    amt = discount_amount_only - discount_tax_part;
                                                else
                                                    amt = db
                                                            .getTotalVoucherAmountGivenVchId(v_id, debit);
                                                if (amt >= 0) {
                                                    amounts.add("-" + roundDouble2((amt)));
                                                } else {
                                                    amounts.add(roundDouble2((Math.abs(amt))));
                                                }
                                            }
                                        }

                                        // getAccountType is read before the contains check, so a
                                        // repeated credit ledger still triggers the lookup but
                                        // adds nothing.
                                        String credit = cursor2.getString(cursor2.getColumnIndex("credit"));
                                        ledger_type = db.getAccountType(credit);
                                        if (!ledgers.contains(credit)) {
                                            ledgers.add(credit);

                                            // A credit ledger in the sales or purchase-return
                                            // group takes items_amount, and totalValue is set to
                                            // the same rounded value for createInventoryTag's
                                            // last-line check.
                                            if (hasItems && (ledger_type.equals(getString(R.string.group_sales))
                                                    || ledger_type.equals(getString(R.string.group_pr)))) {

                                                totalValue = roundDouble(items_amount);
                                                amounts.add(roundDouble2(items_amount));
                                            } else if (hasItems && ledger_type.equals(getString(R.string.group_duties_taxes))) {
                                                double amt = db.getTotalVoucherAmountGivenVchId(v_id, credit);
                                                amounts.add(roundDouble2(amt));
                                            } else {
                                                double amt = db.getTotalVoucherAmountGivenVchId(v_id, credit);
                                                amounts.add(roundDouble2(amt));
                                            }
                                        }
                                    } else if (vch_type.equals(getString(R.string.v_type_purchase))
                                            || vch_type.equals(getString(R.string.v_type_sr))) {

                                        // For purchases and sales returns the first row's credit
                                        // ledger is listed first, so it becomes ledgers.get(0).
                                        String credit = cursor2.getString(cursor2.getColumnIndex("credit"));
                                        String ledger_type = db.getAccountType(credit);

                                        if (!ledgers.contains(credit)) {
                                            ledgers.add(credit);

                                            if (hasItems && (ledger_type.equals(getString(R.string.group_creaditors))
                                                    || ledger_type.equals(getString(R.string.group_debtors))
                                                    || ledger_type.equals(getString(R.string.group_cash)))) {
                                                // Party ledgers on the credit side take the grand
                                                // total with no sign prefix, since credit amounts
                                                // stay unsigned.
                                                amounts.add(roundDouble2(grand_total));
                                            } else {
                                                double amt;

                                                // The purchase discount sits on the credit side and
                                                // takes the computed discount net of its tax part.
                                                if (credit.equals(getString(R.string.discount_on_purchase)))
                                                    amt = discount_amount_only - discount_tax_part;
                                                else
                                                    amt = db.getTotalVoucherAmountGivenVchId(v_id, credit);
                                                amounts.add(roundDouble2(amt));
                                            }
                                        }

                                        // Debit ledgers on purchase-type vouchers use the '-'
                                        // prefix for non-negative amounts and the positive
                                        // magnitude for negative ones.
                                        String debit = cursor2.getString(cursor2.getColumnIndex("debit"));
                                        ledger_type = db.getAccountType(debit);

                                        if (!ledgers.contains(debit)) {
                                            ledgers.add(debit);

                                            // The purchase or sales-return ledger takes
                                            // items_amount with the debit prefix and sets
                                            // totalValue for the inventory lines.
                                            if (hasItems && (ledger_type.equals(getString(R.string.group_purchases))
                                                    || ledger_type.equals(getString(R.string.group_sr)))) {
                                                totalValue = roundDouble(items_amount);
                                                if (items_amount >= 0) {
                                                    amounts.add("-" + roundDouble2(items_amount));
                                                } else {
                                                    amounts.add(roundDouble2(Math.abs(items_amount)));
                                                }
                                            } else if (hasItems && ledger_type.equals(getString(R.string.group_duties_taxes))) {
                                                double amt = db.getTotalVoucherAmountGivenVchId(v_id, debit);
                                                if (amt >= 0) {
                                                    amounts.add("-" + roundDouble2(amt));
                                                } else {
                                                    amounts.add(roundDouble2(Math.abs(amt)));
                                                }
                                            } else {
                                                double amt = db.getTotalVoucherAmountGivenVchId(v_id, debit);
                                                if (amt >= 0) {
                                                    amounts.add("-" + roundDouble2(amt));
                                                } else {
                                                    amounts.add(roundDouble2(Math.abs(amt)));
                                                }
                                            }
                                        }
                                    }
                                } while (cursor2.moveToNext());

                                // Return types are renamed to their export names only after the
                                // listing loop, which still compared against the app's own names;
                                // createNonInvoiceVoucherNode then checks the export names.
                                if (vch_type.equals(getString(R.string.v_type_sr))) {
                                    vch_type = getString(R.string.v_type_tally_sr);
                                }
                                if (vch_type.equals(getString(R.string.v_type_pr))) {
                                    vch_type = getString(R.string.v_type_tally_pr);
                                }
                            }
                        }

                        cursor2.close();

                        // A voucher is written only if at least one amount string differs from
                        // both "0.0" and "-0.0".
                        boolean correctXML = false;

                        for (int i = 0; i < amounts.size(); i++) {

                            String amt = amounts.get(i);

                            if (!amt.equals("0.0") && !amt.equals("-0.0")) {
                                correctXML = true;
                                break;
                            }

                        }

                        // The voucher is built in its own document, so it is imported into this
                        // batch's doc before being appended under REQUESTDATA.
                        if (correctXML) {

                            Transaction transactionObj = new Transaction(vch_no, vch_type, date, narration, ledgers, amounts, v_id,dime1,dime2,dime3,dispatchDoc,dispatchThru,destination);
                            Node createVoucher = doc.importNode(createNonInvoiceVoucherNode(transactionObj, total_vouchers_exported, isTaxInclusive,taxPercentage), true);
                            doc.getElementsByTagName("REQUESTDATA").item(0).appendChild(createVoucher);
                            total_vouchers_exported++;
                        }

                        total_vouchers--;

                        // The check runs after every voucher, so a file is written whenever the
                        // written count sits on a multiple of 300 and once when the last voucher
                        // is reached. Example: with no skipped vouchers, 650 vouchers produce
                        // files after the 300th and 600th and a third holding the last 50.
                        if (total_vouchers_exported % 300 == 0 || total_vouchers == 0) {
                            file_numbering++;
                            // Files are numbered from 1 in batch order and added to listFiles so
                            // the report can attach all of them.
                            String filePath = Utils.getBKDirectoryPath(MainActivity.this,"transactions_" + file_numbering + ".xml");
                            File file = new File(filePath);
                            writeToFile(doc, file);
                            is = getAssets().open("skeleton.xml");
                            // The batch restarts from a clean skeleton; vouchers already written
                            // stay only in the saved file.
                            doc = dBuilder.parse(is);
                            listFiles.add(file);

                        }

                        // Publishes the written count, not the processed count, so skipped
                        // vouchers leave the bar short of its maximum.
                        publishProgress("" + total_vouchers_exported);

                    } while (cursor_v.moveToNext());
                }

                msg = new String("Transactions exported: " + total_vouchers_exported + "\n" + Environment.getExternalStorageDirectory() + "/BookKeeper/");
                // The report names the folder returned by Utils.getBKDirectoryPath, where every
                // batch file was written.
                msg = new String("Transactions exported: " + total_vouchers_exported + "\n" + Utils.getBKDirectoryPath(MainActivity.this,""));
            } catch (Exception e) {
                // The trace is appended to ExceptionReport.txt and a generic message is returned;
                // batch files already written stay in listFiles and can still be emailed.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String sStackTrace = sw.toString();

                writeException(sStackTrace);

                msg = new String("Exporting transactions failed. Refer the error report in the BookKeeper folder");
            }
            return msg;

        }

        /**
         * Runs on the UI thread before doInBackground; it repeats the period query only to size
         * the horizontal bar.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            String selectedStartDate = ((TextView) findViewById(R.id.tv_start_date)).getText().toString();
            String selectedEndDate = ((TextView) findViewById(R.id.tv_end_date)).getText().toString();
            selectedStartDate = db.dateNormalToSqlite(selectedStartDate);
            selectedEndDate = db.dateNormalToSqlite(selectedEndDate);

            Log.i("selected period: ", selectedStartDate + " " + selectedEndDate);

            // Uses the same labels and conversion as doInBackground, so the bar maximum matches
            // the number of vouchers the export walks.
            Cursor cursor_count = db.db.query("vouchers", new String[]{"v_id", "date", "narration", "v_type", "narration", "vch_no"}, "date>=? AND date<=?", new String[]{selectedStartDate, selectedEndDate}, null, null, null);

            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Processing");
            pDialog.setIndeterminate(false);
            // A non-cancelable dialog keeps the user on this screen until onPostExecute dismisses
            // it.
            pDialog.setMax(cursor_count.getCount());
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // values[0] is the decimal string published by doInBackground.
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String msg) {
            // Dismissed before the report is built so the two dialogs never overlap.
            if (pDialog != null) {
                pDialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(msg)
                    .setTitle("Operation Report")
                    .setCancelable(true)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Both buttons clear listFiles, so files from this export are
                                    // never attached to a later one.
                                    listFiles.clear();
                                }
                            });
            builder.setNegativeButton("Send by Email", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    ArrayList<Uri> uris = new ArrayList<Uri>();

                    for (File file : listFiles
                            ) {
                        // FileProvider turns each file into a content URI under the given
                        // authority, which must match a provider declared for the app or
                        // getUriForFile throws.
                        uris.add(FileProvider.getUriForFile(MainActivity.this, "com.zalvimex.provider", file));
                    }

                    Intent intent = new Intent();
                    // ACTION_SEND_MULTIPLE with an EXTRA_STREAM list of URIs lets the chosen mail
                    // app attach every batch file at once.
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "XML files from Book Keeper. Import these files in Tally");
                    intent.setType("application/xml");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                    startActivity(intent);

                    listFiles.clear();
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * Builds one voucher element in a new standalone document from a Transaction: fixed header
     * flags, party and dispatch fields, an optional round-off entry that balances the amounts,
     * then one ledger-entry list per ledger, with inventory allocations nested under the sales or
     * purchase ledger. It appends to the transaction's ledgers and amounts lists when it adds
     * round-off.
     */
    private Node createNonInvoiceVoucherNode(Transaction transactionObject, int records_written_to_xml, boolean isTaxInclusive, double taxPercentage) {

        Element tallyMessage = null;
        Element voucher = null;

        Document doc = null;

        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Reassigns the shared builder, which createInventoryTag uses for the inventory nodes
            // built below.
            dBuilder = dbFactory.newDocumentBuilder();
            doc = dBuilder.newDocument();

            tallyMessage = doc.createElement("TALLYMESSAGE");
            tallyMessage.setAttribute("xmlns:UDF", "TallyUDF");


            voucher = doc.createElement("VOUCHER");
            // REMOTEID and VCHTYPE start empty and are filled further down through the attribute
            // map.
            voucher.setAttribute("REMOTEID", "");
            voucher.setAttribute("VCHTYPE", "");

            voucher.setAttribute("ACTION", "Create");

            // Empty placeholders are appended in output order and filled later by tag name; each
            // tag name must occur once in this document for item(0) to reach the intended element.
            voucher.appendChild(doc.createElement("DATE"));
            voucher.appendChild(doc.createElement("GUID"));
            voucher.appendChild(doc.createElement("NARRATION"));
            voucher.appendChild(doc.createElement("VOUCHERTYPENAME"));
            voucher.appendChild(doc.createElement("VOUCHERNUMBER"));
            voucher.appendChild(doc.createElement("PARTYNAME"));
            voucher.appendChild(doc.createElement("PARTYLEDGERNAME"));
            voucher.appendChild(doc.createElement("FBTPAYMENTTYPE"));
            voucher.appendChild(doc.createElement("BASICSHIPDOCUMENTNO"));
            voucher.appendChild(doc.createElement("BASICSHIPPEDBY"));
            voucher.appendChild(doc.createElement("BASICFINALDESTINATION"));
            voucher.appendChild(doc.createElement("BASICBUYERNAME"));

            Element diff_actual_qty = doc.createElement("DIFFACTUALQTY");
            diff_actual_qty.setTextContent("No");
            voucher.appendChild(diff_actual_qty);

            Element audited = doc.createElement("AUDITED");
            audited.setTextContent("No");
            voucher.appendChild(audited);

            Element isJobCosting = doc.createElement("FORJOBCOSTING");
            isJobCosting.setTextContent("No");
            voucher.appendChild(isJobCosting);

            Element isOptional = doc.createElement("ISOPTIONAL");
            isOptional.setTextContent("No");
            voucher.appendChild(isOptional);

            voucher.appendChild(doc.createElement("EFFECTIVEDATE"));


            Element useForIntrest = doc.createElement("USEFORINTEREST");
            useForIntrest.setTextContent("No");
            voucher.appendChild(useForIntrest);

            Element useForGainLoss = doc.createElement("USEFORGAINLOSS");
            useForGainLoss.setTextContent("No");
            voucher.appendChild(useForGainLoss);


            Element useForGodownTransfer = doc.createElement("USEFORGODOWNTRANSFER");
            useForGodownTransfer.setTextContent("No");
            voucher.appendChild(useForGodownTransfer);

            Element useForCompound = doc.createElement("USEFORCOMPOUND");
            useForCompound.setTextContent("No");
            voucher.appendChild(useForCompound);

            Element alterid = doc.createElement("ALTERID");
            alterid.setTextContent("1");
            voucher.appendChild(alterid);

            Element excise_opening = doc.createElement("EXCISEOPENING");
            excise_opening.setTextContent("No");
            voucher.appendChild(excise_opening);

            Element is_cancelled = doc.createElement("ISCANCELLED");
            is_cancelled.setTextContent("No");
            voucher.appendChild(is_cancelled);

            Element has_cashflow = doc.createElement("HASCASHFLOW");
            has_cashflow.setTextContent("yes");
            voucher.appendChild(has_cashflow);

            Element is_postdated = doc.createElement("ISPOSTDATED");
            is_postdated.setTextContent("No");
            voucher.appendChild(is_postdated);

            Element use_tracking_number = doc.createElement("USETRACKINGNUMBER");
            use_tracking_number.setTextContent("No");
            voucher.appendChild(use_tracking_number);


            Element isInvoice = doc.createElement("ISINVOICE");
            isInvoice.setTextContent("No");
            voucher.appendChild(isInvoice);

            Element mfgJournal = doc.createElement("MFGJOURNAL");
            mfgJournal.setTextContent("No");
            voucher.appendChild(mfgJournal);

            Element hasDiscounts = doc.createElement("HASDISCOUNTS");
            hasDiscounts.setTextContent("No");
            voucher.appendChild(hasDiscounts);

            Element aspayslip = doc.createElement("ASPAYSLIP");
            aspayslip.setTextContent("No");
            voucher.appendChild(aspayslip);

            Element isDeleted = doc.createElement("ISDELETED");
            isDeleted.setTextContent("No");
            voucher.appendChild(isDeleted);

            Element asOriginal = doc.createElement("ASORIGINAL");
            asOriginal.setTextContent("No");
            voucher.appendChild(asOriginal);

            //Date of original bill

            if(transactionObject.voucherType.equals(getString(R.string.v_type_tally_sr)))
            {
                // Sales returns also get a return nature and, when getOriginalInvoiceDetails finds
                // a row, the original voucher number and its date without dashes.
                Element gstType = doc.createElement("GSTNATUREOFRETURN");
                gstType.setTextContent("01-Sales Return");
                voucher.appendChild(gstType);

                // This check uses the export name for sales returns, which exportTransactions
                // assigns after building the ledger list.
                Cursor cursor_original = db.getOriginalInvoiceDetails(transactionObject.v_id);
                if(cursor_original.moveToFirst())
                {
                    String vch_no = cursor_original.getString(cursor_original.getColumnIndex("vch_no"));
                    String date = cursor_original.getString(cursor_original.getColumnIndex("date"));

                    Element reference = doc.createElement("REFERENCE");
                    reference.setTextContent(vch_no);
                    voucher.appendChild(reference);

                    Element date_of_original_bill = doc.createElement("REFERENCEDATE");
                    date_of_original_bill.setTextContent(date.replaceAll("-",""));
                    voucher.appendChild(date_of_original_bill);

                }
                cursor_original.close();
            }


            // Append root element to XML doc.
            tallyMessage.appendChild(voucher);
            // The voucher must be attached before the getElementsByTagName lookups below, which
            // search only nodes inside the document tree.
            doc.appendChild(tallyMessage);

            /*** Set data into the Document ***/

            // Set REMOTEID attr
            Node node = doc.getElementsByTagName("VOUCHER").item(0);
            // The first VOUCHER element is the one created above, since this document holds
            // exactly one.
            NamedNodeMap attr = node.getAttributes();
            Node nodeAttr = attr.getNamedItem("REMOTEID");
            nodeAttr.setTextContent(Integer.toString(transactionObject.v_id));

            // Set VCHTYPE attr
            Node node2 = doc.getElementsByTagName("VOUCHER").item(0);
            NamedNodeMap attr2 = node2.getAttributes();
            Node nodeAttr2 = attr2.getNamedItem("VCHTYPE");
            nodeAttr2.setTextContent(transactionObject.voucherType);

            //Set v_date
            doc.getElementsByTagName("DATE").item(0).setTextContent(transactionObject.date);

            //Set GUID
            doc.getElementsByTagName("GUID").item(0).setTextContent(transactionObject.voucherId);

            //Set v_type
            doc.getElementsByTagName("VOUCHERTYPENAME").item(0).setTextContent(transactionObject.voucherType);

            //Set VCHNO
            doc.getElementsByTagName("VOUCHERNUMBER").item(0).setTextContent(String.valueOf(transactionObject.voucherId));

            //Set PARTYNAME
            doc.getElementsByTagName("PARTYNAME").item(0).setTextContent(String.valueOf(transactionObject.voucherId));

            // PARTYLEDGERNAME is the first listed ledger, so its value depends on the listing
            // order chosen in exportTransactions.
            doc.getElementsByTagName("PARTYLEDGERNAME").item(0).setTextContent(String.valueOf(transactionObject.ledgers.get(0)));

            //Set EFFECTIVEDATE
            doc.getElementsByTagName("EFFECTIVEDATE").item(0).setTextContent(String.valueOf(transactionObject.date));

            // Several header fields reuse voucherId as built by the Transaction constructor in
            // exportTransactions.
            doc.getElementsByTagName("FBTPAYMENTTYPE").item(0).setTextContent(String.valueOf(transactionObject.voucherId));

            doc.getElementsByTagName("NARRATION").item(0).setTextContent(String.valueOf(transactionObject.narration));

            doc.getElementsByTagName("BASICSHIPDOCUMENTNO").item(0).setTextContent(transactionObject.dispatchDoc);
            doc.getElementsByTagName("BASICSHIPPEDBY").item(0).setTextContent(transactionObject.dispatchThru);
            doc.getElementsByTagName("BASICFINALDESTINATION").item(0).setTextContent(transactionObject.dispatchDest);

            // detail1 fills the buyer name when non-empty; otherwise the first ledger name stands
            // in.
            if(!transactionObject.detail1.equals(""))
            {
                doc.getElementsByTagName("BASICBUYERNAME").item(0).setTextContent(transactionObject.detail1);
            }
            else
            {
                doc.getElementsByTagName("BASICBUYERNAME").item(0).setTextContent(String.valueOf(transactionObject.ledgers.get(0)));
            }

            // detail2 and detail3 become the two buyer address lines, even when empty.
            Element basic_buyer_address_list =  doc.createElement("BASICBUYERADDRESS.LIST");
            basic_buyer_address_list.setAttribute("TYPE","String");

            Element buyer_address1 = doc.createElement("BASICBUYERADDRESS");
            buyer_address1.setTextContent(transactionObject.detail2);

            Element buyer_address2 = doc.createElement("BASICBUYERADDRESS");
            buyer_address2.setTextContent(transactionObject.detail3);

            basic_buyer_address_list.appendChild(buyer_address1);
            basic_buyer_address_list.appendChild(buyer_address2);
            voucher.appendChild(basic_buyer_address_list);

            // For sales with a non-empty detail3, the state is guessed from that text by
            // getStateName; an unmatched address gives empty PLACEOFSUPPLY and STATENAME. The
            // check uses the app's sales name, which exportTransactions never renames.
            if(transactionObject.voucherType.equals(getString(R.string.v_type_sales)) && transactionObject.detail3.length() > 0)
            {

                String address = transactionObject.detail3;
                String statename = getStateName(address);

                Element gstRegType = doc.createElement("GSTREGISTRATIONTYPE");
                gstRegType.setTextContent("Consumer");
                voucher.appendChild(gstRegType);

                Element place_of_supply = doc.createElement("PLACEOFSUPPLY");
                place_of_supply.setTextContent(statename);
                voucher.appendChild(place_of_supply);

                Element state_name = doc.createElement("STATENAME");
                state_name.setTextContent(statename);
                voucher.appendChild(state_name);
            }

            // Sums every signed amount at two decimals; a non-zero total is balanced by a
            // round-off ledger with the opposite sign. Example: "-1121.00", "1000.00" and "120.99"
            // sum to -0.01, so "0.01" is appended for the round-off ledger and the entries net to
            // zero.
            int i = 0;
            double roundoffAccumulator = 0;

            while (i < transactionObject.amounts.size()) {
                String amt = transactionObject.amounts.get(i);
                roundoffAccumulator = roundoffAccumulator + roundDouble(amt);
                i++;
            }

            // Rounding the sum again removes binary noise from adding many two-decimal values.
            roundoffAccumulator = roundDouble(roundoffAccumulator);

            // The round-off ledger is appended last, so it never becomes the party ledger.
            if (roundoffAccumulator != 0) {
                transactionObject.ledgers.add(getString(R.string.round_off_sale));
                if (roundoffAccumulator < 0) {
                    transactionObject.amounts.add(roundDouble2(Math.abs(roundoffAccumulator)));
                } else {
                    transactionObject.amounts.add("-" + roundDouble2(roundoffAccumulator));
                }
            }

            i = 0;

            // One entry list per ledger in list order; ledgers and amounts must be the same
            // length, which the round-off step keeps by adding one of each.
            while (i < transactionObject.ledgers.size()) {

                Element allLedgerEntries = doc.createElement("ALLLEDGERENTRIES.LIST");

                allLedgerEntries.appendChild(doc.createElement("LEDGERNAME")).setTextContent(transactionObject.ledgers.get(i));


                // A leading '-' is what marks the entry deemed positive; the AMOUNT text keeps the
                // sign as well.
                if (transactionObject.amounts.get(i).startsWith("-")) {
                    allLedgerEntries.appendChild(doc.createElement("ISDEEMEDPOSITIVE")).setTextContent("Yes");
                } else {
                    allLedgerEntries.appendChild(doc.createElement("ISDEEMEDPOSITIVE")).setTextContent("No");
                }

                // Every entry is marked as not derived from an item line, including the sales or
                // purchase ledger that carries the inventory allocations.
                allLedgerEntries.appendChild(doc.createElement("LEDGERFROMITEM")).setTextContent("No");

                // Ledgers for which isTaxLedger returns false are flagged as party ledgers with
                // zero-entry removal; tax ledgers get No for both.
                if (!db.isTaxLedger(transactionObject.ledgers.get(i))) {
                    allLedgerEntries.appendChild(doc.createElement("REMOVEZEROENTRIES")).setTextContent("Yes");
                    allLedgerEntries.appendChild(doc.createElement("ISPARTYLEDGER")).setTextContent("Yes");
                } else {
                    allLedgerEntries.appendChild(doc.createElement("REMOVEZEROENTRIES")).setTextContent("No");
                    allLedgerEntries.appendChild(doc.createElement("ISPARTYLEDGER")).setTextContent("No");
                }

                allLedgerEntries.appendChild(doc.createElement("AMOUNT")).setTextContent(transactionObject.amounts.get(i));


                // Reset per ledger entry, so only the inventory lines under this entry count
                // towards the last-line adjustment in createInventoryTag.
                computedValue = 0;

                // Sales and renamed purchase-return vouchers attach allocations only under a
                // ledger whose group is sales or purchase return, using the sales-side rows and
                // SALES mode.
                if (transactionObject.voucherType.equals(getString(R.string.v_type_sales))
                        || transactionObject.voucherType.equals(getString(R.string.v_type_tally_pr))) {

                    String ledger_type = db.getAccountType(transactionObject.ledgers.get(i));

                    if (ledger_type.equals(getString(R.string.group_sales))
                            || ledger_type.equals(getString(R.string.group_pr))) {
                        Cursor cursor_ledger = db.getVoucherDetailsFromSalesAndPurchase(transactionObject.v_id, true);
                        if (cursor_ledger.moveToFirst()) {
                            do {
                                String salesItem = cursor_ledger.getString(cursor_ledger.getColumnIndex("item"));
                                double rate = cursor_ledger.getDouble(cursor_ledger.getColumnIndex("rate"));
                                double units = cursor_ledger.getDouble(cursor_ledger.getColumnIndex("units"));
                                String desc = cursor_ledger.getString(cursor_ledger.getColumnIndex("desc"));

                                // A desc of "0" is replaced by getItemDescription for the item;
                                // null and any other value pass through unchanged.
                                if(desc != null && desc.equals("0"))
                                    desc = db.getItemDescription(salesItem);

                                // Inclusive rates are stripped of tax exactly as in
                                // exportTransactions, so the line amounts add up to the
                                // items_amount stored in totalValue.
                                if (isTaxInclusive) {
                                    rate = rate / ((taxPercentage + 100d) / 100d);
                                }

                                String unit_symbol;
                                // Column 6 is read by position to choose between the item's unit
                                // symbol and the service symbol, so the detail query's column
                                // order must not change.
                                if (cursor_ledger.getString(6).equals("item")) {
                                    unit_symbol = db.getUnitSymbol(salesItem);
                                } else {
                                    unit_symbol = db.getServiceSymbol(salesItem);
                                }

                                // isLast tells createInventoryTag to push the accumulated rounding
                                // difference into this final line.
                                allLedgerEntries.appendChild(doc.importNode(createInventoryTag(salesItem, rate, units, unit_symbol, SALES,desc,cursor_ledger.isLast()), true));
                            }
                            while (cursor_ledger.moveToNext());
                        }
                        cursor_ledger.close();
                    }

                } else if (transactionObject.voucherType.equals(getString(R.string.v_type_purchase))
                        || transactionObject.voucherType.equals(getString(R.string.v_type_tally_sr))) {

                    // Purchase and renamed sales-return vouchers attach allocations under the
                    // purchase or sales-return ledger in PURCHASE mode, which negates the amounts.
                    String ledger_type = db.getAccountType(transactionObject.ledgers.get(i));

                    if (ledger_type.equals(getString(R.string.group_purchases))
                            || ledger_type.equals(getString(R.string.group_sr))) {
                        // False selects the purchase-side rows, matching the rows
                        // exportTransactions used to compute items_amount for these types.
                        Cursor cursor_ledger = db.getVoucherDetailsFromSalesAndPurchase(transactionObject.v_id, false);
                        if (cursor_ledger.moveToFirst()) {
                            do {
                                String salesItem = cursor_ledger.getString(cursor_ledger.getColumnIndex("item"));
                                double rate = cursor_ledger.getDouble(cursor_ledger.getColumnIndex("rate"));
                                double units = cursor_ledger.getDouble(cursor_ledger.getColumnIndex("units"));
                                String desc = cursor_ledger.getString(cursor_ledger.getColumnIndex("desc"));

                                if(desc != null && desc.equals("0"))
                                    desc = db.getItemDescription(salesItem);

                                if (isTaxInclusive) {
                                    rate = rate / ((taxPercentage + 100d) / 100d);
                                }

                                String unit_symbol;

                                if (cursor_ledger.getString(6).equals("item")) {
                                    unit_symbol = db.getUnitSymbol(salesItem);
                                } else {
                                    unit_symbol = db.getServiceSymbol(salesItem);
                                }

                                // PURCHASE mode flips the amount sign and sets ISDEEMEDPOSITIVE to
                                // Yes on each allocation.
                                allLedgerEntries.appendChild(doc.importNode(createInventoryTag(salesItem, rate, units, unit_symbol, PURCHASE,desc,cursor_ledger.isLast()), true));
                            }
                            while (cursor_ledger.moveToNext());
                        }
                        cursor_ledger.close();
                    }

                }

                voucher.appendChild(allLedgerEntries);

                i++;
            }


        } catch (Exception e) {
            // Errors are only printed to the error stream; whatever element the document holds is
            // still returned to the caller.
            e.printStackTrace();
        }

        return doc.getDocumentElement();

    }

    /**
     * Streams the import file and inserts one unit per UNIT element: the first UNIT attribute
     * gives one name and the ORIGINALNAME or ORIGINALSYMBOL text the other. When either is blank
     * it copies the other before insertUnitMeasures, and both reset at each closing UNIT tag.
     */
    private void insertUnitsFromXml() {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            factory.setNamespaceAware(true);

            File inputFile = new File(Utils.getBKDirectoryPath(MainActivity.this,readFileName));

            // A null encoding lets the pull parser detect the encoding from the document itself.
            xpp.setInput(new FileInputStream(inputFile), null);

            int eventType = xpp.getEventType();

            String o_name = "";
            String u_name = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {

                    // nextText moves the parser to the closing tag, so the END_TAG branch never
                    // sees ORIGINALNAME or ORIGINALSYMBOL.
                    if (xpp.getName().equals("ORIGINALNAME") || xpp.getName().equals("ORIGINALSYMBOL")) {
                        o_name = xpp.nextText();
                    } else if (xpp.getName().equals("UNIT")) {
                        // Assumes the unit name is the first attribute of UNIT; attribute order in
                        // the import file therefore matters.
                        u_name = xpp.getAttributeValue(0);
                    }

                } else if (eventType == XmlPullParser.END_TAG) {
                    if (xpp.getName().equals("UNIT")) {

                        // Example: a UNIT attribute "kg" with no original name is stored as ("kg",
                        // "kg").
                        if (u_name.trim().length() == 0) {
                            u_name = o_name;
                        }
                        if (o_name.trim().length() == 0) {
                            o_name = u_name;
                        }
                        // Called once per closing UNIT tag, so a file listing a unit twice asks
                        // for it twice.
                        db.insertUnitMeasures(o_name, u_name);
                        u_name = "";
                        o_name = "";
                    }

                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            // A parse failure stops the remaining units; units already inserted stay, and the
            // trace goes to ExceptionReport.txt.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString();

            writeException(sStackTrace);
        }
    }

    /**
     * Appends each trace after a newline to ExceptionReport.txt in the app's directory; if that
     * write fails the trace only reaches the error stream.
     */
    private void writeException(String sStackTrace) {

        try {
            // The true flag opens the report in append mode, so traces from earlier runs are kept.
            FileWriter fw = new FileWriter(Utils.getBKDirectoryPath(MainActivity.this,"ExceptionReport.txt"), true);
            fw.write("\n" + sStackTrace);
            fw.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Streams STOCKITEM elements and inserts each item with its first base unit, opening quantity
     * and rate, returning the added, ignored and restricted name lists in that order for
     * writeLogFile.
     */
    private ArrayList<List<String>> insertItemMastersFromXml(Integer updateFlowCameFrom) {

        List<String> added = new ArrayList<>();
        List<String> ignored = new ArrayList<>();
        List<String> restricted = new ArrayList<>();

        try {

            boolean mergeOrIgnore;

            // Mode 1 (Merge) passes true as insertInventory's last argument; any other mode passes
            // false.
            if (updateFlowCameFrom == 1) {
                mergeOrIgnore = true;
            } else {
                mergeOrIgnore = false;
            }

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            factory.setNamespaceAware(true);

            File inputFile = new File(Utils.getBKDirectoryPath(MainActivity.this,readFileName));


            xpp.setInput(new FileInputStream(inputFile), null);

            int eventType = xpp.getEventType();

            String itemName = "";
            String baseUnit = "";
            String openingBalance = "";
            String openingRate = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG) {

                    if (xpp.getName().equals("STOCKITEM")) {
                        // The name is the first STOCKITEM attribute with single and double quotes
                        // removed, so quoted names import under the changed name.
                        itemName = xpp.getAttributeValue(0);
                        itemName = itemName.replaceAll("'", "");
                        itemName = itemName.replaceAll("\"", "");

                    } else if (xpp.getName().equals("BASEUNITS")) {
                        // Only the first BASEUNITS, OPENINGBALANCE and OPENINGRATE inside an item
                        // are kept; later ones are ignored until the closing STOCKITEM resets
                        // them.
                        if (baseUnit.equals("")) {
                            baseUnit = xpp.nextText();
                        }
                    } else if (xpp.getName().equals("OPENINGBALANCE")) {
                        String temp = xpp.nextText();
                        // The balance text is quantity and unit separated by a space; only the
                        // quantity is kept. Example: "25 kg" keeps "25", and " 25 kg" splits to
                        // ["", "25", "kg"] and also keeps "25". Text with no space leaves the
                        // balance empty, so it becomes "0".
                        if (temp.contains(" ")) {
                            if (openingBalance.equals("")) {
                                if(temp.startsWith(" "))
                                    openingBalance = temp.split(" ")[1];
                                else
                                    openingBalance = temp.split(" ")[0];
                            }
                        }
                    } else if (xpp.getName().equals("OPENINGRATE")) {
                        if (openingRate.equals("")) {
                            String temp = xpp.nextText();
                            // The rate text is rate '/' unit; "12.50/kg" keeps "12.50", and text
                            // without a slash is kept whole.
                            openingRate = temp.split("/")[0];
                        }
                    }

                } else if (eventType == XmlPullParser.END_TAG) {

                    if (xpp.getName().equals("STOCKITEM")) {

                        // Missing balance and rate default to "0" so insertInventory always
                        // receives numeric text.
                        if(openingBalance.equals(""))
                        {
                            openingBalance="0";
                        }

                        if (openingRate.equals(""))
                            openingRate = "0";

                        // Items without a base unit get the default unit pair inserted first and
                        // then use "unit".
                        if (baseUnit.equals("")) {
                            db.insertUnitMeasures("units", "unit");
                            baseUnit = "unit";
                        }

                        // insertInventory's result: 0 counts as added, 1 or more and -1 both count
                        // as ignored, and other negative values are not listed.
                        int res = db.insertInventory(itemName, openingBalance, openingRate, baseUnit, mergeOrIgnore);

                        if (res == 0)
                            added.add(itemName);
                        else if (res >= 1) {
                            ignored.add(itemName);
                        } else if (res == -1) {
                            ignored.add(itemName);
                        }

                        // Fields reset at every closing STOCKITEM so values never leak from one
                        // item into the next.
                        itemName = "";
                        baseUnit = "";
                        openingRate = "";
                        openingBalance = "";
                    }

                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            // A parse failure ends the scan; lists built so far are still returned, so the report
            // counts only items reached before the error.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString();

            writeException(sStackTrace);

        }

        ArrayList<List<String>> list = new ArrayList<>();
        list.add(added);
        list.add(ignored);
        list.add(restricted);
        return list;
    }


    /**
     * Maps an imported parent group to an app group and inserts the ledger, returning whether
     * DataHelper.insertLedger succeeded. Parents found in the common string array are used as they
     * are, a fixed set of external group names is mapped to app groups, and any other parent is
     * resolved by climbing its group chain in the import file.
     */
    private boolean insertLedger(String name, String address, String phone, String parent, String address2, String email, String tax_regn, String startingFrom, String tax_rate, String taxType, String subTaxType) {


        String[] common = getResources().getStringArray(R.array.common);

        boolean insertedLedger = false;
        int i = 0;
        boolean foundParent = false;

        // Linear search over the common group names; the parent must match exactly, case included.
        while (i < common.length) {
            if (parent.equals(common[i])) {
                foundParent = true;
                break;
            }
            i++;
        }

        if (foundParent) {

            // Only creditors and debtors keep address, phone, email and tax number; every other
            // group stores "0" in those fields.
            if (parent.equals(getString(R.string.group_creaditors)) || parent.equals(getString(R.string.group_debtors))) {
                insertedLedger = db.insertLedger(name, address, phone, parent, address2, email, tax_regn, startingFrom);
            } else {
                // Duties and taxes ledgers also register a sale-category tax scheme at tax_rate
                // before the ledger row is inserted.
                if (parent.equals(getString(R.string.group_duties_taxes))) {
                    db.insertTaxes(name, parent, tax_rate, "sale");
                    insertedLedger = db.insertLedger(name, "0", "0", parent, "0", "0", "0", startingFrom);
                } else {
                    // startingFrom carries the imported opening balance text into insertLedger for
                    // every group.
                    insertedLedger = db.insertLedger(name, "0", "0", parent, "0", "0", "0", startingFrom);
                }
            }
        }

        if (!foundParent) {

            // External group names map to the app's group strings; both secured and unsecured
            // loans map to the same loan liability group.
            if (parent.equals("Bank Accounts")) {
                insertedLedger = db.insertLedger(name, "0", "0", getString(R.string.group_bank), "0", "0", "0", startingFrom);
            } else if (parent.equals("Bank OD A/c")) {
                insertedLedger = db.insertLedger(name, "0", "0", getString(R.string.group_bank_od), "0", "0", "0", startingFrom);
            } else if (parent.equals("Purchase Accounts")) {
                insertedLedger = db.insertLedger(name, "0", "0", getString(R.string.group_purchases), "0", "0", "0", startingFrom);
            }else if (parent.equals("Sales Accounts")) {
                insertedLedger = db.insertLedger(name, "0", "0", getString(R.string.group_sales), "0", "0", "0", startingFrom);
            }else if (parent.equals("Direct Incomes")) {
                insertedLedger = db.insertLedger(name, "0", "0", getString(R.string.group_direct_income), "0", "0", "0", startingFrom);
            }else if (parent.equals("Indirect Incomes")) {
                insertedLedger = db.insertLedger(name, "0", "0", getString(R.string.group_indirect_income), "0", "0", "0", startingFrom);
            }else if (parent.equals("Misc. Expenses (ASSET)")) {
                insertedLedger = db.insertLedger(name, "0", "0", getString(R.string.group_misc_expenses), "0", "0", "0", startingFrom);
            }else if (parent.equals("Deposits (Asset)")) {
                insertedLedger = db.insertLedger(name, "0", "0", getString(R.string.group_deposists_assets), "0", "0", "0", startingFrom);
            }else if (parent.equals("Capital Account")) {
                insertedLedger = db.insertLedger(name, "0", "0", getString(R.string.group_capital), "0", "0", "0", startingFrom);
            }else if (parent.equals("Loans & Advances (Asset)")) {
                insertedLedger = db.insertLedger(name, "0", "0", getString(R.string.group_loans_advances), "0", "0", "0", startingFrom);
            } else if (parent.equals("Secured Loans")) {
                insertedLedger = db.insertLedger(name, "0", "0", getString(R.string.group_loan_liability), "0", "0", "0", startingFrom);
            } else if (parent.equals("Unsecured Loans")) {
                insertedLedger = db.insertLedger(name, "0", "0", getString(R.string.group_loan_liability), "0", "0", "0", startingFrom);
            } else {

                // Unknown groups are resolved by walking up the import file's group chain and
                // retrying with each ancestor. The walk stops at the first successful insert, or
                // when an ancestor comes back empty or unchanged.
                if (!parent.equals("")) {
                    // walk up the group chain of the imported file until the ledger can be inserted
                    while (true) {
                        String parent_parent = getParentGroup(parent);

                        // a group the file does not define comes back unchanged and can't be placed
                        if (parent_parent.equals(parent)) {
                            break;
                        }

                        // Recursion retries with the ancestor, which may be in common, in the
                        // fixed map, or unknown again. Example: parent A whose GROUP element names
                        // B as PARENT is retried as B, and an unknown B is climbed further inside
                        // that call.
                        boolean result = insertLedger(name, address, phone, parent_parent, address2, email, tax_regn, startingFrom, tax_rate, taxType, subTaxType);

                        // An empty ancestor is tried once and then ends the climb, whatever that
                        // attempt returned.
                        if (parent_parent.equals("")) {
                            break;
                        }

                        // The first successful insert stops the climb and becomes the result.
                        if (result) {
                            insertedLedger = result;
                            break;
                        }

                        // Moving up one level keeps the next getParentGroup call looking for B's
                        // own parent.
                        parent = parent_parent;
                    }
                }
            }

        }

        return insertedLedger;
    }

    /**
     * Fills a fresh copy of universal.xml for one Ledger and imports its root into the shared doc
     * under REQUESTDATA. Universal ledgers get contact or tax fields, banking and capital types
     * get address, mailing name, state and pincode blocks. The shared dBuilder and doc must
     * already be set, as generateHeaderDocument does.
     */
    private void appendXML(Ledger ledger) {
        Document doc = null;

        try {

            InputStream is = getAssets().open("universal.xml");

            doc = dBuilder.parse(is);

            // The three branches set the same name, parent, opening balance and NAME fields; they
            // differ in the blocks appended afterwards.
            if (ledger.type == Ledger.TYPE_UNIVERSAL) {
                // Set ledger name
                Node node = doc.getElementsByTagName("LEDGER").item(0);
                NamedNodeMap attr = node.getAttributes();
                Node nodeAttr = attr.getNamedItem("NAME");
                nodeAttr.setTextContent(ledger.name);

                //Set PARENT
                doc.getElementsByTagName("PARENT").item(0).setTextContent(ledger.parent);

                doc.getElementsByTagName("OPENINGBALANCE").item(0).setTextContent(String.valueOf(ledger.openingBalance));

                doc.getElementsByTagName("NAME").item(0).setTextContent(ledger.name);

                // Ledgers under the external purchase or sales group names are flagged as
                // affecting stock.
                if (ledger.parent.equals("Purchase Accounts") || ledger.parent.equals("Sales Accounts")) {
                    doc.getElementsByTagName("AFFECTSSTOCK").item(0).setTextContent("Yes");
                }

                // Non-tax ledgers get email and phone; tax ledgers instead get rate and duty
                // elements appended to LEDGER.
                if (!ledger.typeTaxes) {

                    doc.getElementsByTagName("EMAIL").item(0).setTextContent(ledger.email);
                    doc.getElementsByTagName("LEDGERPHONE").item(0).setTextContent(ledger.phone);

                } else {

                    Node ledgepr = doc.getElementsByTagName("LEDGER").item(0);

                    Element Rate_of_tax_calculation = doc.createElement("RATEOFTAXCALCULATION");

                    // The first tax row for the ledger name supplies the rate; with no row
                    // RATEOFTAXCALCULATION is appended empty.
                    Cursor cursor_inner = db.getTaxDetails(ledger.name);
                    if(cursor_inner.moveToFirst())
                    {
                        Rate_of_tax_calculation.setTextContent(cursor_inner.getString(cursor_inner.getColumnIndex("percentage")));
                    }

                    ledgepr.appendChild(Rate_of_tax_calculation);

                    // The tax type is guessed from the lowercased name with punctuation removed.
                    // Example: "CGST @ 9%" becomes "cgst  9", which contains "gst" and, after the
                    // igst and sgst checks fail, "cgst", giving Central Tax.
                    String ledgerName_tax = removeCharacters(ledger.name);

                    // gst and cess are checked before vat and cst, so a name containing both kinds
                    // is treated as GST.
                    if (ledgerName_tax.toLowerCase().contains("gst") || ledgerName_tax.toLowerCase().contains("cess")) {
                        doc.getElementsByTagName("TAXTYPE").item(0).setTextContent("GST");

                        Element GSTDUTYHEAD = doc.createElement("GSTDUTYHEAD");

                        // igst is tested before sgst and cgst because an igst name also contains
                        // "gst" and would otherwise fall into a wider match.
                        if (ledgerName_tax.toLowerCase().contains("igst")) {
                            GSTDUTYHEAD.setTextContent("Integrated Tax");
                        }
                        else if (ledgerName_tax.toLowerCase().contains("sgst")
                                || ledgerName_tax.toLowerCase().contains("utgst")) {
                            GSTDUTYHEAD.setTextContent("State Tax");
                        }
                        else if (ledgerName_tax.toLowerCase().contains("cgst")) {
                            GSTDUTYHEAD.setTextContent("Central Tax");
                        }
                        else if(ledgerName_tax.toLowerCase().contains("cess"))
                        {
                            GSTDUTYHEAD.setTextContent("Cess");
                        }
                        ledgepr.appendChild(GSTDUTYHEAD);
                    } else if (ledgerName_tax.contains("vat") || ledgerName_tax.contains("v.a.t")
                            || ledgerName_tax.contains("value")) {
                        // The VAT sub-type comes from the tax row's tax_category: purchase gives
                        // Input VAT, sale gives Output VAT, any other category adds no sub-type.
                        doc.getElementsByTagName("TAXTYPE").item(0).setTextContent("VAT");

                        Element BASICTYPEOFDUTY = doc.createElement("BASICTYPEOFDUTY");
                        BASICTYPEOFDUTY.setTextContent("On VAT Rate");
                        ledgepr.appendChild(BASICTYPEOFDUTY);

                        String taxType;

                        // With no tax row the category defaults to sale, so such ledgers export as
                        // Output VAT.
                        if(cursor_inner.getCount() > 0)
                        {
                            taxType = cursor_inner.getString(cursor_inner.getColumnIndex("tax_category"));
                        }
                        else
                        {
                            taxType = "sale";
                        }

                        if(taxType.equals("purchase"))
                        {
                            Element SUBTAXTYPE = doc.createElement("SUBTAXTYPE");
                            SUBTAXTYPE.setTextContent("Input VAT");
                            ledgepr.appendChild(SUBTAXTYPE);
                        }
                        else if(taxType.equals("sale"))
                        {
                            Element SUBTAXTYPE = doc.createElement("SUBTAXTYPE");
                            SUBTAXTYPE.setTextContent("Output VAT");
                            ledgepr.appendChild(SUBTAXTYPE);
                        }

                    } else if (ledgerName_tax.contains("cst") || ledgerName_tax.contains("c.s.t")
                            || ledgerName_tax.contains("central")) {
                        // Names containing cst or central are exported as CST with a sales-tax
                        // duty basis.
                        doc.getElementsByTagName("TAXTYPE").item(0).setTextContent("CST");

                        Element BASICTYPEOFDUTY = doc.createElement("BASICTYPEOFDUTY");
                        BASICTYPEOFDUTY.setTextContent("Sales Tax");
                        ledgepr.appendChild(BASICTYPEOFDUTY);
                    } else {

                        // Names matching none of the patterns keep the template's TAXTYPE and get
                        // a sales-tax duty basis.
                        Element BASICTYPEOFDUTY = doc.createElement("BASICTYPEOFDUTY");

                        BASICTYPEOFDUTY.setTextContent("Sales Tax");
                        ledgepr.appendChild(BASICTYPEOFDUTY);

                    }

                }

            } else if (ledger.type == Ledger.TYPE_BANKING) {
                // Set ledger name
                Node node = doc.getElementsByTagName("LEDGER").item(0);
                // Bank ledgers carry the parent string passed by generateLedgerXmlFile, which is
                // the external bank group name.
                NamedNodeMap attr = node.getAttributes();
                Node nodeAttr = attr.getNamedItem("NAME");
                nodeAttr.setTextContent(ledger.name);

                //Set PARENT
                doc.getElementsByTagName("PARENT").item(0).setTextContent(ledger.parent);

                doc.getElementsByTagName("OPENINGBALANCE").item(0).setTextContent(String.valueOf(ledger.openingBalance));

                doc.getElementsByTagName("NAME").item(0).setTextContent(ledger.name);

                doc.getElementsByTagName("EMAIL").item(0).setTextContent(ledger.email);
                doc.getElementsByTagName("LEDGERPHONE").item(0).setTextContent(ledger.phone);

                // Two ADDRESS lines, a mailing name equal to the ledger name, an empty STATENAME
                // and the pincode are appended after the template's existing children.
                Element address1 = doc.createElement("ADDRESS");
                address1.setTextContent(ledger.address);

                Element address2 = doc.createElement("ADDRESS");
                address2.setTextContent(ledger.address2);

                Element address_list = doc.createElement("ADDRESS.LIST");
                address_list.setAttribute("TYPE", "String");
                address_list.appendChild(address1);
                address_list.appendChild(address2);

                Element mailingname = doc.createElement("MAILINGNAME");
                mailingname.setTextContent(ledger.name);

                Element mailingname_list = doc.createElement("MAILINGNAME.LIST");
                mailingname_list.setAttribute("TYPE", "String");
                mailingname_list.appendChild(mailingname);

                // Unlike the capital branch, the bank branch leaves STATENAME empty.
                Element statename = doc.createElement("STATENAME");

                Element pincode = doc.createElement("PINCODE");
                pincode.setTextContent(String.valueOf(ledger.pinCode));

                // The template holds one LEDGER element, so item(0) is the same node as the one
                // named above.
                Node ledger_node = doc.getElementsByTagName("LEDGER").item(0);

                ledger_node.appendChild(address_list);
                ledger_node.appendChild(mailingname_list);
                ledger_node.appendChild(statename);
                ledger_node.appendChild(pincode);

                Element startingfrom = doc.createElement("STARTINGFROM");
                startingfrom.setTextContent(String.valueOf(ledger.startingFrom));

                Element bankdetails = doc.createElement("BANKDETAILS");
                Element bankbranchname = doc.createElement("BANKBRANCHNAME");
                Element bankbsrcode = doc.createElement("BANKBSRCODE");

                ledger_node.appendChild(bankdetails);
                ledger_node.appendChild(bankbranchname);
                ledger_node.appendChild(bankbsrcode);

            } else if (ledger.type == Ledger.TYPE_CAPITAL) {
                // Set ledger name
                Node node = doc.getElementsByTagName("LEDGER").item(0);
                NamedNodeMap attr = node.getAttributes();
                Node nodeAttr = attr.getNamedItem("NAME");
                nodeAttr.setTextContent(ledger.name);

                //Set PARENT
                doc.getElementsByTagName("PARENT").item(0).setTextContent(ledger.parent);

                doc.getElementsByTagName("OPENINGBALANCE").item(0).setTextContent(String.valueOf(ledger.openingBalance));

                doc.getElementsByTagName("NAME").item(0).setTextContent(ledger.name);

                doc.getElementsByTagName("EMAIL").item(0).setTextContent(ledger.email);
                doc.getElementsByTagName("LEDGERPHONE").item(0).setTextContent(ledger.phone);

                Element address1 = doc.createElement("ADDRESS");
                address1.setTextContent(ledger.address);

                Element address2 = doc.createElement("ADDRESS");
                address2.setTextContent(ledger.address2);

                Element address_list = doc.createElement("ADDRESS.LIST");
                address_list.setAttribute("TYPE", "String");
                address_list.appendChild(address1);
                address_list.appendChild(address2);

                Element mailingname = doc.createElement("MAILINGNAME");
                mailingname.setTextContent(ledger.name);

                Element mailingname_list = doc.createElement("MAILINGNAME.LIST");
                mailingname_list.setAttribute("TYPE", "String");
                mailingname_list.appendChild(mailingname);

                Element statename = doc.createElement("STATENAME");
                // STATENAME is derived from both address lines joined with no separator; no
                // recognised text gives an empty state.
                statename.setTextContent(getStateName(ledger.address + ledger.address2));

                Element pincode = doc.createElement("PINCODE");
                pincode.setTextContent(String.valueOf(ledger.pinCode));

                Node ledger_node = doc.getElementsByTagName("LEDGER").item(0);

                ledger_node.appendChild(address_list);
                ledger_node.appendChild(mailingname_list);
                ledger_node.appendChild(statename);
                ledger_node.appendChild(pincode);

                // The party tax number and gstRegnType are written; the interstate and income tax
                // number elements stay empty.
                Element interstatestnumber = doc.createElement("INTERSTATESTNUMBER");
                Element partygstin = doc.createElement("PARTYGSTIN");
                partygstin.setTextContent(ledger.taxNumber);
                Element gstregistrationtype = doc.createElement("GSTREGISTRATIONTYPE");
                gstregistrationtype.setTextContent(ledger.gstRegnType);
                Element incometaxnumber = doc.createElement("INCOMETAXNUMBER");

                ledger_node.appendChild(interstatestnumber);
                ledger_node.appendChild(partygstin);
                ledger_node.appendChild(gstregistrationtype);
                ledger_node.appendChild(incometaxnumber);

            }


        } catch (SAXException e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString();

            writeException(sStackTrace);
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString();

            writeException(sStackTrace);
        }


        // The template's root is imported into the shared document through this.doc, because the
        // local doc shadows that field.
        Element root = doc.getDocumentElement();
        Node node = this.doc.importNode(root, true);
        this.doc.getElementsByTagName("REQUESTDATA").item(0).appendChild(node);

    }

    /**
     * Serialises the whole document into the file; TransformerException reaches the caller, which
     * logs it and decides the report text.
     */
    private void writeToFile(Document doc, File destination) throws TransformerException {
        // write the content into xml file
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        // No XML declaration is written, and the output is UTF-8 with indentation.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT,"yes");

        DOMSource source = new DOMSource(doc);

        StreamResult result = new StreamResult(destination);
        transformer.transform(source, result);

    }

    /**
     * Removes every character that is neither a word character nor whitespace and lowercases the
     * rest. Example: "S.G.S.T." becomes "sgst".
     */
    private String removeCharacters(String str) {
        String newstr = str.replaceAll("[^\\w\\s]", "").toLowerCase();
        return newstr;
    }

    /**
     * ListOfXmlFiles signals a chosen file with RESULT_FIRST_USER and a fileName extra.
     * readFileName is set right after the dialog is shown, which is early enough because the
     * import task only starts when a dialog button is tapped after this method returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, including a plain back press, leaves readFileName unchanged and
        // shows nothing.
        if (resultCode == RESULT_FIRST_USER) {
            Bundle bundle = data.getExtras();
            String fileName = bundle.getString("fileName");
            prepareAlertDialog("Merge or ignore data", "Do You want to Merge any duplicate Masters or ignore them from file " + fileName + "?", ledgerListener);
            readFileName = fileName;
        }

    }

    /**
     * Both buttons call the same listener, which tells Merge (positive) and Ignore (negative)
     * apart by button constant.
     */
    private void prepareAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {


        final AlertDialog ledgerDialog = new AlertDialog.Builder(MainActivity.this).create();
        ledgerDialog.setTitle(title);
        ledgerDialog.setMessage(message);
        ledgerDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Merge", listener);
        ledgerDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Ignore",
                listener);

        ledgerDialog.show();

    }

    /**
     * Runs master import or export off the UI thread with a spinner; the four Integer arguments
     * are read in doInBackground, and glImportTask records whether an import ran so the report
     * leaves out the email button.
     */
    private class ImportExportTasks extends
            AsyncTask<Integer, Object, String> {

        ProgressDialog pd;

        /**
         * Written in doInBackground and read in onPostExecute, which the task framework runs after
         * doInBackground returns.
         */
        private boolean glImportTask;

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(msg)
                    .setTitle("Operation Report")
                    .setCancelable(true)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    listFiles.clear();
                                }
                            });

            // Only export reports offer email, since only exports add files to listFiles.
            if(!glImportTask) {

                builder.setNegativeButton("Send by Email", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        ArrayList<Uri> uris = new ArrayList<Uri>();

                        for (File file : listFiles
                                ) {
                            uris.add(FileProvider.getUriForFile(MainActivity.this, "com.zalvimex.provider", file));
                        }

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "XML files from Book Keeper. Import these files in Tally");
                        intent.setType("application/xml");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                        startActivity(intent);

                        listFiles.clear();
                    }
                });

            }

            final AlertDialog alert = builder.create();
            alert.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Spinner style because import and export publish no progress; the dialog is not
            // cancelable.
            pd = new ProgressDialog(MainActivity.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(false);
            pd.setMessage("Processing");
            pd.show();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Units are inserted before items so items can use them, and items before ledgers. For
         * exports, inventory runs first and the ledger message is appended after a newline. After
         * an import the result is the summary from writeLogFile, which also writes
         * import_report.txt.
         */
        @Override
        protected String doInBackground(Integer... arg0) {

            boolean expOrImp = false;

            ArrayList<List<String>> List_items_InsertStatus = null;
            ArrayList<List<String>> List_ledgers_InsertStatus = null;
            String msg = "";

            // arg0[1] is the item import mode; units are read from the same file first.
            if (arg0[1] != 0) {
                insertUnitsFromXml();
                List_items_InsertStatus = insertItemMastersFromXml(arg0[1]);
                expOrImp = true;
            }

            // arg0[0] is the ledger import mode, passed on to set its merge or ignore behaviour.
            if (arg0[0] != 0) {
                List_ledgers_InsertStatus = importLedgerMastersFromXml(arg0[0]);
                expOrImp = true;
            }

            // ExportTask start
            if (arg0[3] == 1) {
                // Inventory export assigns msg, so the ledger export below appends to it with a
                // leading newline.
                msg = generateInventoryXmlFile();
            }

            // When only ledgers are exported, msg starts empty and the report begins with a blank
            // line.
            if (arg0[2] == 1) {
                msg += "\n" + generateLedgerXmlFile();
            }

            // ExportTask end
            pd.dismiss();

            // Recorded before returning so onPostExecute can choose the dialog buttons.
            glImportTask = expOrImp;

            // The import dialog always fills both import slots, so both status lists are set
            // whenever this branch runs.
            if (expOrImp == true) {
                return writeLogFile(List_items_InsertStatus.get(0), List_items_InsertStatus.get(1), List_items_InsertStatus.get(2), List_ledgers_InsertStatus.get(0), List_ledgers_InsertStatus.get(1), List_ledgers_InsertStatus.get(2));
            }

            return msg;
        }

    }

    /**
     * Streams LEDGER elements, collecting address lines, phone, parent group, email, tax number,
     * pincode, opening balance and tax fields. At each closing LEDGER it updates an existing
     * ledger's opening balance, ignores it, or inserts it through insertLedger, and returns the
     * added, ignored and unsupported name lists in that order.
     */
    private ArrayList<List<String>> importLedgerMastersFromXml(Integer updateFlowCameFrom) {

        List<String> added = new ArrayList<>();
        List<String> ignored = new ArrayList<>();
        List<String> unst = new ArrayList<>();

        boolean mergeOrIgnore;

        // Mode 2 (Ignore) skips existing ledgers; any other mode updates their opening balance.
        if (updateFlowCameFrom == 2) {
            mergeOrIgnore = true;
        } else {
            mergeOrIgnore = false;
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            factory.setNamespaceAware(true);

            File inputFile = new File(Utils.getBKDirectoryPath(MainActivity.this,readFileName));

            xpp.setInput(new FileInputStream(inputFile), null);

            int eventType = xpp.getEventType();

            // Phone, email and tax id start as "-" only for the first ledger; after each ledger
            // they reset to empty and become "0" when absent.
            String l_name = "";
            String address1 = "";
            String address2 = "";
            String l_type = "";
            String l_phone = "-";
            String l_email = "-";
            String openingBalance = "0";
            String pin_code = "";
            String tax_id = "-";
            String tax_rate = "";
            String gstType = "";
            String subTaxType = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG) {

                    // The ledger name is the first LEDGER attribute with quotes removed, as for
                    // stock items.
                    if (xpp.getName().equals("LEDGER")) {
                        l_name = xpp.getAttributeValue(0);
                        l_name = l_name.replaceAll("'", "");
                        l_name = l_name.replaceAll("\"", "");

                    } else if (xpp.getName().equals("ADDRESS")) {

                        // The first ADDRESS fills address1, the second address2, and later ones
                        // join address2 after a comma. Example: lines A, B and C give address1 "A"
                        // and address2 "B, C".
                        if (address1.equals("")) {
                            address1 = xpp.nextText();
                        } else if (address2.equals("")) {
                            address2 = xpp.nextText();
                        } else {
                            String temp = xpp.nextText();
                            address2 = address2 + ", " + temp;
                        }
                    } else if (xpp.getName().equals("LEDGERPHONE")) {

                        // Later occurrences of the same tag overwrite earlier ones, unlike the
                        // first-value-wins handling of item fields.
                        l_phone = xpp.nextText();
                    } else if (xpp.getName().equals("PARENT")) {
                        l_type = xpp.nextText();
                    } else if (xpp.getName().equals("EMAIL")) {

                        l_email = xpp.nextText();
                    } else if (xpp.getName().equals("PARTYGSTIN")) {

                        tax_id = xpp.nextText();
                    } else if (xpp.getName().equals("PINCODE")) {
                        pin_code = xpp.nextText();
                    } else if (xpp.getName().equals("OPENINGBALANCE")) {
                        openingBalance = xpp.nextText();
                    }
                    //tax rate of ledgers
                    else if (xpp.getName().equals("RATEOFTAXCALCULATION")) {
                        tax_rate = xpp.nextText();
                    } else if (xpp.getName().equals("TAXTYPE")) {
                        gstType = xpp.nextText();
                    } else if (xpp.getName().equals("SUBTAXTYPE")) {
                        subTaxType = xpp.nextText();
                    }

                } else if (eventType == XmlPullParser.END_TAG) {
                    if (xpp.getName().equals("LEDGER")) {

                        // The pincode joins address2 after a comma. Example: address2 "B" and
                        // pincode P give "B, P".
                        address2 = address2 + ", " + pin_code;

                        // Empty text fields are stored as "0", the placeholder insertLedger also
                        // uses for non-party ledgers.
                        if (address1.equals("")) {
                            address1 = "0";
                        }

                        if (l_phone.equals("")) {
                            l_phone = "0";
                        }
                        if (address2.equals("")) {
                            address2 = "0";
                        }
                        if (l_email.equals("")) {
                            l_email = "0";
                        }
                        if (tax_id.equals("")) {
                            tax_id = "0";
                        }
                        if (tax_rate.equals("")) {
                            tax_rate = "0";
                        }
                        if (gstType.equals(""))
                            gstType = "0";
                        if (subTaxType.equals(""))
                            subTaxType = "0";


                        // accountNotPresent decides between updating an existing ledger and
                        // inserting a new one.
                        boolean accNotPresent = db.accountNotPresent(l_name);

                        // Under Merge, when isAccountDebitOrCredit gives "d" for the ledger's
                        // group, a non-zero imported balance is negated before
                        // change_opening_balance. Example: "500" becomes "-500.0".
                        if (!accNotPresent && !mergeOrIgnore) {

                            String acc_type = db.getAccountType(l_name);

                            String debit_credit = db.isAccountDebitOrCredit(acc_type);

                            if (debit_credit.equals("d")) {
                                if (Double.valueOf(openingBalance) != 0) {
                                    openingBalance = String.valueOf(-Double.valueOf(openingBalance));
                                }
                            }

                            db.change_opening_balance(l_name, Double.valueOf(openingBalance));
                            ignored.add(l_name);

                        } else if (!accNotPresent && mergeOrIgnore) {
                            // Under Ignore an existing ledger is listed without any change.
                            ignored.add(l_name);
                        } else {
                            // New ledgers go through insertLedger; a false result lists the name
                            // as unsupported.
                            if (insertLedger(l_name, address1, l_phone, l_type, address2, l_email, tax_id, openingBalance, tax_rate, gstType, subTaxType)) {
                                added.add(l_name);
                            } else {
                                unst.add(l_name);
                            }
                        }

                        // All fields reset at each closing LEDGER, with the opening balance back
                        // to "0" so a ledger without one stays numeric.
                        l_name = "";
                        l_type = "";
                        address1 = "";
                        address2 = "";
                        pin_code = "";
                        l_phone = "";
                        l_email = "";
                        tax_id = "";
                        openingBalance = "0";
                        tax_rate = "";
                        gstType = "";
                        subTaxType = "";
                    }

                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString();

            writeException(sStackTrace);

        }

        ArrayList<List<String>> list = new ArrayList<>();
        list.add(added);
        list.add(ignored);
        list.add(unst);

        return list;

    }

    /**
     * Finds the parent of a group in the import file. The first non-empty PARENT text inside the
     * matching GROUP ends the search. An empty PARENT narrows four fallback groups by later
     * ISREVENUE and ISDEEMEDPOSITIVE values until one remains. An unknown group comes back
     * unchanged, and errors return what was found so far.
     */
    private String getParentGroup(String parent) {

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            factory.setNamespaceAware(true);

            File inputFile = new File(Utils.getBKDirectoryPath(MainActivity.this,readFileName));

            xpp.setInput(new FileInputStream(inputFile), null);

            int eventType = xpp.getEventType();

            // Fallback candidates: each ISREVENUE or ISDEEMEDPOSITIVE value removes two of them.
            List<String> groups = new ArrayList<>();
            groups.add(getString(R.string.group_misc_income));
            groups.add(getString(R.string.group_misc_expenses));
            groups.add(getString(R.string.group_cur_assets));
            groups.add(getString(R.string.group_cur_liabilities));

            String g = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG) {
                    String temp = xpp.getName();

                    // g holds the NAME attribute of the most recent GROUP, so later tags are
                    // matched against the group they appear in.
                    if (temp.equals("GROUP")) {
                        g = xpp.getAttributeValue(0);
                    }
                    // Example: with parent "A", the PARENT text inside the GROUP named A replaces
                    // it, and a non-empty value stops the scan.
                    if (g.equals(parent)) {
                        if (temp.equals("PARENT")) {
                            parent = xpp.nextText();
                            if (!parent.equals("")) {
                                break;
                            }
                        }
                    }
                    // Runs only after the group's PARENT came back empty.
                    if (parent.equals("")) {
                        if (temp.equals("ISREVENUE")) {
                            String isrevenue = xpp.nextText();
                            if (isrevenue.equals("Yes")) {
                                if (groups.contains(getString(R.string.group_cur_assets))) {
                                    groups.remove(getString(R.string.group_cur_assets));
                                }
                                if (groups.contains(getString(R.string.group_cur_liabilities))) {
                                    groups.remove(getString(R.string.group_cur_liabilities));
                                }
                            } else if (isrevenue.equals("No")) {
                                if (groups.contains(getString(R.string.group_misc_expenses))) {
                                    groups.remove(getString(R.string.group_misc_expenses));
                                }
                                if (groups.contains(getString(R.string.group_misc_income))) {
                                    groups.remove(getString(R.string.group_misc_income));
                                }
                            }

                            // Example: ISREVENUE Yes leaves misc income and misc expenses;
                            // ISDEEMEDPOSITIVE Yes then removes misc income, leaving misc
                            // expenses, which is converted to "Misc. Expenses (ASSET)".
                            if (groups.size() == 1) {
                                parent = groups.get(0);
                                break;
                            }
                        }
                    }
                    // ISDEEMEDPOSITIVE Yes keeps the asset and expense candidates, No keeps the
                    // liability and income ones.
                    if (parent.equals("")) {
                        if (temp.equals("ISDEEMEDPOSITIVE")) {
                            String isdeemedpositive = xpp.nextText();
                            if (isdeemedpositive.equals("Yes")) {
                                if (groups.contains(getString(R.string.group_cur_liabilities))) {
                                    groups.remove(getString(R.string.group_cur_liabilities));
                                }
                                if (groups.contains(getString(R.string.group_misc_income))) {
                                    groups.remove(getString(R.string.group_misc_income));
                                }
                            } else if (isdeemedpositive.equals("No")) {
                                if (groups.contains(getString(R.string.group_misc_expenses))) {
                                    groups.remove(getString(R.string.group_misc_expenses));
                                }
                                if (groups.contains(getString(R.string.group_cur_assets))) {
                                    groups.remove(getString(R.string.group_cur_assets));
                                }
                            }

                            if (groups.size() == 1) {
                                // The survivor is converted to its external name when it is one of
                                // the two miscellaneous groups; other survivors pass through as
                                // app names.
                                parent = appStringToTally(groups.get(0));
                                break;
                            }
                        }
                    }
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * Maps the app's miscellaneous expense and income group names to the external names that
     * insertLedger's fixed map recognises; any other name passes through unchanged.
     */
    private String appStringToTally(String parent) {
        if (parent.equals(getString(R.string.group_misc_expenses))) {
            parent = "Misc. Expenses (ASSET)";
        } else if (parent.equals(getString(R.string.group_misc_income))) {
            parent = "Indirect Incomes";
        }
        return parent;
    }

    /**
     * Rebuilds the shared doc from the header template, appends one ledger per account row through
     * appendXML, choosing the Ledger constructor and external group name by a_type, then writes
     * ledgers.xml and adds it to listFiles.
     */
    private String generateLedgerXmlFile() {

        int count = 0;

        // Must run before appendXML, which imports into the shared doc and parses with the shared
        // dBuilder.
        generateHeaderDocument();

        Cursor accountDetails = db.getAccountDetails();

        if (accountDetails.moveToFirst()) {
            do {
                String a_name = accountDetails.getString(accountDetails.getColumnIndex("aname"));
                String a_type = accountDetails.getString(accountDetails.getColumnIndex("a_type"));
                String date_created = accountDetails.getString(accountDetails.getColumnIndex("date_created"));
                String address = accountDetails.getString(accountDetails.getColumnIndex("address"));
                String phone = accountDetails.getString(accountDetails.getColumnIndex("phone"));
                String address2 = accountDetails.getString(accountDetails.getColumnIndex("address2"));
                String email = accountDetails.getString(accountDetails.getColumnIndex("email_id"));
                String tax_regn = accountDetails.getString(accountDetails.getColumnIndex("tax_regn"));
                String gstType = accountDetails.getString(accountDetails.getColumnIndex("gstType"));


                a_name = getXMLString(a_name);
                a_type = getXMLString(a_type);
                tax_regn = getXMLString(tax_regn);

                date_created = getXMLString(date_created);

                address = getXMLString(address);
                phone = getXMLString(phone);
                address2 = getXMLString(address2);
                gstType = getXMLString(gstType);

                // These groups export with their own a_type as parent and no address or tax
                // details.
                if (a_type.equals(getString(R.string.group_cur_liabilities)) ||
                        a_type.equals(getString(R.string.group_cur_assets)) ||
                        a_type.equals(getString(R.string.group_direct_expenses)) ||
                        a_type.equals(getString(R.string.group_fixed_assets)) ||
                        a_type.equals(getString(R.string.group_indirect_expenses)) ||
                        a_type.equals(getString(R.string.group_investments)) ||
                        a_type.equals(getString(R.string.group_provisions))||
                        a_type.equals(getString(R.string.group_cash))) {
                    Ledger ledger = new Ledger(a_name, a_type, db.getOpeningBalance(a_name), email, phone, false);

                    appendXML(ledger);
                } else if (a_type.equals(getString(R.string.group_creaditors)) ||
                        a_type.equals(getString(R.string.group_debtors)) ||
                        a_type.equals(getString(R.string.group_reserves_surplus)) ||
                        a_type.equals(getString(R.string.group_loan_liability))) {

                    // Party-like groups keep address, tax number and gstType; the pincode is
                    // passed as 0.
                    Ledger ledger = new Ledger(a_name, a_type, address, address2, 0, tax_regn, db.getOpeningBalance(a_name), email, phone, gstType);

                    appendXML(ledger);
                } else if (a_type.equals(getString(R.string.group_bank))) {
                    // Bank and overdraft ledgers also carry date_created, under their external
                    // group names.
                    Ledger ledger = new Ledger(a_name, "Bank Accounts", address, address2, 0, db.getOpeningBalance(a_name), date_created, email, phone);
                    appendXML(ledger);
                } else if (a_type.equals(getString(R.string.group_bank_od))) {
                    Ledger ledger = new Ledger(a_name, "Bank OD A/c", address, address2, 0, db.getOpeningBalance(a_name), date_created, email, phone);
                    appendXML(ledger);
                }
                else if (a_type.equals(getString(R.string.group_purchases))) {


                    Ledger ledger = new Ledger(a_name, "Purchase Accounts", db.getOpeningBalance(a_name), email, phone, false);
                    appendXML(ledger);
                } else if (a_type.equals(getString(R.string.group_sales))) {

                    Ledger ledger = new Ledger(a_name, "Sales Accounts", db.getOpeningBalance(a_name), email, phone, false);
                    appendXML(ledger);
                }
                else if (a_type.equals(getString(R.string.group_pr))) {


                    // Purchase-return and sales-return ledgers are folded into the purchase and
                    // sales groups with their opening balance negated.
                    Ledger ledger = new Ledger(a_name, "Purchase Accounts", -db.getOpeningBalance(a_name), email, phone, false);
                    appendXML(ledger);
                } else if (a_type.equals(getString(R.string.group_sr))) {

                    Ledger ledger = new Ledger(a_name, "Sales Accounts", -db.getOpeningBalance(a_name), email, phone, false);
                    appendXML(ledger);
                }else if (a_type.equals(getString(R.string.group_direct_income))) {
                    Ledger ledger = new Ledger(a_name, "Direct Incomes", db.getOpeningBalance(a_name), email, phone, false);
                    appendXML(ledger);
                }else if (a_type.equals(getString(R.string.group_indirect_income))) {
                    Ledger ledger = new Ledger(a_name, "Indirect Incomes", db.getOpeningBalance(a_name), email, phone, false);
                    appendXML(ledger);
                }else if (a_type.equals(getString(R.string.group_misc_expenses))) {
                    Ledger ledger = new Ledger(a_name, "Misc. Expenses (ASSET)", db.getOpeningBalance(a_name), email, phone, false);
                    appendXML(ledger);
                }else if (a_type.equals(getString(R.string.group_misc_income))) {
                    Ledger ledger = new Ledger(a_name, "Indirect Incomes", db.getOpeningBalance(a_name), email, phone, false);
                    appendXML(ledger);
                }else if (a_type.equals(getString(R.string.group_deposists_assets))) {
                    Ledger ledger = new Ledger(a_name, "Deposits (Asset)", db.getOpeningBalance(a_name), email, phone, false);
                    appendXML(ledger);
                }else if (a_type.equals(getString(R.string.group_capital))) {
                    Ledger ledger = new Ledger(a_name, "Capital Account", address, address2, 0, tax_regn, db.getOpeningBalance(a_name), email, phone, "");
                    appendXML(ledger);
                }else if (a_type.equals(getString(R.string.group_loans_advances))) {
                    Ledger ledger = new Ledger(a_name, "Loans & Advances (Asset)", address, address2, 0, tax_regn, db.getOpeningBalance(a_name), email, phone, "");
                    appendXML(ledger);
                }else if (a_type.equals(getString(R.string.group_duties_taxes))) {
                    Ledger ledger = new Ledger(a_name, a_type, db.getOpeningBalance(a_name), email, phone, true);
                    appendXML(ledger);
                }

                // count increases for every account row, matched by a branch or not.
                count++;

            } while (accountDetails.moveToNext());
        }

        accountDetails.close();

        String msg = "";
        try {
            // On success the path and count form the message and the file joins listFiles; a
            // TransformerException logs the trace and replaces the message.
            File fileDest = new File(Utils.getBKDirectoryPath(MainActivity.this,"ledgers.xml"));
            writeToFile(doc, fileDest);
            msg += fileDest.getAbsolutePath() + "\n";
            msg += "Ledgers Exported: " + count;

            listFiles.add(fileDest);
        } catch (TransformerException e) {

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString();

            writeException(sStackTrace);
            msg = "Exporting Ledgers failed";
        }

        return msg;
    }

    /**
     * Returns its argument unchanged; every exported text passes through it before being written.
     */
    private String getXMLString(String string) {
        return string;
    }

    /**
     * Validates every unit first and exports nothing if one fails, returning that unit's message
     * instead; with no unit rows msg stays empty and nothing is exported. Otherwise it writes unit
     * messages, one stock item per inventory row and per service from inventory_template.xml, GST
     * rates from each tax scheme, and saves inventory.xml.
     */
    private String generateInventoryXmlFile() {

        generateHeaderDocument();

        int unit_names_exported = 0;

        Cursor unit_details_cursor = db.getUnitDetails();

        // "0" when every unit passes the check, otherwise the message for the first failing unit
        String msg = "";

        // The do-while stops at the first unit whose check is not "0", leaving that message in
        // msg.
        if (unit_details_cursor.moveToFirst()) {
            do {
                String unit_name = unit_details_cursor.getString(unit_details_cursor.getColumnIndex("units_name"));
                String symbol = unit_details_cursor.getString(unit_details_cursor.getColumnIndex("symbol"));

                msg = unitNamesOk(unit_name, symbol);

            } while (msg.equals("0") && unit_details_cursor.moveToNext());
        }


        // Only a full pass with "0" continues to the export; any other text is returned as the
        // error message.
        if (msg.equals("0")) {
            if (unit_details_cursor.moveToFirst()) {
                do {

                    String unit_name = unit_details_cursor.getString(unit_details_cursor.getColumnIndex("units_name"));
                    String symbol = unit_details_cursor.getString(unit_details_cursor.getColumnIndex("symbol"));

                    unit_name = getXMLString(unit_name);
                    symbol = getXMLString(symbol);


                    // NAME and the UNIT's NAME attribute carry the symbol, while ORIGINALSYMBOL
                    // carries the unit name.
                    Element name = doc.createElement("NAME");
                    name.setTextContent(symbol);

                    Element originalSymbol = doc.createElement("ORIGINALSYMBOL");
                    originalSymbol.setTextContent(unit_name);

                    Element isSimpleUnit = doc.createElement("ISSIMPLEUNIT");
                    isSimpleUnit.setTextContent("YES");

                    Element decimalPlaces = doc.createElement("DECIMALPLACES");
                    decimalPlaces.setTextContent(noOfDecimalQty);

                    // DECIMALPLACES uses the quantity-decimals preference read in onCreate.
                    Element unit = doc.createElement("UNIT");
                    unit.setAttribute("NAME", symbol);
                    unit.setAttribute("RESERVEDNAME", "");
                    unit.appendChild(name);
                    unit.appendChild(originalSymbol);
                    unit.appendChild(isSimpleUnit);
                    unit.appendChild(decimalPlaces);

                    Element tally_message = doc.createElement("TALLYMESSAGE");
                    tally_message.setAttribute("xmlns:UDF", "TallyUDF");
                    tally_message.appendChild(unit);

                    Node node = doc.getDocumentElement(); // returns the root node
                    Node req_data = ((Element) node).getElementsByTagName("REQUESTDATA").item(0);

                    // Each unit goes before the first child of REQUESTDATA, so units end up in
                    // reverse cursor order but ahead of every stock item appended later.
                    req_data.insertBefore(tally_message,req_data.getChildNodes().item(0));

                    unit_names_exported++;


                } while (unit_details_cursor.moveToNext());
                unit_details_cursor.close();
            }

            int items_exported = 0;

            // Inventory rows are read only after the units loop, so each item's unit element
            // precedes it in the file.
            Cursor cursor_invDetails = db.invDetails();

            if (cursor_invDetails.moveToFirst()) {
                do {
                    String name = cursor_invDetails.getString(cursor_invDetails.getColumnIndex("item"));
                    String costPerUnit = cursor_invDetails.getString(cursor_invDetails.getColumnIndex("cost_per_unit"));
                    String quantity = cursor_invDetails.getString(cursor_invDetails.getColumnIndex("units"));
                    String sku = cursor_invDetails.getString(cursor_invDetails.getColumnIndex("sku"));

                    name = getXMLString(name);
                    costPerUnit = getXMLString(costPerUnit);
                    quantity = getXMLString(quantity);

                    // The base unit symbol comes from getUnitSymbol for the item, not from the
                    // inventory row.
                    String unit_symbol = db.getUnitSymbol(name);

                    unit_symbol = getXMLString(unit_symbol);


                    String tax_details = cursor_invDetails.getString(cursor_invDetails.getColumnIndex("tax_name"));


                    // Each item gets a fresh template parse, so values from one item never carry
                    // into the next.
                    InputStream is = null;
                    Document docItem = null;
                    try {

                        is = getAssets().open("inventory_template.xml");

                        docItem = dBuilder.parse(is);


                    } catch (Exception e) {
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        e.printStackTrace(pw);
                        String sStackTrace = sw.toString();

                        writeException(sStackTrace);
                    }

                    // Set stock item name
                    Node node = docItem.getElementsByTagName("STOCKITEM").item(0);
                    NamedNodeMap attr = node.getAttributes();
                    Node nodeAttr = attr.getNamedItem("NAME");
                    nodeAttr.setTextContent(name);

                    // BASEUNITS
                    docItem.getElementsByTagName("BASEUNITS").item(0).setTextContent(unit_symbol);
                    // The template holds two OPENINGBALANCE, OPENINGVALUE and OPENINGRATE
                    // elements, and both get the same values.
                    docItem.getElementsByTagName("OPENINGBALANCE").item(0).setTextContent(quantity + " " + unit_symbol);
                    // Opening value is quantity × cost with a '-' prefix. Example: "10" and "12.5"
                    // give "-125.0" and a rate of "12.5/" plus the symbol.
                    docItem.getElementsByTagName("OPENINGVALUE").item(0).setTextContent("-" + String.valueOf((Double.valueOf(quantity) * Double.valueOf(costPerUnit))));
                    docItem.getElementsByTagName("OPENINGRATE").item(0).setTextContent(Double.valueOf(costPerUnit) + "/" + unit_symbol);
                    docItem.getElementsByTagName("NAME").item(0).setTextContent(name);
                    docItem.getElementsByTagName("OPENINGBALANCE").item(1).setTextContent(quantity + " " + unit_symbol);
                    docItem.getElementsByTagName("OPENINGVALUE").item(1).setTextContent("-" + String.valueOf((Double.valueOf(quantity) * Double.valueOf(costPerUnit))));
                    docItem.getElementsByTagName("OPENINGRATE").item(1).setTextContent(Double.valueOf(costPerUnit) + "/" + unit_symbol);

                    // The sku goes into HSNCODE of the first GST details list.
                    Element sac = docItem.createElement("HSNCODE");
                    sac.setTextContent(sku);
                    docItem.getElementsByTagName("GSTDETAILS.LIST").item(0).appendChild(sac);

                    // TAXABILITY is Taxable, Nil Rated or Exempt depending on the tax scheme and
                    // its rates.
                    Element taxabilty = docItem.createElement("TAXABILITY");

                    if(tax_details != null && tax_details.length() > 0)
                    {

                        double cgst = 0;
                        double sgst = 0;
                        double igst = 0;
                        double cess = 0;

                        // A scheme with no ledger of its own is read as a group: a CGST or
                        // SGST/UTGST component sets both halves and doubles for IGST, IGST is
                        // halved into CGST and SGST, and cess is kept apart. Example: a CGST@
                        // component at 9 gives cgst 9, sgst 9 and igst 18.
                        if(db.accountNotPresent(tax_details))
                        {
                            Cursor cursor3 = db.getTaxGroupComponents(tax_details);
                            if(cursor3.moveToFirst())
                            {
                                do
                                {
                                    String scheme_name = cursor3.getString(cursor3.getColumnIndex("scheme_name"));
                                    double percent = cursor3.getDouble(cursor3.getColumnIndex("percentage"));
                                    // Prefixes are compared case-sensitively except for cess,
                                    // which is lowercased first.
                                    if(scheme_name.startsWith("CGST@"))
                                    {
                                        cgst = percent;
                                        sgst = cgst;
                                        igst = cgst*2;
                                    }
                                    else if(scheme_name.startsWith("SGST@") || scheme_name.contains("UTGST@"))
                                    {
                                        sgst = percent;
                                        cgst = sgst;
                                        igst = sgst*2;
                                    }
                                    else if(scheme_name.startsWith("IGST@"))
                                    {
                                        igst = percent;
                                        cgst = igst/2d;
                                        sgst = cgst;
                                    }
                                    else if(scheme_name.toLowerCase().startsWith("cess@"))
                                    {
                                        cess = percent;
                                    }

                                }while(cursor3.moveToNext());
                            }
                            cursor3.close();
                        }
                        else
                        {
                            // A single scheme is read as the integrated rate and split evenly: 18
                            // gives cgst 9 and sgst 9.
                            igst = db.getTaxPercentGivenSchemeName(tax_details);
                            cgst = igst / 2;
                            sgst = cgst;
                        }

                        // Cess alone does not make an item taxable; only the three GST heads are
                        // checked.
                        if(cgst == 0 && sgst == 0 && igst == 0)
                        {
                            taxabilty.setTextContent("Nil Rated");
                        }
                        else
                        {
                            taxabilty.setTextContent("Taxable");
                        }

                        // Every RATEDETAILS list inside every state-wise list gets the rate
                        // matching its GSTRATEDUTYHEAD text; other heads keep the template value.
                        NodeList nl_gstdetaillist = docItem.getElementsByTagName("GSTDETAILS.LIST");
                        for(int i = 0;i<nl_gstdetaillist.getLength();i++)
                        {
                            Element element = (Element) nl_gstdetaillist.item(i);
                            NodeList nl_statewise = element.getElementsByTagName("STATEWISEDETAILS.LIST");
                            for(int j = 0;j<nl_statewise.getLength();j++)
                            {
                                Element element1 = (Element) nl_statewise.item(j);
                                NodeList nl_rateDetails =  element1.getElementsByTagName("RATEDETAILS.LIST");
                                for(int k = 0;k<nl_rateDetails.getLength();k++)
                                {
                                    Element element2 = (Element) nl_rateDetails.item(k);
                                    String dutyHead = element2.getElementsByTagName("GSTRATEDUTYHEAD").item(0).getTextContent();
                                    if(dutyHead.equals("Integrated Tax"))
                                    {
                                        element2.getElementsByTagName("GSTRATE").item(0).setTextContent(""+igst);
                                    }
                                    else if(dutyHead.equals("Central Tax"))
                                    {
                                        element2.getElementsByTagName("GSTRATE").item(0).setTextContent(""+cgst);
                                    }
                                    else if(dutyHead.equals("State Tax"))
                                    {
                                        element2.getElementsByTagName("GSTRATE").item(0).setTextContent(""+sgst);
                                    }
                                    else if(dutyHead.equals("Cess"))
                                    {
                                        element2.getElementsByTagName("GSTRATE").item(0).setTextContent(""+cess);
                                    }
                                }
                            }
                        }

                    }
                    else
                    {
                        //Exempt
                        taxabilty.setTextContent("Exempt");
                    }

                    // TAXABILITY is appended after HSNCODE in the first GST details list.
                    docItem.getElementsByTagName("GSTDETAILS.LIST").item(0).appendChild(taxabilty);

                    Node root = docItem.getDocumentElement();
                    // importNode copies the item into the shared doc, since nodes cannot move
                    // between documents.
                    Node node3 = doc.importNode(root, true);
                    doc.getElementsByTagName("REQUESTDATA").item(0).appendChild(node3);

                    items_exported++;

                } while (cursor_invDetails.moveToNext());
            }

            cursor_invDetails.close();

            //SERVICES START HERE
            Cursor cursor1 = db.serviceDetails();
            // Services use the same template with the supply type set to services, zero opening
            // quantity, value and rate, and no TAXABILITY element.
            if (cursor1.moveToFirst()) {
                do {
                    String service_name = cursor1.getString(cursor1.getColumnIndex("service_name"));
                    String sku = cursor1.getString(cursor1.getColumnIndex("sku"));

                    service_name = getXMLString(service_name);

                    // The service symbol is looked up by name, so every service exports with its
                    // own base unit.
                    String unit_symbol_service = db.getServiceSymbol(service_name);
                    double rate = 0;
                    double quantity = 0;

                    unit_symbol_service = getXMLString(unit_symbol_service);

                    InputStream is = null;
                    Document docItem = null;
                    try {

                        is = getAssets().open("inventory_template.xml");

                        docItem = dBuilder.parse(is);


                    } catch (Exception e) {
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        e.printStackTrace(pw);
                        String sStackTrace = sw.toString();

                        writeException(sStackTrace);
                    }

                    // Set service name
                    Node node = docItem.getElementsByTagName("STOCKITEM").item(0);
                    NamedNodeMap attr = node.getAttributes();
                    Node nodeAttr = attr.getNamedItem("NAME");
                    nodeAttr.setTextContent(service_name);

                    // BASEUNITS
                    docItem.getElementsByTagName("BASEUNITS").item(0).setTextContent(unit_symbol_service);

                    // Only services set this tag; stock items keep the template's supply type.
                    docItem.getElementsByTagName("GSTTYPEOFSUPPLY").item(0).setTextContent("Services");

                    docItem.getElementsByTagName("OPENINGBALANCE").item(0).setTextContent("0 " + unit_symbol_service);
                    // With quantity and rate both 0 the value text is "-0.0" and the rate text
                    // "0.0/" plus the symbol.
                    docItem.getElementsByTagName("OPENINGVALUE").item(0).setTextContent("-" + String.valueOf(((Double.valueOf(quantity) * Double.valueOf(rate)))));
                    docItem.getElementsByTagName("OPENINGRATE").item(0).setTextContent(Double.valueOf(rate) + "/" + unit_symbol_service);

                    docItem.getElementsByTagName("NAME").item(0).setTextContent(service_name);
                    docItem.getElementsByTagName("OPENINGBALANCE").item(1).setTextContent("0 " + unit_symbol_service);
                    docItem.getElementsByTagName("OPENINGVALUE").item(1).setTextContent("-" + String.valueOf(((Double.valueOf(quantity) * Double.valueOf(rate)))));
                    docItem.getElementsByTagName("OPENINGRATE").item(1).setTextContent(Double.valueOf(rate) + "/" + unit_symbol_service);


                    Element sac = docItem.createElement("HSNCODE");
                    sac.setTextContent(sku);
                    docItem.getElementsByTagName("GSTDETAILS.LIST").item(0).appendChild(sac);


                    Node root = docItem.getDocumentElement();
                    Node node2 = doc.importNode(root, true);
                    doc.getElementsByTagName("REQUESTDATA").item(0).appendChild(node2);

                    items_exported++;

                } while (cursor1.moveToNext());
            }
            cursor1.close();

            // Only a successful write replaces the message with the path and counts; a failed
            // write logs the trace and leaves msg as "0".
            try {
                File fileDest = new File(Utils.getBKDirectoryPath(MainActivity.this,"inventory.xml"));
                writeToFile(doc, fileDest);
                msg = fileDest.getAbsolutePath() + "\n";
                msg += "Unit Names Exported: " + unit_names_exported + "\nItems Exported: " + items_exported;

                listFiles.add(fileDest);

            } catch (TransformerException e) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String sStackTrace = sw.toString();
                writeException(sStackTrace);
            }
        }

        return msg;

    }

    /**
     * Replaces the shared doc with a fresh parse of file_header.xml and refreshes the shared
     * dBuilder; on failure doc is set to null and the trace is logged.
     */
    private void generateHeaderDocument()
    {

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dBuilder = dbf.newDocumentBuilder();

            // The template comes from the app's assets, so it is the same for every export.
            fis = getAssets().open("file_header.xml");

            doc = dBuilder.parse(fis);

            fis.close();

        } catch (Exception e) {
            // Clearing doc on failure means no master export reuses an earlier document.
            doc = null;
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString();

            writeException(sStackTrace);
        }

    }

    /**
     * Returns "0" when a unit passes every check, otherwise the first failing rule's message.
     * Checks run in order: a space in the symbol, a digit in either name, a listed special
     * character in either, then isSymbolNameUsed on the symbol and isUnitNameUsed on the name.
     * Example: symbol "sq m" fails the space check before anything else.
     */
    private String unitNamesOk(String name, String symbol) {

        String result = "";

        // With matches(), this pattern is true for any single-line string containing a digit, such
        // as "kg2".
        Pattern pattern = Pattern.compile(".*[0-9].*");

        // Only the symbol is checked for spaces; unit names may contain them.
        if (symbol.contains(" ")) {
            result = "Please remove space in unit symbol: '" + name + "'";
            return result;
        } else if (pattern.matcher(name).matches() || pattern.matcher(symbol).matches()) {
            result = "please remove any numerics in unit name '" + name + "'";
            return result;
        } else if (containSpecialCharacters(name) || containSpecialCharacters(symbol)) {
            result = "Remove any special characters from symbol or unit name for unit: " + name;
            return result;
        } else {
            // Both database checks run only after the text checks pass, so a malformed unit never
            // reaches them.
            if (db.isSymbolNameUsed(symbol)) {
                //using a symbol more than once is not allowed
                result = "using a symbol more than once is not allowed. Please remove any multiple usage of this symbol: " + name;
                return result;
            }

            if (db.isUnitNameUsed(name)) {
                result = "symbol and unit name cannot be the same in any case. Please alter it in: " + name;
                return result;
            } else {
                result = "0";
                return result;
            }
        }
    }

    /**
     * Returns true if item contains any character of the listed punctuation set; letters, digits
     * and spaces pass. Example: "kg." is rejected for the dot.
     */
    public boolean containSpecialCharacters(String item) {
        String splChrs = "_`~!@#$%^&*()-+={[}]\\|;:\'\"<,>.?/";
        boolean flag = false;
        for (int i = 0; i < splChrs.length(); i++) {
            if (item.contains(Character.toString(splChrs.charAt(i)))) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Builds one inventory allocation list in a new document from the shared dBuilder: item name,
     * rate per unit, billed and actual quantity, and a batch allocation in a fixed location and
     * batch, with the amount's sign and ISDEEMEDPOSITIVE set by mode.
     */
    private Node createInventoryTag(String name, double rate, double quantity, String unit_symbol, int mode, String dimension,boolean isLast) {

        Document doc = null;
        try {
            // dBuilder must already be assigned; createNonInvoiceVoucherNode sets it before
            // calling this method.
            doc = dBuilder.newDocument();

            Node root = doc.createElement("INVENTORYALLOCATIONS.LIST");

            boolean isDimensionPresent = false;

            // A non-empty description adds a user description list ahead of the item name; null or
            // empty skips it.
            if(dimension != null && dimension.length() !=0)
            {
                isDimensionPresent = true;
            }

            if(isDimensionPresent)
            {
                Element dimensionListTag = doc.createElement("BASICUSERDESCRIPTION.LIST");
                dimensionListTag.setAttribute("TYPE","String");
                dimensionListTag.appendChild(doc.createElement("BASICUSERDESCRIPTION"));
                root.appendChild(dimensionListTag);
            }

            // Tags are appended in output order and filled by index afterwards.
            root.appendChild(doc.createElement("STOCKITEMNAME"));
            root.appendChild(doc.createElement("ISDEEMEDPOSITIVE"));
            root.appendChild(doc.createElement("ISAUTONEGATE"));
            root.appendChild(doc.createElement("RATE"));
            root.appendChild(doc.createElement("AMOUNT"));
            // ACTUALQTY, BILLEDQTY and AMOUNT each occur twice, at item level (index 0) and in the
            // batch list (index 1), and both get the same values.
            root.appendChild(doc.createElement("ACTUALQTY"));
            root.appendChild(doc.createElement("BILLEDQTY"));

            Element batchAllocationList = doc.createElement("BATCHALLOCATIONS.LIST");
            batchAllocationList.appendChild(doc.createElement("GODOWNNAME"));
            batchAllocationList.appendChild(doc.createElement("BATCHNAME"));

            batchAllocationList.appendChild(doc.createElement("AMOUNT"));
            batchAllocationList.appendChild(doc.createElement("ACTUALQTY"));
            batchAllocationList.appendChild(doc.createElement("BILLEDQTY"));

            //Batch allocations list appended
            root.appendChild(batchAllocationList);
            doc.appendChild(root);

            doc.getElementsByTagName("STOCKITEMNAME").item(0).setTextContent(name);

            // Every allocation uses the same location and batch names.
            doc.getElementsByTagName("GODOWNNAME").item(0).setTextContent("Main Location");
            doc.getElementsByTagName("BATCHNAME").item(0).setTextContent("Primary Batch");

            // The rate uses its absolute value at two decimals. Example: 100 / 1.18 = 84.7457...
            // with symbol "nos" gives "84.75/nos".
            doc.getElementsByTagName("RATE").item(0).setTextContent(roundDouble2(Math.abs(rate)) + "/" + unit_symbol);

            // Quantities use the configured decimals: 3 with "2" gives "3.00" plus the symbol.
            doc.getElementsByTagName("ACTUALQTY").item(0).setTextContent(roundDouble3(quantity) + " " + unit_symbol);
            doc.getElementsByTagName("BILLEDQTY").item(0).setTextContent(roundDouble3(quantity) + " " + unit_symbol);
            doc.getElementsByTagName("ACTUALQTY").item(1).setTextContent(roundDouble3(quantity) + " " + unit_symbol);
            doc.getElementsByTagName("BILLEDQTY").item(1).setTextContent(roundDouble3(quantity) + " " + unit_symbol);

            // Defaults to No; only PURCHASE mode overwrites it with Yes.
            doc.getElementsByTagName("ISDEEMEDPOSITIVE").item(0).setTextContent("No");

            if(isDimensionPresent)
            {
                doc.getElementsByTagName("BASICUSERDESCRIPTION").item(0).setTextContent(dimension);
            }


            // Any mode other than SALES or PURCHASE leaves both AMOUNT elements empty.
            if (mode == SALES) {
                double amt = quantity * rate;
                String amt_str = roundDouble2(amt);

                computedValue = computedValue + roundDouble(amt);

                // the last line absorbs the rounding difference against the ledger total
                if(isLast)
                {
                    double roundedComputedValue = roundDouble(computedValue);
                    if(roundedComputedValue != totalValue)
                    {
                        double subtractedValue = computedValue - totalValue;
                        subtractedValue = roundDouble(subtractedValue);

                        amt = roundDouble(amt);

                        amt -= subtractedValue;

                        amt_str = roundDouble2(amt);
                    }
                }
                doc.getElementsByTagName("AMOUNT").item(0).setTextContent(amt_str);
                doc.getElementsByTagName("AMOUNT").item(1).setTextContent(amt_str);
            } else if (mode == PURCHASE) {
                // Same rounding and last-line adjustment as SALES, followed by a sign flip.
                double amt = quantity * rate;
                String amt_str = roundDouble2(amt);

                computedValue = computedValue + roundDouble(amt);

                // the last line absorbs the rounding difference against the ledger total
                if(isLast)
                {
                    double roundedComputedValue = roundDouble(computedValue);
                    if(roundedComputedValue != totalValue)
                    {
                        double subtractedValue = computedValue - totalValue;
                        subtractedValue = roundDouble(subtractedValue);

                        amt = roundDouble(amt);

                        amt -= subtractedValue;

                        amt_str = roundDouble2(amt);
                    }
                }
                // PURCHASE flips the sign of the text: "250.00" becomes "-250.00" and "-0.50"
                // becomes "0.50".
                if (amt_str.startsWith("-")) {
                    amt_str = amt_str.replace("-", "");
                } else {
                    amt_str = "-" + amt_str;
                }
                doc.getElementsByTagName("AMOUNT").item(0).setTextContent(amt_str);
                doc.getElementsByTagName("AMOUNT").item(1).setTextContent(amt_str);
                // Set after the generic No default, so purchase-side allocations are marked deemed
                // positive.
                doc.getElementsByTagName("ISDEEMEDPOSITIVE").item(0).setTextContent("Yes");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return doc.getDocumentElement();

    }

    /**
     * Writes import_report.txt, replacing any previous one, with a timestamp and one headed
     * section per non-empty list, one name per line, and returns a counts summary for the report
     * dialog. On any write error the trace is logged and an empty message is returned.
     */
    private String writeLogFile(List<String> ProductsAdded, List<String> ProductDuplicates, List<String> ProductsRestricted, List<String> ledgersAdded, List<String> ledgersDuplicates, List<String> ledgersUnst) {

        String msg = "";

        try {
            FileOutputStream fos;
            // A plain FileOutputStream truncates the file, so only the latest import's report is
            // kept.
            fos = new FileOutputStream(new File(Utils.getBKDirectoryPath(MainActivity.this,"import_report.txt")));
            // The timestamp uses the default locale's date-time format.
            String log = DateFormat.getDateTimeInstance().format(
                    Calendar.getInstance().getTime());

            String result = "";

            int i = 0;

            // Adding new Products Added
            while (i < ProductsAdded.size()) {
                // Each section gets its heading only when the list has at least one name; an empty
                // list contributes just a blank line to the joined text.
                if (result.equals(""))
                    result += "New Items Added to inventory:\n"
                            + ProductsAdded.get(i);
                else
                    result += "\n" + ProductsAdded.get(i);
                i++;
            }

            String duplicateItems = "";
            i = 0;

            // Adding items modified or ignored
            while (i < ProductDuplicates.size()) {
                if (duplicateItems.equals(""))
                    duplicateItems += "Items modified/ignored in inventory:\n"
                            + ProductDuplicates.get(i);
                else
                    duplicateItems += "\n" + ProductDuplicates.get(i);
                i++;
            }

            String productsRestricted = "";
            i = 0;

            // Adding restricted items
            while (i < ProductsRestricted.size()) {
                if (productsRestricted.equals(""))
                    productsRestricted += "Items restricted to inventory:\n"
                            + ProductsRestricted.get(i);
                else
                    productsRestricted += "\n" + ProductsRestricted.get(i);
                i++;
            }


            String newLedgers = "";
            i = 0;

            // Adding ledgers Added
            while (i < ledgersAdded.size()) {
                if (newLedgers.equals(""))
                    newLedgers += "New Ledgers Added to database:\n"
                            + ledgersAdded.get(i);
                else
                    newLedgers += "\n" + ledgersAdded.get(i);
                i++;
            }

            String duplicateLedgers = "";
            i = 0;

            // Adding ledgers modified or ignored
            while (i < ledgersDuplicates.size()) {
                if (duplicateLedgers.equals(""))
                    duplicateLedgers += "Ledgers modified/ignored in database:\n"
                            + ledgersDuplicates.get(i);
                else
                    duplicateLedgers += "\n" + ledgersDuplicates.get(i);
                i++;
            }

            // Adding ledger unsupported
            String unsupportedLedgers = "";
            i = 0;

            while (i < ledgersUnst.size()) {
                if (unsupportedLedgers.equals(""))
                    unsupportedLedgers += "Ledgers not supported in BookKeeper:\n"
                            + ledgersUnst.get(i);
                else
                    unsupportedLedgers += "\n" + ledgersUnst.get(i);
                i++;
            }

            // Sections are joined with newlines and encoded with the platform default charset.
            fos.write((log + "\n\n" + result + "\n" + duplicateItems + "\n"
                    + productsRestricted + "\n" + newLedgers + "\n" + duplicateLedgers + "\n" + unsupportedLedgers).getBytes());
            fos.flush();
            fos.close();

            // The summary is built only after a successful write, so a failed write returns an
            // empty message.
            msg = "New Items added: " + ProductsAdded.size() + "\nModified/ignored Items: "
                    + ProductDuplicates.size() + "\nRestricted Items: " + ProductsRestricted.size() + "\n\nNew Ledgers Imported: " + ledgersAdded.size() + "\n\nModified/Ignored Ledgers: " + ledgersDuplicates.size() + "\n\nUnsupported Ledgers: " + ledgersUnst.size()
            ;

        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString();
            writeException(sStackTrace);
        }

        return msg;

    }

    /**
     * The picker opens on the current startDate or endDate split into year, month and day, with
     * the month made zero-based: a month part of 03 becomes index 2. showDialog creates each
     * dialog once and reuses it, so later openings do not re-read the dates.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID_START:
                // Splitting assumes year-month-day joined by '-'; another layout throws when the
                // parts are parsed.
                String dates[] = startDate.split("-");

                mMonth = Integer.valueOf(dates[1]) - 1;
                mYear = Integer.valueOf(dates[0]);
                mDay = Integer.valueOf(dates[2]);
                return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);
            case DATE_DIALOG_ID_END:
                String dates2[] = endDate.split("-");

                mMonth = Integer.valueOf(dates2[1]) - 1;
                mYear = Integer.valueOf(dates2[0]);
                mDay = Integer.valueOf(dates2[2]);

                return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * Stores the chosen start through returnDate with the month made one-based again, rejects
     * dates after current_date or before getFinYear with a toast, and otherwise opens the end
     * picker.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = (dayOfMonth);

            // startDate is assigned before the checks, so a rejected date still stays in the field
            // while the labels keep their old text.
            startDate = db.returnDate(mYear, mMonth + 1, mDay);

            String get_fin_year = db.getFinYear();

            // Dates compare with String.compareTo, so returnDate, current_date and getFinYear must
            // share the same zero-padded year-month-day layout.
            if(startDate.compareTo(db.current_date()) > 0)
            {
                Toast.makeText(MainActivity.this, getString(R.string.from_less_today),Toast.LENGTH_SHORT).show();
            }
            else {


                // getFinYear is compared as a date string, and the toast shows it as the earliest
                // allowed start.
                if (startDate.compareTo(get_fin_year) < 0) {
                    Toast.makeText(MainActivity.this, getString(R.string.from_less_to_fin_yr) + " " + get_fin_year, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
                    showDialog(DATE_DIALOG_ID_END);
                }
            }

        }
    };

    /**
     * Stores the chosen end date, rejects one after current_date, and otherwise lets checkDates
     * compare it with the start before updating the labels.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = (dayOfMonth);
            // The month is made one-based again before returnDate, mirroring the start listener.
            endDate = db.returnDate(mYear, mMonth + 1, mDay);

            if(endDate.compareTo(db.current_date()) > 0)
            {
                Toast.makeText(MainActivity.this, getString(R.string.to_less_last_date_month),Toast.LENGTH_SHORT).show();
            }
            else {

                checkDates();
            }

        }

        // Updates both labels only when the start is not after the end; otherwise a toast is shown
        // and the labels keep the previous period, which is what exportTransactions reads.
        private void checkDates() {
            String fromDate = startDate;
            String toDate = endDate;

            // Example: start YYYY-03-15 and end YYYY-03-01 compare greater, so the period is
            // refused.
            if (fromDate.compareTo(toDate) > 0) {
                Toast.makeText(MainActivity.this,getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
            } else {

                TextView tv_start_date = (TextView) findViewById(R.id.tv_start_date);
                tv_start_date.setText(db.dateSqliteToNormal(startDate));

                TextView tv_end_date = (TextView) findViewById(R.id.tv_end_date);
                tv_end_date.setText(db.dateSqliteToNormal(endDate));
            }
        }
    };


    /**
     * Re-applies the stored language after every configuration change delivered to this activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * languagePref defaults to "en"; updateConfiguration changes the resources in place, so
     * strings loaded afterwards use the new locale.
     */
    private void setLocale() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        String lang = sharedPreferences.getString("languagePref", "en");

        Configuration config = getResources().getConfiguration();

        // An empty stored value leaves the configuration and default locale unchanged.
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }

    }

    /**
     * Rounds half up to two decimals through the double's shortest decimal string, so 2.675 gives
     * 2.68 rather than the 2.67 its binary value would give.
     */
    public double roundDouble(double value) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Same rounding, returned as text that always shows two decimals. Example: 5 gives "5.00" and
     * -0.005 gives "-0.01".
     */
    public String roundDouble2(double value) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.toString();
    }

    /**
     * Uses the quantity-decimals preference as scale. Example: 2.5 with "3" gives "2.500".
     */
    public String roundDouble3(double value) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        bigDecimal = bigDecimal.setScale(Integer.valueOf(noOfDecimalQty), BigDecimal.ROUND_HALF_UP);
        return bigDecimal.toString();
    }

    /**
     * Parses the text exactly, so it accepts the signed strings held in the amounts list;
     * non-numeric text throws NumberFormatException. Example: "-1121.004" gives -1121.0.
     */
    public double roundDouble(String str) {
        BigDecimal bigDecimal = new BigDecimal(str);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Returns the first state whose name or listed abbreviation appears anywhere in the lowercased
     * address; checks run top to bottom and no match gives an empty string. Example: text ending
     * in "Maharashtra" gives Maharashtra, and "a.p." anywhere gives Andhra Pradesh before later
     * checks run.
     */
    private String getStateName(String address) {
        String state_name = "";

        address = address.toLowerCase();

        if (address.contains("andhra pradesh") || address.contains("a.p.")) {
            state_name = "Andhra Pradesh";
        } else if (address.contains("andaman and nicobar islands") || address.contains("andaman")) {
            state_name = "Andaman & Nicobar Islands";
        } else if (address.contains("arunachal pradesh")) {
            state_name = "Arunachal Pradesh";
        } else if (address.contains("assam")) {
            state_name = "Assam";
        } else if (address.contains("bihar")) {
            state_name = "Bihar";
        } else if (address.contains("chandigarh")) {
            state_name = "Chandigarh";
        } else if (address.contains("chhattisgarh")) {
            state_name = "Chhattisgarh";
        } else if (address.contains("dadra and nagar haveli") || address.contains("dadra & nagar haveli")) {
            state_name = "Dadra & Nagar Haveli";
        } else if (address.contains("daman and diu") || address.contains("daman & diu")) {
            state_name = "Daman & Diu";
        } else if (address.contains("delhi")) {
            state_name = "Delhi";
        } else if (address.contains("goa")) {
            state_name = "Goa";
        } else if (address.contains("gujarat")) {
            state_name = "Gujarat";
        } else if (address.contains("haryana")) {
            state_name = "Haryana";
        } else if (address.contains("himachal pradesh") || address.contains("h.p.")) {
            state_name = "Himachal Pradesh";
        } else if (address.contains("jammu and kashmir") || address.contains("j&k")
                || address.contains("jammu & kashmir")) {
            state_name = "Jammu & Kashmir";
        } else if (address.contains("jharkhand")) {
            state_name = "Jharkhand";
        } else if (address.contains("karnataka")) {
            state_name = "Karnataka";
        } else if (address.contains("kerala")) {
            state_name = "Kerala";
        } else if (address.contains("lakshadweep") || address.contains("lakshdweep")) {
            state_name = "Lakshadweep";
        } else if (address.contains("madhya pradesh") || address.contains("m.p.")) {
            state_name = "Madhya Pradesh";
        } else if (address.contains("maharashtra")) {
            state_name = "Maharashtra";
        } else if (address.contains("manipur")) {
            state_name = "Manipur";
        } else if (address.contains("meghalaya")) {
            state_name = "Meghalaya";
        } else if (address.contains("mizoram")) {
            state_name = "Mizoram";
        } else if (address.contains("nagaland")) {
            state_name = "Nagaland";
        } else if (address.contains("odisha")) {
            state_name = "Odisha";
        } else if (address.contains("pondicherry") || address.contains("puducherry")) {
            state_name = "Puducherry";
        } else if (address.contains("punjab")) {
            state_name = "Punjab";
        } else if (address.contains("rajasthan")) {
            state_name = "Rajasthan";
        } else if (address.contains("sikkim")) {
            state_name = "Sikkim";
        } else if (address.contains("tamil nadu")) {
            state_name = "Tamil Nadu";
        } else if (address.contains("telangana") || address.contains("telengana")) {
            state_name = "Telangana";
        } else if (address.contains("tripura")) {
            state_name = "Tripura";
        } else if (address.contains("uttar pradesh") || address.contains("u.p.")) {
            state_name = "Uttar Pradesh";
        } else if (address.contains("uttarakhand")) {
            // The lookup word and the returned name differ here; the returned text is what the
            // exported STATENAME carries.
            state_name = "Uttranchal";
        } else if (address.contains("west bangal") || address.contains("west bengal")) {
            state_name = "West Bengal";
        } else if (address.contains("other territory")) {
            state_name = "Other Territory";
        }

        return state_name;
    }

    /**
     * Inflates the menu resource into the action bar; returning true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    /**
     * Home or up returns through onBackPressed; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
