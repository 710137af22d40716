/*
 * Describes one company awaiting deletion by its key and three Long time values.
 */
package com.zalvimex.retrofit.pojo

data class CompanyToBeDeleted(
    val company_key: String,
    val last_access_time: Long,
    val sent_email_time: Long,
    val deletion_time: Long
)
