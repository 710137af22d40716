/*
 * Sends analytics events and user properties to Mixpanel, Amplitude and Firebase Analytics, and
 * sets Crashlytics custom keys for crash reports. Each tracking or profile method first calls
 * setMixPanelDistinctId, so the data is tied to an identity read from shared preferences: the id
 * saved by saveDistinctIdInPref, or else "loginEmail". track, trackNew and setUserProfile return
 * at once when isLogin is true, so they only report users without a login email. The ForAll
 * variants and trackBkWeb skip that check. Bundle payloads are turned into JSONObject for Mixpanel
 * and Amplitude, while Firebase receives the Bundle itself.
 */
package com.zalvimex.helper

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Patterns
import com.zalvimex.Singleton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONObject

class NewUserEvent {

    companion object {

        /**
         * Sends one key/value property to Mixpanel only. There is no isLogin check, so it also
         * fires for logged-in users.
         */
        fun track(context: Context, eventName: String, key: String, value: String) {
            setMixPanelDistinctId(context)
            val json = JSONObject()
            json.put(key, value)
            Singleton.getMixPanelInstance(context).track(eventName, json)
        }

        /**
         * Each map entry becomes a JSON property. Like the key/value overload, this goes to
         * Mixpanel only and is sent whatever the login state.
         */
        fun trackMap(context: Context, eventName: String, map: Map<String, String>) {
            setMixPanelDistinctId(context)
            val json = JSONObject(map)
            Singleton.getMixPanelInstance(context).track(eventName, json)
        }

        fun trackNew(context: Context, eventName: String, bundle: Bundle?) {
            // For a logged-in user none of the three services receive this event.
            if (isLogin(context)) return
            setMixPanelDistinctId(context)
            // The bundle is converted separately for Mixpanel and for Amplitude. A null bundle
            // sends the bare event name to both, and Firebase is passed null params.
            if (bundle != null) {
                Singleton.getMixPanelInstance(context).track(eventName, getJSONObjectFromBundle(bundle))
                Singleton.getAmplitudeClientInstance(context.applicationContext as Application)
                    .logEvent(eventName, getJSONObjectFromBundle(bundle))
            } else {
                Singleton.getMixPanelInstance(context).track(eventName)
                Singleton.getAmplitudeClientInstance(context.applicationContext as Application)
                    .logEvent(eventName)
            }
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
        }

        /**
         * Wraps the pair in a Bundle so it reaches all three services, for any login state.
         */
        fun trackEventForAll(context: Context, eventName: String, key: String, value: String) {
            val bundle = Bundle()
            bundle.putString(key, value)
            trackEventForAll(context, eventName, bundle)
        }

        /**
         * Events about BK Web (online books) use, e.g. which GSTR1 report (LOCAL or BKWEB) was
         * opened; sent to every user, like trackEventForAll.
         */
        fun trackBkWeb(context: Context, eventName: String, key: String, value: String) {
            trackEventForAll(context, eventName, key, value)
        }

        /**
         * Has the same body as track(context, eventName, bundle), but without the isLogin gate.
         */
        fun trackEventForAll(context: Context, eventName: String, bundle: Bundle?) {
            setMixPanelDistinctId(context)
            if (bundle != null) {
                Singleton.getMixPanelInstance(context).track(eventName, getJSONObjectFromBundle(bundle))
                Singleton.getAmplitudeClientInstance(context.applicationContext as Application)
                    .logEvent(eventName, getJSONObjectFromBundle(bundle))
            } else {
                Singleton.getMixPanelInstance(context).track(eventName)
                Singleton.getAmplitudeClientInstance(context.applicationContext as Application)
                    .logEvent(eventName)
            }
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
        }

        /**
         * Matches trackNew step for step: logged-in users are skipped, then the event is sent to
         * all three services.
         */
        fun track(context: Context, eventName: String, bundle: Bundle?) {
            if (isLogin(context)) return
            setMixPanelDistinctId(context)
            if (bundle != null) {
                Singleton.getMixPanelInstance(context).track(eventName, getJSONObjectFromBundle(bundle))
                Singleton.getAmplitudeClientInstance(context.applicationContext as Application)
                    .logEvent(eventName, getJSONObjectFromBundle(bundle))
            } else {
                Singleton.getMixPanelInstance(context).track(eventName)
                Singleton.getAmplitudeClientInstance(context.applicationContext as Application)
                    .logEvent(eventName)
            }
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
        }

        fun saveDistinctIdInPref(context: Context, email: String) {
            // A blank email is ignored, so an already saved id is not overwritten with an empty
            // value. Unlike the loginEmail fallback in setMixPanelDistinctId, the value is not
            // checked against an email pattern.
            if (email.isNotBlank()) {
                Singleton.getSharedPreferences(context)
                    .edit()
                    .putString("newUserDistinctId", email)
                    .apply()
            }
        }

        // Track user profile
        fun setUserProfile(
            context: Context,
            propertyName: String,
            value: Any
        ) {
            // Logged-in users are skipped, as in track.
            if (isLogin(context)) return
            setMixPanelDistinctId(context)
            // Mixpanel receives the raw value, while Amplitude and Firebase get value.toString();
            // for example, an Int 5 is sent as "5".
            Singleton.getMixPanelInstance(context).people.set(propertyName, value)

            val json = JSONObject()
            json.put(propertyName, value.toString())

            Singleton.getAmplitudeClientInstance(context.applicationContext as Application)
                .setUserProperties(json)

            FirebaseAnalytics.getInstance(context)
                .setUserProperty(propertyName, value.toString())
        }

        // Track user profile
        fun setUserProfileForAll(
            context: Context,
            propertyName: String,
            value: Any
        ) {
            // Same as setUserProfile, but without the isLogin gate.
            setMixPanelDistinctId(context)
            Singleton.getMixPanelInstance(context).people.set(propertyName, value)

            val json = JSONObject()
            json.put(propertyName, value.toString())

            Singleton.getAmplitudeClientInstance(context.applicationContext as Application)
                .setUserProperties(json)

            FirebaseAnalytics.getInstance(context)
                .setUserProperty(propertyName, value.toString())
        }

        // Identifies the user in all analytics services, using the saved distinct id or else the login e-mail
        fun setMixPanelDistinctId(context: Context?) {
            val distinctId =
                Singleton.getSharedPreferences(context).getString("newUserDistinctId", "")
            // A saved id takes priority over the login email. The literal string "null" counts as
            // missing, just like blank.
            if (distinctId.isNullOrBlank() || distinctId == "null") {
                val loginId = Singleton.getSharedPreferences(context)
                    .getString("loginEmail", "")
                // The fallback is used only when loginEmail is non-blank and matches
                // Patterns.EMAIL_ADDRESS; otherwise no identify or setUserId call is made.
                if (!loginId.isNullOrBlank() && loginId.trim()
                        .isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(loginId).matches()
                ) {
                    Singleton.getMixPanelInstance(context).identify(loginId)
                    Singleton.getMixPanelInstance(context).people.set("usePeople", true)
                    // context must be non-null on this path, since the !! throws otherwise.
                    FirebaseAnalytics.getInstance(context!!).setUserId(loginId)
                    Singleton.getAmplitudeClientInstance(context.applicationContext as Application)
                        .setUserId(loginId)
                }
            } else {
                Singleton.getMixPanelInstance(context).identify(distinctId)
                Singleton.getMixPanelInstance(context).people.set("usePeople", true)
                // Same non-null requirement on context as in the fallback branch.
                FirebaseAnalytics.getInstance(context!!).setUserId(distinctId)
                Singleton.getAmplitudeClientInstance(context.applicationContext as Application)
                    .setUserId(distinctId)
            }
        }

        // Function to check if the user is logged in
        fun isLogin(context: Context?): Boolean {
            val email = Singleton.getLoginEmail(context)
            // A user counts as logged in when the login email is non-null, non-blank and not the
            // literal "null".
            return !(email == null || email.isBlank() || email == "null")
        }

        /**
         * Each value is passed through JSONObject.wrap, and a key whose put throws is skipped
         * while the rest are kept. A null bundle makes the !! throw into the outer catch, which
         * yields an empty object, so the result is never null despite the nullable type.
         */
        private fun getJSONObjectFromBundle(bundle: Bundle?): JSONObject? {
            val jsonObject = JSONObject()
            try {
                val keys = bundle!!.keySet()
                for (key in keys) {
                    try {
                        jsonObject.put(key, JSONObject.wrap(bundle[key]))
                    } catch (e: org.json.JSONException) {
                        e.printStackTrace()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return jsonObject
        }

        /**
         * Any exception is printed, and the keys not yet set are skipped.
         */
        fun setCrashlyticsCustomKeys(context: Context) {
            try {
                // plan_id defaults to "1" when the preference is absent.
                val loginPlanId = Singleton.getSharedPreferences(context)
                    .getString("loginPlanId", "1")
                val loginEmail =
                    Singleton.getSharedPreferences(context).getString("loginEmail", "")

                // A missing loginEmail preference defaults to "", so it is reported as "free".
                val paidType = if (loginEmail == "" || loginEmail == "null") "free" else "paid"
                val appProType = if (Singleton.isAccountingApplication(context)) "pro" else "lite"

                FirebaseCrashlytics.getInstance().setCustomKey("login_email", loginEmail ?: "")
                FirebaseCrashlytics.getInstance().setCustomKey("plan_id", loginPlanId ?: "")
                FirebaseCrashlytics.getInstance().setCustomKey("paidType", paidType)
                FirebaseCrashlytics.getInstance().setCustomKey("planType", appProType)
                FirebaseCrashlytics.getInstance()
                    .setCustomKey("BkWeb", Singleton.isOnline(context))
                FirebaseCrashlytics.getInstance()
                    .setCustomKey("BkWebKey", Singleton.getCompanyKey(context) ?: "")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
}
