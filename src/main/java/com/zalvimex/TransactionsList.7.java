/*
 * Shows a list of vouchers under a header built once from the current filter fields: a date-range
 * label, a filter button, and, when an account name is set, contact actions and an outstanding
 * balance. Sales or purchase lists can also show pie and line charts. The filter button packs the
 * same fields into a bottom sheet. The search box refills searchResults from vchDetails by
 * matching five text fields and then refreshes the adapter. In bulk mode the menu swaps in delete
 * and share; share resets listOfFiles and a "BulkPrint" preference set before printing, and
 * concatenatePdfs merges the listed PDFs page by page into one file.
 */
package com.zalvimex;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.ImageViewCompat;

import com.zalvimex.charts.CustomXAxisValueFormatter;
import com.zalvimex.charts.CustomYAxisValueFormatter;
import com.zalvimex.charts.DataSource;
import com.zalvimex.charts.MyMarkerView;
import com.zalvimex.customdatepicker.CustomDatePicker;
import com.zalvimex.dialogs.TransactionFilterBottomSheetDialog;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.PermissionManager;
import com.zalvimex.model.Settings2Model;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Activity holding the voucher list and its header; fields below are shared state read by header
 * building, the filter sheet, search and the bulk actions.
 */
public class TransactionsList extends PermissionsBaseActivity implements CustomDatePicker.DatePickerDialogListener{
    /*
     * Take Transactions list into arrayList and View them in a ListView
     * Send User to Add new transaction option
     * */
    public DataHelper dh;
    /**
     * Formats the outstanding balance and the Y-axis values, so it must be set before showHeader
     * runs.
     */
    NumberFormat numberFormat;
    /**
     * A non-null accountName switches the header into customer mode; a null voucherType turns off
     * the charts, and the bulk-mode menu checks treat it as an ordinary voucher type.
     */
    String accountName, voucherType;
    private String startDate, endDate;
    /**
     * Date bound for the outstanding balance, kept apart from endDate, which only drives the label
     * and charts.
     */
    String endDateForBalance;
    /**
     * Parallel arrays handed unchanged to the filter sheet.
     */
    String[] entries, entryValues;
    /**
     * Stays null unless set elsewhere; it goes to both the filter sheet and the pie data.
     */
    String invoiceType = null;
    TransactionFilterBottomSheetDialog transactionFilterBottomSheetDialog;
    /*These Variables passing as a bundle to TransactionFilterBottomSheetDialog*/
    private String selectedDateRange;
    /**
     * Sent to the filter sheet under "voucher_type_subtype".
     */
    private short vchSubType;

    /**
     * Not enough alone to show charts; showHeader also requires a sales or purchase voucher type.
     */
    private boolean showGraph = false;
    /**
     * Formatted text set by setHeaderValue and reused by the SMS and WhatsApp handlers; it stays
     * null if setHeaderValue never computes it.
     */
    private String outstandingBalance;
    /**
     * Looked up in showHeader only for creditor or debtor accounts; setHeaderValue writes them
     * only under the same account-type test, so they are set whenever they are written.
     */
    private TextView tvUnpaid, tvOutstandingAmt;
    /**
     * Added only when viewAllTransactionType is true.
     */
    private View footerView;
    /**
     * Decides whether the filter dot in the header is shown.
     */
    private boolean isFilterApplied = false;

    /*######################  Bulk Delete  ##################*/
    boolean bulkDeleteMode = false;
    /**
     * Set to true when the share action starts bulk printing.
     */
    boolean bulkPrintMode = false;
    /**
     * Created and shown only when the storage permission check passes.
     */
    ProgressDialog pDialog2;
    /**
     * PDF paths merged by concatenatePdfs in list order; cleared at the start of each share.
     */
    List<String> listOfFiles;

