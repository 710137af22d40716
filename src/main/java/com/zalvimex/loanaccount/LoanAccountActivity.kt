/*
 * Shows a single loan account, whose name arrives in the launching intent. It opens a DataHelper
 * on the database named in preferences and builds a NumberFormat from the locale and decimal
 * preferences. It then shows the account's balance as of today and its loan vouchers. The add-EMI
 * button and the edit, increase-loan and charges menu entries all start child activities with
 * request code 10. A successful return may carry a new account name, and then the title and list
 * are rebuilt. initializeDatabase and init must run before setUpVoucherListAdapter, because it
 * reads dh and nf.
 */
package com.zalvimex.loanaccount

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityLoanAccountBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.LoanVoucher
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.simpleinvoiceview.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.NumberFormat
import java.util.Locale

class LoanAccountActivity : EdgeBaseActivity() {
    private lateinit var binding: ActivityLoanAccountBinding
    var accountName: String? = null
    var dh: DataHelper? = null
    /**
     * Replaced on every setUpVoucherListAdapter call; its size is what the delete dialog receives.
     */
    var voucherList: ArrayList<LoanVoucher>? = null
    var nf: NumberFormat? = null
    private var deleteJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The stored value is a style resource id, and it must be applied before setContentView so
        // the inflated layout uses it.
        val theme = prefs.getInt("theme", R.style.CustomActionBarTheme)
        setTheme(theme)
        binding =  DataBindingUtil.setContentView<ActivityLoanAccountBinding>(
            this,
            R.layout.activity_loan_account
        )
        applyEdgeToEdgeInsets(binding.root)
        BKConstants.changeBackgroundColorCardView(this, binding.btnAddEMI)
        // May be null if the extra is absent; it is the title and the key for every database
        // lookup below.
        accountName = intent.getStringExtra(Keys.PARAM_ACC_NAME)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.elevation = 0f
        actionBar?.title = accountName

