/*
 * Holds one saved reconciliation for the list: display-ready dates and closing balance, plus the
 * id used to view or delete it.
 */
package com.zalvimex.bankrecon;

public class ReconListBean {
	String reconciledOn, statementEndDate, clBal;
	int reconId;

	public ReconListBean(String reconciledOn, String statementEndDate,
			int reconId, String clBal) {
		super();
		this.reconciledOn = reconciledOn;
		this.statementEndDate = statementEndDate;
		this.reconId = reconId;
		this.clBal = clBal;
	}
}
