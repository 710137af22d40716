/*
 * Imports one manufacturing-journal voucher from a JSON file into the database through DataHelper.
 * The file text is parsed into a root object, and its vch_no and v_type are checked for a
 * duplicate. A single transaction then inserts the voucher header, followed by its vouchers_all
 * lines, sales rows, purchases rows and optional combined_vouchers, all keyed to the voucher id
 * read right after the header insert. A failure inside the transaction rolls it back and writes a
 * failure line to the log file, while a completed import writes a success line.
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
     * Never assigned in this class, so callers must set it before importing. Every log message and
     * the manufacturing type comparison read strings through it.
     */
    Context context;

    /**
     * Returns false when the voucher number is a duplicate, the root JSON is malformed, or any
     * step inside the transaction throws. Otherwise it returns true, including for an empty file.
     * When isVchPresent is true, the duplicate check is skipped entirely.
     */
    public boolean importMfgJournalJson(DataHelper db1, File dir, File bkLogFile, boolean isVchPresent) {
        try {
            String jsonStr = getContentsOfFile(dir);
            // An empty file counts as nothing to import and is reported as true without touching
            // the database or the log file.
            if (jsonStr.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String vchNo = jsonObject.getString("vch_no");
                    String type = jsonObject.getString("v_type");
                    // The duplicate check runs before the transaction opens, so a rejected voucher
                    // leaves no rows behind. Example: with vch_no MJ-7 already stored for this
                    // type and isVchPresent false, the log line ends in "MJ-7 already exists".
                    if (!isVchPresent && db1.vchNoExists(vchNo, type)) {
                        Log.i("BKValidation", context.getString(R.string.import_failed) + " - " + vchNo + " already exists\n");
                        writeToLogFile(bkLogFile, context.getString(R.string.import_failed) + " - " + vchNo + " already exists\n");
                        return false;
                    } else {
                        // Set only after every child table insert finishes. The finally block uses
                        // it to decide whether to log success, so an exception or a non-positive
                        // header id produces no success line.
                        boolean isOperationSuccess = false;
                        // Groups the header and all child rows so they commit or roll back
                        // together. The finally block's endTransaction always closes it, on every
                        // path out of the try.
                        db1.db.beginTransactionNonExclusive();
                        try {
                            String date = jsonObject.getString("date");
                            int item_mode = jsonObject.getInt("item_mode");
                            String debit = jsonObject.getString("debit");
                            String credit = jsonObject.getString("credit");
                            double amount = jsonObject.getDouble("amount");
                            String narration = jsonObject.getString("narration");

                            // Optional header fields default to empty strings when absent. The
                            // required fields above throw if missing, which aborts the
                            // transaction.
                            String reference_no = "";
                            if (jsonObject.has("ref_no"))
                                reference_no = jsonObject.getString("ref_no");

                            String dt = "";
                            if (jsonObject.has("detail1"))
                                dt = jsonObject.getString("detail1");

                            String dt2 = "";
                            if (jsonObject.has("detail2"))
                                dt2 = jsonObject.getString("detail2");

                            String dt3 = "";
                            if (jsonObject.has("detail3"))
                                dt3 = jsonObject.getString("detail3");

                            String dt4 = "";
                            if (jsonObject.has("detail4"))
                                dt4 = jsonObject.getString("detail4");

                            // The fixed literals and nulls fill columns this import does not
                            // carry. Only location, timestamp, paid and returned amounts, and
                            // remarks come from optional keys, read through the getDoubleFromJson,
                            // getIntFromJson and getStringFromJson helpers.
                            Long s = db1.insert_voucher(debit, credit, amount, date, narration, type, vchNo, item_mode,
                                    reference_no, dt, dt2, dt3, dt4, 0, -1, "", "", 0, "", "", "",
                                    getDoubleFromJson(jsonObject, "latitude"), getDoubleFromJson(jsonObject, "longitude"),
                                    getIntFromJson(jsonObject, "v_time_stamp"), "", "", "",
                                    getDoubleFromJson(jsonObject, "paid_amount "),
                                    getDoubleFromJson(jsonObject, "return_amount"), null, null,
                                    null, null, 0, "", getStringFromJson(jsonObject, "remarks"), 0.0, 0.0, 0.0,
                                    0.0, null, null);
                            // When the header insert returns zero or less, all child arrays are
                            // skipped and the transaction is still marked successful. No success
                            // line is logged, and the method returns true.
                            if (s > 0) {
                                //vouchers_all, sales and purchases data import
                                int max_v_id = db1.getMaxVoucherId();
                                // vouchers_all, sales and purchases are required arrays, so a
                                // missing one throws and rolls back the header as well. Every
                                // child line reuses the header date.
                                JSONArray json_vchs = jsonObject.getJSONArray("vouchers_all");
                                for (int i = 0; i < json_vchs.length(); i++) {
                                    JSONObject json_vc = json_vchs.getJSONObject(i);
                                    db1.insert_vouchers_all(max_v_id, json_vc.getString("debit"),
                                            json_vc.getString("credit"), json_vc.getDouble("amount"), date);
                                }

                                JSONArray json_sales = jsonObject.getJSONArray("sales");
                                for (int i = 0; i < json_sales.length(); i++) {
                                    JSONObject json_sale = json_sales.getJSONObject(i);
                                    ContentValues values2 = new ContentValues();
                                    values2.put("v_id", max_v_id);
                                    values2.put("date", date);
                                    String item = json_sale.getString("item");
                                    // Items must already exist. An unknown item throws with a
                                    // message such as "Widget doesn't exist", which the catch
                                    // below logs after every row inserted so far is rolled back.
                                    if (db1.itemExists(item))
                                        values2.put("item", item);
                                    else
                                        throw new Exception(item + " doesn't exist");
                                    values2.put("sp_per_unit", json_sale.getDouble("sp_per_unit"));
                                    values2.put("units", json_sale.getDouble("units"));
                                    // A warehouse is optional, but when given it must already
                                    // exist or the whole import rolls back.
                                    if (json_sale.has("w_name")) {
                                        String w_name = json_sale.getString("w_name");
                                        if (db1.wareHouseExists(w_name))
                                            values2.put("w_name", w_name);
                                        else
                                            throw new Exception(w_name + " doesn't exist");
                                    }
                                    // Brand, dates, dimensions, count and serial number are read
                                    // only when a batch is present. On a row without a batch they
                                    // are ignored even if supplied.
                                    if (json_sale.has("batch")) {
                                        values2.put("batch", getStringFromJson(json_sale, "batch"));

                                        if (json_sale.has("brand"))
                                            values2.put("brand", getStringFromJson(json_sale, "brand"));

                                        if (json_sale.has("mfg_date"))
                                            values2.put("mfg_date", getStringFromJson(json_sale, "mfg_date"));

                                        if (json_sale.has("exp_date"))
                                            values2.put("exp_date", getStringFromJson(json_sale, "exp_date"));

                                        if (json_sale.has("weight"))
                                            values2.put("weight", getDoubleFromJson(json_sale, "weight"));

                                        if (json_sale.has("height"))
                                            values2.put("height", getDoubleFromJson(json_sale, "height"));

                                        if (json_sale.has("count"))
                                            values2.put("count", getIntFromJson(json_sale, "count"));

                                        if (json_sale.has("srno"))
                                            values2.put("srno", getStringFromJson(json_sale, "srno"));
                                    }
                                    // Only the columns put above are written, so optional keys
                                    // missing from the row leave those columns unset.
                                    db1.db.insert("sales", null, values2);
                                }
                                JSONArray json_purchases = jsonObject.getJSONArray("purchases");
                                for (int i = 0; i < json_purchases.length(); i++) {
                                    JSONObject json_purchase = json_purchases.getJSONObject(i);
                                    ContentValues values1 = new ContentValues();
                                    values1.put("v_id", max_v_id);
                                    values1.put("date", date);
                                    String item = json_purchase.getString("item");
                                    if (db1.itemExists(item))
                                        values1.put("item", item);
                                    else
                                        throw new Exception(item + " doesn't exist");
                                    values1.put("cost_per_unit", json_purchase.getDouble("cost_per_unit"));
                                    values1.put("units", json_purchase.getDouble("units"));
                                    // Discount is read, and then required, only when the voucher
                                    // type equals the manufacturing string. For other types, any
                                    // discount in the row is ignored.
                                    if (type.equals(context.getString(R.string.manufacturing)))
                                        values1.put("discount", json_purchase.getDouble("discount"));
                                    if (json_purchase.has("w_name")) {
                                        String w_name = json_purchase.getString("w_name");
                                        if (db1.wareHouseExists(w_name))
                                            values1.put("w_name", w_name);
                                        else
                                            throw new Exception(w_name + " doesn't exist");
                                    }
                                    // Purchases follow the same batch rule as sales rows: the
                                    // extra fields count only alongside a batch.
                                    if (json_purchase.has("batch")) {
                                        values1.put("batch", getStringFromJson(json_purchase, "batch"));

                                        if (json_purchase.has("brand"))
                                            values1.put("brand", getStringFromJson(json_purchase, "brand"));

                                        if (json_purchase.has("mfg_date"))
                                            values1.put("mfg_date", getStringFromJson(json_purchase, "mfg_date"));

                                        if (json_purchase.has("exp_date"))
                                            values1.put("exp_date", getStringFromJson(json_purchase, "exp_date"));

                                        if (json_purchase.has("weight"))
                                            values1.put("weight", getDoubleFromJson(json_purchase, "weight"));

                                        if (json_purchase.has("height"))
                                            values1.put("height", getDoubleFromJson(json_purchase, "height"));

                                        if (json_purchase.has("count"))
                                            values1.put("count", getIntFromJson(json_purchase, "count"));

                                        if (json_purchase.has("srno"))
                                            values1.put("srno", getStringFromJson(json_purchase, "srno"));
                                    }
                                    db1.db.insert("purchases", null, values1);
                                }
                                // Unlike the other arrays, combined_vouchers may be absent. When
                                // it is present, each entry needs debit, credit and amount.
                                if (jsonObject.has("combined_vouchers")) {
                                    JSONArray json_combined_vouchers = jsonObject.getJSONArray("combined_vouchers");
                                    for (int i = 0; i < json_combined_vouchers.length(); i++) {
                                        JSONObject json_combined_voucher = json_combined_vouchers.getJSONObject(i);
                                        db1.insertIntoCombinedVouchersTable(max_v_id, json_combined_voucher.getString("debit"),
                                                json_combined_voucher.getString("credit"), json_combined_voucher.getDouble("amount"));
                                    }
                                }
                                isOperationSuccess = true;
                            }
                            // Also reached when the header id is not positive, in which case only
                            // the header attempt is committed.
                            db1.db.setTransactionSuccessful();
                        } catch (Exception e) {
                            // The rollback happens because setTransactionSuccessful was never
                            // reached. The returned false is delivered only after the finally
                            // block ends the transaction.
                            Log.i("BKValidation", context.getString(R.string.import_failed) + " - " + vchNo + " - " + e.getMessage() + "\n");
                            writeToLogFile(bkLogFile, context.getString(R.string.import_failed) + " - " + vchNo + " - " + e.getMessage() + "\n");
                            return false;
                        } finally {
                            // Commits only if setTransactionSuccessful ran. Otherwise every row of
                            // this voucher is discarded before success is considered for logging.
                            db1.db.endTransaction();
                            if (isOperationSuccess) {
                                Log.i("BKValidation", context.getString(R.string.import_success) + " - " + vchNo + "\n");
                                writeToLogFile(bkLogFile, context.getString(R.string.import_success) + " - " + vchNo + "\n");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Reached only for errors in the root parse, vch_no or v_type, because errors
                    // inside the transaction are caught above. This path writes nothing to the log
                    // file.
                    e.printStackTrace();
                    return false;
                }
                // Reached once the transaction block finished without returning false, whether or
                // not child rows were inserted.
                return true;
            }
            return true;
        } catch (Throwable thrown) {
            // Any throwable from reading the file or writing the log is passed to rethrow$ and
            // thrown to the caller, rather than becoming a false result.
            throw rethrow$(thrown);
        }
    }
}
