/*
 * Plain data holder for one voucher: ids, type, date, narration, lists of ledger names and
 * amounts, three detail strings and dispatch fields. The constructor stores every argument as
 * given, and the package-private fields are read directly.
 */
package com.draleto.bookkeeper;

import java.util.List;

public class Transaction
{
    String voucherId;
    String voucherType;
    String date;
    String narration;
    /**
     * Both lists are kept by reference, not copied, so later edits by the caller show here;
     * amounts are kept as strings, not numbers.
     */
    List<String> ledgers;
    List<String> amounts;
    /**
     * v_id is an int stored alongside the string voucherId; the two are set independently.
     */
    int v_id;
    String detail1;
    String detail2;
    String detail3;
    String dispatchDoc;
    String dispatchThru;
    String dispatchDest;

    public Transaction(String voucherId,
                       String voucherType,
                       String date,
                       String narration,
                       List<String> ledgers,
                       List<String> amounts,
                       int v_id,
                       String detail1,
                       String detail2,
                       String detail3,
                       String i_dispatchDoc,
                       String i_dispatchThru,
                       String i_dispatchDest)
    {
        this.voucherId = voucherId;
        this.voucherType = voucherType;
        this.date = date;
        this.ledgers = ledgers;
        this.amounts = amounts;
        this.narration = narration;
        this.v_id = v_id;
        this.detail1 = detail1;
        this.detail2 = detail2;
        this.detail3 = detail3;
        this.dispatchDoc = i_dispatchDoc;
        this.dispatchThru = i_dispatchThru;
        this.dispatchDest = i_dispatchDest;
    }
}
