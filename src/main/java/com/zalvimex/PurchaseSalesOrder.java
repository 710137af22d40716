/*
 * Keeps an order's lines as six parallel string lists plus itemsTotal and replaces them all at
 * once with what ItemsListInvoice returns. The grand total is itemsTotal minus the checked
 * discount plus round off, and it is recomputed whenever one of those fields changes. The party
 * comes from a bottom-sheet account picker or from a newly created account. saveButton validates
 * the order and then either shows a confirmation dialog or calls positiveButtonAction, which
 * writes the header and the items inside one open transaction. That transaction is committed at
 * once offline, or inside the API callback online. afterSave then reads the flags set by the
 * buttons and by resultBack to open the PDF or print view, start a new order, or close.
 */
package com.zalvimex;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalvimex.databinding.PurchaseSalesOrderBinding;
import com.zalvimex.dialogs.ShareInvoiceBottomSheetDialog;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.GroupList;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Creates or edits a sales order (stored as type "Estimate") or, with the "purchase_order" extra,
 * a purchase order ("PO"): the party, number, date, the items (entered in ItemsListInvoice, each
 * with its discount and tax), an order discount, round off, terms and narration. The order goes to
 * po_so_vouchers and po_so_item with item-wise tax (item mode 0), which DisplayPurchaseSalesOrder
 * shows. "order_id" opens an order for editing, "duplicate_order_no" copies one into a new order.
 * Online, the save is committed only after the server accepts the order.
 */
public class PurchaseSalesOrder extends EdgeBaseActivity {

	/**
	 * These request codes tell results apart in onActivityResult; a return from EXPORT_PDF, or
	 * from PRINT_ORDER without HTML to print, closes this screen too.
	 */
	private static final int ITEMS = 2, NEW_ACCOUNT = 6, EXPORT_PDF = 4, PRINT_ORDER = 22;

	private PurchaseSalesOrderBinding binding;
	private DataHelper dh;
	private SharedPreferences prefs;
	/**
	 * nf formats amounts with the decimals preference and nfQty formats quantities; grouping is
	 * turned off on both so the strings can be parsed back by getValue.
	 */
	private NumberFormat nf, nfQty;
	private boolean isAdmin, purchaseOrder;
	private String orderType;
	/** The order being edited, or null for a new one. */
	private String editOrderId;
	private String party;

	/**
	 * Index i of each list describes the same line. The values are formatted strings, parsed only
	 * at save time.
	 */
	private ArrayList<String> itemNames = new ArrayList<>(), itemDescs = new ArrayList<>(), itemQtys = new ArrayList<>(),
			itemRates = new ArrayList<>(), itemDiscs = new ArrayList<>(), itemTaxes = new ArrayList<>();
	/** Total of the items with their discounts and taxes, as ItemsListInvoice computes it. */
	private double itemsTotal;

	/**
	 * The buttons and resultBack set these before saveButton runs, and afterSave reads them to
	 * pick what follows a save. isPrintJobDone lets onResume close the screen.
	 */
	private boolean saveNewTapped, saveAndShareTapped, isPrintJobDone;
	private String saveAndShareText;
	private int savedOrderId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the views inflated afterwards use it.
		setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(savedInstanceState);
		binding = PurchaseSalesOrderBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		BKConstants.findViews(this, findViewById(android.R.id.content));
		new FlurryEvent().logEvent(getClass().getSimpleName());

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		isAdmin = prefs.getBoolean("isAdmin", false);
		initializeDatabase();

