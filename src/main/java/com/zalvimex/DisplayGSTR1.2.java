/*
 * Builds a GSTR1 report for a date range as one HTML page and shows it in a WebView, while filling
 * per-section maps and key lists held in fields (B2B, B2CL, B2CS, export, CDNR, CDNUR, HSN,
 * nil/exempt and document summary). gstr1 first walks the tax lines of sales vouchers in query
 * order. For each line it sorts the invoice into a section, turns the tax account name into a rate
 * and a taxable value, appends HTML cells, and merges an entry keyed by voucher (or state) and
 * rate. It then does the same for sales-return vouchers. A cess line takes the rate of the GST
 * line read just before it, so the SQL ORDER BY clauses and the loop-level tax_percent must stay
 * in step. Nil/exempt, HSN and document sections come from BKConstants helpers, and the finished
 * page is loaded on the UI thread with a link handler that opens voucher options or detail pages.
 */
package com.zalvimex;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.fragment.app.FragmentManager;
import com.zalvimex.model.DocumentSummary;
import com.zalvimex.model.Gstr1NilExempt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Report screen whose whole work happens in gstr1. It fills the fields below as it runs and leaves
 * them filled afterwards, so they describe the last run only. The nil/exempt list is cleared
 * before each run, but the section maps and key lists are not cleared here, so entries from a
 * second run in the same instance would merge into the first.
 */
public class DisplayGSTR1 extends ReportsBaseActivity {
    /**
     * Target for loadDataWithBaseURL when isZenfone is false. It is touched only inside the
     * runOnUiThread block, because WebView calls must happen on the UI thread.
     */
    private WebView webView;
    /**
     * Database helper. Its db field runs every raw query in gstr1, and its helpers convert dates,
     * read tax percentages from account names and find places of supply.
     */
    private DataHelper dh;
    /**
     * op_month and cl_month are the period bounds taken from the "from_date" and "to_date" extras,
     * kept in the SQLite date form used in every BETWEEN clause. myHTML accumulates the whole page
     * and is read later by the UI-thread Runnable.
     */
    String op_month = null, cl_month = null, myHTML = null;
    /**
     * Nil-rated and exempt totals split by inter/intra-state and registered/unregistered. They are
     * parsed from elements 1 to 8 of the array returned by generateNilRatedExceptedGSTR1New and
     * are only meaningful after gstr1 has finished.
     */
    double inter_registered_nil=0, intra_registered_nil=0, inter_unregistered_nil=0, intra_unregistered_nil=0, inter_registered_exempt=0, intra_registered_exempt=0, inter_unregistered_exempt=0, intra_unregistered_exempt=0;
    /**
     * When generateJsonForWeb is true, gstr1 also builds the per-bill B2CS map. When isZenfone is
     * true, the page goes to dh.loadReportInBrowser instead of the WebView.
     */
    boolean generateJsonForWeb, isZenfone;

    /**
     * Each list records the map keys of one section in the order they were first created. HashMap
     * has no order, so these lists are the only record of the order in which invoices were read.
     */
    ArrayList<String> arrb2bVid = new ArrayList<>(),
            arrb2clVid = new ArrayList<>(),
            arrb2csVid = new ArrayList<>(),
            arrExportVid = new ArrayList<>(),
            arrb2csVidDetailed = new ArrayList<>();

    /**
     * Keyed by v_id + "_" + rate, where rate is a double, so voucher 12 at 18 percent gives
     * "12_18.0". One entry holds one invoice at one rate, and a later cess line with the same key
     * only updates its cess.
     */
    HashMap<String, Gstr1B2B> b2bHashMap = new HashMap<>();
    HashMap<String, Gstr1B2CL> b2clHashMap = new HashMap<>();
    /**
     * Keyed by place_of_supply + "_" + rate, so every small B2C invoice for the same state and
     * rate is summed into one entry, unlike the per-invoice B2B and B2CL maps.
     */
    HashMap<String, Gstr1B2CS> b2csHashMap = new HashMap<>();
    /**
     * Per-bill B2CS entries keyed by v_id alone. It is filled only when generateJsonForWeb is
     * true, and several rates on one bill are added into the same entry.
     */
    HashMap<String, Gstr1B2CS> b2csHashMapDetailed = new HashMap<>();
    HashMap<String, Gstr1Export> exportHashMap = new HashMap<>();

    /**
     * Key lists and maps for sales-return notes. Registered parties go to CDNR and unregistered
     * ones to CDNUR, both keyed by v_id + "_" + rate like B2B.
     */
    ArrayList<String> arrCDNRVid = new ArrayList<>(), arrCDNURVid = new ArrayList<>();
    HashMap<String, Gstr1CDNR> cdnrHashMap = new HashMap<>();
    HashMap<String, Gstr1CDNUR> cdnurHashMap = new HashMap<>();

    /**
     * Insertion-ordered HSN maps passed to generateHSNSummaryNew. hsnHashMap itself is replaced
     * after that call with the map Gson parses from the helper's second result, so the instance
     * created here does not survive a run.
     */
    LinkedHashMap<String, GstrlHsnSummary> hsnHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, GstrlHsnSummary> B2B_hsnHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, GstrlHsnSummary> B2C_hsnHashMap = new LinkedHashMap<>();
    /**
     * Filled by getDocumenSummaryDetails while it builds the document summary HTML.
     */
    LinkedHashMap<String, DocumentSummary> docSummaryHashMap = new LinkedHashMap<>();

    /**
     * Cleared just before generateNilRatedExceptedGSTR1New and passed into it, so it holds only
     * the latest run's nil/exempt rows.
     */
    LinkedHashMap<String, ArrayList<Gstr1NilExempt>> hashNilRatedExceptedGSTR1 = new LinkedHashMap<>();


    /**
     * One taxable value for a voucher and tax scheme, as returned by
     * findTaxableValueForEveryVIdAndTaxSchemeNameNew. The gstr1 loops match entries by string v_id
     * and, for taxed lines, by exact scheme_name.
     */
    static class Gstr1Model {
        /**
         * v_id is kept as a String, so callers compare it against String.valueOf of the cursor's
         * int v_id, not against the number.
         */
        String v_id, scheme_name;
        double taxableValue;


        public String getV_id() {
            return v_id;
        }

        public void setV_id(String v_id) {
            this.v_id = v_id;
        }

        public String getScheme_name() {
            return scheme_name;
        }

        public void setScheme_name(String scheme_name) {
            this.scheme_name = scheme_name;
        }

        /**
         * Autoboxes the primitive field into a Double. In the loops it is unboxed again by "+=",
         * so it is never null.
         */
        public Double getTaxableValue() {
            return taxableValue;
        }

        public void setTaxableValue(double taxableValue) {
            this.taxableValue = taxableValue;
        }
    }


    /**
     * Does the whole report in one pass. It reads the period, builds section headers, walks sales
     * tax lines and then sales-return tax lines, assembles the summary and section tables, appends
     * the nil/exempt, HSN and document sections, and then shows the page. The later sections reuse
     * hm and nilValueSales from the first pass, and the final Runnable reads myHTML, so this order
     * of steps must hold.
     */
    private void gstr1() {
        // The preference must be "language_country", such as the default "en_US". split then gives
        // two pieces for Locale, and a value with no underscore would leave no second element to
        // read.
        String curr_pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("currencyFormatPref", "en_US");
        String[] language_country_array = curr_pref.split("_");
        // A plain number format, not a currency format, so no symbol is printed. With two fixed
        // fraction digits, 1234.5 under en_US prints as "1,234.50".
        NumberFormat currency_format = NumberFormat.getNumberInstance(new Locale(language_country_array[0], language_country_array[1]));
        currency_format.setMinimumFractionDigits(Integer.valueOf("2"));
        currency_format.setMaximumFractionDigits(Integer.valueOf("2"));

        // Without extras both bounds stay null, and the null dates are bound into every query
        // below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            op_month = extras.getString("from_date");
            cl_month = extras.getString("to_date");
        }

        // The company name goes into the page title block unescaped, so any markup in it is
        // rendered as HTML.
        String comp_name = dh.get_company_name();
        Cursor cr;
        Cursor cr_rec;
        Cursor vr;

        // Default true. When on, sales vouchers with untaxed or zero-rated items are pulled in as
        // zero-amount lines, and only vouchers listed in nilValueSales are reported. The same flag
        // also changes the SQL text and its bind arguments below.
        boolean gstr1NilExempt = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("nilExemptItemValueB2bB2c", true);
        // Page head and title block. Sections are appended to myHTML in the order they should
        // appear, and "</body></html>" is added last.
        myHTML = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'>";
        myHTML += "<style>body{font-size:15px;}table,p{font-size:12px;}a{color:#000;}</style>";
        myHTML += "</head>";
        myHTML += "<title>GSTR1</title>";
        myHTML += "<body style='font-family:calibri;'><font style='color:004071;font-weight:bold;text-transform:uppercase'>"+comp_name+"</font><br/>";
        myHTML += "<font style='font-weight:bold;'>GSTR1</font><br>";
        myHTML += dh.dateSqliteToNormal(op_month)+" To "+dh.dateSqliteToNormal(cl_month)+"</font><br><br>";

        // Each section starts as an anchor plus a table header whose columns must match, one for
        // one, the cells appended per row in the sales loop. The anchor name is the target of the
        // "#b2b"-style links in the summary table.
        String b2b_html = "<a name='b2b'>";
        b2b_html += "<table width='100%' cellpadding=3><caption>B2B</caption>";
        b2b_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>GSTIN of Recipient";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Invoice Value";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Reverse Charge";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Type";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>E-Commerce GSTIN";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST Amount";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST Amount";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST Amount";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount";


