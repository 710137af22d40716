/*
 * Lets the user build and edit a voucher's line items, then hands the edited rows back to the
 * caller that started this screen. Rows arrive as parallel string lists in the intent extras,
 * where index i of every list describes the same item. The rows are shown through
 * CustomAdapterItemList, added or edited through the ItemDetailsFragment dialog, and removed with
 * deleteItem. Every change must keep the lists index-aligned, because computeTotalValue,
 * computeFinalTotalValue and the adapter read them by position. Separately, fetchItems fills the
 * catalog data in itemDetails, itemDescriptions, itemBarcode and itemSku. doneButton writes the
 * lists back under the same extra keys they were read from.
 */
package com.zalvimex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.EnumHelper;
import com.zalvimex.interfaces.FetchItemCallback;
import com.zalvimex.model.BatchExpiryModel;
import com.zalvimex.model.CompoundUnitModel;
import com.zalvimex.model.Settings2Model;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps its state in fields that onCreate sets once, from preferences, the voucher type and the
 * intent; the other methods then only read those flags.
 */
public class ItemsListInvoice extends EdgeBaseActivity {
	/**
	 * Feature flags that decide which optional parallel lists are read from the intent, kept in
	 * step on delete and returned on done.
	 */
	public boolean batchExpiryPref, showCustomerViewPref, weightPref, heightPref, countPref, brandPref, mfgDatePref,
			expDatePref, rateIncTax, fetchingItemLoaderPref, warehousePref, gstInvType, enableMultiDiscount, rateTypeEnable,
			increaseQtyPref;
	boolean calcItemsInvoicePref;
	public boolean createDeliveryChallan, isMultipleCurrencyOn = false;
	/**
	 * Decimal count stored as text and turned into a number with Integer.valueOf when nf is
	 * configured.
	 */
	String noOfDecimal;
	public String currencySymbol = "", warehouseColName;
	/**
	 * A rate of 0 means no foreign-currency conversion; onCreate compares against 0 before it uses
	 * the intent's decimal count or the party's currency symbol.
	 */
	public double currencyExchangeRate = 0.0;
	DataHelper dh;
	public boolean hasLPONumber = false;

