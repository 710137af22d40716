/*
 * Validates an invoice e-mail request and uploads the invoice PDF with its mail fields to the
 * partner API as a multipart request, reporting progress and results through the attached
 * listener. sendInvoice checks the address and the attachment size, then hands off to
 * sendToServer, which builds one plain-text part per field plus the PDF part and enqueues the
 * call. On a successful response it updates local voucher and account records through DataHelper
 * before notifying the listener. The listener must be set before any method runs, since every path
 * dereferences it with !!.
 */
package com.zalvimex.simpleinvoiceview.viewmodel

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Patterns
import android.view.View

import androidx.lifecycle.ViewModel

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.model.EmailInvoiceModel
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.pojo.GetInvoiceUploadResponse
import com.zalvimex.simpleinvoiceview.listener.EmailInvoiceListener
import com.google.firebase.messaging.FirebaseMessaging

import java.io.File
import java.io.IOException
import java.net.UnknownHostException

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmailInvoiceViewModel : ViewModel() {
    /**
     * Set by the owning screen; every method dereferences it with !!, so a call made before it is
     * assigned throws.
     */
    var emailInvoiceListener: EmailInvoiceListener? = null

    /**
     * Entry point from the UI: each failed check shows a toast and returns without any network
     * call.
     */
    fun sendInvoice(view: View, emailInvoiceModel: EmailInvoiceModel) {
        if (emailInvoiceModel.customerEmail.isNullOrEmpty()) {
            emailInvoiceListener!!.showToastMessage(R.string.email_field_missing)
            return
        }
        // The null or empty case has already returned, so only a non-empty address reaches the
        // pattern check.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailInvoiceModel.customerEmail.toString()).matches()) {
            emailInvoiceListener!!.showToastMessage(R.string.invalid_email_format)
            return
        }

        val file = File(emailInvoiceModel.pdfFilePath.toString())
        // Size is in whole kilobytes by integer division; a file that does not exist reports
        // length 0 and so passes the check.
        val fileSize = file.length() / 1024

        // Attachment limit is 5.5 MB
        if (fileSize > 5 * 1024 + 512) {
            // The comparison is strict against 5632 KB. For example, 5,800,000 bytes gives 5664 KB
            // and is rejected, while exactly 5,767,168 bytes gives 5632 KB and is sent.
            emailInvoiceListener!!.showToastMessage(R.string.file_size_validation)

        } else {
            sendToServer(view, emailInvoiceModel)
        }

    }

    /**
     * Wraps a form field as text/plain; a null value is sent as an empty string rather than being
     * left out.
     */
    private fun textBody(value: String?) = value.orEmpty().toRequestBody("text/plain".toMediaType())

    /**
     * Reads the stored database name, requests the messaging token, builds the multipart request
     * and enqueues it; the result arrives on the callback.
     */
    fun sendToServer(view: View, emailInvoiceModel: EmailInvoiceModel) {
        val preferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(view.context)
        val globalDatabaseName = preferences.getString("globalDatabaseName","")

        var token: String? = null

        fun upload() {
        val file = File(emailInvoiceModel.pdfFilePath.toString())

        val apiInterface = ApiClient.getClient(ApiClient.BaseUrlTag.PARTNER_API).create(
            APIInterface::class.java) as APIInterface

        //Creating request body for file
        val requestFile: RequestBody =
            file.asRequestBody("application/pdf".toMediaType())
        // The part is always named invoice_file with a fixed file name, whatever the local path
        // is.
        val file1 = MultipartBody.Part.createFormData("invoice_file", "sales_invoice.pdf", requestFile)

        val databaseName = textBody(globalDatabaseName)
        val token1 = textBody(token)
        val mailTo = textBody(emailInvoiceModel.customerEmail)
        val subject = textBody(emailInvoiceModel.subject)
        // The mail body goes through BKConstants.replaceNewLine with false before it is encoded.
        val mailBody = textBody(BKConstants.replaceNewLine(false, emailInvoiceModel.body))
        val mailAlias = textBody(emailInvoiceModel.fromAlias)
        val mailReplyTo = textBody(emailInvoiceModel.replyTo)
        val vID = textBody(emailInvoiceModel.vid)
        val accountName = textBody(emailInvoiceModel.companyName)
        val voucherNumber = textBody(emailInvoiceModel.vchNo)
        val voucherBalanceAmount = textBody(emailInvoiceModel.vchAmount)
        val voucherDueDate = textBody(emailInvoiceModel.dueDate)
        // Progress is shown before the call is enqueued, and both callbacks hide it again.
        emailInvoiceListener!!.showProgress()

        val urlFromServer = BKConstants.getUrlFromServer(view.context, "url_mailInvoice")
        var call: Call<GetInvoiceUploadResponse>
        // A null or blank server-supplied URL selects the overload without a URL; otherwise the
        // overload taking that URL is used.
        if(urlFromServer.isNullOrBlank()){
            call = apiInterface.uploadImage(databaseName, token1,
                mailTo, subject, mailBody, mailAlias, mailReplyTo, vID, accountName, voucherNumber, voucherBalanceAmount, voucherDueDate, file1)
        }else{
            call = apiInterface.uploadImage(urlFromServer!!,
                databaseName, token1,
                mailTo, subject, mailBody, mailAlias, mailReplyTo, vID, accountName, voucherNumber, voucherBalanceAmount, voucherDueDate, file1)
        }
        call.enqueue(object : Callback<GetInvoiceUploadResponse> {
            override fun onResponse(
                call: Call<GetInvoiceUploadResponse>,
                response: Response<GetInvoiceUploadResponse>
            ) {

                // Retrofit delivers every HTTP response here, including error statuses, for which
                // body() is null and the connection toast is shown.
                emailInvoiceListener!!.hideProgress()
                val uploadInvoiceResponse = response.body()
                if (uploadInvoiceResponse != null) {
                    // The server's message is shown whether or not error is set; local updates run
                    // only when error is false.
                    emailInvoiceListener!!.showToastMessage(uploadInvoiceResponse.message)
                    if (!uploadInvoiceResponse.error) {
                        val dataLogic = DataHelper(
                            preferences.getString("globalDatabaseName","")!!
                            , view.context)
                        // The sent time is recorded only while the voucher's status column is 0,
                        // so a resend does not overwrite it.
                        if (dataLogic.getVoucherAdditionalColumnDataIntegerType(
                                emailInvoiceModel.vid!!.toInt(),
                                "status"
                            ) == 0
                        ) {
                            dataLogic.updateSentViewTime(
                                emailInvoiceModel.vid!!.toInt(),
                                1,
                                BKConstants.getUnixEpochTimeStamp(),
                                0
                            )
                        }
                        val email = dataLogic.getAccountEmail(
                            emailInvoiceModel.customerName
                        )
                        // Null, "0" and empty all count as no stored e-mail, so the entered
                        // address is saved; an existing address is kept.
                        if (email == null || email == "0" || email == "") {
                            dataLogic.updateAccountByColumnName(
                                "email_id",
                                emailInvoiceModel.customerEmail,
                                emailInvoiceModel.customerName
                            )
                        }
                        // DataHelper is closed before the listener is told of success.
                        dataLogic.close()
                        emailInvoiceListener!!.onInvoiceSentSuccess()
                    }
                } else {
                    emailInvoiceListener!!.showToastMessage(R.string.unable_connect_server)
                }
            }

            // IOException and UnknownHostException show the generic server toast; any other
            // throwable shows its own message.
            override fun onFailure(call: Call<GetInvoiceUploadResponse>, t: Throwable) {
                emailInvoiceListener!!.hideProgress()
                val message = R.string.server_not_responding
                if (t is IOException) {
                    emailInvoiceListener!!.showToastMessage(message)
                } else if (t is UnknownHostException) {
                    emailInvoiceListener!!.showToastMessage(message)
                } else {
                    emailInvoiceListener!!.showToastMessage(t.message.toString())
                }
            }
        })
        }

        try {
            // The token is assigned only inside the completion listener and only when the fetch
            // succeeded with a non-null result; an exception from getting the instance is printed
            // and the request still goes ahead.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    token = task.result
                }
                upload()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            upload()
        }

    }


    /**
     * Closing the screen is left to the listener.
     */
    fun exit() {
        emailInvoiceListener!!.finishActivity()
    }

}
