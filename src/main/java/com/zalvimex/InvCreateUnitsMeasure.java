/*
 * Screen for creating, altering and deleting a unit of measure in the local "units_measure" table.
 * An optional "unit_name" extra picks the mode: without it a new unit is inserted, with it the
 * existing row is loaded and most fields are locked. In online mode a save first runs a company
 * sync, reopens the database, then writes locally inside a transaction that the server call's
 * success callback commits. Deletion is refused while any "item_measure" or "service" row still
 * uses the unit. Every successful create, alter or delete ends with RESULT_OK and finish().
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.flurry.android.FlurryAgent;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InvCreateUnitsMeasure extends EdgeBaseActivity {
	private EditText units_name, symbol;
	Spinner uqc;
	/**
	 * Server-side id read from the loaded row in edit mode; it is sent with the update request so
	 * the server can find the same unit.
	 */
	private String uniqueServerId = null;
	private TextView tvLabelUnitName;
	
	/**
	 * Conversion factor of a compound unit, meaning how many of the second unit make one of this
	 * unit.
	 */
	private EditText etConverstion;
	private Spinner spSecondUnit;
	private ImageButton btDeleteUnit;
	/**
	 * Database helper shared by every method here; it is closed and set to null before an online
	 * sync and recreated by initializeDatabase() in the sync callback.
	 */
	private DataHelper dh;
	private CheckBox cbCompoundUnit;
	/**
	 * Null in create mode; in edit mode it holds the original name from the intent and is the key
	 * used for the update, the item_measure rename and the delete.
	 */
	String unitName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefssavedtheme = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The stored theme must be applied before super.onCreate and setContentView, or the layout
		// would inflate with the default theme.
		setTheme(prefssavedtheme.getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inv_create_units_measure);
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		BKConstants.findViews(this, findViewById(android.R.id.content));
		BKConstants.changeBackgroundColor(this,findViewById(R.id.unit_create_ll));
		FlurryEvent flurry = new FlurryEvent();
		flurry.logEvent(getClass().getSimpleName());

		initializeDatabase();
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			unitName = extra.getString("unit_name");

		}
		// The permission check runs before any view is wired, so a denied user leaves without
		// seeing a half-built screen.
		if(!(UserPermissions.checkUserPermissions(this.getClass().toString(),unitName,null,null,this))){
			finish();
			return;
		}


		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// In create mode the unit_create_ll container is hidden and a "createUnitOpen" event is
		// tracked; edit mode only changes the title.
		if (unitName == null) {
			actionBar.setTitle(getString(R.string.create_units_of_measure));
			findViewById(R.id.unit_create_ll).setVisibility(View.GONE);
			NewUserEvent.Companion.trackEventForAll(this, "createUnitOpen", null);
		} else {
			actionBar.setTitle(getString(R.string.alter_units_of_measure));
			
			
		}

		units_name = (EditText) findViewById(R.id.units_name);
		symbol = (EditText) findViewById(R.id.symbol);

		uqc = (Spinner) findViewById(R.id.uqc);
		ArrayAdapter<CharSequence> quantityAdapter = ArrayAdapter
				.createFromResource(this, R.array.uqcArray,
						android.R.layout.simple_spinner_item);
		quantityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		uqc.setAdapter(quantityAdapter);

		cbCompoundUnit = (CheckBox)findViewById(R.id.cb_compound_unit);
		tvLabelUnitName = (TextView)findViewById(R.id.tv_label_unit_name);
		etConverstion = (EditText)findViewById(R.id.et_converstion);
		spSecondUnit = (Spinner)findViewById(R.id.sp_second_unit);

		// The second-unit spinner is filled from dh.getUnitsOfMeasure(true), and the same list is
		// used below to find the saved second unit's position.
		List<String> unitList = dh.getUnitsOfMeasure(true);

		ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,unitList);
		unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spSecondUnit.setAdapter(unitAdapter);
		spSecondUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setLabelName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The compound-unit option is hidden unless the app is the accounting variant, and every
		// compound branch below checks the same condition again.
		if(!Singleton.INSTANCE.isAccountingApplication(this)){
			cbCompoundUnit.setVisibility(View.GONE);
		}

		cbCompoundUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					findViewById(R.id.card_view_compound_unit).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.card_view_compound_unit).setVisibility(View.GONE);
				}

				// While creating, a compound unit's name is generated from its parts, so the name
				// field is disabled while the box is checked and enabled again when it is cleared.
				if(unitName == null) {
					units_name.setEnabled(!isChecked);
				}
				setLabelName();
			}
		});

		// The label only needs to follow symbol and conversion edits in create mode, since both of
		// those fields feed the generated name.
		if(unitName == null) {
			symbol.addTextChangedListener(textWatcher);
			etConverstion.addTextChangedListener(textWatcher);
		}

		if (unitName != null) {
			SQLiteDatabase db = dh.db;
			String where = "units_name=?";
			String[] whereArgs = new String[] { this.unitName };
			Cursor c = db.query("units_measure", null, where, whereArgs, null,
					null, null);
			
			// A missing row leaves the form empty and editable; only a found row fills it in and
			// locks it.
			if (c.moveToFirst()) {
				units_name.setText(c.getString(c.getColumnIndex("units_name")));
				symbol.setText(c.getString(c.getColumnIndex("symbol")));

				uniqueServerId = c.getString(c.getColumnIndex("unique_server_id"));

				if (dh.isGst()) {
					String uqcValue = c.getString(c.getColumnIndex("uqc"));
					if (uqcValue != null && uqcValue.length() > 0) {
						// getPosition() matches the stored UQC text against the resource array
						// entries to restore the spinner choice.
						int uqcposition = quantityAdapter.getPosition(uqcValue);
						uqc.setSelection(uqcposition);
					} else {
						uqc.setSelection(0);
					}
				}

				if(Singleton.INSTANCE.isAccountingApplication(this)) {
					int isSimpleUnitFlag = c.getInt(c.getColumnIndex("isSimpleUnit"));
					// A flag of 1 marks a compound unit, so its conversion and second unit are
					// restored; otherwise the conversion box shows 1.
					if (isSimpleUnitFlag == 1) {
						cbCompoundUnit.setChecked(true);
						tvLabelUnitName.setText(unitName);
						double conversion = c.getDouble(c.getColumnIndex("conversion"));
						etConverstion.setText("" + conversion);
						String secondUnitName = c.getString(c.getColumnIndex("second_unit"));
						int unitIndex = unitList.indexOf(secondUnitName);
						spSecondUnit.setSelection(unitIndex);
					} else {
						cbCompoundUnit.setChecked(false);
						etConverstion.setText("1");
					}
				}


				// Once a unit exists, its name and compound definition are locked, so in edit mode
				// only the symbol and the UQC can change.
				units_name.setEnabled(false);
				cbCompoundUnit.setEnabled(false);
				etConverstion.setEnabled(false);
				spSecondUnit.setEnabled(false);

			}
			c.close();
		}

		btDeleteUnit = (ImageButton) findViewById(R.id.bt_delete_unit);
		btDeleteUnit.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				if (unitName != null) {

					AlertDialog.Builder builder = new AlertDialog.Builder(InvCreateUnitsMeasure.this);
					builder.setMessage(getString(R.string.delete_units_of_measure)+" ?")
							.setCancelable(true)
							.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {


					// a unit still used by an item or a service cannot be deleted
					Cursor cur =dh.db.query("item_measure", null, "units_name=?",new String[] {unitName}, null, null, null,"1");	
					boolean hide =true;
					if (cur.moveToFirst()) hide=false;
					cur.close();
					
					if(hide){
						Cursor cur1 =dh.db.query("service", null, "units_name=?",new String[] {unitName}, null, null, null,"1");
						hide =true;
						if (cur1.moveToFirst()) hide=false;
						cur1.close();
					}
					
					if(hide){

						// Online, the local row is removed only after the server confirms the
						// delete; offline it is removed at once.
						if (Singleton.INSTANCE.isOnline(InvCreateUnitsMeasure.this)) {
							deleteApi(unitName);
						} else {
							afterDeleteResponse(unitName);
						}

					}else{
						Toast.makeText(getApplicationContext(),getString(R.string.unit_cant_be_deleted), Toast.LENGTH_SHORT).show();
					}

								}
								
							})
							
							.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				
				}

			}
		});
		
		if(dh.isGst()){
			findViewById(R.id.ll_uqc).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shared by the symbol and conversion fields; only afterTextChanged is used, so the label is
	 * rebuilt after every edit.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			setLabelName();
		}
	};

	/**
	 * Builds "symbol of conversion secondunit" with the second unit in lower case; for example
	 * symbol "box", conversion "12" and second unit "Pcs" give "box of 12 pcs". The text always
	 * goes to the label, and to the unit name only when the compound box is checked. In edit mode
	 * the method does nothing, so loaded values are never overwritten.
	 */
	void setLabelName(){
		if(unitName == null) {
			StringBuilder text = new StringBuilder();
			text.append(symbol.getText().toString().trim());
			text.append(" of ");
			text.append(etConverstion.getText().toString().trim());
			String space = " ";
			text.append(space);
			text.append(spSecondUnit.getSelectedItem() != null ? spSecondUnit.getSelectedItem().toString().toLowerCase(Locale.ROOT) : "");
			tvLabelUnitName.setText(text);

			if (cbCompoundUnit.isChecked()) {
				units_name.setText(text);
			}
		}
	}

	/**
	 * Writes the form to the database after checkAllFields() has passed, taking the insert path
	 * when unitName is null and the update path otherwise. In both paths an unchecked compound
	 * box, or a non-accounting app, stores flag 0, conversion 1 and an empty second unit.
	 */
	private void saveButton() {

		int isSimpleUnitFlag =0;
		String splUnitName = "";
		double conversion = 1;
		String uqcString=null;
		if (unitName == null) {
			ContentValues values = new ContentValues();
			// This local shadows the field so that the lowercased entered name, not the null
			// field, is what gets inserted and exported.
			String unitName = units_name.getText().toString().trim().toLowerCase(Locale.ENGLISH);
			String symbolName = symbol.getText().toString().trim().toLowerCase(Locale.ENGLISH);

			values.put("units_name", unitName);
			values.put("symbol", symbolName);

			if (dh.isGst()) {
				uqcString = uqc.getSelectedItem().toString();
				// The "choose" placeholder is never stored as a UQC value; in that case the column
				// is left out of the insert.
				if (!(uqcString.equals(getString(R.string.choose)))) {
					values.put("uqc", uqcString);
				}

			}

			Map<String, String> articleParams = new HashMap<>();
			if(cbCompoundUnit.isChecked() && Singleton.INSTANCE.isAccountingApplication(this)){
				isSimpleUnitFlag = 1;
				conversion = Double.parseDouble(etConverstion.getText().toString().trim());
				splUnitName = spSecondUnit.getSelectedItem().toString();
				articleParams.put( "Units_Of_Measure","Compound");
			} else {
				isSimpleUnitFlag = 0;
				conversion = 1;
				splUnitName = "";
				articleParams.put( "Units_Of_Measure","Simple");
			}
			values.put("isSimpleUnit", isSimpleUnitFlag);
			values.put("conversion", conversion);
			values.put("second_unit", splUnitName);

			// The server id is generated in both modes and passed to the export, but it is written
			// to the row only in online mode.
			String serverId = BKConstants.getUniqueServerID(this);
			if (Singleton.INSTANCE.isOnline(this)) {
				values.put("unique_server_id", serverId);
			}
			FlurryAgent.logEvent("Inventory", articleParams);
			MixPanelUtils.Companion.track(this, "Inventory", articleParams);

			dh.beginTransaction(dh.db);

			// SQLiteDatabase.insert returns -1 when the row is rejected, for example a duplicate
			// name, so any value above 0 means the unit was inserted.
			long x = dh.db.insert("units_measure", null, values);
					if (x > 0) {
						exportToJson(unitName,symbolName,uqcString,serverId,isSimpleUnitFlag,conversion,splUnitName);

				if (!Singleton.INSTANCE.isOnline(this)) {
					afterApiInsertResponse();
				}
			} else {
				dh.endTransaction(dh.db);
				Toast.makeText(this,
						getString(R.string.units_of_measure) + " "
								+ getString(R.string.already_exists),
						Toast.LENGTH_SHORT).show();
			}

		} else {
			ContentValues values = new ContentValues();
			units_name.getText().toString().trim().toLowerCase();
			values.put("units_name", units_name.getText().toString().trim()
					.toLowerCase());
			values.put("symbol", symbol.getText().toString().trim()
					.toLowerCase());

			if (dh.isGst()) {
				uqcString = uqc.getSelectedItem().toString();
				if (!(uqcString.equals(getString(R.string.choose)))) {
					values.put("uqc", uqcString);
				}
			}

			if(cbCompoundUnit.isChecked() && Singleton.INSTANCE.isAccountingApplication(this)){
				isSimpleUnitFlag = 1;
				conversion = Double.parseDouble(etConverstion.getText().toString().trim());
				splUnitName = spSecondUnit.getSelectedItem().toString();
			} else {
				isSimpleUnitFlag = 0;
				conversion = 1;
				splUnitName = "";
			}
			values.put("isSimpleUnit", isSimpleUnitFlag);
			values.put("conversion", conversion);
			values.put("second_unit", splUnitName);


			try {
				dh.beginTransaction(dh.db);

				// The update is keyed on the original name, since the name in the form may be the
				// new value.
				int x = dh.db.update("units_measure", values, "units_name=?",
						new String[] { this.unitName });
				if (x > 0) {
					// Item rows that point at the old unit name are changed to the name in the
					// form so they still match the unit.
					ContentValues item_measure_values = new ContentValues();
					item_measure_values.put("units_name", units_name.getText()
							.toString().trim().toLowerCase());

					dh.db.update("item_measure", item_measure_values, "units_name=?",
							new String[] { this.unitName });

					if (Singleton.INSTANCE.isOnline(this)) {
						JsonObject uomJson = RequestJson.Companion.updateUnitJson(this,uniqueServerId, unitName,units_name.getText().toString().trim().toLowerCase(),symbol.getText().toString().trim().toLowerCase(),uqcString,
								isSimpleUnitFlag,splUnitName,conversion);
						apiUpdate(uomJson);

					} else {
						afterApiUpdateResponse();
					}
				} else {
					dh.endTransaction(dh.db);
				}

			} catch (SQLiteConstraintException e) {
				dh.endTransaction(dh.db);
				Toast.makeText(
						this,
						getString(R.string.units_of_measure) + " "
								+ getString(R.string.already_exists),
						Toast.LENGTH_SHORT).show();
			}

		}
		dh.updateDropBoxDb();
	}
	

	/**
	 * Checks name, symbol, UQC (GST only) and, for a compound unit, the conversion, showing the
	 * first problem found as a toast. A conversion below 1 is refused, so 0.5 fails and 1 or 12
	 * pass.
	 */
	private boolean checkAllFields() {
		if (units_name.getText().toString().trim().length() == 0) {
			Toast.makeText(this, getString(R.string.unit_not_entered),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (symbol.getText().toString().trim().length() == 0) {
			Toast.makeText(this, getString(R.string.symbol_not_entered),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (dh.isGst()) {
			
			if (uqc.getSelectedItem().toString()
					.equals(getString(R.string.choose))) {
				Toast.makeText(this, getString(R.string.uqc_not_entered),
						Toast.LENGTH_LONG).show();
				return false;
			}
		}

		if(cbCompoundUnit.isChecked() && Singleton.INSTANCE.isAccountingApplication(this)){
			if (etConverstion.getText().toString().trim().length() == 0) {
				Toast.makeText(this, getString(R.string.conversion_not_entered),
						Toast.LENGTH_SHORT).show();
				return false;
			}

			double conversion = Double.parseDouble(etConverstion.getText().toString().trim());
			if (conversion < 1.0) {
				Toast.makeText(this, getString(R.string.conversion_less_than_msg),
						Toast.LENGTH_SHORT).show();
				return false;

			}
		}
		
		return true;

	}

	@Override
	protected void onDestroy() {

		Log.i("On Destroy", "create units of measure");
		super.onDestroy();
		// dh can be null here if a sync closed it and the activity finished before the callback
		// reopened it.
		if (dh != null) {
			dh.close();
		}

	}

	/**
	 * Opens the DataHelper on the company database named under "globalDatabaseName" in default
	 * shared preferences.
	 */
	public void initializeDatabase() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String globalDatabaseName = prefs.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
		dh = new DataHelper(globalDatabaseName, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.save_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Save runs validation, sync and the write; the Up arrow behaves like Back. Both return
		// true because the event is handled here.
		switch (item.getItemId()) {
		case R.id.save:
			positiveButtonAction();
			break;
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLocale();
	}

	/**
	 * Reapplies the saved "languagePref" language, "en" if unset, to the default locale and the
	 * resource configuration after a configuration change.
	 */
	private void setLocale() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String lang = prefs.getString("languagePref", "en");
		Configuration config = getResources().getConfiguration();
		if (lang.length() > 0) {
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config,
					getResources().getDisplayMetrics());
		}
	}

	/**
	 * Online saves need an internet connection and a fresh sync before writing, so the database is
	 * closed first and reopened inside the sync callback. saveButton() runs 1000 ms later only
	 * when the callback reports startServer; otherwise the progress dialog is simply dismissed.
	 */
	public void positiveButtonAction() {
		boolean tf = checkAllFields();
		if (tf) {
			if(Singleton.INSTANCE.isOnline(this)) {

				if (!BKConstants.isInternetConnected(this)) {
					Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
					return;
				}

				if(dh != null && dh.db.isOpen()){
					Log.i("BK", "closing database");
					dh.close();
					dh = null;
				}
				// Start sync process

				ProgressDialog progressDialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
				SyncCompanyData.Companion.sync(this, false, false, (updated, startServer) -> {
					// The sync callback can arrive after the user has left, so nothing is reopened
					// or saved once the activity is finishing.
					if (isFinishing()) {
						return;
					}
					initializeDatabase();
					if (startServer) {
						final int SPLASH_DISPLAY_LENGTH = 1000;
						new Handler(Looper.getMainLooper()).postDelayed(() -> {
							if (!isFinishing()) {

								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}

								saveButton();
							}
						}, SPLASH_DISPLAY_LENGTH);
					} else {

						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				});

			}else{
				saveButton();
			}

		}
		
	}
	
	
	/**
	 * Called after a successful local insert while its transaction is still open. JsonExportImport
	 * writes the unit to a file, which is turned into the API body and given the server id, flag,
	 * second unit and conversion. Only the online branch makes a request, and its callbacks end
	 * the transaction.
	 */
	private void exportToJson(String unitName,String symbolName,String uqcString,String uniqueServerId,int isSimpleUnit,double conversion,String secondUnit){
		JsonExportImport jsonExportImport = new JsonExportImport(this);

		File jsonFile = jsonExportImport.createUnitsOfMeasure(unitName,symbolName,uqcString);
		if(Singleton.INSTANCE.isOnline(getApplication())){
			// Without a file there is no request body, so the transaction is ended without being
			// marked successful.
			if(jsonFile == null){
				dh.endTransaction(dh.db);
				System.out.println("Retrofit Api File not found");
				return;
			}
		JsonObject jsonObject = BKConstants.getJsonObjectForApi(this, jsonFile);
		jsonObject.addProperty("unique_server_id",uniqueServerId);
		jsonObject.addProperty("isSimpleUnit",isSimpleUnit);
		jsonObject.addProperty("second_unit",secondUnit);
		jsonObject.addProperty("conversion",conversion);
		BKOnlineApi.Companion.createUnitApi(this, "createUnit", jsonObject,new BKOnlineApi.Companion.ApiCallback() {
			@Override
			public void success(Object data) {
				// Server success marks the local transaction successful before ending it, so the
				// insert is kept only when the server has also stored the unit.
				dh.setTransactionSuccessful(dh.db);
				dh.endTransaction(dh.db);
				afterApiInsertResponse();
			}

			@Override
			public void failure() {
				// On failure the transaction is ended without being marked successful and the
				// screen stays open.
				dh.endTransaction(dh.db);
			}
		});

		}
	}
	
	
	/**
	 * Sends the update built in saveButton(); like the insert path, success marks the open
	 * transaction successful and finishes the screen, while failure only ends it.
	 */
	private void apiUpdate(JsonObject empJson){
		
		BKOnlineApi.Companion.updateUnitApi(this,"updateUnit",empJson, new BKOnlineApi.Companion.ApiCallback() {
			@Override
			public void success(Object data) {
				dh.setTransactionSuccessful(dh.db);
				dh.endTransaction(dh.db);
				afterApiUpdateResponse();
			}

			@Override
			public void failure() {
				dh.endTransaction(dh.db);
			}
		});
	}
	
	/**
	 * Asks the server to delete the unit by name; the local delete runs only in the success
	 * callback, so a failure leaves both the row and the screen as they were.
	 */
	private void deleteApi(final String unitName) {
		JsonObject jsonObject = RequestJson.Companion.deleteUnitJson(this,unitName);

		BKOnlineApi.Companion.deleteUnitApi(this,"deleteUnit", jsonObject,new BKOnlineApi.Companion.ApiCallback() {
			@Override
			public void success(Object data) {
				afterDeleteResponse(unitName);
			}

			@Override
			public void failure() {

			}
		});
	}
	
	
	
	/**
	 * Tracks "createUnitSaved", then returns RESULT_OK so the caller knows a unit was added.
	 */
	void afterApiInsertResponse(){
		NewUserEvent.Companion.trackEventForAll(this, "createUnitSaved", null);
		Toast.makeText(this,
				getString(R.string.units_of_measure) + " "
						+ getString(R.string.created), Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}
	
	void afterApiUpdateResponse(){
		Toast.makeText(this,
				getString(R.string.unit_altered), Toast.LENGTH_SHORT)
				.show();
		setResult(RESULT_OK);
		finish();
		
	}
	
	
	/**
	 * Removes the unit row by name outside any transaction, then updates the Dropbox copy and
	 * returns RESULT_OK to the caller.
	 */
	void afterDeleteResponse(String unit_name){
		dh.db.delete("units_measure", "units_name=?", new String[] { unit_name });
		Toast.makeText(getApplicationContext(),
				getString(R.string.unit_deleted), Toast.LENGTH_SHORT)
				.show();
		dh.updateDropBoxDb();
		setResult(RESULT_OK);
		finish();
	}
}
