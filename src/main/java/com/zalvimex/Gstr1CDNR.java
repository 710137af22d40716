/*
 * Holds one row of note data for a report. It stores the note's own number, date, value and
 * document type, the number and date of an earlier invoice it refers to, and the tax amounts.
 * Every field is set and read through plain getters and setters with no checks. The constructor
 * gives each String an empty string and each amount 0.0. Unlike the other row classes it keeps no
 * v_id or vch_no, and it stores its total in note_voucher_value rather than invoice_amount.
 */
package com.zalvimex;

public class Gstr1CDNR {
    /**
     * original_inv_no and original_inv_date are only stored beside note_vch_no and note_vch_date.
     * Nothing here checks that the referenced invoice exists or that the dates fall in any order.
     * pre_gst and reason are free strings as well.
     */
    private String particulars,ecom_gstin,gstin,original_inv_no,original_inv_date,note_vch_no,note_vch_date,document_type,
            reason,place_of_supply,pre_gst,invoice_type;
    private double note_voucher_value,rate,taxable_value,cess,cgst,sgst,igst;
    /**
     * The constructor leaves out both flags, so they start false. They stay independent of cgst,
     * sgst and igst.
     */
    private boolean isSCgstAmount,isIgstAmount;

    public Gstr1CDNR() {
        particulars="";
        ecom_gstin="";
        gstin="";
        original_inv_no="";
        original_inv_date="";
        note_vch_no="";
        note_vch_date="";
        document_type="";
        reason="";
        place_of_supply="";
        pre_gst="";
        invoice_type="";

        // Amounts are never derived: with rate 12.0 and taxable_value 500.0 set, cgst, sgst, igst
        // and note_voucher_value all stay 0.0 until their setters are called.
        note_voucher_value=0.0;
        rate=0.0;
        taxable_value=0.0;
        cess=0.0;
        cgst=0.0;
        sgst=0.0;
        igst=0.0;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getEcom_gstin() {
        return ecom_gstin;
    }

    public void setEcom_gstin(String ecom_gstin) {
        this.ecom_gstin = ecom_gstin;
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

    public String getOriginal_inv_no() {
        return original_inv_no;
    }

    public void setOriginal_inv_no(String original_inv_no) {
        this.original_inv_no = original_inv_no;
    }

    public String getOriginal_inv_date() {
        return original_inv_date;
    }

    public void setOriginal_inv_date(String original_inv_date) {
        this.original_inv_date = original_inv_date;
    }

    public String getNote_vch_no() {
        return note_vch_no;
    }

    public void setNote_vch_no(String note_vch_no) {
        this.note_vch_no = note_vch_no;
    }

    public String getNote_vch_date() {
        return note_vch_date;
    }

    public void setNote_vch_date(String note_vch_date) {
        this.note_vch_date = note_vch_date;
    }

    public String getDocument_type() {
        return document_type;
    }

    /**
     * Any string is accepted, including one that does not fit the other note fields.
     */
    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPlace_of_supply() {
        return place_of_supply;
    }

    public void setPlace_of_supply(String place_of_supply) {
        this.place_of_supply = place_of_supply;
    }

    public double getNote_voucher_value() {
        return note_voucher_value;
    }

    public void setNote_voucher_value(double note_voucher_value) {
        this.note_voucher_value = note_voucher_value;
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

    public String getPre_gst() {
        return pre_gst;
    }

    /**
     * Stored as given. The class attaches no meaning to the value and does not compare it with the
     * dates.
     */
    public void setPre_gst(String pre_gst) {
        this.pre_gst = pre_gst;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }
}
