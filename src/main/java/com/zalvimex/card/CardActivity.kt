/*
 * Fills one of five business card designs from company details passed as a JSON string, then after
 * a fixed delay captures the chosen card as an image and shares it with a text summary. The intent
 * supplies the design index and the JSON. onCreate parses the fields, loads a logo, fills the
 * matching views through checkEmpty and, for two designs, adjusts the name margin once layout is
 * done. The delayed task then passes the matching card layout to convertToImage, which saves the
 * image, opens the share chooser and finishes the activity.
 */
package com.zalvimex.card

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
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.databinding.BusinessCardLayoutBinding
import com.zalvimex.helper.EdgeBaseActivity
import java.io.ByteArrayOutputStream
import java.io.File
import org.json.JSONObject

class CardActivity : EdgeBaseActivity() {

    lateinit var binding: BusinessCardLayoutBinding

    /**
     * Delay in milliseconds before the capture, so the card is laid out and has a real width and
     * height for the bitmap.
     */
    private val SPLASH_TIME_OUT = 500L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = BusinessCardLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)

        supportActionBar?.hide()

        binding.progressbar.visibility = View.VISIBLE

        // The index picks the card design and defaults to 0 when the extra is absent. A value
        // outside 0 to 4 fills no views and schedules no capture.
        val viewPosition = intent.getIntExtra("param_view_position", 0)
        val jsonStr = intent.getStringExtra("param_json")
        val jsonObject = JSONObject(jsonStr)

        // getString throws JSONException when a key is missing, so the JSON must carry all five of
        // these keys. Only the logo path may be missing or JSON null.
        val companyName = jsonObject.getString("param_comp_name")
        val companyPhone = jsonObject.getString("param_phone")
        val email = jsonObject.getString("param_email")
        val address = jsonObject.getString("param_address")
        val dbName = jsonObject.getString("param_dbname")
        val logoPath = if (!jsonObject.isNull("param_logo_path"))
            jsonObject.getString("param_logo_path")
        else null

        var logoBitmap: Bitmap? = null

        // A file named logo in the company folder derived from dbName takes priority. logoPath is
        // tried only when that file does not exist, and logoBitmap stays null when neither file
        // exists.
        val cmpFolder = BKConstants.getCmpFolderName(dbName)
        val logoFile = File(BKConstants.getBKDirectoryPath(cmpFolder), "logo")

        if (logoFile.exists()) {
            logoBitmap = BKConstants.decodeFile(logoFile)
        } else if (logoPath != null) {
            val file = File(logoPath)
            if (file.exists()) {
                logoBitmap = BKConstants.decodeFile(file)
            }
        }

        if (viewPosition == 0) {
            // The selected card is hidden with INVISIBLE rather than GONE, so it keeps its
            // laid-out size, which the bitmap dimensions depend on.
            binding.cardLayout1.visibility = View.INVISIBLE
            checkEmpty(companyName, binding.compNamePos0)
            checkEmpty(companyPhone, binding.phonePos0)
            checkEmpty(email, binding.emailPos0)
            checkEmpty(address, binding.addressPos0)

            val that = this
            // Adjust the company name's top margin to the number of lines it wraps to
            binding.compNamePos0.post {
                // Inside post the text has been laid out, so lineCount is known. Density keeps
                // its fraction; at 3.0 a two-line name gets 75 px left and 141 px top. A
                // one-line name keeps the layout's own margins.
                if (binding.compNamePos0.lineCount != 1) {
                    val compNameParams =
                        binding.compNamePos0.layoutParams as RelativeLayout.LayoutParams
                    val density = that.resources.displayMetrics.density
                    when (binding.compNamePos0.lineCount) {
                        2 -> compNameParams.setMargins((density * 25).toInt(), (density * 47).toInt(), 0, 0)
                        3 -> compNameParams.setMargins((density * 25).toInt(), (density * 35).toInt(), 0, 0)
                        else -> compNameParams.setMargins((density * 25).toInt(), (density * 25).toInt(), 0, 0)
                    }
                    binding.compNamePos0.layoutParams = compNameParams
                }
            }

            // An INVISIBLE logo still keeps its space, so the rest of the card does not shift.
            if (logoBitmap != null)
                binding.logoPos0.setImageBitmap(logoBitmap)
            else
                binding.logoPos0.visibility = View.INVISIBLE
        } else if (viewPosition == 1) {
            // This design shows no logo, so logoBitmap is not used here.
            binding.cardLayout2.visibility = View.INVISIBLE
            checkEmpty(companyName, binding.compNamePos1)
            checkEmpty(companyPhone, binding.phonePos1)
            checkEmpty(email, binding.emailPos1)
            checkEmpty(address, binding.addressPos1)
        } else if (viewPosition == 2) {
            binding.cardLayout3.visibility = View.INVISIBLE
            checkEmpty(companyName, binding.compNamePos2)
            checkEmpty(companyPhone, binding.phonePos2)
            checkEmpty(email, binding.emailPos2)
            checkEmpty(address, binding.addressPos2)

            if (logoBitmap != null)
                binding.logoPos2.setImageBitmap(logoBitmap)
            else
                binding.logoPos2.visibility = View.INVISIBLE
        } else if (viewPosition == 3) {
            binding.cardLayout4.visibility = View.INVISIBLE
            checkEmpty(companyName, binding.compNamePos3)
            checkEmpty(companyPhone, binding.phonePos3)
            checkEmpty(email, binding.emailPos3)
            checkEmpty(address, binding.addressPos3)

            val that = this
            // Adjust the company name's top margin to the number of lines it wraps to
            binding.compNamePos3.post {
                // Same line-count rule with this design's top offsets: 40, 28 or 17 times density
                // for two, three or more lines.
                if (binding.compNamePos3.lineCount != 1) {
                    val compNameParams =
                        binding.compNamePos3.layoutParams as RelativeLayout.LayoutParams
                    val density = that.resources.displayMetrics.density
                    when (binding.compNamePos3.lineCount) {
                        2 -> compNameParams.setMargins((density * 25).toInt(), (density * 40).toInt(), 0, 0)
                        3 -> compNameParams.setMargins((density * 25).toInt(), (density * 28).toInt(), 0, 0)
                        else -> compNameParams.setMargins((density * 25).toInt(), (density * 17).toInt(), 0, 0)
                    }
                    binding.compNamePos3.layoutParams = compNameParams
                }
            }

            if (logoBitmap != null)
                binding.logoPos3.setImageBitmap(logoBitmap)
            else
                binding.logoPos3.visibility = View.INVISIBLE
        } else if (viewPosition == 4) {
            // Fills design 4 and its logo the same way as designs 2 and 3, without any margin
            // adjustment.
            binding.cardLayout5.visibility = View.INVISIBLE
            checkEmpty(companyName, binding.compNamePos4)
            checkEmpty(companyPhone, binding.phonePos4)
            checkEmpty(email, binding.emailPos4)
            checkEmpty(address, binding.addressPos4)

            if (logoBitmap != null)
                binding.logoPos4.setImageBitmap(logoBitmap)
            else
                binding.logoPos4.visibility = View.INVISIBLE
        }

        val that = this
        // Wait for the card to be laid out before capturing it as an image
        val handler = Handler()
        handler.postDelayed({
            // Built when the task runs rather than up front. The name, phone and email are always
            // included as strings because getString never returns null, even when checkEmpty has
            // hidden their views.
            val textToShare = "My Business Details: \n\n" +
                    companyName + "  \n" +
                    companyPhone + " \n" +
                    email + " \n\n" +
                    "- Sent via Book Keeper \nhttps://ledgertool.example"
            val subject = "Business Card: $companyName"

            // Each index captures the same layout it filled, so an index of 1 shares cardLayout2.
            if (viewPosition == 0) {
                convertToImage(that, binding.cardLayout1, textToShare, subject)
            } else if (viewPosition == 1) {
                convertToImage(that, binding.cardLayout2, textToShare, subject)
            } else if (viewPosition == 2) {
                convertToImage(that, binding.cardLayout3, textToShare, subject)
            } else if (viewPosition == 3) {
                convertToImage(that, binding.cardLayout4, textToShare, subject)
            } else if (viewPosition == 4) {
                convertToImage(that, binding.cardLayout5, textToShare, subject)
            }
        }, SPLASH_TIME_OUT)
    }

    /**
     * Sets txt on the view, or hides it with GONE when txt is null, empty or whitespace only. This
     * lets a card without, say, an email close the gap. The view must be an AppCompatTextView or
     * the cast throws.
     */
    private fun checkEmpty(txt: String?, view: View) {
        if (!txt.isNullOrBlank()) {
            (view as AppCompatTextView).text = txt
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Draws the background, or white when there is none, and then the view onto a bitmap of its
     * exact size. It stores the bitmap in MediaStore under a time-stamped name and sends that
     * image's URI, the text and the subject through a chooser.
     */
    private fun convertToImage(context: Context, view: View, textToShare: String, subject: String) {

        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable = view.background
        if (bgDrawable != null)
            bgDrawable.draw(canvas)
        else
            canvas.drawColor(Color.WHITE)

        // Drawing the view after the background keeps the card's text and logo on top.
        view.draw(canvas)

        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/*"

        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(
            context.contentResolver,
            bitmap, "IMG_" + System.currentTimeMillis(), null
        )

        share.putExtra(Intent.EXTRA_TEXT, textToShare)
        share.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (path != null) share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))

        try {
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(share, "My Profile ..."))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        // The activity closes right after handing off to the chooser; if no app can take the
        // share, the exception is only logged before closing.
        finish()
    }
}
