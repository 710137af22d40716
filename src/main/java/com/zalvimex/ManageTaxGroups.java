/*
 * Lists tax groups read from the database as rows of name and formatted percentage, and lets the
 * user rename or delete a group from an Edit/Delete menu on each row. onCreate checks permissions,
 * opens the DataHelper through initializeDatabase, and copies every cursor row into the taxGroups
 * list of maps. It hands that list to CustomAdapter, which also asks dh for each group's detail
 * text while drawing. Renames and deletes write through dh and then refresh the screen by
 * finishing and restarting the activity with its own intent. onActivityResult does the same
 * refresh when the add screen returns RESULT_OK, and dh stays open until onDestroy closes it.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ManageTaxGroups extends AppCompatActivity {

    /**
     * Created in initializeDatabase during onCreate and closed in onDestroy; the list, rename and
     * delete paths all read or write through it, so it must be set before the list is built.
     */
    DataHelper dh;
    /**
     * One map per tax group, with keys taxName (the raw name) and taxPercent (already formatted
     * text); the adapter and the item click handler both index this list by position, so they must
     * share the same list.
     */
    ArrayList<HashMap<String, Object>> taxGroups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The theme is applied before super.onCreate so the activity's views are created with it;
        // an unset theme falls back to CustomActionBarTheme.
        setTheme(settings.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);

        // When the permission check fails, the activity finishes without inflating a layout or
        // opening the database, so dh stays null, which onDestroy allows for.
        if (!UserPermissions.checkUserPermissions(getClass()
                .toString(), null, null, null, this)) {
            finish();
        } else {

            // Reuses the inventory_item layout; its search box is hidden below and its two
            // headings are relabelled for this list.
            setContentView(R.layout.inventory_item);
            BKConstants.findViews(this, findViewById(android.R.id.content));
            initializeDatabase();

            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.tax_groups));

            EditText inputSearch = (EditText) findViewById(R.id.inputSearch);
            ((TextView) findViewById(R.id.tv_heading1))
                    .setText(getString(R.string.name));
            ((TextView) findViewById(R.id.tv_heading2))
                    .setText(getString(R.string.percentage));
            inputSearch.setVisibility(View.GONE);

            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            // Percentages use the currency locale and a fixed number of decimals; with en_US and 2
            // decimals, 12.5 becomes 12.50 and 1234 becomes 1,234.00.
            String noOfDecimal = prefs.getString("noOfDecimalPref", "2");
            // The locale preference is split on the underscore into language and country, so en_US
            // gives the pair en and US.
            String curr_locale = prefs.getString("currencyFormatPref", "en_US"),
                    tmp[] = curr_locale.split("_");
            NumberFormat numberFormat = NumberFormat.getNumberInstance(new Locale(
                    tmp[0], tmp[1]));
            numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
            numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));

            taxGroups = new ArrayList<HashMap<String, Object>>();
            Cursor cursor = dh.getTaxGroups();
            // moveToFirst returns false for an empty result, so no rows are added and the list
            // shows empty; otherwise each cursor row becomes one map.
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("taxName",
                            cursor.getString(cursor.getColumnIndex("scheme_name")));
                    temp.put("taxPercent", numberFormat.format(cursor.getDouble(cursor
                            .getColumnIndex("percentage"))));
                    taxGroups.add(temp);
                } while (cursor.moveToNext());
            }
            // The cursor is closed once copied, so drawing later uses only the maps.
            cursor.close();

            ListView lv = (ListView) findViewById(android.R.id.list);
            // The adapter wraps the same taxGroups list that the click handler reads, so a clicked
            // position names the row that is shown.
            CustomAdapter adapter = new CustomAdapter(ManageTaxGroups.this,
                    R.layout.create_tax_group_row, taxGroups);
            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {

                    // The order of these labels sets the item index in the dialog callback: 0 is
                    // Edit and 1 is Delete.
                    final CharSequence[] items = {
                            getString(R.string.edit),
                            getString(R.string.delete)};

                    // The group is identified by its name alone; both rename and delete pass this
                    // name on, not a row id.
                    final String grpName = taxGroups.get(position).get("taxName")
                            .toString();

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            ManageTaxGroups.this);
                    builder.setTitle(grpName);
                    builder.setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int item) {

                            // Any index other than 0 is treated as Delete.
                            if (item == 0) {
                                showDialog(grpName);
                            } else {
                                deleteTaxGroup(grpName);
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });
        }
    }

    /**
     * Draws one tax group per row from taxGroups and reuses recycled rows through ViewHolder tags.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {

        /**
         * Reassigned on every getView call to the holder of the row being drawn, so it only has
         * meaning within that call.
         */
        ViewHolder viewHolder;

        public CustomAdapter(Context context, int textViewResourceId,
                             ArrayList<HashMap<String, Object>> vouchers) {
            super(context, textViewResourceId, vouchers);
        }

        private class ViewHolder {
            TextView taxName, taxPercent, taxDetails;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            // A null convertView means no row can be recycled, so a new row is inflated and its
            // text views are looked up once and stored as the tag; recycled rows reuse that tag.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.create_tax_group_row, null);

                viewHolder = new ViewHolder();
                viewHolder.taxName = (TextView) view.findViewById(R.id.childname);
                viewHolder.taxPercent = (TextView) view.findViewById(R.id.balance);
                viewHolder.taxDetails = (TextView) view
                        .findViewById(R.id.childname2);
                view.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) view.getTag();
            }

            String grpName = taxGroups.get(position).get("taxName").toString();
            viewHolder.taxName.setText(grpName);
            viewHolder.taxPercent.setText(taxGroups.get(position).get("taxPercent")
                    .toString());

            // The detail text is fetched from dh by group name each time a row is drawn and is not
            // stored in taxGroups.
            viewHolder.taxDetails.setText(dh.getTaxGroupDetails(grpName));

            // The shared row layout has extra views: the check mark and the handle are hidden and
            // the second text line is forced visible, which recycled rows need as well.
            view.findViewById(R.id.check_status).setVisibility(View.GONE);
            view.findViewById(R.id.handle).setVisibility(View.GONE);
            view.findViewById(R.id.childname2).setVisibility(View.VISIBLE);
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("On Destroy", "tax group list");
        super.onDestroy();
        // dh is null when the permission check finished the activity before initializeDatabase
        // ran.
        if (dh != null) {
            dh.close();
        }
    }

    public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // The globalDatabaseName preference names the database to open, and it defaults to an
        // empty string when unset.
        String glDbName = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", glDbName);
        dh = new DataHelper(glDbName, this);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {

        // requestCode is not checked, so any child that returns RESULT_OK reloads the list;
        // restarting with the same intent reruns onCreate, which rereads all tax groups.
        if (resultCode == RESULT_OK) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater mif = getMenuInflater();
        mif.inflate(R.menu.search_add_menu, menu);
        MenuItem mi = menu.findItem(R.id.search);
        // The shared menu carries a search item, but this screen has no search, so it is hidden.
        mi.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.add_new:
                Intent intent = new Intent(ManageTaxGroups.this,
                        RecyclerListFragment.class);
                // Started for a result so that onActivityResult can reload the list when the add
                // screen reports RESULT_OK.
                startActivityForResult(intent, 1);
                break;

            case R.id.action_help:
                // open help Url
                Intent openUrl = new Intent(Intent.ACTION_VIEW);
                openUrl.setData(Uri.parse("https://www.youtube.com/watch?v=6qpnTF9bT8c"));
                startActivity(openUrl);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change reapplies the saved language through setLocale.
        setLocale();
    }

    private void setLocale() {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // An empty languagePref leaves the configuration as it is; any other value becomes both
        // the default Locale and the resources' locale, so fr switches string lookups to French
        // resources.
        String strLocale = prefs.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        if (strLocale.length() > 0) {
            Locale locale = new Locale(strLocale);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    /**
     * Shows a rename dialog filled with oldName; saving checks the trimmed new name, updates it
     * inside a transaction and restarts the activity, while a rejected name or an error leaves the
     * dialog open.
     */
    private void showDialog(final String oldName) {

        AlertDialog.Builder alert = new AlertDialog.Builder(ManageTaxGroups.this);
        final EditText edittext = new EditText(ManageTaxGroups.this);

        alert.setTitle(getString(R.string.tax_group_name));
        alert.setView(edittext);

        edittext.setText(oldName);

        // The buttons get null listeners here and real ones in onShow, because a listener set on
        // the builder would close the dialog on every click, even when the check fails.
        alert.setCancelable(false)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null);

        final AlertDialog dlg = alert.create();
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {
                // The buttons can only be fetched once the dialog is shown, which is why they are
                // wired in the show listener.
                Button positive = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
                positive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boolean success = false;
                        String newName = edittext.getText().toString().trim();
                        // Only a name that checkTaxGrpFields accepts reaches the database; on
                        // rejection nothing else happens here and the dialog stays open.
                        if (dh.checkTaxGrpFields(newName, ManageTaxGroups.this)) {
                            // setTransactionSuccessful is reached only if updateTaxGroupName
                            // returns without throwing, and endTransaction in finally runs in both
                            // cases, so a failed update is never marked successful.
                            dh.db.beginTransactionNonExclusive();
                            try {
                                dh.updateTaxGroupName(newName, oldName);
                                success = true;
                                dh.db.setTransactionSuccessful();
                            } catch (Exception e) {
                                Toast.makeText(ManageTaxGroups.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                            } finally {
                                dh.db.endTransaction();
                                // The keyboard is hidden before the dialog closes because it was
                                // forced open when the dialog was shown.
                                if (success) {
                                    dismissKeyboard(edittext);
                                    dialog.dismiss();
                                    Toast.makeText(ManageTaxGroups.this,
                                            getString(R.string.tax_group)
                                                    + " " + getString(R.string.altered),
                                            Toast.LENGTH_SHORT).show();
                                    dh.updateDropBoxDb();
                                    // Restarting the activity rebuilds taxGroups so the new name
                                    // appears.
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                });

                Button negative = dlg.getButton(DialogInterface.BUTTON_NEGATIVE);
                negative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissKeyboard(edittext);
                        dialog.dismiss();

                    }
                });
            }
        });

        // Together with setCancelable(false), this leaves the two buttons as the only way to close
        // the dialog.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is forced open so the user can edit the name at once; both buttons hide it
        // again through dismissKeyboard.
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void dismissKeyboard(View v) {
        InputMethodManager iMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding the keyboard needs the window token of a view in the dialog, here the edit text.
        iMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Asks for confirmation, then deletes the named group unless dh reports it in use, in which
     * case a message is shown and nothing changes.
     */
    private void deleteTaxGroup(final String taxGrp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.delete) + " " + taxGrp + "?")
                .setCancelable(true)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                // The usage check runs only after the user confirms, and a group
                                // in use is left in place.
                                if (dh.taxGroupBeingUsed(taxGrp)) {
                                    Toast.makeText(ManageTaxGroups.this,
                                            getString(R.string.tax_group_cant_deleted),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    dh.deleteTaxGroup(taxGrp);
                                    Toast.makeText(ManageTaxGroups.this, getString(R.string.tax_group) + " " + getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                    dh.updateDropBoxDb();
                                    // Restarting rebuilds the list without the deleted group.
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
