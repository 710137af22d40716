/*
 * Drives CreateAccount as AccountListActivity2's general add button opens it, under Robolectric,
 * and checks what it stores in the company database. The @Before method writes the plan
 * preference, creates a company, starts the list, clicks the add button and builds CreateAccount
 * from the intent that click fired; each test then works on the shared account field and reads
 * dbName back through DataHelper. PhoneBook answers the contacts queries made after a contact is
 * picked, and the waiting helpers are AccountJobsTest's.
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvimex.account.AccountListActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * AccountListActivity2's general add button opens CreateAccount with the account type left to the
 * user: a contact picked from the phone book fills a plain account (asked for the contacts
 * permission first), and a party given the debtors type is listed under NavDrawer's Customers card.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountContactJobsTest {

    private final Application app = DeviceSetUp.start();
    private CreateAccount account;
    private String dbName;

    @Before
    public void createAccountFromTheGeneralAddButton() {
        // the plan the app writes for a local company: an accounting plan, which offers every group
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200").commit();
        // Run after the preference is committed, so the company, the list and CreateAccount are
        // all made with the plan already in place; createCompany also sets
        // AccountJobsTest.openCompany, which fromDashboard reads later.
        dbName = AccountJobsTest.createCompany("Contact Traders", false);
        FragmentActivity list = Robolectric.buildActivity(AccountListActivity2.class,
                new Intent(app, AccountListActivity2.class)).setup().get();
        idle();
        list.findViewById(R.id.btnCreateNewParty).performClick();
        // The add button starts CreateAccount for a result, so that intent is reused as it stands
        // and CreateAccount gets the same extras the button put on it.
        account = Robolectric.buildActivity(CreateAccount.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        idle();
    }

    @Test
    public void pickedContactFillsTheAccountOnceContactsAreAllowed() {
        // Registered before the click so that the contacts queries CreateAccount makes after the
        // pick are answered by PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        account.findViewById(R.id.pick_contact).performClick();
        // Without the permission, the click must ask for READ_CONTACTS alone and start no contact
        // picker; the next assertion checks that no ACTION_PICK intent went out.
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS},
                shadowOf(account).getLastRequestedPermission().requestedPermissions);
        assertNotEquals("no phone book before the permission", Intent.ACTION_PICK,
                shadowOf(account).getNextStartedActivityForResult().intent.getAction());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        account.findViewById(R.id.pick_contact).performClick();
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI ends in id 9, the _ID of PhoneBook's only contact row, which leads to the
        // name, phone, e-mail and address checked below.
        shadowOf(account).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "9")));
        assertEquals("Ravi Kumar", ((TextView) account.findViewById(R.id.aname)).getText().toString());
        account.findViewById(R.id.btnSave).performClick();
        waitUntil(account::isFinishing, "CreateAccount to save");
        // The database is reopened by name and closed in finally, so a failed assertion still
        // releases it.
        DataHelper dh = new DataHelper(dbName, app);
        try (Cursor c = dh.db.rawQuery("SELECT phone, email_id, address FROM account_detail WHERE aname=?", new String[]{"Ravi Kumar"})) {
            assertTrue(c.moveToFirst());
            assertEquals("9876543210", c.getString(0));
            assertEquals("ravi@example.com", c.getString(1));
            assertEquals("4 Lake Road", c.getString(2));
        } finally {
            dh.close();
        }
    }

    @Test
    public void contactsRefusedAfterTheScreenTurnedLeaveTheFormOpen() {
        // A second controller on the same intent is built because recreate() is called on a
        // controller, not on the activity @Before kept.
        org.robolectric.android.controller.ActivityController<CreateAccount> form =
                Robolectric.buildActivity(CreateAccount.class, account.getIntent()).setup();
        AccountJobsTest.tap(form.get().findViewById(R.id.pick_contact));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(form.get()).getLastRequestedPermission();
        // The denial goes to the recreated activity with the request code captured before the
        // recreate; the test expects the denial toast and an activity that is not finishing.
        form.recreate(); // the phone turned while the system asks
        form.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.perm_denied_generic), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!form.get().isFinishing());
    }

    @Test
    public void partyGivenTheDebtorsTypeIsListedUnderCustomers() {
        Spinner type = account.findViewById(R.id.atype);
        // The spinner's items are TwoValues, matched on getText1; if no item matches, the
        // selection is left as the form set it.
        for (int i = 0; i < type.getCount(); i++) {
            if (app.getString(R.string.group_debtors).equals(((TwoValues) type.getItemAtPosition(i)).getText1())) type.setSelection(i);
        }
        idle();
        ((TextView) account.findViewById(R.id.aname)).setText("Lake Stores");
        account.findViewById(R.id.btnSave).performClick();
        waitUntil(account::isFinishing, "CreateAccount to save");
        DataHelper dh = new DataHelper(dbName, app);
        try (Cursor c = dh.db.rawQuery("SELECT a_type FROM account_detail WHERE aname=?", new String[]{"Lake Stores"})) {
            assertTrue(c.moveToFirst());
            assertEquals(app.getString(R.string.group_debtors), c.getString(0));
        } finally {
            dh.close();
        }
        // The Customers card is clicked in a NavDrawer opened for the company @Before made, since
        // fromDashboard uses that company's intent.
        android.app.Activity customers = AccountJobsTest.fromDashboard(R.id.rl_customer);
        waitUntil(() -> AccountJobsTest.balanceShown(customers, "Lake Stores") != null, "the party under Customers");
    }

    /** The phone book: one contact with a number, an e-mail address and a postal address. */
    public static class PhoneBook extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Chooses a one-row cursor by URI path prefix alone, ignoring projection, selection and
         * arguments: /contacts gives id 9, the name and a has-phone flag of 1; /data/phones the
         * number; /data/emails the address; any other path falls to the postal address.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String path = uri.getPath();
            MatrixCursor c;
            if (path.startsWith("/contacts")) {
                c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER});
                c.addRow(new Object[]{"9", "Ravi Kumar", "1"});
            } else if (path.startsWith("/data/phones")) {
                c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                c.addRow(new Object[]{"9876543210"});
            } else if (path.startsWith("/data/emails")) {
                c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email.DATA});
                c.addRow(new Object[]{"ravi@example.com"});
            } else {
                c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.StructuredPostal.DATA});
                c.addRow(new Object[]{"4 Lake Road"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Writes and type lookups are not answered: null from getType and insert, and 0 rows
            // from delete and update.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
