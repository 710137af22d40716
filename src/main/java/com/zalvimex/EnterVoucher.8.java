/*
 * Builds voucher entry pieces and writes a saved voucher's item rows into the database. Account
 * creation hands off to CreateAccount with a default group chosen from the transaction side and
 * voucher type, and the date pickers are limited to the financial year start. The two inventory
 * writers read the newest voucher id, then walk the parallel per-row item lists. Each row goes to
 * the purchases or sales table, or to service details when the item is a service. The voucher row
 * must be inserted before either writer runs, because the lines attach to the highest v_id.
 */
package com.zalvimex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import com.zalvimex.helper.LocationUpdate;
import com.zalvimex.model.BatchExpiryModel;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class EnterVoucher extends PermissionsBaseActivity{

	private EditText vchDate, vchDueDate;
	private DatePickerDialog.OnDateSetListener mDateSetListener, mDueDateSetListener;
	/**
	 * mYear, mMonth and mDay are filled by onCreateDialog and read by getDatePickerDialog, so they
	 * hold whichever date field last opened a picker.
	 */
	private int mYear, mMonth, mDay, otherChargeRowNo;
	private AutoCompleteTextView narration;
	private ImageButton btPaymentDetail;
    private ImageButton btPaymentDetailsDebit;
	private String edit_voucher_no = null;
	private String vchType;
	DataHelper dh;
	NumberFormat nf;
	public boolean mrpPref, expDatePref, mfgDatePref, warehousePref, batchExpiryPref, brandPref, weightPref, heightPref, countPref;
	private boolean enableMultiDiscount;
	boolean isMultipleCurrencyOn;
	int itemMode;
	/**
	 * Parallel lists indexed by item row: entry i of every list describes the same row, so every
	 * list must be at least as long as itemNames.
	 */
	ArrayList<String> itemNames, itemDescs, itemQtys, itemRates, itemDiscs, itemTaxes, itemWarehouses, itemRateType, itemMrps, itemMultipleDisc;
	ArrayList<String> itemRate1;
	/**
	 * May hold null for a row, in which case no batch columns are written for it.
	 */
	ArrayList<BatchExpiryModel> itemBatch;

	String noOfDecimal;
	boolean priceDiff;
	private boolean calculateItemAsPerValueInOnTotalMode, enableLocationPref = false, isPrintJobDone = false,
			handleLoyalityInEditMode = false;

	private LocationUpdate locationUpdate;
	double currencyExchangeRate;


	/**
	 * Each transaction side gets its own request code (6 debit, 7 credit, 8 other charge, 10
	 * discount payment), so the result can be matched to the field that asked; an unknown txnType
	 * starts nothing.
	 */
	private void createAccount(String txnType, String vchType, String fetchedAccountName, int rowNo) {
		Intent i = new Intent(EnterVoucher.this, CreateAccount.class);
		i.putExtra("fetched_acc_name", fetchedAccountName);
		// Debit defaults to customer, but a payment voucher debits the party paid, so the group is
		// switched to supplier.
		if (txnType.equals("debit")) {
            i.putExtra("group", "customer");
            if(vchType.equals(getString(R.string.v_type_payment))) {
                i.putExtra("group", "supplier");
            }
			startActivityForResult(i, 6);
		} else if (txnType.equals("credit")) {
            // Credit mirrors debit: supplier by default, customer for a receipt voucher.
            i.putExtra("group", "supplier");
            if(vchType.equals(getString(R.string.v_type_receipt))) {
                i.putExtra("group", "customer");
            }
			startActivityForResult(i, 7);
		} else if (txnType.equals("other_charge")) {
            if(vchType.equals(getString(R.string.v_type_sales))) {
                i.putExtra("group", "indirect_income");
            }
            else {
                i.putExtra("group", "indirect_expense");
            }
			// The row number is kept in a field because only the request code travels with
			// startActivityForResult.
			otherChargeRowNo = rowNo;
			startActivityForResult(i, 8);
		} else if (txnType.equals("discount_payment")) {
			if(vchType.equals(getString(R.string.v_type_receipt))) {
				i.putExtra("group", "direct_expense");
			}
			else {
				i.putExtra("group", "direct_income");
			}
			startActivityForResult(i, 10);
		}
	}

	/**
	 * Prefers the stored state column; only when it is null or empty is a state derived from the
	 * address2 text.
	 */
	private String getPartyStateName(String partyName) {
		String stateName = dh.getAccountColumn(partyName, "state");
		if(stateName != null && stateName.length() > 0){
			return stateName;
		}
		String address2 = dh.getAccountColumn(partyName, "address2");
		stateName = BKConstants.returnStateCodeWithStateName(BKConstants.returnStateCode(address2));
		// A result of null, empty or "0" means no state could be derived and gives an empty
		// string; otherwise the first three characters are dropped.
		if(stateName != null && stateName.length() > 0 && !stateName.equals("0")){
			stateName = stateName.substring(3, stateName.length());
		}
		else{
			stateName = "";
		}
		return stateName;
	}

	/**
	 * Visibility only changes for a new voucher or one whose narration is blank, so editing a
	 * voucher with narration leaves the buttons as they were.
	 */
	private void setupPaymentDetailsButton(String vchType, String creditAccount, String debitAccount) {
		// Receipt vouchers look at the credit account; the debit-side button is shown only when
		// that account belongs to the bank group.
		if(vchType != null && vchType.equals(getString(R.string.v_type_receipt)) && creditAccount != null) {
            if(edit_voucher_no == null || narration.getText().toString().trim().length() == 0) {
                String acGroup = dh.getAccountType(creditAccount);
                String grpBank = getString(R.string.group_bank);
                if (acGroup.equals(grpBank)) {
                    btPaymentDetailsDebit.setVisibility(View.VISIBLE);
                }
                else {
                    btPaymentDetailsDebit.setVisibility(View.GONE);
                }
            }
		}
		else if (!((vchType == null) || (!(vchType.equals(getString(R.string.v_type_payment))))) && (debitAccount != null)) {
            if (((edit_voucher_no == null) || (narration.getText().toString().trim().length() == 0)))
				if (((dh.getAccountType(debitAccount)).equals(getString(R.string.group_bank))))
					btPaymentDetail.setVisibility(View.VISIBLE);
				else
					btPaymentDetail.setVisibility(View.GONE);
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, including the first one after creation.
		handleLoyalityInEditMode = true;
		if(enableLocationPref) {
			// Created lazily so the location helper exists only when the location preference is
			// on.
			if(locationUpdate == null) {
				locationUpdate = new LocationUpdate(this);
			}

			// Updates restart only when the helper was already requesting them and permissions are
			// granted.
			if (locationUpdate.mRequestingLocationUpdates && checkPermissions()) {
				locationUpdate.startLocationUpdates();
			}
		}
		// Once a print job has finished, returning to this screen closes it with RESULT_OK instead
		// of showing the form again.
		if(isPrintJobDone) {
			finishActivityWithResultOk();
		}
	}

	private void addAccountInvItemDialog() {
		// Inventory vouchers (sales, purchase, sr, pr) get the extra create item choice; all other
		// types offer account creation alone.
		final CharSequence[] items;
		if((vchType != null) && (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_purchase)) ||
				vchType.equals(getString(R.string.v_type_sr)) || vchType.equals(getString(R.string.v_type_pr)))) {
			items = new CharSequence[]{getString(R.string.create_account), getString(R.string.create_inv_item)};
		}
		else {
			items = new CharSequence[]{getString(R.string.create_account)};
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The choice is matched by its label rather than its index, because the list has
				// one or two entries depending on the voucher type.
				if (items[item].equals(getString(R.string.create_account))) {
					Intent createAccount = new Intent(EnterVoucher.this, CreateAccount.class);
					startActivity(createAccount);
				} else if (items[item].equals(getString(R.string.create_inv_item))) {
					Intent createItem = new Intent(EnterVoucher.this, InvCreateItem.class);
					startActivity(createItem);
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The date text is parsed with the user's date format preference, falling back to
		// dd-MM-yyyy, the same format the fields display.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String df = prefs.getString("dateFormatPref", "dd-MM-yyyy");
		SimpleDateFormat sdf = new SimpleDateFormat(df);
		Date testDate = null;
		String dtStr;
		switch (id) {
			// Id 0 is the voucher date and id 1 the due date; any other id yields no dialog.
			case 0:
				dtStr = vchDate.getText().toString();
				try {
					testDate = sdf.parse(dtStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				final Calendar c = Calendar.getInstance();
				c.setTime(testDate);
				// The picker's starting date is handed over through the shared mYear, mMonth and
				// mDay fields, so they must be set before getDatePickerDialog is called.
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				return getDatePickerDialog(false);
			case 1:
				dtStr = vchDueDate.getText().toString();
				try {
					testDate = sdf.parse(dtStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				final Calendar d = Calendar.getInstance();
				d.setTime(testDate);
				mYear = d.get(Calendar.YEAR);
				mMonth = d.get(Calendar.MONTH);
				mDay = d.get(Calendar.DAY_OF_MONTH);
				return getDatePickerDialog(true);
		}
		return null;
	}

	/**
	 * The due date picker reports through mDueDateSetListener and the voucher date picker through
	 * mDateSetListener.
	 */
	private DatePickerDialog getDatePickerDialog(boolean isVchDueDate) {
		DatePickerDialog dpDialog;
		if(isVchDueDate){
			dpDialog = new DatePickerDialog(this, mDueDateSetListener, mYear, mMonth, mDay);
		} else {
			dpDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		@SuppressLint("SimpleDateFormat") SimpleDateFormat fc = new SimpleDateFormat("yyyy-MM-dd");
		Date finYear = null;
		try {
			// The financial year start is stored as yyyy-MM-dd and becomes the earliest selectable
			// date; if it cannot be parsed the picker has no minimum.
			finYear = fc.parse(dh.getFinYear());
			dpDialog.getDatePicker().setMinDate(finYear.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dpDialog;
	}

	protected void inventoryPurchasesAdd() {
		int vch_id = 0;
		ContentValues cv;
		// max(v_id) picks the most recently inserted voucher, so every row written here belongs to
		// it; an aggregate query always returns one row, and vch_id defaults to 0.
		Cursor mCur = dh.db.query("vouchers", new String[] {"max(v_id)"} , null,null, null, null, null);
		if (mCur.moveToFirst()) {
			vch_id = mCur.getInt(mCur.getColumnIndex("max(v_id)"));
		}
		mCur.close();
		String itemName,desc;
		// Maps a row's identity key to its generated batch serial number, so identical rows in one
		// voucher share a number.
		HashMap<String, String> batchNumberMap = new HashMap<>();
		if(!itemNames.isEmpty()) {
			for(int i = 0; i < itemNames.size(); i++) {
				itemName = itemNames.get(i);
				// When priceDiff is on, the name with a trailing "." is tried first and kept only
				// if it names a service; otherwise the plain name is restored, e.g. "Soap" stays
				// "Soap" unless "Soap." is a service.
				if(priceDiff && !dh.itemIsService(itemName = itemName + ".")){
					itemName = itemNames.get(i);
				}
				if(!dh.itemIsService(itemName)) {
					cv = new ContentValues();
					cv.put("v_id", vch_id);
					cv.put("date", dh.dateNormalToSqlite(vchDate.getText().toString()));

					cv.put("item", itemName);
					// Rates are stored in local currency; convertToLocalCurrency receives the
					// exchange rate, the multi currency flag and the decimal setting.
					cv.put("cost_per_unit", BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false), currencyExchangeRate,
							isMultipleCurrencyOn, noOfDecimal));
					// Simple-unit items store the entered quantity and rate with rate_type "0";
					// compound-unit items keep the raw quantity, take rate1 from itemRate1 and
					// keep the row's own rate type.
					if (dh.getCompoundUnit(itemName) == 0) {
						cv.put("units", getValue(itemQtys.get(i), true));
						// In on-total item mode with value-based calculation, rate1 is stored as
						// text formatted by nf rather than as a number.
						if (calculateItemAsPerValueInOnTotalMode && (itemMode == 1)) {
							cv.put("rate1", nf.format(BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal)));
						} else {
							cv.put("rate1", BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
						}
						cv.put("rate_type", "0");
					} else {
						cv.put("units", dh.getDoubleValueWithoutConvert(itemQtys.get(i)));
						cv.put("rate1", BKConstants.convertToLocalCurrency(getValue(itemRate1.get(i), false),
								currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
						cv.put("rate_type", itemRateType.get(i));
					}
					cv.put("discount", getValue(itemDiscs.get(i), false));
					// With multiple discounts the row's discount string is stored as is; otherwise
					// qty_type is the single discount value followed by "%".
					if (enableMultiDiscount) {
						cv.put("qty_type", itemMultipleDisc.get(i));
					} else {
						cv.put("qty_type", String.valueOf(getValue(itemDiscs.get(i), false)) + "%");
					}
					cv.put("scheme_name", itemTaxes.get(i));
					if(mrpPref){
						// Only in the Zambia case is MRP converted to local currency; elsewhere it
						// is stored as entered.
						if (BKConstants.isZambia(this)) {
							cv.put("mrp", BKConstants.convertToLocalCurrency(getValue(itemMrps.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
						} else {
							cv.put("mrp", getValue(itemMrps.get(i), false));
						}
					}
					// Warehouse and batch details are exclusive: batch columns are written only
					// when the warehouse preference is off.
					if (warehousePref) {
						cv.put("w_name", itemWarehouses.get(i));
						//flurryAnalytics logging
						BKConstants.logFlurry(this, "Transactions", "Warehouse_Name", itemWarehouses.get(i));
					}
					else if(batchExpiryPref){
						if(itemBatch.get(i) != null){
							// The key joins item, tax scheme, MRP (only when MRP is enabled), unit
							// cost and discount, so two rows match only when all of these agree.
							String key = itemName + "_" + cv.getAsString("scheme_name") + "_" +
									(mrpPref ? BKConstants.convertDoubleToString(cv.getAsDouble("mrp")) : "") +
									"_" + BKConstants.convertDoubleToString(cv.getAsDouble("cost_per_unit")) +
									"_" + BKConstants.convertDoubleToString(cv.getAsDouble("discount"));
							String batchNumber;
							if(batchNumberMap.containsKey(key)){
								batchNumber = batchNumberMap.get(key);
							} else {
								// New serial numbers are redrawn until they differ from every
								// number already given out in this voucher.
								do {
									batchNumber = String.valueOf(BKConstants.generateFiveDigitRandomNumber());
								} while (batchNumberMap.containsValue(batchNumber));

								batchNumberMap.put(key, batchNumber);
							}

							BatchExpiryModel b = itemBatch.get(i);
							String weight = b.getWeight(), height = b.getHeight(), count = b.getCount();
							cv.put("batch", b.getBatch());
							if(brandPref){
								cv.put("brand", b.getBrand());
							}
							if(mfgDatePref){
								cv.put("mfg_date", b.getMfg_date_hidden());
							}
							if(expDatePref){
								cv.put("exp_date", b.getExp_date_hidden());
							}
							if(weightPref){
								// Blank weight, height or count is stored as 0 instead of being
								// parsed.
								cv.put("weight", weight.equals("") ? 0 : Double.parseDouble(weight));
							}
							if(heightPref){
								cv.put("height", height.equals("") ? 0 : Double.parseDouble(height));
							}
							if(countPref){
								cv.put("count", count.equals("") ? 0 : Integer.parseInt(count));
							}
							cv.put("srno", batchNumber);
						}
					}
					// "0" marks a description equal to the item's stored description; only a
					// changed description is saved as text.
					desc = "0";
					if (!itemDescs.get(i).equals(dh.getItemDescription(itemName))) {
						desc = itemDescs.get(i);
					}
					cv.put("desc", desc);
					if(isMultipleCurrencyOn) {
						// The exchange rate is saved only for multi currency vouchers, next to the
						// already converted rates.
						cv.put("rate_local_currency", currencyExchangeRate);
					}
					dh.db.insert("purchases", null, cv);
				} else {
					// Services skip the purchases table and go through insertServiceSalesDetails
					// with their rate, quantity, discount, tax, description, MRP and exchange
					// rate.
					desc = "0";
					if (!itemDescs.get(i).equals(dh.getServiceDescription(itemName))) {
						desc = itemDescs.get(i);
					}
					double mrp = 0.0;
					if(mrpPref){
						if (BKConstants.isZambia(this)) {
							mrp = BKConstants.convertToLocalCurrency(getValue(itemMrps.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
						} else {
							mrp = getValue(itemMrps.get(i), false);
						}
					}
					double rate = BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false),
							currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
					dh.insertServiceSalesDetails(vch_id, itemName, rate, getValue(itemQtys.get(i), true),
							getValue(itemDiscs.get(i), false), itemTaxes.get(i), desc, mrp, currencyExchangeRate);
				}
			}
		}
	}

	/**
	 * Mirrors inventoryPurchasesAdd but writes to the sales table and stores the rate as
	 * sp_per_unit instead of cost_per_unit.
	 */
	protected void inventorySalesAdd() {
		int vch_id = 0;
		ContentValues cv;
		// Takes the highest v_id, so the sales voucher row must already be inserted for these
		// lines to attach to it.
		Cursor mCur = dh.db.query("vouchers", new String[] {"max(v_id)"} , null,null, null, null, null);
		if (mCur.moveToFirst()) {
			vch_id = mCur.getInt(mCur.getColumnIndex("max(v_id)"));
		}
		mCur.close();
		String itemName, desc;
		HashMap<String, String> batchNumberMap = new HashMap<>();
		if(!itemNames.isEmpty()) {
			for(int i = 0; i < itemNames.size(); i++) {
				itemName = itemNames.get(i);
				// The same priceDiff rule applies: the dotted name is used only when it names a
				// service.
				if(priceDiff && !dh.itemIsService(itemName = itemName + ".")){
					itemName = itemNames.get(i);
				}
				if(!dh.itemIsService(itemName)) {
					cv = new ContentValues();
					cv.put("v_id", vch_id);
					cv.put("date", dh.dateNormalToSqlite(vchDate.getText().toString()));

					cv.put("item", itemName);
					cv.put("sp_per_unit", BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false),currencyExchangeRate,
							isMultipleCurrencyOn, noOfDecimal));
					// A compound unit value of 0 marks a simple-unit item.
					if (dh.getCompoundUnit(itemName) == 0) {
						cv.put("units", getValue(itemQtys.get(i), true));
						if (calculateItemAsPerValueInOnTotalMode && (itemMode == 1)) {
							cv.put("rate1", nf.format(BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal)));
						} else {
							cv.put("rate1", BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
						}
						cv.put("rate_type", "0");
					} else {
						cv.put("units", dh.getDoubleValueWithoutConvert(itemQtys.get(i)));
						cv.put("rate1", BKConstants.convertToLocalCurrency(getValue(itemRate1.get(i), false),
								currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
						cv.put("rate_type", itemRateType.get(i));
					}
					cv.put("discount", getValue(itemDiscs.get(i), false));
					if (enableMultiDiscount) {
						cv.put("qty_type", itemMultipleDisc.get(i));
					} else {
						cv.put("qty_type", String.valueOf(getValue(itemDiscs.get(i), false)) + "%");
					}
					cv.put("scheme_name", itemTaxes.get(i));
					if(mrpPref){
						if (BKConstants.isZambia(this)) {
							cv.put("mrp", BKConstants.convertToLocalCurrency(getValue(itemMrps.get(i), false),
									currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
						} else {
							cv.put("mrp", getValue(itemMrps.get(i), false));
						}
					}
					// The warehouse name wins over batch details; with both preferences on, no
					// batch columns are written.
					if (warehousePref) {
						cv.put("w_name", itemWarehouses.get(i));
						//flurryAnalytics logging
						BKConstants.logFlurry(this, "Transactions", "Warehouse_Name", itemWarehouses.get(i));
					}
					else if(batchExpiryPref){
						if(itemBatch.get(i) != null){
							// Here the key uses the selling price sp_per_unit, so identical sales
							// rows reuse one serial number within the voucher.
							String key = itemName + "_" + cv.getAsString("scheme_name") + "_" +
									(mrpPref ? BKConstants.convertDoubleToString(cv.getAsDouble("mrp")) : "") +
									"_" + BKConstants.convertDoubleToString(cv.getAsDouble("sp_per_unit")) +
									"_" + BKConstants.convertDoubleToString(cv.getAsDouble("discount"));
							String batchNumber;
							if(batchNumberMap.containsKey(key)){
								batchNumber = batchNumberMap.get(key);
							} else {
								do {
									batchNumber = String.valueOf(BKConstants.generateFiveDigitRandomNumber());
								} while (batchNumberMap.containsValue(batchNumber));

								batchNumberMap.put(key, batchNumber);
							}

							BatchExpiryModel b = itemBatch.get(i);
							String weight = b.getWeight(), height = b.getHeight(), count = b.getCount();
							cv.put("batch", b.getBatch());
							if(brandPref){
								cv.put("brand", b.getBrand());
							}
							if(mfgDatePref){
								cv.put("mfg_date", b.getMfg_date_hidden());
							}
							if(expDatePref){
								cv.put("exp_date", b.getExp_date_hidden());
							}
							if(weightPref){
								cv.put("weight", weight.equals("") ? 0 : Double.parseDouble(weight));
							}
							if(heightPref){
								cv.put("height", height.equals("") ? 0 : Double.parseDouble(height));
							}
							if(countPref){
								cv.put("count", count.equals("") ? 0 : Integer.parseInt(count));
							}
							cv.put("srno", batchNumber);
						}
					}
					// "0" stands for the item's stored description; only an edited description is
					// kept.
					desc = "0";
					if (!itemDescs.get(i).equals(dh.getItemDescription(itemName))) {
						desc = itemDescs.get(i);
					}
					cv.put("desc", desc);
					if(isMultipleCurrencyOn) {
						cv.put("rate_local_currency", currencyExchangeRate);
					}
					dh.db.insert("sales", null, cv);
				} else {
					// Services store their edited description only when it differs from the stored
					// service description.
					desc = "0";
					if (!itemDescs.get(i).equals(dh.getServiceDescription(itemName))) {
						desc = itemDescs.get(i);
					}
					double mrp = 0.0;
					if(mrpPref){
						if (BKConstants.isZambia(this)) {
							mrp = BKConstants.convertToLocalCurrency(getValue(itemMrps.get(i), false),
									currencyExchangeRate,
                                    isMultipleCurrencyOn, noOfDecimal);
						} else {
							mrp = getValue(itemMrps.get(i), false);
						}
					}
					// The service rate is converted to local currency the same way as inventory
					// rates before the insert.
					double rate = BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false), currencyExchangeRate,
                            isMultipleCurrencyOn, noOfDecimal);
					dh.insertServiceSalesDetails(vch_id, itemName, rate, getValue(itemQtys.get(i), true),
							getValue(itemDiscs.get(i), false), itemTaxes.get(i), desc, mrp, currencyExchangeRate);
				}
			}
		}
	}

}
