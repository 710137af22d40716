/*
 * Builds an invoice on screen and keeps its totals consistent with the item list.
 * setLocalInterstate compares the company's state with the party's state and rewrites each item's
 * tax label to the local or interstate form. computeValue sums item amounts, percentage discounts,
 * tax and per-quantity cess, then shows the rounded results and the amount still due. getValue and
 * isNumberLocalized parse text that may be plain or locale-formatted. The number formats, decimal
 * setting, data helper, binding and item list must all be set before computeValue runs, and
 * saveInvoice runs only after checkAllFields passes.
 */
package com.zalvimex.simpleinvoiceview

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.MyAlertDialogFragment
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.databinding.ActivityCreateInvoiceBinding
import com.zalvimex.model.ItemServiceModel
import java.text.DateFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CreateInvoicePurchaseActivity : PermissionsBaseActivity(), View.OnClickListener {

    private lateinit var dh: DataHelper
    private var itemDetails: ArrayList<ItemServiceModel>? = null
    private lateinit var binding: ActivityCreateInvoiceBinding
    private var prefs: SharedPreferences? = null
    /**
     * Days added to the voucher date for the due date; 0 means the due date equals the voucher
     * date.
     */
    private var dueDayAfter = 0
    private var nf: NumberFormat? = null
    private var nfQty: NumberFormat? = null
    private var noOfDecimal: String?  = null
    private var totalAmount = 0.0
    private var totalDueAmount = 0.0
    private var currencySymbol: String? = null
    /**
     * True when the company and the party are in the same state, so items carry GST labels rather
     * than IGST labels.
     */
    private var gstInvTypeLocal = false
    lateinit var receivedAmtWatcher: TextWatcher
    private var editVoucherNo: String? = null

    private fun setLocalInterstate(partyName: String) {
        if (editVoucherNo == null) {//do not change local/interstate/igst/cgst/sgst unless new invoice
            if (dh.isGst) {
                gstInvTypeLocal = true
                val tempC = dh.findCompanyState()
                var tempP = getPartyStateName(partyName)
                if (tempP.isNotEmpty()) tempP = BKConstants.returnStateCode(tempP)
                // Stays true (local) unless both state codes are known and differ.
                if (tempC != null && tempC.isNotEmpty() && tempP.isNotEmpty()) gstInvTypeLocal = tempC == tempP
                if (gstInvTypeLocal) {
                    // Local invoices turn every "IGST@" label into "GST@" in place.
                    for (i in itemDetails!!.indices) {
                        val model = itemDetails!![i]
                        model.tax = model.tax!!.replace("IGST@", "GST@")
                        itemDetails!![i] = model
                    }
                } else {
                    for (i in itemDetails!!.indices) {
                        val model = itemDetails!![i]
                        model.tax = model.tax!!.replace("GST@", "IGST@")
                        itemDetails!![i] = model
                    }
                }
            }
        }
    }

    private fun dueDateDialog() {
        // Index of the chosen option; it starts at 0, the on-issue choice, so pressing Done
        // without picking anything keeps the due date on the voucher date.
        var which = 0
        val daysAfter = arrayOf(getString(R.string.due_date_on_issue), getString(R.string.due_date_after15),
            getString(R.string.due_date_after30), getString(R.string.due_date_after45),
            getString(R.string.due_date_after60), getString(R.string.due_date_custom_date_select))
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.due_date))
                .setSingleChoiceItems(daysAfter, which) { _, i -> which = i }
                .setPositiveButton(getString(R.string.done)) { dialog: DialogInterface, _: Int ->
                    val selectedItem = daysAfter[which]
                    // The due date is read and written with the same user-chosen pattern as the
                    // voucher date, defaulting to day-month-year.
                    val dateFormat = prefs!!.getString("dateFormatPref", "dd-MM-yyyy")!!
                    val formatter: DateFormat = SimpleDateFormat(dateFormat)
                    val invDate = binding.etVchDate.text.toString().trim { it <= ' ' }
                    var dateUserFormat: Date? = null
                    try { dateUserFormat = formatter.parse(invDate) } catch (e: ParseException) { e.printStackTrace()}
                    val cal = Calendar.getInstance()
                    cal.time = dateUserFormat
                    if (selectedItem == getString(R.string.due_date_on_issue)) {
                        // On issue copies the voucher date text as is and sets no offset.
                        dueDayAfter = 0; binding.etDueDate.setText(binding.etVchDate.text.toString()); dialog.dismiss()
                    } else if (selectedItem == getString(R.string.due_date_after15)) dueDayAfter = 15
                    else if (selectedItem == getString(R.string.due_date_after30)) dueDayAfter = 30
                    else if (selectedItem == getString(R.string.due_date_after45)) dueDayAfter = 45
                    else if (selectedItem == getString(R.string.due_date_after60)) dueDayAfter = 60
                    else if (selectedItem == getString(R.string.due_date_custom_date_select)) {
                        // The custom choice opens a date picker instead of computing a date here.
                        getDatePickerDialog(true)
                    }
                    // For example, with the 30-day option and a voucher date of the 1st of a
                    // 31-day month, the calendar moves to the 31st and that date is written back
                    // in the same pattern.
                    if (dueDayAfter != 0) {
                        cal.add(Calendar.DATE, dueDayAfter)
                        val dueDate = formatter.format(cal.time)
                        binding.etDueDate.setText(dueDate)
                    }
                    dialog.dismiss()
                }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Returns 0.0 for empty text. Plain numbers such as "12.5" go through Double.parseDouble,
     * while text such as "1,234.50" fails that check and is parsed with nf, or with nfQty when qty
     * is true. A locale parse error also gives 0.0.
     */
    fun getValue(stringVal: String, qty: Boolean): Double {
        if (stringVal.isNotEmpty()) {
            return if (isNumberLocalized(stringVal)) {
                try { if (!qty) nf!!.parse(stringVal).toDouble() else nfQty!!.parse(stringVal).toDouble()
                } catch (e: ParseException) { e.printStackTrace(); 0.0 }
            } else java.lang.Double.parseDouble(stringVal)
        }
        return 0.0
    }

    /**
     * Reports true whenever plain Double parsing fails, for example because of grouping
     * separators, so the caller switches to the locale format.
     */
    internal fun isNumberLocalized(number: String): Boolean {
        return try { java.lang.Double.parseDouble(number); false; } catch (ex: Exception) { true }
    }

    fun computeValue() {
        var subTotal = 0.0; var discountSum = 0.0; var taxSum = 0.0
        for (i in itemDetails!!.indices) {
            val amt = getValue(itemDetails!![i].total!!, false)
            val dis = getValue(itemDetails!![i].discount!!, false)
            // The discount is a percentage of the line amount: an amount of 200 with a discount of
            // 10 gives 20.
            val disAmt = dis / 100 * amt
            var tax = 0.0
            if (itemDetails!![i].tax?.isNotEmpty() == true) tax = dh.getTaxPercentage(itemDetails!![i].tax)
            var addCess = 0.0
            // Additional cess applies only to goods on GST books and scales with quantity: a cess
            // of 2 on 5 units adds 10.
            if (dh.isGst && !dh.itemIsService(itemDetails!![i].itemServiceName)) {
                val ac = dh.returnAdditionalCessForItem(itemDetails!![i].itemServiceName)
                addCess = ac * getValue(itemDetails!![i].quantity!!, true)
            }
            // Tax is computed on the amount after discount, 180 in the example above.
            val taxValue = dh.computeTaxValueFromSubtotal(itemDetails!![i].tax, amt - disAmt, tax, noOfDecimal, true, addCess)
            discountSum += disAmt; taxSum += taxValue; subTotal += amt
        }
        // Each sum is rounded, formatted and parsed back so that later arithmetic uses exactly the
        // values shown on screen.
        subTotal = getValue(nf!!.format(BKConstants.roundDouble(subTotal, noOfDecimal)), false)
        discountSum = getValue(nf!!.format(BKConstants.roundDouble(discountSum, noOfDecimal)), false)
        taxSum = getValue(nf!!.format(BKConstants.roundDouble(taxSum, noOfDecimal)), false)
        binding.tvSubTotal.text = nf!!.format(subTotal)
        binding.tvTax.text = nf!!.format(taxSum)
        binding.tvDiscount.text = "- " + nf!!.format(discountSum)
        var total = getValue(nf!!.format(BKConstants.roundDouble(subTotal + taxSum - discountSum, noOfDecimal)), false)
        if (binding.cbRoundOff.isChecked) {
            // With round-off on, a total of 1234.56 becomes 1235 and the round-off field shows
            // 0.44. Without round-off, it shows zero and the total is kept.
            totalAmount = Math.round(total).toDouble()
            binding.tvRoundOff.text = nf!!.format(getValue((totalAmount - total).toString(), false))
        } else {
            binding.tvRoundOff.text = nf!!.format(getValue("0.0", false))
            totalAmount = total
        }
        binding.tvTotal.text = "$currencySymbol ${nf!!.format(totalAmount)}"
        //Calculate due
        val paidAmount = getValue(binding.etRcvdAmt.text.toString().trim { it <= ' ' }, false)
        // The due amount is the total minus the received amount, so it goes negative when more
        // than the total was received.
        totalDueAmount = totalAmount - paidAmount
        binding.tvAmountDue.text = "$currencySymbol ${nf!!.format(getValue(totalDueAmount.toString(), false))}"
        binding.tvTotalDueAmt.text = "$currencySymbol ${nf!!.format(getValue(totalDueAmount.toString(), false))}"
    }

    //region validate and save invoice
    private fun saveInvoice() {
        if (checkAllFields()) {
            val voucherNo = binding.etInvoiceNo.text.toString().trim { it <= ' ' }
            // A voucher number already used, other than the one being edited, raises a
            // confirmation dialog that carries this class's name. Otherwise the flow moves
            // straight on to the reference-number check.
            if (dh.checkDuplicateVoucherNumber(voucherNo, editVoucherNo, true, getString(R.string.v_type_sales))) {
                val fm = supportFragmentManager
                val myAlertDialogFragment = MyAlertDialogFragment()
                val args = Bundle()
                args.putString("title", getString(R.string.important))
                val msg = "$voucherNo ${getString(R.string.already_exists)}.\n${getString(R.string.want_to_continue)}"
                args.putString("message", msg)
                args.putString("from_class", javaClass.name)
                myAlertDialogFragment.arguments = args
                myAlertDialogFragment.show(fm, getString(R.string.important))
            } else checkDuplicateRefNo()
        }
    }
}
