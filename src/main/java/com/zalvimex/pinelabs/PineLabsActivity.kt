/*
 * Takes a payment on a Pine Labs terminal for an amount passed in the intent, lets the user lower
 * it, and records the outcome in the bookkeeping database. onCreate reads the amount, account and
 * voucher, and for debtor accounts uses the voucher's outstanding balance instead of the passed
 * amount. onClick picks a payment mode and passes it to the view model with a new billing
 * reference. sendResult turns a successful response into a narration that parseResponseData either
 * appends to a bank voucher or hands to the view model to save as a receipt. A failed UPI payment
 * offers up to two status retries that reuse the same billing reference.
 */
package com.zalvimex.pinelabs

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityPineLabsBinding
import com.zalvimex.databinding.DialogWithEdittextBinding
import com.zalvimex.pinelabs.beans.response.DetailResponse
import com.zalvimex.pinelabs.enums.PaymentModeEnum
import com.zalvimex.pinelabs.helper.PineServiceHelper
import com.zalvimex.pinelabs.utility.UIUtils
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.internal.LinkedTreeMap

class PineLabsActivity : BasePineActivity(), PineLabsListener {

    private lateinit var binding: ActivityPineLabsBinding
    /**
     * Counts failed UPI responses since the last UPI button tap. The first and second failures
     * open the retry dialog; the third shows a toast instead.
     */
    private var upiRetryCount: Int = 0
    private lateinit var viewModel: PineLabsViewModel
    /**
     * payAmt is what gets charged and can be lowered by the change-amount dialog; totalAmount is
     * fixed at the end of onCreate and is the ceiling for any edit.
     */
    var payAmt = 0.0
    var totalAmount = 0.0
    var paymentType = ""
    var accName = ""
    var vchId = ""
    var accType = ""
    var currencySymbol = ""
    private lateinit var pineSH: PineServiceHelper
    /**
     * Set on every tap from the current time in milliseconds, so a retry sends the same reference
     * as the attempt it follows.
     */
    private lateinit var billingRefNo: String
    /**
     * Holds either "UPI" or an empty string; only "UPI" makes a failed response go into the retry
     * handling.
     */
    private var paymentMode = ""
    private lateinit var dh: DataHelper
    private lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so that it applies to the views inflated
        // afterwards.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this as Context).getInt("theme", R.style.CustomActionBarTheme))
        super.onCreate(savedInstanceState)
        setBackButton()
        binding= DataBindingUtil.setContentView(this, R.layout.activity_pine_labs)
        applyEdgeToEdgeInsets(binding.root)
        viewModel= ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(PineLabsViewModel::class.java)
        binding.pineLabsViewModel = viewModel
        // Registers this activity so the view model can report toasts and a created receipt back
        // through the PineLabsListener methods.
        viewModel.pineLabsListener = this
        BKConstants.changeBackgroundColor(this, binding.rlAmt)
        pineSH = PineServiceHelper.getInstance()
        pineSH.connect(this as PineServiceHelper.PineCallBack)
        // Must run before the lines below, which read prefs and dh.
        initializeDatabase()

