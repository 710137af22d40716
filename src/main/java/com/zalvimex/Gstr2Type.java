/*
 * Stores one GSTR-2 row: voucher and invoice identifiers, dates, and supply, state and ITC details
 * as strings, with the invoice amount, rate, taxable amount and tax amounts as doubles. The
 * accessors only copy values in and out. They do no validation and compute no derived values, so
 * any total or tax split has to be worked out by the caller before it is stored.
 */
package com.zalvimex;

/**
 * Holds one GSTR-2 row. Its fields are package-private, so any code in com.zalvimex can read or
 * write them without going through the setters.
 */
public class Gstr2Type {
	
		/**
		 * Only particulars and gstin start as empty strings; every other String field starts as
		 * null. Their getters return null until set, so a caller that calls a string method on
		 * them must check first.
		 */
		String vchNo, voucher_date, particulars = "", supplierInvoiceNo, supplyType, gstin = "",
				originalInvoiceDate, originalInvoiceNumber, eligibilityForITC,
				stateCodeWithStateName, preGST, documentType;
		/**
		 * Amounts start at 0, so an unset amount reads as zero rather than failing.
		 */
		double invoice_amount = 0, rate = 0, taxableAmount = 0,
				cess = 0, cgst = 0, sgst = 0, igst = 0;
		
		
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
		public double getCess() {
			return cess;
		}
		public void setCess(double cess) {
			this.cess = cess;
		}
		public String getGstin() {
			return gstin;
		}
		public void setGstin(String gstin) {
			this.gstin = gstin;
		}
		public String getParticulars() {
			return particulars;
		}
		public void setParticulars(String particulars) {
			this.particulars = particulars;
		}
		public String getStateCodeWithStateName() {
			return stateCodeWithStateName;
		}
		public void setStateCodeWithStateName(String stateCodeWithStateName) {
			this.stateCodeWithStateName = stateCodeWithStateName;
		}
		public String getVchNo() {
			return vchNo;
		}
		public void setVchNo(String vchNo) {
			this.vchNo = vchNo;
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
		public double getRate() {
			return rate;
		}
		public void setRate(double rate) {
			this.rate = rate;
		}
		
		
		public double getTaxableAmount() {
			return taxableAmount;
		}
		public void setTaxableAmount(double taxableAmount) {
			this.taxableAmount = taxableAmount;
		}
		/**
		 * From here on, the accessor names keep a lower-case letter after get or set, unlike those
		 * above, so callers must use these exact spellings.
		 */
		public String getsupplierInvoiceNo() {
			return supplierInvoiceNo;
		}
		public void setsupplierInvoiceNo(String supplierInvoiceNo) {
			this.supplierInvoiceNo = supplierInvoiceNo;
		}
		public String getsupplyType() {
			return supplyType;
		}
		public void setsupplyType(String supplyType) {
			this.supplyType = supplyType;
		}
		/**
		 * The original invoice date and number are separate fields with separate setters. Setting
		 * one leaves the other unchanged, and it stays null if it was never set.
		 */
		public String getoriginalInvoiceDate() {
			return originalInvoiceDate;
		}
		public void setoriginalInvoiceDate(String originalInvoiceDate) {
			this.originalInvoiceDate = originalInvoiceDate;
		}
		public String getoriginalInvoiceNumber() {
			return originalInvoiceNumber;
		}
		public void setoriginalInvoiceNumber(String originalInvoiceNumber) {
			this.originalInvoiceNumber = originalInvoiceNumber;
		}
		public String geteligibilityForITC() {
			return eligibilityForITC;
		}
		public void seteligibilityForITC(String eligibilityForITC) {
			this.eligibilityForITC = eligibilityForITC;
		}
		public String getdocumentType() {
			return documentType;
		}
		public void setdocumentType(String documentType) {
			this.documentType = documentType;
		}
		public String getpreGST() {
			return preGST;
		}
		public void setpreGST(String preGST) {
			this.preGST = preGST;
		}
		
}
