/*
 * Shows every sales person from the local database as a checkable row. Names already stored in the
 * hidden-label JSON array start unchecked. The adapter reports each checkbox toggle through
 * onCheckedClicked, which replaces updatedList. Saving writes the unchecked names as a JSON array
 * under "salesperson_not_to_display", inserting or updating the settings row, sends the same value
 * to the server when online, and closes the screen. dh must be created in initialization before
 * setUpData reads from it, and it is closed in onDestroy.
 */
package com.zalvimex.preference_settings.choose_sales

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityChooseSalesPersonBinding
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray

class ChooseSalesPersonActivity : AppCompatActivity(), OnClickedChecked {

    lateinit var binding: ActivityChooseSalesPersonBinding
    var dh: DataHelper? = null
    var updatedList: ArrayList<SalePersonModel>? = ArrayList<SalePersonModel>()
    lateinit var salePersonModel: SalePersonModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the inflated layout uses it. The stored style
        // resource id falls back to CustomActionBarTheme.
        setTheme(
            PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "theme",
                R.style.CustomActionBarTheme
            )
        )
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_choose_sales_person)
        binding.activity = this
        // Must run before setUpData, which reads through dh.
        initialization()
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = getString(R.string.choose_sale_person)
        actionBar?.elevation = 0f
        setUpData()

    }

    private fun setUpData() {
        val saleList = dh?.getSalePersonDetails()
        val lableSaleListJson = dh?.getLableForSalePerson()
        // Names stored in this list are the sales persons that are hidden
        val jsonLableArray = ArrayList<String>()
        // A missing or empty label string leaves the hidden list empty, so every person starts
        // checked.
        if (!lableSaleListJson.isNullOrEmpty()) {
            val lableSalePersonList = JSONArray(lableSaleListJson)
            for (i in 0 until lableSalePersonList.length()) {
                jsonLableArray.add(lableSalePersonList.getString(i).toString())
            }
        }
        val arrayList = ArrayList<SalePersonModel>()
        saleList?.let {
            for (data in it) {
                // For example, stored ["Ann"] with persons Ann and Bob gives Ann unchecked (status
                // false) and Bob checked (status true).
                if (jsonLableArray.isNotEmpty() && jsonLableArray.contains(data)) {
                    salePersonModel = SalePersonModel(data, false)
                } else {
                    salePersonModel = SalePersonModel(data, true)
                }
                arrayList.add(salePersonModel)
            }
        }
        // The adapter receives this same list and changes the status of these same model objects,
        // so updatedList reflects toggles even before the callback fires.
        updatedList = arrayList

        binding!!.salePersonRecyclerView.layoutManager = LinearLayoutManager(this)

        val saleAdapter = SalesPersonAdapter(this, arrayList, this)
        binding!!.salePersonRecyclerView.adapter = saleAdapter
    }

    private fun initialization() {

        val databaseName = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .getString("globalDatabaseName", "")
        dh = DataHelper(databaseName!!, this)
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
                return true
            }

            R.id.save -> {
                saveButton()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only unchecked persons are collected, so the saved array holds the hidden names. An empty
     * array is still saved when every person is checked.
     */
    private fun saveButton() {
        val json = JsonArray()
        updatedList?.forEach {
            if (!it.status) {
                json.add(it.salePersonName)
            }
        }
        // Both calls pass the same arguments except the first flag, which is true only when
        // isExistSalePerson does not report true.
        if (dh?.isExistSalePerson() == true) {
            dh?.insertOrUpdateRowsInSetting2Table(
                false,
                "salesperson_not_to_display",
                json.toString(),
                1,
                "",
                HashMap()
            )
        } else {
            dh?.insertOrUpdateRowsInSetting2Table(
                true,
                "salesperson_not_to_display",
                json.toString(),
                1,
                "",
                HashMap()
            )
        }

        // The server update runs only when online and is sent without a callback. When offline,
        // only the local write above happens.
        if (Singleton.isOnline(this@ChooseSalesPersonActivity)) {
            val updateSettings2ApiObj = JsonObject()
            updateSettings2ApiObj.addProperty(
                "company_key", Singleton.getCompanyKey(
                    this@ChooseSalesPersonActivity
                )
            )

            val arrayData = JsonArray()
            arrayData.add(
                RequestJson.getSettings2JsonObject(
                    "salesperson_not_to_display",
                    json.toString(), 1, ""
                )
            )
            // The name array carries the key wrapped in single quotes, unlike the plain key passed
            // inside settings2.
            val descData = JsonArray()
            descData.add("'salesperson_not_to_display'")
            updateSettings2ApiObj.add("settings2", arrayData)
            updateSettings2ApiObj.add("name", descData)
            BKOnlineApi.updateSettings2ApiWithoutCallback(
                this,
                "saveClicked",
                updateSettings2ApiObj
            )
        }
        // Runs after the local settings write, so it follows the newly saved value.
        dh!!.updateDropBoxDb()
        finish()
        Toast.makeText(this@ChooseSalesPersonActivity, getString(R.string.done), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Receives the adapter's whole list after each toggle, which is the same list built in
     * setUpData.
     */
    override fun onCheckedClicked(model: ArrayList<SalePersonModel>?) {
        updatedList = model
    }

    override fun onDestroy() {
        super.onDestroy()
        dh?.close()
    }

}