        // Order matters: dh and nf are read by setUpVoucherListAdapter.
        initializeDatabase()
        init()
        setUpVoucherListAdapter()
        binding.btnAddEMI.setOnClickListener {
            val intent = Intent(this@LoanAccountActivity, AddEmiActivity::class.java)
            intent.putExtra(Keys.PARAM_ACC_NAME, accountName)
            // Every child screen shares request code 10, so onActivityResult treats them all
            // alike.
            startActivityForResult(intent, 10)
        }
    }

    fun initializeDatabase() {
        val prefs = Singleton.getSharedPreferences(applicationContext)
        // Falls back to an empty name when the preference is missing.
        val databaseName = prefs.getString("globalDatabaseName", "")
        dh = DataHelper(databaseName, this)
    }

    fun init() {
        val prefs = Singleton.getSharedPreferences(this)
        val noOfDecimialPlaces = prefs.getString("noOfDecimalPref", "2")
        //default lang
        val inputText = prefs.getString("currencyFormatPref", "en_US")
        // Expects language_country, e.g. "en_US" gives Locale("en", "US"); a value with no
        // underscore leaves one element and langArr[1] throws.
        val langArr = inputText!!.split("_".toRegex()).toTypedArray()
        nf = NumberFormat.getNumberInstance(Locale(langArr[0], langArr[1]))
        // Min and max are set to the same count, fixing the decimals: with "2", 1234.5 in en_US
        // formats as "1,234.50"; a non-numeric preference makes Integer.valueOf throw.
        nf?.minimumFractionDigits = Integer.valueOf(noOfDecimialPlaces)
        nf?.maximumFractionDigits = Integer.valueOf(noOfDecimialPlaces)
    }

    // Shows the current balance of the loan account and its loan vouchers
    fun setUpVoucherListAdapter() {
        // The balance is taken up to today's date from dh, with the three boolean flags passed as
        // they stand.
        val cb = dh!!.getOpeningOrClosingBalanceGivenDate(
            accountName,
            null,
            dh!!.current_date(), false, true, false
        )
        binding.tvBalance.text = nf?.format(cb)

        // Vouchers are found through the account's remarks1 column, not through its name.
        val remarks1 = dh!!.getAccountColumn(accountName, "remarks1")
        voucherList = dh!!.getLoanVouchers(remarks1)
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // A new adapter is built on every call, so a refresh after a child screen replaces the
        // whole list.
        val adapter = LoanVoucherAdapter(this, voucherList!!, nf, object : LoanVoucherAdapter.Callback {
            override fun deleteVoucher(
                position: Int
            ) {
            }
        })
        binding.recyclerView.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.loan_account_menu, menu)
        return true
    }

    @SuppressLint("NonConstantResourceId")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit -> {
                val intent = Intent(this@LoanAccountActivity, AddLoanAccountActivity::class.java)
                intent.putExtra(Keys.PARAM_ACC_NAME, accountName)
                startActivityForResult(intent, 10)
                return true
            }
            R.id.action_increase_loan -> {
                val intent = Intent(this@LoanAccountActivity, IncreaseLoanActivity::class.java)
                intent.putExtra(Keys.PARAM_ACC_NAME, accountName)
                startActivityForResult(intent, 10)
                return true
            }
            R.id.action_charges_on_loan -> {
                val intent = Intent(this@LoanAccountActivity, ChargesOnLoanActivity::class.java)
                intent.putExtra(Keys.PARAM_ACC_NAME, accountName)
                startActivityForResult(intent, 10)
                return true
            }
            R.id.action_delete -> {
                // The event is logged before the admin check, so every tap is counted.
                NewUserEvent.trackEventForAll(this, "loanAccountDeleteClicked", null)
                val isAdmin =
                    Singleton.getSharedPreferences(this).getBoolean("isAdmin", false)
                // Only admins reach the confirmation dialog; other users just get a toast.
                if (isAdmin) {
                    deleteTransactions()
                } else {
                    toast(this, getString(R.string.delete_loan_acc_message_for_user))
                }
                return true
            }
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun deleteTransactions() {
        // The voucher count is taken once, when the dialog opens; it is 0 if the list was never
        // loaded.
        val size = voucherList?.size ?: 0
        DialogUtils.deleteAllVoucher(this, accountName!!, size,
            object : DialogUtils.Companion.DeleteAllVoucherCallback {
                override fun yes() {
                    // The deletion runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed.
                    deleteJob = lifecycleScope.launch {
                        deleteAllVouchers(this@LoanAccountActivity, size)
                    }
                }
            })
    }

    /**
     * Deletes the loan's vouchers and then the loan account. Online, the server deletes each first
     * and a refusal stops the run, leaving the rest in place; offline only the local rows go.
     */
    private suspend fun deleteAllVouchers(activity: Activity, size: Int) {
        val progressDialog = DialogUtils.showProgressDialog(activity)
        val online = Singleton.isOnline(activity)
        val deleted = withContext(Dispatchers.IO) {
            for (voucher in voucherList.orEmpty().take(size)) {
                val vid = voucher.v_id.toString()
                if (online) {
                    val json = RequestJson.deleteVoucherJson(activity, vid, dh!!.getBillDataForDeleteApi(dh!!.getVidsFromBillReceipt(vid)))
                    val url = BKConstants.getUrlFromServer(activity, "url_voucher")
                    val call = if (url.isNullOrBlank()) ApiAdapter().apiClient.getDeleteVoucherResponse(json)
                    else ApiAdapter().apiClient.getDeleteVoucherResponse(url, json)
                    val res = runCatching { call.execute().body() }.getOrNull()
                    if (res == null || res.get("error").asBoolean) return@withContext false
                }
                dh!!.deleteVoucherFromUI(vid)
            }
            if (online) {
                val json = RequestJson.deleteAccountJson(activity, accountName!!, false, false)
                val url = BKConstants.getUrlFromServer(activity, "url_account")
                val call = if (url.isNullOrBlank()) ApiAdapter().apiClient.getDeleteAccountResponse(json)
                else ApiAdapter().apiClient.getDeleteAccountResponse(url, json)
                val res = runCatching { call.execute().body() }.getOrNull()
                if (res == null || res.error) return@withContext false
            }
            dh!!.delete_account(accountName!!) > 0
        }
        progressDialog.dismiss()
        if (deleted) {
            dh!!.updateDropBoxDb()
            toast(getString(R.string.account_deleted))
            setResult(RESULT_OK)
            finish()
        } else {
            toast(getString(R.string.failed))
            setUpVoucherListAdapter()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                val returnedAccName = data?.getStringExtra(Keys.PARAM_ACC_NAME)
                // A missing or blank returned name keeps the current one, since only an edit can
                // rename the account.
                if (!returnedAccName.isNullOrBlank()) {
                    //accname can be changed in edit so update the global value
                    accountName = returnedAccName
                }
                val actionBar = supportActionBar
                actionBar?.title = accountName
                // Reloads the balance and vouchers after any successful child screen, because each
                // of them can change the figures.
                setUpVoucherListAdapter()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // dh is closed only if initializeDatabase ran.
        if (dh != null) {
            Log.i("On Destroy", " loan account")
            // A deletion still running on the IO dispatcher keeps the database open until it ends.
            deleteJob?.invokeOnCompletion { dh?.close() } ?: dh?.close()
        }
    }
}
