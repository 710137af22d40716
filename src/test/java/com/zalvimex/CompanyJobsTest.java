/*
 * Runs company-level jobs against a local company that the @Before method creates, keeping its
 * database name for later reads. editCompany is also called by the address and image test classes.
 * It opens NavDrawer, follows the settings icon to CompanyDetailsNew and waits until both the tax
 * tab and the address tab have inflated. CopyExistingCompany and SplitCompany are started directly
 * with the extras their onCreate reads. The databases they produce are found by comparing
 * databaseList before and after, or by file-name prefix, then opened with DataHelper and closed in
 * finally blocks.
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
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvimex.card.CardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Company jobs on a company made through the company list: editing it from NavDrawer's company
 * settings icon (address stored; a malformed GSTIN refused by the tax tab's validate link), its
 * business card shared from the first tab, a copy of it made with CopyExistingCompany (an
 * opening date before the financial year is refused), and its data split at a date with
 * SplitCompany (no date is refused); leaving it from NavDrawer asks first and backs it up.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

    /**
     * The same name is expected in the copied database, in the business card's subject and in its
     * share text.
     */
    private static final String NAME = "Harbour Traders";
    private final Application app = DeviceSetUp.start();
    private String dbName;

    @Before
    public void companyMade() {
        dbName = AccountJobsTest.createCompany(NAME, false);
    }

    /** NavDrawer's company settings icon, and CompanyDetailsNew opened with its tabs in edit mode. */
    static Activity editCompany() {
        // The method is static so other test classes can call it, which is why it fetches the
        // application itself instead of using the instance field.
        Application app = RuntimeEnvironment.getApplication();
        // NavDrawer is started with AccountJobsTest.openCompany as its intent. idle lets its
        // start-up work settle before anything is clicked.
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, AccountJobsTest.openCompany).setup().get();
        idle();
        // Activities started during NavDrawer's setup are cleared, so the next started activity
        // read below is the one the settings icon launched.
        shadowOf(app).clearNextStartedActivities();
        navDrawer.findViewById(R.id.imgCompanySetting).performClick();
        Intent edit = shadowOf(navDrawer).getNextStartedActivity();
        assertEquals(CompanyDetailsNew.class.getName(), edit.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, edit).setup().get();
        // The tabs inflate after setup, so both a tax-tab view and an address-tab view must exist
        // before callers look either one up.
        waitUntil(() -> details.findViewById(R.id.check_gst) != null && details.findViewById(R.id.etAddress1) != null,
                "CompanyDetailsNew's tabs");
        idle();
        return details;
    }

    @Test
    public void aCompanyMadeWithItsDefaultChoiceTracksStock() {
        // This test uses BackupJobsTest's company and open intent instead of the company made in
        // @Before.
        BackupJobsTest.createCompany("Stock Default Traders");
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, BackupJobsTest.openCompany).setup().get();
        idle();
        shadowOf(app).clearNextStartedActivities();
        navDrawer.findViewById(R.id.btn_create_item).performClick();
        // Stock tracking shows up as the create-item button leading to InvCreateItem.
        assertEquals(InvCreateItem.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The w360dp-h640dp qualifier fixes the screen size to match the 360 by 640 bitmap drawn into
     * below.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void editedAddressIsStoredAndAMalformedGstinIsRefused() {
        Activity details = editCompany();
        // The tab strip's first child holds the tab views, and index 1 is the tax tab.
        AccountJobsTest.tap(((android.view.ViewGroup) ((android.view.ViewGroup) details.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1)); // Tax details
        android.view.View gst = details.findViewById(R.id.check_gst);
        android.graphics.Rect seen = new android.graphics.Rect();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 640, android.graphics.Bitmap.Config.ARGB_8888));
        // Each draw of the decor view advances the page's slide. The wait ends once the GST
        // checkbox is visible at its full width, that is, no longer partly off screen.
        waitUntil(() -> { // the frames a device draws while the page slides in
            details.getWindow().getDecorView().draw(frame);
            return gst.getGlobalVisibleRect(seen) && seen.width() == gst.getWidth();
        }, "the Tax details page");
        VoucherFormJobsTest.tapOnForm(gst);
        ((EditText) details.findViewById(R.id.etTaxRegsNo)).setText("27ABCDE");
        android.widget.TextView validate = details.findViewById(R.id.tvValidateGstNumber);
        assertEquals("Validate GST number", validate.getText().toString());
        VoucherFormJobsTest.tapOnForm(validate);
        // The seven-character number is refused: the validate link puts invalid_gstin on the input
        // layout as its error.
        assertEquals(app.getString(R.string.invalid_gstin),
                String.valueOf(((TextInputLayout) details.findViewById(R.id.tilTaxRegsNo)).getError()));

        ((EditText) details.findViewById(R.id.etTaxRegsNo)).setText("");
        ((CheckBox) details.findViewById(R.id.check_gst)).setChecked(false);
        ((EditText) details.findViewById(R.id.etAddress1)).setText("12 Harbour Road");
        // Before saving, the number is cleared and GST unchecked, so the bad number does not block
        // the save and only the address change remains to be stored.
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing, "the company to be saved");
        // A fresh DataHelper reads what the finished screen wrote.
        DataHelper dh = new DataHelper(dbName, app);
        try {
            assertEquals("12 Harbour Road", dh.getCompanyDataByColumnName("address1"));
        } finally {
            dh.close();
        }
    }

    @Test
    public void businessCardIsSharedWithTheCompanyName() {
        Activity details = editCompany();
        // The share button only records a CardActivity start, so the test builds that activity
        // itself from the recorded intent.
        details.findViewById(R.id.share_button).performClick();
        Intent cardIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), cardIntent.getComponent().getClassName());
        // The helper from AccountBankJobsTest is installed before CardActivity is built, so it is
        // already in place during the activity's setup.
        AccountBankJobsTest.MediaStoreStandIn.install();
        Activity card = Robolectric.buildActivity(CardActivity.class, cardIntent).setup().get();
        // A one-element array lets the lambda store the intent it finds, because a lambda may only
        // capture effectively final locals.
        Intent[] chooser = new Intent[1];
        waitUntil(() -> (chooser[0] = shadowOf(card).getNextStartedActivity()) != null, "the card to be shared");
        // The started intent is a chooser, so the actual share intent is read from its
        // EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Business Card: " + NAME, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(NAME));
    }

    @Test
    public void copiedCompanyHoldsTheAccountsAndAnEarlyOpeningDateIsRefused() {
        // The database names are recorded before copying, so the copy's file can be found
        // afterwards as a new entry.
        Set<String> before = new HashSet<>(Arrays.asList(app.databaseList()));
        // Nothing in the app starts CopyExistingCompany; it is given what its onCreate reads.
        Intent copyIntent = new Intent(app, CopyExistingCompany.class)
                .putExtra("db_name", dbName).putExtra("company_name", NAME);
        Activity copy = Robolectric.buildActivity(CopyExistingCompany.class, copyIntent).setup().get();
        ((CheckBox) copy.findViewById(R.id.check_set_op_bal)).setChecked(true);
        ((EditText) copy.findViewById(R.id.bt_op_bal_date)).setText("01-01-2000");
        // With opening balances set to a date before the original company's financial year, save
        // is refused with a toast and the screen stays open.
        assertTrue(shadowOf(copy).clickMenuItem(R.id.save));
        idle();
        assertFalse(copy.isFinishing());
        assertEquals(app.getString(R.string.greater_fin_yr_orig_company), ShadowToast.getTextOfLatestToast());

        ((CheckBox) copy.findViewById(R.id.check_set_op_bal)).setChecked(false);
        // With the opening-balance option turned off, the same save goes through and returns
        // RESULT_OK.
        assertTrue(shadowOf(copy).clickMenuItem(R.id.save));
        waitUntil(copy::isFinishing, "the copy to be made");
        assertEquals(Activity.RESULT_OK, shadowOf(copy).getResultCode());
        Set<String> made = new HashSet<>(Arrays.asList(app.databaseList()));
        // Removing the earlier names leaves only files the copy created. The loop keeps the last
        // name ending in .db that it meets.
        made.removeAll(before);
        String copied = null;
        for (String name : made) {
            if (name.endsWith(".db")) copied = name;
        }
        assertTrue("a new company database: " + made, copied != null);
        DataHelper dh = new DataHelper(copied, app);
        try {
            assertEquals(NAME, dh.get_company_name());
            // The presence of the cash account shows that accounts were carried into the copy.
            assertTrue(dh.accountExists(app.getString(R.string.cash)));
        } finally {
            dh.close();
        }
    }

    @Test
    public void theCopyIsMadeBehindItsProgressDialog() {
        Activity copy = Robolectric.buildActivity(CopyExistingCompany.class, new Intent(app, CopyExistingCompany.class)
                .putExtra("db_name", dbName).putExtra("company_name", NAME)).setup().get();
        assertTrue(shadowOf(copy).clickMenuItem(R.id.save));
        // The dialog is read straight after the click. It can only still be showing, with the
        // screen not yet finished, if the copy runs off the main thread.
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the progress dialog shows while the copy is made", progress.isShowing() && !copy.isFinishing());
        waitUntil(copy::isFinishing, "the copy to be made");
        // By the time the screen finishes, the progress dialog has been dismissed.
        assertFalse(progress.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(copy).getResultCode());
    }

    @Test
    public void splitCompanyMakesTwoPeriodFilesAndNeedsADate() {
        // Nothing in the app starts SplitCompany; it is given the database its onCreate reads.
        Activity split = Robolectric.buildActivity(SplitCompany.class,
                new Intent(app, SplitCompany.class).putExtra("db_name", dbName)).setup().get();
        EditText date = split.findViewById(R.id.bt_fin_yr);
        // The date field is emptied so the mandatory-field refusal is checked first.
        date.setText("");
        assertTrue(shadowOf(split).clickMenuItem(R.id.save));
        idle();
        assertFalse(split.isFinishing());
        assertEquals(app.getString(R.string.mandatory_fields_missing), ShadowToast.getTextOfLatestToast());

        DataHelper dh = new DataHelper(dbName, app);
        // today is in the database's stored form. It is shown in the field in the screen's own
        // form, then expected in the new file's name and as its financial-year start.
        String today = dh.current_date();
        date.setText(dh.dateSqliteToNormal(today));
        dh.close();
        assertTrue(shadowOf(split).clickMenuItem(R.id.save));
        waitUntil(split::isFinishing, "the split to be made");
        assertEquals(app.getString(R.string.split_success), ShadowToast.getTextOfLatestToast());
        String second = null;
        for (String name : app.databaseList()) {
            // The second file's name starts with the original name without .db, an underscore,
            // then today's date with its dashes turned into underscores.
            if (name.startsWith(dbName.replace(".db", "") + "_" + today.replace("-", "_"))) second = name;
        }
        assertTrue("the second period's file", second != null);
        DataHelper later = new DataHelper(second, app);
        try {
            // The later period's file has its financial year starting on the split date.
            assertEquals(today, later.getFinYear());
        } finally {
            later.close();
        }
    }

    @Test
    public void exitAsksFirstAndBacksTheCompanyUp() {
        // The permission and the mounted state let the backup taken on exit be written to external
        // storage.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, AccountJobsTest.openCompany).setup().get();
        idle();
        // The first back press opens the exit question, and answering no must leave NavDrawer
        // running.
        navDrawer.onBackPressed();
        // The dialog found here is the same object whose positive button is pressed after the
        // second back press.
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(navDrawer.isFinishing());
        navDrawer.onBackPressed();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(navDrawer.isFinishing());
        // Only the file's existence is checked, not its contents.
        java.io.File backup = new java.io.File(BKConstants.getBKDirectoryPath("AutoBackup"),
                BKConstants.getCmpFolderName(dbName) + "_1.db_BookKeeper_Backup");
        assertTrue(backup + " written", backup.exists());
    }
}
