package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponsePasswords rows. The error flag is stored apart from the list.
 */
data class ResponsePasswords(
    val data: List<DataResponsePasswords>,
    val error: Boolean
)
