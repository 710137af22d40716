/*
 * Lets the user set a new series prefix and starting serial number for each of thirteen voucher
 * types, then sends them all in one request to the close-financial-year API. onCreate applies the
 * saved theme, binds the layout and opens a DataHelper. It then registers text watchers and only
 * after that fills in the defaults, so every "next sequence" label is populated from the start.
 * Choosing Save turns the current field contents into JSON through getRequestJson and posts it
 * through BKOnlineApi. A success response shows a toast and closes the screen. The DataHelper
 * lives from initialization until onDestroy.
 */
package com.zalvimex.preference_settings

import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityCloseFinancialYearBinding
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CloseFinancialYearActivity : AppCompatActivity() {

    /**
     * Opened in initialization and closed in onDestroy; no other method in this class reads it.
     */
    private var dh: DataHelper? = null
    /**
     * Assigned in onCreate before any other method touches it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityCloseFinancialYearBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme id stored under "theme" falls back to CustomActionBarTheme. It must be applied
        // before setContentView so the inflated views pick it up.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val theme = sharedPreferences.getInt(
            "theme",
            R.style.CustomActionBarTheme
        )
        setTheme(theme)

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_close_financial_year
        )

        initialization()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.close_fin_year)
        supportActionBar?.elevation = 0f

        // Watchers are registered before setRecord so that setRecord's setText calls fire them and
        // fill the preview labels; swapping these two calls would leave the labels unset until the
        // user types.
        onTextChangedVoucher()
        setRecord()
    }

    /**
     * Within each pair the prefix is set first, while the number field is still blank, so that
     * watcher hides the label. Setting the number to "0" then shows it. For a company "Green Leaf"
     * the sales label becomes "Your next sequence will be GL/INV/yy-yy'/1", where yy is the
     * current two-digit year and yy' the next.
     */
    private fun setRecord() {
        binding.etSalesPrefix.setText(getFormatedPrefix("INV"))
        binding.etSalesNumber.setText("0")
        binding.etReceiptPrefix.setText(getFormatedPrefix("RCV"))
        binding.etReceiptNumber.setText("0")
        binding.etSRPrefix.setText(getFormatedPrefix("SLR"))
        binding.etSRNumber.setText("0")
        binding.etPurchasePrefix.setText(getFormatedPrefix("PUR"))
        binding.etPurchaseNumber.setText("0")
        binding.etPaymentPrefix.setText(getFormatedPrefix("PAY"))
        binding.etPaymentNumber.setText("0")
        binding.etPRPrefix.setText(getFormatedPrefix("PRR"))
        binding.etPRNumber.setText("0")
        binding.etEstimatePrefix.setText(getFormatedPrefix("EST"))
        binding.etEstimateNumber.setText("0")
        binding.etPOPrefix.setText(getFormatedPrefix("PO"))
        binding.etPONumber.setText("0")
        binding.etStockAdjustmentPrefix.setText(getFormatedPrefix("ADJ"))
        binding.etStockAdjustmentNumber.setText("0")
        binding.etStockJournalPrefix.setText(getFormatedPrefix("STK"))
        binding.etStockJournalNumber.setText("0")
        binding.etManufacturingPrefix.setText(getFormatedPrefix("MFG"))
        binding.etManufacturingNumber.setText("0")
        binding.etContraPrefix.setText(getFormatedPrefix("CON"))
        binding.etContraNumber.setText("0")
        binding.etJournalPrefix.setText(getFormatedPrefix("JRN"))
        binding.etJournalNumber.setText("0")
    }

    /**
     * Each prefix/number pair shares one label. Whichever side changes, the label is rebuilt from
     * the current text of both fields, so the two handlers in a pair always pass the same
     * arguments in the same order.
     */
    private fun onTextChangedVoucher() {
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
    }

    // Builds a prefix from the company initials, voucher type and the current/next two-digit year
    private fun getFormatedPrefix(vType: String): String {
        // The "yy" pattern gives two digits, so moving the calendar ahead one year wraps 99 to 00
        // and yields "99-00". The company name is forced non-null with !!, and first() throws on
        // an empty name.
        val sdf = SimpleDateFormat("yy", Locale.getDefault())
        val currentYear = sdf.format(Calendar.getInstance().time)
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 1)
        val nextYear = sdf.format(calendar.time)
        val companyName = Singleton.getOpenCompanyPreferences(this).getCompanyName()!!
        // The name is split on single spaces. Only the first two tokens count: "Green Leaf Stores"
        // gives "GL" and "Zenith" gives "Z". A leading or doubled space produces an empty token,
        // and first() on that token throws NoSuchElementException.
        val name = companyName.split(" ")
        val company = if (name.count() > 1) {
            "${name[0].first()}${name[1].first()}"
        } else {
            companyName.first().toString()
        }
        // Initials are upper-cased here, so "green leaf" still gives "GL/PUR/yy-yy'/". The
        // trailing slash lets the serial number be appended directly.
        return company.uppercase(Locale.getDefault()) + "/" + vType + "/" + currentYear + "-" + nextYear + "/"
    }

    /**
     * The number is parsed as a Long and the label shows the prefix immediately followed by that
     * value plus one: "GL/PO/yy-yy'/" with "41" gives "...41" → "GL/PO/yy-yy'/42", and "-5" gives
     * "-4". Blank text hides the label, and so does text that is non-numeric or outside the Long
     * range. The largest Long still parses, but adding one wraps it to Long.MIN_VALUE.
     */
    private fun setNextSequenceNumber(name: String, number: String, tvNextSequenceNumber: TextView) {
        if (number.isNotBlank()) {
            try {
                tvNextSequenceNumber.text = "Your next sequence will be $name${number.toLong() + 1}"
                tvNextSequenceNumber.visibility = View.VISIBLE
            } catch (e: Exception) {
                tvNextSequenceNumber.visibility = View.GONE
            }
        } else {
            tvNextSequenceNumber.visibility = View.GONE
        }
    }

    /**
     * Despite its parameter name, the callback runs from TextWatcher.onTextChanged, once for every
     * edit and with the full new text. Each call adds another watcher, so calling it twice on one
     * field makes every change run twice.
     */
    fun EditText.onTextChanged(afterTextChanged: (String) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                afterTextChanged(s.toString())
            }
        })
    }

    /**
     * The database name comes from the application-context default preferences under
     * "globalDatabaseName"; when the key is missing, the passed default is used.
     */
    private fun initialization() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.applicationContext)
        val globalDatabaseName = sharedPrefs.getString("globalDatabaseName", "")!!
        dh = DataHelper(globalDatabaseName, this)
    }

    /**
     * Inflates save_menu into the action bar; returning true makes the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.save_menu, menu)
        return true
    }

    /**
     * Save falls through to the final return true. Up navigation behaves like Back, and any other
     * item is handed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> saveButton()
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The request body is built when Save is tapped, so it reflects whatever the fields hold at
     * that moment. The failure callback is empty, so after a failed call the screen stays open
     * with the entered values. Success shows a "done" toast and finishes the activity.
     */
    private fun saveButton() {
        BKOnlineApi.getCloseFinancialYearApi(
            this,
            getRequestJson(),
            object : BKOnlineApi.Companion.ApiCallback {
                override fun failure() {
                }

                override fun success(apiResponse: Any) {
                    Toast.makeText(this@CloseFinancialYearActivity, getString(R.string.done), Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        )
    }

    /**
     * Produces {"company_key": ..., "data": [...]} holding thirteen objects. Each object has
     * col_sr_no as a normalised numeric string, series as the prefix text exactly as typed, and
     * v_type as a string resource. Estimate takes its v_type from sales_order and purchase order
     * from purchase_order2. A number field holding "12a" is sent as "0".
     */
    fun getRequestJson(): JsonObject {
        val obj = JsonObject()
        obj.addProperty("company_key", Singleton.getCompanyKey(this))
        val dataArray = JsonArray()
        val salesObj = JsonObject()
        salesObj.addProperty("col_sr_no", getValueFromString(binding.etSalesNumber.text.toString()))
        salesObj.addProperty("series", binding.etSalesPrefix.text.toString())
        salesObj.addProperty("v_type", getString(R.string.v_type_sales))

        val receiptObj = JsonObject()
        receiptObj.addProperty("col_sr_no", getValueFromString(binding.etReceiptNumber.text.toString()))
        receiptObj.addProperty("series", binding.etReceiptPrefix.text.toString())
        receiptObj.addProperty("v_type", getString(R.string.v_type_receipt))

        val srObj = JsonObject()
        srObj.addProperty("col_sr_no", getValueFromString(binding.etSRNumber.text.toString()))
        srObj.addProperty("series", binding.etSRPrefix.text.toString())
        srObj.addProperty("v_type", getString(R.string.v_type_sr))

        val purchaseObj = JsonObject()
        purchaseObj.addProperty("col_sr_no", getValueFromString(binding.etPurchaseNumber.text.toString()))
        purchaseObj.addProperty("series", binding.etPurchasePrefix.text.toString())
        purchaseObj.addProperty("v_type", getString(R.string.v_type_purchase))

        val paymentObj = JsonObject()
        paymentObj.addProperty("col_sr_no", getValueFromString(binding.etPaymentNumber.text.toString()))
        paymentObj.addProperty("series", binding.etPaymentPrefix.text.toString())
        paymentObj.addProperty("v_type", getString(R.string.v_type_payment))

        val prObj = JsonObject()
        prObj.addProperty("col_sr_no", getValueFromString(binding.etPRNumber.text.toString()))
        prObj.addProperty("series", binding.etPRPrefix.text.toString())
        prObj.addProperty("v_type", getString(R.string.v_type_pr))

        val estimateObj = JsonObject()
        estimateObj.addProperty("col_sr_no", getValueFromString(binding.etEstimateNumber.text.toString()))
        estimateObj.addProperty("series", binding.etEstimatePrefix.text.toString())
        estimateObj.addProperty("v_type", getString(R.string.sales_order))

        val poObj = JsonObject()
        poObj.addProperty("col_sr_no", getValueFromString(binding.etPONumber.text.toString()))
        poObj.addProperty("series", binding.etPOPrefix.text.toString())
        poObj.addProperty("v_type", getString(R.string.purchase_order2))

        val adjustmentObj = JsonObject()
        adjustmentObj.addProperty("col_sr_no", getValueFromString(binding.etStockAdjustmentNumber.text.toString()))
        adjustmentObj.addProperty("series", binding.etStockAdjustmentPrefix.text.toString())
        adjustmentObj.addProperty("v_type", getString(R.string.stock_adjustment))

        val journalObj = JsonObject()
        journalObj.addProperty("col_sr_no", getValueFromString(binding.etStockJournalNumber.text.toString()))
        journalObj.addProperty("series", binding.etStockJournalPrefix.text.toString())
        journalObj.addProperty("v_type", getString(R.string.stock_journal))

        val manufacturingObj = JsonObject()
        manufacturingObj.addProperty("col_sr_no", getValueFromString(binding.etManufacturingNumber.text.toString()))
        manufacturingObj.addProperty("series", binding.etManufacturingPrefix.text.toString())
        manufacturingObj.addProperty("v_type", getString(R.string.manufacturing))

        val contraObj = JsonObject()
        contraObj.addProperty("col_sr_no", getValueFromString(binding.etContraNumber.text.toString()))
        contraObj.addProperty("series", binding.etContraPrefix.text.toString())
        contraObj.addProperty("v_type", getString(R.string.v_type_contra))

        val journalVoucherObj = JsonObject()
        journalVoucherObj.addProperty("col_sr_no", getValueFromString(binding.etJournalNumber.text.toString()))
        journalVoucherObj.addProperty("series", binding.etJournalPrefix.text.toString())
        journalVoucherObj.addProperty("v_type", getString(R.string.v_type_journal))

        // Array order matches the field order in setRecord: sales, receipt, SR, purchase, payment,
        // PR, estimate, PO, stock adjustment, stock journal, manufacturing, contra, journal.
        dataArray.add(salesObj)
        dataArray.add(receiptObj)
        dataArray.add(srObj)
        dataArray.add(purchaseObj)
        dataArray.add(paymentObj)
        dataArray.add(prObj)
        dataArray.add(estimateObj)
        dataArray.add(poObj)
        dataArray.add(adjustmentObj)
        dataArray.add(journalObj)
        dataArray.add(manufacturingObj)
        dataArray.add(contraObj)
        dataArray.add(journalVoucherObj)
        obj.add("data", dataArray)
        return obj
    }

    /**
     * Any text that toLong rejects becomes "0", including blank text and text with surrounding
     * spaces such as " 7", because no trimming is done. Parsing also normalises the value, so
     * "007" becomes "7" and "-3" stays "-3". The result is returned as a String, not a number.
     */
    fun getValueFromString(number: String): String {
        val value = try {
            number.toLong()
        } catch (e: Exception) {
            0L
        }
        return value.toString()
    }

    override fun onDestroy() {
        // Closes the database before the superclass teardown; the ?. skips the call when dh is
        // still null.
        dh?.close()
        super.onDestroy()
    }
}
