/*
 * Holds the default permission set as one JSON text constant, grouped by area. Account groups map
 * to lists of allowed values. Voucher types and masters map to per-action 0/1 flags. The other,
 * warehouse and reports sections map single names to 0/1 flags. The text is plain data and only
 * takes effect once a caller hands it to a parser, such as PermissionManager's constructor, which
 * accepts a JSON string.
 */
package com.zalvimex.permission

/**
 * The class has no instance members; everything lives in its companion object, so the text is read
 * as PermissionData.PERMISSIONS_JSON.
 */
class PermissionData {

    companion object {
        /**
         * A raw triple-quoted string keeps the quotes unescaped, and const requires a compile-time
         * constant, so no $ template may be added. The leading and trailing newlines and the
         * indentation are part of the value. Account entries use ALL and NONE as markers, the same
         * words grantAllAccount and revokeAccount write, while other entries list specific names.
         */
        const val PERMISSIONS_JSON = """
{
    "version": 1,
    "accounts": {
      "Sundry Debtors": ["DELHI", "NOIDA", "GURGAON", "GHAZIABAD"],
      "Sundry Creditors": ["NONE"],
      "Cash-in-hand": ["ALL"],
      "Bank A/Cs": ["saving"],
      "Purchases A/C": ["ALL"],
      "Purchases Return": ["ALL"],
      "Sales A/C": ["ALL"],
      "Sales Return": ["ALL"],
      "Capital A/C": ["ALL"],
      "Direct Expenses": ["ALL"],
      "Indirect Expenses": ["ALL"],
      "Direct Income": ["ALL"],
      "Indirect Income": ["ALL"],
      "Current Assets": ["ALL"],
      "Current Liabilities": ["ALL"],
      "Misc. Expenses": ["ALL"],
      "Misc. Income": ["ALL"],
      "Loans (Liability)": ["ALL"],
      "Loans & Advances": ["ALL"],
      "Fixed Assets": ["ALL"],
      "Investments": ["ALL"],
      "Bank OD A/C": ["ALL"],
      "Deposits (Assets)": ["ALL"],
      "Provisions": ["ALL"],
      "Reserves & Surplus": ["ALL"],
      "Duties & Taxes": ["ALL"]
    },
    "voucher_type": {
      "sales":          {"create": 1, "view": 1, "edit": 1, "delete": 0},
      "purchase":       {"create": 1, "view": 0, "edit": 0, "delete": 1},
      "banking":        {"create": 1, "view": 0, "edit": 1, "delete": 1},
      "expense_income": {"create": 1, "view": 1, "edit": 1, "delete": 0},
      "journal":        {"create": 1, "view": 1, "edit": 1, "delete": 1},
      "mgf_journal":    {"create": 1, "view": 1, "edit": 1, "delete": 1},
      "stock_journal":  {"create": 1, "view": 1, "edit": 1, "delete": 1}
    },
    "masters": {
      "account":   {"create": 1, "view": 1},
      "inventory": {"create": 1, "view": 0},
      "service":   {"create": 1, "view": 1}
    },
    "other": {
      "edit_voucher": 1,
      "delete_voucher": 0,
      "view_all_txn": 1,
      "allow_back_dated_voucher": 0,
      "allow_modification_of_rate": 1,
      "allow_editing_of_voucher_number": 1,
      "allow_dashboard_view": 1
    },
    "warehouse": {"W2": 1, "W3": 1, "W5": 1, "W1-A": 0, "W1-R1": 0, "W1-R2": 1},
    "reports": {
      "Account Group Balances": 1, "Aged Payable": 0, "Aged Receivable": 1,
      "Audit Trail Report": 0, "Balance Sheet": 1, "Best Customer": 1,
      "Cash Flow Statement": 1, "Customer Supplier List": 1, "Day Book": 1,
      "Interest Calculation - Outstanding Balances": 1,
      "Interest Calculation - Transaction Wise": 1,
      "Inventory Item Details": 1, "Inventory Items Details (All Items)": 1,
      "Inventory Summary": 1, "Inventory Tracking Report": 1, "Ledger": 1,
      "Monthly Breakdown": 1, "Outstanding Payable": 1, "Outstanding Receivable": 1,
      "Post Dated Vouchers": 1, "Profit and Loss Account": 1, "Ratio Analysis": 1,
      "Purchase Register": 1, "Sales Register": 1, "Service Details": 1,
      "Service Details (All Services)": 1, "Tax Computation": 1, "Tax Register": 1,
      "Payroll Report": 1, "VAT Return For GCC": 1, "Top Supplier": 1,
      "Trial Balance": 1, "GSTR-1": 1, "GSTR-2": 1, "GSTR-3B": 1,
      "GSTR-4": 1, "GSTR-9": 1, "Chart Of Accounts": 1,
      "User Transactions List": 1,
      "Party Wise Sales Register Above One Lakh": 1,
      "Party Wise Purchases Register Above One Lakh": 1, "Add On Reports": 1
    }
}
"""
    }
}
