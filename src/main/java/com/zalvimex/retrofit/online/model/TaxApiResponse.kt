/*
 * Bundles an error flag with nested AccountDetails and Tax values.
 */
package com.zalvimex.retrofit.online.model

data class TaxApiResponse(
    val accountDetails: AccountDetails,
    val error: Boolean,
    val tax: Tax
)
