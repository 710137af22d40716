package com.zalvimex.pinelabs.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.zalvimex.BKAppFlurry;
import com.zalvimex.Singleton;
import com.zalvimex.pinelabs.beans.request.TransactionRequest;
import com.zalvimex.pinelabs.beans.response.DetailResponse;
import com.zalvimex.pinelabs.utility.GsonUtils;

import java.lang.reflect.Type;

/**
 * Talks to the Pine Labs terminal app (Plutus Smart, package com.pinelabs.masterapp) on the same
 * device: binds to its messenger service, sends a transaction request as JSON and hands the JSON
 * answer, parsed, to the PineCallBack. Without the terminal app (or before it is bound) a request
 * is answered with null, which the screen reports as a payment not completed.
 */
public class PineServiceHelper {
    private static final String TAG = "PineServiceHelper";
    public static final String PLUTUS_SMART_PACKAGE = "com.pinelabs.masterapp";
    public static final String PLUTUS_SMART_ACTION = "com.pinelabs.masterapp.SERVER";
    public static final int MESSAGE_CODE = 1001;
    public static final String REQUEST_TAG = "MASTERAPPREQUEST";
    public static final String RESPONSE_TAG = "MASTERAPPRESPONSE";
    /** settings of the merchant's Pine Labs registration */
    public static final String PREF_APPLICATION_ID = "pineLabsApplicationIdPref";
    public static final String PREF_USER_ID = "pineLabsUserIdPref";
    public static final String METHOD_ID_DO_TRANSACTION = "1001";

    /** The screen that receives the terminal's answers. */
    public interface PineCallBack {
        void sendResult(DetailResponse<?> detailResponse);
    }

    private static PineServiceHelper instance;

    private Messenger serverMessenger;
    private boolean bound;
    private PineCallBack callBack;
    private Context boundContext;

    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String json = data != null ? data.getString(RESPONSE_TAG) : null;
            Log.d(TAG, "response: " + json);
            DetailResponse<?> response = null;
            if (json != null) {
                Type type = DetailResponse.class;
                response = GsonUtils.fromStringToJson(json, type);
            }
            deliver(response);
        }
    });

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serverMessenger = new Messenger(service);
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serverMessenger = null;
            bound = false;
        }
    };

    private PineServiceHelper() {
    }

    public static synchronized PineServiceHelper getInstance() {
        if (instance == null) instance = new PineServiceHelper();
        return instance;
    }

    /** Binds to the terminal app (once) and sends its answers to callBack. */
    public void connect(PineCallBack callBack) {
        this.callBack = callBack;
        if (bound) return;
        Context context = callBack instanceof Context ? ((Context) callBack).getApplicationContext() : BKAppFlurry.getAppContext();
        if (context == null) return;
        Intent intent = new Intent(PLUTUS_SMART_ACTION);
        intent.setPackage(PLUTUS_SMART_PACKAGE);
        try {
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                boundContext = context;
            }
        } catch (SecurityException e) {
            Log.e(TAG, "cannot bind to the Pine Labs app", e);
        }
    }

    /** Unbinds; the next connect binds again. */
    public void disconnect(PineCallBack callBack) {
        if (this.callBack != callBack) return;
        this.callBack = null;
        if (boundContext != null) {
            try {
                boundContext.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
            }
        }
        boundContext = null;
        serverMessenger = null;
        bound = false;
    }

    /** A request of the transaction type with this merchant's header filled in. */
    public TransactionRequest newRequest(int transactionType) {
        TransactionRequest request = new TransactionRequest();
        Context context = BKAppFlurry.getAppContext();
        if (context != null) {
            request.getHeader().setApplicationId(Singleton.getSharedPreferences(context).getString(PREF_APPLICATION_ID, ""));
            request.getHeader().setUserId(Singleton.getSharedPreferences(context).getString(PREF_USER_ID, ""));
        }
        request.getHeader().setMethodId(METHOD_ID_DO_TRANSACTION);
        request.getDetail().setTransactionType(transactionType);
        return request;
    }

    /** Sends the request to the terminal app; the answer comes to the PineCallBack. */
    public void callPineService(TransactionRequest request) {
        if (!bound || serverMessenger == null) {
            deliver(null);
            return;
        }
        Message message = Message.obtain(null, MESSAGE_CODE);
        Bundle data = new Bundle();
        data.putString(REQUEST_TAG, GsonUtils.fromJsonToString(request));
        message.setData(data);
        message.replyTo = replyMessenger;
        try {
            serverMessenger.send(message);
        } catch (RemoteException e) {
            Log.e(TAG, "request failed", e);
            deliver(null);
        }
    }

    private void deliver(DetailResponse<?> response) {
        if (callBack != null) callBack.sendResult(response);
    }
}
