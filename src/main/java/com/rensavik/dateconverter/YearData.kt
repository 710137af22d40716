/*
 * Describes one year's entry; Gson reads nepaliYear from the JSON key NepaliYr and the other
 * fields by name.
 */
package com.rensavik.dateconverter

import com.google.gson.annotations.SerializedName

data class YearData(
    @SerializedName("NepaliYr")
    val nepaliYear: Int,
    val index: Int,
    val month: Map<String, Int>
)
