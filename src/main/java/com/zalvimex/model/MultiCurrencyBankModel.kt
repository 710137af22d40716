/*
 * Holds a bank entry's names, country and currency settings, with zero defaults.
 */
package com.zalvimex.model

data class MultiCurrencyBankModel(var aname:String, var displayName:String, var country:String?, var isMultiCurrency:Int? = 0, var exchangeRate:Double? = 0.toDouble(), var currencySymbol:String?, var currencyDecimal:Int = 0)
