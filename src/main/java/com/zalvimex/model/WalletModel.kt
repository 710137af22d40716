/*
 * Holds five mutable Boolean status flags and four summary strings; as a data class it gets
 * generated equals, hashCode, toString and copy.
 */
package com.zalvimex.model

data class WalletModel(
            var createFirstInvoiceStatus : Boolean,
            var createCustomerStatus : Boolean,
            var invItemStatus : Boolean,
            var createAnyVoucherStatus : Boolean,
            var createVoucherStatus : Boolean,
            var summaryCreateCustomer : String,
            var summaryCreateInvItem : String,
            var summaryCreateAnyVch : String,
            var summaryCreate20Vch : String
    )
