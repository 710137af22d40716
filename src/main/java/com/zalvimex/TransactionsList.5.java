/*
 * Lists vouchers and purchase or sales orders for the company database named in shared
 * preferences, and runs delete, cancel, view, export and print actions on a chosen entry. Each
 * delete or cancel opens a non-exclusive database transaction, changes the local data, and in
 * online mode commits only after the server call succeeds. In offline mode it commits at once.
 * After a commit, the follow-up methods remove or replace the entry in both the full list and the
 * displayed list, refresh the adapter, header and floating button, and call updateDropBoxDb.
 * Date-range picks are stored here and passed on to the filter bottom sheet when it is open.
 */
package com.zalvimex;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zalvimex.customdatepicker.CustomDatePicker;
import com.zalvimex.dialogs.TransactionFilterBottomSheetDialog;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.PermissionManager;
import com.zalvimex.log.LogFile;
import com.zalvimex.retrofit.online.ApiAdapter;
import com.zalvimex.retrofit.online.ApiClient;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.retrofit.online.model.PosoDeleteApiResponse;
import com.zalvimex.simpleinvoiceview.CreateEstimateActivity;
import com.zalvimex.simpleinvoiceview.DisplayEstimateActivity;
import com.flurry.android.FlurryAgent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen activity that also receives the custom date picker's result through
 * onFinishDatePickerDialog.
 */
public class TransactionsList extends PermissionsBaseActivity implements CustomDatePicker.DatePickerDialogListener {

    /**
     * Created by initializeDatabase and closed in onDestroy; every transaction here runs on its
     * db.
     */
    public DataHelper dh;

    /**
     * vchDetails holds all loaded entries and searchResults holds the entries the adapter shows;
     * the pos argument passed to the delete and cancel methods indexes searchResults.
     */
    ArrayList<HashMap<String, Object>> vchDetails, searchResults;
    CustomAdapter adapter;
    /**
     * Set by onFinishDatePickerDialog from the picker's day, month and year values through
     * dh.returnDate.
     */
    private String startDate;
    private String endDate;
    /**
     * Guards the unregisterReceiver call in onDestroy so that only a registered receiver is
     * removed.
     */
    private boolean isBroadcastRegister;
    /**
     * Compared with the literal "PO" after an order delete and with the sales_order string when
     * opening an order.
     */
    String voucherType;
    TransactionFilterBottomSheetDialog transactionFilterBottomSheetDialog;
    /**
     * Decremented once for each entry actually removed from vchDetails.
     */
    private int totalVoucherCount = 0;

    /**
     * Deletes an order and calls the server synchronously, because call.execute blocks the calling
     * thread; a voucher that is already settled is skipped without any change or message.
     */
    private void deletePOSOTransApi(String voucher_no) {
        if (!dh.isVoucherAlreadySettled(voucher_no)) {
            try {
                // The local delete stays uncommitted until the server reply is known, so it can
                // still be rolled back.
                dh.db.beginTransactionNonExclusive();
                dh.deletePurchaseSaleOrder(voucher_no);
                JsonObject jsonObject = RequestJson.Companion.deletePosoVoucherJson(this, voucher_no);
                ApiClient apiClient = new ApiAdapter().getApiClient();
                Call<PosoDeleteApiResponse> call;
                // A server-supplied endpoint path replaces the default one when it is not empty.
                String endUrl = BKConstants.getUrlFromServer(this, "url_posovoucher");
                if (!BKConstants.isEmpty(endUrl))
                    call = apiClient.getDeletePosoVoucher(endUrl, jsonObject);
                else
                    call = apiClient.getDeletePosoVoucher(jsonObject);

                final Response<PosoDeleteApiResponse> response = call.execute();
                    PosoDeleteApiResponse responseBody = response.body();
                    String url = call.request().url().toString();
                    String method = call.request().method();
                    // Logs the URL, method, request and response for each call; a null body is
                    // written as an empty string.
                    LogFile.Companion.writeLog(this, "TransactionsList :deletePOSOTransApi", url, method, jsonObject.toString(), response.body() == null ? "" : response.body().toString(), response.isSuccessful());
                    // The delete commits only when a body arrived and its error flag is false; a
                    // null body or error true ends the transaction without marking it successful,
                    // so the local delete is rolled back.
                    if (responseBody != null) {
                        boolean error = responseBody.getError();
                        if (!error) {
                            dh.db.setTransactionSuccessful();
                            dh.db.endTransaction();

                        } else {
                            dh.db.endTransaction();
                        }
                } else {
                    dh.db.endTransaction();
                }

            } catch (Exception e) {
                // Any exception, including a network failure in execute, rolls back the local
                // order delete.
                dh.db.endTransaction();
            }
        }
    }