        // B2CL has no GSTIN, Reverse Charge or Invoice Type columns, matching the sales loop,
        // which emits those cells only for B2B rows.
        String b2cl_html = "<a name='b2cl'>";
        b2cl_html += "<table width='100%' cellpadding=3><caption>B2CL</caption>";
        b2cl_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Invoice Value";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>E-Commerce GSTIN";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST Amount";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST Amount";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST Amount";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount";


        // B2CS begins with a Type column, filled with "OE" by the sales loop whenever b2csInvoice
        // is set.
        String b2cs_html = "<a name='b2cs'>";
        b2cs_html += "<table width='100%' cellpadding=3><caption>B2CS</caption>";
        b2cs_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Type";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Value";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>E-Commerce GSTIN";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST Amount";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST Amount";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST Amount";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount";


        // Export rows replace Place Of Supply with port code, shipping bill number and shipping
        // bill date, and begin with a "WPAY" type cell.
        String export_html = "<a name='export'>";
        export_html += "<table width='100%' cellpadding=3><caption>EXPORT</caption>";
        export_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Export Type";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Invoice Value";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Port Code";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Shipping Bill Number";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Shipping Bill Date";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST Amount";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST Amount";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST Amount";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount";


        // Running section totals for the summary table. The *_id values count distinct vouchers,
        // while the taxable and tax sums take every non-cess line, with CGST amounts already
        // doubled to cover SGST too.
        double b2b_taxable_value = 0, b2b_tax = 0;
        double b2cl_taxable_value = 0, b2cl_tax = 0;
        double b2c_taxable_value = 0, b2c_tax = 0;
        double exp_taxable_value = 0, exp_tax = 0;
        int b2b_id = 0, b2cl_id = 0, b2c_id = 0, exp_id = 0;

        int cdnr_id = 0, cdnur_id = 0;
        double cdnr_taxable_value = 0, cdnr_tax = 0;
        double cdnur_taxable_value = 0, cdnur_tax = 0;


        // Taxable values per voucher and tax scheme for the period. Both loops scan every entry of
        // hm for each tax line, so the cost grows with lines times entries.
        HashMap<Integer, Gstr1Model> hm = dh.findTaxableValueForEveryVIdAndTaxSchemeNameNew(op_month, cl_month, gstr1NilExempt);
        // Holds the v_ids already counted, so an invoice with lines at several rates bumps its
        // section count only once. It is cleared between the sales and return passes so both
        // passes can use it.
        ArrayList<Integer> arrVidCount = new ArrayList<>();

        // sales vouchers that carry a tax line or a non-default nature of transaction
        ArrayList<String> nilValueSales = new ArrayList<>();
        // Unions vouchers having a non-zero line credited to a tax account with sales vouchers
        // whose nature of transaction is neither default nor cancelled. The bind order is period,
        // period, sales type, matching the "?" marks in text order. Each v_id is stored as a
        // String because the filter below compares it that way.
        Cursor nilItemValueCursor = dh.db.rawQuery("SELECT DISTINCT v_id AS v_id" +
                " FROM (SELECT DISTINCT(v_id) as v_id FROM vouchers_all WHERE date BETWEEN ? AND ? AND credit IN (SELECT scheme_name FROM tax) AND amount<>0" +
                " UNION ALL " +
                "SELECT DISTINCT(v_id) as v_id FROM vouchers WHERE date BETWEEN ? AND ? AND v_type=? AND nature_of_transaction NOT IN ("+EnterVoucher.NatureOfTransaction.DEFAULT_.value+","+EnterVoucher.NatureOfTransaction.CANCELED_VOUCHER.value+"))" +
                " final ORDER BY v_id", new String[]{op_month, cl_month, op_month, cl_month, getString(R.string.v_type_sales)});
        // An empty result leaves nilValueSales empty. In nil/exempt mode that makes every sales
        // line be skipped.
        if (nilItemValueCursor.moveToFirst()) {
            do {
                nilValueSales.add(String.valueOf(nilItemValueCursor.getInt(nilItemValueCursor.getColumnIndexOrThrow("v_id"))));
            } while (nilItemValueCursor.moveToNext());
        }
        nilItemValueCursor.close();


        String addNilItemValues = "";
        // In nil/exempt mode, the vouchers_all source gets a date filter and a UNION ALL of
        // synthetic zero-amount rows, one per sales voucher and item scheme. These rows stand for
        // items whose tax scheme is empty or matches "GST@0%" (the "|" escape makes "%" literal),
        // so nil-rated invoices still reach the main loop.
        if (gstr1NilExempt) {
            // In the synthetic rows, a sales or purchase-return voucher keeps its debit and puts
            // the item's scheme name (possibly '') in credit. The outer "a.credit=''" test and the
            // tax-account test then admit them. Items are read from voucher_tax when item_mode is
            // 1 and from sales when it is 0, each resolved through tax_group when the scheme is a
            // group. SEZ-exempt and export-exempt vouchers are left out.
            addNilItemValues = " WHERE date BETWEEN ? AND ?" +
                    " UNION ALL " +
                    " SELECT " +
                    "     v_id," +
                    "     CASE WHEN v_type = '" + getString(R.string.v_type_sales) + "' OR v_type = '" + getString(R.string.v_type_pr) + "' THEN debit ELSE Scheme_name END AS debit," +
                    "     CASE WHEN v_type = '" + getString(R.string.v_type_purchase) + "' OR v_type = '" + getString(R.string.v_type_sr) + "' THEN credit ELSE Scheme_name END AS credit," +
                    "     0 AS amount, date " +
                    " FROM " +
                    "     (" +
                    "         SELECT " +
                    "             v.v_id, v.v_type, v.debit, v.credit, v.date," +
                    "             CASE WHEN v.item_mode = 1 THEN IFNULL(IFNULL(vt_tg.scheme_name,vt.scheme_name), '') ELSE IFNULL(IFNULL(s_tg.scheme_name,s.scheme_name), '') END AS scheme_name" +
                    "         FROM" +
                    "             vouchers v" +
                    "         LEFT JOIN" +
                    "             (SELECT voucher_id, scheme_name FROM voucher_tax) vt ON vt.voucher_id = v.v_id" +
                    "         LEFT JOIN" +
                    "             tax_group vt_tg" +
                    "         ON" +
                    "             vt.scheme_name=vt_tg.group_name " +
                    "         LEFT JOIN" +
                    "             sales s ON s.v_id = v.v_id" +
                    "         LEFT JOIN" +
                    "             tax_group s_tg" +
                    "         ON" +
                    "             s.scheme_name=s_tg.group_name" +
                    "         WHERE" +
                    "             v.v_type = '" + getString(R.string.v_type_sales) + "'" +
                    "             AND v.date BETWEEN ? AND ?" +
                    "             AND (" +
                    "                 (v.item_mode = 1 AND (IFNULL(vt.scheme_name, '') = ''))" +
                    "                 OR" +
                    "                 (v.item_mode = 0 AND (s.scheme_name LIKE '%GST@0|%' ESCAPE '|'  OR IFNULL(s.scheme_name, '') = ''))" +
                    "             )" +
                    "             AND s.item IS NOT NULL" +
                    "             AND IFNULL(nature_of_transaction,0)<>" + EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value + " AND ifnull(nature_of_transaction,0)<>" + EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value +
                    "     ) nilExItems GROUP BY v_id, scheme_name";
        }

        // Returns one row per tax line of each sales voucher in the period. It includes lines
        // credited to a tax account (or to '' in nil mode), plus, for SEZ-exempt and export-exempt
        // vouchers, lines credited to an account of the sales group whose debit is not the
        // sale-discount account. Rows are ordered by date, voucher, and then lines whose credit
        // contains "GST@" before all others. That ordering lets a cess line follow the GST line
        // whose rate it borrows.
        String vouchersSqlNew = "SELECT v_id, date," +
                "        CASE WHEN buyerName = '' THEN debit ELSE buyerName END AS debit," +
                "        credit, invoice_amount, vch_no, reverse_charge, ecom_gstin," +
                "        tax_amount, buyer_address, gstIndiaInvoice_type, nature_of_transaction," +
                "        port_code, shipping_no, shipping_date, a_type," +
                "        CASE WHEN taxRegNo = '' OR taxRegNo = '0' THEN tax_regn ELSE taxRegNo END AS tax_regn," +
                "        address," +
                "        IFNULL(CASE" +
                "            WHEN place_of_supply <> '' THEN place_of_supply" +
                "            ELSE CASE" +
                "                WHEN a_type = 'Sundry Debtors' OR a_type = 'Sundry Creditors' THEN address" +
                "                ELSE buyer_address" +
                "            END" +
                "        END, '') AS newAddress," +
                "        CASE" +
                "            WHEN tax_regn = taxRegNo OR taxRegNo = '' THEN" +
                "                CASE WHEN remarks = 'Unknown' THEN" +
                "                    CASE" +
                "                        WHEN tax_regn = '' OR tax_regn = '0' THEN 'Unregistered'" +
                "                        ELSE 'Regular'" +
                "                    END" +
                "                ELSE remarks" +
                "                END" +
                "            ELSE" +
                "                CASE" +
                "                    WHEN taxRegNo = '' OR taxRegNo = '0' THEN" +
                "                        CASE" +
                "                            WHEN tax_regn = '' OR tax_regn = '0' THEN 'Unregistered'" +
                "                            ELSE 'Regular'" +
                "                        END" +
                "                    ELSE 'Regular'" +
                "                END" +
                "        END AS remarks FROM (" +
                "    SELECT a.v_id AS v_id, v.date AS date, IFNULL(v.place_of_supply, '') AS place_of_supply," +
                "           a.debit AS debit, a.credit AS credit, v.amount AS invoice_amount, v.vch_no AS vch_no," +
                "           'N' AS reverse_charge, '' AS ecom_gstin, a.amount AS tax_amount, v.detail3 AS buyer_address," +
                "           IFNULL(v.gstIndiaInvoice_type, 0) AS gstIndiaInvoice_type," +
                "           IFNULL(nature_of_transaction, 0) AS nature_of_transaction," +
                "           IFNULL(port_code, '') AS port_code, IFNULL(shipping_no, '') AS shipping_no," +
                "           IFNULL(shipping_date, '') AS shipping_date, IFNULL(taxRegNo, '') AS taxRegNo," +
                "           IFNULL(detail1, '') AS buyerName" +
                "    FROM vouchers AS v " +
                "JOIN (" +
                "     SELECT v_id, debit, credit, amount, date FROM vouchers_all " + addNilItemValues + ") a on v.v_id=a.v_id " +
                "   WHERE" +
                "          (a.credit IN (SELECT scheme_name FROM tax JOIN account_detail ON scheme_name = aname) " + (gstr1NilExempt ? " OR a.credit='' " : "") +
                "          OR (" +
                "                (IFNULL(nature_of_transaction, 0) = " + EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value +
                "                OR IFNULL(nature_of_transaction, 0) = " + EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value + ")" +
                "                AND a.credit IN (SELECT aname FROM account_detail WHERE a_type = ?)" +
                "                AND a.debit != ?" +
                "            )" +
                "        )" +
                "          AND v.v_type = ?" +
                "          AND v.date BETWEEN ? AND ?" +
                "    ORDER BY v.date, a.v_id," +
                "        CASE WHEN a.credit LIKE '%GST@%' THEN 1 ELSE 2 END" +
                " ) vch LEFT JOIN (" +
                "    SELECT aname, tax_regn, address2 AS address, a_type, IFNULL(remarks, '') AS remarks" +
                "    FROM account_detail" +
                " ) acc ON acc.aname = vch.debit";

