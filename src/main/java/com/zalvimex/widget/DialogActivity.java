/*
 * Shows a three-row menu (ledger, SMS, call) for one account tapped on the home-screen widget.
 * onCreate stores the company, account and balance extras sent by WidgetProvider.onReceive.
 * onListItemClick then opens a DataHelper on that company and acts on the chosen row: it opens
 * DisplayLedger for the month to date, opens the messaging app with a filled-in reminder, or opens
 * the dialer with the account's stored phone number. The three fields must be set in onCreate
 * before any click arrives.
 */
package com.zalvimex.widget;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.DisplayLedger;
import com.zalvimex.R;
import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class DialogActivity extends ListActivity {

	String company;
	String account;
	String balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The saved theme is applied before super.onCreate and setContentView so the views inflate
		// with it; the default style is used when none was saved.
		int theme = sp.getInt("theme", R.style.CustomActionBarTheme);
		
		setTheme(theme);
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call stays above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.generic_list_activity);

		// Row order is the contract with the switch in onListItemClick: 0 ledger, 1 SMS, 2 call.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, new String[] {
						getString(R.string.ledger), getString(R.string.sms),
						getString(R.string.call) });

		getListView().setAdapter(adapter);
		Bundle extras = getIntent().getExtras();
	
		// Without extras the three fields stay null.
		if(extras != null) {
			account = extras.getString("account");
			company = extras.getString("company");
			balance = extras.getString("balance");
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor;
		// A DataHelper is opened for every click and closed only after the switch, whichever
		// branch ran.
		DataHelper dh = new DataHelper(company, this);
		super.onListItemClick(l, v, position, id);
		switch (position) {
		case 0:
			editor = sp.edit();
			// The company is written to globalDatabaseName before the ledger starts; apply saves
			// asynchronously.
			editor.putString("globalDatabaseName", company);
			editor.apply();

			String to_date = dh.current_date();
			// The ledger range runs from the first day of the current month up to today's date,
			// both in DataHelper's date format.
			String from_date = dh.getFirstDateOfMonth(to_date);
			Intent intent = new Intent(this, DisplayLedger.class);

			Map<String, String> eventParams = new HashMap<String, String>();		
			eventParams.put("Ledger_Source", "Widget");
			FlurryAgent.logEvent("Reports", eventParams);
	        MixPanelUtils.Companion.track(this, "Reports", eventParams);
		
			intent.putExtra("from_date", from_date);
			intent.putExtra("to_date", to_date);
			intent.putExtra("account_name", account);

			startActivity(intent);
			finish();
			break;
		case 1:
			// On a device without telephony, neither SMS nor call does anything: no toast is shown
			// and the menu stays open.
			if (getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_TELEPHONY)) {
				String phoneNumber = dh.getAccountPhoneNumber(account);
				// A null, empty or "0" number counts as missing, and the call_sms_note toast is
				// shown instead.
				if (phoneNumber != null && !phoneNumber.equals("0")
						&& phoneNumber.length() > 0) {
					Intent smsIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("sms:" + phoneNumber));
					String msgTemplate = sp.getString("outstandingMsgTemplatePref", "");
					String currencySymbol = sp.getString("currencySymbolPref", "$");
					// A blank template gives an empty body. Otherwise %%amount%% becomes the
					// currency symbol, a space and the balance text, and %%company%% becomes the
					// company name; with balance "1,200.00", "Due %%amount%%" becomes "Due " plus
					// the symbol plus " 1,200.00".
					msgTemplate = msgTemplate.trim().length() > 0 ? msgTemplate.replace("%%amount%%",BKConstants.getCurrencySymbol(currencySymbol)+ " " +balance).replace("%%company%%", dh.get_company_name()) : "";
					smsIntent.putExtra("sms_body",msgTemplate);
					startActivity(smsIntent);
					finish();
				} else {
					Toast.makeText(this, getString(R.string.call_sms_note),Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case 2:
			if (getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_TELEPHONY)) {
				String phoneNumber = dh.getAccountPhoneNumber(account);
				if (phoneNumber != null && !phoneNumber.equals("0")
						&& phoneNumber.length() > 0) {
					// ACTION_DIAL only pre-fills the dialer; the user still places the call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + phoneNumber));
					startActivity(callIntent);
					finish();
				} else {

					Toast.makeText(this, getString(R.string.call_sms_note),
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		}
		// Runs after every case, including the telephony-less and missing-number paths.
		dh.close();
	}
}
