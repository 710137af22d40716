/*
 * Checks receipts, payments and a contra voucher settled against specific bills. The first test
 * takes a receipt from the options shown after an invoice is saved, where customer and amount
 * arrive already filled in. The next two start a receipt from NavDrawer's + menu and go through
 * OutstandingBillsCopy, where a bill is ticked and an amount is settled against it. The bills
 * screen's result is passed back to the receipt by hand before the receipt is saved. Customer
 * balances are read from the dashboard's account cards, stripped to digits and dot.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Receipts and payments settled bill by bill: from the options EnterVoucher offers once an invoice is
 * saved, and from NavDrawer's + menu through OutstandingBillsCopy.
 */
public class VoucherSettlementJobsTest extends VoucherScreensTest {

    @Test
    public void receiptAgainstInvoiceClearsTheCustomerBalance() throws Exception {
        savedInvoice("Asha Stores");
        // Choosing "receipt against invoice" opens a receipt with the invoice's customer on the
        // credit side and its 50.00 total as the amount.
        choosePostSaveOption(app.getString(R.string.receipt_against_invoice));
        Activity receipt = start(nextScreen(EnterVoucher.class));
        assertEquals("Asha Stores", ((TextView) receipt.findViewById(R.id.bt_credit)).getText().toString());
        assertEquals("50.00", ((TextView) receipt.findViewById(R.id.amt)).getText().toString());

        // Cash is taken on the debit side, so saving the receipt moves the 50.00 from the customer
        // to cash.
        pickAccount(receipt, R.id.bt_debit, app.getString(R.string.cash));
        save(receipt);
        waitUntil(receipt::isFinishing, "the receipt to be saved");

        assertTrue(texts(listedRow(transactions(), app.getString(R.string.v_type_receipt))).contains("50.00"));
        // Only digits and dots are kept, so any sign or symbol around the balance is ignored. The
        // 50.00 invoice less the 50.00 receipt leaves 0.00.
        assertEquals("0.00", balanceShown(R.id.rl_customer, "Asha Stores").replaceAll("[^0-9.]", ""));
        assertTrue(balanceShown(R.id.rl_cash, app.getString(R.string.cash)).contains("50.00"));
    }

