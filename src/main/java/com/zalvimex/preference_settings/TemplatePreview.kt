/*
 * Lets the user edit one invoice setting while a WebView shows a sample invoice built from the
 * typed value. The setting can be the footer text, the invoice number prefix and starting number,
 * the company email or the company phone. Intent extras choose the mode ("previewType"), the
 * template ("page_no") and the colour ("selected_color"). onCreate shows only the matching input
 * row, then initWebView fills that field from stored data, renders it once and attaches listeners
 * that re-render through colorSelect on every edit. Saving depends on Singleton.isOnline: online
 * companies send the change to the server first and copy it into the local DataHelper database
 * only on success, while offline companies write locally at once, and every successful save closes
 * the screen.
 */
package com.zalvimex.preference_settings

import android.annotation.SuppressLint
import android.content.ContentValues
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityTemplatePreviewBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.DummyTemplateHtml
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.model.CompanyDetails
import com.zalvimex.model.TemplateColor
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.retrofit.online.model.VoucherSeriesApiResponse
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Hosts the preview screen. All four modes share one layout and differ only in which input row is
 * visible and which save path the button takes.
 */
class TemplatePreview : EdgeBaseActivity() {
    /**
     * Opened by initializeDatabase in onCreate and closed in onDestroy. Every local read and write
     * on this screen goes through it.
     */
    internal var dh: DataHelper? = null
    /**
     * Colour passed in by the caller. colorSelect dereferences it with !!, so the launching intent
     * must always supply "selected_color".
     */
    private var selectedColor: TemplateColor? = null
    /**
     * Template selector read from "page_no", defaulting to 7. colorSelect maps 7 through 16 to a
     * template builder and renders nothing for any other value.
     */
    private var pageNo: Int? = null
    /**
     * Loaded once from the database in onCreate and handed to every template builder, so the
     * sample invoice shows the company's own details.
     */
    var companyDetails: CompanyDetails? = null
    /**
     * One of "invoice_preview_footer", "invoice_preview_prefix", "invoice_preview_email" or
     * "invoice_preview_phone". Any other value, or null, leaves the rows as the layout declares
     * them, attaches no listeners and makes the save button do nothing.
     */
    private var previewType: String? = null

