/*
 * Holds one item line of a sales voucher: its date, mode, item, unit price, units, discount and
 * scheme, plus the tax amounts and rates.
 */
package com.zalvimex.model

/**
 * Every property is a var and all but v_id may be null, so readers must handle missing values.
 */
data class SalesItemModel(
    var v_id: Int,

    var vchDate: String?,

    var mode: String?,

    var item: String?,

    var sp_per_unit: Double?,

    var desc: String?,

    var units: Double?,

    var discount: Double?,

    var scheme_name: String?,

    var taxableValue: Double?,
    var discountAmt: Double?,
    var CGST_Amt: Double?,
    var SGST_Amt: Double?,
    var IGST_Amt: Double?,
    var CESS_Amt: Double?,
    var CGST_Rate: Double?,
    var SGST_Rate: Double?,
    var IGST_Rate: Double?,
    var CESS_Rate: Double?
)
