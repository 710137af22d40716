package com.zalvimex.model

/**
 * Represents one line item in an invoice.
 */
data class StructItemDetails(
    var isService: Boolean = true,
    var itemImage: String = "",
    var srno: String = "",
    var itemName: String = "",
    var itemDescription: String = "",
    var hsnCode: String = "",
    var qty: String = "",
    var displayQty: Boolean = true,
    var unit: String = "",
    var rate: String = "",
    var displayRate: Boolean = true,
    var mrp: String = "",
    var rateIncTax: String = "",
    var discountPercent: String = "",
    var discountAmt: String = "",
    var taxableValue: String = "",
    var taxRate1: String = "",
    var taxAmount1: String = "",
    var taxRate2: String = "",
    var taxAmount2: String = "",
    var taxRate3: String = "",
    var taxAmount3: String = "",
    var cessRate: String = "",
    var cessAmount: String = "",
    var displayCess: Boolean = false,
    var amount: String = "",
    var batch: String = "",
    var brand: String = "",
    var mfgDate: String = "",
    var weight: String = "",
    var height: String = "",
    var count: String = ""
)
