/*
 * Groups an error flag with nested item, tax and voucher records; property names stay snake_case.
 */
package com.zalvimex.retrofit.online.model

data class PosoDeleteApiResponse(
    val error: Boolean,
    val po_so_item: PoSoItem,
    val po_so_tax: PoSoTax,
    val po_so_vouchers: PoSoVouchers
)
