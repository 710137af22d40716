/*
 * Shows saved notifications. It reads a JSON string from the "notificationPref" preference, builds
 * a NotificationModel for each entry in its "data" array, and hands the list to
 * NotificationListAdapter with the newest first. When nothing is stored, or the array is empty, an
 * empty-state view is shown. Leaving by up or back plays a slide-down animation.
 */
package com.zalvimex

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.adapter.NotificationListAdapter
import com.zalvimex.databinding.ActivityNotificationListBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.model.NotificationModel
import org.json.JSONObject

class NotificationListActivity : EdgeBaseActivity() {
    lateinit var binding: ActivityNotificationListBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        val themeColor = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme)
        // The theme is applied before super.onCreate so the views inflated afterwards use it.
        setTheme(themeColor)
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.title = getString(R.string.notifications)
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        val notification: String?
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        notification = preferences.getString("notificationPref", "")

        val notificationList = ArrayList<NotificationModel>()


        // The empty default means nothing is stored; JSONObject throws if the stored text is not a
        // JSON object.
        if (notification != "") {
            val notificationObject = JSONObject(notification)
            if (notificationObject.has("data")) {
                val dataArray = notificationObject.getJSONArray("data")
                for (i in 0 until dataArray.length()) {
                    val dataObject = dataArray.getJSONObject(i)
                    // title, url and ClassName are optional and default to empty strings.
                    // msg_body, message_type, image_url and date are read with getString, which
                    // throws when a key is missing.
                    val title = if (dataObject.has("title")) dataObject.getString("title") else ""
                    val msgBody = dataObject.getString("msg_body")
                    val url = if (dataObject.has("url")) dataObject.getString("url") else ""
                    val className = if (dataObject.has("ClassName")) dataObject.getString("ClassName") else ""
                    val messageType = dataObject.getString("message_type")
                    val imageUrl = dataObject.getString("image_url")
                    val date = dataObject.getString("date")
                    val notificationModel = NotificationModel()
                    notificationModel.title = title
                    notificationModel.msgBody = msgBody
                    notificationModel.url = url
                    notificationModel.messageType = messageType
                    notificationModel.imageUrl = imageUrl
                    notificationModel.date = date
                    notificationModel.className = className
                    notificationList.add(notificationModel)
                }
            }
        }

        if (notificationList.size == 0) {
            // The adapter is still attached below, so the empty view is shown alongside an empty
            // list.
            binding.emptyView.visibility = View.VISIBLE
        }

        // Newest notifications first
        notificationList.reverse()

        val adapter = NotificationListAdapter(this, notificationList)
        recyclerView.adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Routes up navigation through onBackPressed so it gets the same exit animation; the
            // result still comes from super.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // R.anim.stay is used for the activity coming back and R.anim.slide_down for this one as
        // it leaves.
        overridePendingTransition(R.anim.stay, R.anim.slide_down)
    }

}
