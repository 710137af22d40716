/*
 * Shows a bottom-sheet menu of entry types and turns each tap into a launched screen, an upgrade
 * prompt or a small dialog. newInstance stores a tag that controls two things: the page name that
 * pushEvents sends with each analytics event, and whether screens are started through the host
 * activity for a result or with a plain startActivity. onViewCreated hides or shows rows from app,
 * database and plan settings, and clickEvents then dispatches on the tapped view's id. Most
 * branches pick a target activity depending on whether the app is the accounting build, add a
 * "voucher_type" extra and dismiss the sheet.
 */
package com.zalvimex.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.EnterVoucher
import com.zalvimex.EnterVoucherMultiple
import com.zalvimex.ManufacturingJournal
import com.zalvimex.PurchaseSalesOrder
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.DialogBottomMenuBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.simpleinvoiceview.CreateContraActivity
import com.zalvimex.simpleinvoiceview.CreateEstimateActivity
import com.zalvimex.simpleinvoiceview.CreateExpenseActivity
import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity
import com.zalvimex.simpleinvoiceview.TimeTrackingActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The fragment hands itself to the layout binding in onViewCreated, and clickEvents takes a View
 * and dispatches on its id, so the menu rows and these branches are matched only through R.id
 * values.
 */
class MenuBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView and first read in onViewCreated; touching it before onCreateView
     * has run throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogBottomMenuBinding
    /**
     * Kept only in this field, set by newInstance, not in fragment arguments, so an instance built
     * with the plain constructor has null here. pushEvents treats null or blank as the dashboard
     * context, and every launch branch treats it as neither "transaction_list" nor "order_list".
     */
    private var dialogTag: String? = null

    companion object {

        /**
         * The only place the tag is assigned. For example, newInstance("transaction_list") makes
         * voucher screens start through the host activity with request code 1, and their events
         * are logged under "transactionListPlusButtonMenu".
         */
        fun newInstance(dialogTag: String?) : MenuBottomSheetDialog{
            val bottomSheetDialogFragment = MenuBottomSheetDialog()
            bottomSheetDialogFragment.dialogTag = dialogTag
            return bottomSheetDialogFragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must be called before the dialog is built, and onCreate runs before
        // onCreateDialog, so the SheetDialog style reaches the BottomSheetDialog created below.
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment's own onCreateDialog returns a
        // BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The listener runs once the dialog is shown, when the material design_bottom_sheet
        // container exists in its window. Setting STATE_EXPANDED there opens the whole menu at
        // once instead of stopping at the peek height.
        dialog.setOnShowListener {
            val bottomSheet = (it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            // The !! throws a NullPointerException if the dialog has no view with the
            // design_bottom_sheet id.
            BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with a LayoutInflater built from requireContext instead of the passed inflater,
        // and with attachToRoot false, because the fragment attaches the returned root itself.
        binding = DataBindingUtil.inflate<DialogBottomMenuBinding>(LayoutInflater.from(requireContext()),
            R.layout.dialog_bottom_menu, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the fragment and the accounting flag to the layout. executePendingBindings
        // applies them right away, before the code below changes row visibility directly.
        binding.setDialog(this)
        binding.setIsAccountingApp(Singleton.isAccountingApplication(requireContext()))
        binding.executePendingBindings()

        // Logged each time the view is created, including when the fragment's view is recreated.
        pushEvents("openMenu")

        // Only the non-accounting build checks the stored tracking time for the timer dot.
        if(!Singleton.isAccountingApplication(requireContext())){
            //show red dot on timer icon
            val trackingValue = Singleton.getTrackingTime(requireContext())
            // Example: a stored 0L leaves the dot as the layout inflated it, while null or any
            // other value, such as 125000L, makes it visible. openTimerTracking uses the same test
            // to choose its button label.
            if(trackingValue == null || trackingValue != 0L){
                binding.imgViewDot.visibility = View.VISIBLE
            }
        }
        try {
            // Reads the database name from default shared preferences under "globalDatabaseName",
            // with "" as the default, and opens a DataHelper with that name to read feature
            // settings.
            val databaseName = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString("globalDatabaseName", "")
            val dataHelper = DataHelper(databaseName, requireContext())
            // The string comparison is exact, so the row is shown only for "yes"; null, "Yes" or
            // "no" all hide it.
            if (dataHelper.getManufacturingPref() != "yes") {
                binding.llManufacturingJournal.visibility = View.GONE
            }
            if (!dataHelper.isWarehouse) {
                binding.llInvTransfer.visibility = View.GONE
            }
            // The three GST rows (expense, fixed assets and GSTIN check) are hidden together by
            // one flag.
            if (!dataHelper.isGst) {
                binding.llGstOnExpense.visibility = View.GONE
                binding.llGstOnFixedAssets.visibility = View.GONE
                binding.llValidGstin.visibility = View.GONE
            }
            // Unlike the rows above, this one is set in both directions, so it always follows the
            // plan check instead of the layout default.
            if(Singleton.isGoldOrDiamondPlan(requireContext()))
                binding.llDeliveryChallan.visibility = View.VISIBLE
            else
                binding.llDeliveryChallan.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Most branches log an event, build an intent carrying a "voucher_type" string-resource extra,
     * launch it and dismiss the sheet. When the tag is exactly "transaction_list", the launch goes
     * through the host activity's startActivityForResult with request code 1, so the result
     * reaches the activity after this fragment is gone. Otherwise startActivity is called from the
     * fragment. If the fragment is detached, activity?. launches nothing. Ids not listed below do
     * nothing.
     */
    fun clickEvents(view: View) {
        when (view.id) {
            // Logs the close before dismissing, while requireContext inside pushEvents is still
            // valid.
            R.id.fab_button_close -> {
                pushEvents("ButtonDismiss")
                dismiss()
            }
            R.id.llPurchase -> {
                pushEvents("Purchase")
                // The accounting build goes to EnterVoucher and the other build to
                // CreateInvoicePurchaseActivity; both receive the same purchase voucher_type
                // extra.
                val purchaseIntent = if (Singleton.isAccountingApplication(requireContext()))
                    Intent(requireContext(), EnterVoucher::class.java)
                else
                    Intent(requireContext(), CreateInvoicePurchaseActivity::class.java)

                purchaseIntent.putExtra("voucher_type", getString(R.string.v_type_purchase))
                // True only when the tag is exactly "transaction_list"; null, blank or
                // "order_list" all take the startActivity path.
                if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                    activity?.startActivityForResult(purchaseIntent, 1)
                } else {
                    startActivity(purchaseIntent)
                }
                dismiss()
            }
            R.id.llSales -> {
                pushEvents("Invoice")
                val invoiceIntent = if (Singleton.isAccountingApplication(requireContext()))
                    Intent(requireContext(), EnterVoucher::class.java)
                else
                    Intent(requireContext(), CreateInvoicePurchaseActivity::class.java)

                invoiceIntent.putExtra("voucher_type", getString(R.string.v_type_sales))
                if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                    activity?.startActivityForResult(invoiceIntent, 1)
                } else {
                    startActivity(invoiceIntent)
                }
                // Only this branch and the delivery challan branch apply the slide_up transition.
                // requireActivity throws if the fragment is detached, unlike the activity?. calls
                // above.
                requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay)
                dismiss()
            }
            R.id.llExpense -> {
                pushEvents("Expense")
                // Expense and income share the same target activities and are told apart only by
                // voucher_type and the short subtype extra.
                val expenseIntent = if (Singleton.isAccountingApplication(requireContext()))
                    Intent(requireContext(), EnterVoucherMultiple::class.java)
                else
                    Intent(requireContext(), CreateExpenseActivity::class.java)

                expenseIntent.putExtra("voucher_type", getString(R.string.v_type_payment))
                // The subtype is stored as a Short, so the receiver must read it with
                // getShortExtra; reading it as an Int returns the default instead.
                expenseIntent.putExtra("voucher_type_subtype", 6.toShort())
                if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                    activity?.startActivityForResult(expenseIntent, 1)
                } else {
                    startActivity(expenseIntent)
                }
                dismiss()
            }
            R.id.llIncome -> {
                pushEvents("Income")
                val incomeIntent = if (Singleton.isAccountingApplication(requireContext()))
                    Intent(requireContext(), EnterVoucherMultiple::class.java)
                else
                    Intent(requireContext(), CreateExpenseActivity::class.java)

                incomeIntent.putExtra("voucher_type", getString(R.string.v_type_receipt))
                incomeIntent.putExtra("voucher_type_subtype", 7.toShort())
                if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                    activity?.startActivityForResult(incomeIntent, 1)
                } else {
                    startActivity(incomeIntent)
                }
                dismiss()
            }
            R.id.llJournal -> {
                // In the non-accounting build, journal and the other accounting-only rows log no
                // event, open the upgrade screen with source "plusButtonMenu" and leave the sheet
                // open, because dismiss is not called.
                if (Singleton.isAccountingApplication(requireContext())) {
                    pushEvents("Journal")
                    val journalIntent = Intent(requireContext(), EnterVoucherMultiple::class.java)
                    journalIntent.putExtra("voucher_type", getString(R.string.v_type_journal))
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(journalIntent, 1)
                    } else {
                        startActivity(journalIntent)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            R.id.llDepositWithdrawal -> {

                pushEvents("Contra")
                // Contra is available in both builds; only the target activity changes.
                val contraIntent = if (Singleton.isAccountingApplication(requireContext()))
                    Intent(requireContext(), EnterVoucher::class.java)
                else
                    Intent(requireContext(), CreateContraActivity::class.java)

                contraIntent.putExtra("voucher_type", getString(R.string.v_type_contra))
                if (dialogTag?.isBlank() == false && (dialogTag == "transaction_list")) {
                    activity?.startActivityForResult(contraIntent, 1)
                } else {
                    startActivity(contraIntent)
                }
                dismiss()
            }
            R.id.llReceiptFromCustomer -> {
                // Uses the same receipt voucher_type as income, but the single-entry EnterVoucher
                // and subtype 2 instead of EnterVoucherMultiple and 7.
                if (Singleton.isAccountingApplication(requireContext())) {
                    pushEvents("ReceiptFromCustomer")
                    val dropBillIntent = Intent(requireContext(), EnterVoucher::class.java)
                    dropBillIntent.putExtra("voucher_type", getString(R.string.v_type_receipt))
                    dropBillIntent.putExtra(
                        "voucher_type_subtype",
                        2.toShort()
                    )
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(dropBillIntent, 1)
                    } else {
                        startActivity(dropBillIntent)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            R.id.llPaymentToSupplier -> {
                // Uses the payment voucher_type, like expense, but with EnterVoucher and subtype 5
                // instead of 6.
                if (Singleton.isAccountingApplication(requireContext())) {

                    pushEvents("PaymentToSupplier")
                    val dropBillIntent = Intent(requireContext(), EnterVoucher::class.java)
                    dropBillIntent.putExtra("voucher_type", getString(R.string.v_type_payment))
                    dropBillIntent.putExtra(
                        "voucher_type_subtype",
                        5.toShort()
                    )
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(dropBillIntent, 1)
                    } else {
                        startActivity(dropBillIntent)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            R.id.llCreditNote -> {
                if (Singleton.isAccountingApplication(requireContext())) {

                    pushEvents("SalesReturn")
                    val dropBillIntent = Intent(requireContext(), EnterVoucher::class.java)
                    // Sales return and purchase return differ only in voucher_type and carry no
                    // subtype.
                    dropBillIntent.putExtra("voucher_type", getString(R.string.v_type_sr))
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(dropBillIntent, 1)
                    } else {
                        startActivity(dropBillIntent)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            R.id.llDebitNote -> {
                if (Singleton.isAccountingApplication(requireContext())) {

                    pushEvents("PurchaseReturn")
                    val dropBillIntent = Intent(requireContext(), EnterVoucher::class.java)
                    dropBillIntent.putExtra("voucher_type", getString(R.string.v_type_pr))
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(dropBillIntent, 1)
                    } else {
                        startActivity(dropBillIntent)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            R.id.llGstOnExpense -> {
                if (Singleton.isAccountingApplication(requireContext())) {

                    pushEvents("GST on Expense")
                    val gstExpense = Intent(requireContext(), EnterVoucher::class.java)
                    // Built as a purchase voucher; only this boolean extra separates it from a
                    // plain purchase launched by llPurchase.
                    gstExpense.putExtra("param_gst_on_expense", true)
                    gstExpense.putExtra("voucher_type", getString(R.string.v_type_purchase))
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(gstExpense, 1)
                    } else {
                        startActivity(gstExpense)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            R.id.llGstOnFixedAssets -> {
                if (Singleton.isAccountingApplication(requireContext())) {

                    pushEvents("GST on Fixed Asset")
                    val gstExpense = Intent(requireContext(), EnterVoucher::class.java)
                    // Same purchase voucher as the GST-on-expense branch, with the fixed-assets
                    // flag set instead.
                    gstExpense.putExtra("param_gst_on_fixed_assets", true)
                    gstExpense.putExtra("voucher_type", getString(R.string.v_type_purchase))
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(gstExpense, 1)
                    } else {
                        startActivity(gstExpense)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            R.id.llEstimate -> {
                pushEvents("Estimate")

                // Estimate and purchase order open the same target activity and are told apart by
                // the "purchase_order" extra, false here.
                val invoiceIntent = if (Singleton.isAccountingApplication(requireContext()))
                    Intent(requireContext(), PurchaseSalesOrder::class.java)
                else
                    Intent(requireContext(), CreateEstimateActivity::class.java)

                invoiceIntent.putExtra("purchase_order", false)
                // Unlike the voucher branches, both paths start through the host activity: request
                // code 1 when the tag is "order_list", and 8 for any other tag, including null and
                // "transaction_list". If the fragment is detached, neither runs.
                if (dialogTag?.isBlank() == false && dialogTag == "order_list") {
                    activity?.startActivityForResult(invoiceIntent, 1)
                } else {
                    activity?.startActivityForResult(invoiceIntent, 8)
                }
                dismiss()
            }
            R.id.llPurchaseOrder -> {
                pushEvents("PO")

                val invoiceIntent = if (Singleton.isAccountingApplication(requireContext()))
                    Intent(requireContext(), PurchaseSalesOrder::class.java)
                else
                    Intent(requireContext(), CreateEstimateActivity::class.java)

                // True selects the purchase-order form in the same activity used for estimates.
                invoiceIntent.putExtra("purchase_order", true)
                if (dialogTag?.isBlank() == false && dialogTag == "order_list") {
                    activity?.startActivityForResult(invoiceIntent, 1)
                } else {
                    activity?.startActivityForResult(invoiceIntent, 8)
                }
                dismiss()
            }
            R.id.llDeliveryChallan -> {
                // In the non-accounting build this branch only dismisses, with no event and no
                // upgrade prompt. onViewCreated shows the row only on the gold or diamond plan.
                if (Singleton.isAccountingApplication(requireContext())) {
                    pushEvents("Delivery Challan")
                    val dropBillIntent = Intent(requireContext(), EnterVoucher::class.java)
                    dropBillIntent.putExtra("voucher_type", getString(R.string.v_type_sales))
                    // A sales voucher flagged to be created as a delivery challan, not as a
                    // regular invoice.
                    dropBillIntent.putExtra("create_delivery_challan", true)

                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list")
                        activity?.startActivityForResult(dropBillIntent, 1)
                    else
                        startActivity(dropBillIntent)

                    requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay)
                }
                dismiss()
            }
            R.id.llDrawings -> {
                // Drawings, capital and party transfer all open a journal voucher in
                // EnterVoucherMultiple and differ only by which boolean flag is set.
                if (Singleton.isAccountingApplication(requireContext())) {
                    pushEvents("Drawings")
                    val journalIntent = Intent(requireContext(), EnterVoucherMultiple::class.java)
                    journalIntent.putExtra("voucher_type", getString(R.string.v_type_journal))
                    journalIntent.putExtra("param_drawings", true)
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(journalIntent, 1)
                    } else {
                        startActivity(journalIntent)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            R.id.llCapital -> {
                if (Singleton.isAccountingApplication(requireContext())) {
                    pushEvents("Add Capital")
                    val journalIntent = Intent(requireContext(), EnterVoucherMultiple::class.java)
                    journalIntent.putExtra("voucher_type", getString(R.string.v_type_journal))
                    journalIntent.putExtra("param_add_capital", true)
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(journalIntent, 1)
                    } else {
                        startActivity(journalIntent)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            R.id.llPartyTransfer -> {
                if (Singleton.isAccountingApplication(requireContext())) {
                    pushEvents("Party to Party Transfer")
                    val journalIntent = Intent(requireContext(), EnterVoucherMultiple::class.java)
                    journalIntent.putExtra("voucher_type", getString(R.string.v_type_journal))
                    journalIntent.putExtra("param_party_to_party_transfer", true)
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(journalIntent, 1)
                    } else {
                        startActivity(journalIntent)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            R.id.llManufacturingJournal -> {
                if (Singleton.isAccountingApplication(requireContext())) {
                    pushEvents("ManufacturingJournal")
                    // Sends no voucher_type, while the inventory transfer and adjustment branches
                    // below send stock voucher types to the same ManufacturingJournal activity.
                    val stockMigrationIntent = Intent(requireContext(), ManufacturingJournal::class.java)
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(stockMigrationIntent, 1)
                    } else {
                        startActivity(stockMigrationIntent)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            R.id.llInvTransfer -> {
                if (Singleton.isAccountingApplication(requireContext())) {

                    pushEvents("InvTransfer")
                    val stockJournalIntent = Intent(requireContext(), ManufacturingJournal::class.java)
                    stockJournalIntent.putExtra(
                        "voucher_type",
                        getString(R.string.stock_journal)
                    )
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(stockJournalIntent, 1)
                    } else {
                        startActivity(stockJournalIntent)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            R.id.llInvAdjustment -> {
                if (Singleton.isAccountingApplication(requireContext())) {

                    pushEvents("InvAdjustment")
                    val stockAdjIntent = Intent(requireContext(), ManufacturingJournal::class.java)
                    stockAdjIntent.putExtra(
                        "voucher_type",
                        getString(R.string.stock_adjustment)
                    )
                    if (dialogTag?.isBlank() == false && dialogTag == "transaction_list") {
                        activity?.startActivityForResult(stockAdjIntent, 1)
                    } else {
                        startActivity(stockAdjIntent)
                    }
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
            // Available in both builds and does not dismiss here; the sheet is dismissed only from
            // the buttons of the dialog that openTimerTracking shows.
            R.id.llTimerTracking -> {
                pushEvents("TimerTracking")
                openTimerTracking()
            }
            R.id.llValidGstin -> {
                if (Singleton.isAccountingApplication(requireContext())) {

                    pushEvents("Valid GSTIN")
                    // Opens a GSTIN check dialog on the host activity instead of launching a
                    // screen, then closes the sheet.
                    DialogUtils.validateGSTINDialog(requireActivity())
                    dismiss()
                } else {
                    BKConstants.upgradeLiteToProIntent(requireContext(), "plusButtonMenu")
                }
            }
        }
    }


    /**
     * Shows an AlertDialog whose two buttons both open TimeTrackingActivity, differing only in the
     * IS_TIME_ENTRY_VIEW flag. The positive label is the running-timer text when the stored
     * tracking time is null or non-zero, and the plain timer text when it is 0L. If the alert is
     * cancelled with back or an outside tap, neither lambda runs and the sheet stays open.
     */
    private fun openTimerTracking() {

        var timerBtnText: String = getString(R.string.timer)
        val trackingValue = Singleton.getTrackingTime(requireContext())
        if(trackingValue == null || trackingValue != 0L){
            timerBtnText = getString(R.string.open_running_timer)
        }

            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.title_new_timer_or_entry_timer))
                .setMessage(getString(R.string.choose_one))
                .setPositiveButton(timerBtnText)
                { _, _ ->
                    val timerIntent = Intent(requireContext(), TimeTrackingActivity::class.java)
                    // False opens the timer view; the negative button passes true for the
                    // time-entry view.
                    timerIntent.putExtra(Keys.IS_TIME_ENTRY_VIEW, false)
                    startActivity(timerIntent)
                    // Uses activity?. here, so a detached fragment silently skips the transition.
                    activity?.overridePendingTransition(R.anim.slide_up, R.anim.stay)
                    dismiss()
                }
                .setNegativeButton(getString(R.string.time_entry)) { _, _ ->
                    val timerIntent = Intent(requireContext(), TimeTrackingActivity::class.java)
                    timerIntent.putExtra(Keys.IS_TIME_ENTRY_VIEW, true)
                    startActivity(timerIntent)
                    activity?.overridePendingTransition(R.anim.slide_up, R.anim.stay)
                    dismiss()
                }
            val dialog: AlertDialog = builder.create()
            dialog.show()

    }

    /**
     * Maps the tag to a page name. "transaction_list" gives "transactionListPlusButtonMenu",
     * "order_list" gives "orderListPlusButtonMenu", and null or blank gives
     * "dashboardPlusButtonMenu". Any other non-blank tag, such as "reports", gives "". The menu
     * label goes into the bundle under "selectedMenu".
     */
    fun pushEvents(tabName: String) {
        val pageName = if (dialogTag?.isBlank() == false && dialogTag == "transaction_list")
            "transactionListPlusButtonMenu"
        else if (dialogTag?.isBlank() == false && dialogTag == "order_list")
            "orderListPlusButtonMenu"
        else if (dialogTag?.isBlank() != false)
            "dashboardPlusButtonMenu"
        else
            ""

        val bundle = Bundle()
        bundle.putString("selectedMenu", tabName)
        // requireContext throws once the fragment is detached, which is why each branch logs
        // before it calls dismiss.
        NewUserEvent.trackEventForAll(requireContext(), pageName, bundle)
    }

}
