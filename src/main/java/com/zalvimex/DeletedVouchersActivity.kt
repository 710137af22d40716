/*
 * Shows the vouchers the server reports as deleted within a chosen date window and lets the user
 * restore one. Two date pickers keep the window, from a start date down to today, with a gap of at
 * most 31 days. Each valid change re-queries the server and rebuilds the list. Tapping a row asks
 * the server to restore that voucher. The returned sync payload is then written into the local
 * database inside one transaction, and the restored voucher opens in another screen through
 * BKConstants.duplicateVoucher.
 */
package com.zalvimex

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.adapter.DeletedVouchersAdapter
import com.zalvimex.databinding.ActivityDeletedVouchersBinding
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.model.Datas
import com.zalvimex.retrofit.online.model.DeletedVoucherApiResponse
import com.zalvimex.retrofit.online.sync.AppExportImport
import com.zalvimex.retrofit.online.sync.SyncApiResponse
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class DeletedVouchersActivity : AppCompatActivity() {

    /**
     * Start-date listener: saves the picked date both as text and as pickable parts, then
     * refetches only when the new window passes isInDateRange; otherwise it just shows the error
     * label and leaves the list as it was.
     */
    @SuppressLint("SimpleDateFormat")
    private val datePickerListener =
        DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
            backDate = returnDate(selectedYear, selectedMonth + 1, selectedDay)
            // Parts are kept zero-based so they can seed the next DatePickerDialog directly.
            startYear = selectedYear
            startMonth = selectedMonth
            startDay = selectedDay

            binding.startDate.setText(backDate)
            if (isInDateRange()) {
                binding.tvErrorDates.visibility = GONE
                getDeletedVoucherDetails()
            } else
                binding.tvErrorDates.visibility = VISIBLE
        }

    /**
     * Mirrors datePickerListener for the end date, with the same range check and refetch.
     */
    @SuppressLint("SimpleDateFormat")
    private val endDatePickerListener =
        DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
            currentDate = returnDate(selectedYear, selectedMonth + 1, selectedDay)
            endYear = selectedYear
            endMonth = selectedMonth
            endDay = selectedDay

            binding.endDate.setText(currentDate)
            if (isInDateRange()) {
                binding.tvErrorDates.visibility = GONE
                getDeletedVoucherDetails()
            } else
                binding.tvErrorDates.visibility = VISIBLE
        }

    lateinit var binding: ActivityDeletedVouchersBinding
    var dh: DataHelper? = null
    /**
     * Both date strings are in yyyy-MM-dd form and are first set by setUpDatesField, before any
     * listener or isInDateRange reads them.
     */
    lateinit var currentDate: String
    lateinit var backDate: String
    /**
     * These stay null until setUpDatesField runs, and the card click handlers unwrap them with !!,
     * so setUpDatesField must run before a card can be tapped.
     */
    var startYear: Int? = null
    var startMonth: Int? = null
    var startDay: Int? = null
    var endYear: Int? = null
    var endMonth: Int? = null
    var endDay: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The saved theme must be applied before setContentView, or the layout inflates with the
        // default style.
        var theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme)
        setTheme(theme)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_deleted_vouchers)
        val toolbar = supportActionBar
        toolbar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.title = getString(R.string.restore_deleted_vouchers)
        toolbar?.elevation = 0f

        // The order matters: dh must exist before any restore callback uses it, and the date
        // fields must be filled before getDeletedVoucherDetails reads the date text.
        initialization()
        setUpDatesField()
        getDeletedVoucherDetails()

        binding.cardStartDate.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                this,
                datePickerListener,
                startYear!!,
                startMonth!!,
                startDay!!
            )
            // A non-cancelable dialog closes only through its buttons, so the listener fires only
            // when a date is confirmed.
            datePickerDialog.setCancelable(false)
            datePickerDialog.show()
        }

        binding.cardEndDate.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                this,
                endDatePickerListener,
                endYear!!,
                endMonth!!,
                endDay!!
            )
            datePickerDialog.setCancelable(false)
            datePickerDialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // When online and the helper's database is still open, the helper is closed and rebuilt
        // from the current database-name preference on every resume.
        if (dh != null && dh!!.db.isOpen && Singleton.isOnline(this)) {
            dh!!.close()
            initialization()
        }
    }

    //Initialisation of Class
    private fun initialization() {
        // If the preference is missing, an empty name is passed on to DataHelper.
        val databaseName =
            PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("globalDatabaseName", "")
        dh = DataHelper(databaseName!!, this@DeletedVouchersActivity)
    }

    @SuppressLint("SetTextI18n")
    fun setUpDatesField() {
        /* Sets Starting Date to 30 days back */
        val sCalendar = Calendar.getInstance()
        // The default window starts 30 days before today, inside the 31-day limit that
        // isInDateRange enforces.
        sCalendar.add(Calendar.DATE, - 30)
        startYear = sCalendar.get(Calendar.YEAR)
        startMonth = sCalendar[Calendar.MONTH]
        startDay = sCalendar[Calendar.DAY_OF_MONTH]
        backDate = returnDate(startYear!!, startMonth!! + 1, startDay!!)
        binding.startDate.text = backDate

        /* Sets End Date to today */
        val mCalendar = Calendar.getInstance()
        endYear = mCalendar.get(Calendar.YEAR)
        endMonth = mCalendar[Calendar.MONTH]
        endDay = mCalendar[Calendar.DAY_OF_MONTH]
        currentDate = returnDate(endYear!!, endMonth!! + 1, endDay!!)
        binding.endDate.text = currentDate
    }

    /**
     * Sends the company key, the shown date range and a value derived from the auth token to the
     * deleted-voucher API, then shows either the filtered list or the empty-state text.
     */
    fun getDeletedVoucherDetails() {
        val context = this@DeletedVouchersActivity
        // When offline, the method returns without changing any view and without a message.
        if (!Singleton.isOnline(context)) return

        val companyKey = Singleton.getCompanyKey(context)
        val internalVersion = BKConstants.encryptPassword(Singleton.getAuthToken(context))

        val jsonObject = JsonObject()
        jsonObject.addProperty("company_key", companyKey)
        // The request uses the displayed text, which the listeners and setUpDatesField keep equal
        // to backDate and currentDate.
        jsonObject.addProperty("from_date", binding.startDate.text.toString())
        jsonObject.addProperty("to_date", binding.endDate.text.toString())
        jsonObject.addProperty("internal_version", internalVersion)

        BKOnlineApi.getDeleteVoucherApi(context, "", jsonObject, object : BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
                val response = apiResponse as DeletedVoucherApiResponse
                val data = response.data
                val filterData = ArrayList<Datas>()
                // Keeps non-draft sales and all purchase vouchers
                for (voucher in data) {
                    // The "draft_" match ignores case. A sales voucher whose number contains it
                    // fails the first test and also the purchase test, so it is dropped.
                    if (!voucher.vch_no.contains("draft_", true) && voucher.v_type == getString(R.string.v_type_sales))
                        filterData.add(voucher)
                    else if (voucher.v_type == getString(R.string.v_type_purchase))
                        filterData.add(voucher)
                }
                if (filterData.isNotEmpty()) {
                    binding.tvNoDataFound.visibility = GONE
                    binding.recyclerViewDeletedVouchers.visibility = VISIBLE
                    recyclerViewInt(filterData)
                } else {
                    binding.recyclerViewDeletedVouchers.visibility = GONE
                    binding.tvNoDataFound.visibility = VISIBLE
                }
            }

            // A failed call clears the list from view, the same as an empty result, and adds a
            // toast.
            override fun failure() {
                binding.recyclerViewDeletedVouchers.visibility = GONE
                binding.tvNoDataFound.visibility = VISIBLE
                Toast.makeText(
                    context,
                    context.getString(R.string.some_error_try_later),
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * Builds a fresh vertical layout manager and adapter on every successful fetch, replacing the
     * previous list wholesale.
     */
    fun recyclerViewInt(deleteVoucherList: List<Datas>) {
        val context = this@DeletedVouchersActivity
        binding.recyclerViewDeletedVouchers.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        val adapter = DeletedVouchersAdapter(context, deleteVoucherList, object : DeletedVouchersAdapter.Callback {
            // Each tap starts its own restore request for that row's v_id. Nothing stops a second
            // tap from starting another.
            override fun onItemClickListener(position: Int, obj: Datas) {
                val companyKey = Singleton.getCompanyKey(context)
                val internalVersion = BKConstants.encryptPassword(Singleton.getAuthToken(context))
                val jsonObject = JsonObject()
                jsonObject.addProperty("company_key", companyKey)
                jsonObject.addProperty("v_id", obj.v_id)
                jsonObject.addProperty("internal_version", internalVersion)

                BKOnlineApi.restoreVoucherApi(context, "", jsonObject, object : BKOnlineApi.Companion.ApiCallback {
                    override fun success(apiResponse: Any) {
                        // Every table import runs in one transaction, so a failure in any of them
                        // rolls back the others.
                        dh!!.db.beginTransaction()
                        try {
                            val data = apiResponse as SyncApiResponse
                            fetchVouchersAndUpdateDB(data, dh!!)
                            fetchVouchersAllAndUpdateDB(data, dh!!)
                            fetchVouchersTaxAndUpdateDB(data, dh!!)
                            fetchCombinedVouchersAndUpdateDB(data, dh!!)
                            fetchSalesAndUpdateDB(data, dh!!)
                            fetchPurchaseAndUpdateDB(data, dh!!)
                            fetchServiceSalesAndUpdateDB(data, dh!!)
                            fetchBillAndUpdateDB(data, dh!!)
                            fetchBillReceiptAndUpdateDB(data, dh!!)

                            // Only after setTransactionSuccessful does endTransaction commit.
                            // Ending without it, as the catch block does, discards the writes.
                            dh!!.db.setTransactionSuccessful()
                            dh!!.db.endTransaction()

                            // The restored voucher is looked up from the local database that was
                            // just committed, and the "restore" extra marks the launch for the
                            // next screen.
                            val intent = BKConstants.duplicateVoucher(obj.v_id.toString(), context, dh)
                            intent.putExtra("restore", true)
                            startActivityForResult(intent, 3)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                context,
                                context.getString(R.string.some_error_try_later),
                                Toast.LENGTH_LONG
                            ).show()
                            dh!!.db.endTransaction()
                        }
                    }

                    override fun failure() {
                        Toast.makeText(
                            context,
                            context.getString(R.string.some_error_try_later),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })
            }
        })
        binding.recyclerViewDeletedVouchers.adapter = adapter
    }

    /**
     * The action-bar home arrow acts like the back button. Other menu items go to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SimpleDateFormat")
    private fun isInDateRange(): Boolean {
        try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val frmDate: Date = dateFormat.parse(backDate)
            val toDate: Date = dateFormat.parse(currentDate)
            if (frmDate.after(toDate)) return false
            val diff = abs(frmDate.time - toDate.time)
            // Dividing milliseconds by 86,400,000 floors to whole days, so a gap of 31 days passes
            // and a gap of 32 days fails.
            val diffDays = diff / (24 * 60 * 60 * 1000)
            return diffDays <= 31
        } catch (ignored: Exception) {
            return false
        }
    }

    @SuppressLint("SetTextI18n")
    fun returnDate(mYear: Int, mMonth: Int, mDay: Int): String {
        // Values 0 to 9 give 0 when divided by 10, which triggers zero padding, so returnDate(y,
        // 3, 7) gives "y-03-07" and returnDate(y, 12, 25) gives "y-12-25".
        val bMonth: String = if (mMonth / 10 == 0) "0$mMonth" else "$mMonth"
        val bDay = if (mDay / 10 == 0) "0$mDay" else "$mDay"
        return "$mYear-$bMonth-$bDay"
    }

    /**
     * Each fetch method below skips its table when that section of the response reports an error,
     * so one bad section does not stop the rest.
     */
    fun fetchVouchersAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
        if (!apiResponse.response.vouchers.response.error) {
            val vouchersList = apiResponse.response.vouchers.response.data
            // Only the first voucher in the list is imported, unlike the other sections, which
            // loop over every entry.
            if (vouchersList.isNotEmpty()) AppExportImport.importVoucher(dh, vouchersList[0], false)
        }
    }

    /**
     * The isNotEmpty checks in this and the following methods only guard loops that would run zero
     * times anyway.
     */
    fun fetchVouchersAllAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
        if (!apiResponse.response.vouchers_all.response.error) {
            val vouchersAllList = apiResponse.response.vouchers_all.response.data
            if (vouchersAllList.isNotEmpty())
                for (vouchersAll in vouchersAllList)
                    AppExportImport.importVouchersAll(dh, vouchersAll)
        }
    }

    fun fetchVouchersTaxAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
        if (!apiResponse.response.voucher_tax.response.error) {
            val vouchersTaxList = apiResponse.response.voucher_tax.response.data
            if (vouchersTaxList.isNotEmpty())
                for (vouchersTax in vouchersTaxList)
                    AppExportImport.importVouchersTax(dh, vouchersTax)
        }
    }

    fun fetchCombinedVouchersAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
        if (!apiResponse.response.combined_vouchers.response.error) {
            val cVouchersList = apiResponse.response.combined_vouchers.response.data
            if (cVouchersList.isNotEmpty())
                for (cVouchers in cVouchersList)
                    AppExportImport.importCombinedVouchers(dh, cVouchers)
        }
    }

    fun fetchSalesAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
        if (!apiResponse.response.sales.response.error) {
            val salesList = apiResponse.response.sales.response.data
            if (salesList.isNotEmpty())
                for (sales in salesList)
                    AppExportImport.importSales(dh, sales)
        }
    }

    fun fetchPurchaseAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
        if (!apiResponse.response.purchases.response.error) {
            val purchasesList = apiResponse.response.purchases.response.data
            if (purchasesList.isNotEmpty())
                for (purchases in purchasesList)
                    AppExportImport.importPurchase(dh, purchases)
        }
    }

    fun fetchServiceSalesAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
        if (!apiResponse.response.service_sales.response.error) {
            val serviceSalesList = apiResponse.response.service_sales.response.data
            if (serviceSalesList.isNotEmpty())
                for (sSales in serviceSalesList)
                    AppExportImport.importServiceSales(dh, sSales)
        }
    }

    fun fetchBillAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
        if (!apiResponse.response.bill.response.error) {
            val billList = apiResponse.response.bill.response.data
            if (billList.isNotEmpty())
                for (bill in billList)
                    AppExportImport.importBill(dh, bill)
        }
    }

    fun fetchBillReceiptAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
        if (!apiResponse.response.bill_receipt_payment.response.error) {
            val billReceiptList = apiResponse.response.bill_receipt_payment.response.data
            if (billReceiptList.isNotEmpty())
                for (receipt in billReceiptList)
                    AppExportImport.importBillReceipt(dh, receipt)
        }
    }

    /**
     * The result of the voucher screen launched with request code 3 after a restore is only logged
     * to stdout.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 3)
                println("OnActivityResult==> Done")
            println("OnActivityResult==> Failed")
        }
        println("OnActivityResult==> Failed2")
    }
}
