/*
 * Holds the tax totals for one HSN code: a taxable amount plus a rate and amount pair each for
 * IGST, CGST, SGST and cess, each read and written through its own getter and setter. No method
 * computes or checks anything, and each amount is stored as given, apart from its rate.
 */
package com.zalvimex;

public class invoice_HSNSummary{
    /**
     * Starts as an empty string rather than null, so getHsn returns non-null until setHsn is given
     * null.
     */
    private String hsn = "";
    /**
     * Every numeric field starts at zero and is a double, so sums of amounts can carry binary
     * rounding error.
     */
    private double taxableAmount = 0.00;
    private double igstRate = 0.00;
    private double igstAmount = 0.00;
    private double cgstRate = 0.00;
    private double cgstAmount = 0.00;
    private double sgstRate = 0.00;
    private double sgstAmount = 0.00;
    private double cessRate = 0.00;
    private double cessAmount = 0.00;

    public String getHsn() {
        return hsn;
    }

    /**
     * Stores the argument as is, with no trimming or validation.
     */
    public void setHsn(String hsn) {
        this.hsn = hsn;
    }

    public double getTaxableAmount() {
        return taxableAmount;
    }

    public void setTaxableAmount(double taxableAmount) {
        this.taxableAmount = taxableAmount;
    }

    public double getigstRate() {
        return igstRate;
    }

    /**
     * Setting a rate leaves its matching amount unchanged; callers must keep the two consistent.
     */
    public void setigstRate(double igstRate) {
        this.igstRate = igstRate;
    }

    public double getigstAmount() {
        return igstAmount;
    }

    public void setigstAmount(double igstAmount) {
        this.igstAmount = igstAmount;
    }

    public double getcgstRate() {
        return cgstRate;
    }

    public void setcgstRate(double cgstRate) {
        this.cgstRate = cgstRate;
    }

    public double getcgstAmount() {
        return cgstAmount;
    }

    public void setcgstAmount(double cgstAmount) {
        this.cgstAmount = cgstAmount;
    }

    public double getsgstRate() {
        return sgstRate;
    }

    public void setsgstRate(double sgstRate) {
        this.sgstRate = sgstRate;
    }

    public double getsgstAmount() {
        return sgstAmount;
    }

    public void setsgstAmount(double sgstAmount) {
        this.sgstAmount = sgstAmount;
    }

    public double getcessRate() {
        return cessRate;
    }

    public void setcessRate(double cessRate) {
        this.cessRate = cessRate;
    }

    public double getcessAmount() {
        return cessAmount;
    }

    public void setcessAmount(double cessAmount) {
        this.cessAmount = cessAmount;
    }


}