    private lateinit var binding: ActivityTemplatePreviewBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val themeId = prefs.getInt("theme", R.style.CustomActionBarTheme)
        // The theme comes from the "theme" preference and is applied before setContentView,
        // because a theme set after the views are inflated would not style them.
        setTheme(themeId)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_template_preview)
        binding.setActivity(this)
        applyEdgeToEdgeInsets(binding.root)

        // The typed getParcelableExtra overload exists only from API 33, so older devices use the
        // deprecated untyped call.
        selectedColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("selected_color", TemplateColor::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra<TemplateColor>("selected_color")
        }
        pageNo = intent?.getIntExtra("page_no", 7)

        // The database must be open before companyDetails is read here and before loadUrl queries
        // company columns from inside initWebView.
        initializeDatabase()
        companyDetails = dh?.companyDetails
        previewType = intent?.getStringExtra("previewType")
        // Exactly one input row is made visible per mode, and the save handler below reads only
        // that row's field.
        previewType?.let { type ->
            when (type) {
                "invoice_preview_footer" -> {
                    binding.linearPhoneNumber.visibility = View.GONE
                    binding.linearEmailId.visibility = View.GONE
                    binding.linearInvSeries.visibility = View.GONE
                    binding.linearFooter.visibility = View.VISIBLE
                    actionBar?.title = "Invoice Footer"
                }
                "invoice_preview_prefix" -> {
                    binding.linearPhoneNumber.visibility = View.GONE
                    binding.linearEmailId.visibility = View.GONE
                    binding.linearInvSeries.visibility = View.VISIBLE
                    binding.linearFooter.visibility = View.GONE
                    actionBar?.title = "Invoice Number Prefix"
                }
                "invoice_preview_email" -> {
                    binding.linearPhoneNumber.visibility = View.GONE
                    binding.linearEmailId.visibility = View.VISIBLE
                    binding.linearInvSeries.visibility = View.GONE
                    binding.linearFooter.visibility = View.GONE
                    actionBar?.title = "Email Id on Invoice"
                }
                "invoice_preview_phone" -> {
                    binding.linearPhoneNumber.visibility = View.VISIBLE
                    binding.linearEmailId.visibility = View.GONE
                    binding.linearInvSeries.visibility = View.GONE
                    binding.linearFooter.visibility = View.GONE
                    actionBar?.title = "Phone Number on Invoice"
                }
            }
        }
        // Must run after previewType is set, because loadUrl and textWatcher both branch on it.
        initWebView()

        binding.btnSave.setOnClickListener {
            previewType?.let { type ->
                when (type) {
                    "invoice_preview_footer" -> {
                        // Online companies save the footer to the server first, and
                        // updateSettingsApi calls saveFooterDate on success. Offline companies go
                        // straight to the local save.
                        if (Singleton.isOnline(this)) {
                            updateSettingsApi()
                        } else {
                            saveFooterDate()
                        }
                    }

                    "invoice_preview_prefix" -> saveInvoicePrefix()
                    "invoice_preview_email" -> saveCompanyDetails(false)
                    "invoice_preview_phone" -> saveCompanyDetails(true)
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun initWebView() {
        // Starts at 110 percent. Overview mode with a wide viewport fits the page to the screen
        // width, and pinch zoom works while the on-screen zoom buttons stay hidden.
        binding.webview.setInitialScale(110)
        binding.webview.settings.loadWithOverviewMode = true
        binding.webview.settings.useWideViewPort = true
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.setSupportZoom(true)
        binding.webview.settings.builtInZoomControls = true
        binding.webview.settings.displayZoomControls = false
        // loadUrl fills the field before textWatcher attaches any listener, so its setText calls
        // trigger no listener and loadUrl renders the first preview itself.
        loadUrl()
        textWatcher()
    }

    /**
     * Attaches listeners only to the field for the current mode. Each listener re-renders the
     * whole preview from the current text on every change.
     */
    fun textWatcher() {
        previewType?.let { type ->
            when (type) {
                "invoice_preview_footer" -> {
                    binding.edFooter.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int,
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int,
                        ) {

                        }

                        override fun afterTextChanged(s: Editable?) {
                            val footer = s.toString()
                            colorSelect(footer)
                            // Jumps the WebView to the bottom of the page after each footer
                            // re-render.
                            binding.webview.pageDown(true)
                        }
                    })
                }

                "invoice_preview_prefix" -> {
                    binding.edPrefix.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int,
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int,
                        ) {

                        }

                        override fun afterTextChanged(s: Editable?) {
                            val prefix = s.toString().trim()
                            val number = binding.edNumber.text.toString().trim()
                            // The preview shows the prefix and number joined with no separator,
                            // both trimmed. For example, prefix "INV-" and number " 0042" render
                            // "INV-0042".
                            colorSelect("$prefix$number")
                        }
                    })
                    // A second listener on the number field reads the prefix field, so editing
                    // either field keeps the joined preview current.
                    binding.edNumber.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int,
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int,
                        ) {

                        }

                        override fun afterTextChanged(s: Editable?) {
                            val number = s.toString().trim()
                            val prefix = binding.edPrefix.text.toString().trim()
                            colorSelect("$prefix$number")
                        }
                    })
                }

                "invoice_preview_email" -> {
                    binding.edEmail.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int,
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int,
                        ) {

                        }

                        override fun afterTextChanged(s: Editable?) {
                            val email = s.toString()
                            colorSelect(email)
                        }
                    })
                }

                "invoice_preview_phone" -> {
                    binding.edPhoneNumber.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int,
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int,
                        ) {

                        }

                        override fun afterTextChanged(s: Editable?) {
                            val phone = s.toString()
                            colorSelect(phone)
                        }
                    })
                }
            }
        }
    }

    /**
     * Fills the input for the current mode from stored data and renders the first preview. The
     * prefix mode takes its values from the server through fetchRecord instead.
     */
    fun loadUrl() {
        previewType?.let { type ->
            var footer: String? = ""
            var email_id: String? = ""
            var phone: String? = ""
            when (type) {
                "invoice_preview_footer" -> {
                    // Reads the footer that saveFooterDate stored under "footerInvoicePref",
                    // falling back to the default footer string resource.
                    footer = Singleton.getSharedPreferences(this).getString(
                        "footerInvoicePref",
                        getString(R.string.invoice_footer_default)
                    )
                    // getString on SharedPreferences returns a nullable value, so the default is
                    // applied again before the value reaches setText and colorSelect.
                    if (footer == null) {
                        footer = getString(R.string.invoice_footer_default)
                    }
                    binding.edFooter.setText(footer)
                    colorSelect(footer)
                    binding.webview.pageDown(true)
                }

                "invoice_preview_prefix" -> {
                    fetchRecord()
                }

                "invoice_preview_email" -> {
                    // A null email or phone becomes "", so the field and the preview both start
                    // empty instead of failing on null.
                    email_id = dh?.getCompanyDataByColumnName("email_id")
                    if (email_id == null) {
                        email_id = ""
                    }
                    binding.edEmail.setText(email_id)
                    colorSelect(email_id)
                }

                "invoice_preview_phone" -> {
                    phone = dh?.getCompanyDataByColumnName("phone")
                    if (phone == null) {
                        phone = ""
                    }
                    binding.edPhoneNumber.setText(phone)
                    colorSelect(phone)
                }
            }
        }
    }

    /**
     * Loads the current sales voucher series for the prefix mode. In online mode without
     * connectivity the screen closes at once, since there would be no values to edit.
     */
    private fun fetchRecord() {
        if (Singleton.isOnline(this)) {
            if (!BKConstants.isInternetConnected(this)) {
                Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
                finish()
                return
            }
        }

        // The request is scoped to the company key held by Singleton.
        val requestJson = RequestJson.getVoucherSeriesRequest(
            this, Singleton.getCompanyKey(this)
        )

        BKOnlineApi.getVoucherSeriesApi(this
            , "fetchRecord", requestJson, object :
                BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    // Only entries whose v_type equals the sales voucher type string are used. If
                    // several entries match, the values of the last one remain in the fields.
                    for (data in (apiResponse as VoucherSeriesApiResponse).data) {
                        if (data.v_type == getString(R.string.v_type_sales)) {
                            binding.edPrefix.setText(data.invoiceSr)
                            binding.edNumber.setText(data.invoiceSrNo.toString())
                            // Renders the joined prefix and number explicitly. For example, series
                            // "INV-" with number 42 renders "INV-42".
                            colorSelect(data.invoiceSr + data.invoiceSrNo.toString())
                        }
                    }
                }

                // A failed fetch closes the screen rather than leave the prefix fields empty.
                override fun failure() {
                    finish()
                }
            })

    }

    /**
     * Rebuilds the complete sample invoice HTML with the given text placed for the current mode,
     * then loads it into the WebView. Every edit therefore costs one full page load.
     */
    fun colorSelect(content: String) {
        // page_no 7 uses createHtmlTemplate4, and each following number uses the next builder, up
        // to 16 using createHtmlTemplate13. Any other number returns without touching the WebView,
        // leaving the last rendered page in place.
        val htmlContent = when (pageNo) {
            7 -> DummyTemplateHtml.createHtmlTemplate4(
                this,
                selectedColor!!,
                previewType,
                content,
                companyDetails
            )

            8 -> DummyTemplateHtml.createHtmlTemplate5(
                this,
                selectedColor!!,
                previewType,
                content,
                companyDetails
            )

            9 -> DummyTemplateHtml.createHtmlTemplate6(
                this,
                selectedColor!!,
                previewType,
                content,
                companyDetails
            )

            10 -> DummyTemplateHtml.createHtmlTemplate7(
                this,
                selectedColor!!,
                previewType,
                content,
                companyDetails
            )

            11 -> DummyTemplateHtml.createHtmlTemplate8(
                this,
                selectedColor!!,
                previewType,
                content,
                companyDetails
            )

            12 -> DummyTemplateHtml.createHtmlTemplate9(
                this,
                selectedColor!!,
                previewType,
                content,
                companyDetails
            )

            13 -> DummyTemplateHtml.createHtmlTemplate10(
                this,
                selectedColor!!,
                previewType,
                content,
                companyDetails
            )

            14 ->  DummyTemplateHtml.createHtmlTemplate11(
                this,
                selectedColor!!,
                previewType,
                content,
                companyDetails
            )

            15 ->  DummyTemplateHtml.createHtmlTemplate12(
                this,
                selectedColor!!,
                previewType,
                content,
                companyDetails
            )
            16 -> DummyTemplateHtml.createHtmlTemplate13(
                this,
                selectedColor!!,
                previewType,
                content,
                companyDetails
            )
            else -> return
        }

        // The generated HTML is loaded from a string as text/html encoded in UTF-8.
        binding.webview.loadDataWithBaseURL(
            "",
            htmlContent,
            "text/html",
            "utf-8",
            ""
        )
    }

    /**************************************************************************
     * initialize database
     */
    fun initializeDatabase() {
        // The name of the active company database is kept in the default shared preferences under
        // "globalDatabaseName".
        val gloableID = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .getString("globalDatabaseName", "")
        dh = DataHelper(gloableID!!, this)
    }

    /**
     * Builds the voucher series update for the sales type. The number is normalised by
     * getLongFromString, so "0042" is sent as "42" and non-numeric input as "0".
     */
    private fun saveInvoicePrefix() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("company_key", Singleton.getCompanyKey(this))
        jsonObject.addProperty("col_sr_no", getLongFromString(binding.edNumber.text.toString()))
        jsonObject.addProperty("series", binding.edPrefix.text.toString())
        jsonObject.addProperty("v_type", getString(R.string.v_type_sales))
        val vType = getString(R.string.v_type_sales)
        updateVoucherSeriesApi(jsonObject, vType)
    }

    /**
     * Shared sender for voucher series updates. vType appears in the success message and in the
     * request label.
     */
    private fun updateVoucherSeriesApi(jsonObject: JsonObject, vType: String?) {
        // The connectivity check applies only to online companies.
        if (Singleton.isOnline(this)) {
            if (!BKConstants.isInternetConnected(this)) {
                Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
                return
            }
        }

        // Every update carries, under "internal_version", the auth token transformed by
        // BKConstants.encryptPassword.
        jsonObject.addProperty(
            "internal_version",
            BKConstants.encryptPassword(Singleton.getAuthToken(this))
        )

        BKOnlineApi.updateSingleVoucherSeriesApi(
            this,
            "saveButtonClicked - $vType",
            jsonObject,
            object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    Toast.makeText(
                        this@TemplatePreview,
                        getString(
                            R.string.vch_series_update_success,
                            vType
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    // The screen closes only on success. On failure it stays open with the typed
                    // values, so the user can press save again.
                    finish()
                }

                override fun failure() {

                }
            })
    }

     /**
      * Called only for online companies. It sends {company_key, internal_version, settings:
      * {inv_footer}} and on success copies the footer locally through saveFooterDate, which also
      * closes the screen.
      */
     private fun updateSettingsApi() {
        if (!BKConstants.isInternetConnected(this)) {
            Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
            return
        }
        val json = JsonObject()
        val updateSettings = JsonObject()

        json.addProperty("company_key", Singleton.getCompanyKey(this))
        json.addProperty(
            "internal_version",
            BKConstants.encryptPassword(Singleton.getAuthToken(this))
        )
        // The footer is trimmed before sending, matching the trimmed value that saveFooterDate
        // stores.
        updateSettings.addProperty("inv_footer", binding.edFooter.text.toString().trim())
        json.add("settings", updateSettings)

        BKOnlineApi.updateSettingsApi(this, "saveClicked", json, object : BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
               saveFooterDate()
            }

            override fun failure() {

            }
        })
    }

    /**
     * Writes the footer to the "footerInvoicePref" preference, which loadUrl reads back next time,
     * and to the inv_footer settings column. It then calls updateDropBoxDb on the database helper
     * and closes the screen.
     */
    private fun saveFooterDate() {
        val editor = Singleton.getSharedPreferences(this).edit()
        editor.putString("footerInvoicePref", binding.edFooter.text.toString().trim()).apply()
        dh!!.updateSettingsColumns("inv_footer", binding.edFooter.text.toString().trim())
        dh!!.updateDropBoxDb()
        finish()
        Toast.makeText(this, getString(R.string.done), Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns the decimal string of the parsed Long, or "0" when the input is null, non-numeric or
     * beyond the Long range, because every failure is caught and leaves value at 0. For example,
     * "0042" gives "42" and "12a" gives "0".
     */
    private fun getLongFromString(number: String?): String {
        var value: Long = 0
        try {
            value = number!!.toLong()
        } catch (e: Exception) {
        }

        return value.toString()
    }

    /**************************************************************************
     * save company details
     * @param isPhoneNumberUpdate - if update is for phone number or email id
     */
    private fun saveCompanyDetails(isPhoneNumberUpdate: Boolean) {
        // Runs as a coroutine on the main thread, so the network call can move to Dispatchers.IO
        // and the result handling comes back to the UI without callbacks.
        lifecycleScope.launchWhenCreated {
            val phoneNum = binding.edPhoneNumber.text.toString().trim()
            val emailId = binding.edEmail.text.toString().trim()
            // The label chosen here is passed into both the success and the failure message
            // resources.
            val messagetxt: String
            if (isPhoneNumberUpdate) {
                messagetxt = getString(R.string.phone_num)
                // Validation stops before anything is saved. A blank phone, or a blank or
                // malformed email, sets an error on the field and leaves the screen open.
                if (phoneNum.isBlank()) {
                    binding.edPhoneNumber.error = getString(R.string.phone_blank)
                    return@launchWhenCreated
                }
            } else {
                messagetxt = getString(R.string.email_id)
                if (emailId.isBlank()) {
                    binding.edEmail.error = getString(R.string.email_id_cant_blank)
                    return@launchWhenCreated
                } else if (!BKConstants.isValidEmail(emailId)) {
                    binding.edEmail.error = getString(R.string.invalid_email_format)
                    return@launchWhenCreated
                }
            }
            // Offline companies skip the server and the connectivity check entirely and save
            // straight to the local database.
            if (!Singleton.isOnline(this@TemplatePreview)) {
                saveCompanyDetailsLocal(
                    isPhoneNumberUpdate,
                    phoneNum,
                    emailId,
                    messagetxt
                )
                return@launchWhenCreated
            }
            if (!BKConstants.isInternetConnected(this@TemplatePreview)) {
                Toast.makeText(
                    this@TemplatePreview,
                    getString(R.string.connect_internet),
                    Toast.LENGTH_SHORT
                ).show()
                return@launchWhenCreated
            }

            // The dialog stays up while the IO call runs and is dismissed when it returns, unless
            // the activity is already finishing.
            var progressDialog = DialogUtils.showProgressDialog(this@TemplatePreview)
            val response = withContext(Dispatchers.IO) {
                // Submit the data to the server
                saveCompanyDetailsUpdateApi(
                    isPhoneNumberUpdate, phoneNum, emailId, this@TemplatePreview
                )
            }

            if (!isFinishing && progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
            try {
                // A body with its error flag set shows the server's message and saves nothing
                // locally. A missing body, or any exception, shows the generic failure message.
                // Only an error-free body leads to the local save.
                if (response?.body() != null) {
                    if (response.body()!!.error) {
                        toast(this@TemplatePreview, response.body()!!.message)
                    } else {
                        saveCompanyDetailsLocal(
                            isPhoneNumberUpdate,
                            phoneNum,
                            emailId,
                            messagetxt
                        )
                    }
                } else {
                    val msg = getString(R.string.failed_to_update, messagetxt)
                    toast(this@TemplatePreview, msg)
                }
            } catch (e: Exception) {
                val msg = getString(R.string.failed_to_update, messagetxt)
                toast(this@TemplatePreview, msg)
            }
        }
    }

    /**
     * Writes the single changed column of the company table, shows a success message built from
     * the label and closes the screen.
     */
    private fun saveCompanyDetailsLocal(
        isPhoneNumberUpdate: Boolean,
        phoneNum: String,
        emailId: String,
        messagetxt: String
    ) {
        val cv = ContentValues()

        if (isPhoneNumberUpdate) {
            cv.put("phone", phoneNum)
        } else {
            cv.put("email_id", emailId)
        }
        // The update passes no where clause, so every row of the company table receives the new
        // value.
        dh?.db?.update("company", cv, null, null)
        // Calls updateDropBoxDb on the helper after the local write, the same step saveFooterDate
        // takes.
        dh!!.updateDropBoxDb()
        val msg = getString(R.string.success_update, messagetxt)
        toast(this, msg)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The action bar's up arrow, enabled in onCreate, behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the database helper opened by initializeDatabase in onCreate.
        dh?.close()
    }
}
