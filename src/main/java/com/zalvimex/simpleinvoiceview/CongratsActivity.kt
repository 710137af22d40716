/*
 * Full-screen activity offering three actions: chat with support on WhatsApp, open a video
 * tutorial, or dismiss. Every tap first records two events through NewUserEvent and only then
 * acts. The dismiss button routes through onBackPressed, so it and the back key log the same
 * events and leave with the same slide-down animation.
 */
package com.zalvimex.simpleinvoiceview

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityCongratsBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent

class CongratsActivity : EdgeBaseActivity() {

    private lateinit var binding: ActivityCongratsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCongratsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)
        val activity = this
        supportActionBar?.hide()

        binding.eventWhatsAppChat.setOnClickListener {
            NewUserEvent.track(activity, "chatExpertTapped", null)
            NewUserEvent.trackEventForAll(activity, "chatWithExperts", null)

            var str: String = BKConstants.getSupportNumber(activity, "+915550100100")
            // Drops the leading character, turning "+915550100100" into "915550100100", because
            // wa.me links take the number without the plus sign.
            str = str.substring(1,str.length)

            // The empty text parameter opens the chat without a prefilled message.
            val url = "https://wa.me/$str?text="
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            val whatsApp = "com.whatsapp"
            val waBusiness = "com.whatsapp.w4b"
            val isWhatsAppInstalled = BKConstants.appInstalledOrNot(activity, whatsApp)
            val isWaBusinessInstalled = BKConstants.appInstalledOrNot(activity, waBusiness)
            // With both apps installed, use the one chosen in the preferences
            if (isWhatsAppInstalled && isWaBusinessInstalled) {
                val sp = Singleton.getSharedPreferences(activity)
                val defApp = sp.getString("whatsAppSharePref", "1")
                // A missing preference defaults to "1", which picks regular WhatsApp; any other
                // value picks Business. When one app or neither is installed, no package is set
                // and the system resolves the link itself.
                if (defApp == "1") {
                    i.setPackage(whatsApp)
                } else {
                    i.setPackage(waBusiness)
                }
            }
            startActivity(i)
        }

        binding.eventYoutubeWatch.setOnClickListener {
            NewUserEvent.track(activity, "watchTutorialTapped", null)
            NewUserEvent.trackEventForAll(activity, "watchVideoTutorial", null)

            var str = BKConstants.getUrlFromServer(activity, "url_BK_youtube")
            // Falls back to a fixed channel URL when the server gives no link.
            if (BKConstants.isEmpty(str)) str = "https://www.youtube.com/user/SampleChannel"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(str)
            startActivity(i)
        }

        binding.eventDismiss.setOnClickListener {
            onBackPressed()
        }

    }

    override fun onBackPressed() {
        NewUserEvent.track(this, "invoiceCreatedHelpDismisses", null)
        NewUserEvent.trackEventForAll(this, "DismissfirstInvoiceHelpPopup", null)
        super.onBackPressed()
        // Called after super.onBackPressed so the slide-down animation replaces the default exit
        // transition of this finishing activity.
        overridePendingTransition(R.anim.stay, R.anim.slide_down)
    }
}
