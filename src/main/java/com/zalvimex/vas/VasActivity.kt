/*
 * Shows a screen of other apps. Each tap logs an analytics event, then launches the app if it is
 * installed or opens its store page if not. onCreate applies the theme saved in default
 * preferences and hides the action bar. It then binds the layout with this activity as its
 * vasActivity variable.
 */
package com.zalvimex.vas

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View

import androidx.databinding.DataBindingUtil

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.databinding.ActivityVasBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent

class VasActivity : EdgeBaseActivity() {
    lateinit var binding: ActivityVasBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // setTheme runs before setContentView so the inflated views use the saved theme. If no
        // theme was saved, CustomActionBarTheme is used.
        val resId: Int = prefs.getInt("theme", R.style.CustomActionBarTheme)
        setTheme(resId)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.hide()
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_vas)

        binding.vasActivity = this
        binding.vasActivity = this

        applyEdgeToEdgeInsets(binding.root)
    }

   // Opens the app if installed, otherwise its store page
   private fun intentUrl(appUrl: String, packageName: String?, event: String) {
       // The event is logged with the given label before any launch, whether or not the target app
       // is installed.
       val bundle = Bundle()
       bundle.putString("Click", event)
       NewUserEvent.trackEventForAll(this,"Value Added Services", bundle)

        // A null packageName skips the installed check and always opens appUrl directly.
        if (packageName != null){
            val isInstalledYet = BKConstants.appInstalledOrNot(this, packageName)
            if(isInstalledYet)
                startActivity(packageManager.getLaunchIntentForPackage(packageName))
            else {
                // If the package is not installed, the store link is opened with ACTION_VIEW.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(appUrl)
                startActivity(intent)
            }
        }
        else{
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(appUrl)
            startActivity(intent)
        }

    }

   /**
    * Each handled view id maps to a store link, a package name and an analytics label. Taps on ids
    * not listed here do nothing.
    */
   fun onClick(view: View) {
        when (view.id) {
            R.id.llCashDrawer -> {
                intentUrl("https://play.google.com/store/apps/details?id=com.cashdrawer", "com.cashdrawer", "Cash Currency Counter")
            }
            R.id.llChequePrinting -> {
                intentUrl("https://play.google.com/store/apps/details?id=com.chequeprinting", "com.chequeprinting", "Cheque Printing")
            }
            R.id.llGstinSearch -> {
                intentUrl("https://play.google.com/store/apps/details?id=com.gstinsearch", "com.gstinsearch", "GSTIN Search")
            }
            R.id.llLeadManager -> {
                intentUrl("https://play.google.com/store/apps/details?id=com.crm.leadmanager", "com.crm.leadmanager", "Lead Manager")
            }
            R.id.llBusinessMarketing -> {
                intentUrl("https://play.google.com/store/apps/details?id=com.businessmarketing", "com.businessmarketing", "Business Marketing")
            }
            R.id.llChequeManager -> {
                intentUrl("https://play.google.com/store/apps/details?id=com.chequebookmanager", "com.chequebookmanager", "Cheque Manager")
            }
        }
    }
}