    private ViewGroup headerView;
    private TextView tvHeaderVoucherDate;
    ListView myList;
    /**
     * A count of 0 makes showEmptyView show the empty-state view.
     */
    int vchCount;
    CustomAdapter adapter;
    /**
     * vchDetails is the full list and searchResults the filtered view; search rebuilds
     * searchResults from vchDetails.
     */
    ArrayList<HashMap<String, Object>> vchDetails, searchResults;
    private RelativeLayout emptyView;
    /**
     * Passed to the filter sheet as "selected_fin_yr_idx".
     */
    int selectedFinYrIdx;
    private boolean viewAllTransactionType = false;
    /**
     * Along with UserPermissions.accountsView, gates the outstanding balance; it also gates the
     * bulk delete menu item.
     */
    boolean isAdmin;
    SearchView searchView; //Used for searching transaction
    /**
     * True while the search query is non-empty.
     */
    private boolean isSearching = false;

    /**
     * Writes the date range, then the balance and unpaid count for a creditor or debtor account
     * the user may view. It relies on showHeader having already looked up the header views.
     */
    private void setHeaderValue() {
        tvHeaderVoucherDate.setText((dh.dateSqliteToddMMMyyFormat(startDate)) + " - " + (dh.dateSqliteToddMMMyyFormat(endDate)));
        /*Set Header, Outstanding Amount*/

        if (accountName != null) {
            if (isAdmin || UserPermissions.accountsView) {
                // The account type is compared with string resources, so the creditor and debtor
                // groups are matched by their localized names.
                String accType = dh.getAccountType(accountName);
                if (accType.equals(getString(R.string.group_creaditors)) || accType.equals(getString(R.string.group_debtors))) {

                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // Falls back to "$" when the currency preference was never saved.
                    String currencySymbol = sharedPref.getString("currencySymbolPref", "$");

                    // The balance is taken at endDateForBalance, not endDate, and the formatted
                    // text is kept in outstandingBalance for the message handlers.
                    outstandingBalance = (numberFormat.format(dh.getOpeningOrClosingBalanceGivenDate(accountName, null, endDateForBalance, false, true, false)));
                    tvOutstandingAmt.setText(currencySymbol + " " + outstandingBalance);
                    // Appending "" turns the count into text, so setText takes the string overload
                    // and not the resource-id one.
                    tvUnpaid.setText(dh.getUnpaidCountOfCustomer(accountName) + "");
                }
            }
        }
    }

