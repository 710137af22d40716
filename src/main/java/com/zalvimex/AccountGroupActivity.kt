/*
 * Shows the account groups stored in the company database named in preferences as a searchable
 * list, and hands a tapped group on to a report. The group list is read once in onCreate. For
 * users logged in on the web, it is then cut down to the groups allowed for the account type
 * passed in the extras. The report_name extra decides what a tap does: open the ledger screen,
 * open the group balances screen (both with the date range), or return the group to the caller as
 * a result. initialization() must run before dh is used, and rvAdapter must be set before the
 * search menu filters it.
 */
package com.zalvimex

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.adapter.AccountGroupAdapter
import com.zalvimex.databinding.ActivityAccountGroupBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent

class AccountGroupActivity : EdgeBaseActivity() {

    /**
     * Stays null until initialization() opens a DataHelper on the database named under
     * "globalDatabaseName".
     */
    private var dh: DataHelper? = null
    lateinit var binding:ActivityAccountGroupBinding
    lateinit var rvAdapter:AccountGroupAdapter
    /**
     * These three are copied from the launching intent's extras and stay null when there are none;
     * the dates are forwarded unchanged to the report screens.
     */
    var from_date: String?=null
    var to_date: String?=null
    var report_name: String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The stored theme is applied before setContentView, so the inflated layout picks it up.
        setTheme(preferences.getInt("theme", R.style.CustomActionBarTheme))
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_group)
       val rootView = binding.root
       applyEdgeToEdgeInsets(rootView)
        NewUserEvent.trackEventForAll(this, "accountGroupOpen", null)
        // This must come before the group query below, which dereferences dh with !!.
        initialization()
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.title = getString(R.string.account_group)
        }
        if (supportActionBar != null) {
            supportActionBar!!.elevation = 0f
        }

        val intent = intent
        val extras = intent.extras
        // The account type key used to look up permissions; when extras are absent it stays null,
        // and permission filtering is skipped.
        var acc_4rows: String? = null
        if (extras != null) {
            from_date = extras.getString("from_date")
            to_date = extras.getString("to_date")
            report_name = extras.getString("report_name")
            acc_4rows = extras.getString("acc_type")
        }

        // The list is copied into a mutable list so permission filtering can remove entries in
        // place.
        var account_groups = dh!!.getDistinctAccountGroup().toMutableList()

        // Web-logged-in users only see the account groups they have permission for
        if (BKConstants.isUserBkWebLogined(this) && !BKConstants.isNullOrBlank(acc_4rows)) {
            val permittedAccountGroups = UserPermissions.getAccountPermission(acc_4rows!!)
            // An empty permission list, or one containing "ALL", leaves every group. "NONE"
            // empties the list. Otherwise only listed groups survive; for example, groups [A, B,
            // C] with permissions [B] become [B].
            if (permittedAccountGroups.isNotEmpty() && !permittedAccountGroups.contains("ALL")) {
                if (permittedAccountGroups.contains("NONE")) {
                    account_groups.clear()
                } else {
                    // Removing through the iterator avoids a ConcurrentModificationException that
                    // a for-each removal would throw.
                    val iterator = account_groups.iterator()
                    while (iterator.hasNext()) {
                        if (!permittedAccountGroups.contains(iterator.next())) {
                            iterator.remove()
                        }
                    }
                }
            }
        }

        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewAccountGroup.setHasFixedSize(true)
        binding.recyclerViewAccountGroup.layoutManager = mLayoutManager

        // The adapter gets the already permission-filtered list, so search can only narrow within
        // allowed groups.
        rvAdapter = AccountGroupAdapter(this, account_groups)
        binding.recyclerViewAccountGroup.adapter = rvAdapter

        rvAdapter.setOnClickListener(object : AccountGroupAdapter.OnClickListener{
            override fun onClick(position: Int, model: String) {
                // Kotlin's nullable String.equals returns false for a null report_name. In that
                // case no branch matches, and a tap does nothing.
                if(report_name.equals(getString(R.string.account_statement)+"/"+getString(R.string.ledger))){
                    val intent = Intent(this@AccountGroupActivity,DisplayLedger::class.java)
                    intent.putExtra("from_date",from_date)
                    intent.putExtra("to_date",to_date)
                    intent.putExtra("group_name",model)
                    // The tapped group is sent under both "group_name" and "account_group".
                    intent.putExtra("account_group",model)
                    startActivity(intent)
                }else if(report_name.equals(getString(R.string.account_group_balances))){
                    val intent = Intent(this@AccountGroupActivity,DisplayAccountGroupBalances::class.java)
                    intent.putExtra("from_date",from_date)
                    intent.putExtra("to_date",to_date)
                    intent.putExtra("group_name",model)
                    intent.putExtra("account_group",model)
                    startActivity(intent)
                }else if(report_name.equals(getString(R.string.outstanding_bills))){
                    // In this branch nothing new is opened; the group goes back to the launching
                    // activity with RESULT_OK under "account_group", and this screen closes.
                    val resultIntent = Intent()
                    resultIntent.putExtra("account_group",model)
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            }
        })
    }

    /**
     * This reads the current database name from default preferences and builds the DataHelper that
     * all later queries use.
     */
    private fun initialization(){
        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        var databaseName = preferences.getString("globalDatabaseName", "")

        dh = DataHelper(databaseName!!,this)
    }

    /**
     * The shared help menu is reused with settings and help hidden, so only the search item shows.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.help_menu, menu)
        menu.findItem(R.id.action_settings).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        val myActionMenuItem = menu.findItem(R.id.search)
        myActionMenuItem.isVisible = true
        // The action view is cast as nullable and then forced with !!, so a search item without a
        // SearchView throws here.
        val searchView = MenuItemCompat.getActionView(myActionMenuItem) as SearchView?

        searchView!!.setOnQueryTextListener(object :SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Every text change is passed to the adapter's Filter, so the list narrows as the user
            // types. Submit returns false, leaving default handling.
            override fun onQueryTextChange(newText: String): Boolean {
                rvAdapter.filter.filter(newText)
                return true
            }

        })
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The toolbar Up arrow behaves exactly like the back button.
        return if (id == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)

    }
}
