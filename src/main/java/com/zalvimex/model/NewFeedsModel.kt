/*
 * Holds one feed entry; every field defaults, so it can be built empty.
 */
package com.zalvimex.model

class NewFeedsModel(
    var logo_path: Int = 0,
    var title: String = "",
    var description: String = "",
    var tag:String = "",
    var vId:String? = "",
)
