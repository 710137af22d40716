/*
 * Sends a legal-service enquiry to the partner API and reports the outcome to a listener.
 * submitData shows progress, builds a Retrofit call and enqueues it. The callback hides progress,
 * logs an analytics label, then shows either the server's message or a string-resource error.
 * Every listener access uses !!, so the listener must be set before submitData runs and still be
 * set when the callback arrives.
 */
package com.zalvimex.vas.vakilserch

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zalvimex.R
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.pojo.GetVakilSearchResponse
import java.io.IOException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VakilSearchViewModel(application: Application) : AndroidViewModel(application) {

    var vakilSearchListener: VakilSearchListener? = null

    fun submitData(
        name: String,
        email: String,
        phone: String,
        address: String,
        services: String,
        city: String
    ) {
        vakilSearchListener!!.showProgress()
        val apiClient =
            ApiClient.getClient(ApiClient.BaseUrlTag.PARTNER_API).create(APIInterface::class.java)
        // Arguments are positional: city precedes the fixed country "India" and services, so the
        // order differs from submitData's own parameters.
        val call = apiClient.getVakilSearchResponse(name, email, phone, address, city, "India", services,"","BK Android")
        call.enqueue(object : Callback<GetVakilSearchResponse?> {
            override fun onResponse(
                call: Call<GetVakilSearchResponse?>,
                response: Response<GetVakilSearchResponse?>
            ) {
                vakilSearchListener!!.hideProgress()
                val data = response.body()
                // Retrofit gives a null body for non-2xx HTTP codes, so those reach the else
                // branch and are logged as "SUCCESS WITH NULL".
                if (data != null) {
                    vakilSearchListener!!.mixpanel("SUCCESS")
                    // Both branches show the server's message, but only a non-error result closes
                    // the screen.
                    if (data.error) {
                        vakilSearchListener!!.showToastMessage(data.message)
                    } else {
                        vakilSearchListener!!.showToastMessage(data.message)
                        vakilSearchListener!!.finishActivity()
                    }
                } else {
                    vakilSearchListener!!.mixpanel("SUCCESS WITH NULL")
                    vakilSearchListener!!.showToastMessage(R.string.unable_connect_server)
                }
            }

            override fun onFailure(
                call: Call<GetVakilSearchResponse?>,
                throwable: Throwable
            ) {
                vakilSearchListener!!.hideProgress()
                vakilSearchListener!!.mixpanel("FAILURE")
                // A missing throwable message becomes the text "null", because toString is called
                // on the nullable value.
                when (throwable) {
                    is IOException -> vakilSearchListener!!.showToastMessage(R.string.server_not_responding)
                    is UnknownHostException -> vakilSearchListener!!.showToastMessage(R.string.server_not_responding)
                    else -> vakilSearchListener!!.showToastMessage(throwable.message.toString())
                }
            }

        })
    }
}
