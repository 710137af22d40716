/*
 * Collects report display names as compile-time string constants. Call sites pass them as report
 * keys, as in canViewReport(ReportConstants.BALANCE_SHEET) and setReportAccess. Each value must
 * equal the key in the JSON reports section character for character, including case, spaces,
 * hyphens and parentheses. The constants are ordered alphabetically by name.
 */
package com.zalvimex.permission

/**
 * Declaring const val in a companion object lets callers write ReportConstants.X without an
 * instance. The values are inlined at compile time, so changing one requires recompiling every
 * user.
 */
class ReportConstants {
    companion object {
        const val ACCOUNT_GROUP_BALANCES = "Account Group Balances"
        const val ADD_ON_REPORTS = "Add On Reports"
        const val AGED_PAYABLE = "Aged Payable"
        const val AGED_RECEIVABLE = "Aged Receivable"
        const val AUDIT_TRAIL_REPORT = "Audit Trail Report"
        const val BALANCE_SHEET = "Balance Sheet"
        const val BEST_CUSTOMER = "Best Customer"
        const val CASH_FLOW_STATEMENT = "Cash Flow Statement"
        const val CHART_OF_ACCOUNTS = "Chart Of Accounts"
        const val CUSTOMER_SUPPLIER_LIST = "Customer Supplier List"
        const val DAY_BOOK = "Day Book"
        /**
         * Identifiers cannot contain hyphens, so the names use underscores while the values keep
         * them, as in "GSTR-3B".
         */
        const val GSTR_1 = "GSTR-1"
        const val GSTR_2 = "GSTR-2"
        const val GSTR_3B = "GSTR-3B"
        const val GSTR_4 = "GSTR-4"
        const val GSTR_9 = "GSTR-9"
        const val INTEREST_OUTSTANDING_BALANCES = "Interest Calculation - Outstanding Balances"
        const val INTEREST_TRANSACTION_WISE = "Interest Calculation - Transaction Wise"
        /**
         * These two are easily confused. The ALL constant is plural "Items" with "(All Items)",
         * and the other is singular "Item" with no suffix.
         */
        const val INVENTORY_ITEMS_DETAILS_ALL = "Inventory Items Details (All Items)"
        const val INVENTORY_ITEM_DETAILS = "Inventory Item Details"
        const val INVENTORY_SUMMARY = "Inventory Summary"
        const val INVENTORY_TRACKING_REPORT = "Inventory Tracking Report"
        const val LEDGER = "Ledger"
        const val MONTHLY_BREAKDOWN = "Monthly Breakdown"
        const val OUTSTANDING_PAYABLE = "Outstanding Payable"
        const val OUTSTANDING_RECEIVABLE = "Outstanding Receivable"
        /**
         * Both names drop the word "Register", which their values contain.
         */
        const val PARTY_WISE_PURCHASES_ABOVE_ONE_LAKH = "Party Wise Purchases Register Above One Lakh"
        const val PARTY_WISE_SALES_ABOVE_ONE_LAKH = "Party Wise Sales Register Above One Lakh"
        const val PAYROLL_REPORT = "Payroll Report"
        const val POST_DATED_VOUCHERS = "Post Dated Vouchers"
        const val PROFIT_AND_LOSS_ACCOUNT = "Profit and Loss Account"
        const val PURCHASE_REGISTER = "Purchase Register"
        const val RATIO_ANALYSIS = "Ratio Analysis"
        const val SALES_REGISTER = "Sales Register"
        const val SERVICE_DETAILS = "Service Details"
        const val SERVICE_DETAILS_ALL = "Service Details (All Services)"
        const val TAX_COMPUTATION = "Tax Computation"
        const val TAX_REGISTER = "Tax Register"
        const val TOP_SUPPLIER = "Top Supplier"
        const val TRIAL_BALANCE = "Trial Balance"
        const val USER_TRANSACTIONS_LIST = "User Transactions List"
        const val VAT_RETURN_FOR_GCC = "VAT Return For GCC"
    }
}
