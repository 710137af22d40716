/*
 * Builds a full company database before each test, posts vouchers with the DataHelper calls a
 * voucher save makes, and checks the balances, voucher numbering, stock counts, tax totals and
 * date formats that reports read. @Before creates the groups, default accounts, tax schemes, two
 * parties with opening balances and an item with opening stock. It also wires an EnterVoucher
 * instance to the same DataHelper and swaps in its vchDate field. post fills that screen's item
 * lists and date field before calling the screen's inventory writers, so it depends on this
 * wiring. postMay is the shared May scenario most tests start from, and @After closes the
 * database.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A company database made the way CompanyDetailsNew makes one, with GettingStarted's tax accounts and
 * an item made as InvCreateItem makes it; vouchers are saved with the DataHelper calls of EnterVoucher's
 * save, whose own inventory writers put the item lines in. Then the rules the reports rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DataHelperRulesTest {

    /**
     * GROUPS, SIDES and POSTS are parallel arrays: index i of each describes one group, so all
     * three must keep the same length (26) and order, or the loop in createCompany pairs them
     * wrongly or throws.
     */
    private static final int[] GROUPS = {R.string.group_cash, R.string.group_bank, R.string.group_debtors, R.string.group_creaditors,
            R.string.group_purchases, R.string.group_pr, R.string.group_sales, R.string.group_sr, R.string.group_capital,
            R.string.group_direct_expenses, R.string.group_indirect_expenses, R.string.group_direct_income, R.string.group_indirect_income,
            R.string.group_cur_assets, R.string.group_cur_liabilities, R.string.group_misc_expenses, R.string.group_misc_income,
            R.string.group_loan_liability, R.string.group_loans_advances, R.string.group_fixed_assets, R.string.group_investments,
            R.string.group_bank_od, R.string.group_deposists_assets, R.string.group_provisions, R.string.group_reserves_surplus,
            R.string.group_duties_taxes};
    /**
     * The side decides which entries raise a balance: the debtor Acme (d) goes 250 + 1058 debit -
     * 1000 credit = 308, while the creditor Bolt (c) goes 300 + 210 credit = 510.
     */
    private static final String[] SIDES = {"d", "d", "d", "c", "d", "c", "c", "d", "c", "d", "d", "c", "c", "d", "c", "d", "c", "c", "d", "d", "d", "c", "d", "c", "c", "c"};
    private static final String[] POSTS = {"bs_a", "bs_a", "bs_a", "bs_l", "t_d", "t_c", "t_c", "t_d", "bs_l", "t_d", "pl_d", "t_c", "pl_c",
            "bs_a", "bs_l", "pl_d", "pl_c", "bs_l", "bs_a", "bs_a", "bs_a", "bs_l", "bs_a", "bs_l", "bs_l", "bs_l"};
    /**
     * Each pair is {account name, group name}; every account is created with an opening balance of
     * 0.
     */
    private static final int[][] ACCOUNTS = {{R.string.v_type_purchase, R.string.group_purchases}, {R.string.v_type_sales, R.string.group_sales},
            {R.string.cash, R.string.group_cash}, {R.string.bank, R.string.group_bank}, {R.string.capital, R.string.group_capital},
            {R.string.drawings, R.string.group_capital}, {R.string.cartage, R.string.group_direct_expenses},
            {R.string.rent_paid, R.string.group_indirect_expenses}, {R.string.adv_expenses, R.string.group_indirect_expenses},
            {R.string.interest_rcvd, R.string.group_indirect_income}, {R.string.cartage_charged, R.string.group_indirect_income},
            {R.string.furniture, R.string.group_fixed_assets}, {R.string.vehicle, R.string.group_fixed_assets},
            {R.string.discount_on_sale, R.string.group_direct_expenses}, {R.string.discount_on_purchase, R.string.group_direct_income},
            {R.string.group_sr, R.string.group_sr}, {R.string.group_pr, R.string.group_pr}, {R.string.discount_given, R.string.group_direct_expenses},
            {R.string.discount_rcvd, R.string.group_direct_income}, {R.string.shipping, R.string.group_indirect_income},
            {R.string.forex_gain, R.string.group_indirect_income}};
    private static final String ACME = "Acme Traders", BOLT = "Bolt Supplies", WIDGET = "Widget";

    private final Application app = RuntimeEnvironment.getApplication();
    private DataHelper dh;
    private EnterVoucher screen;
    private EditText vchDate;
    private String sales, purchase, receipt;

    @Before
    public void createCompany() throws Exception {
        dh = new DataHelper("rules.db", app);
        // The default format is dd-MM-yyyy, so this becomes 2024-04-01, which serves as the year
        // start.
        String finYr = dh.dateNormalToSqlite("01-04-2024");
        dh.insert_company("Rules Traders", finYr, "1 Main St", "", "owner@example.com", "5550100", "", "", "", "", "", "");
        // Groups are inserted only into an empty table, so they are not added twice.
        if (!dh.groups_table_is_filled()) {
            for (int i = 0; i < GROUPS.length; i++) dh.insert_groups(app.getString(GROUPS[i]), SIDES[i], POSTS[i]);
        }
        for (int[] account : ACCOUNTS) dh.createAccount(app.getString(account[0]), app.getString(account[1]), 0);
        dh.updateLangPref("en");
        dh.configureDefaultSettingsValue();
        BKConstants.createDefaultUnitOfMeasure(dh, app);

        // GettingStarted's taxes for British Columbia: two tax accounts and the group of both
        dh.createTaxAccount("GST@5%", 5, 0, finYr, true);
        // Passing true creates GST and PST as tax accounts; the group's components must be
        // recorded before the group itself is created.
        dh.createTaxAccount("PST@7%", 7, 0, finYr, true);
        dh.insertIntoTaxGroupTable("TAX@12%", "GST@5%", null);
        dh.insertIntoTaxGroupTable("TAX@12%", "PST@7%", null);
        // With false, TAX@12% gets a percentage but no ledger account, so post finds no account
        // for it and splits its tax into GST and PST.
        dh.createTaxAccount("TAX@12%", 12, 0, finYr, false);

        // Opening balances: 250 on the debtor and 300 on the creditor, each on its group's side.
        dh.createAccount(ACME, app.getString(R.string.group_debtors), 250);
        dh.createAccount(BOLT, app.getString(R.string.group_creaditors), 300);
        dh.insertItem(WIDGET, "Blue widget", app.getString(R.string.units), 1, "", "", 500, 40, 0, "", 0, 0, 0, 0, 0, 0, 0,
                null, 0, 0, 0, 0, 0, "", 0, "", 0, "", "", "");
        // Sets the opening stock of 10 units, which the stock test sees on 2024-04-01, under
        // voucher id -1.
        dh.insertIntoPurchases(-1, finYr, WIDGET, 40, 10, null, null, null, null, null, null, null, null);

        sales = app.getString(R.string.v_type_sales);
        purchase = app.getString(R.string.v_type_purchase);
        receipt = app.getString(R.string.v_type_receipt);
        // Only fields and methods of the screen are used, so it is built without running its
        // lifecycle.
        screen = Robolectric.buildActivity(EnterVoucher.class).get();
        // The screen's inventory writers must write to the same database the assertions read.
        screen.dh = dh;
        vchDate = new EditText(screen);
        Field vchDateField = EnterVoucher.class.getDeclaredField("vchDate");
        vchDateField.setAccessible(true);
        // The private vchDate field is replaced so that post can set the voucher date the screen
        // reads.
        vchDateField.set(screen, vchDate);
    }

    @After
    public void closeCompany() {
        dh.close();
    }

    /**
     * May: 5 widgets bought from Bolt (GST 5%); 2 sold to Acme at 500 less 10% (TAX 12% = GST 5% + PST 7%)
     * with 50 shipping charged; 1000 received.
     */
    private int postMay() {
        // 5 × 40 = 200, plus 5% GST of 10, gives the 210 credited to Bolt.
        post(purchase, purchase, BOLT, "2024-05-02", "PUR1", 210, WIDGET, 5, 40, 0, "GST@5%", 0);
        // 2 × 500 = 1000, less 10% discount = 900; 12% tax is 108; with 50 shipping, the total is
        // 900 + 108 + 50 = 1058.
        int sale = post(sales, ACME, sales, "2024-05-10", "INV1", 1058, WIDGET, 2, 500, 10, "TAX@12%", 50);
        // The receipt has no item line, so post writes no inventory line, tax or discount for it.
        post(receipt, app.getString(R.string.cash), ACME, "2024-05-20", "RCV1", 1000, null, 0, 0, 0, "", 0);
        return sale;
    }

    @Test
    public void balancesAddVouchersToTheOpeningOnEachGroupsSide() {
        postMay();
        // The day before the sale, only the opening 250 is left.
        assertEquals(250, balance(ACME, "2024-05-09"), 0.001);
        // The closing balance includes vouchers dated on the given day itself.
        assertEquals(1308, balance(ACME, "2024-05-10"), 0.001);
        assertEquals(308, balance(ACME, "2024-05-31"), 0.001);
        // Given as the opening date, 2024-05-20 excludes that day's receipt, so the balance is
        // still 1308.
        assertEquals(1308, dh.getOpeningOrClosingBalanceGivenDate(ACME, "2024-05-20", null, true, true, false), 0.001);
        assertEquals(510, balance(BOLT, "2024-05-31"), 0.001);
        // Sales shows the gross 1000, not the 1058 voucher amount: 1058 - 50 shipping + 100
        // discount - 108 tax = 1000.
        assertEquals(1000, balance(sales, "2024-05-31"), 0.001);
        assertEquals(50, balance(app.getString(R.string.shipping), "2024-05-31"), 0.001);
        assertEquals(100, balance(app.getString(R.string.discount_on_sale), "2024-05-31"), 0.001);
        // 210 less the 10 of GST moved to the tax account.
        assertEquals(200, balance(purchase, "2024-05-31"), 0.001);
        assertEquals(1000, balance(app.getString(R.string.cash), "2024-05-31"), 0.001);
        // Acme is the only account in Debtors, so the group total equals its 308.
        assertEquals(308, dh.getClosingBalanceGivenGroupName(app.getString(R.string.group_debtors), "2024-05-31"), 0.001);
    }

    @Test
    public void voucherNumbersFollowTheLastOfTheirType() throws Exception {
        Method serialVchNo = EnterVoucher.class.getDeclaredMethod("getSerialVchNo", String.class);
        serialVchNo.setAccessible(true);
        // With no sales voucher yet, numbering starts at INV1.
        assertEquals("INV1", serialVchNo.invoke(screen, sales));

        int first = postMay();
        // Looks up the stored voucher number by voucher id.
        assertEquals("INV1", dh.getSerialVoucherNo(String.valueOf(first)));
        assertEquals("INV2", serialVchNo.invoke(screen, sales));
        // Numbering is kept per voucher type: PUR1 leads to PUR2, independently of sales.
        assertEquals("PUR2", serialVchNo.invoke(screen, purchase));

        // A later sales number with a prefix and zero-padding changes the series: the next one
        // keeps "A/" and the width, giving A/010.
        post(sales, ACME, sales, "2024-05-21", "A/009", 100, null, 0, 0, 0, "", 0);
        assertEquals("A/010", serialVchNo.invoke(screen, sales));

        screen.createDeliveryChallan = true;
        // Delivery challans use their own DC series even after sales vouchers exist.
        assertEquals("DC1", serialVchNo.invoke(screen, sales));
    }

    @Test
    public void stockLeftCountsOpeningPurchasesLessSales() {
        postMay();
        // The opening stock counts on the first day of the year.
        assertEquals(10, dh.getItemUnitsLeft(WIDGET, "2024-04-01", true, null), 0);
        // Passing false includes that day's vouchers: 10 + 5 bought = 15.
        assertEquals(15, dh.getItemUnitsLeft(WIDGET, "2024-05-02", false, null), 0);
        // Passing true counts only days before the date, so the sale on 05-10 is left out.
        assertEquals(15, dh.getItemUnitsLeft(WIDGET, "2024-05-10", true, null), 0);
        // 15 - 2 sold = 13.
        assertEquals(13, dh.getItemUnitsLeft(WIDGET, "2024-05-10", false, null), 0);
    }

    /** What DisplayTaxComputation reads: the tax accounts, their lines per side, the value behind each, the net due. */
    @Test
    public void taxTotalsSplitAGroupIntoItsAccounts() {
        int sale = postMay();
        // The group returns its own 12%, which post uses to split the tax.
        assertEquals(12, dh.getTaxPercentage("TAX@12%"), 0);
        Cursor schemes = dh.getDetailsFromTaxGivenTaxCategory();
        List<String> names = new ArrayList<>();
        while (schemes.moveToNext()) names.add(schemes.getString(schemes.getColumnIndex("scheme_name")));
        schemes.close();
        assertEquals(List.of("GST@5%", "PST@7%"), names);

        // The sale's 108 splits as 5 × 108 / 12 = 45 to GST and 7 × 108 / 12 = 63 to PST.
        assertEquals(45, taxLines("GST@5%", "sale"), 0.001);
        assertEquals(63, taxLines("PST@7%", "sale"), 0.001);
        // The purchase's GST is 5% of 200 = 10.
        assertEquals(10, taxLines("GST@5%", "purchase"), 0.001);
        // 900 is the net sale (1000 - 100 discount), of which 45 is 5%.
        assertEquals(900, dh.findTaxableValueGivenVIdAndTaxSchemeName(String.valueOf(sale), "GST@5%", 45, 5), 0.001);
        // 45 collected on the sale less 10 paid on the purchase.
        assertEquals(35, balance("GST@5%", "2024-05-31"), 0.001);
    }

    @Test
    public void datesConvertBothWaysInTheChosenFormat() {
        assertEquals("05-03-2024", dh.dateSqliteToNormal("2024-03-05"));
        assertEquals("2024-03-05", dh.dateNormalToSqlite("05-03-2024"));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dateFormatPref", "MM/dd/yyyy").commit();
        // A new helper over the same file is opened after the preference is committed, and it is
        // closed on its own.
        DataHelper us = new DataHelper("rules.db", app);
        assertEquals("03/05/2024", us.dateSqliteToNormal("2024-03-05"));
        // The input is read as MM/dd/yyyy, so 12/31 cannot be taken as day/month.
        assertEquals("2024-12-31", us.dateNormalToSqlite("12/31/2024"));
        us.close();
    }

    private double balance(String account, String date) {
        // With the date in the third position and these flags, the result is the closing balance
        // up to and including that day.
        return dh.getOpeningOrClosingBalanceGivenDate(account, null, date, false, true, false);
    }

    private double taxLines(String scheme, String side) {
        double total = 0;
        // Sums column 3, taken by position, over the whole financial year for one side; if the
        // query's columns are reordered, the sum reads the wrong value.
        Cursor c = dh.getDetailsFromVoucherTaxGivenTaxSchemeNameAndDateRange(scheme, "2024-04-01", "2025-03-31", side);
        while (c.moveToNext()) total += c.getDouble(3);
        c.close();
        return total;
    }

    /** One voucher (item-wise, at most one item line, one shipping charge) saved with EnterVoucher's DataHelper calls, in its order. */
    private int post(String vType, String debit, String credit, String date, String vchNo, double amount,
                     String item, double qty, double rate, double discountPct, String taxCat, double shipping) {
        // Clears all six parallel item lists, so the previous voucher's lines are not written
        // again.
        for (List<String> list : List.of(screen.itemNames, screen.itemDescs, screen.itemQtys, screen.itemRates, screen.itemDiscs, screen.itemTaxes)) {
            list.clear();
        }
        if (item != null) {
            screen.itemNames.add(item);
            screen.itemDescs.add(dh.getItemDescription(item));
            screen.itemQtys.add(String.valueOf(qty));
            screen.itemRates.add(String.valueOf(rate));
            screen.itemDiscs.add(String.valueOf(discountPct));
            screen.itemTaxes.add(taxCat);
        }
        // The date is set in display format, as the screen would hold it.
        vchDate.setText(dh.dateSqliteToNormal(date));
        boolean salesSide = vType.equals(sales);
        // The amount is rounded to 2 decimals before it is stored; the many empty and zero
        // arguments are the fields these vouchers do not use.
        dh.insert_voucher(debit, credit, BKConstants.roundDouble(amount, "2"), date, "", vType, vchNo, 0, "", "", "", "", "", 0, 0, "",
                "", 0, "", "", "", 0, 0, 0, "", "", "", 0, 0, null, "", "", "", 0, "", null, 0, 0, 0, 0, null, "");
        // The inventory writers run after insert_voucher, and vid is then read as the highest
        // voucher id, which is this voucher's.
        if (vType.equals(purchase)) screen.inventoryPurchasesAdd();
        if (salesSide) screen.inventorySalesAdd();
        int vid = dh.getMaxVoucherId();

        // For the sale: gross 1000, discount 100, tax 0.12 × 900 = 108. The receipt has qty 0, so
        // all three are 0.
        double gross = qty * rate, discount = discountPct / 100 * gross, tax = dh.getTaxPercentage(taxCat) / 100 * (gross - discount);
        Map<String, Double> accountWiseTax = new LinkedHashMap<>();
        // A scheme that has a ledger account (GST@5% on the purchase) takes the whole tax; a group
        // is split pro rata by component percentage, with each share rounded to 2 decimals.
        if (tax != 0 && dh.accountExists(taxCat)) {
            accountWiseTax.put(taxCat, tax);
        } else if (tax != 0) {
            Cursor parts = dh.getTaxGroupComponents(taxCat);
            while (parts.moveToNext()) {
                accountWiseTax.put(parts.getString(parts.getColumnIndex("scheme_name")), BKConstants.roundDouble(
                        parts.getDouble(parts.getColumnIndex("percentage")) * tax / dh.getTaxPercentage(taxCat), "2"));
            }
            parts.close();
        }
        if (shipping != 0) {
            // The party is the debit side on a sale and the credit side on a purchase, and the
            // flag tells the helper which case applies.
            dh.handleOtherChargeAmount(vid, shipping, salesSide ? debit : credit, app.getString(R.string.shipping), salesSide);
        }
        if (discount != 0 && salesSide) {
            // On a sale, the discount is debited to Discount on Sale and credited to the sales
            // account.
            dh.handleDiscountAmount(vid, discount, app.getString(R.string.discount_on_sale), credit, true);
        } else if (discount != 0) {
            dh.handleDiscountAmount(vid, discount, debit, app.getString(R.string.discount_on_purchase), false);
        }
        // Records the voucher's total tax before its per-account tax entries.
        dh.insertIntoAllVouchersTable(String.valueOf(vid), true, tax, false, false);
        for (Map.Entry<String, Double> e : accountWiseTax.entrySet()) {
            // On a sale the party is debited and each tax account credited; on a purchase each tax
            // account is debited and the party credited.
            dh.insert_vouchers_all(vid, salesSide ? debit : e.getKey(), salesSide ? e.getKey() : credit, e.getValue(), date);
        }
        return vid;
    }
}
