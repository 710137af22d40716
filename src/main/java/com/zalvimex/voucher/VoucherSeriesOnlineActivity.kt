/*
 * Shows one prefix and one running number for each voucher type, loads them from the online API
 * when the screen opens, and saves a single type back when its button is pressed. The layout holds
 * a prefix field, a number field, a preview label and a save button for each type. Text watchers
 * tie each prefix and number pair to its label, so the preview updates whether the user types or
 * the server response fills the fields. Saving reads the same fields through getVoucherSeries,
 * which builds a JsonObject that updateVoucherSeriesApi signs and sends. The DataHelper opened at
 * start-up is held for the activity's lifetime and closed in onDestroy.
 */
package com.zalvimex.voucher

import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityVoucherSeriesOnlineBinding
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.retrofit.online.model.VoucherSeriesApiResponse
import com.google.gson.JsonObject

/**
 * Each voucher type is handled the same way in three places: a when branch in fetchRecord, a
 * watcher pair in onTextChangedVoucher, and a button plus a when branch in getVoucherSeries. A new
 * type needs all of these plus the matching layout views.
 */
class VoucherSeriesOnlineActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any other method reads it, so every listener and API callback
     * can use it without a null check.
     */
    lateinit var binding: ActivityVoucherSeriesOnlineBinding
    /**
     * Created in initialization and closed in onDestroy; it stays null if onCreate never reaches
     * initialization.
     */
    private var dh: DataHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView inflates the layout, or the views are built
        // with the manifest theme. The resource id comes from the "theme" preference, with
        // CustomActionBarTheme as the fallback.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this@VoucherSeriesOnlineActivity).getInt("theme", R.style.CustomActionBarTheme))
        binding = DataBindingUtil.setContentView(this, R.layout.activity_voucher_series_online)
        // Exposes the activity to the layout's data-binding variable, so binding expressions in
        // the XML can call its public members.
        binding.activity = this

        // Opens the DataHelper first, before any network or UI wiring.
        initialization()
        val ab: ActionBar? = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.title = getString(R.string.voucher_series)
        ab?.elevation = 0f

        // The watchers must be registered before fetchRecord fills the fields; otherwise the
        // setText calls in the success callback would not update the preview labels.
        onTextChangedVoucher()

        // The request is asynchronous, so onCreate goes on to wire the buttons while the fields
        // are still empty.
        fetchRecord()

        // The buttons are live before the fetch returns, so a quick tap can send whatever the
        // fields hold at that moment.
        clickListeners()
    }

    /**
     * Loads the current series for the company and copies each returned prefix and number into the
     * fields for its voucher type. On failure the activity closes, so the screen is never left
     * showing empty series.
     */
    private fun fetchRecord() {
        // The connectivity check runs only when Singleton.isOnline reports true. When it is false,
        // the request below is still made without checking.
        if(Singleton.isOnline(this@VoucherSeriesOnlineActivity)) {
            if (!BKConstants.isInternetConnected(this@VoucherSeriesOnlineActivity)) {
                Toast.makeText(this@VoucherSeriesOnlineActivity, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
                finish()
                return
            }
        }

        val companyKey = Singleton.getCompanyKey(this@VoucherSeriesOnlineActivity)
        // The request body is built from the company key, so the response holds that company's
        // series only.
        val voucherSeriesRequest = RequestJson.getVoucherSeriesRequest(this@VoucherSeriesOnlineActivity, companyKey)

        // The "fetchRecord" string is passed to the API helper as a label for this call; the
        // callback gets the parsed response.
        BKOnlineApi.getVoucherSeriesApi(this@VoucherSeriesOnlineActivity, "fetchRecord", voucherSeriesRequest, object: BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
                // The cast throws ClassCastException if the helper hands back any other response
                // type. Only VoucherSeriesApiResponse is expected here.
                apiResponse as VoucherSeriesApiResponse
                // The data is applied in order. If two documents share a v_type, the later one
                // overwrites the fields. Types that match no branch are skipped.
                for (document in apiResponse.data) {
                    // v_type is compared with localized string resources, so the server values
                    // must equal the resource text for the current locale. Each setText here fires
                    // the text watchers: setting the prefix first shows no preview while the
                    // number field is still empty, and setting the number then shows it.
                    when(document.v_type) {
                        getString(R.string.v_type_sales) -> {
                            binding.etSalesPrefix.setText(document.invoiceSr)
                            binding.etSalesNumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.v_type_receipt) -> {
                            binding.etReceiptPrefix.setText(document.invoiceSr)
                            binding.etReceiptNumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.v_type_sr) -> {
                            binding.etSRPrefix.setText(document.invoiceSr)
                            binding.etSRNumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.v_type_purchase) -> {
                            binding.etPurchasePrefix.setText(document.invoiceSr)
                            binding.etPurchaseNumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.v_type_payment) -> {
                            binding.etPaymentPrefix.setText(document.invoiceSr)
                            binding.etPaymentNumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.v_type_pr) -> {
                            binding.etPRPrefix.setText(document.invoiceSr)
                            binding.etPRNumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.sales_order) -> {
                            binding.etEstimatePrefix.setText(document.invoiceSr)
                            binding.etEstimateNumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.purchase_order2) -> {
                            binding.etPOPrefix.setText(document.invoiceSr)
                            binding.etPONumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.stock_adjustment) -> {
                            binding.etStockAdjustmentPrefix.setText(document.invoiceSr)
                            binding.etStockAdjustmentNumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.stock_journal) -> {
                            binding.etStockJournalPrefix.setText(document.invoiceSr)
                            binding.etStockJournalNumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.manufacturing) -> {
                            binding.etManufacturingPrefix.setText(document.invoiceSr)
                            binding.etManufacturingNumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.v_type_contra) -> {
                            binding.etContraPrefix.setText(document.invoiceSr)
                            binding.etContraNumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.v_type_journal) -> {
                            binding.etJournalPrefix.setText(document.invoiceSr)
                            binding.etJournalNumber.setText(document.invoiceSrNo.toString())
                        }
                        getString(R.string.delivery_challan) -> {
                            binding.etDeliveryChallanPrefix.setText(document.invoiceSr)
                            binding.etDeliveryChallanNumber.setText(document.invoiceSrNo.toString())
                        }
                    }
                }
            }

            // Any failure closes the screen instead of showing a partly filled form.
            override fun failure() {
                finish()
            }

        })

    }

    /**
     * Adds two watchers per voucher type, one on the prefix and one on the number. Each passes the
     * changed text plus the current text of the other field, so the preview always reflects both.
     * Calling this twice would add duplicate watchers, because addTextChangedListener does not
     * replace earlier ones.
     */
    private fun onTextChangedVoucher() {
        // Here "it" is the new prefix, and the number is read from its field at the moment of the
        // change.
        binding.etSalesPrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etSalesNumber.text.toString(), binding.tvSalesNextSequenceNumber)
        }
        binding.etSalesNumber.onTextChanged {
            setNextSequenceNumber(binding.etSalesPrefix.text.toString(), it, binding.tvSalesNextSequenceNumber)
        }

        binding.etReceiptPrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etReceiptNumber.text.toString(), binding.tvReceiptNextSequenceNumber)
        }
        binding.etReceiptNumber.onTextChanged {
            setNextSequenceNumber(binding.etReceiptPrefix.text.toString(), it, binding.tvReceiptNextSequenceNumber)
        }

        binding.etSRPrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etSRNumber.text.toString(), binding.tvSRNextSequenceNumber)
        }
        binding.etSRNumber.onTextChanged {
            setNextSequenceNumber(binding.etSRPrefix.text.toString(), it, binding.tvSRNextSequenceNumber)
        }

        binding.etPurchasePrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etPurchaseNumber.text.toString(), binding.tvPurchaseNextSequenceNumber)
        }
        binding.etPurchaseNumber.onTextChanged {
            setNextSequenceNumber(binding.etPurchasePrefix.text.toString(), it, binding.tvPurchaseNextSequenceNumber)
        }

        binding.etPaymentPrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etPaymentNumber.text.toString(), binding.tvPaymentNextSequenceNumber)
        }
        binding.etPaymentNumber.onTextChanged {
            setNextSequenceNumber(binding.etPaymentPrefix.text.toString(), it, binding.tvPaymentNextSequenceNumber)
        }
        binding.etPRPrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etPRNumber.text.toString(), binding.tvPRNextSequenceNumber)
        }
        binding.etPRNumber.onTextChanged {
            setNextSequenceNumber(binding.etPRPrefix.text.toString(), it, binding.tvPRNextSequenceNumber)
        }
        binding.etEstimatePrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etEstimateNumber.text.toString(), binding.tvEstimateNextSequenceNumber)
        }
        binding.etEstimateNumber.onTextChanged {
            setNextSequenceNumber(binding.etEstimatePrefix.text.toString(), it, binding.tvEstimateNextSequenceNumber)
        }
        binding.etPOPrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etPONumber.text.toString(), binding.tvPONextSequenceNumber)
        }
        binding.etPONumber.onTextChanged {
            setNextSequenceNumber(binding.etPOPrefix.text.toString(), it, binding.tvPONextSequenceNumber)
        }
        binding.etStockAdjustmentPrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etStockAdjustmentNumber.text.toString(), binding.tvStockAdjustmentNextSequenceNumber)
        }
        binding.etStockAdjustmentNumber.onTextChanged {
            setNextSequenceNumber(binding.etStockAdjustmentPrefix.text.toString(), it, binding.tvStockAdjustmentNextSequenceNumber)
        }
        binding.etStockJournalPrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etStockJournalNumber.text.toString(), binding.tvStockJournalNextSequenceNumber)
        }
        binding.etStockJournalNumber.onTextChanged {
            setNextSequenceNumber(binding.etStockJournalPrefix.text.toString(), it, binding.tvStockJournalNextSequenceNumber)
        }
        binding.etManufacturingPrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etManufacturingNumber.text.toString(), binding.tvManufacturingNextSequenceNumber)
        }
        binding.etManufacturingNumber.onTextChanged {
            setNextSequenceNumber(binding.etManufacturingPrefix.text.toString(), it, binding.tvManufacturingNextSequenceNumber)
        }
        binding.etContraPrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etContraNumber.text.toString(), binding.tvContraNextSequenceNumber)
        }
        binding.etContraNumber.onTextChanged {
            setNextSequenceNumber(binding.etContraPrefix.text.toString(), it, binding.tvContraNextSequenceNumber)
        }

        binding.etJournalPrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etJournalNumber.text.toString(), binding.tvJournalNextSequenceNumber)
        }
        binding.etJournalNumber.onTextChanged {
            setNextSequenceNumber(binding.etJournalPrefix.text.toString(), it, binding.tvJournalNextSequenceNumber)
        }

        binding.etDeliveryChallanPrefix.onTextChanged {
            setNextSequenceNumber(it, binding.etDeliveryChallanNumber.text.toString(), binding.tvDeliveryChallanNextSequenceNumber)
        }
        binding.etDeliveryChallanNumber.onTextChanged {
            setNextSequenceNumber(binding.etDeliveryChallanPrefix.text.toString(), it, binding.tvDeliveryChallanNextSequenceNumber)
        }
    }

    /**
     * Despite its parameter name, the callback runs from TextWatcher.onTextChanged, during the
     * edit, with the full new text. The before and after hooks do nothing.
     */
    fun EditText.onTextChanged(afterTextChanged: (String) -> Unit) {
        this.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // s is the whole current content, not just the inserted part, so the callback always
            // gets the complete field value.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                afterTextChanged(s.toString())
            }

        })
    }

    /**
     * Shows "Your next sequence will be" followed by the prefix and the stored number plus one, or
     * hides the label when that cannot be worked out. For example, prefix "INV-" and number "41"
     * give "Your next sequence will be INV-42".
     */
    private fun setNextSequenceNumber(name: String, number: String, tvNextSequenceNumber: TextView) {
        // Blank or whitespace-only numbers hide the label. A number with spaces around it, such as
        // " 5", is not blank but fails toLong and is hidden by the catch branch.
        if(number.isNotBlank()) {
            try {
                // toLong accepts an optional sign, so "-3" gives -2. "9223372036854775807" parses,
                // and adding 1 wraps to -9223372036854775808 with no exception. Text past the Long
                // range, or with letters such as "12a", throws NumberFormatException.
                val allInOne: Long = number.toLong() + 1
                tvNextSequenceNumber.text = "Your next sequence will be $name$allInOne"
                tvNextSequenceNumber.visibility = View.VISIBLE
            } catch (e: Exception) {
                // Any parse failure hides the label instead of showing a stale preview.
                tvNextSequenceNumber.visibility = View.GONE
            }
        }
        else
            tvNextSequenceNumber.visibility = View.GONE
    }

    /**
     * Opens the DataHelper for the database named in shared preferences.
     */
    private fun initialization() {
        // The "" default means getString returns a non-null value when the key is absent, which is
        // what lets the !! assertion pass. An empty name is then passed on to DataHelper as is.
        val globalDatabaseName = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("globalDatabaseName", "")!!
        dh = DataHelper(globalDatabaseName, this@VoucherSeriesOnlineActivity)
    }

    /**
     * Closes the DataHelper before the superclass teardown. The null check covers a destroy that
     * happens before initialization ran.
     */
    override fun onDestroy() {
        if (dh != null)
            dh!!.close()
        super.onDestroy()
    }

    /**
     * Only the action-bar up arrow is handled here; all other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                // The up arrow behaves like the system back button, so it returns to the previous
                // screen instead of rebuilding a parent activity. Returning true marks the event
                // as consumed.
                this.onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Each button sends only its own voucher type, built from the current contents of its two
     * fields. Other rows are not sent.
     */
    private fun clickListeners() {
        binding.btnSales.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.v_type_sales))
            updateVoucherSeriesApi(json, getString(R.string.v_type_sales))
        }

        binding.btnReceipt.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.v_type_receipt))
            updateVoucherSeriesApi(json, getString(R.string.v_type_receipt))
        }

        binding.btnSR.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.v_type_sr))
            updateVoucherSeriesApi(json, getString(R.string.v_type_sr))
        }

        binding.btnPurchase.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.v_type_purchase))
            updateVoucherSeriesApi(json, getString(R.string.v_type_purchase))
        }

        binding.btnPayment.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.v_type_payment))
            updateVoucherSeriesApi(json, getString(R.string.v_type_payment))
        }

        binding.btnPR.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.v_type_pr))
            updateVoucherSeriesApi(json, getString(R.string.v_type_pr))
        }

        binding.btnEstimate.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.sales_order))
            updateVoucherSeriesApi(json, getString(R.string.sales_order))
        }

        // Unlike the other buttons, this one uses the literal "PO" both to pick the branch in
        // getVoucherSeries and as the type shown in the success toast.
        binding.btnPO.setOnClickListener {
            val json = getVoucherSeries("PO")
            updateVoucherSeriesApi(json, "PO")
        }

        binding.btnStockAdjustment.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.stock_adjustment))
            updateVoucherSeriesApi(json, getString(R.string.stock_adjustment))
        }

        binding.btnStockJournal.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.stock_journal))
            updateVoucherSeriesApi(json, getString(R.string.stock_journal))
        }

        binding.btnManufacturing.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.manufacturing))
            updateVoucherSeriesApi(json, getString(R.string.manufacturing))
        }

        binding.btnContra.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.v_type_contra))
            updateVoucherSeriesApi(json, getString(R.string.v_type_contra))
        }

        binding.btnJournal.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.v_type_journal))
            updateVoucherSeriesApi(json, getString(R.string.v_type_journal))
        }

        binding.btnDeliveryChallan.setOnClickListener {
            val json = getVoucherSeries(getString(R.string.delivery_challan))
            updateVoucherSeriesApi(json, getString(R.string.delivery_challan))
        }
    }

    /**
     * Adds the encrypted auth token to the body and posts one voucher series. Unlike fetchRecord,
     * a connectivity problem keeps the screen open, so the user can retry.
     */
    private fun updateVoucherSeriesApi(jsonObject: JsonObject, vType: String) {
        // As in fetchRecord, the internet check applies only when Singleton.isOnline is true.
        if(Singleton.isOnline(this@VoucherSeriesOnlineActivity)) {
            if (!BKConstants.isInternetConnected(this@VoucherSeriesOnlineActivity)) {
                Toast.makeText(this@VoucherSeriesOnlineActivity, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
                return
            }
        }

        // The property holds the auth token passed through BKConstants.encryptPassword. It is
        // added to the caller's JsonObject, so the object passed in is changed.
        jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(this@VoucherSeriesOnlineActivity)))
        // The label passed to the helper names the button's voucher type, so each save call can be
        // told apart from the others.
        BKOnlineApi.updateSingleVoucherSeriesApi(this@VoucherSeriesOnlineActivity, "saveButtonClicked - $vType", jsonObject, object: BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
                Toast.makeText(this@VoucherSeriesOnlineActivity, getString(R.string.vch_series_update_success, vType), Toast.LENGTH_SHORT).show()
            }

            // Nothing happens on failure: the fields keep what the user typed, and no message is
            // shown here.
            override fun failure() {

            }
        })
    }

    /**
     * Turns field text into a decimal string for the request, using "0" when the text is not a
     * whole number that fits in a Long. For example, "0042" gives "42", while "", "12a" and " 7"
     * all give "0".
     */
    fun getLongFromString(number: String): String {
        var allInOne: Long = 0
        // allInOne keeps its starting 0 unless the whole parse succeeds, so a failed parse never
        // leaves a partial value.
        try {
            allInOne = number.toLong()
        } catch (e: Exception) {
            // not a number: keep 0
        }
        // The result is a String, so col_sr_no goes into the JSON as a string property, not as a
        // JSON number.
        return allInOne.toString()
    }

    /**
     * Builds the save body for one voucher type: company_key, col_sr_no (the parsed number field),
     * series (the raw prefix, not trimmed) and v_type. The return value is a new object on every
     * call.
     */
    private fun getVoucherSeries(vType: String): JsonObject {
        val jsonObject = JsonObject()
        // company_key is added before the type check, so it is present even when no branch
        // matches.
        jsonObject.addProperty("company_key", Singleton.getCompanyKey(this@VoucherSeriesOnlineActivity))
        // The first branch whose value equals vType wins. If vType matches none, only company_key
        // is returned and the request goes out without series data.
        when {
            vType.equals(getString(R.string.v_type_sales)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etSalesNumber.text.toString()))
                jsonObject.addProperty("series", binding.etSalesPrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.v_type_sales))
            }
            vType.equals(getString(R.string.v_type_receipt)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etReceiptNumber.text.toString()))
                jsonObject.addProperty("series", binding.etReceiptPrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.v_type_receipt))
            }
            vType.equals(getString(R.string.v_type_sr)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etSRNumber.text.toString()))
                jsonObject.addProperty("series", binding.etSRPrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.v_type_sr))
            }
            vType.equals(getString(R.string.v_type_purchase)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etPurchaseNumber.text.toString()))
                jsonObject.addProperty("series", binding.etPurchasePrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.v_type_purchase))
            }
            vType.equals(getString(R.string.v_type_payment)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etPaymentNumber.text.toString()))
                jsonObject.addProperty("series", binding.etPaymentPrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.v_type_payment))
            }
            vType.equals(getString(R.string.v_type_pr)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etPRNumber.text.toString()))
                jsonObject.addProperty("series", binding.etPRPrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.v_type_pr))
            }
            vType.equals(getString(R.string.sales_order)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etEstimateNumber.text.toString()))
                jsonObject.addProperty("series", binding.etEstimatePrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.sales_order))
            }
            // This branch matches the literal "PO", not a string resource. It must stay in step
            // with the value sent by btnPO's click listener.
            vType.equals("PO") -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etPONumber.text.toString()))
                jsonObject.addProperty("series", binding.etPOPrefix.text.toString())
                jsonObject.addProperty("v_type", "PO")
            }
            vType.equals(getString(R.string.stock_adjustment)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etStockAdjustmentNumber.text.toString()))
                jsonObject.addProperty("series", binding.etStockAdjustmentPrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.stock_adjustment))
            }
            vType.equals(getString(R.string.stock_journal)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etStockJournalNumber.text.toString()))
                jsonObject.addProperty("series", binding.etStockJournalPrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.stock_journal))
            }
            vType.equals(getString(R.string.manufacturing)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etManufacturingNumber.text.toString()))
                jsonObject.addProperty("series", binding.etManufacturingPrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.manufacturing))
            }
            vType.equals(getString(R.string.v_type_contra)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etContraNumber.text.toString()))
                jsonObject.addProperty("series", binding.etContraPrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.v_type_contra))
            }
            vType.equals(getString(R.string.v_type_journal)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etJournalNumber.text.toString()))
                jsonObject.addProperty("series", binding.etJournalPrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.v_type_journal))
            }

            vType.equals(getString(R.string.delivery_challan)) -> {
                jsonObject.addProperty("col_sr_no", getLongFromString(binding.etDeliveryChallanNumber.text.toString()))
                jsonObject.addProperty("series", binding.etDeliveryChallanPrefix.text.toString())
                jsonObject.addProperty("v_type", getString(R.string.delivery_challan))
            }
        }
        // The caller adds the internal_version property to this object before sending it.
        return jsonObject
    }
}
