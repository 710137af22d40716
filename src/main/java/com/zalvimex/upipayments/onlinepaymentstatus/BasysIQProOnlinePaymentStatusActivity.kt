/*
 * Lists vouchers that carry an online payment reference, checks the unpaid ones against the Basys
 * payment API, and turns selected paid ones into receipt vouchers. onCreate opens the database and
 * calls fetchPaymentVoucher, which fills paymentStatusArrayList from a cursor and then either
 * builds the adapter or first runs checkPaymentViaApi. That check adds the "PAY_" prefix to paid
 * order references, both in memory and in the database. createReport reads the adapter's checked
 * positions as indexes into the same list and calls generateReceiptForCustomer, which inserts a
 * receipt and adds the "TRF_" prefix inside one transaction.
 */
package com.zalvimex.upipayments.onlinepaymentstatus

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.adapter.OnlinePaymentAdapter
import com.zalvimex.databinding.ActivityBasysiqproOnlinePaymentStatusBinding
import com.zalvimex.databinding.DialogFilterPaymentBinding
import com.zalvimex.model.PaymentDetails
import com.zalvimex.retrofit.online.ApiAdapterBasys
import com.zalvimex.simpleinvoiceview.toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BasysIQProOnlinePaymentStatusActivity : AppCompatActivity() {
    lateinit var binding: ActivityBasysiqproOnlinePaymentStatusBinding
    var dh: DataHelper? = null
    var index: Int = 0
    /**
     * The list is replaced on every fetch, and setAdapter hands this same instance to the adapter.
     * This keeps the adapter's checked positions aligned with the indexes createReport uses.
     */
    var paymentStatusArrayList: ArrayList<PaymentStatusModel>? = null
    var onlinePaymentAdapter: OnlinePaymentAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is read and applied before super.onCreate so that the views inflated
        // afterwards pick it up.
        val theme = PreferenceManager.getDefaultSharedPreferences(this)
            .getInt("theme", R.style.CustomActionBarTheme)
        setTheme(theme)
        super.onCreate(savedInstanceState)
        setUpActionbar()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_basysiqpro_online_payment_status)
        // This assigns the activity to the layout's data-binding variable so the layout's bindings
        // can reach it.
        binding.activity = this
        initializeDatabase()
        // The first load uses an empty filter and runs the API status check; filter changes made
        // later skip that check.
        fetchPaymentVoucher("", true)
    }

    fun initializeDatabase() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The database name comes from preferences and falls back to an empty string.
        val databaseName = sharedPreferences.getString("globalDatabaseName", "")
        dh = DataHelper(databaseName, this)
    }

    override fun onDestroy() {
        dh?.close()
        super.onDestroy()
    }

    /**
     * filterString goes straight to getPaymentVouchers. The filter dialog passes "", "BK_", "PAY_"
     * or "TRF_". The second flag decides whether the rows are rechecked online before they are
     * shown.
     */
    fun fetchPaymentVoucher(filterString: String, isCheckPaymentViaApi: Boolean) {
        paymentStatusArrayList = ArrayList()

        val cursorSaleOrPurchaseVouchers = dh!!.getPaymentVouchers(filterString)
        if (cursorSaleOrPurchaseVouchers.moveToFirst()) {
            do {
                val vId = cursorSaleOrPurchaseVouchers.getString(cursorSaleOrPurchaseVouchers.getColumnIndex("v_id"))
                val vchName = cursorSaleOrPurchaseVouchers.getString(cursorSaleOrPurchaseVouchers.getColumnIndex("debit"))
                val date = cursorSaleOrPurchaseVouchers.getString(cursorSaleOrPurchaseVouchers.getColumnIndex("date"))
                val vchNo = cursorSaleOrPurchaseVouchers.getString(cursorSaleOrPurchaseVouchers.getColumnIndex("vch_no"))
                val vchAmount = cursorSaleOrPurchaseVouchers.getDouble(cursorSaleOrPurchaseVouchers.getColumnIndex("vchAmount"))
                val orderId = cursorSaleOrPurchaseVouchers.getString(cursorSaleOrPurchaseVouchers.getColumnIndex("payment_reference"))
                val paymentLinkId = cursorSaleOrPurchaseVouchers.getString(cursorSaleOrPurchaseVouchers.getColumnIndex("payment_link"))

                // The date is converted from the SQLite storage format by dateSqliteToNormal
                // before it is shown.
                paymentStatusArrayList?.add(PaymentStatusModel(vId, dh!!.dateSqliteToNormal(date), vchNo, vchName, vchAmount, orderId, paymentLinkId))
            } while (cursorSaleOrPurchaseVouchers.moveToNext())
        }
        cursorSaleOrPurchaseVouchers.close()
        // The empty view is hidden first and shown again only by setupEmptyView, so a reload that
        // finds rows clears a previous empty state.
        binding.emptyView.rootView.visibility = View.GONE

        if (paymentStatusArrayList?.size == 0) {
            // The adapter is still set for an empty list so the recycler drops rows left from an
            // earlier filter.
            setAdapter()
            setupEmptyView()
        } else {
            if (isCheckPaymentViaApi) {
                // On the API path the adapter is not set here. checkPaymentViaApi sets it once
                // every voucher has been checked.
                showProgress()
                checkPaymentViaApi()
            } else {
                setAdapter()
            }
        }
    }

    fun setupEmptyView() {
        binding.emptyView.tvAddNew.text = getString(R.string.no_records_found)
        binding.emptyView.btAddNew.visibility = View.GONE
        binding.emptyView.rootView.visibility = View.VISIBLE
    }

    private fun checkPaymentViaApi() {
        // The coroutine runs on the main thread in lifecycleScope and is cancelled if the activity
        // is destroyed.
        lifecycleScope.launch {
            val pref = Singleton.getSharedPreferences(this@BasysIQProOnlinePaymentStatusActivity)
            val apiKey = pref.getString("basys_api_key_pref", "") ?: ""
            val apiAdapter = ApiAdapterBasys().getApiClient(apiKey)
            // The blocking call.execute requests run one after another on the IO dispatcher. Only
            // the list elements and the database are touched there, not the views.
            withContext(Dispatchers.IO) {
                for (paymentStatusModel in paymentStatusArrayList!!) {
                    // Vouchers already marked paid or already receipted are skipped, so repeat
                    // loads don't query them again. orderId must be non-null here because this
                    // check sits outside the try.
                    if (paymentStatusModel.orderId!!.startsWith("PAY_")
                        || paymentStatusModel.orderId!!.startsWith("TRF_")
                    ) {
                        continue
                    }
                    // The status is looked up by the payment link id, not by the order reference.
                    val call = apiAdapter.getBasysPaymentStatus(paymentStatusModel.paymentLinkId!!)
                    try {
                        val response = call.execute()
                        if (response.isSuccessful) {
                            val body = response.body()
                            if (body != null) {
                                // A voucher counts as paid only when the top-level "status" is
                                // "success" and "data.status" is "paid". Any other response leaves
                                // it unchanged.
                                val status = body["status"].asString
                                if (status == "success") {
                                    val data = body["data"].asJsonObject
                                    val paymentStatus = data["status"].asString
                                    if (paymentStatus == "paid") {
                                        // For example, an orderId of "X1" becomes "PAY_X1" and is
                                        // written to payment_reference. Later loads then skip it,
                                        // and the "PAY_" filter passes that prefix.
                                        paymentStatusModel.orderId = "PAY_" + paymentStatusModel.orderId
                                        updateVoucherPaymentReference(paymentStatusModel)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Each voucher's failure is caught on its own, so one bad response or
                        // network error does not stop the remaining checks.
                        e.printStackTrace()
                    }
                }
            }
            // Once withContext returns, execution is back on the main thread, so the view updates
            // below are allowed.
            hideProgress()
            dh?.updateDropBoxDb()
            setAdapter()
        }
    }

    fun setAdapter() {
        val mLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = mLayoutManager
        // A new adapter is built on every call, so any selection made before a reload is
        // discarded.
        onlinePaymentAdapter = OnlinePaymentAdapter(this, paymentStatusArrayList!!)
        binding.recyclerView.adapter = onlinePaymentAdapter
    }

    fun updateVoucherPaymentReference(paymentStatusModel: PaymentStatusModel) {
        if (dh != null) {
            dh!!.updateVoucherColumnData(paymentStatusModel.vId, "payment_reference", paymentStatusModel.orderId)
        }
    }

    /**
     * apply makes the adapter the receiver, so checkedReceipt, clearCheckedItem and
     * notifyDataSetChanged are adapter members. The activity is reached through the labelled this.
     */
    fun createReport() {
        onlinePaymentAdapter?.apply {
            val bankAccount =
                Singleton.getSharedPreferences(this@BasysIQProOnlinePaymentStatusActivity)
                    .getString("basys_bank_acc_selected_pref", getString(R.string.bank))

            if (dh != null) {
                if (!dh!!.accountExists(bankAccount)) {
                    toast(this@BasysIQProOnlinePaymentStatusActivity, "$bankAccount not exist.")
                    // This return leaves createReport itself, because apply's lambda is inlined,
                    // so no receipts are generated.
                    return
                }
            }

            val checked = checkedReceipt

            // Each checked value is a row index. For example, checked positions [0, 2] create
            // receipts for the first and third vouchers in the list.
            for (value in checked) {
                generateReceiptForCustomer(paymentStatusArrayList!![value])
            }

            // The success message depends only on whether anything was selected, not on whether
            // each receipt insert succeeded.
            if (checked.size > 0) {
                showToastMessage(getString(R.string.receipt_created))
                dh?.updateDropBoxDb()
                clearCheckedItem()
                notifyDataSetChanged()
            } else {
                toast(this@BasysIQProOnlinePaymentStatusActivity, getString(R.string.voucher_not_selected))
            }
        }
    }

    fun setUpActionbar() {
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        actionBar?.title = getString(R.string.online_payment_status)
        actionBar?.elevation = 0.0f // Remove shadow.
    }

    fun showProgress() {
        binding.rlLoader.visibility = View.VISIBLE
        binding.tvFilterPayment.visibility = View.INVISIBLE
        binding.btnCreateReceipt.visibility = View.INVISIBLE
    }

    fun hideProgress() {
        binding.rlLoader.visibility = View.GONE
        binding.tvFilterPayment.visibility = View.VISIBLE
        binding.btnCreateReceipt.visibility = View.VISIBLE
    }

    /**
     * The method takes either text or a string resource id. A value of any other type shows
     * nothing.
     */
    fun showToastMessage(message: Any) {
        if (message is String) {
            toast(this, message.toString())
        } else if (message is Int) {
            toast(this, getString(message))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun selectDateDialog() {
        // The local binding shadows the activity field, so the click handlers below use
        // this.binding to update the activity's own label.
        val binding = DialogFilterPaymentBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(binding.root)
        dialog.show()

        // Every option closes the sheet, relabels the filter and reloads without the API check.
        binding.tvAll.setOnClickListener {
            dialog.dismiss()
            this.binding.tvFilterPayment.text = getString(R.string.all)
            fetchPaymentVoucher("", false)
        }

        binding.tvPaymentLinkedIssued.setOnClickListener {
            dialog.dismiss()
            this.binding.tvFilterPayment.text = getString(R.string.payment_link_issued)
            fetchPaymentVoucher("BK_", false)
        }

        binding.tvPaymentReceived.setOnClickListener {
            dialog.dismiss()
            this.binding.tvFilterPayment.text = getString(R.string.payment_received)
            fetchPaymentVoucher("PAY_", false)
        }

        binding.tvReceiptCreated.setOnClickListener {
            dialog.dismiss()
            this.binding.tvFilterPayment.text = getString(R.string.receipt_created)
            fetchPaymentVoucher("TRF_", false)
        }
    }

    /**
     * The receipt is built from the preferred bank account, the voucher's particulars as ledger,
     * and its amount. It is then set off against the original voucher, and the order reference is
     * marked with "TRF_".
     */
    private fun generateReceiptForCustomer(paymentStatusModel: PaymentStatusModel) {
        val ledgerName = paymentStatusModel.particulars!!
        val bankAccount =
            Singleton.getSharedPreferences(this)
                .getString("basys_bank_acc_selected_pref", getString(R.string.bank))

        val vchType = getString(R.string.v_type_receipt)
        // Everything from the insert to the reference update is committed together. Any exception
        // skips setTransactionSuccessful, so endTransaction rolls the whole thing back.
        dh?.db?.beginTransactionNonExclusive()
        try {
            try {
                val vId = paymentStatusModel.vId!!.toInt()
                // When there is no receipt number yet, one is seeded from the voucher prefix plus
                // "0". For example, prefix "RC" gives "RC0", which goes to getNextSerialVchNo.
                var vchNo: String? = dh?.getMaxSerialVchNoGivenVchType(getString(R.string.v_type_receipt), 0)
                if (vchNo.isNullOrBlank()) {
                    val initial = dh?.getVoucherPrefix(vchType, 0) + "0"
                    vchNo = dh?.getNextSerialVchNo(initial)
                }
                // The receipt takes the source voucher's GST invoice type, or -1 when
                // getVoucherDetails returns no row.
                var gstInvoiceType = -1
                val cursor = dh?.getVoucherDetails(vId.toString())
                if (cursor != null && cursor.moveToFirst()) {
                    gstInvoiceType = cursor.getInt(cursor.getColumnIndex("gstIndiaInvoice_type"))
                }
                cursor?.close()
                val epochTime = BKConstants.getUnixEpochTimeStamp()

                val receipt = dh?.insert_voucher(
                    bankAccount,
                    ledgerName,
                    paymentStatusModel.vchAmt!!,
                    dh!!.current_date(),
                    "",
                    vchType,
                    vchNo,
                    -1,
                    "",
                    "",
                    "",
                    "",
                    "",
                    0,
                    gstInvoiceType,
                    "",
                    "",
                    0,
                    "",
                    "",
                    "",
                    0.0,
                    0.0,
                    epochTime,
                    "",
                    "",
                    "",
                    0.0,
                    0.0,
                    PaymentDetails(null, null, null, "Online Received Payment"),
                    null,
                    null,
                    null,
                    0,
                    "",
                    Singleton.getSharedPreferences(this)?.getString("userNamePref", null),
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    null,
                    null,
                )

                // A positive value from insert_voucher is taken as success. Otherwise the order
                // reference is left unchanged.
                if (receipt != null && receipt > 0) {
                    // getMaxVoucherId is read inside the same transaction and is taken as the id
                    // of the receipt just inserted. A result of -1 skips the set-off but still
                    // marks the reference.
                    val vchCode = dh!!.getMaxVoucherId()
                    if (vchCode != -1) {
                        val releatedTagsBillTagAmtList: ArrayList<String?> = ArrayList<String?>()
                        val releatedTagsAmountList: ArrayList<String?> = ArrayList<String?>()
                        // The paired single-element lists settle the original voucher, keyed by
                        // its vId, for its full amount.
                        releatedTagsBillTagAmtList.add(vId.toString())
                        releatedTagsAmountList.add(paymentStatusModel.vchAmt.toString())
                        dh?.setOffPaymentAgainstUnpaidPurchaseOrSale(
                            releatedTagsBillTagAmtList,
                            releatedTagsAmountList,
                            vchCode,
                            null
                        )
                        dh?.insertIntoAllVouchersTable(vchCode.toString(), true, 0.0, false, false)
                    }
                    // For example, "PAY_X1" becomes "TRF_PAY_X1", which removes it from the API
                    // check and matches the receipt-created filter's prefix.
                    paymentStatusModel.orderId = "TRF_" + paymentStatusModel.orderId
                    dh?.updateVoucherColumnData(paymentStatusModel.vId, "payment_reference", paymentStatusModel.orderId)
                }
                dh?.db?.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // endTransaction is in finally so the transaction is always closed, whether it
            // committed or failed.
            dh?.db?.endTransaction()
        }
    }
}
