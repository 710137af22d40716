package com.zalvimex.pinelabs.beans.request;

import com.google.gson.annotations.SerializedName;

/**
 * A request to the Pine Labs (Plutus Smart) terminal app: a header naming the merchant's
 * application and the method, and the transaction detail (type, billing reference, amount in
 * paise). Serialised with Gson under the key names the terminal app reads.
 */
public class TransactionRequest {
    @SerializedName("Header")
    private final Header header = new Header();
    @SerializedName("Detail")
    private final Detail detail = new Detail();

    public Header getHeader() {
        return header;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Header {
        @SerializedName("ApplicationId")
        private String applicationId = "";
        @SerializedName("UserId")
        private String userId = "";
        @SerializedName("MethodId")
        private String methodId = "";
        @SerializedName("VersionNo")
        private String versionNo = "1.0";

        public String getApplicationId() { return applicationId; }

        public void setApplicationId(String applicationId) { this.applicationId = applicationId; }

        public String getUserId() { return userId; }

        public void setUserId(String userId) { this.userId = userId; }

        public String getMethodId() { return methodId; }

        public void setMethodId(String methodId) { this.methodId = methodId; }

        public String getVersionNo() { return versionNo; }

        public void setVersionNo(String versionNo) { this.versionNo = versionNo; }
    }

    public static class Detail {
        @SerializedName("TransactionType")
        private int transactionType;
        @SerializedName("BillingRefNo")
        private String billingRefNo = "";
        /** in the smallest currency unit (paise) */
        @SerializedName("PaymentAmount")
        private double paymentAmount;

        public int getTransactionType() { return transactionType; }

        public void setTransactionType(int transactionType) { this.transactionType = transactionType; }

        public String getBillingRefNo() { return billingRefNo; }

        public void setBillingRefNo(String billingRefNo) { this.billingRefNo = billingRefNo; }

        public double getPaymentAmount() { return paymentAmount; }

        public void setPaymentAmount(double paymentAmount) { this.paymentAmount = paymentAmount; }
    }
}
