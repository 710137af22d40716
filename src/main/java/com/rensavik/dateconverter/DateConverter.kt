/*
 * Conversions go through a day count. getNepaliDate turns a Gregorian date into days since 1970
 * with epochDay, subtracts the day of 1 Baishakh 2000, then walks the BS year and month lengths in
 * monthDays until the remainder fits in one month. getEnglishDate adds those lengths up from the
 * first year and turns the total back with civilFromDays. monthDays is fixed when an instance is
 * built, and lastYear bounds both directions. DatePickerDialog sizes its wheels from firstYear,
 * lastYear and daysInMonth.
 */
package com.rensavik.dateconverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvimex.BKAppFlurry
import com.zalvimex.R
import com.zalvimex.Singleton

/**
 * Converts dates between the Bikram Sambat (Nepali) calendar and the Gregorian one. Months given
 * to it are 1-based; the month of every [Model] it returns is 0-based, as Calendar's is, and so is
 * the index [getNepaliMonth] takes. The days of each BS month come from the table below
 * (BS 2000 to 2090; 1 Baishakh 2000 was 14 April 1943), overlaid by the year data the app
 * downloads through GetNepaliDataCallback, which keeps it as JSON under "nepali_dates_data".
 * A date outside the years held throws IllegalArgumentException.
 */
class DateConverter {

    /**
     * The downloaded map is on the right of the plus, so a downloaded year replaces the table's
     * row for the same year and can add years past 2090. The preferences are read only here, so
     * data stored after this instance is built is not seen by it.
     */
    private val monthDays: Map<Int, IntArray> = BS_MONTH_DAYS + downloadedYears()

    /** First and last BS year held without a gap: conversions count days from 1 Baishakh 2000. */
    internal val firstYear = FIRST_YEAR
    /**
     * Counts up from 2000 and stops at the first missing year, so years after a gap are never
     * used. With the table alone this is 2090; a downloaded 2091 and 2092 make it 2092, while a
     * downloaded 2093 alone leaves it 2090. 2000 is always in the table, so last() has a value.
     */
    internal val lastYear: Int = generateSequence(FIRST_YEAR) { it + 1 }.takeWhile { it in monthDays }.last()

    fun getNepaliDate(year: Int, month: Int, day: Int): Model {
        // Day offset from 1 Baishakh 2000, with month taken 1-based here. For 15 May 1943 this is
        // 31, since 14 April 1943 gives 0.
        var rest = epochDay(year, month, day) - FIRST_DAY_EPOCH
        require(rest >= 0) { "$year-$month-$day is before 1 Baishakh $FIRST_YEAR" }
        var bsYear = firstYear
        // Whole years are taken off while the remainder covers a full year. After each step the
        // year is checked against lastYear, so a date past the held range fails instead of
        // reaching a missing map entry.
        while (rest >= monthDays.getValue(bsYear).sum()) {
            rest -= monthDays.getValue(bsYear).sum()
            bsYear++
            require(bsYear <= lastYear) { "$year-$month-$day is after the last Nepali year held ($lastYear)" }
        }
        // The remainder is now less than the year's total, so this loop stops by month 11. For the
        // remainder 31 in 2000, Baishakh's 30 days are taken off, leaving 1 in month 1, which
        // returns 2 Jestha 2000 as Model(2000, 1, 2).
        var bsMonth = 0
        while (rest >= monthDays.getValue(bsYear)[bsMonth]) {
            rest -= monthDays.getValue(bsYear)[bsMonth]
            bsMonth++
        }
        return Model(bsYear, bsMonth, rest + 1)
    }

    /**
     * Month is 1-based here, so daysInMonth gets month - 1. The check runs before any lookup, so a
     * year, month or day outside the table is refused here rather than failing inside the sums.
     */
    fun getEnglishDate(year: Int, month: Int, day: Int): Model {
        require(year in firstYear..lastYear && month in 1..12 && day in 1..daysInMonth(year, month - 1)) {
            "$year-$month-$day is not a Nepali date held ($firstYear to $lastYear)"
        }
        // Starts from the epoch day of 1 Baishakh 2000 plus the day within the month. For 2 Jestha
        // 2000, day 2 adds 1, the loop below adds Baishakh's 30, and the total is 31 days after 14
        // April 1943, which civilFromDays turns into Model(1943, 4, 15), that is 15 May.
        var days = FIRST_DAY_EPOCH + day - 1
        for (y in firstYear until year) days += monthDays.getValue(y).sum()
        for (m in 0 until month - 1) days += monthDays.getValue(year)[m]
        return civilFromDays(days)
    }

