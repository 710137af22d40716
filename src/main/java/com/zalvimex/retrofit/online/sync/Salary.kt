/*
 * Wraps a single ResponseSalary payload together with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Salary(
    val response: ResponseSalary,
    val status: Int
)
