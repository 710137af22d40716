/*
 * Serializes one voucher, identified by its id string, from the DataHelper into JSON.
 * createMfgJournalJson streams a file named after the voucher type and id. It writes the header
 * row as top-level fields, followed by arrays for the vouchers_all, sales, purchases and combined
 * voucher rows. Sales and purchases entries gain batch fields according to the preference flags,
 * and extra per-item lookups when the country is ZAMBIA. makeDeliveryVoucherToInsert builds an
 * in-memory Gson object from the header row alone, and both methods rely on the shared context and
 * on stringNullCheck to turn null text columns into empty strings.
 */
package com.zalvimex;

import android.content.Context;
import android.database.Cursor;
import android.util.JsonWriter;
import com.zalvimex.einvoice.EInvoiceCountry;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class JsonExportImport {

    /**
     * When true, the online check is skipped and the closed file is handed to pushFileToDropbox;
     * when false, an offline device makes createMfgJournalJson return null without writing
     * anything.
     */
    boolean writeJsonFile;
    /**
     * Used for every isOnline check and for the user name in makeDeliveryVoucherToInsert.
     */
    Context context;
    /**
     * Gates the whole group of batch fields in sales and purchases rows; the brand, date, weight,
     * height and count flags below are consulted only when this one is true.
     */
    boolean batchPref;
    boolean brandPref;
    boolean mfgDatePref;
    boolean expDatePref;
    boolean weightPref;
    boolean heightPref;
    boolean countPref;

    /**
     * Returns the file under getExportPath("JSON"), or null only when writeJsonFile is false and
     * the device is offline. vch_id must parse as an integer for the sales and purchases queries,
     * otherwise Integer.valueOf throws NumberFormatException, which the IOException handler does
     * not catch. On an IOException the stack trace is printed and the same File is still returned,
     * holding whatever was written before the failure.
     */
    public File createMfgJournalJson(DataHelper dh, String vch_id, EInvoiceCountry eInvoiceCountry) {

        if(!writeJsonFile) {
            if (!Singleton.INSTANCE.isOnline(context)) {
                return null;
            }
        }

        String v_type=dh.getVoucherType(vch_id);

        // A voucher type T with id 42 gives "T_42.json"; exporting the same voucher again replaces
        // the earlier file, because FileOutputStream truncates it on opening.
        String filename=v_type+"_"+vch_id+".json";

        File savedFile;

        savedFile=new File(getExportPath("JSON"),filename);

        FileOutputStream fileOutputStream;

        try {
            fileOutputStream = new FileOutputStream(savedFile);

            JsonWriter writer = new JsonWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));

            // Four-space indentation only pretty-prints the file; the parsed content is the same
            // without it.
            writer.setIndent("    ");

            writer.beginObject(); // starting brace -->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

            // Only the first row is read; if the query returns no rows the top-level object gets
            // none of these header fields, but the four arrays are still written.
            Cursor c=dh.getVoucherDetails(vch_id);//debit and credit table

            if(c.moveToFirst()) {

                // JsonWriter writes a null string as JSON null, so any of these text columns may
                // appear as null; only remarks is normalized to "" through stringNullCheck.
                writer.name("debit").value(c.getString(c.getColumnIndex("debit")));
                writer.name("credit").value(c.getString(c.getColumnIndex("credit")));
                writer.name("date").value(c.getString(c.getColumnIndex("date")));
                writer.name("amount").value(c.getDouble(c.getColumnIndex("amount")));
                writer.name("narration").value(c.getString(c.getColumnIndex("narration")));
                writer.name("v_type").value(c.getString(c.getColumnIndex("v_type")));
                writer.name("vch_no").value(c.getString(c.getColumnIndex("vch_no")));
                writer.name("item_mode").value(c.getInt(c.getColumnIndex("item_mode")));
                writer.name("latitude").value(c.getDouble(c.getColumnIndex("latitude")));
                writer.name("longitude").value(c.getDouble(c.getColumnIndex("longitude")));
                writer.name("v_time_stamp").value(c.getInt(c.getColumnIndex("v_time_stamp")));
                writer.name("remarks").value(stringNullCheck(c, "remarks"));
            }

            // Each cursor is closed before c is reassigned, so only one cursor is open at a time.
            c.close();

            //"vouchers_all" table

            writer.name("vouchers_all");
            // Every array is always emitted, as [] when there are no rows, so readers can expect
            // each key to be present.
            writer.beginArray();

            c=dh.getDetailsFromAllVouchersTableGivenVoucherId(vch_id);

            if(c.moveToFirst()) {

                do {

                    writer.beginObject();
                    writer.name("debit").value(c.getString(c.getColumnIndex("debit")));
                    writer.name("credit").value(c.getString(c.getColumnIndex("credit")));
                    writer.name("amount").value(c.getDouble(c.getColumnIndex("amount")));
                    writer.endObject();

                }while(c.moveToNext());
            }

            c.close();

            writer.endArray();

            //"sales" table - start

            writer.name("sales");
            writer.beginArray();

            // The id is parsed as an int here, unlike the string passed to the earlier queries.
            c=dh.getVoucherDetailsFromSales(Integer.valueOf(vch_id));

            if(c.moveToFirst()) {

                do {

                    // Kept in a local because the country-specific lookups below are keyed on the
                    // item name.
                    String item=c.getString(c.getColumnIndex("item"));

                    writer.beginObject();
                    writer.name("item").value(item);
                    writer.name("units").value(c.getDouble(c.getColumnIndex("units")));
                    writer.name("sp_per_unit").value(c.getDouble(c.getColumnIndex("sp_per_unit")));

                    // w_name is omitted rather than written as null when the column is NULL.
                    if (null != c.getString(c.getColumnIndex("w_name")))
                        writer.name("w_name").value(c.getString(
                                c.getColumnIndex("w_name")));

                    // isOnline is asked again for every row, so date can be present on some rows
                    // and absent on others if connectivity changes during the export; with
                    // writeJsonFile true and the device offline, no row gets a date.
                    if (Singleton.INSTANCE.isOnline(context))
                        writer.name("date").value(c.getString(
                                c.getColumnIndex("date")));

                    // The nested flags matter only inside this block; for example brandPref true
                    // with batchPref false writes neither batch nor brand.
                    if (batchPref) {

                        writer.name("batch").value(c.getString(
                                c.getColumnIndex("batch")));

                        if (brandPref)
                            writer.name("brand").value(c.getString(
                                    c.getColumnIndex("brand")));

                        if (mfgDatePref)
                            writer.name("mfg_date").value(c.getString(
                                    c.getColumnIndex("mfg_date")));

                        if (expDatePref)
                            writer.name("exp_date").value(c.getString(
                                    c.getColumnIndex("exp_date")));

                        if (weightPref)
                            writer.name("weight").value(c.getDouble(
                                    c.getColumnIndex("weight")));

                        if (heightPref)
                            writer.name("height").value(c.getDouble(
                                    c.getColumnIndex("height")));

                        if (countPref)
                            writer.name("count").value(c.getInt(
                                    c.getColumnIndex("count")));
                    }

                    // Zambia Only

                    if(eInvoiceCountry != null) {

                        // Each row that reaches here triggers seven more DataHelper lookups, so
                        // export time grows with the number of item rows.
                        if (eInvoiceCountry == EInvoiceCountry.ZAMBIA) {

                            String sku = dh.getItemSKU(item);
                            String invDetails = dh.getItemColumnValue(item, "invDetail2", "");

                            // A missing value, an empty one or one of only spaces is written as
                            // "BA" instead.
                            if (invDetails == null || invDetails.trim().isEmpty()) {
                                invDetails = "BA";
                            }

                            String symbol = dh.getSymbol(item);
                            // Units left are computed as of the current date at export time, not
                            // the voucher date, so exporting an old voucher again can give a
                            // different unit_left.
                            double unitLeft = dh.getItemUnitsLeft(item, dh.current_date(), true, null);
                            // The type of each default argument matches the variable receiving the
                            // result: 0 for the int, "" for the strings, 0.0 for the double mrp.
                            int isSellingTaxable = dh.getItemColumnValue(item, "rrp_tax_type", 0);
                            String itemClsCd = dh.getItemColumnValue(item, "itemClsCd", "");
                            double mrp = dh.getItemColumnValue(item, "mrp", 0.0);

                            writer.name("mrp").value(mrp);
                            writer.name("sku").value(sku);
                            writer.name("invDetail2").value(invDetails);
                            writer.name("symbol").value(symbol);
                            writer.name("unit_left").value(unitLeft);
                            writer.name("rrp_tax_type").value(isSellingTaxable);
                            writer.name("itemClsCd").value(itemClsCd);
                        }
                    }

                    // Closes the row object; every row carries at least item, units and
                    // sp_per_unit.
                    writer.endObject();

                }while(c.moveToNext());
            }

            c.close();

            writer.endArray();

            // "sales" table - end

            //"purchases" table - start

            writer.name("purchases");
            writer.beginArray();

            // Purchases use the same row shape as sales, except that cost_per_unit and discount
            // replace sp_per_unit.
            c=dh.getDetailsFromPurchasesGivenVoucherID(Integer.valueOf(vch_id));

            if(c.moveToFirst()) {

                do {

                    // Here beginObject comes before item is read, the reverse of the sales loop,
                    // but the written output is the same.
                    writer.beginObject();

                    String item=c.getString(c.getColumnIndex("item"));
                    writer.name("item").value(item);
                    writer.name("units").value(c.getDouble(c.getColumnIndex("units")));
                    writer.name("cost_per_unit").value(c.getDouble(c.getColumnIndex("cost_per_unit")));
                    writer.name("discount").value(c.getDouble(c.getColumnIndex("discount")));

                    if (null != c.getString(c.getColumnIndex("w_name")))
                        writer.name("w_name").value(c.getString(
                                c.getColumnIndex("w_name")));

                    // Same per-row online check as in the sales loop.
                    if (Singleton.INSTANCE.isOnline(context))
                        writer.name("date").value(c.getString(
                                c.getColumnIndex("date")));

                    // Same batch gating as in the sales loop.
                    if (batchPref) {

                        writer.name("batch").value(c.getString(
                                c.getColumnIndex("batch")));

                        if (brandPref)
                            writer.name("brand").value(c.getString(
                                    c.getColumnIndex("brand")));

                        if (mfgDatePref)
                            writer.name("mfg_date").value(c.getString(
                                    c.getColumnIndex("mfg_date")));

                        if (expDatePref)
                            writer.name("exp_date").value(c.getString(
                                    c.getColumnIndex("exp_date")));

                        if (weightPref)
                            writer.name("weight").value(c.getDouble(
                                    c.getColumnIndex("weight")));

                        if (heightPref)
                            writer.name("height").value(c.getDouble(
                                    c.getColumnIndex("height")));

                        if (countPref)
                            writer.name("count").value(c.getInt(
                                    c.getColumnIndex("count")));
                    }

                    // Zambia Only

                    if(eInvoiceCountry != null) {

                        // Mirrors the sales block; a change to the fields written there must be
                        // repeated here to keep both arrays alike.
                        if (eInvoiceCountry == EInvoiceCountry.ZAMBIA) {

                            String sku = dh.getItemSKU(item);
                            String invDetails = dh.getItemColumnValue(item, "invDetail2", "");

                            // Same "BA" default as for sales rows.
                            if (invDetails == null || invDetails.trim().isEmpty()) {
                                invDetails = "BA";
                            }

                            String symbol = dh.getSymbol(item);
                            double unitLeft = dh.getItemUnitsLeft(item, dh.current_date(), true, null);
                            int isSellingTaxable = dh.getItemColumnValue(item, "rrp_tax_type", 0);
                            String itemClsCd = dh.getItemColumnValue(item, "itemClsCd", "");
                            double mrp = dh.getItemColumnValue(item, "mrp", 0.0);

                            writer.name("mrp").value(mrp);
                            writer.name("sku").value(sku);
                            writer.name("invDetail2").value(invDetails);
                            writer.name("symbol").value(symbol);
                            writer.name("unit_left").value(unitLeft);
                            writer.name("rrp_tax_type").value(isSellingTaxable);
                            writer.name("itemClsCd").value(itemClsCd);
                        }
                    }

                    writer.endObject();

                }while(c.moveToNext());
            }

            c.close();

            writer.endArray();

            //"purchases" table - end

            //"combined vouchers" table - start

            writer.name("combined_vouchers");
            writer.beginArray();

            // Queried with the string id like vouchers_all, and written with the same debit,
            // credit and amount shape.
            c=dh.getDetailsFromCombinedVoucherTableGivenVoucherId(vch_id);

            if(c.moveToFirst()) {

                do {

                    writer.beginObject();
                    writer.name("debit").value(c.getString(c.getColumnIndex("debit")));
                    writer.name("credit").value(c.getString(c.getColumnIndex("credit")));
                    writer.name("amount").value(c.getDouble(c.getColumnIndex("amount")));
                    writer.endObject();

                }while(c.moveToNext());
            }

            c.close();

            writer.endArray();

            //"combined vouchers" table - end

            writer.endObject(); // ending brace <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

            // Closing the writer flushes the buffered text and fails with an IOException if an
            // object or array was left open; it must come before the push so a complete file is
            // sent.
            writer.close();

            fileOutputStream.close();

            // Only when writeJsonFile is true; otherwise the file simply stays in the export
            // folder for the caller.
            if(writeJsonFile) {

                pushFileToDropbox(savedFile, false);
            }

        } catch(IOException e) {

            e.printStackTrace();
        }

        return savedFile;
    }

    /**
     * Reads the named column as a string and substitutes "" for SQL NULL, so JsonWriter or Gson
     * writes an empty string instead of null. The cursor must already be positioned on a row.
     */
    public String stringNullCheck(Cursor cursor, String columnName) {

        String value = cursor.getString(cursor.getColumnIndex(columnName));

        if(value == null) {

            value = "";
        }

        return value;
    }

    /**
     * Returns a Gson object holding the header row's fields. It is empty if the voucher has no
     * row, and holds whatever was added before any exception, since every exception is printed and
     * swallowed. Unlike createMfgJournalJson, it makes no online check and includes no item rows.
     */
    public JsonObject makeDeliveryVoucherToInsert(DataHelper dh, String vch_id) {

        JsonObject jsonObject = new JsonObject();

        try {

            Cursor c = dh.getVoucherDetails(vch_id);//debit and credit table

            if (c.moveToFirst()) {

                // Gson stores a null String as JsonNull, so text columns without a null check may
                // appear as null. taxRegNo, payment_link, payment_gateway, payment_reference and
                // the stringNullCheck fields are always strings.
                jsonObject.addProperty("debit", c.getString(c.getColumnIndex("debit")));
                jsonObject.addProperty("credit", c.getString(c.getColumnIndex("credit")));
                jsonObject.addProperty("date", c.getString(c.getColumnIndex("date")));
                jsonObject.addProperty("amount", c.getDouble(c.getColumnIndex("amount")));
                jsonObject.addProperty("narration", c.getString(c.getColumnIndex("narration")));
                jsonObject.addProperty("v_type", c.getString(c.getColumnIndex("v_type")));
                jsonObject.addProperty("vch_no", c.getString(c.getColumnIndex("vch_no")));
                jsonObject.addProperty("ref_no", c.getString(c.getColumnIndex("ref_no")));
                jsonObject.addProperty("detail1", c.getString(c.getColumnIndex("detail1")));
                jsonObject.addProperty("detail2", c.getString(c.getColumnIndex("detail2")));
                jsonObject.addProperty("detail3", c.getString(c.getColumnIndex("detail3")));
                jsonObject.addProperty("detail4", c.getString(c.getColumnIndex("detail4")));
                jsonObject.addProperty("place_of_supply", c.getString(c.getColumnIndex("place_of_supply")));
                jsonObject.addProperty("invoice_type", c.getInt(c.getColumnIndex("invoice_type")));
                jsonObject.addProperty("gstIndiaInvoice_type", c.getInt(c.getColumnIndex("gstIndiaInvoice_type")));
                jsonObject.addProperty("nature_of_transaction", c.getInt(c.getColumnIndex("nature_of_transaction")));
                jsonObject.addProperty("item_mode", c.getInt(c.getColumnIndex("item_mode")));
                jsonObject.addProperty("port_code", c.getString(c.getColumnIndex("port_code")));
                jsonObject.addProperty("shipping_no", c.getString(c.getColumnIndex("shipping_no")));
                jsonObject.addProperty("shipping_date", c.getString(c.getColumnIndex("shipping_date")));
                jsonObject.addProperty("latitude", c.getDouble(c.getColumnIndex("latitude")));
                jsonObject.addProperty("longitude", c.getDouble(c.getColumnIndex("longitude")));
                jsonObject.addProperty("v_time_stamp", c.getInt(c.getColumnIndex("v_time_stamp")));

                String tin_vat_no_db = c.getString(c.getColumnIndex("taxRegNo"));
                if (tin_vat_no_db == null)
                    tin_vat_no_db = "";

                jsonObject.addProperty("taxRegNo", tin_vat_no_db);

                jsonObject.addProperty("payment_mode", c.getString(c.getColumnIndex("payment_mode")));
                jsonObject.addProperty("bank_name", c.getString(c.getColumnIndex("bank_name")));
                jsonObject.addProperty("card_number", c.getString(c.getColumnIndex("card_number")));
                jsonObject.addProperty("transaction_remarks", c.getString(c.getColumnIndex("transaction_remarks")));

                String payment_link = c.getString(c.getColumnIndex("payment_link"));
                if (payment_link == null)
                    payment_link = "";

                jsonObject.addProperty("payment_link", payment_link);

                String payment_gateway = c.getString(c.getColumnIndex("payment_gateway"));
                if (payment_gateway == null)
                    payment_gateway = "";

                jsonObject.addProperty("payment_gateway", payment_gateway);

                String payment_reference = c.getString(c.getColumnIndex("payment_reference"));
                if (payment_reference == null)
                    payment_reference = "";

                jsonObject.addProperty("payment_reference", payment_reference);

                // doc_path comes from a separate DataHelper lookup rather than the cursor, and the
                // key is left out entirely when the lookup gives null or an empty string.
                String doc_path = dh.getDocPathGivenVchIdForJson(vch_id);

                if (doc_path != null && doc_path.length() > 0)

                    jsonObject.addProperty("doc_path", doc_path);

                c.getString(c.getColumnIndex("remarks"));
                jsonObject.addProperty("remarks", stringNullCheck(c, "remarks"));
                jsonObject.addProperty("detail5", stringNullCheck(c, "detail5"));
                jsonObject.addProperty("detail6", stringNullCheck(c, "detail6"));
                jsonObject.addProperty("detail7", stringNullCheck(c, "detail7"));
                jsonObject.addProperty("unique_server_id", stringNullCheck(c, "unique_server_id"));
                // user_id comes from the Singleton for the current context, not from the voucher
                // row.
                jsonObject.addProperty("user_id", Singleton.INSTANCE.getUserName(context));
            }

            // Closed only after all fields are read, because stringNullCheck above needs the
            // cursor still open and positioned.
            c.close();

        } catch(Exception e) {

            e.printStackTrace();
        }

        return jsonObject;
    }

}
