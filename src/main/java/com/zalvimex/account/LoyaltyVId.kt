package com.zalvimex.account

/**
 * v_id values of loyalty rows that belong to no voucher: the points an account is opened with and
 * manual point adjustments. Negative, so they never meet a real voucher id.
 */
enum class LoyaltyVId(val value: Int) {
    LOYALTY_ACCOUNT_VID(-1),
    LOYALTY_ADJUSTMENT_VID(-2)
}
