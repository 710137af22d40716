/*
 * Handles the onboarding network calls and the local licence file used after login. signUpApi and
 * createCompanyApi send Retrofit requests and only record analytics events about the result.
 * userRegistrationFromDeviceApi and loginApi post JSON through NetworkManager and report back
 * through RegistrationCallbackApi and LoginCallback. After a successful login with a plan id other
 * than "1", loginApi stores plan limits and flags in shared preferences and writes the expiry date
 * with fileWrite. postLogin then reads that date back with fileRead and checks it against this
 * device and today's date, and showErrorMsg saves the login when the check passes. getAddId
 * fetches the advertising id on a background thread, and setTaxLabelGettingStartedPref picks the
 * tax heading from the user's country.
 */
package com.zalvimex.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.FirebaseTrackUserDb
import com.zalvimex.NetworkManager
import com.zalvimex.R
import com.zalvimex.SimpleCrypto
import com.zalvimex.Singleton
import com.zalvimex.SplashScreen
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.pojo.GeneralResponse
import com.zalvimex.simpleinvoiceview.printLn
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * Holds no instance state; every member sits in the companion object, so callers use
 * GettingStartedApi.signUpApi and the rest without creating an instance.
 */
class GettingStartedApi {

    companion object {
        /**
         * Prefix for the printLn messages written by the API callbacks below.
         */
        var TAG = "GettingStartedApi"

        /**
         * Queues the sign-up request and returns at once. The outcome is only tracked as an
         * analytics event and printed, and nothing is handed back to the caller. Both email and
         * adid are non-null-asserted, so passing null throws NullPointerException before any
         * request is built.
         */
        fun signUpApi(
            context: Context,
            email: String?,
            adid: String?
        ) {
            val apii = ApiClient.getClient(ApiClient.BaseUrlTag.PARTNER_API)
                .create(
                    APIInterface::class.java
                )
            // A URL stored from the server replaces the interface's built-in endpoint. When the
            // stored value is null or blank, the signUp overload without a URL argument is used
            // instead.
            val url = BKConstants.getUrlFromServer(context, "url_signup")
            val call = if (url.isNullOrBlank()) apii.signUp("Android", email!!, adid!!) else apii.signUp(
                url,
                "Android",
                email!!,
                adid!!
            )

            val callback = object : retrofit2.Callback<GeneralResponse> {
                override fun onFailure(call: Call<GeneralResponse>, t: Throwable) {
                    NewUserEvent.track(context,"signup_api_failure",null)
                    printLn("$TAG createCompanyApi FAILURE")
                }

                // Retrofit calls this for any HTTP reply, error statuses included, and the body is
                // not examined. Reaching this branch therefore means only that the server
                // answered.
                override fun onResponse(
                    call: Call<GeneralResponse>,
                    response: Response<GeneralResponse>
                ) {
                    NewUserEvent.track(context,"signup_api_success",null)
                    printLn("$TAG createCompanyApi SUCCESS")
                }
            }
            call.enqueue(callback)
        }


        /**
         * Follows the same pattern as signUpApi, using the createCompany endpoint with email and
         * phone. Both are non-null-asserted, so a null argument throws before the call is queued.
         */
        fun createCompanyApi(
            context: Context, email: String?, phone: String?) {
            val apii = ApiClient.getClient(ApiClient.BaseUrlTag.PARTNER_API)
                .create(
                    APIInterface::class.java
                )
            val url = BKConstants.getUrlFromServer(context, "url_createCompany")
            // As in signUpApi, a null or blank server URL selects the overload that uses the
            // interface's default endpoint.
            val call = if (url.isNullOrBlank()) apii.createCompany("Android", email!!, phone!!) else apii.createCompany(
                url,
                "Android",
                email!!,
                phone!!
            )

            val callback = object : retrofit2.Callback<GeneralResponse> {
                override fun onFailure(call: Call<GeneralResponse>, t: Throwable) {
                    NewUserEvent.track(context,"create_company_api_failure",null)
                    printLn("$TAG createCompanyApi FAILURE")
                }

                override fun onResponse(
                    call: Call<GeneralResponse>,
                    response: Response<GeneralResponse>
                ) {
                    NewUserEvent.track(context,"create_company_api_success",null)
                    printLn("$TAG createCompanyApi SUCCESS")
                }
            }
            call.enqueue(callback)
        }

        /**
         * Builds a nested {"User": {...}} JSON body and posts it through NetworkManager. The
         * result goes to analytics and to the optional callbackApi.
         */
        fun userRegistrationFromDeviceApi(
            context: Activity,
            email_id: String,
            companyName: String,
            companyPhone: String,
            callbackApi: RegistrationCallbackApi?
        ) {
            val constantsAPi = API_Constants()
            val jsonParams = JSONObject()
            val jsonUser = JSONObject()
            // The password is the part of the email before the first '@', so "ab@cd" gives "ab".
            // An email without '@' makes indexOf return -1, and substring(0, -1) then throws
            // StringIndexOutOfBoundsException before any request is made.
            val password = email_id.substring(0, email_id.indexOf('@'))
            jsonUser.put("username", email_id) // UserName
            jsonUser.put("password", password) // Password

            jsonUser.put("email", email_id)  // Email
            jsonUser.put("plan_id", "200")
            jsonUser.put("phone", companyPhone) // Phone
            // The company name fills both the first and last name fields, and sex is sent as an
            // empty string.
            jsonUser.put("first_name", companyName)
            jsonUser.put("last_name", companyName)
            jsonUser.put("sex", "")
            jsonUser.put("country", BKConstants.getCountryName(context))
            jsonParams.put("User", jsonUser)
            val url = BKConstants.getUrlFromServer(context, "url_userRegistration")
            // When the server-provided URL is empty, the endpoint is built from the API_Constants
            // general prefix plus the user-add suffix.
            val uri =
                if (BKConstants.isEmpty(url))
                    constantsAPi.BKAPI_GENERAL_URL_PREFIX2() + constantsAPi.BKAPI_USERADD_URL_SUFFIX()
                else
                    url

            val networkManager = NetworkManager(
                context, uri, jsonParams, false, object : NetworkManager.CallbackResponse {
                    override fun onSuccess(jsonObject: JSONObject) {
                        NewUserEvent.track(context,"user_registration_api_success",null)
                        printLn("$TAG userRegistrationFromDeviceApi SUCCESS")
                        // callbackApi is nullable. With null, the analytics event and log still
                        // happen but nobody else is notified.
                        callbackApi?.success()
                    }

                    override fun onError(jsonObject: JSONObject) {
                        NewUserEvent.track(context,"user_registration_api_failure",null)
                        printLn("$TAG userRegistrationFromDeviceApi FAILURE")
                        callbackApi?.failure()
                    }

                }
            )
            networkManager.callService()
        }


        /**
         * Looks up the advertising id on the AsyncTask serial background executor, because
         * AdvertisingIdClient must not be called on the main thread. The callback fires only when
         * an id is found.
         */
        fun getAddId(context: Context, callback: Callback) {
            AsyncTask.execute {
                var adInfo: AdvertisingIdClient.Info? = null
                try {
                    // Any failure here, including Play services being missing or repairable, is
                    // printed and leaves adInfo null.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                var adId: String? = null
                try {
                    // If the lookup above failed, adInfo is null and the !! throws. That exception
                    // is caught here and leaves adId null.
                    adId = adInfo!!.id
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // When no id is available, only the analytics event is sent and callback.success
                // is never called. Callers waiting on it receive no signal.
                if (adId == null) {
                    NewUserEvent.track(context,"advertising_id_not_found",null)
                    printLn("$TAG Advertisement Id not found")
                } else {
                    val bundle = Bundle()
                    bundle.putString("advertising_id",adId)
                    NewUserEvent.track(context,"advertising_id_found",bundle)

                    printLn("$TAG Advertisement Id found : $adId")
                    // This runs on the AsyncTask worker thread, so any UI work inside the callback
                    // has to be posted to the main thread.
                    callback.success(adId)
                }
            }
        }

        interface Callback {
            fun success(advertisementId: String)
        }

        /**
         * Posts the credentials together with the device IMEI, the device type and
         * preAuthorized=true. LoginCallback.response receives true once the reply parses, and
         * false on a server error, a JSON parsing error, or an exception while setting up the
         * request.
         */
        fun loginApi(
            context: Activity,
            emailid: String,
            password: String,
            loginCallback: LoginCallback
        ) {
            val constantsAPi = API_Constants()
            try {
                val jsonParams = JSONObject()
                val jsonUser = JSONObject()
                jsonUser.put("username", emailid)
                jsonUser.put("password", password)
                jsonUser.put("imei", BKConstants.DEVICE_IMEI(context))
                jsonUser.put("devicetype", constantsAPi.DEVICE_TYPE())
                jsonUser.put("preAuthorized", true)
                jsonParams.put("User", jsonUser)
                val url = BKConstants.getUrlFromServer(context, "url_loginusers")
                // Falls back to the API_Constants prefix plus the login suffix when no server URL
                // is stored.
                val login =
                    if (BKConstants.isEmpty(url)) constantsAPi!!.BKAPI_GENERAL_URL_PREFIX2() +
                            constantsAPi.BKAPI_USERLOGIN_URL_SUFFIX() else url

                val managerObj = NetworkManager(context, login, jsonParams, false,
                    object : NetworkManager.CallbackResponse {
                        override fun onSuccess(jsonObject: JSONObject) {
                            try {
                                // getJSONObject, getLong and getInt throw JSONException when a key
                                // is missing. That exception is caught below and reported as a
                                // failed login.
                                val user = jsonObject.getJSONObject("User")
                                val expiredDate =
                                    user.getLong("expirydate").toString()
                                // Each limit is copied only when present, so a key missing from
                                // the reply leaves the previously stored value in place.
                                if (jsonObject.has("plans")) {
                                    val plans = jsonObject.getJSONObject("plans")
                                    if (plans.has("device_limit")) {
                                        Singleton.getSharedPreferences(context).edit()
                                            .putInt(
                                                "device_limit",
                                                plans.getInt("device_limit")
                                            ).apply()
                                    }
                                    if (plans.has("users_limit")) {
                                        Singleton.getSharedPreferences(context).edit()
                                            .putInt(
                                                "users_limit",
                                                plans.getInt("users_limit")
                                            ).apply()
                                    }
                                    if (plans.has("company_limit")) {
                                        Singleton.getSharedPreferences(context).edit()
                                            .putInt("company_limit", plans.getInt("company_limit"))
                                            .apply()
                                    }

                                }

                                // plan_id is read as an int and compared as a string. When it
                                // equals "1", none of the storing or licence steps run, but
                                // response(true) is still sent below.
                                val plan_id = user.getInt("plan_id").toString()
                                if (plan_id != "1") {
                                    // Emails starting with "usr" reset lastDeviceAPITime to -1.
                                    // Any other email clears the saved contact details to an empty
                                    // JSON object instead.
                                    if (emailid.startsWith("usr")) {
                                        Singleton.getSharedPreferences(context).edit()
                                            .putLong(
                                                "lastDeviceAPITime", -1
                                            ).apply()
                                    } else {
                                        Singleton.getSharedPreferences(context).edit().putString(
                                            "contact_details_pref", "{}"
                                        ).apply()
                                    }
                                    val prefs =
                                        PreferenceManager.getDefaultSharedPreferences(context)
                                    val editor_plan = prefs.edit()
                                    editor_plan.putString("loginPlanId", plan_id)
                                    editor_plan.apply()

                                    //--------------Save Subscription End Date -------------------------------
                                    val licence_file_date =
                                        SplashScreen.convertUnixTimestampToDate(expiredDate)
                                    // update=true overwrites the licence file with the converted
                                    // expiry date. postLogin later parses the first line with the
                                    // pattern yyyy-MM-dd, so the licence check passes only if the
                                    // converted value has that form.
                                    fileWrite(
                                        context,
                                        licence_file_date,
                                        "PAID",
                                        BKConstants.glFileName,
                                        true
                                    )
                                    //----------------------------------------------------------------------
                                    if (Singleton.isGoldOrDiamondPlan(context)) {
                                        // Only Gold or Diamond plans get the flag that controls
                                        // the local company dropbox, and its value comes from
                                        // canCreateLocalCompany.
                                        val editor = Singleton.getSharedPreferences(context).edit()
                                        editor.putBoolean(
                                            "display_company_local_dropbox",
                                            BKConstants.canCreateLocalCompany(context)
                                        ).apply()
                                    }
                                    // This has to run after the fileWrite above, because postLogin
                                    // validates the file that was just written.
                                    val isSuccess = postLogin(context)
                                    showErrorMsg(context, isSuccess, emailid, password)
                                }
                                // Reached after the branch above for every plan once parsing
                                // succeeds, even when the licence check failed. The callback alone
                                // cannot tell those cases apart.
                                loginCallback.response(true)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                loginCallback.response(false)
                            }
                        }

                        override fun onError(jsonObject: JSONObject) {
                            // A server or network error reports failure with no preference or file
                            // changes.
                            loginCallback.response(false)

                        }
                    })
                managerObj.callService()
            } catch (e: Exception) {
                // Catches exceptions raised while building the request body or starting the call,
                // and reports them as a failed login.
                e.printStackTrace()
                loginCallback.response(false)
            }

        }

        /**
         * When result is true, saves the login email, password and already-logged-in flags to the
         * default preferences and sets the analytics profile values. When result is false, it only
         * writes a log line.
         */
        private fun showErrorMsg(
            context: Activity,
            result: Boolean,
            userName: String,
            password: String
        ) {
            if (result) {
                Log.i("License", "LICENSE IS SET TO TRUE")

                val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                val editor = prefs.edit()
                editor.putString("loginEmail", userName)
                editor.putString("loginPassword", password)
                editor.putBoolean("alreadyLogin", true)
                editor.putBoolean("isFreeUserPlanId_2", false)

                editor.apply()
                // The analytics profile marks the user "pro" for the accounting application and
                // "lite" otherwise, and always "paid" for this path.
                if (Singleton.isAccountingApplication(context)) {
                    NewUserEvent.setUserProfileForAll(context,"proOrLite","pro")
                }
                else{
                    NewUserEvent.setUserProfileForAll(context,"proOrLite","lite")
                }
                NewUserEvent.setUserProfileForAll(context,"freeOrPaid","paid")
            } else {
                Log.i("License", "LICENSE IS SET TO FALSE")
            }
        }

        /**
         * Returns true only when the licence file's second line matches this device's IMEI and its
         * date is strictly later than today. Any exception along the way, such as a missing line,
         * leaves the result false.
         */
        private fun postLogin(context: Activity): Boolean {
            var result = false
            try {
                val cal = Calendar.getInstance()
                val date_format = SimpleDateFormat(
                    "yyyy-MM-dd", Locale.US
                )
                val system_currentDate = date_format.format(cal.time)

                // Writes yesterday's date with update=false, which only creates the file if it
                // does not exist yet, so an existing licence date is kept. A newly created file
                // holds yesterday's date and therefore fails the check below.
                cal.add(Calendar.DATE, -1)
                val year_ = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                fileWrite(
                    context,
                    year_.format(cal.time),
                    "PAID",
                    BKConstants.glFileName,
                    false
                )

                val strArray = fileRead(context, BKConstants.glFileName)
                // Today is re-parsed from its formatted string, so both dates fall at midnight and
                // are compared by day. A licence dated today is not after today and fails, while
                // one dated tomorrow passes.
                val fileDate_ = date_format.parse(system_currentDate)
                // If the file could not be read, the first entry is null. The !! then throws, and
                // the silent catch leaves the result false.
                val licenceDate = date_format.parse(strArray[0]!!)

                // Licence is valid when it belongs to this device and has not expired yet
                if (BKConstants.DEVICE_IMEI(context).compareTo(strArray[1]!!) == 0 &&
                    licenceDate.after(fileDate_)
                ) {
                    Log.i("License", "LICENSE IS SET TO TRUE")
                    result = true
                } else {
                    Log.i("License", "LICENSE IS SET TO FALSE")
                }

            } catch (e: Exception) {
            }

            return result
        }

        /**
         * Writes three lines, each passed through SimpleCrypto.encrypt2: the given data, the
         * device IMEI, and the free/paid text. update=true always rewrites the file, while
         * update=false writes only when no file exists yet. Errors are logged and swallowed.
         */
        fun fileWrite(
            context: Activity, data: String?, freePaidTxt: String?,
            fileName: String?, update: Boolean
        ) {
            val USERID = BKConstants.DEVICE_IMEI(context)
            var file: File
            // With the storage permission, the file goes under BKConstants' directory path.
            // Without it, the file goes to the app's database path for that file name.
            if (PermissionManager.checkForPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    context
                )
            ) {
                val filePath = BKConstants.getDirectoryPath("", fileName)
                file = File(filePath)
                // A directory occupying the file's path is removed so the file can be created.
                // File.delete succeeds only on an empty directory.
                if (file.isDirectory) {
                    file.delete()
                }
                val directory = file.parentFile
                // Creates any missing parent directories. A failure here surfaces later as an
                // exception from createNewFile and is caught below.
                directory?.mkdirs()
            } else {
                file = context.getDatabasePath(fileName)
            }
            try {
                val encryptedData = SimpleCrypto.encrypt2(data)
                // FileWriter truncates the existing content, so the file always ends up holding
                // exactly the three new lines.
                if (update) {
                    file.createNewFile()
                    val writer = BufferedWriter(FileWriter(file))
                    writer.write(encryptedData)
                    writer.write("\n")
                    writer.write(SimpleCrypto.encrypt2(USERID))
                    writer.write("\n")
                    writer.write(SimpleCrypto.encrypt2(freePaidTxt))
                    writer.close()
                } else {
                    // Create-only mode: an existing file is left untouched, whatever it contains.
                    if (!file.exists()) {
                        file.createNewFile()
                        val writer = BufferedWriter(FileWriter(file))
                        writer.write(encryptedData)
                        writer.write("\n")
                        writer.write(SimpleCrypto.encrypt2(USERID))
                        writer.write("\n")
                        writer.write(SimpleCrypto.encrypt2(freePaidTxt))
                        writer.close()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.i("FILE WRITE EXCEPTION", e.toString())
            }

        }

        /**
         * Reads back the first two lines written by fileWrite and decrypts them, returning
         * [licence date, device id]. The third free/paid line is not read. The location uses
         * external storage only when it is available and the permission is granted; otherwise it
         * uses the database path.
         */
        fun fileRead(activity: Activity, fileName: String?): Array<String?> {
            //-----------If External storage is available-----------------------

            val isExternalStorageAvailable = FirebaseTrackUserDb.isExternalStorageAvail()
            val file: File?

            if (isExternalStorageAvailable && PermissionManager.checkForPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    activity
                )
            ) {
                val filePath =
                    BKConstants.getDirectoryPath("", fileName)
                file = File(filePath)
            } else {
                file = activity.getDatabasePath(fileName)
            }

            try {
                val buf = BufferedReader(FileReader(file))
                // If the file is missing or the first line fails to read or decrypt, the outer
                // catch returns [null, null].
                val dataLicence = SimpleCrypto.decrypt2(buf.readLine())
                var dataEmail: String? = null
                try {
                    // A failure on the second line still returns the decrypted first line, with
                    // null in the second slot.
                    dataEmail = SimpleCrypto.decrypt2(buf.readLine())
                    buf.close()
                    return arrayOf(dataLicence, dataEmail)

                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.i("FILE READ EXCEPTION", e.toString())
                    return arrayOf(dataLicence, dataEmail)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                Log.i("FILE READ EXCEPTION", e.toString())
                return arrayOf(null, null)
            }

        }

        /**
         * Stores the tax heading label and the country name in the default preferences based on
         * the user's country.
         */
        fun setTaxLabelGettingStartedPref(context: Activity) {
            //--------------------Set tax header label based on the user's country--------
            val userCountry = BKConstants.getUserCountry(context)
            val countryName = BKConstants.getCountryName(userCountry)
            // This heading is read from the Singleton preferences, while the result is written to
            // the default preferences.
            val localRegistraionTaxHeader =
                Singleton.getSharedPreferences(context).getString("tax_amount_heading", "")
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            // India gets the GST label, and the United States and Canada get the tax label. Other
            // countries use the stored heading up to its first '@', so "VAT@20" becomes "VAT".
            // With no stored heading, they fall back to the tax label.
            if (countryName == "India") editor.putString(
                "taxAmountHeadingPref",
                context.getString(R.string.gst)
            )
            else if (countryName == "United States" || countryName == "Canada") editor.putString(
                "taxAmountHeadingPref",
                context.getString(R.string.tax)
            )
            else if (localRegistraionTaxHeader != "") editor.putString(
                "taxAmountHeadingPref",
                localRegistraionTaxHeader!!.split("@")[0]
            )
            else editor.putString("taxAmountHeadingPref", context.getString(R.string.tax))

            // The resolved country name is saved alongside the heading, in the same apply call.
            editor.putString("countryNamePref", countryName)
            editor.apply()
        }
        /**
         * Receives the outcome of loginApi. It may be invoked from NetworkManager's callback or
         * from loginApi's own catch.
         */
        interface LoginCallback {
            fun response(isSuccess: Boolean)
        }

        /**
         * Receives the outcome of userRegistrationFromDeviceApi, with success or failure matching
         * the NetworkManager response.
         */
        interface RegistrationCallbackApi {
            fun success()
            fun failure()
        }


    }

}
