/*
 * Renames or deletes an item category or subcategory; the del_cat_subcat extra chooses which, and
 * two radio buttons choose the target. Two spinners, filled from DataHelper, pick the category and
 * the subcategory. The save menu item calls positiveButtonAction, which checks the fields with
 * checkAllFields; when online it first syncs company data with the database closed, then calls
 * saveButton. saveButton opens a transaction and applies the local change. Offline it goes
 * straight to afterApiResponse; online it leaves the transaction open for the apiUpdate or
 * deleteApi callbacks to commit or end. The shared dh field is replaced each time the database is
 * reopened, so code reads it fresh rather than keeping it in locals.
 */
package com.zalvimex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

public class ModifyDeleteCategorySubcategory extends EdgeBaseActivity {

    /**
     * Database helper used by every step. positiveButtonAction closes it and sets it to null
     * before syncing, and initializeDatabase replaces it afterwards.
     */
    private DataHelper dh;
    EditText etNewName;
    RadioButton radioModDelCat;
    RadioButton radioModDelSubCat;
    Spinner spinnerCategory;
    Spinner spinnerSubCategory;
    /**
     * True when the screen deletes rather than renames; it stays false when the intent carries no
     * extras. It picks the title, the radio labels, the menu item and the branch taken in
     * saveButton.
     */
    boolean deleteCatSubcat;
    TextView tvItemSubCategory;
    TextView tvNewName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Context context;
        context = this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The theme is stored as a style resource id. setTheme runs before super.onCreate and
        // setContentView so the views are built with that theme.
        int theme = prefs.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        // Without permission the activity finishes before inflating its layout, so none of the
        // fields below is set.
        if (!UserPermissions.checkUserPermissions(getClass().toString(), "", null, null, this)) {
            finish();
            return;
        }
        setContentView(R.layout.update_delete_category_subcategory);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));

        BKConstants.findViews(this, findViewById(android.R.id.content));
        FlurryEvent flurryEventLogger = new FlurryEvent();
        flurryEventLogger.logEvent(this.getClass().getSimpleName());
        // The database must be open here because dh.getItemCategories is called further down to
        // fill the category spinner.
        initializeDatabase();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            deleteCatSubcat = extras.getBoolean("del_cat_subcat");
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (deleteCatSubcat) {
            actionBar.setTitle(getString(R.string.delete_item_category_subcategory));
        } else {
            actionBar.setTitle(getString(R.string.modify_item_category_subcategory));
        }

        tvItemSubCategory = findViewById(R.id.tv_item_subcategory);
        tvNewName = findViewById(R.id.tv_new_cat_subcat_name);

        etNewName = findViewById(R.id.et_new_cat_subcat_name);

        radioModDelCat = findViewById(R.id.radio_mod_del_cat);
        radioModDelCat.setOnClickListener(radioSelect);

        radioModDelSubCat = findViewById(R.id.radio_mode_del_sub_cat);
        radioModDelSubCat.setOnClickListener(radioSelect);

        spinnerCategory = findViewById(R.id.spinner_category);

        spinnerSubCategory = findViewById(R.id.spinner_sub_category);
        spinnerCategory.setOnItemSelectedListener(selectItemCategory);
        // In modify mode the radio labels become the modify strings that radioSelect compares
        // against, and the new-name prompt and field are made visible.
        if (!deleteCatSubcat) {
            radioModDelCat.setText(getString(R.string.modify_category));
            radioModDelSubCat.setText(getString(R.string.modify_subcategory));
            tvNewName.setVisibility(View.VISIBLE);
            etNewName.setVisibility(View.VISIBLE);
        }

        // Setting this adapter selects the first category, which fires selectItemCategory and
        // fills the subcategory spinner for it.
        List<String> itemCategories = dh.getItemCategories();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itemCategories);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerCategory.setAdapter(dataAdapter);

    }
    /**
     * Function to be executed if positive button is clicked
     */
    public void positiveButtonAction() {
        // When a check fails, checkAllFields shows its own toast and nothing else happens.
        if (checkAllFields()) {
            boolean isInternetAvailable = Singleton.INSTANCE.isOnline(this);
            if (isInternetAvailable) {
                Context activityContext = this;
                if (!BKConstants.isInternetConnected(activityContext)) {
                    Toast toast = Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // The helper is closed and nulled before the sync starts, and reopened in the
                    // callback by initializeDatabase, so dh is null while the sync runs.
                    if (dh != null && dh.db.isOpen()) {
                        Log.i("BK", "closing database");
                        dh.close();
                        dh = null;
                    }
                    ProgressDialog pd = DialogUtils.Companion.showProgressDialog(activityContext, getString(R.string.please_Wait));
                    SyncCompanyData.Companion.sync(activityContext, false, false, (syncFail, shouldWait) -> {
                        // The callback can arrive after the user has left; a finishing activity
                        // gets neither a reopened database nor a save.
                        if (isFinishing()) return;

                        initializeDatabase();

                        // Only the shouldWait path saves: one second later, on the main thread, it
                        // dismisses the dialog and calls saveButton. Otherwise the dialog is
                        // dismissed and saveButton is not called.
                        if (shouldWait) {
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                if (isFinishing()) return;

                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                saveButton();
                            }, 1000);
                        } else {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                        }
                    });
                }
            } else {
                // When Singleton reports offline, the change is saved locally at once, without a
                // sync.
                saveButton();
            }

        }
    }
    private void saveButton() {
        // Before renaming a subcategory, the trimmed new name is compared with the subcategories
        // of the selected category using List.contains, which is exact and case-sensitive.
        // Renaming to "Shirts" when "Shirts" already exists stops here with a toast.
        if (!deleteCatSubcat && radioModDelSubCat.isChecked()) {
            List<String> allSubCategories = dh.getItemSubCategoriesForGivenItemCategory(spinnerCategory.getSelectedItem().toString());
            if (allSubCategories.contains(etNewName.getText().toString().trim())) {
                Toast toast = Toast.makeText(this, getString(R.string.item_subcategory) + " " + getString(R.string.already_exists),
                        Toast.LENGTH_LONG);
                toast.show();
                return;
            }
        }
        // A category rename is checked against all categories. Both checks run before the
        // transaction begins, so a rejected name leaves nothing open.
        if (!deleteCatSubcat && radioModDelCat.isChecked()) {
            List<String> allCategories = dh.getItemCategories();
            if (allCategories.contains(etNewName.getText().toString().trim())) {
                Toast toast = Toast.makeText(this, getString(R.string.item_category) + " " + getString(R.string.already_exists),
                        Toast.LENGTH_LONG);
                toast.show();
                return;
            }
        }
        // The local-failure branches and the API callbacks end this transaction; on the online
        // paths it stays open until apiUpdate or deleteApi answers.
        dh.beginTransaction(dh.db);
        if (deleteCatSubcat) {
            // The name is read from the spinner before the delete, because deleteApi builds its
            // request from this name after the local row is removed.
            String deletedCategory = spinnerCategory.getSelectedItem().toString();
            if (radioModDelCat.isChecked()) {
                if (!dh.deleteItemCategory(spinnerCategory.getSelectedItem().toString())) {
                    dh.endTransaction(dh.db);
                    Toast toast = Toast.makeText(this, getString(R.string.item_category) + " " + getString(R.string.cant_be)
                            + " " + getString(R.string.deleted), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    boolean isInternetAvailable = Singleton.INSTANCE.isOnline(this);
                    if (isInternetAvailable) {
                        deleteApi(true, deletedCategory, null, null);
                    } else {
                        Toast toast = Toast.makeText(this, getString(R.string.item_category) + " "
                                + getString(R.string.deleted), Toast.LENGTH_SHORT);
                        toast.show();
                        afterApiResponse();
                    }
                }
            } else if (radioModDelSubCat.isChecked()) {
                // The parent category id is looked up by name before the subcategory is removed,
                // and deleteApi sends it with the subcategory name.
                String deletedCategoryId = Integer.toString(dh.getCategoryIndex(spinnerCategory.getSelectedItem().toString()));
                String deletedSubcategory = spinnerSubCategory.getSelectedItem().toString();
                if (!dh.deleteItemSubcategory(spinnerSubCategory.getSelectedItem().toString())) {
                    dh.endTransaction(dh.db);
                    Toast toast = Toast.makeText(this, getString(R.string.item_subcategory) + " " + getString(R.string.cant_be) + " "
                            + getString(R.string.deleted), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    boolean isInternetAvailable = Singleton.INSTANCE.isOnline(this);
                    if (isInternetAvailable) {
                        deleteApi(false, deletedCategory, deletedSubcategory, deletedCategoryId);
                    } else {
                        Toast toast = Toast.makeText(this, getString(R.string.item_subcategory) + " " + getString(R.string.deleted),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        afterApiResponse();
                    }
                }
            }
        } else {
        /* Lets alter the item category or subcategory name */
            if (radioModDelCat.isChecked()) {
                // The local id and the server id are read under the old name before
                // updateItemCategoryName changes it.
                String categoryId = Integer.toString(dh.getCategoryIndex(spinnerCategory.getSelectedItem().toString()));
                String categoryUniqueServerId = dh.getCategoryUniqeServerId(spinnerCategory.getSelectedItem().toString());
                // On failure the transaction is ended without setTransactionSuccessful, and the
                // screen stays open.
                if (!dh.updateItemCategoryName(etNewName.getText().toString().trim(), spinnerCategory.getSelectedItem().toString())) {
                    dh.endTransaction(dh.db);
                    Toast toast = Toast.makeText(this,
                            getString(R.string.item_category) + " " + getString(R.string.cant_be) + " " + getString(R.string.altered),
                            Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    boolean isInternetAvailable = Singleton.INSTANCE.isOnline(this);
                    if (isInternetAvailable) {
                        // The request body carries the local id plus the old and new names;
                        // apiUpdate adds the company, device and server identifiers.
                        JsonObject obj = new JsonObject();
                        obj.addProperty("category_id", categoryId);
                        obj.addProperty("old_category_name", spinnerCategory.getSelectedItem().toString());
                        obj.addProperty("category_name", etNewName.getText().toString().trim());
                        apiUpdate(categoryUniqueServerId, true, obj);
                    } else {
                        Toast toast = Toast.makeText(this,
                                getString(R.string.item_category) + " " + getString(R.string.altered),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        afterApiResponse();
                    }
                }
            } else if (radioModDelSubCat.isChecked()) {
                // Both ids and the subcategory's server id are read under the old subcategory name
                // before the rename.
                String categoryId = Integer.toString(dh.getCategoryIndex(spinnerCategory.getSelectedItem().toString()));
                String subcategoryId = Integer.toString(dh.getSubCategoryIndex(spinnerSubCategory.getSelectedItem().toString()));
                String subcategoryUniqueServerId = dh.getSubCategoryUniqeServerId(spinnerSubCategory.getSelectedItem().toString());
                // The parent category name is passed along, matching the duplicate check above,
                // which only compares names within one category.
                if (!dh.updateItemSubcategoryName(etNewName.getText().toString().trim(), spinnerSubCategory.getSelectedItem().toString(),
                        spinnerCategory.getSelectedItem().toString())) {
                    dh.endTransaction(dh.db);
                    Toast toast = Toast.makeText(this, getString(R.string.item_subcategory) + " " + getString(R.string.cant_be) + " "
                            + getString(R.string.altered), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    boolean isInternetAvailable = Singleton.INSTANCE.isOnline(this);
                    if (isInternetAvailable) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("category_id", categoryId);
                        obj.addProperty("subcategory_id", subcategoryId);
                        obj.addProperty("subcategory_name", etNewName.getText().toString().trim());
                        obj.addProperty("old_subcategory_name", spinnerSubCategory.getSelectedItem().toString());
                        apiUpdate(subcategoryUniqueServerId, false, obj);
                    } else {
                        Toast toast = Toast.makeText(this, getString(R.string.item_subcategory) + " " + getString(R.string.altered),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        afterApiResponse();
                    }
                }
            }
        }
    }

    /**
     * Generic Listener for all radio buttons
     */
    private View.OnClickListener radioSelect = new View.OnClickListener() {
        // Shows the subcategory spinner and its label only for the subcategory choice, matching
        // the clicked button by its visible text. In modify mode it also changes the new-name
        // prompt to fit the target.
        public void onClick(View v) {
            if (deleteCatSubcat) {
                RadioButton rb = (RadioButton) v;
                if (rb.getText().toString().equals(getString(R.string.delete_category))) {
                    spinnerSubCategory.setVisibility(View.GONE);
                    tvItemSubCategory.setVisibility(View.GONE);
                } else if (rb.getText().toString().equals(getString(R.string.delete_subcategory))) {
                    spinnerSubCategory.setVisibility(View.VISIBLE);
                    tvItemSubCategory.setVisibility(View.VISIBLE);
                }
            } else {
                RadioButton rb = (RadioButton) v;
                if (rb.getText().toString().equals(getString(R.string.modify_category))) {
                    spinnerSubCategory.setVisibility(View.GONE);
                    tvItemSubCategory.setVisibility(View.GONE);
                    tvNewName.setText(getString(R.string.new_item_category_name));
                } else if (rb.getText().toString().equals(getString(R.string.modify_subcategory))) {
                    spinnerSubCategory.setVisibility(View.VISIBLE);
                    tvItemSubCategory.setVisibility(View.VISIBLE);
                    tvNewName.setText(getString(R.string.new_item_subcategory_name));
                }
            }
        }
    };

    private AdapterView.OnItemSelectedListener selectItemCategory = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
            // Reloads the subcategory spinner for the chosen category every time the category
            // selection changes, including the first automatic selection.
            String strSelectedCategory = spinnerCategory.getSelectedItem().toString();
            List<String> subCategories = dh.getItemSubCategoriesForGivenItemCategory(strSelectedCategory);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ModifyDeleteCategorySubcategory.this, android.R.layout.simple_spinner_item,
                    subCategories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSubCategory.setAdapter(dataAdapter);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Checks that a category or subcategory is available and that a new name is given when modifying
     */
    private boolean checkAllFields() {
        // An empty spinner for the checked target means there is nothing to act on. If neither
        // radio button is checked, both tests are skipped and this check passes.
        if ((radioModDelCat.isChecked() && spinnerCategory.getAdapter().isEmpty())
                || (radioModDelSubCat.isChecked() && spinnerSubCategory.getAdapter().isEmpty())) {
            Toast toast = Toast.makeText(this, getString(R.string.no_category_subcategory), Toast.LENGTH_LONG);
            toast.show();
            return false;
        }
        // A new name is required only when renaming; blank or whitespace-only input is rejected.
        if (!deleteCatSubcat && etNewName.getText().toString().trim().length() == 0) {
            Toast toast = Toast.makeText(this, getString(R.string.mandatory_fields_missing),
                    Toast.LENGTH_LONG);
            toast.show();
            return false;
        }
        return true;
    }

    public void initializeDatabase() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String strGlobalDatabaseName = sharedPreferences.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", strGlobalDatabaseName);
        // Each call builds a new DataHelper and overwrites dh without closing the old one;
        // positiveButtonAction closes it before the sync reopens it.
        dh = new DataHelper(strGlobalDatabaseName, this);
    }

    @Override
    protected void onDestroy() {
        Log.i("On Destroy", "modify/del cat subcat");
        super.onDestroy();
        // dh can be null here when the activity is destroyed during a sync, after the helper was
        // closed.
        if (dh != null)
            dh.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        if (deleteCatSubcat) {
            // In delete mode the same menu item only gets a delete icon; its id stays R.id.save,
            // so onOptionsItemSelected sends both modes to positiveButtonAction.
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_delete_grey));
        } else {
            menu.getItem(0).setTitle(getString(R.string.save));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.save:
                positiveButtonAction();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved language after a configuration change so that resources keep the
        // chosen locale.
        setLocale();
    }

    private void setLocale() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String strLanguagePref = sharedPreferences.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        Locale locale;
        // A saved empty preference leaves the current locale unchanged; "en" applies only when no
        // value is stored.
        if (strLanguagePref.length() > 0) {
            locale = new Locale(strLanguagePref);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    private void apiUpdate(String uniqueServerId, boolean isCategory, JsonObject obj) {
        // Adds the identity fields needed by both rename requests; the auth token is passed
        // through BKConstants.encryptPassword before it is sent.
        obj.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(this));
        obj.addProperty("device_id", BKConstants.DEVICE_IMEI(this));
        obj.addProperty("unique_server_id", uniqueServerId);
        obj.addProperty("internal_version", BKConstants.encryptPassword(Singleton.INSTANCE.getAuthToken(this)));
        BKOnlineApi.Companion.updateCategorySubCategoryApi(this, "saveButtonClicked", isCategory, obj,
                new BKOnlineApi.Companion.ApiCallback() {
                    public void success(Object response) {
                        // The server accepted the rename, so the local change is committed, a
                        // toast confirms it and the screen closes.
                        dh.setTransactionSuccessful(dh.db);
                        dh.endTransaction(dh.db);
                        if (isCategory) {
                            Toast toast = Toast.makeText(ModifyDeleteCategorySubcategory.this, getString(R.string.item_category) + " " + getString(R.string.altered), Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(ModifyDeleteCategorySubcategory.this, getString(R.string.item_subcategory) + " " + getString(R.string.altered), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        afterApiResponse();
                    }

                    public void failure() {
                        // On failure the transaction ends without being marked successful, and the
                        // activity stays open.
                        dh.endTransaction(dh.db);
                    }
                });
    }

    private void deleteApi(boolean isCategory, String category, String subCategory, String categoryId) {
        // A category delete is identified by its name; a subcategory delete by the parent category
        // id and the subcategory name.
        JsonObject jsonData = isCategory ? RequestJson.Companion.deleteCategoryJson(this, category)
                : RequestJson.Companion.deleteSubCategoryJson(this, categoryId, subCategory);
        BKOnlineApi.Companion.deleteCategorySubCategoryApi(this, "deleteClicked", isCategory, jsonData,
                new BKOnlineApi.Companion.ApiCallback() {
                    public void success(Object response) {
                        dh.setTransactionSuccessful(dh.db);
                        dh.endTransaction(dh.db);
                        if (isCategory) {
                            Toast toast = Toast.makeText(ModifyDeleteCategorySubcategory.this, getString(R.string.item_category) + " " + getString(R.string.deleted), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        else  {
                            Toast toast = Toast.makeText(ModifyDeleteCategorySubcategory.this, getString(R.string.item_subcategory) + " " + getString(R.string.deleted), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        afterApiResponse();
                    }

                    public void failure() {
                        dh.endTransaction(dh.db);
                    }
                });
    }

    private void afterApiResponse() {
        // Final step of every completed save: updateDropBoxDb, then RESULT_OK so the caller can
        // refresh, then finish.
        dh.updateDropBoxDb();
        setResult(RESULT_OK);
        finish();
    }
}
