/*
 * Holds loyalty totals for one name: points earned and claimed, discount claimed, party points and
 * balance.
 */
package com.zalvimex.model

data class LoyaltyModel(
    var aname: String = "",
    var points_earned: Double = 0.00,
    var points_claimed: Double = 0.00,
    var discount_claimed: Double = 0.00,
    var party_points: Double = 0.00,
    var party_balance: Double = 0.00
)
