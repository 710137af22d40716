/*
 * Holds a group name and its account rows; a null list becomes an empty one, and the getter
 * returns that same list, so rows added through it show in the group.
 */
package com.zalvimex;

import java.util.ArrayList;

/**
 * An account group with the accounts listed under it.
 */
public class DebitCreditListGroup {
    private final String name;
    private final ArrayList<DebitCreditListAccount> accountList;

    public DebitCreditListGroup(String name, ArrayList<DebitCreditListAccount> accountList) {
        this.name = name;
        this.accountList = accountList == null ? new ArrayList<>() : accountList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<DebitCreditListAccount> getAccountList() {
        return accountList;
    }
}
