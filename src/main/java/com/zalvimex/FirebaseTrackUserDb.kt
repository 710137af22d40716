package com.zalvimex

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Records user milestones (offer clicked, plan bought) with Firebase Analytics, tagged with the
 * login e-mail and company, and tells whether external storage is mounted for files.
 */
class FirebaseTrackUserDb {
    companion object {

        /** External storage is mounted and writable (read as a property or called). */
        @JvmStatic
        val isExternalStorageAvail: Boolean
            @JvmName("isExternalStorageAvailable") get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

        @JvmStatic
        fun isExternalStorageAvail(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

        /** The user opened the payment offer shown on the home screen. */
        @JvmStatic
        fun offerClickedByUser(activity: Activity, dh: DataHelper?) {
            val bundle = userBundle(activity)
            bundle.putString("company", dh?.get_company_name() ?: "")
            log(activity, "offer_clicked", bundle)
        }

        /** A plan purchase finished (isPurchased) for the plan stored in the preferences. */
        @JvmStatic
        fun savePurchasedBuyEvent(activity: Activity, isPurchased: Boolean, planPref: SharedPreferences) {
            val bundle = userBundle(activity)
            bundle.putString("purchased", isPurchased.toString())
            bundle.putString("plan_id", planPref.getString("loginPlanId", "") ?: "")
            log(activity, "plan_purchased", bundle)
        }

        private fun userBundle(context: Context): Bundle {
            val bundle = Bundle()
            bundle.putString("login_email", Singleton.getLoginEmail(context) ?: "")
            return bundle
        }

        private fun log(context: Context, event: String, bundle: Bundle) {
            try {
                FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
