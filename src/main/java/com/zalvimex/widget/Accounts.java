/*
 * Pairs an account name with its balance, both kept as plain strings.
 */
package com.zalvimex.widget;

public class Accounts {

	String name;
	String balance;

	public Accounts(String n, String b) {
		this.name = n;
		this.balance = b;
	}
}
