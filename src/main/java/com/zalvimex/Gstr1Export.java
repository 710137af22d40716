/*
 * Holds one row of export invoice data. It adds port and shipping fields to the invoice, tax and
 * flag fields of the other row classes, all behind getters and setters that store values
 * unchecked. It has no constructor of its own, so Java's defaults apply: every String starts null
 * rather than empty, every double 0.0 and both flags false. Callers that format or compare the
 * strings before setting them must handle null.
 */
package com.zalvimex;

public class Gstr1Export {
    /**
     * shipping_date_string and shipping_date_date are both Strings. The class neither parses nor
     * relates them, so they may hold different values.
     */
    private String particulars,v_id,gstin,vch_no,voucher_date,port_code,shipping_no,shipping_date_string,shipping_date_date,
            invoice_type,ecom_gstin;
    /**
     * No amount is derived from another, so rate and taxable_value can be set while cgst, sgst and
     * igst stay 0.0.
     */
    private double invoice_amount,rate,taxable_value,cess,cgst,sgst,igst;
    private boolean isSCgstAmount,isIgstAmount;

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public boolean isSCgstAmount() {
        return isSCgstAmount;
    }

    public void setSCgstAmount(boolean SCgstAmount) {
        isSCgstAmount = SCgstAmount;
    }

    public boolean isIgstAmount() {
        return isIgstAmount;
    }

    public void setIgstAmount(boolean igstAmount) {
        isIgstAmount = igstAmount;
    }

    public double getCgst() {
        return cgst;
    }

    public void setCgst(double cgst) {
        this.cgst = cgst;
    }

    public double getSgst() {
        return sgst;
    }

    public void setSgst(double sgst) {
        this.sgst = sgst;
    }

    public double getIgst() {
        return igst;
    }

    public void setIgst(double igst) {
        this.igst = igst;
    }

    public String getGstin() {
        return gstin;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public String getVch_no() {
        return vch_no;
    }

    public void setVch_no(String vch_no) {
        this.vch_no = vch_no;
    }

    public String getVoucher_date() {
        return voucher_date;
    }

    public void setVoucher_date(String voucher_date) {
        this.voucher_date = voucher_date;
    }

    public double getInvoice_amount() {
        return invoice_amount;
    }

    public void setInvoice_amount(double invoice_amount) {
        this.invoice_amount = invoice_amount;
    }

    /**
     * Returns null until setPort_code is called, since nothing initializes port_code.
     */
    public String getPort_code() {
        return port_code;
    }

    public void setPort_code(String port_code) {
        this.port_code = port_code;
    }

    public String getShipping_no() {
        return shipping_no;
    }

    public void setShipping_no(String shipping_no) {
        this.shipping_no = shipping_no;
    }

    public String getShipping_date_string() {
        return shipping_date_string;
    }

    public void setShipping_date_string(String shipping_date_string) {
        this.shipping_date_string = shipping_date_string;
    }

    /**
     * Returns a String, not a date object, and returns null until setShipping_date_date is called.
     */
    public String getShipping_date_date() {
        return shipping_date_date;
    }

    public void setShipping_date_date(String shipping_date_date) {
        this.shipping_date_date = shipping_date_date;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    /**
     * Like every other String field here, this starts null rather than empty.
     */
    public String getEcom_gstin() {
        return ecom_gstin;
    }

    public void setEcom_gstin(String ecom_gstin) {
        this.ecom_gstin = ecom_gstin;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getTaxable_value() {
        return taxable_value;
    }

    public void setTaxable_value(double taxable_value) {
        this.taxable_value = taxable_value;
    }

    public double getCess() {
        return cess;
    }

    /**
     * Any double is stored as given; only this setter changes cess.
     */
    public void setCess(double cess) {
        this.cess = cess;
    }
}
