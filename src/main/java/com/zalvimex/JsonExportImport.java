/*
 * Writes one record at a time (unit, service, stock, item, tax account, account, category or
 * subcategory) as a small indented UTF-8 JSON object in a file under the JSON export directory.
 * Each file is named from a type prefix plus the current time in seconds. The constructor reads
 * the sync flag and the batch-detail preferences once, and every create method reads them
 * afterwards. The item and account writers also pull rows from the DataHelper they are given:
 * opening purchases, loyalty points and e-invoice settings. When writeJsonFile is set, each
 * finished file is passed to pushFileToDropbox; otherwise it is left on disk and, for the methods
 * that return a File, handed back to the caller.
 */
package com.zalvimex;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.JsonWriter;

import com.zalvimex.account.LoyaltyVId;
import com.zalvimex.model.Settings2Model;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import com.zalvimex.einvoice.EInvoiceCountry;
import com.google.gson.JsonObject;
import android.content.ContentValues;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.util.Log;
import com.zalvimex.model.PaymentDetails;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import android.os.AsyncTask;
import com.zalvimex.helper.MixPanelUtils;
import com.dropbox.core.v2.files.FileMetadata;
import com.flurry.android.FlurryAgent;
import com.google.gson.JsonArray;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance fixes its behaviour at construction. Preference changes made after that are not
 * seen until a new instance is created.
 */
public class JsonExportImport {
    /**
     * JSON files are written for Dropbox sync (writeJsonFile is true) only when the user is not the admin
     * and a Dropbox access token is stored on the device.
     */

    String uomFilePrefix = "unit";
    /**
     * Each prefix starts a file name as prefix + "_" + seconds + ".json". For example,
     * itemFilePrefix at 5000 ms gives "item_5.json".
     */
    String itemFilePrefix = "item";
    String serviceFilePrefix = "service";
    String accountFilePrefix = "account";
    String taxAccountFilePrefix = "tax";
    String stockFilePrefix = "stock";
    String itemCategoryFilePrefix = "cat";
    String itemSubCategoryFilePrefix = "subcat";
    String poFilePrefix = "PO";
    String estimateFilePrefix = "Estimate";

    /**
     * Set once in the constructor. The void methods (stock, category, subcategory) write nothing
     * when it is false. The File-returning methods still write locally when it is false but
     * isOnline reports true; they skip only the push.
     */
    boolean writeJsonFile;
    /**
     * Used for the online check, for resolving string resources such as R.string.choose and
     * R.string.group_debtors, and for the ZRA plan check.
     */
    Context context;

    /**
     * Gate the optional per-purchase batch fields in createItem. batchPref is read from the
     * "batchExpiryPref" key, and the rest from keys of their own name.
     */
    boolean batchPref,brandPref, mfgDatePref, expDatePref, weightPref, heightPref, countPref;


    /**
     * Reads the admin flag from the default preferences and the access token from the
     * "dropbox-bookkeeper" preferences file. It then caches the results so the create methods
     * never touch preferences themselves.
     */
    public JsonExportImport(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean isAdmin = prefs.getBoolean("isAdmin", false);
        SharedPreferences mPref = context.getSharedPreferences("dropbox-bookkeeper", Context.MODE_PRIVATE);
        String accessToken = mPref.getString("access-token", null);
        // Worked cases: isAdmin false with any stored token gives true; isAdmin true gives false
        // whatever the token is; a missing token (null) gives false.
        this.writeJsonFile = !isAdmin && accessToken != null;
        this.context = context;


        // Every flag defaults to false when its key is absent, so the batch details stay out of
        // the purchases array unless the user has turned them on.
        batchPref = prefs.getBoolean("batchExpiryPref",false);
        brandPref = prefs.getBoolean("brandPref",false);
        mfgDatePref = prefs.getBoolean("mfgDatePref",false);
        expDatePref = prefs.getBoolean("expDatePref",false);
        weightPref = prefs.getBoolean("weightPref",false);
        heightPref = prefs.getBoolean("heightPref",false);
        countPref = prefs.getBoolean("countPref",false);
    }

