/*
 * Shows one customer's loyalty point history and current point balance. onCreate opens the
 * database using a name kept in default preferences, then wires the filter button to the
 * adjustment dialog. It then starts a lifecycle coroutine that reads the balance and the point
 * entries on the IO dispatcher and gives the built list to a searchable adapter on the main
 * thread. initialization() must run before init(), because the load reads through dh. Going back
 * returns RESULT_OK with an isRefresh flag taken from canMainPageRefresh.
 */
package com.zalvimex.loyalty

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.account.LoyaltyVId
import com.zalvimex.adapter.LoyaltyDetailsAdapter
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityLoyaltyDetailsBinding
import com.zalvimex.dialogs.AdjustLoyaltyFragment
import com.zalvimex.model.LoyaltyDetailsByCustomer
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class LoyaltyDetailsActivity : AppCompatActivity() {

    var loyaltyDetailsAdapter: LoyaltyDetailsAdapter? = null
    lateinit var binding: ActivityLoyaltyDetailsBinding
    var dh: DataHelper? = null
    var prefs: SharedPreferences? = null
    var accName: String? = null
    /**
     * Balance read by the load coroutine and passed to the adjustment dialog; it stays 0.0 until
     * that read finishes.
     */
    var availablePoint = 0.0
    /**
     * Number of days an entry's points stay valid; 0 turns off expiry marking entirely.
     */
    var expiryDays = 0
    var canMainPageRefresh = false
    val loyaltyList = ArrayList<LoyaltyDetailsByCustomer>()
    /**
     * Kept so onDestroy can wait for a running load before closing the database.
     */
    private var loadJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_loyalty_details)
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.title = getString(R.string.rewards_system_setup)
        ab?.elevation = 0f // Remove shadow or line under the toolbar
        initialization()
        clickListener()
        init()
    }

    fun init() {
        // The formatter is taken on the main thread before the coroutine starts and reused once
        // the balance arrives.
        val getNumberFormat = BKConstants.getNumberFormat(this)
        accName = intent.getStringExtra(Keys.PARAM_ACC_NAME)
        binding.tvLoyaltyName.text = accName

        expiryDays = dh?.getExpiryDays() ?: 0
        // The block only runs while the lifecycle is at least CREATED, and lifecycleScope cancels
        // it when the activity is destroyed.
        loadJob = lifecycleScope.launchWhenCreated {
            binding.progressBar.visibility = View.VISIBLE
            availablePoint = 0.0
            withContext(Dispatchers.IO){
                availablePoint = dh?.getAvailablePoints(accName,expiryDays) ?: 0.0
            }
            binding.tvTotalPoints.text = getNumberFormat.format(availablePoint)

           // Rows are collected into a local list off the main thread, so the adapter only sees
           // the list once the whole cursor has been read.
           val tempLoyaltyList = ArrayList<LoyaltyDetailsByCustomer>()

            withContext(Dispatchers.IO){
                val cursor = dh?.getParyDetailsOfPointsUses(accName)
                // A null or empty cursor leaves the list empty, but the adapter is still set up
                // with it.
                if (cursor!=null && cursor.moveToFirst()){
                    do {
                        val l_v_id = cursor.getInt(cursor.getColumnIndex("l_v_id"))
                        val vId = cursor.getInt(cursor.getColumnIndex("v_id"))
                        val createDate = cursor.getString(cursor.getColumnIndex("create_date"))
                        val aName = cursor.getString(cursor.getColumnIndex("aname"))
                        val increasePoint = cursor.getDouble(cursor.getColumnIndex("increase_point"))
                        val reducePoint = cursor.getDouble(cursor.getColumnIndex("reduce_point"))
                        val vchNo = cursor.getString(cursor.getColumnIndex("vch_no"))
                        val vType = cursor.getString(cursor.getColumnIndex("v_type"))
                        val amount = cursor.getDouble(cursor.getColumnIndex("amount"))
                        // Loyalty-account entries that add no points are not listed
                        if (vId == LoyaltyVId.LOYALTY_ACCOUNT_VID.value && increasePoint == 0.0){
                            // Inside a do-while, continue jumps to the moveToNext() condition, so
                            // a skipped row still advances the cursor.
                            continue
                        }

                        // Points expire once expiryDays have passed since the entry date (yyyy-MM-dd)
                        var isExpired = false
                        if (!createDate.isNullOrBlank() && expiryDays!=0){
                            val dateArray = createDate.split("-")
                            val currentDate = Calendar.getInstance()
                            val expDate = Calendar.getInstance()
                            // Calendar months are zero-based, hence the minus one. The other
                            // fields keep the current time of day. For example, with expiryDays 30
                            // and an entry on the 1st of a 31-day month, expDate lands on the
                            // 31st, and the entry counts as expired from the following day.
                            expDate.set(dateArray[0].toInt(),dateArray[1].toInt()-1,dateArray[2].toInt())
                            expDate.add(Calendar.DATE,expiryDays)
                          isExpired =  currentDate.after(expDate)

                        }

                        // The stored date is converted to its display form for the list row.
                        val dateLabel = dh!!.dateSqliteToNormal(createDate)



                        tempLoyaltyList.add(
                            LoyaltyDetailsByCustomer(
                                l_v_id = l_v_id,
                                v_id = vId,
                                date = dateLabel,
                                aname = aName,
                                increase_point = increasePoint,
                                reduce_point = reducePoint,
                                vch_no = vchNo,
                                v_type = vType,
                                amount = amount,
                                isExpired = isExpired
                            )
                        )
                    }while (cursor.moveToNext())
                }
                // The cursor is closed on the IO thread, after all rows have been copied into
                // model objects.
                cursor?.close()
            }
            // Back on the main thread here, so view changes are allowed.
            binding.progressBar.visibility = View.GONE
            setUpAdapter(tempLoyaltyList)
        }

    }


    fun setUpAdapter(loyaltyList: ArrayList<LoyaltyDetailsByCustomer> ) {

        // "$" is used when the key is absent. An empty symbol only results if prefs was never set.
        val currencySymbol = prefs?.getString("currencySymbolPref", "$") ?: ""
        loyaltyDetailsAdapter =
            LoyaltyDetailsAdapter(
                this,
                currencySymbol,
                loyaltyList,
                object : LoyaltyDetailsAdapter.Callback {
                    override fun onLoyaltyDetailsClickListener(
                        position: Int,
                        loyaltyModel: LoyaltyDetailsByCustomer
                    ) {
                        // Row clicks are only logged.
                        println("position==> $position")
                    }
                })
        binding.loyaltyDetailsRecyclerView.adapter = loyaltyDetailsAdapter

        // Each call replaces the previous listener, so the search always filters the newest
        // adapter.
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Each text change re-filters the adapter's own list through its Filter.
                loyaltyDetailsAdapter?.filter?.filter(newText)
                // Returning false leaves the SearchView's default handling in place.
                return false
            }
        })

    }

    fun clickListener() {


        binding.imgFilter.setOnClickListener {
            openAdjustment()
        }


    }

    private fun initialization() {
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val databaseName = prefs?.getString("globalDatabaseName", "")
        // Opens the database named under globalDatabaseName, which every later query relies on.
        dh = DataHelper(databaseName!!, this)
    }

    fun openAdjustment() {

        // Hands over the balance as currently loaded.
        AdjustLoyaltyFragment.newInstance(accName, availablePoint)
            .show(supportFragmentManager, "dialog")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow goes through onBackPressed, so the result is set on either
                // exit path.
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("isRefresh", canMainPageRefresh)
        // The result is always RESULT_OK, and only the isRefresh flag tells the caller whether to
        // reload.
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The database opened in initialization() is closed once the activity is destroyed and any
        // load still running has finished.
        loadJob?.invokeOnCompletion { dh?.close() } ?: dh?.close()
        super.onDestroy()
    }
}
