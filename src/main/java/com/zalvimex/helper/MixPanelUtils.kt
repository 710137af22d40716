/*
 * Sends user profile properties to Mixpanel after identifying the user by login email, or by
 * device id when there is no usable email. The track overloads accept events but do nothing.
 */
package com.zalvimex.helper

import android.content.Context

import com.zalvimex.Singleton

class MixPanelUtils {
    companion object {
         fun setUserProfile(
            context: Context,
            propertyName: String,
            value: Any
        ) {
            // Identify runs before every profile set, so the property goes to whichever id is
            // current at that moment.
            setDistinctId(context)
            Singleton.getMixPanelInstance(context).getPeople().set(propertyName, value)
        }

         fun track(context: Context, eventName: String) {
            // event tracking is disabled
        }

         fun track(
            context: Context,
            eventName: String,
            key: String,
            value: String
        ) {
            // event tracking is disabled
        }

         fun track(
            context: Context,
            eventName: String,
            map: Map<String, String>
        ) {
            // event tracking is disabled
        }

        private fun setDistinctId(context: Context) {
            val emailID: String? = Singleton.getLoginEmail(context)
            // A blank email, a null one or the literal text "null" all count as no email, so the
            // device id is used instead.
            if (emailID != null && !emailID.isBlank() && emailID != "null") {
                Singleton.getMixPanelInstance(context).identify(emailID)
            } else {
                Singleton.getMixPanelInstance(context).identify(Singleton.getDeviceId(context))
            }
        }
    }
}
