/*
 * Lets the user add either an item category or a subcategory under an existing category, and
 * stores it locally and, in online mode, on the server. onCreate checks permissions, opens the
 * DataHelper held in dh, and fills the category spinner; the radio buttons switch between the two
 * modes. Saving checks the name first. In online mode a company sync runs first, closing dh and
 * reopening it in the sync callback. saveButton then rejects duplicates, opens a transaction and
 * inserts the row, and either calls the server API, which ends the transaction in its callback, or
 * exports to JSON and finishes.
 */
package com.zalvimex;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zalvimex.retrofit.online.model.ApiResponseData;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

public class AddCategorySubcategory extends EdgeBaseActivity {
EditText etName; 
Spinner spinnerCategory; 
TextView tvName;
/**
 * Opened by initializeDatabase and set to null before an online sync. It is reopened in the sync
 * callback, so saveButton must only run after that callback.
 */
private DataHelper dh;

@Override
 public void onCreate(Bundle savedInstanceState) {
	SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(this);
	// The theme is set before super.onCreate so that it applies to the views inflated below; with
	// no stored preference the default action bar theme is used.
	setTheme(prefs.getInt("theme", com.zalvimex.R.style.CustomActionBarTheme));
	super.onCreate(savedInstanceState);
	// The permission check uses the class name; on refusal the activity finishes and returns
	// before any layout or database work.
	if(!UserPermissions.checkUserPermissions(this.getClass().toString(), null, null, null, this)) {
		finish();
		return;
	}
	setContentView(R.layout.add_category_subcategory);
	applyEdgeToEdgeInsets(findViewById(android.R.id.content));
      BKConstants.findViews(this, findViewById(android.R.id.content));
	new FlurryEvent().logEvent(this.getClass().getSimpleName());
	// The database must be open before the spinner adapter below reads the categories from dh.
	initializeDatabase();
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle(getString(R.string.add_item_category_subcategory));

	tvName = (TextView)findViewById(R.id.tv_cat_subcat_name);
	etName = (EditText)findViewById(R.id.et_cat_subcat_name);
	((RadioButton)findViewById(R.id.radio_add_cat)).setOnClickListener(radioSelect);
	((RadioButton)findViewById(R.id.radio_add_sub_cat)).setOnClickListener(radioSelect);
	spinnerCategory = (Spinner)findViewById(R.id.spinner_category);
	// The spinner list is read once here and is not refreshed while the screen is open.
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, dh.getItemCategories());
	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	spinnerCategory.setAdapter(adapter);
}

private boolean checkAllFields() {
	// Only the name is required; a name of only spaces, such as "   ", trims to length 0 and is
	// rejected.
	if(etName.getText().toString().trim().length() == 0) {
		Toast.makeText(this, getString(R.string.mandatory_fields_missing), Toast.LENGTH_LONG).show();
		return false;
	}
	return true;
}

// Shows the parent category chooser only when adding a subcategory
private OnClickListener radioSelect = new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		RadioButton rb = (RadioButton)v;
		// The mode is chosen by comparing the button label with the add_category string. Any other
		// label, including that of radio_add_sub_cat, selects subcategory mode.
		if(rb.getText().toString().equals(getString(R.string.add_category)))
		{
			tvName.setText(getString(R.string.item_category));
			spinnerCategory.setVisibility(View.GONE);
			TextView tvUnderCategory = (TextView)findViewById(R.id.tv_under_category);
			tvUnderCategory.setVisibility(View.GONE);
		}
		else
		{
			tvName.setText(getString(R.string.item_subcategory));
			spinnerCategory.setVisibility(View.VISIBLE);
			TextView tvUnderCategory = (TextView)findViewById(R.id.tv_under_category);
			tvUnderCategory.setVisibility(View.VISIBLE);
		}
	}
};

public void initializeDatabase() {
		
	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	// Called again from the sync callback to reopen the helper on the database named in
	// preferences.
	String db = sharedPreferences.getString("globalDatabaseName", "");
	Log.i("globalDatabaseName from SharedPreferences", db);
	dh = new DataHelper(db,this);	
}

