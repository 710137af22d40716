/*
 * Each test opens the company "Staff Traders" and inserts "clerk" (password pw12, rights string of
 * thirteen zeros) straight through DataHelper. Only then is the users screen opened with
 * UserJobsTest.usersScreen, so the list already holds clerk. The tests edit clerk through the row
 * menu, delete clerk after a confirmation, and add past the users limit. Two more tests log in
 * with SyncUsersTest.login and open DisplaySalesInvoice for a report type, checking whether it
 * finishes in create.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvimex.usermgmt.UsersListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A company user edited and deleted by the admin from Settings → Users (the user list's row menu).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class UserMoreJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity users;
    /**
     * Reads and writes the open company's users table directly, both to seed users and to check
     * the outcome.
     */
    private DataHelper dh;
    /**
     * Kept so the users screen can be opened again after more users are inserted.
     */
    private Activity navDrawer;

    @Before
    public void aClerkAndTheUsersScreen() {
        navDrawer = PaymentJobsTest.openCompany(app, "Staff Traders");
        dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        // The rights string has thirteen dash-separated fields, all zero here.
        dh.insertIntoPasswords("pw12", "clerk", "0-0-0-0-0-0-0-0-0-0-0-0-0", "", null);
        users = UserJobsTest.usersScreen(app, navDrawer);
    }

    /** Taps the user's row and picks Edit (0) or Delete (1) from its menu. */
    private void rowMenu(String uname, int which) {
        ListView list = users.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is found by the bean's uname rather than by its place in the list.
            if (uname.equals(((UsersListBean) list.getAdapter().getItem(i)).uname)) list.performItemClick(null, i, 0);
        }
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the menu entry by index in the row menu's list.
        shadowOf(menu).clickOnItem(which);
        idle();
    }

    @Test
    public void editingAUserChangesTheInitialsAndAMismatchedPasswordIsRefused() {
        rowMenu("clerk", 0);
        assertEquals("clerk", ((TextView) users.findViewById(R.id.et_uname)).getText().toString());
        ((TextView) users.findViewById(R.id.et_initials)).setText("CLN");
        ((TextView) users.findViewById(R.id.et_confirm_password)).setText("pw13");
        current().onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        assertEquals(app.getString(R.string.pass_no_match), ShadowToast.getTextOfLatestToast());
        ((TextView) users.findViewById(R.id.et_confirm_password)).setText("pw12");
        // With matching passwords, next moves on to the rights step, where save is chosen.
        current().onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        idle();
        current().onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        assertEquals(app.getString(R.string.user_altered), ShadowToast.getTextOfLatestToast());
        boolean found = false;
        // Any user row with both the name and the new initials sets found.
        for (UsersListBean user : dh.getUsersList()) found |= user.uname.equals("clerk") && user.initial.equals("CLN");
        assertTrue("clerk now has the initials CLN", found);
    }

    @Test
    public void deletingAUserRemovesIt() {
        rowMenu("clerk", 1);
        // The positive button confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.user_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(users.isFinishing());
        // No row named clerk may remain.
        for (UsersListBean user : dh.getUsersList()) assertTrue(!user.uname.equals("clerk"));
    }

    @Test
    public void aUserBeyondTheUsersLimitIsRefused() {
        // Adds clerk2 to clerk7, six more users, and opens the users screen again so it starts
        // with all of them in place.
        for (int i = 2; i <= 7; i++) dh.insertIntoPasswords("pw12", "clerk" + i, "0-0-0-0-0-0-0-0-0-0-0-0-0", "", null);
        users = UserJobsTest.usersScreen(app, navDrawer);
        current().onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        idle();
        TextView alert = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The limit is reported in a dialog whose message view is android.R.id.message.
        assertEquals(app.getString(R.string.miximum_users), alert.getText().toString());
        // The add is refused, so the user list stays the current fragment.
        assertTrue(current() instanceof com.zalvimex.usermgmt.UserList);
    }

    @Test
    public void aClerkWithoutSalesRightsIsKeptOutOfAnInvoice() {
        SyncUsersTest.login(app, "clerk", "pw12");
        // the invoice view that EnterVoucher opens after a save
        Activity invoice = Robolectric.buildActivity(DisplaySalesInvoice.class, new Intent(app, DisplaySalesInvoice.class)
                .putExtra("voucher_no", 1).putExtra("report_type", BKConstants.TYPE_SALES)).create().get();
        // Clerk's all-zero rights make the sales invoice finish during create, with the
        // not_permitted_perform toast.
        assertTrue(invoice.isFinishing());
        assertEquals(app.getString(R.string.not_permitted_perform), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBuyerWithPurchaseRightsMayOpenADebitNote() {
        // The buyer's rights string differs from clerk's only by the 2 in its third field.
        dh.insertIntoPasswords("pw34", "buyer", "0-0-2-0-0-0-0-0-0-0-0-0-0", "", null);
        SyncUsersTest.login(app, "buyer", "pw34");
        // Clears the toasts left by the login.
        ShadowToast.reset();
        Activity debitNote = Robolectric.buildActivity(DisplaySalesInvoice.class, new Intent(app, DisplaySalesInvoice.class)
                .putExtra("voucher_no", 1).putExtra("report_type", BKConstants.TYPE_DEBIT_NOTE)).create().get();
        // The debit note stays open, so these rights are enough for it.
        assertFalse(debitNote.isFinishing());
    }

    private Fragment current() {
        return users.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
