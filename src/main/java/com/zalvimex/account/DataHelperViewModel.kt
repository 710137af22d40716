/*
 * Holds one DataHelper for the life of the view model, opened on the database named in shared
 * preferences, and turns its query cursors into model lists for the UI. Every call goes through dh
 * with null-safe access, so after dhNull the list methods return empty lists, the getters return
 * null and the updates do nothing. Closing and nulling are separate steps: dhClose keeps the
 * reference, while dhNull drops it.
 */
package com.zalvimex.account

import android.app.Application
import android.database.Cursor
import androidx.lifecycle.AndroidViewModel
import com.zalvimex.DataHelper
import com.zalvimex.Singleton
import com.zalvimex.model.ChequeDetailsModel
import com.zalvimex.model.ShareBankDetailsModel

class DataHelperViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Created together with the view model, so it exists before any caller asks for it.
     */
    private var dh: DataHelper? = DataHelper(Singleton.getSharedPreferences(application).getString("globalDatabaseName", ""), application)

    init {
        println("DataHelperViewModel : DataHelper initialize")
    }

    val dataHelperInstance: DataHelper? get() = dh

    fun updateDropBoxDb(){
        dh?.updateDropBoxDb()
    }

    val bankList : List<ShareBankDetailsModel> get() {
        val bankList = mutableListOf<ShareBankDetailsModel>()
        // With no DataHelper, returns the empty list at once.
        val result: Cursor? = dh?.banks ?: return bankList

        if (result!!.moveToFirst()) {
            do {
                // Maps columns to fields as CreateAccount stores them: remarks1 is the holder name,
                // detail1 the account number, detail2 the bank and branch, detail3 the IFSC.
                bankList.add(
                    ShareBankDetailsModel(
                        bankName = result.getString(result.getColumnIndex("aname")),
                        holderName = result.getString(result.getColumnIndex("remarks1")),
                        accountNumber = result.getString(result.getColumnIndex("detail1")),
                        ifcsCode = result.getString(result.getColumnIndex("detail3")),
                        branchName = result.getString(result.getColumnIndex("detail2"))?.split(">,<", limit = 2)?.last()
                    )
                )
            } while (result.moveToNext())
        }
        result.close()
        return bankList
    }

    val companyName: String? get() = dh?.get_company_name()

    val companyPhoneNumber: String? get() = dh?.getCompanyDataByColumnName("phone")

    fun getChequeStatus(isInwardCheque: Boolean, type: String):MutableList<ChequeDetailsModel> {
        val list = mutableListOf<ChequeDetailsModel>()

        // Passes isInwardCheque and type straight to the query. If there is no DataHelper, an
        // empty list is returned.
        val result: Cursor? = dh?.getChequeStatus(isInwardCheque, type)
            ?: return list

        if (result!!.moveToFirst()) {
            do {
                val chequeStatus = result.getString(result.getColumnIndex("cheque_status"))
                // The stored date is converted with dateSqliteToNormal for display, and
                // temp_cheque_status starts as a copy of the cheque status.
                list.add(
                    ChequeDetailsModel(
                        v_id = result.getInt(result.getColumnIndex("v_id")),
                        party_name = result.getString(result.getColumnIndex("party_name")),
                        date = dh?.dateSqliteToNormal(result.getString(result.getColumnIndex("date"))), // converted
                        vch_no = result.getString(result.getColumnIndex("vch_no")),
                        amount = result.getDouble(result.getColumnIndex("amount")),
                        bank_name = result.getString(result.getColumnIndex("bank_name")),
                        cheque_number = result.getString(result.getColumnIndex("cheque_number")),
                        cheque_status = chequeStatus,
                        temp_cheque_status = chequeStatus
                    )
                )
            } while (result.moveToNext())
        }
        result.close()

        return list
    }

    fun updateVoucherPortCode(v_id: Int, value: String){
        // The voucher id is passed as a string, and value is written to its port_code column.
        dh?.updateVoucherColumnData(v_id.toString(),"port_code", value)
    }

    fun dhClose(){
        dh?.close()
        println("DataHelperViewModel : DataHelper close")
    }

    /**
     * After this, every method here falls through its null-safe call, so dhClose should come first
     * if the database is to be closed.
     */
    fun dhNull(){
        dh = null
        println("DataHelperViewModel : DataHelper null set")
    }
}
