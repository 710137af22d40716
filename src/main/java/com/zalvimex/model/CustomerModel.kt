/*
 * Holds a customer's contact details and postal address as mutable strings, and is Serializable so
 * the whole object can go through Java serialization.
 */
package com.zalvimex.model

import java.io.Serializable

class CustomerModel : Serializable {
    var customerName: String = ""
    var phoneNumber: String = ""
    var emailID: String = ""

    var street: String = ""
    var city: String = ""
    var state: String = ""
    var pincode: String = ""
    var country: String = ""
}
