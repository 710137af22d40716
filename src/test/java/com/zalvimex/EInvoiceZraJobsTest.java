/*
 * Registers a ZRA device for a new company through ZRASettingActivity and checks the settings
 * stored for it, and checks the unit-of-measure lookup in both directions. Before each test a
 * company is created and the settings screen opens with e-invoicing ticked and branch 000.
 * register then types the TPIN and serial, clicks Register and waits for the device details to
 * show.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvimex.ewaybill.zambia_einvoice.ZRASettingActivity;
import com.zalvimex.ewaybill.zambia_einvoice.ZRA_EInvoice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * NavDrawer's "ZRA e-invoice settings": ZRASettingActivity registers the company's device with the
 * ZRA gateway; the local vendor server answers for the gateway, computing the device info from the
 * request.
 */
@RunWith(RobolectricTestRunner.class)
public class EInvoiceZraJobsTest {

    /**
     * Shared with the other ZRA tests, which register their devices under it too.
     */
    static final String TPIN = "1002345678";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both are set before each test; dh is the new company's database, read to check the stored
     * settings.
     */
    DataHelper dh;
    Activity zra;

    @Before
    public void zraSettings() {
        dh = ReportJobsTest.newCompany(app, "Lusaka Traders");
        zra = Robolectric.buildActivity(ZRASettingActivity.class, new Intent(app, ZRASettingActivity.class)).setup().get();
        ((CheckBox) zra.findViewById(R.id.checkEInvoice)).setChecked(true);
        ((TextView) zra.findViewById(R.id.etBranchId)).setText("000");
    }

    /**
     * Needs zraSettings to have run; it returns only once the device info text contains the TPIN.
     */
    void register(String serial) {
        ((TextView) zra.findViewById(R.id.etTpin)).setText(TPIN);
        ((TextView) zra.findViewById(R.id.etDeviceSrlNo)).setText(serial);
        zra.findViewById(R.id.btnRegisterDevice).performClick();
        // the registered view shows the device's details once the settings are stored
        ReportJobsTest.waitUntil(() -> ((TextView) zra.findViewById(R.id.textview_device_info)).getText().toString().contains(TPIN));
    }

    @Test
    public void deviceIsRegisteredAndABlankTpinRefused() {
        ((TextView) zra.findViewById(R.id.etDeviceSrlNo)).setText("VSDC-LUS-0001");
        // With the serial given but the TPIN empty, the click is refused with an error on the TPIN
        // layout, and no zra_tpin setting is stored.
        zra.findViewById(R.id.btnRegisterDevice).performClick();
        assertEquals("Please enter TPIN", String.valueOf(((TextInputLayout) zra.findViewById(R.id.tilTpin)).getError()));
        assertNull(dh.getSettings2ByName("zra_tpin"));

        register("VSDC-LUS-0001");
        TextView info = zra.findViewById(R.id.textview_device_info);
        // register waits only for the TPIN, so this also waits for the sdcId that the server's
        // answer adds.
        ReportJobsTest.waitUntil(() -> info.getText().toString().contains("sdcId"));
        assertTrue(info.getText().toString(), info.getText().toString().contains("\"tin\": \"" + TPIN + "\""));
        // The serial is kept as the label of zra_device_serial_no, and enabling is kept as status
        // 1 of zra_einvoice_enabled.
        assertEquals("VSDC-LUS-0001", dh.getSettings2ByName("zra_device_serial_no").getLabel());
        assertEquals(1, dh.getSettings2ByName("zra_einvoice_enabled").getStatus());
    }

    @Test
    public void theYardsUnitCodeReadsBackAsYard() {
        // The map goes from unit name to authority code, and getKeyByValue goes back from code to
        // name, so YRD must lead back to yard.
        java.util.Map<String, String> units = ZRA_EInvoice.Companion.getUnitsOfMeasure();
        assertEquals("the authority's code for yard", "YRD", units.get("yard"));
        assertEquals("yard", ZRA_EInvoice.Companion.getKeyByValue(units, units.get("yard")));
    }
}
