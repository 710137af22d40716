/*
 * Builds two alert dialogs around the admin device details returned by
 * DataHelper.getAdminDeviceDetails(), which are read as the device id at index 0 and the device
 * name at index 1. The first dialog asks whether to continue as the named user and reports the
 * answer through Callback. It cannot be dismissed without choosing a button. The second is
 * informational: it shows the device, the username from preferences and a clickable link text, and
 * closes on OK with no callback.
 */
package com.zalvimex

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Typeface
import android.preference.PreferenceManager
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import com.zalvimex.databinding.DialogAdmin2AnotherBinding
import com.zalvimex.databinding.DialogAdmin2Binding

class Admin2AlertDialog {

    /**
     * Each button tap in the first dialog calls exactly one of these before the dialog is
     * dismissed.
     */
    interface Callback {
        fun continueToAdmin2()
        fun cancel()
    }

    fun showDialog(context: Activity, admin2Name: String, dh: DataHelper, callback: Callback) {
        val builder = AlertDialog.Builder(context)
        val permissionTitle = context.getString(R.string.continue_as_user) + " (" + admin2Name + ")"
        val binding = DialogAdmin2Binding.inflate(context.layoutInflater)
        val dialogView: View = binding.root

        BKConstants.changeBackgroundColor(context, binding.rlWarningView2)
        val deviceDetails = dh.getAdminDeviceDetails()
        // Comparing to "" with ignoreCase is just an emptiness check; a whitespace-only name is
        // still shown.
        if (deviceDetails[1].equals("", ignoreCase = true)) {
            binding.tvDeviceNameLogin.visibility = View.GONE
        } else {
            binding.tvDeviceNameLogin.text = deviceDetails[1]
        }
        binding.tvDeviceId.text = deviceDetails[0].toString()
        builder.setView(dialogView)
            .setCancelable(true)
            .setPositiveButton(permissionTitle) { dialog, _ ->
                callback.continueToAdmin2()
                dialog.dismiss()
            }
            .setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
                callback.cancel()
                dialog.dismiss()
            }

        val dialog: AlertDialog = builder.create()
        // This overrides the builder's setCancelable(true), so back presses and outside taps
        // cannot close the dialog without a Callback call.
        dialog.setCancelable(false)
        // Dialog buttons exist only once the dialog is shown, so they are coloured and bolded in
        // the show listener.
        dialog.setOnShowListener { 
            val positiveButton: Button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setTextColor(BKConstants.getColorCode(context))
            positiveButton.setTypeface(positiveButton.typeface, Typeface.BOLD)
            val negativeButton: Button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.setTextColor(BKConstants.getColorCode(context))
        }
        dialog.show()
    }

    fun showDialog(context: Activity, dh: DataHelper) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The username comes from default preferences and is appended to the login title in
        // parentheses.
        val username = preferences.getString("username", "")
        val builder = AlertDialog.Builder(context)
        val permissionTitle = context.getString(R.string.login_as_user) + " (" + username + ")"
        val binding = DialogAdmin2AnotherBinding.inflate(context.layoutInflater)
        val dialogView: View = binding.root

        BKConstants.changeBackgroundColor(context, binding.rlWarningView)

         val deviceDetails = dh.getAdminDeviceDetails()
        if (deviceDetails[1].equals("", ignoreCase = true)) {
            binding.tvDeviceName.visibility = View.GONE
        } else {
            binding.tvDeviceName.text = deviceDetails[1]
        }
        binding.tvDeviceIds.text = deviceDetails[0]
        // LinkMovementMethod makes any links in this text tappable.
        binding.tvToKnowMore.movementMethod = LinkMovementMethod.getInstance()
        binding.tvLoginAsUser.text = permissionTitle
        // This dialog keeps the builder's cancelable setting, so back or an outside tap also
        // closes it.
        builder.setView(dialogView)
            .setCancelable(true)
            .setPositiveButton(context.getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
            }
        val alertDialog = builder.create()
        alertDialog.show()
    }
}
