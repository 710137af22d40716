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
        SharedPreferences mPref = context.getSharedPreferences("dropbox-bookkeeper", 0);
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

}
