/*
 * Carries only an error flag and a non-null message, with no payload.
 */
package com.zalvimex.retrofit.pojo

data class GetInvoiceUploadResponse(
    val error: Boolean,
    val message: String
)
