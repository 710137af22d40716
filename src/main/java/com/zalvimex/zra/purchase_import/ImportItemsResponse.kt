/*
 * Bundles an error flag and message with a ZraResponse payload.
 */
package com.zalvimex.zra.purchase_import

data class ImportItemsResponse(
    val error: Boolean,
    val message: String,
    val zraResponse: ZraResponse
)
