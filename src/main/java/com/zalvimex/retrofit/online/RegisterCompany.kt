/*
 * Registers a company with the server in a coroutine, showing a progress dialog until the outcome
 * is known. The request is built and executed on Dispatchers.IO, and the results are read back on
 * the caller's context. A missing body leads either to a token refresh followed by a fresh
 * registration, when the error body reports no authorization, or to the retry dialog. A body whose
 * "error" flag is true also goes to the retry dialog. Otherwise, categories are added for a
 * non-duplicate company, the company is marked created and callback.success() runs.
 */
package com.zalvimex.retrofit.online

import android.app.Activity
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.helper.DialogUtils
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.gson.JsonObject
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

suspend fun registerCompanyInCoroutine(
    context: Activity,
    duplicateCompany: Boolean,
    callback: CreateCompanyApi.Companion.CreateCompanyCallback
) {
    val progressDialog = DialogUtils.showProgressDialog(
        context
    )
    // Declared outside withContext so the IO block's results can be read afterwards; both stay
    // null when the payload cannot be built or the call throws.
    var response: Response<JsonObject>? = null
    var jsonObject: JsonObject?=null
    withContext(Dispatchers.IO) {
        // A payload that cannot be built whole is not sent; the retry dialog follows.
        val parameters = try { CreateCompanyApi.getCompanyJson(context, duplicateCompany) } catch (e: Exception) { return@withContext }
        val client = ApiAdapter().apiClientForCreateCompany
        val url = BKConstants.getUrlFromServer(context, "url_createcompanybase")
        val call: Call<JsonObject>
        // A configured, non-blank URL picks the overload taking an explicit URL; a null or blank
        // value uses the client's other overload.
        if (url != null && !url.isBlank()) {
            call = client.getCreateCompanyDetailsResponse(url, parameters)
        } else {
            call = client.getCreateCompanyDetailsResponse(parameters)
        }
        try {
            // execute() blocks, which is why it runs on the IO dispatcher; a response with an
            // error status leaves body() null and fills errorBody().
            response = call.execute()
            jsonObject = response?.body()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    // Null here covers three cases: the payload could not be built, the call threw an IOException,
    // or the server answered with an error status.
    if (jsonObject == null) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (response?.errorBody() != null) {
            try {
                // An error body that is not valid JSON lands in the catch below and shows the
                // retry dialog.
                val jsonObject1 = JSONObject(response!!.errorBody()!!.string())
                if (!BKOnlineApi.isAuthorized(jsonObject1)) {
                    // Fetch a new auth token, then register again
                    BKOnlineApi.addDeviceApiToGetAuthToken(context, true, object : BKOnlineApi.Companion.ApiCallback {
                        override fun success(apiResponse: Any) {
                            CreateCompanyApi.registerCompany(
                                context, duplicateCompany, callback
                            )
                        }

                        override fun failure() {
                            CreateCompanyApi.retryCreateCompany(context, duplicateCompany, callback)
                        }
                    })
                } else {
                    CreateCompanyApi.retryCreateCompany(context, duplicateCompany, callback)
                }
            } catch (e: Exception) {
                CreateCompanyApi.retryCreateCompany(context, duplicateCompany, callback)
            }
        } else {
            CreateCompanyApi.retryCreateCompany(context, duplicateCompany, callback)
        }
    } else {
        // Success requires a body whose "error" field is false; a true value is treated like a
        // failed call.
        val error = jsonObject!!["error"].asBoolean
        if (error) {
            if (progressDialog != null && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            println("registerCompany : print failed call 1")
            CreateCompanyApi.retryCreateCompany(context, duplicateCompany, callback)
        } else {
            println("registerCompany : print success call 0")
            // Categories are added only for a non-duplicate company, and finish before the dialog
            // closes. When the server could not be reached for one, the registration is offered
            // again rather than reported done.
            var categoriesAdded = true
            if (!duplicateCompany) {
                categoriesAdded = withContext(Dispatchers.IO){
                    CreateCompanyApi.addCategorySubCategoryApi(context)
                }
            }
            if (progressDialog != null && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            if (!categoriesAdded) {
                CreateCompanyApi.retryCreateCompany(context, duplicateCompany, callback)
                return
            }
            // The created flag is stored under the current company key only after categories
            // succeeded or were not needed.
            Singleton.setCompanyCreated(
                context,
                Singleton.getCompanyKey(context), true
            )
            callback.success()
        }
    }
}
