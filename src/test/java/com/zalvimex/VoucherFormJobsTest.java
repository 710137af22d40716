/*
 * Checks EnterVoucher's form as a UK company sees it on a 360 x 640 dp screen, with
 * companyFeatures writing the country and currency sign into the default preferences and planId
 * giving the plan for the shared setup. The static helpers scroll a view into reach before
 * tapping, draw frames until the settings drawer settles, and join the text of only the visible
 * labels; VoucherJobsTest reuses tapOnForm. The euro tests build a customer with its own currency
 * through euroParty, and the last test edits a foreign currency bank's rate and reads it back from
 * the database.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvimex.preference_settings.MultiCurrencySettingActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * EnterVoucher's form in a UK company (no GST) on a Diamond plan, at a phone's 360 x 640 dp: the
 * amount's label and currency sign, the Excluding/Including tax choice beside the tax rows, and no
 * Interstate/Local (GST India) choice.
 */
@Config(qualifiers = "w360dp-h640dp")
public class VoucherFormJobsTest extends VoucherScreensTest {

    @Override
    void companyFeatures(Activity details) { // the country and currency GettingStarted leaves for a UK user
        // commit writes the preferences before returning, so they are in place when the screens
        // read them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("countryNamePref", "United Kingdom")
                .putString("currencySymbolPref", "£").commit();
    }

    @Override
    String planId() {
        return "301";
    }

    /** Scrolls the form (as a finger's swipe does) until the view is on screen, then taps it. */
    static void tapOnForm(View view) {
        // With immediate set to true the scrolling parents jump without animation, so the whole
        // view is on screen before the tap lands on it.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AccountJobsTest.tap(view);
    }

    /** Draws the screen's frames, as a device does while the drawer slides, until it is open (or closed). */
    static void slid(Activity screen, boolean open) {
        // Each poll draws the whole window into this bitmap; the drawer's slide advances as it is
        // drawn, so without drawing the wait would not end.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 640, android.graphics.Bitmap.Config.ARGB_8888));
        androidx.drawerlayout.widget.DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        waitUntil(() -> {
            screen.getWindow().getDecorView().draw(frame);
            // Opening waits until the drawer is fully open; closing waits until no part of it is
            // visible, as a closing drawer stays visible until it is off screen.
            return open ? drawer.isDrawerOpen(android.view.Gravity.END) : !drawer.isDrawerVisible(android.view.Gravity.END);
        }, "the drawer to slide");
        screen.getWindow().getDecorView().draw(frame); // the frame after it settled, without the drawer's shade
    }

