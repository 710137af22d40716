/*
 * Exercises EnterVoucherMultiple, the voucher of several account rows, opened from NavDrawer's +
 * menu. The expense is refused until a paid-from account is picked, then saves two rows, raises
 * the cash balance and is reopened from the transactions list for editing. The journal is refused
 * while its two sides differ, then saves and is viewed as HTML. Rows past the first are added with
 * the add-row button and reached as the last child of the row table, by cell position.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Vouchers of several accounts (EnterVoucherMultiple) from NavDrawer's + menu: an expense of two rows
 * paid from cash, opened again for editing from TransactionsList; a journal that must balance, then viewed.
 */
public class VoucherExpenseJobsTest extends VoucherScreensTest {

    @Test
    public void expenseOfTwoRowsIsPaidFromCashAndEditedWithBothRows() throws Exception {
        Activity expense = plusMenu(R.id.llExpense, EnterVoucherMultiple.class);
        newParty(expense, R.id.bt_multiple_acc, "Office Rent");
        pickAccount(expense, R.id.bt_multiple_acc, "Office Rent");
        ((TextView) expense.findViewById(R.id.et_multiple_acc)).setText("300");
        expense.findViewById(R.id.btnSave).performClick();
        idle();
        // Saving with only the expense row filled leaves the screen open and sets an error on the
        // paid-from button.
        assertFalse("no paid-from account yet", expense.isFinishing());
        assertNotNull(((TextView) expense.findViewById(R.id.bt_first_acc)).getError());

        pickAccount(expense, R.id.bt_first_acc, app.getString(R.string.cash));
        expense.findViewById(R.id.bt_add_multiple_acc_row).performClick();
        ViewGroup rows = expense.findViewById(R.id.table_main_multiple_acc);
        // The new row is the table's last child; its first cell is the account picker and its
        // second the amount.
        ViewGroup second = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        newParty(expense, second.getChildAt(0), "Electricity");
        pickAccount(second.getChildAt(0), "Electricity");
        ((TextView) second.getChildAt(1)).setText("200");
        expense.findViewById(R.id.btnSave).performClick();
        waitUntil(expense::isFinishing, "the expense to be saved");

        // Cash must show 500.00, the two rows' 300 + 200.
        assertTrue(balanceShown(R.id.rl_cash, app.getString(R.string.cash)), balanceShown(R.id.rl_cash, app.getString(R.string.cash)).contains("500.00"));

        Activity list = transactions();
        ListView listView = list.findViewById(R.id.transactionsList);
        // The voucher is found by its 500.00 total among the listed rows, and an item click on
        // that row opens it for editing.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (texts(listView.getAdapter().getView(i, null, listView)).contains("500.00")) {
                shadowOf(listView).performItemClick(i);
                break;
            }
        }
        Activity edit = start(nextScreen(EnterVoucherMultiple.class));
        String shown = texts(edit.findViewById(android.R.id.content));
        // Both accounts and the 500.00 total must come back, so the edit screen has to load every
        // row and not only the first.
        assertTrue(shown, shown.contains("Office Rent") && shown.contains("Electricity"));
        assertEquals("500.00", ((TextView) edit.findViewById(R.id.total_amt)).getText().toString());
    }

    @Test
    public void journalMustBalanceAndMovesCash() throws Exception {
        Activity journal = plusMenu(R.id.llJournal, EnterVoucherMultiple.class);
        pickAccount(journal, R.id.bt_multiple_acc, app.getString(R.string.cash));
        ((TextView) journal.findViewById(R.id.et_multiple_acc)).setText("100");
        journal.findViewById(R.id.bt_add_multiple_acc_row).performClick();
        ViewGroup rows = journal.findViewById(R.id.table_main_multiple_acc);
        ViewGroup second = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        ((TextView) second.getChildAt(2)).setText("90");
        pickAccount(second.getChildAt(0), "Sales");
        journal.findViewById(R.id.btnSave).performClick();
        idle();
        // With 100 against 90 the save is refused with the debit-and-credit-not-equal toast and
        // the screen stays open.
        assertFalse(journal.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(app.getString(R.string.debit_credit_not_equal)));

        ((TextView) second.getChildAt(2)).setText("100");
        journal.findViewById(R.id.btnSave).performClick();
        waitUntil(journal::isFinishing, "the journal to be saved");
        assertTrue(balanceShown(R.id.rl_cash, app.getString(R.string.cash)), balanceShown(R.id.rl_cash, app.getString(R.string.cash)).contains("100.00"));

        listedRow(transactions(), app.getString(R.string.v_type_journal)).findViewById(R.id.img_view).performClick();
        Activity shown = start(nextScreen(DisplayJournalExpenseIncomeVoucher.class));
        android.webkit.WebView page = VoucherStockJobsTest.findWebView(shown.findViewById(android.R.id.content));
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, "the journal's page");
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Sales") && html.contains("100.00"));
    }
}
