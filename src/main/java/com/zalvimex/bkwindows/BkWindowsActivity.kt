/*
 * Shows a screen promoting the Windows version of the app. It builds a two-colour HTML label, then
 * reads the company email from the active database to decide what the single card does. If a valid
 * email is stored, the card's label switches to the download-link text, and a tap posts that email
 * to the partner API through Retrofit, with a blocking progress dialog until the callback runs.
 * Otherwise the card keeps its learn-more label and opens a web page in a browser. The label text
 * is the state that picks the branch on tap, so onCreate sets it before any click can arrive.
 */
package com.zalvimex.bkwindows

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.util.Patterns
import android.view.MenuItem
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityBkWindowsBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.pojo.GeneralResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BkWindowsActivity : EdgeBaseActivity() {

    private lateinit var binding: ActivityBkWindowsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it takes effect before any view is
        // inflated; CustomActionBarTheme is used when no theme is stored.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        super.onCreate(savedInstanceState)
        binding = ActivityBkWindowsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.bk_windows)

        val data = getString(R.string.bk_windows_data_synced_automatically)
        // Each piece is wrapped in a font tag, and the pieces are joined with a space below,
        // giving black body text followed by the red "free" text in one TextView.
        val htmlData = getColoredSpanned(data, "#000000")

        val free = getString(R.string.bk_windows_free)
        val htmlFree = getColoredSpanned(free, "#C93042")

        binding.tvSyncedLabel.setText(Html.fromHtml("$htmlData $htmlFree"))

        // An empty default is used when no database name has been stored yet.
        val databaseName = Singleton.getSharedPreferences(this).getString("globalDatabaseName", "")
        val dataHelper = DataHelper(databaseName, this@BkWindowsActivity)
        val emailId = dataHelper.getCompanyDataByColumnName("email_id")
        // The helper is closed right after its single read, so it is not kept open for the life of
        // the screen.
        dataHelper.close()
        val emailPattern = Patterns.EMAIL_ADDRESS
        // Only a non-blank value that matches the email pattern changes the label; otherwise the
        // text from the layout stays.
        if (!emailId.isNullOrBlank() && emailPattern.matcher(emailId).matches()) {
            binding.tvLearnMore?.setText(getString(R.string.send_me_download_link))
        }

        binding.cardLearnMore.setOnClickListener {
            // The tap branch is chosen by comparing the current label with the learn_more string.
            // Any other text, including the download-link text set above, goes to the API branch,
            // which relies on the email having passed the check in onCreate.
            if ((binding.tvLearnMore?.text ?: "") == getString(R.string.learn_more)) {
                NewUserEvent.trackEventForAll(this, "bkWindowsLearnMoreClick", null)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse("https://vendor.example/accounting-app-for-windows")
                startActivity(i)
            } else {
                NewUserEvent.trackEventForAll(this, "bkWindowsSendMeDownloadLinkClick", null)
                sendDownloadLinkToEmailApi(emailId!!)
            }
        }
    }

    /**
     * For example, ("Free", "#C93042") returns <font color=#C93042>Free</font>.
     */
    private fun getColoredSpanned(text: String, color: String): String {
        return "<font color=$color>$text</font>"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The action-bar up arrow acts as back and returns true so that the event is consumed.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun sendDownloadLinkToEmailApi(emailId: String) {
        // The dialog cannot be cancelled, which blocks further taps until one of the callbacks
        // dismisses it.
        val pd = ProgressDialog(this)
        pd.setMessage(getString(R.string.please_Wait))
        pd.setCancelable(false)
        pd.show()
        val apii = ApiClient.getClient(ApiClient.BaseUrlTag.PARTNER_API).create(APIInterface::class.java)
        val url = BKConstants.getUrlFromServer(this, "url_sendWindowsDownloadLink")
        // A server-provided URL takes precedence over the default endpoint
        val call: Call<GeneralResponse> =
            if (!url.isNullOrBlank()) apii.sendWindowsDownloadLink(url, emailId) else apii.sendWindowsDownloadLink(emailId)
        call.enqueue(object : Callback<GeneralResponse?> {
            override fun onResponse(
                call: Call<GeneralResponse?>,
                response: Response<GeneralResponse?>
            ) {
                // If the activity is already finishing or destroyed, all UI work is skipped,
                // including the dialog and any toast.
                if (isFinishing || isDestroyed) return
                if (pd.isShowing) {
                    pd.dismiss()
                }
                // A null body, such as an empty or unsuccessful response, gets the same toast as a
                // response whose error flag is set.
                val settingTagRes = response.body()
                if (settingTagRes != null) {
                    if (settingTagRes.error!!) {
                        Toast.makeText(
                            this@BkWindowsActivity,
                            getString(R.string.server_not_responding),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // On success, an alert shows a message with the email address formatted
                        // into it.
                        BKConstants.openAlertDialog2(this@BkWindowsActivity, getString(R.string.sent_download_link_on_email, emailId))
                    }
                } else {
                    Toast.makeText(
                        this@BkWindowsActivity,
                        getString(R.string.server_not_responding),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }

            // Network or conversion failures end the same way as a server error: the dialog is
            // dismissed and a toast is shown.
            override fun onFailure(call: Call<GeneralResponse?>, t: Throwable) {
                if (isFinishing || isDestroyed) return
                if (pd.isShowing) {
                    pd.dismiss()
                }
                Toast.makeText(
                    this@BkWindowsActivity,
                    getString(R.string.server_not_responding),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }
}
