/*
 * Robolectric tests for loan accounts in a company created before each test, with the loan list
 * opened from the drawer's loan item. Each screen is built from the intent its parent started for
 * result, and after a child screen finishes the test hands the result back with receiveResult so
 * the parent can act on it. openLoan makes a 10000 loan through addLoan and returns the loan's
 * screen, which the tests change by EMI, increase, charge or rename. Balances are read from screen
 * text and, for interest and charges, from a DataHelper on the company's database that each test
 * closes in finally.
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvimex.customdatepicker.Keys;
import com.zalvimex.loanaccount.AddEmiActivity;
import com.zalvimex.loanaccount.AddLoanAccountActivity;
import com.zalvimex.loanaccount.ChargesOnLoanActivity;
import com.zalvimex.loanaccount.IncreaseLoanActivity;
import com.zalvimex.loanaccount.LoanAccountActivity;
import com.zalvimex.loanaccount.LoanAccountListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Loan accounts from NavDrawer's "Loan Account" item: a loan made with an opening amount is listed
 * and opened with that balance; an EMI posts principal and interest, the balance falls and the
 * loan lists the EMI with both; more money taken raises it; charges post to the loan's charges
 * account. Mistakes refused: an empty loan name, an EMI principal above the balance, a zero charge.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest {

    /**
     * The loan name openLoan creates and later looks up in the list, in the EMI intent and in the
     * charges account name.
     */
    private static final String LOAN = "Car Loan";
    /**
     * DeviceSetUp.start gives the Application used for strings, preferences and DataHelper.
     */
    private final Application app = DeviceSetUp.start();
    /**
     * The company's database name, needed to open a DataHelper for ledger balances.
     */
    private String dbName;
    /**
     * The loan list screen; addLoan and openLoan read the intents it starts and feed results back
     * to it.
     */
    private Activity list;

    @Before
    public void loanListOpened() {
        dbName = AccountJobsTest.createCompany("Loan Traders", false);
        Intent intent = AccountJobsTest.fromDrawer(R.string.loan_Account);
        // The drawer item must resolve to LoanAccountListActivity before the list is built from
        // that same intent.
        assertEquals(LoanAccountListActivity.class.getName(), intent.getComponent().getClassName());
        list = Robolectric.buildActivity(LoanAccountListActivity.class, intent).setup().get();
    }

    /** The list's add button, the loan's name and opening amount entered, and save. */
    private Intent add;

    private AddLoanAccountActivity addLoan(String name, String amount) {
        list.findViewById(R.id.btnAddLoanAccount).performClick();
        // The add button starts AddLoanAccountActivity for result; its intent is kept in the add
        // field so openLoan can return the result against the same request.
        add = shadowOf(list).getNextStartedActivityForResult().intent;
        AddLoanAccountActivity loan = Robolectric.buildActivity(AddLoanAccountActivity.class, add).setup().get();
        ((EditText) loan.findViewById(R.id.etAccName)).setText(name);
        ((EditText) loan.findViewById(R.id.opBalance)).setText(amount);
        loan.findViewById(R.id.btnSave).performClick();
        // Only idle runs here; callers check for themselves whether the screen finished, since an
        // invalid entry keeps it open.
        idle();
        return loan;
    }

    /** A loan of 10000 made, the list refreshed on return and its row tapped: the loan's screen. */
    private Activity openLoan() {
        AddLoanAccountActivity loan = addLoan(LOAN, "10000");
        waitUntil(loan::isFinishing, "the loan account to be saved");
        // The add screen's result intent is delivered to the list as on return, after which the
        // new row must be listed.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(loan).getResultIntent());
        View row = row(list.findViewById(R.id.recyclerView), R.id.tvAccountName, LOAN);
        // The balance column formats 10000 with grouping and two decimals as 10,000.00.
        assertEquals("10,000.00", ((TextView) row.findViewById(R.id.tvCurrentBalance)).getText().toString());
        row.findViewById(R.id.llMain).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        // The loan's name reaches the loan screen in the extra keyed by
        // Keys.Companion.getPARAM_ACC_NAME.
        assertEquals(LOAN, open.getStringExtra(Keys.Companion.getPARAM_ACC_NAME()));
        Activity account = Robolectric.buildActivity(LoanAccountActivity.class, open).setup().get();
        assertEquals("10,000.00", balance(account));
        return account;
    }

    @Test
    public void emiPostsPrincipalAndInterestAndTheBalanceFallsAndTheLoanListsIt() {
        Activity account = openLoan();
        account.findViewById(R.id.btnAddEMI).performClick();
        Intent emiIntent = shadowOf(account).getNextStartedActivityForResult().intent;
        Activity emi = Robolectric.buildActivity(AddEmiActivity.class, emiIntent).setup().get();
        ((EditText) emi.findViewById(R.id.etPrincipleAmount)).setText("20000");
        emi.findViewById(R.id.btnSave).performClick();
        assertTrue(String.valueOf(((TextInputLayout) emi.findViewById(R.id.tilPrincipleAmount)).getError())
                .startsWith(app.getString(R.string.principle_amt_not_greater_than_curr_balance)));

        ((EditText) emi.findViewById(R.id.etPrincipleAmount)).setText("1000");
        ((EditText) emi.findViewById(R.id.etInterestAmount)).setText("150");
        // The total field follows the two inputs as they change: 1000 + 150 = 1150.00.
        assertEquals("1150.00", ((EditText) emi.findViewById(R.id.etTotalAmt)).getText().toString());
        emi.findViewById(R.id.btnSave).performClick();
        waitUntil(emi::isFinishing, "the EMI to be saved");
        shadowOf(account).receiveResult(emiIntent, Activity.RESULT_OK, null);
        // Only the principal lowers the balance: 10000 - 1000 = 9,000.00; the 150 interest leaves
        // it untouched.
        assertEquals("9,000.00", balance(account));
        // The EMI row is found by its transaction-type text; it shows principal and interest in
        // separate views.
        View row = row(account.findViewById(R.id.recyclerView), R.id.tvValueTxtType, app.getString(R.string.narr_emi_txn));
        assertEquals("1,000.00", ((TextView) row.findViewById(R.id.tvValuePrinciple)).getText().toString());
        assertEquals(app.getString(R.string.interest), ((TextView) row.findViewById(R.id.tvLabelAmt)).getText().toString());
        assertEquals("150.00", ((TextView) row.findViewById(R.id.tvValueAmt)).getText().toString());
        DataHelper dh = new DataHelper(dbName, app);
        try {
            // The interest account's balance as of today must equal the 150 posted by the EMI,
            // within 0.001 for double arithmetic.
            assertEquals(150.0, dh.getOpeningOrClosingBalanceGivenDate(app.getString(R.string.interest_on_loan),
                    null, dh.current_date(), false, true, false), 0.001);
        } finally {
            // Closed in finally so the database helper is released even when the assertion fails.
            dh.close();
        }
    }

    @Test
    public void emiTotalKeepsAFractionalPrincipalInADecimalCommaFormat() {
        Activity account = openLoan();
        // de_DE is written to the currency format preference after the loan opens, so the EMI
        // screen reads and writes decimal commas: 1000,50 + 150 = 1150,50, the fraction kept.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("currencyFormatPref", "de_DE").commit();
        account.findViewById(R.id.btnAddEMI).performClick();
        Intent emiIntent = shadowOf(account).getNextStartedActivityForResult().intent;
        Activity emi = Robolectric.buildActivity(AddEmiActivity.class, emiIntent).setup().get();
        ((EditText) emi.findViewById(R.id.etPrincipleAmount)).setText("1000,50");
        ((EditText) emi.findViewById(R.id.etInterestAmount)).setText("150");
        assertEquals("1150,50", ((EditText) emi.findViewById(R.id.etTotalAmt)).getText().toString());
    }

    @Test
    public void increasedLoanAndChargesChangeTheLoan() {
        Activity account = openLoan();
        // Menu items are clicked through the activity's shadow, which calls its options item
        // handler with that id.
        shadowOf(account).clickMenuItem(R.id.action_increase_loan);
        Intent more = shadowOf(account).getNextStartedActivityForResult().intent;
        Activity increase = Robolectric.buildActivity(IncreaseLoanActivity.class, more).setup().get();
        ((EditText) increase.findViewById(R.id.etAmount)).setText("2500");
        increase.findViewById(R.id.btnSave).performClick();
        waitUntil(increase::isFinishing, "the increase to be saved");
        shadowOf(account).receiveResult(more, Activity.RESULT_OK, null);
        // An increase adds to the balance: 10000 + 2500 = 12,500.00.
        assertEquals("12,500.00", balance(account));

        shadowOf(account).clickMenuItem(R.id.action_charges_on_loan);
        Intent chargesIntent = shadowOf(account).getNextStartedActivityForResult().intent;
        Activity charges = Robolectric.buildActivity(ChargesOnLoanActivity.class, chargesIntent).setup().get();
        // Saving with no transaction type and no amount leaves the charges screen open.
        charges.findViewById(R.id.btnSave).performClick();
        idle();
        assertFalse(charges.isFinishing());
        ((EditText) charges.findViewById(R.id.etTransactionType)).setText("Late fee");
        ((EditText) charges.findViewById(R.id.etAmount)).setText("75");
        charges.findViewById(R.id.btnSave).performClick();
        waitUntil(charges::isFinishing, "the charge to be saved");
        DataHelper dh = new DataHelper(dbName, app);
        try {
            // The charge posts to an account named by the charges-on-loan prefix, a space and the
            // loan's name; its balance must be the 75 charged.
            assertEquals(75.0, dh.getOpeningOrClosingBalanceGivenDate(
                    app.getString(R.string.acc_charges_on_loan_for) + " " + LOAN,
                    null, dh.current_date(), false, true, false), 0.001);
        } finally {
            dh.close();
        }
    }

    @Test
    public void aLoanRenamedOfflineIsListedUnderTheNewName() {
        Activity account = openLoan();
        shadowOf(account).clickMenuItem(R.id.action_edit);
        Intent editIntent = shadowOf(account).getNextStartedActivityForResult().intent;
        AddLoanAccountActivity edit = Robolectric.buildActivity(AddLoanAccountActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.etAccName)).setText("Bike Loan");
        edit.findViewById(R.id.btnSave).performClick();
        waitUntil(edit::isFinishing, "the loan account to be renamed");
        // A new list is built from the drawer intent so it reads the database again; row throws if
        // Bike Loan is absent, which is the test's assertion.
        Activity relisted = Robolectric.buildActivity(LoanAccountListActivity.class, AccountJobsTest.fromDrawer(R.string.loan_Account)).setup().get();
        row(relisted.findViewById(R.id.recyclerView), R.id.tvAccountName, "Bike Loan");
    }

    @Test
    public void loanWithoutANameIsRefused() {
        // An empty name with a valid amount means only the name check can refuse the save.
        AddLoanAccountActivity loan = addLoan("", "5000");
        assertFalse(loan.isFinishing());
        assertEquals(app.getString(R.string.account_not_entered),
                String.valueOf(((TextInputLayout) loan.findViewById(R.id.tilAccountName)).getError()));
    }

    /**
     * The loan screen's balance text as displayed, with grouping and two decimals.
     */
    private static String balance(Activity account) {
        return ((TextView) account.findViewById(R.id.tvBalance)).getText().toString();
    }

    /** The row a RecyclerView's adapter binds with the given text in the view with that id. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(RecyclerView view, int id, String name) {
        // Rows are bound off-screen: each position gets a fresh holder of its view type and is
        // bound directly, so no layout pass is needed.
        RecyclerView.Adapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // The view with the given id must be a TextView; the first position whose text matches
            // exactly wins, so duplicates return the lowest position.
            if (name.equals(((TextView) holder.itemView.findViewById(id)).getText().toString())) {
                return holder.itemView;
            }
        }
        // Callers that only need a row to exist rely on this throw as their assertion.
        throw new AssertionError(name + " is not listed");
    }
}
