/*
 * Fetches a QR code string from the server for the signed-in user's company and shows it as an
 * image with copyable text. onCreate applies the stored theme, inflates the binding and calls
 * fetchQrCode. fetchQrCode switches to the loader, sends a JSON request through Retrofit on the IO
 * dispatcher, and then calls either showRetry or hideLoaderView followed by display. showLoader,
 * hideLoaderView and showRetry each set the same three panels and the refresh button, so exactly
 * one panel is visible at a time.
 */
package com.zalvimex.buybk

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityDisplayQrcodeBinding
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

class DisplayQRCodeActivity : AppCompatActivity() {
    lateinit var binding: ActivityDisplayQrcodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        val context = this@DisplayQRCodeActivity
        // The theme has to be set before super.onCreate and inflation so the stored style, or
        // CustomActionBarTheme when none is stored, is applied to the views.
        setTheme(PreferenceManager.getDefaultSharedPreferences(context).getInt("theme", R.style.CustomActionBarTheme))
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_display_qrcode)

        supportActionBar?.hide()

        /*CHANGE THE COLOR OF STATUS BAR*/
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //  let the window manage the system bar backgrounds
        window.statusBarColor = Color.WHITE
        //  set the status bar to white
        NewUserEvent.trackEventForAll(context,"DisplayCompanyQRCode","Status","Screen Open")
        // The first load starts at once; the refresh button repeats the whole request, loader
        // included.
        fetchQrCode()
        binding.imgBack.setOnClickListener{
            finish()
        }

        binding.btnRefresh.setOnClickListener {
            fetchQrCode()
        }
    }

    /**
     * Hides the refresh button while loading so the refresh button can't start a second request.
     */
    fun showLoader(){
        binding.retryView.visibility = View.GONE
        binding.loaderView.visibility = View.VISIBLE
        binding.qrCodeView.visibility = View.GONE
        binding.btnRefresh.hide()
    }

    fun hideLoaderView(){
        binding.retryView.visibility = View.GONE
        binding.loaderView.visibility = View.GONE
        binding.qrCodeView.visibility = View.VISIBLE
        binding.btnRefresh.show()
    }

    /**
     * The retry listener is reassigned on every call, replacing the previous one. When offline it
     * only shows a toast and does not call fetchQrCode.
     */
    fun showRetry(message:String,btnText:String){
        binding.retryView.visibility = View.VISIBLE
        binding.loaderView.visibility = View.GONE
        binding.qrCodeView.visibility = View.GONE
        binding.btnRefresh.hide()
        binding.tvMessage.text = message
        binding.btnRetry.text = btnText


        binding.btnRetry.setOnClickListener {
            val context = this@DisplayQRCodeActivity
            if (!BKConstants.isInternetConnected(context))
                Toast.makeText(context, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
            else
                fetchQrCode()
        }
    }

    fun fetchQrCode(){
        // View-state calls in this block run on the main thread; only the blocking execute is
        // moved to IO.
        lifecycleScope.launchWhenCreated {
            showLoader()
            val username: String? = BKConstants.getLoginOrAuthorizedEmail(applicationContext)
            val params = JsonObject()

            params.addProperty("username",username)
            params.addProperty("company_key",Singleton.getCompanyKey(applicationContext))

            val apii = ApiClient.getClient(ApiClient.BaseUrlTag.BOOKKEEPER_API).create(
                APIInterface::class.java)
            // A server-provided URL overrides the endpoint; when it is null or blank, the
            // interface's default getQrCode is used.
            val url: String? = BKConstants.getUrlFromServer(this@DisplayQRCodeActivity, "url_addQrCode")
            val call : Call<JsonObject>? = if(url.isNullOrBlank()) apii.getQrCode(params) else apii.getQrCode(url,params)

            try {
                val response: Response<JsonObject>? = withContext(Dispatchers.IO) {
                    // If call is null, response is null and the generic retry message is shown.
                    call?.execute()
                }
                if (response != null && response.isSuccessful){
                    val parsed: JsonObject? = response.body()
                    // A missing "error" field counts as an error. For example,
                    // {"error":false,"qr_code":""} still goes to retry because the code is blank,
                    // and a missing message becomes an empty string.
                    val isError:Boolean =parsed?.get("error")?.asBoolean?:true
                    val qrCode:String? = parsed?.get("qr_code")?.asString
                    val errorMessage = parsed?.get("message")?.asString?:""

                    if (isError || qrCode.isNullOrBlank())
                        showRetry(errorMessage,"Try Again!")
                    else{
                        hideLoaderView()
                        display(qrCode)
                    }
                }else {
                    showRetry("Something went wrong.Please try again!","Try Again!")
                }
            }catch (e: Exception) {
                e.printStackTrace()
                showRetry("Something went wrong.Please try again!","Try Again!")
            }
        }
    }

    fun display(data:String){
        NewUserEvent.trackEventForAll(this,"DisplayCompanyQRCode","Status","Display")
        // The string is parsed as a Uri to build the bitmap. If no bitmap results, the previous
        // image stays, but the text below is still updated.
        val bitmap = BKConstants.createQRCodeBitmapImage(Uri.parse(data))
        if(bitmap != null)
             binding.imgQrCode.setImageBitmap(bitmap)
        binding.tvBarcodeText.text = data

        // The listener captures this data, so Copy always copies the code that was displayed most
        // recently.
        binding.btCopyTxt.setOnClickListener {
            val context = this@DisplayQRCodeActivity
            NewUserEvent.trackEventForAll(context,"DisplayCompanyQRCode","Status","Copy")
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val 				clip 							= ClipData.newPlainText("Qr Code", data)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
    }


}
