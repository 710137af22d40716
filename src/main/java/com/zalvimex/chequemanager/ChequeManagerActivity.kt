/*
 * Shows the cheques stored in the local database, split into inward and outward by a radio group
 * and narrowed by a status spinner, and saves the status changes made in the list. The radio group
 * and spinner set isInwardCheque and filterType, and each change reloads the adapter through
 * displayCheques. The save menu item goes through syncCompanyOnSave. In online mode it first
 * closes the database, runs a company sync and builds a new view model before calling saveButton;
 * otherwise saveButton runs at once. saveButton writes each changed cheque to the database and, in
 * online mode, posts the rebuilt voucher through insertVoucherApi.
 */
package com.zalvimex.chequemanager

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zalvimex.BKConstants
import com.zalvimex.JsonExportImport
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.account.DataHelperViewModel
import com.zalvimex.adapter.ChequeDetailsAdapter
import com.zalvimex.databinding.ActivityChequeManagerBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.ChequeDetailsModel
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.sync.SyncCompanyData
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

class ChequeManagerActivity : AppCompatActivity() {
    private var binding: ActivityChequeManagerBinding? = null

    private var chequeDetailsAdapter: ChequeDetailsAdapter? = null

    internal var viewModel: DataHelperViewModel? = null

    /**
     * True lists inward cheques and false lists outward ones; displayCheques passes it to
     * getChequeStatus.
     */
    private var isInwardCheque = true

    /**
     * Status label taken from R.array.cheque_status_filter; it starts as the cheque_all string and
     * is passed unchanged to getChequeStatus.
     */
    private var filterType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        val context = this

