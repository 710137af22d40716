/*
 * Imports records from JSON files through DataHelper: item categories, subcategories, vouchers
 * with their items, taxes and an optional reference document, and open/closed status changes for
 * existing vouchers. Each import reads the whole file as text and parses it as one JSONObject. It
 * then checks for duplicates or missing referenced rows, writes through DataHelper, and appends a
 * success or failure line to the given log file. Voucher and status imports run inside a
 * non-exclusive database transaction, so a failure partway through rolls back everything written
 * for that file.
 */
package com.zalvimex;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonExportImport {

	/**
	 * Supplies the localized import_failed and import_success strings; every logging path reads
	 * it.
	 */
	Context context;

	/**
	 * Adds one category named by "category_name". Returns false when that name is already among
	 * the existing categories, when the key is missing or the JSON does not parse, or when the
	 * file contents are empty; only the duplicate case writes a log line.
	 */
	public boolean importCat( DataHelper dataHelper, File file, File logFile ) {
		String jsonData = getContentsOfFile(file);
		if (jsonData.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				String name = jsonObject.getString("category_name");
				if ( dataHelper.getItemCategories().contains( name ) ) { // if name already exists
					writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " + name + "\n");
					return false;
				}
				dataHelper.createItemCategory( name, null );
				writeToLogFile(logFile, context.getString(R.string.import_success) + " - " + name + "\n");
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * The duplicate check is scoped to the parent category, so the same subcategory name can be
	 * imported under two different categories; both keys are required.
	 */
	public boolean importSubCat( DataHelper dataHelper, File file, File logFile ) {
		String jsonData = getContentsOfFile(file);
		if (jsonData.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				String subCatName = jsonObject.getString("subcategory_name");
				String catName = jsonObject.getString("category_name");
				if ( dataHelper.getItemSubCategoriesForGivenItemCategory(catName).contains( subCatName ) ) { // if name already exists
					writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " + subCatName + "\n");
					return false;
				}
				dataHelper.createItemSubCategory( subCatName, catName, null);
				writeToLogFile(logFile, context.getString(R.string.import_success) + " - " + subCatName + "\n");
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Imports one voucher. With overwrite false, an existing voucher number of the same type stops
	 * the import; with overwrite true that check is skipped. Returns false on a duplicate, bad
	 * JSON or any failure inside the transaction, and true for an empty file without importing
	 * anything.
	 */
	public boolean importPOEstimateJson(DataHelper dataHelper, File file, File logFile, boolean overwrite ) {
		String jsonData = getContentsOfFile(file);
		if (jsonData.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				String name = jsonObject.getString("vch_no");
				String vType = jsonObject.getString("v_type");
				int status = jsonObject.getInt("item_mode");
				if ( !overwrite && dataHelper.orderNoExists(name, vType) ) { // if name already exists
					Log.i("BKValidation", context.getString(R.string.import_failed) + " - " + name + " already exists\n");
					writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " + name + " already exists\n");
					return false;
				}

				// set once the voucher, its items, taxes and documents have all been stored
				boolean complete = false;
				// The ledger check, the voucher insert, the item and tax inserts and the reference
				// row all share this transaction. Any thrown exception skips
				// setTransactionSuccessful, so endTransaction rolls back the partly written
				// voucher.
				dataHelper.db.beginTransactionNonExclusive();
				try {
					String ledger = jsonObject.getString("aname");
					// A voucher cannot reference an unknown account, so a missing ledger aborts
					// the import rather than creating one.
					if ( !dataHelper.accountExists(ledger) ) {
						throw new Exception(ledger + " doesn't exist");
					}
					long orderId = dataHelper.insertIntoPoSoVouchersTable(ledger,
							jsonObject.getString("date"),
							jsonObject.getDouble("amount"),
							jsonObject.getString("narration"),
							jsonObject.getString("terms"), name, vType, status,
							getDoubleFromJson( jsonObject, "discount" ),
							getDoubleFromJson( jsonObject, "round_off" ),
							getDoubleFromJson( jsonObject, "currency_exchange_rate" ),
							getDoubleFromJson( jsonObject, "currency_profit_loss" ),
							getStringFromJson( jsonObject, "operator_name" ));
					if ( orderId > 0 ) {
						// Items, taxes and the document row are linked through getMaxOrderId()
						// rather than the returned orderId, so the voucher just inserted is
						// expected to carry the highest order id.
						int order_no = dataHelper.getMaxOrderId();

						JSONArray items = jsonObject.getJSONArray("items");
						for (int i = 0; i < items.length(); i++) {
							JSONObject item = items.getJSONObject(i);
							String itemName = item.getString("item");
							// An entry may name either a stock item or a service; a name that is
							// neither aborts and rolls back the voucher.
							if ( !dataHelper.itemExists(itemName) && !dataHelper.serviceExists(itemName)) {
								throw new Exception(itemName + " doesn't exist");
							}
							dataHelper.insertIntoPoSoItemTable(order_no, itemName,
									getDoubleFromJson( item, "rate_per_unit" ),
									getDoubleFromJson( item, "units" ),
									getDoubleFromJson( item, "discount" ),
									getStringFromJson( item, "scheme_name" ),
									getStringFromJson( item, "desc" ),
									getDoubleFromJson( item, "rate_local_currency" ),
									getStringFromJson( item, "json_details" )
							);
						}

						// "tax" is required but may be an empty array. A missing scheme_name or
						// amount throws JSONException, which the inner handler catches as an
						// Exception, logging it and rolling back.
						JSONArray taxArray = jsonObject.getJSONArray("tax");
						for (int i = 0; i < taxArray.length(); i++) {
							JSONObject tax = taxArray.getJSONObject(i);
							dataHelper.insertIntoPoSoTaxTable( order_no,
									tax.getString("scheme_name"),
									tax.getDouble("amount"));
						}

						// The document link is optional; its v_id is "poso_" plus the order id, so
						// order 42 gives "poso_42".
						if ( jsonObject.has("doc_path") && jsonObject.getString("doc_path").length() > 0 ) {
							ContentValues reference = new ContentValues();
							reference.put("v_id", "poso_" + order_no);
							reference.put("doc_path", jsonObject.getString("doc_path"));
							reference.put("os_type", 0);
							dataHelper.db.insert("reference_docs", null, reference);
						}
						complete = true;
					}
					// Also reached when orderId is not positive: the transaction commits with no
					// child rows, complete stays false, no success line is logged, and the method
					// still returns true.
					dataHelper.db.setTransactionSuccessful();
				} catch (Exception e) {
					Log.i("BKValidation", context.getString(R.string.import_failed) + " - " + name + " - " + e.getMessage() + "\n");
					writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " + name + " - " + e.getMessage() + "\n");
					return false;
				} finally {
					// Runs even on the failure path's early return, and the success line is logged
					// only after the transaction has ended.
					dataHelper.db.endTransaction();

					if ( complete ) {
						Log.i("BKValidation", context.getString(R.string.import_success) + " - " + name + "\n");
						writeToLogFile(logFile, context.getString(R.string.import_success) + " - " + name + "\n");
					}
				}
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Changes the open/closed status of the voucher found by "vchNoString", with the "status"
	 * string converted to an int by BKConstants. Log lines name the file rather than the voucher.
	 */
	public boolean importPOEstimateStatusJson(DataHelper dataHelper, File file, File logFile) {
		String jsonData = getContentsOfFile(file);
		if (jsonData.length() > 0) {
			JSONObject jsonObject;
			String purchaseIdString;
			boolean importSuccess = false;
			try {
				jsonObject = new JSONObject(jsonData);
				// This lookup runs before the transaction starts, so a missing vchNoString reaches
				// the outer handler and returns false without any log line.
				purchaseIdString = String.valueOf(dataHelper.findVId(jsonObject.getString("vchNoString"), true));
				dataHelper.db.beginTransactionNonExclusive();
				try {
					if ( purchaseIdString != null && !purchaseIdString.isEmpty() ) {
						boolean isOpenClosed = true;
						dataHelper.markOpenClosed(purchaseIdString,
								BKConstants.convertStringToInt(jsonObject.getString("status")),
								isOpenClosed, dataHelper);
					}
					// A missing status key or a failure in markOpenClosed skips this line, and is
					// instead logged with the file name and rolled back.
					importSuccess = true;
					dataHelper.db.setTransactionSuccessful();
				} catch (Exception e) {
					Log.i("BKValidation", context.getString(R.string.import_failed) + " - " + file.getName() + " - " + e.getMessage() + "\n");
					writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " + file.getName() + " - " + e.getMessage() + "\n");
					return false;
				} finally {
					dataHelper.db.endTransaction();

					if (importSuccess) {
						Log.i("BKValidation", context.getString(R.string.import_success) + " - " + file.getName() + "\n");
						writeToLogFile(logFile, context.getString(R.string.import_success) + " - " + file.getName() + "\n");
					}
				}
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

}
