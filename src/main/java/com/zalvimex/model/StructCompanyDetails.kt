/*
 * Mutable data holder for a company's name, addresses, contact details, tax registrations, logo
 * markup, location and seller text. Only company_name is non-nullable; all other fields also
 * accept null.
 */
package com.zalvimex.model

@Suppress("LocalVariableName")
data class StructCompanyDetails( // Company details; every field defaults to an empty string
        var company_name: String = "",
        var company_address1: String? = "",
        var company_address2: String? = "",
        var company_email_id: String? = "",
        var company_phone: String? = "",
        var company_tax_regn: String? = "",
        var company_tax_regn2: String? = "",
        var company_tax_regn3: String? = "",
        var company_logo_html: String? = "",
        var company_city: String? = "",
        var company_country: String? = "",
        var seller_details: String? = ""
)
