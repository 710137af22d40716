/*
 * Robolectric tests on a lite-plan company opened in NavDrawer before each test. One saves an
 * invoice, opens the reports grid and the sales register, finds its WebView by a recursive search
 * of the content view and checks the loaded HTML, then taps a report outside the lite plans and
 * follows the upgrade dialog to PlanAndPricingActivity. The other walks Preferences headers to the
 * template settings fragment, opens the template chooser, checks that a paid page offers an
 * upgrade rather than saving, and that page 7's preview shows the company and its choice is stored
 * in preferences.
 */
package com.zalvimex;

import static com.zalvimex.LiteJobsTest.app;
import static com.zalvimex.LiteJobsTest.chooseParty;
import static com.zalvimex.LiteJobsTest.idle;
import static com.zalvimex.LiteJobsTest.prefs;
import static com.zalvimex.LiteJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.buybk.PlanAndPricingActivity;
import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.LiteReportsTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A lite-plan company's reports grid and its invoice template chooser. */
@RunWith(RobolectricTestRunner.class)
public class LiteScreensTest {

    private NavDrawer navDrawer;

    @Before
    public void liteCompanyOpenInNavDrawer() throws Exception {
        navDrawer = LiteJobsTest.openLiteCompany();
    }

    @Test
    public void reportsGridShowsTheInvoiceInTheSalesRegisterAndOffersProReportsAsAnUpgrade() {
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        // chooseParty is given null here and returns the name of the party set on the invoice,
        // which the register HTML must then contain.
        String party = chooseParty(invoice, null);
        LiteJobsTest.saveTwoItems(invoice);

        navDrawer.findViewById(R.id.rl_reports).performClick();
        LiteReportsTabActivity grid = start(LiteReportsTabActivity.class);
        grid.findViewById(R.id.cardSalesRegister).performClick();
        DisplaySalesRegister register = start(DisplaySalesRegister.class);
        // The register's WebView has no id used here, so it is found by type under the activity's
        // content view.
        WebView web = find(register.findViewById(android.R.id.content), WebView.class);
        // The register fills its WebView after opening, so the test waits until Robolectric's
        // shadow has recorded a loadDataWithBaseURL call.
        LiteJobsTest.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, "the sales register");
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // 220.50 is the amount expected from the two saved items; the HTML is the failure message
        // so a mismatch prints the whole page.
        assertTrue(html, html.contains(party) && html.contains("220.50"));

        grid.findViewById(R.id.cardBalanceSheet).performClick(); // not in the lite plans
        idle();
        // android.R.id.button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // "Upgrade plan"
        idle();
        assertTrue(LiteJobsTest.started(PlanAndPricingActivity.class));
    }

    @Test
    public void templateChosenInSettingsIsPreviewedWithTheCompanyAndSaved() {
        // NavDrawer's drawer "Settings" → the header list → "Template settings" → "Choose invoice template"
        Preferences hub = Robolectric.buildActivity(Preferences.class,
                new Intent(app(), Preferences.class).putExtra("dbStatus", (short) 0)).setup().get();
        // The Preferences activity is built directly from an intent with dbStatus 0 rather than
        // reached through the drawer.
        idle();
        // The headers list holds PreferenceActivity.Header items; the loop clicks the one whose
        // title, resolved from resources, equals the template settings title.
        ListView headers = hub.getListView();
        for (int i = 0; i < headers.getAdapter().getCount(); i++) {
            CharSequence title = ((PreferenceActivity.Header) headers.getAdapter().getItem(i)).getTitle(app().getResources());
            if (app().getString(R.string.template_settings_title).contentEquals(title)) {
                headers.performItemClick(null, i, 0);
            }
        }
        // executePendingTransactions commits the fragment shown by the header click, so
        // getFragments can return it; index 0 is taken as that fragment.
        hub.getFragmentManager().executePendingTransactions();
        idle();
        PreferenceFragment fragment = (PreferenceFragment) hub.getFragmentManager().getFragments().get(0);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // performItemClick with a null view runs the list's item click handler for position 0.
        list.performItemClick(null, 0, 0); // "Choose invoice template"
        TempleteChooserActivity chooser = start(TempleteChooserActivity.class);

        ViewPager pager = chooser.findViewById(R.id.template_chooser_viewPager);
        TextView select = chooser.findViewById(R.id.select_template_textView);
        // ViewPager indexes from 0; at index 7 the select label reads the upgrade text and tapping
        // it must not produce the Saved toast.
        pager.setCurrentItem(7); // the first page of the paid plans
        idle();
        assertEquals(app().getString(R.string.upgrade_plan), select.getText().toString());
        select.performClick();
        idle();
        assertNotEquals("Saved", ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(6); // page 7: the first HTML template, drawn by DummyTemplateHtml
        idle();
        WebView preview = null;
        // The pager keeps more than one page fragment alive, so the one for page 7 is picked out
        // by the text of its page_number_textView.
        for (Fragment page : chooser.getSupportFragmentManager().getFragments()) {
            View view = page.getView();
            if (view != null && "7".contentEquals(((TextView) view.findViewById(R.id.page_number_textView)).getText())) {
                preview = view.findViewById(R.id.webview);
            }
        }
        assertNotNull(preview);
        String html = shadowOf(preview).getLastLoadDataWithBaseURL().data;
        // The preview HTML must carry the company's name, Lite Shop, before the template is
        // chosen.
        assertTrue(html, html.contains("Lite Shop"));
        select.performClick();
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());
        // The chosen template is stored under templatePref in the preferences from
        // LiteJobsTest.prefs; only its presence is checked.
        assertNotNull(prefs().getString("templatePref", null));
    }

    /**
     * Depth-first search: returns the view itself if it has the type, else the first match among
     * its children in child order, else null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
