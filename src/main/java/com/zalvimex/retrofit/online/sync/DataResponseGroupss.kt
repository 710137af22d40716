/*
 * Holds one group record with g_name, g_post, g_type, dates and ids; device_id, lid and
 * unique_server_id accept any type.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseGroupss(
    val action_status:Int,
    val company_key:String,
    val created_date:Int,
    val device_id:Any,
    val g_name:String,
    val g_post:String,
    val g_type:String,
    val id:Int,
    val lid:Any,
    val timestamp:Int,
    val unique_server_id:Any,
)