	SharedPreferences prefs;
	String pricingLevel;
	int itemMode;
	String itemService;
	ListView listView;
	/**
	 * nf formats and parses money with a fixed number of decimals, nfQty does the same for
	 * quantities; neither groups digits, so values can go back through getValue and parse cleanly.
	 */
	NumberFormat nf, nfQty;
	ArrayList<HashMap<String, Object>> itemDetails;
	ArrayList<String> itemDescriptions, itemBarcode, itemSku;
	boolean lowStockAlertPref;
	boolean purchasePricePref, salePricePref, barcodePref, skuPref, mrpPref;
	/**
	 * Start empty, then onCreate replaces them with the intent's lists; optional ones stay empty
	 * unless their flag is on.
	 */
	ArrayList<String> itemNames = new ArrayList<>(), itemDescs = new ArrayList<>(), itemQtys = new ArrayList<>(),
			itemRates = new ArrayList<>(), itemDiscs = new ArrayList<>(), itemTaxes = new ArrayList<>(),
			itemWarehouses = new ArrayList<>(), itemMrps = new ArrayList<>()
			, itemRate1 = new ArrayList<>(), itemRateType = new ArrayList<>(),
			itemMultipleDisc = new ArrayList<>();
	/**
	 * Allocated only when warehousePref is on, and rebuilt by fetchWarehouse for one item at a
	 * time.
	 */
	ArrayList<TwoValues> warehouseList;
	ArrayList<BatchExpiryModel> itemBatch = new ArrayList<>();
	String mrpLabelPref;
	String vchType = null, partyName = null;
	CustomAdapterItemList itemAdapter;
	ArrayAdapter<String> adapterTaxAcc;
	List<String> listTaxAcc = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that the views inflated afterwards pick
		// it up.
		setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.items_list_invoice);
		// Applies edge to edge by default
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));

		BKConstants.findViews(this, findViewById(android.R.id.content));
		BKConstants.changeBackgroundColorCardView(this, (CardView) findViewById(R.id.cardProgress));
		new FlurryEvent().logEvent(this.getClass().getSimpleName());
		Bundle bundle = getIntent().getExtras();
		// Must run before the first use of dh below (getCurrencySymbol, isWarehouse,
		// getSettings2ByName).
		initializeDatabase();
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Defaults for when the activity starts without extras.
		String exchangeRateNoOfDecimalPref = "2", refNo = "";
		if (bundle != null) {
			currencyExchangeRate = bundle.getDouble("exchange_rate");
			exchangeRateNoOfDecimalPref = bundle.getString("noOfDecimal");
			partyName = bundle.getString("party_name");
			refNo = bundle.getString("refNo");
			isMultipleCurrencyOn = bundle.getBoolean("isMultipleCurrencyOn");
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// The intent's decimal count is used only when multi-currency is on, the rate is nonzero
		// and the value is not blank; for example, a rate of 0 falls back to the noOfDecimalPref
		// preference, default "2".
		if (isMultipleCurrencyOn && currencyExchangeRate != 0 && (exchangeRateNoOfDecimalPref !=null && !exchangeRateNoOfDecimalPref.trim().isEmpty())) {
			noOfDecimal = exchangeRateNoOfDecimalPref;
		} else {
			noOfDecimal = prefs.getString("noOfDecimalPref", "2");
		}
		currencySymbol = prefs.getString("currencySymbolPref", "$");

		if (isMultipleCurrencyOn && currencyExchangeRate != 0 && partyName !=null && !partyName.isEmpty()) {	// get the customer foreign currency symbol
			currencySymbol = BKConstants.getCurrencySymbol(dh, partyName, currencySymbol);
		}

		// Expects a language_country pair; for example, "en_US" gives Locale("en", "US").
		String[] val = prefs.getString("currencyFormatPref", "en_US").split("_");
		nf = NumberFormat.getNumberInstance(new Locale(val[0], val[1]));
		// Minimum and maximum are equal, so with "2" the value 12.5 is shown as 12.50 and 3.456 as
		// 3.46.
		nf.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
		nf.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
		// No comma seperation
		nf.setGroupingUsed(false);
		nfQty = BKConstants.numberFormatQty(prefs, val);
		nfQty.setGroupingUsed(false);
		calcItemsInvoicePref = prefs.getBoolean("calcItemsInvoicePref", false);
		showCustomerViewPref = prefs.getBoolean("CustomerViewPref", false);
		// Unlike the other flags, this one comes from the Singleton's preferences and not from the
		// default preferences.
		this.fetchingItemLoaderPref = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("fetchingItemLoaderPref", false);
		this.increaseQtyPref = prefs.getBoolean("increaseQtyPref", false);
		if (bundle != null) {
			vchType = bundle.getString("voucher_type");
			this.createDeliveryChallan = bundle.getBoolean("create_delivery_challan", false);
		}
		// In the Zambia setup, a sales voucher that arrives with a non-empty reference number is
		// marked as having an LPO number.
		if (BKConstants.isZambia(this)){
			if (!BKConstants.isEmpty(refNo) && vchType.equals(getString(R.string.v_type_sales))){
				this.hasLPONumber = true;
			}
		}
		mrpPref = prefs.getBoolean("mrpPref", false);
		mrpLabelPref = prefs.getString("mrpLabelPref", getString(R.string.mrp));
		// Warehouse stock, rate types and batch/expiry tracking are all switched off for PO and
		// Estimate vouchers.
		warehousePref = dh.isWarehouse() && !vchType.equals("PO") && !vchType.equals("Estimate");
		rateTypeEnable = !vchType.equals("PO") && !vchType.equals("Estimate") ;
		batchExpiryPref = prefs.getBoolean("batchExpiryPref", false) && !vchType.equals("PO") && !vchType.equals("Estimate") ;
		brandPref = prefs.getBoolean("brandPref", false);
		mfgDatePref = prefs.getBoolean("mfgDatePref", false);
		expDatePref = prefs.getBoolean("expDatePref", false);
		weightPref = prefs.getBoolean("weightPref", false);
		heightPref = prefs.getBoolean("heightPref", false);
		countPref = prefs.getBoolean("countPref", false);
		warehouseColName = prefs.getString("warehouseColName", getString(R.string.warehouse));
		// fetch multiple discount pref only for the voucher types mentioned below.
		Settings2Model model = dh.getSettings2ByName("enable_multi_discount");
		if (null != model && (vchType.equals(getString(R.string.v_type_sales))
				|| vchType.equals(getString(R.string.v_type_purchase))
				|| vchType.equals(getString(R.string.v_type_sr))
				|| vchType.equals(getString(R.string.v_type_pr)))) {
			// A status of 1 enables it; any other status leaves the flag false, and so does a
			// missing settings row.
			enableMultiDiscount = model.getStatus() == 1;
		}

		// The optional lists are read under the same conditions deleteItem and doneButton use;
		// warehouses and batches exclude each other here, so the batch list is read only when
		// warehouses are off.
		if (bundle != null) {
			itemNames = bundle.getStringArrayList("item_names");
			itemDescs = bundle.getStringArrayList("item_descs");
			itemRates = bundle.getStringArrayList("item_rates");
			itemQtys = bundle.getStringArrayList("item_quantities");
			itemDiscs = bundle.getStringArrayList("item_discounts");
			itemTaxes = bundle.getStringArrayList("item_taxes");
			if (enableMultiDiscount) itemMultipleDisc = bundle.getStringArrayList("item_multiple_disc");
			if (warehousePref) itemWarehouses = bundle.getStringArrayList("item_warehouses");
			else if (batchExpiryPref) {
				itemBatch = bundle.getParcelableArrayList("item_batch");
			}
			if (mrpPref) itemMrps = bundle.getStringArrayList("item_mrps");
			// The two rate lists are replaced only when the extras hold them, so otherwise the
			// empty defaults remain.
			if (rateTypeEnable) {
				ArrayList<String> listRate1 = bundle.getStringArrayList("item_rate1");
				ArrayList<String> listRateType = bundle.getStringArrayList("item_rate_type");
				if (listRate1 != null)
					itemRate1 = listRate1;
				if (listRateType != null)
					itemRateType = listRateType;
			}
			gstInvType = bundle.getBoolean("gst_inv_type");
			itemMode = bundle.getInt("item_mode");
			itemService = bundle.getString("item_service");
			pricingLevel = bundle.getString("pricing_level");
		}

		((TextView) findViewById(R.id.tv_cur_symbol)).setText(currencySymbol);
		// Subtotal and tax rows are shown only for item mode 0, the same mode in which
		// computeTotalValue adds GST cess.
		if (itemMode == 0) {
			findViewById(R.id.ll_subtotal).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_tax).setVisibility(View.VISIBLE);
		}
		CardView btnAddItem = findViewById(R.id.bt_add_item);

		BKConstants.changeBackgroundColorCardView(this, btnAddItem);
		btnAddItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A position of -1 tells the dialog to add a new row rather than edit one.
				openItemDialog(-1);
			}
		});
		if (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_purchase)) || vchType.equals("PO") || vchType.equals("Estimate")) {
			actionBar.setTitle(getString(R.string.add_item_service));
		}
		else
		actionBar.setTitle(getString(R.string.create_inv_item));

		listView = (ListView) findViewById(R.id.list_of_items);
		// The adapter is backed by itemNames itself, so the row count equals its size; every other
		// list read by row index must be at least as long.
		itemAdapter = new CustomAdapterItemList(this, R.layout.item_qty_rate, itemNames);
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				openItemDialog(position);
			}
		});
		// Catalog buffers that fetchItems and fetchItemByItemName append to; they must exist
		// before either is called.
		itemDetails = new ArrayList<HashMap<String, Object>>();
		itemDescriptions = new ArrayList<String>();
		// The assignment stores the preference and creates the list only when it is on, so
		// itemBarcode (and itemSku below) stays null while disabled, and the fetch code adds to it
		// only under the same flag.
		if (barcodePref = prefs.getBoolean("barcodePref", false))
			itemBarcode = new ArrayList<String>();
		lowStockAlertPref = prefs.getBoolean("lowStockAlertPref", true);
		if (skuPref = prefs.getBoolean("skuPref", false))
			itemSku = new ArrayList<String>();
		purchasePricePref = prefs.getBoolean("purchasePricePref", false);
		salePricePref = prefs.getBoolean("salePricePref", false);
		rateIncTax = prefs.getBoolean("rateTaxIncPref", false);
		// Without the loader preference, the catalog is loaded on the UI thread here; with it, it
		// is loaded in the background further down.
		if (!fetchingItemLoaderPref)
			fetchItems();
		fetchTaxAccounts();
		// Drop-down rows for the tax spinner; the "create new tax account" entry is drawn in
		// italics with the primary color, and because views are recycled the other rows set the
		// normal typeface back.
		adapterTaxAcc = new ArrayAdapter<String>(this, R.layout.simple_spinner, listTaxAcc) {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) getContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.simple_spinner, parent, false);
				}
				TextView tv = (TextView) convertView.findViewById(R.id.text1);
				tv.setText(listTaxAcc.get(position));
				if (listTaxAcc.get(position).equals(getString(R.string.create_new_tax_account))) {
					tv.setTypeface(null, Typeface.ITALIC);
					tv.setTextColor(ContextCompat.getColor(ItemsListInvoice.this, R.color.colorPrimary));
				} else {
					tv.setTypeface(null, Typeface.NORMAL);
				}

				return convertView;
			}
		};
		// Batch list may be absent from the intent, so a null one is replaced with an empty list
		// before deleteItem or doneButton touch it.
		if (warehousePref) warehouseList = new ArrayList<>();
		else if (batchExpiryPref) {
			if (itemBatch == null) {
				itemBatch = new ArrayList<>();
			}
		}
		// Fills the totals for the rows passed in before anything is shown.
		computeFinalTotalValue();
		// open the item dialog right away for a new voucher without items
		boolean openDialog = getIntent().getExtras().getString("edit_voucher_no") == null && itemNames.size()==0;

		// Loader path: show the progress overlay, load the catalog off the UI thread, then hide
		// the overlay and open the dialog in the callback; exceptions inside the callback are
		// swallowed.
		if ( this.fetchingItemLoaderPref ){
			findViewById(R.id.rlProgress).setVisibility(View.VISIBLE);
			fetchItems(new FetchItemCallback() {
				@Override
				public void itemLoaded() {
					try {
						findViewById(R.id.rlProgress).setVisibility(View.GONE);
						if (openDialog) {
							openItemDialog(-1);
						}
					}catch (Exception e){}
				}
			});

		} else if (openDialog) {
			openItemDialog(-1);
		}
	}

	/**
	 * Asks for confirmation, then removes the same index from every list in use so the rows stay
	 * aligned, and refreshes the adapter and the totals.
	 */
	void deleteItem(final int position, String itemName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ItemsListInvoice.this);
		builder.setTitle(itemName);
		builder.setMessage(getString(R.string.confirm_to_delete));
		builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				itemNames.remove(position);
				itemDescs.remove(position);
				itemQtys.remove(position);
				itemRates.remove(position);
				itemDiscs.remove(position);
				itemTaxes.remove(position);
				// Which optional lists lose an entry mirrors how onCreate read them: warehouses,
				// or else batches, plus the discount, MRP and rate lists when their flags are on.
				if (enableMultiDiscount) itemMultipleDisc.remove(position);
				if (warehousePref) itemWarehouses.remove(position);
				else if (batchExpiryPref) {
					itemBatch.remove(position);
				}
				if (mrpPref) itemMrps.remove(position);
				if (rateTypeEnable) {
					itemRate1.remove(position);
					itemRateType.remove(position);
				}
				itemAdapter.notifyDataSetChanged();
				computeFinalTotalValue();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Turns an absolute discount into a percentage of quantity times rate; for example, qty 2,
	 * rate 50 and discount 10 give an amount of 100 and return 10. An amount of 0 returns 0 to
	 * avoid dividing by zero.
	 */
	public double getDiscountPercent(String quantity, String rate, String discount) {
		double amount = getValue(quantity, true) * getValue(rate, false);
		double disc = getValue(discount, false);
		if (0 == amount) {
			return 0;
		}
		return disc * 100 / amount;
	}

	/**
	 * An empty string gives 0. Plain decimal text such as "1.5" goes through Double.parseDouble;
	 * anything that fails that is parsed with the locale format, nfQty for quantities and nf for
	 * money. An unparseable value logs its stack trace and returns 0.
	 */
	public double getValue(final String str, boolean isNumber) {
		double value = 0;
		try {
			if (str.length() == 0) {
				return value;
			}
			if (isNumberLocalized(str)) { 								// determine if the string is in regional format
				if (!isNumber)
					value = nf.parse(str).doubleValue();
				else
					value = nfQty.parse(str).doubleValue();
			} else { 													// not regional format
				value = Double.parseDouble(str);
			}
		} catch (ParseException e) {
			value = 0;
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns {subtotal, tax, total} for one row, treating the discount as a percentage. For
	 * example, qty 2, rate 50 and discount 10 give an amount of 100, a discount of 10 and a
	 * subtotal of 90; the tax is computed on 90, and the total is 90 plus that tax. An empty qty
	 * or rate returns three zeros.
	 */
	public double[] computeTotalValue(String qty, String rate, String discount, String tax, String itemName, String mrpString) {
		double totalValue = 0, taxAmt = 0, subTotal = 0, disc = getValue(discount, false);
		// The tax percentage is looked up only for a named tax; an empty tax name counts as 0%.
		double taxPc = tax.length() == 0 ? 0 : dh.getTaxPercentage(tax);
		if (qty.length() != 0 && rate.length() != 0) {
			double amount = getValue(qty, true) * getValue(rate, false), discountAmount = (disc / 100 * amount);
			double additionalCess = 0;
			// GST additional cess is a per-unit amount multiplied by quantity, applied only to
			// goods (not services) in item mode 0.
			if (dh.isGst() && this.itemMode == 0 && !dh.itemIsService(itemName)) {
				additionalCess = dh.returnAdditionalCessForItem(itemName) * getValue(qty, true);
			}
			// In the Zambia setup, RRP-exclusive and RRP-inclusive items take their tax as the
			// per-unit RRP tax times quantity, ignoring the subtotal; other tax types pass the RRP
			// amount as the extra charge to the usual subtotal-based computation.
			if (BKConstants.isZambia(this)) {
				double mrp = getValue(mrpString, false);
				int rrpTaxType = BKConstants.getRRPTypeByItemName(dh, itemName);
				double additionalRRPCess = BKConstants.getRRPTaxAmt(dh, itemName, mrp, tax, rrpTaxType);
				if (rrpTaxType == EnumHelper.TaxType.RRP_EXCLUSIVE.getValue() ||
						rrpTaxType == EnumHelper.TaxType.RRP_INCLUSIVE.getValue()) {

					taxAmt = additionalRRPCess * getValue(qty, true);
				} else {
					taxAmt = dh.computeTaxValueFromSubtotal(tax, amount - discountAmount, taxPc, noOfDecimal, true, additionalRRPCess);
				}
			} else {
				taxAmt = dh.computeTaxValueFromSubtotal(tax, amount - discountAmount, taxPc, noOfDecimal, true, additionalCess);
			}
			subTotal = amount - discountAmount;
			totalValue = subTotal + taxAmt;
		}
		return new double[] { subTotal, taxAmt, totalValue };
	}

	/**
	 * Sums every row's subtotal, tax and total, and counts units, then writes all four figures to
	 * their TextViews; it must be called after any change to the row lists.
	 */
	public void computeFinalTotalValue() {
		double finalInvValue = 0, totalItems = 0, subTotal = 0, taxAmt = 0;
		for (int i = 0; i < itemNames.size(); i++) {
			// An MRP is passed only when itemMrps is in use; otherwise it is an empty string,
			// which getValue turns into 0.
			String mrp = mrpPref ? itemMrps.get(i) : "";
			double[] values = computeTotalValue(itemQtys.get(i), itemRates.get(i), itemDiscs.get(i), itemTaxes.get(i), itemNames.get(i), mrp);
			subTotal += values[0];
			taxAmt += values[1];
			finalInvValue += values[2];
			// service units are counted only if the user enabled it
			if (!dh.itemIsService(itemNames.get(i)) || prefs.getBoolean("includeServiceUnitsPref", false)) {
				totalItems += getValue(itemQtys.get(i), true);
			}
		}
		((TextView) findViewById(R.id.tv_total_value)).setText(nf.format(finalInvValue));
		((TextView) findViewById(R.id.tv_total_units)).setText(nfQty.format(totalItems));
		((TextView) findViewById(R.id.tv_subtotal)).setText(nf.format(subTotal));
		((TextView) findViewById(R.id.tv_tax_amt)).setText(nf.format(taxAmt));
	}

	public void initializeDatabase() {
		// The database name comes from preferences, with an empty default when none is stored.
		String GLOBAL_DATABASE_NAME = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences", GLOBAL_DATABASE_NAME);
		dh = new DataHelper(GLOBAL_DATABASE_NAME, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.add_inv_item_menu, menu);
		// we dont put new item in this screen
		menu.findItem(R.id.add_new).setVisible(false);
		return true;
	}

	/**
	 * Sends the row lists back under the same keys onCreate read them from, together with the
	 * displayed total as formatted text, then closes the screen with RESULT_OK.
	 */
	private void doneButton() {
		String totalValue = ((TextView) findViewById(R.id.tv_total_value)).getText().toString().trim();
		Intent returnIntent = new Intent();
		returnIntent.putExtra("item_names", itemNames);
		returnIntent.putExtra("item_descs", itemDescs);
		returnIntent.putExtra("item_quantities", itemQtys);
		returnIntent.putExtra("item_rates", itemRates);
		returnIntent.putExtra("item_discounts", itemDiscs);
		returnIntent.putExtra("item_taxes", itemTaxes);
		if (enableMultiDiscount) returnIntent.putExtra("item_multiple_disc", itemMultipleDisc);
		if (warehousePref) returnIntent.putExtra("item_warehouses", itemWarehouses);
		if (batchExpiryPref) {
			returnIntent.putParcelableArrayListExtra("item_batch", itemBatch);
		}
		if (rateTypeEnable) {
			returnIntent.putExtra("item_rate1", itemRate1);
			returnIntent.putExtra("item_rate_type", itemRateType);
		}

		if (mrpPref) returnIntent.putExtra("item_mrps", itemMrps);
		returnIntent.putExtra("totalValue", totalValue);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Only action_done returns the rows through doneButton; the home button goes through
		// onBackPressed.
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.add_new:
			openItemDialog(-1);
			break;
		case R.id.action_done:
			doneButton();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the saved language after a configuration change so the UI keeps the user's
		// chosen language.
		setLocale();
	}

	/**
	 * Sets both the JVM default locale and the resources configuration to the language preference;
	 * an empty preference leaves both unchanged.
	 */
	private void setLocale() {
		SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String languagePref = sh.getString("languagePref", "en");
		Configuration conf = getResources().getConfiguration();
		if (languagePref.length() > 0) {
			Locale locale = new Locale(languagePref);
			Locale.setDefault(locale);
			conf.locale = locale;
			getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
		}
	}

	/**
	 * Rebuilds the tax spinner entries in place, keeping the same list instance adapterTaxAcc is
	 * bound to. PO and Estimate use one category query, other vouchers use one that depends on
	 * gstInvType. The tax label is always at index 0, and the create-new entry is added last
	 * except in the Zambia setup.
	 */
	public void fetchTaxAccounts() {
		if (listTaxAcc.size() != 0)
			listTaxAcc.clear();
		if (vchType.equals("PO") || vchType.equals("Estimate")) {
			listTaxAcc.addAll(dh.getTaxAccountDetailGivenTaxCategory(true,  false));
		} else {
			listTaxAcc.addAll(dh.getTaxAccountDetailGivenTaxCategory(false, gstInvType));
		}
		listTaxAcc.add(0, BKConstants.getTaxLabel(this));
		if(!BKConstants.isZambia(this))
			listTaxAcc.add(getString(R.string.create_new_tax_account));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.i("invalid request code", Integer.toString(requestCode));
	}

	/**
	 * Renders one row per item name: the name, quantity with its unit symbol times rate, the
	 * computed row total, and a delete button.
	 */
	private class CustomAdapterItemList extends ArrayAdapter<String> {
		/**
		 * Compound-unit data keyed by item name, used to show an item's secondary unit symbol.
		 */
		HashMap<String, CompoundUnitModel> hashmapCompundUnit = Singleton.INSTANCE.getItemCompoundUnitHashmap();

		public CustomAdapterItemList(Context context, int textViewResourceId, ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		/**
		 * Shared holder field that each getView call sets before using it, either to a new holder
		 * or to the one tagged on a recycled view.
		 */
		ViewHolder viewHolder;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View vi;
			if (convertView == null) {
				LayoutInflater vi2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = vi2.inflate(R.layout.item_qty_rate, null);

				viewHolder = new ViewHolder();
				viewHolder.itemName = (TextView) vi.findViewById(R.id.item_name);
				viewHolder.itemQtyRate = (TextView) vi.findViewById(R.id.item_qty_rate);
				viewHolder.itemValue = (TextView) vi.findViewById(R.id.item_value);
				viewHolder.viewColor = vi.findViewById(R.id.view_color);
				viewHolder.btnDelete = (ImageView) vi.findViewById(R.id.btn_delete);
				// Cache the viewHolder object inside the fresh view
				vi.setTag(viewHolder);
			} else {
				vi = convertView;
				// We recycle a View that already exists
				viewHolder = (ViewHolder) vi.getTag();
			}
			String qtySymbol;
			final String itemName = itemNames.get(position);
			viewHolder.itemName.setText(itemName);
			String qty = itemQtys.get(position);
			String rate = itemRates.get(position);
			// Service rows get a red marker and their service symbol; goods get a green marker,
			// and their quantity is rewritten into the hyphenated compound-unit text.
			if (dh.itemIsService(itemName)) {
				qtySymbol = dh.getServiceSymbol(itemName);
				viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.red));
			} else {
				qtySymbol = dh.getSymbol(itemName);
				viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.green));

				String convertedValues[] = dh.convertDecimalUnitsToHyphen(itemName,
						dh.getDoubleValueWithoutConvert(itemQtys.get(position)), false, false, false, nfQty);
				CompoundUnitModel model = hashmapCompundUnit.get(itemName);
				qty = convertedValues[0];

				if (rateTypeEnable) {
					String rateType = itemRateType.get(position);
					// rate type "1" shows the secondary unit and its rate
					if (rateType != null && !rateType.isEmpty() && rateType.equalsIgnoreCase("1") && model != null) {
						qtySymbol = model.getSecondrySymbol();
						// Only the displayed rate switches to the secondary-unit rate; the row
						// total below is still computed from itemRates.
						rate = itemRate1.get(position);
					}
				}
			}
			viewHolder.itemQtyRate.setText(qty + " " + qtySymbol + " X "
					+ nf.format(getValue(rate, false)));

			// The row value is element 2, the total, of computeTotalValue, computed the same way
			// as in computeFinalTotalValue.
			String mrp = mrpPref ? itemMrps.get(position) : "";
			viewHolder.itemValue.setText(nf.format(computeTotalValue(itemQtys.get(position), itemRates.get(position),
					itemDiscs.get(position), itemTaxes.get(position), itemNames.get(position), mrp)[2]));
			// The listener is set again on every bind, so a recycled view deletes the position it
			// currently shows.
			viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteItem(position, itemName);
				}
			});
			return vi;
		}

		private class ViewHolder {
			TextView itemName, itemQtyRate, itemValue;
			ImageView btnDelete;
			View viewColor;
		}
	}

	/**
	 * Reports whether the text needs locale-aware parsing: "1.5" parses and gives false, while
	 * "1,5" or "1,000.5" fail Double.parseDouble and give true.
	 */
	boolean isNumberLocalized(String value) {
		boolean result = false;
		try {
			Double.parseDouble(value);
		} catch (Exception e) {
			// if an exception occurs while parsing, the regional format is used
			result = true;
		}
		return result;
	}

	/**
	 * Runs the synchronous fetchItems on the AsyncTask executor and then calls the callback on the
	 * UI thread, so the callback may touch views.
	 */
	public void fetchItems(final FetchItemCallback callback) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				fetchItems();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.itemLoaded();
					}
				});
			}
		});
	}

	/**
	 * Fills itemDetails with one map per entry. In customer view for sales, an "add new item"
	 * entry comes first and services are added last, except for delivery challans and service
	 * names ending in ".". The inventory items come in between, with units left and optional
	 * prices. Any exception is printed and ends the fill early.
	 */
	public void fetchItems() {
		try {
			if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("itemName", getString(R.string.add_new_item));
				hashMap.put("unitsLeft", "");
				hashMap.put("unitsLeftHypen", "");
				hashMap.put("enable_batching", 0);
				itemDetails.add(hashMap);
			}
			// Clones are used so that switching grouping on for display does not change the shared
			// formatters that getValue parses with.
			NumberFormat nfQty = (NumberFormat) this.nfQty.clone();
			NumberFormat nfQtyHyphen = (NumberFormat) this.nfQty.clone();
			nfQty.setGroupingUsed(true);
			NumberFormat nf = (NumberFormat) this.nf.clone();
			nf.setGroupingUsed(true);
			Cursor cursor = dh.getInventoryItemsList("1", null);
			Cursor temp = null;
			boolean isWarehouse = dh.isWarehouse();
			boolean enableBkWebWareHouse = BKConstants.isUserBkWebLogined(this);
			String unitsColName = "result";
			String currentDate = dh.current_date();
			if (cursor.moveToFirst()) {
				do {

					String itemName = cursor.getString(cursor.getColumnIndex("item"));
					// Units left normally come from the list query's "result" column; with a web
					// login and warehouses enabled, they are recomputed per item as of today.
					double unitsLeft = cursor.getDouble(cursor.getColumnIndex(unitsColName));
					if (enableBkWebWareHouse && isWarehouse){
						unitsLeft = dh.getItemUnitsLeft(itemName, currentDate, false, null);
					}
					double enableBatching = cursor.getDouble(cursor.getColumnIndex("enable_batching"));
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("itemName", itemName);
					hashMap.put("unitsLeft", nfQty.format(unitsLeft));
					// The hyphenated text uses a copy of the field's nfQty, which has no grouping,
					// unlike the "unitsLeft" text above.
					hashMap.put("unitsLeftHypen", dh.convertDecimalUnitsToHyphen(itemName, unitsLeft, true, false, false, nfQtyHyphen)[0]);
					hashMap.put("enable_batching", enableBatching);
					// Above Android Q, details come from a separate per-item cursor; otherwise
					// they are read from the list cursor, which is why setDataInItemDetails picks
					// different description column names.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
						temp = dh.getItemDetails(itemName);
						if (temp.moveToFirst()) {
							setDataInItemDetails(itemName, hashMap, temp, nf);
						}
						temp.close();
					} else {
						setDataInItemDetails(itemName, hashMap, cursor, nf);
					}
					itemDetails.add(hashMap);
				} while (cursor.moveToNext());
			}
			cursor.close();
			if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref && !this.createDeliveryChallan) {
				List<String> serviceList = dh.getServiceList();
				if (serviceList.size() > 0) {
					for (int i = 0; i < serviceList.size(); i++) {
						String service = serviceList.get(i);
						if (!service.endsWith(".")) {

							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("itemName", service);
							hashMap.put("unitsLeft", "");
							hashMap.put("unitsLeftHypen", "");
							hashMap.put("enable_batching", 0);
							itemDetails.add(hashMap);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the image path (empty when no document is found) and appends the description, plus the
	 * barcode and SKU when enabled, to the catalog lists; purchase and sale prices go into the map
	 * as grouped money text.
	 */
	private void setDataInItemDetails(String itemName, HashMap<String, Object> hashMap, Cursor temp, NumberFormat nf) {
		String docPath = dh.getDocPathGivenVchId(itemName);
		if (docPath == null) {
			hashMap.put("imagePath", "");
		} else {
			hashMap.put("imagePath", BKConstants.fullPathOfDoc(this, docPath));
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
			itemDescriptions.add(temp.getString(temp.getColumnIndex("item_desc")));
		} else {
			itemDescriptions.add(temp.getString(temp.getColumnIndex("desc")));
		}
		if (barcodePref) {
			String barcode = temp.getString(temp.getColumnIndex("barcode"));
			itemBarcode.add(barcode);
		}
		if (skuPref) {
			String sku = temp.getString(temp.getColumnIndex("sku"));
			itemSku.add(sku);
		}
		if (purchasePricePref) {
			double purchasePrice = temp.getDouble(temp.getColumnIndex("defaultpurchaseprice"));
			hashMap.put("purchasePrice", nf.format(purchasePrice));
		}
		if (salePricePref) {
			double salePrice = temp.getDouble(temp.getColumnIndex("defaultsellingprice"));
			hashMap.put("salePrice", nf.format(salePrice));
		}
	}

	/**
	 * Adds one catalog entry for a single item with zero units and no image; description, barcode,
	 * SKU and prices are filled only if the item's details row exists.
	 */
	public void fetchItemByItemName(String itemName) {
		NumberFormat nfQty = (NumberFormat) this.nfQty.clone();
		nfQty.setGroupingUsed(true);
		NumberFormat nf = (NumberFormat) this.nf.clone();
		nf.setGroupingUsed(true);

		Cursor temp = dh.getItemDetails(itemName);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("itemName", itemName);
		hashMap.put("unitsLeft", "0");
		hashMap.put("unitsLeftHypen", "0");
		hashMap.put("imagePath", "");
		hashMap.put("enable_batching", 0);

		if (temp.moveToFirst()) {
			itemDescriptions.add(temp.getString(temp.getColumnIndex("item_desc")));
			if (barcodePref) itemBarcode.add(temp.getString(temp.getColumnIndex("barcode")));
			if (skuPref) itemSku.add(temp.getString(temp.getColumnIndex("sku")));
			if (purchasePricePref) hashMap.put("purchasePrice", nf.format(temp.getDouble(temp.getColumnIndex("defaultpurchaseprice"))));
			if (salePricePref) hashMap.put("salePrice", nf.format(temp.getDouble(temp.getColumnIndex("defaultsellingprice"))));
		}
		temp.close();
		itemDetails.add(hashMap);
	}

	/**
	 * Opens the add/edit dialog for a row, or for a new row when the position is -1, passing along
	 * the voucher context from the intent and fields; an exception from show is ignored.
	 */
	public void openItemDialog(int position) {
		FragmentManager fm = getSupportFragmentManager();
		ItemDetailsFragment itemDialog = new ItemDetailsFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("edit_voucher_no", getIntent().getExtras().getString("edit_voucher_no"));
		args.putInt("item_mode", getIntent().getExtras().getInt("item_mode"));
		args.putString("item_service", itemService);
		args.putString("party_name", partyName);
		itemDialog.setArguments(args);
		try {
			itemDialog.show(fm, getString(R.string.item));
		} catch (Exception e) {
		}
	}

	/**
	 * After an add, the jump to the end of the list is posted with a 500 ms delay so the list can
	 * update its rows first.
	 */
	public void refreshList(boolean fromAddItem) {
		itemAdapter.notifyDataSetChanged();
		if(fromAddItem) {
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.setSelection(itemNames.size());
				}
			}, 500);
		}
	}

	/**
	 * Rebuilds warehouseList as warehouse name with the formatted units left today. When the web
	 * user has assigned warehouses, only those are listed; if nothing matches, a single
	 * main-location entry is added. Relies on warehouseList, which exists only when warehousePref
	 * is on.
	 */
	public void fetchWarehouse(String item) {
		warehouseList.clear();
		Cursor warehouseCursor = this.dh.getWarehouseTable(true);
		if (warehouseCursor.moveToFirst()) {
			List<String> userWarehouse = BKConstants.getUserBkWebWarehouse(this);
			do {
				String warehouseName = warehouseCursor.getString(warehouseCursor.getColumnIndex("w_name"));
				if (userWarehouse == null || userWarehouse.isEmpty()) {
					warehouseList.add(new TwoValues(warehouseName,
							nfQty.format(this.dh.getItemUnitsLeft(item, this.dh.current_date(), false, warehouseName))));
				} else if (userWarehouse.contains(warehouseName)) {
					warehouseList.add(new TwoValues(warehouseName,
							nfQty.format(this.dh.getItemUnitsLeft(item, this.dh.current_date(), false, warehouseName))));
				}
			} while (warehouseCursor.moveToNext());
		}
		warehouseCursor.close();
		if (warehouseList.isEmpty())
			warehouseList.add(new TwoValues(getString(R.string.main_location),
					nfQty.format(this.dh.getItemUnitsLeft(item, this.dh.current_date(), false, getString(R.string.main_location)))));
	}

	@Override
	protected void onDestroy() {
		Log.i("On Destroy", "items list invoice");
		super.onDestroy();
		// Clears the item data kept in the Singleton once this screen is destroyed.
		Singleton.INSTANCE.setItemDetails(null);
		Singleton.INSTANCE.setItemDesc(null);
		Singleton.INSTANCE.setItemBarcode(null);
		Singleton.INSTANCE.setItemSku(null);
	}
}