    /**
     * Asynchronous order delete; in online mode the transaction opened here stays open until the
     * API callback ends it, so the list is updated only after the server accepts.
     */
    private void deleteTransPOSOApi(final String voucher_no, final int pos) {
        // Opened before the try so the catch block can always end it.
        dh.db.beginTransactionNonExclusive();
        try {
            dh.deletePurchaseSaleOrder(voucher_no);
            if (Singleton.INSTANCE.isOnline(this)) {
                JsonObject jsonObject = RequestJson.Companion.deletePosoVoucherJson(this, voucher_no);
                BKOnlineApi.Companion.deletePosoApi(this, "deleteTransPOSO", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object data) {
                        dh.db.setTransactionSuccessful();
                        dh.db.endTransaction();
                        // Runs only after the commit, so the list never drops an entry whose
                        // delete was rolled back.
                        afterDeletePOSOApiResponse(voucher_no, pos);
                    }

                    @Override
                    public void failure() {
                        // On failure the order delete is rolled back and the list is left as it
                        // was.
                        dh.db.endTransaction();
                    }
                });

            } else {
                // Offline mode has no server step, so the delete commits immediately.
                dh.db.setTransactionSuccessful();
                dh.db.endTransaction();
                afterDeletePOSOApiResponse(voucher_no, pos);
            }

        } catch (Exception e) {
            dh.db.endTransaction();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the order-type toast, then removes the deleted order from both lists and refreshes the
     * screen.
     */
    private void afterDeletePOSOApiResponse(String voucher_no, int pos) {
        if (voucherType.equals("PO"))
            Toast.makeText(this, getString(R.string.purchase_order) + " " + getString(R.string.deleted), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, getString(R.string.sales_order) + " " + getString(R.string.deleted), Toast.LENGTH_SHORT).show();

        // Because i always equals count, this removes the first vchDetails entry whose vchNo
        // matches; if none matches, vchDetails and totalVoucherCount are left unchanged.
        int i = 0;
        for (int count = 0; count < vchDetails.size(); count++) {
            if (vchDetails.get(count).get("vchNo").toString().equals(voucher_no)) {
                vchDetails.remove(i);
                totalVoucherCount--;
                break;
            } else {
                i++;
            }
        }
        // The displayed list is trimmed by position rather than by voucher number, so pos must
        // still be the entry's index in searchResults.
        searchResults.remove(pos);
        adapter.notifyDataSetChanged();
        displayFloatingButtonUi();
        setHeaderValue();
        // Called after the commit so the change is already stored when this runs.
        dh.updateDropBoxDb();
    }

    /**
     * Asks for confirmation and cancels the bill
     *
     * @param voucher_no selected voucher id
     * @param pos        position of the voucher in the list
     */
    private void cancelBill(final String voucher_no, final int pos, String eInvoiceNo, String eWayBillNo) {
        // Settled vouchers cannot be cancelled; the toast uses the serial voucher number instead
        // of the internal id.
        if (dh.isVoucherAlreadySettled(voucher_no)) {
            Toast.makeText(this, dh.getSerialVoucherNo(voucher_no) + ": " +
                    getString(R.string.voucher_cant_edited_already_settled), Toast.LENGTH_LONG).show();
            return;
        }

        // The e-invoice message takes precedence over the e-way bill one; for example, with both
        // numbers set the e-invoice message is shown.
        String cancelBillMsg = getString(R.string.cancel_bill);
        if (!BKConstants.isNullOrBlank(eInvoiceNo)) {
            cancelBillMsg = getString(R.string.message_einvoice_cancel_dialog);
        } else if (!BKConstants.isNullOrBlank(eWayBillNo)){
            cancelBillMsg = getString(R.string.message_ewabill_cancel_dialog);
        }

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(cancelBillMsg)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            // Cancellation happens only after the user confirms; the No button
                            // just dismisses the dialog.
                            public void onClick(DialogInterface dialog, int id) {
                                dh.db.beginTransactionNonExclusive();
                                try {
                                    // This local voucherType shadows the activity field and holds
                                    // the type of this voucher.
                                    final String voucherType = dh.getVoucherType(voucher_no);
                                    String vid = "";
                                    // Starts as true, so in offline mode no server-side bill
                                    // update is ever prepared.
                                    boolean skipOnlineUpdate = true;

                                    if (Singleton.INSTANCE.isOnline(getApplicationContext())) {
                                        // Receipts need a bill update only when the credited
                                        // account is in the debtors group; for example, a receipt
                                        // from a debtor sets skipOnlineUpdate to false.
                                        if (voucherType.equalsIgnoreCase(getString(R.string.v_type_receipt))) {
                                            // Update online database for debtors/creaditors
                                            final String receiptAccountName = dh.getVoucherCreditAccountName(voucher_no);
                                            final String receiptAccountGroup = dh.getAccountType(receiptAccountName);
                                            skipOnlineUpdate = !receiptAccountGroup.equals(getString(R.string.group_debtors));
                                        } else if (voucherType.equalsIgnoreCase(getString(R.string.v_type_payment))) {
                                            // Update online database for debtors/creaditors
                                            final String paymentAccountName = dh.getVoucherAccountName(voucher_no);
                                            final String paymentAccountGroup = dh.getAccountType(paymentAccountName);
                                            // Payments need a bill update only when the paid
                                            // account is in the creditors group.
                                            skipOnlineUpdate = !paymentAccountGroup.equals(getString(R.string.group_creaditors));
                                        } else if (voucherType.equals(getString(R.string.v_type_sr)) ||
                                                voucherType.equals(getString(R.string.v_type_pr))) {
                                            // Sales and purchase return vouchers always need the
                                            // bill update while online.
                                            skipOnlineUpdate = false;
                                        } else {
                                            skipOnlineUpdate = true;
                                        }
                                    }

                                    // The vid is read only for vouchers that need a bill update,
                                    // and before dh.cancelBill runs; in every other case it stays
                                    // empty.
                                    if (Singleton.INSTANCE.isOnline(getApplicationContext()) && !skipOnlineUpdate &&
                                            (voucherType.equalsIgnoreCase(getString(R.string.v_type_receipt)) ||
                                                    voucherType.equalsIgnoreCase(getString(R.string.v_type_payment)) ||
                                                    voucherType.equals(getString(R.string.v_type_sr)) ||
                                                    voucherType.equals(getString(R.string.v_type_pr)))) {
                                        vid = dh.getVidFromBillReceiptPayment(voucher_no);
                                    }

                                    dh.cancelBill(voucher_no);

                                    if (Singleton.INSTANCE.isOnline(getApplicationContext())) {
                                        JsonExportImport jsonExportImport = new JsonExportImport(getApplicationContext());
                                        // The JSON export is built after the local cancel inside
                                        // the same transaction, so it carries the cancelled
                                        // voucher.
                                        File jsonFile = jsonExportImport.createVoucherJson(dh, voucher_no, null, null);

                                        JsonObject jsonObject = BKConstants.getJsonObjectForApi(getApplicationContext(), jsonFile);

                                        // When skipOnlineUpdate is false the type is always one of
                                        // the four checked types, so this reduces to
                                        // skipOnlineUpdate. A plain sales voucher sends a delete
                                        // entry with its v_id, while a debtor receipt sends its
                                        // bills under cancel_voucher.
                                        if (skipOnlineUpdate || (!voucherType.equalsIgnoreCase(getString(R.string.v_type_receipt)) &&
                                                !voucherType.equalsIgnoreCase(getString(R.string.v_type_payment)) &&
                                                !voucherType.equals(getString(R.string.v_type_sr)) &&
                                                !voucherType.equals(getString(R.string.v_type_pr)))) {
                                            JsonArray jarray = new JsonArray();
                                            JsonObject object = new JsonObject();
                                            object.addProperty("v_id", voucher_no);
                                            jarray.add(object);
                                            jsonObject.add("delete", jarray);
                                        } else {
                                            //no need to delete voucher for receipt and payment type voucher
                                            jsonObject.add("cancel_voucher", dh.getbillsArray(voucher_no, vid));
                                        }

                                        // The transaction is not ended in this branch;
                                        // cancelBillApi receives it still open.
                                        cancelBillApi(jsonObject, voucher_no, pos);
                                    } else {
                                        // Offline mode commits the cancel at once and updates the
                                        // list.
                                        dh.db.setTransactionSuccessful();
                                        dh.db.endTransaction();
                                        afterCancelBillResponse(voucher_no, pos);
                                    }
                                } catch (Exception e) {
                                    // Any failure while cancelling rolls back the local changes
                                    // and shows the exception message.
                                    dh.db.endTransaction();
                                    e.printStackTrace();
                                    Toast.makeText(TransactionsList.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Replaces the entry at pos in both lists with freshly read details, so a cancelled voucher
     * stays visible with its new state. If the fetch returns null, nothing changes and no toast is
     * shown.
     */
    private void afterCancelBillResponse(String voucher_no, int pos) {
        HashMap<String, Object> newVchDetail = fetchNewVoucherDetails(voucher_no);
        if (newVchDetail != null) {
            vchDetails.set(pos, newVchDetail);
            searchResults.set(pos, newVchDetail);
            adapter.notifyDataSetChanged();
            dh.updateDropBoxDb();
            Toast.makeText(TransactionsList.this, getString(R.string.cancel_bill_successfuly), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes a voucher. When isFromActiveTask is true, the server call and all list updates are
     * skipped and only the local delete is committed.
     */
    private void deleteTrans(boolean isFromActiveTask, String voucher_no, int pos) {
        if (dh.isVoucherAlreadySettled(voucher_no)) {
            Toast.makeText(this, dh.getSerialVoucherNo(voucher_no) + ": " +
                    getString(R.string.voucher_cant_edited_already_settled), Toast.LENGTH_LONG).show();
            return;
        }

        // In online mode without a connection, the method returns before any transaction is
        // opened, so nothing is deleted.
        if (!isFromActiveTask && Singleton.INSTANCE.isOnline(this) && !BKConstants.isInternetConnected(this)) {
            Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        dh.db.beginTransactionNonExclusive();
        try {
            // The linked bill ids are read before the voucher is deleted, then used to build the
            // delete request.
            final String vids = dh.getVidsFromBillReceipt(voucher_no);
            dh.deleteVoucherFromUI(voucher_no);
            // The local delete commits only after the server confirms it, the same way as the
            // order delete.
            if (!isFromActiveTask && Singleton.INSTANCE.isOnline(this)) {
                JsonArray jsonArray = dh.getBillDataForDeleteApi(vids);
                JsonObject jsonObject = RequestJson.Companion.deleteVoucherJson(this, voucher_no, jsonArray);

                BKOnlineApi.Companion.deleteVoucherApi(this, "deleteTransaction", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object data) {
                        dh.db.setTransactionSuccessful();
                        dh.db.endTransaction();
                        afterDeleteApiResponse(isFromActiveTask, voucher_no, pos);
                    }

                    @Override
                    public void failure() {
                        // On server failure the local voucher delete is rolled back.
                        dh.db.endTransaction();
                    }

                });

            } else {
                // Offline mode, or a call from an active task, commits without any server step.
                dh.db.setTransactionSuccessful();
                dh.db.endTransaction();
                afterDeleteApiResponse(isFromActiveTask, voucher_no, pos);
            }

        } catch (Exception e) {
            dh.db.endTransaction();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Does nothing when isFromActiveTask is true; otherwise removes the first matching entry from
     * vchDetails, removes position pos from searchResults, and refreshes the counts, header and
     * backup.
     */
    void afterDeleteApiResponse(boolean isFromActiveTask, String voucher_no, int pos) {
        if (!isFromActiveTask) {
            int i = 0;
            for (int count = 0; count < vchDetails.size(); count++) {
                if (vchDetails.get(count).get("vchNo").toString().equals(voucher_no)) {
                    vchDetails.remove(i);
                    totalVoucherCount--;
                    break;
                } else {
                    i++;
                }
            }
            searchResults.remove(pos);
            adapter.notifyDataSetChanged();
            displayFloatingButtonUi();
            setHeaderValue();
            dh.updateDropBoxDb();
            Toast.makeText(this, getString(R.string.deleted_successfuly), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * View Invoice/Receipt/Credit note/Debit Note details
     *
     * @param vch_no        selected voucher id
     * @param export_to_pdf whether to export the voucher as pdf
     * @param print_report  whether to print the voucher
     */
    private void viewInvoiceReceiptCrNote(String vch_no, boolean export_to_pdf, boolean print_report) {
        // Outside the accounting application, vouchers created in the pro version are refused with
        // an alert.
        if (!Singleton.INSTANCE.isAccountingApplication(this)) {

            if (dh.isVoucherCreatedInProVersion(vch_no)) {
                BKConstants.openAlertDialog(this, getString(R.string.voucher_cant_edited_created_in_pro_version));
                return;
            }
        }

        // Without storage permission, the request is started with the "export_pdf" tag and this
        // call stops without opening anything.
        if (export_to_pdf && !PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
            checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf");
            return;
        }

        // A null intent means nothing opens and no analytics event is logged.
        Intent i = BKConstants.viewInvoiceReceiptCrNote(vch_no, export_to_pdf, print_report, dh, this);
        if (i != null) {
            final Map<String, String> eventParams = new HashMap<String, String>();
            i.putExtra("export_pdf", export_to_pdf);
            i.putExtra("print_report", print_report);
            // Export takes precedence over print when both flags are true; export uses request
            // code 4 and print uses 5.
            if (export_to_pdf) {
                startActivityForResult(i, 4);
                eventParams.put("List_Icon", "export_pdf");
            } else if (print_report) {
                startActivityForResult(i, 5);
                eventParams.put("List_Icon", "print_report");
            } else {
                // For Zambia in online mode the viewer is started for a result with code 27;
                // everywhere else it is started without one.
                if (BKConstants.isZambia(this) && Singleton.INSTANCE.isOnline(this))
                    startActivityForResult(i, 27);
                else
                    startActivity(i);

                eventParams.put("List_Icon", "view_report");
            }

            // The same event and List_Icon parameter are sent to both analytics services.
            FlurryAgent.logEvent("Transactions", eventParams);
            MixPanelUtils.Companion.track(this, "Transactions", eventParams);
        }
    }

    /**
     * Opens an order for viewing, export or print, using different screens for the accounting and
     * non-accounting applications.
     */
    private void viewOrExportOrder(String orderId, boolean export_to_pdf, boolean print_report) {
        if (export_to_pdf && !PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
            checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf");
            return;
        }

        Intent intent;

        // The accounting application always uses DisplayPurchaseSalesOrder. Otherwise export and
        // print use the estimate display screen and plain viewing uses the estimate editor, with
        // order_view set.
        if (Singleton.INSTANCE.isAccountingApplication(this)) {
            intent = new Intent(this, DisplayPurchaseSalesOrder.class);
        } else {
            if (export_to_pdf || print_report)
                intent = new Intent(this, DisplayEstimateActivity.class);
            else
                intent = new Intent(this, CreateEstimateActivity.class);

            intent.putExtra("order_view", true);
        }

        // Any voucherType other than the sales_order string is treated as a purchase order.
        if (voucherType.equals(getString(R.string.sales_order))) {
            intent.putExtra("purchase_order", false);
        } else {
            intent.putExtra("purchase_order", true);
        }

        intent.putExtra("order_id", orderId);
        intent.putExtra("export_pdf", export_to_pdf);
        intent.putExtra("print_report", print_report);

        // Request codes match viewInvoiceReceiptCrNote: 4 for export and 5 for print; a plain view
        // outside the accounting application uses 7.
        if (export_to_pdf)
            startActivityForResult(intent, 4);
        else if (print_report)
            startActivityForResult(intent, 5);
        else if (Singleton.INSTANCE.isAccountingApplication(this)) {
            startActivity(intent);
        }
        else {
            // request code 7 outside the accounting application
            startActivityForResult(intent, 7);
        }
    }

    /**
     * Opens the DataHelper for the company name stored under globalDatabaseName; a missing
     * preference is passed on as an empty string.
     */
    public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String company_name = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", company_name);
        dh = new DataHelper(company_name, this);
    }

    /*
     * Release resources
     * */
    @Override
    protected void onDestroy() {
        // Closes the database helper only if it was created, and unregisters the local broadcast
        // receiver only if it was registered.
        Log.i("On Destroy", "transactions list");
        super.onDestroy();
        if (dh != null) {
            dh.close();
        }

        if (isBroadcastRegister) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onFinishDatePickerDialog(int selectedStartDay, int selectedStartMonth, int selectedStartYear, int selectedEndDay, int selectedEndMonth, int selectedEndYear) {
        // Stores the chosen range as strings formatted by dh.returnDate, then forwards the raw
        // values to the filter bottom sheet when it exists.
        startDate = dh.returnDate(selectedStartYear, selectedStartMonth, selectedStartDay);
        endDate = dh.returnDate(selectedEndYear, selectedEndMonth, selectedEndDay);
        if (transactionFilterBottomSheetDialog != null) {
            transactionFilterBottomSheetDialog.onFinishDatePickerDialog(selectedStartDay, selectedStartMonth, selectedStartYear, selectedEndDay,
                    selectedEndMonth, selectedEndYear);
        }
    }

}
