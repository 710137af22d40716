/*
 * Maps chart x-values to entries of a label array, truncating each value to an integer index.
 */
package com.zalvimex.story

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class MonthValueFormatter(private val labels: Array<String>) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        return labels.getOrNull(value.toInt()) ?: value.toString()
    }

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Axis labels outside the array give an empty string, while getFormattedValue falls back
        // to the number's text. For example, 2.7 with three labels shows labels[2].
        return if (value >= 0f && value < labels.size) labels[value.toInt()] else ""
    }
}
