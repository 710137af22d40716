package com.rensavik.dateconverter

/**
 * A date as DateConverter returns it, in either calendar: the month is 0-based (0 = Baishakh or
 * January), the day 1-based.
 */
data class Model(
    val year: Int,
    val month: Int,
    val day: Int
)
