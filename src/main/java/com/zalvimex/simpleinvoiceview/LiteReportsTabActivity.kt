/*
 * Shows a grid of report cards for one reporting period and opens the matching report screen on
 * each tap, passing the period as intent extras. onCreate reads from_date and to_date from the
 * launching intent, opens a DataHelper on the database named in the default shared preferences,
 * swaps card labels when BKConstants.isIndia is false and hides the GST rows when dh.isGst is
 * false. Every card routes to the single onClick. onClick either starts an activity directly or
 * shows an AlertDialog whose choice decides the extras. The two date cards go through
 * getDatePickerDialog, which checks the picked date against today and the other bound before it
 * updates the fields and labels. dh stays open until onDestroy closes it.
 */
package com.zalvimex.simpleinvoiceview

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.ArrayAdapter
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.DebitCreditList
import com.zalvimex.DisplayAgedPayableReceivable
import com.zalvimex.DisplayBestCustomerSupplier
import com.zalvimex.DisplayCustomerSupplierList
import com.zalvimex.DisplayDayBook
import com.zalvimex.DisplayGSTR1
import com.zalvimex.DisplayGSTR2
import com.zalvimex.DisplayGSTR3B
import com.zalvimex.DisplayLedger
import com.zalvimex.DisplayPLTrading
import com.zalvimex.DisplaySalesRegister
import com.zalvimex.DisplayStatementOfAccounts
import com.zalvimex.DisplayTaxComputation
import com.zalvimex.DisplayTaxLedger
import com.zalvimex.InvSummaryWebView
import com.zalvimex.Inventory_Item
import com.zalvimex.R
import com.zalvimex.databinding.ActivityLiteReportsTabBinding
import com.zalvimex.helper.EdgeBaseActivity
import java.text.ParseException
import java.util.Calendar

class LiteReportsTabActivity : EdgeBaseActivity(), View.OnClickListener {

    /**
     * Bounds of the selected period, kept as dash-separated year-month-day strings as
     * getDatePickerDialog parses them. Most report intents copy these fields at tap time, so a
     * date changed in the picker applies to every later report. Both stay null when the launching
     * intent has no extras, and the date cards then throw at the !! in onClick.
     */
    var from_date: String? = null
    var to_date: String? = null
    /**
     * Created in onCreate and closed in onDestroy. onDestroy reaches it through ?. so it still
     * runs if dh was never set.
     */
    private var dh: DataHelper? = null
    /**
     * Assigned first thing in onCreate. Touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityLiteReportsTabBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiteReportsTabBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        supportActionBar?.hide()

        // Missing extras leave both dates null, and nothing later fills in a default.
        val b = intent.extras
        if (b != null) {
            from_date = b.getString("from_date")
            to_date = b.getString("to_date")
        }

        // The DataHelper opens whichever database name is stored under the globalDatabaseName key.
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.application)
        val globalDatabaseName = sharedPrefs.getString("globalDatabaseName", "")
        dh = DataHelper(globalDatabaseName, this.application)

        // Outside India only the titles and descriptions change. The card ids and click branches
        // stay the same, so each tap still opens the same report.
        if (!BKConstants.isIndia(this)) {
            binding.tvAccStatLedger.text = getString(R.string.general_ledger)
            binding.tvCustomerSupplier.text = getString(R.string.client_vendor_report)
            binding.tvBestCustomerSupplier.text = getString(R.string.best_client_vendor)
            binding.tvSalesRegister.text = getString(R.string.invoice_details)
            binding.tvDaybook.text = getString(R.string.expense_report)
            binding.tvCustomerSupplierDesc.text = getString(R.string.desc_client_vend_list)
            binding.tvBestCustomerSupplierDesc.text = getString(R.string.desc_best_client_vend)
        }

        val dh = dh!!
        // Hiding the two GST rows makes their GSTR cards unreachable. setClicklistener still
        // attaches their listeners.
        if (!dh.isGst) {
            binding.llGstr3Band1.visibility = View.GONE
            binding.llGstr2and4.visibility = View.GONE
        }

        // setSelectedPeriod formats the dates through dh, so it has to run after dh is created
        // above.
        setClicklistener()
        setSelectedPeriod()
    }

    /**
     * Redraws both date labels from the fields through dateSqliteToNormal. The date listener calls
     * it after every accepted change, so the labels always follow from_date and to_date.
     */
    fun setSelectedPeriod() {
        binding.tvFromDate.text = dh!!.dateSqliteToNormal(from_date)
        binding.tvToDate.text = dh!!.dateSqliteToNormal(to_date)
    }

