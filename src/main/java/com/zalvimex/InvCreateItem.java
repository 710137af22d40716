/*
 * onCreate reads the extras, checks the user's permission, builds the form in setUpViews and, when
 * an item is named, fills it through loadItem. saveItem validates the form, opens a database
 * transaction, and then either inserts a new item with its opening row or updates the old item and
 * renames its rows. The transaction stays open while an online company waits for the server. Only
 * commitAndFinish marks it successful, after any photo upload, and each failure path ends it
 * unmarked. All of these share dh, so onDestroy keeps it open while a save is pending and the
 * callback closes it.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.zalvimex.databinding.InvCreateItemBinding;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.plugins.BarcodePlugin;
import com.zalvimex.retrofit.online.ApiAdapter;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.retrofit.online.model.ItemApiResponse;
import com.zalvimex.zra.purchase_import.Item;
import com.zalvimex.zra.purchase_import.ItemData;
import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a stock item, or alters the one named by the "item_name" extra ("create_duplicate"
 * makes a new item from its details): name, description, unit, category and subcategory, SKU and
 * barcode, default sale and purchase prices, discount, MRP, default tax, additional cess, reorder
 * quantity, the opening stock (quantity and cost per unit, kept as the item's purchases row
 * with v_id -1) and a photo (copied into the company's folder and kept in reference_docs under the
 * item's name; an online company needs the Diamond plan and uploads it). "fetched_item_name" and
 * the ZRA import extras prefill the name. A name already
 * used by an item or a service, or a barcode another item has, is refused. The local change is
 * made inside a transaction; an online company commits it only when the server has taken it. The
 * screen ends with RESULT_OK and the item's name as "new_item_name"; Save &amp; New opens a fresh
 * form instead.
 */
public class InvCreateItem extends EdgeBaseActivity {

    /**
     * Request code for the category add, modify and delete screens; onActivityResult uses it to
     * recheck the chosen category and subcategory.
     */
    private static final int ADD_CATEGORY = 1;
    private InvCreateItemBinding binding;
    private DataHelper dh;
    private SharedPreferences prefs;
    private NumberFormat numberFormat;
    /** Item being altered; null when creating (also for a duplicate). */
    private String oldName;
    /**
     * Read from the loaded item when altering, or generated just before the insert when creating;
     * it is sent to the server in the create and update JSON.
     */
    private String uniqueServerId;
    /**
     * Controls whether Save & New is shown, and is passed on to the fresh form that button opens.
     */
    private boolean fromItemList;
    /** False when the item has several opening rows (batches, warehouses): they are kept as they are. */
    private boolean openingEditable = true;
    /**
     * Classification code taken from the loaded item or from a ZRA sale item. The form has no
     * visible field for it, so it is stored and sent unchanged.
     */
    private String itemClsCd = "";
    /** The photo picked on this screen (in the company's folder); null when it was not changed. */
    private String photoPath;

    /**
     * A cancelled pick gives a null uri and changes nothing. Otherwise the content is copied to a
     * temporary file named with a timestamp, copied under that same file name into the company's
     * folder, and the temporary file is deleted. Any exception is shown as a toast and photoPath
     * keeps its previous value.
     */
    private final ActivityResultLauncher<String> photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
        if (uri == null) return;
        try {
            File picked = FileUtils.createFileFromInputStream(this, uri, "bk_item_" + BKConstants.getUnixEpochTimeStamp());
            File photo = new File(BKConstants.getBKDirectoryPath(BKConstants.getCmpFolderName(prefs.getString("globalDatabaseName", ""))), picked.getName());
            BKConstants.copyFile(picked, photo);
            picked.delete();
            photoPath = photo.getAbsolutePath();
            BKConstants.loadImage(this, photoPath, binding.btInvPhoto, null);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme from the preferences has to be set before super.onCreate for the activity to
        // be created with it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        String sourceItem = null;
        boolean duplicate = false;
        if (extras != null) {
            sourceItem = extras.getString("item_name");
            duplicate = extras.getBoolean("create_duplicate");
            fromItemList = extras.getBoolean("fromItemList");
        }
        // For a duplicate, oldName stays null, so saveItem takes the create path even though the
        // fields were filled from sourceItem.
        if (!duplicate) oldName = sourceItem;
        // The second argument is "" when altering and null when creating. A refusal ends the
        // screen before any view or database helper is built.
        if (!UserPermissions.checkUserPermissions(getClass().toString(), oldName != null ? "" : null, null, null, this)) {
            finish();
            return;
        }
        binding = InvCreateItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        new FlurryEvent().logEvent(getClass().getSimpleName());
        dh = new DataHelper(prefs.getString("globalDatabaseName", ""), this);

        String[] locale = prefs.getString("currencyFormatPref", "en_US").split("_");
        // The preference is split at "_" into language and country; "de_DE", for example, gives a
        // German locale that number() uses as its fallback parser.
        numberFormat = NumberFormat.getNumberInstance(new Locale(locale[0], locale[1]));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(oldName != null ? oldName : getString(R.string.create_inv_item));
        }
        // Has to run before loadItem, because select() looks up values in the spinner adapters
        // that setUpViews installs.
        setUpViews();

