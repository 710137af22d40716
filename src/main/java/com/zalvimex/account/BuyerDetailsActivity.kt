/*
 * Edits a buyer's tax details held as one JSON string. The string arrives in the launching
 * intent's "buyer_details" extra and fills paired English and Arabic label and value fields.
 * Pressing Done returns JSON built from those views under the same key, with RESULT_OK. A single
 * shared text watcher copies each English value into its Arabic twin as the user types. The theme
 * has to be applied before super.onCreate, and the binding has to exist before setUpIntentValue
 * runs, because that method and the watcher both read it.
 */
package com.zalvimex.account

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.zalvimex.BKConstants
import com.zalvimex.CompanyDetailsFrag5
import com.zalvimex.R
import com.zalvimex.databinding.ActivityBuyerDetailsBinding
import com.zalvimex.helper.SellerDetailsJsonByView

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * The extra is read and written under the same "buyer_details" key, so a caller can pass an
 * earlier result straight back in to edit it again.
 */
class BuyerDetailsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before anything else touches it; setUpIntentValue, the click listener
     * and textWatcher would all throw if they ran before that assignment.
     */
    private lateinit var binding: ActivityBuyerDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        // The saved preference holds a style resource id, falling back to CustomActionBarTheme
        // when none is stored; it must be set before super.onCreate and inflation so the views are
        // built with it.
        setTheme(
            PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "theme",
                R.style.CustomActionBarTheme
            )
        )

        super.onCreate(savedInstanceState)

        binding = ActivityBuyerDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        BKConstants.changeBackgroundColor(this, binding.btnDone)

        val actionBar = supportActionBar

        // supportActionBar is null when the applied theme provides no action bar, so the up arrow
        // and title are set only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.elevation = 0f
            actionBar.title = "Buyer Tax Details"
        }

        setUpIntentValue()

        binding.btnDone.setOnClickListener {

            // The result is set before finish so the caller receives RESULT_OK together with the
            // JSON produced by getBuyerJson from the current view contents.
            val intent = Intent()
            intent.putExtra("buyer_details", SellerDetailsJsonByView.getBuyerJson(binding))
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Loads each field from the intent's JSON, and only afterwards attaches the mirroring watcher
     * to the nine English value fields, so the loading itself never passes through the watcher.
     */
    fun setUpIntentValue() {

        val buyerDetails = intent.getStringExtra("buyer_details")
        // A missing or blank extra skips all loading, so every field keeps whatever text the
        // layout gives it.
        if (!buyerDetails.isNullOrBlank()) {

            try {
                // The JSONObject constructor throws JSONException on malformed text, which the
                // catch below handles.
                val obj = JSONObject(buyerDetails)

                // The label fields pass a string resource as the helper's third argument, while
                // the value fields pass an empty string. For example, JSON holding only
                // BuyerNameEng passes getString(R.string.buyer_name_eng) for the label, with no
                // stored label key.
                binding.etBuyerNameLabelEng.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerNameLabelEng",
                        getString(R.string.buyer_name_eng)
                    )
                )
                binding.etBuyerNameLabelArab.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerNameLabelArb",
                        getString(R.string.buyer_name_arab)
                    )
                )
                binding.etBuyerNameEng.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerNameEng", ""))
                binding.etBuyerNameArab.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerNameArb", ""))

                binding.etBuildingNumberLabelEng.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerBuildingNumberLabelEng",
                        getString(R.string.building_num_eng)
                    )
                )
                binding.etBuildingNumberLabelArab.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerBuildingNumberLabelArb",
                        getString(R.string.building_num_arab)
                    )
                )
                binding.etBuildingNumberEng.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerBuildingNumberEng",
                        ""
                    )
                )
                binding.etBuildingNumberArab.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerBuildingNumberArb",
                        ""
                    )
                )

                binding.etStreetNameLabelEng.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerStreetNameLabelEng",
                        getString(R.string.street_name_eng)
                    )
                )
                binding.etStreetNameLabelArab.setText(
                    CompanyDetailsFrag5.getStringFromJson(obj, "BuyerStreetNameLabelArb", getString(R.string.street_name_arab))
                )
                binding.etStreetNameEng.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerStreetNameEng", ""))
                binding.etStreetNameArab.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerStreetNameArb", ""))

                binding.etDistrictLabelEng.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerDistrictLabelEng",
                        getString(R.string.district_eng)
                    )
                )
                binding.etDistrictLabelArab.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerDistrictLabelArb",
                        getString(R.string.district_arab)
                    )
                )
                binding.etDistrictEng.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerDistrictEng", ""))
                binding.etDistrictArab.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerDistrictArb", ""))

                binding.etCityLabelEng.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerCityLabelEng",
                        getString(R.string.city_eng)
                    )
                )
                binding.etCityLabelArab.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerCityLabelArb",
                        getString(R.string.city_arab)
                    )
                )
                binding.etCityEng.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerCityEng", ""))
                binding.etCityArab.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerCityArb", ""))

                binding.etCountryCodeLabelEng.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerCountryCodeLabelEng",
                        getString(R.string.country_code_eng)
                    )
                )
                binding.etCountryCodeLabelArab.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerCountryCodeLabelArb",
                        getString(R.string.country_code_arab)
                    )
                )
                binding.etCountryCodeEng.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerCountryCodeEng", ""))
                binding.etCountryCodeArab.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerCountryCodeArb", ""))

                // The postal code views read "Pincode" keys rather than "PostalCode" ones, so
                // renaming either a key or a view means keeping this pairing in step with
                // getBuyerJson.
                binding.etPostalCodeLabelEng.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerPincodeLabelEng",
                        getString(R.string.postal_code_eng)
                    )
                )
                binding.etPostalCodeLabelArab.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerPincodeLabelArb",
                        getString(R.string.postal_code_arab)
                    )
                )
                binding.etPostalCodeEng.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerPincodeEng", ""))
                binding.etPostalCodeArab.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerPincodeArb", ""))

                binding.etVatRegNoLabelEng.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerVATRegistrationNumberLabelEng",
                        getString(R.string.vat_reg_no_eng)
                    )
                )
                binding.etVatRegNoLabelArab.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerVATRegistrationNumberLabelArb",
                        getString(R.string.vat_reg_no_arab)
                    )
                )
                binding.etVatRegNoEng.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerVATRegistrationNumberEng",
                        ""
                    )
                )
                binding.etVatRegNoArab.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerVATRegistrationNumberArb",
                        ""
                    )
                )

                // The ID number views use "BuyerIdNumber" keys even though the views are named
                // AddBuyerIDNum; the same pairing rule applies here.
                binding.etAddBuyerIDNumLabelEng.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerIdNumberLabelEng",
                        getString(R.string.buyer_id_num_eng)
                    )
                )
                binding.etAddBuyerIDNumLabelArab.setText(
                    CompanyDetailsFrag5.getStringFromJson(
                        obj,
                        "BuyerIdNumberLabelArb",
                        getString(R.string.buyer_id_num_arab)
                    )
                )
                binding.etAddBuyerIDNumEng.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerIdNumberEng", ""))
                binding.etAddBuyerIDNumArab.setText(CompanyDetailsFrag5.getStringFromJson(obj, "BuyerIdNumberArb", ""))

            } catch (e: JSONException) {
                // If parsing fails partway, fields set before the failing call keep their new text
                // and later ones keep the layout text; watcher registration below still runs
                // either way.
                e.printStackTrace()
            }
        }

        // Only English value fields are watched, so label edits and direct Arabic edits are never
        // copied anywhere.
        binding.etBuyerNameEng.addTextChangedListener(textWatcher)
        binding.etBuildingNumberEng.addTextChangedListener(textWatcher)
        binding.etStreetNameEng.addTextChangedListener(textWatcher)
        binding.etDistrictEng.addTextChangedListener(textWatcher)
        binding.etCityEng.addTextChangedListener(textWatcher)
        binding.etCountryCodeEng.addTextChangedListener(textWatcher)
        binding.etPostalCodeEng.addTextChangedListener(textWatcher)
        binding.etVatRegNoEng.addTextChangedListener(textWatcher)
        binding.etAddBuyerIDNumEng.addTextChangedListener(textWatcher)
    }

    // Mirrors text typed into an English field into its Arabic counterpart
    var textWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            // One watcher is shared by all English fields, so the field being edited is found by
            // checking which English field's text object is the changing text. The first
            // matching branch wins, and its Arabic counterpart gets the same text. Arabic fields
            // have no watcher, so that setText does not fire this method again.
            when {

                s === binding.etBuyerNameEng.text -> {
                    binding.etBuyerNameArab.setText(s)
                }
                s === binding.etBuildingNumberEng.text -> {
                    binding.etBuildingNumberArab.setText(s)
                }
                s === binding.etStreetNameEng.text -> {
                    binding.etStreetNameArab.setText(s)
                }
                s === binding.etDistrictEng.text -> {
                    binding.etDistrictArab.setText(s)
                }
                s === binding.etCityEng.text -> {
                    binding.etCityArab.setText(s)
                }
                s === binding.etCountryCodeEng.text -> {
                    binding.etCountryCodeArab.setText(s)
                }
                s === binding.etPostalCodeEng.text -> {
                    binding.etPostalCodeArab.setText(s)
                }
                s === binding.etVatRegNoEng.text -> {
                    binding.etVatRegNoArab.setText(s)
                }
                s === binding.etAddBuyerIDNumEng.text -> {
                    binding.etAddBuyerIDNumArab.setText(s)
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    /**
     * Returns defaultValue when the key is absent, when getString throws, or when the text is
     * empty after trimming. Otherwise it returns the stored text untrimmed. For example, {"k":"
     * "} yields the default, while {"k":" a "} yields " a " with its spaces.
     */
    fun getStringFromJson(jsonObject: JSONObject, key: String, defaultValue: String?): String? {

        val text: String? = if (jsonObject.has(key)) {
            try {
                jsonObject.getString(key)
            } catch (e: JSONException) {
                ""
            }
        } else {
            ""
        }

        // The trim drops every character at or below the space character, control characters
        // included, but only for this emptiness test.
        return if (text == null || text.trim { it <= ' ' }.isEmpty()) {
            defaultValue
        } else {
            text
        }
    }

    /**
     * Trims with the same rule as getStringFromJson, so "  12\n" becomes "12"; characters inside
     * the text are kept.
     */
    fun getText(editText: EditText): String {
        return editText.text.toString().trim { it <= ' ' }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The up arrow enabled in onCreate behaves like back: the activity closes without calling
        // setResult, so the caller gets RESULT_CANCELED and no JSON.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs only for configuration changes the activity handles itself instead of being recreated.
     * It re-applies the saved language so the system's new configuration does not replace it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        setLocale()
    }

    private fun setLocale() {

        // The language code is read from the "languagePref" preference, defaulting to "en" when
        // nothing is stored.
        val language = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(
            "languagePref",
            "en"
        )

        val config = resources.configuration
        val sysLocale: Locale

        // An empty stored code leaves both the configuration and the default locale unchanged.
        if (language!!.isNotEmpty()) {
            sysLocale = Locale(language)
            // Locale.setDefault is process-wide, so formatting that relies on the default locale
            // anywhere in the app follows this choice as well.
            Locale.setDefault(sysLocale)
            config.locale = sysLocale
            // Only later resource lookups see the new locale; text already shown in views is not
            // refreshed by this call.
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }
}
