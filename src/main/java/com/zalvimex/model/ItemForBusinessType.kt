/*
 * Single item name wrapped in a data class for equality and copying.
 */
package com.zalvimex.model

data class ItemForBusinessType(val itemName:String)
