/*
 * Converts amounts between text and numbers with a formatter built from the saved decimal and
 * currency settings, sends a payment request to a service helper, and records a received payment
 * as a receipt voucher. pay fills the request held by the chosen payment mode and passes it to
 * PineServiceHelper. saveReceiptDetails makes sure the account exists, then inserts the voucher,
 * settles it against the bill and lists it inside one database transaction. Results go back
 * through pineLabsListener, which must be set before onClick or saveReceiptDetails run, since both
 * dereference it with !!.
 */
package com.zalvimex.pinelabs

import android.app.Application
import android.preference.PreferenceManager
import android.view.View
import androidx.lifecycle.AndroidViewModel
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.pinelabs.enums.PaymentModeEnum
import com.zalvimex.pinelabs.helper.PineServiceHelper
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

class PineLabsViewModel(application: Application) : AndroidViewModel(application) {

    var pineLabsListener: PineLabsListener? = null
    /**
     * Built once in init and shared by getValue and convertToNF, so every amount uses the same
     * locale and the same number of decimals.
     */
    var nf: NumberFormat? = null

    init {
        val settingPreferences =
            PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
        val noOfDecimal = settingPreferences.getString("noOfDecimalPref", "2")
        val currencyFormatPref = settingPreferences.getString("currencyFormatPref", "en_US")
        // The currency setting must hold a language and a country joined by an underscore: "en_US"
        // splits into ["en", "US"] and gives Locale("en", "US").
        val curFormat = currencyFormatPref!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        nf = NumberFormat.getNumberInstance(Locale(curFormat[0], curFormat[1]))
        // Minimum and maximum fraction digits are equal, so with "2" the value 5 formats as
        // "5.00". With grouping off, 1234.5 formats as "1234.50", with no thousands separators.
        nf!!.minimumFractionDigits = noOfDecimal!!.toInt()
        nf!!.maximumFractionDigits = noOfDecimal.toInt()
        nf!!.isGroupingUsed = false
    }

    fun onClick(view: View) {
        pineLabsListener!!.onClick(view)
    }

    fun pay(
        type: PaymentModeEnum,
        payAmt: Double,
        pineSH: PineServiceHelper,
        billingRefNo: String
    ) {
        val request = type.request
        request.detail.billingRefNo = billingRefNo
        // The amount is sent in hundredths, so 125.50 becomes 12550.0.
        request.detail.paymentAmount = payAmt * 100
        pineSH.callPineService(request)
    }

    fun saveReceiptDetails(
        pineLabsModel: PineLabsModel,
        dh: DataHelper,
        noOfDecimal: String
    ) {
        // The payment type name is also the account name. A missing account is created with a 0.0
        // opening balance, outside the transaction below.
        if (!(dh.accountExists(pineLabsModel.paymentType))) {
            //create new account
            dh.createAccount(
                pineLabsModel.paymentType, pineLabsModel.groupBank, 0.0
            )
        }
        val vType:String = pineLabsModel.vchType
        // Until setTransactionSuccessful runs, endTransaction in finally rolls back the voucher,
        // the settlement and the listing together, so a failure leaves none of them half written.
        dh.db.beginTransactionNonExclusive()
        try {
            // Inserts the receipt dated today, numbered by getSerialVchNo and stamped with the
            // saved user name. The remaining fields are passed as blanks, zeros, -1 or null.
            dh.insert_voucher(
                pineLabsModel.paymentType,
                pineLabsModel.accName,
                pineLabsModel.rcptAmount,
                dh.current_date(),
                pineLabsModel.narration,
                vType,
                getSerialVchNo(dh,vType),
                -1,
                "", "", "",
                "", "",
                0,
                -1,
                "", "",
                0,
                "",
                "",
                "",
                0.0, 0.0,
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
                Singleton.getSharedPreferences(getApplication()).getString("userNamePref", null),
                0.0, 0.0, 0.0, 0.0,
                null, null
            )
            // Index-paired lists: list holds the voucher ids to settle and list2 holds the amount
            // applied to each, as strings.
            val list: MutableList<String> = ArrayList()
            val list2: MutableList<String> = ArrayList()

            // When the receipt exceeds the bill, the bill is settled in full and the excess goes
            // against id -1. For example, a total of 800 and a receipt of 1000 give (vchId, 800)
            // and (-1, 200), each rounded to noOfDecimal.
            if (pineLabsModel.rcptAmount > pineLabsModel.totalAmt) {
                list.add(pineLabsModel.vchId.toString() + "")
                list2.add(
                    BKConstants.roundDouble(
                        pineLabsModel.totalAmt,
                        noOfDecimal
                    ).toString()
                )
                list.add("-1")
                list2.add(
                    BKConstants.roundDouble(
                        pineLabsModel.rcptAmount - pineLabsModel.totalAmt,
                        noOfDecimal
                    ).toString()
                )
            } else {
                // When the receipt equals or is less than the bill, the whole receipt is applied
                // to the bill.
                list.add(pineLabsModel.vchId.toString() + "")
                list2.add(
                    BKConstants.roundDouble(
                        pineLabsModel.rcptAmount,
                        noOfDecimal
                    ).toString()
                )
            }

            // Read inside the same transaction right after the insert, so it is taken as the id of
            // the receipt just written.
            val maxVoucherId = dh.maxVoucherId
            dh.setOffPaymentAgainstUnpaidPurchaseOrSale(
                list,
                list2,
                maxVoucherId,
                null
            )
            dh.insertIntoAllVouchersTable(maxVoucherId.toString(), true, 0.0, false, false)
            dh.db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            pineLabsListener!!.toastMessage(R.string.voucher_not_created)
        } finally {
            dh.db.endTransaction()
            // Runs on both success and failure, so the listener is told the flow ended even after
            // the error toast.
            pineLabsListener!!.onReceiptCreated()
        }
    }

    /**
     * Takes the highest serial number for this voucher type. When the type has none yet, it seeds
     * the prefix followed by "0" and asks for the next number after it.
     */
    private fun getSerialVchNo(dh: DataHelper,vType: String) : String{
        //generate serial vch no
        var serialVchNo = dh.getMaxSerialVchNoGivenVchType(vType, 0)
        if (serialVchNo == null) {
            val prefix = dh.getVoucherPrefix(vType, 0)
            val mAutoDefaultVchNo = "${prefix}0"
            serialVchNo = dh.getNextSerialVchNo(mAutoDefaultVchNo)
        }
        return serialVchNo
    }

    //method to return the double value from string
    fun getValue(stringVal: String): Double {
        var value = 0.0
        if (stringVal.isNotEmpty()) {
            if (isNumberLocalized(stringVal)) {
                try {
                    value = nf!!.parse(stringVal).toDouble()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                value = stringVal.toDouble()
            }
        }
        return value
    }

    //method for convert amount to nf
    fun convertToNF(amt: Double): String {
        return nf!!.format(amt)
    }

    //method to test whether the string is number localized
    fun isNumberLocalized(number: String): Boolean {
        try {
            number.toDouble()
            return false
        } catch (e: Exception) {
            return true
        }
    }
}
