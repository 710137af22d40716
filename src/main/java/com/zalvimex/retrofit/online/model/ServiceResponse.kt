/*
 * Wraps a single Response value, so equality compares that nested Response.
 */
package com.zalvimex.retrofit.online.model

data class ServiceResponse(
    val response: Response
)
