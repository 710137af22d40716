/*
 * Pairs a service id with its name; both default to empty strings.
 */
package com.zalvimex.retrofit.online.model

data class DpoService(
    val service_id: String = "",
    val service_name: String = ""
)
