/*
 * Lets the user add or edit a loan account: a ledger account in the loans group, plus up to two
 * journal vouchers. One voucher records the opening amount received into a cash or bank account,
 * and the other records a processing fee paid from such an account. onCreate checks permission,
 * opens DataHelper and calls init. init fills the group spinners and, when editing, loads the
 * date, the two vouchers and their ids into the fields. saveButton validates input, then on the IO
 * dispatcher runs createAccount or updateAccount and then insertVoucher for each voucher,
 * committing local writes offline or once the server reports no error.
 */
package com.zalvimex.loanaccount

import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.JsonExportImport
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.UserPermissions
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityAddAccountBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.helper.VoucherHelper
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.retrofit.online.model.ApiResponse
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.NumberFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Reads Keys.PARAM_ACC_NAME from the launching intent: a value selects edit mode and null selects
 * add mode. On a successful save it returns RESULT_OK with the saved name under the same key.
 */
class AddLoanAccountActivity : EdgeBaseActivity() {
    /**
     * Picker state for the creation date; mMonth is zero-based like Calendar.MONTH, and
     * displayDate adds one before formatting.
     */
    private var mDay: Int = 0
    private var mMonth: Int = 0
    private var mYear: Int = 0
    private lateinit var binding: ActivityAddAccountBinding

    /**
     * Opened in initializeDatabase and closed in onDestroy; it stays null when the permission
     * check finishes the activity early, which is why onDestroy uses a null-safe call.
     */
    var dh: DataHelper? = null
    private var saveJob: Job? = null
    /**
     * Name passed in by the caller; non-null selects edit mode in init, saveButton and
     * insertVoucher, and it is not changed after a rename.
     */
    var accountName: String? = null
    /**
     * Built in init from the currency locale and decimal preferences, and used both to format
     * amounts loaded for editing and to parse localized amounts in getAmount.
     */
    var nf: NumberFormat? = null

