/*
 * Shows and saves the settings for a payment gateway: an API key, whether it is the preferred
 * payment mode, and a default bank account. onCreate fills the form from shared preferences, and
 * the bank list comes from the local database, so setUpBank must run after initializeDatabase.
 * Saving first checks the key with a remote call. Only that call's success path reaches
 * afterSuccessResponse, which writes the three values to shared preferences, to the local
 * settings2 table and, when online, to the server, then closes with RESULT_OK.
 */
package com.zalvimex.upipayments.basys

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.UserPermissions
import com.zalvimex.databinding.ActivityBasyspayBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class BasysPayActivity : EdgeBaseActivity() {
	lateinit var binding: ActivityBasyspayBinding
	/**
	 * Null until initializeDatabase runs, and still null when the permission check ends onCreate
	 * early, so every use goes through ?. and onDestroy then skips close.
	 */
	var dh: DataHelper? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		val sp = PreferenceManager.getDefaultSharedPreferences(this)
		val theme = sp.getInt("theme", R.style.CustomActionBarTheme)
		// The theme has to be set before super.onCreate so that it applies to the views inflated
		// afterwards.
		setTheme(theme)
		super.onCreate(savedInstanceState)

		// Without permission the activity finishes before binding is assigned, so nothing later in
		// onCreate may run.
		if (!UserPermissions.checkUserPermissions(this.javaClass.toString(), null, null, null, this)) {
			finish()
			return
		}

		binding = DataBindingUtil.setContentView(this, R.layout.activity_basyspay)
		binding.activity = this
		applyEdgeToEdgeInsets(binding.root)

		setupActionbar()

		val sharedPreferences = Singleton.getSharedPreferences(this)
		val apiKey = sharedPreferences.getString("basys_api_key_pref", "")
		val preferredModeEnabled = sharedPreferences.getBoolean("basys_preferred_mode_pref", false)
		binding.edApiKey.setText(apiKey)
		binding.cbPrefferdMode.isChecked = preferredModeEnabled
		// The secret section stays hidden on a first setup and shows only when a key was saved
		// before or the user taps the existing-account button.
		if (!apiKey.isNullOrBlank()) {
			binding.linearLayoutAppSecredtId.visibility = View.VISIBLE
		}

		initializeDatabase()
		setUpBank()
	}

	fun initializeDatabase() {
		val sp = PreferenceManager.getDefaultSharedPreferences(applicationContext)
		val dbName = sp.getString("globalDatabaseName", "")
		dh = DataHelper(dbName, this)
	}

	override fun onDestroy() {
		dh?.close()
		super.onDestroy()
	}

	fun setUpBank() {
		val savedBank = Singleton.getSharedPreferences(this).getString("basys_bank_acc_selected_pref", "")
		val banks = dh?.banksList

		if (banks != null) {
			binding.banksSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, banks)
			// Matches the saved bank by its display string, the same string afterSuccessResponse
			// stores from selectedItem.
			binding.banksSpinner.setSelection(banks.indexOf(savedBank))
		}
	}

	fun setupActionbar() {
		supportActionBar!!.apply {
			setDisplayHomeAsUpEnabled(true)
			title = getString(R.string.basys_settings)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.search_save_menu, menu)
		menu.findItem(R.id.search).isVisible = false
		return true
	}

	/**
	 * Click handler reached through the binding's activity variable: one button opens the sign-up
	 * page in a browser, the other reveals the key section.
	 */
	fun onClick(view: View?) {
		when (view?.id) {
			R.id.btnCreateAccount -> {
				try {
					val intent = Intent(Intent.ACTION_VIEW)
					intent.data = Uri.parse("https://forms.example/create-account")
					startActivity(intent)
				} catch (e: ActivityNotFoundException) {
					val error = getString(R.string.not_found_web_page)
					toast(error)
				}
			}

			R.id.btnAccountExist -> binding.linearLayoutAppSecredtId.visibility = View.VISIBLE
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> onBackPressed()

			R.id.save -> {
				val apiKey = binding.edApiKey.text.toString().trim()
				// Returning false after the toast keeps the screen open so the user can correct
				// the input.
				if (apiKey.isBlank()) {
					toast("Enter Api Key")
					return false
				}

				if (!BKConstants.isInternetConnected(this)) {
					Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
					return false
				}

				// The key is checked remotely before anything is stored. The response body is
				// ignored and failure does nothing, so a rejected key leaves the screen open with
				// nothing saved.
				BKOnlineApi.getBasysKeysApi(this, apiKey, object : BKOnlineApi.Companion.ApiCallback {
					override fun success(apiResponse: Any) {
						afterSuccessResponse(apiKey)
					}

					override fun failure() {}
				})
			}

			else -> return super.onOptionsItemSelected(item)
		}

		return true
	}

	fun afterSuccessResponse(apiKey: String) {
		// Each value goes to three stores in turn: device preferences, then the local settings2
		// rows, then the server JSON. The three setting names are the same in the table rows and
		// in the JSON list.
		Singleton.getSharedPreferences(this).edit().putString("basys_api_key_pref", apiKey).apply()
		Singleton.getSharedPreferences(this).edit().putBoolean("basys_preferred_mode_pref", binding.cbPrefferdMode.isChecked).apply()
		Singleton.getSharedPreferences(this).edit().putString("basys_bank_acc_selected_pref", binding.banksSpinner.selectedItem.toString()).apply()

		dh?.insertOrUpdateRowsInSetting2Table(false, "basysOnlinePaymentApiKey", apiKey, 0, "", null)
		dh?.insertOrUpdateRowsInSetting2Table(false, "basysOnlinePaymentPreferredMode", "", if (binding.cbPrefferdMode.isChecked) 1 else 0, "", null)
		dh?.insertOrUpdateRowsInSetting2Table(false, "basysOnlinePaymentDefaultBankAcc", binding.banksSpinner.selectedItem.toString(), 0, "", null)

		if (Singleton.isOnline(this)) {
			val settings2Json = JsonArray()
			settings2Json.add(RequestJson.getSettings2JsonObject("basysOnlinePaymentApiKey", apiKey, 0, ""))
			settings2Json.add(RequestJson.getSettings2JsonObject("basysOnlinePaymentPreferredMode", "", if (binding.cbPrefferdMode.isChecked) 1 else 0, ""))
			settings2Json.add(RequestJson.getSettings2JsonObject("basysOnlinePaymentDefaultBankAcc", binding.banksSpinner.selectedItem.toString(), 0, ""))

			val jsonArrayName = JsonArray()
			// The name list carries each setting name wrapped in single quotes, unlike the names
			// inside the settings objects.
			jsonArrayName.add("'basysOnlinePaymentApiKey'")
			jsonArrayName.add("'basysOnlinePaymentPreferredMode'")
			jsonArrayName.add("'basysOnlinePaymentDefaultBankAcc'")

			updateSettings2Api(settings2Json, jsonArrayName)
		}

		// Reached only after the key was accepted, so the caller gets RESULT_OK only for a stored
		// configuration.
		setResult(RESULT_OK, Intent())
		finish()
	}

	/**
	 * Sends company_key, the settings2 rows and their quoted names as one JSON object with no
	 * callback, so a server error does not stop the activity from closing.
	 */
	fun updateSettings2Api(settings2Json: JsonArray, jsonArrayName: JsonArray) {
		val json = JsonObject()
		json.addProperty("company_key", Singleton.getCompanyKey(this))
		json.add("settings2", settings2Json)
		json.add("name", jsonArrayName)
		BKOnlineApi.updateSettings2ApiWithoutCallback(this, "saveClick", json)
	}
}
