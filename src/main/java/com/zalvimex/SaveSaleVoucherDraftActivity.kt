/*
 * Lists the sale-voucher drafts stored in the current database and lets the user edit or delete
 * them one by one, or delete them all when leaving. Draft rows come from the DataHelper and are
 * shown through SaveVoucherDraftAdapter, whose edit and delete callbacks call back into this
 * activity. Every deletion runs inside a non-exclusive SQLite transaction. In online mode it is
 * committed only after the server accepts the delete; otherwise it is committed at once. Returning
 * from any editor screen reopens the DataHelper and reloads the list, so drafts created or changed
 * there show up.
 */
package com.zalvimex

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.adapter.SaveVoucherDraftAdapter
import com.zalvimex.databinding.ActivitySaveSaleVoucherDraftBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.retrofit.online.model.Datas
import com.google.gson.JsonObject

class SaveSaleVoucherDraftActivity : EdgeBaseActivity() {
    lateinit var binding: ActivitySaveSaleVoucherDraftBinding
    /**
     * Created in initialization and created again on every activity result. Methods dereference it
     * with !!, so initialization must run before any of them.
     */
    private var dh: DataHelper? = null
    /**
     * Set to the v_id of the draft most recently opened for editing.
     */
    private var currentVoucherId: String? = null
    @Volatile
    private var bulkDeleteCommitted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        // The saved theme is applied before super.onCreate and before the layout is inflated, so
        // the views are built with it.
        val savedTheme = sharedPref.getInt("theme", R.style.CustomActionBarTheme)
        setTheme(savedTheme)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_save_sale_voucher_draft)
        applyEdgeToEdgeInsets(binding.root)

        initialization()
        NewUserEvent.trackEventForAll(this, "SaveSaleVoucherAsDraftOpen", null)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = getString(R.string.save_sale_voucher_draft)
        actionBar?.elevation = 0f
        BKConstants.changeBackgroundColor(this, binding.btnCreateInvoice)
        // Runs after initialization because it needs the DataHelper.
        getDraftData()

        binding.btnCreateInvoice.setOnClickListener {
            NewUserEvent.trackEventForAll(this, "SaveSaleVoucherAsDraft", "Click", "Create Invoice")
            val intent = Intent(this, EnterVoucher::class.java)
            intent.putExtra("voucher_type", getString(R.string.v_type_sales))
            // Tells EnterVoucher it was opened from the draft screen. onActivityResult reloads the
            // list whatever request or result code comes back.
            intent.putExtra("from_screen_draft_voucher", true)
            startActivityForResult(intent, 0)
        }
    }

    private fun initialization() {
        val preferencesGbl = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The database name saved under globalDatabaseName decides which database the DataHelper
        // opens.
        val databaseName = preferencesGbl.getString("globalDatabaseName", "")
        dh = DataHelper(databaseName!!, this)
    }

    fun getDraftData() {
        val draftDataList = dh!!.draftData
        // A null list and an empty list both lead to the no-data message.
        if (!draftDataList.isNullOrEmpty()) {
            binding.llRecyclerView.visibility = View.VISIBLE
            binding.tvNoDataFound.visibility = View.GONE
            recyclerViewInt(draftDataList)
        } else {
            binding.llRecyclerView.visibility = View.GONE
            binding.tvNoDataFound.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a new layout manager and adapter on each call, so a reload replaces the whole list
     * rather than updating single rows.
     */
    fun recyclerViewInt(list: List<Datas>) {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewDraftVouchers.layoutManager = layoutManager
        val adapter = SaveVoucherDraftAdapter(this, list,
            object : SaveVoucherDraftAdapter.Callback {
                override fun onDeleteClickListener(position: Int, datas: Datas) {
                    DialogUtils.showDialogWithCallback(this@SaveSaleVoucherDraftActivity,
                        getString(R.string.delete_voucher),
                        getString(R.string.confirm_to_delete),
                        getString(R.string.yes),
                        getString(R.string.no),
                        object : DialogUtils.Companion.DialogCallback {
                            override fun yes() {
                                // The draft's v_id is what deleteTrans receives as voucher_no.
                                deleteTrans(datas.v_id.toString())
                            }
                        }
                    )
                }

                override fun onEditClickListener(position: Int, datas: Datas) {
                    currentVoucherId = datas.v_id.toString()
                    val intent =
                        BKConstants.editVoucher(datas.v_id.toString(), this@SaveSaleVoucherDraftActivity, dh)
                    if (intent != null) {
                        intent.putExtra("from_screen_draft_voucher", true)
                        startActivityForResult(intent,2)
                    }
                }

            })
        binding.recyclerViewDraftVouchers.adapter = adapter
    }

    /**
     * A settled voucher is refused with a toast that shows its serial number. In online mode with
     * no connection nothing happens. In every other case the local delete runs inside a
     * transaction.
     */
    internal fun deleteTrans(voucher_no: String) {
        if (dh!!.isVoucherAlreadySettled(voucher_no)) {
            Toast.makeText(
                this,
                (dh!!.getSerialVoucherNo(voucher_no) + ": "
                        + getString(R.string.voucher_cant_edited_already_settled)), Toast.LENGTH_LONG
            ).show()
        } else {
            if (Singleton.isOnline(this) && !BKConstants.isInternetConnected(this)) {
                Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
            } else {
                dh!!.db.beginTransactionNonExclusive()
                try {
                    // The linked bill-receipt ids are read before the voucher is deleted, because
                    // the delete request is built from them afterwards.
                    val vchIdList = dh!!.getVidsFromBillReceipt(voucher_no)
                    dh!!.deleteVoucherFromUI(voucher_no)
                    if (Singleton.isOnline(this)) {
                        val billDataArr = dh!!.getBillDataForDeleteApi(vchIdList)
                        val jsonObject = RequestJson.deleteVoucherJson(this, voucher_no, billDataArr!!)
                        // The transaction stays open until the server answers. On success it is
                        // marked successful and ended, which commits it. On failure it is ended
                        // without the mark, so Android SQLite rolls back the local deletion.
                        BKOnlineApi.deleteVoucherApi(this, "deleteDraftTransaction", jsonObject,
                            object : BKOnlineApi.Companion.ApiCallback {
                                override fun success(apiResponse: Any) {
                                    dh!!.db.setTransactionSuccessful()
                                    dh!!.db.endTransaction()
                                    afterDeleteApiResponse()
                                }

                                override fun failure() {
                                    dh!!.db.endTransaction()
                                }

                            })
                    } else {
                        // When not in online mode there is no server step, so the local deletion
                        // is committed straight away.
                        dh!!.db.setTransactionSuccessful()
                        dh!!.db.endTransaction()
                        afterDeleteApiResponse()
                    }

                } catch (e: Exception) {
                    // Any exception thrown before the commit ends the transaction without marking
                    // it successful. This rolls back the deletion, and the exception message is
                    // shown.
                    dh!!.db.endTransaction()
                    Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Refreshes the draft list, calls updateDropBoxDb and confirms the deletion to the user.
     */
    fun afterDeleteApiResponse() {
            getDraftData()
            dh!!.updateDropBoxDb()
            Toast.makeText(
                this,
                getString(R.string.deleted_successfuly),
                Toast.LENGTH_SHORT
            ).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes the current DataHelper and creates a fresh one before reloading, so the list
        // reflects whatever the editor saved.
        dh?.close()
        initialization()
            getDraftData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // If drafts remain, the user is asked whether to delete them all. "No" keeps them and
        // finishes with RESULT_OK. "Yes" runs the bulk delete, unless online mode has no
        // connection, in which case the screen stays open.
        val dataList = dh!!.draftData
        if (!dataList.isNullOrEmpty()) {
            DialogUtils.showDialogWithCallbackYesNo(
                this,
                getString(R.string.exit),
                getString(R.string.all_draft_will_deleted),
                getString(R.string.yes),
                getString(R.string.no), object : DialogUtils.Companion.DialogCallbackWithYesNo {
                    override fun yes() {
                        if (Singleton.isOnline(this@SaveSaleVoucherDraftActivity)
                            && !BKConstants.isInternetConnected(this@SaveSaleVoucherDraftActivity)) {
                            Toast.makeText(
                                this@SaveSaleVoucherDraftActivity,
                                getString(R.string.connect_internet),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        bulkDeleteOnline(dataList)
                    }

                    override fun No() {
                        setResult(RESULT_OK)
                        finish()
                    }
                })
        } else {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Runs on a worker thread behind a progress dialog. It deletes every unsettled draft locally
     * and builds one JSON object that holds the auth field plus one entry per deleted v_id. For
     * example, with drafts 5 and 7 where 7 is settled, the payload gets an entry keyed "5",
     * vchIdList is ["5"], and draft 7 stays in the database.
     */
    private fun bulkDeleteOnline(vchNumList: List<Datas>) {
        val dialog = DialogUtils.showProgressDialog(this)
        Thread {
            // The transaction is begun on this worker thread. SQLite transactions are bound to the
            // thread that began them, so deleteTransApi must end it on the same thread.
            dh!!.db.beginTransactionNonExclusive()
            val vchIdList = ArrayList<String>()
            val jsonObjectMain = JsonObject()
            jsonObjectMain.addProperty(
                "internal_version",
                BKConstants.encryptPassword(Singleton.getAuthToken(this))
            )
            for (i in vchNumList.indices) {
                if (!dh!!.isVoucherAlreadySettled(vchNumList[i].v_id.toString())) {
                    vchIdList.add(vchNumList[i].v_id.toString())
                    val vidsFromBillReceipt = dh!!.getVidsFromBillReceipt(vchNumList[i].v_id.toString())
                    dh!!.deleteVoucherFromUI(vchNumList[i].v_id.toString())
                    val billDataArr = dh!!.getBillDataForDeleteApi(vidsFromBillReceipt)
                                val jsonObject1 = RequestJson.bulkDeleteVoucherJson(
                        this@SaveSaleVoucherDraftActivity,
                        vchNumList[i].v_id.toString(),
                        billDataArr!!
                    )
                    jsonObjectMain.add(vchNumList[i].v_id.toString(), jsonObject1)
                }
            }
            // Called synchronously on the worker thread, so the commit or rollback happens before
            // the UI is told to finish.
            if (Singleton.isOnline(this)) {
                deleteTransApi(jsonObjectMain, vchIdList)
            } else {
                dh!!.db.setTransactionSuccessful()
                dh!!.db.endTransaction()
                bulkDeleteCommitted = true
            }
            runOnUiThread {
                if (dialog != null && dialog.isShowing) dialog.dismiss()
                // The screen closes with RESULT_OK only when the deletions were committed;
                // otherwise the list is reloaded.
                if (bulkDeleteCommitted) afterDeleteTransResponse() else getDraftData()
            }
        }.start()
    }

    private fun afterDeleteTransResponse() {
        Toast.makeText(
            this@SaveSaleVoucherDraftActivity,
            getString(R.string.deleted_successfuly),
            Toast.LENGTH_SHORT
        ).show()
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Sends the bulk delete as a blocking call. This is why it is only reached from the worker
     * thread. The request and its outcome are then logged, and the transaction opened by
     * bulkDeleteOnline is ended.
     */
    private fun deleteTransApi(jsonObjectMain: JsonObject, vchIdList: ArrayList<String>) {
        try {
            val delByVchNumApiInterface = ApiAdapter().apiClient
            val url = BKConstants.getUrlFromServer(this, "url_bulkdeletevoucher")
            // A URL provided by BKConstants.getUrlFromServer overrides the API client's default
            // endpoint. A null or blank value falls back to the default.
            val call =
                if (!url.isNullOrBlank())
                    delByVchNumApiInterface.getBulkDeleteVoucherResponse(url, jsonObjectMain)
                else
                    delByVchNumApiInterface.getBulkDeleteVoucherResponse(jsonObjectMain)
            val response = call.execute()
            val callUrl = call.request().url.toString()
            val callType = call.request().method
            // A missing body is logged as an empty string.
            val responseBodyStr = response.body()?.toString() ?: ""
            LogFile.writeLog(
                this,
                "TransactionsList :deleteTransApi",
                callUrl,
                callType,
                jsonObjectMain.toString(),
                responseBodyStr,
                response.isSuccessful
            )
            // The local deletions are committed only when the server accepted the bulk delete
            bulkDeleteCommitted = response.isSuccessful && response.body() != null
            if (bulkDeleteCommitted) {
                dh!!.db.setTransactionSuccessful()
            }
            // Ending without the successful mark rolls back every local deletion made in the loop,
            // so rejected requests leave all drafts in place.
            dh!!.db.endTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
            // Network or parsing errors also end the transaction unmarked, so the local deletions
            // are rolled back.
            dh!!.db.endTransaction()
        }
    }

    override fun onDestroy() {
        // Closes the DataHelper that was created last.
        dh?.close()
        super.onDestroy()
    }

}
