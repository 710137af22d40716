/*
 * Sets up the first-run company setup screen: it loads a country table, fills in default currency,
 * date and financial-year settings, and hosts the setup fragments in one frame. onCreate hides the
 * action button, sets defaults, starts the CSV read and shows HomeFragment. When the read
 * finishes, the detected country overwrites the defaults through updateCountryData; a fragment can
 * call it again for another country. The chosen values live in plain fields on the activity until
 * updateSharedPrefValues writes them to default shared preferences. Dates are passed around as
 * zero-padded "yyyy-MM-dd" strings, so plain string comparison orders them correctly.
 */
package com.zalvimex.gettingstarted

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.zalvimex.BKConstants
import com.zalvimex.BKCsvRead
import com.zalvimex.FlurryEvent
import com.zalvimex.R
import com.zalvimex.helper.MixPanelUtils
import com.flurry.android.FlurryAgent
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class GettingStartedActivity : AppCompatActivity(), Presenter.GettingStartedPresenter {

    /**
     * CSV rows as read by BKCsvRead; row 0 is skipped by every loop here, and columns are used by
     * index (0 name, 2 symbol, 4 sub-unit, 6 decimals, 7 currency format, 8 start month, 9 and 10
     * tax accounts, 11 date format).
     */
    lateinit var countryDataList: List<Array<String>>
    /**
     * Only assigned inside readComplete, so reading it before the CSV read finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var countryList: ArrayList<String>

    var currency_symbol: String? = null
    var decimal_places: String? = null
    var sub_unit: String? = null
    var selectedCurrencyFormat: String? = null
    var date_format: String? = null
    var tax_account1: String? = null
    var tax_account2: String? = null
    var vatEnable: Boolean = false
    var gstEnable: Boolean = false
    var locationPermisionGranted: Boolean = false

    var latitude: Double = 0.0
    var longitude: Double = 0.0
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0

    val REQUEST_PERMISSIONS = 101

    /**
     * Start of the current financial year in "dd MMM yyyy" display form, for example "01 Apr
     * 2024".
     */
    var finYr: String = ""

    var country: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_getting_started)
        supportActionBar!!.hide()
        setStatusBarColor(this)
        hideCreateNextView(true)
        initialization()
        readCsv()
        openFragmentFirstTime(HomeFragment(), null)
    }

    /**
     * Runs before readCsv, so these values stay in effect if no CSV row matches or the read fails.
     */
    fun initialization() {
        //Insert the event log into Flurry.
        val flurryEvent = FlurryEvent()
        flurryEvent.logEvent(javaClass.simpleName)

        // Set up initial values
        countryDataList = ArrayList()

        selectedCurrencyFormat = "en_US"
        sub_unit = getString(R.string.cents)
        decimal_places = "2"
        date_format = "dd-MM-yyyy"
        tax_account1 = ""
        tax_account2 = ""
        currency_symbol = "$"
        country = ""

        val c = Calendar.getInstance()
        mYear = c.get(Calendar.YEAR)

        // Financial year starts on 1 April by default
        mMonth = 3
        mDay = 1
        // The financial year starts on the last 1 April not after today. If today is "2024-02-10",
        // then "2024-04-01" is later, so finYr becomes "01 Apr 2023" and mYear drops to 2023.
        val finDate = returnDate(mYear, 4, 1)

        if (finDate.compareTo(currentDate()) > 0) {
            finYr = dateSqliteToNormal(returnDate(mYear - 1, 4, 1))
            mYear = mYear - 1
        } else {
            finYr = dateSqliteToNormal(finDate)
        }
    }

    /**
     * These three are reset before the lookup, so an unmatched name clears the tax accounts and
     * currency format but keeps the previous symbol, sub-unit, decimals and date format.
     */
    override fun updateCountryData(countryName: String) {
        selectedCurrencyFormat = "en_US"
        tax_account1 = ""
        tax_account2 = ""

        country = countryName

        val c = Calendar.getInstance()
        mYear = c.get(Calendar.YEAR)

        for (i in 1 until countryDataList.size) {
            // Case-sensitive match; the loop stops at the first matching row.
            if (countryDataList[i][0].equals(countryName, false)) {
                currency_symbol = countryDataList[i][2]
                sub_unit = countryDataList[i][4]
                decimal_places = countryDataList[i][6]

                val currencyFormatValues = resources.getStringArray(R.array.arrayCurrencyFormat)
                val currencyFormatKeys = resources.getStringArray(R.array.arrayCurrencyFormatLocale)
                // The two resource arrays are parallel: the CSV value is looked up in the display
                // array and the locale key at the same index is stored, with the first key as
                // fallback.
                if (currencyFormatValues.contains(countryDataList[i][7]))
                    selectedCurrencyFormat = currencyFormatKeys[currencyFormatValues.indexOf(countryDataList[i][7])]
                else
                    selectedCurrencyFormat = currencyFormatKeys[0]

                val dateFormatValues = resources.getStringArray(R.array.dateFormatValues)
                if (dateFormatValues.contains(countryDataList[i][11]))
                    date_format = dateFormatValues[dateFormatValues.indexOf(countryDataList[i][11])]
                else
                    date_format = dateFormatValues[0]

                val yearStartDate = countryDataList[i][8]
                val day = if (countryName == "Nepal") 17 else 1
                var finDate: String
                // Column 8 must hold a one-based month number when it is not empty; apply returns
                // the month itself while also building finDate, and an empty value means April.
                val mon = if (yearStartDate != null && yearStartDate != "") {
                    yearStartDate.toInt().apply {
                        finDate = returnDate(mYear, this, day)
                    }
                } else
                    4.apply {
                        finDate = returnDate(mYear, this, day)
                    }

                // Same rule as in initialization. For example, for Nepal with start month 7 and
                // today "2024-03-05", "2024-07-17" is later than today, so finYr becomes "17 Jul
                // 2023".
                if (finDate.compareTo(currentDate()) > 0)
                    finYr = dateSqliteToNormal(returnDate(mYear - 1, mon, day))
                else
                    finYr = dateSqliteToNormal(finDate)

                tax_account1 = countryDataList[i][9]
                tax_account2 = countryDataList[i][10]

                val vatCountry = arrayOf("Bahrain", "Kuwait", "Oman", "Qatar", "Saudi Arabia", "United Arab Emirates")
                // India turns on GST, the six listed Gulf countries turn on VAT, and every other
                // country turns both off.
                if (countryName == "India") {
                    gstEnable = true
                    vatEnable = false
                } else if (vatCountry.contains(countryName)) {
                    gstEnable = false
                    vatEnable = true
                } else {
                    gstEnable = false
                    vatEnable = false
                }
                break
            }
        }

    }

    /**
     * Marks the setup flow as done so that it is not shown again; HomeFragment calls this before
     * leaving for restore.
     */
    override fun updateGettingStartedPref() {
        val editor: SharedPreferences.Editor = PreferenceManager.getDefaultSharedPreferences(baseContext).edit()
        editor.putBoolean("gettingStartedPref", false)
        editor.apply()
    }

    override fun readCsv() {
        // The result arrives through the listener after execute, so country data is not available
        // during onCreate.
        val bkCsvRead = BKCsvRead(this, object : BKCsvRead.CsvReadListener {
            override fun readComplete(countryData: MutableList<Array<String>>) {
                this@GettingStartedActivity.countryDataList = countryData

                this@GettingStartedActivity.countryList = ArrayList()
                for (i in 1 until countryDataList.size) {
                    countryList.add(countryDataList[i][0])
                }
                val editor: SharedPreferences.Editor = PreferenceManager.getDefaultSharedPreferences(baseContext).edit()
                // Stored as a set, so list order and any duplicate names are lost in preferences.
                editor.putStringSet("countryList", HashSet(countryList))
                editor.apply()

                val defCountry = BKConstants.getCountryName(BKConstants.getUserCountry(this@GettingStartedActivity))
                // An empty name from BKConstants skips the lookup and leaves the initialization
                // defaults in place.
                if (defCountry != "")
                    updateCountryData(defCountry)
            }

            // Does nothing, so the defaults from initialization stay and countryList stays
            // unassigned.
            override fun onFailure() {
            }
        })
        bkCsvRead.execute()
    }

    override fun changeCreateNextText(text: String) {
        findViewById<TextView>(R.id.tv_create_next).text = text
    }

    override fun hideCreateNextView(status: Boolean) {
        if (status)
            findViewById<CardView>(R.id.bt_create_next).visibility = View.GONE
        else
            findViewById<CardView>(R.id.bt_create_next).visibility = View.VISIBLE
    }

    /**
     * Used only for the first screen: there is no back-stack entry, so Back from HomeFragment
     * leaves the activity.
     */
    fun openFragmentFirstTime(fragment: Fragment, bundle: Bundle?) {
        fragment.arguments = bundle
        val supportFragmentManager = supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction().replace(R.id.frame_layout, fragment)
        fragmentTransaction.commit()
    }

    /**
     * Adds a back-stack entry with slide animations, so Back pops to the previous fragment and
     * plays the reverse slide.
     */
    override fun openFragment(fragment: Fragment, bundle: Bundle?) {
        fragment.arguments = bundle
        val supportFragmentManager = supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.frame_layout, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Log.e("Back Pressed", "can not go back")
    }

    /**
     * Reverses dateSqliteToNormal: "01 Apr 2024" becomes "2024-04-01". A ParseException is
     * rethrown as IllegalArgumentException carrying the input text.
     */
    fun dateNormalToSqlite(dateNormal: String): String {
        // Uses the default locale, so month names must match the current language.
        val sdf = SimpleDateFormat("dd MMM yyyy")
        var date: Date?
        try {
            date = sdf.parse(dateNormal)
        } catch (e: ParseException) {
            date = null
            throw IllegalArgumentException("Unparseable date: $dateNormal", e)
        }

        return android.text.format.DateFormat.format("yyyy-MM-dd", date).toString()
    }

    override fun dateSqliteToNormal(dateSqlite: String): String {
        // Expects exactly "yyyy-MM-dd". The month is reduced by one because GregorianCalendar
        // counts months from 0, so "2024-04-01" gives "01 Apr 2024".
        val (year, month, day) = dateSqlite.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val calendar = GregorianCalendar(year.toInt(), month.toInt() - 1, day.toInt())
        return android.text.format.DateFormat.format("dd MMM yyyy", calendar).toString()
    }

    /**
     * Takes a one-based month and zero-pads month and day when they are below 10, so (2024, 4, 1)
     * gives "2024-04-01"; this padding is what lets the date strings compare as text.
     */
    override fun returnDate(mYear: Int, mMonth: Int, mDay: Int): String {
        val date1: String
        val date2: String
        if (mMonth / 10 == 0) {
            date1 = StringBuilder().append("0").append(mMonth).toString()
        } else {
            date1 = StringBuilder().append(mMonth).toString()
        }
        if (mDay / 10 == 0) {
            date2 = StringBuilder().append("0").append(mDay).toString()
        } else {
            date2 = StringBuilder().append(mDay).toString()
        }
        val dateYYMMDD = StringBuilder().append(mYear).append("-").append(date1).append("-").append(date2).toString()
        return dateYYMMDD
    }

    override fun currentDate(): String {
        val today = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so 1 is added before formatting.
        return returnDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setLocale()
    }

    /**
     * Reapplies the saved language ("en" by default) after each configuration change; an empty
     * preference leaves the current locale alone.
     */
    override fun setLocale() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val languageToLoad = sharedPreferences.getString("languagePref", "en")
        val config = resources.configuration
        if (languageToLoad!!.isNotEmpty()) {
            val locale = Locale(languageToLoad)
            Locale.setDefault(locale)
            config.locale = locale
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    /* Update shared preference value */
    override fun updateSharedPrefValues() {
        val editor = PreferenceManager.getDefaultSharedPreferences(baseContext).edit()
        // Only the currency, date and country fields are persisted here; the tax accounts and
        // GST/VAT flags stay in memory.
        editor.putString("currencySymbolPref", currency_symbol)
        editor.putString("currencyFormatPref", selectedCurrencyFormat)
        editor.putString("currencySubunitPref", sub_unit)
        editor.putString("noOfDecimalPref", decimal_places)
        editor.putString("dateFormatPref", date_format)
        editor.putString("current_country", country)
        editor.apply()

        val params = HashMap<String, String>()
        // Throws if currency_symbol is null; the same parameters go to both analytics services.
        params["Currency_Symbol"] = currency_symbol!!
        FlurryAgent.logEvent("Company", params)

        MixPanelUtils.track(this, "Company", params)
    }

    override fun containSpecialCharacters(c_name: String): Boolean {
        // The nine characters checked here match the 0..8 loop range. The method returns true on
        // the first hit and false for an empty name.
        val special_character = arrayOf("\\", "/", ":", "*", "?", "\"", ">", "<", "|")
        for (i in 0..8) {
            if (c_name.contains(special_character[i])) {
                return true
            }
        }
        return false
    }

    private fun getCurrencySymbolFromPref(): String? {
        return PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("currencySymbolPref", "")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                data!!.getStringExtra("result")
            }

        }
    }

}
