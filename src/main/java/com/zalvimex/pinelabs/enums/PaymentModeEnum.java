package com.zalvimex.pinelabs.enums;

import com.zalvimex.pinelabs.beans.request.TransactionRequest;
import com.zalvimex.pinelabs.helper.PineServiceHelper;

/**
 * The payment modes offered on the terminal, each with its Plutus transaction type; getRequest()
 * gives a fresh request of that type for the caller to fill with billing reference and amount.
 */
public enum PaymentModeEnum {
    /** card sale (debit/credit) */
    Sale(4001),
    /** UPI sale */
    UPI(5120),
    /** status check of the UPI sale with the same billing reference */
    UPI_RETRY(5122),
    /** Bharat QR sale */
    Bharat_QR(5123),
    /** wallet sale */
    Wallet_Pay(5102);

    private final int transactionType;

    PaymentModeEnum(int transactionType) {
        this.transactionType = transactionType;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public TransactionRequest getRequest() {
        return PineServiceHelper.getInstance().newRequest(transactionType);
    }
}
