/*
 * Wraps a list reply: Data entries, companies awaiting deletion and an error flag.
 */
package com.zalvimex.retrofit.pojo

data class CompanyListResponse(
    val data: List<Data>,
    val companies_tobe_deleted: List<CompanyToBeDeleted>,
    val error: Boolean
)
