/*
 * Lets the user choose which of six extra item columns are on and edit each column's header label,
 * keeping both in the private preference file named by PrefAddtionalConfig. The six columns map to
 * key pairs: Col1 MRP, Col2 batch number, Col3 expiry date, Col4 manufacture date, Col5 serial
 * number and Col6 count. onCreate applies the saved theme, binds the six checkbox and text field
 * pairs, attaches listeners that tie each field's enabled state to its checkbox, and then loads
 * the stored values. The save menu item writes all twelve values and leaves the screen, while the
 * up arrow leaves without writing anything.
 */
package com.zalvimex;

import static com.zalvimex.BKConstants.PrefAddtionalConfig;
import static com.zalvimex.BKConstants.PrefCol1Boolean;
import static com.zalvimex.BKConstants.PrefCol1String;
import static com.zalvimex.BKConstants.PrefCol2Boolean;
import static com.zalvimex.BKConstants.PrefCol2String;
import static com.zalvimex.BKConstants.PrefCol3Boolean;
import static com.zalvimex.BKConstants.PrefCol3String;
import static com.zalvimex.BKConstants.PrefCol4Boolean;
import static com.zalvimex.BKConstants.PrefCol4String;
import static com.zalvimex.BKConstants.PrefCol5Boolean;
import static com.zalvimex.BKConstants.PrefCol5String;
import static com.zalvimex.BKConstants.PrefCol6Boolean;
import static com.zalvimex.BKConstants.PrefCol6String;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ConfigAddtional extends AppCompatActivity {
    private EditText mrpEdittext;
    private EditText batchNoEdittext;
    private EditText expDateEdittext;
    private EditText mfgDateEdittext;
    private EditText serialNoEdittext;
    private EditText countEdittext;

    private CheckBox mrpCheckBox;
    private CheckBox countCheckbox;
    private CheckBox mfgCheckbox;
    private CheckBox expCheckbox;
    private CheckBox batchNoCheckbox;
    private CheckBox serialNoCheckbox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme id comes from the default shared preferences, not from PrefAddtionalConfig,
        // and falls back to CustomActionBarTheme; setTheme runs before super.onCreate and
        // setContentView so that the inflated views pick it up.
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme",R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.additional_config_layout);
        BKConstants.findViews(this,findViewById(android.R.id.content));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Additional Item Columns");
        // Listeners are attached before the stored values load, so a restored checked state can
        // switch its field's enabled state through the listener.
        bindView();
        setCheckListner();
        setDefaultPreference();
    }

    /**
     * Caches the views from the inflated layout; every later method reads these fields, so this
     * must run after setContentView and before loading or saving.
     */
    private void bindView() {
        mrpEdittext = findViewById(R.id.mrp_edittext);
        serialNoEdittext = findViewById(R.id.serial_edittext);
        batchNoEdittext = findViewById(R.id.batch_edittext);
        countEdittext = findViewById(R.id.count_edittext);
        expDateEdittext = findViewById(R.id.exp_edittext);
        mfgDateEdittext = findViewById(R.id.mfg_edittext);

        mrpCheckBox = findViewById(R.id.mrp_checkbox);
        countCheckbox = findViewById(R.id.count_checkbox);
        mfgCheckbox = findViewById(R.id.mfg_date_checkbox);
        expCheckbox = findViewById(R.id.exp_checkbox);
        batchNoCheckbox = findViewById(R.id.batch_checkbox);
        serialNoCheckbox = findViewById(R.id.serial_checkbox);
    }
    /**
     * A missing key falls back to the built-in label, and every column is unchecked by default. A
     * stored empty string is returned as is, so a label cleared and saved stays blank rather than
     * reverting to its default.
     */
    private void setDefaultPreference(){
        SharedPreferences preferences = getSharedPreferences(PrefAddtionalConfig, MODE_PRIVATE);
        mrpEdittext.setText(preferences.getString(PrefCol1String, "MRP"));
        batchNoEdittext.setText(preferences.getString(PrefCol2String, "BATCH NO."));
        serialNoEdittext.setText(preferences.getString(PrefCol5String, "SERIAL NO."));
        expDateEdittext.setText(preferences.getString(PrefCol3String, "EXP. DATE"));
        mfgDateEdittext.setText(preferences.getString(PrefCol4String, "MFG. DATE"));
        countEdittext.setText(preferences.getString(PrefCol6String, "COUNT"));

        // setChecked calls the listener only when the state actually changes, so a checkbox that
        // loads into its layout state leaves its field's enabled state as the layout set it.
        mrpCheckBox.setChecked(preferences.getBoolean(PrefCol1Boolean, false));
        batchNoCheckbox.setChecked(preferences.getBoolean(PrefCol2Boolean, false));
        serialNoCheckbox.setChecked(preferences.getBoolean(PrefCol5Boolean, false));
        expCheckbox.setChecked(preferences.getBoolean(PrefCol3Boolean, false));
        mfgCheckbox.setChecked(preferences.getBoolean(PrefCol4Boolean, false));
        countCheckbox.setChecked(preferences.getBoolean(PrefCol6Boolean, false));
    }
    /**
     * Each checkbox is looked up again by id; these are the same views held in the checkbox
     * fields. Each listener enables its paired text field only while the box is checked, so a
     * label can be edited only for an active column.
     */
    private void setCheckListner() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.mrp_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mrpEdittext.setEnabled(true);
                } else{
                    mrpEdittext.setEnabled(false);
                }
            }
        });
        CheckBox checkBoxserial = (CheckBox) findViewById(R.id.serial_checkbox);
        checkBoxserial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    serialNoEdittext.setEnabled(true);
                } else{
                    serialNoEdittext.setEnabled(false);
                }
            }
        });
        CheckBox checkBoxbatch = (CheckBox) findViewById(R.id.batch_checkbox);
        checkBoxbatch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    batchNoEdittext.setEnabled(true);
                } else{
                    batchNoEdittext.setEnabled(false);
                }
            }
        });
        CheckBox checkBox1 = (CheckBox) findViewById(R.id.count_checkbox);
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    countEdittext.setEnabled(true);
                } else{
                    countEdittext.setEnabled(false);
                }
            }
        });
        CheckBox checkBox2 = (CheckBox) findViewById(R.id.exp_checkbox);
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    expDateEdittext.setEnabled(true);
                } else{
                    expDateEdittext.setEnabled(false);
                }
            }
        });
        CheckBox checkBox3 = (CheckBox) findViewById(R.id.mfg_date_checkbox);
        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mfgDateEdittext.setEnabled(true);
                } else{
                    mfgDateEdittext.setEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // Inflate the menu resource
        inflater.inflate(R.menu.save_menu, menu);
        // Returning true makes the inflated save menu visible in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Handled items return true after the switch; any other id is passed to the superclass.
        switch (id) {
            case R.id.save:
                saveButton();
                break;
            case android.R.id.home:
                // The up arrow goes back without saving, so unsaved edits are dropped.
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Writes first and then goes back, so the values are staged before the activity finishes.
     */
    private void saveButton() {
        savePreferenceAfterChange();
        onBackPressed();
    }
    /**
     * Writes both the checked state and the current text for every column, including columns that
     * are unchecked and whose fields are disabled, so a label typed earlier is kept while its
     * column is off.
     */
    private void savePreferenceAfterChange(){
        SharedPreferences preferences = getSharedPreferences(PrefAddtionalConfig, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(PrefCol2Boolean, batchNoCheckbox.isChecked());
        editor.putBoolean(PrefCol6Boolean, countCheckbox.isChecked());
        editor.putBoolean(PrefCol3Boolean, expCheckbox.isChecked());
        editor.putBoolean(PrefCol4Boolean, mfgCheckbox.isChecked());
        editor.putBoolean(PrefCol5Boolean, serialNoCheckbox.isChecked());
        editor.putBoolean(PrefCol1Boolean, mrpCheckBox.isChecked());

        editor.putString(PrefCol2String, batchNoEdittext.getText().toString());
        editor.putString(PrefCol6String, countEdittext.getText().toString());
        editor.putString(PrefCol3String, expDateEdittext.getText().toString());
        editor.putString(PrefCol4String, mfgDateEdittext.getText().toString());
        editor.putString(PrefCol5String, serialNoEdittext.getText().toString());
        editor.putString(PrefCol1String, mrpEdittext.getText().toString());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a screen that reads these keys right after going back sees the new values.
        editor.apply();
    }
}
