/*
 * Lists a company's vouchers and orders and runs the actions the user picks from dialogs: WhatsApp
 * sharing of a sales invoice, per-order actions for estimates and purchase orders, opening a
 * receipt or payment against an invoice, and single or bulk deletion. Every action reads rows from
 * vchDetails, an in-memory list of maps keyed "selected", "vchNo", "vchType" and
 * "e_invoice_signed_invoice", and writes through the DataHelper dh. Deletion branches on isAdmin,
 * the stored token and Singleton.isOnline. One path removes a per-user transaction file first, one
 * deletes locally row by row, and one deletes locally inside a database transaction that commits
 * only when the bulk-delete API answers. Online work runs on a plain thread and returns to the UI
 * thread through runOnUiThread. Every refresh resets the paging counters and clears vchDetails
 * before fetchTransactions.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import com.zalvimex.customdatepicker.CustomDatePicker;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.log.LogFile;
import com.zalvimex.retrofit.online.ApiAdapter;
import com.zalvimex.retrofit.online.ApiClient;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.CreateReceiptPaymentActivity;
import com.flurry.android.FlurryAgent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The state below is used by the dialog callbacks on the UI thread and also by the bulk-delete
 * worker threads, which read vchDetails and dh while they run.
 */
public class TransactionsList extends PermissionsBaseActivity
        implements CustomDatePicker.DatePickerDialogListener {
    /**
     * Number of rows currently marked selected; here it is only read, to build bulk-delete prompts
     * such as "<delete> 3 <transactions>".
     */
    int selectCount = 0;
    /**
     * Each row must hold a non-null Boolean under "selected", because the bulk loops unbox it to
     * boolean. "vchNo" and "vchType" must be non-null, because toString() is called on them.
     * "e_invoice_signed_invoice" may be absent.
     */
    ArrayList<HashMap<String, Object>> vchDetails;
    /**
     * Compared with "PO" to choose purchase-order wording and targets; any other value is treated
     * as the estimate and sales side.
     */
    String voucherType;
    ActionBar actionBar;
    public DataHelper dh;
    /**
     * When true, both the owner check in showDeleteTransDialog and the transaction-file deletion
     * step are skipped.
     */
    boolean isAdmin;
    /**
     * These paging counters are zeroed together with vchDetails.clear() before every refetch after
     * a change, so counting restarts from the beginning.
     */
    private int totalVoucherCount = 0;
    private int offSet = 0;
    private int previousTotal = 0;
    /**
     * Set by the share-mode dialog, or forced to true when GST is off, and read by whatsAppShare,
     * so it must be set before that call.
     */
    private boolean isWhatsAppShareManuall = false;
    /**
     * When true, bulk deletion leaves out any row whose signed e-invoice string is non-blank.
     */
    boolean isZRAEInvoiceEnabled = false;

    /**
     * Lets a GST company choose automatic or manual WhatsApp sharing; any other company gets
     * manual without being asked. The dialog callback records the choice and then shares, so the
     * flag is always set just before the share.
     */
    private void displayWhatsAppShareDialog(String invNo) {
        if (dh.isGst()) {
            String[] optionsArr = new String[]{getString(R.string.automatic), getString(R.string.manual)};
            // Display dialog for user to select automatic or manual share of invoice on whatsapp
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.whatsapp_share));
            builder.setItems(optionsArr, (dialog, which) -> {
                // Compares label text, not the index: picking the manual label yields true and the
                // automatic label yields false.
                isWhatsAppShareManuall = optionsArr[which].equals(getString(R.string.manual));
                whatsAppShare(invNo);
                dialog.dismiss();
            });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            isWhatsAppShareManuall = true;
            whatsAppShare(invNo);
        }
    }

    // invoke display_sales_invoice_screen
    // pass voucher no and share type to DisplaySalesInvoice.java file
    private void whatsAppShare(String voucherNo) {
        // Records the chosen mode as "Manual" or "Automatic" in the analytics bundle before the
        // invoice screen is launched.
        Bundle bundle = new Bundle();
        if (isWhatsAppShareManuall) {
            bundle.putString("shareType", "Manual");
        } else {
            bundle.putString("shareType", "Automatic");
        }
        NewUserEvent.Companion.trackEventForAll(TransactionsList.this, "WhatsAppShareFromTransactionsListScreen", bundle);
        // here pass flag "returnWhatsAppShareJson = true" to identify that returning response is for WhatsApp Share
        Intent intent = new Intent(TransactionsList.this, DisplaySalesInvoice.class);
        // Integer.valueOf throws NumberFormatException for a non-numeric voucherNo such as
        // "INV-12", so callers must pass a plain number such as "12".
        intent.putExtra("voucher_no", Integer.valueOf(voucherNo));
        intent.putExtra("report_type", BKConstants.TYPE_SALES);
        intent.putExtra("returnWhatsAppShareJson", true);
        // Request code 21 tags the result that the invoice screen sends back for this share.
        startActivityForResult(intent, 21);
    }

    /**
     * Builds the action menu for an estimate or purchase order from two switches, accounting mode
     * and online state, then adjusts labels by voucherType and order status. The base arrays have
     * 4, 5 or 2 entries, and the index writes below depend on those lengths: index 4 is written
     * only when the 5-entry offline array was chosen.
     */
    private void moreOptionsEstPO(final String orderNo, final int position) {
        // Read once, before the menu opens; both the mark label and the toggle in the click
        // handler use this same value.
        int status = dh.getOrderStatus(orderNo);
        String[] memberRowArr;
        if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this) && Singleton.INSTANCE.isOnline(TransactionsList.this)) {
            memberRowArr = new String[]{getString(R.string.delete), getString(R.string.send_order),
                    getString(R.string.create_duplicate), getString(R.string.convert_to_purchase)};
        } else if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this) && !Singleton.INSTANCE.isOnline(TransactionsList.this)) {
            memberRowArr = new String[]{getString(R.string.delete), getString(R.string.send_order),
                    getString(R.string.create_duplicate), getString(R.string.convert_to_purchase), getString(R.string.mark_open)};
        } else {
            memberRowArr = new String[]{getString(R.string.delete), getString(R.string.convert_to_purchase)};
        }
        // Example: accounting mode, offline, voucherType other than "PO", status 0. The menu
        // becomes delete, send_estimate, create_duplicate, convert_to_sale, mark_closed.
        if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
            if (voucherType.equals("PO")) {
                memberRowArr[1] = getString(R.string.send_order);
                memberRowArr[3] = getString(R.string.convert_to_purchase);
            } else {
                memberRowArr[1] = getString(R.string.send_estimate);
                memberRowArr[3] = getString(R.string.convert_to_sale);
            }
            if (!Singleton.INSTANCE.isOnline(TransactionsList.this)) {
                // Status 0 offers mark_closed; any other status offers mark_open.
                if (status == 0) {
                    memberRowArr[4] = getString(R.string.mark_closed);
                } else {
                    memberRowArr[4] = getString(R.string.mark_open);
                }
            }
        } else {
            // Outside accounting mode only two entries exist, so the conversion label goes to
            // index 1 instead of 3.
            if (voucherType.equals("PO")) {
                memberRowArr[1] = getString(R.string.convert_to_purchase);
            } else {
                memberRowArr[1] = getString(R.string.convert_to_sale);
            }
        }
        final String[] items = memberRowArr;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Clicks are dispatched by comparing label text with string resources, so each
                // label and its branch must use the same resource to stay matched.
                String listString = items[item];

                if (listString.equals(getString(R.string.delete))) {
                    // Permission is checked before the confirmation appears; if it fails, nothing
                    // more is shown from here.
                    boolean isPermited = UserPermissions.checkUserPermissions(
                            "deleteOrder", null, voucherType, null,
                            TransactionsList.this);
                    if (isPermited) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                TransactionsList.this);
                        builder
                                .setMessage(getString(R.string.delete) + "?")
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.yes),
                                        (confirmDialog, which) -> {

                                            // A non-admin with a stored token, while isOnline is
                                            // false, must first have the order's transaction file
                                            // removed. deleteTransPOSOApi runs only from
                                            // success(); error() shows either the admin-2 dialog
                                            // or a toast and deletes nothing.
                                            if (!isAdmin && BKConstants.hasToken(TransactionsList.this) && !Singleton.INSTANCE.isOnline(TransactionsList.this)) {
                                                BKConstants.deleteTransactionFileForUser(TransactionsList.this, orderNo, true, dh, new BKConstants.OnJsonFileDeleted() {
                                                    @Override
                                                    public void success() {
                                                        deleteTransPOSOApi(orderNo, position);
                                                    }

                                                    @Override
                                                    public void error() {
                                                        if (UserPermissions.isAdmin2) {
                                                            Admin2AlertDialog alert = new Admin2AlertDialog();
                                                            alert.showDialog(TransactionsList.this, dh);
                                                        } else
                                                            Toast.makeText(TransactionsList.this, getString(R.string.file_delete_error_msg), Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            } else {
                                                deleteTransPOSOApi(orderNo, position);
                                            }
                                        })
                                .setNegativeButton(getString(R.string.no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else if (listString.equals(getString(R.string.send_order)) || listString.equals(getString(R.string.send_estimate))) {
                    // Both send labels go to viewOrExportOrder with the same two false flags.
                    viewOrExportOrder(orderNo, false, false);
                } else if (listString.equals(getString(R.string.create_duplicate))) {
                    Intent intent = new Intent(TransactionsList.this,
                            PurchaseSalesOrder.class);
                    intent.putExtra("duplicate_order_no", orderNo);
                    // This boolean tells the duplicate screen whether it is on the purchase or the
                    // sales side; its result comes back under request code 7.
                    intent.putExtra("purchase_order", voucherType.equals("PO"));
                    startActivityForResult(intent, 7);
                } else if (listString
                        .equals(getString(R.string.convert_to_purchase))
                        || listString.equals(getString(R.string.convert_to_sale))) {
                    Intent in;
                    // Accounting mode converts in EnterVoucher and other modes in
                    // CreateInvoicePurchaseActivity; only the sales conversion asks for the result
                    // to be set back.
                    if (voucherType.equals("PO")) {
                        if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
                            in = new Intent(TransactionsList.this, EnterVoucher.class);
                        } else {
                            in = new Intent(TransactionsList.this, CreateInvoicePurchaseActivity.class);
                        }
                        in.putExtra("voucher_type",
                                getString(R.string.v_type_purchase));
                    } else {
                        if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
                            in = new Intent(TransactionsList.this, EnterVoucher.class);
                        } else {
                            in = new Intent(TransactionsList.this, CreateInvoicePurchaseActivity.class);
                        }
                        in.putExtra("voucher_type", getString(R.string.v_type_sales));
                        in.putExtra("setResultBack", true);
                    }
                    in.putExtra("order_no", orderNo);
                    startActivityForResult(in, 7);
                } else if (listString.equals(getString(R.string.mark_open)) || listString.equals(getString(R.string.mark_closed))) {
                    // Turns status 0 into 1 and any non-zero status into 0, using the status read
                    // when the menu was built.
                    if (status == 0)
                        dh.markOpenClosed(orderNo, 1, true, dh);
                    else
                        dh.markOpenClosed(orderNo, 0, true, dh);
                    // Zeroing the counters and emptying vchDetails before fetchTransactions
                    // reloads the list so the changed status appears.
                    previousTotal = 0;
                    offSet = 0;
                    totalVoucherCount = 0;
                    vchDetails.clear();
                    fetchTransactions();

                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens a payment for a purchase invoice, or a receipt for any other voucher. It uses
     * EnterVoucher in accounting mode and CreateReceiptPaymentActivity otherwise, and passes the
     * invoice number under "invoice_v_id".
     */
    private void openReceiptPayment(String invNo) {
        Intent intent;
        if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
            intent = new Intent(TransactionsList.this,
                    EnterVoucher.class);
        } else {
            intent = new Intent(TransactionsList.this,
                    CreateReceiptPaymentActivity.class);
        }
        // Any voucher type other than purchase, including an unrecognised one, takes the receipt
        // path.
        if (dh.getVoucherType(invNo).equals(
                getString(R.string.v_type_purchase))) {
            intent.putExtra("voucher_type",
                    getString(R.string.v_type_payment));
            // The subtype is passed as a short: 5 on the payment side and 2 on the receipt side.
            intent.putExtra("voucher_type_subtype",
                    (short) 5);
        } else {
            intent.putExtra("voucher_type",
                    getString(R.string.v_type_receipt));
            intent.putExtra("voucher_type_subtype",
                    (short) 2);
        }
        intent.putExtra("invoice_v_id", invNo);
        // Request code 1. The analytics events below are sent as soon as the screen is launched,
        // whether or not an entry is later saved.
        startActivityForResult(intent, 1);

        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("Receipt_Payment", "Invoice_Click");

        FlurryAgent.logEvent("Transactions", eventParams);
        MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", eventParams);

    }

    /**
     * Confirms and runs deletion of one voucher (isBulkDelete false, with voucher_no and position)
     * or of every selected row (isBulkDelete true). Guards run first: permission for a given
     * voucher, then the owner check for non-admins while isOnline is true. The positive button
     * then picks one of four paths: file-first, single delete, an offline bulk loop, or
     * bulkDeleteOnline.
     */
    private void showDeleteTransDialog(final boolean isBulkDelete,
                                       final String voucher_no, final int position, final String ackNo, final String eWayBill) {
        // Both preferences are copied into finals below so the dialog callbacks can apply the
        // Saudi Arabia sales rule.
        boolean is_VAT_GCC_Company = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("vatGcc_pref", false);
        String companyCountry = Singleton.INSTANCE.getSharedPreferences(this).getString("companyCountry", null);

        if (is_VAT_GCC_Company && companyCountry != null && companyCountry.equalsIgnoreCase("SAUDI ARABIA")) {
        }

        // With a null voucher_no, the per-voucher permission check is skipped.
        if (voucher_no != null) {
            String voucher_type = dh.getVoucherType(voucher_no);
            boolean isPermited = UserPermissions.checkUserPermissions("deleteTrans",
                    null, voucher_type,
                    BKConstants.getVoucherSubType(this, dh, voucher_type, voucher_no),
                    TransactionsList.this);
            if (isPermited == false)
                return;
        }

        // A non-admin, while isOnline is true, is refused a voucher whose "remarks" column holds a
        // different user name. For example, user "a" against remarks "b" shows the alert and
        // returns. If either value is empty, the check passes.
        if (!isAdmin && Singleton.INSTANCE.isOnline(TransactionsList.this)) {
            if (voucher_no != null) {
                String userName = Singleton.INSTANCE.getUserName(this);
                String createdByVendor = dh.getVoucherColumnDataStringType(voucher_no, "remarks");

                if (!BKConstants.isEmpty(userName) && !BKConstants.isEmpty(createdByVendor)) {
                    if (!userName.equals(createdByVendor)) {
                        BKConstants.openAlertDialog(this, getString(R.string.user_edit_delete_vch_msg));
                        return;
                    }
                }
            }

        }

        String strMsg;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!isBulkDelete) {
            strMsg = getString(R.string.delete_voucher);
            // An e-invoice acknowledgement number takes priority over an e-way bill when choosing
            // the warning text; with neither, the plain delete message stays.
            if (!BKConstants.isNullOrBlank(ackNo))
                strMsg = getString(R.string.message_einvoice_delete_dialog);
            else if (!BKConstants.isNullOrBlank(eWayBill))
                strMsg = getString(R.string.message_ewabill_delete_dialog);
        } else
            strMsg = getString(R.string.delete) + " " + selectCount + " " + getString(R.string.tab_transactions);
        final boolean isGCCCompany = is_VAT_GCC_Company;
        final String companyCountryName = companyCountry;
        builder.setMessage(strMsg)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Same file-first rule as for orders, but with the flag false.
                                // success() deletes only voucher_no through deleteTrans(false,
                                // ...), whatever isBulkDelete is.
                                if (!isAdmin && BKConstants.hasToken(TransactionsList.this) && !Singleton.INSTANCE.isOnline(TransactionsList.this)) {
                                    BKConstants.deleteTransactionFileForUser(TransactionsList.this, voucher_no, false, dh, new BKConstants.OnJsonFileDeleted() {
                                        @Override
                                        public void success() {
                                            deleteTrans(false, voucher_no, position);
                                        }

                                        @Override
                                        public void error() {
                                            if (UserPermissions.isAdmin2) {
                                                Admin2AlertDialog alert = new Admin2AlertDialog();
                                                alert.showDialog(TransactionsList.this, dh);
                                            } else
                                                Toast.makeText(TransactionsList.this, getString(R.string.file_delete_error_msg), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else {
                                    if (!isBulkDelete) {
                                        deleteTrans(false, voucher_no, position);
                                    } else if (!Singleton.INSTANCE.isOnline(getApplicationContext())) {
                                        String vchNo;
                                        String vchType;
                                        String eInvoiceSignedInvoiceString;
                                        for (int i = 0; i < vchDetails.size(); i++) {
                                            boolean selected = (boolean) vchDetails.get(i)
                                                    .get("selected");
                                            if (selected) {
                                                vchNo = vchDetails.get(i).get("vchNo").toString();
                                                vchType = vchDetails.get(i).get("vchType").toString();

                                                // Do not delete voucher if company is in gcc & country is saudi arabia
                                                // and voucher type is Sale or Sale return
                                                if (isGCCCompany && companyCountryName != null && companyCountryName.equalsIgnoreCase("SAUDI ARABIA")) {
                                                    if (vchType != null && (vchType.equals(getString(R.string.v_type_sales)) ||
                                                            vchType.equals(getString(R.string.v_type_sr)))) {
                                                        continue;
                                                    }
                                                }
                                                // A missing key yields null, which does not block
                                                // deletion.
                                                eInvoiceSignedInvoiceString = (String) vchDetails.get(i).get("e_invoice_signed_invoice");
                                                if (isZRAEInvoiceEnabled && eInvoiceSignedInvoiceString != null && !eInvoiceSignedInvoiceString.trim().isEmpty())
                                                    continue;
                                                deleteTrans(true, vchNo, -1);
                                            }
                                        }
                                        afterDeleteTransResponse();

                                    } else {
                                        // Online bulk deletion goes through a worker thread and a
                                        // single bulk-delete API request.
                                        bulkDeleteOnline(isGCCCompany, companyCountryName);
                                    }
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Deletes the selected vouchers on a background thread. Each eligible voucher is removed from
     * the local database inside one non-exclusive transaction and added to one request object
     * keyed by voucher number. deleteTransApi then sends that request and ends the transaction. An
     * Android SQLite transaction belongs to the thread that began it, so the API call and
     * endTransaction must stay on this thread.
     */
    private void bulkDeleteOnline(boolean isGCCCompany, String companyCountryName) {
        ProgressDialog progressDialog = DialogUtils.Companion.showProgressDialog(this);

        // Applying Thread cuz making Api call on main UI
        new Thread(() -> {
            String vchNo, vchType, e_invoice_signed_invoice;
            dh.db.beginTransactionNonExclusive();
            JsonObject requestJsonObject = new JsonObject();
            // The auth token is passed through BKConstants.encryptPassword, and the result is sent
            // under "internal_version".
            String salt = Singleton.INSTANCE.getAuthToken(this);
            requestJsonObject.addProperty("internal_version", BKConstants.encryptPassword(salt));
            ArrayList<String> successfullyDeletedVchList = new ArrayList<>();

            for (int j = 0; j < vchDetails.size(); j++) {
                boolean tempSelected = (boolean) vchDetails
                        .get(j).get("selected");
                if (tempSelected) {
                    vchNo = vchDetails.get(j).get("vchNo").toString();
                    vchType = vchDetails.get(j).get("vchType").toString();

                    e_invoice_signed_invoice = (String) vchDetails.get(j).get("e_invoice_signed_invoice");

                    // Do not delete voucher if company is in gcc & country is saudi arabia
                    // and voucher type is Sale or Sale return
                    if (isGCCCompany && companyCountryName != null && companyCountryName.equalsIgnoreCase("SAUDI ARABIA")) {
                        if (vchType != null && (vchType.equals(getString(R.string.v_type_sales)) ||
                                vchType.equals(getString(R.string.v_type_sr)))) {
                            continue;
                        }
                    }

                    if (isZRAEInvoiceEnabled && e_invoice_signed_invoice != null && !e_invoice_signed_invoice.trim().isEmpty())
                        continue;

                    // Besides the Saudi sales rule and the signed e-invoice rule, already-settled
                    // vouchers are left out of both the local delete and the request.
                    if (dh.isVoucherAlreadySettled(vchNo)) continue;

                    successfullyDeletedVchList.add(vchNo);
                    // The vids are read before the local delete, then passed to
                    // getBillDataForDeleteApi to build the inventory part of this voucher's
                    // request entry.
                    String vids = dh.getVidsFromBillReceipt(vchNo);
                    //delete voucher from Local DB
                    dh.deleteVoucherFromUI(vchNo);
                    JsonArray inventoryArray = dh.getBillDataForDeleteApi(vids);
                    JsonObject perVoucherObjData = RequestJson.Companion.bulkDeleteVoucherJson(this, vchNo, inventoryArray);
                    // Example: selected vouchers 12 and 15 give a request with members
                    // "internal_version", "12" and "15", each voucher member holding that
                    // voucher's JSON.
                    requestJsonObject.add(vchNo, perVoucherObjData);
                }
            }

            //API call
            deleteTransApi(requestJsonObject, successfullyDeletedVchList);

            //UI thread
            runOnUiThread(() -> {
                // Reached only after deleteTransApi has returned on the worker thread, so the
                // refresh runs after the transaction has been committed or rolled back.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                afterDeleteTransResponse();
            });
        }).start();
    }

    /**
     * Sends the bulk-delete request with a blocking execute(), which is why it must run off the
     * main thread, and ends the transaction that bulkDeleteOnline opened. Local deletions are
     * committed only when the response is successful and its body is non-null. Any other response,
     * or any exception, reaches endTransaction without setTransactionSuccessful, so SQLite rolls
     * them back.
     */
    private void deleteTransApi(JsonObject requestJsonObject, ArrayList<String> successfullyDeletedVchList) {
        try {
            ApiClient apiClient = new ApiAdapter().getApiClient();
            // A non-empty URL stored under "url_bulkdeletevoucher" selects the overload that takes
            // an explicit domain; otherwise the client's default endpoint is used.
            String overriddenDomain = BKConstants.getUrlFromServer(this, "url_bulkdeletevoucher");
            Call<JsonObject> call;
            if (!BKConstants.isEmpty(overriddenDomain)) {
                call = apiClient.getBulkDeleteVoucherResponse(overriddenDomain, requestJsonObject);
            } else
                call = apiClient.getBulkDeleteVoucherResponse(requestJsonObject);

            Response<JsonObject> response = call.execute();

            // Making Log of Api
            String apiUrl = call.request().url().toString();
            String apiName = call.request().method();
            // The log records the URL, HTTP method, request JSON, response body (or "" when it is
            // null) and the success flag.
            LogFile.Companion.writeLog(TransactionsList.this, "TransactionsList :deleteTransApi", apiUrl, apiName, requestJsonObject.toString(), response.body() == null ? "" : response.body().toString(), response.isSuccessful());

            if (response.isSuccessful()) {
                //success here
                JsonObject responseJson = response.body();

                if (responseJson != null) {
                    dh.db.setTransactionSuccessful();
                }
            }

            // Each path, success or the catch below, reaches exactly one endTransaction to match
            // the single beginTransactionNonExclusive.
            dh.db.endTransaction();

        } catch (Exception e) {

            e.printStackTrace();
            dh.db.endTransaction();
            return;
        }
    }

    /**
     * Shared finish for both bulk paths: logs the analytics event, calls restartActivity, shows
     * the deleted toast and updates the header through setHeaderValue.
     */
    private void afterDeleteTransResponse() {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("Bulk_Delete", "Done");

        FlurryAgent.logEvent("Transactions", eventParams);
        MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", eventParams);

        restartActivity();

        Toast.makeText(TransactionsList.this,
                getString(R.string.deleted_successfuly), Toast.LENGTH_SHORT)
                .show();
        setHeaderValue();
    }

    /**
     * Confirms bulk deletion of the selected orders after the "deleteOrder" permission check. That
     * check uses the voucherType parameter, which hides the field of the same name.
     */
    private void showDeleteTransPOSODialog(final String voucherType) {
        boolean isPermited = UserPermissions.checkUserPermissions("deleteOrder", null, voucherType, null,
                TransactionsList.this);
        if (isPermited == false)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                getString(R.string.delete) + " " + selectCount + " "
                        + getString(R.string.tab_transactions))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Online, each selected order gets its own API call on a worker
                                // thread. Offline, each selected order is deleted locally, the
                                // list is refreshed, and then dh.updateDropBoxDb runs.
                                if (Singleton.INSTANCE.isOnline(getApplicationContext())) {
                                    bulkDeletePOSOOnline();
                                } else {
                                    String vchNo;
                                    for (int i = 0; i < vchDetails.size(); i++) {
                                        boolean selected = (boolean) vchDetails.get(i).get("selected");
                                        if (selected) {
                                            vchNo = vchDetails.get(i).get("vchNo").toString();
                                            dh.deletePurchaseSaleOrder(vchNo);
                                        }
                                    }
                                    afterDeletePOSOResponse();
                                    dh.updateDropBoxDb();
                                }
                            }

                        })

                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Refresh after bulk order deletion: restores the plain title and leaves bulk-delete mode,
     * then zeroes the paging counters and clears vchDetails before fetchTransactions reloads the
     * list.
     */
    private void afterDeletePOSOResponse() {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("Bulk_Delete", "Done");

        FlurryAgent.logEvent("Transactions", eventParams);
        MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", eventParams);

        actionBar.setTitle(getString(R.string.transactions));
        clearBulkDeleteMode();
        previousTotal = 0;
        offSet = 0;
        totalVoucherCount = 0;
        vchDetails.clear();
        fetchTransactions();
        Toast.makeText(TransactionsList.this,
                getString(R.string.deleted_successfuly), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Calls deletePOSOTransApi once per selected order, one after another on a worker thread. Only
     * after the last call does it dismiss the progress dialog and refresh on the UI thread. This
     * thread reads vchDetails, so the list should stay unchanged until that refresh.
     */
    private void bulkDeletePOSOOnline() {
        ProgressDialog progressDialog = DialogUtils.Companion.showProgressDialog(this);

        // Applying Thread cuz making Api call on main UI
        new Thread(() -> {
            for (int j = 0; j < vchDetails.size(); j++) {
                boolean tempSelected = (boolean) vchDetails
                        .get(j).get("selected");
                if (tempSelected) {
                    String vchNo = vchDetails.get(j).get("vchNo").toString();
                    deletePOSOTransApi(vchNo);
                }
            }


            //UI thread
            runOnUiThread(() -> {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                afterDeletePOSOResponse();
            });
        }).start();
    }


}
