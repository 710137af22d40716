package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

/**
 * Stock adjustment from NavDrawer's + menu (ManufacturingJournal), its item picked through the item
 * chooser (Inventory_Item), then viewed from TransactionsList.
 */
public class VoucherStockJobsTest extends VoucherScreensTest {

    @Test
    public void stockAdjustmentRaisesStockAndIsShown() throws Exception {
        savedInvoice("Asha Stores");
        Activity adjustment = plusMenu(R.id.llInvAdjustment, ManufacturingJournal.class);
        ((RadioButton) adjustment.findViewById(R.id.radio_increase_stock)).setChecked(true);
        TableLayout source = adjustment.findViewById(R.id.table_source);
        if (source.getChildCount() == 0) adjustment.findViewById(R.id.bt_add_source).performClick();
        TableRow row = (TableRow) source.getChildAt(0);
        row.findViewById(R.id.et_item_name).performClick();
        Intent choose = shadowOf(adjustment).getNextStartedActivityForResult().intent;
        Activity chooser = start(choose);
        ListView items = chooser.findViewById(android.R.id.list);
        waitUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0, "the items to choose from");
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (texts(items.getAdapter().getView(i, null, items)).contains("Pen")) shadowOf(items).performItemClick(i);
        }
        shadowOf(adjustment).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
        ((TextView) row.findViewById(R.id.et_qty)).setText("5");
        adjustment.findViewById(R.id.btnSave).performClick();
        waitUntil(adjustment::isFinishing, "the adjustment to be saved");

        assertEquals("3", stockShown("Pen"));
        View listed = listedRow(transactions(), app.getString(R.string.stock_adjustment));
        listed.findViewById(R.id.img_view).performClick();
        Activity shown = start(nextScreen(DisplayManufacturingJournal.class));
        WebView[] page = {null};
        waitUntil(() -> (page[0] = findWebView(shown.findViewById(android.R.id.content))) != null
                && shadowOf(page[0]).getLastLoadDataWithBaseURL() != null, "the adjustment's page");
        String html = shadowOf(page[0]).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Pen"));
    }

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