        // The arguments must follow the "?" order in the final SQL text. In nil mode the four
        // extra period bounds from addNilItemValues come first. In both modes the sales group,
        // discount account, sales type and period follow.
        String[] vouchersArgs = gstr1NilExempt
                ? new String[]{op_month, cl_month, op_month, cl_month, getString(R.string.group_sales), getString(R.string.discount_on_sale), getString(R.string.v_type_sales), op_month, cl_month}
                : new String[]{getString(R.string.group_sales), getString(R.string.discount_on_sale), getString(R.string.v_type_sales), op_month, cl_month};
        cr = dh.db.rawQuery(vouchersSqlNew, vouchersArgs);


        // One cursor row is one tax line. An invoice with CGST, SGST and cess yields three rows,
        // handled in order and merged through the section maps.
        if (cr.moveToFirst()) {
            // rate of the last GST line, reused for the cess line that follows it
            double tax_percent = 0;
            do {
                int v_id = cr.getInt(cr.getColumnIndex("v_id"));
                // In nil/exempt mode, only vouchers found by the earlier nilValueSales query are
                // reported. Every other row is skipped before any classification.
                if (gstr1NilExempt && (nilValueSales.isEmpty() || !nilValueSales.contains(String.valueOf(v_id)))) {
                    continue;
                }

                String particulars = cr.getString(cr.getColumnIndex("debit"));
                String cr_credit = cr.getString(cr.getColumnIndex("credit"));
                // Named gst_percent but holds the tax amount of this line, which is the
                // vouchers_all amount. It is doubled for CGST lines and zeroed for exempt
                // export/SEZ lines.
                double gst_percent = cr.getDouble(cr.getColumnIndex("tax_amount"));
                double bill_amount = cr.getDouble(cr.getColumnIndex("invoice_amount"));
                String invoice_number = cr.getString(cr.getColumnIndex("vch_no"));
                String invoice_date = cr.getString(cr.getColumnIndex("date"));
                int gst_invoice_type_id = cr.getInt(cr.getColumnIndex("gstIndiaInvoice_type"));
                String port_code = cr.getString(cr.getColumnIndex("port_code"));
                String shipping_no = cr.getString(cr.getColumnIndex("shipping_no"));
                String shipping_date = cr.getString(cr.getColumnIndex("shipping_date"));
                // Keeps both the raw SQLite shipping date and its display form. An empty date
                // stays "" instead of being converted.
                String shipping_date_normal = !shipping_date.equals("") ? dh.dateSqliteToNormal(shipping_date) : "";
                String gst_remarks = cr.getString(cr.getColumnIndex("remarks"));
                String gst_invoice_address = cr.getString(cr.getColumnIndex("newAddress"));
                String gst_addrress = cr.getString(cr.getColumnIndex("address"));

                // Prefers newAddress, which is the voucher's place of supply or else the party or
                // buyer address. If that is empty it falls back to the account's address2. Either
                // way the text is reduced to a state code and then to "code-name" form. With no
                // address at all the cell stays empty.
                String place_of_supply;
                if (!BKConstants.isEmpty(gst_invoice_address)) {
                    String state_code = BKConstants.returnStateCode(gst_invoice_address);
                    place_of_supply = BKConstants.returnStateCodeWithStateName(state_code);
                }
                else if (BKConstants.isEmpty(gst_invoice_address) && !BKConstants.isEmpty(gst_addrress)) {
                    String state_code = BKConstants.returnStateCode(gst_addrress);
                    place_of_supply = BKConstants.returnStateCodeWithStateName(state_code);
                }
                else {
                    place_of_supply = "";
                }

                // Exactly one flag is expected to be set per row. The flag chooses the HTML table,
                // the running total and the map the row goes to. A row with no flag set is dropped
                // silently.
                String gstin = "";
                boolean IntraB2B = false;
                boolean b2clInvoice = false;
                boolean b2csInvoice = false;
                boolean exportInvoice = false;


                // Regular or composition dealers go to B2B with the resolved GSTIN. An 'Unknown'
                // remark leaves all flags false, so the line is not reported.
                if (gst_remarks != null && (gst_remarks.equals(getString(R.string.gst_regn_type_regular)) || gst_remarks.equals(getString(R.string.gst_regn_type_composition)))) {
                    gstin = cr.getString(cr.getColumnIndex("tax_regn"));
                    IntraB2B = true;
                } else if (gst_remarks != null && gst_remarks.equals(getString(R.string.gst_regn_type_unknown))) {
                    // unknown registration: not reported
                } else if (gst_invoice_type_id == BKConstants.GST_INVOICE_TYPE_INTERSTATE && bill_amount > 250000.0) {
                    // An unregistered buyer whose interstate invoice is above 250000 goes to B2CL.
                    // For example, 300000 interstate is B2CL, while 200000 interstate falls
                    // through to B2CS on the next test.
                    b2clInvoice = true;
                } else if (gst_invoice_type_id == BKConstants.GST_INVOICE_TYPE_LOCAL || bill_amount <= 250000.0) {
                    // Local invoices of any amount and non-local invoices up to 250000 go to B2CS.
                    // An invoice of another type above 250000 matches no branch and is dropped.
                    b2csInvoice = true;
                }


                // The nature of transaction sets the invoice type text. Export natures override
                // whatever section was chosen above and move the invoice to the export section,
                // even for a registered buyer.
                int nature_trans_id = cr.getInt(cr.getColumnIndex("nature_of_transaction"));
                String gst_invoice_type;
                if (nature_trans_id == EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value) {
                    gst_invoice_type = "SEZ supplies without payment";
                } else if (nature_trans_id == EnterVoucher.NatureOfTransaction.SALE_SEZ_TAXABLE.value) {
                    gst_invoice_type = "SEZ supplies with payment";
                } else if (nature_trans_id == EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value || nature_trans_id == EnterVoucher.NatureOfTransaction.EXPORT_TAXABLE.value) {
                    gst_invoice_type = "Regular B2B";
                    exportInvoice = true;
                    b2clInvoice = false;
                    b2csInvoice = false;
                    IntraB2B = false;
                } else {
                    gst_invoice_type = "Regular B2B";
                }


                // The tax account name decides the rate. "CGST@" lines are doubled so one row
                // covers CGST plus SGST, and SGST/UTGST lines are skipped so that half is not
                // counted twice. "IGST@" lines keep their percent. Cess lines keep the last GST
                // rate so they merge into that rate's entry.
                boolean cgstBool = false, igstBool = false, cessBool = false;
                double cess_percent = 0;
                double rate = 0;
                if (cr_credit.contains("CGST@")) {
                    cgstBool = true;
                    // If getTaxPercentage yields 9 for a CGST account, the rate becomes 18 and a
                    // tax amount of 450 becomes 900. The CGST and SGST cells later show 450 each.
                    tax_percent = dh.getTaxPercentage(cr_credit) * 2;
                    gst_percent = gst_percent * 2;
                    rate = tax_percent;
                } else if (cr_credit.contains("SGST@") || cr_credit.contains("UTGST@")) {
                    // This skip is what keeps totals right. The CGST row has already doubled its
                    // amount to include this half.
                    continue;
                } else if (cr_credit.contains("IGST@")) {
                    igstBool = true;
                    tax_percent = dh.getTaxPercentage(cr_credit);
                    rate = tax_percent;
                } else if (cr_credit.toLowerCase().contains("cess@")) {
                    cessBool = true;
                    cess_percent = dh.getTaxPercentage(cr_credit);
                    // rate takes the loop-level tax_percent rather than cess_percent, so the key
                    // "v_id_rate" matches the entry the preceding GST row created. The cess amount
                    // is then stored on that entry.
                    rate = tax_percent;
                }


                // A taxable value is worked out only for non-cess rows. A cess row with zero
                // percent is dropped, and other cess rows contribute only their amount.
                double taxable_value = 0;
                if (cessBool) {
                    if (cess_percent == 0) {
                        continue;
                    }
                } else if (rate == 0 && (nature_trans_id == EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value ||
                        nature_trans_id == EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value)) {
                    // Exempt SEZ or export lines carry no rate. Their taxable value is the sum of
                    // every hm entry for the voucher, whatever its scheme, and the tax is zeroed.
                    for (int key : hm.keySet()) {
                        if (hm.get(key).getV_id().equals(String.valueOf(v_id))) {
                            taxable_value += hm.get(key).getTaxableValue();
                        }
                    }
                    gst_percent = 0;
                } else {
                    // Outside nil mode a zero-rate line is not reported. In nil mode it continues,
                    // with taxable value taken from matching hm entries.
                    if (rate == 0 && !gstr1NilExempt) {
                        continue;
                    }
                    // flagDefault records whether any hm entry matched both this voucher and this
                    // exact tax account. Only then is the summed item value used.
                    boolean flagDefault = false;
                    for (int key : hm.keySet()) {
                        if (hm.get(key).getV_id().equals(String.valueOf(v_id))) {
                            Gstr1Model gstr1Model = hm.get(key);
                            if (gstr1Model.getV_id().equals(String.valueOf(v_id)) && gstr1Model.getScheme_name().equals(cr_credit)) {
                                taxable_value += gstr1Model.getTaxableValue();
                                flagDefault = true;
                            }
                        }
                    }

                    // A negative tax amount flips the summed value, so the taxable value carries
                    // the same sign as the tax.
                    if (gst_percent < 0) taxable_value = taxable_value * (-1);

                    if (!flagDefault) {
                        // With no matching hm entry, the value is derived back from the tax. For a
                        // 900 tax at 18 percent, 900 * 100 / 18 = 5000.
                        taxable_value = (gst_percent * 100) / rate;
                    }
                }


                // Non-cess rows open a "<tr>" and emit every cell except Cess. A cess row adds
                // only the final cess cell and "</tr>". Each invoice row is therefore finished by
                // the cess line that follows it, which depends on the ORDER BY above.
                String row_html = "";
                if (!cessBool) {
                    String rate_taxable_cgst_sgst_igst;
                    // Leading cells depend on the section: a GSTIN cell for B2B, "OE" for B2CS and
                    // "WPAY" for export. B2CL has none.
                    if (IntraB2B) {
                        rate_taxable_cgst_sgst_igst = "<tr><td>" + gstin;
                    } else {
                        rate_taxable_cgst_sgst_igst = "<tr>";
                    }
                    if (b2csInvoice) {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>OE";
                    }
                    if (exportInvoice) {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>WPAY";
                    }
                    rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + particulars;
                    rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td><a href=bk://vid//" + v_id + ">" + invoice_number + "<a>";
                    rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + dh.convertDateToGSTFormat(invoice_date);
                    rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align=right>" + currency_format.format(bill_amount);

                    // Export rows show port code, shipping number and shipping date in place of
                    // Place Of Supply. The date cell is filled only when a date exists and either
                    // a port code or a shipping number is present.
                    if (exportInvoice) {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + port_code;
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + shipping_no;
                        if (!shipping_date.equals("") && (!port_code.equals("") || !shipping_no.equals(""))) {
                            rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + dh.convertDateToGSTFormat(shipping_date);
                        } else {
                            rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>";
                        }
                    } else {
                        // Non-export rows give the place of supply. B2B rows also get the reverse
                        // charge ("N" from the query) and the invoice type. Every non-export row
                        // then gets an empty E-Commerce GSTIN cell.
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + place_of_supply;
                        if (IntraB2B) {
                            rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + cr.getString(cr.getColumnIndex("reverse_charge"));
                            rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + gst_invoice_type;
                        }
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>";
                    }

                    rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align='right'>" + currency_format.format(rate);
                    rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align='right'>" + currency_format.format(taxable_value);

                    // For CGST rows, the doubled amount is split back into equal CGST and SGST
                    // cells. IGST rows show the full amount only in the IGST cell, and other rows
                    // show zeros.
                    if (cgstBool) {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align=right>" + currency_format.format(gst_percent / 2);
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align=right>" + currency_format.format(gst_percent / 2);
                    } else {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align='right'>" + currency_format.format(0);
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align='right'>" + currency_format.format(0);
                    }
                    if (igstBool) {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align=right>" + currency_format.format(gst_percent);
                    } else {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align='right'>" + currency_format.format(0);
                    }
                    row_html = rate_taxable_cgst_sgst_igst;


                    // The first non-cess row of a voucher counts the invoice in its section. Later
                    // rate lines of the same voucher add only to the totals below.
                    if (!arrVidCount.contains(v_id)) {
                        arrVidCount.add(v_id);

                        if (IntraB2B) {
                            b2b_id++;
                        } else if (b2clInvoice) {
                            b2cl_id++;
                        } else if (b2csInvoice) {
                            b2c_id++;
                        } else if (exportInvoice) {
                            exp_id++;
                        }
                    }

                    // Every non-cess row adds its taxable value and its tax amount (the doubled
                    // amount for CGST) to the section totals shown in the summary table.
                    if (IntraB2B) {
                        b2b_taxable_value = b2b_taxable_value + taxable_value;
                        b2b_tax = b2b_tax + gst_percent;
                    } else if (b2clInvoice) {
                        b2cl_taxable_value = b2cl_taxable_value + taxable_value;
                        b2cl_tax = b2cl_tax + gst_percent;
                    } else if (b2csInvoice) {
                        b2c_taxable_value = b2c_taxable_value + taxable_value;
                        b2c_tax = b2c_tax + gst_percent;
                    } else if (exportInvoice) {
                        exp_taxable_value = exp_taxable_value + taxable_value;
                        exp_tax = exp_tax + gst_percent;
                    }
                }
                else if (cessBool) {
                    row_html = "<td align='right'>" + currency_format.format(gst_percent);
                    row_html = row_html + "</tr>";
                }

                // Appends the row fragment to the section's HTML. A cess fragment lands right
                // after the cells of the invoice row it closes.
                if (IntraB2B) {
                    b2b_html = b2b_html + row_html;
                } else if (b2clInvoice) {
                    b2cl_html = b2cl_html + row_html;
                } else if (b2csInvoice) {
                    b2cs_html = b2cs_html + row_html;
                } else if (exportInvoice) {
                    export_html = export_html + row_html;
                }


                // EXPORT
                if (exportInvoice) {
                    // The export entry is keyed by voucher and rate. A repeat key only happens for
                    // the cess row that follows its GST row, so an existing entry just gets its
                    // cess set and is put back.
                    String tempLink = v_id + "_" + rate;
                    if (exportHashMap.containsKey(tempLink)) {
                        Gstr1Export exportGstr1 = exportHashMap.get(tempLink);

                        if (cessBool) exportGstr1.setCess(gst_percent);
                        exportHashMap.remove(tempLink);
                        exportHashMap.put(tempLink, exportGstr1);
                    }
                    else {
                        Gstr1Export exportGstr1 = new Gstr1Export();
                        exportGstr1.setGstin(gstin);
                        // The stored voucher number has special characters stripped by
                        // replaceAllSpecialCharacters. The HTML row above shows the number
                        // unchanged.
                        exportGstr1.setVch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                        exportGstr1.setVoucher_date(invoice_date);
                        exportGstr1.setInvoice_amount(bill_amount);
                        exportGstr1.setPort_code(port_code);
                        exportGstr1.setShipping_no(shipping_no);
                        exportGstr1.setShipping_date_string(shipping_date);
                        exportGstr1.setShipping_date_date(shipping_date_normal);
                        exportGstr1.setInvoice_type(gst_invoice_type);
                        exportGstr1.setEcom_gstin("");
                        exportGstr1.setRate(rate);
                        exportGstr1.setTaxable_value(taxable_value);
                        exportGstr1.setParticulars(particulars);
                        exportGstr1.setV_id(String.valueOf(v_id));
                        if (cgstBool) {
                            exportGstr1.setCgst(gst_percent / 2);
                            exportGstr1.setSgst(gst_percent / 2);
                            exportGstr1.setSCgstAmount(true);
                        } else {
                            exportGstr1.setCgst(0);
                            exportGstr1.setSgst(0);
                        }
                        if (igstBool) {
                            exportGstr1.setIgst(gst_percent);
                            exportGstr1.setIgstAmount(true);
                        } else {
                            exportGstr1.setIgst(0);
                        }

                        exportHashMap.put(tempLink, exportGstr1);

                        // The key is recorded only when the entry is first created, so each key
                        // appears once and in the order it was first read.
                        arrExportVid.add(tempLink);
                    }
                }

                // B2B
                if (IntraB2B) {
                    // Same merge rule as export: one entry per voucher and rate, with a later cess
                    // row storing its amount on the existing entry.
                    String tempLink = v_id + "_" + rate;
                    if (b2bHashMap.containsKey(tempLink)) {
                        Gstr1B2B gstr1B2B = b2bHashMap.get(tempLink);

                        if (cessBool) gstr1B2B.setCess(gst_percent);

                        b2bHashMap.remove(tempLink);
                        b2bHashMap.put(tempLink, gstr1B2B);

                    } else {
                        Gstr1B2B gstr1B2B = new Gstr1B2B();
                        gstr1B2B.setGstin(gstin);
                        gstr1B2B.setVch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                        gstr1B2B.setVoucher_date(invoice_date);
                        gstr1B2B.setInvoice_amount(bill_amount);
                        gstr1B2B.setPlace_of_supply(place_of_supply);
                        // Reverse charge is always "N" here, matching the constant the query
                        // returns.
                        gstr1B2B.setReverse_charge("N");
                        gstr1B2B.setInvoice_type(gst_invoice_type);
                        gstr1B2B.setEcom_gstin("");
                        gstr1B2B.setRate(rate);
                        gstr1B2B.setTaxable_value(taxable_value);
                        gstr1B2B.setParticulars(particulars);
                        gstr1B2B.setV_id(String.valueOf(v_id));
                        if (cgstBool) {
                            gstr1B2B.setCgst(gst_percent / 2);
                            gstr1B2B.setSgst(gst_percent / 2);
                            gstr1B2B.setSCgstAmount(true);
                        } else {
                            gstr1B2B.setCgst(0);
                            gstr1B2B.setSgst(0);
                        }
                        if (igstBool) {
                            gstr1B2B.setIgst(gst_percent);
                            gstr1B2B.setIgstAmount(true);
                        } else {
                            gstr1B2B.setIgst(0);
                        }
                        b2bHashMap.put(tempLink, gstr1B2B);

                        arrb2bVid.add(tempLink);
                    }
                }


                // B2CL
                if (b2clInvoice) {
                    // B2CL uses the per-invoice key too, with no GSTIN, invoice type or reverse
                    // charge on the entry.
                    String tempLink = v_id + "_" + rate;
                    if (b2clHashMap.containsKey(tempLink)) {
                        Gstr1B2CL gstr1B2CL = b2clHashMap.get(tempLink);

                        if (cessBool) gstr1B2CL.setCess(gst_percent);

                        b2clHashMap.remove(tempLink);
                        b2clHashMap.put(tempLink, gstr1B2CL);

                    } else {
                        Gstr1B2CL gstr1B2CL = new Gstr1B2CL();
                        gstr1B2CL.setVch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                        gstr1B2CL.setVoucher_date(invoice_date);
                        gstr1B2CL.setInvoice_amount(bill_amount);
                        gstr1B2CL.setPlace_of_supply(place_of_supply);
                        gstr1B2CL.setRate(rate);
                        gstr1B2CL.setTaxable_value(taxable_value);
                        gstr1B2CL.setEcom_gstin("");
                        gstr1B2CL.setParticulars(particulars);
                        gstr1B2CL.setV_id(String.valueOf(v_id));
                        if (cgstBool) {
                            gstr1B2CL.setCgst(gst_percent / 2);
                            gstr1B2CL.setSgst(gst_percent / 2);
                            gstr1B2CL.setSCgstAmount(true);
                        } else {
                            gstr1B2CL.setCgst(0);
                            gstr1B2CL.setSgst(0);
                        }
                        if (igstBool) {
                            gstr1B2CL.setIgst(gst_percent);
                            gstr1B2CL.setIgstAmount(true);
                        } else {
                            gstr1B2CL.setIgst(0);
                        }
                        b2clHashMap.put(tempLink, gstr1B2CL);

                        arrb2clVid.add(tempLink);
                    }
                }


                // B2CS AND B2CA
                if (b2csInvoice) {
                    // Many invoices share one B2CS key. For example, two intra-state invoices at
                    // 18 percent in the same state merge into one entry whose taxable value, CGST,
                    // SGST and cess are running sums, while the vch_no, date and amount stored
                    // belong to the first invoice.
                    String tempLink = place_of_supply + "_" + rate;
                    if (b2csHashMap.containsKey(tempLink)) {
                        Gstr1B2CS gstr1B2CS = b2csHashMap.get(tempLink);

                        // A cess row adds its amount to the cess sum. Any other row adds its
                        // taxable value, and then its tax is added to CGST/SGST or IGST.
                        if (cessBool) gstr1B2CS.setCess(gstr1B2CS.getCess() + gst_percent);
                        else gstr1B2CS.setTaxable_value(gstr1B2CS.getTaxable_value() + taxable_value);

                        if (cgstBool) {
                            gstr1B2CS.setCgst(gstr1B2CS.getCgst() + (gst_percent / 2));
                            gstr1B2CS.setSgst(gstr1B2CS.getSgst() + (gst_percent / 2));
                        }
                        if (igstBool) gstr1B2CS.setIgst(gstr1B2CS.getIgst() + gst_percent);

                        b2csHashMap.remove(tempLink);
                        b2csHashMap.put(tempLink, gstr1B2CS);

                    } else {
                        Gstr1B2CS gstr1B2CS = new Gstr1B2CS();
                        gstr1B2CS.setType("OE");
                        gstr1B2CS.setPlace_of_supply(place_of_supply);
                        gstr1B2CS.setRate(rate);
                        gstr1B2CS.setTaxable_value(taxable_value);
                        gstr1B2CS.setEcom_gstin("");
                        gstr1B2CS.setVch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                        gstr1B2CS.setVoucher_date(invoice_date);
                        gstr1B2CS.setInvoice_amount(bill_amount);
                        gstr1B2CS.setParticulars(particulars);
                        gstr1B2CS.setV_id(String.valueOf(v_id));
                        if (cgstBool) {
                            gstr1B2CS.setCgst(gst_percent / 2);
                            gstr1B2CS.setSgst(gst_percent / 2);
                            gstr1B2CS.setSCgstAmount(true);
                        } else {
                            gstr1B2CS.setCgst(0);
                            gstr1B2CS.setSgst(0);
                        }
                        if (igstBool) {
                            gstr1B2CS.setIgst(gst_percent);
                            gstr1B2CS.setIgstAmount(true);
                        } else {
                            gstr1B2CS.setIgst(0);
                        }
                        b2csHashMap.put(tempLink, gstr1B2CS);

                        arrb2csVid.add(tempLink);
                    }

                    // B2CS And B2CA with bill wise splitup
                    if (generateJsonForWeb) {
                        String tempLinkDetailed = String.valueOf(v_id);
                        if (b2csHashMapDetailed.containsKey(tempLinkDetailed)) {
                            Gstr1B2CS gstr1B2CS = b2csHashMapDetailed.get(tempLinkDetailed);

                            if (cessBool) gstr1B2CS.setCess(gstr1B2CS.getCess() + gst_percent);
                            else gstr1B2CS.setTaxable_value(gstr1B2CS.getTaxable_value() + taxable_value);

                            b2csHashMapDetailed.remove(tempLinkDetailed);
                            b2csHashMapDetailed.put(tempLinkDetailed, gstr1B2CS);

                        } else {
                            Gstr1B2CS gstr1B2CS = new Gstr1B2CS();
                            gstr1B2CS.setType("OE");
                            gstr1B2CS.setPlace_of_supply(place_of_supply);
                            gstr1B2CS.setRate(rate);
                            gstr1B2CS.setTaxable_value(taxable_value);
                            gstr1B2CS.setEcom_gstin("");
                            gstr1B2CS.setVch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                            gstr1B2CS.setVoucher_date(invoice_date);
                            gstr1B2CS.setInvoice_amount(bill_amount);
                            gstr1B2CS.setParticulars(particulars);
                            gstr1B2CS.setV_id(tempLinkDetailed);
                            // A row that is neither CGST nor IGST leaves the tax fields of a new
                            // entry at their defaults.
                            if (cgstBool) {
                                gstr1B2CS.setCgst((gst_percent / 2));
                                gstr1B2CS.setSgst((gst_percent / 2));
                                gstr1B2CS.setIgst(0);
                                gstr1B2CS.setIgstAmount(false);
                            } else if (igstBool) {
                                gstr1B2CS.setCgst(0);
                                gstr1B2CS.setSgst(0);
                                gstr1B2CS.setIgst(gst_percent);
                                gstr1B2CS.setIgstAmount(true);
                            }

                            b2csHashMapDetailed.put(tempLinkDetailed, gstr1B2CS);

                            arrb2csVidDetailed.add(tempLinkDetailed);
                        }
                    }
                }

            } while (cr.moveToNext());
        }
        cr.close();
        // Clearing lets the return pass count distinct return vouchers with the same list.
        arrVidCount.clear();


