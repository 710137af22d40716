package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import androidx.fragment.app.FragmentActivity;

import com.zalvimex.dialogs.PrintBottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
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
 * printer, which is refused while external storage is not available.
 */
@Config(shadows = VoucherPrintJobsTest.PrintJobs.class)
public class VoucherPrintJobsTest extends VoucherScreensTest {

    /** Robolectric has no print spooler: this records the jobs handed to PrintManager. */
    @Implements(PrintManager.class)
    public static class PrintJobs {
        static final List<String> names = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            names.add(name);
            return null;
        }
    }

    @Before
    public void savedInvoiceAndStorage() throws Exception {
        PrintJobs.names.clear();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        savedInvoice("Asha Stores");
    }

    @Test
    public void printIconPrintsTheInvoicePage() throws Exception {
        Activity list = transactions();
        listedRow(list, "Asha Stores").findViewById(R.id.img_print).performClick();
        Intent view = nextScreen(DisplaySalesInvoice.class);
        Activity page = start(view);
        waitUntil(page::isFinishing, "the invoice page to be handed back");
        Intent result = shadowOf(page).getResultIntent();
        String html = result.getStringExtra("html_string");
        assertTrue(html, html.contains("Asha Stores") && html.contains("Pen") && html.contains("Notebook") && html.contains("50.00"));
        shadowOf(list).receiveResult(view, Activity.RESULT_OK, result);
        idle();
        assertEquals(List.of(app.getString(R.string.app_name) + " Document"), PrintJobs.names);
    }

    @Test
    public void regularPrinterNeedsExternalStorage() throws Exception {
        listedRow(transactions(), "Asha Stores").findViewById(R.id.img_view).performClick();
        FragmentActivity invoice = (FragmentActivity) start(nextScreen(DisplaySalesInvoice.class));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        printOnRegularPrinter(invoice);
        assertEquals(app.getString(R.string.extern_storage_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(PrintJobs.names.isEmpty());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        printOnRegularPrinter(invoice);
        assertEquals(List.of(app.getString(R.string.app_name) + " Document"), PrintJobs.names);
    }

    private static void printOnRegularPrinter(FragmentActivity invoice) {
        invoice.findViewById(R.id.btn_print).performClick();
        idle();
        ((PrintBottomSheetDialog) invoice.getSupportFragmentManager().findFragmentByTag("dialog")).regularPrinterClicked();
        idle();
    }
}
