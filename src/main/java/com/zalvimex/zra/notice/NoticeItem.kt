/*
 * One notice: NoticeAdapter shows title, cont, regrNm, regDt and opens dtlUrl.
 */
package com.zalvimex.zra.notice

data class NoticeItem(
    val noticeNo: Int,
    val title: String,
    val cont: String,
    val dtlUrl: String,
    val regrNm: String,
    val regDt: String
)
