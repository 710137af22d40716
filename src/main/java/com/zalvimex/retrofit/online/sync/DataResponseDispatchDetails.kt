/*
 * Holds one dispatch record with document number, destination, dispatched_through, dates and ids;
 * device_id, lid and unique_server_id are typed Any, so they accept any value.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseDispatchDetails(
    val action_status:Int,
    val company_key:String,
    val created_date:Int,
    val destination:String,
    val device_id:Any,
    val dispatched_through:String,
    val doc_no:String,
    val id:Int,
    val lid:Any,
    val timestamp:Int,
    val unique_server_id:Any,
    val v_id:Int,
    )
