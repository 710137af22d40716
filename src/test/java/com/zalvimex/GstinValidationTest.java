/*
 * Opens the dashboard's Valid GSTIN dialog on a GST company and checks how that dialog treats a
 * malformed number and a well-formed one. gstinDialog builds the company and the dashboard, and
 * each test types into the dialog it returns.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard's + menu, "Valid GSTIN": a malformed GSTIN is refused before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class GstinValidationTest {

    final Application app = RuntimeEnvironment.getApplication();

    /** The dashboard's + menu, "Valid GSTIN": its dialog. */
    Dialog gstinDialog() {
        // gstCompany makes the GST company that the dashboard then opens.
        GstJobsTest.gstCompany(app, "Gstin Traders");
        FragmentActivity dashboard = Robolectric.buildActivity(NavDrawer.class, new Intent(app, NavDrawer.class)).setup().get();
        ReportJobsTest.idle();
        dashboard.findViewById(R.id.fab_button_menu).performClick();
        ReportJobsTest.idle();
        // The + menu is a DialogFragment tagged "dialog", and its Dialog holds the menu's rows.
        DialogFragment menu = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull("the + menu", menu);
        View validGstin = menu.getDialog().findViewById(R.id.llValidGstin);
        // The Valid GSTIN row must be visible before it is clicked.
        assertEquals(View.VISIBLE, validGstin.getVisibility());
        validGstin.performClick();
        ReportJobsTest.idle();
        // The GSTIN dialog is the latest dialog shown after the click.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aMalformedGstinIsRefused() {
        Dialog check = gstinDialog();
        ((TextView) check.findViewById(R.id.et_gstin)).setText("27AAPFU0939F1Z"); // one character short
        // The 14-character number fails the form check, which puts invalid_gstin on the input
        // layout.
        check.findViewById(R.id.btn_validateGstIn).performClick();
        assertEquals(app.getString(R.string.invalid_gstin), String.valueOf(((TextInputLayout) check.findViewById(R.id.til_gstin)).getError()));
        assertEquals(View.VISIBLE, check.findViewById(R.id.btn_validateGstIn).getVisibility()); // nothing was sent
    }

    /** A well-formed GSTIN is looked up on the portal (the local vendor server): a wrong check digit is refused there. */
    @Test
    public void aWellFormedGstinIsLookedUpOnThePortal() {
        Dialog check = gstinDialog();
        TextView info = check.findViewById(R.id.tv_gst_info);
        ((TextView) check.findViewById(R.id.et_gstin)).setText("27AAPFU0939F1ZX");
        check.findViewById(R.id.btn_validateGstIn).performClick();
        // The lookup is over once the validate button shows again. The error then comes from the
        // lookup, and the info line stays empty.
        ReportJobsTest.waitUntil(() -> check.findViewById(R.id.btn_validateGstIn).getVisibility() == View.VISIBLE);
        assertEquals("Invalid GSTIN: the check digit does not match",
                String.valueOf(((TextInputLayout) check.findViewById(R.id.til_gstin)).getError()));
        assertEquals("", info.getText().toString());

        ((TextView) check.findViewById(R.id.et_gstin)).setText(GstJobsTest.GSTIN);
        check.findViewById(R.id.btn_validateGstIn).performClick();
        // The valid GSTIN fills the info line, which must show the PAN, the Regular type and state
        // code 27.
        ReportJobsTest.waitUntil(() -> info.getText().length() > 0);
        String shown = info.getText().toString();
        assertTrue(shown, shown.startsWith("GST Number is valid.") && shown.contains("Firm with PAN AAPFU0939F")
                && shown.contains(GstJobsTest.GSTIN + "\n(Regular)") && shown.contains("State code 27"));
    }
}
