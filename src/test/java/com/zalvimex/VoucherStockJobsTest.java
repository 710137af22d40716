/*
 * Runs the stock adjustment and the manufacturing journal end to end under Robolectric after a
 * saved invoice. Each test opens ManufacturingJournal from the + menu, fills rows through
 * chooseItem, saves and waits for the screen to finish. It then checks stock with stockShown and
 * reopens the voucher from the transactions list. chooseItem hands the item chooser's result back
 * to the voucher by hand, and findWebView finds the page that shows a saved adjustment.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

/**
 * Stock adjustment and the manufacturing journal from NavDrawer's + menu (ManufacturingJournal), their
 * items picked through the item chooser (Inventory_Item); the adjustment is then viewed from TransactionsList.
 */
public class VoucherStockJobsTest extends VoucherScreensTest {

    @Test
    public void stockAdjustmentRaisesStockAndIsShown() throws Exception {
        savedInvoice("Asha Stores");
        Activity adjustment = plusMenu(R.id.llInvAdjustment, ManufacturingJournal.class);
        ((RadioButton) adjustment.findViewById(R.id.radio_increase_stock)).setChecked(true);
        TableLayout source = adjustment.findViewById(R.id.table_source);
        // The table may open with or without a blank row; one is added only when it is empty, so
        // row 0 exists either way.
        if (source.getChildCount() == 0) adjustment.findViewById(R.id.bt_add_source).performClick();
        TableRow row = (TableRow) source.getChildAt(0);
        chooseItem(adjustment, row, "Pen");
        ((TextView) row.findViewById(R.id.et_qty)).setText("5");
        adjustment.findViewById(R.id.btnSave).performClick();
        // A finished screen marks the save as done; a refused save keeps the screen open.
        waitUntil(adjustment::isFinishing, "the adjustment to be saved");

        // Pen stands at -2 before this voucher, as the manufacturing test's figures also show, so
        // adding 5 gives 3.
        assertEquals("3", stockShown("Pen"));
        View listed = listedRow(transactions(), app.getString(R.string.stock_adjustment));
        listed.findViewById(R.id.img_view).performClick();
        // Robolectric only records the intent the view icon started, so the test launches that
        // screen itself.
        Activity shown = start(nextScreen(DisplayManufacturingJournal.class));
        WebView[] page = {null};
        waitUntil(() -> (page[0] = findWebView(shown.findViewById(android.R.id.content))) != null
                && shadowOf(page[0]).getLastLoadDataWithBaseURL() != null, "the adjustment's page");
        // The shadow keeps the HTML last passed to loadDataWithBaseURL, so the page's text is
        // checked without rendering it.
        String html = shadowOf(page[0]).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Pen"));
    }

    @Test
    public void manufacturingTakesRawMaterialsOutAndPutsFinishedGoodsIn() throws Exception {
        savedInvoice("Asha Stores");
        Activity journal = plusMenu(R.id.llManufacturingJournal, ManufacturingJournal.class);
        TableLayout source = journal.findViewById(R.id.table_source);
        if (source.getChildCount() == 0) journal.findViewById(R.id.bt_add_source).performClick();
        TableRow raw = (TableRow) source.getChildAt(0);
        chooseItem(journal, raw, "Pen");
        ((TextView) raw.findViewById(R.id.et_qty)).setText("4");
        ((TextView) raw.findViewById(R.id.et_rate)).setText("5");
        TableLayout made = journal.findViewById(R.id.table_manufactured);
        if (made.getChildCount() == 0) journal.findViewById(R.id.bt_add_manufactured).performClick();
        TableRow finished = (TableRow) made.getChildAt(0);
        chooseItem(journal, finished, "Notebook");
        ((TextView) finished.findViewById(R.id.et_qty)).setText("2");
        ((TextView) finished.findViewById(R.id.et_percent_cost)).setText("50");
        // With the finished good's cost share at 50 the save is refused with the
        // percent_not_greater_100 toast and the screen stays open; at 100 it saves.
        journal.findViewById(R.id.btnSave).performClick();
        idle();
        assertFalse("the costs add up to 50%", journal.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(app.getString(R.string.percent_not_greater_100)));

        ((TextView) finished.findViewById(R.id.et_percent_cost)).setText("100");
        journal.findViewById(R.id.btnSave).performClick();
        waitUntil(journal::isFinishing, "the manufacturing journal to be saved");
        // 4 Pens go out and 2 Notebooks come in: Pen -2 - 4 = -6, Notebook -1 + 2 = 1.
        assertEquals("-6", stockShown("Pen"));
        assertEquals("1", stockShown("Notebook"));

        Activity list = transactions();
        android.widget.ListView rows = list.findViewById(R.id.transactionsList);
        // Each row view is built from the adapter to read its text; the first row showing the
        // manufacturing label is tapped, and the shadow calls the list's item click listener.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (texts(rows.getAdapter().getView(i, null, rows)).contains(app.getString(R.string.manufacturing))) {
                shadowOf(rows).performItemClick(i);
                break;
            }
        }
        Activity edit = start(nextScreen(ManufacturingJournal.class));
        TableRow rawShown = (TableRow) ((TableLayout) edit.findViewById(R.id.table_source)).getChildAt(0);
        TableRow madeShown = (TableRow) ((TableLayout) edit.findViewById(R.id.table_manufactured)).getChildAt(0);
        assertEquals("Pen", ((TextView) rawShown.findViewById(R.id.et_item_name)).getText().toString());
        assertEquals("Notebook", ((TextView) madeShown.findViewById(R.id.et_item_name)).getText().toString());
        ((TextView) rawShown.findViewById(R.id.et_qty)).setText("1");
        edit.findViewById(R.id.btnSave).performClick();
        waitUntil(edit::isFinishing, "the edited manufacturing journal to be saved");
        // The edit replaces the earlier consumption instead of adding to it: Pen becomes -2 - 1 =
        // -3, and Notebook stays at 1.
        assertEquals("-3", stockShown("Pen"));
        assertEquals("1", stockShown("Notebook"));
    }

    /** Taps the row's item field and picks the item in the item chooser (Inventory_Item). */
    void chooseItem(Activity voucher, TableRow row, String item) throws Exception {
        chooseItem(this, voucher, row, item);
    }

    /**
     * Static so other test classes can reuse it. Robolectric only records the chooser started for
     * a result, so it is started here and a row is picked. Its result code and intent are then
     * delivered to the voucher's onActivityResult.
     */
    static void chooseItem(VoucherScreensTest test, Activity voucher, TableRow row, String item) throws Exception {
        row.findViewById(R.id.et_item_name).performClick();
        Intent choose = shadowOf(voucher).getNextStartedActivityForResult().intent;
        Activity chooser = test.start(choose);
        chooseRow(chooser.findViewById(android.R.id.list), item);
        shadowOf(voucher).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    /**
     * Depth-first; returns the first WebView in child order, or null when the tree has none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
