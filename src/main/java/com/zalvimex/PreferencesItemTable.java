/*
 * Lets the user rename the column labels of the item table and switch its optional columns on or
 * off. onCreate first opens the DataHelper. It then fills the label fields and checkboxes from
 * default SharedPreferences and enables each label field to match its checkbox, and checkListener
 * keeps them in step afterwards. The Save menu item calls SaveSelections, which writes the same
 * values to preferences and to the DataHelper settings2 rows, and also to the server when online,
 * then finishes. The DataHelper opened in onCreate is closed in onDestroy, and the warehouse and
 * batch-expiry options are kept mutually exclusive.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zalvimex.preference_settings.MultipleDiscountActivity;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

public class PreferencesItemTable extends AppCompatActivity {

    /**
     * Label fields, one per column. etSNo, etDesc, etUnit, etAmt, etTaxRate and etTaxAmt have no
     * toggle and are never disabled here, so those columns always save with flag 0.
     */
    EditText etSNo, etDesc, etItemCode, etQty, etUnit, etRate, etRateInc, etAmt, etDisc, etTax, etTaxable, etTaxRate, etTaxAmt, etWarehouse, etMrp;
    /**
     * Column toggles. checkIncludeService has no label field; it only sets a flag saved under
     * includeServiceUnitsPref and item_include_service_in_total_qty.
     */
    CheckBox checkItemCode, checkQty, checkRate, checkRateInc, checkDisc, checkTax, checkTaxable, checkWarehouse, checkIncludeService, checkMrp;
    CheckBox checkDiscVal;
    CheckBox checkSeparate;
    CheckBox checkHsn;
    /**
     * These two are bound without casts. Neither uses checkListener: batch expiry reacts to
     * clicks, and rate-per is only read back when saving.
     */
    CheckBox checkEnableBatchExpiry, checkEnableRatePer;

    /**
     * Created by initializeDatabase and closed in onDestroy. It must exist before onCreate calls
     * isWarehouse, so the order in onCreate matters.
     */
    private DataHelper dh;
    /**
     * Assigned in onCreate and read again by SaveSelections, so SaveSelections cannot run before
     * onCreate.
     */
    SharedPreferences prefs;

    // Enables the label field that sits first in the checkbox's row
    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Relies on the layout: each checkbox's parent must be a RelativeLayout whose first
            // child is its label field. Any other parent type throws ClassCastException on the
            // first toggle.
            final RelativeLayout rlParent = (RelativeLayout) buttonView.getParent();
            final View etTemp = rlParent.getChildAt(0);
            etTemp.setEnabled(isChecked);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is read and applied before super.onCreate and setContentView, so the views are
        // inflated with it; R.style.CustomActionBarTheme is used when no theme has been stored.
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(PreferencesItemTable.this);
        int theme = prefs2.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preferences_item_table);
        BKConstants.findViews(PreferencesItemTable.this, findViewById(android.R.id.content));

        // Must run before the isWarehouse checks below, which dereference dh.
        initializeDatabase();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        String title = getString(R.string.item_table);

        actionBar.setTitle(title);
        // When isWarehouse returns false, the warehouse row is hidden. Its checkbox still keeps
        // its stored state and is saved as before.
        if (!dh.isWarehouse()) {
            findViewById(R.id.rl_warehouse).setVisibility(View.GONE);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Each label falls back to a string resource, except the serial number ("SN") and discount
        // ("Disc %"). A stored empty string is returned as is, not replaced by the default.
        final String srNoColName = prefs.getString("srNoColName", "SN");
        final String descColName = prefs.getString("descColName", getString(R.string.description));
        final String skuColName = prefs.getString("skuColName", getString(R.string.sku));
        final String qtyColName = prefs.getString("qtyColName", getString(R.string.qty));
        // Default visibility: quantity, rate, tax and discount start checked; SKU, taxable,
        // rate-inclusive, warehouse, service units, MRP, batch expiry and rate-per start
        // unchecked.
        final boolean skuColPref = prefs.getBoolean("skuColNamePref", false);
        final boolean qtyColPref = prefs.getBoolean("qtyColNamePref", true);

        final String unitColName = prefs.getString("unitColName", getString(R.string.unit2));
        final String rateColName = prefs.getString("rateColName", getString(R.string.rate_per_unit));
        final String rateIncColName = prefs.getString("rateIncColName", getString(R.string.rate_inc_tax));
        final String amountColName = prefs.getString("amountColName", getString(R.string.amount));
        final String discColName = prefs.getString("discountColName", "Disc %");
        final String taxColName = prefs.getString("taxColName", getString(R.string.tax));
        final String taxableColName = prefs.getString("taxableColName", getString(R.string.taxable_value));
        final String taxRateColName = prefs.getString("taxRateColName", getString(R.string.rate));
        final String taxAmountColName = prefs.getString("taxAmountColName", getString(R.string.amount));
        final String warehouseColName = prefs.getString("warehouseColName", getString(R.string.warehouse));
        // The MRP label uses the key mrpLabelPref, not the ColName pattern; SaveSelections writes
        // it back under the same key.
        final String mrpColName = prefs.getString("mrpLabelPref", getString(R.string.mrp));

        final boolean rateColPref = prefs.getBoolean("rateColNamePref", true);
        final boolean taxColPref = prefs.getBoolean("taxColNamePref", true);
        final boolean taxableColPref = prefs.getBoolean("taxableColNamePref", false);
        final boolean discColPref = prefs.getBoolean("discountColPref", true);
        final boolean rateIncColPref = prefs.getBoolean("rateIncColPref", false);
        final boolean warehouseColPref = prefs.getBoolean("warehouseDetailsPref", false);
        final boolean includeServiceColPref = prefs.getBoolean("includeServiceUnitsPref", false);
        final boolean mrpColPref = prefs.getBoolean("mrpPref", false);
        // Not final because the warehouse branch below may force it to false.
        boolean batchExpiryColPref = prefs.getBoolean("batchExpiryPref", false);
        final boolean ratePerColPref = prefs.getBoolean("displayRatePer", false);

        etSNo = (EditText) findViewById(R.id.et_s_no);
        etDesc = (EditText) findViewById(R.id.et_desc);
        etItemCode = (EditText) findViewById(R.id.et_item_code);
        etQty = (EditText) findViewById(R.id.et_qty);
        etUnit = (EditText) findViewById(R.id.et_unit);
        etRate = (EditText) findViewById(R.id.et_rate);
        etRateInc = (EditText) findViewById(R.id.et_rate_inc);
        etAmt = (EditText) findViewById(R.id.et_amt);
        etDisc = (EditText) findViewById(R.id.et_discount);
        etTax = (EditText) findViewById(R.id.et_tax);
        etTaxable = (EditText) findViewById(R.id.et_taxable);
        etTaxRate = (EditText) findViewById(R.id.et_tax_rate);
        etTaxAmt = (EditText) findViewById(R.id.et_tax_amt);
        etWarehouse = (EditText) findViewById(R.id.et_warehouse);
        etMrp = (EditText) findViewById(R.id.et_mrp);

        checkItemCode = (CheckBox) findViewById(R.id.check_item_code);
        checkQty = (CheckBox) findViewById(R.id.check_qty);
        checkRate = (CheckBox) findViewById(R.id.check_rate);
        checkRateInc = (CheckBox) findViewById(R.id.check_rate_inc);
        checkDisc = (CheckBox) findViewById(R.id.check_disc);
        checkTax = (CheckBox) findViewById(R.id.check_tax);
        checkTaxable = (CheckBox) findViewById(R.id.check_taxable);
        checkWarehouse = (CheckBox) findViewById(R.id.check_warehouse);
        checkIncludeService = (CheckBox) findViewById(R.id.check_include_service);
        checkMrp = (CheckBox) findViewById(R.id.check_mrp);
        LinearLayout linearBatchExpiry = findViewById(R.id.linear_batch_Expiry);
        checkEnableBatchExpiry = findViewById(R.id.check_enable_batch_expiry);
        checkEnableRatePer = findViewById(R.id.check_enable_rate_per);


        etSNo.setText(srNoColName);
        etDesc.setText(descColName);
        etItemCode.setText(skuColName);
        etQty.setText(qtyColName);
        etUnit.setText(unitColName);
        etRate.setText(rateColName);
        etRateInc.setText(rateIncColName);
        etAmt.setText(amountColName);
        etDisc.setText(discColName);
        etTax.setText(taxColName);
        etTaxable.setText(taxableColName);
        etTaxRate.setText(taxRateColName);
        etTaxAmt.setText(taxAmountColName);
        etWarehouse.setText(warehouseColName);
        etMrp.setText(mrpColName);
        // Item warehouse and batch expiry are mutually exclusive.
        if (dh.isWarehouse()) {
            batchExpiryColPref = false;
            prefs.edit().putBoolean("batchExpiryPref", batchExpiryColPref).apply();
            TextView tvBatchExpiry = findViewById(R.id.tv_batch_expiry);
            tvBatchExpiry.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));

            TextView tvBatchExpiryDisable = findViewById(R.id.tv_batch_expiry_disable);
            tvBatchExpiryDisable.setVisibility(View.VISIBLE);

            // Disabling both the row and its checkbox stops the clicks that would open the
            // batch-expiry screen.
            linearBatchExpiry.setEnabled(false);
            checkEnableBatchExpiry.setEnabled(false);
        }


        // Checkbox states are set before any listener is attached, so these calls do not fire
        // checkListener. That is why the label fields are enabled directly in the next block.
        checkItemCode.setChecked(skuColPref);
        checkQty.setChecked(qtyColPref);
        checkRate.setChecked(rateColPref);
        checkRateInc.setChecked(rateIncColPref);
        checkDisc.setChecked(discColPref);
        checkTax.setChecked(taxColPref);
        checkTaxable.setChecked(taxableColPref);
        checkWarehouse.setChecked(warehouseColPref);
        checkIncludeService.setChecked(includeServiceColPref);
        checkMrp.setChecked(mrpColPref);
        checkEnableBatchExpiry.setChecked(batchExpiryColPref);
        checkEnableRatePer.setChecked(ratePerColPref);


        // Mirrors the stored toggles onto the label fields, the same result checkListener would
        // give for each state.
        etItemCode.setEnabled(skuColPref);
        etQty.setEnabled(qtyColPref);
        etRate.setEnabled(rateColPref);
        etRateInc.setEnabled(rateIncColPref);
        etDisc.setEnabled(discColPref);
        etTax.setEnabled(taxColPref);
        etTaxable.setEnabled(taxableColPref);
        etWarehouse.setEnabled(warehouseColPref);
        etMrp.setEnabled(mrpColPref);

        // Only toggles with a label field get checkListener. Include-service, batch expiry and
        // rate-per are not wired to it.
        checkItemCode.setOnCheckedChangeListener(checkListener);
        checkQty.setOnCheckedChangeListener(checkListener);
        checkRate.setOnCheckedChangeListener(checkListener);
        checkRateInc.setOnCheckedChangeListener(checkListener);
        checkDisc.setOnCheckedChangeListener(checkListener);
        checkTax.setOnCheckedChangeListener(checkListener);
        checkTaxable.setOnCheckedChangeListener(checkListener);
        checkWarehouse.setOnCheckedChangeListener(checkListener);
        checkMrp.setOnCheckedChangeListener(checkListener);
        // A checkbox toggles its state before its click listener runs, so openBatchExpiryActivity
        // sees the new state. Ticking opens the batch screen; unticking only leaves the box clear.
        checkEnableBatchExpiry.setOnClickListener(v -> {
            openBatchExpiryActivity();
        });
        // Clicking the row does not toggle the checkbox. It opens the batch screen only when the
        // box is already ticked.
        linearBatchExpiry.setOnClickListener(v -> openBatchExpiryActivity());

        RelativeLayout rlMultipleDiscount = findViewById(R.id.rlMultipleDiscount);

        // The multiple-discount row is hidden when BKConstants.isZambia returns true; otherwise
        // tapping it opens MultipleDiscountActivity.
        if (BKConstants.isZambia(this)){
            rlMultipleDiscount.setVisibility(View.GONE);
        }
        rlMultipleDiscount.setOnClickListener(view -> {
            Intent intent = new Intent(PreferencesItemTable.this, MultipleDiscountActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Does nothing when the checkbox is unticked, so neither the row nor the checkbox opens the
     * screen in that state.
     */
    private void openBatchExpiryActivity() {
        if (checkEnableBatchExpiry.isChecked()) {
            Intent intent = new Intent(PreferencesItemTable.this, PreferencesBatchExpiryTable.class);
            startActivity(intent);
        }
    }

    /**
     * Saves every label (trimmed) and toggle to three places in turn: SharedPreferences, the
     * DataHelper settings2 rows, and the server when online. Then it closes the screen. A blank
     * label is saved as an empty string, and onCreate will show it as blank rather than the
     * default.
     */
    private void SaveSelections() {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("srNoColName", etSNo.getText().toString().trim());
        editor.putString("descColName", etDesc.getText().toString().trim());
        editor.putString("skuColName", etItemCode.getText().toString().trim());
        editor.putString("qtyColName", etQty.getText().toString().trim());
        editor.putString("unitColName", etUnit.getText().toString().trim());
        editor.putString("rateColName", etRate.getText().toString().trim());
        editor.putString("rateIncColName", etRateInc.getText().toString().trim());
        editor.putString("amountColName", etAmt.getText().toString().trim());
        editor.putString("discountColName", etDisc.getText().toString().trim());
        editor.putString("taxColName", etTax.getText().toString().trim());
        editor.putString("taxableColName", etTaxable.getText().toString().trim());
        editor.putString("taxRateColName", etTaxRate.getText().toString().trim());
        editor.putString("taxAmountColName", etTaxAmt.getText().toString().trim());
        editor.putString("warehouseColName", etWarehouse.getText().toString().trim());
        editor.putString("mrpLabelPref", etMrp.getText().toString().trim());

        editor.putBoolean("skuColNamePref", checkItemCode.isChecked());
        editor.putBoolean("qtyColNamePref", checkQty.isChecked());
        editor.putBoolean("rateColNamePref", checkRate.isChecked());
        editor.putBoolean("taxColNamePref", checkTax.isChecked());
        editor.putBoolean("taxableColNamePref", checkTaxable.isChecked());
        editor.putBoolean("discountColPref", checkDisc.isChecked());
        editor.putBoolean("rateIncColPref", checkRateInc.isChecked());
        editor.putBoolean("warehouseDetailsPref", checkWarehouse.isChecked());
        editor.putBoolean("includeServiceUnitsPref", checkIncludeService.isChecked());
        editor.putBoolean("mrpPref", checkMrp.isChecked());
        editor.putBoolean("batchExpiryPref", checkEnableBatchExpiry.isChecked());
        editor.putBoolean("displayRatePer", checkEnableRatePer.isChecked());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in this method already see the new values.
        editor.apply();

        // Each settings2 row gets a name, the trimmed label and a flag. The flag is 1 or 0 from
        // the matching checkbox, or 0 for columns without a toggle, followed by "" and null. For
        // example, a ticked Qty labelled " Qty " gives item_quantity, "Qty", 1.
        dh.insertOrUpdateRowsInSetting2Table(false, "item_sr_no",
                etSNo.getText().toString().trim(), 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_desc",
                etDesc.getText().toString().trim(), 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_code_sku",
                etItemCode.getText().toString().trim(), (checkItemCode.isChecked()) ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_quantity",
                etQty.getText().toString().trim(), (checkQty.isChecked()) ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_unit",
                etUnit.getText().toString().trim(), 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_rate",
                etRate.getText().toString().trim(), (checkRate.isChecked()) ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_rate_inc",
                etRateInc.getText().toString().trim(), (checkRateInc.isChecked()) ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_amount",
                etAmt.getText().toString().trim(), 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_discount",
                etDisc.getText().toString().trim(), (checkDisc.isChecked()) ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_tax",
                etTax.getText().toString().trim(), (checkTax.isChecked()) ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_taxable_value",
                etTaxable.getText().toString().trim(), (checkTaxable.isChecked()) ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_tax_rate",
                etTaxRate.getText().toString().trim(), 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_tax_amount",
                etTaxAmt.getText().toString().trim(), 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_warehouse",
                etWarehouse.getText().toString().trim(), (checkWarehouse.isChecked()) ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_mrp",
                etMrp.getText().toString().trim(), (checkMrp.isChecked()) ? 1 : 0, "", null);
        // Include-service has no label, so only its flag carries meaning in this row.
        dh.insertOrUpdateRowsInSetting2Table(false, "item_include_service_in_total_qty", "",
                (checkIncludeService.isChecked()) ? 1 : 0, "", null);
        // The batch label is not edited on this screen. It comes from batchLabelPref, falling back
        // to R.string.batch, while the flag comes from the batch-expiry checkbox.
        dh.insertOrUpdateRowsInSetting2Table(false, "batch",
                prefs.getString("batchLabelPref", getString(R.string.batch)), (checkEnableBatchExpiry.isChecked()) ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_rate_per",
                "", (checkEnableRatePer.isChecked()) ? 1 : 0, "", null);

        // Builds the same 18 rows, in the same order and with the same values as the local rows
        // above, into a request keyed by the company key.
        if (Singleton.INSTANCE.isOnline(this)) {
            JsonObject requestJson = new JsonObject();
            requestJson.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(this));

            JsonArray settings2Json = new JsonArray();
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_sr_no", etSNo.getText().toString().trim(), 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_desc", etDesc.getText().toString().trim(), 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_code_sku", etItemCode.getText().toString().trim(), (checkItemCode.isChecked()) ? 1 : 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_quantity", etQty.getText().toString().trim(), (checkQty.isChecked()) ? 1 : 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_unit", etUnit.getText().toString().trim(), 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_rate", etRate.getText().toString().trim(), (checkRate.isChecked()) ? 1 : 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_rate_inc", etRateInc.getText().toString().trim(), (checkRateInc.isChecked()) ? 1 : 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_amount", etAmt.getText().toString().trim(), 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_discount", etDisc.getText().toString().trim(), (checkDisc.isChecked()) ? 1 : 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_tax", etTax.getText().toString().trim(), (checkTax.isChecked()) ? 1 : 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_taxable_value", etTaxable.getText().toString().trim(), (checkTaxable.isChecked()) ? 1 : 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_tax_rate", etTaxRate.getText().toString().trim(), 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_tax_amount", etTaxAmt.getText().toString().trim(), 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_warehouse", etWarehouse.getText().toString().trim(), (checkWarehouse.isChecked()) ? 1 : 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_mrp", etMrp.getText().toString().trim(), (checkMrp.isChecked()) ? 1 : 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_include_service_in_total_qty", "",
                    (checkIncludeService.isChecked()) ? 1 : 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("batch",
                    prefs.getString("batchLabelPref", getString(R.string.batch)), (checkEnableBatchExpiry.isChecked()) ? 1 : 0, ""));
            settings2Json.add(RequestJson.Companion.getSettings2JsonObject("item_rate_per",
                    "", (checkEnableRatePer.isChecked()) ? 1 : 0, ""));

            // Lists the same 18 row names, each wrapped in single quotes, unlike the plain names
            // inside settings2. Adding a row means updating both arrays and the local writes.
            JsonArray name = new JsonArray();
            name.add("'item_sr_no'");
            name.add("'item_desc'");
            name.add("'item_code_sku'");
            name.add("'item_quantity'");
            name.add("'item_unit'");
            name.add("'item_rate'");
            name.add("'item_rate_inc'");
            name.add("'item_amount'");
            name.add("'item_discount'");
            name.add("'item_tax'");
            name.add("'item_taxable_value'");
            name.add("'item_tax_rate'");
            name.add("'item_tax_amount'");
            name.add("'item_warehouse'");
            name.add("'item_mrp'");
            name.add("'item_include_service_in_total_qty'");
            name.add("'batch'");
            name.add("'item_rate_per'");
            requestJson.add("settings2", settings2Json);
            requestJson.add("name", name);

            // Sent without a callback, so the save goes ahead and the screen closes whatever the
            // request's outcome.
            BKOnlineApi.Companion.updateSettings2ApiWithoutCallback(this, "saveClicked", requestJson);
        }

        // Runs whether or not the online branch was taken, after all local rows are written.
        dh.updateDropBoxDb();
        // Closing the screen leads to onDestroy, which closes dh; nothing after this line may use
        // the database.
        finish();
        Toast.makeText(this,getString(R.string.done),Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.save:
                SaveSelections();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * Reads languagePref (default "en"). With "fr", for example, Locale("fr") becomes both the JVM
     * default and the resources' locale. An empty stored value leaves the configuration untouched.
     */
    private void setLocale(){
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String locale = prefs.getString("languagePref", "en");
        Configuration config;
        config = getResources().getConfiguration();
        if(locale.length() > 0) {
            Locale sysLocale = new Locale(locale);
            Locale.setDefault(sysLocale);
            config.locale = sysLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Opens the DataHelper on the database named by globalDatabaseName. Each call replaces dh
     * without closing any earlier instance.
     */
    public void initializeDatabase() {
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String dbName = prefs.getString("globalDatabaseName","");

        dh = new DataHelper(dbName, this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(dh != null){
            dh.close();
        }
    }
}
