/*
 * Holds one tax account's mapping: its percent, what it applies to (sale, purchase or tds) and
 * whether input credit applies (yes or no). Serializable, so instances can be written through Java
 * serialization, for example into a Bundle.
 */
package com.draleto.bookkeeper.csvimport;

import java.io.Serializable;

public class TaxAccountMappingCell implements Serializable {

	public static String TAX_ON_SALES = "sale";
	public static String TAX_ON_PURCHASE = "purchase";
	public static String TAX_AT_SOURCE = "tds";
	public static String INPUT_CREDIT_YES = "yes";
	public static String INPUT_CREDIT_NO = "no";

	public String taxAccount, percent, taxOn, inputCredit;

	public TaxAccountMappingCell(String taxAccount, String percent,
			String taxOn, String inputCredit) {
		this.taxAccount = taxAccount;
		this.percent = percent;
		this.taxOn = taxOn;
		this.inputCredit = inputCredit;
	}

}