    /** Days of a BS month; [month] is 0-based. */
    internal fun daysInMonth(year: Int, month: Int): Int = monthDays.getValue(year)[month]

    /** Years whose 12 month lengths came with the downloaded year data; none when there is none. */
    private fun downloadedYears(): Map<Int, IntArray> {
        // No application context or no stored data gives an empty map, and the built-in table is
        // used alone.
        val context = BKAppFlurry.getAppContext() ?: return emptyMap()
        val json = Singleton.getSharedPreferences(context).getString("nepali_dates_data", null)
            ?: return emptyMap()
        // JSON that Gson can't parse gives null here and so no downloaded years, instead of an
        // exception while the converter is built.
        val years: Map<String, YearData>? = try {
            Gson().fromJson(json, object : TypeToken<LinkedHashMap<String, YearData>>() {}.type)
        } catch (e: RuntimeException) {
            null
        }
        val result = HashMap<Int, IntArray>()
        // Years are keyed by the year number inside each entry, not by the JSON key. If two
        // entries name the same year, the later one overwrites the earlier.
        years?.values?.forEach { yearData ->
            // Gson leaves the map null when a year has no "month" entry.
            val months: Map<String, Int>? = yearData.month
            if (months != null && months.size == 12) {
                // Numbered months ("1".."12") go in number order, named ones in the order sent.
                val ordered = if (months.keys.all { it.toIntOrNull() != null }) {
                    // Keys are sorted as numbers because, as strings, "10" would sort before "2".
                    months.entries.sortedBy { it.key.toInt() }.map { it.value }
                } else {
                    months.values.toList()
                }
                // A year is used only if it has 12 months, each of 29 to 32 days. Otherwise the
                // table's row, if there is one, stays in force.
                if (ordered.all { it in 29..32 }) result[yearData.nepaliYear] = ordered.toIntArray()
            }
        }
        return result
    }

