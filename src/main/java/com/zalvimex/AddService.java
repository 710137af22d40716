/*
 * A service is changed in two steps. onCreate reads an existing row into the form and keeps its
 * server ID, rrp_tax_type, itemClsCd and origin in fields, because no field on this screen edits
 * those columns. saveService then validates the input and writes inside a transaction. That
 * transaction is closed either at once by commitAndFinish or later by the callback from
 * apiCallback, so it stays open while the server call runs. deleteService checks the voucher
 * tables first, and for an online company it deletes locally only after the server has accepted
 * the delete.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.databinding.CreateServiceBinding;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates a service, or alters or deletes the one named by the "service_name" extra: name,
 * description, unit, default tax, SKU and remarks. A name already used by an item or a service is
 * refused, and a service used in a voucher can't be deleted. The local change is made inside a
 * transaction; an online company commits it only when the server has taken it. A created or
 * altered service ends with RESULT_OK and its name as "new_service_name".
 */
public class AddService extends EdgeBaseActivity {

    /**
     * binding and dh stay null when the permission check in onCreate closes the screen.
     */
    private CreateServiceBinding binding;
    private DataHelper dh;
    /** Name of the service being altered; null when creating one. */
    private String oldName;
    /**
     * Taken from the row when altering. When creating, a new one is generated in saveService and
     * sent with the create request.
     */
    private String uniqueServerId;
    /**
     * Only set from an existing row; a new service sends 0 and two nulls.
     */
    private int rrpTaxType;
    private String itemClsCd, origin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme is set before super.onCreate so that it applies to the views inflated
        // afterwards.
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) oldName = extras.getString("service_name");
        // On refusal the screen closes before the layout and the database are opened.
        if (!UserPermissions.checkUserPermissions(getClass().toString(), oldName != null ? "" : null, null, null, this)) {
            finish();
            return;
        }
        binding = CreateServiceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyEdgeToEdgeInsets(binding.getRoot());
        new FlurryEvent().logEvent(getClass().getSimpleName());
        // The database named in the preferences. It is closed in onDestroy.
        dh = new DataHelper(prefs.getString("globalDatabaseName", ""), this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(oldName == null ? getString(R.string.add_service) : oldName);
        }
        binding.etServiceName.setHint(getString(R.string.name));
        binding.etServiceDescription.setHint(getString(R.string.description));
        binding.etSku.setHint(prefs.getString("skuColName", getString(R.string.sku)));
        binding.etRemarks.setHint(getString(R.string.remarks));
        binding.cardViewZambiaDetails.setVisibility(View.GONE);
        binding.linearRrpTaxType.setVisibility(View.GONE);
        binding.llSku.setVisibility(prefs.getBoolean("skuPref", false) ? View.VISIBLE : View.GONE);

        List<String> units = dh.getUnitsOfMeasure(false);
        binding.unitsOfMeasureSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, units));
        // The tax list is copied into a new list, so the "no tax" label can be put at position 0.
        // A service without a scheme shows that label.
        List<String> taxes = new ArrayList<>(dh.getTaxAccountDetailGivenTaxCategory(true, false));
        taxes.add(0, BKConstants.getTaxLabel(this));
        binding.spinnerTax.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, taxes));

        binding.btDeleteService.setVisibility(oldName == null ? View.GONE : View.VISIBLE);
        if (oldName != null) {
            Cursor c = dh.db.rawQuery("SELECT * FROM service WHERE service_name=?", new String[]{oldName});
            // If no row has this name, the form stays empty, but the delete button is still shown.
            if (c.moveToFirst()) {
                binding.etServiceName.setText(oldName);
                binding.etServiceDescription.setText(c.getString(c.getColumnIndex("service_desc")));
                binding.etSku.setText(c.getString(c.getColumnIndex("sku")));
                binding.etRemarks.setText(c.getString(c.getColumnIndex("remarks")));
                select(binding.unitsOfMeasureSpinner, c.getString(c.getColumnIndex("units_name")));
                String scheme = c.getString(c.getColumnIndex("scheme_name"));
                // The stored scheme name is turned by getTaxDetails into the text shown in the
                // spinner. With no match, the "no tax" label stays selected.
                if (scheme != null && !scheme.isEmpty()) select(binding.spinnerTax, dh.getTaxDetails(scheme));
                uniqueServerId = c.getString(c.getColumnIndex("unique_server_id"));
                rrpTaxType = c.getInt(c.getColumnIndex("rrp_tax_type"));
                itemClsCd = c.getString(c.getColumnIndex("itemClsCd"));
                origin = c.getString(c.getColumnIndex("origin"));
            }
            c.close();
            binding.btDeleteService.setOnClickListener(v -> new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.delete) + " " + oldName + " ?")
                    .setPositiveButton(getString(R.string.yes), (d, w) -> deleteService())
                    .setNegativeButton(getString(R.string.no), null)
                    .show());
        }
    }

    /**
     * Selects the first entry whose text equals the value. With no match, or a null value, the
     * selection is left as it is.
     */
    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Going back saves nothing.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.save) {
            saveService();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveService() {
        final String name = binding.etServiceName.getText().toString().trim();
        String desc = binding.etServiceDescription.getText().toString().trim();
        String sku = binding.etSku.getText().toString().trim();
        String remarks = binding.etRemarks.getText().toString().trim();
        Object unitItem = binding.unitsOfMeasureSpinner.getSelectedItem();
        // An empty unit list gives a null selection, which is saved as an empty unit.
        String unit = unitItem == null ? "" : unitItem.toString();
        String tax = binding.spinnerTax.getSelectedItem().toString();
        // The "no tax" label is saved as an empty scheme. Any other entry keeps only the text
        // before " - ", so an entry shown as "X - Y" is saved as "X".
        String scheme = tax.equals(BKConstants.getTaxLabel(this)) ? "" : tax.split(" - ")[0].trim();

        if (name.isEmpty()) {
            binding.etServiceName.setError(getString(R.string.enter_service_name_msg));
            return;
        }
        if (IoUtils.containsEmoji(name)) {
            binding.etServiceName.setError(getString(R.string.smiley_not_supported));
            return;
        }
        // Skipped when the name is unchanged, so an altered service doesn't clash with itself.
        // Items are checked too, because an item and a service may not share a name.
        if (!name.equals(oldName) && (dh.serviceExists(name) || dh.itemExists(name))) {
            binding.etServiceName.setError(getString(R.string.already_exists));
            Toast.makeText(this, name + " " + getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked before the transaction opens, so being offline leaves nothing to roll back.
        if (Singleton.INSTANCE.isOnline(this) && !BKConstants.isInternetConnected(this)) {
            Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        // From here on, every path must end this transaction: the early returns end it without
        // committing, and commitAndFinish or the API callback end the others.
        dh.beginTransaction(dh.db);
        if (oldName == null) {
            // The ID is written by a separate update after the insert, inside the same
            // transaction, so both roll back together.
            uniqueServerId = BKConstants.getUniqueServerID(this);
            // A result of 0 or less counts as a failed insert.
            if (dh.insertService(name, desc, unit, scheme, sku, remarks) <= 0) {
                dh.endTransaction(dh.db);
                Toast.makeText(this, getString(R.string.item_service_cant_added), Toast.LENGTH_SHORT).show();
                return;
            }
            ContentValues id = new ContentValues();
            id.put("unique_server_id", uniqueServerId);
            dh.db.update("service", id, "service_name=?", new String[]{name});
            File file = new JsonExportImport(this).createService(name, desc, unit, remarks, sku, scheme, rrpTaxType, itemClsCd, origin);
            if (Singleton.INSTANCE.isOnline(this)) {
                // Only an online company needs the file. Without it the transaction is ended
                // uncommitted and the screen stays open with no message.
                if (file == null) {
                    dh.endTransaction(dh.db);
                    return;
                }
                JsonObject json = BKConstants.getJsonObjectForApi(this, file);
                // The request carries the same ID as the local row, so that row and the server's
                // record match.
                json.addProperty("unique_server_id", uniqueServerId);
                BKOnlineApi.Companion.createServiceApi(this, "saveClicked", json, apiCallback(name));
            } else {
                commitAndFinish(name);
            }
        } else {
            ContentValues cv = new ContentValues();
            cv.put("service_name", name);
            cv.put("service_desc", desc);
            cv.put("units_name", unit);
            cv.put("scheme_name", scheme);
            cv.put("sku", sku);
            cv.put("remarks", remarks);
            // The row is found by its old name and the name column is set to the new one.
            dh.db.update("service", cv, "service_name=?", new String[]{oldName});
            // Sales and order lines refer to a service by name. Without these updates they would
            // keep the old name, and the delete check in deleteService would no longer find them.
            if (!name.equals(oldName)) {
                ContentValues sales = new ContentValues();
                sales.put("service", name);
                dh.db.update("service_sales", sales, "service=?", new String[]{oldName});
                ContentValues orders = new ContentValues();
                orders.put("item", name);
                dh.db.update("po_so_item", orders, "item=?", new String[]{oldName});
            }
            if (Singleton.INSTANCE.isOnline(this)) {
                // Both names are sent, so the server's record can be found under the old one.
                JsonObject json = RequestJson.Companion.updateServiceJson(this, oldName, name, desc, unit, remarks, sku, scheme,
                        rrpTaxType, itemClsCd, origin);
                BKOnlineApi.Companion.updateServiceApi(this, "saveClicked", json, apiCallback(name));
            } else {
                commitAndFinish(name);
            }
        }
    }

    /** Commits the open transaction when the server has taken the change; else drops it. */
    private BKOnlineApi.Companion.ApiCallback apiCallback(final String name) {
        return new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object data) {
                commitAndFinish(name);
            }

            @Override
            public void failure() {
                // The screen stays open with the form filled, so the user can save again.
                dh.endTransaction(dh.db);
                Toast.makeText(AddService.this, getString(oldName == null ? R.string.item_service_cant_added : R.string.failed_update_service),
                        Toast.LENGTH_SHORT).show();
            }
        };
    }

    private void commitAndFinish(String name) {
        // Marking the transaction successful before ending it is what commits the writes made in
        // saveService.
        dh.setTransactionSuccessful(dh.db);
        dh.endTransaction(dh.db);
        // Only an offline company calls updateDropBoxDb.
        if (!Singleton.INSTANCE.isOnline(this)) dh.updateDropBoxDb();
        Toast.makeText(this, oldName == null ? getString(R.string.service) + " " + getString(R.string.created)
                : getString(R.string.success_update, name), Toast.LENGTH_SHORT).show();
        Intent output = new Intent();
        // The caller gets the name as saved, which differs from the extra it passed when the
        // service was renamed.
        output.putExtra("new_service_name", name);
        setResult(RESULT_OK, output);
        finish();
    }

    private void deleteService() {
        // Any sales row or order line still naming the service blocks the delete, both locally and
        // online.
        if (isUsed("SELECT service FROM service_sales WHERE service=?") || isUsed("SELECT item FROM po_so_item WHERE item=?")) {
            Toast.makeText(this, getString(R.string.failed_delete_service), Toast.LENGTH_SHORT).show();
            return;
        }
        if (Singleton.INSTANCE.isOnline(this)) {
            if (!BKConstants.isInternetConnected(this)) {
                Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                return;
            }
            BKOnlineApi.Companion.deleteServiceApi(this, "deleteClicked", RequestJson.Companion.deleteServiceJson(this, oldName),
                    new BKOnlineApi.Companion.ApiCallback() {
                        @Override
                        public void success(Object data) {
                            afterDelete();
                        }

                        @Override
                        public void failure() {
                            Toast.makeText(AddService.this, getString(R.string.failed_delete_service), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            // finish in afterDelete only schedules the close, so updateDropBoxDb still runs after
            // it.
            afterDelete();
            dh.updateDropBoxDb();
        }
    }

    /**
     * True when the query returns at least one row. The cursor is closed either way.
     */
    private boolean isUsed(String sql) {
        Cursor c = dh.db.rawQuery(sql, new String[]{oldName});
        boolean used = c.moveToFirst();
        c.close();
        return used;
    }

    private void afterDelete() {
        dh.db.delete("service", "service_name=?", new String[]{oldName});
        Toast.makeText(this, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
        // Unlike a save, no "new_service_name" extra is set, so a caller can tell a delete by its
        // absence.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dh is null when onCreate stopped at the permission check.
        if (dh != null) dh.close();
    }
}
