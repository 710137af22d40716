/*
 * Shows the first setup screen inside GettingStartedActivity, which must be its host because the
 * activity is cast directly. Get Started pushes CreateCompanyFragment onto the back stack. Restore
 * clears the first-run flag, opens the company list in restore mode and finishes the setup
 * activity.
 */
package com.zalvimex.gettingstarted

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.zalvimex.MultipleCompaniesActivityNew
import com.zalvimex.R

class HomeFragment : Fragment(), View.OnClickListener {

    private var gettingActivity: GettingStartedActivity? = null
    private lateinit var viewOfLayout: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewOfLayout = inflater.inflate(R.layout.fragment_home, container, false)
        gettingActivity = activity as GettingStartedActivity
        // Each time this screen's view is created, the shared Create/Next button is hidden.
        gettingActivity!!.hideCreateNextView(true)

        viewOfLayout.findViewById<CardView>(R.id.bt_get_started).setOnClickListener(this)
        viewOfLayout.findViewById<Button>(R.id.bt_restore_cmp).setOnClickListener(this)
        // This button has a listener, but onClick has no branch for it.
        viewOfLayout.findViewById<Button>(R.id.bt_contact_us).setOnClickListener(this)

        return viewOfLayout
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.bt_get_started -> {
                (activity as GettingStartedActivity).openFragment(CreateCompanyFragment(), null)
            }
            R.id.bt_restore_cmp -> {
                // The first-run flag is cleared before leaving, so the app does not return to this
                // setup flow later.
                gettingActivity!!.updateGettingStartedPref()

                val restoreIntent = Intent(activity, MultipleCompaniesActivityNew::class.java)
                restoreIntent.putExtra("open_restore", true)
                startActivity(restoreIntent)
                // Finishes the setup activity so that Back from the restore screen does not return
                // here.
                activity!!.finish()
            }

        }
    }

}
