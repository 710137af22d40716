/*
 * Bundles one sync result into a single immutable value, with one property per synchronized
 * section, a numeric timestamp, and two optional string markers. It holds no logic, so callers
 * interpret every field.
 */
package com.zalvimex.retrofit.online.sync

/**
 * As a data class, it gets equals, hashCode, toString, copy and componentN from these constructor
 * properties, so two instances are equal only when every section and marker matches. Only
 * hasMoreData and weCanProvideOnlyTillTimeStamp are nullable, and every section type is declared
 * non-null.
 */
data class Response(
    val account_detail: AccountDetail,
    val bank_reconcile: BankReconcile,
    val bill: Bill,
    val bill_receipt_payment: BillReceiptPayment,
    val combined_vouchers: CombinedVouchers,
    val company: Company,
    val consolidation: Consolidation,
    val devices: Devices,
    val dispatch_details: DispatchDetails,
    val employee: Employee,
    val groupss: Groupss,
    val item_category: ItemCategory,
    val item_measure: ItemMeasure,
    val item_subcategory: ItemSubcategory,
    val master_serial_management: MasterSerialManagement,
    val passwords: Passwords,
    val po_so_item: PoSoItem,
    val po_so_tax: PoSoTax,
    val po_so_vouchers: PoSoVouchers,
    val purchases: Purchases,
    val recurring_vouchers: RecurringVouchers,
    val salary: Salary,
    val salarytransaction: Salarytransaction,
    val sales: Sales,
    val service: Service,
    val service_sales: ServiceSales,
    val settings: Settings,
    val settings2: Settings2,
    val stock: Stock,
    val tax: Tax,
    val tax_group: TaxGroup,
    val timestamp: Int,
    val units_measure: UnitsMeasure,
    val voucher_tax: VoucherTax,
    val vouchers: Vouchers,
    val vouchers_all: VouchersAll,
    val warehouse: Warehouse,
    val reference_docs: ReferenceDocs,
    val hasMoreData: String?,
    val weCanProvideOnlyTillTimeStamp: String?,
    val loyalty: Loyalty

)
