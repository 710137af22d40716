/*
 * Record of company, user name, password and an Int status, all nullable.
 */
package com.zalvimex.model

data class FingerprintModel(
    var companyName: String?,
    var userName: String?,
    var password: String?,
    var status: Int?
)