		String duplicateOrderNo = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras purchaseOrder stays false, which means a sales order.
			purchaseOrder = extras.getBoolean("purchase_order");
			editOrderId = extras.getString("order_id");
			duplicateOrderNo = extras.getString("duplicate_order_no");
		}
		orderType = purchaseOrder ? "PO" : "Estimate";
		// If permission is refused, the screen closes before any view or number is set up.
		if (!UserPermissions.checkUserPermissions(getClass().toString(), editOrderId, orderType, null, this)) {
			finish();
			return;
		}

		// With the default "en_US" this gives language "en" and country "US" for the Locale below.
		String[] locale = prefs.getString("currencyFormatPref", "en_US").split("_");
		String decimals = prefs.getString("noOfDecimalPref", "2");
		nf = NumberFormat.getNumberInstance(new Locale(locale[0], locale[1]));
		// With "2" decimals an amount of 1234.5 is shown as "1234.50".
		nf.setMinimumFractionDigits(Integer.parseInt(decimals));
		nf.setMaximumFractionDigits(Integer.parseInt(decimals));
		nf.setGroupingUsed(false);
		nfQty = BKConstants.numberFormatQty(prefs, locale);
		nfQty.setGroupingUsed(false);

		setUpViews();
		// When both extras are given, editing takes precedence over duplicating.
		if (editOrderId != null) {
			loadOrder(editOrderId, true);
		} else if (duplicateOrderNo != null) {
			loadOrder(duplicateOrderNo, false);
		}
		// This runs after a possible load so the totals show the loaded itemsTotal; a new order
		// shows zeros.
		computeTotal();
	}

	public void initializeDatabase() {
		// The database name comes from preferences each time; it is opened again after an online
		// account creation.
		dh = new DataHelper(prefs.getString("globalDatabaseName", ""), this);
	}

	private String getOrderName() {
		return getString(purchaseOrder ? R.string.purchase_order : R.string.sales_order);
	}

	private void setUpViews() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(getOrderName());
		}
		binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		binding.cardLayoutAttachment.setVisibility(View.GONE);
		binding.tvExchangeRateDisplay.setVisibility(View.GONE);
		binding.tvExchangeRateHidden.setVisibility(View.GONE);
		// taxes are item-wise (item mode 0): no order-level tax account
		binding.checkTax.setVisibility(View.GONE);
		binding.spinnerTaxAcc.setVisibility(View.GONE);
		binding.tvSelectTaxAccount.setVisibility(View.GONE);
		binding.tvTaxAmt.setVisibility(View.GONE);
		binding.taxAmtValue.setVisibility(View.GONE);

		String currencySymbol = prefs.getString("currencySymbolPref", "$");
		binding.tvCurSymbol.setText(currencySymbol);
		binding.tvAmtCurrency.setText(currencySymbol);
		binding.tvSupplierCustomer.setText(getString(purchaseOrder ? R.string.supplier : R.string.customer));
		binding.btSupplierCustomer.setHint(getString(purchaseOrder ? R.string.select_supplier : R.string.select_customer));
		binding.btSupplierCustomer.setOnClickListener(v -> accountDialog());
		// Because of operator precedence, a purchase order gets one string while a sales order
		// gets "sales order", a space and "no".
		binding.tvVchNo.setText(purchaseOrder ? getString(R.string.purchase_order_no) : getString(R.string.sales_order) + " " + getString(R.string.no));
		binding.tvOrderAmount.setText(getString(R.string.sub_total));
		binding.tvAmtAfterTax.setText(getString(R.string.total));
		binding.tvDiscount.setText(getString(R.string.discount));
		binding.tvAddItem.setText(getString(R.string.add_item));

		// next order number of the type
		String vchNo = dh.getMaxSerialVchNoGivenOrderType(orderType);
		// When no order of this type has a number yet, numbering starts from the prefix "PO0" or
		// "EST0".
		if (vchNo == null) vchNo = dh.getNextSerialVchNo((purchaseOrder ? "PO" : "EST") + "0");
		binding.etVchNo.setText(vchNo);

		// The date can only change through the picker, which keeps its text in the format that
		// dateNormalToSqlite reads back.
		binding.recordDate.setFocusable(false);
		binding.recordDate.setText(dh.dateSqliteToNormal(dh.current_date()));
		binding.recordDate.setOnClickListener(v -> pickDate());

		// The amount is never typed; tapping it opens the items screen, which is the only thing
		// that sets itemsTotal.
		binding.orderAmount.setFocusable(false);
		binding.orderAmount.setOnClickListener(v -> openItems());
		BKConstants.changeBackgroundColorCardView(this, binding.btAddItem);
		binding.btAddItem.setOnClickListener(v -> openItems());

		binding.rlDiscount.setVisibility(View.GONE);
		binding.checkDiscount.setOnCheckedChangeListener((buttonView, isChecked) -> {
			binding.rlDiscount.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			// Unchecking clears both fields so no hidden discount stays behind; getDiscount also
			// returns 0 while the box is unchecked.
			if (!isChecked) {
				binding.etDiscount.setText("");
				binding.etDiscountPercentage.setText("");
			}
			computeTotal();
		});
		// a percentage fills the discount amount
		binding.etDiscountPercentage.addTextChangedListener(new SimpleWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reacting only while the user types here means the programmatic change below does
				// not loop back. Setting etDiscount fires its own watcher, which recomputes the
				// total.
				if (!binding.etDiscountPercentage.hasFocus()) return;
				// Example: 10 percent of an itemsTotal of 250 writes "25.00" with 2 decimals.
				binding.etDiscount.setText(nf.format(getValue(binding.etDiscountPercentage.getText().toString(), false) * itemsTotal / 100));
			}
		});
		binding.etDiscount.addTextChangedListener(new SimpleWatcher());
		binding.etRoundOff.addTextChangedListener(new SimpleWatcher());

		binding.btnSave.setOnClickListener(v -> {
			saveNewTapped = false;
			saveAndShareTapped = false;
			saveButton();
		});
		binding.btnSaveNew.setOnClickListener(v -> {
			saveNewTapped = true;
			saveAndShareTapped = false;
			saveButton();
		});
		binding.btnShare.setOnClickListener(v ->
				ShareInvoiceBottomSheetDialog.Companion.newInstance(false).show(getSupportFragmentManager(), "dialog"));
	}

	/** Recomputes the total when an amount changes. */
	private class SimpleWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Recomputing after each edit keeps the subtotal, the total and the item count label
			// in step with the fields.
			computeTotal();
		}
	}

	private void pickDate() {
		// The shown date is converted to the SQLite year-month-day form and split on "-".
		String[] d = dh.dateNormalToSqlite(binding.recordDate.getText().toString()).split("-");
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH), day = c.get(Calendar.DAY_OF_MONTH);
		try {
			year = Integer.parseInt(d[0]);
			// Calendar months start at zero, so the stored month is lowered by one here and raised
			// by one again in the picker's callback.
			month = Integer.parseInt(d[1]) - 1;
			day = Integer.parseInt(d[2]);
		} catch (Exception ignored) {
		}
		new DatePickerDialog(this, (view, y, m, dayOfMonth) ->
				binding.recordDate.setText(dh.dateSqliteToNormal(dh.returnDate(y, m + 1, dayOfMonth))), year, month, day).show();
	}

	/**
	 * A null or blank value gives 0. A localized number is parsed with nfQty for quantities or nf
	 * otherwise, anything else with Double.parseDouble, and any parse failure also gives 0.
	 */
	double getValue(String str, boolean isQty) {
		if (str == null || str.trim().isEmpty()) return 0;
		str = str.trim();
		try {
			if (BKConstants.isNumberLocalized(str)) return (isQty ? nfQty : nf).parse(str).doubleValue();
			return Double.parseDouble(str);
		} catch (Exception e) {
			return 0;
		}
	}

	private double getDiscount() {
		return binding.checkDiscount.isChecked() ? getValue(binding.etDiscount.getText().toString(), false) : 0;
	}

	private double getRoundOff() {
		return getValue(binding.etRoundOff.getText().toString(), false);
	}

	/**
	 * Example: items 250.00, discount 25.00 and round off 0.20 give 225.20.
	 */
	private double getGrandTotal() {
		return itemsTotal - getDiscount() + getRoundOff();
	}

	private void computeTotal() {
		binding.orderAmount.setText(nf.format(itemsTotal));
		binding.amtAfterTax.setText(nf.format(getGrandTotal()));
		// With three lines the label reads "3" followed by the items string.
		binding.tvAddItem.setText(itemNames.isEmpty() ? getString(R.string.add_item) : itemNames.size() + " " + getString(R.string.items));
	}

	/** The items screen gets the current lines and returns them edited, with their total. */
	private void openItems() {
		Intent intent = new Intent(this, ItemsListInvoice.class);
		intent.putExtra("item_names", itemNames);
		intent.putExtra("item_descs", itemDescs);
		intent.putExtra("item_rates", itemRates);
		intent.putExtra("item_quantities", itemQtys);
		intent.putExtra("item_discounts", itemDiscs);
		intent.putExtra("item_taxes", itemTaxes);
		// The items screen also gets the edited order's id, item mode 0 for item-wise tax, the
		// order type and the chosen party.
		intent.putExtra("edit_voucher_no", editOrderId);
		intent.putExtra("item_mode", 0);
		intent.putExtra("voucher_type", orderType);
		intent.putExtra("party_name", party);
		startActivityForResult(intent, ITEMS);
	}

	/** The party picker: customers (sales order) or suppliers (purchase order) and the groups beside them. */
	private void accountDialog() {
		final View dialogLayout = getLayoutInflater().inflate(R.layout.generic_list_activity_4, null);
		final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SheetDialog);
		dialog.setContentView(dialogLayout);
		BottomSheetBehavior.from((View) dialogLayout.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);

		// A purchase order lists credit-side groups of the purchase type; a sales order lists
		// debit-side groups of the sales type.
		List<String> groups = purchaseOrder
				? GroupList.getGroupList(this, "credit", getString(R.string.v_type_purchase), (short) 0, dh)
				: GroupList.getGroupList(this, "debit", getString(R.string.v_type_sales), (short) 0, dh);
		StringBuilder sbGroups = new StringBuilder();
		StringBuilder sbOrder = new StringBuilder();
		int count = 1;
		for (String group : groups) {
			// This builds a quoted list such as 'Cash','Owner''s', doubling quote marks inside
			// names, and a CASE order such as " WHEN 'Cash' THEN 1 WHEN 'Owner''s' THEN 2" that
			// keeps the groups in list order.
			if (sbGroups.length() > 0) sbGroups.append(',');
			sbGroups.append("'").append(group.replace("'", "''")).append("'");
			sbOrder.append(" WHEN '").append(group.replace("'", "''")).append("' THEN ").append(count++);
		}
		final ArrayList<DebitCreditListGroup> list = BKConstants.populateAccountList(dh, "", sbGroups.toString(), sbOrder.toString(),
				isAdmin, nf, purchaseOrder ? "credit" : "debit", this, false, "");
		final ExpandableListView myList = dialog.findViewById(R.id.expandableList);
		final DebitCreditListAdapter listAdapter = new DebitCreditListAdapter(this, list);
		myList.setAdapter(listAdapter);
		// Every group is expanded here and again after each filter, so matching accounts are shown
		// without a tap.
		for (int i = 0; i < listAdapter.getGroupCount(); i++) myList.expandGroup(i);

		final SearchView inputSearch = dialog.findViewById(R.id.inputSearch);
		inputSearch.onActionViewExpanded();
		inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				listAdapter.getFilter().filter(s);
				for (int i = 0; i < listAdapter.getGroupCount(); i++) myList.expandGroup(i);
				return false;
			}
		});

		View title = dialog.findViewById(R.id.rl_title);
		if (title != null) {
			title.setVisibility(View.VISIBLE);
			((android.widget.TextView) dialog.findViewById(R.id.title_name)).setText(getString(purchaseOrder ? R.string.supplier : R.string.customer));
			// The text typed in the search box goes along as the proposed account name; the new
			// name comes back under NEW_ACCOUNT.
			dialog.findViewById(R.id.title_icon).setOnClickListener(v -> {
				Intent intent = new Intent(this, CreateAccount.class);
				intent.putExtra("fetched_acc_name", inputSearch.getQuery().toString().trim());
				intent.putExtra("group", purchaseOrder ? "supplier" : "customer");
				startActivityForResult(intent, NEW_ACCOUNT);
				dialog.dismiss();
			});
		}

		myList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
			// The chosen account's name becomes the party.
			setParty(((DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition)).getName());
			dialog.dismiss();
			return true;
		});
		dialog.show();
	}

	private void setParty(String name) {
		party = name;
		binding.btSupplierCustomer.setText(name);
		// This clears the error that saveButton puts on the button when no party is chosen.
		binding.btSupplierCustomer.setError(null);
	}

	/** Fills the screen from a stored order; a copy (asEdit false) keeps the new number and today's date. */
	private void loadOrder(String id, boolean asEdit) {
		Cursor c = dh.getPoSoDetails(id);
		if (c.moveToFirst()) {
			setParty(c.getString(c.getColumnIndexOrThrow("aname")));
			// A copy keeps the new number and today's date from setUpViews; only an edit takes
			// both from the stored order.
			if (asEdit) {
				binding.etVchNo.setText(c.getString(c.getColumnIndexOrThrow("vch_no")));
				binding.recordDate.setText(dh.dateSqliteToNormal(c.getString(c.getColumnIndexOrThrow("date"))));
			}
			String narration = c.getString(c.getColumnIndexOrThrow("narration"));
			if (narration != null) binding.narration.setText(narration);
			String terms = c.getString(c.getColumnIndexOrThrow("terms"));
			if (terms != null) binding.termsNConditions.setText(terms);
			double discount = c.getDouble(c.getColumnIndexOrThrow("discount"));
			if (discount != 0) {
				// Checking the box runs its listener, which shows the discount row before the
				// amount is filled in.
				binding.checkDiscount.setChecked(true);
				binding.etDiscount.setText(nf.format(discount));
			}
			double roundOff = c.getDouble(c.getColumnIndexOrThrow("round_off"));
			if (roundOff != 0) binding.etRoundOff.setText(nf.format(roundOff));
		}
		c.close();

		// The item lists are appended to and are empty here, since loadOrder runs once from
		// onCreate.
		itemsTotal = 0;
		Cursor items = dh.getDetailsFromPoSoItemTable(id);
		if (items.moveToFirst()) {
			do {
				String name = items.getString(items.getColumnIndexOrThrow("item"));
				double qty = items.getDouble(items.getColumnIndexOrThrow("units"));
				double rate = items.getDouble(items.getColumnIndexOrThrow("rate_per_unit"));
				double disc = items.getDouble(items.getColumnIndexOrThrow("discount"));
				String tax = items.getString(items.getColumnIndexOrThrow("scheme_name"));
				String desc = items.getString(items.getColumnIndexOrThrow("desc"));
				// A description of null or "0" stands for the catalogue text, looked up in the
				// service or the item table, the same rule the save applies in reverse.
				if (desc == null || desc.equals("0")) desc = dh.itemIsService(name) ? dh.getServiceDescription(name) : dh.getItemDescription(name);
				itemNames.add(name);
				itemDescs.add(desc == null ? "" : desc);
				itemQtys.add(nfQty.format(qty));
				itemRates.add(nf.format(rate));
				itemDiscs.add(nf.format(disc));
				itemTaxes.add(tax == null ? "" : tax);
				// Example: quantity 2, rate 50 and a 10 percent discount give 2 × 50 × 0.9 = 90.
				double subTotal = qty * rate * (1 - disc / 100);
				double taxPc = tax == null || tax.isEmpty() ? 0 : dh.getTaxPercentage(tax);
				// Tax on the subtotal is added when a tax scheme is set; under GST a non-service
				// item also passes its additional cess times the quantity.
				itemsTotal += subTotal + (tax == null || tax.isEmpty() ? 0
						: dh.computeTaxValueFromSubtotal(tax, subTotal, taxPc, prefs.getString("noOfDecimalPref", "2"), true,
						dh.isGst() && !dh.itemIsService(name) ? dh.returnAdditionalCessForItem(name) * qty : 0));
			} while (items.moveToNext());
		}
		items.close();
	}

	/** The share sheet's choice: the order is saved, then shown as a PDF or printed. */
	public void resultBack(String arg) {
		saveAndShareText = arg;
		// The share choice always saves as a plain save plus share, never as save-and-new.
		saveAndShareTapped = true;
		saveNewTapped = false;
		saveButton();
	}

	/** Checks the party and the items; a number already used asks for confirmation first. */
	public void saveButton() {
		if (party == null || party.isEmpty()) {
			BKConstants.displayErrorMsg(getString(purchaseOrder ? R.string.select_supplier : R.string.select_customer), binding.btSupplierCustomer);
			return;
		}
		if (itemNames.isEmpty()) {
			Toast.makeText(this, getString(R.string.item_not_added), Toast.LENGTH_SHORT).show();
			return;
		}
		String vchNo = binding.etVchNo.getText().toString().trim();
		// An existing number only counts as taken when it is not the edited order's own stored
		// number, so an edit that keeps its number saves without a prompt.
		if (dh.orderNoExists(vchNo, orderType) && (editOrderId == null || !vchNo.equals(dh.getSerialOrderNo(editOrderId)))) {
			MyAlertDialogFragment alertDialog = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putString("title", getString(R.string.important));
			args.putString("message", vchNo + " " + getString(R.string.already_exists) + ".\n" + getString(R.string.want_to_continue));
			args.putString("from_class", getClass().getName());
			alertDialog.setArguments(args);
			alertDialog.show(getSupportFragmentManager(), getString(R.string.important));
			return;
		}
		positiveButtonAction();
	}

	/**
	 * Writes the order in one transaction, an edited order being deleted and written again under
	 * its own id. Offline it commits at once; online once the server has accepted it.
	 */
	public void positiveButtonAction() {
		// Online mode needs a connection before the database is touched, so nothing is opened or
		// written without one.
		final boolean online = Singleton.INSTANCE.isOnline(this);
		if (online && !BKConstants.isInternetConnected(this)) {
			Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
			return;
		}
		String date = dh.dateNormalToSqlite(binding.recordDate.getText().toString());
		// Every return path below ends this transaction. It is committed only by
		// setTransactionSuccessful, offline at once and online in the API callback.
		dh.db.beginTransactionNonExclusive();
		final String localId;
		try {
			// The old order is deleted inside the same transaction, so a rollback brings it back.
			if (editOrderId != null) dh.deletePurchaseSaleOrder(editOrderId);
			long rowId = dh.insertIntoPoSoVouchersTable(party, date, getGrandTotal(), binding.narration.getText().toString().trim(),
					binding.termsNConditions.getText().toString().trim(), binding.etVchNo.getText().toString().trim(), orderType, 0,
					getDiscount(), getRoundOff(), 0.0, 0.0, prefs.getString("userNamePref", null));
			// A failed header insert ends the transaction without success, which rolls back the
			// deletion too.
			if (rowId <= 0) {
				dh.db.endTransaction();
				Toast.makeText(this, getString(R.string.voucher_not_created), Toast.LENGTH_SHORT).show();
				return;
			}
			// The item rows are linked to the highest id, taken to be the header just inserted.
			int maxId = dh.getMaxPoSoId();
			for (int i = 0; i < itemNames.size(); i++) {
				String name = itemNames.get(i);
				String catalogueDesc = dh.itemIsService(name) ? dh.getServiceDescription(name) : dh.getItemDescription(name);
				String desc = itemDescs.get(i);
				// the catalogue description is stored as "0", so later changes to it show
				if (desc == null || desc.equals(catalogueDesc)) desc = "0";
				// The lines are parsed back from their formatted strings, quantities with nfQty
				// and the rest with nf.
				dh.insertIntoPoSoItemTable(maxId, name, getValue(itemRates.get(i), false), getValue(itemQtys.get(i), true),
						getValue(itemDiscs.get(i), false), itemTaxes.get(i), desc, 0.0, "");
			}
			if (editOrderId != null) dh.updateOrderNoAfterEdit(editOrderId);
			// An edited order keeps its own id, while a new one uses maxId.
			localId = editOrderId != null ? editOrderId : Integer.toString(maxId);
		} catch (Exception e) {
			e.printStackTrace();
			dh.db.endTransaction();
			Toast.makeText(this, getString(R.string.voucher_not_created), Toast.LENGTH_SHORT).show();
			return;
		}

		// The JSON is built from dh while the transaction is still open, so it reads the rows just
		// written.
		File file = new JsonExportImport(this).createPOEstimateJson(dh, localId, orderType);
		if (!online) {
			dh.db.setTransactionSuccessful();
			dh.db.endTransaction();
			// Offline, the commit is followed by the Dropbox database update, then by afterSave
			// with the local id.
			dh.updateDropBoxDb();
			afterSave(Integer.parseInt(localId));
			return;
		}
		// Online without an export file, the whole write is rolled back.
		if (file == null) {
			dh.db.endTransaction();
			Toast.makeText(this, getString(R.string.voucher_not_created), Toast.LENGTH_SHORT).show();
			return;
		}
		JsonObject jsonObject = BKConstants.getJsonObjectForApi(this, file);
		// For an edit, the request also carries a "delete" array holding the edited order's id.
		if (editOrderId != null) {
			JsonArray deleteOnServer = new JsonArray();
			JsonObject deleteJson = new JsonObject();
			deleteJson.addProperty("v_id", editOrderId);
			deleteOnServer.add(deleteJson);
			jsonObject.add("delete", deleteOnServer);
		}
		// The transaction stays open until one of these callbacks ends it.
		BKOnlineApi.Companion.createPosoVoucherApi(this, "saveOrder", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
			@Override
			public void success(Object apiResponse) {
				JsonObject body = (JsonObject) apiResponse;
				int orderId = Integer.parseInt(localId);
				// A "v_id" in the reply becomes the order id, and the local rows are renumbered to
				// it along with any "vch_no"; without it the local id stands.
				if (body.has("v_id")) {
					orderId = body.get("v_id").getAsInt();
					dh.updateOrderNoAfterApiResponse(orderId, localId, body.has("vch_no") ? body.get("vch_no").getAsString() : null);
				}
				dh.db.setTransactionSuccessful();
				dh.db.endTransaction();
				afterSave(orderId);
			}

			@Override
			public void failure() {
				// On failure everything is rolled back, including the deletion of an edited order,
				// and the screen stays open.
				dh.db.endTransaction();
			}
		});
	}

	private void afterSave(int orderId) {
		savedOrderId = orderId;
		Toast.makeText(this, getOrderName() + " " + getString(editOrderId == null ? R.string.created : R.string.altered), Toast.LENGTH_SHORT).show();
		// Only "pdf" and "regular_printer" open DisplayPurchaseSalesOrder; any other share choice
		// falls through to the plain finish below.
		if (saveAndShareTapped && ("pdf".equals(saveAndShareText) || "regular_printer".equals(saveAndShareText))) {
			boolean pdf = "pdf".equals(saveAndShareText);
			Intent intent = new Intent(this, DisplayPurchaseSalesOrder.class);
			intent.putExtra("order_id", Integer.toString(savedOrderId));
			intent.putExtra("purchase_order", purchaseOrder);
			intent.putExtra("export_pdf", pdf);
			intent.putExtra("print_report", !pdf);
			startActivityForResult(intent, pdf ? EXPORT_PDF : PRINT_ORDER);
			return;
		}
		if (saveNewTapped) {
			// Save-and-new starts a fresh screen of the same order type before this one closes.
			Intent intent = new Intent(this, PurchaseSalesOrder.class);
			intent.putExtra("purchase_order", purchaseOrder);
			startActivity(intent);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ITEMS) {
			if (resultCode == RESULT_OK && data != null) {
				// The lists are replaced by the returned ones, with a null list becoming empty,
				// and the total is taken from "totalValue".
				itemNames = listOrEmpty(data.getStringArrayListExtra("item_names"));
				itemDescs = listOrEmpty(data.getStringArrayListExtra("item_descs"));
				itemQtys = listOrEmpty(data.getStringArrayListExtra("item_quantities"));
				itemRates = listOrEmpty(data.getStringArrayListExtra("item_rates"));
				itemDiscs = listOrEmpty(data.getStringArrayListExtra("item_discounts"));
				itemTaxes = listOrEmpty(data.getStringArrayListExtra("item_taxes"));
				itemsTotal = getValue(data.getStringExtra("totalValue"), false);
				computeTotal();
			}
		} else if (requestCode == NEW_ACCOUNT) {
			if (resultCode == RESULT_OK && data != null && data.getStringExtra("new_acc_name") != null) {
				// Online, the database is opened again after the account screen so the new account
				// is read from it.
				if (Singleton.INSTANCE.isOnline(this)) {
					if (dh != null) dh.close();
					initializeDatabase();
				}
				setParty(data.getStringExtra("new_acc_name"));
			}
		} else if (requestCode == PRINT_ORDER && resultCode == RESULT_OK && data != null) {
			// the view returns the order's HTML, printed here through the Android print service
			WebView webView = BKConstants.createWebView(this);
			// The asset base URL lets the order's HTML load files bundled in the app's assets.
			webView.loadDataWithBaseURL("file:///android_asset/", data.getStringExtra("html_string"), "text/html", "UTF-8", null);
			dh.createWebPrintJob(webView, this);
			// The flag is raised only after a delay, so a resume within that time does not close
			// the screen yet.
			new Handler(Looper.getMainLooper()).postDelayed(() -> isPrintJobDone = true, 500);
		} else if (requestCode == EXPORT_PDF || requestCode == PRINT_ORDER) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private static ArrayList<String> listOrEmpty(ArrayList<String> list) {
		return list == null ? new ArrayList<>() : list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back from the print dialog after a save-and-print
		if (isPrintJobDone) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database helper opened in initializeDatabase is closed with the screen.
		if (dh != null) dh.close();
	}
}