        payAmt= intent.getDoubleExtra(Keys.PARAM_AMOUNT,0.0)
        accName= intent?.getStringExtra(Keys.PARAM_ACC_NAME)?: ""
        vchId= intent?.getStringExtra(Keys.PARAM_VCH_ID)?: ""
        currencySymbol= prefs.getString("currencySymbolPref","$")!!
        accType = dh.getAccountType(accName)
        // For debtors, the voucher's outstanding balance replaces the intent amount. For example,
        // an intent amount of 500 with 300 outstanding gives payAmt and totalAmount of 300.
        if (accType == getString(R.string.group_debtors))
            payAmt = dh.getOutstandingAmountGivenVchNo(vchId)
        totalAmount = payAmt
        binding.dueAmt = "$currencySymbol $payAmt"
    }

    override fun initializeDatabase() {
        prefs= PreferenceManager.getDefaultSharedPreferences(this as Context)
        dh= DataHelper(prefs.getString("globalDatabaseName","")!!,this as Context)
    }

    override fun onDestroy() {
        super.onDestroy()
        dh.close()
    }

    override fun onClick(view: View) {
        // These two lines run before the when, so every tap, including the edit icon, creates a
        // new reference and clears paymentMode.
        billingRefNo = System.currentTimeMillis().toString()
        paymentMode = ""
        when (view.id) {
            R.id.tvBharatQr -> viewModel.pay(PaymentModeEnum.Bharat_QR, payAmt, pineSH, billingRefNo)
            R.id.tvDrCrPayment -> {
                paymentType = getString(R.string.card)
                viewModel.pay(PaymentModeEnum.Sale, payAmt, pineSH, billingRefNo)
            }
            R.id.tvUpiPayment -> {
                paymentType = getString(R.string.upi)
                upiRetryCount = 0
                paymentMode = "UPI"
                viewModel.pay(PaymentModeEnum.UPI, payAmt, pineSH, billingRefNo)
            }
            R.id.tvWalletPay -> {
                paymentType = getString(R.string.wallet)
                viewModel.pay(PaymentModeEnum.Wallet_Pay, payAmt, pineSH, billingRefNo)
            }
            R.id.ivEditAmt -> {
                changeAmountDialog()
            }
        }
    }

    /**
     * A null response is always treated as an incomplete payment. Otherwise the terminal's message
     * is shown first, whether the payment succeeded or failed.
     */
    override fun sendResult(detailResponse: DetailResponse<*>?) {
        super.sendResult(detailResponse)
        if (detailResponse != null) {
            println("PINELABS RESPONSE : code =" + detailResponse.response.responseCode.toString() + ", message =" + detailResponse.response.responseMsg)
            println("PINELABS RESPONSE DETAILS: " + detailResponse.detail)
            UIUtils.makeToast(this, detailResponse.response.responseMsg)
            if (detailResponse.response.isSuccess) {
                @Suppress("UNCHECKED_CAST")
                val data = detailResponse.detail as LinkedTreeMap<String, Any>
                val invoiceNo = data["InvoiceNumber"]
                val acquirerName = data["AcquirerName"]
                // The card line is added only when the key is present, so a payment without a card
                // number produces narration with no card line.
                val cardNo = if (data.containsKey("CardNumber"))
                    "Card Number : " + data["CardNumber"] + "\n"
                else ""
                val billingRef = data["BillingRefNo"]
                val cardType = data["CardType"]
                val merchantName = data["MerchantName"]
                val merchantAdd = data["MerchantAddress"]
                val narration = "Invoice Number : $invoiceNo \n" +
                        "Billing Ref No : $billingRef \n" +
                        "Acquirer Name : $acquirerName \n" +
                        cardNo +
                        "Card Type : $cardType \n" +
                        "Merchant Name : $merchantName \n" +
                        "Merchant Address : $merchantAdd \n"
                parseResponseData(narration)
            } else {
                // Failures in modes other than UPI end with the message toast shown above.
                if (paymentMode == "UPI") {
                    upiRetryCount++
                    if (upiRetryCount > 2)
                        UIUtils.makeToast(this, "Payment is not completed. Please try again!!")
                    else
                        retryDialog(detailResponse.response.responseMsg!!)
                }
            }
        } else
            UIUtils.makeToast(this, "Payment is not completed. Please try again!!")
    }

    override fun parseResponseData(narration: String) {
        var narration = narration
        val noOfDecimalPlaces = prefs.getString("noOfDecimalPref", "2")
        // The match is exact and case-sensitive against the bank group string.
        val isBankAccType = accType.equals(getString(R.string.group_bank), ignoreCase = false)
        // For a bank account, any existing voucher narration is kept first, followed by a newline
        // and the terminal details. The updated voucher is written and the screen closes without
        // creating a receipt.
        if (isBankAccType) {
            var narration1 = dh.getVoucherColumnDataStringType(vchId, "narration")
            if (narration1 != null && !narration1.equals("")) {
                narration = "$narration1\n$narration"
            }
            dh.updateVoucherColumnData(vchId, "narration", narration)
            finish()
        } else {
            // For other accounts, a receipt model is built with both the charged amount and the
            // original total. The view model saves it using the decimal-places preference, which
            // defaults to "2".
            val model = PineLabsModel()
            model.accName = accName
            model.rcptAmount = payAmt
            model.totalAmt = totalAmount
            model.paymentType = paymentType
            model.groupBank = getString(R.string.group_bank)
            model.narration = narration
            model.vchType = getString(R.string.v_type_receipt)
            model.vchId = vchId
            viewModel.saveReceiptDetails(model, dh, noOfDecimalPlaces!!)
        }
    }

    /**
     * Accepts either literal text or a string resource id; values of any other type are ignored.
     */
    override fun toastMessage(message: Any) {
        if (message is String) {
            toast(this, message.toString())
        } else if (message is Int) {
            val msg: String = getString(message)
            toast(this, msg)
        }
    }

    override fun onReceiptCreated() {
        // Sends a local broadcast with action "TransactionEvent" and event "create_voucher" to
        // receivers in the same app, then closes the screen.
        val brReceiver = Intent("TransactionEvent")
        brReceiver.putExtra("event", "create_voucher")
        LocalBroadcastManager.getInstance(this).sendBroadcast(brReceiver)
        finish()
    }

    /**
     * The positive button gets its listener inside the show listener, so a validation error leaves
     * the dialog open instead of dismissing it.
     */
    private fun changeAmountDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Change Amount")
        val dialogWithEdittextBinding: DialogWithEdittextBinding = DialogWithEdittextBinding.inflate(layoutInflater)
        val view = dialogWithEdittextBinding.root
        dialogWithEdittextBinding.etAmount.setText(this.payAmt.toString())
        builder.setView(view)
        builder.setPositiveButton("Change", null)
        builder.setNegativeButton(android.R.string.cancel, null)
        val dialog = builder.create()
        val activity = this
        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            positiveButton.setOnClickListener {
                val amt = dialogWithEdittextBinding.etAmount.text.toString().trim()
                // Accepted values are from 1 up to totalAmount. For example, with totalAmount 300,
                // an entry of 350 shows the limit error and an entry of 150 becomes the new
                // payAmt.
                if (amt.length == 0)
                    dialogWithEdittextBinding.tilAmount.error = "Amount can't be empty."
                else if ((amt.toDoubleOrNull() ?: 0.0) < 1)
                    dialogWithEdittextBinding.tilAmount.error = "Enter valid amount"
                else if (amt.toDouble() > activity.totalAmount)
                    dialogWithEdittextBinding.tilAmount.error = "Amount can't be more than ${activity.currencySymbol} ${activity.totalAmount}"
                else {
                    // The entered text passes through the view model's getValue and convertToNF
                    // before it is stored, and the due label is then refreshed.
                    activity.payAmt = viewModel.getValue(viewModel.convertToNF(viewModel.getValue(amt)))
                    binding.dueAmt = "${activity.currencySymbol} ${activity.payAmt}"
                    dialog.dismiss()
                }
            }
            negativeButton.setOnClickListener {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * RETRY sends a UPI_RETRY request with the current payAmt and the unchanged billingRefNo.
     * paymentMode stays "UPI", so another failure increments upiRetryCount again.
     */
    private fun retryDialog(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Get Payment Status")
        builder.setMessage(msg)
        val activity = this
        builder.setPositiveButton("RETRY") { dialog, which ->
            viewModel.pay(PaymentModeEnum.UPI_RETRY, activity.payAmt, pineSH, billingRefNo)
            dialog.dismiss()
        }
        builder.setNegativeButton("CANCEL") { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }
}
