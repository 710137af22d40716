/*
 * Signs a device in from a scanned company QR code, then downloads and opens that company's data.
 * onCreate reads the code from the launching intent and calls loginApi. loginApi stores the
 * returned credentials, plan limits and a licence file. The result of postLogin decides, in
 * showErrorMsg, whether the flow continues to getCompanyListApi and then syncCompanyApi, or stops
 * on the retry screen. The credential fields shared by these steps also decide what the retry
 * button does, and inProcess blocks the back button until showRetry clears it.
 */
package com.zalvimex

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zalvimex.databinding.ActivityScanCompanyQractivityBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.helper.PermissionManager
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.retrofit.online.sync.SyncCompanyData
import com.zalvimex.retrofit.pojo.CompanyListResponse
import com.google.gson.JsonObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ScanCompanyQRActivity : AppCompatActivity() {
    lateinit var binding : ActivityScanCompanyQractivityBinding
    /**
     * Scanned QR payload from the "barcode" intent extra; stays empty when the extra is missing
     * and is sent as is.
     */
    private var qrCode = ""
    /**
     * Set when login starts and cleared only in showRetry, so back stays blocked through the whole
     * successful flow.
     */
    private var inProcess = false
    /**
     * Filled from the login response; when all three are non-blank, the retry button skips login
     * and goes straight to the company list.
     */
    private var userName = ""
    private var companyKey  = ""
    private var password = ""
    /**
     * Second line of the licence file, set as a side effect of fileRead and compared with the
     * device IMEI in postLogin.
     */
    private var glReadImei: String? =  null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_scan_company_qractivity)
        supportActionBar?.hide()
        qrCode = intent?.getStringExtra("barcode") ?: ""
        NewUserEvent.trackEventForAll(this,"ScanCompanyQRCode",Companion.kStatus,Companion.kOpen)
        // Login starts on every creation of the activity, with no user action.
        loginApi()
    }
    fun loginApi(){
        inProcess = true
        showLoader("Login validation in progress")
        val jsonObject = JsonObject()
        jsonObject.addProperty("qr_code",qrCode)
        jsonObject.addProperty("imei",BKConstants.DEVICE_IMEI(this))
        jsonObject.addProperty("devicetype",API_Constants().DEVICE_TYPE())
        // Runs on lifecycleScope, so the coroutine is cancelled with the activity, while the
        // blocking execute call is moved to the IO dispatcher.
        lifecycleScope.launch {
            var errorMsg = "Unable to verify the user. Please try again"
            val apiInterface = ApiClient.getClient(ApiClient.BaseUrlTag.BOOKKEEPER_API).create(APIInterface::class.java)
            val url = BKConstants.getUrlFromServer(this@ScanCompanyQRActivity,"url_devicescanqrcode");
            // A server-supplied URL for "url_devicescanqrcode" takes precedence; when it is null
            // or blank, the interface's default endpoint is used.
            val call = if(!url.isNullOrBlank()){
                apiInterface.scanQrCode(url,jsonObject)
            }else{
                apiInterface.scanQrCode(jsonObject)
            }
            // A thrown network error shows the default message; a null call gives a null response,
            // which falls through to the same message at the end.
            val response = try {
                withContext(Dispatchers.IO) {
                    call?.execute()
                }
            }catch (ex : Exception){
                showErrorMsg(false,errorMsg)
                return@launch
            }
            try {
                var msg = ""
                if (response?.isSuccessful == true) {
                    val jsonResponse = response.body()
                    if (jsonResponse != null) {
                        // A false "error" flag is the success path; a missing field throws and is
                        // caught by the outer handler with the default message.
                        if (!jsonResponse.get("error").asBoolean){
                            companyKey = jsonResponse.get("company_key").asString
                            val user = jsonResponse.getAsJsonObject("User")
                            val expiryDate: Long = user.get("expirydate").asLong
                            val planId: Int = user.get("plan_id").asInt
                            userName = user.get("username").asString
                            password = user.get("password").asString

                            // Each plan limit is written to preferences only when present, so
                            // limits from an earlier login stay when the server omits them.
                            if (jsonResponse.has("plans")){
                                val listOfPlans = jsonResponse.getAsJsonObject("plans")
                                if (listOfPlans.has("device_limit")){
                                    val deviceLimit: Int = listOfPlans.get("device_limit").asInt
                                    Singleton.getSharedPreferences(applicationContext).edit().putInt("device_limit", deviceLimit).apply()
                                }
                                if (listOfPlans.has("users_limit")){
                                    val usersLimit: Int = listOfPlans.get("users_limit").asInt
                                    Singleton.getSharedPreferences(applicationContext).edit().putInt("users_limit", usersLimit).apply()
                                }
                                if (listOfPlans.has("company_limit")){
                                    val companyLimit: Int = listOfPlans.get("company_limit").asInt
                                    Singleton.getSharedPreferences(applicationContext).edit().putInt("company_limit", companyLimit).apply()
                                }
                            }
                            // A plan id of 1 is refused with the default message even though the
                            // server reported no error, before any login preference is written.
                            if(planId == 1){
                                showErrorMsg(false,errorMsg)
                                return@launch
                            }

                            val sp_contact_details: SharedPreferences =Singleton.getSharedPreferences(applicationContext)
                            // Usernames starting with "usr" reset lastDeviceAPITime to -1; any
                            // other or blank username resets contact_details_pref to an empty JSON
                            // object.
                            if (userName.isNotBlank()) {
                                if (userName.startsWith("usr") ){
                                    sp_contact_details.edit().putLong("lastDeviceAPITime",-1.toLong()).apply()
                                } else {
                                    sp_contact_details.edit().putString("contact_details_pref","{}").apply()
                                }
                            } else {
                                sp_contact_details.edit().putString("contact_details_pref","{}").apply()
                            }
                            val editor = sp_contact_details!!.edit().apply {
                                putString("loginPlanId", (planId.toString()))
                            }

                            editor.apply()
                            // The expiry timestamp is turned into a date string and written with
                            // firstTime true, so it replaces any existing licence file.
                            val fileName = SplashScreen.convertUnixTimestampToDate(expiryDate.toString())
                            fileWrite(fileName, "PAID", BKConstants.glFileName, true)
                            // postLogin reads back the file just written, so its result depends on
                            // that write succeeding.
                            val result =postLogin()
                            showErrorMsg(result, errorMsg)
                            return@launch
                        }
                        // When "error" is true, the server's message replaces the default one
                        // shown on the retry screen.
                        msg = jsonResponse.get("message").asString;
                        if(msg != null)
                            errorMsg = msg;
                    }
                } else if (response?.errorBody() != null) {
                    try {
                        val errorStr = response.errorBody()!!.string()
                        msg = JSONObject(errorStr).getString("message");
                        if(msg != null)
                            errorMsg = msg;
                    } catch (ex: java.lang.Exception) {
                        errorMsg = ex.message.toString()
                        showErrorMsg(false,errorMsg)
                        return@launch
                    }
                }
                showErrorMsg(false,errorMsg)
            }catch (e: Exception) {
                showErrorMsg(false,errorMsg)
                return@launch
            }
        }
    }
    /**
     * True runs the successful-login steps and moves on to the company list; false only shows the
     * retry screen with msg.
     */
    private fun showErrorMsg(result: Boolean, msg: String){
        if (result) {
            NewUserEvent.trackEventForAll(this,"ScanCompanyQRCode",Companion.kStatus,Companion.kLoginSuccess)
            Log.i("License", "LICENSE IS SET TO TRUE")
            val sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            val sp_contact_details: SharedPreferences =Singleton.getSharedPreferences(this);
            var previousEmailPref = sp_contact_details.getString("loginEmail", null);
            // Falls back to authorizedEmailPref when no loginEmail was stored, and to an empty
            // string when neither exists.
            if (previousEmailPref.isNullOrEmpty())
                previousEmailPref = sp_contact_details.getString("authorizedEmailPref", "");

            if (!previousEmailPref.equals(userName,true)) {
                List_of_databases(this).clearOnlineDatabase()
                Singleton.clearOnlinePreferences(this)
            }

            // Credentials and login flags go to the default preferences, not to the Singleton
            // preferences used elsewhere in this class.
            val editor = sp.edit()
            editor.putString("loginEmail", userName)
            editor.putString("loginPassword", password)
            editor.putBoolean("alreadyLogin", true)
            editor.putBoolean("isFreeUserPlanId_2", false)
            editor.apply()

            if(Singleton.isAccountingApplication(this))
                NewUserEvent.setUserProfileForAll(this,"proOrLite","pro")
            else
                NewUserEvent.setUserProfileForAll(this,"proOrLite","lite")
            NewUserEvent.setUserProfileForAll(this,"freeOrPaid","paid")
            // Only reached on success; this is the only place the company-list step starts after a
            // fresh login.
            getCompanyListApi()
        }
        else{
            Log.i("License", "LICENSE IS SET TO FALSE")
            showRetry(msg,"Try Again!")
        }
    }
    /**
     * Returns true only when the licence file's IMEI line equals this device's IMEI and its date
     * is strictly after today. Any exception, such as a missing file or an unparsable date, leaves
     * the result false.
     */
    private fun postLogin(): Boolean{
        var result = false
        try{
            val calendar_start = Calendar.getInstance()
            val sdf_start = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val startDateString: String = sdf_start.format(calendar_start.time)
            calendar_start.add(Calendar.DATE, -1)
            val yesterdayDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar_start.time)
            // firstTime is false, so yesterday's date is written only when no licence file exists
            // yet; the expiry written during login is kept.
            fileWrite(yesterdayDate,"PAID",BKConstants.glFileName,false)
            val lic_date: String? = fileRead(BKConstants.glFileName)
            val dateStart = sdf_start.parse(startDateString)
            // If only yesterday's fallback date is in the file, after() is false and the licence
            // check fails.
            val dateEnd = sdf_start.parse(lic_date)
            val deviceImei = BKConstants.DEVICE_IMEI(this)

            // glReadImei was set by the fileRead call above, so that read must come before this
            // comparison.
            if (deviceImei.compareTo(glReadImei?: "")==0 && dateEnd.after(dateStart)) {
                Log.i("License", "LICENSE IS SET TO TRUE")
                result = true
            } else {
                Log.i("License", "LICENSE IS SET TO FALSE")
                result = false
            }
        }catch (er : Exception){

        }
        return result
    }
    // Stores the encrypted date, device IMEI and plan text as three lines of the licence file.
    fun fileWrite(data: String?, freePaidTxt: String?, pFileName: String?, firstTime: Boolean) {
        // The device IMEI is written on the second line so that fileRead and postLogin can tie the
        // file to this device.
        val deviceImei = BKConstants.DEVICE_IMEI(this)
        var myFile: File? = null
        // With storage permission, the file goes to the shared directory path after any directory
        // at that path is removed (File.delete removes only empty ones); otherwise it goes to the
        // app's database path.
        if (PermissionManager.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
            myFile = File(BKConstants.getDirectoryPath("",pFileName) )
            if (myFile.isDirectory()) {
                myFile.delete()
            }
            if (myFile.getParentFile() != null) {
                myFile.getParentFile().mkdirs()
            }
        } else {
            myFile = getDatabasePath(pFileName)
        }
        try {
            val encryptedString = SimpleCrypto.encrypt2(data)
            val encIMENumber = SimpleCrypto.encrypt2(deviceImei)
            val FreePaidText = SimpleCrypto.encrypt2(freePaidTxt)
            // firstTime overwrites unconditionally; otherwise an existing file is left untouched
            // and only a missing one is created.
            if (firstTime) {
                myFile.createNewFile()
                val fOut = BufferedWriter(FileWriter(myFile))
                fOut.write(encryptedString)
                fOut.write("\n")
                fOut.write(encIMENumber)
                fOut.write("\n")
                fOut.write(FreePaidText)
                fOut.close()
            } else {
                if (!myFile.exists()) {
                    myFile.createNewFile()
                    val fOut = BufferedWriter(FileWriter(myFile))
                    fOut.write(encryptedString)
                    fOut.write("\n")
                    fOut.write(encIMENumber)
                    fOut.write("\n")
                    fOut.write(FreePaidText)
                    fOut.close()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.i("FILE WRITE EXCEPTION", e.toString())
        }
    }
    /**
     * Returns the decrypted first line, the date, and stores the decrypted second line in
     * glReadImei; the third line, the plan text, is not read.
     */
    fun fileRead(pFileName: String?): String? {
        var myFile: File? = null
        // External storage must also be reported available here, a condition that fileWrite does
        // not check.
        if (FirebaseTrackUserDb.isExternalStorageAvail() && PermissionManager.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
            myFile = File(BKConstants.getDirectoryPath("",pFileName))
        } else {
            myFile = getDatabasePath(pFileName)
        }
        var decryptedString: String? =null
        try {
            val fIn = BufferedReader(FileReader(myFile))
            decryptedString = SimpleCrypto.decrypt2(fIn.readLine())
            glReadImei = SimpleCrypto.decrypt2(fIn.readLine())
            fIn.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.i("FILE READ EXCEPTION", e.toString())
        }
        return decryptedString
    }
    /**
     * Sets the tax column label by country: GST for India, the tax string for the United States or
     * Canada, and otherwise the text before the first "@" of the stored tax_amount_heading. For
     * example, "VAT@5" gives "VAT", and an empty heading falls back to the tax string.
     */
    private fun setTaxLabelGettingStartedPref() {
        val sp_contact_details = Singleton.getSharedPreferences(this);
        val countryName =BKConstants.getCountryName(BKConstants.getUserCountry(this));
        val taxAmountHeading: String? = sp_contact_details.getString("tax_amount_heading", "");
        val sp = PreferenceManager.getDefaultSharedPreferences(this);
        val editor = sp.edit()
        if (countryName==("India"))
            editor.putString("taxAmountHeadingPref", resources.getString(R.string.gst));
        else if (countryName==("United States") || countryName==("Canada"))
            editor.putString("taxAmountHeadingPref", resources.getString(R.string.tax));
        else {
            if (!taxAmountHeading.equals(""))
                editor.putString("taxAmountHeadingPref", taxAmountHeading!!.split("@").toTypedArray()[0]);
            else
                editor.putString("taxAmountHeadingPref", resources.getString(R.string.tax));
        }
        editor.putString("countryNamePref", countryName)
        // Marks the getting-started step as done, so it is stored together with the country and
        // label.
        editor.putBoolean("gettingStartedPref", false)
        editor.apply()
    }
    /**
     * Finds the entry whose company_key matches the one from login and appends ".bk" to its
     * dbname, so "acme" becomes "acme.bk". Only the first match is used.
     */
    fun getCompanyListApi(){
        showLoader("Fetching Company")
        val userProfileEncode = RequestJson.getCompanyListRequest(this,userName)
        BKOnlineApi.companyListApi(this,userProfileEncode,false, object : BKOnlineApi.Companion.ApiCallback {
            override fun success(response: Any) {
                var singleCompanyKey = ""
                var dbName = ""
                var company_name = ""
                for (data  in  (response as CompanyListResponse).component1()){
                    if(data.company_key == companyKey){
                        singleCompanyKey = data.company_key
                        dbName = data.dbname + ".bk"
                        company_name = data.c_name
                        // The created timestamp and created flag are stored only for the matching
                        // company, before the sync starts.
                        Singleton.setCompanyCreatedTimeStamp(applicationContext,data.company_key,data.created_date)
                        Singleton.setCompanyCreated(applicationContext, data.company_key, true)
                        break
                    }
                }
                // A missing match shows retry; since credentials are already set, retry calls this
                // method again rather than logging in.
                if(singleCompanyKey.isBlank() || dbName.isBlank()){
                    showRetry("Company not found.", "Try Again!")
                }else {
                    NewUserEvent.trackEventForAll(applicationContext, "ScanCompanyQRCode", Companion.kStatus, Companion.kCompanyListApiSuccess)
                    syncCompanyApi(companyKey ,dbName ,company_name)
                }
            }
            override fun failure() {
                showRetry("Unable to fetch Company file. Please try again!", "Try Again!")
            }
        })
    }
    /**
     * Saves the company key and globalDatabaseName before starting the sync, then sends the user
     * on according to the stored plan id.
     */
    fun syncCompanyApi(companyKey :String,dbName :String,cName : String){
        showDownloadingView("Please wait\nSyncing company data")
        Singleton.setCompanyKey(this,companyKey)
        val editor = Singleton.getSharedPreferences(applicationContext).edit()
        editor.putString("globalDatabaseName", dbName)
        editor.apply()

        SyncCompanyData.sync(this,false,false, object : SyncCompanyData.Callback {
            override fun syncComplete(syncStatus: Boolean, authorized: Boolean) {
                // Success needs both a non-zero sync timestamp for this company and authorized;
                // otherwise the retry screen is shown.
                if(Singleton.getSyncTimeStamp(this@ScanCompanyQRActivity,companyKey) != 0 && authorized) {
                    NewUserEvent.trackEventForAll(
                        applicationContext,
                        "ScanCompanyQRCode",
                        Companion.kStatus,
                        Companion.kScanCompanyDataApiSuccess
                    )
                    BKConstants.setOpenCompanyPref(this@ScanCompanyQRActivity, dbName, 3, cName)

                    setTaxLabelGettingStartedPref()
                    // The plan id comes from "loginPlanId" as saved in loginApi; 350 picks dialog
                    // variant 1, 250 picks variant 2, and 200 or less opens the companies screen.
                    val plansId =
                        BKConstants.convertStringToInt(Singleton.getSharedPreferences(this@ScanCompanyQRActivity).getString("loginPlanId", "0"))
                    if (plansId > 300)
                        DialogUtils.showDialogToChangeAppIcon(this@ScanCompanyQRActivity, getString(R.string.restart_app_again), getString(R.string.need_restart_app_message_diamond), 1)
                    else if (plansId > 200)
                        DialogUtils.showDialogToChangeAppIcon(this@ScanCompanyQRActivity, getString(R.string.restart_app_again), getString(R.string.need_restart_app_message_gold), 2)
                    else {
                        val intentHome = Intent(
                            this@ScanCompanyQRActivity, MultipleCompaniesActivityNew::class.java
                        )
                        intentHome.putExtra("param_from_splash", true)
                        // These flags clear the task, so this activity and the back stack are
                        // removed once the companies screen opens.
                        intentHome.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intentHome)
                    }
                }else{
                    // Failure error message
                    showRetry("Failed to Sync company file. Please try again!", "Try Again!")
                    // Clears the open-company preference after a failed sync, so no half-synced
                    // database is recorded as open.
                    BKConstants.setOpenCompanyPref(this@ScanCompanyQRActivity, null, 3, null)
                }
            }
        })
    }
    /**
     * Shows the spinner variant of the loading panel; showDownloadingView shows the animation
     * variant with the same title field.
     */
    fun showLoader(msg : String){
        binding.retryView.visibility = View.GONE
        binding.loaderView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        binding.animationView.visibility = View.GONE
        binding.titleProgressBar.text = msg
    }
    /**
     * Clears inProcess so back works again, and sets what the retry button does.
     */
    fun showRetry(msg: String, retryTxt: String){
        inProcess = false
        binding.retryView.visibility = View.VISIBLE
        binding.loaderView.visibility = View.GONE
        binding.tvMessage.text = msg
        binding.btnRetry.text = retryTxt
        // A message containing "QR code expired" turns the button into Back, because retrying the
        // same code cannot succeed.
        if (msg.contains("QR code expired")) {
            binding.btnRetry.text = getString(R.string.back)
        }
        binding.btnRetry.setOnClickListener {
            // The action is chosen by the button's current text, so Back closes the screen instead
            // of retrying.
            if (binding.btnRetry.text.toString() == getString(R.string.back)) {
                finish()
            }else {
                if (!BKConstants.isInternetConnected(this@ScanCompanyQRActivity)) {
                    Toast.makeText(
                        this@ScanCompanyQRActivity,
                        getString(R.string.connect_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                // All three credentials are set only after a login response with no error, so a
                // failed company-list or sync step retries from the list, and anything else
                // retries login.
                if (userName.isNotBlank() && companyKey.isNotBlank() && password.isNotBlank()) {
                    getCompanyListApi()
                }else{
                    loginApi()
                }
            }
        }
    }
    fun showDownloadingView(msg : String){
        binding.retryView.visibility = View.GONE
        binding.loaderView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        binding.animationView.visibility = View.VISIBLE
        binding.titleProgressBar.text = msg
    }
    /**
     * Back is ignored while a login or sync is running, so the activity cannot be left part-way
     * through.
     */
    override fun onBackPressed() {
        if(!inProcess)
            super.onBackPressed()
    }

    /**
     * Event labels passed to NewUserEvent, marking each stage of the flow that was reached.
     */
    companion object {
        private const val kStatus = "Status"
        private const val kScanCompanyDataApiSuccess = "Scan Company Data Api Success"
        private const val kCompanyListApiSuccess = "Company List Api Success"
        private const val kLoginSuccess = "Login Success"
        private const val kOpen = "Open"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the data binding's views when the activity is destroyed.
        binding.unbind()
    }
}
