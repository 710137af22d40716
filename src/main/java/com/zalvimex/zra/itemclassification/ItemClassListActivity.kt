/*
 * Fetches item classification codes from an online endpoint and lists them with search. onCreate
 * opens the DataHelper first because callApi reads the stored TPIN and branch ID from it; if
 * either is missing, no request is sent and the list stays empty. On a successful response the
 * data is stored through Singleton, the class-code map is rebuilt, and a new ItemClassAdapter is
 * attached. The search view set up in onPrepareOptionsMenu passes each text change to that
 * adapter's filter, so search has no effect until a response has arrived.
 */
package com.zalvimex.zra.itemclassification

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityItemClassListBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.gson.JsonObject

import org.json.JSONObject

class  ItemClassListActivity : EdgeBaseActivity() {
    private lateinit var binding: ActivityItemClassListBinding
    private var adapter: ItemClassAdapter? = null
    var dh: DataHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityItemClassListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        supportActionBar?.title= "Classification Code"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Must run before callApi, which dereferences dh with !!.
        initializeDatabase()
        callApi()
    }

    fun callApi() {

        val tpin_add = dh!!.getSettings2ByName("zra_tpin")

        val branchId = dh!!.getSettings2ByName("zra_branch_id")

        // Both the TPIN and the branch ID must be set before the API is called
        if(tpin_add != null && !tpin_add.label.trim { it <= ' ' }.isEmpty()){
            // trim { it <= ' ' } also removes control characters, so a label made only of spaces
            // or control characters counts as unset.
            if(branchId != null && !branchId.label.trim { it <= ' ' }.isEmpty()){

            }else{
                return
            }
        }else{
            return
        }

        val `object` = JsonObject()
        `object`.addProperty("tpin", tpin_add?.label)
        `object`.addProperty("bhfId", branchId?.label)

        `object`.addProperty("company_key", Singleton.getCompanyKey(this))
        `object`.addProperty("test_mode", BKConstants.getTestMode())

        var url: String? =
            BKConstants.getUrlFromServer(this, "url_selectItemsClass")
        if(BKConstants.isEmpty(url)){ // fall back to the default URL when the server gives none
            url = API_Constants.ZRA_BK_URL + "selectItemsClass"
        }
        // Every step of reading the response runs inside try, so a missing field or a wrong type
        // is printed and the screen stays as it was.
        BKOnlineApi.zraApi(this, url!!, `object`, true, object : BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
                try{
                    val jsonResponse = apiResponse as JsonObject


                    // If the field is missing, the call throws, and the catch below handles it.
                    val error = jsonResponse["error"].asBoolean
                    if(error){
                    }else{
                        val zraResponse = jsonResponse["zraResponse"].asJsonObject
                        val code = zraResponse["resultCd"].asString
                        val dataObject = zraResponse.getAsJsonObject("data")

                        // The list is built only when resultCd equals "000"; any other code leaves
                        // the screen unchanged.
                        if (code == "000") {
                            // The whole zraResponse is serialised, not just data, because
                            // parseJson reads the "data" object itself.
                            val rawJson = zraResponse.toString()
                            val itemList = parseJson(rawJson)
                            // The new data is stored before the map is cleared and parsed again,
                            // so no entries from an earlier fetch stay in it.
                            Singleton.setClassCode(this@ItemClassListActivity, dataObject.toString())
                            Singleton.getClassCodeMap().clear()
                            BKConstants.parseClassCodeJson(this@ItemClassListActivity)
                            // Each successful fetch creates a new adapter; the search listener
                            // reads the adapter field on each change, so it always uses the latest
                            // one.
                            adapter = ItemClassAdapter(itemList)
                            binding.itemRecyclerView.layoutManager = LinearLayoutManager(this@ItemClassListActivity)
                            binding.itemRecyclerView.adapter = adapter


                        }
                    }

                }catch (ex:Exception){
                    ex.printStackTrace()
                }

            }

            override fun failure() {
            }
        })

    }



    /**
     * Turns data.itemClsList into ItemClassification objects. getString and getInt throw on a
     * missing required field, and the caller's catch then drops the whole list, not just that one
     * entry.
     */
    private fun parseJson(json: String): List<ItemClassification> {
        val rootObject = JSONObject(json)
        val itemClsListArray = rootObject.getJSONObject("data").getJSONArray("itemClsList")

        val list = mutableListOf<ItemClassification>()

        for (i in 0 until itemClsListArray.length()) {
            val obj = itemClsListArray.getJSONObject(i)

            // taxTyCd and mjrTgYn may be JSON null and become Kotlin null; the other fields must
            // be present.
            val item = ItemClassification(
                itemClsCd = obj.getString("itemClsCd"),
                itemClsNm = obj.getString("itemClsNm"),
                itemClsLvl = obj.getInt("itemClsLvl"),
                taxTyCd = if (obj.isNull("taxTyCd")) null else obj.getString("taxTyCd"),
                mjrTgYn = if (obj.isNull("mjrTgYn")) null else obj.getString("mjrTgYn"),
                useYn = obj.getString("useYn")
            )

            list.add(item)
        }

        return list
    }

    fun initializeDatabase() {
        val sharedPreferences = Singleton.getSharedPreferences(this)
        val globalDatabaseName = sharedPreferences.getString("globalDatabaseName", "")
        dh = DataHelper(globalDatabaseName, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dh is null only if onCreate did not reach initializeDatabase.
        if (dh != null) dh!!.close()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        // The menu is cleared and inflated again each time it is prepared, so items are not
        // doubled and a new listener is attached.
        menu.clear()
        val searchMenuItem: MenuItem
        val addNew: MenuItem
        val menuInflater = menuInflater
        val searchView: SearchView
        menuInflater.inflate(R.menu.search_add_menu, menu)
        addNew = menu.findItem(R.id.add_new)
        // Only search stays visible; the shared menu's add and help items are hidden here.
        addNew.isVisible = false
        val help = menu.findItem(R.id.action_help)
        help.isVisible = false
        searchMenuItem = menu.findItem(R.id.search)
        searchView = MenuItemCompat.getActionView(searchMenuItem) as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each change.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Each filter starts again from the full list, so deleting characters widens the
                // results.
                adapter?.filter?.filter(newText)
                return true
            }
        })
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow acts like the back button.
                onBackPressed()
                return true
            }
        }


        return super.onOptionsItemSelected(item)
    }

}
