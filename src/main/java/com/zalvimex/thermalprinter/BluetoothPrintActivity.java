/*
 * Lets the user pick a Bluetooth printer, connects to it, prints the text and optional barcode
 * passed in the starting intent, then closes. onCreate builds the views, asks to turn Bluetooth on
 * if it is off, offers the last saved printer and lists paired devices; a scan button adds nearby
 * unpaired devices found by discovery through a broadcast receiver. Picking a device from either
 * list, or accepting the saved printer, goes through selectDevice, which starts the connection and
 * saves the choice in the "printer-pref" preferences. The connection result comes back on
 * mHandler, and a connected state makes the activity print and finish.
 */
package com.zalvimex.thermalprinter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.BKConstants;
import com.zalvimex.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothPrintActivity extends AppCompatActivity {

    public static final int PRINTING = 1;
    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * An empty value means no default printer; otherwise connectToDefaultPrinterAndPrint uses it
     * as the address passed to service.getDevByMac.
     */
    public static String DEFAULT_PRINTER_ADDRESS = "";
    public static final int DEFAULT_PRINTER_SELECTION = 0;
    /**
     * Request code for the fine-location permission request; onRequestPermissionsResult matches on
     * it before it starts a scan.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 9091;
    private String printData;
    private String zraBarcodeText;
    /**
     * Keys in the "printer-pref" preferences, written by selectDevice and read back in onCreate.
     */
    private static String PRINTER_NAME = "printer_name";
    private static String PRINTER_ADDRESS = "printer_address";
    private static String PRINTER_BLUTOOTH_DEVICE = "printer_bluetooth_device";
    /**
     * Opened once in onCreate and reused by every selectDevice call.
     */
    private SharedPreferences.Editor editor;
    /**
     * The device last picked or restored; the "No" answer in showUseLastPrinterAlert clears it.
     */
    private BluetoothDevice defaultDevice;
    private Button btnScan;
    private TextView tvNewDevices, tvPairedDevices;
    private RecyclerView rvNewDeviceList, rvPairedDeviceList;
    private ProgressDialog progressDialog;
    private BluetoothDeviceListAdapter newDeviceListAdapter, pairedDeviceListAdapter;
    private int conn_flag = 0;
    /**
     * Set by a scan and checked in onDestroy, because unregisterReceiver throws for a receiver
     * that was never registered.
     */
    private boolean isReceiverRegistered;
    /**
     * Both lists are shared with their adapters, so adding to them changes what the adapters show
     * once they are notified.
     */
    private List<BluetoothDevice> newDeviceList = new ArrayList<>();
    private List<BluetoothDevice> pairedDeviceList = new ArrayList<>();
    /**
     * Addresses already added during the current scan, used to drop repeated ACTION_FOUND reports
     * of the same device.
     */
    private List<String> deviceAddressList = new ArrayList<>();
    BluetoothService service = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it; the saved "theme" value is a style resource id.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_print_activity);

        BKConstants.findViews(this, findViewById(android.R.id.content));

        // Views must be found and adapters created before setView and setListeners run, because
        // both use those fields.
        initializeComponents();

        setView();

        setListeners();

        // mHandler is passed in so that connection state changes reach handleMessage in this
        // activity.
        service = new BluetoothService(this, mHandler);
        if (!service.isAvailable()) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_SHORT).show();
            finish();
        }
        if (!service.isBTopen()) {

            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The user's answer arrives in onActivityResult under REQUEST_ENABLE_BT, which reloads
            // the paired list when Bluetooth was turned on.
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

        }
        SharedPreferences sharedPreferences = getSharedPreferences("printer-pref", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The last printer is rebuilt from its Gson JSON. If that copy has no address, the
        // separately saved address is used, and the device is fetched from the adapter by
        // address.
        if (sharedPreferences.getString(PRINTER_BLUTOOTH_DEVICE, null) != null) {
            try {
                defaultDevice = new Gson().fromJson(sharedPreferences.getString(PRINTER_BLUTOOTH_DEVICE, null), BluetoothDevice.class);
            } catch (com.google.gson.JsonParseException e) {
                // newer platforms' BluetoothDevice holds a binder Gson can't rebuild: use the saved address
                defaultDevice = null;
            }

            if (defaultDevice == null || defaultDevice.getAddress() == null) {
                String printerAddress = sharedPreferences.getString(PRINTER_ADDRESS, null);

                BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                if (printerAddress != null) {
                    defaultDevice = mBluetoothAdapter.getRemoteDevice(printerAddress);
                }
            }
            // The prompt appears only when an address was recovered, either from the JSON copy or
            // from the saved address.
            if (defaultDevice != null && defaultDevice.getAddress() != null) {
                showUseLastPrinterAlert();
            }
        }

        showPairedDeviceList();

        // printData and zraBarcodeText are read only in startPrinting, which runs after a
        // connection succeeds.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            printData = extras.getString("print_data");
            zraBarcodeText = extras.getString("zra_barcode_text");
        }
    }

    private void initializeComponents() {
        try {
            btnScan = findViewById(R.id.btn_scan);
            tvNewDevices = findViewById(R.id.tv_new_devices);
            tvPairedDevices = findViewById(R.id.tv_paired_devices);
            rvNewDeviceList = findViewById(R.id.rv_new_device_list);
            rvPairedDeviceList = findViewById(R.id.rv_paired_device_list);

            rvPairedDeviceList.setLayoutManager(new LinearLayoutManager(this));
            // Both adapters get false, so neither list shows the "Set Default" label.
            pairedDeviceListAdapter = new BluetoothDeviceListAdapter(pairedDeviceList, false);
            newDeviceListAdapter = new BluetoothDeviceListAdapter(newDeviceList, false);
            rvPairedDeviceList.setAdapter(pairedDeviceListAdapter);
            rvNewDeviceList.setLayoutManager(new LinearLayoutManager(this));
            rvNewDeviceList.setAdapter(newDeviceListAdapter);

            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        } catch (Exception e) {
        }
    }

    private void setView() {
        // The unpaired section stays hidden until a scan starts.
        tvNewDevices.setVisibility(View.GONE);
        rvNewDeviceList.setVisibility(View.GONE);
    }

    private void setListeners() {
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkLocationPermission();
            }
        });
        pairedDeviceListAdapter.setOnItemClickListener(new BluetoothDeviceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BluetoothDevice device) {
                selectDevice(device);
            }
        });
        newDeviceListAdapter.setOnItemClickListener(new BluetoothDeviceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BluetoothDevice device) {
                selectDevice(device);
            }
        });
    }

    /**
     * The connection starts before the choice is saved. The device is saved three ways (JSON,
     * name, address); onCreate rebuilds it from the address when the JSON copy has no address.
     * apply() writes asynchronously.
     */
    private void selectDevice(BluetoothDevice device) {
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        defaultDevice = device;
        service.connect(device);
        editor.putString(PRINTER_BLUTOOTH_DEVICE, new Gson().toJson(device, BluetoothDevice.class));
        editor.putString(PRINTER_NAME, device.getName());
        editor.putString(PRINTER_ADDRESS, device.getAddress());
        editor.apply();
    }

    private void showUseLastPrinterAlert() {
        new AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage("Use last printer - " + defaultDevice.getName() + " (" + defaultDevice.getAddress() + ")?")
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                // "No" only forgets the device for this session; the saved preferences stay, so
                // the prompt comes back on the next onCreate.
                public void onClick(DialogInterface dialog, int whichButton) {
                    defaultDevice = null;
                }
            })
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // "Yes" reconnects through selectDevice, which saves the same device again.
                    selectDevice(defaultDevice);
                }
            }).create().show();
    }

    private void showPairedDeviceList() {
        try {
            Set<BluetoothDevice> pairedDevices = service.getPairedDev();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    pairedDeviceList.add(device);
                }
            }
            // The same list object is passed back, so this only redraws the rows after the devices
            // were appended.
            pairedDeviceListAdapter.refreshList(pairedDeviceList);
        } catch (Exception e) {
        }
    }

    private void checkLocationPermission() {
        // If the permission is already granted, the scan starts at once; otherwise the answer
        // comes back in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            scanBluetoothDevices();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

    private void scanBluetoothDevices() {
        rvNewDeviceList.setVisibility(View.VISIBLE);
        // Both lists are cleared so each scan starts fresh, and a device seen in an earlier scan
        // can be listed again.
        newDeviceList.clear();
        deviceAddressList.clear();
        progressDialog.setMessage("Scanning for bluetooth devices");
        progressDialog.show();
        // One receiver is registered with two filters, and the single unregisterReceiver in
        // onDestroy removes both.
        registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        isReceiverRegistered = true;
        // A running discovery is cancelled first so that startDiscovery begins a new pass; the
        // progress dialog stays up until ACTION_DISCOVERY_FINISHED arrives.
        if (service.isDiscovering()) service.cancelDiscovery();
        service.startDiscovery();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // A denial, or an empty result array such as a cancelled request gives, leaves the
                // scan unstarted and shows no message.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanBluetoothDevices();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // Only success is handled; if the user refuses, the paired list stays as onCreate
                // loaded it.
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "Bluetooth open successful", Toast.LENGTH_SHORT).show();
                    showPairedDeviceList();
                }
                break;
        }
    }

    private void connectToDefaultPrinterAndPrint() {
        try {
            // A null or empty address shows a message and lists the paired devices instead of
            // connecting.
            if (TextUtils.isEmpty(DEFAULT_PRINTER_ADDRESS)) {
                Toast.makeText(this, "No default printer selected", Toast.LENGTH_SHORT).show();
                showPairedDeviceList();
            } else {
                if (service != null) {
                    progressDialog.setMessage("Connecting to default printer. Please wait.");
                    progressDialog.show();
                    // The device is looked up by its address and connected; the handler prints
                    // once the connection succeeds.
                    defaultDevice = service.getDevByMac(DEFAULT_PRINTER_ADDRESS);
                    service.connect(defaultDevice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are skipped because they already appear in the paired list.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // A device reported twice in one scan is found in deviceAddressList the second
                    // time and ignored.
                    if (!deviceAddressList.contains(device.getAddress())) {
                        tvNewDevices.setVisibility(View.VISIBLE);
                        deviceAddressList.add(device.getAddress());
                        newDeviceList.add(device);
                        newDeviceListAdapter.notifyDataSetChanged();
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // The scan dialog closes when discovery ends; "No device found" appears only when
                // the scan added nothing new.
                progressDialog.dismiss();
                if (newDeviceList.size() == 0) {
                    tvNewDevices.setVisibility(View.GONE);
                    Toast.makeText(BluetoothPrintActivity.this, "No device found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void startPrinting() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The line width comes from the default preferences through
        // BKConstants.getMaxLengthThermalPrinter.
        PrintHelper printHelper = PrintHelper.initiate(service, BKConstants.getMaxLengthThermalPrinter(sharedPreferences));
        printHelper.printTxnText(printData);
        // The barcode is printed only for non-blank text; for example "  " trims to empty and is
        // skipped, and so is a missing extra.
        if (zraBarcodeText != null && !zraBarcodeText.trim().isEmpty()) {
            printHelper.printBarcode(zraBarcodeText);
        }
        // finish runs as soon as the print calls return, and onDestroy then stops the service.
        finish();
    }

    private class ConnectPaireDev extends Thread {
        // this Thread is used for connecting paired devices
        @Override
        public void run() {

            while (!service.isBTopen())
                ;
            Set<BluetoothDevice> pairedDevices = service.getPairedDev();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    if (conn_flag == 1) {
                        conn_flag = 0;
                        break;
                    }
                    while (!(conn_flag == -1 || conn_flag == 0))
                        ;
                    service.connect(device);
                    conn_flag = 2;
                }
            }
        }
    }

    // The Handler that gets information back from the BluetoothService
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothService.MESSAGE_STATE_CHANGE:
                    switch (msg.arg1) {
                        case BluetoothService.STATE_CONNECTED:
                            // The user may already have dismissed the dialog, or it may not be
                            // showing, so it is checked first.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "Connect successful",
                                Toast.LENGTH_SHORT).show();
                            conn_flag = 1;
                            // Printing starts on the connected report and then finishes the
                            // activity.
                            startPrinting();
                            Log.e("Printer", "connected");
                            break;
                        case BluetoothService.STATE_CONNECTING:
                            Log.e("Printer", "connecting");
                            break;
                        case BluetoothService.STATE_LISTEN:
                            Log.e("Printer", "listen");
                            break;
                    }
                    // These two lines log for every state change, including the connected and
                    // connecting cases above.
                    Log.e("Printer", "none");
                    Log.e("Printer", "Changed");
                    break;
                case BluetoothService.MESSAGE_READ:
                    Log.e("Printer", "Reading");
                    break;
                case BluetoothService.MESSAGE_WRITE:
                    Log.e("Printer", "Writing");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (isReceiverRegistered) {
                unregisterReceiver(receiver);
            }
            if (service != null) service.stop();
            // service is cleared after stop so that the null checks on it see no service.
            service = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
