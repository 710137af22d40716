/*
 * Lists vouchers that carry an online payment reference, checks open payment links against a
 * remote status call, and turns the rows the user picks into receipt vouchers. The prefix of the
 * reference drives the flow: rows start as "BK_", a PAID link status adds "PAY_" in front, and
 * creating a receipt adds "TRF_" in front. fetchPaymentVoucher fills paymentStatusArrayList from
 * DataHelper, and the status check, the adapter and receipt creation all share that list. Receipts
 * find their rows by adapter position in that list. Every database step goes through dh, so
 * initializeDatabase must run before any load.
 */
package com.zalvimex.upipayments.onlinepaymentstatus

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.adapter.OnlinePaymentAdapter
import com.zalvimex.databinding.ActivityOnlinePaymentStatusBinding
import com.zalvimex.databinding.DialogFilterPaymentBinding
import com.zalvimex.model.PaymentDetails
import com.zalvimex.simpleinvoiceview.toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen that implements OnlinePaymentStatusListener, so the view model and adapter can call back
 * into loading, progress and toast handling.
 */
class OnlinePaymentStatusActivity : AppCompatActivity(), OnlinePaymentStatusListener {
    private lateinit var binding: ActivityOnlinePaymentStatusBinding
    /**
     * Rebuilt on every fetch; adapter positions index into whichever list was loaded last.
     */
    var paymentStatusArrayList: ArrayList<PaymentStatusModel>? = null
    var dh: DataHelper? = null
    var viewModel: OnlinePaymentStatusViewModel? = null
    var onlinePaymentAdapter: OnlinePaymentAdapter? = null
    var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is read and applied before super.onCreate so the views inflated next use it.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val themeId = sharedPreferences.getInt(
            "theme", R.style.CustomActionBarTheme
        )
        setTheme(themeId)
        super.onCreate(savedInstanceState)
        setUpActionbar()
        binding = DataBindingUtil.setContentView(this@OnlinePaymentStatusActivity, R.layout.activity_online_payment_status)
        viewModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(OnlinePaymentStatusViewModel::class.java)
        // The layout binds to both the view model and this activity, so both must be set before
        // any bound click fires.
        binding.viewModel = viewModel!!
        binding.activity = this@OnlinePaymentStatusActivity

