/*
 * Maps country codes and display names to the supported e-invoice countries; both lookups return a
 * value for any input.
 */
package com.zalvimex.einvoice

/**
 * Enum to represent supported e-invoice countries
 * @param code Country code (e.g., "SA", "ZM")
 * @param displayName Display name for the country
 */
enum class EInvoiceCountry(
    val code: String,
    val displayName: String
) {
    SAUDI_ARABIA("SA", "Saudi Arabia"),
    ZAMBIA("ZM", "Zambia"),
    OTHER("OT", "Other");
    
    companion object {
        fun fromCode(code: String?): EInvoiceCountry {
            // Matching ignores case, so "sa" gives SAUDI_ARABIA, while null or an unknown code
            // such as "IN" gives OTHER.
            return values().find { it.code.equals(code, ignoreCase = true) } ?: OTHER
        }
        
        fun fromName(name: String?): EInvoiceCountry {
            return values().find { it.displayName.equals(name, ignoreCase = true) } ?: OTHER
        }
    }
}
