/*
 * Pairs a country name with its currency symbol and currency code.
 */
package com.zalvimex.model

data class CountryWithCodeModel(
    var countryName: String = "",
    var currencySymbol: String = "",
    var currencyCode: String = ""
)
