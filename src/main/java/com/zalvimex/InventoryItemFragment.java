/*
 * Shows the inventory item list and an optional service list, and lets the user search, filter,
 * sort, edit, delete and add items, or pick one item or service to return to the calling activity.
 * onCreateView reads the arguments and preferences, then calls fetchItems, which fills itemDetails
 * and its parallel lists (itemDesc, itemBarcode, itemSku, origArrItemStatus) from the database.
 * Either synchronously or on a background task, it then calls a callback that attaches the
 * adapter, followed by setupHeadingAndVisibility. The search listener rebuilds searchResults in
 * place from itemDetails, and CustomAdapter renders searchResults by position. In picker mode
 * (chooseItem), the loaded lists are cached in Singleton so later picks can skip the query, and
 * they are handed back when an item is created or deleted here.
 */
package com.zalvimex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.OnScrollListener;
import com.zalvimex.interfaces.FetchItemCallback;
import com.zalvimex.plugins.BarcodePlugin;
import com.flurry.android.FlurryAgent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InventoryItemFragment extends Fragment {

	/**
	 * Values for itemsToShow; fetchItems passes "1" for SHOW_ACTIVE, "0" for SHOW_INACTIVE and
	 * "-1" for SHOW_ALL to getInventoryItemsList, and only SHOW_ALL fills origArrItemStatus and
	 * shows status checkboxes.
	 */
	private static final short SHOW_ACTIVE = 0, SHOW_INACTIVE = 1, SHOW_ALL = 2;
	DataHelper dh = null;
	/**
	 * sortAsc and sortDesc choose the ORDER BY clause in fetchItems only when exactly one is true;
	 * chooseItem switches the fragment into picker mode, where a click returns the item as the
	 * activity result instead of opening details.
	 */
	boolean sortAsc, sortDesc, fromNavDraw, chooseItem;
	ListView lv, lvService;
	ArrayAdapter<String> adapterService;
	/**
	 * searchResults is the exact list instance handed to CustomAdapter, so it is cleared and
	 * refilled in place rather than replaced; itemDetails holds every loaded row, and the search
	 * filter reads itemDesc, itemBarcode and itemSku with the same index as itemDetails.
	 */
	ArrayList<HashMap<String, Object>> searchResults, itemDetails;
	ArrayList<String> itemDesc, itemBarcode, itemSku;
	List<String> arrServices;
	CustomAdapter adapter;
	/**
	 * searchArrItemStatus follows searchResults by position and origArrItemStatus follows
	 * itemDetails by position; a checkbox change writes to both, and saveItemStatus persists
	 * origArrItemStatus.
	 */
	List<Boolean> searchArrItemStatus, origArrItemStatus;
	/**
	 * A non-null from_date means the list was opened from item reports, which hides the info
	 * button and makes a click open InvItemDetails for the from_date..to_date range.
	 */
	String from_date = null, to_date = null;
	private String vchType;
	boolean skuPref, barcodePref, purchasePricePref,
			salePricePref, isAdmin, isAdmin2, salePriceTaxIncPref,
			purchasePriceTaxIncPref, permission = true, isImageShow;
	private boolean fetchingItemLoaderPref;
	NumberFormat nfQty, numberFormat;
	private Button btAddNew;
	TextView tvAddNew;
	/**
	 * Set after an item is created or edited through request code 1, so that leaving picker mode
	 * pushes the refreshed lists back into Singleton.
	 */
	boolean listChanged = false;
	private String itemService;

	private SharedPreferences prefs;
	SearchView searchView;
	MenuItem searchItem;
	private View rootView;
	private short itemsToShow;

	public InventoryItemFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.inventory_item, container,
				false);
		// Enables onPrepareOptionsMenu, which is where searchView is created; addNew and the
		// item/service radio listeners dereference searchView and depend on that having run.
		setHasOptionsMenu(true);

		// FlurryEvent
		FlurryEvent flurryEvent = new FlurryEvent();
		flurryEvent.logEvent(this.getClass().getSimpleName());

		initializeDatabase();

		// Default before reading arguments; Bundle.getShort also yields 0 (SHOW_ACTIVE) when
		// "items_to_show" is absent.
		itemsToShow = SHOW_ACTIVE;

		Bundle b = getArguments();
		if (b != null) {
			from_date = b.getString("from_date");
			to_date = b.getString("to_date");
			chooseItem = b.getBoolean("choose_item");
			vchType = b.getString("voucher_type");
			itemsToShow = b.getShort("items_to_show");
			sortAsc = b.getBoolean("sort_asc");
			sortDesc = b.getBoolean("sort_desc");
			fromNavDraw = b.getBoolean("nav_drawer");
			itemService = b.getString("item_service");
		}
		CardView cardView = rootView.findViewById(R.id.cardProgress);
		BKConstants.changeBackgroundColorCardView(getActivity(),cardView);
		EditText inputSearch = rootView.findViewById(R.id.inputSearch);
		inputSearch.setVisibility(View.GONE);
		lv = rootView.findViewById(android.R.id.list);
		lvService = rootView.findViewById(R.id.list_service);
		RelativeLayout rlNoItems =  rootView.findViewById(R.id.tv_no_item_note);
		tvAddNew = rlNoItems.findViewById(R.id.tv_add_new);
		btAddNew = rlNoItems.findViewById(R.id.bt_add_new);
		// prefs must be assigned here because initArrays, on the next step, reads barcodePref and
		// skuPref from it.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		initArrays();

		purchasePricePref = prefs.getBoolean("purchasePricePref", false);
		salePricePref = prefs.getBoolean("salePricePref", false);
		isImageShow = prefs.getBoolean("itemImagePref", false);
		salePriceTaxIncPref = prefs.getBoolean("salePriceTaxIncPref", false);
		purchasePriceTaxIncPref = prefs.getBoolean("purchasePriceTaxIncPref",
				false);
		fetchingItemLoaderPref = prefs.getBoolean("fetchingItemLoaderPref", false);
		// The preference is split on "_", so the default "en_US" gives ["en", "US"], which are
		// used as language and country for both number formats.
		String currencyCodeCountryCode[] = prefs.getString("currencyFormatPref", "en_US").split("_");
		nfQty = BKConstants.numberFormatQty(prefs, currencyCodeCountryCode);
		String tempStr = prefs.getString("noOfDecimalPref", "2");
		// To format number
		numberFormat = NumberFormat.getNumberInstance(new Locale(currencyCodeCountryCode[0], currencyCodeCountryCode[1]));
		// Minimum and maximum fraction digits are both set from noOfDecimalPref, so with the
		// default "2" a price of 1234.5 formats as "1,234.50" in the en_US locale.
		numberFormat.setMinimumFractionDigits(Integer.valueOf(tempStr));
		numberFormat.setMaximumFractionDigits(Integer.valueOf(tempStr));

		isAdmin = prefs.getBoolean("isAdmin", false);
		isAdmin2 = UserPermissions.checkUserPermissions(getClass()
				.toString(), null, null, null, getActivity());

		// Outside picker mode the list is always queried fresh; the callback runs once the rows
		// are in itemDetails, whether loading was synchronous or on a background task.
		if (!chooseItem) {

			fetchItems(() -> {
				System.out.println("fetchItems 1 "+itemDetails.size());
				// In SHOW_ALL, the displayed status list starts as a copy of every loaded status
				// so that it lines up with searchResults, which starts as a copy of itemDetails.
				if (itemsToShow == SHOW_ALL)
					{
						searchArrItemStatus = new ArrayList<Boolean>();
						searchArrItemStatus.addAll(origArrItemStatus);
					}
				// A new list is used so that search filtering, which clears searchResults, never
				// empties itemDetails itself.
				searchResults = new ArrayList<HashMap<String, Object>>(itemDetails);
				adapter = new CustomAdapter(getActivity(),
						R.layout.child_row, searchResults);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(myListItemClick);
			});

		} else {

			// Picker mode reuses the lists cached in Singleton by an earlier load; these
			// assignments replace the lists created by initArrays above.
			itemDesc = Singleton.INSTANCE.getItemDesc();
			itemBarcode = Singleton.INSTANCE.getItemBarcode();
			itemSku = Singleton.INSTANCE.getItemSku();
			itemDetails = Singleton.INSTANCE.getItemDetails();
			if (itemDetails == null) {
				// The Singleton values may be null, so fresh empty lists are created before
				// fetching, and the callback stores them back into Singleton for the next picker.
				initArrays();

				fetchItems(() -> {
					System.out.println("fetchItems 2 "+itemDetails.size());
					Singleton.INSTANCE.setItemDetails(itemDetails);
					Singleton.INSTANCE.setItemDesc(itemDesc);
					Singleton.INSTANCE.setItemBarcode(itemBarcode);
					Singleton.INSTANCE.setItemSku(itemSku);
					searchResults = new ArrayList<HashMap<String, Object>>(itemDetails);
					adapter = new CustomAdapter(getActivity(),
							R.layout.child_row, searchResults);
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(myListItemClick);
				});
			} else {
				searchResults = new ArrayList<HashMap<String, Object>>(itemDetails);
				adapter = new CustomAdapter(getActivity(), R.layout.child_row, searchResults);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(myListItemClick);
				// With cached data fetchItems is not called, so the heading, empty note and
				// floating button are set up here directly.
				setupHeadingAndVisibility();
			}
		}

		RadioGroup switchService = rootView.findViewById(R.id.switch_item_service);
		RadioButton rbItem = rootView.findViewById(R.id.radio_item);
		RadioButton rbService = rootView.findViewById(R.id.radio_switch);

		// An "item_service" argument of "service" or "item" locks the view to one list by
		// disabling the other radio button and showing only the matching ListView.
		if (itemService != null && itemService.equals("service")) {
			rbItem.setEnabled(false);
			rbService.setChecked(true);
			lvService.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else if (itemService != null && itemService.equals("item")) {
			rbService.setEnabled(false);
			rbItem.setChecked(true);
			lvService.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}

		// The item/service switch is offered only for these voucher types, and only in picker
		// mode, as the next condition checks.
		boolean addSwitch = vchType != null && (vchType.equals(getString(R.string.v_type_sales))
				|| vchType.equals(getString(R.string.v_type_purchase))
				|| vchType.equals(getString(R.string.v_type_sr))
				|| vchType.equals(getString(R.string.v_type_pr)) || vchType.equals("PO") || vchType.equals("Estimate"));

		if (chooseItem && addSwitch) {

			rootView.findViewById(R.id.rl_switch_view).setVisibility(View.VISIBLE);

			// arrServices stays null when this block is skipped; displayFloatingButtonUi and
			// setupHeadingAndVisibility treat null as a size of -1.
			arrServices = dh.getServiceList();
			adapterService = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, arrServices);
			lvService.setAdapter(adapterService);
			lvService.setOnItemClickListener(myListServiceClick);

			switchService.setVisibility(ViewGroup.VISIBLE);
			rbService
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton view,
								boolean isChecked) {
							// Clearing the query resets any filter on the list being hidden, and
							// setupHeadingAndVisibility then updates the empty note, heading and
							// add-new text for the list now shown.
							searchView.setQuery("", false);
							if (isChecked) {
								lvService.setVisibility(View.VISIBLE);
								lv.setVisibility(View.GONE);
							} else {
								lv.setVisibility(View.VISIBLE);
								lvService.setVisibility(View.GONE);
							}
							setupHeadingAndVisibility();
						}
					});
			rbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton view,
						boolean isChecked) {
					searchView.setQuery("", false);
					if (isChecked) {
						lv.setVisibility(View.VISIBLE);
						lvService.setVisibility(View.GONE);
					} else {
						lvService.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
					}
					setupHeadingAndVisibility();
				}
			});
		}

		// The add button inside the empty-list note behaves like the floating button and opens
		// either AddService or InvCreateItem, depending on which list is visible.
		btAddNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addNew();
			}
		});
		return rootView;
	}

	/**
	 * Creates empty parallel lists and refreshes barcodePref and skuPref; itemBarcode and itemSku
	 * are created only when their preference is on, and the code that uses them checks the same
	 * flag first.
	 */
	private void initArrays() {
		itemDetails = new ArrayList<HashMap<String, Object>>();
		itemDesc = new ArrayList<String>();
		barcodePref = prefs.getBoolean("barcodePref", false);
		if (barcodePref)
			itemBarcode = new ArrayList<String>();
		skuPref = prefs.getBoolean("skuPref", false);
		if (skuPref)
			itemSku = new ArrayList<String>();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The menu is cleared and re-inflated on every prepare, so each visibility rule below
		// starts from the menu resource's defaults and a fresh searchView with a new listener.
		menu.clear();
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.inv_item_menu, menu);
		menu.findItem(R.id.add_new).setVisible(false);
		

		searchItem = menu.findItem(R.id.search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				// Matching is case-insensitive: the query and each field are lowercased with
				// Locale.ENGLISH before the contains check.
				query = query.toString().toLowerCase(Locale.ENGLISH);
				// The service list is filtered by ArrayAdapter's own filter; the item list is
				// filtered by hand below.
				if(lvService.getVisibility() == View.VISIBLE){
					adapterService.getFilter().filter(query);
				}else{
					if(searchResults != null)
						searchResults.clear();
					if (itemsToShow == SHOW_ALL && searchArrItemStatus != null)
						searchArrItemStatus.clear();
					// An item is kept when the query occurs in its name, its description, or (when
					// the matching preference is on) its barcode or SKU; for example "bolt" keeps
					// "Hex Bolt" by name alone.
					for (int i = 0; i < itemDetails.size(); i++) {
						if ((itemDetails.get(i).get("itemName").toString().toLowerCase(Locale.ENGLISH).contains(query) ||
								((itemDesc.get(i) != null) && itemDesc.get(i).toLowerCase(Locale.ENGLISH).contains(query)
										|| ((barcodePref && itemBarcode.get(i) != null && itemBarcode.get(i).toLowerCase(Locale.ENGLISH).contains(query)))
										|| ((skuPref && itemSku.get(i) != null && itemSku.get(i).toLowerCase(Locale.ENGLISH).contains(query)))))) {
							if(searchResults != null)
								searchResults.add(itemDetails.get(i));
							// origArrItemStatus is read at the same index i as itemDetails, so
							// each row shown keeps the status toggled for that item even after
							// refiltering.
							if (itemsToShow == SHOW_ALL && searchArrItemStatus != null)
								searchArrItemStatus.add(origArrItemStatus.get(i));
						}
					}
					// The adapter wraps searchResults directly, so notifying it is enough to show
					// the rebuilt list.
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				return true;
			}
		});
		// The search box opens expanded only in picker or report mode and only when items are
		// already loaded; if loading still runs in the background, itemDetails is still empty here
		// and the box stays collapsed.
		if (searchItem != null && permission && (chooseItem || from_date != null) && itemDetails.size() > 0)
			// expand and hide the icon
			searchItem.expandActionView();

		// The barcode scan action is useful only when barcodes are stored, so it is hidden when
		// barcodePref is off.
		if (!barcodePref)
			menu.findItem(R.id.bt_barcode).setVisible(false);

		/*
		 * The filter is shown only on the inventory menu, not when choosing an item
		 * or when from_date != null.
		 */
		if (isAdmin && !chooseItem && from_date == null) {
			if (itemsToShow == SHOW_ALL) {
				menu.findItem(R.id.add_new).setVisible(false);
				menu.findItem(R.id.action_save).setVisible(true);
			}
			menu.findItem(R.id.action_filter).setVisible(true);
		}
		// Balance sorting is hidden in picker mode and in SHOW_ALL, where the rows show checkboxes
		// instead of balances.
		if (chooseItem || itemsToShow == SHOW_ALL) {
			menu.findItem(R.id.action_sort_bal_down).setVisible(false);
			menu.findItem(R.id.action_sort_bal_up).setVisible(false);
		}

		/*
		 * filter is hidden outside the accounting application
		 */
		if(!Singleton.INSTANCE.isAccountingApplication(getActivity()))
			menu.findItem(R.id.action_filter).setVisible(false);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Filter and sort choices only change itemsToShow or the sort flags and then reload, so
		// fetchItems builds the query from the new state.
		switch (item.getItemId()) {
		case R.id.action_save:
			saveItemStatus();
			break;
		case R.id.filter_all:
			itemsToShow = SHOW_ALL;
			loadItemsAgain();
			break;
		case R.id.filter_active:
			itemsToShow = SHOW_ACTIVE;
			loadItemsAgain();
			break;
		case R.id.filter_inactive:
			itemsToShow = SHOW_INACTIVE;
			loadItemsAgain();
			break;
		case R.id.action_sort_bal_down:
			sortAsc = false;
			sortDesc = true;
			loadItemsAgain();
			break;
		case R.id.action_sort_bal_up:
			sortAsc = true;
			sortDesc = false;
			loadItemsAgain();
			break;
		case R.id.add_new:
			addNew();
			break;
		case R.id.search:
			getActivity().onSearchRequested();
			break;
		case R.id.bt_barcode:
			// The scan result comes back through onActivityResult with request code 1610 and a
			// "barcode" extra, which is put into the search box.
			if (BarcodePlugin.isAppInstalledAndUpdated())
				BarcodePlugin.launchApp(getActivity(), "com.zalvimex.barcode.BarcodeActivity");
			else
				BarcodePlugin.openDialogForInstallationOrUpdate(getActivity());
			break;
		case R.id.action_help:
			Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
			mIntent.putExtra("open_source", false);
			mIntent.putExtra("help_section", "help_item");
			startActivity(mIntent);
			break;
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// In picker mode after a change, reloadArraysAndFinish stores the refreshed lists in
			// Singleton before closing, so the caller does not keep the stale cache.
			if (chooseItem) {
				if (listChanged) {
					reloadArraysAndFinish();
				} else {
					getActivity().onBackPressed();
				}
			} else
				getActivity().onBackPressed();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Clears the lists in place instead of recreating them, because the adapter keeps a reference
	 * to searchResults; any exception is only printed.
	 */
	private void loadItemsAgain() {
		try {
			searchResults.clear();
			itemDetails.clear();
			itemDesc.clear();
			if (barcodePref)
				itemBarcode.clear();
			if (skuPref)
				itemSku.clear();
			fetchItems(() -> {
				System.out.println("fetchItems 3 "+itemDetails.size());
				if (itemsToShow == SHOW_ALL) {
					searchArrItemStatus = new ArrayList<Boolean>();
					searchArrItemStatus.addAll(origArrItemStatus);
				}
				// The refill happens in the callback because, when loading runs in the background,
				// itemDetails is not filled until then.
				searchResults.addAll(itemDetails);
				adapter.notifyDataSetChanged();
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result of the barcode scanner: on success the search view is expanded and the scanned
		// code is used as the query, which filters the list; the outcome is logged as an analytics
		// event either way.
		if (requestCode == 1610) {
			Map<String, String> articleParams = new HashMap<String, String>();
			if (resultCode == Activity.RESULT_OK) {
				articleParams.put("Barcode", "Captured");
				MenuItemCompat.expandActionView(searchItem);
				searchView.setQuery(data.getStringExtra("barcode"), false);
				searchView.clearFocus();
			} else {
				articleParams.put("Barcode", "Cancelled");
			}
			FlurryAgent.logEvent("Inventory", articleParams);
			MixPanelUtils.Companion.track(getActivity(), "Inventory", articleParams);
		} else {
			if (resultCode == Activity.RESULT_OK) {

				if (searchView != null) {
					searchView.setQuery("", false);
				}
				// Request code 1 comes from creating, editing or duplicating an item or from
				// TransactionsList; every list is rebuilt from the database and listChanged is
				// set.
				if (requestCode == 1) {
					// From InvCreateItem or TransactionsList

					if (Singleton.INSTANCE.isOnline(getActivity())) {
						// When online, the helper is reopened from the current database name
						// before reading, so the refetch sees the current data.
						initializeDatabase();
					}

					searchResults.clear();
					itemDetails.clear();
					itemDesc.clear();
					if (barcodePref)
						itemBarcode.clear();
					if (skuPref)
						itemSku.clear();
					fetchItems(() -> {
						System.out.println("fetchItems 4 "+itemDetails.size());
						searchResults.addAll(itemDetails);
						adapter.notifyDataSetChanged();
						listChanged = true;
						/*
						 * Return selected item if chooseItem true.
						 */
						if (chooseItem)
							returnSelectedItem(data.getStringExtra("new_item_name"));
					});

				} else if (requestCode == 2) {
					// From Add Service
					if (Singleton.INSTANCE.isOnline(getActivity())) {
						initializeDatabase();
					}
					// arrServices is refilled in place because adapterService holds this same
					// list.
					arrServices.clear();
					arrServices.addAll(dh.getServiceList());
					adapterService.notifyDataSetChanged();
					if (chooseItem)
						returnSelectedService(data.getStringExtra("new_service_name"));
				}
			}
		}
	}
	
	/*
	 * Stores the item lists in Singleton and returns to ItemsListInvoice
	 */
	private void reloadArraysAndFinish() {
		// Besides the Singleton update, the result intent carries no extras; the caller reads the
		// refreshed lists from Singleton.
		Intent output = new Intent(getActivity(), ItemsListInvoice.class);
		Singleton.INSTANCE.setItemDetails(itemDetails);
		Singleton.INSTANCE.setItemDesc(itemDesc);
		Singleton.INSTANCE.setItemBarcode(itemBarcode);
		Singleton.INSTANCE.setItemSku(itemSku);
		getActivity().setResult(Activity.RESULT_OK, output);
		// close this activity
		getActivity().finish();
	}

	

	/**
	 * The visible list decides what is created: request code 2 for a service, 1 for an item. The
	 * item request passes the trimmed search text so the new item's name can be prefilled, which
	 * requires searchView to have been set in onPrepareOptionsMenu.
	 */
	private void addNew() {
		if (lvService.getVisibility() == View.VISIBLE) {
			startActivityForResult(new Intent(getActivity(), AddService.class), 2);
		} else {
			Intent addItemIntent = new Intent(getActivity(), InvCreateItem.class);
			// used to determine whether intent is from menu or chooseItem
			addItemIntent.putExtra("fromItemList", !chooseItem);
			// to get the name of item typed in the search view and autofill required field
			addItemIntent.putExtra("fetched_item_name", searchView.getQuery().toString().trim());
			startActivityForResult(addItemIntent, 1);
		}
	}

	/**
	 * Writes each item's status from origArrItemStatus by index on a worker thread, then calls
	 * updateDropBoxDb, shows a toast on the UI thread and closes the activity.
	 */
	private void saveItemStatus() {
		final ProgressDialog progress = ProgressDialog.show(getActivity(), "", getString(R.string.in_progress),
				true);
		progress.setCancelable(false);
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < itemDetails.size(); ++i) {
					String itemName = itemDetails.get(i).get("itemName").toString();
					dh.updateItemStatus(itemName, origArrItemStatus.get(i));
				}
				dh.updateDropBoxDb();
				progress.dismiss();
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), getString(R.string.inv_item_altered),
								Toast.LENGTH_SHORT).show();

					}
				});
				getActivity().finish();
			}
		}).start();

	}

	private AdapterView.OnItemClickListener myListItemClick = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent,
				final View view, int position, long id) {
			// Rows are read from the adapter, so position refers to the filtered searchResults and
			// not to itemDetails.
			HashMap<String, Object> o = (HashMap<String, Object>) parent
					.getItemAtPosition(position);
			String itemName = o.get("itemName").toString();
			if (chooseItem)
				returnSelectedItem(itemName);
			else {
				if (from_date == null) {
					// From inv_menu
					if (itemsToShow != SHOW_ALL) {
						// From the navigation drawer the item opens InvItemDetails for the month
						// so far, from getFirstDateOfMonth of the current date up to that date;
						// otherwise TransactionsList opens with request code 1, so returning from
						// it reloads the list.
						if (fromNavDraw) {
							Intent mIntent = new Intent(getActivity(),
									InvItemDetails.class);
							mIntent.putExtra("item", itemName);
							String currentDate = dh.current_date();
							String firstDate = dh
									.getFirstDateOfMonth(currentDate);
							mIntent.putExtra("from_date", firstDate);
							mIntent.putExtra("to_date", currentDate);
							startActivity(mIntent);
						} else {
							Intent intentItemTransactions = new Intent(
									getActivity(), TransactionsList.class);
							intentItemTransactions.putExtra("item_name",
									itemName);
							startActivityForResult(intentItemTransactions, 1);
						}

					} else {
						// There is nothing to do when item is clicked in SHOW_ALL
						// because status is changed by the checkboxes
					}
				} else {
					// From item reports

					InputMethodManager inputManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard from the search box is hidden before the report screen opens.
					inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

					Intent i = new Intent(getActivity(), InvItemDetails.class);
					i.putExtra("item", itemName);
					i.putExtra("from_date", from_date);
					i.putExtra("to_date", to_date);
					startActivity(i);
				}
			}
		}
	};

	private AdapterView.OnItemClickListener myListServiceClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			// The service adapter holds plain strings, so the clicked row is the service name
			// itself.
			String chosenService = (String) parent.getItemAtPosition(position);
			returnSelectedService(chosenService);
		}
	};

	/**
	 * Returns the chosen service under "chosen_service" with RESULT_OK and closes the host
	 * activity.
	 */
	private void returnSelectedService(String chosenService) {
		/*
		 * Close the soft keyboard before finishing
		 */
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(
				lvService.getWindowToken(), 0);

		Intent output = new Intent();
		output.putExtra("chosen_service", chosenService);
		getActivity().setResult(Activity.RESULT_OK, output);
		// close this activity
		getActivity().finish();
	}

	private void returnSelectedItem(String chosenItem) {
		/*
		 * Close the soft keyboard before finishing
		 */
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(
				lv.getWindowToken(), 0);

		Intent output = new Intent();
		output.putExtra("chosen_item", chosenItem);

		/*
		 * Pass the updated lists back when the list has changed
		 */
		if (listChanged) {
			// The Singleton cache is refreshed and "list_changed" is added only when this session
			// changed the list; otherwise the caller keeps its existing cache.
			Singleton.INSTANCE.setItemDetails(itemDetails);
			Singleton.INSTANCE.setItemDesc(itemDesc);
			Singleton.INSTANCE.setItemBarcode(itemBarcode);
			Singleton.INSTANCE.setItemSku(itemSku);
			output.putExtra("list_changed", listChanged);
		}

		getActivity().setResult(Activity.RESULT_OK, output);
		// close this activity
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		Log.i("On Destroy", "inv item");
		super.onDestroy();
		// The helper is closed only if one was created.
		if (dh != null) {
			dh.close();
		}
	}

	/**
	 * Any open helper is closed before a new one is made from the "globalDatabaseName" preference,
	 * so repeated calls from onActivityResult keep only one helper open.
	 */
	public void initializeDatabase() {
		SharedPreferences globaldb = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String globalDbName = globaldb.getString("globalDatabaseName", "");
		Log.i("globalDbName from SPref", globalDbName);
		if (dh != null) {
			dh.close();
		}
		dh = new DataHelper(globalDbName, getActivity());
	}

	/**
	 * To insert into itemDetails arrayList
	 * @param fetchItemCallback called once the items are loaded
	 */
	public void fetchItems(FetchItemCallback fetchItemCallback){
		// With fetchingItemLoaderPref on, the query runs on an AsyncTask thread behind a progress
		// view, and the callback and setupHeadingAndVisibility run on the UI thread afterwards;
		// otherwise all three run synchronously on the caller's thread.
		if (fetchingItemLoaderPref) {
			rootView.findViewById(R.id.rlProgress).setVisibility(View.VISIBLE);
			AsyncTask.execute(() -> {
				fetchItems();
				try {
					// getActivity() can be null if the fragment is detached while loading, and the
					// try/catch keeps the resulting exception on the worker thread from escaping.
					getActivity().runOnUiThread(() -> {
						rootView.findViewById(R.id.rlProgress).setVisibility(View.GONE);
						fetchItemCallback.itemLoaded();
						setupHeadingAndVisibility();
					});
				} catch (Exception e) {
                    e.printStackTrace();
                }
			});
		} else {
			fetchItems();
			fetchItemCallback.itemLoaded();
            setupHeadingAndVisibility();
		}
	}

	private void fetchItems(){
		try {
			Cursor cur;
			String sortBy = null;
			// Ascending sort gives "ORDER BY result, item;" and descending gives "ORDER BY result
			// desc, item;"; when both flags are equal, sortBy stays null.
			if (sortAsc && !sortDesc) {
				sortBy = "ORDER BY result, item;";
			} else if (!sortAsc && sortDesc) {
				sortBy = "ORDER BY result desc, item;";
			}
			/*
			 * ORDER BY result desc, item; sorts balance wise as well as item wise.
			 */
			
			if (chooseItem )
				cur = dh.getInventoryItemsList("1", sortBy);
			else {
				// Picker mode always loads the status "1" list regardless of itemsToShow; only the
				// inventory menu honours the filter.
				if (itemsToShow == SHOW_ALL) {
					cur = dh.getInventoryItemsList("-1", sortBy);
					final String heading2 = getString(R.string.active) + "/" + getString(R.string.inactive);
					// The heading is set through rootView.post because this method may run on the
					// AsyncTask thread and views must be touched on the UI thread.
					rootView.post(() -> ((TextView) rootView.findViewById(R.id.tv_heading2)).setText(heading2));
					// Created only for SHOW_ALL; setDataInItemDetails appends to it only when
					// itemsToShow is SHOW_ALL, so in the other modes it is left unset or keeps its
					// earlier contents.
					origArrItemStatus = new ArrayList<Boolean>();
				} else if (itemsToShow == SHOW_INACTIVE)
					cur = dh.getInventoryItemsList("0", sortBy);
				else
					cur = dh.getInventoryItemsList("1", sortBy);
			}
			try {
			// Each row becomes one map whose keys CustomAdapter reads: itemName, unitsLeft,
			// unitsLeftHypen, imagePath and, when their preferences are on, purchasePrice and
			// salePrice.
			if (cur.moveToFirst()) {
				do {
					String itemName = cur.getString(cur.getColumnIndex("item"));
					double result = cur.getDouble(cur.getColumnIndex("result"));

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("itemName", itemName);
					map.put("unitsLeft", nfQty.format(result));
					// The balance is stored twice: as plain quantity text and as the first element
					// of convertDecimalUnitsToHyphen, which is the one the row displays.
					map.put("unitsLeftHypen", dh.convertDecimalUnitsToHyphen(itemName, result, true, false, false, nfQty)[0]);

					// Above Android 10 the per-item columns come from a separate getItemDetails
					// query, and a failure there is swallowed, so only the per-item extras of that
					// row are skipped; otherwise they are read from the list cursor itself.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
						try {
							Cursor curItemData = dh.getItemDetails(itemName);
							if (curItemData.moveToFirst()) {
								setDataInItemDetails(itemName, map, curItemData);
							}
							curItemData.close();
						} catch (Exception e) {

						}
					} else {
						setDataInItemDetails(itemName, map, cur);
					}

					itemDetails.add(map);

				} while (cur.moveToNext());

			}
			} finally {
				// The list cursor is closed even when reading a row throws; the outer catch then
				// prints the error and keeps the rows read so far.
				cur.close();
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
	}

	private void setDataInItemDetails(String itemName, HashMap<String, Object> map, Cursor cur) {
		// Returns without touching the map or parallel lists when the database is already closed.
		if (dh != null && !dh.db.isOpen()) {
			return;
		}
		String imagePath = null;
		try {
			imagePath = dh.getDocPathGivenVchId(itemName);
		} catch (Exception e) {

		}

		// Remote images are shown only on the Diamond plan
		if (BKConstants.isEmpty(imagePath)) {
			// Empty paths are stored as ""; URLs starting with "http" are kept only when
			// isDiamondPlan is true; any other path is turned into a full local path by
			// fullPathOfDoc.
			map.put("imagePath", "");
		} else if (imagePath.startsWith("http") || imagePath.startsWith("https")) {
			if (Singleton.INSTANCE.isDiamondPlan(getContext()))
				map.put("imagePath", imagePath);
			else
				map.put("imagePath", "");
		} else {
			map.put("imagePath", BKConstants.fullPathOfDoc(getActivity(), imagePath));
		}

		// The status column is compared with "1", so any other value counts as inactive.
		if (itemsToShow == SHOW_ALL) {
			// Just add status in List
			origArrItemStatus.add(cur.getString(
					cur.getColumnIndex("status")).equals("1"));
		}

		// The description column is named "item_desc" in the getItemDetails cursor used above
		// Android 10 and "desc" in the list cursor used otherwise.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
			itemDesc.add(cur.getString(cur.getColumnIndex("item_desc")));
		} else {
			itemDesc.add(cur.getString(cur.getColumnIndex("desc")));
		}

		if (barcodePref) {
			itemBarcode.add(cur.getString(cur.getColumnIndex("barcode")));
		}
		if (skuPref) {
			itemSku.add(cur.getString(cur.getColumnIndex("sku")));
		}
		if (purchasePricePref) {
			String scheme_name = cur.getString(cur.getColumnIndex("scheme_name"));
			double purchasePrice = cur.getDouble(cur.getColumnIndex("defaultpurchaseprice"));
			// When tax-inclusive display is on and the item has a tax scheme, the scheme's
			// percentage is added: a purchase price of 200 at 5% gives 200 + 5 * 200 / 100 = 210.
			// The sale price below follows the same rule.
			if (purchasePriceTaxIncPref && scheme_name != null && scheme_name.length() > 0)
				purchasePrice = purchasePrice + ((dh.getTaxPercentage(scheme_name)) * purchasePrice / 100);

			map.put("purchasePrice", numberFormat.format(purchasePrice));
		}
		if (salePricePref) {
			String scheme_name = cur.getString(cur.getColumnIndex("scheme_name"));
			double salePrice = cur.getDouble(cur.getColumnIndex("defaultsellingprice"));
			if (salePriceTaxIncPref && scheme_name != null && scheme_name.length() > 0)
				salePrice = salePrice + ((dh.getTaxPercentage(scheme_name)) * salePrice / 100);

			map.put("salePrice", numberFormat.format(salePrice));
		}

	}

	/**
	 * Renders rows from the outer searchResults by position, and all of its listeners read
	 * searchResults.get(position) when they fire.
	 */
	private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
		Context context;
		LayoutInflater inflater;

		public CustomAdapter(Context context, int resourceId, ArrayList<HashMap<String, Object>> items) {
			super(context, resourceId, items);
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		private class ViewHolder {
			TextView itemName, unitsLeft, salePrice, purchasePrice;
			CheckBox status;
			ImageView imageViewInventryItem;
			RelativeLayout relativeLoadImage;
			ProgressBar progressBarSmall;
		}

		@SuppressLint("SetTextI18n")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled: the child views are looked up once and kept in a ViewHolder
			// stored as the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.child_row, null);
				viewHolder = new ViewHolder();
				viewHolder.itemName = convertView.findViewById(R.id.childname);
				viewHolder.unitsLeft = convertView.findViewById(R.id.balance);
				viewHolder.purchasePrice = convertView.findViewById(R.id.tv_purchase_price);
				viewHolder.salePrice = convertView.findViewById(R.id.tv_sale_price);
				viewHolder.status = convertView.findViewById(R.id.check_status);
				viewHolder.imageViewInventryItem = convertView.findViewById(R.id.image_view_inventry_item);
				viewHolder.relativeLoadImage = convertView.findViewById(R.id.relative_load_image);
				viewHolder.progressBarSmall = convertView.findViewById(R.id.progressBarSmall);
				// The image area is made visible only when the row is first inflated; recycled
				// rows keep that setting, and isImageShow does not change after onCreateView.
				if (isImageShow)
					viewHolder.relativeLoadImage.setVisibility(View.VISIBLE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Fill the view
			viewHolder.itemName.setText(searchResults.get(position).get(
					"itemName").toString());
			viewHolder.unitsLeft.setText(searchResults.get(position).get("unitsLeftHypen").toString());
			viewHolder.progressBarSmall.setVisibility(View.GONE);
			if (isImageShow) {
				String imagePath = searchResults.get(position).get("imagePath").toString();
				if (BKConstants.isEmpty(imagePath)) {
					viewHolder.imageViewInventryItem.setImageResource(R.drawable.ic_fa_file_photo_o);
				} else {
					// Paths that contain "/" are loaded into the row; any other non-empty path
					// shows the download icon until the image is fetched on click.
					if (imagePath.contains("/")) {
						BKConstants.loadImage(context, imagePath, viewHolder.imageViewInventryItem, viewHolder.progressBarSmall);
					} else {
						viewHolder.imageViewInventryItem.setImageResource(R.drawable.ic_fa_cloud_download);
					}
				}
			}

			// Clicking the image downloads and opens the document through FetchRefDoc, passing the
			// row's map along, and logs the click as an analytics event.
			viewHolder.imageViewInventryItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String imagePath = searchResults.get(position).get("imagePath").toString();
					if (!BKConstants.isEmpty(imagePath)) {
						ImageView imageView = view.findViewById(R.id.image_view_inventry_item);
						new FetchRefDoc(context, true).downloadAndOpenDoc(imagePath, imageView, searchResults.get(position));

						Map<String, String> articleParams = new HashMap<String, String>();
						articleParams.put("Image_Clicked", "Item_List");
						FlurryAgent.logEvent("Inventory", articleParams);
						MixPanelUtils.Companion.track(context, "Inventory", articleParams);
					}
				}
			});

			// The info button exists in each row layout and is hidden in report mode; the SHOW_ALL
			// branch below also hides it.
			ImageButton info = convertView.findViewById(R.id.bt_info);
			if (from_date != null) {
				info.setVisibility(View.GONE);
			}
			if (isAdmin && !chooseItem && from_date == null) {
				// This is for display of status checkbox only on inv menu
				if (itemsToShow == SHOW_ALL) {
					CheckBox status = convertView.findViewById(R.id.check_status);
					// The listener is set before setChecked, so the setChecked call reaches this
					// row's own listener; done the other way, a recycled row's old listener would
					// write this row's state into another position.
					status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton compoundButton,
								boolean isChecked) {
							searchArrItemStatus.set(position, isChecked);
							String itemName = searchResults.get(position).get("itemName").toString();
							// origArrItemStatus is indexed by itemDetails, not by the filtered
							// position, so the item is found by name; with a search active,
							// position 0 may be itemDetails index 7.
							int indexOfItem = indexOfItem(itemName);
							origArrItemStatus.set(indexOfItem, isChecked);
						}
					});
					viewHolder.status.setVisibility(View.VISIBLE);
					viewHolder.status.setChecked(searchArrItemStatus.get(position));

					// This is important as otherwise the different info menu items
					// are displayed in SHOW_ALL
					info.setVisibility(View.GONE);
					viewHolder.unitsLeft.setVisibility(View.GONE);
				} else {
					viewHolder.status.setOnCheckedChangeListener(null);
					viewHolder.status.setVisibility(View.GONE);
					info.setVisibility(View.VISIBLE);
					viewHolder.unitsLeft.setVisibility(View.VISIBLE);
				}

			}

			info.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog entries are matched by index: 0 edits, 1 deletes, 2 duplicates;
					// edit and duplicate both start InvCreateItem with request code 1, so the list
					// reloads on return.
					final CharSequence[] items = {
							getString(R.string.edit),
							getString(R.string.delete),
							getString(R.string.create_duplicate), };
					final String itemName = searchResults.get(
							position).get("itemName").toString();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle(itemName);
					builder.setItems(items,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									if (item == 0) {
										Intent edit_item_intent = new Intent(
												context,
												InvCreateItem.class);
										edit_item_intent.putExtra("item_name",
												itemName);
										startActivityForResult(
												edit_item_intent, 1);
									} else if (item == 1) {
										// Delete
										if (!UserPermissions.checkUserPermissions("deleteInv",
												null, null, null, context))
											return;
										AlertDialog.Builder builder = new AlertDialog.Builder(context);
										builder.setTitle(
												getString(R.string.delete_inv_item))
												.setMessage(itemName)
												.setCancelable(true)
												.setPositiveButton(
														getString(R.string.yes),
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {

																boolean not_deleted_p = false, not_deleted_s = false, not_deleted_po_so = false;
																// An item is refused deletion if it has a purchase
																// row with v_id other than '-1', any sales row or
																// any po_so_item row.
																Cursor c = dh.db.query(
																		"purchases",
																		null,
																		"item=? AND v_id!='-1'",
																		new String[] { itemName },
																		null,
																		null, null);
																if (c.moveToFirst())
																	not_deleted_p = true;
																c.close();

																c = dh.db.query("sales", null, "item=?",
																		new String[] { itemName }, null, null, null);
																if (c.moveToFirst())
																	not_deleted_s = true;
																c.close();

																c = dh.db.query("po_so_item", null, "item=?",
																		new String[] { itemName }, null, null, null);
																if (c.moveToFirst())
																	not_deleted_po_so = true;
																c.close();

																if (not_deleted_p
																		|| not_deleted_s
																		|| not_deleted_po_so) {
																	Toast.makeText(
																			context,
																			getString(R.string.inv_item_cant_be_deleted),
																			Toast.LENGTH_SHORT)
																			.show();
																} else {
																	// Removes the item's rows from item_measure, any
																	// remaining purchases rows, po_so_item rows and its
																	// reference document, then calls updateDropBoxDb.
																	dh.db.delete("item_measure", "item=?",
																			new String[] { itemName });

																	dh.db.delete("purchases", "item=?",
																			new String[] { itemName });

																	dh.db.delete("po_so_item", "item=?",
																			new String[] { itemName });

																	dh.deleteRefDoc(itemName);

																	Toast.makeText(
																			context,
																			getString(R.string.inv_item_deleted),
																			Toast.LENGTH_SHORT)
																			.show();
																	dh.updateDropBoxDb();
																	/*
																	 * Remove the deleted item from the lists
																	 * as well.
																	 */
																	int deleteI = 0;
																	// Removes the first entry with this name from
																	// itemDetails and the same index from the parallel
																	// lists, each guarded by its size; deleteI always
																	// equals i.
																	for (int i = 0; i < itemDetails
																			.size(); ++i) {
																		if (itemDetails
																				.get(i)
																				.get("itemName")
																				.toString()
																				.equals(itemName)) {
																			itemDetails
																					.remove(deleteI);
																			// Keep the parallel lists aligned with itemDetails
																			if (deleteI < itemDesc.size())
																				itemDesc.remove(deleteI);
																			if (barcodePref && itemBarcode != null && deleteI < itemBarcode.size())
																				itemBarcode.remove(deleteI);
																			if (skuPref && itemSku != null && deleteI < itemSku.size())
																				itemSku.remove(deleteI);
																			break;
																		}
																		deleteI++;
																	}
																	// searchResults is a separate list from itemDetails,
																	// so the row is also removed from it at the clicked
																	// position before refreshing.
																	searchResults.remove(position);
																	adapter.notifyDataSetChanged();
																	setupHeadingAndVisibility();
																}
															}
														})
												.setNegativeButton(
														getString(R.string.no),
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.dismiss();
															}
														});
										AlertDialog alert = builder.create();
										alert.show();
									} else if (item == 2) {
										Intent duplicate_item_intent = new Intent(
												context,
												InvCreateItem.class);
										duplicate_item_intent.putExtra(
												"item_name", itemName);
										duplicate_item_intent.putExtra(
												"create_duplicate", true);
										startActivityForResult(
												duplicate_item_intent, 1);
									}
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});

			// In picker mode the info button's menu is replaced with item history and, when rows
			// do not already show images, a "view photo" entry; choices are matched by their text,
			// so the entry order may differ.
			if (chooseItem) {
				// History button when choosing an item
				info.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final CharSequence items[] = isImageShow ?
								new CharSequence[] { getString(R.string.item_history) } :
								new CharSequence[] { getString(R.string.view_photo),
								getString(R.string.item_history) };
						final String itemName = searchResults.get(
								position).get("itemName").toString();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setTitle(itemName);
						builder.setItems(items,
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {
								if (items[item].equals(getString(R.string.view_photo))) {
									String imagePath = dh.getDocPathGivenVchId(itemName);
									if (imagePath != null) {
										new FetchRefDoc(context, true).downloadAndOpenDoc(imagePath, null, null);

										Map<String, String> articleParams = new HashMap<String, String>();
										articleParams.put("Image_Clicked", "View_Photo");
										FlurryAgent.logEvent("Inventory", articleParams);
										MixPanelUtils.Companion.track(context, "Inventory", articleParams);
									}
								} else if (items[item].equals(getString(R.string.item_history))){
									// Item history is shown only to admins
									// (UserPermissions.isAdmin2 or the isAdmin preference); others
									// get a not-permitted toast.
									if (!UserPermissions.isAdmin2
											&& !isAdmin) {
										Toast.makeText(
												context,
												context.getString(R.string.not_permitted_perform),
												Toast.LENGTH_SHORT).show();
										return;
									}

									FragmentManager fm = getActivity()
											.getSupportFragmentManager();
									SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment();
									Bundle args = new Bundle();
									args.putString("title", getString(R.string.item_history));
								/*
								 * item_mode defaults to 1 when it is not passed.
								 */
									args.putString("item_name", itemName);
									// item_mode falls back to 1 when the fragment's arguments do
									// not carry it; party_name and the voucher type are passed as
									// they were received.
									args.putInt(
											"item_mode",
											getArguments().getInt("item_mode",
													1));
									args.putString("party_name",
											getArguments().getString(
													"party_name"));
									args.putString("v_type",
											vchType);
									simpleDialogFragment.setArguments(args);
									simpleDialogFragment
											.show(fm, getString(R.string.item_history));
								}
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});

			}

			// Prices are shown only when their preference is on and the user is an admin or may
			// view or create the matching voucher type; these views are only set visible here,
			// never hidden, so recycled rows keep them.
			if (purchasePricePref
					&& (isAdmin || isAdmin2 || UserPermissions.purchaseView || UserPermissions.purchaseCreate)) {
				convertView.findViewById(R.id.ll_item).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.rl_purchase_price).setVisibility(View.VISIBLE);
				viewHolder.purchasePrice.setText(": " + searchResults.get(position).get("purchasePrice").toString());

			}
			if (salePricePref && (isAdmin || isAdmin2 || UserPermissions.salesView || UserPermissions.salesCreate)) {
				convertView.findViewById(R.id.ll_item).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.rl_sale_price).setVisibility(View.VISIBLE);
				viewHolder.salePrice.setText(": " + searchResults.get(position).get("salePrice").toString());
			}

			return convertView;
		}
	}

	/**
	 * Returns the first index in itemDetails whose name matches exactly, or -1 when none does.
	 */
	private int indexOfItem(String itemName) {
		for (int i = 0; i < itemDetails.size(); ++i) {
			String crntItemName = itemDetails.get(i).get("itemName").toString();
			if (crntItemName.equals(itemName))
				return i;
		}
		return -1;
	}

	private void displayFloatingButtonUi() {
		final FloatingActionButton fab =
				rootView.findViewById(R.id.fab_button_item);
		int n = itemDetails.size();
		// s is -1 when the service list was never loaded, which rules out the service branch
		// below.
		int s = arrServices != null ? arrServices.size() : -1;
		// The floating button is shown and hides on scroll only when the visible list has entries;
		// otherwise both scroll listeners are removed and it is hidden.
		if (n > 0 && lv.getVisibility() == View.VISIBLE) {
			fab.show();
			lv.setOnScrollListener(new OnScrollListener().onScroll(lv, fab));
		} else if (s > 0 && lvService.getVisibility() == View.VISIBLE) {
			fab.show();
			lvService.setOnScrollListener(new OnScrollListener().onScroll(lvService, fab));
		} else {
			lv.setOnScrollListener(null);
			lvService.setOnScrollListener(null);
			fab.hide();
		}

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addNew();
			}
		});
	}

	/**
	 * Called after each load, delete and item/service switch to refresh the empty note, heading,
	 * add-new text and floating button.
	 */
	private void setupHeadingAndVisibility() {
		int n = itemDetails.size();
		int s = arrServices != null ? arrServices.size() : -1;

		// Visibility
		rootView.findViewById(R.id.tv_no_item_note).setVisibility(View.GONE);
		// The empty note is shown for the item list when no items are loaded, and for the service
		// list when the loaded service list is empty.
		if (n == 0 && lvService.getVisibility() == View.GONE) {
			rootView.findViewById(R.id.tv_no_item_note).setVisibility(
					View.VISIBLE);
		}
		/*
		 * For service
		 */
		if (s == 0 && lvService.getVisibility() == View.VISIBLE) {
			rootView.findViewById(R.id.tv_no_item_note).setVisibility(
					View.VISIBLE);
		}

		/*
		 * Heading
		 */
		((RelativeLayout) rootView.findViewById(R.id.rl_item_heading))
				.setVisibility(View.GONE);

		// The column heading is shown only for a non-empty item list.
		if (lvService.getVisibility() == View.GONE && n > 0) {
			((RelativeLayout) rootView.findViewById(R.id.rl_item_heading))
					.setVisibility(View.VISIBLE);
		}
		/*
		 * Add-new text for either the service or the item list
		 */
		if (lvService.getVisibility() == View.VISIBLE) {// Service
			tvAddNew.setText(getString(R.string.no_service_note));
			btAddNew.setText("+ " + getString(R.string.add_service));
		} else {
			tvAddNew.setText(getString(R.string.no_item_note));
			btAddNew.setText("+ " + getString(R.string.add_item));
		}

		displayFloatingButtonUi();
	}
}
