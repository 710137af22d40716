/*
 * Shows sales vouchers tied to online payment links for a chosen date range, and lets the user
 * search them, check one payment's status with the server and start a receipt for it. On creation
 * it reads the currency and decimal settings and sets the range to the current month. It then
 * fetches gateway responses from the server into paymentDetailsMap, keyed by payment id. Only
 * after that fetch succeeds does loadVouchers query the local database with the map. loadVouchers
 * fills fullVoucherList, and applySearch copies the matching subset into voucherList, the list the
 * adapter holds, before refreshUI redraws it. The adapter reports row actions back through
 * OnVoucherActionListener.
 */
package com.zalvimex.upipayments.dpopaymentstatus

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.EnterVoucher
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityPaymentStatusBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.simpleinvoiceview.toast
import com.zalvimex.simpleinvoiceview.toastLong
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Call

/**
 * Acts as the adapter's listener, so the receipt, copy and refresh-status callbacks below run on
 * this activity.
 */
class PaymentStatusActivity : EdgeBaseActivity(), VoucherAdapter.OnVoucherActionListener {

    private lateinit var binding: ActivityPaymentStatusBinding
    private lateinit var adapter: VoucherAdapter
    /**
     * Assigned in initializeDatabase and read with !! everywhere else, so initializeDatabase must
     * run before any date or voucher work.
     */
    internal var dh: DataHelper? = null

    // Calendar objects for dates
    private val selectedStartDate = Calendar.getInstance()
    /**
     * Both calendars start at the current instant; setDefaultMonthDates narrows them to the first
     * and last moment of the current month.
     */
    private val selectedEndDate = Calendar.getInstance()

    // Currency formatting
    private lateinit var currencySymbol: String
    /**
     * Built in setDefaultMonthDates and handed to the adapter, so it must be set before
     * setupRecyclerView runs.
     */
    private lateinit var numberFormat: NumberFormat

    // Data
    private val voucherList = mutableListOf<VoucherModel>()
    /**
     * Replaced as a whole on each successful gateway fetch and passed to the database query so
     * vouchers can be matched to gateway responses.
     */
    var paymentDetailsMap = hashMapOf<String, PaymentData>()

