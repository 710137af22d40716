/*
 * Walks through making a password-protected company from the company list, then lists the admin
 * devices for it. The add button's started intent is replayed into CompanyDetailsNew, whose form
 * is filled and saved twice: first with passwords that differ, then with matching ones. The saved
 * database name comes back in the result intent's "open_db" extra. It is used both to read the
 * stored admin password and, through the "globalDatabaseName" preference, to point
 * AdminDeviceListActivity at the company.
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A company made with an admin password from CompanyDetailsNew's security tab (as the company list's
 * add button starts it): passwords that differ are refused; a matching one is stored and this
 * device becomes the company's admin device, which AdminDeviceListActivity lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanySecurityJobsTest {

    private final Application app = DeviceSetUp.start();

    @Test
    public void passwordProtectedCompanyListsThisDeviceAsAdmin() {
        // The add button's intent is captured so that CompanyDetailsNew starts with what the list
        // screen passes it.
        Activity companies = Robolectric.buildActivity(MultipleCompaniesActivityNew.class).setup().get();
        companies.findViewById(R.id.fab_button).performClick();
        Intent create = shadowOf(companies).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, create).setup().get();
        // The name field and the password checkbox sit on different tabs, so both must exist
        // before the form is filled.
        waitUntil(() -> details.findViewById(R.id.c_name) != null && details.findViewById(R.id.check_password) != null,
                "CompanyDetailsNew's tabs");
        ((TextView) details.findViewById(R.id.c_name)).setText("Locked Traders");
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        ((CheckBox) details.findViewById(R.id.check_password)).setChecked(true);
        ((EditText) details.findViewById(R.id.et_password)).setText("s3cret");
        ((EditText) details.findViewById(R.id.et_repeat_password)).setText("s3cred");
        // The repeated password differs only in its last letter, so this first save is refused and
        // the screen stays open.
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        idle();
        assertFalse(details.isFinishing());
        assertEquals(app.getString(R.string.pass_no_match), ShadowToast.getTextOfLatestToast());

        ((EditText) details.findViewById(R.id.et_repeat_password)).setText("s3cret");
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        // The save finishes the screen, and its result intent carries the new database name.
        waitUntil(details::isFinishing, "the company to be saved");
        String dbName = shadowOf(details).getResultIntent().getStringExtra("open_db");
        DataHelper dh = new DataHelper(dbName, app);
        try {
            // The check covers only that a password exists for the user admin, not its value.
            assertNotNull(dh.getPasswordGivenUName("admin"));
        } finally {
            dh.close();
        }

        // NavDrawer opens the device list from its "logged in as" label for admin-device users.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("globalDatabaseName", dbName).apply();
        // The preference is written before the device list is built, so the list is read for this
        // company.
        Activity devices = Robolectric.buildActivity(AdminDeviceListActivity.class,
                new Intent(app, AdminDeviceListActivity.class)).setup().get();
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        // There is exactly one row, the device that made the company.
        assertEquals(1, list.getAdapter().getItemCount());
        // The holder is created and bound through the adapter directly, so the row can be read
        // without a RecyclerView layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // The row's device id ends with the this-device label in parentheses, and its admin badge
        // is visible.
        assertTrue(((TextView) row.itemView.findViewById(R.id.tv_device_id)).getText().toString()
                .endsWith("(" + app.getString(R.string.this_device) + ")"));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_admin_device).getVisibility());
    }
}
