/*
 * Shows the app's version, plan, expiry, login and device details, and sends taps on its contact
 * and link controls to the dialer, WhatsApp, an email app, a browser or a dialog. onCreate applies
 * the theme, inflates the view binding, styles the cards and routes every control to the single
 * onClick, then calls setAppDetails. setAppDetails fills the labels and sets phoneNumber and
 * messageBody, which the call, WhatsApp and support branches of onClick later read. A hidden tap
 * counter runs callAddDeviceApi, whose response is saved to shared preferences.
 */
package com.zalvimex

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import androidx.core.net.toUri
import com.zalvimex.databinding.ActivityAboutUsBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.JsonObject
import org.json.JSONObject

class AboutUsActivity : EdgeBaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityAboutUsBinding

    /**
     * Set only by setAppDetails and read by the support branch of onClick; onCreate calls
     * setAppDetails before returning, so no tap can reach it uninitialised.
     */
    private lateinit var messageBody: String
    /**
     * Counts taps on btnTalkToRealPerson and is reset to 0 when it reaches 7; it is not saved, so
     * a recreated activity starts again from 0.
     */
    private var numberOfCounts = 0
    /**
     * Stays empty until setAppDetails stores the support number; the call and WhatsApp branches
     * both build their links from it.
     */
    private var phoneNumber = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored value is used as a style resource id, with CustomActionBarTheme when nothing
        // is stored; it is applied before setContentView so the inflated views pick up that theme.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        binding = ActivityAboutUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        BKConstants.findViews(this, findViewById(android.R.id.content))
        BKConstants.changeBackgroundColorCardView(this,binding.btnCall)
        BKConstants.changeBackgroundColorCardView(this,binding.btnWhatsApp)
        BKConstants.changeBackgroundColorCardView(this,binding.btnSupport)
        BKConstants.changeBackgroundColorCardView(this,binding.btnFaq)
        BKConstants.changeBackgroundColorCardView(this,binding.btnPartnerDetails)

        supportActionBar?.hide()

        // The default "{}" parses to an empty object, so with nothing stored the partner button
        // keeps its layout visibility; it is shown only when the JSON has a partnercompanyname
        // key.
        val partnerDetails = Singleton.getSharedPreferences(this).getString("contact_details_pref", "{}")
        if (!partnerDetails.isNullOrBlank() && JSONObject(partnerDetails).has("partnercompanyname")){
            binding.btnPartnerDetails.visibility = View.VISIBLE
        }

        binding.btnTalkToRealPerson.setOnClickListener(this)
        binding.btnCall.setOnClickListener(this)
        binding.btnWhatsApp.setOnClickListener(this)
        binding.btnSupport.setOnClickListener(this)
        binding.btnFaq.setOnClickListener(this)
        binding.textViewWebsite.setOnClickListener(this)
        binding.textViewTermsCondition.setOnClickListener(this)
        binding.textViewPrivacyPolicy.setOnClickListener(this)
        binding.imgViewFacebook.setOnClickListener(this)
        binding.imgViewTwitter.setOnClickListener(this)
        binding.imgViewLinkedIn.setOnClickListener(this)
        binding.imgViewYoutube.setOnClickListener(this)
        binding.btHelpUsImprovement.setOnClickListener(this)
        binding.btnPartnerDetails.setOnClickListener(this)
        // Going through onBackPressed lets the back icon get the same slide-down transition as the
        // system back action.
        binding.imgViewBack.setOnClickListener{ onBackPressed() }
        // OR-ing the underline flag into the existing flags keeps any paint flags already set.
        binding.textViewTermsCondition.paintFlags = binding.textViewTermsCondition.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.textViewPrivacyPolicy.paintFlags = binding.textViewPrivacyPolicy.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        setAppDetails()
    }


    fun setAppDetails(){
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val globalDatabaseName = prefs.getString("globalDatabaseName", "")!!
        // Opened for the database named in preferences; it is closed at the end of setAppDetails,
        // after the admin check and the company name read.
        val mCHelper = DataHelper(globalDatabaseName, this)

        val manager = applicationContext.packageManager
        var info: PackageInfo? = null
        try {
            // Flags 0 asks for the basic package info only, which is enough for versionName.
            info = manager.getPackageInfo(
                applicationContext.packageName, 0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }


        val versionName = info!!.versionName
        binding.textViewVersion.text = "Version: $versionName"
        // The multiple-user label is hidden unless the database reports more than one admin.
        if (!mCHelper.isMultipleAdmin) {
            binding.textViewMultipleUser.visibility = View.GONE
        }
        // The plan label appears only when a non-blank plan description is stored; otherwise it is
        // hidden.
        val sharedPref = prefs.getString("plan_description", "")
        if (!sharedPref.isNullOrBlank()) {
            binding.textViewPlanName.visibility = View.VISIBLE
            binding.textViewPlanName.text = "Plan Name : $sharedPref"
        } else
            binding.textViewPlanName.visibility = View.GONE


        // fileRead may return null, in which case the label is just the "expires on" string
        // followed by a space; otherwise dateDisplay formats the stored date after it.
        var dayDifference: String? = DataHelper.fileRead(BKConstants.glFileName, this)
        dayDifference = "${getString(R.string.expires_on)} ${if (dayDifference!=null) BKConstants.dateDisplay(dayDifference) else ""}"
        binding.textViewTrialPeriod.text = dayDifference


        val loginEmail = prefs.getString("loginEmail", "")
        // Both an empty string and the literal text "null" count as no login, and then the
        // username label is cleared.
        if (loginEmail != "" && loginEmail != "null") {
            binding.textViewSubscribeUserName.text = getString(R.string.subscribe_username) + ": " + loginEmail
        } else {
            binding.textViewSubscribeUserName.text = ""
        }

        // Starts empty so that, if the device id lookup throws, messageBody still gets a "Device
        // ID: " line; the exception is only logged and the id label is left as laid out.
        var deviceIMEI = ""
        try {
            deviceIMEI = BKConstants.DEVICE_IMEI(this)
            val deviceIMEI_text = "Device ID: $deviceIMEI"
            binding.textViewDeviceId.text = deviceIMEI_text
        } catch (e: Exception) {
            Log.i("DEVICE_IMEI EXCEPTION", e.toString())
        }

        val countryName = BKConstants.getCountryName(BKConstants.getUserCountry(this))
        // getSupportNumber is given a fallback number; whatever it returns is shown and reused by
        // the call and WhatsApp branches.
        phoneNumber = BKConstants.getSupportNumber(this, "+15550100000")
        binding.tvPhoneNumber.text = phoneNumber

        // Missing preference counts as true; when the stored value is false the box is not
        // unchecked here, so it keeps its layout state.
        if (prefs.getBoolean("helpUsImprovement", true))
            binding.cbHelpUsImprovement.isChecked = true

        // Attached after the initial check so that setting isChecked above does not write back to
        // preferences; later toggles are saved asynchronously with apply().
        binding.cbHelpUsImprovement.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                prefs.edit().putBoolean("helpUsImprovement", isChecked).apply()
            }
        })

        // Plain-text block appended to support emails; the expiry line reuses dayDifference, which
        // already carries the "expires on" prefix.
        messageBody = "========DETAILS============" +
                "\nDevice ID: $deviceIMEI " +
                "\nVersion: $versionName " +
                "\n" + getString(R.string.subscribe_username) + ": " + loginEmail +
                " \nAndroid Version: ${Build.VERSION.RELEASE}" +
                " \nAndroid Device: ${Build.MODEL}" +
                " \nCountry:$countryName" +
                " \nCompany Name:${mCHelper.get_company_name()}" +
                " \nExpiry Date: $dayDifference" +
                " \n============================"


        mCHelper.close()

    }


    /**
     * One handler for all wired views, chosen by view id; a null view or an unlisted id matches no
     * branch and does nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btnCall -> {
                // On devices without telephony the tap is ignored; ACTION_DIAL only fills the
                // dialer and places no call.
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    val intent = Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:${phoneNumber}") }
                    startActivity(intent)
                }
            }
            R.id.btnWhatsApp -> {
                try {
                    // Drops the first character, the plus sign, e.g. "+15550100000" becomes
                    // "15550100000" for the wa.me link.
                    val phnnumber = phoneNumber.substring(1, phoneNumber.length)
                    val url = "https://wa.me/$phnnumber?text=Hi"
                    val i = Intent(Intent.ACTION_VIEW, url.toUri())

                    val whatsapp = BKConstants.appInstalledOrNot(this, "com.whatsapp")
                    val whatsappBusiness = BKConstants.appInstalledOrNot(this, "com.whatsapp.w4b")

                   // Only when both WhatsApp apps are installed does the stored choice pick one:
                   // "1" or missing selects com.whatsapp, any other value the business app. With
                   // one or none installed no package is set and the system resolves the link.
                   if (whatsapp && whatsappBusiness){
                       var stringPreference = Singleton.getSharedPreferences(this).getString("whatsAppSharePref", "1")

                       if (stringPreference == "1")
                           i.setPackage("com.whatsapp")
                       else
                           i.setPackage("com.whatsapp.w4b")

                    }
                    startActivity(i)

                } catch (e: ActivityNotFoundException) {
                    toast(this,"WhatsApp have not been installed.")
                }
            }
            R.id.btnSupport -> {
                // Leading blank lines leave room for the user to type above the details block.
                val text = "\n\n\n\n\n$messageBody"

                val recipients = arrayOf("support@vendor.example")

                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps;
                // recipients, subject and body travel as extras.
                val sentIntent = Intent(Intent.ACTION_SENDTO)
                sentIntent.data = Uri.parse("mailto:")
                sentIntent.putExtra(Intent.EXTRA_EMAIL, recipients)
                sentIntent.putExtra(Intent.EXTRA_SUBJECT, "ExampleVendor Query")
                sentIntent.putExtra(Intent.EXTRA_TEXT, text)


                try {
                    startActivity(sentIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    toast(this, "No email app has been installed.")
                }
            }
            R.id.btnFaq -> {
                var urlStringFromServer = BKConstants.getUrlFromServer(this, "url_faq")
                var urlString = "https://helpdesk.example/hc/en-us"
                // The FAQ link comes from the server value when that is non-null and non-blank,
                // otherwise from the built-in help-desk address.
                if (urlStringFromServer != null && urlStringFromServer.isNotBlank()) {
                    urlString = urlStringFromServer
                }
               val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse( urlString)
                startActivity(i)

            }
            R.id.textViewWebsite -> {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = "https://vendor.example".toUri()
                startActivity(i)
            }
            R.id.textViewTermsCondition -> {
                var urlStringFromServer = BKConstants.getUrlFromServer(this, "url_BK_termsAndConditions")
                var urlString = "https://vendor.example/terms-conditions"
                // Same pattern as the FAQ branch, but the server value is checked with
                // BKConstants.isEmpty; the remaining link branches repeat it with their own keys
                // and fallbacks.
                if (!BKConstants.isEmpty(urlStringFromServer)){
                    urlString = urlStringFromServer
                }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = urlString.toUri()
                startActivity(i)
            }
            R.id.textViewPrivacyPolicy -> {
                var urlStringFromServer = BKConstants.getUrlFromServer(this, "url_BK_privacyPolicy")
                var urlString = "https://vendor.example/privacy-policy-2"
                if (!BKConstants.isEmpty(urlStringFromServer)){
                    urlString = urlStringFromServer
                }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = urlString.toUri()
                startActivity(i)
            }
            R.id.imgViewFacebook -> {
                var urlStringFromServer = BKConstants.getUrlFromServer(this, "url_BK_facebook")
                var urlString = "https://www.facebook.com/ExampleVendor"
                if (!BKConstants.isEmpty(urlStringFromServer)){
                    urlString = urlStringFromServer
                }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = urlString.toUri()
                startActivity(i)
            }
            R.id.imgViewTwitter -> {
                var urlStringFromServer = BKConstants.getUrlFromServer(this, "url_BK_twitter")
                var urlString = "https://twitter.com/ExampleVendor"
                if (!BKConstants.isEmpty(urlStringFromServer)){
                    urlString = urlStringFromServer
                }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = urlString.toUri()
                startActivity(i)
            }
            R.id.imgViewLinkedIn -> {
                var urlStringFromServer = BKConstants.getUrlFromServer(this, "url_BK_linkedin")
                var urlString = "https://www.linkedin.com/company/example-vendor"
                if (!BKConstants.isEmpty(urlStringFromServer)){
                    urlString = urlStringFromServer
                }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = urlString.toUri()
                startActivity(i)
            }
            R.id.imgViewYoutube -> {
                var urlStringFromServer = BKConstants.getUrlFromServer(this, "url_BK_youtube")
                var urlString = "https://www.youtube.com/user/ExampleVendor"
                if (!BKConstants.isEmpty(urlStringFromServer)){
                    urlString = urlStringFromServer
                }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = urlString.toUri()
                startActivity(i)
            }
            R.id.btHelpUsImprovement ->{
                BKConstants.openAlertDialog(this, getString(R.string.help_us_improve_info))
            }
            R.id.btnPartnerDetails ->{
                DialogUtils.partnerDetailsDialog(this)
            }
            R.id.btnTalkToRealPerson -> {
                // Seven taps register the device with the partner portal
                numberOfCounts++
                if (numberOfCounts == 7) {
                    numberOfCounts = 0
                    callAddDeviceApi()
                }
            }
        }
    }

    /**
     * The exit transition is set after super.onBackPressed so it applies to this activity's
     * finish.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_down)
    }

    /**
     * Sends the country name to the add-device endpoint. On success it stores the
     * adminportal_config array as a JSON string and Users_detail.company_region, each only when
     * present, then shows the success toast even if neither key was there; failure shows a retry
     * toast.
     */
    fun callAddDeviceApi() {
        BKOnlineApi.addDeviceApiToPartnerDetails(this, BKConstants.getCountryName(this), object : BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
                // The callback hands back Any; this branch treats it as a Gson JsonObject.
                val responseObject = apiResponse as JsonObject
                if (responseObject.has("adminportal_config")) {
                    val adminPortalConfig = responseObject.getAsJsonArray("adminportal_config")
                    val audioVideoPrivilegePref =
                        Singleton.getSharedPreferences(this@AboutUsActivity.applicationContext)
                    audioVideoPrivilegePref.edit()
                        .putString("adminportal_config", adminPortalConfig.toString()).apply()
                }
                if (responseObject.has("Users_detail")) {
                    val userDetailObj = responseObject.getAsJsonObject("Users_detail")
                    if (userDetailObj.has("company_region")) {
                        // Read with asString, so the region is kept as text whatever JSON
                        // primitive the server sent.
                        val companyRegion = userDetailObj["company_region"].asString
                        val usersRegionPref =
                            Singleton.getSharedPreferences(this@AboutUsActivity.applicationContext)
                        usersRegionPref.edit().putString("company_region", companyRegion).apply()
                    }
                }
                toast(this@AboutUsActivity, "Register Successfully!")
            }

            override fun failure() {
                toast(this@AboutUsActivity, "Failed to Register. Try Again!")
            }
        })

    }
}
