/*
 * Wraps the list of code classes carried by a standard-code response.
 */
package com.zalvimex.zra

data class StandardCodeData(
    val clsList: List<ClsItem>
)
