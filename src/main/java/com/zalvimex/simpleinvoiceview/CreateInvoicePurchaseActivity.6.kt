/*
 * Validates and saves a sales or purchase invoice screen. checkAllFields gates the save, and
 * checkDuplicateRefNo either warns through a dialog or goes straight to positiveButtonAction,
 * which starts SaveInvoiceTask. Money received with the invoice becomes a receipt voucher for
 * sales and a payment voucher otherwise. That voucher is written in one database transaction and
 * set off against the invoice, with any excess over totalAmount sent as a separate -1 entry.
 * inventorySalesAdd attaches each line item to the highest v_id in vouchers, so it must run after
 * that voucher row exists. Failures in saveReceiptDetails go into toastList rather than being
 * thrown.
 */
package com.zalvimex.simpleinvoiceview

import android.content.ContentValues
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.MyAlertDialogFragment
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.databinding.ActivityCreateInvoiceBinding
import com.zalvimex.model.ItemServiceModel

// This file is an excerpt of CreateInvoicePurchaseActivity. It covers duplicate reference checks,
// saving the receipt, validating the invoice fields and adding sales lines to the database.
// Members used here but declared in other parts:
//   fun getValue(stringVal: String, qty: Boolean): Double
//   fun containSpecialCharacters(vchNo: String): Boolean
//   class SaveInvoiceTask : AsyncTask<Void, Void, Void>
class CreateInvoicePurchaseActivity : PermissionsBaseActivity(),
    View.OnClickListener {
    private lateinit var dh: DataHelper
    private lateinit var binding: ActivityCreateInvoiceBinding
    /**
     * Line items read by inventorySalesAdd; they must be set before that call, since every access
     * uses !!.
     */
    private var itemDetails: ArrayList<ItemServiceModel>? = null
    private var prefs: SharedPreferences? = null
    /**
     * Decimal setting passed to BKConstants.roundDouble when the setoff amounts are turned into
     * strings.
     */
    private var noOfDecimal: String? = null
    /**
     * Compared with the sales voucher type string to choose between a receipt and a payment
     * voucher; saveReceiptDetails shadows it with a local of the same name.
     */
    private var voucherType: String? = null
    /**
     * Null for a new invoice; otherwise it is parsed with Integer.valueOf as the invoice's voucher
     * id, so it must hold only digits.
     */
    private var editVoucherNo: String? = null
    /**
     * Invoice total that the received amount is measured against, both when splitting the setoff
     * and for the return value of saveReceiptDetails.
     */
    private var totalAmount = 0.0
    /**
     * Messages gathered for later display; saveReceiptDetails appends one here when its
     * transaction throws.
     */
    private var toastList: MutableList<String> = ArrayList()

    fun checkDuplicateRefNo() {
        val refNo = binding.etPurchaseOrderNo.text.toString().trim()
        // The warning appears only when the preference is on, the trimmed reference is non-empty
        // and the duplicate lookup matches. Because of short-circuiting, the database lookup runs
        // only when the first two conditions hold. If any condition is false, saving starts at
        // once.
        if (prefs!!.getBoolean("checkDuplicateRefNoPref", false) && refNo.isNotEmpty() && dh.checkDuplicateReferenceNo(
                refNo,
                editVoucherNo,
                getString(R.string.v_type_sales)
            )
        ) {
            val fragment = MyAlertDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.important))
            bundle.putString(
                "message",
                """
     $refNo ${getString(R.string.already_exists)}.
     ${getString(R.string.want_to_continue)}
     """.trimIndent()
            )
            // Tags the dialog with this case under from_class; no save is started in this branch,
            // so continuing is left to the dialog.
            bundle.putString("from_class", "CreateInvoiceDuplicateRefNo")
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, getString(R.string.important))
        } else {
            positiveButtonAction()
        }
    }
    /**
     * Records the money received with the invoice and returns whether it covers the invoice. When
     * no account is selected or the amount parses to 0.0, nothing is written and false is
     * returned. Otherwise the result is checkedAmount >= totalAmount, computed after the
     * transaction whether or not it committed.
     */
    private fun saveReceiptDetails(): Boolean {
        var transactionType = binding.btRcvdInto.selectedItem?.toString()
        var amount = binding.etRcvdAmt.text.toString().trim()
        val checkedAmount = getValue(amount, false)
        return if (TextUtils.isEmpty(transactionType) || checkedAmount == 0.0) false else {
            var voucherType: String? =  ""
            val maxVoucherId: Int
            dh.db.beginTransactionNonExclusive()
            try {
                val maxSerialVchNo: String
                // Read before the new voucher is inserted, so it names the invoice's own voucher
                // and not the receipt; when editing, the edited voucher number is used instead.
                maxVoucherId = if (editVoucherNo == null) dh.maxVoucherId else Integer.valueOf(
                    editVoucherNo
                )
                // The two insert calls differ only in the voucher type and in the order of the
                // first two arguments, which are the selected account and the client name.
                if (this.voucherType!!.equals(getString(R.string.v_type_sales), ignoreCase = false)) {
                    voucherType = getString(R.string.v_type_receipt)
                    maxSerialVchNo =
                        getSerialVchNo(voucherType)
                    dh.insert_voucher(
                        transactionType!!,
                        binding.tvClientName.text.toString().trim(),
                        checkedAmount,
                        dh.dateNormalToSqlite(binding.etVchDate.text.toString()),
                        "",
                        voucherType!!,
                        maxSerialVchNo,
                        -1,
                        "",
                        "",
                        "",
                        "",
                        "",
                        0,
                        -1,
                        "",
                        "",
                        0,
                        "",
                        "",
                        "",
                        0.0,
                        0.0,
                        BKConstants.getUnixEpochTimeStamp(),
                        "",
                        "",
                        "",
                        0.0,
                        0.0,
                        null,
                        null,
                        null,
                        null,
                        0,
                        "",
                        null,
                        0.0,
                        0.0,
                        0.0,
                        0.0,
                        null,
                        null
                    )
                } else {
                    voucherType = getString(R.string.v_type_payment)
                    maxSerialVchNo =
                        getSerialVchNo(voucherType)
                    dh.insert_voucher(
                        binding.tvClientName.text.toString().trim(),
                        transactionType!!,
                        checkedAmount,
                        dh.dateNormalToSqlite(binding.etVchDate.text.toString()),
                        "",
                        voucherType!!,
                        maxSerialVchNo,
                        -1,
                        "",
                        "",
                        "",
                        "",
                        "",
                        0,
                        -1,
                        "",
                        "",
                        0,
                        "",
                        "",
                        "",
                        0.0,
                        0.0,
                        BKConstants.getUnixEpochTimeStamp(),
                        "",
                        "",
                        "",
                        0.0,
                        0.0,
                        null,
                        null,
                        null,
                        null,
                        0,
                        "",
                        null,
                        0.0,
                        0.0,
                        0.0,
                        0.0,
                        null,
                        null
                    )
                }
                val vIdArrayList = ArrayList<String>()
                val amountArrayList = ArrayList<String>()
                // Example: a total of 100 with 150 received gives ids [invoiceId, -1] and amounts
                // [100.0, 50.0]. Receiving 80 gives [invoiceId] and [80.0]. A received amount
                // equal to the total takes the else branch with a single entry.
                if (checkedAmount > totalAmount) {
                    vIdArrayList.add(maxVoucherId.toString() + "")
                    amountArrayList.add(BKConstants.roundDouble(totalAmount, noOfDecimal).toString() + "")
                    vIdArrayList.add("-1")
                    amountArrayList.add(
                        BKConstants.roundDouble(
                            checkedAmount - totalAmount,
                            noOfDecimal
                        ).toString() + ""
                    )
                } else {
                    vIdArrayList.add(maxVoucherId.toString() + "")
                    amountArrayList.add(BKConstants.roundDouble(checkedAmount, noOfDecimal).toString() + "")
                }
                // Read after the insert, so it picks up the voucher just written; the setoff and
                // the all-vouchers row are linked to that id.
                val maxVoucherId_receipt = dh.maxVoucherId
                dh.setOffPaymentAgainstUnpaidPurchaseOrSale(
                    vIdArrayList,
                    amountArrayList,
                    maxVoucherId_receipt,
                    null
                )
                // inserting into the all vouchers table
                dh.insertIntoAllVouchersTable(
                    maxVoucherId_receipt.toString(),
                    true,
                    0.0,
                    false,
                    false
                )
                // Without this mark, endTransaction rolls back every insert, which is what happens
                // when any step throws.
                dh.db.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
                // voucherType here is the local, so it is still empty if the failure came before a
                // type was chosen.
                toastList.add(voucherType + " " + getString(R.string.voucher_not_created))
            } finally {
                dh.db.endTransaction()
            }
            checkedAmount >= totalAmount
        }
    }

    /**
     * Returns the stored maximum serial number for the voucher type when one exists and is not
     * blank. Only when none exists is the type's prefix with "0" appended passed to
     * getNextSerialVchNo.
     */
    private fun getSerialVchNo(vType: String): String {
        val maxSerialVchNo = dh.getMaxSerialVchNoGivenVchType(vType, 0)
        if (!maxSerialVchNo.isNullOrBlank()) {
            return maxSerialVchNo
        }
        val voucherPrefix = dh.getVoucherPrefix(vType, 0)
        return dh.getNextSerialVchNo(voucherPrefix + "0")
    }

    /**
     * Starts the background save; this is also the path taken when no duplicate warning is needed.
     */
    fun positiveButtonAction() {
        SaveInvoiceTask().execute()
    }

    fun checkAllFields(): Boolean {
        // An empty client name stops the save before any dates are parsed.
        if (binding.tvClientName.text.toString().length == 0) {
            Toast.makeText(this, "Client is not added.", Toast.LENGTH_SHORT).show()
            return false
        }
        val date = dh.dateNormalToSqlite(binding.etDueDate.text.toString())
        val date2 = dh.dateNormalToSqlite(binding.etVchDate.text.toString())
        // The dates are compared as the strings returned by dateNormalToSqlite, so the check
        // orders them correctly only if that format sorts by date. A due date equal to the voucher
        // date passes.
        if (date.compareTo(date2) < 0) {
            Toast.makeText(this, getString(R.string.due_date_greater_vch_date), Toast.LENGTH_SHORT).show()
            return false
        }

        //check invoice no for special characters
        val invoiceNo = binding.etInvoiceNo.text.toString().trim()
        // Only the trimmed invoice number is checked; a match blocks the save with a toast.
        if (containSpecialCharacters(invoiceNo)) {
            toast(this,getString(R.string.vch_no_special_characters))
            return false
        }
        return true
    }
    protected fun inventorySalesAdd() {
        var v_id = 0
        // Takes the highest v_id, relying on the voucher for this invoice being the latest row. On
        // an empty table max returns null, and getInt then gives 0.
        var cursor: Cursor = dh.db.query("vouchers", arrayOf("max(v_id)"), null, null, null, null, null)
        if (cursor.moveToFirst()) {
            v_id = cursor.getInt(cursor.getColumnIndex("max(v_id)"))
        }
        cursor.close()

        if (itemDetails!!.isNotEmpty()) {
            val list_size = itemDetails!!.size
            for (i in 0 until list_size) {
                val streamType = itemDetails!![i].itemServiceName
                // Goods and services are stored differently: goods go as a row in the sales table,
                // and services go through insertServiceSalesDetails.
                val isService = dh.itemIsService(streamType)
                if (!isService) {
                    val cv = ContentValues()
                    cv.put("v_id", v_id)
                    cv.put("date", dh.dateNormalToSqlite(binding.etVchDate.text.toString()))
                    cv.put("item", streamType)
                    // Rate and discount are parsed with the quantity flag false, and units with it
                    // true.
                    cv.put("sp_per_unit", getValue(itemDetails!![i].rate!!, false))
                    cv.put("units", getValue(itemDetails!![i].quantity!!, true))
                    cv.put("discount", getValue(itemDetails!![i].discount!!, false))
                    cv.put("scheme_name", itemDetails!![i].tax)
                    // "0" marks a description that matches the item's default one
                    val desc = if (itemDetails!![i].description == dh.getItemDescription(streamType)) "0" else itemDetails!![i].description!!
                    cv.put("desc", desc)
                    dh.db.insert("sales", null, cv)
                } else {
                    // Services use the same "0" marker, but they compare against the service
                    // description and pass two trailing 0.0 values.
                    val desc = if (itemDetails!![i].description == dh.getServiceDescription(streamType)) "0" else itemDetails!![i].description!!
                    dh.insertServiceSalesDetails(v_id, streamType, getValue(itemDetails!![i].rate!!, false), getValue(itemDetails!![i].quantity!!, true), getValue(itemDetails!![i].discount!!, false), itemDetails!![i].tax, desc, 0.0, 0.0)
                }
            }
        }
    }
}
