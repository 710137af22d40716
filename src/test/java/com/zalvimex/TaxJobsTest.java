/*
 * Creates the company "Tax Traders" with two 9% taxes, opens TaxListActivity and drives it as a
 * user would. The test checks that both tax names show, moves the pager to the tax-group tab and
 * taps add there. It then builds the group screen from the captured for-result intent, ticks rows,
 * saves, and hands the result back so the groups tab lists the new group. texts flattens a view
 * tree into one string that is searched for names.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * NavDrawer's "Taxes" item: TaxListActivity lists the tax accounts made in CreateTaxAccount, and its
 * tax-group tab makes a group of two taxes in the group screen its add button opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxJobsTest {

    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;
    /**
     * The visible TaxListActivity that each test drives.
     */
    FragmentActivity taxes;

    @Before
    public void twoTaxesAndTheTaxesScreen() {
        dh = ReportJobsTest.newCompany(app, "Tax Traders");
        GstJobsTest.createTax(app, dh, "CGST@9%", "9");
        GstJobsTest.createTax(app, dh, "SGST@9%", "9");
        taxes = Robolectric.buildActivity(TaxListActivity.class, new Intent(app, TaxListActivity.class)).setup().visible().get();
        ReportJobsTest.idle();
    }

    @Test
    public void taxesAreListedAndAGroupOfTwoIsMade() {
        // Waits for the second tax to be listed; the first is then expected without waiting.
        ReportJobsTest.waitUntil(() -> texts(taxes.getWindow().getDecorView()).contains("SGST@9%"));
        assertTrue(texts(taxes.getWindow().getDecorView()).contains("CGST@9%"));

        ((ViewPager) taxes.findViewById(R.id.pager)).setCurrentItem(1);
        ReportJobsTest.idle();
        Fragment groups = groupsTab();
        groups.getView().findViewById(R.id.fab_button_item).performClick();
        // Add starts the group screen for a result; Robolectric records that intent, and the
        // screen is built from it below.
        ShadowActivity.IntentForResult create = shadowOf(taxes).getNextStartedActivityForResult();
        Activity group = Robolectric.buildActivity(RecyclerListFragment.class, create.intent).setup().visible().get();
        ((TextView) group.findViewById(R.id.et_grp_name)).setText("GST@18%");
        RecyclerView rows = group.findViewById(android.R.id.list);
        assertEquals("both taxes offered", 2, rows.getAdapter().getItemCount());

        tick(rows, 0);
        assertTrue(shadowOf(group).clickMenuItem(R.id.save));
        // With only one tax ticked, save shows the tax_grp_more_than_2 toast and the screen stays
        // open.
        assertEquals("one tax is no group", app.getString(R.string.tax_grp_more_than_2), ShadowToast.getTextOfLatestToast());
        assertFalse(group.isFinishing());

        tick(rows, 1);
        // Two ticked 9% taxes give the total 9 + 9 shown as "18.00".
        assertEquals("18.00", ((TextView) group.findViewById(R.id.tv_total_percent)).getText().toString());
        assertTrue(shadowOf(group).clickMenuItem(R.id.save));
        ReportJobsTest.waitUntil(group::isFinishing);
        assertTrue(dh.taxGroupExists("GST@18%"));

        // Returns the group screen's result code and intent to TaxListActivity, as if that screen
        // had closed, so the groups tab reloads.
        shadowOf(taxes).receiveResult(create.intent, shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
        ReportJobsTest.idle();
        String listed = texts(groupsTab().getView());
        assertTrue(listed, listed.contains("GST@18%") && listed.contains("18"));
    }

    /** Ticks the group screen's row as the user does, through the row's check box. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void tick(RecyclerView rows, int position) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        // A fresh holder is created and bound for the position instead of looking for a displayed
        // row; checking its box runs whatever listener the bind attached.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        ((CheckBox) row.itemView.findViewById(R.id.check_status)).setChecked(true);
    }

    Fragment groupsTab() {
        for (Fragment f : taxes.getSupportFragmentManager().getFragments()) {
            if (f instanceof ManageTaxGroupsFragment) return f;
        }
        // The error lists the fragments that are present, to show what the pager held instead.
        throw new AssertionError("no tax group tab in " + taxes.getSupportFragmentManager().getFragments());
    }

    static String texts(View view) {
        // The trailing space keeps adjacent texts apart: TextViews "CGST@9%" and "9" give "CGST@9%
        // 9 ".
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            if (group instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) group).getAdapter() != null) {
                android.widget.Adapter adapter = ((android.widget.AdapterView<?>) group).getAdapter();
                // An AdapterView with an adapter is read through its adapter, building each item's
                // view, so rows not laid out on screen count too; its children are skipped.
                for (int i = 0; i < adapter.getCount(); i++) all.append(texts(adapter.getView(i, null, group)));
                return all.toString();
            }
            // Any other ViewGroup is searched child by child; a view that is neither a TextView
            // nor a ViewGroup adds nothing.
            for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
        }
        return all.toString();
    }
}
