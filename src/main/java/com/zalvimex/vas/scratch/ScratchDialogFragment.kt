/*
 * Shows a full-screen, untitled, transparent dialog with a scratch card that reveals a coupon code
 * valid for five days. The fragment registers itself as the card's ScratchListener, so the card
 * calls onScratchStarted, onScratchProgress and onScratchComplete. The layout receives the
 * fragment through data binding to reach closeDialog, shareOnWhatsApp and openApp. Progress is
 * kept in a field so that completion can check it. Two flags limit the start and completion events
 * to one each per fragment instance.
 */
package com.zalvimex.vas.scratch

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.DialogScratchBinding
import com.zalvimex.helper.NewUserEvent
import dev.skymansandy.scratchcardlayout.listener.ScratchListener
import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ScratchDialogFragment : DialogFragment(), ScratchListener {
    private lateinit var binding: DialogScratchBinding
    /**
     * Holds the formatted expiry date. It is set in onActivityCreated, reused in the share
     * message, and stays empty until then.
     */
    private var validTill = ""
    private var oneTimeStart = false
    private var oneTimeComplete = false
    /**
     * Holds the latest scratched percentage reported by the card. onScratchComplete reads it to
     * decide whether the coupon counts as scratched.
     */
    private var scratchProgress = 0

    companion object {
        fun newInstance(): ScratchDialogFragment {
            return ScratchDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Sets the full-screen size again each time the fragment starts, when the dialog window
        // exists and holds the inflated view.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.dialog_scratch,
            container,
            false
        )
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView has assigned binding. Passing this fragment to the layout lets
        // its views call the public methods below.
        binding.fragment = this
        binding.scratchCard.setScratchListener(this)
        val cal = Calendar.getInstance()
        // The expiry is the current date plus five days, formatted as a two-digit day, a short
        // month name and a four-digit year. Locale.US keeps English month names whatever the
        // device language.
        cal.add(Calendar.DATE, 5)
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.US)
        validTill = sdf.format(cal.time)
        binding.tvDescription.text = getString(R.string.coupon_code_valid_till, validTill)
        NewUserEvent.trackEventForAll(requireContext(), "displayScratchDialog", null)
    }

    fun closeDialog() {
        dismiss()
    }

    fun shareOnWhatsApp() {
        NewUserEvent.trackEventForAll(requireContext(), "scratchTellYourFriendsClicked", null)
        // The coupon code is read from the view text at share time, so it matches what the card
        // shows.
        val msg = "90% discount on Lead Manager & CRM, Coupon code: ${binding.tvCouponCode.text.toString().trim()} valid till: $validTill\nDownload now:\nhttps://play.google.com/store/apps/details?id=com.crm.leadmanager"
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.setPackage("com.whatsapp")
        intent.putExtra(Intent.EXTRA_TEXT, msg)
        // If no activity in the named package handles the send intent, the
        // ActivityNotFoundException is only logged and the user sees nothing.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun openApp() {
        NewUserEvent.trackEventForAll(requireContext(), "scratchRedeemCouponClicked", null)
        val isLmCrmAppInstalled = BKConstants.appInstalledOrNot(
            requireContext(),
            "com.crm.leadmanager"
        )
        if (isLmCrmAppInstalled) {
            val launchIntent = requireContext().packageManager.getLaunchIntentForPackage("com.crm.leadmanager")
            startActivity(launchIntent)
        } else {
            val appPackageName = "com.crm.leadmanager"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            startActivity(intent)
        }
    }

    override fun onScratchComplete() {
        // The share and redeem views appear on every completion callback, whatever the progress.
        binding.llShareOpenAppView.visibility = View.VISIBLE
        binding.llDescriptionLine1.visibility = View.GONE
        binding.llDescriptionLine2.visibility = View.GONE
        // The coupon is recorded only once and only at 49 percent or more. At progress 30 the
        // views are shown but nothing is stored. At progress 60 the event is tracked and
        // coupon_scratched_pref is set.
        if (!oneTimeComplete && scratchProgress >= 49) {
            oneTimeComplete = true
            NewUserEvent.trackEventForAll(requireContext(), "scratchCompleted", null)
            Singleton.getSharedPreferences(requireContext()).edit()
                .putBoolean("coupon_scratched_pref", true).apply()
        }
    }

    override fun onScratchProgress(
            scratchCardLayout: ScratchCardLayout,
            atLeastScratchedPercent: Int
    ) {
        scratchProgress = atLeastScratchedPercent
    }

    override fun onScratchStarted() {
        if (!oneTimeStart) {
            oneTimeStart = true
            NewUserEvent.trackEventForAll(requireContext(), "scratchStarted", null)
        }
    }
}