        if (sourceItem != null) {
            loadItem(sourceItem);
            // All details of the source item are loaded, and then only the name is cleared,
            // because the create path refuses a name that is already used.
            if (duplicate) binding.iname.setText("");
        } else if (extras != null) {
            String name = extras.getString("fetched_item_name");
            Object zraImport = extras.get("param_zra_import_item");
            Object zraSale = extras.get("param_zra_sale_item");
            // A ZRA import item overrides fetched_item_name. A ZRA sale item is only checked when
            // there is no import item, and it also supplies the classification code and its price
            // as the default purchase price.
            if (zraImport instanceof ItemData) {
                name = ((ItemData) zraImport).getItemNm();
            } else if (zraSale instanceof Item) {
                Item item = (Item) zraSale;
                name = item.getItemNm();
                if (item.getItemClsCd() != null) itemClsCd = item.getItemClsCd();
                binding.etDefaultPurchase.setText(plain(item.getPrc()));
            }
            if (name != null) binding.iname.setText(name);
        }
    }

    private void setUpViews() {
        binding.iname.setHint(getString(R.string.item_name));
        binding.idesc.setHint(getString(R.string.description));
        binding.itemCategorySpinner.setHint(getString(R.string.item_category));
        binding.itemSubcategorySpinner.setHint(getString(R.string.item_subcategory));
        binding.etSku.setHint(prefs.getString("skuColName", getString(R.string.sku)));
        binding.etBarcode.setHint(getString(R.string.barcode));
        binding.etDefaultSale.setHint(getString(R.string.default_sale_price));
        binding.etDefaultPurchase.setHint(getString(R.string.default_purchase_price));
        binding.etDefaultDiscount.setHint(getString(R.string.default_discount_percent));
        binding.etMrp.setHint(getString(R.string.mrp));
        binding.etMinimumOrderQuantity.setHint(getString(R.string.low_stock));
        binding.qty.setHint(getString(R.string.opening) + " " + getString(R.string.qty));
        binding.costPerUnit.setHint(getString(R.string.rate_per_unit));
        binding.value.setHint(getString(R.string.value));
        binding.tvAddCategory.setText(getString(R.string.add_item_category_subcategory));
        binding.btBarcode.setText(getString(R.string.barcode));
        binding.btnSave.setText(getString(R.string.save));
        binding.btnSaveNew.setText(getString(R.string.save) + " & " + getString(R.string.create_new));

        // Parts this screen does not edit: what they hold stays as it is stored.
        for (View v : new View[]{binding.cardViewZambiaDetails,
                binding.linearPackagingUnit, binding.packagingUnitSpinner, binding.spinnerProductType, binding.spinnerRrpTaxType,
                binding.btWarehouse, binding.btAssignCode, binding.invCreateDate, binding.etDefaultSaleInc, binding.etDefaultPurchaseInc,
                binding.llLevel1, binding.llLevel2, binding.llLevel3, binding.llLevel4, binding.llLevel5, binding.llLevel6,
                binding.llLevel7, binding.etLevel1Sale, binding.etLevel1SaleInc, binding.etLevel2Sale, binding.etLevel2SaleInc,
                binding.etLevel3Sale, binding.etLevel3SaleInc, binding.etLevel4Sale, binding.etLevel4SaleInc, binding.etLevel5Sale,
                binding.etLevel5SaleInc, binding.etLevel6Sale, binding.etLevel6SaleInc, binding.etLevel7Sale, binding.etLevel7SaleInc,
                binding.tvLevel1, binding.tvLevel2, binding.tvLevel3, binding.tvLevel4, binding.tvLevel5, binding.tvLevel6,
                binding.tvLevel7, binding.iClsCode, binding.iClsName, binding.iOriginCountry, binding.imageviewDescDefaultTax}) {
            // Hiding these views leaves any stored values behind them untouched; the update path
            // reads them back from the database for the server.
            v.setVisibility(View.GONE);
        }
        boolean skuPref = prefs.getBoolean("skuPref", false);
        binding.llSku.setVisibility(skuPref ? View.VISIBLE : View.GONE);
        binding.tilSku.setVisibility(skuPref ? View.VISIBLE : View.GONE);
        binding.tvSku.setVisibility(View.GONE);
        boolean barcodePref = prefs.getBoolean("barcodePref", false);
        binding.llBarcode.setVisibility(barcodePref ? View.VISIBLE : View.GONE);
        binding.etBarcode.setVisibility(barcodePref ? View.VISIBLE : View.GONE);
        binding.btBarcode.setVisibility(barcodePref ? View.VISIBLE : View.GONE);
        boolean mrpPref = prefs.getBoolean("mrpPref", false);
        binding.linearMrp.setVisibility(mrpPref ? View.VISIBLE : View.GONE);
        binding.tilMrp.setVisibility(mrpPref ? View.VISIBLE : View.GONE);
        binding.tvMrp.setVisibility(View.GONE);
        binding.linearAdditionalCess.setVisibility(dh.isGst() ? View.VISIBLE : View.GONE);
        binding.etAdditionalCess.setVisibility(dh.isGst() ? View.VISIBLE : View.GONE);
        // The batching checkbox appears only when the batch preference is on and the company does
        // not use warehouses. saveItem stores 1 only if the box is both visible and checked.
        boolean batching = prefs.getBoolean("batchExpiryPref", false) && !dh.isWarehouse();
        binding.checkEnableBatching.setVisibility(batching ? View.VISIBLE : View.GONE);
        binding.btnSaveNew.setVisibility(fromItemList ? View.VISIBLE : View.GONE);

        List<String> units = new ArrayList<>(dh.getUnitsOfMeasure(false));
        // A placeholder unit makes sure the spinner always has a selection for saveItem to read.
        if (units.isEmpty()) units.add(getString(R.string.units));
        binding.unitsOfMeasureSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, units));
        List<String> taxes = new ArrayList<>(dh.getTaxAccountDetailGivenTaxCategory(true, false));
        // The tax label at position 0 means no default tax, and saveItem stores an empty scheme
        // for it.
        taxes.add(0, BKConstants.getTaxLabel(this));
        binding.spinnerTax.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, taxes));

        List<String> categories = dh.getItemCategories();
        // A new item starts with the first category and that category's first subcategory, or an
        // empty subcategory when it has none.
        if (!categories.isEmpty()) {
            binding.itemCategorySpinner.setText(categories.get(0));
            List<String> subcategories = dh.getItemSubCategoriesForGivenItemCategory(categories.get(0));
            binding.itemSubcategorySpinner.setText(subcategories.isEmpty() ? "" : subcategories.get(0));
        }
        // Not focusable, so a tap opens the chooser dialog instead of the keyboard.
        binding.itemCategorySpinner.setFocusable(false);
        binding.itemSubcategorySpinner.setFocusable(false);
        // The lists are queried again on each tap, so changes made on the category screens appear.
        binding.itemCategorySpinner.setOnClickListener(v -> chooseFrom(dh.getItemCategories(), binding.itemCategorySpinner, true));
        binding.btCategoryDropdown.setOnClickListener(v -> chooseFrom(dh.getItemCategories(), binding.itemCategorySpinner, true));
        binding.itemSubcategorySpinner.setOnClickListener(v -> chooseFrom(
                dh.getItemSubCategoriesForGivenItemCategory(binding.itemCategorySpinner.getText().toString()),
                binding.itemSubcategorySpinner, false));
        binding.tvAddCategory.setOnClickListener(v -> {
            final CharSequence[] choices = {getString(R.string.add_item_category_subcategory),
                    getString(R.string.modify_item_category_subcategory), getString(R.string.delete_item_category_subcategory)};
            // Choice 0 opens the add screen. Choices 1 and 2 both open the modify/delete screen,
            // and del_cat_subcat is true only for choice 2.
            new AlertDialog.Builder(this).setItems(choices, (d, which) -> startActivityForResult(new Intent(this,
                    which == 0 ? AddCategorySubcategory.class : ModifyDeleteCategorySubcategory.class)
                    .putExtra("del_cat_subcat", which == 2), ADD_CATEGORY)).show();
        });
        binding.btBarcode.setOnClickListener(v -> {
            // The scanned value comes back through onActivityResult under
            // BarcodePlugin.BARCODE_PLUGIN_REQUEST_CODE.
            if (BarcodePlugin.isAppInstalledAndUpdated())
                BarcodePlugin.launchApp(this, "com.zalvimex.barcode.BarcodeActivity");
            else
                BarcodePlugin.openDialogForInstallationOrUpdate(this);
        });
        binding.btInvPhotoChoose.setOnClickListener(v -> {
            // An online company that is not on the Diamond plan gets the upgrade dialog; all other
            // companies get the image picker.
            if (Singleton.INSTANCE.isOnline(this) && !Singleton.INSTANCE.isDiamondPlan(this))
                DialogUtils.Companion.showUpgradeDialog(this, getString(R.string.diamond_plan_required), 1);
            else
                photoPickerLauncher.launch("image/*");
        });
        binding.btnSave.setOnClickListener(v -> saveItem(false));
        binding.btnSaveNew.setOnClickListener(v -> saveItem(true));
    }

    /**
     * An empty list opens no dialog. Picking a category also resets the subcategory to the first
     * one of that category, or to empty.
     */
    private void chooseFrom(final List<String> names, final EditText field, final boolean category) {
        if (names.isEmpty()) return;
        new AlertDialog.Builder(this).setItems(names.toArray(new CharSequence[0]), (d, which) -> {
            field.setText(names.get(which));
            if (category) {
                List<String> subcategories = dh.getItemSubCategoriesForGivenItemCategory(names.get(which));
                binding.itemSubcategorySpinner.setText(subcategories.isEmpty() ? "" : subcategories.get(0));
            }
        }).show();
    }

    /**
     * Numeric columns go through plain(), so a stored 0 leaves the field empty and its hint shows.
     * If no row is found, the fields keep their defaults, but the opening rows are still read.
     */
    private void loadItem(String item) {
        Cursor c = dh.getItemDetails(item);
        if (c.moveToFirst()) {
            binding.iname.setText(item);
            binding.idesc.setText(c.getString(c.getColumnIndex("item_desc")));
            select(binding.unitsOfMeasureSpinner, c.getString(c.getColumnIndex("units_name")));
            binding.etSku.setText(c.getString(c.getColumnIndex("sku")));
            binding.etBarcode.setText(c.getString(c.getColumnIndex("barcode")));
            binding.etDefaultSale.setText(plain(c.getDouble(c.getColumnIndex("defaultsellingprice"))));
            binding.etDefaultPurchase.setText(plain(c.getDouble(c.getColumnIndex("defaultpurchaseprice"))));
            binding.etDefaultDiscount.setText(plain(c.getDouble(c.getColumnIndex("defaultdiscountpercent"))));
            binding.etMrp.setText(plain(c.getDouble(c.getColumnIndex("mrp"))));
            binding.etAdditionalCess.setText(plain(c.getDouble(c.getColumnIndex("additional_cess"))));
            binding.etMinimumOrderQuantity.setText(plain(c.getDouble(c.getColumnIndex("reorder_qty"))));
            binding.checkEnableBatching.setChecked(c.getInt(c.getColumnIndex("enable_batching")) == 1);
            String scheme = c.getString(c.getColumnIndex("scheme_name"));
            // The spinner entry is found by comparing its text exactly with what getTaxDetails
            // returns for the stored scheme.
            if (scheme != null && !scheme.isEmpty()) select(binding.spinnerTax, dh.getTaxDetails(scheme));
            int subcategoryId = c.getInt(c.getColumnIndex("item_subcategory_id"));
            String category = dh.getcategoryNameGivenSubCategoryId(subcategoryId);
            if (category != null) {
                binding.itemCategorySpinner.setText(category);
                // The subcategory name is looked up by id, because the item row stores only
                // item_subcategory_id.
                Cursor s = dh.db.rawQuery("SELECT subcategory_name FROM item_subcategory WHERE subcategory_id=?",
                        new String[]{Integer.toString(subcategoryId)});
                if (s.moveToFirst()) binding.itemSubcategorySpinner.setText(s.getString(0));
                s.close();
            }
            uniqueServerId = c.getString(c.getColumnIndex("unique_server_id"));
            String cls = c.getString(c.getColumnIndex("itemClsCd"));
            if (cls != null) itemClsCd = cls;
            String doc = dh.getDocPathGivenVchId(item);
            // The photo is found through reference_docs under the item's name, the key that the
            // rename step later moves.
            if (!BKConstants.isEmpty(doc)) BKConstants.loadImage(this, BKConstants.fullPathOfDoc(this, doc), binding.btInvPhoto, null);
        }
        c.close();

        Cursor opening = dh.getOpeningDetailsFromPurchasesGivenItemName(item);
        // With several opening rows, the fields show the total quantity and the weighted average
        // cost, and both are locked. For example, rows of 10 at 5 and 30 at 7 give 40 units, value
        // 50 + 210 = 260 and cost 260 / 40 = 6.5.
        if (opening.getCount() > 1) {
            openingEditable = false;
            double units = 0, value = 0;
            while (opening.moveToNext()) {
                double u = opening.getDouble(opening.getColumnIndex("units"));
                units += u;
                value += u * opening.getDouble(opening.getColumnIndex("cost_per_unit"));
            }
            binding.qty.setText(plain(units));
            // The check for zero units avoids a division by zero when the rows add up to no
            // quantity.
            binding.costPerUnit.setText(plain(units == 0 ? 0 : value / units));
            binding.value.setText(plain(value));
            binding.qty.setEnabled(false);
            binding.costPerUnit.setEnabled(false);
        } else if (opening.moveToFirst()) {
            double units = opening.getDouble(opening.getColumnIndex("units"));
            double cost = opening.getDouble(opening.getColumnIndex("cost_per_unit"));
            binding.qty.setText(plain(units));
            binding.costPerUnit.setText(plain(cost));
            binding.value.setText(plain(units * cost));
        }
        opening.close();
        // The value field is disabled in every case; only loadItem fills it, with units times
        // cost.
        binding.value.setEnabled(false);
    }

    /**
     * If no entry matches, the spinner keeps its current selection, which is the first entry when
     * the form is new.
     */
    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    private static String plain(double d) {
        // Going through Double.toString avoids the long binary expansion of the double: 2.50
        // becomes "2.5", and 100.0 becomes "100", because toPlainString writes out the 1E+2 that
        // stripTrailingZeros produces.
        return d == 0 ? "" : new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    /** The number in a field: as typed with a dot, else in the company's number format; 0 when empty. */
    private double number(EditText field) {
        String text = field.getText().toString().trim();
        if (text.isEmpty()) return 0;
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // Reached when the text is not a plain Java number. With a de_DE format, for example,
            // "1.234,5" fails parseDouble and then parses as 1234.5; text neither can read gives
            // 0.
            try {
                return numberFormat.parse(text).doubleValue();
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    /**
     * Every check before beginTransaction returns without writing anything. After it, each path
     * either reaches commitAndFinish or ends the transaction unmarked.
     */
    private void saveItem(final boolean saveNew) {
        final String name = binding.iname.getText().toString().trim();
        String barcode = binding.etBarcode.getText().toString().trim();
        if (name.isEmpty()) {
            binding.iname.setError(getString(R.string.mandatory_fields_missing));
            return;
        }
        if (IoUtils.containsEmoji(name)) {
            binding.iname.setError(getString(R.string.smiley_not_supported));
            return;
        }
        // A name left unchanged while altering skips the check; any other name is refused if an
        // item or a service already uses it.
        if (!name.equals(oldName) && (dh.itemExists(name) || dh.serviceExists(name))) {
            binding.iname.setError(getString(R.string.already_exists));
            Toast.makeText(this, name + " " + getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!barcode.isEmpty()) {
            // When creating, the empty string stands in for oldName, so every item that has this
            // barcode counts as a conflict.
            Cursor c = dh.db.rawQuery("SELECT item FROM item_measure WHERE barcode=? AND item<>?",
                    new String[]{barcode, oldName == null ? "" : oldName});
            boolean used = c.moveToFirst();
            c.close();
            if (used) {
                binding.etBarcode.setError(getString(R.string.barcode) + " " + getString(R.string.already_exists));
                return;
            }
        }
        // An online company with no connection stops here, before any local write.
        if (Singleton.INSTANCE.isOnline(this) && !BKConstants.isInternetConnected(this)) {
            Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        String desc = binding.idesc.getText().toString().trim();
        String unit = binding.unitsOfMeasureSpinner.getSelectedItem().toString();
        String category = binding.itemCategorySpinner.getText().toString();
        String subcategory = binding.itemSubcategorySpinner.getText().toString();
        int subcategoryId = dh.getSubCategoryIdGivenCategoryNameAndSubCategoryName(category, subcategory);
        // When no subcategory matches the chosen pair, id 1 is used.
        if (subcategoryId <= 0) subcategoryId = 1;
        String sku = binding.etSku.getText().toString().trim();
        String tax = binding.spinnerTax.getSelectedItem().toString();
        // Tax entries are split at " - " and the part before it is stored, so an entry "A - B"
        // gives the scheme "A".
        String scheme = tax.equals(BKConstants.getTaxLabel(this)) ? "" : tax.split(" - ")[0].trim();
        double sale = number(binding.etDefaultSale), purchase = number(binding.etDefaultPurchase);
        double discount = number(binding.etDefaultDiscount), mrp = number(binding.etMrp);
        double cess = number(binding.etAdditionalCess), reorder = number(binding.etMinimumOrderQuantity);
        double qty = number(binding.qty), cost = number(binding.costPerUnit);
        int batching = binding.checkEnableBatching.getVisibility() == View.VISIBLE && binding.checkEnableBatching.isChecked() ? 1 : 0;
        String openingDate = dh.getFinYear();
        // Warehouse companies book the opening stock to the main location; other companies pass
        // null.
        String warehouse = dh.isWarehouse() ? getString(R.string.main_location) : null;

        // The transaction opened here may outlive this method while a server call is pending; dh
        // stays open until a callback or commitAndFinish ends it.
        dh.beginTransaction(dh.db);
        if (oldName == null) {
            uniqueServerId = BKConstants.getUniqueServerID(this);
            long id = dh.insertItem(name, desc, unit, subcategoryId, sku, barcode, sale, purchase, discount, scheme, mrp, cess,
                    reorder, 0, 0, 0, 0, uniqueServerId, 0, 0, 0, 0, 0, "", batching, "", 0, itemClsCd, "", "");
            // An id of 0 or less means the insert failed; the transaction is ended unmarked, so
            // nothing is kept.
            if (id <= 0) {
                dh.endTransaction(dh.db);
                Toast.makeText(this, getString(R.string.item_service_cant_added), Toast.LENGTH_SHORT).show();
                return;
            }
            // The opening row is written with v_id -1 even when the quantity is 0, so an item
            // always gets one.
            dh.insertIntoPurchases(-1, openingDate, name, cost, qty, warehouse, null, null, null, null, null, null, null);
            // The JSON file built here is used only to build the online create request. When it is
            // null for an online company, the transaction ends unmarked with no message.
            File file = new JsonExportImport(this).createItem(name, unit, subcategoryId, desc, openingDate, cost, qty, category,
                    subcategory, "", sku, barcode, sale, purchase, discount, scheme, dh, mrp, cess, reorder, 0, 0, 0, 0, 0, 0, 0,
                    batching, "", 0, itemClsCd, "", "");
            if (Singleton.INSTANCE.isOnline(this)) {
                if (file == null) {
                    dh.endTransaction(dh.db);
                    return;
                }
                JsonObject json = BKConstants.getJsonObjectForApi(this, file);
                json.addProperty("unique_server_id", uniqueServerId);
                json.addProperty("status", 1);
                BKOnlineApi.Companion.createItemApi(this, "saveButtonClicked", json, new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object data) {
                        // Only success reaches commitAndFinish; failure ends the transaction
                        // unmarked, so the local insert is not kept.
                        commitAndFinish(name, saveNew);
                    }

                    @Override
                    public void failure() {
                        dh.endTransaction(dh.db);
                        // If the activity was destroyed while waiting, onDestroy skipped closing
                        // dh because the transaction was still open, so it is closed here.
                        if (isDestroyed()) dh.close();
                    }
                });
            } else {
                commitAndFinish(name, saveNew);
            }
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put("item", name);
        cv.put("item_desc", desc);
        cv.put("units_name", unit);
        cv.put("item_subcategory_id", subcategoryId);
        cv.put("sku", sku);
        cv.put("barcode", barcode);
        cv.put("defaultsellingprice", sale);
        cv.put("defaultpurchaseprice", purchase);
        cv.put("defaultdiscountpercent", discount);
        cv.put("scheme_name", scheme);
        cv.put("mrp", mrp);
        cv.put("additional_cess", cess);
        cv.put("reorder_qty", reorder);
        cv.put("enable_batching", batching);
        // The row is found by its old name, because the name itself may be changed in the same
        // update.
        dh.db.update("item_measure", cv, "item=?", new String[]{oldName});
        // A rename is carried to the purchases, sales and po_so_item rows and to the
        // reference_docs row, whose v_id holds the item name for the photo.
        if (!name.equals(oldName)) {
            ContentValues rename = new ContentValues();
            rename.put("item", name);
            for (String table : new String[]{"purchases", "sales", "po_so_item"}) {
                dh.db.update(table, rename, "item=?", new String[]{oldName});
            }
            ContentValues docs = new ContentValues();
            docs.put("v_id", name);
            dh.db.update("reference_docs", docs, "v_id=?", new String[]{oldName});
        }
        if (openingEditable) {
            // Runs after the rename, so deleting by the new name also catches the old opening row;
            // it is replaced by one row built from the fields.
            dh.db.delete("purchases", "item=? AND v_id=-1", new String[]{name});
            dh.insertIntoPurchases(-1, openingDate, name, cost, qty, warehouse, null, null, null, null, null, null, null);
        }
        // An offline company commits at once; an online one first sends the update to the server.
        if (!Singleton.INSTANCE.isOnline(this)) {
            commitAndFinish(name, saveNew);
            return;
        }
        // Read inside the open transaction, so it returns the updated row. The update JSON then
        // carries the stored values of fields this form does not edit: the seven level rates,
        // package code, origin, product type, RRP tax type and status.
        Cursor c = dh.getItemDetails(name);
        double[] rates = new double[7];
        String packageCode = null, origin = null, productType = null;
        int rrpTaxType = 0, status = 1;
        if (c.moveToFirst()) {
            for (int i = 0; i < 7; i++) rates[i] = c.getDouble(c.getColumnIndex("rate" + (i + 1)));
            packageCode = c.getString(c.getColumnIndex("invDetail2"));
            origin = c.getString(c.getColumnIndex("origin"));
            productType = c.getString(c.getColumnIndex("tax_type"));
            rrpTaxType = c.getInt(c.getColumnIndex("rrp_tax_type"));
            status = c.getInt(c.getColumnIndex("status"));
        }
        c.close();
        JsonObject json = RequestJson.Companion.updateItemJson(this, uniqueServerId, oldName, name, desc, unit, subcategoryId, sku,
                barcode, sale, purchase, discount, mrp, cess, reorder, scheme, status, category, subcategory, cost, openingDate, qty,
                rates[0], rates[1], rates[2], rates[3], rates[4], rates[5], rates[6], batching, packageCode, rrpTaxType, itemClsCd,
                origin, productType);
        // The item's purchase rows, including the opening row just rewritten, go with the update.
        json.add("purchases", new JsonExportImport(this).getPurchaseDetailsArray(dh, name, batching));
        String url = BKConstants.getUrlFromServer(this, "url_item");
        // An empty url_item setting uses the client's default endpoint; otherwise the request goes
        // to the given URL.
        Call<ItemApiResponse> call = BKConstants.isEmpty(url) ? new ApiAdapter().getApiClient().getUpdateItemResponse(json)
                : new ApiAdapter().getApiClient().getUpdateItemResponse(url, json);
        call.enqueue(new Callback<ItemApiResponse>() {
            @Override
            public void onResponse(Call<ItemApiResponse> call, Response<ItemApiResponse> response) {
                // Only a body that is present and has no error flag counts as accepted; any other
                // answer ends the transaction unmarked.
                if (response.body() != null && !response.body().getError()) {
                    commitAndFinish(name, saveNew);
                } else {
                    dh.endTransaction(dh.db);
                    if (isDestroyed()) dh.close();
                    Toast.makeText(InvCreateItem.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ItemApiResponse> call, Throwable t) {
                dh.endTransaction(dh.db);
                if (isDestroyed()) dh.close();
                Toast.makeText(InvCreateItem.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called again from the upload callbacks. Clearing photoPath before the upload makes that
     * second call commit instead of uploading again. After a failed upload the photo is not
     * recorded, because photoPath is already null.
     */
    private void commitAndFinish(String name, boolean saveNew) {
        if (photoPath != null && Singleton.INSTANCE.isOnline(this)) {
            final String photo = photoPath;
            photoPath = null;
            BKOnlineApi.Companion.uploadItemImageApi(this, name, photo, new BKOnlineApi.Companion.ApiCallbackType2() {
                @Override
                public void success(Object apiResponse) {
                    // Recorded only after the server has accepted the image, and still inside the
                    // open transaction.
                    dh.updateReferenceDoc(name, new File(photo).getName());
                    commitAndFinish(name, saveNew);
                }

                @Override
                public void failure(String message) {
                    Toast.makeText(InvCreateItem.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                    commitAndFinish(name, saveNew);
                }
            });
            return;
        }
        // An offline company records the picked photo under the item's name as part of the same
        // transaction.
        if (photoPath != null) dh.updateReferenceDoc(name, new File(photoPath).getName());
        // This is the only place the transaction is marked successful, so every path that reaches
        // it keeps both the item and its photo record.
        dh.setTransactionSuccessful(dh.db);
        dh.endTransaction(dh.db);
        // Closes dh here when the activity was destroyed while a server call was pending, because
        // onDestroy left it open.
        if (isDestroyed()) dh.close();
        if (!Singleton.INSTANCE.isOnline(this)) dh.updateDropBoxDb();
        NewUserEvent.Companion.trackEventForAll(this, oldName == null ? "createItemSaved" : "alterItemSaved", null);
        Toast.makeText(this, oldName == null ? getString(R.string.inv_item) + " " + getString(R.string.created)
                : getString(R.string.inv_item_altered), Toast.LENGTH_SHORT).show();
        Intent output = new Intent();
        output.putExtra("new_item_name", name);
        setResult(RESULT_OK, output);
        // The fresh form gets only fromItemList, so it opens empty in create mode, and this screen
        // still finishes with its result.
        if (saveNew) {
            Intent next = new Intent(this, InvCreateItem.class);
            next.putExtra("fromItemList", fromItemList);
            startActivity(next);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned barcode replaces the field's text; a cancelled scan or missing data leaves it
        // unchanged.
        if (requestCode == BarcodePlugin.BARCODE_PLUGIN_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            binding.etBarcode.setText(data.getStringExtra("barcode"));
        } else if (requestCode == ADD_CATEGORY) {
            // The categories may have been added, renamed or deleted there.
            String category = binding.itemCategorySpinner.getText().toString();
            // A category that no longer exists falls back to the first one, or to empty. The
            // subcategory is then checked against the list of whichever category is now shown.
            if (!dh.getItemCategories().contains(category)) {
                List<String> categories = dh.getItemCategories();
                binding.itemCategorySpinner.setText(categories.isEmpty() ? "" : categories.get(0));
                category = binding.itemCategorySpinner.getText().toString();
            }
            List<String> subcategories = dh.getItemSubCategoriesForGivenItemCategory(category);
            if (!subcategories.contains(binding.itemSubcategorySpinner.getText().toString()))
                binding.itemSubcategorySpinner.setText(subcategories.isEmpty() ? "" : subcategories.get(0));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A save still waiting for the server keeps the database open; its answer closes it.
        if (dh != null && !dh.db.inTransaction()) dh.close();
    }
}