        // CDNR and CDNUR headers. Their cells must line up with the fragments built in the return
        // loop, which emit rate and taxable value but no CGST/SGST/IGST cells.
        String cdnr_html = "<a name='cdnr'>";
        cdnr_html += "<table width='100%' cellpadding=3><caption>CDNR</caption>";
        cdnr_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>GSTIN of Recipient";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Note Voucher Number";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Note Voucher Date";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Document Type";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Reason For Issuing Document";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Note Voucher Value";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Pre GST";


        String cdnur_html = "<a name='cdnur'>";
        cdnur_html += "<table width='100%' cellpadding=3><caption>CDNUR</caption>";
        cdnur_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>UR Type";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Note Voucher Number";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Note Voucher Date";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Document Type";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Reason For Issuing Document";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Note Voucher Value";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Pre GST";


        // Returns the tax lines of sales-return vouchers in the period. Here the tax account is
        // the debit and the party is the credit. odr tags lines of vouchers with a cess debit
        // whose purchase item scheme is a tax group containing cess. Ordering by that group, then
        // GST before cess within it, keeps each cess line after its GST line. Untagged lines have
        // a NULL group, which SQLite sorts first in ascending order.
        cr_rec = dh.db.rawQuery("SELECT\n" +
                "    a.v_id AS v_id,\n" +
                "    v.date AS date,\n" +
                "    a.debit AS debit,\n" +
                "    a.credit AS credit,\n" +
                "    v.amount AS invoice_amount,\n" +
                "    v.vch_no AS vch_no,\n" +
                "    'N' AS reverse_charge,\n" +
                "    '' AS ecom_gstin,\n" +
                "    'Regular' AS invoice_type,\n" +
                "    a.amount AS tax_amount,\n" +
                "    v.detail3 AS buyer_address\n" +
                "FROM vouchers AS v\n" +
                "JOIN vouchers_all AS a\n" +
                "    ON v.v_id = a.v_id\n" +
                "LEFT JOIN (\n" +
                "    SELECT\n" +
                "        va.vid AS ob_v_id,\n" +
                "        MIN(tg.group_name) AS ob_grp_name,\n" +
                "        tg.scheme_name AS ob_scheme_name\n" +
                "    FROM (\n" +
                "        SELECT DISTINCT v_id AS vid\n" +
                "        FROM vouchers_all\n" +
                "        WHERE debit LIKE '%Cess%'\n" +
                "    ) va\n" +
                "    LEFT JOIN (\n" +
                "        SELECT v_id, scheme_name\n" +
                "        FROM purchases\n" +
                "        WHERE v_id <> '-1'\n" +
                "    ) s ON s.v_id = va.vid\n" +
                "    LEFT JOIN (\n" +
                "        SELECT *\n" +
                "        FROM tax_group tgrp\n" +
                "        WHERE group_name IN (\n" +
                "            SELECT group_name\n" +
                "            FROM tax_group\n" +
                "            WHERE scheme_name LIKE '%cess%'\n" +
                "        )\n" +
                "    ) tg ON tg.group_name = s.scheme_name\n" +
                "    WHERE tg.scheme_name IS NOT NULL\n" +
                "    GROUP BY va.vid, tg.scheme_name\n" +
                ") odr\n" +
                "    ON odr.ob_v_id = a.v_id\n" +
                "    AND odr.ob_scheme_name = a.debit\n" +
                "WHERE a.debit IN (\n" +
                "    SELECT scheme_name\n" +
                "    FROM tax\n" +
                "    JOIN account_detail ON scheme_name = aname\n" +
                ")\n" +
                "AND v.v_type = ?\n" +
                "AND v.date BETWEEN ? AND ?\n" +
                "ORDER BY\n" +
                "    v.date,\n" +
                "    a.v_id,\n" +
                "    ob_grp_name,\n" +
                "    CASE\n" +
                "        WHEN ob_scheme_name LIKE '%GST%' THEN 3\n" +
                "        WHEN ob_scheme_name LIKE '%cess%' THEN 4\n" +
                "        WHEN a.debit LIKE '%GST%' THEN 1\n" +
                "        ELSE 2\n" +
                "    END\n", new String[]{getString(R.string.v_type_sr), op_month, cl_month});
        // Same row-per-tax-line walk as the sales pass. The loop-level tax_percent again carries
        // the last GST rate to the cess line after it.
        if (cr_rec.moveToFirst()) {
            // rate of the last GST line, reused for the cess line that follows it
            double tax_percent = 0;
            do {
                int v_id = cr_rec.getInt(cr_rec.getColumnIndex("v_id"));
                // The party is read from the credit column here, the reverse of the sales pass,
                // because a return debits the tax accounts.
                String particulars = cr_rec.getString(cr_rec.getColumnIndex("credit"));
                String tax_account = cr_rec.getString(cr_rec.getColumnIndex("debit"));
                double bill_amount = cr_rec.getDouble(cr_rec.getColumnIndex("invoice_amount"));
                double gst_percent = cr_rec.getDouble(cr_rec.getColumnIndex("tax_amount"));
                String invoice_number = cr_rec.getString(cr_rec.getColumnIndex("vch_no"));
                String invoice_date = cr_rec.getString(cr_rec.getColumnIndex("date"));

                // Loads the party account by name. If the party has no account_detail row, the
                // line is skipped before any tax handling.
                vr = dh.db.rawQuery("SELECT aname, tax_regn, address2 as address, a_type, ifnull(remarks,'') as remarks FROM account_detail WHERE aname=?;", new String[]{particulars});
                if (!vr.moveToFirst()) {
                    vr.close();
                    continue;
                }

                String gstin;
                String gst_remarks = vr.getString(vr.getColumnIndex("remarks"));
                // An 'Unknown' remark is resolved by the account's tax_regn: 'Regular' when it is
                // non-empty and not "0", 'Unregistered' otherwise. The gstin fetched here is
                // fetched again in the registered branch.
                if (gst_remarks.equals(getString(R.string.gst_regn_type_unknown))) {
                    gstin = vr.getString(vr.getColumnIndex("tax_regn"));
                    gst_remarks = gstin!=null && (gstin.length()>0 && !gstin.equals("0")) ? getString(R.string.gst_regn_type_regular) : getString(R.string.gst_regn_type_unregistered);
                } else {
                    gstin = "";
                }

                String place_of_supply;
                boolean regInvoice = false, unregInvoice = false;
                // Regular and composition parties go to CDNR, with a place of supply looked up
                // from the voucher and address. Every other remark goes to CDNUR.
                if (gst_remarks.equals(getString(R.string.gst_regn_type_regular)) || gst_remarks.equals(getString(R.string.gst_regn_type_composition))) {
                    place_of_supply = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, vr.getString(vr.getColumnIndex("address")));
                    gstin = vr.getString(vr.getColumnIndex("tax_regn"));
                    regInvoice = true;
                } else if (gst_remarks.equals(getString(R.string.gst_regn_type_unknown))) {
                    place_of_supply = "";
                } else {
                    // For unregistered parties, only debtor, creditor or cash accounts get a place
                    // of supply. Other account types leave it empty.
                    String acc_type = vr.getString(vr.getColumnIndex("a_type"));
                    if (acc_type.equals(getString(R.string.group_debtors)) || acc_type.equals(getString(R.string.group_creaditors)) ||
                            acc_type.equals(getString(R.string.group_cash))) {
                        place_of_supply = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, vr.getString(vr.getColumnIndex("address")));
                    } else {
                        place_of_supply = "";
                    }
                    unregInvoice = true;
                }
                vr.close();


