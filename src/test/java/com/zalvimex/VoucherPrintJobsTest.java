/*
 * Checks that a saved invoice reaches the Android print framework. Robolectric has no print
 * spooler, so a shadow of PrintManager records the name of each job instead. One path takes the
 * invoice page from the print icon as HTML handed back to TransactionsList. Another goes through
 * DisplaySalesInvoice's print sheet and depends on external storage being mounted. The other tests
 * read the HTML the invoice page loads into its WebView after a template setting is changed: the
 * chooser's template and the Saudi style. Every test starts from the invoice saved in the @Before
 * method.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.dialogs.PrintBottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved invoice sent to the Android print framework: from TransactionsList's print icon (the
 * invoice page comes back as HTML and is printed) and from DisplaySalesInvoice's Print → regular
 * printer, which is refused while external storage is not available. The invoice page in the HTML
 * template picked on TempleteChooserActivity (Settings → Template settings).
 */
@Config(shadows = VoucherPrintJobsTest.PrintJobs.class)
public class VoucherPrintJobsTest extends VoucherScreensTest {

    /** Robolectric has no print spooler: this records the jobs handed to PrintManager. */
    @Implements(PrintManager.class)
    public static class PrintJobs {
        static final List<String> names = new ArrayList<>();

        /**
         * The job's name is recorded and null is returned, so no job object exists for the app to
         * track.
         */
        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            names.add(name);
            return null;
        }
    }

    @Before
    public void savedInvoiceAndStorage() throws Exception {
        PrintJobs.names.clear();
        // Write permission is granted up front, so only the storage state set by a test decides
        // whether printing is allowed.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        savedInvoice("Asha Stores");
    }

    @Test
    public void printIconPrintsTheInvoicePage() throws Exception {
        Activity list = transactions();
        listedRow(list, "Asha Stores").findViewById(R.id.img_print).performClick();
        Intent view = nextScreen(DisplaySalesInvoice.class);
        Activity page = start(view);
        // The invoice page finishes with a result intent whose html_string extra holds the
        // rendered page.
        waitUntil(page::isFinishing, "the invoice page to be handed back");
        Intent result = shadowOf(page).getResultIntent();
        String html = result.getStringExtra("html_string");
        assertTrue(html, html.contains("Asha Stores") && html.contains("Pen") && html.contains("Notebook") && html.contains("50.00"));
        // The result is delivered to TransactionsList as if the page had returned, and
        // TransactionsList then hands the HTML to PrintManager.
        shadowOf(list).receiveResult(view, Activity.RESULT_OK, result);
        idle();
        // Exactly one job is expected, named after the app's name followed by " Document".
        assertEquals(List.of(app.getString(R.string.app_name) + " Document"), PrintJobs.names);
    }

    @Test
    public void regularPrinterNeedsExternalStorage() throws Exception {
        listedRow(transactions(), "Asha Stores").findViewById(R.id.img_view).performClick();
        FragmentActivity invoice = (FragmentActivity) start(nextScreen(DisplaySalesInvoice.class));
        // With storage unmounted, the regular printer is refused with a toast and no job is
        // recorded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        printOnRegularPrinter(invoice);
        assertEquals(app.getString(R.string.extern_storage_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(PrintJobs.names.isEmpty());

        // The same invoice screen is used again after remounting, so the second attempt differs
        // only in storage state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        printOnRegularPrinter(invoice);
        assertEquals(List.of(app.getString(R.string.app_name) + " Document"), PrintJobs.names);
    }

    @Test
    public void page7OfTheTemplateChooserGivesTheTemplate4InvoicePage() throws Exception {
        PreferenceFragment template = SettingsScreensJobsTest.header(R.string.template_settings_title);
        SettingsScreensJobsTest.click(template, "templateChooser");
        Activity chooser = start(nextScreen(TempleteChooserActivity.class));
        ViewPager pages = chooser.findViewById(R.id.template_chooser_viewPager);
        // Every page is shown once before page index 6 is selected.
        for (int page = 0; page < pages.getAdapter().getCount(); page++) { // every page swiped through
            pages.setCurrentItem(page);
            idle();
        }
        // Index 6 is the seventh page. Selecting it stores "Template4" under templatePref.
        pages.setCurrentItem(6); // page 7
        idle();
        chooser.findViewById(R.id.select_template_textView).performClick();
        waitUntil(chooser::isFinishing, "the template to be saved");
        assertEquals("Template4", PreferenceManager.getDefaultSharedPreferences(app).getString("templatePref", null));

        listedRow(transactions(), "Asha Stores").findViewById(R.id.img_view).performClick();
        Activity invoice = start(nextScreen(DisplaySalesInvoice.class));
        // The page's HTML is read from the last loadDataWithBaseURL call on the WebView found in
        // the invoice screen.
        String html = shadowOf(PaymentJobsTest.findWebView(invoice.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        // The placeholder must not appear in the HTML, which shows that item rows were filled into
        // the template's table.
        assertTrue(html, html.contains("<thead class='main-head'") && html.contains("Pen") && html.contains("Notebook")
                && html.contains("50.00") && !html.contains("[item_table_row_td_columns]"));
    }

    @Test
    public void saudiTemplateInvoicePageHasTheBillToRows() throws Exception {
        listedRow(transactions(), "Asha Stores").findViewById(R.id.img_view).performClick();
        Activity invoice = start(nextScreen(DisplaySalesInvoice.class));
        // The settings menu starts PreferencesReports for a result. The test then builds that
        // screen itself from the captured intent.
        shadowOf(invoice).clickMenuItem(R.id.action_settings); // the page's settings: "Template Style Saudi"
        Intent settings = shadowOf(invoice).getNextStartedActivityForResult().intent;
        Activity prefs = Robolectric.buildActivity(PreferencesReports.class, settings).setup().get();
        SettingsScreensJobsTest.click((PreferenceFragment) prefs.getFragmentManager().findFragmentById(R.id.content_frame), "templateStyleSaudiPref");

        // The invoice is opened afresh so that its page is rendered with the Saudi style now set.
        listedRow(transactions(), "Asha Stores").findViewById(R.id.img_view).performClick();
        Activity saudi = start(nextScreen(DisplaySalesInvoice.class));
        String html = shadowOf(PaymentJobsTest.findWebView(saudi.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Seller Identification") && html.contains("Details of Receiver (Billed To):</strong><br>Asha Stores"));
    }

    /**
     * The print sheet, tagged "dialog", is opened and its regular-printer handler is called
     * directly instead of through a tap.
     */
    private static void printOnRegularPrinter(FragmentActivity invoice) {
        invoice.findViewById(R.id.btn_print).performClick();
        idle();
        ((PrintBottomSheetDialog) invoice.getSupportFragmentManager().findFragmentByTag("dialog")).regularPrinterClicked();
        idle();
    }
}
