/*
 * Dialog for choosing a date range on two ViewPager tabs, a start-date page and an end-date page,
 * each a DatePickerFragment that also receives this dialog. onCreateView parses the "from_date"
 * and "to_date" arguments into the six date fields with zero-based months, and labels the tabs
 * with dates formatted by DataHelper. The pager adapter builds each page's arguments from those
 * fields when the page is created. dismiss passes the six fields to the host activity, and
 * onDestroy closes the DataHelper.
 */
package com.zalvimex.customdatepicker

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.databinding.CustomPickerBinding
import com.google.android.material.tabs.TabLayout

class CustomDatePicker : DialogFragment() {
    var startYear = 0
    var startMonth = 0
    var startDay = 0
    var endYear = 0
    var endMonth = 0
    var endDay = 0
    var fromDate = ""
    var toDate = ""
    var pager: ViewPager? = null
    internal var adapter: CustomPagerAdapter? = null
    var tab_layout: TabLayout? = null
    /**
     * Set by the tab listener and returned by getItemPosition.
     */
    private var selectedTab = 0
    var layoutInflate: View? = null
    var isStartDateSelected = false
    var financialYear: String? = null
    private var dh: DataHelper? = null
    private lateinit var binding: CustomPickerBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        /** Removing Background from Dialog */
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.transparent)))
        /** Setting height and width of Dialog */
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        /** Adjust dialog centrally in container */
        dialog?.window?.setGravity(Gravity.CENTER)

        /**ViewBinding */
        binding = CustomPickerBinding.inflate(inflater, container, false)
        val root = binding.root

        binding.llMainCompany.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.transparent))
        binding.pager.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.transparent))


        /** Initializing DataHelper class */
        initializeDatabase()

        /** Retrieve input values from bundle */
        financialYear = requireArguments().getString("financial_year")
        // A missing argument throws here. The string is split on "-" as year, month and day: a
        // month piece of 4 becomes startMonth 3. Fewer than three pieces or a non-numeric piece
        // throws.
        fromDate = requireArguments().getString("from_date")!!
        var tempDate: Array<String> = fromDate.split("-").dropLastWhile { it.isEmpty() }.toTypedArray()
        startMonth = tempDate[1].toInt() - 1
        startYear = tempDate[0].toInt()
        startDay = tempDate[2].toInt()

        toDate = requireArguments().getString("to_date")!!
        tempDate = toDate.split("-").dropLastWhile { it.isEmpty() }.toTypedArray()
        endMonth = tempDate[1].toInt() - 1
        endYear = tempDate[0].toInt()
        endDay = tempDate[2].toInt()

        // These casts throw if the binding's views are not a ViewPager and a TabLayout.
        pager = binding.pager as ViewPager
        tab_layout = binding.tabLayout as TabLayout
        BKConstants.changeBackgroundColor(activity, tab_layout)
        val Titles = arrayOf("", "")
        Titles[0] = "${getString(R.string.start_date)}\n${(dh!!.dateSqliteToNormal(fromDate))}"
        Titles[1] = "${getString(R.string.end_date)}\n${(dh!!.dateSqliteToNormal(toDate))}"

        val NumbOfTabs = 2
        val bundle = Bundle()
        adapter = CustomPagerAdapter(childFragmentManager, Titles, NumbOfTabs, bundle, this)
        pager!!.adapter = adapter
        // With only two pages, a limit of 1 keeps both pages alive whichever one is shown.
        pager!!.offscreenPageLimit = 1
        tab_layout!!.setupWithViewPager(pager)
        tab_layout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                pager!!.currentItem = tab.position
                // This records the position that getItemPosition later reports.
                selectedTab = tab.position
                val fragment = adapter!!.getItem(selectedTab)
                fragment.setHasOptionsMenu(true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        return root
    }

    fun setCurrentTab(value: Int) {
        // value must be at least 1, because the tab before it is relabelled and getTabAt(-1)
        // returns null, which makes !! throw. With two tabs, only value 1 works: it shows the end
        // page and retitles the start tab.
        tab_layout!!.getTabAt(value)!!.select()
        // The start picker has just stored startMonth one-based, as the date string needs it
        val date = "$startYear-$startMonth-$startDay"
        tab_layout!!.getTabAt(value - 1)!!.text = "${getString(R.string.start_date)}\n${(dh!!.dateSqliteToNormal(date))}"
    }

    /**
     * Fetching database name from Share Preferences
     */
    fun initializeDatabase() {
        // Reads the default shared preferences, while MyContentProvider reads the name through
        // Singleton.getSharedPreferences.
        val databaseNameFetched = PreferenceManager.getDefaultSharedPreferences(activity).getString("globalDatabaseName", "")!!
        Log.i("globalDatabaseName from SharedPreferences", databaseNameFetched)
        dh = DataHelper(databaseNameFetched, activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dh is null only if initializeDatabase never ran.
        if (dh != null) {
            Log.i("On Destroy", "day book")
            dh!!.close()
        }
    }


    /**
     * The cast throws ClassCastException if the activity does not implement
     * DatePickerDialogListener. The listener is called before the dialog closes, with one-based
     * months: the end pick has by then stored both months one-based.
     */
    override fun dismiss() {
        val activity = activity as DatePickerDialogListener
        activity.onFinishDatePickerDialog(startDay, startMonth, startYear, endDay, endMonth, endYear)
        super.dismiss()
    }

    /**
     * As an inner class, it reads the dialog's current start and end fields each time a page is
     * created, not values copied at construction.
     */
    inner class CustomPagerAdapter(
        fm: FragmentManager,
        var Titles: Array<String>,
        var NumbOfTabs: Int,
        var bundle: Bundle,
        var customDatePicker: CustomDatePicker
    ) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Position 0 is the start page, and every other position gets the end page.
            return if (position == 0) {
                val fragment = DatePickerFragment(customDatePicker)
                val bundle = Bundle()
                bundle.putBoolean(Keys.IS_START_DATE, true)
                bundle.putInt("year", startYear)
                bundle.putInt("month", startMonth)
                bundle.putInt("day_of_month", startDay)
                fragment.arguments = bundle
                fragment
            } else {
                val fragment = DatePickerFragment(customDatePicker)
                val bundle = Bundle()
                bundle.putBoolean(Keys.IS_START_DATE, false)
                bundle.putInt("year", endYear)
                bundle.putInt("month", endMonth)
                bundle.putInt("day_of_month", endDay)
                fragment.arguments = bundle
                fragment
            }
        }

        override fun getCount(): Int {
            // This is 2 here, and getPageTitle indexes Titles, so Titles needs at least this many
            // entries.
            return NumbOfTabs
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return Titles[position]
        }


        override fun getItemPosition(`object`: Any): Int {
            return selectedTab
        }
    }


    /**
     * Months arrive one-based, as returnDate takes them, unlike the zero-based fields parsed in
     * onCreateView.
     */
    interface DatePickerDialogListener {
        fun onFinishDatePickerDialog(
            startDayOfMonth: Int,
            startMonth: Int,
            startYear: Int,
            endDayOfMonth: Int,
            endMonth: Int,
            endYear: Int
        )
    }
}
