/*
 * Declares the contract for a getting-started presenter as an interface nested in an otherwise
 * empty class. The methods cover preferences, country and locale data, CSV reading, date
 * formatting and conversion, name validation, fragment navigation and the create/next control.
 * Implementers must supply every method except setStatusBarColor, whose default body any
 * implementer inherits unless it overrides it.
 */
package com.zalvimex.gettingstarted

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.Fragment

class Presenter {
    interface GettingStartedPresenter {
        fun updateGettingStartedPref()
        fun updateCountryData(countryName: String)
        fun changeCreateNextText(text: String)
        fun hideCreateNextView(status: Boolean)
        fun readCsv()
        fun setLocale()
        fun dateSqliteToNormal(dateSqlite: String): String
        fun containSpecialCharacters(c_name: String): Boolean
        fun returnDate(mYear: Int, mMonth: Int, mDay: Int): String
        fun currentDate(): String
        fun openFragment(fragment: Fragment, bundle: Bundle?)
        fun updateSharedPrefValues()
        /**
         * The default implementation changes the window only on API 21 and above; on older devices
         * it returns without doing anything.
         */
        fun setStatusBarColor(activity: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = activity.window
                // The window only paints statusBarColor when it draws the system bar backgrounds
                // itself, so this flag must be set before the colour is assigned.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // -0x1 has every ARGB bit set, which is opaque white.
                window.statusBarColor = -0x1
            }
        }
    }
}
