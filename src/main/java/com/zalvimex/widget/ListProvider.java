/*
 * Supplies the rows of one widget's list. It reads two default SharedPreferences entries: the
 * account-name set stored under the widget id, and the company stored under "company:<id>". It
 * then computes each account's balance as of today through DataHelper. getViewAt turns each entry
 * into a row whose balance is coloured by sign and whose click fill-in carries the name and
 * balance to WidgetProvider. The constructor loads once, onDataSetChanged reloads, and onDestroy
 * closes the DataHelper.
 */
package com.zalvimex.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zalvimex.DataHelper;
import com.zalvimex.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ListProvider implements RemoteViewsService.RemoteViewsFactory {

	private ArrayList<Accounts> accountsList = new ArrayList<Accounts>();
	private Context context = null;
	private int appWidgetId;
	DataHelper dh;
	NumberFormat numberFormat;
	String company;

	public ListProvider(Context context, Intent intent) {
		this.context = context;
		// A missing extra yields INVALID_APPWIDGET_ID, whose preference keys hold nothing, so the
		// list stays empty.
		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		String decimalFormat = sp.getString("noOfDecimalPref", "2");
		String currentFormat = sp.getString("currencyFormatPref", "en_US");
		// The preference is split on "_" into language and country, so "en_US" gives Locale("en",
		// "US"); the value must contain an underscore.
		String[] format = currentFormat.split("_");
		Locale deviceLocale = new Locale(format[0], format[1]);
		numberFormat = NumberFormat.getNumberInstance(deviceLocale);
		// Minimum and maximum are both set to the decimals preference, so "2" formats 1234.5 as
		// "1,234.50" under en_US.
		numberFormat.setMinimumFractionDigits(Integer.valueOf(decimalFormat));
		numberFormat.setMaximumFractionDigits(Integer.valueOf(decimalFormat));
		populateListItem();
	}

	private void populateListItem() {
		List<String> list;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Set<String> s = sp.getStringSet(String.valueOf(appWidgetId), null);
		company = sp.getString("company:" + appWidgetId, null);
		// When no account set is stored, the list keeps its previous contents.
		if (s != null) {
			list = new ArrayList<String>(s);
			// Sorting keeps the rows in alphabetical order, independent of the set's iteration
			// order.
			Collections.sort(list);
			accountsList.clear();
			String accountsArray[];
			if (company != null) {
				if (context.getDatabasePath(company).exists()) {
					Log.i("widget", "company exists");
					accountsArray = list.toArray(new String[list.size()]);
					// The DataHelper is opened only when there is at least one account to price.
					if (accountsArray.length != 0) {
						if (dh != null)
							dh.close();
						dh = new DataHelper(company, context);
					}
					String accountBalance;
					for (int i = 0; i < accountsArray.length; i++) {
						accountBalance = getAccountBalance(accountsArray[i]);

						accountsList.add(new Accounts(accountsArray[i], accountBalance));
					}
				} else {
					Log.i("widget", "company not exists");
					// A deleted company database shows a single placeholder row with balance
					// "0.0".
					accountsList.add(new Accounts("company not found", "0.0"));
				}
			}
		}
	}

	/**
	 * Takes the balance as of DataHelper's current date and formats it with the preference-based
	 * NumberFormat, falling back to two decimals.
	 */
	private String getAccountBalance(String name) {
		double balance = dh.getOpeningOrClosingBalanceGivenDate(name, null,
				dh.current_date(), false, true, false);
		return numberFormat != null ? numberFormat.format(balance) : String
				.format("%.2f", balance);
	}

	@Override
	public int getCount() {
		return this.accountsList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the widget host show its default loading view.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.widget_list_row);
		remoteView.setTextViewText(R.id.account_name,
				accountsList.get(position).name);
		remoteView.setTextViewText(R.id.balance,
				accountsList.get(position).balance);
		// The sign is found by parsing the formatted text back, so it must use the same
		// NumberFormat. Zero counts as positive and turns green, and on a ParseException the
		// colour is left unchanged.
		String balance = accountsList.get(position).balance;
		if (numberFormat == null) {
			// since numberformat is null use Float.parseFloat()
			if (Float.parseFloat(balance) >= 0) {
				remoteView.setTextColor(R.id.balance, Color.GREEN); 
			} else
				remoteView.setTextColor(R.id.balance, Color.RED); 
		} else {

			try {
				if (numberFormat.parse(balance).doubleValue() >= 0) {
					remoteView.setTextColor(R.id.balance, Color.GREEN); 
				} else
					remoteView.setTextColor(R.id.balance, Color.RED); 
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// These extras merge into the broadcast template set by WidgetProvider; onReceive reads
		// them as EXTRA_ITEM and "balance".
		Bundle extras = new Bundle();
		extras.putString(WidgetProvider.EXTRA_ITEM,
				accountsList.get(position).name);
		extras.putString("balance", accountsList.get(position).balance);
		Intent fillInIntent = new Intent();
		fillInIntent.putExtras(extras);

		remoteView.setOnClickFillInIntent(R.id.widget_row, fillInIntent);
		return remoteView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
		Log.i("onDataSetChanged", Integer.toString(appWidgetId));
		// Triggered by notifyAppWidgetViewDataChanged in WidgetProvider.onUpdate, so every widget
		// update recomputes the balances.
		populateListItem();
	}

	@Override
	public void onDestroy() {
		// dh stays null when no account was ever loaded.
		if (dh != null)
			dh.close();
	}

}
