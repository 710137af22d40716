/*
 * Lists vouchers filtered by account, voucher type, item, bills due today or date range, and
 * handles the results of the activities it launches. fetchTransactions picks one DataHelper cursor
 * for the current offSet and turns its rows into maps on a worker thread, appending them to
 * vchDetails. It then posts back to the UI thread, which binds or refreshes the CustomAdapter over
 * searchResults, advances offSet and starts the next page at once, until a page returns no rows.
 * onActivityResult reloads or restarts the list after vouchers change, shares single or merged
 * PDFs, and prints returned HTML. isFetchTransactionRunning keeps two page loads from overlapping,
 * and only the UI callback clears it.
 */
package com.zalvimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.zalvimex.customdatepicker.CustomDatePicker;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class TransactionsList extends PermissionsBaseActivity implements CustomDatePicker.DatePickerDialogListener {

    ListView myList;
    private int previousTotal = 0;
    private boolean loading = true;

    private String startDate;
    private String endDate;
    String voucherType;
    String accountName;
    String itemName;// this is for displaying a list of the transactions for any item
    /**
     * When true, the recurring transaction list replaces whatever cursor the other filters chose.
     */
    private boolean recurringVoucher = false;
    /**
     * A value other than null or the localized "all" string sends voucher-type lookups to the
     * invoice-type query.
     */
    String invoiceType = null;
    /**
     * Holds every row built so far across all pages, in cursor order; the worker thread appends to
     * it and the UI thread copies from it.
     */
    ArrayList<HashMap<String, Object>> vchDetails;
    /**
     * Backing list handed to the adapter; rebuilt from vchDetails on the first page and refilled
     * on later pages unless a search is active.
     */
    ArrayList<HashMap<String, Object>> searchResults;
    CustomAdapter adapter;

    /**
     * Selects the due-bills query, which takes the voucher type from the launching intent's
     * "vch_type" extra.
     */
    boolean dueToday;

    /**
     * Cursor for the page being loaded; nulled at the start of each fetch and closed by the worker
     * after its rows are read.
     */
    Cursor vchDetailsStmt;
    /**
     * Switches request 4 from sharing one PDF to collecting PDFs until the stored set of pending
     * voucher ids is empty.
     */
    boolean bulkPrintMode = false;
    public DataHelper dh;

    NumberFormat numberFormat;
    NumberFormat nfQty;

    private short vchSubType;
    private ViewGroup headerView;
    private ProgressBar progressBar;

    ProgressDialog pDialog2;

    private View footerView;
    /**
     * When true, the footer view is removed before the first page is rebound.
     */
    private boolean viewAllTransactionType = false;
    /**
     * Sum of cursor row counts of all loaded pages, including rows the visibility filters dropped,
     * so paging follows database rows rather than displayed rows.
     */
    private int totalVoucherCount = 0;
    /**
     * Row offset passed to every DataHelper query, always recomputed as totalVoucherCount +
     * newAddedItem after a page.
     */
    private int offSet = 0;
    private int newAddedItem = 0;
    /**
     * While true, later pages still grow vchDetails but are not copied into searchResults, so the
     * filtered list on screen is left alone.
     */
    private boolean isSearching = false;
    /**
     * Paths of the per-voucher PDFs returned in bulk print mode, in arrival order, gathered before
     * concatenatePdfs runs.
     */
    List<String> listOfFiles;
    private boolean isFetchTransactionRunning = false;
    private boolean isWhatsAppShareManuall = false;
    /**
     * Row count of the current page's cursor, or 0 when no query applied; zero ends the chain of
     * page loads.
     */
    int vchCount;

    /**
     * Parsed with Integer.valueOf for every row; a non-numeric value throws inside the worker,
     * which ends that page's loop.
     */
    String noOfDecimal = "2";
    /**
     * When false, every row passes the visibility checks in fetchTransactions.
     */
    boolean isUserBkWebLogined = false;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    createVoucher();
                    break;
                case 2:
                    editVoucher();
                    break;
                case 3:
                    createVoucher();
                    break;

                case 21:
                    BKConstants.shareOnWhatApp(this, dh, data, isWhatsAppShareManuall, () -> {});
                    break;

                case 4:
                    // The returned path is passed straight to new File in both branches, so this
                    // request relies on the "file_path" extra being present.
                    String filename = data.getStringExtra("file_path");
                    if(!bulkPrintMode) {
                        Toast.makeText(TransactionsList.this, getString(R.string.export_pdf_success), Toast.LENGTH_LONG).show();
                        String custMail = data.getStringExtra("party_email");
                        String msgBody = data.getStringExtra("msgBody");
                        // The recipient is added only when "party_email" matches the platform
                        // email pattern; otherwise the chooser opens with no address filled in.
                        String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
                        Pattern pattern = Pattern.compile(emailPattern);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        if (custMail != null && pattern.matcher(custMail).matches()) {
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{custMail});
                        }
                        intent.setType("application/pdf");
                        if (msgBody != null) {
                            // The message body arrives as HTML and is converted to styled text
                            // before it is placed in the share intent.
                            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msgBody));
                        }
                        // FileProvider throws IllegalArgumentException when the file lies outside
                        // the paths configured for this authority, and that is not caught here.
                        Uri uriToFile = FileProvider.getUriForFile(TransactionsList.this, "com.zalvimex.provider", new File(filename));
                        intent.putExtra(Intent.EXTRA_STREAM, uriToFile);
                        try {
                            startActivity(Intent.createChooser(intent, "Send via"));
                        } catch (ActivityNotFoundException exception) {
                            Toast.makeText(TransactionsList.this, "No package found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The "BulkPrint" preference set holds the voucher ids still waiting for a
                        // PDF; each returned PDF removes its own "v_id" and records its file.
                        SharedPreferences sharedPref = getSharedPreferences("BulkPrint", 0);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        Set<String> set = sharedPref.getStringSet("BulkPrint", null);
                        // With a null or empty set, the returned file is neither recorded nor
                        // merged.
                        if(set!=null && set.size()>0){
                            set.remove(data.getStringExtra("v_id"));
                            editor.putStringSet("BulkPrint", set);
                            editor.apply();
                            listOfFiles.add(filename);

                            // The last pending id has just been removed, so every collected file
                            // is present and the merge can run.
                            if (set.size()==0){
                                if (pDialog2!=null && pDialog2.isShowing())
                                    pDialog2.dismiss();
                                bulkPrintMode = false;
                                // The merged file is named after the company and the transactions
                                // label; an older copy is deleted first so the merge starts from
                                // no file.
                                File filePath = new File(BKConstants.getExportPath(""), dh.get_company_name() + "_" + getString(R.string.tab_transactions)+".pdf");
                                if (filePath.exists()) {
                                    filePath.delete();
                                }
                                try {
                                    concatenatePdfs(filePath);
                                    Toast.makeText(TransactionsList.this, getString(R.string.export_pdf_success), Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("application/pdf");
                                    Uri uriToFile = FileProvider.getUriForFile(TransactionsList.this, "com.zalvimex.provider", filePath);
                                    intent.putExtra(Intent.EXTRA_STREAM, uriToFile);
                                    startActivity(Intent.createChooser(intent, "Send via"));
                                    clearBulkDeleteMode();
                                } catch (Exception e) {
                                    Toast.makeText(TransactionsList.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    break;
                case 5:
                    String stringWebData = data.getStringExtra("html_string");
                    WebView webView = BKConstants.createWebView(this);
                    // The asset base URL lets relative references in the returned HTML resolve to
                    // the app's bundled assets before the view goes to createWebPrintJob.
                    webView.loadDataWithBaseURL("file:///android_asset/", stringWebData, "text/html", "UTF-8", null);
                    dh.createWebPrintJob(webView, TransactionsList.this);
                    break;
                case 7: {
                    // Online restarts the whole activity; offline breaks out of this block without
                    // break and falls through into request 8, reloading in place.
                    if (Singleton.INSTANCE.isOnline(this)) {
                        restartActivity();
                        break;
                    }
                    // offline: handled like request 8
                }
                case 8: {
                    // Only the sales order and "PO" lists are reloaded here; for other voucher
                    // types this request does nothing.
                    if (voucherType != null) {
                        if (voucherType.equals(getString(R.string.sales_order)) || voucherType.equals("PO")) {
                            // Paging counters and rows are reset so fetchTransactions starts again
                            // at offset 0 and rebuilds the adapter.
                            previousTotal = 0;
                            offSet = totalVoucherCount = 0;
                            vchDetails.clear();
                            fetchTransactions();
                        }
                    }
                    break;
                }
                default:
                    restartActivity();
                    break;
            }
        }
    }

    /**
     * Loads one page at the current offSet and, through the UI callback, chains the following
     * pages until one comes back empty.
     */
    private void fetchTransactions() {
        // A call made while a page is still loading is dropped, not queued.
        if (isFetchTransactionRunning)
            return;
        isFetchTransactionRunning = true;
        SharedPreferences sharedPreferences = Singleton.INSTANCE.getSharedPreferences(this);
        // The stored user name is later compared with each row's operator name or remarks to hide
        // other users' vouchers.
        String tempName = sharedPreferences.getString("userNamePref", null);
        vchDetailsStmt = null;
        // Filters take precedence in this order: account, voucher type, item, due today, then
        // plain date range.
        if (accountName != null) {
            String accType = dh.getAccountType(accountName);
            // Accounts in the duties and taxes group are looked up through the tax scheme query
            // instead of the combined voucher table.
            if (accType.equals(getString(R.string.group_duties_taxes))) {
                vchDetailsStmt = dh.getDetailsFromVouchersGivenTaxSchemeNameAndDateRange(accountName, startDate, endDate, offSet);
            } else {
                vchDetailsStmt = dh.getDetailsFromCombinedVoucherTableGivenAccountNameAndDateRange(accountName, startDate, endDate, offSet);
            }
        } else if (voucherType != null) {
            if (voucherType.equals(getString(R.string.sales_order)) || voucherType.equals("PO")) {
                vchDetailsStmt = dh.getAllPurchaseSalesOrderForDateRange(voucherType, startDate, endDate, offSet);
            } else if (invoiceType != null && (invoiceType == null || !invoiceType.equals(getString(R.string.all)))) {
                if (invoiceType != null) {
                    vchDetailsStmt = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType(voucherType, startDate, endDate, invoiceType, offSet);
                }
            } else {
                vchDetailsStmt = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRange(voucherType, startDate, endDate, vchSubType, offSet);
            }

        } else if (itemName != null) {
            vchDetailsStmt = dh.getDetailsFromVouchersGivenItemNameAndDateRange(itemName, startDate, endDate, offSet);
        } else if (dueToday) {
            vchDetailsStmt = dh.getDueBillsToday(getIntent().getExtras().getString("vch_type"), offSet);
        } else {
            vchDetailsStmt = dh.getDetailsFromVouchersGivenDateRange(startDate, endDate, offSet);
        }
        // Checked after the other filters, so a recurring list always wins over them.
        if (recurringVoucher) {
            vchDetailsStmt = dh.getRecurringTransactionList(offSet);
        }
        vchCount = 0;
        // vchCount is taken here on the calling thread, before the worker moves the cursor.
        if (vchDetailsStmt != null) {
            vchCount = vchDetailsStmt.getCount();
        }
        // The spinner appears only for the first page, so later pages load without blocking the
        // visible list.
        if (offSet == 0)
            progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                try {
                    boolean isAccountingApp = Singleton.INSTANCE.isAccountingApplication(TransactionsList.this);
                    if (vchDetailsStmt != null && vchDetailsStmt.moveToFirst()) {
                        String vchNarration, vchNoSerial, drAccount, crAccount, vchDate, vchType, refNo, eInvoiceIrn, remarks;
                        int vchNo, invoiceType, status, natureOfTransaction;
                        double vchAmount, redeemedPoints, currencyExchangeRate;
                        do { // Loop though the rows of the cursor
                            // Sales order and "PO" cursors have an "aname" party column and a
                            // "status" column instead of debit and credit accounts, so they are
                            // read separately.
                            if (voucherType != null && (voucherType.equals(getString(R.string.sales_order)) || voucherType.equals("PO"))) {
                                vchDate = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("date"));
                                drAccount = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("aname"));
                                vchNo = vchDetailsStmt.getInt(vchDetailsStmt.getColumnIndex("v_id"));
                                vchAmount = vchDetailsStmt.getDouble(vchDetailsStmt.getColumnIndex("amount"));
                                vchNarration = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("narration"));
                                vchNoSerial = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("vch_no"));
                                vchType = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("v_type"));
                                status = vchDetailsStmt.getInt(vchDetailsStmt.getColumnIndex("status"));
                                String opName = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("operator_name"));
                                // When logged in, a row shows only if its party passes
                                // shouldShowVoucher and either the permission allows other users'
                                // reports, either name is blank, or the names match.
                                if (!isUserBkWebLogined || (BKConstants.shouldShowVoucher(dh, isUserBkWebLogined, drAccount) && (UserPermissions.allowUserToSeeOtherUsersReport || BKConstants.isNullOrBlank(tempName) || BKConstants.isNullOrBlank(opName) || tempName.equals(opName)))) {
                                    String groupName = dh.getAccountType(drAccount);
                                    // Keeps a "PO" only with a creditors party and a sales order
                                    // only with a debtors party; other combinations are skipped.
                                    if ((vchType.equals("PO") && groupName.equals(getString(R.string.group_creaditors))) || (vchType.equals(getString(R.string.sales_order)) && groupName.equals(getString(R.string.group_debtors)))) {
                                        HashMap<String, Object> item = new HashMap<>();
                                        item.put("vchNo", vchNo);
                                        item.put("vchNoSerial", vchNoSerial);
                                        item.put("drAccount", drAccount);
                                        item.put("crAccount", "");

                                        item.put("vchDate", dh.dateSqliteToNormal(vchDate));

                                        item.put("vchAmount", numberFormat.format(vchAmount));
                                        item.put("invDetails", "");
                                        item.put("vchType", vchType);
                                        item.put("invoiceType", 0);
                                        item.put("refNo", "");
                                        item.put("natureOfTransaction", 0);
                                        item.put("selected", false);
                                        item.put("status", status);

                                        // Only the first ordered item is summarised as "item:
                                        // quantity symbol X rate", with "....." and the "more"
                                        // label appended when the order has more than one item.
                                        Cursor poSoItemsStmt = dh.getDetailsFromPoSoItemTable(vchNo);
                                        if (poSoItemsStmt.moveToFirst()) {
                                            String item1 = poSoItemsStmt.getString(poSoItemsStmt.getColumnIndex("item"));
                                            double units = poSoItemsStmt.getDouble(poSoItemsStmt.getColumnIndex("units"));
                                            double ratePerUnit = poSoItemsStmt.getDouble(poSoItemsStmt.getColumnIndex("rate_per_unit"));
                                            String symbol;
                                            // Services and stock items take their unit symbol from
                                            // different lookups.
                                            if (dh.itemIsService(item1)) {
                                                symbol = dh.getServiceSymbol(item1);
                                            } else {
                                                symbol = dh.getSymbol(item1);
                                            }
                                            if (poSoItemsStmt.getCount() > 1) {
                                                item.put("invDetails", item1 + ": " + nfQty.format(units) + " " + symbol + " X " + numberFormat.format(ratePerUnit) + "....." + getString(R.string.more));
                                            } else {
                                                item.put("invDetails", item1 + ": " + nfQty.format(units) + " " + symbol + " X " + numberFormat.format(ratePerUnit));
                                            }
                                        }
                                        poSoItemsStmt.close();

                                        if (vchNarration != null) {
                                            item.put("vchNarration", vchNarration);
                                        } else {
                                            item.put("vchNarration", "");
                                        }
                                        // Blank values keep the same keys as regular rows, so the
                                        // adapter can read either kind of map.
                                        item.put("e_invoice_signed_invoice", "");
                                        item.put("vehicle_number", "");
                                        item.put("ecom_gstin", "");
                                        vchDetails.add(item);
                                    }
                                }
                            } else {
                                vchDate = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("date"));
                                drAccount = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("debit"));
                                crAccount = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("credit"));
                                vchNo = vchDetailsStmt.getInt(vchDetailsStmt.getColumnIndex("v_id"));
                                vchAmount = vchDetailsStmt.getDouble(vchDetailsStmt.getColumnIndex("amount"));
                                vchType = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("v_type"));
                                vchNarration = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("narration"));
                                vchNoSerial = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("vch_no"));
                                refNo = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("ref_no"));
                                natureOfTransaction = vchDetailsStmt.getInt(vchDetailsStmt.getColumnIndex("nature_of_transaction"));
                                invoiceType = vchDetailsStmt.getInt(vchDetailsStmt.getColumnIndex("invoice_type"));
                                eInvoiceIrn = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("e_invoice_irn"));
                                redeemedPoints = vchDetailsStmt.getDouble(vchDetailsStmt.getColumnIndex("redeemed_points"));
                                currencyExchangeRate = vchDetailsStmt.getDouble(vchDetailsStmt.getColumnIndex("currency_exchange_rate"));
                                String eInvoiceSignedInvoice = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("e_invoice_signed_invoice"));
                                String vehicleNumber = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("vehicle_number"));
                                remarks = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("remarks"));

                                String eComGSTIN = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("ecom_gstin"));

                                // Manufacturing, stock adjustment and stock journal vouchers skip
                                // the account checks but still pass the user check, which compares
                                // against the "remarks" column.
                                if (!isUserBkWebLogined || (vchType.equals(getString(R.string.manufacturing)) || vchType.equals(getString(R.string.stock_adjustment)) || vchType.equals(getString(R.string.stock_journal)) || (BKConstants.shouldShowVoucher(dh, isUserBkWebLogined, drAccount) && BKConstants.shouldShowVoucher(dh, isUserBkWebLogined, crAccount))) && (UserPermissions.allowUserToSeeOtherUsersReport || BKConstants.isNullOrBlank(tempName) || BKConstants.isNullOrBlank(remarks) || tempName.equals(remarks))) {

                                    // Falls back to "$" when no currency symbol preference is
                                    // stored.
                                    String currencySymbol = Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).getString("currencySymbolPref", "$");
                                    int noOfDecimalpref = Integer.valueOf(noOfDecimal);

                                    String invSummary = "";
                                    // Only sales vouchers whose debit account is in the cash or
                                    // bank group get a summary, built as detail1 + ", " + detail2;
                                    // an empty detail1 gives an empty summary.
                                    if (vchType.equals(getString(R.string.v_type_sales))) {
                                        String groupType = dh.getAccountType(drAccount);
                                        if (groupType != null && (groupType.equals(getString(R.string.group_cash)) || groupType.equals(getString(R.string.group_bank)))) {
                                            invSummary = vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("detail1"));
                                            if (invSummary != null && invSummary.length() > 0) {
                                                invSummary += ", " + vchDetailsStmt.getString(vchDetailsStmt.getColumnIndex("detail2"));
                                            } else {
                                                invSummary = "";
                                            }
                                        }
                                    }

                                    // populateTransactionRow builds the same kind of map from the
                                    // row values plus the currency symbol, decimal count and app
                                    // type.
                                    HashMap<String, Object> item = populateTransactionRow(vchNo, drAccount, crAccount, vchDate, vchAmount, vchNarration, vchNoSerial, vchType, invSummary, refNo, natureOfTransaction, isAccountingApp, invoiceType, eInvoiceIrn, redeemedPoints, currencySymbol, noOfDecimalpref, currencyExchangeRate, eInvoiceSignedInvoice, vehicleNumber, eComGSTIN);
                                    vchDetails.add(item);
                                }
                            }
                        } while (vchDetailsStmt.moveToNext()); // Move to next row
                    }
                    if (vchDetailsStmt != null) {
                        vchDetailsStmt.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                runOnUiThread(() -> {
                    // Skipped when the activity is finishing, which also leaves
                    // isFetchTransactionRunning set and stops further loads.
                    if (!isFinishing()) {
                        progressBar.setVisibility(View.GONE);
                        if (offSet == 0) {
                            // The adapter receives a copy, so later additions to vchDetails reach
                            // the screen only through the refill below.
                            searchResults = new ArrayList<>(vchDetails);
                            adapter = new CustomAdapter(TransactionsList.this, R.layout.transactions_row, searchResults);
                            // The header is detached before showHeader runs and the new adapter is
                            // set.
                            myList.removeHeaderView(headerView);
                            if (viewAllTransactionType)
                                myList.removeFooterView(footerView);
                            showHeader();
                            myList.setAdapter(adapter);
                        } else {
                            if (adapter != null && !isSearching) {
                                searchResults.clear();
                                searchResults.addAll(vchDetails);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Example: pages of 20, 20 and 5 rows with newAddedItem 0 move offSet to
                        // 20, 40 and 45; with newAddedItem 2 the first page leaves offSet at 22.
                        totalVoucherCount += vchCount;
                        offSet = totalVoucherCount + newAddedItem;
                        isFetchTransactionRunning = false;
                    }
                    // keep loading the next page until a fetch returns no rows
                    if (!isFinishing() && vchCount != 0) {
                        fetchTransactions();
                        loading = true;
                    }
                });
            }
        }).start();
    }

}
