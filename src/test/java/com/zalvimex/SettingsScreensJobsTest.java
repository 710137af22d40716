/*
 * Exercises the preference screens reached from the settings hub: opening a header, tapping
 * preference rows and editing the detail activities they start. Results are checked in the default
 * shared preferences and in Settings2 rows read through DataHelper. companyOpen creates a company,
 * opens its database and sets "isAdmin" true; the voucher-series check later turns it off. header,
 * click and voucherOptions are static, so SettingsPlanJobsTest and ShareJobsTest navigate the same
 * way; itemTable is this file's own path to the item-table screen. Several tests try a refused
 * value first, expecting an error and an open activity, then a valid one that finishes the screen.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvimex.model.Settings2Model;
import com.zalvimex.preference_settings.TransactionPreferences;
import com.zalvimex.voucher.VoucherAmountLimitationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Settings hub (the drawer's "Settings") → Transaction settings → voucher options and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DataHelper dh;

    @Before
    public void companyOpen() {
        // createCompany returns the database name this DataHelper opens.
        dh = new DataHelper(BackupJobsTest.createCompany("Settings Screens Traders"), app);
        // commit makes "isAdmin" true before any screen opens, so admin-only entries are reachable
        // by default.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isAdmin", true).commit();
    }

    @After
    public void close() {
        dh.close();
    }

    @Test
    public void voucherOptionAutoRoundOffOffIsStoredAndNonAdminIsKeptOutOfSeries() {
        PreferenceFragment options = voucherOptions();
        // Auto round-off starts ticked, so one click turns it off and "trans_auto_round_off" must
        // then hold status 0.
        assertTrue(((android.preference.CheckBoxPreference) options.findPreference("autoRoundoffPref")).isChecked());
        click(options, "autoRoundoffPref");
        assertFalse(((android.preference.CheckBoxPreference) options.findPreference("autoRoundoffPref")).isChecked());
        assertEquals(0, dh.getSettings2ByName("trans_auto_round_off").getStatus());

        // a user who is not the admin may not open the voucher series
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isAdmin", false).commit();
        // With "isAdmin" false, the tap gives the not-permitted toast and starts no activity.
        click(options, "voucherSeries");
        assertEquals(app.getString(R.string.not_permitted_perform), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(options.getActivity()).getNextStartedActivity());
    }

    @Test
    public void invoiceAmountLimitIsStoredAndAZeroLimitRefused() {
        PreferenceFragment options = voucherOptions();
        click(options, "invoiceAmountLimitation");
        Activity limit = PaymentJobsTest.start(shadowOf(options.getActivity()).getNextStartedActivity());
        assertTrue(limit instanceof VoucherAmountLimitationActivity);
        ((CheckBox) limit.findViewById(R.id.cbEnableAmountLimitation)).setChecked(true);
        EditText amount = limit.findViewById(R.id.etAmount);
        // With the limit enabled, an amount of 0 is refused: the field gets an error and the
        // activity does not finish.
        amount.setText("0");
        limit.findViewById(R.id.btnSave).performClick();
        assertNotNull(amount.getError());
        assertFalse(limit.isFinishing());

        amount.setText("5000");
        limit.findViewById(R.id.btnSave).performClick();
        idle();
        assertTrue(limit.isFinishing());
        // A saved limit keeps the amount as label text and the enabled flag as status 1.
        Settings2Model stored = dh.getSettings2ByName("trans_amount_limitation");
        assertEquals("5000", stored.getLabel());
        assertEquals(1, stored.getStatus());
    }

    @Test
    public void itemTableColumnRenamedAndDiscountHiddenAreStored() {
        Activity table = itemTable();
        ((EditText) table.findViewById(R.id.et_qty)).setText("Pcs");
        ((CheckBox) table.findViewById(R.id.check_disc)).setChecked(false);
        // One save writes to two stores: the "qtyColName" and "discountColPref" shared
        // preferences, and the "item_quantity" and "item_discount" Settings2 rows.
        table.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        assertTrue(table.isFinishing());
        assertEquals("Pcs", PreferenceManager.getDefaultSharedPreferences(app).getString("qtyColName", null));
        // The default of true means this passes only if false was actually written, not just left
        // unset.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("discountColPref", true));
        assertEquals("Pcs", dh.getSettings2ByName("item_quantity").getLabel());
        assertEquals(0, dh.getSettings2ByName("item_discount").getStatus());
    }

    @Test
    public void multipleDiscountsNamedOnTheItemTableAreStoredAndAnEmptyNameRefused() {
        Activity table = itemTable();
        // The multiple-discount row starts a child activity from the item table, taken from its
        // queue below.
        table.findViewById(R.id.rlMultipleDiscount).performClick();
        Activity discounts = PaymentJobsTest.start(shadowOf(table).getNextStartedActivity());
        ((CheckBox) discounts.findViewById(R.id.cbEnableMultipleDiscount)).setChecked(true);
        ((EditText) discounts.findViewById(R.id.etDiscount2)).setText("");
        discounts.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        android.widget.TextView error = discounts.findViewById(R.id.tvErrorDiscount2);
        // isShown is folded into the compared string, so a hidden error fails as "hidden" instead
        // of passing on stale text.
        assertEquals("Discount name mandatory", error.isShown() ? error.getText().toString() : "hidden");
        assertFalse(discounts.isFinishing());

        ((EditText) discounts.findViewById(R.id.etDiscount2)).setText("Scheme");
        discounts.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        assertTrue(discounts.isFinishing());
        // The feature flag is read from status of "enable_multi_discount", and the second
        // discount's name from the label of "multiDiscount_2".
        assertEquals(1, dh.getSettings2ByName("enable_multi_discount").getStatus());
        assertEquals("Scheme", dh.getSettings2ByName("multiDiscount_2").getLabel());
    }

    @Test
    public void batchFieldBrandEnabledOnTheItemTableIsStored() {
        Activity table = itemTable();
        CheckBox batch = table.findViewById(R.id.check_enable_batch_expiry);
        // Unticking first means performClick always ticks the box, and that tick starts the
        // batch-fields screen.
        batch.setChecked(false);
        batch.performClick(); // ticked: the batch fields open
        Intent fields = shadowOf(table).getNextStartedActivity();
        Activity batchFields = PaymentJobsTest.start(fields);
        assertTrue(batchFields instanceof PreferencesBatchExpiryTable);
        ((EditText) batchFields.findViewById(R.id.et_brand)).setText("Make");
        ((CheckBox) batchFields.findViewById(R.id.check_brand)).setChecked(true);
        batchFields.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        assertTrue(batchFields.isFinishing());
        // The brand field's label goes to the "brandLabelPref" preference, and its ticked state to
        // status 1 on the "brand" row.
        assertEquals("Make", PreferenceManager.getDefaultSharedPreferences(app).getString("brandLabelPref", null));
        assertEquals(1, dh.getSettings2ByName("brand").getStatus());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void headerBillToLabelAndLogoSizeAreStored() {
        PreferenceFragment template = header(R.string.template_settings_title);
        click(template, "headerSettings");
        Activity heading = PaymentJobsTest.start(shadowOf(template.getActivity()).getNextStartedActivity());
        assertTrue(heading instanceof PreferencesHeaderTable);
        ((EditText) heading.findViewById(R.id.et_bill_to)).setText("Sold To");
        android.widget.TextView logoSize = heading.findViewById(R.id.tv_logo_size);
        assertEquals("Logo size", logoSize.getText().toString());
        // Tapping the logo size opens a dialog list. The test waits for its three children before
        // tapping the third, Large.
        VoucherFormJobsTest.tapOnForm(logoSize);
        ListView sizes = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        AccountJobsTest.waitUntil(() -> sizes.getChildCount() == 3, "Small, Medium and Large");
        AccountJobsTest.tap(sizes.getChildAt(2)); // Large
        // Waiting for the list to close makes sure the pick is applied before save runs.
        AccountJobsTest.waitUntil(() -> !sizes.isShown(), "the size to be picked");
        heading.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        assertTrue(heading.isFinishing());
        assertEquals("Sold To", PreferenceManager.getDefaultSharedPreferences(app).getString("billToPref", null));
        assertEquals("Sold To", dh.getSettings2ByName("header_bill_to").getLabel());
        // The picked size is stored in lowercase in "logoSizePref".
        assertEquals("large", PreferenceManager.getDefaultSharedPreferences(app).getString("logoSizePref", null));
    }

    /** The hub's "Template settings" header, then its "item table" entry. */
    private Activity itemTable() {
        PreferenceFragment template = header(R.string.template_settings_title);
        click(template, "itemTableSettings");
        // The entry tap only queues an intent on the template activity; PaymentJobsTest.start runs
        // it.
        Activity table = PaymentJobsTest.start(shadowOf(template.getActivity()).getNextStartedActivity());
        assertTrue(table instanceof PreferencesItemTable);
        return table;
    }

    @Test
    public void priceLevelsNamedOnAGoldPlanAreStoredAndATickedBlankLevelRefused() {
        // Sets "loginPlanId" to "200", the Gold plan this test's name refers to, before the
        // options screen is opened.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200").commit();
        PreferenceFragment options = voucherOptions();
        click(options, "multiplePricing");
        Activity pricing = PaymentJobsTest.start(shadowOf(options.getActivity()).getNextStartedActivity());
        ((CheckBox) pricing.findViewById(R.id.cbEnableMultiplePricing)).setChecked(true);
        ((CheckBox) pricing.findViewById(R.id.cbLevel2)).setChecked(true);
        EditText level2 = pricing.findViewById(R.id.etLevel2);
        // A name of one space counts as blank: with multiple pricing and level 2 ticked, save puts
        // an error on the field and stays open.
        level2.setText(" ");
        pricing.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertNotNull(level2.getError());
        assertFalse(pricing.isFinishing());

        level2.setText("Dealer");
        pricing.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        assertTrue(pricing.isFinishing());
        // Both the feature row and the level-2 row end with status 1, and the level-2 row also
        // keeps the typed name.
        assertEquals(1, dh.getSettings2ByName("trans_multiple_rate").getStatus());
        assertEquals("Dealer", dh.getSettings2ByName("trans_multiple_rate_type_2").getLabel());
        assertEquals(1, dh.getSettings2ByName("trans_multiple_rate_type_2").getStatus());
    }

    /** The hub's "Transaction settings" header, then its "voucher options" entry. */
    static PreferenceFragment voucherOptions() {
        // Two steps are chained: the hub's Transaction settings header, then its "voucherOptions"
        // row, which starts TransactionPreferences.
        PreferenceFragment transaction = header(R.string.transaction_settings);
        click(transaction, "voucherOptions");
        Activity options = PaymentJobsTest.start(shadowOf(transaction.getActivity()).getNextStartedActivity());
        assertTrue(options instanceof TransactionPreferences);
        // The options fragment arrives by transaction; running it lets findFragmentById on
        // content_frame return it.
        options.getFragmentManager().executePendingTransactions();
        return (PreferenceFragment) options.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    static PreferenceFragment header(int title) {
        Application app = RuntimeEnvironment.getApplication();
        // Each call builds a new hub from a fresh intent with a short "dbStatus" of 0, so callers
        // never share a hub activity.
        PreferenceActivity hub = Robolectric.buildActivity(Preferences.class,
                new Intent(app, Preferences.class).putExtra("dbStatus", (short) 0)).setup().get();
        idle();
        ListView headers = hub.getListView();
        for (int i = 0; i < headers.getAdapter().getCount(); i++) {
            CharSequence t = ((PreferenceActivity.Header) headers.getAdapter().getItem(i)).getTitle(app.getResources());
            if (app.getString(title).contentEquals(t)) headers.performItemClick(null, i, 0);
        }
        hub.getFragmentManager().executePendingTransactions();
        idle();
        // The first fragment in the hub's manager is taken as the page the clicked header opened.
        return (PreferenceFragment) hub.getFragmentManager().getFragments().get(0);
    }

    /** A tap on the row of the preference with that key. */
    static void click(PreferenceFragment fragment, String key) {
        // Rows are matched by identity with the Preference object, not by key text. A key with no
        // matching list item ends in the AssertionError.
        Preference preference = fragment.findPreference(key);
        ListView rows = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == preference) {
                rows.performItemClick(null, i, 0);
                // idle runs what the click queued before the caller inspects it, and only the
                // first matching row is clicked.
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }
}
