/*
 * Declares the Retrofit contract for the app's remote calls. Each abstract method describes one
 * HTTP request, and Retrofit generates its implementation when the interface is instantiated. Most
 * operations come in overloaded pairs. One form has a fixed relative path that is resolved against
 * the Retrofit base URL. The other takes an @Url at call time, so the same request can target
 * another host or path. Callers build the JsonObject bodies and receive an unexecuted Call, which
 * they must execute or enqueue. A Call runs at most once, so a retry needs clone().
 */
package com.zalvimex.retrofit.online

import com.zalvimex.retrofit.online.model.ApiResponse
import com.zalvimex.retrofit.online.model.ApiResponseData
import com.zalvimex.retrofit.online.model.DeletedVoucherApiResponse
import com.zalvimex.retrofit.online.model.ItemApiResponse
import com.zalvimex.retrofit.online.model.PosoDeleteApiResponse
import com.zalvimex.retrofit.online.model.ServiceResponse
import com.zalvimex.retrofit.online.model.TaxApiResponse
import com.zalvimex.retrofit.online.model.TaxGroupApiResponse
import com.zalvimex.retrofit.online.model.VoucherSeriesApiResponse
import com.zalvimex.retrofit.online.sync.SyncApiResponse
import com.zalvimex.retrofit.pojo.CompanyListResponse
import com.zalvimex.retrofit.pojo.RegisterVoucherSeriesResponse
import com.zalvimex.retrofit.pojo.ValidateGstinResponse
import com.google.gson.JsonObject
import com.rensavik.dateconverter.ApiResponseNepali

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiClient {
    @POST("voucher/")
    fun getCreateVoucherResponse(@Body jsonObject: JsonObject?): Call<JsonObject>
    /**
     * An absolute url replaces the base URL entirely, and a relative one resolves against it as
     * above. The raw JsonObject result leaves field parsing to the caller.
     */
    @POST
    fun getCreateVoucherResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<JsonObject>

    @HTTP(method = "DELETE", path = "voucher/", hasBody = true)
    fun getDeleteVoucherResponse(@Body json: JsonObject?): Call<JsonObject>

    @HTTP(method = "DELETE", hasBody = true)
    fun getDeleteVoucherResponse(@Url url: String, @Body json: JsonObject?): Call<JsonObject>

    /**
     * Bulk delete uses its own path but the same DELETE-with-body form as the single delete above.
     */
    @HTTP(method = "DELETE", path = "bulkdeletevoucher/", hasBody = true)
    fun getBulkDeleteVoucherResponse(@Body json: JsonObject?): Call<JsonObject>

    @HTTP(method = "DELETE", hasBody = true)
    fun getBulkDeleteVoucherResponse(@Url url: String, @Body json: JsonObject?): Call<JsonObject>

    /**
     * Warehouse create is read as ApiResponseData, while update and delete are read as
     * ApiResponse. Code handling these results must use the matching model for each verb.
     */
    @POST("warehouse/")
    fun getCreateWarehouseResponse(@Body jsonObject: JsonObject?): Call<ApiResponseData>
    @POST
    fun getCreateWarehouseResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ApiResponseData>

    @PUT("warehouse/")
    fun getUpdateWarehouseResponse(@Body jsonObject: JsonObject?): Call<ApiResponse>

    @PUT
    fun getUpdateWarehouseResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ApiResponse>

    @HTTP(method = "DELETE", path = "warehouse/", hasBody = true)
    fun getDeleteWarehouseResponse(@Body json: JsonObject?): Call<ApiResponse>

    @HTTP(method = "DELETE", hasBody = true)
    fun getDeleteWarehouseResponse(@Url url: String, @Body json: JsonObject?): Call<ApiResponse>

    @POST("accountdetails/")
    fun getCreateAccountResponse(@Body jsonObject: JsonObject?): Call<ApiResponse>

    @POST
    fun getCreateAccountResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ApiResponse>

    @PUT("accountdetails/")
    fun getUpdateAccountResponse(@Body jsonObject: JsonObject?): Call<ApiResponse>

    @PUT
    fun getUpdateAccountResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ApiResponse>

    /**
     * Create and update of company details use unrelated paths ("createcompanybase" and
     * "company"), so changing one path does not move the other.
     */
    @POST("createcompanybase")
    fun getCreateCompanyDetailsResponse(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun getCreateCompanyDetailsResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<JsonObject>

    @PUT("company")
    fun getUpdateCompanyDetailsResponse(@Body jsonObject: JsonObject?): Call<ApiResponse>

    @PUT
    fun getUpdateCompanyDetailsResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ApiResponse>

    @HTTP(method = "DELETE", path = "accountdetails/", hasBody = true)
    fun getDeleteAccountResponse(@Body json: JsonObject?): Call<ApiResponse>

    @HTTP(method = "DELETE", hasBody = true)
    fun getDeleteAccountResponse(@Url url: String, @Body json: JsonObject?): Call<ApiResponse>

    @POST("itemcategory/")
    fun getCreateItemCategoryResponse(@Body jsonObject: JsonObject?): Call<ApiResponseData>
    @POST
    fun getCreateItemCategoryResponse(@Url url: String, @Body json: JsonObject?): Call<ApiResponseData>

    @PUT("itemcategory/")
    fun getUpdateItemCategoryResponse(@Body jsonObject: JsonObject?): Call<ApiResponse>

    @PUT
    fun getUpdateItemCategoryResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ApiResponse>

    @HTTP(method = "DELETE", path = "itemcategory/", hasBody = true)
    fun getDeleteCategoryResponse(@Body json: JsonObject?): Call<ApiResponse>

    @HTTP(method = "DELETE", hasBody = true)
    fun getDeleteCategoryResponse(@Url url: String, @Body json: JsonObject?): Call<ApiResponse>

    @POST("itemsubcategory/")
    fun getCreateItemSubCategoryResponse(@Body jsonObject: JsonObject?): Call<ApiResponseData>

    @POST
    fun getCreateItemSubCategoryResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ApiResponseData>

    @PUT("itemsubcategory/")
    fun getUpdateItemSubCategoryResponse(@Body jsonObject: JsonObject?): Call<ApiResponse>

    @PUT
    fun getUpdateItemSubCategoryResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ApiResponse>

    @HTTP(method = "DELETE", path = "itemsubcategory/", hasBody = true)
    fun getDeleteSubCategoryResponse(@Body json: JsonObject?): Call<ApiResponse>

    @HTTP(method = "DELETE", hasBody = true)
    fun getDeleteSubCategoryResponse(@Url url: String, @Body json: JsonObject?): Call<ApiResponse>

    @POST("unitsmeasure/")
    fun getCreateUnitResponse(@Body jsonObject: JsonObject?): Call<ApiResponse>

    @POST
    fun getCreateUnitResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ApiResponse>

    @PUT("unitsmeasure/")
    fun getUpdateUnitResponse(@Body jsonObject: JsonObject?): Call<ApiResponse>

    @PUT
    fun getUpdateUnitResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ApiResponse>

    @HTTP(method = "DELETE", path = "unitsmeasure/", hasBody = true)
    fun getDeleteUnitResponse(@Body json: JsonObject?): Call<ApiResponse>

    @HTTP(method = "DELETE", hasBody = true)
    fun getDeleteUnitResponse(@Url url: String, @Body json: JsonObject?): Call<ApiResponse>

    /**
     * Service create returns ApiResponseData, but service update and delete below deserialize into
     * ServiceResponse.
     */
    @POST("service/")
    fun getCreateServiceResponse(@Body jsonObject: JsonObject?): Call<ApiResponseData>

    @POST
    fun getCreateServiceResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ApiResponseData>

    @PUT("service/")
    fun getUpdateServiceResponse(@Body jsonObject: JsonObject?): Call<ServiceResponse>

    @PUT
    fun getUpdateServiceResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ServiceResponse>

    @HTTP(method = "DELETE", path = "service/", hasBody = true)
    fun getDeleteServiceResponse(@Body json: JsonObject?): Call<ServiceResponse>

    @HTTP(method = "DELETE", hasBody = true)
    fun getDeleteServiceResponse(@Url url: String, @Body json: JsonObject?): Call<ServiceResponse>

    /**
     * All six item methods share ItemApiResponse, so create, update and delete results can be
     * handled by one code path.
     */
    @POST("item/")
    fun getCreateItemResponse(@Body jsonObject: JsonObject?): Call<ItemApiResponse>

    @POST
    fun getCreateItemResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ItemApiResponse>

    @PUT("item/")
    fun getUpdateItemResponse(@Body jsonObject: JsonObject?): Call<ItemApiResponse>

    @PUT
    fun getUpdateItemResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ItemApiResponse>

    @HTTP(method = "DELETE", path = "item/", hasBody = true)
    fun getDeleteItemResponse(@Body json: JsonObject?): Call<ItemApiResponse>

    @HTTP(method = "DELETE", hasBody = true)
    fun getDeleteItemResponse(@Url url: String, @Body json: JsonObject?): Call<ItemApiResponse>

    @POST("stock/")
    fun getCreateStockResponse(@Body jsonObject: JsonObject?): Call<ApiResponseData>

    @PUT("stock/")
    fun getUpdateStockResponse(@Body jsonObject: JsonObject?): Call<ServiceResponse>
    @PUT
    fun getUpdateStockResponse(@Url url: String, @Body jsonObject: JsonObject?): Call<ServiceResponse>

    @HTTP(method = "DELETE", path = "stock/", hasBody = true)
    fun getDeleteStockResponse(@Body json: JsonObject?): Call<ServiceResponse>

    @HTTP(method = "DELETE", hasBody = true)
    fun getDeleteStockResponse(@Url url: String, @Body json: JsonObject?): Call<ServiceResponse>

    /**
     * The two settings endpoints differ in result type: "settings/" is parsed into
     * ServiceResponse, while "settings2/" is left as a raw JsonObject.
     */
    @PUT("settings/")
    fun getUpdateSettings(@Body jsonObject: JsonObject?): Call<ServiceResponse>
    @PUT
    fun getUpdateSettings(@Url url: String, @Body jsonObject: JsonObject?): Call<ServiceResponse>

    @PUT("settings2/")
    fun getUpdateSettings2(@Body jsonObject: JsonObject?): Call<JsonObject>
    @PUT
    fun getUpdateSettings2(@Url url: String, @Body jsonObject: JsonObject?): Call<JsonObject>

    /**
     * This company-wide bulk removal is sent as a POST with a body, not as a DELETE like the other
     * removals.
     */
    @POST("bulkdeletefordeletedcompany")
    fun deleteCompanyFromBkWeb(@Body json: JsonObject?): Call<JsonObject>

    @POST
    fun deleteCompanyFromBkWeb(@Url url: String, @Body json: JsonObject?): Call<JsonObject>

    /**
     * The same "password" path serves delete, insert and update. The HTTP verb chosen by the
     * method is the only thing that selects the server operation.
     */
    @HTTP(method = "DELETE", path = "password", hasBody = true)
    fun deletePasswordResponse(@Body json: JsonObject?): Call<JsonObject>

    @HTTP(method = "DELETE", hasBody = true)
    fun deletePasswordResponse(@Url url: String, @Body json: JsonObject?): Call<JsonObject>

    @POST("password")
    fun insertPasswordResponse(@Body json: JsonObject?): Call<JsonObject>

    @POST
    fun insertPasswordResponse(@Url url: String, @Body json: JsonObject?): Call<JsonObject>

    @PUT("password")
    fun updatePasswordResponse(@Body json: JsonObject?): Call<JsonObject>

    @PUT
    fun updatePasswordResponse(@Url url: String, @Body json: JsonObject?): Call<JsonObject>

    /**
     * This company list call sends its filters as a JSON body, while getCompanyListApi below sends
     * them as query parameters with GET. Both return CompanyListResponse.
     */
    @POST("companylist")
    fun getCompanyListApiNew(@Body jsonObject: JsonObject?): Call<CompanyListResponse>

    @POST
    fun getCompanyListApiNew(@Url url: String, @Body json: JsonObject?): Call<CompanyListResponse>

    /**
     * Retrofit writes the Boolean with toString and omits a query parameter whose value is null.
     * For example, getCompanyListApi(true, null) requests "companylist?emailid=true".
     */
    @GET("companylist")
    fun getCompanyListApi(@Query("emailid") emailid: Boolean, @Query("subscription_id") subscriptionId: String?): Call<CompanyListResponse>

    @POST("resetpassword")
    fun resetCompanyPassword(@Body jsonObject: JsonObject?): Call<JsonObject>
    @POST
    fun resetCompanyPassword(@Url url: String, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("getitemlistasperbusinesstype")
    fun getItemListAsPerBusinesstype(@Body jsonObject: JsonObject?): Call<JsonObject>

    /**
     * Deleted vouchers are listed through a POST with filters in the body and parsed into
     * DeletedVoucherApiResponse.
     */
    @POST("getdeletedvouchers")
    fun getDeletedVouchers(@Body json: JsonObject?): Call<DeletedVoucherApiResponse>
    @POST
    fun getDeletedVouchers(@Url url: String, @Body json: JsonObject?): Call<DeletedVoucherApiResponse>

    /**
     * In the GET form, each null argument is dropped from the query string. For example,
     * syncApi("k1", null) requests "mastersync?company_key=k1".
     */
    @GET("mastersync")
    fun syncApi(@Query("company_key") companyKey: String?, @Query("timestamp") timestamp: String?): Call<SyncApiResponse>

    @POST("mastersync")
    fun syncApiNew(@Body jsonObject: JsonObject?): Call<SyncApiResponse>

    /**
     * This dynamic-URL sync has its own name instead of overloading syncApiNew, but it still posts
     * a body and yields SyncApiResponse.
     */
    @POST
    fun syncApiDynamicUrl(@Url url: String, @Body jsonObject: JsonObject?): Call<SyncApiResponse>

    /**
     * Voucher series can be listed by GET with a query key or by POST with a body. Both forms
     * deserialize into VoucherSeriesApiResponse.
     */
    @GET("voucherserieslist")
    fun getVoucherSeriesApi(@Query("company_key") companyKey: String?): Call<VoucherSeriesApiResponse>

    @POST("voucherserieslist")
    fun getVoucherSeriesApiNew(@Body jsonObject: JsonObject?): Call<VoucherSeriesApiResponse>

    /**
     * Registering and generating series hit different paths but share
     * RegisterVoucherSeriesResponse, so one handler can read either result.
     */
    @POST("registerserial")
    fun registerVoucherSeries(@Body jsonObject: JsonObject?): Call<RegisterVoucherSeriesResponse>

    @POST
    fun registerVoucherSeries(@Url url: String, @Body jsonObject: JsonObject?): Call<RegisterVoucherSeriesResponse>

    @POST("manageinsertserial")
    fun generateVoucherSeries(@Body jsonObject: JsonObject?): Call<RegisterVoucherSeriesResponse>

    @POST
    fun generateVoucherSeries(@Url url: String, @Body jsonObject: JsonObject?): Call<RegisterVoucherSeriesResponse>

    @POST("sendmonthlysummary")
    fun sendMonthlySummary(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun sendMonthlySummary(@Url url: String, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("splitcompanydata")
    fun splitCompanyData(@Body jsonObject: JsonObject?): Call<JsonObject>
    @POST
    fun splitCompanyData(@Url url: String, @Body jsonObject: JsonObject?): Call<JsonObject>

    /**
     * The path "registerserialnew" is paired with an ApiResponse result, unlike the
     * RegisterVoucherSeriesResponse used by the other serial endpoints.
     */
    @POST("registerserialnew")
    fun getUpdateSingleVoucherSeries(@Body jsonObject: JsonObject?): Call<ApiResponse>

    @POST
    fun getUpdateSingleVoucherSeries(@Url url: String, @Body jsonObject: JsonObject?): Call<ApiResponse>

    /**
     * The payment-link methods from here on carry only a body and a path. Any base URL or
     * credentials they need must come from the Retrofit instance the caller creates them on.
     */
    @POST("invoices")
    fun getRazorPayPaymentLink(@Body jsonObject: JsonObject?): Call<JsonObject>

    /**
     * The {payment_id} placeholder is replaced by the URL-encoded argument, and Retrofit rejects a
     * null value. For example, "abc" produces "payments/abc/capture".
     */
    @POST("payments/{payment_id}/capture")
    fun captureRazorPayPayment(@Path("payment_id") paymentId: String?, @Body requestBody: JsonObject?): Call<JsonObject>

    @POST("v2/payment_requests/")
    fun getInstamojoPaymentLinkResponse(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("oauth2/token/")
    fun getInstamojoToken(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun cancelEInvoice(@Url url: String, @HeaderMap headers: Map<String, String>, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("cancelEinvoiceApi")
    fun cancelEInvoice(@HeaderMap headers: Map<String, String>, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("pg/links")
    fun getCashFreePaymentLinkResponse(@Body jsonObject: JsonObject?): Call<JsonObject>

    /**
     * The link id is substituted into the path and encoded, so a value containing "/" does not add
     * a path segment.
     */
    @GET("pg/links/{link_id}")
    fun getCashFreePaymentDetailsResponse(@Path("link_id") linkId: String?): Call<JsonObject>

    @POST("payment-links/")
    fun getPayUPaymentLinkResponse(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("oauth/token")
    fun getPayUToken(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("paytm/getlink.php")
    fun getPaytmPaymentLinkResponse(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("/api/invoice")
    fun getBasysPaymentLink(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("/api/invoice/{id}")
    fun getBasysPaymentLink(@Body jsonObject: JsonObject?, @Path("id") paymentId: String?): Call<JsonObject>

    @GET("/api/user/apikeys")
    fun getBasysKeys(): Call<JsonObject>

    /**
     * The status lookup is a GET on the same "/api/invoice/{id}" path as the POST above, so only
     * the verb separates reading from updating.
     */
    @GET("/api/invoice/{id}")
    fun getBasysPaymentStatus(@Path("id") id: String?): Call<JsonObject>

    /**
     * The result type here comes from the date-converter package, not from this package's model
     * classes.
     */
    @POST("getnepalidates")
    fun getNepaliDates(@Body jsonObject: JsonObject?): Call<ApiResponseNepali>

    @POST("eWayBillApi")
    fun createEwayBill(@HeaderMap headers: Map<String, String>, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun createEwayBill(@Url url: String, @HeaderMap headers: Map<String, String>, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun createEInvoice(@Url url: String, @HeaderMap headers: Map<String, String>, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("eInvoiceApi")
    fun createEInvoice(@HeaderMap headers: Map<String, String>, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun fetchEInvoice(@Url url: String, @HeaderMap headers: Map<String, String>, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("getEinvoiceByIrn")
    fun fetchEInvoice(@HeaderMap headers: Map<String, String>, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun zraEInvoice(@Url url: String, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun getEWayBillByEwbNo(@Url url: String, @HeaderMap headers: Map<String, String>, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("getEWayBillByEwbNo")
    fun getEWayBillByEwbNo(@HeaderMap headers: Map<String, String>, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun getLeadManagerBk(@Url url: String, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("lead_by_bk")
    fun getLeadManagerBk(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("insertloginout/")
    fun getLoginLogout(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun getLoginLogout(@Url url: String, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST("adjustloyalty")
    fun adjustloyalty(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun adjustloyalty(@Url url: String, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun validateGstin(@Url verifyGstinUrl: String, @Body jsonObject: JsonObject?): Call<ValidateGstinResponse>

    @POST
    fun commonApiResponse(@Url dynamicUrl: String?, @Body jsonObject: JsonObject?): Call<JsonObject>

    /**
     * Restored deleted vouchers come back as SyncApiResponse, the same model as master sync, so
     * sync parsing can consume them.
     */
    @POST("deletedvoucherdata")
    fun getRestoreDeletedVouchers(@Body jsonObject: JsonObject?): Call<SyncApiResponse>

    @POST
    fun getRestoreDeletedVouchers(@Url getRestoreDeletedVouchersUrl: String?, @Body jsonObject: JsonObject?): Call<SyncApiResponse>

    @POST("generateAndShareInvoiceURL")
    fun getWhatsAppShareResponse(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun getWhatsAppShareResponse(@Url whatsAppShareUrl: String?, @Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun getDetailsByPincode(@Url getDetailsByPincodeUrl: String?, @Body jsonObject: JsonObject?): Call<JsonObject>

    /**
     * An item image is removed with a DELETE that carries a JSON body. As with the other deletes,
     * this needs hasBody = true.
     */
    @HTTP(method = "DELETE", hasBody = true)
    fun getDeleteItemImageResponse(@Url deleteItemImageUrl: String?, @Body jsonObject: JsonObject?): Call<JsonObject>

    /**
     * This is a generic PUT counterpart to commonApiResponse. The caller picks the endpoint
     * through the URL and gets a raw JsonObject back.
     */
    @PUT
    fun commonPutApiResponse(@Url updatecompanyguidurl: String?, @Body jsonobject: JsonObject?): Call<JsonObject>

    @PUT
    fun getLogoSignatureResponse(@Url getLogoSignatureUrl: String?, @Body jsonObject: JsonObject?): Call<JsonObject>

    /**
     * Tax account creation is parsed into TaxApiResponse, and tax group creation below into
     * TaxGroupApiResponse.
     */
    @POST("tax/")
    fun getCreateTaxAccountResponse(@Body jsonObject: JsonObject?): Call<TaxApiResponse>

    @POST
    fun getCreateTaxAccountResponse(@Url createTaxAccountUrl: String?, @Body jsonObject: JsonObject?): Call<TaxApiResponse>

    @POST("posovoucher/")
    fun getCreateServicePosoVoucher(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun getCreateServicePosoVoucher(@Url createServiceUrl: String?, @Body jsonObject: JsonObject?): Call<JsonObject>

    /**
     * This delete is parsed into PosoDeleteApiResponse, while the create above returns a raw
     * JsonObject.
     */
    @HTTP(method = "DELETE", path = "posovoucher/", hasBody = true)
    fun getDeletePosoVoucher(@Body jsonObject: JsonObject?): Call<PosoDeleteApiResponse>

    @HTTP(method = "DELETE", hasBody = true)
    fun getDeletePosoVoucher(@Url url: String?, @Body jsonObject: JsonObject?): Call<PosoDeleteApiResponse>

    @POST("taxgroup/")
    fun getCreateTaxGroupResponse(@Body jsonObject: JsonObject?): Call<TaxGroupApiResponse>

    @POST
    fun getCreateTaxGroupResponse(@Url getTaxGroupUrl: String?, @Body jsonObject: JsonObject?): Call<TaxGroupApiResponse>

    @POST
    fun getCreateStockResponse(@Url createStockUrl: String?, @Body jsonObject: JsonObject?): Call<ApiResponseData>

    /**
     * The status check takes no arguments, so the request is a bare GET on "teststatus" relative
     * to the base URL.
     */
    @GET("teststatus")
    fun checkServerStatusApi(): Call<JsonObject>

    @POST("closefinancialyear")
    fun getCloseFinancialYearResponse(@Body jsonObject: JsonObject?): Call<JsonObject>

    @POST
    fun getCloseFinancialYearResponse(@Url closeFinancialYearUrl: String?, @Body jsonObject: JsonObject?): Call<JsonObject>

    @Multipart
    @POST
    fun uploadFileWithJson(@Url getLogoUrl: String?, @Part imageFile: MultipartBody.Part?, @Part("company_key") companyKey: RequestBody?, @Part("subscription_id") subscriptionId: RequestBody?, @Part("item_name") itemName: RequestBody?): Call<JsonObject>
}
