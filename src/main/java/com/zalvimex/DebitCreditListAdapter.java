/*
 * Feeds an expandable list of account groups and their accounts, with a text filter and actions on
 * each row. Two lists are kept: originalList is fixed at construction and is what the filter
 * searches, while groupList is what rows are drawn from and is replaced by each filter result. Row
 * actions (edit, delete, call, message) call back into the fragment set through
 * debitCreditFragment and use its dh helper, numberFormat and mode flags. Deletion goes through
 * the online API first when online, and in every case ends in deleteAccountFromDb, which also
 * prunes home-screen widget selections.
 */
package com.zalvimex;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.widget.WidgetProvider;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DebitCreditListAdapter extends BaseExpandableListAdapter implements Filterable {

	/**
	 * The hosting activity inflates rows and builds dialogs, and its class decides which row
	 * buttons are shown.
	 */
	private Activity context;
	private ArrayList<DebitCreditListGroup> groupList;
	private ArrayList<DebitCreditListGroup> originalList;

	/**
	 * Row drawing checks this for null, but the click handlers and message helpers use it
	 * directly, so debitCreditFragment must be called before any row is tapped.
	 */
	DebitCreditListFragment debitCreditListFragment;


	/**
	 * The incoming groups are copied into two separate lists, so the filter clearing groupList
	 * never empties originalList or the caller's list. The group objects themselves are shared.
	 */
	public DebitCreditListAdapter(Activity context, ArrayList<DebitCreditListGroup> groupList)
	{
		this.context = context;
		this.groupList = new ArrayList<DebitCreditListGroup>();
		this.groupList.addAll(groupList);

		originalList = new ArrayList<DebitCreditListGroup>();
		originalList.addAll(groupList);
	}
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getAccountList().get(childPosition);
	}
	public void debitCreditFragment(DebitCreditListFragment debitCreditListFragment)
	{
		this.debitCreditListFragment = debitCreditListFragment;
	}
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		try {

			// The layout is chosen only when a new view is inflated, and a recycled view keeps its
			// layout. The paymentReminder flag therefore has to stay the same for the adapter's
			// lifetime.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if(debitCreditListFragment != null && debitCreditListFragment.paymentReminder)
					convertView = inflater.inflate(R.layout.child_row_2, null);
				else
					convertView = inflater.inflate(R.layout.child_row, null);
			}

			final DebitCreditListAccount account = (DebitCreditListAccount) getChild(groupPosition, childPosition);

			TextView item = (TextView) convertView.findViewById(R.id.childname);
			TextView balance = (TextView) convertView.findViewById(R.id.balance);
			final ImageButton option_menu = (ImageButton) convertView.findViewById(R.id.bt_info);

			item.setText(account.getName().trim());
			balance.setText(account.getBalance());

			// In these hosting activities the options button is hidden. The two voucher screens
			// also indent the name by col_spacing.
			if (context.getClass().equals(EnterVoucher.class)||context.getClass().equals(EnterVoucherMultiple.class)||context.getClass().equals(InvSummaryFilter.class))
				option_menu.setVisibility(View.GONE);

			if (context.getClass().equals(EnterVoucher.class)||context.getClass().equals(EnterVoucherMultiple.class))
				item.setPadding(((int) context.getResources().getDimension(R.dimen.col_spacing)), 0, 0, 0);

			// The options button is also hidden when the fragment has a from_date, is in
			// statement-of-account mode or was opened from invoice creation.
			if (debitCreditListFragment != null && ((debitCreditListFragment.from_date!= null)||(debitCreditListFragment.soa || debitCreditListFragment.fromCreateInvoice )))
				option_menu.setVisibility(View.GONE);

			option_menu.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					List<String> options = new ArrayList<String>();
					options.add(context.getString(R.string.edit));
					options.add(context.getString(R.string.delete));

					// The account type is looked up when the button is clicked. Call and SMS are
					// offered only for debtors and creditors, so which values 2 and 3 occur only
					// for those accounts.
					final String accType = debitCreditListFragment.dh.getAccountType(account.getName().trim());
					if( accType.equals(context.getString(R.string.group_debtors)) || accType.equals(context.getString(R.string.group_creaditors)) )
					{
						options.add(context.getString(R.string.call));
						options.add(context.getString(R.string.sms));
					}
					// The list order fixes the meaning of which: 0 edit, 1 delete, 2 call, 3 SMS.
					CharSequence[] items = new CharSequence[options.size()];
					int i = 0;
					for (String option : options)
						items[i++] = option.toString();


					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(account.getName().trim());					

					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							String accountName = account.getName().trim();

							// A bank account whose name starts with bank_ and has multiple
							// currency on is blocked from both edit and delete.
							if(accType.equals(context.getString(R.string.group_bank)) && accountName.startsWith("bank_"))
							{
								if(debitCreditListFragment.dh.isMultipleCurrencyOn(accountName))
								{
									BKConstants.openAlertDialog(context,context.getString(R.string.bank_cant_edit_delete));
									return;
								}
							}


							// The tax payable account rejects every option with a toast, before
							// which is looked at.
							if(accountName.equals(context.getString(R.string.tax_payable)))
							{
								Toast.makeText(context,context.getString(R.string.account_cant_del_edited), Toast.LENGTH_SHORT).show();
								return;
							}
							
							if( which == 0)//edit entry selected
							{
								Intent intent = new Intent(context, CreateAccount.class);
								intent.putExtra("account_name", accountName);
								// Starting from the fragment sends the result to the fragment's
								// onActivityResult with request code 1.
								debitCreditListFragment.startActivityForResult(intent, 1);
							}
							else if( which == 1 )//delete entry selected
							{
								// If the delete permission check fails, no confirmation dialog is
								// shown.
								if (UserPermissions.checkUserPermissions("deleteAccount",null,null,null,context)) {
									AlertDialog.Builder builder = new AlertDialog.Builder(context);
									builder.setTitle(context.getString(R.string.delete_account))
											.setMessage(accountName)
											.setCancelable(true)
											.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													// Deletability is checked only after the user
													// confirms. Online, the API is called and the local
													// delete runs on success; offline, the local delete
													// runs at once.
													if (debitCreditListFragment.dh.canAccountBeDeleted(accountName, context)) {
														if (Singleton.INSTANCE.isOnline(context)) {
															deleteAccountApi(accountName);
														} else {
															deleteAccountFromDb(accountName);
														}

													} else {
														Toast.makeText(context, context.getString(R.string.account_cant_del), Toast.LENGTH_SHORT).show();
													}
												}
											})
											.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													dialog.dismiss();
												}
											});
									AlertDialog alert = builder.create();
									alert.show();

								}

							}else if (which == 2) { //call to account selected
								// On devices without telephony, choosing call does nothing.
								if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
									debitCreditListFragment.callAccount(accountName);
							}
							else if ( which == 3) {//sms to account selected
								
								// The balance is passed as the formatted text shown in the row;
								// sendOutstandingMsg parses it back.
								String balanceString = account.getBalance();
								sendOutstandingMsg(accountName, balanceString);
								
							}

						}
					});
					AlertDialog alert = builder.create();
					alert.show();

				}
			});
			// Balance Reminders with call and msg
			if (debitCreditListFragment != null && debitCreditListFragment.paymentReminder) {

				// In payment-reminder mode the menu is replaced by the dedicated message and call
				// buttons of child_row_2.
				option_menu.setVisibility(View.GONE);
				ImageButton msgOption = (ImageButton) convertView.findViewById(R.id.bt_msg);
				ImageButton callOption = (ImageButton) convertView.findViewById(R.id.bt_call);

				msgOption.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						String accountName = account.getName().trim();
						String balanceString = account.getBalance();
						sendOutstandingMsg(accountName, balanceString);
					}
				});

				callOption.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
							String accountName = account.getName().trim();
							debitCreditListFragment.callAccount(accountName);
						}
					}
				});

			}

			return convertView;
		}
		catch( IndexOutOfBoundsException e )
		{
			Log.i("childView","IndexOutOfBoundsException");
		}
		return convertView;

	}	

	public int getChildrenCount(int groupPosition) {
		return groupList.get(groupPosition).getAccountList().size();
	}
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}
	public int getGroupCount() {
		return groupList.size();
	}
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		try
		{

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.group_row, null);
			}

			DebitCreditListGroup group = (DebitCreditListGroup) getGroup(groupPosition);

			TextView item = (TextView) convertView.findViewById(R.id.childname);
			ImageView img=(ImageView) convertView.findViewById(R.id.img_nav_indicator);
			
			item.setText(group.getName().trim());


			// INVISIBLE rather than GONE keeps the indicator's space, so group names stay aligned
			// whether or not a group has accounts.
			if(getChildrenCount(groupPosition)==0)
				img.setVisibility(View.INVISIBLE);
			else
			{
				img.setVisibility(View.VISIBLE);
				// Change icons based on group expansion status
				if(isExpanded)
					img.setImageResource(R.drawable.ic_fa_sort_up);
				else
					img.setImageResource(R.drawable.ic_fa_sort_down);
			}


			return convertView;
		}
		catch( IndexOutOfBoundsException e )
		{
			Log.i("groupView","IndexOutOfBoundsException");
		}
		return convertView;

	}
	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	public Filter getFilter() {
		// Each call builds a new filter, but every filter reads originalList and writes groupList
		// of this adapter.
		return new MyFilter();
	}

	private class MyFilter extends Filter
	{
		protected FilterResults performFiltering(CharSequence constraint)
		{			
			FilterResults results = new FilterResults();
			ArrayList<DebitCreditListGroup> accepted= new ArrayList<DebitCreditListGroup>();

			// An empty or null query restores every group from originalList.
			if(constraint == null || constraint.length() == 0)
				accepted.addAll(originalList);
			else
			{
				// Matching is a case-insensitive substring test on name, display name or phone.
				// For example, query "AS" becomes "as" and matches an account named "Cash". A
				// group with no match is dropped, and a matching group is rebuilt as a new object
				// holding only its matching accounts, so the original groups are left unchanged.
				String filter = constraint.toString().toLowerCase(Locale.ENGLISH);
				
				for( DebitCreditListGroup group : originalList )
				{
					ArrayList<DebitCreditListAccount> grouplist = group.getAccountList();
					ArrayList<DebitCreditListAccount> acceptedlist = new ArrayList<DebitCreditListAccount>();
					
					for( DebitCreditListAccount item : grouplist )
					{
						if( item.getName().toLowerCase(Locale.ENGLISH).contains(filter) 
								|| item.getDisplayName().toLowerCase(Locale.ENGLISH).contains(filter) 
								|| item.getPhone().toLowerCase(Locale.ENGLISH).contains(filter))
							acceptedlist.add(item);
					}
					
					if( acceptedlist.size() > 0)
						accepted.add(new DebitCreditListGroup(group.getName(), acceptedlist));
				}
			}
			results.values = accepted;
			results.count = accepted.size();
			return results;
		}

		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// groupList is replaced in place. An empty result invalidates the list, while a
			// non-empty one reports a change.
			groupList.clear();
			if (results.values != null)
				groupList.addAll((ArrayList<DebitCreditListGroup> )results.values);
			
			if( groupList.size() == 0)
				notifyDataSetInvalidated();
			else
				notifyDataSetChanged();
		}
	}

	private void sendOutstandingMsg(String accountName, String balanceString)
	{

		try {
			// A balance that parses to zero, for example "0.00", sends nothing. An unparsable
			// balance is only logged and sending continues.
			Number bal = debitCreditListFragment.numberFormat.parse(balanceString);
			if (bal.doubleValue() == 0)
				return;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// get the msg mode selected from settings
		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// The mode defaults to "1". "1" opens the system share chooser with plain text, "0" and
		// "2" go to SMS, and "3" opens a chat app link. Any other value sends nothing.
		String smsModePrefValue = sharedPref.getString("autoSmsReceiptModePref", "1");
		if (smsModePrefValue.equals("1")) {// message
			String reminderMessage = debitCreditListFragment.generateOutstandingMessage(accountName, balanceString);
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, reminderMessage);
			sendIntent.setType("text/plain");
			context.startActivity(sendIntent);
			Toast.makeText(context, context.getString(R.string.sending_message) + "\n" + context.getString(R.string.choose_message_app), Toast.LENGTH_SHORT).show();
		} else if (smsModePrefValue.equals("0") || smsModePrefValue.equals("2") ) {// auto send or manual sms 
			sendAutoSms(smsModePrefValue,accountName, balanceString);
		}
		if (smsModePrefValue.equals("3"))//send message through whatsapp
		{
			boolean whatsAppInstalled;
			boolean whatsAppBusinessInstalled;
			String autoSMSnumber = debitCreditListFragment.dh.getAccountPhoneNumber(accountName);
			String country = debitCreditListFragment.dh.getAccountCountry(accountName);
			// The number is formatted with the account's country. An empty result means no usable
			// number, and a toast is shown instead.
			autoSMSnumber = BKConstants.getFormattedMobileNumber(context,autoSMSnumber, country);
			if (!autoSMSnumber.equals("")) {

				String reminderMessage = debitCreditListFragment.generateOutstandingMessage(accountName, balanceString);
				// The message is URL-encoded so that spaces and line breaks survive as a query
				// parameter.
				String encodedMessage = Uri.encode(reminderMessage);

				String url = "https://wa.me/"+autoSMSnumber+"?text="+ encodedMessage;
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				whatsAppInstalled = BKConstants.appInstalledOrNot(context, "com.whatsapp");
				whatsAppBusinessInstalled = BKConstants.appInstalledOrNot(context, "com.whatsapp.w4b");

				// If both apps are installed use the one chosen in settings
				if (whatsAppInstalled && whatsAppBusinessInstalled) {
					String whatsAppSmSPrefValue = Singleton.INSTANCE.getSharedPreferences(context).getString("whatsAppSharePref", "1");
					if (whatsAppSmSPrefValue.equals("1")) {
						i.setPackage("com.whatsapp");
					}
					else {
						i.setPackage("com.whatsapp.w4b");
					}

				}

				context.startActivity(i);
			} else {
				Toast.makeText(context, context.getString(R.string.call_sms_note), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void sendAutoSms(String smsMode,String accountName, String balanceString)
	{
		// Without telephony nothing is sent. Mode "0" sends automatically through sendSMS, and any
		// other mode reaching here ("2") uses sendManualSMS.
		if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
		{
			String phoneNumber = debitCreditListFragment.dh.getAccountPhoneNumber(accountName);

			if (smsMode.equals("0")) {
				debitCreditListFragment.sendSMS(accountName,phoneNumber,balanceString);
			}else {
				debitCreditListFragment.sendManualSMS(accountName,phoneNumber,balanceString);
			}
		}
	}

	private void deleteAccountApi(String accountName){

		// Check if account is from Duties And Taxes group
		String accountType = debitCreditListFragment.dh.getAccountType(accountName);
		// The request is flagged when the account belongs to the duties and taxes group. The local
		// delete happens only in the success callback, so on failure the account stays in the
		// database.
		boolean isDutiesTaxes = accountType.equals(context.getString(R.string.group_duties_taxes));
		JsonObject accountJson = RequestJson.Companion.deleteAccountJson(context, accountName,false,isDutiesTaxes);
		BKOnlineApi.Companion.deleteAccountApi(context, "deleteAccountClicked", accountJson,
				new BKOnlineApi.Companion.ApiCallback() {
					@Override
					public void success(Object result) {

						deleteAccountFromDb(accountName);
					}

					@Override
					public void failure() {

					}
		});
	}

	private void deleteAccountFromDb(String accountName){
		//delete account
		debitCreditListFragment.dh.delete_account(accountName);

		// The database row is removed before the widget cleanup, so the later widget refresh no
		// longer sees the account.
		Toast.makeText(context, context.getString(R.string.account_deleted), Toast.LENGTH_SHORT).show();
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetProvider.class));
		ArrayList<Integer> appIds = new ArrayList<Integer>();

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Only widgets whose "company:<id>" preference equals the current globalDatabaseName are
		// checked. Each one's selected accounts are stored as a string set under the widget id as
		// key.
		String currentCompany = sharedPref.getString("globalDatabaseName", "");

		SharedPreferences.Editor editor = sharedPref.edit();
		for(int i=0;i<widgetIds.length;i++)
		{
			String id = "company:"+widgetIds[i];
			String company = sharedPref.getString(id, null);

			if(company!=null )
			{
				if(company.equals(currentCompany))
				{
					appIds.add(widgetIds[i]);
					Set<String> widgetAccounts = sharedPref.getStringSet(String.valueOf(widgetIds[i]), null);
					if(widgetAccounts.contains(accountName))
					{
						widgetAccounts.remove(accountName);
						// The key is removed and then put back with the pruned set, so the stored
						// selection is replaced and no longer lists the deleted account.
						editor.remove(String.valueOf(widgetIds[i]));
						editor.apply();
						editor.putStringSet(String.valueOf(widgetIds[i]), widgetAccounts).apply();
						editor.apply();
					}
				}
			}
		}

		// After the preferences are updated, the widgets are refreshed, updateDropBoxDb is called
		// and the fragment's search view is cleared.
		debitCreditListFragment.dh.updateWidget();//update widget details
		debitCreditListFragment.dh.updateDropBoxDb();
		debitCreditListFragment.clearSearchView();
	}


}
