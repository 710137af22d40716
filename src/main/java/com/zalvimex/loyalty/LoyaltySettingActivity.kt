/*
 * Edits the four loyalty settings rows (loyaltyPointsEnable, loyaltyPointsExpiry,
 * loyaltyPointsRedemption, loyaltyPointsMinMaxValue) stored through DataHelper, and shows them in
 * a form whose explanatory messages update as the user types. onCreate opens preferences and the
 * database, fills the form from the stored rows, then attaches the text watchers and click
 * handlers. Saving goes through validateField, an optional confirmation dialog, and then
 * checkForLoyaltyAccount, which runs onSaveClick on the IO dispatcher. onSaveClick writes all four
 * rows in one transaction and, when online, pushes them to the server before committing. On
 * success the activity returns RESULT_OK with an isRefresh extra and closes. createAccount and
 * exportToJson form a separate path that inserts an account and sends it to the server under a
 * database transaction.
 */
package com.zalvimex.loyalty

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.JsonExportImport
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityLoyaltySettingBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.retrofit.online.model.ApiResponse
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.text.NumberFormat
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call

class LoyaltySettingActivity : EdgeBaseActivity() {
    /**
     * DataHelper bound to the database named in preferences. It is created in initialization and
     * closed in onDestroy, and every other method assumes it has already been set.
     */
    private var dh: DataHelper? = null
    /**
     * Assigned at the start of onCreate. Every handler and setUp method reads views through it, so
     * none of them may run before setContentView.
     */
    lateinit var binding: ActivityLoyaltySettingBinding
    /**
     * Default shared preferences, the source of both the currency symbol and the database name.
     * They must be loaded before dh is created.
     */
    var prefs: SharedPreferences? = null
    var numberFormat: NumberFormat? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_loyalty_setting)
        applyEdgeToEdgeInsets(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.rewards_system_setup)
        supportActionBar?.elevation = 0f

        // Order matters here. initialization sets the prefs and dh that setUpPageData reads. The
        // watchers are attached only after the fields are filled, so setUpPageData writes the
        // initial messages itself.
        initialization()
        setUpPageData()
        setUpTextChangeListener()

        // Falls back to "$" when no symbol is stored. Both currency labels show the same symbol.
        val currencySymbol = prefs?.getString("currencySymbolPref", "$")
        binding.tvRewardsCurrency.text = currencySymbol
        binding.tvRedemptionCurrency.text = currencySymbol

        // Runs after setUpPageData has restored the expiry checkbox, so the expiry section opens
        // in its saved state.
        if (binding.cbPointExpiry.isChecked) {
            binding.llsetPointExpiry.visibility = View.VISIBLE
        } else {
            binding.llsetPointExpiry.visibility = View.GONE
        }


        // Attached after setUpPageData, so the initial visibility of the levels section is set
        // there directly rather than through this listener.
        binding.cbEnableLoyaltyPoints.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.linearLevels.visibility = View.VISIBLE
            } else {
                binding.linearLevels.visibility = View.GONE
            }
        }

        // A click listener fires only on user taps, so the programmatic check in setUpPageData
        // depends on the block above for the initial visibility.
        binding.cbPointExpiry.setOnClickListener { v ->
            val cb = v as CheckBox
            if (cb.isChecked) {
                binding.llsetPointExpiry.visibility = View.VISIBLE
            } else {
                binding.llsetPointExpiry.visibility = View.GONE
            }
        }

        // Validation runs whether or not loyalty is enabled, so even a disabled setup still needs
        // reward and redemption amounts.
        binding.btSave.setOnClickListener {
            var checkMandatory = true
            val isValidate = validateField()
            if (!isValidate) {
                // The fields with errors sit inside the levels section, so it is shown even when
                // the enable box is unchecked; otherwise the errors would stay hidden.
                binding.linearLevels.visibility = View.VISIBLE
                checkMandatory = false
            }
            if (checkMandatory) {
                // No stored loyaltyPointsEnable row means a first-time setup, which saves
                // immediately. An existing row asks for confirmation first, and the negative
                // button leaves the form open and unsaved.
                if (dh?.getSettings2ByName("loyaltyPointsEnable") == null) {
                    checkForLoyaltyAccount()
                } else {
                    DialogUtils.showDialogWithCallback(this,
                        getString(R.string.save_changes),
                        "Are you sure you want to update the changes fields?\n\nAll past transactions updated after this will be impacted according to these details.",
                        "Yes, Update",
                        "No, Cancel",
                        object : DialogUtils.Companion.DialogCallback {
                            override fun yes() {
                                checkForLoyaltyAccount()
                            }
                        })

                }
            }
        }
    }
    /**
     * Restores the form from the four settings rows. loyaltyPointsEnable uses status as the enable
     * flag, label as the reward amount and remarks as the minimum spend. loyaltyPointsExpiry uses
     * status and label for expiry, and loyaltyPointsRedemption's label is the point value.
     * loyaltyPointsMinMaxValue's label is the maximum percentage and its remarks the minimum
     * invoice value. onSaveClick writes the same layout, so the two methods must change together.
     */
    private fun setUpPageData() {
        val loyaltyRewards = dh?.getSettings2ByName("loyaltyPointsEnable")
        val pointExpiry = dh?.getSettings2ByName("loyaltyPointsExpiry")
        val riddemptionValue = dh?.getSettings2ByName("loyaltyPointsRedemption")
        val  maxIniVoice = dh?.getSettings2ByName("loyaltyPointsMinMaxValue")
        val currencySymbol = prefs?.getString("currencySymbolPref", "$")

        // Only status 1 counts as checked. A missing row or any other status leaves the box
        // unchecked.
        binding.cbEnableLoyaltyPoints.isChecked = loyaltyRewards?.status == 1
        if (binding.cbEnableLoyaltyPoints.isChecked) {
            binding.linearLevels.visibility = View.VISIBLE
        } else {
            binding.linearLevels.visibility = View.GONE
        }
        binding.rewardsAmount.setText(loyaltyRewards?.label ?: "")
        if (binding.rewardsAmount.text.toString().isNotEmpty()){
            // Messages are built here because the watchers are not attached yet. For example, with
            // symbol $ and amount 100 the format argument is "$ 100".
            binding.rewardPointMessage.text = getString(R.string.award_a_loyalty_point_to_your_customers_with_data , currencySymbol + " " + binding.rewardsAmount.text)
        }
        binding.etMinimumValue.setText(loyaltyRewards?.remarks ?: "")
        if (binding.etMinimumValue.text.toString().isNotEmpty()){
            binding.minimumValueMessage.text = getString(R.string.customers_must_spend_above_your_amount , currencySymbol + " " + binding.etMinimumValue.text)
        }

        binding.cbPointExpiry.isChecked = pointExpiry?.status == 1
        binding.etPointExpiry.setText(pointExpiry?.label ?: "")
        if (binding.etPointExpiry.text.toString().isNotEmpty()){
            // The expiry message takes the raw text with no currency symbol.
            binding.pointExpiryMessage.text = getString(R.string.awarded_points_expire_data, binding.etPointExpiry.text.toString())
        }

        binding.redemptionValue.setText(riddemptionValue?.label ?: "")
        if (binding.redemptionValue.text.toString().isNotEmpty()){
            binding.redemptionValueMessage.text = getString(R.string.each_loyality_points_data, currencySymbol + " " + binding.redemptionValue.text)
        }

        binding.etMaxPercentage.setText(maxIniVoice?.label ?: "")
        if (binding.etMaxPercentage.text.toString().isNotEmpty()){
            binding.maxPercentageMessage.text =  "Maximum Loyalty discount redeemed will be ${binding.etMaxPercentage.text}% of invoice value."
        }

        binding.etMinimumInvoiceValue.setText(maxIniVoice?.remarks ?: "")
        if (binding.etMinimumInvoiceValue.text.toString().isNotEmpty()){
            binding.minimumInvoiceValueMessage.text = getString(R.string.invoices_below_the_given_amount_data, currencySymbol + " " + binding.etMinimumInvoiceValue.text)
        }
    }



    /**
     * prefs must be assigned before dh because the database name is read from it. The "" default
     * keeps databaseName non-null when the key is absent.
     */
    private fun initialization() {
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val databaseName = prefs?.getString("globalDatabaseName", "")
        dh = DataHelper(databaseName!!, this)
    }

    /**
     * The currency symbol is read once here, so every watcher uses the symbol that was current
     * when the screen opened. Each watcher rebuilds one message on every keystroke. Blank text,
     * including spaces only, restores the generic prompt; otherwise the message is formatted with
     * the new text s.
     */
    fun setUpTextChangeListener() {
        val currencySymbol = prefs?.getString("currencySymbolPref", "$")
        binding.rewardsAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (binding.rewardsAmount.text.toString().isBlank()) {
                    binding.rewardPointMessage.text = getString(R.string.award_a_loyalty_point_to_your_customers)
                } else {
                    // For example, typing 50 with symbol $ passes "$ 50" as the format argument.
                    binding.rewardPointMessage.text = getString(R.string.award_a_loyalty_point_to_your_customers_with_data, currencySymbol + " " + s)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.etMinimumValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (binding.etMinimumValue.text.toString().isBlank()) {
                    binding.minimumValueMessage.text = getString(R.string.customers_must_spend_above_your)
                } else {
                    binding.minimumValueMessage.text = getString(R.string.customers_must_spend_above_your_amount, currencySymbol + " " + s)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.etPointExpiry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (binding.etPointExpiry.text.toString().isBlank()) {
                    binding.pointExpiryMessage.text = getString(R.string.points_awarded_will_expire_after_the_specified_period)
                } else {
                    binding.pointExpiryMessage.text = getString(R.string.awarded_points_expire_data, s.toString())
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.redemptionValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (binding.redemptionValue.text.toString().isBlank()) {
                    binding.redemptionValueMessage.text = getString(R.string.define_the_value_of_each_loyalty)
                } else {
                    binding.redemptionValueMessage.text = getString(R.string.each_loyality_points_data, currencySymbol + " " + s)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.etMaxPercentage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (binding.etMaxPercentage.text.toString().isBlank()) {
                    binding.maxPercentageMessage.text = getString(R.string.maximum_loyalty_discount_redeemed)
                } else {
                    binding.maxPercentageMessage.text = "Maximum Loyalty discount redeemed will be ${s}% of invoice value."
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.etMinimumInvoiceValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (binding.etMinimumInvoiceValue.text.toString().isBlank()) {
                    binding.minimumInvoiceValueMessage.text = getString(R.string.invoices_below_the_given_amount)
                } else {
                    binding.minimumInvoiceValueMessage.text = getString(R.string.invoices_below_the_given_amount_data, currencySymbol + " " + s)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }
    /**
     * Checks only the reward amount, the redemption value and, when expiry is ticked, the expiry
     * period. The minimum spend, maximum percentage and minimum invoice fields are saved as typed.
     * Every failing field gets its own error rather than only the first one, and the result is
     * false if any check fails.
     */
    private fun validateField(): Boolean {
        var valid = true
        // Parsed up front. stringToDouble turns unparsable text into 0.0, so "abc" fails the > 0
        // check and gets the value error, while empty text gets the mandatory error instead.
        val valLoyaltyPointsEnable = stringToDouble(binding.rewardsAmount.text.toString())
        val valLoyaltyPointsExpiry = stringToDouble(binding.etPointExpiry.text.toString())
        val valLoyaltyPointsRedemption = stringToDouble(binding.redemptionValue.text.toString())

        if (binding.rewardsAmount.text.toString().isEmpty()) {
            binding.rewardsAmount.error = getString(R.string.mandatory_field)
            valid = false
        } else if (valLoyaltyPointsEnable <= 0) {
            binding.rewardsAmount.error = getString(R.string.value_should_be_more_then)
            valid = false
        }
        // Expiry text is checked only when its box is ticked, so an unticked box accepts any
        // expiry text.
        if (binding.cbPointExpiry.isChecked) {
            if (binding.etPointExpiry.text.toString().isEmpty()) {
                binding.etPointExpiry.error = getString(R.string.mandatory_field)
                valid = false
            } else if (valLoyaltyPointsExpiry <= 0) {
                binding.etPointExpiry.error = getString(R.string.value_should_be_more_then)
                valid = false
            }
        }
        if (binding.redemptionValue.text.toString().isEmpty()) {
            binding.redemptionValue.error = getString(R.string.mandatory_field)
            valid = false
        } else if (valLoyaltyPointsRedemption <= 0) {
            binding.redemptionValue.error = getString(R.string.value_should_be_more_then)
            valid = false
        }
        return valid
    }

     /**
      * Shows a progress dialog and runs onSaveClick on the IO dispatcher, which keeps its database
      * work and blocking network call off the main thread. Back on Main, it dismisses the dialog
      * and either finishes through afterSaved or shows a failure toast. The coroutine is tied to
      * lifecycleScope.
      */
     fun checkForLoyaltyAccount() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Carries the result written inside the IO block back to the Main continuation.
            val isAdded = Ref.BooleanRef()
            val progressDialog = DialogUtils.showProgressDialog(this@LoyaltySettingActivity)
            withContext(Dispatchers.IO) {
                isAdded.element = onSaveClick()
            }

            // The dialog is dismissed before the result is handled, on both outcomes.
            if (progressDialog != null && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            if (isAdded.element) {
                afterSaved()
            } else {
                toast(this@LoyaltySettingActivity,getString(R.string.failed_to_save, getString(R.string.settings)))
            }
        }

    }
    /**
     * Reads all form values and the existing rows, then writes the four settings rows inside one
     * transaction. Online, it sends the same four rows to the server and marks the transaction
     * successful once a response body arrives with error false. The return value is the negation of that body's
     * error flag, and a thrown request leaves it false. Offline, it calls updateDropBoxDb and
     * reports success.
     */
    fun onSaveClick(): Boolean {
        var isSuccess = false
        // Checkbox states become status 1 or 0. The redemption and min/max rows always store
        // status 0.
        val loyaltyPointsEnable = if (binding.cbEnableLoyaltyPoints.isChecked) 1 else 0
        val loyaltyPointsEnableVal = binding.rewardsAmount.text.toString()
        val loyaltyPointsEnableRemarkVal = binding.etMinimumValue.text.toString()
        val loyaltyPointsExpiry = if (binding.cbPointExpiry.isChecked) 1 else 0
        val loyaltyPointsExpiryVal = binding.etPointExpiry.text.toString()
        val loyaltyPointsRedemption = binding.redemptionValue.text.toString()
        val loyaltyPtsMinMawValGivenInvoiceMaxPercentage = binding.etMaxPercentage.text.toString()
        val loyaltyPtsMinMawValGivenInvoiceMiniAmount = binding.etMinimumInvoiceValue.text.toString()
        // Looked up before the transaction starts. A null result selects the insert form of the
        // calls below.
        val settings2PointsEnable = dh?.getSettings2ByName("loyaltyPointsEnable")
        val settings2PointExpiry = dh?.getSettings2ByName("loyaltyPointsExpiry")
        val settings2Redemption = dh?.getSettings2ByName("loyaltyPointsRedemption")
        val settings2MinValGivenInvoice =  dh?.getSettings2ByName("loyaltyPointsMinMaxValue")
        dh?.beginTransaction(dh!!.db)

        // The first argument is true exactly when no row exists, and only then is a fresh HashMap
        // passed; otherwise it is null. The value, status and remarks positions match what
        // setUpPageData reads back.
        dh!!.insertOrUpdateRowsInSetting2Table(settings2PointsEnable == null, "loyaltyPointsEnable",
            loyaltyPointsEnableVal, loyaltyPointsEnable, loyaltyPointsEnableRemarkVal, if (settings2PointsEnable == null) HashMap() else null)

        dh!!.insertOrUpdateRowsInSetting2Table(settings2PointExpiry == null, "loyaltyPointsExpiry",
            loyaltyPointsExpiryVal, loyaltyPointsExpiry, "", if (settings2PointExpiry == null) HashMap() else null)

        dh!!.insertOrUpdateRowsInSetting2Table(settings2Redemption == null, "loyaltyPointsRedemption",
            loyaltyPointsRedemption, 0, "", if (settings2Redemption == null) HashMap() else null)

        dh!!.insertOrUpdateRowsInSetting2Table(settings2MinValGivenInvoice == null, "loyaltyPointsMinMaxValue",
            loyaltyPtsMinMawValGivenInvoiceMaxPercentage, 0, loyaltyPtsMinMawValGivenInvoiceMiniAmount, if (settings2MinValGivenInvoice == null) HashMap() else null)

        if (Singleton.isOnline(this)) {
            val requestMain = JsonObject()
            requestMain.addProperty("company_key", Singleton.getCompanyKey(this))

            val settings2Arr = JsonArray()
            // Each object carries the same name, label, status and remarks just written locally,
            // so the server receives the same values as the device.
            val ob1 = RequestJson.getSettings2JsonObject("loyaltyPointsEnable", loyaltyPointsEnableVal, loyaltyPointsEnable, loyaltyPointsEnableRemarkVal)
            val ob2 = RequestJson.getSettings2JsonObject("loyaltyPointsExpiry", loyaltyPointsExpiryVal, loyaltyPointsExpiry, "")
            val ob3 = RequestJson.getSettings2JsonObject("loyaltyPointsRedemption", loyaltyPointsRedemption, 0, "")
            val ob4 = RequestJson.getSettings2JsonObject("loyaltyPointsMinMaxValue", loyaltyPtsMinMawValGivenInvoiceMaxPercentage, 0, loyaltyPtsMinMawValGivenInvoiceMiniAmount)

            settings2Arr.add(ob1)
            settings2Arr.add(ob2)
            settings2Arr.add(ob3)
            settings2Arr.add(ob4)

            val nameArray = JsonArray()
            // Names are sent wrapped in single quotes, in the same order as the settings2 objects.
            nameArray.add("'loyaltyPointsEnable'")
            nameArray.add("'loyaltyPointsExpiry'")
            nameArray.add("'loyaltyPointsRedemption'")
            nameArray.add("'loyaltyPointsMinMaxValue'")

            requestMain.add("settings2", settings2Arr)
            requestMain.add("name", nameArray)
            // The auth token goes through BKConstants.encryptPassword before it is sent as
            // internal_version.
            requestMain.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(this)))
            val call = ApiAdapter().apiClient.getUpdateSettings2(requestMain)
            try {
                // execute() blocks, which is why this method must run off the main thread, as
                // checkForLoyaltyAccount arranges.
                val res = call.execute()
                if (res.body() != null) {
                    // If the error field is missing or not a boolean, this access throws into the
                    // catch. isSuccess then stays false and setTransactionSuccessful is skipped.
                    isSuccess = !res.body()!!["error"].asBoolean
                    if (isSuccess) dh?.setTransactionSuccessful(dh!!.db)
                }
            } catch (e: Exception) {
                // a failed request keeps the result gathered so far
            } finally {
                // Ends the transaction on every online outcome, whether the request succeeds or
                // fails.
                dh?.endTransaction(dh!!.db)
            }
        } else {
            // Offline, the rows are committed, updateDropBoxDb is called and the save counts as
            // successful without any server call.
            dh?.let { it.setTransactionSuccessful(it.db); it.endTransaction(it.db) }
            dh!!.updateDropBoxDb()
            isSuccess = true
        }
        return isSuccess
    }


     /**
      * Inserts an account with a zero opening balance under the given group. Its debit/credit side
      * comes from the group and its id from a new unique server id, all inside a transaction. On a
      * positive insert status it sets the creation date to dh.finYear and hands the still-open
      * transaction to exportToJson, returning that result. Otherwise it ends the transaction and
      * returns false.
      */
     fun createAccount(accName: String, groupName: String): Boolean {
        val drcr = dh!!.isAccountDebitOrCredit(groupName)
        val accServerId = BKConstants.getUniqueServerID(this)
        val accountCreationDate = dh!!.finYear
        val openingBalance = 0.0
        dh?.beginTransaction(dh!!.db)

        val insertStatus = dh!!.insert_account_detail(
            accName, "", "", "", "", "", "", "", groupName, openingBalance, drcr,
            "", "", "", "", accName, "", "", "", "", 0.0, "", "", accServerId, "",
            "", "", 0, 0.0, 0.0, 0, "", 0, "", 1
        )
        return if (insertStatus > 0) {
            dh?.change_account_creation_date(accName, accountCreationDate)
            // drcr and accountCreationDate must be non-null here, or the !! throws.
            exportToJson(drcr!!, accName, groupName, accountCreationDate!!, accServerId)
        } else {
            dh?.endTransaction(dh!!.db)
            false
        }
    }

    /**
     * Builds the account document with JsonExportImport and, when online, posts it with the unique
     * server id to the create-account endpoint, logging request and response through LogFile. The
     * transaction from createAccount is marked successful only when a body arrives with error
     * false. The finally block ends it on every online path inside the try, including the early
     * returns. Offline, it returns true without making a request.
     */
    private fun exportToJson(
        drcr: String,
        aName: String,
        groupName: String,
        createDate: String,
        uniqueServerId: String
    ): Boolean {
        val isSuccess = true
        val openingBalance = 0.0
        val newName = aName
        val json = JsonExportImport(this@LoyaltySettingActivity)
        val docFile: File? = json.createAccountDetail(
            dh, aName, "", "", "", groupName, createDate, "", "", "", "",
            "", openingBalance, drcr, 0, 0.0, "", "", "", newName, "", "",
            "", "", "", "", "", "", 0, 0.0, 0.0, 0, "", 0, "", 1
        )

        if (Singleton.isOnline(application)) {
            // A missing document ends the transaction here, because the try/finally below is never
            // reached.
            if (docFile == null) {
                dh?.endTransaction(dh!!.db)
                return false
            }
            // Label used for both the success and failure log entries.
            val zMethodName = javaClass.simpleName + " : createAccount"
            val jsonBody = BKConstants.getJsonObjectForApi(this@LoyaltySettingActivity, docFile)
            jsonBody.addProperty("unique_server_id", uniqueServerId)

            val apiService = ApiAdapter().apiClient
            val call: Call<ApiResponse> = apiService.getCreateAccountResponse(jsonBody)
            return try {
                val response = call.execute()
                val responseBody = response.body()
                if (responseBody != null) {
                    LogFile.writeLog(this@LoyaltySettingActivity, zMethodName, call.request().url.toString(), call.request().method, jsonBody.toString(), responseBody.toString(), response.isSuccessful)
                    if (!responseBody.error) {
                        dh?.setTransactionSuccessful(dh!!.db)
                        isSuccess
                    } else {
                        return false
                    }
                } else {
                    return false
                }
            } catch (e: Exception) {
                // Failures are logged too, with an empty response and a false success flag.
                LogFile.writeLog(this@LoyaltySettingActivity, zMethodName, call.request().url.toString(), call.request().method, jsonBody.toString(), "", false)

                return false
            } finally {
                dh?.endTransaction(dh!!.db)
            }
        } else {
            dh?.let { it.setTransactionSuccessful(it.db); it.endTransaction(it.db) }
            return isSuccess
        }
    }

    /**
     * The isRefresh extra with RESULT_OK signals the caller to reload, and finish closes the
     * screen right after the toast.
     */
    fun afterSaved() {
        toast(this, getString(R.string.done))
        val intent = Intent()
        intent.putExtra("isRefresh", true)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The shared save menu is inflated but its save item is hidden, so saving happens only through
     * btSave. menu is assumed to be non-null.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)
        menu!!.findItem(R.id.save).isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation behaves like Back and consumes the event.
            android.R.id.home -> {
                onBackPressed(); return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes the database before the activity is torn down.
     */
    override fun onDestroy() {
        dh?.close()
        super.onDestroy()
    }

    fun stringToDouble(str: String): Double {
        return try {
            str.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }
}
