/*
 * Records a loan EMI payment as one journal voucher. The user enters principal and interest, the
 * total updates live, and the principal is checked against the loan account's balance as of today.
 * The entry is then saved on an IO coroutine. onCreate reads the loan account name and opens the
 * shared DataHelper `dh`, then init sets up the number format, balance, cash/bank spinner and
 * today's date. insertVoucher writes the voucher header and its two lines inside one database
 * transaction; when online, that transaction is committed only if the server accepts the voucher.
 * createAccount and exportToJson follow the same commit-on-server-success pattern for a new
 * account, and `dh` is closed in onDestroy.
 */
package com.zalvimex.loanaccount

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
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
import com.zalvimex.databinding.ActivityAddEmiBinding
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

class AddEmiActivity : EdgeBaseActivity() {
  private lateinit var binding: ActivityAddEmiBinding
  internal var dh: DataHelper? = null
  private var saveJob: Job? = null
  var nf: NumberFormat? = null
  var accountName: String? = null
  /**
   * Closing balance of the loan account as of today, loaded once in init; saveButton rejects any
   * principal above it.
   */
  var balanceAmt = 0.0
  /**
   * mYear, mMonth and mDay hold the selected date in Calendar form, so the month is zero-based (0
   * is January); the picker reopens on this date.
   */
  private var mYear: Int = 0
  private var mMonth: Int = 0
  private var mDay: Int = 0

  /**
   * Attached to both the principal and interest fields, so every keystroke in either one
   * recomputes the read-only total.
   */
  var textChangeListner: TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(
      s: CharSequence,
      start: Int,
      count: Int,
      after: Int
    ) {
    }

    override fun onTextChanged(
      s: CharSequence,
      start: Int,
      before: Int,
      count: Int
    ) {
      calculateTotalAmt()
    }

    override fun afterTextChanged(s: Editable) {
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
    setContentView(R.layout.activity_add_emi)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_add_emi)
    val rootView = binding.root
    applyEdgeToEdgeInsets(rootView)
    BKConstants.changeBackgroundColor(this@AddEmiActivity, binding.btnSave)
    val intent = intent
    // The loan account; it is the debit side of the voucher and the account whose balance limits
    // the principal.
    accountName = intent.getStringExtra(Keys.PARAM_ACC_NAME)
    val actionBar = supportActionBar
    actionBar?.setDisplayHomeAsUpEnabled(true)
    actionBar?.elevation = 0F
    actionBar?.title = accountName + " : " + getString(R.string.add_emi)

