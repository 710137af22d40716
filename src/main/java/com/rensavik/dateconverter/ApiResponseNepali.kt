/*
 * Pairs an error flag with year data keyed by string, kept in insertion order by the
 * LinkedHashMap.
 */
package com.rensavik.dateconverter

import java.util.LinkedHashMap

data class ApiResponseNepali(
    val error: Boolean,
    val data: LinkedHashMap<String, YearData>
)
