/*
 * Voucher type keys as constants, matching the lowercase voucher_type keys in the JSON.
 * MFG_JOURNAL holds "mgf_journal", spelled as that section spells it.
 */
package com.zalvimex.permission

class VoucherConstants {
    companion object {
        const val BANKING = "banking"
        const val EXPENSE_INCOME = "expense_income"
        const val JOURNAL = "journal"
        const val MFG_JOURNAL = "mgf_journal"
        const val PURCHASE = "purchase"
        const val SALES = "sales"
        const val STOCK_JOURNAL = "stock_journal"
    }
}
