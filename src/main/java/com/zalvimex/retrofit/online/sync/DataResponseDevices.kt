/*
 * Holds one device record: ids, type, name and an integer admin flag.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseDevices(val action_status:Int,val id:Int,val device_id:String,val device_type:String,val isAdmin:Int,val device_name:String)
