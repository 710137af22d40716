/*
 * Holds one row of invoice values for a report in mutable fields behind getters and setters. It
 * has the same fields as Gstr1B2B except gstin, reverse_charge and invoice_type. The constructor
 * sets each String to an empty string and each amount to 0.0. Every setter stores its argument
 * without checks, so values come back exactly as written.
 */
package com.zalvimex;

public class Gstr1B2CL {
    private double invoice_amount,rate,taxable_value,cess,cgst,sgst,igst;
    /**
     * The constructor leaves out both flags, so they begin false. They are independent of the
     * stored cgst, sgst and igst amounts.
     */
    private boolean isSCgstAmount,isIgstAmount;
    private String particulars,v_id,vch_no,voucher_date,place_of_supply,ecom_gstin;


    /**
     * A null passed later to a String setter replaces the empty default, so a getter returns null
     * only after such a call.
     */
    public Gstr1B2CL() {
        particulars="";
        v_id="";
        vch_no="";
        voucher_date="";
        place_of_supply="";
        ecom_gstin="";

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

    /**
     * Returns only what setIgstAmount last stored; a nonzero igst does not make this true.
     */
    public boolean isIgstAmount() {
        return isIgstAmount;
    }

    public void setIgstAmount(boolean igstAmount) {
        isIgstAmount = igstAmount;
    }

    /**
     * The getter and setter here share the field's name, which Java allows. setSCgstAmount(true)
     * makes isSCgstAmount() return true whether or not cgst or sgst is nonzero.
     */
    public boolean isSCgstAmount() {
        return isSCgstAmount;
    }

    public void setSCgstAmount(boolean SCgstAmount) {
        isSCgstAmount = SCgstAmount;
    }
}
