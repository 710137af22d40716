/*
 * Holds an account type string paired with an int bkLocation, both package-private.
 */
package com.draleto.bookkeeper.csvimport;

public class AccountTypeChooserCell
{
    int bkLocation;
    String accType;

    public AccountTypeChooserCell(String accType, int bkLocation)
    {
        this.accType = accType;
        this.bkLocation = bkLocation;
    }
}
