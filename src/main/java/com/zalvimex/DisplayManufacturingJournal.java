/*
 * Builds an HTML page for one stored voucher and shows it in a WebView created in code. onCreate
 * reads the voucher id extra, sets up number formatting and the buttons, then calls buildHtml,
 * which writes the header from the vouchers table and appends two tables through itemTable. The
 * finished markup is kept in myHTML, so the HTML export writes exactly what is displayed, while
 * PDF and print render the WebView itself. Returning from the settings screen, or from a
 * successful edit, restarts the activity so the page is rebuilt from the database. The DataHelper
 * opened in onCreate is closed in onDestroy.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Shows one manufacturing journal, stock journal or stock adjustment voucher ("voucher_no", its
 * v_id): number, type, date and narration, the source items it consumed (its sales rows) and the
 * items it produced or added (its purchases rows), each with quantity, rate, value and, when
 * warehouses are on, the warehouse. The buttons edit the voucher in ManufacturingJournal, open
 * the view settings, and export the page (PDF, HTML, print).
 */
public class DisplayManufacturingJournal extends ReportsBaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to
     * decide whether the page must be rebuilt.
     */
    private static final int EDIT_VOUCHER = 1, CONFIGURE_SETTINGS = 2;
    private DataHelper dh;
    private WebView webView;
    /**
     * vchId is the voucher's v_id as text, or null when the extra is missing; myHTML is the page
     * last built, reused by the HTML export.
     */
    private String vchId, myHTML;
    private NumberFormat numberFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The theme is applied before super.onCreate so that the views inflated afterwards use it.
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The extra is read as a plain Object and converted with toString, so an int id and a
        // String id both work; without extras vchId stays null.
        Object id = extras == null ? null : extras.get("voucher_no");
        vchId = id == null ? null : id.toString();
        // This has to run before any WebView is created; it lets the whole page, not only its
        // visible part, be drawn for the PDF and print output.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.display_reports_generic);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));
        new FlurryEvent().logEvent(getClass().getSimpleName());
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        dh = new DataHelper(prefs.getString("globalDatabaseName", ""), this);

        // The preference has the form language_country, so en_US becomes Locale("en", "US"); with
        // min and max fraction digits both equal to the decimals preference, 2 prints 1234.5 as
        // 1,234.50 in that locale.
        String[] locale = prefs.getString("currencyFormatPref", "en_US").split("_");
        int decimals = Integer.parseInt(prefs.getString("noOfDecimalPref", "2"));
        numberFormat = NumberFormat.getNumberInstance(new Locale(locale[0], locale[1]));
        numberFormat.setMinimumFractionDigits(decimals);
        numberFormat.setMaximumFractionDigits(decimals);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The WebView fills all the space above the bottom button bar of the shared report layout.
        params.addRule(RelativeLayout.ABOVE, R.id.report_menu);
        webView = new WebView(this);
        ((RelativeLayout) findViewById(R.id.ll_reports_main)).addView(webView, params);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // These controls of the generic report layout have no use on a single-voucher page.
        for (int hidden : new int[]{R.id.bt_report_zoom, R.id.bt_vch_type, R.id.bt_party_list, R.id.bt_report_calendar}) {
            findViewById(hidden).setVisibility(View.GONE);
        }
        // The layout's filter button is reused here as the edit button, with a new icon and
        // description.
        ImageButton btEdit = findViewById(R.id.bt_filter);
        btEdit.setVisibility(View.VISIBLE);
        btEdit.setContentDescription(getString(R.string.edit));
        btEdit.setImageResource(R.drawable.btn_edit);
        btEdit.setOnClickListener(v -> {
            String vType = dh.getVoucherType(vchId);
            // When the edit permission check fails for this voucher's type, nothing is opened.
            if (!UserPermissions.checkUserPermissions("editInv", null, vType, null, this)) return;
            Intent intent = BKConstants.editVoucher(vchId, this, dh);
            // editVoucher can return null, in which case nothing starts; a RESULT_OK back from the
            // editor triggers a rebuild in onActivityResult.
            if (intent != null) startActivityForResult(intent, EDIT_VOUCHER);
        });
        ImageButton btSettings = findViewById(R.id.bt_settings);
        btSettings.setVisibility(View.VISIBLE);
        btSettings.setOnClickListener(v -> {
            Intent settings = new Intent(this, PreferencesReports.class);
            // The class name tells the settings screen which report's options to show.
            settings.putExtra("class_name", DisplayManufacturingJournal.class.toString());
            settings.putExtra("title", getString(R.string.configure));
            startActivityForResult(settings, CONFIGURE_SETTINGS);
        });
        findViewById(R.id.bt_report_export).setOnClickListener(v ->
                checkForPermissions("android.permission.WRITE_EXTERNAL_STORAGE", this));

        // The base URL is empty, so the page relies on no relative resources.
        myHTML = buildHtml();
        webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
    }

    /**
     * Returns the whole page: the company name, then the voucher's type, number, date and
     * non-blank narration when a row with this v_id exists, then the source table from sales
     * priced by sp_per_unit and the produced table from purchases priced by cost_per_unit.
     */
    private String buildHtml() {
        StringBuilder html = new StringBuilder("<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">"
                + "<style>body{font-size:15px;} table,p{font-size:12px;}</style></head><body style=\"font-family:Calibri\">"
                + "<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">")
                .append(dh.get_company_name()).append("</font><br/>");
        // Android's rawQuery rejects a null bind argument, so a null vchId is bound as an empty
        // string instead.
        Cursor v = dh.db.rawQuery("SELECT vch_no, v_type, date, narration FROM vouchers WHERE v_id=?",
                new String[]{vchId == null ? "" : vchId});
        if (v.moveToFirst()) {
            // Columns 0 to 3 follow the select order; when vch_no is null, the v_id is shown as
            // the number.
            html.append("<b>").append(v.getString(1)).append("</b><br/>").append(getString(R.string.v_no)).append(": ")
                    .append(v.getString(0) == null ? vchId : v.getString(0)).append("<br/>").append(getString(R.string.date))
                    .append(": ").append(dh.dateSqliteToNormal(v.getString(2))).append("<br/>");
            // Narration is left out when it is null or only whitespace.
            if (v.getString(3) != null && !v.getString(3).trim().isEmpty()) {
                html.append(getString(R.string.narration)).append(": ").append(v.getString(3)).append("<br/>");
            }
        }
        v.close();
        boolean warehouses = dh.isWarehouse();
        html.append(itemTable(getString(R.string.source_items), "SELECT item, units, sp_per_unit, w_name FROM sales WHERE v_id=?", warehouses));
        html.append(itemTable(getString(R.string.manufactured_item), "SELECT item, units, cost_per_unit, w_name FROM purchases WHERE v_id=?", warehouses));
        // Every percent sign, including those in item names and narration, becomes the entity
        // &#37;, which renders the same but keeps raw percent characters out of the data handed to
        // the WebView.
        return html.append("</body></html>").toString().replaceAll("%", "&#37;");
    }

    /**
     * Renders one table from a query whose columns are item, units, a per-unit rate and w_name, in
     * that order, for the current v_id; with no matching rows it returns an empty string, so
     * neither the title nor the table appears.
     */
    private String itemTable(String title, String sql, boolean warehouses) {
        Cursor c = dh.db.rawQuery(sql, new String[]{vchId == null ? "" : vchId});
        if (c.getCount() == 0) {
            c.close();
            return "";
        }
        StringBuilder table = new StringBuilder("<br/><b>").append(title).append("</b><table width=100% cellpadding=2>")
                .append("<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>")
                .append(getString(R.string.item_name)).append("</td>");
        // The header and each row test the same flag, so the column counts of header, body and
        // total row stay in step.
        if (warehouses) table.append("<td>").append(getString(R.string.warehouse)).append("</td>");
        table.append("<td align='right'>").append(getString(R.string.qty)).append("</td><td align='right'>")
                .append(getString(R.string.rate)).append("</td><td align='right'>").append(getString(R.string.value)).append("</td></tr>");
        double total = 0;
        while (c.moveToNext()) {
            // Value is units times rate, for example 3 units at 12.5 give 37.5, shown as 37.50
            // with two decimals; the total adds these unrounded products, not the formatted
            // figures.
            double value = c.getDouble(1) * c.getDouble(2);
            total += value;
            table.append("<tr><td>").append(c.getString(0)).append("</td>");
            if (warehouses) table.append("<td>").append(c.getString(3) == null ? "" : c.getString(3)).append("</td>");
            // The quantity is followed by the unit symbol that getSymbol returns for the item
            // name.
            table.append("<td align='right'>").append(numberFormat.format(c.getDouble(1))).append(" ").append(dh.getSymbol(c.getString(0)))
                    .append("</td><td align='right'>").append(numberFormat.format(c.getDouble(2))).append("</td><td align='right'>")
                    .append(numberFormat.format(value)).append("</td></tr>");
        }
        c.close();
        // The total label spans item, warehouse when shown, quantity and rate, so colspan is 4 or
        // 3 and the total lands under the Value column.
        table.append("<tr style=\"font-weight:bold\"><td colspan=").append(warehouses ? 4 : 3).append(">").append(getString(R.string.total))
                .append("</td><td align='right'>").append(numberFormat.format(total)).append("</td></tr></table>");
        return table.toString();
    }

    /** Export choices: 0 PDF, 1 HTML, 2 print. */
    @Override
    public void exportButtonClicked() {
        final CharSequence[] items = {"PDF", "HTML", getString(R.string.print_via_google_cloud)};
        new AlertDialog.Builder(this).setTitle(getString(R.string.export_as)).setItems(items, (dialog, item) -> {
            // The export directory is created when it does not exist yet.
            File path = new File(BKConstants.getBKDirectoryPath(""));
            if (!path.exists()) path.mkdirs();
            // The file name comes from the company name and the v_id, so exporting the same
            // voucher again reuses the same name.
            String name = dh.get_company_name() + "_manufacturing_journal_" + vchId;
            String subject = dh.get_company_name() + ": " + getString(R.string.manufacturing_journal);
            if (item == 0) {
                final File pdf = new File(path, name + ".pdf");
                // An earlier PDF of the same name is removed before the print job writes the new
                // one.
                if (pdf.exists()) pdf.delete();
                BKConstants.createWebPrintJob(this, webView, pdf.getAbsolutePath(), () -> {
                    // The callback can arrive after the user has left; no dialog is shown then.
                    if (!isFinishing()) dh.postExportReportDialog(pdf, subject, "PDF", this);
                });
            } else if (item == 2) {
                dh.createWebPrintJob(webView, this);
            } else {
                File file = new File(path, name + ".html");
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // The stored markup, percent entities included, is written rather than
                    // anything read back from the WebView.
                    fos.write(myHTML.getBytes());
                    fos.close();
                    dh.postExportReportDialog(file, subject, "HTML", this);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.export_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings always rebuild the page whatever their result, the editor only on RESULT_OK;
        // finishing and restarting with the same intent reruns onCreate with the same voucher_no.
        if (requestCode == CONFIGURE_SETTINGS || (requestCode == EDIT_VOUCHER && resultCode == RESULT_OK)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database helper opened in onCreate.
        if (dh != null) dh.close();
    }
}
