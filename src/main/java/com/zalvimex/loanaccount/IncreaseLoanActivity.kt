/*
 * Records more money taken on a loan account: a journal voucher debiting the chosen cash/bank
 * account and crediting the loan, narrated as a loan adjustment and tagged with the loan's
 * reference id (remarks1) so LoanAccountActivity lists it with the loan's vouchers. Online, the
 * local insert is committed only once the server accepts the voucher, as in ChargesOnLoanActivity.
 */
package com.zalvimex.loanaccount

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.JsonExportImport
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityIncreaseLoanBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.helper.VoucherHelper
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.JsonArray
import java.text.NumberFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IncreaseLoanActivity : EdgeBaseActivity() {
    private lateinit var binding: ActivityIncreaseLoanBinding
    /**
     * Selected date; the month is zero-based as in Calendar and DatePickerDialog.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    /**
     * Loan account taken from the intent; it is the credit side of the voucher and the source of
     * its remarks1 reference.
     */
    var accountName: String? = null
    var dh: DataHelper? = null
    /**
     * Kept so onDestroy can wait for a running save before closing the database.
     */
    private var saveJob: Job? = null
    /**
     * Built in init from preferences and used only by getAmount.
     */
    var nf: NumberFormat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(PreferenceManager.getDefaultSharedPreferences(context).getInt("theme", R.style.CustomActionBarTheme))
        binding = DataBindingUtil.setContentView(this, R.layout.activity_increase_loan)
        applyEdgeToEdgeInsets(binding.root)
        BKConstants.changeBackgroundColor(context, binding.btnSave)

        accountName = intent.getStringExtra(Keys.PARAM_ACC_NAME)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f
        supportActionBar?.title = getString(R.string.increase_loan) + ":" + accountName

        // Must run before init, which reads groups and dates through dh.
        initializeDatabase()
        init()
        NewUserEvent.trackEventForAll(context, "increaseLoanAccountOpen", null)

        binding.btnSave.setOnClickListener { saveButton() }
    }

    fun initializeDatabase() {
        val databaseName = Singleton.getSharedPreferences(applicationContext).getString("globalDatabaseName", "")
        dh = DataHelper(databaseName, this)
    }

    fun init() {
        val prefs = Singleton.getSharedPreferences(this)
        val decimals = prefs.getString("noOfDecimalPref", "2")
        // The preference must have the form language_COUNTRY: "en_US" splits into "en" and "US"
        // for the Locale.
        val currencyArr = prefs.getString("currencyFormatPref", "en_US")!!.split("_".toRegex()).toTypedArray()
        nf = NumberFormat.getNumberInstance(Locale(currencyArr[0], currencyArr[1]))
        nf!!.minimumFractionDigits = decimals!!.toInt()
        nf!!.maximumFractionDigits = decimals.toInt()
        nf!!.isGroupingUsed = false

        // the cash, bank and bank OD accounts the money comes into
        val groupList = dh!!.getGroupList(arrayOf(getString(R.string.group_cash), getString(R.string.group_bank), getString(R.string.group_bank_od)))
        // Cash, bank and bank OD accounts for the spinner; with none, selectedItem is null and
        // saveButton refuses to save.
        val spinAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, groupList)
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spCashBankAcc.adapter = spinAdapter

        val c = Calendar.getInstance()
        mYear = c[Calendar.YEAR]
        mMonth = c[Calendar.MONTH]
        mDay = c[Calendar.DAY_OF_MONTH]
        // The date field starts at today.
        displayDate(mYear, mMonth, mDay)
        binding.etCreateDate.setOnClickListener { pickDate() }
    }

    private fun pickDate() {
        // The picker reopens on the last chosen date, because the callback updates mYear, mMonth
        // and mDay.
        DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
            mYear = year
            mMonth = monthOfYear
            mDay = dayOfMonth
            displayDate(year, monthOfYear, dayOfMonth)
        }, mYear, mMonth, mDay).show()
    }

    private fun displayDate(year: Int, month: Int, day: Int) {
        // One is added to the zero-based month before returnDate; insertVoucher later turns this
        // display text back into SQLite form with dateNormalToSqlite.
        binding.etCreateDate.setText(dh!!.dateSqliteToNormal(dh!!.returnDate(year, month + 1, day)))
    }

    private fun saveButton() {
        val cashBank = binding.spCashBankAcc.selectedItem?.toString()
        val amount = getAmount(binding.etAmount.text.toString().trim())
        // Zero, negative and unparseable amounts are all rejected: "-5" gives -5.0 and "abc" gives
        // 0.0.
        if (amount <= 0.0) {
            toast(getString(R.string.amt_can_not_zero))
            return
        }
        if (cashBank.isNullOrEmpty()) {
            toast(getString(R.string.failed_to_increase_loan))
            return
        }
        // Runs on Main so the dialog and toasts touch the UI, while insertVoucher is moved to IO.
        saveJob = lifecycleScope.launch(Dispatchers.Main) {
            val progressDialog = DialogUtils.showProgressDialog(this@IncreaseLoanActivity)
            // The loan's remarks1 value becomes the voucher's reference; a null becomes "".
            val refId = dh?.getAccountColumn(accountName, "remarks1") ?: ""
            // insertVoucher blocks on database work and a synchronous Retrofit call, so it cannot
            // run on the main thread.
            val success = withContext(Dispatchers.IO) {
                insertVoucher(cashBank, accountName ?: "", amount, getString(R.string.narr_loan_adjustment_txn), refId)
            }
            // The dialog is dismissed before either outcome is shown.
            if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
            if (success) {
                NewUserEvent.trackEventForAll(this@IncreaseLoanActivity, "increaseLoanAccountSaved", null)
                dh?.updateDropBoxDb()
                // RESULT_OK tells the calling screen a voucher was added.
                setResult(RESULT_OK)
                finish()
            } else {
                toast(getString(R.string.failed_to_increase_loan))
            }
        }
    }

    /**
     * Inserts the journal voucher (received into debit, loan credit) and its vouchers_all row in one
     * transaction; offline it commits at once, online only after the server returns the voucher's
     * id and number.
     */
    fun insertVoucher(receivedInto: String, loanAccount: String, amount: Double, narration: String, refId: String): Boolean {
        val date = dh!!.dateNormalToSqlite(binding.etCreateDate.text.toString())
        val uniqueServerId = BKConstants.getUnixEpochTimeStamp()
        val context: Context = this
        var manualVchNo = ""
        // Offline, the next local journal serial is used; online it stays blank until the server's
        // vch_no replaces it.
        if (!Singleton.isOnline(context)) {
            manualVchNo = VoucherHelper.getMaxSerialVchNo(getString(R.string.v_type_journal), 0, dh!!) ?: ""
        }
        // Until setTransactionSuccessful is called, endTransaction rolls back both voucher rows.
        dh?.db?.beginTransactionNonExclusive()
        val result = dh!!.insert_voucher(
            receivedInto, loanAccount, amount, date, narration,
            getString(R.string.v_type_journal), manualVchNo, -1, "",
            narration, refId, "", "", 0, -1, "", "", 0,
            "", "", "", 0.0, 0.0, uniqueServerId, "", "", "", 0.0, 0.0, null, null, null, null,
            0, "",
            Singleton.getSharedPreferences(context).getString("userNamePref", null),
            0.0, 0.0, 0.0, 0.0,
            null,
            null
        )
        val maxVoucherId: Int
        // maxVoucherId is taken to be the row just inserted, since it is read inside the same
        // transaction.
        if (result > 0) {
            maxVoucherId = dh!!.maxVoucherId
            dh!!.insert_vouchers_all(maxVoucherId, receivedInto, loanAccount, amount, date)
        } else {
            // A failed insert ends the transaction uncommitted and reports failure.
            dh?.db?.endTransaction()
            return false
        }

        // The JSON is built from the uncommitted rows, which are visible on this same connection.
        val file = JsonExportImport(context).createVoucherJson(dh, maxVoucherId.toString(), null, null)
        if (!Singleton.isOnline(context)) {
            dh?.db?.setTransactionSuccessful()
            dh?.db?.endTransaction()
            return true
        }

        val aLabel = "${javaClass.simpleName} : insertVoucher"
        val jsonObject = BKConstants.getJsonObjectForApi(context, file)
        jsonObject.add("delivery_challan", JsonArray())
        val apiClient = ApiAdapter().apiClient
        val urlFromServer = BKConstants.getUrlFromServer(context, "url_voucher")
        // A server-supplied voucher URL takes precedence over the default endpoint.
        val call = if (!urlFromServer.isNullOrBlank()) apiClient.getCreateVoucherResponse(urlFromServer, jsonObject)
        else apiClient.getCreateVoucherResponse(jsonObject)
        try {
            // execute blocks until the server answers.
            val response = call.execute()
            val body = response.body()
            LogFile.writeLog(this@IncreaseLoanActivity, aLabel, call.request().url.toString(), call.request().method,
                jsonObject.toString(), body.toString(), response.isSuccessful)
            // A null body (a non-2xx reply) or "error": true returns false; the finally block then
            // ends the transaction without committing, so nothing stays local.
            if (body == null || body.get("error").asBoolean) return false
            val voucherId = body.get("v_id").asInt
            val vchNo = body.get("vch_no").asString
            // The server's voucher number and id are written into the local rows before the
            // commit.
            dh?.updateVoucherColumnData(maxVoucherId.toString(), "vch_no", vchNo)
            dh?.updateVoucherColumnData(maxVoucherId.toString(), "v_id", voucherId)
            dh?.updateWithVoucherServerIdInTable(maxVoucherId.toString(), voucherId)
            dh?.db?.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            LogFile.writeLog(this@IncreaseLoanActivity, aLabel, call.request().url.toString(), call.request().method,
                jsonObject.toString(), e.message.toString(), false)
            return false
        } finally {
            // The offline and failed-insert paths return before this try, so each path ends the
            // transaction exactly once.
            dh?.db?.endTransaction()
        }
    }

    fun getAmount(amt: String): Double {
        // Empty input parses as "0".
        val str = amt.ifEmpty { "0" }
        // Localized text is parsed with nf: under de_DE, "12,5" becomes 12.5; a ParseException
        // gives 0.0.
        return if (BKConstants.isNumberLocalized(str)) try {
            nf?.parse(str)?.toDouble() ?: 0.0
        } catch (e: ParseException) {
            0.0
        } else {
            str.toDoubleOrNull() ?: 0.0
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // With no save started, saveJob is null and dh closes at once; a job that has already
        // finished runs its completion handler immediately.
        super.onDestroy()
        // A save still running on the IO dispatcher keeps the database open until it ends.
        saveJob?.invokeOnCompletion { dh?.close() } ?: dh?.close()
    }
}
