package com.zalvimex.zra.notice

// Notice Response Models
data class NoticeResponse(
    val resultCd: String,
    val resultMsg: String,
    val resultDt: String,
    val data: NoticeData
)