        //To change theme
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it; CustomActionBarTheme is used when no theme is stored.
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme))

        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_cheque_manager)

        // The factory's create makes a new instance on every call, which syncCompanyOnSave relies
        // on to get a fresh helper after closing the database.
        viewModel = ViewModelProvider.AndroidViewModelFactory
            .getInstance(application).create(DataHelperViewModel::class.java)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            elevation = 0f
            title = getString(R.string.cheque_manager)
        }

        // Initialize click listeners
        init()

        filterType = getString(R.string.cheque_all)

        chequeDetailsAdapter = ChequeDetailsAdapter(context, object : ChequeDetailsAdapter.Callback {
            override fun onItemClickListener(position: Int, chequeDetailsModel: ChequeDetailsModel?) {
                // No action on item click
            }
        })
        binding?.recyclerView?.adapter = chequeDetailsAdapter

        val statusFilterArray = resources.getStringArray(R.array.cheque_status_filter)
        // A Spinner reports its initial selection once laid out, so this listener also does the
        // first load of the list.
        binding?.spinnerStatusFilter?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, spPosition: Int, id: Long) {
                filterType = statusFilterArray[spPosition]
                displayCheques()
            }
        }
    }

    fun init() {
        binding?.apply {
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                val radioButton = findViewById<RadioButton>(checkedId)
                // Both branches reload the list: checking the inward button sets the flag true,
                // and checking the outward button sets it false.
                if (checkedId == radioInward.id) {
                    isInwardCheque = radioButton.isChecked
                    displayCheques()
                } else if (checkedId == radioOutward.id) {
                    isInwardCheque = !radioButton.isChecked
                    displayCheques()
                }
            }
        }
    }

    fun displayCheques() {
        val chequeList = viewModel?.getChequeStatus(isInwardCheque, filterType)
        chequeDetailsAdapter?.addList(chequeList!!)
        // The message is hidden first and shown again only for an empty result, so an earlier
        // empty state does not linger.
        binding?.tvChequeNotFound?.visibility = View.GONE
        if (chequeList.isNullOrEmpty()) {
            binding?.tvChequeNotFound?.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.unbind()
        // Closes the database helper held by the view model once the screen is destroyed.
        viewModel?.dhClose()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()

            R.id.save -> {
                syncCompanyOnSave()
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        return true
    }

    fun syncCompanyOnSave() {
        val context: Context = this

        if (Singleton.isOnline(context)) {
            // Online mode needs a connection because the save posts vouchers to the server;
            // without one nothing is saved.
            if (!BKConstants.isInternetConnected(context)) {
                Toast.makeText(context, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
                return
            }

            //Close DB
            if (viewModel?.dataHelperInstance != null) {
                // The database is closed and the helper cleared before syncing, and a new view
                // model is created after the sync so saveButton works on a newly opened helper.
                val db = viewModel?.dataHelperInstance?.db
                if (db != null && db.isOpen) {
                    viewModel?.dhClose()
                    viewModel?.dhNull()
                }
            }

            val progressDialog = DialogUtils.showProgressDialog(
                context, getString(R.string.please_Wait)
            )

            SyncCompanyData.sync(context, false, false, object : SyncCompanyData.Callback {
                override fun syncComplete(syncStatus: Boolean, isAuthorized: Boolean) {
                    if (isFinishing) {
                        return
                    }

                    if (isAuthorized) {
                        // Saving waits one second on the main thread; both the callback and the
                        // delayed block return early if the activity is finishing, so no dialog or
                        // save touches a closing screen.
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (isFinishing) {
                                return@postDelayed
                            }

                            if (progressDialog != null && progressDialog.isShowing) {
                                progressDialog.dismiss()
                            }

                            //Get View Model instance
                            viewModel = ViewModelProvider.AndroidViewModelFactory
                                .getInstance(application).create(DataHelperViewModel::class.java)

                            saveButton()
                        }, 1_000)
                    } else {
                        // When the sync is not authorized, only the dialog is dismissed and
                        // nothing is saved.
                        if (progressDialog != null && progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                    }
                }
            })
        } else {
            saveButton()
        }
    }

    private fun saveButton() {
        val activity = this
        // Database and network work runs on Dispatchers.IO, while dialog, toast and list updates
        // stay on the main thread.
        lifecycleScope.launchWhenCreated {
            val list = chequeDetailsAdapter?.getChequeList()
            val progressDialog = DialogUtils.showProgressDialog(activity)
            var isDataChanged = false

            withContext(Dispatchers.IO) {
                // Example: a cheque whose cheque_status equals the cheque_new string and whose
                // temp_cheque_status equals cheque_bounced passes both checks and is updated. A
                // cheque in any other status, or whose temp status matches its stored one, is
                // skipped.
                list?.forEach {
                    //Only New or Deposited cheques whose status was changed
                    if (BKConstants.equalIgnoreCase(it.cheque_status, getString(R.string.cheque_new))
                        || BKConstants.equalIgnoreCase(it.cheque_status, getString(R.string.cheque_deposited))
                    ) {
                        if (!BKConstants.equalIgnoreCase(it.cheque_status, it.temp_cheque_status)) {
                            //Update PortCode in Non-Synced DB
                            if (Singleton.isOnline(activity)) {
                                // Port codes are collected before the deletes and handed to
                                // getbillsArray to build the list of removed bills.
                                val portCodeList = viewModel?.dataHelperInstance?.getVidFromBillReceiptPayment(it.v_id.toString())
                                viewModel?.dataHelperInstance?.apply {
                                    beginTransaction(db)
                                }
                                // The first transaction removes the voucher's tax, consolidated
                                // and voucher rows and collects the affected bills. The second
                                // records the new status and is marked successful only when the
                                // server accepts the voucher.
                                viewModel?.dataHelperInstance?.deleteFromVoucherTaxTable(it.v_id.toString())
                                viewModel?.dataHelperInstance?.deleteFromConsolidatedVoucherTable(it.v_id.toString())
                                viewModel?.dataHelperInstance?.delete_voucher(it.v_id.toString(), false, false)
                                val deletedBills = viewModel?.dataHelperInstance?.getbillsArray(it.v_id.toString(), portCodeList)
                                viewModel?.dataHelperInstance?.apply {
                                    endTransaction(db)
                                }

                                viewModel?.dataHelperInstance?.apply {
                                    beginTransaction(db)
                                }
                                viewModel?.updateVoucherPortCode(it.v_id, it.temp_cheque_status!!)
                                // A bounced cheque also has its bill receipt and payment details
                                // removed.
                                if (it.temp_cheque_status == getString(R.string.cheque_bounced)) {
                                    viewModel?.dataHelperInstance?.removeBillReceiptPaymentDetails(it.v_id.toString())
                                }
                                val exp = JsonExportImport(activity)
                                val jsonObject = BKConstants.getJsonObjectForApi(
                                    activity, exp.createVoucherJson(
                                        viewModel?.dataHelperInstance,
                                        it.v_id.toString(), null, null
                                    )
                                )
                                // The payload carries the collected bills under delete and an
                                // empty delivery_challan array alongside the rebuilt voucher.
                                jsonObject.add("delete", deletedBills)
                                jsonObject.add("delivery_challan", JsonArray())
                                // Blocks this IO thread on the network call. On success the
                                // transaction is marked successful before it ends; on failure it
                                // ends without that mark and isDataChanged is left as it was.
                                val insertSuccess = insertVoucherApi(jsonObject, it.v_id.toString())
                                if (insertSuccess) {
                                    viewModel?.dataHelperInstance?.setTransactionSuccessful(viewModel?.dataHelperInstance?.db)
                                    viewModel?.dataHelperInstance?.endTransaction(viewModel?.dataHelperInstance?.db)

                                    isDataChanged = true
                                } else {
                                    viewModel?.dataHelperInstance?.endTransaction(viewModel?.dataHelperInstance?.db)
                                }
                            } else {
                                //Update InVoiceVoucher Table
                                viewModel?.updateVoucherPortCode(it.v_id, it.temp_cheque_status!!)
                                // Offline, the status change is written locally only, with no
                                // transaction or server call, and it always counts as a change.
                                if (it.temp_cheque_status == getString(R.string.cheque_bounced)) {
                                    viewModel?.dataHelperInstance?.removeBillReceiptPaymentDetails(it.v_id.toString())
                                }

                                isDataChanged = true
                            }
                        }
                    }
                }
            }

            // The dialog is dismissed only while the activity is not finishing.
            if (!isFinishing && progressDialog != null && progressDialog.isShowing) {
                progressDialog.dismiss()
            }

            // This follow-up runs once per save, not once per cheque, and only when at least one
            // cheque was written; the list is then reloaded from the database.
            if (isDataChanged) {
                //Track the save event
                NewUserEvent.trackEventForAll(activity, "chequeManagerSaveClick", null)

                viewModel?.updateDropBoxDb()
                activity.toast(getString(R.string.cheque_updated))
                displayCheques()
            }
        }
    }

    internal fun insertVoucherApi(jsonApi: JsonObject?, v_id: String) : Boolean {
        val voucherResponse: Call<JsonObject>

        val api = ApiAdapter().apiClient

        val url = BKConstants.getUrlFromServer(this, "url_voucher")

        // A non-blank url_voucher value from the server settings replaces the default endpoint.
        voucherResponse = if (url != null && !url.isBlank()) {
            api.getCreateVoucherResponse(url, jsonApi)
        } else {
            api.getCreateVoucherResponse(jsonApi)
        }
        try {
            // execute is synchronous, so this must run off the main thread, as saveButton does
            // inside Dispatchers.IO.
            val response = voucherResponse.execute()
            response.body()?.let { jsonObject ->
                if (!jsonObject.get("error").asBoolean) {
                    // A missing or non-boolean error field, a missing v_id or vch_no, or a network
                    // failure ends in the catch block and returns false.
                    val voucherID = jsonObject["v_id"].asInt
                    val voucherNo = jsonObject["vch_no"].asString

                    // All three updates are keyed by the local v_id passed in; the server's
                    // voucher number and id are written as values and carried into related tables.
                    viewModel?.dataHelperInstance?.updateVoucherColumnData(v_id, "vch_no", voucherNo)
                    viewModel?.dataHelperInstance?.updateVoucherColumnData(v_id, "v_id", voucherID)
                    viewModel?.dataHelperInstance?.updateWithVoucherServerIdInTable(v_id, voucherID)
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached for a null body, an error response or any caught exception.
        return false
    }
}
