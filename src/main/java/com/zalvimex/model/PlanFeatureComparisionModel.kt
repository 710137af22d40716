/*
 * One comparison row: a feature detail and its value per plan tier.
 */
package com.zalvimex.model

data class PlanFeatureComparisionModel(
    var detail: String = "",
    var silver: String = "",
    var gold: String = "",
    var diamond: String = "",
)
