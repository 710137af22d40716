/*
 * Writes one voucher's e-way bill or e-invoice data to an indented UTF-8 JSON file under the
 * "JSON" export path, then hands that file to pushFileToDropbox. It also reads JSON files that
 * each hold one record and inserts them through DataHelper as units, services, stock balances,
 * items, accounts or tax schemes. Export runs only while writeJsonFile is true. Every import reads
 * the whole file with getContentsOfFile, parses it with org.json, inserts it and appends a success
 * or failure line naming the record to the log file. The context field must be set before any
 * call, because plan checks and localized log text both read it.
 */
package com.zalvimex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.JsonWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the two package-private fields below, which the caller must assign before
 * using the methods.
 */
public class JsonExportImport {

    /**
     * Gates both export methods: while false, createEwayBill and createEInvoice return without
     * creating, writing or pushing any file.
     */
    boolean writeJsonFile;
    /**
     * Used for the plan check in createEwayBill and for every localized log message, so a null
     * value makes the exports or the logging imports fail with a NullPointerException.
     */
    Context context;

    /**
     * Builds a small JSON object for one bill from the caller's arguments and not from the
     * database, except for the formatted voucher number, which comes from DataHelper.
     */
    public void createEwayBill(DataHelper dh, String billNo, String ecomGSTN, String shipPin,
                          String transpName, String transpId, String vehicleNo, String transModeName,
                          int distanceInKm) {
        if (writeJsonFile) {

            // The file name embeds the raw bill number, so billNo "42" gives "eway_42.json". A
            // FileOutputStream opened this way truncates an existing file, so exporting the same
            // bill again replaces the earlier file.
            String JSON_FILE_NAME = "eway_" + billNo + ".json";
            File jsonFile = new File(getExportPath("JSON"), JSON_FILE_NAME);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(jsonFile);

                // UTF-8 is named explicitly so the bytes do not depend on the platform default
                // charset.
                JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(fos, "UTF-8"));
                jsonWriter.setIndent("    ");

                jsonWriter.beginObject();

                jsonWriter.name("ecom_gstin").value(ecomGSTN);
                // The bill number string is converted to an int with
                // BKConstants.convertStringToInt and then formatted by makeVchNoString with the
                // false flag, so the file carries the display form of the number rather than the
                // raw argument.
                jsonWriter.name("vchNoString").value(dh.makeVchNoString(BKConstants.convertStringToInt(billNo), false));

                // Transport details are written only for accounts on the gold or diamond plan;
                // otherwise the object holds just ecom_gstin and vchNoString and the other
                // arguments are ignored.
                if (Singleton.INSTANCE.isGoldOrDiamondPlan(context)) {
                    jsonWriter.name("ship_pincode").value(shipPin);
                    jsonWriter.name("transporter_name").value(transpName);
                    jsonWriter.name("transporter_id").value(transpId);
                    jsonWriter.name("vehicle_number").value(vehicleNo);
                    // Distance is written as a JSON number, while every other field here is
                    // written as a string.
                    jsonWriter.name("distance_in_km").value(distanceInKm);
                    // This key is spelled the same as the column that createEInvoice reads, so
                    // both exports share the key name.
                    jsonWriter.name("transpotation_mode").value(transModeName);
                }


                // The object must be ended before close, or the file is left as incomplete JSON.
                jsonWriter.endObject();


                // Closing the JsonWriter flushes the buffered text through the OutputStreamWriter
                // into the file, so the push below always sees the complete content on disk.
                jsonWriter.close();
                fos.close();
                // The push is reached only when every write and close succeeded; an IOException
                // skips it.
                pushFileToDropbox(jsonFile, false);

            } catch (IOException e) {
                // Failures are only printed and never rethrown, so the caller has no return value
                // or exception to learn that the export failed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike createEwayBill, this export takes all of its fields from the stored voucher row, and
     * it writes the transport fields without any plan check.
     */
    public void createEInvoice(DataHelper dh, String billNo) {
        if (writeJsonFile) {

            String JSON_FILE_NAME = "eInvoice_" + billNo + ".json";
            File jsonFile = new File(getExportPath("JSON"), JSON_FILE_NAME);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(jsonFile);

                JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(fos, "UTF-8"));
                jsonWriter.setIndent("    ");

                Cursor cur;
                jsonWriter.beginObject();


                {


                    // Looks up the voucher by the bill number string, while vchNoString below uses
                    // the integer form of the same value.
                    cur = dh.getVoucherDetails(billNo);

                    // When no row matches, no fields are written, and an empty object "{}" is
                    // still saved and pushed.
                    if (cur.moveToFirst()) {

                        // Each string field goes through stringNullCheck with the cursor and
                        // column name, so the values are read from the current row.
                        jsonWriter.name("e_way_bill_number").value(stringNullCheck(cur, "ecom_gstin"));
                        jsonWriter.name("ship_city").value(stringNullCheck(cur, "ship_city"));
                        jsonWriter.name("ship_pincode").value(stringNullCheck(cur, "ship_pincode"));
                        jsonWriter.name("e_invoice_ack_no").value(stringNullCheck(cur, "e_invoice_ack_no"));
                        jsonWriter.name("e_invoice_irn").value(stringNullCheck(cur, "e_invoice_irn"));
                        jsonWriter.name("e_invoice_ack_date").value(stringNullCheck(cur, "e_invoice_ack_date"));
                        jsonWriter.name("e_invoice_signed_invoice").value(stringNullCheck(cur, "e_invoice_signed_invoice"));
                        jsonWriter.name("buyer_city").value(stringNullCheck(cur, "buyer_city"));
                        jsonWriter.name("buyer_pincode").value(stringNullCheck(cur, "buyer_pincode"));
                        jsonWriter.name("e_invoice_signed_qrcode").value(stringNullCheck(cur, "e_invoice_signed_qrcode"));
                        // The formatted voucher number is computed in the same way as in
                        // createEwayBill, so both files show it identically.
                        jsonWriter.name("vchNoString").value(dh.makeVchNoString(BKConstants.convertStringToInt(billNo), false));

                        jsonWriter.name("transporter_name").value(stringNullCheck(cur, "transporter_name"));
                        jsonWriter.name("transporter_id").value(stringNullCheck(cur, "transporter_id"));
                        jsonWriter.name("vehicle_number").value(stringNullCheck(cur, "vehicle_number"));
                        jsonWriter.name("transpotation_mode").value(stringNullCheck(cur, "transpotation_mode"));
                        // Distance is read as an int and written as a JSON number, to match the
                        // numeric value that createEwayBill writes.
                        jsonWriter.name("distance_in_km").value(cur.getInt(cur.getColumnIndex("distance_in_km")));

                    }
                    // The cursor is closed in both cases, whether a row was found or not.
                    cur.close();
                }

                jsonWriter.endObject();


                jsonWriter.close();
                fos.close();
                pushFileToDropbox(jsonFile, false);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }








    /**
     * Imports one unit of measure from a file holding a single JSON object; only units_name and
     * symbol are required.
     */
    public boolean importUOM(DataHelper dh, File file, File logFile) {
        String fileData = getContentsOfFile(file);
        // An empty file returns false without writing anything to the log.
        if (fileData.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(fileData);

                ContentValues values = new ContentValues();
                // getString throws JSONException when the key is absent, so a file without
                // units_name or symbol ends in the catch below and returns false without a log
                // line.
                String unitName = jsonObject.getString("units_name");
                values.put("units_name", unitName);
                values.put("symbol", jsonObject.getString("symbol"));

                // uqc is optional, and when absent the column is left out of the insert.
                if (jsonObject.has("uqc"))
                    values.put("uqc", jsonObject.getString("uqc"));

                // SQLiteDatabase.insert returns -1 on failure, so any positive row id counts as
                // success.
                long ret = dh.db.insert("units_measure", null, values);
                if (ret > 0) {
                    writeToLogFile(logFile, context.getString(R.string.import_success) + " - " + unitName + "\n");
                    return true;
                } else {
                    writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " + unitName + "\n");
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Imports one service record; service_name and service_desc are required, and every other key
     * is copied only when present.
     */
    public boolean importService(DataHelper dh, File file, File logFile) {
        String fileData = getContentsOfFile(file);
        if (fileData.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(fileData);

                ContentValues values = new ContentValues();

                String serviceName = jsonObject.getString("service_name");
                values.put("service_name", serviceName);
                values.put("service_desc", jsonObject.getString("service_desc"));
                // A unit is optional, but when one is given it must already exist. Otherwise the
                // import stops before inserting and logs both the service and the unit name, so
                // units should be imported before the services that use them.
                if (jsonObject.has("units_name")) {
                    String uomName = jsonObject.getString("units_name");
                    if (dh.unitExists(uomName))
                        values.put("units_name", uomName);
                    else {
                        writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " + serviceName + " - "
                                + uomName + " doesn't exist\n");
                        return false;
                    }
                }
                if (jsonObject.has("remarks"))
                    values.put("remarks", jsonObject.getString("remarks"));

                if (jsonObject.has("sku"))
                    values.put("sku", jsonObject.getString("sku"));

                if (jsonObject.has("scheme_name"))
                    values.put("scheme_name", jsonObject.getString("scheme_name"));

                // rrp_tax_type is read with getInt, so a non-numeric value throws and rejects the
                // whole record.
                if (jsonObject.has("rrp_tax_type"))
                    values.put("rrp_tax_type", jsonObject.getInt("rrp_tax_type"));

                if (jsonObject.has("itemClsCd"))
                    values.put("itemClsCd", jsonObject.getString("itemClsCd"));

                if (jsonObject.has("origin"))
                    values.put("origin", jsonObject.getString("origin"));

                // The row is inserted from exactly the keys collected above, so any column not set
                // here takes its database default.
                long ret = dh.db.insert("service", null, values);
                if (ret > 0) {
                    writeToLogFile(logFile, context.getString(R.string.import_success) + " - " + serviceName + "\n");
                    return true;
                } else {
                    writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " + serviceName + "\n");
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Imports one stock balance for a stock name on one date, and refuses to add a second balance
     * for the same pair.
     */
    public boolean importStock(DataHelper dh, File file, File logFile) {
        String fileData = getContentsOfFile(file);
        if (fileData.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(fileData);

                String stockName = jsonObject.getString("stock_name");

                // Counts the stock rows already stored for this name and date; only a count of
                // zero allows the insert.
                int count = dh.stockDetailsAvailableForGivenDate(stockName,
                        jsonObject.getString("date"));

                if (count == 0) {
                    // The closing balance is read from cl_bal as a double, and the final argument
                    // is passed as null.
                    long ret = dh.insertIntoStockTable(stockName,
                            jsonObject.getString("date"), jsonObject.getDouble("cl_bal"), null);
                    if (ret > 0) {
                        writeToLogFile(logFile, context.getString(R.string.import_success) + " - " + stockName + "\n");
                        return true;
                    } else {
                        writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " + stockName + "\n");
                        return false;
                    }
                } else {
                    // A duplicate date gets the same failure message as a failed insert, so the
                    // log does not tell the two cases apart.
                    writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " + stockName + "\n");
                    return false;
                }


            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    /**
     * Imports one item with its opening purchases and an optional reference document, returning
     * success based only on the item insert.
     */
    public boolean importItem(DataHelper dh, File file, File logFile) {
        String fileData = getContentsOfFile(file);
        if (fileData.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(fileData);

                // Optional fields fall back to empty strings or zero, except reorder_qty, which
                // defaults to 50.
                String sku = "";
                if (jsonObject.has("sku"))
                    sku = jsonObject.getString("sku");

                String barcode = "";
                if (jsonObject.has("barcode"))
                    barcode = jsonObject.getString("barcode");

                double defaultSellingPrice = 0;
                if (jsonObject.has("defaultsellingprice"))
                    defaultSellingPrice = jsonObject.getDouble("defaultsellingprice");

                double defaultPurchasePrice = 0;
                if (jsonObject.has("defaultpurchaseprice"))
                    defaultPurchasePrice = jsonObject.getDouble("defaultpurchaseprice");

                double defaultDiscountPercent = 0;
                if (jsonObject.has("defaultdiscountpercent"))
                    defaultDiscountPercent = jsonObject.getDouble("defaultdiscountpercent");

                double mrp = 0;
                // Only mrp also checks isNull. An explicit JSON null there keeps the default 0,
                // while a null in any other optional numeric key makes getDouble throw and rejects
                // the item.
                if (jsonObject.has("mrp") && jsonObject.isNull("mrp") == false)
                    mrp = jsonObject.getDouble("mrp");

                double additional_cess = 0;
                if (jsonObject.has("additional_cess"))
                    additional_cess = jsonObject.getDouble("additional_cess");

                double reorder_qty = 50;
                if (jsonObject.has("reorder_qty"))
                    reorder_qty = jsonObject.getDouble("reorder_qty");

                String scheme_name = "";
                if (jsonObject.has("scheme_name"))
                    scheme_name = jsonObject.getString("scheme_name");

                // item and units_name are required; a missing key throws before any database work.
                String itemName = jsonObject.getString("item");

                String uomName = jsonObject.getString("units_name");

                // These values are read through the getDoubleFromJson, getIntFromJson and
                // getStringFromJson helpers with the same object and key pattern. That means the
                // keys may be absent, unlike the getString and getDouble calls above.
                double rate1 = getDoubleFromJson(jsonObject, "rate1");
                double rate2 = getDoubleFromJson(jsonObject, "rate2");
                double rate3 = getDoubleFromJson(jsonObject, "rate3");
                double rate4 = getDoubleFromJson(jsonObject, "rate4");

                double rate5 = getDoubleFromJson(jsonObject, "rate5");
                double rate6 = getDoubleFromJson(jsonObject, "rate6");
                double rate7 = getDoubleFromJson(jsonObject, "rate7");
                // The key names, including their spelling, must match the exported JSON exactly or
                // the value is not picked up.
                int enableSecondryScheme = getIntFromJson(jsonObject, "enable_secondry_scheme");
                double secondrySchemeLimit = getDoubleFromJson(jsonObject, "secondry_scheme_limit");
                String secondrySchemeName = getStringFromJson(jsonObject, "secondry_scheme_name");
                int enableBatching = getIntFromJson(jsonObject, "enable_batching");
                String invDetail2 = getStringFromJson(jsonObject, "invDetail2");
                int utax_type = getIntFromJson(jsonObject, "rrp_tax_type");
                String itemClsCd = getStringFromJson(jsonObject, "itemClsCd");
                String origin = getStringFromJson(jsonObject, "origin");
                String tax_type = getStringFromJson(jsonObject, "tax_type");

                // The unit is checked before inserting so that no item is stored with an unknown
                // unit; the log line names both the item and the unit.
                if (dh.unitExists(uomName) == false) {
                    writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " + itemName + " - "+ uomName + " doesn't exist\n");
                    return false;
                }

                // The subcategory id is resolved from the category and subcategory names.
                // item_desc, category and subcategory are read with getString, so a missing one
                // throws here before the item exists. The positional argument order must match
                // insertItem exactly.
                long ret = dh.insertItem(itemName,
                        jsonObject.getString("item_desc"), uomName,
                        dh.getSubCategoryIdGivenCategoryNameAndSubCategoryName(jsonObject.getString("category"),
                                jsonObject.getString("subcategory")), sku, barcode, defaultSellingPrice,
                        defaultPurchasePrice, defaultDiscountPercent, scheme_name, mrp, additional_cess, reorder_qty, rate1, rate2, rate3, rate4, null, rate5, rate6, rate7,
                        enableSecondryScheme, secondrySchemeLimit, secondrySchemeName, enableBatching,
                        invDetail2, utax_type, itemClsCd, origin, tax_type);
                // Purchase rows and the document link are written only after the item row exists,
                // because they refer to the item by name.
                if (ret > 0) {
                    if (jsonObject.has("purchases")) {
                        // Each array element becomes one purchases row. Every row takes its date
                        // from the top-level "date" key, while cost, units, warehouse and batch
                        // data come from the element.
                        JSONArray purchases = jsonObject.getJSONArray("purchases");
                        for (int i = 0; i < purchases.length(); i++) {
                            JSONObject purchase = purchases.getJSONObject(i);
                            ContentValues values = new ContentValues();
                            // v_id is set to -1 on every imported purchase row.
                            values.put("v_id", -1);
                            values.put("date", jsonObject.getString("date"));
                            values.put("item", itemName);
                            values.put("cost_per_unit", purchase.getDouble("cost_per_unit"));
                            values.put("units", purchase.getDouble("units"));
                            String w_name = getStringFromJson(purchase, "w_name");
                            values.put("w_name", w_name);

                            // Brand, dates, dimensions, count and serial number are stored only
                            // when a batch key is present; without a batch they are ignored even
                            // if the element contains them.
                            if (purchase.has("batch")) {
                                String batch = getStringFromJson(purchase, "batch");
                                values.put("batch", batch);
                                // process other fields only if batch number is available

                                if (purchase.has("brand")) {
                                    String brand = getStringFromJson(purchase, "brand");
                                    values.put("brand", brand);
                                }

                                if (purchase.has("mfg_date")) {
                                    String mfg_date = getStringFromJson(purchase, "mfg_date");
                                    values.put("mfg_date", mfg_date);
                                }

                                if (purchase.has("exp_date")) {
                                    String exp_date = getStringFromJson(purchase, "exp_date");
                                    values.put("exp_date", exp_date);
                                }

                                if (purchase.has("weight")) {
                                    double weight = getDoubleFromJson(purchase, "weight");
                                    values.put("weight", weight);
                                }

                                if (purchase.has("height")) {
                                    double height = getDoubleFromJson(purchase, "height");
                                    values.put("height", height);
                                }

                                if (purchase.has("count")) {
                                    int count = getIntFromJson(purchase, "count");
                                    values.put("count", count);
                                }


                                if (purchase.has("srno")) {
                                    String srno = getStringFromJson(purchase, "srno");
                                    values.put("srno", srno);
                                }

                            }

                            // The result of this insert is not checked, so a rejected purchase row
                            // does not change the method's return value.
                            dh.db.insert("purchases", null, values);

                        }

                    } else {
                        // Without a purchases array, one purchase is built from the top-level
                        // keys. Here cost_per_unit and units are required, and if either is
                        // missing the JSONException arrives after the item row was already
                        // inserted.
                        ContentValues values = new ContentValues();
                        values.put("v_id", -1);
                        values.put("date", jsonObject.getString("date"));
                        values.put("item", itemName);
                        values.put("cost_per_unit", jsonObject.getDouble("cost_per_unit"));
                        values.put("units", jsonObject.getDouble("units"));

                        // The same batch rule applies as in the array branch: the extra fields are
                        // read only when a batch value exists.
                        if (jsonObject.has("batch")) {
                            String batch = getStringFromJson(jsonObject, "batch");
                            values.put("batch", batch);
                            // process other fields only if batch number is available

                            if (jsonObject.has("brand")) {
                                String brand = getStringFromJson(jsonObject, "brand");
                                values.put("brand", brand);
                            }

                            if (jsonObject.has("mfg_date")) {
                                String mfg_date = getStringFromJson(jsonObject, "mfg_date");
                                values.put("mfg_date", mfg_date);
                            }

                            if (jsonObject.has("exp_date")) {
                                String exp_date = getStringFromJson(jsonObject, "exp_date");
                                values.put("exp_date", exp_date);
                            }

                            if (jsonObject.has("weight")) {
                                double weight = getDoubleFromJson(jsonObject, "weight");
                                values.put("weight", weight);
                            }

                            if (jsonObject.has("height")) {
                                double height = getDoubleFromJson(jsonObject, "height");
                                values.put("height", height);
                            }

                            if (jsonObject.has("count")) {
                                int count = getIntFromJson(jsonObject, "count");
                                values.put("count", count);
                            }


                            if (jsonObject.has("srno")) {
                                String srno = getStringFromJson(jsonObject, "srno");
                                values.put("srno", srno);
                            }

                        }

                        dh.db.insert("purchases", null, values);

                    }

                    // A non-empty doc_path adds a reference_docs row whose v_id holds the item
                    // name and whose os_type is 0; an empty string adds nothing.
                    if (jsonObject.has("doc_path")) {
                        if (jsonObject.getString("doc_path").length() > 0) {
                            ContentValues values = new ContentValues();
                            values.put("v_id", itemName);
                            values.put("doc_path", jsonObject.getString("doc_path"));
                            values.put("os_type", 0);
                            dh.db.insert("reference_docs", null, values);
                        }
                    }

                }

                // This decision repeats the check on the item insert, so success is logged even if
                // a purchase or document row failed.
                if (ret > 0L) {
                    writeToLogFile(logFile, context.getString(R.string.import_success) + " - " +  itemName + "\n");
                    return true;
                } else {
                    writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " +  itemName + "\n");
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Imports one ledger account. Most keys are required, and a missing one throws JSONException,
     * which returns false without a log line.
     */
    public boolean importAccount(DataHelper dh, File file, File logFile) {
        String fileData = getContentsOfFile(file);
        if (fileData.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(fileData);

                // aname is used both as the account name and later as the key for updating the
                // creation date.
                String kname = jsonObject.getString("aname");
                String tax_regn3 = "";
                if (jsonObject.has("tax_regn3"))
                    tax_regn3=jsonObject.getString("tax_regn3");
                String remarks = "";
                if (jsonObject.has("remarks"))
                    remarks = jsonObject.getString("remarks");

                // The arguments are positional, so their order must match insert_account_detail
                // exactly. Besides the fields read from the file, several are fixed literals:
                // null, 0.0, 0, "" and 0.
                long rowId = dh.insert_account_detail( kname,
                        jsonObject.getString("address"),
                        jsonObject.getString("address2"),
                        jsonObject.getString("phone"),
                        jsonObject.getString("email_id"),
                        jsonObject.getString("tax_regn"),
                        jsonObject.getString("tax_regn2"),
                        tax_regn3,
                        jsonObject.getString("a_type"),
                        jsonObject.getDouble("op_bal"),
                        jsonObject.getString("type"),
                        jsonObject.getString("credit_period"),
                        jsonObject.getString("ship_addr_1"),
                        jsonObject.getString("ship_addr_2"),
                        remarks,
                        jsonObject.has("display_name") ? jsonObject.getString("display_name") : "",
                        jsonObject.has("country") ? jsonObject.getString("country") : "",
                        jsonObject.has("state") ? jsonObject.getString("state") : "",
                        jsonObject.has("pincode") ? jsonObject.getString("pincode") : "",
                        getStringFromJson(jsonObject, "account_group"),
                        getDoubleFromJson(jsonObject, "credit_limit"),
                        getStringFromJson(jsonObject, "remarks1"),
                        getStringFromJson(jsonObject, "remarks2"), null,
                        getStringFromJson(jsonObject, "detail1"),
                        getStringFromJson(jsonObject, "detail2"), getStringFromJson(jsonObject, "detail3")
                        , jsonObject.getInt("discount_type"),
                        jsonObject.getDouble("discount_percent"), 0.0, 0, "", 0,
                        getStringFromJson(jsonObject, "buyer_details"),
                        getIntFromJson(jsonObject, "status"));

                // The creation date is applied only after a successful insert, because the update
                // looks the account up by its name.
                if (rowId > 0) {
                    // date_created is read with getString only at this point, so if it is missing
                    // the account row already exists but the method returns false and writes no
                    // log line.
                    dh.change_account_creation_date(kname, jsonObject.getString("date_created"));
                    writeToLogFile(logFile, context.getString(R.string.import_success) + " - " +  kname + "\n");
                    return true;
                } else {
                    writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " +  kname + "\n");
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Imports one tax scheme and, depending on its category, a matching ledger account in the
     * localized duties-and-taxes group.
     */
    public boolean importTaxAccount(DataHelper dh, File file, File logFile) {
        String fileData = getContentsOfFile(file);
        if (fileData.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(fileData);

                String kname = jsonObject.getString("scheme_name");

                // The tax row is always created with the literals "yes" and "sale" together with
                // the file's percentage, whatever tax_category the file holds.
                long rowId = dh.insertIntoTaxTable(kname, "yes", "sale",
                        jsonObject.getDouble("percentage"), null);
                if (rowId > 0) {
                    // For a sale or tds category the opening balance is used as given, while
                    // purchase negates it, so an op_bal of 150 becomes -150.0.
                    if (jsonObject.getString("tax_category").equals("sale")
                            || jsonObject.getString("tax_category").equals("tds")) {
                        // The account uses the scheme name, "0" for the address, contact and
                        // registration strings, the "c" type and a final argument of 1. The group
                        // name comes from resources, so it follows the device language.
                        dh.insert_account_detail(kname, "0", "0", "0", "0", "0", "0", "0",
                                context.getString(R.string.group_duties_taxes),
                                jsonObject.getDouble("op_bal"), "c", "0", "0", "0",
                                "", "", "", "", "", "", 0.0, "", "", null, "", "", "", 0, 0.0, 0.0, 0, "", 0, "", 1);
                    } else if (jsonObject.getString("tax_category").equals("purchase")) {
                        dh.insert_account_detail(kname, "0", "0", "0", "0", "0", "0", "0",
                                context.getString(R.string.group_duties_taxes),
                                -1.0 * jsonObject.getDouble("op_bal"), "c", "0", "0", "0",
                                "", "", "", "", "", "", 0.0, "", "", null, "", "", "", 0, 0.0, 0.0, 0, "", 0, "", 1);
                    }
                    // This runs for every category, including ones that created no account row,
                    // and success is still logged in that case.
                    dh.change_account_creation_date(kname, jsonObject.getString("date_created"));
                    writeToLogFile(logFile, context.getString(R.string.import_success) + " - " +  kname + "\n");
                    return true;
                } else {
                    writeToLogFile(logFile, context.getString(R.string.import_failed) + " - " +  kname + "\n");
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


}
