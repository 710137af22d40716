/*
 * Immutable plan entry with id, text, logo Int, a clickable flag and two platform strings.
 */
package com.zalvimex.model

data class GoldPlanModel(
    val id: Int,
    val title: String,
    val description: String,
    val logo: Int,
    val isClickable: Boolean,
    val platformFirst: String,
    val platformSecond:String
)
