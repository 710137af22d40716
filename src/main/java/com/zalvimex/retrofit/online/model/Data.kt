/*
 * Holds invoiceSr text, a Long invoiceSrNo and v_type, all read-only, and equality compares all
 * three.
 */
package com.zalvimex.retrofit.online.model

data class Data(
        val invoiceSr: String,
        val invoiceSrNo: Long,
        val v_type: String
) {
}
