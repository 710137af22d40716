/*
 * Imports single-record JSON files into the local database, writes device JSON files and uploads
 * them to Dropbox, and builds Gson arrays of opening purchase rows. Each import reads the whole
 * file through getContentsOfFile and pulls fields with the getXFromJson helpers, which turn
 * missing or null keys into "" or 0. It then calls a DataHelper update and appends a timestamped
 * success or failure line to a log file. The context field must be set before any import, export
 * or upload, because log text, preferences and Dropbox setup all come from it.
 */
package com.zalvimex;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.JsonWriter;
import android.util.Log;
import com.zalvimex.helper.MixPanelUtils;
import com.dropbox.core.v2.files.FileMetadata;
import com.flurry.android.FlurryAgent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonExportImport {
    /**
     * Must be non-null before any method that logs, reads preferences or uploads is called;
     * nothing in this class assigns it.
     */
    Context context;
    /**
     * Read only by getPurchaseDetailsArray to choose which batch columns to emit; nothing here
     * sets them, so they stay false unless assigned from outside.
     */
    boolean batchPref, brandPref, mfgDatePref, expDatePref, weightPref, heightPref, countPref;

    /**
     * Returns true only when updateEwayBillNoInVoucher changes at least one row. An empty or
     * unreadable file returns false without writing to the log, while any exception writes a
     * failure line with the exception message and returns false.
     */
    public boolean importEwayBill(DataHelper db, File jsonFile, File logFile) {
        boolean success = false;
        String jsonString = getContentsOfFile(jsonFile);
        String vchNoString = "";
        if(jsonString.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                vchNoString = getStringFromJson(jsonObject, "vchNoString");
                // The voucher id is looked up by voucher number and carried on as text, so success
                // rests on the update's row count.
                String vId = String.valueOf(db.findVId(vchNoString, false));
                if(vId != null && !vId.isEmpty()) {
                    String ecom_gstin = getStringFromJson(jsonObject, "ecom_gstin");
                    String ship_pincode = getStringFromJson(jsonObject, "ship_pincode");
                    String transporter_name = getStringFromJson(jsonObject, "transporter_name");
                    String transporter_id = getStringFromJson(jsonObject, "transporter_id");
                    String vehicle_number = getStringFromJson(jsonObject, "vehicle_number");
                    // A missing, null or non-numeric distance becomes 0 through getIntFromJson,
                    // and that 0 is what gets stored.
                    int distance_in_km = getIntFromJson(jsonObject, "distance_in_km");
                    String transpotation_mode = getStringFromJson(jsonObject, "transpotation_mode");
                    int updated = db.updateEwayBillNoInVoucher(vId, ecom_gstin, ship_pincode, transporter_name, transporter_id, vehicle_number, transpotation_mode, distance_in_km);
                    if(updated > 0) {
                        success = true;
                    }
                }
                // The log line names the voucher number, which is "" when the key was absent from
                // the file.
                if(success) {
                    writeToLogFile(logFile, (context.getString(R.string.import_success) + " - " + vchNoString) + "\n");
                } else {
                    writeToLogFile(logFile, (context.getString(R.string.import_failed) + " - " + vchNoString) + "\n");
                }
            } catch (JSONException e) {
                // vchNoString holds whatever was read before the failure; if the text did not
                // parse as JSON it is still "".
                writeToLogFile(logFile, (context.getString(R.string.import_failed) + " - " + vchNoString + " - " + e.getMessage()) + "\n");
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                writeToLogFile(logFile, (context.getString(R.string.import_failed) + " - " + vchNoString + " - " + e.getMessage()) + "\n");
                e.printStackTrace();
                return false;
            }
        }
        return success;
    }

    /**
     * Same flow as importEwayBill, but copies the e-invoice fields, the buyer and shipping details
     * and the transport details onto the voucher. True only when at least one row is updated; an
     * empty file gives false with no log line.
     */
    public boolean importEInvoice(DataHelper db,File jsonFile, File logFile) {
        boolean success = false;
        String jsonString = getContentsOfFile(jsonFile);
        String vchNoString = "";
        if(jsonString.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                vchNoString = getStringFromJson(jsonObject, "vchNoString");
                String vId = String.valueOf(db.findVId(vchNoString, false));
                if(vId != null && !vId.isEmpty()) {
                    String e_way_bill_number = getStringFromJson(jsonObject, "e_way_bill_number");
                    String shipCity = getStringFromJson(jsonObject, "ship_city");
                    String shipPincode = getStringFromJson(jsonObject, "ship_pincode");
                    String ack_no = getStringFromJson(jsonObject, "e_invoice_ack_no");
                    String irn  = getStringFromJson(jsonObject, "e_invoice_irn");
                    String ack_dt = getStringFromJson(jsonObject, "e_invoice_ack_date");
                    String signed_invoice  = getStringFromJson(jsonObject, "e_invoice_signed_invoice");
                    String buyerCity  = getStringFromJson(jsonObject, "buyer_city");
                    String buyerPincode  = getStringFromJson(jsonObject, "buyer_pincode");
                    String signedQrcode = getStringFromJson(jsonObject, "e_invoice_signed_qrcode");
                    int distance_in_km = getIntFromJson(jsonObject, "distance_in_km");
                    String vehicle_number = getStringFromJson(jsonObject, "vehicle_number");
                    String transpotation_mode = getStringFromJson(jsonObject, "transpotation_mode");
                    String transporter_id = getStringFromJson(jsonObject, "transporter_id");
                    String transporter_name = getStringFromJson(jsonObject, "transporter_name");
                    // shipPincode is passed twice, once in the second slot and again after
                    // shipCity, so argument order here must track updateEInvoiceInVoucher's
                    // parameter list exactly.
                    int updated = db.updateEInvoiceInVoucher(vId, e_way_bill_number, shipPincode, transporter_name,
                            transporter_id, vehicle_number, transpotation_mode, distance_in_km, buyerCity, buyerPincode, shipCity, shipPincode, irn, ack_no, ack_dt, signed_invoice, signedQrcode);
                    if(updated > 0) {
                        success = true;
                    }

                }
                if(success) {
                    writeToLogFile(logFile, (context.getString(R.string.import_success) + " - " + vchNoString) + "\n");
                } else {
                    writeToLogFile(logFile, (context.getString(R.string.import_failed) + " - " + vchNoString) + "\n");
                }
            } catch (JSONException e) {
                writeToLogFile(logFile, (context.getString(R.string.import_failed) + " - " + vchNoString + " - " + e.getMessage()) + "\n");
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                writeToLogFile(logFile, (context.getString(R.string.import_failed) + " - " + vchNoString + " - " + e.getMessage()) + "\n");
                e.printStackTrace();
                return false;
            }
        }
        return success;
    }

    /**
     * Sets a barcode only on an item that exists and has none yet. An item that already has one is
     * logged as already_have_barcode yet still returns true; an unknown item or a zero-row update
     * logs a failure and returns false.
     */
    public boolean importBarcode(DataHelper db,File jsonFile, File logFile) {
        boolean success = false;
        String jsonString = getContentsOfFile(jsonFile);
        String itemName = "";
        if(jsonString.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String barcode = getStringFromJson(jsonObject, "Barcode");
                itemName = getStringFromJson(jsonObject, "Item");
                boolean existingBarcode = false;
                // Example: item "Pen" exists and already has a barcode, so existingBarcode becomes
                // true and success stays false until the log branch below.
                if(db.itemExists(itemName)) {
                    if(!db.isItemAlreadyHaveBarcode(itemName)) {
                        int updated = db.updateBarcode(itemName, barcode);
                        if (updated > 0) {
                            success = true;
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                        existingBarcode = true;
                    }
                }
                if(success) {
                    writeToLogFile(logFile, (context.getString(R.string.import_success) + " - " + itemName) + "\n");
                } else {
                    if(existingBarcode) {
                        writeToLogFile(logFile, (context.getString(R.string.already_have_barcode) + " - " + itemName) + "\n");
                        // success is turned true only after the already-barcode line is written,
                        // so the log shows that message rather than import_success while the
                        // caller still sees success.
                        success = true;
                    } else {
                        writeToLogFile(logFile, (context.getString(R.string.import_failed) + " - " + itemName) + "\n");
                    }
                }
            } catch (JSONException e) {
                writeToLogFile(logFile, (context.getString(R.string.import_failed) + " - " + itemName + " - " + e.getMessage()) + "\n");
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                writeToLogFile(logFile, (context.getString(R.string.import_failed) + " - " + itemName + " - " + e.getMessage()) + "\n");
                e.printStackTrace();
                return false;
            }
        }
        return success;
    }

    /**
     * Returns "" when the key is absent, holds JSON null, or cannot be read, so callers never
     * receive null and can call string methods directly.
     */
    private String getStringFromJson(JSONObject from, String key) {
        String result = "";
        // The isNull test keeps a JSON null on the "" default instead of handing it to getString.
        if(from.has(key) && !from.isNull(key)) {
            try {
                result = from.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns 0 when the key is absent, null, or not convertible to a number; the failure is only
     * printed.
     */
    private double getDoubleFromJson(JSONObject from, String key) {
        double result = 0;
        if(from.has(key) && !from.isNull(key)) {
            try {
                result = from.getDouble(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns 0 when the key is absent, null, or not convertible to an int; the failure is only
     * printed.
     */
    private int getIntFromJson(JSONObject from, String key) {
        int result = 0;
        if(from.has(key) && !from.isNull(key)) {
            try {
                result = from.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the file as UTF-8 and joins the lines with no separator, because readLine drops line
     * endings; "{\n\"a\":1}" becomes "{\"a\":1}". On an IOException, including a missing file, it
     * returns what was read so far, often "", which every import treats as nothing to do.
     */
    public String getContentsOfFile(File file) {
        BufferedReader in = null;
        String jsonResponse = "";
        try {
            in = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line = "";
            while ((line = in.readLine()) != null) {
                jsonResponse += line;
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonResponse;
    }

    /**
     * Uploads the file in the background to a Dropbox path built from the company folder and the
     * stored user name. Nothing happens when the database name ends with ".bk" or no user name is
     * stored. On success the local file is deleted and an event is tracked; on failure the remote
     * path is appended to a .uploadQueue file in the JSON export folder.
     */
    public void pushFileToDropbox(final File file, final boolean exportDevice) {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            final String globalDatabaseName = settings.getString("globalDatabaseName", "");
            if(!globalDatabaseName.endsWith(".bk")) {
                final String cmp_folder_name = BKConstants.getCmpFolderName(globalDatabaseName);
                final String uname = settings.getString("username", null);
                // Example: company folder "cmp" and user "user1" with file "a.json" give
                // "/cmp/user1/a.json"; with exportDevice the path becomes "/cmp/_devices/a.json",
                // shared by all users.
                String remoteFilePath = "/" + cmp_folder_name + "/" + uname + "/" + file.getName();
                if(exportDevice) {
                    remoteFilePath = "/" + cmp_folder_name + "/_devices/" + file.getName();
                }
                if(uname != null) {
                    // Dropbox must be initialised before DropboxClientFactory.getClient is called,
                    // so this order must stay.
                    BKConstants.initDropBox(context);
                    // Copied into a final local so the anonymous callback can write it to the
                    // queue file on error.
                    final String finalRemoteFilePath = remoteFilePath;
                    new DropboxUploadJsonFileTask(DropboxClientFactory.getClient(), new DropboxUploadJsonFileTask.Callback() {
                        @Override
                        public void onJsonUploadComplete(FileMetadata result) {
                            Log.i("BK json upload ends: ",result.getName() + " size " + result.getSize() + " modified " + DateFormat.getDateTimeInstance().format(result.getClientModified()));
                            Map<String, String> articleParams = new HashMap<>();
                            articleParams.put("JSON_Created", uname);
                            FlurryAgent.logEvent("User_Management", articleParams);
                            MixPanelUtils.Companion.track(context, "User_Management",articleParams);
                            // The local file is removed only after the upload is confirmed, so a
                            // failed upload keeps its copy on disk.
                            file.delete();
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.e("BKSync", "Failed to upload file.", e);
                            try {
                                File uploadFileQueue = new File(getExportPath("JSON"), ".uploadQueue");
                                if(!uploadFileQueue.exists()) {
                                    uploadFileQueue.createNewFile();
                                }
                                // Opened in append mode so paths queued earlier are kept, one per
                                // line.
                                FileWriter fw = new FileWriter(uploadFileQueue, true);
                                fw.write(finalRemoteFilePath + "\n");
                                fw.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{remoteFilePath, getExportPath("JSON"), "json"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends "time - message" to the log, creating the file on first use; callers add their own
     * trailing newline.
     */
    private void writeToLogFile(File file, String message) {
        FileOutputStream fos;
        try {
            String time = currentFormattedTime();
            if(!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file, true);
            fos.write((time + " - " + message).getBytes());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the current time as 12-hour clock with AM/PM in the US locale, e.g. "02:05:09 PM";
     * no date is included, so entries from different days look alike.
     */
    private String currentFormattedTime() {
        String formattedTime = "";
        long time = System.currentTimeMillis();
        Date cal = new Date(time);
        formattedTime = new SimpleDateFormat("hh:mm:ss a",Locale.US).format(cal);
        return formattedTime;
    }


    //Device JSON Export
    public void insertDevice(String deviceId, String userName, int isAdmin, String deviceName) {
        SharedPreferences mainprefs = context.getSharedPreferences("dropbox-bookkeeper", 0);
        String ACCESS_TOKEN = mainprefs.getString("access-token", null);
        // With no stored Dropbox access token, no device file is written and nothing is uploaded.
        if(ACCESS_TOKEN != null) {
            // The file is named after the device id, so exporting the same device again overwrites
            // its earlier file.
            String deviceFileName = "device_" + deviceId + ".json";
            File file = new File(getExportPath("JSON"), deviceFileName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                JsonWriter writer = new JsonWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
                writer.setIndent("    ");
                writer.beginObject();
                writer.name("device_id").value(deviceId);
                // The user name is stored under the device_type key, which importDevice and
                // returnUserNameFromDevice read back as the user name.
                writer.name("device_type").value(userName);
                writer.name("isAdmin").value(isAdmin);
                writer.name("device_name").value(deviceName);
                writer.endObject();
                // The writer is closed before the upload so the JSON is fully flushed to disk when
                // the task reads it.
                writer.close();
                fileOutputStream.close();
                pushFileToDropbox(file, true);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Adds a devices row when no row has this device_id, and counts an existing device as success.
     * The user is then added to the passwords table in either case. Only JSONException is caught,
     * and that path writes nothing to the log and returns false.
     */
    public boolean importDevice(DataHelper db, File file, File logFile) {
        boolean success = false;
        String jsonString = getContentsOfFile(file);
        if(jsonString.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String deviceId = "";
                String userName = "";
                int isAdmin = 0;
                // A missing device_id, device_type or isAdmin keeps the "" or 0 default set above.
                if(jsonObject.has("device_id")) {
                    deviceId = jsonObject.getString("device_id");
                }
                if(jsonObject.has("device_type")) {
                    userName = jsonObject.getString("device_type");
                }
                if(jsonObject.has("isAdmin")) {
                    isAdmin = jsonObject.getInt("isAdmin");
                }
                String device_name = getStringFromJson(jsonObject, "device_name");
                boolean existingDevice = false;
                // The lookup binds deviceId as a parameter; when the key was absent it searches
                // for "", so a row with an empty device_id would count as existing.
                Cursor deviceRow = db.db.rawQuery("SELECT * FROM devices WHERE device_id=?;", new String[]{deviceId});
                if (deviceRow.moveToFirst()) {
                    existingDevice = true;
                }
                deviceRow.close();
                if(!existingDevice) {
                    // Single quotes are doubled so the values stay inside their SQL string literals
                    String query = "INSERT INTO devices (device_id,device_type,isAdmin,device_name) VALUES ('" + deviceId.replace("'", "''") + "','" + userName.replace("'", "''") + "'," + isAdmin + ",'" + device_name.replace("'", "''") +"');";
                    success = db.nativeInsertUpdateDelete(query);
                } else {
                    success = true;
                }
                // Runs whether or not the insert succeeded, so a failed device insert can still
                // register the user.
                db.addUserInPasswordsTable(userName);
                if(success) {
                    writeToLogFile(logFile, (context.getString(R.string.import_success) + " - " + userName) + "\n");
                } else {
                    writeToLogFile(logFile, (context.getString(R.string.import_failed) + " - " + userName) + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Returns the device_type value, which holds the user name; an empty file, bad JSON or a
     * missing key all give "".
     */
    public String returnUserNameFromDevice(File file) {
        String jsonString = getContentsOfFile(file);
        String deviceType = "";
        if(jsonString.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                deviceType = jsonObject.getString("device_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return deviceType;
    }

    /**
     * Builds one JSON object per opening purchase row of the item, each with units, cost_per_unit
     * and w_name. Batch fields are added only when batchPref is set and voucherType is 1, and each
     * optional field also needs its own flag. Example: batchPref and expDatePref true, voucherType
     * 1 gives units, cost_per_unit, w_name, batch and exp_date; any other voucherType gives only
     * the first three.
     */
    public JsonArray getPurchaseDetailsArray(DataHelper db, String itemName, int voucherType) {
        JsonArray batchArray = new JsonArray();
        Cursor cursor = db.getOpeningDetailsFromPurchasesGivenItemName(itemName);
        // With no rows the array stays empty, and the cursor is closed in both cases.
        if(cursor.moveToFirst()) {
            do {
                JsonObject multiJson = new JsonObject();
                multiJson.addProperty("units", cursor.getDouble(cursor.getColumnIndex("units")));
                multiJson.addProperty("cost_per_unit", cursor.getDouble(cursor.getColumnIndex("cost_per_unit")));
                multiJson.addProperty("w_name", cursor.getString(cursor.getColumnIndex("w_name")));
                if (batchPref && voucherType == 1) {
                    multiJson.addProperty("batch", cursor.getString(cursor.getColumnIndex("batch")));
                    if (brandPref) {
                        multiJson.addProperty("brand", cursor.getString(cursor.getColumnIndex("brand")));
                    }
                    if (mfgDatePref) {
                        multiJson.addProperty("mfg_date", cursor.getString(cursor.getColumnIndex("mfg_date")));
                    }
                    if (expDatePref) {
                        multiJson.addProperty("exp_date", cursor.getString(cursor.getColumnIndex("exp_date")));
                    }
                    if (weightPref) {
                        multiJson.addProperty("weight", cursor.getString(cursor.getColumnIndex("weight")));
                    }
                    if (heightPref) {
                        multiJson.addProperty("height", cursor.getString(cursor.getColumnIndex("height")));
                    }
                    if (countPref) {
                        multiJson.addProperty("count", cursor.getString(cursor.getColumnIndex("count")));
                    }
                }
                batchArray.add(multiJson);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return batchArray;
    }
}
