/*
 * Carries an error flag, message, count and DpoService list, all defaulted.
 */
package com.zalvimex.retrofit.online.model

data class DpoServicesResponse(
    val error: Boolean = false,
    val message: String = "",
    val total_services: Int = 0,
    val services: List<DpoService> = emptyList()
)
