/*
 * Holds a flat, mutable record of string fields with no behaviour of its own; every field defaults
 * to an empty string, so it can be built without arguments.
 */
package com.zalvimex.model

/**
 * Only customer_name is non-nullable, so readers must still handle null in the other fields
 * despite their empty-string defaults.
 */
data class StructCustomerDetails(
    var customer_name: String = "",
    var customer_address1: String? = "",
    var customer_address2: String? = "",
    var customer_email_id: String? = "",
    var customer_phone: String? = "",
    var customer_tax_regn: String? = "",
    var customer_tax_regn2: String? = "",
    var customer_tax_regn3: String? = "",
    var customer_shipping_name: String? = "",
    var customer_shipping_phone: String? = "",
    var customer_shipping_address: String? = "",
    var customer_place_of_supply: String? = "",
    var buyer_details: String? = "",
    var customer_shipping_gstin: String? = ""
) {
}
