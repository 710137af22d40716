package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zalvimex.model.ReportsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * GSTR-1 from the Reports card over a registered party's invoice. The tax accounts are made in
 * CreateTaxAccount; the party and the invoice are posted through the DataHelper calls the account
 * screen and EnterVoucher's save make (see ReportJobsTest.post).
 */
@RunWith(RobolectricTestRunner.class)
public class GstJobsTest {

    static final String PARTY = "Karan Traders", GSTIN = "27AAPFU0939F1ZV";

    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;

    @Before
    public void registeredPartysInvoice() {
        dh = ReportJobsTest.newCompany(app, "Gst Traders");
        createTax("CGST@9%", "9");
        createTax("SGST@9%", "9");
        dh.insert_account_detail(PARTY, "", "Maharashtra", "", "", GSTIN, "", "", app.getString(R.string.group_debtors), 0.0,
                "d", "", "", "", app.getString(R.string.gst_regn_type_regular), PARTY, "India", "Maharashtra", "", "", 0.0,
                "", "", null, "", "", "", 0, 0.0, 0.0, 0, "", 0, "", 1);
        ReportJobsTest.post(dh, PARTY, app.getString(R.string.v_type_sales), 1180, 180, R.string.v_type_sales,
                "CGST@9%", "SGST@9%");
    }

    void createTax(String scheme, String percent) {
        Activity screen = Robolectric.buildActivity(CreateTaxAccount.class, new Intent(app, CreateTaxAccount.class)).setup().get();
        ((TextView) screen.findViewById(R.id.tax_scheme_name)).setText(scheme);
        ((TextView) screen.findViewById(R.id.percentage)).setText(percent);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
        ReportJobsTest.waitUntil(() -> dh.accountExists(scheme));
    }

    @Test
    public void taxNameWithAHyphenIsRefused() {
        Activity screen = Robolectric.buildActivity(CreateTaxAccount.class, new Intent(app, CreateTaxAccount.class)).setup().get();
        ((TextView) screen.findViewById(R.id.tax_scheme_name)).setText("IGST-18");
        ((TextView) screen.findViewById(R.id.percentage)).setText("18");
        shadowOf(screen).clickMenuItem(R.id.save);
        assertEquals(app.getString(R.string.account_contains_quotes_hyphen), ShadowToast.getTextOfLatestToast());
        assertFalse(dh.accountExists("IGST-18"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void gstr1B2bListsTheRegisteredPartysInvoice() throws Exception {
        Tab_DisplayReports reports = Robolectric.buildActivity(Tab_DisplayReports.class, new Intent(app, Tab_DisplayReports.class)
                .putExtra("from_date", dh.getFinYear()).putExtra("to_date", dh.current_date())).setup().get();
        reports.onItemClickListener(new ReportsModel("GSTR-1", false, false), 5);
        AlertDialog type = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(type).clickOnItem(0); // Local
        Intent intent = shadowOf(reports).getNextStartedActivity();
        assertNotNull(intent);
        Activity gstr1 = Robolectric.buildActivity(DisplayGSTR1.class, intent).setup().get();
        ReportJobsTest.waitUntil(() -> ReportJobsTest.shown(gstr1) != null);
        String html = ReportJobsTest.shown(gstr1);
        String b2b = html.substring(html.indexOf("<caption>B2B</caption>"));
        b2b = b2b.substring(0, b2b.indexOf("</table>"));
        assertTrue(b2b, b2b.contains("<tr><td>" + GSTIN + "<td>" + PARTY));
        assertTrue("taxable value 1000, CGST and SGST 90 each: " + b2b,
                b2b.contains(">1,000.00<td align=right>90.00<td align=right>90.00"));
    }
}
