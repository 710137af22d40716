/*
 * Pairs a Tax result and a Taxg result under one top-level error flag.
 */
package com.zalvimex.retrofit.online.model

data class TaxGroupApiResponse(
    val error: Boolean,
    val tax: Tax,
    val taxg: Taxg
)
