/*
 * Bundles four read-only strings, named as HTML fragments, that together make up one invoice.
 */
package com.zalvimex.model

data class SaudiInvoiceResult(
    val myHTML: String,
    val sellerBuyerInnerHtml: String,
    val bankDetails: String,
    val voucherHeader: String
)
