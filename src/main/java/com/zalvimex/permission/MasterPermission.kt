/*
 * Holds create and view flags, both off by default.
 */
package com.zalvimex.permission

data class MasterPermission(
    val create: Boolean = false,
    val view: Boolean = false
)
