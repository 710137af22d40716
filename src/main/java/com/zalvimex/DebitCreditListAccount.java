package com.zalvimex;

/**
 * One row of the account pickers and lists: an account (or, with group set, a group heading)
 * with its formatted balance, the unformatted balance, display name and phone.
 */
public class DebitCreditListAccount {
    private final String name;
    private String balance;
    private String balanceWithoutFormat;
    private final String displayName;
    private final String phone;
    private boolean group;

    public DebitCreditListAccount(String name, String balance, String displayName, String phone) {
        this.name = name == null ? "" : name;
        this.balance = balance == null ? "" : balance;
        this.balanceWithoutFormat = this.balance;
        this.displayName = displayName == null ? "" : displayName;
        this.phone = phone == null ? "" : phone;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /** The balance as a plain number string, for parsing when the formatted one can't be. */
    public String getBalanceWithoutFormat() {
        return balanceWithoutFormat;
    }

    void setBalanceWithoutFormat(String balanceWithoutFormat) {
        this.balanceWithoutFormat = balanceWithoutFormat;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
