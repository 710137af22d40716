/*
 * Wraps the system BluetoothAdapter for a serial-port printer link. connect starts a ConnectThread
 * that opens an RFCOMM socket; on success it hands the socket to connected, which starts a
 * ConnectedThread that reads until the link drops, and write sends bytes through that thread. The
 * two thread fields and state are shared with those threads and guarded by this object's monitor,
 * and every state change is posted to the handler. With no adapter, the query methods return
 * false, an empty set or null instead of throwing.
 */
package com.zalvimex.thermalprinter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/**
 * Talks to a Bluetooth (SPP) receipt printer: connects to a device on a background thread, then
 * writes bytes to it. Connection state changes go to the handler as what=MESSAGE_STATE_CHANGE with
 * arg1 = STATE_NONE / STATE_LISTEN / STATE_CONNECTING / STATE_CONNECTED; bytes read and written
 * as MESSAGE_READ / MESSAGE_WRITE.
 */
@SuppressLint("MissingPermission")
public class BluetoothService {
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * The standard Serial Port Profile service UUID, which SPP printers advertise.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothAdapter adapter;
    private final Handler handler;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private int state = STATE_NONE;

    public BluetoothService(Context context, Handler handler) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the system has no Bluetooth service, which every adapter call below checks
        // for.
        this.adapter = manager != null ? manager.getAdapter() : null;
        this.handler = handler;
    }

    /** The device has Bluetooth. */
    public boolean isAvailable() {
        return adapter != null;
    }

    /** Bluetooth is switched on. */
    public boolean isBTopen() {
        return adapter != null && adapter.isEnabled();
    }

    public Set<BluetoothDevice> getPairedDev() {
        if (adapter == null) return Collections.emptySet();
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        return devices == null ? Collections.<BluetoothDevice>emptySet() : devices;
    }

    /**
     * getRemoteDevice throws IllegalArgumentException for a malformed address, so callers must
     * pass a valid MAC.
     */
    public BluetoothDevice getDevByMac(String mac) {
        return adapter == null ? null : adapter.getRemoteDevice(mac);
    }

    public boolean isDiscovering() {
        return adapter != null && adapter.isDiscovering();
    }

    public boolean startDiscovery() {
        return adapter != null && adapter.startDiscovery();
    }

    public boolean cancelDiscovery() {
        return adapter != null && adapter.cancelDiscovery();
    }

    public synchronized int getState() {
        return state;
    }

    private synchronized void setState(int newState) {
        state = newState;
        // arg1 carries the new state and arg2 is unused at -1; with no handler the state still
        // changes but nobody is told.
        if (handler != null) handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    /** Drops any connection and connects to the device in the background. */
    public synchronized void connect(BluetoothDevice device) {
        if (device == null) return;
        // A pending attempt is closed so its blocked connect fails; its thread then sees it is no
        // longer connectThread and reports nothing.
        if (state == STATE_CONNECTING && connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        connectThread = new ConnectThread(device);
        connectThread.start();
        // connect still holds the monitor here, so the new thread's own state change cannot arrive
        // before STATE_CONNECTING.
        setState(STATE_CONNECTING);
    }

    /**
     * Runs from ConnectThread while it already holds the monitor, so swapping the reader and
     * setting STATE_CONNECTED happen as one step.
     */
    private synchronized void connected(BluetoothSocket socket) {
        connectThread = null;
        if (connectedThread != null) {
            connectedThread.cancel();
        }
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();
        setState(STATE_CONNECTED);
    }

    /** Closes the connection. */
    public synchronized void stop() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        setState(STATE_NONE);
    }

    /** Sends bytes to the connected printer; ignored when not connected. */
    public void write(byte[] out) {
        ConnectedThread r;
        // The reader is picked under the lock but written to outside it, so a slow socket write
        // does not block connect, stop or getState.
        synchronized (this) {
            if (state != STATE_CONNECTED) return;
            r = connectedThread;
        }
        if (r != null) r.write(out);
    }

    private void connectionFailed() {
        setState(STATE_NONE);
    }

    private class ConnectThread extends Thread {
        private final BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            BluetoothSocket tmp = null;
            try {
                // A failure leaves socket null, and run then reports STATE_NONE without trying to
                // connect.
                tmp = device.createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }
            socket = tmp;
        }

        @Override
        public void run() {
            if (adapter != null) {
                try {
                    // Discovery running during a connect slows the connection, so it is stopped
                    // first.
                    adapter.cancelDiscovery();
                } catch (SecurityException ignored) {
                }
            }
            if (socket == null) {
                connectionFailed();
                return;
            }
            try {
                // Blocks until connected or failed; cancel closing the socket from another thread
                // makes it throw.
                socket.connect();
            } catch (IOException | SecurityException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                synchronized (BluetoothService.this) {
                    // Only the current attempt may reset the state; a failure caused by connect or
                    // stop cancelling this thread is dropped.
                    if (connectThread == this) {
                        connectThread = null;
                        connectionFailed();
                    }
                }
                return;
            }
            synchronized (BluetoothService.this) {
                // An attempt replaced while it was connecting closes its socket instead of
                // becoming the live link.
                if (connectThread != this) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                    return;
                }
                connectThread = null;
                // connected re-enters the monitor this thread already holds, which Java's
                // reentrant locks allow.
                connected(socket);
            }
        }

        void cancel() {
            try {
                if (socket != null) socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream in;
        private final OutputStream out;

        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            in = tmpIn;
            out = tmpOut;
        }

        @Override
        public void run() {
            // The buffer is reused each read, so a copy goes out with arg1 as the byte count; 10
            // bytes read still sends a 256-byte array whose first 10 bytes are valid.
            byte[] buffer = new byte[256];
            while (in != null) {
                try {
                    int bytes = in.read(buffer);
                    // -1 means the stream ended; the loop then exits to the state reset below.
                    if (bytes < 0) break;
                    if (handler != null) handler.obtainMessage(MESSAGE_READ, bytes, -1, buffer.clone()).sendToTarget();
                } catch (IOException e) {
                    break;
                }
            }
            synchronized (BluetoothService.this) {
                // connect, connected and stop cancel an old reader under the monitor while
                // replacing it, so a replaced reader leaves the state alone.
                if (connectedThread == this) {
                    connectedThread = null;
                    setState(STATE_NONE);
                }
            }
        }

        void write(byte[] buffer) {
            if (out == null || buffer == null) return;
            try {
                out.write(buffer);
                out.flush();
                if (handler != null) handler.obtainMessage(MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            } catch (IOException e) {
                e.printStackTrace();
                // Closing the socket on a failed write ends the read loop, which then sets
                // STATE_NONE if this is still the current reader.
                cancel();
            }
        }

        void cancel() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
