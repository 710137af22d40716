/*
 * Serializable company profile with contact and postal address fields, each defaulting to empty.
 */
package com.zalvimex.model

import java.io.Serializable

class CompanyModel : Serializable {
    var companyName = ""
    var phoneNumber = ""
    var emailID = ""
    var street = ""
    var city = ""
    var state = ""
    var pincode = ""
    var country = ""
    var referralCode = ""
}
