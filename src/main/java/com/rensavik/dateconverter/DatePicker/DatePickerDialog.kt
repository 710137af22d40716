package com.rensavik.dateconverter.DatePicker

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import com.rensavik.dateconverter.DateConverter
import com.zalvimex.Singleton

/**
 * Picks a Bikram Sambat date with three wheels (year, month by name, day). It opens on the Nepali
 * date of the Gregorian date given to [newInstance]; OK hands the picked date to the listener as
 * year, 0-based month and day, the numbering DateConverter.getNepaliMonth takes.
 */
class DatePickerDialog : DialogFragment() {

    interface OnDateSetListener {
        fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private var listener: OnDateSetListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A dialog the framework recreates (screen turned, process restored) has no listener to
        // hand the date to, so it closes; the screen's calendar opens it again.
        if (listener == null) dismiss()
        val converter = Singleton.getDateConverterInstance()
        val args = requireArguments()
        val start = converter.getNepaliDate(args.getInt(YEAR), args.getInt(MONTH) + 1, args.getInt(DAY))
        val context = requireContext()

        val year = NumberPicker(context).apply {
            minValue = converter.firstYear
            maxValue = converter.lastYear
            value = start.year
            wrapSelectorWheel = false
        }
        val month = NumberPicker(context).apply {
            minValue = 0
            maxValue = 11
            displayedValues = Array(12) { context.getString(DateConverter.getNepaliMonth(it)) }
            value = start.month
        }
        val day = NumberPicker(context).apply { minValue = 1 }
        // The day wheel follows the length of the chosen month (29 to 32 days).
        fun fitDays() {
            day.maxValue = converter.daysInMonth(year.value, month.value)
        }
        fitDays()
        day.value = start.day
        year.setOnValueChangedListener { _, _, _ -> fitDays() }
        month.setOnValueChangedListener { _, _, _ -> fitDays() }

        val wheels = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            val weight = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            addView(year, weight)
            addView(month, LinearLayout.LayoutParams(weight))
            addView(day, LinearLayout.LayoutParams(weight))
        }
        return AlertDialog.Builder(context)
            .setView(wheels)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                listener?.onDateSet(this, year.value, month.value, day.value)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"

        /** [year], [monthOfYear] (0-based) and [dayOfMonth] are the Gregorian date to open on. */
        @JvmStatic
        fun newInstance(listener: OnDateSetListener, year: Int, monthOfYear: Int, dayOfMonth: Int): DatePickerDialog {
            val dialog = DatePickerDialog()
            dialog.listener = listener
            dialog.arguments = Bundle().apply {
                putInt(YEAR, year)
                putInt(MONTH, monthOfYear)
                putInt(DAY, dayOfMonth)
            }
            return dialog
        }
    }
}
