/*
 * Handles a tap on a payment-reminder notification. It opens DebitCreditList showing debtors in
 * payment-reminder mode for the database named by the incoming db_name extra, then records the tap
 * with both Flurry and Mixpanel.
 */
package com.zalvimex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class MyPaymentReminderNotificationClickBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String dbName = intent.getStringExtra("db_name");
        Intent intent1 = new Intent(context, DebitCreditList.class);
        intent1.putExtra("display_debtors", true);
        intent1.putExtra("payment_reminder", true);
        intent1.putExtra("db_name", dbName);
        // A receiver's context is not an activity, so NEW_TASK is required for startActivity to
        // work here, and MULTIPLE_TASK lets each tap start its own task.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent1);

        // The same one-entry map is sent to both trackers under the Transactions event.
        Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put("Payment_Reminder", "Notification_Clicked");
        FlurryAgent.logEvent("Transactions", flurryParams);
        MixPanelUtils.Companion.track(context, "Transactions", flurryParams);
    }
}