                // original sales invoice the return is billed against
                Cursor cr_vr = dh.db.rawQuery("select vch_no, date, amount, ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type, IFNULL(nature_of_transaction,0) AS nature_of_transaction from vouchers where v_id=(select b_v_id from bill_receipt_payment where r_p_v_id=?);", new String[]{String.valueOf(v_id)});
                String vr_cdnr_vch;
                String vr_cdnr_date;
                String invoice_type;
                int vr_amount;
                int vr_gstType;
                if (cr_vr.moveToFirst()) {
                    vr_cdnr_vch = cr_vr.getString(cr_vr.getColumnIndex("vch_no"));
                    vr_cdnr_date = cr_vr.getString(cr_vr.getColumnIndex("date"));
                    // The original amount is read with getInt, so any fraction is dropped before
                    // the 250000 test below.
                    vr_amount = cr_vr.getInt(cr_vr.getColumnIndex("amount"));
                    vr_gstType = cr_vr.getInt(cr_vr.getColumnIndex("gstIndiaInvoice_type"));
                    int nature_trans_id = cr_vr.getInt(cr_vr.getColumnIndex("nature_of_transaction"));
                    if (nature_trans_id == EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value) {
                        invoice_type = "SEZ supplies without payment";
                    } else if (nature_trans_id == EnterVoucher.NatureOfTransaction.SALE_SEZ_TAXABLE.value) {
                        invoice_type = "SEZ supplies with payment";
                    } else {
                        invoice_type = "Regular B2B";
                    }
                }
                else {
                    vr_cdnr_vch = "";
                    vr_cdnr_date = "";
                    invoice_type = "";
                    vr_amount = 0;
                    vr_gstType = 0;
                }
                cr_vr.close();


