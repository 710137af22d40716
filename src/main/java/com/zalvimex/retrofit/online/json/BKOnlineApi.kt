/*
 * Sends the app's requests to its servers from static companion functions, each of which builds a
 * Retrofit call and queues it with a dedicated callback class. Most functions follow one path:
 * show a progress dialog, tag the request with the calling class name plus an event string, and
 * look up an endpoint URL stored under a settings key through BKConstants.getUrlFromServer. A
 * stored URL selects the URL-taking interface method; otherwise the method with its built-in path
 * is used. enqueue returns at once, so the callback object, which receives the dialog, body and
 * caller's callback, handles the reply. A few functions block with execute or launch top-level
 * suspend helpers instead, and the payment and e-invoice calls use clients from ApiAdapterBasys or
 * ApiAdapterForOtherApi, built with their own authorization header and base URL taken from shared
 * preferences or API_Constants.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.widget.Toast
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.JsonExportImport
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.ewaybill.EWAY_RQUEST_TYPE
import com.zalvimex.helper.DialogUtils
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.ApiAdapterBasys
import com.zalvimex.retrofit.online.ApiAdapterForOtherApi
import com.zalvimex.retrofit.online.ApiClient
import com.zalvimex.retrofit.online.model.ApiResponse
import com.zalvimex.retrofit.online.model.ApiResponseData
import com.zalvimex.retrofit.online.model.DeletedVoucherApiResponse
import com.zalvimex.retrofit.online.model.ItemApiResponse
import com.zalvimex.retrofit.online.model.ServiceResponse
import com.zalvimex.retrofit.online.model.TaxApiResponse
import com.zalvimex.retrofit.online.sync.SyncApiResponse
import com.zalvimex.retrofit.pojo.CompanyListResponse
import com.zalvimex.retrofit.pojo.RegisterVoucherSeriesResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import java.io.EOFException
import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import javax.net.ssl.SSLException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.HttpException

/**
 * Holds no instance state; every entry point lives in the companion object below.
 */
class BKOnlineApi() {

    /**
     * Members are called as BKOnlineApi.name. Each function builds its own client, dialog and
     * call, so no request object is reused from one call to the next.
     */
    companion object {

        /**
         * Result contract for most requests. failure() carries no reason, and success receives the
         * reply typed as Any, so the receiver has to cast it to whatever the matching callback
         * class delivers.
         */
        interface ApiCallback {
            fun failure()
            fun success(apiResponse: Any)
        }

        /**
         * Same shape as ApiCallbackType2, with a message on failure; zraApiRegisterDevice is the
         * only function here that takes it.
         */
        interface ApiCallbackForZRA {
            fun failure(message: String)
            fun success(apiResponse: Any)
        }

        /**
         * Taken by captureRazorPayPaymentApi, commonApi and the item image upload and delete
         * calls, where failure comes with a text message.
         */
        interface ApiCallbackType2 {
            fun failure(message: String)
            fun success(apiResponse: Any)
        }

        /**
         * The loader is optional here: with showLoader false the dialog stays null, and the
         * callback receives an ObjectRef whose element is null, so it cannot count on a dialog
         * being present.
         */
        fun companyListApi(activity: Activity, jsonApi: JsonObject, showLoader: Boolean = true, apiCallback: ApiCallback?) {
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_companylist")
            var progressDialog: ProgressDialog? = null
            if (showLoader) {
                progressDialog = DialogUtils.showProgressDialog(activity)
            }
            // The pattern used throughout: a non-blank stored URL for the settings key wins, while
            // a null or blank value falls back to the interface method that carries its own fixed
            // path.
            val call: Call<CompanyListResponse> = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getCompanyListApiNew(baseUrl, jsonApi)
            } else {
                bkSyncApi.getCompanyListApiNew(jsonApi)
            }
            // Ref.ObjectRef is a mutable holder shared with the callback; jsonApi and showLoader
            // are handed over with it.
            call.enqueue(CompanyListApiCallback(activity, Ref.ObjectRef<ProgressDialog>().apply { element = progressDialog }, apiCallback, showLoader, jsonApi))
        }

