/*
 * Carries the same error flag and message pair as another response.
 */
package com.zalvimex.retrofit.pojo

data class GetVakilSearchResponse(
    val error: Boolean,
    val message: String
)
