package com.zalvimex.model

/**
 * Raw amounts and their display strings are separate vars, so update both together.
 */
data class LedgerSummary(
    var account: String,            // Account name
    var debit: Double,              // Raw debit amount
    var credit: Double,             // Raw credit amount
    var displayDebit: String,       // Formatted debit for UI
    var displayCredit: String,      // Formatted credit for UI
    var currencySymbol: String      // Currency symbol (e.g. ₹, $)
)
