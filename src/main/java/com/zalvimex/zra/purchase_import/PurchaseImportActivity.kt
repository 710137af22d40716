/*
 * Lists records fetched from a remote endpoint for a start date the user picks, in one of two
 * modes set by the "isPurchaseImport" intent extra. Picking a date calls callApi, which reads the
 * tpin and branch settings, builds the JSON request, picks the URL by mode and passes the response
 * to handlePurchaseImport or handleImportItems. Purchase mode flags sales already present locally
 * and shows them through PurchaseImportAdapter, where a tap opens PurchaseDetailsActivity. Item
 * mode keeps the parsed list in itemList, and the details button forwards only checked items to
 * ImportItemDetailsActivity. The database is opened in onCreate before any listener can fire and
 * closed in onDestroy.
 */
package com.zalvimex.zra.purchase_import

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityPurchaseImportBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.simpleinvoiceview.toast
import com.zalvimex.zra.purchase_import.details.ImportItemDetailsActivity
import com.zalvimex.zra.purchase_import.details.PurchaseDetailsActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PurchaseImportActivity : EdgeBaseActivity() {

    private lateinit var binding: ActivityPurchaseImportBinding
    var dh: DataHelper? = null
    private var adapter: PurchaseImportAdapter? = null
    /**
     * Kept across dialog openings, so the picker reopens on the last chosen day, and the date
     * callback writes into it before formatting.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Read once in onCreate and consulted again by callApi both to choose the URL and to choose
     * the response handler.
     */
    private var isPurchaseImport: Boolean = false
    /**
     * Stays null until an item response is parsed, and the details button does nothing while it is
     * null or empty.
     */
    var itemList: MutableList<ItemData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseImportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        // A missing extras bundle or missing key yields false, so the activity falls back to item
        // mode.
        isPurchaseImport = intent.extras?.getBoolean("isPurchaseImport", false) ?: false
        if (isPurchaseImport) {
            supportActionBar?.title = "Purchase Import"
        } else {
            supportActionBar?.title = "Import Items"
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Must run before the date or button listeners can fire, because callApi and
        // handlePurchaseImport use the database field with !!.
        initializeDatabase()

        binding.tvStartDate.setOnClickListener {
            showDatePicker()
        }

        // handleImportItems makes this button visible once a non-empty item list arrives; the
        // button reads each item's isChecked flag at click time.
        binding.btnShowItemsDetails.setOnClickListener {
            if (itemList != null && itemList!!.isNotEmpty()) {
                // Filter only checked items
                val filteredItems = ArrayList<ItemData>()
                itemList?.forEach { item ->
                    if (item.isChecked) {
                        filteredItems.add(item)
                    }
                }

                // Items are listed but none is ticked, so a toast is shown instead of opening an
                // empty details screen.
                if (filteredItems.isEmpty()) {
                    toast(this@PurchaseImportActivity, "Select the items.")
                } else {
                    val intent = Intent(this@PurchaseImportActivity, ImportItemDetailsActivity::class.java)
                    // filteredItems is declared as ArrayList because putParcelableArrayListExtra
                    // needs one, which also requires ItemData to be Parcelable.
                    intent.putParcelableArrayListExtra("param_zra_import_item", filteredItems)
                    startActivity(intent)
                }
            }
        }


    }

    /**
     * lastReqDt arrives in yyyyMMddHHmmss form from showDatePicker, and the method returns without
     * a request or message if either setting is missing or blank.
     */
    fun callApi(lastReqDt: String) {
        val tpinSetting = dh!!.getSettings2ByName("zra_tpin")
        val branchIdSetting = dh!!.getSettings2ByName("zra_branch_id")

        // The trim predicate strips spaces and control characters, so a label of only whitespace
        // counts as blank.
        if (tpinSetting == null || tpinSetting.label.trim { it <= ' ' }.isEmpty()) {
            return
        }

        if (branchIdSetting == null || branchIdSetting.label.trim { it <= ' ' }.isEmpty()) {
            return
        }

        // Create the JSON object
        val jsonObject = JsonObject()
        jsonObject.addProperty("tpin", tpinSetting.label)
        jsonObject.addProperty("bhfId", branchIdSetting.label)
        jsonObject.addProperty("lastReqDt", lastReqDt)
        jsonObject.addProperty("company_key", Singleton.getCompanyKey(this))
        jsonObject.addProperty("test_mode", BKConstants.getTestMode())

        // A URL supplied by the server wins, and the built-in base plus the endpoint name is used
        // only when it is empty.
        var url = BKConstants.getUrlFromServer(this, "url_selectTrnsPurchaseSales")
        if (BKConstants.isEmpty(url)) {
            url = API_Constants.ZRA_BK_URL + "selectTrnsPurchaseSales"
        }

        // Item mode discards the purchase URL and resolves its own endpoint with the same fallback
        // order.
        if(!isPurchaseImport){
            url = BKConstants.getUrlFromServer(this, "url_selectImportItems")
            if (BKConstants.isEmpty(url)) {
                url = API_Constants.ZRA_BK_URL + "selectImportItems"
            }
        }

        // The mode is checked again when the response arrives; on failure the list on screen stays
        // as it was.
        BKOnlineApi.zraApi(this@PurchaseImportActivity, url!!, jsonObject, true, object : BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
                if (isPurchaseImport) {
                    handlePurchaseImport(apiResponse)
                } else {
                    handleImportItems(apiResponse)
                }
            }

            override fun failure() {
            }
        })
    }



    /**
     * Each date picked triggers a new request, and the dialog starts on the calendar's current
     * fields.
     */
    private fun showDatePicker() {
        val datePickerDialog = DatePickerDialog(
            this, { _, year, monthOfYear, dayOfMonth ->
                calendar[year, monthOfYear, dayOfMonth, 0, 0] = 0
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                val selectedDate: String = sdf.format(calendar.time)
                binding.tvStartDate.text = selectedDate

                // The time was set to midnight above, so the request string always ends in six
                // zeros while the label shows only dd/MM/yyyy.
                val sdf2 = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                val selectedDate2: String = sdf2.format(calendar.time)

                callApi(selectedDate2)

            }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
        )
        // Future days cannot be picked.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    fun initializeDatabase() {
        val name = Singleton.getSharedPreferences(this).getString("globalDatabaseName", "")
        dh = DataHelper(name, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dh?.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar up arrow behaves like the back button.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Any cast or parse error is caught and printed, leaving the previous list in place.
     */
    private fun handlePurchaseImport(apiResponse: Any) {
        try {
            val importData = dh!!.voucherRefNos
            // Defaults to "$" when the preference is absent and to an empty string if the stored
            // value is null.
            val currencySymbol =
                Singleton.getSharedPreferences(this).getString("currencySymbolPref", "$") ?: ""

            val jsonObject = apiResponse as JsonObject
            // The response is serialised back to text so Gson can map it into
            // PurchaseImportResponse.
            val jsonString = jsonObject.toString()

            val gson = Gson()
            val mainObject: PurchaseImportResponse =
                gson.fromJson(jsonString, PurchaseImportResponse::class.java)

            val saleList = mainObject.zraResponse.data?.saleList ?: emptyList()
            for (sale in saleList) {
                // Construct the lookup key using sale data
                val saleKey = sale.spplrInvcNo.toString() + "_" + sale.spplrNm

                // Check if this key exists in your local import data
                if (importData.contains(saleKey)) {
                    sale.isImported = true
                }
            }

            // A new adapter replaces the old one on every response and shows the sales in reverse
            // of their response order.
            adapter = PurchaseImportAdapter(saleList.reversed(), currencySymbol, object : PurchaseImportAdapter.OnItemClickListener {
                override fun onItemClick(sale: Sale) {
                    val intent = Intent(this@PurchaseImportActivity, PurchaseDetailsActivity::class.java)
                    // The whole Sale is passed as an extra, so it must be Serializable or
                    // Parcelable.
                    intent.putExtra("param_zra_sale_data", sale)
                    startActivity(intent)
                }
            })
            binding.itemRecyclerView.layoutManager = LinearLayoutManager(this)
            binding.itemRecyclerView.adapter = adapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleImportItems(apiResponse: Any) {
        try {
            val jsonObject = apiResponse as JsonObject
            val jsonString = jsonObject.toString()

            // Parse JSON into objects
            val gson = Gson()
            val importItemsResponse: ImportItemsResponse = gson.fromJson(jsonString, ImportItemsResponse::class.java)
            // A null list is replaced by an empty one so the adapter always receives a non-null
            // list.
            itemList = importItemsResponse.zraResponse.data.itemList as MutableList<ItemData>?

            if (itemList == null || itemList!!.isEmpty()) {
                itemList = mutableListOf()
            }else{
                if (!isPurchaseImport) {
                    binding.btnShowItemsDetails.visibility = View.VISIBLE
                }
            }

            // Set up RecyclerView adapter
            val adapter = ImportItemsAdapter(itemList!!, object : ImportItemsAdapter.OnItemCheckedChangeListener {
                override fun onCheckedChanged(item: ItemData, isChecked: Boolean) {
                    item.isChecked = isChecked
                }
            })
            binding.itemRecyclerView.layoutManager = LinearLayoutManager(this)
            binding.itemRecyclerView.adapter = adapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



}
