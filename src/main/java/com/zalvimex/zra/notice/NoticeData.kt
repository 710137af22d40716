/*
 * Holds the noticeList of NoticeItem records from a notice response.
 */
package com.zalvimex.zra.notice

data class NoticeData(
    val noticeList: List<NoticeItem>
)
