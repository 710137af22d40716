/*
 * Pairs a place-of-supply string with a tax amount and a taxable value, both starting at 0.
 */
package com.zalvimex;

public class Gstr3BStateType {
	
	double tax=0, taxable_value=0;
	String POS = "";
	public double getTaxValue() {
		return tax;
	}
	public void setTaxValue(double net) {
		this.tax = net;
	}
	public double getTaxableValue() {
		return taxable_value;
	}
	public void setTaxableValue(double taxableValue) {
		this.taxable_value = taxableValue;
	}
	public String getPOS() {
		return POS;
	}
	/**
	 * Stores its argument as POS, despite the parameter name.
	 */
	public void setPOS(String invoice_no) {
		this.POS = invoice_no;
	}
	
}
