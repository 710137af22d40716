/*
 * Drives the loyalty screens end to end under Robolectric. Each test first creates a fresh
 * company. It then either fills in the scheme on the settings screen reached from CreateAccount's
 * drawer, or posts points straight through DataHelper. Next it builds LoyaltyActivity and
 * LoyaltyDetailsActivity from the intents each earlier screen recorded, and checks row counts, the
 * total shown or the stored adjustment row. Three helpers are shared: loyaltySettings opens the
 * settings screen with loyalty already ticked, adjust fills and saves the details screen's
 * adjustment sheet, and adjustments reads the party's adjustment row back as "added/deducted".
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zalvimex.account.LoyaltyVId;
import com.zalvimex.loyalty.LoyaltyActivity;
import com.zalvimex.loyalty.LoyaltyDetailsActivity;
import com.zalvimex.loyalty.LoyaltySettingActivity;
import com.zalvimex.model.Settings2Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The loyalty scheme configured from CreateAccount's settings drawer (its "loyalty settings" link,
 * shown to the admin): a scheme without a reward amount is refused; a complete one is stored. The
 * loyalty list and a party's points history draw their rows. In an online company, a party's points
 * adjusted from the drawer's Loyalty points go through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoyaltyJobsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets the application returned
     * by DeviceSetUp.start at construction time.
     */
    private final Application app = DeviceSetUp.start();

    @Test
    public void loyaltySchemeIsStoredAndAMissingRewardIsRefused() {
        String dbName = AccountJobsTest.createCompany("Loyal Traders", false);
        // Only the redemption value is filled in before the first save, so the reward amount stays
        // empty.
        Activity loyalty = loyaltySettings();
        ((EditText) loyalty.findViewById(R.id.redemptionValue)).setText("1");
        // With the reward amount empty, the save must leave the screen open and put the
        // mandatory-field error on that field instead of storing anything.
        loyalty.findViewById(R.id.btSave).performClick();
        idle();
        assertFalse(loyalty.isFinishing());
        assertEquals(app.getString(R.string.mandatory_field),
                String.valueOf(((EditText) loyalty.findViewById(R.id.rewardsAmount)).getError()));

        ((EditText) loyalty.findViewById(R.id.rewardsAmount)).setText("100");
        loyalty.findViewById(R.id.btSave).performClick();
        // The second save has both values, so the screen finishing is the sign that it stored the
        // scheme; the loop polls rather than checking once.
        waitUntil(loyalty::isFinishing, "the loyalty settings to be saved");
        DataHelper dh = new DataHelper(dbName, app);
        try {
            // The scheme is read back as Settings2 rows. The enable row's label holds the reward
            // amount ("100") and its status is 1 because the checkbox was ticked. The redemption
            // value sits in a separate row's label.
            Settings2Model enable = dh.getSettings2ByName("loyaltyPointsEnable");
            assertNotNull(enable);
            assertEquals("100", enable.getLabel());
            assertEquals(1, enable.getStatus());
            assertEquals("1", dh.getSettings2ByName("loyaltyPointsRedemption").getLabel());
        } finally {
            // Closing in finally releases the helper's database even when an assertion above
            // fails.
            dh.close();
        }
    }

    @Test
    public void loyaltyListAndAPartysHistoryDrawTheirRows() {
        // NavDrawer offers "Loyalty points" to an online company on the Diamond plan only, which
        // can't be had here: the points are posted with the DataHelper calls CreateAccount's save
        // (opening points) and EnterVoucher's save (points on a sale) make, and the screens are
        // started with the Intents NavDrawer and the list give.
        DataHelper dh = new DataHelper(AccountJobsTest.createCompany("Loyal Traders", false), app);
        String asha = "Asha Stores", ravi = "Ravi Stores", today = dh.current_date();
        dh.createAccount(asha, app.getString(R.string.group_debtors), 0);
        dh.createAccount(ravi, app.getString(R.string.group_debtors), 0);
        // The six-argument call with true posts opening points under the fixed LOYALTY_ACCOUNT_VID
        // voucher id. The sale's points below use the five-argument form with the real voucher id
        // returned by post.
        dh.insert_update_into_loyalty_table(LoyaltyVId.LOYALTY_ACCOUNT_VID.getValue(), today, asha, 50, 0, true);
        // Posts a sale of 1000 to the first party and returns its voucher id, so the loyalty row
        // can be tied to that voucher.
        int sale = ReportJobsTest.post(dh, asha, app.getString(R.string.v_type_sales), 1000, 0, R.string.v_type_sales);
        dh.insert_update_into_loyalty_table(sale, today, asha, 10, 0);
        dh.insert_update_into_loyalty_table(LoyaltyVId.LOYALTY_ACCOUNT_VID.getValue(), today, ravi, 20, 0, true);
        dh.close();

        Activity list = Robolectric.buildActivity(LoyaltyActivity.class, new Intent(app, LoyaltyActivity.class)).setup().get();
        RecyclerView parties = list.findViewById(R.id.loyaltyRecyclerView);
        // Both parties have points, so the list must reach two items; the loop polls because the
        // adapter may be set or filled after setup returns.
        waitUntil(() -> parties.getAdapter() != null && parties.getAdapter().getItemCount() == 2, "the loyalty list");
        // The item count alone does not show that rows were drawn, so the list is laid out and its
        // child views are counted.
        assertEquals(2, EInvoiceZraListsTest.laidOut(parties).getChildCount());
        parties.getChildAt(0).findViewById(R.id.cardLoyaltyView).performClick(); // Asha Stores
        // The row click starts the history screen for a result; Robolectric only records that
        // intent, so it is read back here and built by hand.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;

        Activity history = Robolectric.buildActivity(LoyaltyDetailsActivity.class, open).setup().get();
        RecyclerView entries = history.findViewById(R.id.loyaltyDetailsRecyclerView);
        // The first party has two postings, the opening 50 and the sale's 10, so its history must
        // show exactly two entries.
        waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 2, "the party's points");
        assertEquals(2, EInvoiceZraListsTest.laidOut(entries).getChildCount());
    }

    @Test
    public void pointsEarnedBeforeTheExpiryPeriodAreNotAvailable() {
        // This scheme has a 30-day point expiry, so points older than 30 days should no longer
        // count toward the total.
        String dbName = AccountJobsTest.createCompany("Loyal Traders", false);
        Activity scheme = loyaltySettings();
        ((EditText) scheme.findViewById(R.id.rewardsAmount)).setText("100");
        ((EditText) scheme.findViewById(R.id.redemptionValue)).setText("1");
        ((CheckBox) scheme.findViewById(R.id.cbPointExpiry)).setChecked(true);
        ((EditText) scheme.findViewById(R.id.etPointExpiry)).setText("30");
        scheme.findViewById(R.id.btSave).performClick();
        waitUntil(scheme::isFinishing, "the loyalty settings to be saved");
        // opening points given 100 days ago and points on today's sale, posted as CreateAccount and EnterVoucher do
        DataHelper dh = new DataHelper(dbName, app);
        String asha = "Asha Stores";
        dh.createAccount(asha, app.getString(R.string.group_debtors), 0);
        // Opening points dated 100 days before the helper's current date fall outside the 30-day
        // window; only the sale's points, dated today, fall inside it.
        dh.insert_update_into_loyalty_table(LoyaltyVId.LOYALTY_ACCOUNT_VID.getValue(),
                java.time.LocalDate.parse(dh.current_date()).minusDays(100).toString(), asha, 50, 0, true);
        int sale = ReportJobsTest.post(dh, asha, app.getString(R.string.v_type_sales), 1000, 0, R.string.v_type_sales);
        dh.insert_update_into_loyalty_table(sale, dh.current_date(), asha, 10, 0);
        dh.close();

        Activity list = Robolectric.buildActivity(LoyaltyActivity.class, new Intent(app, LoyaltyActivity.class)).setup().get();
        RecyclerView parties = list.findViewById(R.id.loyaltyRecyclerView);
        // Only one party has points here, so the list waits for a single row.
        waitUntil(() -> parties.getAdapter() != null && parties.getAdapter().getItemCount() == 1, "the loyalty list");
        EInvoiceZraListsTest.laidOut(parties).getChildAt(0).findViewById(R.id.cardLoyaltyView).performClick();
        Activity history = Robolectric.buildActivity(LoyaltyDetailsActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView entries = history.findViewById(R.id.loyaltyDetailsRecyclerView);
        // Both postings are still listed as history entries.
        waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 2, "the party's points");
        // The total counts only unexpired points: the 50 opening points are 100 days old, past the
        // 30-day window, so only the sale's 10 remain, shown as "10.00".
        assertEquals("10.00", ((android.widget.TextView) history.findViewById(R.id.tvTotalPoints)).getText().toString());
    }

    @Test
    public void anAdjustmentSavedAfterTheScreenTurnsIsKeptForTheParty() {
        String dbName = AccountJobsTest.createCompany("Loyal Traders", false);
        DataHelper dh = new DataHelper(dbName, app);
        dh.createAccount("Asha Stores", app.getString(R.string.group_debtors), 0);
        // Gives the party 50 opening points today, so it appears in the list and can be adjusted.
        dh.insert_update_into_loyalty_table(LoyaltyVId.LOYALTY_ACCOUNT_VID.getValue(), dh.current_date(), "Asha Stores", 50, 0, true);
        dh.close();
        Activity list = Robolectric.buildActivity(LoyaltyActivity.class, new Intent(app, LoyaltyActivity.class)).setup().get();
        RecyclerView parties = list.findViewById(R.id.loyaltyRecyclerView);
        waitUntil(() -> parties.getAdapter() != null && parties.getAdapter().getItemCount() == 1, "the loyalty list");
        EInvoiceZraListsTest.laidOut(parties).getChildAt(0).findViewById(R.id.cardLoyaltyView).performClick();
        org.robolectric.android.controller.ActivityController<LoyaltyDetailsActivity> details = Robolectric.buildActivity(
                LoyaltyDetailsActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup();
        idle();
        // The adjust button shows the adjustment sheet as a DialogFragment tagged "dialog".
        details.get().findViewById(R.id.imgFilter).performClick();
        idle();
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // sheet. The lookup below therefore goes through details.get(), the new activity, not the
        // one built first.
        details.recreate(); // the phone turned while the sheet shows
        idle();
        android.app.Dialog sheet = ((DialogFragment) details.get().getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((android.widget.CompoundButton) sheet.findViewById(R.id.addPoint)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.etAdjustedPoints)).setText("25");
        sheet.findViewById(R.id.btSave).performClick();
        idle();
        // The adjustment row must read 25 added and 0 deducted, which shows that saving from the
        // restored sheet still reached the party.
        assertEquals("25.0/0.0", adjustments(dbName));
    }

    /** CreateAccount's settings drawer → "loyalty settings", with loyalty points ticked. */
    private Activity loyaltySettings() {
        // The "group" and "fromAccountList" extras are the values this intent passes to
        // CreateAccount; the settings screen is reached through that screen's drawer.
        Intent create = new Intent(app, CreateAccount.class).putExtra("group", "customer").putExtra("fromAccountList", true);
        CreateAccount account = Robolectric.buildActivity(CreateAccount.class, create).setup().get();
        idle();
        NavigationView settings = account.findViewById(R.id.nav_view);
        // The loyalty settings link sits in the navigation drawer's header view, so it is found
        // through getHeaderView(0).
        settings.getHeaderView(0).findViewById(R.id.tvLoyaltySetting).performClick();
        // Robolectric records the started activity instead of launching it, so its intent is
        // checked and then built by hand.
        Intent open = shadowOf(account).getNextStartedActivity();
        assertEquals(LoyaltySettingActivity.class.getName(), open.getComponent().getClassName());
        Activity loyalty = Robolectric.buildActivity(LoyaltySettingActivity.class, open).setup().get();
        ((CheckBox) loyalty.findViewById(R.id.cbEnableLoyaltyPoints)).setChecked(true);
        return loyalty;
    }

    @Test
    public void anOnlineAdjustmentIsKeptByTheServerAndADeductionBeyondThePointsIsRefused() {
        EInvoiceSaudiTest.signedIn(app, "United States");
        // The plan id is written to default preferences before the company is opened, so the
        // drawer built next reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "301").commit(); // loyalty is a Diamond feature
        Activity navDrawer = EInvoiceSaudiTest.saveAndOpen(app, EInvoiceSaudiTest.onlineCompanyForm(app, "Loyal Online Traders"));
        Activity scheme = loyaltySettings();
        ((EditText) scheme.findViewById(R.id.rewardsAmount)).setText("100");
        ((EditText) scheme.findViewById(R.id.redemptionValue)).setText("1");
        scheme.findViewById(R.id.btSave).performClick();
        waitUntil(scheme::isFinishing, "the loyalty settings to be saved");
        // The invoice is 5 units at 40 each, which gives the 200.00 total.
        PaymentJobsTest.saveInvoice(navDrawer, "Asha Stores", "Pen", "5", "40"); // 200.00 earns points

        // the drawer's Loyalty points → the party → adjust
        ExpandableListView drawer = navDrawer.findViewById(R.id.lvExp);
        // The drawer's groups are searched by label, so the loyalty entry is found wherever it
        // sits. Its group position is converted to a flat list position, then the header count is
        // added, because ListView clicks count header rows.
        for (int g = 0; g < drawer.getExpandableListAdapter().getGroupCount(); g++) {
            if (app.getString(R.string.loyality_point).equals(String.valueOf(drawer.getExpandableListAdapter().getGroup(g)))) {
                drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)) + drawer.getHeaderViewsCount(), g);
            }
        }
        idle();
        // The drawer click only records the started intent; PaymentJobsTest.start builds the
        // activity from it.
        Activity parties = PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        RecyclerView list = parties.findViewById(R.id.loyaltyRecyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, "the party with points");
        EInvoiceZraListsTest.laidOut(list).getChildAt(0).findViewById(R.id.cardLoyaltyView).performClick(); // the party's row
        FragmentActivity details = Robolectric.buildActivity(LoyaltyDetailsActivity.class,
                shadowOf(parties).getNextStartedActivityForResult().intent).setup().get();
        idle();
        String dbName = PaymentJobsTest.dbName(app);

        // The first online adjustment adds 25 points. The wait polls the local adjustment row
        // because the save goes through the server before the row changes.
        adjust(details, false, "25");
        waitUntil(() -> adjustments(dbName).equals("25.0/0.0"), "the adjustment to be kept");
        // Deducting 500 is more than the points the party holds. The sale gave it fewer than that,
        // and the first adjustment added only 25.
        adjust(details, true, "500");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Not enough loyalty points: Asha Stores"), "the refusal");
        // After the refusal, the adjustment row must still read 25 added and 0 deducted.
        assertEquals("25.0/0.0", adjustments(dbName));
    }

    /** The details screen's adjust button: points added (or deducted) on the sheet and saved. */
    private static void adjust(FragmentActivity details, boolean deduct, String points) {
        details.findViewById(R.id.imgFilter).performClick();
        idle();
        // The sheet fragment is found by its "dialog" tag; its Dialog holds the add and reduce
        // buttons, the points field and the save button.
        android.app.Dialog sheet = ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((android.widget.CompoundButton) sheet.findViewById(deduct ? R.id.reducePoint : R.id.addPoint)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.etAdjustedPoints)).setText(points);
        sheet.findViewById(R.id.btSave).performClick();
        idle();
    }

    /** The party's adjustment row: "added/deducted". */
    private String adjustments(String dbName) {
        DataHelper dh = new DataHelper(dbName, app);
        // The party name is written into the SQL, while the adjustment voucher id is bound as a
        // string argument; only rows with that voucher id are read.
        try (android.database.Cursor c = dh.db.rawQuery("SELECT increase_point, reduce_point FROM loyalty WHERE aname='Asha Stores' AND v_id=?",
                new String[]{String.valueOf(com.zalvimex.account.LoyaltyVId.LOYALTY_ADJUSTMENT_VID.getValue())})) {
            // With no row this returns an empty string, so waitUntil keeps polling. getDouble
            // renders 25 as "25.0", giving "25.0/0.0".
            return c.moveToFirst() ? c.getDouble(0) + "/" + c.getDouble(1) : "";
        } finally {
            dh.close();
        }
    }
}