                boolean igstBool = false, cgstBool = false, cessBool = false;
                double cess_percent = 0;
                double rate = 0;
                // Same account-name rules as the sales pass. CGST is doubled, SGST/UTGST are
                // skipped, IGST is kept as is, and cess borrows the preceding rate.
                if (tax_account.contains("CGST@")) {
                    cgstBool = true;
                    tax_percent = dh.getTaxPercentage(tax_account) * 2;
                    gst_percent = gst_percent * 2;
                    rate = tax_percent;
                } else if (tax_account.contains("SGST@") || tax_account.contains("UTGST@")) {
                    continue;
                } else if (tax_account.contains("IGST@")) {
                    igstBool = true;
                    tax_percent = dh.getTaxPercentage(tax_account);
                    rate = tax_percent;
                }
                else if (tax_account.toLowerCase().contains("cess@")) {
                    cessBool = true;
                    cess_percent = dh.getTaxPercentage(tax_account);
                    rate = tax_percent;
                }

                double taxable_value = 0;
                if(cessBool) {
                    if(cess_percent==0) {
                        continue;
                    }
                } else if (rate==0) {
                    continue;
                } else {
                    boolean flagDefault=false;
                    for(int key : hm.keySet()) {
                        Gstr1Model gstr1Model = hm.get(key);
                        if (gstr1Model.getV_id().equals(Integer.toString(v_id)) && gstr1Model.getScheme_name().equals(tax_account)) {
                            taxable_value += gstr1Model.getTaxableValue();
                            flagDefault=true;
                        }
                    }
                    // The taxable value comes from hm entries for this voucher and exact tax
                    // account, with the sign following the tax. If none match, it is tax * 100 /
                    // rate, for example 90 * 100 / 18 = 500.
                    if(gst_percent<0) taxable_value = taxable_value*(-1);
                    if(!flagDefault) {
                        taxable_value = (gst_percent * 100) / rate;
                    }
                }


