/*
 * Records a loan-account charge as a journal voucher and, when online, mirrors it to the server.
 * onCreate loads the theme and the account name from the intent, opens DataHelper and calls init.
 * init builds the number format, the cash/bank spinner and today's date. Save reads the amount,
 * shows a progress dialog and runs insertVoucher on the IO dispatcher. insertVoucher holds one
 * SQLite transaction open across the local insert and the server call, and commits only when the
 * voucher is saved offline or the server accepts it. createAccount and exportToJson follow the
 * same transaction pattern for a new account row.
 */
package com.zalvimex.loanaccount

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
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
import com.zalvimex.databinding.ActivityChargesOnLoanBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.helper.VoucherHelper
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.NumberFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChargesOnLoanActivity : EdgeBaseActivity() {
    private lateinit var binding: ActivityChargesOnLoanBinding
    /**
     * Last chosen date. The month is 0-based, as Calendar and DatePickerDialog use it, and these
     * values seed the picker so it reopens on the previous choice.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    /**
     * Taken from the intent in onCreate; it is shown in the title and added to the name of the
     * account that receives the charge.
     */
    var accountName: String? = null
    /**
     * Opened in initializeDatabase and closed in onDestroy; every database step below goes through
     * it, so it must be set before init runs.
     */
    var dh: DataHelper? = null
    private var saveRunning = false
    private var closeWhenSaved = false

    // number format
    var nf: NumberFormat? = null
    /**
     * The theme is applied before any content view is inflated, because a theme set after
     * inflation does not restyle views that already exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val theme = defaultSharedPreferences.getInt("theme", R.style.CustomActionBarTheme)
        setTheme(theme)
        setContentView(R.layout.activity_charges_on_loan)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_charges_on_loan)
        applyEdgeToEdgeInsets(binding.root)
        BKConstants.changeBackgroundColor(context, binding.btnSave)

        accountName = intent.getStringExtra(Keys.PARAM_ACC_NAME)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f
        supportActionBar?.title =
            getString(R.string.charges_on_loan) + ":" + accountName

        // init reads groups and dates through dh, so the database has to be opened first.
        initializeDatabase()
        init()
        NewUserEvent.trackEventForAll(context, "chargesOnLoanAccountOpen", null)

        binding.btnSave.setOnClickListener { saveButton() }
    }

    fun initializeDatabase() {
        // The database file name comes from a preference; DataHelper opens whichever database that
        // name selects.
        val databaseName = Singleton.getSharedPreferences(
            applicationContext
        ).getString("globalDatabaseName", "")
        dh = DataHelper(databaseName, this)
    }

    fun init() {
        // setting no of digits after decimal point and no grouping
        val context: Context = this
        val decimals = Singleton.getSharedPreferences(
            context
        ).getString("noOfDecimalPref", "2")
        // number formatting
        val currencyPref = Singleton.getSharedPreferences(
            context
        ).getString("currencyFormatPref", "en_US")
        // Expects a "language_country" value, for example "en_US", which becomes Locale("en",
        // "US").
        val currencyArr =
            currencyPref!!.split("_".toRegex()).toTypedArray()
        nf = NumberFormat.getNumberInstance(Locale(currencyArr[0], currencyArr[1]))
        // With the default "2", numbers are formatted and parsed with exactly two fraction digits,
        // so 12.5 is shown as "12.50".
        nf!!.minimumFractionDigits = decimals!!.toInt()
        nf!!.maximumFractionDigits = decimals.toInt()

        // to not use comma to separate thousands in EditText
        nf!!.isGroupingUsed = false

        // spinner for choosing Cash or Bank account
        val cash = getString(R.string.group_cash)
        val bank = getString(R.string.group_bank)
        val od = getString(R.string.group_bank_od)
        // Only groups matching the cash, bank and bank OD names are listed; the selected spinner
        // text later becomes the paidTo side of the voucher.
        val groupList = dh!!.getGroupList(arrayOf(cash, bank, od))
        val spinAdapter = object : ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_item,
            groupList
        ) {}
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spCashBankAcc.adapter = spinAdapter

        // default date - today
        val c = Calendar.getInstance()
        mYear = c[Calendar.YEAR]
        mMonth = c[Calendar.MONTH]
        mDay = c.get(Calendar.DAY_OF_MONTH)
        // The date field is always filled, so insertVoucher and createAccount can convert its text
        // back to an SQLite date without an empty check.
        displayDate(mYear, mMonth, mDay)
        binding.etCreateDate.setOnClickListener { pickDate() }
    }

    private fun pickDate() {
        // The callback stores the picked values in the fields before refreshing the text, so a
        // later pickDate opens on this date.
        val dpd = DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
            mYear = year
            mMonth = monthOfYear
            mDay = dayOfMonth
            displayDate(year, monthOfYear, dayOfMonth)
        }, mYear, mMonth, mDay)
        dpd.show()
    }

    private fun displayDate(year: Int, month: Int, day: Int) {
        // Calendar months are 0-based, so one is added before building the SQLite date. Picking
        // March gives monthOfYear 2, which becomes month 3. The text is then converted to display
        // form.
        binding.etCreateDate.setText(dh!!.dateSqliteToNormal(dh!!.returnDate(year, month + 1, day)))
    }

    private fun saveButton() {
        val cashBank =
            binding.spCashBankAcc.selectedItem.toString() // cash or bank
        // An empty field becomes "0" inside getAmount, so a blank amount also leads to the zero
        // check below.
        val chargesTotal = getAmount(binding.etAmount.text.toString() + "")
        if (chargesTotal == 0.0) {
            toast(this, getString(R.string.amt_can_not_zero))
            return
        }

        // The progress dialog is shown on the main thread, while the blocking database and network
        // work runs on IO. The Boolean result returns through the BooleanRef.
        lifecycleScope.launch(Dispatchers.Main) {
            // The charge account name is the localized prefix plus accountName, passed as
            // receivedFrom, with the cash/bank group as paidTo. The narration comes from the
            // transaction-type field, and details is null.
            val chargesOnLnAcc = getString(R.string.acc_charges_on_loan_for) + " " + accountName
            val transactionType = binding.etTransactionType.text.toString().trim()
            var progressDialog: android.app.ProgressDialog? = DialogUtils.showProgressDialog(this@ChargesOnLoanActivity)

            val success = Ref.BooleanRef()

            synchronized(this@ChargesOnLoanActivity) { saveRunning = true }
            withContext(Dispatchers.IO) {
                try {
                    success.element = (dh!!.accountExists(chargesOnLnAcc) || createAccount(chargesOnLnAcc, getString(R.string.group_indirect_expenses))) && insertVoucher(
                        chargesOnLnAcc, cashBank, chargesTotal, transactionType, null
                    )
                } finally {
                    synchronized(this@ChargesOnLoanActivity) {
                        saveRunning = false
                        if (closeWhenSaved) dh?.close()
                    }
                }
            }

            //hide progress dialog
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
                progressDialog = null
            }

            // On success the synced database is refreshed, RESULT_OK is returned to the caller and
            // the screen closes. On failure the user stays here and can retry.
            if (success.element) {
                NewUserEvent.trackEventForAll(
                    this@ChargesOnLoanActivity,
                    "chargesOnLoanAccountSaved", null
                )
                dh?.updateDropBoxDb()
                setResult(RESULT_OK)
                finish()
            } else {
                toast(
                    this@ChargesOnLoanActivity,
                    getString(R.string.failed_to_add_loan_charges)
                )
            }
        }

    }

    /**
     * Opens a transaction and inserts an account with zero opening balance and a debit/credit flag
     * taken from its group. It then dates the account from the date field and leaves the commit or
     * rollback to exportToJson.
     */
    fun createAccount(accName: String, groupName: String): Boolean {
        val drcrVal = dh!!.isAccountDebitOrCredit(groupName)
        val uniqueServerId = BKConstants.getUniqueServerID(this)
        val createDate = dh!!.dateNormalToSqlite(binding.etCreateDate.text.toString())

        // Create Account in appdb as well as online server
        dh?.beginTransaction(dh?.db)
        val result = dh!!.insert_account_detail(
            accName,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            groupName,
            0.0,
            drcrVal,
            "",
            "",
            "",
            "",
            accName,
            "",
            "",
            "",
            "",
            0.0,
            "",
            "",
            uniqueServerId,
            "",
            "",
            "",
            0,
            0.0,
            0.0,
            0,
            "",
            0,
            "",
            1
        )

        // If the insert fails, the transaction ends without being marked successful, so nothing
        // from this attempt is kept.
        if (result > 0) {
            dh?.change_account_creation_date(accName, createDate)
        } else {
            dh?.endTransaction(dh?.db)
            return false
        }

        return exportToJson(drcrVal, accName, groupName, createDate, uniqueServerId)
    }

    /**
     * Builds the account JSON from the same values. When online, it posts that JSON to the account
     * endpoint and marks the open transaction successful only when the response body reports no
     * error.
     */
    private fun exportToJson(
        drcrVal: String, aName: String,
        groupName: String,
        createDate: String,
        uniqueServerId: String
    ): Boolean {
        val file = JsonExportImport(this).createAccountDetail(
            dh,
            aName,
            "",
            "",
            "",
            groupName,
            createDate,
            "",
            "",
            "",
            "",
            "",
            0.0,
            drcrVal,
            0,
            0.0,
            "",
            "",
            "",
            aName,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            0,
            0.0,
            0.0,
            0,
            "",
            0,
            "",
            1
        )


        // When offline, the account is committed and true is returned here, before the null-file
        // check and the server call.
        if (!Singleton.isOnline(application)) {
            dh?.let { it.setTransactionSuccessful(it.db); it.endTransaction(it.db) }
            return true
        }

        if (file == null) {
            dh?.endTransaction(dh?.db)
            return false
        }
        val aLabel = "${javaClass.simpleName} : createAccount"
        val jsonObject = BKConstants.getJsonObjectForApi(this, file)
        jsonObject.addProperty("unique_server_id", uniqueServerId)
        val apiClient = ApiAdapter().apiClient
        val urlFromServer = BKConstants.getUrlFromServer(this, "url_account")
        // A server-supplied account URL takes precedence; otherwise the client's default endpoint
        // is used.
        val call = if (!BKConstants.isEmpty(urlFromServer))
            apiClient.getCreateAccountResponse(urlFromServer, jsonObject)
        else
            apiClient.getCreateAccountResponse(jsonObject)
        return try {
            // execute() is synchronous, which is why this chain has to run off the main thread.
            val response = call.execute()
            val body = response.body()
            LogFile.writeLog(
                this@ChargesOnLoanActivity, aLabel,
                call.request().url.toString(),
                call.request().method,
                jsonObject.toString(), body.toString(),
                response.isSuccessful
            )
            if (body == null || body.error) return false
            dh?.setTransactionSuccessful(dh?.db)
            true
        } catch (e: Exception) {
            LogFile.writeLog(
                this@ChargesOnLoanActivity, aLabel,
                call.request().url.toString(),
                call.request().method,
                jsonObject.toString(), "",
                false
            )
            false
        } finally {
            // Runs on every path after the request starts. The transaction commits only if
            // setTransactionSuccessful was reached, and otherwise the local account insert is
            // rolled back.
            dh?.endTransaction(dh?.db)
        }

    }

    /**
     * Inserts a journal voucher and its vouchers_all row inside one transaction, then either
     * commits offline or commits after the server confirms. It returns true only on those two
     * commits.
     */
    fun insertVoucher(
        receivedFrom: String,
        paidTo: String,
        amount: Double,
        narration: String,
        details: String?
    ): Boolean {
        val date = dh!!.dateNormalToSqlite(binding.etCreateDate.text.toString())
        // The Unix epoch timestamp serves as the voucher's unique server id.
        val uniqueServerId = BKConstants.getUnixEpochTimeStamp()
        val context: Context = this
        var manualVchNo = ""
        // The local serial voucher number is used only offline; when online, vch_no is filled
        // later from the server's reply.
        if (!Singleton.isOnline(context)) {
            val vchPrefix =
                VoucherHelper.getMaxSerialVchNo(getString(R.string.v_type_journal), 0, dh!!)
            if (vchPrefix != null)
                manualVchNo = vchPrefix
        }
        dh?.db?.beginTransactionNonExclusive()
        val result = dh!!.insert_voucher(
            receivedFrom, paidTo, amount, date, narration,
            getString(R.string.v_type_journal), manualVchNo, -1, "",
            narration, details, "", "", 0, -1, "", "", 0,
            "", "", "", 0.0, 0.0, uniqueServerId, "", "", "", 0.0, 0.0, null, null, null, null,
            0, "",
            Singleton.getSharedPreferences(context)
                .getString("userNamePref", null),
            0.0, 0.0, 0.0, 0.0,
            null,
            null
        )

        val maxVoucherId: Int
        if (result > 0) {
            // The highest voucher id is taken as the id of the row just inserted; it links the
            // vouchers_all row, the JSON export and the later server updates.
            maxVoucherId = dh!!.maxVoucherId
            dh!!.insert_vouchers_all(maxVoucherId, receivedFrom, paidTo, amount, date)
        } else {
            dh?.db?.endTransaction()
            return false
        }

        val file = JsonExportImport(context).createVoucherJson(
            dh,
            maxVoucherId.toString(),
            null,
            null
        )

        // When offline, the local voucher and its vouchers_all row commit immediately and no
        // request is made.
        if (!Singleton.isOnline(context)) {
            dh?.db?.setTransactionSuccessful()
            dh?.db?.endTransaction()
            return true
        }

        val aLabel = "${javaClass.simpleName} : insertVoucher"
        val jsonObject = BKConstants.getJsonObjectForApi(context, file)
        // An empty delivery_challan array is always sent with the voucher JSON.
        jsonObject.add("delivery_challan", JsonArray())
        val apiClient = ApiAdapter().apiClient
        val urlFromServer = BKConstants.getUrlFromServer(context, "url_voucher")
        val call =
            if (!urlFromServer.isNullOrBlank()) apiClient.getCreateVoucherResponse(
                urlFromServer,
                jsonObject
            ) else apiClient.getCreateVoucherResponse(jsonObject)
        try {
            val response = call.execute()
            val body = response.body()
            LogFile.writeLog(
                this@ChargesOnLoanActivity, aLabel,
                call.request().url.toString(),
                call.request().method,
                jsonObject.toString(), body.toString(),
                response.isSuccessful
            )

            // An error flag in the body returns false, and the finally block then rolls back both
            // local inserts.
            if (body == null || body.get("error").asBoolean) {
                return false
            }
            val voucherId = body.get("v_id").asInt
            val vchNo = body.get("vch_no").asString

            //this will update voucher no and voucher server id
            dh?.updateVoucherColumnData(maxVoucherId.toString() + "", "vch_no", vchNo)
            dh?.updateVoucherColumnData(maxVoucherId.toString() + "", "v_id", voucherId)

            dh?.updateWithVoucherServerIdInTable(maxVoucherId.toString() + "", voucherId)
            dh?.db?.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            LogFile.writeLog(
                this@ChargesOnLoanActivity, aLabel,
                call.request().url.toString(),
                call.request().method,
                jsonObject.toString(), e.message.toString(),
                false
            )
            return false
        } finally {
            // Ends the transaction on every path after the request starts; whether it commits
            // depends only on reaching setTransactionSuccessful above.
            dh?.db?.endTransaction()
        }

    }

    fun getAmount(amt: String): Double {
        var str = amt
        if (str.isEmpty()) str = "0"
        return if (BKConstants.isNumberLocalized(str)) try {
            val numberVal: Number? = nf?.parse(str)
            numberVal?.toDouble() ?: 0.0
        } catch (e: ParseException) {
            e.printStackTrace()
            0.0
        } else {
            str.toDouble()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The action-bar up arrow behaves like the back button and closes the screen
                // without saving.
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Closes the DataHelper opened in initializeDatabase, or leaves the close to a running save
     * once it finishes; it has to be reopened if this screen is shown again.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dh != null) {
            Log.i("On Destroy", "charges on loan account")
            synchronized(this) {
                if (saveRunning) closeWhenSaved = true else dh?.close()
            }
        }
    }

}
