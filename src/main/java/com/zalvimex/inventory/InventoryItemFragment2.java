/*
 * Lists inventory items, and for invoice-type vouchers also services, from the local database;
 * lets the user search, open, edit, delete, duplicate or re-activate them; and in selection mode
 * returns the chosen name to the calling activity. onCreateView reads arguments and preferences,
 * then fills the parallel lists itemDetails, itemDesc, itemBarcode, itemSku and origArrItemStatus
 * through fetchItems and setDataInItemDetails, either inline or on a background thread with a
 * callback. setItemListAdapter copies itemDetails into searchResults, which CustomAdapter draws
 * and the search box refilters. Child screens started with request codes 1 and 2 trigger reloads
 * in onActivityResult. Status and delete changes run inside database transactions, which are
 * committed after the server call when the app is online.
 */
package com.zalvimex.inventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalvimex.AddService;
import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.FetchRefDoc;
import com.zalvimex.FlurryEvent;
import com.zalvimex.InvCreateItem;
import com.zalvimex.InvItemDetails;
import com.zalvimex.ItemsListInvoice;
import com.zalvimex.JsonExportImport;
import com.zalvimex.R;
import com.zalvimex.SimpleDialogFragment;
import com.zalvimex.Singleton;
import com.zalvimex.TransactionsList;
import com.zalvimex.UserPermissions;
import com.zalvimex.WebViewActivity;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.interfaces.FetchItemCallback;
import com.zalvimex.log.LogFile;
import com.zalvimex.plugins.BarcodePlugin;
import com.zalvimex.retrofit.online.ApiAdapter;
import com.zalvimex.retrofit.online.ApiClient;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.retrofit.online.model.ItemApiResponse;
import com.flurry.android.FlurryAgent;
import com.google.gson.JsonObject;
import com.draleto.bookkeeper.csvimport.MyActivity;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class InventoryItemFragment2 extends Fragment{

    /**
     * One map per fetched item, with the keys itemName, unitsLeft, unitsLeftHypen, enable_batching
     * and imagePath, plus purchasePrice and salePrice when those preferences are on. The search
     * filter and indexOfItem read index i here together with index i of itemDesc, itemBarcode,
     * itemSku and origArrItemStatus, so the lists are always appended, cleared and removed from
     * together.
     */
    ArrayList<HashMap<String, Object>> itemDetails;
    /**
     * The rows currently shown. CustomAdapter is built on this list, so filtering clears and
     * refills it in place, and every adapter position refers to it rather than to itemDetails.
     */
    ArrayList<HashMap<String,Object>> searchResults;
    ArrayList<String> itemDesc,itemBarcode, itemSku;
    /**
     * Used only in SHOW_ALL mode. origArrItemStatus holds the active flag of every fetched item,
     * aligned with itemDetails. searchArrItemStatus holds the flags of the rows now in
     * searchResults. A checkbox toggle writes to both lists, and saveItemStatus persists
     * origArrItemStatus.
     */
    List<Boolean> origArrItemStatus, searchArrItemStatus;
    List<String> arrServices;
    MenuItem searchItem;
    SearchView searchView;
    ListView lv, lvService;
    ArrayAdapter<String> adapterService;
    CustomAdapter adapter;
    TextView tvAddNew;
    private Button btAddNew;
    String from_date, to_date;
    boolean chooseItem, purchasePricePref, salePricePref, isImageShow, skuPref;
    boolean barcodePref, isAdmin, isAdmin2, salePriceTaxIncPref, purchasePriceTaxIncPref, fetchingItemLoaderPref;
    boolean fromNavDraw, notInStock, inStock, sortLowStock;
    boolean permission = true;
    DataHelper dh = null;
    NumberFormat numberFormat, nfQty;
    /**
     * Set to true once an item is created or edited through request code 1. In selection mode it
     * makes Up and returnSelectedItem publish the refreshed lists to Singleton, so the caller sees
     * the new item.
     */
    boolean listChanged = false;
    private SharedPreferences prefs;
    /**
     * Values for itemsToShow, read from the items_to_show argument. Outside selection mode,
     * fetchItems maps them to the status filters "1", "0" and "-1". Only SHOW_ALL brings in the
     * status lists, the checkboxes and the save action.
     */
    public final static short SHOW_ACTIVE = 0;
    public final static short SHOW_INACTIVE = 1;
    public final static short SHOW_ALL = 2;
    public short itemsToShow;
    private String vchType, itemService;
    private View rootView;
    /**
     * In fetchItems, 1 to 4 choose an ORDER BY clause. Any other value, including the default 0,
     * passes a null sort order.
     */
    private int sortBy = 0;

    /**
     * The order of steps matters here. The database helper must exist before any fetch. prefs must
     * be assigned before initArrays, because initArrays reads barcodePref and skuPref from it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.inventory_item2, container, false);
        setHasOptionsMenu(true);
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.logEvent(getClass().getSimpleName());

        initializeDatabase();
        // Bundle.getShort returns 0 when the key is absent, which is SHOW_ACTIVE, so the default
        // also holds when arguments exist but omit the key.
        itemsToShow = SHOW_ACTIVE;

        // A missing key reads as false for the booleans, null for the strings and 0 for the
        // numbers. So a bare bundle means browsing active items with no stock filter and no
        // sorting.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.from_date = bundle.getString("from_date");
            this.to_date = bundle.getString("to_date");
            this.chooseItem = bundle.getBoolean("choose_item");
            this.vchType = bundle.getString("voucher_type");
            this.itemsToShow = bundle.getShort("items_to_show");
            this.fromNavDraw = bundle.getBoolean("nav_drawer");
            this.itemService = bundle.getString("item_service");
            this.sortLowStock = bundle.getBoolean("sort_low_stock");
            this.notInStock = bundle.getBoolean("not_in_stock");
            this.inStock = bundle.getBoolean("in_stock");
            this.sortBy = bundle.getInt("sort_by");
        }
        rootView.findViewById(R.id.inputSearch).setVisibility(View.GONE);
        lv = rootView.findViewById(android.R.id.list);
        lvService = rootView.findViewById(R.id.list_service);
        RelativeLayout rl = rootView.findViewById(R.id.tv_no_item_note);
        tvAddNew = rl.findViewById(R.id.tv_add_new);
        btAddNew = rl.findViewById(R.id.bt_add_new);
        // Creation is offered by the floating card from displayFloatingButtonUi and by the menu,
        // so the button inside the empty-state note stays hidden.
        btAddNew.setVisibility(View.GONE);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The barcode and sku lists are created only when their preferences are on. Every later
        // access therefore checks barcodePref or skuPref first, because otherwise those lists may
        // be null.
        initArrays();

        purchasePricePref = prefs.getBoolean("purchasePricePref", false);
        salePricePref = prefs.getBoolean("salePricePref", false);
        isImageShow = prefs.getBoolean("itemImagePref", false);
        salePriceTaxIncPref = prefs.getBoolean("salePriceTaxIncPref", false);
        purchasePriceTaxIncPref = prefs.getBoolean("purchasePriceTaxIncPref", false);
        fetchingItemLoaderPref = prefs.getBoolean("fetchingItemLoaderPref", false);
        // The preference has the form language_country. For example, en_US gives the Locale en,
        // US. noOfDecimalPref fixes both the minimum and the maximum number of fraction digits, so
        // with "2" a price of 5 formats as 5.00 and 3.456 as 3.46.
        String preference = prefs.getString("currencyFormatPref", "en_US");
        String[] arrLocale = preference.split("_");
        nfQty = BKConstants.numberFormatQty(prefs, arrLocale);
        String decPlaces = prefs.getString("noOfDecimalPref", "2");
        numberFormat = NumberFormat.getNumberInstance(new Locale(arrLocale[0],arrLocale[1]));
        numberFormat.setMinimumFractionDigits(Integer.valueOf(decPlaces));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(decPlaces));

        // isAdmin comes from a stored preference, and isAdmin2 from a permission check for this
        // class. Both are later used to decide whether price columns are shown.
        isAdmin = prefs.getBoolean("isAdmin", false);
        isAdmin2 = UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, getActivity());
        if (isAdmin){
            // The bulk-add footer is attached only for an admin whose isOnline check is false. It
            // opens the CSV import activity.
            if (!Singleton.INSTANCE.isOnline(getActivity())){
                LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.footer_layout, null, false);
                TextView tvAddBulkItems = view.findViewById(R.id.tvAddBulkItems);
                tvAddBulkItems.setTextColor(BKConstants.getColorCode(getActivity()));
                tvAddBulkItems.setOnClickListener(view1 -> {
                    Intent intent = new Intent(getActivity(), MyActivity.class);
                    startActivity(intent);
                });
                lv.addFooterView(view);
            }
        }

        // In browsing mode the list is always loaded fresh. With fetchingItemLoaderPref on, the
        // query runs in the background and the adapter is set in the callback. Otherwise the query
        // blocks here, and setupHeadingAndVisibility is called directly, because only the callback
        // path calls it on its own.
        if (!chooseItem){
            if (fetchingItemLoaderPref) {
                fetchItems(() -> {
                    // The unfiltered list shows every item, so the row flags start as a full copy
                    // of the statuses. It is a separate list because the search filter clears and
                    // refills it.
                    if (itemsToShow == SHOW_ALL) {
                        searchArrItemStatus = new ArrayList<>();
                        searchArrItemStatus.addAll(origArrItemStatus);
                    }
                    setItemListAdapter();
                });
            } else {
                fetchItems();
                if (itemsToShow == SHOW_ALL) {
                    searchArrItemStatus = new ArrayList<>();
                    searchArrItemStatus.addAll(origArrItemStatus);
                }
                setItemListAdapter();
                setupHeadingAndVisibility();
            }
        }
        else {
            // Selection mode reuses lists cached in Singleton by an earlier pick. A null
            // itemDetails means nothing is cached yet, so the lists are loaded once and stored
            // there for the next selection.
            itemDesc = Singleton.INSTANCE.getItemDesc();
            itemBarcode = Singleton.INSTANCE.getItemBarcode();
            itemSku = Singleton.INSTANCE.getItemSku();
            itemDetails = Singleton.INSTANCE.getItemDetails();
            if (itemDetails == null){
                // The Singleton getters above may have left itemDesc, itemBarcode or itemSku null,
                // so fresh lists are created before fetchItems appends to them.
                initArrays();
                if (fetchingItemLoaderPref) {
                    fetchItems(() -> {
                        Singleton.INSTANCE.setItemDetails(itemDetails);
                        Singleton.INSTANCE.setItemDesc(itemDesc);
                        Singleton.INSTANCE.setItemBarcode(itemBarcode);
                        Singleton.INSTANCE.setItemSku(itemSku);
                        setItemListAdapter();
                    });
                } else {
                    fetchItems();
                    Singleton.INSTANCE.setItemDetails(itemDetails);
                    Singleton.INSTANCE.setItemDesc(itemDesc);
                    Singleton.INSTANCE.setItemBarcode(itemBarcode);
                    Singleton.INSTANCE.setItemSku(itemSku);
                    setItemListAdapter();
                    setupHeadingAndVisibility();
                }
            }else {
                // The cached lists are shown as they are, without a query.
                // setupHeadingAndVisibility is not called on this path.
                setItemListAdapter();
            }
        }

        RadioGroup radioGroupService = rootView.findViewById(R.id.switch_item_service);
        RadioButton radioButtonItem = rootView.findViewById(R.id.radio_item);
        RadioButton radioButtonService = rootView.findViewById(R.id.radio_switch);
        // The item_service argument "service" opens on the service list and disables the item
        // radio button, so the user cannot switch back to items.
        if (itemService != null){
            if (itemService.equals("service")) {
                radioButtonItem.setEnabled(false);
                radioButtonService.setChecked(true);
                lvService.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }
        }

        boolean isInvoice = false;
        if (vchType != null){   // the service list is offered only for these voucher types
            isInvoice = vchType.equals(getString(R.string.v_type_sales)) ||
                    vchType.equals(getString(R.string.v_type_purchase)) ||
                    vchType.equals(getString(R.string.v_type_sr)) ||
                    vchType.equals(getString(R.string.v_type_pr)) ||
                    vchType.equals("PO") || vchType.equals("Estimate");
        }

        // The item/service switch appears only when picking for an invoice-type voucher.
        // arrServices and adapterService are assigned only here. When arrServices is null,
        // setupHeadingAndVisibility counts it as -1, so the empty-services note never shows.
        if (chooseItem && isInvoice){
            rootView.findViewById(R.id.rl_switch_view).setVisibility(View.VISIBLE);
            arrServices = dh.getServiceList();
            adapterService = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, arrServices);
            lvService.setAdapter(adapterService);
            lvService.setOnItemClickListener(myListServiceClick);

            radioGroupService.setVisibility(View.VISIBLE);
            // Switching lists first clears the query, so a filter typed for one list does not
            // carry over to the other. The empty note and heading are then recomputed for the list
            // now visible. searchView is assigned in onPrepareOptionsMenu.
            radioButtonService.setOnCheckedChangeListener((buttonView, isChecked) -> {
                searchView.setQuery("", false);
                if (isChecked){
                    lvService.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                }else {
                    lv.setVisibility(View.VISIBLE);
                    lvService.setVisibility(View.GONE);
                }
                setupHeadingAndVisibility();
            });
            radioButtonItem.setOnCheckedChangeListener((buttonView, isChecked) -> {
                searchView.setQuery("", false);
                if (isChecked){
                    lv.setVisibility(View.VISIBLE);
                    lvService.setVisibility(View.GONE);
                }else {
                    lvService.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                }
                setupHeadingAndVisibility();
            });
        }

        return rootView;
    }

    /**
     * Copies itemDetails into a new searchResults, so filtering never removes anything from the
     * master list. Each call builds a new adapter on that copy and reattaches the click listener.
     */
    void setItemListAdapter(){
        searchResults = new ArrayList<>(itemDetails);
        adapter = new CustomAdapter(getActivity(), R.layout.child_row, searchResults);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(myListItemClick);
    }

    /**
     * Starts empty parallel lists and re-reads the barcode and sku preferences that decide whether
     * those two lists exist. It is called before a first load and when the Singleton cache is
     * empty.
     */
    private void initArrays() {
        itemDetails = new ArrayList<>();
        itemDesc = new ArrayList<>();
        barcodePref = prefs.getBoolean("barcodePref", false);
        if (barcodePref) itemBarcode = new ArrayList<>();
        skuPref = prefs.getBoolean("skuPref", false);
        if (skuPref) itemSku = new ArrayList<>();
    }

    /**
     * The menu is rebuilt from scratch on each prepare. It is cleared and inflated, add_new and
     * both balance-sort actions are hidden, and the search view listener is installed. Later steps
     * re-show save for the admin SHOW_ALL view and hide barcode and filter when they do not apply.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.inv_item_menu, menu);
        menu.findItem(R.id.add_new).setVisible(false);
        menu.findItem(R.id.action_sort_bal_up).setVisible(false);
        menu.findItem(R.id.action_sort_bal_down).setVisible(false);
        menu.findItem(R.id.bt_settings).setVisible(true);
        searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextChange(String newText) {
                // Both sides are lowercased with Locale.ENGLISH, so matching ignores case whatever
                // the device locale is. The service list uses the ArrayAdapter filter. The item
                // list is rebuilt by scanning itemDetails. For example, "BOLT" becomes "bolt" and
                // keeps "Hex Bolt 10mm", or an item whose sku contains "bolt". An empty query
                // keeps every item, because contains("") is true.
                String query = newText.toLowerCase(Locale.ENGLISH);
                if (lvService.getVisibility() == View.VISIBLE){
                    adapterService.getFilter().filter(query);
                }
                else {
                    if (searchResults != null) searchResults.clear();
                    if (itemsToShow == SHOW_ALL){
                        if (searchArrItemStatus != null) searchArrItemStatus.clear();
                    }
                    // i indexes itemDetails and its parallel lists together. The barcode and sku
                    // tests run only when their lists exist, because the preference flag is
                    // checked first.
                    for (int i = 0; i < itemDetails.size(); i++) {
                        if (itemDetails.get(i).get("itemName").toString().toLowerCase(Locale.ENGLISH).contains(query) ||
                                (itemDesc.get(i) != null && itemDesc.get(i).toLowerCase(Locale.ENGLISH).contains(query)) ||
                                (barcodePref && itemBarcode.get(i) != null && itemBarcode.get(i).toLowerCase(Locale.ENGLISH).contains(query)) ||
                                skuPref && itemSku.get(i) != null && itemSku.get(i).toLowerCase(Locale.ENGLISH).contains(query)) {
                            if (searchResults != null) searchResults.add(itemDetails.get(i));
                            if (itemsToShow == SHOW_ALL){
                                // Keeps the checkbox flags in the same order as the filtered rows,
                                // so position n in the adapter reads the status of searchResults
                                // item n.
                                if (searchArrItemStatus != null) searchArrItemStatus.add(origArrItemStatus.get(i));
                            }
                        }
                    }
                    // The adapter wraps searchResults, so this redraws the filtered rows without
                    // building a new adapter.
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        // When picking an item or viewing a date range with at least one item, the search field
        // opens right away. An empty list leaves it closed.
        if (permission){
            if (chooseItem || from_date != null){
                if (itemDetails.size() > 0) searchItem.expandActionView();
            }
        }
        if (!barcodePref) menu.findItem(R.id.bt_barcode).setVisible(false);
        // In the admin SHOW_ALL browsing view, the save action persists the checkbox states that
        // CustomAdapter records.
        if (isAdmin){
            if (!chooseItem && from_date == null){
                if (itemsToShow == SHOW_ALL) {
                    menu.findItem(R.id.add_new).setVisible(false);
                    menu.findItem(R.id.action_save).setVisible(true);
                }
            }
        }
        if (chooseItem || itemsToShow == SHOW_ALL) {
            menu.findItem(R.id.action_sort_bal_down).setVisible(false);
            menu.findItem(R.id.action_sort_bal_up).setVisible(false);
        }
        // The filter action is shown only when isAccountingApplication is true.
        boolean isAccountingApplication = Singleton.INSTANCE.isAccountingApplication(getActivity());
        if (!isAccountingApplication){
            menu.findItem(R.id.action_filter).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // In selection mode after an item was created or edited, Up publishes the
                // refreshed lists and finishes with RESULT_OK. Otherwise it is a plain back press.
                if (chooseItem){
                    if (listChanged) reloadArraysAndFinish();
                    else getActivity().onBackPressed();
                }else{
                    getActivity().onBackPressed();
                }
                break;
            case R.id.action_save:
                saveItemStatus();
                break;
            case R.id.add_new:
                addNew();
                break;
            case R.id.search:
                getActivity().onSearchRequested();
                break;
            case R.id.bt_barcode:
                // The barcode app is launched if it is installed and current; otherwise a dialog
                // for installing or updating it is shown. onActivityResult treats request 1610 as
                // the barcode result.
                if (BarcodePlugin.isAppInstalledAndUpdated()) BarcodePlugin.launchApp(getActivity(), "com.zalvimex.barcode.BarcodeActivity");
                else BarcodePlugin.openDialogForInstallationOrUpdate(getActivity());
                break;
            case R.id.bt_settings:
                ((InventoryListActivity2)getActivity()).openDrawer();
                break;
            case R.id.action_help:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("open_source", false);
                intent.putExtra("help_section", "help_item");
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1610){
            Map<String, String> articleParams = new HashMap<>();
            if (resultCode == Activity.RESULT_OK) {
                articleParams.put("Barcode", "Captured");
                // The scanned code becomes the search text. setQuery fires onQueryTextChange even
                // without submitting, so the list narrows to rows whose name, description, barcode
                // or sku contains it. The outcome is then recorded as Captured or Cancelled for
                // analytics.
                MenuItemCompat.expandActionView(searchItem);
                searchView.setQuery(data.getStringExtra("barcode"), false);
                searchView.clearFocus();
            }
            else {
                articleParams.put("Barcode", "Cancelled");
            }
            FlurryAgent.logEvent("Inventory", articleParams);
            MixPanelUtils.Companion.track(getActivity(),"Inventory",articleParams);
        }else {
            if (resultCode == Activity.RESULT_OK) {
                // The query is cleared so the reloaded list appears unfiltered. searchView is null
                // until the options menu has been prepared.
                if (searchView != null) searchView.setQuery("", false);
                if (requestCode == 1) {
                    // When isOnline is true, initializeDatabase closes and reopens the helper
                    // before the reload.
                    if (Singleton.INSTANCE.isOnline(getActivity())) initializeDatabase();
                    boolean firstItemCreation = false;
                    // When the list was empty before, the empty-state note and heading must switch
                    // over, so the synchronous path builds a fresh adapter. Otherwise the existing
                    // adapter is refilled in place.
                    if (itemDetails.size() == 0) firstItemCreation = true;
                    // fetchItems only appends, so every parallel list is cleared first. The
                    // barcode and sku lists are cleared only when they exist.
                    searchResults.clear();
                    itemDetails.clear();
                    itemDesc.clear();
                    if (barcodePref) this.itemBarcode.clear();
                    if (skuPref) this.itemSku.clear();
                    if (fetchingItemLoaderPref) {
                        fetchItems(() -> {
                            // A new copy of the statuses replaces the old row flags, because the
                            // list was just reloaded unfiltered.
                            if (itemsToShow == SHOW_ALL) searchArrItemStatus = new ArrayList<>(origArrItemStatus);
                            searchResults.addAll(itemDetails);
                            adapter.notifyDataSetChanged();
                            listChanged = true;
                            // In selection mode a new item is returned at once, using the name the
                            // creation screen sends back as new_item_name.
                            if (chooseItem) returnSelectedItem(data.getStringExtra("new_item_name"));
                        });
                    }else {
                        fetchItems();
                        if (itemsToShow == SHOW_ALL) searchArrItemStatus = new ArrayList<>(origArrItemStatus);
                        if (firstItemCreation) {
                            setItemListAdapter();
                            setupHeadingAndVisibility();
                        } else {
                            searchResults.addAll(itemDetails);
                            adapter.notifyDataSetChanged();
                        }
                        listChanged = true;
                        if (chooseItem) returnSelectedItem(data.getStringExtra("new_item_name"));
                    }
                }else if (requestCode == 2) {
                    if (Singleton.INSTANCE.isOnline(getActivity())) initializeDatabase();
                    // arrServices is refilled in place, because adapterService was built on this
                    // list in onCreateView. In selection mode the new service is then returned
                    // directly.
                    arrServices.clear();
                    arrServices.addAll(dh.getServiceList());
                    adapterService.notifyDataSetChanged();
                    if (chooseItem) returnSelectedService(data.getStringExtra("new_service_name"));
                }
            }
        }
    }

    /**
     * Publishes the four lists to Singleton for the caller and finishes with RESULT_OK. The intent
     * carries no chosen_item extra.
     */
    private void reloadArraysAndFinish() {
        Intent intent = new Intent(getActivity(), ItemsListInvoice.class);
        Singleton.INSTANCE.setItemDetails(itemDetails);
        Singleton.INSTANCE.setItemDesc(itemDesc);
        Singleton.INSTANCE.setItemBarcode(itemBarcode);
        Singleton.INSTANCE.setItemSku(itemSku);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * The visible list decides what is created: a service with request 2, or an item with request
     * 1. The trimmed search text goes along as fetched_item_name. fromItemList is true when
     * browsing rather than choosing.
     */
    private void addNew() {
        if (lvService.getVisibility() == View.VISIBLE){
            Intent intent = new Intent(getActivity(), AddService.class);
            startActivityForResult(intent, 2);
        }else {
            Intent intent = new Intent(getActivity(), InvCreateItem.class);
            intent.putExtra("fromItemList", !chooseItem);
            intent.putExtra("fetched_item_name", searchView.getQuery().toString().trim());
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Runs on a new thread behind a non-cancelable progress dialog. For each item, one transaction
     * updates the stored status. Offline, it is committed immediately. Online, the item JSON with
     * its purchases is sent through updateItemApi, which blocks and ends the transaction. For
     * example, three items offline give three local commits; online they give three requests in
     * sequence. The activity then finishes.
     */
    private void saveItemStatus(){
        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.in_progress), true);
        progressDialog.setCancelable(false);
        Thread t = new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < itemDetails.size(); i++) {
                    String itemName = itemDetails.get(i).get("itemName").toString();
                    // fetchItems stored enable_batching as an Integer, so this cast unboxes it. It
                    // is passed on to build the purchase details.
                    int enableBatching = (int)itemDetails.get(i).get("enable_batching");
                    dh.beginTransaction(dh.db);
                    dh.updateItemStatus(itemName, origArrItemStatus.get(i));
                    if (Singleton.INSTANCE.isOnline(getContext())){
                        // getItems takes the status as 1 or 0, converted here from the boolean
                        // flag.
                        int status = origArrItemStatus.get(i) ? 1 : 0;
                        JsonObject itemJson = dh.getItems(getContext(), itemName, status);
                        itemJson.add("purchases", new JsonExportImport(getContext()).getPurchaseDetailsArray(dh, itemName, enableBatching));
                        updateItemApi(itemJson);
                    } else {
                        dh.setTransactionSuccessful(dh.db);
                        dh.endTransaction(dh.db);
                    }
                }
                dh.updateDropBoxDb();
                progressDialog.dismiss();
                // Toasts must be shown on the UI thread, while this code runs on the worker
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), getString(R.string.inv_item_altered), Toast.LENGTH_SHORT).show();
                    }
                });
                getActivity().finish();
            }
        });
        t.start();
    }

    /**
     * Runs on the caller's thread, because Call.execute blocks. A server URL from url_item is used
     * when one is set, otherwise the default endpoint. It ends the transaction the caller began.
     * The transaction is marked successful only when the body is non-null and getError is false; a
     * null body or an IOException ends it unmarked. Each outcome is written to the log file.
     */
    private void updateItemApi(JsonObject itemJson) {
        String url = BKConstants.getUrlFromServer(getActivity(), "url_item");
        ApiClient apiClient = new ApiAdapter().getApiClient();
        Call<ItemApiResponse> call = BKConstants.isEmpty(url) ?
                apiClient.getUpdateItemResponse((itemJson)) : apiClient.getUpdateItemResponse(url, itemJson);
        try {
            Response<ItemApiResponse> itemResponse = call.execute();
            ItemApiResponse mItemApiResponse = itemResponse.body();
            if (mItemApiResponse != null) {
                LogFile.Companion.writeLog(requireActivity(), "InventoryItemFragment2 :updateItemApi", call.request().url().toString(), call.request().method(), itemJson.toString(), mItemApiResponse.toString(), itemResponse.isSuccessful());
                if (mItemApiResponse.getError()) {
                    dh.endTransaction(dh.db);
                } else {
                    dh.setTransactionSuccessful(dh.db);
                    dh.endTransaction(dh.db);
                }
            }else{
                dh.endTransaction(dh.db);
                LogFile.Companion.writeLog(requireActivity(), "InventoryItemFragment2 :updateItemApi", call.request().url().toString(), call.request().method(), itemJson.toString(), "", itemResponse.isSuccessful());
            }
        } catch (IOException ex) {
            dh.endTransaction(dh.db);
            ex.printStackTrace();
            LogFile.Companion.writeLog(requireActivity(), "InventoryItemFragment2 :updateItemApi", call.request().url().toString(), call.request().method(), itemJson.toString(), ex.getMessage(), false);
        }
    }

    /**
     * Appends rows from the database to itemDetails and its parallel lists, and never clears them,
     * so callers clear or re-create the lists first. It returns without changes when the database
     * is closed. Any exception is printed and leaves whatever rows were added before it.
     */
    private void fetchItems() {
        try {
            String sortOrder = null;
            // The column "result" holds the units in stock. 1 sorts by name ascending, 2 by name
            // descending, 3 by stock ascending and 4 by stock descending, each with the other
            // column as tie-breaker.
            if (sortBy == 1) sortOrder = "ORDER BY item, result;";
            else if (sortBy == 2) sortOrder = "ORDER BY item desc, result;";
            else if (sortBy == 3) sortOrder = "ORDER BY result, item;";
            else if (sortBy == 4) sortOrder = "ORDER BY result desc, item;";

            if (dh != null){
                if (!dh.db.isOpen()) return;
            }
            Cursor cInventoryItems;
            // Selection mode always lists active items ("1"), whatever itemsToShow is.
            if (chooseItem) cInventoryItems = dh.getInventoryItemsList("1", sortOrder);
            else {
                // If list is requested to show only active items i.e. status = 1
                // If list is requested to show only inactive items i.e. status = 0
                // If list is requested to show both active and inactive items i.e. status = -1
                if (itemsToShow == SHOW_ALL){
                    // The heading is set through rootView.post, because this method may run on a
                    // background thread and views may only be changed on the UI thread.
                    // origArrItemStatus is re-created only in this mode.
                    cInventoryItems = dh.getInventoryItemsList("-1", sortOrder);
                    TextView tvHeading2 = rootView.findViewById(R.id.tv_heading2);
                    final String heading2 = getString(R.string.active) + "/" + getString(R.string.inactive);
                    rootView.post(() -> tvHeading2.setText(heading2));
                    origArrItemStatus = new ArrayList<>();   // active status of each listed item
                }else if (itemsToShow == SHOW_INACTIVE) {
                    cInventoryItems = dh.getInventoryItemsList("0", sortOrder);
                }
                else cInventoryItems = dh.getInventoryItemsList("1", sortOrder);
            }
            try {
            // The filters are exclusive and checked in order: notInStock keeps units at or below
            // 0, inStock keeps units above 0, and otherwise sortLowStock keeps items at or below
            // their reorder quantity, with 0 treated as 50. For example, with a reorder quantity
            // of 0, 30 units are kept and 60 are skipped. continue in a do-while still runs
            // moveToNext, so skipping does not end the loop.
            if (dh != null && dh.db.isOpen() && cInventoryItems.moveToFirst()) {
                do {
                    String itemName = cInventoryItems.getString(cInventoryItems.getColumnIndex("item"));
                    double itemUnits = cInventoryItems.getDouble(cInventoryItems.getColumnIndex("result"));
                    if (notInStock) {
                        if (itemUnits > 0) continue;
                    }else if (inStock) {
                        if (itemUnits <= 0) continue;
                    }else if (sortLowStock && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        double reorderQty = cInventoryItems.getDouble(cInventoryItems.getColumnIndex("reorder_qty"));
                        if (reorderQty == 0) reorderQty = 50;
                        if (itemUnits > reorderQty) continue;
                    }

                    HashMap<String,Object> map = new HashMap<>();
                    map.put("itemName", itemName);
                    // unitsLeft keeps the nfQty-formatted number for the red/normal color test in
                    // CustomAdapter. unitsLeftHypen holds the display text.
                    map.put("unitsLeft", nfQty.format(itemUnits));
                    map.put("enable_batching", cInventoryItems.getInt(cInventoryItems.getColumnIndex("enable_batching")));
                    String[] hyphenatedUnits = dh.convertDecimalUnitsToHyphen(itemName, itemUnits, true, false, false, nfQty);
                    map.put("unitsLeftHypen", hyphenatedUnits[0]);
                    // Above Android Q, prices, description, reorder quantity and status are read
                    // from a separate per-item cursor, and the low-stock filter runs there. At Q
                    // and below, they come from the list cursor itself.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
                        try {
                            Cursor cursor = dh.getItemDetails(itemName);
                            if (cursor.moveToFirst()) {
                                if (sortLowStock) {
                                    double reorderQty = cursor.getDouble(cursor.getColumnIndex("reorder_qty"));
                                    if (reorderQty == 0) reorderQty = 50;
                                    System.out.println("Reorder Qty 2: " + itemName + " : " + reorderQty);
                                    // The per-item cursor is closed before continue, because
                                    // skipping bypasses the close after this block.
                                    if (itemUnits > reorderQty) {
                                        cursor.close();
                                        continue;
                                    }
                                }
                                setDataInItemDetails(itemName, map, cursor);
                            }
                            cursor.close();
                        }catch (Exception ignore){

                        }
                    }else {
                        setDataInItemDetails(itemName, map, cInventoryItems);
                    }
                    // The map is appended after setDataInItemDetails, which has already appended
                    // this item's entries to the parallel lists.
                    itemDetails.add(map);
                } while (cInventoryItems.moveToNext());
            }
            } finally {
                // The cursor is closed even when a row throws, and the outer catch then prints the
                // exception.
                cInventoryItems.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Draws one row per entry of the fragment's searchResults, the same list passed to the
     * constructor, so adapter positions and searchResults indices match. Row buttons act on
     * searchResults.get(position).
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
        Context context;

        public CustomAdapter(Context context, int textViewResourceId,ArrayList<HashMap<String, Object>> items) {
            super(context, textViewResourceId, items);
            this.context = context;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private class ViewHolder {
            TextView itemName, unitsLeft, purchasePrice, salePrice;
            CheckBox status;
            RelativeLayout relativeLoadImage;
            ImageView imageViewInventryItem;
            ProgressBar progressBarSmall;
        }

        /**
         * viewHolder is shared and reassigned on every getView. The click listeners below use the
         * position parameter captured in each call, not this field.
         */
        LayoutInflater inflater;
        ViewHolder viewHolder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.item_child_row, null);

                viewHolder = new ViewHolder();
                viewHolder.itemName = v.findViewById(R.id.childname);
                viewHolder.unitsLeft = v.findViewById(R.id.balance);
                viewHolder.purchasePrice = v.findViewById(R.id.tv_purchase_price);
                viewHolder.salePrice = v.findViewById(R.id.tv_sale_price);
                viewHolder.status = v.findViewById(R.id.check_status);
                viewHolder.imageViewInventryItem = v.findViewById(R.id.image_view_inventry_item);
                viewHolder.relativeLoadImage = v.findViewById(R.id.relative_load_image);
                viewHolder.progressBarSmall = v.findViewById(R.id.progressBarSmall);
                if (isImageShow){
                    viewHolder.relativeLoadImage.setVisibility(View.VISIBLE);
                }
                v.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) v.getTag();
            }
            viewHolder.itemName.setText(searchResults.get(position).get("itemName").toString());
            String unitsLeftVal = searchResults.get(position).get("unitsLeft").toString();
            String unitsLeftHyphenVal = searchResults.get(position).get("unitsLeftHypen").toString();
            viewHolder.unitsLeft.setText(unitsLeftHyphenVal);
            // A negative stock count is drawn in red. The text tested is the formatted unitsLeft,
            // parsed back by stringToDouble.
            if(stringToDouble(unitsLeftVal) >= 0)
                viewHolder.unitsLeft.setTextColor(ContextCompat.getColor(context,R.color.text_color_new));
            else
                viewHolder.unitsLeft.setTextColor(ContextCompat.getColor(context,R.color.red));

            // The small progress bar is hidden first. loadImage receives it for the image being
            // loaded.
            viewHolder.progressBarSmall.setVisibility(View.GONE);
            if (isImageShow) {
                // setDataInItemDetails sets imagePath. An empty value shows the no-photo icon, a
                // value containing "/" is loaded directly, and any other non-empty value shows the
                // download icon.
                String imagePath = searchResults.get(position).get("imagePath").toString();
                if (!BKConstants.isEmpty(imagePath)) {
                    if (imagePath.contains("/"))    // a path: load it directly
                        BKConstants.loadImage(context, imagePath, viewHolder.imageViewInventryItem, viewHolder.progressBarSmall);
                    else viewHolder.imageViewInventryItem.setImageResource(R.drawable.ic_fa_cloud_download);
                } else {
                    // no image
                    viewHolder.imageViewInventryItem.setImageResource(R.drawable.ic_fa_file_photo_o);
                }
            }

            // Tapping the image downloads or opens the item's document, passing this row's map,
            // and records the tap for analytics. An empty path does nothing.
            viewHolder.imageViewInventryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = searchResults.get(position).get("imagePath").toString();
                    if (!BKConstants.isEmpty(path)) {
                        ImageView viewByID = v.findViewById(R.id.image_view_inventry_item);
                        new FetchRefDoc(context, true).downloadAndOpenDoc(path, viewByID, searchResults.get(position));
                        Map<String, String> articleParams = new HashMap<String, String>();
                        articleParams.put("Image_Clicked", "Item_List");
                        FlurryAgent.logEvent("Inventory", articleParams);
                        MixPanelUtils.Companion.track(context,"Inventory",articleParams);
                    }
                }
            });

            // In date-range mode rows only open details, so the info button is hidden.
            ImageButton bt_info = v.findViewById(R.id.bt_info);
            if (from_date != null) bt_info.setVisibility(View.GONE);
            // Status editing appears only for an admin browsing SHOW_ALL without a date range. The
            // listener is set before setChecked. On a recycled row, the new listener fires only if
            // the state changes, and it writes the flag for this position: into
            // searchArrItemStatus by row, and into origArrItemStatus at the index indexOfItem
            // finds by name, so the change survives filtering.
            if (isAdmin){
                if (!chooseItem && from_date == null){
                    if (itemsToShow == SHOW_ALL) {
                        CheckBox checkBox = v.findViewById(R.id.check_status);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                searchArrItemStatus.set(position, isChecked);
                                String itemName = searchResults.get(position).get("itemName").toString();
                                origArrItemStatus.set(indexOfItem(itemName), isChecked);
                            }
                        });
                        viewHolder.status.setVisibility(View.VISIBLE);
                        viewHolder.status.setChecked(searchArrItemStatus.get(position));
                        bt_info.setVisibility(View.GONE);
                        viewHolder.unitsLeft.setVisibility(View.GONE);
                    }
                }
            }
            // The info menu offers edit, delete and duplicate. Edit and duplicate start
            // InvCreateItem with request 1, so onActivityResult reloads the list when they return.
            bt_info.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final CharSequence[] items = {getString(R.string.edit),getString(R.string.delete), getString(R.string.create_duplicate)};
                    final String itemName = searchResults.get(position).get("itemName").toString();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(itemName);

                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int index) {
                            if (index == 0){
                                // edit
                                Intent intent = new Intent(context, InvCreateItem.class);
                                intent.putExtra("item_name", itemName);
                                startActivityForResult(intent,1);
                            }
                            else if (index == 1){
                                // delete
                                if (!UserPermissions.checkUserPermissions("deleteInv", null, null, null, context)) return;
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(getString(R.string.delete_inv_item))
                                        .setMessage(itemName)
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.yes),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // In online mode without a network connection,
                                                        // deletion is refused before any database work.
                                                        if (Singleton.INSTANCE.isOnline(getActivity()) && !BKConstants.isInternetConnected(getActivity())) {
                                                            Toast.makeText(getActivity(), getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            // An item can be deleted only if it has no purchases
                                                            // row whose v_id is other than '-1', no sales row
                                                            // and no po_so_item row. An item whose only
                                                            // purchases rows have v_id '-1' is deleted together
                                                            // with those rows.
                                                            Cursor cursor = dh.db.query("purchases", null, "item=? AND v_id!='-1'", new String[] { itemName }, null, null, null);
                                                            boolean b1 = cursor.moveToFirst();
                                                            cursor.close();

                                                            cursor = dh.db.query("sales", null, "item=?", new String[] { itemName}, null, null, null);
                                                            boolean b2 = cursor.moveToFirst();
                                                            cursor.close();

                                                            cursor = dh.db.query("po_so_item", null, "item=?", new String[] { itemName}, null, null, null);
                                                            boolean b3 = cursor.moveToFirst();
                                                            cursor.close();

                                                            if (!b1 && !b2 && !b3) {
                                                                // In online mode, this transaction stays open until
                                                                // deleteItemApi's callback marks it successful and
                                                                // ends it, or ends it on failure.
                                                                dh.beginTransaction(dh.db);
                                                                dh.db.delete("item_measure", "item=?", new String[] { itemName });
                                                                dh.db.delete("purchases", "item=?", new String[] { itemName });
                                                                dh.db.delete("po_so_item", "item=?", new String[] { itemName });
                                                                dh.deleteRefDoc(itemName);
                                                                if (Singleton.INSTANCE.isOnline(getActivity())) {
                                                                    deleteItemApi(itemName, position);
                                                                } else {
                                                                    afterDeleteItemApi(itemName, position);
                                                                    Toast.makeText(context, getString(R.string.inv_item_deleted), Toast.LENGTH_SHORT).show();
                                                                    dh.updateDropBoxDb();
                                                                }
                                                            } else
                                                                Toast.makeText(context, getString(R.string.inv_item_cant_be_deleted), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                })
                                        .setNegativeButton(getString(R.string.no),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                            else if (index == 2){
                                // duplicate
                                Intent intent = new Intent(context, InvCreateItem.class);
                                intent.putExtra("item_name", itemName);
                                intent.putExtra("create_duplicate", true);
                                startActivityForResult(intent,1);
                            }
                        }
                    });

                    AlertDialog d1 = builder.create();
                    d1.show();
                }
            });

            // In selection mode, this listener replaces the one set above. It offers item history,
            // plus view photo when images are not already shown in the list. The choice is matched
            // by label text rather than index, because the array length varies.
            if (chooseItem) {
                bt_info.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        final CharSequence[] items;
                        if (isImageShow)
                            items = new CharSequence[]{getString(R.string.item_history)};
                        else
                            items = new CharSequence[]{getString(R.string.view_photo),getString(R.string.item_history)};
                        final String itemName = searchResults.get(position).get("itemName").toString();

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(itemName);

                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int index) {
                                if (items[index].equals(getString(R.string.view_photo))) {
                                    String path = dh.getDocPathGivenVchId(itemName);
                                    if (path != null) {
                                        FetchRefDoc fetchRefDoc = new FetchRefDoc(context, true);
                                        fetchRefDoc.downloadAndOpenDoc(path, null, null);
                                        Map<String, String> articleParams = new HashMap<>();
                                        articleParams.put("Image_Clicked", "View_Photo");
                                        FlurryAgent.logEvent("Inventory", articleParams);
                                        MixPanelUtils.Companion.track(context, "Inventory", articleParams);
                                    }

                                }
                                else if (items[index].equals(getString(R.string.item_history))) {
                                    // Item history needs UserPermissions.isAdmin2 or isAdmin.
                                    // item_mode defaults to 1 when the arguments do not set it.
                                    if (UserPermissions.isAdmin2 || isAdmin){
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        SimpleDialogFragment loadFile = new SimpleDialogFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", getString(R.string.item_history));
                                        bundle.putString("item_name", itemName);
                                        bundle.putInt("item_mode", getArguments().getInt("item_mode", 1));
                                        bundle.putString("party_name", getArguments().getString("party_name"));
                                        bundle.putString("v_type", vchType);
                                        loadFile.setArguments(bundle);
                                        loadFile.show(fragmentManager, getString(R.string.item_history));
                                    }else {
                                        Toast.makeText(context, context.getString(R.string.not_permitted_perform), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });

                        AlertDialog d1 = builder.create();
                        d1.show();
                    }
                });
            }

            // Each price is shown only when its preference is on and the user is an admin or may
            // view or create that kind of voucher. The value is the string formatted by
            // setDataInItemDetails.
            if (purchasePricePref && (isAdmin || isAdmin2 || UserPermissions.purchaseView || UserPermissions.purchaseCreate)) {
                v.findViewById(R.id.ll_item).setVisibility(View.VISIBLE);
                v.findViewById(R.id.rl_purchase_price).setVisibility(View.VISIBLE);
                viewHolder.purchasePrice.setText(searchResults.get(position).get("purchasePrice").toString());
            }

            if (salePricePref && (isAdmin || isAdmin2 || UserPermissions.salesView || UserPermissions.salesCreate)) {
                v.findViewById(R.id.ll_item).setVisibility(View.VISIBLE);
                v.findViewById(R.id.rl_sale_price).setVisibility(View.VISIBLE);
                viewHolder.salePrice.setText(searchResults.get(position).get("salePrice").toString());
            }

            return v;
        }

        /**
         * Returns 0 when parsing fails, so a formatted count that parseDouble cannot read is drawn
         * in the normal color.
         */
        private Double stringToDouble(String string) {
            double val = 0;
            try {
                val = Double.parseDouble(string);
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            return val;
        }
    }

    /**
     * Reads itemName from the tapped row's map. Selection mode returns it. In browsing mode, taps
     * are ignored in SHOW_ALL, where rows are edited through checkboxes. From the navigation
     * drawer, taps open details from the first day of the current month to today. Otherwise they
     * open the transaction list with request 1, so changes reload the list.
     */
    private AdapterView.OnItemClickListener myListItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int itemPosition, long id) {
            Object itemClickedObj = ((HashMap) parent.getItemAtPosition(itemPosition)).get("itemName");
            if (itemClickedObj == null) return;
            String itemClicked = itemClickedObj.toString();
            if (chooseItem) {
                returnSelectedItem(itemClicked);
            }
            else {
                if (from_date == null) {
                    if (itemsToShow == SHOW_ALL) return;
                    if (fromNavDraw) {
                        Intent intent = new Intent(getActivity(), InvItemDetails.class);
                        intent.putExtra("item", itemClicked);
                        String currentDate = dh.current_date();
                        String firstDateOfMonth = dh.getFirstDateOfMonth(currentDate);
                        intent.putExtra("from_date", firstDateOfMonth);
                        intent.putExtra("to_date", currentDate);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(getActivity(), TransactionsList.class);
                        intent.putExtra("item_name", itemClicked);
                        startActivityForResult(intent, 1);
                    }
                }
                else {
                    // In date-range mode the search field may hold focus, so the keyboard is
                    // hidden before the details screen opens for the given range.
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    Intent intent = new Intent(getActivity(), InvItemDetails.class);
                    intent.putExtra("item", itemClicked);
                    intent.putExtra("from_date", from_date);
                    intent.putExtra("to_date", to_date);
                    startActivity(intent);
                }
            }
        }
    };

    private AdapterView.OnItemClickListener myListServiceClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int itemPosition, long id) {
            String itemClicked = (String) parent.getItemAtPosition(itemPosition);
            returnSelectedService(itemClicked);
        }
    };

    /**
     * Hides the keyboard, then finishes with the service name as chosen_service.
     */
    private void returnSelectedService(String itemClicked) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(lvService.getWindowToken(), 0);
        Intent intent = new Intent();
        intent.putExtra("chosen_service", itemClicked);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Finishes with chosen_item. When listChanged is true, the refreshed lists are also published
     * to Singleton and list_changed is set, so the caller can pick them up.
     */
    private void returnSelectedItem(String itemClicked) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(lv.getWindowToken(), 0);
        Intent intent = new Intent();
        intent.putExtra("chosen_item", itemClicked);
        if (listChanged) {
            Singleton.INSTANCE.setItemDetails(itemDetails);
            Singleton.INSTANCE.setItemDesc(itemDesc);
            Singleton.INSTANCE.setItemBarcode(itemBarcode);
            Singleton.INSTANCE.setItemSku(itemSku);
            intent.putExtra("list_changed", listChanged);
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onDestroy(){
        Log.i("On Destroy", "inv item");
        super.onDestroy();
        if (dh != null)	dh.close();
    }

    /**
     * The database name comes from globalDatabaseName. Any previous helper is closed first, so
     * this fragment holds one open helper at a time.
     */
    public void initializeDatabase() {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String globalDbName = sharedpreferences.getString("globalDatabaseName", "");
        Log.i("globalDbName from SPref", globalDbName);
        if (dh != null) dh.close();
        dh = new DataHelper(globalDbName, getActivity());
    }

    /**
     * Shows the progress panel and runs the synchronous fetchItems on AsyncTask's executor. Back
     * on the UI thread, it hides the panel, runs the callback and then recomputes the heading. If
     * the fragment is no longer attached, requireActivity throws, the exception is printed, and
     * the callback does not run.
     */
    public void fetchItems(FetchItemCallback callback) {
        rootView.findViewById(R.id.rlProgress).setVisibility(View.VISIBLE);
        AsyncTask.execute(() -> {
            // run in background thread
            fetchItems();
            try {
                requireActivity().runOnUiThread(() -> {
                    // run on UI thread
                    rootView.findViewById(R.id.rlProgress).setVisibility(View.GONE);
                    callback.itemLoaded(); // Callback after data load
                    setupHeadingAndVisibility();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Adds one entry per parallel list for this item, and the imagePath and price keys to hmap.
     * cur is the list cursor at Android Q and below, and the per-item details cursor above it,
     * which is why the description column name differs.
     */
    private void setDataInItemDetails(String itemName, HashMap<String, Object> hmap, Cursor cur){
        if (dh != null){
            if (!dh.db.isOpen()) return;
        }
        try {
            // If looking up the document path throws, imagePath is left unset in the map.
            String path = dh.getDocPathGivenVchId(itemName);
            if (BKConstants.isEmpty(path)) // no document
                hmap.put("imagePath", "");
            else if (path.startsWith("http") || path.startsWith("https")) {   // remote image, shown only on the diamond plan
                if (Singleton.INSTANCE.isDiamondPlan(getContext())) hmap.put("imagePath", path);
                else hmap.put("imagePath", "");
            } else
                hmap.put("imagePath", BKConstants.fullPathOfDoc(getActivity(), path)); // local document
        }catch (Exception ignore){

        }
        // The status column holds "1" for an active item, and any other value counts as inactive.
        if (itemsToShow == SHOW_ALL)
            origArrItemStatus.add(cur.getString(cur.getColumnIndex("status")).equals("1"));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            itemDesc.add(cur.getString(cur.getColumnIndex("item_desc")));
        }else {
            itemDesc.add(cur.getString(cur.getColumnIndex("desc")));
        }
        if (barcodePref) itemBarcode.add(cur.getString(cur.getColumnIndex("barcode")));
        if (skuPref) itemSku.add(cur.getString(cur.getColumnIndex("sku")));
        if (purchasePricePref) {
            String tax_rate = cur.getString(cur.getColumnIndex("scheme_name"));
            double purchasePrice = cur.getDouble(cur.getColumnIndex("defaultpurchaseprice"));
            // With a non-empty tax scheme and the tax-inclusive preference on, the percentage is
            // added to the price. For example, 200 at 18% gives 200 + 36 = 236, shown as 236.00
            // with two decimals. Otherwise the stored price is formatted as it is.
            if (purchasePriceTaxIncPref && (tax_rate != null && tax_rate.length() > 0)){
                double taxPercent = dh.getTaxPercentage(tax_rate);
                double tax = taxPercent * purchasePrice / 100;
                String purchasePriceTaxInc = numberFormat.format(purchasePrice + tax);
                hmap.put("purchasePrice", purchasePriceTaxInc);
            }
            else {
                hmap.put("purchasePrice", numberFormat.format(purchasePrice));
            }
        }
        if (salePricePref) {
            String tax_rate = cur.getString(cur.getColumnIndex("scheme_name"));
            double salePrice = cur.getDouble(cur.getColumnIndex("defaultsellingprice"));
            if (salePriceTaxIncPref && (tax_rate != null && tax_rate.length() > 0)) {
                double taxPercent = dh.getTaxPercentage(tax_rate);
                double tax = taxPercent * salePrice / 100;
                String salePriceTaxInc = numberFormat.format(salePrice + tax);
                hmap.put("salePrice", salePriceTaxInc);
            } else {
                hmap.put("salePrice", numberFormat.format(salePrice));
            }
        }
    }

    /**
     * Called on every setupHeadingAndVisibility. It shows the create card in the app's color and
     * rebinds its click to addNew.
     */
    private void displayFloatingButtonUi() {
        CardView cardView = rootView.findViewById(R.id.btnCreateNewItem);
        BKConstants.changeBackgroundColorCardView(getActivity(), cardView);
        cardView.setVisibility(View.VISIBLE);
        cardView.setOnClickListener(v -> {
            addNew();
        });
    }

    /**
     * Shows the empty note for whichever list is visible, and shows the item heading only when the
     * item list is visible and not empty. A null arrServices counts as -1, so the empty-services
     * note is not shown for it. The note text then matches the visible list.
     */
    private void setupHeadingAndVisibility() {
        int itemSize = itemDetails.size();
        int serviceSize = arrServices != null ? arrServices.size() : -1;
        rootView.findViewById(R.id.tv_no_item_note).setVisibility(View.GONE);
        if (itemSize == 0 && lvService.getVisibility() == View.GONE) rootView.findViewById(R.id.tv_no_item_note).setVisibility(View.VISIBLE);
        if (serviceSize == 0 && lvService.getVisibility() == View.VISIBLE) rootView.findViewById(R.id.tv_no_item_note).setVisibility(View.VISIBLE);

        RelativeLayout rlItem = rootView.findViewById(R.id.rl_item_heading);
        rlItem.setVisibility(View.GONE);
        if (lvService.getVisibility() == View.GONE && itemSize > 0) rlItem.setVisibility(View.VISIBLE);
        if (lvService.getVisibility() == View.VISIBLE){
            tvAddNew.setText(getString(R.string.no_service_note));
        }else{
            tvAddNew.setText(getString(R.string.no_item_note));
        }

        displayFloatingButtonUi();
    }

    /**
     * Returns the first index in itemDetails whose name matches exactly, or -1 if there is none.
     */
    private int indexOfItem(String itemToSearch) {
        for (int i = 0; i < itemDetails.size(); i++){
            if (itemDetails.get(i).get("itemName").toString().equals(itemToSearch)){
                return i;
            }
        }
        return -1;
    }

    /**
     * On success, the callback commits the transaction begun in the delete dialog, then removes
     * the item from the lists. On failure, it ends the transaction without marking it successful
     * and leaves the lists unchanged.
     */
    private void deleteItemApi(String itemName, int position) {
        JsonObject jsonObject = RequestJson.Companion.deleteItemJson(getActivity(), itemName);
        BKOnlineApi.Companion.deleteItemApi(getActivity(), "deleteItemClicked", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object response) {
                dh.setTransactionSuccessful(dh.db);
                dh.endTransaction(dh.db);
                Toast.makeText(getContext(), getString(R.string.inv_item_deleted), Toast.LENGTH_SHORT).show();
                afterDeleteItemApi(itemName, position);
            }

            @Override
            public void failure() {
                dh.endTransaction(dh.db);
            }
        });
    }

    /**
     * Removes the first itemDetails entry with this name (l always equals i) and the same index
     * of its parallel lists, and removes the clicked row from searchResults by its filtered position.
     */
    private void afterDeleteItemApi(String itemName, int position) {
        int l = 0;
        for (int i = 0; i < itemDetails.size(); i++) {
            if (itemDetails.get(i).get("itemName").toString().equals(itemName)) {
                itemDetails.remove(l);
                itemDesc.remove(l);
                if (barcodePref) itemBarcode.remove(l);
                if (skuPref) itemSku.remove(l);
                break;
            }
            l++;
        }
        // position is the tapped row's index in the filtered list. searchResults is what the
        // adapter draws, so the row is removed there before the redraw.
        searchResults.remove(position);
        adapter.notifyDataSetChanged();
        setupHeadingAndVisibility();
    }

    // Opens a downloaded document once its download completes
    BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                //Fetching the download id received with the broadcast
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    // The download id defaults to -1 when the extra is missing, and such
                    // broadcasts are ignored. DownloadManager is queried for the local URI, and
                    // the file opens only if it exists on disk. All exceptions are ignored.
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (id != -1) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(id);
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        Cursor cursor = downloadManager.query(query);
                        if (cursor.moveToFirst()) {
                            int colId = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                            if (colId != -1) {
                                String getdownloadFilePath = cursor.getString(colId);
                                if (getdownloadFilePath != null) {
                                    Uri getdownloadLocalPath = Uri.parse(getdownloadFilePath);
                                    File file = new File(getdownloadLocalPath.getPath());
                                    if (file.exists()) new FetchRefDoc(getActivity(), true).openFile(file.getAbsolutePath());
                                    else Toast.makeText(context, "File does not exist", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        cursor.close();
                    }
                }
            }catch (Exception ignore){}
        }
    };

    /**
     * The download receiver is registered only when isOnline and isDiamondPlan are both true.
     * onPause unregisters it under the same test, so registrations and removals pair up. Any
     * exception is ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (Singleton.INSTANCE.isOnline(getContext())) {
                if (Singleton.INSTANCE.isDiamondPlan(getContext())) {
                    requireActivity().registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }
            }
        }catch (Exception e){}
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (Singleton.INSTANCE.isOnline(getContext())){
                if (Singleton.INSTANCE.isDiamondPlan(getContext())) {
                    requireActivity().unregisterReceiver(onDownloadComplete);
                }
            }
        }catch (Exception e){}
    }
}
