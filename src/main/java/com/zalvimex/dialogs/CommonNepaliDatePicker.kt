package com.zalvimex.dialogs

import androidx.fragment.app.FragmentManager
import com.rensavik.dateconverter.DateConverter
import com.rensavik.dateconverter.DatePicker.DatePickerDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The Nepali (Bikram Sambat) date picker the reports open when nepaliDatePref is set. It opens on
 * the Nepali date of the stored date (yyyy-MM-dd; today when it is empty or unreadable) and hands
 * the picked date back converted to the Gregorian calendar, as year, 0-based month and day, the
 * form the platform DatePickerDialog gives, so callers handle both pickers alike.
 */
class CommonNepaliDatePicker(
    private val fragmentManager: FragmentManager,
    private val dateConverter: DateConverter
) {

    fun interface OnDateSelectedListener {
        fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    fun showDatePickerDialog(date: String?, tag: String, listener: OnDateSelectedListener) {
        val calendar = Calendar.getInstance()
        if (!date.isNullOrBlank()) {
            try {
                SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date)?.let { calendar.time = it }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        val dialog = DatePickerDialog.newInstance(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                val english = dateConverter.getEnglishDate(year, monthOfYear + 1, dayOfMonth)
                listener.onDateSelected(english.year, english.month, english.day)
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        dialog.show(fragmentManager, tag)
    }
}
