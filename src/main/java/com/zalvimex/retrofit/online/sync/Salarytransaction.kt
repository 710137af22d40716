/*
 * Wraps a single ResponseSalarytransaction payload together with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Salarytransaction(
    val response: ResponseSalarytransaction,
    val status: Int
)
