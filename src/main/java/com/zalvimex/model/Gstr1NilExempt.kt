package com.zalvimex.model

/**
 * One voucher of the GSTR-1 nil rated / exempted / non-GST supplies section: party, voucher number
 * and date, place of supply and the taxable value of its nil/exempt lines.
 */
class Gstr1NilExempt {
    var particulars: String? = null
    var vch_no: String? = null
    var voucher_date: String? = null
    var place_of_supply: String? = null
    var taxable_value: Double = 0.0
}
