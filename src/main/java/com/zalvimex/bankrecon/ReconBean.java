/*
 * Holds one reconciliation transaction: display strings, a debit flag, the voucher id vId, and a
 * selection flag that ListViewAdapter uses to highlight the row.
 */
package com.zalvimex.bankrecon;

public class ReconBean {

	public boolean debit;
	public String partyName;
	public String amount;
	public String narration;
	public String date;
	public String vchNo;
	public int vId;
	/**
	 * Has package access, so only code in this package, such as ListViewAdapter, can read or set
	 * it.
	 */
	boolean selected;

	public ReconBean(String partyName, String amount, String narration,
			boolean debit, String date, String vchNo, int vId,
			boolean selected) {
		this.debit = debit;
		this.partyName = partyName;
		this.amount = amount;
		this.narration = narration;
		this.date = date;
		this.vchNo = vchNo;
		this.vId = vId;
		this.selected = selected;
	}
}