    /**
     * Builds the directory from BKConstants.getBKDirectoryPath for the given type and creates any
     * missing parent folders before returning the absolute path. The create methods then open
     * files inside it directly.
     */
    private String getExportPath(String fileType) {
        File dir = new File (BKConstants.getBKDirectoryPath(fileType));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Returns null without writing only when sync is off and isOnline reports false. Otherwise it
     * writes the unit file and returns it, whether or not the write threw.
     */
    public File createUnitsOfMeasure(String unitsName,String symbol,String uqc) {
        // Both conditions must fail for the early return. If sync is on, the file is written even
        // when offline; if the device is online, it is written even without sync.
        if(!writeJsonFile && !Singleton.INSTANCE.isOnline(context)) return null;

        // The name has one-second resolution. Two unit files created within the same second share
        // a name, and FileOutputStream replaces the earlier content with the later.
        String filename = uomFilePrefix + "_" + System.currentTimeMillis()/1000 + ".json";
        File file = new File(getExportPath("JSON"), filename);
        try {
            // The writer is closed before the stream so that the buffered JSON is flushed into the
            // file before the file is pushed or returned.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            JsonWriter writer = new JsonWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
            writer.setIndent("    ");
            writer.beginObject();
            writer.name("units_name").value(unitsName);
            writer.name("symbol").value(symbol);
            // The uqc key is left out entirely when the value is null or equals the localized
            // R.string.choose text. Any other value, including an empty string, is written.
            if(uqc!=null && !uqc.equals(context.getString(R.string.choose)))
                writer.name("uqc").value(uqc);
            writer.endObject();
            writer.close();
            fileOutputStream.close();

            // Only the sync case pushes. In the online-only case the caller receives the local
            // file to handle itself.
            if(writeJsonFile) {
                pushFileToDropbox(file, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On IOException the stack trace is printed and the same File object is still returned. A
        // non-null result therefore does not prove the JSON was completely written.
        return file;
    }

    /**
     * Follows the same null rule and file lifecycle as createUnitsOfMeasure. Every argument is
     * written unconditionally, so a null string argument appears as a JSON null rather than being
     * omitted.
     */
    public File createService(String serviceName,String serviceDesc,String unitsName,String remarks,String sku,String schemeName,int rrp_tax_type,
                              String itemClsCd, String origin) {
        if(!writeJsonFile && !Singleton.INSTANCE.isOnline(context)) return null;

        String filename = serviceFilePrefix + "_" + System.currentTimeMillis()/1000 + ".json";
        File file = new File(getExportPath("JSON"), filename);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            JsonWriter writer = new JsonWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
            writer.setIndent("    ");
            writer.beginObject();
            writer.name("service_name").value(serviceName);
            writer.name("service_desc").value(serviceDesc);
            writer.name("units_name").value(unitsName);
            writer.name("remarks").value(remarks);
            writer.name("sku").value(sku);
            writer.name("scheme_name").value(schemeName);
            // Written as a JSON number, while the descriptive fields around it are strings.
            writer.name("rrp_tax_type").value(rrp_tax_type);
            writer.name("itemClsCd").value(itemClsCd);
            writer.name("origin").value(origin);
            writer.endObject();
            writer.close();
            fileOutputStream.close();

            if(writeJsonFile) {
                pushFileToDropbox(file, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Unlike the File-returning writers, this method does nothing at all unless sync is on, and
     * the caller never receives the file. An IOException is only printed.
     */
    public void createStock(String stockName, String date, double clBal) {

        if(writeJsonFile) {
            String filename = stockFilePrefix + "_" + System.currentTimeMillis()/1000 + ".json";
            File file = new File(getExportPath("JSON"), filename);

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                JsonWriter writer = new JsonWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
                writer.setIndent("    ");
                writer.beginObject();
                writer.name("stock_name").value(stockName);
                writer.name("date").value(date);
                writer.name("cl_bal").value(clBal);
                writer.endObject();
                writer.close();
                fileOutputStream.close();

                pushFileToDropbox(file, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the item's scalar fields, then a purchases array read from db, then an optional
     * Zambia e-invoice block. It returns null under the same condition as the other File-returning
     * writers. db must be non-null, because it is queried unconditionally once the header fields
     * are written.
     */
    public File createItem(String itemName, String unitsName, int subcategoryId, String category_desc, String date, double costPerUnit
            , double units, String category, String subcategory, String docPath, String sku, String barcode, double defaultsellingprice,
                           double defaultpurchaseprice, double defaultdiscount,String scheme_name, DataHelper db, double mrp, double add_cess,
                           double def_reorder, double rate1, double rate2, double rate3, double rate4, double rate5, double rate6, double rate7,
                           int enableBatch, String invDetail2, int rrp_tax_type, String itemClsCd, String origin, String taxType) {

        if(!writeJsonFile && !Singleton.INSTANCE.isOnline(context)) return null;

        String filename = itemFilePrefix + "_" + System.currentTimeMillis()/1000 + ".json";
        File file = new File(getExportPath("JSON"), filename);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            JsonWriter writer = new JsonWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
            writer.setIndent("    ");
            writer.beginObject();
            writer.name("item").value(itemName);
            writer.name("units_name").value(unitsName);
            writer.name("item_subcategory_id").value(subcategoryId);
            writer.name("item_desc").value(category_desc);
            writer.name("date").value(date);
            writer.name("cost_per_unit").value(costPerUnit);
            writer.name("units").value(units);
            writer.name("category").value(category);
            writer.name("subcategory").value(subcategory);
            // doc_path is the one item field omitted when null or empty. Every other scalar
            // argument is always written, even when null.
            if(docPath != null && docPath.length() > 0)
                writer.name("doc_path").value(docPath);
            writer.name("sku").value(sku);
            writer.name("barcode").value(barcode);
            writer.name("defaultsellingprice").value(defaultsellingprice);
            writer.name("defaultpurchaseprice").value(defaultpurchaseprice);
            writer.name("defaultdiscountpercent").value(defaultdiscount);
            writer.name("scheme_name").value(scheme_name);
            writer.name("mrp").value(mrp);
            writer.name("additional_cess").value(add_cess);
            writer.name("reorder_qty").value(def_reorder);
            writer.name("rate1").value(rate1);
            writer.name("rate2").value(rate2);
            writer.name("rate3").value(rate3);
            writer.name("rate4").value(rate4);
            writer.name("rate5").value(rate5);
            writer.name("rate6").value(rate6);
            writer.name("rate7").value(rate7);
            writer.name("enable_batching").value(enableBatch);
            writer.name("invDetail2").value(invDetail2);
            writer.name("rrp_tax_type").value(rrp_tax_type);
            writer.name("itemClsCd").value(itemClsCd);
            writer.name("origin").value(origin);
            writer.name("tax_type").value(taxType);

            //Purchases json array
            writer.name("purchases");
            writer.beginArray();
            // Queries the opening purchase rows for this item name. Each row becomes one object in
            // the purchases array.
            Cursor cursor = db.getOpeningDetailsFromPurchasesGivenItemName(itemName);

            // When the cursor is empty, the array is still opened and closed, so the JSON carries
            // "purchases": [] rather than lacking the key.
            if (cursor.moveToFirst()) {
                do {
                    writer.beginObject();
                    writer.name("units").value(cursor.getDouble(cursor.getColumnIndex("units")));
                    writer.name("cost_per_unit").value(cursor.getDouble(cursor.getColumnIndex("cost_per_unit")));
                    writer.name("w_name").value(cursor.getString(cursor.getColumnIndex("w_name")));

                    // The batch key is written only when the global batch preference is on and
                    // this item has enableBatch == 1. Each detail below then needs its own
                    // preference as well. For example, with batchPref and expDatePref true and
                    // enableBatch 1, a row gets batch and exp_date but no brand, weight or count.
                    if(batchPref && enableBatch == 1) {
                        writer.name("batch").value(cursor.getString(cursor.getColumnIndex("batch")));

                        if(brandPref) {
                            writer.name("brand").value(cursor.getString(cursor.getColumnIndex("brand")));
                        }
                        if(mfgDatePref) {
                            writer.name("mfg_date").value(cursor.getString(cursor.getColumnIndex("mfg_date")));
                        }
                        if(expDatePref) {
                            writer.name("exp_date").value(cursor.getString(cursor.getColumnIndex("exp_date")));
                        }
                        if(weightPref) {
                            writer.name("weight").value(cursor.getDouble(cursor.getColumnIndex("weight")));
                        }
                        if(heightPref) {
                            writer.name("height").value(cursor.getDouble(cursor.getColumnIndex("height")));
                        }
                        if(countPref) {
                            writer.name("count").value(cursor.getInt(cursor.getColumnIndex("count")));
                        }
                    }
                    writer.endObject();
                } while (cursor.moveToNext());
            }
            // The cursor is closed once all rows are read. The array must be ended before the
            // outer object so that the JsonWriter nesting stays balanced.
            cursor.close();
            writer.endArray();


            // The e-invoice block is added only when the ZRA plan is active and the
            // "zra_einvoice_enabled" setting exists with status 1. A missing setting row (null)
            // simply skips the block.
            Settings2Model settings2D = db.getSettings2ByName("zra_einvoice_enabled");
            if(BKConstants.isZRAEInvoicePlanActive(context) && settings2D != null && settings2D.getStatus() == 1) {
                writer.name("einvoice_country").value("Zambia");
                writer.name("einvoice_details");
                writer.beginObject();
                Settings2Model tpinD = db.getSettings2ByName("zra_tpin");
                Settings2Model bhfIdD = db.getSettings2ByName("zra_branch_id");
                // tpin and bhfId are each omitted when their setting is missing or its label is
                // blank after trimming. An empty einvoice_details object is still written when
                // both are absent.
                if(tpinD != null && !tpinD.getLabel().trim().isEmpty())
                    writer.name("tpin").value(tpinD.getLabel());
                if(bhfIdD != null && !bhfIdD.getLabel().trim().isEmpty())
                    writer.name("bhfId").value(bhfIdD.getLabel());
                // symbol is looked up per item from db and is written here only. The account
                // version of this block has no symbol key.
                writer.name("symbol").value(db.getSymbol(itemName));
                writer.name("test_mode").value(BKConstants.getTestMode());
                writer.endObject();
            }

            // Closes the top-level object opened before the item fields. The writer and then the
            // stream are closed before any push, so the pushed file is complete.
            writer.endObject();
            writer.close();
            fileOutputStream.close();

            if(writeJsonFile) {
                pushFileToDropbox(file, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * A flat six-key object that follows the same null-return rule, file naming and push-on-sync
     * flow as createUnitsOfMeasure.
     */
    public File createTaxAcc(String schemeName, String inputCredit, String taxCategory, String accDate, double percentage, double op_bal) {
        if(!writeJsonFile && !Singleton.INSTANCE.isOnline(context)) return null;

        String filename = taxAccountFilePrefix + "_" + System.currentTimeMillis()/1000 + ".json";
        File file = new File(getExportPath("JSON"), filename);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            JsonWriter writer = new JsonWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
            writer.setIndent("    ");
            writer.beginObject();
            writer.name("scheme_name").value(schemeName);
            writer.name("input_credit").value(inputCredit);
            writer.name("tax_category").value(taxCategory);
            writer.name("percentage").value(percentage);
            writer.name("date_created").value(accDate);
            writer.name("op_bal").value(op_bal);
            writer.endObject();
            writer.close();
            fileOutputStream.close();

            if(writeJsonFile) {
                pushFileToDropbox(file, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Writes every account field, then a loyalty array, then, for debtor accounts only, a Zambia
     * e-invoice block. It returns null under the shared guard, and db must be non-null because it
     * is always queried for loyalty.
     */
    public File createAccountDetail(DataHelper db,String aname, String account_group, String address, String phone, String a_type, String detail,
                                    String address2, String email_id, String tax_regn, String tax_regn2, String tax_regn3,
                                    double op_bal, String type, int credit_period, double credit_limit, String ship_addr_1, String ship_addr_2,
                                    String remarks, String display_name, String country, String state, String pincode, String remarks1,
                                    String remarks2, String detail1, String detail2, String detail3, int discount_type,
                                    double discount_percent, double exchangeRate, int isMultiCurrency, String currencySymbol, int currencyDecimal,
                                    String buyer_details, int status) {
        if(!writeJsonFile && !Singleton.INSTANCE.isOnline(context)) return null;

        String filename = accountFilePrefix + "_" + System.currentTimeMillis()/1000 + ".json";
        File file = new File(getExportPath("JSON"), filename);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            JsonWriter writer = new JsonWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
            writer.setIndent("    ");
            writer.beginObject();
            writer.name("aname").value(aname);
            writer.name("account_group").value(account_group);
            writer.name("address").value(address);
            writer.name("phone").value(phone);
            writer.name("a_type").value(a_type);
            // The date_created key takes the value of the detail argument.
            writer.name("date_created").value(detail);
            writer.name("address2").value(address2);
            writer.name("email_id").value(email_id);
            writer.name("tax_regn").value(tax_regn);
            writer.name("tax_regn2").value(tax_regn2);
            writer.name("tax_regn3").value(tax_regn3);
            writer.name("op_bal").value(op_bal);
            writer.name("type").value(type);
            writer.name("credit_period").value(credit_period);
            writer.name("credit_limit").value(credit_limit);
            writer.name("ship_addr_1").value(ship_addr_1);
            writer.name("ship_addr_2").value(ship_addr_2);
            writer.name("remarks").value(remarks);
            writer.name("display_name").value(display_name);
            writer.name("country").value(country);
            writer.name("state").value(state);
            writer.name("pincode").value(pincode);
            writer.name("remarks1").value(remarks1);
            writer.name("remarks2").value(remarks2);
            writer.name("detail1").value(detail1);
            writer.name("detail2").value(detail2);
            writer.name("detail3").value(detail3);
            writer.name("discount_type").value(discount_type);
            writer.name("discount_percent").value(discount_percent);
            writer.name("exchangeRate").value(exchangeRate);
            writer.name("isMultiCurrency").value(isMultiCurrency);
            writer.name("currencySymbol").value(currencySymbol);
            writer.name("currencyDecimal").value(currencyDecimal);
            writer.name("buyer_details").value(buyer_details);
            writer.name("status").value(status);

            writer.name("loyalty");
            writer.beginArray();
            // Looks up loyalty rows for this account name under the account loyalty v_id.
            Cursor cursor = db.getLoyalityDetailByVidAndAccName(LoyaltyVId.LOYALTY_ACCOUNT_VID.getValue(),aname);
            // Only the first row is read, so the loyalty array always holds zero or one object. An
            // empty cursor yields "loyalty": [].
            if (cursor.moveToFirst()) {
                writer.beginObject();
                writer.name("v_id").value(cursor.getInt(cursor.getColumnIndex("v_id")));
                writer.name("create_date").value(cursor.getString(cursor.getColumnIndex("create_date")));
                writer.name("aname").value(cursor.getString(cursor.getColumnIndex("aname")));
                writer.name("increase_point").value(cursor.getDouble(cursor.getColumnIndex("increase_point")));
                writer.name("reduce_point").value(cursor.getDouble(cursor.getColumnIndex("reduce_point")));
                writer.endObject();
            }
            cursor.close();
            writer.endArray();

            // The a_type must equal the localized R.string.group_debtors text exactly. A null or
            // any other group skips the e-invoice check, even when ZRA is enabled.
            if(a_type != null && a_type.equals(context.getString(R.string.group_debtors))) {
                Settings2Model settings2D = db.getSettings2ByName("zra_einvoice_enabled");
                if(BKConstants.isZRAEInvoicePlanActive(context) && settings2D != null && settings2D.getStatus() == 1) {
                    writer.name("einvoice_country").value("Zambia");
                    writer.name("einvoice_details");
                    writer.beginObject();
                    Settings2Model tpinD = db.getSettings2ByName("zra_tpin");
                    Settings2Model bhfIdD = db.getSettings2ByName("zra_branch_id");
                    if(tpinD != null && !tpinD.getLabel().trim().isEmpty())
                        writer.name("tpin").value(tpinD.getLabel());
                    if(bhfIdD != null && !bhfIdD.getLabel().trim().isEmpty())
                        writer.name("bhfId").value(bhfIdD.getLabel());
                    // Apart from having no symbol key, this block follows the same rules as in
                    // createItem: the plan check, status 1, and tpin/bhfId omitted when blank.
                    writer.name("test_mode").value(BKConstants.getTestMode());
                    writer.endObject();
                }
            }


            writer.endObject();
            writer.close();
            fileOutputStream.close();

            if(writeJsonFile) {
                pushFileToDropbox(file, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Writes only under sync and never returns the file. Its subcategory_name and category_name
     * pair mirrors the category names that createItem writes.
     */
    public void createItemSubCategory(String subCategoryName, String categoryName) {
        if(writeJsonFile) {
            String filename = itemSubCategoryFilePrefix + "_" + System.currentTimeMillis() / 1000 + ".json";
            File file = new File(getExportPath("JSON"), filename);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                JsonWriter writer = new JsonWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
                writer.setIndent("    ");
                writer.beginObject();
                writer.name("subcategory_name").value(subCategoryName);
                writer.name("category_name").value(categoryName);
                writer.endObject();
                writer.close();
                fileOutputStream.close();

                pushFileToDropbox(file, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The simplest writer: a single category_name key, written and pushed only when sync is on.
     * Like the other void writers, it ignores the online check.
     */
    public void createItemCategory(String categoryName) {
        if(writeJsonFile) {
            String filename = itemCategoryFilePrefix + "_" + System.currentTimeMillis() / 1000 + ".json";
            File file = new File(getExportPath("JSON"), filename);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                JsonWriter writer = new JsonWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
                writer.setIndent("    ");
                writer.beginObject();
                writer.name("category_name").value(categoryName);
                writer.endObject();
                writer.close();
                fileOutputStream.close();

                pushFileToDropbox(file, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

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

    /**
     * Returns null only when the export is skipped by the opening gate; otherwise it returns the
     * target File, including after an IOException, so a non-null result does not show that the
     * write completed. fetchedVch must parse as an int, because several queries convert it with
     * Integer.parseInt or Integer.valueOf, and the resulting NumberFormatException is not caught
     * here. referenceVchId may be null or blank, which leaves delivery_challan empty.
     */
    public File createVoucherJson(DataHelper dh, String fetchedVch, String referenceVchId,
                                  EInvoiceCountry countrySelected) {
        // Both conditions false means nothing is opened or written and the caller gets null. If
        // either writeJsonFile is set or isOnline is true, the export continues.
        if (!writeJsonFile && !Singleton.INSTANCE.isOnline(context)) {
            return null;
            }
        final String vType = dh.getVoucherType(fetchedVch);
        // Stays -1 for every non-sales voucher, so only a sales voucher whose stored invoice_type
        // is 2 or 3 can take the Delivery_Challan file name.
        int invoiceType = -1;
        if (vType.equals(context.getString(R.string.v_type_sales))) {
            invoiceType = dh.getVoucherColumnDataIntType(fetchedVch, "invoice_type");
        }
        String vchTypeVal = vType;
        // invoice types 2 and 3 are delivery invoices / delivery challans
        if (invoiceType == 2 ||
                invoiceType == 3) {
            vchTypeVal = "Delivery_Challan";
        }
        // Example: a voucher of type "Purchase" with id "42" gives "Purchase_42.json". A sales
        // voucher with invoice_type 3 and id "42" gives "Delivery_Challan_42.json". Exporting the
        // same voucher again reuses the name, and FileOutputStream truncates the earlier file.
        String fileName = vchTypeVal + "_" + fetchedVch + ".json";
        // The directory comes from getExportPath("JSON"); only the file name is built here.
        File saveFile = new File(getExportPath("JSON"), fileName);
        try {
            FileOutputStream fos = new FileOutputStream(saveFile);
            // The encoding is fixed as UTF-8 instead of being left to the platform default, so the
            // bytes written do not vary by device.
            OutputStreamWriter outputWriter = new OutputStreamWriter(fos, "UTF-8");
            JsonWriter writer = new JsonWriter(outputWriter);

            // Four-space indentation only changes layout; the key order and content are
            // unaffected.
            writer.setIndent("    ");
            // This root object stays open while every array below is written. It is closed just
            // before the writer itself.
            writer.beginObject();

            Cursor details = dh.getVoucherDetails(fetchedVch);
            // Stays -1 when the voucher row is missing. In that case the itemMode == 0 checks
            // never hold, and discount, qty_type and scheme_name are left out of every sales,
            // purchase and service row.
            int itemMode = -1;
            //voucher
            if (details.moveToFirst()) {
                // JsonWriter.value(String) writes JSON null for a null string, so nullable text
                // columns such as debit, narration or ref_no appear as null rather than being
                // dropped.
                writer.name("debit")
                        .value(details.getString(details.getColumnIndex("debit")));

                writer.name("credit")
                        .value(details.getString(details.getColumnIndex("credit")));

                writer.name("date")
                        .value(details.getString(details.getColumnIndex("date")));

                writer.name("amount")
                        .value(details.getDouble(details.getColumnIndex("amount")));

                writer.name("narration")
                        .value(details.getString(details.getColumnIndex("narration")));

                writer.name("v_type")
                        .value(details.getString(details.getColumnIndex("v_type")));

                writer.name("vch_no")
                        .value(details.getString(details.getColumnIndex("vch_no")));

                writer.name("ref_no")
                        .value(details.getString(details.getColumnIndex("ref_no")));

                writer.name("detail1")
                        .value(details.getString(details.getColumnIndex("detail1")));

                writer.name("detail2")
                        .value(details.getString(details.getColumnIndex("detail2")));

                writer.name("detail3")
                        .value(details.getString(details.getColumnIndex("detail3")));

                writer.name("detail4")
                        .value(details.getString(details.getColumnIndex("detail4")));

                writer.name("place_of_supply")
                        .value(details.getString(details.getColumnIndex("place_of_supply")));

                writer.name("invoice_type")
                        .value(details.getInt(details.getColumnIndex("invoice_type")));

                writer.name("gstIndiaInvoice_type")
                        .value(details.getInt(details.getColumnIndex("gstIndiaInvoice_type")));

                writer.name("nature_of_transaction")
                        .value(details.getInt(details.getColumnIndex("nature_of_transaction")));

                // Kept in a local variable because the sales, purchases and service_sales loops
                // read it later, after this cursor has been closed.
                itemMode = details.getInt(details.getColumnIndex("item_mode"));
                writer.name("item_mode")
                        .value(itemMode);

                writer.name("port_code")
                        .value(details.getString(details.getColumnIndex("port_code")));

                writer.name("shipping_no")
                        .value(details.getString(details.getColumnIndex("shipping_no")));

                writer.name("shipping_date")
                        .value(details.getString(details.getColumnIndex("shipping_date")));

                writer.name("latitude")
                        .value(details.getDouble(details.getColumnIndex("latitude")));

                writer.name("longitude")
                        .value(details.getDouble(details.getColumnIndex("longitude")));

                writer.name("v_time_stamp")
                        .value(details.getInt(details.getColumnIndex("v_time_stamp")));

                // taxRegNo, payment_link, payment_gateway and payment_reference are coalesced to
                // "", so these four keys always carry a string. The other text columns here can
                // come out as JSON null.
                String taxRegNo = details.getString(details.getColumnIndex("taxRegNo"));
                if (taxRegNo == null) {
                    taxRegNo = "";
                }
                writer.name("taxRegNo")
                        .value(taxRegNo);

                writer.name("payment_mode")
                        .value(details.getString(details.getColumnIndex("payment_mode")));

                writer.name("bank_name")
                        .value(details.getString(details.getColumnIndex("bank_name")));

                writer.name("card_number")
                        .value(details.getString(details.getColumnIndex("card_number")));

                writer.name("transaction_remarks")
                        .value(details.getString(details.getColumnIndex("transaction_remarks")));

                String paymentLink = details.getString(details.getColumnIndex("payment_link"));
                if (paymentLink == null) {
                    paymentLink = "";
                }
                writer.name("payment_link")
                        .value(paymentLink);

                String paymentGateway = details.getString(details.getColumnIndex("payment_gateway"));
                if (paymentGateway == null) {
                    paymentGateway = "";
                }
                writer.name("payment_gateway")
                        .value(paymentGateway);

                String paymentReference = details.getString(details.getColumnIndex("payment_reference"));
                if (paymentReference == null) {
                    paymentReference = "";
                }
                writer.name("payment_reference")
                        .value(paymentReference);

                // The path comes from a separate DataHelper query rather than this cursor. The
                // doc_path key is written only when the path is non-null and non-empty, so readers
                // must treat it as optional.
                String path = dh.getDocPathGivenVchIdForJson(fetchedVch);

                if (path != null && path.length() > 0) {
                    writer.name("doc_path")
                            .value(path);
                }

                details.getString(details.getColumnIndex("remarks"));
                // remarks and detail5 through detail11 take their value from stringNullCheck
                // instead of calling getString directly.
                writer.name("remarks")
                        .value(stringNullCheck(details, "remarks"));

                writer.name("detail5")
                        .value(stringNullCheck(details, "detail5"));

                writer.name("detail6")
                        .value(stringNullCheck(details, "detail6"));

                writer.name("detail7")
                        .value(stringNullCheck(details, "detail7"));

                writer.name("detail11")
                        .value(stringNullCheck(details, "detail11"));

                writer.name("rewards_points")
                        .value(details.getDouble(details.getColumnIndex("rewards_points")));

                writer.name("redeemed_points")
                        .value(details.getDouble(details.getColumnIndex("redeemed_points")));

                writer.name("currency_exchange_rate")
                        .value(details.getDouble(details.getColumnIndex("currency_exchange_rate")));

                writer.name("currency_profit_loss")
                        .value(details.getDouble(details.getColumnIndex("currency_profit_loss")));

                // The unique_server_id key is left out entirely when the value is empty, rather
                // than being written as "".
                String uniqueServerId = stringNullCheck(details, "unique_server_id");
                if (!uniqueServerId.isEmpty()) {
                    writer.name("unique_server_id")
                            .value(uniqueServerId);
                }
            }
            // Closed once the single voucher row has been read; itemMode has already been saved
            // for the later loops.
            details.close();

            //vouchers_all
            writer.name("vouchers_all");
            // Each array follows the same pattern: write the name, begin the array, fill it from
            // one cursor, close the cursor, end the array. JsonWriter requires a value after every
            // name, so a name left without its array would make closing the root object throw
            // IllegalStateException.
            writer.beginArray();
            Cursor voucherAll = dh.getDetailsFromAllVouchersTableGivenVoucherId(fetchedVch);
            // The moveToFirst check followed by do/while writes one object per row. An empty
            // cursor writes nothing, leaving an empty array.
            if (voucherAll.moveToFirst()) {
                do {
                    writer.beginObject();
                    writer.name("debit")
                            .value(voucherAll.getString(voucherAll.getColumnIndex("debit")));

                    writer.name("credit")
                            .value(voucherAll.getString(voucherAll.getColumnIndex("credit")));

                    writer.name("amount")
                            .value(voucherAll.getDouble(voucherAll.getColumnIndex("amount")));

                    // The posting date is added only while isOnline is true; offline exports of
                    // vouchers_all carry just debit, credit and amount.
                    if (Singleton.INSTANCE.isOnline(context)) {
                        writer.name("date")
                                .value(voucherAll.getString(voucherAll.getColumnIndex("date")));
                    }

                    writer.endObject();
                } while (voucherAll.moveToNext());
            }
            voucherAll.close();
            writer.endArray();

            //bill
            writer.name("bill");
            writer.beginArray();
            Cursor bill = dh.getBillDetails(fetchedVch);
            // One object per bill row, each with due_date and amount.
            if (bill.moveToFirst()) {
                do {
                    writer.beginObject();
                    writer.name("due_date")
                            .value(bill.getString(bill.getColumnIndex("due_date")));

                    writer.name("amount")
                            .value(bill.getDouble(bill.getColumnIndex("amount")));

                    writer.endObject();
                } while (bill.moveToNext());
            }
            bill.close();
            writer.endArray();

            //combined_vouchers
            writer.name("combined_vouchers");
            writer.beginArray();
            Cursor combined = dh.getDetailsFromCombinedVoucherTableGivenVoucherId(fetchedVch);
            // Combined rows have the same debit, credit and amount shape as vouchers_all, but they
            // never include a date.
            if (combined.moveToFirst()) {
                do {
                    writer.beginObject();
                    writer.name("debit")
                            .value(combined.getString(combined.getColumnIndex("debit")));

                    writer.name("credit")
                            .value(combined.getString(combined.getColumnIndex("credit")));

                    writer.name("amount")
                            .value(combined.getDouble(combined.getColumnIndex("amount")));

                    writer.endObject();
                } while (combined.moveToNext());
            }
            combined.close();

            writer.endArray();

            //bill_receipt_payment
            writer.name("bill_receipt_payment");
            writer.beginArray();

            // The voucher id is passed as an Integer to the receipt-number lookup, so each row
            // here is an invoice allocation linked to this voucher.
            Cursor brp = dh.getInvoiceDetailsGivenReceiptNo(Integer.valueOf(fetchedVch));
            if (brp.moveToFirst()) {
                do {
                    writer.beginObject();

                    // Read before the branches because both of them need it.
                    String bVchId = brp.getString(brp.getColumnIndex("b_v_id"));
                    // Two separate isOnline calls decide which key each row gets. Online, the raw
                    // b_v_id is written. Offline, the id is converted with
                    // BKConstants.convertStringToInt and formatted by makeVchNoString, and the
                    // result is written as vchNoString.
                    if (Singleton.INSTANCE.isOnline(context)) {
                        writer.name("b_v_id")
                                .value(bVchId);
                    }
                    if (!Singleton.INSTANCE.isOnline(context)) {
                        int bVchId_int = BKConstants.convertStringToInt(bVchId);
                        String b_v_string = dh.makeVchNoString(bVchId_int, false);
                        writer.name("vchNoString")
                                .value(b_v_string);
                    }

                    writer.name("amount")
                            .value(brp.getDouble(brp.getColumnIndex("amount")));


                    writer.endObject();
                } while (brp.moveToNext());
            }

            brp.close();
            writer.endArray();

            //sales
            writer.name("sales");
            writer.beginArray();
            Cursor sales = dh.getVoucherDetailsFromSales(Integer.parseInt(fetchedVch));
            if (sales.moveToFirst()) {
                do {
                    writer.beginObject();
                    // The item name is kept in a local variable because the country-specific
                    // lookups below query DataHelper by it.
                    String item = sales.getString(sales.getColumnIndex("item"));
                    writer.name("item")
                            .value(item);

                    writer.name("units")
                            .value(sales.getDouble(sales.getColumnIndex("units")));

                    writer.name("sp_per_unit")
                            .value(sales.getDouble(sales.getColumnIndex("sp_per_unit")));

                    writer.name("desc")
                            .value(sales.getString(sales.getColumnIndex("desc")));

                    writer.name("rate1")
                            .value(sales.getDouble(sales.getColumnIndex("rate1")));

                    // A null or empty rate_type is written as the string "0", so this key is
                    // always present as a string in sales rows.
                    String rateType = sales.getString(sales.getColumnIndex("rate_type"));
                    if (rateType == null || rateType.isEmpty()) {
                        rateType = "0";
                    }
                    writer.name("rate_type")
                            .value(rateType);

                    // The sale date is included only while online, following the same rule as
                    // vouchers_all.
                    if (Singleton.INSTANCE.isOnline(context)) {
                        writer.name("date")
                                .value(sales.getString(sales.getColumnIndex("date")));
                    }

                    // discount, qty_type and scheme_name appear only when the voucher's item_mode
                    // read earlier is exactly 0.
                    if (itemMode == 0) {
                        writer.name("discount")
                                .value(sales.getDouble(sales.getColumnIndex("discount")));

                        writer.name("qty_type")
                                .value(sales.getString(sales.getColumnIndex("qty_type")));

                        writer.name("scheme_name")
                                .value(sales.getString(sales.getColumnIndex("scheme_name")));
                    }

                    // w_name is left out when the warehouse column is null, rather than being
                    // written as JSON null.
                    String warehouseName = sales.getString(sales.getColumnIndex("w_name"));
                    if (warehouseName != null) {
                        writer.name("w_name")
                                .value(warehouseName);
                    }

                    // batch and srno are written whenever batchPref is set. Each nested key also
                    // needs its own flag.
                    if (batchPref) {
                        writer.name("batch")
                                .value(sales.getString(sales.getColumnIndex("batch")));

                        if (brandPref) {
                            writer.name("brand")
                                    .value(sales.getString(sales.getColumnIndex("brand")));
                        }

                        if (mfgDatePref) {
                            writer.name("mfg_date")
                                    .value(sales.getString(sales.getColumnIndex("mfg_date")));
                        }

                        if (expDatePref) {
                            writer.name("exp_date")
                                    .value(sales.getString(sales.getColumnIndex("exp_date")));
                        }

                        if (weightPref) {
                            writer.name("weight")
                                    .value(sales.getDouble(sales.getColumnIndex("weight")));
                        }

                        if (heightPref) {
                            writer.name("height")
                                    .value(sales.getDouble(sales.getColumnIndex("height")));
                        }

                        if (countPref) {
                            writer.name("count")
                                    .value(sales.getInt(sales.getColumnIndex("count")));
                        }

                        writer.name("srno")
                                .value(sales.getString(sales.getColumnIndex("srno")));
                    }

                    // mrp and rate_local_currency are written on every sales row, whatever the
                    // preferences or country.
                    writer.name("mrp")
                            .value(sales.getDouble(sales.getColumnIndex("mrp")));

                    writer.name("rate_local_currency")
                            .value(sales.getDouble(sales.getColumnIndex("rate_local_currency")));

                    // A null country, or any country other than ZAMBIA or SAUDI_ARABIA, adds
                    // nothing. ZAMBIA adds sku, invDetail2, symbol, unit_left, rrp_tax_type and
                    // itemClsCd. SAUDI_ARABIA adds only symbol.
                    if (countrySelected != null) {
                        if (countrySelected == EInvoiceCountry.ZAMBIA) {
                            // Each Zambia row runs several more DataHelper lookups keyed by the
                            // item name.
                            String itemSku = dh.getItemSKU(item);

                            String invDetail2 = dh.getItemColumnValue(item,
                                    "invDetail2", "");
                            // A null, empty or whitespace-only invDetail2 is replaced with "BA".
                            // For example, "  " becomes "BA", while a stored value is kept as it
                            // is.
                            if (invDetail2 == null || invDetail2.trim().isEmpty()) {
                                invDetail2 = "BA";
                            }
                            String symbol = dh.getSymbol(item);
                            // The units-left figure is computed for dh.current_date() at export
                            // time; the voucher's own date is not passed.
                            double left_units = dh.getItemUnitsLeft(item, dh.current_date(),
                                    true, null);
                            // The type of the default argument selects the result type: 0 gives an
                            // int here, and "" gives a String for itemClsCd.
                            int ra_tax_type = dh.getItemColumnValue(item,
                                    "rrp_tax_type", 0);
                            String itemClsCd = dh.getItemColumnValue(item,
                                    "itemClsCd", "");

                            writer.name("sku")
                                    .value(itemSku);

                            writer.name("invDetail2")
                                    .value(invDetail2);

                            writer.name("symbol")
                                    .value(symbol);

                            writer.name("unit_left")
                                    .value(left_units);

                            writer.name("rrp_tax_type")
                                    .value(ra_tax_type);

                            writer.name("itemClsCd")
                                    .value(itemClsCd);

                        } else if (countrySelected == EInvoiceCountry.SAUDI_ARABIA) {
                            // For SAUDI_ARABIA, only the item's symbol is added to the row.
                            String symbol = dh.getSymbol(item);
                            writer.name("symbol")
                                    .value(symbol);
                        }
                    }
                    writer.endObject();
                } while (sales.moveToNext());
            }
            sales.close();
            writer.endArray();

            //purchases
            writer.name("purchases");
            writer.beginArray();
            // Purchase rows follow the sales layout, except that cost_per_unit replaces
            // sp_per_unit.
            Cursor purchase = dh.getDetailsFromPurchasesGivenVoucherID(Integer.parseInt(fetchedVch));
            if (purchase.moveToFirst()) {
                do {
                    writer.beginObject();

                    String item = purchase.getString(purchase.getColumnIndex("item"));
                    writer.name("item")
                            .value(item);

                    writer.name("units")
                            .value(purchase.getDouble(purchase.getColumnIndex("units")));

                    writer.name("cost_per_unit")
                            .value(purchase.getDouble(purchase.getColumnIndex("cost_per_unit")));

                    writer.name("desc")
                            .value(purchase.getString(purchase.getColumnIndex("desc")));


                    writer.name("rate1")
                            .value(purchase.getDouble(purchase.getColumnIndex("rate1")));

                    // As in sales, a null or empty rate_type becomes "0".
                    String rateType = purchase.getString(purchase.getColumnIndex("rate_type"));
                    if (rateType == null || rateType.isEmpty()) {
                        rateType = "0";
                    }
                    writer.name("rate_type")
                            .value(rateType);


                    // The date key appears only while online.
                    if (Singleton.INSTANCE.isOnline(context)) {
                        writer.name("date")
                                .value(purchase.getString(purchase.getColumnIndex("date")));
                    }

                    // These keys are gated on the voucher's item_mode being 0, as in sales.
                    if (itemMode == 0) {
                        writer.name("discount")
                                .value(purchase.getDouble(purchase.getColumnIndex("discount")));

                        writer.name("qty_type")
                                .value(purchase.getString(purchase.getColumnIndex("qty_type")));

                        writer.name("scheme_name")
                                .value(purchase.getString(purchase.getColumnIndex("scheme_name")));
                    }

                    // w_name is left out when null.
                    String warehouseName = purchase.getString(purchase.getColumnIndex("w_name"));
                    if (warehouseName != null) {
                        writer.name("w_name")
                                .value(warehouseName);
                    }

                    // The batch block follows the same flag nesting as in sales rows.
                    if (batchPref) {
                        writer.name("batch")
                                .value(purchase.getString(purchase.getColumnIndex("batch")));

                        if (brandPref) {
                            writer.name("brand")
                                    .value(purchase.getString(purchase.getColumnIndex("brand")));
                        }

                        if (mfgDatePref) {
                            writer.name("mfg_date")
                                    .value(purchase.getString(purchase.getColumnIndex("mfg_date")));
                        }

                        if (expDatePref) {
                            writer.name("exp_date")
                                    .value(purchase.getString(purchase.getColumnIndex("exp_date")));
                        }

                        if (weightPref) {
                            writer.name("weight")
                                    .value(purchase.getDouble(purchase.getColumnIndex("weight")));
                        }

                        if (heightPref) {
                            writer.name("height")
                                    .value(purchase.getDouble(purchase.getColumnIndex("height")));
                        }

                        if (countPref) {
                            writer.name("count")
                                    .value(purchase.getInt(purchase.getColumnIndex("count")));
                        }

                        writer.name("srno")
                                .value(purchase.getString(purchase.getColumnIndex("srno")));
                    }

                    writer.name("mrp")
                            .value(purchase.getDouble(purchase.getColumnIndex("mrp")));

                    writer.name("rate_local_currency")
                            .value(purchase.getDouble(purchase.getColumnIndex("rate_local_currency")));

                    // The country extras match the sales rows, including the "BA" default and the
                    // current-date units-left figure.
                    if (countrySelected != null) {
                        if (countrySelected == EInvoiceCountry.ZAMBIA) {
                            String item_sku = dh.getItemSKU(item);
                            String invDetail2 = dh.getItemColumnValue(item,
                                    "invDetail2", "");
                            if (invDetail2 == null || invDetail2.trim().isEmpty()) {
                                invDetail2 = "BA";
                            }
                            String symbol = dh.getSymbol(item);
                            double left_units = dh.getItemUnitsLeft(item, dh.current_date(),
                                    true, null);
                            int ra_tax_type = dh.getItemColumnValue(item,
                                    "rrp_tax_type", 0);
                            String itemClsCd = dh.getItemColumnValue(item,
                                    "itemClsCd", "");

                            writer.name("sku")
                                    .value(item_sku);

                            writer.name("invDetail2")
                                    .value(invDetail2);

                            writer.name("symbol")
                                    .value(symbol);

                            writer.name("unit_left")
                                    .value(left_units);

                            writer.name("rrp_tax_type")
                                    .value(ra_tax_type);

                            writer.name("itemClsCd")
                                    .value(itemClsCd);

                        } else if (countrySelected == EInvoiceCountry.SAUDI_ARABIA) {
                            String symbol = dh.getSymbol(item);
                            writer.name("symbol")
                                    .value(symbol);
                        }
                    }

                    writer.endObject();
                } while (purchase.moveToNext());
            }
            purchase.close();
            writer.endArray();

            //service_sales
            writer.name("service_sales");
            writer.beginArray();

            // Service rows are a smaller shape. They carry no rate_type, date, w_name or batch
            // keys, whatever the online state or preferences.
            Cursor serviceSales = dh.getVoucherDetailsFromServiceSales(Integer.parseInt(fetchedVch));
            if (serviceSales.moveToFirst()) {
                do {
                    writer.beginObject();

                    String service = serviceSales.getString(serviceSales.getColumnIndex("service"));
                    writer.name("service")
                            .value(service);

                    writer.name("units")
                            .value(serviceSales.getDouble(serviceSales.getColumnIndex("units")));

                    writer.name("rate_per_unit")
                            .value(serviceSales.getDouble(serviceSales.getColumnIndex("rate_per_unit")));

                    writer.name("desc")
                            .value(serviceSales.getString(serviceSales.getColumnIndex("desc")));

                    // Service rows add discount and scheme_name for item_mode 0, but never
                    // qty_type.
                    if (itemMode == 0) {
                        writer.name("discount")
                                .value(serviceSales.getDouble(serviceSales.getColumnIndex("discount")));

                        writer.name("scheme_name")
                                .value(serviceSales.getString(serviceSales.getColumnIndex("scheme_name")));
                    }

                    writer.name("mrp")
                            .value(serviceSales.getDouble(serviceSales.getColumnIndex("mrp")));

                    writer.name("rate_local_currency")
                            .value(serviceSales.getDouble(serviceSales.getColumnIndex("rate_local_currency")));

                    if (countrySelected != null) {
                        // For ZAMBIA, sku and symbol come from the service lookups. invDetail2 is
                        // always the literal "EA", and unit_left is never written for services.
                        if (countrySelected == EInvoiceCountry.ZAMBIA) {
                            String item_sku = dh.getServiceSKU(service);
                            String symbol = dh.getServiceSymbol(service);
                            int ra_tax_type = dh.getServiceColumnValue(service,
                                    "rrp_tax_type", 0);
                            String itemClsCd = dh.getServiceColumnValue(service,
                                    "itemClsCd", "");

                            writer.name("sku")
                                    .value(item_sku);

                            writer.name("invDetail2")
                                    .value("EA");

                            writer.name("symbol")
                                    .value(symbol);

                            writer.name("rrp_tax_type")
                                    .value(ra_tax_type);

                            writer.name("itemClsCd")
                                    .value(itemClsCd);
                        } else if (countrySelected == EInvoiceCountry.SAUDI_ARABIA) {
                            // For SAUDI_ARABIA, only the service symbol is added.
                            String symbol = dh.getServiceSymbol(service);
                            writer.name("symbol")
                                    .value(symbol);
                        }
                    }

                    writer.endObject();
                } while (serviceSales.moveToNext());
            }

            serviceSales.close();
            writer.endArray();

            //voucher_tax
            writer.name("voucher_tax");
            writer.beginArray();

            // One object per tax row of this voucher, each holding scheme_name, amount and inc_ex.
            Cursor tax = dh.getDetailsFromVoucherTaxGivenVchID(Integer.parseInt(fetchedVch));
            if (tax.moveToFirst()) {
                do {
                    writer.beginObject();

                    writer.name("scheme_name")
                            .value(tax.getString(tax.getColumnIndex("scheme_name")));

                    writer.name("amount")
                            .value(tax.getDouble(tax.getColumnIndex("amount")));

                    writer.name("inc_ex")
                            .value(tax.getString(tax.getColumnIndex("inc_ex")));

                    writer.endObject();
                } while (tax.moveToNext());
            }

            tax.close();
            writer.endArray();

            //dispatch_details
            writer.name("dispatch_details");
            writer.beginArray();

            Cursor dispatch = dh.getDispatchDetailsGivenVchId(fetchedVch);
            // Only the first dispatch row is read, so this array holds either zero or one object.
            if (dispatch.moveToFirst()) {
                writer.beginObject();

                writer.name("doc_no")
                        .value(dispatch.getString(dispatch.getColumnIndex("doc_no")));

                writer.name("dispatched_through")
                        .value(dispatch.getString(
                                dispatch.getColumnIndex("dispatched_through")));

                writer.name("destination")
                        .value(dispatch.getString(
                                dispatch.getColumnIndex("destination")));

                writer.endObject();
            }

            dispatch.close();
            writer.endArray();

            //delivery_challan
            if (!Singleton.INSTANCE.isOnline(context)) {
                writer.name("delivery_challan");
                writer.beginArray();

                // The array stays empty when referenceVchId is null or blank, or when the
                // referenced voucher's invoice_type is anything other than 3.
                if (referenceVchId != null && !referenceVchId.trim().isEmpty()) {
                    int refInvoiceType = dh.getVoucherColumnDataIntType(referenceVchId, "invoice_type");

                    if (refInvoiceType == 3) {

                        String dc_closed_html = dh.getVoucherColumnDataStringType(referenceVchId, "narration");

                        // Carriage returns, line feeds and tabs are removed from the referenced
                        // voucher's narration. For example, "<p>\r\n\tA</p>" becomes "<p>A</p>". A
                        // null narration skips this step and is written as JSON null.
                        if (dc_closed_html != null && !dc_closed_html.isEmpty()) {
                            dc_closed_html = dc_closed_html.replace("\r", "");
                            dc_closed_html = dc_closed_html.replace("\n", "");
                            dc_closed_html = dc_closed_html.replace("\t", "");
                        }

                        writer.beginObject();

                        // The reference id is formatted the same way as the offline vchNoString in
                        // bill_receipt_payment.
                        int b_v_id_int = BKConstants.convertStringToInt(referenceVchId);
                        String b_v_string = dh.makeVchNoString(b_v_id_int, false);
                        writer.name("vchNoString")
                                .value(b_v_string);

                        writer.name("dc_closed_html")
                                .value(dc_closed_html);

                        writer.endObject();
                    }
                }

                writer.endArray();
            }

            //loyalty
            writer.name("loyalty");
            writer.beginArray();
            // Only the first loyalty row for this voucher id is read, with null passed as the
            // account name. The array therefore holds either zero or one object.
            Cursor loyality = dh.getLoyalityDetailByVidAndAccName(Integer.parseInt(fetchedVch),
                    null);
            if (loyality.moveToFirst()) {
                writer.beginObject();
                writer.name("create_date")
                        .value(loyality.getString(loyality.getColumnIndex("create_date")));

                writer.name("aname")
                        .value(loyality.getString(loyality.getColumnIndex("aname")));

                writer.name("increase_point")
                        .value(loyality.getDouble(loyality.getColumnIndex("increase_point")));

                writer.name("reduce_point")
                        .value(loyality.getDouble(loyality.getColumnIndex("reduce_point")));

                writer.endObject();
            }
            loyality.close();
            writer.endArray();
            // Closes the root object. writer.close then flushes the text and closes the
            // OutputStreamWriter and the file stream beneath it.
            writer.endObject();
            writer.close();

            // FileOutputStream.close has no further effect on a stream that is already closed, so
            // this call is harmless after writer.close.
            fos.close();

            // The push step runs only when writeJsonFile is set. Exports that went ahead only
            // because isOnline was true are written locally and returned.
            if (writeJsonFile) {
                pushFileToDropbox(saveFile, false);
            }

            return saveFile;
        } catch (IOException e) {

            // Any IOException while opening or writing lands here. The method then returns the
            // same File object as the success path, so callers cannot tell from the return value
            // whether the JSON was finished.
            e.printStackTrace();
            return saveFile;
        }
    }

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
                // exactly. Besides the fields read from the file, unique_server_id is a fixed null.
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
                        jsonObject.getDouble("discount_percent"), getDoubleFromJson(jsonObject, "exchangeRate"),
                        getIntFromJson(jsonObject, "isMultiCurrency"), getStringFromJson(jsonObject, "currencySymbol"),
                        getIntFromJson(jsonObject, "currencyDecimal"),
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
                                    getDoubleFromJson(jsonObject, "paid_amount"),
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

    /**
     * Throws the given throwable unchanged, checked or not, so importMfgJournalJson passes every
     * failure on to its caller as it is. Declared to return an exception only so the call site can
     * be written as a throw statement.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
  /**
   * Returns true when the voucher and all its child rows were committed, and also for an empty
   * file. Returns false when the voucher number exists and overwrite is false, when a header field
   * cannot be read, or when any later step throws. With overwrite true the existence check is only
   * skipped; nothing here removes an earlier voucher before inserting.
   */
  public boolean importVoucherJson(DataHelper dataHelper, File jsonFile,
                                   File logFile, boolean overwrite) {
    String text = getContentsOfFile(jsonFile);
    if (text.length() > 0) {
      boolean import_success = true;
      try {
        // A JSONException from parsing or from the four header reads below happens before the
        // transaction starts. It reaches the outer catch, which prints the stack trace and falls
        // through to return false without writing to the log file.
        JSONObject voucherObj = new JSONObject(text);
        String currTimeStamp = voucherObj.getString("date");
        int itemMode = voucherObj.getInt("item_mode");
        String vchNo = voucherObj.getString("vch_no");
        String vType = voucherObj.getString("v_type");
        // The duplicate check is keyed on both the voucher number and the voucher type, so the
        // same number under a different type is not rejected.
        if (!overwrite && dataHelper.vchNoExists(vchNo, vType)) {
          Log.i("BKValidation", context.getString(R.string.import_failed) +
                  " - " + vchNo + " " + "already exists\n");
          writeToLogFile(logFile, context.getString(R.string.import_failed) +
                  " - " + vchNo + " " + "already exists\n");
          return false;
        }
        // Every insert below joins this transaction, so the voucher row and all its children are
        // committed together or rolled back together in the finally block.
        dataHelper.db.beginTransactionNonExclusive();
        // Set only once all rows of the voucher were written; decides the success log line.
        boolean voucherSaved = false;
        try {
          String debitAc = voucherObj.getString("debit");
          String creditAc = voucherObj.getString("credit");
          // Optional fields get defaults. A file without gstIndiaInvoice_type stores -1, while a
          // missing invoice_type stores 0.
          int invoiceType = voucherObj.has("invoice_type") ?
                  voucherObj.getInt("invoice_type") : 0;
          int gstInvoiceType = voucherObj.has("gstIndiaInvoice_type") ?
                  voucherObj.getInt("gstIndiaInvoice_type") : -1;
          // Header accounts are checked before anything is inserted, so a bad debit or credit name
          // writes no rows. The thrown message becomes the log text in the catch below.
          if (!dataHelper.accountExists(debitAc)) {
            throw new Exception(debitAc + " " + "doesn't exist");
          }
          if (!dataHelper.accountExists(creditAc)) {
            throw new Exception(creditAc + " " + "doesn't exist");
          }
          // Payment details are built from four optional string keys rather than required ones.
          PaymentDetails paymentDetails = new PaymentDetails(
                  getStringFromJson(voucherObj, "payment_mode"),
                  getStringFromJson(voucherObj, "card_number"),
                  getStringFromJson(voucherObj, "bank_name"),
                  getStringFromJson(voucherObj, "transaction_remarks")
          );
          double totalAmt = voucherObj.getDouble("amount");
          String narration = voucherObj.getString("narration");
          // Optional string keys fall back to an empty string. The detail1 to detail4 keys fill
          // the style, print, comments HTML and sync fields.
          String refNo = voucherObj.has("ref_no") ? voucherObj.getString("ref_no") : "";
          String voucher_style = voucherObj.has("detail1") ? voucherObj.getString("detail1") : "";
          String voucher_print = voucherObj.has("detail2") ? voucherObj.getString("detail2")  : "";
          String comments_html = voucherObj.has("detail3") ? voucherObj.getString("detail3") : "";
          String realtimesync = voucherObj.has("detail4") ? voucherObj.getString("detail4") : "";
          String placeOfSupply = voucherObj.has("place_of_supply") ?
                  voucherObj.getString("place_of_supply") : "";
          int natureOfTransaction = voucherObj.has("nature_of_transaction") ?
                  voucherObj.getInt("nature_of_transaction") : 0;
          String portCode = voucherObj.has("port_code") ? voucherObj.getString("port_code") : "";
          String shippingNo = voucherObj.has("shipping_no") ? voucherObj.getString("shipping_no") : "";
          String shippingDate = voucherObj.has("shipping_date") ? voucherObj.getString("shipping_date") : "";
          double latitude = getDoubleFromJson(voucherObj, "latitude");
          double longitude = getDoubleFromJson(voucherObj, "longitude");
          int vtime_stamp = getIntFromJson(voucherObj, "v_time_stamp");
          String taxRegNo = getStringFromJson(voucherObj, "taxRegNo");
          String payment_gateway = getStringFromJson(voucherObj, "payment_gateway");
          String payment_link = getStringFromJson(voucherObj, "payment_link");
          double paidAmount = getDoubleFromJson(voucherObj, "paid_amount");
          double returnAmount = getDoubleFromJson(voucherObj, "return_amount");
          // Further detail keys carry the quotation due date, challan status, inventory
          // allocations, the party id (detail8) and the bank instrument number (detail11).
          String quotationDueDate = getStringFromJson(voucherObj, "detail5");
          String deliveryChallanStatus = getStringFromJson(voucherObj, "detail6");
          String inventoryAllocationsString = getStringFromJson(voucherObj, "detail7");
          int vPartyId = getIntFromJson(voucherObj, "detail8");
          String paymentReliability = getStringFromJson(voucherObj, "payment_reference");
          String remarks = getStringFromJson(voucherObj, "remarks");
          String bankInstrumentNumber = getStringFromJson(voucherObj, "detail11");
          // The blank place argument, the four 0.0 values and the null are passed as fixed values
          // and are not read from the file.
          long rowId = dataHelper.insert_voucher(debitAc, creditAc, totalAmt, currTimeStamp,
                  narration, vType, vchNo, itemMode, refNo, voucher_style, voucher_print,
                  comments_html, realtimesync, invoiceType, gstInvoiceType, placeOfSupply, "",
                  natureOfTransaction, portCode, shippingNo, shippingDate, latitude, longitude,
                  vtime_stamp, taxRegNo, payment_gateway, payment_link, paidAmount, returnAmount,
                  paymentDetails, quotationDueDate, deliveryChallanStatus, inventoryAllocationsString,
                  vPartyId, paymentReliability, remarks, 0.0, 0.0, 0.0, 0.0, null, bankInstrumentNumber);
          // When the insert does not return a positive row id, every child section is skipped and
          // voucherSaved stays false, so no success line is logged.
          if (rowId > 0) {
            // Takes the highest voucher id as the id of the row just inserted, which holds only
            // while ids grow with each insert. Every child row below is linked through this vid.
            int vid = dataHelper.getMaxVoucherId();
            // vouchers_all, bill, combined_vouchers, bill_receipt_payment, sales and purchases are
            // required arrays. A missing one throws and rolls back the voucher row already
            // inserted.
            JSONArray vouchersAllArray = voucherObj.getJSONArray("vouchers_all");
            for (int i = 0; i < vouchersAllArray.length(); i++) {
              JSONObject vouchersAllObj = vouchersAllArray.getJSONObject(i);
              String debit = vouchersAllObj.getString("debit");
              String credit = vouchersAllObj.getString("credit");
              // Each ledger line is validated just before its own insert. A bad name on the third
              // line therefore still discards the first two, through the rollback.
              if (!dataHelper.accountExists(debit)) {
                throw new Exception(debit + " " + "doesn't exist");
              }
              if (!dataHelper.accountExists(credit)) {
                throw new Exception(credit + " " + "doesn't exist");
              }
              dataHelper.insert_vouchers_all(vid, debit, credit,
                      vouchersAllObj.getDouble("amount"), currTimeStamp);
            }
            JSONArray billArray = voucherObj.getJSONArray("bill");
            for (int i = 0; i < billArray.length(); i++) {
              JSONObject billObj = billArray.getJSONObject(i);
              // Both amount and due_date are required on each bill entry.
              dataHelper.insertBillDetails(vid, billObj.getDouble("amount"),
                  billObj.getString("due_date"));
            }
            JSONArray combinedVouchersArray = voucherObj.getJSONArray("combined_vouchers");
            for (int i = 0; i < combinedVouchersArray.length(); i++) {
              JSONObject cvObj = combinedVouchersArray.getJSONObject(i);
              String debit = cvObj.getString("debit");
              String credit = cvObj.getString("credit");
              // Combined entries get the same account checks as the ledger lines above.
              if (!dataHelper.accountExists(debit)) {
                throw new Exception(debit + " " + "doesn't exist");
              }
              if (!dataHelper.accountExists(credit)) {
                throw new Exception(credit + " " + "doesn't exist");
              }
              dataHelper.insertIntoCombinedVouchersTable(vid, debit, credit,
                  cvObj.getDouble("amount"));
            }
            // The two lists are kept parallel: index i in myVchNo and index i in myAmt describe
            // the same receipt entry. An amount of 150 is stored as the string "150.0".
            ArrayList<String> myVchNo = new ArrayList<>();
            ArrayList<String> myAmt = new ArrayList<>();
            JSONArray billReceiptArray = voucherObj.getJSONArray("bill_receipt_payment");
            for (int i = 0; i < billReceiptArray.length(); i++) {
              JSONObject billReceiptObj = billReceiptArray.getJSONObject(i);
              // The referenced voucher is looked up by its vchNoString, and its id is carried as a
              // string.
              String refAgainstVId = String.valueOf(dataHelper.findVId(
                      billReceiptObj.getString("vchNoString"), false));
              if (refAgainstVId != null && !refAgainstVId.isEmpty()) {
                myVchNo.add(refAgainstVId);
                myAmt.add(Double.toString(billReceiptObj.getDouble("amount")));
              }
            }
            // The settlement call is made once for all collected references, and only when at
            // least one was found.
            if (myVchNo.size() > 0) {
              dataHelper.setOffPaymentAgainstUnpaidPurchaseOrSale(myVchNo, myAmt, vid, null);
            }
            // A LinkedHashMap keeps the file's challan order. If two entries resolve to the same
            // voucher id, the later html replaces the earlier one.
            LinkedHashMap<Integer, String> vid_closed_challan_html = new LinkedHashMap<>();
            if (voucherObj.has("delivery_challan")) {
              JSONArray dcArray = voucherObj.getJSONArray("delivery_challan");
              for (int i = 0; i < dcArray.length(); i++) {
                JSONObject dcObj = dcArray.getJSONObject(i);
                String vchNoString = getStringFromJson(dcObj, "vchNoString");
                String html = getStringFromJson(dcObj, "dc_closed_html");
                vid_closed_challan_html.put(dataHelper.findVId(vchNoString, false), html);
              }
              // The map is handed over once, after the loop, so every challan in the array is
              // closed in a single call.
              dataHelper.setOffDeliveryChallanAgainstInvoice(vid_closed_challan_html);
            }
            // Each sales line is inserted directly into the sales table with the voucher's vid and
            // date.
            JSONArray salesArr = voucherObj.getJSONArray("sales");
            for (int i = 0; i < salesArr.length(); i++) {
              JSONObject salesObj = salesArr.getJSONObject(i);
              ContentValues cv = new ContentValues();
              cv.put("v_id", vid);
              cv.put("date", currTimeStamp);
              String item_name = salesObj.getString("item");
              // An unknown item name aborts the whole voucher, not just this line.
              if (!dataHelper.itemExists(item_name)) {
                throw new Exception(item_name + " " + "doesn't exist");
              }
              cv.put("item", item_name);
              cv.put("sp_per_unit", salesObj.getDouble("sp_per_unit"));
              cv.put("units", salesObj.getDouble("units"));
              // Discount and scheme_name are required only in item mode 0. The qty_type is stored
              // only when it is not blank.
              if (itemMode == 0) {
                cv.put("discount", salesObj.getDouble("discount"));
                cv.put("scheme_name", salesObj.getString("scheme_name"));
                String qty_type = getStringFromJson(salesObj, "qty_type");
                if (!qty_type.trim().isEmpty()) cv.put("qty_type", qty_type);
              }
              cv.put("desc", salesObj.getString("desc"));
              // w_name is optional, but when it is given the warehouse must exist.
              if (salesObj.has("w_name")) {
                String w_name = salesObj.getString("w_name");
                if (!dataHelper.wareHouseExists(w_name)) {
                  throw new Exception(w_name + " " + "doesn't exist");
                }
                cv.put("w_name", w_name);
              }
              // A missing or JSON-null mrp is stored as 0 rather than left unset.
              cv.put("mrp", !salesObj.has("mrp") || salesObj.isNull("mrp") ? 0 :
                      salesObj.getDouble("mrp"));
              // rate1 and rate_type are written only when they are present and not null. rate2 is
              // written only when it is not blank.
              if (salesObj.has("rate1") && !salesObj.isNull("rate1")) {
                cv.put("rate1", getDoubleFromJson(salesObj, "rate1"));
              }
              if (salesObj.has("rate_type") && !salesObj.isNull("rate_type")) {
                cv.put("rate_type", getStringFromJson(salesObj, "rate_type"));
              }
              String rate2 = getStringFromJson(salesObj, "rate2");
              if (rate2 != null && !rate2.trim().isEmpty()) {
                cv.put("rate2", rate2);
              }
              // Brand, dates, weight, height, count and serial number are copied only when a batch
              // key is present. Without batch they are ignored even if they appear in the file.
              if (salesObj.has("batch")) {
                cv.put("batch", getStringFromJson(salesObj, "batch"));
                if (salesObj.has("brand")) cv.put("brand", getStringFromJson(salesObj, "brand"));
                if (salesObj.has("mfg_date")) {
                  cv.put("mfg_date", getStringFromJson(salesObj, "mfg_date"));
                }
                if (salesObj.has("exp_date")) {
                  cv.put("exp_date", getStringFromJson(salesObj, "exp_date"));
                }
                if (salesObj.has("weight")) {
                  cv.put("weight", getDoubleFromJson(salesObj, "weight"));
                }
                if (salesObj.has("height")) {
                  cv.put("height", getDoubleFromJson(salesObj, "height"));
                }
                if (salesObj.has("count")) {
                  cv.put("count", getIntFromJson(salesObj, "count"));
                }
                if (salesObj.has("srno")) {
                  cv.put("srno", getStringFromJson(salesObj, "srno"));
                }
              }
              // The insert result is not checked, so a failing row insert does not stop the
              // import.
              dataHelper.db.insert("sales", null, cv);
            }
            // Purchase lines follow the same rules as sales lines but store cost_per_unit instead
            // of sp_per_unit.
            JSONArray purchasesArr = voucherObj.getJSONArray("purchases");
            for (int i = 0; i < purchasesArr.length(); i++) {
              JSONObject purchasesObj = purchasesArr.getJSONObject(i);
              ContentValues cv = new ContentValues();
              cv.put("v_id", vid);
              cv.put("date", currTimeStamp);
              String item_name = purchasesObj.getString("item");
              if (!dataHelper.itemExists(item_name)) {
                throw new Exception(item_name + " " + "doesn't exist");
              }
              cv.put("item", item_name);
              cv.put("cost_per_unit", purchasesObj.getDouble("cost_per_unit"));
              cv.put("units", purchasesObj.getDouble("units"));
              if (itemMode == 0) {
                cv.put("discount", purchasesObj.getDouble("discount"));
                cv.put("scheme_name", purchasesObj.getString("scheme_name"));
                String qty_type = getStringFromJson(purchasesObj, "qty_type");
                if (!qty_type.trim().isEmpty()) cv.put("qty_type", qty_type);
              }
              cv.put("desc", purchasesObj.getString("desc"));
              if (purchasesObj.has("w_name")) {
                String w_name = purchasesObj.getString("w_name");
                if (!dataHelper.wareHouseExists(w_name)) {
                  throw new Exception(w_name + " " + "doesn't exist");
                }
                cv.put("w_name", w_name);
              }
              cv.put("mrp", !purchasesObj.has("mrp") || purchasesObj.isNull("mrp") ? 0 :
                      purchasesObj.getDouble("mrp"));
              if (purchasesObj.has("rate1") && !purchasesObj.isNull("rate1")) {
                cv.put("rate1", getDoubleFromJson(purchasesObj, "rate1"));
              }
              if (purchasesObj.has("rate_type") && !purchasesObj.isNull("rate_type")) {
                cv.put("rate_type", getStringFromJson(purchasesObj, "rate_type"));
              }
              String rate2 = getStringFromJson(purchasesObj, "rate2");
              if (rate2 != null && !rate2.trim().isEmpty()) {
                cv.put("rate2", rate2);
              }
              if (purchasesObj.has("batch")) {
                cv.put("batch", getStringFromJson(purchasesObj, "batch"));
                if (purchasesObj.has("brand")) cv.put("brand", getStringFromJson(purchasesObj, "brand"));
                if (purchasesObj.has("mfg_date")) {
                  cv.put("mfg_date", getStringFromJson(purchasesObj, "mfg_date"));
                }
                if (purchasesObj.has("exp_date")) {
                  cv.put("exp_date", getStringFromJson(purchasesObj, "exp_date"));
                }
                if (purchasesObj.has("weight")) {
                  cv.put("weight", getDoubleFromJson(purchasesObj, "weight"));
                }
                if (purchasesObj.has("height")) {
                  cv.put("height", getDoubleFromJson(purchasesObj, "height"));
                }
                if (purchasesObj.has("count")) {
                  cv.put("count", getIntFromJson(purchasesObj, "count"));
                }
                if (purchasesObj.has("srno")) {
                  cv.put("srno", getStringFromJson(purchasesObj, "srno"));
                }
              }
              dataHelper.db.insert("purchases", null, cv);
            }
            // Service lines are optional. Unlike item lines, they store no date, qty_type,
            // warehouse or batch fields.
            if (voucherObj.has("service_sales")) {
              JSONArray ServiceSalesArr = voucherObj.getJSONArray("service_sales");
              for (int i = 0; i < ServiceSalesArr.length(); i++) {
                JSONObject ServiceSalesObj = ServiceSalesArr.getJSONObject(i);
                ContentValues cv = new ContentValues();
                cv.put("v_id", vid);
                String serviceName = ServiceSalesObj.getString("service");
                // An unknown service name aborts and rolls back the voucher like an unknown item.
                if (!dataHelper.serviceExists(serviceName)) {
                  throw new Exception(serviceName + " " + "doesn't exist");
                }
                cv.put("service", serviceName);
                cv.put("rate_per_unit", ServiceSalesObj.getDouble("rate_per_unit"));
                cv.put("units", ServiceSalesObj.getDouble("units"));
                if (itemMode == 0) {
                  cv.put("discount", ServiceSalesObj.getDouble("discount"));
                  cv.put("scheme_name", ServiceSalesObj.getString("scheme_name"));
                }
                cv.put("desc", ServiceSalesObj.getString("desc"));
                cv.put("mrp", !ServiceSalesObj.has("mrp") ||
                        ServiceSalesObj.isNull("mrp") ? 0 :
                        ServiceSalesObj.getDouble("mrp"));
                dataHelper.db.insert("service_sales", null, cv);
              }
            }
            // Each tax entry needs scheme_name, inc_ex and amount, and is linked to vid.
            if (voucherObj.has("voucher_tax")) {
              JSONArray taxArr = voucherObj.getJSONArray("voucher_tax");
              for (int i = 0; i < taxArr.length(); i++) {
                JSONObject taxObj = taxArr.getJSONObject(i);
                dataHelper.insertIntoVoucherTaxTable(vid, taxObj.getString("scheme_name"),
                        taxObj.getString("inc_ex"), taxObj.getDouble("amount"));
              }
            }
            if (voucherObj.has("dispatch_details")) {
              JSONArray dispatch_detailArr = voucherObj.getJSONArray("dispatch_details");
              for (int i = 0; i < dispatch_detailArr.length(); i++) {
                JSONObject dispatch_detailObj = dispatch_detailArr.getJSONObject(i);
                // The update is called once per array element with vid passed as a string, so with
                // several elements each call repeats the update for the same voucher.
                dataHelper.updateDispatchDocDetails(Integer.toString(vid),
                        dispatch_detailObj.getString("doc_no"),
                        dispatch_detailObj.getString("dispatched_through"),
                        dispatch_detailObj.getString("destination"));
              }
            }
            // A document row is added only for a non-empty doc_path, and it is always stored with
            // os_type 0.
            if (voucherObj.has("doc_path") &&
                    voucherObj.getString("doc_path").length() > 0) {
              ContentValues cv = new ContentValues();
              cv.put("v_id", vid);
              cv.put("doc_path", voucherObj.getString("doc_path"));
              cv.put("os_type", 0);
              dataHelper.db.insert("reference_docs", null, cv);
            }
            // Reached only after every child section finished without throwing.
            voucherSaved = true;
          }
          // Marks the transaction for commit. It runs only when nothing above threw, including the
          // case where the voucher insert returned no row.
          dataHelper.db.setTransactionSuccessful();
        } catch (Exception ex){
          // Any exception inside the transaction, including a JSONException from a missing key,
          // lands here. The voucher number and the exception message go to both logcat and the log
          // file.
          import_success = false;
          Log.i("BKValidation", context.getString(R.string.import_failed) + " " +
                  "- " + vchNo + " " + "- " + ex.getMessage() + "\n");
          writeToLogFile(logFile, context.getString(R.string.import_failed) + " " + "- " +
                  vchNo + " " + "- " + ex.getMessage() + "\n");
        }
        finally {
          // Commits if setTransactionSuccessful was reached and otherwise rolls back. It runs
          // before the success line is written, so that line follows the commit.
          dataHelper.db.endTransaction();
          if (voucherSaved) {
            Log.i("BKValidation", context.getString(R.string.import_success) + " " +
                    "- " + vchNo + "\n");
            writeToLogFile(logFile, context.getString(R.string.import_success) + " " +
                    "- " + vchNo + "\n");
          }
        }
        // import_success is cleared only by the catch above.
        return import_success;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      // An empty file is treated as a successful import.
      return true;
    }
    // Reached only after a JSONException in the header section.
    return false;
  }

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
        SharedPreferences mainprefs = context.getSharedPreferences("dropbox-bookkeeper", Context.MODE_PRIVATE);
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