    /**
     * Local v_id of the opening-balance and processing-fee vouchers found when editing; they stay
     * 0 in add mode or when no such voucher exists, and insertVoucher treats 0 as a new voucher.
     */
    var openingVid: Int = 0
    var processingVid: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved theme must be applied before setContentView so the layout inflates with it.
        val themeRes = PreferenceManager.getDefaultSharedPreferences(this)
            .getInt("theme", R.style.CustomActionBarTheme)
        setTheme(themeRes)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_account)
        applyEdgeToEdgeInsets(binding.root)

        BKConstants.changeBackgroundColor(this, binding.btnSave)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.elevation = 0F

        accountName = intent.getStringExtra(Keys.PARAM_ACC_NAME)

        // Runs before initializeDatabase, so a refused user leaves without a DataHelper being
        // opened.
        if (!UserPermissions.checkUserPermissions(
                javaClass.toString(), accountName, null, null, this
            )
        ) {
            finish()
            return
        }

        if (accountName == null) {
            actionBar?.title = getString(R.string.add_loan_account)
            NewUserEvent.trackEventForAll(this, "loanAccountOpenForAdd", null)
        } else {
            actionBar?.title = getString(R.string.edit_loan_account)
            NewUserEvent.trackEventForAll(this, "loanAccountOpenForEdit", null)
        }

        initializeDatabase()

        init()

        // Save and date-field taps are wired only after init, since saving and displayDate rely on
        // dh and nf being set.
        binding.btnSave.setOnClickListener { v: View ->
            saveButton()
        }

        binding.etCreateDate.setOnClickListener { v: View? ->
            pickDate()
        }
    }

    /**
     * Opens the DataHelper for the database name kept in shared preferences; every other method
     * assumes dh is set.
     */
    fun initializeDatabase() {
        val dbname =
            Singleton.getSharedPreferences(applicationContext)
                .getString("globalDatabaseName", "")
        dh = DataHelper(dbname, this)
    }

    fun init() {
        val context = this@AddLoanAccountActivity
        val noOfDecimalDigit =
            Singleton.getSharedPreferences(context).getString("noOfDecimalPref", "2")
        val currencyLocale =
            Singleton.getSharedPreferences(context).getString("currencyFormatPref", "en_US")

        // The preference holds language and country joined by an underscore, for example en_US
        // becomes en and US; the code expects exactly that shape, since locale[1] is read.
        val locale = currencyLocale!!.split("_".toRegex())
            .toTypedArray()

        nf = NumberFormat.getNumberInstance(Locale(locale[0], locale[1]))
        nf?.let {
            // With noOfDecimalPref of 2, minimum and maximum fraction digits are both 2 and
            // grouping is off, so 1500 formats as 1500.00 in en_US, without thousands separators
            // that getAmount would otherwise have to parse back.
            it.minimumFractionDigits = noOfDecimalDigit!!.toInt()
        }
        nf?.maximumFractionDigits = noOfDecimalDigit!!.toInt()
        nf?.isGroupingUsed = false

        val groups = arrayOf(
            context.getString(R.string.group_cash),
            context.getString(R.string.group_bank),
            context.getString(R.string.group_bank_od)
        )

        // Only accounts in the cash, bank and bank overdraft groups are offered; one adapter is
        // shared by both spinners, so the same positions apply to the received-into and paid-from
        // choices.
        val groupList = dh!!.getGroupList(groups)

        val adapter = object : ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, groupList) {}
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spCashBankAcc.adapter = adapter
        binding.spPaidFromCashBankAcc.adapter = adapter

        // First we will set current system date in create date picker
        // get the current date
        val c = Calendar.getInstance()
        mYear = c[Calendar.YEAR]
        mMonth = c[Calendar.MONTH]
        mDay = c[Calendar.DAY_OF_MONTH]

        // Shows today first so add mode has a default; in edit mode the stored date replaces it
        // below.
        displayDate(mYear, mMonth, mDay)

        //In case of edit, get creation date and update the date picker
        if (accountName != null) {
            // remarks1 of the loan account holds the reference id that ties it to its vouchers;
            // saveButton passes the same id as details2 when it writes them.
            val dateStr = dh?.getAccountColumn(accountName, "date_created")
            val refId = dh?.getAccountColumn(accountName, "remarks1")
            println("date is $dateStr")
            // date_created is split on hyphens as year, month, day; the month is reduced by one to
            // match Calendar, so 03 becomes 2, and displayDate adds the one back.
            val date = dateStr?.split("-".toRegex())?.toTypedArray()
            if (date != null) {
                mMonth = date[1].toInt() - 1
                mYear = date[0].toInt()
                mDay = date[2].toInt()
                displayDate(mYear, mMonth, mDay)
            }

            // For the opening voucher the loan account is the credit side, so credit fills the
            // name field and debit selects the cash or bank spinner.
            val cOpeningBalance = dh?.getVoucherForLoanEdit(refId)
            if (cOpeningBalance != null) {
                if (cOpeningBalance.moveToFirst()) {
                    // Remembered so saveButton replaces this voucher rather than adding another.
                    openingVid = cOpeningBalance.getInt(cOpeningBalance.getColumnIndex("v_id"))
                    val amount =
                        cOpeningBalance.getDouble(cOpeningBalance.getColumnIndex("amount"))
                    val debitStr =
                        cOpeningBalance.getString(cOpeningBalance.getColumnIndex("debit"))
                    val creditStr =
                        cOpeningBalance.getString(cOpeningBalance.getColumnIndex("credit"))

                    binding.opBalance.setText(nf?.format(amount))
                    binding.etAccName.setText(creditStr)
                    binding.spCashBankAcc.setSelection(adapter.getPosition(debitStr))
                }
                cOpeningBalance.close()
            }

            // The processing-fee voucher has the loan account on the debit side, so its credit
            // account selects the paid-from spinner.
            val cProcessingRecord = dh?.getVoucherForProcessingLoanCharges(refId)
            if (cProcessingRecord != null) {
                if (cProcessingRecord.moveToFirst()) {
                    processingVid = cProcessingRecord.getInt(cProcessingRecord.getColumnIndex("v_id"))
                    val amount =
                        cProcessingRecord.getDouble(cProcessingRecord.getColumnIndex("amount"))
                    val debitStr =
                        cProcessingRecord.getString(cProcessingRecord.getColumnIndex("debit"))
                    val creditStr =
                        cProcessingRecord.getString(cProcessingRecord.getColumnIndex("credit"))

                    binding.etProcessingFees.setText(nf?.format(amount))
                    binding.spPaidFromCashBankAcc.setSelection(adapter.getPosition(creditStr))
                }
                cProcessingRecord.close()
            }
        }
    }


    /**
     * Validates the form on the main thread, then saves on the IO dispatcher; errors are cleared
     * first so a corrected field no longer shows its old message.
     */
    fun saveButton() {
        binding.tilAccountName.error = null
        binding.tilOpBalance.error = null
        binding.tilProcessingFees.error = null

        val acc_name = binding.etAccName.text.toString().trim()
        val acc_empty = acc_name.isEmpty()

        // Quotes are rejected before the empty check, so a name made only of a quote reports the
        // quote error.
        if (acc_name.contains("'") || acc_name.contains("\"")) {
            binding.tilAccountName.error = getString(R.string.account_contains_quotes)
            return
        }

        if (acc_empty) {
            binding.tilAccountName.error = getString(R.string.account_not_entered)
            return
        } else {

            // The duplicate check is skipped when the name is unchanged in edit mode; in add mode
            // accountName is null, so every name is checked.
            if (acc_name != accountName) {
                val isExists = dh!!.accountExists(acc_name)
                if (isExists) {
                    toast(
                        this@AddLoanAccountActivity,
                        "Unable to save loan account due to duplicate loan account name. Please choose another name."
                    )
                    return
                }
            }
        }

        val amt: String = binding.opBalance.text.toString().trim { it <= ' ' }
        // A blank field becomes 0 in getAmount, so an empty opening balance passes and a
        // zero-amount opening voucher is written.
        var amount = getAmount(amt)
        if (amount < 0) {
            binding.tilOpBalance.error = getString(R.string.negative_amt_not_allowed)
            return
        }

        val processingAmountAmount: String = binding.etProcessingFees.text.toString().trim { it <= ' ' }
        // A fee of 0, including a blank field, passes validation but skips the fee voucher below.
        val processingAmount = getAmount(processingAmountAmount)
        if (processingAmount < 0) {
            binding.tilProcessingFees.error = getString(R.string.negative_amt_not_allowed)
            return
        }

        // A mutable holder so the IO block can hand its result to the main-thread code that runs
        // after withContext returns.
        var isSaved = Ref.BooleanRef()

        saveJob = lifecycleScope.launch(Dispatchers.Main) {

            // Spinner selections are read here, before the switch to IO, and passed into
            // insertVoucher as plain strings.
            val cashBankAcc = binding.spCashBankAcc.selectedItem.toString()
            val paidFromAcc = binding.spPaidFromCashBankAcc.selectedItem.toString()

            val pd = DialogUtils.showProgressDialog(this@AddLoanAccountActivity)

            withContext(Dispatchers.IO) {
                // Save the loan account, then its opening balance and processing fee vouchers
                val oldAccountName = accountName
                val groupName = getString(R.string.group_loans)
                // Editing keeps the reference id already stored in remarks1; adding makes a new
                // one, so the account and both vouchers share one id.
                val refId = if (oldAccountName != null) {
                    dh?.getAccountColumn(oldAccountName, "remarks1") ?: ""
                } else {
                    BKConstants.getUniqueServerID(this@AddLoanAccountActivity)
                }
                // Vouchers are written only when the account step returns true, and the fee
                // voucher only when the opening voucher succeeded and the fee is above zero.
                val accountSaved = if (oldAccountName == null) {
                    createAccount(acc_name, groupName, refId)
                } else {
                    updateAccount(acc_name, groupName, oldAccountName, refId)
                }
                if (accountSaved) {
                    // The opening voucher debits the chosen cash or bank account and credits the
                    // loan account; the fee voucher reverses the roles, debiting the loan account
                    // and crediting the paid-from account.
                    isSaved.element = insertVoucher(cashBankAcc, acc_name, amount, acc_name, refId, openingVid)
                    if (isSaved.element && processingAmount > 0) {
                        isSaved.element =
                            insertVoucher(acc_name, paidFromAcc, processingAmount, acc_name, refId, processingVid)
                    }
                }
            }

            // The dialog is dismissed on the main thread once the IO work has returned, whatever
            // its outcome.
            if (pd != null && pd.isShowing) {
                pd.dismiss()
            }

            if (isSaved.element) {
                val message: String
                if (accountName != null) {
                    message = getString(R.string.update_loan_account)
                    toast(this@AddLoanAccountActivity, message)
                    NewUserEvent.trackEventForAll(this@AddLoanAccountActivity, "loanAccountAdded", null)
                } else {
                    message = getString(R.string.update_loan_account_success)
                    toast(this@AddLoanAccountActivity, message)
                    NewUserEvent.trackEventForAll(this@AddLoanAccountActivity, "loanAccountUpdated", null)
                }

                // The result is set before finish so the caller receives the saved name, which
                // after a rename differs from the one it passed in.
                dh?.updateDropBoxDb()
                val intent = Intent()
                intent.putExtra(Keys.PARAM_ACC_NAME, acc_name)
                setResult(RESULT_OK, intent)

                finish()
            } else {
                // On failure the screen stays open with its input so the user can try again.
                var message: String
                if (accountName != null) {
                    message = getString(R.string.failed_loan_aacount_update)
                    toast(this@AddLoanAccountActivity, message)
                } else {
                    message = getString(R.string.failed_loan_aacount_add)
                    toast(this@AddLoanAccountActivity, message)
                }
            }

        }

    }

    /**
     * Inserts the loan account row inside a transaction opened here and left for exportToJson to
     * finish. The group decides the debit or credit type, and a fresh server id is stored with the
     * row. The create date is read from the date field, converted to SQLite form and applied with
     * change_account_creation_date. If the insert returns no positive row id, the transaction is
     * ended here without being marked successful, and false is returned.
     */
    fun createAccount(
        accName: String,
        groupName: String,
        remarks1: String,
    ): Boolean {
        val type = dh!!.isAccountDebitOrCredit(groupName)
        val server = BKConstants.getUniqueServerID(this)
        // get the date
        var createDate = binding.etCreateDate.text.toString()
        createDate = dh!!.dateNormalToSqlite(createDate)

        // start transaction
        dh?.let {
            it.beginTransaction(it.db)
        }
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
            type,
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
            remarks1,
            "",
            server,
            "",
            "",
            "",
            0,
            0.0,
            0.0,
            0,
            "",
            0, "",
            1
        )
        if (result > 0) {
            dh?.change_account_creation_date(accName, createDate)
            return exportToJson(
                type,
                accName,
                groupName,
                createDate,
                server,
                remarks1
            )
        }
        dh?.endTransaction(dh!!.db)
        return false
    }

    /**
     * Rewrites the loan account row matched by oldAccountName, blanking the contact fields and
     * keeping remarks1, inside a transaction. Offline it renames the account in the voucher tables
     * at once and returns true. Online it sends the same data to the server, and only a reply
     * without error marks the transaction successful and renames the voucher rows. Zero matched
     * rows returns false.
     */
    fun updateAccount(
        accName: String,
        groupName: String,
        oldAccountName: String,
        remarks1: String,
    ): Boolean {
        val type = dh!!.isAccountDebitOrCredit(groupName)
        // get the date
        var createDate = binding.etCreateDate.text.toString()
        createDate = dh!!.dateNormalToSqlite(createDate)
        // Read by the old name before the update, since rows are looked up by aname and that may
        // change below.
        val serverId = dh?.getAccountColumn(oldAccountName, "unique_server_id")

        val newValues = ContentValues()
        newValues.put("aname", accName)
        newValues.put("address", "")
        newValues.put("a_type", groupName)
        newValues.put("type", type)
        newValues.put("address2", "")
        newValues.put("email_id", "")
        newValues.put("phone", "")
        newValues.put("tax_regn", "")
        newValues.put("tax_regn2", "")
        newValues.put("tax_regn3", "")
        newValues.put("credit_period", "")
        newValues.put("ship_addr_1", "")
        newValues.put("ship_addr_2", "")
        newValues.put("remarks", "")
        newValues.put("display_name", accName)
        newValues.put("country", "")
        newValues.put("state", "")
        newValues.put("pincode", "")
        newValues.put("remarks1", remarks1)

        // start transaction
        dh?.let {
            it.beginTransaction(it.db)
        }
        // Matches on the old name, so both a rename and an unchanged name update the same row.
        val rows = dh!!.db.update(
            "account_detail",
            newValues,
            "aname = ?",
            arrayOf(oldAccountName)
        )
        if (rows > 0) {
            val oldAcc = oldAccountName
            if (!Singleton.isOnline(this@AddLoanAccountActivity)) {
                afterApiUpdateResponse(accName, oldAcc)
                dh?.let { it.setTransactionSuccessful(it.db); it.endTransaction(it.db) }
                return true
            }
            val className = javaClass.simpleName
            val methodName = "saveButtonClicked"

            // old_aname lets the server find the record under its previous name; the
            // opening-balance fields are 0 because the amount is carried by the opening voucher.
            val updateAccountObject = RequestJson.updateAccountJson(
                context = this,
                old_aname = oldAcc,
                aname = accName,
                accountGroup = "",
                address = "",
                phone = "",
                a_type = groupName,
                date_created = createDate,
                address2 = "",
                email_id = "",
                tax_regn = "",
                tax_regn2 = "",
                tax_regn3 = "",
                op_bal = 0.0,
                type = type,
                credit_period = 0,
                credit_limit = 0.0,
                ship_addr_1 = "",
                ship_addr_2 = "",
                remarks = "",
                dName = accName,
                country = "",
                state = "",
                pincode = "",
                remarks1 = remarks1,
                remarks2 = "",
                unique_server_id = serverId,
                detail1 = "", detail2 = "", detail3 = "",
                discount_type = 0, discount_percent = 0.0, exchangeRate = 0.0, isMultiCurrency = 0,
                currencySymbol = "", currencyDecimal = 0, buyer_details = "", statusValue = 1
            )

            var returnValue = false
            val apiInterface = ApiAdapter().getApiClient()
            val urlString = BKConstants.getUrlFromServer(this, "url_account")
            val call: Call<ApiResponse>
            // When getUrlFromServer returns a non-empty url_account value the call goes to that
            // URL; otherwise the overload without a URL is used.
            call = if (!BKConstants.isEmpty(urlString)) {
                apiInterface.getUpdateAccountResponse(urlString, updateAccountObject)
            } else {
                apiInterface.getUpdateAccountResponse(updateAccountObject)
            }
            try {
                // execute is synchronous, which is acceptable here because updateAccount runs
                // inside the withContext(Dispatchers.IO) block of saveButton.
                val response = call.execute()
                val apiResponse = response.body()
                LogFile.writeLog(
                    this,
                    className + " : " + methodName,
                    call.request().url.toString(),
                    call.request().method,
                    updateAccountObject.toString(),
                    apiResponse.toString(),
                    response.isSuccessful
                )
                // A null body or an error flag leaves the transaction unmarked, so the finally
                // block ends it without committing and the method returns false.
                if (apiResponse != null) {
                    if (!apiResponse.error) {
                        dh?.let {
                            it.setTransactionSuccessful(it.db)
                        }
                        afterApiUpdateResponse(accName, oldAcc)
                        returnValue = true
                    }
                }
            } catch (e: Exception) {
                LogFile.writeLog(
                    this,
                    className + " : " + methodName,
                    call.request().url.toString(),
                    call.request().method,
                    updateAccountObject.toString(),
                    "",
                    false
                )
                // The finally block still runs before this return, so the transaction is ended on
                // a network or parse failure.
                return false
            } finally {
                dh?.let {
                    it.endTransaction(it.db)
                }
            }

            return returnValue
        }
        return false
    }

    /**
     * Builds the account JSON through JsonExportImport and, when online, posts it to the
     * create-account endpoint, finishing the transaction createAccount opened. A null JSON ends
     * that transaction and returns false. A reply without error marks it successful before the
     * finally block ends it. Offline it commits and returns true without contacting the server.
     */
    private fun exportToJson(
        drcr: String,
        aName: String,
        grp_name: String,
        createDate: String,
        unique_server_id: String,
        refId: String,
    ): Boolean {
        val file = JsonExportImport(this).createAccountDetail(
            dh,
            aName,
            "", "", "",
            grp_name,
            createDate,
            "", "", "", "", "",
            0.0,
            drcr,
            0,
            0.0,
            "", "", "",
            aName,
            "", "", "",
            refId,
            "", "", "", "",
            0,
            0.0,
            0.0,
            0,
            "",
            0,
            "",
            1
        )

        val isOnline = Singleton.isOnline(application)
        if (isOnline) {
            if (file == null) {
                dh?.let {
                    it.endTransaction(it.db)
                    return false
                }
            } else {
                val className = javaClass.simpleName
                val methodName = "createAccount"

                val jsonObject = BKConstants.getJsonObjectForApi(this, file)

                // The server id generated in createAccount is added explicitly so the server
                // stores the same id as the local row.
                jsonObject.addProperty("unique_server_id", unique_server_id)

                var returnValue = false
                val apiInterface = ApiAdapter().getApiClient()
                val urlString = BKConstants.getUrlFromServer(this, "url_account")
                val call: Call<ApiResponse>
                call = if (!BKConstants.isEmpty(urlString)) {
                    apiInterface.getCreateAccountResponse(urlString, jsonObject)
                } else {
                    apiInterface.getCreateAccountResponse(jsonObject)
                }
                try {
                    val response = call.execute()
                    val apiResponse = response.body()
                    LogFile.writeLog(
                        this,
                        className + " : " + methodName,
                        call.request().url.toString(),
                        call.request().method,
                        jsonObject.toString(),
                        apiResponse.toString(),
                        response.isSuccessful
                    )
                    if (apiResponse != null) {
                        if (!apiResponse.error) {
                            dh?.let {
                                it.setTransactionSuccessful(it.db)
                            }
                            returnValue = true
                        }
                    }
                } catch (e: Exception) {
                    LogFile.writeLog(
                        this,
                        className + " : " + methodName,
                        call.request().url.toString(),
                        call.request().method,
                        jsonObject.toString(),
                        "",
                        false
                    )
                    return false
                } finally {
                    dh?.let {
                        it.endTransaction(it.db)
                    }
                }
                return returnValue
            }
            return false
        }
        else {
            dh?.let { it.setTransactionSuccessful(it.db); it.endTransaction(it.db) }
            return true
        }
    }

    /**
     * Writes one journal voucher for a debit account, a credit account and an amount, dated from
     * the date field, in its own non-exclusive transaction. When editing an existing voucher, the
     * old voucher's serial number and timestamp are kept and its rows are deleted before the new
     * one is inserted. Offline the transaction is committed at once. Online it is committed only
     * after the server returns its v_id and vch_no, which are then written into the local row.
     */
    fun insertVoucher(
        debit: String,
        credit: String,
        op_bal: Double,
        narration: String,
        details2: String,
        editVid: Int,
    ): Boolean {
        val tdate = dh!!.dateNormalToSqlite(binding.etCreateDate.text.toString())
        var serialNo = ""
        var ts = BKConstants.getUnixEpochTimeStamp()
        dh?.let {
            it.db?.beginTransactionNonExclusive()
        }
        var vId: Int
        // editVid alone is not enough: in add mode accountName is null, so even a non-zero id is
        // inserted as new.
        if (accountName != null && editVid != 0) {
            serialNo = dh!!.getSerialVoucherNo(editVid.toString())
            ts = dh!!.getVoucherTimeStamp(editVid.toString())
            dh!!.deleteFromConsolidatedVoucherTable(editVid.toString())
            dh!!.delete_voucher(editVid.toString(), false, false)
        } else if (!Singleton.isOnline(this@AddLoanAccountActivity)) {
            serialNo =
                VoucherHelper.getMaxSerialVchNo(getString(R.string.v_type_journal), 0, dh!!) ?: ""
        }
        val leg =
            dh!!.insert_voucher(
                debit, credit, op_bal, tdate,
                narration, getString(R.string.v_type_journal),
                serialNo, -1, "", narration,
                details2, "", "", 0, -1,
                "", "", 0, "", "", "",
                0.0, 0.0, ts, "", "", "", 0.0, 0.0,
                null, null, null, null, 0, "",
                Singleton.getSharedPreferences(this).getString("userNamePref", null),
                0.0, 0.0, 0.0, 0.0, null, null
            )
        var returnValue: Boolean
        if (leg > 0) {
            // maxVoucherId is taken as the id of the row just inserted, so it is read right after
            // the insert and before any other voucher is written.
            vId = dh!!.maxVoucherId
            dh!!.insert_vouchers_all(vId, debit, credit, op_bal, tdate)
            var vchId = vId.toString()
            // In edit mode the JSON is built for editVid rather than the new local id, after
            // updateVoucherNumberAfterEdit and updateReferenceDoc have run for it.
            if (accountName != null && editVid != 0) {
                vchId = editVid.toString()
                dh?.let {
                    it.updateVoucherNumberAfterEdit(editVid.toString())
                    it.updateReferenceDoc(editVid.toString(), null)
                }
            }
            val file = JsonExportImport(this).createVoucherJson(dh!!, vchId, null, null)
            if (!Singleton.isOnline(this@AddLoanAccountActivity)) {
                dh?.let {
                    it.db?.setTransactionSuccessful()
                    it.db?.endTransaction()
                }
                return true
            }
            returnValue = false
            val className = javaClass.simpleName
            val methodName = "insertVoucher"
            val jsonObject = BKConstants.getJsonObjectForApi(this, file)

            jsonObject.add("delivery_challan", JsonArray())

            // The delete array asks the server to drop the voucher with editVid in the same
            // request that creates its replacement.
            if (accountName != null && editVid != 0) {
                val deleteOnServer = JsonArray()
                val deleteJson = JsonObject()
                deleteJson.addProperty("v_id", editVid)
                deleteOnServer.add(deleteJson)
                jsonObject.add("delete", deleteOnServer)
            }

            val apiInterface = ApiAdapter().getApiClient()
            val urlString = BKConstants.getUrlFromServer(this, "url_voucher")
            val call = if (!urlString.isNullOrBlank()) {
                apiInterface.getCreateVoucherResponse(urlString, jsonObject)
            } else {
                apiInterface.getCreateVoucherResponse(jsonObject)
            }
            try {
                val response = call.execute()
                val jsonElement = response.body()
                LogFile.writeLog(
                    this,
                    className + " : " + methodName,
                    call.request().url.toString(),
                    call.request().method,
                    jsonObject.toString(),
                    jsonElement.toString(),
                    response.isSuccessful
                )
                if (jsonElement != null) {
                    // The local row is found by vId and rewritten with the server's v_id and
                    // vch_no; updateWithVoucherServerIdInTable receives the same pair.
                    if (!jsonElement.get("error").asBoolean) {
                        val v_id = jsonElement.get("v_id").asInt
                        val vch_no = jsonElement.get("vch_no").asString
                        dh?.updateVoucherColumnData(vId.toString(), "vch_no", vch_no)
                        dh?.updateVoucherColumnData(vId.toString(), "v_id", v_id)
                        dh?.updateWithVoucherServerIdInTable(vId.toString(), v_id)
                        dh?.db?.setTransactionSuccessful()
                        returnValue = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogFile.writeLog(
                    this,
                    className + " : " + methodName,
                    call.request().url.toString(),
                    call.request().method,
                    jsonObject.toString(),
                    e.message.toString(),
                    false
                )
                return false
            } finally {
                dh?.db?.endTransaction()
            }
            return returnValue
        } else {
            // A failed insert ends the transaction without marking it successful, so the deletions
            // done for an edit are not committed.
            dh?.db?.endTransaction()
            return false
        }
    }


    /**
     * Replaces oldAccountName with the new name in the debit and credit columns of vouchers,
     * vouchers_all and combined_vouchers, so existing entries follow a rename. It opens no
     * transaction of its own and runs inside whichever one updateAccount opened.
     */
    private fun afterApiUpdateResponse(
        accountName: String,
        oldAccountName: String,
    ) {
        val newValVoucher = ContentValues()
        newValVoucher.put("debit", accountName)
        val whereClause = "debit = ?"
        dh!!.db.update(
            "vouchers",
            newValVoucher,
            whereClause,
            arrayOf(oldAccountName)
        )
        // clear is needed because the same ContentValues is reused; otherwise the credit update
        // would also rewrite debit.
        newValVoucher.clear()
        newValVoucher.put("credit", accountName)
        dh!!.db.update(
            "vouchers",
            newValVoucher,
            "credit = ?",
            arrayOf(oldAccountName)
        )
        val newValues = ContentValues()
        newValues.put("debit", accountName)
        dh!!.db.update(
            "vouchers_all",
            newValues,
            whereClause,
            arrayOf(oldAccountName)
        )
        newValues.clear()
        newValues.put("credit", accountName)
        dh!!.db.update(
            "vouchers_all", newValues,
            "credit = ?",
            arrayOf(oldAccountName)
        )
        val newConsValues = ContentValues()
        newConsValues.put("debit", accountName)
        dh!!.db.update(
            "combined_vouchers",
            newConsValues,
            whereClause,
            arrayOf(oldAccountName)
        )
        newConsValues.clear()
        newConsValues.put("credit", accountName)
        dh!!.db.update(
            "combined_vouchers",
            newConsValues,
            "credit = ?",
            arrayOf(oldAccountName)
        )
    }

    /**
     * Opens the picker at the current mYear, mMonth and mDay, so it starts on today in add mode or
     * on the stored date in edit mode.
     */
    private fun pickDate() {

        // Launch Date Picker Dialog
        val dpd = DatePickerDialog(
            this,
            { view, year, monthOfYear, dayOfMonth ->
                mYear = year
                mMonth = monthOfYear
                mDay = dayOfMonth
                displayDate(mYear, mMonth, mDay)
            }, mYear, mMonth, mDay
        )

        dpd.show()
    }

    /**
     * month arrives zero-based, so returnDate receives month + 1; its SQLite-style result is
     * turned into the display format, which dateNormalToSqlite reverses when saving.
     */
    private fun displayDate(year: Int, month: Int, day: Int) {
        println("date is " + year + ", " + month + ", " + day)
        binding.etCreateDate.setText(
            dh!!.dateSqliteToNormal(
                dh!!.returnDate(
                    year,
                    month + 1,
                    day
                )
            )
        )
    }

    fun getAmount(amt: String): Double {
        var amt: String? = amt
        amt = if (amt!!.isNotEmpty()) {
            amt
        } else {
            "0"
        }
        if (BKConstants.isNumberLocalized(amt)) {
            var amount = 0.0
            try {
                val o = nf?.parse(amt)
                o?.let {
                    amount = it.toDouble()
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return amount
        } else {
            return amt.toDouble()
        }
    }

    /**
     * The action bar's up arrow behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes the DataHelper opened in initializeDatabase; the null-safe call covers the early
     * finish after a refused permission check.
     */
    override fun onDestroy() {
        super.onDestroy()
        dh?.let {
            Log.i("On Destroy", "add loan account")
            // A save still running on the IO dispatcher keeps the database open until it ends.
            saveJob?.invokeOnCompletion { _ -> it.close() } ?: it.close()
        }
    }
}
