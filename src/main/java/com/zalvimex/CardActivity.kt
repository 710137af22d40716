/*
 * Renders a business card from company details passed in the launching intent, then shares a
 * picture of it. onCreate parses the JSON extra, loads a logo bitmap and fills one of five card
 * layouts chosen by the position extra. It then schedules the share on a delay. checkEmpty hides
 * rows whose value is blank, and convertToImage draws the chosen card into a bitmap, stores it
 * through MediaStore and opens a share chooser before finishing the activity. The delayed call has
 * to run after layout, because the capture needs the card's measured size.
 */
package com.zalvimex

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import java.io.ByteArrayOutputStream
import java.io.File

import org.json.JSONObject

/**
 * Screen that lives only long enough to lay out one card, capture it and hand it to another app.
 */
class CardActivity : AppCompatActivity() {

    /**
     * Delay in milliseconds before the card is captured and shared.
     */
    private val SPLASH_TIME_OUT: Long = 500

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.business_card_layout)
        // statusBarColor exists only from API 21, so older devices keep the default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        }

        supportActionBar?.hide()

        val progressBar = findViewById<View>(R.id.progressbar) as ProgressBar
        progressBar.visibility = View.VISIBLE

        // Picks which of the five card layouts is filled and captured; values outside 0..4 match
        // no branch, so nothing is filled or shared.
        val position = intent.getIntExtra("param_view_position", 0)
        val jsonStr = intent.getStringExtra("param_json")
        // getString throws JSONException if any of these keys is absent, so the caller must supply
        // all five.
        val jsonObject = JSONObject(jsonStr)
        val pCompName = jsonObject.getString("param_comp_name")
        val pCompPhone = jsonObject.getString("param_phone")
        val pCompEmail = jsonObject.getString("param_email")
        val pCompAddress = jsonObject.getString("param_address")
        val pCompDBName = jsonObject.getString("param_dbname")
        // isNull is true both for a missing key and for a JSON null, leaving the path null either
        // way.
        val pLogoPath: String? = if (jsonObject.isNull("param_logo_path")) null else jsonObject.getString("param_logo_path")
        var logoBitmap: Bitmap? = null
        // A file named logo in the company's folder takes precedence over the path from the JSON;
        // if neither exists, the bitmap stays null and the logo view is hidden.
        val logoFile = File(BKConstants.getBKDirectoryPath(BKConstants.getCmpFolderName(pCompDBName)), "logo")
        if (logoFile.exists()) {
            logoBitmap = BKConstants.decodeFile(logoFile)
        } else if (pLogoPath != null && File(pLogoPath).exists()) {
            logoBitmap = BKConstants.decodeFile(File(pLogoPath))
        }

        when (position) {
            0 -> {
                // INVISIBLE, unlike GONE, keeps the card measured and laid out, so convertToImage
                // gets a nonzero width and height; calling View.draw directly still renders it.
                findViewById<CardView>(R.id.card_layout1).visibility = View.INVISIBLE
                checkEmpty(pCompName, findViewById<AppCompatTextView>(R.id.compNamePos0))
                checkEmpty(pCompPhone, findViewById<AppCompatTextView>(R.id.phonePos0))
                checkEmpty(pCompEmail, findViewById<AppCompatTextView>(R.id.emailPos0))
                checkEmpty(pCompAddress, findViewById<AppCompatTextView>(R.id.addressPos0))
                // Shift the company name according to how many lines it wraps to
                findViewById<AppCompatTextView>(R.id.compNamePos0).post {
                    // This block runs after layout, when lineCount is real; read earlier, it would
                    // be 0.
                    val lines = findViewById<AppCompatTextView>(R.id.compNamePos0).lineCount
                    if (lines != 1) {
                        val params = findViewById<AppCompatTextView>(R.id.compNamePos0).layoutParams as RelativeLayout.LayoutParams
                        // Density keeps its fraction, so at 2.75 a 47 margin gives about 129 px.
                        val scale = resources.displayMetrics.density
                        // More lines get a smaller top margin so the block grows upward, and a
                        // count of 0 or four or more falls to the else branch; for example, three
                        // lines at density 2 give a 70 px top margin.
                        when (lines) {
                            2 -> {
                                params.setMargins((25 * scale).toInt(), (47 * scale).toInt(), 0, 0)
                            }
                            3 -> {
                                params.setMargins((25 * scale).toInt(), (35 * scale).toInt(), 0, 0)
                            }
                            else -> {
                                params.setMargins((25 * scale).toInt(), (25 * scale).toInt(), 0, 0)
                            }
                        }
                        // Reassigning layoutParams requests a new layout, so the changed margins
                        // take effect.
                        findViewById<AppCompatTextView>(R.id.compNamePos0).layoutParams = params
                    }
                }
                if (logoBitmap != null) {
                    findViewById<AppCompatImageView>(R.id.logoPos0).setImageBitmap(logoBitmap)
                } else {
                    findViewById<AppCompatImageView>(R.id.logoPos0).visibility = View.INVISIBLE
                }
            }
            1 -> {
                findViewById<CardView>(R.id.card_layout2).visibility = View.INVISIBLE
                checkEmpty(pCompName, findViewById<AppCompatTextView>(R.id.compNamePos1))
                checkEmpty(pCompPhone, findViewById<AppCompatTextView>(R.id.phonePos1))
                checkEmpty(pCompEmail, findViewById<AppCompatTextView>(R.id.emailPos1))
                checkEmpty(pCompAddress, findViewById<AppCompatTextView>(R.id.addressPos1))
            }
            2 -> {
                findViewById<CardView>(R.id.card_layout3).visibility = View.INVISIBLE
                checkEmpty(pCompName, findViewById<AppCompatTextView>(R.id.compNamePos2))
                checkEmpty(pCompPhone, findViewById<AppCompatTextView>(R.id.phonePos2))
                checkEmpty(pCompEmail, findViewById<AppCompatTextView>(R.id.emailPos2))
                checkEmpty(pCompAddress, findViewById<AppCompatTextView>(R.id.addressPos2))
                if (logoBitmap != null) {
                    findViewById<AppCompatImageView>(R.id.logoPos2).setImageBitmap(logoBitmap)
                } else {
                    findViewById<AppCompatImageView>(R.id.logoPos2).visibility = View.INVISIBLE
                }
            }
            3 -> {
                findViewById<CardView>(R.id.card_layout4).visibility = View.INVISIBLE
                checkEmpty(pCompName, findViewById<AppCompatTextView>(R.id.compNamePos3))
                checkEmpty(pCompPhone, findViewById<AppCompatTextView>(R.id.phonePos3))
                checkEmpty(pCompEmail, findViewById<AppCompatTextView>(R.id.emailPos3))
                checkEmpty(pCompAddress, findViewById<AppCompatTextView>(R.id.addressPos3))
                // Same line-count adjustment as position 0, with top margins of 40, 28 and 17 dp
                // for two, three and more lines.
                findViewById<AppCompatTextView>(R.id.compNamePos3).post {
                    val lines = findViewById<AppCompatTextView>(R.id.compNamePos3).lineCount
                    if (lines == 1) {}
                    else {
                        val params = findViewById<AppCompatTextView>(R.id.compNamePos3).layoutParams as RelativeLayout.LayoutParams
                        val scale = resources.displayMetrics.density
                        when (lines) {
                            2 -> {
                                params.setMargins((25 * scale).toInt(), (40 * scale).toInt(), 0, 0)
                            }
                            3 -> {
                                params.setMargins((25 * scale).toInt(), (28 * scale).toInt(), 0, 0)
                            }
                            else -> {
                                params.setMargins((25 * scale).toInt(), (17 * scale).toInt(), 0, 0)
                            }
                        }
                        findViewById<AppCompatTextView>(R.id.compNamePos3).layoutParams = params
                    }
                }
                if (logoBitmap != null) {
                    findViewById<AppCompatImageView>(R.id.logoPos3).setImageBitmap(logoBitmap)
                } else {
                    findViewById<AppCompatImageView>(R.id.logoPos3).visibility = View.INVISIBLE
                }
            }
            4 -> {
                findViewById<CardView>(R.id.card_layout5).visibility = View.INVISIBLE
                checkEmpty(pCompName, findViewById<AppCompatTextView>(R.id.compNamePos4))
                checkEmpty(pCompPhone, findViewById<AppCompatTextView>(R.id.phonePos4))
                checkEmpty(pCompEmail, findViewById<AppCompatTextView>(R.id.emailPos4))
                checkEmpty(pCompAddress, findViewById<AppCompatTextView>(R.id.addressPos4))
                if (logoBitmap != null) {
                    findViewById<AppCompatImageView>(R.id.logoPos4).setImageBitmap(logoBitmap)
                } else {
                    findViewById<AppCompatImageView>(R.id.logoPos4).visibility = View.INVISIBLE
                }
            }
        }

        // Handler() binds to the main looper because onCreate runs on it; the 500 ms delay lets
        // the first layout and the posted margin changes finish before the card is drawn.
        Handler().postDelayed({
            // Name, phone and email each end a line, followed by a blank line and the footer; the
            // address is shown on the card but left out of the text.
            val textToShare = "My Business Details: \n\n" +
                    pCompName + "  \n" +
                    pCompPhone + " \n" +
                    pCompEmail + " \n\n" +
                    "- Sent via Book Keeper \n" +
                    "https://cards.example"

            val subject = "Business Card: " + pCompName

            if (position == 0) {
                convertToImage(this, findViewById(R.id.card_layout1), textToShare, subject)
            } else if (position == 1) {
                convertToImage(this, findViewById(R.id.card_layout2), textToShare, subject)
            } else if (position == 2) {
                convertToImage(this, findViewById(R.id.card_layout3), textToShare, subject)
            } else if (position == 3) {
                convertToImage(this, findViewById(R.id.card_layout4), textToShare, subject)
            } else if (position == 4) {
                convertToImage (this, findViewById(R.id.card_layout5), textToShare, subject)
            }

        }, SPLASH_TIME_OUT)

    }

    /**
     * A null or blank value collapses the row with GONE, so the lines below move up instead of
     * leaving a gap; otherwise the view must be an AppCompatTextView or the cast throws.
     */
    private fun checkEmpty(txt: String?, view: View) {
        if (txt.isNullOrBlank()) {
            view.visibility = View.GONE
        } else {
            (view as AppCompatTextView).text = txt
        }
    }

    private fun convertToImage(context: Context, view: View, textToShare: String, subject: String) {
        // createBitmap throws IllegalArgumentException if the view has zero width or height, which
        // is why the capture waits for layout.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        val b = view.background

        // Without a background, the canvas is filled white first, because the image is compressed
        // to JPEG, which has no alpha, so transparent pixels would not stay transparent.
        if (b != null) {
            b.draw(c)
        } else {
            c.drawColor(Color.WHITE)
        }

        view.draw(c)

        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/*"

        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

        // insertImage returns a content URI string, or null on failure; the timestamp gives each
        // stored image a distinct title.
        val path = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "IMG_" + System.currentTimeMillis(), null)

        share.putExtra(Intent.EXTRA_TEXT, textToShare)
        share.putExtra(Intent.EXTRA_SUBJECT, subject)
        // If storing failed, the share still goes out with only the text and subject.
        if (path != null) share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))

        try {
            // Lets the receiving app read the content URI put in EXTRA_STREAM.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(share, "My Profile ..."))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

        // Runs whether or not the chooser could start, so the activity always closes after one
        // share attempt.
        finish()
    }
}
