package com.zalvimex.account

/** Kinds of the stories the app builds from the company's own data (BKConstants.getStoryid). */
enum class StoryId(val value: Int) {
    LAST_SIX_MONTH_SALE(1),
    CURRENT_MONTH_SALE(2),
    TOP_FIVE_CUSTOMER(3),
    BEST_SELLING_ITEM(4)
}
