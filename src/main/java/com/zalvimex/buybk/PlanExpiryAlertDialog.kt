/*
 * Non-cancellable bottom sheet that shows a plan expiry alert and offers login, a trial extension
 * or a purchase. Callers build it through newInstance, which sets the mode, days left, data helper
 * and result callback on fields. When not opened from the splash screen, it switches to a reminder
 * showing days left and a summary of invoices, customers and items. The trial button posts the
 * device id to the online API and, on success, closes the sheet and hands the returned expiry
 * value to the callback.
 */
package com.zalvimex.buybk

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.LoginScreen
import com.zalvimex.R
import com.zalvimex.UserRegistration
import com.zalvimex.databinding.DialogPlanExpiryAlertBinding
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import java.util.Locale

/**
 * BottomSheetDialogFragment for showing Subscription Expiry alert.
 */
class PlanExpiryAlertDialog : BottomSheetDialogFragment() {

    private var _binding: DialogPlanExpiryAlertBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private var fromSplash: Boolean = false
    private var daysLeft: Long? = null
    private var dh: DataHelper? = null


    companion object {
        /**
         * Values go into plain fields, not fragment arguments, so a fragment recreated by the
         * system starts from the field defaults: fromSplash false, daysLeft and dh null, no
         * callback.
         */
        fun newInstance(
            fromSplash: Boolean,
            daysLeft: Long,
            dh: DataHelper?,
            callback: SunscriptionExpiryDialogCallback?
        ): PlanExpiryAlertDialog {
            val fragment = PlanExpiryAlertDialog()
            fragment.fromSplash = fromSplash
            fragment.daysLeft = daysLeft
            fragment.callback = callback
            fragment.dh = dh
            return fragment
        }
    }

    interface SunscriptionExpiryDialogCallback {
        /**
         * Receives the expirydate value from the trial extension response, read as an Int.
         */
        fun success(milliseconds: Int)
    }

    internal var callback: SunscriptionExpiryDialogCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expands the sheet once it is shown so the full content is visible without dragging; the
        // !! throws if the Material container view is not found.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Together with isCancelable = false, this blocks closing by outside taps, back press or
        // swipe, so the user must pick a button.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPlanExpiryAlertBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reminder mode hides the expired title and the free trial button and relabels the login
        // button as cancel.
        if (!fromSplash) {
            binding.tvSubscriptionExpired.visibility = View.GONE
            binding.linearSubscriptionReminder.visibility = View.VISIBLE
            binding.tvExpiryIn.text = daysLeft.toString()
            binding.btLogin.text = getString(R.string.cancel)
            binding.btFreeTrial.visibility = View.GONE
            // A missing helper counts as zero, which can also select the plain fallback text
            // below.
            val invoiceCount = dh?.invoiceCount ?: 0
            val customerCount = dh?.customerCount ?: 0
            val noOfItems = dh?.noOfItems ?: 0
            var contentText = ""
            // For 3 invoices, no customers and 5 items, the text reads "So far, you have created"
            // followed by bold lines "3 Invoices" and "5 Items".
            contentText += if (invoiceCount > 0) {
                "So far, you have created<br><b>$invoiceCount Invoices</b>"
            } else {
                "So far, you have created"
            }
            if (customerCount > 0) {
                contentText += "<br><b>$customerCount Customers</b>"
            }
            if (noOfItems > 0) {
                contentText += "<br><b>$noOfItems Items</b>"
            }
            // FROM_HTML_MODE_LEGACY exists only from API 24; older devices use the single-argument
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.tvText.text = Html.fromHtml(contentText, Html.FROM_HTML_MODE_LEGACY)
            } else {
                binding.tvText.text = Html.fromHtml(contentText)
            }
            // When all counts are zero, the HTML summary is replaced by plain text; with daysLeft
            // 7 this gives desc1, then "7" and the lowercased days string with a period, then
            // desc2.
            if (invoiceCount == 0 && customerCount == 0 && noOfItems == 0) {
                binding.tvText.text =
                    "${
                        getString(R.string.trial_period_expiry_reminder_desc1)
                    } $daysLeft ${getString(R.string.days).lowercase(Locale.getDefault())}. ${
                        getString(R.string.trial_period_expiry_reminder_desc2)
                    }"
            }
        }

        // In splash mode, this opens LoginScreen and finishes the host activity before closing the
        // sheet; in reminder mode, it only closes the sheet.
        binding.btLogin.setOnClickListener {
            if (fromSplash) {
                val intent = Intent().setClass(requireActivity(), LoginScreen::class.java)
                requireActivity().startActivity(intent)
                requireActivity().finish()
            }
            dismiss()
        }

        binding.btFreeTrial.setOnClickListener {
            val request = JsonObject()
            val device = JsonObject()
            // Request body takes the form {"Device": {"imei": ...}}.
            device.addProperty("imei", BKConstants.DEVICE_IMEI(activity))
            request.add("Device", device)
            BKOnlineApi.extendTrialApi(requireActivity(),
                request,
                object : BKOnlineApi.Companion.ApiCallback {
                    override fun success(apiResponse: Any) {
                        val result = apiResponse as JsonObject
                        // get returns null when expirydate is absent, so asInt then throws; the
                        // sheet is dismissed before the callback runs.
                        val expirydateTimeStamp = result.get("expirydate").asInt
                        dismiss()
                        callback?.success(expirydateTimeStamp)
                    }

                    // On failure the sheet stays open, so the user can still choose another
                    // button.
                    override fun failure() {
                    }
                })
        }

        binding.btPurchaseSubscription.setOnClickListener {
            // Closes the sheet, then opens UserRegistration from the fragment's context.
            dismiss()
            val intent = Intent(activity, UserRegistration::class.java)
            requireContext().startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held while the
        // fragment lives on.
        _binding = null
    }
}
