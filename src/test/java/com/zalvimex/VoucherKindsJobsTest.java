/*
 * Drives the journal shortcuts of the navigation drawer's + menu and checks the balances they
 * leave. Each test opens a voucher screen with plusMenu, picks accounts with pickAccount, types an
 * amount and presses Save. A save with a field missing is expected to leave the screen open, and a
 * complete one to finish it before a card's balance is read. The transfer and receipt tests start
 * from savedInvoice("Asha Stores"), whose 50.00 the later amounts are measured against.
 * firstCustomersLedger is static and takes the test, so other test classes can open a customer's
 * ledger too.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

/**
 * The journal shortcuts of NavDrawer's + menu, entered in EnterVoucherMultiple: capital brought into
 * cash, drawings taken out of it, and a balance moved from one party to another.
 */
public class VoucherKindsJobsTest extends VoucherScreensTest {

    @Test
    public void capitalIsBroughtInAndDrawingsTakenOutOfCash() throws Exception {
        // Cash is the first account and capital the second, so the 600 brought in should show as
        // 600.00 on the cash card.
        Activity capital = plusMenu(R.id.llCapital, EnterVoucherMultiple.class);
        pickAccount(capital, R.id.bt_first_acc, app.getString(R.string.cash));
        pickAccount(capital, R.id.bt_multiple_acc, app.getString(R.string.capital));
        ((TextView) capital.findViewById(R.id.et_multiple_acc)).setText("600");
        capital.findViewById(R.id.btnSave).performClick();
        // The activity finishing is taken as the sign that the voucher was accepted and saved.
        waitUntil(capital::isFinishing, "the capital to be saved");
        assertTrue(balanceShown(R.id.rl_cash, app.getString(R.string.cash)).contains("600.00"));

        // Drawings are entered with only the second account, so the save must be refused: the
        // screen stays open and the first-account button carries an error.
        Activity drawings = plusMenu(R.id.llDrawings, EnterVoucherMultiple.class);
        pickAccount(drawings, R.id.bt_multiple_acc, app.getString(R.string.drawings));
        ((TextView) drawings.findViewById(R.id.et_multiple_acc)).setText("200");
        drawings.findViewById(R.id.btnSave).performClick();
        // Let the click's work run before checking that nothing was saved.
        idle();
        assertFalse("no paid-from account yet", drawings.isFinishing());
        assertNotNull(((TextView) drawings.findViewById(R.id.bt_first_acc)).getError());

        // With cash chosen as the paid-from account the save goes through, and 600 - 200 leaves
        // 400.00 on the cash card.
        pickAccount(drawings, R.id.bt_first_acc, app.getString(R.string.cash));
        drawings.findViewById(R.id.btnSave).performClick();
        waitUntil(drawings::isFinishing, "the drawings to be saved");
        String cash = balanceShown(R.id.rl_cash, app.getString(R.string.cash));
        assertTrue(cash, cash.contains("400.00"));
        // The drawings voucher must also be listed among the transactions with its 200.00.
        listedRow(transactions(), app.getString(R.string.drawings), "200.00");
    }

