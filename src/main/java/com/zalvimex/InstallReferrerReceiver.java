/*
 * Saves the referrer extra of a received broadcast to the default shared preferences under
 * referrerCodePref, written asynchronously through apply.
 */
package com.zalvimex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class InstallReferrerReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String referralCode = intent.getStringExtra("referrer");
			if (referralCode != null) {
				// matches tests the whole string, so empty, digit or mixed values are dropped
				// without being saved or logged.
				if (!referralCode.matches("[a-zA-Z]+")) return;
				PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("referrerCodePref", referralCode)
				.apply();
				System.out.println("InstallReferrerReceiver : "+referralCode);
			} else {
				System.out.println("InstallReferrerReceiver : "+"NULL");
			}
		}
		
	}

}
