/*
 * Company contact and tax fields, nullable but defaulting to empty strings rather than null.
 */
package com.zalvimex.model

data class CompanyDetails(
    var companyName: String? = "",
    var phoneNumber: String? = "",
    var emailID: String? = "",
    var address1: String? = "",
    var address2: String? = "",
    var taxReg: String? = "",
    var taxReg2: String? = "",
    var taxReg3: String? = ""
)
