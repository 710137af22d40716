/*
 * Shows a list of logs fetched from a server. onCreate inflates the layout and opens a DataHelper
 * named from shared preferences, then posts a JSON request through BKOnlineApi.zraApi. On success,
 * Gson parses the reply into RootLogsResponse and its entries are handed to a LogsAdapter. The
 * DataHelper is closed in onDestroy.
 */
package com.zalvimex.zra.logs

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityNoticeListBinding
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.gson.Gson
import com.google.gson.JsonObject

class LogsActivity : AppCompatActivity() {

    var dh: DataHelper? = null

    private lateinit var binding: ActivityNoticeListBinding
    private  var adapter: LogsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNoticeListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = "Logs"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initializeDatabase()
        callApi()
    }

    /**
     * Gives a fixed sandbox string when test mode equals 1. Otherwise it gives the company key, so
     * url_data and company_key then carry the same value.
     */
    fun getUrlData(): String {
        val urlData: String

        if (BKConstants.getTestMode() == 1) {
            urlData = "sandboxvsdc1.0.7.5"
        } else {
            urlData = Singleton.getCompanyKey(this)
        }
        return urlData
    }

    fun callApi(){
        val jsonObject = JsonObject()
        jsonObject.addProperty("show_request", true)
        jsonObject.addProperty("url_data", getUrlData())
        jsonObject.addProperty("company_key", Singleton.getCompanyKey(this ))
        // internal_version carries the auth token after it passes through
        // BKConstants.encryptPassword, not the raw token.
        jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(this )))
        // The endpoint comes from the server-provided URL stored under url_getZraLogs. When
        // BKConstants.isEmpty reports it empty, the fixed base URL plus getzralogs is used
        // instead.
        var url = BKConstants.getUrlFromServer(this, "url_getZraLogs")
        if (BKConstants.isEmpty(url)) {
            url =  API_Constants.ZRA_BK_URL  + "getzralogs"
        }
        BKOnlineApi.zraApi(this,url , jsonObject, true, object :BKOnlineApi.Companion.ApiCallback{
            override fun success(apiResponse: Any) {
                try {
                    // The reply is turned back into a string so Gson can map it onto
                    // RootLogsResponse. Any cast or parse exception is caught and printed, and no
                    // adapter is attached.
                    val jsonObject_ = (apiResponse as JsonObject)
                    val gson      = Gson()
                    val root   = gson.fromJson(jsonObject_.toString(), RootLogsResponse::class.java)
                    // When error is true, nothing is shown.
                    if(!root.error){
                        val noticeData = root.data
                        adapter = LogsAdapter(noticeData)
                        // The layout manager is attached only here, so the RecyclerView has none
                        // until a successful, error-free reply arrives.
                        binding.itemRecyclerView.layoutManager = LinearLayoutManager(this@LogsActivity)
                        binding.itemRecyclerView.adapter = adapter
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun failure() {
            }

        })
    }

    fun initializeDatabase(){
        val sharePrefs = Singleton.getSharedPreferences(this)
        // A missing globalDatabaseName key yields the empty default, which is passed on unchanged.
        val globalDatabaseName = sharePrefs.getString("globalDatabaseName","")
        dh = DataHelper(globalDatabaseName, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dh?.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The action-bar Up button behaves like the back button.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
