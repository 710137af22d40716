/*
 * Carries a saved sales invoice from the transactions list through Print and the thermal-printer
 * choice. Setup keeps the intent for BluetoothPrintActivity, and each test then starts that
 * activity under Robolectric's Bluetooth shadows. One test checks the receipt text and the request
 * to switch Bluetooth on. Another bonds a printer, drains its socket on a background thread,
 * checks the bytes that arrive and then the last-printer prompt. The rest check a saved printer
 * record whose JSON is empty, and the location-permission gate on scanning.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static com.zalvimex.BackupJobsTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.dialogs.PrintBottomSheetDialog;
import com.zalvimex.thermalprinter.BluetoothPrintActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;


/**
 * A saved sales invoice printed from DisplaySalesInvoice's Print → thermal printer: the receipt
 * text goes to BluetoothPrintActivity, which asks to switch Bluetooth on when it is off; a paired
 * printer picked there receives the receipt as ESC/POS bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class PrintJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default adapter from the Bluetooth service. Tests switch it off, bond devices to it and
     * read its discovery state through its shadow.
     */
    private BluetoothAdapter adapter;
    /**
     * The intent the invoice screen started; each test starts a print screen from it afresh.
     */
    private Intent printIntent;

    @Before
    public void invoiceSentToThePrinterScreen() {
        Activity navDrawer = PaymentJobsTest.openCompany(app, "Print Traders");
        PaymentJobsTest.saveInvoice(navDrawer, PaymentJobsTest.CUSTOMER, "Pen", "5", "20");
        // Both Bluetooth permissions are granted before any print screen starts. The scan test
        // still expects a request, for fine location only.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        navDrawer.findViewById(R.id.rl_all_transactions).performClick();
        Activity list = PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        ListView rows = list.findViewById(R.id.transactionsList);
        // Waits for more than one row. The loop below picks the first row whose texts include the
        // customer; if none does, row stays null and the click after it throws.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1, "TransactionsList's rows");
        View row = null;
        for (int i = 0; i < rows.getAdapter().getCount() && row == null; i++) {
            // Each row view is built straight from the adapter rather than taken from the laid-out
            // list, so rows off screen are searched too.
            View each = rows.getAdapter().getView(i, null, rows);
            if (PaymentJobsTest.texts(each).contains(PaymentJobsTest.CUSTOMER)) row = each;
        }
        row.findViewById(R.id.img_view).performClick();
        FragmentActivity invoice = (FragmentActivity) PaymentJobsTest.start(shadowOf(list).getNextStartedActivity());
        invoice.findViewById(R.id.btn_print).performClick();
        idle();
        ((PrintBottomSheetDialog) invoice.getSupportFragmentManager().findFragmentByTag("dialog")).thermalPrinterClicked();
        idle();
        // The intent is only kept here, not launched; each test arranges the adapter first and
        // then starts it.
        printIntent = shadowOf(invoice).getNextStartedActivity();
        assertEquals(BluetoothPrintActivity.class.getName(), printIntent.getComponent().getClassName());
    }

    @Test
    public void theReceiptGoesToThePrinterScreenWhichAsksForBluetooth() {
        String receipt = printIntent.getStringExtra("print_data");
        // The tests look for 100.00 in the receipt, both here and later in the printed bytes.
        assertTrue(receipt, receipt.contains(PaymentJobsTest.CUSTOMER) && receipt.contains("Pen") && receipt.contains("100.00"));
        // With the adapter off, starting the print screen must launch the enable request for a
        // result.
        shadowOf(adapter).setEnabled(false);
        Activity print = PaymentJobsTest.start(printIntent);
        Intent ask = shadowOf(print).getNextStartedActivityForResult().intent;
        assertNotNull(ask);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
    }

    @Test
    public void thePickedPrinterReceivesTheReceiptAsEscPosBytes() throws Exception {
        // The address string yields a device, which is named and bonded so that the paired list
        // shows exactly one entry.
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // the printer's end of the Bluetooth link (Robolectric hands every RFCOMM connection the same socket)
        InputStream printerEnd = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        // Collects the printer's bytes. The reader thread writes and the test thread reads, so
        // both sides lock on this object.
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                // read blocks until a byte comes and returns -1 at end of stream, which ends the
                // loop; an IOException ends it too.
                for (int b; (b = printerEnd.read()) >= 0; ) {
                    synchronized (received) { received.write(b); }
                }
            } catch (java.io.IOException ignored) {
            }
        });
        // A daemon thread, so a read that blocks forever does not keep the JVM running after the
        // test.
        reader.setDaemon(true);
        reader.start();

        Activity print = PaymentJobsTest.start(printIntent);
        RecyclerView paired = print.findViewById(R.id.rv_paired_device_list);
        // Measuring and laying out the list by hand makes the RecyclerView bind its rows. Without
        // it, getChildAt(0) returns null and there is no row to click.
        paired.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        paired.layout(0, 0, 480, 800);
        assertEquals("Receipt Printer", ((android.widget.TextView) paired.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        paired.getChildAt(0).performClick();
        // Finishing alone does not prove the bytes have arrived, because they still pass through
        // the socket and the reader thread.
        waitUntil(print::isFinishing, "the receipt to be printed");
        String bytes;
        // Polls for up to 5000 ms until the total appears, idling the looper on each pass so the
        // print screen's posted work can run.
        long end = System.currentTimeMillis() + 5000;
        do {
            idle();
            synchronized (received) { bytes = new String(received.toByteArray(), StandardCharsets.UTF_8); }
        } while (!bytes.contains("100.00") && System.currentTimeMillis() < end);
        // The ESC character shows that the stream carries ESC/POS commands, not just plain text.
        assertTrue(bytes, bytes.contains("\u001B") && bytes.contains(PaymentJobsTest.CUSTOMER)
                && bytes.contains("Pen") && bytes.contains("100.00"));

        // the next print offers the printer used last; "Yes" prints on it without picking it again
        synchronized (received) { received.reset(); }
        // The printer saved by the first print makes this screen offer it in a dialog that shows
        // its name and address.
        Activity again = PaymentJobsTest.start(printIntent);
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String asked = ((android.widget.TextView) prompt.findViewById(android.R.id.message)).getText().toString();
        assertTrue(asked, asked.startsWith("Use last printer - ") && asked.endsWith(" (00:11:22:33:44:55)?"));
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(again::isFinishing, "the receipt to be printed on the last printer");
    }

    @Test
    public void aSavedPrinterWhoseJsonHasNoAddressIsOfferedAndThePhoneKeepsItsName() {
        // Named before the screen starts, so the test can check that starting the screen leaves
        // the adapter's name unchanged.
        adapter.setName("My Phone");
        // A saved record whose JSON is an empty object, while name and address are stored under
        // their own keys. The prompt must still end with that address.
        app.getSharedPreferences("printer-pref", Context.MODE_PRIVATE).edit().putString("printer_bluetooth_device", "{}")
                .putString("printer_name", "Receipt Printer").putString("printer_address", "00:11:22:33:44:55").commit();
        PaymentJobsTest.start(printIntent);
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String asked = ((android.widget.TextView) prompt.findViewById(android.R.id.message)).getText().toString();
        assertTrue(asked, asked.endsWith(" (00:11:22:33:44:55)?"));
        assertEquals("My Phone", adapter.getName());
    }

    @Test
    public void scanningAsksForTheLocationPermissionAndStartsOnceItIsGranted() {
        Activity print = PaymentJobsTest.start(printIntent);
        print.findViewById(R.id.btn_scan).performClick();
        // Clicking Scan without the location permission must only request it, not start discovery.
        assertFalse(adapter.isDiscovering());
        ShadowActivity.PermissionsRequest request = shadowOf(print).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant result is delivered by hand, because Robolectric does not answer the
        // permission request by itself.
        print.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(adapter.isDiscovering());
    }
}
