/*
 * Drives the home-screen balance widget. onUpdate builds each widget's layout: it sets the heading
 * to the company name, binds the list to WidgetService, and installs a click template that
 * broadcasts TOAST_ACTION back here. onReceive turns that broadcast into a DialogActivity launch
 * carrying the company, account and balance. onDeleted removes the widget's two preference keys,
 * String.valueOf(id) and "company:"+id, which are the same keys ListProvider reads.
 */
package com.zalvimex.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.R;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class WidgetProvider extends AppWidgetProvider {
	/**
	 * Only matched against incoming broadcast actions in onReceive.
	 */
	public static final String TOAST_ACTION = "com.zalvimex.widget.DIALOG_ACTION";
	public static final String EXTRA_ITEM = "com.zalvimex.widget.EXTRA_ITEM";
	SharedPreferences sp;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		RemoteViews remoteViews;

		for (int widgetId : appWidgetIds) {
			remoteViews = updateWidgetListView(context, widgetId);
			// Prompts ListProvider.onDataSetChanged, so each update recomputes balances as well as
			// redrawing the heading.
			appWidgetManager
					.notifyAppWidgetViewDataChanged(widgetId, R.id.listViewWidget);
			appWidgetManager.updateAppWidget(widgetId, remoteViews);

		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * The heading has four outcomes: the stored company's name; the raw company key if the
	 * database is locked; "Company not found" if the file is gone; or null text when no company is
	 * stored for this widget.
	 */
	private RemoteViews updateWidgetListView(Context context, int appWidgetId) {

		// which layout to show on widget
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widgetlayout);

		// RemoteViews Service needed to provide adapter for ListView
		Intent svcIntent = new Intent(context, WidgetService.class);
		// passing app widget id to that RemoteViews Service
		svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// setting a unique Uri to the intent
		svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		String company = sp.getString("company:" + appWidgetId, null);
		if (company != null) {
			if (context.getDatabasePath(company).exists()) {
				Log.i("widget", "company exists");
				DataHelper dh = null;
				try {
					// Opened only to read the display name, and closed at once.
					dh = new DataHelper(company, context);
					remoteViews.setTextViewText(R.id.heading,
							dh.get_company_name());
				}
				//uses when database table is locked
				catch (SQLiteDatabaseLockedException e){
					remoteViews.setTextViewText(R.id.heading, company);
				}
				finally {
					if (dh != null) {
						dh.close();
					}
				}
			} else {
				Log.i("widget", "company not exists");
				remoteViews.setTextViewText(R.id.heading, "Company not found");
			}
		} else {
			remoteViews.setTextViewText(R.id.heading, company);
		}
		// setting adapter to listview of the widget
		remoteViews.setRemoteAdapter(appWidgetId,
				R.id.listViewWidget, svcIntent);

		Intent clickIntent = new Intent(context, WidgetProvider.class);
		clickIntent.setAction(TOAST_ACTION);
		clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// Using the widget id as request code keeps a separate PendingIntent per widget, because
		// intent matching ignores extras and the id would otherwise be shared.
		PendingIntent clickPendingIntentTemplate = PendingIntent
				.getBroadcast(context, appWidgetId, clickIntent, BKConstants.getPendingIntentFlag());
		// setting up pending template
		remoteViews.setPendingIntentTemplate(R.id.listViewWidget,
				clickPendingIntentTemplate);
		return remoteViews;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// TOAST_ACTION arrives from a row tap, with the row's fill-in extras merged into
		// clickIntent.
		if (intent.getAction().equals(TOAST_ACTION)) {
			int appWidgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			sp = PreferenceManager.getDefaultSharedPreferences(context);
			String accountName = intent.getExtras().getString(EXTRA_ITEM);
			String company = sp.getString("company:" + appWidgetId, null);
			String balance = intent.getExtras().getString("balance");
			Intent showDialog = new Intent(context, DialogActivity.class);

			showDialog.putExtra("company", company);
			showDialog.putExtra("account", accountName);
			showDialog.putExtra("balance", balance);
			// NEW_TASK is required to start an activity from a receiver context; CLEAR_TASK makes
			// the menu open in a fresh task each time.
			showDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(showDialog);
		} else if (intent.getAction().equals(
				AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {

		}
		// The base class dispatches the standard widget broadcasts to onUpdate and onDeleted, so
		// it must still run after TOAST_ACTION handling.
		super.onReceive(context, intent);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = null;
		for (int i = 0; i < appWidgetIds.length; i++) {
			// The editor is created lazily, so an empty id array writes nothing and logs no event.
			if (editor == null) {
				editor = sp.edit();
			}
			editor.remove(String.valueOf(appWidgetIds[i]))
					.remove("company:" + appWidgetIds[i]);
		}
		// commit is synchronous, and the delete event is logged only if the write succeeded.
		boolean write = editor != null && editor.commit();
		if (write) {
			Log.i("flurry", "del event");

			Map<String, String> eventParams = new HashMap<String, String>();		
			eventParams.put("Widget", "Delete");
			FlurryAgent.logEvent(BKConstants.eventWidget, eventParams);

		}
	}

}
