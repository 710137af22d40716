/*
 * Callback receiving three discount entries, each a percent flag paired with a numeric value.
 */
package com.zalvimex.interfaces

interface MultiDiscountCallBack {
    fun getMultiDiscountData(
        discountPercent1: Boolean,
        discountPercent2: Boolean,
        discountPercent3: Boolean,
        discountValue1: Double,
        discountValue2: Double,
        discountValue3: Double
    )
}
