/*
 * Exports a purchase order or estimate, with its item and tax rows, as an indented UTF-8 JSON
 * file, and can write a smaller status file for the same record. Both methods read rows through
 * DataHelper, write the file under getExportPath("JSON"), and pass it to pushFileToDropbox only
 * when writeJsonFile is true. The writeJsonFile and context fields are set outside these methods
 * and must be ready before either method is called.
 */
package com.zalvimex;

import android.content.Context;
import android.database.Cursor;
import android.util.JsonWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class JsonExportImport {

    /**
     * When true, files are always written and pushed. When false, the PO export is written only if
     * isOnline reports true, and the status file is never written.
     */
    boolean writeJsonFile;
    /**
     * Read only by the isOnline check, and only when writeJsonFile is false.
     */
    Context context;

    public File createPOEstimateJson(DataHelper myDataHelper, String id, String po_or_estimate) {
        String fileName;
        File dbFile;

        // Because of short-circuiting, isOnline is consulted only when writeJsonFile is false, so
        // connectivity never blocks an export while writeJsonFile is true.
        if (!writeJsonFile && (!Singleton.INSTANCE.isOnline(context))) {
            return null;
        }
        // For example, "PO" and "42" give "PO_42.json". Exporting the same record again overwrites
        // the earlier file.
        fileName = po_or_estimate + "_" + id + ".json";
        dbFile = new File(getExportPath("JSON"), fileName);
        try {
            FileOutputStream fileOutput = new FileOutputStream(dbFile);
            // The beginObject, beginArray, endArray and endObject calls below must stay balanced
            // and in this order, or JsonWriter throws IllegalStateException.
            JsonWriter writer = new JsonWriter(new OutputStreamWriter(fileOutput, "UTF-8"));
            writer.setIndent("    ");
            writer.beginObject();
            Cursor cursor = myDataHelper.getPoSoDetails(id);
            // Header fields come only from the first row. If no row exists, the object still gets
            // empty "items" and "tax" arrays.
            if (cursor.moveToFirst()) {
                writer.name("aname").value(cursor.getString(cursor.getColumnIndex("aname")));
                writer.name("date").value(cursor.getString(cursor.getColumnIndex("date")));
                writer.name("amount").value(cursor.getDouble(cursor.getColumnIndex("amount")));
                writer.name("narration").value(cursor.getString(cursor.getColumnIndex("narration")));
                writer.name("terms").value(cursor.getString(cursor.getColumnIndex("terms")));
                writer.name("vch_no").value(cursor.getString(cursor.getColumnIndex("vch_no")));
                writer.name("v_type").value(cursor.getString(cursor.getColumnIndex("v_type")));
                writer.name("status").value(cursor.getString(cursor.getColumnIndex("status")));
                writer.name("item_mode").value(cursor.getInt(cursor.getColumnIndex("item_mode")));
                writer.name("discount").value(cursor.getDouble(cursor.getColumnIndex("discount")));
                writer.name("round_off").value(cursor.getDouble(cursor.getColumnIndex("round_off")));
                writer.name("currency_exchange_rate").value(cursor.getDouble(cursor.getColumnIndex("currency_exchange_rate")));
                writer.name("currency_profit_loss").value(cursor.getDouble(cursor.getColumnIndex("currency_profit_loss")));
                writer.name("operator_name").value(cursor.getString(cursor.getColumnIndex("operator_name")));
                String doc_path = myDataHelper.getDocPathGivenVchIdForJson(
                        "poso_" + id);
                // The "doc_path" key is left out entirely when the path is null or empty, so
                // readers must treat it as optional.
                if (doc_path != null && doc_path.length() > 0) {
                    writer.name("doc_path").value(doc_path);
                }
            }
            cursor.close();
            writer.name("items");
            writer.beginArray();
            // The id must be numeric text here, because Integer.valueOf throws
            // NumberFormatException otherwise, and the handler below catches only IOException.
            cursor = myDataHelper
                    .getDetailsFromPoSoItemTable(Integer.valueOf(id));
            if (cursor.moveToFirst()) {
                do {
                    writer.beginObject();
                    String item = cursor.getString(cursor
                            .getColumnIndex("item"));
                    String poso_item_scheme = cursor.getString(cursor
                            .getColumnIndex("scheme_name"));
                    writer.name("item").value(item);
                    writer.name("units").value(cursor.getDouble(cursor
                            .getColumnIndex("units")));
                    writer.name("rate_per_unit").value(cursor.getDouble(cursor
                            .getColumnIndex("rate_per_unit")));
                    writer.name("desc").value(cursor.getString(cursor
                            .getColumnIndex("desc")));
                    writer.name("discount").value(cursor.getDouble(cursor
                            .getColumnIndex("discount")));
                    writer.name("scheme_name").value(poso_item_scheme);
                    writer.name("rate_local_currency").value(cursor.getDouble(cursor
                            .getColumnIndex("rate_local_currency")));
                    // This is written as a plain string value, so any JSON it holds ends up
                    // escaped inside the file rather than nested as an object.
                    writer.name("json_details").value(cursor.getString(cursor
                            .getColumnIndex("json_details")));
                    writer.endObject();
                } while (cursor.moveToNext());
            }
            cursor.close();
            writer.endArray();
            writer.name("tax");
            writer.beginArray();
            cursor = myDataHelper
                    .getDetailsFromPoSoTaxTable(Integer.valueOf(id));
            if (cursor.moveToFirst()) {
                do {
                    writer.beginObject();
                    String poso_tax_scheme = cursor.getString(cursor.
                            getColumnIndex("scheme_name"));
                    writer.name("scheme_name").value(poso_tax_scheme);
                    writer.name("amount").value(cursor.getDouble(cursor.
                            getColumnIndex("amount")));
                    writer.endObject();
                } while (cursor.moveToNext());
            }
            cursor.close();
            writer.endArray();
            writer.endObject();
            // Closing the writer flushes its buffer, so the push below sees the complete file.
            writer.close();
            fileOutput.close();
            if (writeJsonFile) {
                pushFileToDropbox(dbFile, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dbFile;
    }

    /**
     * Does nothing unless writeJsonFile is true. The status is stored as text, so 3 becomes "3",
     * next to the voucher string that makeVchNoString builds from the numeric id.
     */
    public void createPOEstimateStatusJson(DataHelper myDataHelper, String id, int status) {
        String fileName;
        File dbFile;
        if (writeJsonFile) {
            fileName = "StatusSO_" + id + ".json";
            dbFile = new File(getExportPath("JSON"), fileName);
            try {
                FileOutputStream fileOutput = new FileOutputStream(dbFile);
                JsonWriter writer = new JsonWriter(new OutputStreamWriter(fileOutput, "UTF-8"));
                writer.setIndent("    ");
                writer.beginObject();
                writer.name("vchNoString").value(myDataHelper.makeVchNoString(BKConstants.convertStringToInt(id), true));
                writer.name("status").value(Integer.toString(status));
                writer.endObject();
                writer.close();
                fileOutput.close();
                // The push runs only if writing and closing succeeded, because any IOException
                // jumps straight to the handler.
                pushFileToDropbox(dbFile, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