@Override
protected void onDestroy() {
	   Log.i("On Destroy", "add cat subcat");
	   super.onDestroy();
	   // The helper may already have been released, so check for null before closing
	   if(dh != null){
		   dh.close();
	   }
}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.save_menu, menu);
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
        case R.id.save:
		positiveButtonAction();
            return true;
        case android.R.id.home:
            onBackPressed();
		// Home falls out of the switch and reaches the final return true, so the event counts as
		// handled.
		break;
        default:
            return super.onOptionsItemSelected(item);
    }
	return true;
}

public void positiveButtonAction() {
       if(checkAllFields()){

            if (Singleton.INSTANCE.isOnline(this)) {
                // In online mode without a connection nothing is synced or saved; the user only
                // sees a toast.
                if (!BKConstants.isInternetConnected(this)) {
                    Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The helper is closed before syncing and nulled so that onDestroy will not close
                // it a second time.
                if (dh != null && dh.db.isOpen()) {
                    Log.i("BK", "closing database");
                    dh.close();
                    dh = null;
                }
                ProgressDialog p = DialogUtils.Companion.showProgressDialog(this, getString(R.string.please_Wait));
                // The callback reopens the helper only if the activity is still alive. When
                // showSuccessMessage is false the dialog is dismissed and nothing is saved.
                SyncCompanyData.Companion.sync(this, false, false, (calledSyncProgress, showSuccessMessage) -> {
                    if (!AddCategorySubcategory.this.isFinishing()) {
                        initializeDatabase();
                        if (showSuccessMessage) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            // The save runs on the main thread after 1000 ms, and finishing is
                            // checked again because the user may have left during the delay.
                            handler.postDelayed(() -> {
                                if (!AddCategorySubcategory.this.isFinishing()) {
                                    if (p != null && p.isShowing()) {
                                        p.dismiss();
                                    }
                                    saveButton();
                                }
                            }, 1000L);
                        } else {
                            if (p != null && p.isShowing()) {
                                p.dismiss();
                            }
                        }
                    }
                });
            } else {
                // Offline mode saves at once, with no sync.
                saveButton();
            }
       }
}

    /**
     * The radio button that is checked picks the branch; if neither is checked, only
     * updateDropBoxDb runs.
     */
    private void saveButton() {
        RadioButton rbCategory = (RadioButton)findViewById(R.id.radio_add_cat);
        RadioButton rbSubCategory = (RadioButton)findViewById(R.id.radio_add_sub_cat);
        String itemName = etName.getText().toString().trim();
        if(rbSubCategory.isChecked()){
            Object selectedCategory = spinnerCategory.getSelectedItem();
            if (selectedCategory == null) {
                Toast.makeText(this, getString(R.string.mandatory_fields_missing), Toast.LENGTH_LONG).show();
                return;
            }
            String categoryName = selectedCategory.toString();
            List<String> subcategories = dh.getItemSubCategoriesForGivenItemCategory(categoryName);
            // The duplicate check is an exact, case-sensitive match among the subcategories of the
            // chosen category. For example, "tools" is accepted even if "Tools" exists.
            if(subcategories.contains(itemName))
            {
                Toast.makeText(this, getString(R.string.item_subcategory) + " " + getString(R.string.already_exists),Toast.LENGTH_LONG).show();
            }else{
                // The transaction is opened before the local insert. On the online path it is
                // ended only in the insertApi callbacks.
                dh.beginTransaction(dh.db);
                // The same locally generated id is stored with the row and sent to the server.
                String unique_server_id = BKConstants.getUniqueServerID(this);
                long Subcategory_id = dh.createItemSubCategory(itemName,categoryName, unique_server_id);
                if(Singleton.INSTANCE.isOnline(this)) {
                    insertApi(unique_server_id,false,categoryName,itemName, 0, Subcategory_id);
                } else {
                    exportSubCatToJson(itemName,categoryName);
                    afterInsertSubCategoryApiResponse();
                }
            }

        }else if (rbCategory.isChecked()){
            List <String>categories = dh.getItemCategories();
            // Category names are matched exactly against every existing category, with the same
            // case-sensitive rule as subcategories.
            if(categories.contains(itemName))
            {
                Toast.makeText(this, getString(R.string.item_category) + " " + getString(R.string.already_exists),Toast.LENGTH_LONG).show();
            }else{
                dh.beginTransaction(dh.db);
                String unique_server_id = BKConstants.getUniqueServerID(this);
                long category_id = dh.createItemCategory(itemName,unique_server_id);
                if(Singleton.INSTANCE.isOnline(this)) {
                    insertApi(unique_server_id,true,itemName,null, category_id, 0);
                } else {
                    exportCatToJson(itemName);
                    afterInsertCategoryApiResponse();
                }
            }
        }

        // This runs after both branches, even when a duplicate was rejected, and in online mode
        // before the server has replied.
        dh.updateDropBoxDb();
    }

	@Override
  public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // The stored language is reapplied because a configuration change can reset the locale.
      setLocale();
}
private void setLocale() {
	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
	// The language defaults to "en". A stored empty value skips the update and leaves the current
	// locale as it is.
	String lang = sharedPreferences.getString("languagePref", "en");
	Configuration config = getResources().getConfiguration();	
		if (lang.length()>0) {
		   Locale locale = new Locale(lang);
		   Locale.setDefault(locale);
		   config.locale = locale;
		   getResources().updateConfiguration(config,getResources().getDisplayMetrics());        
		}
}