        /**
         * Creates an account in the local database and then pushes it to the server synchronously.
         * DataHelper decides debit or credit from the group name, and the same unique_server_id is
         * written into the local row and added to the request, so the local and server records
         * share one key.
         */
        fun createAccount(activity: Activity, accName: String, groupName: String, dh: DataHelper) {
            val debit_or_credit = dh.isAccountDebitOrCredit(groupName)
            val unique_server_id = BKConstants.getUniqueServerID(activity)
            val insertId = dh.insert_account_detail(accName, "", "",
                "", "","", "",
                "", groupName, 0.0, debit_or_credit, "",
                "", "", "", accName, "",
                "", "", "", 0.0,
                "", "", unique_server_id,
                "", "", "", 0, 0.0, 0.0,
                0, "", 0, "", 1)
            // Nothing is sent unless the local insert returned a positive row id; a zero or
            // negative id ends the function silently.
            if (insertId > 0) {
                val fin_year = dh.finYear
                // The stored row's creation date is moved to the current financial year, the same
                // value passed to createAccountDetail below, so the local row and the exported
                // JSON agree.
                dh.change_account_creation_date(accName, fin_year)
                // A null export returns from the function with the row saved locally but never
                // sent to the server.
                val json_obj = JsonExportImport(activity).createAccountDetail(dh, accName, "", "",
                    "", groupName, fin_year, "", "", "", "", "", 0.0, debit_or_credit,
                    0, 0.0, "","",
                    "",accName, "", "",
                    "", "", "", "", "", "",
                        0, 0.0, 0.0, 0, "", 0,"", 1) ?: return
                val bkSyncApi = ApiAdapter().getApiClient()
                // BKConstants.getJsonObjectForApi wraps the exported account into the request
                // body, and unique_server_id is then added at the top level of that body.
                val jsonObject1 = BKConstants.getJsonObjectForApi(
                    activity,
                    json_obj
                )
                jsonObject1.addProperty("unique_server_id", unique_server_id)
                val call = bkSyncApi.getCreateAccountResponse(jsonObject1)
                // execute runs the request on the calling thread and blocks until it finishes. The
                // response is discarded and every exception is swallowed, so the caller learns
                // nothing about whether the server accepted the account.
                try {
                    call.execute()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Queues an account creation. No connectivity check is made first, so an offline device is
         * left to the request's own failure handling in CreateAccountApiCallback.
         */
        fun createAccountApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            // The tag joins the calling activity's simple class name and the event, so an activity
            // class named SalesActivity with event saveClicked gives SalesActivity : saveClicked;
            // it travels to the callback in a Ref holder.
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            println("Retrofit Api Request : $jsonApi")
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_account")
            // Here BKConstants.isEmpty decides whether a URL is set instead of isNullOrBlank, so
            // the meaning of unset follows that helper.
            val call = if (!BKConstants.isEmpty(baseUrl)) {
                bkSyncApi.getCreateAccountResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getCreateAccountResponse(jsonApi)
            }
            // enqueue returns at once; nothing in this function dismisses the dialog shown above,
            // so closing it is left to CreateAccountApiCallback.
            call.enqueue(CreateAccountApiCallback(progressDialog, activity, classEvent, jsonApi, apiCallback))
        }

        /**
         * Same flow as createAccountApi, sent through the update method on the url_account
         * endpoint; the callback receives the dialog after jsonApi, an argument order unlike the
         * create callback's.
         */
        fun updateAccountApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_account")
            val call = if (!BKConstants.isEmpty(baseUrl)) {
                bkSyncApi.getUpdateAccountResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getUpdateAccountResponse(jsonApi)
            }
            call.enqueue(UpdateAccountApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        /**
         * Account deletion; the event is passed to the callback twice, once inside classEvent and
         * once on its own.
         */
        fun deleteAccountApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            // The delete variants for accounts, groups and units check connectivity first: when
            // offline a short toast appears, failure() is called synchronously before any dialog
            // is shown, and no request is queued.
            if (!BKConstants.isInternetConnected(activity)) {
                Toast.makeText(activity, activity.getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
                return
            }
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_account")
            val call = if (!BKConstants.isEmpty(baseUrl)) {
                bkSyncApi.getDeleteAccountResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getDeleteAccountResponse(jsonApi)
            }
            call.enqueue(DeleteAccountApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }

        /**
         * Sends a tax account through the url_tax endpoint and expects a TaxApiResponse; the
         * request body is echoed to standard output before sending.
         */
        fun createTaxAccount(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            println("Retrofit Api Request : $jsonApi")
            val ret: Call<TaxApiResponse>
            val bkSyncApi = ApiAdapter().getApiClient()

            val baseUrl = BKConstants.getUrlFromServer(activity, "url_tax")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getCreateTaxAccountResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getCreateTaxAccountResponse(jsonApi)
            }
            ret.enqueue(CreateTaxAccountCallback(progressDialog, activity, classEvent, jsonApi, apiCallback))
        }

        /**
         * Group creation uses the url_tax_group settings key and the tax group create method on
         * the interface.
         */
        fun createGroupApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()

            // isNullOrBlank treats a whitespace-only stored URL as unset, so such a value falls
            // back to the default path.
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_tax_group")
            val call = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getCreateTaxGroupResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getCreateTaxGroupResponse(jsonApi)
            }
            call.enqueue(CreateGroupApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        /**
         * Group updates are routed through the url_account key and getUpdateAccountResponse, the
         * same request updateAccountApi sends; only the callback class, which also receives the
         * event, differs.
         */
        fun updateGroupApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_account")
            val call = if (!BKConstants.isEmpty(baseUrl)) {
                bkSyncApi.getUpdateAccountResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getUpdateAccountResponse(jsonApi)
            }
            call.enqueue(UpdateGroupApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }

        /**
         * Mirrors deleteAccountApi, including the offline toast and immediate failure(), with the
         * same url_account request; the reply goes to DeleteGroupApiCallback.
         */
        fun deleteGroupApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            if (!BKConstants.isInternetConnected(activity)) {
                Toast.makeText(activity, activity.getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
                return
            }
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_account")
            val call = if (!BKConstants.isEmpty(baseUrl)) {
                bkSyncApi.getDeleteAccountResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getDeleteAccountResponse(jsonApi)
            }
            call.enqueue(DeleteGroupApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback,event))
        }

        /**
         * Unit create, update and delete all share the url_unitsmeasure key, and the replies are
         * plain ApiResponse; only the delete checks connectivity before queuing.
         */
        fun createUnitApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<ApiResponse>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_unitsmeasure")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getCreateUnitResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getCreateUnitResponse(jsonApi)
            }
            ret.enqueue(CreateUnitApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        fun updateUnitApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<ApiResponse>
            val bkSyncApi = ApiAdapter().getApiClient()

            val baseUrl = BKConstants.getUrlFromServer(activity, "url_unitsmeasure")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getUpdateUnitResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getUpdateUnitResponse(jsonApi)
            }
            ret.enqueue(UpdateUnitApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        fun deleteUnitApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            if (!BKConstants.isInternetConnected(activity)) {
                Toast.makeText(activity, activity.getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
                return
            }
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<ApiResponse>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_unitsmeasure")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getDeleteUnitResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getDeleteUnitResponse(jsonApi)
            }
            ret.enqueue(DeleteUnitApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }

        /**
         * One function serves both levels: isCategory picks the settings key and the interface
         * method together. Both branches yield Call<ApiResponseData>, so one callback class
         * handles either reply.
         */
        fun createCategorySubCategoryApi(
            activity: Activity,
            event: String,
            isCategory: Boolean,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            println("Retrofit Api Request : $jsonApi")
            val call: Call<ApiResponseData>
            val bkSyncApi = ApiAdapter().getApiClient()
            // true uses url_item_category with the category method; false uses
            // url_item_sub_category with the sub-category method.
            if (isCategory) {
                val baseUrl = BKConstants.getUrlFromServer(activity, "url_item_category")
                call = if (!baseUrl.isNullOrBlank()) {
                    bkSyncApi.getCreateItemCategoryResponse(baseUrl, jsonApi)
                } else {
                    bkSyncApi.getCreateItemCategoryResponse(jsonApi)
                }
            } else {
                val baseUrl = BKConstants.getUrlFromServer(activity, "url_item_sub_category")
                call = if (!baseUrl.isNullOrBlank()) {
                    bkSyncApi.getCreateItemSubCategoryResponse(baseUrl, jsonApi)
                } else {
                    bkSyncApi.getCreateItemSubCategoryResponse(jsonApi)
                }
            }
            call.enqueue(CreateCategorySubCategoryApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        /**
         * Same branching as the create call, but both update methods reply with a plain
         * ApiResponse.
         */
        fun updateCategorySubCategoryApi(
            activity: Activity,
            event: String,
            isCategory: Boolean,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val call: Call<ApiResponse>
            val bkSyncApi = ApiAdapter().getApiClient()
            if (isCategory) {
                val baseUrl = BKConstants.getUrlFromServer(activity, "url_item_category")
                call = if (!baseUrl.isNullOrBlank()) {
                    bkSyncApi.getUpdateItemCategoryResponse(baseUrl, jsonApi)
                } else {
                    bkSyncApi.getUpdateItemCategoryResponse(jsonApi)
                }
            } else {
                val baseUrl = BKConstants.getUrlFromServer(activity, "url_item_sub_category")
                call = if (!baseUrl.isNullOrBlank()) {
                    bkSyncApi.getUpdateItemSubCategoryResponse(baseUrl, jsonApi)
                } else {
                    bkSyncApi.getUpdateItemSubCategoryResponse(jsonApi)
                }
            }
            call.enqueue(UpdateCategorySubCategoryApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        /**
         * Deletes a category or sub-category with the same branching; unlike the account, group
         * and unit deletes, it queues the request without checking connectivity.
         */
        fun deleteCategorySubCategoryApi(
            activity: Activity,
            event: String,
            isCategory: Boolean,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val call: Call<ApiResponse>
            val bkSyncApi = ApiAdapter().getApiClient()
            if (isCategory) {
                val baseUrl = BKConstants.getUrlFromServer(activity, "url_item_category")
                call = if (!baseUrl.isNullOrBlank()) {
                    bkSyncApi.getDeleteCategoryResponse(baseUrl, jsonApi)
                } else {
                    bkSyncApi.getDeleteCategoryResponse(jsonApi)
                }
            } else {
                val baseUrl = BKConstants.getUrlFromServer(activity, "url_item_sub_category")
                call = if (!baseUrl.isNullOrBlank()) {
                    bkSyncApi.getDeleteSubCategoryResponse(baseUrl, jsonApi)
                } else {
                    bkSyncApi.getDeleteSubCategoryResponse(jsonApi)
                }
            }
            call.enqueue(DeleteCategorySubCategoryApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        /**
         * Warehouse create replies with ApiResponseData while update and delete reply with
         * ApiResponse; all three use the url_warehouse key.
         */
        fun createWarehouseApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<ApiResponseData>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_warehouse")

            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getCreateWarehouseResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getCreateWarehouseResponse(jsonApi)
            }
            ret.enqueue(CreateWarehouseApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        fun updateWarehouseApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<ApiResponse>
            val bkSyncApi = ApiAdapter().getApiClient()

            val baseUrl = BKConstants.getUrlFromServer(activity, "url_warehouse")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getUpdateWarehouseResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getUpdateWarehouseResponse(jsonApi)
            }
            ret.enqueue(UpdateWarehouseApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        fun deleteWarehouseApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<ApiResponse>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_warehouse")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getDeleteWarehouseResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getDeleteWarehouseResponse(jsonApi)
            }
            ret.enqueue(DeleteWarehouseApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }

        /**
         * A new ApiAdapter client is built in whichever branch is taken; the reply is an
         * ItemApiResponse and the event goes to the callback alongside the tag.
         */
        fun createItemApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_item")
            val ret: Call<ItemApiResponse> = if (!baseUrl.isNullOrBlank()) {
                ApiAdapter().getApiClient().getCreateItemResponse(baseUrl, jsonApi)
            } else {
                ApiAdapter().getApiClient().getCreateItemResponse(jsonApi)
            }
            ret.enqueue(CreateItemApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }

        /**
         * Deletion uses the same url_item key and ItemApiResponse type as creation, with its own
         * callback class.
         */
        fun deleteItemApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_item")
            val ret: Call<ItemApiResponse> = if (!baseUrl.isNullOrBlank()) {
                ApiAdapter().getApiClient().getDeleteItemResponse(baseUrl, jsonApi)
            } else {
                ApiAdapter().getApiClient().getDeleteItemResponse(jsonApi)
            }
            ret.enqueue(DeleteItemApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }

        /**
         * Service create expects ApiResponseData, while the update and delete below expect
         * ServiceResponse; all share url_service.
         */
        fun createServiceApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_service")
            val ret: Call<ApiResponseData> = if (!baseUrl.isNullOrBlank()) {
                ApiAdapter().getApiClient().getCreateServiceResponse(baseUrl, jsonApi)
            } else {
                ApiAdapter().getApiClient().getCreateServiceResponse(jsonApi)
            }
            ret.enqueue(CreateServiceApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        fun updateServiceApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_service")
            val ret: Call<ServiceResponse> = if (!baseUrl.isNullOrBlank()) {
                ApiAdapter().getApiClient().getUpdateServiceResponse(baseUrl, jsonApi)
            } else {
                ApiAdapter().getApiClient().getUpdateServiceResponse(jsonApi)
            }
            ret.enqueue(UpdateServiceApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        fun deleteServiceApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_service")
            val ret: Call<ServiceResponse> = if (!baseUrl.isNullOrBlank()) {
                ApiAdapter().getApiClient().getDeleteServiceResponse(baseUrl, jsonApi)
            } else {
                ApiAdapter().getApiClient().getDeleteServiceResponse(jsonApi)
            }
            ret.enqueue(DeleteServiceApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }

        /**
         * Stock create, update and delete share url_stock; create replies with ApiResponseData and
         * the other two with ServiceResponse.
         */
        fun createStockApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_stock")
            val ret: Call<ApiResponseData> = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getCreateStockResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getCreateStockResponse(jsonApi)
            }
            ret.enqueue(CreateStockApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        fun updateStockApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_stock")
            val ret: Call<ServiceResponse> = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getUpdateStockResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getUpdateStockResponse(jsonApi)
            }
            ret.enqueue(UpdateStockApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        fun deleteStockApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            // Here the tag is a plain String rather than a Ref holder, so DeleteStockApiCallback
            // takes it by value.
            val classEvent = activity.javaClass.simpleName + " : " + event
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_stock")
            val ret: Call<ServiceResponse> = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getDeleteStockResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getDeleteStockResponse(jsonApi)
            }
            ret.enqueue(DeleteStockApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }

        /**
         * Receipts and payments go to the same voucher create method on url_voucher that
         * createVoucherApi uses, with a different callback.
         */
        fun insertReceiptPaymentApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)

            // JsonObject.add replaces any existing delivery_challan member with an empty array.
            // jsonApi is the caller's object, so the caller sees the change, and the same object
            // is handed to the callback.
            jsonApi.add("delivery_challan", JsonArray())
            println("Retrofit Api Request : $jsonApi")
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_voucher")
            val ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getCreateVoucherResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getCreateVoucherResponse(jsonApi)
            }
            ret.enqueue(InsertReceiptPaymentApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        /**
         * Takes a Context rather than an Activity; the dialog is shown on that context and the tag
         * uses its class name.
         */
        fun deleteVoucherApi(
            activity: Context,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            println("Retrofit Api Request : $jsonApi")
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_voucher")
            val ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getDeleteVoucherResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getDeleteVoucherResponse(jsonApi)
            }
            ret.enqueue(DeleteVoucherCallback(progressDialog, activity, classEvent, jsonApi, apiCallback, event))
        }

        /**
         * Sends through the same create method on url_voucher as insertReceiptPaymentApi;
         * CreateVoucherApiCallback also receives the event.
         */
        fun createVoucherApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }

            // The empty delivery_challan array is set before the dialog appears and replaces any
            // value the caller put there.
            jsonApi.add("delivery_challan", JsonArray())
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_voucher")
            val ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getCreateVoucherResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getCreateVoucherResponse(jsonApi)
            }
            ret.enqueue(CreateVoucherApiCallback(progressDialog, activity, classEvent, jsonApi, apiCallback, event))
        }

        /**
         * Deletion uses url_posovoucher, the same settings key as createPosoVoucherApi below.
         */
        fun deletePosoApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_posovoucher")
            val ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getDeletePosoVoucher(baseUrl, jsonApi)
            } else {
                bkSyncApi.getDeletePosoVoucher(jsonApi)
            }
            ret.enqueue(DeletePosoApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }

        fun createPosoVoucherApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            // When Singleton.isOnline reports offline the function returns with no dialog, toast
            // or callback, so the caller's ApiCallback is never invoked.
            if (Singleton.isOnline(activity)) {
                val progressDialog = DialogUtils.showProgressDialog(activity)
                println("Retrofit Api Request : $jsonApi")

                val bkSyncApi = ApiAdapter().getApiClient()
                val baseUrl = BKConstants.getUrlFromServer(activity, "url_posovoucher")
                val ret = if (!baseUrl.isNullOrBlank()) {
                    bkSyncApi.getCreateServicePosoVoucher(baseUrl, jsonApi)
                } else {
                    bkSyncApi.getCreateServicePosoVoucher(jsonApi)
                }
                ret.enqueue(CreatePosoVoucherApiCallback(progressDialog, activity, classEvent, jsonApi, apiCallback))
            }
        }

        // ---START--------------------Settings Api-----------------------------------------------------------
        fun updateSettingsApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            // Settings are sent to url_settings; the event is forwarded to the callback along with
            // the tag.
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_settings")
            val ret = if (!baseUrl.isNullOrBlank()) {
                ApiAdapter().getApiClient().getUpdateSettings(baseUrl, jsonApi)
            } else {
                ApiAdapter().getApiClient().getUpdateSettings(jsonApi)
            }
            ret.enqueue(UpdateSettingsApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }

        /**
         * Sends the settings update on the main scope without a callback
         */
        fun updateSettingsApiWithoutCallback(context: Context, jsonApi: JsonObject) {
            // The qualified name selects the top-level function in this package; an unqualified
            // call with these arguments would resolve to this companion member itself. The launch
            // returns at once and no result reaches the caller.
            CoroutineScope(Dispatchers.Main).launch {
                com.zalvimex.retrofit.online.json.updateSettingsApiWithoutCallback(context, jsonApi)
            }
        }

        /**
         * Settings2 changes go to url_settings2 with the caller's body as given; unlike
         * updateSettings2ApiWithoutCallback, no internal_version is added here.
         */
        fun updateSettings2ApiCallback(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_settings2")
            val ret = if (!baseUrl.isNullOrBlank()) {
                ApiAdapter().getApiClient().getUpdateSettings2(baseUrl, jsonApi)
            } else {
                ApiAdapter().getApiClient().getUpdateSettings2(jsonApi)
            }
            ret.enqueue(UpdateSettings2ApiCallbackCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }


        /**
         * To save setting2 api
         */
        fun updateSettings2Api(context: Context, name: String, label: String?, status: Int, remarks: String?) {
            // Offline devices skip the update silently. The body holds the company key, a
            // one-element settings2 array built by RequestJson, and a name array.
            if (Singleton.isOnline(context)) {
                val jsonObject = JsonObject()
                jsonObject.addProperty("company_key", Singleton.getCompanyKey(context))
                val jsonArray = JsonArray()
                jsonArray.add(RequestJson.getSettings2JsonObject(name, label, status, remarks))
                val nameArray = JsonArray()
                // The name is wrapped in single quotes, so a name abc is sent as the string 'abc'.
                nameArray.add("'$name'")
                jsonObject.add("settings2", jsonArray)
                jsonObject.add("name", nameArray)
                // The event is fixed to saveClicked, so the tag reads as the context's class name
                // followed by : saveClicked.
                updateSettings2ApiWithoutCallback(context, "saveClicked", jsonObject)
            }
        }

        /**
         * Sends the settings2 update on the main scope without a callback
         */
        fun updateSettings2ApiWithoutCallback(
            context: Context,
            event: String,
            jsonApi: JsonObject,
        ) {
            // internal_version is the stored auth token passed through
            // BKConstants.encryptPassword. It is added to the caller's object before the launch,
            // so it is already in place when the coroutine reads jsonApi.
            jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            val classEvent = Ref.ObjectRef<String>().apply { element = context.javaClass.simpleName + " : " + event }
            CoroutineScope(Dispatchers.Main).launch {
                // As in updateSettingsApiWithoutCallback, the full name reaches the top-level
                // function rather than this companion member; the Ref tag goes with it.
                com.zalvimex.retrofit.online.json.updateSettings2ApiWithoutCallback(context, jsonApi, classEvent)
            }
        }
        // ---END--------------------Settings Api-----------------------------------------------------------

        fun insertPasswordApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            // Insert, update and delete of the password all use url_password and reply with a raw
            // JsonObject that the callback interprets.
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<JsonObject>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_password")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.insertPasswordResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.insertPasswordResponse(jsonApi)
            }
            ret.enqueue(InsertPasswordApiCallback(progressDialog, activity, classEvent, jsonApi, apiCallback, event))
        }

