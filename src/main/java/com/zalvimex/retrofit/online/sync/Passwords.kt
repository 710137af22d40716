/*
 * Pairs a ResponsePasswords payload with an Int status; equality compares both.
 */
package com.zalvimex.retrofit.online.sync

data class Passwords(
    val response: ResponsePasswords,
    val status: Int)