/**
 * Offline category records are written through JsonExportImport instead of the server API.
 */
private void exportCatToJson(String categoryName){
    JsonExportImport jei = new JsonExportImport(this);
    jei.createItemCategory(categoryName);
}

private void exportSubCatToJson(String subCatName, String categoryName){
    JsonExportImport jei = new JsonExportImport(this);
    jei.createItemSubCategory(subCatName, categoryName);
}

/**
 * Builds the request body. Both modes send category_name; the id key and subcategory_name depend
 * on isCategory. categoryId or subCategoryId is the local row id returned by the insert.
 */
private void insertApi(final String unique_server_id, final boolean isCategory, final String category_name, final String sub_category_name, final long categoryId, final long subCategoryId) {
    final JsonObject params = new JsonObject();
    params.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(this));
    params.addProperty("device_id", BKConstants.DEVICE_IMEI(this));
    params.addProperty("unique_server_id", unique_server_id);
    // The auth token is passed through encryptPassword and sent under the internal_version key.
    params.addProperty("internal_version", BKConstants.encryptPassword(Singleton.INSTANCE.getAuthToken(this)));
    if (isCategory) {
        params.addProperty("category_id", categoryId);
        params.addProperty("category_name", category_name);
    } else {
        params.addProperty("subcategory_id", subCategoryId);
        params.addProperty("category_name", category_name);
        params.addProperty("subcategory_name", sub_category_name);
    }
    BKOnlineApi.Companion.createCategorySubCategoryApi(this, "saveButtonClicked", isCategory, params, (new BKOnlineApi.Companion.ApiCallback() {
        @Override
        public void success(Object apiData) {
            // The transaction is marked successful and ended before the local row gets the
            // server's insertId, so that update runs outside the transaction.
            dh.setTransactionSuccessful(dh.db);
            dh.endTransaction(dh.db);
            ApiResponseData responseData = (ApiResponseData) apiData;
            if (isCategory) {
                dh.updateItemCategoryId(category_name, responseData.getResponse().getInsertId(), categoryId, false);
                afterInsertCategoryApiResponse();
            } else {
                dh.updateItemSubcategoryId(sub_category_name, responseData.getResponse().getInsertId(), category_name);
                afterInsertSubCategoryApiResponse();
            }

        }

        @Override
        public void failure() {
            // On failure the transaction is ended without being marked successful; the activity
            // stays open and no message is shown.
            dh.endTransaction(dh.db);
        }
    }));
}

/**
 * Both creation paths end here, showing a toast and closing the screen.
 */
public void afterInsertCategoryApiResponse() {
    Toast.makeText(this, getString(R.string.item_category) + " " + getString(R.string.created), Toast.LENGTH_SHORT).show();
    finish();
}

public void afterInsertSubCategoryApiResponse() {
    Toast.makeText(this, getString(R.string.item_subcategory) + " " + getString(R.string.created), Toast.LENGTH_SHORT).show();
    finish();
}
}
