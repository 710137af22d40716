/*
 * Activity for entering vouchers, where the Processing task's onPostExecute does all the follow-up
 * work on the UI thread once a save ends. That work dismisses the progress dialog, shows the
 * task's message, and logs analytics events. If the voucher was created, it then queues an offline
 * export and may share a sales invoice on the server. It finally routes to exactly one next step:
 * receipt details, the post-invoice dialog, sharing, a restart, or a receipt SMS. The task reads
 * many activity fields (type, subtype, edit number, item lists, flags), so these must hold the
 * saved voucher's state when it finishes. NatureOfTransaction pairs each transaction kind with a
 * fixed int.
 */
package com.zalvimex;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EnterVoucher extends PermissionsBaseActivity {
    /**
     * Supplies the settings lookup for the ZRA check and the local database update after an
     * offline export.
     */
    DataHelper dh;
    boolean isAdmin;
    /**
     * Checked against arrayVchNo to decide whether a customer receipt updates the leads manager's
     * payment status.
     */
    String invoiceVId;

    private CheckBox checkTax;
    /**
     * 1 is logged as "Common" and 0 as "Multiple"; any value other than 1 also allows the ZRA
     * path.
     */
    int itemMode;

    /**
     * With a receipt, 2 marks a receipt from a customer; with a payment, 5 marks a payment to a
     * supplier; 0 always leads to a restart.
     */
    private short vchSubType;
    private String vchType,
            edit_voucher_no = null;
    private Spinner voucher_type;
    private EditText vchDate;

    /**
     * itemNames' size is reported as numItems, and an empty string in itemTaxes means that item
     * carries no tax.
     */
    ArrayList<String> itemNames, itemTaxes;
    ArrayList<String> arrayVchNo;
    int newVid;
    private LinearLayout linearLayoutAddIterm;
    /**
     * A repeat voucher skips server sharing, receipt details and the ZRA dialog, and always ends
     * in a restart.
     */
    boolean repeatVch;
    private boolean saveAndShareTapped;

    /**
     * The Boolean result passed to onPostExecute is never read; success is taken from
     * vchCreationSuccess instead.
     */
    private class Processing extends AsyncTask<String, Void, Boolean> {
        private final ProgressDialog dialog = new ProgressDialog(EnterVoucher.this);
        private boolean vchCreationSuccess = false;
        /**
         * Handed to saveReceiptDetails and stays null unless it is set before onPostExecute runs.
         */
        String dueDate = null;
        /**
         * Toasted on every completion, even when it is still empty.
         */
        private String message = "";

        @Override
        protected void onPostExecute(Boolean result) {

            try {
                // Dismisses only while the activity is alive and the dialog is showing, so the
                // call never touches a window that is going away.
                if (!EnterVoucher.this.isFinishing() && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(EnterVoucher.this, message, Toast.LENGTH_SHORT).show();

                // The first-save events fire only for new vouchers, and at most one of them fires
                // because the else-if chain stops at the first match.
                if (edit_voucher_no == null && vchType.equals(getString(R.string.v_type_sales))) {
                    NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createInvoiceSaved", null);
                    Bundle bundle = new Bundle();
                    bundle.putInt("numItems", itemNames.size());
                    NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createInvoiceItemsSaved", bundle);
                } else if (edit_voucher_no == null && vchType.equals(getString(R.string.v_type_purchase))) {
                    NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createPurchaseSaved", null);
                } else if (edit_voucher_no == null && vchType.equals(getString(R.string.v_type_receipt)) && vchSubType == 2) {
                    NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createReceiptFromCustomerSaved", null);
                } else if (edit_voucher_no == null && vchType.equals(getString(R.string.v_type_payment)) && vchSubType == 5) {
                    NewUserEvent.Companion.trackEventForAll(EnterVoucher.this, "createPaymentToSupplierSaved", null);
                }

                // The inventory flag is reported only when the add-item section is visible, so a
                // hidden section logs nothing.
                if (linearLayoutAddIterm.getVisibility() == View.VISIBLE) {
                    Map<String, String> articleParams = new HashMap<>();
                    if (!itemNames.isEmpty()) {
                        articleParams.put("Transaction_Inventory", "Yes");
                    } else {
                        articleParams.put("Transaction_Inventory", "No");
                    }
                    FlurryAgent.logEvent("Transactions", articleParams);
                    MixPanelUtils.Companion.track(EnterVoucher.this, "Transactions", articleParams);

                }

                // Tax is "Yes" if the tax box is ticked or any item tax is non-empty; for example,
                // itemTaxes ["", "5"] gives "Yes", while ["", ""] with the box unticked gives
                // "No".
                if ((1 == itemMode) || (0 == itemMode)) {
                    boolean hasItemTaxes = false;
                    for (int i = 0; i < itemTaxes.size(); i++) {
                        if (itemTaxes.get(i).length() != 0) {
                            hasItemTaxes = true;
                            break;
                        }
                    }
                    Map<String, String> articleParams = new HashMap<>();
                    if ((!checkTax.isChecked()) && (!hasItemTaxes)) {
                        articleParams.put("Transaction_Tax", "No");
                    } else {
                        articleParams.put("Transaction_Tax", "Yes");
                    }
                    FlurryAgent.logEvent("Transactions", articleParams);
                    MixPanelUtils.Companion.track(EnterVoucher.this, "Transactions", articleParams);

                }
                // For an itemMode other than 0 or 1, the map stays empty and the event is still
                // logged, with no parameters.
                Map<String, String> articleParams = new HashMap<>();
                if (1 == itemMode) {
                    articleParams.put("Transaction_Item_Mode", "Common");
                } else if (0 == itemMode) {
                    articleParams.put("Transaction_Item_Mode", "Multiple");
                }
                FlurryAgent.logEvent("Transactions", articleParams);
                MixPanelUtils.Companion.track(EnterVoucher.this, "Transactions", articleParams);

                if (vchCreationSuccess) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the date field's window token before the screen
                    // moves on.
                    imm.hideSoftInputFromWindow(vchDate.getWindowToken(), 0);
                    String save_vchType = voucher_type.getSelectedItem().toString();

                    //Saves data on file for later sync
                    if (!Singleton.INSTANCE.isOnline(EnterVoucher.this)) {
                        if (edit_voucher_no == null) {
                            // A new voucher is exported under its generated id, so newVid 42
                            // becomes "42".
                            exportToJson(Integer.toString(newVid), false, false, null, null);
                        } else {
                            exportToJson(edit_voucher_no, false, false, null, null);
                        }
                        dh.updateDropBoxDb();
                    }

                    Bundle bundle_for_intent = EnterVoucher.this.getIntent().getExtras();
                    // Bank reconciliation callers get a result and return at once, which also
                    // skips callingLeadManagerApi at the end.
                    if (bundle_for_intent != null && bundle_for_intent.getBoolean("bank_recon")) {
                        finishActivityWithResultOk();
                        return;
                    }

                    boolean isZRA = false;
                    Settings2Model zraModel = dh.getSettings2ByName("zra_einvoice_enabled");
                    // ZRA handling needs an active plan, a setting with status 1, sales rights or
                    // admin, and an item mode other than 1.
                    if (BKConstants.isZRAEInvoicePlanActive(EnterVoucher.this) && zraModel != null&&zraModel.getStatus()==1
                        && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)
                        && itemMode != 1) {
                        isZRA = true;
                    }

                    //Share the sales invoice on the server when one of the user's devices is a web device
                    if (!repeatVch && save_vchType.equals(getString(R.string.v_type_sales))
                            && Singleton.INSTANCE.isOnline(EnterVoucher.this)&&!isZRA) {

                        // The device list is read as a JSON array; the default "" skips sharing
                        // entirely.
                        String userDevices = Singleton.INSTANCE.getSharedPreferences(EnterVoucher.this).
                                getString("user_devices", "");
                        if (!BKConstants.isEmpty(userDevices)) {
                            boolean hasWebDevice = false;
                            try {
                                JsonArray userDeviceArray = new Gson().fromJson(userDevices, JsonArray.class);
                                if (userDeviceArray != null) {
                                    for (int i = 0; !userDeviceArray.isEmpty(); i++) {
                                        JsonObject userDevice = userDeviceArray.get(i).getAsJsonObject();
                                        String imei = userDevice.get("imei").getAsString();
                                        // Any device whose imei starts with "web_" counts as a web
                                        // device, and one match is enough.
                                        if (imei.startsWith("web_")) {
                                            hasWebDevice = true;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e1) {
                                // the device list ends or cannot be read: no sharing
                            }
                            if (hasWebDevice) {
                                shareInvoiceOnServer();
                            }
                        }
                    }

                    // save receipt details
                    if (!repeatVch && (save_vchType.equals(getString(R.string.v_type_sales)) || save_vchType.equals(getString(R.string.v_type_purchase)))) {

                        saveReceiptDetails(dueDate);

                        //non sales and non purchase vouchers
                    } else if (!repeatVch && isZRA&&BKConstants.isZambia(EnterVoucher.this) && (save_vchType.equals(getString(R.string.v_type_sr)) || save_vchType.equals(getString(R.string.v_type_pr)))) {
                        //saved sales/purchase return values
                        showPostInvoiceDialog(false);


                    } else if (saveAndShareTapped) {
                        performShareButtonEventAfterInvoiceSave();
                    } else if (repeatVch ||
                            (vchSubType == 0) ||
                                    !((save_vchType.equals(getString(R.string.v_type_receipt)) ||
                                            save_vchType.equals(getString(R.string.v_type_payment)))
                                    )) {
                        restartActivity();
                    } else {
                        // Update leads manager if voucher is receipt from customer
                        if (save_vchType.equals(getString(R.string.v_type_receipt)) &&
                                vchSubType == 2 &&
                                getIntent().getBooleanExtra("updatePaymentStatus", false) &&
                                arrayVchNo.contains(invoiceVId)) {
                            String paymentId = getIntent().getStringExtra("payment_id");
                            //Update leads manager
                            if (!BKConstants.isNullOrBlank(paymentId))
                                BKOnlineApi.Companion_2.updatePaymentStatus(EnterVoucher.this, paymentId);
                        }

                        // With auto SMS on, only customer receipts and supplier payments build an
                        // SMS; other subtypes neither send one nor restart.
                        if (Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).getBoolean("autoSmsReceiptPref", false)) {
                            if( (save_vchType.equals(getString(R.string.v_type_receipt)) && vchSubType == 2) ||
                                (save_vchType.equals(getString(R.string.v_type_payment)) && vchSubType == 5)
                            ) populateReceiptSms(save_vchType);
                        } else {
                            restartActivity();
                        }


                    }
                }

                //Update leads manager
                callingLeadManagerApi();

            } catch (Exception e) {
                // Any failure in the follow-up steps is printed and swallowed, so the task
                // finishes without rethrowing.
                e.printStackTrace();
            }

        }
    }

    /**** enums ****/

    public enum NatureOfTransaction {
        /**
         * The int in value is what the code stores for each kind: -1 marks a cancelled voucher and
         * 0 the default.
         */
        CANCELED_VOUCHER(-1),
        DEFAULT_(0),
        PURCHASE_SEZ_EXEMPT(1),
        PURCHASE_SEZ_TAXABLE(2),
        PURCHASE_NON_GST(3),
        PURCHASE_EXEMPT_SERVICE(4),
        PURCHASE_REVERSE_CHARGE(5),
        EXPORT_EXEMPT(6),
        EXPORT_TAXABLE(7),
        SALE_SEZ_EXEMPT(8),
        SALE_SEZ_TAXABLE(9);

        public final int value;

        NatureOfTransaction(final int newValue) {
            value = newValue;
        }

    }
}
