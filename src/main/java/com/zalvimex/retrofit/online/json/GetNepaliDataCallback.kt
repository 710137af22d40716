/*
 * Handles the reply with the Nepali calendar (month lengths per Nepali year). The year data is
 * kept as JSON under "nepali_dates_data" in the app preferences, where the date converter reads
 * it, and the user is told whether the download worked.
 */
package com.zalvimex.retrofit.online.json

import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.Singleton
import com.google.gson.Gson
import com.rensavik.dateconverter.ApiResponseNepali
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetNepaliDataCallback(
    private val progressDialog: ProgressDialog?,
    private val context: Context
) : Callback<ApiResponseNepali> {
    override fun onResponse(call: Call<ApiResponseNepali>, response: Response<ApiResponseNepali>) {
        val responseBody = response.body()
        println("Retrofit Api onResponse : $responseBody")
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (response.isSuccessful && responseBody != null && !responseBody.error) {
            Singleton.getSharedPreferences(context).edit()
                .putString("nepali_dates_data", Gson().toJson(responseBody.data)).apply()
            Singleton.intDateConverterInstanceAgain() // the app's converter reads the downloaded years from now on
            Toast.makeText(context, context.getString(R.string.success_update, "Nepali dates"), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, context.getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(call: Call<ApiResponseNepali>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        Toast.makeText(context, BKOnlineApi.getErrorMessage(t), Toast.LENGTH_SHORT).show()
    }
}
