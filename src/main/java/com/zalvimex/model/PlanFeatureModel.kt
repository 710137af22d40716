/*
 * Pairs a feature text with an integer status for each of three tiers, all defaulting to empty or
 * zero.
 */
package com.zalvimex.model

data class PlanFeatureModel(
    var diamondFeature: String = "",
    var goldFeature: String = "",
    var silverFeature: String = "",

    var diamondStatus: Int = 0,
    var goldStatus: Int = 0,
    var silverStatus: Int = 0
)
