/*
 * Lists vouchers (transactions) and handles the actions taken on them: multi-select for bulk
 * printing, filtering invoices by payment status, editing an e-way bill number and swapping local
 * voucher ids for server ids. Each row is a HashMap built by populateTransactionRow. vchDetails
 * holds the rows and searchResults mirrors it for the adapter, so any change at a position is
 * copied into both lists before notifyDataSetChanged. Selection mode lives in bulkDeleteMode and
 * selectCount and is left through clearBulkDeleteMode. An e-way bill save opens a database
 * transaction that only the insertVoucherApi callbacks close.
 */
package com.zalvimex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import com.zalvimex.customdatepicker.CustomDatePicker;
import com.zalvimex.dialogs.TransactionFilterBottomSheetDialog;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class TransactionsList extends PermissionsBaseActivity implements CustomDatePicker.DatePickerDialogListener {

	public DataHelper dh;
	CustomAdapter adapter;
	/**
	 * vchDetails and searchResults must stay the same length and order, because selectItems and
	 * the API callbacks write the same position into both.
	 */
	ArrayList<HashMap<String, Object>> vchDetails, searchResults;
	ActionBar actionBar;
	private boolean recurringVoucher = false;
	/**
	 * numberFormat is shared and its fraction digits are reset on every row build, so its
	 * precision follows the last row built. nfQty formats quantities.
	 */
	NumberFormat numberFormat, nfQty;
	String invoiceType = null;
	boolean bulkDeleteMode = false;
	/**
	 * Number of rows currently marked selected. It drives the action bar title, and when it
	 * reaches zero selection mode ends.
	 */
	int selectCount = 0;
	private short vchSubType;
	private boolean viewAllTransactionType = false;
	/**
	 * Parsed with Integer.valueOf when a row is rebuilt, so it must hold a plain integer string.
	 */
	String noOfDecimal = "2";
	/**
	 * Paging counters, all reset to zero whenever the invoice filter changes.
	 */
	private int totalVoucherCount = 0;
	private int offSet = 0;
	private int previousTotal = 0;
	boolean nepaliDatePref = false;
	TransactionFilterBottomSheetDialog transactionFilterBottomSheetDialog;
	String voucherType;

	/**
	 * Collects the ids of every selected row into a set, calling viewInvoiceReceiptCrNote for
	 * each, and stores the set under the "BulkPrint" key of the "BulkPrint" preference file. The
	 * set drops duplicate ids. If nothing is selected nothing is written, so any previously stored
	 * set stays as it was.
	 */
	private void bulkPrintTrans() {
		SharedPreferences.Editor editor = getSharedPreferences("BulkPrint", 0).edit();
		Set<String> set = new HashSet<String>();
		for (int i = 0; i < vchDetails.size(); i++) {
			// The unboxing cast requires every row to carry a Boolean "selected" entry;
			// populateTransactionRow always sets it to false.
			if ((Boolean) vchDetails.get(i).get("selected")) {
				String vch_no = vchDetails.get(i).get("vchNo").toString();
				set.add(vch_no);
				viewInvoiceReceiptCrNote(vch_no, true, false);
			}
		}
		if (set.size() > 0) {
			editor.putStringSet("BulkPrint", set);
			editor.apply();
		}
	}

	/**
	 * Unmarks every row, resets the count and flag, then runs setupClickListeners and
	 * invalidateOptionsMenu so both are rebuilt for the non-selection state.
	 */
	private void clearBulkDeleteMode() {
		for(int i = 0; i < vchDetails.size(); i++) {
			HashMap<String, Object> temp = vchDetails.get(i);
			temp.put("selected", false);
			vchDetails.set(i, temp);
		}
		// Rebuilding searchResults from vchDetails puts the full, unmarked list back in front of
		// the adapter.
		searchResults.clear();
		searchResults.addAll(vchDetails);
		adapter.notifyDataSetChanged();
		selectCount = 0;
		bulkDeleteMode = false;
		setupClickListeners();
		invalidateOptionsMenu();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLocale();
	}


	/**
	 * Applies the "languagePref" setting, defaulting to "en", as both the JVM default locale and
	 * the resource locale. An empty preference leaves the current configuration untouched.
	 */
	private void setLocale() {
		String lang = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("languagePref", "en");
		Configuration config = getResources().getConfiguration();
		if(lang.length() > 0) {
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}

	/**
	 * invoiceType stores the localized label text that was tapped, not an index, so later checks
	 * against it must use the same strings.
	 */
	private void showInvoiceTypeDialog() {
		final CharSequence[] items = {getString(R.string.all), getString(R.string.overdue),
				getString(R.string.unpaid),
				getString(R.string.partial),	getString(R.string.paid), getString(R.string.cancelled)};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.invoices));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				invoiceType = items[item].toString();
				// Paging counters go to zero and the list is cleared before fetching, so results
				// for the new filter start from the first page and are not appended to the old
				// ones.
				previousTotal = 0;
				offSet = 0;
				totalVoucherCount = 0;
				vchDetails.clear();
				setTitleInvoiceType();
				fetchTransactions();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds one adapter row from raw voucher columns. It formats date and amount, adds a one-line
	 * item summary for purchase, sales and return vouchers, and merges narration with payment
	 * details. currencyRate is accepted but not read here.
	 */
	private HashMap<String,Object> populateTransactionRow(int vch_Id, String drAccount, String crAccount,
														  String vch_Date, double vch_Amount, String vch_Narration,
														  String vch_no_serial, String vch_type, String inv_details, String refNo,
														  int natureOfTransaction, boolean isAccountingApplication,
														  int invoiceType, String irn, double redeemedPoints, String currencySymbol, int decimalPlace,
														  double currencyRate, String signedInvoice, String vehicleNumber,
														  String ecomGstin) {
		String vch_notes = "";
		double amount = vch_Amount;
		// For sales that redeemed points, the loyalty credit is subtracted from the displayed
		// total; for example a 1000 voucher with 50 redeemed shows 950.00 when decimalPlace is 2.
		if(vch_type.equals(getString(R.string.v_type_sales)) && redeemedPoints != 0) {
			amount = vch_Amount - dh.getLoyaltyAmountByCreditFromCombineVoucher(String.valueOf(vch_Id), getString(R.string.loyalty_redeemed));
		}
		// Setting both min and max fraction digits also fixes the precision used for rates later
		// in this call.
		numberFormat.setMinimumFractionDigits(decimalPlace);
		numberFormat.setMaximumFractionDigits(decimalPlace);
		HashMap<String, Object> tmpDetails = new HashMap<String, Object>();
		tmpDetails.put("vchNo", vch_Id);
		tmpDetails.put("drAccount", drAccount);
		tmpDetails.put("crAccount", crAccount);
		if(nepaliDatePref) {
			tmpDetails.put("vchDate", BKConstants.setNepaliDate(vch_Date,nepaliDatePref, TransactionsList.this));
		}
		else {
			tmpDetails.put("vchDate", dh.dateSqliteToNormal(vch_Date));
		}
		tmpDetails.put("vchAmount", numberFormat.format(amount));
		tmpDetails.put("invDetails", "");
		tmpDetails.put("vchType", vch_type);
		tmpDetails.put("vchNoSerial", vch_no_serial);
		tmpDetails.put("refNo", refNo != null ? refNo: "");
		tmpDetails.put("selected", false);
		tmpDetails.put("natureOfTransaction", natureOfTransaction);
		tmpDetails.put("invoiceType", invoiceType);
		tmpDetails.put("eInvoiceIrn", irn != null ? irn: "");
		tmpDetails.put("currencySymbol", currencySymbol);
		if(vch_type.equals(getString(R.string.v_type_purchase)) || vch_type.equals(getString(R.string.v_type_sr))) {
			Cursor purchaseCursor = dh.getDetailsFromPurchasesGivenVoucherID(vch_Id);
			if (purchaseCursor.moveToFirst()) {
				String itemName = purchaseCursor.getString(purchaseCursor.getColumnIndex("item"));
				double qty = purchaseCursor.getDouble(purchaseCursor.getColumnIndex("units"));
				double rate = purchaseCursor.getDouble(purchaseCursor.getColumnIndex("cost_per_unit"));
				// With several item lines only the first is shown, followed by "....." and the
				// "more" label.
				if(purchaseCursor.getCount() > 1) {
					tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + dh.getSymbol(itemName)
							+ " X " + numberFormat.format(rate) + "....." + getString(R.string.more));
				}
				else {
					tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + dh.getSymbol(itemName)
							+ " X " + numberFormat.format(rate));
				}
			}
			purchaseCursor.close();
			Cursor serviceCursor = dh.getVoucherDetailsFromServiceSales(vch_Id);
			if(serviceCursor.moveToFirst()) {
				// Every service row overwrites invDetails, so the summary ends as the last service
				// row. If any service rows exist they replace the item summary built above.
				do {
					String itemName = serviceCursor.getString(serviceCursor.getColumnIndex("service"));
					double qty = serviceCursor.getDouble(serviceCursor.getColumnIndex("units"));
					double rate = serviceCursor.getDouble(serviceCursor.getColumnIndex("rate_per_unit"));
					String symbol = dh.getServiceSymbol(itemName);
					if(serviceCursor.getCount() > 1) {
						tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + symbol
								+ " X " + numberFormat.format(rate) + "....." + getString(R.string.more));
					}
					else {
						tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + symbol
								+ " X " + numberFormat.format(rate));
					}
				} while (serviceCursor.moveToNext());
			}
			serviceCursor.close();
		}
		if(vch_type.equals(getString(R.string.v_type_sales)) || vch_type.equals(getString(R.string.v_type_pr))) {
			Cursor salesCursor = dh.getVoucherDetailsFromSales(vch_Id);
			if (salesCursor.moveToFirst()) {
				String itemName = salesCursor.getString(salesCursor.getColumnIndex("item"));
				double qty = salesCursor.getDouble(salesCursor.getColumnIndex("units"));
				double rate = salesCursor.getDouble(salesCursor.getColumnIndex("sp_per_unit"));
				if(salesCursor.getCount() > 1) {
					tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + dh.getSymbol(itemName)
							+ " X " + numberFormat.format(rate) + "....." + getString(R.string.more));
				}
				else {
					tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + dh.getSymbol(itemName)
							+ " X " + numberFormat.format(rate));
				}
			}
			salesCursor.close();
			Cursor serviceCursor = dh.getVoucherDetailsFromServiceSales(vch_Id);
			if(serviceCursor.moveToFirst()) {
				do {
					String itemName = serviceCursor.getString(serviceCursor.getColumnIndex("service"));
					double qty = serviceCursor.getDouble(serviceCursor.getColumnIndex("units"));
					double rate = serviceCursor.getDouble(serviceCursor.getColumnIndex("rate_per_unit"));
					String symbol = dh.getServiceSymbol(itemName);
					if(serviceCursor.getCount() > 1) {
						tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + symbol
								+ " X " + numberFormat.format(rate) + "....." + getString(R.string.more));
					}
					else {
						tmpDetails.put("invDetails", itemName + ": " + nfQty.format(qty) + " " + symbol
								+ " X " + numberFormat.format(rate));
					}
				} while (serviceCursor.moveToNext());
			}
			serviceCursor.close();
			// Status is only attached for sales vouchers when the app is not in accounting-only
			// mode, so other rows have no "vch_status" key.
			if(!isAccountingApplication && vch_type.equals(getString(R.string.v_type_sales))) {
				tmpDetails.put("vch_status", dh.getVoucherAdditionalColumnDataIntegerType(vch_Id, "status"));
			}
		}
		// A narration of "0" counts as empty. For example, "Rent" with details "Card, 1234"
		// becomes "Rent\nCard, 1234", while "0" with the same details becomes just "Card, 1234".
		if (vch_Narration.length() > 0 && !vch_Narration.equals("0")) {
			vch_notes = vch_Narration;
			if (inv_details.length() > 0) {
				vch_notes += "\n" + inv_details;
			}
		} else if (inv_details.length() > 0) {
			vch_notes += inv_details;
		}
		tmpDetails.put("vchNarration", vch_notes);
		// Recurring lists show the next scheduled date in place of the narration.
		if(recurringVoucher) {
			String nextDate = getString(R.string.next_scheduled_date) + ": " + dh.dateSqliteToNormal(dh.getNextDateForRecurringTransaction(Integer.toString(vch_Id)));
			tmpDetails.put("vchNarration", nextDate);
		}
		else {
			tmpDetails.put("vchNarration", vch_notes);
		}
		tmpDetails.put("e_invoice_signed_invoice", signedInvoice);
		tmpDetails.put("vehicle_number", vehicleNumber);
		tmpDetails.put("ecom_gstin", ecomGstin);
		return tmpDetails;
	}

	/**
	 * Re-reads one voucher by the given id and turns it into an adapter row, or returns null when
	 * no voucher matches.
	 */
	private HashMap<String, Object> fetchNewVoucherDetails(String serverVoucherId) {
		Cursor cursor = dh.getVoucherDetails(serverVoucherId);
		HashMap<String, Object> newVoucherData = null;
		if(cursor.moveToFirst()) {
			String vch_date = cursor.getString(cursor.getColumnIndex("date"));
			String drAccount = cursor.getString(cursor.getColumnIndex("debit"));
			String crAccount = cursor.getString(cursor.getColumnIndex("credit"));
			int vchId = cursor.getInt(cursor.getColumnIndex("v_id"));
			double vchAmount = cursor.getDouble(cursor.getColumnIndex("amount"));
			String vchType = cursor.getString(cursor.getColumnIndex("v_type"));
			String description = cursor.getString(cursor.getColumnIndex("narration"));
			String vchNoSerial = cursor.getString(cursor.getColumnIndex("vch_no"));
			String refNo = cursor.getString(cursor.getColumnIndex("ref_no"));
			int natureOfTransaction = cursor.getInt(cursor.getColumnIndex("nature_of_transaction"));
			int invoiceType = cursor.getInt(cursor.getColumnIndex("invoice_type"));
			String irn = cursor.getString(cursor.getColumnIndex("e_invoice_irn"));
			double redeemedPoints = cursor.getDouble(cursor.getColumnIndex("redeemed_points"));
			double currencyRate = cursor.getDouble(cursor.getColumnIndex("currency_exchange_rate"));
			String signedInvoice = cursor.getString(cursor.getColumnIndex("e_invoice_signed_invoice"));
			String vehicleNumber = cursor.getString(cursor.getColumnIndex("vehicle_number"));
			String ecomGstin = cursor.getString(cursor.getColumnIndex("ecom_gstin"));

			SharedPreferences pref = Singleton.INSTANCE.getSharedPreferences(getApplicationContext());
			// Falls back to "$" when no currency symbol has been saved.
			String currencySymbol = pref.getString("currencySymbolPref", "$");

			int noOfDecimalInt = Integer.valueOf(noOfDecimal);
			String inv_details = "";

			// Payment details (detail1 and detail2) are only shown for sales debited to a cash or
			// bank group account, and only when detail1 is non-empty.
			if(vchType.equals(getString(R.string.v_type_sales))) {
				String drGroup = dh.getAccountType(drAccount);
				if (drGroup != null) {
					if (drGroup.equals(getString(R.string.group_cash)) || drGroup.equals(getString(R.string.group_bank))) {
						String drSI = cursor.getString(cursor.getColumnIndex("detail1"));
						if (drSI != null && drSI.length() > 0) {
							inv_details = drSI + ", " + cursor.getString(cursor.getColumnIndex("detail2"));
						}
					}
				}
			}
			newVoucherData = populateTransactionRow(vchId, drAccount, crAccount, vch_date, vchAmount, description, vchNoSerial, vchType,
					inv_details, refNo, natureOfTransaction, Singleton.INSTANCE.isAccountingApplication(TransactionsList.this), invoiceType, irn, redeemedPoints,
					currencySymbol, noOfDecimalInt, currencyRate, signedInvoice, vehicleNumber, ecomGstin);
		}
		cursor.close();
		return newVoucherData;
	}

	/**
	 * Reuses the launching intent with the current filter state, so the new instance opens on the
	 * same view. The extra flag marks that the restart should not trigger frequent sync.
	 */
	private void restartActivity () {
		Intent intent = getIntent();
		intent.putExtra("view_all_transaction", viewAllTransactionType);
		intent.putExtra("voucher_type", voucherType);
		intent.putExtra("voucher_type_subtype", vchSubType);
		intent.putExtra("frequent_sync_disabled_on_restart_activity", true);
		finish();
		startActivity(intent);
	}

	/**
	 * Only "export_pdf" is handled: once the permission is granted, the user is told to share
	 * again.
	 */
	@Override
	public void performAction(String commandText) {
		if(commandText.equals("export_pdf")) {
			Toast.makeText(TransactionsList.this, getString(R.string.permission_granted_share_again), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Toggles one row and adjusts the count. For example, after selecting two rows and unselecting
	 * both, the count hits 0 and clearBulkDeleteMode resets everything; otherwise the action bar
	 * title shows the count.
	 */
	private void selectItems(final AdapterView<?> parent, int position) {
		HashMap<String, Object> tempVouchers = vchDetails.get(position);
		if((boolean)tempVouchers.get("selected")) {
			tempVouchers.put("selected", false);
			selectCount--;
		}
		else {
			tempVouchers.put("selected", true);
			selectCount++;
		}
		if(selectCount == 0) {
			clearBulkDeleteMode();
		}
		else {
			actionBar.setTitle((selectCount + ""));
			vchDetails.set(position, tempVouchers);
		}
		if (tempVouchers != null) {
			searchResults.set(position, tempVouchers);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * While in selection mode, Back exits selection instead of closing the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(bulkDeleteMode && keyCode == KeyEvent.KEYCODE_BACK) {
			clearBulkDeleteMode();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Edits the e-way bill number of the voucher with local id id, shown at list row position.
	 * Save begins a database transaction and writes the number locally. Online, it sends the
	 * voucher JSON with a "delete" entry for the same v_id and leaves the transaction to
	 * insertVoucherApi. Offline, it records the change through createEwayBill and closes the
	 * dialog.
	 */
	private void showEWayBillDialog(String id, int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(TransactionsList.this);
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_eway_bill, null);
		builder.setView(view);
		EditText etEwayBill = (EditText) view.findViewById(R.id.etEwayBill);
		Button btnSave = (Button) view.findViewById(R.id.btnSave);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		Button btnUpgrade = (Button) view.findViewById(R.id.btnUpgrade);
		BKConstants.changeBackgroundColor(TransactionsList.this, btnUpgrade);

		String ewayBillNo = dh.getEwayBillNo(id);
		etEwayBill.setText(ewayBillNo);

		AlertDialog alertDialog = builder.create();

		//Actions
		btnSave.setOnClickListener(v -> {
			dh.beginTransaction(dh.db);
			dh.updateEwayBillNo(etEwayBill.getText().toString().trim(), id);
			dismissKeyboard(etEwayBill);

			// The "delete" array names the current v_id so the server receives the voucher
			// together with the removal of its old copy.
			if(Singleton.INSTANCE.isOnline(TransactionsList.this)) {
				JsonExportImport jsonExportImport = new JsonExportImport(TransactionsList.this);
				JsonObject json = BKConstants.getJsonObjectForApi(TransactionsList.this, jsonExportImport.createVoucherJson(dh, id, null, null));
				json.addProperty("ecom_gstin", etEwayBill.getText().toString().trim());
				JsonArray deleteArray = new JsonArray();
				JsonObject deleteObject = new JsonObject();
				deleteObject.addProperty("v_id", id);
				deleteArray.add(deleteObject);
				json.add("delete", deleteArray);
				insertVoucherApi(json, id, alertDialog, position);
			} else {
				dh.updateDropBoxDb();
				JsonExportImport jsonExportImport = new JsonExportImport(TransactionsList.this);
				jsonExportImport.createEwayBill(dh, id, etEwayBill.getText().toString().trim(), "", "", "", "", "", 0);
				afterApiResponse(alertDialog);
			}
		});

		btnCancel.setOnClickListener(v -> {
			dismissKeyboard(etEwayBill);
			alertDialog.dismiss();
		});

		btnUpgrade.setOnClickListener(v -> {
			alertDialog.dismiss();
			BKConstants.openPaymentScreenByPlanType(TransactionsList.this, 2);
		});
		// End of Actions

		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		// The soft keyboard is forced open after show so the number can be typed at once.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * On success the server returns a new v_id. The local voucher and the tables that reference it
	 * are rewritten from voucherId to that id, the transaction opened by the save handler is
	 * marked successful and ended, and the row at position is rebuilt from the new id in both
	 * lists.
	 */
	private void insertVoucherApi(JsonObject json, final String voucherId, final DialogInterface dialogInterface, final int position) {
		BKOnlineApi.Companion.createVoucherApi(TransactionsList.this, "createVoucher", json, new BKOnlineApi.Companion.ApiCallback() {
			@Override
			public void success(@NonNull Object value) {
				JsonObject result = (JsonObject) value;
				int vc_id = result.get("v_id").getAsInt();
				dh.updateVoucherColumnData(voucherId, "v_id", vc_id);
				dh.updateWithVoucherServerIdInTable(voucherId, vc_id);
				dh.setTransactionSuccessful(dh.db);
				dh.endTransaction(dh.db);
				final HashMap<String, Object> newData = fetchNewVoucherDetails(String.valueOf(vc_id));
				// If the re-read finds nothing, the old row stays in place while the dialog is
				// still dismissed.
				if(newData != null) {
					vchDetails.set(position, newData);
					searchResults.set(position, newData);
				}

				adapter.notifyDataSetChanged();
				afterApiResponse(dialogInterface);
			}

			// Failure ends the transaction without the setTransactionSuccessful call made on
			// success, and leaves the dialog open.
			@Override
			public void failure() {
				dh.endTransaction(dh.db);
			}
		});
	}

	/**
	 * Same id swap as insertVoucherApi, but it calls the database object directly and hands the
	 * server id and row position to afterCancelBillResponse.
	 */
	private void cancelBillApi(JsonObject json, final String voucherId, int position) {
		BKOnlineApi.Companion.createVoucherApi(TransactionsList.this, "cancelBillClicked",
				json, new BKOnlineApi.Companion.ApiCallback() {
			@Override
			public void success(@NonNull Object value) {
				JsonObject result = (JsonObject) value;
				int vchServerId = result.get("v_id").getAsInt();
				dh.updateVoucherColumnData(voucherId, "v_id", vchServerId);
				dh.updateWithVoucherServerIdInTable(voucherId, vchServerId);
				dh.db.setTransactionSuccessful();
				dh.db.endTransaction();
				afterCancelBillResponse(String.valueOf(vchServerId), position);
			}

			@Override
			public void failure() {
				dh.db.endTransaction();
			}
		});
	}

	private void afterApiResponse(DialogInterface dialogInterface) {
		Toast.makeText(TransactionsList.this, getString(R.string.details_updated), Toast.LENGTH_SHORT).show();
		dialogInterface.dismiss();
	}

	/**
	 * Hides the keyboard through the window token of the given view, which must be attached to a
	 * window.
	 */
	private void dismissKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Legacy dialog ids are delegated to the filter sheet's calendar dialogs. Before that sheet
	 * exists, null is returned and no dialog is shown.
	 */
	@Override protected Dialog onCreateDialog(int id) {
		if(transactionFilterBottomSheetDialog != null) {
			return transactionFilterBottomSheetDialog.onCreateDialogCalender(id);
		} else {
			return null;
		}
	}

}
