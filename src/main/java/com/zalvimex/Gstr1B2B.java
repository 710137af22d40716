/*
 * Holds one row of invoice data in mutable fields with paired getters and setters, and does no
 * arithmetic or validation of its own. The constructor fills every String with an empty string and
 * every amount with 0.0, so a new object never returns null until a setter stores one. Callers
 * fill the fields in any order through the setters and read them back unchanged. The class keeps
 * no link between the amount fields and the two boolean flags.
 */
package com.zalvimex;

public class Gstr1B2B {

    /**
     * All text values, including voucher_date, are kept as plain strings, and no format is checked
     * or parsed here.
     */
    private String particulars,v_id,gstin,vch_no,voucher_date,place_of_supply,reverse_charge,invoice_type,ecom_gstin;
    private double invoice_amount,rate,taxable_value,cess,cgst,sgst,igst;
    /**
     * The constructor leaves these two flags alone, so they start false by Java default and change
     * only through their setters. Both may be true at once, since nothing here keeps them
     * exclusive.
     */
    private boolean isSCgstAmount,isIgstAmount;
    public Gstr1B2B() {
        v_id="";
        particulars="";
        gstin="";
        vch_no="";
        voucher_date="";
        place_of_supply="";
        reverse_charge="";
        invoice_type="";
        ecom_gstin="";

        // The class never derives one amount from another: after setRate(18.0) and
        // setTaxable_value(1000.0), getCgst() still returns 0.0 until setCgst is called.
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

    public String getPlace_of_supply() {
        return place_of_supply;
    }

    public void setPlace_of_supply(String place_of_supply) {
        this.place_of_supply = place_of_supply;
    }

    public String getReverse_charge() {
        return reverse_charge;
    }

    public void setReverse_charge(String reverse_charge) {
        this.reverse_charge = reverse_charge;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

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
     * Any double is accepted and stored as given, including negatives and NaN.
     */
    public void setCess(double cess) {
        this.cess = cess;
    }
}