    companion object {
        private const val FIRST_YEAR = 2000

        /** 14 April 1943 (1 Baishakh 2000) as days since 1 January 1970. */
        private val FIRST_DAY_EPOCH = epochDay(1943, 4, 14)

        /**
         * Indexed 0 to 11 in Baishakh-to-Chaitra order. Any other index throws
         * ArrayIndexOutOfBoundsException.
         */
        private val MONTH_NAMES = intArrayOf(
            R.string.nepali_month_baishakh, R.string.nepali_month_jestha, R.string.nepali_month_ashadh,
            R.string.nepali_month_shrawan, R.string.nepali_month_bhadra, R.string.nepali_month_ashwin,
            R.string.nepali_month_kartik, R.string.nepali_month_mangsir, R.string.nepali_month_poush,
            R.string.nepali_month_magh, R.string.nepali_month_falgun, R.string.nepali_month_chaitra
        )

        /** String resource of a BS month name; [month] is 0-based (0 = Baishakh). */
        @JvmStatic
        fun getNepaliMonth(month: Int): Int = MONTH_NAMES[month]

        /** Days since 1 January 1970 of a Gregorian date, [month] 1-based (proleptic calendar). */
        private fun epochDay(year: Int, month: Int, day: Int): Int {
            // Counts years from 1 March, so February is the last month and a leap day falls at the
            // end of the year. January and February belong to the year before.
            val y = if (month <= 2) year - 1 else year
            // floorDiv keeps the 400-year era right for years before year 0, where plain division
            // would round toward zero. 146097 is the number of days in 400 Gregorian years.
            val era = Math.floorDiv(y, 400)
            val yoe = y - era * 400
            // Day of the year counted from 1 March. For April, the month index is 1 and (153 + 2)
            // / 5 = 31, the days of March.
            val doy = (153 * (if (month > 2) month - 3 else month + 9) + 2) / 5 + day - 1
            val doe = yoe * 365 + yoe / 4 - yoe / 100 + doy
            // 719468 is the day count of 1 January 1970 on this March-based scale. For that date,
            // y = 1969, era = 4, yoe = 369, doy = 306 and doe = 135080; 4 * 146097 + 135080 =
            // 719468, so the result is 0.
            return era * 146097 + doe - 719468
        }

        /** Gregorian date of a day count from [epochDay], with a 0-based month. */
        private fun civilFromDays(days: Int): Model {
            // Reverses epochDay: the day count is moved onto the March-based scale and split into
            // an era and the day within it.
            val z = days + 719468
            val era = Math.floorDiv(z, 146097)
            val doe = z - era * 146097
            // Takes off the leap days within the era so that dividing by 365 gives the year of the
            // era. The 146096 term handles the last day of the era.
            val yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365
            val doy = doe - (365 * yoe + yoe / 4 - yoe / 100)
            val mp = (5 * doy + 2) / 153
            val day = doy - (153 * mp + 2) / 5 + 1
            // mp counts months from March, so 0 to 9 are March to December and 10 and 11 are
            // January and February. Those two belong to the next calendar year, which the year
            // term adds back.
            val month = if (mp < 10) mp + 3 else mp - 9
            return Model(yoe + era * 400 + (if (month <= 2) 1 else 0), month - 1, day)
        }

        /** Days of the 12 months of each BS year (Baishakh to Chaitra). */
        private val BS_MONTH_DAYS: Map<Int, IntArray> = mapOf(
            2000 to intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            2001 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2002 to intArrayOf(31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2003 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2004 to intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            2005 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2006 to intArrayOf(31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2007 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2008 to intArrayOf(31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 29, 31),
            2009 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2010 to intArrayOf(31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2011 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2012 to intArrayOf(31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            2013 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2014 to intArrayOf(31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2015 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2016 to intArrayOf(31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            2017 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2018 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2019 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            2020 to intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            2021 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2022 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            2023 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            2024 to intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            2025 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2026 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2027 to intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            2028 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2029 to intArrayOf(31, 31, 32, 31, 32, 30, 30, 29, 30, 29, 30, 30),
            2030 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2031 to intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            2032 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2033 to intArrayOf(31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2034 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2035 to intArrayOf(30, 32, 31, 32, 31, 31, 29, 30, 30, 29, 29, 31),
            2036 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2037 to intArrayOf(31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2038 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2039 to intArrayOf(31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            2040 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2041 to intArrayOf(31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2042 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2043 to intArrayOf(31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            2044 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2045 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2046 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2047 to intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            2048 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2049 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            2050 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            2051 to intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            2052 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2053 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            2054 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            2055 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2056 to intArrayOf(31, 31, 32, 31, 32, 30, 30, 29, 30, 29, 30, 30),
            2057 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2058 to intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            2059 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2060 to intArrayOf(31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2061 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2062 to intArrayOf(30, 32, 31, 32, 31, 31, 29, 30, 29, 30, 29, 31),
            2063 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2064 to intArrayOf(31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2065 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2066 to intArrayOf(31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 29, 31),
            2067 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2068 to intArrayOf(31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2069 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2070 to intArrayOf(31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            2071 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2072 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            2073 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            2074 to intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            2075 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2076 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            2077 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            2078 to intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            2079 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            2080 to intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            2081 to intArrayOf(31, 31, 32, 32, 31, 30, 30, 30, 29, 30, 30, 30),
            2082 to intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30),
            2083 to intArrayOf(31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30),
            2084 to intArrayOf(31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30),
            2085 to intArrayOf(31, 32, 31, 32, 30, 31, 30, 30, 29, 30, 30, 30),
            2086 to intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30),
            2087 to intArrayOf(31, 31, 32, 31, 31, 31, 30, 30, 29, 30, 30, 30),
            2088 to intArrayOf(30, 31, 32, 32, 30, 31, 30, 30, 29, 30, 30, 30),
            2089 to intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30),
            2090 to intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30),
        )
    }
}