                // ur_type stays "" unless the original invoice qualifies as B2CL. That value is
                // stored on every new CDNUR entry of this voucher.
                String ur_type = "";
                String rate_tx_value_sgst_cgst_igst = "";
                if(!cessBool) {
                    String cdnr_extra_html;
                    // CDNR rows start with GSTIN, original invoice number and date, note number
                    // (linked by v_id), note date and "C". CDNUR rows put the UR type, note
                    // details and "C" before the original invoice, matching each header's column
                    // order.
                    if (regInvoice) {
                        cdnr_extra_html = "<tr><td>" + gstin;
                        cdnr_extra_html = cdnr_extra_html + "<td>" + vr_cdnr_vch;
                        cdnr_extra_html = cdnr_extra_html + (vr_cdnr_date.length() > 0 ? "<td>" + dh.convertDateToGSTFormat(vr_cdnr_date) : "<td>");
                        cdnr_extra_html = cdnr_extra_html + "<td><a href=bk://vid//" + v_id + ">" + invoice_number + "</a>";
                        cdnr_extra_html = cdnr_extra_html + "<td>" + dh.convertDateToGSTFormat(invoice_date);
                        cdnr_extra_html = cdnr_extra_html + "<td>C";
                    } else {
                        cdnr_extra_html = "<tr>";
                    }

                    if (unregInvoice) {
                        // An original invoice above 250000 and interstate marks the unregistered
                        // note as "B2CL". Otherwise the UR type cell is empty.
                        if (vr_amount > 250000 && vr_gstType == BKConstants.GST_INVOICE_TYPE_INTERSTATE) {
                            cdnr_extra_html = cdnr_extra_html + "<td>B2CL";
                            ur_type = "B2CL";
                        } else {
                            cdnr_extra_html = cdnr_extra_html + "<td>";
                        }

                        cdnr_extra_html = cdnr_extra_html + "<td><a href=bk://vid//" + v_id + ">" + invoice_number + "</a>";
                        cdnr_extra_html = cdnr_extra_html + "<td>" + dh.convertDateToGSTFormat(invoice_date);
                        cdnr_extra_html = cdnr_extra_html + "<td>C";
                        cdnr_extra_html = cdnr_extra_html + "<td>" + vr_cdnr_vch;
                        cdnr_extra_html = cdnr_extra_html + (vr_cdnr_date.length() > 0 ? "<td>" + dh.convertDateToGSTFormat(vr_cdnr_date) : "<td>");
                    }


                    // Every note is reported with the reason "01-Sales Return", followed by place
                    // of supply, note value, rate and taxable value. The cess cell comes from the
                    // following cess row.
                    cdnr_extra_html = cdnr_extra_html + "<td>01-Sales Return";
                    cdnr_extra_html = cdnr_extra_html + "<td>" + place_of_supply;
                    cdnr_extra_html = cdnr_extra_html + "<td align=right>" + currency_format.format(bill_amount);
                    cdnr_extra_html = cdnr_extra_html + "<td align='right'>" + currency_format.format(rate);
                    rate_tx_value_sgst_cgst_igst = cdnr_extra_html + "<td align='right'>" + currency_format.format(taxable_value);


                    // A voucher already counted adds only to totals, choosing CDNUR whenever it is
                    // not registered. On first sight it is counted, and an unregistered note adds
                    // its totals only when unregInvoice is set.
                    if (arrVidCount.contains(v_id)) {
                        if (!regInvoice) {
                            cdnur_taxable_value = cdnur_taxable_value + taxable_value;
                            cdnur_tax = cdnur_tax + gst_percent;
                        } else {
                            cdnr_taxable_value = cdnr_taxable_value + taxable_value;
                            cdnr_tax = cdnr_tax + gst_percent;
                        }
                    } else {
                        arrVidCount.add(v_id);

                        if (!regInvoice) {
                            if (unregInvoice) {
                                cdnur_id++;
                                cdnur_taxable_value = cdnur_taxable_value + taxable_value;
                                cdnur_tax = cdnur_tax + gst_percent;
                            }
                        } else {
                            cdnr_id++;
                            cdnr_taxable_value = cdnr_taxable_value + taxable_value;
                            cdnr_tax = cdnr_tax + gst_percent;
                        }
                    }

                }
                else if(cessBool) {
                    // A cess row closes the open note row with the cess cell and "</tr>".
                    rate_tx_value_sgst_cgst_igst = "<td align='right'>" + currency_format.format(gst_percent);
                    rate_tx_value_sgst_cgst_igst = rate_tx_value_sgst_cgst_igst + "</tr>";
                }

                // Registered notes extend the CDNR table and unregistered ones the CDNUR table. A
                // line with neither flag is not shown.
                if (regInvoice) {
                    cdnr_html = cdnr_html + rate_tx_value_sgst_cgst_igst;
                } else if (unregInvoice) {
                    cdnur_html = cdnur_html + rate_tx_value_sgst_cgst_igst;
                }


                // CDNR
                if (regInvoice) {
                    // Keyed by voucher and rate. Cess starts at 0 on a new entry and is
                    // overwritten by the following cess row's amount.
                    String tempLink = v_id+"_"+rate;
                    if(cdnrHashMap.containsKey(tempLink)) {
                        Gstr1CDNR gstr1CDNR = cdnrHashMap.get(tempLink);

                        if (cessBool) gstr1CDNR.setCess(gst_percent);

                        cdnrHashMap.remove(tempLink);
                        cdnrHashMap.put(tempLink, gstr1CDNR);
                    }
                    else {
                        Gstr1CDNR gstr1CDNR = new Gstr1CDNR();
                        gstr1CDNR.setGstin(gstin);
                        gstr1CDNR.setOriginal_inv_no(vr_cdnr_vch);
                        gstr1CDNR.setOriginal_inv_date(vr_cdnr_date);
                        gstr1CDNR.setNote_vch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                        gstr1CDNR.setNote_vch_date(invoice_date);
                        gstr1CDNR.setDocument_type("C"); // Credit Note "C" OR Debit Note "D"
                        gstr1CDNR.setReason("01-Sales Return");
                        gstr1CDNR.setPlace_of_supply(place_of_supply);
                        gstr1CDNR.setNote_voucher_value(bill_amount);
                        gstr1CDNR.setRate(rate);
                        gstr1CDNR.setTaxable_value(taxable_value);
                        gstr1CDNR.setCess(0);
                        gstr1CDNR.setPre_gst("N");
                        gstr1CDNR.setInvoice_type(invoice_type);
                        gstr1CDNR.setParticulars(particulars);
                        if(cgstBool) {
                            gstr1CDNR.setCgst(gst_percent / 2);
                            gstr1CDNR.setSgst(gst_percent / 2);
                            gstr1CDNR.setSCgstAmount(true);
                        } else {
                            gstr1CDNR.setCgst(0);
                            gstr1CDNR.setSgst(0);
                        }
                        if(igstBool) {
                            gstr1CDNR.setIgst(gst_percent);
                            gstr1CDNR.setIgstAmount(true);
                        } else {
                            gstr1CDNR.setIgst(0);
                        }
                        cdnrHashMap.put(tempLink, gstr1CDNR);

                        arrCDNRVid.add(tempLink);
                    }
                }


