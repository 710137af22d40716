/*
 * Walks batches through the app end to end. Batches and their manufacture and expiry dates are
 * turned on in the item-table settings, and an item is made with batching ticked. A purchase
 * line's batch screen then gets a new batch, which a sale line's batch list and the batch-wise
 * stock report must show again. The company is made with inventory switched on through
 * companyFeatures. pickDate and dates read and set a batch row's two date fields.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.inventory.InventoryListActivity2;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Batches on an item line: batches turned on in the item-table settings (PreferencesItemTable), with
 * their manufacture and expiry dates (PreferencesBatchExpiryTable, default formats), an item made with
 * batching ticked (InvCreateItem), then a purchase whose item dialog's batch button opens
 * BatchExpiryActivity, where a new batch is typed, dated and chosen; a sale line's batch list and the
 * batch-wise stock report (InventoryTrackingReport) list the batch with its dates and quantity.
 */
public class VoucherBatchJobsTest extends VoucherScreensTest {

    /**
     * Called by the base class on the company details screen, so the company is created with
     * inventory accounts on.
     */
    @Override
    void companyFeatures(Activity details) {
        ((android.widget.CompoundButton) details.findViewById(R.id.check_acc_inv)).setChecked(true);
    }

    @Test
    public void aPurchasedBatchIsListedWithItsDatesOnASaleLineAndInTheBatchWiseStock() throws Exception {
        // The template settings header leads to the item-table screen, whose batch checkbox in
        // turn opens the screen of batch fields.
        PreferenceFragment template = SettingsScreensJobsTest.header(R.string.template_settings_title);
        SettingsScreensJobsTest.click(template, "itemTableSettings");
        Activity table = start(shadowOf(template.getActivity()).getNextStartedActivity());
        table.findViewById(R.id.check_enable_batch_expiry).performClick();
        Activity fields = start(shadowOf(table).getNextStartedActivity());
        ((CheckBox) fields.findViewById(R.id.check_mfg_date)).setChecked(true);
        ((CheckBox) fields.findViewById(R.id.check_exp_date)).setChecked(true);
        // The fields screen is saved first, then the table screen, which ensures the batch date
        // fields are stored before the table settings.
        fields.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        waitUntil(fields::isFinishing, "the batch fields to be saved");
        table.onOptionsItemSelected(new RoboMenuItem(R.id.save));

        navDrawer.findViewById(R.id.rl_items).performClick();
        Activity items = start(nextScreen(InventoryListActivity2.class));
        items.findViewById(R.id.btnCreateNewItem).performClick();
        Activity item = start(shadowOf(items).getNextStartedActivityForResult().intent);
        ((EditText) item.findViewById(R.id.iname)).setText("Ink");
        ((CheckBox) item.findViewById(R.id.checkEnableBatching)).setChecked(true);
        item.findViewById(R.id.btnSave).performClick();
        waitUntil(item::isFinishing, "the item to be saved");

        navDrawer.findViewById(R.id.btnAddPurchase).performClick();
        Activity purchase = start(nextScreen(EnterVoucher.class));
        newParty(purchase, R.id.bt_credit, "Ravi Suppliers");
        // Runs on the purchase line's item dialog. Both dates are set on the last row of the batch
        // screen, the new batch's, which is then selected and handed back as the dialog's result.
        addItems(purchase, (itemsList, dialog) -> {
            assertTrue("the batch button", dialog.findViewById(R.id.ll_batch_expiry).isShown());
            dialog.findViewById(R.id.bt_batch_expiry).performClick();
            Intent batches = shadowOf(itemsList).getNextStartedActivityForResult().intent;
            Activity batchScreen = start(batches);
            RecyclerView rows = batchScreen.findViewById(R.id.recycler_view);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1);
            ((TextView) row.itemView.findViewById(R.id.et_batch_no)).setText("B7");
            // Months count from 0, so 2 is March, giving 14/03/2026 for manufacture. The expiry of
            // 30 September 2027 shows only as 09/2027.
            pickDate(row.itemView.findViewById(R.id.et_mfg_date), 2026, 2, 14);
            pickDate(row.itemView.findViewById(R.id.et_exp_date), 2027, 8, 30);
            assertEquals("14/03/2026 09/2027", dates(row.itemView));
            row.itemView.findViewById(R.id.btn_select).performClick();
            // The batch screen's result is fed by hand to the activity that started it, and the
            // batch button then shows the chosen batch number.
            shadowOf(itemsList).receiveResult(batches, shadowOf(batchScreen).getResultCode(), shadowOf(batchScreen).getResultIntent());
            idle();
            assertEquals("B7", ((TextView) dialog.findViewById(R.id.bt_batch_expiry)).getText().toString());
        }, new String[]{"Ink", "10", "5"});
        save(purchase);
        waitUntil(() -> purchase.isFinishing() || postInvoiceOptions() != null, "the purchase to be saved");

        // On the sale line the purchased batch must be the first row, with both of its dates.
        addItems(newInvoice("Asha Stores"), (itemsList, dialog) -> {
            dialog.findViewById(R.id.bt_batch_expiry).performClick();
            Activity batchScreen = start(shadowOf(itemsList).getNextStartedActivityForResult().intent);
            RecyclerView rows = batchScreen.findViewById(R.id.recycler_view);
            View stored = rows.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("B7", ((TextView) stored.findViewById(R.id.et_batch_no)).getText().toString());
            assertEquals("14/03/2026 09/2027", dates(stored));
        }, new String[]{"Ink", "1", "8"});

        // Opened on the database named in the globalDatabaseName preference, only to supply the
        // financial year and current date for the report.
        DataHelper dh = new DataHelper(android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getString("globalDatabaseName", ""), app);
        Activity report = ReportJobsTest.openReport(app, dh.getFinYear(), dh.current_date(), R.string.inv_tracking);
        dh.close();
        String html = ReportJobsTest.shown(report);
        // The sale line is never saved, so the report's quantity is still the 10 purchased. The
        // pattern needs Ink, B7, both dates and 10 in that order, and (?s) lets it span lines.
        assertTrue(html, html.matches("(?s).*Ink.*B7.*14/03/2026.*09/2027.*10.*"));
    }

    /** A tap on the row's date field, and the date set in the picker it opens (month from 0). */
    private static void pickDate(View field, int year, int month, int day) {
        // The tap opens a DatePickerDialog, taken as the latest dialog, whose date is set and
        // confirmed with its positive button.
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The manufacture and expiry dates a batch row shows. */
    private static String dates(View row) {
        // Joined with one space, as in "14/03/2026 09/2027".
        return ((TextView) row.findViewById(R.id.et_mfg_date)).getText() + " " + ((TextView) row.findViewById(R.id.et_exp_date)).getText();
    }
}
