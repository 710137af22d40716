/*
 * Declares the Retrofit service that the app's HTTP calls go through. Each method only describes a
 * request; Retrofit builds the implementation and sends the request when the returned Call is
 * executed or enqueued. Most operations come as an overload pair. One overload has a fixed path
 * resolved against the Retrofit instance's base URL, and the other takes a full @Url that replaces
 * that path, so the same request can be aimed at another host. Form and multipart methods return
 * typed response classes, while the JSON endpoints send and receive raw Gson JsonObject trees that
 * callers build and read themselves.
 */
package com.zalvimex.retrofit

import com.zalvimex.retrofit.pojo.GeneralResponse
import com.zalvimex.retrofit.pojo.GetInvoiceUploadResponse
import com.zalvimex.retrofit.pojo.GetLendingKartResponse
import com.zalvimex.retrofit.pojo.GetOtpResponse
import com.zalvimex.retrofit.pojo.GetUploadDbResponse
import com.zalvimex.retrofit.pojo.GetVakilSearchResponse
import com.zalvimex.retrofit.pojo.PaymentStatusResponse
import com.zalvimex.retrofit.pojo.ValidateGstinResponse
import com.google.gson.JsonObject

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Paths that begin with a slash resolve against the host root and drop any path in the base URL.
 * Paths without one, such as "getGSTData" or "loginusers", are appended to the base URL's own
 * path, so putting the base URL under a subpath changes only the second kind.
 */
interface APIInterface {

    @FormUrlEncoded
    @POST
    fun createCompany(
        @Url url: String,
        @Field("source") source: String,
        @Field("emailid") emailid: String,
        @Field("phone") phone: String?
    ): Call<GeneralResponse>

    @FormUrlEncoded
    @POST("/createcompany")
    fun createCompany(
        @Field("source") source: String,
        @Field("emailid") emailid: String,
        @Field("phone") phone: String?
    ): Call<GeneralResponse>

    @FormUrlEncoded
    @POST("/sendWindowsDownloadLink")
    fun sendWindowsDownloadLink(@Field("emailid") emailid: String): Call<GeneralResponse>

    @FormUrlEncoded
    @POST
    fun sendWindowsDownloadLink(
        @Url url  : String,
        @Field("emailid") emailid: String
    ): Call<GeneralResponse>

    /**
     * Unlike createCompany, all three fields here are non-null, so each is always present in the
     * form.
     */
    @FormUrlEncoded
    @POST
    fun signUp(
        @Url url: String,
        @Field("source") source: String,
        @Field("emailid") emailid: String,
        @Field("gaid") gaid: String
    ): Call<GeneralResponse>

    @FormUrlEncoded
    @POST("/signup")
    fun signUp(
        @Field("source") source: String,
        @Field("emailid") emailid: String,
        @Field("gaid") gaid: String
    ): Call<GeneralResponse>

    @FormUrlEncoded
    @POST("/resetcompanypassword")
    fun resetCompanyPassword(
        @Field("emailid") emailid: String,
        @Field("companyname") companyname: String?
    ): Call<GeneralResponse>

