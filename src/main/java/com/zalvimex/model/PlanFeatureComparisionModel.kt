package com.zalvimex.model

/**
 * Data class, so equals and copy() cover all four string properties.
 */
data class PlanFeatureComparisionModel(
    var detail: String = "",
    var Silver: String = "",
    var Gold: String = "",
    var Diamond: String = "",
)
