/*
 * Creates a company and walks the settings hub to General settings by matching header titles. The
 * test then types "Rs" into the currency symbol dialog and confirms it. It checks that a newly
 * opened sales order screen shows the symbol and that the company database stores it under
 * currency_symbol.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A setting changed on its screen changes what the app shows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void currencySymbolSetInGeneralSettingsIsShownOnAnOrder() {
        String db = BackupJobsTest.createCompany("Settings Traders");

        // NavDrawer's drawer "Settings" → the header list → "General settings"
        Preferences hub = Robolectric.buildActivity(Preferences.class,
                new Intent(app, Preferences.class).putExtra("dbStatus", (short) 0)).setup().get();
        idle();
        ListView headers = hub.getListView();
        // The header is found by its title, so changes in header order do not matter; general
        // stays -1 if no title matches.
        int general = -1;
        for (int i = 0; i < headers.getAdapter().getCount(); i++) {
            CharSequence title = ((android.preference.PreferenceActivity.Header) headers.getAdapter().getItem(i))
                    .getTitle(app.getResources());
            if (app.getString(R.string.general_settings).contentEquals(title)) general = i;
        }
        headers.performItemClick(null, general, 0);
        // Runs the pending fragment transaction so the General settings fragment is attached
        // before getFragments() is read.
        hub.getFragmentManager().executePendingTransactions();
        idle();

        PreferenceFragment fragment = (PreferenceFragment) hub.getFragmentManager().getFragments().get(0);
        EditTextPreference currency = (EditTextPreference) fragment.findPreference("currencySymbolPref");
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // The test relies on the first row being currencySymbolPref, whose dialog it then reads as
        // the latest dialog.
        list.performItemClick(null, 0, 0); // the screen's first row
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text goes into the preference's own EditText, the one the dialog shows; only the
        // positive button stores it.
        currency.getEditText().setText("Rs");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // the sales order screen, as the orders list opens it
        PurchaseSalesOrder order = Robolectric.buildActivity(PurchaseSalesOrder.class,
                new Intent(app, PurchaseSalesOrder.class).putExtra("purchase_order", false)).setup().get();
        // The order screen is built after the change, so it must read the new symbol when it sets
        // up.
        assertEquals("Rs", ((TextView) order.findViewById(R.id.tv_cur_symbol)).getText().toString());
        DataHelper dh = new DataHelper(db, app);
        // The symbol is also kept in the company database, not only in the shared preferences.
        assertEquals("Rs", dh.getSettingsPref("currency_symbol"));
        dh.close();
    }
}
