/*
 * Screen that fetches notices from a remote endpoint and lists them. onCreate first opens a
 * DataHelper on the database named in shared preferences. It then calls callApi, which reads the
 * two settings from that database, builds a JSON request and sends it through BKOnlineApi.zraApi.
 * On a successful, non-error reply, Gson maps the JSON into RootNoticeResponse and its noticeList
 * is handed to a new NoticeAdapter. The DataHelper is closed when the activity is destroyed.
 */
package com.zalvimex.zra.notice

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityNoticeListBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.gson.Gson
import com.google.gson.JsonObject

class NoticeListActivity : EdgeBaseActivity() {
    private lateinit var binding: ActivityNoticeListBinding
    var dh: DataHelper? = null
    private var adapter: NoticeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNoticeListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        supportActionBar?.apply {
            title = "Notices"
            setDisplayHomeAsUpEnabled(true)
        }

        // This must run before callApi, because callApi dereferences dh with !!.
        initializeDatabase()
        callApi()
    }
    /**
     * Sends nothing when zra_tpin or zra_branch_id is missing or blank. The trim lambda strips
     * spaces and control characters, so a label holding only whitespace also counts as blank. The
     * request body carries tpin, bhfId, company_key and test_mode.
     */
    fun callApi() {

        val sTpin = dh!!.getSettings2ByName("zra_tpin")
        val sBhfId = dh!!.getSettings2ByName("zra_branch_id")
        if (sTpin == null || sTpin.label.trim { it <= ' ' }.isEmpty()) return
        if (sBhfId == null || sBhfId.label.trim { it <= ' ' }.isEmpty()) return
        val jo = JsonObject()
        jo.addProperty("tpin", sTpin.label)
        jo.addProperty("bhfId", sBhfId.label)
        jo.addProperty(
            "company_key",
            Singleton.getCompanyKey(this)
        )
        jo.addProperty("test_mode", BKConstants.getTestMode())
        // Prefers a server-supplied URL stored under url_selectNotices. If that is empty, it falls
        // back to API_Constants.ZRA_BK_URL followed by "selectNotices".
        var endpoint = BKConstants.getUrlFromServer(this, "url_selectNotices")
        if (BKConstants.isEmpty(endpoint)) {
            endpoint = API_Constants.ZRA_BK_URL + "selectNotices"
        }
        BKOnlineApi.zraApi(this, endpoint, jo, true,object :
            BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
                // success response is JsonObject
                try {
                    val jsonResponse = apiResponse as JsonObject
                    val gson = Gson()
                    val response = gson.fromJson(jsonResponse.toString(), RootNoticeResponse::class.java)

                    // The adapter and layout manager are attached only when error is false. On an
                    // error reply, or when parsing throws, the list stays empty.
                    if (!response.error) {
                        val notices = response.zraResponse.data.noticeList

                        adapter = NoticeAdapter(notices)
                        binding.itemRecyclerView.layoutManager = LinearLayoutManager(this@NoticeListActivity)
                        binding.itemRecyclerView.adapter = adapter

                    }
                }
                catch (e:Exception){
                    e.printStackTrace()
                }

            }

            // A failed call does nothing, so the screen stays empty.
            override fun failure() {
            }
        })
    }

    fun initializeDatabase() {
        val shared = Singleton.getSharedPreferences(this)
        val databaseName = shared.getString("globalDatabaseName", "")
        dh = DataHelper(databaseName, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the DataHelper opened in initializeDatabase. The safe call skips this when dh was
        // never set.
        dh?.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
