/*
 * Combines a nested PoSoItem, a v_id and po_so_tax, which is a plain Boolean rather than a
 * PoSoTax.
 */
package com.zalvimex.retrofit.online.model

data class PosoApiResponse(
    val error: Boolean,
    val po_so_item: com.zalvimex.retrofit.online.model.PoSoItem,
    val po_so_tax: Boolean,
    val v_id: Int
)
