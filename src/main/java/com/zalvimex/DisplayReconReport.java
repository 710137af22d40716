/*
 * Builds and shows a bank reconciliation report for one saved reconciliation, and can also write
 * the same content to a PDF. onCreate reads the reconciliation row and expands its comma-separated
 * cleared and uncleared voucher ids into ReconBean lists through addTransactionToReport, which
 * also adds up the deposit, withdrawal and uncleared totals. It then writes a summary table and
 * the two transaction tables as an HTML string and, when an intent extra asks for it, as iText PDF
 * tables. The HTML goes to an in-app WebView, or to a browser when the isZenfone preference is
 * set, in which case no WebView exists. exportButtonClicked offers PDF (by relaunching this
 * activity with the create_pdf extra), HTML file, printing and sliced image sharing, all working
 * from the myHTML and webView state left by onCreate.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.bankrecon.ReconBean;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DisplayReconReport extends ReportsBaseActivity {

    /**
     * Database helper created in initializeDatabase and closed in onDestroy; every query and date
     * or number helper used here goes through it, so it must be set before the rest of onCreate
     * runs.
     */
    private DataHelper dh;
    /**
     * Locale-aware formatter built in onCreate from the currency and decimal preferences; every
     * amount in the summary and in each ReconBean is formatted with it, so addTransactionToReport
     * must not run before it is set.
     */
    NumberFormat numberFormat;
    /**
     * myHTML holds the complete report markup once onCreate finishes; the browser button, the
     * Zenfone browser view and the HTML export all read this same string. statementDate and
     * reconciledOn stay in SQLite form and go through dateSqliteToNormal wherever they are shown.
     */
    String bankName, reconciledOn, statementDate, decimalFormat = "%.2f", myHTML = null;
    /**
     * The three running totals start at zero for each activity instance and are changed only by
     * addTransactionToReport; the summary rows read them after both id lists have been processed.
     */
    double statementClosingBalance, balanceCompanyBooks, unclearedTotal, depositsTotal = 0, withdrawalsTotal = 0;
    /**
     * Created in onCreate; addTransactionToReport compares its list argument against these
     * references to decide which totals to update.
     */
    List<ReconBean> reconciled, unreconciled;
    /**
     * Stays null when isZenfone is true, so every use of it is guarded by that flag.
     */
    private WebView webView;
    boolean isZenfone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Applying user selected theme
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
        // The theme has to be applied before super.onCreate and setContentView so the inflated
        // views pick it up.
        setTheme(theme);
        super.onCreate(savedInstanceState);
        // Must run before any WebView is created; it makes WebView.draw render the whole page
        // rather than only the visible part, which the image-sharing export needs when it draws
        // the full measured height into a bitmap.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.display_reports_generic);
        //apply correct background color based on theme
        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));

        new FlurryEvent().logEvent(getClass().getSimpleName());
        // Sets dh, which the company-name lookup and every later query in this method depend on.
        initializeDatabase();
        getSupportActionBar().hide();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String noOfDecimal = sp.getString("noOfDecimalPref", "2");
        // For example, a preference of "3" gives "%.3f".
        decimalFormat = "%." + noOfDecimal + "f";
        //get user chosen currency Format from shared preferences
        String currencyFormat = sp.getString("currencyFormatPref", "en_US");
        // The preference is expected in language_country form; "en_US" splits into "en" and "US".
        // A value without an underscore leaves one element, and the second index then throws.
        String currencyFormatArr[] = currencyFormat.split("_");
        Locale locale = new Locale(currencyFormatArr[0], currencyFormatArr[1]);
        //set currency format
        numberFormat = NumberFormat.getNumberInstance(locale);
        // Setting both limits to the same value fixes the number of fraction digits; with the
        // default "2" and en_US, 1234.5 prints as 1,234.50 and 7 as 7.00. A non-numeric preference
        // makes Integer.valueOf throw NumberFormatException.
        numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
        String companyName = dh.get_company_name();
        //get menu from the layout and add the web view
        RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll_reports_main);
        isZenfone = sp.getBoolean("isZenfone", false);
        if (!isZenfone) {
            RelativeLayout.LayoutParams wvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.
                    LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Placing the WebView above the menu bar keeps the report buttons visible below it.
            wvLayoutParams.addRule(RelativeLayout.ABOVE, R.id.report_menu);
            webView = new WebView(this);
            ll.addView(webView, wvLayoutParams);
            //set view to web view for html content
            WebSettings webSettings = webView.getSettings();
            // Pinch zoom is enabled without the on-screen zoom buttons, and overview mode fits the
            // page width to the view when content first loads.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
        } else {
            //on Zenfone devices the report is opened in a browser instead of a web view
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            Button openInBrowser = new Button(this);
            openInBrowser.setText(getString(R.string.open_in_browser));
            ll.addView(openInBrowser, relParams);
            openInBrowser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only after onCreate has finished, so myHTML already holds the full
                    // report by the time the button is pressed.
                    dh.loadReportInBrowser(false, myHTML, DisplayReconReport.this, false);
                }
            });
        }
        // Without extras the id stays null and both flags stay false, so the report is only shown
        // on screen.
        Bundle extras = getIntent().getExtras();
        String recon_id = null;
        boolean isCreatePDF = false, cloudPrint = false;
        if (extras != null) {
            recon_id = extras.getString("recon_id");
            isCreatePDF = extras.getBoolean("create_pdf");
            cloudPrint = extras.getBoolean("cloud_print");
        }
        String contentTemp;
        Cursor cr = dh.getReconDetails(recon_id);
        // All header fields and both id lists are read from the first row only; the two list
        // columns hold voucher ids as comma-separated strings.
        if (cr.moveToFirst()) {
            reconciled = new ArrayList<>();
            unreconciled = new ArrayList<>();
            statementDate = cr.getString(cr.getColumnIndex("statement_date"));
            statementClosingBalance = cr.getDouble(cr.getColumnIndex("cl_bal"));
            reconciledOn = cr.getString(cr.getColumnIndex("reconcile_date"));
            bankName = cr.getString(cr.getColumnIndex("bank_name"));
            String stmtDate = cr.getString(cr.getColumnIndex("statement_date"));
            //get company books balance as on statement date
            balanceCompanyBooks = dh.getOpeningOrClosingBalanceGivenDate(bankName,
                    null, stmtDate, false, true, false);
            //get transactions which are cleared
            contentTemp = cr.getString(cr.getColumnIndex("list_v_id"));
            // An empty column still splits into one empty string, which is passed on as an id like
            // any other.
            String[] itemsList = contentTemp.split(",");
            //get transactions which are NOT cleared
            String conarr = cr.getString(cr.getColumnIndex("list_unreconciled_v_id"));
            String[] itemsListUnreconciled = conarr.split(",");
            //process and add each id's transaction data in cleared transactions list
            for (String anItemsList : itemsList) {
                addTransactionToReport(anItemsList, reconciled);
            }
            //process and add each id's transaction data in UN-Cleared transactions list
            for (String anItemsListUnreconciled : itemsListUnreconciled) {
                addTransactionToReport(anItemsListUnreconciled, unreconciled);
            }
        }
        cr.close();
        Document document = null;
        PdfPTable table = null;
        // document and table stay null when no PDF is requested; each later use of them is inside
        // an isCreatePDF check.
        if (isCreatePDF) {
            document = new Document();
            // The same name is rebuilt after rendering to find this file for printing or the
            // post-export dialog, so the two expressions must stay identical.
            String pdfName = dh.get_company_name() + "_reconciliation_report_" + reconciledOn + ".pdf";
            String exportPath = BKConstants.getBKDirectoryPath("");
            File file = new File(exportPath);
            File newFilePdf = new File(file, pdfName);
            try {
                // On failure the flag is cleared, so the later isCreatePDF-guarded steps,
                // including document.close and the post-export dialog, are skipped, and a toast
                // reports the failure.
                PdfWriter.getInstance(document, new FileOutputStream(newFilePdf));
            } catch (Exception e) {
                e.printStackTrace();
                isCreatePDF = false;
                Toast.makeText(this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
            }
            document.open();
            // Two columns: a label and its amount for each summary line.
            table = new PdfPTable(2);
            table.setWidthPercentage(100f);
        }
        //create object of the class 'createPDF' for getting fonts styles for PDF report
        createPDF cpdf = new createPDF(this);
        if (isCreatePDF) {
            try {
                // The PDF header matches the HTML header built below: company, report title, bank
                // with period end, and reconciliation date.
                document.add(new Paragraph(companyName, cpdf.textCompanyName));
                String s = getString(R.string.recon_report_title);
                document.add(new Paragraph(s, cpdf.textReportName));
                document.add(new Paragraph(bankName + ", " + getString(R.string.period_ending) +
                        " " + dh.dateSqliteToNormal(statementDate), cpdf.textReportName));
                document.add(new Paragraph(getString(R.string.recon_on_tv) + " " + dh.dateSqliteToNormal(reconciledOn), cpdf.textReportName));
                document.add(Chunk.NEWLINE);
                document.add(new Paragraph(getString(R.string.summary), cpdf.textStyleHeading));
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
        // HTML is built alongside the PDF in the same order, so a change to one section usually
        // needs the matching change in the other.
        myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>" +
                "body{font-size:15px;}table,p{font-size:12px;}</style></head><body style=\"font-family:Calibri\">" +
                "<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">" + companyName + "</font><br/>" +
                "<font style=\"font-weight:bold;\">" + getString(R.string.recon_report_title) + "<br/>" + bankName + ", " +
                getString(R.string.period_ending) + " " + dh.dateSqliteToNormal(statementDate) + "<br/>" +
                getString(R.string.recon_on_tv) + " " + dh.dateSqliteToNormal(reconciledOn) + "</font><p><b><u>" + getString(R.string.summary) + "</u></b></p>";
        // &#37; is the HTML entity for the percent sign, so this sets the table width to 100
        // percent without a literal % in the markup.
        myHTML += "<table width=100&#37; cellpadding=3>";
        // The opening balance comes from the helper for this reconciliation id, unlike the other
        // summary values, which were read from the row or summed above.
        double openingBalance = dh.getReconcileOpeningBalanceGivenId(recon_id, bankName);
        myHTML += "<tr><td>" + getString(R.string.statement_begn_balance) + "</td><td align='right'>" + numberFormat.format(openingBalance) + "</td></tr>";
        myHTML += "<tr><td>" + getString(R.string.cheques_payments_cleared) + "</td><td align='right'>" + numberFormat.format(withdrawalsTotal) + "</td></tr>";
        myHTML += "<tr><td>" + getString(R.string.deposits_credits_cleared) + "</td><td align='right'>" + numberFormat.format(depositsTotal) + "</td></tr>";
        myHTML += "<tr><td>" + getString(R.string.statement_ending_balance) + "</td><td align='right'>" + numberFormat.format(statementClosingBalance) + "</td></tr>";
        myHTML += "<tr><td>" + getString(R.string.uncleared_transactions) + " (" + getString(R.string.as_on) + " " + dh.dateSqliteToNormal(statementDate) + ")" +
                "</td><td align='right'>" + numberFormat.format(unclearedTotal) + "</td></tr>";
        // The uncleared total and the book balance are labelled as of the statement date, the same
        // date used to compute balanceCompanyBooks.
        myHTML += "<tr><td>" + getString(R.string.balance_as_per_company_books) + " (" + getString(R.string.as_on) + " " + dh.dateSqliteToNormal(statementDate) + ")" +
                "</td><td align='right'>" + numberFormat.format(balanceCompanyBooks) + "</td></tr>";
        if (isCreatePDF) {
            // Label cells and amount cells pass different style codes to createCell; each pair
            // fills one row of the two-column table.
            table.addCell(cpdf.createCell(getString(R.string.statement_begn_balance), (short) 5));
            table.addCell(cpdf.createCell(numberFormat.format(openingBalance), (short) 6));
            table.addCell(cpdf.createCell(getString(R.string.cheques_payments_cleared), (short) 5));
            table.addCell(cpdf.createCell(numberFormat.format(withdrawalsTotal), (short) 6));
            table.addCell(cpdf.createCell(getString(R.string.deposits_credits_cleared), (short) 5));
            table.addCell(cpdf.createCell(numberFormat.format(depositsTotal), (short) 6));
            table.addCell(cpdf.createCell(getString(R.string.statement_ending_balance), (short) 5));
            table.addCell(cpdf.createCell(numberFormat.format(statementClosingBalance), (short) 6));
            table.addCell(cpdf.createCell(getString(R.string.uncleared_transactions) + " (" + getString(R.string.as_on) + " " + dh.dateSqliteToNormal(statementDate) + ")"
                    , (short) 5));
            table.addCell(cpdf.createCell(numberFormat.format(unclearedTotal), (short) 6));
            table.addCell(cpdf.createCell(getString(R.string.balance_as_per_company_books) + " (" + getString(R.string.as_on) + " " + dh.dateSqliteToNormal(statementDate) + ")"
                    , (short) 5));
            table.addCell(cpdf.createCell(numberFormat.format(balanceCompanyBooks), (short) 6));
        }
        myHTML += "</table>";
        if (isCreatePDF) {
            try {
                // After the summary is added, the variable gets a fresh five-column table, because
                // the same variable is reused for the next section and must not carry rows that
                // were already written.
                document.add(table);
                table = new PdfPTable(5);
                table.setWidthPercentage(100f);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
        //if there are cleared transactions then follow below step
        if (reconciled.size() > 0) {
            if (isCreatePDF) {
                try {
                    document.add(new Paragraph(getString(R.string.cleared_transactions), cpdf.textStyleHeading));
                    document.add(Chunk.NEWLINE);
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
            myHTML += "<p><b><u>" + getString(R.string.cleared_transactions) + "</u></b></p>";
            myHTML += "<table width=100&#37; cellpadding=3>";
            myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>" + getString(R.string.date) +
                    "</td><td>" + getString(R.string.particulars) + "</td><td>" + getString(R.string.v_type) + "</td><td>" + getString(R.string.v_no) + "</td>" +
                    "<td>" + getString(R.string.amount) + "</td></tr>";
            // The five header cells fill exactly one row of the five-column table; each
            // transaction then adds five more.
            if (isCreatePDF) {
                table.addCell(cpdf.createCell(getString(R.string.date), (short) 0));
                table.addCell(cpdf.createCell(getString(R.string.particulars), (short) 0));
                table.addCell(cpdf.createCell(getString(R.string.v_type), (short) 0));
                table.addCell(cpdf.createCell(getString(R.string.v_no), (short) 0));
                table.addCell(cpdf.createCell(getString(R.string.amount), (short) 0));
            }
            //add each cleared transaction data in HTML and PDF documents
            for (ReconBean r : reconciled) {
                // r.debit holds the isPayment flag from addTransactionToReport, which is true when
                // the bank account was on the credit side of the voucher.
                String paymentType = r.debit ? getString(R.string.v_type_payment) : getString(R.string.deposit);
                // The amount is already a formatted string, so it is printed as is and
                // right-aligned.
                myHTML += "<tr><td>" + r.date + "</td><td>" + r.partyName + "</td><td>" + paymentType +
                        "</td><td>" + r.vchNo + "</td><td align='right'>" + r.amount + "</td></tr>";
                if (isCreatePDF) {
                    // Text columns use one style code and the amount column another, the same
                    // split as in the summary table.
                    table.addCell(cpdf.createCell(r.date, (short) 1));
                    table.addCell(cpdf.createCell(r.partyName, (short) 1));
                    table.addCell(cpdf.createCell(paymentType, (short) 1));
                    table.addCell(cpdf.createCell(r.vchNo, (short) 1));
                    table.addCell(cpdf.createCell(r.amount, (short) 2));
                }
            }
            myHTML += "</table>";
            if (isCreatePDF) {
                try {
                    document.add(table);
                    // Another fresh table, so the uncleared section starts with none of the
                    // cleared rows.
                    table = new PdfPTable(5);
                    table.setWidthPercentage(100f);
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
        }
        //if there are Un-Cleared transactions then follow below step
        if (unreconciled.size() > 0) {
            if (isCreatePDF) {
                try {
                    document.add(new Paragraph(getString(R.string.uncleared_transactions), cpdf.textStyleHeading));
                    document.add(Chunk.NEWLINE);
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
            myHTML += "<p><b><u>" + getString(R.string.uncleared_transactions) + "</u></b></p>";
            myHTML += "<table width=100&#37; cellpadding=3>";
            myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>" + getString(R.string.date) +
                    "</td><td>" + getString(R.string.particulars) + "</td><td>" + getString(R.string.v_type) + "</td><td>" + getString(R.string.v_no) + "</td>" +
                    "<td>" + getString(R.string.amount) + "</td></tr>";
            if (isCreatePDF) {
                table.addCell(cpdf.createCell(getString(R.string.date), (short) 0));
                table.addCell(cpdf.createCell(getString(R.string.particulars), (short) 0));
                table.addCell(cpdf.createCell(getString(R.string.v_type), (short) 0));
                table.addCell(cpdf.createCell(getString(R.string.v_no), (short) 0));
                table.addCell(cpdf.createCell(getString(R.string.amount), (short) 0));
            }
            //add each uncleared transactuion data in HTML and PDF documents
            for (ReconBean r : unreconciled) {
                // Same payment-or-deposit choice as in the cleared loop, based on which side of
                // the voucher the bank account was on.
                String statutory = r.debit ? getString(R.string.v_type_payment) : getString(R.string.deposit);
                myHTML += "<tr><td>" + r.date + "</td><td>" + r.partyName + "</td><td>" + statutory +
                        "</td><td>" + r.vchNo + "</td><td align='right'>" + r.amount + "</td></tr>";
                if (isCreatePDF) {
                    table.addCell(cpdf.createCell(r.date, (short) 1));
                    table.addCell(cpdf.createCell(r.partyName, (short) 1));
                    table.addCell(cpdf.createCell(statutory, (short) 1));
                    table.addCell(cpdf.createCell(r.vchNo, (short) 1));
                    table.addCell(cpdf.createCell(r.amount, (short) 2));
                }
            }
            myHTML += "</table>";
            //replace % with its HTML code equivalent
            myHTML = myHTML.replaceAll("%", "&#37;");
            if (isCreatePDF) {
                try {
                    document.add(table);
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
        }
        myHTML += "</body></html>";
        if (isCreatePDF) {
            // Closing the document finishes writing the PDF to the file opened by PdfWriter; the
            // file is complete only after this call.
            document.close();
        }
        //if not zenfone, then show html report in the web view
        if (!isZenfone) {
            // With an empty base URL the HTML is loaded as in-memory content, decoded as UTF-8.
            webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
            // Consuming every long click stops the WebView from starting text selection, so report
            // text cannot be copied.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //disable copy and paste from webview
                    return true;
                }
            });
        } else {
            dh.loadReportInBrowser(true, myHTML, this, isCreatePDF);
        }
        // Built with the same expression as the writer's file name, so the URI and the dialog
        // refer to the PDF just written.
        String pdfName = dh.get_company_name() + "_reconciliation_report_" + reconciledOn + ".pdf";
        String exportPath = BKConstants.getBKDirectoryPath("");
        File file = new File(exportPath);
        File newFilePdf = new File(file, pdfName);
        // Cloud printing hands the PDF to PrintDialogActivity as a content URI;
        // FileProvider.getUriForFile throws IllegalArgumentException if the authority is not a
        // declared provider or the file lies outside its configured paths.
        if (cloudPrint) {
            Toast.makeText(this, newFilePdf.getAbsolutePath() + " " + getString(R.string.created), Toast.LENGTH_LONG).show();
            //share the file through a FileProvider content URI
            Uri uri = FileProvider.getUriForFile(this, "com.zalvimex.provider", newFilePdf);
            Intent printIntent = new Intent(this, PrintDialogActivity.class);
            printIntent.setDataAndType(uri, "application/pdf");
            printIntent.putExtra("title", newFilePdf.getAbsolutePath());
            startActivity(printIntent);
        }
        // After a plain PDF export that is not a print request, the helper shows its post-export
        // dialog for the new file.
        if (!cloudPrint && isCreatePDF)
            dh.postExportReportDialog(newFilePdf, dh.get_company_name() + ": " +
                    getString(R.string.recon_report_title) + " - " + dh.dateSqliteToNormal(reconciledOn), "PDF", DisplayReconReport.this);
        //hide zoom and calendar buttons
        TextView zoomButton = (TextView) findViewById(R.id.bt_report_zoom);
        zoomButton.setVisibility(View.GONE);
        ImageButton exportButton = (ImageButton) findViewById(R.id.bt_report_export);
        ImageButton calButton = (ImageButton) findViewById(R.id.bt_report_calendar);
        calButton.setVisibility(View.GONE);
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing export only asks the base activity to check the external storage write
                // permission; what happens next depends on that check.
                checkForPermissions("android.permission.WRITE_EXTERNAL_STORAGE", DisplayReconReport.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of RESULT_FIRST_USER reloads the report by finishing and restarting with the
        // same intent, so onCreate reads everything again.
        if (resultCode == RESULT_FIRST_USER) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        //close open database objects
        if (dh != null) {
            Log.i("On Destroy", "recon report");
            super.onDestroy();
            // Closes the helper created in initializeDatabase when the activity is destroyed.
            dh.close();
        }
    }

    public void initializeDatabase() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The database name is stored in shared preferences under globalDatabaseName; this
        // activity opens its own helper on that name.
        String dbName = sp.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", dbName);
        dh = new DataHelper(dbName, this);
    }

    /**
     * Check for media availability
     *
     * @return boolean
     */
    private boolean isExternalStorageAvail() {
        // MEDIA_MOUNTED means external storage is present with read and write access; any other
        // state, read-only included, returns false, and the export dialog then shows a failure
        // toast instead.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    //add one recon transaction data to the list
    private void addTransactionToReport(String vtype, List<ReconBean> list) {
        // For one voucher id, each voucher row that involves the bank account becomes one
        // ReconBean holding the counterparty account name, formatted amount, payment flag, voucher
        // date and serial number. All rows share the same id, so the date and voucher number
        // looked up from it are the same for each row.
        String debit, document_no, amount, vdate;
        int vid;
        boolean isPayment;
        // Values are bound as parameters rather than concatenated; the bank name fills both side
        // checks and vtype is the voucher id. ORDER BY rowid keeps rows in insertion order.
        Cursor cur = dh.db.rawQuery("SELECT v_id, date, debit, credit, amount FROM vouchers_all WHERE (debit=? OR credit=?) AND v_id=?" +
                " ORDER BY rowid;", new String[]{bankName, bankName, vtype});
        if (cur.moveToFirst()) {
            do {
                debit = cur.getString(cur.getColumnIndex("debit"));
                // When the bank account is the debit side, money came in, so the credit account is
                // shown as the party and the row counts as a deposit; otherwise the debit account
                // is the party and the row is a payment.
                if (debit.equals(bankName)) {
                    debit = cur.getString(cur.getColumnIndex("credit"));
                    isPayment = false;
                } else {
                    isPayment = true;
                }
                vdate = dh.dateSqliteToNormal(dh.getVoucherDate(vtype));
                vid = cur.getInt(cur.getColumnIndex("v_id"));
                document_no = dh.getSerialVoucherNo(vtype);
                double tempAmount = cur.getDouble(cur.getColumnIndex("amount"));
                // The raw amount stays in tempAmount for the totals; only the formatted text goes
                // into the bean.
                amount = numberFormat.format(tempAmount);
                //calculate total deposits and withdrawals cleared
                if (list == reconciled) {
                    if (isPayment)
                        withdrawalsTotal += tempAmount;
                    else
                        depositsTotal += tempAmount;
                } else if (list == unreconciled) {
                    // Uncleared items are netted, with deposits added and payments subtracted. For
                    // example, an uncleared deposit of 500 and an uncleared payment of 200 leave
                    // unclearedTotal at 300. Cleared items instead go to separate deposit and
                    // withdrawal totals.
                    if (isPayment)
                        unclearedTotal -= tempAmount;
                    else
                        unclearedTotal += tempAmount;
                }
                list.add(new ReconBean(debit, amount, "", isPayment, vdate, document_no, vid, false));
            } while (cur.moveToNext());
        }
        cur.close();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the language preference to the resources after a configuration change that
        // this activity handles itself.
        super.onConfigurationChanged(newConfig);
        //Set locale
        setLocale();
    }

    private void setLocale() {
        //get app language selected by user from the shared preferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String lang = sharedPref.getString("languagePref", "en");
        android.content.res.Configuration config = getResources().getConfiguration();
        // An empty preference leaves the configuration untouched; otherwise the locale becomes
        // both the JVM default and the resources' locale, so a value such as "fr" makes later
        // getString calls return French strings where they exist.
        if (lang.length() > 0) {
            Locale locale;
            locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Override
    public void exportButtonClicked() {
        // The handler tests the position of each item: 0 is PDF, 1 is HTML, 2 is print and 3 is
        // image share.
        final CharSequence[] items = {"PDF", "HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image)};
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle(getString(R.string.export_as));
        pictureDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the HTML branch assigns newFile, and it is read after the branches only
                // when which is 1.
                File newFile = null;
                if (DisplayReconReport.this.isExternalStorageAvail()) {
                    String fileName;
                    String exportPath = BKConstants.getBKDirectoryPath("");
                    File file = new File(exportPath);
                    // The export directory is created if it is missing before any option runs,
                    // since the HTML and image files are written into it.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    if (which == 0) { //PDF
                        // PDF export sets create_pdf and clears cloud_print on the current intent,
                        // then restarts this activity with it, so the new instance's onCreate
                        // writes the PDF and shows the post-export dialog.
                        Intent reconcile = DisplayReconReport.this.getIntent();
                        reconcile.putExtra("create_pdf", true);
                        reconcile.putExtra("cloud_print", false);
                        startActivity(reconcile);
                        finish();
                    } else if (which == 2) {
                        //print the web view
                        if (isZenfone) {
                            Toast.makeText(DisplayReconReport.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                        } else {
                            dh.createWebPrintJob(webView, DisplayReconReport.this);
                        }
                    } else if (which == 1) { //HTML
                        fileName = dh.get_company_name() + "_reconciliation_report_" + reconciledOn + ".html";
                        newFile = new File(file, fileName);
                        FileOutputStream outStream = null;
                        try {
                            outStream = new FileOutputStream(newFile.getAbsolutePath());
                            // String.getBytes uses the platform default charset, which is UTF-8 on
                            // Android and matches the charset declared in the markup's meta tag.
                            outStream.write(myHTML.getBytes());
                            outStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (outStream != null) {
                                try {
                                    outStream.close();
                                } catch (Exception ignored) {
                                }
                            }
                            Toast.makeText(DisplayReconReport.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            // Returning here skips the post-export dialog after a failed write.
                            return;
                        }
                    } else if (which == 3) {
                        //image
                        if (isZenfone) {
                            Toast.makeText(DisplayReconReport.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
                        } else {
                            // Measuring with UNSPECIFIED in both directions lets the WebView
                            // report its full content size rather than its on-screen size, and
                            // layout applies that size so the bitmap below can hold the whole
                            // page.
                            DisplayReconReport.this.webView.measure(
                                    View.MeasureSpec.makeMeasureSpec(0,
                                            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            DisplayReconReport.this.webView.layout(0, 0, DisplayReconReport.this.webView
                                    .getMeasuredWidth(), DisplayReconReport.this.webView.getMeasuredHeight());
                            DisplayReconReport.this.webView.setDrawingCacheEnabled(true);
                            DisplayReconReport.this.webView.buildDrawingCache();
                            Bitmap bitmap = Bitmap.createBitmap(DisplayReconReport.this.webView.getMeasuredWidth(),
                                    DisplayReconReport.this.webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            Paint paint = new Paint();
                            int iHeight = bitmap.getHeight();
                            canvas.drawBitmap(bitmap, 0, iHeight, paint);
                            DisplayReconReport.this.webView.draw(canvas);
                            if (bitmap != null) {
                                try {
                                    ArrayList<Uri> uris = new ArrayList<>();
                                    int imgHeight = bitmap.getHeight();
                                    int imgWidth = bitmap.getWidth();
                                    // The full-page bitmap is cut into horizontal strips of at
                                    // most 750 pixels, and each strip becomes one image file.
                                    int height = 750; //height of each partition
                                    int count;
                                    // Ceiling division: a 1600-pixel page gives 1600 / 750 = 2
                                    // with remainder 100, so count is 3, while an exact 1500-pixel
                                    // page gives 2.
                                    if (imgHeight % height == 0)
                                        count = Math.abs(imgHeight / height);
                                    else
                                        count = Math.abs((imgHeight / height)) + 1;
                                    int start = 0;
                                    for (int i = 0; i < count; i++) {
                                        Bitmap bmp;
                                        // check whether the remaining snippet of bitmap is less than the "height" or not
                                        int bmpHeight = imgHeight - start;
                                        if (bmpHeight < height) {
                                            bmp = Bitmap.createBitmap(bitmap, 0, i * height,
                                                    imgWidth, bmpHeight);
                                        } else
                                            bmp = Bitmap.createBitmap(bitmap, 0, i * height, imgWidth,
                                                    height);
                                        //save each bitmap as separate image file.
                                        dh.saveToJPEG(bmp, "BKImage" + i + ".png");
                                        start = start + height;
                                        // Each strip is recycled once it is saved, and the full
                                        // bitmap is recycled after the loop.
                                        bmp.recycle();
                                        // The share URI is built for the same file name in the
                                        // export directory, through the same provider authority
                                        // used for the PDF.
                                        File imageFile = new File(file, "BKImage" + i + ".png");
                                        Uri uri = FileProvider.getUriForFile(DisplayReconReport.this, "com.zalvimex.provider", imageFile);
                                        uris.add(uri);
                                    }
                                    bitmap.recycle();
                                    Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                                    // All strips are sent in a single ACTION_SEND_MULTIPLE intent,
                                    // with the company name as the subject.
                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    share.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                    share.setType("image/*");
                                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                    startActivity(share);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    //post on Export
                    if (which == 1)
                        dh.postExportReportDialog(newFile, dh.get_company_name() + ": " + getString(R.string.recon_report_title)
                                + " - " + dh.dateSqliteToNormal(reconciledOn), items[which].toString(), DisplayReconReport.this);
                } else {
                    // When external storage is not mounted, none of the four options runs, PDF
                    // included, and only this toast appears.
                    Toast.makeText(DisplayReconReport.this, getString(R.string.extern_storage_not_available) + " " +
                            getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
        AlertDialog pictureDialogObject = pictureDialog.create();
        pictureDialogObject.show();
    }
}
