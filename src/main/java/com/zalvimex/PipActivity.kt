package com.zalvimex

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.Toast

import com.zalvimex.databinding.ActivityPipBinding
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

import java.util.Locale

class PipActivity: YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {
    private lateinit var binding: ActivityPipBinding
    private var youTubePlayer: YouTubePlayer? = null
    private var isFullScreen: Boolean = false
    private val RECOVERY_DIALOG_REQUEST: Int = 1
    private var youtubeVideoCode = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPipBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //getting the video code from the intent
        youtubeVideoCode = intent?.getStringExtra("youtubeVideoCode") ?: ""
        //getting the title from the intent and setting it to the text
        binding.tvTitle.text = intent.getStringExtra("video_title")

        //method for loading the youtube video
        loadVideo()

        //below is the back button click event
        binding.imgViewBack.setOnClickListener {
            onBackPressed()
        }
    }

    //method for loading the youtube video
    fun loadVideo() {
        // Uri.encode escapes the video code, so characters such as '&', '?' or '"' cannot add
        // query parameters or break out of the src attribute.
        val html = """
            <html>
                <body style="margin:0;padding:0;">
                    <iframe width="100%" height="100%"
                        src="https://www.youtube.com/embed/${Uri.encode(youtubeVideoCode)}?autoplay=0&controls=1&fs=1"
                        frameborder="0"
                        allow="accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture"
                        allowfullscreen>
                    </iframe>
                </body>
            </html>
        """.trimIndent()

        // configuring the settings of the web view
        binding.youtubeView.settings.apply {
            // The embedded iframe player runs on JavaScript and cannot play without it.
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
        }

        //below are the clients of the web view
        binding.youtubeView.webChromeClient = WebChromeClient()
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // an external browser.
        binding.youtubeView.webViewClient = WebViewClient()

        binding.youtubeView.loadData(html, "text/html", "utf-8")
    }

    //below leaves full screen first, otherwise closes the activity
    override fun onBackPressed() {
        // Back only exits fullscreen while a player exists; isFullScreen is kept current by the
        // listener set on initialization.
        if (youTubePlayer != null && isFullScreen) {
            youTubePlayer!!.setFullscreen(false)
        } else {
            super.onBackPressed()
            // Runs after finishing so the exit uses the slide-down animation instead of the
            // default one.
            overridePendingTransition(R.anim.stay, R.anim.slide_down)
        }
    }

    //below is the error failure event of the video player setting(for error).
    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, errorReason: YouTubeInitializationResult?) {
        // A null errorReason throws here.
        if (errorReason!!.isUserRecoverableError){
            // This request code is checked in onActivityResult, so the video is reloaded once the
            // recovery dialog returns.
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
        } else {
            val error = String.format(getString(R.string.error_player), errorReason.toString())
            Toast.makeText(this, error, Toast.LENGTH_LONG).show()
        }

    }
    //below is the success of the video playing event(for fully screen).
    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
        youTubePlayer = player
        // tracking the full screen state
        player!!.setOnFullscreenListener {
            isFullScreen = it
        }
        // if this is not restored then load the video
        if (!wasRestored) {
        // A fresh player loads the video by code; a restored one already holds it and only
        // resumes.
        player.loadVideo(youtubeVideoCode)
        } else {
            player.play()
        }
    }

    //below event reloads the video after the recovery dialog
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            loadVideo()
        }
    }

    //setting locale when the configuration changes
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs after super so the stored app language overrides the locale carried in newConfig.
        setLocale()
    }

    private fun setLocale() {
        //app language
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // Falls back to "en" when unset; an empty stored value leaves the configuration unchanged.
        val lang = sharedPreferences.getString("languagePref", "en")
        val config: Configuration = resources.configuration
        if (lang!!.isNotEmpty()) {
            val locale = Locale(lang)
            Locale.setDefault(locale)
            config.locale = locale
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }
}
