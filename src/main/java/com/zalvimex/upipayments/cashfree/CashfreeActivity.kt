/*
 * Shows and saves the settings for a payment gateway that needs an app ID, a secret key and a
 * preferred-mode flag. Both credentials are kept as one colon-joined string, which onCreate splits
 * back into the two fields. Save checks only that both fields are non-blank, with no remote check
 * of the credentials. It then writes the joined string and the flag to shared preferences, to the
 * local settings2 table and, when online, to the server, and finishes with RESULT_OK.
 */
package com.zalvimex.upipayments.cashfree

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.UserPermissions
import com.zalvimex.databinding.ActivityCashfreeBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class CashfreeActivity : EdgeBaseActivity() {
	private lateinit var binding: ActivityCashfreeBinding
	/**
	 * Null until initializeDatabase runs, and still null if the permission check finishes the
	 * activity early, so onDestroy's close is skipped then.
	 */
	var dh: DataHelper? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		val sp = PreferenceManager.getDefaultSharedPreferences(this)
		val theme = sp.getInt("theme", R.style.CustomActionBarTheme)
		setTheme(theme)
		super.onCreate(savedInstanceState)

		if (!UserPermissions.checkUserPermissions(this.javaClass.toString(), null, null, null, this)) {
			finish()
			return
		}

		binding = DataBindingUtil.setContentView(this, R.layout.activity_cashfree)
		binding.activity = this
		applyEdgeToEdgeInsets(binding.root)

		setupActionbar()

		val cashFreeId = Singleton.getSharedPreferences(this).getString("cash_free_app_id_pref", "")
		if (!cashFreeId.isNullOrEmpty()) {
			try {
				// Example: "abc:xyz" splits to ["abc", "xyz"]. A value with no colon gives one
				// element, so setting the secret throws after the app ID field has already
				// received the whole string.
				val splittedString = cashFreeId.split(":")
				binding.edAppId.setText(splittedString[0])
				binding.edSecretKey.setText(splittedString[1])
			} catch (e: Exception) {
				// Stored value is not in "appId:secretKey" form; leave the fields as they are.
			}
		}

		// Defaults to unchecked when nothing has been saved yet.
		binding.cbPrefferdMode.isChecked = Singleton.getSharedPreferences(this).getBoolean("onlinePaymentPreferredModePref", false)

		initializeDatabase()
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

	fun setupActionbar() {
		supportActionBar!!.apply {
			setDisplayHomeAsUpEnabled(true)
			title = getString(R.string.cashfree_settings)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.search_save_menu, menu)
		menu.findItem(R.id.search).isVisible = false
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> onBackPressed()
			// On blank input the handler only shows a toast and still returns true, so the screen
			// stays open and nothing is written.
			R.id.save -> {
				val appId = binding.edAppId.text.toString().trim()
				val secretKey = binding.edSecretKey.text.toString().trim()
				if (appId.isBlank()) {
					toast("Enter App Id")
				} else if (secretKey.isBlank()) {
					toast("Enter Secret Key")
				} else {
					// Example: app ID "abc" and secret "xyz" are stored as "abc:xyz", the form
					// onCreate expects when splitting.
					val apiKey = "$appId:$secretKey"
					Singleton.getSharedPreferences(this).edit().putString("cash_free_app_id_pref", apiKey).apply()
					Singleton.getSharedPreferences(this).edit().putBoolean("onlinePaymentPreferredModePref", binding.cbPrefferdMode.isChecked).apply()

					// The credential row uses -1 as its number and an empty extra text. The
					// preferred-mode row leaves its text empty and stores 1 or 0 as its number.
					dh?.insertOrUpdateRowsInSetting2Table(false, "onlinePayment_CashFree", apiKey, -1, "", null)
					dh?.insertOrUpdateRowsInSetting2Table(false, "onlinePaymentPreferredMode", "", if (binding.cbPrefferdMode.isChecked) 1 else 0, "", null)

					if (Singleton.isOnline(this)) {
						val settings2Json = JsonArray()
						settings2Json.add(RequestJson.getSettings2JsonObject("onlinePayment_CashFree", apiKey, -1, ""))
						settings2Json.add(RequestJson.getSettings2JsonObject("onlinePaymentPreferredMode", "", if (binding.cbPrefferdMode.isChecked) 1 else 0, ""))

						val jsonArrayName = JsonArray()
						// The names are wrapped in single quotes, matching the two settings
						// objects above them.
						jsonArrayName.add("'onlinePayment_CashFree'")
						jsonArrayName.add("'onlinePaymentPreferredMode'")

						updateSettings2Api(settings2Json, jsonArrayName)
					}

					// Reached only when both fields were non-blank, so RESULT_OK means new
					// credentials were stored.
					setResult(RESULT_OK, Intent())
					finish()
				}
			}
			else -> return super.onOptionsItemSelected(item)
		}

		return true
	}

	/**
	 * Sends company_key, the settings2 rows and their quoted names in one JSON object with no
	 * callback, so a failed upload does not stop the activity from closing.
	 */
	fun updateSettings2Api(settings2Json: JsonArray, jsonArrayName: JsonArray) {
		val json = JsonObject()
		json.addProperty("company_key", Singleton.getCompanyKey(this))
		json.add("settings2", settings2Json)
		json.add("name", jsonArrayName)
		BKOnlineApi.updateSettings2ApiWithoutCallback(this, "saveClick", json)
	}
}