    static String shown(Activity form, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            TextView view = form.findViewById(id);
            // isShown is false when the view or any parent is hidden, so hidden labels add
            // nothing, e.g. a shown "Amount" and "£" with both tax choices hidden give "Amount£".
            // Every id must be in the form, as a missing one gives a null view.
            if (view.isShown()) all.append(view.getText());
        }
        return all.toString();
    }

    @Test
    public void aUkInvoiceOffersExcludingOrIncludingTaxAndLabelsItsAmounts() throws Exception {
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        GstJobsTest.createTax(app, dh, "VAT@20%", "20");
        dh.close();
        Activity receipt = plusMenu(R.id.llReceiptFromCustomer, EnterVoucher.class);
        // On the receipt only the label and pound sign show; neither the Interstate nor the Local
        // choice appears for a UK company.
        assertEquals("Amount£", shown(receipt, R.id.tv_amt, R.id.tv_amt_currency, R.id.tv_cur_symbol, R.id.check_interstate, R.id.check_local));

        Activity invoice = newInvoice("Asha Stores");
        int[] choices = {R.id.check_interstate, R.id.check_local, R.id.check_ex_tax, R.id.check_inc_tax};
        // Before tax is ticked none of the four tax choices is shown, so the joined text is empty.
        assertEquals("", shown(invoice, choices));
        assertEquals("Amount£", shown(invoice, R.id.tv_amt, R.id.tv_amt_currency, R.id.tv_cur_symbol));
        AccountJobsTest.tap(invoice.findViewById(R.id.bt_settings)); // the SETTINGS drawer
        slid(invoice, true);
        AccountJobsTest.tap(invoice.findViewById(R.id.rbOnTotal)); // invoice mode: discount and tax on the total
        AccountJobsTest.tap(invoice.findViewById(R.id.btn_close));
        slid(invoice, false);
        ((TextView) invoice.findViewById(R.id.amt)).setText("120");
        tapOnForm(invoice.findViewById(R.id.check_tax));
        // Ticking tax on a 120 amount shows only the Excluding and Including choices, with
        // Excluding checked.
        assertEquals("Excluding taxIncluding tax", shown(invoice, choices));
        assertTrue(((CompoundButton) invoice.findViewById(R.id.check_ex_tax)).isChecked());
        Spinner tax = invoice.findViewById(R.id.spinner_tax_acc);
        // The spinner is scrolled into reach before pickByTouch touches it.
        tax.requestRectangleOnScreen(new Rect(0, 0, tax.getWidth(), tax.getHeight()), true);
        pickByTouch(tax, "VAT@20%");
        // Excluding tax, 20% comes on top of the amount: 120 × 0.20 = 24.00.
        assertEquals("Tax amount24.00", shown(invoice, R.id.tv_tax_amt, R.id.tax_amt_value));
        tapOnForm(invoice.findViewById(R.id.check_inc_tax));
        // Including tax relabels the amount as the sub total.
        assertEquals("Sub total£", shown(invoice, R.id.tv_amt, R.id.tv_amt_currency, R.id.tv_cur_symbol));
        // Including tax, the 120 already holds the tax: 120 − 120 / 1.20 = 20.00, and the total
        // stays 120.00.
        assertEquals("Tax amount20.00Total120.00", shown(invoice, R.id.tv_tax_amt, R.id.tax_amt_value, R.id.tv_amt_after_tax, R.id.amt_after_tax));
        View taxRow = (View) invoice.findViewById(R.id.tv_tax_amt).getParent();
        // The tax row's bottom edge must meet the total row's top, so nothing lies between them.
        assertEquals("Total stands just under Tax amount", taxRow.getBottom(), invoice.findViewById(R.id.ll_amt_after_tax).getTop());
    }

    /** Multi currency turned on, then the customer "Paris Stores" made in euros at 0.85; the helper stays open. */
    private DataHelper euroParty() throws Exception {
        Activity settings = start(new Intent(app, MultiCurrencySettingActivity.class)); // the Gold plan page's Multi currency
        AccountJobsTest.tap(settings.findViewById(R.id.cbEnableMultiCurrency));
        AccountJobsTest.tap(settings.findViewById(R.id.btnSaveSetting));
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        // Saving the setting may finish later, so the wait polls the settings2 row until its
        // status is 1; a missing row counts as not yet.
        waitUntil(() -> dh.getSettings2ByName("isMultiCurrencyEnabled") != null && dh.getSettings2ByName("isMultiCurrencyEnabled").getStatus() == 1, "multi currency to be on");

        GstJobsTest.launch(app); // the launcher's SplashScreen stores the country list a party's country must be in
        Activity party = start(new Intent(app, CreateAccount.class).putExtra("group", "customer")); // the dashboard's Customer button
        ((TextView) party.findViewById(R.id.aname)).setText("Paris Stores");
        TextView country = party.findViewById(R.id.auto_country);
        country.requestFocus();
        country.setText("France");
        // Focus is moved off the country field after France is typed, as a user leaving the field
        // would, before the multi-currency box is ticked.
        party.findViewById(R.id.aname).requestFocus();
        tapOnForm(party.findViewById(R.id.cd_multi_currency_enable));
        ((TextView) party.findViewById(R.id.et_exchange_rate)).setText("0.85");
        tapOnForm(party.findViewById(R.id.btnSave));
        waitUntil(party::isFinishing, "the party to be saved");
        // The helper is returned open, so the caller must close it.
        return dh;
    }

    @Test
    public void aEuroPartysAmountIsLabelledInEuros() throws Exception {
        DataHelper dh = euroParty();
        assertTrue(dh.isMultipleCurrencyOn("Paris Stores"));

        Activity invoice = newInvoice("");
        pickAccount(invoice, R.id.bt_debit, "Paris Stores");
        // Picking the euro party opens a rate dialog, taken as the latest dialog; the wait below
        // holds until Done has closed it.
        Dialog rate = ShadowDialog.getLatestDialog();
        ((TextView) rate.findViewById(R.id.etExchangeRate)).setText("0.85");
        AccountJobsTest.tap(rate.findViewById(R.id.btDone));
        waitUntil(() -> !rate.isShowing(), "the rate to be taken");
        // the party's sign as CreateAccount keeps it (code-sign)
        assertEquals("Amount (EUR-€)EUR-€", shown(invoice, R.id.tv_amt, R.id.tv_amt_currency, R.id.tv_cur_symbol));
        dh.close();
    }

    @Test
    public void aReceiptAgainstAEuroPartysInvoiceIsInEuros() throws Exception {
        // Only the saved party is needed here, so the helper is closed at once.
        euroParty().close();

        Activity invoice = newInvoice("Paris Stores");
        pickAccount(invoice, R.id.bt_debit, "Paris Stores");
        Dialog rate = ShadowDialog.getLatestDialog();
        ((TextView) rate.findViewById(R.id.etExchangeRate)).setText("0.85");
        AccountJobsTest.tap(rate.findViewById(R.id.btDone));
        waitUntil(() -> !rate.isShowing(), "the rate to be taken");
        addItems(invoice, new String[]{"Pen", "2", "10"});
        save(invoice);
        waitUntil(() -> postInvoiceOptions() != null, "the invoice to be saved");
        // The receipt is chosen from the post-invoice options of the euro invoice, and it must
        // show the party's sign.
        choosePostSaveOption(app.getString(R.string.receipt_against_invoice));
        Activity receipt = start(nextScreen(EnterVoucher.class));
        assertEquals("EUR-€", shown(receipt, R.id.tv_cur_symbol));
    }

    @Test
    public void aBanksExchangeRateEditedInAnOfflineCompanyIsKept() throws Exception {
        // The wait holds until the country list is loaded before the country and currency text is
        // typed below.
        waitUntil(() -> !Singleton.getCountryDetails().isEmpty(), "the country list NavDrawer loads");
        Activity settings = start(new Intent(app, MultiCurrencySettingActivity.class)); // the Gold plan page's Multi currency
        AccountJobsTest.tap(settings.findViewById(R.id.cbEnableMultiCurrency));
        AccountJobsTest.tap(settings.findViewById(R.id.cbAdditionalSettings));
        AccountJobsTest.tap(settings.findViewById(R.id.btnSaveSetting));
        ((TextView) settings.findViewById(R.id.autoCurrency)).setText("France (EUR-\u20ac)");
        ((TextView) settings.findViewById(R.id.etDisplayName)).setText("Paris");
        ((TextView) settings.findViewById(R.id.etExchangeRate)).setText("0.85");
        tapOnForm(settings.findViewById(R.id.btnAddCurrency));
        androidx.recyclerview.widget.RecyclerView banks = settings.findViewById(R.id.recyclerView);
        // A one-slot array lets the lambda keep the matched row, found by its bank name among
        // whatever rows the list has bound.
        View[] paris = {null};
        waitUntil(() -> {
            for (int i = 0; i < banks.getChildCount(); i++)
                if ("Paris".equals(((TextView) banks.getChildAt(i).findViewById(R.id.tvBankName)).getText().toString())) paris[0] = banks.getChildAt(i);
            return paris[0] != null;
        }, "the Paris bank listed");
        tapOnForm(paris[0].findViewById(R.id.btnMore));
        android.widget.ListView actions = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The More button's menu is an alert dialog list that must show its two entries, Edit then
        // Delete, before the first is tapped.
        waitUntil(() -> actions.getChildCount() == 2, "Edit and Delete");
        AccountJobsTest.tap(actions.getChildAt(0));
        Dialog[] rate = {null};
        // The rate dialog takes the menu's place as the latest dialog, so the wait holds until the
        // latest one has a rate field.
        waitUntil(() -> (rate[0] = ShadowDialog.getLatestDialog()).findViewById(R.id.etExchangeRate) != null, "the rate dialog");
        ((TextView) rate[0].findViewById(R.id.etExchangeRate)).setText("0.9");
        AccountJobsTest.tap(((androidx.appcompat.app.AlertDialog) rate[0]).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        // The edit counts as kept only once the database's bank list has Paris at the new 0.9
        // rate.
        waitUntil(() -> dh.getCurrencyWiseBankList(app.getString(R.string.group_bank)).stream()
                .anyMatch(bank -> "Paris".equals(bank.getDisplayName()) && bank.getExchangeRate() == 0.9), "the new rate kept");
        dh.close();
    }
}
