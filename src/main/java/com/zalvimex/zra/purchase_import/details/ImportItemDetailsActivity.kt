/*
 * Shows the items of an imported purchase declaration passed in through the intent and lets the
 * user map each one to an inventory item. On import, it splits the items by status into accepted
 * and rejected lists. Rejected items are reported to a server endpoint first, and the accepted
 * ones go on to the purchase voucher screen only after that call succeeds. With no rejected items,
 * the voucher opens at once. The DataHelper in dh is reopened in onResume whenever reload is set,
 * so existence flags are recomputed against the current database after returning from item
 * creation or selection.
 */
package com.zalvimex.zra.purchase_import.details

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.EnterVoucher
import com.zalvimex.InvCreateItem
import com.zalvimex.Inventory_Item
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityImportDetailsBinding
import com.zalvimex.helper.ActivityResultHelper
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.zra.purchase_import.ItemData
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class ImportItemDetailsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityImportDetailsBinding
    /**
     * Database handle, replaced by initializeDatabase and closed both in onResume before reopening
     * and in onDestroy.
     */
    var dh: DataHelper? = null
    /**
     * Items received from the intent. The adapter holds these same objects and changes their
     * status and item name, so the import button reads the user's edits from this list.
     */
    var itemDataList: ArrayList<ItemData>? = null
    /**
     * Starts true so the first onResume builds the list, and is set again before launching another
     * screen so returning refreshes the existence flags.
     */
    var reload = true
    private lateinit var activityResultHelper: ActivityResultHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImportDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = "Import Item Details"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initializeDatabase()
        activityResultHelper = ActivityResultHelper(this)
        // API 33 and above use the typed getParcelableArrayListExtra overload, and older versions
        // use the untyped one.
        itemDataList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent?.getParcelableArrayListExtra("param_zra_import_item", ItemData::class.java)
        else
            intent?.getParcelableArrayListExtra("param_zra_import_item")
        binding.btnImportPurchase.setOnClickListener {
            val rejectedList = ArrayList<ItemData>()
            val acceptedList = ArrayList<ItemData>()
            var isItemNotExist = ""

            // Every item is checked for existence and its name is appended to a comma-separated
            // message, so missing Rice and Salt give "Rice, Salt". Items whose status is neither 3
            // nor 4 land in neither list.
            itemDataList?.forEach {
                if (!dh!!.itemExists(it.itemNm)) {
                    if (isItemNotExist.isBlank())
                        isItemNotExist += it.itemNm
                    else
                        isItemNotExist += ", " + it.itemNm
                }
                // Status "3" marks an accepted item, "4" a rejected one
                if (it.imptItemsttsCd == "3") {
                    acceptedList.add(it)
                } else if (it.imptItemsttsCd == "4") {
                    rejectedList.add(it)
                }
            }
            // Any missing item blocks the whole import before any server call or navigation
            // happens.
            if (isItemNotExist.isNotBlank()) {
                BKConstants.openAlertDialog(this, "Items not exist, Create the item first.\n${isItemNotExist}")
                return@setOnClickListener

            }
            // Rejected items take priority, and in that case the voucher for accepted items opens
            // only from the success callback of callRejectedApi. If both lists are empty, nothing
            // happens.
            if (rejectedList.isNotEmpty()) {
                callRejectedApi(rejectedList, acceptedList)
            } else if (acceptedList.isNotEmpty()) {
                startActivity(Intent(this, EnterVoucher::class.java).apply {
                    putExtra("voucher_type", getString(R.string.v_type_purchase))
                    putParcelableArrayListExtra("param_zra_import_item", acceptedList)
                })
            }

        }

    }

    /**
     * Reports rejected items to the server. acceptedList is passed through only so the voucher can
     * be opened after a successful response.
     */
    fun callRejectedApi(rejectedList: ArrayList<ItemData>, acceptedList: ArrayList<ItemData>) {
        val tpinSet = dh!!.getSettings2ByName("zra_tpin")
        val bhfIdSet = dh!!.getSettings2ByName("zra_branch_id")
        // Without a non-blank TPIN and branch id, the method returns silently, so neither the
        // report nor the voucher happens.
        if (tpinSet == null || tpinSet.label.trim { it <= ' ' }.isEmpty() || bhfIdSet == null || bhfIdSet.label.trim { it <= ' ' }.isEmpty())
            return
        val inputObj = JsonObject()
        inputObj.addProperty("tpin", tpinSet.label)
        inputObj.addProperty("bhfId", bhfIdSet.label)
        inputObj.addProperty("company_key", Singleton.getCompanyKey(this@ImportItemDetailsActivity))
        inputObj.addProperty("test_mode", BKConstants.getTestMode())
        val itemList = JsonArray()
        for (itemData in rejectedList) {
            val itemObj = JsonObject()
            itemObj.addProperty("taskCd", itemData.taskCd)
            itemObj.addProperty("dclDe", itemData.dclDe)
            itemObj.addProperty("hsCd", itemData.hsCd)
            itemObj.addProperty("imptItemsttsCd", itemData.imptItemsttsCd)
            // The classification code and SKU come from the local item whose name matches, which
            // is why the button checks existence before calling this method.
            val itemClsCd = dh!!.getItemColumnValue(itemData.itemNm, "itemClsCd")
            val sku = dh!!.getItemColumnValue(itemData.itemNm, "sku")
            itemObj.addProperty("itemClsCd", itemClsCd)
            itemObj.addProperty("itemCd", sku)
            itemList.add(itemObj)
        }
        inputObj.add("itemList", itemList)
        // A URL supplied by the server is preferred, with the built-in base URL plus the endpoint
        // name as the fallback when it is empty.
        var url = BKConstants.getUrlFromServer(this@ImportItemDetailsActivity, "url_updateZRAImportedItemStatus")
        if (BKConstants.isEmpty(url)) {
            url = API_Constants.ZRA_BK_URL + "updateZRAImportedItemStatus"
        }
        BKOnlineApi.zraApi(this, url!!, inputObj, true,
            object : BKOnlineApi.Companion.ApiCallback {
                override fun success(response: Any) {
                    response as JsonObject
                    // The voucher opens only when error is false and there are accepted items. A
                    // rejected-only import ends here after the report.
                    if (!response.get("error").asBoolean && acceptedList.isNotEmpty()) {
                        startActivity(Intent(this@ImportItemDetailsActivity, EnterVoucher::class.java).apply {
                            putExtra("voucher_type", getString(R.string.v_type_purchase))
                            putParcelableArrayListExtra("param_zra_import_item", acceptedList)
                        })
                    }
                }

                // Failures are ignored, so the user stays on this screen and no voucher is opened.
                override fun failure() {

                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Closing before reinitialising keeps a single DataHelper open, and initData then
        // refreshes isItemExist for each item.
        if (reload) {
            dh?.close()
            initializeDatabase()
            reload = false
            initData()
        }
    }

    fun initData() {
        itemDataList?.forEach {
            it.isItemExist = dh!!.itemExists(it.itemNm)
        }
        binding.rvItems.layoutManager = LinearLayoutManager(this)
        // A new adapter is set on each reload over the same itemDataList, so the adapter's edits
        // stay visible to the import button.
        binding.rvItems.adapter = ImportItemsDetailAdapter(itemDataList!!, object :
            ImportItemsDetailAdapter.OnItemClickListener {
            override fun onItemClick(item: ItemData) {
                // Setting reload makes onResume rebuild the list after InvCreateItem returns, so
                // the newly created item is picked up.
                reload = true
                val intent = Intent(this@ImportItemDetailsActivity, InvCreateItem::class.java)
                intent.putExtra("param_zra_import_item", item)
                startActivity(intent)
            }

            override fun onItemChangeClick(item: ItemData, position: Int) {
                reload = true
                val intent = Intent(this@ImportItemDetailsActivity, Inventory_Item::class.java)
                intent.putExtra("choose_item", true)
                intent.putExtra("item_service", "item")
                intent.putExtra("voucher_type", getString(R.string.v_type_purchase))
                intent.putExtra("item_mode", 0)
                // On RESULT_OK, the chosen item name replaces this entry's name and marks it
                // mapped. Because reload is true, the list is rebuilt and redrawn when this screen
                // resumes.
                activityResultHelper.launch(29, intent) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        val data = result.data?.getStringExtra("chosen_item")
                        if (data != null) {
                            itemDataList?.get(position)?.itemNm = data
                            itemDataList?.get(position)?.isItemExist = true
                        }
                    }

                }
            }

        })
    }

    fun initializeDatabase() {
        // The database name comes from shared preferences and defaults to an empty string when
        // unset.
        val prefs = Singleton.getSharedPreferences(this@ImportItemDetailsActivity)
        val globalDatabaseName = prefs.getString("globalDatabaseName", "")
        dh = DataHelper(globalDatabaseName, this@ImportItemDetailsActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        dh?.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }
}
