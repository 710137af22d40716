/*
 * Lists the loan accounts, taken from the loan-liability group and narrowed to those with a
 * non-blank remarks1 column. A tap on a row opens LoanAccountActivity with request code 10, and
 * the add button opens AddLoanAccountActivity with code 9. init rebuilds both the formatter and
 * the list, so it is called again on return to refresh balances. The refresh after code 9 happens
 * only on RESULT_OK, but after code 10 it happens on any result.
 */
package com.zalvimex.loanaccount

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityLoanAccountListBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.DebitCreditListAccount
import java.text.NumberFormat
import java.util.Locale

class LoanAccountListActivity : EdgeBaseActivity() {
    private lateinit var binding: ActivityLoanAccountListBinding
    private var dh: DataHelper? = null
    var nf: NumberFormat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val theme = prefs.getInt("theme", R.style.CustomActionBarTheme)
        setTheme(theme)
        binding = DataBindingUtil.setContentView<ActivityLoanAccountListBinding>(
            this,
            R.layout.activity_loan_account_list
        )
        applyEdgeToEdgeInsets(binding.root)
        BKConstants.changeBackgroundColorCardView(this, binding.btnAddLoanAccount)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.elevation = 0f
        actionBar?.title = getString(R.string.loan_Account)

        // initializeDatabase must come first, because init reads dh.
        initializeDatabase()
        init()
        binding.btnAddLoanAccount.setOnClickListener {
            val intent = Intent(this@LoanAccountListActivity, AddLoanAccountActivity::class.java)
            // Code 9 marks the add screen apart from the per-account code 10.
            startActivityForResult(intent, 9)
        }
    }

    fun initializeDatabase() {
        val prefs = Singleton.getSharedPreferences(applicationContext)
        val databaseName = prefs.getString("globalDatabaseName", "")
        dh = DataHelper(databaseName, this)
    }

    fun init() {
        val prefs = Singleton.getSharedPreferences(this)
        val noOfDecimialPlaces = prefs.getString("noOfDecimalPref", "2")
        //default lang
        val inputText = prefs.getString("currencyFormatPref", "en_US")
        // Same locale parsing as the detail screen: "en_US" gives Locale("en", "US").
        val langArr = inputText!!.split("_".toRegex()).toTypedArray()
        nf = NumberFormat.getNumberInstance(Locale(langArr[0], langArr[1]))
        nf?.minimumFractionDigits = Integer.valueOf(noOfDecimialPlaces)
        nf?.maximumFractionDigits = Integer.valueOf(noOfDecimialPlaces)

        // The group name is wrapped in single quotes before being passed as the groups argument,
        // e.g. X becomes 'X'.
        val groups: String =
            "'" + this.getString(R.string.group_loan_liability) + "'"

        // Returns groups of accounts; only the first group's accountList is read below.
        val debitCreditListGroupListLoanLiability = BKConstants.populateAccountList(
            dh,",cl_bal", groups,"",true,
            nf,null,this,false,"")
        // Only accounts with remarks1 set are loan accounts
        val newLList: ArrayList<DebitCreditListAccount> = arrayListOf()
        // An empty result leaves newLList empty, so an empty list is shown.
        if (debitCreditListGroupListLoanLiability.isNotEmpty()) {
            val accListSize = debitCreditListGroupListLoanLiability[0].accountList.size
            for (i in 0 until accListSize){
                // Runs one column lookup per account; accounts with a null or blank remarks1 are
                // left out.
                val fullName = dh!!.getAccountColumn(debitCreditListGroupListLoanLiability[0].accountList[i].name, "remarks1")
                if (!fullName.isNullOrBlank()) {
                    newLList.add(debitCreditListGroupListLoanLiability[0].accountList[i])
                }
            }
        }
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // A new adapter replaces the old one each time init runs.
        val adapter = LoanListAdapter(this, newLList, nf, object : LoanListAdapter.Callback {
            override fun onItemClick(
                accName: String,
            ) {
                val intent = Intent(this@LoanAccountListActivity, LoanAccountActivity::class.java)
                intent.putExtra(Keys.PARAM_ACC_NAME, accName)
                // Code 10 refreshes on any result, because the detail screen can change balances
                // even when it is left with back.
                startActivityForResult(intent, 10)
            }
        })
        binding.recyclerView.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // dh is closed only if it was opened.
        if (dh != null) {
            Log.i("On Destroy", " list of loan account")
            dh?.close()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9) {
            // Cancelling the add screen leaves the list as it is.
            if (resultCode == RESULT_OK) {
                init()
                return
            }
        }
        if (requestCode == 10) {
            // Refreshes without checking resultCode, since the detail screen never reports one
            // here.
            init()
            return
        }
    }

}
