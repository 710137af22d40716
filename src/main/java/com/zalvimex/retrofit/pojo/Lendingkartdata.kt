/*
 * Holds application and lead identifiers plus a message; two fields typed Any accept any parsed
 * value.
 */
package com.zalvimex.retrofit.pojo

data class Lendingkartdata(
    val applicationId: String,
    val errorMessageList: Any,
    val leadId: String,
    val message: String,
    val uniqueId: Any
)
