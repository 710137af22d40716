package com.zalvimex;

/**
 * One row of the GSTR-1 HSN-wise summary: an HSN code (or, without one, the item description) at
 * one tax rate, with its unit, quantity, total value, taxable value and tax amounts. Reports merge
 * rows by hsn + igst_rate; Gson stores the maps, so the field names are the stored keys.
 */
public class GstrlHsnSummary {
    public String hsn = "";
    public String description = "";
    public String itemName = "";
    public String uqc = "";
    public double total_qty;
    public double total_value;
    public double total_taxable_value;
    public double igst;
    public double cgst;
    public double sgst;
    public double cess;
    /** total GST rate of the row (IGST, or CGST + SGST), part of the merge key */
    public double igst_rate;
    /** the rate reported as "rt" in the GSTR-1 JSON */
    public double taxRate;

    public GstrlHsnSummary() {
    }

    public String getHsn() { return hsn; }

    public void setHsn(String hsn) { this.hsn = hsn; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getItemName() { return itemName; }

    public void setItemName(String itemName) { this.itemName = itemName; }

    public String getUqc() { return uqc; }

    public void setUqc(String uqc) { this.uqc = uqc; }

    public double getTotal_qty() { return total_qty; }

    public void setTotal_qty(double total_qty) { this.total_qty = total_qty; }

    public double getTotal_value() { return total_value; }

    public void setTotal_value(double total_value) { this.total_value = total_value; }

    public double getTotal_taxable_value() { return total_taxable_value; }

    public void setTotal_taxable_value(double total_taxable_value) { this.total_taxable_value = total_taxable_value; }

    public double getIgst() { return igst; }

    public void setIgst(double igst) { this.igst = igst; }

    public double getCgst() { return cgst; }

    public void setCgst(double cgst) { this.cgst = cgst; }

    public double getSgst() { return sgst; }

    public void setSgst(double sgst) { this.sgst = sgst; }

    public double getCess() { return cess; }

    public void setCess(double cess) { this.cess = cess; }

    public double getIgst_rate() { return igst_rate; }

    public void setIgst_rate(double igst_rate) { this.igst_rate = igst_rate; }

    public double getTaxRate() { return taxRate; }

    public void setTaxRate(double taxRate) { this.taxRate = taxRate; }
}
