/*
 * Lists the tax groups stored in the local database, each with its formatted percentage and a
 * detail line, and lets the user rename or delete a group from a tap menu. Every reload goes
 * through displayTaxGroup, which rebuilds the shared taxGroups list from a DataHelper cursor and
 * attaches a fresh adapter. In online mode a rename opens a database transaction that stays open
 * until the server callback commits it or rolls it back, while a delete touches the database only
 * after the server succeeds. Offline, both changes are applied locally at once, and each is
 * followed by updateDropBoxDb.
 */
package com.zalvimex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalvimex.helper.OnScrollListener;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ManageTaxGroupsFragment extends Fragment {
	
	/**
	 * One map per row, with the keys taxName, taxPercent (already formatted as a string) and
	 * unique_server_id. Row positions in this list match the ListView positions used by the click
	 * and delete handlers.
	 */
	ArrayList<HashMap<String, Object>> taxGroups;
	
	private ListView lv;
	private CustomAdapter adapter;
	private NumberFormat numberFormat;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.inventory_item, container, false);
		setHasOptionsMenu(true);
		
		// dh must exist before displayTaxGroup runs below, because the cursor and the adapter's
		// detail lookup both read from it.
		initializeDatabase();
		
		EditText inputSearch = ((EditText) rootView.findViewById(R.id.inputSearch));
		((TextView) rootView.findViewById(R.id.tv_heading1)).setText(getString(R.string.name));
		((TextView) rootView.findViewById(R.id.tv_heading2)).setText(getString(R.string.percentage));
		inputSearch.setVisibility(View.GONE);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Both the minimum and the maximum fraction digits are set from this value. With "2" under
		// en_US, 7.5 shows as "7.50" and 1234.5 as "1,234.50".
		String decimalPlaces = prefs.getString("noOfDecimalPref", "2");

		String currencyPref = prefs.getString("currencyFormatPref", "en_US");
		// The preference must have the form language_country, as in "en_US" giving the language
		// "en" and the country "US". A value with no underscore would throw when index 1 is read.
		String[] splitCurrencyPref = currencyPref.split("_");
		Locale locale = new Locale(splitCurrencyPref[0], splitCurrencyPref[1]);
		numberFormat = NumberFormat.getNumberInstance(locale);
		numberFormat.setMinimumFractionDigits(Integer.valueOf(decimalPlaces));
		numberFormat.setMaximumFractionDigits(Integer.valueOf(decimalPlaces));
		
		lv = (ListView) rootView.findViewById(android.R.id.list);
		
		displayTaxGroup();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view, int position,
			        long id) {
				final CharSequence[] items = {getString(R.string.edit), getString(R.string.delete)};
				// The name and server id are read when the row is tapped and captured by the
				// dialog callback. Edit is item 0 and delete is item 1, so the order of items
				// above matters.
				final String grpName = taxGroups.get(position).get("taxName").toString();
				final Object uniqueServerId = taxGroups.get(position).get("unique_server_id");
		    	
		    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			    builder.setTitle(grpName);                	
			    builder.setItems(items, new DialogInterface.OnClickListener() {
			    	
			    	public void onClick(DialogInterface dialog, int item) {
			    		if(item == 0){
			    			showDialog(grpName, uniqueServerId);
			    		} else {
			    			deleteTaxGroup(grpName, position);
			    		}
			    	}
			    });
			    builder.create().show();
			}
			
		});
		return rootView;
	}
	
	private void displayTaxGroup(){
		// Each call replaces the list and the adapter rather than updating them, so any earlier
		// position-based references stop applying after a reload.
		taxGroups = new ArrayList<HashMap<String, Object>>();
		
		Cursor cur = dh.getTaxGroups();
    	// An empty cursor leaves the list empty, and an empty list is still attached to the
    	// ListView.
    	if (cur.moveToFirst()) {
    		do {
    			HashMap<String, Object> itemMap = new HashMap<String, Object>();
    			itemMap.put("taxName",cur.getString(cur.getColumnIndex("scheme_name")));
    			double taxPercent = cur.getDouble(cur.getColumnIndex("percentage"));
    			itemMap.put("taxPercent",numberFormat.format(taxPercent));
    			itemMap.put("unique_server_id", cur.getString(cur.getColumnIndex("unique_server_id")));
    			taxGroups.add(itemMap);
		       
		    } while (cur.moveToNext());
    	}
    	cur.close();
    	
    	adapter = new CustomAdapter(getActivity(), R.layout.create_tax_group_row, taxGroups);
		lv.setAdapter(adapter);
		
		// Called on every reload, so the FAB's scroll and click listeners are set again each time.
		displayFloatingButtonUi();
	}
	
	private void displayFloatingButtonUi() {
		//set fab specific listener to make action. 
		FloatingActionButton fab_button = (FloatingActionButton) rootView.findViewById(R.id.fab_button_item);
		fab_button.show();
		
		lv.setOnScrollListener(new OnScrollListener().onScroll2(fab_button));
		fab_button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RecyclerListFragment.class);
				// Request code 1 is the code onActivityResult checks before it reloads the list.
				startActivityForResult(intent, 1); 
			}
		});
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Clearing first drops any items added by the host activity, so only this fragment's menu
		// is shown. The search, add and help items are then hidden.
		menu.clear();
		getActivity().getMenuInflater().inflate(R.menu.search_add_menu, menu);
		menu.findItem(R.id.search).setVisible(false);
		menu.findItem(R.id.add_new).setVisible(false);
		menu.findItem(R.id.action_help).setVisible(false);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.add_new:
				Intent intent = new Intent(getActivity(), RecyclerListFragment.class);
				// Opens the fixed link in whichever app handles ACTION_VIEW for it.
				startActivityForResult(intent, 1); //use start activity for result to have the list refreshed when returning from add new
				break;
			case R.id.action_help:
				Intent intentFirebaseYoutubeVideo = new Intent(Intent.ACTION_VIEW);
				intentFirebaseYoutubeVideo.setData(Uri.parse("https://www.youtube.com/watch?v=6qpnTF9bT8c"));
				startActivity(intentFirebaseYoutubeVideo);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 1 with RESULT_OK triggers a reload, so a cancelled add leaves the list
		// as it is.
		if(requestCode == 1){
			if(resultCode == Activity.RESULT_OK){
				
				// In online mode a fresh DataHelper is opened before reloading. The previous one
				// is closed before it is replaced.
				if (Singleton.INSTANCE.isOnline(getActivity())) {
					if (dh != null) {
						dh.close();
					}
					initializeDatabase();
				}
				
				displayTaxGroup();
			}
		}
	}
	
	DataHelper dh;

	public void onDestroy() {
		Log.i("On Destroy", "tax group list");
		super.onDestroy();
		if (dh != null) {
			dh.close();
		}
	}
	
	/**
	 * Creates a new DataHelper on every call and does not close the previous one, so callers that
	 * already hold dh close it first, as onActivityResult does.
	 */
	public void initializeDatabase(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String globalDatabaseName = prefs.getString("globalDatabaseName", "");
		
		Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
		
		dh = new DataHelper(globalDatabaseName, getActivity());
	}
	
	private void showDialog(final String oldName, final Object uniqueServerId){
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
    	final EditText edittext = new EditText(getActivity());
    	alert.setTitle(getString(R.string.tax_group_name));
        alert.setView(edittext);
        edittext.setText(oldName);

        // A null listener is passed here and the real Save handler is attached in onShow.
        // Android's default positive handler would dismiss the dialog even when validation fails.
        alert.setCancelable(false).setPositiveButton(R.string.save, null)
            .setNegativeButton(R.string.cancel, null);

        final AlertDialog d = alert.create();
        // Overriding Save Button so as to do validation checks before dismissing Alert
        d.setOnShowListener(new DialogInterface.OnShowListener() {

          @Override
          public void onShow(final DialogInterface dialog) {

            Button saveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
            saveButton.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View view) {
                String grpName = edittext.getText().toString().trim();
                // The checks run in order: the field check, then the name must match neither an
                // existing tax group nor an account, and online mode also needs a network
                // connection. Any failed check keeps the dialog open.
                if (dh.checkTaxGrpFields(grpName, getActivity())) {
					if (!dh.taxGroupExists(grpName) && !dh.accountExists(grpName)) {
						if (Singleton.INSTANCE.isOnline(getActivity()) && !(BKConstants.isInternetConnected(getActivity()))) {
							Toast.makeText(getActivity(), getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
						} else {
							// The rename runs inside a transaction. In online mode it is left open
							// past this method and is closed only by the callback in
							// updateGroupApi.
							dh.db.beginTransactionNonExclusive();
							dismissKeyboard(edittext);
							try {
								dh.updateTaxGroupName(grpName, oldName);
								if (Singleton.INSTANCE.isOnline(getActivity())) {
									dialog.dismiss();
									updateGroupApi(grpName, oldName, uniqueServerId.toString());
								} else {
									// assume request sent is successful
									dh.db.setTransactionSuccessful();
									dh.db.endTransaction();
									dialog.dismiss();
									afterApiUpdateResponse();
								}
							} catch (Exception e) {
								Toast.makeText(getActivity(), getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
								// Ending the transaction without marking it successful rolls back
								// the rename, and the reload then shows the old name again.
								dh.db.endTransaction();
								dialog.dismiss();
								displayTaxGroup();
							}
						}
					} else {
						Toast.makeText(getActivity(), getString(R.string.tax_group) + " " + getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
					}
                }
              }
            });
            Button cancelButton = d.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                dismissKeyboard(edittext);
                dialog.dismiss();
              }
            });
          }
        });

        d.setCanceledOnTouchOutside(false);
        d.show();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard right after the dialog appears so the name field can be edited
        // straight away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	private void updateGroupApi(final String grpName, final String oldName, final String uniqueServerId) {
		JsonObject requestJson = RequestJson.Companion.updateGroupJson(getActivity(), uniqueServerId, grpName, oldName);

		BKOnlineApi.Companion.updateGroupApi(getActivity(), "saveClicked", requestJson, new BKOnlineApi.Companion.ApiCallback() {
			@Override
			public void success(Object response) {
				//commit the local Group update, after API success response
				dh.db.setTransactionSuccessful();
				dh.db.endTransaction();
				afterApiUpdateResponse();
			}

			@Override
			public void failure() {
				// API call failed
				dh.db.endTransaction();
			}
		});
	}
	
	/**
	 * Shared by the offline path and the online success path: it confirms the change, runs
	 * updateDropBoxDb, and then rebuilds the list.
	 */
	void afterApiUpdateResponse(){
		Toast.makeText(getActivity(), getString(R.string.tax_group) + " " + getString(R.string.altered), Toast.LENGTH_SHORT).show();
		dh.updateDropBoxDb();
		displayTaxGroup();
	}
	
	private void dismissKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
	    Context.INPUT_METHOD_SERVICE);
	  // Uses the given view's window token, so the view must still be attached for the keyboard to
	  // close.
	  imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	private void deleteTaxGroup(final String taxGrp, final int position){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		// Setting Dialog Message
		alertDialogBuilder.setMessage(getString(R.string.delete) + " " + taxGrp + "?").setCancelable(true)
        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
      	  public void onClick(DialogInterface dialog, int id) {
			// A group reported as in use is never deleted, neither locally nor on the server.
			if (dh.taxGroupBeingUsed(taxGrp)) {
				Toast.makeText(getActivity(), getString(R.string.tax_group_cant_deleted), Toast.LENGTH_SHORT).show();
			} else {
				if (Singleton.INSTANCE.isOnline(getActivity())) {
					deleteGroupApi(taxGrp, position);
				} else {
					//assume request sent is successful
					afterDeleteResponse(taxGrp, position);
				}
			}
      	  }
        })
        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
      	  public void onClick(DialogInterface dialog, int id) {
      		  dialog.dismiss();
      		
      	  }
        });
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Removes the row at the position captured when it was tapped instead of reloading, so this
	 * relies on taxGroups not having been rebuilt or reordered since that tap.
	 */
	private void afterDeleteResponse(String taxGrp, int position){
		dh.deleteTaxGroup(taxGrp);
		Toast.makeText(getActivity(), getString(R.string.tax_group) + " " + getString(R.string.deleted), Toast.LENGTH_SHORT).show();
		dh.updateDropBoxDb();
		taxGroups.remove(position);
		// A notify call is needed because the adapter reads the same taxGroups list that was just
		// changed.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	private void deleteGroupApi(final String groupName, final int position) {
		JsonObject requestJson = RequestJson.Companion.deleteGroupJson(getContext(), groupName);

		BKOnlineApi.Companion.deleteGroupApi(getActivity(), "DeleteClicked", requestJson, new BKOnlineApi.Companion.ApiCallback() {
			@Override
			public void success(Object response) {
				afterDeleteResponse(groupName, position);
			}

			// When the server call fails nothing is deleted and the list is left as it was.
			@Override
			public void failure() {
				// API call failed
			}
		});
	}
	
	/**
	 * Binds rows by reading taxGroups directly by position rather than through getItem, so it
	 * depends on being built from that same list.
	 */
	private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
		
		Context context;
		ViewHolder viewHolder;
		
		public CustomAdapter(Context context, int textViewResourceId,
				ArrayList<HashMap<String, Object>> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A recycled row already carries its ViewHolder in its tag, so only new rows are
			// inflated and their views looked up.
			if (convertView == null) {
				final LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.create_tax_group_row, null);
				
				viewHolder = new ViewHolder();
				
				viewHolder.taxName = (TextView) convertView
						.findViewById(R.id.childname);
				viewHolder.taxPercent = (TextView) convertView
						.findViewById(R.id.balance);
				viewHolder.taxDetails = (TextView) convertView
						.findViewById(R.id.childname2);
				
				convertView.setTag(viewHolder);
			} else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			String rowVal1 = taxGroups.get(position).get("taxName").toString();
			viewHolder.taxName.setText(rowVal1);
			
			String rowVal2 = taxGroups.get(position).get("taxPercent").toString();
			viewHolder.taxPercent.setText(rowVal2);
			
			// Queries the database each time a row is bound, using the group name as the key.
			String rowVal3 = dh.getTaxGroupDetails(rowVal1);
			viewHolder.taxDetails.setText(rowVal3);
			
			// The shared row layout has extra views that this screen hides, while the detail line
			// is made visible.
			convertView.findViewById(R.id.check_status).setVisibility(View.GONE);
			convertView.findViewById(R.id.handle).setVisibility(View.GONE);
			convertView.findViewById(R.id.childname2).setVisibility(View.VISIBLE);
			
			return convertView;
		}

		private class ViewHolder {
			TextView taxName, taxPercent, taxDetails;
	    }
	}
	
}
