/*
 * Plain data holder in which each field is private and has one getter and one setter. No method
 * validates, rounds or derives a value, so whatever a caller sets is read back unchanged. Strings
 * stay null and numbers stay 0 until set, and which fields a caller fills depends on the use it
 * puts the row to.
 */
package com.zalvimex;

/**
 * One item line of a voucher for the e-invoice / e-way bill item lists (v_id, item, HSN, unit,
 * quantity, rate, discount, taxable value and tax amounts; cess includes the add-on cess), or an
 * item's inward and outward amounts in the stock summary.
 */
public class Gstr1HSNSummary {
    private String v_id;
    private String itemName;
    private String hsnCode;
    private String item_desc;
    private String uqc;
    private double qty;
    private double rate;
    private double discount;
    private double taxableValue;
    private double igst;
    private double cgst;
    private double sgst;
    private double cess;
    /**
     * Kept apart from cess, which per the class note already contains the add-on cess, so adding
     * both together would count the add-on amount twice.
     */
    private double addOnCess;
    /**
     * Used with outwardAmt for the stock summary use; the item-line use leaves both at 0 unless a
     * caller sets them.
     */
    private double inwardAmt;
    private double outwardAmt;

    public String getV_id() { return v_id; }

    public void setV_id(String v_id) { this.v_id = v_id; }

    public String getItemName() { return itemName; }

    public void setItemName(String itemName) { this.itemName = itemName; }

    public String getHsnCode() { return hsnCode; }

    public void setHsnCode(String hsnCode) { this.hsnCode = hsnCode; }

    public String getItem_desc() { return item_desc; }

    public void setItem_desc(String item_desc) { this.item_desc = item_desc; }

    public String getUqc() { return uqc; }

    public void setUqc(String uqc) { this.uqc = uqc; }

    public double getQty() { return qty; }

    public void setQty(double qty) { this.qty = qty; }

    public double getRate() { return rate; }

    public void setRate(double rate) { this.rate = rate; }

    public double getDiscount() { return discount; }

    public void setDiscount(double discount) { this.discount = discount; }

    public double getTaxableValue() { return taxableValue; }

    public void setTaxableValue(double taxableValue) { this.taxableValue = taxableValue; }

    public double getIgst() { return igst; }

    public void setIgst(double igst) { this.igst = igst; }

    public double getCgst() { return cgst; }

    public void setCgst(double cgst) { this.cgst = cgst; }

    public double getSgst() { return sgst; }

    public void setSgst(double sgst) { this.sgst = sgst; }

    public double getCess() { return cess; }

    public void setCess(double cess) { this.cess = cess; }

    public double getAddOnCess() { return addOnCess; }

    public void setAddOnCess(double addOnCess) { this.addOnCess = addOnCess; }

    public double getInwardAmt() { return inwardAmt; }

    public void setInwardAmt(double inwardAmt) { this.inwardAmt = inwardAmt; }

    public double getOutwardAmt() { return outwardAmt; }

    public void setOutwardAmt(double outwardAmt) { this.outwardAmt = outwardAmt; }
}
