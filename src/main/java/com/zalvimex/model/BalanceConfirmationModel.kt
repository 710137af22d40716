/*
 * Mutable holder of sales and purchase totals, balances, company and customer details, and a date
 * range; every field starts at zero or an empty string.
 */
package com.zalvimex.model

class BalanceConfirmationModel {
    var taxableAmtSales: Double = 0.0
    var vatSales: Double = 0.0
    var totalAmtSales: Double = 0.0
    var taxableAmtPurchase: Double = 0.0
    var vatPurchase: Double = 0.0
    var totalAmtPurchases: Double = 0.0
    var openingBalance: Double = 0.0
    var dueBalance: Double = 0.0

    var companyName: String = ""
    var companyAddress: String = ""
    /**
     * The String? fields start empty but also accept null, so readers must handle both cases.
     */
    var companyPhone: String? = ""
    var companyEmail: String? = ""
    var companyPanNo: String? = ""

    var date: String = ""
    var startDate: String = ""
    var endDate: String = ""

    var customerName: String? = ""
    var customerPanNo: String? = ""

    var finYear: String = ""
    var dueBalanceDate: String = ""
    var signPath: String? = ""
}
