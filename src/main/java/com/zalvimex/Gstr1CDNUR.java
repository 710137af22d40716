/*
 * Holds one row of note-voucher data as a plain mutable object: strings for voucher and
 * original-invoice identifiers, dates, types, reason and place of supply, doubles for the voucher
 * value, rate, taxable value, cess and three tax amounts, and two flags. Each field is private and
 * is reached only through its getter and setter, which store and return the value as given, with
 * no checks, conversion or derived values.
 */
package com.zalvimex;

public class Gstr1CDNUR {
	/**
	 * Every String field starts as an empty string, so its getter returns that until set, but a
	 * setter may still store null.
	 */
	private String ur_type = "", note_vch_no = "", note_vch_date = "", document_type = "",
			original_inv_no = "", original_inv_date = "", reason = "", place_of_supply = "";
	/**
	 * All amounts start at 0, so an amount that was never set reads as zero.
	 */
	private double  note_voucher_value = 0, rate = 0, taxable_value = 0,
			cess = 0, cgst = 0, sgst = 0, igst = 0;
	/**
	 * Both flags start false, and nothing in this class links them to cgst, sgst or igst, so
	 * setting a flag changes no amount.
	 */
	private boolean isSCgstAmount, isIgstAmount;
	
	/**
	 * Kept as a String rather than a boolean, and it defaults to empty.
	 */
	private String pre_gst = "";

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

	public boolean isIgstAmount() {
		return isIgstAmount;
	}

	public void setIgstAmount(boolean isIgstAmount) {
		this.isIgstAmount = isIgstAmount;
	}

	public boolean isSCgstAmount() {
		return isSCgstAmount;
	}

	public void setSCgstAmount(boolean isSCgstAmount) {
		this.isSCgstAmount = isSCgstAmount;
	}

	public String getUr_type() {
		return ur_type;
	}

	public void setUr_type(String ur_type) {
		this.ur_type = ur_type;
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

	public void setDocument_type(String document_type) {
		this.document_type = document_type;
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

	public void setPre_gst(String pre_gst) {
		this.pre_gst = pre_gst;
	}
	
	
}
