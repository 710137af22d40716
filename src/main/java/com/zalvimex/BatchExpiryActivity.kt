/*
 * Lets the user choose a stored batch for an item, or split a quantity across new batch rows. It
 * has two modes. When an "item_name" extra is present, it loads that item's stored batches and
 * returns the tapped batch under "selected_batch". Without it, it is in add mode: the user fills
 * rows and, on save, gets them back under "batch_expiry_array", but only if their quantities add
 * up to "total_qty". The adapter calls back into computeTotalValue and selectdBatch, and all
 * quantity text is parsed through localizedDecimal.
 */
package com.zalvimex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.adapter.BatchExpiryAdapter
import com.zalvimex.databinding.ActivityBatchExpiryBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.model.BatchExpiryModel
import java.text.NumberFormat
import java.text.ParseException

class BatchExpiryActivity : EdgeBaseActivity(), BatchExpiryAdapter.Callback {
    lateinit var binding: ActivityBatchExpiryBinding
    var itemName: String? = null
    /**
     * Quantity the batch rows must account for, read from the "total_qty" extra and 0.0 when the
     * extra is absent.
     */
    var totalQty: Double = 0.toDouble()
    /**
     * True only when no "item_name" extra arrives. It shows the save action, decides the empty-row
     * rules and is passed to the adapter.
     */
    var isAddItem = false
    internal var dh: DataHelper? = null
    internal var batchExpiryAdapter: BatchExpiryAdapter? = null
    internal var nfQty: NumberFormat? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        binding = ActivityBatchExpiryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.title_batch_expiry)

        initializeDatabase()

        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val cf = prefs.getString("currencyFormatPref", "en_US")
        // Splits the locale preference on underscores, so "en_US" gives ["en", "US"], with
        // trailing empty pieces dropped.
        val loc = cf!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        nfQty = BKConstants.numberFormatQty(prefs, loc)
        // Grouping is off, so a balance of 1234.5 prints without a thousands separator.
        nfQty!!.isGroupingUsed = false

        val batchExpiryArray = intent.getParcelableArrayListExtra<BatchExpiryModel>("batch_expiry_array")
        itemName = intent.getStringExtra("item_name")
        val editBill = intent.getStringExtra("edit_voucher_no")
        totalQty = intent.getDoubleExtra("total_qty", 0.0)
        val selectdBatch = intent.getParcelableExtra<BatchExpiryModel>("selected_batch")

        binding.tvTotalQty.text = getString(R.string.total) + " : " + totalQty
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        var batchExpiryList = ArrayList<BatchExpiryModel>()

        if (itemName != null) {
            binding.cardOutstanding.visibility = View.GONE
            binding.fabAddBatch.visibility = View.GONE
            if (editBill == null) {
                // Not editing a voucher, so an empty voucher number is passed.
                batchExpiryList = dh!!.getItemDetailBatchwise(itemName!!, "")
            } else {
                batchExpiryList = dh!!.getItemDetailBatchwise(itemName!!, editBill)
            }
        } else {
            isAddItem = true
        }

        // Mark the matching stored batch as selected, or append the passed-in batch when none matches
        if (selectdBatch != null) {
            var index = 0
            var hasBatch = false
            for (bem in batchExpiryList) {
                // All seven fields must match case-sensitively; the first matching row is flagged
                // and the search stops.
                if (bem.batch.equals(selectdBatch.batch, ignoreCase = false) && bem.brand.equals(selectdBatch.brand, ignoreCase = false) && bem.mfg_date_hidden.equals(selectdBatch.mfg_date_hidden, ignoreCase = false) && bem.exp_date_hidden.equals(selectdBatch.exp_date_hidden, ignoreCase = false) && bem.weight.equals(selectdBatch.weight, ignoreCase = false) && bem.height.equals(selectdBatch.height, ignoreCase = false) && bem.count.equals(selectdBatch.count, ignoreCase = false)) {
                    hasBatch = true
                    batchExpiryList[index].selectedBatch = true
                    break
                }
                index++
            }
            if (!hasBatch) {
                // No stored row matched, so the passed batch is appended as an editable row. It is
                // flagged as selected only if at least one field is non-empty, so an all-empty
                // batch arrives unselected.
                selectdBatch.canModifyDelete = true
                if (!selectdBatch.batch.equals("", ignoreCase = false) || !selectdBatch.brand.equals("", ignoreCase = false) || !selectdBatch.mfg_date_hidden.equals("", ignoreCase = false) || !selectdBatch.exp_date_hidden.equals("", ignoreCase = false) || !selectdBatch.weight.equals("", ignoreCase = false) || !selectdBatch.height.equals("", ignoreCase = false) || !selectdBatch.count.equals("", ignoreCase = false)) {
                    selectdBatch.selectedBatch = true
                }
                batchExpiryList.add(selectdBatch)
            }
        }

        // In item mode an empty batch row is offered, unless the passed batch was just appended as
        // an editable row.
        if (!isAddItem && (selectdBatch == null || !selectdBatch.canModifyDelete)) {
            batchExpiryList.add(BKConstants.getEmptyBatchModel())
        }

        if (batchExpiryArray != null) {
            batchExpiryList.addAll(batchExpiryArray)
        }

        // Add mode with nothing passed in starts with one empty row to type into.
        if (isAddItem && batchExpiryList.size <= 0) {
            batchExpiryList.add(BKConstants.getEmptyBatchModel())
        }

        // The activity serves as both the context and the callback that rows use to report edits
        // and picks.
        batchExpiryAdapter = BatchExpiryAdapter(this, batchExpiryList, dh!!, this, isAddItem)
        binding.recyclerView.adapter = batchExpiryAdapter
        computeTotalValue()

        // Appends a blank row, then scrolls to the last position so that row is visible.
        binding.fabAddBatch.setOnClickListener { batchExpiryAdapter!!.addNewRow(); binding.recyclerView.smoothScrollToPosition(binding.recyclerView.adapter!!.itemCount - 1) }
    }

    /**
     * Sums the parsed quantity of every row in batchListAll and shows totalQty minus that sum; for
     * example, a total of 10 with rows of 4 and 3.5 shows a balance of 2.5. Each row's quantity
     * must be non-null.
     */
    override fun computeTotalValue() {
        var usedQty = 0.0
        for (ex in batchExpiryAdapter!!.batchListAll!!) {
            usedQty += localizedDecimal(ex.quantity!!)
        }
        binding.tvBalance.text = getString(R.string.balance) + " : " + nfQty!!.format(totalQty - usedQty)
    }

    override fun selectdBatch(batchExpiryModel: BatchExpiryModel) {
        // The batch is flagged before it is returned, so the caller receives it already marked as
        // selected.
        batchExpiryModel.selectedBatch = true
        val intent = Intent()
        intent.putExtra("selected_batch", batchExpiryModel)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.search_save_menu, menu)

        // Saving applies only in add mode; in item mode the result comes from tapping a batch.
        if (!isAddItem) {
            menu.findItem(R.id.save).isVisible = false
        }

        val search = MenuItemCompat.getActionView(menu.findItem(R.id.search))

        (search as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Returning false leaves submit handling to the SearchView itself.
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                // Filters the rows on every keystroke, not only on submit.
                batchExpiryAdapter!!.getFilter().filter(s)
                return true
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> onSearchRequested()
            R.id.save -> saveButton()
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    fun saveButton() {
        if (batchExpiryAdapter != null) {
            val batchListAll = batchExpiryAdapter!!.allBatchList
            // Both sides are compared as quantity-formatted text: a total of 10 with rows of 6 and
            // 4 saves and closes, while 6 and 3 shows the mismatch toast and the screen stays open.
            if (nfQty!!.format(totalQty) == nfQty!!.format(getTotalQty(batchListAll!!))) {
                val intent = Intent()
                intent.putParcelableArrayListExtra("batch_expiry_array", batchListAll)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                Toast.makeText(this@BatchExpiryActivity, getString(R.string.batch_qty_mismatch), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun getTotalQty(list: ArrayList<BatchExpiryModel>): Double {
        // This local shadows the totalQty field, which is left untouched.
        var totalQty = 0.0
        for (item in list) {
            totalQty += localizedDecimal(item.quantity!!)
        }
        return totalQty
    }

    // True when the value is not a plain decimal and must be parsed with the locale format
    internal fun isNumberLocalized(number: String): Boolean {
        try {
            number.toDouble()
        } catch (e: Exception) {
            return true
        }

        return false
    }

    /**
     * Plain text such as "3.5" goes straight to parseDouble. Other text, such as "3,5" under a
     * comma-decimal locale, is parsed with nfQty, which reads the leading numeric part. If that
     * parse fails, the stack trace is printed and 0.0 is returned.
     */
    fun localizedDecimal(stringValue: String): Double {
        if (isNumberLocalized(stringValue)) {
            try {
                return nfQty!!.parse(stringValue).toDouble()
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        } else {
            return java.lang.Double.parseDouble(stringValue)
        }
        return 0.0
    }

    /**
     * Must run before any use of dh; onCreate calls it before loading batches. The database name
     * comes from the "globalDatabaseName" preference.
     */
    fun initializeDatabase() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val db = prefs.getString("globalDatabaseName", "")
        dh = DataHelper(db!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the helper opened in initializeDatabase; the safe call covers the case where it
        // was never created.
        dh?.close()
    }
}
