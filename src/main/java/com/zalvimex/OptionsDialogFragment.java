/*
 * Shows a list dialog offering Edit, Delete and View for one voucher, whose id and calling screen
 * come from the v_id and from_class arguments. Each choice passes gates first: a pro-version
 * check, a ZRA e-invoice lock for edit and delete, user permissions, and an optional delete
 * password. For non-admin token holders who are offline, edit and delete first go through a file
 * step (DropboxEditVoucher or deleteTransactionFileForUser). Deletion runs inside a database
 * transaction that commits after the server call succeeds, or at once when offline. The calling
 * screen is then restarted through its activity, which must be the constructor's context (after
 * the framework recreates the dialog, the recreated activity).
 */
package com.zalvimex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.flurry.android.FlurryAgent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class OptionsDialogFragment extends DialogFragment {

    DataHelper dh;
    Activity activity;
    Context ctxt;
    String fromClass;

    /**
     * ctxt must be an instance of the activity class named by from_class, because
     * afterDeleteApiResponse and editVoucher cast it to that class.
     */
    public OptionsDialogFragment(Context ctxt, DataHelper dh) {
        this.ctxt = ctxt;
        this.dh = dh;
    }

    /**
     * Used by the framework to recreate the dialog (screen turned, process restored); ctxt and dh
     * are then taken from the recreated activity in onCreateDialog.
     */
    public OptionsDialogFragment() {
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String vId = getArguments().getString("v_id");
        fromClass = getArguments().getString("from_class");
        activity = getActivity();
        if (ctxt == null) {
            ctxt = activity;
            dh = new DataHelper(activity);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        Settings2Model model = dh.getSettings2ByName("zra_einvoice_enabled");
        // The ZRA lock applies only when the device is online and the zra_einvoice_enabled setting
        // exists with status 1. It is evaluated once, when the dialog is built.
        boolean isZRAEInvoiceEnabled = Singleton.INSTANCE.isOnline(activity) && model != null && model.getStatus() == 1;

        // List positions map to which: 0 is Edit, 1 is Delete and 2 is View.
        CharSequence[] items = new CharSequence[] {getString(R.string.edit),
                getString(R.string.delete), getString(R.string.view)};

        builder.setCancelable(false).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Outside the accounting application, a voucher created in the pro version is
                // refused for all three choices, View included, before the choice is examined.
                if(!Singleton.INSTANCE.isAccountingApplication(activity)){
                    if (dh.isVoucherCreatedInProVersion(vId)) {
                        BKConstants.openAlertDialog(ctxt,
                                ctxt.getString(R.string.voucher_cant_edited_created_in_pro_version));
                        return;
                    }
                }

                if (which == 0) {
                    String einvoiceErrorMsg = dh.getVoucherColumnDataStringType(vId, "e_invoice_signed_invoice");
                    // A non-blank e_invoice_signed_invoice value on the voucher blocks editing
                    // while the ZRA lock is active; otherwise editing continues through the
                    // permission and file checks.
                    if (isZRAEInvoiceEnabled && einvoiceErrorMsg != null && !einvoiceErrorMsg.trim().isEmpty()) {
                        BKConstants.openAlertDialog(ctxt, getString(R.string.zra_voucher_edit_msg));
                    } else {
                        checkFileOnDropboxForEditVoucher(vId);
                    }
                } else if (1 == which) {
                    String einvoiceErrorMsg = dh.getVoucherColumnDataStringType(vId, "e_invoice_signed_invoice");
                    if (isZRAEInvoiceEnabled && einvoiceErrorMsg != null && !einvoiceErrorMsg.trim().isEmpty()) {
                        BKConstants.openAlertDialog(ctxt, getString(R.string.zra_voucher_delete_msg));
                    } else {
                        Settings2Model settings2Model = dh.getSettings2ByName("trans_delete_password");
                        // When trans_delete_password is enabled, the confirmation dialog opens
                        // only after the password dialog's callback runs.
                        if (settings2Model != null && settings2Model.getStatus() == 1) {
                            DialogUtils.Companion.openInputPasswordDialog(activity, settings2Model, () -> {
                                showDeleteTransDialog(vId);
                            });
                        } else {
                            showDeleteTransDialog(vId);
                        }
                    }
                } else if (2 == which) {
                    viewVoucher(vId);
                }
            }
        });
        return builder.create();
    }

    public void checkFileOnDropboxForEditVoucher(final String voucherId) {
        String vType = dh.getVoucherColumnDataStringType(voucherId, "v_type");
        String subVoucherType = BKConstants.getVoucherSubType(getActivity(),dh, vType, voucherId);
        // Refuses the edit unless the user holds the editInv permission for this voucher type and
        // subtype.
        if (!UserPermissions.checkUserPermissions("editInv", null,vType, subVoucherType, getActivity())) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctxt);
        boolean isAdmin = prefs.getBoolean("isAdmin", false);
        boolean hasToken = BKConstants.hasToken(getActivity());
        // A non-admin user who has a token and is offline goes through DropboxEditVoucher, which
        // calls editVoucher through its callback. Everyone else edits directly.
        if (!isAdmin && hasToken && !Singleton.INSTANCE.isOnline(getActivity())) {
            new DropboxEditVoucher().editVoucher(getActivity(), voucherId, false, dh, () -> editVoucher(voucherId));
        } else {
            editVoucher(voucherId);
        }
    }

    public void showDeleteTransDialog(final String voucher_no)
    {
        final boolean vatGcc = Singleton.INSTANCE.getSharedPreferences(activity).getBoolean("vatGcc_pref",false);
        final String companyCountry = Singleton.INSTANCE.getSharedPreferences(activity).getString("companyCountry",null);
        final boolean isKSA = vatGcc && companyCountry!=null && companyCountry.equalsIgnoreCase("SAUDI ARABIA");
        String vType = dh.getVoucherType(voucher_no);
        String subVoucherType = BKConstants.getVoucherSubType(activity,dh, vType, voucher_no);
        // The delete permission is checked before the confirmation dialog is built, so a refused
        // user never sees it.
        if (!UserPermissions.checkUserPermissions("deleteTrans", null, vType, subVoucherType, ctxt)) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctxt);
        boolean isAdmin = prefs.getBoolean("isAdmin", false);
        boolean hasToken = BKConstants.hasToken(activity);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        String message = ctxt.getString(R.string.delete_voucher);
        message += "";

        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(ctxt.getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                logFlurry("Delete");

                                // A settled voucher is never deleted. The toast names it by its
                                // serial number, and no transaction is opened.
                                if (dh.isVoucherAlreadySettled(voucher_no)) {
                                    String serialNo = dh.getSerialVoucherNo(voucher_no);
                                    Toast.makeText(ctxt, serialNo + ": " +
                                            ctxt.getString(R.string.voucher_cant_edited_already_settled), Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // This is the same offline non-admin token condition as for edits.
                                // deleteTrans runs only in the success callback. On error,
                                // isAdmin2 users get the Admin2 dialog and everyone else gets a
                                // toast.
                                if (!isAdmin && hasToken && !Singleton.INSTANCE.isOnline(activity)) {
                                    BKConstants.deleteTransactionFileForUser(activity, voucher_no, false,
                                            dh,
                                            new BKConstants.OnJsonFileDeleted() {
                                                @Override
                                                public void success() {
                                                    deleteTrans(voucher_no);
                                                }

                                                @Override
                                                public void error() {
                                                    if (UserPermissions.isAdmin2) {
                                                        new Admin2AlertDialog().showDialog(activity, dh);
                                                    } else {
                                                        Toast.makeText(activity, activity.getString(R.string.file_delete_error_msg), Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                } else {
                                    deleteTrans(voucher_no);
                                }
                            }
                        })
                .setNegativeButton(ctxt.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
        // Button colours are set after show(), once the buttons exist.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(BKConstants.getColorCode(activity));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(BKConstants.getColorCode(activity));
    }

    /**
     * Opens a non-exclusive transaction that stays open across the async API call. It is committed
     * by afterDeleteApiResponse or ended without commit on failure or exception, which rolls back
     * the local delete.
     */
    private void deleteTrans(String voucher_no) {
        dh.db.beginTransactionNonExclusive();
        try {
            // The bill receipt ids are read before deleteVoucherFromUI runs, and are later used to
            // build the delete request payload.
            String vidString = dh.getVidsFromBillReceipt(voucher_no);
            dh.deleteVoucherFromUI(voucher_no);

            //Send request to server only if the user is connected to  any network
            if (Singleton.INSTANCE.isOnline(ctxt)) {
                JsonArray jsonArray = dh.getBillDataForDeleteApi(vidString);
                JsonObject jsonObject = RequestJson.Companion.deleteVoucherJson(ctxt,voucher_no,jsonArray);
                BKOnlineApi.Companion.deleteVoucherApi(ctxt,"deleteTransaction",jsonObject,new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object object) {
                        afterDeleteApiResponse();
                    }
                    @Override
                    public void failure() {
                        // Ending without setTransactionSuccessful rolls back, so a failed server
                        // call undoes the local delete and shows no success message.
                        dh.db.endTransaction();
                    }
                });
            } else {
                // When offline, the local delete is committed straight away without contacting the
                // server.
                afterDeleteApiResponse();
            }
        } catch (Exception e) {
            // Any exception rolls the transaction back and shows the exception message as a toast.
            dh.db.endTransaction();
            Toast.makeText(ctxt, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must run only while the transaction opened in deleteTrans is still open, since it marks it
     * successful and ends it.
     */
    private  void afterDeleteApiResponse() {
        dh.db.setTransactionSuccessful();
        dh.db.endTransaction();
        Toast.makeText(ctxt, ctxt.getString(R.string.deleted_successfuly), Toast.LENGTH_SHORT).show();
        // fromClass must be non-null. A name matching none of the listed screens skips the restart
        // but still sets reloadView.
        if (fromClass.equals(DisplayLedger.class.getName())) {
            ((DisplayLedger) ctxt).restartActivity();
        } else if(fromClass.equals(DisplayDayBook.class.getName())) {
            ((DisplayDayBook) ctxt).restartActivity();
        } else if(fromClass.equals(DisplaySalesRegister.class.getName())) {
            ((DisplaySalesRegister) ctxt).restartActivity();
        } else if (fromClass.equals(InvItemDetails.class.getName())) {
            ((InvItemDetails) ctxt).restartActivity();
        } else if (fromClass.equals(DisplayReceipt.class.getName())) {
            ((DisplayReceipt) ctxt).restartActivity();
        } else if (fromClass.equals(DisplayGenericWebview.class.getName())) {
            ((DisplayGenericWebview) ctxt).restartActivity();
        } else if (fromClass.equals(DisplayGSTR1.class.getName())) {
            ((DisplayGSTR1) ctxt).restartActivity();
        }
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(ctxt.getApplicationContext());
        SharedPreferences.Editor myEditor = prefs.edit();
        // Sets reloadView to true in the application's default preferences, after any restart of
        // the calling screen.
        myEditor.putBoolean("reloadView", true);
        myEditor.apply();
    }

    public void viewVoucher(String voucherId) {
        logFlurry("View");
        // A null intent from viewInvoiceReceiptCrNote means nothing is started.
        Intent intent = BKConstants.viewInvoiceReceiptCrNote(voucherId, false, false, dh, ctxt);
        if (intent != null) {
            startActivity(intent);
        }
    }

    public void editVoucher(String voucherId) {
        logFlurry("Edit");
        // A null intent from BKConstants.editVoucher ends the edit silently.
        Intent intent = BKConstants.editVoucher(voucherId, ctxt, dh);

        if (intent == null)
            return;

        // Uses the same fromClass dispatch as afterDeleteApiResponse. An unmatched class name
        // starts nothing.
        if (fromClass.equals(DisplayLedger.class.getName())) {
            ((DisplayLedger) ctxt).startVoucherActivity(intent);
        } else if(fromClass.equals(DisplayDayBook.class.getName())) {
            ((DisplayDayBook) ctxt).startVoucherActivity(intent);
        } else if(fromClass.equals(DisplaySalesRegister.class.getName())) {
            ((DisplaySalesRegister) ctxt).startVoucherActivity(intent);
        } else if (fromClass.equals(InvItemDetails.class.getName())) {
            ((InvItemDetails) ctxt).startVoucherActivity(intent);
        } else if (fromClass.equals(DisplayReceipt.class.getName())) {
            ((DisplayReceipt) ctxt).startVoucherActivity(intent);
        } else if (fromClass.equals(DisplayGenericWebview.class.getName())) {
            ((DisplayGenericWebview) ctxt).startVoucherActivity(intent);
        } else if (fromClass.equals(DisplayGSTR1.class.getName())) {
            ((DisplayGSTR1) ctxt).startVoucherActivity(intent);
        }
    }

    /**
     * Sends the same DeepLink map to Flurry and Mixpanel under the Reports event.
     */
    public void logFlurry(String DeepLink) {
        Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put("DeepLink", DeepLink);
        FlurryAgent.logEvent("Reports", flurryParams);
        MixPanelUtils.Companion.track(ctxt,"Reports", flurryParams);
    }
}
