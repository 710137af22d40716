/*
 * Bundles a NoticeResponse with an error flag and a message string.
 */
package com.zalvimex.zra.notice

data class RootNoticeResponse(
    val error: Boolean,
    val zraResponse: NoticeResponse,
    val message: String
)
