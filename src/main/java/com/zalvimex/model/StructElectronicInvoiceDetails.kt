/*
 * Holds one invoice's electronic-invoicing output as plain fields: signed QR code strings, IRN,
 * acknowledgement number and date, signed invoice, a ZRA QR URL and on/off flag, and four Saudi
 * detail strings.
 */
package com.zalvimex.model

/**
 * Every property is a nullable var defaulting to an empty string or false, so a no-argument
 * instance can be filled in later; the generated equals, hashCode and copy cover all twelve
 * fields.
 */
data class StructElectronicInvoiceDetails(
    var e_invoice_signed_qrcode                 : String?   = "",
    var e_invoice_signed_qrcode_vatgcc          : String?   = "",
    var e_invoice_irn                           : String?   = "",
    var e_invoice_ack_no                        : String?   = "",
    var e_invoice_ack_date                      : String?   = "",
    var e_invoice_signed_invoice                : String?   = "",

    var zra_e_invoice_qrcodeUrl                 : String?   = "",
    var zra_e_invoice_enabled                   : Boolean?   = false,

    var saudi_seller_buyer_details              : String?   = "",
    var saudi_bank_details                      : String?   = "",
    var saudi_voucher_details                   : String?   = "",
    var saudi_amtinword_details                 : String?   = ""

)
