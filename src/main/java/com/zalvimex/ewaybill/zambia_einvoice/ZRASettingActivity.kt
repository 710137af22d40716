/*
 * Lets the user register a device for e-invoicing and view the saved registration. onCreate opens
 * the DataHelper and reads the enabled row from the settings2 table. When its status is 1, the
 * screen shows the stored registration details. Otherwise a two-step radio flow leads either to a
 * browser link for sending a file or to the registration form. Submitting the form validates the
 * fields and posts them to a remote init endpoint; on an accepted result code it stores the
 * entries as settings2 rows, marks the company enabled in Singleton, creates two VAT tax accounts
 * on an IO thread and redraws the status view. Disabling goes through a remote settings update
 * before the local flag is cleared and the screen closes.
 */
package com.zalvimex.ewaybill.zambia_einvoice

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.JsonExportImport
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityZrasettingBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.model.Settings2Model
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.retrofit.online.model.TaxApiResponse
import com.zalvimex.simpleinvoiceview.toast
import com.zalvimex.zra.itemclassification.ItemClassListActivity
import com.zalvimex.zra.logs.LogsActivity
import com.zalvimex.zra.notice.NoticeListActivity
import com.zalvimex.zra.purchase_import.PurchaseImportActivity
import com.zalvimex.zra.standardcode.ItemStandardCodeActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ZRASettingActivity : AppCompatActivity() {

    lateinit var binding: ActivityZrasettingBinding
    /**
     * Opened by initializeDatabase in onCreate and closed in onDestroy. Most reads use ?. and
     * quietly yield null if it is unset, while createTaxAccount, exportToJson and openActivity use
     * !! and expect it to be set.
     */
    var dh: DataHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZrasettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val ab: ActionBar? = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.title = getString(R.string.einvoice_details)
        }
        // Must run before the settings lookup below: dh is null until then, so the lookup would be
        // skipped and every start would go to the radio flow.
        initializeDatabase()

        val enableZraSetting: Settings2Model? = dh?.getSettings2ByName("zra_einvoice_enabled")
        // Only a status of exactly 1 counts as enabled; a missing row or any other status shows
        // the registration flow instead.
        if (enableZraSetting != null && enableZraSetting.status == 1) {
            displayDeviceRegisterInfo()
        } else {
            setupRadioGroupsUI()
        }

        // The listener is attached in both branches, but the form holding this button is only made
        // visible from the radio flow. checkFields gates the call, so an incomplete form never
        // reaches deviceInitializeApi.
        binding.btnRegisterDevice.setOnClickListener {
            if (checkFields()) {
                deviceInitializeApi()
            }
        }
    }

    /**
     * Switches the screen to the status view and fills it from the stored settings2 rows. It is
     * also called after a successful save, so it reads fresh values each time.
     */
    fun displayDeviceRegisterInfo() {
        val zraTpinSetting: Settings2Model? = dh?.getSettings2ByName("zra_tpin")
        val zraBranchIdSetting: Settings2Model? = dh?.getSettings2ByName("zra_branch_id")
        val zraDeviceSerialNoSetting: Settings2Model? = dh?.getSettings2ByName("zra_device_serial_no")
        val zraDeviceInfoSetting: Settings2Model? = dh?.getSettings2ByName("zra_device_info")

        binding.linearRadioButtonView.visibility = View.GONE
        binding.linearEinviceFormView.visibility = View.GONE
        binding.linearStatusView.visibility = View.VISIBLE

        // Builds a fallback summary from the non-blank labels, each line after TPIN starting with
        // a newline. For example, with only branch and serial set, the text begins with a newline.
        var deviceInfo = ""
        deviceInfo += if (zraTpinSetting?.label.isNullOrBlank()) "" else "TPIN : ${zraTpinSetting?.label}"
        deviceInfo += if (zraBranchIdSetting?.label.isNullOrBlank()) "" else "\nBRACH ID : ${zraBranchIdSetting?.label}"
        deviceInfo += if (zraDeviceSerialNoSetting?.label.isNullOrBlank()) "" else "\nDEVICE SERIAL NO : ${zraDeviceSerialNoSetting?.label}"
        // This row holds the JSON string that saveSettings stores. Its nested info object is
        // pretty-printed with a four-space indent. If parsing fails or info is missing, the view
        // is hidden, but its text is left as it was.
        if (zraDeviceInfoSetting != null && !zraDeviceInfoSetting.label.isNullOrBlank()) {
            try {
                val jsonObject = JSONObject(zraDeviceInfoSetting.label)
                val infoText = jsonObject.getJSONObject("info").toString(4)
                binding.textviewDeviceInfo.text = infoText
                binding.textviewDeviceInfo.visibility = View.VISIBLE
            } catch (e: Exception) {
                binding.textviewDeviceInfo.visibility = View.GONE
            }
        }
        // The summary is used only when the JSON path left the view's text blank, so a parsed info
        // block takes precedence over the TPIN, branch and serial lines.
        if (binding.textviewDeviceInfo.text.toString().isBlank() && deviceInfo.isNotBlank()) {
            binding.textviewDeviceInfo.text = deviceInfo
            binding.textviewDeviceInfo.visibility = View.VISIBLE
        }

        binding.btnBack.setOnClickListener { finish() }
        // Only the yes callback acts, so choosing No or dismissing the dialog leaves the setting
        // untouched.
        binding.textviewDisableEinvoice.setOnClickListener {
            DialogUtils.showDialogWithCallback(this,
                "Disable e-Invoice",
                "Are you sure, you want to disable e-Invoice.",
                "Yes", "No", object : DialogUtils.Companion.DialogCallback {
                    override fun yes() {
                        disableEInvoice()
                    }
                })
        }
    }

    /**
     * One listener serves both groups and tells them apart by group.id. Picking the emailed-file
     * option reveals the upload question. Picking portal registration shows the send button and
     * hides that question. Only a yes to the upload question shows the continue button, which
     * swaps the radio view for the form.
     */
    private fun setupRadioGroupsUI() {
        // shared listener for both radio groups
        val listener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (group.id) {
                R.id.rg_registration_status -> {
                    if (checkedId == R.id.rb_emailed_war_file) {
                        binding.btnSendWarFile.visibility = View.GONE
                        binding.btnContinueDeviceSetup.visibility = View.GONE
                        binding.tvUploadConfirmation.visibility = View.VISIBLE
                        binding.rgUploadConfirmation.visibility = View.VISIBLE
                    } else if (checkedId == R.id.rb_registered_on_portal) {
                        binding.btnSendWarFile.visibility = View.VISIBLE
                        binding.btnContinueDeviceSetup.visibility = View.GONE
                        binding.tvUploadConfirmation.visibility = View.GONE
                        binding.rgUploadConfirmation.visibility = View.GONE
                    }
                }
                R.id.rg_upload_confirmation -> {
                    when (checkedId) {
                        R.id.rb_upload_confirmation_yes -> {
                            // file is uploaded, let the user continue with the device setup
                            binding.btnSendWarFile.visibility = View.GONE
                            binding.btnContinueDeviceSetup.visibility = View.VISIBLE
                        }
                        R.id.rb_upload_confirmation_no -> {
                            // file is not uploaded yet, ask the user to wait
                            binding.btnSendWarFile.visibility = View.GONE
                            binding.btnContinueDeviceSetup.visibility = View.GONE
                            // A no answer hides both action buttons and shows an alert, so the
                            // form stays unreachable until the user answers yes.
                            BKConstants.openAlertDialog(
                                this,
                                "Please wait, it will be uploaded within 24 hours and you will receive confirmation on your email."
                            )
                        }
                    }
                }
            }
        }
        binding.rgRegistrationStatus.setOnCheckedChangeListener(listener)
        binding.rgUploadConfirmation.setOnCheckedChangeListener(listener)
        binding.btnSendWarFile.setOnClickListener { sendWarFileApi() }
        binding.btnContinueDeviceSetup.setOnClickListener {
            binding.linearRadioButtonView.visibility = View.GONE
            binding.linearEinviceFormView.visibility = View.VISIBLE
        }
    }

    /**
     * Posts the company key, name, creation time and a fixed country inside a jsondata wrapper,
     * with the country repeated at the top level. When the error flag is false it opens the
     * returned invoice_url in a browser; otherwise it toasts the server message.
     */
    private fun sendWarFileApi() {
        val company_name = dh?.get_company_name()
        val company_key = Singleton.getCompanyKey(this)
        val created_time_stamp = Singleton.getCompanyCreatedTimeStamp(this, company_key)

        val jsonObj = JsonObject()
        jsonObj.addProperty("company_key", company_key)
        jsonObj.addProperty("company_name", company_name)
        jsonObj.addProperty("country", "Zambia")
        jsonObj.addProperty("company_creation_time", created_time_stamp)

        val finalJson = JsonObject()
        finalJson.add("jsondata", jsonObj)
        finalJson.addProperty("country", "Zambia")

        // A URL stored under this key takes precedence. The built-in base URL plus path is used
        // only when BKConstants.isEmpty reports the stored one as empty.
        val urlFromServer = BKConstants.getUrlFromServer(this, "url_generateTransIdAndURL")
        val checkUrl: String = if (BKConstants.isEmpty(urlFromServer)) {
            API_Constants.BKSYNC_URL + "generatetransIdandURL"
        } else {
            urlFromServer
        }

        BKOnlineApi.zraApi(this, checkUrl, finalJson, true, object : BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
                val jsonObject = apiResponse as JsonObject
                // The response must carry a boolean error field, and invoice_url when that field
                // is false, since both are read without null checks.
                if (!jsonObject.get("error").asBoolean) {
                    val uploadJasperLink = jsonObject.get("invoice_url").asString
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uploadJasperLink))
                    // Verify that the intent will resolve to an activity
                    if (browserIntent.resolveActivity(this@ZRASettingActivity.packageManager) != null) {
                        this@ZRASettingActivity.startActivity(browserIntent)
                    } else {
                        Toast.makeText(this@ZRASettingActivity, "No browser found to open the link", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    val message = jsonObject.get("message").asString
                    this@ZRASettingActivity.toast(message)
                }
            }

            override fun failure() {
            }

        })
    }

    /**
     * Clears old errors first, so a corrected field loses its message. It then checks in a fixed
     * order: the enable checkbox, TPIN, branch id, serial number. It stops at the first failure,
     * marking and focusing only that field. Values are trimmed, so whitespace-only input counts as
     * blank.
     */
    private fun checkFields(): Boolean {
        binding.tilTpin.error = null
        binding.tilBranchId.error = null
        binding.tilDeviceSrlNo.error = null

        val isEnabled: Boolean = binding.checkEInvoice.isChecked
        val tpin: String = binding.etTpin.text.toString().trim()
        val branchId: String = binding.etBranchId.text.toString().trim()
        val deviceSrlNo: String = binding.etDeviceSrlNo.text.toString().trim()
        if (!isEnabled) {
            this@ZRASettingActivity.toast("Enable EInvoice")
            return false
        }
        if (tpin.isBlank()) {
            binding.tilTpin.error = "Please enter TPIN"
            binding.etTpin.requestFocus()
            return false
        }
        if (branchId.isBlank()) {
            binding.tilBranchId.error = "Please enter Branch Id"
            binding.etBranchId.requestFocus()
            return false
        }
        if (deviceSrlNo.isBlank()) {
            binding.tilDeviceSrlNo.error = "Please enter Device Serial No."
            binding.etDeviceSrlNo.requestFocus()
            return false
        }
        return true
    }

    /**
     * Rereads the same fields that checkFields validated and sends them with the company key and
     * the test mode flag. When reached through the register button, isEInvoiceEnabled is 1,
     * because checkFields rejects an unchecked box.
     */
    private fun deviceInitializeApi() {
        val isEnabled: Boolean = binding.checkEInvoice.isChecked
        val tpin: String = binding.etTpin.text.toString().trim()
        val branchId: String = binding.etBranchId.text.toString().trim()
        val deviceSrlNo: String = binding.etDeviceSrlNo.text.toString().trim()

        // Same override rule as the file URL: a stored selectInitInfo URL wins over the built-in
        // path.
        val urlFromServer = BKConstants.getUrlFromServer(this, "url_selectInitInfo")
        val deviceInitURL: String = if (BKConstants.isEmpty(urlFromServer)) {
            API_Constants.ZRA_BK_URL + "selectInitInfo/"
        } else {
            urlFromServer
        }
        val jsonObj = JsonObject()
        jsonObj.addProperty("tpin", tpin)
        jsonObj.addProperty("bhfId", branchId)
        jsonObj.addProperty("dvcSrlNo", deviceSrlNo)
        jsonObj.addProperty("isEInvoiceEnabled", if (isEnabled) 1 else 0)
        jsonObj.addProperty("company_key", Singleton.getCompanyKey(this))
        jsonObj.addProperty("test_mode", BKConstants.getTestMode())

        BKOnlineApi.zraApiRegisterDevice(
            this,
            deviceInitURL,
            jsonObj,
            true,
            object : BKOnlineApi.Companion.ApiCallbackForZRA {
                // A non-error reply nests the authority's result under zraResponse, with resultCd
                // and resultMsg. Code 000 saves the settings with the data object as device info.
                // Code 902 saves them without it, keeping any earlier device info row. Any other
                // code only shows a message and stores nothing.
                override fun success(apiResponse: Any) {
                    val responseJson = apiResponse as JsonObject
                    if (!responseJson.get("error").asBoolean) {
                        val zraResponse: JsonObject = responseJson.get("zraResponse").asJsonObject
                        val resultCode: String = zraResponse.get("resultCd").asString
                        val resultMessage: String = zraResponse.get("resultMsg").asString
                        if (resultCode == "000") {
                            val jsonData = zraResponse.getAsJsonObject("data")
                            saveSettings(jsonData, resultMessage)
                        } else if (resultCode == "902") {
                            // save the settings without device info
                            saveSettings(null, resultMessage)
                        } else {
                            // error
                            val resultMsg = "There is some issue\n$resultMessage"
                            binding.textviewDisplayMessage.text = "$resultMsg\n\nPlease contact respective team for this error."
                        }
                    } else {
                        // error
                        val message = responseJson.get("message").asString
                        val resultMsg = "There is some issue\n$message"
                        binding.textviewDisplayMessage.text = "$resultMsg\n\nPlease contact respective team for this error."
                    }
                }

                // A blank message selects the longer reason text. In either case the reason and
                // message are joined by a newline, so a blank message leaves an empty second line.
                override fun failure(message: String) {
                    val reason: String = if (message.isBlank()) {
                        "Seems, file has not uploaded yet (URL not found) there is some issue"
                    } else {
                        "There is some issue"
                    }
                    val resultMsg = "$reason\n$message"
                    binding.textviewDisplayMessage.text = "$resultMsg\n\nPlease contact respective team for this error."
                }

            })
    }

    /**
     * Sends a settings2 update that sets zra_einvoice_enabled to status 0, with the encrypted auth
     * token as internal_version. Local state changes only on success: the row is written with a
     * false first argument (the form saveSettings uses for existing rows), the Singleton flag is
     * cleared, and the screen closes. On failure nothing changes.
     */
    fun disableEInvoice() {
        val jsonObj = JsonObject()
        jsonObj.addProperty("company_key", Singleton.getCompanyKey(this))

        val settingsArr = JsonArray()
        val settings2Model = RequestJson.getSettings2JsonObject("zra_einvoice_enabled", "", 0, "")
        settingsArr.add(settings2Model)

        val settingNameArr = JsonArray()
        // The name is wrapped in single quotes inside the string, unlike the plain name in the
        // settings object above.
        settingNameArr.add("'zra_einvoice_enabled'")

        jsonObj.add("settings2", settingsArr)
        jsonObj.add("name", settingNameArr)
        jsonObj.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(this)))
        BKOnlineApi.updateSettings2ApiCallback(this, "", jsonObj,
            object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    dh?.insertOrUpdateRowsInSetting2Table(false, "zra_einvoice_enabled", "", 0, "", null)
                    Singleton.setZraEnabled(this@ZRASettingActivity, Singleton.getCompanyKey(this@ZRASettingActivity), false)
                    this@ZRASettingActivity.toast("E-Invoice disabled.")
                    finish()
                    return
                }

                override fun failure() {
                    return
                }
            })
    }

    /**
     * Each of the five rows is looked up first, so the first argument is true only when the row is
     * missing. An empty map is passed in that case and null otherwise. Form values are read from
     * the views again, not from the request. The enabled row's status follows the checkbox; the
     * other rows use status 0, with the value as the second argument.
     */
    fun saveSettings(jsonData: JsonObject?, resultMsg: String) {
        val isEnabled: Boolean = binding.checkEInvoice.isChecked
        val tpin: String = binding.etTpin.text.toString().trim()
        val branchId: String = binding.etBranchId.text.toString().trim()
        val deviceSrlNo: String = binding.etDeviceSrlNo.text.toString().trim()

        val zraSetting: Settings2Model? = dh?.getSettings2ByName("zra_einvoice_enabled")
        val zraDeviceInfoSetting: Settings2Model? = dh?.getSettings2ByName("zra_device_info")
        val zraTpinSetting: Settings2Model? = dh?.getSettings2ByName("zra_tpin")
        val zraBranchIdSetting: Settings2Model? = dh?.getSettings2ByName("zra_branch_id")
        val zraDeviceSerialNoSetting: Settings2Model? = dh?.getSettings2ByName("zra_device_serial_no")

        dh?.insertOrUpdateRowsInSetting2Table(zraSetting == null,
            "zra_einvoice_enabled", "", if (isEnabled) 1 else 0, "", if (zraDeviceInfoSetting == null) hashMapOf() else null)
        // Device info is written only for result 000. A null argument keeps any earlier stored
        // info unchanged.
        if (jsonData != null) {
            dh?.insertOrUpdateRowsInSetting2Table(zraDeviceInfoSetting == null,
                "zra_device_info", jsonData.toString(), 0, "", if (zraDeviceInfoSetting == null) hashMapOf() else null)
        }
        dh?.insertOrUpdateRowsInSetting2Table(zraTpinSetting == null,
            "zra_tpin", tpin, 0, "", if (zraTpinSetting == null) hashMapOf() else null)
        dh?.insertOrUpdateRowsInSetting2Table(zraBranchIdSetting == null,
            "zra_branch_id", branchId, 0, "", if (zraBranchIdSetting == null) hashMapOf() else null)
        dh?.insertOrUpdateRowsInSetting2Table(zraDeviceSerialNoSetting == null,
            "zra_device_serial_no", deviceSrlNo, 0, "", if (zraDeviceSerialNoSetting == null) hashMapOf() else null)

        // The Singleton flag is set before the tax accounts are created, so it stays on even if
        // that later step does not create them.
        Singleton.setZraEnabled(this, Singleton.getCompanyKey(this), true)
        createTaxAccount(resultMsg)
    }

    /**
     * Shows a progress dialog and runs the database and network work on Dispatchers.IO. Back on
     * the main thread, it dismisses the dialog, toasts the result and redraws the status view,
     * then requests a classification code fetch.
     */
    fun createTaxAccount(resultMsg: String) {
        lifecycleScope.launchWhenCreated {
            val loader = DialogUtils.showProgressDialog(this@ZRASettingActivity)
            withContext(Dispatchers.IO) {
                val financialYear = dh!!.finYear
                val VAT_16_PERCENT = "VAT@16%"
                // Each account is created only if absent, so repeating registration does not
                // duplicate it. The transaction opened here is ended inside exportToJson, which
                // marks it successful only when the server accepts the account. Each create must
                // therefore be followed by exportToJson.
                if (!dh!!.accountExists(VAT_16_PERCENT)) {
                    dh!!.beginTransaction(dh!!.db)
                    dh!!.createTaxAccount(VAT_16_PERCENT, 16.0, 0.0, financialYear, true)
                    // The financial year is passed as the startdate argument of exportToJson.
                    exportToJson(VAT_16_PERCENT, "yes", "sale", financialYear!!, 16.0, 0.0, BKConstants.getUniqueServerID(this@ZRASettingActivity))
                }
                val VAT_0_PERCENT = "VAT@0%"
                if (!dh!!.accountExists(VAT_0_PERCENT)) {
                    dh!!.beginTransaction(dh!!.db)
                    dh!!.createTaxAccount(VAT_0_PERCENT, 0.0, 0.0, financialYear, true)
                    exportToJson(VAT_0_PERCENT, "yes", "sale", financialYear!!, 0.0, 0.0, BKConstants.getUniqueServerID(this@ZRASettingActivity))
                }
            }
            if (loader != null && loader.isShowing) {
                loader.dismiss()
            }
            this@ZRASettingActivity.toast(resultMsg)

            displayDeviceRegisterInfo()
            BKConstants.fetchClassificationCode(this@ZRASettingActivity, dh, true)
        }
    }

    /**
     * Expects a transaction already open on dh.db and ends it on every path. It builds the tax
     * account record with JsonExportImport, adds the unique server id, and calls the tax API
     * synchronously with execute. That blocking call is why it runs inside the IO dispatcher.
     */
    fun exportToJson(name: String, inCredit: String, taxCategory: String, startdate: String,
                     percentage: Double, openingBalance: Double, uniqueServerId: String) {
        val jei = JsonExportImport(this)
        val taxApiCall: Call<TaxApiResponse>
        val fileSave = jei.createTaxAcc(name, inCredit, taxCategory, startdate, percentage, openingBalance)
        // A null record means there is nothing to send. The transaction ends without ever being
        // marked successful.
        if (fileSave == null) {
            dh!!.endTransaction(dh!!.db)
            return
        }
        val jsonObj = BKConstants.getJsonObjectForApi(this@ZRASettingActivity, fileSave)
        jsonObj.addProperty("unique_server_id", uniqueServerId)

        val taxAcAdapInstance = ApiAdapter().getApiClient()
        // A stored full URL is used when it is non-blank; otherwise the client's default endpoint
        // is called with the same body.
        val urlTax: String? = BKConstants.getUrlFromServer(this@ZRASettingActivity, "url_tax")
        if (!urlTax.isNullOrBlank()) {
            taxApiCall = taxAcAdapInstance.getCreateTaxAccountResponse(urlTax, jsonObj)
        } else { //no full url has been defined , so using the default api name
            taxApiCall = taxAcAdapInstance.getCreateTaxAccountResponse(jsonObj)
        }
        // An IOException yields a null response, which is handled like a server error: the
        // transaction ends unmarked. Other exceptions are not caught here.
        val response: Response<TaxApiResponse>? = try {
            taxApiCall.execute()
        } catch (e: IOException) {
            null
        }
        val taxApiResponse = response?.body()
        // Only a non-null body whose error is false marks the transaction successful. An HTTP
        // error response has a null body from Retrofit and also leaves it unmarked.
        if (taxApiResponse != null && !taxApiResponse.error) {
            dh!!.setTransactionSuccessful(dh!!.db)
        }
        dh!!.endTransaction(dh!!.db)
    }

    /**
     * The database name is read from shared preferences under globalDatabaseName, with an empty
     * default when the key is missing.
     */
    fun initializeDatabase() {
        val settings = Singleton.getSharedPreferences(this)
        val globalDb = settings.getString("globalDatabaseName", "")
        dh = DataHelper(globalDb, this)
    }

    /**
     * Closes the helper opened in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        dh?.close()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.zra_menu, menu)
        return true
    }

    /**
     * Home acts as back. The two import entries open the same screen and are told apart by the
     * isPurchaseImport extra: false for item import, true for purchase import. Each handled entry
     * returns true; any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.menu_import_items -> {
                val isPurchaseImport = false
                val bundle = Bundle()
                bundle.putBoolean("isPurchaseImport", isPurchaseImport)
                openActivity(PurchaseImportActivity::class.java, bundle)
            }
            R.id.menu_standard_code -> openActivity(ItemStandardCodeActivity::class.java, null)
            R.id.menu_classification_code -> openActivity(ItemClassListActivity::class.java, null)
            R.id.menu_purchase_import -> {
                val isPurchaseImport = true
                val bundle = Bundle()
                bundle.putBoolean("isPurchaseImport", isPurchaseImport)
                openActivity(PurchaseImportActivity::class.java, bundle)
            }
            R.id.menu_notices -> openActivity(NoticeListActivity::class.java, null)
            R.id.menu_logs -> openActivity(LogsActivity::class.java, null)
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * Opens the target only when both the tpin and branch id rows exist with non-blank labels. The
     * trim drops every character up to and including a space, so a label of control characters
     * alone counts as blank. Otherwise a toast asks the user to finish setup first. A given bundle
     * is copied into the intent extras.
     */
    fun openActivity(cls: Class<out Activity>, bundle: Bundle?) {
        val tpin = dh!!.getSettings2ByName("zra_tpin")
        val branchId = dh!!.getSettings2ByName("zra_branch_id")
        if (tpin != null && !tpin.label.trim { it <= ' ' }.isEmpty()
            && branchId != null && !branchId.label.trim { it <= ' ' }.isEmpty()) {
            val intent = Intent(this, cls)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            startActivity(intent)
        } else {
            this.toast("ZRA settings in not setup now, please setup first")
        }
    }
}