        fun updatePasswordApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<JsonObject>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_password")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.updatePasswordResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.updatePasswordResponse(jsonApi)
            }
            ret.enqueue(UpdatePasswordApiCallback(progressDialog, activity, classEvent, jsonApi, apiCallback, event))
        }

        fun deletePasswordApi(
            activity: Activity,
            event: String,
            jsonApi: JsonObject,
            apiCallback: ApiCallback,
        ) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<JsonObject>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_password")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.deletePasswordResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.deletePasswordResponse(jsonApi)
            }
            ret.enqueue(DeletePasswordApiCallback(progressDialog, activity, classEvent, jsonApi, apiCallback, event))
        }

        //-------------------------VoucherSeries Api--------------------------------------------------
        fun registrationVoucherSeriesApi(activity: Activity, event: String, companyKey: String, seriesName: String, seriesNumber: String, apiCallback: ApiCallback) {
            // Builds its own body instead of taking one: col_sr_no and series come from the
            // arguments, and internal_version is the encrypted auth token. The company key, series
            // name and number are also handed to the callback separately from the body.
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val classEvent = activity.javaClass.simpleName + " : " + event
            val jsonObject = JsonObject()
            // col_sr is the same fixed value on every call.
            jsonObject.addProperty("col_sr", "invoiceSr")
            jsonObject.addProperty("col_sr_no", seriesNumber)
            jsonObject.addProperty("company_key", companyKey)
            jsonObject.addProperty("series", seriesName)
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
            val ret: Call<RegisterVoucherSeriesResponse>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_registerserial")
            val call = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.registerVoucherSeries(baseUrl, jsonObject)
            } else {
                bkSyncApi.registerVoucherSeries(jsonObject)
            }
            ret = call
            ret.enqueue(RegistrationVoucherSeriesApiCallback(progressDialog, activity, classEvent, jsonObject, apiCallback, event, companyKey, seriesName, seriesNumber))
        }

        /**
         * No settings key is consulted; the request goes to the path built into
         * getVoucherSeriesApiNew.
         */
        fun getVoucherSeriesApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            bkSyncApi.getVoucherSeriesApiNew(jsonApi).enqueue(GetVoucherSeriesApiCallback(progressDialog, activity, classEvent, jsonApi, apiCallback, event))

        }

        /**
         * Updating a single series uses the url_registerserialnew key, which is separate from the
         * url_registerserial key used for registration.
         */
        fun updateSingleVoucherSeriesApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<ApiResponse>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_registerserialnew")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getUpdateSingleVoucherSeries(baseUrl, jsonApi)
            } else {
                bkSyncApi.getUpdateSingleVoucherSeries(jsonApi)
            }
            ret.enqueue(UpdateSingleVoucherSeriesApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }
        //-------------------------VoucherSeries Api--------------------------------------------------

        /*---START---------------------OTHER REQUEST-----------------------------------*/
        /**
         * To extend trial
         */
        fun extendTrialApi(activity: Activity, jsonApi: JsonObject, apiCallback: ApiCallback) {
            // This request uses com.zalvimex.retrofit.ApiClient for the BOOKKEEPER_API base
            // instead of ApiAdapter; that interface method can yield null.
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = com.zalvimex.retrofit.ApiClient.getClient(com.zalvimex.retrofit.ApiClient.BaseUrlTag.BOOKKEEPER_API).create(
                APIInterface::class.java
            )
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_extendtrial")
            val call = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.extendTrial(baseUrl, jsonApi)
            } else {
                bkSyncApi.extendTrial(jsonApi)
            }
            // With a null call the safe call queues nothing, and ExtendTrialApiCallback and
            // apiCallback are never reached.
            call?.enqueue(ExtendTrialApiCallback(progressDialog, activity, apiCallback))
        }


        /*---START---------------------BASYS-----------------------------------*/
        /**
         * To get basys key or merchant id
         */
        fun getBasysKeysApi(activity: Activity, apiKey: String, apiCallback: ApiCallback) {
            // The given key configures the ApiAdapterBasys client; getBasysKeys itself sends no
            // body.
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi: ApiClient = ApiAdapterBasys().getApiClient(apiKey)
            bkSyncApi.getBasysKeys().enqueue(GetBasysKeysApiCallback(progressDialog, apiCallback, activity))
        }

        /**
         * To generate basys payment link
         */
        fun getBasyPaymentLinkGeneration(activity: Activity, jsonApi: JsonObject, addPayment: Boolean, paymentid: String?, apiCallback: ApiCallback) {
            // The client is built from the basys_api_key_pref preference.
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val sp = Singleton.getSharedPreferences(activity)
            val basyPaymentPref = sp.getString("basys_api_key_pref", "")
            val bkSyncApi: ApiClient
            // A null preference is replaced with an empty key so getApiClient always receives a
            // String.
            bkSyncApi = if (basyPaymentPref == null) {
                ApiAdapterBasys().getApiClient("")
            } else {
                ApiAdapterBasys().getApiClient(basyPaymentPref)
            }
            // addPayment true creates a new link from jsonApi. false sends jsonApi for an existing
            // paymentid, which must then be non-null or the !! throws before anything is queued,
            // with the dialog already showing.
            val ret = if (addPayment) {
                bkSyncApi.getBasysPaymentLink(jsonApi)
            } else {
                bkSyncApi.getBasysPaymentLink(jsonApi, paymentid!!)
            }
            ret.enqueue(GetBasyPaymentLinkGenerationCallback(progressDialog, apiCallback, activity))
        }
        /*---END---------------------BASYS-----------------------------------------------*/

        /*---START--------------------RESET COMPANY PASSWORD-----------------------------------*/
        fun resetCompanyPassword(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            // Uses the url_bksyncapi_resetpassword key; the reply is a raw JsonObject handed to
            // ResetCompanyPasswordCallback.
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<JsonObject>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_bksyncapi_resetpassword")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.resetCompanyPassword(baseUrl, jsonApi)
            } else {
                bkSyncApi.resetCompanyPassword(jsonApi)
            }
            ret.enqueue(ResetCompanyPasswordCallback(progressDialog, activity, classEvent, jsonApi, apiCallback, event))
        }
        /*---END--------------------RESET COMPANY PASSWORD-----------------------------------------------*/

        /*---START--------------------ADD DEVICE API-----------------------------------------------*/

        fun addDeviceApiToGetAuthToken(
            activity: Context, showLoader: Boolean = true,
            apiCallback: ApiCallback,
        ) {
            var firstLaunchTimeDate: String? = null
            try {
                // The package com.zalvimex is looked up with no flags; only NameNotFoundException
                // is caught, and then startdate is left out.
                val pInfo = activity.packageManager.getPackageInfo("com.zalvimex", 0)
                // lastUpdateTime is in milliseconds; keeping the first ten characters of a
                // 13-digit value leaves the whole seconds, so 1234567890123 becomes 1234567890.
                firstLaunchTimeDate = String.format("%s", pInfo.lastUpdateTime).subSequence(
                    0,
                    10
                ).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // The device description sent under the Device key: identifier, device type, app
            // version, Android version, model and country.
            val deviceElement = JsonObject()
            deviceElement.addProperty("imei", BKConstants.DEVICE_IMEI(activity))
            deviceElement.addProperty("devicetype", API_Constants().DEVICE_TYPE())
            deviceElement.addProperty("version", BKConstants.getVersionName(activity))
            deviceElement.addProperty("os_name", BKConstants.getAndroidVersion())
            deviceElement.addProperty("model_number", BKConstants.getDeviceName())
            deviceElement.addProperty("country", BKConstants.getCountryName(activity))
            if (!firstLaunchTimeDate.isNullOrEmpty()) {
                // startdate is added only when the timestamp was read, and is sent as a number
                // parsed back from the ten-character string.
                deviceElement.addProperty("startdate", firstLaunchTimeDate.toLong())
            }
            val deviceObject = JsonObject()
            deviceObject.add("Device", deviceElement)
            // showLoader false leaves the dialog null; when true the auth variant of the progress
            // dialog is used instead of the plain one.
            var progressDialog: ProgressDialog? = null
            if (showLoader) {
                progressDialog = DialogUtils.showProgressDialogForAuth(activity)
            }
            val api = com.zalvimex.retrofit.ApiClient.getClient(com.zalvimex.retrofit.ApiClient.BaseUrlTag.BOOKKEEPER_API).create(
                APIInterface::class.java
            )

            // The safe calls skip the request when the client is null, and then apiCallback is
            // never called.
            api?.addDeviceApi(deviceObject)?.enqueue(AddDeviceApiToGetAuthTokenCallback(progressDialog, apiCallback, activity))
        }

        /**
         * Blocking overload with no dialog or callback: it builds the same Device body, runs the
         * call on the calling thread with execute, and on a successful reply stores results in
         * preferences. Every exception is caught, so a failure only shows as the stored token and
         * config staying as they were.
         */
        fun addDeviceApiToGetAuthToken(activity: Context) {
            var jsonObject: JsonObject? = null
            var firstLaunchTimeDate: String? = null
            try {
                val pInfo = activity.getPackageManager().getPackageInfo("com.zalvimex", 0)
                firstLaunchTimeDate = String.format("%s", pInfo.lastUpdateTime).subSequence(
                    0,
                    10
                ).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val deviceElement = JsonObject()
            deviceElement.addProperty("imei", BKConstants.DEVICE_IMEI(activity))
            deviceElement.addProperty("devicetype", API_Constants().DEVICE_TYPE())
            deviceElement.addProperty("version", BKConstants.getVersionName(activity))
            deviceElement.addProperty("os_name", BKConstants.getAndroidVersion())
            deviceElement.addProperty("model_number", BKConstants.getDeviceName())
            deviceElement.addProperty("country", BKConstants.getCountryName(activity))
            // Same check as the isNullOrEmpty in the other overload; here the earlier catch takes
            // any Exception, so a lastUpdateTime string shorter than ten characters also just
            // leaves startdate out.
            if (firstLaunchTimeDate != null && !firstLaunchTimeDate.isEmpty()) {
                deviceElement.addProperty("startdate", firstLaunchTimeDate.toLong())
            }
            val deviceObject = JsonObject()
            deviceObject.add("Device", deviceElement)
            try {
                val api = com.zalvimex.retrofit.ApiClient.getClient(com.zalvimex.retrofit.ApiClient.BaseUrlTag.BOOKKEEPER_API).create(
                    APIInterface::class.java
                )
                val jsonObject2 = api?.addDeviceApi(deviceObject)
                val response = jsonObject2?.execute()
                // A null response or a non-2xx status stores nothing.
                if (response != null && response.isSuccessful) {
                    jsonObject = response.body()
                    // The auth token comes from version_details.internal_version and is saved with
                    // Singleton.setAuthToken; its encrypted form is what the other requests here
                    // send as internal_version.
                    if (jsonObject != null && jsonObject.has("version_details")) {
                        val jsonElement = jsonObject["version_details"]
                        val jsonObject13 = jsonElement.asJsonObject
                        if (jsonObject13.has("internal_version")) {
                            val internal_version = jsonObject13["internal_version"].asString
                            Singleton.setAuthToken(activity, internal_version)
                        }
                    }

                    //Store the admin portal config if present
                    if (jsonObject != null && jsonObject.has("adminportal_config")) {
                        val adminPortalEle = jsonObject["adminportal_config"]
                        val adminPortalJsonArray = adminPortalEle.asJsonArray
                        // The array is stored as its JSON text under the adminportal_config
                        // preference key, replacing any earlier value; apply writes it
                        // asynchronously.
                        Singleton.getSharedPreferences(activity).edit().putString("adminportal_config", adminPortalJsonArray.toString()).apply()
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Differs from the first overload in taking the country from the caller and always showing
         * the plain progress dialog, with no showLoader option.
         */
        fun addDeviceApiToPartnerDetails(activity: Context, countryName: String, apiCallback: ApiCallback) {
            var firstLaunchTimeDate: String? = null
            try {
                val pInfo = activity.packageManager.getPackageInfo("com.zalvimex", 0)
                firstLaunchTimeDate = String.format("%s", pInfo.lastUpdateTime).subSequence(
                    0,
                    10
                ).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val deviceElement = JsonObject()
            deviceElement.addProperty("imei", BKConstants.DEVICE_IMEI(activity))
            deviceElement.addProperty("devicetype", API_Constants().DEVICE_TYPE())
            deviceElement.addProperty("version", BKConstants.getVersionName(activity))
            deviceElement.addProperty("os_name", BKConstants.getAndroidVersion())
            deviceElement.addProperty("model_number", BKConstants.getDeviceName())
            // The caller's country is sent both under country_name_for_partnerdetails and under
            // country, instead of the one BKConstants would detect.
            deviceElement.addProperty("country_name_for_partnerdetails", countryName)
            deviceElement.addProperty("country", countryName)
            if (!firstLaunchTimeDate.isNullOrEmpty()) {
                deviceElement.addProperty("startdate", firstLaunchTimeDate.toLong())
            }
            val deviceObject = JsonObject()
            deviceObject.add("Device", deviceElement)

            // The dialog is created from a Context, and the callback receives it with apiCallback
            // only.
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val api = com.zalvimex.retrofit.ApiClient.getClient(com.zalvimex.retrofit.ApiClient.BaseUrlTag.BOOKKEEPER_API).create(
                APIInterface::class.java
            )
            api?.addDeviceApi(deviceObject)?.enqueue(AddDeviceApiToPartnerDetailsCallback(progressDialog, apiCallback))
        }

        /*---END---------------------ADD DEVICE API------------------------------------------*/

        /*---CHECK SERVER STATUS API------------------------------------------*/
        fun checkServerStatusApi(activity: Activity) {
            // Sends no body, and the callback gets only the dialog and activity, so the caller
            // receives no result.
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            bkSyncApi.checkServerStatusApi().enqueue(CheckServerStatusApiCallback(progressDialog, activity))
        }

        /*---START------------COMMON MODEL--------------------------------------*/
        @Throws(JSONException::class)
        fun isAuthorized(jsonObject: JSONObject): Boolean {
            // A missing authorized key counts as authorized, so only an explicit false returns
            // false; a value that cannot be read as a boolean makes getBoolean throw the declared
            // JSONException.
            return if (jsonObject.has("authorized")) {
                jsonObject.getBoolean("authorized")
            } else {
                true
            }
        }

        @Throws(JSONException::class)
        fun getMessageFromJson(jsonObject: JSONObject, key: String, defaultMessage: String) :String{
            // A missing key, an empty string or a whitespace-only value all yield defaultMessage;
            // a message of three spaces, for example, returns the default.
            val value = if (jsonObject.has(key)) jsonObject.getString(key) else null
            return if(value.isNullOrBlank()) defaultMessage else value .toString()
        }

        /**
         * A toast or dialog may only be shown on an activity that is neither finishing nor
         * destroyed.
         */
        fun isActivityValid(activity: Activity): Boolean {
            return !activity.isFinishing && !activity.isDestroyed
        }
        /*---END---------------COMMON MODEL--------------------------------------*/


        //*****************PaymentGateway**********************************************

        /*---API-------------------RazorPay----------------------------------------*/
        /**
         * To Generate Payment Link
         */
        fun getRazorPayPaymentLinkGeneration(activity: Activity, jsonApi: JsonObject, addPayment: Boolean, paymentid: String?, apiCallback: ApiCallback) {
            // No dialog is shown here. The razorpay_key preference is encoded as UTF-8 and then as
            // Base64 without line wrapping.
            val sp = Singleton.getSharedPreferences(activity)
            val razorPayKey = sp.getString("razorpay_key", "")
            // The Base64 text is sent as a Basic authorization value to the client built for
            // API_Constants.RAZORPAY_BASE_URL.
            val userNameAndPassword = razorPayKey?.toByteArray(Charset.forName("UTF-8"))
            val base64 = Base64.encodeToString(userNameAndPassword, Base64.NO_WRAP)
            val bkSyncApi: ApiClient = ApiAdapterForOtherApi().getApiClient("Basic $base64", API_Constants.RAZORPAY_BASE_URL, "")
            bkSyncApi.getRazorPayPaymentLink(jsonApi).enqueue(GetRazorPayPaymentLinkGenerationCallback(apiCallback))
        }
        /*---END-------------------RazorPay-------------------------------------------------*/
        /*---API-------------------Instamojo----------------------------------------*/

        /**
         * To Generate Token
         */
        fun getInstamojoTokenGeneration(activity: Activity, apiCallback: ApiCallback) {
            // The instamojo_api_key_pref preference holds client id and secret separated by a
            // colon; with a blank preference both stay empty and the token request is still sent.
            val sp = Singleton.getSharedPreferences(activity)
            val instamojoPref = sp.getString("instamojo_api_key_pref", "")
            var instamojoClientId = ""
            var instamojoClientSecretKey = ""
            if (!instamojoPref.isNullOrBlank()) {
                // A non-blank value needs at least one colon, otherwise there is no second part
                // and index 1 throws before any request is built.
                val instamojoKeys = instamojoPref.split(":").toTypedArray()
                instamojoClientId = instamojoKeys[0]
                instamojoClientSecretKey = instamojoKeys[1]
            }
            val jsonObject = RequestJson.getInsamojoTokenRequestJson(instamojoClientId, instamojoClientSecretKey)
            val bkSyncApi: ApiClient
            // The token request goes out with an empty authorization argument, against
            // INSTAMOJO_BASE_URL.
            bkSyncApi = ApiAdapterForOtherApi().getApiClient("", API_Constants.INSTAMOJO_BASE_URL, "")
            bkSyncApi.getInstamojoToken(jsonObject)
                .enqueue(GetInstamojoTokenGenerationCallback(apiCallback))
        }

        /**
         * To Generate Payment Link
         */
        fun getInstamojoPaymentLinkGeneration(activity: Activity, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val sp = Singleton.getSharedPreferences(activity)
            // The Bearer token comes from instamojo_token_pref; a missing value becomes an empty
            // string, giving Bearer followed by a space only.
            val instamojoTokenPref = sp.getString("instamojo_token_pref", "") ?: ""
            val bkSyncApi: ApiClient
            bkSyncApi = ApiAdapterForOtherApi().getApiClient(
                "Bearer $instamojoTokenPref",
                API_Constants.INSTAMOJO_BASE_URL, ""
            )
            bkSyncApi.getInstamojoPaymentLinkResponse(jsonApi).enqueue(GetInstamojoPaymentLinkGenerationCallback(apiCallback))
        }
        /*---END-------------------Instamojo-------------------------------------------------*/
        /*---API-------------------PayU----------------------------------------*/
        /**
         * To Generate Token
         */
        fun getPayUTokenGeneration(activity: Activity, apiCallback: ApiCallback) {
            // The payu_api_key_pref preference holds client id, secret and merchant id, separated
            // by colons; only the client id and secret go into the token request.
            val sp = Singleton.getSharedPreferences(activity)
            val payuPref = sp.getString("payu_api_key_pref", "")
            var payUClientId = ""
            var payUSecretKey = ""
            var payUMerchantId = ""
            if (!payuPref.isNullOrBlank()) {
                // A non-blank value needs at least two colons, otherwise index 2 throws before any
                // request is built.
                val payuKeys = payuPref.split(":").toTypedArray()
                payUClientId = payuKeys[0]
                payUSecretKey = payuKeys[1]
                payUMerchantId = payuKeys[2]
            }
            val jsonObject = RequestJson.getPayUTokenRequestJson(payUClientId, payUSecretKey)
            val bkSyncApi: ApiClient
            bkSyncApi = ApiAdapterForOtherApi().getApiClient("", API_Constants.PAYU_BASE_URL, "")
            bkSyncApi.getPayUToken(jsonObject).enqueue(GetPayUTokenGenerationCallback(apiCallback))
        }

        /**
         * To Generate Payment Link
         */
        fun getPayULinkGeneration(activity: Activity, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val sp = Singleton.getSharedPreferences(activity)
            // The link request sends payu_token_pref as a Bearer token and passes the merchant id
            // as the client's third argument, against the PAYU_CREATE_LINK base.
            val payUTokenPref = sp.getString("payu_token_pref", "") ?: ""
            val payuPref = sp.getString("payu_api_key_pref", "")
            var payUMerchantId = ""
            if (!payuPref.isNullOrBlank()) {
                val payuKeys = payuPref.split(":").toTypedArray()
                // Only the third part is read here, so the same two-colon rule applies.
                payUMerchantId = payuKeys[2]
            }
            val bkSyncApi: ApiClient
            bkSyncApi = ApiAdapterForOtherApi().getApiClient(
                "Bearer $payUTokenPref",
                API_Constants.PAYU_CREATE_LINK, payUMerchantId
            )
            bkSyncApi.getPayUPaymentLinkResponse(jsonApi).enqueue(GetPayULinkGenerationCallback(apiCallback))
        }
        /*---END-------------------PayU-------------------------------------------------*/
        /*---API-------------------Paytm----------------------------------------*/

        /**
         * To Generate Payment Link
         */
        fun getPaytmLinkGeneration(activity: Activity, jsonApi: JsonObject, apiCallback: ApiCallback) {
            // No preference or authorization is used: the client gets an empty header and the
            // PAYTM_CREATE_LINK base, and jsonApi carries everything the request needs.
            val bkSyncApi = ApiAdapterForOtherApi().getApiClient("", API_Constants.PAYTM_CREATE_LINK, "")
            bkSyncApi.getPaytmPaymentLinkResponse(jsonApi).enqueue(GetPaytmLinkGenerationCallback(apiCallback))
        }

        /**
         * To Generate DPO Payment Link through the sync server, which answers with payment_link,
         * payment_link_id and onlinePaymentMode.
         */
        fun getDPOLinkGeneration(activity: Activity, jsonApi: JsonObject, apiCallback: ApiCallback) {
            // With no url_generatepaymentlink URL stored, the path generatepaymentlink is appended
            // to API_Constants.BKSYNC_URL; no dialog is shown and the reply goes to
            // DpoLinkGenerationCallback.
            var baseUrl = BKConstants.getUrlFromServer(activity, "url_generatepaymentlink")
            if (BKConstants.isEmpty(baseUrl)) {
                baseUrl = API_Constants.BKSYNC_URL + "generatepaymentlink"
            }
            val bkSyncApi = ApiAdapter().getApiClient()
            bkSyncApi.commonApiResponse(baseUrl!!, jsonApi).enqueue(DpoLinkGenerationCallback(apiCallback))
        }

        fun leadManagerBKApi(context: Context, jsonApi: JsonObject) {
            // The call is created on the calling thread against the LEAD_MANAGER_BK_LINK client,
            // with url_LM_leadsFromBookkeeper overriding the path when stored.
            val bkSyncApi = ApiAdapterForOtherApi().getApiClient("", API_Constants.LEAD_MANAGER_BK_LINK, "")

            val baseUrl = BKConstants.getUrlFromServer(context, "url_LM_leadsFromBookkeeper")
            val ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getLeadManagerBk(baseUrl, jsonApi)
            } else {
                bkSyncApi.getLeadManagerBk(jsonApi)
            }

            // Only the sending happens in the IO coroutine; there is no callback, so nothing
            // reports back to the caller.
            CoroutineScope(Dispatchers.IO).launch {
                com.zalvimex.retrofit.online.json.leadManagerBKApi(ret)
            }
        }


        fun getCloseFinancialYearApi(activity: Activity, jsonApi: JsonObject, apiCallback: ApiCallback) {
            // Uses url_closefinancialyear; the reply reaches GetCloseFinancialYearApiCallback as a
            // raw JsonObject.
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<JsonObject>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_closefinancialyear")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getCloseFinancialYearResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getCloseFinancialYearResponse(jsonApi)
            }
            ret.enqueue(GetCloseFinancialYearApiCallback(progressDialog, apiCallback, activity))
        }


        //********************************************************************************************
        /**
         * To call e-Invoice or e-wayBill Api
         */
        fun billAndEInvoiceApi(activity: Activity, jsonApi: JsonObject, username: String, password: String, fromgstin: String, vId: String, testMode: Boolean, ewayRequestType: EWAY_RQUEST_TYPE, apiCallback: ApiCallback) {
            // processedJsonApi is the same object as jsonApi, so the mode property added below
            // also changes the caller's object.
            val processedJsonApi = jsonApi
            val headerMap = HashMap<String, String>()
            // In test mode the caller's credentials are ignored and fixed test header values are
            // picked by request type; a type outside these four names gets no credential headers
            // at all.
            if (testMode) {
                when (ewayRequestType.name) {
                    "CREATE_EWAY_BILL" -> {
                        headerMap["username"] = "TEST_EWAY_GSTIN"
                        headerMap["password"] = "TEST_EWAY_PASSWORD"
                        headerMap["gstin"] = "TEST_EWAY_GSTIN"
                    }
                    "CREATE_E_INVOICE", "FETCH_E_INVOICE", "CANCEL_E_INVOICE" -> {
                        headerMap["username"] = "TEST_EINVOICE_USERNAME"
                        headerMap["password"] = "TEST_EINVOICE_PASSWORD"
                        headerMap["gstin"] = "TEST_EINVOICE_GSTIN"
                    }
                }
            } else {
                headerMap["username"] = username
                headerMap["password"] = password
                headerMap["gstin"] = fromgstin
            }
            val cal = Calendar.getInstance()
            // The timestamp is the current moment, formatted in the device's default time zone.
            val date = cal.time
            // The pattern has second resolution, with an English month abbreviation.
            val dateFormat: DateFormat = SimpleDateFormat("yyyyMMMddHHmmss", Locale.US)
            val vDate = dateFormat.format(date)
            if (ewayRequestType.name == "CREATE_E_INVOICE" || ewayRequestType.name == "FETCH_E_INVOICE" || ewayRequestType.name == "CANCEL_E_INVOICE") {
                // Invoice requests prefix the timestamp with vId. The pattern yields 15
                // characters: four for the year, three for the month and two each for day, hour,
                // minute and second, so vId V12 gives an 18-character requestid.
                headerMap["requestid"] = vId + vDate
            } else {
                headerMap["requestid"] = vDate
            }

            if (testMode) {
                // test mode is also flagged in the body itself, not only in the headers.
                processedJsonApi.addProperty("mode", "test")
            }
            val ret: Call<JsonObject>?
            val bkSyncApi = ApiAdapterForOtherApi().getApiClient("", API_Constants.BK_API_BASE_URL, "")
            // Each request type has its own settings key for the URL override and its own
            // interface method.
            if (ewayRequestType.name == "CREATE_EWAY_BILL") {
                val baseUrl = BKConstants.getUrlFromServer(activity, "url_eWayBillApi")
                ret = if (!baseUrl.isNullOrBlank()) {
                    bkSyncApi.createEwayBill(baseUrl, headerMap, processedJsonApi)
                } else {
                    bkSyncApi.createEwayBill(headerMap, processedJsonApi)
                }
            } else if (ewayRequestType.name == "CREATE_E_INVOICE") {
                val baseUrl = BKConstants.getUrlFromServer(activity, "url_eInvoiceApi")
                ret = if (!baseUrl.isNullOrBlank()) {
                    bkSyncApi.createEInvoice(baseUrl, headerMap, processedJsonApi)
                } else {
                    bkSyncApi.createEInvoice(headerMap, processedJsonApi)
                }
            } else if (ewayRequestType.name == "FETCH_E_INVOICE") {
                val baseUrl = BKConstants.getUrlFromServer(activity, "url_getEinvoiceByIrn")
                ret = if (!baseUrl.isNullOrBlank()) {
                    bkSyncApi.fetchEInvoice(baseUrl, headerMap, processedJsonApi)
                } else {
                    bkSyncApi.fetchEInvoice(headerMap, processedJsonApi)
                }
            } else if (ewayRequestType.name == "CANCEL_E_INVOICE") {
                val baseUrl = BKConstants.getUrlFromServer(activity, "url_cancelEinvoiceApi")
                ret = if (!baseUrl.isNullOrBlank()) {
                    bkSyncApi.cancelEInvoice(baseUrl, headerMap, processedJsonApi)
                } else {
                    bkSyncApi.cancelEInvoice(headerMap, processedJsonApi)
                }
            } else {
                // Any other request type leaves ret null, so nothing is queued and apiCallback is
                // never called.
                ret = null
            }
            ret?.enqueue(BillAndEInvoiceApiCallback(apiCallback))
        }

        /**
         * Fetches deleted vouchers from url_getdeletedvouchers as a DeletedVoucherApiResponse.
         */
        fun getDeleteVoucherApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val ret: Call<DeletedVoucherApiResponse>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_getdeletedvouchers")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getDeletedVouchers(baseUrl, jsonApi)
            } else {
                bkSyncApi.getDeletedVouchers(jsonApi)
            }
            ret.enqueue(GetDeleteVoucherApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback, event))
        }

        /**
         * Restoring uses url_deletedvoucherdata and expects a SyncApiResponse, unlike the list
         * call above.
         */
        fun restoreVoucherApi(activity: Activity, event: String, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val classEvent = Ref.ObjectRef<String>().apply { element = activity.javaClass.simpleName + " : " + event }
            val progressDialog = DialogUtils.showProgressDialog(activity)

            val ret: Call<SyncApiResponse>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_deletedvoucherdata")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getRestoreDeletedVouchers(baseUrl, jsonApi)
            } else {
                bkSyncApi.getRestoreDeletedVouchers(jsonApi)
            }
            ret.enqueue(RestoreVoucherApiCallback(activity, classEvent, jsonApi, progressDialog, apiCallback))
        }

        /**
         * Uses url_generateAndShareInvoiceURL; the callback gets only the dialog, caller callback
         * and activity.
         */
        fun sendWhatsAppMessageApi(activity: Activity, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val progressDialog = DialogUtils.showProgressDialog(activity)

            val ret: Call<JsonObject>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_generateAndShareInvoiceURL")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.getWhatsAppShareResponse(baseUrl, jsonApi)
            } else {
                bkSyncApi.getWhatsAppShareResponse(jsonApi)
            }
            ret.enqueue(SendWhatsAppMessageApiCallback(progressDialog, apiCallback, activity))
        }

        /**
         * Runs with no dialog, so any Context will do; the reply goes to
         * SendDataOnMailApiCallback, which receives only the caller's callback.
         */
        fun sendDataOnMailApi(context: Context, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val ret: Call<JsonObject>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(context, "url_sendmonthlysummary")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.sendMonthlySummary(baseUrl, jsonApi)
            } else {
                bkSyncApi.sendMonthlySummary(jsonApi)
            }
            ret.enqueue(SendDataOnMailApiCallback(apiCallback))
        }

        /**
         * Loyalty adjustments go to url_adjustLoyalty, and the body is handed to the callback as
         * well as sent.
         */
        fun adjustLoyaltyPoint(activity: Activity, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val progressDialog = DialogUtils.showProgressDialog(activity)

            val ret: Call<JsonObject>
            val bkSyncApi = ApiAdapter().getApiClient()
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_adjustLoyalty")
            ret = if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.adjustloyalty(baseUrl, jsonApi)
            } else {
                bkSyncApi.adjustloyalty(jsonApi)
            }
            ret.enqueue(AdjustLoyaltyPointCallback(progressDialog, activity, apiCallback, jsonApi))
        }

        fun getDetailByPincode(activity: Activity, jsonApi: JsonObject, showProgress: Boolean, showToast: Boolean, apiCallback: ApiCallback) {
            // The Ref is created empty and filled only when showProgress is true, so with
            // showProgress false the callback holds a null dialog; showToast is passed through for
            // the callback.
            val progressDialog = Ref.ObjectRef<ProgressDialog?>()
            if (showProgress) {
                progressDialog.element = DialogUtils.showProgressDialog(activity)
            }
            var baseUrl = BKConstants.getUrlFromServer(activity, "url_postOfficeCodeData")
            if (BKConstants.isEmpty(baseUrl)) {
                // The fallback here is postOfficeCodeData on API_Constants.BK_API_BASE_URL, a
                // different base from the BKSYNC_URL used by several other fallbacks.
                baseUrl = API_Constants.BK_API_BASE_URL + "postOfficeCodeData"
            }

            val bkSyncApi = ApiAdapter().getApiClient()
            bkSyncApi.getDetailsByPincode(baseUrl!!, jsonApi).enqueue(GetDetailByPincodeCallback(showProgress, progressDialog, showToast, activity, apiCallback))
        }

        fun getGstInValidationDetails(activity: Activity, jsonApi: JsonObject, showLoader: Boolean = true, apiCallback: ApiCallback) {
            var progressDialog: ProgressDialog? = null
            if (showLoader) {
                progressDialog = DialogUtils.showProgressDialog(activity)
            }
            // GSTIN validation always posts to BK_API_BASE_URL plus getGSTData; no settings key is
            // looked up.
            ApiAdapter().getApiClient().validateGstin(API_Constants.BK_API_BASE_URL + "getGSTData",
                    jsonApi).enqueue(GetGstInValidationDetailsCallback(Ref.ObjectRef<ProgressDialog?>().apply { element = progressDialog }, apiCallback, activity))
        }


        fun splitCompany(activity: Activity, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            // Uses url_splitCompanyData or the interface's default path; the body is also handed
            // to the callback.
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_splitCompanyData")

            (if (!baseUrl.isNullOrBlank()) bkSyncApi.splitCompanyData(baseUrl, jsonApi) else bkSyncApi.splitCompanyData(jsonApi)).enqueue(SplitCompanyCallback(progressDialog, apiCallback, activity, jsonApi))
        }

        fun getNepaliData(context: Context) {
            val json = JsonObject()
            // The only field sent is internal_version, the encrypted auth token; the callback
            // receives the dialog and the context.
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            val dialog = DialogUtils.showProgressDialog(context)
            ApiAdapter().getApiClient().getNepaliDates(json).enqueue(GetNepaliDataCallback(dialog, context))
        }


        fun deleteCompanyFromBkWebApi(activity: Activity, jsonApi: JsonObject, apiCallback: ApiCallback) {
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            // Uses url_bulkDeleteForDeletedCompany with the same stored-or-default choice as the
            // other calls.
            val baseUrl = BKConstants.getUrlFromServer(activity, "url_bulkDeleteForDeletedCompany")
            (if (!baseUrl.isNullOrBlank()) {
                bkSyncApi.deleteCompanyFromBkWeb(baseUrl, jsonApi)
            } else {
                bkSyncApi.deleteCompanyFromBkWeb(jsonApi)
            }).enqueue(DeleteCompanyFromBkWebApiCallback(progressDialog, apiCallback, activity))
        }

        fun captureRazorPayPaymentApi(activity: Activity, jsonApi: JsonObject, paymentid: String, apiCallback: ApiCallbackType2) {
            // The dialog shows the pls_wait_validate_message text instead of the default one.
            val progressDialog = DialogUtils.showProgressDialog(activity, activity.getString(R.string.pls_wait_validate_message))
            val auth = "YOUR_RAZORPAY_KEY_ID:YOUR_RAZORPAY_KEY_SECRET"
            val userNameAndPassword = auth.toByteArray(Charset.forName("UTF-8"))
            // The credential string is encoded as UTF-8, turned into Base64 without wrapping and
            // prefixed with Basic for the client's authorization header; paymentid and jsonApi
            // both go to captureRazorPayPayment.
            val basicAuth = "Basic " + Base64.encodeToString(userNameAndPassword, Base64.NO_WRAP)
            val bkSyncApi: ApiClient = ApiAdapterForOtherApi().getApiClient(basicAuth, API_Constants.RAZORPAY_BASE_URL, "")
            bkSyncApi.captureRazorPayPayment(paymentid, jsonApi).enqueue(CaptureRazorPayPaymentApiCallback(progressDialog, apiCallback, activity))
        }

        /**
         * Posts jsonApi to exactly the url the caller gives, with no settings lookup; showLoader
         * false hands the callback a holder with a null dialog.
         */
        fun zraApi(activity: Activity, url: String, jsonApi: JsonObject, showLoader: Boolean = true, apiCallback: ApiCallback) {
            var progressDialog: ProgressDialog? = null
            if (showLoader) {
                progressDialog = DialogUtils.showProgressDialog(activity)
            }
            ApiAdapter().getApiClient().zraEInvoice(url, jsonApi).enqueue(ZraApiCallback(Ref.ObjectRef<ProgressDialog>().apply { element = progressDialog }, apiCallback, activity))
        }

        /**
         * Sends the same zraEInvoice request as zraApi; only the callback type differs, and its
         * failure carries a message.
         */
        fun zraApiRegisterDevice(activity: Activity, url: String, jsonApi: JsonObject, showLoader: Boolean = true, apiCallback: ApiCallbackForZRA) {
            var progressDialog: ProgressDialog? = null
            if (showLoader) {
                progressDialog = DialogUtils.showProgressDialog(activity)
            }
            ApiAdapter().getApiClient().zraEInvoice(url, jsonApi).enqueue(ZraApiRegisterDeviceCallback(Ref.ObjectRef<ProgressDialog>().apply { element = progressDialog }, apiCallback, activity))
        }

        /**
         * Clears the in-memory business type item list first, so it is reset even when
         * businessType is null or blank and nothing else happens. A present, non-empty cache file
         * that is recent enough is read on the main scope; otherwise the file is written afresh.
         */
        fun csvWrite(businessType: String?) {
            Singleton.setItemForBusinessTypeArrayList(null)
            if (!businessType.isNullOrBlank()) {
                try {
                    val businessFile = BKConstants.getBusinessTyleCsvPath(businessType)
                    //Read or Write Operation
                    if (businessFile.exists() && businessFile.length() != 0L) {
                        val currentTime = BKConstants.getUnixEpochTimeStamp()
                        var oldTime = 0
                        // lastModified is in milliseconds and is turned into seconds; File returns
                        // 0 when the time cannot be read, which keeps oldTime at 0 and leads to a
                        // read.
                        val lastModified: Long = businessFile.lastModified()
                        if (lastModified != 0L) {
                            oldTime = (lastModified / 1000).toInt()
                        }

                        //30days
                        val thirtyDay = 2592000
                        //Read the cached file when its age is unknown or within 30 days, otherwise rewrite it
                        val diff = currentTime - oldTime
                        // thirtyDay is 30 × 24 × 3600 = 2592000 seconds. A file last changed 10
                        // days ago gives diff 864000 and is read; at 40 days diff is 3456000 and
                        // control falls through to the write.
                        if (oldTime == 0 || diff <= thirtyDay) {
                            println("Proceed to read operation->>diff:$diff,thirtyDay:$thirtyDay")
                            CoroutineScope(Dispatchers.Main).launch {
                                readBusinessTypeCsv(businessFile)
                            }
                            // Returning here is what keeps the write below from also running after
                            // a read has been launched.
                            return
                        } else {
                            println("Proceed to write operation->>diff:$diff,thirtyDay:$thirtyDay")
                        }
                    }
                } catch (e: Exception) {
                    // An exception while checking the file is printed and then treated like a
                    // stale cache, so the write below still runs; a missing or empty file reaches
                    // the write the same way.
                    e.printStackTrace()
                }

                CoroutineScope(Dispatchers.Main).launch {
                    writeBusinessTypeCsv(businessType)
                }
            }
        }

        /**
         * when tests the types in order and returns the first match. An HttpException with code
         * 502 gives Unexpected error: 502, and any other throwable uses its own message, or the
         * generic text when that is null.
         */
        fun getErrorMessage(t: Throwable): String {
            return when (t) {
                is SocketTimeoutException -> "Connection timed out. Please try again."
                is UnknownHostException -> "No internet connection. Check your network."
                is ConnectException -> "Unable to connect to the server. Try again later."
                is HttpException -> {
                    // Only these five status codes have their own text; every other code falls to
                    // the else branch with the number appended.
                    when (t.code()) {
                        404 -> "Requested resource not found."
                        500 -> "Server error. Please try again later."
                        403 -> "Access denied. Contact support."
                        401 -> "Unauthorized. Please log in again."
                        400 -> "Bad request. Please try again."
                        else -> "Unexpected error: ${t.code()}"
                    }
                }
                is EOFException -> "Server sent an empty response."
                is JsonSyntaxException -> "Unexpected server response format."
                is IllegalStateException -> "An unexpected error occurred."
                is SSLException -> "Security error: SSL certificate issue."
                else -> t.message ?: "An unknown error occurred."
            }
        }

        /**
         * The caller supplies the full url; isPostApi true selects commonApiResponse and false
         * selects commonPutApiResponse, and both replies go to CommonApiCallback.
         */
        fun commonApi(activity: Activity, jsonApi: JsonObject, url: String, isPostApi: Boolean, apiCallback: ApiCallbackType2) {
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val bkSyncApi = ApiAdapter().getApiClient()
            val call = if (isPostApi) {
                bkSyncApi.commonApiResponse(url, jsonApi)
            } else {
                bkSyncApi.commonPutApiResponse(url, jsonApi)
            }
            call.enqueue(CommonApiCallback(progressDialog, apiCallback))
        }

        fun uploadItemImageApi(activity: Activity, itemName: String, filePath: String, apiCallback: ApiCallbackType2) {
            val progressDialog = DialogUtils.showProgressDialog(activity)
            // The login or authorized email must be non-null, or the !! below throws after the
            // dialog is already shown.
            val loginOrAuthorizedEmail = BKConstants.getLoginOrAuthorizedEmail(activity)
            // Prepare the file and other form fields
            val imageFile = File(filePath)
            val fileName = imageFile.name
            val fileRequestBody = imageFile.asRequestBody("image/*".toMediaType())
            val filePart = MultipartBody.Part.createFormData("upload_file", fileName, fileRequestBody)
            val mediaType = "text/plain".toMediaType()
            val comPanyKeyBody = Singleton.getCompanyKey(activity).toRequestBody(mediaType)
            val subscriptionIdBody = loginOrAuthorizedEmail!!.toRequestBody(mediaType)
            val itemNameBody = itemName.toRequestBody(mediaType)

            var baseUrl = BKConstants.getUrlFromServer(activity, "url_itemFileUpload")
            if (BKConstants.isEmpty(baseUrl)) {
                // With no url_itemFileUpload URL stored, the path itemFileUpload is appended to
                // API_Constants.BKSYNC_URL.
                baseUrl = API_Constants.BKSYNC_URL + "itemFileUpload"
            }

            val bkSyncApi = ApiAdapter().getApiClient()
            bkSyncApi.uploadFileWithJson(baseUrl!!, filePart, comPanyKeyBody, subscriptionIdBody, itemNameBody)
                .enqueue(UploadItemImageApiCallback(progressDialog, apiCallback))
        }

        /**
         * Deletion posts JSON to the same url_itemFileUpload URL used for uploads, naming the
         * image by company key, the email as subscription_id, and the item name.
         */
        fun deleteItemImageApi(activity: Activity, itemName: String, apiCallback: ApiCallbackType2) {
            val progressDialog = DialogUtils.showProgressDialog(activity)
            val loginOrAuthorizedEmail = BKConstants.getLoginOrAuthorizedEmail(activity)

            val jsonObject = JsonObject()
            jsonObject.addProperty("company_key", Singleton.getCompanyKey(activity))
            jsonObject.addProperty("subscription_id", loginOrAuthorizedEmail)
            jsonObject.addProperty("item_name", itemName)

            // Same URL resolution as the upload, so both calls always reach the same endpoint.
            var baseUrl = BKConstants.getUrlFromServer(activity, "url_itemFileUpload")
            if (BKConstants.isEmpty(baseUrl)) {
                baseUrl = API_Constants.BKSYNC_URL + "itemFileUpload"
            }

            val bkSyncApi = ApiAdapter().getApiClient()
            bkSyncApi.getDeleteItemImageResponse(baseUrl!!, jsonObject).enqueue(DeleteItemImageApiCallback(progressDialog, apiCallback))
        }

        fun markPaidUnpaidApi(activity: Activity, jsonApi: JsonObject, markPaid: Boolean, apiCallback: ApiCallback) {
            val progressDialog = DialogUtils.showProgressDialog(activity)
            // No settings key is consulted: markPaid true posts to BKSYNC_URL plus markPaid, false
            // to markUnpaid, and both the flag and the body reach the callback.
            val baseUrl = if (markPaid) API_Constants.BKSYNC_URL + "markPaid" else API_Constants.BKSYNC_URL + "markUnpaid"
            val ret: Call<JsonObject>
            val bkSyncApi: ApiClient = ApiAdapter().getApiClient()
            ret = bkSyncApi.commonApiResponse(baseUrl, jsonApi)
            ret.enqueue(MarkPaidUnpaidApiCallback(progressDialog, apiCallback, markPaid, activity, jsonApi))
        }

        fun userRegistrationApi(activity: Context, apiCallback: ApiCallback) {
            // Falls back to userRegistration on BK_API_BASE_URL when no url_userRegistration URL
            // is stored.
            var baseUrl = BKConstants.getUrlFromServer(activity, "url_userRegistration")
            if (BKConstants.isEmpty(baseUrl)) {
                baseUrl = API_Constants.BK_API_BASE_URL + "userRegistration"
            }


            val jobject: JsonObject = RequestJson.getRegistrationRequestJson(activity)
            // The body comes entirely from RequestJson.getRegistrationRequestJson and is built
            // before the dialog appears.
            val progressDialog = DialogUtils.showProgressDialog(activity)

            val ret: Call<JsonObject>
            val bkSyncApi = ApiAdapter().getApiClient()
            ret = bkSyncApi.commonApiResponse(baseUrl!!, jobject)
            ret.enqueue(UserRegistrationApiCallback(progressDialog, apiCallback, activity))
        }

        fun saveApiUrls(activity: Context, country: String) {
            // Runs the top-level saveApiUrls on Dispatchers.IO and returns at once; nothing
            // signals when that work ends.
            CoroutineScope(Dispatchers.IO).launch {
                com.zalvimex.retrofit.online.json.saveApiUrls(activity, country)
            }
        }


        /**
         * Reports a received online payment to the sync server, without a dialog or callback.
         */
        fun updatePaymentStatus(context: Context, paymentId: String) {
            // The body comes from RequestJson.updatePaymentStatus with the company key and
            // paymentId; the URL falls back to updatePaymentGatewayResponse on BKSYNC_URL.
            val jsonApi = RequestJson.updatePaymentStatus(context, Singleton.getCompanyKey(context), paymentId)
            var baseUrl = BKConstants.getUrlFromServer(context, "url_updatePaymentGatewayResponse")
            if (BKConstants.isEmpty(baseUrl)) {
                baseUrl = API_Constants.BKSYNC_URL + "updatePaymentGatewayResponse"
            }
            val call = ApiAdapter().getApiClient().commonApiResponse(baseUrl!!, jsonApi)
            // updatePaymentStatus(call) is evaluated here on the calling thread and returns the
            // suspend block that launch then runs on Dispatchers.IO; no dialog or callback is
            // involved.
            CoroutineScope(Dispatchers.IO).launch(block = com.zalvimex.retrofit.online.json.updatePaymentStatus(call))
        }

        //********************************************************************************************
    }
}
