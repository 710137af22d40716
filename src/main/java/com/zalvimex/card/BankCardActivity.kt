/*
 * Shows a bank details card, then after a fixed delay draws that card into a bitmap, saves it to
 * the device image store and opens a share chooser with the image and a text message built from
 * the same details. onCreate reads a parcelable model and two optional strings from the launch
 * extras, binds the model to the layout and schedules convertToImage. convertToImage finishes the
 * activity after starting the chooser, so the screen only lives long enough to produce and hand
 * off the image.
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zalvimex.R
import com.zalvimex.databinding.BankCardLayoutBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.model.ShareBankDetailsModel
import com.zalvimex.simpleinvoiceview.toast
import java.io.ByteArrayOutputStream

class BankCardActivity : EdgeBaseActivity() {

    /**
     * Delay in milliseconds before the capture, giving the card time to be measured and laid out,
     * because convertToImage sizes the bitmap from the view's current width and height.
     */
    private val SPLASH_TIME_OUT = 500L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)

        supportActionBar?.hide()

        val binding: BankCardLayoutBinding =
            DataBindingUtil.setContentView(this, R.layout.bank_card_layout)

        binding.progressbar.visibility = View.VISIBLE

        val extras = intent.extras
        val bankDetailsModel: ShareBankDetailsModel? = extras?.getParcelable("param_bank_details")
        // Without the model there is nothing to render, so the activity shows a message and
        // closes; the return stops the delayed capture from ever being posted.
        if (bankDetailsModel != null) {
            binding.shareDataModel = bankDetailsModel
        } else {
            toast("Something went wrong to share bank details.")
            finish()
            return
        }

        val companyName = extras?.getString("param_company_name") ?: ""
        val companyPhone = extras?.getString("param_company_phone") ?: ""

        // Wait for the card to be laid out before capturing it as an image
        val handler = Handler()
        handler.postDelayed({
            // Null fields become empty strings so the share message shows nothing for a missing
            // value.
            val accountNo = bankDetailsModel.accountNumber ?: ""
            val ifscCode = bankDetailsModel.ifcsCode ?: ""
            val holderName = bankDetailsModel.holderName ?: ""
            val branchName = bankDetailsModel.branchName ?: ""
            convertToImage(
                this, binding.cardBankDetails,
                textToShare = getString(
                    R.string.bank_share_message,
                    accountNo, ifscCode, holderName, branchName, companyName, companyPhone
                ),
                getString(R.string.bank_share_subject)
            )
        }, SPLASH_TIME_OUT)
    }

    /**
     * Puts txt into the view, or hides the view with GONE when txt is null, empty or whitespace
     * only, so the layout closes the gap; the view must be an AppCompatTextView or the cast
     * throws.
     */
    private fun checkEmpty(txt: String?, view: View) {
        if (!txt.isNullOrBlank()) {
            (view as AppCompatTextView).text = txt
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Paints the view's background, or plain white when it has none, then the view itself onto an
     * ARGB_8888 bitmap of the same size. It inserts the bitmap into MediaStore under a name
     * stamped with the current time and attaches it, the text and the subject to an ACTION_SEND
     * intent.
     */
    private fun convertToImage(context: Context, view: View, textToShare: String, subject: String) {

        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable = view.background
        if (bgDrawable != null)
            bgDrawable.draw(canvas)
        else
            canvas.drawColor(Color.WHITE)

        // The background is drawn first so the card content lands on top of it.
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
            context.startActivity(Intent.createChooser(share, "Choose ..."))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        // Runs whether or not a share target was found; an ActivityNotFoundException is only
        // logged.
        finish()
    }
}