    @Test
    public void receiptFromPlusMenuSettlesTheChosenBillAndRefusesMoreThanPending() throws Exception {
        savedInvoice("Asha Stores");
        Activity receipt = plusMenu(R.id.llReceiptFromCustomer, EnterVoucher.class);
        pickAccount(receipt, R.id.bt_credit, "Asha Stores");
        pickAccount(receipt, R.id.bt_debit, app.getString(R.string.cash));
        ((TextView) receipt.findViewById(R.id.amt)).setText("50");

        // Ticking settle-against-bill starts OutstandingBillsCopy for a result, listing the
        // customer's unpaid bills.
        receipt.findViewById(R.id.check_settle_against_bill).performClick();
        Intent billsIntent = shadowOf(receipt).getNextStartedActivityForResult().intent;
        Activity bills = start(billsIntent);
        TableLayout table = bills.findViewById(R.id.table_main);
        waitUntil(() -> table.getChildCount() > 0, "the outstanding bills");
        // The first cell of the first table row is the 50.00 invoice, the only bill this customer
        // has.
        View bill = ((TableRow) table.getChildAt(0)).getChildAt(0);
        assertTrue(texts(bill), texts(bill).contains("50.00"));
        ((CheckBox) bill.findViewById(R.id.check_vch_no)).setChecked(true);

        ((TextView) bill.findViewById(R.id.etAmount)).setText("60");
        // Settling 60 against a bill with 50 pending is refused: the screen stays open and shows a
        // toast.
        bills.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertFalse(bills.isFinishing());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.amount_settled_greater_pending_amount)));

        ((TextView) bill.findViewById(R.id.etAmount)).setText("50");
        // The 50 equals the pending amount, so Done finishes the screen and its result is handed
        // back to the receipt.
        bills.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(bills.isFinishing());
        shadowOf(receipt).receiveResult(billsIntent, shadowOf(bills).getResultCode(), shadowOf(bills).getResultIntent());
        idle();
        save(receipt);
        waitUntil(receipt::isFinishing, "the receipt to be saved");

        assertEquals("0.00", balanceShown(R.id.rl_customer, "Asha Stores").replaceAll("[^0-9.]", ""));
    }

    @Test
    public void anAmountAgainstTheOpeningBalanceIsTakenOutOfTheAdvance() throws Exception {
        // The customer is created with an opening balance of 10, so after the 50.00 invoice the
        // customer owes 60.
        Activity customer = start(new Intent(app, CreateAccount.class).putExtra("group", "customer")); // the dashboard's Customer button
        ((TextView) customer.findViewById(R.id.aname)).setText("Asha Stores");
        ((TextView) customer.findViewById(R.id.op_balance)).setText("10");
        customer.findViewById(R.id.btnSave).performClick();
        waitUntil(customer::isFinishing, "the customer to be saved");
        savedInvoice("Asha Stores");
        Activity receipt = plusMenu(R.id.llReceiptFromCustomer, EnterVoucher.class);
        pickAccount(receipt, R.id.bt_credit, "Asha Stores");
        pickAccount(receipt, R.id.bt_debit, app.getString(R.string.cash));
        ((TextView) receipt.findViewById(R.id.amt)).setText("60");

        receipt.findViewById(R.id.check_settle_against_bill).performClick();
        Intent billsIntent = shadowOf(receipt).getNextStartedActivityForResult().intent;
        Activity bills = start(billsIntent);
        TableLayout table = bills.findViewById(R.id.table_main);
        waitUntil(() -> table.getChildCount() > 0, "the outstanding bills");
        ((CheckBox) ((TableRow) table.getChildAt(0)).getChildAt(0).findViewById(R.id.check_vch_no)).setChecked(true); // the 50.00 invoice
        ((TextView) bills.findViewById(R.id.etAgainst)).setText("10");
        // Done accepts 10 against the opening balance plus the ticked 50.00 invoice, which
        // together make the receipt's 60.
        bills.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(bills.isFinishing());
        shadowOf(receipt).receiveResult(billsIntent, shadowOf(bills).getResultCode(), shadowOf(bills).getResultIntent());
        idle();
        // Commas are removed before parsing, since the amount may come back with thousands
        // grouping. It must still be 60 after the bills result arrives.
        assertEquals(60, Double.parseDouble(((TextView) receipt.findViewById(R.id.amt)).getText().toString().replace(",", "")), 0.001);
        save(receipt);
        waitUntil(receipt::isFinishing, "the receipt to be saved");

        // 10 opening balance plus the 50 invoice, minus the 60 receipt, leaves 0.00.
        assertEquals("0.00", balanceShown(R.id.rl_customer, "Asha Stores").replaceAll("[^0-9.]", ""));
    }

    @Test
    public void contraDepositsCashIntoTheBankAndRefusesOneAccountOnBothSides() throws Exception {
        // A bank account is created through the accounts list's new-party button and
        // CreateAccount.
        Activity accounts = start(new Intent(app, com.zalvimex.account.AccountListActivity2.class));
        accounts.findViewById(R.id.btnCreateNewParty).performClick();
        Activity bank = start(shadowOf(accounts).getNextStartedActivityForResult().intent);
        ((TextView) bank.findViewById(R.id.aname)).setText("City Bank");
        android.widget.Spinner group = bank.findViewById(R.id.atype);
        // The spinner position whose label matches the bank group is selected; if several labels
        // matched, the last one would win.
        for (int i = 0; i < group.getCount(); i++) {
            if (app.getString(R.string.group_bank).equals(String.valueOf(group.getItemAtPosition(i)))) group.setSelection(i);
        }
        bank.findViewById(R.id.btnSave).performClick();
        waitUntil(bank::isFinishing, "the bank account to be saved");

        Activity contra = plusMenu(R.id.llDepositWithdrawal, EnterVoucher.class);
        pickAccount(contra, R.id.bt_debit, app.getString(R.string.cash));
        // With Cash on both sides, save is refused with the same-account toast and the screen
        // stays open.
        pickAccount(contra, R.id.bt_credit, app.getString(R.string.cash));
        ((TextView) contra.findViewById(R.id.amt)).setText("400");
        save(contra);
        assertFalse(contra.isFinishing());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.debit_credit_same)));

        // Only the debit side is changed, to City Bank; the amount of 400 and the Cash credit stay
        // as they were.
        pickAccount(contra, R.id.bt_debit, "City Bank");
        save(contra);
        waitUntil(() -> contra.isFinishing() || postInvoiceOptions() != null, "the contra to be saved");
        // Both balances are checked for 400.00 only, not for their sign: the bank took in the
        // deposit and cash gave it up.
        assertTrue(balanceShown(R.id.rl_bank, "City Bank"), balanceShown(R.id.rl_bank, "City Bank").contains("400.00"));
        assertTrue(balanceShown(R.id.rl_cash, app.getString(R.string.cash)), balanceShown(R.id.rl_cash, app.getString(R.string.cash)).contains("400.00"));
    }
}
