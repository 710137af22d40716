/*
 * Shows a bottom sheet where the user picks a financial year or date range, a transaction type, an
 * invoice type, a graph option and a narration display choice, then hands them to the hosting
 * TransactionsList. newInstance copies a bundle into the public fields. onViewCreated runs init to
 * build the spinners and range buttons from those fields, and the listeners keep startDate,
 * endDate, voucherType and vchSubType in step with what the user touches. filterApply packs the
 * fields back into a bundle under the keys newInstance reads, calls loadTransaction, logs an
 * event, saves the narration choice and dismisses. Dates arrive either from a CustomDatePicker
 * through onFinishDatePickerDialog or from the two DatePickerDialog listeners at the end, which
 * pass the start date to the end picker through tempFromDate.
 */
package com.zalvimex.dialogs

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.TransactionsList
import com.zalvimex.customdatepicker.CustomDatePicker
import com.zalvimex.databinding.DialogBottomTransactionFilterBinding
import com.zalvimex.helper.NewUserEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import androidx.databinding.DataBindingUtil

/**
 * Must be shown from a TransactionsList activity: onViewCreated and filterApply both cast activity
 * to that class, so any other host throws ClassCastException.
 */
class TransactionFilterBottomSheetDialog :
    BottomSheetDialogFragment(), CustomDatePicker.DatePickerDialogListener {

    private lateinit var binding: DialogBottomTransactionFilterBinding
    private var dh: DataHelper? = null
    /**
     * Labels for the financial-year spinner; entryValues holds, at the same index, a start and an
     * end date joined by a colon, which the spinner listener splits.
     */
    var entries: Array<String>? = null
    var entryValues: Array<String>? = null
    /**
     * voucherType and vchSubType together name the filtered voucher kind. setUpVoucherType maps
     * the pair to one spinner label and its listener maps a label back to the pair, e.g.
     * v_type_receipt with subtype 2 becomes the receipt_from_customer label.
     */
    var voucherType: String? = null
    var startDate: String? = null
    var endDate: String? = null
    /**
     * Read with getShort in newInstance, so it is 0 rather than null when the key is missing;
     * filterApply relies on it being non-null.
     */
    var vchSubType: Short? = null
    var selectedFinYrIdx = 0
    /**
     * Ids passed to onCreateDialogCalender and to the activity's showDialog to choose the start or
     * the end date picker.
     */
    val DATE_DIALOG_ID_START = 0
    val DATE_DIALOG_ID_END = 1
    var transactionListActivity: Activity? = null
    /**
     * Display label currently chosen in the transaction-type spinner, sent as transaction_type by
     * filterApply.
     */
    var transactionType: String? = null
    /**
     * Gate for the financial-year spinner listener: while it is false, the next selection callback
     * only sets it to true and leaves the dates alone. This swallows the callback Spinner fires
     * for an initial or programmatic selection.
     */
    var firstTimeExecute = false
    /**
     * When false, both the transaction-type and invoice-type spinners are disabled, so only the
     * date filters can change.
     */
    var viewAllTransactionType = false
    /**
     * Text of the chosen range button's string resource (today, this week and so on); init uses it
     * to highlight the matching button.
     */
    var selectedDateRange: String? = null
    var invoiceType: String? = null
    var showGraph = false

    companion object {
        /**
         * Fields are assigned directly rather than through arguments. Missing keys give null for
         * strings and arrays, 0 for the index and subtype, and false for the flags.
         */
        fun newInstance(bundle: Bundle, dh: DataHelper): TransactionFilterBottomSheetDialog {
            val fragment = TransactionFilterBottomSheetDialog()
            fragment.entries = bundle.getStringArray("bundle_entries")
            fragment.entryValues = bundle.getStringArray("bundle_entryValues")
            fragment.voucherType = bundle.getString("voucher_type")
            fragment.vchSubType = bundle.getShort("voucher_type_subtype")
            fragment.startDate = bundle.getString("start_date")
            fragment.endDate = bundle.getString("end_date")
            fragment.selectedFinYrIdx = bundle.getInt("selected_fin_yr_idx")
            fragment.viewAllTransactionType = bundle.getBoolean("view_all_transaction", false)
            fragment.selectedDateRange = bundle.getString("selected_date_range")
            fragment.invoiceType = bundle.getString("invoice_type")
            fragment.showGraph = bundle.getBoolean("show_graph", false)
            fragment.dh = dh
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so the SheetDialog theme is in place before onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expands the sheet fully each time it is shown instead of stopping at the peek height;
        // design_bottom_sheet is the Material container that holds the content.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!
            BottomSheetBehavior.from(bottomSheet).state =
                BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated through DataBindingUtil so the layout can reference this fragment through its
        // dialog variable.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.dialog_bottom_transaction_filter, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exposes this fragment to the layout's binding expressions; executePendingBindings below
        // applies it at once rather than on the next frame.
        binding.dialog = this

        transactionListActivity = activity as TransactionsList
        val bundle = Bundle()
        bundle.putString("eventType", "open")
        // Logs an open event; filterApply logs an apply event under the same name.
        NewUserEvent.trackEventForAll(requireContext(), "TransactionFilter", bundle)
        init()
        binding.executePendingBindings()
    }

    /**
     * Builds every control from the current fields: date text first, then the spinners, then the
     * range highlight, then the button listeners. Every button listener except custom calls
     * entries!!, so those buttons require entries to be set.
     */
    fun init() {
        BKConstants.changeBackgroundColorCardView(requireContext(), binding.btnApply)

        // With no entries, the financial-year spinner gets no adapter and no listener.
        entries?.let {
            val arrObj =
                ArrayAdapter(
                    requireContext(), R.layout.spinner_drop_down_item,
                    it
                )
            binding.spFinancialYear.adapter = arrObj
            // setSelection here leads to one onItemSelected after layout. firstTimeExecute is
            // false then, so that first callback keeps the dates passed in.
            binding.spFinancialYear.setSelection(selectedFinYrIdx)
            binding.spFinancialYear.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                    if (firstTimeExecute) {
                        // A later pick splits the matching entryValues item at ':' into startDate
                        // and endDate, then clicks the custom button so the range shows as custom.
                        val dateStrings = entryValues!![pos].split(":".toRegex()).toTypedArray()
                        startDate = dateStrings[0]
                        endDate = dateStrings[1]
                        setDate()
                        binding.llCustom.performClick()
                    }
                    firstTimeExecute = true
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {}
            }
        }

        // The narration display choice is offered only while online; a stored 0 checks the
        // WhatsApp radio button and any other value checks the narration one.
        if (Singleton.isOnline(requireContext())) {
            binding.linearDisplayNarrationSelection.visibility = View.VISIBLE
            if (Singleton.getSharedPreferences(requireContext()).getInt("displayNarrationWhatsAppPref", 0) == 0) {
                binding.rbDisplayWhatsApp.isChecked = true
            } else {
                binding.rbDisplayNarration.isChecked = true
            }
        } else {
            binding.linearDisplayNarrationSelection.visibility = View.GONE
        }

        setDate()
        setUpVoucherType()
        setUpInvoiceType()

        // Null, blank or the custom label highlights the custom button; a non-blank label matching
        // none of the five presets leaves every button as the layout drew it.
        selectedDateRange.let {
            if (!it.isNullOrBlank() && it != getString(R.string.custom)) {
                when (it) {
                    getString(R.string.today) -> {
                        changeColor(binding.llToday.id)
                    }
                    getString(R.string._3_months) -> {
                        changeColor(binding.ll3Months.id)
                    }
                    getString(R.string._6_months) -> {
                        changeColor(binding.ll6Months.id)
                    }
                    getString(R.string.this_week) -> {
                        changeColor(binding.llThisWeek.id)
                    }
                    getString(R.string.this_month) -> {
                        changeColor(binding.llThisMonth.id)
                    }
                }
            } else {
                changeColor(binding.llCustom.id)
            }
        }

        // Each preset button follows the same steps: record its label, highlight it, compute both
        // dates from dh, arm the spinner gate, move the spinner to the last entry and refresh the
        // date text.
        binding.llToday.setOnClickListener {
            selectedDateRange = getString(R.string.today)
            changeColor(it.id)
            startDate = dh?.current_date()
            endDate = dh?.current_date()
            // Called before setSelection so that, if the spinner moves, the callback it fires does
            // not replace the preset dates with that financial year's range.
            financialYearSpinnerInvalidate()
            binding.spFinancialYear.setSelection(entries!!.size - 1)
            setDate()
        }

        binding.ll3Months.setOnClickListener {
            selectedDateRange = getString(R.string._3_months)
            changeColor(it.id)
            startDate = dh?.previous_month_date(-3)
            endDate = dh?.current_date()
            financialYearSpinnerInvalidate()
            binding.spFinancialYear.setSelection(entries!!.size - 1)
            setDate()
        }

        binding.ll6Months.setOnClickListener {
            selectedDateRange = getString(R.string._6_months)
            changeColor(it.id)
            startDate = dh?.previous_month_date(-6)
            endDate = dh?.current_date()
            financialYearSpinnerInvalidate()
            binding.spFinancialYear.setSelection(entries!!.size - 1)
            setDate()
        }

        // Custom only marks the range; the dates stay as they are until a picker or the spinner
        // changes them.
        binding.llCustom.setOnClickListener {
            selectedDateRange = getString(R.string.custom)
            changeColor(it.id)
        }

        binding.llThisWeek.setOnClickListener {
            selectedDateRange = getString(R.string.this_week)
            changeColor(it.id)
            startDate = dh?.startDateOfWeek
            endDate = dh?.endDateOfWeek
            financialYearSpinnerInvalidate()
            binding.spFinancialYear.setSelection(entries!!.size - 1)
            setDate()
        }

        binding.llThisMonth.setOnClickListener {
            selectedDateRange = getString(R.string.this_month)
            changeColor(it.id)
            // First and last day of the month that holds the current date.
            startDate = dh?.getFirstDateOfMonth(dh?.current_date())
            endDate = dh?.getLastDateOfMonth(dh?.current_date())
            financialYearSpinnerInvalidate()
            binding.spFinancialYear.setSelection(entries!!.size - 1)
            setDate()
        }
    }

    // Lets the spinner listener react only when the selection will not change to the last entry.
    fun financialYearSpinnerInvalidate() {
        // E.g. with 4 entries and position 1 selected, the gate becomes false, setSelection(3)
        // fires the listener, and that callback only sets the gate back to true. With position 3
        // already selected no callback comes, so the gate is set to true here.
        firstTimeExecute = (entries!!.size - 1) == binding.spFinancialYear.selectedItemPosition
    }

    fun selectDate() {
        // Opens the range picker as a separate fragment on the activity's fragment manager, seeded
        // with the current range and dh.finYear; this class implements
        // CustomDatePicker.DatePickerDialogListener, whose callback is onFinishDatePickerDialog.
        val newFragment = CustomDatePicker()
        val bundle = Bundle()
        bundle.putString("from_date", startDate)
        bundle.putString("to_date", endDate)
        bundle.putString("financial_year", dh?.finYear)
        val transaction =
            requireActivity().supportFragmentManager.beginTransaction()
        newFragment.arguments = bundle
        transaction.add(newFragment, "fragment_dialog")
        transaction.commit()
    }

    fun setDate() {
        // Updates the text only when both dates are non-blank, so a missing date keeps the
        // previous text; dateSqliteToNormal converts each date for display.
        startDate.let {
            if (!it.isNullOrBlank() && !endDate.isNullOrBlank()) {
                binding.tvStartDate.text = dh?.dateSqliteToNormal(startDate)
                binding.tvEndDate.text = dh?.dateSqliteToNormal(endDate)
            }
        }
    }

    fun setUpInvoiceType() {
        // An invoiceType absent from the invoice_type array, including null, falls back to index
        // 0.
        val invoiceArr = resources.getStringArray(R.array.invoice_type).toList()
        var selIdx = invoiceArr.indexOf(invoiceType)
        if (selIdx == -1) {
            selIdx = 0
        }
        val arrObj = ArrayAdapter(requireContext(), R.layout.spinner_drop_down_item, invoiceArr)
        binding.spInvoiceType.adapter = arrObj
        binding.spInvoiceType.setSelection(selIdx)
    }

    fun setUpVoucherType() {
        // The list depends on the app mode. Accounting builds append manufacturing journal when
        // the pref is yes, inventory transfer when dh reports a warehouse, and inventory
        // adjustment in every case. Other builds drop the v_type_sr, v_type_pr and v_type_journal
        // labels.
        var transactionArr = resources.getStringArray(R.array.transaction_type).toMutableList()
        if (Singleton.isAccountingApplication(requireContext())) {
            if (dh?.getManufacturingPref().equals("yes")) {
                transactionArr.add(getString(R.string.manufacturing_journal))
            }
            if (dh?.isWarehouse() == true) {
                transactionArr.add(getString(R.string.inventory_transfer))
            }
            transactionArr.add(getString(R.string.inv_adjustment))
        } else {
            transactionArr.remove(getString(R.string.v_type_sr))
            transactionArr.remove(getString(R.string.v_type_pr))
            transactionArr.remove(getString(R.string.v_type_journal))
        }

        println("TransactionList Voucher : $voucherType : $vchSubType")
        // Maps the stored code back to a spinner label; receipt and payment codes need the subtype
        // too. E.g. v_type_payment with subtype 6 shows the expense label, while the same code
        // with subtype 0 falls through to the code itself.
        var vchType: String? = null
        if (voucherType != null) {
            if (voucherType == getString(R.string.v_type_receipt) && vchSubType == 2.toShort()) {
                vchType = getString(R.string.receipt_from_customer)
            } else if (voucherType == getString(R.string.v_type_payment) && vchSubType == 5.toShort()) {
                vchType = getString(R.string.payment_to_supplier)
            } else if (voucherType == getString(R.string.v_type_receipt) && vchSubType == 7.toShort()) {
                vchType = getString(R.string.income)
            } else if (voucherType == getString(R.string.v_type_payment) && vchSubType == 6.toShort()) {
                vchType = getString(R.string.expense)
            } else if (voucherType == getString(R.string.manufacturing)) {
                vchType = getString(R.string.manufacturing_journal)
            } else if (voucherType == getString(R.string.stock_journal)) {
                vchType = getString(R.string.inventory_transfer)
            } else if (voucherType == getString(R.string.stock_adjustment)) {
                vchType = getString(R.string.inv_adjustment)
            } else if (voucherType == "PO") {
                vchType = getString(R.string.purchase_order)
            } else {
                vchType = voucherType
            }
        }

        voucherType.let {
            // A label not in the list, including null when there is no voucherType, selects index
            // 0.
            var selIdx = transactionArr.indexOf(vchType)
            if (selIdx == -1) {
                selIdx = 0
            }

            val arrObj =
                ArrayAdapter(requireContext(), R.layout.spinner_drop_down_item, transactionArr)
            binding.spTransactionType.adapter = arrObj
            binding.spTransactionType.setSelection(selIdx)

            // This listener also fires once for the setSelection above, so voucherType and
            // vchSubType are recomputed from the selected label. When the lookup fell back to
            // index 0, they take that entry's mapping.
            binding.spTransactionType.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, v: View?, idx: Int, id: Long) {
                    transactionType = transactionArr[idx]
                    // Subtypes other than 2, 5, 6 and 7 pass through this reset unchanged.
                    when (vchSubType?.toInt()) {
                        2, 5, 6, 7 -> vchSubType = 0
                    }
                    if (transactionType == getString(R.string.all)) {
                        voucherType = null
                    } else if (transactionType == getString(R.string.receipt_from_customer)) {
                        voucherType = getString(R.string.v_type_receipt)
                        // Only these four labels set vchSubType. Every other choice clears a
                        // subtype that one of them had set.
                        vchSubType = 2
                    } else if (transactionType == getString(R.string.payment_to_supplier)) {
                        voucherType = getString(R.string.v_type_payment)
                        vchSubType = 5
                    } else if (transactionType == getString(R.string.expense)) {
                        voucherType = getString(R.string.v_type_payment)
                        vchSubType = 6
                    } else if (transactionType == getString(R.string.income)) {
                        voucherType = getString(R.string.v_type_receipt)
                        vchSubType = 7
                    } else if (transactionType == getString(R.string.manufacturing_journal)) {
                        voucherType = getString(R.string.manufacturing)
                    } else if (transactionType == getString(R.string.inventory_transfer)) {
                        voucherType = getString(R.string.stock_journal)
                    } else if (transactionType == getString(R.string.inv_adjustment)) {
                        voucherType = getString(R.string.stock_adjustment)
                    } else if (transactionType == getString(R.string.purchase_order)) {
                        voucherType = "PO"
                    } else {
                        voucherType = transactionType
                    }

                    // Any label other than v_type_sales resets the invoice spinner to index 0. The
                    // invoice spinner is enabled only for Sales, and only when all transaction
                    // types may be viewed.
                    if (transactionType != getString(R.string.v_type_sales)) {
                        binding.spInvoiceType.setSelection(0)
                    }

                    binding.spInvoiceType.isEnabled =
                        viewAllTransactionType && transactionType == getString(R.string.v_type_sales)

                    // The graph option applies only to sales and purchase. For other labels it is
                    // disabled and unchecked, which overrides a showGraph value restored below
                    // once this callback runs.
                    if (transactionType == getString(R.string.v_type_sales) || transactionType == getString(R.string.v_type_purchase))
                        binding.cbGraphFilter.isEnabled = true
                    else {
                        binding.cbGraphFilter.isEnabled = false
                        binding.cbGraphFilter.isChecked = false
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {}
            }
        }
        // Runs right after the adapter is set. The listener's later isEnabled update for the
        // invoice spinner also yields false, because viewAllTransactionType is false.
        if (!viewAllTransactionType) {
            binding.spTransactionType.isEnabled = false
            binding.spInvoiceType.isEnabled = false
        }

        // Set synchronously, before the initial selection callback, so that callback may still
        // clear it.
        binding.cbGraphFilter.isChecked = showGraph

    }

    /**
     * Builds a platform DatePickerDialog for DATE_DIALOG_ID_START or DATE_DIALOG_ID_END and
     * returns null for any other id. The date is read as year-month-day split on '-', and the
     * month is reduced by 1 because DatePickerDialog counts months from 0. The earliest pickable
     * day comes from dh.finYear, so the chosen date field and dh must be non-null.
     */
    fun onCreateDialogCalender(id: Int): Dialog? {
        var mDateSetListener: DatePickerDialog.OnDateSetListener? = null
        var date = ""
        return if (id == DATE_DIALOG_ID_START) {
            mDateSetListener = mDateSetListenerStart
            date = startDate!!
            val dates = date.split("-".toRegex()).toTypedArray()
            DatePickerDialog(
                requireContext(), mDateSetListener, dates[0].toInt(),
                dates[1].toInt() - 1, dates[2].toInt()
            ).apply {
                datePicker.minDate =
                    BKConstants.getFinancialYearInMilliseconds(dh!!.finYear)
            }
        } else if (id == DATE_DIALOG_ID_END) {
            mDateSetListener = mDateSetListenerEnd
            date = endDate!!
            val dates = date.split("-".toRegex()).toTypedArray()
            DatePickerDialog(
                requireContext(), mDateSetListener, dates[0].toInt(),
                dates[1].toInt() - 1, dates[2].toInt()
            ).apply {
                datePicker.minDate =
                    BKConstants.getFinancialYearInMilliseconds(dh!!.finYear)
            }
        } else null
    }

    /**
     * Receives the range chosen in CustomDatePicker. Months go to returnDate unchanged, unlike the
     * DatePickerDialog listeners below, which add 1 to the zero-based month.
     */
    override fun onFinishDatePickerDialog(
        startDayOfMonth: Int, startMonth: Int, startYear: Int,
        endDayOfMonth: Int, endMonth: Int, endYear: Int
    ) {
        startDate = dh?.returnDate(startYear, startMonth, startDayOfMonth)
        endDate = dh?.returnDate(endYear, endMonth, endDayOfMonth)
        setDate()
    }

    /**
     * Packs the current filter under the keys newInstance reads, plus transaction_type.
     * vchSubType!! needs a value, which the getShort read in newInstance always supplies.
     */
    fun filterApply() {
        val bundle = Bundle()
        bundle.putStringArray("bundle_entries", entries)
        bundle.putStringArray("bundle_entryValues", entryValues)
        bundle.putString("voucher_type", voucherType)
        bundle.putShort("voucher_type_subtype", vchSubType!!)
        bundle.putString("start_date", startDate)
        bundle.putString("end_date", endDate)
        // Taken from the spinner rather than selectedFinYrIdx, so it reflects the user's latest
        // choice.
        bundle.putInt("selected_fin_yr_idx", binding.spFinancialYear.selectedItemPosition)
        bundle.putString("transaction_type", transactionType)
        bundle.putString("selected_date_range", selectedDateRange)
        // When no invoice item is selected, the All label is sent.
        bundle.putString(
            "invoice_type",
            binding.spInvoiceType.selectedItem?.toString() ?: getString(R.string.all)
        )
        bundle.putBoolean("show_graph", binding.cbGraphFilter.isChecked)
        (activity as TransactionsList).loadTransaction(bundle)

        val bundle1 = Bundle()
        bundle1.putString("transactionType", transactionType)
        bundle1.putString("eventType", "apply")
        bundle1.putString("selectedDateRange", selectedDateRange)
        bundle1.putString(
            "invoiceType",
            binding.spInvoiceType.selectedItem?.toString() ?: getString(R.string.all)
        )
        NewUserEvent.trackEventForAll(requireContext(), "TransactionFilter", bundle1)

        if (Singleton.isOnline(requireContext())) {
            // Stores the position of the checked button within the group, which init later reads
            // with 0 as WhatsApp. With no button checked, the id is -1, the lookup finds no view
            // and indexOfChild returns -1, which init reads as narration.
            val selectedRadioButtonPosition = binding.rgDisplayNarrWhatsApp.checkedRadioButtonId
            val radioButton = binding.rgDisplayNarrWhatsApp.findViewById<View>(selectedRadioButtonPosition)
            val selectedRadioButtonIdx = binding.rgDisplayNarrWhatsApp.indexOfChild(radioButton)

            val sp = Singleton.getSharedPreferences(requireContext())
            sp.edit().putInt("displayNarrationWhatsAppPref", selectedRadioButtonIdx).apply()
        }

        dismiss()
    }

    /**
     * Highlights the one button whose id matches and resets the other five; an id matching none
     * resets all six. Clearing the tint matters because the selected style's tint would otherwise
     * stay on the unselected drawable.
     */
    fun changeColor(viewid: Int) {
        if (viewid == binding.llToday.id) {
            binding.llToday.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            binding.llToday.backgroundTintList =
                ColorStateList.valueOf(BKConstants.getColorCode(requireContext()))
        } else {
            binding.llToday.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            binding.llToday.backgroundTintList = null
        }
        if (viewid == binding.llThisWeek.id) {
            binding.llThisWeek.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            binding.llThisWeek.backgroundTintList =
                ColorStateList.valueOf(BKConstants.getColorCode(requireContext()))
        } else {
            binding.llThisWeek.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            binding.llThisWeek.backgroundTintList = null
        }
        if (viewid == binding.llThisMonth.id) {
            binding.llThisMonth.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            binding.llThisMonth.backgroundTintList =
                ColorStateList.valueOf(BKConstants.getColorCode(requireContext()))
        } else {
            binding.llThisMonth.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            binding.llThisMonth.backgroundTintList = null
        }
        if (viewid == binding.ll3Months.id) {
            binding.ll3Months.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            binding.ll3Months.backgroundTintList =
                ColorStateList.valueOf(BKConstants.getColorCode(requireContext()))
        } else {
            binding.ll3Months.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            binding.ll3Months.backgroundTintList = null
        }
        if (viewid == binding.ll6Months.id) {
            binding.ll6Months.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            binding.ll6Months.backgroundTintList =
                ColorStateList.valueOf(BKConstants.getColorCode(requireContext()))
        } else {
            binding.ll6Months.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            binding.ll6Months.backgroundTintList = null
        }
        if (viewid == binding.llCustom.id) {
            binding.llCustom.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            binding.llCustom.backgroundTintList =
                ColorStateList.valueOf(BKConstants.getColorCode(requireContext()))
        } else {
            binding.llCustom.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            binding.llCustom.backgroundTintList = null
        }
    }

    /**
     * Start date held between the two DatePickerDialog callbacks; only the end listener commits it
     * to startDate.
     */
    private var tempFromDate = ""

    // Stores the chosen start date and opens the end date picker next.
    private val mDateSetListenerStart =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            if (view.isShown) {
                // monthOfYear is zero-based, hence the +1 before formatting.
                tempFromDate = dh!!.returnDate(year, monthOfYear + 1, dayOfMonth)

                Toast.makeText(requireContext(), getString(R.string.end_date), Toast.LENGTH_SHORT)
                    .show()

                requireActivity().showDialog(DATE_DIALOG_ID_END)
            }
        }

    /**
     * Commits the range only if the start is not after the end; otherwise it shows a toast and
     * leaves startDate and endDate unchanged.
     */
    private val mDateSetListenerEnd =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            var tempToDate: String = ""
            if (view.isShown) {
                tempToDate = dh!!.returnDate(year, monthOfYear + 1, dayOfMonth)

                // This is a plain string comparison, so it matches date order only when returnDate
                // emits fixed-width, year-first text.
                if (tempFromDate.compareTo(tempToDate) > 0) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.from_less_to),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    startDate = tempFromDate
                    endDate = tempToDate
                    setDate()
                }
            }
        }
}
