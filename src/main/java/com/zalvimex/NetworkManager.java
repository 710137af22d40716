/*
 * Posts a JSON request to one of the vendor's account endpoints (login, user registration,
 * device registration, referral code, plan update) over OkHttp and hands the JSON reply back on
 * the main thread: a 2xx reply with a JSON object goes to onSuccess, anything else to onError.
 * For a reply that is no JSON object, or a request that did not reach the server, onError gets
 * an object whose "name" holds the reason, the field the callers show.
 */
package com.zalvimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalvimex.helper.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkManager {

    public interface CallbackResponse {
        void onSuccess(JSONObject response);

        void onError(JSONObject response);
    }

    private static final String TAG = "NetworkManager";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final Activity activity;
    private final String url;
    private final JSONObject jsonRequest;
    private final boolean showLoader;
    private final CallbackResponse callbackResponse;

    public NetworkManager(Activity activity, String url, JSONObject jsonRequest, boolean showLoader, CallbackResponse callbackResponse) {
        this.activity = activity;
        this.url = url;
        this.jsonRequest = jsonRequest;
        this.showLoader = showLoader;
        this.callbackResponse = callbackResponse;
    }

    /**
     * Sends the request on OkHttp's own thread and returns at once.
     */
    public void callService() {
        final ProgressDialog progressDialog = showLoader && activity != null ? DialogUtils.Companion.showProgressDialog(activity) : null;
        Log.i(TAG, "Request " + url + " : " + jsonRequest);
        Request request = new Request.Builder()
                .url(url)
                .header("Accept", "application/json")
                .post(RequestBody.create(jsonRequest.toString(), JSON))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "Failure " + url + " : " + e);
                deliver(progressDialog, false, reason(e.getMessage() != null ? e.getMessage() : e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = "";
                try (ResponseBody body = response.body()) {
                    if (body != null) text = body.string();
                } catch (IOException e) {
                    Log.i(TAG, "Unreadable reply " + url + " : " + e);
                }
                Log.i(TAG, "Response " + response.code() + " " + url + " : " + text);
                JSONObject json;
                boolean isJson = true;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    isJson = false;
                    json = reason(text.isEmpty() ? "HTTP " + response.code() : text);
                }
                deliver(progressDialog, response.isSuccessful() && isJson, json);
            }
        });
    }

    private void deliver(final ProgressDialog progressDialog, final boolean success, final JSONObject json) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (success) {
                callbackResponse.onSuccess(json);
            } else {
                callbackResponse.onError(json);
            }
        });
    }

    private static JSONObject reason(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
