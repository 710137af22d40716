/*
 * Lets the user build a list of opening bills for an account. It takes an as-on date and any
 * existing bills from the launching intent, shows the bills in a RecyclerView, and returns the
 * edited list as the activity result. Adding and editing go through showBillDialog, which uses
 * pickDate so that bill dates stay on or before the day before the as-on date and due dates stay
 * on or after the bill date. The adapter and the dialogs share the bills list, so each change to
 * it is followed by a matching adapter notification. Bills that already have a vId are flagged
 * instead of removed, so the caller can see updates and deletions.
 */
package com.zalvimex.account

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.adapter.BillwiseOpeningAdapter
import com.zalvimex.databinding.ActivityBillwiseOpeningBalanceBinding
import com.zalvimex.databinding.DialogBillwiseOpeningBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.model.BillwiseOpeningModel
import com.zalvimex.simpleinvoiceview.toast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BillwiseOpeningBalance : EdgeBaseActivity() {

    private lateinit var binding: ActivityBillwiseOpeningBalanceBinding
    var dh: DataHelper? = null
    /**
     * Backing list for the adapter. The add, edit and delete dialogs change it in place, so the
     * adapter always holds this same list object.
     */
    private val bills = ArrayList<com.zalvimex.model.BillwiseOpeningModel>()
    private lateinit var adapter: BillwiseOpeningAdapter

    /**
     * Read from the as_on_date intent extra in setupRecycler. When it is absent, the dialog uses
     * the DataHelper's current date instead.
     */
    var asOnDate: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBillwiseOpeningBalanceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)
        BKConstants.changeBackgroundColor(this, binding.btnContinue)

        // Must run before any dialog opens, because showBillDialog falls back to dh for the as-on
        // date.
        initializeDataHelper()
        setupToolbar()
        setupRecycler()

        binding.btnContinue.setOnClickListener { onContinueClick() }
    }

    private fun setupToolbar() {
        supportActionBar?.apply {
            title = "Bill-wise Opening Balance"
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add("+ Add")
            .setIcon(R.drawable.ic_baseline_add_black_24)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any item other than Up is the single Add item, so it opens an empty dialog with position
        // -1. The add path never reads that position.
        if (item.itemId == android.R.id.home) finish() else showBillDialog(null,-1)
        return true
    }

    private fun setupRecycler() {
        asOnDate = intent.getStringExtra("as_on_date")
        intent.getParcelableArrayListExtra<BillwiseOpeningModel>("bill_list")
            ?.let { if (it.isNotEmpty()) bills.addAll(it) }
        // The first callback edits the bill at the given position, and the second asks for
        // confirmation before deleting it.
        adapter = BillwiseOpeningAdapter(bills,{ item,pos -> showBillDialog(item,pos) }, { item,pos -> showDeleteConfirmDialog(item,pos) })
        binding.rvBills.layoutManager = LinearLayoutManager(this)
        binding.rvBills.adapter = adapter
    }

    private fun showBillDialog(
        item: BillwiseOpeningModel?,
        pos: Int,
    ) {

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val dialogBinding = DialogBillwiseOpeningBinding.inflate(layoutInflater)

        // Shadows the field. It is the intent date if one was given, otherwise today's date from
        // DataHelper, and either way it is parsed as yyyy-MM-dd.
        val asOnDate = asOnDate ?: dh?.current_date()

        val asOnDateObj =
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(asOnDate!!)

        val calendar = Calendar.getInstance()
        calendar.time = asOnDateObj!!
        // Steps back one day. For example, an as-on date on the 1st of a month gives the last day
        // of the previous month, which becomes both the default and the latest allowed bill date.
        calendar.add(Calendar.DATE, -1)

        // Day before the as-on date; latest selectable bill date
        val defaultDate = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            .format(calendar.time)

        // get bill and due date
        var billDate = item?.billDate ?: defaultDate
        var dueDate : String? = null

        // The original values are captured before any editing so that Save can tell whether an
        // existing bill changed.
        var originalVno = ""
        var originalBillDate = ""
        var originalDueDate: String? = null
        var originalAmount = 0.0

        if (item != null) {
            originalVno = item.voucherNo
            originalBillDate = item.billDate
            originalDueDate = item.dueDate
            originalAmount = item.voucherAmount
            dueDate = item.dueDate
        } else{
            // A new bill starts with its due date equal to the default bill date.
            dueDate = defaultDate
        }

        dialogBinding.etBillDate.setOnClickListener {
            // defaultDate is passed as the upper limit for the bill date picker.
            pickDate(simpleDateFormat,this, defaultDate, billDate, true,billDate) { selectedDate ->
                billDate = selectedDate
                dialogBinding.etBillDate.setText(billDate)
            }
        }

        dialogBinding.etDueDate.setOnClickListener {

            // billDate is read when the picker opens, so the due date's lower limit follows any
            // bill date chosen earlier in the same dialog.
            pickDate(simpleDateFormat,this, defaultDate, billDate, false, dueDate) { selectedDate ->
                dueDate = selectedDate
                dialogBinding.etDueDate.setText(dueDate)
            }
        }

        dialogBinding.etBillDate.setText(billDate)
        // A bill with no stored due date shows the bill date instead.
        dialogBinding.etDueDate.setText(dueDate ?: billDate)

        if (item != null) {
            dialogBinding.etBillNo.setText(item.voucherNo)
            dialogBinding.etAmount.setText(item.voucherAmount.toString())
        }

        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setTitle(if (item == null) "Add Bill" else "Edit Bill")
            .setPositiveButton("Save", null)
            .setNegativeButton("Cancel", null)
            .create()

        dialog.show()

        // Set after show() so that failed validation keeps the dialog open
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {

            dialogBinding.etBillNo.error = null

            var voucherNo = dialogBinding.etBillNo.text.toString()
            var amount = dialogBinding.etAmount.text.toString()

            if (BKConstants.isEmpty(voucherNo)) {
                dialogBinding.etBillNo.error = "Bill Number can't be empty"
                return@setOnClickListener
            }

            if (BKConstants.isEmpty(amount)) {
                dialogBinding.etAmount.error = "Amount can't be empty"
                return@setOnClickListener
            }

            val billDateObj = simpleDateFormat.parse(billDate)!!
            // A missing due date is treated as the bill date, so the order check passes for it.
            val dueDateObj = simpleDateFormat.parse(dueDate ?: billDate)!!

            // Both strings are yyyy-MM-dd and are parsed with the same format, so comparing the
            // Date objects gives calendar order.
            if (billDateObj > dueDateObj) {
                toast( "Bill date cannot be greater than Due date")
                return@setOnClickListener
            }

            voucherNo = dialogBinding.etBillNo.text.toString()
            amount = dialogBinding.etAmount.text.toString()

            var isUpdated = false

            var voucherAlreadySettled = false
            var isDeleted = false

            if (item != null) {

                // Compares against the values captured when the dialog opened. The amount is
                // compared as a number, so changing 100 to 100.0 does not count as a change.
                val isChanged =
                    originalVno != voucherNo ||
                            originalBillDate != billDate ||
                            originalDueDate != dueDate ||
                            originalAmount != amount.toDouble()

                voucherAlreadySettled = item.isVoucherAlreadySettled
                isDeleted = item.isDeleted
                isUpdated = isChanged
            }

            // A new model replaces the old one. billAmount is reset to the entered amount,
            // and vId, debit and credit carry over from the edited bill or start empty for a new
            // one.
            val bill = BillwiseOpeningModel(
                vId = item?.vId ?: "",
                debit = item?.debit ?: "",
                credit = item?.credit ?: "",
                voucherAmount = amount.toDouble(),
                billAmount = amount.toDouble(),
                dueDate = dueDate,
                voucherNo = voucherNo,
                billDate = billDate,
                isVoucherAlreadySettled = voucherAlreadySettled,
                isDeleted = isDeleted,
                isChangeInVoucher = isUpdated
            )

            // New bills are appended at the end, while edits replace the bill at the position the
            // adapter passed in.
            if (item == null) {
                bills.add(bill)
                adapter.notifyItemInserted(bills.lastIndex)
            } else {
                bills[pos] = bill
                adapter.notifyItemChanged(pos)
            }
            dialog.dismiss()
        }
    }

    /**
     * Opens a DatePickerDialog set to initialDate, or to today if initialDate is empty or cannot
     * be parsed, and returns the chosen date formatted with simpleDateFormat. For a bill date,
     * asOnDate is the latest day allowed; for a due date, currentDate is the earliest.
     */
    private fun pickDate(
        simpleDateFormat: SimpleDateFormat,
        context: Context,
        asOnDate: String,
        currentDate: String,
        isBillDate: Boolean,
        initialDate: String?,
        onDatePicked: (String) -> Unit
    ) {

        val calendar = Calendar.getInstance()

        // set calendar to existing date if available
        try {
            if (!BKConstants.isEmpty(initialDate)) {
                simpleDateFormat.parse(initialDate!!)?.let {
                    calendar.time = it
                }
            }
        } catch (e: Exception) {
            // A parse failure leaves the calendar on today instead of stopping the picker.
            e.printStackTrace()
        }

        val datePickerDialog = DatePickerDialog(
            context,
            { _, year, month, day ->

                calendar.set(year, month, day)

                val pickedDate =
                    simpleDateFormat.format(calendar.time)

                onDatePicked(pickedDate)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // Computed in both cases but applied only when picking a bill date.
        val maxDate = simpleDateFormat.parse(asOnDate)?.time ?: Long.MAX_VALUE

        // due date can't be before the bill date; bill date can't be after asOnDate
        if (!isBillDate) {
            datePickerDialog.datePicker.minDate =
                simpleDateFormat.parse(currentDate)?.time ?: 0L
        } else {
            datePickerDialog.datePicker.maxDate = maxDate
        }

        datePickerDialog.show()
    }

    /**
     * Bills without a vId exist only on this screen, so they are removed outright. Bills with a
     * vId stay in the list and are flagged isDeleted so the caller can act on them.
     */
    private fun showDeleteConfirmDialog(item: BillwiseOpeningModel?,pos: Int){
        AlertDialog.Builder(this)
            .setTitle("Delete Bill")
            .setMessage("Are you sure you want to delete this bill?")
            .setPositiveButton("Delete") { _, _ ->

                if (item == null || BKConstants.isEmpty(item.vId)) {
                    bills.removeAt(pos)
                    adapter.notifyItemRemoved(pos)
                    // Rebinds the rows from pos onward, since their positions each moved down by
                    // one.
                    adapter.notifyItemRangeChanged(pos, bills.size)
                }
                else{
                    item.isDeleted = true
                    bills[pos] = item
                    adapter.notifyItemChanged(pos)
                }

            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Opens a DataHelper on the database named under globalDatabaseName in shared preferences, or
     * on an empty name if that key is not set.
     */
    fun initializeDataHelper(){
        val sharedPreferences: SharedPreferences = Singleton.getSharedPreferences(this)
        val dataBaseName: String = sharedPreferences.getString("globalDatabaseName", "")!!
        dh = DataHelper(dataBaseName, this)
    }

   override fun onDestroy() {
        // Closes the database that initializeDataHelper opened.
        dh?.close()
        super.onDestroy()
    }

    fun onContinueClick() {
        val resultIntent = Intent()
        // Sends a copy, so the result is separate from the list the adapter keeps. Flagged
        // deletions and updates are returned along with the other bills.
        resultIntent.putParcelableArrayListExtra("bill_list", ArrayList(bills))
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}
