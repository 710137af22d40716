package com.zalvimex.account

/**
 * discount_type of an account: 0 (the column default) applies each item's own default discount,
 * 1 applies the account's custom discount percentage.
 */
enum class DiscountType(val value: Int) {
    ITEM_DEFAULT_DISCOUNT(0),
    CUSTOM_DISCOUNT(1)
}
