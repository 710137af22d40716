/*
 * Pairs a sales person name with status, which is true when the row is checked.
 */
package com.zalvimex.preference_settings.choose_sales

data class SalePersonModel(val salePersonName: String, var status: Boolean)
