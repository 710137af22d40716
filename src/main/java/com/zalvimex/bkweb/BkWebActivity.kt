/*
 * Hosts a web page whose address comes from the "url" intent extra, and closes itself depending on
 * where navigation leads. onCreate runs setupWebView before loadPage, so the client and settings
 * are in place before the first request. The client toggles the loader, hands PDF links to an
 * outside viewer, and ends the screen on addresses containing success, failure or error. Back and
 * the home arrow step back through web history and ask before leaving. An optional settings item
 * reads stored e-invoice settings and passes them to EInvoiceHelper.
 */
package com.zalvimex.bkweb

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityBkWebBinding
import com.zalvimex.einvoice.EInvoiceHelper
import com.zalvimex.helper.EdgeBaseActivity

class BkWebActivity : EdgeBaseActivity() {

    private lateinit var binding: ActivityBkWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBkWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyEdgeToEdgeInsets(binding.root)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        setupWebView()
        loadPage()
    }

    private fun setupWebView() {
        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // With caching off, every visit fetches the page from the network instead of reusing a
            // stored copy.
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportMultipleWindows(false)
            javaScriptCanOpenWindowsAutomatically = false
        }

        binding.webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                println("Okhttp webview onPageStarted:$url")
                // The loader is shown at every page start and hidden again when the page finishes
                // or an error is reported.
                binding.loader.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                println("Okhttp webview onPageFinished:$url")
                binding.loader.visibility = View.GONE
            }

            // A main-frame error reported here ends the screen with the shared failure toast,
            // instead of leaving the page's own error on view.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                println("Okhttp webview onReceivedError:$error")
                if (request?.isForMainFrame == true) {
                    binding.loader.visibility = View.GONE
                    showFailureAndExit()
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                println("Okhttp webview shouldOverrideUrlLoading:$url")

                // The PDF check runs before the result checks, so a link such as
                // "report-success.pdf" opens as a document rather than finishing the screen.
                if (url.endsWith(".pdf", ignoreCase = true)) {
                    Log.d("PDF_LINK", "PDF URL detected: $url")
                    openPdf(url)
                    return true
                }

                when {
                    url.contains("success") -> {
                        finish()
                        return true
                    }

                    url.contains("failure") || url.contains("error") -> {
                        showFailureAndExit()
                        return true
                    }
                }
                // False lets the WebView load every other address itself.
                return false
            }
        }
    }



    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the external viewer out of the back stack once the user
     * leaves it. In the fallback branch, the PDF address is appended as the viewer's url parameter
     * as is, and the result loads in this same WebView.
     */
    private fun openPdf(pdfUrl: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(pdfUrl), "application/pdf")
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Fallback: Google Docs Viewer
            val googleDocsUrl = "https://docs.google.com/gview?embedded=true&url=$pdfUrl"
            Log.d("PDF_FALLBACK", "Opening via Google Docs: $googleDocsUrl")
            binding.webView.loadUrl(googleDocsUrl)
        }
    }


    /**
     * If the extra is missing, nothing is loaded.
     */
    private fun loadPage() {
        intent.getStringExtra("url")?.let {
            binding.webView.loadUrl(it)
        }
    }

    /**
     * Called both by the error callback and by failure or error addresses. It shows the toast
     * first, then closes the screen.
     */
    private fun showFailureAndExit() {
        Toast.makeText(
            this,
            "Something went wrong. Please try again.",
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.settings_menu, menu)
        // The settings item stays hidden unless the caller passes show_settings as true; the flag
        // defaults to false.
        val showSettings = intent.getBooleanExtra("show_settings", false)
        menu!!.findItem(R.id.bt_settings).isVisible = showSettings
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            android.R.id.home -> {
                handleBack()
                true
            }

            R.id.bt_settings -> {

                // Reads the stored global database name, which DataHelper is then opened on.
                val globalDb = Singleton.getSharedPreferences(this)
                    .getString("globalDatabaseName", "")

                val dataHelper = DataHelper(globalDb, this)

                val enabledSetting =
                    dataHelper.getSettings2ByName("saudi_einv_enabled")

                val cdKeySetting =
                    dataHelper.getSettings2ByName("saudi_einv_cd_key")

                val clientIdSetting =
                    dataHelper.getSettings2ByName("saudi_einv_client_id")

                val clientSecretSetting =
                    dataHelper.getSettings2ByName("saudi_einv_client_secret")

                // The helper is closed before the API call, so only values already read are passed
                // on: the enabled setting's status and the labels of the other three settings,
                // which go as null when a setting is absent.
                dataHelper.close()

                EInvoiceHelper.callSaudiEInvoiceSettingsApi(
                    this,
                    enabledSetting.status,
                    cdKeySetting?.label,
                    clientIdSetting?.label,
                    clientSecretSetting?.label
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    /**
     * Shared by the system back button and the up arrow. It walks back through web history first
     * and asks for confirmation only when there is no history left.
     */
    private fun handleBack() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            showExitConfirmation()
        }
    }

    /**
     * The dialog cannot be cancelled, so only a button closes it. Yes finishes the activity, while
     * No just dismisses the dialog.
     */
    private fun showExitConfirmation() {
        AlertDialog.Builder(this)
            .setTitle("Exit")
            .setMessage("Are you sure you want to exit this page?")
            .setCancelable(false)
            .setPositiveButton("Yes") { _, _ -> finish() }
            .setNegativeButton("No", null)
            .show()
    }
}
