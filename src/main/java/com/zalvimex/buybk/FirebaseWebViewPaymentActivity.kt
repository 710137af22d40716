/*
 * Shows a purchase summary page for a chosen plan inside a web view, with either a payment button
 * or a local partner's contact details. onCreate asks BKOnlineApi for partner details for the
 * device's country, and whether that call succeeds or fails, loadHtml then reads the plan extras
 * from the intent, builds the page with getHtml2 and picks one of two web views. The callback
 * writes the partner fields and hasPartnerDetails before loadHtml runs, and the HTML builders read
 * them, so the page must not be built before the callback. Partner pages go to a plain WebView
 * whose client hands tel: and mailto: links to other apps. Other pages go to the AdvancedWebView,
 * whose listener callbacks drive the progress bar and the error dialog, and both Back and Up end
 * in a yes/no cancel prompt.
 */
package com.zalvimex.buybk

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityWebviewPaymentBinding
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.gson.JsonObject
import im.delight.android.webview.AdvancedWebView

class FirebaseWebViewPaymentActivity : AppCompatActivity(), AdvancedWebView.Listener {

    lateinit var binding: ActivityWebviewPaymentBinding
    /**
     * Set to true only in the success callback, and only when the response carries a uname or
     * cname; it then selects the partner layout in the builders and the plain WebView in loadHtml.
     */
    var hasPartnerDetails: Boolean = false
    /**
     * Holds the last page built by loadHtml, so loadDefaultWebView can load it after the swap of
     * views.
     */
    var html: String = ""
    /**
     * The partner fields stay "" when no details arrive; the builders skip any blank one.
     */
    var uname: String = ""
    var cname: String = ""
    var email: String = ""
    var phone: String = ""
    var address: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The theme is set before super.onCreate so that it applies when the views are inflated;
        // the stored preference falls back to CustomActionBarTheme.
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme))
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The !! assumes the chosen theme supplies an action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.v_type_purchase)

        // Nothing is shown until this request answers, because the page is built only from its
        // callbacks.
        callAddDeviceApi()
    }

    fun callAddDeviceApi() {
        val c = BKConstants.getCountryName(this)
        // Both callbacks end in loadHtml, so the page appears even when the request fails, just
        // without partner details.
        BKOnlineApi.addDeviceApiToPartnerDetails(this, c, object : BKOnlineApi.Companion.ApiCallback {

            override fun success(obj: Any) {

                // Other fields are taken only when both keys are there, so email, phone and
                // address are optional; a response without uname and cname leaves
                // hasPartnerDetails false.
                val jsonObject = obj as JsonObject
                if (jsonObject.has("partner_details_for_country") && !jsonObject["partner_details_for_country"].isJsonNull) {
                    val partnerDetails = jsonObject["partner_details_for_country"].asJsonObject
                    if (partnerDetails.has("uname") || partnerDetails.has("cname")) {
                        uname = getStringValue("uname", partnerDetails)
                        cname = getStringValue("cname", partnerDetails)
                        email = getStringValue("email", partnerDetails)
                        phone = getStringValue("phone", partnerDetails)
                        address = getStringValue("address", partnerDetails)
                        hasPartnerDetails = true
                    }
                }
                loadHtml()
            }

            override fun failure() {
                loadHtml()
            }

        })
    }

    fun loadHtml() {

        // These keys name the intent extras that the caller must set; a missing plan gives null,
        // which getHtml2 absorbs through safe calls and zero prices.
        val PARAM_PLAN_MODEL = "param_plan_model"

        val plan = intent.getParcelableExtra<PlanModel>(PARAM_PLAN_MODEL)

        val PARAM_PLAN_TYPE = "param_plan_type"
        val PARAM_PLAN_VALIDITY = "param_plan_validity"

        intent.getBooleanExtra(Keys.PARAM_IS_PRO_PLAN, false)

        var proLiteText = "Silver"

        // A missing extra gives 0, which falls through to the Silver colours.
        val planType = intent.getIntExtra(PARAM_PLAN_TYPE, 0)

        val bgColor: String
        val bgColorLight: String

        // 1 = Diamond, 2 = Gold, anything else = Silver
        when (planType) {
            2 -> {
                proLiteText = "Gold"
                bgColor = "#D09034"
                bgColorLight = "#FEEDD3"
            }
            1 -> {
                proLiteText = "Diamond"
                bgColor = "#0096DC"
                bgColorLight = "#87DAFF"
            }
            else -> {
                bgColor = "#A4B9CC"
                bgColorLight = "#F0F3F8"
            }
        }

        val planValidity = intent.getStringExtra(PARAM_PLAN_VALIDITY)

        // hasPartnerDetails is read inside getHtml2 as well as just below, so both see the value
        // the callback set.
        html = getHtml2(plan, proLiteText, planValidity, bgColor, bgColorLight)

        if (hasPartnerDetails) {
            loadDefaultWebView()
        } else {
            // The listener is attached before loading so that onPageStarted can show the progress
            // bar for this first page; the partner branch never gets these callbacks.
            binding.webview.setListener(this, this)
            binding.webview.loadHtml(html)
        }
    }

    fun getStringValue(key: String, jsonObject: JsonObject): String {
        // A missing key or a JSON null gives "" rather than null, so the isNotBlank checks in the
        // HTML builders can test every field.
        return if (jsonObject.has(key) && !jsonObject[key].isJsonNull) jsonObject[key].asString else ""
    }

    fun loadDefaultWebView() {

        // Only one of the two views is visible at a time; the AdvancedWebView is hidden here and
        // never loaded.
        binding.defaultWebview.visibility = View.VISIBLE
        binding.webview.visibility = View.GONE
        binding.defaultWebview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "")

        binding.defaultWebview.webViewClient = object : WebViewClient() {
            // A link counts as tel: or mailto: if that text appears anywhere in the URL; returning
            // true stops the WebView from loading it, while any other URL is left to the WebView.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String?): Boolean {
                if (url != null && !url.isBlank() && url.indexOf("tel:") > -1) { // check telephone
                    // ACTION_DIAL opens the dialer with the number filled in.
                    this@FirebaseWebViewPaymentActivity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                    return true
                } else if (url != null && !url.isBlank() && url.indexOf("mailto:") > -1) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    this@FirebaseWebViewPaymentActivity.startActivity(intent)
                    return true
                }
                return false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results are forwarded to the AdvancedWebView after the activity's own handling.
        binding.webview.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        showProgress()
    }

    override fun onPageFinished(url: String?) {
        hideProgress()
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * The failed page is cleared and replaced by about:blank, then a dialog that cannot be
     * cancelled is shown; its only button closes the activity, so the user cannot stay on a broken
     * page.
     */
    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
        hideProgress()
        // Failures while stopping or clearing are swallowed so the blank page and the dialog still
        // follow.
        try {
            binding.webview.stopLoading()
            binding.webview.clearView()
        } catch (e: Exception) {
        }

        binding.webview.loadUrl("about:blank")
        AlertDialog.Builder(this)
                .create().apply {
                    setCancelable(false)
                    setMessage(
                            (getString(R.string.some_error_try_later) + getString(R.string.connect_internet)).trimIndent()
                    )
                    setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok)) { _, _ -> finish() }
                    show()
                }

    }

    override fun onExternalPageRequest(url: String?) {
    }

    override fun onDownloadRequested(
            url: String?,
            suggestedFilename: String?,
            mimeType: String?,
            contentLength: Long,
            contentDisposition: String?,
            userAgent: String?
    ) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up does not finish at once; it goes through the same confirmation as Back.
        if (item.itemId == android.R.id.home) {
            transactionCancel()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // When the AdvancedWebView answers false the press ends here; only a true answer leads on
        // to the cancel prompt.
        if (!binding.webview.onBackPressed()) {
            return
        }
        transactionCancel()
    }


    override fun onDestroy() {
        // The web view is torn down before the activity's own onDestroy.
        binding.webview.onDestroy()
        super.onDestroy()
    }

    private fun transactionCancel() {
        // "No" only closes the dialog; "Yes" closes it and finishes the activity.
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.msg_cancel_transaction))
                .setNegativeButton(getString(R.string.no)) { d, _ -> d.dismiss() }
                .setPositiveButton(getString(R.string.yes)) { d, _ -> d.dismiss(); finish() }
                .show()
    }

    /**
     * Picks prices and a button id by region, then builds a styled card with the inline CSS from
     * assets. Outside India the tax is 0 and the offer price equals the total. In India, with
     * plan_original_price_india 590.0 and price_inr_without_gst 500.0, the lines read 500, 90 and
     * 590.
     */
    fun getHtml2(planModel: PlanModel?, proLiteText: String, planValidity: String?, bgColor: String, bgColorLight: String): String {
        var amountWithoutTax = planModel?.plan_original_price_usa
        var amount = planModel?.plan_original_price_usa
        var paymentButton = planModel?.outside_india_payment_button_id
        var tax = 0.0
        var currencySymbol = "$"
        var taxLabel = "TAX"
        if (BKConstants.isIndia(this)) {
            amountWithoutTax = planModel?.price_inr_without_gst
            paymentButton = planModel?.india_payment_button_id
            currencySymbol = "\u20B9"
            // A missing price counts as 0.0, so the tax can be computed even with a null plan.
            tax = (planModel?.plan_original_price_india ?: 0.0) - (planModel?.price_inr_without_gst ?: 0.0)
            amount = planModel?.plan_original_price_india
            taxLabel = "GST"
        }

        val builder = buildString {
            append("<html>")
            append("<style>")
            // The stylesheet is inlined rather than linked, so the page needs no base URL to find
            // it.
            append(BKConstants.readCssFromAsseetsFolder(this@FirebaseWebViewPaymentActivity, "buy_bk.css"))
            append("</style>")
            append("<body bgcolor='$bgColorLight'>")
            append("<div class='demo10'>")
            append(" <div class='container' style='padding:20px;background-color:$bgColorLight'>")
            append("   <div class='row'>")


            append("     <div class='col-md-3 col-sm-6'>")
            append("       <div class='pricingTable10'>")


            append("         <div class='pricingTable-header' style='background-color:$bgColor'>")
            append("""           <img src="file:///android_res/drawable/ic_launcher.png" width=100 />""")
            append("           <h3></h3>")
            append("           <h3 class='heading'>$planValidity</h3>")
            // The device count comes straight from the plan, e.g. 3 with "Gold" gives "3 Device
            // Gold Plan".
            append("           <h3 class='heading'>${planModel?.no_of_devices} Device $proLiteText Plan</h3>")
            append("         </div>")


            append("         <div class='pricing-content'>")
            append("           <ul></ul>")
            append("           <p>")
            append("             <span>Offer Price</span>")
            append("             <span>$currencySymbol${convertPlanPrice(amountWithoutTax ?: 0.0)}</span>")
            append("           </p>")
            append("           <p>")
            append("             <span>$taxLabel</span>")
            append("             <span>$currencySymbol${convertPlanPrice(tax)}</span>")
            append("           </p>")
            append("           <hr style='width:100%;height:1px;border-width:0;background-color:$bgColor'>")
            append("           <p>")
            append("             <span>")
            append("               <b>Total Amount</b>")
            append("             </span>")
            append("             <span>")
            append("               <b>$currencySymbol${convertPlanPrice(amount ?: 0.0)}</b>")
            append("             </span>")
            append("           </p>")

            append("         <br>")
            if (hasPartnerDetails) {
                // Partner layout: a centred one-cell table listing company name, user name,
                // address, phone links and an email link, each only if not blank.
                append("""<p><span style=font-size:16px><strong><span style=color:#3f8ed3>For payments, please contact our partner</span></strong></span></p><table border='1'  cellpadding='10' cellspacing='0' style = 'margin-left: auto; margin-right: auto;'><tbody><tr><td>""")
                if (cname.isNotBlank()) append("<p>$cname</p>")
                if (uname.isNotBlank()) append("<p>$uname</p>")
                if (address.isNotBlank()) append("<p>$address</p>")

                if (phone.isNotBlank()) {
                    append("<p>")
                    if (phone.contains(",")) {
                        // Each comma-separated part becomes its own tel link, followed by
                        // ",&nbsp;" even after the last one. Parts are not trimmed, so "111, 222"
                        // yields " 222".
                        phone.split(",").forEach { item -> append("""<a href=tel:$item>$item</a>,&nbsp;""") }
                    } else if (phone.contains("/")) {
                        // A slash list is handled like a comma list, so "111/222" gives two tel
                        // links.
                        phone.split("/").forEach { item -> append("""<a href=tel:$item>$item</a>,&nbsp;""") }
                    } else if (phone.length < 15) {
                        // A single number shorter than 15 characters becomes a tel link; anything
                        // longer is printed as plain text with no link.
                        append("""<a href=tel:$phone>$phone</a>""")
                    } else {
                        append(phone)
                    }
                    append("</p>")
                }

                if (email.isNotBlank()) {
                    // The mailto link includes a subject. In the partner view,
                    // shouldOverrideUrlLoading sends it to an email app.
                    append("""<p><a href=mailto:$email?subject=Bookkeeper&nbsp;Subscription>$email</a></p>""")
                }

                append("""</td><tr></tbody></table>""")
            } else {
                // Without partner details the page embeds the Razorpay payment button, keyed by
                // the regional button id chosen above.
                append("""            <form><script src="https://checkout.razorpay.com/v1/payment-button.js" data-payment_button_id=$paymentButton async> </script> </form>""")
            }
            append("         <br>")
            append("         </div>")
            append("       </div>")
            append("     </div>")
            append("   </div>")
            append(" </div>")
            append("</div>")
            append("</body>")
            append("</html>")
        }

        return builder
    }

    /**
     * Older layout without CSS, tax breakdown or colours: only one price line is shown, and it is
     * printed as a raw Double, so 499.0 appears as "499.0" instead of going through
     * convertPlanPrice.
     */
    fun getHtml(planModel: PlanModel?, proLiteText: String, planValidity: String?): String {
        var amount = planModel?.plan_original_price_usa
        var paymentButton = planModel?.outside_india_payment_button_id
        var currencySymbol = "$"

        if (BKConstants.isIndia(this)) {
            amount = planModel?.plan_original_price_india
            paymentButton = planModel?.india_payment_button_id
            currencySymbol = "\u20B9"
        }

        val builder = buildString {
            append("<html>")
            append("<body>")
            append("<br><br><br><br>")

            // randomCacheKey's result is appended inside the form's style attribute.
            append("<form style=\"text-align: center;  padding:20px" + BKConstants.randomCacheKey() + "\">")

            append("""<img src="file:///android_res/drawable/ic_launcher.png" width=100 />""")
            append("<h3>$planValidity</h3>")
            append("<h3>${planModel?.no_of_devices} Device $proLiteText Plan</h3>")
            append("<h1>$currencySymbol$amount</h1>")
            // The partner and payment-button branches match getHtml2's markup.
            if (hasPartnerDetails) {
                append("""<p><span style=font-size:16px><strong><span style=color:#3f8ed3>For payments, please contact our partner</span></strong></span></p><table border='1'  cellpadding='10' cellspacing='0' style = 'margin-left: auto; margin-right: auto;'><tbody><tr><td>""")
                if (cname.isNotBlank()) append("<p>$cname</p>")
                if (uname.isNotBlank()) append("<p>$uname</p>")
                if (address.isNotBlank()) append("<p>$address</p>")

                if (phone.isNotBlank()) {
                    append("<p>")
                    if (phone.contains(",")) {
                        phone.split(",").forEach { item -> append("""<a href=tel:$item>$item</a>,&nbsp;""") }
                    } else if (phone.contains("/")) {
                        phone.split("/").forEach { item -> append("""<a href=tel:$item>$item</a>,&nbsp;""") }
                    } else if (phone.length < 15) {
                        append("""<a href=tel:$phone>$phone</a>""")
                    } else {
                        append(phone)
                    }
                    append("</p>")
                }

                if (email.isNotBlank()) {
                    append("""<p><a href=mailto:$email?subject=Bookkeeper&nbsp;Subscription>$email</a></p>""")
                }

                append("""</td><tr></tbody></table>""")
            } else {
                append("""<form><script src="https://checkout.razorpay.com/v1/payment-button.js" data-payment_button_id=$paymentButton async> </script> </form>""")
            }
            append("</form>")
            append("</body></html>")
        }

        return builder
    }

    /**
     * Drops the fraction only when it is exactly zero: 499.0 gives "499", while 499.5 stays
     * "499.5".
     */
    private fun convertPlanPrice(doubleNumber: Double): String {
        val intNumber = doubleNumber.toInt()
        if (doubleNumber - intNumber == 0.0) {
            return intNumber.toString()
        }
        return doubleNumber.toString()
    }
}