    /* ###############################################################
     ############## Filter Transactions ##############
     */
    private void openFilterDialog() {
        Bundle bundle = new Bundle();
        bundle.putStringArray("bundle_entries", entries);
        bundle.putStringArray("bundle_entryValues", entryValues);
        bundle.putString("voucher_type", voucherType);
        bundle.putShort("voucher_type_subtype", vchSubType);
        bundle.putString("start_date", startDate);
        bundle.putString("end_date", endDate);
        bundle.putInt("selected_fin_yr_idx", selectedFinYrIdx);
        bundle.putBoolean("view_all_transaction", viewAllTransactionType);
        bundle.putString("selected_date_range", selectedDateRange);
        bundle.putString("invoice_type", invoiceType);
        bundle.putBoolean("show_graph", showGraph);
        transactionFilterBottomSheetDialog = TransactionFilterBottomSheetDialog.Companion.newInstance(bundle, dh);
        transactionFilterBottomSheetDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Inflates and wires the list header once. The order matters: views are looked up first,
     * setHeaderValue fills them, the charts are set up, the header is attached, and showEmptyView
     * runs last because emptyView lives inside the header.
     */
    private void showHeader() {
        /*Header View*/
        headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.header_view, myList, false);
        tvHeaderVoucherDate = headerView.findViewById(R.id.tv_voucher_date);
        /*For Filter*/
        RelativeLayout rlVoucherDate = headerView.findViewById(R.id.rlVoucherDate);
        AppCompatImageButton ib_filter = headerView.findViewById(R.id.btn_filter);
        AppCompatImageView imgFilterDot = headerView.findViewById(R.id.imgFilterDot);
        ib_filter.setColorFilter(BKConstants.getColorCode(this));

        emptyView = headerView.findViewById(R.id.empty_view);

        tvHeaderVoucherDate.setTextColor(BKConstants.getColorCode(this));

        // The dot is shown and tinted only when a filter is applied; otherwise it keeps its layout
        // default.
        if (isFilterApplied) {
            imgFilterDot.setVisibility(View.VISIBLE);
            imgFilterDot.setBackgroundTintList(ColorStateList.valueOf(BKConstants.getColorCode(this)));
        }

        ib_filter.setOnClickListener(view -> openFilterDialog());

        // Tapping the date row acts exactly like the filter button.
        rlVoucherDate.setOnClickListener(view -> ib_filter.performClick());
        // The customer section is built only when the list is opened for an account.
        if (accountName != null) {
            /*Header, Customer View*/
            LinearLayout linear_customer_view = headerView.findViewById(R.id.linear_customer_view);
            BKConstants.changeBackgroundColor(this, linear_customer_view);
            linear_customer_view.setVisibility(View.VISIBLE);

            LinearLayout linear_call = headerView.findViewById(R.id.linear_call);
            LinearLayout linear_message = headerView.findViewById(R.id.linear_message);
            LinearLayout linear_whatsApp = headerView.findViewById(R.id.linear_whatsApp);
            ImageView img_call = headerView.findViewById(R.id.img_call);
            ImageView img_msg = headerView.findViewById(R.id.img_msg);
            ImageView img_account_ledger = headerView.findViewById(R.id.img_ledger);
            ImageView img_whatsapp = headerView.findViewById(R.id.img_whatsapp);

            String accType = dh.getAccountType(accountName);
            // Creditors and debtors get white-tinted call, SMS, ledger and WhatsApp actions; any
            // other account type hides the outstanding block but still gets the ledger link.
            if (accType.equals(getString(R.string.group_creaditors)) || accType.equals(getString(R.string.group_debtors))) {
                ImageViewCompat.setImageTintList(img_call, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white_color)));
                ImageViewCompat.setImageTintList(img_msg, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white_color)));
                ImageViewCompat.setImageTintList(img_account_ledger, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white_color)));
                ImageViewCompat.setImageTintList(img_whatsapp, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white_color)));

                tvOutstandingAmt = headerView.findViewById(R.id.tv_outstanding_amt);
                tvUnpaid = headerView.findViewById(R.id.tv_unpaid);

                /*Call the Customer*/
                linear_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On devices without telephony the tap does nothing.
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                            BKConstants.callAccount(TransactionsList.this, accountName, dh);
                        }
                    }
                });

                /*Send Message to Customer*/
                linear_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the outstandingBalance last set by setHeaderValue, with the
                        // account's phone, country and the company name.
                        BKConstants.sendOutstandingMsg(TransactionsList.this, accountName, outstandingBalance, dh.getAccountPhoneNumber(accountName), dh.get_company_name(), dh.getAccountCountry(accountName));
                    }
                });

                /*Send Message to Customer via WhatsApp*/
                linear_whatsApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phoneNumber = dh.getAccountPhoneNumber(accountName);
                        String countryCode = dh.getAccountCountry(accountName);
                        String jidNumber = BKConstants.getFormattedMobileNumber(TransactionsList.this, phoneNumber, countryCode);
                        // An empty formatted number skips WhatsApp and shows the call_sms_note
                        // toast.
                        if (!jidNumber.equals("")) {
                            String messageWp = BKConstants.generateOutstandingMessage(TransactionsList.this, accountName, outstandingBalance, dh.get_company_name());
                            // Uri.encode escapes spaces, "&" and "?" in the message, so the whole
                            // text stays in the single "text" parameter.
                            String url = "https://wa.me/" + jidNumber + "?text=" + Uri.encode(messageWp);
                            Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            boolean waInstalled = BKConstants.appInstalledOrNot(TransactionsList.this, "com.whatsapp");
                            boolean wa4bInstalled = BKConstants.appInstalledOrNot(TransactionsList.this, "com.whatsapp.w4b");
                            /*When both Apps installed then which App would open*/
                            if (waInstalled && wa4bInstalled) {
                                SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(TransactionsList.this);
                                String whatsAppPackage = sharedPref.getString("whatsAppSharePref", "1");

                                if (whatsAppPackage.equals("1"))
                                    i1.setPackage("com.whatsapp");
                                else
                                    i1.setPackage("com.whatsapp.w4b");
                            }
                            try {
                                startActivity(i1);
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                Toast.makeText(TransactionsList.this, "WhatsApp is not available to handle this action", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(TransactionsList.this, getString(R.string.call_sms_note), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                headerView.findViewById(R.id.linear_outstanding).setVisibility(View.GONE);
            }

            /*View Account Statement*/
            LinearLayout linear_ledger = headerView.findViewById(R.id.linear_ledger);
            linear_ledger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewAccountStatement();
                }
            });
        }
        // Runs after tvOutstandingAmt and tvUnpaid have been looked up above.
        setHeaderValue();

        /*Graph View*/

        if (showGraph && voucherType != null && (voucherType.equals(getString(R.string.v_type_sales)) || voucherType.equals(getString(R.string.v_type_purchase)))) {
            RelativeLayout rl_graph = headerView.findViewById(R.id.linear_graph_view);
            rl_graph.setVisibility(View.VISIBLE);
            PieChart pieChart = headerView.findViewById(R.id.pie_chart);
            TextView total_vch_count = headerView.findViewById(R.id.total_vch_count);
            pieChart.setCenterText("");
            pieChart.setRotationEnabled(true);
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.getDescription().setEnabled(false);
            pieChart.setDrawEntryLabels(false);
            Legend l = pieChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(false);
            l.setXEntrySpace(7f);
            l.setYEntrySpace(0f);
            l.setYOffset(0f);

            // The pie uses the full startDate to endDate range and the invoice type, and the count
            // view is handed to the generator as well.
            pieChart.setData(DataSource.generatePieDataForTransaction(dh, this, startDate, endDate, voucherType, invoiceType, total_vch_count));

            LineChart dayGraph = headerView.findViewById(R.id.line_chart);
            dayGraph.setVisibility(View.VISIBLE);
            BKConstants.changeBackgroundColor(this, dayGraph);

            dayGraph.setDrawGridBackground(false);
            dayGraph.setTouchEnabled(true);
            dayGraph.setDragEnabled(false);
            dayGraph.setScaleEnabled(false);
            dayGraph.setPinchZoom(false);
            dayGraph.getLegend().setEnabled(false);

            // Builds 12 monthly labels, label i being startDate plus i months, e.g. i=0 is
            // startDate's month and i=11 is eleven months later.
            int month = 12;
            String date = startDate;
            String[] labelArray = new String[month];
            for (int i = 0; i < month; i++) {
                labelArray[i] = dh.convertDateToXAxisFormat(date);
                date = dh.addAPeriod(date, Calendar.MONTH, 1);
            }

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The decimal count is stored as a string with a default of "2"; Integer.valueOf
            // throws NumberFormatException if it is not numeric.
            int noDecimal = Integer.valueOf(sharedPref.getString("noOfDecimalPref", "2"));

            CustomXAxisValueFormatter xAxisFormatter = new CustomXAxisValueFormatter(labelArray);
            // The same formatter objects feed the axes and the marker, so the marker text matches
            // the axis labels.
            CustomYAxisValueFormatter yAxisFormatter = new CustomYAxisValueFormatter(noDecimal, numberFormat);

            // create a custom MarkerView (extend MarkerView) and specify the layout
            // to use for it
            MyMarkerView mv = new MyMarkerView(this, R.layout.chart_custom_marker_view, xAxisFormatter, yAxisFormatter);
            // Set the marker to the chart
            dayGraph.setMarkerView(mv);

            // XAxis
            XAxis xAxis = dayGraph.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setTextColor(ContextCompat.getColor(this, R.color.white));
            // Passing true forces exactly 12 labels, one per month entry.
            xAxis.setLabelCount(labelArray.length, true);
            xAxis.setValueFormatter(xAxisFormatter);
            // rotate
            xAxis.setLabelRotationAngle(300f);


            // Y Axis
            YAxis leftAxis = dayGraph.getAxisLeft();
            leftAxis.removeAllLimitLines(); // reset all limit lines
            leftAxis.setDrawZeroLine(false);

            leftAxis.setTextColor(ContextCompat.getColor(this, R.color.white));
            leftAxis.setValueFormatter(yAxisFormatter);

            YAxis rightAxis = dayGraph.getAxisRight();
            rightAxis.setEnabled(false);

            dayGraph.setNoDataText(getString(R.string.no_data_found));
            dayGraph.getDescription().setEnabled(false);
            dayGraph.setExtraRightOffset(30f);

            // Line data is generated from startDate alone, unlike the pie, which also uses
            // endDate.
            dayGraph.setData(DataSource.generateLineDataForTransaction(dh, this, startDate, voucherType));
        }
        /*End Graph View*/

        myList.addHeaderView(headerView);
        // The footer is inflated without a parent, so the list supplies its layout params when it
        // is added.
        if (viewAllTransactionType) {
            LayoutInflater inflater2 = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            footerView = inflater2.inflate(R.layout.list_empty_footer, null, false);
            myList.addFooterView(footerView);
        }

        showEmptyView();
    }

    /**
     * Shows the empty state when vchCount is 0 and hides the create button in view-all mode. A
     * non-zero count leaves emptyView as it was, and the floating button UI is refreshed in both
     * cases.
     */
    private void showEmptyView() {
        if (vchCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
            TextView tv_add_new = emptyView.findViewById(R.id.tv_add_new);
            Button bt_create = emptyView.findViewById(R.id.bt_add_new);
            if (viewAllTransactionType)
                bt_create.setVisibility(View.GONE);
            tv_add_new.setText(getString(R.string.no_trans_note));
            bt_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTransaction();
                }
            });
        }
        displayFloatingButtonUi();
    }

    /**
     * Hides add_new and action_fin_yr in every mode and wires live search. In bulk mode it also
     * hides the search item and floating button and shows the delete and share items by role and
     * voucher type.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.transactions_menu, menu);
        menu.findItem(R.id.add_new).setVisible(false);
        menu.findItem(R.id.action_fin_yr).setVisible(false);

        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                              @Override
                                              public boolean onQueryTextChange(String newText) {
                                                  // Search is ignored until the result list exists.
                                                  if (searchResults == null)
                                                      return true;
                                                  // Query and fields are lowercased with
                                                  // Locale.ENGLISH, so matching does not depend on the
                                                  // device locale; e.g. "inv" matches a vchNoSerial of
                                                  // "INV-12".
                                                  String query = newText.toString().toLowerCase(Locale.ENGLISH);
                                                  // An empty query matches every row, because every
                                                  // string contains "", so the full list comes back.
                                                  isSearching = !query.isEmpty();
                                                  // Refilled in place rather than replaced, so
                                                  // anything holding this list sees the new rows after
                                                  // notifyDataSetChanged.
                                                  searchResults.clear();
                                                  String drAccount, crAccount, narration, voucherNo, refNo;
                                                  // Every row must have non-null values for the five
                                                  // keys read below, since toString is called on each.
                                                  for (int i = 0; i < vchDetails.size(); i++) {
                                                      drAccount = vchDetails.get(i).get("drAccount").toString().toLowerCase(Locale.ENGLISH);
                                                      crAccount = vchDetails.get(i).get("crAccount").toString().toLowerCase(Locale.ENGLISH);
                                                      narration = vchDetails.get(i).get("vchNarration").toString().toLowerCase(Locale.ENGLISH);
                                                      voucherNo = vchDetails.get(i).get("vchNoSerial").toString().toLowerCase(Locale.ENGLISH);
                                                      refNo = vchDetails.get(i).get("refNo").toString().toLowerCase(Locale.ENGLISH);

                                                      if (drAccount.contains(query) || crAccount.contains(query) || narration.contains(query) || voucherNo.contains(query) || refNo.contains(query)) {
                                                          searchResults.add(vchDetails.get(i));
                                                      }
                                                  }
                                                  adapter.notifyDataSetChanged();
                                                  return true;
                                              }

                                              @Override
                                              public boolean onQueryTextSubmit(String query) {
                                                  // Returning false leaves submit handling to the
                                                  // SearchView.
                                                  return false;
                                              }
                                          }

        );

        // Delete is shown only to admins, and share is hidden for sales orders and "PO".
        if (bulkDeleteMode) {
            menu.findItem(R.id.action_fin_yr).setVisible(false);
            findViewById(R.id.fab_button).setVisibility(View.GONE);
            if (isAdmin)
                menu.findItem(R.id.action_delete).setVisible(true);

            if (voucherType != null && (voucherType.equals(getString(R.string.sales_order)) || voucherType.equals("PO"))) {
                menu.findItem(R.id.action_share).setVisible(false);
            } else
                menu.findItem(R.id.action_share).setVisible(true);
            searchItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.search:
                onSearchRequested();
                break;
            case android.R.id.home:
                // In bulk mode the home button leaves bulk mode instead of leaving the screen.
                if (!bulkDeleteMode)
                    onBackPressed();
                else
                    clearBulkDeleteMode();
                break;
            case R.id.action_delete:
                // Sales orders and "PO" use their own delete dialog.
                if (voucherType != null && (voucherType.equals(getString(R.string.sales_order)) || voucherType.equals("PO"))) {
                    showDeleteTransPOSODialog(voucherType);
                } else {
                    Settings2Model model = dh.getSettings2ByName("trans_delete_password");
                    // When the "trans_delete_password" setting has status 1, the delete dialog is
                    // opened from the password dialog's callback; otherwise it opens at once with
                    // the same arguments.
                    if (model != null && model.getStatus() == 1) {
                        DialogUtils.Companion.openInputPasswordDialog(TransactionsList.this, model, () -> {
                            showDeleteTransDialog(true, null, -1, null, null);
                        });
                    } else {
                        showDeleteTransDialog(true, null, -1, null, null);
                    }
                }

                break;
            case R.id.action_share:
                // Only the progress dialog depends on this check; the rest of the case runs either
                // way.
                if (PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)){
                    pDialog2 = new ProgressDialog(TransactionsList.this);
                    pDialog2.setMessage(getString(R.string.in_progress));
                    pDialog2.setCancelable(false);
                    pDialog2.show();
                }
                // Clears the file list and stores an empty "BulkPrint" set before printing, so
                // paths from an earlier run are not merged again.
                listOfFiles.clear();
                bulkPrintMode = true;
                SharedPreferences sharedPref = getSharedPreferences("BulkPrint",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putStringSet("BulkPrint", new HashSet<String>());
                editor.apply();
                bulkPrintTrans();

                break;

            // Ids not handled here go to the superclass, which supplies the return value.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Appends every page of every file in listOfFiles, in order, to destinationFile. Each page is
     * drawn unscaled at the origin of a new page sized by the default Document.
     */
    private void concatenatePdfs(File destinationFile) throws DocumentException, IOException {
        // step 1: creation of a document-object
        Document document2 = new Document();
        // step 2: we create a writer that listens to the document
        // and directs a PDF-stream to a file
        FileOutputStream fileOutputStream = new FileOutputStream(destinationFile);
        PdfWriter writer2;
        writer2 = PdfWriter.getInstance(document2, fileOutputStream);
        // step 3: we open the document
        document2.open();
        PdfContentByte cb = writer2.getDirectContent();
        // step 4: we add content
        for (String f : listOfFiles) {
            // An unreadable path throws IOException, which propagates to the caller.
            PdfReader reader = new PdfReader(f);
            // PDF pages are numbered from 1, so a 3-page file imports pages 1, 2 and 3.
            for (int i=1; i<=reader.getNumberOfPages(); i++) {
                // Starting a new page before each import keeps every source page on its own output
                // page.
                document2.newPage();

                //import the page from source pdf
                PdfImportedPage page = writer2.getImportedPage(reader, i);
                //add the page to the destination pdf
                cb.addTemplate(page, 0f, 0f);
            }
        }
        fileOutputStream.flush();
        // step 5: we close the document
        document2.close();
        fileOutputStream.close();
    }
}
