/*
 * Checks a LendingKart form in a fixed order and, only when every check passes, copies the chosen
 * turnover and business age into the form object and posts it to the partner API through Retrofit.
 * Each outcome goes back through the listener given to setLendingKartListener: field errors,
 * toasts, progress shown and hidden, an analytics event string and closing the screen. That
 * listener must be set before validate is called, because validate and submitData both dereference
 * it with !!, which throws when it is null.
 */
package com.zalvimex.vas.lendingkart

import android.app.Application
import android.util.Patterns
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.AndroidViewModel
import com.zalvimex.R
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.pojo.GetLendingKartResponse
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Checks the LendingKart form and sends it to the partner API, reporting field errors, progress,
 * the outcome and analytics through the listener.
 */
class LendingKartViewModel(application: Application) : AndroidViewModel(application) {

    private var lendingKartListener: LendingKartListener? = null

    fun setLendingKartListener(listener: LendingKartListener) {
        lendingKartListener = listener
    }

    /**
     * Checks run top to bottom and stop at the first failure. A spinner still on its first entry
     * (the "Select ..." prompt) or empty counts as not chosen.
     */
    fun validate(
        lendingKart: LendingKart,
        spBusiness: AppCompatSpinner,
        spTurnover: AppCompatSpinner,
        spAgeOfBusiness: AppCompatSpinner,
        isAuthorized: Boolean
    ) {
        val context = getApplication<Application>()
        val listener = lendingKartListener!!
        when {
            lendingKart.firstName.isBlank() -> listener.setError(R.id.etFName, context.getString(R.string.name_cant_blank))
            lendingKart.lastName.isBlank() -> listener.setError(R.id.etLName, context.getString(R.string.name_cant_blank))
            lendingKart.emailid.isBlank() -> listener.setError(R.id.etEmailId, context.getString(R.string.email_id_cant_blank))
            // Reached only for a non-blank address; Android's EMAIL_ADDRESS pattern must match the
            // whole string, not just a part of it.
            !Patterns.EMAIL_ADDRESS.matcher(lendingKart.emailid).matches() ->
                listener.setError(R.id.etEmailId, context.getString(R.string.invalid_email_format))
            lendingKart.phone.isBlank() -> listener.setError(R.id.etPhone, context.getString(R.string.phone_num_cant_blank))
            // Only a minimum length is enforced: 9 characters fail and 10 or more pass, with no
            // check here that the characters are digits.
            lendingKart.phone.length < 10 -> listener.setError(R.id.etPhone, context.getString(R.string.phone_num_length))
            spBusiness.selectedItemPosition <= 0 -> listener.showToastMessage(R.string.select_business_type_validation)
            spTurnover.selectedItemPosition <= 0 -> listener.showToastMessage("Select last 12 months turnover")
            spAgeOfBusiness.selectedItemPosition <= 0 -> listener.showToastMessage("Select age of business")
            !isAuthorized -> listener.showToastMessage("You must agree to the authorization")
            else -> {
                // Turnover and age are stored on the form object only after every check has
                // passed; the business type is passed to submitData separately and not stored.
                lendingKart.turnover = spTurnover.selectedItem.toString()
                lendingKart.age_of_business = spAgeOfBusiness.selectedItem.toString()
                submitData(lendingKart, spBusiness.selectedItem.toString())
            }
        }
    }

    private fun submitData(lendingKart: LendingKart, businessType: String) {
        // Captured in a local so the asynchronous callbacks keep using this listener even if a
        // different one is set while the request is in flight.
        val listener = lendingKartListener!!
        listener.showProgress()
        // A new Retrofit service proxy is created on every submission, built from the PARTNER_API
        // base URL.
        val apiInterface = ApiClient.getClient(ApiClient.BaseUrlTag.PARTNER_API).create(APIInterface::class.java)
        val call = apiInterface.getLendingKartResponse(
            lendingKart.firstName, lendingKart.lastName, lendingKart.emailid, lendingKart.phone,
            lendingKart.age_of_business, lendingKart.turnover, businessType, "BK Android"
        )
        call.enqueue(object : Callback<GetLendingKartResponse> {
            override fun onResponse(call: Call<GetLendingKartResponse>, response: Response<GetLendingKartResponse>) {
                // Progress is hidden first on both the body and null-body paths, so the loader
                // always closes once a reply arrives.
                listener.hideProgress()
                // Retrofit's body() is null for non-2xx replies as well as for empty ones, so an
                // HTTP error also lands in the null branch and is reported as "SUCCESS WITH NULL".
                val data = response.body()
                if (data != null) {
                    listener.mixpanel("SUCCESS")
                    listener.showToastMessage(data.message)
                    // Only a reply without error closes the screen; on error the form stays open.
                    if (!data.error) listener.finishActivity()
                } else {
                    listener.mixpanel("SUCCESS WITH NULL")
                    listener.showToastMessage(R.string.unable_connect_server)
                }
            }

            override fun onFailure(call: Call<GetLendingKartResponse>, t: Throwable) {
                listener.hideProgress()
                listener.mixpanel("FAILURE")
                // IOException covers network failures such as timeouts or no connection; any other
                // throwable shows its own message, and a null message prints as the text "null".
                if (t is IOException) {
                    listener.showToastMessage(R.string.server_not_responding)
                } else {
                    listener.showToastMessage(t.message.toString())
                }
            }
        })
    }
}
