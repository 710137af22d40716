/*
 * Edits the e-invoice user name and password, which are stored as two settings2 rows read on
 * create and written by saveButton. Saving validates both fields, inserts or updates the local
 * rows, and then either sends them to the server when online or calls updateDropBoxDb when
 * offline. The screen closes once the save has gone through. The DataHelper opened in
 * initialization is closed in onDestroy.
 */
package com.zalvimex.preference_settings

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityEwayBillSettingBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class EWayBillSettingActivity : EdgeBaseActivity() {

    private lateinit var binding: ActivityEwayBillSettingBinding
    private var dh: DataHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //load theme
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        setTheme(sharedPreferences.getInt("theme", R.style.CustomActionBarTheme))
        binding = DataBindingUtil.setContentView(this, R.layout.activity_eway_bill_setting)
        applyEdgeToEdgeInsets(binding.root)

        // Must run before the settings are read below, because dh is created here.
        initialization()

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = getString(R.string.eway_bill_settings)
        actionBar?.elevation = 0f

        val settings2ModelUserName = dh?.getSettings2ByName("eInvoiceUserName")
        val settings2ModelPassword = dh?.getSettings2ByName("eInvoicePassword")
        // The stored value is kept in label. When a row does not exist, its field stays empty.
        settings2ModelUserName?.let {  binding.etUserName.setText(it.label) }
        settings2ModelPassword?.let {  binding.etPassword.setText(it.label) }

    }

    fun saveButton() {
        val userName = binding.etUserName.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()

        // Fields are checked in order, and only the first problem is shown. Trimming makes
        // whitespace-only input count as empty.
        if(userName.isEmpty()){
            binding.tvErrorUserName.visibility = View.VISIBLE
            return
        }else{
            binding.tvErrorUserName.visibility = View.GONE
        }

        if(password.isEmpty()){
            binding.tvErrorPassword.visibility = View.VISIBLE
            return
        }else{
            binding.tvErrorPassword.visibility = View.GONE
        }

        //If the settings2 objects are not null then update else insert
        val settings2ModelUserName = dh?.getSettings2ByName("eInvoiceUserName")
        val settings2ModelPassword = dh?.getSettings2ByName("eInvoicePassword")

        // The first argument is true when no row exists, so the row is inserted with an empty map.
        // Otherwise the existing row is updated and null is passed.
        dh!!.insertOrUpdateRowsInSetting2Table(settings2ModelUserName == null, "eInvoiceUserName", userName, 0, "", if (settings2ModelUserName == null) HashMap() else null)
        dh!!.insertOrUpdateRowsInSetting2Table(settings2ModelPassword == null, "eInvoicePassword", password, 0, "", if (settings2ModelPassword == null) HashMap() else null)

        if (Singleton.isOnline(this)) {
            val json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(this))

            val settings2Array = JsonArray()
            settings2Array.add(RequestJson.getSettings2JsonObject("eInvoiceUserName",userName, 0, ""))
            settings2Array.add(RequestJson.getSettings2JsonObject("eInvoicePassword",password, 0, ""))

            val nameArray = JsonArray()
            // The names sent in the name array are wrapped in single quotes, while the settings2
            // objects use the bare names.
            nameArray.add("'eInvoiceUserName'")
            nameArray.add("'eInvoicePassword'")

            json.add("settings2", settings2Array)
            json.add("name", nameArray)
            // internal_version carries the auth token after it has passed through encryptPassword.
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(this)))
            BKOnlineApi.updateSettings2ApiCallback(this, "", json, object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    finish()
                    Toast.makeText(this@EWayBillSettingActivity, getString(R.string.done), Toast.LENGTH_SHORT).show()
                }

                // On failure the screen stays open and shows no message. The local rows have
                // already been saved.
                override fun failure() {}
            })

        } else {
            // Offline, updateDropBoxDb is called instead of the API, and the screen then closes as
            // it does after a successful call.
            dh!!.updateDropBoxDb()
            finish()
            Toast.makeText(this, getString(R.string.done), Toast.LENGTH_SHORT).show()
        }
    }

    private fun initialization() {
        val globalDbPath = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("globalDatabaseName", "")
        // The database path comes from the saved globalDatabaseName setting.
        dh = DataHelper(globalDbPath!!, this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.save -> {
                // The save menu item is the only way saveButton is triggered.
                saveButton()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onDestroy() {
        // Closes the DataHelper opened in initialization before the activity is torn down.
        dh?.close()
        super.onDestroy()
    }
}
