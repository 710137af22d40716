/*
 * Backs a time-tracking screen that measures billable time, either by a running one-second ticker
 * or by manual 15-minute steps, and saves it as a sales voucher. Preferences chosen at
 * construction fix the locale and decimal places of the two NumberFormat instances. Those formats
 * round-trip every quantity and rate in logTime. User actions enter through the public methods and
 * results go back through timeTrackingListener, which must be set before any method that reports
 * through it. logTime validates the entry, prices it, applies discount and tax, and inserts the
 * voucher. Only after that insert succeeds does it write the service line, bill and per-account
 * tax postings.
 */
package com.zalvimex.simpleinvoiceview.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import androidx.lifecycle.AndroidViewModel
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.model.CustomerTrackingModel
import com.zalvimex.model.LogTimeModel
import com.zalvimex.simpleinvoiceview.listener.TimeTrackingListener
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Each DataHelper call goes through the helper opened in init for the database named in
 * preferences.
 */
class TimeTrackingViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Chooses the duration source in logTime and inventorySalesAdd: true uses entryTimeInMinutes,
     * false uses the ticker.
     */
    var isTimeEntryView = false
    var timeTrackingListener: TimeTrackingListener? = null
    var isTimerStart = false
    /**
     * Written by the Timer's background thread and read from the caller's thread, hence volatile;
     * it is kept across pauses, so restarting resumes the count.
     */
    @Volatile
    var ticktimerInMilliseconds = 0L
    private lateinit var timer: Timer
    /**
     * Changes only in 15-minute steps; starts at 0 and cannot be brought below 15 by
     * subtractEntryTime once reached.
     */
    private var entryTimeInMinutes = 0
    /**
     * Set by the screen; copied into the line-item description written by inventorySalesAdd.
     */
    var descStartTime = ""
    var descEndTime = ""

    var prefs: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(application)
    var dh: DataHelper?
    private var calendar: Calendar
    private var noOfDecimal = prefs!!.getString("noOfDecimalPref", "2")
    private var noOfDecimalQtyPref = prefs!!.getString("noOfDecimalQtyPref", "2")
    internal var nf: NumberFormat?
    internal var nfQty: NumberFormat?

    init {
        val name = prefs!!.getString("globalDatabaseName", "")
        dh = DataHelper(name, application)
        //get current date
        calendar = Calendar.getInstance()

        val currencyFormat = prefs!!.getString("currencyFormatPref", "en_US")!!
        // A stored "en_US" splits into "en" and "US" for Locale(language, country).
        val currencyLocale = currencyFormat.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        nf = NumberFormat.getNumberInstance(Locale(currencyLocale[0], currencyLocale[1]))
        // Minimum and maximum fraction digits are equal, so every formatted amount has exactly
        // noOfDecimal places.
        nf!!.minimumFractionDigits = Integer.valueOf(noOfDecimal!!)
        nf!!.maximumFractionDigits = Integer.valueOf(noOfDecimal!!)
        // Grouping is off so formatted strings carry no thousands separators when getValue parses
        // them back.
        nf!!.isGroupingUsed = false
        nfQty = BKConstants.numberFormatQty(prefs, currencyLocale)
        nfQty!!.isGroupingUsed = false
    }

    fun fetchCustomerList(){
        val context:Context = getApplication<Application>().applicationContext
        // The list always starts with a placeholder entry whose image text is "**"; customers
        // follow it.
        val itemList = ArrayList<CustomerTrackingModel>()
        val itemModel = CustomerTrackingModel()
        val name = context.getString(R.string.more2)
        itemModel.customerName = name
        itemModel.customerNameImage = "**"
        itemList.add(itemModel)
        val customerList = dh!!.getAccountListGivenGroupName(context.getString(R.string.group_debtors))
        if (customerList.moveToFirst()) {
            do {
                val customerName = customerList.getString(customerList.getColumnIndex("aname"))
                val custModel = CustomerTrackingModel()
                custModel.customerName = customerName
                custModel.customerNameImage = getAlphabetsFromCustomerName(customerName)
                itemList.add(custModel)
                // Stops at five entries in total, so at most four customers are shown after the
                // placeholder.
                if (itemList.size == 5)
                    break
            } while (customerList.moveToNext())
        }
        customerList.close()
        timeTrackingListener!!.setCustomerAdapter(itemList)
    }

    fun fetchTaxAccounts(){
        val taxList = ArrayList<String>()
        val context = getApplication<Application>().applicationContext
        val taxAccounts = dh!!.getTaxAccountDetailGivenTaxCategory(false,true)
        taxList.addAll(taxAccounts)
        // The prompt entry goes to index 0 and the create-new option goes last, around the fetched
        // tax accounts.
        taxList.add(0,context.getString(R.string.select_tax_account))
        taxList.add(context.getString(R.string.create_new_tax_account))
        timeTrackingListener!!.setTaxAccount(taxList)
    }

    /**
     * Names of one or two characters are returned whole; longer names give the first letters of
     * the first and last words, e.g. "John Ross Smith" gives "JS", or the first two letters of a
     * single word, e.g. "Acme" gives "Ac".
     */
    fun getAlphabetsFromCustomerName(customerName : String) : String{
        if(customerName.length == 1 || customerName.length == 2){
            return customerName
        }else{
            val removeSpaceString = customerName.split(" ").filter { it.isNotEmpty() }
            val firstWord = removeSpaceString[0]
            val firstAlphabet = firstWord[0]
            if (removeSpaceString.size > 1) {
                return "" + firstAlphabet + removeSpaceString[removeSpaceString.size - 1][0]
            }
            return firstWord.take(2)
        }
    }

    fun deleteCustomer(view: View){
        timeTrackingListener!!.onCustomerRemoved()
    }

    /**
     * Acts as a toggle: a second call while running pauses instead of starting a new Timer.
     */
    fun startTimer() {
        if (isTimerStart) {
            pauseTimer()
            return
        }
        isTimerStart = true
        timeTrackingListener!!.startTimerView()
        timer = Timer()
        // The first run fires with no delay and adds 1000 ms at once, so the display shows one
        // second right after starting; showTimer is called on the Timer thread.
        timer.scheduleAtFixedRate(object : TimerTask() {

            override fun run() {
                ticktimerInMilliseconds += 1000
                timeTrackingListener!!.showTimer(ticktimerInMilliseconds)
            }
        }, 0, 1000)
    }

    fun pauseTimer() {
        isTimerStart = false
        // A cancelled Timer cannot be reused, which is why startTimer creates a fresh one on each
        // start.
        timer.cancel()
        timeTrackingListener!!.pauseTimerView()
    }

    fun getStartTime(): String {
        val pattern = "HH:mm a"
        val df = SimpleDateFormat(pattern)
        return df.format(calendar.time)
    }

    fun getEndTime(minutes: Int): String {
        // Adds to the shared calendar, so repeated calls accumulate: two calls with 30 give an end
        // 60 minutes after the construction time.
        calendar.add(Calendar.MINUTE, minutes)
        val pattern = "HH:mm a"
        val df = SimpleDateFormat(pattern)
        return df.format(calendar.time)
    }

    fun getCurrentTime(): String {
        // Uses a fresh instance, so it reports the wall-clock time and leaves the shared calendar
        // untouched.
        val calendar = Calendar.getInstance()
        val pattern = "HH:mm a"
        val df = SimpleDateFormat(pattern)
        return df.format(calendar.time)
    }

    fun addEntryTime() {
        // Reports hours, minutes and the step, e.g. 75 minutes arrives as 1 h 15 m with a step of
        // 15.
        entryTimeInMinutes += 15
        val hrs = entryTimeInMinutes / 60
        val mins = entryTimeInMinutes % 60
        timeTrackingListener!!.showEntryTimer(hrs, mins, 15)
    }

    fun subtractEntryTime() {
        // At 15 minutes or less nothing changes and the listener is not called.
        if (entryTimeInMinutes <= 15) return
        entryTimeInMinutes -= 15
        val hrs = entryTimeInMinutes / 60
        val mins = entryTimeInMinutes % 60
        timeTrackingListener!!.showEntryTimer(hrs, mins, -15)
    }

    fun discardScreen() {
        timeTrackingListener!!.showDiscardAlert()
    }

    fun getTickerTime(): Long {
        return ticktimerInMilliseconds
    }

    fun logTime(logTimeModel: LogTimeModel) {
        val context = getApplication<Application>().applicationContext
        //Do the validation here
        if (logTimeModel.customerName.isEmpty()) {
            val toastMessage = context.getString(R.string.customer_select_msg)
            timeTrackingListener!!.showToastMessage(toastMessage)
            return
        }
        if (logTimeModel.serviceName.isEmpty()) {
            val toastMessage = context.getString(R.string.enter_service_name_msg)
            timeTrackingListener!!.showToastMessage(toastMessage)
            return
        }
        if (logTimeModel.rate.isEmpty()) {
            val toastMessage = context.getString(R.string.enter_rate_msg)
            timeTrackingListener!!.showToastMessage(toastMessage)
            return
        }
        var hours : Double
        // An unknown service name is first created as a service item, creating the "Numbers" unit
        // if it is missing.
        if(!dh!!.itemIsService(logTimeModel.serviceName)){
            if(!dh!!.unitExists("Numbers"))
                dh!!.createUnitOfMeasure("Numbers", "nos", "NOS-NUMBERS")
            dh!!.insertService(logTimeModel.serviceName, "", "Numbers", "", "", "")
        }
        val groupList = arrayOf(context.getString(R.string.group_sales))
        val group_name = dh!!.getGroupList(groupList)[0] as String
        val acName = logTimeModel.customerName
        // Timer mode counts whole minutes only; 119,999 ms becomes 1 minute.
        val timeDuration = if(isTimeEntryView) entryTimeInMinutes.toDouble() else TimeUnit.MILLISECONDS.toMinutes(ticktimerInMilliseconds).toDouble()
        hours = timeDuration / 60
        // Rounding, formatting and parsing back makes the stored quantity match the displayed
        // precision: 50 minutes gives 0.8333 hours, which becomes 0.83 with two decimals.
        val qtyStr = nfQty!!.format(BKConstants.roundDouble(hours, noOfDecimalQtyPref))
        hours = getValue(qtyStr, true)
        val rateStr = nf!!.format(BKConstants.roundDouble(getValue(logTimeModel.rate, false), noOfDecimal))
        val rate = getValue(rateStr, false)
        val subtotal = hours * rate
        val discountStr = logTimeModel.discount
        // The discount is a percentage of the subtotal: 0.83 h at rate 60 is 49.8, and a discount
        // of 10 gives 4.98.
        val discount = getValue(discountStr, false) / 100 * subtotal
        val taxAccount = logTimeModel.tax
        // An empty tax field means a 0 percentage; the tax is then computed on the subtotal after
        // discount.
        val taxPercentage = if (taxAccount.isEmpty()) 0.0 else dh!!.getTaxPercentage(taxAccount)
        //compute tax
        val taxAmount = dh!!.computeTaxValueFromSubtotal(taxAccount, subtotal - discount, taxPercentage, noOfDecimal, true, 0.0)
        val total = subtotal+taxAmount - discount
        val currentDate = dh!!.current_date()
        // only for GST based state
        var gstInvType: Short = -1
        var taxAccountName = ""
        var isSameStateBuyerSeller = true
        var partyStateName = ""

        val voucherType = context.getString(R.string.v_type_sales)
        // use the max serial voucher no, or start a new serial from the voucher prefix
        var maxVoucherNo = dh!!.getMaxSerialVchNoGivenVchType(voucherType, 0)
        // With no existing serial number for sales vouchers, numbering starts from the voucher
        // prefix followed by "0".
        if (maxVoucherNo == null || maxVoucherNo.isBlank())
            maxVoucherNo = dh!!.getNextSerialVchNo(dh!!.getVoucherPrefix(voucherType, 0) + "0")

        //gst related stuff here
        if (dh!!.isGst()) {
            val sellerStateName = dh!!.findCompanyState()
            var accountStateName = getPartyStateName(acName)
            if (accountStateName.isNotEmpty())
                accountStateName = BKConstants.returnStateCode(accountStateName)
            // If either the company or the party state is unknown, the sale counts as same-state
            // and is typed local.
            isSameStateBuyerSeller = if (sellerStateName == null || sellerStateName.isEmpty() || accountStateName == null || accountStateName.isEmpty()) true else sellerStateName == accountStateName
            //local invoice
            if (isSameStateBuyerSeller)
                gstInvType = BKConstants.GST_INVOICE_TYPE_LOCAL
            else
                gstInvType = BKConstants.GST_INVOICE_TYPE_INTERSTATE
            partyStateName = getPartyStateName(acName)
        }
        val v_id = dh!!.insert_voucher(acName, group_name, total, currentDate, logTimeModel.narration, voucherType, maxVoucherNo, 0, "", "", "", "", "",
                0, gstInvType.toInt(), partyStateName, null, 0, "", "", "", 0.0, 0.0, BKConstants.getUnixEpochTimeStamp(), "", "", "",
                0.0, 0.0, null, null, null, null, 0, "", null, 0.0, 0.0, 0.0, 0.0, null, null)
        //add sales details here
        if (v_id > 0) {
            inventorySalesAdd(logTimeModel,rate,hours,isSameStateBuyerSeller)
            // get last insert Id
            var salesLedPosting = 0.0
            // tax lines, posted after the Sales line: each component of a group with its share, a
            // single tax account with the whole tax
            val taxLines = LinkedHashMap<String, Double>()
            val voucherId = dh!!.maxVoucherId
            if (0.0 != taxAmount) {
                // A tax name that is not an account is treated as a group and split among its
                // components.
                if (!dh!!.accountExists(taxAccount)) {
                    val eachTaxAccountName = dh!!.getTaxGroupComponents(taxAccount)
                    if (eachTaxAccountName.moveToFirst()) {
                        do {
                            taxAccountName = eachTaxAccountName.getString(eachTaxAccountName.getColumnIndex("scheme_name"))
                            val eachTaxPercentage = eachTaxAccountName.getDouble(eachTaxAccountName.getColumnIndex("percentage"))
                            //now get percentage by each Tax split
                            val totalTaxPercentage = dh!!.getTaxPercentage(taxAccount)
                            // Each component gets its share of the tax in proportion to its
                            // percentage, e.g. a 9% part of an 18% group with 9.00 tax gets 4.50;
                            // a zero group total gives 0.
                            salesLedPosting = if (totalTaxPercentage == 0.0) 0.0 else BKConstants.roundDouble(eachTaxPercentage * taxAmount / totalTaxPercentage, noOfDecimal)
                            taxLines[taxAccountName] = salesLedPosting
                        } while (eachTaxAccountName.moveToNext())
                    }
                    eachTaxAccountName.close()
                } else
                    taxLines[taxAccount] = taxAmount
            }

            // outstanding amount
            dh!!.insertBillDetails(voucherId, total, currentDate)
            //update all transaction: the Sales line is the total less the tax lines
            dh!!.insertIntoAllVouchersTable(voucherId.toString(), true, taxLines.values.sum(), false, false)
            for ((scheme, amount) in taxLines)
                dh!!.insert_vouchers_all(voucherId, acName, scheme, amount, currentDate)
            timeTrackingListener!!.onTimeLogSaved(voucherId.toString())

        }

    }

    /**
     * Writes the service line for the newest voucher; logTime calls it right after insert_voucher,
     * so that voucher is the one just saved.
     */
    private fun inventorySalesAdd(logTimeModel: LogTimeModel, unitPrice: Double, qty: Double, isSameStateBuyerSeller: Boolean) {
        var voucherId = 0

        //get max voucher id
        val maxvoucherId = dh!!.db.query("vouchers", arrayOf("max(v_id)"), null, null, null, null, null)
        // The max() query returns a single row, so the loop leaves voucherId at that maximum, or 0
        // if there is no row.
        if (maxvoucherId.moveToFirst()) {
            do {
                val maxvoucher_Id = maxvoucherId.getInt(maxvoucherId.getColumnIndex("max(v_id)"))
                voucherId = maxvoucher_Id
            } while (maxvoucherId.moveToNext())

        }
        maxvoucherId.close()
        val description : String
        if(isTimeEntryView){
            // Entry mode splits the step total, e.g. 135 minutes prints as 2h:15m.
            val minutes = entryTimeInMinutes%60
            val hours = entryTimeInMinutes/60
            description = "Start Time : $descStartTime\n" +
                    "End Time : $descEndTime\n" +
                    "- - - - - - - - - - - - - - - - - - - - - - - - - -\n" +
                    "Total: $hours" + "h:" + minutes + "m" +
                    " @ $unitPrice/hr\n" +
                    "- - - - - - - - - - - - - - - - - - - - - - - - - -"

        }else{
            // Timer mode ends at the current clock time; 5,400,000 ms prints as 1h:30m.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(ticktimerInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ticktimerInMilliseconds))
            val hours = TimeUnit.MILLISECONDS.toHours(ticktimerInMilliseconds)
            description = "Start Time : $descStartTime\n" +
                    "End Time : ${getCurrentTime()}\n" +
                    "- - - - - - - - - - - - - - - - - - - - - - - - - -\n" +
                    "Total: $hours" + "h:" + minutes + "m" +
                    " @ $unitPrice/hr\n" +
                    "- - - - - - - - - - - - - - - - - - - - - - - - - -"
        }
        var d_discount = 0.0
        if (logTimeModel.discount.isNotEmpty())
            // The discount is stored as the entered percentage value, not the amount computed in
            // logTime.
            d_discount = getValue(logTimeModel.discount, false)

        var tax = logTimeModel.tax

        //for GST only
        if (dh!!.isGst()) {
            // Same-state sales turn "IGST@" into "GST@"; interstate sales keep "IGST@" names and
            // turn "GST@18%" into "IGST@18%".
            tax = if (isSameStateBuyerSeller) tax.replace("IGST@", "GST@") else if (tax.startsWith("IGST@")) tax else tax.replace("GST@", "IGST@")
        }

        dh!!.insertServiceSalesDetails(voucherId, logTimeModel.serviceName, unitPrice, qty, d_discount, tax,
                description, 0.0, 0.0)
    }

    private fun getPartyStateName(accName: String): String {
        var statename = dh!!.getAccountColumn(accName, "state")
        // With no stored state, the state code is derived from the account's address2 field and
        // mapped to a state name.
        if (statename == null || statename.isEmpty() || statename.length <= 0) {
            val pCode = BKConstants.returnStateCode(dh!!.getAccountColumn(accName, "address2"))
            var _statename = BKConstants.returnStateCodeWithStateName(pCode)
            // The first three characters are dropped from the mapped name; an empty result or "0"
            // yields an empty state.
            _statename = if (_statename != null && _statename.isNotEmpty() && _statename != "0") _statename.substring(3, _statename.length) else ""
            statename = _statename
        }
        return statename
    }

    /**
     * Plain numbers such as "12.5" are converted directly; other text is parsed with nf, or with
     * nfQty when qty is true. Empty input or a parse failure gives 0.0.
     */
    fun getValue(stringVal: String, qty: Boolean): Double {
        var d = 0.0

        if (stringVal.isNotEmpty()) {
            //check whether this number is localized or not
            if (!isNumberLocalized(stringVal))
                return stringVal.toDouble()

            try {
                d = if (!qty)
                    nf!!.parse(stringVal).toDouble()
                else
                    nfQty!!.parse(stringVal).toDouble()

            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }
        return d
    }

    internal fun isNumberLocalized(number: String): Boolean {
        var isNumberLocalized = true
        try {
            number.toDouble()
            isNumberLocalized = false
        } catch (e: Exception) {
            //do nothing
        }
        return isNumberLocalized
    }


    fun closeDb(){
        // The timer is cancelled only if one was ever started, since the lateinit field is unset
        // until the first startTimer.
        if (::timer.isInitialized) timer.cancel()
        dh?.close()
    }

}
