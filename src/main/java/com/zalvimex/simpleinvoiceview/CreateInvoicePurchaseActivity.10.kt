/*
 * Finishes saving an invoice or purchase voucher on the UI thread once the background save ends.
 * It closes the progress dialog and shows any queued toasts. Only when the voucher was created
 * does it record analytics, store receipt details, and save the logo for sales when storage
 * permission is granted. It then broadcasts a local "TransactionEvent", and after a short delay
 * relaunches this activity's own intent in view mode and finishes. All state is read from the
 * outer activity's fields, such as toastList, newVid, editVoucherNo, voucherType and the totals.
 */
package com.zalvimex.simpleinvoiceview

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvimex.BKConstants
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.helper.PermissionManager

// This file shows part of the class CreateInvoicePurchaseActivity: the inner AsyncTask that saves
// an invoice or purchase voucher, then reports the result, tracks analytics and returns to the caller.
// Used here, declared in other parts:
//   val itemDetails: ArrayList<ItemServiceModel>?
//   internal val newVid: Int
//   internal val toastList: MutableList<String>
//   private fun saveReceiptDetails(): Boolean
//   private fun saveLogo(db_name: String)
class CreateInvoicePurchaseActivity : PermissionsBaseActivity(), View.OnClickListener {

    inner class SaveInvoiceTask : AsyncTask<Void, Void, Void>() {
        /**
         * Gates all post-save work in onPostExecute; while false, only the dialog and toasts are
         * handled.
         */
        private var vchCreationSuccess: Boolean = false

        private lateinit var dialog: ProgressDialog

        init {
            // Built in init because it needs the outer activity as its context, so the lateinit
            // field is always set before any callback runs.
            dialog = ProgressDialog(this@CreateInvoicePurchaseActivity)
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            // Drains the queue from its head, so each message is shown once in the order it was
            // added and the list ends empty.
            while (!toastList.isEmpty()) {
                Toast.makeText(this@CreateInvoicePurchaseActivity, toastList.removeAt(0), Toast.LENGTH_SHORT).show()
            }
            if (vchCreationSuccess) {
                // Runs only for a new sales voucher (editVoucherNo is null) while the invoice
                // count is at most one, so edits and purchases never set the first-invoice
                // profile.
                if (dh.getInvoiceCount() <= 1 && editVoucherNo == null && voucherType == getString(R.string.v_type_sales)) {
                    NewUserEvent.setUserProfile(this@CreateInvoicePurchaseActivity, "numItems", itemDetails!!.size)
                    NewUserEvent.setUserProfile(this@CreateInvoicePurchaseActivity, "invoiceValue", totalAmount)
                    NewUserEvent.setUserProfile(this@CreateInvoicePurchaseActivity, "invoiceCurrency", currencySymbol!!)
                    NewUserEvent.setUserProfile(this@CreateInvoicePurchaseActivity, "customerName", binding.tvClientName.text.toString().trim())
                    // Received amount is the total minus what is still due, e.g. total 500 and due
                    // 200 gives 300.
                    NewUserEvent.setUserProfile(this@CreateInvoicePurchaseActivity, "rcvdAmount", totalAmount - totalDueAmount)
                    NewUserEvent.setUserProfile(this@CreateInvoicePurchaseActivity, "narration", binding.narration.text.toString().trim())

                    val bundle = Bundle()
                    bundle.putInt("numItems", itemDetails!!.size)
                    bundle.putDouble("invoiceValue", totalAmount)
                    bundle.putString("invoiceCurrency", currencySymbol!!)
                    bundle.putString("customerName", binding.tvClientName.text.toString().trim())
                    bundle.putDouble("rcvdAmount", totalAmount - totalDueAmount)
                    bundle.putString("narration", binding.narration.text.toString().trim())
                    NewUserEvent.track(this@CreateInvoicePurchaseActivity, "createFirstInvoiceSaved", bundle)
                    // Records in wallet preferences that the first invoice has been created.
                    Singleton.getWalletPreferences(this@CreateInvoicePurchaseActivity).setCreateFirstInvoiceStatus()
                }
                if (editVoucherNo == null && voucherType == getString(R.string.v_type_sales)) {
                    NewUserEvent.trackEventForAll(this@CreateInvoicePurchaseActivity, "createInvoiceSaved", null)
                    val bundle = Bundle()
                    // Falls back to zero items when itemDetails is null.
                    bundle.putInt("numItems", itemDetails?.size ?: 0)
                    NewUserEvent.trackEventForAll(this@CreateInvoicePurchaseActivity, "createInvoiceItemsSaved", bundle)
                } else if (editVoucherNo == null && voucherType == getString(R.string.v_type_purchase)) {
                    NewUserEvent.trackEventForAll(this@CreateInvoicePurchaseActivity, "createPurchaseSaved", null)
                }

                // The Boolean result is not checked, so later steps run whether or not this
                // succeeds.
                saveReceiptDetails()

                if (PermissionManager.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this@CreateInvoicePurchaseActivity)) {
                    if (voucherType == getString(R.string.v_type_sales)) {
                        // An empty string is passed to getCmpFolderName when no
                        // "globalDatabaseName" is stored.
                        val db_name = BKConstants.getCmpFolderName(prefs!!.getString("globalDatabaseName", ""))
                        saveLogo(db_name)
                    }
                }
                // Fires only for a new purchase and only when voucherCount is zero.
                if (editVoucherNo == null && voucherType == getString(R.string.v_type_purchase) && voucherCount == 0) {
                    NewUserEvent.trackNew(this@CreateInvoicePurchaseActivity, "purchase_saved", null)
                }
                // RESULT_OK is set only when the caller asked for it through the "setResultBack"
                // extra.
                if (intent.getBooleanExtra("setResultBack", false)) {
                    setResult(Activity.RESULT_OK)
                }
                val intent_InvoiceCreated = Intent("TransactionEvent")
                if (editVoucherNo == null) {
                    intent_InvoiceCreated.putExtra("event", "create_voucher")
                } else {
                    intent_InvoiceCreated.putExtra("event", "edit_voucher")
                }
                // Listeners for "TransactionEvent" tell creates from edits through the "event"
                // extra.
                LocalBroadcastManager.getInstance(this@CreateInvoicePurchaseActivity).sendBroadcast(intent_InvoiceCreated)
                val handler = Handler()
                // Relaunches after a 100 ms delay, which comes after the broadcast has been sent.
                handler.postDelayed({
                    val intent = intent
                    if (editVoucherNo == null)
                        // A new voucher's number comes from newVid as a string, while an edit
                        // reuses editVoucherNo.
                        intent.putExtra("voucher_no", newVid.toString())
                    else
                        intent.putExtra("voucher_no", editVoucherNo)
                    intent.putExtra("voucher_view", true)
                    // Overwrites any incoming "order_no" with null so the view does not carry an
                    // order number.
                    intent.putExtra("order_no", null as String?)
                    startActivity(intent)
                    // Finishing removes the editing screen, leaving the relaunched view in its
                    // place.
                    finish()
                }, 100)
            }
        }
    }
}
