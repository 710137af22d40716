/*
 * Shows one page of a date-range picker: it reads a start/end flag and an initial date from its
 * arguments, shows an Android DatePicker with that date, and writes each pick into the owning
 * CustomDatePicker. A start pick that changes month or day switches the picker to tab 1. An end
 * pick compares both dates as padded text; it shows a toast if the start is later, and otherwise
 * may dismiss the picker. A set financialYear becomes the earliest selectable date.
 */
package com.zalvimex.customdatepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zalvimex.R
import com.zalvimex.databinding.FragmentDatePickerBinding
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat

class DatePickerFragment(customDatePicker: CustomDatePicker?) : Fragment() {

    // The framework recreates a page (after a rotation) through this constructor; the picker is
    // then found as the parent fragment in onCreateView.
    constructor() : this(null)

    /**
     * Null after recreation until onCreateView fills it from the parent fragment. Every later use
     * forces it non-null.
     */
    var customDatePicker: CustomDatePicker? = customDatePicker
    private lateinit var binding: FragmentDatePickerBinding
    var selectedDay = 0
    var selectedMonth = 0
    var selectedyear = 0
    var isStartdate = false
    /**
     * Makes sure the one-step shift of startMonth below happens at most once per page.
     */
    private var startMonthAdjusted = false
    private var endPicked = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDatePickerBinding.inflate(inflater, container, false)
        val view = binding.root
        if (customDatePicker == null) customDatePicker = parentFragment as CustomDatePicker
         isStartdate = requireArguments().getBoolean(Keys.IS_START_DATE, false)
         selectedMonth = requireArguments().getInt("month")
         selectedyear = requireArguments().getInt("year")
         selectedDay = requireArguments().getInt("day_of_month")

        binding.datePicker.init(selectedyear, selectedMonth, selectedDay) {
            _, year, monthOfYear, dayOfMonth ->
            if (isStartdate) {
                customDatePicker!!.startDay =  dayOfMonth
                customDatePicker!!.startMonth = monthOfYear + 1
                customDatePicker!!.startYear = year
                // Compares against the initial arguments, not the previous pick, so changing only
                // the year leaves the current tab.
                if(monthOfYear != selectedMonth || dayOfMonth != selectedDay){
                    customDatePicker!!.setCurrentTab(1)
                }
                customDatePicker!!.isStartDateSelected = true
            } else {
                // Keep the picker open when only the year of the end date changed. endMonth is
                // zero-based until the first end pick stores it one-based.
                var dismiss = false
                // Example: endDay 10 and endMonth 3 before any end pick. Picking 10 April of
                // another year gives 3 + 0 = 3 with a different year, so dismiss is true.
                if (customDatePicker!!.endDay == dayOfMonth && customDatePicker!!.endMonth == monthOfYear + (if (endPicked) 1 else 0) && customDatePicker!!.endYear != year) {
                    dismiss = true
                }
                customDatePicker!!.endDay =  dayOfMonth
                customDatePicker!!.endMonth = monthOfYear + 1
                customDatePicker!!.endYear = year
                endPicked = true

                // If no start was picked, startMonth is raised by one, once, so that both dates
                // use one-based months.
                if(!customDatePicker!!.isStartDateSelected && !startMonthAdjusted){
                    customDatePicker!!.startMonth = customDatePicker!!.startMonth + 1
                    startMonthAdjusted = true
                }
                val startDate = returnDate(customDatePicker!!.startYear,customDatePicker!!.startMonth,customDatePicker!!.startDay)
                val endDate = returnDate(customDatePicker!!.endYear,customDatePicker!!.endMonth,customDatePicker!!.endDay)

                // Comparing text works because returnDate pads month and day to two digits. For
                // example, "2024-09-05" sorts before "2024-10-01". This holds for four-digit
                // years.
                if(startDate > endDate){
                    Toast.makeText(activity,getString(R.string.start_less_end),Toast.LENGTH_SHORT).show()
                }
                else{
                    if (!dismiss)
                        customDatePicker!!.dismiss()
                }
            }
        }

        if(customDatePicker!!.financialYear != null) {

            binding.datePicker.minDate = getFinancialYearInMilliseconds(customDatePicker!!.financialYear!!)
        }
        return view
    }

    /**
     * Builds "year-MM-dd" with one-based months. mMonth / 10 == 0 holds for 0–9, so 3 becomes "03"
     * and 12 stays "12". The same rule applies to days.
     */
    fun returnDate(mYear : Int, mMonth: Int, mDay: Int) :String{

        var mrMonth = StringBuilder()
        if (mMonth / 10 == 0) {

            mrMonth.append("0")
            mrMonth.append(mMonth)
        }else{
            mrMonth.append(mMonth)
        }
        var mrDay = StringBuilder()
        if (mDay / 10 == 0) {

            mrDay.append("0")
            mrDay.append(mDay)
        }else{
            mrDay.append(mDay)
        }
            val mDate = StringBuilder()
        mDate.append(mYear).append("-")
            .append(mrMonth)
            .append("-")
            .append(mrDay)

       return mDate.toString()
    }

    /**
     * Parses a yyyy-MM-dd string as midnight in the default time zone. If parsing fails, it
     * returns 0, the epoch, so minDate then sets no useful lower limit.
     */
    fun getFinancialYearInMilliseconds(date: String): Long {
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        return try {
            val mDate = dateFormat.parse(date)
            val timeInMilliseconds = mDate.time
            println("Date in milli :: $timeInMilliseconds")
            timeInMilliseconds
        } catch (e: ParseException) {
            e.printStackTrace()
            0
        }
    }
}