    @Test
    public void partyTransferMovesTheBalanceToAnotherCustomer() throws Exception {
        // The invoice leaves Asha Stores owing 50, which the transfer below splits.
        savedInvoice("Asha Stores");
        Activity accounts = start(new Intent(app, com.zalvimex.account.AccountListActivity2.class));
        accounts.findViewById(R.id.btnCreateNewParty).performClick();
        // The new-party form is started for a result, so the test opens the intent that was
        // recorded for it.
        Activity party = start(shadowOf(accounts).getNextStartedActivityForResult().intent);
        ((TextView) party.findViewById(R.id.aname)).setText("Ravi Traders");
        Spinner group = party.findViewById(R.id.atype);
        // Selects the debtors group by its displayed text; if no item matches, the spinner keeps
        // its default selection.
        for (int i = 0; i < group.getCount(); i++) {
            if (app.getString(R.string.group_debtors).equals(String.valueOf(group.getItemAtPosition(i)))) group.setSelection(i);
        }
        party.findViewById(R.id.btnSave).performClick();
        waitUntil(party::isFinishing, "the customer to be saved");

        Activity transfer = plusMenu(R.id.llPartyTransfer, EnterVoucherMultiple.class);
        pickAccount(transfer, R.id.bt_first_acc, "Asha Stores");
        pickAccount(transfer, R.id.bt_multiple_acc, "Ravi Traders");
        // Saving before an amount is typed must leave the transfer screen open.
        transfer.findViewById(R.id.btnSave).performClick();
        idle();
        assertFalse("no amount yet", transfer.isFinishing());

        ((TextView) transfer.findViewById(R.id.et_multiple_acc)).setText("30");
        transfer.findViewById(R.id.btnSave).performClick();
        waitUntil(transfer::isFinishing, "the transfer to be saved");
        // Moving 30 leaves Asha Stores with 50 - 30 = 20.00 and gives Ravi Traders 30.00.
        assertTrue(balanceShown(R.id.rl_customer, "Asha Stores").contains("20.00"));
        assertTrue(balanceShown(R.id.rl_customer, "Ravi Traders").contains("30.00"));
    }

    @Test
    public void receiptFromTheCustomersLedgerStartsWithTheCustomer() throws Exception {
        savedInvoice("Asha Stores");
        Activity ledger = firstCustomersLedger(this);
        // The ledger's floating button offers follow-up options; the receipt option should open
        // EnterVoucher with the customer already in the credit field.
        ledger.findViewById(R.id.fab_button).performClick();
        idle();
        choosePostSaveOption(app.getString(R.string.receipt_from_customer));
        Activity receipt = start(nextScreen(EnterVoucher.class));
        assertEquals("Asha Stores", ((TextView) receipt.findViewById(R.id.bt_credit)).getText().toString());

        ((TextView) receipt.findViewById(R.id.amt)).setText("50");
        // The amount alone is not enough: without a debit account the save is refused.
        save(receipt);
        assertFalse("no received-in account yet", receipt.isFinishing());
        pickAccount(receipt, R.id.bt_debit, app.getString(R.string.cash));
        save(receipt);
        waitUntil(receipt::isFinishing, "the receipt to be saved");
        // Receiving the full 50 clears the 50 invoice; removing every character except digits and
        // dots compares only the number, so a currency or minus sign does not matter.
        assertEquals("0.00", balanceShown(R.id.rl_customer, "Asha Stores").replaceAll("[^0-9.]", ""));
    }

    /** The customers card, then the first customer's ledger (TransactionsList for the account). */
    static Activity firstCustomersLedger(VoucherScreensTest test) throws Exception {
        // Opens the customers card of the drawer the given test holds, then the account list it
        // starts.
        test.navDrawer.findViewById(R.id.rl_customer).performClick();
        Activity customers = test.start(test.nextScreen(com.zalvimex.account.AccountListActivity2.class));
        // A one-element array, so the lambda below can store the list it finds and the code after
        // the wait can use it.
        android.widget.ExpandableListView[] list = {null};
        // Waits for the list, its adapter and at least one group, since the accounts are loaded
        // after the screen starts.
        waitUntil(() -> (list[0] = customers.findViewById(R.id.expandableList)) != null
                && list[0].getExpandableListAdapter() != null && list[0].getExpandableListAdapter().getGroupCount() > 0, "the customers");
        // Packed position (group 0, child 0) is the first account of the first group, turned into
        // the flat index that performItemClick expects.
        int flat = list[0].getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 0));
        // A throwaway FrameLayout is passed as the clicked view; the row is given by the flat
        // position.
        list[0].performItemClick(new android.widget.FrameLayout(customers), flat, 0);
        return test.start(test.nextScreen(TransactionsList.class));
    }
}