    /**
     * The username travels as a named text part and the file as a prebuilt part, so the caller
     * sets the file's form name, filename and media type when building MultipartBody.Part.
     */
    @Multipart
    @POST
    fun uploadDB(
        @Url url: String,
        @Part("username") username: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<GetUploadDbResponse>

    @Multipart
    @POST("/uploadDB")
    fun uploadDB(
        @Part("username") username: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<GetUploadDbResponse>

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/deleteFile", hasBody = true)
    fun deleteDB(
        @Field("username") username: String,
        @Field("companyname") companyname: String?
    ): Call<GetUploadDbResponse>

    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    fun deleteDB(
        @Url url: String,
        @Field("username") username: String,
        @Field("companyname") companyname: String?
    ): Call<GetUploadDbResponse>

    /**
     * A null emailid drops the query parameter entirely, so the request goes out as a bare
     * "/getotp".
     */
    @GET("/getotp")
    fun getEmailOtpResponse(@Query("emailid") emailid: String?): Call<GetOtpResponse>

    @GET
    fun getEmailOtpResponse(
        @Url url: String,
        @Query("emailid") emailid: String?
    ): Call<GetOtpResponse>

    @GET("/getmobileotp")
    fun getPhoneOtpResponse(@Query("mobileno") mobileNo: String?): Call<GetOtpResponse>

    @GET
    fun getPhoneOtpResponse(
        @Url url: String,
        @Query("mobileno") mobileNo: String?
    ): Call<GetOtpResponse>

    /**
     * Every field is nullable and any null one is omitted from the form, so the request can go out
     * with only some of them.
     */
    @FormUrlEncoded
    @POST("/goodhealthapi")
    fun getGoodHealthInsuranceResponse(
        @Field("businessname") businessName: String?,
        @Field("user_name") user_name: String?,
        @Field("user_email") user_email: String?,
        @Field("user_phone") user_phone: String?,
        @Field("user_service_name") user_service_name: String?,
        @Field("app_name") app_name: String?
    ): Call<GetVakilSearchResponse>

    @FormUrlEncoded
    @POST("/createticketforlendingkart")
    fun getLendingKartResponse(
        @Field("first_name") first_name: String?,
        @Field("last_name") last_name: String?,
        @Field("user_email") user_email: String?,
        @Field("user_phone") user_phone: String?,
        @Field("age_of_business") age_of_business: String?,
        @Field("last_12_months_turnover") turnOver: String?,
        @Field("user_business_type") type: String?,
        @Field("app_name") app_name: String?
    ): Call<GetLendingKartResponse>

    /**
     * The app id, key and order id go as form fields to an absolute path on the base URL's host; a
     * null value is dropped from the form.
     */
    @FormUrlEncoded
    @POST("/api/v1/order/info")
    fun getPaymentStatusResponse(
        @Field("appId") appID: String?,
        @Field("secretKey") secretKey: String?,
        @Field("orderId") orderId: String?
    ): Call<PaymentStatusResponse>

    @FormUrlEncoded
    @POST("/createticket")
    fun getVakilSearchResponse(
        @Field("user_name") user_name: String?,
        @Field("user_email") user_email: String?,
        @Field("user_phone") user_phone: String?,
        @Field("user_address") user_address: String?,
        @Field("user_city") user_city: String?,
        @Field("user_country") user_country: String?,
        @Field("user_service_name") user_service_name: String?,
        @Field("user_coupon_code") user_coupon_code: String?,
        @Field("app_name") app_name: String?
    ): Call<GetVakilSearchResponse>

    /**
     * force is sent as its string form, "true" or "false".
     */
    @FormUrlEncoded
    @POST
    fun validateGstin(
        @Url url: String,
        @Field("gstin") gstin : String,
        @Field("force") force : Boolean,
        @Field("bk_username") bk_username : String
    ): Call<ValidateGstinResponse>

    /**
     * With no leading slash, this path is joined onto the base URL's own path rather than the host
     * root.
     */
    @FormUrlEncoded
    @POST("getGSTData")
    fun validateGstin(
        @Field("gstin") gstin : String,
        @Field("force") force : Boolean,
        @Field("bk_username") bk_username : String
    ): Call<ValidateGstinResponse>

    @Multipart
    @POST("")
    fun uploadImage(
        @Url url: String,
        @Part("db_name") db_name: RequestBody?,
        @Part("firebase_token") firebase_token: RequestBody?,
        @Part("customer_emailid") customer_emailid: RequestBody?,
        @Part("mail_subject") mail_subject: RequestBody?,
        @Part("mail_body") mail_body: RequestBody?,
        @Part("from_alias") from_alias: RequestBody?,
        @Part("reply_to") reply_to: RequestBody?,
        @Part("v_id") v_id: RequestBody?,
        @Part("company_name") company_name: RequestBody?,
        @Part("vch_no") vch_no: RequestBody?,
        @Part("vch_amount") vch_amount: RequestBody?,
        @Part("due_date") due_date: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Call<GetInvoiceUploadResponse>

    @Multipart
    @POST("/mailinvoice")
    fun uploadImage(
        @Part("db_name") db_name: RequestBody?,
        @Part("firebase_token") firebase_token: RequestBody?,
        @Part("customer_emailid") customer_emailid: RequestBody?,
        @Part("mail_subject") mail_subject: RequestBody?,
        @Part("mail_body") mail_body: RequestBody?,
        @Part("from_alias") from_alias: RequestBody?,
        @Part("reply_to") reply_to: RequestBody?,
        @Part("v_id") v_id: RequestBody?,
        @Part("company_name") company_name: RequestBody?,
        @Part("vch_no") vch_no: RequestBody?,
        @Part("vch_amount") vch_amount: RequestBody?,
        @Part("due_date") due_date: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Call<GetInvoiceUploadResponse>


    /**
     * These headers apply only to getDeviceApi; the other JsonObject methods rely on the Gson
     * converter to label their bodies as JSON.
     */
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json"
    )
    @POST("devices/add.json")
    fun getDeviceApi(@Body locationPost: JsonObject): Call<JsonObject>

    /**
     * The Gson converter serializes the JsonObject as it is, so field names and types are whatever
     * the caller put in.
     */
    @POST("adddevice")
    fun addDeviceApi(@Body locationPost: JsonObject): Call<JsonObject>


    @POST("addqrcode")
    fun getQrCode(@Body request: JsonObject): Call<JsonObject>

    @POST
    fun getQrCode(
        @Url url: String,
        @Body request: JsonObject
    ): Call<JsonObject>



    @POST("devicescanqrcode")
    fun scanQrCode(@Body request: JsonObject): Call<JsonObject>

    @POST
    fun scanQrCode(
        @Url url: String,
        @Body request: JsonObject
    ): Call<JsonObject>




    @POST("loginusers")
    fun getLoginApi(@Body jsonObject: JsonObject): Call<JsonObject>

    /**
     * The response comes back as an untyped JsonObject, so no model class checks its shape.
     */
    @GET("listplans")
    fun planListApi(): Call<JsonObject>

    @GET
    fun planListApi(@Url url : String): Call<JsonObject>

    @GET("getconfig")
    fun planFeaturesApi(): Call<JsonObject>

    @GET
    fun planFeaturesApi(@Url url : String): Call<JsonObject>

    @POST("extendtrial")
    fun extendTrial(@Body jsonObject: JsonObject): Call<JsonObject>

    @POST
    fun extendTrial(
        @Url url : String,
        @Body jsonObject: JsonObject
    ): Call<JsonObject>



    @POST("resetpassword")
    fun resetSubscriptionPassword(@Body jsonObject: JsonObject): Call<JsonObject>

    @POST
    fun resetSubscriptionPassword(
        @Url url : String,
        @Body jsonObject: JsonObject
    ): Call<JsonObject>

}
