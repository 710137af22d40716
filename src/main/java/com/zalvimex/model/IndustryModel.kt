/*
 * Industry entry with a name, drawable and color resource ids, and nullable lists of services and
 * Items.
 */
package com.zalvimex.model

import com.zalvimex.R

class IndustryModel {
    var industryName = ""
    var drawable = R.drawable.googleplay_icon
    var color = R.color.industry_bg_color1
    /**
     * Stays null, not empty, until assigned.
     */
    var serviceList: List<String>? = null
    var itemList: List<Items>? = null

    class Items {
        var itemName = ""
        var unitMeasure = ""
    }
}
