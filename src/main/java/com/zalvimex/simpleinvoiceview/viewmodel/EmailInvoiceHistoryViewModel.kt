package com.zalvimex.simpleinvoiceview.viewmodel

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.lifecycle.AndroidViewModel
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.model.EmailInvoiceHistory
import com.zalvimex.simpleinvoiceview.listener.EmailInvoiceHistoryListener
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

/**
 * Builds a time-ordered activity history for one emailed invoice and hands it to
 * emailInvoiceHistoryListener. The history holds the invoice itself, its sent and viewed events,
 * each payment and a final fully-paid entry. Preferences are read once at construction to set up
 * nf, the number format used for payment amounts. The listener must be assigned before
 * fetchDetails is called, or the `!!` throws.
 */
class EmailInvoiceHistoryViewModel(application : Application) : AndroidViewModel(application) {
    var emailInvoiceHistoryListener: EmailInvoiceHistoryListener? = null
    var prefs : SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(application)
    var currencySymbol = prefs!!.getString("currencySymbolPref", "$")
    var noOfDecimal = prefs!!.getString("noOfDecimalPref", "2")
    var nf: NumberFormat? = null

    /**
     * A format of "en_US" splits to ["en","US"], giving Locale("en","US"). A value without an
     * underscore makes splitStr[1] throw.
     */
    init {
        val currencyFormat = prefs!!.getString("currencyFormatPref", "en_US")
        val splitStr =
            currencyFormat!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val locale = Locale(splitStr[0], splitStr[1])
        nf = NumberFormat.getNumberInstance(locale)
        // With noOfDecimal "2" and grouping off, 1234.5 formats as "1234.50".
        nf!!.minimumFractionDigits = noOfDecimal!!.toInt()
        nf!!.maximumFractionDigits = noOfDecimal!!.toInt()
        nf!!.isGroupingUsed = false
    }

    fun fetchDetails(emailInvoiceHistory: EmailInvoiceHistory){
        val application = getApplication<Application>().applicationContext

        val database = prefs!!.getString("globalDatabaseName", "")
        val helper = DataHelper(database!!, application)

        val vId = emailInvoiceHistory.v_id

        // A value of 0 for either column is treated as "no event recorded".
        val sentTime = helper.getVoucherAdditionalColumnDataIntegerType(vId!!.toInt(),"sent_time")
        val emailVoucherId = helper.getVoucherAdditionalColumnDataIntegerType(vId.toInt(),"viewed_time")

        val voucherNo = emailInvoiceHistory.vchNo
        val customerName = emailInvoiceHistory.customerName
        val amount = emailInvoiceHistory.dueAmt

        val list = ArrayList<EmailInvoiceHistory>()
        list.add(emailInvoiceHistory)

        val sentColor = R.color.sent_invoice
        val viewColor = R.color.viewed_invoice

        if (sentTime != 0) {
            val date = BKConstants.getNormalDateFromUnixEpochTimeStamp(application, sentTime)
            val message = application.getString(R.string.inv_history_sent_msg)+" "+emailInvoiceHistory.customerName+"."

            val sentModel = EmailInvoiceHistory(vId, voucherNo, customerName, amount, date, sentTime, message, sentColor)
            list.add(sentModel)

            // The viewed entry is only checked for once a sent time exists, so a viewed time
            // without a sent time is ignored.
            if (emailVoucherId != 0){
                val viewDate = BKConstants.getNormalDateFromUnixEpochTimeStamp(application, emailVoucherId)
                val viewMessage = emailInvoiceHistory.customerName+" "+application.getString(R.string.inv_history_viewed_msg)

                val viewModel = EmailInvoiceHistory(vId, voucherNo, customerName, amount, viewDate, emailVoucherId, viewMessage, viewColor)
                list.add(viewModel)
            }
        }

        // Each remaining payment row adds one entry, and its date comes from the timestamp of that
        // row's r_p_v_id voucher.
        val cursor = helper.getReceiptPaymentDetailsGivenInvoiceNo(vId.toInt())
        var lastFullyPaidModel: EmailInvoiceHistory? = null

        if (cursor.moveToFirst()){
            do {

                val rpVId = cursor.getString(cursor.getColumnIndex("r_p_v_id"))
                // Rows with -1 or -2 get no entry.
                if (rpVId == "-1" || rpVId == "-2") continue

                val amountPaidValue = cursor.getDouble(cursor.getColumnIndex("amount"))
                val amountPaid = nf!!.format(this.getValue(amountPaidValue.toString()))

                val rpTime = helper.getVoucherTimeStamp(rpVId)

                val rpDate = BKConstants.getNormalDateFromUnixEpochTimeStamp(application, rpTime)

                val rpMessage = application.getString(R.string.inv_history_partial_msg)+" $currencySymbol $amountPaid"

                val rpModel = EmailInvoiceHistory(vId, voucherNo, customerName, amount, rpDate, rpTime, rpMessage, viewColor)
                list.add(rpModel)

                // The check uses the invoice's dueAmt, not the row, so it gives the same answer
                // for every row. With a zero due amount, the fully-paid entry ends up holding the
                // date of the last payment row processed.
                if (amount!!.toDouble() == 0.0){
                    val message = application.getString(R.string.inv_history_fully_paid_msg)
                    lastFullyPaidModel = EmailInvoiceHistory(vId, voucherNo, customerName, amount, rpDate, rpTime, message, R.color.green)
                }
            }while (cursor.moveToNext())
        }
        // The entry is added after the loop, so at most one fully-paid entry is added.
        lastFullyPaidModel?.let { list.add(it) }

        cursor.close()
        helper.close()

        // sortedWith is stable, so entries with equal unixEpochTime keep the order in which they
        // were added.
        val sortedList = list.sortedWith(compareBy { it.unixEpochTime })

        emailInvoiceHistoryListener!!.setAdapter(sortedList)
    }

    fun getValue(stringVal: String): Double {

        var doubleVal = 0.0

        if (stringVal.isNotEmpty()) {
            if (!isNumberLocalized(stringVal)) {
                doubleVal = stringVal.toDouble()
            } else {
                try {
                    doubleVal = nf!!.parse(stringVal).toDouble()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            }
        }

        return doubleVal
    }

    /*
     ** To check whether a String value is localized numberFormat.
     */
    internal fun isNumberLocalized(number: String): Boolean {
        var isLocalized = true
        try {
            number.toDouble()
            isLocalized = false
        } catch (nfe: Exception) {
        }

        return isLocalized
    }
}
