/*
 * Asks the vendor's server to send its welcome mail for a newly created company. The request
 * goes out in the background through NetworkManager; its outcome is only logged, so company
 * creation never waits for it or depends on it.
 */
package com.zalvimex;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeDeviceAPI {

    private static final String TAG = "WelcomeDeviceAPI";
    private final Activity activity;

    public WelcomeDeviceAPI(Activity activity) {
        this.activity = activity;
    }

    public void welcomeEmailAPI(String companyName, String emailId, String phone, String country, String pincode) {
        if (activity == null || !BKConstants.isInternetConnected(activity)) {
            return;
        }
        try {
            JSONObject user = new JSONObject();
            user.put("email", emailId);
            user.put("company_name", companyName);
            user.put("phone", phone);
            user.put("country", country);
            user.put("pincode", pincode);
            user.put("imei", BKConstants.DEVICE_IMEI(activity));
            JSONObject request = new JSONObject();
            request.put("User", user);

            API_Constants apiConstants = new API_Constants();
            String url = BKConstants.getUrlFromServer(activity, "url_sendWelcomeMailFromDevice");
            if (BKConstants.isEmpty(url)) {
                url = apiConstants.BKAPI_GENERAL_URL_PREFIX2() + apiConstants.BKAPI_WELCOME_EMAIL_URL_SUFFIX();
            }
            new NetworkManager(activity, url, request, false, new NetworkManager.CallbackResponse() {
                @Override
                public void onSuccess(JSONObject response) {
                    Log.i(TAG, "Welcome mail requested");
                }

                @Override
                public void onError(JSONObject response) {
                    Log.i(TAG, "Welcome mail not requested: " + response);
                }
            }).callService();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