        initializeDatabase()
        // The first load uses no filter and runs the remote status check.
        fetchPaymentVoucher("", true)

    }

    fun initializeDatabase() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // DataHelper opens the database whose name is stored in the default preferences.
        val dbName = sharedPreferences.getString("globalDatabaseName", "")
        dh = DataHelper(dbName, this@OnlinePaymentStatusActivity)
    }

    override fun onDestroy() {
        dh?.close()
        super.onDestroy()
    }

    /**
     * Loads the vouchers that getPaymentVouchers returns for filterString, wraps each row in a
     * PaymentStatusModel, and then decides what to show. The filter dialog passes a reference
     * prefix such as "BK_" or "PAY_" here, or an empty string for all rows.
     */
    override fun fetchPaymentVoucher(filterString: String, isCheckPaymentViaApi: Boolean) {
        paymentStatusArrayList = ArrayList<PaymentStatusModel>()
        val c = dh!!.getPaymentVouchers(filterString)
        if (c.moveToFirst()) {
            do {
                val vId = c.getString(c.getColumnIndex("v_id"))
                val particular = c.getString(c.getColumnIndex("debit"))
                val date = c.getString(c.getColumnIndex("date"))
                val vchNo = c.getString(c.getColumnIndex("vch_no"))
                val vchAmt = c.getDouble(c.getColumnIndex("vchAmount"))
                val payRef = c.getString(c.getColumnIndex("payment_reference"))
                val paymentlink = c.getString(c.getColumnIndex("payment_link"))
                if (paymentStatusArrayList != null) {

                    paymentStatusArrayList!!.add(
                        PaymentStatusModel(
                            vId, dh!!.dateSqliteToNormal(date), vchNo, particular,
                            vchAmt, payRef, paymentlink
                        )
                    )
                }

                val uistring = "ONLINE PAYMENT API : PAYMENT ID : $payRef"
                println(uistring)
            } while (c.moveToNext())
        }
        c.close()
        // Hides the empty view first, so a load that finds rows does not leave an earlier "no
        // records" message showing.
        binding.emptyView.rootView.visibility = View.GONE
        // No rows shows the empty view, with an empty adapter behind it. Rows with the check
        // requested show the loader, and the adapter is set once the check finishes. Otherwise the
        // adapter is set at once, so filter choices never trigger network calls.
        if (paymentStatusArrayList != null && paymentStatusArrayList!!.size == 0) {
            setAdapter()
            setupEmptyView()
        } else if (isCheckPaymentViaApi) {
            showProgress()
            checkPaymentViaApi()
        } else {
            setAdapter()
        }
    }

    fun setupEmptyView() {
        binding.emptyView.tvAddNew.text = getString(R.string.no_records_found)
        binding.emptyView.btAddNew.visibility = View.GONE
        binding.emptyView.rootView.visibility = View.VISIBLE
    }

    /**
     * Runs the status lookups on the IO dispatcher, then returns to the lifecycle scope to hide
     * the loader, sync the database and rebind the list. The work is tied to the activity's
     * lifecycle.
     */
    override fun checkPaymentViaApi() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                paymentStatusArrayList!!.forEach {
                    // Only references starting with "BK_" (case-insensitive) are checked, so rows
                    // already marked PAY_ or TRF_ are skipped.
                    if (it.orderId!!.startsWith("BK_", true)) {
                        val response = viewModel?.getPaymentStatusApi(it)

                        if (response != null) {
                            if (response.has("link_status")) {
                                val linkStatus = response.get("link_status").asString
                                if (linkStatus.equals("PAID", ignoreCase = true)) {
                                    // For example "BK_42" with link_status "paid" becomes
                                    // "PAY_BK_42". Any other status, or a missing field or
                                    // response, leaves the row unchanged.
                                    it.orderId = "PAY_" + it.orderId
                                    // This persists the new reference without starting
                                    // another pass over the list.
                                    dh?.updateVoucherColumnData(it.vId, "payment_reference", it.orderId)
                                }
                            }
                        }
                    }
                }
            }
            hideProgress()
            dh?.updateDropBoxDb()
            setAdapter()
        }
    }

    fun setAdapter() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this@OnlinePaymentStatusActivity)
        onlinePaymentAdapter = OnlinePaymentAdapter(this@OnlinePaymentStatusActivity, paymentStatusArrayList!!)
        binding.recyclerView.adapter = onlinePaymentAdapter
    }

    /**
     * Saves the model's current orderId to the voucher and then checks the whole loaded list
     * again.
     */
    override fun updateVoucherPaymentReference(paymentStatusModel: PaymentStatusModel) {
        dh?.updateVoucherColumnData(paymentStatusModel.vId, "payment_reference", paymentStatusModel.orderId)
        checkPaymentViaApi()
    }

    /**
     * Creates one receipt for each checked row, but only when the list has been bound. The
     * configured bank account must exist first. The account check stops only on a false result, so
     * it is skipped when dh is null.
     */
    fun createReceipt() {
        val onlineAdapter = onlinePaymentAdapter
        if (onlineAdapter != null) {
            val bankAccount = Singleton.getSharedPreferences(this).getString("cash_free_bank_acc_selected_pref", getString(R.string.bank))
            if (dh?.accountExists(bankAccount) == false) {
                toast("$bankAccount not exist.")
                return
            }
            // checkedReceipt holds positions in paymentStatusArrayList, not voucher ids.
            val arrayList = onlineAdapter.checkedReceipt
            arrayList.indices.forEach {
                val p = arrayList[it]
                generateReceiptForCustomer(paymentStatusArrayList!![p])
            }
            // After any receipt is created, the database is synced, the checks are cleared and the
            // list is redrawn so the new TRF_ references show. An empty selection only shows a
            // toast.
            if (arrayList.size > 0) {
                val msg = getString(R.string.receipt_created)
                showToastMessage(msg)
                dh?.updateDropBoxDb()
                onlineAdapter.clearCheckedItem()
                onlineAdapter.notifyDataSetChanged()
            } else {
                val msg = getString(R.string.voucher_not_selected)
                toast(msg)
            }
        }
    }

    override fun setUpActionbar() {
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = getString(R.string.online_payment_status)
        actionBar?.elevation = 0f
    }

    /**
     * The filter and create-receipt controls are hidden while the check runs, so neither can start
     * from a list that is still changing.
     */
    override fun showProgress() {
        binding.rlLoader.visibility = View.VISIBLE
        binding.tvFilterPayment.visibility = View.INVISIBLE
        binding.btnCreateReceipt.visibility = View.INVISIBLE
    }

    override fun hideProgress() {
        binding.rlLoader.visibility = View.GONE
        binding.tvFilterPayment.visibility = View.VISIBLE
        binding.btnCreateReceipt.visibility = View.VISIBLE
    }

    /**
     * Takes either text or a string resource id. Any other type shows nothing.
     */
    override fun showToastMessage(message: Any) {
        if (message is String) {
            this@OnlinePaymentStatusActivity.toast(message.toString())
        } else if (message is Int) {
            this@OnlinePaymentStatusActivity.toast(getString(message))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each option sets the filter label and reloads by prefix: "" for all rows, "BK_" for issued
     * links, "PAY_" for paid links and "TRF_" for rows that have a receipt. None of them run the
     * remote check.
     */
    fun selectDateDialog() {
        val bottomSheetBinding = DialogFilterPaymentBinding.inflate(layoutInflater)
        val mBottomSheetDialog = BottomSheetDialog(this)
        mBottomSheetDialog.setContentView(bottomSheetBinding.root)
        mBottomSheetDialog.show()
        bottomSheetBinding.tvAll.setOnClickListener {
            mBottomSheetDialog.dismiss()
            binding.tvFilterPayment.text = getString(R.string.all)
            fetchPaymentVoucher("", false)
        }

        bottomSheetBinding.tvPaymentLinkedIssued.setOnClickListener {
            mBottomSheetDialog.dismiss()
            binding.tvFilterPayment.text = getString(R.string.payment_link_issued)
            fetchPaymentVoucher("BK_", false)
        }
        bottomSheetBinding.tvPaymentReceived.setOnClickListener {
            mBottomSheetDialog.dismiss()
            binding.tvFilterPayment.text = getString(R.string.payment_received)
            fetchPaymentVoucher("PAY_", false)
        }

        bottomSheetBinding.tvReceiptCreated.setOnClickListener {
            mBottomSheetDialog.dismiss()
            binding.tvFilterPayment.text = getString(R.string.receipt_created)
            fetchPaymentVoucher("TRF_", false)
        }
    }

    /**
     * Writes a receipt voucher for one paid row inside a database transaction. It credits the
     * configured bank account from the party, sets the amount off against the source voucher and
     * marks the row with the "TRF_" prefix.
     */
    fun generateReceiptForCustomer(paymentStatusModel: PaymentStatusModel) {
        val partyName = paymentStatusModel.particulars!!
        val bankAccount = Singleton.getSharedPreferences(this).getString("cash_free_bank_acc_selected_pref", getString(R.string.bank))
        // All the steps below commit together. An exception skips setTransactionSuccessful, so
        // endTransaction rolls back the receipt, the set-off and the reference change.
        dh?.db?.beginTransactionNonExclusive()
        try {
            val vch_id = paymentStatusModel.vId!!.toInt()

            var maxSerialVchNo: String? = null
            // The next receipt number is the highest receipt serial. When none is found, it comes
            // from getNextSerialVchNo on the receipt prefix followed by "0".
            maxSerialVchNo = dh?.getMaxSerialVchNoGivenVchType(getString(R.string.v_type_receipt), 0)
            if (maxSerialVchNo.isNullOrBlank()) {
                if (dh != null) {
                    maxSerialVchNo = dh?.getNextSerialVchNo(dh?.getVoucherPrefix(getString(R.string.v_type_receipt), 0) + "0")
                }
            }

            // Copies the GST invoice mode from the source voucher, or keeps -1 when that voucher
            // is not found.
            var gstIndiaInvoiceMode = -1
            val c = dh?.getVoucherDetails(vch_id.toString())
            if (c != null && c.moveToFirst()) {
                gstIndiaInvoiceMode = c.getInt(c.getColumnIndex("gstIndiaInvoice_type"))
            }
            c?.close()
            val vchDate = BKConstants.getUnixEpochTimeStamp()
            val l = dh?.insert_voucher(
                bankAccount, partyName, paymentStatusModel.vchAmt!!.toDouble(), dh?.current_date(), "", getString(R.string.v_type_receipt),
                maxSerialVchNo, -1, "", "", "", "", "", 0,
                gstIndiaInvoiceMode, "", "", 0, "", "", "", 0.0,
                0.0, vchDate, "", "", "", 0.0, 0.0,
                PaymentDetails(null, null, null, "Online Received Payment"),
                null, null, null, 0, "",
                Singleton.getSharedPreferences(this)?.getString("userNamePref", null), 0.0, 0.0, 0.0, 0.0, null, null
            )
            // The remaining steps run only when the insert reports a positive row id.
            if (l != null && l > 0) {
                // setting off payment against last invoice
                val voucherId = dh!!.getMaxVoucherId().toLong()
                if (voucherId != -1L) {
                    val pendingPaymentVIdList = ArrayList<String>()
                    // The set-off uses one voucher and one amount: the source voucher id paired
                    // with this row's full amount, as parallel single-entry lists.
                    pendingPaymentVIdList.add(vch_id.toString())
                    val vAmts = ArrayList<String>()
                    vAmts.add(paymentStatusModel.vchAmt!!.toString())
                    dh?.setOffPaymentAgainstUnpaidPurchaseOrSale(pendingPaymentVIdList, vAmts, voucherId.toInt(), null)
                    dh?.insertIntoAllVouchersTable(voucherId.toString(), true, 0.0, false, false)
                }
                // For example "PAY_BK_42" becomes "TRF_PAY_BK_42". It is saved to the source
                // voucher so the "TRF_" filter finds it.
                paymentStatusModel.orderId = "TRF_" + paymentStatusModel.orderId
                dh?.updateVoucherColumnData(paymentStatusModel.vId, "payment_reference", paymentStatusModel.orderId)
            }
            dh?.db?.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            dh?.db?.endTransaction()
        }
    }
}