    /**
     * Closes the database only when the activity is destroyed, so dh must not be used after this
     * point.
     */
    override fun onDestroy() {
        super.onDestroy()
        dh?.close()
    }

    /**
     * Picks the earlier of the latest voucher date and today, and falls back to today when there
     * are no vouchers (null). compareTo works on the raw strings, so the order follows dates only
     * while both use the same zero-padded year-month-day layout. For example, a latest voucher
     * dated after today gives today, and one dated before today gives that voucher date.
     */
    private fun getMaxDateForReports(maxVchDate: String?, curDate: String): String {
        return if (maxVchDate == null || maxVchDate.compareTo(curDate) > 0) {
            curDate
        } else {
            maxVchDate
        }
    }

    /**
     * Lists six account groups in a dialog. The chosen label text itself goes to DisplayLedger as
     * group_name, so the extra carries the localized string and not an index or a code.
     */
    private fun groupList() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.group))
        val arr = ArrayList<String>()
        arr.add(getString(R.string.group_cash))
        arr.add(getString(R.string.group_bank))
        arr.add(getString(R.string.group_debtors))
        arr.add(getString(R.string.group_creaditors))
        arr.add(getString(R.string.group_direct_expenses))
        arr.add(getString(R.string.group_direct_income))

        // index is the tapped row and matches the order the items were added to arr.
        builder.setAdapter(
            ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                arr
            )
        ) { dialog, index ->
            val intent = Intent(this, DisplayLedger::class.java)
            intent.putExtra("from_date", from_date)
            intent.putExtra("to_date", to_date)
            intent.putExtra("group_name", arr[index])
            startActivity(intent)
        }
        builder.show()
    }

    /**
     * Sends every card to this activity's onClick. A new card needs a line here and a matching
     * branch in the when of onClick, or tapping it does nothing.
     */
    fun setClicklistener() {
        binding.cardFromDate.setOnClickListener(this)
        binding.cardToDate.setOnClickListener(this)
        binding.cardProfitLoss.setOnClickListener(this)
        binding.cardAccStatLedger.setOnClickListener(this)
        binding.cardItemSummary.setOnClickListener(this)
        binding.cardSalesPurchase.setOnClickListener(this)
        binding.cardAccAging.setOnClickListener(this)
        binding.cardOutstandingBill.setOnClickListener(this)
        binding.cardCustomerSupplier.setOnClickListener(this)
        binding.cardBestCustomerSupplier.setOnClickListener(this)
        binding.cardSalesRegister.setOnClickListener(this)
        binding.cardDaybook.setOnClickListener(this)
        binding.cardGstr3b.setOnClickListener(this)
        binding.cardGstr1.setOnClickListener(this)
        binding.cardGstr2.setOnClickListener(this)
        binding.cardGstr4.setOnClickListener(this)
        binding.cardTaxComputation.setOnClickListener(this)
        binding.cardTaxRegister.setOnClickListener(this)
        binding.imgViewBack.setOnClickListener(this)

        // Pro Only Features
        binding.cardPurchaseRegister.setOnClickListener(this)
        // These cards get the same listener but open no report. onClick sends all of them to the
        // upgrade flow.
        binding.cardInterestCalculation.setOnClickListener(this)
        binding.cardBalanceSheet.setOnClickListener(this)
        binding.cardTrialBalance.setOnClickListener(this)
        binding.cardCashFlow.setOnClickListener(this)
        binding.cardRationAnalysis.setOnClickListener(this)
    }

    /**
     * Dispatches on the tapped view's id. builder, intent and sequences are shared by all
     * branches, and the dialog lambdas capture intent and reassign it when the user picks an item.
     */
    override fun onClick(view: View?) {
        var builder: AlertDialog.Builder
        var intent: Intent
        var sequences: Array<CharSequence>

        when (view?.id) {
            // Both date cards rely on the period set from the launching intent. A null date throws
            // here before any dialog opens.
            R.id.cardFromDate -> getDatePickerDialog(from_date!!, true)
            R.id.cardToDate -> getDatePickerDialog(to_date!!, false)
            // Profit and loss opens with detail set to 0 for the full selected period.
            R.id.cardProfitLoss -> {
                intent = Intent(this, DisplayPLTrading::class.java)
                intent.putExtra("from_date", from_date)
                intent.putExtra("to_date", to_date)
                intent.putExtra("detail", 0)
                startActivity(intent)
            }
            R.id.cardAccStatLedger -> {
                // Item 0 opens the account list in ledger mode (display_ledger_report true). Item
                // 1 opens the group chooser, which then starts DisplayLedger.
                sequences = arrayOf(getString(R.string.account), getString(R.string.group))
                builder = AlertDialog.Builder(this)
                builder.setItems(sequences) { dialog, which ->
                    if (which == 0) {
                        intent = Intent(this, DebitCreditList::class.java)
                        intent.putExtra("from_date", from_date)
                        intent.putExtra("to_date", to_date)
                        intent.putExtra("display_ledger_report", true)
                        startActivity(intent)
                    } else if (which == 1) {
                        // Group name
                        groupList()
                    }
                }
                builder.create().show()
            }
            R.id.cardItemSummary -> {
                intent = Intent(this, InvSummaryWebView::class.java)
                intent.putExtra("from_date", from_date)
                intent.putExtra("to_date", to_date)
                // begn is false for the item summary.
                intent.putExtra("begn", false)
                startActivity(intent)
            }
            R.id.cardSalesPurchase -> {
                intent = Intent(this, Inventory_Item::class.java)
                intent.putExtra("from_date", from_date)
                intent.putExtra("to_date", to_date)
                startActivity(intent)
            }
            // Ageing sends only to_date. Item 0 (payable) maps to payable_receivable true and item
            // 1 (receivable) to false.
            R.id.cardAccAging -> {
                sequences = arrayOf(getString(R.string.aged_payable), getString(R.string.aged_receivable))
                builder = AlertDialog.Builder(this)
                builder.setItems(sequences) { dialog, which ->
                    if (which == 0) {
                        intent = Intent(this, DisplayAgedPayableReceivable::class.java)
                        intent.putExtra("to_date", to_date)
                        intent.putExtra("payable_receivable", true)
                        startActivity(intent)
                    } else if (which == 1) {
                        intent = Intent(this, DisplayAgedPayableReceivable::class.java)
                        intent.putExtra("to_date", to_date)
                        intent.putExtra("payable_receivable", false)
                        startActivity(intent)
                    }
                }
                builder.create().show()
            }
            // The order here is the reverse of the ageing dialog: item 0 is receivable and maps to
            // receivable true. Both choices send the full period.
            R.id.cardOutstandingBill -> {
                sequences = arrayOf(getString(R.string.outstanding_receivable), getString(R.string.outstanding_payable))
                builder = AlertDialog.Builder(this)
                builder.setItems(sequences) { dialog, which ->
                    if (which == 0) {
                        intent = Intent(this, DisplayStatementOfAccounts::class.java)
                        intent.putExtra("from_date", from_date)
                        intent.putExtra("to_date", to_date)
                        intent.putExtra("receivable", true)
                        startActivity(intent)
                    } else if (which == 1) {
                        intent = Intent(this, DisplayStatementOfAccounts::class.java)
                        intent.putExtra("from_date", from_date)
                        intent.putExtra("to_date", to_date)
                        intent.putExtra("receivable", false)
                        startActivity(intent)
                    }
                }
                builder.create().show()
            }
            // The non-India labels replace the array but keep its order, so which 0 still means
            // customer true. Only to_date is sent.
            R.id.cardCustomerSupplier -> {
                sequences = arrayOf(getString(R.string.customer), getString(R.string.supplier))
                if (!BKConstants.isIndia(this)) {
                    sequences = arrayOf(getString(R.string.client_debtor), getString(R.string.vendor_creditor))
                }
                builder = AlertDialog.Builder(this)
                builder.setItems(sequences) { dialog, which ->
                    if (which == 0) {
                        intent = Intent(this, DisplayCustomerSupplierList::class.java)
                        intent.putExtra("to_date", to_date)
                        intent.putExtra("customer", true)
                        startActivity(intent)
                    } else if (which == 1) {
                        intent = Intent(this, DisplayCustomerSupplierList::class.java)
                        intent.putExtra("to_date", to_date)
                        intent.putExtra("customer", false)
                        startActivity(intent)
                    }
                }
                builder.create().show()
            }
            // Same mapping as the customer list, plus from_date, so the ranking covers the whole
            // selected period.
            R.id.cardBestCustomerSupplier -> {
                sequences = arrayOf(getString(R.string.customer), getString(R.string.supplier))
                if (!BKConstants.isIndia(this)) {
                    sequences = arrayOf(getString(R.string.client_debtor), getString(R.string.vendor_creditor))
                }
                builder = AlertDialog.Builder(this)
                builder.setItems(sequences) { dialog, which ->
                    if (which == 0) {
                        intent = Intent(this, DisplayBestCustomerSupplier::class.java)
                        intent.putExtra("from_date", from_date)
                        intent.putExtra("to_date", to_date)
                        intent.putExtra("customer", true)
                        startActivity(intent)
                    } else if (which == 1) {
                        intent = Intent(this, DisplayBestCustomerSupplier::class.java)
                        intent.putExtra("from_date", from_date)
                        intent.putExtra("to_date", to_date)
                        intent.putExtra("customer", false)
                        startActivity(intent)
                    }
                }
                builder.create().show()
            }
            // The sales register ignores the selected period. It opens on a single day, the
            // earlier of the latest voucher date and today, sent as both from_date and to_date.
            R.id.cardSalesRegister -> {
                val maxDate = dh?.maxVoucherDate
                val curDate = dh!!.current_date()
                val maxDateForReport = getMaxDateForReports(maxDate, curDate)

                intent = Intent(this, DisplaySalesRegister::class.java)
                intent.putExtra("from_date", maxDateForReport)
                intent.putExtra("to_date", maxDateForReport)
                startActivity(intent)
            }
            // The day book uses the same single-day rule as the sales register, so the period on
            // screen has no effect on it.
            R.id.cardDaybook -> {
                val maxDate = dh?.maxVoucherDate
                val curDate = dh!!.current_date()
                val maxDateForReport = getMaxDateForReports(maxDate, curDate)

                intent = Intent(this, DisplayDayBook::class.java)
                intent.putExtra("from_date", maxDateForReport)
                intent.putExtra("to_date", maxDateForReport)
                startActivity(intent)
            }

            R.id.cardGstr3b -> {
                intent = Intent(this, DisplayGSTR3B::class.java)
                intent.putExtra("from_date", from_date)
                intent.putExtra("to_date", to_date)
                startActivity(intent)
            }
            R.id.cardGstr1 -> {
                intent = Intent(this, DisplayGSTR1::class.java)
                intent.putExtra("from_date", from_date)
                intent.putExtra("to_date", to_date)
                startActivity(intent)
            }
            // GSTR-2 and GSTR-4 share DisplayGSTR2, and is_gstr4 chooses between them.
            R.id.cardGstr2 -> {
                intent = Intent(this, DisplayGSTR2::class.java)
                intent.putExtra("from_date", from_date)
                intent.putExtra("to_date", to_date)
                intent.putExtra("is_gstr4", false)
                startActivity(intent)
            }
            R.id.cardGstr4 -> {
                intent = Intent(this, DisplayGSTR2::class.java)
                intent.putExtra("from_date", from_date)
                intent.putExtra("to_date", to_date)
                intent.putExtra("is_gstr4", true)
                startActivity(intent)
            }

            R.id.cardTaxComputation -> {
                intent = Intent(this, DisplayTaxComputation::class.java)
                intent.putExtra("from_date", from_date)
                intent.putExtra("to_date", to_date)
                startActivity(intent)
            }

            // tax_category carries the displayed label text of the tapped item, not its position.
            // Picking the third item sends the localized string for R.string.all.
            R.id.cardTaxRegister -> {
                sequences = arrayOf(getString(R.string.v_type_sales), getString(R.string.v_type_purchase), getString(R.string.all))
                builder = AlertDialog.Builder(this)
                builder.setItems(sequences) { dialogInterface, i ->
                    val item: String = sequences[i].toString()
                    intent = Intent(this, DisplayTaxLedger::class.java)
                    intent.putExtra("from_date", from_date)
                    intent.putExtra("to_date", to_date)
                    intent.putExtra("tax_category", item)
                    startActivity(intent)
                }
                builder.create().show()
            }

            // Leaves the screen the same way as the system back action.
            R.id.img_view_back -> onBackPressed()

            // Pro Features
            R.id.cardPurchaseRegister,
            R.id.cardInterestCalculation,
            R.id.cardBalanceSheet,
            R.id.cardCashFlow,
            R.id.cardRationAnalysis,
            R.id.cardTrialBalance -> {
                // All six pro cards call the upgrade helper with a null second argument and open
                // no report.
                BKConstants.upgradeLiteToProIntent(this, null)
            }
        }
    }

    /**
     * Opens a date picker preset to rDate, with a minimum date from the financial year (from
     * picker) or from from_date (to picker). The listener accepts or rejects the picked date, and
     * only an accepted date updates the matching field.
     */
    private fun getDatePickerDialog(rDate: String, isFromDate: Boolean) {
        // rDate must have at least three dash-separated numeric parts: year, month, day. Fewer
        // parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException from parseInt.
        val mDate = rDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // mDate[1]-1, since month number starts from 0 for calender widget...
        val mYear = Integer.parseInt(mDate[0])
        val mMonth = Integer.parseInt(mDate[1]) - 1
        val mDay = Integer.parseInt(mDate[2])

        // The picker reports months from 0, so the +1 below turns them back to calendar months
        // before returnDate builds the stored string.
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year1, monthOfYear, dayOfMonth ->
            val year = year1
            val month = monthOfYear + 1
            val day = dayOfMonth
            val dateSqlite = dh!!.returnDate(year, month, day)

            if (isFromDate) {
                // A from date is rejected if it is after today or after to_date. The same string
                // comparison is used in both checks, and a rejected date leaves the fields
                // untouched.
                if (dateSqlite.compareTo(dh!!.current_date()) > 0) {
                    toast(this, getString(R.string.from_less_today))
                } else if (dateSqlite.compareTo(to_date!!) > 0) {
                    toast(this, getString(R.string.from_less_to))
                } else {
                    // This label write is repeated by setSelectedPeriod, which redraws both labels
                    // from the fields.
                    binding.tvFromDate.text = dh!!.dateSqliteToNormal(dateSqlite)
                    from_date = dateSqlite
                    setSelectedPeriod()
                }
            } else {
                // A to date is rejected if it is after today or before from_date. The check is
                // strict, so a to date equal to from_date gives 0 and is accepted as a one-day
                // period.
                if (dateSqlite.compareTo(dh!!.current_date()) > 0) {
                    toast(this, getString(R.string.to_less_last_date_month))
                } else if (from_date!!.compareTo(dateSqlite) > 0) {
                    toast(this, getString(R.string.from_less_to))
                } else {
                    binding.tvToDate.text = dh!!.dateSqliteToNormal(dateSqlite)
                    to_date = dateSqlite
                    setSelectedPeriod()
                }
            }
        }

        // mMonth is already zero-based, as the picker expects.
        val dpDialog = DatePickerDialog(this, dateSetListener, mYear, mMonth, mDay)

        try {
            var fromSplit: Array<String>
            if (isFromDate) {
                // Only the first three dash-separated parts of finYear are read, as year, month
                // and day, so finYear must start with a date in that layout.
                val finYear = dh!!.finYear
                fromSplit = finYear.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            } else {
                fromSplit = from_date!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }
            // Calendar.getInstance starts from now and only year, month and day are overwritten,
            // so the minimum keeps the current time of day.
            val minCalender = Calendar.getInstance()
            minCalender.set(Calendar.YEAR, Integer.parseInt(fromSplit[0]))
            minCalender.set(Calendar.MONTH, Integer.parseInt(fromSplit[1]) - 1)
            minCalender.set(Calendar.DAY_OF_MONTH, Integer.parseInt(fromSplit[2]))
            dpDialog.datePicker.minDate = minCalender.timeInMillis

            // The dialog is shown only after minDate is set. If parsing throws first, no picker
            // appears.
            dpDialog.show()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
}
