/*
 * Holds one bill record; due_date is text, while created_date and timestamp are integers.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseBill(
    val action_status: Int,
    val amount: Double,
    val company_key: String,
    val created_date: Int,
    val device_id: Any,
    val due_date: String,
    val id: Int,
    val timestamp: Int,
    val unique_server_id: Any,
    val v_id: Int
)
