/*
 * Fetches a taxpayer's standard code classes from a remote service and shows them as a list that a
 * spinner can narrow to one class. onCreate opens the database helper first, because callApi reads
 * the tpin and branch settings through it. callApi then posts a JSON request and parses the reply
 * with Gson into StandardCodeResponseRoot. Its clsList feeds a RecyclerView through ClsAdapter,
 * and a spinner of class names whose selection swaps in a filtered adapter. The helper opened at
 * start is closed in onDestroy.
 */
package com.zalvimex.zra.standardcode

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityItemStandardCodeBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.zra.StandardCodeResponseRoot
import com.google.gson.Gson
import com.google.gson.JsonObject

class ItemStandardCodeActivity : EdgeBaseActivity() {

    /**
     * Replaced with a new ClsAdapter on each spinner selection, so it always holds the adapter the
     * list currently shows.
     */
    private var adapter: ClsAdapter? = null
    lateinit var binding: ActivityItemStandardCodeBinding
    var dh: DataHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityItemStandardCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)
        supportActionBar?.title = "Standard Code"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Must come before callApi, which dereferences dh with !! and would throw if the helper
        // were not yet created.
        initializeDatabase()
        callApi()
    }

    fun callApi() {
        val settings = dh!!.getSettings2ByName("zra_tpin")
        val settings2 = dh!!.getSettings2ByName("zra_branch_id")
        // The request is sent only when both settings exist and have non-blank labels after
        // trimming characters up to space. Otherwise the method returns silently and the list
        // stays empty.
        if (settings != null && !settings.label
                .trim { it <= ' ' }
                .isEmpty() && settings2 != null && !settings2.label
                .trim { it <= ' ' }
                .isEmpty()
        ) {
            // Sending data into server
            val jsonObjectTpin = JsonObject()
            jsonObjectTpin.addProperty("tpin", settings.label)
            jsonObjectTpin.addProperty("bhfId", settings2.label)
            jsonObjectTpin.addProperty("company_key", Singleton.getCompanyKey(this))
            jsonObjectTpin.addProperty("test_mode", BKConstants.getTestMode())

            // The built-in endpoint is the default, replaced by a server-supplied url_selectCodes
            // whenever that value is not empty.
            var url = API_Constants.ZRA_BK_URL + "selectCodes"
            val url_selectCodes = BKConstants.getUrlFromServer(this, "url_selectCodes")
            if (!BKConstants.isEmpty(url_selectCodes)) {
                url = url_selectCodes
            }

            BKOnlineApi.Companion.zraApi(this, url, jsonObjectTpin, true, object : BKOnlineApi.Companion.ApiCallback {
                override fun success(result: Any) {
                    try {
                        // A result that is not a JsonObject throws here and lands in the catch
                        // below, where it is only printed.
                        val jsonObject = result as JsonObject
                        // Parsing the standard code response
                        val json = jsonObject.toString()
                        val gson = Gson()
                        val mainResponse = gson.fromJson(json, StandardCodeResponseRoot::class.java)
                        // If the error flag is set or clsList is null, nothing is shown, and the
                        // spinner row is never made visible.
                        if (!mainResponse.error) {
                            val clsList = mainResponse.zraResponse.data?.clsList
                            if (clsList != null) {
                                adapter = ClsAdapter(clsList)
                                binding.itemRecyclerView.layoutManager = LinearLayoutManager(this@ItemStandardCodeActivity)
                                binding.itemRecyclerView.adapter = adapter
                                binding.rlSpinner.visibility = View.VISIBLE

                                // populate the spinner
                                val countryNames = clsList.map { it.cdClsNm }
                                // This local adapter shadows the activity field, which is why the
                                // listener below reaches the field through
                                // this@ItemStandardCodeActivity.
                                val adapter = ArrayAdapter(
                                    this@ItemStandardCodeActivity,
                                    android.R.layout.simple_spinner_item,
                                    countryNames
                                )
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                binding.spinnerCls.adapter = adapter
                                binding.spinnerCls.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                        // show only the codes of the selected class
                                        val selectedList = clsList.filter { it.cdClsNm == countryNames[position] }
                                        this@ItemStandardCodeActivity.adapter = ClsAdapter(selectedList)
                                        binding.itemRecyclerView.adapter = this@ItemStandardCodeActivity.adapter
                                    }

                                    override fun onNothingSelected(parent: AdapterView<*>?) {
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any parse or cast failure leaves the screen unchanged, with no message
                        // to the user.
                        e.printStackTrace()
                    }
                }

                // A failed call is ignored, so the screen simply stays empty.
                override fun failure() {
                }
            })
        }
    }


    fun initializeDatabase() {
        val sh = Singleton.getSharedPreferences(this)
        val dbName = sh.getString("globalDatabaseName", "")
        // The helper is built from the database name stored under globalDatabaseName.
        dh = DataHelper(dbName, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This closes the helper opened in initializeDatabase. The null check covers the case
        // where that step never ran.
        if (dh != null) {
            dh!!.close()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
