/*
 * Pairs a ResponseEmployee payload with an Int status; equality compares both.
 */
package com.zalvimex.retrofit.online.sync

data class Employee(
        val response: ResponseEmployee,
        val status: Int)
