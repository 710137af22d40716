/*
 * Nests an ItemMeasure and a Purchases result under one top-level error flag.
 */
package com.zalvimex.retrofit.online.model

data class ItemApiResponse(
    val error: Boolean,
    val item_measure: com.zalvimex.retrofit.online.model.ItemMeasure,
    val purchases: com.zalvimex.retrofit.online.model.Purchases
)
