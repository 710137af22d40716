/*
 * Holds an error flag and message alongside a nested PurchaseImportZRAResponse.
 */
package com.zalvimex.zra.purchase_import

data class PurchaseImportResponse(
    val error: Boolean,
    val message: String,
    val zraResponse: PurchaseImportZRAResponse
)
