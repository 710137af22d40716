/*
 * Screen that creates, renames or deletes one warehouse row and keeps users' role strings in step
 * with the change. onCreate picks the mode from the "w_name" extra and, in edit mode, loads the
 * row and wires the delete button. The save menu item goes through positiveButtonAction and then
 * saveButton. Each write opens a transaction on dh.db before touching the table. In online mode
 * that transaction stays open until the matching API callback either commits it (success) or ends
 * it without commit (failure). afterApiResponse is the common exit after a completed change.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.zalvimex.usermgmt.UsersListBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

public class AddWarehouse extends EdgeBaseActivity {
    private EditText w_name;
    private EditText w_addr;
    private ImageButton btDelete;
    /**
     * Database helper for the company file. positiveButtonAction closes it and sets it to null
     * around a sync, then initializeDatabase replaces it, so other methods must read the current
     * field rather than keep a copy.
     */
    private DataHelper dh;
    /**
     * Name from the launching extras. Null means create mode; otherwise it is the key used to
     * load, rename, delete and rewrite roles.
     */
    String warehouseName;
    SharedPreferences prefs;
    /**
     * Row id and server id loaded in edit mode and passed to the update and delete APIs. If no row
     * matched, they stay 0 and null.
     */
    int wId;
    String uniqueServerId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView so the inflated
        // views pick it up.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_warehouse);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.warehouse_create_ll));

        new FlurryEvent().logEvent(this.getClass().getSimpleName());

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        initializeDatabase();

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            warehouseName = bundle.getString("w_name");
        }
         // The permission check receives the warehouse name (null in create mode); when it fails
         // the activity closes before any view is wired.
         if(!UserPermissions.checkUserPermissions(getClass().toString(),warehouseName,null,null,this))
            finish();
        else {


            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            // The view group warehouse_create_ll is hidden for a new warehouse and shown when
            // editing; the title uses the user-chosen column label from warehouseColName.
            if (warehouseName == null) {
                findViewById(R.id.warehouse_create_ll).setVisibility(View.GONE);
                actionBar.setTitle(getString(R.string.add) + " " + prefs.getString("warehouseColName", getString(R.string.warehouse)));
            } else {
                findViewById(R.id.warehouse_create_ll).setVisibility(View.VISIBLE);
                actionBar.setTitle(getString(R.string.edit) + " " + prefs.getString("warehouseColName", getString(R.string.warehouse)));
            }
            w_name = findViewById(R.id.et_w_name);
            w_addr = findViewById(R.id.et_w_addr);
            if (warehouseName != null) {
                // Looks the row up by name only. When nothing matches, the fields stay blank and
                // wId/uniqueServerId keep their defaults.
                Cursor cursor = dh.getWarehouseDetail(-1, warehouseName);
                if (cursor.moveToFirst()) {
                    w_name.setText(cursor.getString(cursor.getColumnIndex("w_name")));
                    w_addr.setText(cursor.getString(cursor.getColumnIndex("w_address")));
                    uniqueServerId = cursor.getString(cursor.getColumnIndex("unique_server_id"));
                    wId = cursor.getInt(cursor.getColumnIndex("w_id"));
                }
                cursor.close();
            }


            btDelete = findViewById(R.id.bt_delete_warehouse);
            btDelete.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Deleting only does anything in edit mode, since it needs an existing name.
                    if (warehouseName != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddWarehouse.this);
                        builder.setMessage(getString(R.string.delete) + " " +  prefs.getString("warehouseColName", getString(R.string.warehouse)) +" ?")
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.yes),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {


                                                // In online mode a delete needs a live connection,
                                                // because the change must reach the server before
                                                // the local transaction is committed.
                                                if (Singleton.INSTANCE.isOnline(AddWarehouse.this) && !BKConstants.isInternetConnected(AddWarehouse.this)) {
                                                    Toast.makeText(AddWarehouse.this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();

                                                }
                                                else if(isWareHouseExistsInPasswordTable(warehouseName)){
                                                    DialogUtils.Companion.showDialogWithCallback(AddWarehouse.this,getString(R.string.proceed),getString(R.string.assigned_warehouse_delete_warning),()->
                                                    deleteWareHouse());

                                                }else {
                                                    deleteWareHouse();
                                                }
                                            }
                                        })
                                .setNegativeButton(getString(R.string.no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();

                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                }
            });
        }// end of else part

    }// end of on create

    /**
     * Returns false and shows a toast when the already-trimmed name is empty; for example "   "
     * trims to "" and is rejected.
     */
    private boolean checkAllFields(String isExists) {
        boolean isValid = true;

        if (isExists.length() == 0) {
            isValid = false;
            Toast.makeText(AddWarehouse.this, getString(R.string.mandatory_fields_missing), Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }


    /**
     * Deletes inside a transaction, then rewrites affected roles in that same transaction, so a
     * failed server call discards both. When the delete itself fails, the transaction is ended
     * without being marked successful, which rolls it back.
     */
    private void deleteWareHouse() {

        dh.beginTransaction(dh.db);


        if (dh.deleteWarehouseEntry(warehouseName)==true) {



            JsonArray jsonArray = updatePasswordTable(warehouseName, getString(R.string.warehouse_all));
            if (Singleton.INSTANCE.isOnline(AddWarehouse.this)) {
                deleteApi(uniqueServerId, warehouseName, jsonArray);
            } else {
                Toast.makeText(getApplicationContext(), prefs.getString("warehouseColName", getString(R.string.warehouse)) + " " + getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                afterApiResponse();
            }




        }else {

            dh.endTransaction(dh.db);
            Toast.makeText(getApplicationContext(), prefs.getString("warehouseColName", getString(R.string.warehouse)) + " " + getString(R.string.cant_be) + " " + getString(R.string.deleted), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onDestroy() {

        Log.i("On Destroy", "add warehouse");
        super.onDestroy();
        // dh can be null here if the activity is destroyed while a sync has the database closed.
        if (dh != null)
            dh.close();
    }


    /**
     * Opens the helper on the database named by the "globalDatabaseName" preference. It is called
     * at start-up and again after each sync.
     */
    public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String dbName = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", dbName);
        dh = new DataHelper(dbName, this);
    }



    /**
     * Checks for duplicates only when the name changed. For example, saving "Main" unchanged with
     * a new address skips the check, so the row does not collide with itself.
     */
    private void saveButton() {

        String newWarehouseName = w_name.getText().toString().trim();
        if (!newWarehouseName.equals(warehouseName)) {
            Cursor cursor = dh.getWarehouseDetail(-1, newWarehouseName);
            if (cursor.getCount() > 0) {
                cursor.close();
                Toast.makeText(AddWarehouse.this, prefs.getString("warehouseColName", getString(R.string.warehouse)) + " " + getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
                return;
            }
            cursor.close();
        }

        // From here, every path must either reach an API callback, reach afterApiResponse, or end
        // the transaction itself.
        dh.beginTransaction(dh.db);

        if (warehouseName == null) {  //Create mode

            String uniqueServerID = BKConstants.getUniqueServerID(this);
            // insertWarehouse returns the new row id; a value of 0 or less is treated as failure
            // and the transaction is ended uncommitted.
            long addedWarehouse = dh.insertWarehouse(newWarehouseName, w_addr.getText().toString().trim(), uniqueServerID);

            if (addedWarehouse > 0) {

                if (Singleton.INSTANCE.isOnline(this)) {
                    insertApi(uniqueServerID, newWarehouseName, w_addr.getText().toString().trim(), addedWarehouse);
                } else {
                    Toast.makeText(AddWarehouse.this, prefs.getString("warehouseColName", getString(R.string.warehouse)) + " " + getString(R.string.created), Toast.LENGTH_SHORT).show();
                    afterApiResponse();
                }

            } else {
                dh.endTransaction(dh.db);
            }

        } else {  //edit mode


            // The value compared is the number of updated rows; 0 means nothing matched the old
            // name.
            if (dh.updateWarehouse(warehouseName, newWarehouseName, w_addr.getText().toString().trim()) > 0) {

                // The role rewrite runs inside the same transaction, and its JSON goes along with
                // the update call so the server receives the users' new permissions too.
                JsonArray jsonArray = updatePasswordTable(warehouseName, newWarehouseName);
                if (Singleton.INSTANCE.isOnline(this)) {
                    updateApi(uniqueServerId, newWarehouseName, warehouseName, w_addr.getText().toString().trim(), wId, jsonArray);
                } else {
                    Toast.makeText(AddWarehouse.this, prefs.getString("warehouseColName", getString(R.string.warehouse)) + " " + getString(R.string.altered), Toast.LENGTH_SHORT).show();
                    afterApiResponse();
                }


            } else {


                dh.endTransaction(dh.db);
            }
        }

    }

    /**
     * Normalises both names with warehouseReplace; if they come out equal, nothing changes and an
     * empty array is returned. Each role is a '-'-separated string, and field index 12 holds the
     * warehouse. For example, "f0-…-f11-Main-x" becomes "f0-…-f11-Store-x" when renaming Main to
     * Store. A role with fewer than 13 fields throws inside the try and that user is skipped. Each
     * changed user is updated locally and added as one JSON object.
     */
    JsonArray updatePasswordTable(String oldWareHouseName, String newWareHouseName) {
        oldWareHouseName = BKConstants.warehouseReplace(oldWareHouseName);
        newWareHouseName = BKConstants.warehouseReplace(newWareHouseName);

        JsonArray jsonArray = new JsonArray();
        if (!oldWareHouseName.equals(newWareHouseName)) {
            List<UsersListBean> usersList = dh.getUsersList();
            for (int x = 0; x < usersList.size(); x++) {
                try {
                    String[] rolesSplit = usersList.get(x).role.split("-");
                    if (rolesSplit[12].equals(oldWareHouseName)) {
                        StringBuilder newPermission = new StringBuilder();
                        int dCount = 0;
                        for (String value : rolesSplit) {
                            // The separator goes before every element except the first, so
                            // rejoining keeps the field count and order.
                            if (newPermission.length() > 0)
                                newPermission.append("-");
                               if (dCount == 12)
                                newPermission.append(newWareHouseName);
                            else
                                newPermission.append(value);
                            dCount++;
                        }
                        String updatedPermission = newPermission.toString();
                        jsonArray.add(RequestJson.Companion.getJsonObjectForPasswordUpdateApi(this,updatedPermission,usersList.get(x).pwd,usersList.get(x).remarks,usersList.get(x).uname,usersList.get(x).uname,usersList.get(x).unique_server_id));

                        dh.updateRole(usersList.get(x).uname, updatedPermission);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonArray;
    }
    /**
     * Applies the same field-12 rule as updatePasswordTable and returns true at the first matching
     * user. Roles too short to have field 12 are skipped; reaching the end returns the untouched
     * false.
     */
    boolean isWareHouseExistsInPasswordTable(String warehouseName){
         boolean isExists = false;
        warehouseName = BKConstants.warehouseReplace(warehouseName);
        List<UsersListBean> usersList = dh.getUsersList();
        for (int x = 0; x < usersList.size(); x++) {
            try {
                String[] rolesSplit = usersList.get(x).role.split("-");
                if (rolesSplit[12].equals(warehouseName)) {

                    return true;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
return isExists;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }


    /**
     * Home acts as back, save runs the validation and save flow, and any other item goes to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.save:
                positiveButtonAction();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * After the name check, a connection is required in both modes. In online mode the database is
     * closed so the company sync can run, then reopened in its callback. With isNeedDelay set,
     * saveButton runs one second later on the main looper.
     */
    public void positiveButtonAction() {
        if (checkAllFields(w_name.getText().toString().trim())) {
            if (!BKConstants.isInternetConnected(AddWarehouse.this)) {
                Toast.makeText(AddWarehouse.this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
            } else {
                if (Singleton.INSTANCE.isOnline(this)) {
                    if(dh!=null && dh.db.isOpen()) {
                        Log.i("BK", "closing database");
                        dh.close();
                        dh = null;
                    }
                    ProgressDialog progressBarDialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
                    SyncCompanyData.Companion.sync(AddWarehouse.this, false,false, (isSuccess, isNeedDelay) -> {
                        // Skips the reopen and save if the user left the screen while the sync was
                        // running.
                        if (!isFinishing()) {
                            initializeDatabase();

                            if (isNeedDelay) {

                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    if (!isFinishing()) {

                                        if(progressBarDialog!=null && progressBarDialog.isShowing()){
                                            progressBarDialog.dismiss();
                                        }
                                        saveButton();
                                    }

                                }, 1000);
                            } else {
                                if(progressBarDialog!=null && progressBarDialog.isShowing()){
                                    progressBarDialog.dismiss();
                                }
                            }
                        }
                    });
                } else {
                    saveButton();
                }
            }
        } // end of check all fields
    }


    /**
     * Re-applies the saved language after a configuration change, because the system may have
     * reset the locale.
     */
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        setLocale();

    }

    private void setLocale()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String languageToLoad  = prefs.getString("languagePref",  "en");
        Resources res = getResources();
// Change locale settings in the app.
        android.content.res.Configuration conf = res.getConfiguration();
        // An empty languagePref leaves the current configuration as it is; an unset preference
        // falls back to "en".
        if(languageToLoad.length() > 0) {

            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            conf.locale = locale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }


    /**
     * Sends the new server id, name, address and local row id. Success commits the local insert
     * and leaves the screen; failure ends the transaction uncommitted, so the local row disappears
     * and the screen stays open for another try.
     */
    private void insertApi(String uniqueServerID, String warehouseName, String warehouseAdress, long warehoouseId) {

        JsonObject jsonObject = RequestJson.Companion.createWarehouseJson(this,uniqueServerID,warehouseName,warehouseAdress,warehoouseId);

        BKOnlineApi.Companion.createWarehouseApi(AddWarehouse.this,"addWarehouse",jsonObject, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object result) {


                dh.setTransactionSuccessful(dh.db);
                dh.endTransaction(dh.db);
                Toast.makeText(AddWarehouse.this, prefs.getString("warehouseColName", getString(R.string.warehouse)) + " " + getString(R.string.created), Toast.LENGTH_SHORT).show();
                afterApiResponse();

            }

            @Override
            public void failure() {
                dh.endTransaction(dh.db);
            }
        });


    }

    /**
     * Sends both the new and the old name plus the users' rewritten permissions. Commit or
     * rollback on the callback covers the rename and the role changes together.
     */
    private void updateApi(String uniqueServerID, String warehouseName, String oldWarehouseName, String warehouseAdress, long warehoouseId, JsonArray passwordsArray) {


        JsonObject jsonObject = RequestJson.Companion.updateWarehouseJson(this,uniqueServerID,warehouseName,oldWarehouseName,warehouseAdress,warehoouseId,passwordsArray);

        BKOnlineApi.Companion.updateWarehouseApi(AddWarehouse.this,"updateWarehouse",jsonObject, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object result) {


                dh.setTransactionSuccessful(dh.db);
                dh.endTransaction(dh.db);
                Toast.makeText(AddWarehouse.this, prefs.getString("warehouseColName", getString(R.string.warehouse)) + " " + getString(R.string.altered), Toast.LENGTH_SHORT).show();
                afterApiResponse();

            }

            @Override
            public void failure() {
                dh.endTransaction(dh.db);
            }
        });
    }

    /**
     * The server request carries the role changes that moved users to the all-warehouses value;
     * failure rolls back the delete and those changes together.
     */
    private void deleteApi(String uniqueServerID, String warehouseName, JsonArray passwordsArray) {


        JsonObject jsonObject = RequestJson.Companion.deleteWarehouseJson(this,uniqueServerID,warehouseName,passwordsArray);

        BKOnlineApi.Companion.deleteWarehouseApi(AddWarehouse.this,"deleteWarehouse",jsonObject, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object result) {


                dh.setTransactionSuccessful(dh.db);
                dh.endTransaction(dh.db);
                Toast.makeText(getApplicationContext(), prefs.getString("warehouseColName", getString(R.string.warehouse)) + " " + getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                afterApiResponse();

            }

            @Override
            public void failure() {
                dh.endTransaction(dh.db);
            }
        });
    }


    /**
     * Runs updateDropBoxDb before closing, then returns -1 (Activity.RESULT_OK) so the caller
     * knows something changed.
     */
    private  void afterApiResponse(){


        dh.updateDropBoxDb();
        setResult(RESULT_OK);
        finish();
    }






}// end of activity