                // CDNUR
                if (unregInvoice) {
                    // Same keying for unregistered notes. ur_type and the original invoice fields
                    // are copied only when the entry is created.
                    String tempLink = v_id+"_"+rate;
                    if(cdnurHashMap.containsKey(tempLink)) {
                        Gstr1CDNUR gstr1CDNUR = cdnurHashMap.get(tempLink);

                        if (cessBool) gstr1CDNUR.setCess(gst_percent);

                        cdnurHashMap.remove(tempLink);
                        cdnurHashMap.put(tempLink, gstr1CDNUR);
                    }
                    else {
                        Gstr1CDNUR gstr1CDNUR = new Gstr1CDNUR();
                        gstr1CDNUR.setUr_type(ur_type);
                        gstr1CDNUR.setNote_vch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                        gstr1CDNUR.setNote_vch_date(invoice_date);
                        gstr1CDNUR.setDocument_type("C"); // Credit Note "C" OR Debit Note "D"
                        gstr1CDNUR.setOriginal_inv_no(vr_cdnr_vch);
                        gstr1CDNUR.setOriginal_inv_date(vr_cdnr_date);
                        gstr1CDNUR.setReason("01-Sales Return");
                        gstr1CDNUR.setPlace_of_supply(place_of_supply);
                        gstr1CDNUR.setNote_voucher_value(bill_amount);
                        gstr1CDNUR.setRate(rate);
                        gstr1CDNUR.setTaxable_value(taxable_value);
                        gstr1CDNUR.setCess(0);
                        gstr1CDNUR.setPre_gst("N");
                        if(cgstBool) {
                            gstr1CDNUR.setCgst(gst_percent / 2);
                            gstr1CDNUR.setSgst(gst_percent / 2);
                            gstr1CDNUR.setSCgstAmount(true);
                        } else {
                            gstr1CDNUR.setCgst(0);
                            gstr1CDNUR.setSgst(0);
                        }
                        if(igstBool) {
                            gstr1CDNUR.setIgst(gst_percent);
                            gstr1CDNUR.setIgstAmount(true);
                        } else {
                            gstr1CDNUR.setIgst(0);
                        }
                        cdnurHashMap.put(tempLink, gstr1CDNUR);

                        arrCDNURVid.add(tempLink);
                    }
                }

            } while (cr_rec.moveToNext());
        }
        cr_rec.close();


        // Default true. When on, the summary table lists separate B2B and B2C HSN rows and
        // generateHSNSummaryNew is asked for split output. Otherwise a single HSN row is listed.
        boolean hsnSeparateperiodB2bB2c = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("hsSummaryB2bB2c", true);
        String summary_html = "<table width='100%' cellpadding=3>";
        summary_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        summary_html = summary_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Type of Invoice";
        summary_html = summary_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Reference";
        summary_html = summary_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>No. of Invoices";
        summary_html = summary_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Amount";
        summary_html = summary_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Tax Amount";

        // One row per section, with its distinct invoice count and totals. Each first cell links
        // to the section's anchor name.
        summary_html += "<tr><td><a href=#b2b>B2B</a><td>B2B Supplies<td align=right>"+b2b_id+"<td align=right>"+currency_format.format(b2b_taxable_value)+"<td align=right>"+currency_format.format(b2b_tax);
        summary_html += "<tr><td><a href=#b2cl>B2CL<td>B2C Large<td align=right>"+b2cl_id+"<td align=right>"+currency_format.format(b2cl_taxable_value)+"<td align=right>"+currency_format.format(b2cl_tax);
        summary_html += "<tr><td><a href=#b2cs>B2CS<td>B2C Small<td align=right>"+b2c_id+"<td align=right>"+currency_format.format(b2c_taxable_value)+"<td align=right>"+currency_format.format(b2c_tax);
        summary_html += "<tr><td><a href=#export>EXPORT<td>Export Invoices<td align=right>"+exp_id+"<td align=right>"+currency_format.format(exp_taxable_value)+"<td align=right>"+currency_format.format(exp_tax);
        summary_html += "<tr><td><a href=#cdnr>CDNR<td>Credit/Debit Note<td align=right>"+cdnr_id+"<td align=right>"+currency_format.format(cdnr_taxable_value)+"<td align=right>"+currency_format.format(cdnr_tax);
        summary_html += "<tr><td><a href=#cdnur>CDNUR<td>Credit/Debit Note For Unregistered Person<td align=right>"+cdnur_id+"<td align=right>"+currency_format.format(cdnur_taxable_value)+"<td align=right>"+currency_format.format(cdnur_tax);
        // The nil/exempt, HSN and document rows are links only. Their count and amount cells stay
        // empty because those sections carry their own figures.
        summary_html += "<tr><td><a href=#nilrated>EXEMP<td>Nil Rated, Exempted and Non GST supplies<td align=right><td align=right><td align=right>";

        if(hsnSeparateperiodB2bB2c) {
            summary_html += "<tr><td><a href=#hsnsummaryb2b>HSN/SAC<td>HSN Summary (B2B)<td align=right><td align=right><td align=right>";
            summary_html += "<tr><td><a href=#hsnsummaryb2c>HSN/SAC<td>HSN Summary (B2C)<td align=right><td align=right><td align=right>";
        }
        else {
            summary_html += "<tr><td><a href=#hsnsummary>HSN/SAC<td>HSN Summary<td align=right><td align=right><td align=right>";
        }
        summary_html += "<tr><td><a href=#docsummary>DOCS<td>Document Summary<td align=right><td align=right><td align=right>";
        summary_html += "</table><br><br>";
        // The summary table goes in before the section tables, so it appears first on the page.
        myHTML = myHTML + summary_html;


        // Each section table is closed only now, after both loops have appended all its rows.
        b2b_html = b2b_html + "</table><br><br>";
        myHTML = myHTML + b2b_html;


        b2cl_html = b2cl_html + "</table><br><br>";
        myHTML = myHTML + b2cl_html;


        b2cs_html = b2cs_html + "</table><br><br>";
        myHTML = myHTML + b2cs_html;


        export_html = export_html + "</table><br><br>";
        myHTML = myHTML + export_html;


        cdnr_html = cdnr_html + "</table><br><br>";
        myHTML = myHTML + cdnr_html;


        cdnur_html = cdnur_html + "</table><br><br>";
        myHTML = myHTML + cdnur_html;


        /** Nil or Exempted Supplies **/
        hashNilRatedExceptedGSTR1.clear();
        // Element 0 is the nil/exempt HTML, elements 1 to 8 are totals read back as numbers below,
        // and element 9 is a String[] of detail pages for the links. It receives nilValueSales so
        // it can apply the same voucher filter used in nil mode.
        Object[] nilExemptedSuppliesBean = BKConstants.generateNilRatedExceptedGSTR1New(op_month, cl_month, DisplayGSTR1.this, dh, gstr1NilExempt, nilValueSales, hashNilRatedExceptedGSTR1);
        myHTML = myHTML + nilExemptedSuppliesBean[0];
        myHTML = myHTML + "</table>";

        String note_Exempted = "<p style='color:#ff0000;text-align:left;'>" + getString(R.string.note_exempted_gstr) + "</p>";
        myHTML = myHTML+note_Exempted;

        myHTML += "<br><br>";


        /** HSN SUMMARY **/
        String[] hsnSummary = BKConstants.generateHSNSummaryNew(op_month, cl_month, hsnHashMap, B2B_hsnHashMap, B2C_hsnHashMap, hsnSeparateperiodB2bB2c, true, dh, this);
        myHTML = myHTML + hsnSummary[0];
        myHTML = myHTML + "</table><br><br>";


        /** DOCUMENT SUMMARY **/
        myHTML += BKConstants.getDocumenSummaryDetails(DisplayGSTR1.this, dh, op_month, cl_month, docSummaryHashMap);

        // Runs after the document summary and before the closing body tag, so anything it adds to
        // myHTML ends up last on the page.
        addedHtmlAfterDocSummary();


        myHTML = myHTML + "</body></html>";
        // Turns every "%" in the finished page, including those in tax account names such as
        // "GST@0%", into the HTML entity, so the text handed on holds no raw percent sign. "%" has
        // no special meaning in the regex, so it is matched literally.
        myHTML = myHTML.replaceAll("%","&#37;");


        // The order is fixed by the helper: 1 and 2 are inter-state registered nil and exempt, 3
        // and 4 intra-state registered, 5 and 6 inter-state unregistered, 7 and 8 intra-state
        // unregistered. toString and parseDouble throw if an element is null or not numeric.
        inter_registered_nil = Double.parseDouble(nilExemptedSuppliesBean[1].toString());
        inter_registered_exempt = Double.parseDouble(nilExemptedSuppliesBean[2].toString());
        intra_registered_nil = Double.parseDouble(nilExemptedSuppliesBean[3].toString());
        intra_registered_exempt = Double.parseDouble(nilExemptedSuppliesBean[4].toString());
        inter_unregistered_nil = Double.parseDouble(nilExemptedSuppliesBean[5].toString());
        inter_unregistered_exempt = Double.parseDouble(nilExemptedSuppliesBean[6].toString());
        intra_unregistered_nil = Double.parseDouble(nilExemptedSuppliesBean[7].toString());
        intra_unregistered_exempt = Double.parseDouble(nilExemptedSuppliesBean[8].toString());


        // TypeToken keeps the generic LinkedHashMap<String, GstrlHsnSummary> type for Gson, so the
        // values come back as GstrlHsnSummary objects rather than plain maps.
        Type hsnHashmapTypeB2bB2c = new TypeToken<LinkedHashMap<String, GstrlHsnSummary>>(){}.getType();
        hsnHashMap = new Gson().fromJson(hsnSummary[1], hsnHashmapTypeB2bB2c);
        setUpFinalHsnSummary();

        // Detail HTML per nil/exempt link. Indices 0 to 3 are the nil pages and 4 to 7 the exempt
        // pages, in the order the link handler below uses.
        String[] exempHtml = (String[]) nilExemptedSuppliesBean[9];


        // WebView work must run on the UI thread. runOnUiThread runs the block at once if already
        // there and posts it otherwise, and myHTML is final by this point.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isZenfone) {
                    webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
                    // Returning true consumes long presses, so the WebView's own long-press
                    // handling does not run.
                    webView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View arg0) {
                            return true;
                        }
                    });
                    webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            String splited[] = url.split("//");
                            if (splited!=null && splited.length>1) {

                                Intent viewIntent = new Intent(DisplayGSTR1.this, DisplayGenericWebview.class);

                                // Each of the eight nil/exempt keys stores its detail page in the
                                // Singleton. DisplayGenericWebview is then opened below with
                                // request code 1.
                                if(splited[1].equals("inter_registered_nil")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[0]);
                                } else if (splited[1].equals("intra_registered_nil")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[1]);
                                } else if (splited[1].equals("inter_unregistered_nil")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[2]);
                                } else if (splited[1].equals("intra_unregistered_nil")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[3]);
                                }
                                else if(splited[1].equals("inter_registered_exempt")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[4]);
                                } else if (splited[1].equals("intra_registered_exempt")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[5]);
                                } else if (splited[1].equals("inter_unregistered_exempt")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[6]);
                                } else if (splited[1].equals("intra_unregistered_exempt")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[7]);
                                }
                                else if (splited[1].equals("vid")) {

                                    // A voucher link opens OptionsDialogFragment with the v_id
                                    // from the URL and this class's name as "from_class", shown
                                    // under the important-string tag.
                                    FragmentManager fm = getSupportFragmentManager();
                                    OptionsDialogFragment optionsDialog = new OptionsDialogFragment(DisplayGSTR1.this, dh);
                                    Bundle arguments = new Bundle();
                                    arguments.putString("v_id", splited[2]);
                                    arguments.putString("from_class", DisplayGSTR1.class.getName());
                                    optionsDialog.setArguments(arguments);
                                    optionsDialog.show(fm, getString(R.string.important));
                                }

                                // Every action other than "vid" opens the generic page viewer,
                                // including a key that matched none of the eight, which shows
                                // whatever HTML the Singleton already holds.
                                if(!splited[1].equals("vid")) startActivityForResult(viewIntent, 1);
                            }

                            return true;
                        }
                    });
                } else {
                    // In this mode the WebView is left unused and the same HTML is passed to the
                    // helper's browser loader.
                    dh.loadReportInBrowser(true, myHTML, DisplayGSTR1.this, false);
                }
            }
        });
    }
}