    // initializeDatabase must run before init, because init dereferences dh with `!!`.
    initializeDatabase()
    init()
    NewUserEvent.trackEventForAll(this@AddEmiActivity, "loanAccountAddEmiOpen", null)
    binding.btnSave.setOnClickListener {
      saveButton()
    }
  }

  fun initializeDatabase() {
    val databaseName = Singleton.getSharedPreferences(applicationContext).getString("globalDatabaseName", "")
    dh = DataHelper(databaseName, this@AddEmiActivity)
  }

  fun init() {

    val noOfDecimalPoints = Singleton.getSharedPreferences(this@AddEmiActivity).getString("noOfDecimalPref", "2")
    val currFormat = Singleton.getSharedPreferences(this@AddEmiActivity).getString("currencyFormatPref", "en_US")
    // The currency pref is split on "_" into language and country, for example "en_US" becomes
    // Locale("en", "US"); a value without an underscore would leave no parts[1].
    val parts = currFormat!!.split("_".toRegex(), 0).toTypedArray()
    nf = NumberFormat.getNumberInstance(Locale(parts[0], parts[1]))
    // Minimum and maximum fraction digits are equal, so with "2" the value 5 formats as "5.00".
    // Grouping is off, so formatted totals carry no thousands separators when getAmount parses
    // them back.
    nf?.minimumFractionDigits = Integer.valueOf(noOfDecimalPoints)
    nf?.maximumFractionDigits = Integer.valueOf(noOfDecimalPoints)
    nf?.isGroupingUsed = false

    balanceAmt = dh!!.getOpeningOrClosingBalanceGivenDate(accountName, null, dh!!.current_date(), false, true, false)

    // Only accounts in the cash, bank and bank OD groups are offered; the selected one is the
    // credit side of the EMI voucher.
    val cashBankAccArrayList = dh!!.getGroupList(
      arrayOf(
        getString(R.string.group_cash),
        getString(R.string.group_bank),
        getString(R.string.group_bank_od)
      )
    )
    val cashBankAccAdapter = object : ArrayAdapter<String>(
      this@AddEmiActivity,
      android.R.layout.simple_spinner_item,
      cashBankAccArrayList
    ) {}
    cashBankAccAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    binding.spCashBankAcc.adapter = cashBankAccAdapter

    val calender = Calendar.getInstance()
    mYear = calender.get(Calendar.YEAR)
    mMonth = calender.get(Calendar.MONTH)
    mDay = calender.get(Calendar.DAY_OF_MONTH)
    displayDate(mYear, mMonth, mDay)

    binding.etCreateDate.setOnClickListener { pickDate() }

    binding.etPrincipleAmount.addTextChangedListener(textChangeListner)
    binding.etInterestAmount.addTextChangedListener(textChangeListner)

  }

  fun calculateTotalAmt() {
    // Both fields are parsed with getAmount, and empty or unparsable text counts as 0.0, so a
    // half-typed field still yields a total. For example, principal "1000" with empty interest
    // gives "1000.00".
    val principleAmt = runCatching { getAmount(binding.etPrincipleAmount.text.toString()) }.getOrDefault(0.0)
    val interestAmt = runCatching { getAmount(binding.etInterestAmount.text.toString()) }.getOrDefault(0.0)
    val totalAmt = principleAmt + interestAmt
    binding.etTotalAmt.setText(nf?.format(totalAmt))
  }

  private fun pickDate() {
    // Launch Date Picker Dialog
    val dpd = DatePickerDialog(
      this@AddEmiActivity,
      { _, year, monthOfYear, dayOfMonth ->
        // Display Selected date in textbox
        mYear = year
        // Keeping the picked date means the next pickDate call opens on it rather than on today.
        mMonth = monthOfYear
        mDay = dayOfMonth
        displayDate(year, monthOfYear, dayOfMonth)
      }, mYear, mMonth, mDay
    )
    dpd.show()
  }

  private fun displayDate(Year: Int, Month: Int, Day: Int) {
    // Calendar months are zero-based, so 1 is added before returnDate builds the stored date,
    // which dateSqliteToNormal turns into display form.
    binding.etCreateDate.setText(dh!!.dateSqliteToNormal(dh!!.returnDate(Year, Month + 1, Day)))
  }

  private fun saveButton() {
    val principleAmt = getAmount(binding.etPrincipleAmount.text.toString())
    val interestAmt = getAmount(binding.etInterestAmount.text.toString())
    val cashBankAcc = binding.spCashBankAcc.selectedItem.toString()
    // The total is read back from the field that calculateTotalAmt filled using nf.
    val totalAmt = getAmount(binding.etTotalAmt.text.toString())

    binding.tilPrincipleAmount.error = null
    // Only the principal is validated. Zero is refused. A principal above the balance is refused
    // with the balance shown, for example balance 5000 and principal 6000 gives the message
    // followed by "$5000.00".
    when {
      principleAmt == 0.0 -> {
        binding.tilPrincipleAmount.error = getString(R.string.not_save_zero_balance)
        return
      }
      principleAmt > balanceAmt -> {
        val currencySymbol = Singleton.getSharedPreferences(this@AddEmiActivity).getString("currencySymbolPref", "$")
        binding.tilPrincipleAmount.error = getString(R.string.principle_amt_not_greater_than_curr_balance) + " " + currencySymbol + nf?.format(balanceAmt)
        return
      }
      else -> {}
    }

    // Runs on Main so the progress dialog and toasts touch the UI; the database and blocking
    // network work is moved to IO.
    saveJob = lifecycleScope.launch(Dispatchers.Main) {
      var isSaved = false
      val progressDialog: ProgressDialog? = DialogUtils.showProgressDialog(this@AddEmiActivity)
      withContext(Dispatchers.IO) {
        // Journal entry: principal against the loan account, interest against the interest account
        val interestAccountName = getString(R.string.interest_on_loan)
        // Debit is the loan account, credit is the chosen cash/bank account, and the total goes in
        // as the voucher amount.
        isSaved = (dh!!.accountExists(interestAccountName) || createAccount(interestAccountName, getString(R.string.group_indirect_expenses))) &&
          insertVoucher(accountName ?: "", cashBankAcc, totalAmt, interestAccountName, interestAmt, principleAmt, dh!!.getAccountColumn(accountName, "remarks1") ?: "")
      }
      if (progressDialog != null && progressDialog.isShowing) {
        progressDialog.dismiss()
      }
      if (isSaved) {
        NewUserEvent.trackEventForAll(this@AddEmiActivity, "loanAccountAddEmiSaved", null)
        toast(this@AddEmiActivity, getString(R.string.emi_add_success))
        dh?.updateDropBoxDb()
        // RESULT_OK is set only on a successful save, so the calling screen can tell whether
        // anything was written.
        setResult(RESULT_OK)
        finish()
      } else {
        toast(this@AddEmiActivity, getString(R.string.emi_add_failed))
      }
    }
  }

  /**
   * Starts a transaction that is ended here only when the insert fails; otherwise exportToJson
   * ends it. drcr comes from the group, and the creation date comes from the date field.
   */
  fun createAccount(accName: String, groupName: String): Boolean {
    val drcr = dh!!.isAccountDebitOrCredit(groupName)
    val serverId = BKConstants.getUniqueServerID(this@AddEmiActivity)
    val accountCreateDate = dh!!.dateNormalToSqlite(binding.etCreateDate.text.toString())
    var inserted = false

    dh?.beginTransaction(dh!!.db)
    val id = dh!!.insert_account_detail(
      accName, "", "", "", "", "", "", "", groupName, 0.0, drcr, "", "",
      "", "", accName, "", "", "", "", 0.0, "", "", serverId, "", "", "", 0,
      0.0, 0.0, 0, "", 0, "", 1
    )

    if (id > 0) {
      // changing account creation date to client's account creation date
      dh?.change_account_creation_date(accName, accountCreateDate)
      // exportToJson takes over the open transaction and reports whether the account was kept.
      inserted = exportToJson(drcr!!, accName, groupName, accountCreateDate!!, serverId)
    } else {
      dh?.endTransaction(dh!!.db)
    }
    return inserted
  }

  private fun exportToJson(
    drcr: String,
    aName: String,
    groupName: String,
    createDate: String,
    uniqueServerId: String
  ): Boolean {
    var inserted = false
    val jsonExportImport = JsonExportImport(this@AddEmiActivity)
    val accountObject = jsonExportImport.createAccountDetail(
      dh, aName, "", "", "", groupName, createDate, "",
      "", "", "", "", 0.0, drcr, 0, 0.0,
      "", "", "", aName, "", "", "", "",
      "", "", "", "", 0, 0.0, 0.0, 0,
      "", 0, "", 1
    )
    if (!Singleton.isOnline(application)) {
      dh?.let { it.setTransactionSuccessful(it.db); it.endTransaction(it.db) }
      return true
    }

    // Ending without setTransactionSuccessful rolls back the account row inserted in
    // createAccount.
    if (accountObject == null) {
      dh?.endTransaction(dh!!.db)
      return false
    }

    val tag = javaClass.simpleName + " : createAccount"

    val jsonRequestObject = BKConstants.getJsonObjectForApi(this@AddEmiActivity, accountObject)
    jsonRequestObject.addProperty("unique_server_id", uniqueServerId)
    val service = ApiAdapter().apiClient
    val url = BKConstants.getUrlFromServer(this@AddEmiActivity, "url_account")

    // A server-configured URL, when present, overrides the client's default endpoint.
    val call = if (!BKConstants.isEmpty(url)) {
      // custom url
      service.getCreateAccountResponse(url!!, jsonRequestObject)
    } else {
      //default url
      service.getCreateAccountResponse(jsonRequestObject)
    }

    // execute() blocks, so this must run off the main thread. Only a non-null body with error
    // false marks the transaction successful; the finally block always ends it, so every other
    // outcome discards the local account.
    try {
      val response = call.execute()
      val res = response.body()
      if (res != null) {
        LogFile.writeLog(this, tag, call.request().url.toString(), call.request().method, jsonRequestObject.toString(), res.toString(), response.isSuccessful)
        if (!res.error) {
          inserted = true
          dh?.setTransactionSuccessful(dh!!.db)
        }
      }
    } catch (e: Exception) {
      LogFile.writeLog(this, tag, call.request().url.toString(), call.request().method, jsonRequestObject.toString(), "", false)
    } finally {
      dh?.endTransaction(dh!!.db)
    }
    return inserted
  }

  internal fun insertVoucher(
    debit: String,
    credit: String,
    op_bal: Double,
    interestAccountName: String?,
    interestAmt: Double,
    principleAmt: Double,
    details2: String
  ): Boolean {
    val vDate = dh!!.dateNormalToSqlite(binding.etCreateDate.text.toString())
    val createDate = BKConstants.getUnixEpochTimeStamp()

    // Online, the voucher number is left empty because the server's vch_no is written back later.
    // Offline, the next number in the local journal series is used, or "" if none is returned.
    val vchSeries = if (Singleton.isOnline(this@AddEmiActivity)) ""
    else VoucherHelper.getMaxSerialVchNo(getString(R.string.v_type_journal), 0, dh!!) ?: ""

    // Groups the voucher header and both lines so that they are committed or rolled back together.
    dh?.db?.beginTransactionNonExclusive()

    val inserted = dh!!.insert_voucher(
      debit, credit, op_bal, vDate, getString(R.string.narr_emi_txn),
      getString(R.string.v_type_journal), vchSeries, -1, "", getString(R.string.narr_emi_txn), details2, "", "", 0, -1,
      "", "", 0, "", "", "", 0.0, 0.0, createDate, "", "", "", 0.0, 0.0, null, null,
      null, null, 0, "", Singleton.getSharedPreferences(this@AddEmiActivity).getString("userNamePref", null), 0.0, 0.0, 0.0, 0.0, null, null
    )
    if (inserted > 0) {
      // The new voucher's id is taken as the current maximum id, which assumes the row just
      // inserted has the highest id.
      val voucherId = dh!!.maxVoucherId
      // Splits the header into two lines against the same credit account. For example, principal
      // 1000 and interest 200 give a 1200 header, a 200 line to the interest account and a 1000
      // line to the loan account.
      dh!!.insert_vouchers_all(voucherId, interestAccountName, credit, interestAmt, vDate)
      dh!!.insert_vouchers_all(voucherId, debit, credit, principleAmt, vDate)
      val jsonExportImport = JsonExportImport(this@AddEmiActivity)
      val voucherObject = jsonExportImport.createVoucherJson(dh, voucherId.toString(), null, null)

      // Offline, the local voucher is committed at once and counted as saved.
      if (!Singleton.isOnline(this@AddEmiActivity)) {
        dh?.db?.setTransactionSuccessful()
        dh?.db?.endTransaction()
        return true
      }
      val tag = javaClass.simpleName + " : insertVoucher"

      var isInserted = false
      val jsonRequestObject = BKConstants.getJsonObjectForApi(this@AddEmiActivity, voucherObject)
      // delivery_challan is sent as an empty list
      jsonRequestObject.add("delivery_challan", JsonArray())
      val service = ApiAdapter().apiClient
      val url = BKConstants.getUrlFromServer(this@AddEmiActivity, "url_voucher")

      val call = if (!url.isNullOrBlank()) {
        // custom url
        service.getCreateVoucherResponse(url, jsonRequestObject)
      } else {
        //default url
        service.getCreateVoucherResponse(jsonRequestObject)
      }

      try {
        val response = call.execute()
        val res = response.body()
        LogFile.writeLog(this, tag, call.request().url.toString(), call.request().method, jsonRequestObject.toString(), res.toString(), response.isSuccessful)
        if (res != null) {
          // The response body carries error, v_id and vch_no. The server's voucher number and id
          // are stored on the local rows before the commit, so the local voucher and the server's
          // copy share the same number and id.
          if (!res.get("error").asBoolean) {
            isInserted = true
            val vId = res.get("v_id").asInt
            val vchNo = res.get("vch_no").asString
            dh?.updateVoucherColumnData(voucherId.toString(), "vch_no", vchNo)
            dh?.updateVoucherColumnData(voucherId.toString(), "v_id", vId)
            dh?.updateWithVoucherServerIdInTable(voucherId.toString(), vId)
            dh?.db?.setTransactionSuccessful()
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
        LogFile.writeLog(this, tag, call.request().url.toString(), call.request().method, jsonRequestObject.toString(), e.message.toString(), false)
      } finally {
        // Without setTransactionSuccessful, ending here rolls back the header and both lines, so
        // saveButton shows the failure toast.
        dh?.db?.endTransaction()
      }
      return isInserted
    } else {
      // insert_voucher returned no row, so the transaction is ended uncommitted and false is
      // returned.
      dh?.db?.endTransaction()
    }
    return false
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home ->
      {
        // The action-bar up arrow behaves like the back button.
        onBackPressed()
        return true
      }
      else -> return super.onOptionsItemSelected(item)
    }
  }

  override fun onDestroy() {

    super.onDestroy()
    // The DataHelper opened in initializeDatabase is closed with the screen.
    if (dh != null) {
      Log.i("On Destroy", "add emi")
      // A save still running on the IO dispatcher keeps the database open until it ends.
      saveJob?.invokeOnCompletion { dh?.close() } ?: dh?.close()
    }
  }

  /**
   * Plain parseDouble, not locale-aware; any exception gives 0.0, so "1,5" counts as 0 here.
   */
  fun stringToDouble(str: String): Double {
    return try {
      java.lang.Double.parseDouble(str)
    } catch (ex: Exception) {
      ex.printStackTrace()
      0.0
    }
  }

  fun getAmount(amt: String): Double {
    val inVal: String
    if (amt.isNotEmpty() && amt.length > 0) {
      inVal = amt
    } else {
      inVal = "0"
    }
    // Text that BKConstants.isNumberLocalized flags is parsed with nf, so it follows the chosen
    // locale; a ParseException gives 0.0. Other text uses parseDouble, and empty input was already
    // replaced by "0".
    return if (BKConstants.isNumberLocalized(inVal)) {
      try {
        nf?.parse(inVal)?.toDouble() ?: 0.0
      } catch (e: ParseException) {
        e.printStackTrace()
        0.0
      }
    } else {
      java.lang.Double.parseDouble(inVal)
    }
  }
}