    /**
     * Survives reloads, so a date change or a refresh after a receipt keeps the user's filter
     * applied.
     */
    private var currentQuery = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)
        val actionBar: ActionBar? = supportActionBar
        // Requires the activity theme to supply a support action bar; a null bar throws here.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.title = getString(R.string.online_payment_gateways)

        // The order matters: setDefaultMonthDates uses dh and sets the formatter that
        // setupRecyclerView passes to the adapter, and loadPaymentsData must come last.
        initializeDatabase()
        setDefaultMonthDates()
        setupDatePickers()
        setupRecyclerView()
        setupClickListeners()
        loadPaymentsData()
    }

    fun initializeDatabase() {
        val dbName = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .getString("globalDatabaseName", "")
        dh = DataHelper(dbName!!, this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.search_save_menu, menu)
        val item = menu.findItem(R.id.save)
        // The shared menu's save action has no use on this screen, so only search stays visible.
        item.isVisible = false
        val searchItem = menu.findItem(R.id.search)
        val actionView = searchItem?.actionView
        val searchView: SearchView? = actionView as? SearchView

        if (searchView != null) {
            searchView.queryHint = "Search"
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit to the SearchView's default handling, because
                // filtering already happens on every text change.
                override fun onQueryTextSubmit(query: String?): Boolean = false

                override fun onQueryTextChange(newText: String?): Boolean {
                    currentQuery = newText ?: ""
                    applySearch()
                    return true
                }
            })

            // Returning false keeps the SearchView's own close behaviour after the filter is
            // cleared.
            searchView.setOnCloseListener {
                currentQuery = ""
                applySearch()
                false
            }

        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun setDefaultMonthDates() {
        currencySymbol = Singleton.getSharedPreferences(this)
            .getString("currencySymbolPref", "$").toString()
        val decimalValue = Singleton.getSharedPreferences(this)
            .getString("noOfDecimalPref", "2")
            .takeIf { !BKConstants.isNullOrBlank(it) } ?: "2"
        val currencyFormat = Singleton.getSharedPreferences(this)
            .getString("currencyFormatPref", "en_US") ?: "en_US"
        // Destructuring needs at least two parts, so a stored format without an underscore throws
        // here. For example, "en_US" gives language "en" and country "US".
        val (language, country) = currencyFormat.split("_")
        numberFormat = NumberFormat.getNumberInstance(Locale(language, country))
        numberFormat.run {
            // Both limits use the same count, so the amount is always padded or rounded to exactly
            // that many places. For example, 2 turns 1234.5 into "1,234.50" under en_US.
            minimumFractionDigits = decimalValue.toInt()
            maximumFractionDigits = decimalValue.toInt()
        }

        // Sets the start to the first day of the current month at 00:00:00.
        selectedStartDate.set(Calendar.DATE, 1)
        selectedStartDate.set(Calendar.HOUR_OF_DAY, 0)
        selectedStartDate.set(Calendar.MINUTE, 0)
        selectedStartDate.set(Calendar.SECOND, 0)

        // getActualMaximum follows the month length. For example, it gives 28 for February in a
        // non-leap year and 31 for January, and the end time is set to 23:59:59.
        selectedEndDate.set(Calendar.DATE, selectedEndDate.getActualMaximum(Calendar.DATE))
        selectedEndDate.set(Calendar.HOUR_OF_DAY, 23)
        selectedEndDate.set(Calendar.MINUTE, 59)
        selectedEndDate.set(Calendar.SECOND, 59)

        val startYear = selectedStartDate.get(Calendar.YEAR)
        val startMonth = selectedStartDate.get(Calendar.MONTH)
        val startDate = selectedStartDate.get(Calendar.DATE)
        // Calendar months are zero-based, so the month is raised by one before it goes to
        // returnDate. This +1 appears on every call in the file.
        binding.tvStartDate.text =dh!!.dateSqliteToNormal(dh!!.returnDate(startYear,startMonth+1,startDate))

        val endYear = selectedEndDate.get(Calendar.YEAR)
        val endMonth = selectedEndDate.get(Calendar.MONTH)
        val endDate = selectedEndDate.get(Calendar.DATE)
        binding.tvEndDate.text = dh!!.dateSqliteToNormal(dh!!.returnDate(endYear,endMonth+1,endDate))
    }

    private fun setupDatePickers() {
        binding.layoutStartDate.setOnClickListener {
            startDatePicker()
        }

        binding.layoutEndDate.setOnClickListener {
            endDatePicker()
        }
    }

    /**
     * After a start date is picked, an end date earlier than the new start is moved up to match
     * it. Otherwise the end-date picker opens next so the user can finish choosing the range.
     */
    fun startDatePicker() {
        DatePickerDialog(
            this,
            { _, year, month, day ->
                selectedStartDate.set(year, month, day)
                binding.tvStartDate.text = dh!!.dateSqliteToNormal(dh!!.returnDate(year,month+1,day))

                if (selectedStartDate.after(selectedEndDate)) {
                    // Copies the whole instant, so the end also takes the start's 00:00:00 time of
                    // day.
                    selectedEndDate.time = selectedStartDate.time
                    binding.tvEndDate.text = dh!!.dateSqliteToNormal(dh!!.returnDate(year,month+1,day))
                    showToast("End date adjusted to match start date")
                    loadVouchers()
                } else {
                    endDatePicker()
                }

            },
            selectedStartDate.get(Calendar.YEAR),
            selectedStartDate.get(Calendar.MONTH),
            selectedStartDate.get(Calendar.DATE)
        ).show()
    }

    fun endDatePicker() {
        val datePicker = DatePickerDialog(
            this,
            { _, year, month, day ->
                val calendar = Calendar.getInstance()
                // The new calendar keeps the current time of day while the start sits at 00:00:00.
                // Because of that, picking the same day as the start passes the check.
                calendar.set(year, month, day)

                if (calendar.before(selectedStartDate)) {
                    showToast("End date cannot be before start date")
                } else {
                    // Only the date fields change, so the end keeps the time of day it already
                    // had.
                    selectedEndDate.set(year, month, day)
                    binding.tvEndDate.text = dh!!.dateSqliteToNormal(dh!!.returnDate(year,month+1,day))
                    // Load vouchers after date change
                    loadVouchers()
                }
            },
            selectedEndDate.get(Calendar.YEAR),
            selectedEndDate.get(Calendar.MONTH),
            selectedEndDate.get(Calendar.DATE)
        )
        // Greys out days before the start in the dialog; the before() check above still guards the
        // result.
        datePicker.datePicker.minDate = selectedStartDate.getTimeInMillis()
        datePicker.show()
    }

    private fun setupRecyclerView() {
        adapter = VoucherAdapter(
            voucherList,
            this,currencySymbol,numberFormat
        )

        binding.recyclerVouchers.apply {
            layoutManager = LinearLayoutManager(this@PaymentStatusActivity)
            adapter = this@PaymentStatusActivity.adapter
            isNestedScrollingEnabled = false
        }
    }

    private fun setupClickListeners() {

    }

    private fun loadPaymentsData(){
        lifecycleScope.launch {
            // A CREATED state is left only on destroy, so this block runs once and is cancelled if
            // the activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                showLoading(true)
                var error = false
                val companyKey = Singleton.getCompanyKey(this@PaymentStatusActivity)
                val topLevelJsonString = RequestJson.companyKeyInJson(this@PaymentStatusActivity,companyKey)
                val api = ApiAdapter().apiClient
                val dynamicUrl: String = BKConstants.getDynamicUrl(this@PaymentStatusActivity,
                    "url_getPaymentGatewayResponses",API_Constants.BKSYNC_URL + "getPaymentGatewayResponses")
                // The request body carries only the company key; the URL can be overridden through
                // the dynamic URL lookup, with the fixed sync path as the fallback.
                val call: Call<JsonObject> = api.commonApiResponse(dynamicUrl, topLevelJsonString)
                try {
                    val response = withContext(Dispatchers.IO) {
                        call.execute()
                    }
                    // A non-2xx status and an empty body are both treated as failure, the same as
                    // a response whose error flag is set.
                    if (response.isSuccessful && response.body() != null) {
                        val gson = Gson()
                        val paymentGatewayResponseModel = gson.fromJson(response.body(), PaymentGatewayResponseModel::class.java)
                        if (paymentGatewayResponseModel.error) {
                            error = true
                        } else {
                            val responseList = paymentGatewayResponseModel.data
                            // associateBy keeps the last entry when two responses share a
                            // payment_id.
                            paymentDetailsMap = responseList.associateBy { it.payment_id }.toMap(hashMapOf())
                            error = false
                        }
                    }
                    else{
                        error = true
                    }
                }
                catch (ex: Exception) {
                    error = true
                    ex.printStackTrace()
                }
                showLoading(false)
                // On any failure the activity closes, so vouchers are never loaded without gateway
                // data.
                if (error) {
                    toast(this@PaymentStatusActivity,"Something went wrong.Please try again!")
                    finish()
                }
                else{
                    loadVouchers()
                }
            }
        }
    }

    /**
     * Passing true waits 200 ms before querying; onActivityResult uses this after a receipt is
     * saved.
     */
    private fun loadVouchers(delay : Boolean = false) {

        lifecycleScope.launch {
            if (delay) delay(200)
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                showLoading(true)
                // Only the year, month and day are used, so the time-of-day fields set on the
                // calendars do not affect the query.
                val fromDate = dh!!.returnDate(
                    selectedStartDate.get(Calendar.YEAR),
                    selectedStartDate.get(Calendar.MONTH) + 1,
                    selectedStartDate.get(Calendar.DATE)
                )
                val toDate = dh!!.returnDate(
                    selectedEndDate.get(Calendar.YEAR),
                    selectedEndDate.get(Calendar.MONTH) + 1,
                    selectedEndDate.get(Calendar.DATE)
                )
                val result = withContext(Dispatchers.IO) {
                    // The database query runs on the IO dispatcher and receives the current
                    // gateway map.
                    val result = dh!!.getPaymentGeneratedSalesVoucher(fromDate,toDate,paymentDetailsMap)
                    result
                }
                // Keeps the full unfiltered result so the search can be changed or cleared without
                // querying the database again.
                fullVoucherList.clear()
                fullVoucherList.addAll(result)
                applySearch()
                showLoading(false)
            }
        }
    }

    // ============================================
    // UI REFRESH
    // ============================================

    private fun applySearch() {
        // A blank or whitespace-only query shows every voucher.
        val query = currentQuery.trim()
        val filtered = if (query.isEmpty()) {
            fullVoucherList.toMutableList()
        } else {
            // A voucher matches on customer name, voucher number or payment id, ignoring case; a
            // null payment id never matches. For example, "inv" matches voucher number "INV-12".
            fullVoucherList.filter {
                it.customerName.contains(query, ignoreCase = true) ||
                        it.vchNo.contains(query, ignoreCase = true) ||
                        (it.paymentId?.contains(query, ignoreCase = true) == true)
            }.toMutableList()
        }

        // The list is changed in place because the adapter was given this same list instance;
        // assigning a new list would leave the adapter showing the old rows.
        voucherList.clear()
        voucherList.addAll(filtered)
        refreshUI()
    }

    private fun refreshUI() {
        adapter.notifyDataSetChanged()
        // Update result count
        val count = voucherList.size
        // Gives "1 result" for one voucher and "0 results" or "3 results" otherwise.
        binding.tvResultCount.text = ("${count} result${if (count != 1) "s" else ""}")

        // Show/hide empty state
        binding.recyclerVouchers.visibility = if (count > 0) View.VISIBLE else View.GONE
        binding.layoutEmptyState.visibility = if (count == 0) View.VISIBLE else View.GONE
    }

    // ============================================
    // VOUCHER ACTION CALLBACK
    // ============================================

    override fun onCreateReceiptClicked(voucher: VoucherModel) {
        // Navigate to EnterVoucher with receipt type
        val intent = Intent(this, EnterVoucher::class.java)
        // The extras tell EnterVoucher to open a receipt of subtype 2, linked to this invoice and
        // its payment id, and to update the payment status.
        intent.putExtra("voucher_type", getString(R.string.v_type_receipt))
        intent.putExtra("voucher_type_subtype", 2.toShort())
        intent.putExtra("invoice_v_id", voucher.vId)
        intent.putExtra("updatePaymentStatus", true)
        intent.putExtra("payment_id", voucher.paymentId)
        // Request code 1 is what onActivityResult checks for before reloading.
        startActivityForResult(intent, 1)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed receipt screen leaves the list as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            loadVouchers(true)
        }

    }

    override fun onCopyPaymentId(paymentId: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // "Payment ID" is the clip label; only the id text goes to the clipboard.
        val clip = ClipData.newPlainText("Payment ID", paymentId)
        clipboard.setPrimaryClip(clip)
        showToast("Payment ID copied")
    }

    override fun onRefreshStatusClicked(voucher: VoucherModel, pos: Int) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                showLoading(true)
                var error = false
                var message = "Something went wrong.Please try again!"
                // Only the part of the setting's label before the first colon is sent as the type.
                // For example, "abc:xyz" sends "abc", and a missing setting sends an empty type.
                val onlinePaymentPreferenceKey = dh!!.getSettings2ByName("onlinePayment_DpoPay")
                var label: String = onlinePaymentPreferenceKey?.label ?: ""
                val parts = label.split(":")
                label = parts.getOrNull(0) ?: ""
                // The voucher must have a payment id; a null one throws here.
                val topLevelJsonString = RequestJson.paymentVerifyJson(this@PaymentStatusActivity, payment_link_id = voucher.paymentId!!, companyToken = label)
                val api = ApiAdapter().apiClient
                val dynamicUrl: String = BKConstants.getDynamicUrl(this@PaymentStatusActivity,
                    "url_verifypaymentlink",API_Constants.BKSYNC_URL + "verifypaymentlink")
                val call: Call<JsonObject> = api.commonApiResponse(dynamicUrl, topLevelJsonString)
                try {
                    val response = withContext(Dispatchers.IO) {
                        call.execute()
                    }
                    if (response.isSuccessful && response.body() != null) {
                        if (response.isSuccessful && response.body() != null) {
                            val responseJsonObject = response.body()!!.asJsonObject
                            // Success requires an "error" field that is present and false. Then a
                            // payment_status of "success", in any letter case, means the payment
                            // is paid.
                            if (responseJsonObject.get("error") != null && !responseJsonObject.get("error").asBoolean) {
                                val paymentStatus = responseJsonObject.get("payment_status")?.asString ?: ""
                                val isPaid = paymentStatus.equals("success",ignoreCase = true)
                                if (isPaid) {
                                    message = "Payment completed successfully. You can now create the receipt."
                                }
                                else{
                                    message = "Payment has not been completed yet"
                                }
                                // An unpaid payment counts as an error, so the row is not marked
                                // paid, but its message is still shown.
                                error = !isPaid
                            }
                            else{
                                // A missing or true error flag uses the server's message, or
                                // "Payment status not found." when that message is absent or
                                // blank.
                                error = true
                                if (responseJsonObject.has("message")) {
                                    message = responseJsonObject.get("message")?.asString ?: "Payment status not found."
                                }
                                if (BKConstants.isNullOrBlank(message)) {
                                    message = "Payment status not found."
                                }
                            }
                        }
                    } else {
                        error = true
                        // If the error body is absent or is not JSON, the generic message set
                        // above is kept.
                        try {
                            val errorBody = response.errorBody()!!.string()
                            val jsonObject = JSONObject(errorBody)
                            message = BKOnlineApi.getMessageFromJson(jsonObject,"message","Payment status not found.")
                        } catch (ex: Exception) {
                        }
                    }
                }
                catch (ex: Exception) {
                    error = true
                    ex.printStackTrace()
                }
                showLoading(false)
                if (!error) {
                    // Changes the model in place and redraws only that row. fullVoucherList holds
                    // the same objects, so the PAID status survives a new search, but a reload
                    // from the database rebuilds the list.
                    voucher.paymentStatus = "PAID"
                    adapter.notifyItemChanged(pos)

                }
                // A message is always shown, whether the check succeeded, found the payment unpaid
                // or failed.
                toastLong(this@PaymentStatusActivity,message)
            }
        }
    }

    private fun showLoading(show: Boolean) {
        binding.layoutLoading.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        if (dh != null) {
            // When the database is open and the device is online, dh is replaced with a new
            // DataHelper built from the current database name preference.
            if (dh!!.db.isOpen && Singleton.isOnline(this)) {
                dh!!.close()
                initializeDatabase()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dh != null)
            // Closes whichever DataHelper dh points to at destroy time.
            dh!!.close()
    }
    /**
     * Holds the last loaded result before filtering; applySearch builds voucherList from it.
     */
    internal val fullVoucherList = mutableListOf<VoucherModel>()

}
