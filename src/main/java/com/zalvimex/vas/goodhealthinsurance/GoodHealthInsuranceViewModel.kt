/*
 * Sends the health insurance form's business and contact fields to a partner endpoint and reports
 * the outcome through a listener that must be set before submitData is called. Progress is shown
 * before the asynchronous request and hidden in both callbacks. A body with its error flag set
 * only shows its message, while a successful body also asks the listener to finish. A missing body
 * or a transport failure shows a string resource, and each outcome is tracked through mixpanel
 * with its own label.
 */
package com.zalvimex.vas.goodhealthinsurance

import androidx.lifecycle.ViewModel
import com.zalvimex.R
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.pojo.GetVakilSearchResponse
import java.io.IOException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GoodHealthInsuranceViewModel : ViewModel() {

    /**
     * Every use goes through !!, so a null listener throws, including inside the later network
     * callbacks.
     */
    var goodHealthInsuranceListener: GoodHealthInsuranceListener? = null

    fun submitData(
        bussName: String,
        contPerName: String,
        contPerEmail: String,
        contPerPhone: String,
        lookingfor: String
    ) {
        goodHealthInsuranceListener!!.showProgress()

        val apiInterface: APIInterface =
            ApiClient.getClient(ApiClient.BaseUrlTag.PARTNER_API).create(APIInterface::class.java)
        val call = apiInterface.getGoodHealthInsuranceResponse(
            bussName, contPerName, contPerEmail, contPerPhone, lookingfor, "BK Android")
        call.enqueue(object : Callback<GetVakilSearchResponse> {
            override fun onResponse(
                call: Call<GetVakilSearchResponse>,
                response: Response<GetVakilSearchResponse>
            ) {
                goodHealthInsuranceListener!!.hideProgress()
                // Retrofit leaves body() null for non-2xx responses, so HTTP errors fall through
                // to the run branch.
                response.body()?.let {
                    // "SUCCESS" is tracked whenever a body arrives, even when its error flag is
                    // set.
                    goodHealthInsuranceListener!!.mixpanel("SUCCESS")
                    if (it.error) {
                        goodHealthInsuranceListener!!.showToastMessage(it.message)
                    } else {
                        goodHealthInsuranceListener!!.showToastMessage(it.message)
                        goodHealthInsuranceListener!!.finishActivity()
                    }
                } ?: kotlin.run {
                    goodHealthInsuranceListener!!.mixpanel("SUCCESS WITH NULL")
                    goodHealthInsuranceListener!!.showToastMessage(R.string.unable_connect_server)
                }
            }

            override fun onFailure(call: Call<GetVakilSearchResponse>, t: Throwable) {
                goodHealthInsuranceListener!!.hideProgress()
                goodHealthInsuranceListener!!.mixpanel("FAILURE")
                // Network I/O failures get a generic resource message.
                if (t is IOException) {
                    goodHealthInsuranceListener!!.showToastMessage(R.string.server_not_responding)
                } else if (t is UnknownHostException) {
                    goodHealthInsuranceListener!!.showToastMessage(R.string.server_not_responding)
                } else {
                    // Any other throwable shows its own message, and a null message shows as the
                    // text "null".
                    goodHealthInsuranceListener!!.showToastMessage(t.message.toString())
                }
            }
        })
    }
}
