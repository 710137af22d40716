/*
 * Each test creates a company with the admin flag set, opens one settings screen through
 * SettingsScreensJobsTest's helpers, and changes it by touching its views. It then checks a stored
 * preference, a database setting or what another screen shows. Screens that a preference click
 * opens are built from the hub activity's next started Intent, and idle() runs posted work after
 * clicks. The DataHelper opened in @Before is closed in @After.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static com.zalvimex.SettingsScreensJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** More screens of the settings hub (the drawer's "Settings"), changed through their views. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMoreJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The company's data for the current test; it is opened in companyOpen() and closed in
     * close().
     */
    private DataHelper dh;

    @Before
    public void companyOpen() {
        dh = new DataHelper(BackupJobsTest.createCompany("Settings More Traders"), app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isAdmin", true).commit();
    }

    @After
    public void close() {
        // Closes the company database after every test, including a failed one.
        dh.close();
    }

    @Test
    public void aSalesPersonUntickedIsNoLongerOfferedOnAnInvoice() {
        for (String person : new String[]{"Meena", "Ravi"}) { // invoices made out by two sales persons
            // Each insert must return a positive result; the voucher number is the highest voucher
            // id plus one, as text, and the last name in the person column differs per loop.
            assertTrue(dh.insert_voucher("Asha Stores", app.getString(R.string.v_type_sales), 100, dh.current_date(), "",
                    app.getString(R.string.v_type_sales), String.valueOf(dh.getMaxVoucherId() + 1), 1, "", "", "", "", person,
                    0, 0, "", "", 0, "", "", "", 0, 0, 0, "", "", "", 0, 0, null, "", "", "", 0, "", null, 0, 0, 1, 0, null, "") > 0);
        }
        PreferenceFragment options = SettingsScreensJobsTest.voucherOptions();
        // Pressing the chooseSalePerson preference starts the chooser screen, whose Intent the
        // next line builds from.
        click(options, "chooseSalePerson");
        Activity choose = PaymentJobsTest.start(shadowOf(options.getActivity()).getNextStartedActivity());
        RecyclerView rows = choose.findViewById(R.id.salePersonRecyclerView);
        // RecyclerView creates and binds its row holders only during layout, so without this
        // findViewHolderForAdapterPosition finds no row.
        laidOut(rows);
        View ravi = rows.findViewHolderForAdapterPosition(1).itemView; // in name order
        assertEquals("Ravi", ((TextView) ravi.findViewById(R.id.tvSalePerson)).getText().toString());
        // Clicking Ravi's box unticks him; the save then keeps only Meena.
        ravi.findViewById(R.id.cbChecked).performClick();
        choose.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        // The chooser must close on save, and the sales person list must then return only Meena.
        assertTrue(choose.isFinishing());
        // the sales person suggestions of the sales invoice screen
        assertEquals(Collections.singletonList("Meena"), dh.getSalesPersonListWithFilter());
    }

    @Test
    public void aSalesPersonTickedInTheHeaderSettingsIsAskedOnASalesInvoice() {
        PreferenceFragment template = SettingsScreensJobsTest.header(R.string.template_settings_title);
        click(template, "headerSettings");
        Activity heading = PaymentJobsTest.start(shadowOf(template.getActivity()).getNextStartedActivity());
        // Ticking the sales person box is what enables the label field checked next.
        heading.findViewById(R.id.cb_enable_salesperson).performClick();
        EditText label = heading.findViewById(R.id.et_enable_salesperson);
        assertTrue(label.isEnabled());
        label.setText("Sold by");
        heading.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        assertTrue(heading.isFinishing());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200").commit(); // EnterVoucher's plan
        // The drawer is built from the Intent that BackupJobsTest.openCompany holds, after the
        // header setting has been saved.
        Activity navDrawer = PaymentJobsTest.start(BackupJobsTest.openCompany);
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        Activity invoice = PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        // The sales invoice must show the label typed in the header settings instead of a default.
        assertEquals("Sold by", ((TextView) invoice.findViewById(R.id.tv_sales_person)).getText().toString());
    }
    @Test
    public void changeColorInGeneralSettingsStoresTheThemeTheScreensUse() {
        PreferenceFragment general = SettingsScreensJobsTest.header(R.string.general_settings);
        click(general, "changeColor");
        RecyclerView colours = ShadowDialog.getLatestDialog().findViewById(R.id.colorsRecyclerView);
        laidOut(colours);
        // Position 4 must be the colour named "Blue", which the next assertion confirms before
        // clicking.
        View blue = colours.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Blue", ((TextView) blue.findViewById(R.id.colorName)).getText().toString());
        blue.findViewById(R.id.llColor).performClick();
        idle();
        assertTrue(general.getActivity().isFinishing()); // the theme applies when the screens open again
        // The stored theme is the style resource itself, and its name is stored beside it.
        assertEquals(R.style.CustomActionBarTheme5, PreferenceManager.getDefaultSharedPreferences(app).getInt("theme", 0));
        assertEquals("Blue", PreferenceManager.getDefaultSharedPreferences(app).getString("theme_name", null));
    }

    @Test
    public void aFreePlanIsRefusedAGoldTemplateAndTheFooterSetIsShownInTheTemplatePreview() {
        PreferenceFragment template = SettingsScreensJobsTest.header(R.string.template_settings_title);
        click(template, "footerSettings");
        Activity footer = PaymentJobsTest.start(shadowOf(template.getActivity()).getNextStartedActivity());
        // The footer settings preference must open PreferencesFooterTable.
        assertTrue(footer instanceof PreferencesFooterTable);
        ((EditText) footer.findViewById(R.id.et_invoice_footer)).setText("Goods once sold are not taken back");
        footer.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        assertTrue(footer.isFinishing());

        // loginPlanId is set to "1" before the chooser opens, for the free plan the test name
        // describes.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "1").commit();
        click(template, "templateChooser");
        FragmentActivity chooser = (FragmentActivity) PaymentJobsTest.start(shadowOf(template.getActivity()).getNextStartedActivity());
        ViewPager pages = chooser.findViewById(R.id.template_chooser_viewPager);
        pages.setCurrentItem(7); // page 8: a Gold template
        idle();
        chooser.findViewById(R.id.select_template_textView).performClick();
        // Choosing the Gold page shows a dialog and leaves the chooser open, and no template_style
        // setting is stored.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the upgrade offer
        assertFalse(chooser.isFinishing());
        assertEquals(null, dh.getSettings2ByName("template_style"));

        pages.setCurrentItem(6); // page 7: the free HTML template
        idle();
        View page = null;
        // The ViewPager keeps several page fragments alive, so the fragment for page 7 is found by
        // its "Number" argument; page stays null if none has it.
        for (Fragment f : chooser.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("Number") == 7) page = f.getView();
        }
        page.findViewById(R.id.btnInvoiceFooter).performClick();
        Activity preview = PaymentJobsTest.start(shadowOf(chooser).getNextStartedActivity());
        WebView shown = preview.findViewById(R.id.webview);
        // The preview's last loadDataWithBaseURL must carry the footer text saved above.
        assertTrue(shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("Goods once sold are not taken back"));

        chooser.findViewById(R.id.select_template_textView).performClick();
        idle();
        assertTrue(chooser.isFinishing());
        // The free page at index 6 matches entry 6 of the Gold plan's template values, stored both
        // as the templatePref preference and as the label of the template_style setting.
        String chosen = app.getResources().getStringArray(R.array.templateValuesGoldPlan)[6];
        assertEquals(chosen, PreferenceManager.getDefaultSharedPreferences(app).getString("templatePref", null));
        assertEquals(chosen, dh.getSettings2ByName("template_style").getLabel());
    }

    @Test
    public void aPaymentReminderTemplateEditedInMessageSettingsIsStored() {
        PreferenceFragment messages = SettingsScreensJobsTest.header(R.string.msg_settings);
        click(messages, "outstandingTemplatePref");
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_msg_template)).setText("Dear %%name%%, %%amount%% is due to %%company%%");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The placeholders wrapped in %% must be stored verbatim, not filled in.
        assertEquals("Dear %%name%%, %%amount%% is due to %%company%%",
                PreferenceManager.getDefaultSharedPreferences(app).getString("outstandingMsgTemplatePref", null));
    }

    @Test
    public void theNepaliCalendarDownloadedInTransactionSettingsIsReadByTheDateConverter() {
        com.rensavik.dateconverter.DateConverter before = Singleton.getDateConverterInstance(); // as a screen showing Nepali dates made it
        // Before the download, the converter that Singleton returns cannot convert year 2091 and
        // throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> before.getEnglishDate(2091, 1, 1));
        PreferenceFragment transaction = SettingsScreensJobsTest.voucherOptions();
        android.widget.ListView rows = transaction.getView().findViewById(android.R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) { // the "Nepali Date" row's download button
            // The row is matched to the preference by identity, and getView builds that row so
            // that its btnReset can be clicked.
            if (rows.getAdapter().getItem(i) == transaction.findPreference("nepaliDatePref")) {
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.btnReset).performClick();
            }
        }
        // String.valueOf turns a missing toast text into "null", so the wait keeps polling instead
        // of throwing.
        BackupJobsTest.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Success update"), "the download");
        assertEquals("Success update Nepali dates", ShadowToast.getTextOfLatestToast());
        // The converter is fetched again after the download, and it must now convert the first day
        // of 2091.
        com.rensavik.dateconverter.Model first = Singleton.getDateConverterInstance().getEnglishDate(2091, 1, 1);
        // The month is written as getMonth() + 1, so the Model's month counts from zero, and the
        // string is year-month-day with two-digit parts.
        String date = String.format(java.util.Locale.US, "%d-%02d-%02d", first.getYear(), first.getMonth() + 1, first.getDay());
        // Converting that English date back must give year 2091, the Baishakh month name and day
        // 1.
        assertEquals("2091 " + app.getString(R.string.nepali_month_baishakh) + " 1", BKConstants.setNepaliDate(date, true, app));
    }

    /**
     * Measures the list at exactly 480 by 800 pixels and lays it out, so that RecyclerView creates
     * holders for the rows that fit.
     */
    private static void laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
    }
}
