/*
 * Runs one PermissionManager through a scripted sequence of reads and writes and prints each
 * result. The sample JSON builds the main manager. Section 1 reads its values as loaded, and
 * section 2 asks for keys it lacks. Sections 3 to 6 each build a separate manager from partial,
 * null, malformed and explicit-null input. Section 7 then changes the main manager, and section 8
 * serialises it and re-parses the text. Section 8 depends on section 7 running first, because its
 * reads target exactly the values section 7 changed.
 */
package com.zalvimex.permission

/**
 * Demonstrates the [PermissionManager] API with sample JSON input,
 * missing-key fallbacks, null JSON, malformed JSON, and write operations.
 */
fun main() {

    // ── 1. Normal JSON ────────────────────────────────────────────────────────
    println("========== Normal JSON ==========")
    // The sample has top-level sections version, accounts, voucher_type, masters, other, warehouse
    // and reports. Accounts map a group name to a list of strings such as "ALL" or "NONE". Every
    // other flag is written as 0 or 1. This manager is later changed in place, so every read
    // before section 7 sees the values exactly as written here.
    val manager = PermissionManager("""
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
""")

    // Sundry Debtors holds four entries, while Sundry Creditors holds the single entry "NONE"
    // rather than an empty list.
    println("Sundry Debtors  : ${manager.getAccountPermission("Sundry Debtors")}")
    println("Sundry Creditors: ${manager.getAccountPermission("Sundry Creditors")}")

    // In the sample data, sales create is 1, purchase create is 1 (while its view is 0), and
    // banking view is 0.
    println("Can CREATE sales?    : ${manager.canCreateVoucher(VoucherConstants.SALES)}")
    println("Can CREATE purchase? : ${manager.canCreateVoucher(VoucherConstants.PURCHASE)}")
    println("Can VIEW banking?    : ${manager.canViewVoucher(VoucherConstants.BANKING)}")

    // The inventory master has create 1 and view 0, and the account master has view 1, so these
    // two calls read flags with opposite values.
    println("Can CREATE inventory?: ${manager.canCreateMaster("inventory")}")
    println("Can VIEW account?    : ${manager.canViewMaster("account")}")

    // In the other section, allow_dashboard_view is 1, allow_back_dated_voucher is 0 and
    // allow_modification_of_rate is 1.
    println("Dashboard allowed?   : ${manager.canViewDashboard()}")
    println("Back-date allowed?   : ${manager.canBackDateVoucher()}")
    println("Modify rate?         : ${manager.canModifyRate()}")

    // In the sample warehouse map, W2, W3, W5 and W1-R2 carry 1, while W1-A and W1-R1 carry 0.
    println("W2 accessible?       : ${manager.getWarehouseAccess("W2")}")
    println("W1-A accessible?     : ${manager.getWarehouseAccess("W1-A")}")
    println("Accessible warehouses: ${manager.getAccessibleWarehouses()}")

    // Only two report entries in the sample are 0: Aged Payable and Audit Trail Report.
    println("Balance Sheet?       : ${manager.canViewReport(ReportConstants.BALANCE_SHEET)}")
    println("Aged Payable?        : ${manager.canViewReport(ReportConstants.AGED_PAYABLE)}")
    println("Disabled reports     : ${manager.getDisabledReports()}")

    // ── 2. Missing keys — all return safe defaults ────────────────────────────
    println("\n========== Missing Keys — all return safe defaults ==========")
    // None of these keys appears anywhere in the sample JSON, so each line prints whatever the
    // manager yields for an absent key.
    println("Unknown voucher create : ${manager.canCreateVoucher("nonexistent")}")
    println("Unknown master view    : ${manager.canViewMaster("nonexistent")}")
    println("Unknown account group  : ${manager.getAccountPermission("Ghost")}")
    println("Unknown warehouse      : ${manager.getWarehouseAccess("Hyderabad")}")
    println("Unknown report         : ${manager.canViewReport("Ghost Report")}")
    println("Unknown voucher perm   : ${manager.getVoucherPermission("ghost")}")

    // ── 3. Partial JSON — only some fields present ────────────────────────────
    println("\n========== Partial JSON ==========")
    // Only version and one account group are present, so every other section is missing entirely,
    // not just a key within it.
    val partialManager = PermissionManager(
        """{"version": 2, "accounts": {"Sundry Debtors": ["ALL"]}}"""
    )
    println("Sundry Debtors : ${partialManager.getAccountPermission("Sundry Debtors")}")
    println("sales create   : ${partialManager.canCreateVoucher("sales")}")
    println("Dashboard      : ${partialManager.canViewDashboard()}")
    println("Reports count  : ${partialManager.getEnabledReports().size}")

    // ── 4. Null input ─────────────────────────────────────────────────────────
    println("\n========== Null Input ==========")
    // Passing null compiles, so the constructor parameter is a nullable String.
    val nullManager = PermissionManager(null)
    println("Dashboard (null input): ${nullManager.canViewDashboard()}")
    println("Enabled reports       : ${nullManager.getEnabledReports().size}")
    println("Accounts              : ${nullManager.getAccountPermission("Sundry Debtors")}")

    // ── 5. Malformed JSON — no crash, safe defaults ───────────────────────────
    println("\n========== Malformed JSON — no crash ==========")
    // The text has unquoted keys, a doubled colon and unbalanced braces. The constructor is called
    // without try/catch, so main only reaches the next line if the constructor deals with the
    // parse failure itself.
    val badJsonManager = PermissionManager("{not: valid: json{{")
    println("Dashboard (bad JSON): ${badJsonManager.canViewDashboard()}")
    println("Voucher types count : ${badJsonManager.getEnabledReports().size}")

    // ── 6. Explicit null values inside JSON ───────────────────────────────────
    println("\n========== Explicit null values inside JSON ==========")
    // Null appears at three levels: whole sections (accounts, other, reports), single fields
    // (sales create and edit), and single map values (the Delhi warehouse). trimIndent only strips
    // the shared indentation and does not change the parsed content.
    val explicitNullManager = PermissionManager(
        """
        {
          "version": null,
          "accounts": null,
          "voucher_type": {
            "sales": {"create": null, "view": 1, "edit": null, "delete": 0}
          },
          "other": null,
          "warehouse": {"Delhi": null, "Mumbai": 1},
          "reports": null
        }
        """.trimIndent()
    )
    println("version null → default            : ${explicitNullManager.getOtherPermissions().allowDashboardView}")
    println("sales create null → false         : ${explicitNullManager.canCreateVoucher("sales")}")
    println("sales view 1 → true               : ${explicitNullManager.canViewVoucher("sales")}")
    println("Delhi warehouse null → false      : ${explicitNullManager.getWarehouseAccess("Delhi")}")
    println("Mumbai warehouse 1 → true         : ${explicitNullManager.getWarehouseAccess("Mumbai")}")
    println("accounts null → empty list        : ${explicitNullManager.getAccountPermission("Sundry Debtors")}")
    println("reports null → no enabled reports : ${explicitNullManager.getEnabledReports().size}")

    // ── 7. Write operations ────────────────────────────────────────────────────
    println("\n========== Write Operations ==========")

    // The onSuccess/onFailure chain shows the setter returns a Result-style value. The read inside
    // onSuccess runs only after the write reports success.
    manager.setAccountPermission("Sundry Debtors", listOf("DELHI", "NOIDA", "MEERUT")).onSuccess {
        println("Updated Debtors: ${manager.getAccountPermission("Sundry Debtors")}")
    }.onFailure {
        println("Error: ${it.message}")
    }

    // Only the success branch is attached here, so a failed grant prints nothing.
    manager.grantAllAccount("Sundry Creditors").onSuccess {
        println("Creditors now: ${manager.getAccountPermission("Sundry Creditors")}")
    }

    // The arguments are positional in the order create, view, edit, delete. Purchase goes from
    // create 1, view 0, edit 0, delete 1 to true, true, true, false.
    manager.setVoucherPermission(VoucherConstants.PURCHASE, VoucherPermission(true, true, true, false))
    println("purchase create (updated): ${manager.canCreateVoucher(VoucherConstants.PURCHASE)}")

    // New voucher type via setter
    manager.setVoucherPermission("custom_voucher", VoucherPermission(true, true, false, false))
    // custom_voucher is absent from the sample JSON, so this read shows whether the setter added a
    // new key.
    println("custom_voucher create: ${manager.canCreateVoucher("custom_voucher")}")

    // W1-A was 0 in the sample, so this flips it.
    manager.setWarehouseAccess("W1-A", true)
    println("W1-A now: ${manager.getWarehouseAccess("W1-A")}")

    // Aged Payable was 0 in the sample, so this flips it.
    manager.setReportAccess(ReportConstants.AGED_PAYABLE, true)
    println("Aged Payable now: ${manager.canViewReport(ReportConstants.AGED_PAYABLE)}")

    // copy changes only allowDashboardView and carries every other flag from the current object,
    // which is then written back in one call.
    manager.setOtherPermissions(
        manager.getOtherPermissions().copy(allowDashboardView = false)
    )
    println("Dashboard after toggle: ${manager.canViewDashboard()}")

    // ── 8. Serialise and round-trip ────────────────────────────────────────────
    val json = manager.toJson()
    // toJson runs after every write in section 7, so the text reflects them. take(400) cuts the
    // output, and the ellipsis is appended even when the text is shorter than 400 characters.
    println("\n--- Serialised JSON (first 400 chars) ---")
    println(json.take(400) + "…")

    // Each of the five reads below targets a value changed in section 7: the Debtors list,
    // purchase create, W1-A, Aged Payable and the dashboard. Matching output therefore shows those
    // writes survived serialisation and parsing.
    val roundTripManager = PermissionManager(json)
    println("\nRound-trip check:")
    println("  Sundry Debtors  : ${roundTripManager.getAccountPermission("Sundry Debtors")}")
    println("  purchase create : ${roundTripManager.canCreateVoucher("purchase")}")
    println("  W1-A            : ${roundTripManager.getWarehouseAccess("W1-A")}")
    println("  Aged Payable    : ${roundTripManager.canViewReport("Aged Payable")}")
    println("  Dashboard       : ${roundTripManager.canViewDashboard()}")

    println()
    // The summary is printed from the modified original manager, not from the round-trip copy.
    manager.printSummary()
}
