/*
 * Holds a report name plus header and searchable flags; only searchable defaults to true.
 */
package com.zalvimex.model

data class ReportsModel(
    var name: String = "",
    var header: Boolean = false,
    var searchable: Boolean = true
)
