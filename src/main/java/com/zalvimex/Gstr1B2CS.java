/*
 * Holds one row of summary values for a report in mutable fields with getters and setters, and
 * adds a type field that the other row classes lack. The constructor gives each String an empty
 * string and each amount 0.0. Setters store their arguments unchecked.
 */
package com.zalvimex;

public class Gstr1B2CS {
    private String type,place_of_supply,ecom_gstin,particulars,vch_no,voucher_date,v_id;
    private double rate,taxable_value,cess,cgst,sgst,igst;
    /**
     * Unlike the other amounts, invoice_amount is a boxed Double and can hold null. The
     * constructor's 0.0 is autoboxed, but setInvoice_amount(null) makes the getter return null,
     * and code that then unboxes it into a double throws NullPointerException.
     */
    private Double invoice_amount;
    /**
     * The constructor does not set these, so both start false by Java default.
     */
    private boolean isSCgstAmount,isIgstAmount;

    public Gstr1B2CS() {
        v_id="";
        type="";
        place_of_supply="";
        ecom_gstin="";
        particulars="";
        vch_no="";
        voucher_date="";

        invoice_amount=0.0;
        rate=0.0;
        taxable_value=0.0;
        cess=0.0;
        cgst=0.0;
        sgst=0.0;
        igst=0.0;
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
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

    /**
     * Returns the stored reference, so callers that need a number must handle a null stored
     * through the setter.
     */
    public Double getInvoice_amount() {
        return invoice_amount;
    }

    public void setInvoice_amount(Double invoice_amount) {
        this.invoice_amount = invoice_amount;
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

    /**
     * The type string is free text, and no set of allowed values is checked.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlace_of_supply() {
        return place_of_supply;
    }

    public void setPlace_of_supply(String place_of_supply) {
        this.place_of_supply = place_of_supply;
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

    public void setCess(double cess) {
        this.cess = cess;
    }

    public String getEcom_gstin() {
        return ecom_gstin;
    }

    public void setEcom_gstin(String ecom_gstin) {
        this.ecom_gstin = ecom_gstin;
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

    /**
     * Stored independently: setting igst does not clear cgst or sgst and does not change either
     * flag.
     */
    public double getIgst() {
        return igst;
    }

    public void setIgst(double igst) {
        this.igst = igst;
    }
}
