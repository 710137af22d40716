/*
 * Customer name and phone, paired with a mutable selection flag.
 */
package com.zalvimex.model

data class ChooseCustomerModel(var customerName:String, var customerPhone:String, var isSelected:Boolean)
